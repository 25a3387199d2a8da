/*
 * Drives an Android screen that plays a video under an MV effect model, lets the user pick a model
 * from a horizontal list, steps a fringe texture level with horizontal swipes, and then encodes
 * the result. onCreate starts the h264 server and the base decode thread, builds the two
 * RecyclerViews, attaches the EGL surface and starts LoadThread. LoadThread builds a picked model
 * and decodes its bitmaps away from the UI thread, then restarts decoding with it. The decode and
 * render callbacks post messages to CreateHandler so that views change only in handleMessage. That
 * handler exists only between onResume and onPause, so every post is guarded by a null check.
 * Saving shows a non-cancelable dialog and restarts decoding with the third reset argument set to
 * true; the encoder's finish callback then dismisses the dialog and leaves the screen.
 */
package com.hy.five.ui.folder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.adapter.MVModelAdapter;
import com.hy.five.adapter.MVSpeedAdapter;
import com.hy.five.egl.VideoInterface;
import com.hy.five.egl.VideoMVEncoder;
import com.hy.five.fragment.CreateAddDialogFragment;
import com.hy.five.helper.SettingHelper;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.model.DecodeHandlerInfo;
import com.hy.five.model.MVBuoyInfo;
import com.hy.five.model.MVModelInfo;
import com.hy.five.model.MVParticleInfo;
import com.hy.five.model.MVPresentationInfo;
import com.hy.five.mv2.EffectBarViewListener;
import com.hy.five.util.AnimationUtil;
import com.hy.five.util.UMMobclickAgantUtil;
import com.hy.five.view.MVStoryboardBar;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.libsdl.app.MVFringeTextureInfo;

public class CreateAddActivity extends MVBaseActivity {

    private static final String TAG = "CreateAddActivity";
    /**
     * Gates the verbose Log calls in CreateHandler and LoadThread; inside onMVChangeListener a
     * parameter with the same name hides it.
     */
    private static final boolean debug = true;

    /**
     * Message what-codes for CreateHandler; MSG_DISMISS_PROGRESS_FRAGMENT (2) and MSG_DISMISS_TIP
     * (5) are declared further down, and every code must stay distinct because handleMessage
     * switches on them.
     */
    private static final int MSG_EFFECTS_PROGRESS = 0;

    private static final int MSG_UPDATE_VIEW = 1;
    private static final int MSG_UPDATE_EFFECT_POSITION = 3;
    private static final int MSG_UPDATE_DURATION = 4;
    private static final int MSG_SHOW_MV_BG = 6;

    //左右滑动找到拖动的位置
    private static final int POS_DISTANCE = 30;

    TextView cancelTv;
    TextView saveTv;
    FrameLayout mainLayout;
    ImageView mainBgImg;
    ImageView tipsBgImg;
    TextView classicalTipsHandTv;
    ImageView classicalTipsHandImg;
    Guideline mvVLine0;
    Guideline mvVLine1;
    Guideline mvHLine;
    MVStoryboardBar mvStoryboardBar;
    Guideline mvH2Line;
    FrameLayout centerView;
    TextView mvStoryboardTv;
    TextView mvCutToTv;
    FrameLayout centerBottomView;
    RecyclerView mvStoryboardView;
    RecyclerView mvCutToView;
    FrameLayout mvStoryboardBottomView;
    FrameLayout mvCutBottomView;

    private CreateAddDialogFragment createAddDialogFragment;


    private MVSpeedAdapter mvSpeedAdapter;
    private MVModelAdapter mvCutToAdapter;


    //创建特效的各个模块
    private MVModelInfo modelInfo;

    private CreateHandler handler;

    private VideoMVEncoder videoEncoder;

    private int progress;

    /**
     * Local fringe texture whose level the swipes step up or down; after each change that takes
     * effect, the whole object is handed to the renderer.
     */
    private MVFringeTextureInfo mvFringeTextureCopy = new MVFringeTextureInfo();
    //播放的控制
    private DecodeHandlerInfo decodeHandlerInfo;

    //添加和删除边框
    private float mPosX;
    /**
     * mPosX holds the x of ACTION_DOWN and mCurPosX the latest x, so their difference at ACTION_UP
     * gives the swipe direction and length.
     */
    private float mCurPosX;

    private SettingHelper settingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and click listeners are bound before anything below touches them.
        __bindViews();
        __bindClicks();
        //加载视频
        getMvh264Server().initThread(this.getApplicationContext(), getMvVideoInfo());
        getDecodeBaseThread().setMVParam(getMvVideoInfo(), mvVideoModelInfos.get(0));
        // The thread is given its parameters and its config is reset before start().
        getDecodeBaseThread().resetConfig();
        getDecodeBaseThread().start();

        // Must exist before onResume, which calls reset on it on the first resume.
        decodeHandlerInfo = new DecodeHandlerInfo();
        //初始化特效Bar
        initMvStoryboardView(mvVideoModelInfos.get(0).getDuration());
        initMvCutToView();

        // Marks the cut-to list as the active tab, overriding the field initializer, so that a
        // first tap on the storyboard tab switches views.
        isShowStoryboardView = false;
        //默认只有一个片段的时候直接是剪切到
        if (getMvVideoInfo().getPartCountList().size() == 1) {
            // With one part only, the cut-to tab text is highlighted at once.
            mvCutToTv.setTextColor(getResources().getColor(R.color.mv_effect_bar_select));
        }

        // currentPart is still 0 here, so the speed list shows the state of the first storyboard
        // part.
        int select = getDecodeBaseThread().getMvStoryboardInfos().get(currentPart).getState();
        mvSpeedAdapter.setPartSelect(select);
        mvSpeedAdapter.notifyDataSetChanged();


        //初始化添加滤镜的绘制部分
        initEGLRenderer(mainLayout);
        mainLayout.addView(getSurfaceView());
        mainLayout.setOnTouchListener(mainOnTouchListener);

        // Model index 0 at 640x360 is the starting model; LoadThread builds other indexes at the
        // same size.
        modelInfo = mvModelFactory.getCreateMVModelInfo(this, 0, 640, 360);
        getEglMVRenderer().setMVModel(modelInfo);
        setMusicManagerInfo(modelInfo.getMusicManagerInfo());
        //去启动音乐播放器
        getMvMusicHelper().reset(modelInfo.getMusicManagerInfo());

        //加载资源内容
        loadThread = new LoadThread(this, mvVideoModelInfos);
        // The thread blocks on its empty queue until a cut-to item is picked.
        loadThread.start();
        //加载提示
        settingHelper = SettingHelper.getInstance(this);
        UMMobclickAgantUtil.onEvent(this, "event41");
    }

    private void __bindClicks() {
        // All four buttons route through onViewClicked, which dispatches on the view id.
        findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            onViewClicked(v);
        });
        findViewById(R.id.save_tv).setOnClickListener(v -> {
            onViewClicked(v);
        });
        findViewById(R.id.mv_storyboard_tv).setOnClickListener(v -> {
            onViewClicked(v);
        });
        findViewById(R.id.mv_cut_to_tv).setOnClickListener(v -> {
            onViewClicked(v);
        });
    }

    private void __bindViews() {
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        saveTv = (TextView) findViewById(R.id.save_tv);
        mainLayout = (FrameLayout) findViewById(R.id.main_layout);
        mvVLine0 = (Guideline) findViewById(R.id.mv_v_line_0);
        mvVLine1 = (Guideline) findViewById(R.id.mv_v_line_1);
        mvHLine = (Guideline) findViewById(R.id.mv_h_line);
        mvStoryboardBar = (MVStoryboardBar) findViewById(R.id.mv_storyboard_bar);
        mvH2Line = (Guideline) findViewById(R.id.mv_h_2_line);
        centerView = (FrameLayout) findViewById(R.id.center_view);
        mvStoryboardTv = (TextView) findViewById(R.id.mv_storyboard_tv);
        mvCutToTv = (TextView) findViewById(R.id.mv_cut_to_tv);
        centerBottomView = (FrameLayout) findViewById(R.id.center_bottom_view);
        mvStoryboardView = (RecyclerView) findViewById(R.id.mv_storyboard_view);
        mvCutToView = (RecyclerView) findViewById(R.id.mv_cut_to_view);
        mvStoryboardBottomView = (FrameLayout) findViewById(R.id.mv_storyboard_bottom_view);
        mvCutBottomView = (FrameLayout) findViewById(R.id.mv_cut_bottom_view);
        classicalTipsHandImg = (ImageView) findViewById(R.id.classical_tips_hand_img);
        tipsBgImg = (ImageView) findViewById(R.id.tip_bg_img);
        classicalTipsHandTv = (TextView) findViewById(R.id.classical_tips_hand_tv);
         mainBgImg = (ImageView) findViewById(R.id.main_bg_img);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending and delayed messages are dropped, including the tip dismissal, so the tip shows
        // again on the next resume if it was cut short. Nulling the handler makes the worker
        // callbacks skip their posts.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // While the save dialog exists, decoding is not paused, so the export keeps running in the
        // background.
        if (createAddDialogFragment == null) {
            getDecodeBaseThread().pausePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh handler on each resume; it binds to the main thread's looper because onResume
        // runs there.
        handler = new CreateHandler();
        // The tip stays up until MSG_DISMISS_TIP arrives 4000 ms later and stores the flag.
        if (!settingHelper.isCreateTip()) {
            tipsBgImg.setVisibility(View.VISIBLE);
            classicalTipsHandImg.setVisibility(View.VISIBLE);
            classicalTipsHandTv.setVisibility(View.VISIBLE);
            classicalTipsHandImg.startAnimation(AnimationUtil.getInstance(this).getLeft2RightAnim());
            handler.sendEmptyMessageDelayed(MSG_DISMISS_TIP, 4000);
        }
        if (createAddDialogFragment != null && createAddDialogFragment.isVisible()) {
            Log.i("onResume", "mvStoryboardBar:--isFinishCreate:" + isFinishCreate);
            // If encoding finished while paused, onFinisRecode found no handler to post to, so the
            // dismissal is sent from here.
            if (isFinishCreate) {
                handler.sendEmptyMessage(MSG_DISMISS_PROGRESS_FRAGMENT);
            }
        } else {
            Log.w(TAG, "mvStoryboardBar:--startPlay");
            // Otherwise preview resumes at the storyboard bar's current part, with -1 passed as
            // the time.
            currentPart = mvStoryboardBar.getIndexCurrent();
            decodeHandlerInfo.reset(mvStoryboardBar.getIndexCurrent(), -1, false);
            getDecodeBaseThread().startPlay(decodeHandlerInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the child count is checked before the surface view is removed.
        if (mainLayout.getChildCount() > 0) {
            mainLayout.removeView(getSurfaceView());
        }
        mvh264Observable.unregister(this);
        getMvh264Server().destroyThread();
        // LoadThread blocks in take(), so the interrupt ends it through InterruptedException; the
        // join waits at most 50 ms.
        loadThread.interrupt();
        try {
            loadThread.join(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        loadThread = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //添加滤镜相关的内容
    private View.OnTouchListener mainOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPosX = event.getX();
                    mCurPosX = mPosX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurPosX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurPosX - mPosX > 0
                            && (Math.abs(mCurPosX - mPosX) > POS_DISTANCE)) {
                        //轨迹从左到右
                        if (mvFringeTextureCopy.oddLevel()) {
                            getEglMVRenderer().setFilterInfo(mvFringeTextureCopy);
                            Log.i(TAG, "mvFringeTextureCopy:" + mvFringeTextureCopy.getFringeLevel().name());
                        }
                    } else if (mCurPosX - mPosX < 0
                            && (Math.abs(mCurPosX - mPosX) > POS_DISTANCE)) {
                        //轨迹从右到左
                        if (mvFringeTextureCopy.addLevel()) {
                            getEglMVRenderer().setFilterInfo(mvFringeTextureCopy);
                            Log.w(TAG, "mvFringeTextureCopy:" + mvFringeTextureCopy.getFringeLevel().name());
                        }
                    }
                    break;
            }
            return true;
        }
    };

    //加载资源内容
    private LoadThread loadThread;

    //当前片段
    private int currentPart = 0;
    private EffectBarViewListener effectBarViewListener = new EffectBarViewListener() {
        @Override
        public void onSeekBarStart(int part, float time) {
            // Both decoding and music stop while the bar is dragged.
            getDecodeBaseThread().pausePlay();
            getMvMusicHelper().pause();
        }

        @Override
        public void onSeekBarStop(int part, float time) {
            currentPart = part;
            // Playback restarts at the dropped part, with the time truncated to int and the third
            // argument false.
            decodeHandlerInfo.reset(part, (int) time, false);
            getDecodeBaseThread().startPlay(decodeHandlerInfo);

            //显示出来
            int select = getDecodeBaseThread().getMvStoryboardInfos().get(currentPart).getState();
            mvSpeedAdapter.setPartSelect(select);
            mvSpeedAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSelectPart(int part) {

        }
    };

    @Override
    public void onMVChangeListener(MVPresentationInfo mvPresentationInfo, boolean debug) {
        super.onMVChangeListener(mvPresentationInfo, debug);
        if (!debug) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_EFFECTS_PROGRESS,
                        (int) (mvPresentationInfo.getPresentationTimeUs() / 40), getDecodeBaseThread().getCurrentPart()));
            }
        } else {
            createAddDialogFragment.setContent((int) mvPresentationInfo.getPresentationTimeUs());
        }
    }

    @Override
    public void onMVStartPlayListener(int currentPart, boolean debug) {
        super.onMVStartPlayListener(currentPart, debug);
        if (!debug) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_UPDATE_VIEW, currentPart));
            }
        }
    }

    /**
     * Tapping a speed item resets the decode thread's storyboard with that effect info and
     * restarts play with the current decodeHandlerInfo. The duration passed in sets the storyboard
     * bar's length until MSG_UPDATE_DURATION replaces it.
     */
    private void initMvStoryboardView(int duration) {
        mvSpeedAdapter = new MVSpeedAdapter(this);
        mvSpeedAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                getDecodeBaseThread().storyboardReset(mvSpeedAdapter.getEffectInfos().get(position));
                getDecodeBaseThread().startPlay(decodeHandlerInfo);
            }
        });

        int select = getDecodeBaseThread().getMvStoryboardInfos().get(0).getState();
        mvSpeedAdapter.setPartSelect(select);
        mvStoryboardView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mvStoryboardView.setHasFixedSize(true);
        mvStoryboardView.setAdapter(mvSpeedAdapter);
        // With no item animator, notifyDataSetChanged redraws the list without change animations.
        mvStoryboardView.setItemAnimator(null);

        mvStoryboardBar.setDurationPlayer(duration);
        mvStoryboardBar.setEffectBarViewListener(effectBarViewListener);
    }


    @Override
    public void onMVStopPlayListener() {
        super.onMVStopPlayListener();
        getMvMusicHelper().seekTo(0);
    }

    private void initMvCutToView() {
        // The cut-to list shows the video models with thumbnails, labelled in the language from
        // settings.
        mvCutToAdapter = new MVModelAdapter(this, mvVideoModelInfos,
                SettingHelper.getInstance(this).getLanguage(), thumbnails);
        mvCutToAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the selected item again does nothing. Otherwise the item is marked
                // selected and loading, and its index is queued; MSG_UPDATE_EFFECT_POSITION clears
                // the loading state once LoadThread applies it.
                if (mvCutToAdapter.getSelect() != position) {
                    mvCutToAdapter.setSelect(position);
                    mvCutToAdapter.setLoadingState(position);
                    loadThread.put(position);
                }
            }
        });
        mvCutToView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mvCutToView.setHasFixedSize(true);
        mvCutToView.setAdapter(mvCutToAdapter);
        mvCutToView.setItemAnimator(null);
    }

    //是不是已经显示了特效的view
    private boolean isShowStoryboardView = true;

    /**
     * Shows one list, its underline view and a highlighted label, and turns the other pair to
     * INVISIBLE with white text, so both lists keep their layout space.
     */
    private void showMVEffectsView(boolean isShowStoryboardView) {
        if (isShowStoryboardView) {
            mvCutToView.setVisibility(View.INVISIBLE);
            mvCutToTv.setTextColor(getResources().getColor(R.color.white));
            mvCutBottomView.setVisibility(View.INVISIBLE);
            mvStoryboardBottomView.setVisibility(View.VISIBLE);

            mvStoryboardView.setVisibility(View.VISIBLE);
            mvStoryboardTv.setTextColor(getResources().getColor(R.color.mv_bar_center_select));
        } else {
            mvStoryboardView.setVisibility(View.INVISIBLE);
            mvStoryboardTv.setTextColor(getResources().getColor(R.color.white));
            mvStoryboardBottomView.setVisibility(View.INVISIBLE);
            mvCutBottomView.setVisibility(View.VISIBLE);

            mvCutToView.setVisibility(View.VISIBLE);
            mvCutToTv.setTextColor(getResources().getColor(R.color.mv_bar_center_select));

        }
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_create_add;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_create_add;
    }

    /**
     * Set by the encoder's finish callback and read in onResume, for when the dialog dismissal
     * could not be posted.
     */
    private boolean isFinishCreate = false;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 2;

    public void onViewClicked(View view) {
        // Each tab handler acts only when it switches tabs, so tapping the tab already shown does
        // nothing.
        playClickSound();
        switch (view.getId()) {
            case R.id.cancel_tv: {
                //撤回
                finishMVActivity();
                break;
            }
            case R.id.save_tv: {
                showMVCreateFragment();
                break;
            }
            case R.id.mv_storyboard_tv: {
                //故事场景
                if (!isShowStoryboardView) {
                    isShowStoryboardView = true;
                    showMVEffectsView(isShowStoryboardView);
                }
                break;
            }
            case R.id.mv_cut_to_tv: {
                //剪切
                if (isShowStoryboardView) {
                    isShowStoryboardView = false;
                    showMVEffectsView(isShowStoryboardView);
                }
                break;
            }
            default:
                break;
        }
    }

    private void showMVCreateFragment() {
        // Music is paused and the preview decode released before the dialog opens. The duration
        // comes from modelInfo, which LoadThread may have replaced.
        getMvMusicHelper().pause();
        getDecodeBaseThread().releseDecode();

        createAddDialogFragment = new CreateAddDialogFragment();
        createAddDialogFragment.setDuration(modelInfo.getDuration());
        Bundle dialogBundle = new Bundle();
        // The bundle keys make the dialog non-cancelable and give it the saving title.
        dialogBundle.putBoolean("extra_dialog_cancelable", false);
        dialogBundle.putString("extra_dialog_title_key", getString(R.string.saving));
        createAddDialogFragment.setArguments(dialogBundle);
        createAddDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
        //开始解码
        decodeHandlerInfo.reset(mvStoryboardBar.getIndexCurrent(), -1, true);
        getDecodeBaseThread().startPlay(decodeHandlerInfo);
    }

    @Override
    public void onMVChangeDurationListener(MVModelInfo mvModelInfo) {
        super.onMVChangeDurationListener(mvModelInfo);
        // The new model goes to the renderer and the music settings, and its local music file
        // starts playing.
        getEglMVRenderer().setMVModel(mvModelInfo);
        setMusicManagerInfo(mvModelInfo.getMusicManagerInfo());
        getMvMusicHelper().start(mvModelInfo.getMusicManagerInfo().getLocalPath());
        //播放时间修改
        if (handler != null) {
            // The new duration reaches the storyboard bar through the handler.
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_DURATION, mvModelInfo.getDuration()));
        }
    }

    @Override
    public void onMVRecodeStateListener(boolean recoding, MVModelInfo mvModelInfo) {
        Log.i(TAG, "isRecoding onMVStartPlayListener:" + recoding + " ");
        if (recoding) {
            //如果没有实例化编码器
            if (videoEncoder == null) {
                if (handler != null) {
                    // The background image is shown and the renderer queue cleared before encoding
                    // starts at 1280x720.
                    handler.sendEmptyMessage(MSG_SHOW_MV_BG);
                }
                getEglMVRenderer().clearQueue();
                try {
                    videoEncoder = new VideoMVEncoder(getApplicationContext(), 1280, 720, mvModelInfo, new VideoInterface() {
                        @Override
                        public void onFinisRecode(String s) {
                            Log.w(TAG, "saveMp4 isRecoding onFinisRecode:" + s + " " + (handler != null));
                            //完成编码
                            isFinishCreate = true;
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_DISMISS_PROGRESS_FRAGMENT);
                            }
                        }

                        @Override
                        public void onInsufficientMp4Space() {

                        }

                        @Override
                        public void onInsufficientH264Space() {

                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onUpdateRecode() {
                            //进行读取
                            getMvh264Server().getDecodeBaseThread().resumePlayFirstI();
                        }
                    });
                    Log.i(TAG, "isRecoding setAacStart:" + (getMusicManagerInfo() != null) + " " + getPlayMusicStart());
                    // The AAC start and path are set before startVideoRender hands the encoder to
                    // the renderer; a null music info gives a null path.
                    videoEncoder.setAacStart(getPlayMusicStart());
                    videoEncoder.setAacPath(getMusicManagerInfo() == null ? null : getMusicManagerInfo().getLocalPath());
                    getEglMVRenderer().startVideoRender(videoEncoder);
                    Log.i(TAG, "isRecoding setAacStart:" + (getMusicManagerInfo() != null) + " " + getPlayMusicStart());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.w(TAG, "isRecoding onMVRecodeFinishListener startVideoRender");
            //编辑完成
            getEglMVRenderer().stopVideoRender();
            getMvMusicHelper().pause();
            getMvh264Server().getDecodeBaseThread().pausePlay();
        }
    }

    //隐藏提示
    private static final int MSG_DISMISS_TIP = 5;

    /**
     * Runs every UI change requested by the callbacks and by LoadThread on the main thread.
     */
    private class CreateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DISMISS_TIP: {
                    // Stores the flag so onResume does not show the tip again.
                    settingHelper.setCreateTip(true);
                    tipsBgImg.setVisibility(View.GONE);
                    classicalTipsHandImg.clearAnimation();
                    classicalTipsHandImg.setVisibility(View.GONE);
                    classicalTipsHandTv.setVisibility(View.GONE);
                    break;
                }
                case MSG_SHOW_MV_BG: {
                    mainBgImg.setVisibility(View.VISIBLE);
                    break;
                }
                case MSG_EFFECTS_PROGRESS: {
                    // Progress is drawn on slot 0 of the storyboard bar, while the part from arg2
                    // is only stored in currentPart.
                    progress = msg.arg1;
                    currentPart = msg.arg2;
                    if (debug)
                        Log.i(TAG, "mvStoryboardBar:------------ " + progress);
                    mvStoryboardBar.setProgress(0, progress);
                    break;
                }
                case MSG_UPDATE_VIEW: {

                    if (debug)
                        Log.i(TAG, "MSG_UPDATE_VIEW:" + msg.obj);
                    getMvMusicHelper().seekTo((int) msg.obj);
                    break;
                }
                case MSG_UPDATE_DURATION: {
                    if (debug)
                        Log.d(TAG, "MSG_UPDATE_DURATION:" + (int) msg.obj);
                    mvStoryboardBar.setDurationPlayer((int) msg.obj);
                    break;
                }
                case MSG_UPDATE_EFFECT_POSITION: {
                    // Clears the loading state of the model index that LoadThread just applied.
                    mvCutToAdapter.setLoadNoState(msg.arg1);
                    break;
                }
                case MSG_DISMISS_PROGRESS_FRAGMENT: {
                    // Nulling the dialog lets onPause pause decoding again, and onBackPressed then
                    // leaves the screen.
                    createAddDialogFragment.dismiss();
                    createAddDialogFragment = null;
                    //编辑完成
                    CreateAddActivity.this.onBackPressed();
                    break;
                }
            }
        }
    }

    /**
     * Builds the picked model and decodes its bitmaps off the UI thread, then swaps it into
     * playback. The newest request wins: if index 2 is being built when 3 is queued, the queue
     * size is 1 when 2 finishes, so 2 is dropped and 3 is built and applied next.
     */
    private class LoadThread extends Thread {

        private Context context;
        private List<MVModelInfo> mvModelInfoList;
        private LinkedBlockingQueue<Integer> linkedBlockingQueue;

        public LoadThread(Context context, List<MVModelInfo> mvModelInfos) {
            this.context = context;
            this.mvModelInfoList = mvModelInfos;
            // Holds at most 100 indexes, but put clears it first, so normally only the newest
            // index is waiting.
            linkedBlockingQueue = new LinkedBlockingQueue<>(100);
        }

        public List<MVModelInfo> getMvModelInfo() {
            return mvModelInfoList;
        }

        public void put(int currentPart) {
            // Clearing first drops any index not yet taken, so a burst of taps loads only the last
            // one.
            linkedBlockingQueue.clear();
            try {
                linkedBlockingQueue.put(currentPart);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            super.run();
            while (!interrupted()) {
                try {
                    // Blocks until an index arrives; an interrupt here throws and ends the loop.
                    int currentPart = linkedBlockingQueue.take();

                    MVModelInfo mvModelInfo = mvModelFactory.getCreateMVModelInfo(CreateAddActivity.this, currentPart, 640, 360);
                    for (MVParticleInfo mvParticleInfo : mvModelInfo.getParticleInfoList()) {
                        // A raw id of -1 means no image. A bitmap is decoded only when still null,
                        // so repeat loads of the same objects skip decoding.
                        if (mvParticleInfo.getRawId() != -1 && mvParticleInfo.getBitmap() == null) {
                            mvParticleInfo.setBitmap(BitmapFactory.decodeStream(context.getResources().openRawResource(mvParticleInfo.getRawId())));
                        }
                    }
                    //加载的图标
                    for (MVFringeTextureInfo mvFringeTextureInfo : mvModelInfo.getMvFringeTextureInfos()) {
                        // Fringe textures without buoy lists are skipped.
                        if (mvFringeTextureInfo.getMvBuoyInfos() == null) {
                            continue;
                        }
                        for (MVBuoyInfo mvBuoyInfo : mvFringeTextureInfo.getMvBuoyInfos()) {
                            if (mvBuoyInfo.getrId() != -1 && mvBuoyInfo.getBitmap() == null) {
                                Log.i(TAG, "decodeStream---------");
                                mvBuoyInfo.setBitmap(BitmapFactory.decodeStream(context.getResources().openRawResource(mvBuoyInfo.getrId())));
                            }
                        }
                    }
                    if (debug) {
                        Log.i(TAG, "LoadThread:" + linkedBlockingQueue.size());
                    }
                    // Applied only if no newer index arrived during the build; otherwise the next
                    // take handles the newer one.
                    if (linkedBlockingQueue.size() == 0) {
                        // modelInfo is swapped from this worker thread, and showMVCreateFragment
                        // later reads its duration.
                        modelInfo = mvModelInfo;
                        //需要重新配置
                        getDecodeBaseThread().pausePlay();
                        decodeHandlerInfo.reset(mvStoryboardBar.getIndexCurrent(), -1, false);
                        //重新开始通知
                        getDecodeBaseThread().notifyFrameInfoEffectList(currentPart, mvModelInfo);
                        getDecodeBaseThread().startPlay(decodeHandlerInfo);
                        if (handler != null) {
                            // The index goes in arg1, which CreateHandler uses to clear the list
                            // item's loading state.
                            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_EFFECT_POSITION, currentPart, 0));
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    //被中断时结束线程
                    break;
                }
            }
        }
    }
}
