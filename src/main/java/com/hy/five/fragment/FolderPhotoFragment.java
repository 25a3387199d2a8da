/*
 * Shows the photo list of a folder gallery and downloads a chosen remote photo over FTP into local
 * storage. onItemDownLoad builds the remote directory and calls startDownLoadFile, whose pool
 * worker runs FtpManager.download. Progress comes back as MSG_FTP_DOWN_PROGRESS messages to
 * handler, which opens the progress layout on the first message and, at 100, moves the file,
 * stores its Uri on the matching list item and refreshes that row. The downloading flag is shared
 * by the worker's failure post, the handler and cancelDownLoad, and decides whether progress may
 * reopen the layout and whether a failure is reported.
 */
package com.hy.five.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.hy.five.R;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.model.GalleryInfo;
import com.hy.five.ota.FtpManager;
import com.hy.five.ui.folder.ImagePagerActivity;
import com.hy.five.ui.folder.ImagePagerPortActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.MediaFileUtil;
import com.hy.five.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class FolderPhotoFragment extends FolderBaseFragment {

    /**
     * The what value handed to FtpManager.download and matched in handler; arg1 carries a
     * percentage and, at 100, obj carries the downloaded File.
     */
    public static final int MSG_FTP_DOWN_PROGRESS = 1;
    TextView cancelBtn;
    ConstraintLayout downloadLayout;
    RoundCornerProgressBar downloadProgress;
    TextView downloadProgressTv;
    TextView nothingTv;
    RecyclerView recyclerView;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment, and progress updates and failure posts run there, where the views are touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FTP_DOWN_PROGRESS){
                downloadProgressTv.setText(msg.arg1 +"%");
                downloadProgress.setProgress(msg.arg1);
                // 100 is the only completion signal; any lower value only moves the bar and may
                // open the layout.
                if (msg.arg1 == 100){
                    downloading = false;
                    downloadLayout.setVisibility(ConstraintLayout.GONE);
                    File file = (File)msg.obj;
                    // The Uri of the moved file marks the item as downloaded: onItemDownLoad
                    // fetches only items whose Uri is null.
                    Uri uri = MediaFileUtil.moveToVcopterFolder(getContext(), file, file.getName());
                    // 更新数据， 更新状态
                    int pos = 0;
                    // Matches by exact file name and stops at the first match. If nothing matches,
                    // pos ends equal to the list size, which the log then shows, and no row
                    // changes.
                    for (pos = 0; pos < folderTimeAdapter.getGalleryInfoList().size(); pos++) {
                        GalleryInfo galleryInfo = folderTimeAdapter.getGalleryInfoList().get(pos);
                        if (galleryInfo.getName().equals(file.getName())){
                            galleryInfo.setUri(uri);
                            folderTimeAdapter.notifyItemChanged(pos);
                            break;
                        }
                    }
                    Log.i("FolderBaseFragment", pos + " MSG_FTP_DOWN_PROGRESS file:"+file.getName() + " uri:" + uri);
                    // Status goes back to false on completion, and updateCallback, when set, is
                    // told that a photo file changed.
                    folderInterface.onChangeDownLoadStatus(false);
                    if (updateCallback != null) {
                        updateCallback.onPhotoFileUpdate();
                    }
                } else {
                    // Only the first progress message after a start opens the layout and reports
                    // true; later ones find it visible. Once cancelDownLoad clears downloading,
                    // late progress messages no longer reopen it.
                    if (downloading && downloadLayout.getVisibility() != ConstraintLayout.VISIBLE) {
                        downloadLayout.setVisibility(ConstraintLayout.VISIBLE);
                        folderInterface.onChangeDownLoadStatus(true);
                    }
                }
            }
        }
    };

    public FolderPhotoFragment(boolean isSyncPlay, boolean isShow) {
        super(isSyncPlay, isShow);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folderTimeAdapter.setTypeTag(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape or portrait layout by isPortrait; each must hold every id looked up below.
        View view = inflater.inflate(!isPortrait ? R.layout.fragment_folder_base:R.layout.fragment_folder_base_port, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        nothingTv = view.findViewById(R.id.nothing_tv);
        downloadProgress = view.findViewById(R.id.download_progress);
        downloadProgressTv = view.findViewById(R.id.download_progress_tv);
        downloadLayout = view.findViewById(R.id.download_layout);
        cancelBtn = view.findViewById(R.id.cancel_btn);

        // Runs after the lookups because it is handed recyclerView and nothingTv.
        super.onInit(0x01, recyclerView, nothingTv);

        // Only plays the sound; taps on the progress layout do nothing else.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPoolHelper.play(SoundPoolHelper.buttomId);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderPhotoFragment.this.cancelDownLoad();
                soundPoolHelper.play(SoundPoolHelper.buttomId);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int pos) {
        super.onItemClick(view, pos);
        soundPoolHelper.play(SoundPoolHelper.buttomId);
        // While the adapter reports a long click the tap opens nothing; otherwise the pager gets
        // the tapped position and the adapter's full lists.
        if (!folderTimeAdapter.isLongClick()){
            Intent intent = isPortrait? new Intent(getActivity(), ImagePagerPortActivity.class) :new Intent(getActivity(), ImagePagerActivity.class);
            startActivityByTag(intent, pos, folderTimeAdapter.getGalleryInfoList(), folderTimeAdapter.getViewTypeList());
        }
    }



    @Override
    public void onItemDownLoad(View view, int pos) {
        soundPoolHelper.play(SoundPoolHelper.buttomId);
        Log.i("FolderBaseFragment", "onItemDownLoad:" + pos + " " + folderTimeAdapter.isLongClick());
        // Same long-click guard as onItemClick.
        if (!folderTimeAdapter.isLongClick()) {
            GalleryInfo galleryInfo = folderTimeAdapter.getGalleryInfoList().get(pos);
            // Remote base is "/mnt/", or "/mnt/sdcard/" when the camera reports platform 9, so the
            // remote path becomes "/mnt/photo/" or "/mnt/sdcard/photo/".
            String photoDir = "/mnt/";
            if (cameraInfo != null && cameraInfo.getPlatform() == 9) {
                photoDir = "/mnt/sdcard/";
            }

            // 下载数据到SD卡
            if (galleryInfo.getUri() == null) {
                // Reached only when the item has no Uri yet, so a photo already moved locally is
                // not fetched again.
                String remotePath = photoDir + "photo/";
                DevMountUtil devMountUtil = DevMountUtil.getInstance(getContext());
                String sdPath = devMountUtil.getSDPath(1);
                // The local target comes from getSDPath(1); FtpManager reports back through
                // handler with MSG_FTP_DOWN_PROGRESS.
                startDownLoadFile(pos, remotePath, galleryInfo.getName(), sdPath, handler, MSG_FTP_DOWN_PROGRESS);
            }
        }
    }


    /**
     * downloading is set before the worker starts, so the first progress message can show the
     * layout. A failed download, or an IOException, closes the progress layout on the handler.
     */
    private void startDownLoadFile(int pos, String filePath, String name, String savePath, Handler hand, int msg){
        downloading = true;
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                boolean done = false;
                try {
                    // done stays false when download throws, so an IOException takes the same
                    // failure path as a false result.
                    done = FtpManager.getInstance(getContext()).download(pos, filePath, name, savePath, hand, msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed download closes the progress and tells the user, unless the user
                // cancelled it or left the gallery.
                if (!done) {
                    hand.post(() -> {
                        if (downloading && isAdded()) {
                            cancelDownLoad();
                            ToastUtil.showToast(getContext(), R.string.network_error);
                        }
                    });
                }
            }
        };
        // The Thread object is only handed to ThreadManagerHelper and not started here.
        ThreadManagerHelper.getInstance().submit(thread);
    }

    /**
     * Touches downloadLayout, so it needs onCreateView to have run. The FTP cancel runs on a pool
     * thread while the flag and layout change at once on the calling thread; false is reported
     * only if the layout was still showing, so repeated calls report once.
     */
    private void cancelDownLoad(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                FtpManager.getInstance(getContext()).cancelDownload();
            }
        };
        ThreadManagerHelper.getInstance().submit(thread);
        downloading = false;
        if (downloadLayout.getVisibility() != ConstraintLayout.GONE){
            downloadLayout.setVisibility(ConstraintLayout.GONE);
            folderInterface.onChangeDownLoadStatus(false);
        }
    }
}
