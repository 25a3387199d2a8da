/*
 * Resolves one storage root at the first getInstance call and builds every app folder path from it
 * with path(). Most getters are static and read the shared rootPath, so they give real paths only
 * after init has run; the instance methods also use the application context that init keeps.
 * Recording paths are refused when free space on the root falls under a fixed limit. The copy
 * helpers move assets or files into these folders and overwrite existing targets.
 */
package com.hy.five.util;

import android.content.Context;
import android.util.Log;

import com.hy.five.constant.Constant;
import com.hy.five.httpModel.Music2AidedInfo;
import com.hy.five.mv2.Music2SQLiteHelper;
import com.hy.five.mv2.MusicManagerInfo2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The app's folders, all under its external files dir in the folder Constant.FILE_DIR:
 * Video/Photo (own recordings), SD/Video and SD/Photo (copies from the drone's card; the players
 * tell the drone of a delete for paths with "/SD/"), Thumb/Video and
 * Thumb/Photo (card thumbnails), HideVideo (work files of recordings and music videos), Cache,
 * Log (logs, flight data, crash logs), Music, Manual, System (files copied from the assets) and
 * Start (start-screen media). Folder getters without a trailing "/" are joined with "/" by their
 * callers; the others end with "/".
 */
public class DevMountUtil {
    private static final String TAG = "DevMountUtil";
    public static final String BASE_VIDEO = "Video";
    private static final String BASE_PHOTO = "Photo";
    public static final String BASE_HIDE_VIDEO = "HideVideo";
    /**
     * Recording stops being offered below this much free space.
     */
    private static final long MIN_FREE_SPACE = 100 * 1024 * 1024L;

    /**
     * Created lazily by getInstance under the class lock; later calls reuse it and ignore their
     * context argument.
     */
    private static DevMountUtil devMountUtil;
    /**
     * Static so the static getters can read it; null until init has run.
     */
    private static String rootPath;
    /**
     * Application context set by init, used for assets and the music database.
     */
    private Context context;

    /**
     * The first caller's context decides the root; init switches to the application context, so an
     * activity passed here is not kept.
     */
    public static synchronized DevMountUtil getInstance(Context context) {
        if (devMountUtil == null) {
            devMountUtil = new DevMountUtil();
            devMountUtil.init(context);
        }
        return devMountUtil;
    }

    /**
     * Finds the root and creates any folder that is missing, e.g. again after a cache clear.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        // The external files dir is null while shared storage is not mounted; the app's private
        // files dir stands in then.
        File root = this.context.getExternalFilesDir(Constant.FILE_DIR);
        // Both branches end in a folder named Constant.FILE_DIR, so the layout below the root is
        // the same either way, and every joined path is absolute.
        rootPath = (root != null ? root : new File(this.context.getFilesDir(), Constant.FILE_DIR)).getAbsolutePath();
        // Only these folders are created up front. mkdirs returns false for folders that already
        // exist, and that result is ignored, so calling init again does no harm.
        String[] dirs = {getDir(0), getDir(1), getSDPath(0), getSDPath(1), getThumbPath(0), getThumbPath(1),
                getCacheFileParentPath(), getCacheDir(), getDBPath(), getMusicPath(), getManualPath(),
                getSystemPath(), getStartPath()};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }

    /**
     * Plain string join on the static root, with no check that init has run.
     */
    private static String path(String name) {
        return rootPath + "/" + name;
    }

    /**
     * 0: video folder, 1: photo folder, other types: null.
     */
    public static String getDir(int type) {
        // Example: getDir(0) is <root>/Video with no trailing slash, so callers such as
        // getNextFileName add the "/" themselves.
        return type == 0 ? path(BASE_VIDEO) : type == 1 ? path(BASE_PHOTO) : null;
    }

    /**
     * Where files downloaded from the drone's card go: 0 videos, 1 photos.
     */
    public static String getSDPath(int type) {
        // Any type other than 0 counts as photos, unlike getDir, which returns null for it.
        return path("SD/" + (type == 0 ? BASE_VIDEO : BASE_PHOTO));
    }

    public static String getThumbPath(int type) {
        // Same 0/other split as getSDPath, under Thumb.
        return path("Thumb/" + (type == 0 ? BASE_VIDEO : BASE_PHOTO));
    }

    public static String getCacheDir() {
        return path("Cache/");
    }

    public static String getDBPath() {
        // The only getter that checks for an unset root and returns null then; log files and
        // flight data share this folder.
        return rootPath == null ? null : path("Log/");
    }

    public static String getStartPath() {
        return path("Start");
    }

    public static String getAvailablePath() {
        // The root itself, without a trailing slash.
        return rootPath;
    }

    public String getCacheFileParentPath() {
        // Ends with "/", so getNextHideMP4Path appends the file name directly.
        return path(BASE_HIDE_VIDEO + "/");
    }

    public String getLogPath() {
        // Same folder as getDBPath.
        return getDBPath();
    }

    public String getMusicPath() {
        return path("Music/");
    }

    /**
     * The music folder, created when missing.
     */
    public String getMusicParentPath() {
        File dir = new File(getMusicPath());
        // Creates the folder again in case it was removed after init; the absolute path returned
        // drops the trailing slash of getMusicPath.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getManualPath() {
        return path("Manual/");
    }

    public String getSystemPath() {
        return path("System/");
    }

    /**
     * A new file name in the video (0) or photo (1) folder, named by the current time, or null
     * when the storage is too full to record.
     */
    public String getNextFileName(int type) {
        // getUsableSpace gives 0 when the root does not exist, so a missing root also yields null;
        // the limit is 100 * 1024 * 1024 = 104,857,600 bytes.
        if (new File(rootPath).getUsableSpace() < MIN_FREE_SPACE) return null;
        // Example: type 0 gives <root>/Video/<formatNow()><BASE_VIDEO_EXT>; every type other than
        // 0 takes BASE_PHOTO_EXT1.
        return getDir(type) + "/" + MediaFileUtil.formatNow() + (type == 0 ? Constant.BASE_VIDEO_EXT : Constant.BASE_PHOTO_EXT1);
    }

    public String getNextHideMP4Path() {
        // Same free-space check as getNextFileName; no separator is added because
        // getCacheFileParentPath already ends with "/".
        if (new File(rootPath).getUsableSpace() < MIN_FREE_SPACE) return null;
        return getCacheFileParentPath() + MediaFileUtil.formatNow() + Constant.BASE_VIDEO_EXT;
    }

    /**
     * The downloaded (true) or favourite (false) tracks of the online music library, from its
     * local database.
     */
    public List<MusicManagerInfo2> getMusicListFromLocation2(boolean download) {
        // Needs the context set by init, which getInstance provides for the shared instance.
        Music2SQLiteHelper helper = Music2SQLiteHelper.getInstance(context);
        // One Music2AidedInfo built from Integer.MAX_VALUE and 0 serves both list calls.
        Music2AidedInfo all = new Music2AidedInfo(Integer.MAX_VALUE, 0);
        return download ? helper.getDownloadList(all) : helper.getCollectionList(all);
    }

    /**
     * Takes ownership of in: the try block closes it together with the output, also on failure.
     * The parent folders are created first and an existing target is truncated. Always returns
     * true; a failure arrives as an IOException, which the callers turn into false.
     */
    private static boolean copy(InputStream in, String toPath) throws IOException {
        File to = new File(toPath);
        to.getParentFile().mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = input.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
        return true;
    }

    public boolean copyFileFromAssets(String assetName, String toPath) {
        try {
            // An IOException from opening the asset or from the copy is logged and reported as
            // false.
            return copy(context.getAssets().open(assetName), toPath);
        } catch (IOException e) {
            Log.e(TAG, "copyFileFromAssets " + assetName + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Copies an asset into the system folder and returns its path there, or null when it fails.
     */
    public String copyFilesFromAssets(String assetName) {
        // getSystemPath ends with "/", so the asset a.bin lands at <root>/System/a.bin.
        String toPath = getSystemPath() + assetName;
        return copyFileFromAssets(assetName, toPath) ? toPath : null;
    }

    /**
     * Copies an asset folder, with its subfolders, to the same name under the system folder.
     */
    public void copyFolderFromAssets(String assetDir) {
        try {
            // AssetManager.list gives the entries of a folder and an empty array for a plain file,
            // which is how files and folders are told apart below.
            String[] names = context.getAssets().list(assetDir);
            for (String name : names) {
                String child = assetDir + "/" + name;
                String[] sub = context.getAssets().list(child);
                if (sub != null && sub.length > 0) {
                    // Recursion keeps the relative asset path, so x/y/z.dat ends up at
                    // System/x/y/z.dat; copy creates the missing parent folders.
                    copyFolderFromAssets(child);
                } else {
                    // A single file that fails is logged inside copyFileFromAssets and does not
                    // stop the rest of the folder.
                    copyFileFromAssets(child, getSystemPath() + child);
                }
            }
        } catch (IOException e) {
            // A listing failure stops only this folder; files copied before it stay.
            Log.e(TAG, "copyFolderFromAssets " + assetDir + ": " + e.getMessage());
        }
    }

    public static boolean copyFile(String fromPath, String toPath) {
        try {
            // A missing source throws FileNotFoundException here, before copy runs, and ends in
            // false.
            return copy(new FileInputStream(fromPath), toPath);
        } catch (IOException e) {
            Log.e(TAG, "copyFile " + fromPath + " -> " + toPath + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Deletes a file or a folder with its contents.
     */
    public static void deleteLocal(File file) {
        // Same recursive delete as FileUtil.deleteFile; failures are not reported.
        FileUtil.deleteFile(file);
    }

    /**
     * Empties a folder but keeps it.
     */
    public static void cleanLocalDirectory(File dir) {
        // listFiles is null when dir is not a folder or cannot be read, and then nothing is
        // deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.deleteFile(child);
            }
        }
    }
}
