/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, which is not served: a FrameLayout that
 * hands playback to the platform's VideoView (MediaPlayer), with a title, back and full-screen
 * button on top and a progress bar at the bottom that follows playback and seeks when dragged.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final long PROGRESS_TICK_MS = 300;
    private final VideoView videoView;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    /** Thin bar shown while playing. */
    private final ProgressBar bottomProgressBar;
    /** Seek bar the user drags. */
    private final SeekBar seekBar;
    private String url;
    private int resumePosition;
    private boolean playing;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            if (duration > 0) {
                int p = (int) (1000L * videoView.getCurrentPosition() / duration);
                bottomProgressBar.setProgress(p);
                seekBar.setProgress(p);
            }
            if (playing) {
                postDelayed(this, PROGRESS_TICK_MS);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout top = new LinearLayout(context);
        backButton = new ImageView(context);
        titleTextView = new TextView(context);
        fullscreenButton = new ImageView(context);
        top.addView(backButton);
        top.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        top.addView(fullscreenButton);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Both bars sit at the bottom and stay shown together, with the thin bar drawn over the
        // seek bar; GSYVideoPlayer shows its thin bar only while its controls are hidden.
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(1000);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && videoView.getDuration() > 0) {
                    videoView.seekTo((int) ((long) videoView.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // On completion this only fills the thin bar, where GSYVideoPlayer also switches its
        // controls to the completed state.
        videoView.setOnCompletionListener(mp -> {
            playing = false;
            bottomProgressBar.setProgress(bottomProgressBar.getMax());
        });
        // A tap pauses or resumes.
        videoView.setOnClickListener(v -> {
            // GSYVideoPlayer's tap on the video shows or hides its controls instead; here no
            // control ever hides.
            if (videoView.isPlaying()) {
                onVideoPause();
            } else {
                onVideoResume();
            }
        });
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Sets the video to play; cacheWithPlay has no meaning for local playback.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        playing = true;
        post(progressTask);
    }

    public void setBottomProgressBarDrawable(Drawable drawable) {
        bottomProgressBar.setProgressDrawable(drawable);
    }

    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
        seekBar.setProgressDrawable(drawable);
        seekBar.setThumb(thumb);
    }

    public void onVideoPause() {
        if (videoView.isPlaying()) {
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        playing = false;
        removeCallbacks(progressTask);
    }

    public void onVideoResume() {
        if (url == null || playing) {
            return;
        }
        videoView.seekTo(resumePosition);
        videoView.start();
        playing = true;
        post(progressTask);
    }
}
