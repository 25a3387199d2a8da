/*
 * Plays one gallery video in a StandardGSYVideoPlayer, with back, info, share and delete buttons.
 * onCreate binds views and clicks, then reads the playlist from DataHoldHelper and either a
 * "filePath" extra or an "image_index" position, and then sets up and starts playback. onResume
 * and onPause pair the wake lock, fly control and player resume and pause. Deleting asks for
 * confirmation. In file-path mode it removes the file itself. Otherwise it removes the media
 * through MediaFileUtil, and for paths containing "/SD/" it also removes the local thumbnail and
 * sends a DEL_FILE command over TCP.
 */
package com.hy.five.ui.folder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hy.five.R;
import com.hy.five.constant.Config;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.fragment.FileInfoDialogHelper;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.DataHoldHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.model.GalleryInfo;
import com.hy.five.model.ViewTypeInfo;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.IntentUtils;
import com.hy.five.util.JsonUtil;
import com.hy.five.util.MediaFileUtil;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PlayerActivity extends BaseActivity {

    private final String TAG = "NewPlayerActivity";
    /**
     * Gates every Log call in this class.
     */
    private static boolean debug = true;

    protected static final int MSG_CURRENT_POSITION = 0;
    protected static final int MSG_MEDIA_PLAYER_ONCOMPLETION = 1;

    private static final float FLING_MIN_VELOCITY = 0;  // 滑动最小速度
    private static final float FLING_MIN_DISTANCE = 50;// 滑动最小距离

    private MediaPlayer mediaPlayer;
    private Surface mSurface;
    private FlyControlManager flyControlManager;

    private TcpObservable tcpObservable;
    private Uri fileUri;
    private ArrayList<GalleryInfo> galleryInfos;
    private ArrayList<ViewTypeInfo> viewTypeInfos;

    private int currentPosition = 0;
    private int duration = -1;
    /**
     * Index into galleryInfos from "image_index", defaulting to 0; delete and info read the entry
     * at this index.
     */
    private int playPosition = 0;
    /**
     * A non-empty value switches the screen to single-file mode, where the info button is hidden
     * and deletion works on this path directly.
     */
    private String filePath;
    private PowerManager.WakeLock mWakeLock;

    StandardGSYVideoPlayer videoPlayer;

    TextView titleTv;
    ImageView backImg;
    ImageView infoImg;
    ImageView deleteImg;
    ImageView shareImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before getBundle, which writes to infoImg and titleTv.
        __bindViews();
        __bindClicks();

        mWakeLock = ((PowerManager) this.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);

        tcpObservable = TcpObservable.getInstance(this);
        // Must run before initView, which plays the uri that getBundle resolves.
        getBundle();
        if (debug)
            Log.d(TAG, "filePath:" + filePath);
        flyControlManager = FlyControlManager.getInstance();
        initView();

        PlayerFactory.setPlayManager(SystemPlayerManager.class);
    }

    private void __bindClicks() {
        // All four buttons share onViewClicked, which switches on the view id.
        findViewById(R.id.back_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.delete_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.share_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.info_img).setOnClickListener(view -> onViewClicked(view));
    }

    private void __bindViews() {
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.video_view);
        titleTv = (TextView) findViewById(R.id.title_tv);
        backImg = (ImageView) findViewById(R.id.back_img);
        infoImg = (ImageView) findViewById(R.id.info_img);
        deleteImg = (ImageView) findViewById(R.id.delete_img);
        shareImg = (ImageView) findViewById(R.id.share_img);
    }

    private void getBundle() {
        playPosition = getIntent().getIntExtra("image_index", 0);

        // DataHoldHelper must hold a non-null list, because the debug log below calls toString on
        // it.
        galleryInfos = DataHoldHelper.getInstance().getData();
        viewTypeInfos = DataHoldHelper.getInstance().getDataType();

        filePath = getIntent().getStringExtra("filePath");
        if (debug)
            Log.d(TAG, "getBundle filePath:" + filePath);

        if (debug)
            Log.d(TAG, "getBundle called:" + playPosition + " " + galleryInfos.toString());
        // A non-empty "filePath" hides the info button and supplies the uri. Otherwise the
        // entry at playPosition supplies the uri and title, and playPosition must be within
        // galleryInfos.
        if (filePath != null && filePath.length() > 0) {
            infoImg.setVisibility(View.GONE);
            fileUri = Uri.fromFile(new File(filePath));
        } else {
            fileUri = galleryInfos.get(playPosition).getUri();
            titleTv.setText(galleryInfos.get(playPosition).getName());
        }

    }

    private void initView() {
        // The player's own title, back and fullscreen controls are hidden.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);

        // setUp runs only when getBundle resolved a uri.
        if (fileUri != null)
            videoPlayer.setUp(fileUri.toString(), true, "");

        videoPlayer.startPlayLogic();

        // Custom drawables for the bottom progress bar and seek bar, applied after playback has
        // started.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.progressbar_style);
        videoPlayer.setBottomProgressBarDrawable(drawable);
        videoPlayer.setBottomShowProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.seek_bar_main_process),
                ContextCompat.getDrawable(this, R.drawable.seek_bar_main_thumb));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with release in onPause, so the lock is held only while the player is in front.
        mWakeLock.acquire();
        flyControlManager.resume(null);
        videoPlayer.onVideoResume();

        if (debug)
            Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
        flyControlManager.pause();
        videoPlayer.onVideoPause();
        if (debug)
            Log.d(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (debug)
            Log.d(TAG, "onDestroy");
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_player;
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_player;
    }

    public void onViewClicked(View view) {
        // The click sound plays for every button before the action runs.
        playClickSound();

        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();

                break;
            case R.id.delete_img:

                // Only submit_tv deletes; either button dismisses the dialog and plays the click
                // sound.
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    // Copied from the field at click time, so the entry deleted is
                                    // the one currently shown.
                                    int playPosition = PlayerActivity.this.playPosition;
                                    if (debug)
                                        Log.d(TAG, " delete_img  playPosition :" + playPosition + "; galleryInfos.size():" + galleryInfos.size());

                                    // For example, in playlist mode an entry at ".../SD/a.mp4"
                                    // named "a.mp4" loses its media entry and the file at
                                    // getThumbPath(0) + "/a.mp4", and a DEL_FILE request listing
                                    // just that entry is sent.
                                    if (filePath != null && filePath.length() > 0) {
                                        deleteFileByPath(filePath);
                                    } else {
                                        Uri uri = galleryInfos.get(playPosition).getUri();
                                        MediaFileUtil.deleteMediaFromVcopter(PlayerActivity.this, uri);

                                    if(galleryInfos.get(playPosition).getPath()!=null &&
                                            galleryInfos.get(playPosition).getPath().contains("/SD/")){
                                        DevMountUtil.getInstance(null);
                                        String str = DevMountUtil.getThumbPath(0) + "/" + galleryInfos.get(playPosition).getName();
                                        deleteFileByPath(str);
                                        ArrayList<GalleryInfo> files = new ArrayList<>();
                                        files.add(galleryInfos.get(playPosition));
                                        startTcpThread(Config.DEL_FILE, 2, files);
                                    }
                                    }

                                    // After any confirmed delete, the player closes through the
                                    // normal back path.
                                    onBackPressed();
                                }

                                dialog.dismiss();
                                playClickSound();
                            }
                        })
                        .setTextForID(getString(R.string.delete_file), R.id.content_tv)
                        .show();
                break;
            case R.id.info_img:
                int playPosition = this.playPosition;
                // Only reachable in playlist mode, since getBundle hides this button when filePath
                // is set.
                GalleryInfo galleryInfo = this.galleryInfos.get(playPosition);
                FileInfoDialogHelper helper = new FileInfoDialogHelper(this, isPortrait, galleryInfo);
                helper.show();
                break;
            case R.id.share_img:
                IntentUtils.shareUri(this, fileUri,"video/*","");
                break;
        }
    }

    private void startActivityByTag(Intent intent, int index, ArrayList<GalleryInfo> files) {
        if (debug)
            Log.i(TAG, "startActivityByTag:" + index + " " + files.size());

        Bundle bundle = new Bundle();
        bundle.putInt("image_index", index);
        intent.putExtras(bundle);
        DataHoldHelper.getInstance().setData(files);
        startActivity(intent);
    }

    /**
     * The JSON is built and sent on a pooled worker, keeping the TCP send off the UI thread.
     */
    private void startTcpThread(Config cmd, int number, ArrayList<GalleryInfo> files) {
        Runnable tcpRunnable = new Runnable() {
            public void run() {
                String msg = JsonUtil.createJsonFile(cmd, number, files);
                tcpObservable.send(msg);
            }
        };

        Thread thread = new Thread(tcpRunnable);
        ThreadManagerHelper.getInstance().submit(thread);

    }

    /**
     * A null path or a missing file does nothing.
     */
    private void deleteFileByPath(String path) {

        if (path == null) {
            return;
        }

        File file = new File(path);

        if (file.exists()) {
            file.delete();
        }
    }

    private int getPlayTime(final String mUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (mUri != null) {
                // 根据文件路徑獲取
                retriever.setDataSource(mUri);
            }

            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Integer.parseInt(time) / 1000;

        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void copy() {
    }

}
