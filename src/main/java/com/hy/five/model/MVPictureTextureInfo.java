/*
 * Describes a picture-in-picture layout, with one optional overlay and three lists that are read
 * side by side. Entry i of the crop, viewport and scale lists all belong to the same video window,
 * so the lists must grow together.
 */
package com.hy.five.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture-in-picture layout: the frame picture drawn over the video (rId -1 for none), and for
 * each video window its crop of the source, its viewport and its scale.
 */
public class MVPictureTextureInfo {
    private MVBuoyInfo staticMVBuoyInfo;
    /**
     * For example, two windows need two entries in each of these lists, in the same order.
     */
    private List<MVClipPortInfo> srcClipPort = new ArrayList<>();
    private List<MVViewPortInfo> srcViewPort = new ArrayList<>();
    private List<MVScaleParam> gpuScaleParams = new ArrayList<>();

    /**
     * The lists start empty and are filled through the lists their getters return.
     */
    public MVPictureTextureInfo(MVBuoyInfo staticMVBuoyInfo) {
        this.staticMVBuoyInfo = staticMVBuoyInfo;
    }

    public MVBuoyInfo getStaticMVBuoyInfo() {
        return staticMVBuoyInfo;
    }

    public List<MVClipPortInfo> getSrcClipPort() {
        return srcClipPort;
    }

    public List<MVViewPortInfo> getSrcViewPort() {
        return srcViewPort;
    }

    public List<MVScaleParam> getGpuScaleParams() {
        return gpuScaleParams;
    }
}
