package com.hy.five.model;

import android.graphics.RectF;

/**
 * Pairs a rectangle with two positions that locate a buoy across two collections, and can be
 * shallow-copied.
 */
public class MVBuoyRectFInfo implements Cloneable{
    private int listPostion; //listBuoyInfos集合中的position
    private int buoyInfosPostion; //buoyInfos集合中的position
    private RectF rectF; //区域

    /**
     * The arguments come in the order rectangle, inner position, outer position, which is the
     * reverse of the field declarations.
     */
    public MVBuoyRectFInfo(RectF rectF, int buoyInfosPostion, int listPostion){
        this.rectF = rectF;
        this.buoyInfosPostion = buoyInfosPostion;
        this.listPostion = listPostion;
    }

    @Override
    public String toString() {
        return "MVBuoyRectFInfo{" +
                "rectF=" + rectF +
                ", buoyInfosPostion=" + buoyInfosPostion +
                ", listPostion=" + listPostion +
                '}';
    }

    /**
     * Shallow copy: the RectF is shared, so editing it through either copy changes both.
     */
    @Override
    public Object clone(){
        MVBuoyRectFInfo rectFInfo = null;
        try {
            rectFInfo = (MVBuoyRectFInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return rectFInfo;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }
}
