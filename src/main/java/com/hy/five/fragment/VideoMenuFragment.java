/*
 * Shows the camera's video settings menu and keeps its selected states in step with the
 * presenter's recording parameter, the night-mode flag, and the auto-night and record-audio flags
 * held by SettingHelper. onCreateView binds the views and click handlers, then initView turns
 * those values into selected states. setNightMode and setRecordParam rerun initView when new
 * values are pushed in. onClick plays a button sound and refuses resolution and night changes
 * while recording. Otherwise it either sends the chosen resolution through the presenter or writes
 * a flag to SettingHelper.
 */
package com.hy.five.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.hy.five.R;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.ToastUtil;

public class VideoMenuFragment extends Fragment {
    TextView video1;
    TextView video2;
    TextView video3;
    TextView video4;
    TextView video5;
    TextView nightOpenTv;
    TextView nightCloseTv;
    TextView autoNightOpenTv;
    TextView autoNightCloseTv;
    TextView recordVoiceOpenTv;
    TextView recordVoiceCloseTv;
    ConstraintLayout mainLayout;

    /**
     * Holds the row from 1 to 4 that was last chosen or parsed; a night-off click resends whatever
     * row it holds.
     */
    private int index = 1;          // 对应 4K @ 25fps
    private boolean isNightMode = false;
    private SoundPoolHelper soundPoolHelper;
    private SettingHelper settingHelper;
    private MainPresenter mainPresenter;
    /**
     * Used until a presenter or setRecordParam supplies a value; initView parses it by splitting
     * on "@".
     */
    private String recordParam = "2.7K@50fps";

    TcpObservable tcpObservable;

    /**
     * Copies the presenter's current record parameter and night flag so the first initView
     * reflects them; later changes arrive through the setters.
     */
    public VideoMenuFragment(MainPresenter mainPresenter) {
        this.mainPresenter = mainPresenter;

        this.recordParam = mainPresenter.recordParam;
        this.isNightMode = mainPresenter.isNightMode;
    }

    /**
     * Leaves mainPresenter null, but the video and night clicks read it, so those clicks require
     * the other constructor.
     */
    public VideoMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_menu, container, false);
        __bindViews(view);
        __bindClicks(view);
        // The button sound is loaded here so the first onClick can play it.
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        soundPoolHelper.load();
        settingHelper = SettingHelper.getInstance(getContext());

        // initView must run after __bindViews and after settingHelper is assigned, because it
        // writes to the bound views and reads SettingHelper.
        initView();
        tcpObservable = TcpObservable.getInstance(getContext());
        return view;
    }

    /**
     * Every listener forwards to onClick, which switches on the view id.
     */
    private void __bindClicks(View view) {
        view.findViewById(R.id.video_1).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.video_2).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.video_3).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.video_4).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.night_open_tv).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.night_close_tv).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.auto_night_open_tv).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.auto_night_close_tv).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.record_voice_open_tv).setOnClickListener(view1 -> onClick(view1));
        view.findViewById(R.id.record_voice_close_tv).setOnClickListener(view1 -> onClick(view1));
    }

    private void __bindViews(View view) {
        video1 = (TextView) view.findViewById(R.id.video_1);
        video2 = (TextView) view.findViewById(R.id.video_2);
        video3 = (TextView) view.findViewById(R.id.video_3);
        video4 = (TextView) view.findViewById(R.id.video_4);
        video5 = (TextView) view.findViewById(R.id.video_5);
        nightOpenTv = (TextView) view.findViewById(R.id.night_open_tv);
        nightCloseTv = (TextView) view.findViewById(R.id.night_close_tv);
        autoNightOpenTv = (TextView) view.findViewById(R.id.auto_night_open_tv);
        autoNightCloseTv = (TextView) view.findViewById(R.id.auto_night_close_tv);
        recordVoiceOpenTv = (TextView) view.findViewById(R.id.record_voice_open_tv);
        recordVoiceCloseTv = (TextView) view.findViewById(R.id.record_voice_close_tv);
        mainLayout = (ConstraintLayout) view.findViewById(R.id.main_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * initView reselects every group, so this needs the views from onCreateView to exist already.
     */
    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        initView();
    }

    public void setRecordParam(String recordParam) {
        this.recordParam = recordParam;
        initView();
    }

    /**
     * Rebuilds selected states from the fields and SettingHelper without sending anything to the
     * camera, since selectVideoConfig receives false.
     */
    private void initView() {
        if (isNightMode) {
            nightOpenTv.setSelected(true);
            nightCloseTv.setSelected(false);
        } else {
            nightCloseTv.setSelected(true);
            nightOpenTv.setSelected(false);
        }

        // Only the matching side is set selected here and the other side keeps its current state,
        // whereas onClick sets both sides.
        if (settingHelper.isAutoNightMode()) {
            autoNightOpenTv.setSelected(true);
        } else {
            autoNightCloseTv.setSelected(true);
        }

        if (settingHelper.getRecordAudio()) {
            recordVoiceOpenTv.setSelected(true);
        } else {
            recordVoiceCloseTv.setSelected(true);
        }

        // Maps the parameter to a row: "2.7K@50fps" splits into "2.7K" and "50fps", which contains
        // "50", giving 2; "2.7K@25fps" gives 3; any "4K@..." gives 1; any other left part with one
        // "@", such as "2K_L@25fps", gives 4.
        String[] split = recordParam.split("@");
        if (split.length == 2) {
            if ("2.7K".equals(split[0])) {
                if (split[1].contains("50")) {
                    index = 2;
                } else {
                    index = 3;
                }
            } else if ("4K".equals(split[0])) {
                index = 1;
            } else {
                index = 4;
            }
        } else {
            // A string without exactly one "@" falls back to row 2.
            index = 2;
        }
        selectVideoConfig(index, false);
    }

    /**
     * Marks exactly one of video1 to video4 as selected for index 1 to 4. When shouldToCamera is
     * true it also sends the matching "resolution,fps" string to the presenter, which uses a comma
     * rather than the "@" that initView parses. Any other index changes nothing.
     */
    private void selectVideoConfig(int index, boolean shouldToCamera) {
        switch (index) {
            case 1:     // 4K@25fps
                video1.setSelected(true);
                video2.setSelected(false);
                video3.setSelected(false);
                video4.setSelected(false);
                if (shouldToCamera) {
                    mainPresenter.changeRecordParam("4K,25fps");
                }
                break;
            case 2:     // 2.7K@50fps
                video1.setSelected(false);
                video2.setSelected(true);
                video3.setSelected(false);
                video4.setSelected(false);
                if (shouldToCamera) {
                    mainPresenter.changeRecordParam("2.7K,50fps");
                }
                break;
            case 3:     // 2.7K@25fps
                video1.setSelected(false);
                video2.setSelected(false);
                video3.setSelected(true);
                video4.setSelected(false);
                if (shouldToCamera) {
                    mainPresenter.changeRecordParam("2.7K,25fps");
                }
                break;
            case 4:     // 2K_L@25fps
                video1.setSelected(false);
                video2.setSelected(false);
                video3.setSelected(false);
                video4.setSelected(true);
                if (shouldToCamera) {
                    mainPresenter.changeRecordParam("2K_L,25fps");
                }
                break;
        }
    }

    public void onClick(View view) {
        // The sound plays before any check, so a blocked click still sounds.
        soundPoolHelper.play(SoundPoolHelper.buttomId);

        switch (view.getId()) {
            // Each resolution row is refused with a toast while the presenter reports recording;
            // otherwise index is stored first so a later night-off click resends it.
            case R.id.video_1:
                if (mainPresenter.isRecording()) {
                    ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                    return;
                }
                index = 1;
                selectVideoConfig(index, true);
                break;
            case R.id.video_2:
                if (mainPresenter.isRecording()) {
                    ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                    return;
                }
                index = 2;
                selectVideoConfig(index, true);
                break;
            case R.id.video_3:
                if (mainPresenter.isRecording()) {
                    ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                    return;
                }
                index = 3;
                selectVideoConfig(index, true);
                break;
            case R.id.video_4:
                if (mainPresenter.isRecording()) {
                    ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                    return;
                }
                index = 4;
                selectVideoConfig(index, true);
                break;
            case R.id.night_open_tv: {
                if (mainPresenter.isRecording()) {
                    ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                    return;
                }
                // Night on sends a fixed camera parameter set straight over the TCP connection
                // rather than through the presenter, and leaves index and the row selection
                // unchanged.
                SendTcpUtil.setCameraParam(tcpObservable, 0, "2K", 30);
                break;
            }
            case R.id.night_close_tv: {
                if (mainPresenter.isRecording()) {
                    ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                    return;
                }
                // Night off restores the camera by resending the row currently held in index
                // through the presenter.
                selectVideoConfig(index, true);
                break;
            }
            // The auto-night and record-audio toggles are not blocked while recording; each one
            // stores its flag in SettingHelper, selects one side and clears the other.
            case R.id.auto_night_open_tv:
                settingHelper.setAutoNightMode(true);
                autoNightOpenTv.setSelected(true);
                autoNightCloseTv.setSelected(false);
                break;
            case R.id.auto_night_close_tv:
                settingHelper.setAutoNightMode(false);
                autoNightOpenTv.setSelected(false);
                autoNightCloseTv.setSelected(true);
                break;

            case R.id.record_voice_open_tv:

                settingHelper.setRecordAudio(true);
                recordVoiceOpenTv.setSelected(true);
                recordVoiceCloseTv.setSelected(false);
                break;
            case R.id.record_voice_close_tv:
                settingHelper.setRecordAudio(false);
                recordVoiceOpenTv.setSelected(false);
                recordVoiceCloseTv.setSelected(true);
                break;
        }
    }

}
