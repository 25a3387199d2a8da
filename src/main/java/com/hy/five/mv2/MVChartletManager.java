/*
 * Holds two float scale factors and a list of picture texture info objects behind plain getters
 * and setters, plus a seven-row table of boxed integers created in the constructor.
 */
package com.hy.five.mv2;

import com.hy.five.model.MVPictureTextureInfo;

import java.util.List;

public class MVChartletManager {
    private float xMultiple;
    private float yMultiple;
    private Integer[][] dynamicChartletRId;
    /**
     * Null until setMvChartletInfos is called; the getter hands back the same list reference that
     * was set, so changes made by the caller show through.
     */
    private List<MVPictureTextureInfo> mvChartletInfos;

    public MVChartletManager(float xMultiple, float yMultiple) {
        // Seven rows, each a one-element array holding -1; the scale factors are stored after the
        // table is built.
        dynamicChartletRId = new Integer[][]{
                {-1},
                {-1},
                {-1},
                {-1},
                {-1},
                {-1},
                {-1}
        };
        this.xMultiple = xMultiple;
        this.yMultiple = yMultiple;
    }

    public float getxMultiple() {
        return xMultiple;
    }

    public void setxMultiple(float xMultiple) {
        this.xMultiple = xMultiple;
    }

    public float getyMultiple() {
        return yMultiple;
    }

    public void setyMultiple(float yMultiple) {
        this.yMultiple = yMultiple;
    }

    public List<MVPictureTextureInfo> getMvChartletInfos() {
        return mvChartletInfos;
    }

    public void setMvChartletInfos(List<MVPictureTextureInfo> mvChartletInfos) {
        this.mvChartletInfos = mvChartletInfos;
    }

    public void buildChartlets() {

    }
}
