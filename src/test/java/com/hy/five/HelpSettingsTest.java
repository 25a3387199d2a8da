/*
 * Robolectric tests, run in an 800 by 400 dp landscape configuration, that drive the help manual
 * menu, the settings screen, the developer configuration screen, the connect guide and the test
 * screen, and check what each one shows, stores or sends to the drone. setUp calls AppHost.prepare
 * before each test, and app is read from RuntimeEnvironment afterwards. await polls a condition
 * while AppHost settles. link brings up a connected home screen, because the band and developer
 * tests need a live drone link. command searches the commands that AppHost.drone has recorded, so
 * a test can check what the screen sent.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.github.barteksc.pdfviewer.PDFView;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.TestActivity;
import com.hy.five.ui.connect_guide.ConnectGuideActivity;
import com.hy.five.ui.developers.DevelopersActivity;
import com.hy.five.ui.help.PDFMenuActivity;
import com.hy.five.ui.help.ShowPDFActivity;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.ui.main.view.MainPortActivity;
import com.hy.five.ui.setting.SettingActivity;
import com.hy.five.util.DevMountUtil;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Jobs 29 (help manuals), 30 (settings) and 33 (developer screens). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the manual's page is drawn into real pixels
public class HelpSettingsTest {

    /**
     * The running Application, assigned in setUp; tests use it for intents, strings and
     * SettingHelper.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Checks the condition before each round, so it returns at once if the condition already
     * holds; otherwise it settles AppHost up to 100 times for 100 each, then fails the test if the
     * condition is still false.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppHost.settle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The home screen opens the TCP link (the drone's SYS_PARAM_GET reply stores the camera info)
     * and pauses as the screen under test comes up over it.
     */
    private void link() throws Exception {
        DroneLinkTest.connectedHome().pause();
        // The tests that call link need this camera info before they open their screen.
        await(() -> SettingHelper.getInstance(app).getCameraInfo() != null);
    }

    /** The last command of that number the drone received with an object parameter. */
    private static JSONObject command(int cmd) {
        // Stays null when no recorded command matches; when several match, the loop keeps
        // overwriting, so the last one wins.
        JSONObject last = null;
        for (JSONObject c : AppHost.drone.getCommands()) {
            // optJSONObject gives null for a PARAM that is absent or not an object, so commands
            // with a string PARAM are skipped.
            if (c.optInt("CMD") == cmd && c.optJSONObject("PARAM") != null) last = c;
        }
        return last;
    }

    @Test
    public void manualFromTheServerDownloadsAndOpens() throws Exception {
        // The file served for download; the test expects the menu's first row to fetch it.
        File served = new File(AppHost.STAND_INS, "server/help/en/guide.pdf");
        served.getParentFile().mkdirs();
        // Two A5 pages, so the viewer's page count at the end can be checked against a known
        // number.
        try (PDDocument pdf = new PDDocument()) { // two pages
            pdf.addPage(new PDPage(PDRectangle.A5));
            pdf.addPage(new PDPage(PDRectangle.A5));
            pdf.save(served);
        }
        Activity menu = AppHost.start(new Intent(app, PDFMenuActivity.class));
        // The download target is the manual path plus the same help/en/guide.pdf tail; deleting it
        // means no local copy exists, and the first tap must download.
        File local = new File(DevMountUtil.getInstance(app).getManualPath() + "/help/en/guide.pdf");
        local.delete();
        AppHost.settle(1000);

        // The first tap downloads; the row's check_tv then changes to the click_check text, which
        // is what the await below looks for.
        FlightRecordsTest.row(menu, R.id.recycler_view, 0).performClick();
        await(() -> app.getString(R.string.click_check).equals(
                ((TextView) FlightRecordsTest.row(menu, R.id.recycler_view, 0).findViewById(R.id.check_tv)).getText().toString()));
        // The second tap on the now-local row opens the viewer instead of downloading again.
        FlightRecordsTest.row(menu, R.id.recycler_view, 0).performClick();
        Intent show = AppHost.nextStarted(menu);
        assertEquals(ShowPDFActivity.class.getName(), show.getComponent().getClassName());
        // Canonical paths are compared, so two spellings of the same file still match.
        assertEquals(local.getCanonicalPath(), new File(show.getStringExtra("path")).getCanonicalPath());

        PDFView view = AppHost.start(show).findViewById(R.id.pdfView);
        // PDFView loads asynchronously, so the test waits for the two pages added above.
        await(() -> view.getPageCount() == 2);
    }

    @Test
    public void bandChoiceReachesTheDrone() throws Exception {
        // Settings need the drone link and its stored camera info first.
        link();
        Activity settings = AppHost.start(new Intent(app, SettingActivity.class));
        DroneLinkTest.press(settings, R.id.band_select_layout);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.band_rv_layout).getVisibility());

        RecyclerView bands = settings.findViewById(R.id.band_select_rv); // its rows where a finger finds them
        // Adapter position 3 is the row whose press must send region 3 and channel 36, as asserted
        // below.
        DroneLinkTest.press(settings, bands.findViewHolderForAdapterPosition(3).itemView); // Europe, 5 GHz channel 36
        // Written fully qualified because the Robolectric Config annotation is imported under the
        // simple name; the command number is the enum's ordinal.
        int switch5g = com.hy.five.constant.Config.SWITCH_5G.ordinal();
        // Waits for a SWITCH_5G command whose PARAM carries a channel, since an earlier one might
        // not.
        await(() -> command(switch5g) != null && command(switch5g).optJSONObject("PARAM").has("channel"));
        JSONObject param = command(switch5g).getJSONObject("PARAM");
        assertEquals(3, param.getInt("region"));
        assertEquals(36, param.getInt("channel"));
        assertEquals("Europe(5G)", ((TextView) settings.findViewById(R.id.band_select_tv)).getText().toString());
        // A pause and resume must not reset the label to some other band.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings); // left briefly and returned to
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        assertEquals("Europe(5G)", ((TextView) settings.findViewById(R.id.band_select_tv)).getText().toString());
    }

    /** In landscape each menu entry reads its page's name and a finger on it opens that page; the portrait rows, which take no finger there, are not shown. */
    @Test
    public void landscapeMenuEntriesOpenTheirPages() throws Exception {
        Activity settings = AppHost.start(new Intent(app, SettingActivity.class));
        // Each row holds the menu item's id, the title string it must show and the page layout
        // that a press must make visible.
        int[][] entries = {{R.id.setting_band_siv, R.string.setting_band, R.id.setting_bond_layout},
                {R.id.setting_style_siv, R.string.setting_style, R.id.setting_style_layout},
                {R.id.setting_cache_siv, R.string.setting_cache_clear, R.id.setting_cache_layout},
                {R.id.setting_version_siv, R.string.setting_version, R.id.setting_version_layout},
                {R.id.setting_other_siv, R.string.setting_other, R.id.setting_other_layout}}; // the page shown first, last
        for (int[] entry : entries) {
            View item = settings.findViewById(entry[0]);
            assertEquals(app.getString(entry[1]), ((TextView) item.findViewById(R.id.title_tv)).getText().toString());
            // Scrolls the item into view, so the press lands on it.
            item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()), true);
            DroneLinkTest.press(settings, item);
            assertTrue(settings.findViewById(entry[2]).isShown());
        }
        // Views that belong to the portrait rows must stay hidden in landscape.
        assertFalse(settings.findViewById(R.id.setting_cache_tv).isShown());
        assertFalse(settings.findViewById(R.id.style_2_tv).isShown());
    }

    /** In portrait the style is chosen by the page's four rows alone: "style 2", pressed where a finger finds it, is stored as 1, the number the flight screen and landscape give it. */
    @Test
    public void portraitSettingsChooseTheStyleByTheirRows() throws Exception {
        // Set before the activity starts, so it inflates its portrait layout; the finally block
        // clears the flag, because the application instance outlives this test.
        HyApplication.getInstance().setPortrait(true);
        try {
            Activity settings = AppHost.start(new Intent(app, SettingActivity.class));
            assertFalse(settings.findViewById(R.id.style_select_layout).isShown()); // the landscape list numbers the styles 0 to 3
            View row = settings.findViewById(R.id.style_2_tv);
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            DroneLinkTest.press(settings, row);
            // The second row stores 1, not 2.
            assertEquals(1, SettingHelper.getInstance(app).getUIStyle());
        } finally {
            HyApplication.getInstance().setPortrait(false);
        }
    }

    @Test
    public void portraitSwitchTakesEffectWhenSettingsClose() throws Exception {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // screen_img switches the orientation choice, and back_img closes the screen with the
        // switch made.
        settings.get().findViewById(R.id.screen_img).performClick();
        settings.get().findViewById(R.id.back_img).performClick();
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy(); // as the system ends a finished screen

        Activity guide = AppHost.start(new Intent(app, ConnectGuideActivity.class));
        guide.findViewById(R.id.fly_btn).performClick();
        // The guide, started after settings closed, now leads to the portrait flight screen, so
        // the switch took effect on close.
        assertEquals(MainPortActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each configuration's read button (146, 246) shows it; its set button (147, 247) writes the edit back. */
    @Test
    public void developersEditTheDroneConfigs() throws Exception {
        // The read buttons query the drone, so the link must be up.
        link();
        Activity developers = AppHost.start(new Intent(app, DevelopersActivity.class));
        // Each row holds the read button, the set button and the command number that the set
        // button must send.
        int[][] buttons = {{R.id.btn_146, R.id.btn_146_set, 147}, {R.id.btn_246, R.id.btn_246_set, 247}};
        // The keys of the drone settings that commands 147 and 247 write, in the same order as
        // buttons.
        String[] settings = {"dev_conf", "dev_conf2"};
        for (int i = 0; i < 2; i++) {
            int[] b = buttons[i];
            developers.findViewById(b[0]).performClick();
            // The set button becomes enabled once the read reply has filled the list.
            await(() -> developers.findViewById(b[1]).isEnabled());
            // The first configuration row; its name is the key checked in the drone's stored
            // setting.
            View item = FlightRecordsTest.row(developers, R.id.recycler_view, 0);
            String name = ((TextView) item.findViewById(R.id.config_name_tv)).getText().toString();
            EditText value = item.findViewById(R.id.config_et);
            value.requestFocus();
            value.setText("4");
            developers.findViewById(b[1]).performClick();
            // Waits until the set command reaches the drone with an object PARAM.
            await(() -> command(b[2]) != null);
            JSONObject conf = (JSONObject) AppHost.drone.getSetting(settings[i]);
            // The stored setting wraps the configurations in one object under its first key; the
            // edited name must now hold 4.
            assertEquals(4, conf.getJSONObject(conf.keys().next()).getInt(name));
        }
    }

    @Test
    public void connectGuidePlaysItsVideoAndGoesOnToFly() throws Exception {
        File video = new File(app.getFilesDir(), "connect_guide.mp4");
        // A one-byte file is enough, because the assertions only look at the path the guide sets
        // and the playing state after onPrepared.
        Files.write(video.toPath(), new byte[]{0});
        Activity guide = AppHost.start(new Intent(app, ConnectGuideActivity.class));
        VideoView view = guide.findViewById(R.id.video_view);
        assertEquals(video.getAbsolutePath(), shadowOf(view).getVideoPath());
        // Calls the prepared listener by hand with a null player, which must start playback.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());

        guide.findViewById(R.id.fly_btn).performClick();
        // Without the portrait flag, fly leads to the landscape flight screen and finishes the
        // guide.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void testScreenShowsTheServerReplies() throws Exception {
        Activity test = AppHost.start(new Intent(app, TestActivity.class));
        // The screen's whole content view is this EditText, and a click on it starts the request
        // whose replies fill it.
        EditText replies = (EditText) shadowOf(test).getContentView();
        replies.performClick();
        await(() -> !replies.getText().toString().isEmpty());
    }
}
