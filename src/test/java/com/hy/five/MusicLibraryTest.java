/*
 * Robolectric tests of the online music library that opens from the flight screen's MV control:
 * listing, downloading, using, collecting, searching, a failed download, and the paging queries of
 * Music2SQLiteHelper. aac writes AAC files into the server music tree that downloads fetch from.
 * flightScreenWithMusic binds the download service, opens the flight screen and stores it in main.
 * openLibrary, which needs main set first, opens the library fragment. pick selects a category and
 * waits for its list, and row and text read list rows once AppHost has settled. Downloads and
 * collected songs persist in Music2.db, so a reopened library and a later category list show the
 * earlier actions.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.httpModel.Music2AidedInfo;
import com.hy.five.model.LocalInfo;
import com.hy.five.mv2.MVMusicFragment3;
import com.hy.five.mv2.Music2SQLiteHelper;
import com.hy.five.mv2.MusicItemType2;
import com.hy.five.mv2.MusicManagerInfo2;
import com.hy.five.network.MusicInfo2ThreadService;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.util.DevMountUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.libsdl.app.MusicInfo2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** Job 21: the online music library, opened from the flight screen's MV music control. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class MusicLibraryTest {

    /**
     * The flight screen set by flightScreenWithMusic; it stays null until that runs, and
     * openLibrary and the wait loops read it.
     */
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        Music2SQLiteHelper.music2SQLiteHelper = null; // a new process opens its own Music2.db
    }

    @Test
    public void libraryListsDownloadsSearchesAndKeepsFavourites() throws Exception {
        aac("DouYin/Rain Walk", 431); // 431 frames of 1024 samples at 44.1 kHz: 10 s
        aac("DouYin/Sea Song", 862);
        flightScreenWithMusic();

        View library = openLibrary();
        RecyclerView songs = library.findViewById(R.id.right_recycler_view);
        pick(library, MusicItemType2.FIND_DOU_YIN);
        assertEquals("Rain Walk", text(row(songs, 0), R.id.music_name_tv));
        // 431 frames × 1024 samples = 441,344 samples, and 441,344 ÷ 44,100 ≈ 10.01, which shows
        // as "10 s".
        assertEquals("10 s", text(row(songs, 0), R.id.music_time_tv));
        assertEquals(3, songs.getAdapter().getItemCount()); // two songs and the footer

        // Starts the download of the second song; the row's button text turns to the use string
        // when the download is done.
        row(songs, 1).findViewById(R.id.music_add_tv).performClick();
        File file = new File(DevMountUtil.getInstance(main).getMusicPath(), "20_Sea Song.aac");
        for (int i = 0; i < 50 && !main.getString(R.string.use).equals(text(row(songs, 1), R.id.music_add_tv)); i++) {
            AppHost.settle(100);
        }
        assertEquals(main.getString(R.string.use), text(row(songs, 1), R.id.music_add_tv));
        // Each frame written by aac is 11 bytes, so 862 frames give 9,482 bytes, the whole served
        // file.
        assertEquals(862 * 11, file.length());
        row(songs, 0).findViewById(R.id.music_collect_img).performClick();

        // On a downloaded row, the same button now uses the song.
        row(songs, 1).findViewById(R.id.music_add_tv).performClick(); // use: back to the MV control
        AppHost.settle(300);
        assertEquals("Sea Song", text(main.getWindow().getDecorView(), R.id.mv_name_tv));
        library = openLibrary(); // lists anew from Music2.db
        songs = library.findViewById(R.id.right_recycler_view);
        assertEquals("Sea Song", text(row(songs, 0), R.id.music_name_tv));
        // The one downloaded song plus the footer.
        assertEquals(2, songs.getAdapter().getItemCount());
        pick(library, MusicItemType2.ITEM_MY_COLLECTION);
        assertEquals("Rain Walk", text(row(songs, 0), R.id.music_name_tv));
        // Only the song collected above, plus the footer.
        assertEquals(2, songs.getAdapter().getItemCount());

        ((TextView) library.findViewById(R.id.search_et)).setText("sea");
        library.findViewById(R.id.search_img).performClick();
        // The search field is polled until it is enabled, for up to 50 rounds; the assertions
        // below expect the search results by then.
        for (int i = 0; i < 50 && !library.findViewById(R.id.search_et).isEnabled(); i++) {
            AppHost.settle(100);
        }
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals("Sea Song", text(row(songs, 0), R.id.music_name_tv));
        // The search result is already downloaded, so its button reads use.
        assertEquals(main.getString(R.string.use), text(row(songs, 0), R.id.music_add_tv));
    }

    /** A song the server cannot send gives its download back, and the next download still runs. */
    @Test
    public void aFailedDownloadLeavesTheQueueFree() throws Exception {
        aac("DouYin/Rain Walk", 431);
        aac("DouYin/Sea Song", 862);
        ActivityController<MainActivity> flight = flightScreenWithMusic();
        try {
            View library = openLibrary();
            RecyclerView songs = library.findViewById(R.id.right_recycler_view);
            pick(library, MusicItemType2.FIND_DOU_YIN);

            new File(AppHost.STAND_INS, "server/music/DouYin/Sea Song.aac").delete(); // gone from the server: 404
            // The failing download is queued first, so the second must still run after it fails.
            row(songs, 1).findViewById(R.id.music_add_tv).performClick();
            row(songs, 0).findViewById(R.id.music_add_tv).performClick();
            for (int i = 0; i < 50 && !main.getString(R.string.use).equals(text(row(songs, 0), R.id.music_add_tv)); i++) {
                AppHost.settle(100);
            }
            assertEquals(main.getString(R.string.use), text(row(songs, 0), R.id.music_add_tv));
            // The failed row goes back to its download text.
            assertEquals(main.getString(R.string.download), text(row(songs, 1), R.id.music_add_tv));
        } finally {
            flight.pause(); // takes the tips layout off its root, as the next test's flight screen adds it
        }
    }

    /** A song collected on a network page before the collection page's first load: the stored one still shows, each once. */
    @Test
    public void collectingBeforeTheFirstCollectionPageKeepsTheStoredSongs() throws Exception {
        MusicInfo2 stored = new MusicInfo2();
        stored.setId(1);
        stored.setMusicName("Old Tune");
        MusicManagerInfo2 entry = new MusicManagerInfo2(stored);
        entry.setCollection(true);
        // Written to Music2.db before the library ever loads its collection page.
        Music2SQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).increaseItem(entry);
        aac("DouYin/Rain Walk", 431);
        ActivityController<MainActivity> flight = flightScreenWithMusic();
        try {
            View library = openLibrary();
            RecyclerView songs = library.findViewById(R.id.right_recycler_view);
            pick(library, MusicItemType2.FIND_DOU_YIN);
            assertEquals("Rain Walk", text(row(songs, 0), R.id.music_name_tv));
            // Collected on the network page, before the collection page's first load.
            row(songs, 0).findViewById(R.id.music_collect_img).performClick();

            pick(library, MusicItemType2.ITEM_MY_COLLECTION);
            assertEquals("Old Tune", text(row(songs, 0), R.id.music_name_tv));
            assertEquals("Rain Walk", text(row(songs, 1), R.id.music_name_tv));
            assertEquals(3, songs.getAdapter().getItemCount()); // two songs and the footer
        } finally {
            flight.pause();
        }
    }

    /** The download and favourite pages after the first hold one page of rows each, not more. */
    @Test
    public void laterPagesOfDownloadsAndFavouritesHoldOnePage() {
        Music2SQLiteHelper db = Music2SQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
        // 25 rows, each both collected and given local info, so each one counts in both the
        // download list and the collection list.
        for (int id = 1; id <= 25; id++) {
            MusicInfo2 music = new MusicInfo2();
            music.setId(id);
            MusicManagerInfo2 entry = new MusicManagerInfo2(music);
            entry.setCollection(true);
            entry.setLocalInfo(new LocalInfo(0, "/music/" + id + ".aac", 10, "song" + id, id + ".aac", null));
            db.increaseItem(entry);
        }
        assertEquals(10, db.getDownloadList(new Music2AidedInfo(10, 10)).size());
        assertEquals(10, db.getCollectionList(new Music2AidedInfo(10, 10)).size());
        // 25 rows minus the first 20 leaves 5; the two calls before it each get a full 10.
        assertEquals(5, db.getCollectionList(new Music2AidedInfo(10, 20)).size());
    }

    /** The flight screen with its MV music control open; bindService reaches the manifest's download service, as Android's service manager does. */
    private ActivityController<MainActivity> flightScreenWithMusic() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, MusicInfo2ThreadService.class);
        // Registers the binder that a created MusicInfo2ThreadService returns from onBind, so that
        // the app's bindService for this intent receives it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(MusicInfo2ThreadService.class, service).create().get().onBind(service));
        ActivityController<MainActivity> flight = DroneLinkTest.flightScreen();
        main = flight.get();
        // Opens the MV control, whose name view later opens the library.
        main.findViewById(R.id.mv_img).performClick();
        return flight;
    }

    private View openLibrary() {
        main.findViewById(R.id.mv_name_tv).performClick();
        // Settles so the fragment transaction runs before the tag lookup.
        AppHost.settle(500);
        MVMusicFragment3 library = (MVMusicFragment3) main.getSupportFragmentManager().findFragmentByTag("MVMusicFragment3");
        assertNotNull(library);
        return library.getView();
    }

    /** Taps a category on the left and waits for its page. */
    private static void pick(View library, MusicItemType2 type) {
        RecyclerView left = library.findViewById(R.id.left_recycler_view);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled in first; the category's position is the enum's ordinal.
        left.scrollToPosition(type.ordinal());
        AppHost.settle(100);
        left.findViewHolderForAdapterPosition(type.ordinal()).itemView.findViewById(R.id.bg_img).performClick();
        RecyclerView songs = library.findViewById(R.id.right_recycler_view);
        // Waits up to 50 rounds for a visible list with at least two items; a single song plus the
        // footer already meets this.
        for (int i = 0; i < 50 && (songs.getVisibility() != View.VISIBLE || songs.getAdapter().getItemCount() < 2); i++) {
            AppHost.settle(100);
        }
    }

    private static View row(RecyclerView list, int position) {
        // Settles first, so layout from the preceding clicks is done before the holder is looked
        // up.
        AppHost.settle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A silent mono AAC-LC track at 44.1 kHz in the stand-in's music folder: ADTS header and an empty raw block. */
    private static void aac(String name, int frames) throws Exception {
        // The same 11-byte frame is repeated frames times, so the file length is frames × 11.
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, 0x7F, (byte) 0xFC, 0, 0, 0, 0x07};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            out.write(frame);
        }
        File file = new File(AppHost.STAND_INS, "server/music/" + name + ".aac");
        // Creates the category folder named in name, such as DouYin.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), out.toByteArray());
    }
}
