package com.hy.five.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.hy.five.HyApplication;
import com.hy.five.helper.SettingHelper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtil {

    /**
     * The newest last-known fix of the GPS and network providers, or null when there is none or
     * location permission was not given.
     */
    public static Location getLocation(Context context, LocationManager locationManager) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    /**
     * Stores the phone position and, where the geocoder knows it, its country, province and city.
     * The geocoder may go to the network, so call this off the UI thread.
     */
    public static void setLocation(SettingHelper settingHelper, double lat, double lng) {
        settingHelper.setPhoneLat((float) lat);
        settingHelper.setPhoneLon((float) lng);
        if (!Geocoder.isPresent()) return;
        try {
            List<Address> list = new Geocoder(HyApplication.getAppContext(), Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (list != null && !list.isEmpty()) {
                Address address = list.get(0);
                if (address.getCountryName() != null) settingHelper.setLocationCountry(address.getCountryName());
                if (address.getAdminArea() != null) settingHelper.setLocationProvince(address.getAdminArea());
                if (address.getLocality() != null) SettingHelper.setLocationCity(address.getLocality());
            }
        } catch (IOException e) {
            Log.w("LocationUtil", "geocoder: " + e.getMessage());
        }
    }
}
