/*
 * Mutable holder for one decoded MV frame. The timestamp and YUV bytes are set per frame, and the
 * spare buffer is set only when an algorithm hands over a processed copy.
 */
package com.hy.five.model;

/**
 * One decoded MV frame: its time and YUV data, plus the processed copy some algorithms hand over.
 */
public class MVPresentationInfo {
    /**
     * Timestamp in microseconds, so 40000 is the second frame at 25 fps.
     */
    private long presentationTimeUs;
    private byte[] outputBufferData;
    /**
     * Stays null unless setSpareBufferData was called, so readers must check it before use.
     */
    private byte[] spareBufferData;

    public long getPresentationTimeUs() {
        return presentationTimeUs;
    }

    public void setPresentationTimeUs(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    public byte[] getOutputBufferData() {
        return outputBufferData;
    }

    public void setOutputBufferData(byte[] outputBufferData) {
        this.outputBufferData = outputBufferData;
    }

    public byte[] getSpareBufferData() {
        return spareBufferData;
    }

    public void setSpareBufferData(byte[] spareBufferData) {
        this.spareBufferData = spareBufferData;
    }
}
