/*
 * Creates, fills, moves, lists, deletes and re-indexes photo and video files in one folder under
 * the shared DCIM directory, picking one of two storage routes by SDK level. On Android 10 (Q) and
 * above, writes go through MediaStore inserts with a relative path and yield content Uris. Below
 * Q, the code builds java.io.File paths and asks the media scanner to pick the files up. A caller
 * either creates a MediaFileResult and fills it with writeData (then calls notifyGallery on old
 * versions), or hands a file staged elsewhere to the move entry point. Listing methods query
 * MediaStore for .jpg and .mp4 rows and wrap them in MediaItemInfo, and the sync methods compare
 * directory listings against those indexed names to add missing entries. The class keeps no
 * mutable state; only constants are shared.
 */
package com.hy.five.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.hy.five.model.MediaItemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every public operation branches on Build.VERSION_CODES.Q, so folder names, extensions and paths
 * must be kept in step across both branches when any of them changes.
 */
public class MediaFileUtil {
    private static final String TAG = "MediaFileUtil";

    // 默认文件夹名称
    public static final String DEFAULT_FOLDER_NAME = "Vcopter";

    // 专用缓存子目录（内部）
    private static final String CACHE_SUBDIR = "media_cache";

    // 时间格式
    private static final DateTimeFormatter FORMATTER =
            DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss_SSS");



    // 相对路径（相对于 /storage/emulated/0）
    // Android 10+ 推荐使用相对路径
    private static String relativePathUnderDcim(String folderName) {
        // Yields the folder path with no leading or trailing slash; for a folder named "Demo" the
        // result is "DCIM/Demo". The listing queries append "%" to this value, and the folder
        // check compares against it exactly.
        return Environment.DIRECTORY_DCIM + "/" + folderName;
    }

    /**
     * 创建文件结果
     */
    public static class MediaFileResult {
        /**
         * When built by the create methods, at most one of uri and file is non-null: uri on Q and
         * above, file below Q. On Q, uri is null when the MediaStore insert failed.
         */
        private Uri uri;           // Android 10+ 使用
        private File file;         // Android 9- 使用
        /**
         * Opened once in the constructor. It stays null if opening threw IOException, or if the
         * field matching the running SDK level is null.
         */
        private OutputStream outputStream;
        private String fileName;

        public MediaFileResult(Context context, Uri uri, File file, String fileName) {
            this.uri = uri;
            this.file = file;
            this.fileName = fileName;

            // The stream is opened only after the fields are assigned, because getOutputStream
            // reads uri and file. Any IOException is swallowed, so the object is still built and
            // callers must check the stream for null.
            try {
                this.outputStream = getOutputStream(context);
            } catch (IOException e) {
                this.outputStream = null;
            }
        }

        public Uri getUri() { return uri; }
        public File getFile() { return file; }
        public OutputStream getOutputStream() { return outputStream; }
        public String getFileName() { return fileName; }

        public boolean isSuccess() {
            // Reports that a target exists, not that a stream opened. On Q a row was inserted;
            // below Q only a File object was built, which does not mean the file exists on disk.
            return uri != null || file != null;
        }

        /**
         * 获取输出流
         */
        private OutputStream getOutputStream(Context context) throws IOException {
            // The branch follows the SDK level, not which field is set. A result holding only a
            // file yields null on Q, and one holding only a uri yields null below Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (uri != null) {
                    return context.getContentResolver().openOutputStream(uri);
                }
            } else {
                if (file != null) {
                    // FileOutputStream creates the file, or truncates an existing file at this
                    // path to zero length before writing.
                    return new FileOutputStream(file);
                }
            }
            return null;
        }

        /**
         * 获取输入流
         */
        private InputStream getInputStream(Context context) throws IOException {
            // Mirrors getOutputStream, but below Q it also requires the file to exist already. It
            // returns null instead of letting FileInputStream throw FileNotFoundException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (uri != null) {
                    return context.getContentResolver().openInputStream(uri);
                }
            } else {
                if (file != null && file.exists()) {
                    return new FileInputStream(file);
                }
            }
            return null;
        }

        /**
         * 获取绝对路径（无文件时返回 Uri 字符串）
         */
        public String getAbsolutePath() {
            // The File path wins when both fields are set. Otherwise the content Uri string is
            // returned, which is not a filesystem path and cannot be opened with File APIs.
            if (file != null) return file.getAbsolutePath();
            if (uri != null) return uri.toString();
            return null;
        }
    }

    /**
     * 获取当前时间字符串
     */
    public static String formatNow() {
        // Uses the device's default time zone. The stamp is 19 characters: 8 date digits,
        // underscore, 6 time digits, underscore, 3 millisecond digits. Calls within the same
        // millisecond give identical strings.
        return LocalDateTime.now().format(FORMATTER);
    }

    /**
     * 创建图片文件
     */
    public static MediaFileResult createImageFile(Context context) {
        // Saves under DEFAULT_FOLDER_NAME with a generated IMG_ name.
        return createImageFile(context, DEFAULT_FOLDER_NAME, null);
    }

    public static MediaFileResult createImageFile(Context context, String fileName) {
        // Unlike the two-argument video overload, this overload's second parameter is a file name,
        // not a folder name.
        return createImageFile(context, DEFAULT_FOLDER_NAME, fileName);
    }

    public static MediaFileResult createImageFile(Context context, String folderName, String fileName) {
        // A null or empty name becomes IMG_ plus the stamp plus .jpg, which is 4 + 19 + 4 = 27
        // characters. The extension of a supplied name decides the MIME type on Q.
        if (fileName == null || fileName.isEmpty()) {
            fileName = "IMG_" + formatNow() + ".jpg";
        }

        // On Q the MediaStore row is inserted right here, before any bytes are written. Below Q
        // only a path is built, and the file itself appears when the constructor opens its stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+：使用 MediaStore
            Uri imageUri = createImageUriForQAndAbove(context, folderName, fileName);
            // imageUri may be null after a failed insert. The result is still returned, and
            // isSuccess then reports false.
            return new MediaFileResult(context, imageUri, null, fileName);
        } else {
            // Android 9-：使用传统文件
            File imageFile = createImageFileForPAndBelow(context, folderName, fileName);
            return new MediaFileResult(context, null, imageFile, fileName);
        }
    }

    /**
     * 创建视频文件
     */
    public static MediaFileResult createVideoFile(Context context) {
        return createVideoFile(context, DEFAULT_FOLDER_NAME, null);
    }

    public static MediaFileResult createVideoFile(Context context, String folderName) {
        // This overload takes a folder name, so the file name is always generated.
        return createVideoFile(context, folderName, null);
    }

    public static MediaFileResult createVideoFile(Context context, String folderName, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            // Same scheme as images: VID_ plus the 19-character stamp plus .mp4, giving 27
            // characters.
            fileName = "VID_" + formatNow() + ".mp4";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+：使用 MediaStore
            Uri videoUri = createVideoUriForQAndAbove(context, folderName, fileName);
            return new MediaFileResult(context, videoUri, null, fileName);
        } else {
            // Android 9-：使用传统文件
            File videoFile = createVideoFileForPAndBelow(context, folderName, fileName);
            return new MediaFileResult(context, null, videoFile, fileName);
        }
    }

    /**
     * Android 10+ 创建图片 Uri
     */
    private static Uri createImageUriForQAndAbove(Context context, String folderName, String fileName) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // The MIME type is derived from the file name's extension, so a .jpg name maps through
        // MimeTypeMap to image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(fileName));
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePathUnderDcim(folderName));

        // Returns the new content Uri, or null if the provider rejects the insert. Bytes are
        // written later through the MediaFileResult stream.
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Android 10+ 创建视频 Uri
     */
    private static Uri createVideoUriForQAndAbove(Context context, String folderName, String fileName) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(fileName));
        values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePathUnderDcim(folderName));

        // Same as the image insert, but into the video collection, so the row is typed as video
        // while sharing the folder with images.
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Android 9- 创建图片文件
     */
    private static File createImageFileForPAndBelow(Context context, String folderName, String fileName) {
        // Images are placed in the public DCIM directory, in the folderName subfolder.
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File vcopterDir = new File(picturesDir, folderName);

        if (!vcopterDir.exists()) {
            // The result of mkdirs is not checked. If creation fails, the File is still returned,
            // and the failure only surfaces when the constructor's FileOutputStream cannot open
            // it.
            vcopterDir.mkdirs();
        }

        return new File(vcopterDir, fileName);
    }

    /**
     * Android 9- 创建视频文件
     */
    private static File createVideoFileForPAndBelow(Context context, String folderName, String fileName) {
        // Videos use the same DCIM/<folderName> directory as images.
        File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File vcopterDir = new File(moviesDir, folderName);

        if (!vcopterDir.exists()) {
            vcopterDir.mkdirs();
        }

        return new File(vcopterDir, fileName);
    }

    /**
     * 写入数据到文件（在业务层使用）
     */
    public static boolean writeData(Context context, MediaFileResult fileResult, byte[] data) {
        // Rejects a null result, or one with neither uri nor file, before opening anything.
        if (fileResult == null || !fileResult.isSuccess()) {
            return false;
        }

        // Opens its own stream through the private getOutputStream and closes it with
        // try-with-resources, separately from the stream the constructor opened. A null data array
        // throws NullPointerException, which is not caught here.
        try (OutputStream os = fileResult.getOutputStream(context)) {
            if (os != null) {
                os.write(data);
                // One write of the whole array; an empty array still returns true.
                return true;
            }
        } catch (IOException e) {
            // An IOException from opening, writing or closing is printed and reported as false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 从输入流复制数据
     */
    public static boolean writeData(Context context, MediaFileResult fileResult, InputStream inputStream) {
        // The input stream is read to its end but never closed here, so the caller keeps ownership
        // of it.
        if (fileResult == null || !fileResult.isSuccess() || inputStream == null) {
            return false;
        }

        try (OutputStream os = fileResult.getOutputStream(context )) {
            if (os != null) {
                // Copies in reads of up to 8192 bytes. A 20,000-byte input whose reads fill the
                // buffer goes through as 8192, 8192 and 3616 bytes.
                byte[] buffer = new byte[8192];
                int bytesRead;
                // The loop ends when read returns -1 at end of stream.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    os.write(buffer, 0, bytesRead);
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取 MIME 类型
     */
    private static String getMimeType(String fileName) {
        // Takes the text after the last dot, so "IMG_1.jpg" gives "jpg". A name with no dot makes
        // lastIndexOf return -1, so the whole name becomes the extension. MimeTypeMap then returns
        // null, and the fallback applies.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        String type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension);
        return type != null ? type : "application/octet-stream";
    }

    /**
     * 通知相册更新（Android 9- 需要）
     */
    public static void notifyGallery(Context context, MediaFileResult fileResult) {
        // On Q and above the MediaStore insert already indexes the item, so nothing is broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return; // Android 10+ 不需要
        }

        // Only File-backed results whose file now exists on disk are scanned. A result whose
        // stream never created the file is skipped.
        if (fileResult != null && fileResult.getFile() != null
                && fileResult.getFile().exists()) {

            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(fileResult.getFile()));
            context.sendBroadcast(mediaScanIntent);
        }
    }

    public static boolean ensureFolderExists(Context context) {
        return ensureFolderExists(context, DEFAULT_FOLDER_NAME);
    }

    /**
     * 确保文件夹存在（自动创建）
     *
     * @param context 上下文
     * @param folderName 文件夹名称
     * @return true 成功，false 失败
     */
    public static boolean ensureFolderExists(Context context, String folderName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ensureFolderForQAndAbove(context, folderName);
        } else {
            return ensureFolderForPAndBelow(context, folderName);
        }
    }

    /**
     * Android 10+ 创建文件夹
     */
    private static boolean ensureFolderForQAndAbove(Context context, String folderName) {
        // The folder is produced as a side effect of inserting a placeholder image row under the
        // relative path, writing zero bytes to it and then deleting the row.
        try {
            ContentResolver resolver = context.getContentResolver();

            // 1. 检查文件夹是否已存在
            if (isFolderExistsByQuery(context, folderName)) {
                // Any image row whose RELATIVE_PATH equals the folder path counts as proof that
                // the folder exists. A folder holding only videos or other files is not detected
                // here and goes on to the placeholder step.
                return true;
            }

            // 2. 通过创建临时文件来创建文件夹
            String tempFileName = ".temp_" + System.currentTimeMillis() + ".tmp";

            // The placeholder name is ".temp_" plus the current time in milliseconds plus ".tmp",
            // so repeated calls get different names.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, tempFileName);
            // The MIME type is fixed to image/jpeg rather than derived from the .tmp name through
            // getMimeType.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    relativePathUnderDcim(folderName));

            Uri tempUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // A null Uri means the insert failed. That is reported as false, with no row to clean
            // up.
            if (tempUri != null) {
                // 3. 写入空数据以确保文件创建
                try (OutputStream os = resolver.openOutputStream(tempUri)) {
                    if (os != null) {
                        // 写入空字节，确保文件和文件夹存在
                        os.write(new byte[0]);
                    }
                }

                // 4. 删除临时文件
                resolver.delete(tempUri, null, null);

                // True is returned once the placeholder was written and its delete was called. The
                // number of deleted rows is not checked.
                return true;
            }

            return false;

        } catch (Exception e) {
            // Any exception, including one from the provider, is printed and reported as false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通过查询判断文件夹是否存在（Android 10+）
     */
    private static boolean isFolderExistsByQuery(Context context, String folderName) {
        // Guard so the RELATIVE_PATH column is never queried below Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }

        String relativePath = relativePathUnderDcim(folderName);

        String[] projection = {MediaStore.Images.Media._ID};
        // Exact equality, unlike the LIKE patterns in the listing queries, so items in subfolders
        // do not count toward the folder existing.
        String selection = MediaStore.Images.Media.RELATIVE_PATH + " = ?";
        String[] selectionArgs = {relativePath};

        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null)) {

            // Only the row count matters. A null cursor or zero rows means not found.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Android 10以下 创建文件夹
     */
    private static boolean ensureFolderForPAndBelow(Context context,
                                                    String folderName) {
        try {
            // 使用传统文件API
            File picturesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            File vcopterDir = new File(picturesDir, folderName);  // 使用传入的 folderName

            // A path that exists as a regular file fails isDirectory and falls through to mkdirs,
            // which then returns false.
            if (vcopterDir.exists() && vcopterDir.isDirectory()) {
                return true;
            }

            // 创建文件夹
            boolean success = vcopterDir.mkdirs();

            return success;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 移动文件到Vcopter文件夹
     *
     * @param context 上下文
     * @param tempFile 临时文件（应用私有目录）
     * @param targetFileName 目标文件名
     * @return 文件Uri，失败返回null
     */
    public static Uri moveToVcopterFolder(Context context, File tempFile, String targetFileName) {
        // Both checks run before any branch. A null tempFile throws NullPointerException here
        // instead of returning null.
        if (!tempFile.exists() || !tempFile.canRead()) {
            Log.e(TAG, "Temp file not exists or unreadable");
            return null;
        }

        // The destination is always DEFAULT_FOLDER_NAME; no folder parameter is accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+：使用MediaStore，复制到公共目录
            // 注意：这里使用相对路径，系统会自动处理
            if(targetFileName.endsWith(".mp4")) {
                // Only a name ending exactly in lowercase ".mp4" goes to the video collection.
                // Every other name, including one ending in ".MP4", is inserted as an image.
                return moveVideoWithMediaStore(context, tempFile, targetFileName);
            }else{
                return moveImageWithMediaStore(context, tempFile, targetFileName);
            }

        } else {
            // Android 9-：使用传统文件移动
            return moveWithFileApi(context, tempFile, targetFileName);
        }
    }

    /**
     * Android 10+ 使用MediaStore保存
     */
    private static Uri moveImageWithMediaStore(Context context, File tempFile, String fileName) {
        // Copies rather than renames: the temp file is streamed into a new MediaStore row and then
        // deleted. On any failure after the insert, the row is deleted again.
        ContentResolver resolver = context.getContentResolver();

        // 1. 准备MediaStore的ContentValues
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(fileName));
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
                relativePathUnderDcim(DEFAULT_FOLDER_NAME));
        // DATE_ADDED is stored in whole seconds, hence the division by 1000; for example, 5,500 ms
        // becomes 5.
        values.put(MediaStore.Images.Media.DATE_ADDED,
                System.currentTimeMillis() / 1000);

        // 2. 插入到MediaStore
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            Log.e(TAG, "Failed to create MediaStore entry for image");
            return null;
        }

        // 3. 复制文件内容
        try {
            // Both streams are closed by try-with-resources, including on the early return when
            // the output stream is null.
            try (InputStream in = new FileInputStream(tempFile);
                 OutputStream out = resolver.openOutputStream(uri)) {

                // Without an output stream the row cannot be filled, so it is removed and null is
                // returned.
                if (out == null) {
                    Log.e(TAG, "Failed to open output stream");
                    resolver.delete(uri, null, null);
                    return null;
                }

                // Uses a 64 KB buffer, so a 1,048,576-byte file takes 16 reads when each read
                // fills the buffer.
                byte[] buffer = new byte[65536];
                int bytesRead;
                long totalRead = 0;
                long startTime = System.currentTimeMillis();

                while ((bytesRead = in.read(buffer)) > 0) {
                    out.write(buffer, 0, bytesRead);
                    totalRead += bytesRead;
                }

                // The speed in the log is megabytes divided by seconds. When cost is 0 ms, the
                // double division gives Infinity, or NaN for an empty file; String.format prints
                // these without throwing.
                long cost = System.currentTimeMillis() - startTime;
                Log.d(TAG, String.format("Copied image %.2f MB in %d ms (%.2f MB/s)",
                        totalRead / 1024.0 / 1024.0, cost,
                        (totalRead / 1024.0 / 1024.0) / (cost / 1000.0)));

                // 4. 删除临时文件
                tempFile.delete();
            }

            // tempFile is deleted after the copy, while the streams are still open. The delete
            // result is ignored, so a leftover temp file does not change the returned Uri.
            return uri;

        } catch (Exception e) {
            // Any exception after the insert, including from opening the file, removes the
            // inserted row and returns null.
            Log.e(TAG, "Failed to copy image to MediaStore", e);
            resolver.delete(uri, null, null);
            return null;
        }
    }

    /**
     * Same flow as the image move, but against the video collection, with a duration update
     * between the copy and the temp-file deletion.
     */
    private static Uri moveVideoWithMediaStore(Context context, File tempFile, String fileName) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(fileName));
        values.put(MediaStore.Video.Media.RELATIVE_PATH,
                relativePathUnderDcim(DEFAULT_FOLDER_NAME));
        values.put(MediaStore.Video.Media.DATE_ADDED,
                System.currentTimeMillis() / 1000);

        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            Log.e(TAG, "Failed to create MediaStore entry for video");
            return null;
        }

        try {
            try (InputStream in = new FileInputStream(tempFile);
                 OutputStream out = resolver.openOutputStream(uri)) {

                if (out == null) {
                    Log.e(TAG, "Failed to open output stream");
                    resolver.delete(uri, null, null);
                    return null;
                }

                byte[] buffer = new byte[65536];
                int bytesRead;
                long totalRead = 0;
                long startTime = System.currentTimeMillis();

                while ((bytesRead = in.read(buffer)) > 0) {
                    out.write(buffer, 0, bytesRead);
                    totalRead += bytesRead;
                }

                // The log, the duration update and the deletion follow in that order. The duration
                // is read from tempFile, so the update must run before the file is deleted.
                long cost = System.currentTimeMillis() - startTime;
                Log.d(TAG, String.format("Copied video %.2f MB in %d ms (%.2f MB/s)",
                        totalRead / 1024.0 / 1024.0, cost,
                        (totalRead / 1024.0 / 1024.0) / (cost / 1000.0)));

                // 视频特殊处理：更新时长信息（需在删除临时文件前读取）
                updateVideoDuration(context, uri, tempFile);

                // 删除临时文件
                tempFile.delete();
            }

            return uri;

        } catch (Exception e) {
            // updateVideoDuration catches its own exceptions, so a metadata failure never reaches
            // here and never removes the row.
            Log.e(TAG, "Failed to copy video to MediaStore", e);
            resolver.delete(uri, null, null);
            return null;
        }
    }

    /**
     * 更新视频时长信息（可选）
     */
    private static void updateVideoDuration(Context context, Uri uri, File videoFile) {
        // Reads the duration from the local file with MediaMetadataRetriever and writes it to the
        // row's DURATION column. When the metadata is missing, the row is left unchanged.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFile.getAbsolutePath());

            String durationStr = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);

            if (durationStr != null) {
                // The duration comes back as a decimal string of milliseconds, so "12500" means
                // 12.5 seconds. A non-numeric value throws NumberFormatException, which is caught
                // below.
                long duration = Long.parseLong(durationStr);

                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DURATION, duration);

                context.getContentResolver().update(uri, values, null, null);

                Log.d(TAG, "Updated video duration: " + duration + " ms");
            }

            retriever.release();

        } catch (Exception e) {
            // Failures are logged as warnings and swallowed, so the caller always continues.
            Log.w(TAG, "Failed to update video duration", e);
        }
    }

    /**
     * Android 9- 使用传统文件API移动
     */
    private static Uri moveWithFileApi(Context context, File tempFile, String fileName) {
        try {
            // 获取目标目录
            File picturesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            // The target is always DCIM/<DEFAULT_FOLDER_NAME>, whatever folder other calls used.
            File targetDir = new File(picturesDir, DEFAULT_FOLDER_NAME);

            // 确保目录存在
            if (!targetDir.exists()) {
                // mkdirs is only consulted when the directory is missing, so false here means
                // creation really failed.
                if (!targetDir.mkdirs()) {
                    Log.e(TAG, "Failed to create directory");
                    return null;
                }
            }

            // If a file with this name already exists, the copy path overwrites it through
            // FileOutputStream.
            File targetFile = new File(targetDir, fileName);

            // 尝试直接重命名（快速）
            if (tempFile.renameTo(targetFile) || copyThenDelete(tempFile, targetFile)) {
                // renameTo is tried first, and copyThenDelete runs only if it returns false, for
                // example when source and target are on different mounts. The short-circuit ||
                // keeps a successful rename from also copying.
                Log.d(TAG, "File moved to: " + targetFile.getAbsolutePath());

                // 触发媒体扫描，让系统感知新文件
                MediaScannerConnection.scanFile(
                        context,
                        new String[]{targetFile.getAbsolutePath()},
                        null,
                        null
                );

                return Uri.fromFile(targetFile);
            } else {
                // 重命名失败
                Log.e(TAG, "Failed to move file");
                return null;
            }

        } catch (Exception e) {
            Log.e(TAG, "Error moving file", e);
            return null;
        }
    }

    private static boolean copyThenDelete(File src, File dst) {
        // The source is deleted only after both streams close without IOException. On failure, the
        // partly written target is deleted and the source is kept.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[65536];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to copy file", e);
            dst.delete();
            return false;
        }
        // The result of src.delete is ignored, so true can be returned while the source still
        // exists.
        src.delete();
        return true;
    }

    /**
     * 获取文件夹内所有媒体文件
     */
    public static List<MediaItemInfo> getAllMediaFromVcopter(Context context) {
        // Runs the image and video queries separately, each already sorted newest-first, then
        // re-sorts the merged list by DATE_MODIFIED descending so the two kinds interleave. Ties
        // keep their merged order, because Collections.sort is stable.
        List<MediaItemInfo> allMedia = new ArrayList<>();

        // 获取图片
        allMedia.addAll(getImagesFromVcopter(context));

        // 获取视频
        allMedia.addAll(getVideosFromVcopter(context));

        // 按修改时间排序（最新的在前）
        Collections.sort(allMedia, (a, b) ->
                Long.compare(b.getDateModified(), a.getDateModified()));

        return allMedia;
    }

    /**
     * 获取文件夹内所有图片
     */
    public static List<MediaItemInfo> getImagesFromVcopter(Context context) {
        // Returns an empty list, never null, when the query fails or matches nothing.
        List<MediaItemInfo> images = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();

        // 投影字段
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
        };

        // 查询条件 - 根据Android版本适配
        String selection;
        String[] selectionArgs;

        // On Q the folder is matched with RELATIVE_PATH LIKE "DCIM/<folder>%", which also covers
        // subfolders and sibling folders whose names start with the same text. Only names ending
        // in .jpg are kept; SQLite's LIKE ignores ASCII case, so ".JPG" also matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用相对路径
            String relativePath = relativePathUnderDcim(DEFAULT_FOLDER_NAME) +"%";
            selection = MediaStore.Images.Media.RELATIVE_PATH + " LIKE ? AND " +
                    MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
            selectionArgs = new String[]{relativePath, "%.jpg"};
        } else {
            // Android 9- 使用绝对路径

            String dcimDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath();
            // Below Q the absolute DATA path is matched instead, as "<DCIM path>/<folder>/%", and
            // a second LIKE on the same column requires the .jpg ending.
            String folderPath = dcimDir + "/" + DEFAULT_FOLDER_NAME + "/%";
            selection = MediaStore.Images.Media.DATA + " LIKE ? AND " +
                    MediaStore.Images.Media.DATA + " LIKE ?";
            selectionArgs = new String[]{folderPath, "%.jpg"};
        }

        // 排序
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        // Rows arrive newest-first by DATE_MODIFIED. getColumnIndexOrThrow runs before the loop,
        // so a missing column ends in the catch with an empty list.
        try (Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder)) {

            // moveToFirst returns false when there are no rows. Otherwise the do-while reads each
            // row exactly once.
            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
                int widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                int heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);

                Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                do {
                    long id = cursor.getLong(idColumn);

                    MediaItemInfo media = new MediaItemInfo();
                    media.setId(id);
                    media.setName(cursor.getString(nameColumn));
                    media.setSize(cursor.getLong(sizeColumn));
                    media.setDateAdded(cursor.getLong(dateAddedColumn));
                    media.setDateModified(cursor.getLong(dateModifiedColumn));
                    media.setMimeType(cursor.getString(mimeTypeColumn));
                    media.setWidth(cursor.getInt(widthColumn));
                    media.setHeight(cursor.getInt(heightColumn));
                    // Media type 0 marks images here, and 1 marks videos in the video listing, so
                    // merged lists can be told apart by this value.
                    media.setMediaType(0); // 图片

                    // 构建Uri
                    Uri uri = Uri.withAppendedPath(collection, String.valueOf(id));
                    media.setUri(uri);

                    images.add(media);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Rows read before an exception stay in the returned list.
            e.printStackTrace();
        }

        return images;
    }

    /**
     * 获取文件夹内所有视频
     */
    public static List<MediaItemInfo> getVideosFromVcopter(Context context) {
        // Same query shape as the image listing, over the video collection, with DURATION in
        // milliseconds added and only .mp4 names kept.
        List<MediaItemInfo> videos = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();

        // 投影字段
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DURATION
        };

        // 查询条件
        String selection;
        String[] selectionArgs;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 
            String relativePath = relativePathUnderDcim(DEFAULT_FOLDER_NAME) + "%";
            selection = MediaStore.Video.Media.RELATIVE_PATH + " LIKE ? AND " +
                    MediaStore.Video.Media.DISPLAY_NAME + " LIKE ?";
            selectionArgs = new String[]{relativePath, "%.mp4"};
        } else {
            String dcimDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath();
            String folderPath = dcimDir + "/"+DEFAULT_FOLDER_NAME+"/%";
            // Below Q the folder is matched on the DATA path and the extension on DISPLAY_NAME.
            selection = MediaStore.Video.Media.DATA + " LIKE ? AND " +
                    MediaStore.Video.Media.DISPLAY_NAME + " LIKE ?";
            selectionArgs = new String[]{folderPath, "%.mp4"};
        }

        // 排序
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";

        try (Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder)) {

            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
                int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
                int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
                int widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
                int heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
                int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

                Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                do {
                    long id = cursor.getLong(idColumn);

                    MediaItemInfo media = new MediaItemInfo();
                    media.setId(id);
                    media.setName(cursor.getString(nameColumn));
                    media.setSize(cursor.getLong(sizeColumn));
                    media.setDateAdded(cursor.getLong(dateAddedColumn));
                    media.setDateModified(cursor.getLong(dateModifiedColumn));
                    media.setMimeType(cursor.getString(mimeTypeColumn));
                    media.setWidth(cursor.getInt(widthColumn));
                    media.setHeight(cursor.getInt(heightColumn));
                    media.setDuration(cursor.getLong(durationColumn));
                    media.setMediaType(1); // 视频

                    // 构建Uri
                    Uri uri = Uri.withAppendedPath(collection, String.valueOf(id));
                    media.setUri(uri);

                    videos.add(media);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videos;
    }

    /**
     * 获取最近的媒体文件（指定数量）
     */
    public static List<MediaItemInfo> getRecentMediaFromVcopter(Context context, int limit) {
        // A limit of 0 gives an empty view, and a negative limit makes subList throw
        // IndexOutOfBoundsException. When the list is trimmed, the result is a subList view backed
        // by the full list.
        List<MediaItemInfo> allMedia = getAllMediaFromVcopter(context);

        // 取前limit个
        if (allMedia.size() > limit) {
            return allMedia.subList(0, limit);
        }

        return allMedia;
    }

    /**
     * 根据文件名搜索媒体文件
     */
    public static List<MediaItemInfo> searchMediaInVcopter(Context context, String keyword) {
        // Matching is a case-insensitive substring test on the display name, using the default
        // locale's lowercasing. An empty keyword matches every item, and a null keyword throws
        // NullPointerException.
        List<MediaItemInfo> allMedia = getAllMediaFromVcopter(context);
        List<MediaItemInfo> result = new ArrayList<>();

        for (MediaItemInfo media : allMedia) {
            if (media.getName().toLowerCase().contains(keyword.toLowerCase())) {
                result.add(media);
            }
        }

        return result;
    }

    /**
     * 获取媒体文件数量（快速统计）
     */
    public static int getMediaCountFromVcopter(Context context) {
        // Counts by running both full listing queries and taking their sizes, so it costs as much
        // as listing everything.
        int count = 0;
        count += getImagesFromVcopter(context).size();
        count += getVideosFromVcopter(context).size();
        return count;
    }

    /**
     * 删除指定媒体文件
     */
    public static boolean deleteMediaFromVcopter(Context context, Uri mediaUri) {
        // Accepts any content Uri, not only items in the default folder. It returns true only when
        // at least one row was removed.
        if (mediaUri == null) return false;

        try {
            int deleted = context.getContentResolver().delete(mediaUri, null, null);
            return deleted > 0;
        } catch (Exception e) {
            // A provider refusal, such as a SecurityException, is printed and reported as false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 批量删除媒体文件
     */
    public static int deleteMediaBatch(Context context, List<Uri> mediaUris) {
        // Deletes one Uri at a time and counts successes. A null entry counts as a failure, and a
        // null list throws NullPointerException.
        int deletedCount = 0;
        for (Uri uri : mediaUris) {
            if (deleteMediaFromVcopter(context, uri)) {
                deletedCount++;
            }
        }
        return deletedCount;
    }


    /**
     * 同步未索引的文件到媒体库
     * Android 10+ 可访问文件但MediaStore可能未索引
     */
    public static int syncUnindexedFiles(Context context) {
        // The count is assigned only when the chosen branch returns, so an exception from either
        // branch returns 0.
        int addedCount = 0;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                addedCount = syncUnindexedFilesForQ(context);
            } else {
                addedCount = syncUnindexedFilesForOld(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "Sync failed", e);
        }

        return addedCount;
    }

    /**
     * Android 10+ 同步未索引文件
     */
    private static int syncUnindexedFilesForQ(Context context) {
        ContentResolver resolver = context.getContentResolver();

        // Builds the absolute path as the external storage root plus "DCIM/<folder>" and reads it
        // with direct File access.
        File rootPath = Environment.getExternalStorageDirectory();
        // 1. 查找磁盘上实际存在的文件
        File vcopterDir = new File(rootPath, relativePathUnderDcim(DEFAULT_FOLDER_NAME));

        // A missing folder is created. The mkdirs result is not checked; if creation fails,
        // listFiles returns null below and the method returns 0.
        if (!vcopterDir.exists()) {
            vcopterDir.mkdirs();
            Log.d(TAG, "Created directory: " + vcopterDir.getAbsolutePath());
        }

        // 2. 触发媒体扫描（关键！）
        triggerMediaScan(context, vcopterDir);

        // The media scan just above runs asynchronously, so its results may not show in the
        // indexed-name query below. Only the folder's own entries are listed, not subfolders.
        File[] files = vcopterDir.listFiles();
        if (files == null || files.length == 0) {
            // 3. 目录无法列出或为空
            Log.w(TAG, "Cannot list files directly, triggering full scan...");
        }
        // An empty array only logs a warning and loops over nothing, returning 0. A null array,
        // meaning the directory could not be listed, returns 0 immediately.
        if (files == null) {
            return 0;
        }

        int addedCount = 0;
        // 4. 获取 MediaStore 中已索引的文件名集合
        Set<String> fileNames = getIndexedFileNames(context);

        Log.d(TAG, "addedCount Found files: " + files.length+" "+fileNames.size());

        for (File file : files) {
            if (file.isDirectory()) continue;

            String name = file.getName();
            // Only lowercase .jpg and .mp4 endings are considered, so "a.JPG" is skipped.
            if (!name.endsWith(".jpg") && !name.endsWith(".mp4")) {
                continue;
            }

            // 检查是否已索引
            if (!fileNames.contains(name)) {
                // Membership is by bare file name across both images and videos, so a same-named
                // item already indexed under the folder pattern counts as present.
                Log.d(TAG, "Found unindexed: " + name);

                if (addFileToMediaStore(context, file)) {
                    addedCount++;
                }
            }
        }

        return addedCount;
    }

    /**
     * Android 10以下 同步未索引文件
     */
    private static int syncUnindexedFilesForOld(Context context) {
        // Walks the folder recursively and accepts .jpg, .jpeg, .png and .mp4 in any letter case,
        // a wider set than the Q branch.
        File pictures = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        File vcopterDir = new File(pictures, DEFAULT_FOLDER_NAME);

        // Unlike the Q branch, a missing or unreadable folder is not created; the method returns
        // 0.
        if (!vcopterDir.exists() || !vcopterDir.canRead()) {
            Log.e(TAG, "Directory not accessible: " + vcopterDir);
            return 0;
        }

        List<File> allFiles = new ArrayList<>();
        getAllMediaFiles(vcopterDir, allFiles);

        Set<String> indexedNames = getIndexedFileNamesOld(context);

        int addedCount = 0;
        for (File file : allFiles) {
            // Names are compared without paths, so a file in a subfolder that shares a name with
            // an indexed item is treated as indexed.
            if (!indexedNames.contains(file.getName())) {
                // Below Q, addFileToMediaStore only requests a scan and returns true, so this
                // count reflects scan requests, not confirmed inserts.
                if (addFileToMediaStore(context, file)) {
                    addedCount++;
                }
            }
        }

        return addedCount;
    }

    /**
     * 获取MediaStore中已索引的文件名（Android 10+）
     */
    private static Set<String> getIndexedFileNames(Context context) {
        // Collects the display names of image and video rows whose RELATIVE_PATH contains
        // "/<folder>/". Each query fails on its own, and the set keeps whatever the other query
        // found.
        Set<String> names = new HashSet<>();

        ContentResolver resolver = context.getContentResolver();

        // 查询图片
        String[] selectionArgs = {"%/" + DEFAULT_FOLDER_NAME + "/%"};
        // The pattern "%/<folder>/%" requires a slash before the folder name, so "DCIM/<folder>/"
        // matches. The same one-column projection is reused for the video query.
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};

        try (Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.Media.RELATIVE_PATH + " LIKE ?",
                selectionArgs,
                null)) {

            if (cursor != null) {
                int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(nameCol);
                    // Rows with a null display name are left out of the set.
                    if (name != null) {
                        names.add(name);
                    }
                }
            }
        } catch (Exception e) {
            // 忽略
        }

        // 查询视频
        try (Cursor cursor = resolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Media.RELATIVE_PATH + " LIKE ?",
                selectionArgs,
                null)) {

            if (cursor != null) {
                int nameCol = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(nameCol);
                    if (name != null) {
                        names.add(name);
                    }
                }
            }
        } catch (Exception e) {
            // 忽略
        }

        return names;
    }

    /**
     * 获取MediaStore中已索引的文件名（Android 9-）
     */
    private static Set<String> getIndexedFileNamesOld(Context context) {
        Set<String> names = new HashSet<>();

        ContentResolver resolver = context.getContentResolver();
        // Matches by absolute DATA path prefix, "<DCIM path>/<folder>/%", which includes
        // subfolders. Unlike the Q version, null names are added to the set as they are.
        String folderPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + "/" + DEFAULT_FOLDER_NAME + "/";

        String[] selectionArgs = {folderPath + "%"};
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};

        try (Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.Media.DATA + " LIKE ?",
                selectionArgs,
                null)) {

            if (cursor != null) {
                int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(nameCol));
                }
            }
        } catch (Exception e) {
            // 忽略
        }

        // 视频
        try (Cursor cursor = resolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Media.DATA + " LIKE ?",
                selectionArgs,
                null)) {

            if (cursor != null) {
                int nameCol = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(nameCol));
                }
            }
        } catch (Exception e) {
            // 忽略
        }

        return names;
    }

    /**
     * 触发媒体扫描（让系统索引新文件）
     */
    private static void triggerMediaScan(Context context, File dir) {
        // Does nothing for a null or missing directory. The scan request is asynchronous, and its
        // callback only logs each scanned path.
        if (dir == null || !dir.exists()) return;

        // 方式1：直接扫描目录
        MediaScannerConnection.scanFile(
                context,
                new String[]{dir.getAbsolutePath()},
                null,
                (path, uri) -> Log.d(TAG, "Scanned: " + path)
        );

        // 方式2：发送广播
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(dir));
            context.sendBroadcast(intent);
        }
    }

    /**
     * 添加文件到媒体库
     */
    private static boolean addFileToMediaStore(Context context, File file) {
        try {
            String fileName = file.getName();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+：使用MediaStore
                ContentResolver resolver = context.getContentResolver();
                // On Q a new row is inserted for the existing file by name, MIME type and relative
                // path. DATA is also set to the file's absolute path.
                ContentValues values = new ContentValues();

                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(fileName));
                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        relativePathUnderDcim(DEFAULT_FOLDER_NAME));

                // 关键：让系统知道这是一个已存在的文件
                try {
                    values.put(MediaStore.MediaColumns.DATA,
                            file.getAbsolutePath());
                } catch (Exception e) {
                    // 可能不需要
                }

                // The .mp4 check here ignores case, unlike the check in the move entry point.
                // Every other name goes to the Images collection.
                boolean isVideo = fileName.toLowerCase().endsWith(".mp4");
                Uri uri = isVideo ?
                        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) :
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // Success means the provider returned a Uri for the new row.
                return uri != null;
            } else {
                // Android 9-：使用MediaScanner
                MediaScannerConnection.scanFile(
                        context,
                        new String[]{file.getAbsolutePath()},
                        null,
                        null
                );
                // Below Q, success is reported as soon as the asynchronous scan is requested.
                return true;
            }
        } catch (Exception e) {
            // Any exception, from the insert or the scan request, is logged with the file name and
            // reported as false.
            Log.e(TAG, "Add failed: " + file.getName(), e);
            return false;
        }
    }

    /**
     * 递归扫描目录
     */
    private static void getAllMediaFiles(File dir, List<File> result) {
        // A depth-first walk that appends matching files to result. A directory that cannot be
        // listed is skipped silently. Names are lowercased before the extension test, so "A.PNG"
        // is included.
        File[] children = dir.listFiles();
        if (children == null) return;

        for (File child : children) {
            if (child.isDirectory()) {
                getAllMediaFiles(child, result);
            } else {
                String name = child.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") ||
                        name.endsWith(".png") || name.endsWith(".mp4")) {
                    result.add(child);
                }
            }
        }
    }
}
