/*
 * Shows gallery files in a RecyclerView, grouped under date header rows and ending with one footer
 * row, for a photo set and for 720P, 2K and all-video sets. Each adapter position maps to a
 * ViewTypeInfo in viewTypeList, which holds the row type and an index into headList for headers or
 * galleryInfoList for items. Binding, span sizing, click tags and deletion all go through that
 * mapping. Thumbnails come from a media URI, a cached local file, or an FTP download on a pooled
 * thread; when the download reports 100, the handler rebinds that row. Selection lives in a
 * SparseBooleanArray keyed by item index, which setSparseBooleanArray must create before
 * long-click binding, deleteSelected or reversalSparseItem run.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hy.five.R;
import com.hy.five.constant.Config;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.GalleryInfo;
import com.hy.five.model.ViewTypeInfo;
import com.hy.five.ota.FtpManager;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.FileUtil;
import com.hy.five.util.JsonUtil;
import com.hy.five.util.MediaFileUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.view.FolderRecyclerOnItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own row clicks and long clicks and passes the Integer tag of the clicked view to
 * the FolderRecyclerOnItemClickListener. For item rows that tag is the item index, not the adapter
 * position.
 */
public class FolderTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "FolderTimeAdapter";

    /**
     * Tag values that choose which list set notifyTypeTag copies in. TAG_PHOTO uses the default
     * branch, so notifyTypeTag leaves the active lists empty for it.
     */
    public static final int TAG_PHOTO = 0;
    public static final int TAG_VIDEO_720P = 1;
    public static final int TAG_VIDEO_2K = 2;
    public static final int TAG_VIDEO_ALL = 3;

    public static final int MAX_SELECTED_COUNT_VIDEO = 3;
    public static final int MAX_SELECTED_COUNT_PHOTO = 10;
    /**
     * Selection cap used only in create-select mode. It is set by setTypeTag and stays 0 until
     * then, so reversalSparseItem refuses every new selection in that mode before setTypeTag runs.
     */
    private int MAX_SELECTED_COUNT;

    /**
     * When true, binding shows the select marker on each item and the grey overlay on selected
     * ones.
     */
    private boolean isLongClick = false;
    /**
     * When true, reversalSparseItem enforces MAX_SELECTED_COUNT.
     */
    private  boolean isSelectCreate = false;
    /**
     * Kept equal to the number of true entries by reversalSparseItem and sparseSelectAll, and
     * reset to 0 by setSparseBooleanArray.
     */
    private int selectedCount = 0;
    private Context context;
    /**
     * Active items, indexed by the getIndex of GENERAL rows in viewTypeList.
     */
    private ArrayList<GalleryInfo> galleryInfoList;
    private ArrayList<GalleryInfo> gallery720PInfoList;
    private ArrayList<GalleryInfo> gallery2KInfoList;
    private ArrayList<GalleryInfo> galleryAllInfoList;
    private List<String> head720PList;
    private List<String> head2KList;
    private List<String> headAllList;
    /**
     * Active date headers, indexed by the getIndex of HEADER rows.
     */
    private List<String> headList;
    private CameraInfo cameraInfo;
    private RequestOptions options;
    /**
     * One entry per adapter position, in display order: each header comes before its items and a
     * single footer comes last.
     */
    private ArrayList<ViewTypeInfo> viewTypeList;
    public static final int BASE_ITEM_TYPE_GENERAL = 0;
    public static final int BASE_ITEM_TYPE_FOOTER = 1;
    public static final int BASE_ITEM_TYPE_HEADER = 2;
    private FolderRecyclerOnItemClickListener recyclerOnItemClickListener;
    /**
     * Selection flags keyed by item index. It is null until setSparseBooleanArray is called.
     */
    private SparseBooleanArray sparseBooleanArray;
    private int typeTag = TAG_PHOTO;
    //创建文件夹要上传的imgPath
    private ArrayList<GalleryInfo> createPositionList;

    /**
     * Chooses the portrait item layout and turns off the grey selection overlay.
     */
    private boolean isPortrait;

    /**
     * Per-tag row lists, each kept in step with the matching head and gallery lists by
     * rebuildRows.
     */
    private ArrayList<ViewTypeInfo> viewType720PList;
    private ArrayList<ViewTypeInfo> viewType2KList;
    private ArrayList<ViewTypeInfo> viewTypeAllList;


    /**
     * Reads the camera info once, so a later platform change is not seen by the thumbnail path
     * choice. The Glide options center-crop images and show unsupported_format when a load fails.
     */
    public FolderTimeAdapter(Context context, FolderRecyclerOnItemClickListener recyclerOnItemClickListener, boolean isPortrait) {
        this.context = context;
        cameraInfo = SettingHelper.getInstance(context).getCameraInfo();
        options = new RequestOptions()
                .error(R.drawable.unsupported_format)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
        this.isPortrait = isPortrait;
        galleryInfoList = new ArrayList<>();
        gallery720PInfoList = new ArrayList<>();
        gallery2KInfoList = new ArrayList<>();
        galleryAllInfoList = new ArrayList<>();
        createPositionList = new ArrayList<>();
        head2KList = new ArrayList<>();
        head720PList = new ArrayList<>();
        headAllList = new ArrayList<>();
        headList = new ArrayList<>();
        viewType720PList = new ArrayList<>();
        viewType2KList = new ArrayList<>();
        viewTypeAllList = new ArrayList<>();
        viewTypeList = new ArrayList<>();
    }

    /**
     * Empties every row, header and item list. The selection array, selectedCount and
     * createPositionList are left unchanged.
     */
    public void clearList() {
        galleryInfoList.clear();
        gallery720PInfoList.clear();
        gallery2KInfoList.clear();
        galleryAllInfoList.clear();
        head2KList.clear();
        head720PList.clear();
        headAllList.clear();
        headList.clear();
        viewType720PList.clear();
        viewType2KList.clear();
        viewTypeAllList.clear();
        viewTypeList.clear();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case BASE_ITEM_TYPE_FOOTER:
                viewHolder = onCreateFooterViewHolder(parent);
                break;
            case BASE_ITEM_TYPE_HEADER:
                viewHolder = onCreateHeaderViewHolder(parent);
                break;
            default:
                viewHolder = onCreateGeneralViewHolder(parent);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.i(TAG, "onCreateViewHolder:" + position + " " + viewTypeList.get(position) + " " + viewTypeList.get(position).getType());
        // 通过判断item类型，来调用对应ViewHolder的方法来绑定数据
        switch (viewTypeList.get(position).getType()) {
            case BASE_ITEM_TYPE_FOOTER:
                onBindFooterViewHolder(holder, position);
                break;
            case BASE_ITEM_TYPE_HEADER:
                onBindHeaderViewHolder(holder, position);
                break;
            case BASE_ITEM_TYPE_GENERAL:
                onBindGeneralViewHolder(holder, position);
                break;
            default:
                break;
        }
    }


    /**
     * 文件-头部
     * @param parent
     * @return
     */
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent) {
        // Header rows get the click listener, but this class never tags header views, so onClick's
        // null-tag check drops their clicks.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_gallery_head, parent, false);
        itemView.setOnClickListener(this);
        return new GalleryHeadHolder(itemView);
    }

    /**
     * 文件-底部
     * @param parent
     * @return
     */
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        // Footer clicks are dropped the same way as header clicks, because no tag is set on the
        // footer view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_gallery_foot, parent, false);
        itemView.setOnClickListener(this);
        return new GalleryFootHolder(itemView);
    }

    /**
     * 文件详情
     * @param parent
     * @return
     */
    public RecyclerView.ViewHolder onCreateGeneralViewHolder(@NonNull ViewGroup parent) {
        // Item rows get both listeners. Their tag is set on every bind.
        View itemView = LayoutInflater.from(context).inflate(isPortrait ? R.layout.item_gallery_port : R.layout.item_gallery, parent, false);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        return new GalleryHolder(itemView);
    }



    /**
     * 头部视图
     * @param holder
     * @param position
     */
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row's index points into headList, not galleryInfoList.
        int index = viewTypeList.get(position).getIndex();
        GalleryHeadHolder galleryHeadHolder = (GalleryHeadHolder) holder;
        galleryHeadHolder.headTv.setText(headList.get(index));

    }

    /**
     * 底部视图
     * @param holder
     * @param position
     */
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryFootHolder galleryFootHolder = (GalleryFootHolder) holder;
        galleryFootHolder.footTv.setText(R.string.create_);
    }

    /**
     * 文件详情
     * @param holder
     * @param position
     */
    public void onBindGeneralViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses a thumbnail source, shows the selection state if long-click mode is on, then
        // sets the quality label, download icons and, for videos, the duration.
        final GalleryHolder galleryHolder = (GalleryHolder) holder;
        int index = viewTypeList.get(position).getIndex();
        GalleryInfo galleryInfo = galleryInfoList.get(index);
        // Tags the view with the item index so onClick and onLongClick report the item and not the
        // adapter position.
        holder.itemView.setTag(index);
        // A non-null URI means the file is already held locally, so Glide loads it directly.
        if (galleryInfo.getUri() != null) {
            Glide.with(context)
                    .load(galleryInfo.getUri())
                    .apply(options)
                    .into(galleryHolder.galleryImg);
        } else {
            // Builds the remote thumbnail folder. For example, a photo on platform 9 gives
            // "/mnt/sdcard/thumb/photo/", and a video on any other platform gives
            // "/mnt/thumb/video/".
            String remotePath = cameraInfo != null && cameraInfo.getPlatform() == 9 ? "/mnt/sdcard/" : "/mnt/";
            String locationStr = "";
            if (!galleryInfo.isTypeJpeg()) {
                remotePath += "thumb/video/";
                // The local thumbnail folder is looked up with 0 for videos and 1 for photos.
                locationStr = DevMountUtil.getInstance(context).getThumbPath(0);
            } else {
                remotePath += "thumb/photo/";
                locationStr = DevMountUtil.getInstance(context).getThumbPath(1);
            }
            //判断缩略图是否存在
            File file = new File(locationStr + "/" + galleryInfo.getName());
            // When no cached thumbnail exists, this bind loads no image. The FTP download gets the
            // adapter position as its id, and the handler later calls notifyItemChanged on arg2,
            // so the rebind finds the file.
            if (!file.exists()) {
                Log.i(TAG, "下载下标："+position);
                resumeObservable(context, position, remotePath, galleryInfo.getName(), locationStr, handler, MSG_FTP_DOWN_PROGRESS);
            } else {
                // Stores the cached path on the info, which is the path getPlayTime later reads.
                galleryInfo.setPath(locationStr + "/" + galleryInfo.getName());
                Glide.with(context)
                        .load(galleryInfo.getPath())
                        .apply(options)
                        .into(galleryHolder.galleryImg);
            }
        }
        // The select marker's visibility is only set when it differs, to avoid needless view
        // updates.
        if (isLongClick) {
            if (galleryHolder.selectImg.getVisibility() != View.VISIBLE) {
                galleryHolder.selectImg.setVisibility(View.VISIBLE);
            }
            // valueAt reads by storage slot, not by key. It matches the item index only while keys
            // 0..n-1 are all present, as setSparseBooleanArray and sparseSelectAll store them.
            if (sparseBooleanArray.valueAt(index)) {
                if (!isPortrait)
                    galleryHolder.grayImg.setVisibility(View.VISIBLE);
                galleryHolder.selectImg.setImageResource(R.drawable.album_normal_selected2);
            } else {
                galleryHolder.grayImg.setVisibility(View.INVISIBLE);
                galleryHolder.selectImg.setImageResource(R.drawable.album_normal_selected1);
            }
        } else {
            // Leaving selection mode hides both the marker and the overlay, but only when the
            // marker was still showing.
            if (galleryHolder.selectImg.getVisibility() != View.INVISIBLE) {
                galleryHolder.selectImg.setVisibility(View.INVISIBLE);
                galleryHolder.grayImg.setVisibility(View.INVISIBLE);
            }
        }

        // Photo label rule: width above 3840 gives the SHD label, so 4000 is SHD and 3840 is HD.
        // The video branch below uses >= 3840, so a 3840-wide video is SHD.
        if (galleryInfo.isTypeJpeg()) {
            if (galleryInfo.isSD()) {
                galleryHolder.galleryTv.setText(R.string.main_file_original);
                // For SD photos, a URI means the file is already downloaded, so the downloaded
                // icon shows in place of the download button.
                if (galleryInfo.getUri() != null) {
                    Log.i(TAG, "galleryInfo:" + galleryInfo.toString());
                    galleryHolder.downloadImg.setVisibility(View.GONE);
                    galleryHolder.downloadedImg.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "galleryInfo:" + galleryInfo.toString());
                    galleryHolder.downloadImg.setVisibility(View.VISIBLE);
                    galleryHolder.downloadedImg.setVisibility(View.GONE);
                    // The download button carries the item index so its listener can report it.
                    galleryHolder.downloadImg.setTag(index);
                    galleryHolder.downloadImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            recyclerOnItemClickListener.onItemDownLoad(view, (Integer) view.getTag());
                        }
                    });
                }
            } else {
                Log.i(TAG, "galleryInfo:" + galleryInfo.toString());
                if (galleryInfo.getWidth() > 3840) {
                    galleryHolder.galleryTv.setText(R.string.main_sharpness_shd);
                } else {
                    galleryHolder.galleryTv.setText(R.string.main_sharpness_hd);
                }
                galleryHolder.downloadImg.setVisibility(View.GONE);
                galleryHolder.downloadedImg.setVisibility(View.GONE);
            }

        } else {
            if (galleryInfo.isSD()) {
                galleryHolder.galleryTv.setText(R.string.main_file_original);
                if (galleryInfo.getUri() != null) {
                    galleryHolder.playImg.setImageResource(R.drawable.src_play_gallery);
                    galleryHolder.downloadImg.setVisibility(View.GONE);
                    galleryHolder.downloadedImg.setVisibility(View.VISIBLE);
                    galleryHolder.videoDurationTv.setVisibility(View.VISIBLE);
                    // A duration below 1 second is read from the file during bind and stored on
                    // the info, so later binds skip the read unless it failed.
                    if (galleryInfo.getDuration()<1) {
                        getPlayTime(galleryInfo);
                    }
                    // Duration is held in whole seconds and formatted by secToTime.
                    galleryHolder.videoDurationTv.setText(TimeUtil.secToTime((int) galleryInfo.getDuration()));
                } else {
                    galleryHolder.downloadImg.setVisibility(View.VISIBLE);
                    galleryHolder.downloadedImg.setVisibility(View.GONE);
                    // For an SD video not yet downloaded, the tag and the download listener go on
                    // playThumbImg, not on downloadImg.
                    galleryHolder.playThumbImg.setTag(index);
                    galleryHolder.playThumbImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            recyclerOnItemClickListener.onItemDownLoad(view, (Integer) view.getTag());
                        }
                    });
                }
            } else {
                galleryHolder.videoDurationTv.setVisibility(View.VISIBLE);
                if (galleryInfo.getDuration()<1) {
                    getPlayTime(galleryInfo);
                }
                galleryHolder.videoDurationTv.setText(TimeUtil.secToTime((int) galleryInfo.getDuration()));
                galleryHolder.playImg.setImageResource(R.drawable.src_play_gallery);
                if (galleryInfo.getWidth() >= 3840) {
                    galleryHolder.galleryTv.setText(R.string.main_sharpness_shd);
                } else {
                    galleryHolder.galleryTv.setText(R.string.main_sharpness_hd);
                }
                galleryHolder.downloadImg.setVisibility(View.GONE);
                galleryHolder.downloadedImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the duration in milliseconds through MediaMetadataRetriever and stores whole seconds,
     * so 65432 ms becomes 65. With a null path no data source is set. Any exception during
     * extraction or parsing is swallowed and leaves the old duration. The retriever is released in
     * every case.
     */
    private void getPlayTime(GalleryInfo galleryInfo) {
        Log.i(TAG, "getPlayTime START");
        long stime = System.currentTimeMillis();
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        String path = galleryInfo.getPath();
        try {
            if (path != null) {
                media.setDataSource(path);
            }
            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            galleryInfo.setDuration(Integer.parseInt(duration) / 1000);
        } catch (Exception e) {
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        long etime = System.currentTimeMillis();
        System.out.println("getPlayTime END " + (etime - stime));
        Log.i(TAG, "getPlayTime END");
    }

    @Override
    public int getItemCount() {
        // Counts headers and the footer as well as items.
        return viewTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row type that onCreateViewHolder switches on.
        return viewTypeList.get(position).getType();
    }

    /**
     * Only records the tag and the selection cap: photos allow 10, every video tag allows 3.
     * notifyTypeTag must follow to swap the lists.
     */
    public void setTypeTag(int typeTag) {
        this.typeTag = typeTag;
        MAX_SELECTED_COUNT = typeTag == TAG_PHOTO ? MAX_SELECTED_COUNT_PHOTO : MAX_SELECTED_COUNT_VIDEO;
    }

    /**
     * Copies the chosen tag's rows, headers and items into the active lists. The elements
     * themselves are shared, not copied. No RecyclerView notification is sent, so the caller must
     * refresh.
     */
    public void notifyTypeTag() {
        viewTypeList.clear();
        galleryInfoList.clear();
        headList.clear();
        switch (typeTag) {
            case TAG_VIDEO_720P:
                viewTypeList.addAll(viewType720PList);
                headList.addAll(head720PList);
                galleryInfoList.addAll(gallery720PInfoList);
                break;
            case TAG_VIDEO_2K:
                viewTypeList.addAll(viewType2KList);
                headList.addAll(head2KList);
                galleryInfoList.addAll(gallery2KInfoList);
                break;
            case TAG_VIDEO_ALL:
                viewTypeList.addAll(viewTypeAllList);
                headList.addAll(headAllList);
                galleryInfoList.addAll(galleryAllInfoList);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds active rows and headers from galleryInfoList in its current order, adding a header
     * the first time each date string appears. Dates A, A, B give H0, I0, I1, H1, I2 and the
     * footer. It then stores the result as the All snapshot lists.
     */
    private void resetItem() {
        int headIndex = 0;
        int itemIndex = 0;
        headList.clear();
        headAllList.clear();
        viewTypeList.clear();
        viewTypeAllList.clear();
        galleryAllInfoList.clear();
        for (GalleryInfo galleryInfo : galleryInfoList) {
            String data = TimeUtil.getData(galleryInfo.getLastModified());
            // Items are not sorted here, so a date that comes back after another date adds no
            // second header and its items sit under the later header.
            if (!headList.contains(data)) {
                headList.add(data);
                addViewType(headIndex, BASE_ITEM_TYPE_HEADER); //head
                headIndex++;
            }
            addViewType(itemIndex, BASE_ITEM_TYPE_GENERAL);  // item
            itemIndex++;
        }
        addViewType(0, BASE_ITEM_TYPE_FOOTER);  //footer
        viewTypeAllList.addAll(viewTypeList);
        headAllList.addAll(headList);
        galleryAllInfoList.addAll(galleryInfoList);
    }

    /**
     * Same grouping as resetItem, but writes only into the given header and row lists and leaves
     * the active lists alone.
     */
    private void rebuildRows(List<GalleryInfo> items, List<String> heads, ArrayList<ViewTypeInfo> rows) {
        int headIndex = 0;
        int itemIndex = 0;
        heads.clear();
        rows.clear();
        for (GalleryInfo galleryInfo : items) {
            String data = TimeUtil.getData(galleryInfo.getLastModified());
            if (!heads.contains(data)) {
                heads.add(data);
                rows.add(new ViewTypeInfo(headIndex++, BASE_ITEM_TYPE_HEADER));
            }
            rows.add(new ViewTypeInfo(itemIndex++, BASE_ITEM_TYPE_GENERAL));
        }
        rows.add(new ViewTypeInfo(0, BASE_ITEM_TYPE_FOOTER));
    }

    public int getTypeTag() {
        return typeTag;
    }

    public List<String> getHeadList() {
        return headList;
    }

    /**
     * Does nothing before setSparseBooleanArray has run. It rewrites keys 0..size-1 so valueAt
     * keeps matching item indexes. Selecting all does not add entries to createPositionList.
     */
    public void sparseSelectAll(boolean isSelectAll) {
        if(sparseBooleanArray == null){
            return;
        }
        sparseBooleanArray.clear();
        for(int i = 0; i < galleryInfoList.size(); i++){
            sparseBooleanArray.put(i, isSelectAll);
        }
        if (isSelectAll) {
            selectedCount = galleryInfoList.size();
        } else {
            selectedCount = 0;
            if(createPositionList.size()>0) {
                createPositionList.clear();
            }
        }
    }

    /**
     * Appends to the active row list. The caller keeps the order: headers before their items,
     * footer last.
     */
    public void addViewType(int index, int type) {
        viewTypeList.add(new ViewTypeInfo(index, type));
    }

    public boolean isLongClick() {
        return isLongClick;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setLongClick(boolean longClick) {
        isLongClick = longClick;
    }

    public boolean isSelectCreate(){
        return isSelectCreate;
    }

    /**
     * Must be given the current item count so every key 0..size-1 exists for valueAt.
     * createPositionList is not cleared here.
     */
    public void setSparseBooleanArray(int size) {
        sparseBooleanArray = new SparseBooleanArray(size);
        for (int i = 0; i < size; i++) {
            sparseBooleanArray.put(i, false);
        }
        selectedCount = 0;
    }

    public void setSelectCreate(boolean selectCreate){
        isSelectCreate = selectCreate;
    }

    public ArrayList<GalleryInfo> getGallery720PInfoList() {
        return gallery720PInfoList;
    }

    public ArrayList<GalleryInfo> getGalleryAllInfoList() {
        return galleryAllInfoList;
    }

    public ArrayList<ViewTypeInfo> getViewTypeList() {
        return viewTypeList;
    }

    public ArrayList<ViewTypeInfo> getViewType720PList() {
        return viewType720PList;
    }

    public ArrayList<ViewTypeInfo> getViewType2KList() {
        return viewType2KList;
    }

    public ArrayList<ViewTypeInfo> getViewTypeAllList() {
        return viewTypeAllList;
    }

    public List<String> getHeadAllList() {
        return headAllList;
    }

    public List<String> getHead720PList() {
        return head720PList;
    }

    public List<String> getHead2KList() {
        return head2KList;
    }

    public ArrayList<GalleryInfo> getGallery2KInfoList() {
        return gallery2KInfoList;
    }

    /**
     * Sends delete commands over TCP in batches of at most ten. 23 selected files give batches of
     * 10, 10 and 3, the last flushed by the i == last check. Then it removes the local files,
     * media entries and rows. The deleted files also leave the 720P and 2K lists; on those tags
     * they leave the All lists and the tag's lists are swapped back in, otherwise resetItem
     * rebuilds the rows.
     */
    public void deleteSelected() {
        Log.i(TAG, "deleteSelected start");
        int selectedCount = 0;
        ArrayList<GalleryInfo> deleteList = new ArrayList<>();
        ArrayList<ViewTypeInfo> deleteTypeList = new ArrayList<>();

        // Collects the selected items in index order. The local selectedCount shadows the field,
        // which stays unchanged.
        for (int i = 0; i < galleryInfoList.size(); i++) {
            if (sparseBooleanArray.valueAt(i)) {
                deleteList.add(galleryInfoList.get(i));
                selectedCount++;
            }
        }

        // Collects the selected item rows in display order. Rows list items in increasing index,
        // so entry i here matches entry i of deleteList.
        for (int i = 0; i < viewTypeList.size(); i++) {
            if (viewTypeList.get(i).getType() == BASE_ITEM_TYPE_GENERAL && sparseBooleanArray.valueAt(viewTypeList.get(i).getIndex())) {
                deleteTypeList.add(viewTypeList.get(i));
            }
        }

        if (selectedCount > 0) {
            ArrayList<GalleryInfo> deleteGalleryInfos = new ArrayList<>();
            for (int i = 0; i < deleteList.size(); i++) {
                GalleryInfo tempGalleryInfo = deleteList.get(i);
                // fileType is recomputed for each item. A batch is sent with the type of the item
                // that fills or ends it.
                int fileType = tempGalleryInfo.isTypeJpeg() ? 1 : 2;
                Log.i(TAG, "deleteSelected galleryInfo:" + tempGalleryInfo.toString());
                deleteGalleryInfos.add(tempGalleryInfo);
                Log.i(TAG, "deleteSelected deleteGalleryInfos size:" + deleteGalleryInfos.size() + ", tempGalleryInfos.size():" + deleteList.size() + ", i=" + i);
                // 每批最多发送10个文件
                if (deleteGalleryInfos.size() >= 10 || i == deleteList.size() - 1) {
                    // startTcpThread copies the batch, so clearing it right after does not change
                    // the queued send.
                    startTcpThread(Config.DEL_FILE, fileType, deleteGalleryInfos);
                    deleteGalleryInfos.clear();
                }
            }
        }

        // Removes the local file and the media entry, then the item and its row from the active
        // lists.
        for (int i = 0; i < deleteList.size(); i++) {
            GalleryInfo galleryInfo = deleteList.get(i);
            //本地存的是路径，删除本地文件
            FileUtil.deleteFileByPath(galleryInfo.getPath());
            //相册存的是urlPath
            MediaFileUtil.deleteMediaFromVcopter(context, galleryInfo.getUri());
            galleryInfoList.remove(galleryInfo);
            ViewTypeInfo viewTypeInfo = deleteTypeList.get(i);
            // The row's position is taken before removal, so after removal the same position holds
            // the row that followed it.
            int deleteViewTypeIndex = viewTypeList.indexOf(viewTypeInfo);
            Log.i(TAG, "deleteSelected viewTypeList index:" + deleteViewTypeIndex + " " + galleryInfo);
            viewTypeList.remove(viewTypeInfo);
            // If a header is followed by a non-item row, it has no items left and is removed. For
            // rows H0, I0, H1, I1, F, deleting I1 leaves H1 before F, so H1 goes. The trailing
            // footer keeps the lookup at deleteViewTypeIndex in range.
            if (viewTypeList.get(deleteViewTypeIndex - 1).getType() == BASE_ITEM_TYPE_HEADER && viewTypeList.get(deleteViewTypeIndex).getType() != BASE_ITEM_TYPE_GENERAL) { //判断前一个是头部，且当前位置不是条目
                viewTypeList.remove(deleteViewTypeIndex - 1);  //删除前一个头部
            }
        }

        // removeAll returns true only when something was removed, so untouched tag lists are not
        // rebuilt.
        if (gallery720PInfoList.removeAll(deleteList)) {
            rebuildRows(gallery720PInfoList, head720PList, viewType720PList);
        }
        if (gallery2KInfoList.removeAll(deleteList)) {
            rebuildRows(gallery2KInfoList, head2KList, viewType2KList);
        }
        if (typeTag == TAG_VIDEO_720P || typeTag == TAG_VIDEO_2K) {
            if (galleryAllInfoList.removeAll(deleteList)) {
                rebuildRows(galleryAllInfoList, headAllList, viewTypeAllList);
            }
            notifyTypeTag();
        } else {
            // On the photo and All tags, the pruned active list becomes the new All snapshot.
            resetItem();
        }
        // The selection array is still keyed by the old item indexes, so it needs
        // setSparseBooleanArray before further selection.
        notifyDataSetChanged();
    }

    /**
     * Takes item indexes and resolves each item and row before removing any, so every lookup uses
     * the original positions. It edits only the active lists and local files, and sends no
     * refresh.
     */
    public void deleteByIndex(int[] index){
        ArrayList<GalleryInfo> deleteList = new ArrayList<>();
        ArrayList<ViewTypeInfo> deleteTypeList = new ArrayList<>();

        int selectedCount = 0;
        for(int i = 0; i < index.length; i++){
            deleteList.add(galleryInfoList.get(index[i]));
            deleteTypeList.add(viewTypeList.get(getViewTagPosition(index[i])));
            selectedCount++;
        }

        if(selectedCount > 0){
            String path =  deleteList.get(0).getFtpPath();
            if(path != null){
               deleteList.get(0).getFtpPath().contains("photo");
            }
        }

        for(int i = 0; i< deleteList.size(); i++){
            GalleryInfo galleryInfo = deleteList.get(i);
            galleryInfoList.remove(galleryInfo);
            ViewTypeInfo viewTypeInfo = deleteTypeList.get(i);
            viewTypeList.remove(viewTypeInfo);

            //删除本地文件
            File file = new File(galleryInfo.getPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }


    /**
     * Builds a JSON command from a path on a pooled thread and sends it over TCP.
     */
    private void startTcpThread(final Config config, final String path, final ArrayList<GalleryInfo> galleryInfos) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createJsonFile(config, path, galleryInfos);
                TcpObservable.getInstance(context).send(json);
            }
        });
        ThreadManagerHelper.getInstance().submit(thread);
    }


    /**
     * 通过TCP发送文件命令
     *
     * @param config
     * @param fileType
     * @param galleryInfos
     */
    private void startTcpThread(final Config config, final int fileType, final ArrayList<GalleryInfo> galleryInfos) {
        final ArrayList<GalleryInfo> tmpFiles =new ArrayList<>();
        for (GalleryInfo galleryInfo: galleryInfos) {
            tmpFiles.add(galleryInfo);
        }
        // JSON building and the TCP send run on the ThreadManagerHelper pool, off the calling
        // thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createJsonFile(config, fileType, tmpFiles);
                TcpObservable.getInstance(context).send(json);
            }
        });
        ThreadManagerHelper.getInstance().submit(thread);

    }
    /**
     * Returns the live active list, so changes by the caller affect binding directly.
     */
    public ArrayList<GalleryInfo> getGalleryInfoList() {
        return galleryInfoList;
    }

    /**
     * Compares counts only. An empty list with nothing selected returns true.
     */
    public boolean isSelectAll() {
        return selectedCount == galleryInfoList.size();
    }

    /**
     * Toggles one item index. A missing key reads as false. In create-select mode with the photo
     * cap of 10 and 10 selected, a new selection gives 11, which returns with no change.
     * Deselecting only lowers the count, so it is never blocked.
     */
    public void reversalSparseItem(int position) {
        boolean isSelected = !sparseBooleanArray.get(position);
        int count = selectedCount;
        if (isSelected) {
            count++;
        } else {
            count--;
        }

        if(isSelectCreate){
            if(count > MAX_SELECTED_COUNT) {
                return;
            }
        }
        selectedCount = count;
        if(isSelected) {
            // createPositionList keeps the tap order of the selected items.
            createPositionList.add(galleryInfoList.get(position));
            Log.i(TAG,"add galleryInfo.getPath():" + galleryInfoList.get(position).getPath() + "; position:"+position);
        } else {
            createPositionList.remove(galleryInfoList.get(position));
        }
        sparseBooleanArray.put(position, isSelected);
    }

    /**
     * Maps an item index to its adapter position by a linear scan. For rows H0, I0, I1, H1, I2, F,
     * item 2 maps to position 4. If no item row matches, it returns -1.
     */
    public int getViewTagPosition(int pos){
        int viewPos = -1;
        for ( int i = 0; i< viewTypeList.size();i++) {
            ViewTypeInfo viewTypeInfo = viewTypeList.get(i);
            if(viewTypeInfo.getType() == BASE_ITEM_TYPE_GENERAL){
                if(viewTypeInfo.getIndex() == pos) {
                    viewPos = i;
                }

            }
        }

        return viewPos;
    }
    public ArrayList<GalleryInfo> getCreatePositionList() {
        return createPositionList;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The previous lookup is saved before it is replaced, so calling it later does not
            // loop back into this one.
            GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (viewTypeList.get(position).getType()) {
                        case FolderTimeAdapter.BASE_ITEM_TYPE_HEADER:
                            return gridManager.getSpanCount();
                        case FolderTimeAdapter.BASE_ITEM_TYPE_FOOTER:
                            return gridManager.getSpanCount();
                        case FolderTimeAdapter.BASE_ITEM_TYPE_GENERAL: // 主条目
                            if (originalSpanSizeLookup != null) {
                                return originalSpanSizeLookup.getSpanSize(position);
                            } else {
                                return 1;
                            }
                        default:
                            return 1;
                    }
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (viewTypeList.get(position).getType() != BASE_ITEM_TYPE_GENERAL) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views with no tag, such as headers and the footer, are not reported.
        if (view != null && view.getTag() != null) {
            recyclerOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view != null && view.getTag() != null) {
            recyclerOnItemClickListener.onItemLongClick(view, (Integer) view.getTag());
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    /**
     * Looks up the header text view once, when the holder is created.
     */
    class GalleryHeadHolder extends RecyclerView.ViewHolder {
        TextView headTv;

        public GalleryHeadHolder(View view) {
            super(view);
            __bindViews(view);
        }

        private void __bindViews(View view) {
            headTv = (TextView) view.findViewById(R.id.head_tv);
        }
    }

    class GalleryFootHolder extends RecyclerView.ViewHolder {
        TextView footTv;

        public GalleryFootHolder(View view) {
            super(view);
            __bindViews(view);
        }

        private void __bindViews(View view) {
            footTv = (TextView) view.findViewById(R.id.foot_tv);
        }
    }

    /**
     * Looks up all item views once per holder. Bind shows, hides and fills them by media type and
     * download state.
     */
    class GalleryHolder extends RecyclerView.ViewHolder {
        ConstraintLayout foldMainLayout;
        ImageView galleryImg;
        ImageView grayImg;
        ImageView playImg;
        ImageView selectImg;
        TextView durationTv;
        TextView videoDurationTv;
        ImageView playThumbImg;
        TextView galleryTv;
        ImageView downloadImg;
        ImageView downloadedImg;

        public GalleryHolder(View view) {
            super(view);
            __bindViews(view);
        }

        private void __bindViews(View view) {
            foldMainLayout = (ConstraintLayout) view.findViewById(R.id.fold_main_layout);
            galleryImg = (ImageView) view.findViewById(R.id.gallery_img);
            grayImg = (ImageView) view.findViewById(R.id.gray_img);
            playImg = (ImageView) view.findViewById(R.id.play_img);
            selectImg = (ImageView) view.findViewById(R.id.select_img);
            durationTv = (TextView) view.findViewById(R.id.duration_tv);
            videoDurationTv = (TextView) view.findViewById(R.id.video_duration_tv);
            playThumbImg = (ImageView) view.findViewById(R.id.play_thumb_img);
            galleryTv = (TextView) view.findViewById(R.id.gallery_text);
            downloadImg = (ImageView) view.findViewById(R.id.download_img);
            downloadedImg = (ImageView) view.findViewById(R.id.downloaded_img);
        }
    }

    /**
     * Message id that resumeObservable passes to FtpManager, and that the handler checks in
     * msg.what.
     */
    public static final int MSG_FTP_DOWN_PROGRESS = 1;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the adapter; notifyItemChanged is called there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FTP_DOWN_PROGRESS:
                    // Only a progress value of 100 triggers a refresh. arg2 is used as the adapter
                    // position to rebind.
                    if (msg.arg1 == 100) {
                        //刷新下标
                        Log.i(TAG, "刷新下标" + msg.arg2);
                        notifyItemChanged(msg.arg2);
                    }

                    break;
            }
        }
    };


    /**
     * Runs one FTP thumbnail download with the given id, paths and handler. An IOException is
     * printed and the row is not refreshed.
     */
    class LoadThread extends Thread {
        private Context context;
        private int id;
        private String remotePath;
        private String fileName;
        private String location;
        private int MSG_PROCESS;
        private Handler handler;

        public LoadThread(Context context, int id, String remotePath, String fileName, String location, Handler handler, int MSG_PROCESS) {
            this.context = context;
            this.id = id;
            this.remotePath = remotePath;
            this.location = location;
            this.fileName = fileName;
            this.handler = handler;
            this.MSG_PROCESS = MSG_PROCESS;
        }

        @Override
        public void run() {
            super.run();
            try {
                FtpManager.getInstance(context).download(id, remotePath, fileName, location, handler, MSG_PROCESS);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void resumeObservable(Context context, int id, String remotePath, String fileName, String location, Handler handler, int
            MSG_PROCESS) {
        LoadThread loadThread = new LoadThread(context, id, remotePath, fileName, location, handler, MSG_PROCESS);
        // Submitted to the ThreadManagerHelper pool rather than started, so the pool runs the
        // thread's run method.
        ThreadManagerHelper.getInstance().submit(loadThread);
    }

}
