/*
 * Plays one video file on a TextureView with a seek bar, an elapsed/total time label and
 * play/pause, next, delete, info and share buttons, holding a bright-screen wake lock while the
 * activity is resumed. The list index and the GalleryInfo list come from the launching intent and
 * DataHoldHelper; getFilePath resolves the first playable path from that index, and play builds a
 * fresh MediaPlayer that draws on the Surface made when the texture becomes available. playHandler
 * polls the position every 500 ms to move the label and seek bar. The shared currentPosition field
 * keeps where playback stood when the surface was torn down, so the control button or a seek can
 * restart from there.
 */
package com.hy.five.ui.folder;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;
import com.hy.five.constant.Config;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.DataHoldHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.model.GalleryInfo;
import com.hy.five.model.ViewTypeInfo;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.share.ShareActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.JsonUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.view.ScaleTextureView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 新版的视频播放界面，屏幕保持常亮
 */
public class ScalePlayerActivity extends BaseActivity {
    /* 最小距离 */
    private static final float FLING_MIN_DISTANCE = 50;

    /* 最小速度 */
    private static final float FLING_MIN_VELOCITY = 0;
    /**
     * Used both as the log tag and as the wake lock tag.
     */
    private final String TAG = "NewPlayerActivity";
    /**
     * Gates most of the log calls below; the info button's log call is not gated.
     */
    private static boolean debug = true;
    ScaleTextureView mTextureView;
    TextView titleTv;
    SeekBar videoSeekbar;
    ImageView backImg;
    TextView timeTv;
    ImageView controlImg;
    ImageView infoImg;
    ImageView deleteImg;
    ImageView nextImg;
    ImageView shareImg;
    // 播放地址
    private String filePath;
    //播放控制器
    private MediaPlayer mediaPlayer;
    /**
     * What codes for playHandler; the literal 0 sent elsewhere is MSG_CURRENT_POSITION.
     */
    protected static final int MSG_CURRENT_POSITION = 0;
    protected static final int MSG_MEDIA_PLAYER_ONCOMPLETION = 1;
    //开始播放的时间记录
    private int currentPosition = 0;
    //记录视频的总时长
    private int duration = -1;
    //唤醒锁
    private PowerManager.WakeLock mWakeLock;
    /**
     * Only startTcpThread sends through this, for the remote delete.
     */
    private TcpObservable tcpObservable;
    //记录当前播放的index
    private int playPosition = 0;
    private ArrayList<GalleryInfo> galleryInfos;

    //播放tag
    private ArrayList<ViewTypeInfo> viewTypeInfos;

    /**
     * Resumed and paused together with the activity in onResume and onPause.
     */
    private FlyControlManager flyControlManager;
    //播放
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CURRENT_POSITION:
                    // The poll ends by itself once the player has been released and this field is
                    // null.
                    if (mediaPlayer != null) {
                        int current = mediaPlayer.getCurrentPosition();
                        setTimeView(current, mediaPlayer.getDuration());
                        // The seek bar max is set in whole seconds in onPrepared, so the position
                        // is converted the same way, e.g. 12 750 ms gives progress 12.
                        videoSeekbar.setProgress(getCurrentTime(current));
                        // Reposts the same code, so a single sendEmptyMessage keeps a 500 ms poll
                        // going until the message is removed.
                        sendEmptyMessageDelayed(0, 500);
                    }
                    break;
                // Puts the UI into its finished state; it reads the duration, so the player must
                // still be non-null when this runs.
                case MSG_MEDIA_PLAYER_ONCOMPLETION:
                    controlImg.setImageResource(R.drawable.src_play);
                    currentPosition = 0;
                    playHandler.removeMessages(MSG_CURRENT_POSITION);
                    setTimeView(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                    videoSeekbar.setProgress(getCurrentTime(mediaPlayer.getDuration()));
                    break;
            }
        }
    };

    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (debug) Log.i(TAG, "SurfaceHolder 被创建" + currentPosition + " " + (mediaPlayer == null));
            if (currentPosition > 0) {
                if (debug) Log.d(TAG, "SurfaceHolder 被创建 pause");
                return;
            }
            play(0);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (debug) Log.i(TAG, "SurfaceHolder 大小被改变");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (debug) Log.i(TAG, "SurfaceHolder 被销毁");
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                currentPosition = mediaPlayer.getCurrentPosition();
                if (debug) Log.i(TAG, "stop 被销毁");
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before getBundle because getBundle sets the title and may hide the info
        // button; the wake lock is created here so that onResume can acquire it.
        super.onCreate(savedInstanceState);
        __bindViews();
        __bindClicks();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held;
        // ON_AFTER_RELEASE resets the user-activity timer on release, so the screen stays on a
        // little longer after onPause.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        tcpObservable = TcpObservable.getInstance(this);
        getBundle();
        if (debug) Log.d(TAG, "filePath:" + filePath);
        flyControlManager = FlyControlManager.getInstance();
        // Runs last, registering the texture listener whose callback starts the first playback.
        initView();
    }

    /**
     * The same layout serves both orientations.
     */
    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_scale_player;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_scale_player;
    }

    /**
     * All six buttons route to onViewClicked, which branches on the view id.
     */
    private void __bindClicks() {
        findViewById(R.id.back_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.control_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.delete_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.next_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.share_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.info_img).setOnClickListener(view -> onViewClicked(view));
    }

    private void __bindViews() {
        mTextureView = (ScaleTextureView) findViewById(R.id.surface_view);
        titleTv = (TextView) findViewById(R.id.title_tv);
        videoSeekbar = (SeekBar) findViewById(R.id.video_seekbar);
        backImg = (ImageView) findViewById(R.id.back_img);
        timeTv = (TextView) findViewById(R.id.time_tv);
        controlImg = (ImageView) findViewById(R.id.control_img);
        infoImg = (ImageView) findViewById(R.id.info_img);
        deleteImg = (ImageView) findViewById(R.id.delete_img);
        nextImg = (ImageView) findViewById(R.id.next_img);
        shareImg = (ImageView) findViewById(R.id.share_img);
    }

    private Surface mSurface;
    private void initView() {
        try {
            mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // Each new MediaPlayer built in play draws to this Surface, so it must exist
                    // before play runs.
                    mSurface = new Surface(surface);

                    if (debug) Log.i(TAG, "SurfaceHolder 被创建" + currentPosition + " " + (mediaPlayer == null));
                    // A saved position means the player was torn down mid-video; playback then
                    // waits for the control button instead of restarting from 0.
                    if (currentPosition > 0) {
                        if (debug) Log.d(TAG, "SurfaceHolder 被创建 pause");
                    } else {
                        play(0);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    if (debug) Log.i(TAG, "SurfaceHolder 被销毁");
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        // The position is read before stop and release, because the player can no
                        // longer be queried after release.
                        currentPosition = mediaPlayer.getCurrentPosition();
                        if (debug) Log.i(TAG, "stop 被销毁");
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    // Returning false tells TextureView not to release the SurfaceTexture by
                    // itself.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        videoSeekbar.setOnSeekBarChangeListener(change);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, so the lock is held only while the activity is in
        // the foreground.
        mWakeLock.acquire();
        flyControlManager.resume(null);
        // The play icon is shown on every resume, whatever the player's state.
        controlImg.setImageResource(R.drawable.src_play);
        if (debug) Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
        flyControlManager.pause();
        // Passing null removes every pending message, which stops the 500 ms position poll while
        // the activity is paused.
        playHandler.removeCallbacksAndMessages(null);
        if (debug) Log.d(TAG, "onPause");
    }

    protected void onDestroy() {
        super.onDestroy();
        if (debug) Log.d(TAG, "onDestroy");
    }

    public void onViewClicked(View view) {
        playClickSound();
        int id = view.getId();

        switch (id) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.control_img:
                // A null player means it was released, either because the surface went away or
                // because playback completed; a new one is built at the saved position, which is 0
                // after completion.
                if (mediaPlayer == null) {
                    if (debug) Log.d(TAG, "play_img mediaPlayer == null");
                    play(currentPosition);
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        if (debug) Log.d(TAG, "play_img pause");
                        controlImg.setImageResource(R.drawable.src_play);
                        playHandler.removeMessages(MSG_CURRENT_POSITION);
                    } else {
                        if (debug) Log.d(TAG, "play_img resume ");
                        resumePlay();
                    }
                }
                break;
            case R.id.delete_img:
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener((view1, id1, dialog) -> {
                            switch (id1) {
                                case R.id.submit_tv:
                                    // The index is copied when the dialog button is pressed, so
                                    // any later change to playPosition does not affect what gets
                                    // deleted.
                                    int tempPosition = playPosition;
                                    if (debug) Log.d(TAG, " delete_img  playPosition :" + tempPosition + "; galleryInfos.size():" + galleryInfos.size());
                                    // A file opened through the "filePath" extra is deleted by its path.
                                    String extraPath = getIntent().getStringExtra("filePath");
                                    // getBundle copies this extra into filePath, so a match means
                                    // the screen was opened on a single path and only that file is
                                    // removed; the break leaves the inner switch, so the dialog is
                                    // still dismissed.
                                    if (extraPath != null && extraPath.equals(filePath)) {
                                        deleteFileByPath(filePath);
                                        onBackPressed();
                                        break;
                                    }
                                    //1、删除本地文件
                                    deleteFileByPath(galleryInfos.get(tempPosition).getPath());
                                    //2、删除远端视频文件
                                    if (galleryInfos.get(tempPosition).getPath().contains("/SD/")) {
                                        String absoluteFile = DevMountUtil.getInstance(null).getThumbPath(0) + "/" + galleryInfos.get(tempPosition).getName();
                                        deleteFileByPath(absoluteFile);
                                        ArrayList<GalleryInfo> temp = new ArrayList<>();
                                        temp.add(galleryInfos.get(tempPosition));
                                        startTcpThread(Config.DEL_FILE, 2, temp);
                                    }
                                    onBackPressed();
                                    break;
                            }
                            dialog.dismiss();
                            playClickSound();
                        }).setTextForID(getString(R.string.delete_file), R.id.content_tv).show();
                break;
            case R.id.info_img:
                int tempPosition = playPosition;
                String curName = galleryInfos.get(tempPosition).getName();
                // Takes the text after the last dot; a name with no dot gives lastIndexOf of -1,
                // so the whole name is used.
                String format = curName.substring(curName.lastIndexOf(".") + 1);
                String path = galleryInfos.get(tempPosition).getPath();
                String date = TimeUtil.getData(galleryInfos.get(tempPosition).getLastModified());
                long size = new File(path).length();
                Log.i(TAG, "path:" + path + "; length" + size);
                DecimalFormat df = new DecimalFormat("0.00");
                String sizeStr = "";
                // Integer division checks for at least 1 MiB: 3 500 000 bytes gives 3, so "3.34M";
                // 500 000 bytes gives 0, so "488.28k".
                if (size / 1024 / 1024 > 0) {
                    sizeStr = df.format(size / 1024.f / 1024.f) + "M";
                } else {
                    sizeStr = df.format(size / 1024.f) + "k";
                }
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                String sizePix = width + "*" + height;
                int ss = getPlayTime(path);
                // Seconds are shown as minutes:seconds with the seconds padded to two digits, e.g.
                // 125 gives "2:05" and 130 gives "2:10".
                String duration = (ss / 60) + ":" + (ss % 60 >= 10 ? (ss % 60) : ("0" + ss % 60));

                // isPortrait comes from BaseActivity and picks the portrait or landscape info
                // layout; a click on the layout closes the dialog.
                UniversalDialog.newInstance(this, isPortrait ? R.layout.dialog_file_info_port : R.layout.dialog_file_info, new int[]{R.id.constraint_layout})
                        .setOnClickViewListener((view12, id12, dialog) -> {
                            dialog.dismiss();
                            playClickSound();
                        })
                        .setTextForID(duration, R.id.duration_tv)
                        .setTextForID(date, R.id.date_tv)
                        .setTextForID(format, R.id.format_tv)
                        .setTextForID(sizeStr, R.id.size_tv)
                        .setTextForID(sizePix, R.id.size_pix_tv)
                        .show();
                break;
            case R.id.share_img:
                // ShareActivity gets the current index and the whole list in the same way this
                // activity got them.
                startActivityByTag(new Intent(ScalePlayerActivity.this, ShareActivity.class), playPosition, galleryInfos);
                break;
            case R.id.next_img:
                // At the last index a toast is shown and nothing moves.
                if (playPosition == (galleryInfos.size() - 1)) {
                    ToastUtil.showToast(getApplicationContext(), R.string.last_video);
                    return;
                }
                playPosition ++;
                // getFilePath scans forward from the incremented index and may skip SD items whose
                // video is missing; on -1 the index is stepped back and the current file stays
                // loaded.
                int index = getFilePath();
                if (index >= 0) {
                    playPosition = index;
                    play(0);
                } else {
                    playPosition --;
                    ToastUtil.showToast(getApplicationContext(), R.string.last_video);
                }
                break;
        }
    }

    //启动activity
    private void startActivityByTag(Intent intent, int position, ArrayList<GalleryInfo> _galleryInfos) {
        // The index travels in the intent as "image_index", while the list is handed over through
        // the DataHoldHelper singleton instead of intent extras.
        if (debug) Log.i(TAG, "startActivityByTag:" + position + " " + _galleryInfos.size());
        Bundle bundle = new Bundle();
        bundle.putInt("image_index", position);
        intent.putExtras(bundle);
        DataHoldHelper.getInstance().setData(_galleryInfos);
        startActivity(intent);
    }

    private void getBundle() {
        // Defaults to index 0 when the extra is missing.
        playPosition = getIntent().getIntExtra("image_index", 0);
        galleryInfos = DataHoldHelper.getInstance().getData();
        viewTypeInfos = DataHoldHelper.getInstance().getDataType();
        if (debug) Log.d(TAG, "getBundle called:" + playPosition + " " + galleryInfos.toString());
        filePath = getIntent().getStringExtra("filePath");
        // A non-empty "filePath" extra wins over the list, and the info button is hidden because
        // that dialog reads the list item at playPosition; otherwise the path is resolved from the
        // list.
        if (filePath != null && filePath.length() > 0) {
            infoImg.setVisibility(View.GONE);
        } else {
            getFilePath();
        }
        // Shows a zero elapsed and total time until the first prepare.
        setTimeView(0, 0);
    }

    private int getFilePath() {
        String fileName;
        // Returns the first playable index at or after playPosition and sets filePath and the
        // title as a side effect, or returns -1 when none is found.
        for (int i = playPosition;i < galleryInfos.size();i++) {
            if (debug) Log.i(TAG, "galleryInfos:" + galleryInfos.get(i));
            // A non-SD item plays straight from its stored path.
            if (!galleryInfos.get(i).isSD()) {
                filePath = galleryInfos.get(i).getPath();
                titleTv.setText(galleryInfos.get(i).getName());
                return i;
            } else {
                String sdPath = DevMountUtil.getInstance(ScalePlayerActivity.this).getSDPath(0);
                // An SD item is listed under its .jpg name; its video is looked for under the
                // DevMountUtil SD path with ".jpg" replaced by ".mp4", e.g. "a.jpg" becomes sdPath
                // + "/a.mp4".
                fileName = galleryInfos.get(i).getName().replace(".jpg", ".mp4");
                String absoluteFile = sdPath +"/"+fileName;
                if (new File(absoluteFile).exists()) {
                    GalleryInfo galleryInfo = new GalleryInfo();
                    galleryInfo.setPath(absoluteFile);
                    galleryInfo.setName(fileName);
                    filePath = absoluteFile;
                    titleTv.setText(fileName);
                    return i;
                }
            }
        }
        return -1;
    }


    public void resumePlay() {
        // A zero max means no prepare has set it yet, and then nothing is done; otherwise the
        // existing player is expected to be non-null.
        if (videoSeekbar.getMax() != 0) {
            int i = (videoSeekbar.getProgress() * mediaPlayer.getDuration() / videoSeekbar.getMax());
            if (debug) Log.d(TAG, "resumePlay" + i);
            mediaPlayer.start();
            playHandler.removeMessages(MSG_MEDIA_PLAYER_ONCOMPLETION);
            // The poll is started only when it is not already queued, so two 500 ms chains do not
            // run at once.
            if (!playHandler.hasMessages(MSG_CURRENT_POSITION)) {
                playHandler.sendEmptyMessage(0);
            }
            controlImg.setImageResource(R.drawable.src_suspended);
        }
    }

    /**
     * 停止播放
     */
    protected void stop() {
        // Releases the player and nulls the field, so the next control tap goes through play
        // again.
        if (debug) Log.d(TAG, "stop");
        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (debug) Log.d(TAG, " mediaPlayer stop");
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * @param msec        毫秒数 开始播放的点
     */
    protected void play(final int msec) {
        if (debug) Log.d(TAG, "play  " + msec);
        // Clears any pending completion message before a new source loads.
        playHandler.removeMessages(MSG_MEDIA_PLAYER_ONCOMPLETION);
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // Any previous player is released and replaced on every call, so each call begins
                // from a fresh player.
                mediaPlayer.release();
                // 已释放的播放器不能再使用
                mediaPlayer = new MediaPlayer();
            }
            // reset leaves the fresh player in its idle state, where setSurface and setDataSource
            // are accepted.
            mediaPlayer.reset();
            mediaPlayer.setSurface(mSurface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置播放的视频源
            mediaPlayer.setDataSource(filePath);
            if (debug) Log.i(TAG, "开始装载");
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    Log.i(TAG, "===========video=================" + width + "   " + height + "    " + mp.getVideoWidth() + "   " + mp.getVideoHeight());
                    final int originWidth = mp.getVideoWidth();
                    final int originHeight = mp.getVideoHeight();
                    if (originWidth < originHeight) {
                        //竖屏
                        mTextureView.updateTextureViewSizeCenter(originWidth, originHeight);
                    } else {
                        // Skips resizing until the player reports positive dimensions, which also
                        // keeps the division by originWidth off zero.
                        if (mp != null && width > 0 && height > 0 && mp.getVideoHeight() > 0 && mp.getVideoWidth() > 0) {
                            int videoViewWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                            int videoViewHeight = (int) (videoViewWidth * (originHeight * 1.0f / (originWidth * 1.0f)));
                            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTextureView.getLayoutParams();
                            lp.height = videoViewHeight;
                            mTextureView.setLayoutParams(lp);
                        }
                    }
                }
            });
            // 准备播放
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // 装载完成
                public void onPrepared(MediaPlayer mp) {
                    if (debug) Log.i(TAG, "装载完成");
                    mediaPlayer.start();
                    // 按照初始位置播放
                    int curTime = msec;
                    // A start point within 500 ms of the end restarts from 0: with a 10 000 ms
                    // video, 9 600 + 500 = 10 100, so playback begins at 0.
                    if (msec + 500 >= mediaPlayer.getDuration()) {
                        curTime = 0;
                    }
                    mediaPlayer.seekTo(curTime);
                    // 设置进度条的最大进度为视频流的最大播放时长
                    videoSeekbar.setMax(mediaPlayer.getDuration() / 1000);
                    duration = mediaPlayer.getDuration();
                    if (debug) Log.i(TAG, "setMax" + mediaPlayer.getDuration());
                    // 开始线程，更新进度条的刻度
                    setTimeView(curTime, mediaPlayer.getDuration());
                    // The saved position has now been used, so it is cleared; a later surface loss
                    // sets it again.
                    currentPosition = 0;
                    playHandler.sendEmptyMessage(0);
                    controlImg.setImageResource(R.drawable.src_suspended);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (debug) Log.i(TAG, "setOnCompletionListener:" + mp.getCurrentPosition() + " / " + mp.getDuration());
                    controlImg.setImageResource(R.drawable.src_play);
                    // Clearing the position makes the next control tap replay from the start.
                    currentPosition = 0;
                    playHandler.removeMessages(MSG_CURRENT_POSITION);
                    setTimeView(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                    videoSeekbar.setProgress(getCurrentTime(mediaPlayer.getDuration()));
                    // Releases the finished player, so mediaPlayer is null after completion.
                    stop();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (debug) Log.i(TAG, " onError:" + what + " " + extra);
                    // Shows the end state, then releases the player and stops the poll.
                    setTimeView(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                    videoSeekbar.setProgress(getCurrentTime(mediaPlayer.getDuration()));
                    stop();
                    playHandler.removeMessages(MSG_CURRENT_POSITION);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (debug) Log.i(TAG, " onError:" + e.toString());
        }
    }

    /**
     * 设置视频播放时间
     *
     * @param currentTime
     * @param totalTime
     */
    private void setTimeView(int currentTime, int totalTime) {
        // Both arguments are milliseconds, cut to whole seconds before TimeUtil.secToTime formats
        // them into the time_indicator string.
        String text = getString(R.string.time_indicator, TimeUtil.secToTime(getCurrentTime(currentTime)), TimeUtil.secToTime(getCurrentTime(totalTime)));
        timeTv.setText(text);
    }


    /**
     * 拖动条
     */
    private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mediaPlayer != null && seekBar.getMax() != 0) {
                //当前停在停在播放位置
                int nowTime = seekBar.getProgress() * mediaPlayer.getDuration() / seekBar.getMax();
                if (debug) Log.i(TAG, "value:" + nowTime);
                mediaPlayer.seekTo(nowTime);
                mediaPlayer.start();
                playHandler.removeMessages(MSG_MEDIA_PLAYER_ONCOMPLETION);
                if (!playHandler.hasMessages(MSG_CURRENT_POSITION)) {
                    playHandler.sendEmptyMessage(0);
                }
                controlImg.setImageResource(R.drawable.src_suspended);
            } else if (currentPosition > 0 && duration > 0) {
                int nowPosition = seekBar.getProgress() * duration / seekBar.getMax();
                play(nowPosition);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    private int getCurrentTime(int msec) {
        // Truncates milliseconds to whole seconds, e.g. 1 999 gives 1.
        return (int) (msec / 1000.0f);
    }

    private void startTcpThread(final Config cmd, final int type, final ArrayList<GalleryInfo> fileLists) {
        // Building the JSON and sending it run on a pooled worker thread from ThreadManagerHelper,
        // not on the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createJsonFile(cmd, type, fileLists);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().submit(thread);

    }

    private void deleteFileByPath(String absolutePath) {
        // A null path or a missing file is ignored, and the result of delete is not checked.
        if (absolutePath == null) return;
        File file = new File(absolutePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取播放时长
     *
     * @param url
     * @return
     */
    private int getPlayTime(String url) {
        // Reads the duration metadata in milliseconds and returns whole seconds; if any step
        // throws, for example when the metadata is absent and parseInt fails, the result stays -1.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int duration = -1;
        try {
            if (url != null) {
                retriever.setDataSource(url);
            }
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));// 播放时长单位为毫秒
            duration = duration / 1000;
        } catch (Exception ex) {
        } finally {
            // The retriever is released on every path; release is declared to throw IOException,
            // hence the inner catch.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    private void copy() {
    }
}
