package com.hy.five.ui.main.presenter;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.hy.five.R;
import com.hy.five.adapter.MVARAdapter;
import com.hy.five.arControl.ARGame;
import com.hy.five.arControl.EGLARThread;
import com.hy.five.constant.Config;
import com.hy.five.controlListeners.ARViewTouchListener;
import com.hy.five.factory.GPUImageFilterFactory;
import com.hy.five.filter.GPUImageInterface;
import com.hy.five.helper.SettingHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.map.MainMapModule;
import com.hy.five.model.CameraInfo;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLMain;

/**
 * Main screen presenter.
 */
public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver, UdpHandlerInterface,
        FromJNIInterface, LiveInterface, MusicObserver2 {
    private final Handler handler;
    public int screenWidth;
    public int screenHeight;
    private TcpObservable tcpObservable;

    private int followMode;

    private SDLMain sdlThread;

    private SettingHelper settingHelper;

    private ARViewTouchListener arViewTouchListener;
    private View arView;
    private MVARAdapter mvarAdapter;
    private int tempWidth;
    private int tempHeight;


    private int mediaCodecWidth;
    private int mediaCodecHeight;
    private int cropMode;

    private CameraInfo cameraInfo;


    private MainMapModule mainMapModule;

    private TakePhotoThread takePhotoThread;
    private GPUImageFilterFactory gpuImageFilterManager;
    private boolean isSetGPUImageView;

    private PowerManager.WakeLock mWakeLock;
    private boolean isRecording;
    private int recordFps;

    public void previewStart() {
        Log.i("MainPresenter", "mWakeLock previewStart sdlThread:" + sdlThread);
        // Runs only while no SDL thread exists, so repeated calls do nothing until previewStop
        // clears sdlThread.
        if (sdlThread == null) {
            // Drops any queued message 3 first, so only one is ever pending.
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
            this.getView().previewInit();
            sdlThread = new SDLMain(checkFollowNetType(followMode));
            sdlThread.start();

            // Keeps the decoder size in use for this preview session.
            tempWidth = mediaCodecWidth;
            tempHeight = mediaCodecHeight;

            int[] widthHeight = getVideoWidthHeight(tempWidth, tempHeight);
            int w_2 = widthHeight[0];
            int h_2 = widthHeight[1];
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w_2, h_2, Gravity.CENTER);

            // Any portrait state forces follow model 10. The touch listener below still gets the
            // stored followMode.
            if (getView().isTmpPortrait() || getView().isPortrait()) {
                setFollowModel(10);
            } else {
                setFollowModel(followMode);
            }

            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            config.b = 8;
            config.g = 8;
            config.r = 8;
            config.a = 8;
            config.useGLSurfaceView20API18 = true;
            Log.i("MainPresenter", screenWidth + "," + screenHeight +
                    "; mediaCodecWidth:" + mediaCodecWidth + "; mediaCodecHeight:" + mediaCodecHeight + "; " +
                    w_2 + "," + h_2);
            arView = getView().getARView(new ARGame(getContext(), mvarAdapter.getSelectARModelInfo()),
                    config, new int[]{mediaCodecWidth, mediaCodecHeight, w_2, h_2});
            arView.setLayoutParams(lp);

            getGLARThread().setFps(recordFps);
            arViewTouchListener = new ARViewTouchListener(getGLARThread(), mvarAdapter, screenWidth, screenHeight);
            arViewTouchListener.setFollowMode(followMode);
            arViewTouchListener.setOnMatrixEvent(new ARViewTouchListener.OnMatrixListener() {
                @Override
                public void onScale(float scale, float x, float y) {
                    Log.i("MainPresenter", "onScale: " + scale + "; x:" + x + "; y:" + y);
                    getGLARThread().offerRenderScale(scale, x, y);
                }

                @Override
                public void onTouchUp(int sx, int sy) {
                    stopVRModel();
                    if (getView().getMapDrawLayout().getVisibility() == View.VISIBLE) {
                        getView().changDrawLayout(false);
                    }

                    mainMapModule.switchToMinMap();

                    // Wide side-by-side stream: crop to the half that was tapped
                    if (isPreviewing() && mediaCodecWidth >= 2560 &&
                            mediaCodecHeight <= 480) {
                        // A half is picked only when no crop is active; onSlideToTop resets
                        // cropMode to 0 so another half can be chosen.
                        if (cropMode <= 0) {
                            // A tap on the left half of the screen gives crop 1, the right half
                            // gives crop 2.
                            if (sx < screenWidth / 2)
                                cropMode = 1;
                            else
                                cropMode = 2;

                            SDLActivity.nativeSetCrop(cropMode);
                        }
                    }
                }

                @Override
                public void onSlideToTop() {
                    if (isPreviewing()) {
                        cropMode = 0;
                        SDLActivity.nativeSetCrop(cropMode);
                    }
                }

                @Override
                public void onSlideToLeft() {
                    if (isPreviewing() && cameraInfo.isSupportBINOCULAR() &&
                            settingHelper.isSlideSwitch() &&
                            canSwitchCamera()) {
                        switchToCamera(4);
                    }
                }

                @Override
                public void onSlideToRight() {
                    if (isPreviewing() && cameraInfo.isSupportBINOCULAR() &&
                            settingHelper.isSlideSwitch() &&
                            canSwitchCamera()) {
                        switchToCamera(0);
                    }
                }
            });
            arView.setOnTouchListener(arViewTouchListener);

            getGLARThread().setGpuImageInterface(new GPUImageInterface() {
                @Override
                public void onReadPixelRGBA(int x, int y, int width, int height, int format, int type, int pointer, int offset, int gl) {
                    SDLActivity.nativeSetGLbindPixelBuffer(x, y, width, height, format, type, pointer, offset, gl);
                }

                @Override
                public void onReadPixelRGBA(int width, int height, int[] pixels) {
                    Log.i("MainPresenter", "TakePhotoThread onReadPixelRGBA:" + width + "," + height);
                    // Pixels read back while no photo thread exists are dropped.
                    if (takePhotoThread != null) {
                        takePhotoThread.notifyTakePhoto(width, height, pixels);
                    }
                }

                @Override
                public void onInitSurface() {
                    // Every new surface starts with filter 0.
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getFilterById(getContext(), 0));
                }
            });

            // The AR view is attached fully transparent.
            arView.setAlpha(0.0f);

            this.getView().previewStart(arView);

            // Count 12 applies only when the camera number is above 10 and the bottom camera is in
            // use; every other case, including a null cameraInfo, gets 0.
            if (cameraInfo != null && cameraInfo.getCameraNumber() > 10 && isBottomCamera()) {
                getGLARThread().setCount(12);
            } else {
                getGLARThread().setCount(0);
            }

            isSetGPUImageView = true;
            // Acquired once per started preview; previewStop releases it only if held.
            mWakeLock.acquire();

            SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1);
        }
    }

    private EGLARThread getGLARThread() {
        return getView().getMainGLARThread();
    }

    public boolean changeToNightMode(boolean mode) {
        // Refused while recording; the caller gets false and nothing changes.
        if (isRecording()) {
            ToastUtil.showToast(getContext(), R.string.recording_cant_control);
            return false;
        }
        // Leaving temporary portrait also restores the default detection mode.
        if (getView().isTmpPortrait()) {
            getView().setTmpPortrait(false);
            settingHelper.setPortraitMode(false);
            followMode = getDefDetectionMode();
            setFollowModel(followMode);
        }
        // Night mode uses 2K, day mode 4K, both at 30fps.
        changeRecordParam(mode ? "2K,30fps" : "4K,30fps");
        SendTcpUtil.getCameraParam(tcpObservable, 0, 300);
        return true;
    }

    @Override
    public void sdlNotify() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void update(byte[] buffer) {
        Log.i("MainPresenter", "live555 checkEncData:" + ConverterUtil.bytes2Hex(buffer) + " // " + buffer.length + " " + SDLActivity.isPassEnc());
        // Passes only when the check has not passed yet and checkEncData returns 0. A second call
        // after it has passed goes to message 55.
        if (!SDLActivity.isPassEnc() &&
                SDLActivity.checkEncData(buffer, buffer.length) == 0) {
            stopTcpInitThread();
            handler.sendEmptyMessage(33);
            Log.i("MainPresenter", " MSG_TCP_CONNECTED live555 checkEncData:" + ConverterUtil.bytes2Hex(buffer));
        } else {
            Log.w("MainPresenter", " live555 checkEncData:oh that is wrong!!");
            handler.sendEmptyMessage(55);
        }
    }

    /**
     * Returns layout-sized {width, height}, shrunk on one axis to keep vw:vh. Example: 1920x1080
     * video (rate 1.78) in a 2400x1080 layout gives 1920x1080. The same video in a 1080x1920
     * layout gives 1080x607.
     */
    private int[] getVideoWidthHeight(int vw, int vh) {
        float videoRate = vw * 1.0f / vh;
        int lw = MainPresenter.this.getView().getMainLayout().getWidth();
        int lh = MainPresenter.this.getView().getMainLayout().getHeight();
        int resultWidth = lw;
        int resultHeight = lh;
        Log.i("MainPresenter", "getVideoWidthHeight: " + MainPresenter.this.getView().getMainLayout().getWidth() + "," + MainPresenter.this.getView().getMainLayout().getHeight());
        // Keep the video's aspect ratio inside the layout
        if (settingHelper.getAspectModel() ||
                (!getView().isPortrait() && getView().isTmpPortrait()) ||
                (!getView().isPortrait() && vw < vh)) {
            if (lw > lh * videoRate)
                resultWidth = (int) (lh * videoRate);
            else if (lw < lh * videoRate)
                resultHeight = (int) (lw / videoRate);
        }
        return new int[]{resultWidth, resultHeight};
    }

    /**
     * Stops recording before tearing down the view and the SDL thread.
     */
    public void previewStop() {
        recordStop(false);
        if (arView != null) {
            getView().resetInitView();
            arView = null;
        }
        if (sdlThread != null) {
            try {
                SDLActivity.quitSDL();
                // Blocks until the SDL thread has exited. If interrupted, the trace is printed and
                // the reference is still cleared.
                sdlThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sdlThread = null;
        }

        if (mWakeLock.isHeld())
            mWakeLock.release();
    }


    public void changeRegion(String region) {
        try {
            JSONObject jsonObject = new JSONObject().put("REGION", region);
            SendTcpUtil.startTcpThread(tcpObservable, Config.SWITCH_5G, jsonObject);
            // The same region message also goes over USB as message 14.
            AccessoryUsbHelper.getInstance().sendMSG(14, jsonObject.toString());
            // System parameters are requested again, with a 500 argument, after the region change.
            SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1, 500);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
