/*
 * Stand-in for the com.pl.wheelview WheelView widget, which is not served: a small working wheel
 * picker with the members the app calls. It reads the library's attributes (com.pl.whellview.R),
 * shows itemNumber rows with the selected one in the middle, scrolls by dragging, snaps to the
 * nearest row on release and reports it through OnSelectListener.
 */
package com.pl.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pl.whellview.R;

import java.util.ArrayList;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalTextColor, selectedTextColor, lineColor;
    private final float normalTextSize, selectedTextSize, lineHeight;
    private final boolean isEnable;
    private ArrayList<String> data = new ArrayList<>();
    private int itemNumber;
    private int selected;
    /** Drag distance in pixels, from the selected row. */
    private float dragOffset;
    private float downY;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        /** The wheel came to rest on row id. */
        void endSelect(int id, String text);

        /** Row id is in the middle while the wheel moves. */
        void selecting(int id, String text);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
        itemNumber = a.getInt(R.styleable.WheelView_itemNumber, 5);
        normalTextColor = a.getColor(R.styleable.WheelView_normalTextColor, Color.GRAY);
        selectedTextColor = a.getColor(R.styleable.WheelView_selectedTextColor, Color.WHITE);
        normalTextSize = a.getDimension(R.styleable.WheelView_normalTextSize, 14 * density);
        selectedTextSize = a.getDimension(R.styleable.WheelView_selectedTextSize, 16 * density);
        lineColor = a.getColor(R.styleable.WheelView_lineColor, Color.GRAY);
        lineHeight = a.getDimension(R.styleable.WheelView_lineHeight, density);
        isEnable = a.getBoolean(R.styleable.WheelView_isEnable, true);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        selected = Math.min(selected, Math.max(0, data.size() - 1));
        invalidate();
    }

    /** Selects row index without telling the listener. */
    public void setDefault(int index) {
        selected = index;
        dragOffset = 0;
        invalidate();
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private float unitHeight() {
        return (float) getHeight() / itemNumber;
    }

    /** Row in the middle for the current drag. */
    private int centreRow() {
        int row = selected - Math.round(dragOffset / unitHeight());
        return Math.max(0, Math.min(data.size() - 1, row));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int before = centreRow();
                dragOffset = event.getY() - downY;
                int now = centreRow();
                if (now != before && onSelectListener != null) {
                    onSelectListener.selecting(now, data.get(now));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = event.getY() - downY;
                // A tap (no drag) picks the row that was tapped.
                dragOffset = Math.abs(moved) < unitHeight() / 4 ? getHeight() / 2f - event.getY() : moved;
                selected = centreRow();
                dragOffset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, data.get(selected));
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float unit = unitHeight();
        float centreY = getHeight() / 2f;
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineHeight);
        canvas.drawLine(0, centreY - unit / 2, getWidth(), centreY - unit / 2, paint);
        canvas.drawLine(0, centreY + unit / 2, getWidth(), centreY + unit / 2, paint);
        int centre = centreRow();
        for (int i = 0; i < data.size(); i++) {
            float y = centreY + (i - selected) * unit + dragOffset;
            if (y < -unit || y > getHeight() + unit) {
                continue;
            }
            boolean isCentre = i == centre;
            paint.setColor(isCentre ? selectedTextColor : normalTextColor);
            paint.setTextSize(isCentre ? selectedTextSize : normalTextSize);
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
