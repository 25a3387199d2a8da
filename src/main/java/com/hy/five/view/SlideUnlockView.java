/*
 * Reads colours, text, background, pointer image, orientation and start state from the
 * SlideUnlockView attributes. The pointer position is kept as a 0..1 offset, which both touch
 * handling and drawing turn into pixels through radius() and travel(). A release at offset 1
 * latches the unlocked state, after which touches are ignored. No method here sets the state back
 * to locked.
 */
package com.hy.five.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hy.five.R;

/**
 * Slide to unlock: a round pointer on a track (horizontal or vertical, per the orientation
 * attribute). Dragging it to the far end sets state 1 (unlocked) and tells the listener; let go
 * earlier and it slides back to state 0 (locked).
 */
public class SlideUnlockView extends View {
    private static final int STATE_LOCK = 0;
    private static final int STATE_UNLOCK = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int circleColor, slideColor, slideTextColor;
    private final boolean vertical;
    private final String slideText;
    private final Drawable slideBackground;
    private final Bitmap pointer;
    private int state;
    /** Pointer travel, 0 at the start to 1 at the end. */
    private float offset;
    private boolean dragging;
    private StateChangeListenter stateChangeListenter;

    public interface StateChangeListenter {
        void onStateChange(int state);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideUnlockView);
        circleColor = a.getColor(R.styleable.SlideUnlockView_circle_color, Color.WHITE);
        slideColor = a.getColor(R.styleable.SlideUnlockView_slide_color, context.getColor(R.color.main_color));
        slideTextColor = a.getColor(R.styleable.SlideUnlockView_slide_text_color, Color.WHITE);
        paint.setTextSize(a.getDimension(R.styleable.SlideUnlockView_slide_text_size, 14 * getResources().getDisplayMetrics().scaledDensity));
        vertical = a.getInt(R.styleable.SlideUnlockView_orientation, 0) == 1;
        slideText = a.getString(R.styleable.SlideUnlockView_slide_text);
        slideBackground = a.getDrawable(R.styleable.SlideUnlockView_slide_background);
        int pointerRes = a.getResourceId(R.styleable.SlideUnlockView_pointer_image, 0);
        pointer = pointerRes != 0 ? BitmapFactory.decodeResource(getResources(), pointerRes) : null;
        state = a.getInt(R.styleable.SlideUnlockView_state, STATE_LOCK);
        a.recycle();
        // An unlocked start state puts the pointer at the far end, so the drawing agrees with the
        // state.
        offset = state == STATE_UNLOCK ? 1 : 0;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStateChangeListenter(StateChangeListenter stateChangeListenter) {
        this.stateChangeListenter = stateChangeListenter;
    }

    private float radius() {
        // The pointer is a circle as wide as the short side: a 400x80 horizontal view gives r =
        // 40.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** Length the pointer centre can travel. */
    private float travel() {
        // Example: 400 px long with r = 40, the centre moves from 40 to 360, a travel of 320.
        return (vertical ? getHeight() : getWidth()) - 2 * radius();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false rejects the whole gesture, so the pointer cannot be dragged back once
        // unlocked.
        if (state == STATE_UNLOCK) {
            return false;
        }
        float pos = (vertical ? event.getY() : event.getX()) - radius();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the pointer starts a slide.
                dragging = Math.abs(pos - offset * travel()) <= radius();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                // With travel 320, x 200 gives pos 160 and offset 0.5; any x from 360 on gives 1.
                offset = Math.max(0, Math.min(1, pos / travel()));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a release with the pointer pinned at the far end unlocks. ACTION_CANCEL is
                // handled the same way as lifting the finger.
                if (offset >= 1) {
                    state = STATE_UNLOCK;
                    if (stateChangeListenter != null) stateChangeListenter.onStateChange(state);
                } else {
                    ValueAnimator back = ValueAnimator.ofFloat(offset, 0);
                    back.setDuration(200);
                    back.addUpdateListener(animation -> {
                        offset = (float) animation.getAnimatedValue();
                        invalidate();
                    });
                    back.start();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        track.set(0, 0, getWidth(), getHeight());
        if (slideBackground != null) {
            slideBackground.setBounds(0, 0, getWidth(), getHeight());
            slideBackground.draw(canvas);
        } else {
            paint.setColor(slideColor);
            // setColor also sets alpha, so alpha 90 of 255 applies only to this faint full-track
            // fill; the next setColor restores the colour's own alpha.
            paint.setAlpha(90);
            canvas.drawRoundRect(track, r, r, paint);
        }
        // The part already slid over.
        float cx = vertical ? r : r + offset * travel();
        float cy = vertical ? r + offset * travel() : r;
        paint.setColor(slideColor);
        // The filled part runs from the start to the pointer's far edge, so it always covers the
        // pointer.
        track.set(0, 0, vertical ? getWidth() : cx + r, vertical ? cy + r : getHeight());
        canvas.drawRoundRect(track, r, r, paint);
        if (slideText != null) {
            paint.setColor(slideTextColor);
            // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
            // vertically on the middle.
            canvas.drawText(slideText, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (pointer != null) {
            // The image is scaled into the pointer's 2r square; without an image, a circle at 85%
            // of r leaves a margin inside the track.
            canvas.drawBitmap(pointer, null, new RectF(cx - r, cy - r, cx + r, cy + r), null);
        } else {
            paint.setColor(circleColor);
            canvas.drawCircle(cx, cy, r * 0.85f, paint);
        }
    }
}
