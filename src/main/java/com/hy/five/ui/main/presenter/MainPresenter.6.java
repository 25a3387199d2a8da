package com.hy.five.ui.main.presenter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.hy.five.R;
import com.hy.five.adapter.MVFilterAdapter;
import com.hy.five.adapter.MVFrameAdapter;
import com.hy.five.adapter.MVSplitScreenAdapter;
import com.hy.five.constant.Config;
import com.hy.five.enums.RGBLightType;
import com.hy.five.factory.GPUImageFilterFactory;
import com.hy.five.factory.MVTextureFactory;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.map.MainMapModule;
import com.hy.five.model.AACInfo;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.CameraStyleInfo;
import com.hy.five.model.MVPictureTextureInfo;
import com.hy.five.model.MusicManagerInfo;
import com.hy.five.model.OpenControlInfo;
import com.hy.five.mv2.MVMusicFragment3;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.network.MusicInfo2ThreadService;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.util.OnClickUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.SystemUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.util.UMMobclickAgantUtil;

import java.io.File;
import java.util.List;
import org.libsdl.app.SDLActivity;

/**
 * Presenter for the main flight screen. It turns view actions into fly-control calls, GL thread
 * changes and TCP commands to the camera, and it also receives TCP, UDP, JNI, live and music
 * callbacks.
 */
public class MainPresenter extends BasePresentImp implements MainContract.Presenter,
        TcpObserver, UdpHandlerInterface,
        FromJNIInterface, LiveInterface, MusicObserver2 {

    private boolean isTakingPhoto;
    private MainMapModule mainMapModule;
    public int switchCameraIndex;
    private View arView;
    private int followMode;
    private GPUImageFilterFactory gpuImageFilterManager;
    private SoundPoolHelper soundPoolHelper;
    private SettingHelper settingHelper;
    private CameraInfo cameraInfo;
    private int imageSteamConfigIndex;
    private String lastRecordParam;
    private int recordFps;
    private CameraStyleInfo cameraStyleInfo;
    private boolean isH265;
    private int mediaCodecWidth;
    private MusicManagerInfo musicManagerInfo;
    private MVFilterAdapter mvFilterAdapter;
    private MVFrameAdapter mvFrameAdapter;
    private MVMusicFragment3 mvMusicFragment;
    private MVSplitScreenAdapter mvScreenAdapter;
    private TcpObservable tcpObservable;
    private int tempWidth;
    private int tempHeight;
    private boolean isRecording;
    private final Handler handler;

    @Override
    public void onClickStop() {
        // Stopping is refused with a toast when the GPS model is 1. Otherwise a confirmation
        // dialog is shown, and only the submit button calls stop(true).
        if (getFlyControlModule().getGPSModel() == 1) {
            ToastUtil.showToast(getContext(), R.string.null_content);
        } else {
            UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice,
                    new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                @Override
                public void onClickView(View view, int viewId, UniversalDialog dialog) {
                    if (viewId == R.id.submit_tv) {
                        UMMobclickAgantUtil.onEvent(getContext(), "event9");
                        getFlyControlModule().stop(true);
                    }
                    // Both dialog buttons play the click sound and dismiss the dialog, so cancel
                    // also closes it.
                    soundPoolHelper.play(SoundPoolHelper.buttomId);
                    dialog.dismiss();
                }
            }).setTextForID(getContext().getString(R.string.stop_tips), R.id.content_tv).show();
        }
    }

    @Override
    public void resetHeadInfo() {
        handler.sendEmptyMessage(4381);
    }

    @Override
    public void onClickVR() {
        if (isPreviewing()) {
            // VR starts only when all of these hold: preview is running, the follow mode is the
            // default detection mode, the fly mode is 0 and the mini map flag is set.
            if (followMode == getDefDetectionMode() && getFlyControlModule().getFlyMode() == 0 && mainMapModule.miniMapFlag) {
                startVRModel();
            }
        }
    }

    @Override
    public void openMV(boolean open) {
        if (open) {//打开MV
            // MV mode cannot be opened while stabilisation is on.
            if (settingHelper.getStabilitation() > 0) {
                getView().showShortTips(R.string.stabilitation_main_tips);
                return;
            }
            // A stream 2000 pixels wide or more is lowered to 1408x800 before MV starts. These are
            // the same values changeSharpness uses for standard definition.
            if (mediaCodecWidth >= 2000) {
                SendTcpUtil.startVideoConfigTcpThread(tcpObservable, Config.FOLLOW_MODEL,
                        16, 1408, 800);
                getView().showShortTips(R.string.switch_sd);
            }
            // Any recording is ended in both directions before the follow model changes.
            recordStop(false);

            setFollowModel(4);
            getView().openMVModel(true);
            UMMobclickAgantUtil.onEvent(getContext(), "event10");
        } else {//关闭MV
            recordStop(false);

            setFollowModel(getDefDetectionMode());
            if (getView().isRotate()) {
                SDLActivity.setRotate(false);
                getView().changeMVRotateSelect(false);
            }

            // Closing MV puts the filter, split and frame pickers back to index 0. While
            // previewing it also clears the GL filter, the split count and the chartlet, so
            // texture list entry 0 must exist.
            mvFilterAdapter.setSelect(0);
            mvScreenAdapter.setSelect(0);
            mvFrameAdapter.setSelect(0);

            if (isPreviewing()) {
                gpuImageFilterManager.setIndex(0);
                getGLARThread().offerFilterChange(gpuImageFilterManager.getFilterById(getContext(), 0));
                getView().updateMVFilterImg(R.drawable.lvjing);
                getGLARThread().setCount(0);
                getGLARThread().offerFilterChartlet((MVPictureTextureInfo) MVTextureFactory.getTextureInfos().get(0));
            }
            getView().openMVModel(false);
        }
    }

    @Override
    public void selectMusic(MusicInfo2ThreadService.Music2Binder binder) {
        // Any running recording ends before the picker opens. The context must be an
        // AppCompatActivity, or the cast throws.
        recordStop(false);
        mvMusicFragment = new MVMusicFragment3();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_dialog_cancelable", true);
        bundle.putBinder("extra_dialog_binder", binder);
        mvMusicFragment.setArguments(bundle);
        mvMusicFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "MVMusicFragment3");
    }

    @Override
    public void mvTakePhoto() {
        // Repeated taps are dropped while a photo is in progress. With delayed capture on, the
        // shot goes through the handler instead of starting a thread at once.
        if (isTakingPhoto) {
            return;
        }
        if (settingHelper.getDelayTake()) {
            handler.sendEmptyMessage(34);
        } else {
            startTakePhotoThread(false);
        }
        UMMobclickAgantUtil.onEvent(getContext(), "event13");
    }

    @Override
    public void mvRecordVideo() {
        if (isPreviewing()) {
            if (!isRecording) {
                recordStart(false);
                // The music event is counted only when a track is attached to the recording.
                if (musicManagerInfo != null) {
                    UMMobclickAgantUtil.onEvent(getContext(), "event12");
                }
            } else {
                recordStop(false);
            }
        }

    }

    @Override
    public void mvBuoyClick() {
        // The frame layout is offered only when no split is active; a split count above zero shows
        // a tip instead.
        if (getGLARThread() == null || getGLARThread().getCount() == 0) {
            getView().showFilterLayout(2);
        } else {
            getView().showShortTips(R.string.split_to_frame);
        }
    }

    @Override
    public void mvGameClick() {
        UMMobclickAgantUtil.onEvent(getContext(), "event15");
    }

    @Override
    public void mvDeleteMusic() {
        // Music can be removed only while nothing is recording.
        if (musicManagerInfo != null && !isRecording) {

            musicManagerInfo = null;
            getView().mvDeleteMusic();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // -1 is Activity.RESULT_OK. The "paths" extra must be present and non-empty, because only
        // its first entry is used.
        if (resultCode == -1) {
            // 导入音乐
            if (requestCode == 1000) {
                List<String> paths = data.getStringArrayListExtra("paths");
                Log.i("MainPresenter", "selected " + paths.size());

                Log.i("MainPresenter", "The selected paths is:" + data.getStringExtra("path"));
                Log.i("MainPresenter", "The selected path is:" + paths.get(0));

                File file = new File(paths.get(0));
                if (file.getAbsolutePath().contains(".aac")) {

                    // The name drops ".aac" from the file name, for example "song.aac" becomes
                    // "song".
                    String name = file.getName().replace(".aac", "");
                    AACInfo aacInfo = new AACInfo(0, file.getAbsolutePath(), 20, name, file.getName());
                    Log.i("MainPresenter", "getAACListFrom aacInfo:" + aacInfo.toString());
                    updateMusicManagerInfo(new MusicManagerInfo(aacInfo));
                }
            }
        }
    }

    @Override
    public void mvRotateClick() {
        if (isPreviewing()) {
            if (getView().isRotate()) {
                SDLActivity.setRotate(false);
                getView().changeMVRotateSelect(false);
            } else {
                SDLActivity.setRotate(true);
                getView().changeMVRotateSelect(true);
                UMMobclickAgantUtil.onEvent(getContext(), "event11");
            }
        }
    }

    @Override
    public void onEptzTracking(int status) {
        // The EPTZ control command is sent with the current RC speed before the EPTZ state is
        // applied.
        getFlyControlModule().eptzControl(status, getFlyControlModule().getRCFast());
        getFlyControlModule().controlEPTZ(status);
    }

    /**
     * 左右拖动
     *
     * @param status
     */
    @Override
    public void onEptzLeftRight(int status) {
        getFlyControlModule().eptzControlLeftRight(status, getFlyControlModule().getRCFast());
    }

    @Override
    public void changePhoneCamera(int position) {
        CameraStyleInfo temp = null;
        // Positions 3, 7 and above have no case and get the all-zero style.
        switch (position) {
            case 0:
                temp = new CameraStyleInfo(4, 2, 0);
                break;
            case 1:
                temp = new CameraStyleInfo(2, 2, 0);
                break;
            case 2:
                temp = new CameraStyleInfo(1, 2, 0);
                break;
            case 4:
                temp = new CameraStyleInfo(1, 1, 0);
                break;
            case 5:
                temp = new CameraStyleInfo(2, 1, 0);
                break;
            case 6:
                temp = new CameraStyleInfo(4, 1, 0);
                break;
            default:
                temp = new CameraStyleInfo(0, 0, 0);
        }
        // Nothing is restarted when there is no GL thread or the phone camera is unchanged. When
        // it does change, the old camera is always released first.
        if (getGLARThread() != null && temp.getPhoneCamera() != cameraStyleInfo.getPhoneCamera()) {
            cameraStyleInfo.setPhoneCamera(temp.getPhoneCamera());
            relaseCamera();
            if (temp.getPhoneCamera() != 0) {
                // With a frame selected, the method returns after the release. The phone camera
                // then stays off, and the new camera style is not stored.
                if (mvFrameAdapter.getSelect() != 0) {
                    ToastUtil.showToast(getContext(), R.string.unable_to_phone);
                    return;
                }
                // A phone camera value of 2 starts the camera with true. A value of 0 starts no
                // camera.
                startCamera(temp.getPhoneCamera() == 2);
            }
            if (temp.getCameraStyle() == 0) {
                getGLARThread().setCameraStyle(0);
            }
        }
        cameraStyleInfo.setCameraStyle(temp.getCameraStyle());
    }

    @Override
    public void changeDroneCamera(int position) {
        if (getGLARThread() == null) {
            return;
        }
        cameraStyleInfo.setDroneCamera(position);
        // The drone camera choice is always stored, but a switch happens only when it differs from
        // the current camera index.
        if (switchCameraIndex != cameraStyleInfo.getDroneCamera()) {
            switchToCamera(cameraStyleInfo.getDroneCamera());
        }
    }

    @Override
    public void changeImageFlip(boolean openVertical) {
        if (getGLARThread() == null) {
            return;
        }
        getGLARThread().setFlipAction(openVertical);
    }

    //画质
    @Override
    public void changeSharpness(int value) {
        if (settingHelper.getStabilitation() != 0) {
            getView().showShortTips(R.string.stabilitation_main_tips);
            return;
        }
        // Disconnected and rapid repeated taps are ignored.
        if (!tcpObservable.isConnect() || OnClickUtil.isFastClick()) {
            return;
        }
        // Value 1 moves to 2048x1088 unless the width is already 2048. Value 0 moves back to
        // 1408x800 only from a 2048-wide stream.
        if (value == 1 && mediaCodecWidth != 2048) {
            SendTcpUtil.startVideoConfigTcpThread(tcpObservable, Config.FOLLOW_MODEL, 16, 2048, 1088);
            getView().showShortTips(R.string.switch_to_hd);

        } else if (value == 0 && mediaCodecWidth == 2048) {
            SendTcpUtil.startVideoConfigTcpThread(tcpObservable, Config.FOLLOW_MODEL, 16, 1408, 800);
            getView().showShortTips(R.string.switch_to_sd);
        }
    }

    //改变录制分辨率
    @Override
    public void changeRecordParam(String s) {
        if (isRecording()) {
            ToastUtil.showToast(getContext(), R.string.recording_cant_control);
            return;
        }
        // "2K_V,30fps" is never kept as the last parameter. Setting lastRecordParam must not be
        // null.
        if (!lastRecordParam.equals(s) && !s.equals("2K_V,30fps")) {
            lastRecordParam = s;
        }
        // The choice is logged before the connection check, so it is logged even when no command
        // goes out.
        StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "设置分辨率 " + s);

        if (!tcpObservable.isConnect() || OnClickUtil.isFastClick()) {
            return;
        }
        //修改对应的cmd命令
        int fps = 30;
        if (s.contains(",")) {
            String[] array = s.split(",");
            if (array[0].contains(getContext().getString(R.string.main_sharpness_shd))) {
                array[0] = array[0].replace(getContext().getString(R.string.main_sharpness_shd), "2.7K");
            } else if (array[0].contains(getContext().getString(R.string.main_sharpness_hd))) {
                array[0] = array[0].replace(getContext().getString(R.string.main_sharpness_hd), "2K_L");
            }
            s = array[0];
            // The fps is the second part without its last three characters, for example "30fps"
            // gives 30. Any other suffix length makes parseInt throw.
            fps = Integer.parseInt(array[1].substring(0, array[1].length() - 3));
        } else {
            // Without a comma: the SHD label becomes 2.7K at 25 fps, the HD label becomes 2K_L at
            // 50 fps, and night mode becomes 2K at 25 fps. Any other text is sent unchanged at 30
            // fps.
            if (s.contains(getContext().getString(R.string.main_sharpness_shd))) {//2.7k
                s = s.replace(getContext().getString(R.string.main_sharpness_shd), "2.7K");
                fps = 25;
            } else if (s.contains(getContext().getString(R.string.main_sharpness_hd))) {//2k
                s = s.replace(getContext().getString(R.string.main_sharpness_hd), "2K_L");
                fps = 50;
            } else if (s.contains(getContext().getString(R.string.night_mode))) {
                s = "2K";
                fps = 25;

            }

        }
        recordStop(false);
        SendTcpUtil.setCameraParam(tcpObservable, 0, s, fps);
        // The stored form is "<param>,<fps>fps", for example "2.7K,25fps".
        settingHelper.setVideoConfig(s + "," + fps + "fps");
        Log.w("MainPresenter", "live555 MSG_TCP_CONNECTED setVideoConfig:" + s + "," + fps + "fps");
        // For H.265 streams the decoder is stopped and started again after the change.
        if (isH265) {
            stopCodec();
            startCodec();
        }
    }

    //画面配置
    @Override
    public void changeSteamParam(int index) {
        if (!tcpObservable.isConnect() || OnClickUtil.isFastClick()) {
            return;
        }
        // An index other than 0 or 1 sends no stream size, but the index, 25 fps and the parameter
        // query are still applied.
        switch (index) {
            case 0:
                SendTcpUtil.startSetSteamThread(tcpObservable, 1280, 720, 25);
                break;
            case 1:
                SendTcpUtil.startSetSteamThread(tcpObservable, 2048, 1080, 25);

                break;
        }
        imageSteamConfigIndex = index;
        recordFps = 25;
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_MAINCAMERA_PIXEL_FPS_GET, -1, 200);// 查询参数
    }

    public void changeTransmissionStrategyModel(boolean isAuto, boolean isMinDelay) {
        // Minimum delay wins over auto: min delay sends 0, auto sends 1, and everything else sends
        // 2.
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_ADAPTIVE_BIT_RATE_CONF,
                "adaptive_bit_rate_enable", isMinDelay ? 0 : isAuto ? 1 : 2);
    }

    @Override
    public void changeAspectModel(boolean isOriginal) {
        // The surface size comes from tempWidth and tempHeight. isOriginal is only logged.
        int[] videoWidthHeight = getVideoWidthHeight(tempWidth, tempHeight);
        int surfaceWidth = videoWidthHeight[0];
        int surfaceHeight = videoWidthHeight[1];

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight,
                Gravity.CENTER);
        if (isPreviewing()) {
            arView.setLayoutParams(params);
        }

        Log.i("MainPresenter", "previewStart: surfaceWidth:" + surfaceWidth + "; surfaceHeight:" + surfaceHeight + " isOriginal:" + isOriginal + "; isPort:" + getView().isPortrait());
        // A frame taller than it is wide forces follow model 10 and marks the view as temporarily
        // portrait. A wide frame restores followMode and queries the stream parameters again.
        if (surfaceWidth < surfaceHeight) {//画面为竖向
            if(!getView().isPortrait()){
                getView().setTmpPortrait(true);
            }
            setFollowModel(10);
        } else {
            setFollowModel(followMode);
            SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_MAINCAMERA_PIXEL_FPS_GET, -1);// 查询参数
            // Recording parameters are queried only when the camera reports support for them.
            if (cameraInfo != null && cameraInfo.isSupportRecordConfig()) {
                SendTcpUtil.getCameraParam(tcpObservable, 0);// 获取录制分辨率，帧率
            }
        }


    }

    /**
     * @param isH265      目标码流格式
     * @param firstInTime 为true时即使格式相同也重新切换
     */
    public void changeStreamFormat(boolean isH265, boolean firstInTime) {
        // The control link is stopped before the flag changes. The switch result comes back as a
        // handler message.
        if (isH265 != this.isH265 || firstInTime) {
            stopControl();
            this.isH265 = isH265;
            SendTcpUtil.startTcpChangeStreamFormatThread(tcpObservable, isH265 ? "H265" : "H264", handler, 33);


        }
    }

    @Override
    public void hideShowControl(boolean status) {
        getView().hideShowControl(status);
    }

    @Override
    public void changeAVO(boolean open) {
        getFlyControlModule().avoOpen(open);
    }

    @Override
    public void changeFront() {
        getView().changeFront();
    }

    @Override
    public void openCruiseControl(final boolean open, OpenControlInfo openControlInfo) {
        if (open) {
            String logStr = "左偏航" + openControlInfo.getLeftLeft() + "%、" +
                    "右偏航" + openControlInfo.getLeftRight() + "%、" +
                    "上升" + openControlInfo.getLeftTop() + "%、" +
                    "下降" + openControlInfo.getLeftBottom() + "%、" +
                    "前进" + openControlInfo.getRightTop() + "%、" +
                    "后退" + openControlInfo.getRightBottom() + "%、" +
                    "左飞" + openControlInfo.getLeftLeft() + "%、" +
                    "右飞" + openControlInfo.getLeftRight() + "%";
            StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), logStr);

            // The cruise axes are set before the panel opens and before the command is notified,
            // so the notified command carries them.
            getFlyControlModule().setRoll(openControlInfo.getRoll());
            getFlyControlModule().setPitch(openControlInfo.getPitch());
            getFlyControlModule().setYaw(openControlInfo.getYaw());
            getFlyControlModule().setAccelerate(openControlInfo.getAccelerate());

        } else {
            StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "关闭定速巡航");
            // Closing writes 128 to all four axes.
            getFlyControlModule().setRoll(128);
            getFlyControlModule().setPitch(128);
            getFlyControlModule().setYaw(128);
            getFlyControlModule().setAccelerate(128);
        }
        getFlyControlModule().openCtrlPanel(open);
        getFlyControlModule().notifyFlyCommand();
    }

    @Override
    public void changeExpose(int value) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.AE_SET, value);
    }

    @Override
    public void changeBrightness(int value) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.BRIGHTNESS_SET, value);
    }

    @Override
    public void changeContrastRatio(int value) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.CONTRAST_SET, value);
    }

    @Override
    public void changeWhiteBalance(int value) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.AUTO_AWB_SET, value);
    }

    @Override
    public void changeMapMode(int position) {
        mainMapModule.onChangeMapMode(position);
    }

    @Override
    public void findDrone() {
        mainMapModule.findDrone();
    }

    public void findDroneByMap() {
        // Installed navigation apps are tried in a fixed order by package name. If none is found,
        // a toast is shown and nothing is launched.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The destination is the drone position held by the map module.
        double finalLatitude = mainMapModule.getFly_lat();
        double finalLongitude = mainMapModule.getFly_lng();
        if (SystemUtil.isAvilible(context, "com.autonavi.minimap")) {//传入指定应用包名
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("androidamap://route?sourceApplication=2131820603"
                    + "&sname=我的位置&dlat="
                    + finalLatitude
                    + "&dlon="
                    + finalLongitude
                    + "&dname=飞机位置&dev=0&m=0&t=2"));
        } else if (SystemUtil.isAvilible(context, "com.baidu.BaiduMap")) {
            intent.setData(Uri.parse("baidumap://map/direction?"
                    + "origin=我的位置"
                    + "&destination=name:飞机位置|latlng:"
                    + finalLatitude
                    + ","
                    + finalLongitude + "&mode=walking&sy=0&index=0&target=1"));

        } else if (SystemUtil.isAvilible(context, "com.google.android.apps.maps")) {
            intent.setData(Uri.parse("google.navigation:q=" + finalLatitude + "," + finalLongitude + ", + Sydney +Australia"));
            intent.setPackage("com.google.android.apps.maps");

        } else {
            ToastUtil.showToast(context, R.string.not_installed_map_app);
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void findPhone() {
        mainMapModule.findPhone();
    }

    @Override
    public void onLightSelect(RGBLightType type) {
        SendTcpUtil.startLightTcpThread(tcpObservable, Config.CMD_RGB_LIGHTS_SET, type.getR(), type.getG(), type.getB(), type.getA());
    }

    @Override
    public void onRGBSelect(RGBLightType type) {
        SendTcpUtil.startLightTcpThread(tcpObservable, Config.CMD_RGB_LIGHTS_SET, type.getR(), type.getG(), type.getB(), type.getA());
    }


}
