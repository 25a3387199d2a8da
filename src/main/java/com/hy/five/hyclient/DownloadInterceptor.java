/*
 * intercept lets the request go ahead, then swaps the response body for one that reads through a
 * counting source while keeping the original content type and length. Progress is therefore
 * reported as the caller consumes the body, not when the response arrives.
 */
package com.hy.five.hyclient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports download progress: the response body is wrapped so that every read tells the listener
 * the percentage read so far (only when the length is known).
 */
public class DownloadInterceptor implements Interceptor {
    private final DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        long length = body.contentLength();
        BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            private long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long count = super.read(sink, byteCount);
                // A count of -1 marks the end of the stream and is not added. Reads accumulate, so
                // 2048 of 8192 bytes reports 25. A length of -1 (unknown) or 0 skips reporting,
                // which also avoids dividing by zero.
                if (count != -1) {
                    read += count;
                    if (length > 0) {
                        listener.onProgress((int) (read * 100 / length));
                    }
                }
                return count;
            }
        });
        MediaType type = body.contentType();
        return response.newBuilder().body(ResponseBody.create(type, length, source)).build();
    }
}
