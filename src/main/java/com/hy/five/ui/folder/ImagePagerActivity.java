/*
 * Shows gallery images in a swipeable full-screen pager. Each image is either already on the phone
 * (it has a Uri or a path) or still on the camera, in which case it is fetched over FTP through
 * Glide. getBundle copies the list from DataHoldHelper into galleryInfos, and the adapter is built
 * over that same list. currentPagerPosition follows the visible page and is read by the delete,
 * info and share actions. A share tap on a remote photo starts a background FTP download; its
 * progress reaches ImageHandler on the main looper, and at 100 the item gets a Uri and every page
 * is rebuilt. Delete removes the local copy and thumbnail, then sends a delete command to the
 * camera over TCP.
 */
package com.hy.five.ui.folder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hy.five.R;
import com.hy.five.constant.Config;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.fragment.FileInfoDialogHelper;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.DataHoldHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.GalleryInfo;
import com.hy.five.model.ViewTypeInfo;
import com.hy.five.ota.FtpManager;
import com.hy.five.ota.FtpType;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.IntentUtils;
import com.hy.five.util.JsonUtil;
import com.hy.five.util.MediaFileUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.view.HackyViewPager;
import com.hy.five.view.ImageLinearLayout;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * isPortrait is inherited from BaseActivity, which also picks the layout through
 * getLayoutResIDLand or getLayoutResIDPort.
 */
public class ImagePagerActivity extends BaseActivity {
    private static final String TAG = "ImagePagerActivity";
    /**
     * When true, page-change callbacks and startActivityByTag are logged.
     */
    private static final boolean debug = true;

    private ArrayList<ViewTypeInfo> viewTypeInfos;
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Start index read from the "image_index" extra, default 0; currentPagerPosition starts from
     * it and then follows the selected page.
     */
    private int pagerPosition;
    private ArrayList<GalleryInfo> galleryInfos;
    private int currentPagerPosition;
    /**
     * The one item whose download is running; it is set before downloadFile and read when progress
     * hits 100. A second download replaces it.
     */
    private GalleryInfo downloadingInfo;
    private ImageHandler handler;
    private TcpObservable tcpObservable;
    /**
     * Message codes for ImageHandler; MSG_FTP_DOWN_PROGRESS carries the percent in arg1 and, at
     * 100, the downloaded File in obj.
     */
    private static final int MSG_START_PROGRESS = 1;
    private static final int MSG_STOP_PROGRESS = 2;
    private static final int MSG_FTP_DOWN_PROGRESS = 3;

    SettingHelper settingHelper;
    CameraInfo cameraInfo;

    TextView indicator;
    HackyViewPager hackyViewPager;
    ImageView backImg;
    TextView titleTv;
    ImageView deleteImg;
    ImageView shareImg;
    ImageView infoImg;
    RoundCornerProgressBar downloadProgress;
    TextView downloadProgressTv;
    TextView sizeTv;
    ConstraintLayout downloadLayout;


    private FlyControlManager flyControlManager;
    private ImagePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        bindClicks();
        // getBundle must run after bindViews because its checkIsLocation call changes shareImg and
        // infoImg.
        getBundle();
        // On recreation the saved page index replaces the intent's start index, and the icons are
        // refreshed for that page.
        if (savedInstanceState != null) {
            currentPagerPosition = savedInstanceState.getInt(STATE_POSITION, currentPagerPosition);
            checkIsLocation();
        }
        flyControlManager = FlyControlManager.getInstance();
        tcpObservable = TcpObservable.getInstance(this);
        // The adapter holds the same list instance as galleryInfos, so a setUri on an item is seen
        // by both and indices line up.
        mAdapter = new ImagePagerAdapter(galleryInfos, this);
        hackyViewPager.setAdapter(mAdapter);

        settingHelper = SettingHelper.getInstance(this);
        cameraInfo = settingHelper.getCameraInfo();
        // Built on the main looper so messages posted from the download thread update views on the
        // UI thread.
        handler = new ImageHandler(getMainLooper(), this);
        if(settingHelper.isPPDrone()) {
            sizeTv.setVisibility(View.VISIBLE);
        }
    }

    private void bindClicks() {
        // All five views route to onViewClicked. download_layout has no case there, so tapping it
        // only plays the click sound.
        findViewById(R.id.back_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.delete_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.share_img).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.download_layout).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.info_img).setOnClickListener(view -> onViewClicked(view));
    }

    private void bindViews() {
        indicator = (TextView) findViewById(R.id.indicator);
        hackyViewPager = (HackyViewPager) findViewById(R.id.hacky_view_pager);
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(R.id.title_tv);
        deleteImg = (ImageView) findViewById(R.id.delete_img);
        shareImg = (ImageView) findViewById(R.id.share_img);
        infoImg = (ImageView) findViewById(R.id.info_img);
        downloadProgress = (RoundCornerProgressBar) findViewById(R.id.download_progress);
        downloadProgressTv = (TextView) findViewById(R.id.download_progress_tv);
        sizeTv = (TextView) findViewById(R.id.size_tv);
        downloadLayout = (ConstraintLayout) findViewById(R.id.download_layout);
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_image_pager;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_image_pager_port;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with flyControlManager.pause() in onPause.
        flyControlManager.resume(null);
        // The indicator starts at the current page; the listener is attached before setCurrentItem
        // so a jump to another index updates it through onPageSelected.
        CharSequence text = getString(R.string.viewpager_indicator, currentPagerPosition + 1, hackyViewPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        hackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if(debug) Log.e(TAG, "hackyViewPager onPageScrollStateChanged:" + state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(debug) Log.e(TAG, "hackyViewPager onPageScrolled:" + position);
            }

            @Override
            public void onPageSelected(int position) {
                if(debug) Log.e(TAG, "hackyViewPager onPageSelected:" + position);
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, hackyViewPager.getAdapter().getCount());
                indicator.setText(text);
                currentPagerPosition = position;
                setTitleTv(mAdapter.getFileList().get(position).getName());
                checkIsLocation();
            }

        });
        // The title is set directly here because onPageSelected runs only when the page changes,
        // not for the page already shown.
        setTitleTv(galleryInfos.get(currentPagerPosition).getName());
        // Each resume returns to the page that was current before the pause.
        hackyViewPager.setCurrentItem(currentPagerPosition);
    }

    /**
     * In portrait every ".jpg" is removed, case-sensitively, so "IMG_001.jpg" shows as "IMG_001"
     * while "IMG_002.JPG" stays as is; landscape shows the full name.
     */
    private void setTitleTv(String name) {
        if (isPortrait) {
            titleTv.setText(name.replace(".jpg", ""));
        } else {
            titleTv.setText(name);
        }
    }

    /**
     * Three cases: an SD item with a Uri gets the share icon with info shown; an SD item without a
     * Uri gets the download icon with info hidden; any other item gets share plus info.
     * currentPagerPosition must be a valid index, so an empty list throws here.
     */
    private void checkIsLocation() {
        GalleryInfo galleryInfo = galleryInfos.get(currentPagerPosition);
        if (galleryInfo.isSD()) {
            if (galleryInfo.getUri() != null) {
                shareImg.setImageResource(R.drawable.icon_tab_share);
                infoImg.setVisibility(View.VISIBLE);
            } else {
                shareImg.setImageResource(R.drawable.icon_album_download);
                infoImg.setVisibility(View.GONE);
            }
        } else {
            shareImg.setImageResource(R.drawable.icon_tab_share);
            infoImg.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        flyControlManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued progress messages; messages the download thread posts later are still
        // screened by the isDestroyed check in ImageHandler.
        handler.removeCallbacksAndMessages(null);
        if (mAdapter != null) {
            // A null list makes getCount return 0 before the adapter is detached.
            mAdapter.setDataList(null);
            mAdapter.notifyDataSetChanged();
            mAdapter = null;
        }
        hackyViewPager.setAdapter(null);
    }

    private void getBundle() {
        Intent intent = getIntent();
        pagerPosition = intent.getIntExtra("image_index", 0);
        // The list is copied entry by entry, so later changes to DataHoldHelper's list do not
        // change the pages, although the GalleryInfo objects are shared. A null result would throw
        // in the loop.
        ArrayList<GalleryInfo> copyList = DataHoldHelper.getInstance().getData();
        this.galleryInfos = new ArrayList<>();
        for (GalleryInfo galleryInfo : copyList) {
            galleryInfos.add(galleryInfo);
        }
        // An "image_index" at or beyond the list size throws in checkIsLocation.
        currentPagerPosition = pagerPosition;
        checkIsLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the ViewPager's own current item, which matches currentPagerPosition once
        // onPageSelected has run.
        outState.putInt(STATE_POSITION, hackyViewPager.getCurrentItem());
    }

    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.delete_img:
                // Any tap on cancel_tv or submit_tv dismisses the dialog and plays the click
                // sound; only submit_tv deletes.
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View clickedView, int viewId, UniversalDialog dialog) {
                                if (viewId == R.id.submit_tv) {
                                    // The item is read by index at confirm time, so it is the page
                                    // shown when the user confirms.
                                    int index = currentPagerPosition;
                                    GalleryInfo galleryInfo = galleryInfos.get(index);
                                    Uri uri = galleryInfo.getUri();
                                    // The local media copy is removed by its Uri, which is null
                                    // for items never downloaded.
                                    MediaFileUtil.deleteMediaFromVcopter(ImagePagerActivity.this, uri);
                                    DevMountUtil.getInstance(null);
                                    // For an item named "a.jpg" this is the thumbnail folder from
                                    // getThumbPath(1) plus "/a.jpg".
                                    String path = DevMountUtil.getThumbPath(1) + "/" + galleryInfo.getName();
                                    deleteFileByPath(path);
                                    ArrayList<GalleryInfo> list = new ArrayList<>();
                                    list.add(galleryInfos.get(index));
                                    // Sends a DEL_FILE command of type 1 for this one item over
                                    // TCP on a worker thread, then the screen closes without
                                    // waiting for it.
                                    startTcpThread(Config.DEL_FILE, 1, list);
                                    onBackPressed();
                                }
                                dialog.dismiss();
                                playClickSound();
                            }
                        })
                        .setTextForID(getString(R.string.delete_file), R.id.content_tv)
                        .show();
                break;
            case R.id.info_img:
                int index = currentPagerPosition;
                GalleryInfo galleryInfo = galleryInfos.get(index);
                FileInfoDialogHelper fileInfoDialogHelper = new FileInfoDialogHelper(this, isPortrait, galleryInfo);
                fileInfoDialogHelper.show();
                break;
            case R.id.share_img:
                GalleryInfo galleryInfo1 = galleryInfos.get(currentPagerPosition);
                Uri uri = galleryInfo1.getUri();
                if (uri == null) {
                    // Not yet on the phone: download it from the camera first
                    String cameraPath;
                    // Platform 0x09 uses "/mnt/sdcard/" and every other platform, or a null
                    // cameraInfo, uses "/mnt/". That gives remote paths such as
                    // "/mnt/sdcard/photo/" or "/mnt/photo/".
                    if (cameraInfo != null && cameraInfo.getPlatform() == 0x09) {
                        cameraPath = "/mnt/sdcard/";
                    } else {
                        cameraPath = "/mnt/";
                    }
                    String remotePath = cameraPath + "photo/";
                    // The download starts only when the item's FTP path contains "photo";
                    // otherwise the tap does nothing more. A null FTP path would throw.
                    if (galleryInfos.get(currentPagerPosition).getFtpPath().contains("photo")) {
                        // Set before the thread starts so ImageHandler can find the item when
                        // progress reaches 100.
                        downloadingInfo = galleryInfo1;
                        downloadFile(remotePath, galleryInfos.get(currentPagerPosition).getName().toString(), true);
                    }
                } else {
                    // An item that already has a Uri is shared directly as an image.
                    IntentUtils.shareUri(this, galleryInfos.get(currentPagerPosition).getUri(), "image/*", "");
                }

                break;
        }
        playClickSound();
        return;
    }


    /**
     * Runs the FTP transfer on a new thread. isPhoto picks getSDPath(1) or getSDPath(0) as the
     * destination folder, and FtpManager posts progress to handler under MSG_FTP_DOWN_PROGRESS.
     * MSG_STOP_PROGRESS follows both success and an exception, so the progress layout is hidden
     * either way.
     */
    private void downloadFile(String remotePath, String ftpName, boolean isPhoto) {
        Log.i(TAG, "downloadFile remotePath:" + remotePath + "; ftpName:" + ftpName);
        Thread ftpDownloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                FtpManager ftpManager = FtpManager.getInstance(ImagePagerActivity.this);
                try {
                    String downPath;
                    if (isPhoto) {
                        DevMountUtil.getInstance(ImagePagerActivity.this);
                        downPath = DevMountUtil.getSDPath(1);
                        ftpManager.download(-1, remotePath, ftpName, downPath, handler, MSG_FTP_DOWN_PROGRESS);
                    } else {
                        DevMountUtil.getInstance(ImagePagerActivity.this);
                        downPath = DevMountUtil.getSDPath(0);
                        ftpManager.download(-1, remotePath, ftpName, downPath, handler, MSG_FTP_DOWN_PROGRESS);
                    }
                    handler.sendEmptyMessage(MSG_STOP_PROGRESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_STOP_PROGRESS);
                }
            }
        });
        ftpDownloadThread.start();
    }

    /**
     * Every view update is skipped once the activity is gone, finishing or destroyed, since
     * download messages can arrive after the screen closes.
     */
    private class ImageHandler extends Handler {

        private final WeakReference<BaseActivity> weakReference;

        public ImageHandler(Looper looper, BaseActivity baseActivity) {
            super(looper);
            this.weakReference = new WeakReference<BaseActivity>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_STOP_PROGRESS:
                    BaseActivity activity = weakReference.get();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        downloadLayout.setVisibility(View.GONE);
                    }
                    break;
                case MSG_FTP_DOWN_PROGRESS:
                    BaseActivity baseActivity = weakReference.get();
                    if (baseActivity != null && !baseActivity.isFinishing() && !baseActivity.isDestroyed()) {
                        // For arg1 = 42 the label reads "42%" and the bar is set to 42.
                        downloadProgressTv.setText(msg.arg1 + "%");
                        downloadProgress.setProgress(msg.arg1);
                        // At 100 the layout is hidden and obj is taken as the downloaded File.
                        // Below 100 the first message makes the layout visible and later ones
                        // leave it so.
                        if(msg.arg1 == 100) {
                            downloadLayout.setVisibility(View.GONE);
                            File file = (File)msg.obj;
                            Uri uri = MediaFileUtil.moveToVcopterFolder(ImagePagerActivity.this, file, file.getName());
                            // Storing the Uri on the downloaded item turns its share button back
                            // into sharing and makes the rebuilt page load the local copy.
                            downloadingInfo.setUri(uri);
                            checkIsLocation();
                            // Since getItemPosition returns POSITION_NONE, every page is
                            // recreated, and the current one now loads from the new Uri.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if(downloadLayout.getVisibility() != View.VISIBLE) {
                                downloadLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<GalleryInfo> fileList;
        private Context context;
        private RequestOptions options;

        public ImagePagerAdapter(ArrayList<GalleryInfo> fileList, Context context) {
            this.fileList = fileList;
            this.context = context;
            // Used only for FTP images: center-cropped, high priority, and never written to
            // Glide's disk cache.
            options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            // Lets Glide turn an FtpType into an InputStream through FtpModelLoader. The change is
            // made in the app-wide Glide registry and repeated each time an adapter is
            // constructed.
            Glide.get(context).getRegistry().replace(FtpType.class, InputStream.class, new FtpModelLoader(context));
        }

        public void setDataList(ArrayList<GalleryInfo> list) {
            this.fileList = list;
        }

        public ArrayList<GalleryInfo> getFileList() {
            return fileList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, which onDestroy relies on.
            return fileList == null ? 0 : fileList.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i(TAG, "instantiateItem " + position);
            // Inflated without a parent and added by hand; the view itself is returned as the page
            // key, matched by identity in isViewFromObject.
            View view = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.item_image_pager, null);
            ImageLinearLayout loadingLayout = view.findViewById(R.id.loading_layout);
            ImageLinearLayout loadFailedLayout = view.findViewById(R.id.load_failed_layout);
            ImageView mRecyclerView = view.findViewById(R.id.iv_recycler);
            SubsamplingScaleImageView recyclerView = view.findViewById(R.id.recycler_view);
            GalleryInfo galleryInfo = fileList.get(position);
            container.addView(view);
            // A Uri wins over a path, and both go to the zoomable view. Items with neither are
            // loaded over FTP into the plain ImageView instead.
            if (galleryInfo.getUri() != null) {
                recyclerView.setImage(ImageSource.uri(galleryInfo.getUri()));
            } else if (galleryInfo.getPath() != null) {
                recyclerView.setImage(ImageSource.uri(galleryInfo.getPath()));
            } else {
                // Remote file: load it over FTP
                FtpType ftpType = new FtpType(galleryInfo.getFtpPath());
                Glide.with(context)
                        .load(ftpType)
                        .apply(options)
                        .into(mRecyclerView);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i(TAG, "destroyItem:  mRecyclerView " + position);
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every notifyDataSetChanged rebuild all pages, which is how a new Uri or the
            // emptied list in onDestroy takes effect.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Sharing is refused with a toast while tcpObservable reports a connection; otherwise the file
     * at imgPath is shared.
     */
    public void shareMsg(String activityTitle, String msgTitle, String imgPath) {
        if (tcpObservable.isConnect()) {
            ToastUtil.showToast(this, R.string.switch_valid_network);
            return;
        }
        File file = new File(imgPath);
        IntentUtils.shareImage(this, file, "");
    }

    /**
     * A null path or a missing file is ignored.
     */
    private void deleteFileByPath(String filePath) {
        if (filePath == null)
            return;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Passes the start index as an extra and the list through DataHoldHelper, the same channel
     * getBundle reads on the receiving side.
     */
    private void startActivityByTag(Intent intent, int index, ArrayList<GalleryInfo> galleryInfos) {
        if (debug) Log.i(TAG, "startActivityByTag:" + index + " " + galleryInfos.size());
        Bundle bundle = new Bundle();
        bundle.putInt("image_index", index);
        intent.putExtras(bundle);
        DataHoldHelper.getInstance().setData(galleryInfos);
        startActivity(intent);
    }


    /**
     * Both overloads build a JSON command and send it over tcpObservable on ThreadManagerHelper's
     * pool; this one adds a remote path, the other an int type.
     */
    private void startTcpThread(final Config cmd, final String remotePath, final ArrayList<GalleryInfo> files) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createJsonFile(cmd, remotePath, files);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().submit(thread);
    }

    private void startTcpThread(final Config cmd, final int type, final ArrayList<GalleryInfo> files) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createJsonFile(cmd, type, files);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().submit(thread);
    }

}
