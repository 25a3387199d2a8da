/*
 * Draws a circular menu of four inner quadrants and twelve outer 30-degree sectors from decoded
 * bitmaps, and turns touches on it into MainMenuItem clicks for a MenuOnClickListener. init
 * decodes every frame and label bitmap once, onSizeChanged derives the radii and centre from the
 * view size, and onDraw builds each destination box on its first draw, then paints a normal or
 * highlighted frame plus a label for each item. onTouchEvent maps a touch to an item by its
 * distance from the centre and its angle from straight up, keeping the pressed item in
 * tmpSelectArray while callers set lasting selections in selectArray. Feature flags choose which
 * labels are drawn and which sectors answer taps; setSportModeImgRes has to run before
 * setShowSportMode(true), and setZhRes swaps the sector 5 to 7 and 10 to 11 labels only when their
 * flags are already on.
 */
package com.hy.five.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.five.Listenner.MenuOnClickListener;
import com.hy.five.R;
import com.hy.five.model.MainMenuItem;

public class NewMainMenuView extends View {

    private static final String TAG = "NewMainMenuView";
    /**
     * When true, onTouchEvent logs the coordinates, angle and distance of touches that hit no
     * item.
     */
    private static boolean debug = false;

    /**
     * Radii in pixels, all derived from the view width in onSizeChanged: radioInner bounds the
     * inner quadrants and the inner touch test, radioInnerCenter is the distance of inner labels
     * from the centre, radioOuter is the inner edge of the outer frame boxes and radioOuterCenter
     * the distance of outer labels.
     */
    private int radioInner;
    private int radioInnerCenter;
    private int radioOuter;
    private int radioOuterCenter;

    /**
     * normalPaint draws every bitmap in onDraw; selectPaint is set up in init with the menu colour
     * at reduced alpha.
     */
    private Paint normalPaint;
    private Paint selectPaint;
    private RectF normalRectF;
    /**
     * Source rectangles covering each whole inner label bitmap, indexed 0 left, 1 top, 2 right, 3
     * bottom; setters that swap a label rebuild the matching entry.
     */
    private Rect[] innerAllRect;    //内圆 所有bitmap
    private Rect[] outAllRect;    //外部 所有bitmap
    /**
     * Label destination boxes, created on the first onDraw that finds a null entry and reused
     * afterwards, so their size comes from the label that was loaded at that first draw.
     */
    private RectF[] innerAllRectF;   //内圆 所有区域
    private RectF[] outAllRectF;   //外部 所有区域
    //左右
    private Bitmap[] innerLeftBitmap = new Bitmap[4];
    /**
     * Each four-slot array here and below holds the normal frame in slot 0, the pressed or
     * selected frame in slot 1 and the label image in slot 2; onDraw picks slot 0 or 1 for the
     * frame and draws slot 2 over it.
     */
    private Bitmap[] innerRightBitmap = new Bitmap[4];
    /**
     * Source rectangle taken from the left quadrant's normal frame and used for both states of the
     * left and right frames.
     */
    private Rect innerLRRect;
    private RectF innerLeftRectF, innerRightRectF;
    //上下
    private Bitmap[] innerTopBitmap = new Bitmap[4];
    private Bitmap[] innerBottomBitmap = new Bitmap[4];
    /**
     * Source rectangle taken from the top quadrant's normal frame and used for both states of the
     * top and bottom frames.
     */
    private Rect innerTBRect;
    private RectF innerTopRectF, innerBottomRectF;

    //外圆
    private Bitmap[] outerBitmap0 = new Bitmap[4];
    /**
     * Twelve outer sectors numbered clockwise from the top: sector 0 is centred straight up, 3 to
     * the right, 6 at the bottom and 9 to the left, each 30 degrees wide.
     */
    private Bitmap[] outerBitmap1 = new Bitmap[4];
    private Bitmap[] outerBitmap2 = new Bitmap[4];
    private Bitmap[] outerBitmap3 = new Bitmap[4];
    private Bitmap[] outerBitmap4 = new Bitmap[4];
    private Bitmap[] outerBitmap5 = new Bitmap[4];
    private Bitmap[] outerBitmap6 = new Bitmap[4];
    private Bitmap[] outerBitmap7 = new Bitmap[4];
    private Bitmap[] outerBitmap8 = new Bitmap[4];
    private Bitmap[] outerBitmap9 = new Bitmap[4];
    private Bitmap[] outerBitmap10 = new Bitmap[4];
    private Bitmap[] outerBitmap11 = new Bitmap[4];

    /**
     * Frame source rectangles shared by sectors of matching shape: out0Rect for sectors 0 and 6,
     * out1Rect for 1, 5, 7 and 11, out2Rect for 2, 4, 8 and 10, out3Rect for 3 and 9.
     */
    private Rect out0Rect, out1Rect, out2Rect, out3Rect;
    /**
     * Destination boxes of the twelve outer frames, each built once in onDraw from centerX and
     * radioOuter.
     */
    private RectF outerRectF0, outerRectF1, outerRectF2, outerRectF3, outerRectF4, outerRectF5,
            outerRectF6, outerRectF7, outerRectF8, outerRectF9, outerRectF10, outerRectF11;

    /**
     * Feature flags that onDraw reads to decide which labels appear and getTouchItem reads to
     * decide which sectors answer taps; several setters also reload label bitmaps when a flag
     * changes.
     */
    private boolean isHKmode = false;
    private boolean hideVisionFun = false;      //11 10
    private boolean showGestureFun = false;      //11 10
    private boolean showSportMode = false;      //下
    private boolean showVisionAvo = false;      //v避障
    private boolean showHKA17VisionFun = false;
    private boolean showStuntFly = false;      //6 7 8变成特技飞行
    private boolean showVoiceControl = false;      //语音控制
    private boolean showYTFun = false;
    /**
     * Drawable id for the inner bottom label in sport mode; setShowSportMode decodes it, so it has
     * to be set first.
     */
    private int sportModeImgRes;
    /**
     * Float values of the named cosines and sines, used to bound the frame boxes and place the
     * labels.
     */
    private static final float COS_45 = 0.70710677F;
    private static final float COS_30 = 0.8660254F;
    private static final float SIN_30 = 0.5F;
    private static final float COS_22_5 = 0.9238795F;
    private static final float SIN_22_5 = 0.38268343F;
    private static final float SIN_15 = 0.25881904F;
    private static final float COS_15 = 0.9659258F;

    /**
     * Lasting selection per item, indexed by MainMenuItem ordinal; any value above zero makes
     * onDraw use that item's slot 1 frame. Only setSelect and clearSelect write it.
     */
    private int[] selectArray = new int[MainMenuItem.values().length];    //0.未选中
    /**
     * Press highlight per item by ordinal: onTouchEvent sets 1 on ACTION_DOWN and writes 0 when
     * the finger slides to another item, lifts or touches outside; it is drawn the same way as
     * selectArray.
     */
    private int[] tmpSelectArray = new int[MainMenuItem.values().length];    //0表示松开
    private MainMenuItem selectCurrentItem = MainMenuItem.MENU_INNER_RIGHT;
    private MainMenuItem selectLastItem = MainMenuItem.MENU_ITEM_DEFAULT;

    /**
     * Centre of the view in pixels, half its width and half its height; centerX also serves as the
     * outer radius of the menu in drawing and in hit tests.
     */
    private int centerX, centerY;
    private MenuOnClickListener menuOnClickListener;
    /**
     * Ordinal of the item under the last ACTION_DOWN; it starts at 0 and is never cleared, so the
     * resets in onTouchEvent always write a valid index.
     */
    private int downIndex;

    public MenuOnClickListener getMenuOnClickListener() {
        return menuOnClickListener;
    }

    /**
     * The listener gets onClick only when ACTION_UP lands on the item that ACTION_DOWN hit; with
     * null no click is reported.
     */
    public void setMenuOnClickListener(MenuOnClickListener menuOnClickListener) {
        this.menuOnClickListener = menuOnClickListener;
    }

    /**
     * Each constructor calls init, so every bitmap is decoded during construction, before any flag
     * setter can run.
     */
    public NewMainMenuView(Context context) {
        super(context);
        init();
    }

    public NewMainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewMainMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example with w = 1000: radioInner = (int)(0.5418 * 500) = 270, radioInnerCenter = 135,
        // radioOuter = 320, radioOuterCenter = 410. Only the width feeds the radii; the height
        // only moves centerY.
        radioInner = (int) (0.5418f * w / 2);
        radioInnerCenter = (int) (radioInner / 2.0f);
        radioOuter = (int) (0.64f * w / 2);
        radioOuterCenter = (int) (0.82f * w / 2);
        normalRectF.set(-radioInner, -radioInner, radioInner, radioInner);
        // Shifting right by one halves the size; with width 1000 and height 1200 the centre is
        // (500, 600).
        centerX = getWidth() >> 1;
        centerY = getHeight() >> 1;
    }
    /**
     * Only stores the id; nothing is decoded until setShowSportMode(true) runs.
     */
    public void setSportModeImgRes(int sportModeImgRes) {
        this.sportModeImgRes = sportModeImgRes;
    }

    /**
     * Decodes the normal frame, the pressed frame and the label for each of the 16 items and
     * records source rectangles from their pixel sizes. Labels that depend on a flag are picked
     * from that flag's value at this moment; the flag setters below make the choice again later.
     */
    private void init() {
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setAntiAlias(true);

        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(getResources().getColor(R.color.base_main_menu));
        // Alpha 125 of 255 leaves the colour about half transparent.
        selectPaint.setAlpha(125);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setAntiAlias(true);

        normalRectF = new RectF();

        innerAllRect = new Rect[4];
        outAllRect = new Rect[12];
        innerAllRectF = new RectF[4];
        outAllRectF = new RectF[12];

        innerLeftBitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan12);
        innerLeftBitmap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan12_pre);
        innerLeftBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.ar);
        // The source rectangle spans the whole label bitmap, so drawBitmap scales the full image
        // into its destination box.
        innerAllRect[0] = new Rect(0, 0, innerLeftBitmap[2].getWidth(), innerLeftBitmap[2].getHeight());
        innerTopBitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan9);
        innerTopBitmap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan9_pre);
        innerTopBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.wuui);
        innerAllRect[1] = new Rect(0, 0, innerTopBitmap[2].getWidth(), innerTopBitmap[2].getHeight());
        innerRightBitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan10);
        innerRightBitmap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan10_pre);
        innerRightBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.vr);
        innerAllRect[2] = new Rect(0, 0, innerRightBitmap[2].getWidth(), innerRightBitmap[2].getHeight());
        innerBottomBitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan11);
        innerBottomBitmap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan11_pre);

		// Picks the inner bottom label from showSportMode and sportModeImgRes as they stand during
		// construction, and falls back to the kong image otherwise.
		if(this.isShowSportMode()){
			innerBottomBitmap[2] = BitmapFactory.decodeResource(getResources(), sportModeImgRes);
		}else{
            innerBottomBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
		innerAllRect[3] = new Rect(0, 0, innerBottomBitmap[2].getWidth(), innerBottomBitmap[2].getHeight());

        outerBitmap0[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang1);
        outerBitmap0[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang1_pre);
        outerBitmap0[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gpsgensui);
        outAllRect[0] = new Rect(0, 0, outerBitmap0[2].getWidth(), outerBitmap0[2].getHeight());
        outerBitmap1[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang2);
        outerBitmap1[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang2_pre);
        outerBitmap1[2] = BitmapFactory.decodeResource(getResources(), R.drawable.huanraofeixing);
        outAllRect[1] = new Rect(0, 0, outerBitmap1[2].getWidth(), outerBitmap1[2].getHeight());
        outerBitmap2[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang3);
        outerBitmap2[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang3_pre);
        outerBitmap2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.hangdian);
        outAllRect[2] = new Rect(0, 0, outerBitmap2[2].getWidth(), outerBitmap2[2].getHeight());
        outerBitmap3[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang4);
        outerBitmap3[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang4_pre);
        outerBitmap3[2] = BitmapFactory.decodeResource(getResources(), R.drawable.shuping);
        outAllRect[3] = new Rect(0, 0, outerBitmap3[2].getWidth(), outerBitmap3[2].getHeight());
        outerBitmap4[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang5);
        outerBitmap4[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang5_pre);
        // Sector 4's label follows showVisionAvo as it is here; setShowVisionAvo reloads it later.
        if (showVisionAvo) {
        	outerBitmap4[2] = BitmapFactory.decodeResource(getResources(), R.drawable.bizhang01);
        } else {
        	outerBitmap4[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        outAllRect[4] = new Rect(0, 0, outerBitmap4[2].getWidth(), outerBitmap4[2].getHeight());
        outerBitmap5[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang6);
        outerBitmap5[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang6_pre);
        // Voice control wins over showYTFun for sector 5's label; with both off the kong image
        // fills the slot.
        if (showVoiceControl) {
            outerBitmap5[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuyin);//语音
        } else if (showYTFun) {
            outerBitmap5[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon05);
        } else {
            outerBitmap5[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        outAllRect[5] = new Rect(0, 0, outerBitmap5[2].getWidth(), outerBitmap5[2].getHeight());
        outerBitmap6[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang7);
        outerBitmap6[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang7_pre);
        if (showYTFun) {
            outerBitmap6[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon04);
        } else {
            outerBitmap6[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        outAllRect[6] = new Rect(0, 0, outerBitmap6[2].getWidth(), outerBitmap6[2].getHeight());
        outerBitmap7[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang8);
        outerBitmap7[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang8_pre);
        if (showYTFun) {
            outerBitmap7[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon03);
        } else {
            outerBitmap7[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        outAllRect[7] = new Rect(0, 0, outerBitmap7[2].getWidth(), outerBitmap7[2].getHeight());
        outerBitmap8[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang9);
        outerBitmap8[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang9_pre);

        // Sector 8's label follows showStuntFly as it is here; setShowStuntFly later loads a
        // different image set for sectors 6 to 8.
        if (showStuntFly) {
            outerBitmap8[2] = BitmapFactory.decodeResource(getResources(), R.drawable.feixingtexiao);    //特技飞行
        } else {
            outerBitmap8[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        outAllRect[8] = new Rect(0, 0, outerBitmap8[2].getWidth(), outerBitmap8[2].getHeight());
        outerBitmap9[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang10);
        outerBitmap9[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang10quankuang_pre);
        outerBitmap9[2] = BitmapFactory.decodeResource(getResources(), R.drawable.biaojiao50);
        outAllRect[9] = new Rect(0, 0, outerBitmap9[2].getWidth(), outerBitmap9[2].getHeight());
        outerBitmap10[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang11);
        outerBitmap10[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang11_pre);
        outerBitmap10[2] = BitmapFactory.decodeResource(getResources(), R.drawable.zhurengensui);
        outAllRect[10] = new Rect(0, 0, outerBitmap10[2].getWidth(), outerBitmap10[2].getHeight());
        outerBitmap11[0] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang12);
        outerBitmap11[1] = BitmapFactory.decodeResource(getResources(), R.drawable.kuang12_pre);
        outerBitmap11[2] = BitmapFactory.decodeResource(getResources(), R.drawable.shouzhangkongzhi);
        outAllRect[11] = new Rect(0, 0, outerBitmap11[2].getWidth(), outerBitmap11[2].getHeight());

        // Frame source rectangles come from the slot 0 frames; both frames of an item are read
        // through this same rectangle.
        innerLRRect = new Rect(0, 0, innerLeftBitmap[0].getWidth(), innerLeftBitmap[0].getHeight());
        innerTBRect = new Rect(0, 0, innerTopBitmap[0].getWidth(), innerTopBitmap[0].getHeight());
        out0Rect = new Rect(0, 0, outerBitmap0[0].getWidth(), outerBitmap0[0].getHeight());
        out1Rect = new Rect(0, 0, outerBitmap1[0].getWidth(), outerBitmap1[0].getHeight());
        out2Rect = new Rect(0, 0, outerBitmap2[0].getWidth(), outerBitmap2[0].getHeight());
        out3Rect = new Rect(0, 0, outerBitmap3[0].getWidth(), outerBitmap3[0].getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles each bitmap still held in all sixteen arrays once the view leaves its window;
        // the arrays keep their references afterwards.
        super.onDetachedFromWindow();
        //回收内存
        recycleBitmaps(innerLeftBitmap);
        recycleBitmaps(innerTopBitmap);
        recycleBitmaps(innerRightBitmap);
        recycleBitmaps(innerBottomBitmap);
        recycleBitmaps(outerBitmap0);
        recycleBitmaps(outerBitmap1);
        recycleBitmaps(outerBitmap2);
        recycleBitmaps(outerBitmap3);
        recycleBitmaps(outerBitmap4);
        recycleBitmaps(outerBitmap5);
        recycleBitmaps(outerBitmap6);
        recycleBitmaps(outerBitmap7);
        recycleBitmaps(outerBitmap8);
        recycleBitmaps(outerBitmap9);
        recycleBitmaps(outerBitmap10);
        recycleBitmaps(outerBitmap11);
    }

    /**
     * Skips null slots and bitmaps already recycled, so calling it again on the same array
     * recycles nothing more.
     */
    private void recycleBitmaps(Bitmap[] bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the view centre, so every box below is given relative to the centre,
        // with y growing downward.
        canvas.translate(centerX, centerY);

        /**内圈左
         *
         */
        if (innerLeftRectF == null) {
            // Left half of a square of side 2 * radioInner, cut to ±radioInner * cos 45
            // vertically; with radioInner = 270 it is (-270, -190.9, 0, 190.9).
            innerLeftRectF = new RectF(-radioInner, -radioInner * COS_45, 0f, radioInner * COS_45);
        }
        if (innerAllRectF[0] == null) {
            // Centres the label at (-radioInnerCenter, 0) at its own pixel size: a 60 x 40 label
            // with radioInnerCenter = 135 gets (-165, -20, -105, 20).
            int w0 = innerAllRect[0].right >> 1;
            int h0 = innerAllRect[0].bottom >> 1;
            innerAllRectF[0] = new RectF(-radioInnerCenter - w0, -h0, -radioInnerCenter + w0, h0);
        }
        int indexInnerLeft = MainMenuItem.MENU_INNER_LEFT.ordinal();
        // Slot 0 is drawn only when neither the lasting selection nor the press highlight is set;
        // either one switches to the slot 1 frame.
        canvas.drawBitmap(innerLeftBitmap[(selectArray[indexInnerLeft] <= 0 && tmpSelectArray[indexInnerLeft] <= 0) ? 0 : 1], innerLRRect, innerLeftRectF, normalPaint);
        // The label goes over the frame in both selection states.
        canvas.drawBitmap(innerLeftBitmap[2], innerAllRect[0], innerAllRectF[0], normalPaint);

        /**内圈上
         *
         */
        if (innerTopRectF == null) {
            // Top half of the inner square, narrowed horizontally by cos 45; the left and right
            // boxes overlap it near the centre.
            innerTopRectF = new RectF(-radioInner * COS_45, -radioInner, radioInner * COS_45, 0f);
        }
        if (innerAllRectF[1] == null) {
            int w0 = innerAllRect[1].right >> 1;
            int h0 = innerAllRect[1].bottom >> 1;
            // Centres the top label radioInnerCenter above the origin at its own pixel size.
            innerAllRectF[1] = new RectF(-w0, -radioInnerCenter - h0, w0, -radioInnerCenter + h0);
        }
        int indexInnerTop = MainMenuItem.MENU_INNER_TOP.ordinal();
        canvas.drawBitmap(innerTopBitmap[(selectArray[indexInnerTop] <= 0 && tmpSelectArray[indexInnerTop] <= 0) ? 0 : 1], innerTBRect, innerTopRectF, normalPaint);
        canvas.drawBitmap(innerTopBitmap[2], innerAllRect[1], innerAllRectF[1], normalPaint);

        /**内圈右
         *
         */
        if (innerRightRectF == null) {
            // Mirror of the left box: x from 0 to radioInner, y within ±radioInner * cos 45.
            innerRightRectF = new RectF(0, -radioInner * COS_45, radioInner, radioInner * COS_45);
        }
        if (innerAllRectF[2] == null) {
            int w0 = innerAllRect[2].right >> 1;
            int h0 = innerAllRect[2].bottom >> 1;
            innerAllRectF[2] = new RectF(radioInnerCenter - w0, -h0, radioInnerCenter + w0, h0);
        }
        int indexInnerRight = MainMenuItem.MENU_INNER_RIGHT.ordinal();
        canvas.drawBitmap(innerRightBitmap[(selectArray[indexInnerRight] <= 0 && tmpSelectArray[indexInnerRight] <= 0) ? 0 : 1], innerLRRect, innerRightRectF, normalPaint);
        canvas.drawBitmap(innerRightBitmap[2], innerAllRect[2], innerAllRectF[2], normalPaint);

        /**内圈下
         *
         */
        if (innerBottomRectF == null) {
            // Mirror of the top box below the horizontal axis.
            innerBottomRectF = new RectF(-radioInner * COS_45, 0f, radioInner * COS_45, radioInner);
        }
        if (innerAllRectF[3] == null) {
            int w0 = innerAllRect[3].right >> 1;
            int h0 = innerAllRect[3].bottom >> 1;
            innerAllRectF[3] = new RectF(-w0, radioInnerCenter - h0, w0, radioInnerCenter + h0);
        }
        int indexInnerBottom = MainMenuItem.MENU_INNER_BOTTOM.ordinal();
        canvas.drawBitmap(innerBottomBitmap[(selectArray[indexInnerBottom] <= 0 && tmpSelectArray[indexInnerBottom] <= 0) ? 0 : 1], innerTBRect, innerBottomRectF, normalPaint);
		// The bottom label is hidden in HK mode unless sport mode is on; the frame above it is
		// drawn either way.
		if (!isHKmode || showSportMode) {
			canvas.drawBitmap(innerBottomBitmap[2], innerAllRect[3], innerAllRectF[3], normalPaint);
		}
        /**
         * 外圈0
         */
        if (outerRectF0 == null) {
            // Sector 0 frame box runs from the outer radius centerX down to radioOuter * cos 15,
            // with x within ±centerX * sin 15; with centerX = 500 and radioOuter = 320 it is
            // (-129.4, -500, 129.4, -309.1).
            outerRectF0 = new RectF(-centerX * SIN_15
                    , -centerX, centerX * SIN_15, -radioOuter * COS_15);
        }
        if (outAllRectF[0] == null) {
            int w0 = outAllRect[0].right >> 1;
            int h0 = outAllRect[0].bottom >> 1;
            // Label centred radioOuterCenter straight above the centre.
            outAllRectF[0] = new RectF(-w0, -radioOuterCenter - h0, w0, -radioOuterCenter + h0);
        }
        int indexOuter0 = MainMenuItem.MENU_OUTER_0.ordinal();
        canvas.drawBitmap(outerBitmap0[(selectArray[indexOuter0] <= 0 && tmpSelectArray[indexOuter0] <= 0) ? 0 : 1], out0Rect, outerRectF0, normalPaint);

        // Labels of sectors 0, 1 and 4 share this rule: shown outside HK mode, and in HK mode only
        // when the A17 vision set is on.
        if (!isHKmode || showHKA17VisionFun) {
            canvas.drawBitmap(outerBitmap0[2], outAllRect[0], outAllRectF[0], normalPaint);
        }

        /**
         * 外圈1
         */
        if (outerRectF1 == null) {
            // Sector 1 box spans x from radioOuter * sin 15 to centerX * cos 45 and y from
            // -centerX * cos 15 to -radioOuter * cos 45, the bounding box of the 15 to 45 degree
            // wedge between the two radii.
            outerRectF1 = new RectF(radioOuter * SIN_15
                    , -centerX * COS_15, centerX * COS_45, -radioOuter * COS_45);
        }
        if (outAllRectF[1] == null) {
            int w0 = outAllRect[1].right >> 1;
            int h0 = outAllRect[1].bottom >> 1;
            // Each outer label centre lies radioOuterCenter from the centre, at 30 degrees per
            // sector clockwise from up, at (r * sin, -r * cos); for sector 1 with r = 410 that is
            // (205, -355.1).
            outAllRectF[1] = new RectF(-w0 + radioOuterCenter * SIN_30, -h0 - radioOuterCenter * COS_30, w0 + radioOuterCenter * SIN_30, h0 - radioOuterCenter * COS_30);
        }
        int indexOuter1 = MainMenuItem.MENU_OUTER_1.ordinal();
        canvas.drawBitmap(outerBitmap1[(selectArray[indexOuter1] <= 0 && tmpSelectArray[indexOuter1] <= 0) ? 0 : 1], out1Rect, outerRectF1, normalPaint);
        if (!isHKmode || showHKA17VisionFun) {
            canvas.drawBitmap(outerBitmap1[2], outAllRect[1], outAllRectF[1], normalPaint);
        }

        /**
         * 外圈2
         */
        if (outerRectF2 == null) {
            // Sector 2 box bounds the 45 to 75 degree wedge: x from radioOuter * cos 45 to centerX
            // * cos 15, y from -centerX * cos 45 to -radioOuter * sin 15.
            outerRectF2 = new RectF(radioOuter * COS_45
                    , -centerX * COS_45, centerX * COS_15, -radioOuter * SIN_15);
        }
        if (outAllRectF[2] == null) {
            int w0 = outAllRect[2].right >> 1;
            int h0 = outAllRect[2].bottom >> 1;
            // Sector 2 label centre at 60 degrees: (r * cos 30, -r * sin 30).
            outAllRectF[2] = new RectF(-w0 + radioOuterCenter * COS_30, -h0 - radioOuterCenter * SIN_30, w0 + radioOuterCenter * COS_30, h0 - radioOuterCenter * SIN_30);
        }
        int indexOuter2 = MainMenuItem.MENU_OUTER_2.ordinal();
        canvas.drawBitmap(outerBitmap2[(selectArray[indexOuter2] <= 0 && tmpSelectArray[indexOuter2] <= 0) ? 0 : 1], out2Rect, outerRectF2, normalPaint);
        canvas.drawBitmap(outerBitmap2[2], outAllRect[2], outAllRectF[2], normalPaint);

        /**
         * 外圈3
         */
        if (outerRectF3 == null) {
            // Sector 3 box straddles the horizontal axis: x from radioOuter * cos 15 to centerX, y
            // within ±centerX * sin 15.
            outerRectF3 = new RectF(radioOuter * COS_15
                    , -centerX * SIN_15, centerX, centerX * SIN_15);
        }
        if (outAllRectF[3] == null) {
            int w0 = outAllRect[3].right >> 1;
            int h0 = outAllRect[3].bottom >> 1;
            // Sector 3 label sits radioOuterCenter to the right of the centre.
            outAllRectF[3] = new RectF(-w0 + radioOuterCenter, -h0, w0 + radioOuterCenter, h0);
        }
        int indexOuter3 = MainMenuItem.MENU_OUTER_3.ordinal();
        canvas.drawBitmap(outerBitmap3[(selectArray[indexOuter3] <= 0 && tmpSelectArray[indexOuter3] <= 0) ? 0 : 1], out3Rect, outerRectF3, normalPaint);
        canvas.drawBitmap(outerBitmap3[2], outAllRect[3], outAllRectF[3], normalPaint);

        /**
         * 外圈4
         */
        if (outerRectF4 == null) {
            // Sector 4 box mirrors sector 2 below the horizontal axis.
            outerRectF4 = new RectF(radioOuter * COS_45
                    , radioOuter * SIN_15, centerX * COS_15, centerX * COS_45);
        }
        if (outAllRectF[4] == null) {
            int w0 = outAllRect[4].right >> 1;
            int h0 = outAllRect[4].bottom >> 1;
            outAllRectF[4] = new RectF(-w0 + radioOuterCenter * COS_30, radioOuterCenter * SIN_30 - h0, w0 + radioOuterCenter * COS_30, radioOuterCenter * SIN_30 + h0);
        }
        int indexOuter4 = MainMenuItem.MENU_OUTER_4.ordinal();
        // Sector 4's frame is read through out2Rect, the size of sector 2's normal frame.
        canvas.drawBitmap(outerBitmap4[(selectArray[indexOuter4] <= 0 && tmpSelectArray[indexOuter4] <= 0) ? 0 : 1], out2Rect, outerRectF4, normalPaint);
        if (!isHKmode || showHKA17VisionFun) {
            canvas.drawBitmap(outerBitmap4[2], outAllRect[4], outAllRectF[4], normalPaint);
        }

        /**
         * 外圈5
         */
        if (outerRectF5 == null) {
            outerRectF5 = new RectF(radioOuter * SIN_15
                    , radioOuter * COS_45, centerX * COS_45, centerX * COS_15);
        }
        if (outAllRectF[5] == null) {
            int w0 = outAllRect[5].right >> 1;
            int h0 = outAllRect[5].bottom >> 1;
            outAllRectF[5] = new RectF(-w0 + radioOuterCenter * SIN_30, radioOuterCenter * COS_30 - h0, w0 + radioOuterCenter * SIN_30, radioOuterCenter * COS_30 + h0);
        }
        int indexOuter5 = MainMenuItem.MENU_OUTER_5.ordinal();
        // Sector 5's frame is read through out1Rect, the size of sector 1's normal frame.
        canvas.drawBitmap(outerBitmap5[(selectArray[indexOuter5] <= 0 && tmpSelectArray[indexOuter5] <= 0) ? 0 : 1], out1Rect, outerRectF5, normalPaint);
        canvas.drawBitmap(outerBitmap5[2], outAllRect[5], outAllRectF[5], normalPaint);

        /**
         * 外圈6
         */
        if (outerRectF6 == null) {
            // Sector 6 box mirrors sector 0 below the centre, from radioOuter * cos 15 to centerX.
            outerRectF6 = new RectF(-centerX * SIN_15
                    , radioOuter * COS_15, centerX * SIN_15, centerX);
        }
        if (outAllRectF[6] == null) {
            int w0 = outAllRect[6].right >> 1;
            int h0 = outAllRect[6].bottom >> 1;
            outAllRectF[6] = new RectF(-w0, radioOuterCenter - h0, w0, radioOuterCenter + h0);
        }
        int indexOuter6 = MainMenuItem.MENU_OUTER_6.ordinal();
        // Sector 6's frame is read through out0Rect, the size of sector 0's normal frame.
        canvas.drawBitmap(outerBitmap6[(selectArray[indexOuter6] <= 0 && tmpSelectArray[indexOuter6] <= 0) ? 0 : 1], out0Rect, outerRectF6, normalPaint);
        canvas.drawBitmap(outerBitmap6[2], outAllRect[6], outAllRectF[6], normalPaint);

        /**
         * 外圈7
         */
        if (outerRectF7 == null) {
            // Sector 7 box mirrors sector 5 to the left of the vertical axis.
            outerRectF7 = new RectF(-centerX * COS_45
                    , radioOuter * COS_45, -radioOuter * SIN_15, centerX * COS_15);
        }
        if (outAllRectF[7] == null) {
            int w0 = outAllRect[7].right >> 1;
            int h0 = outAllRect[7].bottom >> 1;
            outAllRectF[7] = new RectF(-w0 - radioOuterCenter * SIN_30, radioOuterCenter * COS_30 - h0, w0 - radioOuterCenter * SIN_30, radioOuterCenter * COS_30 + h0);
        }
        int indexOuter7 = MainMenuItem.MENU_OUTER_7.ordinal();
        canvas.drawBitmap(outerBitmap7[(selectArray[indexOuter7] <= 0 && tmpSelectArray[indexOuter7] <= 0) ? 0 : 1], out1Rect, outerRectF7, normalPaint);
        canvas.drawBitmap(outerBitmap7[2], outAllRect[7], outAllRectF[7], normalPaint);

        /**
         * 外圈8
         */
        if (outerRectF8 == null) {
            // Sector 8 box mirrors sector 4 to the left of the vertical axis.
            outerRectF8 = new RectF(-centerX * COS_15
                    , radioOuter * SIN_15, -radioOuter * COS_45, centerX * COS_45);
        }
        if (outAllRectF[8] == null) {
            int w0 = outAllRect[8].right >> 1;
            int h0 = outAllRect[8].bottom >> 1;
            outAllRectF[8] = new RectF(-w0 - radioOuterCenter * COS_30, radioOuterCenter * SIN_30 - h0, w0 - radioOuterCenter * COS_30, radioOuterCenter * SIN_30 + h0);
        }
        int indexOuter8 = MainMenuItem.MENU_OUTER_8.ordinal();
        canvas.drawBitmap(outerBitmap8[(selectArray[indexOuter8] <= 0 && tmpSelectArray[indexOuter8] <= 0) ? 0 : 1], out2Rect, outerRectF8, normalPaint);
        canvas.drawBitmap(outerBitmap8[2], outAllRect[8], outAllRectF[8], normalPaint);

        /**
         * 外圈9
         */
        if (outerRectF9 == null) {
            // Sector 9 box mirrors sector 3 to the left: x from -centerX to -radioOuter * cos 15.
            outerRectF9 = new RectF(-centerX
                    , -centerX * SIN_15, -radioOuter * COS_15, centerX * SIN_15);
        }
        if (outAllRectF[9] == null) {
            int w0 = outAllRect[9].right >> 1;
            int h0 = outAllRect[9].bottom >> 1;
            outAllRectF[9] = new RectF(-w0 - radioOuterCenter, -h0, w0 - radioOuterCenter, h0);
        }
        int indexOuter9 = MainMenuItem.MENU_OUTER_9.ordinal();
        // Sector 9's frame is read through out3Rect, the size of sector 3's normal frame.
        canvas.drawBitmap(outerBitmap9[(selectArray[indexOuter9] <= 0 && tmpSelectArray[indexOuter9] <= 0) ? 0 : 1], out3Rect, outerRectF9, normalPaint);
        canvas.drawBitmap(outerBitmap9[2], outAllRect[9], outAllRectF[9], normalPaint);

        /**
         * 外圈10
         */
        if (outerRectF10 == null) {
            // Sector 10 box mirrors sector 2 to the left of the vertical axis.
            outerRectF10 = new RectF(-centerX * COS_15
                    , -centerX * COS_45, -radioOuter * COS_45, -radioOuter * SIN_15);
        }
        if (outAllRectF[10] == null) {
            int w0 = outAllRect[10].right >> 1;
            int h0 = outAllRect[10].bottom >> 1;
            outAllRectF[10] = new RectF(-w0 - radioOuterCenter * COS_30, -h0 - radioOuterCenter * SIN_30, w0 - radioOuterCenter * COS_30, h0 - radioOuterCenter * SIN_30);
        }
        int indexOuter10 = MainMenuItem.MENU_OUTER_10.ordinal();
        canvas.drawBitmap(outerBitmap10[(selectArray[indexOuter10] <= 0 && tmpSelectArray[indexOuter10] <= 0) ? 0 : 1], out2Rect, outerRectF10, normalPaint);
        // Sector 10's label shows outside HK mode unless hideVisionFun is set, and also whenever
        // the A17 vision set or the gesture set is on.
        if ((!isHKmode && !hideVisionFun) || showHKA17VisionFun
                || showGestureFun) {
            canvas.drawBitmap(outerBitmap10[2], outAllRect[10], outAllRectF[10], normalPaint);
        }

        /**
         * 外圈11
         */
        if (outerRectF11 == null) {
            // Sector 11 box mirrors sector 1 to the left of the vertical axis.
            outerRectF11 = new RectF(-centerX * COS_45
                    , -centerX * COS_15, -radioOuter * SIN_15, -radioOuter * COS_45);
        }
        if (outAllRectF[11] == null) {
            int w0 = outAllRect[11].right >> 1;
            int h0 = outAllRect[11].bottom >> 1;
            outAllRectF[11] = new RectF(-w0 - radioOuterCenter * SIN_30, -h0 - radioOuterCenter * COS_30, w0 - radioOuterCenter * SIN_30, h0 - radioOuterCenter * COS_30);
        }
        int indexOuter11 = MainMenuItem.MENU_OUTER_11.ordinal();
        canvas.drawBitmap(outerBitmap11[(selectArray[indexOuter11] <= 0 && tmpSelectArray[indexOuter11] <= 0) ? 0 : 1], out1Rect, outerRectF11, normalPaint);
        // Same rule as sector 10, except that the A17 vision set alone does not show this label.
        if ((!isHKmode && !hideVisionFun) || showGestureFun) {
            canvas.drawBitmap(outerBitmap11[2], outAllRect[11], outAllRectF[11], normalPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // d is the distance from the centre cut to whole pixels; the angle uses a reference point
        // 10 pixels straight above the centre, so 0 means up, 90 sideways and 180 down on either
        // side.
        float x = event.getX();
        float y = event.getY();
        int d = (int) Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) );
        final int angle = getIn_angle(centerX, centerY, centerX, centerY - 10, event.getX(), event.getY());
        // item is null when the touch lies beyond centerX from the centre or on a sector that the
        // current flags disable.
        MainMenuItem item = getTouchItem(d, angle, x, y);
        if (item != null) {
            // ACTION_DOWN records the item and highlights it; returning true below keeps the rest
            // of the gesture coming to this view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downIndex = item.ordinal();
                tmpSelectArray[downIndex] = 1;
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (downIndex != item.ordinal()) {
                    tmpSelectArray[downIndex] = 0;
                    invalidate();
                    return false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (downIndex == item.ordinal()) {
                    if (menuOnClickListener != null) {
                        menuOnClickListener.onClick(item);
                    }
                }
                tmpSelectArray[downIndex] = 0;
                invalidate();
            }
            return true;
        }
        // A touch on no item clears the pressed highlight; a down here returns false, so Android
        // sends the rest of that gesture elsewhere.
        tmpSelectArray[downIndex] = 0;
        invalidate();
        if (debug) {
            Log.i(TAG, "onTouchEvent: " + event.getX() + "," + event.getY() + ";  angle:" + angle + "; d:" + d);
        }
        return false;
    }

    /**
     * Zeros every lasting selection without invalidate; repainting is left to the caller.
     */
    public void clearSelect() {
        for (int i = 0; i < selectArray.length; i++) {
            selectArray[i] = 0;
        }
    }

    /**
     * Clears the sectors tied to the active label set: 0, 1, 2, 3, 4 and 10 when the A17 vision
     * set is on, otherwise only 0, 1 and 2. No repaint is requested.
     */
    public void clearGPSSelect() {
        if (showHKA17VisionFun) {
            setSelect(MainMenuItem.MENU_OUTER_1, false);
            setSelect(MainMenuItem.MENU_OUTER_10, false);
            setSelect(MainMenuItem.MENU_OUTER_2, false);
            setSelect(MainMenuItem.MENU_OUTER_3, false);
            setSelect(MainMenuItem.MENU_OUTER_4, false);
            setSelect(MainMenuItem.MENU_OUTER_0, false);
        } else {
            setSelect(MainMenuItem.MENU_OUTER_0, false);
            setSelect(MainMenuItem.MENU_OUTER_1, false);
            setSelect(MainMenuItem.MENU_OUTER_2, false);
        }
    }

    /**
     * i is a MainMenuItem ordinal and must lie inside selectArray, or the array access throws
     * ArrayIndexOutOfBoundsException; no repaint is requested.
     */
    public void setSelect(int i, boolean s) {
        selectArray[i] = s ? 1 : 0;
    }

    /**
     * 设置选中 true/false
     */
    public void setSelect(MainMenuItem i, boolean s) {
        // Same as the int overload, with the index taken from the item's ordinal.
        selectArray[i.ordinal()] = s ? 1 : 0;
    }

    /**
     * 计算手指点击的角度,判断手指当前所在的Item区
     *
     * @param cX 圆心的X
     * @param cY 圆心的Y
     * @param sX 为0的dX
     * @param sY 为0的dY
     * @param eX 点击点的dX
     * @param eY 点击点的dY
     * @return 角度(0-180)
     */
    private int getIn_angle(final float cX, final float cY, final float sX, final float sY, final float eX,
                            final float eY) {
        // Both points become vectors from the centre, and the angle is the arccosine of their dot
        // product over the product of their lengths. With the reference 10 pixels above, a touch
        // 20 pixels right gives dot 0 and acos 0 = 90 degrees; 20 pixels below gives -200 / 200 =
        // -1, so 180.
        float dsX = sX - cX;
        float deX = eX - cX;
        float dsY = sY - cY;
        float deY = eY - cY;
        // acos returns 0 to pi, so the result runs 0 to 180 with no sign for left or right, and
        // the caller tells the sides apart by x. At the exact centre the length is zero, 0 / 0
        // gives NaN, and the int cast turns it into 0.
        return (int) (Math.acos((dsX * deX + dsY * deY)
                / Math.sqrt((Math.abs(dsX * dsX) + Math.abs(dsY * dsY)) * (Math.abs(deX * deX) + Math.abs(deY * deY)))) * 180.0
                / Math.PI);
    }

    /**
     * Splits by distance, then by side, then by angle: inside radioInner the 0-45, 45-135 and
     * 135-180 bands pick the top, side and bottom quadrants; beyond it, 30-degree bands pick
     * sectors 0 to 6 on the right half and 0, 11, 10, 9, 8, 7, 6 on the left.
     */
    private MainMenuItem getTouchItem(int d, int a, float x, float y) {
        // Touches farther than centerX from the centre hit nothing, even in the corners of a
        // taller view.
        if (d <= centerX) {
            if (x > centerX) {
                // Everything beyond radioInner up to centerX counts as the outer ring, including
                // the band before radioOuter where the frames start.
                if (d <= radioInner) {
                    if (a <= 45) {
                        return MainMenuItem.MENU_INNER_TOP;
                    } else if (a <= 135) {
                        return MainMenuItem.MENU_INNER_RIGHT;
                    } else {
                        return MainMenuItem.MENU_INNER_BOTTOM;
                    }
                } else if (a <= 15) {
                    if (!isHKmode || showHKA17VisionFun) {
                        return MainMenuItem.MENU_OUTER_0;
                    }
                } else if (a <= 45) {
                    if (!isHKmode || showHKA17VisionFun) {
                        return MainMenuItem.MENU_OUTER_1;
                    }
                } else if (a <= 75) {
                    return MainMenuItem.MENU_OUTER_2;
                } else if (a <= 105) {
                    return MainMenuItem.MENU_OUTER_3;
                } else if (a <= 135) {
                    if (!isHKmode || showHKA17VisionFun) {
                        return MainMenuItem.MENU_OUTER_4;
                    }
                } else if (a <= 165) {
                    // Sector 5 answers taps only when showYTFun is set.
                    if (isShowYTFun()) {
                        return MainMenuItem.MENU_OUTER_5;
                    }
                } else {
                    // Sector 6 is reachable from both halves near 180 degrees and answers when
                    // showYTFun or showStuntFly is set.
                    if (isShowYTFun() || showStuntFly) {
                        return MainMenuItem.MENU_OUTER_6;
                    }
                }

            } else {
                if (d <= radioInner) {
                    if (a <= 45) {
                        return MainMenuItem.MENU_INNER_TOP;
                    } else if (a <= 135) {
                        return MainMenuItem.MENU_INNER_LEFT;
                    } else {
                        return MainMenuItem.MENU_INNER_BOTTOM;
                    }
                } else if (a <= 15) {
                    if (!isHKmode || showHKA17VisionFun) {
                        return MainMenuItem.MENU_OUTER_0;
                    }
                } else if (a <= 45) {
                    // Sectors 11 and 10 use the same conditions here as their labels do in onDraw.
                    if ((!isHKmode && !hideVisionFun) || showGestureFun) {
                        return MainMenuItem.MENU_OUTER_11;
                    }
                } else if (a <= 75) {
                    if ((!isHKmode && !hideVisionFun) || showHKA17VisionFun || showGestureFun) {
                        return MainMenuItem.MENU_OUTER_10;
                    }
                } else if (a <= 105) {
                    return MainMenuItem.MENU_OUTER_9;
                } else if (a <= 135) {
                    return MainMenuItem.MENU_OUTER_8;
                } else if (a <= 165) {
                    if (isShowYTFun() || showStuntFly) {
                        return MainMenuItem.MENU_OUTER_7;
                    }
                } else {
                    if (isShowYTFun() || showStuntFly) {
                        return MainMenuItem.MENU_OUTER_6;
                    }
                }
            }
        }

        // Reached when the touch is beyond centerX or its sector is disabled.
        return null;
    }

    public boolean isHKmode() {
        return isHKmode;
    }

    /**
     * Changes which labels and sectors are active and repaints at once.
     */
    public void setHKmode(boolean HKmode) {
        isHKmode = HKmode;
        invalidate();
    }

    public boolean isHideVisionFun() {
        return hideVisionFun;
    }

    public void setHideVisionFun(boolean hideVisionFun) {
        this.hideVisionFun = hideVisionFun;
        invalidate();
    }

    public boolean isShowGestureFun() {
        return showGestureFun;
    }

    /**
     * Turning it on loads the gesture labels into sectors 10 and 11 and resizes their source
     * rectangles; turning it off only clears the flag and leaves those images in place.
     */
    public void setShowGestureFun(boolean showGestureFun) {
        this.showGestureFun = showGestureFun;
        if (showGestureFun) {
            outerBitmap11[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon01);
            outerBitmap10[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon02);
            outAllRect[11] = new Rect(0, 0, outerBitmap11[2].getWidth(), outerBitmap11[2].getHeight());
            outAllRect[10] = new Rect(0, 0, outerBitmap10[2].getWidth(), outerBitmap10[2].getHeight());
        }
        invalidate();
    }

    public boolean isShowYTFun() {
        return showYTFun;
    }

    /**
     * Reloads the sector 5 to 7 labels in both states, so turning it off puts the kong image in
     * all three, including any voice-control image in sector 5; then repaints.
     */
    public void setShowYTFun(boolean showYTFun) {
        this.showYTFun = showYTFun;
        if (showYTFun) {
            outerBitmap5[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon05);
            outerBitmap6[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon04);
            outerBitmap7[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon03);
        } else {
            outerBitmap5[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
            outerBitmap6[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
            outerBitmap7[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        outAllRect[5] = new Rect(0, 0, outerBitmap5[2].getWidth(), outerBitmap5[2].getHeight());
        outAllRect[6] = new Rect(0, 0, outerBitmap6[2].getWidth(), outerBitmap6[2].getHeight());
        outAllRect[7] = new Rect(0, 0, outerBitmap7[2].getWidth(), outerBitmap7[2].getHeight());
        invalidate();
    }

    public boolean isShowSportMode() {
        return showSportMode;
    }

    /**
     * Decodes sportModeImgRes, so setSportModeImgRes has to run first. There is no invalidate
     * here, so the new label appears on the next redraw.
     */
    public void setShowSportMode(boolean showSportMode) {
        this.showSportMode = showSportMode;
		if(this.showSportMode){
			innerBottomBitmap[2] = BitmapFactory.decodeResource(getResources(), sportModeImgRes);
		}else{
        innerBottomBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);//空图片
        }
		innerAllRect[3] = new Rect(0, 0, innerBottomBitmap[2].getWidth(), innerBottomBitmap[2].getHeight());
    }

    public boolean isShowVisionAvo() {
        return showVisionAvo;
    }

    /**
     * Reloads only sector 4's label and its source rectangle; no repaint is requested.
     */
    public void setShowVisionAvo(boolean showVisionAvo) {
        this.showVisionAvo = showVisionAvo;
        if (showVisionAvo) {
            outerBitmap4[2] = BitmapFactory.decodeResource(getResources(), R.drawable.bizhang01);
        } else {
            outerBitmap4[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);     //空图片
        }
        outAllRect[4] = new Rect(0, 0, outerBitmap4[2].getWidth(), outerBitmap4[2].getHeight());
    }

    /**
     * Loads one image set into sectors 6 to 8 when on and the kong image when off, then resizes
     * their source rectangles; the hit tests for sectors 6 and 7 also read this flag. No repaint
     * is requested.
     */
    public void setShowStuntFly(boolean showStuntFly) {
        this.showStuntFly = showStuntFly;
        if (showStuntFly) {
            outerBitmap8[2] = BitmapFactory.decodeResource(getResources(), R.drawable.hk_luoxuan);
            outerBitmap7[2] = BitmapFactory.decodeResource(getResources(), R.drawable.hk_chongtian);
            outerBitmap6[2] = BitmapFactory.decodeResource(getResources(), R.drawable.hk_jianyun);
        } else {
            outerBitmap8[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
            outerBitmap7[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
            outerBitmap6[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        outAllRect[8] = new Rect(0, 0, outerBitmap8[2].getWidth(), outerBitmap8[2].getHeight());
        outAllRect[7] = new Rect(0, 0, outerBitmap7[2].getWidth(), outerBitmap7[2].getHeight());
        outAllRect[6] = new Rect(0, 0, outerBitmap6[2].getWidth(), outerBitmap6[2].getHeight());
    }

    public boolean isShowStuntFly() {
        return showStuntFly;
    }

    /**
     * Setting true loads the A17 label set into sectors 10, 0, 3, 4 and 1; setting false only
     * clears the flag and leaves those labels loaded. No repaint is requested.
     */
    public void setShowHKA17VisionFun(boolean showHKA17VisionFun) {
        this.showHKA17VisionFun = showHKA17VisionFun;
        if (showHKA17VisionFun) {
            setOuterLeftBitmap6Res(R.drawable.hk_huanrao);
            setOuterTopBitmap0Res(R.drawable.hk_luoxuan);
            setOuterBottomBitmap3Res(R.drawable.hk_jianyun);
            setOuterBottomBitmap4Res(R.drawable.hk_chongtian);
            setOuterRightBitmap1Res(R.drawable.hk_gensui);
        }
    }

    /**
     * Replaces the label of sector 10 (outerBitmap10) and its source rectangle.
     */
    public void setOuterLeftBitmap6Res(int res) {
        outerBitmap10[2] = BitmapFactory.decodeResource(getResources(), res);
        outAllRect[10] = new Rect(0, 0, outerBitmap10[2].getWidth(), outerBitmap10[2].getHeight());
    }

    /**
     * 上圈
     */
    public void setOuterTopBitmap0Res(int res) {
        // Replaces sector 0's label and source rectangle; the destination box built on the first
        // draw keeps its earlier size.
        outerBitmap0[2] = BitmapFactory.decodeResource(getResources(), res);
        outAllRect[0] = new Rect(0, 0, outerBitmap0[2].getWidth(), outerBitmap0[2].getHeight());
    }

    /**
     * Replaces the label of sector 3 and its source rectangle.
     */
    public void setOuterBottomBitmap3Res(int res) {
        outerBitmap3[2] = BitmapFactory.decodeResource(getResources(), res);
        outAllRect[3] = new Rect(0, 0, outerBitmap3[2].getWidth(), outerBitmap3[2].getHeight());
    }

    /**
     * Replaces the label of sector 4 and its source rectangle.
     */
    public void setOuterBottomBitmap4Res(int res) {
        outerBitmap4[2] = BitmapFactory.decodeResource(getResources(), res);
        outAllRect[4] = new Rect(0, 0, outerBitmap4[2].getWidth(), outerBitmap4[2].getHeight());
    }

    /**
     * Replaces the label of sector 1 and its source rectangle.
     */
    public void setOuterRightBitmap1Res(int res) {
        outerBitmap1[2] = BitmapFactory.decodeResource(getResources(), res);
        outAllRect[1] = new Rect(0, 0, outerBitmap1[2].getWidth(), outerBitmap1[2].getHeight());
    }

    /**
     * Switches the labels of sectors 0 to 3, 8 and 9 and of the left, top and right quadrants to
     * another image set; sectors 5 to 7 and 10 to 11 switch only if their flags are already on, so
     * a later setShowYTFun or setShowGestureFun loads their other images again. Sector 4 and the
     * bottom quadrant are untouched, and no repaint is requested.
     */
    public void setZhRes() {
        outerBitmap0[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_gps);
        outAllRect[0] = new Rect(0, 0, outerBitmap0[2].getWidth(), outerBitmap0[2].getHeight());
        outerBitmap1[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_huanrao);
        outAllRect[1] = new Rect(0, 0, outerBitmap1[2].getWidth(), outerBitmap1[2].getHeight());
        outerBitmap2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_hangdian);
        outAllRect[2] = new Rect(0, 0, outerBitmap2[2].getWidth(), outerBitmap2[2].getHeight());
        outerBitmap3[2] = BitmapFactory.decodeResource(getResources(), R.drawable.shuping_zh);
        outAllRect[3] = new Rect(0, 0, outerBitmap3[2].getWidth(), outerBitmap3[2].getHeight());
        if (isShowYTFun()) {
            outerBitmap5[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon05_zh);
            outAllRect[5] = new Rect(0, 0, outerBitmap5[2].getWidth(), outerBitmap5[2].getHeight());
            outerBitmap6[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon04_zh);
            outAllRect[6] = new Rect(0, 0, outerBitmap6[2].getWidth(), outerBitmap6[2].getHeight());
            outerBitmap7[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon03_zh);
            outAllRect[7] = new Rect(0, 0, outerBitmap7[2].getWidth(), outerBitmap7[2].getHeight());
        }
        outerBitmap8[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_texiao);
        outAllRect[8] = new Rect(0, 0, outerBitmap8[2].getWidth(), outerBitmap8[2].getHeight());

        outerBitmap9[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_50bei);
        outAllRect[9] = new Rect(0, 0, outerBitmap9[2].getWidth(), outerBitmap9[2].getHeight());
        if (isShowGestureFun()) {
            outerBitmap10[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon02_zh);
            outAllRect[10] = new Rect(0, 0, outerBitmap10[2].getWidth(), outerBitmap10[2].getHeight());
            outerBitmap11[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuetian_icon01_zh);
            outAllRect[11] = new Rect(0, 0, outerBitmap11[2].getWidth(), outerBitmap11[2].getHeight());
        }

        innerTopBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_wuui);
        innerAllRect[1] = new Rect(0, 0, innerTopBitmap[2].getWidth(), innerTopBitmap[2].getHeight());

        innerRightBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_vr);
        innerAllRect[2] = new Rect(0, 0, innerRightBitmap[2].getWidth(), innerRightBitmap[2].getHeight());

        innerLeftBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_ar);
        innerAllRect[0] = new Rect(0, 0, innerLeftBitmap[2].getWidth(), innerLeftBitmap[2].getHeight());

    }
}
