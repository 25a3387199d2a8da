/*
 * Robolectric tests for the flight screen: video preview, the two sticks, take-off, return and
 * emergency stop, home point, fence sliders and lost-signal action. open sets the login state and
 * a 30 m fence on AppHost.drone's base. It then opens the flight screen through the connected home
 * screen and waits until the presenter has taken that fence in, so every test starts from known
 * sliders. Private presenter state is read by reflection through field. Taps go through confirm,
 * stick moves through drag or fingers, and slider moves through the SeekBar overload of drag, and
 * each test then polls what the drone received. leave puts the drone's telemetry back to landed
 * with GPS after every test.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.LocationHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.model.CameraInfo;
import com.hy.five.stub.DroneStandIn;
import com.hy.five.ui.main.presenter.MainPresenter;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.function.IntSupplier;

/** Jobs 6-8: live video, the sticks, take-off/return/stop, home point, fence and lost-signal settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class FlightControlsTest {
    /**
     * Kept so leave can pause the screen. It stays null in a test that never calls open.
     */
    private ActivityController<MainActivity> flight;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @After
    public void leave() {
        // Pausing the screen stops it from sending stick and status frames into the next test.
        if (flight != null) flight.pause();
        // Whatever flight a test started, the next test finds the drone landed, not flying, with a
        // GPS fix.
        AppHost.drone.updateTelemetry(t -> {
            t.setFlying(0);
            t.setFlyStatus(0);
            t.setGpsReady(1);
        });
    }

    /** The flight screen from the connected home screen, once it has handed the drone its fence. */
    private void open(boolean login) throws Exception {
        // The login flag decides whether the fence sliders may be moved. A guest's move is
        // refused, as lostSignalActionWithTheGuestFence checks.
        SettingHelper.getInstance(RuntimeEnvironment.getApplication()).setLogin(login);
        // All three limits are 30 m and the lost action is 0, so a test can tell the drone's own
        // values from the ones the app sends.
        AppHost.drone.getBase().setDistanceLimit(30); // the fence the drone keeps from before
        AppHost.drone.getBase().setAltitudeLimit(30);
        AppHost.drone.getBase().setReturnAltitudeLimit(30);
        AppHost.drone.getBase().setLostAction(0);
        flight = DroneLinkTest.flightScreen();
        main = flight.get();
        Object presenter = field(main, "mainPresenter");
        // The presenter clears initBaseData once it has read the drone's base report. Until then
        // the sliders do not show the 30 m fence.
        DroneLinkTest.await(() -> !(boolean) field(presenter, "initBaseData"), 5000); // the drone's fence taken in
        AppHost.settle(500);
    }

    private static Object field(Object o, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones. A
            // missing name fails the test with an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses the control, then the confirm button of the dialog it opens. */
    private void confirm(int control) {
        main.findViewById(control).performClick();
        AppHost.settle(200);
        // The confirm dialog is taken as the last fragment in the list. A different fragment there
        // would fail the cast.
        lastDialog().getViewForID(R.id.submit_tv).performClick();
        AppHost.settle(100);
    }

    private UniversalDialog lastDialog() {
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        return (UniversalDialog) shown.get(shown.size() - 1);
    }

    /** The drone's H.264 is decoded; its first picture starts the preview at the stream's size, and the pictures fill the preview's buffer. */
    @Test
    public void liveVideoFromTheDroneReachesTheDecoder() throws Exception {
        open(false);
        MainPresenter presenter = (MainPresenter) field(main, "mainPresenter");
        // The preview starts only once the first decoded picture has arrived, which is why the
        // buffer is read after this wait.
        DroneLinkTest.await(presenter::isPreviewing, 10000);
        ByteBuffer picture = presenter.byteBuffer;
        // I420 uses 12 bits a pixel: 1280 × 720 = 921600 luma bytes plus 460800 chroma bytes gives
        // 1382400.
        assertEquals(1280 * 720 * 3 / 2, picture.capacity());
        // the drone's flat grey picture, decoded as I420 and handed on by the app's output thread
        DroneLinkTest.await(() -> picture.get(0) == (byte) 128 && picture.get(picture.capacity() - 1) == (byte) 128, 5000);
    }

    /** A danger reading from the app's obstacle detector pulls the drone back for half a second, then centres the stick. */
    @Test
    public void obstacleBackOffCentresTheStickAfterwards() throws Exception {
        // The returned value is the platform report from before the flag was added. The finally
        // block puts it back even if the test fails.
        String platform = DroneLinkTest.addPlatformFlag(CameraInfo.VISION_AVO_APP_CONTROL);
        try {
            open(false);
            ((MainPresenter) field(main, "mainPresenter")).onNcnnDetectTime(7); // as the native detector reports it
            // The wait for -379 and then the wait for 0 together show both the back-off and the
            // stick being centred afterwards.
            DroneLinkTest.await(() -> AppHost.drone.getControl().getPitch() == -379, 3000);
            DroneLinkTest.await(() -> AppHost.drone.getControl().getPitch() == 0, 3000);
        } finally {
            AppHost.drone.setSetting("platform", platform);
        }
    }

    /**
     * Each stick pressed at its drawn centre through the window, as a finger presses it: held still it
     * sends 0 on both axes, pushed up it sends full, let go 0; pressed again at its rest point, where the
     * release left it, still 0, pushed down minus full. At the slower speed pitch is scaled, throttle is not.
     */
    @Test
    public void sticksReachTheDroneScaled() throws Exception {
        // The speed is set before open so the flight screen starts at the slower speed.
        SettingHelper.getInstance(RuntimeEnvironment.getApplication()).setFastSpeed(false);
        open(false);
        // The stick panel must be visible, or the touches below would reach nothing.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rocker_super_view).getVisibility());
        ZZFlyControlInfo control = AppHost.drone.getControl();
        // The left stick carries throttle and yaw, the right stick pitch and roll. The full values
        // are what the slower speed gives on each axis.
        drag(R.id.steer_left_view, control::getThro, control::getYaw, 450);
        drag(R.id.steer_right_view, control::getPitch, control::getRoll, 336);
    }

    private void drag(int stick, IntSupplier value, IntSupplier across, int full) {
        View view = main.findViewById(stick);
        // The first pass pushes up and the second pushes down. The centre is measured again each
        // time, because the second press starts where the first release left the stick.
        for (int sign : new int[] {1, -1}) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            touch(down, MotionEvent.ACTION_DOWN, x, y);
            // A move to the same point as the press must send 0 on both axes, so a finger that
            // rests on a stick does not move the drone.
            touch(down, MotionEvent.ACTION_MOVE, x, y);
            AppHost.settle(300);
            assertEquals(0, value.getAsInt());
            assertEquals(0, across.getAsInt());
            // Moving by a whole stick height takes the finger beyond the stick's edge, so the axis
            // must reach ±full and no more.
            touch(down, MotionEvent.ACTION_MOVE, x, y - sign * view.getHeight());
            DroneLinkTest.await(() -> value.getAsInt() == sign * full, 5000);
            touch(down, MotionEvent.ACTION_UP, x, y - sign * view.getHeight());
            DroneLinkTest.await(() -> value.getAsInt() == 0, 5000);
        }
    }

    /** Both sticks held pushed up, then the gesture cancelled (as when the system takes it over): both let go and send 0. */
    @Test
    public void cancelledGestureLetsGoOfBothSticks() throws Exception {
        open(false);
        ZZFlyControlInfo control = AppHost.drone.getControl();
        long down = SystemClock.uptimeMillis();
        fingers(down, MotionEvent.ACTION_DOWN, 1, 0);
        // The pointer index is shifted into the action, so this is the second finger (index 1)
        // going down while the first stays on the left stick.
        fingers(down, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 0);
        // Both fingers move up by one stick height, so throttle and pitch both leave 0.
        fingers(down, MotionEvent.ACTION_MOVE, 2, 1);
        DroneLinkTest.await(() -> control.getThro() != 0 && control.getPitch() != 0, 5000);
        // A cancel carries no lift-off point, so the wait below shows that both sticks were reset
        // by the cancel alone.
        fingers(down, MotionEvent.ACTION_CANCEL, 2, 1);
        DroneLinkTest.await(() -> control.getThro() == 0 && control.getPitch() == 0, 5000);
    }

    /** The first count fingers, one on each stick's centre (left, right), pushed up by up stick heights. */
    private void fingers(long down, int action, int count, int up) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[count];
        // Pointer ids match their index: 0 is on the left stick and 1 on the right.
        for (int i = 0; i < count; i++) {
            View stick = main.findViewById(i == 0 ? R.id.steer_left_view : R.id.steer_right_view);
            int[] at = new int[2];
            stick.getLocationInWindow(at);
            (p[i] = new MotionEvent.PointerProperties()).id = i;
            (c[i] = new MotionEvent.PointerCoords()).x = at[0] + stick.getWidth() / 2f;
            c[i].y = at[1] + stick.getHeight() / 2f - up * stick.getHeight();
        }
        // Pressure and size are 0, button and meta state are 0, and the x and y precision are 1,
        // giving a plain finger event with count pointers.
        main.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void touch(long down, int action, float x, float y) {
        // The down time is the same for the whole gesture, as it is for a real finger.
        main.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void takeOffReturnHomeAndStop() throws Exception {
        open(false);
        // Each flight command goes through its confirm dialog. The drone sees the command's flag
        // set only after submit.
        confirm(R.id.h_up_layout);
        DroneLinkTest.await(() -> AppHost.drone.getControl().getAutoTakeoff() == 1, 5000);
        // The fly module must report being in flight before a return home is offered.
        DroneLinkTest.await(() -> DroneLinkTest.module().checkInFly(), 5000);
        confirm(R.id.h_back_layout);
        DroneLinkTest.await(() -> AppHost.drone.getControl().getAutoLand() == 1, 5000);
        confirm(R.id.stop_tv);
        DroneLinkTest.await(() -> AppHost.drone.getControl().getEmergencyStop() == 1, 5000);
        // After the emergency stop the module must leave its flying state.
        DroneLinkTest.await(() -> !DroneLinkTest.module().checkInFly(), 5000);
    }

    /** Home point from the drone's position, then from the phone's fix: 0x12 frames with their XOR. */
    @Test
    public void homePointFromDroneAndPhone() throws Exception {
        open(false);
        // The list is fetched once and searched again after each press, so the test relies on it
        // taking in frames sent later.
        List<byte[]> frames = AppHost.drone.getFrames(DroneStandIn.FLY_PORT);
        confirm(R.id.go_home_reset_by_drone);
        // The drone stores the home point as latitude and longitude times 10^7. The phone fix of
        // 22.5, 113.9 below becomes 225000000,1139000000.
        DroneLinkTest.await(() -> "225431000,1139500000".equals(AppHost.drone.getSetting("home")), 5000);
        // Byte 13 of the latest 0x12 frame tells the source apart: 0 when the drone's position is
        // used, 1 when the phone's fix is used.
        assertEquals(0, homeFrame(frames)[13]);
        LocationHelper.getInstance(main).setLatLon(0, 22.5, 113.9, 5); // the phone's fix, as the location service hands it on
        confirm(R.id.go_home_reset_by_phone);
        DroneLinkTest.await(() -> "225000000,1139000000".equals(AppHost.drone.getSetting("home")), 5000);
        assertEquals(1, homeFrame(frames)[13]);
        DroneLinkTest.await(() -> main.findViewById(R.id.go_home_reset_by_phone).isSelected(), 5000); // as the drone reports it
        // The selection of the phone button must survive a limits frame and the next base report,
        // which the last assert checks.
        confirm(R.id.lost_action_stop_tv); // a limits frame (0x17) leaves the home point as it is
        DroneLinkTest.await(() -> AppHost.drone.getBase().getLostAction() == 1, 5000);
        AppHost.settle(1500); // the next base report
        assertTrue(main.findViewById(R.id.go_home_reset_by_phone).isSelected());
    }

    private static byte[] homeFrame(List<byte[]> frames) {
        // The search runs from the newest frame back and returns the first frame whose type byte
        // at index 1 is 0x12.
        for (int i = frames.size() - 1; ; i--) {
            byte[] f = frames.get(i);
            if (f[1] != 0x12) continue;
            byte xor = 0;
            // Byte 0 is left out of the XOR. Bytes 1 up to the last byte but one must XOR to the
            // last byte: for example, a body of 0x12 and 0x01 must end in 0x13.
            for (int j = 1; j < f.length - 1; j++) xor ^= f[j];
            assertEquals(xor, f[f.length - 1]);
            return f;
        }
    }

    /** A guest's lost-signal choice reaches the drone with the guest fence; a guest's fence slider is refused. */
    @Test
    public void lostSignalActionWithTheGuestFence() throws Exception {
        open(false);
        SeekBar height = main.findViewById(R.id.height_seek_bar);
        // Slider progress counts tens of metres, so the drone's 30 m limit shows as 3.
        DroneLinkTest.await(() -> height.getProgress() == 3, 5000); // the drone's fence on the sliders
        confirm(R.id.lost_action_stop_tv);
        DroneLinkTest.await(() -> AppHost.drone.getBase().getLostAction() == 1, 5000);
        // Sending the lost action keeps the guest fence, so the altitude limit stays at the 30 m
        // the drone had.
        assertEquals(30, AppHost.drone.getBase().getAltitudeLimit());
        drag(height, 50);
        assertEquals(main.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());
        // A refused drag must put the slider back at the drone's value, not leave it at 50.
        assertEquals(3, height.getProgress());
        confirm(R.id.lost_action_gohome_tv);
        DroneLinkTest.await(() -> AppHost.drone.getBase().getLostAction() == 0, 5000);
    }

    /** Logged in: the return height is held at or under the height; above 120 m only after the warning is confirmed. */
    @Test
    public void fenceLimits() throws Exception {
        open(true);
        SeekBar height = main.findViewById(R.id.height_seek_bar);
        // Progress 10 means 100 m, which is within 120 m, so it is sent with no warning.
        drag(height, 10);
        DroneLinkTest.await(() -> AppHost.drone.getBase().getAltitudeLimit() == 100, 5000);
        // A return height of 120 m is above the 100 m height. It is refused with a toast and held
        // at the 100 m height.
        drag(main.findViewById(R.id.gohome_height_seek_bar), 12);
        assertEquals(main.getString(R.string.cant_set_go_home_height), ShadowToast.getTextOfLatestToast());
        DroneLinkTest.await(() -> AppHost.drone.getBase().getReturnAltitudeLimit() == 100, 5000);
        // Progress 15 means 150 m, above 120 m, so the limit stays at 100 m until the warning
        // dialog is confirmed.
        drag(height, 15);
        AppHost.settle(300);
        assertEquals(100, AppHost.drone.getBase().getAltitudeLimit());
        lastDialog().getViewForID(R.id.submit_tv).performClick();
        DroneLinkTest.await(() -> AppHost.drone.getBase().getAltitudeLimit() == 150, 5000);
    }

    private static void drag(SeekBar bar, int progress) {
        // The listener is wrapped around setProgress the way a finger drag calls it. The start and
        // stop calls are what make the screen act on the new value.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        AppHost.settle(100);
    }
}
