/*
 * Drives the personal-centre screens end to end under Robolectric. Each test opens the home screen
 * and clicks through to the centre with center(), then on to a sub-screen with open(). It acts on
 * that screen, then checks the settings, the files, the flight-record table or what arrived in the
 * local server folder. Login, language, token and app id are written straight into SettingHelper
 * before the screens run. The feedback checks poll the server folder with waitFor, because the
 * posts arrive from background work.
 */
package com.hy.five;

import static com.hy.five.AccountTest.dialog;
import static com.hy.five.AccountTest.type;
import static com.hy.five.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hy.five.db.FlyDBHelper;
import com.hy.five.db.FlyRecorderInfo;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.center.CenterActivity;
import com.hy.five.ui.center.avatar.AvatarChangeActivity;
import com.hy.five.ui.center.avatar.AvatarTabFragment;
import com.hy.five.ui.center.cash.ClearCashActivity;
import com.hy.five.ui.center.feedback.ZeroFeedbackActivity;
import com.hy.five.ui.center.language.LanguageActivity;
import com.hy.five.ui.center.recorder.FlyRecorderActivity;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.launch.LaunchActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.SilentUploadUtil;
import com.hy.five.util.TimeUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/** Jobs 24, 25 and 35: the personal centre, feedback with media, the silent flight-record upload. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class CenterTest {
    /**
     * Folder the assertions read back from: feedback posts under feedback, uploaded archives under
     * oss/feedback-bucket, and flight uploads under flight/<networkId>.
     */
    private static final File SERVER = new File(AppHost.STAND_INS, "server");
    private SettingHelper settings;

    @Before
    public void setUp() throws Exception {
        // AppHost.prepare() runs before the SettingHelper singleton is fetched, so the settings
        // written in a test go to the same application the screens read.
        AppHost.prepare();
        settings = SettingHelper.getInstance(RuntimeEnvironment.getApplication());
    }


    /** The personal centre as the home screen's control opens it. */
    private Activity center() throws Exception {
        // The centre is reached as a user would reach it: start the home screen, click its
        // personal-centre control, then launch the intent that click recorded; the instanceof
        // check fails the test if the click led elsewhere.
        Activity head = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HeadActivity.class));
        head.findViewById(R.id.personal_center_tv).performClick();
        Activity center = AppHost.start(AppHost.nextStarted(head));
        assertTrue(center instanceof CenterActivity);
        return center;
    }

    /**
     * The same click-then-start step for any control: it clicks the control on from, launches the
     * intent that click recorded and asserts the exact class of the started screen, so a subclass
     * would also fail.
     */
    private static Activity open(Activity from, int control, Class<?> expected) throws Exception {
        from.findViewById(control).performClick();
        Activity next = AppHost.start(AppHost.nextStarted(from));
        assertEquals(expected, next.getClass());
        return next;
    }

    @Test
    public void avatarIsKeptAndALanguageChangeRestartsFromLaunch() throws Exception {
        // While logged out, a tap on the avatar must start nothing, which getNextStartedActivity
        // shows by returning null.
        settings.setLogin(false);
        Activity center = center();
        center.findViewById(R.id.avatar_img).performClick(); // needs a login
        assertNull(shadowOf(center).getNextStartedActivity());
        settings.setLogin(true);
        Activity avatar = open(center, R.id.avatar_img, AvatarChangeActivity.class);
        RecyclerView grid = avatar.findViewById(R.id.recycler_view);
        // Position 1 is the second avatar of the landscape grid, and it is stored as index 1.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, settings.getAvatarImgIndex());

        // Chinese is set first, so that picking English at list position 2 is a real change.
        settings.setLanguage("zh");
        Activity language = open(center(), R.id.language_tv, LanguageActivity.class);
        // The card is tapped to show the list, and settle lets the RecyclerView lay out; without
        // it, findViewHolderForAdapterPosition can return null.
        language.findViewById(R.id.language_card_view).performClick();
        RecyclerView list = language.findViewById(R.id.language_list_rv);
        AppHost.settle(100);
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // English
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        // The flags are compared exactly: the restart must clear the whole task and start a new
        // one, so no screen from the old language survives.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("en", settings.getLanguage());
    }

    /** An avatar picked on the portrait screen's second tab is shown again when the screen reopens. */
    @Test
    public void avatarPickedOnTheSecondTabIsShownOnReopening() throws Exception {
        settings.setLogin(true);
        // The portrait flag is reset in finally, so later tests in the same process do not run in
        // portrait even if an assertion fails.
        HyApplication.getInstance().setPortrait(true);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarChangeActivity.class);
            FragmentActivity avatar = (FragmentActivity) AppHost.start(intent);
            ((TabLayout) avatar.findViewById(R.id.tab_layout)).getTabAt(1).select();
            AppHost.settle(100);
            // Index 1 of getFragments() is taken as the second tab's fragment, which relies on the
            // manager listing the tab fragments in tab order.
            AvatarTabFragment second = (AvatarTabFragment) avatar.getSupportFragmentManager().getFragments().get(1);
            RecyclerView grid = second.getAvatarTabChildFragments().get(0).getView().findViewById(R.id.recycler_view);
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            // The second tab's second item is stored as 201, unlike the plain 1 of the landscape
            // grid.
            assertEquals(201, settings.getAvatarImgIndex());

            // Starting the same intent again builds a new screen; its avatar drawable must have
            // been created from the resource of the stored choice, read through the shadow's
            // recorded id.
            ImageView shown = AppHost.start(intent).findViewById(R.id.avatar_img);
            assertEquals(R.drawable.icon_settings_edit_avatar_default_1, shadowOf(shown.getDrawable()).getCreatedFromResId());
        } finally {
            HyApplication.getInstance().setPortrait(false);
        }
    }

    @Test
    public void clearCacheEmptiesTheFolders() throws Exception {
        // One 2 KB file goes into each of the six folders the clear rows must empty: the getDir
        // and getSDPath folders for 0 and 1, the music folder and the DB path.
        Activity clear = open(center(), R.id.clear_cash_tv, ClearCashActivity.class);
        DevMountUtil mount = DevMountUtil.getInstance(clear);
        List<File> files = new ArrayList<>();
        for (String dir : new String[]{DevMountUtil.getDir(0), DevMountUtil.getSDPath(0), DevMountUtil.getDir(1),
                DevMountUtil.getSDPath(1), mount.getMusicPath(), DevMountUtil.getDBPath()}) {
            File file = new File(dir, "kept.bin");
            // mkdirs, because these folders may not exist yet.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[2048]);
            files.add(file);
        }
        // One record is inserted so the record row has something to delete; the table must be
        // empty at the end.
        FlyDBHelper.getInstance(clear).insertData(new FlyRecorderInfo(), "20", 1, 1, 1, 0, 0, 0);
        // Each row opens a confirmation dialog that submit_tv accepts; the settles let the dialog
        // appear and the deletion finish before the next row.
        for (int row : new int[]{R.id.cache_video_img, R.id.cache_photo_img, R.id.cache_music_img,
                R.id.cache_system_img, R.id.cache_record_img}) {
            clear.findViewById(row).performClick();
            AppHost.settle(200);
            dialog(clear).getViewForID(R.id.submit_tv).performClick();
            AppHost.settle(200);
        }
        for (File file : files) {
            // The message names the file that survived.
            assertTrue(file + " kept", !file.exists());
        }
        assertEquals(0, FlyDBHelper.getInstance(clear).queryData().size());
    }

    @Test
    public void feedbackUploadsItsZipThenPostsFromAFreshAnonymousAccount() throws Exception {
        // With an empty token the screen has no account when sending, yet the post must still
        // arrive.
        settings.setZZToken("");
        Activity feedback = open(center(), R.id.help_and_feedback_tv, ZeroFeedbackActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        Files.write(photo.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        feedback.findViewById(R.id.add_img).performClick();
        // The add-image click starts an activity for a result; the test answers it with the
        // photo's file Uri, as a user's pick would.
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        type(feedback, R.id.content_et, "gimbal drifts");
        feedback.findViewById(R.id.send).performClick();
        // mediaUrl ends in a path starting at "Media/", which is the archive's key in the feedback
        // bucket; the zip found there must hold the picked photo under its file name.
        String mediaUrl = posted("gimbal drifts").getString("mediaUrl");
        try (ZipFile zip = new ZipFile(new File(SERVER, "oss/feedback-bucket/" + mediaUrl.substring(mediaUrl.indexOf("Media/"))))) {
            assertNotNull(zip.getEntry("shot.jpg"));
        }

        settings.setZZToken(""); // again without a token: another anonymous account; no media, no upload
        feedback = open(center(), R.id.help_and_feedback_tv, ZeroFeedbackActivity.class);
        type(feedback, R.id.content_et, "no video");
        feedback.findViewById(R.id.send).performClick();
        // With no picked file, the post has no mediaUrl key at all.
        assertFalse(posted("no video").has("mediaUrl"));
    }

    @Test
    public void feedbackFlightLogCarriesTheTickedAppLog() throws Exception {
        // The flight folder is named by TimeUtil.getData4 from the current time and holds one raw
        // log; its parent, the DB path, is where the app log is waited for.
        File flight = new File(DevMountUtil.getDBPath(), TimeUtil.getData4(System.currentTimeMillis())); // as the fly module names it
        flight.mkdirs();
        Files.write(new File(flight, "Vcopter_" + flight.getName() + "_RawData.logbin").toPath(), new byte[]{1});
        FlyRecorderInfo record = new FlyRecorderInfo();
        record.setGpx(flight.getAbsolutePath());
        // Emptying the table first makes the new record row 0 of the records list.
        FlyDBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAllData();
        FlyDBHelper.getInstance(RuntimeEnvironment.getApplication()).insertData(record, "1", 1, 1, 1, 0, 0, 0);
        File[][] appLogs = new File[1][];
        // Waits until a file named VPOCTR_test-… appears beside the flight folder; the one-slot
        // array lets the lambda keep the listing for the final assertion.
        waitFor(() -> (appLogs[0] = flight.getParentFile().listFiles((dir, name) -> name.startsWith("VPOCTR_test-"))).length > 0);

        Activity feedback = open(center(), R.id.help_and_feedback_tv, ZeroFeedbackActivity.class);
        Activity records = open(feedback, R.id.select_layout, FlyRecorderActivity.class);
        // Ticks record row 0 and the app-log box, then uploads; the screen finishes with the
        // bucket key in its "return" extra.
        FlightRecordsTest.row(records, R.id.fly_recorder_rv, 0).findViewById(R.id.item_iv_select).performClick();
        records.findViewById(R.id.app_log_iv).performClick();
        records.findViewById(R.id.tv_upload).performClick();
        waitFor(records::isFinishing);
        String key = shadowOf(records).getResultIntent().getStringExtra("return");
        try (ZipFile zip = new ZipFile(new File(SERVER, "oss/feedback-bucket/" + key))) {
            // The archive must contain the app log found above, by name.
            assertNotNull(zip.getEntry(appLogs[0][0].getName()));
        }
    }

    /** The feedback post holding text, from the server stand-in's feedback folder, waiting for it. */
    private static JSONObject posted(String text) throws Exception {
        // Each poll scans every folder under SERVER/feedback and keeps the last params.json whose
        // raw JSON text contains text. A folder whose file is missing or half written throws, and
        // is retried on the next poll.
        JSONObject[] post = new JSONObject[1];
        waitFor(() -> {
            File[] folders = new File(SERVER, "feedback").listFiles();
            // listFiles returns null while the feedback folder does not exist yet.
            for (File folder : folders == null ? new File[0] : folders) {
                try {
                    String json = new String(Files.readAllBytes(new File(folder, "params.json").toPath()), StandardCharsets.UTF_8);
                    if (json.contains(text)) post[0] = new JSONObject(json);
                } catch (Exception notYet) {
                    // written a moment later
                }
            }
            return post[0] != null;
        });
        return post[0];
    }

    @Test
    public void silentUploadSendsUnsentFlightRecordsOnce() throws Exception {
        FlyDBHelper db = FlyDBHelper.getInstance(RuntimeEnvironment.getApplication());
        // After the table is emptied, the new record is the only row, so get(0) below is that
        // record.
        db.deleteAllData();
        FlyRecorderInfo record = new FlyRecorderInfo();
        record.setDate("2024-5-1");
        record.setLocation("22.5,113.9");
        db.insertData(record, "20", 120, 30, 5, 1, 0, 0);
        settings.setAppID(7);
        // The first run must give the record a positive network id and leave its params under that
        // id on the server.
        SilentUploadUtil.silentUploadFlyRecordData(RuntimeEnvironment.getApplication());
        int networkId = db.queryData().get(0).getNetworkId();
        assertTrue(networkId > 0);
        assertTrue(new File(SERVER, "flight/" + networkId + "/params.json").exists());

        // A second run must leave the network id as it was, so an already-sent record is not
        // posted again under a new id.
        SilentUploadUtil.silentUploadFlyRecordData(RuntimeEnvironment.getApplication());
        assertEquals(networkId, db.queryData().get(0).getNetworkId());
    }
}
