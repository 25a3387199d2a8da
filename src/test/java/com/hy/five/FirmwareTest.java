/*
 * Robolectric tests for the firmware update rows of the home screen and for the gimbal update
 * screen. Each home-screen test first writes a random image into the server catalogue folder with
 * publish, which returns the bytes it wrote. It then opens the connected home screen and presses
 * the row and its dialog's upgrade button with pressRow, and waits for the completion panel with
 * awaitDone. Finally it compares what AppHost.drone received, byte for byte, with the published
 * image. tearDown undoes the home screen and any platform change so the next test starts from the
 * same drone report.
 */
package com.hy.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hy.five.constant.Config;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.ui.eptz_update.EptzUpdateActivity;
import com.hy.five.ui.head.view.HeadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/** Job 32: firmware rows of the home screen, offered from the server stand-in's catalogue, sent to the drone stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w800dp-h400dp-land")
public class FirmwareTest {
    /**
     * Set only by pressRow. JUnit makes a new instance for each test, so it stays null in tests
     * that never call pressRow.
     */
    private ActivityController<HeadActivity> home;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @After
    public void tearDown() {
        // Pausing and stopping the screen here keeps one test's home screen from still polling
        // during the next test.
        if (home != null) home.pause().stop();
        // Puts the drone's platform report back, so that a test which replaces it, as the Wi-Fi
        // test does, does not change which rows later tests see.
        AppHost.drone.setSetting("platform", "A6-720P-4718593-2-0-1-1-0001-1-6-1-1-0-0-0-0");
    }

    /** A newer version in the server's catalogue: an image of its own making. */
    private static byte[] publish(String identification, String version, String name, int length) throws Exception {
        // The Random is seeded with the length, so the same length always gives the same bytes.
        // The two marker bytes below are then written over that random content.
        byte[] image = new byte[length];
        new Random(length).nextBytes(image);
        image[0] = 16; // a battery image starts with its header length
        if (length > 412) image[412] = 0; // 'r' there marks a beta flight-controller image
        // The path is built from the identification, the version and the file name, so each
        // published image sits in its own folder of the catalogue.
        File file = new File(AppHost.STAND_INS, "server/firmware/" + identification + "/" + version + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), image);
        return image;
    }

    /** Opens the home screen and presses the update row once it shows, then the dialog's upgrade button. */
    private DialogFragment pressRow(int row) {
        // as in a new process: the module has no drone version yet, so the next reply reaches the new settings
        if (FlyControlModuleManager.getInstance() != null) DroneLinkTest.module().cleanDroneVersion();
        home = DroneLinkTest.connectedHome();
        View layout = home.get().findViewById(row);
        // a catalogue answer that comes before the TCP link is up offers nothing: the screen asks again when it resumes
        for (int tries = 0; tries < 5 && layout.getVisibility() != View.VISIBLE; tries++) {
            AppHost.settle(2100);
            home.pause().resume();
            AppHost.settle(3000);
        }
        // The link must be reported connected before the click, otherwise the dialog has no drone
        // to send to.
        DroneLinkTest.awaitConnected(home.get());
        DroneLinkTest.await(() -> layout.getVisibility() == View.VISIBLE, 5000);
        layout.performClick();
        AppHost.settle(300);
        DialogFragment dialog = null;
        // The last DialogFragment in the manager's list is taken, which is the one the row click
        // just added.
        for (androidx.fragment.app.Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dialog = (DialogFragment) f;
        }
        dialog.getDialog().findViewById(R.id.layout_3_submit_tv).performClick();
        return dialog;
    }

    /** Waits for the dialog's completion panel. */
    private static void awaitDone(DialogFragment dialog) {
        // The panel is looked up once and polled through its visibility. The 20 s limit covers the
        // slowest of the transfers here.
        View done = dialog.getDialog().findViewById(R.id.layout_5);
        DroneLinkTest.await(() -> done.getVisibility() == View.VISIBLE, 20000);
    }

    @Test
    public void flightControllerImageIsSentBlockByBlock() throws Exception {
        // 128 × 20 + 70 = 2630 bytes, so the image does not end on a 128-byte boundary and the
        // last piece sent is a short one.
        byte[] image = publish("0dd951", "1.3.0", "FC_Release_1.3.0.bin", 128 * 20 + 70);
        awaitDone(pressRow(R.id.drone_firmware_update_layout));
        // Only the expected copy is changed, after publishing. The file on disk keeps its original
        // bytes, and the drone must hold the marked ones.
        for (int i = 1024; i < 1032; i++) image[i] = (byte) 0xFF; // the dialog marks these bytes before sending
        assertArrayEquals(image, AppHost.drone.getFlightImage());
        // A flightMode of 0 shows that the update has finished and the drone was taken out of its
        // update mode.
        DroneLinkTest.await(() -> Integer.valueOf(0).equals(AppHost.drone.getSetting("flightMode")), 5000); // switched back out of update mode
    }

    @Test
    public void wifiImageReachesTheFtpFolderThenTheUpdateCommand() throws Exception {
        // This platform report makes the home screen offer the Wi-Fi row. tearDown puts the
        // earlier report back.
        AppHost.drone.setSetting("platform", "A18P-720P-4718593-2-0-1-1-0001-1-6-1-1-0-0-0-0");
        byte[] image = publish("1480ae", "2.0.0", "update_ota.tar", 5000);
        awaitDone(pressRow(R.id.wifi_firmware_update_layout));
        // The drone's FTP folder maps to drone/tmp under AppHost.STAND_INS, so the uploaded file
        // can be read straight from disk.
        assertArrayEquals(image, Files.readAllBytes(new File(AppHost.STAND_INS, "drone/tmp/update_ota.tar").toPath()));
        // The update must be the last command the drone received, so it is sent only after the
        // upload.
        assertEquals(Config.FIRMWARE_UPDATE.ordinal(),
                AppHost.drone.getCommands().get(AppHost.drone.getCommands().size() - 1).getInt("CMD"));
    }

    @Test
    public void gimbalImageGoesOverUdp() throws Exception {
        // the name's first 38 characters: type_hardware_software_...
        byte[] image = publish("6103bc", "1.1.0", "EPTZ_1.0_1.1.0_20260101000000000000000.bin", 512 * 3 + 100);
        awaitDone(pressRow(R.id.ptz_firmware_update_layout));
        assertArrayEquals(image, AppHost.drone.getGimbalImage());
    }

    @Test
    public void batteryImageGoesBlockByBlock() throws Exception {
        byte[] image = publish("e41f8a", "1.3.0", "BAT_1.3.0.bin", 1000);
        awaitDone(pressRow(R.id.bat_firmware_update_layout));
        // publish wrote 16 into byte 0, so the drone must hold everything from byte 1 onward.
        assertArrayEquals(Arrays.copyOfRange(image, 1, image.length), AppHost.drone.getBatteryImage()); // header, then the body
    }

    /** The battery dialog closed once its upgrade began: the steps it no longer hears fail, and no retry runs without it. */
    @Test
    public void batteryDialogClosedDuringUpgradeRetriesNoMore() throws Exception {
        publish("e41f8a", "1.3.0", "BAT_1.3.0.bin", 1000);
        DialogFragment dialog = pressRow(R.id.bat_firmware_update_layout);
        // The dialog is closed right after the upgrade button, while the battery steps are still
        // running.
        dialog.getDialog().findViewById(R.id.layout_3_close_iv).performClick();
        // Four rounds give every unanswered step time to fail and every retry delay time to pass.
        // A retry that still ran would have to reopen or re-add the dialog.
        for (int i = 0; i < 4; i++) {
            AppHost.settle(2000); // a step with no reply gives up after about 1.5 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the dialog's retry delay
        }
        assertFalse(dialog.isAdded());
    }

    @Test
    public void gimbalImagePickedByHandIsSent() throws Exception {
        // The link is brought up through the home screen, which is paused before the gimbal update
        // screen starts, so the update screen is the one in front.
        DroneLinkTest.connectedHome().pause();
        // The name is long enough for the 38-character parse, and the file is written into the
        // app's own files folder.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "EPTZ_1.0_1.2.0_20260101000000000000000.bin");
        byte[] image = new byte[700];
        new Random(7).nextBytes(image);
        Files.write(picked.toPath(), image);
        Activity eptz = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EptzUpdateActivity.class));
        eptz.findViewById(R.id.path_btn).performClick();
        // The picker is never shown. Its started-for-result intent is answered directly with a
        // "paths" list that holds the one file.
        Intent pick = shadowOf(eptz).getNextStartedActivityForResult().intent;
        shadowOf(eptz).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picked.getPath()))));
        eptz.findViewById(R.id.check_update).performClick();
        TextView result = eptz.findViewById(R.id.result_tv);
        // The screen reports success by putting drone_update_tips2 in result_tv. The 20 s limit
        // covers the UDP transfer.
        DroneLinkTest.await(() -> eptz.getString(R.string.drone_update_tips2).contentEquals(result.getText()), 20000);
        assertArrayEquals(image, AppHost.drone.getGimbalImage());
    }

    @Test
    public void gimbalFileWithAShortNameIsReportedInvalid() throws Exception {
        // "EPTZ_1.2.0.bin" is far shorter than the 38 characters the name is read from, so the
        // file must be rejected before anything is sent.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "EPTZ_1.2.0.bin");
        Files.write(picked.toPath(), new byte[700]);
        Activity eptz = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EptzUpdateActivity.class));
        eptz.findViewById(R.id.path_btn).performClick();
        Intent pick = shadowOf(eptz).getNextStartedActivityForResult().intent;
        shadowOf(eptz).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picked.getPath()))));
        eptz.findViewById(R.id.check_update).performClick();
        // The rejection is shown as a toast, which is read after a short settle.
        AppHost.settle(100);
        assertEquals("固件文件无效!", ShadowToast.getTextOfLatestToast());
    }
}
