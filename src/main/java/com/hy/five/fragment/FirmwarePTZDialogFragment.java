/*
 * Runs a three-panel dialog that pushes a firmware file to the gimbal through the shared
 * fly-control module: panel 3 offers the update and shows the file size, panel 4 shows progress,
 * and panel 5 confirms success. The caller must call setFirmwarePath before the view is created
 * and before submit, because the size text and the update check both read what it stores; setVer
 * may come before or after. Submitting while the TCP link is up starts a request and reply
 * exchange: the module posts replies to the handler, which sends the data, moves the progress bar
 * and handles the final result. The handler is passed in when the module is obtained and is set
 * again on every resume, and onDestroyView pauses the module.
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
import com.hy.five.helper.PTZInfoHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.head.presenter.HeadPresenter;
import com.hy.five.util.ToastUtil;
import com.hy.five.widget.BaseDialogFragment;

import java.io.File;

public class FirmwarePTZDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    private final String TAG = "FirmwareDialogFragment";

    /**
     * Gates the lifecycle log lines only; the rest of the behaviour does not depend on it.
     */
    private static final boolean debug = true;

    private static final int SET_PROGRESS = 0;
    private final boolean isPortrait;
    /**
     * path is set by setFirmwarePath, which also splits the file name into the three version
     * fields that checkEptzUpdate sends.
     */
    String path, ver, equipmentType, hardwareVersion, softwareVersion;
    File file;
    /**
     * Byte size taken once when the path is set and shown in panel 3; the update check reads
     * file.length() again instead.
     */
    int fileLength;
    ImageView layout3CloseIv;
    ImageView layout3Imageview;
    TextView layout3InfoTv;
    TextView layout3SubmitTv;
    TextView layout3SizeTv;
    TextView layout3TitleTv;
    ConstraintLayout layout3;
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

    public FirmwarePTZDialogFragment(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public HeadPresenter getHeadPresenter() {
        return headPresenter;
    }

    public void setHeadPresenter(HeadPresenter headPresenter) {
        this.headPresenter = headPresenter;
    }

    public static FirmwarePTZDialogFragment newInstance() {
        // Always builds the dialog with isPortrait false.
        FirmwarePTZDialogFragment firmwareDialogFragment = new FirmwarePTZDialogFragment(false);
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
        // Both firmware dialogs inflate this layout, so the title texts are overwritten below for
        // the gimbal case.
        View view = inflater.inflate(R.layout.dialog_firmware_upgrade, container, false);
        __bindViews(view);
        __bindClicks(view);

        tcpObservable = TcpObservable.getInstance(getContext());
        // Passing the handler lets the module post its update replies back to this dialog.
        flyControlModuleManager = FlyControlModuleManager.getInstance(getContext(), 0, handler);
        setFullScreen();
        if (debug) Log.v(TAG, "onCreateView");

        // fileLength is still 0 here if setFirmwarePath was not called before the view was
        // created.
        layout3SizeTv.setText(String.format(getContext().getString(R.string.firmware_upgrade8), fileLength));
        layout3TitleTv.setText(R.string.ptz_update);
        layout4TitleTv.setText(R.string.ptz_update);
        layout5TitleTv.setText(R.string.ptz_upgrade11);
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
        layout4Pb = view.findViewById(R.id.layout_4_pb);
        layout4 = view.findViewById(R.id.layout_4);
        layout4TitleTv = view.findViewById(R.id.layout_4_title_tv);
        layout5SubmitTv = view.findViewById(R.id.layout_5_submit_tv);
        layout5 = view.findViewById(R.id.layout_5);
        layout5TitleTv = view.findViewById(R.id.layout_5_title_tv);
        verTv = view.findViewById(R.id.ver_tv);
        layout4VerTv = view.findViewById(R.id.layout4_ver_tv);
        // Covers a version set before the views existed; setVer handles a version set afterwards.
        if (ver != null) {
            verTv.setText(ver);
            layout4VerTv.setText(ver);
        }
    }

    /**
     * The file name must have at least 38 characters with two underscores inside them, or the
     * substring or array access throws; e.g. if the first 38 characters split into "T", "H" and
     * "S…", the fields become T, H and the whole third piece, and any further pieces are dropped.
     */
    public void setFirmwarePath(String path) {
        this.path = path;
        file = new File(path);
        fileLength = (int) file.length();

        // The first 38 characters of the file name hold type_hardware_software
        String fileName = file.getName();
        fileName = fileName.substring(0, 38);
        String[] ss = fileName.split("_");
        equipmentType = ss[0];
        hardwareVersion = ss[1];
        softwareVersion = ss[2];
    }

    public void setVer(String ver) {
        this.ver = ver;
        // verTv is null until the view is bound, so before that only the field is kept and
        // __bindViews shows it later.
        if (verTv != null) {
            verTv.setText(ver);
            layout4VerTv.setText(ver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (debug) Log.v(TAG, "onResume");
        // The module comes from a shared getInstance, so its main handler is pointed back at this
        // dialog on each resume so that replies land here.
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);
        flyControlModuleManager.getFlyControlModule().onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reached on a successful result and swaps the progress panel for the confirmation panel.
     */
    public void showSubmitView() {
        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.VISIBLE);
    }

    public void uploadProgress(int progress) {
        // The first progress report hides panel 3 and shows panel 4; later reports only update the
        // bar and the percentage text.
        if (layout4.getVisibility() != View.VISIBLE) {
            layout4.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
        }
        layout4Pb.setProgress(progress);
        layout4InfoTv.setText(String.format(getContext().getString(R.string.firmware_upgrade9), progress));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debug) Log.v(TAG, "onDestroyView");
        // Pairs with the onResume call on the module, so it stops when the dialog's view goes
        // away.
        flyControlModuleManager.getFlyControlModule().onPause();
    }

    /**
     * soundPoolHelper comes from the base class, and the click sound plays for every id that
     * reaches here.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_3_submit_tv) {
            uploadFirmware();
        } else if (id == R.id.layout_3_close_iv) {
            dismiss();
            dismiss();
            // headPresenter must have been set before either close button is tapped, or this call
            // throws.
            headPresenter.getView().hideCanUpdatePTZ();
        } else if (id == R.id.layout_5_submit_tv) {
            dismiss();
            headPresenter.getView().hideCanUpdatePTZ();
        }
        soundPoolHelper.play(SoundPoolHelper.buttomId);
    }

    private void uploadFirmware() {
        // Without a TCP link nothing is sent and only a toast is shown.
        if (tcpObservable.isConnect()) {
            // Asks the module to prepare the gimbal and then requests the check at once; a 4672
            // reply repeats the same check with the same arguments.
            flyControlModuleManager.getFlyControlModule().readyPTZUpdate();
            flyControlModuleManager.getFlyControlModule().checkEptzUpdate(equipmentType, hardwareVersion, softwareVersion, file.length());
        } else {
            ToastUtil.showToast(getContext(), R.string.device_connect_failed);
        }
    }


    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the back key, so the dialog cannot be left that way while it is
        // the key listener.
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
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; the usual order is check reply, data upload, progress reports and then the
     * result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4505: // firmware stream accepted, send the data
                    // Sends the file at path, so the path must still match the one the version
                    // fields were parsed from.
                    flyControlModuleManager.getFlyControlModule().uploadFirmwareData(path);
                    break;
                case 4613: // firmware stream failed
                    ToastUtil.showToast(FirmwarePTZDialogFragment.this.getContext(), R.string.drone_update_fail);
                    break;
                case 4480: // toast with text in msg.obj
                    ToastUtil.showToast(FirmwarePTZDialogFragment.this.getContext(), (CharSequence) msg.obj);
                    break;
                case 4665: // upload progress in msg.obj
                    uploadProgress((int) msg.obj);
                    break;
                case 4610: // update result in msg.obj
                    // Unboxing assumes the module always puts a Boolean here. A true result closes
                    // the update session, clears the cached PTZ info and shows panel 5; false only
                    // shows a toast, and the panel stays as it is.
                    Boolean o = (Boolean) msg.obj;
                    if (o) {
                        flyControlModuleManager.getFlyControlModule().endPTZUpdate();
                        PTZInfoHelper.getInstance().clear();
                        showSubmitView();
                    } else {
                        ToastUtil.showToast(FirmwarePTZDialogFragment.this.getContext(), R.string.drone_update_fail);
                    }
                    break;
                case 4672: // gimbal ready for update
                    flyControlModuleManager.getFlyControlModule().checkEptzUpdate(equipmentType, hardwareVersion, softwareVersion, file.length());
                    break;
                case 4609:
                    // These two codes only change the panel 3 info text.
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
