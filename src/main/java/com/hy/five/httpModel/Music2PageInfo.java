/*
 * The constructor takes total, size and current in that order, and nothing changes them
 * afterwards.
 */
package com.hy.five.httpModel;

/**
 * Paging of a music reply: total rows, page size and current page.
 */
public class Music2PageInfo {
    private int total;
    private int size;
    private int current;

    public Music2PageInfo(int total, int size, int current) {
        this.total = total;
        this.size = size;
        this.current = current;
    }
}
