/*
 * Full-screen progress dialog that animates a circular indicator and then switches to a result
 * view with a submit button. A Handler tick started in onResume raises the progress by 10 every
 * 200 ms until onPause or showSubmitView clears its queue. Callers change the message text through
 * the two setContentView overloads and call showSubmitView when done. Pressing submit dismisses
 * the dialog and then notifies the OnSubmitClicked listener, if one is set.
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

public class DetectionFragment extends BaseDialogFragment {

    private final static boolean debug = false;

    private final static int SET_PROGRESS = 0;


    CircularProgressView progressView;
    TextView contentTv;
    TextView submitTv;
    ConstraintLayout constraintLayout;
    TextView bottomTv;


    public DetectionFragment() {
        // Required empty public constructor
    }

    public static DetectionFragment newInstance() {

        DetectionFragment fragment = new DetectionFragment();

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_detection_progress, container, false);
        __bindViews(view);
        __bindClicks(view);
        setFullScreen();
        // mTitle is inherited from the base class; the value it holds when the view is created is
        // the one shown.
        bottomTv.setText(mTitle);
        progressView.setProgress(0f);
        return view;
    }

    private void __bindClicks(View rootView) {
        rootView.findViewById(R.id.submit_tv).setOnClickListener(v -> onViewClicked());
    }

    private void __bindViews(View rootView) {
        progressView = (CircularProgressView) rootView.findViewById(R.id.progress_view);
        contentTv = (TextView) rootView.findViewById(R.id.content_tv);
        submitTv = (TextView) rootView.findViewById(R.id.submit_tv);
        constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.constraint_layout);
        bottomTv = (TextView) rootView.findViewById(R.id.bottom_tv);
    }

    @Override
    public void onResume() {
        super.onResume();
        progressView.startAnimation();
        // The first tick comes after 100 ms; each tick then reschedules itself.
        handler.sendEmptyMessageDelayed(SET_PROGRESS, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        progressView.stopAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Writes to bottomTv while it is visible and to contentTv otherwise. After showSubmitView
     * hides bottomTv, the text therefore goes to the result line.
     */
    public void setContentView(int id) {
        if (bottomTv.getVisibility() == View.VISIBLE) {
            bottomTv.setText(id);
        } else {
            contentTv.setText(id);
        }
    }

    /**
     * Writes contentTv whatever its visibility.
     */
    public void setContentView(String text) {
        if (contentTv.getVisibility() == View.VISIBLE) {
            contentTv.setText(text);
        } else {
            contentTv.setText(text);
        }
    }

    /**
     * Clears pending ticks first so the progress stops advancing. It then replaces the indicator
     * and bottom caption with the result text and submit button. INVISIBLE keeps the hidden views'
     * space in the layout.
     */
    public void showSubmitView() {
        handler.removeCallbacksAndMessages(null);
        progressView.setVisibility(View.INVISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
        contentTv.setVisibility(View.VISIBLE);
        submitTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_PROGRESS:
                    // Stops adding once progress reaches the maximum, but the tick keeps
                    // rescheduling until the queue is cleared.
                    if (progressView.getProgress() < progressView.getMaxProgress()) {
                        progressView.setProgress(progressView.getProgress() + 10f);
                    }
                    this.sendEmptyMessageDelayed(SET_PROGRESS, 200);
                    break;
            }
        }
    };


    public interface OnSubmitClicked {
        void onViewClicked();
    }

    private OnSubmitClicked onSubmitClicked;

    public void setOnSubmitClicked(OnSubmitClicked onSubmitClicked) {
        this.onSubmitClicked = onSubmitClicked;
    }

    /**
     * Dismisses before calling back, so the listener runs after the dialog has been asked to
     * close.
     */
    public void onViewClicked() {
        dismiss();
        if (onSubmitClicked != null)
            onSubmitClicked.onViewClicked();

    }
}
