/*
 * Holds progress counters for one file transfer, where size counts the bytes done and total counts
 * all the bytes.
 */
package com.hy.five.model;

import java.io.File;

/**
 * Progress of one file transfer: bytes done (size) out of total bytes.
 */
public class ProgressStreamInfo {

    private long size;
    private long total;
    private File file;

    public ProgressStreamInfo(File file) {
        // Total is read from the file once, at construction; a missing file gives a total of 0,
        // and a 2048-byte file starts at size 0 of total 2048.
        this(0, file.length(), file);
    }

    public ProgressStreamInfo(long size, long total, File file) {
        this.size = size;
        this.total = total;
        this.file = file;
    }

    public long getSize() {
        return size;
    }

    /**
     * Progress as a fraction is size divided by total, so the caller must guard against a total of
     * 0.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
