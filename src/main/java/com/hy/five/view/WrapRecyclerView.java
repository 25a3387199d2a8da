/*
 * Adds nothing to RecyclerView beyond its two constructors, so an adapter of any kind is set on it
 * the usual way.
 */
package com.hy.five.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that holds a WrapRecyclerAdapter, the adapter that adds header rows.
 */
public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
