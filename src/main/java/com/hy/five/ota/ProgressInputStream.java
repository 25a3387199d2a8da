/*
 * Wraps an input stream and counts every byte read through it; once more than 10,240 bytes have
 * passed since the last report, it stores the running total in the ProgressStreamInfo and sends
 * status 5 to the listener. FtpManager wraps the local file with it during direct uploads, so the
 * count is what the FTP client has read for sending.
 */
package com.hy.five.ota;

import com.hy.five.model.ProgressStreamInfo;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    private InputStream inputStream;
    private boolean closed;
    /**
     * Bytes read so far; lastUpdate holds the value of progress at the last report.
     */
    private long progress;
    private long lastUpdate;
    private static final int TEN_KILOBYTES = 10240;
    private com.hy.five.ota.ProgressStreamListener progressStreamListener;
    private ProgressStreamInfo progressStreamInfo;


    public ProgressInputStream(InputStream inputStream, com.hy.five.ota.ProgressStreamListener
            progressStreamListener, ProgressStreamInfo progressStreamInfo) {
        this.inputStream = inputStream;
        this.progress = 0;
        this.lastUpdate = 0;
        this.progressStreamListener = progressStreamListener;
        this.progressStreamInfo = progressStreamInfo;
        closed = false;
    }

    public int read() throws IOException {
        int b = inputStream.read();
        // 单字节读取计为1个字节
        incrementCounterAndUpdateDisplay(b == -1 ? -1 : 1);
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // End of stream (-1) passes through uncounted; e.g. reads of 4,096 bytes first report at
        // 12,288, since the test is strictly greater than 10,240, and next at 24,576.
        return incrementCounterAndUpdateDisplay(inputStream.read(b, off, len));
    }

    public void close() throws IOException {
        super.close();
        // A second close throws "already closed".
        if (closed)
            throw new IOException("already closed");
        closed = true;
    }

    private int incrementCounterAndUpdateDisplay(int bytesRead) {
        if (bytesRead > 0)
            progress += bytesRead;
        lastUpdate = maybeUpdateDisplay(progress, lastUpdate);
        return bytesRead;
    }

    private long maybeUpdateDisplay(long progress, long lastUpdate) {
        if (progress - lastUpdate > TEN_KILOBYTES) {
            if (null != progressStreamInfo) {
                progressStreamInfo.setSize(progress);
            }
            // The listener must be non-null here; unlike the output wrapper, there is no null
            // check.
            progressStreamListener.onProgress(5, progressStreamInfo);
            return progress;
        }
        return lastUpdate;
    }
}
