package com.hy.five.ui.main.presenter;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Message;
import android.util.Log;
import com.hy.five.constant.Config;
import com.hy.five.decoder.CodecBlacklistManager;
import com.hy.five.decoder.DecoderThread;
import com.hy.five.decoder.HYMediaCodecCallback;
import com.hy.five.filter.GPUImageSquareInfo;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.helper.IpHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.MusicManagerInfo;
import com.hy.five.mv2.MVMusicFragment3;
import com.hy.five.mv2.MusicManagerInfo2;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.udp.UdpThread;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.UMMobclickAgantUtil;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.libsdl.app.MusicInfo;
import org.libsdl.app.MusicInfo2;
import org.libsdl.app.SDLActivity;

public class MainPresenter extends BasePresentImp  implements MainContract.Presenter,TcpObserver,UdpHandlerInterface,
        FromJNIInterface,LiveInterface, MusicObserver2 {
    private TcpObservable tcpObservable;
    private TcpInitThread tcpInitThread;

    private CameraInfo cameraInfo;
    private FlyControlModuleManager flyControlModuleManager;
    private SettingHelper settingHelper;

    private boolean isLive555Preview,isSetGPUImageView;
    private UdpThread udpThread;
    private MusicManagerInfo musicManagerInfo;
    private MVMusicFragment3 mvMusicFragment;
    private int mediaCodecWidth;
    private int mediaCodecHeight;
    private AccessoryUsbHelper accessoryUsbHelper;

    private final android.os.Handler handler;


    @Override
    public void onRecordFromJni(int aiType) {
        Log.d("MainPresenter","onRecordFromJni："+aiType);
        if(cameraInfo != null && settingHelper.getGestureVisonRecord()){
            // && binds tighter than ||, so the last clause needs gesture support, userDesc 4 and
            // child 1 together.
            if((aiType == 5 && cameraInfo.isSupportGestureRecord())
                    || (aiType == 1 && cameraInfo.isSupportPalmGestureRecord())
                    || (cameraInfo.isSupportGestureRecord() && cameraInfo.getUserDesc() == 9)
                    || cameraInfo.isSupportGestureRecord()&&cameraInfo.getUserDesc() == 4 && cameraInfo.getChild() == 1){
                // aiType 1 logs "event2"; every other type logs "event3".
                UMMobclickAgantUtil.onEvent(getContext(),"event"+(aiType == 1?"2":"3"));

                Message message = handler.obtainMessage(4406,1,0);
                handler.sendMessage(message);
            }
        }
    }

    private int tempWidth,tempHeight;
    private long live555Count;
    private boolean delayIFrame;
    private boolean isMosaic;
    private byte[] sps;
    private byte[] pps;
    public ByteBuffer byteBuffer;
    private MediaCodec mCodec;
    private DecoderThread decoderThread;
    private int dataCount;
    private int fps;
    private int recordFps;
    private boolean isH265;
    private HYMediaCodecCallback hyMediaCodecCallback;
    private Thread hyMediaCodecThread;

    @Override
    public void onGetResult(int result) {
        Log.v("MainPresenter","onGetResult:live555  /"+(result == 0));
        if(handler != null){
            // Result 0 arms 53 for 20 s from now. Any other result schedules a single 49 after 1
            // s, replacing an older pending one.
            if(result == 0) {
                if (handler.hasMessages(53)) {
                    handler.removeMessages(53);
                }
                handler.sendEmptyMessageDelayed(53,20000);
            }else{
                if (handler.hasMessages(49)) {
                    handler.removeMessages(49);
                }
                handler.sendEmptyMessageDelayed(49,1000);
            }
        }
    }

    @Override
    public void onGetFrame(byte[] value) {
        // Removing and re-posting 53 leaves one pending message, so it fires only after 20 s with
        // no frame. USB accessory mode skips this.
        if(!accessoryUsbHelper.isUsbAccessoryModel()) {
            if (handler.hasMessages(53)) {
                handler.removeMessages(53);
            }
            handler.sendEmptyMessageDelayed(53, 20000);
        }
        if(mCodec != null) {

            Log.w("MainPresenter", "live555 mCount_xx :" + value[0] + " mCount: " + live555Count+" "+value.length);

            int len = value.length;
            dataCount += len;
            if(!isH265) {
                // Frames are gated until a full H.264 parameter set has arrived. The NAL type is
                // value[0] & 0x1f, where 7 is SPS, 8 is PPS and 5 is IDR. An SPS sets the count to
                // 1 and each PPS adds one. At count 2, every frame is dropped until an IDR raises
                // the count to 3. Past that, frames pass unless delayIFrame forces another wait
                // for an IDR.
                if(live555Count != 0 && (value[0] & 0x1f) != 7) {
                    if ((value[0] & 0x1f) == 8) {//从第二组数据开始
                        live555Count += 1;
                    } else if(live555Count == 2 || delayIFrame){
                        if ((value[0] & 0x1f) == 5) {
                            delayIFrame = false;
                            live555Count += 1;
                        }else{
                            return;
                        }
                    }
                } else {
                    // While the count is 0, anything but an SPS is dropped, so decoding never
                    // starts mid-stream.
                    if ((value[0] & 0x1f) == 7) {//零开始
                        live555Count = 1;
                    }else{
                        return;
                    }
                }
            }else{
                // H.265 uses the same gate on NAL type (value[0] & 0x7e) >> 1, with an extra step:
                // 32 (VPS) sets the count to 1, 33 (SPS) and 34 (PPS) each add one, and at count 3
                // frames are dropped until 19 (IDR) arrives.
                if(live555Count != 0 && (value[0] & 0x7e) >> 1 != 32) {
                    if ((value[0] & 0x7e)>>1 == 33) {//从第二组数据开始
                        live555Count += 1;
                    } else if((value[0] & 0x7e)>>1 == 34) {//从第三组数据开始
                        live555Count += 1;
                    } else if(live555Count == 3 || delayIFrame){
                        if ((value[0] & 0x7e)>>1 == 19) {
                            delayIFrame = false;
                            live555Count += 1;
                        }else{
                            return;
                        }
                    }
                } else {
                    if ((value[0] & 0x7e)>>1 == 32) {
                        live555Count = 1;
                    }else{
                        return;
                    }
                }
            }
            fps++;
            try {
                // Prepends the Annex-B start code 00 00 00 01, so a 10-byte NAL becomes a 14-byte
                // buffer with the payload starting at index 4.
                byte[] result = new byte[len + 4];
                System.arraycopy(value, 0, result, 4, len);

                //添加起始码 00 00 00 01
                result[0] = 0;
                result[1] = 0;
                result[2] = 0;
                result[3] = 1;

                // The SPS is compared with its start code included, so any change to the SPS bytes
                // sets isMosaic. sps is null before the first SPS, so that first one sets it too.
                if (!isH265 && (result[4] & 0x1f) == 7){
                    if(live555Count > 0) {
                        if(!Arrays.equals(sps,result)) {
                            isMosaic = true;
                        }
                    }
                    sps = result;
                }else if (!isH265 && live555Count < 3 && (result[4] & 0x1f) == 8){
                    pps = result;
                }

                if(hyMediaCodecCallback != null){
                    hyMediaCodecCallback.putData(result);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("MainPresenter", "live555 printStackTrace:"+e.getMessage());
            }
        }else {
            if(!handler.hasMessages(262)) {
                handler.sendEmptyMessageDelayed(262, 2000);
                Log.w("MainPresenter", "SYS_PARAM_GET  1 ");
                SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1);

                cameraInfo = settingHelper.getCameraInfo();
                if (cameraInfo != null && !isPreviewing()) {
                    handler.sendEmptyMessage(33);
                }
            }
        }
    }

    @Override
    public void onSetNetType(int netType) {
        settingHelper.setNetFirst(false);

        settingHelper.setNetType(netType);
        handler.sendMessage(handler.obtainMessage(56, netType));

        Log.w("MainPresenter","onSetNetType netFirst:"+netType+" "+settingHelper.getNetFirst());
    }

    @Override
    public void onSetDetectSquare(boolean isPerson, boolean isTracker, int[] maxRect) {
        if (getGLARThread() != null) {
            //720P需要后端处理，换成640*480
            boolean isChild4Temp = cameraInfo.getPlatform() == 5;
            // Platform 5 reports boxes in 1280x720 and they are rescaled in place to 640x480, e.g.
            // (640, 360) becomes (320, 240). Arrays shorter than 4 pass unscaled. cameraInfo must
            // be non-null here.
            if (isChild4Temp && maxRect.length > 3) {
                int wScreen = 640;
                int hScreen = 480;

                maxRect[0] = maxRect[0] * wScreen / 1280;
                maxRect[1] = maxRect[1] * hScreen / 720;
                maxRect[2] = maxRect[2] * wScreen / 1280;
                maxRect[3] = maxRect[3] * hScreen / 720;
            }

            getGLARThread().offerRequestSquare(new GPUImageSquareInfo(isPerson, isTracker, maxRect));
        }
    }

    @Override
    public void onSetYuvBuffer(final int width,final int height, byte[] data) {
        System.currentTimeMillis();
        byte[] bytes;
        if(byteBuffer != null) {
            int size = byteBuffer.remaining();
            // One YUV420 frame is w*h*3/2 bytes, e.g. 640x480 gives 460800.
            int yuvsize = width * height * 3 / 2;
            // The buffer path drops the frame when too few bytes remain. clear() then discards
            // anything left past one frame.
            if (size < yuvsize) {
                return;
            }
            bytes = new byte[yuvsize];

            byteBuffer.get(bytes);
            byteBuffer.clear();
        }else {
            if(data == null){
                return;
            }
            int yuvsize = width * height * 3 / 2;
            bytes = new byte[yuvsize];
            // data must hold at least yuvsize bytes or arraycopy throws.
            System.arraycopy(data, 0, bytes, 0, yuvsize);
        }

        //防止切换到服务界面返回时releaseMediaPlayer，setYuvBufferToQueue空指针
        if (getGLARThread() != null) {
            // On a size change, the GL thread is resized before this frame is queued. The aspect
            // update is posted so it runs on the handler's thread.
            if (this.tempWidth != width || this.tempHeight != height) {
                Log.w("MainPresenter","onSetYuvBuffer changeInputSize width:"+width+"; height:"+height);
                getGLARThread().offerChangeSize(width, height);
                this.tempWidth = width;
                this.tempHeight = height;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        changeAspectModel(true);
                    }
                });
            }
        }
        Log.w("MainPresenter","setYuvBufferToQueue");
        setYuvBufferToQueue(bytes);
    }

    public void setYuvBufferToQueue(byte[] bytes) {
        if(getGLARThread() != null){
            // isSetGPUImageView is one-shot: only the next rendered frame sends 114.
            if(isSetGPUImageView){
                isSetGPUImageView = false;
                handler.sendEmptyMessage(114);
            }

            getGLARThread().offerRequestRender(bytes);
        }
    }

    @Override
    public void onNcnnDetectTime(int time) {
        handler.sendMessage(handler.obtainMessage(136,time));
    }

    @Override
    public void onStartFollow() {

        Log.w("MainPresenter","onStartFollow");
        handler.sendEmptyMessage(88);

    }

    public void updateMusicManagerInfo(MusicManagerInfo musicManagerInfo) {
        this.musicManagerInfo = musicManagerInfo;
        mvMusicFragment.dismiss();
        if(musicManagerInfo != null) {
            getView().mvSelectMusic(musicManagerInfo.getName());
        }
    }

    @Override
    public void updateMusicManagerInfo(MusicManagerInfo2 musicInfo) {
        // The conversion runs before the null check, and mvMusicFragment must be non-null in both
        // overloads.
        musicManagerInfo = MusicInfo2ToMusicInfo(musicInfo);
        mvMusicFragment.dismiss();
        if(musicInfo != null) {
            getView().mvSelectMusic(musicInfo.getName());
        }
    }

    private MusicManagerInfo MusicInfo2ToMusicInfo(MusicManagerInfo2 musicInfo2) {
        MusicInfo musicInfo = new MusicInfo();
        MusicInfo2 info2 = musicInfo2.getMusicInfo();
        MusicManagerInfo musicManagerInfo1 = new MusicManagerInfo();

        // Only network entries get a MusicInfo. Local ones, or entries without one, carry just the
        // local flag, AAC info and local path.
        if(musicInfo2.isLocal() || info2 == null){
            Log.i("MainPresenter","MusicInfo2ToMusicInfo 本地数据");
        }else {
            Log.i("MainPresenter","MusicInfo2ToMusicInfo 网络数据");
            musicInfo.setId(info2.getId());
            musicInfo.setAlbum(info2.getAlbum());
            musicInfo.setAuthor(info2.getAuthor());
            musicInfo.setFilePath(info2.getFilePath());
            musicInfo.setDuration(info2.getDuration());

            musicInfo.setName(info2.getMusicName());
            musicInfo.setThumbPath(info2.getThumbPath());

            musicManagerInfo1.setMusicInfo(musicInfo);
        }

        musicManagerInfo1.setLocal(musicInfo2.isLocal());

        musicManagerInfo1.setAacInfo(musicInfo2.getLocalInfo());
        musicManagerInfo1.setLocalPath(musicInfo2.getLocalPath());

        return musicManagerInfo1;
    }

    /**
     * This lock and the synchronized stopControl share the same monitor, so start and stop never
     * interleave.
     */
    private void startControl() {
        synchronized (this){
            if (isLive555Preview) {
                liveStart();
            } else {
                udpStart();
            }
        }
    }

    private synchronized void stopControl(){
        if (isLive555Preview) {
            liveStop();
        }else{
            udpStop();
        }
        // Preview is stopped after either transport, whichever was active.
        previewStop();
    }

    /**
     * Returns the names of non-encoder codecs that accept video/hevc, or an empty list when there
     * are none.
     */
    private List<String> getSupportColorFormat() {
        List<String> codecInfo = new ArrayList<>();

        for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (codec.isEncoder()) {
                continue;
            }

            String[] types = codec.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if(types[j].equals("video/hevc")) {
                    codecInfo.add(codec.getName());
                    Log.i("MainPresenter", "getSupportColorFormat "+ codec.getName()+" supporting video/hevc");
                }
            }
        }

        return codecInfo;
    }

    private void stopCodec(){
        // Teardown order: release the callback, then interrupt and join its thread, and only then
        // stop and release the codec. mCodec is nulled in finally even when stop throws.
        if(hyMediaCodecCallback != null){
            hyMediaCodecCallback.relese();
            hyMediaCodecCallback = null;
        }

        if(hyMediaCodecThread != null){
            hyMediaCodecThread.interrupt();

            try {
                hyMediaCodecThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hyMediaCodecThread = null;
        }


        if(mCodec != null) {
            try {
                mCodec.stop();
                mCodec.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mCodec = null;
            }
        }
    }

    private void startCodec() {
        try {
            MediaFormat mediaFormat;
            CodecBlacklistManager manager = CodecBlacklistManager.getInstance(context);
            if (isH265) {
                mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth ,mediaCodecHeight);
                mediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                // An empty decoder list from the blacklist manager throws at index 0, which sends
                // control to the software fallback below.
                mCodec = MediaCodec.createByCodecName(manager.getAvailableDecoders("video/hevc")[0].name);
            }else{
                mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth ,mediaCodecHeight);
                mediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);

                String codecName = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(mediaFormat);
                // With no matching decoder, the bare format built here drops the low-latency and
                // colour-format keys set above.
                if (codecName == null || codecName.isEmpty()) {
                    mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth ,mediaCodecHeight);
                } else {
                    mCodec = MediaCodec.createByCodecName(codecName);
                }
            }
            Log.i("MainPresenter", " live555 Start mediaCodecWidth:"+mediaCodecWidth+" "+mediaCodecHeight+"; isH265:"+isH265+"; "+mCodec.getCodecInfo().getName()+"; ");

            mCodec.configure(mediaFormat, null, null, 0);

            hyMediaCodecCallback = new HYMediaCodecCallback(mCodec,cameraInfo.getPlatform(),52,handler,this);
            hyMediaCodecCallback.setH265(isH265);
            hyMediaCodecCallback.setFps(recordFps);

            hyMediaCodecThread = new Thread(hyMediaCodecCallback);

            hyMediaCodecThread.start();


            mCodec.setCallback(hyMediaCodecCallback);
            mCodec.start();
            Log.e("MainPresenter", "mCodec.start()");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MainPresenter","不支持硬解码 error:"+e.toString());

            // Any failure above lands here and retries with the platform software decoders, giving
            // fixed csd-0/csd-1 buffers. The csd-0 bytes depend on the platform and cur_csi.
            try {
                MediaFormat mediaFormat;
                if (isH265) {
                    mCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth ,mediaCodecHeight);
                }else{
                    mCodec = MediaCodec.createByCodecName("OMX.google.h264.decoder");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth ,mediaCodecHeight);
                }
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                if(cameraInfo.getPlatform() != 4 && (cameraInfo.getCur_csi() == 0)){
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe5402802d880")));
                }else {
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe540780b62")));
                }
                mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("0000000168ee3112")));
                mCodec.configure(mediaFormat, null, null, 0);

                hyMediaCodecCallback = new HYMediaCodecCallback(mCodec,cameraInfo.getPlatform(),52,handler,this);
                hyMediaCodecThread = new Thread(hyMediaCodecCallback);
                hyMediaCodecCallback.setH265(isH265);
                // This path passes recordFps to the GL thread rather than to the codec callback.
                if(getGLARThread() != null){
                    getGLARThread().setFps(recordFps);
                }
                hyMediaCodecThread.start();
                mCodec.setCallback(hyMediaCodecCallback);

                Log.i("MainPresenter", "mCodec："+mCodec.getCodecInfo().getName());
                mCodec.start();

                SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_CAMERA_SDP_CONF, -1,500);

            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("MainPresenter","软解码也不支持！ error:"+e.getMessage());
            }
        }
    }

    private void liveStart() {
        // Starts only when no codec exists and cameraInfo is known; otherwise it only logs.
        if(mCodec == null && cameraInfo != null) {
            startCodec();

            SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_176, -1);//看是否需要此指令
            boolean isInTcp = cameraInfo.isSupportLongDistance();
            String ip = IpHelper.getInstance().getIp() != null ? IpHelper.getInstance().getIp() : "192.168.100.1";

            // Platform 4 always uses mode 1, even for H.265. Other platforms use 3 for H.265 and 0
            // for H.264. The third argument is true when long distance is not supported.
            if (isH265  && cameraInfo.getPlatform() != 4) {
                liveInit(3,ip,!isInTcp);
            } else if (cameraInfo.getPlatform() != 4) {
                liveInit(0,ip,!isInTcp);//live555
            }else{
                liveInit(1,ip,!isInTcp);//live555
            }
        }else{
            Log.e("MainPresenter","mCodec not null");
        }
    }

    private void liveInit(int platform, String ip, boolean isInTcp) {
        // A connected USB accessory streams by path instead of the native call. An unknown mode
        // leaves the path empty.
        if(accessoryUsbHelper.isConnect()){
            String path = "";
            switch (platform){
                case 0:
                    path = "rtsp://example_user:PASSWORD_PLACEHOLDER@"+ip+":19200/HYSymaH264VideoSMS";
                    break;
                case 1:
                    path = "rtsp://"+ip+"/encavc0-stream";
                    break;
                case 3:
                    path = "rtsp://example_user:PASSWORD_PLACEHOLDER@"+ip+":19200/HYSymaH265VideoSMS";
                    break;
                default:
                    break;
            }
            accessoryUsbHelper.connectFileOrStream(1, path);
        }else{
            SDLActivity.liveInit(platform, ip, isInTcp);
        }
    }

    private void liveStop() {

        if(mCodec != null) {
            Log.d("MainPresenter", "liveStop" );
            SDLActivity.liveShutDown();

            try {
                // Resetting the count makes the next stream wait for fresh parameter sets again.
                live555Count = 0;
                if (decoderThread != null) {
                    decoderThread.setFlag(true);
                    decoderThread.interrupt();

                    decoderThread.join();
                    decoderThread = null;
                }

                stopCodec();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("MainPresenter","top:" + e.toString());

                // liveStart only runs with mCodec null, so clearing it here lets a later start
                // proceed after a failed stop.
                mCodec = null;//必须为空
            }
            Log.d("MainPresenter", "liveStop end");
        }
    }


    public boolean inFly(){
        return getFlyControlModule().checkInFly();
    }

    public boolean isConnected(){
        return tcpObservable.isConnect();
    }

    private int def_maxHight,def_maxRadius;
    //设置电子围栏
    public void setBaseInfo(int aDef_maxRadius, int aDef_maxHight,int returnHeight,int lostAction) {
        def_maxHight = aDef_maxHight;
        def_maxRadius = aDef_maxRadius;

        StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(),"设置电子围栏 距离："+aDef_maxRadius+", 高度："+aDef_maxHight+", 返航高度："+returnHeight+", 失联行为："+lostAction);
        // The last argument is true when the user is not logged in.
        flyControlModuleManager.getFlyControlModule().setBaseInfo( aDef_maxRadius,  aDef_maxHight, returnHeight, lostAction,!settingHelper.isLogin());
    }

    public CameraInfo getCameraInfo(){
        return cameraInfo;
    }


    private void stopTcpInitThread() {
        if (tcpInitThread != null) {
            Log.v("MainPresenter", "stopTcpInitThread");
            // Only flags the thread and drops the reference; it does not wait for it to finish.
            tcpInitThread.setTag(true);
            tcpInitThread = null;
        }else{
            Log.v("MainPresenter", "stopTcpInitThread xxxx");
        }
    }

    private void udpStart() {
        Log.i("MainPresenter", "udpStart");
        udpThread = new UdpThread(this);
        udpThread.start();
    }

    private void udpStop() {
        if(udpThread != null) {
            Log.i("MainPresenter", "udpStop");
            // The presenter is detached before the thread is stopped.
            udpThread.setUdpHandlerInterface(null);
            udpThread.stopUdp();
            udpThread = null;
        }
    }

}
