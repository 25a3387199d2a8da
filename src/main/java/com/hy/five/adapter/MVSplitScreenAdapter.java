/*
 * Shows a fixed set of eleven split-screen layouts in a RecyclerView. Each row pairs the drawable
 * from screenRId with the label from textRId at the same index and marks the selected row. Taps go
 * through the adapter's own onClick, which reads the row position that binding stored as the
 * view's tag. It records that position as the selection, reports it to the registered listener and
 * redraws every row. The selection can also be set from outside through setSelect.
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
import com.hy.five.hyclient.RecyclerOnItemClickListener;

public class MVSplitScreenAdapter extends RecyclerView.Adapter<MVSplitScreenAdapter.MVScreenHolder>
        implements View.OnClickListener {
    private static final String TAG = "MVFilterAdapter";
    private static boolean debug = false;

    private Context context;
    private int[] imgRes;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    /**
     * Index of the highlighted row. It starts at the first layout and changes through setSelect or
     * a tap.
     */
    private int select = 0;
    /**
     * Labels are looked up by row position alongside imgRes, so both arrays must keep the same
     * length and order. getItemCount follows imgRes only.
     */
    private int[] textRId = new int[]{R.string.screen_split_1, R.string.screen_split_2, R.string.screen_split_3
            , R.string.screen_split_4, R.string.screen_split_5, R.string.screen_split_6
            , R.string.screen_split_7, R.string.screen_split_8
            , R.string.screen_split_9, R.string.screen_split_10, R.string.screen_split_11};
    private int[] screenRId = new int[]{R.drawable.e_01, R.drawable.e_02, R.drawable.e_03
            , R.drawable.e_04, R.drawable.e_05, R.drawable.e_06, R.drawable.e_07
            , R.drawable.e_08, R.drawable.e_09, R.drawable.e_10, R.drawable.e_11};

    public MVSplitScreenAdapter(Context context) {
        this.context = context;
        imgRes = screenRId;
    }

    @Override
    public MVScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mv_screen, parent, false);
        // A single listener serves every row; rows are told apart by the position tag written in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return new MVScreenHolder(view);
    }

    @Override
    public void onBindViewHolder(MVScreenHolder holder, int position) {
        // Written on every bind because holders are reused across positions, so onClick always
        // sees the row's current position.
        holder.itemView.setTag(position);
        holder.screenImg.setImageResource(imgRes[position]);
        if (select == position) {
            //高亮
            holder.screenSelectImg.setVisibility(View.VISIBLE);
        } else {
            holder.screenSelectImg.setVisibility(View.INVISIBLE);
        }
        holder.nameTv.setText(textRId[position]);
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public int getSelect() {
        return select;
    }

    @Override
    public int getItemCount() {
        return imgRes.length;
    }

    @Override
    public void onClick(View v) {
        // The selection only moves when a listener is registered; without one, taps leave the
        // highlight where it was.
        if (recyclerOnItemClickListener != null) {
            final int index = (int) v.getTag();
            select = index;
            recyclerOnItemClickListener.onItemClick(v, index);
            // A full refresh lets both the old and the new row redraw their highlight.
            notifyDataSetChanged();
        }
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    class MVScreenHolder extends RecyclerView.ViewHolder {
        ImageView screenImg;
        ImageView screenSelectImg;
        TextView nameTv;

        public MVScreenHolder(View itemView) {
            super(itemView);
            __bindViews(itemView);
        }

        private void __bindViews(View rootView) {
            screenImg = (ImageView) rootView.findViewById(R.id.screen_img);
            screenSelectImg = (ImageView) rootView.findViewById(R.id.screen_select_img);
            nameTv = (TextView) rootView.findViewById(R.id.name_tv);
        }
    }

    public int[] getTextRId() {
        return textRId;
    }
}
