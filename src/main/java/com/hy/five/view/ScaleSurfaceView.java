/*
 * Shows SDL's rendering surface and turns touches into zoom and pan values. A two-finger pinch
 * multiplies scale by the change in finger spacing, clamped to 1–50. A one-finger drag moves the
 * offset centerX/centerY, which is kept within the zoomed picture's margins. Each change goes to
 * OnMatrixListener.onScale as the scale plus the offset normalised by scale and half the view
 * size. Every event is first forwarded to OnTouchEventListener, the final lift resets gesture
 * state and calls TouchUPListener, and destroying the surface pauses SDL.
 */
package com.hy.five.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.libsdl.app.SDLActivity;

/**
 * SDL 画面view，可通过手势控制画面缩放与平移
 */
public class ScaleSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    // 双指之间的距离
    private float oldScaleDist = 0.0f, newScaleDist = 0.0f;
    /**
     * Anchor of a one-finger drag. (0,0) means there is no anchor yet, so a drag that lands
     * exactly on the origin counts as unanchored.
     */
    private Point translationPoint = new Point(0f, 0f);
    /**
     * Current zoom factor, kept between 1 and 50 by the pinch handling and setScale.
     */
    private float scale = 1f;
    /**
     * Zoom that centerX/centerY were last computed for. The next zoom divides by it to rescale the
     * offset.
     */
    private float oldScale = 1f;
    /**
     * Half the zoomed width and height in pixels. The offset may range over ±(translationX −
     * width/2).
     */
    private int translationX = 0, translationY = 0;
    /**
     * Pan offset, in zoomed pixels, from the picture's centre. 0 means centred.
     */
    private int centerX = 0, centerY = 0;
    // surfaceView
    private SurfaceHolder surfaceHolder;
    // 画面响应最小距离阈值
    private double mixDist;
    private double mixXDist;
    private double mixYDist;

    private OnTouchEventListener onTouchEventListener;
    private OnMatrixListener onMatrixListener;

    private android.graphics.Point lastPoint;
    //追视模式
    private int followMode;

    private TouchUPListener touchUPListener;

    public ScaleSurfaceView(Context context) {
        super(context);
        init();
    }

    public ScaleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchUPListener getTouchUPListener() {
        return touchUPListener;
    }

    public void setTouchUPListener(TouchUPListener touchUPListener) {
        this.touchUPListener = touchUPListener;
    }

    /**
     * Registers for surface callbacks; only the destruction callback does anything.
     */
    private void init() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    public void setOnMatrixEvent(OnMatrixListener onMatrixEvent) {
        this.onMatrixListener = onMatrixEvent;
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        this.onTouchEventListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1000×600 view gives mixDist of about 38.9, mixXDist 25 and mixYDist 15. The
        // integer division happens before the result is widened to double.
        mixDist = Math.sqrt(w * w + h * h) / 30;
        mixXDist = w / 40;
        mixYDist = h / 40;
        // Reset to half the view size whatever the current scale is, which gives a pan limit of
        // zero until the next zoom.
        translationX = getWidth() / 2;
        translationY = getHeight() / 2;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Tells SDL that the surface is gone: SDL pauses, the surface is marked not ready, and the
     * native side is notified.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SDLActivity.handlePause();
        SDLActivity.mIsSurfaceReady = false;
        SDLActivity.onNativeSurfaceDestroyed();
    }

    /**
     * 双指缩放、单指平移画面
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // surfaceview受触分发
        if (null != onTouchEventListener)
            onTouchEventListener.onTouch(event);

        // The action is not masked, so POINTER_DOWN/POINTER_UP carry index bits and fall into
        // default. A POINTER_UP resets only the pinch baseline; the last finger's UP resets all state.
        switch (event.getAction()) {
            // Last finger up clears the pinch baseline and the drag anchor so the next gesture
            // starts fresh. Scale and offset are kept.
            case MotionEvent.ACTION_UP:
                oldScaleDist = 0f;
                translationPoint.setX(0f);
                translationPoint.setY(0f);
                if (followMode == 0x07) {
                    // 模式 7 下把抬起位置传给原生层
                    SDLActivity.nativeSetKcfClick(((int) event.getX()), (int) event.getY());
                }
                if (touchUPListener != null) {
                    touchUPListener.onTouchUP();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With two fingers, the first move only records their spacing, and later moves
                // compare against it.
                if (event.getPointerCount() == 2) {
                    // Clearing the drag anchor stops the remaining finger from jumping the picture
                    // when the pinch ends.
                    translationPoint.setX(0f);
                    translationPoint.setY(0f);
                    if (oldScaleDist == 0f) {
                        oldScaleDist = spacing(event);
                    } else {
                        newScaleDist = spacing(event);
                        // Changes smaller than mixDist are ignored and the baseline is kept, so a
                        // slow pinch adds up until it crosses the threshold.
                        if (Math.abs(newScaleDist - oldScaleDist) >= mixDist) {
                            if (onMatrixListener != null) {
                                // Example: at scale 1, spacing that grows from 200 to 300 gives
                                // scale 1.5.
                                scale = scale * newScaleDist / oldScaleDist;
                                if (scale < 1.0f) scale = 1.0f;
                                else if (scale > 50.0f) scale = 50.0f;

                                // Half the zoomed size: a 1000-wide view at scale 2 gives 1000, so
                                // the offset limit is ±500.
                                translationX = (int) (getWidth() / 2 * scale);
                                translationY = (int) (getHeight() / 2 * scale);

                                // Scaling the offset by scale/oldScale keeps the same spot of the
                                // picture at the centre.
                                centerX = (int) (centerX / oldScale * scale);
                                centerY = (int) (centerY / oldScale * scale);

                                // 将中心偏移限制在放大后画面的边界内
                                if (centerX < -(translationX - getWidth() / 2))
                                    centerX = -(translationX - getWidth() / 2);
                                else if (centerX > (translationX - getWidth() / 2))
                                    centerX = (translationX - getWidth() / 2);

                                if (centerY < -(translationY - getHeight() / 2))
                                    centerY = -(translationY - getHeight() / 2);
                                else if (centerY > (translationY - getHeight() / 2))
                                    centerY = translationY - getHeight() / 2;

                                // Normalised offset: centerX 500 at scale 2 and width 1000 gives
                                // 500/2/1000·2 = 0.5. The y value is negated.
                                float tmpX = (float) centerX / scale / (float) getWidth() * 2f;
                                float tmpY = -(float) centerY / scale / (float) getHeight() * 2f;
                                Log.w("onTouchEvent", "translation:" + translationX + " " + "centerX:" + centerX + " tmpX:" + tmpX + " tmpY:" + tmpY + " scale:" + scale);
                                onMatrixListener.onScale(scale, tmpX, tmpY);
                                // Records the scale the offset now matches, for the next rescale.
                                oldScale = scale;
                            }
                            // The baseline advances only after a step crosses the threshold. It
                            // advances even without a listener, but scale then stays the same.
                            oldScaleDist = newScaleDist;
                        }
                    }
                } else if (event.getPointerCount() == 1) {
                    // 单指落下且未抬起时的移动操作
                    if (!(translationPoint.getX() == 0 && translationPoint.getY() == 0)) {
                        // Distance from the anchor. The first single-finger move only sets the
                        // anchor in the else branch.
                        float x = event.getX() - translationPoint.getX();
                        float y = event.getY() - translationPoint.getY();
                        boolean flag;
                        // Only movement past mixXDist or mixYDist pans. The anchor stays put until
                        // then, so small moves accumulate.
                        if ((Math.abs(x) > mixXDist) || (Math.abs(y) > mixYDist))
                            flag = true;
                        else flag = false;

                        if (onMatrixListener != null && flag) {
                            // The drag is doubled, so the picture pans twice as far as the finger
                            // moved.
                            x = 2f * x;
                            if (x < 0.0) {
                                // Moving left past the lower limit pins centerX at width/2 −
                                // translationX. Example: width 1000, scale 2, centerX −400, x
                                // −120: 1000 < 520 + 500, so centerX becomes −500.
                                if (translationX < (Math.abs(centerX + x) + getWidth() / 2))
                                    centerX = getWidth() / 2 - translationX;
                                else
                                    centerX += x;
                            } else {
                                // Moving right by more than the room left (translationX − width/2
                                // − centerX) pins centerX at the upper limit. At scale 1 both
                                // limits are zero, so dragging cannot pan.
                                if (x > (translationX - (getWidth() / 2 + centerX)))
                                    centerX = translationX - getWidth() / 2;
                                else
                                    centerX += x;
                            }

                            y = 2f * y;
                            if (y < 0.0) {
                                if (translationY < (Math.abs(centerY + y) + getHeight() / 2))
                                    centerY = getHeight() / 2 - translationY;
                                else
                                    centerY += y;
                            } else {
                                if (y > (translationY - (getHeight() / 2 + centerY)))
                                    centerY = translationY - getHeight() / 2;
                                else
                                    centerY += y;
                            }

                            // Same normalisation as in the pinch branch.
                            float tmpX = (float) centerX / scale / (float) getWidth() * 2f;
                            float tmpY = -(float) centerY / scale / (float) getHeight() * 2f;

                            Log.i("onTouchEvent", " translationX:" + translationX + " x:" + x + " ||| centerX: " + centerX + " scale:" + scale + " tmpX:" + tmpX);
                            onMatrixListener.onScale(scale, tmpX, tmpY);
                            // The anchor advances only after a pan has been applied.
                            translationPoint.setX(event.getX());
                            translationPoint.setY(event.getY());
                        }
                    } else {
                        translationPoint.setX(event.getX());
                        translationPoint.setY(event.getY());
                    }
                }
                break;
            default:
                // POINTER_UP arrives here because the action is not masked. Resetting the baseline
                // makes the next two-finger move start a new pinch.
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    oldScaleDist = 0f;
                }
                break;
        }
        return true;
    }

    /**
     * Mode 7 makes the final lift send its position to SDL's native side.
     */
    public void setFollowMode(int mode) {
        this.followMode = mode;
    }

    /**
     * Distance between pointers 0 and 1; it is only called while exactly two pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return ((float) Math.sqrt(x * x + y * y));
    }

    private float spacing(ArrayList<Point> points) {
        float x = points.get(0).getX() - points.get(1).getX();
        float y = points.get(0).getY() - points.get(1).getY();
        return ((float) Math.sqrt(x * x + y * y));
    }

    public float getOldScale() {
        return oldScale;
    }

    /**
     * Setting oldScale changes how the next zoom rescales centerX/centerY.
     */
    public void setOldScale(float oldScale) {
        this.oldScale = oldScale;
    }

    public int getCenterX() {
        return centerX;
    }

    /**
     * Setting the offset directly does not notify the listener. It takes effect at the next pan or
     * zoom.
     */
    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    /**
     * Mutable float pair used as the drag anchor.
     */
    private class Point {
        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        private float x;
        private float y;

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Programmatic zoom with the same clamping and normalisation as a pinch, and it also drops the
     * drag anchor. Unless an OnMatrixListener is set, nothing else changes, not even the stored
     * scale.
     */
    public void setScale(float scale) {
        translationPoint.setX(0f);
        translationPoint.setY(0f);

        if (onMatrixListener != null) {
            if (scale < 1.0f) scale = 1.0f;
            else if (scale > 50f) scale = 50f;
            translationX = (int) (getWidth() / 2 * scale);
            translationY = (int) (getHeight() / 2 * scale);

            centerX = (int) (centerX / oldScale * scale);
            centerY = (int) (centerY / oldScale * scale);

            // 将中心偏移限制在放大后画面的边界内
            if (centerX < -(translationX - getWidth() / 2))
                centerX = -(translationX - getWidth() / 2);
            else if (centerX > (translationX - getWidth() / 2))
                centerX = (translationX - getWidth() / 2);

            if (centerY < -(translationY - getHeight() / 2))
                centerY = -(translationY - getHeight() / 2);
            else if (centerY > (translationY - getHeight() / 2))
                centerY = translationY - getHeight() / 2;

            float tmpX = (float) centerX / scale / (float) getWidth() * 2f;
            float tmpY = -(float) centerY / scale / (float) getHeight() * 2f;
            Log.w("onTouchEvent", "translation:" + translationX + " " + "centerX:" + centerX + " tmpX:" + tmpX + " tmpY:" + tmpY + " scale:" + scale);
            onMatrixListener.onScale(scale, tmpX, tmpY);
            // Both fields are updated so that a following pinch continues from this zoom.
            this.scale = scale;
            oldScale = scale;
        }
    }

    public float getScale() {
        return scale;
    }

    /**
     * 触摸事件分发
     */
    public interface OnTouchEventListener {
        /**
         * Receives every touch event before this view's zoom and pan handling runs.
         */
        void onTouch(MotionEvent event);
    }

    /**
     * 画面缩放监听
     */
    public interface OnMatrixListener {
        /**
         * x and y are the offset divided by scale and by half the view width or height. y is
         * negated.
         */
        void onScale(float scale, float x, float y);
    }

    public interface TouchUPListener {
        /**
         * Called on the final finger lift, after the pinch baseline and drag anchor are reset.
         */
        void onTouchUP();
    }
}
