/*
 * Inherits all template building from the photo factory and declares its own one-drawable
 * thumbnail array.
 */
package com.hy.five.factory;

import com.hy.five.R;

/**
 * MV templates for video clips: the photo factory's plain template (no effect algorithm, silent
 * music, 10 s long) with a thumbnail of its own.
 */
public class MVVideoModelFactory extends MVPhotoModelFactory {
    public static int[] mvVidThumbRId = {R.drawable.mv};
}
