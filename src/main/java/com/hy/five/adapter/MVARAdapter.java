/*
 * Lists AR entries as a picker row, each with a thumbnail, a label and a selection tick, built
 * from what ARManagerFactory returns for the context. The factory's info list and its image and
 * label resource arrays are read once in the constructor and are addressed by the same position,
 * so they must line up. The item count follows the image array. A selection made by a tap or by
 * setSelect is stored in select and reported to the AROnItemClickListener with the matching
 * ARManageInfo, and then every row is redrawn.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.arManage.ARManageInfo;
import com.hy.five.arManage.ARManagerFactory;
import com.hy.five.view.MVCircularProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class MVARAdapter extends RecyclerView.Adapter<MVARAdapter.MVScreenHolder> implements View.OnClickListener {
    private static final String TAG = "MVFilterAdapter";
    private static final int MSG_LOAD = 0;
    private static boolean debug = false;
    private Context context;
    /**
     * Index of the ticked row, shared by binding, clicks and the getters. It starts at the first
     * entry.
     */
    private int select = 0;
    private ARManagerFactory arManagerConstructor;
    private List<ARManageInfo> arModelInfoList;
    private boolean isLoading;
    private int[] imgRes;
    private int[] textRes;
    private LinkedBlockingQueue<Integer> linkedBlockingQueue = new LinkedBlockingQueue<>();
    private AROnItemClickListener arOnItemClickListener;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD:

                    break;
            }
        }
    };

    public MVARAdapter(Context context) {
        this.context = context;
        this.arModelInfoList = new ArrayList<>();
        // Must run before any binding or count query, since imgRes and textRes are set only here.
        initARModelInfoList();
    }

    private void initARModelInfoList() {
        arManagerConstructor = ARManagerFactory.getArModelInstance(context);
        arModelInfoList.addAll(arManagerConstructor.create());
        imgRes = arManagerConstructor.getImgRes();
        textRes = arManagerConstructor.getTextRes();
    }


    @Override
    public MVScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mv_frame, parent, false);
        view.setOnClickListener(this);
        return new MVScreenHolder(view);
    }

    public int[] getTextRes() {
        return textRes;
    }

    @Override
    public void onBindViewHolder(MVScreenHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.nameImg.setImageResource(imgRes[position]);
        // Only the selected row can show the progress view, and only while isLoading is true.
        // Every other row hides both the progress view and the tick.
        if (select == position) {
            if (isLoading) {
                holder.progressView.setVisibility(View.VISIBLE);
            } else {
                holder.progressView.setVisibility(View.INVISIBLE);
            }
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.progressView.setVisibility(View.INVISIBLE);
            holder.selectImg.setVisibility(View.INVISIBLE);
        }
        holder.nameTv.setText(textRes[position]);
    }

    /**
     * Unlike onClick, this fires the listener even when select already holds this value. With no
     * listener set it still updates and redraws. An index past the info list throws from get.
     */
    public void setSelect(int select) {
        this.select = select;
        if (arOnItemClickListener != null) {
            arOnItemClickListener.onItemClick(select, arModelInfoList.get(select));
        }
        notifyDataSetChanged();
    }

    public void setAROnItemClickListener(AROnItemClickListener recyclerOnItemClickListener) {
        this.arOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return imgRes.length;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while no listener is set, and a tap on the row already selected does
        // nothing, so the listener hears only of real changes.
        if (arOnItemClickListener != null) {
            // The position comes from the tag set in onBindViewHolder, not from the adapter
            // position.
            int position = (int) view.getTag();
            if (select != position) {
                select = position;
                if (arOnItemClickListener != null) {
                    arOnItemClickListener.onItemClick(position, arModelInfoList.get(position));
                }
                notifyDataSetChanged();
            }
        }
    }

    public ARManageInfo getARModelInfo(int position) {
        return arModelInfoList.get(position);
    }

    public ARManageInfo getSelectARModelInfo() {
        // Returns null instead of throwing when select points past the info list, for example when
        // the factory gives more images than entries.
        return select < arModelInfoList.size() ? arModelInfoList.get(select) : null;
    }

    public int getSelect() {
        return select;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MVScreenHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MVScreenHolder holder) {
        super.onViewAttachedToWindow(holder);
        linkedBlockingQueue.clear();
    }

    class MVScreenHolder extends RecyclerView.ViewHolder {
        ImageView nameImg;
        ImageView selectImg;
        MVCircularProgressView progressView;
        TextView nameTv;

        public MVScreenHolder(@NonNull View itemView) {
            super(itemView);
            __bindViews(itemView);
        }

        private void __bindViews(View rootView) {
            nameImg = (ImageView) rootView.findViewById(R.id.name_img);
            selectImg = (ImageView) rootView.findViewById(R.id.select_img);
            nameTv = (TextView) rootView.findViewById(R.id.name_tv);
            progressView = (MVCircularProgressView) rootView.findViewById(R.id.progress_view);
        }
    }

    public interface AROnItemClickListener {
        void onItemClick(int position, ARManageInfo arModelInfo);
    }
}
