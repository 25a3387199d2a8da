/*
 * Shows how much space each cached-data category takes and lets the user delete one category after
 * a confirmation dialog. getCacheSize resolves the directories and the database file into fields,
 * formats their sizes with getSizeString and writes them into the five labels. Each image click in
 * onClick opens a choice dialog whose confirm button deletes that category's files, re-initialises
 * DevMountUtil for most categories, and then calls getCacheSize again so the labels show the new
 * sizes. The file fields are shared by the measuring and deleting paths, so they must be filled
 * before any delete can run.
 */
package com.hy.five.ui.center.cash;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hy.five.R;
import com.hy.five.db.FlyDBHelper;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.FileUtil;

import java.io.File;

public class ClearCashActivity extends BaseActivity {

    private final String TAG = "RecoverPlaneActivity";
    TextView titleTv;
    private final int MSG_RESET_RECYCLERVIEW = 1;

    TextView cacheVideoTv;
    TextView cachePhotoTv;
    TextView cacheMusicTv;
    TextView cacheRecordTv;
    TextView cacheSystemTv;


    /**
     * Filled by getCacheSize and read by the dialog callbacks; they stay null until getCacheSize
     * has run once.
     */
    private File videoFile;
    private File photoFile;
    private File videoSDFile;
    private File photoSDFile;
    private File musicFile;
    private File logFile;
    private File dbFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        __bindViews();
        __bindClicks();
        titleTv.setText(R.string.clear_cash);

        // Must run before any delete dialog can act, because it fills the file fields that the
        // callbacks pass to FileUtil.deleteFile.
        getCacheSize();

    }

    private void __bindClicks() {
        // Every clickable image, including the back image, goes through onClick, which tells them
        // apart by view id.
        findViewById(R.id.back_img).setOnClickListener(v -> ClearCashActivity.this.onClick(v));
        findViewById(R.id.cache_video_img).setOnClickListener(v -> ClearCashActivity.this.onClick(v));
        findViewById(R.id.cache_photo_img).setOnClickListener(v -> ClearCashActivity.this.onClick(v));
        findViewById(R.id.cache_music_img).setOnClickListener(v -> ClearCashActivity.this.onClick(v));
        findViewById(R.id.cache_record_img).setOnClickListener(v -> ClearCashActivity.this.onClick(v));
        findViewById(R.id.cache_system_img).setOnClickListener(v -> ClearCashActivity.this.onClick(v));
    }

    private void __bindViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        cacheVideoTv = (TextView) findViewById(R.id.cache_video_tv);
        cachePhotoTv = (TextView) findViewById(R.id.cache_photo_tv);
        cacheMusicTv = (TextView) findViewById(R.id.cache_music_tv);
        cacheRecordTv = (TextView) findViewById(R.id.cache_record_tv);
        cacheSystemTv = (TextView) findViewById(R.id.cache_system_tv);
    }

    /**
     * The click sound plays on entry and again when a dialog button is pressed, so confirming a
     * delete plays it twice in total.
     */
    public void onClick(View v) {
        playClickSound();
        UniversalDialog dialogUtil;
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;

            case R.id.cache_video_img:
                // The dialog reports clicks on the cancel and submit views; its content text is
                // set to the delete-cache message before it is shown.
                dialogUtil = UniversalDialog.newInstance(this, R.layout.dialog_choice,
                        new int[]{R.id.cancel_tv, R.id.submit_tv});
                dialogUtil.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                     @Override
                     public void onClickView(View view, int viewId, UniversalDialog dialog) {
                            // Only the submit view deletes; cancel falls through to dismiss, so
                            // both buttons close the dialog.
                            if (viewId == R.id.submit_tv) {
                                // Video cache lives in two places, the directory from getDir(0)
                                // and the SD path from getSDPath(0), so both are deleted.
                                FileUtil.deleteFile(videoFile);
                                FileUtil.deleteFile(videoSDFile);
                                // Re-initialised after deletion and before getCacheSize reads the
                                // paths again.
                                DevMountUtil.getInstance(ClearCashActivity.this).init(ClearCashActivity.this);
                                getCacheSize();
                            }
                            dialog.dismiss();
                            playClickSound();
                        }
                    }).setTextForID(getString(R.string.delete_cache), R.id.content_tv).show();
                break;

            case R.id.cache_photo_img:
                dialogUtil = UniversalDialog.newInstance(this, R.layout.dialog_choice,
                        new int[]{R.id.cancel_tv, R.id.submit_tv});
                dialogUtil.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    FileUtil.deleteFile(photoFile);
                                    FileUtil.deleteFile(photoSDFile);
                                    DevMountUtil.getInstance(ClearCashActivity.this).init(ClearCashActivity.this);
                                    getCacheSize();
                                }
                                dialog.dismiss();
                                playClickSound();
                            }
                        }).setTextForID(getString(R.string.delete_cache), R.id.content_tv).show();
                break;
            case R.id.cache_music_img:

                dialogUtil = UniversalDialog.newInstance(this, R.layout.dialog_choice,
                        new int[]{R.id.cancel_tv, R.id.submit_tv});
                dialogUtil.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    // Unlike the other categories, the music branch does not
                                    // re-initialise DevMountUtil before re-measuring.
                                    FileUtil.deleteFile(musicFile);
                                    getCacheSize();
                                }
                                dialog.dismiss();
                                playClickSound();
                            }
                        }).setTextForID(getString(R.string.delete_cache), R.id.content_tv).show();

                break;
            case R.id.cache_record_img:
                dialogUtil = UniversalDialog.newInstance(this, R.layout.dialog_choice,
                        new int[]{R.id.cancel_tv, R.id.submit_tv});
                dialogUtil.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    // The record category deletes the database file and also
                                    // clears its data through FlyDBHelper.
                                    FileUtil.deleteFile(dbFile);
                                    FlyDBHelper.getInstance(ClearCashActivity.this).deleteAllData();
                                    DevMountUtil.getInstance(ClearCashActivity.this).init(ClearCashActivity.this);
                                    getCacheSize();
                                }
                                dialog.dismiss();
                                playClickSound();
                            }
                        }).setTextForID(getString(R.string.delete_cache), R.id.content_tv).show();
                break;
            case R.id.cache_system_img:
                dialogUtil = UniversalDialog.newInstance(this, R.layout.dialog_choice,
                        new int[]{R.id.cancel_tv, R.id.submit_tv});
                dialogUtil.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    // The system category deletes whatever lies at
                                    // DevMountUtil.getDBPath(), which getCacheSize stores in
                                    // logFile.
                                    FileUtil.deleteFile(logFile);
                                    DevMountUtil.getInstance(ClearCashActivity.this).init(ClearCashActivity.this);
                                    getCacheSize();
                                }
                                dialog.dismiss();
                                playClickSound();
                            }
                        }).setTextForID(getString(R.string.delete_cache), R.id.content_tv).show();

                break;
        }
    }

    /**
     * Rebuilds every file field on each call, so paths reflect any state DevMountUtil holds after
     * init, then updates all five labels.
     */
    private void getCacheSize() {
        // The instance is needed only for the music path; the other paths come from static calls.
        DevMountUtil instance = DevMountUtil.getInstance(this);
        videoFile = new File(DevMountUtil.getDir(0));
        photoFile = new File(DevMountUtil.getDir(1));
        videoSDFile = new File(DevMountUtil.getSDPath(0));
        photoSDFile = new File(DevMountUtil.getSDPath(1));
        musicFile = new File(instance.getMusicPath());
        logFile = new File(DevMountUtil.getDBPath());
        dbFile = getDatabasePath("flyInfo.db");
        // Only the internal directory's existence decides the branch: if it is missing the label
        // shows 0KB, even if the SD directory still holds files.
        if (videoFile.exists()) {
            cacheVideoTv.setText(getString(R.string.setting_cache_video,
                    getSizeString(FileUtil.getTotalSizeOfFilesInDir(videoFile) +
                            FileUtil.getTotalSizeOfFilesInDir(videoSDFile))));
        } else {
            cacheVideoTv.setText(getString(R.string.setting_cache_video, "0KB"));
        }
        if (photoFile.exists()) {
            cachePhotoTv.setText(getString(R.string.setting_cache_photo,
                    getSizeString(FileUtil.getTotalSizeOfFilesInDir(photoFile) +
                            FileUtil.getTotalSizeOfFilesInDir(photoSDFile))));
        } else {
            cachePhotoTv.setText(getString(R.string.setting_cache_photo, "0KB"));
        }
        if (musicFile.exists()) {
            cacheMusicTv.setText(getString(R.string.setting_cache_music,
                    getSizeString(FileUtil.getTotalSizeOfFilesInDir(musicFile))));
        } else {
            cacheMusicTv.setText(getString(R.string.setting_cache_music, "0KB"));
        }
        // The system label measures the path from getDBPath as a directory, the same way as the
        // video, photo and music paths.
        if (logFile.exists()) {
            cacheSystemTv.setText(getString(R.string.setting_cache_system,
                    getSizeString(FileUtil.getTotalSizeOfFilesInDir(logFile))));
        } else {
            cacheSystemTv.setText(getString(R.string.setting_cache_system, "0KB"));
        }
        // The database is a single file, so its length is used directly instead of a directory
        // total.
        if (dbFile.exists()) {
            cacheRecordTv.setText(getString(R.string.setting_cache_record, getSizeString(dbFile.length())));
        } else {
            cacheRecordTv.setText(getString(R.string.setting_cache_record, "0KB"));
        }
    }

    /**
     * Format a file size in bytes as KB, MB or GB
     *
     * @param fileSize  file size
     * @return the string to represent file size
     */
    private String getSizeString(long fileSize) {
        // Comparisons are strict, so exactly 1024*1024*1024 bytes shows as 1024.0MB, and exactly
        // 1024*1024 bytes shows as 1024.0KB.
        if (fileSize > 1024 * 1024 * 1024) {
            // String.format uses the default locale, so the decimal separator can be a comma on
            // some devices.
            return String.format("%.1f", ((float) fileSize) /
                    ((float) (1024 * 1024 * 1024))) + "GB";
        } else if (fileSize > 1024 * 1024) {
            return String.format("%.1f", ((float) fileSize) /
                    ((float) (1024 * 1024))) + "MB";
        }

        // Sizes up to 1 MiB land here, for example 1536 bytes gives 1536/1024 = 1.5KB and 0 bytes
        // gives 0.0KB.
        return String.format("%.1f", ((float) fileSize) /
                ((float) (1024))) + "KB";
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_clear_cache;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_clear_cache_port;
    }
}
