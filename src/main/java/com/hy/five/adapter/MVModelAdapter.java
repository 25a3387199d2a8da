/*
 * Lists MV templates, each with a thumbnail, a name, a duration and a loading spinner. A name
 * comes either from a string resource or from the template's language list, picked by the index
 * that LanguageUtil derives from the language string at construction. The selection tick and the
 * loading state are kept apart. select marks the chosen row, while each MVModelInfo holds its own
 * load state, and setLoadingState leaves no row other than the one it marks in LOAD_ING_STATE.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.model.MVModelInfo;
import com.hy.five.util.LanguageUtil;

import java.util.List;

public class MVModelAdapter extends RecyclerView.Adapter<MVModelAdapter.MVFilterHolder> implements View.OnClickListener {
    private static final String TAG = "MVModelAdapter";
    private static boolean debug = false;
    private Context context;
    private int select = 0;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    private List<MVModelInfo> mvVideoModels;
    private int language;
    /**
     * Thumbnails are matched to templates by position, so the array needs an entry for each
     * template.
     */
    private int[] thumbs;

    public MVModelAdapter(Context context, List<MVModelInfo> mvVideoModels, String language, int[] thumbs) {
        this.context = context;
        this.mvVideoModels = mvVideoModels;
        this.language = LanguageUtil.change(language);
        this.thumbs = thumbs;
    }

    public List<MVModelInfo> getMvVideoModels() {
        return mvVideoModels;
    }

    @Override
    public MVFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mv_cut_to, parent, false);
        view.setOnClickListener(this);
        return new MVFilterHolder(view);
    }

    @Override
    public void onBindViewHolder(MVFilterHolder holder, int position) {
        MVModelInfo mvVideoModel = mvVideoModels.get(position);
        // A text resource id of -1 means the name is taken from the template's language list, at
        // the index computed in the constructor.
        if (mvVideoModel.getTextRId() == -1) {
            holder.nameTv.setText(mvVideoModel.getLanguages().get(language));
        } else {
            holder.nameTv.setText(mvVideoModel.getTextRId());
        }
        holder.nameImg.setImageResource(thumbs[position]);
        holder.selectImg.setVisibility(select == position ? View.VISIBLE : View.INVISIBLE);
        // Integer division truncates, so a duration of 15500 is shown as 15.
        holder.durationTv.setText(String.format(context.getResources().getString(R.string.duration), mvVideoModel.getDuration() / 1000));
        if (mvVideoModel.getLoadLocalState() == LOAD_ING_STATE) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setTag(position);
    }

    /**
     * Stores the tick without redrawing. The caller has to notify for it to show.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    public void setLoadingState(int position) {
        // Clears every row still marked as loading, redrawing each one, before marking the new
        // row. After this call, only position is in the loading state.
        for (MVModelInfo mvModelInfo : mvVideoModels) {
            if (mvModelInfo.getLoadLocalState() == LOAD_ING_STATE) {
                mvModelInfo.setLoadLocalState(LOAD_NO_STATE);
                // indexOf finds the row's position again, because the for-each loop has no index.
                notifyItemChanged(mvVideoModels.indexOf(mvModelInfo));
            }
        }
        mvVideoModels.get(position).setLoadLocalState(LOAD_ING_STATE);
        notifyItemChanged(position);
    }

    /**
     * Ends loading for this row only. Other rows and the tick stay as they are.
     */
    public void setLoadNoState(int position) {
        mvVideoModels.get(position).setLoadLocalState(LOAD_NO_STATE);
        notifyItemChanged(position);
    }

    public int getSelect() {
        return select;
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mvVideoModels.size();
    }

    @Override
    public void onClick(View view) {
        // Without a listener, a tap changes nothing. With one, the listener is told first, then
        // the tick moves and every row is redrawn.
        if (recyclerOnItemClickListener != null) {
            int position = (int) view.getTag();
            recyclerOnItemClickListener.onItemClick(view, position);
            select = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Values stored through setLoadLocalState. Only LOAD_ING_STATE shows the progress bar when a
     * row is bound.
     */
    private static final int LOAD_NO_STATE = 0;
    private static final int LOAD_ING_STATE = 1;


    class MVFilterHolder extends RecyclerView.ViewHolder {
        ImageView nameImg;
        ImageView selectImg;
        TextView nameTv;
        TextView durationTv;
        ProgressBar progressBar;

        public MVFilterHolder(@NonNull View itemView) {
            super(itemView);
            __bindViews(itemView);
        }

        private void __bindViews(View rootView) {
            nameImg = (ImageView) rootView.findViewById(R.id.name_img);
            selectImg = (ImageView) rootView.findViewById(R.id.select_img);
            nameTv = (TextView) rootView.findViewById(R.id.name_tv);
            durationTv = (TextView) rootView.findViewById(R.id.duration_tv);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        }
    }

}
