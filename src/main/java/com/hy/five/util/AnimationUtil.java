/*
 * Builds one process-wide set of Animation objects for the flight screen's panels from the app's
 * animation resources on the first getInstance. Every caller gets the same instances, so a change
 * to one, such as its duration, is seen by all of its users.
 */
package com.hy.five.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.hy.five.R;

/**
 * The enter/exit animations of the flight screen's panels, loaded once.
 */
public class AnimationUtil {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AnimationUtil animationUtil;
    private final Animation recordAnim;
    private final Animation rightEnterAnim;
    private final Animation rightExitAnim;
    private final Animation leftEnterAnim;
    private final Animation leftExitAnim;
    private final Animation topExitAnim;
    private final Animation left2RightAnim;

    private AnimationUtil(Context context) {
        // Blinks a warning tip until it is hidden.
        recordAnim = new AlphaAnimation(1f, 0.2f);
        // Fades to 0.2 in 500 ms and back, so one blink takes one second.
        recordAnim.setDuration(500);
        recordAnim.setRepeatMode(Animation.REVERSE);
        recordAnim.setRepeatCount(Animation.INFINITE);
        rightEnterAnim = AnimationUtils.loadAnimation(context, R.anim.right_enter);
        rightExitAnim = AnimationUtils.loadAnimation(context, R.anim.right_exit);
        leftEnterAnim = AnimationUtils.loadAnimation(context, R.anim.left_enter);
        leftExitAnim = AnimationUtils.loadAnimation(context, R.anim.left_exit);
        topExitAnim = AnimationUtils.loadAnimation(context, R.anim.downtoup_exit);
        // The hand of the swipe tip keeps moving from left to right while the tip shows.
        left2RightAnim = AnimationUtils.loadAnimation(context, R.anim.left_right);
        // These calls override the duration and repeat count from the resource.
        left2RightAnim.setDuration(1000);
        left2RightAnim.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the application context
     * keeps the static field from holding an activity.
     */
    public static synchronized AnimationUtil getInstance(Context context) {
        if (animationUtil == null) {
            animationUtil = new AnimationUtil(context.getApplicationContext());
        }
        return animationUtil;
    }

    public Animation getRecordAnim() {
        return recordAnim;
    }

    public Animation getRightEnterAnim() {
        return rightEnterAnim;
    }

    public Animation getRightExitAnim() {
        return rightExitAnim;
    }

    public Animation getLeftEnterAnim() {
        return leftEnterAnim;
    }

    public Animation getLeftExitAnim() {
        return leftExitAnim;
    }

    public Animation getTopExitAnim() {
        return topExitAnim;
    }

    public Animation getLeft2RightAnim() {
        return left2RightAnim;
    }
}
