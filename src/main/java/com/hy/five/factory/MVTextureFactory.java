/*
 * Keeps one static list of picture frames shared by all callers. buildMVViwPort replaces it with a
 * frame sized to the screen, and getTextureInfos builds a 1280 by 720 one on first use when
 * nothing was built.
 */
package com.hy.five.factory;

import android.graphics.RectF;

import com.hy.five.R;
import com.hy.five.model.MVBuoyInfo;
import com.hy.five.model.MVPictureTextureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture frames of the flight screen's frame picker: one entry, "no frame" (picture rId -1).
 */
public class MVTextureFactory {
    private static final int[] FRAME_RID = {R.drawable.mv_item_frame};
    private static final int[] TEXT_RID = {R.string.normal};
    private static List<MVPictureTextureInfo> textureInfos = new ArrayList<>();

    public static int[] getFrameRId() {
        return FRAME_RID;
    }

    public static int[] getTextRId() {
        return TEXT_RID;
    }

    /**
     * Builds the frames for a screen of this size; getTextureInfos then returns them.
     */
    public static List<MVPictureTextureInfo> buildMVViwPort(int width, int height) {
        List<MVPictureTextureInfo> list = new ArrayList<>();
        // The single buoy covers the whole screen rectangle, from (0, 0) to (width, height).
        list.add(new MVPictureTextureInfo(new MVBuoyInfo(-1, new RectF(0, 0, width, height), MVBuoyInfo.BUOY_FRAME)));
        // A list returned earlier is not changed by this; callers must fetch again after a
        // rebuild.
        textureInfos = list;
        return list;
    }

    public static List<MVPictureTextureInfo> getTextureInfos() {
        if (textureInfos.isEmpty()) {
            buildMVViwPort(1280, 720);
        }
        return textureInfos;
    }
}
