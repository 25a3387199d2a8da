/*
 * Immutable paging query. The two-int constructor leaves key as the empty string. The
 * three-argument one chains to it and then replaces key, so passing null there gives a null key
 * rather than an empty one.
 */
package com.hy.five.httpModel;

/**
 * Paging of a music query: pageSize rows from pageStart, with an optional search key (empty for
 * a category list).
 */
public class Music2AidedInfo {
    private String key = "";
    private int pageSize;
    private int pageStart;

    public Music2AidedInfo(int pageSize, int pageStart) {
        this.pageSize = pageSize;
        this.pageStart = pageStart;
    }

    public Music2AidedInfo(String key, int pageSize, int pageStart) {
        this(pageSize, pageStart);
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    @Override
    public String toString() {
        return "Music2AidedInfo{" +
                "key='" + key + '\'' +
                ", pageSize=" + pageSize +
                ", pageStart=" + pageStart +
                '}';
    }
}
