/*
 * Lists downloadable music in a RecyclerView, with one row per MusicManagerInfo2 and a footer row
 * showing the paging state. Each row shows name, length, poster, a favourite mark, a
 * download-or-use button and a play toggle. Every user action is forwarded to
 * MvSelectMusicInterface2, while preview playback runs through the shared MVMusicHelper. The
 * caller drives paging: it asks onLoadMore whether to fetch, later sets the outcome with
 * setMusicStateType and refreshes. playIndex keeps track of the single row being previewed across
 * rebinds.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hy.five.R;
import com.hy.five.helper.MVMusicHelper;
import com.hy.five.mv2.MusicDownloadState;
import com.hy.five.mv2.MusicManagerInfo2;
import com.hy.five.mv2.MusicStateType;
import com.hy.five.mv2.MvSelectMusicInterface2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicManagerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MusicManagerAdapter";
    private static boolean debug = false;
    private Context context;
    private List<MusicManagerInfo2> musicManagerInfos;
    /**
     * Paging state read by the footer and by onLoadMore. It starts as UN_INIT_LIST, which has no
     * footer case and makes onLoadMore refuse.
     */
    private MusicStateType musicStateType = MusicStateType.UN_INIT_LIST;
    private MvSelectMusicInterface2 mvSelectMusicInterface;
    private MVMusicHelper mvMusicHelper;
    /**
     * Position of the row whose preview is playing, or -1 when none is.
     */
    private int playIndex = -1;

    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    public MusicManagerAdapter2(Context context, MvSelectMusicInterface2 mvSelectMusicInterface) {
        this.context = context;
        mvMusicHelper = MVMusicHelper.getInstance(context);
        this.mvSelectMusicInterface = mvSelectMusicInterface;
        musicManagerInfos = new ArrayList<>();
    }

    /**
     * Replaces the list without notifying; the caller refreshes the view afterwards.
     */
    public void setMusicManagerInfo(List<MusicManagerInfo2> musicManagerInfos) {
        this.musicManagerInfos = musicManagerInfos;
    }

    public List<MusicManagerInfo2> getMusicManagerInfo() {
        return musicManagerInfos;
    }

    public MusicManagerInfo2 getItemInfo(int position) {
        return musicManagerInfos.get(position);
    }

    /**
     * The footer always takes the last slot. With 3 songs, getItemCount is 4 and position 3 is the
     * footer; with no songs, position 0 is the footer alone.
     */
    @Override
    public int getItemViewType(int position) {
        //最后一个
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mv_music_2, parent, false);
            return new MVMusicHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mv_music_2_footer, parent, false);
            return new FootViewHolder(view);
        }
        // Not reached for the two types that getItemViewType produces.
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid the footer spans the full row width while each song takes one cell; other
        // layout managers are left unchanged.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Clears the preview marker and redraws all rows; this method does not call the player.
     */
    public void reset() {
        playIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof MVMusicHolder) {
            final MVMusicHolder musicHolder = (MVMusicHolder) holder;
            final MusicManagerInfo2 musicManagerInfo = musicManagerInfos.get(i);
            musicHolder.musicTimeTv.setText(musicManagerInfo.getTime() + " s");
            musicHolder.musicNameTv.setText(musicManagerInfo.getName());
            musicHolder.itemView.setTag(i);
            musicHolder.musicCollectImg.setImageResource(musicManagerInfo.isCollection() ? R.drawable.shoucang_pre : R.drawable.shoucang);
            //Glide海报
            String thumbPath = musicManagerInfo.getThumbPath();
            if (thumbPath != null) {
                // The placeholder shows while the poster loads. Rows without a thumbnail path get
                // the same default image set directly.
                Glide.with(context).load(thumbPath).placeholder(R.drawable.music_10).into(musicHolder.musicImg);
            } else {
                musicHolder.musicImg.setImageResource(R.drawable.music_10);
            }

            // The click handlers capture the bind-time position i. It stays correct only while
            // rows are rebound after every change to the list.
            musicHolder.musicCollectImg.setOnClickListener(v -> {
                mvSelectMusicInterface.onCollect(i, musicManagerInfos.get(i));
            });

            // A downloaded song shows the use and delete controls whatever its download state. The
            // state only decides the button text for songs not yet downloaded.
            if (musicManagerInfo.isDownloaded()) { //已下载好
                musicHolder.musicAddTv.setText(R.string.use);
                //显示删除按钮
                musicHolder.musicDelTv.setVisibility(View.VISIBLE);
            } else {
                //关闭删除按钮
                musicHolder.musicDelTv.setVisibility(View.INVISIBLE);
                switch (musicManagerInfo.getDownloadState()) {
                    case DOWNLOAD_NO:
                        musicHolder.musicAddTv.setText(R.string.download);
                        break;
                    case DOWNLOAD_WAIT:
                        musicHolder.musicAddTv.setText(R.string.download_wait);
                        break;
                    case DOWNLOAD_CANCEL:
                        musicHolder.musicAddTv.setText(R.string.download_pause_ing);
                        break;
                    case DOWNLOAD_ING:
                        // download_ing is a format string that receives the current progress
                        // value.
                        String text = String.format(context.getResources().getString(R.string.download_ing), musicManagerInfo.getProgress());
                        Log.d(TAG, "updateDownloadState:text'" + text + " //// " + musicManagerInfo.getProgress());
                        musicHolder.musicAddTv.setText(text);
                        break;
                    case DOWNLOAD_END:
                        musicHolder.musicAddTv.setText(R.string.use);
                        //显示删除按钮
                        musicHolder.musicDelTv.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // The tap action follows the same state the button shows. A downloaded song goes to
            // onSelect, DOWNLOAD_NO starts a download, and waiting or in-progress downloads are
            // cancelled. Taps in DOWNLOAD_CANCEL or DOWNLOAD_END do nothing here.
            musicHolder.musicAddTv.setOnClickListener(v -> {
                //已下载
                if (musicManagerInfo.isDownloaded()) {
                    mvSelectMusicInterface.onSelect(musicManagerInfo);
                } else {
                    switch (musicManagerInfo.getDownloadState()) {
                        case DOWNLOAD_NO:
                            mvSelectMusicInterface.onDownloadType2(i, musicManagerInfo);
                            break;
                        case DOWNLOAD_WAIT:
                            mvSelectMusicInterface.onCancelDownload(i, musicManagerInfo);
                            break;
                        case DOWNLOAD_ING:
                            mvSelectMusicInterface.onCancelDownload(i, musicManagerInfo);
                            break;
                    }
                }
            });

            musicHolder.musicDelTv.setOnClickListener(v -> {
                mvSelectMusicInterface.onDelete(i, musicManagerInfo);
                // After the delete callback, the local state is set to not downloaded. The row
                // only shows this on a later rebind, and isDownloaded is not changed here.
                musicManagerInfo.setDownloadState(MusicDownloadState.DOWNLOAD_NO);
            });

            if (playIndex == i) {
                musicHolder.musicPlayImg.setImageResource(R.drawable.bofang_pre);
            } else {
                musicHolder.musicPlayImg.setImageResource(R.drawable.bofang);
            }
            // The play button toggles. With playIndex 2, tapping row 5 sets playIndex to 5,
            // rebinds row 2 and starts row 5's audio; tapping row 5 again sets playIndex to -1 and
            // pauses. Each changed row is reported both to the adapter and to the caller.
            musicHolder.musicPlayImg.setOnClickListener(v -> {
                int lastPlayIndex = playIndex;
                if (lastPlayIndex != i) { //子项
                    playIndex = i;
                    // refresh the previously playing item
                    if (lastPlayIndex != -1) {
                        notifyItemChanged(lastPlayIndex);
                        mvSelectMusicInterface.onNotifyItemChanged(lastPlayIndex);
                    }
                    String localPath = musicManagerInfo.getLocalPath();
                    // A local file is played only if it still exists on disk; otherwise the path
                    // from the attached music info is used.
                    if (localPath != null && new File(localPath).exists()) {
                        mvMusicHelper.start(localPath);
                    } else {
                        mvMusicHelper.start(musicManagerInfo.getMusicInfo().getConcatFilePath());
                    }
                } else {
                    playIndex = -1;
                    mvMusicHelper.pause();
                }
                notifyItemChanged(i);
                mvSelectMusicInterface.onNotifyItemChanged(i);
            });
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;

            // UN_INIT_LIST and FAIL_LIST have no case here, so in those states the footer views
            // keep their previous visibility.
            switch (musicStateType) {
                case LOADING_MORD_LIST:
                    footHolder.progressBar.setVisibility(View.VISIBLE);
                    footHolder.loadingTv.setVisibility(View.VISIBLE);
                    footHolder.loadingMaxTv.setVisibility(View.GONE);
                    break;
                case SHOW_LIST:
                    footHolder.progressBar.setVisibility(View.INVISIBLE);
                    footHolder.loadingTv.setVisibility(View.INVISIBLE);
                    footHolder.loadingMaxTv.setVisibility(View.GONE);
                    break;
                case SHOW_MAX_LIST:
                    footHolder.progressBar.setVisibility(View.GONE);
                    footHolder.loadingTv.setVisibility(View.GONE);
                    // The end-of-list note appears only when there are at least 10 songs; shorter
                    // lists hide it.
                    footHolder.loadingMaxTv.setVisibility((musicManagerInfos.size() < 10) ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }


    //用于判断是否上拉加载 返回true 待加载
    public boolean onLoadMore() {
        // Only SHOW_LIST and FAIL_LIST start a load, and they switch to LOADING_MORD_LIST first.
        // Repeated scroll events therefore return false until the caller sets a new state.
        // UN_INIT_LIST also returns false.
        switch (musicStateType) {
            case SHOW_LIST:
            case FAIL_LIST:
                setMusicStateType(MusicStateType.LOADING_MORD_LIST);
                return true;
            case LOADING_MORD_LIST:
            case SHOW_MAX_LIST:
                return false;
        }
        return false;
    }

    public void setMusicStateType(MusicStateType musicStateType) {
        this.musicStateType = musicStateType;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is never below 1.
        return musicManagerInfos.size() + 1;
    }

    class MVMusicHolder extends RecyclerView.ViewHolder {
        TextView musicNameTv;
        ImageView musicImg;
        ImageView musicCollectImg;
        ImageView musicPlayImg;
        TextView musicTimeTv;
        TextView musicAddTv;
        TextView musicDelTv;

        public MVMusicHolder(View itemView) {
            super(itemView);
            __bindViews(itemView);
        }

        private void __bindViews(View rootView) {
            musicNameTv = (TextView) rootView.findViewById(R.id.music_name_tv);
            musicImg = (ImageView) rootView.findViewById(R.id.music_img);
            musicCollectImg = (ImageView) rootView.findViewById(R.id.music_collect_img);
            musicPlayImg = (ImageView) rootView.findViewById(R.id.music_play_img);
            musicTimeTv = (TextView) rootView.findViewById(R.id.music_time_tv);
            musicAddTv = (TextView) rootView.findViewById(R.id.music_add_tv);
            musicDelTv = (TextView) rootView.findViewById(R.id.music_del_tv);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadingTv;
        TextView loadingMaxTv;

        FootViewHolder(View itemView) {
            super(itemView);
            __bindViews(itemView);
        }

        private void __bindViews(View rootView) {
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
            loadingTv = (TextView) rootView.findViewById(R.id.loading_tv);
            loadingMaxTv = (TextView) rootView.findViewById(R.id.loading_max_tv);
        }
    }
}
