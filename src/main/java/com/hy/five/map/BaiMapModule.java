/*
 * Wraps a Baidu MapView behind the MapModule interface so the app can show the aircraft, the
 * take-off point, the phone and a planned route, and can draw flight-restriction areas. initMap
 * builds the view and the BaiduMap, and it must run before the other methods, since most of them
 * use baiMap without a null check. The lifecycle methods forward to the view. The take-off, phone
 * and aircraft markers and the phone circle are each created once and then moved in place. Route
 * markers and dashed legs pile up in two lists until clearPath wipes the map and drops every
 * reference.
 */
package com.hy.five.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.animation.AlphaAnimation;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.hy.five.FlySafe;
import com.hy.five.R;
import com.hy.five.map.model.FlightReAreaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BaiMapModule extends MapModule {
    protected MapView baiduMapView;
    protected BaiduMap baiMap;
    protected UiSettings baiduMapSet;

    /**
     * Each of these single markers is added on first use and moved after that. clearPath sets them
     * to null so the next refresh adds new ones instead of moving markers the map has already
     * removed.
     */
    private Marker takeOffMarker, pMarker, flyMarker;
    /**
     * Route points added by addMarker, kept in order. Its size is what getMarkersSize reports, and
     * its second-to-last entry gives the start of each new leg.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * One dashed segment per addMarker or addPolyline call. The list is emptied only by clearPath.
     */
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * Range circle around the phone, created once and then recentred and resized on each refresh.
     */
    private Circle circle;

    /**
     * Only stores the context and the two icon resources; the map itself doesn't exist until
     * initMap runs.
     */
    public BaiMapModule(Context context, int remoteResource, int homeResource) {
        this.context = context;
        this.remoteResId = remoteResource;
        this.homeResId = homeResource;
    }

    @Override
    public void onResume() {
        // No null check here, unlike onDestroy, so this needs initMap to have run first.
        baiduMapView.onResume();
    }

    @Override
    public void onPause() {
        baiduMapView.onPause();
    }

    @Override
    public void onDestroy() {
        if (null != baiMap) {
            baiMap.clear();
        }
        if (baiduMapView != null) {
            baiduMapView.onDestroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (baiduMapView != null) {
            baiduMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void clearPath() {
        // The lists are emptied before the overlays go. baiMap.clear also removes the take-off,
        // phone and aircraft markers and the circle, which is why their references are dropped
        // too.
        markers.clear();
        polylines.clear();
        if (null != baiMap) {
            baiMap.clear();
            pMarker = null;
            flyMarker = null;
            takeOffMarker = null;
        }
        if (null != circle) {
            circle = null;
        }
    }

    @Override
    public void refreshPhoneLatLng(double takeOffLat, double takeOffLon, double phoneLat, double phoneLon, int radius) {
        if (baiduMapView != null) {
            //起飞点位置
            if (takeOffLat > 1 || takeOffLon > 1) {
                LatLng takeOffLatLng = new LatLng(takeOffLat, takeOffLon);
                if (null == takeOffMarker) {
                    takeOffMarker = (Marker) baiMap.addOverlay(new MarkerOptions().position(takeOffLatLng)
                            .icon(BitmapDescriptorFactory.fromResource(homeResId)));
                } else {
                    takeOffMarker.setPosition(takeOffLatLng);
                }
            } else {
                // The marker is removed and its reference dropped, so the next valid take-off
                // point adds a fresh marker.
                if (takeOffMarker != null) {
                    takeOffMarker.remove();
                    takeOffMarker = null;
                }
            }
            //手机位置
            if (updatePhoneLocation) {
                LatLng pLatLng = new LatLng(phoneLat, phoneLon);
                if (null == pMarker) {
                    pMarker = (Marker) baiMap.addOverlay(new MarkerOptions().position(pLatLng)
                            .icon(BitmapDescriptorFactory.fromResource(remoteResId)));
                } else {
                    pMarker.setPosition(pLatLng);
                }
                //画圆
                if (null == circle) {
                    circle = (Circle) baiMap.addOverlay(new CircleOptions().center(pLatLng)
                            .radius(radius).fillColor(Color.argb(50, 236, 236, 236))
                            .stroke(new Stroke(15, 0x32282828)));
                } else {
                    circle.setCenter(pLatLng);
                    circle.setRadius(radius);
                }
            }
        }
    }
         
    @Override
    public void refreshFlyLatLng(double latitude, double longitude, float bearing, boolean moveCenter) {
        LatLng latLng = new LatLng(latitude, longitude);
        // The isRemoved check also re-adds the marker if the map removed it while this reference
        // was still held.
        if (null == flyMarker || flyMarker.isRemoved()) {                                 //添加新的飞行器标记
            flyMarker = (Marker) baiMap.addOverlay(new MarkerOptions()
                    .position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_current_hover)));
            // Anchoring at the icon centre makes the marker sit on the position and turn about it
            // when the bearing changes.
            flyMarker.setAnchor(0.5f, 0.5f);
        } else {                                                   //刷新已有的飞行器标记
            flyMarker.setPosition(latLng);
        }
        // The rotation is applied on every update, both to a newly added marker and to a moved
        // one.
        flyMarker.setRotate(bearing);
        if (moveCenter) {
            // Pans only; setMapConter uses newLatLng, which leaves the zoom unchanged.
            setMapConter(latitude, longitude);
        }

    }

    @Override
    public void setGoHome(boolean needGoHome) {
        // Does nothing until a take-off marker exists. The fade runs from opaque to transparent
        // over 1000 ms and restarts 1000 more times, so the home marker blinks for roughly 1000
        // seconds unless cancelled.
        if (baiduMapView != null && takeOffMarker != null) {
            if (needGoHome) {
                AlphaAnimation animation = new AlphaAnimation(1f, 0);
                animation.setDuration(1000);
                animation.setRepeatMode(Animation.RepeatMode.RESTART);
                animation.setRepeatCount(1000);
                takeOffMarker.setAnimation(animation);
                takeOffMarker.startAnimation();
            } else {
                takeOffMarker.cancelAnimation();
                // Alpha is set back to 1 so the marker is fully opaque after the animation is
                // cancelled.
                takeOffMarker.setAlpha(1);
            }
        }
    }

    /**
     * Returns the input unchanged, so the needCoordinateConverter branches below give the same
     * points as the unconverted ones.
     */
    @Override
    public double[] CoordinateConverter(double lat, double lon) {
        //百度内无纠偏接口
        return new double[]{lat, lon};
    }

    @Override
    public View initMap(OnMapStatusInterface mapStatusInterface) {
        BaiduMapOptions options = new BaiduMapOptions();
        // Rotation and overlook gestures and the compass are turned off, so the map stays flat and
        // north-up, starting at zoom 14.
        options.compassEnabled(false);
        options.rotateGesturesEnabled(false);
        options.overlookingGesturesEnabled(false);
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        baiduMapView = new MapView(context, options);
        baiMap = baiduMapView.getMap();
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(14.0f);
        baiMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        baiMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMapSet = baiMap.getUiSettings();

        baiMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mapStatusInterface.OnMapClick(latLng.latitude, latLng.longitude);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                LatLng latLng = mapPoi.getPosition();
                mapStatusInterface.OnMapClick(latLng.latitude, latLng.longitude);
            }
        });
        baiMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            // Both the ongoing-change and the finish callbacks call onCameraChange, so the
            // listener is called repeatedly while the map moves and once more at the end.
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                mapStatusInterface.onCameraChange();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mapStatusInterface.onCameraChange();
            }
        });
        // onMapReady fires synchronously, before this method returns, so the listener can call
        // other methods on this module straight away.
        mapStatusInterface.onMapReady();
        // Callers get the view through getMapView; this method returns null.
        return null;
    }

    @Override
    public Point getFlyLatlng(double lat, double lng) {
        //定位坐标转地图窗口坐标
        return baiMap.getProjection().toScreenLocation(new LatLng(lat, lng));
    }

    /**
     * Draws a two-point dashed line of width 13 and returns the Polyline for the caller to keep.
     */
    protected Polyline drawPath(LatLng srcLatLng, LatLng descLatLng) {
        List<LatLng> points = new ArrayList<>();
        points.add(srcLatLng);
        points.add(descLatLng);
        OverlayOptions option = new PolylineOptions().points(points).width(13).color(0xC815A8FC).dottedLine(true);
        return (Polyline) baiMap.addOverlay(option);
    }

    @Override
    public void setMapHasMove(boolean hasMove) {
        if (null != baiduMapSet) {
            // Turns every gesture on or off together, so false locks the map against panning and
            // zooming.
            baiduMapSet.setAllGesturesEnabled(hasMove);
        }
    }

    @Override
    public void setMapConter(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (baiMap != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiMap.setMapStatus(mapStatusUpdate);
        }
    }

    @Override
    public float getZoom() {
        MapStatus mapStatus = baiMap.getMapStatus();
        return mapStatus.zoom;
    }

    @Override
    public void setZoom(double latitude, double longitude, float zoom) {
        // The builder sets only the zoom, so the latitude and longitude arguments don't move the
        // centre.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(zoom);
        baiMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onChangeMapMode(int mode) {
        // mode is passed straight through as a Baidu map type constant, for example
        // BaiduMap.MAP_TYPE_NORMAL.
        baiMap.setMapType(mode);
    }

    @Override
    public void drawLine(FlightReAreaInfo flightReAreaInfo, int width, int colorLine, int colorFill) {
        //画多边形
        PolygonOptions polygonOptions = new PolygonOptions();
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(new LatLng(flightReAreaInfo.getC1().getX(), flightReAreaInfo.getC1().getY()));
        latLngList.add(new LatLng(flightReAreaInfo.getA1().getX(), flightReAreaInfo.getA1().getY()));
        latLngList.add(new LatLng(flightReAreaInfo.getA2().getX(), flightReAreaInfo.getA2().getY()));
        latLngList.add(new LatLng(flightReAreaInfo.getC2().getX(), flightReAreaInfo.getC2().getY()));
        latLngList.add(new LatLng(flightReAreaInfo.getB2().getX(), flightReAreaInfo.getB2().getY()));
        latLngList.add(new LatLng(flightReAreaInfo.getB3().getX(), flightReAreaInfo.getB3().getY()));
        if (flightReAreaInfo.getA3().getY() != -1) {
            latLngList.add(new LatLng(flightReAreaInfo.getC3().getX(), flightReAreaInfo.getC3().getY()));
            latLngList.add(new LatLng(flightReAreaInfo.getA3().getX(), flightReAreaInfo.getA3().getY()));
            latLngList.add(new LatLng(flightReAreaInfo.getA4().getX(), flightReAreaInfo.getA4().getY()));
            latLngList.add(new LatLng(flightReAreaInfo.getC4().getX(), flightReAreaInfo.getC4().getY()));
        }
        latLngList.add(new LatLng(flightReAreaInfo.getB4().getX(), flightReAreaInfo.getB4().getY()));
        latLngList.add(new LatLng(flightReAreaInfo.getB1().getX(), flightReAreaInfo.getB1().getY()));
        polygonOptions.points(latLngList);
        polygonOptions.stroke(new Stroke(width, colorLine)).fillColor(colorFill).zIndex((int) flightReAreaInfo.getR());
        baiMap.addOverlay(polygonOptions);
    }

    @Override
    public int getMarkersSize() {
        return markers.size();
    }

    /**
     * @param lat        目标点纬度
     * @param lon        目标点经度
     * @param startLat   线的起始点纬度
     * @param startLon   线的起始点经度
     * @param pointResId 图标id
     */
    @Override
    public void addMarker(double lat, double lon, double startLat, double startLon, int pointResId) {
        LatLng latLng = new LatLng(lat, lon);
        markers.add((Marker) baiMap.addOverlay(new MarkerOptions()
                .position(latLng).icon(BitmapDescriptorFactory.fromResource(pointResId))));
        // drawPolyline
        if (markers.size() > 1) {
            polylines.add(drawPath(markers.get(markers.size() - 2).getPosition(), latLng));
        } else {
            polylines.add(drawPath(new LatLng(startLat, startLon), latLng));
        }
    }

    /**
     * 绘制航线
     */
    @Override
    public void addPolyline(double lat, double lon, double flyLat, double flyLon) {
        // Adds a dashed leg from the aircraft to the target without adding a marker, so
        // getMarkersSize doesn't change.
        polylines.add(drawPath(new LatLng(flyLat, flyLon), new LatLng(lat, lon)));
    }

    @Override
    public void mapDrawLine(FlySafe.Area area, int width, int colorLine, int colorFill, boolean needCoordinateConverter) {
        PolygonOptions polygonOptions = new PolygonOptions();
        List<FlySafe.Coordinate> coordinateList = area.getPointsList();
        List<LatLng> latLngList = new ArrayList<>();
        for (FlySafe.Coordinate coordinate : coordinateList) {
            double latLon[];
            // Each vertex is converted only when needCoordinateConverter is set. An area with no
            // points returns before any overlay is added, so an empty polygon is never drawn.
            if (needCoordinateConverter) {
                latLon = CoordinateConverter(coordinate.getLatitude(), coordinate.getLongitude());
            } else {
                latLon = new double[]{coordinate.getLatitude(), coordinate.getLongitude()};
            }
            latLngList.add(new LatLng(latLon[0], latLon[1]));
        }
        if (latLngList.size() == 0) {
            return;
        }
        polygonOptions.points(latLngList);
        polygonOptions.stroke(new Stroke(width, colorLine)).fillColor(colorFill);
        baiMap.addOverlay(polygonOptions);
    }

    @Override
    public void mapDrawCircle(FlySafe.Area area, int width, int colorLine, int colorFill, boolean needCoordinateConverter) {
        double latLon[];
        if (needCoordinateConverter) {
            latLon = CoordinateConverter(area.getLatitude(), area.getLongitude());
        } else {
            latLon = new double[]{area.getLatitude(), area.getLongitude()};
        }
        // The radius is truncated to int, so an area radius of 499.9 is drawn as 499.
        CircleOptions options = new CircleOptions().center(new LatLng(latLon[0], latLon[1]))
                .radius((int) area.getRadius()).fillColor(colorFill).stroke(new Stroke(width, colorLine));
        baiMap.addOverlay(options);
    }

    @Override
    public void mapDrawLine(JSONArray points, int width, int colorLine, int colorFill) {
        PolygonOptions polygonOptions = new PolygonOptions();
        List<LatLng> latLngList = new ArrayList<>();
        LatLng latLng;
        for (int i = 0; i < points.length(); i++) {
            try {
                // An entry that isn't a JSON object throws, is logged and is skipped. A missing
                // latitude or longitude gives NaN from optDouble, and that vertex is still added.
                JSONObject jsonObject = points.getJSONObject(i);
                double latitude = jsonObject.optDouble("latitude");
                double longitude = jsonObject.optDouble("longitude");
                latLng = new LatLng(latitude, longitude);
                latLngList.add(latLng);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If every entry was skipped, nothing is drawn.
        if (latLngList.size() == 0) {
            return;
        }
        polygonOptions.points(latLngList);
        polygonOptions.stroke(new Stroke(width, colorLine)).fillColor(colorFill);
        baiMap.addOverlay(polygonOptions);
    }
     
    @Override
    public void mapDrawCircle(JSONObject point, int width, int colorLine, int colorFill) {
        // Reads the keys latitude, longitude and Radius, the last with a capital R. A missing
        // Radius gives 0 through optInt.
        CircleOptions options = new CircleOptions().center(new LatLng(point.optDouble("latitude"),
                point.optDouble("longitude"))).radius(point.optInt("Radius")).fillColor(colorFill)
                .stroke(new Stroke(width, colorLine));
        baiMap.addOverlay(options);
    }

    @Override
    public View getMapView() {
        // Null until initMap has run.
        return baiduMapView;
    }
}
