/*
 * Takes the user through uploading a firmware file to the drone through the fly-control module. It
 * moves between a confirm panel (layout3), a progress panel (layout4) and a finished panel
 * (layout5). Callers set the firmware path, version and HeadPresenter before showing it.
 * Confirming checks the TCP link and asks the module to change system mode. The module reports
 * back through this fragment's Handler, which sends the patched file when mode type 0 arrives,
 * updates progress, retries timeouts, and on success restores the mode and shows the finished
 * panel.
 */
package com.hy.five.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.head.presenter.HeadPresenter;
import com.hy.five.util.FileUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.widget.BaseDialogFragment;

import java.io.File;

public class FirmwareDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    private final static boolean debug = true;
    private final static int SET_PROGRESS = 0;

    // Message codes sent by the fly control module
    private final static int MSG_CHANGE_DRONE_SYSTEM_MODE = 4646;
    private final static int MSG_CHANGE_DRONE_FAILED = 4647;
    private final static int MSG_CHANGE_DRONE_SUCCESS = 4648;
    private final static int MSG_DRONE_TIMEOUT = 4649;
    private final static int MSG_CHANGE_DRONE_PROGRESS = 4656;

    private final String TAG = "FirmwareDialogFragment";
    ImageView layout3CloseIv;
    ImageView layout3Imageview;
    TextView layout3InfoTv;
    TextView layout3SizeTv;
    TextView layout3SubmitTv;
    ConstraintLayout layout3;
    TextView layout4InfoTv;
    TextView verTv;
    TextView layout4VerTv;
    ProgressBar layout4Pb;
    ConstraintLayout layout4;
    TextView layout5SubmitTv;
    ConstraintLayout layout5;


    private final boolean isPortrait;
    public enum ViewState {
        Show_Init, Downloading, Upload_Init, Uploading, Upload_Success, Upload_Fail
    }


    FlyControlModuleManager flyControlModuleManager;
    /**
     * Byte length of the firmware file, truncated to int. It is the divisor for progress
     * percentages and is set only by setFirmwarePath.
     */
    int fileLength;
    String path;
    String ver;
    File file;
    HeadPresenter headPresenter;


    TcpObservable tcpObservable;


    public FirmwareDialogFragment(boolean isPort) {
        isPortrait = isPort;
    }

    /**
     * Plays the button sound after every click that reaches this method. The layout5 branch calls
     * into headPresenter, so setHeadPresenter must have been called first.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_3_close_iv:
                dismiss();
            case R.id.layout_5_submit_tv:
                dismiss();
                headPresenter.getView().hideCanUpdateDrone();
                break;
            case R.id.layout_3_submit_tv:
                uploadFirmware();
                break;
        }
        soundPoolHelper.play(SoundPoolHelper.buttomId);
    }

    public void setHeadPresenter(HeadPresenter headPresenter) {
        this.headPresenter = headPresenter;
    }

    public static FirmwareDialogFragment newInstance() {

        FirmwareDialogFragment fragment = new FirmwareDialogFragment(false);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debug) Log.v(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_firmware_upgrade, container, false);
        __bindViews(view);
        __bindClicks(view);
        tcpObservable = TcpObservable.getInstance(getContext());
        // Passes this fragment's handler to the shared manager from getInstance. onResume
        // registers the handler again on the module itself.
        flyControlModuleManager = FlyControlModuleManager.getInstance(getContext(), 0, handler);
        setFullScreen();
        if (debug) Log.v(TAG, "onCreateView");
        // Shows fileLength, so setFirmwarePath must be called before the view is created;
        // otherwise it shows 0.
        layout3SizeTv.setText(String.format(getContext().getString(R.string.firmware_upgrade8), fileLength));
        return view;
    }

    private void __bindClicks(View rootView) {
        rootView.findViewById(R.id.layout_3_close_iv).setOnClickListener(v -> onClick(v));
        rootView.findViewById(R.id.layout_3_submit_tv).setOnClickListener(v -> onClick(v));
        rootView.findViewById(R.id.layout_5_submit_tv).setOnClickListener(v -> onClick(v));
    }

    private void __bindViews(View rootView) {
        layout3CloseIv = (ImageView) rootView.findViewById(R.id.layout_3_close_iv);
        layout3Imageview = (ImageView) rootView.findViewById(R.id.layout_3_imageview);
        layout3InfoTv = (TextView) rootView.findViewById(R.id.layout_3_info_tv);
        layout3SubmitTv = (TextView) rootView.findViewById(R.id.layout_3_submit_tv);
        layout3SizeTv = (TextView) rootView.findViewById(R.id.layout_3_size_tv);
        layout3 = (ConstraintLayout) rootView.findViewById(R.id.layout_3);
        layout4InfoTv = (TextView) rootView.findViewById(R.id.layout_4_info_tv);
        verTv = (TextView) rootView.findViewById(R.id.ver_tv);
        layout4VerTv = (TextView) rootView.findViewById(R.id.layout4_ver_tv);
        layout4Pb = (ProgressBar) rootView.findViewById(R.id.layout_4_pb);
        layout4 = (ConstraintLayout) rootView.findViewById(R.id.layout_4);
        layout5SubmitTv = (TextView) rootView.findViewById(R.id.layout_5_submit_tv);
        layout5 = (ConstraintLayout) rootView.findViewById(R.id.layout_5);

        //验证版本信息是否存在
        if (this.ver != null) {
            verTv.setText(this.ver);
            layout4VerTv.setText(this.ver);
        }

    }

    public void setFirmwarePath(String path) {
        this.path = path;
        // Reads the size immediately. File.length() returns 0 for a missing file.
        fileLength = (int) new File(path).length();
    }

    public void setVer(String ver) {
        this.ver = ver;
        // verTv is null until the view exists. The layout4 label is updated together with it.
        if (verTv != null) {
            verTv.setText(this.ver);
            layout4VerTv.setText(this.ver);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (debug) Log.v(TAG, "onResume");
        // Resumes the module and points it at this handler each time the fragment resumes, so the
        // module's reports reach this instance.
        flyControlModuleManager.getFlyControlModule().onResume();
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);
        flyControlModuleManager.getFlyControlModule().onPauseHasReceive();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showSubmitView() {
        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.VISIBLE);

    }

    /**
     * Switches to the progress panel on the first report. It then sets the bar and the text to
     * this_Size*100/fileLength in int arithmetic; for example, 512 of 2048 gives 25. fileLength
     * must be non-zero, and this_Size*100 must fit in an int.
     */
    public void uploadProgress(int this_Size) {
        if (layout4.getVisibility() != View.VISIBLE) {
            layout4.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
        }
        layout4Pb.setProgress(this_Size * 100 / fileLength);
        layout4InfoTv.setText(String.format(getContext().getString(R.string.firmware_upgrade9), (this_Size * 100 / fileLength)));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debug) Log.v(TAG, "onDestroyView");
        flyControlModuleManager.getFlyControlModule().onPause();
    }

    private boolean sending = false;
    int retryCount = 0;

    /**
     * Resets sending so the next mode-0 report can start a transfer. The upload itself begins only
     * when the module answers through the handler.
     */
    private void uploadFirmware() {

        if (tcpObservable.isConnect()) {
            sending = false;
            flyControlModuleManager.getFlyControlModule().changeDroneMode(true);

        } else {
            ToastUtil.showToast(getContext(), R.string.device_connect_failed);
        }


    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_DRONE_PROGRESS:
                    uploadProgress((int) msg.obj);
                    break;
                case MSG_CHANGE_DRONE_SYSTEM_MODE:
                    int type = (int) msg.obj;

                    Log.i(TAG, "MSG_CHANGE_DRONE_SYSTEM_MODE " + type + " " + sending);
                    // sending stops a repeated mode-0 report from starting the transfer twice. A
                    // type 1 report closes the dialog.
                    if (type == 0 && !sending) {
                        sending = true;
                        // Reads the whole file into memory. The writes below need the array to be
                        // at least 1032 bytes long.
                        byte[] bytes = FileUtil.getBytesByFile(path);

                        // Sets the eight bytes at offsets 1024 to 1031 of the array to 0xFF before
                        // it is sent. The file on disk is not written here.
                        bytes[1024] = (byte) 0xFF;
                        bytes[1025] = (byte) 0xFF;
                        bytes[1026] = (byte) 0xFF;
                        bytes[1027] = (byte) 0xFF;
                        bytes[1028] = (byte) 0xFF;
                        bytes[1029] = (byte) 0xFF;
                        bytes[1030] = (byte) 0xFF;
                        bytes[1031] = (byte) 0xFF;
                        flyControlModuleManager.getFlyControlModule().uploadDroneFirmware(bytes);

                    } else if (type == 1) {
                        sending = false;
                        dismiss();
                    }

                    break;
                case MSG_DRONE_TIMEOUT:
                    // retryCount counts timeouts over the fragment's lifetime. The first two
                    // timeouts call uploadFirmware again; the third shows the failure toast.
                    retryCount++;
                    if (retryCount < 3)
                        uploadFirmware();
                    else
                        ToastUtil.showToast(getContext(), R.string.drone_update_fail);
                    break;
                case MSG_CHANGE_DRONE_FAILED:
                    ToastUtil.showToast(getContext(), getString(R.string.drone_update_fail) + " code:" + msg.obj);
                    break;
                case MSG_CHANGE_DRONE_SUCCESS:
                    ToastUtil.showToast(getContext(), R.string.drone_update_tips2);
                    // Asks the module to leave the mode entered for the upload, then shows the
                    // finished panel.
                    flyControlModuleManager.getFlyControlModule().changeDroneMode(false);
                    showSubmitView();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // When this is the dialog's key listener, consuming the back key keeps it from closing the
        // dialog at any stage.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截返回键，禁止关闭
            return true;
        } else {
            //keyCode要监控的按键code
            return false;
        }
    }


}
