/*
 * Subclass of ImagePagerActivity that adds nothing but a super() constructor.
 */
package com.hy.five.ui.folder;

public class ImagePagerPortActivity extends ImagePagerActivity {

    public ImagePagerPortActivity() {
        super();
    }
}
