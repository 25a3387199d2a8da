package com.hy.five.ui.main.presenter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.hy.five.R;
import com.hy.five.constant.Config;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.ChannelModel;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.ota.FtpManager;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.FileUtil;
import com.hy.five.util.MediaFileUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.UMMobclickAgantUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import org.libsdl.app.SDLActivity;

public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver,
        UdpHandlerInterface, FromJNIInterface, LiveInterface, MusicObserver2 {

    private final Handler handler;
    private CameraInfo cameraInfo;
    private TcpObservable tcpObservable;
    private int photoW, photoH;
    private boolean isTakingPhoto;
    private boolean formatHigtSpeed = false;
    private SoundPoolHelper soundPoolHelper;
    private SettingHelper settingHelper;

    private UniversalDialog tfFormatDialog;

    long lastTime;
    private boolean h264Init;
    private String outFile;
    private String outFileLog;
    private OutputStream outputStream;

    public void saveH264(byte[] dstBytes) {
        Log.w("MainPresenter", "saveH264:" + dstBytes.length);

        // Runs once per presenter. Both file names share one timestamp, and every later call
        // appends to the same .h264 file.
        if (!h264Init) {
            String date = TimeUtil.getData3(System.currentTimeMillis());
            outFile = DevMountUtil.getAvailablePath() + "/" + date + ".h264";
            outFileLog = DevMountUtil.getAvailablePath() + "/" + date + ".log";
            StringUtil.WriteXlsToFileByName(outFileLog, "------------h264文件初始化");
            try {
                outputStream = new FileOutputStream(outFile);
                Log.w("MainPresenter", "saveH264 outFile:" + outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            h264Init = true;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // The low five bits of the first byte are the H.264 NAL unit type when the buffer starts
        // at the NAL header. On the first call lastTime is 0, so the logged delay is the whole
        // epoch time.
        StringUtil.WriteXlsToFileByName(outFileLog, "time delay :" + (currentTimeMillis - lastTime) + "; Head:" + (dstBytes[0] & 0x1f) + "; Size:" + dstBytes.length);
        lastTime = currentTimeMillis;
        try {
            outputStream.write(dstBytes, 0, dstBytes.length);
            // Flushing after each write puts every frame in the file as soon as it arrives.
            outputStream.flush();
            Log.w("MainPresenter", "saveH264 write data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private AccessoryUsbHelper accessoryUsbHelper;
    /**
     * Runs on a new thread because the FTP download blocks. While the USB accessory is connected,
     * only the TCP request is used; an FTP failure or IOException falls back to the same TCP
     * request.
     */
    private void getWIFIChannelInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (accessoryUsbHelper.isConnect()){
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                    return;
                }
                FtpManager ftpManager = FtpManager.getInstance(getContext());
                try {
                    if (ftpManager.download(-1, "/tmp/", "acschan.conf", DevMountUtil.getAvailablePath(), null, 113)) {
                        String str = FileUtil.readToBuffer(DevMountUtil.getAvailablePath()+"/acschan.conf");
                        analyzeWIFIChannel(str);
                    } else {
                        // This runs on the worker thread, so the view is touched only through a
                        // post to handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideChannelView();
                            }
                        });
                        //ftp下载失败，改用TCP获取命令
                        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                }
            }
        }).start();

    }

    /**
     * Parses the channel report line by line. Lines under five characters or containing "Ideal"
     * are skipped. A "current channel" line takes its third space-separated token as the current
     * channel, but if that line has fewer than three tokens the whole parse is dropped and the
     * view is never updated.
     */
    private void analyzeWIFIChannel(String str) {
        Log.i("MainPresenter", "getWIFIChannelInfo str:" + str);
        String[] devList = str.split("\n");
        String channelStr = "N/A";
        List<ChannelModel> list = new ArrayList<>();
        for (int i = 0; i < devList.length; i++) {
            String lineText = devList[i];
            Log.i("MainPresenter", "getWIFIChannelInfo lineText:" + lineText);
            if (!lineText.isEmpty() && lineText.length() >= 5 && !lineText.contains("Ideal")) {
                if (lineText.contains("current channel")) {
                    String[] itemArr = lineText.split(" ");
                    if (itemArr.length < 3) {
                        return;
                    }
                    channelStr = itemArr[2];
                } else {
                    // channel number is token 4, channel quality token 8
                    String[] itemArr = lineText.split(" ");
                    if (itemArr.length < 9) {
                        continue;
                    }
                    Log.i("MainPresenter" , "getWIFIChannelInfo channel:" + itemArr[4]+" "+itemArr[8]);
                    String channelcStr = itemArr[4].replace(":", "");
                    // Any quality written with a negative exponent ("e-") counts as 0.001. Other
                    // values are clamped to [0.001, 0.1], so "0.35" becomes 0.1 and "0.0004"
                    // becomes 0.001.
                    float qualityF = itemArr[8].contains("e-") ? 0.001f : Float.parseFloat(itemArr[8]);
                    if (qualityF < 0.001) {
                        qualityF = 0.001f;
                    }
                    if (qualityF > 0.1f) {
                        qualityF = 0.1f;
                    }

                    ChannelModel channelModel = new ChannelModel(Integer.parseInt(channelcStr), qualityF);
                    list.add(channelModel);
                    Log.i("MainPresenter", "getWIFIChannelInfo channelModel:" + channelModel.toString());

                }
            }
        }

        // Matches the channel number as text against the current-channel token, and the last match
        // wins. Position stays -1 when nothing matches, including when no "current channel" line
        // was seen and channelStr is still "N/A".
        int position = -1;
        for (int j = 0; j < list.size(); j++)
            if ((list.get(j).getChannel()+"").equals(channelStr))
                position = j;

        final int resultPosition = position;
        // The view is updated on the handler's thread, not on the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getView().updateChannelView(list, resultPosition);
            }
        });

    }

    public void setFalseColor(int selectVal) {//伪彩
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_PSEUDO_COLOR_CONF, "pseudo", selectVal);
    }

    /**
     * First tries to fetch the camera's own photo over FTP. If that does not succeed, it asks the
     * render thread for a frame of a chosen size and blocks on lock until notifyTakePhoto delivers
     * the pixels.
     */
    private class TakePhotoThread extends Thread {
        private final WeakReference<Handler> handlerWeakReference;
        private final MediaFileUtil.MediaFileResult mediaFileResult;
        private Object lock;
        private boolean sendTcp = false;
        private int[] data;
        private int width;
        private int height;

        public TakePhotoThread(Handler handler, MediaFileUtil.MediaFileResult result) {
            handlerWeakReference = new WeakReference<>(handler);
            mediaFileResult = result;
            lock = new Object();
        }

        public void stopSendHandler() {
            handlerWeakReference.clear();
        }

        private Handler getHandler() {
            Handler handler = handlerWeakReference.get();
            return handler;
        }

        public void notifyTakePhoto(int width, int height, int[] data) {
            this.data = data;
            this.width = width;
            this.height = height;
            synchronized (lock) {
                lock.notify();
            }
        }

        public void setData(int[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            Log.i("MainPresenter", "TakePhotoThread start");
            boolean downloadSuc = false;
            FtpManager ftpManager = FtpManager.getInstance(getContext());
            String lastPicName = settingHelper.getLastPicName();
            DevMountUtil instance = DevMountUtil.getInstance(getContext());
            String availablePath = instance.getSDPath(1);
            if (settingHelper.getImageHDTake() && !isBottomCamera() && notRunLocatFun()) {
                getHandler().obtainMessage(113, 10, 0, 0).sendToTarget();
                // Up to three attempts, one second apart. An empty or null name retries, and any
                // exception ends the attempts.
                for (int i = 0; i < 3; i++) {
                    try {
                        Thread.sleep(1000);
                        String name = ftpManager.downloadLast(lastPicName, "/tmp/photo/", availablePath, getHandler(), 113);
                        Log.d("MainPresenter", "ftp download name:" + name);
                        if (name == null || name.isEmpty()) {
                            continue;
                        }
                        downloadSuc = true;
                        //判断是否开启裁剪并且是否是4K的高清图
                        if (settingHelper.getUndistort4K() && FileUtil.is4KPic(availablePath + "/" + name)) {
                            SDLActivity.nativeFileUndistort4K(availablePath + "/" + name);
                            UMMobclickAgantUtil.onEvent(getContext(), "event35");
                        }
                        MediaFileUtil.moveToVcopterFolder(getContext(), new File(availablePath + "/" + name), name);
                        // Stores the downloaded name as the last picture so the next downloadLast
                        // call starts from it.
                        settingHelper.setLastPicName(name);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                Handler handler = getHandler();
                if (handler != null)
                    handler.sendEmptyMessage(100);
            }
            if (!downloadSuc) {
                if (mediaFileResult.isSuccess()) {
                    // With no render thread there is nothing to capture, so the flag is released
                    // under the same condition used at the end of run() and no photo is written.
                    if (getGLARThread() == null) {
                        if (cameraInfo.getPlatform() != 6 || cameraInfo.getFirmwareVersion() <= 10108.08)
                            isTakingPhoto = false;
                        return;
                    }
                    Log.i("MainPresenter", "TakePhotoThread take data");
                    // Portrait always uses 720x1280. Landscape uses 1280x720 for the bottom
                    // camera, otherwise the known photo size, otherwise 1280x720 on platform 5 and
                    // 3840x2160 on any other platform.
                    if (!(getView().isPortrait() || getView().isTmpPortrait())) {
                        if (isBottomCamera()) {
                            getGLARThread().offerStartTakePhoto(1280, 720);
                        } else if (photoH > 0 && photoW > 0) {
                            getGLARThread().offerStartTakePhoto(photoW, photoH);
                        } else {
                            if (cameraInfo != null && cameraInfo.getPlatform() == 5)
                                getGLARThread().offerStartTakePhoto(1280, 720);
                            else
                                getGLARThread().offerStartTakePhoto(3840, 2160);
                        }
                    } else {
                        getGLARThread().offerStartTakePhoto(720, 1280);
                    }

                    Log.i("MainPresenter", "TakePhotoThread wait data");
                    try {
                        synchronized (lock) {
                            lock.wait();
                        }
                        Log.i("MainPresenter", "TakePhotoThread create photo start");
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // copyPixelsFromBuffer copies the ints as they are, so data must hold at
                        // least width*height values in the bitmap's own pixel layout.
                        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(data));
                        Matrix matrix = new Matrix();
                        // A scale of -1 on the y axis mirrors the frame top to bottom before it is
                        // saved.
                        matrix.postScale(1f, -1f);
                        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        OutputStream sos = null;
                        try {
                            sos = mediaFileResult.getOutputStream();
                            if (sos != null) {
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, sos);
                                sos.flush();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed in finally, so it is released even when
                            // compress or flush throws.
                            if (sos != null) {
                                try {
                                    sos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Log.i("MainPresenter", "TakePhotoThread create photo end");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Handler handler = getHandler();
                        if (handler != null)
                            handler.sendMessage(handler.obtainMessage(4483, R.string.no_enough_storage_to_take_photo));
                    }
                } else {
                    Handler handler = getHandler();
                    if (handler != null)
                        handler.sendMessage(handler.obtainMessage(4483, R.string.no_enough_storage_to_take_photo));
                }
            }
            Log.i("MainPresenter", "TakePhotoThread " + (cameraInfo.getFirmwareVersion() <= 10108.08) + " cameraInfo:" + cameraInfo.toString());
            // isTakingPhoto stays true here only on platform 6 with firmware above 10108.08.
            if (cameraInfo.getPlatform() != 6 || cameraInfo.getFirmwareVersion() <= 10108.08)
                isTakingPhoto = false;
        }
    }

    public void setCameraZoom(int fov, boolean isAdd) {
        // Sends 2 when isAdd is true, otherwise 1.
        SendTcpUtil.setCameraZoomTcpThread(tcpObservable, fov, isAdd ? 2 : 1);
    }

    public void setAvoidanceOpen(boolean enable, boolean enablecmd) {
        // Sends 2 when enable is set, otherwise 1 when enablecmd is set, otherwise 0.
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_BINOCULAR_OBSTACLE_CONF, "binocular_obstacle_enable", enable ? 2 : (enablecmd ? 1 : 0));
    }

    public void sdCardFormat(boolean bigAndSmall) {
        // Returns without a dialog when there is no camera info. Unless bigAndSmall is set, it
        // also returns when the card status is false.
        if (cameraInfo == null || (!bigAndSmall && !settingHelper.getCardStatus()))
            return;
        UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv});
        dialog = dialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int id, UniversalDialog dialog) {
                if (id == R.id.submit_tv) {
                    // The flag is set before the format command is sent.
                    formatHigtSpeed = true;
                    SendTcpUtil.startTcpThread(tcpObservable, Config.FORMAT, 2);
                    getView().showDetectionView(getContext().getResources().getString(R.string.tf_format_in));
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                dialog.dismiss();
                // tfFormatDialog refers to the dialog only while it is open; it is cleared after
                // any button and when show() fails.
                tfFormatDialog = null;
            }
        });
        dialog = dialog.setTextForID(getContext().getString(R.string.tf_format_short), R.id.content_tv);
        tfFormatDialog = dialog;
        boolean show = dialog.show();
        if (!show) {
            tfFormatDialog = null;
        }
    }

    public void updateHelperGrids() {
        getView().updateHelperGrids();
    }

    private int getDefDetectionMode() {
        return 4;
    }

    public void onClickVoiceCmd() {

    }

    /**
     * Waits 500 ms, then checks every 2 s while isTag is false. When connected and encryption has
     * passed, it sends message 33 and stops. When connected but not yet passed, it resends the
     * getEncData result. setTag(true) ends the loop at the next check.
     */
    private class TcpInitThread extends Thread {
        private byte[] dstData;
        private boolean isTag;

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean tag) {
            isTag = tag;
        }

        public TcpInitThread() {
            super();
            byte[] temp = new byte[17];
            dstData = temp;
            // The array kept is the one returned by getEncData, not temp.
            dstData = SDLActivity.getEncData(temp, temp.length);
            Log.i("MainPresenter", "live555 TcpInitThread dst getEncData:" + ConverterUtil.bytes2Hex(dstData));
        }

        @Override
        public void run() {
            super.run();
            Log.i("MainPresenter", "TcpInitThread；");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            while (!isTag) {
                Log.i("MainPresenter", "live TcpInitThread RUN");
                if (tcpObservable.isConnect()) {
                    Log.i("MainPresenter", "live SDLActivity.isPassEnc():" + SDLActivity.isPassEnc());
                    if (SDLActivity.isPassEnc()) {
                        Log.i("MainPresenter", "MSG_TCP_CONNECTED:1 TcpInitThread live555 followMode；MSG_TCP_CONNECTED");
                        handler.sendEmptyMessage(33);
                        isTag = true;
                        return;
                    } else {
                        tcpObservable.send(dstData);
                    }
                }
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTakeOff() {

    }

    @Override
    public void satelliteClick() {

    }

    @Override
    public void onPalmResult(int type, int avoiding) {

    }

    @Override
    public void setCameraParam(int type, String data, int selectVal) {

    }

    public void updateDroneLocation() {

    }


}
