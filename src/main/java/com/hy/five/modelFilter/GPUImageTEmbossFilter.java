/*
 * An emboss filter that gives its parent a 3x3 convolution kernel scaled by one intensity value,
 * registered under fringe index 7.
 */
package com.hy.five.modelFilter;

import org.libsdl.app.MVFringeTextureInfo;

public class GPUImageTEmbossFilter extends GPUImageT3x3ConvolutionFilter {

    private float mIntensity;

    public GPUImageTEmbossFilter() {
        this(0.0f);
    }

    public GPUImageTEmbossFilter(float intensity) {
        mIntensity = intensity;
        this.setFringeIndex(7);
    }

    @Override
    public void onInit() {
        super.onInit();
        setIntensity(mIntensity);
    }

    @Override
    public void setFringeTextures(MVFringeTextureInfo mvFringeTextureInfo) {
        super.setFringeTextures(mvFringeTextureInfo);
        // The params array must hold at least two entries: index 0 sets the intensity and index 1
        // sets the contrast.
        setIntensity(mvFringeTextureInfo.getFilterOtherParam()[0]);
        setbContrast(mvFringeTextureInfo.getFilterOtherParam()[1]);
    }

    public void setIntensity(float intensity) {
        mIntensity = intensity;
        // Intensity 0 leaves only the centre weight of 1. Intensity 1 gives the rows -2 -1 0, -1 1
        // 1 and 0 1 2, which weight opposite corners against each other.
        setConvolutionKernel(new float[]{
                -2.0f * intensity, -intensity, 0.0f,
                -intensity, 1.0f, intensity,
                0.0f, intensity, 2.0f * intensity
        });
    }

    public float getIntensity() {
        return mIntensity;
    }


}
