package com.hy.five.model;

/**
 * Tracks decode state as a current part number, a long progress value and a recording flag, all
 * starting at zero or false. reset overwrites all three in one call.
 */
public class DecodeHandlerInfo {
    private int currentPart;
    private long progress;
    private boolean isRecording = false;

    public DecodeHandlerInfo() {
        currentPart = 0;
        progress = 0;
        isRecording = false;
    }

    public DecodeHandlerInfo(int currentPart, long progress, boolean isRecording) {
        this.currentPart = currentPart;
        this.progress = progress;
        this.isRecording = isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setCurrentPart(int currentPart) {
        this.currentPart = currentPart;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getCurrentPart() {
        return currentPart;
    }

    public long getProgress() {
        return progress;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * progress arrives as an int and is widened to the long field, so this path covers values up
     * to Integer.MAX_VALUE; setProgress takes the full long range.
     */
    public void reset(int currentPart, int progress, boolean isRecording) {
        this.currentPart = currentPart;
        this.progress = progress;
        this.isRecording = isRecording;
    }
}
