/*
 * Tests the flight screen's camera controls against AppHost.drone. open() waits for the link and
 * camera info, then notes how many commands the drone has received so far. sent() searches only
 * the commands after that mark, so startup traffic is never matched. Dialog views are found by
 * fragment tag after a short settle, and private presenter state is read by reflection. Tests that
 * change a drone setting restore it in finally, because the drone is shared by later tests.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.hy.five.constant.Config;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.model.MediaItemInfo;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.util.MediaFileUtil;
import com.hy.five.view.BandChartView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;

/** Jobs 9, 10 and 17: photo and video, camera settings and zoom, region, lights, log level and activation. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w800dp-h400dp-land")
public class CameraTest {

    /**
     * Kept so leave() can pause it; it stays null in the activation test, which uses the home
     * screen instead.
     */
    private ActivityController<MainActivity> flight;
    private MainActivity main;
    /**
     * Index of the first command after startup: if startup sent 12 commands, sent() searches from
     * index 12.
     */
    private int mark;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    private void open() {
        flight = DroneLinkTest.flightScreen();
        main = flight.get();
        // Waits up to 10 s for both a connection and camera info, so controls act on a ready link.
        DroneLinkTest.await(() -> presenter().isConnected() && presenter().getCameraInfo() != null, 10000);
        AppHost.settle(1000);
        // Taken after the 1 s settle so commands sent during startup fall before the mark.
        mark = AppHost.drone.getCommands().size();
    }

    @After
    public void leave() {
        if (flight != null) flight.pause();
    }

    private MainPresenter presenter() {
        try {
            // Read fresh on each call, so after a turn of the phone it follows the activity now
            // held in main.
            Field field = MainActivity.class.getDeclaredField("mainPresenter");
            field.setAccessible(true);
            return (MainPresenter) field.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The preview as the decoder's first picture starts it (job 6's path). */
    private void preview() {
        open();
        DroneLinkTest.await(() -> presenter().isPreviewing(), 10000);
    }

    /** The PARAM of the first TCP command of that kind the drone received since the flight screen opened, awaited. */
    private Object sent(Config cmd) {
        Object[] param = new Object[1];
        // The first matching command after the mark wins, so a later repeat of the same command is
        // never returned.
        DroneLinkTest.await(() -> {
            for (JSONObject c : AppHost.drone.getCommands().subList(mark, AppHost.drone.getCommands().size())) {
                // A command's CMD field is compared with the Config constant's ordinal.
                if (c.optInt("CMD") == cmd.ordinal()) {
                    param[0] = c.opt("PARAM");
                    return true;
                }
            }
            return false;
        }, 5000);
        return param[0];
    }

    private View menu(int id) {
        return dialog("CameraMenuFragment", id);
    }

    private View dialog(String tag, int id) {
        AppHost.settle(200);
        // Throws a NullPointerException if no fragment has this tag; the views are found in the
        // DialogFragment's own dialog window.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    @Test
    public void photoIsShotOnTheDroneAndItsHdCopyFetched() throws Exception {
        preview();
        main.findViewById(R.id.camera_set_img).performClick();
        AppHost.settle(300);
        menu(R.id.take_hd_switch_iv).performClick();
        // The HD switch writes its value straight to SettingHelper.
        assertTrue(SettingHelper.getInstance(main).getImageHDTake());
        menu(R.id.close_camera_menu).performClick();
        AppHost.settle(2000); // the photo button takes no click within 2 s of the last
        main.findViewById(R.id.control_img).performClick();
        // The capture command's PARAM must be the integer -1.
        assertEquals(-1, sent(Config.VID_ENC_CAPTURE));
        File hd = new File(AppHost.STAND_INS, "drone/tmp/photo");
        // Passes once any image MediaFileUtil lists for the drone has a file of the same name in
        // the HD photo folder.
        DroneLinkTest.await(() -> {
            for (MediaItemInfo item : MediaFileUtil.getImagesFromVcopter(main)) {
                if (new File(hd, item.getName()).isFile()) return true;
            }
            return false;
        }, 10000);
    }

    /** A gesture shot (the native library's onTakePhoto) counts 1, 2, 3 on the screen, then shoots. */
    @Test
    public void gesturePhotoCountsDownBeforeTheShot() {
        preview();
        main.findViewById(R.id.gesture_photo_img).performClick();
        AppHost.settle(2000);
        presenter().onTakePhoto();
        // After 100 ms the countdown number shows, and it is gone again by the time the capture
        // command has arrived.
        AppHost.settle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.number_tv).getVisibility());
        assertEquals(-1, sent(Config.VID_ENC_CAPTURE));
        assertEquals(View.GONE, main.findViewById(R.id.number_tv).getVisibility());
    }

    @Test
    public void videoSwitchRecordsOnTheDrone() {
        preview();
        // switch_bg selects video, so control_img starts recording and, pressed again, stops it.
        main.findViewById(R.id.switch_bg).performClick();
        main.findViewById(R.id.control_img).performClick();
        DroneLinkTest.await(() -> Integer.valueOf(1).equals(AppHost.drone.getSetting("video_status")), 3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.time_tv).getVisibility());
        // Records for over a second before stopping, while time_tv is shown.
        AppHost.settle(1200);
        main.findViewById(R.id.control_img).performClick();
        DroneLinkTest.await(() -> Integer.valueOf(0).equals(AppHost.drone.getSetting("video_status")), 3000);
        assertEquals(View.GONE, main.findViewById(R.id.time_tv).getVisibility());
    }

    /**
     * The phone-camera wheel's "back, small window" row starts the phone's back camera, whose frames go to
     * the render thread's small window; the drone-camera wheel's second row switches the drone's camera.
     */
    @Test
    public void cameraWheelsSwitchThePhoneAndTheDroneCamera() throws Exception {
        // Camera id 0 gets facing 1 and id 1 gets facing 0, so opening the back camera shows up as
        // id 1.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = 1 - facing; // 0 the front, 1 the back camera
            ShadowCamera.addCameraInfo(facing, info);
        }
        preview();
        main.findViewById(R.id.change_sight_img).performClick(); // the camera selector, as a finger opens it
        AppHost.settle(300);
        View phone = main.findViewById(R.id.phone_camera_wheel);
        tap(phone, phone.getHeight() / 6); // the row above OFF
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Reaches the presenter's private cameraUtil and then its camera, so one frame can be fed
        // by hand.
        Object camera = EffectsTest.field(EffectsTest.field(presenter(), "cameraUtil"), "camera");
        // A single zero-filled frame is enough for the render thread to report camera style 1.
        Shadows.shadowOf((Camera) camera).invokePreviewCallback(new byte[1280 * 720 * 3 / 2]);
        assertEquals(1, main.getMainGLARThread().getCameraStyle());
        View drone = main.findViewById(R.id.camera_wheel);
        // The lower sixth of the drone wheel hits its second row.
        tap(drone, drone.getHeight() * 5 / 6);
        try {
            assertEquals("{\"csi_num\":1}", sent(Config.PERSPECTIVE).toString());
        } finally {
            // Restored so later tests start on camera 0.
            AppHost.drone.setSetting("cur_csi", 0);
        }
    }

    private static void tap(View wheel, float y) {
        // A down and an up at the same point make a tap; x is 1 and both timestamps are 0.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
    }

    /** The menu's switch lets the flight screen turn with the phone; the phone turns while the menu shows. */
    @Test
    public void cameraMenuClosesWhenThePhoneTurnsTheFlightScreen() throws Exception {
        open();
        main.findViewById(R.id.camera_set_img).performClick();
        AppHost.settle(300);
        menu(R.id.auto_port_switch_iv).performClick();
        // Adds the portrait qualifier and delivers the new configuration; main is read again,
        // since the activity may have been recreated.
        RuntimeEnvironment.setQualifiers("+port");
        flight.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        main = flight.get();
        AppHost.settle(500);
        // The menu is gone after the turn, and when reopened its auto-port switch is still
        // selected.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CameraMenuFragment"));
        main.findViewById(R.id.camera_set_img).performClick();
        assertTrue(menu(R.id.auto_port_switch_iv).isSelected()); // opened again, the switch kept
    }

    /** The HD notice open while the phone turns the flight screen closes instead of coming back empty. */
    @Test
    public void hdNoticeClosesWhenThePhoneTurnsTheFlightScreen() throws Exception {
        open();
        main.findViewById(R.id.camera_set_img).performClick();
        AppHost.settle(300);
        menu(R.id.auto_port_switch_iv).performClick();
        menu(R.id.take_hd_switch_iv).performClick();
        assertNotNull(dialog("fix_type", R.id.submit_tv)); // the notice shows
        RuntimeEnvironment.setQualifiers("+port");
        flight.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        main = flight.get();
        AppHost.settle(500);
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) { // the new screen may show its own tips
            assertFalse(shown + " came back empty", shown instanceof UniversalDialog && shown.getView() == null);
        }
    }

    @Test
    public void cameraMenuStreamZoomAndCardFormatReachTheDrone() throws Exception {
        open();
        main.findViewById(R.id.camera_set_img).performClick();
        AppHost.settle(300);
        menu(R.id.video_quality_27k_6_tv).performClick();
        // The 27k_6 entry sends csi 0, 2.7K_L and 50 fps.
        assertEquals("{\"csi\":0,\"reso\":\"2.7K_L\",\"fps\":50}", sent(Config.CMD_CAMERA_RESO_FPS_SET).toString());
        AppHost.settle(500); // the stream buttons take no click within 500 ms of the last
        main.findViewById(R.id.steam1080_tv).performClick();
        assertEquals("{\"width\":2048,\"height\":1080,\"fps\":25}", sent(Config.CMD_MAINCAMERA_PIXEL_FPS_SET).toString());
        menu(R.id.countdown_5).performClick();
        assertEquals(5, SettingHelper.getInstance(main).getDelayNum());
        // A file placed in the drone's photo folder beforehand; it disappearing proves the format
        // ran.
        File shot = new File(AppHost.drone.getSdDir(), "photo/old.jpg");
        shot.createNewFile();
        menu(R.id.tf_to_format_tv).performClick();
        dialog("fix_type", R.id.submit_tv).performClick();
        // The format command's PARAM must be 2.
        assertEquals(2, sent(Config.FORMAT));
        DroneLinkTest.await(() -> !shot.exists(), 3000);
        main.findViewById(R.id.camera_scale_add).performClick();
        // camera_scale_add sends pseudo_zoom 2 with zoom_dir 2.
        JSONObject zoom = (JSONObject) sent(Config.CMD_PSEUDO_ZOOM_CONF);
        assertEquals(2, zoom.getInt("pseudo_zoom"));
        assertEquals(2, zoom.getInt("zoom_dir"));
        // held zoom-in button: stepped zoom targets on UDP 19800 until released
        View zoomIn = main.findViewById(R.id.ptz_up);
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DroneLinkTest.await(() -> AppHost.drone.getSetting("zoom_target") instanceof Integer
                && (Integer) AppHost.drone.getSetting("zoom_target") > 100, 3000);
        // Releasing the button stops the stepped zoom targets.
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Region, lights and log level pressed through the window with the developer menu's log panel shown. */
    @Test
    public void regionLogLevelLightsAndChannelReachTheDrone() throws Exception {
        // Set before open() so the log panel is shown when the flight screen is created.
        SettingHelper.getInstance(RuntimeEnvironment.getApplication()).setShowLogLayout(true);
        open();
        // Opens the settings, goes to the image page, picks EU and closes the settings.
        for (int control : new int[]{R.id.setting_img, R.id.setting_image_siv, R.id.eu_tv, R.id.cancel_img}) DroneLinkTest.press(main, control);
        assertEquals("EU", ((JSONObject) sent(Config.SWITCH_5G)).getString("REGION"));
        DroneLinkTest.press(main, R.id.rgb_light_view);
        DroneLinkTest.press(main, R.id.rgb_green_img);
        JSONObject light = (JSONObject) sent(Config.CMD_RGB_LIGHTS_SET);
        // The green light is expected as part 0 at power 255.
        assertEquals(0, light.getInt("part"));
        assertEquals(255, light.getInt("power"));
        DroneLinkTest.press(main, R.id.log_level_set);
        assertEquals("{\"loglevel\":0}", sent(Config.CMD_SET_LOG_LEVEL).toString());
        // the channel survey (FTP /tmp/acschan.conf) drawn on the band chart; a tap under channel 36, then confirm
        BandChartView band = DroneLinkTest.channelChart(main);
        // Taps along the bottom row every 2 px until getSelect() returns 0 or the chart's width is
        // passed; the later assertion ties that selection to channel 36.
        for (int x = 0; x < band.getWidth() && band.getSelect() != 0; x += 2) {
            band.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, band.getHeight() - 1, 0));
        }
        dialog("fix_type", R.id.submit_tv).performClick();
        try {
            assertEquals("{\"channel\":36}", sent(Config.CMD_CHANNEL_SET).toString());
        } finally {
            // The channel is set back to 149 for later tests.
            AppHost.drone.setSetting("channel", 149);
        }
    }

    /** HD pressed on the settings' image page, unlike the stored smooth mode, turns the drone's adaptive bit rate on. */
    @Test
    public void hdModeReachesTheDrone() throws Exception {
        open();
        for (int control : new int[]{R.id.setting_img, R.id.setting_image_siv, R.id.hd_mode_tv}) DroneLinkTest.press(main, control);
        try {
            assertEquals("{\"adaptive_bit_rate_enable\":1}", sent(Config.CMD_ADAPTIVE_BIT_RATE_CONF).toString());
        } finally {
            // Adaptive bit rate is switched back off for later tests.
            AppHost.drone.setSetting("adaptive_bit_rate_enable", 0);
        }
    }

    /**
     * Activation on the home screen: asked for a login first; the activation service refuses a
     * signed-in user's drone, which stays on trial with the row and "test fly" shown.
     */
    @Test
    public void activationIsRefusedAndTheTrialStays() throws Exception {
        ActivityController<HeadActivity> home = DroneLinkTest.connectedHome();
        try {
            HeadActivity head = home.get();
            // Waits until the module's serial number comes from the drone.
            DroneLinkTest.await(() -> DroneLinkTest.module().getSN().startsWith("StandIn"), 5000);
            head.findViewById(R.id.activate_tv).performClick();
            // With no token stored yet, activation first answers with the not_login toast.
            DroneLinkTest.await(() -> head.getString(R.string.not_login).equals(ShadowToast.getTextOfLatestToast()), 3000);

            String name = "pilot" + System.nanoTime();
            // Registers a fresh account directly over HTTP at the server URL given by the
            // hy.server.url system property.
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("hy.server.url") + "hyChip3/user/register").openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(new JSONObject().put("params", new JSONObject().put("name", name)
                    .put("platform", "phone").put("password", "secret123")).toString().getBytes(StandardCharsets.UTF_8));
            JSONObject account = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            SettingHelper settings = SettingHelper.getInstance(RuntimeEnvironment.getApplication());
            // The token and name from the reply are stored as if the user had logged in on screen.
            settings.setZZToken(account.getString("token"));
            settings.setUserName(name);
            head.findViewById(R.id.activate_tv).performClick();
            // The refusal appears in the UniversalDialog's content text as code=403; afterwards
            // the activation row stays visible and start_fly stays gone.
            DroneLinkTest.await(() -> AccountTest.dialog(head) != null && ((TextView) AccountTest.dialog(head)
                    .getViewForID(R.id.content_tv)).getText().toString().contains("code=403"), 10000);
            assertEquals(View.VISIBLE, head.findViewById(R.id.activate_layout).getVisibility());
            assertEquals(View.GONE, head.findViewById(R.id.start_fly).getVisibility());
        } finally {
            // Paused here because this controller is not the flight field that leave() pauses.
            home.pause();
        }
    }
}
