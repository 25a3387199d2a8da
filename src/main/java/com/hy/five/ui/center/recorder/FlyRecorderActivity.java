/*
 * Lists the stored flight records, shows their totals, and lets the user select, delete, open or
 * upload them. A background thread runs initData, which reads the records from FlyDBHelper and
 * sums them, then hands off to the handler. On the main thread the handler builds a new
 * FlyRecorderAdapter and fills the total labels. When the activity is started with the UPLOAD_LOG
 * extra, tapping a row selects it instead of opening it. In that mode the upload control zips the
 * selected record folder, optionally with a matching app log, pushes it through OssManager and
 * returns the remote key as the activity result.
 */
package com.hy.five.ui.center.recorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hy.five.R;
import com.hy.five.adapter.FlyRecorderAdapter;
import com.hy.five.db.FlyDBHelper;
import com.hy.five.db.FlyRecorderInfo;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.hyclient.RecyclerOnItemClickPortListener;
import com.hy.five.network.OssManager;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.center.feedback.ZeroFeedbackActivity;
import com.hy.five.ui.systemLog.SystemLogActivity;
import com.hy.five.ui.systemLog.SystemLogFolderActivity;
import com.hy.five.ui.systemLog.SystemLogPortActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the adapter's row callbacks: onItemClick and onItemPortClick for taps, and onItemSelect
 * for selection while in upload mode.
 */
public class FlyRecorderActivity extends BaseActivity implements RecyclerOnItemClickPortListener {

    private final String TAG = "FlyRecorderActivity";

    /**
     * The handler's message codes: 1 rebuilds the list and totals, 2 carries an upload percent as
     * a boxed Integer in obj, and 3 shows the time-out toast.
     */
    private final int MSG_RESET_RECYCLERVIEW = 1;
    private final int MSG_UPLOAD_PROGRESS = 2;
    private final int MSG_ERROR = 3;
    private String mapUriStr = "http://maps.google.cn/maps/api/geocode/json?latlng={0},{1}&sensor=true&language=";


    RecyclerView flyRecorderRv;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvVideoCount;
    TextView tvSelectAll;
    ImageView ivSelect;
    TextView tvDelete;
    CardView userCardView;
    ConstraintLayout deleteLayout;
    ImageView ivDelete;
    TextView tvLocationCount;
    TextView tvTimeCount;
    TextView tvDistanceCount;
    TextView tvAltitudeMax;
    TextView tvSpeedMax;
    TextView tvPhotoCount;
    TextView tvUpload;
    ImageView appLogIv;
    TextView appLog;


    private FlyRecorderAdapter flyRecorderAdapter;
    private List<FlyRecorderInfo> flyRecorderInfos;
    /**
     * Built only in portrait, parallel to the merged record list: entry j is how many records were
     * folded into flyRecorderInfos[j].
     */
    private List<Integer> countList;

    private int count = 0;
    /**
     * Counts taps on the portrait title; once it reaches 10, further taps open the log folder
     * screen.
     */
    private int click = 0;
    private int timeCount = 0;
    private float distanceCount = 0;
    private float altitudeMax = 0;
    private float speedMax = 0;
    private int photoCount = 0;
    private int videoCount = 0;

    private Handler handler;
    /**
     * Set from the UPLOAD_LOG extra in onCreate; switches row taps from opening a record to
     * selecting it for upload.
     */
    private boolean isUploadLog = false;
    /**
     * Set once zipAndUpload starts; makes onItemSelect toggle the previous selection before
     * toggling the tapped row.
     */
    private boolean uploading = false;
    /**
     * Row chosen for upload, or -1 when nothing is selected; upload progress updates are also
     * drawn on this row.
     */
    private int selectPos = -1;
    private FlyDBHelper flyDBHelper;

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_fly_recorder;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_fly_recorder_port;
    }

    /**
     * A Handler built without a Looper binds to the thread creating the activity, which is the
     * main thread. Work from the loader thread and the upload callbacks therefore reaches the
     * views through these messages.
     */
    public FlyRecorderActivity() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_RESET_RECYCLERVIEW:
                        resetRecyclerView();
                        break;
                    case MSG_UPLOAD_PROGRESS:
                        // obj is the percent computed in onProgress, boxed as an Integer by
                        // obtainMessage.
                        flyRecorderAdapter.setPosProgress(selectPos, (Integer) msg.obj);
                        break;
                    case MSG_ERROR:
                        ToastUtil.showToast(FlyRecorderActivity.this, R.string.send_time_out);
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __bindViews();
        // With no extras the flag stays false, so row taps open records.
        if (getIntent().getExtras() != null)
            isUploadLog = getIntent().getExtras().getBoolean("UPLOAD_LOG", false);
        flyDBHelper = FlyDBHelper.getInstance(this);
        flyRecorderRv.setLayoutManager(new LinearLayoutManager(this));
        flyRecorderRv.setNestedScrollingEnabled(false);
        // The database query and the summing run off the main thread; the list appears when
        // MSG_RESET_RECYCLERVIEW arrives.
        new Thread(loadDataRun).start();

        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();

        initClickListener();

        if (isUploadLog) {
            tvUpload.setVisibility(View.VISIBLE);
            // Upload stays disabled until onItemSelect records a selected row.
            tvUpload.setEnabled(false);
            appLogIv.setVisibility(View.VISIBLE);
        }

    }

    private void __bindViews() {
        flyRecorderRv = (RecyclerView) findViewById(R.id.fly_recorder_rv);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.title);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        ivSelect = (ImageView) findViewById(R.id.iv_select);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        userCardView = (CardView) findViewById(R.id.user_card_view);
        deleteLayout = (ConstraintLayout) findViewById(R.id.delete_layout);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        tvLocationCount = (TextView) findViewById(R.id.tv_location_count);
        tvTimeCount = (TextView) findViewById(R.id.tv_time_count);
        tvDistanceCount = (TextView) findViewById(R.id.tv_distance_count);
        tvAltitudeMax = (TextView) findViewById(R.id.tv_altitude_max);
        tvSpeedMax = (TextView) findViewById(R.id.tv_speed_max);
        tvPhotoCount = (TextView) findViewById(R.id.tv_photo_count);
        tvVideoCount = (TextView) findViewById(R.id.tv_video_count);
        tvUpload = (TextView) findViewById(R.id.tv_upload);
        appLogIv = (ImageView) findViewById(R.id.app_log_iv);
        appLog = (TextView) findViewById(R.id.app_log);
    }

    Runnable loadDataRun = new Runnable() {
        @Override
        public void run() {
            initData(true);
        }
    };

    /**
     * Synchronized because both the loader thread and onResume on the main thread call it. The
     * null check means the database is queried only once; later calls reuse the cached list. The
     * parameter b is not read.
     */
    private synchronized void initData(boolean b) {
        if (flyRecorderInfos == null)
            flyRecorderInfos = flyDBHelper.queryData();
        if (flyRecorderInfos == null) return;
        // Portrait merges records that share a date into the first record with that date. Example:
        // dates [A, B, A] give map {A:0, B:1}; then record 2 is added into record 0 and removed,
        // leaving two rows and countList [2, 1].
        if (isPortrait) {
            int sizeStart = 0;
            List<FlyRecorderInfo> tmp = new ArrayList();
            Map<String, Integer> map = new HashMap<>();
            countList = new ArrayList<>();
            for (int i = sizeStart; i < flyRecorderInfos.size(); i++) {
                String date = flyRecorderInfos.get(i).getDate();
                if (map.containsKey(date)) {
                    int j = map.get(date);
                    flyRecorderInfos.get(j).add(flyRecorderInfos.get(i));
                    // Removing at i and stepping i back keeps the next record at the same index.
                    // Every index stored in the map is below i, so it stays valid after the
                    // removal.
                    flyRecorderInfos.remove(i);
                    i--;
                    int aInt = countList.get(j);
                    countList.set(j, aInt + 1);
                } else {
                    map.put(flyRecorderInfos.get(i).getDate(), i);
                    tmp.add(flyRecorderInfos.get(i));
                    countList.add(1);
                }
            }
        }

        // These sums are cleared so that a second call, such as the one from onResume, does not
        // add onto the first.
        distanceCount = 0;
        photoCount = 0;
        videoCount = 0;
        timeCount = 0;

        count = flyRecorderInfos.size();
        for (int i = 0; i < flyRecorderInfos.size(); i++) {
            FlyRecorderInfo info = flyRecorderInfos.get(i);
            String time = info.getTime();
            // Only the text before the first colon counts, and only when it is above zero. For
            // example, "02:35:10" adds 2 and "00:40:00" adds nothing.
            if (time != null && !time.isEmpty()) {
                String[] split = time.split(":");
                int hour = Integer.parseInt(split[0]);
                if (hour > 0)
                    timeCount += Integer.parseInt(split[0]);
            }
            distanceCount += info.getDistance();
            if (info.getAltitude() > altitudeMax) {
                altitudeMax = info.getAltitude();
            }
            if (info.getSpeed() > speedMax) {
                speedMax = info.getSpeed();
            }
            photoCount += info.getPhotoCount();
            videoCount += info.getVideoCount();
        }
        // Views may be touched only on the main thread, so finishing is posted to the handler
        // rather than done here.
        handler.sendEmptyMessage(MSG_RESET_RECYCLERVIEW);
    }

    /**
     * Runs after deleteSelected, taking the adapter's remaining list as the source. It recomputes
     * every total, including the two maxima, and updates the labels directly because it is called
     * from a click on the main thread.
     */
    private void resetData() {
        flyRecorderInfos = flyRecorderAdapter.getMDatas();
        distanceCount = 0;
        altitudeMax = 0;
        speedMax = 0;
        photoCount = 0;
        videoCount = 0;
        timeCount = 0;
        for (int i = 0; i < flyRecorderInfos.size(); i++) {
            FlyRecorderInfo info = flyRecorderInfos.get(i);
            String time = info.getTime();
            if (time != null && !time.isEmpty()) {
                int hour = Integer.parseInt(time.split(":")[0]);
                if (hour > 0)
                    timeCount += hour;
            }
            distanceCount += info.getDistance();
            if (info.getAltitude() > altitudeMax) {
                altitudeMax = info.getAltitude();
            }
            if (info.getSpeed() > speedMax) {
                speedMax = info.getSpeed();
            }
            photoCount += info.getPhotoCount();
            videoCount += info.getVideoCount();
        }
        showTotals();
    }

    /**
     * The record count is taken from the current list size, so the label matches after deletions.
     * The unit setting decides how distance, altitude and speed are formatted.
     */
    private void showTotals() {
        int unit = SettingHelper.getInstance(this).getUnit();
        count = flyRecorderInfos.size();
        tvLocationCount.setText(String.valueOf(count));
        tvTimeCount.setText(String.valueOf(timeCount));
        tvDistanceCount.setText(StringUtil.addDistanceUnit(unit, distanceCount, true));
        tvAltitudeMax.setText(StringUtil.addDistanceUnit(unit, altitudeMax, true));
        tvSpeedMax.setText(StringUtil.addSpeedUnit(unit, speedMax, true));
        tvPhotoCount.setText(String.valueOf(photoCount));
        tvVideoCount.setText(String.valueOf(videoCount));
    }

    /**
     * pos indexes the adapter's list. The record's date becomes the title with "-" turned into
     * "/", for example "2-1" becomes "2/1". The list and delete bar are hidden behind the detail
     * card, and onBackPressed undoes this.
     */
    private void initPortDetail(int pos) {
        FlyRecorderInfo flyInfo = flyRecorderAdapter.getMDatas().get(pos);
        tvTitle.setText(flyInfo.getDate().replaceAll("-", "/"));
        userCardView.setVisibility(View.VISIBLE);
        flyRecorderRv.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * A new adapter is built each time with the current unit and mode flags, so a unit changed in
     * settings shows once onResume reloads the list.
     */
    private void resetRecyclerView() {
        int unit = SettingHelper.getInstance(this).getUnit();
        flyRecorderAdapter = new FlyRecorderAdapter(flyRecorderInfos, flyDBHelper, isPortrait, isUploadLog, unit);
        flyRecorderAdapter.setRecyclerOnItemClickListener(this);
        flyRecorderRv.setAdapter(flyRecorderAdapter);
        if (!isPortrait) {
            // The landscape background follows the parity of the record count: 4 records give
            // low_gray and 5 give low_black.
            flyRecorderRv.setBackgroundColor(getResources().getColor(flyRecorderInfos.size() % 2 == 0 ? R.color.low_gray : R.color.low_black));
        }
        showTotals();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * There is one listener per orientation because the two layouts carry different controls.
     * Portrait deletes through tvDelete and has the title shortcut; landscape deletes through
     * ivDelete and adds the upload and app-log controls. Every tap ends with the click sound.
     */
    private void initClickListener() {
        if (isPortrait) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            onBackPressed();
                            break;
                        case R.id.iv_select:
                        case R.id.tv_select_all:
                            if (flyRecorderAdapter != null) {
                                // The selected state of ivSelect is the only record of whether
                                // select-all is on, so each tap flips it.
                                if (!ivSelect.isSelected()) {
                                    flyRecorderAdapter.sparseSelectAll(true);
                                    ivSelect.setSelected(true);
                                } else {
                                    flyRecorderAdapter.sparseSelectAll(false);
                                    ivSelect.setSelected(false);
                                }
                                flyRecorderAdapter.notifyDataSetChanged();
                            }
                            break;
                        case R.id.title:
                            // Taps one to ten only raise the counter to 10; the eleventh and every
                            // later tap open SystemLogFolderActivity.
                            if (click < 10) {
                                click++;
                            } else {
                                startActivity(new Intent(FlyRecorderActivity.this, SystemLogFolderActivity.class));
                            }
                            break;
                        case R.id.tv_delete:
                            // Totals are recomputed from what the adapter kept, and the select-all
                            // icon is cleared because the selection is gone.
                            flyRecorderAdapter.deleteSelected();
                            resetData();
                            ivSelect.setSelected(false);
                            break;
                    }
                    playClickSound();
                }
            };
            ivBack.setOnClickListener(onClickListener);
            tvSelectAll.setOnClickListener(onClickListener);
            ivSelect.setOnClickListener(onClickListener);
            tvDelete.setOnClickListener(onClickListener);
            tvTitle.setOnClickListener(onClickListener);
        } else {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_back:
                            onBackPressed();
                            break;
                        case R.id.iv_select:
                        case R.id.tv_select_all:
                            if (flyRecorderAdapter != null) {
                                if (!ivSelect.isSelected()) {
                                    flyRecorderAdapter.sparseSelectAll(true);
                                    ivSelect.setSelected(true);
                                } else {
                                    flyRecorderAdapter.sparseSelectAll(false);
                                    ivSelect.setSelected(false);
                                }
                                flyRecorderAdapter.notifyDataSetChanged();
                            }
                            break;
                        case R.id.iv_delete:
                            flyRecorderAdapter.deleteSelected();
                            resetData();
                            ivSelect.setSelected(false);
                            break;
                        case R.id.tv_upload:
                            zipAndUpload();
                            break;
                        case R.id.app_log_iv:
                            // Acts as a checkbox; zipAndUpload reads it to decide whether an app
                            // log goes into the zip.
                            appLogIv.setSelected(!appLogIv.isSelected());
                            break;
                        case R.id.app_log:
                            // In upload mode the label toggles the same checkbox; otherwise it
                            // opens the log folder browser.
                            if (isUploadLog)
                                appLogIv.setSelected(!appLogIv.isSelected());
                            else
                                startActivity(new Intent(FlyRecorderActivity.this, SystemLogFolderActivity.class));
                            break;
                    }
                    playClickSound();
                }
            };
            ivBack.setOnClickListener(onClickListener);
            tvSelectAll.setOnClickListener(onClickListener);
            ivSelect.setOnClickListener(onClickListener);
            ivDelete.setOnClickListener(onClickListener);
            tvTitle.setOnClickListener(onClickListener);
            tvUpload.setOnClickListener(onClickListener);
            appLogIv.setOnClickListener(onClickListener);
            appLog.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: " + isPortrait);
        // In portrait, Back first closes the detail card opened by initPortDetail and leaves the
        // activity only on a later press.
        if (isPortrait && userCardView.getVisibility() == View.VISIBLE) {
            userCardView.setVisibility(View.GONE);
            flyRecorderRv.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemSelect(int pos) {
        // During an upload, or when another row is already selected, the previous row is toggled
        // before the tapped one. This keeps the selection on the row tapped last.
        if (uploading || (flyRecorderAdapter.getSelectedCount() > 0 && selectPos != pos)) {
            flyRecorderAdapter.reversalSparseItem(selectPos);
            flyRecorderAdapter.notifyItemChanged(selectPos);
        }
        flyRecorderAdapter.reversalSparseItem(pos);
        flyRecorderAdapter.notifyItemChanged(pos);
        // Upload is enabled only while the adapter reports a selection, and selectPos follows that
        // state.
        if (flyRecorderAdapter.getSelectedCount() > 0) {
            tvUpload.setEnabled(true);
            selectPos = pos;
        } else {
            tvUpload.setEnabled(false);
            selectPos = -1;
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // In upload mode a tap only changes the selection; it opens nothing and plays no sound.
        if (isUploadLog) {
            onItemSelect(pos);
            return;
        }
        FlyRecorderInfo flyRecorderInfo = flyRecorderAdapter.getMDatas().get(pos);
        Log.i(TAG, "flyRecorderInfo.getGpx():" + flyRecorderInfo.getGpx());
        // Only a non-empty path that names an existing directory opens; any other tap just plays
        // the click sound.
        if (flyRecorderInfo.getGpx() != null && !flyRecorderInfo.getGpx().isEmpty()) {
            File file = new File(flyRecorderInfo.getGpx());
            if (file.isDirectory()) {
                // The viewer is chosen by orientation and receives the folder's absolute path in
                // the "path" extra.
                Intent intent = new Intent(this, isPortrait ? SystemLogPortActivity.class : SystemLogActivity.class);
                intent.putExtra("path", file.getAbsolutePath());
                startActivity(intent);
            }
        }
        playClickSound();
    }

    @Override
    public void onItemPortClick(int groupPosition, int childPosition) {
        initPortDetail(childPosition);
    }

    private void zipAndUpload() {
        // Marks the upload as started so that onItemSelect handles taps made during it.
        uploading = true;
        FlyRecorderInfo flyRecorderInfo = flyRecorderAdapter.getMDatas().get(selectPos);
        Log.i(TAG, "flyRecorderInfo.getGpx():" + flyRecorderInfo.getGpx());
        // Paths of 10 characters or fewer are skipped without any message.
        if (flyRecorderInfo.getGpx() != null && flyRecorderInfo.getGpx().length() > 10) {
            File file = new File(flyRecorderInfo.getGpx());
            // The archive goes in the cache directory and is named after the record folder; for a
            // folder "abc" the file is "abc.zip".
            String zipPath = DevMountUtil.getCacheDir() + file.getName() + ".zip";
            File fileLog = null;
            if (appLogIv.isSelected()) {
                // newest app log whose name starts with the record's first 10 characters
                String logName = "VPOCTR_test-" + file.getName().substring(0, 10);
                // listFiles returns null when the directory cannot be listed, which the next check
                // covers.
                File[] files = new File(DevMountUtil.getDBPath()).listFiles((dir, name) -> name.startsWith(logName) && name.endsWith(".log"));
                if (files != null && files.length > 0) {
                    // Keeps the matching log with the greatest lastModified value.
                    fileLog = files[0];
                    for (File f : files) {
                        if (f.lastModified() > fileLog.lastModified())
                            fileLog = f;
                    }
                }
            }
            File zipFile;
            // With a log, the zip gets the folder, the log and each direct child of the folder as
            // separate entries; without one, the whole folder path is compressed.
            if (fileLog != null && fileLog.exists()) {
                List<File> list = new ArrayList<>();
                list.add(file);
                list.add(fileLog);
                File[] children = file.listFiles();
                if (children != null) {
                    for (File f : children) {
                        list.add(f);
                    }
                }
                zipFile = ZipUtil.compressZip4j(list, zipPath, null);
            } else {
                zipFile = ZipUtil.compressZip4j(file.getAbsolutePath(), zipPath, null);
            }

            // A null result means compression failed, so nothing is pushed.
            if (zipFile == null) {
                ToastUtil.showToast(this, R.string.submit_failed);
                return;
            }
            OssManager.Builder builder = new OssManager.Builder(this);
            // The key is "log/android_" plus the user name, "_", the current epoch milliseconds,
            // "-" and the zip's name, so repeated uploads of one record get different keys.
            String remotePath = "log/android_" + SettingHelper.getInstance(this).getUserName() + "_" + System.currentTimeMillis() + "-" + zipFile.getName();

            OssManager ossManager = builder.objectKey(remotePath)
                    .localFilePath(zipPath)
                    .build();

            ossManager.setPushProgressListener(new OssManager.OnPushProgressListener() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.i(TAG, "currentSize = " + currentSize + "totalSize = " + totalSize);
                    // Multiplying before dividing keeps the integer result exact, for example 512
                    // of 2048 bytes gives 25. Dividing first would give 0 for every partial size.
                    int progress = (int) (currentSize * 100 / totalSize);
                    handler.obtainMessage(MSG_UPLOAD_PROGRESS, progress).sendToTarget();
                }
            });

            ossManager.setPushStateListener(new OssManager.OnPushStateListener() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The remote key goes back to the caller as the "return" extra with RESULT_OK,
                    // and the activity closes.
                    Intent intent = new Intent(FlyRecorderActivity.this, ZeroFeedbackActivity.class);
                    intent.putExtra("return", remotePath);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException
                        clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常，如网络异常等
                        Log.e(TAG, clientException.getMessage());
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e(TAG, "ErrorCode " + serviceException.getErrorCode());
                        Log.e(TAG, "RequestId " + serviceException.getRequestId());
                        Log.e(TAG, "HostId " + serviceException.getHostId());
                        Log.e(TAG, "RawMessage" + serviceException.getRawMessage());
                    }
                    // Failures only log and then post MSG_ERROR, so the toast is shown from the
                    // handler's thread.
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            });
            // Results arrive only through the listeners set above, so they must be attached before
            // push is called.
            ossManager.push();
        }
    }
}
