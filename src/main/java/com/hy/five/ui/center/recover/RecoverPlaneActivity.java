/*
 * Shows the aircraft's last known position on a map and helps the user go back to it. onCreate
 * binds the views, then builds a MainMapModule around the card and layout views. Each lifecycle
 * call is forwarded to the module, and onResume, onPause and onDestroy use it without a null
 * check. onResume pushes the coordinates stored in SettingHelper into the module and the position
 * text. The buttons centre the map on the phone or the aircraft, close the screen, or hand the
 * aircraft's coordinates to the first installed map app for walking directions.
 */
package com.hy.five.ui.center.recover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.hy.five.R;
import com.hy.five.helper.SettingHelper;
import com.hy.five.map.MainMapModule;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.SystemUtil;
import com.hy.five.util.ToastUtil;

/**
 * 飞机 定位
 */
public class RecoverPlaneActivity extends BaseActivity {

    private MainMapModule mainMapModule;

    ImageView searchCancelImg;
    ImageView findByMap;
    ImageView searchInvalidateImg;
    ImageView searchPhoneImg;
    ImageView searchPlaneImg;
    TextView searchPositionTv;
    ConstraintLayout searchPlaneLayout;
    CardView cardView;
    Guideline lineSearch7;
    Guideline lineSearch3;
    private SettingHelper settingHelper;
    private final String TAG = "RecoverPlaneActivity";
    private final int MSG_RESET_RECYCLERVIEW = 1;//刷新recyclerview
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initMainMapModule, because it passes cardView and
        // searchPlaneLayout into the module; the reverse order would hand it nulls.
        __bindViews();
        __bindClicks();
        settingHelper=SettingHelper.getInstance(this);

        initMainMapModule();
        mainMapModule.onCreate(savedInstanceState);

    }

    private void __bindClicks() {
        findViewById(R.id.search_cancel_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.find_by_map).setOnClickListener(v -> onClick(v));
        findViewById(R.id.search_invalidate_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.search_phone_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.search_plane_img).setOnClickListener(v -> onClick(v));
    }

    private void __bindViews() {
        searchCancelImg = (ImageView) findViewById(R.id.search_cancel_img);
        findByMap = (ImageView) findViewById(R.id.find_by_map);
        searchInvalidateImg = (ImageView) findViewById(R.id.search_invalidate_img);
        searchPhoneImg = (ImageView) findViewById(R.id.search_phone_img);
        searchPlaneImg = (ImageView) findViewById(R.id.search_plane_img);
        searchPositionTv = (TextView) findViewById(R.id.search_position_tv);
        lineSearch7 = (Guideline) findViewById(R.id.line_search_7);
        lineSearch3 = (Guideline) findViewById(R.id.line_search_3);
        searchPlaneLayout = (ConstraintLayout) findViewById(R.id.search_plane_layout);
        cardView = (CardView) findViewById(R.id.card_view);
    }

    /**
     * Measures the full display with getRealMetrics, which counts the system bars, and gives that
     * size to the module before initMap. For example, a display reporting 1080 by 2340 pixels
     * gives setWidth(1080) and setHeight(2340).
     */
    private void initMainMapModule() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int width4height1 = metrics.widthPixels;
        int height4width1 = metrics.heightPixels;
        mainMapModule = new MainMapModule(null, this, cardView, searchPlaneLayout, cardView);
        mainMapModule.setHeight(height4width1);
        mainMapModule.setWidth(width4height1);
        mainMapModule.initMap();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainMapModule.onResume();
        Log.i(TAG, "onResume: "+String.valueOf(settingHelper.getPhoneLat())+" "+settingHelper.getFlyLat()
        +" w/h:"+mainMapModule.getWidth()+"/"+mainMapModule.getHeight());
        // Each return to the screen reloads the aircraft coordinates from SettingHelper, so a
        // position saved while the screen was hidden shows on resume.
        mainMapModule.refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true, true);
        // The first format argument is the fixed text "N/A"; the stored latitude and longitude
        // fill the rest of last_position.
        searchPositionTv.setText(getString(R.string.last_position, "N/A", settingHelper.getFlyLat(), settingHelper.getFlyLon()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainMapModule.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainMapModule.onPause();
    }


    /**
     * Every click ends by playing the click sound, including search_invalidate_img, which does
     * nothing else.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_by_map://导航找回去
            findDroneByMap();
            break;
            case R.id.search_cancel_img:
                onBackPressed();
                break;
            case R.id.search_phone_img:
                mainMapModule.findPhone();
                break;
            case R.id.search_plane_img:
                mainMapModule.findDrone();
                break;
            case R.id.search_invalidate_img:
                break;
        }
        playClickSound();
    }
    /**
     * 通过地图导航定位飞机
     */
    public void findDroneByMap() {
        String sname;
        String dname;
        String dev;
        String t;
        String uri;
        // One VIEW intent is built for the first map app found, checked in a fixed order:
        // com.autonavi.minimap, then com.baidu.BaiduMap, then com.google.android.apps.maps. The
        // target is the aircraft position held by the module, not the value in SettingHelper. With
        // none installed, a toast is shown and nothing starts.
        Intent intent = new Intent("android.intent.action.VIEW");

        double fly_lat = mainMapModule.getFly_lat();
        double fly_lng = mainMapModule.getFly_lng();
        //指定应用包名，将调用选定的地图进行导航
        if (SystemUtil.isAvilible(this, "com.autonavi.minimap")) {
            sname = "我的位置";
            dname = "飞机位置";
            dev = "0";//起终点是否加密，	0表示原始坐标；1表示加密
            t = "2";//t=0（驾车）=1（公交）=2（步行）=3（导航）
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The destination is the aircraft's raw coordinates (dev=0) in walking mode (t=2);
            // sname and dname are only labels. For example, lat 22.5 and lng 113.9 give
            // dlat=22.5&dlon=113.9.
            uri = "androidamap://route?sourceApplication=2131820603&sname=" + sname + "&dlat=" + fly_lat + "&dlon=" + fly_lng + "&dname=" + dname + "&dev=" + dev + "&m=0&t=" + t;
            intent.setData(Uri.parse(uri));
        } else if (SystemUtil.isAvilible(this, "com.baidu.BaiduMap")) {
            sname = "我的位置";
            dname = "飞机位置";
            String mode = "walking";
            String index = "0";
            String sy = "0";
            String target = "1";
            // Unlike the other two branches, no package is set here, so the system picks an app
            // that handles the baidumap scheme. The destination joins name and coordinates with
            // "|latlng:".
            uri = "baidumap://map/direction?origin=" + sname + "&destination=name:" + dname + "|latlng:" + fly_lat + "," + fly_lng + "&mode=" + mode + "&sy=" + sy + "&index=" + index + "&target=" + target;
            //origin：起点名称或经纬度(39.98871,116.43234)（必选）
            //destination：终点名称或经纬度(39.98871,116.43234)（必选）
            //mode：导航模式，可选值：transit（公交）driving（驾车）navi（导航）walking（步行）riding（骑行,目前仅限Android）默认:driving
            //sy：3表示智能导航，可选参数 ，仅mode=driving时有效
            //index：公交无障碍模式，0：代表不使用 ；1：代表使用，mode=transit时必填
            //target：终点、起点是否可点击，0：都可点击，1：终点可点击，2：起点可点击，默认为0（可选值）

            intent.setData(Uri.parse(uri));
        } else if (SystemUtil.isAvilible(this, "com.google.android.apps.maps")) {
            // Goes straight to navigation toward the coordinates; for 22.5 and 113.9 the URI is
            // google.navigation:q=22.5,113.9.
            uri = "google.navigation:q=" + fly_lat + "," + fly_lng;
            intent.setData(Uri.parse(uri));
            intent.setPackage("com.google.android.apps.maps");
        } else {
            ToastUtil.showToast(this, R.string.not_installed_map_app);
            return;
        }
        startActivity(intent);
    }

    @Override
    public int getLayoutResIDLand() {
        // Both orientations share one layout, so rotation does not change which views __bindViews
        // finds.
        return R.layout.activity_recover_plane;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_recover_plane;
    }
}
