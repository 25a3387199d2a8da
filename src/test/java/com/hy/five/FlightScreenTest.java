package com.hy.five;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.ui.setting.SettingActivity;
import com.hy.five.view.GlobalTipsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/** Job 5: the flight screen opened from the home screen, with the drone stand-in connected. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // words take their real size, so the left column ends above the map card as on a device
public class FlightScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    private ActivityController<MainActivity> flight;

    @After
    public void leaveFlightScreen() {
        if (flight != null) flight.pause(); // takes the shared tips layout off the screen
    }

    private Activity openFlightScreen() throws Exception {
        flight = DroneLinkTest.flightScreen();
        return flight.get();
    }

    @Test
    public void flightScreenConnectsAndShowsTelemetry() throws Exception {
        AppHost.drone.updateTelemetry(t -> t.setBattSoc(63));
        Activity main = openFlightScreen();
        TextView battery = main.findViewById(R.id.battery_tv);
        DroneLinkTest.await(() -> "63%".contentEquals(battery.getText()), 5000);
        // the connected state (message 33) hands the drone the 30 m fence of a guest (the home screen sent 0)
        DroneLinkTest.await(() -> AppHost.drone.getBase().getDistanceLimit() == 30, 5000);
        AppHost.drone.updateTelemetry(t -> t.setBattSoc(100));
    }

    @Test
    public void warningFrameRaisesItsTip() throws Exception {
        Activity main = openFlightScreen();
        String tip = main.getString(R.string.dialog_tips_24);
        ViewGroup tips = GlobalTipsView.getInstance(main).getGlobalTipsLayout().findViewById(R.id.dialog_tips_layout);
        AppHost.drone.updateTelemetry(t -> t.setGpsFault(1));
        try {
            DroneLinkTest.await(() -> shows(tips, tip), 5000);
        } finally {
            AppHost.drone.updateTelemetry(t -> t.setGpsFault(0));
        }
    }

    /** The Wi-Fi mode fault's tip goes once the drone reports the fault cleared. */
    @Test
    public void wifiModeFaultTipGoesWithTheFault() throws Exception {
        Activity main = openFlightScreen();
        String tip = main.getString(R.string.dialog_tips_32);
        ViewGroup tips = GlobalTipsView.getInstance(main).getGlobalTipsLayout().findViewById(R.id.dialog_tips_layout);
        AppHost.drone.updateTelemetry(t -> t.setSwitchWifiModeFault(1));
        try {
            DroneLinkTest.await(() -> shows(tips, tip), 5000);
        } finally {
            AppHost.drone.updateTelemetry(t -> t.setSwitchWifiModeFault(0));
        }
        DroneLinkTest.await(() -> !shows(tips, tip), 5000);
    }

    /** A language chosen in the settings restarts the app; the flight screen opened after it still raises its tips. */
    @Test
    public void tipsShowAfterALanguageChosenInTheSettings() throws Exception {
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.language_choose_tv).performClick();
        AppHost.settle(100);
        RecyclerView languages = settings.findViewById(R.id.language_list_rv);
        languages.findViewHolderForAdapterPosition(2).itemView.performClick(); // English
        Activity main = openFlightScreen();
        String tip = main.getString(R.string.dialog_tips_24);
        AppHost.drone.updateTelemetry(t -> t.setGpsFault(1));
        try {
            DroneLinkTest.await(() -> GlobalTipsView.getInstance(main).getGlobalTipsLayout() != null
                    && GlobalTipsView.getInstance(main).getGlobalTipsLayout().isShown()
                    && shows(GlobalTipsView.getInstance(main).getGlobalTipsLayout().findViewById(R.id.dialog_tips_layout), tip), 5000);
        } finally {
            AppHost.drone.updateTelemetry(t -> t.setGpsFault(0));
        }
    }

    /** On the ground at full battery no warning word shows; the drone's obstacle warning raises its own. */
    @Test
    public void warningWordsShowOnlyWithTheirWarning() throws Exception {
        Activity main = openFlightScreen();
        TextView battery = main.findViewById(R.id.battery_tv);
        DroneLinkTest.await(() -> "100%".contentEquals(battery.getText()), 5000);
        for (int id : new int[]{R.id.landing_tips, R.id.gps_landing_tips, R.id.low_bat_tips, R.id.curr_over_tips,
                R.id.oawarn_tips, R.id.new_hand_model_tips, R.id.camera_data_tips, R.id.tv_select_master_tips,
                R.id.video_info_tv, R.id.voice_tips_layout, R.id.voice_gif_view, R.id.vision_avo_tips_layout,
                R.id.lost_signal_go_home_tips_layout, R.id.lost_signal_wait_tips_layout}) {
            assertFalse(main.getResources().getResourceEntryName(id), main.findViewById(id).isShown());
        }
        AppHost.drone.updateTelemetry(t -> t.setOAWarn(1));
        try {
            DroneLinkTest.await(() -> main.findViewById(R.id.oawarn_tips).isShown(), 5000);
        } finally {
            AppHost.drone.updateTelemetry(t -> t.setOAWarn(0));
        }
    }

    /** Job 11: the big map's panel leaves the right column's "lens" and "gimbal" to the finger, and its own buttons take one too. */
    @Test
    public void bigMapPanelLeavesLensAndGimbalToTheFinger() throws Exception {
        bigMapPanel((MainActivity) openFlightScreen());
    }

    /** With style 3 stored the map grows to the full screen at a press on it, and shrinks back at a press on the video card. */
    @Test
    public void styleThreeMapGrowsAndShrinksByTheFinger() throws Exception {
        SettingHelper style = SettingHelper.getInstance(RuntimeEnvironment.getApplication());
        style.setUIStyle(3);
        try {
            MainActivity main = (MainActivity) openFlightScreen();
            View card = main.findViewById(R.id.map_cardview), map = main.findViewById(R.id.map_layout), screen = main.getWindow().getDecorView();
            int small = card.getWidth();
            DroneLinkTest.press(main, R.id.map_cardview);
            DroneLinkTest.await(() -> map.getHeight() == screen.getHeight(), 5000);
            AppHost.settle(500); // past the app's guard against a double press
            DroneLinkTest.press(main, R.id.main_layout); // the video card, small in the corner over the big map
            DroneLinkTest.await(() -> card.getWidth() == small, 5000);
            assertTrue(map.getHeight() < screen.getHeight());
        } finally {
            style.setUIStyle(0);
        }
    }

    /** Opens the big map and its map types by finger, then presses "gimbal", "lens" and "mix". */
    static void bigMapPanel(MainActivity main) {
        DroneLinkTest.press(main, R.id.map_cardview);
        View map = main.findViewById(R.id.map_layout), screen = main.getWindow().getDecorView();
        DroneLinkTest.await(() -> map.getHeight() == screen.getHeight(), 5000);
        DroneLinkTest.press(main, R.id.map_mode_img);
        DroneLinkTest.press(main, R.id.eptz_img);
        assertTrue(main.findViewById(R.id.ptz_layout).isShown());
        DroneLinkTest.press(main, R.id.change_sight_img);
        assertTrue(main.findViewById(R.id.map_mode_standard_select_img).isShown()); // no press fell on the map types
        DroneLinkTest.press(main, R.id.map_mode_mix_img);
        assertTrue(main.findViewById(R.id.map_mode_mix_select_img).isShown());
    }

    private static boolean shows(ViewGroup tips, String text) {
        for (int i = 0; i < tips.getChildCount(); i++) {
            TextView tv = tips.getChildAt(i).findViewById(R.id.tips_dialog_tv);
            if (text.contentEquals(tv.getText())) return true;
        }
        return false;
    }
}
