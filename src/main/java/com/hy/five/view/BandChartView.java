/*
 * Lays out a channel chart: each `ChannelModel` gets a slot along a baseline near the top of the
 * view, with a quadratic hump path whose height scales with its interference over `max`. Below the
 * baseline, `onDraw` draws a label and an icon per slot, and the selected icon uses a different
 * bitmap. Geometry comes from `onSizeChanged`, and `initData` needs both a size and a channel
 * list, so whichever of `onSizeChanged` and `setChannelList` runs second builds the paths. A tap
 * below the baseline picks the slot whose icon zone contains it and reports the index and channel
 * value to the listener.
 */
package com.hy.five.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.five.R;
import com.hy.five.model.ChannelModel;

import java.util.ArrayList;
import java.util.List;

public class BandChartView extends View {

    private final String TAG = "BandChartView";
    private List<ChannelModel> channelList;
    private int width;
    private int height;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int radius, size;

    private Paint paint;
    private Paint selectPaint;
    private Paint textPaint, maxTextPaint;
    private Paint bgPaint;
    private Path bgPath;
    private List<Path> channelPaths;

    private int startPosition;
    private int nextPosition;
    private int plaidSize;

    private float min = 0.00f;
    private float max = 0.10f;
    private float minTextSize = 20.0f;
    private float maxTextSize = 30.0f;

    private Bitmap selectBitmap;
    private Bitmap defBitmap;
    private Rect selectRect, drawRect;
    private int select = 0, lastSelect = 0;
    private OnSelectListener onSelectListener;

    public BandChartView(Context context) {
        super(context);
        init();
    }

    public BandChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BandChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //父容器推荐的组件大小
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = this.getWidth();
        this.height = this.getHeight();
        // The left margin is the width of "0.001" at the small text size plus 10px. The top margin
        // is that text size.
        this.left = (int) (textPaint.measureText("0.001") + 10);
        this.top = (int) minTextSize;
        this.right = this.width;
        // The baseline sits at one tenth of the view height, so the hump area is the top tenth.
        // Labels and icons are drawn below it.
        this.bottom = (int) (0.10f * this.height);
        // One tenth of the chart height between `top` and `bottom`.
        this.plaidSize = getCenterHeight() / 10;
        // Runs only once the view has a size and a list, because `initData` reads both.
        if (this.width != 0 && this.height != 0 && channelList != null) {
            initData();
        }
    }


    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public float getMin() {
        return min;
    }

    /**
     * Changing `max` does not rebuild the paths. It takes effect on the next `setChannelList` or
     * size change, since only `initData` reads it.
     */
    public void setMin(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public List<ChannelModel> getChannelList() {
        return channelList;
    }

    /**
     * Sets both `select` and `lastSelect` to the given index. The index is not range-checked, so
     * one outside the list leaves every icon in its default bitmap.
     */
    public void setChannelList(List<ChannelModel> channel, int select) {
        this.channelList = channel;
        this.select = select;
        this.lastSelect = select;
        if (this.width != 0 && this.height != 0) {
            initData();
        }
    }

    /**
     * 获取去掉边框和文字的宽度
     */
    private int getCenterWidth() {
        return this.right - this.left;
    }

    /**
     * 获取去掉边框和文字的高度
     */
    private int getCenterHeight() {
        return this.bottom - this.top;
    }

    private void initData() {

        bgPath = new Path();
        bgPath.moveTo(left, top);
        bgPath.lineTo(right, top);
        bgPath.lineTo(right, bottom);
        bgPath.lineTo(left, bottom);
        bgPath.lineTo(left, top);

        // With fewer than three channels, slots are sized and spaced as if there were three. This
        // also keeps `count - 1` at least 2 below.
        int count = channelList.size() >= 3 ? channelList.size() : 3;
        // Each hump is 1.1 times an even share of the width, so neighbours overlap. Example: width
        // 1000 with 5 channels gives size 220, radius 110, first centre at left+110, step
        // (1000-220)/4 = 195. The last hump then ends at left+1000, which is `right`.
        this.size = (int) (getCenterWidth() * 1.1f / count);
        this.radius = this.size / 2;
        this.startPosition = this.left + this.size / 2;
        this.nextPosition = (getCenterWidth() - this.size) / (count - 1);
        this.channelPaths = new ArrayList<>();
        for (int i = 0; i < channelList.size(); i++) {
            ChannelModel channel = channelList.get(i);
            Path path = new Path();
            // `p1` and `p3` are the hump's ends on the baseline, one radius either side of the
            // slot centre.
            Point p1 = new Point(this.startPosition + this.nextPosition * i - this.radius, this.bottom);
            Log.i(TAG, "onDraw " + (this.height - (int) (this.height * channel.getInterfere() / this.max)) + " " + this.height + " " + (this.height * channel.getInterfere()) + " " + (this.height * channel.getInterfere() / this.max));
            // A symmetric quadratic curve peaks halfway to its control point, so the control
            // offset is doubled. This makes the peak reach `centerHeight * interfere / max` above
            // the baseline. Example: height 100, interfere 0.05, max 0.10 puts the control 100px
            // up and the peak 50px up.
            Point p2 = new Point(this.startPosition + this.nextPosition * i, this.bottom - (int) ((getCenterHeight() * channel.getInterfere() / this.max)) * 2);
            Point p3 = new Point(this.startPosition + this.nextPosition * i + this.radius, this.bottom);
            path.moveTo(p1.x, p1.y);
            path.quadTo(p2.x, p2.y, p3.x, p3.y);
            channelPaths.add(path);
        }
        invalidate();
    }


    /**
     * Both bitmaps are decoded once. `selectRect` is the whole source bitmap and is also used for
     * the default icon.
     */
    private void init() {
        this.paint = new Paint();
        this.paint.setColor(0xffff0000);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.STROKE);

        this.selectPaint = new Paint();
        this.selectPaint.setColor(0xff00ff00);
        this.selectPaint.setAntiAlias(true);
        this.selectPaint.setStrokeWidth(3.0f);
        this.selectPaint.setStyle(Paint.Style.STROKE);

        this.textPaint = new Paint();
        this.textPaint.setColor(0xffffffff);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(minTextSize);
        this.textPaint.setStyle(Paint.Style.FILL);

        this.maxTextPaint = new Paint();
        this.maxTextPaint.setColor(0xffffffff);
        this.maxTextPaint.setAntiAlias(true);
        this.maxTextPaint.setTextSize(maxTextSize);
        this.maxTextPaint.setStyle(Paint.Style.FILL);

        this.bgPaint = new Paint();
        this.bgPaint.setColor(0xff888888);
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setStrokeWidth(1.0f);
        this.bgPaint.setStyle(Paint.Style.STROKE);

        selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_camera_accessory_selected);
        defBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_camera_accessory_default);
        selectRect = new Rect(0, 0, selectBitmap.getWidth(), selectBitmap.getHeight());
        drawRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // `bgPath` stays null until `initData` has run, so nothing is drawn before both size and
        // list exist.
        if (bgPath == null) {
            return;
        }
        for (int i = 0; i < this.channelPaths.size(); i++) {
            ChannelModel channel = channelList.get(i);
            // Label width at the large text size, used to centre the label under the slot centre.
            float textWidth = maxTextPaint.measureText(channel.getChannel() + "");
            if ("120".equals(channel.getChannel())) {
                canvas.drawText("def", this.startPosition + this.nextPosition * i - textWidth / 2, this.bottom + maxTextSize * 1.5f, maxTextPaint);
            } else {
                canvas.drawText(channel.getChannel() + "", this.startPosition + this.nextPosition * i - textWidth / 2, this.bottom + maxTextSize * 1.5f, maxTextPaint);
            }
            // The icon is centred on the slot and its top sits two large text heights below the
            // baseline, under the label line drawn at 1.5 times that height. The default bitmap is
            // scaled into the selected bitmap's size.
            drawRect.left = this.startPosition + this.nextPosition * i - selectBitmap.getWidth() / 2;
            drawRect.right = this.startPosition + this.nextPosition * i + selectBitmap.getWidth() / 2;
            drawRect.top = (int) (this.bottom + maxTextSize * 2);
            drawRect.bottom = (int) (this.bottom + maxTextSize * 2) + selectBitmap.getHeight();
            canvas.drawBitmap(this.select == i ? selectBitmap : defBitmap, selectRect, drawRect, maxTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, including `ACTION_DOWN`, keeps the gesture routed here
        // so `ACTION_UP` arrives.
        if (channelPaths == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Any tap below the baseline is tested, not only taps on the icon row.
            if (event.getY() > this.bottom) {
                float x = event.getX();
                // Zones can overlap when the slot step is under two icon widths. The loop takes
                // the lowest matching index.
                for (int i = 0; i < this.channelPaths.size(); i++) {
                    int ppp = this.startPosition + this.nextPosition * i;
                    // The hit zone is plus or minus one full icon width around the slot centre,
                    // twice the drawn width.
                    if (x > ppp - selectBitmap.getWidth() && x < ppp + selectBitmap.getWidth()) {
                        // The previous selection is kept in `lastSelect` before it is replaced.
                        this.lastSelect = this.select;
                        this.select = i;
                        invalidate();
                        if (this.onSelectListener != null) {
                            this.onSelectListener.onSelect(this.select, channelList.get(this.select).getChannel());
                        }
                        return true;
                    }
                }
            }
        }
        return true;
    }

    public int getSelect() {
        return select;
    }

    /**
     * This setter does not call `invalidate()`, so the icons change only on the next redraw.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    public int getLastSelect() {
        return lastSelect;
    }

    public void setLastSelect(int lastSelect) {
        this.lastSelect = lastSelect;
    }

    /**
     * Receives the tapped slot index and that channel's value from `getChannel()`.
     */
    public interface OnSelectListener {
        void onSelect(int select, int value);
    }

}
