/*
 * Pairs one particle picture with the particles drawn using it; the raw id is set at construction
 * and the decoded bitmap is attached later.
 */
package com.hy.five.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A particle effect: the raw resource of its particle picture (-1 for none), the decoded picture
 * and its particles.
 */
public class MVParticleInfo {
    /**
     * -1 means there is no picture to decode.
     */
    private int rawId;
    /**
     * Null until setBitmap is called, so drawing code must not assume it is ready straight after
     * construction.
     */
    private Bitmap bitmap;
    private List<BaseParticleInfo> mvParticleInfoList;

    /**
     * The particle list is kept as given, so later changes to that list are seen here.
     */
    public MVParticleInfo(int rawId, List<BaseParticleInfo> mvParticleInfoList) {
        this.rawId = rawId;
        this.mvParticleInfoList = mvParticleInfoList;
    }

    public int getRawId() {
        return rawId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<BaseParticleInfo> getMvParticleInfoList() {
        return mvParticleInfoList;
    }
}
