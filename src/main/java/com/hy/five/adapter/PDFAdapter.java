/*
 * Lists PDFInfo entries in a RecyclerView, labelling each row with its file name and a prompt that
 * depends on whether the file exists locally. Binding stores the row position as the item view's
 * tag. The adapter's own onClick reads that tag back to tell the registered listener which row was
 * tapped. setDataAndFlogs swaps in a new list and redraws every row.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.model.PDFInfo;

import java.util.List;

public class PDFAdapter extends RecyclerView.Adapter<PDFAdapter.PDFHolder> implements View.OnClickListener {

    private Context context;
    private List<PDFInfo> mDatas;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    /**
     * The list must not be null, because getItemCount and binding read it directly.
     */
    public PDFAdapter(Context context, List<PDFInfo> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    public void setDataAndFlogs(List<PDFInfo> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set through setRecyclerOnItemClickListener.
        if (recyclerOnItemClickListener != null) {
            recyclerOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @NonNull
    @Override
    public PDFHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf, parent, false);
        view.setOnClickListener(this);
        return new PDFHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PDFHolder holder, int position) {
        //from 文件夹 ， 不存在 点击下载  /  点击查看
        holder.pdfName.setText(mDatas.get(position).getFileName());
        Log.i("TAG", "onBindViewHolder position:" + position + " file.exists():" + mDatas.get(position).isExists());
        // A missing file gets the download prompt and an existing one the view prompt; the
        // listener decides what a tap actually does.
        if (!mDatas.get(position).isExists()) {
            holder.checkTv.setText(context.getString(R.string.click_download));
        } else {
            holder.checkTv.setText(context.getString(R.string.click_check));
        }
        // Written on every bind because holders are reused; onClick relies on this tag matching
        // the row's current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    class PDFHolder extends RecyclerView.ViewHolder {

        TextView pdfName, checkTv;

        public PDFHolder(@NonNull View itemView) {
            super(itemView);
            __bindViews(itemView);
        }

        private void __bindViews(View rootView) {
            pdfName = (TextView) rootView.findViewById(R.id.pdf_name);
            checkTv = (TextView) rootView.findViewById(R.id.check_tv);
        }
    }
}
