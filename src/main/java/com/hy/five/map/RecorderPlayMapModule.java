/*
 * Map for playing back a recording: it follows positions passed to locationChange instead of the
 * phone's location and draws the path travelled between them. Whenever the camera moves, the
 * drone's screen position is sent as a Handler message so the owner can place its overlay. When a
 * point falls outside the region checked by GPSUtil while AMap is shown, the backend is switched
 * to Google, or to Baidu without Play Services.
 */
package com.hy.five.map;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.util.GPSUtil;

public class RecorderPlayMapModule extends MainMapModule{
    private boolean debug=true;
    private final String TAG="RecorderPlayMapModule";
    private Handler handler;
    private int msg;

    public RecorderPlayMapModule(Context context, CardView mapCardView, ConstraintLayout mainControlLayout, CardView mainCardView,Handler handler,int msg) {
        // The super constructor calls the overriding initMap below before handler and msg are set;
        // the callbacks read those fields only when events arrive.
        super(null, context, mapCardView, mainControlLayout, mainCardView);
        this.context = context;
        this.handler=handler;
        this.msg=msg;

        // Set after super has already applied mini-map mode; onMapReady later reads this false
        // value and enables panning.
        miniMapFlag=false;
        // Playback hides the phone marker and its circle on the backend created in the super
        // constructor.
        mapModule.updatePhoneLocation = false;
    }
    public void initMap()
    {

        mapModule.initMap(new OnMapStatusInterface() {

            @Override
            public void onCameraChange() {
                resetFlyLocation();
            }

            @Override
            public void onMapReady() {
                // The map can be dragged only when it is not the mini map.
                setMapHasMove(!miniMapFlag);
                refreshPhoneLatLng();
            }

            @Override
            public void OnMapClick(double lat, double lng) {
            }
        });
    }

    /**
     * Receives each playback position; a point at exactly (0, 0) is treated as missing and
     * ignored.
     */
    public void locationChange(double alt, double lat, double lng) {
        if (lat ==0 && lng ==0)
            return;

        double last_lat = fly_lat;
        double last_lng = fly_lng;
        if(debug)
            Log.e(TAG, "locationChange " + fly_lat + ", " + fly_lng);

        //將 target 換成飛機的位置
        fly_lat = lat;
        fly_lng = lng;

        // Outside the checked region the raw coordinates are kept. If AMap is showing, the backend
        // is switched and the method returns without drawing this segment or moving the camera.
        if (!GPSUtil.isInAreaAndTW(lat, lng)) {
            fly_lat = lat;
            fly_lng = lng;
            if (mIsAmapDisplay) {
                if(debug)
                    Log.e(TAG, "changeToGoogleMapView");
                if (checkGooglePlayServices()) {
                    changeToGoogleMapView();
                }else{
                    changeToBaiduMapView();
                }
                return;
            }
        } else {
            // Inside the region the backend converts the point before it is drawn.
            double[] real_latlng = mapModule.CoordinateConverter(lat, lng);
            fly_lat = real_latlng[0];
            fly_lng = real_latlng[1];
        }

        // The first point has no earlier one, so only from the second point on is a segment drawn,
        // from the previous position to the new one.
        if (last_lat != 0 && last_lng != 0)
            mapModule.addPolyline(last_lat, last_lng, fly_lat, fly_lng);

        mapModule.setMapConter(fly_lat, fly_lng);
    }
    protected void resetFlyLocation() {
       // handler is null while the super constructor runs, so camera moves before construction
       // finishes send nothing; otherwise the drone's screen position goes out as the message
       // object.
       if(handler!=null)
           handler.obtainMessage(msg,getFlyLatlng()).sendToTarget();
    }
    protected boolean isNeedLocationHelper() {
        // Returning false makes the MainMapModule constructor skip LocationHelper, so the map
        // shows only recorded positions.
        return false;
    }

}
