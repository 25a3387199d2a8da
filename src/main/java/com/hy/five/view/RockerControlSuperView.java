/*
 * Routes multitouch input to two joystick children, one for each half of the layout, and moves
 * each stick under the finger that claims it. A press on the left half (x at or below the
 * midpoint) or on the right half takes that side's stick if it is free. It centres the stick under
 * the finger and sends it a code 0 event. Moves send code 2 with the finger position relative to
 * the stick, and a release sends code 1 and parks the stick at a rest point. leftIndex and
 * rightIndex tie each finger to its stick across events, and in double-hide mode a handler message
 * hides both sticks five seconds after the last finger lifts.
 */
package com.hy.five.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.model.RockerEvent;

/**
 * @Description: 遥控器超级父容器，在此容器中处理多点触控事件
 */
public class RockerControlSuperView extends ConstraintLayout {

    public static final String TAG = "RockerControlSuperView";
    private final boolean isDebug = true;

    /**
     * centerX, half the width, is the boundary that decides which stick a new finger claims.
     * centerY is set to 70% of the height (see standard) and is the vertical rest point the sticks
     * return to on release.
     */
    private int centerX;//该RockerControlSuperView中心的x坐标
    private int centerY;//该RockerControlSuperView中心的y坐标
    private MainLeftSteerView leftJoyView;
    private MainRightSteerView rightJoyView;

    /**
     * Top-left position last given to the left stick, in this layout's coordinates: either under
     * the finger or at its rest point.
     */
    private float leftSetx, leftSety;

    /**
     * Same as above for the right stick.
     */
    private float rightSetx, rightSety;
    /**
     * 是否将摇杆控件限制在父View中
     */
    private boolean isInView = true;

    /**
     * 是否隐藏
     */
    private boolean isHide = false;

    /**
     * Pointer ID (not index) of the finger that owns each stick, or -1 while the stick is free. A
     * second finger on a half that is already owned is ignored until the owner lifts.
     */
    private int leftIndex = -1;
    private int rightIndex = -1;

    private final int MSG_HIDE_VIEW = 1;
    /**
     * Duration in milliseconds of both fade animations.
     */
    private static final long TIME = 200;

    private Animation showAnim, hideAnim;
    /**
     * Horizontal rest points at a quarter and three quarters of the width, so each stick parks in
     * the middle of its half.
     */
    private int leftCenterX;
    private int rightCenterX;
    /**
     * Fraction of the height used for centerY: in a 1000-pixel-tall layout the sticks rest with
     * their centre at y = 700.
     */
    private float standard = .7f;

    public RockerControlSuperView(Context context) {
        this(context, null);
    }

    public RockerControlSuperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RockerControlSuperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fade-in and fade-out are built once and reused, which is why clearAnimation is called
        // before each restart.
        showAnim = new AlphaAnimation(0, 1);
        showAnim.setDuration(TIME);
        hideAnim = new AlphaAnimation(1, 0);
        hideAnim.setDuration(TIME);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // init runs first so the stick references exist once the layout has a size. The midpoints
        // below are recomputed on every size change because clamping and rest positions depend on
        // them.
        init();
        //父容器尺寸改变了影响中点坐标，若尺寸改变，则需要重新测量中点坐标
        centerX = w / 2;
        centerY = (int) (h * standard);
        leftCenterX = w / 4;
        rightCenterX = w * 3 / 4;
    }

    /**
     * Takes the sticks from the first two children only when the setters have not already supplied
     * them. Child 0 must be a MainBaseSteerView or nothing is assigned, and the casts take child 0
     * as the left stick and child 1 as the right.
     */
    private void init() {
        //获取摇杆控件
        if (this.getChildCount() <= 0) {
            Log.e(TAG, "getChildCount() <= 0");
            return;
        }
        if (!(this.getChildAt(0) instanceof MainBaseSteerView)) {
            Log.e(TAG, "getChildAt(0) != JoystickControlView");
            return;
        }

        if (leftJoyView == null) {
            leftJoyView = (MainLeftSteerView) this.getChildAt(0);
        }

        if (rightJoyView == null) {
            rightJoyView = (MainRightSteerView) this.getChildAt(1);
        }
        Log.e(TAG, "joyView =" + leftJoyView + "/" + rightJoyView);
    }

    /**
     * A stick set here before the first layout is kept, because init only fills null references.
     */
    public void setLeftJoystickControlView(MainLeftSteerView view) {
        leftJoyView = view;
    }

    public void setRightJoystickControlView(MainRightSteerView view) {
        rightJoyView = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without both sticks the event is declined. Returning false for a down event means
        // Android delivers no further events of that gesture to this view.
        if (null == leftJoyView || null == rightJoyView) {
            return false;
        }

        try {
            if (isDebug) Log.e(TAG, "ACTION:" + (event.getAction() & MotionEvent.ACTION_MASK) + "-- x = " + event.getX() + " y = " + event.getY() + "; index:" + event.getActionIndex() + "; indexId:" + event.getPointerId(event.getActionIndex()));
            // Masking strips the pointer index bits so that POINTER_DOWN and POINTER_UP for any
            // finger match these cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Despite its name this holds the pointer ID, which stays stable while the
                    // finger is down, unlike the index.
                    int pointIndex = event.getPointerId(event.getActionIndex());
                    if (event.getX(event.getActionIndex()) > centerX && rightIndex == -1) {
                        rightIndex = pointIndex;
                        // Centres the stick on the finger. Example: width 1000, stick 200 wide,
                        // finger at x = 520 gives 420, which the clamp below raises to 500 so the
                        // stick stays wholly on the right half.
                        rightSetx = event.getX(event.getActionIndex()) - rightJoyView.getWidth() / 2;
                        rightSety = event.getY(event.getActionIndex()) - rightJoyView.getHeight() / 2;

                        // Keeps the stick inside the right half horizontally and inside the layout
                        // vertically.
                        if (isInView) {
                            if (rightSetx < centerX) {
                                rightSetx = centerX;
                            }
                            if (rightSety < 0) {
                                rightSety = 0;
                            }
                            if (rightSetx + rightJoyView.getWidth() > getWidth()) {
                                rightSetx = getWidth() - rightJoyView.getWidth();
                            }
                            if (rightSety + rightJoyView.getHeight() > getHeight()) {
                                rightSety = getHeight() - rightJoyView.getHeight();
                            }
                        }
                        rightJoyView.setX(rightSetx);
                        rightJoyView.setY(rightSety);
                        if (isHide) {
                            rightJoyView.clearAnimation();
                            rightJoyView.startAnimation(showAnim);
                            rightJoyView.setVisibility(VISIBLE);
                        }
                        if (isDebug) Log.i(TAG, "rightIndex:" + rightIndex);
                        // Code 0 carries the stick's own getCenterX/getCenterY values to report
                        // the start of a press.
                        rightJoyView.onSuperTouchEvent(new RockerEvent(0, rightJoyView.getCenterX(), rightJoyView.getCenterY()));
                    } else if (event.getX(event.getActionIndex()) <= centerX && leftIndex == -1) {
                        leftIndex = pointIndex;
                        leftSetx = event.getX(event.getActionIndex()) - leftJoyView.getWidth() / 2;
                        leftSety = event.getY(event.getActionIndex()) - leftJoyView.getHeight() / 2;
                        if (isInView) {
                            if (leftSetx < 0) {
                                leftSetx = 0;
                            }
                            if (leftSety < 0) {
                                leftSety = 0;
                            }
                            // The right edge is clamped to the midpoint, so the left stick never
                            // overlaps the right half.
                            if (leftSetx + leftJoyView.getWidth() > centerX) {
                                leftSetx = centerX - leftJoyView.getWidth();
                            }
                            if (leftSety + leftJoyView.getHeight() > getHeight()) {
                                leftSety = getHeight() - leftJoyView.getHeight();
                            }
                        }
                        leftJoyView.setX(leftSetx);
                        leftJoyView.setY(leftSety);
                        if (isHide) {
                            leftJoyView.clearAnimation();
                            leftJoyView.startAnimation(showAnim);
                            leftJoyView.setVisibility(VISIBLE);
                        }
                        if (isDebug) Log.i(TAG, "leftIndex:" + leftIndex);
                        leftJoyView.onSuperTouchEvent(new RockerEvent(0, leftJoyView.getCenterX(), leftJoyView.getCenterY()));
                    }
                    // Any new finger cancels a pending delayed hide.
                    if (handler.hasMessages(MSG_HIDE_VIEW)) {
                        handler.removeMessages(MSG_HIDE_VIEW);
                    }
                    // In double-hide mode the sticks appear only once both halves are owned.
                    // doubleDown then stays true until the delayed hide fires, so within those
                    // five seconds a single finger can steer again.
                    if (!doubleDown) {
                        if (isDoubleHide && leftIndex != -1 && rightIndex != -1) {
                            leftJoyView.clearAnimation();
                            leftJoyView.startAnimation(showAnim);
                            leftJoyView.setVisibility(VISIBLE);

                            rightJoyView.clearAnimation();
                            rightJoyView.startAnimation(showAnim);
                            rightJoyView.setVisibility(VISIBLE);
                            doubleDown = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    // For UP and POINTER_UP, only the pointer at the action index is released.
                    // CANCEL releases every stick that is still owned.
                    int id = event.getPointerId(event.getActionIndex());
                    boolean cancel = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL;
                    if (id == leftIndex || (cancel && leftIndex != -1)) {
                        // Subtracting the stick's getCenterX/getCenterY from the rest point
                        // (leftCenterX, centerY) gives the top-left position to park it at.
                        leftSetx = leftCenterX - leftJoyView.getCenterX();
                        leftSety = centerY - leftJoyView.getCenterY();
                        leftJoyView.setX(leftSetx);
                        leftJoyView.setY(leftSety);
                        // Code 1 with zero coordinates reports the release to the stick.
                        leftJoyView.onSuperTouchEvent(new RockerEvent(1, 0, 0));
                        if (isHide) {
                            leftJoyView.clearAnimation();
                            leftJoyView.startAnimation(hideAnim);
                            leftJoyView.setVisibility(INVISIBLE);
                        }
                        // Freeing the slot lets the next finger on this half claim the stick.
                        leftIndex = -1;
                    }
                    if (id == rightIndex || (cancel && rightIndex != -1)) {
                        rightSetx = rightCenterX - rightJoyView.getCenterX();
                        rightSety = centerY - rightJoyView.getCenterY();
                        rightJoyView.setX(rightSetx);
                        rightJoyView.setY(rightSety);
                        rightJoyView.onSuperTouchEvent(new RockerEvent(1, 0, 0));
                        if (isHide) {
                            rightJoyView.clearAnimation();
                            rightJoyView.startAnimation(hideAnim);
                            rightJoyView.setVisibility(INVISIBLE);
                        }
                        rightIndex = -1;
                    }
                    // The five-second hide is scheduled only after both sticks are released, and
                    // the next press removes it.
                    if (isDoubleHide) {
                        if (leftIndex == -1 && rightIndex == -1) {
                            handler.sendEmptyMessageDelayed(MSG_HIDE_VIEW, 5000);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isDebug) Log.e(TAG, "ACTION_MOVE " + isDoubleHide + " ; " + doubleDown);
                    // In double-hide mode, moves are ignored until both halves have been pressed.
                    if (isDoubleHide) {
                        if (!doubleDown) {
                            return true;
                        }
                    }
                    // One MOVE event carries every pointer, so each is checked against both owner
                    // IDs. Fingers that own no stick are skipped.
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        try {
                            int indexId = event.getPointerId(i);
                            if (indexId == leftIndex) {
                                float xx = leftJoyView.getX();
                                float yy = leftJoyView.getY();
                                // The finger position is made relative to the stick's top-left
                                // before it is sent with code 2.
                                leftJoyView.onSuperTouchEvent(new RockerEvent(2, event.getX(i) - xx, event.getY(i) - yy));
                            } else if (indexId == rightIndex) {
                                float xx = rightJoyView.getX();
                                float yy = rightJoyView.getY();
                                if (isDebug)
                                    Log.e(TAG, "ACTION_DOWN -- x = " + event.getX() + " y = " + event.getY());
                                rightJoyView.onSuperTouchEvent(new RockerEvent(2, event.getX(i) - xx, event.getY(i) - yy));
                            }
                        } catch (Exception e) {
                            // A failure for one pointer is logged without stopping the others.
                            e.printStackTrace();
                        }
                    }
                // MOVE falls through to here, and this case only breaks.
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            // The indexed MotionEvent getters can throw IllegalArgumentException. The event is
            // still reported as consumed.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Enables the mode in which the sticks stay hidden until both halves are pressed.
     */
    private boolean isDoubleHide = false;

    /**
     * Records that both sticks have been shown in the current round. It is cleared by the delayed
     * hide and by setDoubleHideMode.
     */
    private boolean doubleDown = false;

    /**
     * 设置两点位隐藏模式：同时按下两点出现方向点，抬起后方向点隐藏
     */
    public void setDoubleHideMode(boolean enable) {
        // Resetting doubleDown means both halves must be pressed again before moves are handled.
        isDoubleHide = enable;
        doubleDown = false;
        // If the sticks are not known yet, only the flags change and visibility is left as it is.
        if (leftJoyView == null || rightJoyView == null) {
            return;
        }
        if (enable) {
            leftJoyView.setVisibility(INVISIBLE);
            rightJoyView.setVisibility(INVISIBLE);
        } else {
            leftJoyView.setVisibility(VISIBLE);
            rightJoyView.setVisibility(VISIBLE);
        }

    }

    //延时隐藏两个摇杆
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Runs five seconds after the last release in double-hide mode. It fades both sticks
            // out and clears doubleDown, so the next round needs both halves again.
            if (msg.what == MSG_HIDE_VIEW) {
                leftJoyView.clearAnimation();
                leftJoyView.startAnimation(hideAnim);
                leftJoyView.setVisibility(INVISIBLE);
                rightJoyView.clearAnimation();
                rightJoyView.startAnimation(hideAnim);
                rightJoyView.setVisibility(INVISIBLE);
                doubleDown = false;
            }
        }
    };
}
