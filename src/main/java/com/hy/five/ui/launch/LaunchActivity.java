/*
 * Runs the launch screen in a fixed order: onCreate shows the progress views, then the terms and
 * privacy dialog appears unless both were already accepted. Next, chickPermission starts the SDK
 * and asks for runtime permissions, and onPermissionSucceed starts reloadFile on a worker thread.
 * That thread copies bundled assets, parses zone files into FlySafeHelper, stores the last known
 * location, and posts MSG_CHECK_OK to the main-thread handler. The handler holds the splash until
 * DELAY_TIME has passed since start, then opens the login or head screen and finishes. The address
 * button can skip the loading and open the head screen directly, and state shared between the
 * steps lives in SettingHelper and the static Constant.checkPermissionSucceed flag.
 */
package com.hy.five.ui.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.ResourcesHelper;
import com.hy.five.constant.Constant;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.FlySafeHelper;
import com.hy.five.helper.IpHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.interfaces.CustomClickableSpan;
import com.hy.five.model.VersionInfo;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.head.view.HeadPortActivity;
import com.hy.five.ui.login.LoginActivity;
import com.hy.five.ui.login.LoginPortActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.LocationUtil;
import com.hy.five.util.MediaFileUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;
import com.mj.permission.DynamicPermissionEmitter;
import com.mj.permission.DynamicPermissionEntity;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.libsdl.app.SDLActivity;

//enter app launch page
public class LaunchActivity extends BaseActivity {

    /**
     * Gates the lifecycle and step logs; some Log calls below ignore it and always print.
     */
    private final boolean debug = true;
    private final String TAG = "LaunchActivity";
    /**
     * Minimum splash time in milliseconds, counted from start set in onCreate.
     */
    private static final int DELAY_TIME = 500;
    /**
     * Message codes understood by handler; callers post them so screen changes and UI updates run
     * on the main thread.
     */
    private static final int MSG_START_ACTIVITY = 0;
    private static final int MSG_CHECK_OK = 1;
    private static final int MSG_CHECK_FALL = 2;
    private static final int MSG_TOAST = 3;
    private static final int MSG_FINISH = 4;

    ProgressBar progressBar;
    TextView tvLoad;
    ConstraintLayout mainLayout;
    EditText editTv;
    TextView set;

    private SettingHelper settingHelper;
    private ResourcesHelper resourcesHelper;
    /**
     * Model file names handed to resourcesHelper in reloadFile to build their full paths.
     */
    protected String ncnnPersonBin = "hy_pe_v4.caffemodel";
    protected String ncnnPalmBin = "hy_pa_e.caffemodel";
    protected String ncnnGestureBin = "hy_pg_v7.caffemodel";
    /**
     * start is the launch timestamp; time receives the elapsed loading time when MSG_CHECK_OK
     * arrives.
     */
    long start;
    long time;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.checkPermissionSucceed = true; // a new pass of the launch (a language change restarts it in this process)
        start = System.currentTimeMillis(); // the splash shows at least DELAY_TIME from here
        settingHelper = SettingHelper.getInstance(this);
        __bindViews();
        __bindClicks();
        progressBar.setVisibility(View.VISIBLE);
        tvLoad.setVisibility(View.VISIBLE);
        // Resets the stored video status and passes the stored network preference to the native
        // SDL layer before any dialog or loading starts.
        settingHelper.setVideoStatus(0);
        SDLActivity.setNetType(settingHelper.getNetFirst(), settingHelper.getNetType());
        // Starts the consent, permission and loading chain; every later step is reached from here
        // through callbacks.
        showUserAndPrivacyTips();
    }

    private void __bindClicks() {
        // Only the address button gets a click listener; onClick still checks the id.
        findViewById(R.id.set).setOnClickListener(this::onClick);
    }

    private void __bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvLoad = (TextView) findViewById(R.id.tv_load);
        mainLayout = (ConstraintLayout) findViewById(R.id.main_layout);
        editTv = (EditText) findViewById(R.id.edit_tv);
        set = (TextView) findViewById(R.id.set);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("LaunchActivity", "onCreate: orientation  " + newConfig.orientation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (debug) Log.i(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (debug) Log.i(TAG, "onResume");
    }


    //----------------------show user and privacy -------------------------------
    public void showUserAndPrivacyTips() {
        // Both acceptances stored from an earlier launch, so the dialog is skipped and permissions
        // are checked at once.
        if (settingHelper.isCheckPrivacy() && settingHelper.isCheckPolicy()) {
            chickPermission();
            return;
        }
        boolean isPortrait = isPortrait();
        // Layout follows orientation; the id array lists the views whose clicks are passed to the
        // listener set below.
        UniversalDialog Builder = UniversalDialog.newInstance(getBaseActivity(), isPortrait ? R.layout.dialog_user_privacy_port :
                R.layout.dialog_user_privacy, new int[]{R.id.user_select, R.id.privacy_select, R.id.submit_tv, R.id.cancel_tv});
        // Checkboxes start from the stored flags, so a partial earlier choice is shown again.
        Builder.getViewForID(R.id.user_select).setSelected(settingHelper.isCheckPolicy());
        Builder.getViewForID(R.id.privacy_select).setSelected(settingHelper.isCheckPrivacy());

        String string = getString(R.string.user_privacy);
        // The resource must contain "####" before "****". The first marker's index is taken before
        // any replacement. The second is taken after the first replacement, so it already counts
        // the inserted text. Example: "Read #### and ****" gives index 5. With a five-letter terms
        // string the text becomes "Read Terms and ****", so index2 is 15.
        int index = string.indexOf("#");
        String string2 = getString(R.string.include_user_terms);
        String replaceStr = string.replace("####", string2);
        int index2 = replaceStr.indexOf("*");
        String string3 = getString(R.string.include_privacy_agreement);
        String replaceStr2 = replaceStr.replace("****", string3);
        if (debug) Log.i(TAG, "index1:" + index + ", index2:" + index2 + "; str:" + replaceStr2);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(replaceStr2);

        // Clickable span over the inserted user-terms text. A tap opens the full terms in a
        // scrolling dialog; confirming there ticks the checkbox and stores the policy acceptance.
        spannableString.setSpan(new CustomClickableSpan(Color.parseColor("#00000000"),
                getColor(R.color.main_color)) {
            @Override
            public void onClick(@NonNull View textView) {
                soundPoolHelper.play(soundPoolHelper.buttomId);
                boolean isPortrait = LaunchActivity.this.isPortrait();
                UniversalDialog dialog = UniversalDialog.newInstance(getBaseActivity(), isPortrait ? R.layout.dialog_check_scorll_port :
                        R.layout.dialog_check_scorll, new int[]{R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(@NonNull View v, int id, @NonNull UniversalDialog alertDialog) {
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                        alertDialog.dismiss();
                        ((View) v.getTag()).setSelected(true);
                        settingHelper.setCheckPolicy(true);
                    }
                }).setTextForID(Html.fromHtml(getString(R.string.user_notice_text), Html.FROM_HTML_MODE_LEGACY),
                        R.id.content_tv).setTextForID(getString(R.string.user_notice_title), R.id.title_tv);
                // The confirm button carries the main dialog's checkbox as its tag, so the inner
                // listener can select it through v.getTag().
                dialog.getViewForID(R.id.submit_tv).setTag(Builder.getViewForID(R.id.user_select));
                dialog.show();
            }
        }, index, index + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same pattern for the privacy text. Its span runs from index2 over the inserted privacy
        // string, and confirming stores the privacy acceptance.
        spannableString.setSpan(new CustomClickableSpan(Color.parseColor("#00000000"),
                getColor(R.color.main_color)) {
            @Override
            public void onClick(@NonNull View textView) {
                soundPoolHelper.play(soundPoolHelper.buttomId);
                boolean isPortrait = LaunchActivity.this.isPortrait();
                UniversalDialog dialog = UniversalDialog.newInstance(getBaseActivity(), isPortrait ? R.layout.dialog_check_scorll_port :
                                R.layout.dialog_check_scorll, new int[]{R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(@NonNull View v, int id, @NonNull UniversalDialog alertDialog) {
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                alertDialog.dismiss();
                                ((View) v.getTag()).setSelected(true);
                                settingHelper.setCheckPrivacy(true);
                            }
                        }).setTextForID(Html.fromHtml(getString(R.string.policy_privacy_text), 0),
                                R.id.content_tv)
                        .setTextForID(getString(R.string.policy_privacy_title), R.id.title_tv);
                dialog.getViewForID(R.id.submit_tv).setTag(Builder.getViewForID(R.id.privacy_select));
                dialog.show();
            }
        }, index2, index2 + string3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the spans receive taps. The transparent highlight stops
        // a coloured block showing while a span is pressed.
        final TextView textView = (TextView) Builder.getViewForID(R.id.tips1);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        Builder.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(@NonNull View v, int id, @NonNull UniversalDialog alertDialog) {
                switch (id) {
                    // Declining clears both flags but still continues to the permission step, so
                    // the app is not blocked; the dialog will show again on the next launch.
                    case R.id.cancel_tv:
                        alertDialog.dismiss();
                        settingHelper.setCheckPolicy(false);
                        settingHelper.setCheckPrivacy(false);
                        chickPermission();
                        break;
                    case R.id.privacy_select:
                        // Each toggle flips the view and persists the new state right away, so the
                        // submit check reads stored values.
                        v.setSelected(!v.isSelected());
                        settingHelper.setCheckPrivacy(v.isSelected());
                        break;
                    case R.id.submit_tv:
                        // Submit proceeds only when both stored flags are true; otherwise a toast
                        // is shown and the dialog stays open.
                        if (settingHelper.isCheckPrivacy() && settingHelper.isCheckPolicy()) {
                            alertDialog.dismiss();
                            chickPermission();
                            break;
                        }
                        ToastUtil.showToast(LaunchActivity.this, R.string.i_accept_first);
                        break;
                    case R.id.user_select:
                        v.setSelected(!v.isSelected());
                        settingHelper.setCheckPolicy(v.isSelected());
                        break;
                    default:
                        break;
                }
                // The click sound plays after every handled id, including cancel and submit.
                soundPoolHelper.play(soundPoolHelper.buttomId);
            }
        }).show();
    }

    /**
     * Starts the SDK on every path, then decides whether to explain before asking for permissions.
     */
    private void chickPermission() {
        if (debug) Log.i(TAG, "chickPermission");
        HyApplication.getInstance().initSDK();
        // Only users who denied a permission before see the choice dialog. The loop returns at the
        // first permission still missing, so at most one dialog appears.
        if (settingHelper.isRejectPermission()) {
            for (String permission : Constant.permissions) {
                int checkSelfPermission = checkSelfPermission(permission);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{
                            R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View v, int id, UniversalDialog alertDialog) {
                            switch (id) {
                                case R.id.cancel_tv:
                                    // Cancel goes on to loading without asking again; submit runs
                                    // the system request.
                                    onPermissionSucceed();
                                    break;
                                case R.id.submit_tv:
                                    getPermission();
                                    break;
                            }
                            alertDialog.dismiss();
                        }
                    }).setTextForID(getResources().getString(R.string.permission_get_tips), R.id.content_tv)
                            .setTextForID(getResources().getString(R.string.grant_now), R.id.submit_tv).show();
                    return;
                }
            }
        }
        // Reached on a first run or when every listed permission is already granted.
        getPermission();
    }

    /**
     * Requests all entries of Constant.permissions in one call; the result map is keyed by
     * permission name.
     */
    private void getPermission() {
        DynamicPermissionEmitter dynamicPermissionEmitter
                = new DynamicPermissionEmitter(LaunchActivity.this);
        dynamicPermissionEmitter.emitterPermission(new DynamicPermissionEmitter.ApplyPermissionsCallback() {
            @Override
            public void applyPermissionResult(Map<String, DynamicPermissionEntity> permissionEntityMap) {
                // Every branch calls onPermissionSucceed only while the static flag is still true
                // and clears it first. The loading therefore starts once per launch pass. Example:
                // with three permissions, the first entry starts loading; a later denial only
                // records the rejection.
                for (int i = 0; i < Constant.permissions.length; i++) {
                    DynamicPermissionEntity permissionEntity = permissionEntityMap.get(Constant.permissions[i]);
                    if (permissionEntity != null) {
                        Log.i(TAG, "permissionEntity.isGranted():" + permissionEntity.isGranted());
                        if (permissionEntity.isGranted()) {//同意授权
                            if (Constant.checkPermissionSucceed) {
                                Constant.checkPermissionSucceed = false;
                                onPermissionSucceed();
                            }
                        } else {//拒绝授权
                            // Remembers the denial so the next launch shows the choice dialog in
                            // chickPermission.
                            settingHelper.setRejectPermission(true);
                            if (Constant.checkPermissionSucceed) {
                                Constant.checkPermissionSucceed = false;
                                onPermissionSucceed();
                            }
                        }
                    } else {
                        if (Constant.checkPermissionSucceed) {
                            Constant.checkPermissionSucceed = false;
                            onPermissionSucceed();
                        }
                    }
                }
            }
        }, Constant.permissions);
    }

    /**
     * Reached whether permissions were granted, denied or skipped; it only starts the file
     * loading.
     */
    public void onPermissionSucceed() {//enter in program
        reloadFile(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed MSG_START_ACTIVITY so a destroyed screen does not open
        // another.
        handler.removeCallbacksAndMessages(null);
        if (debug) Log.i(TAG, "onDestroy");
    }

    /**
     * Built with the no-argument Handler constructor during field initialisation, so it uses the
     * looper of the thread creating the activity, the main thread. That lets the worker thread
     * post UI work to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_ACTIVITY://enter login or head page
                    if (debug) Log.i(TAG, "MSG_START_ACTIVITY");
                    if (isFinishing()) break; // the address button has already opened the next screen
                    // The login screen opens only on the first launch, when not logged in, and
                    // when the application is not already heading to main; every other case goes
                    // to the head screen.
                    if (!HyApplication.getInstance().isGoToMain() &&
                            !SettingHelper.getInstance(LaunchActivity.this).isLogin() &&
                            settingHelper.isFirstLaunch()) {
                        // Cleared before starting login, so later launches go to the head screen
                        // even while still not logged in.
                        settingHelper.setFirstLaunch(false);
                        Class c = LaunchActivity.this.isPortrait() ? LoginPortActivity.class : LoginActivity.class;
                        Intent intent = new Intent(LaunchActivity.this, c);
                        intent.putExtra("extra_login_LAUNCH", true);
                        startActivity(intent);
                    } else {
                        if (isPortrait) {
                            startActivity(new Intent(LaunchActivity.this, HeadPortActivity.class));
                        } else {
                            startActivity(new Intent(LaunchActivity.this, HeadActivity.class));
                        }
                    }
                    finish();
                    break;
                case MSG_CHECK_OK://update file load finish
                    // Pads the splash to DELAY_TIME. Example: loading took 120 ms, so
                    // MSG_START_ACTIVITY is sent after 380 ms; at 700 ms it is sent at once.
                    time = System.currentTimeMillis() - start;
                    if (time < DELAY_TIME) {//Minimum display time
                        handler.sendEmptyMessageDelayed(MSG_START_ACTIVITY, DELAY_TIME - time);
                    } else {
                        handler.sendEmptyMessage(MSG_START_ACTIVITY);
                    }
                    break;
                case MSG_CHECK_FALL:
                    // Stops the progress indicator and shows the not-found message; the splash
                    // stays open.
                    progressBar.setVisibility(View.INVISIBLE);
                    tvLoad.setText(R.string.pack_not_find);
                    break;
                case MSG_TOAST://toast
                    ToastUtil.showToast(LaunchActivity.this, R.string.not_permission);
                    break;
                // Closes the launch screen without opening another.
                case MSG_FINISH:
                    finish();
                    break;
            }
        }
    };

    private void reloadFile(Context context) {
        // All copying and parsing runs off the main thread; results return only through handler.
        new Thread(new Runnable() {//file load
            @Override
            public void run() {
                TimeUtil.initTime();
                DevMountUtil devMountUtil = DevMountUtil.getInstance(LaunchActivity.this);
                String name = "F01A_Version_v1.6.0_LLA02_250821.cbm";
                // The first two assets go to the app's private files directory, a1.png to the
                // DevMountUtil system path.
                String filePath = getFilesDir().getAbsolutePath() + File.separator + name;
                devMountUtil.copyFileFromAssets(name, filePath);
                name = "A17-ZEROZERO-USB-H265-app-20250407.img";
                filePath = getFilesDir().getAbsolutePath() + File.separator + name;
                devMountUtil.copyFileFromAssets(name, filePath);
                name = "a1.png";
                filePath = DevMountUtil.getInstance(LaunchActivity.this).getSystemPath() + name;
                devMountUtil.copyFileFromAssets(name, filePath);

                long flysfeTime = System.currentTimeMillis();
                //禁飞区拷贝
                String flysafeDir = "flySafe-1.6.4";
                // Copies the zone folder from assets, then the JSON file next to it under the
                // system path.
                devMountUtil.copyFolderFromAssets(flysafeDir);
                name = "iFlySafe.json";
                filePath = devMountUtil.getSystemPath() + name;
                devMountUtil.copyFileFromAssets(name, filePath);
                Log.i(TAG, "拷贝禁飞区数据耗时：" + (System.currentTimeMillis() - flysfeTime));

                try {
                    // Entry names come from the asset folder. Each path is rebuilt under the
                    // system path, so this relies on copyFolderFromAssets having placed the folder
                    // there.
                    String[] names = getAssets().list(flysafeDir);
                    Log.i(TAG, "禁飞区区域数量：" + names.length);
                    flysfeTime = System.currentTimeMillis();
                    for (String zoneName : names) {
                        //zone
                        String filePath2 = devMountUtil.getSystemPath() + flysafeDir + "/" + zoneName;
                        FlySafeHelper.getInstance().setZoneSet(filePath2);
                    }
                    Log.i(TAG, "解析禁飞区数据耗时：" + (System.currentTimeMillis() - flysfeTime));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //////////////////////// load succeed  //////////////////////////////////////////////////
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // The location may be null, in which case nothing is stored. Storing a non-null
                // one runs on its own thread and does not delay MSG_CHECK_OK.
                Location location = LocationUtil.getLocation(LaunchActivity.this, locationManager);
                if (location != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LocationUtil.setLocation(settingHelper, location.getLatitude(), location.getLongitude());
                        }
                    }).start();
                }

                Log.d(TAG, "reloadFile silentUploadFlyRecordData  " + TimeUtil.getTime());

                String[] path = new String[]{resourcesHelper.getRespircePath(context, ncnnPersonBin),//get ncnn.bin path
                        resourcesHelper.getRespircePath(context, ncnnPalmBin),
                        resourcesHelper.getRespircePath(context, ncnnGestureBin)
                };
                Log.e(TAG, "HelperMSG_CHECK_OK:" + path[0] + ",  " + path[1] + ",  " + path[2]);
                // Hands control back to the main thread, where the minimum splash time is applied.
                handler.sendMessage(handler.obtainMessage(MSG_CHECK_OK));//file init  finish

            }
        }).start();
    }

    //传照片到Vcopter相册文件夹
    private void moveToAlbumVcopterFolder(Context context, int type) {
        // Returns quietly when no directory is known for the type; otherwise each file in it is
        // passed to MediaFileUtil.
        String SYS_PIC_PATH = DevMountUtil.getDir(type);
        if (SYS_PIC_PATH == null) return;
        File dir = new File(SYS_PIC_PATH);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                MediaFileUtil.moveToVcopterFolder(context, file.getAbsoluteFile(), file.getName());
            }
        }
    }

    //get app info
    private int getVersionName() {
        // Turns the installed version string into a number through StringUtil and truncates it to
        // int; returns 0 when the package lookup fails.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        float versionName = 0;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = StringUtil.getNumberByVersion(packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return (int) versionName;
    }

    /**
     * Offers an update dialog. Cancel carries on to the next screen; submit opens a store page in
     * the browser.
     */
    public void showVersionFragment(final VersionInfo versionInfo) {
        UniversalDialog.newInstance(this, R.layout.dialog_custom_delect, new int[]{
                        R.id.cancel_tv, R.id.submit_tv}, false)
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View v, int id, UniversalDialog alertDialog) {
                        switch (id) {
                            case R.id.cancel_tv:
                                handler.sendEmptyMessage(MSG_START_ACTIVITY);
                                break;
                            case R.id.submit_tv:
                                String url;
                                // The page is picked by comparing the stored language with the
                                // language code of Locale.CHINA.
                                if (settingHelper.getLanguage().equals(Locale.CHINA.getLanguage())) {
                                    url = "https://zhushou.360.cn/detail/index/soft_id/4589172?recrefer=SE_D_HFUn%20fly";
                                } else {
                                    url = "https://play.google.com/store/apps/details?id=com.hy.five";
                                }
                                Log.w(TAG, "getLanguage start:" + settingHelper.getLanguage() + " ' " + url);
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                break;
                        }
                    }
                }).setTextForID(getResources().getString(R.string.new_version), R.id.content_tv).show();
    }


    /**
     * Lets the user skip loading: the typed text becomes the address used by IpHelper and
     * FlyControlManager, then the head screen opens.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set && !isFinishing()) { // once the loading has opened the next screen, it is gone
            String ip = editTv.getText().toString();
            IpHelper.getInstance().setIp(ip);
            FlyControlManager.getInstance().updateIP();
            startActivity(new Intent(this, isPortrait ? HeadPortActivity.class : HeadActivity.class));
            finish();
        }
    }

    @Override
    public int getLayoutResIDLand() {
        // Both orientations use the same layout, so BaseActivity gets the same id either way.
        return R.layout.activity_launch;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_launch;
    }


}
