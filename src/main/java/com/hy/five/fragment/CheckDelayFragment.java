/*
 * Shows a full-screen confirmation dialog whose submit button stays disabled during a short
 * countdown. initView sets the title and content if they were given, then a Timer ticks once per
 * second on its own thread. Each tick posts its label update to a Handler created in onCreateView,
 * so the widget changes run on that thread. When the count drops below zero the button shows the
 * submit text and is enabled. Tapping it calls the optional OnSubmitClicked callback and closes
 * the dialog. Title and content must be set before the view is created for initView to show them.
 */
package com.hy.five.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.widget.BaseDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

public class CheckDelayFragment extends BaseDialogFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delay_check, container, false);
        __bindViews(view);
        __bindClicks(view);
        setFullScreen();
        initView();
        return view;
    }

    private void __bindClicks(View view) {
        view.findViewById(R.id.submit_tv).setOnClickListener(v -> onViewClicked(v));
        // The outer layout shares the click handler, but only submit_tv has a case, so outside
        // taps play the sound and do nothing else.
        view.findViewById(R.id.constraint_layout).setOnClickListener(v -> onViewClicked(v));
    }

    private void __bindViews(View view) {
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        submitTv = (TextView) view.findViewById(R.id.submit_tv);
        constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraint_layout);
    }

    TextView titleTv;
    TextView contentTv;
    TextView submitTv;
    private String title;
    private String content;
    ConstraintLayout constraintLayout;

    private void initView() {
        handler = new Handler();
        if (title != null) {
            titleTv.setText(title);
        }
        if (content != null) {
            contentTv.setText(content);
        }
        // The button starts disabled, and only the countdown's final tick enables it.
        submitTv.setEnabled(false);
        submitTv.setText(delayTime + "s");
        // Counts down once per second; the submit button is enabled once the count runs out.
        delayTimerTask = new TimerTask() {
            @Override
            public void run() {
                delayTime--;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        submitTv.setText(delayTime + "s");
                        // Starting from 3, the labels read 3s, then 2s, 1s and 0s. On the fourth
                        // tick, about four seconds in, delayTime reaches -1 and the submit text
                        // replaces "-1s".
                        if (delayTime < 0) {
                            submitTv.setText(R.string.submit);
                            submitTv.setBackgroundResource(R.drawable.src_submit);
                            submitTv.setEnabled(true);
                            delayTimerTask.cancel();
                            delayTimerTask = null;
                        }
                    }
                });
            }
        };
        // The first tick comes after one second, then one follows every second until the posted
        // runnable cancels the task.
        new Timer().schedule(delayTimerTask, 1000, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener baseDialogListener) {
        super.onReceiveDialogListener(baseDialogListener);
    }

    public interface OnSubmitClicked {
        void onViewClicked();
    }

    private int delayTime = 3;
    private TimerTask delayTimerTask;
    private Handler handler;

    public void onViewClicked(View view) {
        soundPoolHelper.play(SoundPoolHelper.buttomId);
        switch (view.getId()) {
            case R.id.submit_tv:
                // The callback is optional and runs before the dialog is dismissed.
                if (onSubmitClicked != null) {
                    onSubmitClicked.onViewClicked();
                }
                dismiss();
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private OnSubmitClicked onSubmitClicked;

    public OnSubmitClicked getOnSubmitClicked() {
        return onSubmitClicked;
    }

    public void setOnSubmitClicked(OnSubmitClicked onSubmitClicked) {
        this.onSubmitClicked = onSubmitClicked;
    }

}
