/*
 * A square Android view that draws a joystick: a background image stretched across the view and a
 * knob image that follows the finger inside a circle around the centre. Touches, or RockerEvents
 * fed through onSuperTouchEvent, go through move, which clamps the knob to joystickRadius and
 * redraws. On release the knob animates back to the centre on both axes, or only horizontally when
 * reset is off. After every event the knob position is turned into integers within the ranges set
 * by setXData and setYData and passed to the OnMoveChangeListener. That conversion needs minY and
 * maxY, which a runnable posted from onMeasure finds by moving the knob to the top and bottom
 * edges.
 */
package com.hy.five.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.five.R;
import com.hy.five.controlListeners.OnMoveChangeListener;
import com.hy.five.model.RockerEvent;

/**
 * 主界面虚拟摇杆
 */
public abstract class MainBaseSteerView extends View {
    private static final String TAG = "RockerControlView";
    /**
     * When true, the view logs positions and events, including on every draw and every frame of
     * the return animation.
     */
    private static boolean debug = true;
    /**
     * Set by subclasses in onInit and read only when changeMainBgBitmap picks the background.
     */
    protected boolean isLeft = false;  // 判断左右
    protected int[] bgIds = {R.drawable.zuoyaogan, R.drawable.youyaogan}; // 区别背景图
    private Bitmap mainBgBitmap;  // 摇杆背景图
    private Paint mainBgCircle; //背景画笔
    private Rect mainRect; //摇杆背景长宽
    private Rect viewRect; //控件区域

    private Context context; // 上下文
    private Bitmap centerCircleBitmap;
    private Rect controlRect;
    private RectF controlRectF;
    private Bitmap centerCircleYellowBitmap;
    private Rect controlYellowRect;
    private RectF controlYellowRectF;
    private float mainRadius;
    /**
     * Largest distance the knob centre may be from the view centre: half the width minus offset,
     * e.g. 200 − 50 = 150 for a 400 px view.
     */
    private float joystickRadius;
    private Paint mainCircle;
    private Paint centerCircle;
    /**
     * Half the side of the knob's square, one eighth of the smaller view side; a 400 px view gives
     * 50.
     */
    private float offset;
    /**
     * Width of the dead band around 128 in getXValue and getYValue: a result closer to 128 than
     * half of this becomes 128.
     */
    private float offsetEmpty;
    private OnMoveChangeListener ocl;
    private ValueAnimator valueAnimatorResetX;
    private ValueAnimator valueAnimatorResetY;
    private boolean isMoveing;

    private float centerX;
    private float centerY;
    private float xPosition;
    private float yPosition;
    /**
     * Knob Y at the top and bottom of its circle, set by the runnable posted in onMeasure; both
     * stay 0 until it runs.
     */
    private float minY;
    private float maxY;
    /**
     * Output ranges from setXData and setYData; they stay 0 until those are called.
     */
    private int minDX;
    private int maxDX;

    private int minDY;
    private int maxDY;

    private ValueAnimator valueAnimatorMoveX;
    private ValueAnimator valueAnimatorMoveY;

    private boolean isCanTouch = true;
    private boolean isCanReset = true;  // 松开是否回到中心

    /**
     * Field initialisers run after the View superclass constructor but before init, so init can
     * use the density-scaled stroke width.
     */
    private DisplayMetrics dm = this.getResources().getDisplayMetrics();
    /**
     * 2 dp and 4 dp expressed in pixels.
     */
    private float directionPaintSize = dm.density * 2;
    private float centerPaintSize = dm.density * 4;
    private float OFFSET_M_SIZE = directionPaintSize / 2;
    private float OFFSET_C_SIZE = OFFSET_M_SIZE + centerPaintSize / 2;
    /**
     * Set on ACTION_DOWN; touch points move the knob only once this is true.
     */
    private boolean hasMove = false;

    public boolean isMoveing() {
        return isMoveing;
    }

    public boolean isCanReset() {
        return isCanReset;
    }

    public void setCanReset(boolean canReset) {
        this.isCanReset = canReset;
    }

    public boolean isCanTouch() {
        return isCanTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.isCanTouch = canTouch;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getCenterX() {
        return centerX;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The knob size and dead band use the smaller side, while the centre and radius use the
        // actual width and height.
        int min = Math.min(w, h);
        w = this.getWidth();
        h = this.getHeight();
        offset = min / 8.0F;
        offsetEmpty = min / 3.5F;
        centerX = w / 2.0F;
        centerY = h / 2.0F;
        xPosition = centerX;
        yPosition = centerY;
        joystickRadius = (w / 2.0F - offset);
        if (debug) {
            Log.d(TAG, "onSizeChanged " + centerX + "," + centerY);
        }
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (debug) {
            Log.d("onMeasure", "onMeasure");
        }
        int wt = measure(widthMeasureSpec);
        int ht = measure(heightMeasureSpec);
        int min = Math.min(wt, ht);
        // The view is always square, sized to the smaller of the two measured sides.
        setMeasuredDimension(min, min);
        // Deferred with post so it runs after this pass, once onSizeChanged has set the centre and
        // radius; move's clamping then gives minY = centerY − joystickRadius and maxY = centerY +
        // joystickRadius, e.g. 50 and 350 for a 400 px view.
        post(new Runnable() {
            @Override
            public void run() {

                float myPx = xPosition;
                float myPy = yPosition;
                move(getWidth() / 2, 0);
                minY = yPosition;
                move(getWidth() / 2, getHeight());
                maxY = yPosition;
                if (debug) {
                    Log.i("onMeasure", "maxY=" + maxY + ",minY=" + minY);
                }
                // Puts the knob back where it was before the probing moves; move clamps and
                // redraws it again.
                move(myPx, myPy);
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init already decodes both bitmaps, so these loads only take effect after
        // onDetachedFromWindow has recycled and cleared them.
        if (mainBgBitmap == null) {
            changeMainBgBitmap();
        }
        if (centerCircleBitmap == null) {
            centerCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yuanxin);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(centerCircleBitmap!=null && !centerCircleBitmap.isRecycled()){
            centerCircleBitmap.recycle();
            centerCircleBitmap = null;
        }
        if(mainBgBitmap!=null && !mainBgBitmap.isRecycled()){
            mainBgBitmap.recycle();
            mainBgBitmap = null;
        }
    }

    private int measure(int measureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // UNSPECIFIED gets 200 px; EXACTLY and AT_MOST both take the given size.
        if (specModel == MeasureSpec.UNSPECIFIED) {
            result = 200;
        } else {
            result = specSize;
        }
        return result;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    /**
     * Call this after setLeft for the new side's image to show; setLeft alone only changes the
     * flag.
     */
    public void changeMainBgBitmap() {
        mainBgBitmap = BitmapFactory.decodeResource(getResources(), isLeft ? bgIds[0] : bgIds[1]);
        invalidate();
    }

    private void init() {
        // Runs first so the subclass has set isLeft before changeMainBgBitmap chooses the image.
        onInit();
        mainBgCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainBgCircle.setAlpha(0x7d);
        mainBgCircle.setStyle(Paint.Style.FILL);
        mainBgCircle.setAntiAlias(true);

        mainCircle = new Paint();
        mainCircle.setColor(Color.WHITE);
        mainCircle.setAntiAlias(true);
        mainCircle.setStrokeWidth(centerPaintSize);
        mainCircle.setStyle(Paint.Style.STROKE);

        centerCircle = new Paint();
        centerCircle.setColor(Color.WHITE);
        centerCircle.setAntiAlias(true);
        centerCircle.setStrokeWidth(centerPaintSize);
        centerCircle.setStyle(Paint.Style.STROKE);

        changeMainBgBitmap();
        // These source rectangles take the bitmap sizes, so they must come after the decodes.
        mainRect = new Rect(0, 0, mainBgBitmap.getWidth(), mainBgBitmap.getHeight());
        centerCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yuanxin);
        controlRect = new Rect(0, 0, centerCircleBitmap.getWidth(), centerCircleBitmap.getHeight());
        controlRectF = new RectF();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (debug) {
            Log.d(TAG, "onDraw " + xPosition + " " + yPosition);
        }
        // Built on the first draw and then kept, so the background keeps the size the view had at
        // that draw.
        if (viewRect == null) {
            viewRect = new Rect(0, 0, getWidth(), getHeight());
        }
        // The knob is drawn into a square of side 2 × offset centred on the current position.
        controlRectF.left = xPosition - offset;
        controlRectF.top = yPosition - offset;
        controlRectF.right = xPosition + offset;
        controlRectF.bottom = yPosition + offset;
        canvas.drawBitmap(mainBgBitmap, mainRect, viewRect, mainCircle);

        canvas.drawBitmap(centerCircleBitmap, controlRect, controlRectF, centerCircle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event go to other views.
        if (!isCanTouch) {
            return false;
        }
        // ACTION_DOWN is not an UP, so it also reaches the move branch below and jumps the knob to
        // the touch point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hasMove = true;
        }
        if (debug) {
            Log.d(TAG, "onTouchEvent " + event.getAction());
        }
        // Without reset, only the X axis returns to centre; the knob stays at its released height.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isCanReset) {
                if (debug) {
                    Log.d(TAG, "onTouchEvent ACTION_UP reset");
                }
                reset();
            } else {
                if (debug) {
                    Log.d(TAG, "onTouchEvent ACTION_UP resetLR");
                }
                resetLR();
            }
        } else {
            if (hasMove) {
                // Detaching the listeners stops a running return animation from overwriting the
                // position the finger now sets; the animators themselves keep running.
                if (valueAnimatorResetX != null) {
                    valueAnimatorResetX.removeAllUpdateListeners();
                }
                if (valueAnimatorResetY != null) {
                    valueAnimatorResetY.removeAllUpdateListeners();
                }
                if (debug) {

                    Log.i(TAG, "onTouchEvent move");
                }
                move(event.getX(), event.getY());
                if (debug) {
                    Log.i(TAG, "onTouchEvent move end");
                }
            }
        }
        if (ocl != null) {
            // Called for every action, including UP; a CANCEL is reported as UP, a release. The
            // values on UP reflect the release position, because the reset animation updates only
            // on later frames.
            ocl.onMoveChange(event.getAction() == MotionEvent.ACTION_CANCEL ? MotionEvent.ACTION_UP : event.getAction()
                    , getXValue(minDX, maxDX), getYValue(minDY, maxDY));
        }
        if (debug) {
            Log.e(TAG, "onTouchEvent_end " + event.getAction()
                    + " " + getXValue(minDX, maxDX)
                    + " " + getYValue(minDY, maxDY));
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    /**
     * Both axes animate at once, each over 200 ms.
     */
    public void reset() {
        resetLR();
        resetTB();

    }

    private void resetLR() {
        if (debug) {

            Log.w(TAG, "resetLR " + xPosition + "," + centerX);
        }
        // A new animator on every call; the update listener added right after start writes
        // xPosition on each frame until the animation ends or a new touch removes it.
        valueAnimatorResetX = new ValueAnimator();
        valueAnimatorResetX.setFloatValues(xPosition, centerX);
        valueAnimatorResetX.setDuration(200);
        valueAnimatorResetX.start();
        valueAnimatorResetX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                xPosition = (float) animation.getAnimatedValue();
                if (debug) {
                    Log.w(TAG, "resetLR " + xPosition + " centerX " + centerX);
                }
                invalidate();
            }
        });
    }

    private void resetTB() {
        if (debug) {

            Log.w(TAG, "resetTB " + yPosition + "," + centerY);
        }
        // Same as resetLR, for yPosition and centerY.
        valueAnimatorResetY = new ValueAnimator();
        valueAnimatorResetY.setFloatValues(yPosition, centerY);
        valueAnimatorResetY.setDuration(200);
        valueAnimatorResetY.start();
        valueAnimatorResetY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                yPosition = (float) animation.getAnimatedValue();
                if (debug) {
                    Log.w(TAG, "resetTB " + yPosition + " centerX " + MainBaseSteerView.this.centerY);
                }
                invalidate();
            }
        });
    }

    /**
     * True when the point lies farther from the centre than half of centerX, e.g. beyond 100 px
     * when centerX is 200.
     */
    private boolean isCanDownMove(float x, float y) {
        double temp = Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
        if (debug) {
            Log.w(TAG, "isCanDownMove: " + temp + " /" + centerX);
        }
        return temp > centerX / 2;
    }

    /**
     * Stores the point, then, if it lies outside joystickRadius, scales its offset from the centre
     * down onto the circle: with centre (200,200) and radius 150, (400,200) is 200 away and
     * becomes (350,200).
     */
    public void move(float xPosition, float yPosition) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;

        // 当触屏区域不在活动范围内
        double temp = Math.sqrt((this.xPosition - centerX) * (this.xPosition - centerX) + (this.yPosition - centerY) * (this.yPosition - centerY));
        if (temp > joystickRadius) {
            this.xPosition = (float) ((this.xPosition - centerX) * joystickRadius / temp + centerX);
            this.yPosition = (float) ((this.yPosition - centerY) * joystickRadius / temp + centerY);
        }
        invalidate();
    }

    public int getXValue(int min, int max) {
        if (debug) {
            Log.i(TAG, "rangPoxXXX:" + min + "  " + max + "  " + xPosition + "  " + minY + "  " + maxY);
        }
        // Linear map of xPosition from minY..maxY onto min..max; the vertical bounds match the
        // horizontal ones when the view is square, as onMeasure makes it. With 50..350 and 0..255,
        // x = 200 gives 127.5, rounded to 128. Meaningful only after the posted measurement has
        // set minY and maxY.
        int rangeX = Math.round(min + ((max - min) * (xPosition - minY) / (maxY - minY)));
        // For a 400 px view offsetEmpty ≈ 114.3, so any result from 71 to 185 becomes 128.
        if (Math.abs(rangeX - 128) < offsetEmpty / 2) {
            rangeX = 128;
        }
        return rangeX;
    }

    public int getYValue(int min, int max) {
        // Inverted so the top gives max and the bottom min: with 50..350 and 0..255, y = 50 gives
        // 255, y = 350 gives 0 and y = 200 gives 127.5, rounded to 128.
        int rangeY = Math.round((max - min) - (max - min) * (yPosition - minY) / (maxY - minY) + min);
        if (debug) {
            Log.i(TAG, "rangeY:" + rangeY);
        }
        if (Math.abs(rangeY - 128) < offsetEmpty / 2) {
            rangeY = 128;
        }
        return rangeY;
    }

    /**
     * Range used for the X value in every listener call.
     */
    public void setXData(int min, int max) {
        minDX = min;
        maxDX = max;
    }

    public void setYData(int min, int max) {
        minDY = min;
        maxDY = max;
    }

    public void setOnMoveChangeListener(OnMoveChangeListener ocl) {
        this.ocl = ocl;
    }

    public float getMin() {
        return minY;
    }

    public float getMax() {
        return maxY;
    }

    public MainBaseSteerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MainBaseSteerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MainBaseSteerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /* 由子类决定是左摇杆还是右摇杆 */
    public abstract void onInit();

    /**
     * Follows the same steps as onTouchEvent for an event given as a RockerEvent, with three
     * differences: isCanTouch is not checked, only ACTION_UP resets, and the action goes to the
     * listener unchanged.
     */
    public boolean onSuperTouchEvent(RockerEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hasMove = true;
        }
        if (debug) {
            Log.d(TAG, "onTouchEvent " + event.getAction());
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isCanReset) {
                if (debug) {
                    Log.d(TAG, "onTouchEvent ACTION_UP reset");
                }
                reset();
            } else {
                if (debug) {
                    Log.d(TAG, "onTouchEvent ACTION_UP resetLR");
                }
                resetLR();
            }
        } else {
            if (hasMove) {
                if (valueAnimatorResetX != null) {
                    valueAnimatorResetX.removeAllUpdateListeners();
                }
                if (valueAnimatorResetY != null) {
                    valueAnimatorResetY.removeAllUpdateListeners();
                }
                if (debug) {

                    Log.i(TAG, "onTouchEvent move");
                }
                move(event.getX(), event.getY());
                if (debug) {
                    Log.i(TAG, "onTouchEvent move end");
                }
            }
        }
        if (ocl != null) {
            ocl.onMoveChange(event.getAction()
                    , getXValue(minDX, maxDX), getYValue(minDY, maxDY));
        }
        if (debug) {
            Log.e(TAG, "onTouchEvent_end " + event.getAction()
                    + " " + getXValue(minDX, maxDX)
                    + " " + getYValue(minDY, maxDY));
        }
        return true;
    }
}
