/*
 * Maps the left stick to flight commands: x sets yaw, scaled toward the 450 centre by percent, and
 * y sets accelerate unscaled. A command is sent on every event.
 */
package com.hy.five.controlListeners;

import android.util.Log;
import android.view.MotionEvent;

import com.hy.five.fly.module.FlyControlModule;
import com.hy.five.ui.main.presenter.MainPresenter;

public class RockerLeftMoveListener implements OnMoveChangeListener{
    private static final  boolean debug = true;
    private FlyControlModule flyControlModule;
    private MainPresenter mainPresenter;
    /**
     * max 900 gives a centre of 450; percent shrinks yaw deflection around that centre.
     */
    private float percent = 0.75f;
    private int max = 900;
    public RockerLeftMoveListener(FlyControlModule flyControlModule,MainPresenter mainPresenter){
        this.flyControlModule = flyControlModule;
        this.mainPresenter = mainPresenter;
    }
    @Override
    public void onMoveChange( int action, float x, float y) {
        if (action == MotionEvent.ACTION_UP) {
            // On release, both channels return to centre (900 >> 1 = 450).
            flyControlModule.setYaw(max  >> 1 );
            flyControlModule.setAccelerate(max  >> 1);
        }else{
            if(mainPresenter.appControlAvo) {
                // While app-side avoidance is on, any yaw off centre clears the presenter's
                // avoidance result and danger flag.
                if (x != max/2) {//偏航不在中位时重置避障参数
                    mainPresenter.avoResult = 0;
                    mainPresenter.avoDanger = false;
                }
            }
            flyControlModule.setYaw(changeToPercent(x, percent));
            flyControlModule.setAccelerate(changeToPercent(y, 1));
        }
        Log.i("RockerLeftMoveListener","rollLeftImg  x:"+x+"/y:"+y+" ch_x:"+changeToPercent(x,percent)+" ch_y:"+ changeToPercent(y, 1));
        flyControlModule.notifyFlyCommand();
    }

    /**
     * Scales distance from centre and truncates. For example, with percent 0.75, 800 becomes 450 +
     * 350*0.75 = 712 and 100 becomes 187. With percent 1, values pass through truncated.
     */
    private int changeToPercent( float now,float percent){
        float val = now;
        if (val > max / 2) {
            val = now - max  / 2;
            val *= percent;
            val += max  / 2;
        } else if (val < max / 2) {
            val = max / 2 - now;
            val *= percent;
            val = max / 2 - val;
        }
        return (int)val;
    }
    public void setPercent(float per) {
        percent = per;
    }
}
