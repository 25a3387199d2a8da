/*
 * Implements the map backend on the Google Maps Android SDK. initMap creates a MapView and
 * requests the map asynchronously; once onMapReady stores the GoogleMap, the drawing calls add
 * markers, circles, polylines and polygons to it. The refresh calls keep one takeoff marker, one
 * phone marker with a circle around it, and one rotating drone marker, creating each on first use
 * and only moving it afterwards. Recorded path markers and segments live in two lists so clearPath
 * can remove just them, while clearMap also wipes every overlay. Map taps, marker taps and camera
 * moves go to the OnMapStatusInterface given to initMap.
 */
package com.hy.five.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.hy.five.FlySafe;
import com.hy.five.map.model.FlightReAreaInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMapModule extends MapModule implements OnMapReadyCallback {

    private final String TAG = "GMapModule";
    private final boolean debug = false;

    /**
     * Stays null until onMapReady runs; methods that do not check for null need the map to be
     * ready first.
     */
    protected GoogleMap googlemap;
    protected  MapView mGoogleMapView;
    /**
     * Fetched in setMap, so setMapHasMove only works after the map is ready.
     */
    protected UiSettings googleMapSet;
    OnMapStatusInterface onMapStatusInterface;
    /**
     * Single markers that are created on the first refresh and moved afterwards; clearMap nulls
     * them so the next refresh re-adds them.
     */
    private Marker flyMarker, takeOffMarker, pMarker;
    private Circle circle;

    /**
     * Path markers from addMarker, in the order they were added; addMarker links each new one to
     * the previous entry.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Every segment drawn by addMarker and addPolyline, kept so clearPath can remove them without
     * touching other overlays.
     */
    private List<Polyline> polylines = new ArrayList();

    /**
     * remoteResId is the icon for the phone marker and homeResId is the icon for the takeoff
     * marker.
     */
    public GMapModule(Context context, int remoteResId, int homeResId) {
        this.context = context;
        this.remoteResId = remoteResId;
        this.homeResId = homeResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        // The view exists only after initMap, so lifecycle calls made before that do nothing, and
        // exceptions from the view are printed instead of being thrown to the caller.
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // 清除圖層
        clearMap();

        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onSaveInstanceState(outState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void clearPath() {
        // Removes only the recorded path; the phone, takeoff and drone markers stay on the map.
        for (Marker p : markers)
            p.remove();
        markers.clear();

        for (Polyline p : polylines)
            p.remove();
        polylines.clear();
    }
    public void clearMap() {
        clearPath();

        if (googlemap != null) {
            // GoogleMap.clear removes every overlay, so the cached marker references are dropped
            // and the refresh methods will recreate them.
            googlemap.clear();
            flyMarker = null;
            takeOffMarker = null;
        }
        // The circle was already removed by googlemap.clear; nulling it makes refreshPhoneLatLng
        // add a new one.
        if (circle != null)
            circle = null;
        pMarker = null;
    }

    @Override
    public void refreshPhoneLatLng(double takeOff_lat, double takeOff_lng, double phone_lat, double phone_lng, int gpsNumber) {
        if (googlemap != null) {
            // The takeoff point is only drawn when one of its values is above 1; for example (0,
            // 0), the unset value, removes any existing home marker.
            if (takeOff_lat > 1 || takeOff_lng > 1) {
                LatLng takeOff_latLng = new LatLng(takeOff_lat, takeOff_lng);
                if (takeOffMarker == null) {
                    takeOffMarker = googlemap.addMarker(new MarkerOptions().position(takeOff_latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), homeResId))));
                } else {
                    takeOffMarker.setPosition(takeOff_latLng);
                }
            } else {
                if (takeOffMarker != null) {
                    takeOffMarker.remove();
                    takeOffMarker = null;
                }
            }

            // Subclasses can set updatePhoneLocation to false to hide the phone marker and circle
            // entirely.
            if (updatePhoneLocation) {
                LatLng phone_latLng = new LatLng(phone_lat, phone_lng);
                if (pMarker == null) {
                    pMarker = googlemap.addMarker(new MarkerOptions().position(phone_latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), remoteResId))));
                } else {
                    pMarker.setPosition(phone_latLng);
                }

                if (circle == null) {
                    // gpsNumber is used directly as the circle radius in meters; for example 15
                    // draws a 15 m translucent ring around the phone.
                    circle = googlemap.addCircle(new CircleOptions()
                            .center(phone_latLng)
                            .radius(gpsNumber)
                            .fillColor(Color.argb(50, 236, 236, 236))
                            .strokeColor(Color.argb(50, 40, 40, 40))
                            .strokeWidth(15));
                } else {
                    circle.setCenter(phone_latLng);
                    circle.setRadius(gpsNumber);
                }
            }
        }
    }

    @Override
    public void refreshFlyLatLng(double fly_lat, double fly_lng, float angle, boolean setCenter) {
        if (googlemap != null) {
            LatLng fly_latLng = new LatLng(fly_lat, fly_lng);
            if (flyMarker == null) {
                // The drone icon is anchored at its centre, so setRotation below turns it around
                // the actual position instead of its bottom edge.
                flyMarker = googlemap.addMarker(new MarkerOptions().position(fly_latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), DRONE_RES_ID))));
                flyMarker.setAnchor(0.5f, 0.5f);
            } else {
                flyMarker.setPosition(fly_latLng);
            }

            flyMarker.setRotation(angle);

            // The camera moves without animation and keeps the current zoom.
            if (setCenter)
                setMapConter(fly_lat, fly_lng);
        }
    }

    @Override
    public double[] CoordinateConverter(double lat, double lng) {
        double[] real_latlng = new double[2];
        real_latlng[0] = lat;
        real_latlng[1] = lng;

        return real_latlng;
    }

    @Override
    public View initMap(OnMapStatusInterface onMapStatusInterface) {
        this.onMapStatusInterface = onMapStatusInterface;
        mGoogleMapView = new MapView(context);
        // Passing null starts the view with no saved state; the GoogleMap itself arrives later
        // through onMapReady, so the returned view is blank at first.
        mGoogleMapView.onCreate(null);
        mGoogleMapView.getMapAsync(this);
        return mGoogleMapView;
    }

    /**
     * Runs once from onMapReady: it starts the camera at (0, 0) at zoom 19, turns off the compass
     * and connects the three listeners to the owner's callbacks.
     */
    private void setMap() {
        //	google Map set Center latlng
        googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 19f));

        // Type of google map
        googlemap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        //	google map UI set
        googleMapSet = googlemap.getUiSettings();
        googleMapSet.setCompassEnabled(false);
        googlemap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                onMapStatusInterface.OnMapClick(latLng.latitude, latLng.longitude);
            }
        });
        // Marker taps are reported like map taps at the marker position; returning true stops the
        // SDK's own handling, such as the info window and camera move.
        googlemap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                onMapStatusInterface.OnMapClick(marker.getPosition().latitude, marker.getPosition().longitude);
                return true;
            }
        });
        googlemap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                onMapStatusInterface.onCameraChange();
            }
        });

    }

    /**
     * Converts a coordinate to pixel coordinates within the map view using the current camera
     * projection; the map must be ready.
     */
    public Point getFlyLatlng(double lat, double lng) {
        LatLng fly_latLng = new LatLng(lat, lng);
        return googlemap.getProjection().toScreenLocation(fly_latLng);
    }

    /**
     * function to draw path onto google map
     **/
    protected Polyline drawPath(LatLng src, LatLng dest) {
        // Draws a two-point blue segment 20 pixels wide and returns it so callers can keep it for
        // later removal.
        return googlemap.addPolyline(
                new PolylineOptions().add(src).add(dest) // add source and destination
                        .width(20) // line width
                        .color(Color.argb(200, 21, 168, 252))
        ); // Google maps blue color
    }

    @Override
    public void setMapHasMove(boolean hasMove) {
        // Rotation and tilt are always turned off; only panning follows hasMove. The map must be
        // ready because googleMapSet is set in setMap.
        googleMapSet.setRotateGesturesEnabled(false);
        googleMapSet.setTiltGesturesEnabled(false);
        googleMapSet.setScrollGesturesEnabled(hasMove);
    }

    public void setGoHome(boolean flag) {
    }

    public void setMapConter(double lat, double lng) {
        LatLng center = new LatLng(lat, lng);
        if (googlemap != null)
            googlemap.moveCamera(CameraUpdateFactory.newLatLng(center));
    }

    /**
     * Reads the zoom from the live camera, so it needs the map to be ready.
     */
    public float getZoom() {
        return googlemap.getCameraPosition().zoom;
    }

    public void setZoom(double lat, double lng, float number) {
        LatLng latLng = new LatLng(lat, lng);
        googlemap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, number));
    }

    public void onChangeMapMode(int number) {
        // number is passed straight to GoogleMap.setMapType, so it must be one of the GoogleMap
        // MAP_TYPE constants.
        googlemap.setMapType(number);
    }

    public void drawLine(FlightReAreaInfo area_data, int STROKE_WIDTH, int COLOR_STROKE, int COLOR_FILL) {
        // Each point's X is used as latitude and Y as longitude. Vertices go C1, A1, A2, C2, B2,
        // B3, then optionally C3, A3, A4, C4, then B4, B1, which gives 8 or 12 corners.
        PolygonOptions mPolyOptions = new PolygonOptions();
        mPolyOptions.add(new LatLng(area_data.getC1().getX(), area_data.getC1().getY()),
                new LatLng(area_data.getA1().getX(), area_data.getA1().getY()),
                new LatLng(area_data.getA2().getX(), area_data.getA2().getY()),
                new LatLng(area_data.getC2().getX(), area_data.getC2().getY()));
        mPolyOptions.add(new LatLng(area_data.getB2().getX(), area_data.getB2().getY()),
                new LatLng(area_data.getB3().getX(), area_data.getB3().getY()));
        // A3's Y equal to -1 marks the second group of four vertices as absent, so they are
        // skipped and the polygon goes straight from B3 to B4.
        if (area_data.getA3().getY() != -1F) {
            mPolyOptions.add(new LatLng(area_data.getC3().getX(), area_data.getC3().getY()),
                    new LatLng(area_data.getA3().getX(), area_data.getA3().getY()),
                    new LatLng(area_data.getA4().getX(), area_data.getA4().getY()),
                    new LatLng(area_data.getC4().getX(), area_data.getC4().getY()));
        }
        mPolyOptions.add(new LatLng(area_data.getB4().getX(), area_data.getB4().getY()),
                new LatLng(area_data.getB1().getX(), area_data.getB1().getY()));

        // getR sets the z-index, so areas with a larger value are drawn on top of areas with a
        // smaller one.
        mPolyOptions.strokeWidth(STROKE_WIDTH)
                .strokeColor(COLOR_STROKE)
                .fillColor(COLOR_FILL)
                .zIndex((float) area_data.getR());
        googlemap.addPolygon(mPolyOptions);
    }

    @Override
    public int getMarkersSize() {
        return markers.size();
    }

    @Override
    public void addMarker(double lat, double lng, double lastLat, double lastLng, int resId) {
        LatLng pos = new LatLng(lat, lng);
        // The icon bitmap is decoded from resId on every call.
        markers.add(googlemap.addMarker(new MarkerOptions().position(pos)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId)))));
        // After the first marker, each new one is joined to the previous marker's position and
        // lastLat/lastLng are ignored. Example: A then B draws (lastLat, lastLng) to A, then A to
        // B.
        if(markers.size()>1){
            polylines.add(drawPath(markers.get(markers.size() - 2).getPosition(), pos));
        }else
            polylines.add(drawPath(new LatLng(lastLat, lastLng), pos));
    }

    @Override
    public void addPolyline(double lat, double lng, double lastLat, double lastLng) {
        // Draws a segment without a marker; it is still kept in polylines, so clearPath removes
        // it.
        polylines.add(drawPath(new LatLng(lastLat, lastLng), new LatLng(lat, lng)));
    }

    @Override
    public void mapDrawLine(FlySafe.Area area, final int STROKE_WIDTH, final int COLOR_STROKE, final int COLOR_FILL, final boolean isFlyArea) {
        final PolygonOptions options = new PolygonOptions();
        List<FlySafe.Coordinate> list = area.getPointsList();

        // An area with no points draws nothing.
        if (list.size() == 0) //如果资料无效，直接return
            return;
        for (FlySafe.Coordinate coordinate : list)
            options.add(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));

        options.strokeWidth(STROKE_WIDTH)
                .strokeColor(COLOR_STROKE)
                .fillColor(COLOR_FILL);

        // The polygon is added through the MapView's message queue, so it is drawn on the UI
        // thread even when this is called from another thread. googlemap is read when the runnable
        // runs, and initMap must already have created the view.
        getMapView().post(new Runnable() {
            @Override
            public void run() {
                googlemap.addPolygon(options);
            }
        });
    }

    @Override
    public void mapDrawCircle(final FlySafe.Area area, final int STROKE_WIDTH, final int COLOR_STROKE, final int COLOR_FILL, boolean isFlyArea) {
        // Posted to the MapView for the same reason as the polygon above; the radius is in meters.
        getMapView().post(new Runnable() {
            @Override
            public void run() {
                googlemap.addCircle(new CircleOptions()
                        .center(new LatLng(area.getLatitude(), area.getLongitude()))
                        .radius(area.getRadius())
                        .fillColor(COLOR_FILL)
                        .strokeColor(COLOR_STROKE)
                        .strokeWidth(STROKE_WIDTH));
            }
        });
    }

    @Override
    public void mapDrawLine(JSONArray array, int STROKE_WIDTH, int COLOR_STROKE, int COLOR_FILL) {
        PolygonOptions options = new PolygonOptions();

        for (int i = 0; i < array.length(); i++) {
            try {
                // An entry that is not a JSON object is printed and skipped, and the polygon is
                // built from the remaining points.
                JSONObject obj = array.getJSONObject(i);
                options.add(new LatLng(obj.optDouble("latitude"), obj.optDouble("longitude")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        options.strokeWidth(STROKE_WIDTH)
                .strokeColor(COLOR_STROKE)
                .fillColor(COLOR_FILL);
        googlemap.addPolygon(options);
    }

    @Override
    public void mapDrawCircle(JSONObject obj, int STROKE_WIDTH, int COLOR_STROKE, int COLOR_FILL) {
        // The center is read from "latitude" and "longitude", and the radius in meters from
        // "Radius", which becomes 0 when the key is missing; the map must be ready.
        googlemap.addCircle(new CircleOptions()
                .center(new LatLng(obj.optDouble("latitude"), obj.optDouble("longitude")))
                .radius(obj.optInt("Radius"))
                .fillColor(COLOR_FILL)
                .strokeColor(COLOR_STROKE)
                .strokeWidth(STROKE_WIDTH));
    }

    @Override
    public View getMapView() {
        return mGoogleMapView;
    }

    @Override
    public void onMapReady(GoogleMap googlemap) {
        // setMap must run before the owner is told the map is ready, because the owner's
        // onMapReady may call setMapHasMove, which uses googleMapSet.
        this.googlemap = googlemap;
        setMap();
        onMapStatusInterface.onMapReady();
    }
}
