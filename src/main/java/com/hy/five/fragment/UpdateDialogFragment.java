/*
 * Runs an update dialog with three screens: a progress view, a confirm view and a download prompt.
 * Once the view is built, a delayed main-thread task starts the circular indicator. If the
 * indicator is determinate, a worker thread also posts +10 steps back to the main thread until the
 * maximum is reached. Callers switch screens with showSubmitView and showDownloadView. Tapping
 * download switches back to the progress screen and notifies the registered
 * OnDownloadClickListener. Every button tap plays a click sound.
 */
package com.hy.five.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.five.R;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.view.CircularProgressView;
import com.hy.five.widget.BaseDialogFragment;

public class UpdateDialogFragment extends BaseDialogFragment {

    CircularProgressView progressView;
    TextView contentTv;
    TextView submitTv;
    TextView cancelTv;
    TextView downloadTv;
    TextView bottomTv;
    TextView progressCenterTv;

    /**
     * Keeps the worker that moves the progress forward, so a restart can interrupt a worker that
     * is still running.
     */
    private Thread updateThread;

    public static UpdateDialogFragment newInstance() {
        UpdateDialogFragment calibrateDialogFragment = new UpdateDialogFragment();
        return calibrateDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_custom_setting, container, false);
        __bindViews(dialogView);
        __bindClicks(dialogView);

        setFullScreen();
        bottomTv.setText(mTitle);
        // Scheduled 200 ms after the view is built, so the indicator starts only after the view
        // has been returned.
        startAnimationThreadStuff(200);
        return dialogView;
    }

    private void __bindClicks(View dialogView) {
        dialogView.findViewById(R.id.submit_tv).setOnClickListener(v -> onViewClicked(v));
        dialogView.findViewById(R.id.cancel_tv).setOnClickListener(v -> onViewClicked(v));
        dialogView.findViewById(R.id.download_tv).setOnClickListener(v -> onViewClicked(v));
    }

    private void __bindViews(View dialogView) {
        progressView = (CircularProgressView) dialogView.findViewById(R.id.progress_view);
        contentTv = (TextView) dialogView.findViewById(R.id.content_tv);
        submitTv = (TextView) dialogView.findViewById(R.id.submit_tv);
        cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);
        downloadTv = (TextView) dialogView.findViewById(R.id.download_tv);
        bottomTv = (TextView) dialogView.findViewById(R.id.bottom_tv);
        progressCenterTv = (TextView) dialogView.findViewById(R.id.progress_center_tv);
    }

    public void showContentView(int stringRes) {
        contentTv.setText(stringRes);
    }

    /**
     * The resource must be a format string that accepts one integer; for example "%d files" with
     * 40 gives "40 files".
     */
    public void showBottomView(int resId, int value) {
        String text = String.format(getResources().getString(resId), value);
        bottomTv.setText(text);
    }

    /**
     * Shows the centre label if it is hidden, then writes the number as a percentage, so 45
     * becomes "45%".
     */
    public void showCenterView(int value) {
        if (progressCenterTv.getVisibility() != View.VISIBLE)
            progressCenterTv.setVisibility(View.VISIBLE);
        progressCenterTv.setText(value + "%");
    }

    public void showSubmitView() {
        progressView.setVisibility(View.INVISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
        progressCenterTv.setVisibility(View.INVISIBLE);
        contentTv.setVisibility(View.VISIBLE);
        submitTv.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves only the content text and the download and cancel buttons showing; the submit button
     * is hidden in case showSubmitView ran earlier.
     */
    public void showDownloadView() {
        progressCenterTv.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
        submitTv.setVisibility(View.INVISIBLE);
        contentTv.setVisibility(View.VISIBLE);
        downloadTv.setVisibility(View.VISIBLE);
        cancelTv.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void startAnimationThreadStuff(long delay) {
        // Interrupting sets the flag checked by the worker's loop, so the old worker stops at its
        // next check.
        if (updateThread != null && updateThread.isAlive()) {
            updateThread.interrupt();
        }

        // A Handler made with no Looper uses the calling thread's looper; this is called from
        // onCreateView, so both the delayed task and the posted steps run on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressView == null) {
                    return;
                }

                // An indeterminate indicator only animates; the progress reset and the worker
                // thread are used only for a determinate one.
                if (!progressView.isIndeterminate()) {
                    progressView.setProgress(0);
                    updateThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each pass posts one +10 step and then sleeps 250 ms; with a maximum
                            // of 100 that is about ten passes, roughly 2.5 s, unless an interrupt
                            // ends the loop first.
                            while (progressView.getProgress() < progressView.getMaxProgress() && !Thread.interrupted()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressView.setProgress(progressView.getProgress() + 10);
                                    }
                                });
                                SystemClock.sleep(250);
                            }
                        }
                    });
                    updateThread.start();
                }
                progressView.startAnimation();
            }
        }, delay);
    }

    OnDownloadClickListener onViewClickListener;

    public void setOnViewClickListener(OnDownloadClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit_tv:
                dismiss();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
            // Switches back to the progress screen before notifying the listener, so the listener
            // can update the progress views that are now visible.
            case R.id.download_tv:
                progressCenterTv.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                bottomTv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.INVISIBLE);
                submitTv.setVisibility(View.INVISIBLE);
                downloadTv.setVisibility(View.INVISIBLE);
                cancelTv.setVisibility(View.INVISIBLE);
                if (onViewClickListener != null)
                    onViewClickListener.onDownloadClick();
                break;
        }
        // Plays after every button click, including the submit and cancel clicks that have just
        // dismissed the dialog.
        soundPoolHelper.play(SoundPoolHelper.buttomId);
    }

    public interface OnDownloadClickListener {
        public void onDownloadClick();
    }
}
