/*
 * Covers the flight-screen map and no-fly check, replaying recorded GPX tracks, and the lost-drone
 * screen. Tests place the drone and phone through AppHost.drone's telemetry and a simulated
 * location fix. Maps are read through centre(), which returns the target of the MapView inside a
 * card. Coordinates within China are compared after gps84_To_Gcj02 conversion, while a track
 * abroad is compared raw. tearDown restores the drone's position and FlySafeHelper's zone state
 * because both outlive a test.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.hy.five.helper.FlySafeHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.center.CenterActivity;
import com.hy.five.ui.center.recorder.FlyRecorderPlayActivity;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.GPSUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Jobs 11, 12, 26 (replay) and 27: the flight-screen map and no-fly zones, replaying a record, finding a lost drone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class MapsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // Consent is given up front so the screens open without stopping at it.
        AppHost.consentGiven();
    }

    /** Puts back the stand-in's starting drone position and the app's no-fly state for later tests of the run. */
    @After
    public void tearDown() {
        AppHost.drone.updateTelemetry(t -> {
            // At 1e7 per degree, these values are 22.5431 N and 113.95 E.
            t.setAirplaneLat(225431000);
            t.setAirplaneLon(1139500000);
        });
        FlySafeHelper.getInstance().setShowNotFlyZones(null);
        FlySafeHelper.getInstance().setNearbyNotFlyZones(new ArrayList<>());
        FlySafeHelper.getInstance().setInNotFlyZones(false);
    }

    private static LatLng centre(ViewGroup card) {
        // The MapView is the card's first child, and the map status target is the point the map is
        // centred on.
        return ((MapView) card.getChildAt(0)).getMap().getMapStatus().target;
    }

    /** Jobs 11 and 12: the drone reported inside the zone data's no-fly polygon gets the no-fly flag; find-drone centres the map on it. */
    @Test
    public void droneInNoFlyZoneIsFlaggedAndFound() throws Exception {
        // the zone database as LaunchActivity loads it: the asset's zone set and the local iFlySafe.json
        File system = new File(DevMountUtil.getInstance(app).getSystemPath());
        system.mkdirs();
        // REPLACE_EXISTING lets a rerun overwrite the copy left by an earlier run.
        Files.copy(new File("src/main/assets/iFlySafe.json").toPath(), new File(system, "iFlySafe.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        FlySafeHelper.getInstance().setShowNotFlyZones(null);
        FlySafeHelper.getInstance().setZoneSet("src/main/assets/flySafe-1.6.4/CN.pb");
        // phone and drone inside CN.pb's no-fly polygon 22.62..22.66 N, 113.79..113.83 E
        AppHost.drone.updateTelemetry(t -> {
            t.setGpsReady(1);
            // At 1e7 per degree, these values put the drone at 22.64 N, 113.81 E, inside the
            // polygon named above.
            t.setAirplaneLat(226400000);
            t.setAirplaneLon(1138100000);
        });
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<HeadActivity> home = DroneLinkTest.connectedHome();
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(22.63);
        phone.setLongitude(113.80);
        phone.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(phone);
        Activity flight = DroneLinkTest.flightScreen(home).get();

        // This polls for up to five seconds, 100 ms apart, until the control data sent to the
        // drone carries the no-fly flag.
        for (int wait = 0; wait < 50 && AppHost.drone.getControl().getNoFlyZone() != 1; wait++) AppHost.settle(100);
        assertEquals(1, AppHost.drone.getControl().getNoFlyZone());

        flight.findViewById(R.id.search_plane_img).performClick();
        // The expected centre is the drone's position converted by gps84_To_Gcj02, so the assert
        // holds only if find-drone centres on the converted point.
        double[] drone = GPSUtil.gps84_To_Gcj02(22.64, 113.81);
        LatLng centre = centre(flight.findViewById(R.id.map_cardview));
        assertEquals(drone[0], centre.latitude, 1e-6);
        assertEquals(drone[1], centre.longitude, 1e-6);
    }

    /** Job 26: a record's GPX track plays on the replay map and its values fill the panel. */
    @Test
    public void recordTrackReplaysOnTheMap() throws Exception {
        File gpx = new File(app.getFilesDir(), "record/2024-05-01-10-00-00/track.gpx");
        gpx.getParentFile().mkdirs();
        // The two waypoints are one second apart, and only the second carries height 12.5 and
        // GpsNum 11. After the 1.5 s settle the panel must show that second, last point.
        Files.write(gpx.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx appname=\"five\">"
                + "<wpt lat=\"22.5400\" lon=\"113.9300\"><time>2024-05-01 10:00:00</time><level>5.0</level><GpsNum>9</GpsNum></wpt>"
                + "<wpt lat=\"22.5410\" lon=\"113.9310\"><time>2024-05-01 10:00:01</time><level>12.5</level><GpsNum>11</GpsNum>"
                + "<FlyMode>2</FlyMode></wpt></gpx>").getBytes(StandardCharsets.UTF_8));
        Activity replay = AppHost.start(new Intent(app, FlyRecorderPlayActivity.class).putExtra("path", gpx.getAbsolutePath()));
        AppHost.settle(1500);

        assertEquals("12.5m", ((TextView) replay.findViewById(R.id.height_value_tv)).getText().toString());
        assertEquals("11", ((TextView) replay.findViewById(R.id.gps_tv)).getText().toString());
        double[] last = GPSUtil.gps84_To_Gcj02(22.5410, 113.9310);
        LatLng centre = centre(replay.findViewById(R.id.map_cardview));
        assertEquals(last[0], centre.latitude, 1e-6);
        assertEquals(last[1], centre.longitude, 1e-6);
        // speed, play and the progress bar show whole with the map on the first view; a finger reaches speed and play
        for (int id : new int[]{R.id.progress, R.id.map_cardview, R.id.multiple_iv, R.id.play_iv}) assertTrue(whole(replay, id));
        DroneLinkTest.press(replay, R.id.multiple_iv);
        // One press on the speed control turns it to x2.
        assertEquals("x2", ((TextView) replay.findViewById(R.id.multiple_iv)).getText().toString());
        DroneLinkTest.press(replay, R.id.play_iv);
        assertTrue(replay.findViewById(R.id.play_iv).isSelected()); // the finished replay plays again
    }

    private static boolean whole(Activity activity, int id) {
        View view = activity.findViewById(id);
        Rect seen = new Rect();
        // This is true only when part of the view is visible and the visible rectangle is as large
        // as the view, meaning it is not clipped at all.
        return view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    /** Job 26: a track flown abroad replays on the map the phone can show, at the drone's own coordinates. */
    @Test
    public void recordTrackAbroadReplaysOnTheMap() throws Exception {
        File gpx = new File(app.getFilesDir(), "record/2024-06-01-10-00-00/track.gpx");
        gpx.getParentFile().mkdirs();
        StringBuilder track = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx appname=\"five\">");
        for (int i = 1; i <= 6; i++) { // six seconds north-east from Paris, one metre higher each
            // For i from 1 to 6, the waypoints run from 48.851, 2.351 to 48.856, 2.356, with
            // heights 1.0 to 6.0. A height of 6.0m therefore marks the sixth point.
            track.append(String.format("<wpt lat=\"48.85%d\" lon=\"2.35%d\"><time>2024-06-01 10:00:0%d</time><level>%d.0</level></wpt>", i, i, i, i));
        }
        Files.write(gpx.toPath(), track.append("</gpx>").toString().getBytes(StandardCharsets.UTF_8));
        Activity replay = AppHost.start(new Intent(app, FlyRecorderPlayActivity.class).putExtra("path", gpx.getAbsolutePath()));
        TextView height = replay.findViewById(R.id.height_value_tv);
        DroneLinkTest.await(() -> "6.0m".contentEquals(height.getText()), 10000); // the last point played
        LatLng centre = centre(replay.findViewById(R.id.map_cardview));
        // The centre must equal the raw last point to within 1e-9, meaning no conversion was
        // applied to it.
        assertEquals(48.856, centre.latitude, 1e-9);
        assertEquals(2.356, centre.longitude, 1e-9);
    }

    /** Job 27: the lost-drone screen, from the personal centre, shows the stored position and navigates there with a map app. */
    @Test
    public void lostDroneScreenShowsStoredPositionAndNavigates() throws Exception {
        SettingHelper settings = SettingHelper.getInstance(app);
        // 22.5 and 113.875 are exact in binary float, so after the stored floats are read back as
        // doubles they still match within 1e-9.
        settings.setFlyLat(22.5f);
        settings.setFlyLon(113.875f);
        Activity centre = AppHost.start(new Intent(app, CenterActivity.class));
        centre.findViewById(R.id.recover_plane_tv).performClick();
        Activity recover = AppHost.start(AppHost.nextStarted(centre));

        // The label is built from the last_position string with "N/A" as its first argument and
        // the two stored floats.
        assertEquals(app.getString(R.string.last_position, "N/A", 22.5f, 113.875f),
                ((TextView) recover.findViewById(R.id.search_position_tv)).getText().toString());
        LatLng shown = centre(recover.findViewById(R.id.card_view));
        assertEquals(22.5, shown.latitude, 1e-9);
        assertEquals(113.875, shown.longitude, 1e-9);

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Registering a package under this name makes the phone appear to have the map app, so
        // find_by_map starts a navigation intent instead of doing something else.
        shadowOf(app.getPackageManager()).installPackage(baidu);
        recover.findViewById(R.id.find_by_map).performClick();
        AppHost.settle(200);
        Intent navigation = shadowOf(recover).getNextStartedActivity();
        // The intent's URI must use the map app's direction scheme, with the stored position and
        // walking mode.
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("baidumap://map/direction?")
                && navigation.getDataString().contains("latlng:22.5,113.875&mode=walking"));
    }
}
