package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hy.five.fragment.UniversalDialog;
import com.hy.five.model.CameraInfo;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.ui.main.view.MainActivity;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Jobs 15 (VR head tracking) and 16 (voice control), on the flight screen reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the voice tips take their words' real width
public class VoiceVrTest {

    private ActivityController<MainActivity> flight;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @After
    public void leaveFlightScreen() {
        if (flight != null) flight.pause().stop().destroy(); // ends voice control
    }

    /** The flight screen with voice control switched on (the presenter's voice command; no control calls it). */
    private MainPresenter voiceOn() throws Exception {
        flight = DroneLinkTest.flightScreen();
        AppHost.settle(1500);
        Field field = MainActivity.class.getDeclaredField("mainPresenter");
        field.setAccessible(true);
        MainPresenter presenter = (MainPresenter) field.get(flight.get());
        presenter.onClickVoiceCmd();
        return presenter;
    }

    private static int altitude() {
        int[] altitude = new int[1];
        AppHost.drone.updateTelemetry(t -> altitude[0] = t.getAltitude());
        return altitude[0];
    }

    @Test
    public void spokenWordsFlyTheDrone() throws Exception {
        MainPresenter presenter = voiceOn();
        View tips = flight.get().findViewById(R.id.voice_tips_layout);
        SpeechRecognizer.hear("Hover"); // not in the grammar: no action, listening goes on
        SpeechRecognizer.hear("Takeoff");
        DroneLinkTest.await(() -> altitude() == 12, 10000);
        assertTrue(tips.isShown());
        for (int id : new int[]{R.id.ptz_layout, R.id.scale_layout, R.id.steer_left_view, R.id.map_layout})
            assertFalse(overlap(tips, flight.get().findViewById(id)));
        SpeechRecognizer.hear("Forward"); // the right stick pushed fully forward for 500 ms
        DroneLinkTest.await(() -> AppHost.drone.getControl().getPitch() == 450, 3000);
        DroneLinkTest.await(() -> AppHost.drone.getControl().getPitch() == 0, 3000);
        SpeechRecognizer.hear("Land");
        DroneLinkTest.await(() -> altitude() == 0, 10000);
        presenter.onClickVoiceCmd(); // voice off: a word is no longer heard, and the tips close for good
        SpeechRecognizer.hear("Takeoff");
        AppHost.settle(1500);
        assertEquals(0, altitude());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // past the auto-close countdown's start
        assertFalse(tips.isShown());
    }

    static boolean overlap(View a, View b) {
        int[] at = new int[2], bt = new int[2];
        a.getLocationInWindow(at);
        b.getLocationInWindow(bt);
        return Rect.intersects(new Rect(at[0], at[1], at[0] + a.getWidth(), at[1] + a.getHeight()),
                new Rect(bt[0], bt[1], bt[0] + b.getWidth(), bt[1] + b.getHeight()));
    }

    @Test
    public void vrModeSendsHeadTrackingFrames() throws Exception {
        String platform = DroneLinkTest.addPlatformFlag(CameraInfo.VR_CONTROL);
        try {
            MainPresenter presenter = voiceOn();
            DroneLinkTest.await(presenter::isPreviewing, 10000); // started by the first decoded picture (job 6)
            SpeechRecognizer.hear("VR");
            AppHost.settle(500);
            confirm(); // yes to the VR dialog
            List<byte[]> frames = AppHost.drone.getFrames(19798);
            frames.clear();
            SensorManager sensors = (SensorManager) flight.get().getSystemService(Context.SENSOR_SERVICE);
            turn(sensors, 0, 30); // facing ahead, lying flat
            DroneLinkTest.await(() -> last(frames, 0xc1) != null && last(frames, 0xc1)[3] == -90 && last(frames, 0xc1)[4] == 0, 5000);
            assertNotNull(last(frames, 0xc5)); // VR mode opened
            turn(sensors, 30, 0); // head turned a quarter round
            DroneLinkTest.await(() -> last(frames, 0xc1)[4] == 90, 5000);
            flight.pause().resume(); // leaving the screen asks, on the way back, to close VR mode
            confirm();
            DroneLinkTest.await(() -> last(frames, 0xc6) != null, 5000);
            AppHost.settle(500); // the right panel and its gimbal bar come back
            assertTrue(flight.get().findViewById(R.id.ptz_layout).isShown());
            assertFalse(overlap(flight.get().findViewById(R.id.ptz_layout), flight.get().findViewById(R.id.back_img)));
        } finally {
            AppHost.drone.setSetting("platform", platform);
        }
    }

    private static void turn(SensorManager sensors, float x, float y) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[]{x, y, -40}).build());
    }

    /** Presses submit on the dialog that has one; back on the screen, the flights-left tip may show too. */
    private void confirm() {
        View[] submit = new View[1];
        DroneLinkTest.await(() -> {
            for (Fragment f : flight.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof UniversalDialog && ((UniversalDialog) f).getViewForID(R.id.submit_tv) != null) {
                    submit[0] = ((UniversalDialog) f).getViewForID(R.id.submit_tv);
                }
            }
            return submit[0] != null;
        }, 5000);
        submit[0].performClick();
    }

    /** The last VR frame (0xf0: 0xc5 open, 0xc1 head position, 0xc6 close) the drone received, or null. */
    private static byte[] last(List<byte[]> frames, int type) {
        for (int i = frames.size() - 1; i >= 0; i--) {
            byte[] f = frames.get(i);
            if (f.length == 16 && f[0] == (byte) 0xf0 && f[1] == (byte) type) return f;
        }
        return null;
    }
}
