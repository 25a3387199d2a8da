/*
 * Drives each GPS mode from the flight screen's menu and checks the frames and control flags that
 * AppHost.drone receives. flightScreen sets the drone flying or grounded and waits until the app
 * agrees. pressAndConfirm opens the menu, presses a control and confirms the dialog. sent polls
 * the received frames, and frame builds the expected bytes with their XOR checksum. The helpers
 * are static so that GpsFollowTest can reuse them, and flight holds the last flight screen for
 * both classes' tearDown.
 */
package com.hy.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.stub.DroneStandIn;
import com.hy.five.ui.main.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.ZZFlyControlInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 13: the GPS modes from the flight screen's menu, as frames and flags the drone stand-in receives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // labels take their text's real width, as the controls beside the menu's entries do on a device
public class GpsModesTest {

    /**
     * Set by flightScreen and paused after each test in both this class and GpsFollowTest. It
     * stays null until a flight screen has been opened.
     */
    static ActivityController<MainActivity> flight;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // Emptied so that sent() only sees frames produced by the current test.
        AppHost.drone.getFrames(DroneStandIn.FLY_PORT).clear();
    }

    @After
    public void tearDown() {
        if (flight != null) flight.pause();
        // an orbit left measuring would bring its radius dialog up on the next flight screen
        DroneLinkTest.module().gpsCircle(0, -1, -1, false); // as the radius dialog's cancel ends it
        AppHost.drone.setSetting("orbitStatus", 0);
        // Earlier tests leave the drone flying or in fly mode 4, so both values go back to zero
        // before the next test.
        AppHost.drone.updateTelemetry(t -> {
            t.setFlying(0);
            t.setFlyMode(0);
        });
    }

    /** The flight screen from the connected home screen's "test fly", the drone flying or on the ground. */
    static Activity flightScreen(boolean flying) {
        SettingHelper.getInstance(RuntimeEnvironment.getApplication()).setFlyCount(3); // rampage and flip are offered from the third flight on
        // The telemetry must change before the screen opens. The await then holds until the app's
        // own in-flight check matches, because mode controls accept or refuse depending on that
        // check.
        AppHost.drone.updateTelemetry(t -> t.setFlying(flying ? 1 : 0));
        flight = DroneLinkTest.flightScreen();
        DroneLinkTest.await(() -> DroneLinkTest.module().checkInFly() == flying, 5000);
        return flight.get();
    }

    /** Opens the menu, presses the mode's control through the window where a finger finds it, and confirms its dialog. */
    static UniversalDialog pressAndConfirm(Activity main, int control) {
        // The menu is opened by a click and given 100 ms to lay out. press() can then find the
        // mode's control at its place in the window.
        main.findViewById(R.id.menu_iv).performClick();
        AppHost.settle(100);
        DroneLinkTest.press(main, control);
        UniversalDialog dialog = AccountTest.dialog(main);
        dialog.getViewForID(R.id.submit_tv).performClick();
        // The dialog is returned so that a caller can tell it apart from a dialog that replaces it
        // later, as the orbit test does.
        return dialog;
    }

    /** The last frame the drone received on 19798 that starts with head, waiting up to five seconds. */
    static byte[] sent(int... head) {
        // This list keeps growing while the app sends, so each pass of the loop rescans it.
        List<byte[]> frames = AppHost.drone.getFrames(DroneStandIn.FLY_PORT);
        // Each pass scans every frame and then asserts the deadline has not passed, then settles
        // 50 ms and tries again. A test therefore fails with "no frame sent" after about five
        // seconds without a match.
        for (long end = System.currentTimeMillis() + 5000; ; AppHost.settle(50)) {
            // The scan runs from the end so the newest matching frame wins. A frame shorter than
            // the head is skipped, and bytes are compared unsigned so that a head byte such as
            // 0xFF can match.
            for (int i = frames.size() - 1; i >= 0; i--) {
                byte[] f = frames.get(i);
                boolean match = f.length >= head.length;
                for (int j = 0; match && j < head.length; j++) match = (f[j] & 0xFF) == head[j];
                if (match) return f;
            }
            assertTrue("no frame sent", System.currentTimeMillis() < end);
        }
    }

    /** 0x68, cmd, n, payload and the XOR of cmd..payload. */
    static byte[] frame(int... b) {
        // The array is one longer than the given bytes, and its last slot starts at zero, which
        // makes it the XOR accumulator.
        byte[] f = new byte[b.length + 1];
        for (int i = 0; i < b.length; i++) {
            f[i] = (byte) b[i];
            // The first byte is left out of the checksum. For example, frame(0x68, 0x13, 1, 1)
            // gives 68 13 01 01 13, because 0x13 ^ 1 ^ 1 = 0x13.
            if (i > 0) f[b.length] ^= f[i];
        }
        return f;
    }

    @Test
    public void orbitTakesTheFlownRadiusThenCircles() {
        AppHost.drone.setSetting("orbitRadius", 200); // 20 m flown out while the drone measures
        Activity main = flightScreen(true);
        UniversalDialog centre = pressAndConfirm(main, R.id.circle_img);
        // Confirming the orbit centre sends command 0x13 with the one-byte payload 1.
        assertArrayEquals(frame(0x68, 0x13, 1, 1), sent(0x68, 0x13, 1, 1));
        // the drone measuring (status 1) reports the radius flown out; in range, the radius dialog's submit is enabled
        DroneLinkTest.await(() -> AccountTest.dialog(main) != centre
                && AccountTest.dialog(main).getViewForID(R.id.submit_tv).isEnabled(), 5000);
        AccountTest.dialog(main).getViewForID(R.id.submit_tv).performClick();
        // Submitting the radius sends the same command with payload 2.
        assertArrayEquals(frame(0x68, 0x13, 1, 2), sent(0x68, 0x13, 1, 2));
        // the drone ready (status 2): the same dialog asks the direction; right is clockwise (-1)
        UniversalDialog direction = AccountTest.dialog(main);
        // The direction choice appears in the same dialog only after the drone reports status 2,
        // so the test waits for submit_layout before pressing.
        DroneLinkTest.await(() -> direction.getViewForID(R.id.submit_layout).isShown(), 5000);
        direction.getViewForID(R.id.submit2_tv).performClick();
        // In the expected frame, mode 3 is followed by -1 written as the byte 0xFF and then four
        // zero bytes.
        assertArrayEquals(frame(0x68, 0x11, 6, 3, 0xFF, 0, 0, 0, 0), sent(0x68, 0x11, 6, 3));
    }

    @Test
    public void farFlyStartsAfterTheCountdownWithTheChosenPreset() {
        Activity main = flightScreen(true);
        main.findViewById(R.id.menu_iv).performClick();
        main.findViewById(R.id.iv_go_way).performClick();
        // The 300 ms settle lets the far-fly dialog appear before the test reaches for its preset.
        AppHost.settle(300);
        AccountTest.dialog(main).getViewForID(R.id.far_tv).performClick();
        AccountTest.dialog(main).getViewForID(R.id.submit_tv).performClick();
        // The 3.5 s wait covers the countdown, because the mode frame is only sent after it ends.
        AppHost.settle(3500);
        assertArrayEquals(frame(0x68, 0x11, 6, 4, 50, 0, 50, 0, 29), sent(0x68, 0x11, 6, 4));
    }

    /** Opens the menu by its button, checks that it lies over no word outside it and the loading mark over no word, and closes it. */
    static void menuCoversNoWord(Activity main) {
        // The same button both opens and closes the menu, which is why it is pressed again at the
        // end.
        DroneLinkTest.press(main, R.id.menu_iv);
        View menu = main.findViewById(R.id.menu_layout), loading = main.findViewById(R.id.loading_iv);
        assertTrue(menu.isShown());
        List<TextView> words = new ArrayList<>();
        collectWords(main.getWindow().getDecorView(), words);
        for (TextView word : words) {
            String text = word.getText().toString();
            // Words inside the menu naturally lie over it, so only words outside it are checked
            // against the menu. Every word is checked against the loading mark.
            if (!isWithin(word, menu)) assertFalse(text, VoiceVrTest.overlap(word, menu));
            assertFalse(text, VoiceVrTest.overlap(word, loading));
        }
        DroneLinkTest.press(main, R.id.menu_iv);
    }

    private static void collectWords(View view, List<TextView> words) {
        // isShown() is false when the view or any ancestor is hidden, so the whole hidden subtree
        // is skipped.
        if (!view.isShown()) return;
        // Only text views that have been laid out and hold text are collected.
        if (view instanceof TextView && view.getWidth() > 0 && ((TextView) view).length() > 0) words.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWords(((ViewGroup) view).getChildAt(i), words);
    }

    private static boolean isWithin(View view, View group) {
        // This walks up from the view itself until the parent is no longer a View, which happens
        // at the window root. It returns true as soon as group is reached, so the view counts as
        // within itself.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == group) return true;
        return false;
    }

    @Test
    public void rampageStartsInFlight() {
        Activity main = flightScreen(true);
        menuCoversNoWord(main); // rampage and flip make the menu its longest
        pressAndConfirm(main, R.id.iv_rampage);
        // Rampage is mode 8, and all five parameter bytes are zero.
        assertArrayEquals(frame(0x68, 0x11, 6, 8, 0, 0, 0, 0, 0), sent(0x68, 0x11, 6, 8));
    }

    @Test
    public void flipModeIsSetOnTheGround() {
        pressAndConfirm(flightScreen(false), R.id.iv_flip_fly);
        // Flip is mode 7, also with zero parameters.
        assertArrayEquals(frame(0x68, 0x11, 6, 7, 0, 0, 0, 0, 0), sent(0x68, 0x11, 6, 7));
    }

    /** Cruise pads: throttle up two steps, roll right one; start sends them, stop centres the sticks. */
    @Test
    public void cruiseControlSendsThePadsOffsets() {
        Activity main = flightScreen(true);
        // Two taps on the left pad's top arrow and one on the right pad's right arrow set the
        // offsets before cruise starts.
        main.findViewById(R.id.open_left_top_img).performClick();
        main.findViewById(R.id.open_left_top_img).performClick();
        main.findViewById(R.id.open_right_right_img).performClick();
        main.findViewById(R.id.open_cruise_control_tv).performClick();
        ZZFlyControlInfo c = AppHost.drone.getControl();
        // Control updates reach the drone asynchronously, so the test waits for throttle to rise
        // before reading all four axes.
        DroneLinkTest.await(() -> c.getThro() > 0, 5000);
        // The axes are read while cruise runs, because the second press on the same control stops
        // it and centres them.
        int thro = c.getThro(), roll = c.getRoll(), pitch = c.getPitch(), yaw = c.getYaw();
        main.findViewById(R.id.open_cruise_control_tv).performClick();
        DroneLinkTest.await(() -> c.getThro() == 0, 5000);
        assertTrue(thro > 0 && roll > 0 && pitch == 0 && yaw == 0);
        // The OR of the four axes is zero only if every axis is zero.
        assertEquals(0, c.getThro() | c.getRoll() | c.getPitch() | c.getYaw());
    }

    /** Far fly, rampage and orbit refuse on the ground, flip in the air; a press while a mode runs stops it. */
    @Test
    public void modeControlsRefuseOnTheWrongSideOfTakeOffOrStopTheRunningMode() {
        Activity main = flightScreen(false);
        // Grounded, each of these three controls must show the open_fail toast and open no dialog.
        for (int control : new int[]{R.id.iv_go_way, R.id.iv_rampage, R.id.circle_img}) {
            main.findViewById(control).performClick();
            AppHost.settle(100);
            assertEquals(main.getString(R.string.open_fail), ShadowToast.getTextOfLatestToast());
            assertNull(AccountTest.dialog(main));
        }
        AppHost.drone.updateTelemetry(t -> t.setFlying(1));
        DroneLinkTest.await(() -> DroneLinkTest.module().checkInFly(), 5000);
        // Once the app agrees the drone is flying, flip refuses with infly_cant_set.
        main.findViewById(R.id.iv_flip_fly).performClick();
        AppHost.settle(100);
        assertEquals(main.getString(R.string.infly_cant_set), ShadowToast.getTextOfLatestToast());
        AppHost.drone.updateTelemetry(t -> t.setFlyMode(4)); // far fly running
        DroneLinkTest.await(() -> DroneLinkTest.module().getFlyMode() == 4, 5000);
        // With fly mode 4 reported, pressing far fly sets the stop flag in the control data and
        // opens no dialog.
        main.findViewById(R.id.iv_go_way).performClick();
        DroneLinkTest.await(() -> AppHost.drone.getControl().getStopAct() == 1, 3000);
        assertNull(AccountTest.dialog(main));
    }
}
