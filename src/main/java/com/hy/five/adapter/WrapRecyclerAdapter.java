/*
 * Splits every list position at one offset, the number of headers: positions below it are headers,
 * and the rest are shifted down by that offset to the wrapped adapter. View types, holder
 * creation, binding, the item count and grid span sizes all use this same split. The wrapped
 * adapter's change events travel the other way and are shifted up by the header count before being
 * re-sent. A header's index in headerViews is also its position and part of its view type, so
 * adding a header refreshes the whole list.
 */
package com.hy.five.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views above the rows of another adapter. Headers take a whole grid row; the wrapped
 * adapter's changes are passed on with the header offset.
 */
public class WrapRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i has view type HEADER_TYPE + i, far from the wrapped adapter's own types.
     */
    private static final int HEADER_TYPE = 100000;
    /**
     * The wrapped adapter; its position p is this adapter's position p + headerViews.size().
     */
    private final RecyclerView.Adapter adapter;
    /**
     * Order matters: index i is both header position i and view type HEADER_TYPE + i.
     */
    private final List<View> headerViews = new ArrayList<>();

    public WrapRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Without this observer, rows the wrapped adapter inserts or removes would be reported at
        // unshifted positions and would land on the headers.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With 2 headers, an inner change at position 3 for 4 items is re-sent as
                // positions 5 to 8.
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView moves one item at a time.
                notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A full refresh, because every wrapped row after the headers moves down one position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, position 1 gets type 100001, and position 2 gets the wrapped adapter's
        // type for its position 0.
        if (position < headerViews.size()) {
            return HEADER_TYPE + position;
        }
        return adapter.getItemViewType(position - headerViews.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types inside the current header range are claimed as headers; every other type,
        // including any outside that range, goes to the wrapped adapter.
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headerViews.size()) {
            // An anonymous subclass, since RecyclerView.ViewHolder is abstract; it just holds the
            // stored header view.
            return new RecyclerView.ViewHolder(headerViews.get(viewType - HEADER_TYPE)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders get no binding because the header view comes already built.
        if (position >= headerViews.size()) {
            adapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount();
    }

    /**
     * Lets the wrapped adapter set its own span sizes first, then gives headers the full row.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Called first so the wrapped adapter can install its own span lookup, which is then read
        // below and delegated to.
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 columns and 1 header, position 0 spans all 3 and position 4 takes the
                    // inner lookup's size for position 3.
                    if (position < headerViews.size()) {
                        return gridManager.getSpanCount();
                    }
                    return inner.getSpanSize(position - headerViews.size());
                }
            });
        }
    }
}
