/*
 * Scrolls a grid-based RecyclerView so that item n ends up at the top edge. Each move method
 * handles three cases: a target at or above the first visible item, a target already on screen,
 * and a target below the last visible item. In the last case, scrollToPosition only brings the
 * item into view, so a second pass is recorded. That pass is finished either by onScrolled with an
 * instant scrollBy or, for smooth moves, by onScrollStateChanged once scrolling goes idle.
 */
package com.hy.five.hyclient;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * @Description 定位的帮助类
 */
public class RecyclerViewListener extends RecyclerView.OnScrollListener {

        /**
         * mIndex and move hold a pending second scroll, set when the target lies below the visible
         * rows and cleared by the next scroll callback, or once scrolling is idle for a smooth move.
         */
        private int mIndex = 0;
        private boolean move = false;
        /**
         * When true, onScrolled skips the pending move, so only the idle state callback completes
         * it with a smooth scroll.
         */
        private boolean mSmooth = false;
        /**
         * Despite its name, this is a GridLayoutManager. Visible positions and child indexes refer
         * to single items, not rows.
         */
        private GridLayoutManager mLinearLayoutManager;
        private RecyclerView mRecyclerView;


    public RecyclerViewListener(RecyclerView recyclerView, GridLayoutManager gridLayoutManager) {
        this.mRecyclerView = recyclerView;
        this.mLinearLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if(move && newState == RecyclerView.SCROLL_STATE_IDLE){  //完成滑动
            move = false;
            //获取要置顶部的Item相对于当前显示的第一个Item的滚动距离

            int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
            // n is the target's index among the attached children. If it falls outside them, the
            // target was not laid out, so the pending move is dropped, since move is already
            // false.
            if( 0 <= n && n < recyclerView.getChildCount()){
                // The child's top offset in pixels is exactly the distance to scroll. For example,
                // a top of 300 gives smoothScrollBy(0, 300), which lifts the item to the top.
                int top = recyclerView.getChildAt(n).getTop();
                //最后的移动
                recyclerView.smoothScrollBy( 0,top);
            }
        }
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The first scroll callback after scrollToPosition performs the correction immediately,
        // but only for a non-smooth move.
        if(move && !mSmooth){

            move = false;
            //获取要置顶部的Item相对于当前显示的第一个Item的滚动距离

            int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
            if( 0 <= n && n < recyclerView.getChildCount()){
                int top = recyclerView.getChildAt(n).getTop();
                //最后的移动
                recyclerView.scrollBy( 0,top);
            }
        }
    }

        /**
         * Negative positions are ignored. For example, with items 10 to 21 visible, n=15 scrolls
         * by the top of child 5, while n=40 jumps and then waits for onScrolled to finish the
         * move.
         */
        public    void moveToPosition(int n) {
            if( n< 0){
                return;
            }
            int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
            if (n <= firstItem) {
                //当要置顶的项在当前显示的第一个项的前面时
                mRecyclerView.scrollToPosition( n);
            } else if (n <= lastItem) {
                //当要置顶的项已经在屏幕上显示时
                int top = mRecyclerView.getChildAt( n - firstItem).getTop();
                // A target that is already visible needs only one scroll, so no second pass is
                // recorded.
                mRecyclerView.scrollBy( 0, top);
            }else {
                //当要置顶的项在当前显示的最后一项的后面时
                mRecyclerView.scrollToPosition( n);
                mIndex = n;
                mSmooth = false;
                //记录当前需要在RecyclerView滚动监听里面继续第二次滚动
                move = true;
            }
        }

        public int getFindFirstVisibleItemPosition(){
        return mLinearLayoutManager.findFirstVisibleItemPosition();
        }

    /**
     * 平滑的滚动到指定位置
     * @param n
     */
    public void smoothMoveToPosition(int n) {

        //note 先从RecyclerView当前可见项判断
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Unlike moveToPosition, this method has no check for negative n.
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //note 然后区分情况
        if (n <= firstItem) {
            //note 当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.smoothScrollToPosition( n);
        } else if (n <= lastItem) {
            //note 当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt( n - firstItem).getTop();
            mRecyclerView.smoothScrollBy( 0, top);
        } else {
            //note 当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.smoothScrollToPosition( n);
            mIndex = n;
            // Marks the move as smooth, so the correction waits for SCROLL_STATE_IDLE instead of
            // running on the first onScrolled.
            mSmooth = true;
            //note 记录当前需要在RecyclerView滚动监听里面继续第二次滚动
            move = true;
        }
    }

    }
