/*
 * Robolectric tests for the flight-record list with its totals and delete, the system-log folder
 * and file screens with zipping and sharing, and the records the flight screen saves. record
 * writes a log folder with two files and a database row pointing at that folder, the way the fly
 * module saves a record. row lays a RecyclerView out at a fixed size so its view holders exist and
 * can be clicked. fly drives a real take-off, telemetry and return home through the flight screen,
 * and waits until the flight's record is saved. setUp empties the database, so every count starts
 * at zero.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.db.FlyDBHelper;
import com.hy.five.db.FlyRecorderInfo;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.ui.center.CenterActivity;
import com.hy.five.ui.center.recorder.FlyRecorderActivity;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.ui.share.ShareActivity;
import com.hy.five.ui.systemLog.SystemLogActivity;
import com.hy.five.ui.systemLog.SystemLogFolderActivity;
import com.hy.five.util.DevMountUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

/** Jobs 26 (flight records: list, totals, delete) and 28 (system logs: folders, files, zip, share). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class FlightRecordsTest {

    private FlyDBHelper db;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // The helper is shared by the app and the test, so the rows written here are the ones the
        // screens read.
        db = FlyDBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllData();
    }

    /** A record as the fly module saves it: its log folder under Log/, time in whole minutes. */
    private File record(String folder, String date, String minutes, float distance, float altitude, int photos) throws Exception {
        // The folder name is appended straight to getLogPath, so that path must already end with a
        // separator.
        File dir = new File(DevMountUtil.getInstance(RuntimeEnvironment.getApplication()).getLogPath() + folder);
        dir.mkdirs();
        Files.write(new File(dir, "Vcopter_" + folder + "_RawData.logbin").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, "Vcopter_" + folder + "_Logs.txt").toPath(), new byte[]{4});
        FlyRecorderInfo info = new FlyRecorderInfo();
        info.setDate(date);
        info.setLocation("22.5,113.9");
        // The record points at its folder through the gpx field. Deleting the record removes that
        // folder, and a row click opens it.
        info.setGpx(dir.getAbsolutePath());
        // Minutes are passed as a string. The list totals them: 12 and 3 give 15.
        db.insertData(info, minutes, distance, altitude, 6f, photos, 1, 0);
        return dir;
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling and a fixed 800 × 2000 layout make the row at that position exist.
        // findViewHolderForAdapterPosition has nothing for a row that was never laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsListWithTotalsOpenTheirFolderAndDelete() throws Exception {
        File older = record("20240501_101500", "2024-5-1", "12", 300f, 90f, 3);
        File newer = record("20240502_093000", "2024-5-2", "3", 100f, 40f, 2);
        Activity center = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CenterActivity.class));
        center.findViewById(R.id.flight_recode_tv).performClick();
        Intent next = AppHost.nextStarted(center);
        assertEquals(FlyRecorderActivity.class.getName(), next.getComponent().getClassName());
        Activity records = AppHost.start(next);

        // The totals add the two records: 300 + 100 = 400.0m distance, 3 + 2 = 5 photos, and the
        // largest altitude of 90 and 40 is 90.0m.
        assertEquals("2", text(records, R.id.tv_location_count));
        assertEquals("15", text(records, R.id.tv_time_count));
        assertEquals("400.0m", text(records, R.id.tv_distance_count));
        assertEquals("90.0m", text(records, R.id.tv_altitude_max));
        assertEquals("5", text(records, R.id.tv_photo_count));

        // newest first: a row opens its record's log folder
        row(records, R.id.fly_recorder_rv, 0).performClick();
        Intent folder = AppHost.nextStarted(records);
        assertEquals(SystemLogActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), folder.getStringExtra("path"));

        // Row 1 is the older record, because the newest comes first. Selecting it and pressing
        // delete removes both its row and its folder.
        row(records, R.id.fly_recorder_rv, 1).findViewById(R.id.item_iv_select).performClick();
        records.findViewById(R.id.iv_delete).performClick();
        AppHost.settle(100);
        // Only the newer record is left, so every total equals its own values: 3 minutes and
        // 40.0m.
        assertEquals("1", text(records, R.id.tv_location_count));
        assertEquals("3", text(records, R.id.tv_time_count));
        assertEquals("40.0m", text(records, R.id.tv_altitude_max));
        assertFalse(older.exists());
        List<FlyRecorderInfo> left = db.queryData();
        assertEquals(1, left.size());
        assertEquals(newer.getAbsolutePath(), left.get(0).getGpx());
    }

    /** A record kept without a log folder is deleted like any other. */
    @Test
    public void recordWithoutLogFolderIsDeleted() throws Exception {
        File kept = record("20240504_080000", "2024-5-4", "4", 60f, 30f, 1);
        FlyRecorderInfo bare = new FlyRecorderInfo();
        bare.setDate("2024-5-5");
        bare.setLocation("22.5,113.9");
        // This record has no gpx folder set, so deleting it has no folder to remove.
        db.insertData(bare, "2", 20f, 10f, 6f, 0, 1, 0);
        Activity records = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FlyRecorderActivity.class));

        // newest first: the record without a folder is the top row
        row(records, R.id.fly_recorder_rv, 0).findViewById(R.id.item_iv_select).performClick();
        records.findViewById(R.id.iv_delete).performClick();
        AppHost.settle(100);
        assertEquals("1", text(records, R.id.tv_location_count));
        List<FlyRecorderInfo> left = db.queryData();
        assertEquals(1, left.size());
        assertEquals(kept.getAbsolutePath(), left.get(0).getGpx());
    }

    @Test
    public void logFolderListsWithoutTextLogsAndZipsAFlightLogToShare() throws Exception {
        File dir = record("20240503_120000", "2024-5-3", "5", 50f, 20f, 0);
        // notes.txt sits beside the record folders in the log folder and must not be listed among
        // them.
        Files.write(new File(dir.getParentFile(), "notes.txt").toPath(), new byte[]{5});
        Activity records = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FlyRecorderActivity.class));
        records.findViewById(R.id.app_log).performClick();
        Intent next = AppHost.nextStarted(records);
        assertEquals(SystemLogFolderActivity.class.getName(), next.getComponent().getClassName());
        Activity folders = AppHost.start(next);

        // This call only lays the list out. The folder row is then found by its title, since its
        // position is not fixed.
        row(folders, R.id.recyclerView, 0);
        RecyclerView list = folders.findViewById(R.id.recyclerView);
        View folder = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.title_tv)).getText().toString();
            assertFalse(name, name.contains(".txt"));
            if (name.equals(dir.getName())) folder = list.getChildAt(i);
        }
        folder.performClick();
        Activity files = AppHost.start(AppHost.nextStarted(folders));
        View logbin = row(files, R.id.recyclerView, 0);
        assertEquals("Vcopter_20240503_120000_RawData.logbin", ((TextView) logbin.findViewById(R.id.title_tv)).getText().toString());
        // The row for the _Logs.txt file is expected to show an empty title.
        assertEquals("", ((TextView) row(files, R.id.recyclerView, 1).findViewById(R.id.title_tv)).getText().toString());

        logbin.performClick();
        Intent share = AppHost.nextStarted(files);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File zip = new File(share.getStringExtra("file_path"));
        // A .logbin file is shared as a zip of the same base name in the cache folder, holding the
        // original file.
        assertEquals(new File(DevMountUtil.getCacheDir(), "Vcopter_20240503_120000_RawData.zip"), zip);
        try (ZipFile archive = new ZipFile(zip)) {
            assertTrue(archive.getEntry("Vcopter_20240503_120000_RawData.logbin") != null);
        }
        Intent chooser = shadowOf(AppHost.start(share)).getNextStartedActivity();
        // The share screen wraps its send intent in a chooser, and the stream it carries must be a
        // content URI rather than a file path.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
    }

    @Test
    public void aLowercaseLogFileInAFolderIsShared() throws Exception {
        File dir = new File(DevMountUtil.getInstance(RuntimeEnvironment.getApplication()).getLogPath() + "20240504_080000");
        dir.mkdirs();
        File log = new File(dir, "app_0.log");
        Files.write(log.toPath(), new byte[]{7});
        Activity files = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SystemLogActivity.class)
                .putExtra("path", dir.getAbsolutePath()));
        View row = row(files, R.id.recyclerView, 0);
        assertEquals("app_0.log", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        row.performClick();
        // A .log file is shared as it is: file_path is the log itself and no zip is made.
        Intent share = shadowOf(files).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(log.getAbsolutePath(), share.getStringExtra("file_path"));
    }

    /** Two flights on one flight screen, the second lower, nearer and slower: each record holds its own flight's maxima. */
    @Test
    public void eachFlightIsSavedWithItsOwnMaxima() throws Exception {
        ActivityController<MainActivity> flight = DroneLinkTest.flightScreen();
        try {
            fly(flight.get(), 500, 50, true);
            fly(flight.get(), 200, 20, false);
        } finally {
            flight.pause();
        }
        List<FlyRecorderInfo> saved = db.queryData();
        // Records come back newest first, so index 1 is the first flight.
        FlyRecorderInfo first = saved.get(1), second = saved.get(0); // newest first
        // Distance and speed are reported in tenths: 200 becomes 20 and 20 becomes 2. The second
        // flight did not climb, so it stays at 1.2.
        assertEquals(20f, second.getDistance(), 1e-3);
        assertEquals(2f, second.getSpeed(), 1e-3);
        assertEquals(1.2f, second.getAltitude(), 1e-3);
        assertTrue(first.getAltitude() > 4f);
        Activity records = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FlyRecorderActivity.class));
        // The total distance adds both flights: 50 + 20 = 70.0m.
        assertEquals("70.0m", text(records, R.id.tv_distance_count));
    }

    /**
     * Takes off, the drone reporting distance and speed (in tenths) once airborne, climbs with the
     * throttle stick if asked, and returns home once the flight is long enough to be kept.
     */
    static void fly(MainActivity main, int distance, int speed, boolean climb) throws Exception {
        FlyDBHelper db = FlyDBHelper.getInstance(RuntimeEnvironment.getApplication());
        // The count before take-off is what the final wait compares against, so exactly one new
        // record must appear.
        int before = db.queryData().size();
        DroneLinkTest.await(() -> DroneLinkTest.module().getFlyStatus() == 0, 5000); // landed from any flight before: take-off is offered
        confirm(main, R.id.h_up_layout);
        // startFlyTime is private to the fly module. It is read by reflection and compared with
        // System.currentTimeMillis, so it holds wall-clock milliseconds.
        Field start = DroneLinkTest.module().getClass().getDeclaredField("startFlyTime");
        start.setAccessible(true);
        DroneLinkTest.await(() -> flyStart(start) > 0, 5000); // the module's record of this flight opened
        // The telemetry is set only once the record has opened, so it counts toward this flight
        // and not the one before.
        AppHost.drone.updateTelemetry(t -> {
            t.setDistance(distance);
            t.setHorSpeed(speed);
        });
        if (climb) {
            View rocker = main.findViewById(R.id.rocker_super_view);
            int w = rocker.getWidth(), h = rocker.getHeight();
            long t = SystemClock.uptimeMillis();
            // A press at a quarter of the width lands on the left stick, the throttle. Moving
            // above the view's top pushes it fully up.
            rocker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4f, h / 2f, 0));
            rocker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w / 4f, -h, 0));
            DroneLinkTest.await(() -> DroneLinkTest.module().getMaxAltitude() > 4f, 10000);
            // The stick is let go only after the altitude has passed 4, so the first flight's
            // maximum is above it.
            rocker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w / 4f, -h, 0));
        }
        long takeOff = flyStart(start);
        // A flight has to last more than 10.5 s from startFlyTime to be saved, so the wait covers
        // that before the return home.
        DroneLinkTest.await(() -> System.currentTimeMillis() - takeOff > 10500, 15000); // shorter flights are not kept
        confirm(main, R.id.h_back_layout);
        // The record is written after landing, so the wait allows up to 15 s.
        DroneLinkTest.await(() -> db.queryData().size() == before + 1, 15000);
    }

    private static long flyStart(Field start) {
        try {
            // An access failure becomes an AssertionError, so await sees a failure rather than a
            // checked exception.
            return start.getLong(DroneLinkTest.module());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses the control, then the confirm button of the dialog it opens. */
    static void confirm(MainActivity main, int control) {
        main.findViewById(control).performClick();
        AppHost.settle(200);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        ((UniversalDialog) shown.get(shown.size() - 1)).getViewForID(R.id.submit_tv).performClick();
        AppHost.settle(100);
    }
}
