/*
 * Lets the user pick a .bin firmware file, saves its path in settings, and asks the fly control
 * module to check and run an update or to report versions. onCreate gets the module manager with
 * the saved camera's protocol version and this activity's handler. onResume attaches the handler
 * again and reloads the saved path. The module's replies arrive as handler messages. These open,
 * update and close a progress dialog that cannot be cancelled, start the firmware upload, or fill
 * in the version and result text.
 */
package com.hy.five.ui.eptz_update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hy.five.R;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.fragment.DetectionFragment;
import com.hy.five.helper.PTZInfoHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.model.CameraInfo;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.ToastUtil;
import com.leon.lfilepickerlibrary.LFilePicker;

import java.io.File;
import java.util.List;

public class EptzUpdateActivity extends BaseActivity {

    TextView hardwareVersion;
    TextView softwareVersion;
    TextView bootVersion;
    TextView equipmentType;
    Button pathBtn;
    Button checkUpdate;
    Button checkVersion;
    EditText pathEdit;
    TextView pathTitle;
    TextView resultTv;
    private File file;

    private String droneUpdatePath;
    private final int REQUESTCODE_FROM_ACTIVITY = 1000;
    SettingHelper settingHelper;

    // Handles upgrade and version messages sent by the fly control module
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4608:
                    if (detectionFragment != null && detectionFragment.isAdded()) {
                        detectionFragment.setContentView(R.string.drone_update_tips1);
                    }
                    break;
                case 4609:
                    detectionFragment = new DetectionFragment();
                    Bundle args = new Bundle();
                    args.putString("extra_dialog_title_key", getResources().getString(R.string.drone_update_tips0));
                    args.putBoolean("extra_dialog_cancelable", false);
                    detectionFragment.setArguments(args);
                    detectionFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
                    break;
                case 4610:
                    if (detectionFragment != null && detectionFragment.isAdded()) {
                        detectionFragment.showSubmitView();
                        // The sender must put a Boolean in obj; true shows the success text in
                        // both the dialog and resultTv, while false changes only the dialog.
                        boolean res = (boolean) msg.obj;
                        if (res) {
                            //升级成功
                            detectionFragment.setContentView(R.string.drone_update_tips2);
                            resultTv.setText(R.string.drone_update_tips2);
                        } else {
                            //升级失败
                            detectionFragment.setContentView(R.string.drone_update_fail);
                        }
                    }
                    break;
                case 4665:
                    if (detectionFragment != null && detectionFragment.isAdded()) {
                        // obj must be an Integer, which is formatted into the firmware_upgrade9
                        // text.
                        detectionFragment.setContentView(getString(R.string.firmware_upgrade9, (Integer) msg.obj));
                    }
                    break;
                case 4613:
                    if (detectionFragment != null && detectionFragment.isAdded()) {
                        detectionFragment.dismiss();
                        // Clearing the reference means later status messages are ignored until a
                        // new 4609 builds a fresh dialog.
                        detectionFragment = null;
                    }
                    break;
                case 4505:
                    // Uploads from droneUpdatePath, which holds the value that updatePath last
                    // loaded from settings.
                    flyControlModuleManager.getFlyControlModule().uploadFirmwareData(droneUpdatePath);
                    break;
                case 4611:
                    PTZInfoHelper helper = PTZInfoHelper.getInstance();
                    // These values come from the PTZInfoHelper singleton, not from the message
                    // object.
                    bootVersion.setText("BOOTVersion:"+helper.getBOOTVersion());
                    softwareVersion.setText("SoftwareVersion:"+helper.getSoftwareVersion());
                    hardwareVersion.setText("HardwareVersion:"+helper.getHardwareVersion());
                    equipmentType.setText("EquipmentType:"+helper.getEquipmentType());
                    break;
                case 4480:
                    // obj must be a CharSequence; it replaces whatever result text was shown
                    // before.
                    resultTv.setText((CharSequence) msg.obj);
                    break;
            }
        }
    };
    CameraInfo cameraInfo;
    DetectionFragment detectionFragment;

    private FlyControlModuleManager flyControlModuleManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __bindViews();
        __bindClicks();
        settingHelper = SettingHelper.getInstance(this);
        cameraInfo = settingHelper.getCameraInfo();
        // Uses protocol version 0 when no camera info is saved.
        flyControlModuleManager = FlyControlModuleManager.getInstance(this, ((cameraInfo == null) ? 0 : cameraInfo.getProtoVersion()), handler);
    }

    private void __bindClicks() {
        // All three buttons go to onClick, which picks the action by view id.
        findViewById(R.id.check_update).setOnClickListener(v -> onClick(v));
        findViewById(R.id.path_btn).setOnClickListener(v -> onClick(v));
        findViewById(R.id.check_version).setOnClickListener(v -> onClick(v));
    }

    private void __bindViews() {
        checkUpdate = (Button) findViewById(R.id.check_update);
        pathBtn = (Button) findViewById(R.id.path_btn);
        pathEdit = (EditText) findViewById(R.id.path_edit);
        pathTitle = (TextView) findViewById(R.id.path_title);
        resultTv = (TextView) findViewById(R.id.result_tv);
        checkVersion = (Button) findViewById(R.id.check_version);
        bootVersion = (TextView) findViewById(R.id.boot_version);
        softwareVersion = (TextView) findViewById(R.id.software_version);
        hardwareVersion = (TextView) findViewById(R.id.hardware_version);
        equipmentType = (TextView) findViewById(R.id.equipment_type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        flyControlModuleManager.getFlyControlModule().onResume();
        // The handler is set again on each resume so the module's replies reach this activity's
        // handler.
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);
        //获取固件升级路径
        updatePath();
    }

    private void updatePath(){
        // droneUpdatePath takes the saved value even if the file is gone; the text field changes
        // only when the file exists, so it can still show older text.
        droneUpdatePath = settingHelper.getFirmwarePath();
        if (droneUpdatePath != null && !droneUpdatePath.isEmpty()) {
            File file = new File(droneUpdatePath);
            if(file.exists()){
                pathEdit.setText(droneUpdatePath);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the module together with the activity, matching the onResume call.
        flyControlModuleManager.getFlyControlModule().onPause();
    }

    public void onClick(View view) {
        playClickSound();
        switch (view.getId()) {
            case R.id.check_update:
                // A null or empty path shows a toast and starts no check.
                if (droneUpdatePath == null || droneUpdatePath.length() < 1) {
                    ToastUtil.showToast(this, "固件地址为空!");
                    break;
                }
                file = new File(droneUpdatePath);
                // The name must have at least 38 characters, and its first 38 characters must
                // split on "_" into at least three fields; otherwise the file is reported invalid.
                if (file.getName().length() < 38) {
                    ToastUtil.showToast(this, "固件文件无效!");
                    break;
                }
                // For a name such as "P1_T2_IP3_" followed by enough characters to reach 38, the
                // split gives ptype "P1", ttype "T2" and ip "IP3", and any later fields are
                // ignored.
                String[] strs = file.getName().substring(0, 38).split("_");
                if (strs.length < 3) {
                    ToastUtil.showToast(this, "固件文件无效!");
                    break;
                }
                String ptype = strs[0];
                String ttype = strs[1];
                String ip = strs[2];
                // The length is in bytes; java.io.File returns 0 when the file does not exist.
                long length = file.length();
                flyControlModuleManager.getFlyControlModule().checkEptzUpdate(ptype, ttype, ip, length);
                break;
            case R.id.path_btn:
                // Opens the library picker at shared storage for a single .bin file, with a size
                // limit of 10 * 1024 * 1024 = 10,485,760 bytes and withIsGreater(false).
                new LFilePicker().withActivity(this)
                        .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                        .withStartPath("/storage/emulated/0/")
                        .withIsGreater(false)
                        .withFileSize(10 * 1024 * 1024)
                        .withMaxNum(1)
                        .withFileFilter(new String[] { ".bin" })
                        .start();
                break;
            case R.id.check_version:
                // The version labels are filled only by the handler's 4611 case, not here.
                flyControlModuleManager.getFlyControlModule().checkEptzVersion();
                break;
        }

    }

    /**
     * 在Activity中的onActivityResult方法里面接收选中文件路径的List
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_FROM_ACTIVITY) {
                // Takes the first selected path; the picker was limited to one file.
                List<String> list = data.getStringArrayListExtra("paths");
                data.getStringExtra("path");
                File file = new File(list.get(0));
                String absolutePath = file.getAbsolutePath();
                // The check looks for ".bin" anywhere in the path, so "/a/x.bin.bak" also passes.
                if (absolutePath.contains(".bin")) {
                    settingHelper.setFirmwarePath(absolutePath);
                    // Reloads from settings so that droneUpdatePath and the text field both
                    // reflect the newly saved path.
                    updatePath();
                }
            }
        }
    }

    @Override
    public int getLayoutResIDLand() {
        // Landscape and portrait both use the same layout.
        return R.layout.acitvity_eptz_update;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.acitvity_eptz_update;
    }
}
