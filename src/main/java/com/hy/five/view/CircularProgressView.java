package com.hy.five.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.hy.five.R;

/**
 * Ring progress view (cpv_* attributes). Determinate: an arc from startAngle covering
 * progress / maxProgress of the ring, sliding to a new value in animSyncDuration. Indeterminate:
 * an arc that grows and shrinks animSteps times per turn while the ring turns in animDuration.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    boolean isIndeterminate;
    private boolean autostartAnimation;
    private float currentProgress, maxProgress, actualProgress;
    private float startAngle, thickness;
    private int animDuration, animSwoopDuration, animSyncDuration, animSteps;
    /** Indeterminate phase, 0..1 per full turn. */
    private float phase;
    private ValueAnimator progressAnimator, spinAnimator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView, defStyle, 0);
        currentProgress = a.getFloat(R.styleable.CircularProgressView_cpv_progress, res.getInteger(R.integer.cpv_default_progress));
        maxProgress = a.getFloat(R.styleable.CircularProgressView_cpv_maxProgress, res.getInteger(R.integer.cpv_default_max_progress));
        thickness = a.getDimension(R.styleable.CircularProgressView_cpv_thickness, res.getDimension(R.dimen.cpv_default_thickness));
        isIndeterminate = a.getBoolean(R.styleable.CircularProgressView_cpv_indeterminate, res.getBoolean(R.bool.cpv_default_is_indeterminate));
        autostartAnimation = a.getBoolean(R.styleable.CircularProgressView_cpv_animAutostart, res.getBoolean(R.bool.cpv_default_anim_autostart));
        startAngle = a.getFloat(R.styleable.CircularProgressView_cpv_startAngle, res.getInteger(R.integer.cpv_default_start_angle));
        animDuration = a.getInteger(R.styleable.CircularProgressView_cpv_animDuration, res.getInteger(R.integer.cpv_default_anim_duration));
        animSwoopDuration = a.getInteger(R.styleable.CircularProgressView_cpv_animSwoopDuration, res.getInteger(R.integer.cpv_default_anim_swoop_duration));
        animSyncDuration = a.getInteger(R.styleable.CircularProgressView_cpv_animSyncDuration, res.getInteger(R.integer.cpv_default_anim_sync_duration));
        animSteps = a.getInteger(R.styleable.CircularProgressView_cpv_animSteps, res.getInteger(R.integer.cpv_default_anim_steps));
        paint.setColor(a.getColor(R.styleable.CircularProgressView_cpv_color, context.getColor(R.color.main_color)));
        a.recycle();
        actualProgress = currentProgress;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(thickness);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autostartAnimation) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + thickness / 2, top = getPaddingTop() + thickness / 2;
        bounds.set(left, top, left + size - thickness, top + size - thickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isIndeterminate) {
            // The arc swoops between 15 and 270 degrees, animSteps times per turn.
            float swoop = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * phase * animSteps));
            canvas.drawArc(bounds, startAngle + 360 * phase, 15 + 255 * swoop, false, paint);
        } else {
            canvas.drawArc(bounds, startAngle, 360 * actualProgress / maxProgress, false, paint);
        }
    }

    public boolean isIndeterminate() {
        return isIndeterminate;
    }

    public float getProgress() {
        return currentProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setProgress(float progress) {
        currentProgress = progress;
        if (isIndeterminate) {
            return;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(actualProgress, progress);
        progressAnimator.setDuration(animSyncDuration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            actualProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        progressAnimator.start();
    }

    /**
     * Indeterminate: starts the spin. Determinate: swoops the arc in from empty to the current
     * progress in animSwoopDuration / animSteps.
     */
    public void startAnimation() {
        stopAnimation();
        if (isIndeterminate) {
            spinAnimator = ValueAnimator.ofFloat(0f, 1f);
            spinAnimator.setDuration(animDuration);
            spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.addUpdateListener(animation -> {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            });
        } else {
            spinAnimator = ValueAnimator.ofFloat(0f, currentProgress);
            spinAnimator.setDuration(animSwoopDuration / Math.max(1, animSteps));
            spinAnimator.addUpdateListener(animation -> {
                actualProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        spinAnimator.start();
    }

    public void stopAnimation() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        actualProgress = currentProgress;
        invalidate();
    }
}
