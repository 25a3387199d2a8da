/*
 * Shows the filters that GPUImageFilterFactory holds for the context as a row of thumbnails, each
 * with a name, and puts a tick on the chosen one. The count, the names and the images all come
 * from the factory by position. The adapter keeps no list of its own, only the selected index.
 * Taps go to the RecyclerOnItemClickListener first and then move the tick.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.factory.GPUImageFilterFactory;
import com.hy.five.hyclient.RecyclerOnItemClickListener;

public class MVFilterAdapter extends RecyclerView.Adapter<MVFilterAdapter.MVFilterHolder> implements View.OnClickListener {
    private static final String TAG = "MVFilterAdapter";
    private static boolean debug = false;
    private Context context;
    private int select = 0;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    private GPUImageFilterFactory gpuImageFilterManager;

    public MVFilterAdapter(Context context) {
        this.context = context;
        this.gpuImageFilterManager = GPUImageFilterFactory.getInstance(context);
    }

    @Override
    public MVFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mv_filter, parent, false);
        view.setOnClickListener(this);
        return new MVFilterHolder(view);
    }

    @Override
    public void onBindViewHolder(MVFilterHolder holder, int position) {
        holder.itemView.setTag(position);
        // Both lookups use a position below the factory's size(), so every index from 0 to size()
        // - 1 must be valid for getName and getRes.
        holder.nameTv.setText(gpuImageFilterManager.getName(position));
        holder.nameImg.setImageResource(gpuImageFilterManager.getRes(position));
        if (select == position) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the tick without calling the listener, so the choice can be set from code.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }


    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return gpuImageFilterManager.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap changes nothing, not even the tick. The listener runs before
        // select is updated and the rows are redrawn.
        if (recyclerOnItemClickListener != null) {
            int position = (int) view.getTag();
            recyclerOnItemClickListener.onItemClick(view, position);
            select = position;
            notifyDataSetChanged();
        }
    }

    class MVFilterHolder extends RecyclerView.ViewHolder {
        ImageView nameImg;
        ImageView selectImg;
        TextView nameTv;

        public MVFilterHolder(@NonNull View itemView) {
            super(itemView);
            __bindViews(itemView);
        }

        private void __bindViews(View rootView) {
            nameImg = (ImageView) rootView.findViewById(R.id.name_img);
            selectImg = (ImageView) rootView.findViewById(R.id.select_img);
            nameTv = (TextView) rootView.findViewById(R.id.name_tv);
        }
    }

}
