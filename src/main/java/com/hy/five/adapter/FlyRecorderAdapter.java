/*
 * Lists flight records in one of two layouts chosen once at construction. The portrait row shows a
 * date and a go button; the landscape row shows date, place, time, distance, altitude, speed,
 * photo and video counts, and the track file name. Selection lives in a SparseBooleanArray keyed
 * by position 0 to size−1, plus a running count, changed through reversalSparseItem and
 * sparseSelectAll. Clicks are forwarded to a RecyclerOnItemClickPortListener with the row position
 * read from the view tag. deleteSelected removes the ticked records from the list, their track
 * files from storage and their rows from the database, then clears the selection.
 */
package com.hy.five.adapter;

import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.hy.five.R;
import com.hy.five.db.FlyDBHelper;
import com.hy.five.db.FlyRecorderInfo;
import com.hy.five.hyclient.RecyclerOnItemClickPortListener;
import com.hy.five.util.FileUtil;
import com.hy.five.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlyRecorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "FlyRecorderAdapter";
    /**
     * When true, selection and deletion steps are written to the log.
     */
    private static boolean debug = true;
    private List<FlyRecorderInfo> mDatas;
    private SparseBooleanArray sparseBooleanArray;
    private RecyclerOnItemClickPortListener recyclerOnItemClickListener;
    /**
     * Unit setting passed to StringUtil when formatting distance, altitude and speed.
     */
    private int unit;
    /**
     * Number of selected rows, kept in step with sparseBooleanArray by setSparseBooleanArray,
     * reversalSparseItem and sparseSelectAll.
     */
    private int selectedCount;
    private FlyDBHelper flyDBHelper;
    /**
     * A single upload progress value shared by the whole adapter; it is written only onto selected
     * landscape rows.
     */
    private int progress = 0;
    private boolean isPortait;
    private boolean isUpload;

    public FlyRecorderAdapter(List<FlyRecorderInfo> mDatas, FlyDBHelper flyDBHelper,
                              boolean isPortait,boolean isUpload, int unit) {
        this.mDatas = mDatas;
        this.unit = unit;
        this.flyDBHelper = flyDBHelper;
        // Builds one false entry per record, so the selection starts with the same size as the
        // list.
        setSparseBooleanArray(mDatas.size());
        this.isPortait = isPortait;
        this.isUpload = isUpload;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Portrait rows get no click listener on the root view. onBindViewHolder attaches this
        // adapter to the time text, go button and select icon instead.
        if (isPortait){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fly_recorder_port, parent, false);
            return new FlyRecorderPortHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flyrecorder, parent, false);
        view.setOnClickListener(this);
        return new FlyRecorderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isPortait){
            FlyRecorderPortHolder FlyRecorderHolder = (FlyRecorderPortHolder) holder;
            FlyRecorderInfo info = mDatas.get(position);
            // Every dash in the stored date string is shown as a slash.
            FlyRecorderHolder.item_tv_time.setText(info.getDate().replaceAll("-", "/"));

            FlyRecorderHolder.itemView.setTag(position);

            // valueAt(position) equals the flag for this row only because the keys are the
            // contiguous positions 0 to size−1, put in order. The list and the selection have to
            // be rebuilt together whenever records change.
            if (sparseBooleanArray.valueAt(position)) {
                FlyRecorderHolder.item_iv_select.setSelected(true);
            } else {
                FlyRecorderHolder.item_iv_select.setSelected(false);
            }
            FlyRecorderHolder.item_iv_select.setTag(position);
            FlyRecorderHolder.goImg.setTag(position);

            FlyRecorderHolder.goImg.setOnClickListener(this);
            FlyRecorderHolder.item_tv_time.setOnClickListener(this);
            FlyRecorderHolder.item_iv_select.setOnClickListener(this);
        }else {
            FlyRecorderHolder flyRecorderHolder = (FlyRecorderHolder) holder;
            FlyRecorderInfo info = mDatas.get(position);
            flyRecorderHolder.item_tv_data.setText(info.getDate());
            flyRecorderHolder.item_tv_location.setText(info.getLocation());
            flyRecorderHolder.item_tv_time.setText(info.getTime());

            flyRecorderHolder.item_tv_distance.setText(StringUtil.addDistanceUnit(unit,info.getDistance(), true));
            flyRecorderHolder.item_tv_altitude.setText(StringUtil.addDistanceUnit(unit,info.getAltitude(), true));
            flyRecorderHolder.item_tv_speed.setText(StringUtil.addSpeedUnit(unit,info.getSpeed(), true));

            flyRecorderHolder.item_tv_photo.setText(info.getPhotoCount()+"");
            flyRecorderHolder.item_tv_video.setText(info.getVideoCount()+"");

            if (info.getGpx() != null) {
                File file = new File(info.getGpx());
                // Only the file name of the track path is shown, without its directories.
                flyRecorderHolder.record_folder_tv.setText(file.getName());
            }

            flyRecorderHolder.itemView.setTag(position);

            flyRecorderHolder.item_iv_select.setTag(position);

            flyRecorderHolder.item_iv_select.setOnClickListener(this);
            // Progress is written only on selected rows, and every selected row shows the same
            // value from setPosProgress.
            if (sparseBooleanArray.valueAt(position)) {
                flyRecorderHolder.item_iv_select.setSelected(true);
                flyRecorderHolder.upload_progress.setProgress(progress);
            } else {
                flyRecorderHolder.item_iv_select.setSelected(false);
            }
            // In upload mode the select icon is shown and the arrow image is hidden.
            if (isUpload){
                flyRecorderHolder.item_iv_select.setVisibility(View.VISIBLE);
                flyRecorderHolder.next_img.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickPortListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    /**
     * Replaces the selection with size false entries at keys 0 to size−1 and resets the count to
     * 0, so the keys line up with a list of that size.
     */
    public void setSparseBooleanArray(int size) {
        if (debug) {
            Log.i(TAG, "setSparseBooleanArray:" + size);
        }
        sparseBooleanArray = new SparseBooleanArray(size);

        for (int i = 0; i < size; i++) {
            sparseBooleanArray.put(i, false);
        }
        selectedCount = 0;
    }

    /**
     * Stores the shared progress and redraws only the row at index. The value appears there only
     * if that row is selected.
     */
    public void setPosProgress(int index,int progress) {
        this.progress = progress;
        this.notifyItemChanged(index);
    }

    public List<FlyRecorderInfo> getMDatas() {
        return mDatas;
    }

    /**
     * Flips one row and moves the count by one. Example: with rows 0 and 2 selected (count 2),
     * flipping row 2 stores false and gives count 1. The row is not redrawn here, and the loop
     * after the put only logs.
     */
    public void reversalSparseItem(int position) {
        boolean b = !sparseBooleanArray.get(position);
        if (b) {
            selectedCount++;
        } else {
            selectedCount--;
        }

        if (debug) {
            Log.d(TAG, "reversalSparseItem:" + selectedCount + " / " + b + " / " + position);
        }

        sparseBooleanArray.put(position, b);

        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            if (debug) {
                Log.d(TAG, "sparseSelectAllxxx:" + sparseBooleanArray.valueAt(i));
            }
        }
    }

    /**
     * Clearing first and then refilling 0 to size−1 keeps the keys in step with the current list
     * even if its size has changed.
     */
    public void sparseSelectAll(boolean select) {
        if (debug) {
            Log.d(TAG, "sparseSelectAll:" + sparseBooleanArray.size() + " / " + select);
        }

        sparseBooleanArray.clear();

        for (int i = 0; i < mDatas.size(); i++) {
            sparseBooleanArray.put(i, select);
        }

        if (select) {
            selectedCount = mDatas.size();
        } else {
            selectedCount = 0;
        }
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void deleteSelected() {
        // The selected records are gathered first and removed afterwards, so removal cannot shift
        // the indices the loop is still reading.
        List<FlyRecorderInfo> tempGalleryInfos = new ArrayList<>();
        if (debug) {
            Log.i(TAG, "deleteSelected: " + sparseBooleanArray.size() + " / " + mDatas.size());
        }
        int temp = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (debug) {
                Log.d(TAG, "deleteSelected:" + i + " " + sparseBooleanArray.valueAt(i));
            }
            if (sparseBooleanArray.valueAt(i)) {
                tempGalleryInfos.add(mDatas.get(i));
                temp++;
            }
        }
        if (debug) {
            Log.i(TAG, "deleteSelected tempGalleryInfos.size():" + tempGalleryInfos.size() + " /" + temp);
        }

        // When every record is selected, the whole table is wiped with deleteAllData and no track
        // files are deleted here. An empty list also takes this branch, since 0 selected equals a
        // size of 0.
        if (temp == mDatas.size()) {
            //全部删除了
            mDatas.clear();
            flyDBHelper.deleteAllData();
        } else {
            // ids gets one database id per selected record, in list order. Removing by object
            // rather than by index stays correct as the list shrinks.
            String[] ids = new String[temp];
            for (int i = 0; i < tempGalleryInfos.size(); i++) {
                FlyRecorderInfo info = tempGalleryInfos.get(i);
                // A null getGpx is skipped, because new File(null) throws
                // NullPointerException.
                if (info.getGpx() != null) {
                    FileUtil.deleteFile(new File(info.getGpx()));
                }
                mDatas.remove(info);
                ids[i] = info.getId() + "";
            }
            flyDBHelper.deleteData(ids);
        }
        // The selection is rebuilt from the now smaller list and the count reset to 0 before every
        // row is redrawn.
        sparseSelectAll(false);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set. The position comes from the tag set in
        // onBindViewHolder.
        if (recyclerOnItemClickListener != null) {
            if (isPortait){
                switch (v.getId()){
                    // The go button reports onItemPortClick with a first argument of 0. Other
                    // portrait views, such as the time text, fall through to onItemClick.
                    case R.id.go_img:
                        recyclerOnItemClickListener.onItemPortClick(0,(Integer) v.getTag());
                        break;
                    case R.id.item_iv_select:
                        recyclerOnItemClickListener.onItemSelect((Integer) v.getTag());
                        break;
                    default:
                        recyclerOnItemClickListener.onItemClick(v,(Integer) v.getTag());
                }
            }else {
                if (v.getId() == R.id.item_iv_select) {
                    recyclerOnItemClickListener.onItemSelect((Integer) v.getTag());
                } else {
                    recyclerOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        }
    }

    class FlyRecorderPortHolder extends RecyclerView.ViewHolder{
        TextView item_tv_time;//时间
        ImageView goImg;
        ImageView item_iv_select;

        public FlyRecorderPortHolder(View view) {
            super(view);
            this.__bindViews(view);
        }

        private void __bindViews(View view) {
            item_iv_select = (ImageView) view.findViewById(R.id.item_iv_select);
            item_tv_time = (TextView) view.findViewById(R.id.item_tv_time);
            goImg = (ImageView) view.findViewById(R.id.go_img);
        }
    }

    class FlyRecorderHolder extends RecyclerView.ViewHolder{
        TextView item_tv_data;//日期
        TextView item_tv_location;//地点
        TextView item_tv_altitude;//海拔
        TextView item_tv_speed;//速度
        TextView item_tv_distance;//距离
        TextView item_tv_time;//时间
        TextView item_tv_photo;//照片数
        TextView item_tv_video;//视频数
        TextView record_folder_tv;//目录
        ConstraintLayout item_main;
        ImageView item_iv_select;
        RoundCornerProgressBar upload_progress;
        ImageView next_img;

        public FlyRecorderHolder(View view) {
            super(view);
            this.__bindViews(view);
        }

        private void __bindViews(View view) {
            item_iv_select = (ImageView) view.findViewById(R.id.item_iv_select);
            upload_progress = (RoundCornerProgressBar) view.findViewById(R.id.upload_progress);
            next_img = (ImageView) view.findViewById(R.id.next_img);

            item_main = (ConstraintLayout) view.findViewById(R.id.item_main);
            item_tv_data = (TextView) view.findViewById(R.id.item_tv_data);
            item_tv_location = (TextView) view.findViewById(R.id.item_tv_location);
            record_folder_tv = (TextView) view.findViewById(R.id.record_folder_tv);
            item_tv_time = (TextView) view.findViewById(R.id.item_tv_time);

            item_tv_distance = (TextView) view.findViewById(R.id.item_tv_distance);
            item_tv_altitude = (TextView) view.findViewById(R.id.item_tv_altitude);
            item_tv_speed = (TextView) view.findViewById(R.id.item_tv_speed);
            item_tv_photo = (TextView) view.findViewById(R.id.item_tv_photo);
            item_tv_video = (TextView) view.findViewById(R.id.item_tv_video);
        }
    }
}
