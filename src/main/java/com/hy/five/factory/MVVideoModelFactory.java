package com.hy.five.factory;

import android.content.Context;

import com.hy.five.R;
import com.hy.five.model.MVModelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * MV templates for video clips. The tree holds the art of one template only: the plain one
 * (no effect algorithm, the photo templates' silent music), 10 s long.
 */
public class MVVideoModelFactory extends MVModelFactory {
    public static int[] mvVidThumbRId = {R.drawable.mv};
    private static final int[] DURATIONS = {10000};

    @Override
    public List<MVModelInfo> createLocalMVModelInfos(Context context, int width, int height) {
        List<MVModelInfo> list = new ArrayList<>();
        for (int i = 0; i < mvVidThumbRId.length; i++) {
            list.add(getCreateMVModelInfo(context, i, width, height));
        }
        return list;
    }

    @Override
    public MVModelInfo getCreateMVModelInfo(Context context, int id, int width, int height) {
        return new MVModelInfo(R.string.normal, DURATIONS[id], 0, MVPhotoModelFactory.music(context, "mv_normal.aac"));
    }
}
