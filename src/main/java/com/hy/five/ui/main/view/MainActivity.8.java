package com.hy.five.ui.main.view;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.hy.five.R;
import com.hy.five.arBase.ARApplication;
import com.hy.five.arControl.ARGame;
import com.hy.five.arControl.EGLARThread;
import com.hy.five.fragment.CameraMenuFragment;
import com.hy.five.fragment.CheckDelayFragment;
import com.hy.five.fragment.ProgressDialogFragment;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.AnimationUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.view.BatteryValueView;
import com.hy.five.view.CompassView;
import com.hy.five.view.HelperGridsView;
import com.hy.five.view.RockerControlSuperView;
import com.pl.wheelview.WheelView;

import java.text.DecimalFormat;

/**
 * Screen that shows flight telemetry and mode controls and carries out the MainContract.View calls
 * from MainPresenter. Most show/hide methods check the current visibility or selected state first,
 * so repeated calls with the same flag do nothing and tips, sounds and animations fire only when
 * the state changes.
 */
public class MainActivity extends ARApplication implements MainContract.View {
    TextView aHSpeedTv;
    TextView aHTv;
    private AnimationUtil animationUtil;
    TextView batteryANumberTv;
    BatteryValueView batteryAValueView;
    TextView batteryBNumberTv;
    BatteryValueView batteryBValueView;
    TextView batteryCountNumberTv;
    ImageView batteryImg;
    TextView batteryTv;
    private CameraMenuFragment cameraMenuFragment;
    ConstraintLayout cameraSelectCard;
    WheelView cameraWheel;
    ImageView changeSightImg;
    ImageView circleImg;
    ImageView controlImg;
    TextView cpuTempTv;
    TextView cpuTv;
    TextView currOverTips;
    TextView dVSpeedTv;
    TextView dVTv;
    TextView debugTestTv;
    ConstraintLayout dialogLayout;
    ConstraintLayout doubleCameraLayout;
    ImageView foldImg;
    ImageView geomagneticImg;
    TextView geomagneticTv;
    TextView gpsLandingTips;
    TextView gpsTv;
    ImageView hBackImg;
    TextView hBackTv;
    ImageView hUpImg;
    ImageView headBgImg;
    HelperGridsView helperGridsView;
    ImageView ivFlipFly;
    ImageView ivGoWay;
    ImageView ivGpsTrackBtn;
    ImageView ivMapDrawBtn;
    ConstraintLayout ivMapDrawLayout;
    ImageView ivRampage;
    TextView landingTips;
    private MainPresenter mainPresenter;
    ConstraintLayout mapLayout;
    ConstraintLayout mapRightLayout;
    ImageView masterFollowImg;
    ImageView menuFollowImg;
    ImageView menuIv;
    ConstraintLayout menuLayout;
    ImageView menuMoveImg;
    ConstraintLayout mode1Layout;
    ConstraintLayout mode2Layout;
    ConstraintLayout mvArLayout;
    ImageView numberTv;
    TextView oawarnTips;
    ImageView radarBg;
    ConstraintLayout radarLayout;
    CompassView radarView;
    ImageView remoteBatteryImg;
    TextView remoteBatteryTv;
    RockerControlSuperView rockerSuperView;
    TextView rssiValueTv;
    ImageView satelliteImg;
    TextView sdTv;
    ConstraintLayout searchPlaneLayout;
    ImageView showRadarIv;
    ImageView spiralImg;
    ConstraintLayout sportLayout;
    private int styleIndex;
    TextView testTv;
    ImageView topLeftBg;
    TextView tvSelectMasterTips;
    private int unit;
    View vSelectMasterLayout;
    TextView wifiTv;
    private boolean isTmpPortrait;
    DecimalFormat df;

    @Override
    public void resetStatusColor(int temp) {
        // 2 is green and 1 is yellow. Any other value is red. In landscape only the head bar
        // changes and topLeftBg keeps its last image.
        switch (temp) {
            case 2:
                if (isPortrait) {
                    headBgImg.setImageResource(R.drawable.bg_border_radius_left_green);
                    topLeftBg.setImageResource(R.drawable.bg_settings_journey_bar_green);
                } else {
                    headBgImg.setImageResource(R.drawable.camera_bar_green);
                }
                break;
            case 1:
                if (isPortrait) {
                    headBgImg.setImageResource(R.drawable.bg_border_radius_left_yellow);
                    topLeftBg.setImageResource(R.drawable.bg_settings_journey_bar_yellow);
                } else {
                    headBgImg.setImageResource(R.drawable.camera_bar_yellow);
                }
                break;
            default:
                if (isPortrait) {
                    headBgImg.setImageResource(R.drawable.bg_border_radius_left_red);
                    topLeftBg.setImageResource(R.drawable.bg_settings_journey_bar_red);
                } else {
                    headBgImg.setImageResource(R.drawable.camera_bar_red);
                }
                break;
        }
    }

    @Override
    public void updateSDInfo(int value, int sdState) {
        // Below 1024 the raw value is shown with an M suffix. Examples: 2048 gives "2.0G", 1536
        // gives "1.5G", 1024 gives 1.0, which is not above 1, so "1024M". Zero or negative gives
        // "N/A".
        float sdValue = value * 1f / 1024;
        String sdStr;
        if (sdValue > 1) {
            sdStr = String.format("%.1f", sdValue) + "G";
        } else {
            if (value > 0) {
                sdStr = value + "M";
            } else {
                sdStr = "N/A";
            }
        }
        sdTv.setText("" + sdStr);
        // The preview save layout refreshes only while the camera menu is open, so a closed or
        // never-created menu gets no refresh.
        if (cameraMenuFragment != null) {
            if (cameraMenuFragment.isVisible()) {
                cameraMenuFragment.showPreviewSaveLayout();
            }
        }
    }

    @Override
    public void updateAltitude(float value, float speed) {
        aHTv.setText(StringUtil.addDistanceUnit(unit, value, false));
        aHSpeedTv.setText(StringUtil.addSpeedUnit(unit, speed, false));
    }

    @Override
    public void updateDistance(float distance, float speed) {
        dVTv.setText(StringUtil.addDistanceUnit(unit, distance, false));
        dVSpeedTv.setText(StringUtil.addSpeedUnit(unit, speed, false));
    }

    @Override
    public void updateGPSNum(int num, int color) {
        // Thresholds map satellite count to icons: 16 or more gives 100, 13–15 gives 80, 10–12
        // gives 60, 7–9 gives 40, 4–6 gives 20, and 3 or fewer gives 0.
        if (num > 15) {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_100);
        } else if (num > 12) {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_80);
        } else if (num > 9) {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_60);
        } else if (num > 6) {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_40);
        } else if (num > 3) {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_20);
        } else {
            satelliteImg.setImageResource(R.drawable.icon_camera_gps_0);
        }
        gpsTv.setText("" + num);
        // color is a colour resource id, resolved here. It is not an ARGB value.
        gpsTv.setTextColor(getResources().getColor(color));
    }

    @Override
    public void showHideDoubleCameraDistance(boolean show) {
        // While the distance panel is up, the control and fold icons become INVISIBLE, not GONE,
        // so they keep their layout space.
        if (show && doubleCameraLayout.getVisibility() != View.VISIBLE) {
            doubleCameraLayout.setVisibility(View.VISIBLE);
            controlImg.setVisibility(View.INVISIBLE);
            foldImg.setVisibility(View.INVISIBLE);
        } else if (!show && doubleCameraLayout.getVisibility() == View.VISIBLE) {
            doubleCameraLayout.setVisibility(View.GONE);
            controlImg.setVisibility(View.VISIBLE);
            foldImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateDoubleCameraMode(int mode) {
        if (mode > 0) {
            mode1Layout.setVisibility(View.GONE);
            mode2Layout.setVisibility(View.VISIBLE);
        } else {
            mode1Layout.setVisibility(View.VISIBLE);
            mode2Layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateRSSITV(int rssi) {
        rssiValueTv.setText("" + rssi);
    }

    @Override
    public void updateSteamTV(String streamKbps) {
        wifiTv.setText(streamKbps);
    }

    @Override
    public void updateBatImg(int resId) {
        batteryImg.setImageResource(resId);
    }

    @Override
    public void updateBatColor(int color) {
        batteryAValueView.setBatteryColor(color);
        batteryBValueView.setBatteryColor(color);
    }

    @Override
    public void updateRemoteBat(int remoteBattery) {
        if (remoteBatteryImg.getVisibility() != View.VISIBLE) {
            remoteBatteryImg.setVisibility(View.VISIBLE);
            remoteBatteryTv.setVisibility(View.VISIBLE);
        }
        // Above 75 gives level 4, 51–75 gives 3, 26–50 gives 2, and 25 or below gives 1. The icon
        // and text are revealed on the first call.
        if (remoteBattery > 75) {
            remoteBatteryImg.setImageResource(R.drawable.yaogandc_4);
        } else if (remoteBattery > 50) {
            remoteBatteryImg.setImageResource(R.drawable.yaogandc_3);
        } else if (remoteBattery > 25) {
            remoteBatteryImg.setImageResource(R.drawable.yaogandc_2);
        } else {
            remoteBatteryImg.setImageResource(R.drawable.yaogandc_1);
        }
        remoteBatteryTv.setText(remoteBattery + "%");
    }

    @Override
    public void updateMAGTV(int mag) {
        geomagneticTv.setText("" + mag);
    }

    @Override
    public void updateMAGImg(int resId) {
        geomagneticImg.setImageResource(resId);
    }

    @Override
    public void clickGPSFollow() {
        mainPresenter.onClickGPSFollow();
    }

    @Override
    public void updateBatTV(String text) {
        batteryTv.setText(text);
    }

    @Override
    public void updateBatTVColor(int color) {
        batteryTv.setTextColor(color);
    }

    @Override
    public void updateTestTV(String text) {
        testTv.setText(text);
    }

    @Override
    public void updateDebugTestTv(String text) {
        debugTestTv.setText(text);
    }

    @Override
    public void updateCPUTV(String text) {
        cpuTempTv.setText(text);
    }

    @Override
    public void updateTestInfo(String text) {
        cpuTv.setText(text);
    }

    @Override
    public void updateLowBat(int batLevel) {
        if (batLevel <= 2) {
            switch (batLevel) {
                case 0:
                    batteryImg.setImageResource(R.drawable.icon_camera_battery_10);
                    break;
            }
        }
    }

    @Override
    public void updateCurrOverTips(boolean open) {
        if (open) {
            // The visibility check makes the over-current voice and blink animation start once per
            // appearance rather than on every update.
            if (currOverTips.getVisibility() != View.VISIBLE) {
                soundPoolHelper.playVoiceTip(soundPoolHelper.currOver3Id);
                currOverTips.setVisibility(View.VISIBLE);
                currOverTips.startAnimation(animationUtil.getRecordAnim());
            }
        } else {
            if (currOverTips.getVisibility() == View.VISIBLE) {
                currOverTips.setVisibility(View.GONE);
                currOverTips.clearAnimation();
            }
        }
    }

    @Override
    public void showLandingTips(boolean open) {
        if (open) {
            if (landingTips.getVisibility() != View.VISIBLE) {
                landingTips.clearAnimation();
                landingTips.setVisibility(View.VISIBLE);
                landingTips.startAnimation(animationUtil.getRecordAnim());
                // Starting the landing tip removes the go-home tip so the two are never shown
                // together.
                if (gpsLandingTips.getVisibility() == View.VISIBLE) {
                    gpsLandingTips.clearAnimation();
                    gpsLandingTips.setVisibility(View.GONE);
                }
                soundPoolHelper.playVoiceTip(soundPoolHelper.landId);
            }
        } else {
            if (landingTips.getVisibility() == View.VISIBLE) {
                landingTips.clearAnimation();
                landingTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showOaWareTips(boolean showTips) {
        // Guarded because this view may be null in some layouts.
        if (oawarnTips != null) {
            if (showTips) {
                if (oawarnTips.getVisibility() != View.VISIBLE) {
                    oawarnTips.clearAnimation();
                    oawarnTips.setVisibility(View.VISIBLE);
                    oawarnTips.startAnimation(animationUtil.getRecordAnim());
                }
            } else {
                if (oawarnTips.getVisibility() == View.VISIBLE) {
                    oawarnTips.clearAnimation();
                    oawarnTips.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showCheckDelayFragment(CheckDelayFragment checkDelayFragment) {
        checkDelayFragment.show(getSupportFragmentManager(), "CheckDelayFragment");
    }

    @Override
    public void showCalibratingFragment(ProgressDialogFragment progressDialogFragment) {
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
    }

    @Override
    public void updateABBat(int batteryA, int batteryB, int batteryCount) {
        batteryANumberTv.setText(df.format(batteryA / 1000f) + "V");
        batteryBNumberTv.setText(df.format(batteryB / 1000f) + "V");
        batteryAValueView.setValue(batteryA);
        batteryBValueView.setValue(batteryB);
        batteryCountNumberTv.setText(df.format(batteryCount / 1000f) + "V");
    }

    @Override
    public void updateSportModel(boolean open) {
        // In portrait the call is ignored, and the selected flag is not updated either.
        if (!isPortrait) {
            if (open) {
                if (!sportLayout.isSelected()) {
                    sportLayout.setSelected(true);
                    sportLayout.setVisibility(open ? View.VISIBLE : View.GONE);
                }
            } else {
                if (sportLayout.isSelected()) {
                    sportLayout.setSelected(false);
                    sportLayout.setVisibility(open ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void showGoHomeTips(boolean show) {
        if (show) {
            // This tip is tracked by its selected flag, not its visibility. The voice plays only
            // when the flag goes from false to true.
            if (!gpsLandingTips.isSelected()) {
                gpsLandingTips.setSelected(true);
                soundPoolHelper.playVoiceTip(soundPoolHelper.returnStartId);
            }
        } else {
            if (gpsLandingTips.isSelected()) {
                gpsLandingTips.setSelected(false);
            }
        }
    }

    @Override
    public void updateUpDown(boolean up) {
        // The selected state is the inverse of up.
        hUpImg.setSelected(!up);
    }

    @Override
    public void updateFlyMode(int mode) {
        // Non-default cases only select or set their own widgets and never clear the selection
        // left by another mode. Only the default branch resets every mode button, the status
        // colour and the go-home tip, so each mode change is expected to pass through it.
        switch (mode) {
            case 3:
                menuIv.setImageResource(R.drawable.camera_mode_stop);
                hBackTv.setText(R.string.circle_fly);
                circleImg.setSelected(true);
                ivMapDrawLayout.setVisibility(View.GONE);
                break;
            case 4:
                hBackImg.setImageResource(R.drawable.hangdian111_pre);
                hBackTv.setText(R.string.point_fly);
                break;
            case 9:
            case 12:
                menuIv.setImageResource(R.drawable.camera_mode_stop);
                hBackTv.setText(R.string.far_fly);
                ivGoWay.setSelected(true);
                break;
            case 10:
            case 13:
                hBackImg.setImageResource(R.drawable.hf_chongtian_pre);
                hBackTv.setText(R.string.point_fly);
                ivGoWay.setSelected(true);
                break;
            case 11:
            case 14:
                menuIv.setImageResource(R.drawable.camera_mode_stop);
                hBackTv.setText(R.string.spira_fly);
                spiralImg.setSelected(true);
                break;
            case 2:
                // Calls showGoHomeTips before changing the return button. That method plays the
                // return voice only on the unselected-to-selected change, so repeated reports of
                // this mode do not replay it.
                showGoHomeTips(true);
                hBackImg.setImageResource(R.drawable.camera_mode_stop);
                hBackTv.setText(R.string.camera_return);
                ivMapDrawLayout.setVisibility(View.GONE);
                break;
            case 22:
                menuIv.setImageResource(R.drawable.flip_fly);
                ivFlipFly.setSelected(true);
                break;
            case 21:
                menuIv.setImageResource(R.drawable.sport);
                ivRampage.setSelected(true);
                break;
            case 6:
                menuIv.setImageResource(R.drawable.camera_mode_stop);
                hBackTv.setText(R.string.follow_gps);
                ivGpsTrackBtn.setSelected(true);
                ivMapDrawLayout.setVisibility(View.GONE);
                break;
            default:
                mainPresenter.resetStatusColor();
                menuIv.setImageResource(R.drawable.icon_camera_mode_manual_1);
                hBackImg.setImageResource(R.drawable.icon_camera_return);
                hBackTv.setText(R.string.camera_return);
                ivGpsTrackBtn.setSelected(false);
                circleImg.setSelected(false);
                ivGoWay.setSelected(false);
                ivRampage.setSelected(false);
                ivFlipFly.setSelected(false);
                spiralImg.setSelected(false);
                showGoHomeTips(false);
                break;
        }
    }

    @Override
    public void setTakePhotoDelay(int value) {
        // Values other than 1–3 leave the countdown image unchanged.
        switch (value) {
            case 1:
                numberTv.setImageResource(R.drawable.icon_1);
                break;
            case 2:
                numberTv.setImageResource(R.drawable.icon_2);
                break;
            case 3:
                numberTv.setImageResource(R.drawable.icon_3);
                break;
        }
    }

    @Override
    public void takePhotoDelayNumShow(boolean open) {
        numberTv.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShowHideSelectTips(boolean open) {
        if (open) {
            // Only the layout's visibility is checked. The tip text follows it and is assumed to
            // be in step.
            if (vSelectMasterLayout.getVisibility() != View.VISIBLE) {
                vSelectMasterLayout.setVisibility(View.VISIBLE);
                tvSelectMasterTips.setVisibility(View.VISIBLE);
            }
        } else {
            if (vSelectMasterLayout.getVisibility() != View.GONE) {
                vSelectMasterLayout.setVisibility(View.GONE);
                tvSelectMasterTips.setVisibility(View.GONE);
            }
        }
    }

    public void changeCameraSelect(boolean visible) {
        // In temporary portrait the card cannot open. The user is told to switch to landscape.
        if (isTmpPortrait) {
            ToastUtil.showToast(this, R.string.landscape_show);
            return;
        }
        if (visible && cameraSelectCard.getVisibility() != View.VISIBLE) {
            // The card opens only when the presenter allows a camera switch.
            if (mainPresenter.canSwitchCamera()) {
                // If the alternate view is already active, a request to open the selector switches
                // straight back to camera 0 and resets the wheel to match, without showing the
                // card.
                if (changeSightImg.isSelected()) {
                    mainPresenter.switchToCamera(0);
                    cameraWheel.setDefault(0);
                } else {
                    cameraSelectCard.setSelected(true);
                    cameraSelectCard.setVisibility(View.VISIBLE);
                    // Raised so the selector card draws above the other views in the same parent.
                    cameraSelectCard.bringToFront();
                }
            }
        } else if (!visible && cameraSelectCard.getVisibility() == View.VISIBLE) {
            cameraSelectCard.setSelected(false);
            cameraSelectCard.setVisibility(View.GONE);
        }
    }

    public void showHideARLayout(boolean show) {
        if (!show && mvArLayout.getVisibility() == View.VISIBLE) {
            mvArLayout.setVisibility(View.GONE);
        } else if (show && mvArLayout.getVisibility() != View.VISIBLE) {
            mvArLayout.setVisibility(View.VISIBLE);
            // Raised above sibling views so the AR layer is not covered.
            mvArLayout.bringToFront();
        }
    }

    @Override
    public void changMenuShow(boolean open) {
        if (open && menuLayout.getVisibility() != View.VISIBLE) {
            menuIv.setSelected(true);
            // Opening the menu always starts from the main set of buttons. mode is ignored when
            // mainMenu is true.
            changeMenuChildShow(true, 0);
            menuLayout.setVisibility(View.VISIBLE);
        } else if (!open && menuLayout.getVisibility() == View.VISIBLE) {
            menuIv.setSelected(false);
            menuLayout.setVisibility(View.GONE);
        }
    }

    public void changeMenuChildShow(boolean mainMenu, int mode) {
        if (mainMenu) {
            menuFollowImg.setVisibility(View.VISIBLE);
            menuMoveImg.setVisibility(View.VISIBLE);

            masterFollowImg.setVisibility(View.GONE);
            ivGpsTrackBtn.setVisibility(View.GONE);
            circleImg.setVisibility(View.GONE);
            ivGoWay.setVisibility(View.GONE);
            spiralImg.setVisibility(View.GONE);
        } else {
            menuFollowImg.setVisibility(View.GONE);
            menuMoveImg.setVisibility(View.GONE);
            // Only modes 0 and 1 show sub-buttons, and this branch never hides them. Buttons left
            // visible by another mode are cleared only by a mainMenu=true call.
            switch (mode) {
                case 0:
                    masterFollowImg.setVisibility(View.VISIBLE);
                    ivGpsTrackBtn.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    circleImg.setVisibility(View.VISIBLE);
                    ivGoWay.setVisibility(View.VISIBLE);
                    spiralImg.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void changDrawLayout(boolean open) {
        if (open && ivMapDrawLayout.getVisibility() != View.VISIBLE) {
            ivMapDrawLayout.setVisibility(View.VISIBLE);
            // Opening the draw panel also turns the pen on through the presenter if it is off.
            // Closing the panel leaves the pen state as it is.
            if (!ivMapDrawBtn.isSelected()) {
                mainPresenter.onClickPen();
            }
        } else if (!open && ivMapDrawLayout.getVisibility() == View.VISIBLE) {
            ivMapDrawLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void changePenStatus(boolean isPen) {
        ivMapDrawBtn.setSelected(isPen);
    }

    @Override
    public void changeMapSize(boolean isZoomIn) {
        // The right-hand layout is hidden while the map is enlarged and shown again when it
        // shrinks.
        hideShowRightLayout(!isZoomIn);
        if (isZoomIn) {
            mapRightLayout.setVisibility(View.VISIBLE);
            changeShowMap(true);
            // With style 3 the radar toggle is hidden over the enlarged map and restored when the
            // map shrinks.
            if (styleIndex == 3) {
                showRadarIv.setVisibility(View.INVISIBLE);
            }
        } else {
            // Shrinking the map closes an open search panel and restores the other views.
            if (searchPlaneLayout.getVisibility() == View.VISIBLE) {
                searchPlaneLayout.setVisibility(View.INVISIBLE);
                hideShowAllView(true);
            }
            if (styleIndex == 3) {
                showRadarIv.setVisibility(View.VISIBLE);
            }
            mapRightLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void changeShowMap(boolean show) {
        // With style 3 the map and radar toggle always change together. With other styles the map
        // changes only in portrait, and a landscape call does nothing.
        if (styleIndex == 3) {
            mapLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            showRadarIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        } else if (isPortrait) {
            mapLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void hideShowControl(boolean show) {
        rockerSuperView.setVisibility(View.GONE);
    }

    @Override
    public View getARView(ARGame cameraGameActivity, AndroidApplicationConfiguration config, int[] viewParams) {
        return initializeForView(cameraGameActivity, config, viewParams);
    }

    @Override
    public EGLARThread getMainGLARThread() {
        return getGLARThread();
    }

    @Override
    public void resetInitView() {
        setInitView(false);
        // Grids shown by the helper are hidden after the view reset.
        if (helperGridsView.isShow()) {
            helperGridsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void changeFront() {
        // The order matters: the dialog layer is raised last so it sits above the radar.
        radarLayout.bringToFront();
        dialogLayout.bringToFront();
    }

    @Override
    public void setRadarAllAngle(float angleY, float angleX, float angleZ, float mapAngle) {
        radarView.setAllAngle(angleY, angleX, angleZ, mapAngle);
        // Forces a redraw so the new angles show at once.
        radarView.invalidate();
        // Only radar style 1 rotates the background, following angleY.
        if (radarView.getStyle() == 1) {
            radarBg.setRotation(angleY);
        }
    }
}
