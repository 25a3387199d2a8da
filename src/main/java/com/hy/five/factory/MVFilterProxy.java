/*
 * Maps the FRINGE_* integer constants to filter instances held in one static array, so each
 * constant's value is its index. The array is filled when the class is initialised.
 * getGPUImageFilter returns the same object on every call for a given constant, so any settings a
 * caller changes on it are seen by every other caller. The singleton instance carries no state of
 * its own; it only gives access to the shared array.
 */
package com.hy.five.factory;

import com.hy.five.filter.GPUImageFilter;
import com.hy.five.modelFilter.GPUImageTBgGaussionBlurFilter;
import com.hy.five.modelFilter.GPUImageTBilateralFilter;
import com.hy.five.modelFilter.GPUImageTBoxBlurFilter;
import com.hy.five.modelFilter.GPUImageTBoxRGBBlurFilter;
import com.hy.five.modelFilter.GPUImageTBulgeDistortionFilter;
import com.hy.five.modelFilter.GPUImageTBulgePosterizeFilter;
import com.hy.five.modelFilter.GPUImageTEmbossFilter;
import com.hy.five.modelFilter.GPUImageTFeatherFilter;
import com.hy.five.modelFilter.GPUImageTFourColorFilter;
import com.hy.five.modelFilter.GPUImageTFringeFilter;
import com.hy.five.modelFilter.GPUImageTFringeImageFilter;
import com.hy.five.modelFilter.GPUImageTFringeNormalFilter;
import com.hy.five.modelFilter.GPUImageTFringeSoftLightFilter;
import com.hy.five.modelFilter.GPUImageTGaussianBlurFilter;
import com.hy.five.modelFilter.GPUImageTLuminanceThresholdFilter;
import com.hy.five.modelFilter.GPUImageTPixelationFilter;
import com.hy.five.modelFilter.GPUImageTPosterizeFilter;
import com.hy.five.modelFilter.GPUImageTRadialRotateFilter;
import com.hy.five.modelFilter.GPUImageTRadialScaleThresFilter;
import com.hy.five.modelFilter.GPUImageTSimpleBlurFilter;
import com.hy.five.modelFilter.GPUImageTSwirlFilter;
import com.hy.five.modelFilter.GPUImageTWaterWaveFilter;
import com.hy.five.modelFilter.GPUImageTWaveColorFilter;
import com.hy.five.modelFilter.GPUImageTWaveFilter;
import com.hy.five.modelFilter.GPUImageTWaveFormFilter;

public class MVFilterProxy {
    /**
     * Values run from 0 to 26 with no gaps and must stay in step with the array order, since
     * getGPUImageFilter uses them directly as indices. Adding a constant means inserting its
     * filter at the same array position.
     */
    public static final int FRINGE_NOMORL = 0;
    /**
     * Index 1 holds a GPUImageTFringeFilter, while FRINGE_NOMORL at index 0 holds a plain
     * GPUImageFilter.
     */
    public static final int FRINGE_DEFAULT = 1;
    public static final int FRINGE_FEATHER = 2;
    public static final int FRINGE_SWIRL = 3;
    public static final int FRINGE_BULGE_DISTORTION = 4;
    public static final int FRINGE_SOFT_LIGHT = 5;
    public static final int FRINGE_WAVE = 6;
    public static final int FRINGE_EMBOSS = 7;
    public static final int FRINGE_POSTERIZE = 8;
    public static final int FRINGE_PIXELATION = 9;
    public static final int FRINGE_LUMINANCE_THRESHOLD = 10;
    public static final int FRINGE_GAUSSIAN_BLUR = 11;
    public static final int FRINGE_FAST_HORIZONTAL_BLUR = 12;
    public static final int FRINGE_IMAGE_FILP_Y = 13;
    public static final int FRINGE_FAST_RGB_BLUR = 14;
    public static final int FRINGE_BILATERAL_BLUR = 15;
    public static final int FRINGE_RADIAL_ROTATE_BLUR = 16;
    public static final int FRINGE_FOUR_COLOR = 17;
    public static final int FRINGE_NORMAL_BLEND = 18;
    public static final int FRINGE_WATER_WAVE = 19;
    public static final int FRINGE_BULGE_POSTERIZE = 20;
    public static final int FRINGE_RADIAL_ROTATE_THRESHOLD = 21;
    /**
     * Maps to a GPUImageTFringeFilter, the same class as FRINGE_DEFAULT but a separate instance,
     * so settings on one do not reach the other.
     */
    public static final int FRINGE_POLAR_COORDINATES = 22;
    public static final int FRINGE_WAVE_FORM = 23;
    public static final int FRINGE_WAVE_COLOR = 24;
    public static final int FRINGE_SIMPLE_BLUR = 25;
    /**
     * Last index, 26; the array has 27 entries, so any larger value passed to getGPUImageFilter
     * throws.
     */
    public static final int FRINGE_BG_GAUSSIAN_BLUR = 26;
    // indexed by the FRINGE_* constants
    private static GPUImageFilter[] gpuImageTFringeFilters =
            {
                    new GPUImageFilter(),//base
                    new GPUImageTFringeFilter(),
                    new GPUImageTFeatherFilter(),
                    new GPUImageTSwirlFilter(),
                    new GPUImageTBulgeDistortionFilter(),
                    new GPUImageTFringeSoftLightFilter(),
                    new GPUImageTWaveFilter(),
                    new GPUImageTEmbossFilter(),
                    new GPUImageTPosterizeFilter(),
                    new GPUImageTPixelationFilter(),
                    new GPUImageTLuminanceThresholdFilter(),
                    new GPUImageTGaussianBlurFilter(),
                    new GPUImageTBoxBlurFilter(),
                    new GPUImageTFringeImageFilter(),
                    new GPUImageTBoxRGBBlurFilter(),
                    new GPUImageTBilateralFilter(),
                    new GPUImageTRadialRotateFilter(),
                    new GPUImageTFourColorFilter(),
                    new GPUImageTFringeNormalFilter(),
                    new GPUImageTWaterWaveFilter(),
                    new GPUImageTBulgePosterizeFilter(),
                    new GPUImageTRadialScaleThresFilter(),
                    new GPUImageTFringeFilter(),
                    new GPUImageTWaveFormFilter(),//wave form
                    new GPUImageTWaveColorFilter(),//wave color

                    new GPUImageTSimpleBlurFilter(),//simple blur
                    new GPUImageTBgGaussionBlurFilter()
            };
    /**
     * Created lazily on the first getInstance call. The filters themselves are static and exist as
     * soon as the class initialises, independent of this instance.
     */
    private static MVFilterProxy mvFilterProxy;


    public static MVFilterProxy getInstance() {
        if (mvFilterProxy == null) {
            mvFilterProxy = new MVFilterProxy();
        }
        return mvFilterProxy;
    }


    /**
     * Direct array read with no check: sup must be a FRINGE_* value from 0 to 26, or the read
     * throws ArrayIndexOutOfBoundsException. For example, FRINGE_SWIRL, 3, returns the shared
     * GPUImageTSwirlFilter.
     */
    public GPUImageFilter getGPUImageFilter(int sup) {
        return gpuImageTFringeFilters[sup];
    }


}
