/*
 * Base for MV preview screens, driven by callbacks from a shared H264 observable and rendered by
 * the shared server's EGL renderer. onCreate reads the video info, music info and music start
 * offset from the launching intent. It then picks the photo or video model factory by whether the
 * video path ends in ".tmp", and registers this activity as an observer. initEGLRenderer must run
 * after onCreate, because it sizes the renderer from mvVideoInfo; its SurfaceView callbacks start
 * the renderer once and forward surface changes. On each presentation change, the buoys whose time
 * window holds the current time go to the renderer before a frame is requested. startMVActivity
 * and finishMVActivity pass the same three extras onward, with storyboard infos refreshed from the
 * decode thread.
 */
package com.hy.five.ui.folder;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hy.five.decoder.DecodeBaseThread;
import com.hy.five.egl.EGLMVRenderer;
import com.hy.five.factory.MVModelFactory;
import com.hy.five.factory.MVPhotoModelFactory;
import com.hy.five.factory.MVVideoModelFactory;
import com.hy.five.filter.GPUImageFilter;
import com.hy.five.helper.MVMusicHelper;
import com.hy.five.model.MVBuoyInfo;
import com.hy.five.model.MVModelInfo;
import com.hy.five.model.MVPresentationInfo;
import com.hy.five.model.MVVideoInfo;
import com.hy.five.model.MusicManagerInfo;
import com.hy.five.mv2.MVH264Observable;
import com.hy.five.mv2.MVH264Observer;
import com.hy.five.mv2.MVH264Server;
import com.hy.five.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class MVBaseActivity extends BaseActivity implements MVH264Observer{
    private static final String TAG = MVBaseActivity.class.getSimpleName();

    /**
     * Process-wide singleton, so registering here shares decode events with every other registered
     * observer.
     */
    public  MVH264Observable mvh264Observable;
    private MVMusicHelper mvMusicHelper;
    private MVVideoInfo mvVideoInfo;
    private MusicManagerInfo musicManagerInfo;
    /**
     * Passed back in every outgoing bundle, and multiplied by 1000 before seeking when playback
     * stops.
     */
    private int playMusicStart = 0;//播放音乐开始
    private SurfaceView surfaceView;
    /**
     * Chosen in onCreate from the video path suffix, and used once to build mvVideoModelInfos.
     */
    protected MVModelFactory mvModelFactory;

    private MVH264Server mvh264Server;
    public List<MVModelInfo> mvVideoModelInfos;
    /**
     * Resource-id array taken from whichever factory was chosen, so it always matches
     * mvVideoModelInfos.
     */
    public int[] thumbnails;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Full set of buoys, each with a two-element time window; onResume appends the renderer's
     * current buoys here.
     */
    public List<MVBuoyInfo> mvBuoyInfos;
    /**
     * Scratch list, cleared and refilled on every presentation change with the buoys visible at
     * that moment.
     */
    public List<MVBuoyInfo> mvTmpBuoyInfos;

    /**
     * Last presentation time reported by onMVChangeListener, in microseconds going by its name.
     */
    public long presentationTimeUs =0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mvMusicHelper = MVMusicHelper.getInstance(this);

        // Acquired in onResume and released in onPause, so the screen stays bright only while this
        // activity is in front.
        mWakeLock = ((PowerManager) this.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);

        mvh264Observable = MVH264Observable.getInstance();
        mvh264Server = MVH264Server.getInstance();

        mvBuoyInfos = new ArrayList<>();
        mvTmpBuoyInfos = new ArrayList<>();

        // Must run before the suffix check below, which reads mvVideoInfo; a missing MV_VIDEO_INFO
        // extra makes that check throw.
        getBundle(getIntent());

        // For example, a path ending in ".tmp" selects the photo factory, and any other path
        // selects the video factory; both build model infos at 1280x720.
        if(mvVideoInfo.getVideoPath().endsWith(".tmp")){
            thumbnails = MVPhotoModelFactory.mvVidThumbRId;
            mvModelFactory = new MVPhotoModelFactory();
            mvVideoModelInfos = mvModelFactory.createLocalMVModelInfos(this, 1280,720);
        }else{
            thumbnails = MVVideoModelFactory.mvVidThumbRId;
            mvModelFactory = new MVVideoModelFactory();
            mvVideoModelInfos = mvModelFactory.createLocalMVModelInfos(this, 1280,720);
        }

        mvh264Observable.register(this);



    }

    public MVH264Server getMvh264Server() {
        return mvh264Server;
    }

    /**
     * Storyboard infos are copied from the decode thread first, so the next screen receives the
     * current edits; the result comes back under request code 4096.
     */
    public void startMVActivity(Intent intent ){
        Bundle bundle = new Bundle();
        mvVideoInfo.setMvStoryboardInfos(mvh264Server.getDecodeBaseThread().getMvStoryboardInfos());
        bundle.putParcelable("MV_VIDEO_INFO", mvVideoInfo);
        bundle.putSerializable("MV_MUSIC_INFO", musicManagerInfo);
        bundle.putInt("MV_MUSIC_START", playMusicStart);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4096);
    }

    /**
     * Returns the same three extras to the caller with result code 4097, after refreshing
     * storyboard infos as startMVActivity does.
     */
    public void finishMVActivity(){
        Intent intent0 = new Intent();
        Bundle bundle = new Bundle();
        mvVideoInfo.setMvStoryboardInfos(mvh264Server.getDecodeBaseThread().getMvStoryboardInfos());
        bundle.putParcelable("MV_VIDEO_INFO", mvVideoInfo);
        bundle.putSerializable("MV_MUSIC_INFO", musicManagerInfo);
        bundle.putInt("MV_MUSIC_START", playMusicStart);
        intent0.putExtras(bundle);
        setResult(4097, intent0);
        finish();

    }


    /**
     * Expects the intent to carry extras; an absent MV_MUSIC_START reads as 0 through getInt.
     */
    public void  getBundle(Intent intent){
        mvVideoInfo = (MVVideoInfo)intent.getExtras().get("MV_VIDEO_INFO");
        musicManagerInfo = (MusicManagerInfo)intent.getExtras().get("MV_MUSIC_INFO");
        playMusicStart = intent.getExtras().getInt("MV_MUSIC_START");
    }


    public MVVideoInfo getMvVideoInfo() {
        return mvVideoInfo;
    }

    public void setMvVideoInfo(MVVideoInfo mvVideoInfo) {
        this.mvVideoInfo = mvVideoInfo;
    }

    public MusicManagerInfo getMusicManagerInfo() {
        return musicManagerInfo;
    }

    public void setMusicManagerInfo(MusicManagerInfo musicManagerInfo) {
        this.musicManagerInfo = musicManagerInfo;
    }

    public DecodeBaseThread getDecodeBaseThread(){
        return mvh264Server.getDecodeBaseThread();
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public EGLMVRenderer getEglMVRenderer(){
        return mvh264Server.getEglMVRenderer();
    }

    @Override
    protected void onPause() {
        super.onPause();


        mWakeLock.release();
        mvMusicHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered again here, so callbacks resume after the activity returns to the front.
        mvh264Observable.register(this);
        mWakeLock.acquire();

        // The renderer's current buoys are appended so onMVChangeListener can filter them by time;
        // nothing is appended when the renderer reports null.
        if(getEglMVRenderer().getCurrentFilterBuoy()!=null){
            mvBuoyInfos.addAll(getEglMVRenderer().getCurrentFilterBuoy());
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public int getPlayMusicStart() {
        return playMusicStart;
    }

    public void setPlayMusicStart(int playMusicStart) {
        this.playMusicStart = playMusicStart;
    }

    /**
     * The layout's params must carry the display size, since width and height are passed to the
     * renderer as given; a WRAP_CONTENT layout would pass -2.
     */
    public void initEGLRenderer(FrameLayout mvDisplayLayout){
        ViewGroup.LayoutParams layoutParams = mvDisplayLayout.getLayoutParams();
        surfaceView = new SurfaceView(this);
        //初始化GLES
        mvh264Server.getEglMVRenderer().setWindowSize(mvVideoInfo.getWidth(),mvVideoInfo.getHeight(), layoutParams.width,layoutParams.height);


        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

                // The flag lives on the shared server, so start and startRender run once even if
                // the surface is created again.
                if(!mvh264Server.isInitMVRenderer()){
                    mvh264Server.setInitMVRenderer(true);
                    getEglMVRenderer().start();
                    getEglMVRenderer().startRender();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int with, int height) {
                // The renderer takes the live holder and its new size; surfaceDestroyed below
                // detaches it.
                mvh264Server.getEglMVRenderer().mvChangedAdd(surfaceHolder, i,  with, height);

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                mvh264Server.getEglMVRenderer().mvChangedRemove();
            }
        });
    }

    @Override
    public void onMVStartPlayListener(int index, boolean showTime) {

    }

    @Override
    public void onMVChangeListener(MVPresentationInfo mvPresentationInfo, boolean isInit) {
        // Bounds are inclusive: with a buoy window [2000000, 5000000], times 2000000 and 5000000
        // keep it, and 5000001 drops it.
        presentationTimeUs = mvPresentationInfo.getPresentationTimeUs();
        Log.i(TAG,"onMVChangeListener presentationTimeUs:"+presentationTimeUs);

        //同步预览元素
        mvTmpBuoyInfos.clear();
        for (MVBuoyInfo mvBuoyInfo : mvBuoyInfos) {

            if (presentationTimeUs >= mvBuoyInfo.getPresentationTimeUs()[0]
                    && presentationTimeUs <= mvBuoyInfo.getPresentationTimeUs()[1]) {
                mvTmpBuoyInfos.add(mvBuoyInfo);
            }

        }
        // Buoys are set before requestRender, so the requested frame draws the set for this time.
        getEglMVRenderer().setFilterBuoy(mvTmpBuoyInfos);


        getEglMVRenderer().requestRender(mvPresentationInfo);

    }

    @Override
    public void onMVStopPlayListener() {
        // Rewinds the music to the saved start, for example 5 becomes seekTo(5000).
        getMvMusicHelper().seekTo(playMusicStart*1000);
    }

    @Override
    public void onMVRecodeStateListener(boolean recodeReady, MVModelInfo mvModelInfo) {

    }

    @Override
    public void onMVChangeDurationListener(MVModelInfo mvModelInfo) {

    }

    @Override
    public void onMVChangeResolution(int width, int height) {
        // Size changes from the decoder go straight to the renderer.
        getEglMVRenderer().requestChangeSize(width, height);
    }

    @Override
    public void onMVStartCutToListener(GPUImageFilter gpuImageFilter) {
        // Start and stop of a cut both install the filter the decoder supplies.
        getEglMVRenderer().setFilter(gpuImageFilter);
    }

    @Override
    public void onMVStopCutToListener(GPUImageFilter gpuImageFilter) {
        getEglMVRenderer().setFilter(gpuImageFilter);
    }

    /**
     * Fetches the helper again if the field is null, so callers never get null from here.
     */
    public MVMusicHelper getMvMusicHelper(){
        if(mvMusicHelper==null){
            mvMusicHelper = MVMusicHelper.getInstance(this);
        }
        return mvMusicHelper;
    }

}
