/*
 * Shows a checklist of PrintLogInfo entries and keeps each entry's select flag in step with its
 * checkbox, writing the flag back to the entry on every click. getLevelInt then folds the ids of
 * all selected entries into one bitmask. Callers can read the choice either as the list from
 * getDatas or as that combined integer.
 */
package com.hy.five.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.model.PrintLogInfo;

import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.TextHolder> {
    private List<PrintLogInfo> datas;

    public LogAdapter(List<PrintLogInfo> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log_select, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        holder.name.setText(datas.get(position).getName());
        // The tag carries the position the click listener must update. A recycled holder gets a
        // new tag on each bind, so a click always writes to the entry currently shown.
        holder.checkbox.setTag(position);
        holder.checkbox.setChecked(datas.get(position).isSelect());
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                datas.get((int) v.getTag()).setSelect(cb.isChecked());
            }
        });

        holder.itemView.setTag(position);
        // Hides the divider under the last row only. Rows are rebound when recycled, so the else
        // branch has to restore it.
        if (position == getItemCount() - 1) {
            holder.dividerImg.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerImg.setVisibility(View.VISIBLE);
        }
    }

    public List<PrintLogInfo> getDatas() {
        return datas;
    }

    public int getLevelInt() {
        // Starts with no bits set, so if nothing is selected or the list is empty the result is 0.
        // Selected ids 1 and 4 give 1 | 4 = 5. Ids that share bits merge: 3 and 1 still give 3.
        int level = 0x0000_0000;
        for (PrintLogInfo data : datas) {
            if (data.isSelect()) {
                level = level | data.getId();
            }
        }
        return level;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class TextHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView dividerImg;
        CheckBox checkbox;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            __bindViews(itemView);
        }

        private void __bindViews(View rootView) {
            name = (TextView) rootView.findViewById(R.id.item_textView);
            dividerImg = (ImageView) rootView.findViewById(R.id.item_divider_img);
            checkbox = (CheckBox) rootView.findViewById(R.id.item_checkbox);
        }
    }

}
