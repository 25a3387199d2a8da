/*
 * Maps the right stick to roll (x) and pitch (y), each scaled toward the 450 centre by percent,
 * and sends a command on every event. While avoidance is on, it can override forward pitch.
 */
package com.hy.five.controlListeners;

import android.view.MotionEvent;

import com.hy.five.fly.module.FlyControlModule;
import com.hy.five.ui.main.presenter.MainPresenter;

public class RockerRightMoveListener implements OnMoveChangeListener{
    private static final boolean debug = false;
    private FlyControlModule flyControlModule;
    private MainPresenter mainPresenter;
    private float percent = 0.75f;
    private int max = 900;

    public RockerRightMoveListener(FlyControlModule flyControlModule, MainPresenter mainPresenter) {
        this.flyControlModule = flyControlModule;
        this.mainPresenter = mainPresenter;
    }

    @Override
    public void onMoveChange( int action, float x, float y) {
        if (action == MotionEvent.ACTION_UP) {
            // On release, roll and pitch return to centre (450).
            flyControlModule.setRoll(max  >> 1);
            flyControlModule.setPitch(max  >> 1);
        }else{
            flyControlModule.setRoll(changeToPercent(x));
            if (mainPresenter.appControlAvo){
                // Applies only when avoidance is on, danger is flagged, y is above centre and yaw
                // is exactly centred. If avoBack is set, pitch is forced to 1 and the command is
                // sent at once; otherwise y is pinned to centre so pitch holds at 450.
                if((mainPresenter.avoDanger==true)&&(y > max/2)&&(flyControlModule.getYaw()== max /2)) {//处于避障危险时
                    if(mainPresenter.avoBack){//后退可用
                        flyControlModule.setPitch(1);
                        flyControlModule.notifyFlyCommand();
                        return;
                    }else{//不可用改变y
                        y  = max /2;
                    }
                }
            }
            flyControlModule.setPitch(changeToPercent(y));
        }
        flyControlModule.notifyFlyCommand();
    }

    /**
     * Same mapping as the left stick: with percent 0.75, a full 900 becomes 450 + 450*0.75 = 787
     * and 0 becomes 112.
     */
    private int changeToPercent( float now){
        float val = now;
        if (val > max / 2) {
            val = now -max /2;
            val *= percent;
            val +=max /2 ;
        } else if (val < max /2 ) {
            val = max/2  - now;
            val *= percent;
            val = max /2 - val;
        }
        return (int)val;
    }
    public void setPercent(float per){
        percent = per;
    }
}
