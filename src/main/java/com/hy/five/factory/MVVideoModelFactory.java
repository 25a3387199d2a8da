package com.hy.five.factory;

import com.hy.five.R;

/**
 * MV templates for video clips. The tree holds the art of one template only: the plain one
 * (no effect algorithm, the photo templates' silent music), 10 s long, so the photo factory's
 * template serves; only the thumbnail differs.
 */
public class MVVideoModelFactory extends MVPhotoModelFactory {
    public static int[] mvVidThumbRId = {R.drawable.mv};
}
