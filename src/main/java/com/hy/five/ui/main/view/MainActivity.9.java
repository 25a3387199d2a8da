package com.hy.five.ui.main.view;

import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.hy.five.R;
import com.hy.five.adapter.MVARAdapter;
import com.hy.five.adapter.MVFilterAdapter;
import com.hy.five.adapter.MVFrameAdapter;
import com.hy.five.adapter.MVSplitScreenAdapter;
import com.hy.five.arBase.ARApplication;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.model.ChannelModel;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.AnimationUtil;
import com.hy.five.view.BandChartView;
import com.hy.five.view.HelperGridsView;
import com.hy.five.view.ImageNumberView;
import com.hy.five.view.MainVerticalSeekBar;
import com.hy.five.view.VisionAVORectView;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * View side of MainContract. It only changes widget state on request and hands user actions and
 * results back to mainPresenter. Landscape and portrait use separate layouts.
 */
public class MainActivity extends ARApplication implements MainContract.View {

    ConstraintLayout headLayout;
    /**
     * 硬件信息控制
     */
    TextView aHTv;
    TextView dVTv;
    TextView geomagneticTv;
    ImageView geomagneticImg;
    TextView satelliteTv;
    ImageView satelliteImg;
    TextView batteryTv;
    ImageView batteryImg;
    ImageView wifiImg;
    ImageView cameraSetImg;
    ImageView settingImg;

    /**
     * 地图底座
     */
    ConstraintLayout mapLayout;
    /**
     * 地图后退、展开、菜单按钮
     */
    LinearLayout hBackLayout;
    LinearLayout hUpLayout;
    ImageView hUpImg;
    ImageView menuIv;
    /**
     * SD卡信息控制器
     */
    ConstraintLayout sdLayout;
    TextView imageSequenceNumberTv;
    TextView flySequenceNumberTv;
    /**
     * PTZ 和影像库版本号
     */
    TextView versionPtzNumberTv;
    TextView versionImageNumberTv;
    TextView batVerValueTv;
    TextView batVersionTv;
    TextView udidTv;

    /**
     * 拍照录像控制器
     */
    ImageView rightBg;
    ImageView switchBg;
    ImageView controlImg;
    TextView timeTv;
    ImageView switchImg;
    ImageView delayCloseImg;
    ImageView foldImg;
    /**
     * 飞行控制器
     */
    ImageNumberView openLeftTopImg;
    ImageNumberView openLeftRightImg;
    ImageNumberView openLeftBottomImg;
    ImageNumberView openLeftLeftImg;
    ImageNumberView openRightRightImg;
    ImageNumberView openRightBottomImg;
    ImageNumberView openRightLeftImg;
    ImageNumberView openRightTopImg;

    ConstraintLayout sportLayout;
    ConstraintLayout menuLayout;
    TextView oawarnTips;
    TextView newHandModelTips;
    /**
     * CPU使用率
     */
    TextView cpuTv;
    TextView logTv;
    ScrollView logSv;
    ImageView backImg;
    ConstraintLayout scaleLayout;
    TextView searchPositionTv;
    /**
     * ePTZ
     */
    SeekBar eptzSeekBar;
    ConstraintLayout eptzLayout;
    MainVerticalSeekBar sightSeekBar;
    /*****************************MV*****************************/
    ConstraintLayout mvMainLayout;
    TextView mvFilterTv;
    ImageView mvChangeSightImg;
    RecyclerView mvFilterView;
    FrameLayout mvFilterBottomView;
    ImageView mvFilterImg;
    ImageView mvRotateImg;
    RecyclerView mvArView;
    TextView mvNameTv;
    ImageView mvDetectImg;
    ImageView mvGameImg;
    TextView mvFilterInNameTv;
    ConstraintLayout mvFilterLayout;
    RecyclerView mvSplitScreenView;
    FrameLayout mvScreenBottomView;
    TextView mvSplitScreenTv;
    ConstraintLayout mvFrameLayout;
    RecyclerView mvFrameView;
    /*****************************VOICE*****************************/
    ConstraintLayout voiceTipsLayout;
    GifImageView voiceGifView;
    TextView voiceTipsTitle;
    TextView voiceTipsMore;
    /*****************************波段*****************************/
    BandChartView bandChartView;
    VisionAVORectView visionAvoRectView;
    HelperGridsView helperGridsView;

    private boolean isTmpPortrait;
    private boolean defShowLockImg;
    private List<String> recordParamData;
    private MainPresenter mainPresenter;
    private AnimationUtil animationUtil;
    private SettingHelper settingHelper;

    private void changeAutoNightMode(boolean changeIcon, boolean close) {
    }

    private void changeImageCorrection(boolean changeIcon, boolean close) {
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_main_lingling;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_main_lingling_port;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void switchNullMode(boolean nullDrone) {
        // The calls receive the inverse of nullDrone. When there is no drone, everything is hidden
        // and the back button shows the close icon instead of the back arrow.
        hideShowLeftLayout(!nullDrone);
        // In portrait hideShowLeftLayout returns early, so this call is what toggles the map
        // there. In landscape the map is toggled twice, once inside hideShowLeftLayout.
        hideShowMapLayout(!nullDrone);
        hideShowRightLayout(!nullDrone);
        hideShowControl(!nullDrone);
        hideShowHandInfo(!nullDrone);
        if (nullDrone) {
            openCloseSetting(false);
            hideShowScaleLayout(false);
            hideShowEptzLayout(false);
            backImg.setImageResource(R.drawable.guanbi2);
        } else {
            backImg.setImageResource(R.drawable.back);
        }
    }

    @Override
    public void showHideNightMode(boolean show) {}

    public void hideShowRightLayout(boolean show) {
        rightBg.clearAnimation();
        controlImg.clearAnimation();
        foldImg.clearAnimation();
        // A selected timeTv takes the place of switchBg and switchImg. Only the pair currently on
        // screen is animated and toggled, so the hidden pair keeps its state.
        if (!timeTv.isSelected()) {
            switchBg.clearAnimation();
            switchImg.clearAnimation();
        } else {
            timeTv.clearAnimation();
        }
        // Animations start before the visibility changes. Because each view still has an animation
        // attached when set to GONE, the exit animation plays out before the view disappears.
        int finalShow;
        if (show) {
            rightBg.startAnimation(animationUtil.getRightEnterAnim());
            hideShowEptzLayout(true);
            controlImg.startAnimation(animationUtil.getRightEnterAnim());
            if (!timeTv.isSelected()) {
                switchBg.startAnimation(animationUtil.getRightEnterAnim());
                switchImg.startAnimation(animationUtil.getRightEnterAnim());
            } else {
                timeTv.startAnimation(animationUtil.getRightEnterAnim());
            }
            foldImg.startAnimation(animationUtil.getRightEnterAnim());
            finalShow = View.VISIBLE;
        } else {
            // Hiding the right panel also closes the scale and ePTZ layouts. Showing it brings
            // back only the ePTZ layout; the scale layout stays closed until requested.
            hideShowScaleLayout(false);
            hideShowEptzLayout(false);
            rightBg.startAnimation(animationUtil.getRightExitAnim());
            controlImg.startAnimation(animationUtil.getRightExitAnim());
            if (!timeTv.isSelected()) {
                switchBg.startAnimation(animationUtil.getRightExitAnim());
                switchImg.startAnimation(animationUtil.getRightExitAnim());
            } else {
                timeTv.startAnimation(animationUtil.getRightExitAnim());
            }
            foldImg.startAnimation(animationUtil.getRightExitAnim());
            finalShow = View.GONE;
        }
        //竖屏或临时竖屏时不改变辅助网格的显示
        if (helperGridsView.isShow() && !isPortrait && !this.isTmpPortrait) {
            helperGridsView.setVisibility(finalShow);
        }
        this.sdLayout.setVisibility(finalShow);
        // sportLayout follows the panel only while it is selected, so an unselected sport layout
        // is never shown here.
        if (this.sportLayout.isSelected()) {
            this.sportLayout.setVisibility(finalShow);
        }
        this.rightBg.setVisibility(finalShow);
        this.controlImg.setVisibility(finalShow);
        if (!this.timeTv.isSelected()) {
            this.switchBg.setVisibility(finalShow);
            this.switchImg.setVisibility(finalShow);
        } else {
            this.timeTv.setVisibility(finalShow);
        }
        this.foldImg.setVisibility(finalShow);
        // delayCloseImg is touched only in delay-record mode. With the mode off, its visibility
        // stays whatever it was.
        if(this.settingHelper.getDelayRecordMode()){
            this.delayCloseImg.setVisibility(finalShow);
        }
    }

    public void hideShowLeftLayout(boolean show) {
        // In portrait the left controls and the map are left untouched; the early return skips the
        // map call below as well.
        if (isPortrait) {
            return;
        }
        hBackLayout.clearAnimation();
        hUpLayout.clearAnimation();
        menuIv.clearAnimation();
        hideShowMapLayout(show);
        int showVisible;
        if (show) {
            hBackLayout.startAnimation(animationUtil.getLeftEnterAnim());
            hUpLayout.startAnimation(animationUtil.getLeftEnterAnim());
            menuIv.startAnimation(animationUtil.getLeftEnterAnim());
            showVisible = View.VISIBLE;
        } else {
            // An open menu is closed at once, without animation, when the left side hides.
            if (menuLayout.getVisibility() == View.VISIBLE) {
                menuLayout.setVisibility(View.GONE);
            }
            hBackLayout.startAnimation(animationUtil.getLeftExitAnim());
            hUpLayout.startAnimation(animationUtil.getLeftExitAnim());
            menuIv.startAnimation(animationUtil.getLeftExitAnim());
            showVisible = View.GONE;
        }
        hBackLayout.setVisibility(showVisible);
        hUpLayout.setVisibility(showVisible);
        menuIv.setVisibility(showVisible);
    }

    public void hideShowMapLayout(boolean show) {
        mapLayout.clearAnimation();
        int showVisible;
        if (show) {
            mapLayout.startAnimation(animationUtil.getLeftEnterAnim());
            showVisible = View.VISIBLE;
        } else {
            //切换回小地图
            mainPresenter.switchToMinMap();
            mapLayout.startAnimation(animationUtil.getLeftExitAnim());
            showVisible = View.GONE;
        }
        mapLayout.setVisibility(showVisible);
    }

    private void hideShowHandInfo(boolean show) {
        int finalShow;
        if (show) {
            // Head info is reset through the presenter before the fields become visible, so stale
            // readings are not shown.
            mainPresenter.resetHeadInfo();
            finalShow = View.VISIBLE;
        } else {
            // The satellite icon may have a running animation. It is cleared so it does not keep
            // playing on a hidden view.
            satelliteImg.clearAnimation();
            finalShow = View.GONE;
        }
        this.aHTv.setVisibility(finalShow);
        this.dVTv.setVisibility(finalShow);
        this.geomagneticTv.setVisibility(finalShow);
        this.geomagneticImg.setVisibility(finalShow);
        this.satelliteTv.setVisibility(finalShow);
        this.satelliteImg.setVisibility(finalShow);
        this.batteryTv.setVisibility(finalShow);
        this.batteryImg.setVisibility(finalShow);
        this.wifiImg.setVisibility(finalShow);
        this.cameraSetImg.setVisibility(finalShow);
        this.settingImg.setVisibility(finalShow);
    }

    @Override
    public void hideShowCameraSetMenu(boolean b) {}

    @Override
    public void hideShowScaleLayout(boolean auto) {
        if (auto && scaleLayout.getVisibility() != View.VISIBLE) {
            scaleLayout.setVisibility(View.VISIBLE);
        } else if (!auto && scaleLayout.getVisibility() == View.VISIBLE) {
            sightSeekBar.setProgress(0);
            scaleLayout.setVisibility(View.GONE);
        }
    }

    public void hideShowEptzLayout(boolean auto) {
        if (auto && eptzLayout.getVisibility() != View.VISIBLE) {
            eptzLayout.setVisibility(View.VISIBLE);
        } else if (!auto && eptzLayout.getVisibility() == View.VISIBLE) {
            eptzLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updatePtzStatusInfo(int[] currentPtzStatus) {
        //PTZ
        this.eptzSeekBar.setProgress(currentPtzStatus[1]);
    }

    @Override
    public void changeDefShowLockBtn(boolean defShowLockImg) {
        this.defShowLockImg = defShowLockImg;
        // INVISIBLE keeps the lock button's space in the layout, so its neighbours do not shift.
        this.hUpImg.setVisibility(defShowLockImg ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public List<String> getRecordParamData() {
        return this.recordParamData;
    }

    @Override
    public void resetNewHandImg(boolean drone) {}

    @Override
    public void updateUnLock(boolean openLock) {}

    @Override
    public void updateMenuStyle() {}

    @Override
    public void updateRecordParam(List<String> dateList, int currentType) {}

    @Override
    public void openMVModel(boolean show) {
        // Entering MV mode hides all regular controls, and leaving it shows them again. The game
        // button always starts deselected.
        hideShowAllView(!show);
        this.mvMainLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        this.mvGameImg.setSelected(false);
        // For drone types KY and YT the sight-change button is hidden. Nothing in this method
        // makes it visible again. getDrone() must not return null here.
        if (this.settingHelper.getDrone().equals("KY") || this.settingHelper.getDrone().equals("YT")) {
            this.mvChangeSightImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideShowAllView(boolean show) {
        hideShowRightLayout(show);
        hideShowControl(show);
        hideShowLeftLayout(show);
        hideShowLeftTextLayout(show);
        headLayout.clearAnimation();
        if (show) {
            headLayout.setAnimation(animationUtil.getTopExitAnim());
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setAnimation(animationUtil.getTopExitAnim());
            headLayout.setVisibility(View.GONE);
        }
    }

    /**
     * P端UI设计
     */
    private void hideShowLeftTextLayout(boolean portrait) {
        if (isPortrait) {
            int showMode = portrait ? View.VISIBLE : View.GONE;
            cpuTv.setVisibility(showMode);
            sdLayout.setVisibility(showMode);
            if (this.settingHelper.getDrone().equals("KY") || this.settingHelper.getDrone().equals("YT")) {
                newHandModelTips.setVisibility(showMode);
            }
        }
    }

    @Override
    public void showDoubleCameraMenu(boolean show) {}

    @Override
    public void updateCameraDepth(int[] depths) {}

    @Override
    public void updateCameraDistance(int distance) {}

    @Override
    public void updateDroneLocation(int totalGpsSize, Point droneLocation) {}

    @Override
    public void updateLog(String logStr) {
        // Log lines may arrive from other threads, so the view update is posted to the UI thread.
        // The scroll view appears with the first line.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logTv.append(logStr + "\n");
                if (logSv.getVisibility() != View.VISIBLE) {
                    logSv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 切换MV主界面、滤镜界面和相框界面
     */
    @Override
    public void showFilterLayout(int type) {
        // Leaving game mode first deselects the game button and hides the flight control.
        if (this.mvGameImg.isSelected()) {
            this.mvGameImg.setSelected(false);
            hideShowControl(false);
        }
        Log.i("MainActivity", "showFilterLayout:" + type);
        // 0 shows the MV main layout, 1 the filter layout and 2 the frame layout. Any other value
        // only logs. bringToFront draws the chosen overlay above its siblings.
        switch (type) {
            case 0:
                this.mvMainLayout.setVisibility(View.VISIBLE);
                this.mvFilterLayout.setVisibility(View.GONE);
                this.mvFrameLayout.setVisibility(View.GONE);
                break;
            case 1:
                this.mvMainLayout.setVisibility(View.GONE);
                this.mvFilterLayout.setVisibility(View.VISIBLE);
                this.mvFilterLayout.bringToFront();
                this.mvFrameLayout.setVisibility(View.GONE);
                break;
            case 2:
                this.mvMainLayout.setVisibility(View.GONE);
                this.mvFilterLayout.setVisibility(View.GONE);
                this.mvFrameLayout.setVisibility(View.VISIBLE);
                this.mvFrameLayout.bringToFront();
                break;
        }
    }

    @Override
    public void setAVOTips(String tips, int avoStatus) {
        // avoStatus is used directly as an ARGB color int.
        this.oawarnTips.setTextColor(avoStatus);
        this.oawarnTips.setText(tips);
    }

    @Override
    public void showDanger(boolean danger, boolean red, boolean echo, boolean oa) {}

    @Override
    public void mvDeleteMusic() {
        this.mvNameTv.setText(R.string.choose_music);
        this.mvDetectImg.setImageResource(R.drawable.mv_music);
    }

    @Override
    public void mvSelectMusic(String name) {
        this.mvNameTv.setText(name);
        this.mvDetectImg.setImageResource(R.drawable.mv_music_delect);
    }

    @Override
    public void showVoiceTips(String title, String detail) {
        // The GIF starts only when the tips first appear, so repeated calls update the text
        // without restarting it. The drawable must be a GifDrawable, or the cast fails.
        if (this.voiceTipsLayout.getVisibility() != View.VISIBLE) {
            this.voiceTipsLayout.setVisibility(View.VISIBLE);
            ((GifDrawable) voiceGifView.getDrawable()).start();
        }
        this.voiceTipsTitle.setText(title);
        this.voiceTipsMore.setText(detail);
    }

    @Override
    public void hideVoiceTips() {
        // The GIF is stopped only if the tips were visible, matching the start in showVoiceTips.
        if (this.voiceTipsLayout.getVisibility() == View.VISIBLE) {
            this.voiceTipsLayout.setVisibility(View.GONE);
            ((GifDrawable) voiceGifView.getDrawable()).stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first, then the presenter gets the same request and
        // result codes.
        super.onActivityResult(requestCode, resultCode, data);
        mainPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setFilterAdater(MVFilterAdapter mvFilterAdapter) {
        // A horizontal list whose size does not depend on adapter content. Removing the item
        // animator stops items from fading when they are rebound.
        this.mvFilterView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.mvFilterView.setHasFixedSize(true);
        this.mvFilterView.setAdapter(mvFilterAdapter);
        this.mvFilterView.setItemAnimator(null);
    }

    @Override
    public void setMVFrameAdapter(MVFrameAdapter frameAdapter) {
        this.mvFrameView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.mvFrameView.setHasFixedSize(true);
        this.mvFrameView.setAdapter(frameAdapter);
        this.mvFrameView.setItemAnimator(null);
    }

    @Override
    public void setARAdapter(MVARAdapter arRvAdapter) {
        // Uses the activity itself as context, where the other lists use getContext(); the list
        // setup is the same.
        this.mvArView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.mvArView.setHasFixedSize(true);
        this.mvArView.setAdapter(arRvAdapter);
        this.mvArView.setItemAnimator(null);
    }

    @Override
    public void setMVLayoutOnTouchListener(View.OnTouchListener onTouchListener) {
        this.mvMainLayout.setOnTouchListener(onTouchListener);
    }

    @Override
    public boolean isRotate() {
        return this.mvRotateImg.isSelected();
    }

    @Override
    public void updateMVCenterText(int textId) {
        this.mvFilterInNameTv.setText(textId);
    }

    @Override
    public void updateMVFilterImg(int imgId) {
        this.mvFilterImg.setImageResource(imgId);
    }

    @Override
    public void changeMVRotateSelect(boolean selected) {
        this.mvRotateImg.setSelected(selected);
    }

    @Override
    public void changFollowModel(int mode) {}

    @Override
    public void changeNightMode(boolean close, boolean up) {}

    @Override
    public void changeAvoidance(boolean close, boolean vision, boolean light) {}

    @Override
    public void showGoHomeHeightConfig() {}

    @Override
    public void settingNewHandImg(boolean move, boolean scope, boolean fill) {

    }

    @Override
    public void settingNewHandImg(boolean move, int progress, int color) {

    }

    @Override
    public void onMapTouchUp() {
    }

    @Override
    public void hideNewHandLayout() {
    }

    @Override
    public void updateDeviceId(String deviceIds) {
        this.imageSequenceNumberTv.setText(deviceIds);
    }

    @Override
    public void updateUDID(String udid) {
        this.udidTv.setText(udid);
    }

    @Override
    public void updateFlyDeviceInfo(String deviceIds) {
        this.flySequenceNumberTv.setText(deviceIds);
    }

    @Override
    public void updateSoftwareId(String softwareId) {
        this.versionImageNumberTv.setText(softwareId);
    }

    @Override
    public void updatePTZVersion(String ptzVersion) {
        this.versionPtzNumberTv.setText(ptzVersion);
    }

    @Override
    public void updateBatVersion(String batVersion) {
        this.batVerValueTv.setText(batVersion);
        // The same battery version string is written to both views.
        this.batVersionTv.setText(batVersion);
    }

    @Override
    public void showHideQualitySetting(boolean show) {}

    @Override
    public void showHideStreamFormatCardView(boolean show) {}

    @Override
    public void showHideQualitySettingCardView(boolean show) {}

    @Override
    public void setLastLocation(String date, float lat, float lon) {
        // Date, latitude and longitude are passed as format arguments to the last_position string
        // resource.
        this.searchPositionTv.setText(getString(R.string.last_position, date, lat, lon));
    }

    @Override
    public void updateFence() {
    }


    private void showFilterView(int type) {
        // 0 shows the filter tab, 1 the split-screen tab, and 2 hides both lists with neither
        // title highlighted. INVISIBLE keeps the bar's layout fixed while switching.
        switch (type) {
            case 0:
                this.mvFilterView.setVisibility(View.VISIBLE);
                this.mvSplitScreenView.setVisibility(View.INVISIBLE);
                this.mvFilterBottomView.setVisibility(View.VISIBLE);
                this.mvScreenBottomView.setVisibility(View.INVISIBLE);
                this.mvFilterTv.setTextColor(getResources().getColor(R.color.mv_bar_center_select));
                this.mvSplitScreenTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                this.mvFilterView.setVisibility(View.INVISIBLE);
                this.mvSplitScreenView.setVisibility(View.VISIBLE);
                this.mvFilterBottomView.setVisibility(View.INVISIBLE);
                this.mvScreenBottomView.setVisibility(View.VISIBLE);
                this.mvFilterTv.setTextColor(getResources().getColor(R.color.white));
                this.mvSplitScreenTv.setTextColor(getResources().getColor(R.color.mv_bar_center_select));
                break;
            case 2:
                this.mvFilterView.setVisibility(View.INVISIBLE);
                this.mvSplitScreenView.setVisibility(View.INVISIBLE);
                this.mvFilterBottomView.setVisibility(View.INVISIBLE);
                this.mvScreenBottomView.setVisibility(View.INVISIBLE);
                this.mvFilterTv.setTextColor(getResources().getColor(R.color.white));
                this.mvSplitScreenTv.setTextColor(getResources().getColor(R.color.white));
                break;
         }
    }

    @Override
    public void setSplitScreenAdapter(MVSplitScreenAdapter splitScreenAdapter) {
        this.mvSplitScreenView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.mvSplitScreenView.setHasFixedSize(true);
        this.mvSplitScreenView.setAdapter(splitScreenAdapter);
        this.mvSplitScreenView.setItemAnimator(null);
    }

    @Override
    public boolean isTmpPortrait() {
        // Set by the presenter side. hideShowRightLayout reads it to leave the helper grid alone.
        return this.isTmpPortrait;
    }

    @Override
    public void setTmpPortrait(boolean isTmpPortrait) {
        this.isTmpPortrait = isTmpPortrait;
    }

    @Override
    public boolean isInForeground() {
        return isInForeground;
    }

    @Override
    public void showHideVisionAvoRect(boolean init, boolean show) {
        this.visionAvoRectView.setFull(show);
        this.visionAvoRectView.setVisibility(init ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void updateChannelView(List<ChannelModel> channelModelList, int index) {
        bandChartView.setChannelList(channelModelList, index);
        // The listener is replaced on every update. Each selection opens a confirmation dialog
        // before the channel changes.
        bandChartView.setOnSelectListener(new BandChartView.OnSelectListener() {
            @Override
            public void onSelect(int selectIndex, int channel) {
                UniversalDialog.newInstance(MainActivity.this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((view, viewId, dialog) -> {
                        if (viewId == R.id.cancel_tv) {
                            // Cancelling puts the chart back to its previous selection; only
                            // submit asks the presenter to change the channel.
                            bandChartView.setSelect(bandChartView.getLastSelect());
                        } else if (viewId == R.id.submit_tv) {
                            mainPresenter.changeChannel(channel);
                        }
                        // The button sound plays and the dialog closes for either button.
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    })
                    .setTextForID(getString(R.string.change_band_tips), R.id.content_tv)
                    .show();
            }
        });
    }

    @Override
    public void hideChannelView() {

    }

    public void hideCruiseLayout(boolean hide) {
        // INVISIBLE keeps all eight cruise buttons in their positions while hidden.
        this.openLeftLeftImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openLeftTopImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openLeftRightImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openLeftBottomImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openRightLeftImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openRightTopImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openRightRightImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        this.openRightBottomImg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }
}
