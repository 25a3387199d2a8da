/*
 * Plays a connection guide video and then leads on to the main map screen. initVideoView loads
 * connect_guide.mp4 from the app's internal files directory and starts it once it is prepared. The
 * fly button opens the portrait or landscape main activity and closes this one.
 */
package com.hy.five.ui.connect_guide;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.hy.five.R;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.ui.main.view.MainPortActivity;
import com.hy.five.util.OnClickUtil;

import java.io.File;

/**
 * 连接引导/指引的地方
 */
public class ConnectGuideActivity extends BaseActivity {

    VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __bindViews();
        __bindClicks();
        initView();
    }

    private void __bindClicks() {
        findViewById(R.id.back_img).setOnClickListener(v -> onClick(v));
        findViewById(R.id.fly_btn).setOnClickListener(v -> onClick(v));
    }

    private void __bindViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
    }

    private void initView() {
        initVideoView();
    }

    private void initVideoView() {
        // The file is read from getFilesDir(), so it has to exist there for playback to work.
        String path = getFilesDir().getAbsolutePath() + File.separator + "connect_guide.mp4";
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // resume() reopens the same video, and the prepared listener then starts it again,
                // so the guide replays after it ends.
                videoView.resume();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false marks the error as unhandled, which leaves the view's own
                // default error handling to run.
                return false;
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.fly_btn://进入地图使用功能
                // Skipped when OnClickUtil.isFastClick() is true, so a double tap cannot open two
                // main screens.
                if (!OnClickUtil.isFastClick()) {
                    startActivity(new Intent(ConnectGuideActivity.this, isPortrait ? MainPortActivity.class : MainActivity.class));
                    // finish() removes this screen from the back stack, so pressing back on the
                    // main screen does not return to the guide.
                    finish();
                }
                break;
        }
        playClickSound();
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_connect_tips;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_connect_tips;
    }
}
