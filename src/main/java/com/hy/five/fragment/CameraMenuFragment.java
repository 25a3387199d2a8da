/*
 * Shows the camera settings menu as a full-screen dialog and keeps its widgets in step with stored
 * settings and the presenter. The constructor copies the presenter's current recording parameter
 * and night-mode flag. onCreateView binds views and clicks, then initView sets every switch and
 * choice from settingHelper. Each click in onClick writes the new value to settingHelper, updates
 * the matching widgets' selected state and, where the camera must change, calls the presenter for
 * orientation, record parameter, night mode, helper grids or card formatting. recordParam is the
 * shared display key that resetSelectRecord reads to highlight one of the five video rows.
 */
package com.hy.five.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.ToastUtil;
import com.hy.five.widget.BaseDialogFragment;

/**
 * Most click paths call mainPresenter, and only the one-argument constructor supplies it.
 */
public class CameraMenuFragment extends BaseDialogFragment {

    private boolean isNightMode = false;
    /**
     * Display label of the current recording mode. It holds one of the slash-separated labels
     * matched in resetSelectRecord, or the localized port or night-mode string. It is separate
     * from the comma-separated commands passed to changeRecordParam.
     */
    private String recordParam = "4K/30fps";
    TcpObservable tcpObservable;
    private int index = 1;

    /**
     * Takes a snapshot of the presenter's record label and night-mode flag, so recordParam does
     * not follow later changes made to the presenter's field.
     */
    public CameraMenuFragment(MainPresenter mainPresenter) {
        this.mainPresenter = mainPresenter;
        recordParam = mainPresenter.recordParam;
        isNightMode = mainPresenter.isNightMode;
    }

    /**
     * Used by the system to restore the dialog, which then has no presenter and closes itself.
     */
    public CameraMenuFragment() {
    }

    MainPresenter mainPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nearly every click path calls mainPresenter, so a dialog recreated through the
        // no-argument constructor closes at once instead.
        if (mainPresenter == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_menu, container, false);
        __bindViews(view);
        __bindClicks(view);
        setFullScreen();
        // Must run after __bindViews, because initView and resetSelectRecord write to the bound
        // widget fields.
        initView();
        tcpObservable = TcpObservable.getInstance(getContext());
        // The preview-save switch shows the stored flag. Its click handler later flips that stored
        // value, not the switch state.
        previewSaveSwitchIv.setSelected(settingHelper.getPreviewSave());
        showPreviewSaveLayout();
        return view;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the preview-save row takes no space while settingHelper
     * reports no card.
     */
    public void showPreviewSaveLayout() {
        mainPreviewSaveLayout.setVisibility(settingHelper.getCardStatus() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends every tappable id to onClick, which dispatches on the view id. center_layout has its
     * own listener, so taps on the inner panel are consumed there and do not reach main_layout,
     * which dismisses.
     */
    private void __bindClicks(View view) {
        view.findViewById(R.id.countdown_5).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.countdown_10).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.countdown_20).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.countdown_0).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.helper_grids_1).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.helper_grids_2).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.helper_close_tv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.video_1).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.video_2).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.video_3).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.video_4).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.video_5).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.night_open_tv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.take_hd_switch_iv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.auto_night_switch_iv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.auto_port_switch_iv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.record_voice_switch_iv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.reset_def_btn).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.main_layout).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.center_layout).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.tf_to_format_tv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.helper_line_0_tv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.helper_line_1_tv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.helper_line_2_tv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.video_quality_4k_3_tv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.video_quality_27k_3_tv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.video_quality_port_tv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.video_quality_27k_6_tv).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.close_camera_menu).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.preview_save_switch_iv).setOnClickListener(v -> onClick(v));
    }

    /**
     * Caches the widgets that initView, onClick and the helper methods later change. It must run
     * before initView.
     */
    private void __bindViews(View view) {
        countdown5 = (TextView) view.findViewById(R.id.countdown_5);
        countdown10 = (TextView) view.findViewById(R.id.countdown_10);
        countdown20 = (TextView) view.findViewById(R.id.countdown_20);
        countdown0 = (TextView) view.findViewById(R.id.countdown_0);
        helperGrids1 = (TextView) view.findViewById(R.id.helper_grids_1);
        helperGrids2 = (TextView) view.findViewById(R.id.helper_grids_2);
        helperCloseTv = (TextView) view.findViewById(R.id.helper_close_tv);
        mainLayout = (ConstraintLayout) view.findViewById(R.id.main_layout);
        video1 = (TextView) view.findViewById(R.id.video_1);
        videoQualityParamLayout = (LinearLayout) view.findViewById(R.id.video_quality_param_layout);
        helperLineParamLayout = (LinearLayout) view.findViewById(R.id.helper_line_param_layout);
        video2 = (TextView) view.findViewById(R.id.video_2);
        video3 = (TextView) view.findViewById(R.id.video_3);
        video4 = (TextView) view.findViewById(R.id.video_4);
        video5 = (TextView) view.findViewById(R.id.video_5);
        nightOpenTv = (TextView) view.findViewById(R.id.night_open_tv);
        tfToFormatTv = (TextView) view.findViewById(R.id.tf_to_format_tv);
        takeHdSwitchIv = (ImageView) view.findViewById(R.id.take_hd_switch_iv);
        autoNightSwitchIv = (ImageView) view.findViewById(R.id.auto_night_switch_iv);
        autoPortSwitchIv = (ImageView) view.findViewById(R.id.auto_port_switch_iv);
        recordVoiceSwitchIv = (ImageView) view.findViewById(R.id.record_voice_switch_iv);
        helperLine0Tv = (TextView) view.findViewById(R.id.helper_line_0_tv);
        helperLine1Tv = (TextView) view.findViewById(R.id.helper_line_1_tv);
        helperLine2Tv = (TextView) view.findViewById(R.id.helper_line_2_tv);
        videoQuality4k3Tv = (TextView) view.findViewById(R.id.video_quality_4k_3_tv);
        videoQuality27k6Tv = (TextView) view.findViewById(R.id.video_quality_27k_6_tv);
        videoQuality27k3Tv = (TextView) view.findViewById(R.id.video_quality_27k_3_tv);
        videoQualityPortTv = (TextView) view.findViewById(R.id.video_quality_port_tv);
        previewSaveSwitchIv = view.findViewById(R.id.preview_save_switch_iv);
        mainPreviewSaveLayout = view.findViewById(R.id.main_preview_save_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    TextView countdown5;
    TextView countdown10;
    TextView countdown20;
    TextView countdown0;
    TextView helperGrids1;
    TextView helperGrids2;
    TextView helperCloseTv;
    ConstraintLayout mainLayout;
    TextView video1;
    LinearLayout videoQualityParamLayout;
    LinearLayout helperLineParamLayout;
    TextView video2;
    TextView video3;
    TextView video4;
    TextView video5;
    TextView nightOpenTv;
    TextView tfToFormatTv;
    ImageView takeHdSwitchIv;
    ImageView autoNightSwitchIv;
    ImageView autoPortSwitchIv;
    ImageView recordVoiceSwitchIv;
    TextView helperLine0Tv;
    TextView helperLine1Tv;
    TextView helperLine2Tv;
    TextView videoQuality4k3Tv;
    TextView videoQuality27k6Tv;
    TextView videoQuality27k3Tv;
    TextView videoQualityPortTv;
    ImageView previewSaveSwitchIv;
    LinearLayout mainPreviewSaveLayout;

    /**
     * Sets every control from settingHelper, and the reset button runs it again. Night mode is
     * derived from recordParam, not read: a recordParam equal to the night_mode string stores
     * true, while "4K/30fps" stores false. The helper choice only sets the matching option as
     * selected and does not clear the other two.
     */
    private void initView() {
        settingHelper.setAutoNightMode(recordParam.equals(getString(R.string.night_mode)));
        takeHdSwitchIv.setSelected(settingHelper.getImageHDTake());
        autoNightSwitchIv.setSelected(settingHelper.isAutoNightMode());
        recordVoiceSwitchIv.setSelected(settingHelper.getRecordAudio());
        autoPortSwitchIv.setSelected(settingHelper.isAutoScreenPortrait());
        selectDelayConfig(settingHelper.getDelayNum());
        resetSelectRecord();
        // Two stored flags map to three helper choices: X with grids selects helperGrids1, X
        // without grids selects helperGrids2, and no X selects helperCloseTv.
        if (settingHelper.getHelperX()) {
            if (settingHelper.getHelperGrids()) {
                helperGrids1.setSelected(true);
            } else {
                helperGrids2.setSelected(true);
            }
        } else {
            helperCloseTv.setSelected(true);
        }
    }

    /**
     * Encodes the same two flags as the index setHelperLine accepts: 0 for grids, 1 for X without
     * grids, 2 for off.
     */
    private int getHelperLine() {
        if (settingHelper.getHelperX()) {
            if (settingHelper.getHelperGrids()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    /**
     * Stores whether delayed capture is on, as delayNum > 0: 5, 10 and 20 give true, and 0 gives
     * false. Exactly one countdown option ends up selected for those four values. Any other value
     * stores the flag but leaves the four options unchanged.
     */
    private void selectDelayConfig(int delayNum) {
        settingHelper.setDelayTake(delayNum > 0);
        switch (delayNum) {
            case 5:
                countdown5.setSelected(true);
                countdown10.setSelected(false);
                countdown20.setSelected(false);
                countdown0.setSelected(false);
                break;
            case 10:
                countdown5.setSelected(false);
                countdown10.setSelected(true);
                countdown20.setSelected(false);
                countdown0.setSelected(false);
                break;
            case 20:
                countdown5.setSelected(false);
                countdown10.setSelected(false);
                countdown20.setSelected(true);
                countdown0.setSelected(false);
                break;
            case 0:
                countdown5.setSelected(false);
                countdown10.setSelected(false);
                countdown20.setSelected(false);
                countdown0.setSelected(true);
                break;
        }
    }

    /**
     * The button sound plays before dispatch, so it also plays for ids that do nothing, such as
     * night_open_tv and center_layout.
     */
    public void onClick(View view) {
        soundPoolHelper.play(SoundPoolHelper.buttomId);
        switch (view.getId()) {
            case R.id.night_open_tv:
                break;
            // Night mode is only allowed while the presenter is in video mode. The presenter is
            // asked for the opposite of the current switch state. Only if it returns true are the
            // setting, the switch and recordParam updated. For example, turning night mode off
            // restores "4K/30fps" and reselects video1.
            case R.id.auto_night_switch_iv:
                if (!mainPresenter.isRecordVideo()) {
                    ToastUtil.showToast(getContext(), R.string.photo_mode_tips2);
                    return;
                }
                if (mainPresenter.changeToNightMode(!autoNightSwitchIv.isSelected())) {
                    if (autoNightSwitchIv.isSelected()) {
                        settingHelper.setAutoNightMode(false);
                        autoNightSwitchIv.setSelected(false);
                        recordParam = "4K/30fps";
                        resetSelectRecord();
                    } else {
                        settingHelper.setAutoNightMode(true);
                        autoNightSwitchIv.setSelected(true);
                        recordParam = getString(R.string.night_mode);
                        resetSelectRecord();
                    }
                }
                break;
            case R.id.auto_port_switch_iv:
                boolean selected = autoPortSwitchIv.isSelected();
                if (selected) {
                    settingHelper.setAutoScreenPortrait(false);
                    autoPortSwitchIv.setSelected(false);
                } else {
                    settingHelper.setAutoScreenPortrait(true);
                    autoPortSwitchIv.setSelected(true);
                }
                // Has the activity check its requested orientation again, so the new auto-portrait
                // setting takes effect at once.
                mainPresenter.getView().getBaseActivity().checkRequestedOrientation();
                break;
            // Each countdown stores the delay, then calls selectDelayConfig to update the options
            // and set the delay-take flag.
            case R.id.countdown_5:
                settingHelper.setDelayNum(5);
                selectDelayConfig(5);
                break;
            case R.id.countdown_10:
                settingHelper.setDelayNum(10);
                selectDelayConfig(10);
                break;
            case R.id.countdown_20:
                settingHelper.setDelayNum(20);
                selectDelayConfig(20);
                break;
            case R.id.countdown_0:
                settingHelper.setDelayNum(0);
                selectDelayConfig(0);
                break;
            // Each helper choice writes both flags in the same combination setHelperLine uses,
            // updates the three options, and has the presenter redraw its overlay.
            case R.id.helper_grids_1:
                settingHelper.setHelperGrids(true);
                settingHelper.setHelperX(true);
                helperGrids1.setSelected(true);
                helperGrids2.setSelected(false);
                helperCloseTv.setSelected(false);
                mainPresenter.updateHelperGrids();
                break;
            case R.id.helper_grids_2:
                settingHelper.setHelperGrids(false);
                settingHelper.setHelperX(true);
                helperGrids1.setSelected(false);
                helperGrids2.setSelected(true);
                helperCloseTv.setSelected(false);
                mainPresenter.updateHelperGrids();
                break;
            case R.id.helper_close_tv:
                settingHelper.setHelperGrids(false);
                settingHelper.setHelperX(false);
                helperGrids1.setSelected(false);
                helperGrids2.setSelected(false);
                helperCloseTv.setSelected(true);
                mainPresenter.updateHelperGrids();
                break;
            // The row label and the matching option text pick the same mode. Every mode needs a
            // card; without one a toast is shown and nothing changes. The indexes map as 0 =
            // 4K/30, 1 = 2.7K/50, 2 = 2.7K/30, 3 = portrait, 4 = 2K/60.
            case R.id.video_1:
            case R.id.video_quality_4k_3_tv:
                if (!settingHelper.getCardStatus()) {
                    ToastUtil.showToast(getContext(), R.string.not_tf_card);
                    return;
                }
                setVideoQuality(0, videoQuality4k3Tv);
                break;
            case R.id.video_2:
            case R.id.video_quality_27k_6_tv:
                if (!settingHelper.getCardStatus()) {
                    ToastUtil.showToast(getContext(), R.string.not_tf_card);
                    return;
                }
                setVideoQuality(1, videoQuality27k6Tv);
                break;
            case R.id.video_3:
            case R.id.video_quality_27k_3_tv:
                if (!settingHelper.getCardStatus()) {
                    ToastUtil.showToast(getContext(), R.string.not_tf_card);
                    return;
                }
                setVideoQuality(2, videoQuality27k3Tv);
                break;
            case R.id.video_4:
            case R.id.video_quality_port_tv:
                if (!settingHelper.getCardStatus()) {
                    ToastUtil.showToast(getContext(), R.string.not_tf_card);
                    return;
                }
                setVideoQuality(3, videoQualityPortTv);
                break;
            case R.id.video_5:
                if (!settingHelper.getCardStatus()) {
                    ToastUtil.showToast(getContext(), R.string.not_tf_card);
                    return;
                }
                setVideoQuality(4, null);
                break;
            case R.id.tf_to_format_tv:
                mainPresenter.sdCardFormat(true);
                break;
            // Turning HD capture off is immediate. Turning it on shows an information dialog whose
            // only button closes it, and the setting and switch change right away without waiting
            // for that tap.
            case R.id.take_hd_switch_iv:
                boolean selected1 = takeHdSwitchIv.isSelected();
                if (selected1) {
                    settingHelper.setImageHDTake(false);
                    takeHdSwitchIv.setSelected(false);
                } else {
                    UniversalDialog
                            .newInstance(getContext(), R.layout.dialog_check, new int[]{R.id.submit_tv})
                            .setOnClickViewListener((view1, id, dialog) -> {
                                dialog.dismiss();
                            })
                            .setTextForID(getString(R.string.main_image_ps_1), R.id.content_tv)
                            .show();
                    settingHelper.setImageHDTake(true);
                    takeHdSwitchIv.setSelected(true);
                }
                break;
            case R.id.record_voice_switch_iv:
                // Reuses the selected variable declared in the auto-port case, which is in scope
                // for the whole switch block.
                selected = recordVoiceSwitchIv.isSelected();
                if (selected) {
                    settingHelper.setRecordAudio(false);
                    recordVoiceSwitchIv.setSelected(false);
                } else {
                    settingHelper.setRecordAudio(true);
                    recordVoiceSwitchIv.setSelected(true);
                }
                break;
            // Turns the stored toggles and helper grids off. The 4K/30fps landscape command is
            // sent, and recordParam reset, only when the presenter reports a connection. initView
            // then derives night mode from recordParam again. For example, when disconnected with
            // recordParam equal to night_mode, night mode ends up true again. The countdown delay
            // is left as it was.
            case R.id.reset_def_btn:
                settingHelper.setRecordAudio(false);
                autoPortSwitchIv.setSelected(false);
                settingHelper.setAutoScreenPortrait(false);
                settingHelper.setAutoNightMode(false);
                settingHelper.setImageHDTake(false);
                settingHelper.setHelperGrids(false);
                settingHelper.setHelperX(false);
                mainPresenter.updateHelperGrids();
                if (mainPresenter.isConnected()) {
                    mainPresenter.changeToLand();
                    mainPresenter.changeRecordParam("4K,30fps");
                    recordParam = "4K/30fps";
                }
                initView();
                break;
            // The close button and the outer layout close the menu. Taps inside center_layout are
            // consumed by its own listener and do not.
            case R.id.close_camera_menu:
            case R.id.main_layout:
                dismiss();
                break;
            case R.id.center_layout:
                break;
            case R.id.helper_line_0_tv:
                setHelperLine(0, helperLine0Tv);
                break;
            case R.id.helper_line_1_tv:
                setHelperLine(1, helperLine1Tv);
                break;
            case R.id.helper_line_2_tv:
                setHelperLine(2, helperLine2Tv);
                break;
            case R.id.preview_save_switch_iv:
                // Reads the stored flag rather than the switch, then writes its inverse to both
                // the setting and the switch, so the two stay equal.
                boolean previewSave = settingHelper.getPreviewSave();
                settingHelper.setPreviewSave(!previewSave);
                previewSaveSwitchIv.setSelected(!previewSave);
                break;
            default:
                break;
        }
    }

    /**
     * With no card, all five video rows are greyed and their selection is left untouched.
     * Otherwise portrait is checked first, because its label is a localized string and cannot be a
     * switch-case constant. The row order differs from the label order: "2.7K/50fps" selects
     * video2 and "2K/60fps" selects video5, matching the indexes onClick passes. Any other label,
     * such as the night-mode string, clears all five rows.
     */
    public void resetSelectRecord() {
        if (!settingHelper.getCardStatus()) {
            video1.setTextColor(getContext().getColor(R.color.gray_text));
            video2.setTextColor(getContext().getColor(R.color.gray_text));
            video3.setTextColor(getContext().getColor(R.color.gray_text));
            video4.setTextColor(getContext().getColor(R.color.gray_text));
            video5.setTextColor(getContext().getColor(R.color.gray_text));
            return;
        }
        if (recordParam.equals(getString(R.string.port))) {
            video1.setSelected(false);
            video2.setSelected(false);
            video3.setSelected(false);
            video4.setSelected(true);
            video5.setSelected(false);
            return;
        }
        switch (recordParam) {
            case "4K/30fps":
                video1.setSelected(true);
                video2.setSelected(false);
                video3.setSelected(false);
                video4.setSelected(false);
                video5.setSelected(false);
                break;
            case "2K/60fps":
                video1.setSelected(false);
                video2.setSelected(false);
                video3.setSelected(false);
                video4.setSelected(false);
                video5.setSelected(true);
                break;
            case "2.7K/30fps":
                video1.setSelected(false);
                video2.setSelected(false);
                video3.setSelected(true);
                video4.setSelected(false);
                video5.setSelected(false);
                break;
            case "2.7K/50fps":
                video1.setSelected(false);
                video2.setSelected(true);
                video3.setSelected(false);
                video4.setSelected(false);
                video5.setSelected(false);
                break;
            default:
                video1.setSelected(false);
                video2.setSelected(false);
                video3.setSelected(false);
                video4.setSelected(false);
                video5.setSelected(false);
                break;
        }
    }

    /**
     * Each landscape mode switches orientation first, then sends a comma-separated command and
     * stores the slash-separated label. For example, index 1 sends "2.7K_L,50fps" and stores
     * "2.7K/50fps". Index 3 only switches to portrait and sends no record command. Any other index
     * changes nothing but still updates the rows and hides the panel.
     */
    private void setVideoQuality(int index, TextView quality) {
        String param;
        switch (index) {
            case 0:
                mainPresenter.changeToLand();
                param = "4K,30fps";
                mainPresenter.changeRecordParam(param);
                recordParam = "4K/30fps";
                break;
            case 1:
                mainPresenter.changeToLand();
                param = "2.7K_L,50fps";
                mainPresenter.changeRecordParam(param);
                recordParam = "2.7K/50fps";
                break;
            case 2:
                mainPresenter.changeToLand();
                param = "2.7K,30fps";
                mainPresenter.changeRecordParam(param);
                recordParam = "2.7K/30fps";
                break;
            case 4:
                mainPresenter.changeToLand();
                param = "2K_L,60fps";
                mainPresenter.changeRecordParam(param);
                recordParam = "2K/60fps";
                break;
            case 3:
                mainPresenter.changeToPort();
                recordParam = getString(R.string.port);
                break;
        }
        // Updates the rows from the new recordParam before the options panel is hidden.
        resetSelectRecord();
        videoQualityParamLayout.setVisibility(View.GONE);
    }

    /**
     * Maps the index to the two flags in the form getHelperLine decodes: 0 for grids, 1 for X
     * only, 2 for off. It then copies the chosen option's text into helperGrids1 as the current
     * label, so line must not be null. Finally it hides the option list and has the presenter
     * redraw the overlay.
     */
    private void setHelperLine(int index, TextView line) {
        switch (index) {
            case 0:
                settingHelper.setHelperGrids(true);
                settingHelper.setHelperX(true);
                break;
            case 1:
                settingHelper.setHelperGrids(false);
                settingHelper.setHelperX(true);
                break;
            case 2:
                settingHelper.setHelperGrids(false);
                settingHelper.setHelperX(false);
                break;
        }
        helperGrids1.setText(line.getText());
        helperLineParamLayout.setVisibility(View.GONE);
        mainPresenter.updateHelperGrids();
    }
}
