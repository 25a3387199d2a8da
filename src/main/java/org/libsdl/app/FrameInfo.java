/*
 * Describes where one frame of a clip sits in its data file and when it plays. The size and the
 * key-frame flag are fixed at construction, while time and start can be changed afterwards.
 */
package org.libsdl.app;

/**
 * One frame of a clip: its size in bytes, its time in ms, whether it is a key frame, and its byte
 * offset in the clip's data file.
 */
public class FrameInfo {
    int size;
    int time;
    boolean iFrame;
    int start;

    /**
     * start + size is the offset just past this frame's bytes; example: start 1000, size 500, so
     * its bytes run from 1000 up to 1500.
     */
    public FrameInfo(int size, int time, boolean iFrame, int start) {
        this.size = size;
        this.time = time;
        this.iFrame = iFrame;
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isIFrame() {
        return iFrame;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
