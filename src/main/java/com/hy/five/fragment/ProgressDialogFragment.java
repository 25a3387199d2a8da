/*
 * Shows a full-screen dialog with a circular progress indicator that moves forward on a timer
 * while the dialog is resumed. The portrait flag picks one of two layouts and survives recreation
 * through the saved state. A main-thread handler posts itself every 200 ms to add 10 to the
 * progress. onPause stops the handler and onResume starts it again. Callers can later change the
 * message text, or switch to a plain content view that stops the ticking.
 */
package com.hy.five.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;
import com.hy.five.view.CircularProgressView;
import com.hy.five.widget.BaseDialogFragment;

public class ProgressDialogFragment extends BaseDialogFragment {
    private static final boolean debug = false;
    private boolean isPortrait;
    CircularProgressView progressView;
    TextView contentTv;
    ConstraintLayout constraintLayout;
    TextView bottomTv;
    /**
     * Each SET_PROGRESS message adds 10 unless the progress is already at its maximum, then
     * schedules the next one 200 ms later, so the loop keeps going at the cap until its messages
     * are removed; with a maximum of 100 and a first tick 100 ms after resume, the bar fills after
     * ten ticks, about 1.9 s.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_PROGRESS:
                    if (progressView.getProgress() < progressView.getMaxProgress()) {
                        progressView.setProgress(progressView.getProgress() + 10);
                    }
                    sendEmptyMessageDelayed(SET_PROGRESS, 200);
                    break;
            }
        }
    };
    private static final int SET_PROGRESS = 0x0;

    /**
     * The framework recreates fragments through this public no-argument constructor, which resets
     * the flag to false; onCreate restores the real value.
     */
    public ProgressDialogFragment() {
        this(false);
    }

    public ProgressDialogFragment(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public static ProgressDialogFragment newInstance() {
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment(false);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value is the fallback, so a state bundle without the key keeps
            // whatever the constructor set.
            isPortrait = savedInstanceState.getBoolean("is_portrait", isPortrait);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_portrait", isPortrait);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must supply the four ids bound below, because every later method uses those
        // fields without null checks.
        View normalOrPortDialogView = isPortrait ? inflater.inflate(R.layout.dialog_calibrate_progress_port, container, false) : inflater.inflate(R.layout.dialog_calibrate_progress, container, false);
        __bindViews(normalOrPortDialogView);
        setFullScreen();
        bottomTv.setText(mTitle);
        // Each new view starts from zero, and the handler counts up from there after onResume.
        progressView.setProgress(0);
        return normalOrPortDialogView;
    }

    private void __bindViews(View dialogView) {
        progressView = (CircularProgressView) dialogView.findViewById(R.id.progress_view);
        contentTv = (TextView) dialogView.findViewById(R.id.content_tv);
        constraintLayout = (ConstraintLayout) dialogView.findViewById(R.id.constraint_layout);
        bottomTv = (TextView) dialogView.findViewById(R.id.bottom_tv);
    }

    @Override
    public void onResume() {
        super.onResume();
        progressView.startAnimation();
        // Pairs with onPause: removing all messages there and posting one here means a pause and
        // resume never leaves two ticking loops.
        handler.sendEmptyMessageDelayed(SET_PROGRESS, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        progressView.stopAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Whichever label is currently visible gets the text, so after showSubmitView hides the bottom
     * label, the text goes to the content label; must be called only after onCreateView has bound
     * the views.
     */
    public void setContentView(int stringRes) {
        if (bottomTv.getVisibility() == View.VISIBLE) {
            bottomTv.setText(stringRes);
        } else {
            contentTv.setText(stringRes);
        }
    }

    public void setContentView(String str) {
        if (bottomTv.getVisibility() == View.VISIBLE) {
            bottomTv.setText(str);
        } else {
            contentTv.setText(str);
        }
    }

    public void showSubmitView() {
        // Stops the progress loop first so no later tick changes the hidden indicator.
        handler.removeCallbacksAndMessages(null);
        progressView.setVisibility(View.INVISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
        contentTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
