/*
 * Scroll listener that calls onLoadMore when the list settles with its last item fully visible
 * after a scroll with positive dy. onScrolled records the sign of the latest dy, and
 * onScrollStateChanged checks that flag and the last position once scrolling goes idle.
 */
package com.hy.five.mv2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class Music2RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 是否正在向上滑动
     */
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other
        // layout manager throws ClassCastException here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 当不滚动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获取最后一个完全显示的item position
            int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
            // Example: 20 items, last fully visible index 19 and a last dy above 0 trigger
            // onLoadMore; index 18, or a last dy of 0 or less, do not.
            int totalItemCount = manager.getItemCount();

            // 判断是否滚动到底部，并且是向上滑动
            if (lastVisibleItemPosition == (totalItemCount - 1) && isSlidingUpward) {
                // 加载更多功能的代码
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 大于0表示正在向下滚动 小于等于0表示停止或向上滚动
        isSlidingUpward = dy > 0;
    }

    /**
     * 加载更多回调
     */
    public abstract void onLoadMore();
}
