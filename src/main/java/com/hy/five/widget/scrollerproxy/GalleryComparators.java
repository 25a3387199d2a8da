/*
 * Sorts GalleryInfo newest first: comparing o2 against o1 reverses Long.compare, so a larger
 * getLastModified comes earlier and equal times compare as 0.
 */
package com.hy.five.widget.scrollerproxy;

import com.hy.five.model.GalleryInfo;

import java.util.Comparator;

/**
 * Orders gallery items newest first by their last-modified time.
 */
public class GalleryComparators implements Comparator<GalleryInfo> {
    @Override
    public int compare(GalleryInfo o1, GalleryInfo o2) {
        return Long.compare(o2.getLastModified(), o1.getLastModified());
    }
}
