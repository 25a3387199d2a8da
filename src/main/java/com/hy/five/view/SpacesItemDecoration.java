/*
 * Insets every item by half the space on each side, so neighbours sit space apart and the list
 * edges get half of it.
 */
package com.hy.five.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts half the given space on every side of each item, so neighbours end up space apart.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public SpacesItemDecoration(float space) {
        // Truncates to whole pixels: a space of 15 gives 7 per side, so 14 between items.
        half = (int) (space / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
