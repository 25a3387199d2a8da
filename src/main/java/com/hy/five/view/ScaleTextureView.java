/*
 * Lets a TextureView showing video be pinch-zoomed and panned, after first fitting the content to
 * the view at its own aspect ratio. Every touch goes to a gesture detector, which calls back
 * onScale, onDrag and onFling. onScale and onDrag both change the shared matrix in place and push
 * it with setTransform. The fitted matrix is kept aside, so zooming back under 1x returns to it.
 * centerX and centerY hold the pan offset from the fitted position, and tmpTranslationX and
 * tmpTranslationY hold half the zoomed content size, which bounds that offset.
 */
package com.hy.five.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;

import com.hy.five.widget.gestures.GestureDetector;
import com.hy.five.widget.gestures.OnGestureListener;
import com.hy.five.widget.gestures.VersionedGestureDetector;

public class ScaleTextureView extends TextureView implements OnGestureListener {
    private final String TAG = ScaleTextureView.class.getSimpleName();
    private GestureDetector mScaleDragDetector;
    private float scale = 1.0f;//记录缩小或者放大的比例大小，最大不能小于初始默认值1.0f
    /**
     * Scale at the previous onScale call, so the pan offset can be rescaled by scale / oldScale.
     */
    private float oldScale = 1.0f;
    private int tmpTranslationX = 0;//用于记录移动的最大距离
    private int tmpTranslationY = 0;//用于记录移动的最大距离
    private int centerX = 0;//记录放大时View中中心点的位置
    private int centerY = 0;//记录放大时View中中心点的位置
    /**
     * Live transform that zoom and pan edit; each updateTextureViewSizeCenter call replaces it
     * with a fresh fitted matrix.
     */
    Matrix matrix;
    private final Matrix fitMatrix = new Matrix();

    public ScaleTextureView(Context context) {
        super(context);
        init(context);
    }

    public ScaleTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mScaleDragDetector = VersionedGestureDetector.newInstance(context, this);
        matrix = new Matrix();
        matrix.setScale(1f, 1f);
        matrix.setTranslate(1, 1);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // At 1x the content is the size of the view, so the drag limit starts at half the view;
        // onScale widens it as zoom grows.
        tmpTranslationX = getWidth() / 2;
        tmpTranslationY = getHeight() / 2;
    }

    /**
     * For a 1080x1920 view and 1920x1080 video, the preScale stretches the content to 1920x1080
     * and the translate of (-420, 420) centres it. scaleX 0.5625 is below scaleY 1.78, so it is
     * shrunk by 0.5625 about the centre to 1080x607.5.
     */
    public void updateTextureViewSizeCenter(float VideoWth, float VideoHht) {
        float scaleX = getWidth() / VideoWth;
        float scaleY = getHeight() / VideoHht;

        float xOffset = (getWidth() - VideoWth) / 2;
        float yOffset = (getHeight() - VideoHht) / 2;
        Log.i(TAG, "updateTextureViewSizeCenter " + scaleX + "," + scaleY + ";  size:" + getWidth() + "," + getHeight() + ";  VideoSize:" + VideoWth + "," + VideoHht);
        matrix = new Matrix();
        matrix.preTranslate(xOffset, yOffset);
        matrix.preScale(VideoWth / getWidth(), VideoHht / getHeight());
        // The smaller ratio keeps the whole video inside the view on both axes.
        if (scaleX >= scaleY) {
            matrix.postScale(scaleY, scaleY, getWidth() / 2, getHeight() / 2);
        } else {
            matrix.postScale(scaleX, scaleX, getWidth() / 2, getHeight() / 2);
        }

        fitMatrix.set(matrix);
        setTransform(matrix);
        postInvalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mScaleDragDetector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (mScaleDragDetector.isScaling()) {
            return; // Do not drag if we are already scaling
        }
        // At 1x the content fits the view, so there is nothing hidden to pan to.
        if (scale == 1) {
            return;
        }
        if ((dx < 1 && dx > -1) && (dy < 1 && dy > -1)) {
            return;
        }
        int lastCenterX = centerX;
        int lastCenterY = centerY;
        // Keeps centerX within ±(tmpTranslationX - width / 2); at width 1080 and 2x,
        // tmpTranslationX is 1080, giving -540 to 540. The int += truncates dx.
        if (dx < 0) {
            //x轴左坐标小于放大之前的中心位置，说明图片发生了偏移
            if (tmpTranslationX < Math.abs(centerX + dx) + getWidth() / 2) {
                centerX = getWidth() / 2 - tmpTranslationX;
            } else {
                centerX += dx;
            }
        } else {//右滑
            //x轴右坐标大于处于放大状态下图片中心点到最右边的位移大小，那么久数据图片偏移了
            if (dx > tmpTranslationX - (getWidth() / 2 + centerX)) {
                centerX = tmpTranslationX - getWidth() / 2;
            } else {
                centerX += dx;
            }
        }
        if (dy < 0) {
            //某轴上坐标小于放大之前的中心位置，说明图片发生了偏移
            if (tmpTranslationY < Math.abs(centerY + dy) + getHeight() / 2) {
                centerY = getHeight() / 2 - tmpTranslationY;
            } else {
                centerY += dy;
            }
        } else {//下滑
            //某轴上坐标大于处于放大状态下图片中心点到最下边的位移大小，那么久数据图片偏移了
            if (dy > tmpTranslationY - (getHeight() / 2 + centerY)) {
                centerY = tmpTranslationY - getHeight() / 2;
            } else {
                centerY += dy;
            }
        }

        getWidth();
        getHeight();
        // Only the change in the clamped offset is applied, so a drag past an edge stops at it.
        matrix.postTranslate(centerX - lastCenterX, centerY - lastCenterY);
        setTransform(matrix);
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Fling is only logged; content does not keep moving after release.
        Log.i(TAG, "onFling startX:" + startX + " startY:" + startY
                + " velocityX:" + velocityX + " velocityY:" + velocityY);

    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        scale *= scaleFactor;
        tmpTranslationX = (int) (getWidth() / 2 * scale);
        tmpTranslationY = (int) (getHeight() / 2 * scale);
        if (scale < 1.0f) {
            scale = 1.0f;
            // Restoring the fitted matrix drops any zoom and pan, so reaching 1x re-centres the content.
            matrix.set(fitMatrix);
            centerX = 0;
            centerY = 0;
        } else if (scale > 15.0f) {
            // At the 15x cap the matrix is not scaled, so further pinching out shows no change.
            scale = 15.0f;
        } else {
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            // Scaling about the focus moves the content centre by a further (focus - view centre) *
            // (1 - scaleFactor). It is added divided by scaleFactor, which the lines below multiply
            // back, so the drag limits follow the content.
            centerX += (int) ((focusX - getWidth() / 2) * (1 - scaleFactor) / scaleFactor);
            centerY += (int) ((focusY - getHeight() / 2) * (1 - scaleFactor) / scaleFactor);
        }
        //放大后中心位置也需要按比例改变
        centerX = (int) (centerX / oldScale * scale);
        centerY = (int) (centerY / oldScale * scale);
        setTransform(matrix);
        oldScale = scale;
    }

}
