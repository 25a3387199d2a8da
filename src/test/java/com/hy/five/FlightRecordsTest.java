package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.db.FlyDBHelper;
import com.hy.five.db.FlyRecorderInfo;
import com.hy.five.ui.center.CenterActivity;
import com.hy.five.ui.center.recorder.FlyRecorderActivity;
import com.hy.five.ui.share.ShareActivity;
import com.hy.five.ui.systemLog.SystemLogActivity;
import com.hy.five.ui.systemLog.SystemLogFolderActivity;
import com.hy.five.util.DevMountUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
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
        db = FlyDBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllData();
    }

    /** A record as the fly module saves it: its log folder under Log/, time in whole minutes. */
    private File record(String folder, String date, String minutes, float distance, float altitude, int photos) throws Exception {
        File dir = new File(DevMountUtil.getInstance(RuntimeEnvironment.getApplication()).getLogPath() + folder);
        dir.mkdirs();
        Files.write(new File(dir, "Vcopter_" + folder + "_RawData.logbin").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, "Vcopter_" + folder + "_Logs.txt").toPath(), new byte[]{4});
        FlyRecorderInfo info = new FlyRecorderInfo();
        info.setDate(date);
        info.setLocation("22.5,113.9");
        info.setGpx(dir.getAbsolutePath());
        db.insertData(info, minutes, distance, altitude, 6f, photos, 1, 0);
        return dir;
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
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

        row(records, R.id.fly_recorder_rv, 1).findViewById(R.id.item_iv_select).performClick();
        records.findViewById(R.id.iv_delete).performClick();
        AppHost.settle(100);
        assertEquals("1", text(records, R.id.tv_location_count));
        assertEquals("3", text(records, R.id.tv_time_count));
        assertEquals("40.0m", text(records, R.id.tv_altitude_max));
        assertFalse(older.exists());
        List<FlyRecorderInfo> left = db.queryData();
        assertEquals(1, left.size());
        assertEquals(newer.getAbsolutePath(), left.get(0).getGpx());
    }

    @Test
    public void logFolderListsWithoutTextLogsAndZipsAFlightLogToShare() throws Exception {
        File dir = record("20240503_120000", "2024-5-3", "5", 50f, 20f, 0);
        Files.write(new File(dir.getParentFile(), "notes.txt").toPath(), new byte[]{5});
        Activity records = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FlyRecorderActivity.class));
        records.findViewById(R.id.app_log).performClick();
        Intent next = AppHost.nextStarted(records);
        assertEquals(SystemLogFolderActivity.class.getName(), next.getComponent().getClassName());
        Activity folders = AppHost.start(next);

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
        assertEquals("", ((TextView) row(files, R.id.recyclerView, 1).findViewById(R.id.title_tv)).getText().toString());

        logbin.performClick();
        Intent share = AppHost.nextStarted(files);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File zip = new File(share.getStringExtra("file_path"));
        assertEquals(new File(DevMountUtil.getCacheDir(), "Vcopter_20240503_120000_RawData.zip"), zip);
        try (ZipFile archive = new ZipFile(zip)) {
            assertTrue(archive.getEntry("Vcopter_20240503_120000_RawData.logbin") != null);
        }
        Intent chooser = shadowOf(AppHost.start(share)).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
    }
}
