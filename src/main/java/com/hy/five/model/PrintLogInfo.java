/*
 * Holds one log level for the drone's level mask; only its ticked state can change after
 * construction.
 */
package com.hy.five.model;

/**
 * A drone log level: its name, its bit in the level mask and whether it is ticked.
 */
public class PrintLogInfo {
    private String name;
    /**
     * The value this level contributes to the level mask.
     */
    private int id;
    private boolean select;

    public PrintLogInfo(String name, int id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Only the tick can change; the name and id stay fixed.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
