/*
 * Loads photo or video entries for a date-grouped grid. Entries come from the media store and,
 * while the TCP link is up and the card is marked online, from a card thumbnail folder listed over
 * FTP. A load runs onResume or setUpdate, then resetDate, then a 100 ms handler message, then
 * resumeObservable. That searches, sorts and builds the adapter's date-head lists on an io thread,
 * then updates the views on the main thread. The scanning and reloadPending flags let only one
 * scan run at a time, and a card-status report over TCP starts a new load. onInit must set
 * contentTv and recyclerViewListener before onResume starts a load.
 */
package com.hy.five.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hy.five.R;
import com.hy.five.adapter.FolderPagerAdapter;
import com.hy.five.adapter.FolderTimeAdapter;
import com.hy.five.constant.Config;
import com.hy.five.helper.DataHoldHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.GalleryInfo;
import com.hy.five.model.JsonInfo;
import com.hy.five.model.MediaItemInfo;
import com.hy.five.model.ViewTypeInfo;
import com.hy.five.ota.FtpManager;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.JsonUtil;
import com.hy.five.util.MediaFileUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.view.FolderRecyclerOnItemClickListener;
import com.hy.five.hyclient.RecyclerViewListener;
import com.hy.five.view.SpacesItemDecoration;
import com.hy.five.widget.scrollerproxy.GalleryComparators;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.json.JSONException;
import org.json.JSONObject;

//文件基础类
@SuppressWarnings("ResultOfMethodCallIgnored")
public abstract class FolderBaseFragment extends Fragment implements TcpObserver, FolderRecyclerOnItemClickListener {
    /**
     * The only message code the handler maps to resumeObservable.
     */
    private static final int MSG_RESUME_OBSERVABLE = 0x00;
    public final String TAG = "FolderBaseFragment";
    /**
     * Default spacing; onInit replaces it with the pixel value of R.dimen.x1.
     */
    public float RECYCLER_VIEW_SPACE_ITEM = 10f;
    public FolderTimeAdapter folderTimeAdapter;
    //当前选中的位置
    public int selectPosition = -1;
    public GalleryComparators galleryComparators;
    /**
     * In searchFilesByMedia, 1 loads images and any other value loads videos. After init, values
     * other than 0 and 1 make onResume only refresh.
     */
    public int folderType = 1;
    /**
     * Set in onCreate: 4 columns in portrait, 6 in landscape. It also gives the number of
     * placeholder entries.
     */
    public int spanCount = 6;
    public GridLayoutManager gridLayoutManager;
    public TextView contentTv;
    public CameraInfo cameraInfo;
    public FolderPagerAdapter.FolderInterface folderInterface;
    public RecyclerViewListener recyclerViewListener;
    public RecyclerView baseRecyclerView;
    protected final boolean isPortrait;
    protected final boolean isSD;
    protected boolean downloading = false;
    protected SoundPoolHelper soundPoolHelper;
    protected UpdateCallback updateCallback;
    /**
     * onInit clears it and onResume sets it when it starts a load. Once set, pages whose
     * folderType is not 0 or 1 stop reloading on resume.
     */
    private boolean init;
    /**
     * True from resumeObservable until finishScan; while set, resetDate only records a pending
     * reload.
     */
    private boolean scanning;
    private boolean reloadPending;
    private TcpObservable tcpObservable;
    /**
     * Names in the order the media-store entries were appended to the just-cleared gallery list.
     * That lets searchSDFiles use indexOf as an index into that list.
     */
    private List<String> fileNames;
    private DevMountUtil devMountUtil;
    /**
     * One GalleryInfo(true) placeholder per grid column, built in onCreate.
     */
    private ArrayList<GalleryInfo> emptyGalleryInfos;

    /**
     * Runs on the Looper of the thread that built the fragment. resetDate uses it to delay scan
     * starts and to replace a start that is already queued.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESUME_OBSERVABLE:
                    resumeObservable();
                    break;
            }
        }
    };

    /**
     * isPortrait picks the column count and is passed to the adapter. isSD makes onResume show the
     * empty text instead of loading while the card is offline.
     */
    protected FolderBaseFragment(boolean isPortrait, boolean isSD) {
        this.isPortrait = isPortrait;
        this.isSD = isSD;
    }

    public void setUpdateCallback(UpdateCallback callback) {
        this.updateCallback = callback;
    }

    /**
     * Starts a reload through resetDate whatever isSet holds.
     */
    public void setUpdate(boolean isSet) {
        this.resetDate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        tcpObservable = TcpObservable.getInstance(getContext());
        folderTimeAdapter = new FolderTimeAdapter(getActivity(), this, isPortrait);
        galleryComparators = new GalleryComparators();
        cameraInfo = SettingHelper.getInstance(getContext()).getCameraInfo();
        if (isPortrait) {
            spanCount = 4;
        } else {
            spanCount = 6;
        }
        // The layout manager and placeholders are built here so that onInit can attach them to the
        // RecyclerView later.
        gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        emptyGalleryInfos = new ArrayList<>();
        for (int j = 0; j < spanCount; j++) {
            emptyGalleryInfos.add(new GalleryInfo(true));
        }
        devMountUtil = DevMountUtil.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so card-status reports reach updateJsonInfo only then.
        tcpObservable.register(this);
        if (folderTimeAdapter != null) {
            folderTimeAdapter.notifyDataSetChanged();
        }
        // For a card page with the card offline, empty the grid, show the nothing text and skip
        // the scan.
        if (isSD && !SettingHelper.getInstance(getContext()).getCardStatus()) {
            if (folderTimeAdapter != null) {
                folderTimeAdapter.clearList();
                folderTimeAdapter.notifyDataSetChanged();
            }
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(R.string.there_is_nothing);
            return;
        }
        //已初始化且不是照片或视频页时只刷新
        if (init && folderType != 1 && folderType != 0) {
            folderTimeAdapter.notifyDataSetChanged();
            return;
        }
        //判断用户是否在选择视频 如果是 停止加载 如果否立即加载
        if (!folderTimeAdapter.isLongClick()) {
            // Set only when a load is actually started, not while the user is selecting.
            init = true;
            resetDate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        tcpObservable.unregister(this);
    }

    //重置数据
    public void resetDate() {
        // A call during a scan is deferred; finishScan replays it once.
        if (scanning) {
            reloadPending = true;
            return;
        }
        contentTv.setText(R.string.loading);
        contentTv.setVisibility(View.VISIBLE);
        // The list is cleared because every search step appends to the adapter's gallery list.
        folderTimeAdapter.clearList();
        folderTimeAdapter.notifyDataSetChanged();
        // The scan starts 100 ms later through the handler, after the cleared list has been pushed
        // to the adapter. A queued start is replaced, and a call during a scan reloads after it ends.
        handler.removeMessages(MSG_RESUME_OBSERVABLE);
        handler.sendEmptyMessageDelayed(MSG_RESUME_OBSERVABLE, 100);
    }

    /**
     * For type 1 or 0, it lists card thumbnails when the link and card allow, then scans two local
     * directories. Other types add nothing.
     */
    private void searchFilesByType() {
        if (folderType == 1) {
            if (tcpObservable.isConnect() && SettingHelper.getInstance(getContext()).getCardStatus()) {
                searchSDFiles(true);
            }
            searchFiles(DevMountUtil.getSDPath(1));
            searchFiles(DevMountUtil.getDir(1));
        } else if (folderType == 0) {
            if (tcpObservable.isConnect() && SettingHelper.getInstance(getContext()).getCardStatus()) {
                searchSDFiles(false);
            }
            searchFiles(DevMountUtil.getSDPath(0));
            searchFiles(DevMountUtil.getDir(0));
        }
    }

    private void searchFilesByMedia(Context context) {
        // Rebuilt on each scan so that its indexes match the gallery list, which resetDate
        // emptied.
        fileNames = new ArrayList<>();
        List<MediaItemInfo> listFiles = new ArrayList<>();
        boolean isImage = folderType == 1;
        Log.i(TAG, "searchSDFiles listFiles 0:" + folderType);
        if (isImage) {
            listFiles = MediaFileUtil.getImagesFromVcopter(context);
        } else {
            listFiles = MediaFileUtil.getVideosFromVcopter(context);
        }

        for (MediaItemInfo info : listFiles) {
            GalleryInfo galleryInfo = new GalleryInfo();
            galleryInfo.setUri(info.getUri());
            galleryInfo.setType(folderType);
            galleryInfo.setName(info.getName());
            fileNames.add(info.getName());
            // dateModified is in seconds and duration in milliseconds. For example, dateModified
            // 1000 becomes 1,000,000 ms, and duration 65432 becomes 65 by integer division.
            galleryInfo.setLastModified(info.getDateModified() * 1000L);
            galleryInfo.setDuration(info.getDuration() / 1000L);
            galleryInfo.setWidth(info.getWidth());
            galleryInfo.setHeight(info.getHeight());
            galleryInfo.setSize(info.getSize());
            folderTimeAdapter.getGalleryInfoList().add(galleryInfo);
        }
        Log.i(TAG, "searchSDFiles listFiles 1:" + listFiles);
        // Card entries are merged after all media entries, so a name already seen is matched to
        // its media entry instead of being added twice.
        if (tcpObservable.isConnect() && SettingHelper.getInstance(getContext()).getCardStatus()) {
            searchSDFiles(isImage);
        }
        Log.w(TAG, "searchSDFiles listFiles 2:" + folderType);
    }

    //扫描文件和分类显示相邻的日期
    private void resumeObservable() {
        // Set on the handler's thread before the background work starts, so a resetDate arriving
        // meanwhile is deferred.
        scanning = true;
        Context context = getContext();
        // The emitter never calls onNext, so the filter and onNext see nothing. Only onComplete or
        // onError reach the observer.
        Observable.create(new ObservableOnSubscribe<GalleryInfo>() {
            @Override
            public void subscribe(ObservableEmitter<GalleryInfo> emitter) throws Exception {
                Log.i(TAG, "searchFilesByType start");
                searchFilesByMedia(context);
                Log.i(TAG, folderType + " searchFilesByType end");
                ArrayList<GalleryInfo> galleryInfoList = folderTimeAdapter.getGalleryInfoList();
                if (galleryInfoList.size() > 0) {
                    Log.i(TAG, folderType + " galleryInfoList size " + galleryInfoList.size());
                    Collections.sort(galleryInfoList, galleryComparators);
                    Log.i(TAG, folderType + " Collections end");
                    int headIndex = 0;
                    int notHeadIndex = 0;
                    // Each new date string is appended to the head list with
                    // addViewType(headIndex, 2), and every item also gets
                    // addViewType(notHeadIndex, 0). For three sorted items dated A, A, B the calls
                    // are (0,2), (0,0), (1,0), (1,2), (2,0), followed by (0,1) below.
                    for (GalleryInfo info : galleryInfoList) {
                        //每个新日期加一个headinfo，像这样[headinfo, videoinfo, videoinfo, videoinfo, headinfo, videoinfo, videoinfo...]
                        String time = TimeUtil.getData(info.getLastModified());
                        if (!folderTimeAdapter.getHeadList().contains(time)) {
                            folderTimeAdapter.getHeadList().add(time);
                            folderTimeAdapter.addViewType(headIndex, 2);
                            headIndex += 1;
                        }
                        folderTimeAdapter.addViewType(notHeadIndex, 0);
                        notHeadIndex += 1;
                    }
                    Log.i(TAG, folderType + " addViewType end");
                    folderTimeAdapter.addViewType(0, 1);
                    // The per-scan lists are appended to the All lists here, not put in their
                    // place.
                    folderTimeAdapter.getViewTypeAllList().addAll(folderTimeAdapter.getViewTypeList());
                    folderTimeAdapter.getHeadAllList().addAll(folderTimeAdapter.getHeadList());
                    folderTimeAdapter.getGalleryAllInfoList().addAll(galleryInfoList);
                }
                emitter.onComplete();
            }
        }).filter(new Predicate<GalleryInfo>() {
            @Override
            public boolean test(GalleryInfo galleryInfo) throws Exception {
                return galleryInfo.isChooseType();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GalleryInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GalleryInfo galleryInfo) {

                    }

                    // Resets the scan flag and runs any pending reload; the loading text stays
                    // shown.
                    @Override
                    public void onError(Throwable e) {
                        finishScan();
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, folderType + " onComplete");
                        // Runs on the main thread, so touching the views here is allowed.
                        if (folderTimeAdapter.getGalleryInfoList().size() > 0) {
                            contentTv.setVisibility(View.GONE);
                            contentTv.setText(R.string.there_is_nothing);
                            // Sizes the selection state to the number of entries just loaded.
                            folderTimeAdapter.setSparseBooleanArray(folderTimeAdapter.getGalleryInfoList().size());
                            recyclerViewListener.moveToPosition(selectPosition);
                            folderTimeAdapter.notifyDataSetChanged();
                        } else {
                            contentTv.setVisibility(View.VISIBLE);
                            contentTv.setText(R.string.there_is_nothing);
                        }
                        // Called after the views are updated, so a deferred reload starts from the
                        // finished state.
                        finishScan();
                    }
                });
    }

    /**
     * reloadPending is cleared before resetDate so a replayed reload runs once. With scanning
     * already false, resetDate schedules a fresh scan.
     */
    private void finishScan() {
        scanning = false;
        if (reloadPending) {
            reloadPending = false;
            resetDate();
        }
    }

    /**
     * Matches any name containing ".mp4" or ".jpg", so "a.jpg.bak" also matches. It returns true
     * when the directory lists any file, even if none matched, and false when listFiles gives null
     * or nothing.
     */
    private boolean searchFiles(String url) {
        File[] listFiles = new File(url).listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (int i = 0; i < listFiles.length; i++) {
                String fileName = listFiles[i].getName();
                if (fileName.contains(".mp4") || fileName.contains(".jpg")) {
                    GalleryInfo galleryInfo = new GalleryInfo();
                    galleryInfo.setPath(listFiles[i].getAbsolutePath());
                    // The absolute path is also passed as the type value.
                    galleryInfo.setType(listFiles[i].getAbsolutePath());
                    galleryInfo.setName(listFiles[i].getName());
                    galleryInfo.setLastModified(listFiles[i].lastModified());

                    folderTimeAdapter.getGalleryInfoList().add(galleryInfo);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Lists the card's thumbnail folder over FTP. It returns false only on IOException, which is
     * logged; a null listing still returns true.
     */
    private boolean searchSDFiles(boolean isImage) {
        FtpManager ftpManager = FtpManager.getInstance(getContext());
        try {
            String bPath = "/mnt/";
            if (cameraInfo != null && cameraInfo.getPlatform() == 9) {
                //平台9的SD卡在sdcard下面
                bPath = "/mnt/sdcard/";
            }
            String dirPath = "";
            if (isImage) {
                DevMountUtil.getInstance(null);
                DevMountUtil.getSDPath(1);
                dirPath = bPath + "thumb/photo/";
            } else {
                DevMountUtil.getInstance(null);
                DevMountUtil.getSDPath(0);
                dirPath = bPath + "thumb/video/";
            }

            Log.i(TAG, "searchSDFiles listFiles");
            List<FTPFile> listFiles = ftpManager.listFiles(dirPath);
            Log.i(TAG, "searchSDFiles listFiles end:" + listFiles);
            Log.i(TAG, "searchSDFiles fileNames end:" + fileNames);
            if (listFiles != null) {
                for (int i = 0; i < listFiles.size(); i++) {
                    String fileName = "";
                    if (isImage) {
                        fileName = listFiles.get(i).getName();
                    } else {
                        // Video thumbnails are listed as .jpg names. For example, "clip1.jpg"
                        // becomes "clip1.mp4" so it can be compared with media-store video names;
                        // replace changes every ".jpg" in the name.
                        fileName = listFiles.get(i).getName().replace(".jpg", ".mp4");
                    }
                    //文件没有重名
                    if (!fileNames.contains(fileName)) {
                        FTPFile mFile = listFiles.get(i);
                        GalleryInfo galleryInfo = new GalleryInfo();
                        // Card-only entries carry an FTP path and no uri or local path.
                        galleryInfo.setSD(true);
                        galleryInfo.setType(isImage ? ".jpg" : ".mp4");
                        galleryInfo.setName(mFile.getName());
                        galleryInfo.setSize(mFile.getSize());
                        galleryInfo.setFtpPath(dirPath + mFile.getName());
                        galleryInfo.setLastModified(mFile.getTimestamp().getTimeInMillis());
                        folderTimeAdapter.getGalleryInfoList().add(galleryInfo);
                    } else {
                        //文件有重名
                        GalleryInfo galleryInfo = folderTimeAdapter.getGalleryInfoList().get(fileNames.indexOf(fileName));
                        galleryInfo.setSD(true);
                        // the card folder's name for its phone copy: the players tell the drone of a delete there
                        galleryInfo.setPath(DevMountUtil.getSDPath(isImage ? 1 : 0) + "/" + fileName);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Must run after onCreate, which builds gridLayoutManager and folderTimeAdapter. It clears
     * init so the next onResume loads.
     */
    public void onInit(int type, RecyclerView recyclerView, TextView tv) {
        this.folderType = type;
        this.baseRecyclerView = recyclerView;
        this.contentTv = tv;

        recyclerView.setLayoutManager(gridLayoutManager);
        RECYCLER_VIEW_SPACE_ITEM = getResources().getDimension(R.dimen.x1);
        recyclerViewListener = new RecyclerViewListener(baseRecyclerView, gridLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(RECYCLER_VIEW_SPACE_ITEM));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        baseRecyclerView.getItemAnimator().setChangeDuration(0);
        //初始化adapter
        recyclerView.setAdapter(folderTimeAdapter);
        init = false;
    }

    public void setFolderInterface(FolderPagerAdapter.FolderInterface folderInterface) {
        this.folderInterface = folderInterface;
    }

    @Override
    public void onItemClick(View v, int position) {
        // In selection mode a tap toggles the item, unless isSelectCreate is on and the item is
        // card-only, which shows a toast instead. position indexes the gallery list, while the
        // notified position comes from getViewTagPosition.
        if (folderTimeAdapter.isLongClick()) {
            if (folderTimeAdapter.isSelectCreate() && folderTimeAdapter.getGalleryInfoList().get(position).isSD()) {
                ToastUtil.showToast(getContext(), R.string.not_download);
                return;
            }
            folderTimeAdapter.reversalSparseItem(position);
            int tagPosition = folderTimeAdapter.getViewTagPosition(position);
            Log.d("onItemClick", "onItemClick " + position + " " + tagPosition);
            folderTimeAdapter.notifyItemChanged(tagPosition);
            // false reports a selection change with the new count; true below reports a plain tap.
            folderInterface.onItemClick(false, folderTimeAdapter.getSelectedCount());
        } else {
            //通知页面做跳转事件等操作
            folderInterface.onItemClick(true, folderTimeAdapter.getSelectedCount());
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        folderInterface.onItemLongClick(position);
    }

    //携带参数跳转
    public void startActivityByTag(Intent intent, int index, ArrayList<GalleryInfo> data, ArrayList<ViewTypeInfo> viewTypeInfoArrayList) {
        Bundle bundle = new Bundle();
        bundle.putInt("image_index", index);
        intent.putExtras(bundle);
        DataHoldHelper.getInstance().setData(data);
        DataHoldHelper.getInstance().setDataType(viewTypeInfoArrayList);
        FolderBaseFragment.this.startActivity(intent);
    }

    /**
     * Same as above, with the card file path also added to the extras.
     */
    public void startActivityByTag(Intent intent, int index, ArrayList<GalleryInfo> data, ArrayList<ViewTypeInfo> viewTypeInfoArrayList, String sdPath) {
        Bundle bundle = new Bundle();
        bundle.putInt("image_index", index);
        bundle.putString("filePath", sdPath);
        intent.putExtras(bundle);
        DataHoldHelper.getInstance().setData(data);
        DataHoldHelper.getInstance().setDataType(viewTypeInfoArrayList);
        FolderBaseFragment.this.startActivity(intent);
    }

    /**
     * Builds the JSON command inside the runnable. The Thread object is only passed to
     * ThreadManagerHelper.submit and is not started here.
     */
    private void startTcpThread(Config cmd, int param) {
        Runnable command = new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createJson(cmd, param);
                tcpObservable.send(json);
            }
        };

        Thread thread = new Thread(command);
        ThreadManagerHelper.getInstance().submit(thread);
    }

    /**
     * Raw byte reports are ignored here.
     */
    @Override
    public void update(byte[] data) {

    }

    /**
     * A report of 0 carries a JSON param whose online field, 1 for present, sets the stored card
     * status. resetDate is then posted to the handler so the reload runs on its Looper thread. A
     * param without online throws JSONException, which is logged, and the status is left
     * unchanged.
     */
    @Override
    public void updateJsonInfo(JsonInfo data) {
        if (data.getReport() == 0) {
            try {
                JSONObject json = new JSONObject(data.getParam());
                int online = json.getInt("online");
                SettingHelper.getInstance(getActivity()).setCardStatus(online == 1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetDate();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setUpdateCallback stores it in updateCallback, where subclasses can reach it to signal photo
     * or video page updates.
     */
    public interface UpdateCallback {
        //照片页更新
        void onPhotoFileUpdate();

        //视频页更新
        void onVideoFileUpdate();
    }
}
