/*
 * RecyclerView adapter that shows a grid or list of avatar drawables from an int array of resource
 * ids, with a selection mark on at most one row. A click on an unselected row moves the mark
 * there, redraws all rows and reports the new position to the RecyclerOnItemClickListener.
 * setSelect lets a caller move the mark without reporting a click.
 */
package com.hy.five.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.hyclient.RecyclerOnItemClickListener;

/**
 * description: 头像列表适配器
 */
public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarHolder> implements View.OnClickListener {
    private static final String TAG = "FlyRecorderAdapter";
    private static boolean debug = true;

    private int[] mDatas;

    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    /**
     * -1 means no avatar is selected, so no row shows the mark until setSelect or a click.
     */
    private int select = -1;

    public AvatarAdapter(int[] mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public AvatarHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from (parent.getContext ());
        View view = inflater.inflate (R.layout.item_avatar, parent, false);
        view.setOnClickListener (this);
        AvatarAdapter.AvatarHolder viewHolder = new AvatarAdapter.AvatarHolder (view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder (AvatarHolder holder, int position) {
       // Each array element is used directly as a drawable resource id.
       holder.avatar_img.setImageResource(mDatas[position]);

       if(select == position){
           holder.avatar_img_select.setVisibility(View.VISIBLE);
       }else{
           holder.avatar_img_select.setVisibility(View.GONE);
       }
       holder.itemView.setTag (position);
    }

    @Override
    public int getItemCount () {
        return mDatas.length;
    }

    public void setRecyclerOnItemClickListener (RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    public int[] getMDatas() {
        return mDatas;
    }

    public void setSelect(int select) {
        this.select = select;
        // All rows are redrawn so the old mark clears and the new one appears.
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick (View v) {
        // Clicking the row that is already selected does nothing, so the listener fires only on a
        // real change.
        if(select != (int) v.getTag()){
            select = (int) v.getTag();
            this.notifyDataSetChanged();
            if (recyclerOnItemClickListener != null) {
                recyclerOnItemClickListener.onItemClick (v, select);
            }
        }


    }

    class AvatarHolder extends RecyclerView.ViewHolder {
        ImageView avatar_img;
        ImageView avatar_img_select;

        public AvatarHolder (View itemView) {
            super (itemView);
            __bindViews (itemView);
        }

        private void __bindViews(View view) {
            avatar_img = (ImageView) view.findViewById(R.id.avatar_img);
            avatar_img_select = (ImageView) view.findViewById(R.id.avatar_img_select);
        }
    }
}
