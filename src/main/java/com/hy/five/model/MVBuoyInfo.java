package com.hy.five.model;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * Describes one overlay element for a video: static text at a point, a drawable resource or bitmap
 * in a rectangle, or a typed effect, with an opacity and an optional array of presentation times.
 * Each constructor fills a different subset of fields, and the rest keep Java defaults. For
 * example, a (Point, String) buoy has type 0, the same value as BUOY_SUNLIGHT, plus alpha 0 and
 * rId 0.
 */
public class MVBuoyInfo implements Cloneable{

    public static final int BUOY_SUNLIGHT = 0; //阳光
    public static final int BUOY_FRAME = 1; //边框
    public static final int BUOY_LEFT_WORD = 2; //左翻字幕
    public static final int BUOY_SNOWFLAKE = 3; //飘雪
    public static final int BUOY_Q_EFFECT = 4; //Q仔
    private long[] presentationTimeUs;
    private int type ;
    private Point point; //静态文字位置
    private String content; //静态文字内容
    private int rId; //静态图片的资源ID
    private RectF rectf; //水印图片位置
    private Bitmap bitmap;
    private float alpha;

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Sets rId to -1, as does the (Bitmap, RectF, float) constructor; the (RectF, Bitmap, int),
     * (Point, String) and alpha-only rId constructors set rId explicitly or leave it at 0.
     */
    public MVBuoyInfo(int type){
        this.rId = -1;
        this.type = type;
    }

    private int[] gifRIds;

    /**
     * This constructor and the (int, RectF, int) one differ only in the third parameter's type:
     * passing 1 selects the type version, while passing 1f selects this alpha version.
     */
    public MVBuoyInfo(int rId, RectF rectf, float alpha) {
        this.rId = rId;
        this.rectf = rectf;
        this.alpha = alpha;
    }

    public MVBuoyInfo(Bitmap bitmap, RectF rectf, float alpha) {
        this.rId = -1;
        this.rectf = rectf;
        this.bitmap = bitmap;
        this.alpha = alpha;
    }

    public MVBuoyInfo(RectF rectf, Bitmap bitmap, int type){
        this.rectf = rectf;
        this.bitmap = bitmap;
        this.type = type;
    }

    public MVBuoyInfo(Point point, String content){
        this.point = point;
        this.content = content;
    }

    public MVBuoyInfo(int rId, RectF rectf, int type){
        this.rId = rId;
        this.rectf = rectf;
        this.type = type;
    }

    public MVBuoyInfo(Point point,
                      String content,
                      int rId,
                      RectF rectf,
                      int type) {
        this.point = point;
        this.content = content;
        this.rId = rId;
        this.rectf = rectf;
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getrId() {
        return rId;
    }

    public void setrId(int rId) {
        this.rId = rId;
    }

    public RectF getRectf() {
        return rectf;
    }

    public void setRectf(RectF rectf) {
        this.rectf = rectf;
    }

    /**
     * Shallow copy through Object.clone: point, rectf, bitmap, content and the time array are
     * shared with the original. Changing the clone's RectF in place therefore moves both, while
     * assigning a new RectF separates them. It returns null only if cloning fails, which the
     * Cloneable declaration prevents.
     */
    @Override
    public Object clone(){
        MVBuoyInfo buoyInfo = null;
        try {
            buoyInfo = (MVBuoyInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return buoyInfo;
    }

    public long[] getPresentationTimeUs() {
        return presentationTimeUs;
    }

    /**
     * Stores the caller's array reference, so later changes the caller makes to it show through
     * here.
     */
    public void setPresentationTimeUs(long[] presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    /**
     * Leaves out alpha and the presentation times.
     */
    @Override
    public String toString() {
        return "MVBuoyInfo{" +
                "point=" + point +
                ", content='" + content + '\'' +
                ", rId=" + rId +
                ", rectf=" + rectf +
                ", bitmap=" + bitmap +
                ", type=" + type +
                '}';
    }

}
