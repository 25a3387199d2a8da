/*
 * Runs a battery firmware upgrade dialog. The user confirms on the first panel, then a background
 * thread drives a step-by-step exchange with the battery through the flight-control module, and
 * the dialog switches to a progress, success or failure panel. The worker thread and the
 * main-thread handler share uploadBatFirmwareLock and batUpdateErrorCode. The thread sends a
 * command and waits on the lock for a bounded time. The handler stores the reply code from
 * messages 4676 to 4680 and notifies the lock. setFirmwarePath must be called before the view is
 * created and before the upgrade starts, because both read the file fields.
 */
package com.hy.five.fragment;

import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;
import com.hy.five.constant.Config;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.head.presenter.HeadPresenter;
import com.hy.five.util.FileUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.widget.BaseDialogFragment;

import java.io.File;

/**
 * Implements OnKeyListener so that onCreateDialog can register this fragment to intercept key
 * presses on its own dialog.
 */
public class FirmwareBATDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    private static final boolean debug = true;
    private final String TAG = "FirmwareDialogFragment";
    /**
     * Codes for the messages this class posts to its own handler: a progress percentage, a failed
     * step, and a delayed retry.
     */
    private final int MSG_BAT_UPDATE_FIRMWARE_PRO = 55;
    private final int MSG_SHOW_UPDATE_BAT_ERROR_TIPS = 56;
    private final int MSG_RETRY_UPDATE = 57;
    /**
     * Counts the retries scheduled after failed runs. Once it reaches 3, the next failure shows
     * the failure toast instead of retrying.
     */
    public int errorCount = 0;
    String path;
    File file;
    String ver;
    /**
     * The firmware size truncated to int. It stays 0 until setFirmwarePath runs and is shown in
     * the size text when the view is created.
     */
    int fileLength;
    TcpObservable tcpObservable;
    FlyControlModuleManager flyControlModuleManager;
    private Context context;
    private final boolean isPortrait;
    private static final int SET_PROGRESS = 0;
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
    TextView layout6SubmitTv;
    ConstraintLayout layout6;
    TextView layout5TitleTv;
    TextView layout4SizeTv;
    TextView verTv;
    TextView layout4VerTv;
    HeadPresenter headPresenter;
    /**
     * Monitor the upload thread waits on between commands. The handler notifies it whenever a
     * battery reply arrives.
     */
    private final Object uploadBatFirmwareLock = new Object();
    /**
     * Non-null while a run is in progress, so uploadFirmware returns early. Every failure exit
     * sets it back to null so that a retry can start a new thread.
     */
    private Thread updateBatThread;
    /**
     * Reply code of the current step. The thread sets it to 2 before each step, and 2 means no
     * reply yet. Message 4676 stores 0, and the other reply messages store their Integer payload.
     * Negative values abort most steps.
     */
    private int batUpdateErrorCode;

    public FirmwareBATDialogFragment(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    /**
     * Routes the four buttons bound in __bindClicks. Confirming starts the upload, and every click
     * plays the button sound after the switch.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_3_close_iv:
                dismiss();
            case R.id.layout_5_submit_tv:
                dismiss();
                break;
            case R.id.layout_3_submit_tv:
                uploadFirmware();
                // Disabling the button stops repeat taps. uploadFirmware also ignores calls while
                // a thread is still recorded.
                layout3SubmitTv.setEnabled(false);
                break;
            case R.id.layout_6_submit_tv:
                dismiss();
        }
        soundPoolHelper.play(SoundPoolHelper.buttomId);
    }

    public HeadPresenter getHeadPresenter() {
        return headPresenter;
    }

    public void setHeadPresenter(HeadPresenter headPresenter) {
        this.headPresenter = headPresenter;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (debug) Log.i(TAG, "onKey " + keyCode);
        // Returning true for BACK consumes the key, so the dialog cannot be closed with back
        // during an upgrade. Other keys keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }


    /**
     * Creates an instance with isPortrait set to false.
     */
    public static FirmwareBATDialogFragment newInstance() {
        return new FirmwareBATDialogFragment(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debug) Log.v(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_firmware_upgrade, container, false);
        __bindViews(inflate);
        __bindClicks(inflate);
        // The context is captured here, and the handler's toasts and format strings depend on it
        // afterwards.
        context = getContext();
        tcpObservable = TcpObservable.getInstance(context);
        // The manager receives this fragment's handler, which is how battery replies reach the
        // switch in handleMessage.
        flyControlModuleManager = FlyControlModuleManager.getInstance(context, 0, handler);
        setFullScreen();
        if (debug) Log.v(TAG, "onCreateView");
        // The file length is read at this point. If setFirmwarePath is called later, the size text
        // keeps showing 0.
        layout3SizeTv.setText(String.format(context.getString(R.string.firmware_upgrade8), fileLength));
        layout3TitleTv.setText(R.string.update_bat_firmware);
        layout4TitleTv.setText(R.string.updating_bat_firmware);
        layout5TitleTv.setText(R.string.bat_update_success);
        layout4SizeTv.setText(R.string.bat_update_tips);
        return inflate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Registering this fragment as the key listener is what makes onKey take effect.
        dialog.setOnKeyListener(this);
        return dialog;
    }

    private void __bindClicks(View inflate) {
        inflate.findViewById(R.id.layout_3_close_iv).setOnClickListener(v -> onClick(v));
        inflate.findViewById(R.id.layout_3_submit_tv).setOnClickListener(v -> onClick(v));
        inflate.findViewById(R.id.layout_5_submit_tv).setOnClickListener(v -> onClick(v));
        inflate.findViewById(R.id.layout_6_submit_tv).setOnClickListener(v -> onClick(v));

    }


    /**
     * Looks up every panel widget by id. It also applies a version string that setVer stored
     * before the view existed.
     */
    private void __bindViews(View inflate) {
        layout3CloseIv = ((ImageView) inflate.findViewById(R.id.layout_3_close_iv));
        layout3Imageview = ((ImageView) inflate.findViewById(R.id.layout_3_imageview));
        layout3InfoTv = ((TextView) inflate.findViewById(R.id.layout_3_info_tv));
        layout3SubmitTv = ((TextView) inflate.findViewById(R.id.layout_3_submit_tv));
        layout3SizeTv = ((TextView) inflate.findViewById(R.id.layout_3_size_tv));
        layout3TitleTv = ((TextView) inflate.findViewById(R.id.layout_3_title_tv));
        layout3 = ((ConstraintLayout) inflate.findViewById(R.id.layout_3));
        layout4InfoTv = ((TextView) inflate.findViewById(R.id.layout_4_info_tv));
        layout4Pb = ((ProgressBar) inflate.findViewById(R.id.layout_4_pb));
        layout4 = ((ConstraintLayout) inflate.findViewById(R.id.layout_4));
        layout4TitleTv = ((TextView) inflate.findViewById(R.id.layout_4_title_tv));
        layout5SubmitTv = ((TextView) inflate.findViewById(R.id.layout_5_submit_tv));
        layout5 = ((ConstraintLayout) inflate.findViewById(R.id.layout_5));
        layout6SubmitTv = ((TextView) inflate.findViewById(R.id.layout_6_submit_tv));
        layout6 = ((ConstraintLayout) inflate.findViewById(R.id.layout_6));
        layout5TitleTv = ((TextView) inflate.findViewById(R.id.layout_5_title_tv));
        layout4SizeTv = ((TextView) inflate.findViewById(R.id.layout_4_size_tv));
        verTv = ((TextView) inflate.findViewById(R.id.ver_tv));
        layout4VerTv = ((TextView) inflate.findViewById(R.id.layout4_ver_tv));
        if (ver != null) {
            verTv.setText(ver);
            layout4VerTv.setText(ver);
        }
    }

    /**
     * File.length() returns 0 for a missing file. The upload thread checks file.exists()
     * separately before it sends anything.
     */
    public void setFirmwarePath(String path) {
        this.path = path;
        file = new File(path);
        fileLength = (int) file.length();
    }

    public void setVer(String ver) {
        this.ver = ver;
        // setVer may run before onCreateView, when the text views are still null. In that case
        // __bindViews applies the stored version later.
        if (verTv != null) {
            verTv.setText(ver);
            layout4VerTv.setText(ver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (debug) Log.v(TAG, "onResume");
        // Each resume points the module's main handler back at this fragment, so that replies are
        // routed here and not to an earlier screen.
        flyControlModuleManager.getFlyControlModule().setMainHandler(handler);
        flyControlModuleManager.getFlyControlModule().onResume();
        flyControlModuleManager.getFlyControlModule().onPauseHasReceive();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Swaps the progress panel for the success panel. Message 4610 calls it once the upgrade
     * completes.
     */
    public void showSubmitView() {
        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.VISIBLE);
    }

    public void showFailedView() {
        layout4.setVisibility(View.GONE);
        layout5.setVisibility(View.GONE);
        layout6.setVisibility(View.VISIBLE);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. UI
     * updates and lock notifications therefore run there, not on the upload thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 4483:
                    ToastUtil.showToast(context, (String) msg.obj);
                    break;
                case MSG_BAT_UPDATE_FIRMWARE_PRO:
                    uploadProgress(((Integer) msg.obj));
                    break;
                case MSG_SHOW_UPDATE_BAT_ERROR_TIPS:
                    // Example: the first three failures raise errorCount to 1, 2 and 3, and each
                    // schedules a retry five seconds later. A fourth failure posts 4613, which
                    // shows the failure toast. A string payload on this message is ignored.
                    if (errorCount < 3) {
                        errorCount++;
                        handler.sendEmptyMessageDelayed(MSG_RETRY_UPDATE, 5000);
                    } else {
                        handler.sendEmptyMessage(4613);
                    }
                    break;
                case MSG_RETRY_UPDATE:
                    // getView() is null once the view is destroyed, so a retry that is still
                    // pending does nothing. onDestroyView also removes queued retries.
                    if (getView() != null) {
                        uploadFirmware();
                    }
                    break;
                case 4613:
                    // The code shown is the last value stored. It is still 2 when the failing step
                    // timed out without any reply.
                    ToastUtil.showToast(context, context.getString(R.string.drone_update_fail) + "code:" + batUpdateErrorCode);
                    break;
                case 4608:
                    layout3InfoTv.setText(R.string.drone_update_tips1);
                    break;
                case 4609:
                    layout3InfoTv.setText(R.string.drone_update_tips0);
                    break;
                case 4610:
                    // headPresenter must be set through setHeadPresenter before a run can succeed,
                    // because this dereferences it.
                    headPresenter.getView().hideCanUpdateBat();
                    showSubmitView();
                    break;
                // replies from the battery wake up the waiting upload thread
                case 4676:
                    // A success reply clears the code to 0 before waking the thread. The thread
                    // then sees a value other than 2 and moves to the next step.
                    batUpdateErrorCode = 0;
                    synchronized (uploadBatFirmwareLock) {
                        uploadBatFirmwareLock.notify();
                    }
                    break;
                case 4677:
                    // The cast unboxes msg.obj, so the reply messages must carry an Integer
                    // payload.
                    batUpdateErrorCode = (int) msg.obj;
                    synchronized (uploadBatFirmwareLock) {
                        uploadBatFirmwareLock.notify();
                    }
                    break;
                case 4678:
                    batUpdateErrorCode = (int) msg.obj;
                    synchronized (uploadBatFirmwareLock) {
                        uploadBatFirmwareLock.notify();
                    }
                    break;
                case 4679:
                    batUpdateErrorCode = (int) msg.obj;
                    synchronized (uploadBatFirmwareLock) {
                        uploadBatFirmwareLock.notify();
                    }
                    break;
                case 4680:
                    batUpdateErrorCode = (int) msg.obj;
                    synchronized (uploadBatFirmwareLock) {
                        uploadBatFirmwareLock.notify();
                    }
                    break;
            }
        }
    };

    /**
     * The first progress message hides the confirm panel and shows the progress panel. Later
     * messages only update the bar and the percentage text.
     */
    public void uploadProgress(int progress) {
        if (layout4.getVisibility() != View.VISIBLE) {
            layout4.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
        }
        layout4Pb.setProgress(progress);
        // Skips the formatted text when no context has been captured, while the bar itself still
        // moves.
        if (context != null)
            layout4InfoTv.setText(String.format(context.getString(R.string.firmware_upgrade9), progress));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debug) Log.v(TAG, "onDestroyView");
        // Clears the queued retry, failure and toast messages so that none of them fires after the
        // view is gone.
        handler.removeMessages(MSG_SHOW_UPDATE_BAT_ERROR_TIPS);
        handler.removeMessages(MSG_RETRY_UPDATE);
        handler.removeMessages(4613);

        flyControlModuleManager.getFlyControlModule().onPause();
    }


    /**
     * Starts the upgrade protocol on a worker thread. It sends a TCP command and then runs the
     * module steps in order: switch to update mode, boot mode, battery state, update readiness,
     * header, data packs, and switch back to the application. Each step resets the code to 2,
     * sends the command and waits, with up to 10 attempts. Example: a step that waits 200 ms can
     * take up to 2 s before it reports a timeout.
     */
    private synchronized void uploadFirmware() {
        if (updateBatThread != null) {
            return;
        }
        updateBatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "电池固件升级协议 开始线程");
                if (file.exists()) {
                    // After the TCP command, the thread waits up to 500 ms. Any reply code stored
                    // during that wait is overwritten when the next step resets the code to 2.
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_177, -1);
                    synchronized (uploadBatFirmwareLock) {
                        try {
                            uploadBatFirmwareLock.wait(500);
                        } catch (InterruptedException e) {
                        }
                    }
                    // Message 4609 updates the info text on the confirm panel before the battery
                    // steps begin.
                    handler.sendEmptyMessage(4609);
                    batUpdateErrorCode = 2;
                    for (int i = 0; i < 10; i++) {
                        flyControlModuleManager.getFlyControlModule().switchBatUpdateModel();
                        synchronized (uploadBatFirmwareLock) {
                            try {
                                uploadBatFirmwareLock.wait(100);
                            } catch (InterruptedException e) {
                            }
                        }
                        // The loop stops at the first attempt in which a reply changed the code.
                        // Otherwise it resends the same command.
                        if (batUpdateErrorCode != 2) {
                            break;
                        }
                    }
                    // A timeout and a negative code both post the failure message, which may
                    // schedule a retry. The thread clears its own reference before it returns.
                    if (batUpdateErrorCode == 2) {
                        handler.obtainMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS, "无响应超时").sendToTarget();
                        updateBatThread = null;
                        return;
                    } else if (batUpdateErrorCode < 0) {
                        handler.sendEmptyMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS);
                        updateBatThread = null;
                        return;
                    }
                    batUpdateErrorCode = 2;
                    for (int i = 0; i < 10; i++) {
                        flyControlModuleManager.getFlyControlModule().changToBatBoot();
                        synchronized (uploadBatFirmwareLock) {
                            try {
                                uploadBatFirmwareLock.wait(100);
                            } catch (InterruptedException e) {
                            }
                        }
                        if (batUpdateErrorCode != 2) {
                            break;
                        }
                    }
                    if (batUpdateErrorCode == 2) {
                        handler.obtainMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS, "无响应超时").sendToTarget();
                        updateBatThread = null;
                        return;
                    } else if (batUpdateErrorCode < -1 && batUpdateErrorCode != -6) {
                        handler.sendEmptyMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS);
                        updateBatThread = null;
                        return;
                    }

                    try {
                        // A short pause before the state check. An interrupt here is rethrown as a
                        // RuntimeException, unlike the lock waits, which swallow interrupts.
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    /*
                      下发电池可升级
                     */
                    batUpdateErrorCode = 2;
                    for (int i = 0; i < 10; i++) {
                        flyControlModuleManager.getFlyControlModule().checkBatState();
                        synchronized (uploadBatFirmwareLock) {
                            try {
                                uploadBatFirmwareLock.wait(100);
                            } catch (InterruptedException e) {
                            }
                        }
                        if (batUpdateErrorCode != 2) {
                            break;
                        }
                    }
                    if (batUpdateErrorCode == 2) {
                        handler.obtainMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS, "无响应超时").sendToTarget();
                        updateBatThread = null;
                        return;
                    } else if (batUpdateErrorCode < 0) {
                        handler.sendEmptyMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS);
                        updateBatThread = null;
                        return;
                    }
                    /*
                      升级进度
                     */
                    batUpdateErrorCode = 2;
                    for (int i = 0; i < 10; i++) {
                        flyControlModuleManager.getFlyControlModule().checkBatUpdateProcy();
                        synchronized (uploadBatFirmwareLock) {
                            try {
                                uploadBatFirmwareLock.wait(200);
                            } catch (InterruptedException e) {
                            }
                        }
                        if (batUpdateErrorCode != 2) {
                            break;
                        }
                    }

                    if (batUpdateErrorCode == 2) {
                        handler.obtainMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS, "无响应超时").sendToTarget();
                        updateBatThread = null;
                        return;
                    } else if (batUpdateErrorCode < 0) {
                        handler.sendEmptyMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS);
                        updateBatThread = null;
                        return;
                    }
                    /*
                      头部固件
                     */
                    batUpdateErrorCode = 2;
                    // The file layout this code reads is one length byte, then that many header
                    // bytes, then the data body. Example: a first byte of 16 sends bytes 1 to 16
                    // as the header, and the data starts at offset 17.
                    byte[] fileBytes = FileUtil.getBytesByFile(file.getAbsolutePath());
                    // The byte is signed, so a first byte of 0x80 or higher gives a negative
                    // length, and the array allocation below throws. An empty file fails on this
                    // index.
                    int headLength = fileBytes[0];
                    byte[] head = new byte[headLength];
                    System.arraycopy(fileBytes, 1, head, 0, head.length);

                    for (int i = 0; i < 10; i++) {
                        flyControlModuleManager.getFlyControlModule().sendBatFirmwareHead(head);
                        synchronized (uploadBatFirmwareLock) {
                            try {
                                uploadBatFirmwareLock.wait(200);
                            } catch (InterruptedException e) {
                            }
                        }
                        if (batUpdateErrorCode != 2) {
                            break;
                        }
                    }

                    if (batUpdateErrorCode == 2) {
                        handler.obtainMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS, "无响应超时").sendToTarget();
                        updateBatThread = null;
                        return;
                    } else if (batUpdateErrorCode < 0) {
                        handler.sendEmptyMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS);
                        updateBatThread = null;
                        return;
                    }
                    /*
                      发送固件数据
                     */
                    byte[] bytes = new byte[120];
                    int offset = headLength + 1;
                    int pro = 0;
                    while (offset < fileBytes.length) {
                        batUpdateErrorCode = 2;
                        // Example: a 267-byte file with a 16-byte header gives a body of 250
                        // bytes, sent as chunks of 120, 120 and 10 starting at offset 17.
                        int len = (offset + 120 > fileBytes.length) ? (fileBytes.length - offset) : 120;
                        if (len != 120) {
                            // Only the final short chunk gets a right-sized array, so the module
                            // receives exactly the remaining bytes and no stale tail.
                            bytes = new byte[len];
                        }
                        System.arraycopy(fileBytes, offset, bytes, 0, bytes.length);
                        offset += len;
                        for (int i = 0; i < 10; i++) {
                            flyControlModuleManager.getFlyControlModule().sendBatFirmwarePack(bytes);
                            synchronized (uploadBatFirmwareLock) {
                                try {
                                    uploadBatFirmwareLock.wait(200);
                                } catch (InterruptedException e) {
                                }
                            }
                            if (batUpdateErrorCode != 2) {
                                break;
                            }
                        }
                        if (batUpdateErrorCode == 2) {
                            handler.obtainMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS, "无响应超时").sendToTarget();
                            updateBatThread = null;
                            return;
                        } else if (batUpdateErrorCode < 0) {
                            handler.sendEmptyMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS);
                            updateBatThread = null;
                            return;
                        }
                        /*
                          进度
                         */
                        int n = (offset * 100) / fileBytes.length;
                        // A progress message is posted only when the whole percentage changes,
                        // which keeps handler traffic to at most one message per percent.
                        if (n != pro) {
                            pro = n;
                            handler.obtainMessage(MSG_BAT_UPDATE_FIRMWARE_PRO, pro).sendToTarget();
                        }
                    }
                    /*
                      通知电池切入应用
                     */
                    batUpdateErrorCode = 2;
                    // Tells the battery to switch back to its application. This is the last step
                    // that waits for a reply.
                    for (int i = 0; i < 10; i++) {
                        flyControlModuleManager.getFlyControlModule().changToBatApp();
                        synchronized (uploadBatFirmwareLock) {
                            try {
                                uploadBatFirmwareLock.wait(100);
                            } catch (InterruptedException e) {
                            }
                        }
                        if (batUpdateErrorCode != 2) {
                            break;
                        }
                    }
                    if (batUpdateErrorCode == 2) {
                        handler.obtainMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS, "无响应超时").sendToTarget();
                        updateBatThread = null;
                        return;
                    } else if (batUpdateErrorCode < 0) {
                        handler.sendEmptyMessage(MSG_SHOW_UPDATE_BAT_ERROR_TIPS);
                        updateBatThread = null;
                        return;
                    }
                    // On success, the thread updates the info text, leaves update mode and shows
                    // the success panel. It does not clear updateBatThread, so this instance
                    // cannot start a second run.
                    handler.sendEmptyMessage(4608);
                    flyControlModuleManager.getFlyControlModule().quitBatUpdateModel();
                    handler.sendEmptyMessage(4610);
                } else {
                    // A missing file posts a toast through message 4483 and schedules no retry.
                    handler.obtainMessage(4483, "电池固件文件地址异常").sendToTarget();
                    updateBatThread = null;
                }
            }
        });
        // The thread object is handed to ThreadManagerHelper as a Runnable. start() is not called
        // on it in this class.
        ThreadManagerHelper.getInstance().submit(updateBatThread);
    }
}
