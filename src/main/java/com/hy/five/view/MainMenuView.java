/*
 * Draws a round two-ring menu and turns touches on it into item clicks. onSizeChanged derives the
 * ring radii from the view width. onDraw then builds, once, a destination rect per sector and per
 * icon around the view centre; it stretches each sector's normal or pressed background into its
 * rect and draws the icon at its own pixel size. A sector shows its pressed bitmap while
 * selectArray (set from outside through setSelect) or tmpSelectArray (set while a finger is down)
 * is non-zero at that item's ordinal. onTouchEvent maps distance and angle from the centre to a
 * MainMenuItem through getTouchItem and reports the release to the MenuOnClickListener. Mode flags
 * hide some icons, and for outer items also make touches on them return nothing; bitmaps are
 * recycled on detach and decoded again on the next attach.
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

public class MainMenuView extends View {
    private static final String TAG = "MainMenuView";
    /**
     * Only gates the log line in onTouchEvent's miss branch.
     */
    private static boolean debug;
    private static final float COS_22_5 = 0.9238795f;//22.5 余弦
    private static final float SIN_22_5 = 0.38268343f;//22.5 正弦
    private static final float COS_45 = 0.70710677f;//45 余弦
    private Paint normalPaint;
    private Paint selectPaint;
    private RectF normalRectF;

    /**
     * Half the view width and height; centerX is also the outer radius of the whole menu, used for
     * hit testing and for the outer edge of the outer sectors in both directions.
     */
    private int centerX, centerY;
    //圆的半径
    private int radioInner, radioInnerCenter;
    /**
     * Inner sectors reach radioInner and their icons sit at radioInnerCenter; outer sector
     * backgrounds start at radioOuter*COS_45, and outer icons are centred on the circle of radius
     * radioOuterCenter.
     */
    private int radioOuter, radioOuterCenter;

    //资源坐标和bitmap
    private RectF[] innerAllRectF;
    /**
     * The Rect arrays hold each icon's full bitmap size (slot 2), and the RectF arrays hold the
     * matching destinations built by onDraw. Inner index: 0 left, 1 top, 2 right, 3 bottom. Outer
     * index: 0 sector 5, 1 sector 6, 2 sector 0, 3 sector 7, 4 sector 1, 5 sector 2, 6 sector 3, 7
     * sector 4.
     */
    private Rect[] innerAllRect;
    private RectF[] outAllRectF;
    private Rect[] outAllRect;

    private RectF innerLeftRectF;
    private RectF innerRightRectF;
    private RectF innerTopRectF;
    private RectF innerBottomRectF;
    /**
     * Outer sectors are 45 degrees wide and the suffix numbers them clockwise from twelve o'clock:
     * 0 and 7 flank the top, 1 and 2 the right, 3 and 4 the bottom, 5 and 6 the left.
     */
    private RectF outerTopRectF0;
    private RectF outerRightRectF1, outerRightRectF2;
    private RectF outerBottomRectF3, outerBottomRectF4;
    private RectF outerLeftRectF5, outerLeftRectF6;
    private RectF outerTopRectF7;
    /**
     * Source rects for the backgrounds, measured from slot 0 of the left, top, outer-5 and outer-0
     * items. Right and bottom sectors reuse them, so their background bitmaps are read through
     * those sizes.
     */
    private Rect innerLRRect;
    private Rect innerTBRect;
    private Rect outLRRect;
    private Rect outTBRect;

    //语音提示 我功能
    private boolean yuyinTest = false;
    /**
     * zhRes records that setZhRes ran, so onAttachedToWindow can apply it again after re-decoding.
     * yuyinTest picks which icon outer sector 3 gets when showVisionAvo is on.
     */
    private boolean zhRes = false;
    //资源图片
    private Bitmap[] innerLeftBitmap = new Bitmap[4];
    private Bitmap[] innerRightBitmap = new Bitmap[4];
    private Bitmap[] innerTopBitmap = new Bitmap[4];
    private Bitmap[] innerBottomBitmap = new Bitmap[4];

    private Bitmap[] outerLeftBitmap5 = new Bitmap[4];
    private Bitmap[] outerLeftBitmap6 = new Bitmap[4];
    private Bitmap[] outerRightBitmap1 = new Bitmap[4];
    private Bitmap[] outerRightBitmap2 = new Bitmap[4];
    private Bitmap[] outerTopBitmap0 = new Bitmap[4];
    private Bitmap[] outerTopBitmap7 = new Bitmap[4];
    private Bitmap[] outerBottomBitmap3 = new Bitmap[4];
    private Bitmap[] outerBottomBitmap4 = new Bitmap[4];


    //是否是海康版本
    private boolean isHKmode = false;

    //隐藏 避障采图
    private boolean hideVisionFun = false;

    /**
     * When true, the inner bottom icon comes from sportModeImgRes and onDraw draws it even in
     * isHKmode.
     */
    private boolean showSportMode = false;//是否显示运动模式按钮
    /**
     * Read only when the inner bottom icon is decoded, so it must be set before
     * setShowSportMode(true) to take effect.
     */
    private int sportModeImgRes;
    private boolean showVisionAvo = false;//是否显示避障采图
    /**
     * In isHKmode this turns drawing and touches back on for outer sectors 0, 1, 3, 4 and 6; with
     * hideVisionFun alone it restores sector 6. Sector 7 stays hidden either way.
     */
    private boolean showHKA17VisionFun = false;//是否显示避障采图
    private boolean showStuntFly = false;//是否显示特技飞行

    /**
     * Ordinal of the item under the last ACTION_DOWN; starts at 0 and keeps its value between
     * gestures.
     */
    private int downIndex;
    /**
     * Indexed by MainMenuItem ordinal; 1 keeps the sector pressed until setSelect or clearSelect
     * resets it. tmpSelectArray is the short-lived press highlight; this class only ever sets its
     * downIndex entry.
     */
    private int[] selectArray = new int[MainMenuItem.values().length];
    private int[] tmpSelectArray = new int[MainMenuItem.values().length];
    //当前选中的item
    private MainMenuItem selectCurrentItem = MainMenuItem.MENU_INNER_RIGHT;
    //上一次的点击的item
    private MainMenuItem selectLastItem = MainMenuItem.MENU_ITEM_DEFAULT;
    /**
     * May be null, in which case releases are still tracked but no click is reported.
     */
    private MenuOnClickListener menuOnClickListener;

    public MenuOnClickListener getMenuOnClickListener() {
        return menuOnClickListener;
    }

    public void setMenuOnClickListener(MenuOnClickListener menuOnClickListener) {
        this.menuOnClickListener = menuOnClickListener;
    }

    /**
     * Worked example, width 1000 and height 1200: radioInner = (int)(541.8/2) = 270,
     * radioInnerCenter = 135, radioOuter = 320, radioOuterCenter = 410, centerX = 500, centerY =
     * 600. Only the width feeds the radii.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radioInner = (int) (w * 0.5418f / 2);
        radioInnerCenter = (int) (radioInner / 2f);
        radioOuter = (int) (w * 0.64f / 2);
        radioOuterCenter = (int) (w * 0.82f / 2);
        normalRectF.set(-radioInner, -radioInner, radioInner, radioInner);
        centerX = getWidth() >> 1;
        centerY = getHeight() >> 1;
    }

    /**
     * Every constructor decodes all bitmaps through init on the calling thread. The flag fields
     * are still false here, so the flag-dependent icons start as their placeholders.
     */
    public MainMenuView(Context context) {
        super(context);
        init();
    }

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setSportModeImgRes(int sportModeImgRes) {
        this.sportModeImgRes = sportModeImgRes;
    }

    /**
     * Decodes slots 0 to 2 for every item and records each icon's size. Fresh innerAllRectF and
     * outAllRectF arrays make onDraw rebuild every icon destination from the new sizes, while
     * sector rects such as innerLeftRectF keep their earlier values.
     */
    private void init() {
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setAntiAlias(true);

        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(getResources().getColor(R.color.base_main_menu));
        selectPaint.setAlpha(125);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setAntiAlias(true);

        normalRectF = new RectF();
        innerAllRect = new Rect[4];
        outAllRect = new Rect[8];
        innerAllRectF = new RectF[4];
        outAllRectF = new RectF[8];

        innerLeftBitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan12);
        innerLeftBitmap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan12_pre);
        innerLeftBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.ar);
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
        // Field initialisers leave showSportMode false during construction, so the sport image is
        // taken here only when onAttachedToWindow runs init again after setShowSportMode(true).
        if (showSportMode) {
            innerBottomBitmap[2] = BitmapFactory.decodeResource(getResources(), sportModeImgRes);
        } else {
            innerBottomBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        innerAllRect[3] = new Rect(0, 0, innerBottomBitmap[2].getWidth(), innerBottomBitmap[2].getHeight());

        outerLeftBitmap5[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan7);
        outerLeftBitmap5[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan7_pre);
        outerLeftBitmap5[2] = BitmapFactory.decodeResource(getResources(), R.drawable.biaojiao50);
        outAllRect[0] = new Rect(0, 0, outerLeftBitmap5[2].getWidth(), outerLeftBitmap5[2].getHeight());
        outerLeftBitmap6[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan8);
        outerLeftBitmap6[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan8_pre);
        outerLeftBitmap6[2] = BitmapFactory.decodeResource(getResources(), R.drawable.zhurengensui);
        outAllRect[1] = new Rect(0, 0, outerLeftBitmap6[2].getWidth(), outerLeftBitmap6[2].getHeight());
        outerTopBitmap0[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan2);
        outerTopBitmap0[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan2_pre);
        outerTopBitmap0[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gpsgensui);
        outAllRect[2] = new Rect(0, 0, outerTopBitmap0[2].getWidth(), outerTopBitmap0[2].getHeight());
        outerTopBitmap7[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan1);
        outerTopBitmap7[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan1_pre);
        outerTopBitmap7[2] = BitmapFactory.decodeResource(getResources(), R.drawable.shouzhangkongzhi);
        outAllRect[3] = new Rect(0, 0, outerTopBitmap7[2].getWidth(), outerTopBitmap7[2].getHeight());
        outerRightBitmap1[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan3);
        outerRightBitmap1[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan3_pre);
        outerRightBitmap1[2] = BitmapFactory.decodeResource(getResources(), R.drawable.huanraofeixing);
        outAllRect[4] = new Rect(0, 0, outerRightBitmap1[2].getWidth(), outerRightBitmap1[2].getHeight());
        outerRightBitmap2[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan4);
        outerRightBitmap2[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan4_pre);
        outerRightBitmap2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.hangdian);
        outAllRect[5] = new Rect(0, 0, outerRightBitmap2[2].getWidth(), outerRightBitmap2[2].getHeight());
        outerBottomBitmap3[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan5);
        outerBottomBitmap3[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan5_pre);
        if (showVisionAvo) {
            if (yuyinTest) {
                outerBottomBitmap3[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuyin);
            } else {
                outerBottomBitmap3[2] = BitmapFactory.decodeResource(getResources(), R.drawable.bizhang01);
            }
        } else {
            outerBottomBitmap3[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }

        outAllRect[6] = new Rect(0, 0, outerBottomBitmap3[2].getWidth(), outerBottomBitmap3[2].getHeight());
        outerBottomBitmap4[0] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan6);
        outerBottomBitmap4[1] = BitmapFactory.decodeResource(getResources(), R.drawable.yuan6_pre);
        if (showStuntFly) {
            outerBottomBitmap4[2] = BitmapFactory.decodeResource(getResources(), R.drawable.feixingtexiao);
        } else {
            outerBottomBitmap4[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        outAllRect[7] = new Rect(0, 0, outerBottomBitmap4[2].getWidth(), outerBottomBitmap4[2].getHeight());

        // Background source rects use slot 0 sizes; slot 1 bitmaps are drawn through the same
        // rects.
        innerLRRect = new Rect(0, 0, innerLeftBitmap[0].getWidth(), innerLeftBitmap[0].getHeight());
        innerTBRect = new Rect(0, 0, innerTopBitmap[0].getWidth(), innerTopBitmap[0].getHeight());

        outLRRect = new Rect(0, 0, outerLeftBitmap5[0].getWidth(), outerLeftBitmap5[0].getHeight());
        outTBRect = new Rect(0, 0, outerTopBitmap0[0].getWidth(), outerTopBitmap0[0].getHeight());
    }

    /**
     * A recycled slot-0 bitmap means onDetachedFromWindow ran. Reloading goes init, then setZhRes,
     * then the A17 icons; the last step overrides sectors 0, 1 and 4 that setZhRes also set. Icons
     * set directly through the setOuter...Res methods are not restored.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (innerLeftBitmap[0] != null && innerLeftBitmap[0].isRecycled()) {
            init();
            if (zhRes) {
                setZhRes();
            }
            setShowHKA17VisionFun(showHKA17VisionFun);
        }
    }

    /**
     * Frees every bitmap of all twelve arrays; the next attach detects this through
     * innerLeftBitmap[0].isRecycled().
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps(innerLeftBitmap);
        recycleBitmaps(innerTopBitmap);
        recycleBitmaps(innerRightBitmap);
        recycleBitmaps(innerBottomBitmap);
        recycleBitmaps(outerLeftBitmap5);
        recycleBitmaps(outerLeftBitmap6);
        recycleBitmaps(outerTopBitmap0);
        recycleBitmaps(outerTopBitmap7);
        recycleBitmaps(outerRightBitmap1);
        recycleBitmaps(outerRightBitmap2);
        recycleBitmaps(outerBottomBitmap3);
        recycleBitmaps(outerBottomBitmap4);
    }

    /**
     * Skips null slots and bitmaps already recycled, so repeated detach calls never recycle one
     * bitmap twice.
     */
    private void recycleBitmaps(Bitmap[] bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Each sector follows the same steps: build its background rect and icon rect if null, draw
     * slot 1 or 0 depending on selection, then draw the icon if its flags allow. Rects are built
     * from the radii in effect at the first draw and kept afterwards. Every background is drawn
     * whatever the flags.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // After this, the origin sits at (centerX, centerY). All rects below are relative
        // to it, and y grows downward, so negative y is the upper half.
        canvas.translate(centerX, centerY);
        if (innerLeftRectF == null) {
            // A 90-degree sector centred on the negative x axis spans y within ±r*cos45; for r =
            // 270 this is (-270, -190.9, 0, 190.9).
            innerLeftRectF = new RectF(-radioInner, -radioInner * COS_45, 0, radioInner * COS_45);
        }
        if (innerAllRectF[0] == null) {
            // Centres the icon at (-radioInnerCenter, 0) at its bitmap size; >> 1 halves downward,
            // so a 41-pixel-wide icon gets a 40-pixel destination.
            int w2 = innerAllRect[0].right >> 1;
            int h2 = innerAllRect[0].bottom >> 1;
            innerAllRectF[0] = new RectF(-(w2 + radioInnerCenter), -h2, -(radioInnerCenter - w2), h2);
        }
        int left = MainMenuItem.MENU_INNER_LEFT.ordinal();
        // Pressed background when the item is selected from outside or currently held down.
        Bitmap bitmap1 = innerLeftBitmap[selectArray[left] > 0 || tmpSelectArray[left] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap1, innerLRRect, innerLeftRectF, normalPaint);
        canvas.drawBitmap(innerLeftBitmap[2], innerAllRect[0], innerAllRectF[0], normalPaint);
        if (innerTopRectF == null) {
            innerTopRectF = new RectF(-(radioInner * COS_45), -radioInner, radioInner * COS_45, 0);
        }
        if (innerAllRectF[1] == null) {
            int w2 = innerAllRect[1].right >> 1;
            int h2 = innerAllRect[1].bottom >> 1;
            // Same centring, on the negative y axis, which is upward after the translate.
            innerAllRectF[1] = new RectF(-w2, -(h2 + radioInnerCenter), w2, -(radioInnerCenter - h2));
        }
        int top = MainMenuItem.MENU_INNER_TOP.ordinal();
        Bitmap bitmap2 = innerTopBitmap[selectArray[top] > 0 || tmpSelectArray[top] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap2, innerTBRect, innerTopRectF, normalPaint);
        canvas.drawBitmap(innerTopBitmap[2], innerAllRect[1], innerAllRectF[1], normalPaint);
        if (innerRightRectF == null) {
            innerRightRectF = new RectF(0, -radioInner * COS_45, radioInner, radioInner * COS_45);
        }
        if (innerAllRectF[2] == null) {
            int w2 = innerAllRect[2].right >> 1;
            int h2 = innerAllRect[2].bottom >> 1;
            innerAllRectF[2] = new RectF((radioInnerCenter - w2), -h2, (w2 + radioInnerCenter), h2);
        }
        int right = MainMenuItem.MENU_INNER_RIGHT.ordinal();
        Bitmap bitmap3 = innerRightBitmap[selectArray[right] > 0 || tmpSelectArray[right] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap3, innerLRRect, innerRightRectF, normalPaint);
        canvas.drawBitmap(innerRightBitmap[2], innerAllRect[2], innerAllRectF[2], normalPaint);
        if (innerBottomRectF == null) {
            innerBottomRectF = new RectF(-(radioInner * COS_45), 0, radioInner * COS_45, radioInner);
        }
        if (innerAllRectF[3] == null) {
            int w2 = innerAllRect[3].right >> 1;
            int h2 = innerAllRect[3].bottom >> 1;
            innerAllRectF[3] = new RectF(-w2, radioInnerCenter - h2, w2, radioInnerCenter + h2);
        }
        int bottom = MainMenuItem.MENU_INNER_BOTTOM.ordinal();
        Bitmap bitmap4 = innerBottomBitmap[selectArray[bottom] > 0 || tmpSelectArray[bottom] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap4, innerTBRect, innerBottomRectF, normalPaint);
        // In isHKmode the inner bottom icon is left out unless sport mode is on; its background
        // and its touch area remain.
        if (!isHKmode || showSportMode) {
            canvas.drawBitmap(innerBottomBitmap[2], innerAllRect[3], innerAllRectF[3], normalPaint);
        }

        if (outerLeftRectF5 == null) {
            // Width 1000 gives (-500, 0, -226.3, 353.6), the lower-left 45-degree sector beside
            // the negative x axis.
            outerLeftRectF5 = new RectF(-centerX, 0, (-radioOuter * COS_45), centerX * COS_45);
        }
        if (outAllRectF[0] == null) {
            int w2 = outAllRect[0].right >> 1;
            int h2 = outAllRect[0].bottom >> 1;
            // Icon centre lies 22.5 degrees below the negative x axis at radius radioOuterCenter;
            // with 410 that is (-378.8, 156.9).
            outAllRectF[0] = new RectF(-w2 - radioOuterCenter * COS_22_5, radioOuterCenter * SIN_22_5 - h2,
                    w2 - radioOuterCenter * COS_22_5, radioOuterCenter * SIN_22_5 + h2);
        }

        int outerLeftBitmap5_0 = MainMenuItem.MENU_OUTER_LEFT_5.ordinal();
        Bitmap bitmap5 = outerLeftBitmap5[selectArray[outerLeftBitmap5_0] > 0 || tmpSelectArray[outerLeftBitmap5_0] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap5, outLRRect, outerLeftRectF5, normalPaint);
        canvas.drawBitmap(outerLeftBitmap5[2], outAllRect[0], outAllRectF[0], normalPaint);

        if (outerLeftRectF6 == null) {
            outerLeftRectF6 = new RectF(-centerX, -centerX * COS_45, -radioOuter * COS_45, 0);
        }
        if (outAllRectF[1] == null) {
            int w2 = outAllRect[1].right >> 1;
            int h2 = outAllRect[1].bottom >> 1;
            outAllRectF[1] = new RectF(-w2 - radioOuterCenter * COS_22_5, -radioOuterCenter * SIN_22_5
                    - h2, w2 - radioOuterCenter * COS_22_5, -radioOuterCenter * SIN_22_5 + h2);
        }
        int outerLeftBitmap6_1 = MainMenuItem.MENU_OUTER_LEFT_6.ordinal();
        Bitmap bitmap6 = outerLeftBitmap6[selectArray[outerLeftBitmap6_1] > 0 || tmpSelectArray[outerLeftBitmap6_1] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap6, outLRRect, outerLeftRectF6, normalPaint);
        //没有隐藏功能 或者在HK版本下开放了A17视觉功能 需要显示
        if ((isHKmode || hideVisionFun) && !showHKA17VisionFun) {

        } else {
            // Same condition, by De Morgan, that getTouchItem uses for MENU_OUTER_LEFT_6, so the
            // icon shows exactly when the item can be pressed.
            canvas.drawBitmap(outerLeftBitmap6[2], outAllRect[1], outAllRectF[1], normalPaint);
        }

        if (outerTopRectF0 == null) {
            // Sector 0 lies right of the upward axis, between radii radioOuter*cos45 and centerX.
            outerTopRectF0 = new RectF(0, -centerX, centerX * COS_45, -radioOuter * COS_45);
        }
        if (outAllRectF[2] == null) {
            int w2 = outAllRect[2].right >> 1;
            int h2 = outAllRect[2].bottom >> 1;
            // Icon centre (R*sin22.5, -R*cos22.5); with R = 410 that is (156.9, -378.8).
            outAllRectF[2] = new RectF(-w2 + radioOuterCenter * SIN_22_5, -radioOuterCenter
                    * COS_22_5 - h2, w2
                    + radioOuterCenter * SIN_22_5, -radioOuterCenter * COS_22_5 + h2);
        }
        int outerTopBitmap0_2 = MainMenuItem.MENU_OUTER_TOP_0.ordinal();
        Bitmap bitmap7 = outerTopBitmap0[selectArray[outerTopBitmap0_2] > 0 || tmpSelectArray[outerTopBitmap0_2] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap7, outTBRect, outerTopRectF0, normalPaint);

        // Sectors 0, 1, 3 and 4 share this visibility rule, mirrored in getTouchItem.
        if (!isHKmode || showHKA17VisionFun) {
            canvas.drawBitmap(outerTopBitmap0[2], outAllRect[2], outAllRectF[2], normalPaint);
        }

        if (outerTopRectF7 == null) {
            outerTopRectF7 = new RectF(-centerX * COS_45, -centerX, 0, -radioOuter * COS_45);
        }
        if (outAllRectF[3] == null) {
            int w2 = outAllRect[3].right >> 1;
            int h2 = outAllRect[3].bottom >> 1;
            outAllRectF[3] = new RectF(-w2 - radioOuterCenter * SIN_22_5, -radioOuterCenter
                    * COS_22_5 - h2, w2
                    - radioOuterCenter * SIN_22_5, -radioOuterCenter * COS_22_5 + h2);
        }
        int outerTopBitmap7_3 = MainMenuItem.MENU_OUTER_TOP_7.ordinal();
        Bitmap bitmap8 = outerTopBitmap7[selectArray[outerTopBitmap7_3] > 0 || tmpSelectArray[outerTopBitmap7_3] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap8, outTBRect, outerTopRectF7, normalPaint);
        // Sector 7 stays hidden in isHKmode or with hideVisionFun; showHKA17VisionFun does not
        // bring it back.
        if (isHKmode || hideVisionFun) {

        } else {
            canvas.drawBitmap(outerTopBitmap7[2], outAllRect[3], outAllRectF[3], normalPaint);
        }

        if (outerRightRectF1 == null) {
            // Sector 1 sits right of the centre and above the horizontal axis.
            outerRightRectF1 = new RectF(radioOuter * COS_45, -centerX * COS_45, centerX, 0);
        }
        if (outAllRectF[4] == null) {
            int w2 = outAllRect[4].right >> 1;
            int h2 = outAllRect[4].bottom >> 1;
            outAllRectF[4] = new RectF(-w2 + radioOuterCenter * COS_22_5, -radioOuterCenter
                    * SIN_22_5 - h2, w2
                    + radioOuterCenter * COS_22_5, -radioOuterCenter * SIN_22_5 + h2);
        }
        int outerRightBitmap1_4 = MainMenuItem.MENU_OUTER_RIGHT_1.ordinal();
        Bitmap bitmap9 = outerRightBitmap1[selectArray[outerRightBitmap1_4] > 0 || tmpSelectArray[outerRightBitmap1_4] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap9, outLRRect, outerRightRectF1, normalPaint);

        if (!isHKmode || showHKA17VisionFun) {
            canvas.drawBitmap(outerRightBitmap1[2], outAllRect[4], outAllRectF[4], normalPaint);
        }

        if (outerRightRectF2 == null) {
            outerRightRectF2 = new RectF(radioOuter * COS_45, 0, centerX, centerX * COS_45);
        }
        if (outAllRectF[5] == null) {
            int w2 = outAllRect[5].right >> 1;
            int h2 = outAllRect[5].bottom >> 1;
            outAllRectF[5] = new RectF(radioOuterCenter * COS_22_5 - w2, radioOuterCenter
                    * SIN_22_5 - h2, w2
                    + radioOuterCenter * COS_22_5, radioOuterCenter * SIN_22_5 + h2);
        }
        int outerRightBitmap2_5 = MainMenuItem.MENU_OUTER_RIGHT_2.ordinal();
        Bitmap bitmap10 = outerRightBitmap2[selectArray[outerRightBitmap2_5] > 0 || tmpSelectArray[outerRightBitmap2_5] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap10, outLRRect, outerRightRectF2, normalPaint);
        // Sector 2's icon is drawn in every mode, matching its unconditional hit test.
        canvas.drawBitmap(outerRightBitmap2[2], outAllRect[5], outAllRectF[5], normalPaint);

        if (outerBottomRectF3 == null) {
            // Sectors 3 and 4 mirror 0 and 7 across the horizontal axis.
            outerBottomRectF3 = new RectF(0, radioOuter * COS_45, centerX * COS_45, centerX);
        }
        if (outAllRectF[6] == null) {
            int w2 = outAllRect[6].right >> 1;
            int h2 = outAllRect[6].bottom >> 1;
            outAllRectF[6] = new RectF(-w2 + radioOuterCenter * SIN_22_5, radioOuterCenter
                    * COS_22_5 - h2, w2
                    + radioOuterCenter * SIN_22_5, radioOuterCenter * COS_22_5 + h2);
        }
        int outerBottomBitmap3_6 = MainMenuItem.MENU_OUTER_BOTTOM_3.ordinal();
        Bitmap bitmap11 = outerBottomBitmap3[selectArray[outerBottomBitmap3_6] > 0 || tmpSelectArray[outerBottomBitmap3_6] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap11, outTBRect, outerBottomRectF3, normalPaint);
        if (!isHKmode || showHKA17VisionFun) {
            canvas.drawBitmap(outerBottomBitmap3[2], outAllRect[6], outAllRectF[6], normalPaint);
        }

        if (outerBottomRectF4 == null) {
            outerBottomRectF4 = new RectF(-centerX * COS_45, radioOuter * COS_45, 0, centerX);
        }
        if (outAllRectF[7] == null) {
            int w2 = outAllRect[7].right >> 1;
            int h2 = outAllRect[7].bottom >> 1;
            outAllRectF[7] = new RectF(-w2 - radioOuterCenter * SIN_22_5, radioOuterCenter
                    * COS_22_5 - h2, w2
                    - radioOuterCenter * SIN_22_5, radioOuterCenter * COS_22_5 + h2);
        }
        int outerBottomBitmap4_7 = MainMenuItem.MENU_OUTER_BOTTOM_4.ordinal();
        Bitmap bitmap12 = outerBottomBitmap4[selectArray[outerBottomBitmap4_7] > 0 || tmpSelectArray[outerBottomBitmap4_7] > 0 ? 1 : 0];
        canvas.drawBitmap(bitmap12, outTBRect, outerBottomRectF4, normalPaint);

        if (!isHKmode || showHKA17VisionFun) {
            canvas.drawBitmap(outerBottomBitmap4[2], outAllRect[7], outAllRectF[7], normalPaint);
        }
    }

    /**
     * Touch coordinates are view-local, so they are compared with centerX and centerY directly.
     * The reference point ten pixels above the centre makes the angle measured from straight up.
     * Example with width 1000: a touch at (800, 500) relative to a centre of (500, 600) gives
     * distance 316 and angle 71, so MENU_OUTER_RIGHT_1 when it is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        int distance = (int) Math.sqrt((touchX - centerX)
                * (touchX - centerX) + (touchY - centerY) * (touchY - centerY));
        int angle = getIn_angle(centerX, centerY, centerX, centerY - 10, event.getX(),
                event.getY());
        // Disabled items also come back null, so they behave like empty space.
        MainMenuItem touchItem = getTouchItem(distance, angle, touchX, touchY);
        if (touchItem != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Starts the press highlight; ACTION_DOWN on empty space instead returns false
                // from the branch below.
                downIndex = touchItem.ordinal();
                tmpSelectArray[downIndex] = 1;
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Sliding onto another item clears the highlight and returns false. Sliding back
                // does not relight it, but downIndex is unchanged, so releasing there still
                // clicks.
                if (downIndex != touchItem.ordinal()) {
                    tmpSelectArray[downIndex] = 0;
                    invalidate();
                    return false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A click needs the release to land on the same item as the press.
                if (downIndex == touchItem.ordinal() && menuOnClickListener != null) {
                    menuOnClickListener.onClick(touchItem);
                }
                tmpSelectArray[downIndex] = 0;
                invalidate();
            }
            return true;
        } else {
            // Misses clear the highlight of the last pressed item, so dragging off the menu drops
            // the press feedback.
            tmpSelectArray[downIndex] = 0;
            invalidate();
            if (debug) Log.i(TAG, "onTouchEvent: " + event.getX() + "," + event.getY() + "; " +
                    " angle:" + angle + "; d:" + distance);
        }
        return false;
    }

    /**
     * Resets only persistent selections, not tmpSelectArray, and does not invalidate; the caller
     * must trigger a redraw.
     */
    public void clearSelect() {
        for (int i = 0; i < selectArray.length; i++) {
            selectArray[i] = 0;
        }
    }

    /**
     * 清理GPS跟蹤
     */
    public void clearGPSSelect() {
        // With showHKA17VisionFun it deselects outer sectors 0, 1, 2, 3, 4 and 6; otherwise only
        // 0, 1 and 2. It does not invalidate.
        if (showHKA17VisionFun) {
            setSelect(MainMenuItem.MENU_OUTER_RIGHT_1, false);
            setSelect(MainMenuItem.MENU_OUTER_LEFT_6, false);
            setSelect(MainMenuItem.MENU_OUTER_RIGHT_2, false);
            setSelect(MainMenuItem.MENU_OUTER_BOTTOM_3, false);
            setSelect(MainMenuItem.MENU_OUTER_BOTTOM_4, false);
            setSelect(MainMenuItem.MENU_OUTER_TOP_0, false);
        } else {
            setSelect(MainMenuItem.MENU_OUTER_TOP_0, false);
            setSelect(MainMenuItem.MENU_OUTER_RIGHT_1, false);
            setSelect(MainMenuItem.MENU_OUTER_RIGHT_2, false);
        }
    }

    /**
     * position is a MainMenuItem ordinal; values outside 0 to values().length-1 throw
     * ArrayIndexOutOfBoundsException. No redraw is triggered.
     */
    public void setSelect(int position, boolean select) {
        selectArray[position] = select ? 1 : 0;
    }

    public void setSelect(MainMenuItem item, boolean select) {
        selectArray[item.ordinal()] = select ? 1 : 0;
    }

    /**
     * 返回 two-v1-v2的角度 非坐标角度
     */
    private int getIn_angle(float twox, float twoy, float v1x, float v1y, float v2x,
                            float v2y) {
        double angle;
        float dx1 = v1x - twox;
        float dx2 = v2x - twox;
        float dy1 = v1y - twoy;
        float dy2 = v2y - twoy;
        // Angle from the dot product: acos(dot/(|v1||v2|)), truncated to whole degrees in 0 to
        // 180. It has no sign, so left and right touches fold together and the caller separates
        // them by x. Example: v1 = (0, -10), touch offset (100, 0) gives dot 0, so 90.
        double cross = dx1 * dx2 + dy1 * dy2;
        double a = Math.sqrt((Math.abs(dx1 * dx1) + Math.abs(dy1 * dy1)) * (Math.abs(dx2 * dx2) + Math.abs(dy2 * dy2)));
        double b = cross / a;

        // At the exact centre the length product is 0, b becomes NaN, and (int) of NaN is 0, so a
        // centre touch counts as angle 0.
        angle = (Math.acos(b) * 180 / Math.PI);
        return (int) angle;
    }

    /**
     * 根据到圆心的距离、角度和触摸点横坐标返回所在的item, 不可点击时返回null
     */
    private MainMenuItem getTouchItem(int distance, int angle, float tx, float ty) {
        // Hit area is the circle of radius centerX; inside radioInner it is the inner ring, and
        // the rest of the circle up to centerX is the outer ring, including the gap before the
        // outer backgrounds begin.
        if (distance <= centerX) {
            // A touch exactly on the vertical centre line goes to the left-half branch.
            if (tx > centerX) {//右半边
                if (distance <= radioInner) {//内圈
                    // Inner bands: 0 to 45 is top, up to 135 is the side, above that bottom, so
                    // top and bottom each cover 90 degrees across both halves.
                    if (angle <= 45) {
                        return MainMenuItem.MENU_INNER_TOP;
                    } else if (angle <= 135) {
                        return MainMenuItem.MENU_INNER_RIGHT;
                    } else {
                        return MainMenuItem.MENU_INNER_BOTTOM;
                    }
                } else {
                    // Outer bands of 45 degrees each, top to bottom: sectors 0, 1, 2, 3 here and
                    // 7, 6, 5, 4 on the left. A disabled sector skips its return and falls through
                    // to null.
                    if (angle <= 45) {
                        if (!isHKmode || showHKA17VisionFun) {
                            return MainMenuItem.MENU_OUTER_TOP_0;
                        }
                    } else if (angle <= 90) {
                        if (!isHKmode || showHKA17VisionFun) {
                            return MainMenuItem.MENU_OUTER_RIGHT_1;
                        }
                    } else if (angle <= 135) {
                        return MainMenuItem.MENU_OUTER_RIGHT_2;
                    } else {
                        if (!isHKmode || showHKA17VisionFun) {
                            return MainMenuItem.MENU_OUTER_BOTTOM_3;
                        }
                    }
                }
            } else {//左半边
                if (distance <= radioInner) {//内圈
                    if (angle <= 45) {
                        return MainMenuItem.MENU_INNER_TOP;
                    } else if (angle <= 135) {
                        return MainMenuItem.MENU_INNER_LEFT;
                    } else {
                        return MainMenuItem.MENU_INNER_BOTTOM;
                    }
                } else {
                    if (angle <= 45) {
                        // Disabled in isHKmode or with hideVisionFun, matching onDraw.
                        if (isHKmode || hideVisionFun) {
                        } else {
                            return MainMenuItem.MENU_OUTER_TOP_7;
                        }
                    } else if (angle <= 90) {
                        if ((!isHKmode && !hideVisionFun) || showHKA17VisionFun) {
                            return MainMenuItem.MENU_OUTER_LEFT_6;
                        }
                    } else if (angle <= 135) {
                        return MainMenuItem.MENU_OUTER_LEFT_5;
                    } else {
                        if (!isHKmode || showHKA17VisionFun) {
                            return MainMenuItem.MENU_OUTER_BOTTOM_4;
                        }
                    }
                }
            }
        }
        // Outside the circle of radius centerX, or on a disabled sector.
        return null;
    }

    public boolean isHKmode() {
        return isHKmode;
    }

    /**
     * Redraws at once; getTouchItem reads the flag on every event, so hit testing follows
     * immediately.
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

    public boolean isShowSportMode() {
        return showSportMode;
    }

    /**
     * Decodes sportModeImgRes at call time and does not invalidate. onDraw sizes the icon
     * destination from innerAllRect[3] only while innerAllRectF[3] is null, that is before the
     * first draw or after init runs again.
     */
    public void setShowSportMode(boolean showVisionFun) {
        this.showSportMode = showVisionFun;
        if (showVisionFun) {
            innerBottomBitmap[2] = BitmapFactory.decodeResource(getResources(), sportModeImgRes);
        } else {
            innerBottomBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        innerAllRect[3] = new Rect(0, 0, innerBottomBitmap[2].getWidth(), innerBottomBitmap[2].getHeight());
    }

    public boolean isShowVisionAvo() {
        return showVisionAvo;
    }


    /**
     * 是否显示避障我功能按钮
     */
    public void setShowVisionAvo(boolean showVisionAvo) {
        // With showVisionAvo on, yuyinTest picks between two icons for outer sector 3; off gives
        // the placeholder. The new size lands in outAllRect[6], and no redraw is triggered.
        this.showVisionAvo = showVisionAvo;
        if (showVisionAvo) {
            if (yuyinTest) {
                outerBottomBitmap3[2] = BitmapFactory.decodeResource(getResources(), R.drawable.yuyin);
            } else {
                outerBottomBitmap3[2] = BitmapFactory.decodeResource(getResources(), R.drawable.bizhang01);
            }
        } else {
            outerBottomBitmap3[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        outAllRect[6] = new Rect(0, 0, outerBottomBitmap3[2].getWidth(), outerBottomBitmap3[2].getHeight());
    }

    public void setShowStuntFly(boolean showStuntFly) {
        // Same pattern for outer sector 4's icon, using outAllRect[7].
        this.showStuntFly = showStuntFly;
        if (showStuntFly) {
            outerBottomBitmap4[2] = BitmapFactory.decodeResource(getResources(), R.drawable.feixingtexiao);
        } else {
            outerBottomBitmap4[2] = BitmapFactory.decodeResource(getResources(), R.drawable.kong);
        }
        outAllRect[7] = new Rect(0, 0, outerBottomBitmap4[2].getWidth(), outerBottomBitmap4[2].getHeight());
    }

    public boolean isShowStuntFly() {
        return showStuntFly;
    }

    public void setShowHKA17VisionFun(boolean showHKA17VisionFun) {
        // true swaps the icons of outer sectors 6, 0, 3, 4 and 1; false only clears the flag and
        // leaves whatever icons were loaded. No invalidate here.
        this.showHKA17VisionFun = showHKA17VisionFun;
        if (showHKA17VisionFun) {
            setOuterLeftBitmap6Res(R.drawable.hk_huanrao);
            setOuterTopBitmap0Res(R.drawable.hk_luoxuan);
            setOuterBottomBitmap3Res(R.drawable.hk_jianyun);
            setOuterBottomBitmap4Res(R.drawable.hk_chongtian);
            setOuterRightBitmap1Res(R.drawable.hk_gensui);
        }
    }

    public void setOuterLeftBitmap6Res(int res) {
        // Each setOuter...Res decodes the icon into slot 2 and refreshes the matching outAllRect
        // index: sector 6 uses 1, sector 0 uses 2, sector 3 uses 6, sector 4 uses 7, sector 1 uses
        // 4.
        outerLeftBitmap6[2] = BitmapFactory.decodeResource(getResources(), res);
        outAllRect[1] = new Rect(0, 0, outerLeftBitmap6[2].getWidth(), outerLeftBitmap6[2].getHeight());
    }

    public void setOuterTopBitmap0Res(int res) {
        outerTopBitmap0[2] = BitmapFactory.decodeResource(getResources(), res);
        outAllRect[2] = new Rect(0, 0, outerTopBitmap0[2].getWidth(), outerTopBitmap0[2].getHeight());
    }

    public void setOuterBottomBitmap3Res(int res) {
        outerBottomBitmap3[2] = BitmapFactory.decodeResource(getResources(), res);
        outAllRect[6] = new Rect(0, 0, outerBottomBitmap3[2].getWidth(), outerBottomBitmap3[2].getHeight());
    }

    public void setOuterBottomBitmap4Res(int res) {
        outerBottomBitmap4[2] = BitmapFactory.decodeResource(getResources(), res);
        outAllRect[7] = new Rect(0, 0, outerBottomBitmap4[2].getWidth(), outerBottomBitmap4[2].getHeight());
    }

    public void setOuterRightBitmap1Res(int res) {
        outerRightBitmap1[2] = BitmapFactory.decodeResource(getResources(), res);
        outAllRect[4] = new Rect(0, 0, outerRightBitmap1[2].getWidth(), outerRightBitmap1[2].getHeight());
    }

    public void setZhRes() {
        // The flag is set first so a later reattach re-runs this. It replaces icons of outer
        // sectors 0, 1, 2, 4 and 5 and of the inner left, top and right items; inner bottom and
        // outer sectors 3, 6 and 7 keep their icons.
        zhRes = true;
        outerTopBitmap0[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_gps);
        outAllRect[2] = new Rect(0, 0, outerTopBitmap0[2].getWidth(), outerTopBitmap0[2].getHeight());

        outerRightBitmap1[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_huanrao);
        outAllRect[4] = new Rect(0, 0, outerRightBitmap1[2].getWidth(), outerRightBitmap1[2].getHeight());

        outerRightBitmap2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_hangdian);
        outAllRect[5] = new Rect(0, 0, outerRightBitmap2[2].getWidth(), outerRightBitmap2[2].getHeight());

        outerBottomBitmap4[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_texiao);
        outAllRect[7] = new Rect(0, 0, outerBottomBitmap4[2].getWidth(), outerBottomBitmap4[2].getHeight());

        outerLeftBitmap5[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_50bei);
        outAllRect[0] = new Rect(0, 0, outerLeftBitmap5[2].getWidth(), outerLeftBitmap5[2].getHeight());

        //内圈的
        innerTopBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_wuui);
        innerAllRect[1] = new Rect(0, 0, innerTopBitmap[2].getWidth(), innerTopBitmap[2].getHeight());
        innerRightBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_vr);
        innerAllRect[2] = new Rect(0, 0, innerRightBitmap[2].getWidth(), innerRightBitmap[2].getHeight());
        innerLeftBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.keying_ar);
        innerAllRect[0] = new Rect(0, 0, innerLeftBitmap[2].getWidth(), innerLeftBitmap[2].getHeight());
    }
}
