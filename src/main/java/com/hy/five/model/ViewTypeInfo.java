/*
 * Immutable row descriptor for the gallery list.
 */
package com.hy.five.model;

/**
 * One row of the gallery list: type is the FolderTimeAdapter view type (0 item, 1 footer,
 * 2 date head) and index points into the item list or the head list of that type.
 */
public class ViewTypeInfo {
    private int index;
    private int type;

    /**
     * For example, index 3 with type 2 is the fourth date head, while index 3 with type 0 is the
     * fourth item.
     */
    public ViewTypeInfo(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }
}
