/*
 * The constructor registers this object as the listener for each enabled GPS or network provider.
 * Fixes come at most once a second per provider, with no distance threshold, and are delivered on
 * the main looper. onLocationChanged writes each fix to its three destinations in order.
 */
package com.hy.five.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.helper.LocationHelper;
import com.hy.five.helper.SettingHelper;

/**
 * Follows the phone's position from the GPS and network providers once it is created (by
 * ServiceHelper, like TcpManager) and hands each fix to LocationHelper, the stored phone
 * position and the fly module's follow-me position. Without location permission it does nothing.
 */
public class MyLocationService implements LocationListener {
    private static final String TAG = "MyLocationService";
    private final Context context;

    public MyLocationService(Context context) {
        this.context = context.getApplicationContext();
        // Either permission is enough. The check comes before any LocationManager call, because a
        // request without permission throws a SecurityException.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "no location permission");
            return;
        }
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only the providers enabled right now, so a provider switched on
        // later is not registered by this constructor.
        for (String provider : locationManager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                // Both providers can report, so their fixes arrive interleaved through this one
                // listener.
                locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationHelper.getInstance(context).setLatLon(location.getAltitude(), location.getLatitude(),
                location.getLongitude(), location.getAccuracy());
        SettingHelper settingHelper = SettingHelper.getInstance(context);
        // Stored as float, which keeps the position to within about a metre.
        settingHelper.setPhoneLat((float) location.getLatitude());
        settingHelper.setPhoneLon((float) location.getLongitude());
        FlyControlModuleManager fly = FlyControlModuleManager.getInstance();
        // A null manager skips only the follow update; the other two stores still get the fix.
        if (fly != null) {
            // The follow position is sent in integer units of 1e-7 degree, so 22.5 becomes
            // 225000000. The cast truncates toward zero, and 180 degrees gives 1.8e9, which is
            // still below the int limit of about 2.1e9.
            fly.getFlyControlModule().updateGPSFollow((int) (location.getLatitude() * 1e7), (int) (location.getLongitude() * 1e7));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
