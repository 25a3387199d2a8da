/*
 * Callback that a gallery list uses to report taps, long presses and download taps on its rows,
 * each with the row view and the item index.
 */
package com.hy.five.view;

import android.view.View;

/**
 * Clicks on a gallery row; position is the item index the row's tag holds.
 */
public interface FolderRecyclerOnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    /**
     * The row's download control was tapped.
     */
    void onItemDownLoad(View view, int position);
}
