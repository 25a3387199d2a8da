/*
 * Builds the photo MV template list: one MVModelInfo per thumbnail, each with its duration and a
 * music file that is copied out of the assets on first use. getCreateFrameList then spreads the
 * user's photo frames over the template's length.
 */
package com.hy.five.factory;

import android.content.Context;

import com.hy.five.R;
import com.hy.five.model.AACInfo;
import com.hy.five.model.MVModelInfo;
import com.hy.five.model.MusicManagerInfo;
import com.hy.five.util.DevMountUtil;

import org.libsdl.app.FrameInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MV templates for photos: one template, the plain one (no effect algorithm, a second of silent
 * music from the assets, looped), 10 s long.
 */
public class MVPhotoModelFactory extends MVModelFactory {
    public static int[] mvVidThumbRId = {R.drawable.mv2};
    /**
     * Indexed by template id, parallel to mvVidThumbRId; an id past the end throws.
     */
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
        // Every id gets the same name string and the same music; only the duration comes from the
        // id.
        return new MVModelInfo(R.string.normal, DURATIONS[id], 0, music(context, "mv_normal.aac"));
    }

    /**
     * A template's music: its asset, copied once into the music folder.
     */
    private static MusicManagerInfo music(Context context, String asset) {
        DevMountUtil devMountUtil = DevMountUtil.getInstance(context);
        String path = devMountUtil.getMusicParentPath() + File.separator + asset;
        // An existing file is reused as it is, so the copy happens once per music folder.
        if (!new File(path).exists()) {
            devMountUtil.copyFileFromAssets(asset, path);
        }
        // The title drops ".aac": "mv_normal.aac" gives "mv_normal".
        return new MusicManagerInfo(new AACInfo(0, path, 1, asset.replace(".aac", ""), asset));
    }

    /**
     * The template's frames (one per 40 ms of its length), the photos shown in turn for equal
     * spans. type is the template index.
     */
    public static ArrayList<FrameInfo> getCreateFrameList(int type, MVModelInfo mvModelInfo, ArrayList<FrameInfo> frameInfoList) {
        ArrayList<FrameInfo> list = new ArrayList<>();
        // 10000 ms gives 250 frames; a length under 40 ms gives none.
        int count = mvModelInfo.getDuration() / 40;
        for (int i = 0; i < count && !frameInfoList.isEmpty(); i++) {
            // Index i * size / count: 3 photos over 250 frames pick photo 0 for i 0 to 83, photo 1
            // for 84 to 166 and photo 2 for 167 to 249. An empty input gives an empty list.
            list.add(frameInfoList.get(i * frameInfoList.size() / count));
        }
        return list;
    }
}
