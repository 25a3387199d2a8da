/*
 * Binds a list of log files to rows: each row shows the name, then the modification time plus size
 * for a file or the time alone for a folder, and a share icon only for real files. The row layout
 * is picked once from isPortrait at construction. Taps go through the adapter's single click
 * handler, which reads the position stored on the row and passes it to the listener.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.hyclient.RecyclerOnItemClickListener;

import java.io.File;
import java.util.List;

/**
 * Rows of the system-log screens: a file or folder with its date and size. Placeholder rows
 * (a File with an empty name) stay blank. A tap reports the row's position.
 */
public class SystemLogAdapter extends RecyclerView.Adapter<SystemLogAdapter.LogHolder> implements View.OnClickListener {
    /**
     * Held as given, so the caller's later edits to this list are what the rows show.
     */
    private final List<File> files;
    private final Context context;
    private final boolean isPortrait;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    public SystemLogAdapter(List<File> files, Context context, boolean isPortrait) {
        this.files = files;
        this.context = context;
        this.isPortrait = isPortrait;
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @NonNull
    @Override
    public LogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(isPortrait ? R.layout.item_system_log_port : R.layout.item_system_log, parent, false);
        // One handler, the adapter itself, serves every row; the row's position comes from its
        // tag.
        view.setOnClickListener(this);
        return new LogHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LogHolder holder, int position) {
        File file = files.get(position);
        // A File made from an empty path has an empty name; such rows get no info text and no
        // share icon.
        boolean empty = file.getName().isEmpty();
        holder.titleTv.setText(file.getName());
        if (empty) {
            holder.infoTv.setText("");
        } else {
            String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", file.lastModified()).toString();
            // For a file this is the date, two spaces, then the size formatted for the context; a
            // folder shows the date alone.
            holder.infoTv.setText(file.isDirectory() ? date : date + "  " + Formatter.formatFileSize(context, file.length()));
        }
        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
        holder.shareImg.setVisibility(empty || file.isDirectory() ? View.INVISIBLE : View.VISIBLE);
        // onClick reads this back; it is the position at the row's last bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onClick(View v) {
        if (recyclerOnItemClickListener != null) {
            recyclerOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    static class LogHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView infoTv;
        View shareImg;

        LogHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            infoTv = itemView.findViewById(R.id.info_tv);
            shareImg = itemView.findViewById(R.id.share_img);
        }
    }
}
