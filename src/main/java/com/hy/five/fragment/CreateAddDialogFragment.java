/*
 * Shows a full-screen progress dialog whose circular indicator steps forward on a timer while the
 * caller reports a count that is shown as a percentage label. Both kinds of update go through one
 * Handler. SET_PROGRESS reschedules itself every 200 ms from onResume until onPause or
 * showSubmitView clears the queue. setContent posts SET_PROGRESS_NUM, so it can be called from any
 * thread. setDuration must be called before the first setContent, because the label divides by
 * that value.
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

public class CreateAddDialogFragment extends BaseDialogFragment {

    private final static boolean debug = false;

    private final static int SET_PROGRESS = 0;
    private final static int SET_PROGRESS_NUM = 1;


    CircularProgressView progressView;
    TextView contentTv;
    ConstraintLayout constraintLayout;
    TextView bottomTv;


    /**
     * Total against which setContent counts are scaled. It stays 0 until setDuration is called.
     */
    private int duration;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public CreateAddDialogFragment() {

    }

    public static CreateAddDialogFragment newInstance() {
        CreateAddDialogFragment fragment = new CreateAddDialogFragment();
        return fragment;
    }

    /**
     * Posts the raw count instead of touching the view, so the percentage is computed and shown on
     * the handler's thread.
     */
    public void setContent(int this_time) {
        handler.sendMessage(handler.obtainMessage(SET_PROGRESS_NUM, this_time));

    }


    /**
     * Fills the create_add_num format string with the number. It needs the view to exist, because
     * contentTv is null before onCreateView.
     */
    public void setContentTv(int this_time) {
        String s = String.format(contentTv.getResources().getString(R.string.create_add_num), this_time);
        contentTv.setText(s);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_create_add_progress, container, false);
        __bindViews(view);
        setFullScreen();
        bottomTv.setText(mTitle);
        progressView.setProgress(0f);
        // Starts the label at 0 so it is not blank before the first count arrives.
        setContentTv(0);
        return view;
    }

    private void __bindViews(View rootView) {
        progressView = (CircularProgressView) rootView.findViewById(R.id.progress_view);
        contentTv = (TextView) rootView.findViewById(R.id.content_tv);
        constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.constraint_layout);
        bottomTv = (TextView) rootView.findViewById(R.id.bottom_tv);
    }


    @Override
    public void onResume() {
        super.onResume();
        progressView.startAnimation();
        // The first tick comes after 100 ms; each later tick schedules the next one itself.
        handler.sendEmptyMessageDelayed(SET_PROGRESS, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        progressView.stopAnimation();
        // Clearing every message stops the self-rescheduling tick, which would otherwise keep
        // running while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }

    public void setContentView(int id) {
        if (bottomTv.getVisibility() == View.VISIBLE) {
            bottomTv.setText(id);
        } else {
            contentTv.setText(id);
        }
    }

    public void showSubmitView() {
        handler.removeCallbacksAndMessages(null);
        progressView.setVisibility(View.INVISIBLE);
        bottomTv.setVisibility(View.INVISIBLE);
        contentTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_PROGRESS:
                    // Adds 10 per tick only while progress is below the view's maximum. The tick
                    // still reschedules after that, until the queue is cleared.
                    if (progressView.getProgress() < progressView.getMaxProgress()) {
                        progressView.setProgress(progressView.getProgress() + 10f);
                    }
                    this.sendEmptyMessageDelayed(SET_PROGRESS, 200);
                    break;
                case SET_PROGRESS_NUM:
                    // Scales the count to a percent and adds 1 before truncating to int. For
                    // example, a count of 5 with a duration of 10 gives 100*5/10+1 = 51.
                    int now = (int) (100.0f * (int) msg.obj / duration + 1f);
                    setContentTv(now);
                    break;
            }
        }
    };
}
