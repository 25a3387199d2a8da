/*
 * Avatar adapter for one page of a paged picker. It draws and marks avatars the same way as a
 * single-list adapter, but a click reports the drawable id and a global avatar index computed from
 * the page position. A click on the row that is already selected is ignored. setSelect moves the
 * mark without reporting a click.
 */
package com.hy.five.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.hyclient.RecyclerOnItemClickAvatarListener;

/**
 * description: 头像列表适配器
 */
public class AvatarPortraitAdapter extends RecyclerView.Adapter<AvatarPortraitAdapter.AvatarHolder> implements View.OnClickListener {
    private static final String TAG = "FlyRecorderAdapter";
    private static boolean debug = true;

    private int[] mDatas;

    private RecyclerOnItemClickAvatarListener recyclerOnItemClickAvatarListener;

    /**
     * -1 means nothing is selected on this page.
     */
    private int select = -1;

    /**
     * basePosition and selectIndex only feed the global index reported on click and do not affect
     * drawing.
     */
    private int basePosition,selectIndex;

    public AvatarPortraitAdapter(int[] mDatas,int position, int selectIndex) {
        this.mDatas = mDatas;
        this.basePosition = position;
        this.selectIndex = selectIndex;
    }

    @Override
    public AvatarHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from (parent.getContext ());
        View view = inflater.inflate (R.layout.item_avatar, parent, false);
        view.setOnClickListener (this);
        AvatarPortraitAdapter.AvatarHolder viewHolder = new AvatarPortraitAdapter.AvatarHolder (view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder (AvatarHolder holder, int position) {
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

    public void setRecyclerOnItemClickListener (RecyclerOnItemClickAvatarListener recyclerOnItemClickAvatarListener) {
        this.recyclerOnItemClickAvatarListener = recyclerOnItemClickAvatarListener;
    }

    public int[] getMDatas() {
        return mDatas;
    }

    public void setSelect(int select) {
        this.select = select;
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick (View v) {
        if(select != (int) v.getTag()){
            select = (int) v.getTag();
            this.notifyDataSetChanged();
            if (recyclerOnItemClickAvatarListener != null) {
                // The listener receives the drawable id and the global index basePosition + select
                // + selectIndex * 12. With basePosition 0, selectIndex 2 and row 3 tapped, this is
                // 0 + 3 + 24 = 27.
                recyclerOnItemClickAvatarListener.onItemClick (v, getMDatas()[select], basePosition+select+selectIndex*12);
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
