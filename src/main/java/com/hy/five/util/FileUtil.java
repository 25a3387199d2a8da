/*
 * Static helpers for the app's file work: recursive delete and size, bounded stream reading,
 * writing and appending, and handling of pictures and uris. readStream is the one reading loop,
 * and the read methods wrap it; most helpers log failures and return null instead of throwing, and
 * readToBuffer is the exception. Copies of content uris and compressed pictures go into
 * DevMountUtil's cache folder, so DevMountUtil must be initialised before these run.
 */
package com.hy.five.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        // Children go first because File.delete fails on a folder that is not empty; a failed
        // delete is ignored, so parts can remain.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Media kept in the system album has no path, only a uri: then nothing is deleted here.
     */
    public static void deleteFileByPath(String path) {
        if (path != null) deleteFile(new File(path));
    }

    public static void reCreateFile(File file) {
        try {
            // Deleting and then creating leaves an empty file whether one existed or not; an
            // IOException is only logged.
            file.delete();
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "reCreateFile " + file, e);
        }
    }

    /**
     * Bytes of all files in a folder and its subfolders (or of one file).
     */
    public static long getTotalSizeOfFilesInDir(File file) {
        // A path that does not exist is neither a file nor listable, so it counts as 0.
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    private static byte[] readStream(InputStream in, long max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        // min keeps each read from going past max: with max 10000 the first read takes up to 8192
        // bytes and the next at most 1808. The cast is safe because the value never exceeds 8192,
        // and Long.MAX_VALUE means reading to the end of the stream.
        while (out.size() < max && (len = in.read(buffer, 0, (int) Math.min(buffer.length, max - out.size()))) > 0) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * Content of a file, or null when it cannot be read.
     */
    public static byte[] getBytesByFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readStream(in, Long.MAX_VALUE);
        } catch (IOException e) {
            Log.e(TAG, "getBytesByFile " + path, e);
            return null;
        }
    }

    public static String getStringByFile(String path) {
        byte[] bytes = getBytesByFile(path);
        // Decoded with the platform default charset; trim removes leading and trailing whitespace
        // such as a final newline.
        return bytes == null ? null : new String(bytes).trim();
    }

    public static String readToBuffer(String path) throws IOException {
        // Unlike getStringByFile, this throws its errors to the caller.
        return readToBuffer(path, Long.MAX_VALUE);
    }

    /**
     * Text of a file, at most maxBytes of it.
     */
    public static String readToBuffer(String path, long maxBytes) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            // A byte limit can cut a multi-byte character, which then decodes as a replacement
            // character.
            return new String(readStream(in, maxBytes));
        }
    }

    /**
     * Text of an asset file in the given charset, or null.
     */
    public static String readFile(Context context, String assetName, String charset) {
        try (InputStream in = context.getAssets().open(assetName)) {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also ends in null.
            return new String(readStream(in, Long.MAX_VALUE), charset);
        } catch (IOException e) {
            Log.e(TAG, "readFile " + assetName, e);
            return null;
        }
    }

    public static void saveFile(byte[] data, int offset, int length, String path, boolean append) {
        File file = new File(path);
        // A bare file name has no parent, hence the null check.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        // With append false an existing file is truncated.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(data, offset, length);
        } catch (IOException e) {
            Log.e(TAG, "saveFile " + path, e);
        }
    }

    public static void appendDataInfoToFile(String path, String data) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            // Each call adds exactly one line.
            writer.write(data + "\n");
        } catch (IOException e) {
            Log.e(TAG, "appendDataInfoToFile " + path, e);
        }
    }

    /**
     * True for a picture at least 3840 pixels wide (4K).
     */
    public static boolean is4KPic(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is read, not the pixels; a file that cannot be
        // decoded leaves outWidth and outHeight at -1, so the result is false.
        BitmapFactory.decodeFile(path, options);
        // The longer side counts, so a portrait picture of 2160x3840 is true as well.
        return Math.max(options.outWidth, options.outHeight) >= 3840;
    }

    /**
     * A file path for a picked uri: the file itself for file uris, the media store's path where it
     * has one, else a copy in the cache folder.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        // The DATA column can be missing, null or unreadable for the app, which is why the path is
        // tested and a copy is the fallback.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "getFilePathByUri " + uri + ": " + e.getMessage());
        }
        File copy = uriToFileApiQ(uri, context);
        return copy == null ? null : copy.getAbsolutePath();
    }

    /**
     * Copies a content uri into the cache folder under its display name and returns the copy, or
     * null when it cannot be read.
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        }
        // When the provider gives no display name, the last segment of the uri is used.
        if (name == null) name = uri.getLastPathSegment();
        // getName strips any folder part from the name, so the copy lands directly in the cache
        // folder; a later uri with the same name overwrites the earlier copy.
        File file = new File(DevMountUtil.getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // The whole content is held in memory before it is written.
            out.write(readStream(in, Long.MAX_VALUE));
            return file;
        } catch (IOException e) {
            Log.e(TAG, "uriToFileApiQ " + uri, e);
            return null;
        }
    }

    /**
     * Scales a picture down to fit width x height and saves it as JPEG in the cache folder.
     * Returns the new path, or null when the picture cannot be read or written.
     */
    public static String compress(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next power of two still leaves both sides at or above the
        // target. Example: 4000x3000 to 1000x750 goes to 2, then to 4 (1000x750), and stops before
        // 8. Example: 3000x3000 to 1000x1000 stops at 2, giving 1500x1500, so the result can be
        // nearly twice the target.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // null when the file cannot be decoded as a picture.
        if (bitmap == null) return null;
        // photo.png becomes compress_photo.jpg, and the next compress of the same name overwrites
        // it.
        File out = new File(DevMountUtil.getCacheDir(), "compress_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "compress " + path, e);
            return null;
        } finally {
            // Runs after compress and also on failure, so the pixel memory is freed either way.
            bitmap.recycle();
        }
    }
}
