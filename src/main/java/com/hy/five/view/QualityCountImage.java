/*
 * Keeps the step index, progress, clamped to 0..8, and draws nine ticks spaced evenly along
 * whichever side is longer, with the selected tick longer and yellow. Touches map to a step by
 * scaling along that same side. The step at the start of a gesture is held in downProgress so that
 * release can tell whether anything changed.
 */
package com.hy.five.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Scale of nine steps (0..8) drawn over the image, across its longer side, with the chosen step
 * marked. Touching or dragging picks the nearest step; on release a changed step is reported.
 */
public class QualityCountImage extends AppCompatImageView {
    private static final int COUNT = 9;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int downProgress;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(int value);
    }

    public QualityCountImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamping absorbs touches outside the view: 200 px before the start of a 900 px side
        // gives -2, which is stored as 0, and any point past the far edge is stored as 8.
        this.progress = Math.max(0, Math.min(COUNT - 1, progress));
        invalidate();
    }

    private boolean isHorizontal() {
        return getWidth() >= getHeight();
    }

    /** Position of step i along the long side, leaving half a step at each end. */
    private float stepPos(int i) {
        float length = isHorizontal() ? getWidth() : getHeight();
        // On a 900 px side each step spans 100 px, so step 0 is drawn at 50 and step 8 at 850.
        return length * (i + 0.5f) / COUNT;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float length = isHorizontal() ? getWidth() : getHeight();
        float pos = isHorizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downProgress = progress;
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Truncation maps each ninth of the side to its index: x = 430 on a 900 px side
                // gives 4.3, which is step 4, matching the tick drawn at 450.
                setProgress((int) (pos / length * COUNT));
                break;
            case MotionEvent.ACTION_UP:
                setProgress((int) (pos / length * COUNT));
                if (progress != downProgress && onSelectListener != null) {
                    onSelectListener.onSelect(progress);
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the MOVE and
        // UP events that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean horizontal = isHorizontal();
        float across = horizontal ? getHeight() : getWidth();
        for (int i = 0; i < COUNT; i++) {
            float p = stepPos(i);
            // Tick half-lengths are 40% of the short side for the selected step and 15% for the
            // others, centred on the middle line.
            float tick = across * (i == progress ? 0.4f : 0.15f);
            paint.setColor(i == progress ? Color.YELLOW : Color.WHITE);
            if (horizontal) {
                canvas.drawLine(p, across / 2 - tick, p, across / 2 + tick, paint);
            } else {
                canvas.drawLine(across / 2 - tick, p, across / 2 + tick, p, paint);
            }
        }
    }
}
