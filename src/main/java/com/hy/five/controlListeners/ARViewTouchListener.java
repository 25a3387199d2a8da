/*
 * Interprets touch input on an AR view in one of two ways. When the adapter reports a selected
 * model, one-finger drags rotate it and two-finger pinches scale it through the render thread;
 * otherwise drags pan and pinches zoom a view transform reported through OnMatrixListener.onScale.
 * On finger lift the gesture is classed as a left, right or upward swipe or a plain touch-up.
 * onTouch and setScale share the zoom state (scale, oldScale, centerX/Y, translationX/Y).
 * ACTION_UP calls the listener directly, so setOnMatrixEvent must be called before touches arrive.
 */
package com.hy.five.controlListeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.five.adapter.MVARAdapter;
import com.hy.five.arControl.EGLARThread;
import com.hy.five.arManage.ARManageInfo;

import org.libsdl.app.SDLActivity;

public class ARViewTouchListener implements View.OnTouchListener {
    private final String TAG = "ARViewTouchListener";
    private final boolean debug = true;
    private int followMode;
    /**
     * arEventX holds the X of the previous rotation step and arEventY receives the current X
     * during moves; arLastDistance is the finger spacing at the last model-scale step and starts
     * at -1.
     */
    private float arEventX, arEventY,arLastDistance = -1;
    /**
     * Set once a gesture has shown two pointers and cleared only on the next ACTION_DOWN, so
     * rotation stays blocked for the rest of a pinch gesture.
     */
    private boolean isARScaleState;
    private float downEventX, downEventY;
    private EGLARThread eglarThread;
    private MVARAdapter mvarAdapter;
    /**
     * A value of 0 means no pinch baseline yet; it is reset on every lift.
     */
    private float oldScaleDist = 0f;
    private float newScaleDist = 0f;
    /**
     * Last pan anchor; (0,0) is read as "no anchor recorded yet".
     */
    private Point translationPoint = new Point(0, 0);
    /**
     * Current zoom, always clamped to [1, 50]; oldScale is the zoom at which centerX/Y were last
     * computed and is used to rescale them.
     */
    private float scale = 1f;
    private float oldScale = 1f;
    /**
     * Half the zoomed view size in pixels (width/2 * scale); at scale 1 this equals width/2, so
     * the allowed pan offset is zero.
     */
    private int translationX = 0;
    private int translationY = 0;
    /**
     * Pan offset in zoomed pixels, kept within ±(translationX − width/2) and ±(translationY −
     * height/2).
     */
    private int centerX = 0;
    private int centerY = 0;

    private int width;
    private int height;
    /**
     * 缩放设置大小须过过判断大小
     */
    private double mixDist;

    /**
     * 移动距离大小
     */
    private double mixXDist, mixYDist;
    private long downTime;

    public ARViewTouchListener(EGLARThread eglarThread, MVARAdapter mvarAdapter, int width, int height) {
        this.eglarThread = eglarThread;
        this.mvarAdapter = mvarAdapter;
        this.width = width;
        this.height = height;

        // Thresholds scale with the view: at 1920x1080 a pinch must change by about 2203/30 ≈ 73
        // px, and a pan step needs 48 px in X or 27 px in Y.
        mixDist = Math.sqrt(width * width + height * height) / 30;
        mixXDist = width / 40;
        mixYDist = height / 40;

        // Starts at the scale-1 half extents, so no pan is possible before zooming in.
        translationX = width / 2;
        translationY = height / 2;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is compared whole, so secondary-pointer down/up events match no case and are
        // ignored; pinches are seen only through ACTION_MOVE.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                arEventX = event.getX();
                downEventY = event.getY();
                downEventX = event.getX();
                downTime = System.currentTimeMillis();
                isARScaleState = event.getPointerCount() > 1;
                break;
            case MotionEvent.ACTION_UP:
                // Positive distanceY means the finger moved up, because screen Y grows downward;
                // the speeds are in pixels per millisecond.
                float distanceY = downEventY - event.getY();
                float distanceX = downEventX - event.getX();
                float distanceTime = System.currentTimeMillis() - downTime;
                float slideSpeed = 1f * distanceY / (distanceTime);
                if (debug)
                    Log.i(TAG, "ACTION_UP y:" + distanceY + "; y/time:" + slideSpeed + ";  x:" + distanceX);
                // Horizontal swipe: more than 50 px of X travel, more X travel than upward travel,
                // and faster than 0.2 px/ms. For example, 300 px leftward in 500 ms gives 0.6
                // px/ms and calls onSlideToLeft.
                if (distanceY < Math.abs(distanceX)
                        && Math.abs(distanceX) > 50
                        && 1f * Math.abs(distanceX) / distanceTime > 0.2) {
                    if (distanceX > 0) {
                        onMatrixListener.onSlideToLeft();
                    } else if (distanceX < 0) {
                        onMatrixListener.onSlideToRight();
                    }
                } else if (distanceY > Math.abs(distanceX) && distanceY > 50 &&
                        slideSpeed > 0.2) {
                    onMatrixListener.onSlideToTop();
                } else {
                    onMatrixListener.onTouchUp((int) event.getX(), (int) event.getY());
                }
                //记录清零
                oldScaleDist = 0;
                translationPoint.setX(0);
                translationPoint.setY(0);
                // In follow mode 7, the lift position is also passed to native code.
                if (followMode == 7 ) {
                    SDLActivity.nativeSetKcfClick((int) event.getX(),(int) event.getY());
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Both rotation variables now hold X values; the rotation step below uses the
                // previous X minus the current X.
                arEventY = event.getX();
                int actiongroupMode = event.getPointerCount();
                if (eglarThread != null) {
                    //选中模型时，可以对模型进行旋转或缩放
                    if (mvarAdapter.getSelect() > 0) {
                        ARManageInfo arManageInfo = mvarAdapter.getSelectARModelInfo();
                        if (arManageInfo != null) {
                            if (actiongroupMode > 1) {
                                isARScaleState = true;
                                float distancex = event.getX(0) - event.getX(1);
                                float distancey = event.getY(0) - event.getY(1);
                                float distance = (float) Math.sqrt(distancex * distancex + distancey * distancey);
                                if (debug)
                                    Log.i(TAG, "Distance：" + distance +" ' "+arLastDistance);
                                // Spacing under 1 px only resets the baseline. Because
                                // arLastDistance starts at -1, the first two-finger move with
                                // spacing over 4 px counts as spreading. Each 5 px change in
                                // spacing scales the model by ±1%.
                                if(distance<1){
                                    arLastDistance =distance;
                                }else if (distance - arLastDistance > 5.0f) {
                                    arManageInfo.setScalePosition(1.01f);
                                    eglarThread.offerModelScaleChange(arManageInfo);
                                    arLastDistance = distance;
                                } else if (arLastDistance - distance > 5.0f) {
                                    arManageInfo.setScalePosition(0.99f);
                                    eglarThread.offerModelScaleChange(arManageInfo);
                                    arLastDistance = distance;
                                }
                            } else if (!isARScaleState) {
                                // Rotation step is -(previousX − currentX)/10, with the difference
                                // truncated to int first: dragging 30 px right gives 3.0. arEventX
                                // is then advanced, so each step is incremental.
                                arManageInfo.setY(-1 * (int) (arEventX - arEventY) / 10f);

                                arEventX = event.getX();
                                eglarThread.offerModelRotateChange(arManageInfo);
                            }
                        }

                    } else {
                        if (actiongroupMode == 2) {
                            // Clears the pan anchor so a later one-finger drag starts from its own
                            // position.
                            translationPoint.setX(0);
                            translationPoint.setY(0);
                            if (oldScaleDist == 0) {
                                oldScaleDist = spacing(event);
                            } else {
                                newScaleDist = spacing(event);
                                // Zoom changes only once spacing moves by mixDist, then applies
                                // the ratio. For example, scale 1 with spacing 200→300 gives 1.5.
                                // The baseline advances only after a qualifying step, so slow
                                // pinches accumulate.
                                if (Math.abs(newScaleDist - oldScaleDist) >= mixDist) {
                                    if (onMatrixListener != null) {

                                        scale = scale * newScaleDist / oldScaleDist;
                                        if (scale < 1) {
                                            scale = 1;
                                        } else if (scale > 50) {
                                            scale = 50;
                                        }

                                        // width/2 is integer division before scaling: at width
                                        // 1920 and scale 1.5, translationX is 1440, so centerX may
                                        // range over ±480.
                                        translationX = (int) (width / 2 * scale);
                                        translationY = (int) (height / 2 * scale);

                                        // Keeps the same relative point under the zoom: centerX
                                        // 100 at oldScale 1.5 becomes 100/1.5*3 = 200 at scale 3,
                                        // then is clamped.
                                        centerX = (int) (centerX / oldScale * scale);
                                        centerY = (int) (centerY / oldScale * scale);
                                        if (centerX < -(translationX - width / 2)) {
                                            centerX = -(translationX - width / 2);
                                        } else if (centerX > translationX - width / 2) {
                                            centerX = translationX - width / 2;
                                        }
                                        if (centerY < -(translationY - height / 2)) {
                                            centerY = -(translationY - height / 2);
                                        } else if (centerY > translationY - height / 2) {
                                            centerY = translationY - height / 2;
                                        }
                                        // Normalises the offset to the unscaled view: centerX 480,
                                        // scale 1.5, width 1920 gives 480/1.5/1920*2 ≈ 0.33. Y is
                                        // negated because screen Y grows downward.
                                        float x = centerX / scale / width * 2;
                                        float y = -centerY / scale / height * 2;
                                        Log.w("onTouchEvent", "translation:" + translationX + " centerX:" + centerX + " tmpX:" + x + " " +
                                                "tmpY:" + y + " scale:" + scale);
                                        onMatrixListener.onScale(scale, x, y);
                                        oldScale = scale;
                                    }
                                    oldScaleDist = newScaleDist;
                                }
                            }
                        } else if (actiongroupMode == 1) {
                            // The first move of a one-finger drag only records the anchor.
                            if (translationPoint.getX() == 0 && translationPoint.getY() == 0) {
                                translationPoint.setX(event.getX());
                                translationPoint.setY(event.getY());
                            } else {
                                boolean isLarge = false;
                                float x = event.getX() - translationPoint.getX();
                                float y = event.getY() - translationPoint.getY();
                                // Small moves are ignored and the anchor is kept, so travel
                                // accumulates until it exceeds mixXDist or mixYDist.
                                if (Math.abs(x) > mixXDist || Math.abs(y) > mixYDist) {
                                    isLarge = true;
                                }
                                if (onMatrixListener != null && isLarge) {
                                    // The delta is doubled, then each axis is clamped to the edge
                                    // limit when the move would pass it. With translationX 1440
                                    // and width 1920, the limits are ±480; at scale 1 both are 0,
                                    // so panning has no effect.
                                    x *= 2;
                                    y *= 2;
                                    if (x < 0) {
                                        if (translationX < Math.abs(centerX + x) + width / 2) {
                                            centerX = width / 2 - translationX;
                                        } else {
                                            centerX += x;
                                        }
                                    } else {
                                        if (x > translationX - (width / 2 + centerX)) {
                                            centerX = translationX - width / 2;
                                        } else {
                                            centerX += x;
                                        }
                                    }
                                    if (y < 0) {
                                        if (translationY < Math.abs(centerY + y) + height / 2) {
                                            centerY = height / 2 - translationY;
                                        } else {
                                            centerY += y;
                                        }
                                    } else {
                                        if (y > translationY - (height / 2 + centerY)) {
                                            centerY = translationY - height / 2;
                                        } else {
                                            centerY += y;
                                        }
                                    }
                                    // Same normalisation as the zoom path, so onScale gets
                                    // comparable offsets from both.
                                    float tmpX = centerX / scale / width * 2;
                                    float tmpY = -centerY / scale / height * 2;
                                    if (debug)
                                        Log.i(TAG, " translationX:" + translationX + " x:" + x + " ||| centerX: "
                                                + centerX + " scale:" + scale + " tmpX:" + tmpX);

                                    onMatrixListener.onScale(scale, tmpX, tmpY);
                                    // The anchor moves only after a delivered step.
                                    translationPoint.setX(event.getX());
                                    translationPoint.setY(event.getY());
                                }
                            }
                        }
                    }
                }
                break;

        }
        // Every event is consumed, so the view receives the whole touch stream.
        return true;
    }

    /**
     * Euclidean distance between pointers 0 and 1; callers use it only when two pointers are
     * present.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public int getFollowMode() {
        return followMode;
    }

    /**
     * Within this class, only the value 7 changes behaviour, at ACTION_UP.
     */
    public void setFollowMode(int aFollowMode) {
        followMode = aFollowMode;
    }

    /**
     * 移动、放大缩小事件接口
     */
    public interface OnMatrixListener {
        void onSlideToLeft();

        void onSlideToRight();

        void onSlideToTop();

        void onTouchUp(int x, int y);

        /**
         * x and y are the normalised pan offsets described above, with y positive upward.
         */
        void onScale(float scale, float x, float y);
    }

    public void setOnMatrixEvent(OnMatrixListener onMatrixListener) {
        this.onMatrixListener = onMatrixListener;
    }

    private OnMatrixListener onMatrixListener;

    /**
     * Mutable float pair used as the pan anchor.
     */
    private class Point {
        private float x, y;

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

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Applies a zoom programmatically with the same clamping, recentring and offset normalisation
     * as the pinch path. It clears the pan anchor first and does nothing else when no listener is
     * set.
     */
    public void setScale(float sc) {
        translationPoint.setX(0);
        translationPoint.setY(0);
        if (onMatrixListener != null) {
            if (sc < 1) {
                sc = 1;
            } else if (sc > 50) {
                sc = 50;
            }
            translationX = (int) (width / 2 * sc);
            translationY = (int) (height / 2 * sc);

            centerX = (int) (centerX / oldScale * sc);
            centerY = (int) (centerY / oldScale * sc);
            if (centerX < -(translationX - width / 2)) {
                centerX = -(translationX - width / 2);
            } else if (centerX > translationX - width / 2) {
                centerX = translationX - width / 2;
            }
            if (centerY < -(translationY - height / 2)) {
                centerY = -(translationY - height / 2);
            } else if (centerY > translationY - height / 2) {
                centerY = translationY - height / 2;
            }
            float x = centerX / sc / width * 2;
            float y = -centerY / sc / height * 2;
            Log.w(TAG, "translation:" + translationX + " centerX:" + centerX + " tmpX:" + x + " " +
                    "tmpY:" + y + " scale:" + sc);
            onMatrixListener.onScale(sc, x, y);
            // Both fields are updated so the next pinch or setScale rescales centerX/Y from this
            // zoom.
            scale = sc;
            oldScale = sc;
        }
    }

    public float getScale() {
        return scale;
    }
}
