/*
 * Drives the calibration screens opened from the flight screen's settings, plus the portrait
 * wizard that goes from level to compass, under Robolectric in landscape. Most tests open the
 * flight screen, press a settings entry, check where the started Intent points, and build that
 * activity from it. Success or failure is then awaited on the screen's result text and on the
 * control and telemetry state of AppHost.drone. AppHost.drone is static and shared, so tearDown
 * pauses the flight screen and clears the flying flag one test sets.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hy.five.ui.calibrate.CalibrationMagPortActivity;
import com.hy.five.ui.calibrate.CalibrationPortActivity;
import com.hy.five.ui.calibrate.ControllerCalibrateActivity;
import com.hy.five.ui.calibrate.MainLevelCalibrateActivity;
import com.hy.five.ui.calibrate.MainServoCalibrateActivity;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.ui.main.view.MainPortActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 31: calibrations started from the flight screen's settings and the level -> compass wizard, answered by the drone stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class CalibrationTest {
    /**
     * Kept so tearDown can pause it; it stays null in the portrait test, which never opens the
     * flight screen.
     */
    private ActivityController<MainActivity> flight;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @After
    public void tearDown() {
        if (flight != null) flight.pause();
        AppHost.drone.updateTelemetry(t -> t.setFlying(0));
    }

    /** The flight screen as the home screen's "test fly" opens it, connected to the drone stand-in. */
    static ActivityController<MainActivity> openFlightScreen() {
        ActivityController<MainActivity> flight = DroneLinkTest.flightScreen();
        // A 1 s settle so the screen's startup work has run before anything is pressed.
        AppHost.settle(1000);
        return flight;
    }

    /** Opens the flight screen's settings and presses a calibration entry. */
    private Intent pressSetting(int entry) throws Exception {
        flight = openFlightScreen();
        flight.get().findViewById(R.id.setting_img).performClick();
        flight.get().findViewById(entry).performClick();
        // Null when the entry starts nothing, as noCalibrationInFlight expects while flying.
        return AppHost.nextStarted(flight.get());
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Fails if the entry opened some other screen; setup then takes the activity through
        // create, start and resume.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void compassCalibrationRunsBothStagesOnTheDrone() throws Exception {
        Activity compass = open(pressSetting(R.id.compass_tv), ControllerCalibrateActivity.class);
        TextView step = compass.findViewById(R.id.step_progress_tv);
        // The step text switching to place_the_aircraft_v marks the second stage starting on the
        // drone.
        DroneLinkTest.await(() -> compass.getString(R.string.place_the_aircraft_v).contentEquals(step.getText()), 5000);
        View success = compass.findViewById(R.id.result_success_tv);
        DroneLinkTest.await(() -> success.getVisibility() == View.VISIBLE, 8000);
    }

    @Test
    public void levelCalibrationCompletesAfterConfirming() throws Exception {
        Activity level = open(pressSetting(R.id.icu_tv), MainLevelCalibrateActivity.class);
        level.findViewById(R.id.submit_tv).performClick();
        AppHost.settle(300);
        // The confirmation is a plain Dialog, found as the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv).performClick();
        TextView result = level.findViewById(R.id.result_title);
        DroneLinkTest.await(() -> level.getString(R.string.calibration_successful).contentEquals(result.getText()), 8000);
    }

    @Test
    public void servoZeroIsSentAfterTheSecondStep() throws Exception {
        Activity servo = open(pressSetting(R.id.servo_zero_tv), MainServoCalibrateActivity.class);
        servo.findViewById(R.id.submit_tv).performClick(); // shows the light, then asks
        servo.findViewById(R.id.submit_tv).performClick();
        AppHost.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv).performClick();
        // The servo zero command must reach the drone before the result text is checked.
        DroneLinkTest.await(() -> AppHost.drone.getControl().getSetServoZero() == 1, 3000);
        TextView result = servo.findViewById(R.id.result_title);
        DroneLinkTest.await(() -> servo.getString(R.string.calibration_successful).contentEquals(result.getText()), 5000);
    }

    /** A failure the drone reports within the 3 s after the command stays on the result page. */
    @Test
    public void servoFailureReportedByTheDroneStays() throws Exception {
        Activity servo = open(pressSetting(R.id.servo_zero_tv), MainServoCalibrateActivity.class);
        servo.findViewById(R.id.submit_tv).performClick();
        servo.findViewById(R.id.submit_tv).performClick();
        AppHost.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv).performClick();
        DroneLinkTest.await(() -> AppHost.drone.getControl().getSetServoZero() == 1, 3000);
        // Set after the command so the failure falls within the 3 s before the success is posted.
        AppHost.drone.updateTelemetry(t -> t.setCalibErrorFlag(1));
        try {
            TextView result = servo.findViewById(R.id.result_title);
            DroneLinkTest.await(() -> servo.getString(R.string.calibration_failed).contentEquals(result.getText()), 2000);
            AppHost.settle(3500); // past the success calibrate() posts 3 s after the command
            assertEquals(servo.getString(R.string.calibration_failed), result.getText().toString());
        } finally {
            // Cleared in finally so later tests on the shared drone see no calibration error.
            AppHost.drone.updateTelemetry(t -> t.setCalibErrorFlag(0));
        }
    }

    @Test
    public void noCalibrationInFlight() throws Exception {
        AppHost.drone.updateTelemetry(t -> t.setFlying(1));
        // While flying, the entry starts no screen and shows the infly toast instead.
        assertNull(pressSetting(R.id.compass_tv));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.infly_cant_calibreate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void portraitWizardOpensThePortraitCompassPage() throws Exception {
        // The portrait flag lives on the application object, so it is set back in finally.
        HyApplication.getInstance().setPortrait(true);
        try {
            Activity level = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CalibrationPortActivity.class));
            level.findViewById(R.id.next_tv).performClick();
            Activity mag = open(shadowOf(level).getNextStartedActivity(), CalibrationMagPortActivity.class);
            mag.findViewById(R.id.read_fly_tv).performClick();
            assertEquals(MainPortActivity.class.getName(), shadowOf(mag).getNextStartedActivity().getComponent().getClassName());
        } finally {
            HyApplication.getInstance().setPortrait(false);
        }
    }
}
