/*
 * Shows flight records as plain rows, one per record, using the system log item layout with the
 * record's time as the title. The constructor picks a text colour and a background colour from the
 * orientation. In portrait only, it also builds wrap-content layout params with no start margin.
 * Binding sets only the title text.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.db.FlyRecorderInfo;
import com.hy.five.hyclient.RecyclerOnItemClickListener;

import java.util.List;

public class FlyRecorderPortAdapter extends RecyclerView.Adapter<FlyRecorderPortAdapter.AreaHolder>
        implements View.OnClickListener {
    private List<FlyRecorderInfo> fileList;
    private Context context;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Field initializers run before the constructor body wherever they appear in the class. So
     * this 0 and the null for linearLayoutParams are set first, and the constructor's portrait
     * values replace them.
     */
    private int selectIndex = 0;


    private int textViewColor;
    private int layoutColor;

    public FlyRecorderPortAdapter(List<FlyRecorderInfo> fileList, Context context, boolean isPortrait) {
        this.fileList = fileList;
        this.context = context;
        Resources resources = this.context.getResources();
        // The branch below assigns the same colour again for each orientation, so the branch
        // decides the final textViewColor.
        textViewColor = isPortrait ? resources.getColor(R.color.white) : resources.getColor(R.color.black);
        if (isPortrait) {
            // Built in portrait only; in landscape linearLayoutParams stays null.
            linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMarginStart(0);
            textViewColor = context.getResources().getColor(R.color.white);
            layoutColor = context.getResources().getColor(R.color.line);
        } else {
            textViewColor = context.getResources().getColor(R.color.black);
            // Landscape uses black text with the mv_bar_center colour; portrait uses white text
            // with the line colour.
            layoutColor = context.getResources().getColor(R.color.mv_bar_center);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBindViewHolder(@NonNull AreaHolder holder, int position) {
        // Only the time string of the record at this position is bound; the share image, info text
        // and inner layout keep their contents from the layout.
        holder.name.setText(fileList.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    @NonNull
    @Override
    public AreaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_log, parent, false);
        // Row clicks reach this adapter's onClick, whose body is empty.
        view.setOnClickListener(this);
        return new AreaHolder(view);
    }

    private LinearLayout.LayoutParams linearLayoutParams = null;

    class AreaHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView shareImg;
        TextView infoTv;
        LinearLayout linearLayout;

        public AreaHolder(View view) {
            super(view);
            this.__bindViews(view);
        }

        private void __bindViews(View view) {
            name = (TextView) view.findViewById(R.id.title_tv);
            shareImg = (ImageView) view.findViewById(R.id.share_img);
            infoTv = (TextView) view.findViewById(R.id.info_tv);
            linearLayout = (LinearLayout) view.findViewById(R.id.line_layout);
        }
    }

}
