/*
 * Wraps a single OSS upload: the Builder collects the context, object key and local path, the two
 * listeners are set on the built manager, and push() then builds a client and starts an
 * asynchronous put. Progress and the final result come back through the listeners on the SDK's
 * thread. Each manager describes one file; a new upload needs a new builder or a second push.
 */
package com.hy.five.network;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads one local file to the feedback bucket under objectKey with the OSS SDK. The endpoint is
 * the setting hy.server.url when given (an IP endpoint is addressed as /bucket/objectKey).
 */
public class OssManager {
    /**
     * Read once when the class loads, so changing the property later does not affect uploads in
     * this process.
     */
    private static final String ENDPOINT = System.getProperty("hy.server.url", "https://oss-endpoint.example/");
    private static final String BUCKET = "feedback-bucket";

    private final Context context;
    private final String objectKey;
    private final String localFilePath;
    private OnPushProgressListener pushProgressListener;
    private OnPushStateListener pushStateListener;

    private OssManager(Builder builder) {
        context = builder.context;
        objectKey = builder.objectKey;
        localFilePath = builder.localFilePath;
    }

    public void setPushProgressListener(OnPushProgressListener pushProgressListener) {
        this.pushProgressListener = pushProgressListener;
    }

    public void setPushStateListener(OnPushStateListener pushStateListener) {
        this.pushStateListener = pushStateListener;
    }

    /**
     * Starts the upload; both listeners must be set, and are called on the SDK's worker thread.
     */
    public void push() {
        // At an IP endpoint the SDK sends this as the Host header: the bucket's host, as OSS names it.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(BUCKET + "." + java.net.URI.create(ENDPOINT).getAuthority());
        // A new client is built on every push, so no configuration or connection state is shared
        // between calls.
        OSSClient oss = new OSSClient(context, ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider("feedback-key-id", "feedback-key-secret"), conf);
        PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey, localFilePath);
        // The listener field is read each time a progress event fires, not when push runs, so a
        // listener set later still receives the remaining events.
        put.setProgressCallback((request, currentSize, totalSize) -> pushProgressListener.onProgress(request, currentSize, totalSize));
        // asyncPutObject returns at once; the outcome arrives later through the callbacks below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                pushStateListener.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                pushStateListener.onFailure(request, clientException, serviceException);
            }
        });
    }

    public interface OnPushProgressListener {
        void onProgress(PutObjectRequest request, long currentSize, long totalSize);
    }

    public interface OnPushStateListener {
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

    public static class Builder {
        private final Context context;
        private String objectKey;
        private String localFilePath;

        public Builder(Context context) {
            // Only the application context is kept, so a manager that outlives an activity does
            // not hold on to it.
            this.context = context.getApplicationContext();
        }

        public Builder objectKey(String objectKey) {
            this.objectKey = objectKey;
            return this;
        }

        public Builder localFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
            return this;
        }

        /**
         * The values are copied at build time, so changing the builder afterwards does not affect
         * a manager already built.
         */
        public OssManager build() {
            return new OssManager(this);
        }
    }
}
