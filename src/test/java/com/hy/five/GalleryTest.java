/*
 * Tests the gallery end to end: each test puts media on the phone through the media store or as
 * files in the drone's card folder, opens the gallery from the home screen, and drives its photo
 * and video pages, pager and player by clicks. The helpers poll with AppHost.settle in bounded
 * loops, because downloads, reloads and drone replies finish only after the looper has run. The
 * card folders are emptied before each test, and the drone's received commands are read back to
 * check which delete reached it. The portrait flag on the application is set and restored within
 * the one test that needs it.
 */
package com.hy.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.fragment.FolderBaseFragment;
import com.hy.five.fragment.FolderPhotoFragment;
import com.hy.five.fragment.FolderVideoFragment;
import com.hy.five.helper.SettingHelper;
import com.hy.five.model.GalleryInfo;
import com.hy.five.model.MediaItemInfo;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.folder.FolderActivity;
import com.hy.five.ui.folder.FolderPortActivity;
import com.hy.five.ui.folder.ImagePagerActivity;
import com.hy.five.ui.folder.ImagePagerPortActivity;
import com.hy.five.ui.folder.PlayerActivity;
import com.hy.five.ui.folder.PlayerPortActivity;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.MediaFileUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs 18 and 19: the gallery lists phone and drone-card media, downloads, deletes and plays them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class GalleryTest {
    /**
     * Seconds in one day, so dates in the tests are offsets in whole days from MAY_10.
     */
    private static final long DAY = 86400L;
    /** 2024-05-10, seconds: the phone's files are dated from here on. */
    private static final long MAY_10 = 1715299200L;
    private Application app;
    private File sd;

    @Before
    public void setUp() throws Exception {
        // AppHost.prepare runs first so that AppHost.drone and its card folder exist before sd is
        // read.
        AppHost.prepare();
        app = RuntimeEnvironment.getApplication();
        sd = AppHost.drone.getSdDir();
        // Each folder is emptied and then recreated, because card() writes into these folders
        // without creating them, and files left by an earlier test would show up in the listings.
        for (String dir : new String[]{"photo", "video", "thumb/photo", "thumb/video"}) {
            AppHost.deleteAll(new File(sd, dir));
            new File(sd, dir).mkdirs();
        }
    }

    @Test
    public void phoneAndCardMediaListNewestFirstOnTheirPages() throws Exception {
        // The dates give the order new.jpg (two days on), then card.jpg (one day on), then
        // old.jpg, so phone and card photos must be merged on one page by date, newest first;
        // clip.mp4 is left for the video page.
        phone("old.jpg", MAY_10);
        phone("new.jpg", MAY_10 + 2 * DAY);
        phone("clip.mp4", MAY_10);
        card("photo", "card.jpg", 1000, MAY_10 + DAY);
        FolderActivity gallery = openGallery();

        assertEquals(List.of("new.jpg", "card.jpg", "old.jpg"), names(page(gallery, FolderPhotoFragment.class)));
        assertEquals(List.of("clip.mp4"), names(videoPage(gallery)));
    }

    @Test
    public void twoReloadsCloseTogetherListEachFileOnce() throws Exception {
        phone("old.jpg", MAY_10);
        card("photo", "card.jpg", 1000, MAY_10 + DAY);
        FolderPhotoFragment page = page(openGallery(), FolderPhotoFragment.class);

        // Two reload requests in a row must not leave each file listed twice.
        page.setUpdate(true); // as a finished download reloads the page
        page.setUpdate(true); // and a card report right after it
        // This waits up to fifty times 100 ms for the first reload to fill the list, then a
        // further second so that any later reload also lands before the names are compared.
        for (int i = 0; i < 50 && names(page).isEmpty(); i++) {
            AppHost.settle(100);
        }
        AppHost.settle(1000);
        assertEquals(List.of("card.jpg", "old.jpg"), names(page));
    }

    @Test
    public void cardPhotoDownloadsIntoThePhoneGallery() throws Exception {
        // At 200,000 bytes the photo is large enough for the drone to send; the bytes are kept so
        // the phone's copy can be compared with them.
        byte[] photo = card("photo", "card.jpg", 200_000, MAY_10);
        FolderPhotoFragment page = page(openGallery(), FolderPhotoFragment.class);

        // The download button of the first cell starts the transfer from the card.
        item(page, 0).findViewById(R.id.download_img).performClick();
        List<GalleryInfo> list = reloaded(page);
        // the reloaded page shows the card photo once, now on the phone too
        assertEquals(List.of("card.jpg"), names(page));
        assertTrue(list.get(0).isSD());
        Uri uri = list.get(0).getUri();
        // The phone's copy, read back through its content Uri, must match the card's bytes
        // exactly.
        assertArrayEquals(photo, app.getContentResolver().openInputStream(uri).readAllBytes());
        assertEquals(List.of("card.jpg"), mediaNames(MediaFileUtil.getImagesFromVcopter(app)));
    }

    /** A card photo whose name is not ASCII downloads as any other. */
    @Test
    public void cardPhotoWithANonAsciiNameDownloadsIntoThePhoneGallery() throws Exception {
        // The name mixes ASCII digits with characters outside ASCII, and the phone gallery must
        // list it under the same name.
        byte[] photo = card("photo", "航拍0001.jpg", 200_000, MAY_10);
        FolderPhotoFragment page = page(openGallery(), FolderPhotoFragment.class);

        item(page, 0).findViewById(R.id.download_img).performClick();
        List<GalleryInfo> list = reloaded(page);
        assertEquals(List.of("航拍0001.jpg"), mediaNames(MediaFileUtil.getImagesFromVcopter(app)));
        assertArrayEquals(photo, app.getContentResolver().openInputStream(list.get(0).getUri()).readAllBytes());
    }

    /** A card photo the drone can't send (100 bytes or less) ends its download with a network error. */
    @Test
    public void failedCardPhotoDownloadSaysSoAndClosesItsProgress() throws Exception {
        // At 100 bytes the drone refuses to send the file, so the download must fail.
        card("photo", "card.jpg", 100, MAY_10);
        FolderPhotoFragment page = page(openGallery(), FolderPhotoFragment.class);

        item(page, 0).findViewById(R.id.download_img).performClick();
        assertEquals(app.getString(R.string.network_error), toast(app.getString(R.string.network_error)));
        // The progress layout must be hidden again once the download has failed.
        assertEquals(View.GONE, page.getView().findViewById(R.id.download_layout).getVisibility());
    }

    @Test
    public void deleteOnTheVideoPageRemovesTheClipAndTellsTheDrone() throws Exception {
        phone("keep.mp4", MAY_10);
        card("video", "gone.mp4", 1000, MAY_10 + DAY);
        FolderActivity gallery = openGallery();
        FolderVideoFragment page = videoPage(gallery);

        // The select control puts the page into selection mode; the short settle lets it take
        // effect before the first cell is tapped to select it.
        gallery.findViewById(R.id.select_iv).performClick();
        AppHost.settle(100);
        item(page, 0).performClick();
        gallery.findViewById(R.id.delete_tv).performClick();
        // The delete needs a confirmation, given by the dialog's submit button.
        dialog(gallery).findViewById(R.id.submit_tv).performClick();
        AppHost.settle(500);

        assertEquals(List.of("keep.mp4"), names(page));
        JSONObject del = lastDelete();
        // Type 2 marks a video delete in the DEL_FILE parameters, and the test expects the clip's
        // .jpg name in the files array.
        assertEquals(2, del.getInt("type"));
        assertEquals("gone.jpg", del.getJSONArray("files").getString(0));
        assertFalse(new File(sd, "video/gone.mp4").exists());
    }

    @Test
    public void cardVideoDownloadsOnTapThenPlaysAndItsDeleteTellsTheDrone() throws Exception {
        byte[] clip = card("video", "clip.mp4", 200_000, MAY_10);
        FolderActivity gallery = openGallery();
        FolderVideoFragment page = videoPage(gallery);

        // The first tap on a card clip that is not yet on the phone downloads it instead of
        // playing it.
        item(page, 0).performClick();
        List<GalleryInfo> list = reloaded(page);
        assertEquals(List.of("clip.mp4"), names(page));
        Uri uri = list.get(0).getUri();
        assertArrayEquals(clip, app.getContentResolver().openInputStream(uri).readAllBytes());

        DroneLinkTest.await(() -> list.get(0).isSD(), 5000); // the card's listing has marked it
        // Once the clip is both downloaded and on the card, the same tap opens the player.
        item(page, 0).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        Activity player = AppHost.start(next);
        // The player's video_view need not be the VideoView itself, so find() searches the views
        // inside it.
        VideoView video = find(player.findViewById(R.id.video_view), VideoView.class);
        assertEquals(uri.toString(), shadowOf(video).getVideoURIString());

        // the player's delete removes the phone's copy and tells the drone
        player.findViewById(R.id.delete_img).performClick();
        AppHost.settle(100);
        dialog(player).findViewById(R.id.submit_tv).performClick();
        DroneLinkTest.await(() -> !new File(sd, "video/clip.mp4").exists(), 5000);
        assertEquals(2, lastDelete().getInt("type"));
        assertTrue(MediaFileUtil.getVideosFromVcopter(app).isEmpty());
    }

    /** A card clip the drone can't send (100 bytes or less) ends its download with a network error. */
    @Test
    public void failedCardVideoDownloadSaysSoAndClosesItsProgress() throws Exception {
        card("video", "clip.mp4", 100, MAY_10);
        FolderVideoFragment page = videoPage(openGallery());

        item(page, 0).performClick();
        assertEquals(app.getString(R.string.network_error), toast(app.getString(R.string.network_error)));
        assertEquals(View.GONE, page.getView().findViewById(R.id.download_layout).getVisibility());
    }

    @Test
    public void photoPagerDownloadsTheCardPhotoOnceSharesAndDeletesIt() throws Exception {
        card("photo", "card.jpg", 200_000, MAY_10);
        FolderActivity gallery = openGallery();
        item(page(gallery, FolderPhotoFragment.class), 0).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());
        Activity pager = AppHost.start(next);

        // While the photo is not on the phone the share button acts as download; the loop that
        // follows waits up to five seconds for the info button to become visible, taken as the
        // sign that the download finished.
        pager.findViewById(R.id.share_img).performClick(); // the download button while not on the phone
        for (int i = 0; i < 50 && pager.findViewById(R.id.info_img).getVisibility() != View.VISIBLE; i++) {
            AppHost.settle(100);
        }
        List<MediaItemInfo> stored = MediaFileUtil.getImagesFromVcopter(app);
        assertEquals(List.of("card.jpg"), mediaNames(stored));

        // A second press now shares the stored photo; the started intent is a chooser that carries
        // the real share intent in EXTRA_INTENT.
        pager.findViewById(R.id.share_img).performClick();
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stored.get(0).getUri(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        pager.findViewById(R.id.info_img).performClick();
        AppHost.settle(100);
        assertEquals("jpg", ((TextView) dialog(pager).findViewById(R.id.format_tv)).getText().toString());
        // Clicking the info dialog's layout clears it, so that the following dialog() call finds
        // the delete prompt and not the info dialog.
        dialog(pager).findViewById(R.id.constraint_layout).performClick();
        pager.findViewById(R.id.delete_img).performClick();
        AppHost.settle(100);
        dialog(pager).findViewById(R.id.submit_tv).performClick();
        DroneLinkTest.await(() -> MediaFileUtil.getImagesFromVcopter(app).isEmpty(), 5000);
        // lastDelete is read only after a command naming the photo reached the drone, otherwise it
        // could miss the newest delete.
        DroneLinkTest.await(() -> AppHost.drone.getCommands().toString().contains("card.jpg"), 5000);
        assertEquals("card.jpg", lastDelete().getJSONArray("files").getString(0));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void cardVideoThumbnailPlaysThePhonesRecordingOfTheSameMoment() throws Exception {
        // The card clip and the phone recording are named as the same moment, so its thumbnail is
        // expected to play the phone's recording.
        card("video", "20240510_120000_000.mp4", 1000, MAY_10);
        File recording = new File(DevMountUtil.getDir(0), "20240510_120001_500.mp4");
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), new byte[1000]);
        FolderActivity gallery = openGallery();

        item(videoPage(gallery), 0).findViewById(R.id.play_thumb_img).performClick();
        Activity player = AppHost.start(shadowOf(gallery).getNextStartedActivity());
        VideoView video = find(player.findViewById(R.id.video_view), VideoView.class);
        assertEquals(Uri.fromFile(recording).toString(), shadowOf(video).getVideoURIString());
    }

    @Test
    public void deleteInThePlayerOfThePhonesRecordingDeletesThatRecordingOnly() throws Exception {
        card("video", "20240510_120000_000.mp4", 1000, MAY_10);
        File recording = new File(DevMountUtil.getDir(0), "20240510_120001_500.mp4");
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), new byte[1000]);
        FolderActivity gallery = openGallery();

        item(videoPage(gallery), 0).findViewById(R.id.play_thumb_img).performClick();
        Activity player = AppHost.start(shadowOf(gallery).getNextStartedActivity());
        player.findViewById(R.id.delete_img).performClick();
        AppHost.settle(100);
        dialog(player).findViewById(R.id.submit_tv).performClick();
        AppHost.settle(500);
        assertFalse(recording.exists());
        // Only the phone's recording goes; the matching clip on the card is left in place.
        assertTrue(new File(sd, "video/20240510_120000_000.mp4").exists()); // the card's video stays
    }

    @Test
    public void portraitGalleryOpensThePortraitPagerAndPlayer() throws Exception {
        phone("shot.jpg", MAY_10);
        phone("clip.mp4", MAY_10);
        // The portrait flag lives on the application object and would reach later tests, so the
        // finally block turns it off again.
        HyApplication.getInstance().setPortrait(true);
        try {
            FolderActivity gallery = (FolderActivity) AppHost.start(new Intent(app, FolderPortActivity.class));
            AppHost.settle(500);
            item(page(gallery, FolderPhotoFragment.class), 0).performClick();
            Activity pager = AppHost.start(shadowOf(gallery).getNextStartedActivity());
            assertTrue(pager instanceof ImagePagerPortActivity);
            // The pager's title shows the file name without its extension.
            assertEquals("shot", ((TextView) pager.findViewById(R.id.title_tv)).getText().toString());
            item(videoPage(gallery), 0).performClick();
            Activity player = AppHost.start(shadowOf(gallery).getNextStartedActivity());
            assertTrue(player instanceof PlayerPortActivity);
        } finally {
            HyApplication.getInstance().setPortrait(false);
        }
    }

    // ---- helpers ----

    /**
     * A file in the phone's gallery folder, modified at seconds: the device's media store fills in
     * DATE_MODIFIED, Robolectric's leaves it 0.
     */
    private Uri phone(String name, long seconds) throws Exception {
        // The file is written into the cache first and then handed to moveToVcopterFolder, which
        // places it in the phone's gallery and returns its content Uri.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[1000]);
        Uri uri = MediaFileUtil.moveToVcopterFolder(app, file, name);
        // DATE_MODIFIED is set by hand because the Robolectric media store leaves it at 0, which
        // would make every phone file sort as oldest.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, seconds);
        app.getContentResolver().update(uri, values, null, null);
        return uri;
    }

    /** A file on the drone's card with its .jpg thumbnail, dated at seconds; returns its bytes. */
    private byte[] card(String kind, String name, int size, long seconds) throws Exception {
        byte[] bytes = new byte[size];
        // Each byte is the index times 31, cut to a byte, so the content is not all zeros and a
        // download that loses or shifts bytes fails the comparison.
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31);
        }
        // Two files get the same bytes: the media file and its thumbnail, which always ends in
        // .jpg. For example "clip.mp4" under "video" gives video/clip.mp4 and
        // thumb/video/clip.jpg, while a photo keeps its own name in thumb/photo.
        for (String path : new String[]{kind + "/" + name, "thumb/" + kind + "/" + name.replace(".mp4", ".jpg")}) {
            File file = new File(sd, path);
            Files.write(file.toPath(), bytes);
            // setLastModified takes milliseconds, hence seconds times 1000.
            file.setLastModified(seconds * 1000);
        }
        return bytes;
    }

    /** The home screen's gallery control, once the drone link is up and the card reported. */
    static FolderActivity openGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingHelper settings = AppHost.consentGiven();
        Activity head = AppHost.start(new Intent(app, HeadActivity.class));
        // This polls for up to ten seconds (100 times 100 ms) until the TCP link is up and the
        // card status has been reported, so that the gallery opens with the card's files.
        for (int i = 0; i < 100 && !(TcpObservable.getInstance(app).isConnect() && settings.getCardStatus()); i++) {
            AppHost.settle(100);
        }
        head.findViewById(R.id.fold_tv).performClick();
        Intent next = shadowOf(head).getNextStartedActivity();
        // The click must have started the landscape gallery, which is then started by hand.
        assertEquals(FolderActivity.class.getName(), next.getComponent().getClassName());
        Activity gallery = AppHost.start(next);
        // The pages load their lists after the activity starts, so the caller gets the gallery
        // only after a further second.
        AppHost.settle(1000);
        return (FolderActivity) gallery;
    }

    private static <T extends FolderBaseFragment> T page(FolderActivity gallery, Class<T> type) {
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            // The first fragment of the given type is returned; without one the test fails with
            // the type's name.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static FolderVideoFragment videoPage(FolderActivity gallery) {
        // The video page is reached through the gallery's video tab, and the settle lets the
        // switch and its list load before the fragment is looked up.
        gallery.findViewById(R.id.video_tv).performClick();
        AppHost.settle(300);
        return page(gallery, FolderVideoFragment.class);
    }

    /** The page's files once a finished download has reloaded it with the file's phone copy. */
    private static List<GalleryInfo> reloaded(FolderBaseFragment page) {
        List<GalleryInfo> list = page.folderTimeAdapter.getGalleryInfoList();
        // This waits up to five seconds until the list has a first file that carries a phone Uri,
        // which the tests take as the reload after the download.
        for (int i = 0; i < 50 && (list.isEmpty() || list.get(0).getUri() == null); i++) {
            AppHost.settle(100);
        }
        AppHost.settle(100);
        return list;
    }

    private static List<String> names(FolderBaseFragment page) {
        List<String> names = new ArrayList<>();
        // Names are read from the adapter's current list, in the order the page shows them.
        for (GalleryInfo info : page.folderTimeAdapter.getGalleryInfoList()) names.add(info.getName());
        return names;
    }

    private static List<String> mediaNames(List<MediaItemInfo> items) {
        List<String> names = new ArrayList<>();
        for (MediaItemInfo info : items) names.add(info.getName());
        return names;
    }

    /** The grid cell of the index-th file of the page. */
    static View item(FolderBaseFragment page, int index) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // getViewTagPosition turns the file index into the adapter position of its cell;
        // findViewHolderForAdapterPosition gives null when no cell is laid out there, hence the
        // assertion.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(page.folderTimeAdapter.getViewTagPosition(index));
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The latest toast, once it is the expected text or five seconds have passed. */
    private static String toast(String expected) {
        // This polls up to fifty times 100 ms and then returns the latest toast even if it never
        // matched, so the caller's assertEquals reports what showed instead.
        for (int i = 0; i < 50 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.settle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog the activity shows. */
    private static Dialog dialog(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The first DialogFragment whose dialog is showing wins, so an earlier dialog still
            // open would be returned ahead of a newer one.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog().isShowing()) return ((DialogFragment) f).getDialog();
        }
        throw new AssertionError("no dialog");
    }

    /** The parameters of the last DEL_FILE command the drone received. */
    private static JSONObject lastDelete() throws Exception {
        List<JSONObject> commands = AppHost.drone.getCommands();
        // The scan runs from the newest command backwards, so the most recent DEL_FILE is found;
        // commands are matched by the ordinal of Config.DEL_FILE in their CMD field.
        for (int i = commands.size() - 1; i >= 0; i--) {
            if (commands.get(i).optInt("CMD") == com.hy.five.constant.Config.DEL_FILE.ordinal()) {
                return commands.get(i).getJSONObject("PARAM");
            }
        }
        throw new AssertionError("no DEL_FILE in " + commands);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search that returns the root itself when it matches, else the first match
        // among its children in order, else null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
