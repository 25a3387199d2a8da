/*
 * Item click callback that passes the clicked view and its position.
 */
package com.hy.five.hyclient;

import android.view.View;

public interface RecyclerOnItemClickListener {
    void onItemClick(View view , int position);
}
