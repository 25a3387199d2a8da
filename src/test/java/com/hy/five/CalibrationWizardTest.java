/*
 * Runs the landscape level-then-compass wizard. With the linked flight screen open, the level page
 * is started from its own intent. Its button must start the compass page, and the compass page's
 * button must lead back to the flight screen.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.hy.five.ui.calibrate.CalibrationActivity;
import com.hy.five.ui.calibrate.CalibrationMagActivity;
import com.hy.five.ui.main.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 31: the level -> compass wizard against the drone stand-in. A class of its own (so a JVM of
 * its own), as the fly module and its flag pulses outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class CalibrationWizardTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    /** Nothing in the app opens the wizard: it is started by its intent, over the flight screen. */
    @Test
    public void levelWizardGoesOnToTheCompass() throws Exception {
        // Opened first so the wizard runs over a linked flight screen. Its controller is not kept,
        // so nothing pauses it.
        CalibrationTest.openFlightScreen();
        Activity level = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CalibrationActivity.class));
        level.findViewById(R.id.calibrate_btn).performClick();
        Activity mag = CalibrationTest.open(AppHost.nextStarted(level), CalibrationMagActivity.class);
        mag.findViewById(R.id.calibrate_btn).performClick();
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted(mag).getComponent().getClassName());
    }
}
