/*
 * Draws the left-hand category column of a music picker as a RecyclerView whose rows are the
 * MusicItemType2 values in declaration order. One row is highlighted through selectLayoutIndex,
 * except while the search layout is active, when none is. Tapping a row moves the highlight,
 * rebinds the old and new rows and reports the chosen type through MusicLeftInterface.
 * setSearchLayout and setSelectLayoutIndex only change state; the caller must refresh the rows
 * afterwards.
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
import com.hy.five.mv2.MusicItemType2;

import java.util.Arrays;
import java.util.List;

public class MusicLeftAdapter extends RecyclerView.Adapter<MusicLeftAdapter.MVMusicHolder> {

    private final Context context;
    private List<MusicItemType2> musicLeftInfos;
    private MusicLeftInterface musicLeftInterface;
    private int selectLayoutIndex = 0;
    private boolean isSearchLayout = false;

    public MusicLeftAdapter(Context context, MusicLeftInterface musicLeftInterface) {
        this.context = context;
        // In declaration order each value's ordinal equals its row position, which the click
        // handler relies on when it uses ordinal() as a row index.
        musicLeftInfos = Arrays.asList(MusicItemType2.values());
        this.musicLeftInterface = musicLeftInterface;
    }

    public int getSelectLayoutIndex() {
        return selectLayoutIndex;
    }

    public void setSelectLayoutIndex(int selectLayoutIndex) {
        this.selectLayoutIndex = selectLayoutIndex;
    }

    public boolean isSearchLayout() {
        return isSearchLayout;
    }

    public void setSearchLayout(boolean searchLayout) {
        isSearchLayout = searchLayout;
    }

    public List<MusicItemType2> getMusicLeftInfos() {
        return musicLeftInfos;
    }

    @Override
    public MVMusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music2_left, parent, false);
        return new MVMusicHolder(view);
    }

    @Override
    public void onBindViewHolder(MVMusicHolder holder, final int position) {
        final MusicItemType2 type = musicLeftInfos.get(position);

        holder.titleTv.setText(type.getResId());

        // Search mode suppresses every highlight, even on the stored index.
        if (selectLayoutIndex == position && !isSearchLayout) {
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.bottomImg.setVisibility(View.VISIBLE);
            holder.bgImg.setImageResource(R.drawable.xuankuang2);
        } else {
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.bottomImg.setVisibility(View.INVISIBLE);

            holder.bgImg.setImageDrawable(null);
        }

        holder.bgImg.setOnClickListener(v -> {

            // Retapping the highlighted row does nothing outside search mode. In search mode any
            // tap is reported, including one on the stored row.
            if (isSearchLayout || selectLayoutIndex != type.ordinal()) {

                // These calls only schedule rebinds, so selectLayoutIndex already holds the new
                // value by the time the rows bind again. The old row then draws plain and the new
                // one highlighted.
                notifyItemChanged(selectLayoutIndex);
                notifyItemChanged(type.ordinal());

                selectLayoutIndex = type.ordinal();
                musicLeftInterface.onClickListener(type);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The last enum value never gets a row; with four values, for example, only the first
        // three appear.
        return musicLeftInfos.size() - 1;
    }

    public interface MusicLeftInterface {
        void onClickListener(MusicItemType2 type);
    }

    class MVMusicHolder extends RecyclerView.ViewHolder {
        ImageView bgImg;
        TextView titleTv;
        ImageView bottomImg;

        public MVMusicHolder(View itemView) {
            super(itemView);
            __bindViews(itemView);
        }

        private void __bindViews(View rootView) {
            bgImg = (ImageView) rootView.findViewById(R.id.bg_img);
            titleTv = (TextView) rootView.findViewById(R.id.title_tv);
            bottomImg = (ImageView) rootView.findViewById(R.id.bottom_img);
        }
    }
}
