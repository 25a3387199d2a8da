/*
 * Keeps the latest altitude, latitude, longitude and accuracy, and forwards each position update
 * to one optional listener. The singleton keeps the Context from the first getInstance() call.
 */
package com.hy.five.helper;

import android.content.Context;

public class LocationHelper {
    private final String TAG = "LocationHelper";
    private Context context;

    private double altitude;
    private double latitude;
    private double longitude;
    private float accuracy;

    private boolean debug = false;

    /**
     * The listener receives altitude, latitude and longitude but not accuracy. Calling setAccuracy
     * alone does not notify it.
     */
    public void setLatLon(double alt, double lat, double lon , float acc ){
        altitude = alt;
        latitude = lat;
        longitude = lon;
        accuracy = acc;

        if (locationHelerCallBack != null) locationHelerCallBack.locationChange(alt, lat, lon);
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getLat(){
        return latitude;
    }

    public double getLon(){
        return longitude;
    }

    public double getAlt(){
        return altitude;
    }

    /**
     * 定位变化回调
     */
    public interface LocationHelerCallBack {
        void locationChange(double alt, double lat, double lon);
    }
    /**
     * Holds a single listener, so setting a new one replaces the previous one. It may be null.
     */
    public LocationHelerCallBack locationHelerCallBack;

    public LocationHelerCallBack getLocationHelerCallBack() {
        return locationHelerCallBack;
    }

    public void setLocationHelerCallBack(LocationHelerCallBack locationHelerCallBack) {
        this.locationHelerCallBack = locationHelerCallBack;
    }

    public LocationHelper(Context context) {
        this.context = context;
    }

    private static LocationHelper locationHelper;
    /**
     * The context argument is used only on the first call and ignored after that.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (null == locationHelper) {
            locationHelper = new LocationHelper(context);
        }
        return locationHelper;
    }

}
