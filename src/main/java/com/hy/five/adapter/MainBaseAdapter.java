/*
 * Abstract base holding only a layout resource ID for subclasses.
 */
package com.hy.five.adapter;

public abstract class MainBaseAdapter {
    protected int layoutResID;
}
