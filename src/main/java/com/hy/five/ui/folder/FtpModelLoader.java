/*
 * Serves as both the Glide ModelLoader and its factory for FtpType models. buildLoadData returns a
 * fetcher whose loadData downloads the file over FTP, opens the local copy and hands the stream to
 * Glide; cleanup later closes that stream. Glide drives the order: loadData, then cleanup once the
 * data has been used or the load has failed.
 */
package com.hy.five.ui.folder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.hy.five.ota.FtpManager;
import com.hy.five.ota.FtpType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets Glide load an FtpType: the file at its FTP path is fetched from the drone with FtpManager
 * into the app's cache folder and handed to Glide as a stream. The photo pager registers it.
 */
public class FtpModelLoader implements ModelLoader<FtpType, InputStream>, ModelLoaderFactory<FtpType, InputStream> {
    /**
     * Application context only, so the loader kept in Glide's registry does not hold an activity.
     */
    private final Context context;

    public FtpModelLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull FtpType ftpType, int width, int height, @NonNull Options options) {
        // ObjectKey relies on the FtpType's equals and hashCode, so those decide whether Glide's
        // caches reuse an earlier load.
        return new LoadData<>(new ObjectKey(ftpType), new DataFetcher<InputStream>() {
            private InputStream stream;

            @Override
            public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                // Glide calls this on a worker thread, so the blocking FTP download can run here.
                String path = ftpType.getFtppath();
                // Example: /DCIM/100/a.jpg splits into dir /DCIM/100/ and name a.jpg; a path
                // without a slash gives an empty dir and the whole path as the name.
                String dir = path.substring(0, path.lastIndexOf('/') + 1);
                String name = path.substring(dir.length());
                String localDir = context.getCacheDir().getAbsolutePath();
                try {
                    // A false result becomes a FileNotFoundException, so Glide sees a failed load
                    // rather than a missing stream.
                    if (!FtpManager.getInstance(context).download(-1, dir, name, localDir, null, 0)) {
                        throw new FileNotFoundException(path);
                    }
                    // The file is opened by name in the cache folder, where the download just
                    // wrote it.
                    stream = new FileInputStream(new File(localDir, name));
                    callback.onDataReady(stream);
                } catch (IOException e) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void cleanup() {
                // A failure to close is ignored, since the image data has already been handed over
                // or the load has already failed.
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException ignored) {
                }
            }

            // Has no effect on a running download; it runs to its end.
            @Override
            public void cancel() {
            }

            @NonNull
            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @NonNull
            @Override
            public DataSource getDataSource() {
                // REMOTE tells Glide the data came over the network, which its disk cache strategy
                // takes into account.
                return DataSource.REMOTE;
            }
        });
    }

    @Override
    public boolean handles(@NonNull FtpType ftpType) {
        // Every FtpType is accepted.
        return true;
    }

    @NonNull
    @Override
    public ModelLoader<FtpType, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // The loader is its own factory, so Glide gets this same instance every time.
        return this;
    }

    @Override
    public void teardown() {
    }
}
