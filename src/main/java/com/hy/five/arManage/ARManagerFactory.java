/*
 * Lazily creates a single instance. Each create call scans the files folder's ar directory and
 * returns a fresh list of effects. It also rebuilds the image and text resource arrays, so index i
 * of each matches entry i of the list.
 */
package com.hy.five.arManage;

import android.content.Context;

import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.hy.five.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the AR picker's effects. Entry 0 is "no effect"; then one effect per model file
 * (ar/NAME.g3db under the app's files folder, music ar/NAME.mp3), in name order.
 */
public class ARManagerFactory {
    private static final String AR_DIR = "ar";
    private static ARManagerFactory arManagerFactory;
    private Context context;
    private int[] imgRes;
    private int[] textRes;

    private ARManagerFactory(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static ARManagerFactory getArModelInstance(Context context) {
        if (arManagerFactory == null) {
            arManagerFactory = new ARManagerFactory(context);
        }
        return arManagerFactory;
    }

    public List<ARManageInfo> create() {
        List<ARManageInfo> list = new ArrayList<>();
        list.add(new ARManageInfo("none", null, new ArrayList<ARBaseDispenser>()));
        // list returns null when the folder is missing or is not a directory, which leaves only
        // the "none" entry.
        String[] names = new File(context.getFilesDir(), AR_DIR).list();
        if (names != null) {
            // Uses natural String order, so upper case sorts before lower case: "Zebra.g3db" comes
            // before "ant.g3db".
            Arrays.sort(names);
            for (String name : names) {
                if (!name.endsWith(".g3db")) continue;
                // Drops the five-character ".g3db" suffix: "fox.g3db" gives tag "fox", model path
                // "ar/fox.g3db" and music "ar/fox.mp3".
                String tag = name.substring(0, name.length() - 5);
                ARBaseConfig config = new ARBaseConfig(AR_DIR + File.separator + name, 1f, new Vector3(0, -200, 0), 0f, 0f);
                List<ARBaseDispenser> dispensers = new ArrayList<>();
                dispensers.add(new ARModelDispenser(Model.class, new ModelLoader.ModelParameters(), new ArrayList(), config, tag));
                list.add(new ARManageInfo(tag, AR_DIR + File.separator + tag + ".mp3", dispensers));
            }
        }
        // Sized only once the list is final; both getters return null until create has run.
        imgRes = new int[list.size()];
        textRes = new int[list.size()];
        Arrays.fill(imgRes, R.drawable.ar);
        // The model files carry no name resource.
        Arrays.fill(textRes, android.R.string.untitled);
        textRes[0] = R.string.normal;
        return list;
    }

    public int[] getImgRes() {
        return imgRes;
    }

    public int[] getTextRes() {
        return textRes;
    }
}
