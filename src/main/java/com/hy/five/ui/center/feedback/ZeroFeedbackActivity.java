/*
 * Collects a feedback report (type, time, text, up to 8 photos or videos and an optional flight
 * log path), uploads any media and posts the report. The send button either posts straight away or
 * first zips the media on a worker thread and pushes the zip to object storage. Background steps
 * report back through the single handler as MSG_* messages, and each message starts the next step
 * on the main thread: zip done leads to upload, upload done leads to sendBack, and a missing token
 * leads to register and then sendBack again. mediaList, remoteMediaPath and selectLogRemotePath
 * hold the state that sendBack reads when it builds the request.
 */
package com.hy.five.ui.center.feedback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.adapter.DropDownAdapter;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.network.OssManager;
import com.hy.five.network.ZeroZeroSendBackInfo;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.center.recorder.FlyRecorderActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.FileUtil;
import com.hy.five.util.OKHttpUtil;
import com.hy.five.util.SystemUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZeroFeedbackActivity extends BaseActivity {
    private final String TAG = "FeedbackActivity";
    /**
     * The handler's switch cases and the OKHttpUtil calls use these codes. Each value must stay
     * distinct from the others.
     */
    private final int MSG_ERROR = 1;
    private final int MSG_SUCCESS = 0;
    private final int MSG_GO_BACK = 2;
    private final int RC_CHOOSE_PHOTO = 1000;
    private final int MSG_ZIP_SUCCESS = 3;
    private final int MSG_UPLOAD_SUCCESS = 4;
    private final int MSG_UPLOAD_PROGRESS = 5;
    private final int MSG_LOGIN_SUCCESS = 6;
    private ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia;
    private String[] types;
    /**
     * Holds 0 until a type is picked from the list, then 1 to 29 (list position + 1). It is sent
     * as the only entry of the types array.
     */
    private int typeId = 0;
    /**
     * Set in initView and by the date and time pickers. It is copied into timeTv only when the
     * time panel's submit button is pressed.
     */
    private String selectDate;
    private String selectTime;
    private final String OSS_URL = "https://feedback-bucket.example/";
    /**
     * Holds local copies of the picked media. The picker limit, the break in the picker callback
     * and the add button check keep it at most 8 entries.
     */
    private List<File> mediaList = new ArrayList<>();
    private RequestOptions options;
    private SettingHelper settingHelper;
    private ActivityResultLauncher launcher;

    //选择的日志地址及名字
    private String selectLogRemotePath = "";
    //上传的媒体文件地址
    private String remoteMediaPath = "";

    /**
     * Built during field initialisation on the main thread, so it is bound to the main looper.
     * Messages sent from the zip thread and from the upload callbacks therefore touch views only
     * on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    // Shows the result of the report POST: reads data.feedbackId and shows a
                    // dialog where the user can copy the id or close the screen.
                    uploadProLayout.setVisibility(View.GONE);
                    // msg.obj must be a JSON string with a "data" object. A parse failure is
                    // shown as a network error toast.
                    String result = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject data = json.getJSONObject("data");
                        // If the key is absent, the dialog and the clipboard get an empty id
                        // instead of an exception.
                        String sendBackId = data.optString("feedbackId", "");

                        UniversalDialog dialog = UniversalDialog.newInstance(HyApplication.getInstance().getActivity(),
                                R.layout.dialog_sendback_success, new int[]{R.id.copy_tv, R.id.close_tv});
                        // Copy leaves the dialog open so the user can still press close. Close
                        // dismisses the dialog and also finishes this activity.
                        dialog.setOnClickViewListener((view, id, dialog1) -> {
                            switch (id) {
                                case R.id.copy_tv:
                                    //获取剪贴板管理器：
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    // 创建普通字符型ClipData
                                    ClipData mClipData = ClipData.newPlainText("label", sendBackId);
                                    // 将ClipData内容放到系统剪贴板里。
                                    cm.setPrimaryClip(mClipData);
                                    ToastUtil.showToast(HyApplication.getInstance().getActivity(), R.string.sendback_tips5);
                                    break;
                                case R.id.close_tv:
                                    dialog1.dismiss();
                                    finish();
                                    break;
                            }
                            // Both buttons play the click sound, and so do ids that match neither
                            // case.
                            soundPoolHelper.play(SoundPoolHelper.buttomId);
                        }).setTextForID(getString(R.string.sendback_tips2) + sendBackId, R.id.send_back_id)
                                .getViewForID(R.id.constraint_layout).setBackgroundColor(getColor(R.color.base_main_head));

                        dialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(ZeroFeedbackActivity.this, getString(R.string.network_error));
                    }
                    break;
                case MSG_ERROR:
                    uploadProLayout.setVisibility(View.GONE);
                    ToastUtil.showToast(ZeroFeedbackActivity.this, getString(R.string.network_error));
                    break;
                // Sent by zipFile's worker thread. The upload is started here so that it begins
                // from the main thread once the archive exists.
                case MSG_ZIP_SUCCESS:
                    File zipFile = (File) msg.obj;
                    uploadZipFile(zipFile);
                    break;
                // Sent when the upload succeeds, after remoteMediaPath has been set, so sendBack
                // includes the media URL.
                case MSG_UPLOAD_SUCCESS:
                    ToastUtil.showToast(ZeroFeedbackActivity.this, R.string.sendback_title5);
                    sendBack();
                    break;
                // msg.obj is a boxed int from 0 to 100 computed in onProgress. It drives both the
                // bar and the percentage label.
                case MSG_UPLOAD_PROGRESS:
                    uploadProgress.setProgress((int) msg.obj);
                    uploadProgressTv.setText(((int) msg.obj) + "%");
                    break;
                // Reply to register(). The body must have code "200" (compared as a string), an
                // int "params" that is stored as the user id, and a "token". After they are saved,
                // sendBack is retried with the token present.
                case MSG_LOGIN_SUCCESS:
                    String json = (String) msg.obj;
                    Log.i("OKHTTP", "result:" + msg.obj);
                    try {
                        JSONObject data = new JSONObject(json);
                        String code = data.getString("code");
                        if (code.equals("200")) {
                            settingHelper.setUserID(data.getInt("params"));
                            settingHelper.setZZToken(data.optString("token"));
                            sendBack();
                        } else {
                            ToastUtil.showToast(ZeroFeedbackActivity.this, getString(R.string.network_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(ZeroFeedbackActivity.this, getString(R.string.network_error));
                    }
                    break;
            }
        }
    };
    TextView numTv;
    CardView addCard;
    EditText contentEt;
    ConstraintLayout selectTypeLayout;
    ConstraintLayout selectTimeLayout;
    RecyclerView typeSelectRv;
    TextView typeTv;
    TextView timeTv;
    DatePicker datePicker;
    TimePicker timePicker;
    LinearLayout selectLayout;
    TextView selectLogName;
    ConstraintLayout selectedLayout;
    LinearLayout mediaLayout;
    LinearLayout uploadProLayout;
    RoundCornerProgressBar uploadProgress;
    TextView uploadProgressTv;
    ScrollView leftScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // __bindViews must run before __bindClicks, initView and initListener, because they use
        // the view fields it fills in.
        super.onCreate(savedInstanceState);

        __bindViews();
        __bindClicks();
        initView();
        settingHelper = SettingHelper.getInstance(this);
        // Activity result launchers are registered in onCreate because the AndroidX API requires
        // registration before the activity is started. The picker allows at most 8 items per
        // launch.
        pickMultipleMedia =
                registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(8), uris -> {
                    if (!uris.isEmpty()) {
                        // Counts only the URIs actually added, so addSelectMediaView inflates
                        // views for just the new tail of mediaList. Example: 6 files held and 3
                        // picked gives 7, then 8, a break, and size = 2.
                        int size = 0;
                        for (Uri uri : uris) {
                            Log.d("PhotoPicker", "uri: " + uri.toString());
                            mediaList.add(FileUtil.uriToFileApiQ(uri, ZeroFeedbackActivity.this));
                            size++;
                            if (mediaList.size() >= 8) {
                                break;
                            }
                        }
                        addSelectMediaView(size);
                    } else {
                        Log.d("PhotoPicker", "No media selected");
                    }
                });

        // Receives the log path returned by FlyRecorderActivity. A null or empty result leaves the
        // current selection unchanged.
        launcher = registerForActivityResult(new SelectLogResultContract(), new ActivityResultCallback<String>() {
            @Override
            public void onActivityResult(String s) {
                if (s != null && !s.isEmpty()) {
                    selectedLayout.setVisibility(View.VISIBLE);
                    selectLayout.setVisibility(View.GONE);
                    selectLogRemotePath = s;
                    // The display name runs from just after the first '-' to four characters
                    // before the end. For example "a-flight.log" gives "flight". With no '-',
                    // indexOf gives -1, so the name starts at index 0.
                    int startIndex = s.indexOf("-") + 1;
                    selectLogName.setText(s.substring(startIndex, s.length() - 4));
                }
            }
        });
        initListener();
    }

    /**
     * Every clickable view is routed to the single onClick switch, which tells them apart by view
     * id.
     */
    private void __bindClicks() {
        findViewById(R.id.add_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.send).setOnClickListener(v -> onClick(v));
        findViewById(R.id.back_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.type_card).setOnClickListener(v -> onClick(v));
        findViewById(R.id.select_type_layout).setOnClickListener(v -> onClick(v));
        findViewById(R.id.close_type_select).setOnClickListener(v -> onClick(v));
        findViewById(R.id.time_card).setOnClickListener(v -> onClick(v));
        findViewById(R.id.select_time_layout).setOnClickListener(v -> onClick(v));
        findViewById(R.id.close_time_select).setOnClickListener(v -> onClick(v));
        findViewById(R.id.cancel_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.submit_tv).setOnClickListener(v -> onClick(v));
        findViewById(R.id.select_layout).setOnClickListener(v -> onClick(v));
        findViewById(R.id.cancel_log_iv).setOnClickListener(v -> onClick(v));
    }

    private void __bindViews() {
        numTv = findViewById(R.id.num_tv);
        selectTypeLayout = findViewById(R.id.select_type_layout);
        selectTimeLayout = findViewById(R.id.select_time_layout);
        typeSelectRv = findViewById(R.id.type_select_rv);
        typeTv = findViewById(R.id.type_tv);
        timeTv = findViewById(R.id.time_tv);
        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);
        selectLayout = findViewById(R.id.select_layout);
        selectLogName = findViewById(R.id.select_log_name);
        selectedLayout = findViewById(R.id.selected_layout);
        mediaLayout = findViewById(R.id.media_layout);
        addCard = findViewById(R.id.add_card);
        contentEt = findViewById(R.id.content_et);
        uploadProLayout = findViewById(R.id.upload_pro_layout);
        uploadProgress = findViewById(R.id.upload_progress);
        uploadProgressTv = findViewById(R.id.upload_progress_tv);
        leftScrollView = findViewById(R.id.left_scroll_view);
    }

    private void initListener() {
        // Tapping empty space on the root view hides the soft keyboard for whichever view has
        // focus.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentFocus() != null)
                    hideKeyboard(mRootView, getCurrentFocus().getWindowToken());
            }
        });
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls while the
        // keyboard is hidden.
        leftScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (getCurrentFocus() != null)
                    hideKeyboard(mRootView, getCurrentFocus().getWindowToken());
                return false;
            }
        });
    }

    /**
     * Returns quietly when there is no window token or no input method service. It hides the
     * keyboard only while the input method is active.
     */
    private void hideKeyboard(View v, IBinder token) {
        if (token == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    private void initView() {
        // Holds 29 labels in list order. The adapter's position maps directly into this array, and
        // typeId is that position plus 1.
        types = new String[]{getString(R.string.sendback_type_1),
                getString(R.string.sendback_type_2),
                getString(R.string.sendback_type_3),
                getString(R.string.sendback_type_4),
                getString(R.string.sendback_type_5),
                getString(R.string.sendback_type_6),
                getString(R.string.sendback_type_7),
                getString(R.string.sendback_type_8),
                getString(R.string.sendback_type_9),
                getString(R.string.sendback_type_10),
                getString(R.string.sendback_type_11),
                getString(R.string.sendback_type_12),
                getString(R.string.sendback_type_13),
                getString(R.string.sendback_type_14),
                getString(R.string.sendback_type_15),
                getString(R.string.sendback_type_16),
                getString(R.string.sendback_type_17),
                getString(R.string.sendback_type_18),
                getString(R.string.sendback_type_19),
                getString(R.string.sendback_type_20),
                getString(R.string.sendback_type_21),
                getString(R.string.sendback_type_22),
                getString(R.string.sendback_type_23),
                getString(R.string.sendback_type_24),
                getString(R.string.sendback_type_25),
                getString(R.string.sendback_type_26),
                getString(R.string.sendback_type_27),
                getString(R.string.sendback_type_28),
                getString(R.string.sendback_type_29)};
        DropDownAdapter adapter = new DropDownAdapter(Arrays.asList(types), this, (view, position) -> {
            // The offset of one reserves 0 for "no type selected", which is typeId's initial
            // value.
            typeId = position + 1;
            typeTv.setText(types[position]);

        });
        typeSelectRv.setLayoutManager(new LinearLayoutManager(this));
        typeSelectRv.setAdapter(adapter);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Uses the raw zero-based month and does not add 1, unlike selectDate below.
        setTitle(year + "-" + month + "-" + day + "  " + hour + ":" + minute);
        // Calendar/DatePicker months are zero-based
        selectDate = year + "-" + (month + 1) + "-" + day;
        selectTime = hour + ":" + minute;
        // Later picks overwrite selectDate in the same year-month-day form. For example, picker
        // month 0 with day 3 in 2024 gives "2024-1-3".
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                selectDate = year + "-" + (month + 1) + "-" + dayOfMonth;
            }
        });
        // Minutes are not zero-padded, so 9:05 is stored as "9:5".
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                selectTime = i + ":" + i1;
            }
        });
        // Shared by every thumbnail load in addSelectMediaView. The error drawable replaces a file
        // that cannot be decoded.
        options = new RequestOptions()
                .error(R.drawable.y_05)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when no log is selected, no text is typed and no media is held.
        // Otherwise a confirmation dialog is shown, and submit finishes the screen while cancel
        // only closes the dialog.
        if (selectLogRemotePath.isEmpty() && contentEt.getText().toString().isEmpty() && mediaList.size() == 0) {
            super.onBackPressed();
        } else {
            UniversalDialog dialog = UniversalDialog.newInstance(ZeroFeedbackActivity.this, R.layout.dialog_choice, new int[]{R.id.submit_tv, R.id.cancel_tv});
            dialog.setOnClickViewListener((view, id, dialog1) -> {
                if (id == R.id.submit_tv) {
                    finish();
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                dialog1.dismiss();
            }).setTextForID(getString(R.string.sendback_tips6), R.id.content_tv).show();
        }
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_new_send_back;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_new_send_back;
    }

    /**
     * After the switch, every click plays the click sound and hides the keyboard, whichever view
     * was pressed.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.add_img:
                if (mediaList.size() >= 8) {
                    ToastUtil.showToast(this, R.string.file_count_max);
                } else {
                    choosePhoto();
                }
                break;
            // Has no break on purpose: submit copies the chosen date and time into timeTv, then
            // falls through to hide the time panel in the same way cancel and close do.
            case R.id.submit_tv:
                timeTv.setText(selectDate + " " + selectTime);
            case R.id.cancel_tv:
            case R.id.close_time_select:
                selectTimeLayout.setVisibility(View.GONE);
                break;
            case R.id.close_type_select:
                selectTypeLayout.setVisibility(View.GONE);
                break;
            case R.id.type_card:
                if (selectTypeLayout.getVisibility() != View.VISIBLE) {
                    selectTypeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.select_layout:
                // The true argument becomes the UPLOAD_LOG extra in
                // SelectLogResultContract.createIntent.
                launcher.launch(true);
                break;
            case R.id.cancel_log_iv:
                selectedLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
                selectLogName.setText("");
                selectLogRemotePath = "";
                break;
            // Text is required. With media, the chain runs zipFile, then MSG_ZIP_SUCCESS, upload,
            // MSG_UPLOAD_SUCCESS and sendBack. Without media, it goes straight to sendBack.
            case R.id.send:
                if (contentEt.getText().toString().isEmpty()) {
                    ToastUtil.showToast(this, R.string.null_content);
                } else if (mediaList.size() > 0) {
                    zipFile();
                } else {
                    sendBack();
                }
                break;
            case R.id.time_card:
                if (selectTimeLayout.getVisibility() != View.VISIBLE) {
                    selectTimeLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
        playClickSound();
        if (getCurrentFocus() != null)
            hideKeyboard(mRootView, getCurrentFocus().getWindowToken());
    }

    private void choosePhoto() {
        // Launch the photo picker and let the user choose images and videos.
        pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                .build());
    }

    /**
     * Shows the progress panel and resets it to 0 before work starts, so stale progress from an
     * earlier attempt is not shown.
     */
    private void zipFile() {
        uploadProLayout.setVisibility(View.VISIBLE);
        uploadProgress.setProgress(0);
        ThreadManagerHelper.getInstance().submit(new Thread(new Runnable() {
            @Override
            public void run() {
                // The timestamp in the name keeps one attempt's archive from reusing another's
                // file name in the cache directory.
                String zipPath = DevMountUtil.getCacheDir() + "SendBackMedia"
                        + TimeUtil.getData4(System.currentTimeMillis()) + ".zip";
                Log.i(TAG, "zipPath" + zipPath);
                File zipFile = ZipUtil.compressZip4j(mediaList, zipPath, null);
                Log.i(TAG, "zipPath end");
                // The zip File is handed to the main thread through the handler instead of
                // starting the upload from this worker thread.
                Message msg = handler.obtainMessage(MSG_ZIP_SUCCESS, zipFile);
                msg.sendToTarget();
            }
        }));
    }

    private void uploadZipFile(File zipFile) {
        OssManager.Builder builder = new OssManager.Builder(this);
        // The object key combines the user name, the current millis and the zip file name, for
        // example "Media/android_u_1700_x.zip". The same key is saved as remoteMediaPath on
        // success.
        String remoteZipPath = "Media/android_" + settingHelper.getUserName() + "_"
                + System.currentTimeMillis() + "_" + zipFile.getName();
        OssManager ossManager = builder.objectKey(remoteZipPath)
                .localFilePath(zipFile.getPath())
                .build();
        ossManager.setPushProgressListener(new OssManager.OnPushProgressListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Uses long arithmetic before the cast, so large sizes do not overflow. For
                // example, 512 of 2048 bytes gives 25.
                int pro = (int) (currentSize * 100 / totalSize);
                Log.i(TAG, "currentSize = " + currentSize + "; totalSize = " + totalSize + "; pro:" + pro + "%");
                Message msg = handler.obtainMessage(MSG_UPLOAD_PROGRESS, pro);
                msg.sendToTarget();
            }
        });
        ossManager.setPushStateListener(new OssManager.OnPushStateListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Set before the success message is sent, so sendBack sees the path when the
                // handler runs.
                remoteMediaPath = remoteZipPath;
                handler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 本地异常如网络异常等
                    Log.e(TAG, clientException.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e(TAG, "ErrorCode " + serviceException.getErrorCode());
                    Log.e(TAG, "RequestId " + serviceException.getRequestId());
                    Log.e(TAG, "HostId " + serviceException.getHostId());
                    Log.e(TAG, "RawMessage" + serviceException.getRawMessage());
                }
                // Any failure, from the client side, the service side or both, hides the progress
                // panel and shows the network error toast through MSG_ERROR.
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
        // The listeners are attached before push so that no progress or result callback is missed.
        ossManager.push();
    }

    /**
     * Posts the report. It is also re-entered from MSG_UPLOAD_SUCCESS and MSG_LOGIN_SUCCESS, so it
     * re-reads the form each time.
     */
    private void sendBack() {
        // The send button checks this before any zipping or upload starts.
        if (contentEt.getText().toString().isEmpty()) {
            ToastUtil.showToast(this, R.string.null_content);
            return;
        }
        // With no stored token, it registers first. The login reply then stores a token and calls
        // this method again.
        if (settingHelper.getZZToken().isEmpty()) {
            register();
            return;
        }
        ZeroZeroSendBackInfo zeroZeroSendBackInfo = new ZeroZeroSendBackInfo();
        // Stored paths are relative, so OSS_URL is prepended to form the full URLs. Each URL is
        // set only when its path is non-empty.
        if (!selectLogRemotePath.isEmpty())
            zeroZeroSendBackInfo.setAirplaneLog(OSS_URL + selectLogRemotePath);
        zeroZeroSendBackInfo.setDescription(contentEt.getText().toString());
        zeroZeroSendBackInfo.setEmail(settingHelper.getUserName());
        zeroZeroSendBackInfo.setAppVersion(SystemUtil.getAppVersionName(this));
        zeroZeroSendBackInfo.setOs(1);
        zeroZeroSendBackInfo.setOsVersion(SystemUtil.getSystemVersion());
        zeroZeroSendBackInfo.setPhoneModel(SystemUtil.getSystemModel());
        zeroZeroSendBackInfo.setProductVersion(settingHelper.getDroneVersion());
        zeroZeroSendBackInfo.setSn(settingHelper.getDroneSN());
        zeroZeroSendBackInfo.setTypes(new int[]{typeId});
        if (!remoteMediaPath.isEmpty())
            zeroZeroSendBackInfo.setMediaUrl(OSS_URL + remoteMediaPath);
        // Sends whatever timeTv shows. That text changes only when the time panel's submit button
        // is pressed.
        zeroZeroSendBackInfo.setFeedbackTime(timeTv.getText().toString());
        // The HTTP result comes back to the handler as MSG_SUCCESS with the response body, or as
        // MSG_ERROR.
        OKHttpUtil.sendBack(this, zeroZeroSendBackInfo, handler, MSG_SUCCESS, MSG_ERROR);
    }

    /**
     * Updates the count label, hides the add card once exactly 8 files are held, and appends
     * thumbnails for only the last size entries of mediaList.
     */
    public void addSelectMediaView(int size) {
        if (mediaList != null) {
            numTv.setText(mediaList.size() + "/8");
            if (mediaList.size() == 8) {
                addCard.setVisibility(View.GONE);
            } else {
                addCard.setVisibility(View.VISIBLE);
            }
            // Example: with 8 files and size 2, views are built for indexes 6 and 7.
            for (int i = mediaList.size() - size; i < mediaList.size(); i++) {
                File file = mediaList.get(i);
                View mediaView = LayoutInflater.from(ZeroFeedbackActivity.this).inflate(R.layout.item_sendback_file, null);
                ImageView subImg = mediaView.findViewById(R.id.sub_img);
                subImg.setTag(file);
                subImg.setOnClickListener(v -> {
                    File file1 = (File) v.getTag();
                    // The file is looked up by the tag captured at creation, so its index stays
                    // correct after earlier removals. The child removed is one slot further on, so
                    // media views follow a single leading child in media_layout.
                    int index = mediaList.indexOf(file1);
                    mediaList.remove(file1);
                    mediaLayout.removeViewAt(index + 1);
                    if (addCard.getVisibility() != View.VISIBLE) {
                        addCard.setVisibility(View.VISIBLE);
                    }
                    numTv.setText(mediaList.size() + "/8");
                });
                // The video badge is shown when the name contains ".mp4". Any other file is shown
                // as a plain thumbnail.
                if (file.getName().contains(".mp4")) {
                    mediaView.findViewById(R.id.video_img).setVisibility(View.VISIBLE);
                }
                ImageView mediaImg = mediaView.findViewById(R.id.gallery_img);
                Glide.with(this).load(
                        file.getPath()).apply(options).into(mediaImg);
                mediaLayout.addView(mediaView);
            }
        }
    }

    /**
     * Opens FlyRecorderActivity with the UPLOAD_LOG flag and returns its "return" string extra as
     * the chosen log path.
     */
    class SelectLogResultContract extends ActivityResultContract<Boolean, String> {
        @Override
        public Intent createIntent(Context context, Boolean aBoolean) {
            Intent intent = new Intent(ZeroFeedbackActivity.this, FlyRecorderActivity.class);
            intent.putExtra("UPLOAD_LOG", aBoolean);
            return intent;
        }

        @Override
        public String parseResult(int i, Intent intent) {
            if (intent != null) {
                return intent.getStringExtra("return");
            }
            return "";
        }
    }

    /**
     * The login reply is delivered to the handler as MSG_LOGIN_SUCCESS, and failures come back as
     * MSG_ERROR.
     */
    private void register() {
        // 注册后获取UserId及ZZ-Token后才可调用反馈接口
        OKHttpUtil.register("", "", true, 0, handler, MSG_LOGIN_SUCCESS, MSG_ERROR);
    }
}
