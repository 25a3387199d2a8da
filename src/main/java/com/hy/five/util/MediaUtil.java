/*
 * Makes a local photo or video show up in the device gallery. The two Nofity entry points check
 * their arguments and call scanFile. On Android Q and later, scanFile inserts a MediaStore row
 * under DCIM and copies the file's bytes through its content URI. On older releases it either
 * copies a video into a DCIM/Vcopter folder and registers that copy, or hands an image to
 * insertImage, and then asks the media scanner to index the original path. getMimeType supplies
 * the type from the file name, and getVideoContentValues builds the row used for the older video
 * copy.
 */
package com.hy.five.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.channels.FileChannel;

public class MediaUtil {
    private static final String TAG = "MediaUtil";

    /**
     * 通知系统扫描展开目录更新相册信息
     * @param context 必须传递系统 Context
     */
    public static void NofitySystemToPhoto(Context context, final String path) {
        // A null context or path returns without doing anything. Only a file that exists is passed
        // on.
        if( context == null || path == null ) return;
        File photoFile = new File(path);
        if( photoFile.exists() ) {
            scanFile(context, photoFile, false);
        }
    }

    /**
     * 扫描更新相册
     *
     * @param context Context
     * @param file 相册文件
     * @param isVideo  true,是视频;  false,是图片
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public static void scanFile(Context context, File file, boolean isVideo) {
        // The type is taken from the file extension and is null when the extension is unknown.
        String mimeType = getMimeType(file);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            String fileName = file.getName();//文件名
            ContentValues values = new ContentValues();
            // These column names are shared MediaColumns values, so the same ContentValues also
            // work for the video table.
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
            // RELATIVE_PATH places the new entry in the shared DCIM folder.
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = isVideo ? resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) :
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null URI means the provider refused the row, and nothing is copied.
            if (uri == null) {
                return ;
            }
            OutputStream outputStream = null;
            try {
                // The inserted row starts without content, so the file's bytes have to be written
                // through the returned URI for the gallery entry to have data.
                outputStream = resolver.openOutputStream(uri);
                FileInputStream fis = new FileInputStream(file);
                FileUtils.copy(fis, outputStream);
                fis.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            FileInputStream in = null;
            FileChannel inChannel = null;
            FileChannel outChannel = null;
        /* 将视频复制到DCIM下的"Vcopter"文件夹，以便在图库中展示 */
            if (isVideo) {
                String videoPath = "";
                // The scan broadcast for the source file is sent before the copy is attempted and
                // whatever its outcome.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                if (file != null && file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
                try {
                    // The destination is DCIM/Vcopter/<name>. RandomAccessFile creates the file
                    // but not the folder, so if Vcopter is missing the open fails and the catch
                    // block runs.
                    videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile().getPath() +
                            "/Vcopter/" + file.getName();
                    outChannel = new RandomAccessFile(videoPath, "rwd" /*可读可写模式*/ ).getChannel();
                    in = new FileInputStream(file.getAbsolutePath());
                    inChannel = in.getChannel();
                    inChannel.transferTo(0, inChannel.size(), outChannel); // 将输入通道的数据传输到给定的可写字节通道。
                    inChannel.close();
                    outChannel.close();

                    ContentResolver localContentResolver = context.getContentResolver();
                    // The copy, not the source, is registered, stamped with the current time.
                    ContentValues localContentValues = getVideoContentValues(context, new File(videoPath), System.currentTimeMillis());
                    Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure, whichever channels were already opened are closed, each in its
                    // own try block so that one failing close does not skip the other.
                    try {
                        if (outChannel != null) {
                            outChannel.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        if (inChannel != null) {
                            inChannel.close();
                        }
                    }catch (Exception ey) {
                        ey.printStackTrace();
                    }
                }
            }  else {
                try {
                    // insertImage stores its own copy of the image in MediaStore and throws
                    // FileNotFoundException if the path does not exist.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            String filePath = file.getAbsolutePath();
            // On older releases this runs for both images and videos and scans the original path.
            // The empty callback ignores the result.
            MediaScannerConnection.scanFile(
                    context,
                    new String[]{filePath},
                    new String[]{mimeType},
                    (path, uri) -> {

                    });
        }

    }

    public static String getMimeType(File file){
        FileNameMap fileNameMap= URLConnection.getFileNameMap();
        // FileNameMap matches only on the name's extension and never reads the file's contents.
        String type=fileNameMap.getContentTypeFor(file.getName());
        return type;
    }

    /*
     * 通知系统扫描视频文件更新相册信息
     */
    public static void NofitySystemToVideo(Context context, final String path) {
        if( context == null || path == null ) return;
        File videoFile = new File(path);
        // Unlike the photo entry point there is no exists check here, and scanFile takes the video
        // branch.
        scanFile(context, videoFile, true);
    }

    /*
    * 获取视频的媒体属性
    *
    * @return ContentValues
    */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {

        ContentValues localContentValues = new ContentValues();
        // The title and display name are both the file name, and the MIME type is fixed as
        // video/3gp whatever the extension is.
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong);
        // DATE_TAKEN keeps milliseconds, but these two columns are in seconds, so 5000 ms is
        // stored as 5.
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, paramLong / 1000);
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, paramLong / 1000);
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
        return localContentValues;
    }

}
