/*
 * Presents a fixed list of playback speed choices and ticks the one that applies to the current
 * part. The constructor pairs each state value in stateRid with the label at the same index in
 * textRid, and the resulting MVEffectInfo list is what getEffectInfos exposes. A tap reports the
 * row index to the listener and moves the tick. setPartSelect maps a state value back to its row.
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
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.model.MVEffectInfo;

import java.util.ArrayList;
import java.util.List;

public class MVSpeedAdapter extends RecyclerView.Adapter<MVSpeedAdapter.MVFilterHolder> implements View.OnClickListener {
    private static boolean debug = false;
    private Context context;
    private int partSelect;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    /**
     * Parallel to textRid: entry i is the state stored with label i. setPartSelect searches this
     * array to find a row.
     */
    private int[] stateRid = {
            0x0000_0000, 0x0000_0002, 0x0000_0004,
            0x0000_0008, 0x0000_0100
    };
    private int[] textRid = {
            R.string.normal, R.string.speed_2, R.string.speed_4,
            R.string.speed_8, R.string.slowly
    };

    public List<MVEffectInfo> getEffectInfos() {
        return effectInfos;
    }

    private List<MVEffectInfo> effectInfos;

    public MVSpeedAdapter(Context context) {
        this.partSelect = 0;
        this.context = context;
        this.effectInfos = new ArrayList<>();
        // The loop runs over textRid but also indexes stateRid, so both arrays need the same
        // length.
        for (int i = 0; i < textRid.length; i++) {
            this.effectInfos.add(new MVEffectInfo(stateRid[i], context.getResources().getString(textRid[i])));
        }
    }


    @Override
    public MVFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mv_stroyboard, parent, false);
        view.setOnClickListener(this);
        return new MVFilterHolder(view);
    }

    @Override
    public void onBindViewHolder(MVFilterHolder holder, int position) {
        holder.nameTv.setText(effectInfos.get(position).getName());
        // partSelect holds a row index, not a state value.
        holder.selectImg.setVisibility(partSelect == position ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setTag(position);
    }

    /**
     * Marks the row of a part's speed state (a stateRid value, as the callers pass). Does not
     * redraw. The caller must notify for the tick to move.
     */
    public void setPartSelect(int state) {
        // A state found nowhere in stateRid leaves partSelect unchanged. Passing 0x0000_0008 sets
        // it to 3.
        for (int i = 0; i < stateRid.length; i++) {
            if (stateRid[i] == state) partSelect = i;
        }
    }


    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return effectInfos.size();
    }

    @Override
    public void onClick(View view) {
        // Without a listener, a tap does nothing. The listener receives the row index, not the
        // state value; getEffectInfos gives the matching entry.
        if (recyclerOnItemClickListener != null) {
            int position = (int) view.getTag();
            recyclerOnItemClickListener.onItemClick(view, position);
            partSelect = position;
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
