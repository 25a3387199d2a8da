/*
 * Wraps a file in a content uri from the app's FileProvider and sends it with ACTION_SEND through
 * a chooser, with a MIME type for images, videos or any file.
 */
package com.hy.five.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a file to another app through the system share sheet.
 */
public class IntentUtils {

    public static void shareUri(Context context, Uri uri, String type, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content uri without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * getUriForFile throws IllegalArgumentException for a file outside the paths configured for
     * the provider.
     */
    private static Uri getUri(Context context, File file) {
        // The provider is declared in the manifest under <package>.fileprovider.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void shareImage(Context context, File file, String title) {
        shareUri(context, getUri(context, file), "image/*", title);
    }

    public static void shareVideo(Context context, File file, String title) {
        shareUri(context, getUri(context, file), "video/*", title);
    }

    public static void shareFile(Context context, File file, String title) {
        shareUri(context, getUri(context, file), "*/*", title);
    }
}
