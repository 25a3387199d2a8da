/*
 * Keeps the drone map in step with phone, drone and take-off positions and hands all drawing,
 * markers and coordinate conversion to the mapModule delegate. Raw GPS fixes are stored separately
 * from the map-coordinate copies that drawing uses. Map clicks add waypoints only in big-map mode
 * while a drawing flag is set, and switching between mini and big map animates several views'
 * layout params. Once the map reports ready, one background pass gathers height-limit and no-fly
 * areas within a radius of the phone, draws them and caches them in flySafeHelper.
 * checkInNotFlyZone and updateNearbyNotFlyZones then work only from those cached lists.
 */
package com.hy.five.map;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.hy.five.FlySafe;
import com.hy.five.R;
import com.hy.five.helper.FlySafeHelper;
import com.hy.five.helper.LocationHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.model.WayPoint;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.GPSUtil;
import com.hy.five.util.GraphUtils;
import com.hy.five.util.MapMathUtil;
import com.hy.five.util.OnClickUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.FlyHYNotFlyInfo;

/**
 * 地图模块基类
 */
public abstract class BaseMapModule implements MainContract.Model, LocationHelper.LocationHelerCallBack {

    private static final String TAG = "BaseMapModule";
    /**
     * Gates a few extra log lines in initMap and resetCloneSet.
     */
    private final boolean debug = true;

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;


    /**
     * Used to find the local no-fly JSON path and to get the LocationHelper instance.
     */
    protected Context context;
    /**
     * Delegate for every map operation; it must be set before initMap, reset or any forwarded
     * lifecycle call, since none of them checks it for null.
     */
    protected MapModule mapModule;
    /**
     * Most calls check this for null, but changeMapSize calls changeAspectModel and getArView on
     * it directly, so it must be set before the map size is switched.
     */
    protected MainPresenter mainPresenter;
    protected LocationHelper locationHelper;
    protected SettingHelper settingHelper;

    /**
     * Assigned in reset; changeMapSize and resetFront use them without null checks, so reset must
     * run first.
     */
    protected CardView mapCardView, mainCardView;
    protected ImageView mapBgView;
    protected ConstraintLayout mainControlLayout;

    /**
     * Grows by one WayPoint per accepted map click and is emptied by clearPath; the click handler
     * stops adding once it holds maxPointSize entries.
     */
    protected List<WayPoint> wayPoints = new ArrayList<WayPoint>();
    /**
     * When the list already holds 32 points, a further click turns path drawing off instead of
     * adding a point.
     */
    protected final int maxPointSize = 32;
    protected final int REMOTE_RES_ID = R.drawable.icon_map_current_mobile;
    protected final int HOME_RES_ID = R.drawable.icon_map_current_hover_landing;

    /**
     * 地图是否是高德地图
     */
    public boolean mIsAmapDisplay = true;
    //地图主界面地图类型【默认mini地图】
    public boolean miniMapFlag = true;
    //是否绘制路径,默认false
    protected boolean drawPathFlag = false;
    //是否只绘制一个航点
    protected boolean drawOneFlag = false;
    //是否删除
    protected boolean deleteFlag = false;

    //手机当前位置
    protected double phone_lat;//当前用户的纬度
    /**
     * phone_lat/phone_lng are map coordinates: either the raw fix or the result of
     * mapModule.CoordinateConverter, depending on GPSUtil.isInAreaAndTW in locationChange.
     */
    protected double phone_lng;//当前用户的经度
    //无人机角度
    protected float fly_rotation;
    //无人机当前位置
    protected double fly_lat;
    /**
     * Map-coordinate drone position; the pair (0,0) means no fix yet, and resetFlyLocation and
     * findDrone do nothing in that case.
     */
    protected double fly_lng;
    //起飞点位置
    protected double take_off_lat;
    /**
     * Map-coordinate take-off point, passed with the phone position and fly_maxRadius whenever the
     * range circle is redrawn.
     */
    protected double take_off_lng;
    private boolean isRemoteTakeOffLocation;


    //手机GPS坐标
    protected double gps_phone_lat;
    /**
     * Raw phone fix as received; (0,0) means no fix yet, which makes the area pass abort and lets
     * locationChange detect its first fix.
     */
    protected double gps_phone_lng;
    //GPS飞机坐标
    protected double gps_fly_lat;
    /**
     * Raw drone fix, used for all no-fly distance checks; it is not updated when a refresh method
     * is called in study or go-home mode.
     */
    protected double gps_fly_lng;
    //当前地图控件大小
    protected int width, height;
    /**
     * These three defaults are copied into each WayPoint created by a map click.
     */
    protected int def_hight = 0;    //默认高度
    protected int def_speed = 5;    //默认速度
    protected int def_standing = 0; //默认悬停时间

    //无人机飞行半径
    protected int fly_maxRadius = 200;

    //尾点需要在用户当前位置的 maxRadius 范围内
    protected int def_maxRadius = 800;// 默认飞行距离
    //设置最大高度
    protected int def_maxHight = 120;    //默认最大高度
    /**
     * Both sets must be non-null before resetCloneSet runs; each is re-cloned from the live layout
     * on every use.
     */
    protected ConstraintSet constraintMapSet;
    protected ConstraintSet constraintMainSet;
    protected ConstraintLayout.LayoutParams imgLayoutParams;
    protected ConstraintLayout.LayoutParams mapLayoutParams;
    protected float maxDistance = 0, totalDistance = 0;
    //两点之间所达到的最小距离
    protected int minLength = 50;

    protected int bottomMargin;
    protected int leftMargin;


    //是否需要使用定位服务
    protected boolean isNeedLocationHelper() {
        return true;
    }

    /**
     * Holds the zone sets plus two cached lists: every area drawn (show list) and the subset near
     * the aircraft (nearby list). It must be set before the area pass or any no-fly check runs.
     */
    FlySafeHelper flySafeHelper;
    /**
     * Created once in the constructor; every checkInNotFlyZone call overwrites all of its fields.
     */
    FlyHYNotFlyInfo flyHYNotFlyInfo;
    /**
     * Zones and sub-areas whose centre is farther than this from the scan centre are skipped, in
     * the units returned by MapMathUtil.getDistance.
     */
    private int AREAS_RADIUS = 50000;//计算半径
    /**
     * Margin for the nearby list: a circle qualifies when its centre is closer than this plus its
     * radius, a polygon when the aircraft is inside it or an edge is closer than this.
     */
    private int MINI_AREAS_RADIUS = 1000;//圆形提示区域
    /**
     * Set when a pass is started so that only one is launched; only the runnable clears it, and
     * only when the phone has no fix, which lets a later caller try again.
     */
    boolean initFlySafe = false;
    private Thread drawDeAreaThread;
    /**
     * Set in onMapReady; until then startDrawThread does nothing, so no areas are drawn on a map
     * that is not ready.
     */
    private boolean mapReady = false;//地图是否准备OK
    /**
     * Makes changeMapSize record the mini-map sizes only once. Its first call comes from
     * switchToBigMap, because miniMapFlag starts true, so the recorded values are the mini
     * layout's sizes.
     */
    private boolean init = false;//是否初始化了地图控件尺寸

    /**
     * Only the info object is created here; mapModule, flySafeHelper, context and the views must
     * be supplied before use.
     */
    public BaseMapModule() {
        flyHYNotFlyInfo = new FlyHYNotFlyInfo();
    }

    /**
     * Hook run after findDrone recentres the map; empty here.
     */
    protected void setFindPath() {

    }

    /**
     * One area-drawing pass. Each show flag hides its limit type when false; all start true.
     */
    private class DrawDeAreaRunnable implements Runnable {
        boolean showHeightLimit = true;
        boolean showAuthorization = true;
        boolean showWarning = true;
        boolean showStrengthenWarning = true;
        boolean showRegulationsLimit = true;

        public DrawDeAreaRunnable() {
            Log.i(TAG, "DrawDeAreaRunnable new");
        }

        /**
         * Picks colours by limit type and then draws. NoFly gets red stroke and translucent red
         * fill, HeightLimit a yellow fill with grey stroke, and any other type grey on grey. A
         * hidden type returns before anything is drawn, but callers still add the area to their
         * show list.
         */
        private void drawArea(FlySafe.Area area) {
            int fillColor, strokeColor;
            if (area.getLimitType() == FlySafe.LimitType.NoFly) {
                fillColor = COLOR_FILL;
                strokeColor = COLOR_STROKE;
            } else {
                fillColor = BLEAK_COLOR_FILL;
                strokeColor = BLEAK_COLOR_STROKE;
                switch (area.getLimitType()) {
                    case HeightLimit:
                        fillColor = YELLOW_COLOR_FILL;
                        strokeColor = BLEAK_COLOR_STROKE;
                        if (!showHeightLimit)
                            return;
                        break;
                    case Authorization:
                        if (!showAuthorization)
                            return;
                        break;
                    case Warning:
                        if (!showWarning)
                            return;
                        break;
                    case StrengthenWarning:
                        if (!showStrengthenWarning)
                            return;
                        break;
                    case RegulationsLimit:
                        if (!showRegulationsLimit)
                            return;
                        break;
                }
            }

            // Circles are drawn with a stroke width of 5; every other shape is drawn as a polygon
            // from its point list with width 1.
            if (area.getShape() == FlySafe.Area.Shape.Circle) {
                Log.i(TAG, "mapDrawCircle");
                mapModule.mapDrawCircle(area, 5, strokeColor, fillColor, true);
            } else {
                Log.i(TAG, "mapDrawLine");
                mapModule.mapDrawLine(area, 1, strokeColor, fillColor, true);
            }
        }

        /**
         * Scans around the raw phone fix. If flySafeHelper already holds a non-empty show list,
         * those areas are only redrawn and neither cached list nor the scan centre changes.
         * Otherwise it filters the zone sets and the local file by distance, draws what is kept
         * and replaces both cached lists.
         */
        @Override
        public void run() {
            Log.i(TAG, "DrawDeAreaRunnable run");
            List<FlySafe.Area> nearbyNotFlyZones = new ArrayList<>();
            List<FlySafe.ZoneSet> zoneSet = flySafeHelper.getZoneSet();
            List<FlySafe.Area> showNotFlyZones = flySafeHelper.getShowNotFlyZones();
            double lat, lng;
            lat = gps_phone_lat;
            lng = gps_phone_lng;
            // Without a phone fix the pass stops and clears initFlySafe, so the next location or
            // drone update can start it again.
            if (lat == 0 && lng == 0) {
                initFlySafe = false;
                return;
            }
            FlySafe.Coordinate.Builder coordinate = FlySafe.Coordinate.newBuilder();
            coordinate.setLatitude(lat);
            coordinate.setLongitude(lng);
            final FlySafe.Coordinate coordinate1 = coordinate.build();
            long t = System.currentTimeMillis();

            if (showNotFlyZones != null && showNotFlyZones.size() > 0) {
                Log.i(TAG, "有筛选过的数据 " + showNotFlyZones.size());
                for (FlySafe.Area area : showNotFlyZones) {
                    drawArea(area);
                }
            } else {
                List<FlySafe.Area> showAreas = new ArrayList<>();
                Log.i(TAG, "禁飞区显示区域数量 " + zoneSet.size());
                // Records the scan centre. updateNearbyNotFlyZones measures drone movement from
                // here to decide when to filter the nearby list again.
                updateZoneLat = lat;
                updateZoneLon = lng;
                for (FlySafe.ZoneSet areas : zoneSet) {
                    if (areas == null) {
                        continue;
                    }
                    List<FlySafe.Zone> zoneList = areas.getZonesList();
                    for (int i = 0; i < zoneList.size(); i++) {
                        FlySafe.Zone z = zoneList.get(i);
                        // Two-level filter: a zone whose centre is outside AREAS_RADIUS is skipped
                        // with all its sub-areas, and a kept zone's sub-areas are checked again by
                        // their own centres.
                        float distance1 = MapMathUtil.getDistance(lat, lng,
                                z.getLatitude(), z.getLongitude());
                        if (distance1 > AREAS_RADIUS) {
                            continue;
                        }
                        List<FlySafe.Area> list = z.getSubAreasList();
                        for (int j = 0; j < list.size(); j++) {
                            FlySafe.Area area = list.get(j);
                            float distance = MapMathUtil.getDistance(lat, lng,
                                    area.getLatitude(), area.getLongitude());
                            if (distance > AREAS_RADIUS) {
                                continue;
                            }
                            Log.i(TAG, "drawArea distance:" + distance);

                            // Every sub-area in range goes into the show list, even if drawArea
                            // hides its type.
                            showAreas.add(area);
                            drawArea(area);

                            // Only height-limit and no-fly areas can enter the nearby list used by
                            // checkInNotFlyZone.
                            if (area.getLimitType() == FlySafe.LimitType.HeightLimit || area.getLimitType() == FlySafe.LimitType.NoFly) {
                                if (area.getShape() == FlySafe.Area.Shape.Circle) {
                                    // Example: radius 500 with the centre 1400 away gives 1400 <
                                    // 1000 + 500, so the area is kept; at 1600 away it is left
                                    // out.
                                    if (distance < MINI_AREAS_RADIUS + area.getRadius()) {
                                        Log.i(TAG, "附近禁飞区距离 " + distance + "; 限制高度：" + area.getHeight());
                                        nearbyNotFlyZones.add(area);
                                    }

                                } else {
                                    // When the phone is outside the polygon, distance starts as
                                    // the centre distance and drops to any smaller distance to the
                                    // segment between consecutive points (i-1, i). The area is
                                    // added once that value goes below MINI_AREAS_RADIUS, and
                                    // break keeps it from being added twice. Example: centre 3000
                                    // away, first segment 2500, second 800, so it is added at the
                                    // second segment.
                                    List<FlySafe.Coordinate> list2 = area.getPointsList();
                                    if (!GraphUtils.isPointInPolygon(coordinate1, area.getPointsList())) {
                                        for (int ii = 1; ii < list2.size(); ii++) {
                                            double distance2 = MapMathUtil.GetNearestDistance(list2.get(ii - 1).getLatitude(), list2.get(ii - 1).getLongitude(),
                                                    list2.get(ii).getLatitude(), list2.get(ii).getLongitude(), lat, lng);
                                            if (distance2 < distance)
                                                distance = (float) distance2;
                                            if (distance < MINI_AREAS_RADIUS) {
                                                Log.i(TAG, "附近禁飞区距离 " + distance + "; 限制高度：" + area.getHeight());
                                                nearbyNotFlyZones.add(area);
                                                break;
                                            }
                                        }
                                    } else {
                                        // A polygon that contains the phone is kept whatever its
                                        // distance.
                                        nearbyNotFlyZones.add(area);
                                        Log.i(TAG, "在禁飞区内; 限制高度：" + area.getHeight());
                                    }
                                }
                            }
                        }
                    }
                }
                Log.i(TAG, "禁飞区显示耗时 " + (System.currentTimeMillis() - t));

                // 读取本地的禁飞区数据（GCJ-02坐标）
                String localFlySafeJson = StringUtil.readSDFileString(DevMountUtil.getInstance(context).getSystemPath() + "iFlySafe.json");
                try {
                    JSONObject jsonObject = new JSONObject(localFlySafeJson);
                    jsonObject = jsonObject.getJSONObject("zoneSet");
                    JSONArray array = jsonObject.getJSONArray("zonesArray");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.getJSONObject(i);
                        if (jsonObject1 == null) {
                            continue;
                        }
                        // Same zone-centre filter as above, applied after conversion.
                        double[] latlng = GPSUtil.gcj02_To_Gps84(jsonObject1.optDouble("latitude"), jsonObject1.optDouble("longitude"));
                        float distance = MapMathUtil.getDistance(lat, lng, latlng[0], latlng[1]);
                        if (distance > AREAS_RADIUS) {
                            continue;
                        }
                        JSONArray array2 = jsonObject1.getJSONArray("subAreasArray");
                        for (int j = 0; j < array2.length(); j++) {
                            JSONObject subAreassArray = array2.getJSONObject(j);
                            // limitType and shape are used as ordinals of FlySafe.LimitType and
                            // FlySafe.Area.Shape, so the numbers in the file must follow those
                            // enums' declaration order; optInt gives 0 for a missing key, which
                            // selects the first constant.
                            int limitType = subAreassArray.optInt("limitType");
                            FlySafe.Area.Builder area = FlySafe.Area.newBuilder();
                            area.setLimitType(FlySafe.LimitType.values()[limitType]);
                            area.setRadius(subAreassArray.optInt("Radius"));
                            double temp[] = GPSUtil.gcj02_To_Gps84(subAreassArray.optDouble("latitude"), subAreassArray.optDouble("longitude"));
                            area.setLatitude(temp[0]);
                            area.setLongitude(temp[1]);
                            area.setHeight(subAreassArray.optInt("height"));
                            area.setShape(FlySafe.Area.Shape.values()[subAreassArray.optInt("shape")]);
                            // pointsArray is read with getJSONArray, so every sub-area needs it,
                            // even a circle; if it is missing, the JSONException ends the rest of
                            // the file scan.
                            JSONArray pointsArray = subAreassArray.getJSONArray("pointsArray");
                            List<FlySafe.Coordinate> list2 = new ArrayList<>();
                            for (int k = 0; k < pointsArray.length(); k++) {
                                // A malformed point entry is skipped on its own without dropping
                                // the area.
                                try {
                                    JSONObject jsonObject2 = pointsArray.getJSONObject(k);
                                    FlySafe.Coordinate.Builder coor = FlySafe.Coordinate.newBuilder();
                                    temp = GPSUtil.gcj02_To_Gps84(jsonObject2.optDouble("latitude"), jsonObject2.optDouble("longitude"));
                                    coor.setLatitude(temp[0]);
                                    coor.setLongitude(temp[1]);
                                    list2.add(coor.build());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            area.addAllPoints(list2);
                            FlySafe.Area area1 = area.build();

                            // Second filter, using the converted sub-area centre.
                            float distance1 = MapMathUtil.getDistance(lat, lng, area1.getLatitude(), area1.getLongitude());
                            if (distance1 > AREAS_RADIUS) {
                                continue;
                            }

                            showAreas.add(area1);
                            drawArea(area1);


                            // Same nearby rule as for the zone sets, but the inside-polygon test
                            // runs before the edge walk.
                            if (area1.getLimitType() == FlySafe.LimitType.HeightLimit || area1.getLimitType() == FlySafe.LimitType.NoFly) {
                                if (area1.getShape() == FlySafe.Area.Shape.Circle) {
                                    if (distance1 < MINI_AREAS_RADIUS + area1.getRadius()) {
                                        nearbyNotFlyZones.add(area1);
                                    }

                                } else {
                                    if (GraphUtils.isPointInPolygon(coordinate1, area1.getPointsList())) {
                                        nearbyNotFlyZones.add(area1);
                                    } else {
                                        for (int j1 = 1; j1 < list2.size(); j1++) {
                                            double distance2 = MapMathUtil.GetNearestDistance(list2.get(j1 - 1).getLatitude(), list2.get(j1 - 1).getLongitude(),
                                                    list2.get(j1).getLatitude(), list2.get(j1).getLongitude(), lat, lng);
                                            if (distance2 < distance1)
                                                distance1 = (float) distance2;
                                            if (distance1 < MINI_AREAS_RADIUS) {
                                                nearbyNotFlyZones.add(area1);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Written after the catch, so areas collected before a malformed file entry are
                // still cached.
                flySafeHelper.setNearbyNotFlyZones(nearbyNotFlyZones);
                flySafeHelper.setShowNotFlyZones(showAreas);
            }
            Log.i(TAG, "DrawDeAreaRunnable end------------------------");
        }
    }

    /**
     * Synchronized on this, like updateNearbyNotFlyZones, so concurrent callers cannot both see
     * initFlySafe false and start two passes.
     */
    private synchronized void startDrawThread() {
        if (mapReady && !initFlySafe) {
            initFlySafe = true;
            drawDeAreaThread = new Thread(new DrawDeAreaRunnable());
            ThreadManagerHelper.getInstance().submit(drawDeAreaThread);
        }
    }

    /**
     * Checks the raw drone position against the nearby list and fills flyHYNotFlyInfo. Distances
     * use -2 for none found, and noFlyDis becomes -1 once the drone is inside a zone whose height
     * is not positive. Example: a no-fly circle (height 0, radius 500) centred 800 away and a
     * height-limit polygon of 120 containing the drone, with flightHeight 100, give hor_dis_1 300,
     * hor_dis_2 -2, geofence type 1, altitude limit 120 and a return value of 120.
     */
    public int checkInNotFlyZone(int flightHeight) {
        List<FlySafe.Area> areas = flySafeHelper.getNearbyNotFlyZones();
        if (areas == null || areas.size() == 0) {
            flyHYNotFlyInfo.setGeofence_type(0xFF);
            flyHYNotFlyInfo.setHor_dis_1(-2f);
            flyHYNotFlyInfo.setHor_dis_2(-2f);
            flyHYNotFlyInfo.setAltitude_limit(-1f);
            flyHYNotFlyInfo.setHor_pos_in_geofence(false);
            flyHYNotFlyInfo.setHor_pos_in_alt_geofence(false);
            return -1;
        }
        // Cleared on every call so results never carry over from earlier positions.
        flyHYNotFlyInfo.setHor_pos_in_geofence(false);
        flyHYNotFlyInfo.setHor_pos_in_alt_geofence(false);
        float heightLimit = -1;
        float noFlyDis = -2;
        float heightDis = -2;
        for (FlySafe.Area area : areas) {
            if (area.getShape() == FlySafe.Area.Shape.Circle) {
                float distance = MapMathUtil.getDistance(gps_fly_lat, gps_fly_lng, area.getLatitude(), area.getLongitude());
                // Inside a circle with a positive height, the lowest such height becomes the
                // limit; if flightHeight is above it, the alt-geofence flag is set and heightDis
                // drops to 0. continue skips the no-fly marking below.
                if (distance < area.getRadius()) {
                    Log.i(TAG, "距离圆形禁飞区0");
                    if (area.getHeight() > 0) {
                        if (heightLimit == -1)
                            heightLimit = area.getHeight();
                        else if (heightLimit > area.getHeight())
                            heightLimit = area.getHeight();
                        if (flightHeight > area.getHeight()) {
                            flyHYNotFlyInfo.setHor_pos_in_alt_geofence(true);
                            heightDis = 0;
                        }
                        continue;
                    }
                    flyHYNotFlyInfo.setHor_pos_in_geofence(true);
                } else {
                    // Outside a circle, its edge distance (centre distance minus radius) counts
                    // only when flightHeight is at least the area's height; a height of 0 or less
                    // is treated as no-fly, so it counts at any non-negative flightHeight.
                    if (flightHeight >= area.getHeight()) {
                        Log.i(TAG, "距离圆形禁飞区" + (distance - area.getRadius()));
                        if (area.getHeight() > 0) {
                            if (heightDis == -2 || (distance - area.getRadius()) < heightDis)
                                heightDis = distance - area.getRadius();
                        } else {
                            if (noFlyDis == -2 || (distance - area.getRadius()) < noFlyDis)
                                noFlyDis = distance - area.getRadius();
                        }
                    }
                    continue;
                }
            } else {
                FlySafe.Coordinate.Builder coordinate = FlySafe.Coordinate.newBuilder();
                coordinate.setLatitude(gps_fly_lat);
                coordinate.setLongitude(gps_fly_lng);
                // Same inside handling as for circles, using the polygon containment test.
                if (GraphUtils.isPointInPolygon(coordinate.build(), area.getPointsList())) {
                    Log.i(TAG, "在多边形禁飞区内 " + area.getHeight());
                    if (area.getHeight() > 0) {
                        if (heightLimit == -1)
                            heightLimit = area.getHeight();
                        else if (heightLimit > area.getHeight())
                            heightLimit = area.getHeight();
                        if (flightHeight > area.getHeight()) {
                            flyHYNotFlyInfo.setHor_pos_in_alt_geofence(true);
                            heightDis = 0;
                        }
                        continue;
                    }
                    flyHYNotFlyInfo.setHor_pos_in_geofence(true);
                } else {
                    // Outside a polygon, distances to every segment between consecutive points
                    // feed the minimum, whatever the flightHeight.
                    List<FlySafe.Coordinate> list = area.getPointsList();
                    for (int j = 1; j < list.size(); j++) {
                        double t = MapMathUtil.GetNearestDistance(list.get(j - 1).getLatitude(), list.get(j - 1).getLongitude(),
                                list.get(j).getLatitude(), list.get(j).getLongitude(), gps_fly_lat, gps_fly_lng);
                        Log.i(TAG, "距离多边形禁飞区边界：" + t + "," + area.getHeight());
                        if (area.getHeight() > 0) {
                            if (heightDis == -2 || t < heightDis)
                                heightDis = (float) t;
                        } else {
                            if (noFlyDis == -2 || t < noFlyDis)
                                noFlyDis = (float) t;
                        }
                    }
                    continue;
                }
            }
            // 位于禁飞区内
            noFlyDis = -1;
        }
        // hor_dis_1 carries the no-fly edge distance and hor_dis_2 the height-limit distance.
        flyHYNotFlyInfo.setHor_dis_1(noFlyDis);
        flyHYNotFlyInfo.setHor_dis_2(heightDis);
        // Being inside a no-fly zone takes priority (type 0, limit 0) over any height limit (type
        // 1 with the lowest positive height found); otherwise the type is 0xFF and the limit -1.
        if (flyHYNotFlyInfo.isHor_pos_in_geofence()) {
            flyHYNotFlyInfo.setGeofence_type(0);
            flyHYNotFlyInfo.setAltitude_limit(0);
        } else if (heightLimit > 0) {
            flyHYNotFlyInfo.setGeofence_type(1);
            flyHYNotFlyInfo.setAltitude_limit(heightLimit);
        } else {
            flyHYNotFlyInfo.setGeofence_type(0xFF);
            flyHYNotFlyInfo.setAltitude_limit(-1f);
        }
        // Returns the altitude limit just stored as an int, so 0 inside a no-fly zone; otherwise
        // -1.
        if (heightLimit > 0 || flyHYNotFlyInfo.isHor_pos_in_geofence()) {
            return (int) flyHYNotFlyInfo.getAltitude_limit();
        } else
            return -1;
    }

    /***
     * 飞机移动超过500米后重新筛选附近的禁飞区
     */
    public void updateNearbyNotFlyZones() {
        // Refilters the cached show list around the raw drone position once it has moved more than
        // 500 from the last scan centre. Until a pass has been started, it tries to start one
        // instead.
        synchronized (this) {
            if (initFlySafe) {
                // The first scan centre comes from the phone fix, so the first movement is
                // measured from the phone; after that it is measured from the drone position of
                // the last refilter.
                float moveDistance = MapMathUtil.getDistance(gps_fly_lat, gps_fly_lng, updateZoneLat, updateZoneLon);
                Log.i(TAG, "updateNearbyNotFlyZones moveDistance:" + moveDistance);
                if (moveDistance > 500) {
                    // The centre is moved before the null check, so a missing show list also
                    // delays the next attempt until another 500 of movement.
                    updateZoneLat = gps_fly_lat;
                    updateZoneLon = gps_fly_lng;
                    List<FlySafe.Area> showNotFlyZones = flySafeHelper.getShowNotFlyZones();
                    if (showNotFlyZones == null) {
                        return;
                    }
                    List<FlySafe.Area> nearbyNotFlyZones = new ArrayList<>();
                    FlySafe.Coordinate.Builder coordinate = FlySafe.Coordinate.newBuilder();
                    coordinate.setLatitude(gps_fly_lat);
                    coordinate.setLongitude(gps_fly_lng);
                    FlySafe.Coordinate coordinate1 = coordinate.build();
                    // Only areas already in the show list can become nearby, so areas outside the
                    // original radius around the phone are never added here.
                    for (FlySafe.Area area : showNotFlyZones) {
                        if (area.getLimitType() != FlySafe.LimitType.HeightLimit && area.getLimitType() != FlySafe.LimitType.NoFly) {
                            continue;
                        }
                        float distance = MapMathUtil.getDistance(gps_fly_lat, gps_fly_lng, area.getLatitude(), area.getLongitude());
                        // Same circle and polygon rules as in the area pass, now measured from the
                        // drone.
                        if (area.getShape() == FlySafe.Area.Shape.Circle) {
                            if (distance < MINI_AREAS_RADIUS + area.getRadius()) {
                                nearbyNotFlyZones.add(area);
                            }
                            continue;
                        }
                        List<FlySafe.Coordinate> list = area.getPointsList();
                        if (GraphUtils.isPointInPolygon(coordinate1, area.getPointsList())) {
                            nearbyNotFlyZones.add(area);
                            continue;
                        }
                        for (int j = 1; j < list.size(); j++) {
                            double distance2 = MapMathUtil.GetNearestDistance(list.get(j - 1).getLatitude(), list.get(j - 1).getLongitude(),
                                    list.get(j).getLatitude(), list.get(j).getLongitude(), gps_fly_lat, gps_fly_lng);
                            if (distance2 < distance)
                                distance = (float) distance2;
                            if (distance < MINI_AREAS_RADIUS) {
                                nearbyNotFlyZones.add(area);
                                break;
                            }
                        }
                    }
                    flySafeHelper.setNearbyNotFlyZones(nearbyNotFlyZones);
                    Log.i(TAG, "updateNearbyNotFlyZones end");
                }
            } else {
                // Calls the synchronized method while holding the same monitor; that works because
                // Java locks are reentrant.
                startDrawThread();
            }
        }
    }

    /***
     * 根据航点序号获取航点图标
     * @param index 航点序号
     * @return 图标资源id，超出范围返回-1
     */
    private int getImageResoure(int index) {
        // Maps a marker index 0–49 to its numbered icon and anything else to -1. The index passed
        // in is mapModule's marker count at the time of the click.
        switch (index) {
            case 0:
                return R.drawable.dianbg_01;
            case 1:
                return R.drawable.dianbg_02;
            case 2:
                return R.drawable.dianbg_03;
            case 3:
                return R.drawable.dianbg_04;
            case 4:
                return R.drawable.dianbg_05;
            case 5:
                return R.drawable.dianbg_06;
            case 6:
                return R.drawable.dianbg_07;
            case 7:
                return R.drawable.dianbg_08;
            case 8:
                return R.drawable.dianbg_09;
            case 9:
                return R.drawable.dianbg_10;
            case 10:
                return R.drawable.dianbg_11;
            case 11:
                return R.drawable.dianbg_12;
            case 12:
                return R.drawable.dianbg_13;
            case 13:
                return R.drawable.dianbg_14;
            case 14:
                return R.drawable.dianbg_15;
            case 15:
                return R.drawable.dianbg_16;
            case 16:
                return R.drawable.dianbg_17;
            case 17:
                return R.drawable.dianbg_18;
            case 18:
                return R.drawable.dianbg_19;
            case 19:
                return R.drawable.dianbg_20;
            case 20:
                return R.drawable.dianbg_21;
            case 21:
                return R.drawable.dianbg_22;
            case 22:
                return R.drawable.dianbg_23;
            case 23:
                return R.drawable.dianbg_24;
            case 24:
                return R.drawable.dianbg_25;
            case 25:
                return R.drawable.dianbg_26;
            case 26:
                return R.drawable.dianbg_27;
            case 27:
                return R.drawable.dianbg_28;
            case 28:
                return R.drawable.dianbg_29;
            case 29:
                return R.drawable.dianbg_30;
            case 30:
                return R.drawable.dianbg_31;
            case 31:
                return R.drawable.dianbg_32;
            case 32:
                return R.drawable.dianbg_33;
            case 33:
                return R.drawable.dianbg_34;
            case 34:
                return R.drawable.dianbg_35;
            case 35:
                return R.drawable.dianbg_36;
            case 36:
                return R.drawable.dianbg_37;
            case 37:
                return R.drawable.dianbg_38;
            case 38:
                return R.drawable.dianbg_39;
            case 39:
                return R.drawable.dianbg_40;
            case 40:
                return R.drawable.dianbg_41;
            case 41:
                return R.drawable.dianbg_42;
            case 42:
                return R.drawable.dianbg_43;
            case 43:
                return R.drawable.dianbg_44;
            case 44:
                return R.drawable.dianbg_45;
            case 45:
                return R.drawable.dianbg_46;
            case 46:
                return R.drawable.dianbg_47;
            case 47:
                return R.drawable.dianbg_48;
            case 48:
                return R.drawable.dianbg_49;
            case 49:
                return R.drawable.dianbg_50;
            default:
                return -1;
        }
    }

    public int checkTargetNotFlyZone(int flightHeight, int index) {
        return 0;
    }

    /**
     * Fill colours use alpha 25 of 255 so the map stays visible under the areas; strokes are
     * opaque.
     */
    private static final int COLOR_STROKE = Color.argb(255, 255, 0, 0);
    private static final int COLOR_FILL = Color.argb(25, 255, 0, 0);
    private static final int BLEAK_COLOR_STROKE = Color.argb(255, 80, 80, 80);
    private static final int BLEAK_COLOR_FILL = Color.argb(25, 80, 80, 80);
    private static final int YELLOW_COLOR_FILL = Color.argb(25, 255, 255, 0);
    private static final int STROKE_WIDTH = 1;

    /**
     * Centre of the last nearby filter, in raw GPS; it starts at (0,0) and is written by the area
     * pass and by updateNearbyNotFlyZones.
     */
    double updateZoneLat, updateZoneLon;

    /***
     * 获取手机当前定位的纬度坐标
     * @return phone_lat {@link #phone_lat}
     */
    public double getPhone_lat() {
        return phone_lat;
    }

    /***
     * 设置手机当前定位的纬度坐标
     * @param phone_lat 当前手机定位的纬度
     */
    public void setPhone_lat(double phone_lat) {
        this.phone_lat = phone_lat;
    }


    /***
     * 获取手机当前定位的经度坐标
     * @return phone_lng {@link #phone_lng}
     */
    public double getPhone_lng() {
        return phone_lng;
    }


    /***
     *设置手机当前定位的经度坐标
     * @param phone_lng 当前手机定位的经度
     */
    public void setPhone_lng(double phone_lng) {
        this.phone_lng = phone_lng;
    }

    /***
     * 地图控件onCreate方法
     * @param savedInstanceState 配置文件
     */
    public void onCreate(Bundle savedInstanceState) {
        // Forwarded unchanged, as are the other lifecycle calls below; the map view needs them to
        // follow the host's lifecycle.
        mapModule.onCreate(savedInstanceState);
    }

    /***
     * 地图控件onResume方法
     */
    @Override
    public void onResume() {
        mapModule.onResume();
    }

    /***
     * 地图控件onPause方法
     */
    @Override
    public void onPause() {
        mapModule.onPause();
    }

    /***
     * 地图控件onSaveInstanceState方法
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapModule.onSaveInstanceState(outState);
    }

    /***
     * 地图控件onDestroy方法
     */
    @Override
    public void onDestroy() {
        mapModule.onDestroy();
    }

    /***
     * 高德和谷歌地图切换谷歌、高德、卫星、黑夜模式地图
     * @param code 模式
     */
    @Override
    public void onChangeMapMode(int code) {
        // The mode code goes to mapModule as is.
        mapModule.onChangeMapMode(code);
    }

    /***
     * 获取地图的宽度
     * @return width {@link #width}
     */
    public int getWidth() {
        return width;
    }

    /***
     * 设置地图的宽度
     * @param width 宽度
     */
    public void setWidth(int width) {
        // width and height are the full-size target: the main view is set to them in mini mode,
        // and the map view grows to them in big mode.
        this.width = width;
    }

    /***
     * 获取地图的高度
     * @return height {@link #height}
     */
    public int getHeight() {
        return height;
    }

    /***
     * 设置地图的高度
     * @param height 高度
     */
    public void setHeight(int height) {
        this.height = height;
    }


    /***
     * 设置电子围栏的最大距离和最大高度 fly_maxRadius
     * @param def_maxRadius 起飞点到终点的最大距离
     * @param def_maxHight 无人机的最大飞行高度
     * @param fly_maxRadius 起飞点到无人机当前位置的距离
     */
    public void setFence(int def_maxRadius, int def_maxHight, int fly_maxRadius) {
        // Only stores the values: def_maxRadius takes effect at the next map click and
        // fly_maxRadius at the next range-circle redraw.
        this.def_maxRadius = def_maxRadius;
        this.def_maxHight = def_maxHight;
        this.fly_maxRadius = fly_maxRadius;
    }

    /***
     * 初始化地图
     */
    public void initMap() {
        Log.i(TAG, "initMap");
        // Registers the map callbacks; nothing area-related happens until onMapReady fires.
        mapModule.initMap(new OnMapStatusInterface() {
            @Override
            public void onMapReady() {
                Log.i(TAG, "onMapReady");
                // Set before startDrawThread below, which does nothing while mapReady is false.
                mapReady = true;

                // Map gestures are allowed only in big-map mode.
                setMapHasMove(!miniMapFlag);
                BaseMapModule.this.refreshPhoneLatLng();
                // Without a phone fix this centres on (0,0); locationChange recentres on the first
                // fix.
                BaseMapModule.this.mapModule.setMapConter(phone_lat, phone_lng);
                if (debug)
                    Log.i(TAG, "DrawDeAreaThread START");
                startDrawThread();
            }

            @Override
            public void OnMapClick(double lat, double lng) {
                // In mini mode a click only opens the big map and never adds a point.
                if (miniMapFlag) {  //小地图状态切换到大地图界面
                    switchToBigMap();
                } else if (drawPathFlag || drawOneFlag) {//是否可以绘制路线
                    // At the point limit the click ends path drawing and tells the presenter, and
                    // no point is added.
                    if (wayPoints.size() == maxPointSize) {
                        changePathFlag(false);
                        if (mainPresenter != null)
                            mainPresenter.onMapTouchUp();
                        return;
                    }
                    // Single-point mode first clears the old route, so exactly one waypoint
                    // remains.
                    if (drawOneFlag) {
                        clearPath();
                    }
                    resetFlyLocation(false);
                    //判断是否在最大飞行半径内
                    float distance = MapMathUtil.getDistance(phone_lat, phone_lng, lat, lng);
                    if (distance <= def_maxRadius) {
                        mapModule.addMarker(lat, lng, fly_lat, fly_lng, getImageResoure(mapModule.getMarkersSize()));
                        wayPoints.add(new WayPoint(lat, lng, def_hight, def_speed, def_standing));
                    } else {
                        ToastUtil.showToast(getMapView().getContext(),
                                R.string.route_exceeds_max_distance);
                    }
                    drawOneFlag = false;
                }
            }

            @Override
            public void onCameraChange() {

            }
        });
    }

    /***
     * 地图切换到小地图
     */
    public void switchToMinMap() {
        // Only acts from big-map mode, and isFastClick drops rapid repeat taps.
        if (!miniMapFlag && !OnClickUtil.isFastClick()) {
            miniMapFlag = !miniMapFlag;
            changeMapSize(miniMapFlag);
            if (mainPresenter != null) mainPresenter.changeToSmallMap();
        }
    }

    /***
     * 地图切换到大地图
     */
    public void switchToBigMap() {
        // Only acts from mini-map mode, with the same repeat-tap guard.
        if (miniMapFlag && !OnClickUtil.isFastClick()) {
            miniMapFlag = !miniMapFlag;
            changeMapSize(miniMapFlag);
            if (mainPresenter != null) mainPresenter.changeToBitMap();
        }
    }

    private int mapWidth; //地图集合控件的宽度
    private int mapBgWidth;  //地图背景控件的宽度
    private int margin;

    /**
     * 重置地图信息
     *
     * @param mapCardView  与框架对应的地图模块
     * @param mainLayout   与框架对应的主界面控制栏
     * @param mainCardView 与框架对应的主界面模块
     */
    public void reset(CardView mapCardView, ConstraintLayout mainLayout, CardView mainCardView) {

        this.mapCardView = mapCardView;
        this.mainCardView = mainCardView;
        this.mainControlLayout = mainLayout;
        // The background image must share mapCardView's ConstraintLayout parent and carry the id
        // bg_img.
        mapBgView = ((ConstraintLayout) mapCardView.getParent()).findViewById(R.id.bg_img);

        //把地图模块加载到UI模块上
        ((ViewGroup) mapModule.getMapView().getParent()).removeView(mapModule.getMapView());
        mapCardView.addView(mapModule.getMapView());

        locationHelper = LocationHelper.getInstance(context);
        // The next size change starts from the mini-map state.
        miniMapFlag = true;
    }

    protected void setMapHasMove(boolean mapHasMove) {
        mapModule.setMapHasMove(mapHasMove);
    }

    /**
     * Each bringToFront puts that view above the others, so the last call ends on top: the map
     * container in normal (mini) mode, the main card otherwise.
     */
    protected void resetFront(boolean normalFlag) {
        if (normalFlag) {
            mainCardView.bringToFront();
            mainControlLayout.bringToFront();
            ((ConstraintLayout) mapCardView.getParent()).bringToFront();
        } else {
            ((ConstraintLayout) mapCardView.getParent()).bringToFront();
            mainControlLayout.bringToFront();
            mainCardView.bringToFront();
        }
        if (mainPresenter != null)
            mainPresenter.changeFront();
    }

    //获取地图上飞行器的经纬度
    public Point getFlyLatlng() {
        // mapModule turns the map-coordinate drone position into a Point.
        return mapModule.getFlyLatlng(fly_lat, fly_lng);
    }

    /**
     * Switches layouts between a round mini map over a full-size main view and a full-size map
     * over a 16:9 main view. Each direction animates over 200 ms through an animated value from 0
     * to 100, and it ends by restacking the views by miniMapFlag.
     */
    protected void changeMapSize(boolean isMinMap) {
        Log.d(TAG, "changeMapSize miniFlag:" + isMinMap);
        setMapHasMove(!isMinMap);
        if (mainPresenter != null) {
            mainPresenter.hideShowControl(isMinMap);
        }

        //mapCardView：控制小地图在左上角显示的CardView
        //mapBgView: 控制大地图在小地图时只显示在圆形里面的图片；

        // 获得mainCardView的布局属性、mainCardView的子布局属性
        ViewGroup.LayoutParams mapcardviewparams = mainCardView.getLayoutParams();
        FrameLayout framelayout = mainCardView.findViewById(R.id.main_layout);
        ConstraintLayout.LayoutParams gridLayoutParams = (ConstraintLayout.LayoutParams) framelayout.getLayoutParams();
        // 地图区域布局属性
        ConstraintLayout.LayoutParams cardViewParams = (ConstraintLayout.LayoutParams) mapCardView.getLayoutParams();
        ConstraintLayout.LayoutParams mapBgViewParams = (ConstraintLayout.LayoutParams) mapBgView.getLayoutParams();
        // The sizes are recorded only once, so later calls do not pick up sizes that are animating
        // or already enlarged.
        if (!init) {
            init = true;
            //初始化地图集合控件的宽度
            mapWidth = mapCardView.getWidth();
            mapBgWidth = mapBgView.getWidth();
            margin = mapBgViewParams.leftMargin;
        }
        Log.d(TAG, "mapWidth:" + mapWidth + ", mapBgWidth:" + mapBgWidth + ", width:" + width + ", height:" + height + ", margin:" + margin);
        // The map card and background snap back to the recorded square size, and a corner radius
        // equal to the width makes the card round. The main view then grows from mapWidth to full
        // size: with width 1920 and mapWidth 300, the value 50 gives 1620*50/100 + 300 = 1110.
        if (isMinMap) {//小地图
            //修改地图控件的集合布局的宽高
            cardViewParams.width = mapWidth;
            cardViewParams.height = mapWidth;
            //以及背景图的宽高
            mapBgViewParams.width = mapBgWidth;
            mapBgViewParams.height = mapBgWidth;
            mapBgViewParams.leftMargin = margin;
            mapBgViewParams.bottomMargin = margin;
            //地图控件的集合布局圆度=宽度
            mapCardView.setRadius(mapWidth);
            //将所有控件重新加载值到对应的布局控件中
            mapCardView.setLayoutParams(cardViewParams);
            mapBgView.setLayoutParams(mapBgViewParams);

            gridLayoutParams.width = width;
            gridLayoutParams.height = height;
            framelayout.setLayoutParams(gridLayoutParams);

            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    int paramWidth = (width - mapWidth) * value / 100 + mapWidth;
                    int paramHeight = (height - mapWidth) * value / 100 + mapWidth;
                    mapcardviewparams.width = paramWidth;
                    mapcardviewparams.height = paramHeight;
                    mainCardView.setLayoutParams(mapcardviewparams);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Centring waits until the grow animation ends.
                    resetCloneSet(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();

            // 重置飞行路径状态和只画一点
            changePathFlag(false);
            drawOneFlag = false;
        } else {//大地图
            // 改变地图控件集合的宽高
            mapcardviewparams.width = (mapWidth * 16) / 9;
            mapcardviewparams.height = mapWidth;
            gridLayoutParams.width = (mapWidth * 16) / 9;
            gridLayoutParams.height = mapWidth;
            mainCardView.setLayoutParams(mapcardviewparams);
            framelayout.setLayoutParams(gridLayoutParams);
            mainPresenter.changeAspectModel(true);

            // 改变约束属性
            resetCloneSet(false);

            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();

                    int paramWidth = (width - mapWidth) * value / 100 + mapWidth;
                    int paramHeight = (height - mapWidth) * value / 100 + mapWidth;
                    // This local value shadows the field. At value 100 the margin and the corner
                    // radius both reach 0 and the map fills width by height.
                    int margin = BaseMapModule.this.margin - BaseMapModule.this.margin * value / 100;
                    int mapRadius = mapWidth - mapWidth * value / 100;
                    cardViewParams.width = paramWidth;
                    cardViewParams.height = paramHeight;
                    mapBgViewParams.width = paramWidth;
                    mapBgViewParams.height = paramHeight;
                    mapBgViewParams.leftMargin = margin;
                    mapBgViewParams.bottomMargin = margin;
                    mapCardView.setRadius(mapRadius);
                    mapCardView.setLayoutParams(cardViewParams);
                    mapBgView.setLayoutParams(mapBgViewParams);
                }
            });
            valueAnimator.start();
        }

        mapCardView.invalidate();
        mapBgView.invalidate();

        // Called after miniMapFlag has flipped, so the stacking matches the new mode.
        resetFront(miniMapFlag);

        // Posting to the AR view's queue makes the aspect change run after the layout changes
        // already made.
        if (mainPresenter.getArView() != null)
            mainPresenter.getArView().post(new Runnable() {
                @Override
                public void run() {
                    mainPresenter.changeAspectModel(true);
                }
            });
    }

    //重置控制的对齐方式
    private void resetCloneSet(boolean flag) {
        // Re-clones the live constraints of the main card's parent and changes only the bias of
        // video_parent_layout: 0.5/0.5 centres it, while horizontal 0.01 and vertical 0.99 place
        // it near the bottom-left.
        if (debug) {
            Log.d(TAG, "resetCloneSet: " + flag);
        }
        if (flag) {
            //控制中间对齐
            constraintMainSet.clone((ConstraintLayout) mainCardView.getParent());
            constraintMainSet.setVerticalBias(R.id.video_parent_layout, 0.5f);
            constraintMainSet.setHorizontalBias(R.id.video_parent_layout, 0.5f);
            constraintMainSet.applyTo((ConstraintLayout) mainCardView.getParent());
        } else {
            //控制居左
            constraintMapSet.clone((ConstraintLayout) mainCardView.getParent());
            constraintMapSet.setVerticalBias(R.id.video_parent_layout, 0.99f);
            constraintMapSet.setHorizontalBias(R.id.video_parent_layout, 0.01f);
            constraintMapSet.applyTo((ConstraintLayout) mainCardView.getParent());
        }
    }


    //手机定位变化
    @Override
    public void locationChange(double time, double lat, double lng) {
        Log.e(TAG, "locationChange " + lat + ", " + lng);
        // A (0,0) fix is ignored, since the code uses (0,0) to mean no fix.
        if (lat == 0 && lng == 0) {
            return;
        }

        // True only for the first usable fix, because the raw phone position starts at (0,0).
        boolean init = gps_phone_lat == 0 && gps_phone_lng == 0;
        gps_phone_lat = lat;
        gps_phone_lng = lng;

        // When GPSUtil.isInAreaAndTW rejects the fix, it is used unconverted. If mIsAmapDisplay is
        // set, the method returns here, skipping the area pass, the first-fix centring and the
        // range-circle redraw.
        if (!GPSUtil.isInAreaAndTW(lat, lng)) {
            phone_lat = lat;
            phone_lng = lng;
            if (mIsAmapDisplay) {
                Log.e(TAG, "changeToGoogleMapView");
                return;
            }
        } else {
            double[] result = mapModule.CoordinateConverter(lat, lng);
            phone_lat = result[0];
            phone_lng = result[1];
        }
        // The first usable fix can start the area pass, which needs the raw phone position.
        startDrawThread();
        if (init)
            mapModule.setMapConter(phone_lat, phone_lng);

        // The range circle follows the phone only while no route is being drawn or held.
        if (!drawPathFlag && !drawOneFlag && wayPoints.size() == 0)
            refreshPhoneLatLng();
    }

    public View getMapView() {
        return mapModule.getMapView();
    }

    /**
     * Returns the field itself, so changes by callers affect the same list the click handler
     * appends to.
     */
    public List<WayPoint> getWayPoints() {
        return wayPoints;
    }

    public double getFly_lat() {
        return fly_lat;
    }

    public double getFly_lng() {
        return fly_lng;
    }

    public double getGps_phone_lat() {
        return gps_phone_lat;
    }

    public double getGps_phone_lng() {
        return gps_phone_lng;
    }

    public double getGps_fly_lat() {
        return gps_fly_lat;
    }

    public double getGps_fly_lng() {
        return gps_fly_lng;
    }

    /***
     * 点击画笔，切换绘制路径状态
     */
    public void onClickPen() {
        // Flips drawing mode and reports the new state; changePathFlag sets it to a given value
        // instead.
        drawPathFlag = !drawPathFlag;
        if (mainPresenter != null)
            mainPresenter.changePenStatus(drawPathFlag);
    }

    /***
     * 接收按钮，或点击事件时更改按钮的属性
     * @param showFlag 绘制路径状态
     */
    public void changePathFlag(boolean showFlag) {
        this.drawPathFlag = showFlag;
        if (mainPresenter != null)
            mainPresenter.changePenStatus(showFlag);
    }

    /**
     * 清除航线
     */
    public void clearPath() {
        // Clears both the stored points and the drawn route, then redraws the range circle and the
        // drone marker. Passing isStudyModel true reuses the stored map coordinates without
        // converting them again and leaves the raw drone fix as it is.
        wayPoints.clear();
        mapModule.clearPath();
        refreshPhoneLatLng();
        refreshFlyLatLng(fly_lat, fly_lng, false, true);
    }

    /**
     * 定位到无人机当前位置
     */
    public void findDrone() {
        // Does nothing until the drone has a position.
        if (fly_lat == 0 && fly_lng == 0)
            return;

        mapModule.setMapConter(fly_lat, fly_lng);
        setFindPath();
    }

    /**
     * 定位到手机当前位置
     */
    public void findPhone() {
        // Does nothing until the phone has a position.
        if (phone_lat == 0 && phone_lng == 0)
            return;

        mapModule.setMapConter(phone_lat, phone_lng);
    }

    /***
     * 画圆，标出操作范围
     */
    protected void refreshPhoneLatLng() {
        // Draws the range circle from the take-off point and the phone position with fly_maxRadius
        // as its radius.
        mapModule.refreshPhoneLatLng(take_off_lat, take_off_lng, phone_lat, phone_lng, fly_maxRadius);
    }

    /***
     * 是否是回位模式
     * @param isGoHome
     */
    public void setGoHome(boolean isGoHome) {
        mapModule.setGoHome(isGoHome);
    }


    /***
     * 飞机位置（高德坐标系、gps坐标系）
     * @param lat 纬度坐标
     * @param lng 经度坐标
     * @param firstIn 是否第一次进入
     */
    public void refreshFlyLatLng(double lat, double lng, boolean firstIn, boolean isStudyModel) {
        // (0,0) is ignored. In study mode the input is taken as map coordinates: the raw fix is
        // not stored, no pass is started and no conversion happens. Otherwise the raw fix is
        // stored and converted when GPSUtil.isInArea accepts it. firstIn is passed on only while
        // the mini map is shown.
        if ((lat == 0 && lng == 0)) {
            return;
        }
        if (!isStudyModel) {
            gps_fly_lat = lat;
            gps_fly_lng = lng;
            startDrawThread();
        }
        if (!isStudyModel && GPSUtil.isInArea(lat, lng)) {
            double[] latLngList = mapModule.CoordinateConverter(lat, lng);
            fly_lat = latLngList[0];
            fly_lng = latLngList[1];
        } else {
            fly_lat = lat;
            fly_lng = lng;
        }
        Log.i("refreshFlyLatLng", "refreshFlyLatLng " + lat + "," + lng + "; " + fly_lat + "," + fly_lng);
        resetFlyLocation(firstIn && miniMapFlag);
    }

    /**
     * 更新飞机位置并画出手机到飞机的连线
     *
     * @param lat      纬度坐标
     * @param lng      经度坐标
     * @param firstIn  是否第一次进入
     * @param isGoHome 是否是回位模式
     */
    protected void refreshFlyLatLngPolyline(double lat, double lng, boolean firstIn, boolean isGoHome) {
        // Same handling as refreshFlyLatLng, with isGoHome in the place of study mode; it also
        // draws a line from the phone to the drone and passes firstIn on unchanged.
        if ((lat == 0 && lng == 0)) {
            return;
        }
        if (!isGoHome) {
            gps_fly_lat = lat;
            gps_fly_lng = lng;

            startDrawThread();
        }
        if (!isGoHome && GPSUtil.isInArea(lat, lng)) {
            double[] latLngList = mapModule.CoordinateConverter(lat, lng);
            fly_lat = latLngList[0];
            fly_lng = latLngList[1];
        } else {
            fly_lat = lat;
            fly_lng = lng;
        }

        mapModule.addPolyline(phone_lat, phone_lng, fly_lat, fly_lng);
        resetFlyLocation(firstIn);
    }

    //起飞点位置更新
    public void updateTakeOffLocation(double lat, double lng, boolean isGoHome) {
        Log.i(TAG, "updateTakeOffLocation lat:" + lat + "; lng:" + lng);
        if (lat == 0 && lng == 0) {
            return;
        }
        // Converted to map coordinates only when GPSUtil.isInArea accepts it; the range circle is
        // redrawn at once.
        if (GPSUtil.isInArea(lat, lng)) {
            double[] latlngList = mapModule.CoordinateConverter(lat, lng);
            take_off_lat = latlngList[0];
            take_off_lng = latlngList[1];
        } else {
            take_off_lat = lat;
            take_off_lng = lng;
        }
        refreshPhoneLatLng();
    }

    /***
     * 获取无人机的角度
     */
    public float getFly_rotation() {
        return fly_rotation;
    }

    /***
     * 设置无人机的角度
     */
    public void setFly_rotation(float rotation) {
        // The marker is redrawn at once with the new heading.
        fly_rotation = rotation;
        resetFlyLocation(false);
    }

    //飞机位置更新
    protected void resetFlyLocation(boolean firstIn) {
        // (0,0) means no drone fix, so no marker is drawn.
        if (fly_lat == 0 && fly_lng == 0)
            return;

        mapModule.refreshFlyLatLng(fly_lat, fly_lng, fly_rotation, firstIn);
    }
}
