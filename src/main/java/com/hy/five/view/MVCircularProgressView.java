/*
 * Sets the inherited isIndeterminate flag in the constructor, so each instance inflated from a
 * layout shows an endless spinner rather than a progress value.
 */
package com.hy.five.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinner on a music-video frame or AR model that is still downloading: a CircularProgressView
 * that is always indeterminate and spins while shown.
 */
public class MVCircularProgressView extends CircularProgressView {

    public MVCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isIndeterminate = true;
    }
}
