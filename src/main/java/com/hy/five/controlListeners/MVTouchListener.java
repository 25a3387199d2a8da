/*
 * Classifies each touch sequence when the finger lifts, using only horizontal travel from the down
 * point, and reports the result to the MVTouchInterface given through setMvTouchListener. That
 * interface must be set before any ACTION_UP arrives.
 */
package com.hy.five.controlListeners;

import android.view.MotionEvent;
import android.view.View;

public class MVTouchListener implements View.OnTouchListener {
    private MVTouchInterface mvTouchInterface;
    /**
     * Horizontal travel in pixels that a lift must exceed to count as a turn rather than a click.
     */
    private static final int MIN_LENGTH = 200;
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;
    private long firstClick = 0;           // 第一次点击的时间
    private long secondClick = 0;            // 第二次点击的时间
    private int count = 0;                // 点击次数
    private final int totalTime = 1000;   // 双击之间的间隔时间

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();
                mPosY = event.getY();
                // Seeds the current position with the down point, so a tap without moves measures
                // zero travel.
                mCurPosX = mPosX;
                mCurPosY = mPosY;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosX = event.getX();
                mCurPosY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 放手的时候判断手势方向
                if (mCurPosX - mPosX > 0
                        && (Math.abs(mCurPosX - mPosX) > MIN_LENGTH)) {

                    mvTouchInterface.onAction(MVTouchInterface.MVDiretion.TRUN_LEFT, mCurPosX, mCurPosY);
                } else if (mCurPosX - mPosX < 0
                        && Math.abs(mCurPosX - mPosX) > MIN_LENGTH) {
                    mvTouchInterface.onAction(MVTouchInterface.MVDiretion.TRUN_RIGHT, mCurPosX, mCurPosY);
                } else {
                    mvTouchInterface.onAction(MVTouchInterface.MVDiretion.CLICK_SINGLE, mCurPosX, mCurPosY);
                }

                break;
        }
        return true;
    }

    public void setMvTouchListener(MVTouchInterface mvTouchInterface) {
        this.mvTouchInterface = mvTouchInterface;
    }
}
