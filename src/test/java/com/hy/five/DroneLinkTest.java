package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hy.five.fly.module.FlyControlModule;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.stub.DroneStandIn;
import com.hy.five.stub.RemoteControllerStandIn;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.util.OnClickUtil;
import com.hy.five.view.BandChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.ZZFlyReceiveInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Jobs 2-4: the home screen over the Wi-Fi link to the drone stand-in, and over the USB remote controller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land", shadows = UsbLink.class)
public class DroneLinkTest {

    @Before
    public void setUp() throws Exception {
        // Every helper below reads AppHost.drone, so each test runs AppHost.prepare before it
        // starts.
        AppHost.prepare();
    }

    /** The flight screen as the connected home screen's "test fly" opens it, the drone not activated. */
    static ActivityController<MainActivity> flightScreen() {
        // The home screen it opens is left paused under the returned flight screen, not destroyed.
        return flightScreen(connectedHome());
    }

    /** The same from a home screen already open; returns once the flights-left tip has shown and closed. */
    static ActivityController<MainActivity> flightScreen(ActivityController<HeadActivity> home) {
        testFly(home.get());
        // The press only records the intent that the home screen started, so the flight screen is
        // built by hand from that intent.
        Intent next = AppHost.nextStarted(home.get());
        // The home screen is paused before the flight screen is set up, in the order a real switch
        // between activities would follow.
        home.pause();
        ActivityController<MainActivity> flight = Robolectric.buildActivity(MainActivity.class, next).setup();
        String tip = flight.get().getString(R.string.activate_tips2, trialFlights()); // the drone stand-in's trial flights
        // shown for two seconds of the looper's clock, which the screen's frames may pass between two looks
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.getOwnerActivity() == flight.get()
                && d.findViewById(R.id.tv1) != null && tip.contentEquals(((TextView) d.findViewById(R.id.tv1)).getText())), 10000);
        // The tip must also be gone, so that the caller's first touch is not taken by the dialog.
        await(() -> AccountTest.dialog(flight.get()) == null, 5000);
        return flight;
    }

    /**
     * Presses the home screen's "test fly" once it shows the connected drone and the app's click
     * latch (OnClickUtil, also taken by the home screen's handling of the drone's version reply)
     * lets a press through.
     */
    static void testFly(Activity head) {
        awaitConnected(head);
        assertTrue(head.findViewById(R.id.test_fly_tv).isShown());
        // Polls until at least 500 ms of wall clock have passed since the latch's stored time, so
        // the latch does not swallow the click.
        await(() -> System.currentTimeMillis() - lastClick() >= 500, 5000);
        head.findViewById(R.id.test_fly_tv).performClick();
    }

    private static long lastClick() {
        try {
            // The field is static, so getLong(null) reads it; if the field is renamed, the failure
            // surfaces as an AssertionError that fails the test.
            Field last = OnClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            return last.getLong(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The home screen as the launch screen opens it, once it shows the drone connected. */
    static ActivityController<HeadActivity> connectedHome() {
        // Consent must be in place before building, because setup() runs onCreate through onResume
        // in one call.
        AppHost.consentGiven();
        ActivityController<HeadActivity> home = Robolectric.buildActivity(HeadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeadActivity.class)).setup();
        awaitConnected(home.get());
        return home;
    }

    static void awaitConnected(Activity head) {
        // Connected means the start-fly label reads head_start_flying; the link itself is never
        // checked directly.
        String connected = head.getString(R.string.head_start_flying);
        TextView startFly = head.findViewById(R.id.start_fly);
        await(() -> connected.contentEquals(startFly.getText()), 10000);
    }

    static void await(BooleanSupplier done, long millis) {
        // The deadline is wall-clock time, so a slow machine gets fewer looks but the same amount
        // of time.
        long end = System.currentTimeMillis() + millis;
        // A condition that is already true returns at once, without settling; with millis 0, the
        // first false look fails.
        while (!done.getAsBoolean()) {
            // On timeout this throws an AssertionError with the message "timed out", not an
            // exception.
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppHost.settle(50);
        }
    }

    /** A finger's press at the control's centre, through the window. */
    static void press(Activity screen, int control) {
        // Unlike performClick, this goes through the window's touch dispatch, so a dialog or
        // overlay lying over the control gets the touch instead.
        press(screen, screen.findViewById(control));
    }

    static void press(Activity screen, View view) {
        int[] at = new int[2];
        // Window coordinates put the touch at the centre: a view at (100, 40) that is 200 by 60
        // gets its touch at (200, 70).
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        // Both events share down time t; the 300 ms settle lets the click handlers run before the
        // caller looks.
        AppHost.settle(300);
    }

    /** The channel chart on the settings' image page, opened as a finger opens it, once the drone's survey is on it. */
    static BandChartView channelChart(Activity main) {
        // The settings button, then its image entry, is the path a finger takes to the page.
        main.findViewById(R.id.setting_img).performClick();
        main.findViewById(R.id.setting_image_siv).performClick();
        BandChartView chart = main.findViewById(R.id.band_chart_view);
        // Both a laid-out width and a received channel list are needed, since the chart can exist
        // before either is there.
        await(() -> chart.getWidth() > 0 && chart.getChannelList() != null, 15000); // the survey from /tmp/acschan.conf
        return chart;
    }

    /** Sets a capability flag in the drone stand-in's platform setting; returns the setting before. */
    static String addPlatformFlag(int flag) {
        String platform = (String) AppHost.drone.getSetting("platform");
        // The platform setting is split on dashes; the third field is read as an integer bit set.
        String[] fields = platform.split("-");
        // OR keeps the bits already set: "a-b-4" with flag 2 becomes "a-b-6", and a flag that is
        // already set leaves the value unchanged. With fewer than three fields, or a non-number,
        // this throws.
        fields[2] = String.valueOf(Integer.parseInt(fields[2]) | flag);
        AppHost.drone.setSetting("platform", String.join("-", fields));
        // The old string is returned so the caller can restore it in a finally block.
        return platform;
    }

    static FlyControlModule module() {
        // This is the app-wide singleton, so values set on it in one test remain for the next.
        return FlyControlModuleManager.getInstance().getFlyControlModule();
    }

    /** The trial flights the drone stand-in has left. */
    static int trialFlights() {
        // A lambda cannot assign a local variable, so a one-element array carries the count out;
        // it is read after updateTelemetry returns.
        int[] left = new int[1];
        AppHost.drone.updateTelemetry(t -> left[0] = t.getAllowFlightNums());
        return left[0];
    }

    /** Back from the background (which closes the TCP link) the home screen shows the drone's reply. */
    @Test
    public void homeScreenShowsTheConnectedDrone() throws Exception {
        ActivityController<HeadActivity> home = connectedHome();
        // Waits for the first SYS_PARAM_GET to be answered, so the new firmware can only arrive in
        // a later reply.
        AppHost.settle(1000); // its SYS_PARAM_GET answered
        AppHost.drone.setSetting("FirmWare", "1.0.9");
        // A full stop is needed, not only a pause, since the test is about the path back from the
        // background.
        home.pause().stop();
        home.start().resume();
        Activity head = home.get();
        // The stored firmware version becomes "1.0.9" only from a request sent after the resume.
        await(() -> "1.0.9".equals(SettingHelper.getInstance(head).getFWVersion()), 5000);
        awaitConnected(head);
        assertEquals(head.getString(R.string.head_tips_1), ((TextView) head.findViewById(R.id.title_tv)).getText().toString());
        // the drone config reply and the 0x17 base info frames reached the app
        await(() -> module().getSN().startsWith("StandIn"), 5000);
    }

    /**
     * On trial each take-off spends a flight, which the flight screen's tip tells once it is opened
     * again; with none left a take-off leaves the drone on the ground.
     */
    @Test
    public void trialFlightsCountDownAndNoneLeftKeepsTheDroneDown() throws Exception {
        // The starting count is saved so the finally block can restore it.
        int left = trialFlights();
        // One flight left lets a single take-off spend the last one.
        AppHost.drone.updateTelemetry(t -> t.setAllowFlightNums(1)); // the last one
        try {
            ActivityController<HeadActivity> home = connectedHome();
            ActivityController<MainActivity> flight = flightScreen(home);
            // Confirming the up control takes off, and confirming the back control lands; the
            // flight counts as spent once landed.
            FlightRecordsTest.confirm(flight.get(), R.id.h_up_layout);
            await(() -> module().checkInFly(), 5000);
            FlightRecordsTest.confirm(flight.get(), R.id.h_back_layout);
            await(() -> !module().checkInFly(), 10000);
            assertEquals(0, trialFlights());
            // Leaves the flight screen the way the user would, then returns to the still-open home
            // screen.
            flight.get().findViewById(R.id.back_img).performClick();
            flight.pause().stop().destroy();
            home.resume();
            flight = flightScreen(home); // its tip tells no flight left
            FlightRecordsTest.confirm(flight.get(), R.id.h_up_layout);
            // The take-off command still reaches the drone, yet after a further second the drone
            // is not flying.
            await(() -> AppHost.drone.getControl().getAutoTakeoff() == 1, 5000);
            AppHost.settle(1000);
            assertFalse(module().checkInFly());
            assertEquals(0, module().getAllowFlightNum());
            flight.pause();
        } finally {
            // The first take-off spent one flight, so the saved count minus one is put back; 5 at
            // the start becomes 4.
            AppHost.drone.updateTelemetry(t -> t.setAllowFlightNums(left - 1)); // the rest, for this class's other take-offs
        }
    }

    @Test
    public void telemetryWithABadCheckIsDropped() throws Exception {
        connectedHome();
        // Telemetry is first seen to work: 57 must arrive before bad frames are sent.
        AppHost.drone.updateTelemetry(t -> t.setBattSoc(57));
        await(() -> module().getBat() == 57, 3000);
        ZZFlyReceiveInfo bad = new ZZFlyReceiveInfo();
        bad.setBattSoc(11);
        long end = System.currentTimeMillis() + 500;
        // For half a second, frames carrying 11 are sent with a settle after each, and the battery
        // must stay at the last good value, 57.
        while (System.currentTimeMillis() < end) {
            AppHost.drone.sendTelemetry(bad, true);
            AppHost.settle(20);
            assertEquals(57, module().getBat());
        }
        // Resets the battery so later tests start from 100.
        AppHost.drone.updateTelemetry(t -> t.setBattSoc(100));
    }

    /**
     * With the remote controller on the USB accessory port, the home screen connects through it,
     * the flight link runs both ways through it, the remote-update button sends it its image, and
     * its lost pairing brings up the "remote not connected" dialog.
     */
    @Test
    public void droneLinksThroughTheUsbRemoteController() throws Exception {
        // The remote is attached before the home screen opens, so the screen finds it at launch.
        RemoteControllerStandIn remote = UsbLink.attach();
        SettingHelper settings = SettingHelper.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<HeadActivity> home = null;
        try {
            home = connectedHome();
            HeadActivity head = home.get();
            // Both the TCP port and the flight port must have carried traffic through the remote,
            // not directly to the drone.
            await(() -> TcpObservable.getInstance(head).isUSBConnect() && !remote.getRelayed(DroneStandIn.TCP_PORT).isEmpty()
                    && !remote.getRelayed(DroneStandIn.FLY_PORT).isEmpty(), 5000);
            // Clearing the stored version means the next check can only pass on a fresh reply
            // through the remote.
            settings.setFWVersion("");
            home.pause().resume(); // back on the home screen it asks the drone again, through the remote controller
            await(() -> AppHost.drone.getSetting("FirmWare").equals(settings.getFWVersion()), 5000);
            AppHost.drone.updateTelemetry(t -> t.setBattSoc(57));
            await(() -> module().getBat() == 57, 5000);
            module().setRoll(900);
            module().notifyFlyCommand();
            await(() -> AppHost.drone.getControl().getRoll() == 450, 3000);

            // A varied pattern makes a lost or reordered chunk fail Arrays.equals; at i = 256 the
            // value is 7937, which becomes byte 1.
            byte[] image = new byte[40000];
            for (int i = 0; i < image.length; i++) {
                image[i] = (byte) (i * 31 + i / 256);
            }
            // The first asset ending in .img gives the file name; get() throws if there is none.
            String remoteImage = Arrays.stream(head.getAssets().list("")).filter(n -> n.endsWith(".img")).findFirst().get();
            Files.write(new File(head.getFilesDir(), remoteImage).toPath(), image); // where the launch screen copies it
            settings.setRemoteUpdateFlag(true);
            // With the update flag set, the fold button sends the file; the remote must end up
            // holding exactly these bytes.
            head.findViewById(R.id.fold_img).performClick();
            await(() -> Arrays.equals(image, remote.getImage()), 10000);

            BooleanSupplier remoteNotConnected = () -> {
                // The dialog is recognised by its fragment tag "fix_type" together with a progress
                // view inside it.
                Fragment dialog = head.getSupportFragmentManager().findFragmentByTag("fix_type");
                return dialog instanceof UniversalDialog && ((UniversalDialog) dialog).getViewForID(R.id.progress) != null;
            };
            // The dialog must be absent before unpairing, so that it is unpairing that brings it
            // up.
            assertFalse(remoteNotConnected.getAsBoolean());
            remote.setPaired(false);
            await(remoteNotConnected, 5000);
        } finally {
            if (home != null) {
                // Pause and stop happen before the detach below.
                home.pause().stop(); // its presenter stops listening before the link goes
            }
            // Detaching and the resets below run even when an assertion fails, so later tests see
            // no remote, no update flag, roll 450 and a full battery.
            UsbLink.detach();
            settings.setRemoteUpdateFlag(false);
            module().setRoll(450);
            AppHost.drone.updateTelemetry(t -> t.setBattSoc(100));
        }
    }
}
