/*
 * Runs the same three-panel firmware dialog for a Wi-Fi module update, using a WifiUpdateManager
 * transfer instead of the module's request and reply exchange. The caller sets the firmware path,
 * and optionally the version, before the view is created; tapping submit while TCP is connected
 * posts a status message to the dialog's own handler and starts otaUpdate with that handler. The
 * manager's messages report byte progress, failure or completion, and completion shows panel 5 and
 * tells the fly-control module droneExit. The fly-control module is still obtained with the
 * handler and resumed and paused with the view's lifecycle.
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
import com.hy.five.model.ProgressStreamInfo;
import com.hy.five.ota.WifiUpdateManager;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.head.presenter.HeadPresenter;
import com.hy.five.util.ToastUtil;
import com.hy.five.widget.BaseDialogFragment;

import java.io.File;

public class FirmwareWifiDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    private final String TAG = "FirmwareWifiDialogFragment";

    /**
     * Gates the lifecycle logs; the log calls in showSubmitView and the progress handler run
     * regardless.
     */
    private static final boolean debug = true;

    private static final int SET_PROGRESS = 0;
    private final boolean isPortrait;
    /**
     * path is kept as a string and turned into a new File again when the upload starts.
     */
    String path, ver;
    File file;
    int fileLength;
    ImageView layout3CloseIv;
    ImageView layout3Imageview;
    TextView layout3InfoTv;
    TextView layout3SubmitTv;
    TextView layout3SizeTv;
    TextView layout3TitleTv;
    ConstraintLayout layout3;
    /**
     * Extra progress widget, shown only once the reported percentage passes 99.
     */
    ProgressBar progressBar;
    TextView layout4InfoTv;
    ProgressBar layout4Pb;
    ConstraintLayout layout4;
    TextView layout4TitleTv;
    TextView layout5SubmitTv;
    ConstraintLayout layout5;
    TextView layout5TitleTv;
    TextView verTv;
    TextView layout4VerTv;
    TcpObservable tcpObservable;
    FlyControlModuleManager flyControlModuleManager;
    HeadPresenter headPresenter;

    public FirmwareWifiDialogFragment(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public HeadPresenter getHeadPresenter() {
        return headPresenter;
    }

    public void setHeadPresenter(HeadPresenter headPresenter) {
        this.headPresenter = headPresenter;
    }

    public static FirmwareWifiDialogFragment newInstance() {
        // Always builds the dialog with isPortrait false.
        FirmwareWifiDialogFragment firmwareDialogFragment = new FirmwareWifiDialogFragment(false);
        return firmwareDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debug)
            Log.v(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_firmware_upgrade, container, false);
        __bindViews(view);
        __bindClicks(view);

        tcpObservable = TcpObservable.getInstance(getContext());
        // The handler given here is the same one that receives the transfer messages, so module
        // messages and transfer messages share one switch.
        flyControlModuleManager = FlyControlModuleManager.getInstance(getContext(), 0, handler);
        setFullScreen();
        if (debug) Log.v(TAG, "onCreateView");

        // The size shows 0 unless setFirmwarePath ran before the view was created.
        layout3SizeTv.setText(String.format(getContext().getString(R.string.firmware_upgrade8), fileLength));
        layout3TitleTv.setText(R.string.wifi_update);
        layout4TitleTv.setText(R.string.wifi_update);
        layout5TitleTv.setText(R.string.wifi_upgrade11);

        return view;
    }

    private void __bindClicks(View view) {
        view.findViewById(R.id.layout_3_close_iv).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.layout_3_submit_tv).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.layout_5_submit_tv).setOnClickListener(view1 -> onClick(view1));
    }

    private void __bindViews(View view) {
        layout3CloseIv = view.findViewById(R.id.layout_3_close_iv);
        layout3Imageview = view.findViewById(R.id.layout_3_imageview);
        layout3InfoTv = view.findViewById(R.id.layout_3_info_tv);
        layout3SubmitTv = view.findViewById(R.id.layout_3_submit_tv);
        layout3SizeTv = view.findViewById(R.id.layout_3_size_tv);
        layout3TitleTv = view.findViewById(R.id.layout_3_title_tv);
        layout3 = view.findViewById(R.id.layout_3);
        layout4InfoTv = view.findViewById(R.id.layout_4_info_tv);
        verTv = view.findViewById(R.id.ver_tv);
        layout4VerTv = view.findViewById(R.id.layout4_ver_tv);
        layout4Pb = view.findViewById(R.id.layout_4_pb);
        layout4 = view.findViewById(R.id.layout_4);
        layout4TitleTv = view.findViewById(R.id.layout_4_title_tv);
        layout5SubmitTv = view.findViewById(R.id.layout_5_submit_tv);
        layout5 = view.findViewById(R.id.layout_5);
        layout5TitleTv = view.findViewById(R.id.layout_5_title_tv);
        progressBar = view.findViewById(R.id.progressBar);
        // Shows a version set before binding; setVer covers later calls.
        if (ver != null) {
            verTv.setText(ver);
            layout4VerTv.setText(ver);
        }
    }

    /**
     * Only the path and size are recorded; no version fields are parsed from the name.
     */
    public void setFirmwarePath(String path) {
        this.path = path;
        file = new File(path);
        fileLength = (int) file.length();
    }

    public void setVer(String ver) {
        this.ver = ver;
        // Before the view exists only the field is updated.
        if (verTv != null) {
            verTv.setText(ver);
            layout4VerTv.setText(ver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (debug) Log.v(TAG, "onResume");
        // Points the shared module's handler back here on each resume.
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);
        flyControlModuleManager.getFlyControlModule().onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void showSubmitView() {
        Log.v(TAG, "showSubmitView");
        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.VISIBLE);
        // The module exit is sent right after the confirmation panel appears, on the finished
        // message.
        flyControlModuleManager.getFlyControlModule().droneExit();
    }

    public void uploadProgress(int progress) {
        // The first progress report replaces panel 3 with panel 4.
        if (layout4.getVisibility() != View.VISIBLE) {
            layout4.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
        }
        // With integer percentages this triggers only at 100 or more, e.g. 100 shows the extra bar
        // and 99 does not.
        if (progress > 99) {
            progressBar.setVisibility(View.VISIBLE);
        }
        layout4Pb.setProgress(progress);
        // Progress messages can arrive after the fragment has detached, when getContext returns
        // null, so the text update is skipped then while the bar is still set.
        if (getContext() != null) {
            layout4InfoTv.setText(String.format(getContext().getString(R.string.firmware_upgrade9), progress));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debug) Log.v(TAG, "onDestroyView");
        flyControlModuleManager.getFlyControlModule().onPause();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_3_submit_tv) {
            uploadFirmware();
        } else if (id == R.id.layout_3_close_iv) {
            dismiss();
            // Both close paths hide the presenter's Wi-Fi update marker, so headPresenter must be
            // set first.
            headPresenter.getView().hideCanUpdateWifi();
            dismiss();
        } else if (id == R.id.layout_5_submit_tv) {
            headPresenter.getView().hideCanUpdateWifi();
            dismiss();
        }
        // soundPoolHelper is inherited from the base class, and the sound plays for every click
        // routed here.
        soundPoolHelper.play(SoundPoolHelper.buttomId);
    }

    private void uploadFirmware() {
        if (tcpObservable.isConnect()) {
            // The status message is queued on the handler, so the panel 3 text changes on a later
            // pass of the looper rather than before otaUpdate is called.
            handler.sendEmptyMessage(4609);
            // Each tap creates a new manager that reports to this handler.
            new WifiUpdateManager(getContext(), handler).otaUpdate(new File(path));
        } else {
            ToastUtil.showToast(getContext(), R.string.device_connect_failed);
        }
    }


    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Consuming the back key keeps the dialog open while it acts as the key listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }

    public enum ViewState {
        Show_Init,
        Downloading,
        Upload_Init,
        Uploading,
        Upload_Success,
        Upload_Fail,
    }

    /**
     * The no-argument constructor binds it to the looper of the creating thread; transfer
     * progress, failure and completion all arrive here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4097: { // upload progress in msg.obj
                    ProgressStreamInfo progressStreamInfo = (ProgressStreamInfo) msg.obj;
                    // A null object or a total of 0 is ignored, which also avoids dividing by
                    // zero.
                    if (progressStreamInfo != null && progressStreamInfo.getTotal() > 0L) {
                        Log.i(TAG, "MSG_FTP_UPLOAD_PROGRESS " + progressStreamInfo.getSize() + "/" + progressStreamInfo.getTotal());
                        // The math is done in long before dividing, e.g. size 512 of total 2048
                        // gives 51200 / 2048 = 25.
                        int progress = (int) (progressStreamInfo.getSize() * 100L / progressStreamInfo.getTotal());
                        uploadProgress(progress);
                    }
                    break;
                }
                case 4102: // upload finished
                    // Completion goes straight to the confirmation panel; no separate result flag
                    // is checked.
                    showSubmitView();
                    break;
                case 4099: // upload failed
                    ToastUtil.showToast(FirmwareWifiDialogFragment.this.getContext(), R.string.drone_update_fail);
                    break;
                case 4480: // toast with text in msg.obj
                    ToastUtil.showToast(FirmwareWifiDialogFragment.this.getContext(), (CharSequence) msg.obj);
                    break;
                case 4609:
                    layout3InfoTv.setText(R.string.drone_update_tips0);
                    break;
                case 4608:
                    layout3InfoTv.setText(R.string.drone_update_tips1);
                    break;
                default:
                    break;
            }
        }
    };

}
