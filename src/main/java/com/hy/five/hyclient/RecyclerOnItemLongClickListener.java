/*
 * Long-press callback that passes the pressed view and its position.
 */
package com.hy.five.hyclient;

import android.view.View;

public interface RecyclerOnItemLongClickListener {
    void OnLongClick(View view , int position);
}
