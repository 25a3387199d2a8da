/*
 * Counts bytes written through to the wrapped stream; each time more than 10,240 bytes have built
 * up since the last report, it stores the total in the ProgressStreamInfo and sends status 5 to
 * the listener. Either the info or the listener may be null, and a null one is skipped.
 */
package com.hy.five.ota;

import com.hy.five.model.ProgressStreamInfo;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends OutputStream {
    private OutputStream outputStream;
    private boolean closed;
    private long progress;
    private long lastUpdate;
    private static final int TEN_KILOBYTES = 10240;
    private com.hy.five.ota.ProgressStreamListener progressStreamListener;
    private ProgressStreamInfo progressStreamInfo;

    public ProgressOutputStream(OutputStream os, ProgressStreamListener
            progressStreamListener, ProgressStreamInfo progressStreamInfo) {
        this.outputStream = os;
        this.progress = 0;
        this.lastUpdate = 0;
        this.progressStreamListener = progressStreamListener;
        closed = false;
        this.progressStreamInfo = progressStreamInfo;
    }

    public void write(int b) throws IOException {
        outputStream.write(b);
        // 单字节写入计为1个字节
        incrementCounterAndUpdateDisplay(1);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        outputStream.write(b, off, len);
        // len is counted only after the wrapped write returns, so a write that throws is not
        // counted; e.g. two 8,192-byte writes reach 16,384 and trigger the first report.
        incrementCounterAndUpdateDisplay(len);
    }

    public void close() throws IOException {
        super.close();
        // Closing twice throws "already closed".
        if (closed)
            throw new IOException("already closed");
        closed = true;
    }

    private int incrementCounterAndUpdateDisplay(int bytesWrite) {
        if (bytesWrite > 0)
            progress += bytesWrite;
        lastUpdate = maybeUpdateDisplay(progress, lastUpdate);
        return bytesWrite;
    }

    private long maybeUpdateDisplay(long progress, long lastUpdate) {
        if (progress - lastUpdate > TEN_KILOBYTES) {
            if (null != progressStreamInfo) {
                progressStreamInfo.setSize(progress);
            }
            if (null != progressStreamListener) {
                progressStreamListener.onProgress(5, progressStreamInfo);
            }
            return progress;

        }
        return lastUpdate;
    }
}
