package com.hy.five.ui.main.presenter;

import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.constant.Config;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.map.MainMapModule;
import com.hy.five.model.CameraInfo;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.module.MainVRModule;
import com.hy.five.util.DroneCheckUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.UMMobclickAgantUtil;

/**
 * Presenter of the main screen. Among others it handles the fly-mode dialogs
 * (circle, point, stunt, far, sky, spira, rampage, flip), the AVO toggle,
 * pen and path drawing actions, map size changes and the null-mode switch.
 */
public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver, UdpHandlerInterface, FromJNIInterface,
        LiveInterface, MusicObserver2 {

    private TcpObservable tcpObservable;
    private CameraInfo cameraInfo;
    private boolean isOpenAVO = false;
    // 当前跟随模式
    private int followMode;
    // 正反方向 0 顺 1 逆
    private boolean isAnticlockwise = false;
    // 转速
    private int def_round_speed;
    /**
     * Passed as the third argument of gpsCircle when spiral fly starts.
     */
    private int def_round_cylinder;
    private final Handler handler;


    /**
     * Confirming centres a circle on the current spot with fixed arguments (0, -1, 0, false);
     * cancel only dismisses.
     */
    private void showDialogCircleFlyView() {
        UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(),
                R.layout.dialog_title_choice,
                new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int des, UniversalDialog dialog) {
                if (des == R.id.submit_tv) {
                    Log.i("MainPresenter", "确定环绕中心");
                    getFlyControlModule().gpsCircle(0, -1, 0, false);
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                dialog.dismiss();
            }
        }).setImgForID(R.drawable.lingling_buchong_huanrao_pre1, R.id.icon_iv).setTextForID(getContext().getString(R.string.circle_tips_content), R.id.content_tv);

        // The shared title-choice layout is reused here with the icon shown and the title hidden.
        dialog.getViewForID(R.id.icon_iv).setVisibility(View.VISIBLE);
        dialog.getViewForID(R.id.title_tv).setVisibility(View.GONE);
        TextView tv = (TextView) dialog.getViewForID(R.id.content_tv);
        tv.setTextColor(getContext().getColor(R.color.main_color));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        dialog.show();
    }


    @Override
    public void onClickGPSPath() {
        // When the fly mode is 100 this click cancels it instead of opening the way-point dialog.
        if (getFlyControlModule().getFlyMode() == 100) {
            getFlyControlModule().closeGPSMode(true);
            getView().showShortTips(R.string.cancel_way_point);
            return;
        }

        // If the draw layout is already open, the click closes it, so the button toggles.
        if (getView().getMapDrawLayout().getVisibility() == View.VISIBLE) {
            getView().changDrawLayout(false);
            return;
        }
        // Low battery and poor GPS block only the opening path; the cancel and close branches
        // above run regardless.
        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }

        if (!getFlyControlModule().checkGPSFine()) {
            // Message 4657 shows the GPS tip on a yellow background; 4658 carrying the same string
            // id follows 2000 ms later. The same pair is sent by every GPS check in this class.
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7,
                    context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }
        UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_point_fly_port : R.layout.dialog_point_fly,
                new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int des, UniversalDialog dialog) {
                if (des == R.id.submit_tv) {
                    // The big map is shown before the draw layout is opened.
                    switchToBigMap();
                    getView().changDrawLayout(true);
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                dialog.dismiss();
            }
        }).show();
    }


    @Override
    public void onClickAVO() {
        // Nothing happens until camera info has arrived, nor when the camera reports no vision AVO
        // and is not a PP drone.
        if (cameraInfo == null) {
            return;
        }
        if (cameraInfo.isSupportVisionAvoDrone() || cameraInfo.isSupportVisionAvoApp() || DroneCheckUtil.isPP(cameraInfo)) {
            if (isOpenAVO) {
                stopAVO();
            } else {
                startAVO();
            }
        }
    }

    @Override
    public void changeChannel(int channel) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_CHANNEL_SET, "channel", channel);
        getView().showDetectionView(getContext().getResources().getString(R.string.set_channel_ing));
        // Message 257 is sent 5 s after the channel command; the detection view stays up until
        // then.
        handler.sendEmptyMessageDelayed(257, 5000);
    }

    /**
     * Returns without feedback while any of special, sky, far or spira fly is non-zero, so two
     * stunts never overlap.
     */
    public void onClickStuntFly() {
        if (getFlyControlModule().inSpecialfly() != 0 || getFlyControlModule().inSkyFly() != 0
                || getFlyControlModule().inFarFly() != 0 || getFlyControlModule().inSpiraFly() != 0) {
            return;
        }

        UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_truco_fly_port : R.layout.dialog_truco_fly,
                new int[]{R.id.constraint_layout, R.id.fly_truco1, R.id.fly_truco2, R.id.fly_truco3}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int des, UniversalDialog dialog) {

                switch (des) {
                    case R.id.fly_truco1:
                        openFarFly();
                        break;
                    case R.id.fly_truco2:
                        openSkyFly();
                        break;
                    case R.id.fly_truco3:
                        openSpiraFly();
                        break;
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Far fly is a stunt mode: it refuses to start on the ground, and a click while any mode
     * status is active only closes GPS mode.
     */
    public void openFarFly() {

        if (getFlyControlModule().getFlyModeSta() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }
        if (!getFlyControlModule().checkInFly()) {
            getView().showShortTips(R.string.open_fail);
            return;
        }
        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7,
                    context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }
        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }

        UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_far_choice,
                new int[]{R.id.cancel_tv, R.id.submit_tv, R.id.near_tv, R.id.mid_tv, R.id.far_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int des, UniversalDialog dialog) {
                switch (des) {
                    case R.id.cancel_tv:
                        // 取消
                        dialog.dismiss();
                        break;
                    case R.id.submit_tv:
                        // 确定，3 秒倒计时后开启
                        dialog.dismiss();
                        // Countdown: the tip shows 3 now, 2 at 1000 ms, 1 at 2000 ms, and far fly
                        // opens at 3000 ms. The runnables are not cancelled if the screen goes
                        // away.
                        final UniversalDialog tips = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_far_choice_tips, null);
                        tips.setTextForID(getContext().getString(R.string.far_tips1, 3), R.id.tv1);
                        tips.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tips.setTextForID(getContext().getString(R.string.far_tips1, 2), R.id.tv1);
                            }
                        }, 1000);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tips.setTextForID(getContext().getString(R.string.far_tips1, 1), R.id.tv1);
                            }
                        }, 2000);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Tags are read from the clicked submit view when the countdown
                                // ends, so they hold the last preset chosen before confirm. The
                                // same distance tag fills both the first and second arguments.
                                getFlyControlModule().openFarFly((Integer) view.getTag(R.id.tag_dist), (Integer) view.getTag(R.id.tag_dist), (Integer) view.getTag(R.id.tag_velocity));
                                // SpecialflyID is set only when the delayed open actually runs,
                                // not at confirm time.
                                HyApplication.SpecialflyID = 6;
                                tips.dismiss();
                            }
                        }, 3000);

                        break;
                    case R.id.far_tv:
                        view.setSelected(true);
                        dialog.getViewForID(R.id.mid_tv).setSelected(false);
                        dialog.getViewForID(R.id.near_tv).setSelected(false);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_dist, 50);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_velocity, 29);
                        break;
                    case R.id.mid_tv:
                        view.setSelected(true);
                        dialog.getViewForID(R.id.near_tv).setSelected(false);
                        dialog.getViewForID(R.id.far_tv).setSelected(false);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_dist, 30);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_velocity, 17);
                        break;
                    case R.id.near_tv:
                        view.setSelected(true);
                        dialog.getViewForID(R.id.mid_tv).setSelected(false);
                        dialog.getViewForID(R.id.far_tv).setSelected(false);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_dist, 20);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_velocity, 11);
                        break;
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
            }
        });
        // Submit starts with the middle preset (30 / 17) and the middle button selected, so
        // confirming without picking a distance still has both tags set; the far/mid/near cases
        // below overwrite them on submit_tv.
        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_dist, 30);
        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_velocity, 17);
        dialog.getViewForID(R.id.mid_tv).setSelected(true);
        dialog.show();


    }


    /**
     * Unlike far fly, sky fly does not require being in flight.
     */
    public void openSkyFly() {

        if (getFlyControlModule().getFlyModeSta() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }

        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7,
                    context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }

        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }

        UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int des, UniversalDialog dialog) {
                        if (des == R.id.submit_tv) {
                            getFlyControlModule().openSkyFly();
                            HyApplication.SpecialflyID = 7;
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.sky_fly_tips), R.id.content_tv).show();
    }

    public void openSpiraFly() {
        if (getFlyControlModule().getFlyModeSta() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }
        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7,
                    context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }
        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }

        UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int des, UniversalDialog dialog) {
                        if (des == R.id.submit_tv) {
                            // Speed is scaled by 10 and its sign gives the direction, e.g.
                            // def_round_speed 3 sends 30 clockwise or -30 anticlockwise. The
                            // circle is started first and spiral fly is opened 300 ms later.
                            getFlyControlModule().gpsCircle(isAnticlockwise ? -10 * def_round_speed : 10 * def_round_speed, 50, def_round_cylinder, false);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getFlyControlModule().openSpiraFly();
                                }
                            }, 300);
                            // Set right after confirm, before the delayed openSpiraFly has run.
                            HyApplication.SpecialflyID = 8;
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.spira_fly_tips), R.id.content_tv).show();

    }

    public void openRampage() {
        // Rampage checks getFlyMode rather than getFlyModeSta, and uses the battery level,
        // refusing at level 2 or below.
        if (getFlyControlModule().getFlyMode() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }

        if (getFlyControlModule().checkLowBatLevel() <= 2) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }
        if (!getFlyControlModule().checkInFly()) {
            getView().showShortTips(R.string.open_fail);
            return;
        }
        UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int des, UniversalDialog dialog) {
                        if (des == R.id.submit_tv) {
                            getFlyControlModule().openRampage();
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.open_rampage_mode_tips), R.id.content_tv).show();

    }

    public void openFlipMode() {
        // Flip mode is the reverse of far fly: it can only be set while the drone is not flying.
        if (getFlyControlModule().checkInFly()) {
            getView().showShortTips(R.string.infly_cant_set);
            return;
        }
        if (getFlyControlModule().getFlyMode() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }
        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }

        UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_pdf_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int des, UniversalDialog dialog) {
                        if (des == R.id.submit_tv) {
                            getFlyControlModule().openFlipFly();
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).show();
    }


    private MainMapModule mainMapModule;

    @Override
    public void onClickPen() {
        mainMapModule.onClickPen();
    }

    @Override
    public void onClickClear() {
        // A running fly mode 100 is closed before the drawn path is cleared.
        if (getFlyControlModule().getFlyMode() == 100)
            getFlyControlModule().closeGPSMode(true);
        mainMapModule.clearPath();
    }

    @Override
    public void onClickSendPath() {
        // A second send is refused while way points are still being sent; an empty path only
        // prompts the user to draw.
        if (getFlyControlModule().isInSendWayPoint()) {
            getView().showShortTips(R.string.sending);
            return;
        }
        if (mainMapModule.getWayPoints().size() > 0) {
            getFlyControlModule().gpsPath(mainMapModule.getWayPoints());
            getView().showShortTips(R.string.sending);
            UMMobclickAgantUtil.onEvent(getContext(), "event37");
        } else {
            getView().showShortTips(R.string.please_draw);
        }
    }

    @Override
    public void changePenStatus(boolean status) {
        getView().changePenStatus(status);
    }

    @Override
    public void changeToBitMap() {
        getView().changeMapSize(true);
    }

    @Override
    public boolean isMiniMapFlag() {
        return mainMapModule.miniMapFlag;
    }

    @Override
    public void changeToSmallMap() {
        getView().changeMapSize(false);
    }


    @Override
    public void changeNullMode(boolean isEnable) {
        // Repeated calls with the same value do nothing, so view and colours are reset only on a
        // real change.
        if (isNullMode != isEnable) {
            isNullMode = isEnable;
            if (isEnable) {
                // Follow mode 4 is applied without storing it in followMode; leaving null mode
                // replaces followMode with the default detection mode and closes VR.
                setFollowModel(4);
            } else {
                followMode = getDefDetectionMode();
                setFollowModel(followMode);
                mainVRModule.closeVRModel();
            }
            getView().switchNullMode(isEnable);
            resetStatusColor();
        }
    }

    @Override
    public boolean isNullMode() {
        return isNullMode;
    }


    private MainVRModule mainVRModule;
    private boolean isNullMode;
    private SoundPoolHelper soundPoolHelper;

}
