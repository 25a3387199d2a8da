/*
 * Sets up the main screen's map inside a card view, starting with the AMapModule backend and
 * following the phone's position through LocationHelper when isNeedLocationHelper allows. The
 * three changeTo methods replace the active backend at runtime: each removes and destroys the old
 * module, builds a new one, re-adds its view, restores the front/back layout and redraws the phone
 * and drone positions. checkGooglePlayServices reports whether the Google backend can be used.
 */
package com.hy.five.map;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.gms.maps.MapsInitializer;
import com.hy.five.R;
import com.hy.five.helper.FlySafeHelper;
import com.hy.five.helper.LocationHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.main.presenter.MainPresenter;

public class MainMapModule extends BaseMapModule{
    private final boolean debug=true;
    private final String TAG="MainMapModule";

    public MainMapModule(MainPresenter mainPresenter, Context context, CardView mapCardView, ConstraintLayout mainControlLayout, CardView mainCardView) {
        this.mainPresenter = mainPresenter;
        this.context = context;
        this.mapCardView = mapCardView;
        this.mainCardView = mainCardView;
        this.mainControlLayout = mainControlLayout;

        settingHelper = SettingHelper.getInstance(context);
        flySafeHelper = FlySafeHelper.getInstance();

        // AMapModule is the default backend; both icons are passed the same way on every backend
        // switch below.
        mapModule = new AMapModule(context, R.drawable.icon_map_current_mobile,R.drawable.icon_map_current_hover_landing);
        // The background image is looked up in the card's parent layout, so mapCardView must
        // already be attached to a ConstraintLayout.
        mapBgView = (ImageView) ((ConstraintLayout)mapCardView.getParent()).findViewById(R.id.bg_img);
        // For GMapModule the map view is only created inside initMap, so initMap has to come
        // before the view is added to the card.
        initMap();

        mapCardView.addView(mapModule.getMapView());

        constraintMapSet = new ConstraintSet();
        constraintMainSet = new ConstraintSet();
        // The constructor always starts in mini-map mode; subclasses can change miniMapFlag after
        // super returns.
        miniMapFlag = true;
        resetFront(miniMapFlag);

        mapModule.setMapConter(phone_lat, phone_lng);

        if (isNeedLocationHelper()){
            Log.i(TAG,"band LocationHelper");
            locationHelper = LocationHelper.getInstance(context);
            // A stored fix is used only when both latitude and longitude are nonzero; the callback
            // is registered afterwards, so later updates come through locationChange.
            if (locationHelper.getLat() != 0 && locationHelper.getLon() != 0)
                locationChange(locationHelper.getAlt(), locationHelper.getLat(), locationHelper.getLon());
            locationHelper.setLocationHelerCallBack(this);
        }
    }
    public void changeToAmapView() {
        // 先将当前已存在的MapView移除并释放资源
        if (mapModule != null) {
            // The old view is removed from the card and its module destroyed before the
            // replacement is built, so only one map view is in the card at a time.
            MapModule oldMapModule = mapModule;
            mapCardView.removeView(oldMapModule.getMapView());
            oldMapModule.onDestroy();
        }
        mapModule = new AMapModule(context, R.drawable.icon_map_current_mobile, R.drawable.icon_map_current_hover_landing);
        initMap();
        mapCardView.addView(mapModule.getMapView());
        resetFront(miniMapFlag);
        refreshPhoneLatLng();
        refreshFlyLatLng(fly_lat, fly_lng, true, true);

        // This is the only place where mIsAmapDisplay becomes true; the other switches clear it.
        mIsAmapDisplay = true;
    }
    public void changeToBaiduMapView() {
        mIsAmapDisplay = false;
        if (mapModule != null) {
            MapModule oldMapModule = mapModule;
            mapCardView.removeView(oldMapModule.getMapView());
            oldMapModule.onDestroy();
        }
        mapModule = new BaiMapModule(context, R.drawable.icon_map_current_mobile, R.drawable.icon_map_current_hover_landing);
        initMap();
        mapCardView.addView(mapModule.getMapView());
        resetFront(miniMapFlag);
        refreshPhoneLatLng();
        refreshFlyLatLng(fly_lat, fly_lng, true, true);
    }
    public void changeToGoogleMapView() {
        mIsAmapDisplay = false;
        if (mapModule != null) {
            MapModule oldMapModule = mapModule;
            mapCardView.removeView(oldMapModule.getMapView());
            oldMapModule.onDestroy();
        }
        mapModule = new GMapModule(context, R.drawable.icon_map_current_mobile, R.drawable.icon_map_current_hover_landing);
        initMap();
        // Only the Google switch calls onCreate and onResume, which passes resume on to the new
        // MapView. onCreate here is a no-op because initMap already started the view.
        mapModule.onCreate(null);
        mapModule.onResume();
        mapCardView.addView(mapModule.getMapView());
        resetFront(miniMapFlag);
        refreshFlyLatLng(fly_lat, fly_lng, true, true);
        refreshPhoneLatLng();
    }

    /**
     * 检闻是否存在 Google Play 服務库（检闻是否能布署 Google Map）
     * @return true 表示库存在
     */
    public boolean checkGooglePlayServices() {
        // MapsInitializer.initialize returns the Play Services status code, and 0 means success.
        return (MapsInitializer.initialize(context) == 0);
    }
}
