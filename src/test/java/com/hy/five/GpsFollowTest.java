/*
 * Checks follow-me from the flight screen. Location permission is granted, AppHost.drone is put in
 * control mode 2, and a phone fix is simulated before follow is pressed and confirmed. The app
 * must then send the 0x11 frame for mode 6, followed by a 0x03 frame that carries the fix. The
 * class borrows GpsModesTest's static helpers and its shared flight controller, and its tearDown
 * pauses that controller just as GpsModesTest's does.
 */
package com.hy.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.hy.five.stub.DroneStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

/**
 * Job 13, follow-me: the phone's fix goes to the drone in 0x03 frames once follow is confirmed.
 * A class of its own: the location service registers once per process, with the first home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class GpsFollowTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // Clearing the fly port's frames matters because sent() returns the newest matching frame,
        // and a frame left by an earlier test could otherwise satisfy it.
        AppHost.drone.getFrames(DroneStandIn.FLY_PORT).clear();
    }

    @After
    public void tearDown() {
        if (GpsModesTest.flight != null) GpsModesTest.flight.pause();
    }

    @Test
    public void followMeSendsThePhonePosition() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost.drone.updateTelemetry(t -> t.setCtrlMode(2)); // the drone in GPS mode
        Activity main = GpsModesTest.flightScreen(false);
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(22.5431);
        phone.setLongitude(113.95);
        phone.setAccuracy(5);
        phone.setTime(System.currentTimeMillis());
        // The fix is fed to the location manager before follow is pressed, so a phone position
        // already exists when follow is confirmed.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(phone);
        GpsModesTest.pressAndConfirm(main, R.id.menu_follow_img);
        // The expected frame's checksum is 0x11 ^ 1 ^ 6 = 0x16.
        assertArrayEquals(GpsModesTest.frame(0x68, 0x11, 1, 6), GpsModesTest.sent(0x68, 0x11, 1, 6));
        // longitude and latitude big-endian, accuracy, the no-fly byte
        ByteBuffer follow = ByteBuffer.wrap(GpsModesTest.sent(0x68, 3, 11));
        // For example, 113.95 × 1e7 = 1139500000, which still fits in an int after the cast drops
        // the fraction.
        assertEquals((int) (113.95 * 1e7), follow.getInt(3));
        assertEquals((int) (22.5431 * 1e7), follow.getInt(7));
        assertEquals(5, follow.get(11));
        assertEquals(0, follow.get(13));
    }
}
