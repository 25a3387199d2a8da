/*
 * Shows the available languages as a single-choice list, with a tick beside the row at the
 * selected index. A tap stores that row's position as the selection, reports it to the listener,
 * then redraws every row so the tick follows. setSelect changes the index without redrawing.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.enums.LanguageType;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.DropDownHolder> implements View.OnClickListener {
    private final List<LanguageType> arrayList;
    /**
     * Starts at 0, so the first language is ticked until setSelect or a click changes it.
     */
    private int select = 0;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    private final Context context;
    private final OnItemClickListener mOnItemClickListener;

    public LanguageAdapter(List<LanguageType> arrayList, Context context, OnItemClickListener onItemClickListener) {
        this.arrayList = arrayList;
        this.context = context;
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<LanguageType> getArrayList() {
        return  arrayList;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position set in onBindViewHolder. The selection is updated before the
        // listener runs, so getSelect inside the callback already returns the new row.
        select = (int) v.getTag();
        mOnItemClickListener.onItemClick(v, (int) v.getTag());
        notifyDataSetChanged();
    }
    @Override
    public DropDownHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_setting_language, parent, false);
        v.setOnClickListener(this);
        return new DropDownHolder(v);
    }

    @Override
    public void onBindViewHolder(DropDownHolder holder, int position) {
        if (select == position) {
            holder.selectImg.setVisibility(View.VISIBLE);
        }else {
            holder.selectImg.setVisibility(View.GONE);
        }
        holder.itemView.setTag(position);
        // Every row is clickable; there is no disabled state here.
        holder.itemView.setOnClickListener(this);
        // The title comes from the language value's getrId.
        holder.titleTv.setText(arrayList.get(position).getrId());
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

        public DropDownHolder(View view) {
            super(view);
            this.__bindViews(view);
        }

        private void __bindViews(View view) {
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            selectImg = (ImageView) view.findViewById(R.id.select_img);
        }
    }
}
