/*
 * Shows a list of strings as a single-choice RecyclerView list. The chosen row gets a tick, every
 * row but the last gets a divider, and rows can be greyed out and made unclickable. The selected
 * index and the per-row disabled flags live in the adapter. A tap updates the selection, tells the
 * listener, then redraws every row so the tick moves.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;

import java.util.List;

public class DropDownAdapter extends RecyclerView.Adapter<DropDownAdapter.DropDownHolder> implements View.OnClickListener {
    private final List<String> arrayList;
    /**
     * Index of the row showing the tick. It starts at 0, so the first row is ticked until a click
     * or setSelect changes it; setSelect itself does not redraw.
     */
    private int select = 0;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    private final Context context;
    /**
     * When false, no row shows the divider line, including rows that are not last.
     */
    boolean showLine = true;

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    private final OnItemClickListener mOnItemClickListener;

    public DropDownAdapter(List<String> arrayList, Context context, OnItemClickListener onItemClickListener) {
        this.arrayList = arrayList;
        this.context = context;
        // Holds one flag per item, sized from the list here and never resized. A row whose flag is
        // 1 is disabled, and any other value leaves it selectable.
        cantSelect = new int[arrayList.size()];
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored in onBindViewHolder, so it is already set when a click
        // arrives. The selection changes before the listener runs.
        select = (int) v.getTag();
        mOnItemClickListener.onItemClick(v, (int) v.getTag());
        notifyDataSetChanged();
    }

    private int[] cantSelect;

    /**
     * Marks every row selectable again. Nothing is redrawn here, so rows change only on their next
     * bind.
     */
    public void resetCantSelect() {
        for (int i = 0; i < cantSelect.length; i++) {
            cantSelect[i] = 0;
        }
    }

    public void setCantSelectPosition(int position, int isTrue) {
        cantSelect[position] = isTrue;
    }

    @Override
    public DropDownHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_setting_base, parent, false);
        v.setOnClickListener(this);
        return new DropDownHolder(v);
    }

    @Override
    public void onBindViewHolder(DropDownHolder holder, int position) {
        // Example: with 3 items, rows 0 and 1 show the line and row 2 does not.
        if (showLine && position != arrayList.size() - 1) {
            holder.lineImg.setVisibility(View.VISIBLE);
        } else {
            holder.lineImg.setVisibility(View.INVISIBLE);
        }
        // A disabled row is grey, shows no tick even if it is the selected index, and ends up with
        // no click listener.
        if (cantSelect[position] == 1) {
            holder.titleTv.setTextColor(Color.GRAY);
            holder.itemView.setOnClickListener(null);
            holder.selectImg.setVisibility(View.GONE);
        } else {
            if (select == position) {
                holder.selectImg.setVisibility(View.VISIBLE);
            } else {
                holder.selectImg.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(this);
            holder.titleTv.setTextColor(Color.WHITE);
        }
        holder.itemView.setTag(position);
        // This last assignment is the one that holds: null for disabled rows, this adapter
        // otherwise.
        holder.itemView.setOnClickListener(cantSelect[position] == 1 ? null : this);
        holder.titleTv.setText(arrayList.get(position));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class DropDownHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView selectImg;
        ImageView lineImg;

        public DropDownHolder(View view) {
            super(view);
            this.__bindViews(view);
        }

        private void __bindViews(View view) {
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            selectImg = (ImageView) view.findViewById(R.id.select_img);
            lineImg = view.findViewById(R.id.line_img);
        }
    }
}
