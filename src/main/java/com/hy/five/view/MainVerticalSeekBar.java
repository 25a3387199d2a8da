/*
 * A vertical slider view that draws one image whose height in the view reflects progress from 0 to
 * max, with max at the top. Touches map the finger's Y onto progress and report it through
 * OnSeekBarChangeListener.onTrackingTouch, followed by onTouchUp on release. With resetCenter set,
 * a release instead animates progress back to max / 2. Touches are ignored until setCanTouch(true)
 * is called.
 */
package com.hy.five.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hy.five.R;

/**
 * 垂直拖动条
 */
public class MainVerticalSeekBar extends View {
    // 画笔
    private Paint paint;
    // 拖动的那个图片
    private Bitmap bitmap;
    private Rect rect;
    private RectF rectF;
    /**
     * Defaults to false, so onTouchEvent rejects every event until setCanTouch(true).
     */
    private boolean canTouch;
    private boolean resetCenter = false;
    private int progress = 0;
    private int max = 900;
    /**
     * Vertical travel of the image's top edge: view height minus image height; 0 means it has not
     * been computed yet.
     */
    private float realHeight = 0;
    private float circleHeight;//图标所占高度
    private int rectHalfHeight = 0;
    private ValueAnimator valueAnimatorResetY;
    private OnSeekBarChangeListener onSeekBarChangeListener;

    public MainVerticalSeekBar(Context context) {
        this(context, null);
    }

    public MainVerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public MainVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public boolean isResetCenter() {
        return resetCenter;
    }

    public void setResetCenter(boolean resetCenter) {
        this.resetCenter = resetCenter;
    }

    /**
     * Neither clamps to 0..max nor notifies the listener; it only redraws.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    private void init() {
        // 实例化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.du);
        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rectF = new RectF();
        rectHalfHeight = rect.bottom >> 1;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The horizontal bounds and the travel are computed once, on the first draw; the image
        // spans the middle five sevenths of the width.
        if (realHeight == 0) {
            rectF.top = rect.top;
            rectF.bottom = rect.bottom;
            rectF.left = (getWidth() / 7.0F);
            rectF.right = getWidth() * 6 / 7.0F;
            circleHeight = bitmap.getHeight();
            realHeight = getHeight() - circleHeight;
        }
        // With height 500, a 50 px image, max 900 and progress 450: realHeight is 450 and the top
        // is 450 / 900 × 450 = 225, halfway down the travel.
        rectF.top = (max - progress) * 1.0f / max * realHeight;
        rectF.bottom = rectF.top + circleHeight;
        canvas.drawBitmap(bitmap, rect, rectF, paint);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return false;
        }
        // The mask drops the pointer index so only the action type is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                eventInvalidate(event, false);
                break;
            case MotionEvent.ACTION_UP:
                eventInvalidate(event, true);
                break;
            default:
                break;
        }
        return true;
    }


    //拖动处理
    private void eventInvalidate(MotionEvent event, boolean isUp) {
        // On a resetting release the listener gets max / 2 at once while the image animates there;
        // no values are reported during the animation.
        if (isUp && resetCenter) {
            resetTB();
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onTrackingTouch((int) (max / 2));
            }
        } else {
            // The full view height maps onto 0..max, top being max: with height 500 and max 900, y
            // = 125 gives 0.75 × 900 = 675; a finger above or below the view is clamped to max or
            // 0.
            progress = (int) ((1 - event.getY() / (this.getHeight() * 1.0f)) * max);
            if (progress >= max) {
                progress = max;
            } else if (progress <= 0) {
                progress = 0;
            }
            invalidate();
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onTrackingTouch((int) (progress));
            }
        }
        if (isUp && onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onTouchUp();
        }
    }

    private void resetTB() {
        valueAnimatorResetY = new ValueAnimator();
        // Runs over 200 ms from the current progress; intValue truncates each frame's value, and
        // the listener is not called.
        valueAnimatorResetY.setFloatValues(progress, max / 2);
        valueAnimatorResetY.setDuration(200);
        valueAnimatorResetY.start();
        valueAnimatorResetY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = ((Number) animation.getAnimatedValue()).intValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init already decodes the image, so this only reloads it after onDetachedFromWindow has
        // recycled and cleared it.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.du);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }


    public OnSeekBarChangeListener getOnSeekBarChangeListener() {
        return onSeekBarChangeListener;
    }


    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * onTrackingTouch receives progress clamped to 0..max, or max / 2 on a resetting release;
     * onTouchUp comes after the last onTrackingTouch of a release.
     */
    public interface OnSeekBarChangeListener {
        void onTrackingTouch(int value);

        void onTouchUp();
    }
}
