/*
 * RecyclerView adapter that shows one row per entry of a two-dimensional string array, labelling
 * each row with column 1 of its entry. The row at selectIndex shows a selection image, and the
 * last row hides its divider. Every row view shares one click handler, which reads the row
 * position back from the view tag and forwards it to the RecyclerOnItemClickListener.
 */
package com.hy.five.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.hyclient.RecyclerOnItemClickListener;

/**
 * description: 区域列表适配器
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaHolder> implements View.OnClickListener {

    /**
     * Each inner array needs at least two elements, because index 1 is the displayed name.
     */
    private String[][] mDatas;

    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    /**
     * Position whose selection mark is shown. setSelectIndex only stores the value and does not
     * notify the adapter.
     */
    private int selectIndex = 0;

    public AreaAdapter(String[][] mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public AreaHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from (parent.getContext ());
        View view = inflater.inflate (R.layout.item_setting_base, parent, false);
        view.setOnClickListener (this);
        AreaAdapter.AreaHolder viewHolder = new AreaAdapter.AreaHolder (view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder (AreaHolder holder, int position) {
        // Names that contain "2.4G" are shown as they are; any other name gets "(5G)" appended, so
        // "Area1" becomes "Area1(5G)".
        if(mDatas[position][1].contains("2.4G")){
            holder.titleTv.setText (mDatas[position][1]);
        }else{
            holder.titleTv.setText (mDatas[position][1]+"(5G)");
        }
        if(position == selectIndex){
            holder.selectImg.setVisibility(View.VISIBLE);
        }else{
            holder.selectImg.setVisibility(View.GONE);
        }
        // The tag is reset on every bind, so onClick reads the position the recycled view shows at
        // that moment.
        holder.itemView.setTag (position);

        if (position == mDatas.length-1) {
            holder.lineImg.setVisibility (View.INVISIBLE);
        } else {
            holder.lineImg.setVisibility (View.VISIBLE);
        }
    }

    @Override
    public int getItemCount () {
        return mDatas.length;
    }

    public void setRecyclerOnItemClickListener (RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public void onClick (View v) {
        if (recyclerOnItemClickListener != null) {
            recyclerOnItemClickListener.onItemClick (v, (int) v.getTag ());
        }
    }

    class AreaHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        ImageView lineImg;
        ImageView selectImg;
        public AreaHolder (View itemView) {
            super (itemView);
            __bindViews (itemView);
        }

        private void __bindViews(View view) {
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            lineImg = (ImageView) view.findViewById(R.id.line_img);
            selectImg = (ImageView) view.findViewById(R.id.select_img);
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
