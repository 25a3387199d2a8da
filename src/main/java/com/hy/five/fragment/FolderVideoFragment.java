/*
 * Shows the video list of a folder gallery, plays videos, and downloads a video over FTP when its
 * item has no local copy. Items carry picture names, and the video is found by swapping ".jpg" for
 * ".mp4", both when the download starts and when the finished file is matched. onItemClick either
 * starts startDownLoadFile or opens the player; onItemDownLoad instead searches a local directory
 * for a file whose name-derived time is close to the item's. The worker reports through handler,
 * the first progress message opens the layout, and 100 or cancelDownLoad closes it, with the
 * downloading flag deciding what is still shown.
 */
package com.hy.five.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.hy.five.ui.folder.PlayerActivity;
import com.hy.five.ui.folder.PlayerPortActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.MediaFileUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class FolderVideoFragment extends FolderBaseFragment {

    /**
     * The what value handed to FtpManager.download and checked in handler; arg1 is the percentage,
     * and at 100 obj is the downloaded File.
     */
    public static final int MSG_FTP_DOWN_PROGRESS = 0x01;
    TextView cancelBtn;
    ConstraintLayout downloadLayout;
    RoundCornerProgressBar downloadProgress;
    TextView downloadProgressTv;
    TextView nothingTv;
    RecyclerView recyclerView;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment, where the view updates below are run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FTP_DOWN_PROGRESS) {
                downloadProgressTv.setText(msg.arg1 + "%");
                downloadProgress.setProgress(msg.arg1);
                // On completion the list item whose name, with .jpg as .mp4, equals the file name
                // gets the new Uri, and its row is refreshed.
                if (msg.arg1 == 100) {
                    // Completion clears the flag and hides the layout before the Uri is looked up.
                    downloading = false;
                    downloadLayout.setVisibility(ConstraintLayout.GONE);
                    File file = (File) msg.obj;
                    // The Uri stored on the item makes onItemClick open the player for it instead
                    // of downloading again.
                    Uri uri = MediaFileUtil.moveToVcopterFolder(getContext(), file, file.getName());
                    // 更新数据， 更新状态
                    int pos = 0;
                    // Example: item "A.jpg" matches file "A.mp4". The first match stops the loop;
                    // with no match, no row is refreshed.
                    for (pos = 0; pos < folderTimeAdapter.getGalleryInfoList().size(); pos++) {
                        GalleryInfo galleryInfo = folderTimeAdapter.getGalleryInfoList().get(pos);
                        if (galleryInfo.getName().replace(".jpg", ".mp4").equals(file.getName())) {
                            galleryInfo.setUri(uri);
                            folderTimeAdapter.notifyItemChanged(pos);
                            break;
                        }
                    }
                    // Status goes back to false, and updateCallback, when set, is told a video
                    // file changed.
                    folderInterface.onChangeDownLoadStatus(false);
                    if (updateCallback != null){
                        updateCallback.onVideoFileUpdate();
                    }
                } else {
                    // Only the first progress message after a start opens the layout and reports
                    // true; after a cancel has cleared downloading, late messages do not reopen
                    // it.
                    if (downloading && downloadLayout.getVisibility() != ConstraintLayout.VISIBLE) {
                        downloadLayout.setVisibility(ConstraintLayout.VISIBLE);
                        folderInterface.onChangeDownLoadStatus(true);
                    }
                }
            }
        }
    };

    public FolderVideoFragment(boolean isSyncPlay, boolean isShow) {
        super(isSyncPlay, isShow);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folderTimeAdapter.setTypeTag(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape or portrait layout by isPortrait; each must hold every id looked up here.
        View view = inflater.inflate(!isPortrait ? R.layout.fragment_folder_base:R.layout.fragment_folder_base_port, container,false);
        recyclerView = view.findViewById(R.id.recycler_view);
        nothingTv = view.findViewById(R.id.nothing_tv);
        downloadProgress = view.findViewById(R.id.download_progress);
        downloadProgressTv = view.findViewById(R.id.download_progress_tv);
        downloadLayout = view.findViewById(R.id.download_layout);

        // Runs after recyclerView and nothingTv are found, because it is handed both.
        super.onInit(0x00, recyclerView, nothingTv);

        cancelBtn = view.findViewById(R.id.cancel_btn);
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
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                FolderVideoFragment.this.cancelDownLoad();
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
        // While the adapter reports a long click, the tap opens nothing and starts no download.
        if (!folderTimeAdapter.isLongClick()) {
            GalleryInfo galleryInfo = folderTimeAdapter.getGalleryInfoList().get(pos);

            // Remote base is "/mnt/", or "/mnt/sdcard/" on platform 9, giving "/mnt/video/" or
            // "/mnt/sdcard/video/" as the remote directory.
            String videoDir = "/mnt/";
            if (cameraInfo != null && cameraInfo.getPlatform() == 9) {
                videoDir = "/mnt/sdcard/";
            }
            // Only items flagged isSD that lack a Uri are downloaded; an isSD item with a Uri, and
            // any item not flagged isSD, open the player at pos.
            if (galleryInfo.isSD()) {
                if (galleryInfo.getUri() == null) {
                    DevMountUtil devMountUtil = DevMountUtil.getInstance(getContext());
                    // Downloads land in the directory from getSDPath(0).
                    String sdPath = devMountUtil.getSDPath(0);
                    // Example: "A.jpg" becomes "A.mp4", the name requested remotely and later
                    // matched in handler.
                    String videoName = galleryInfo.getName().replace(".jpg", ".mp4");
                    String loadPath = sdPath + "/" + videoName;
                    File file = new File(loadPath);
                    startDownLoadFile(pos, videoDir+"video/", videoName, sdPath, handler, MSG_FTP_DOWN_PROGRESS);
                } else {
                    Intent intent = new Intent(getActivity(), isPortrait ? PlayerPortActivity.class : PlayerActivity.class);
                    startActivityByTag(intent, pos, folderTimeAdapter.getGalleryInfoList(), folderTimeAdapter.getViewTypeList());
                }
            } else {
                Intent intent = new Intent(getActivity(), isPortrait ? PlayerPortActivity.class : PlayerActivity.class);
                startActivityByTag(intent, pos, folderTimeAdapter.getGalleryInfoList(), folderTimeAdapter.getViewTypeList());
            }
        }
    }

    @Override
    public void onItemDownLoad(View view, int pos) {
        // Unlike onItemClick, this runs without a long-click guard.
        soundPoolHelper.play(SoundPoolHelper.buttomId);
        // 通过照片文件时间戳查找视频文件
        GalleryInfo galleryInfo = folderTimeAdapter.getGalleryInfoList().get(pos);
        // A result of 0 or below counts as a name with no readable time and ends in the
        // find_thumb_fail toast.
        long time = TimeUtil.getTimeByString(galleryInfo.getName());
        if (time > 0) {
            // Searches the local directory from DevMountUtil.getDir(0), not the remote device.
            String sdPath = DevMountUtil.getDir(0);
            File fileDir = new File(sdPath);
            String videoPath = "";
            // The first file whose parsed time differs from the item's by under 2000 wins, and
            // listFiles gives no fixed order. Example: item time 10000 matches a file at 11500
            // (difference 1500) but not one at 12000 (difference 2000).
            for (File file : fileDir.listFiles()) {
                long videoTime = TimeUtil.getTimeByString(file.getName());
                if (Math.abs(videoTime - time) < 2000) {
                    videoPath = file.getAbsolutePath();
                    break;
                }
            }
            // An empty path means no file was close enough; a match opens the player with that
            // path as an extra argument.
            if (videoPath.length() > 0) {
                Intent intent = new Intent(getActivity(), isPortrait ? PlayerPortActivity.class : PlayerActivity.class);
                startActivityByTag(intent, pos, folderTimeAdapter.getGalleryInfoList(), folderTimeAdapter.getViewTypeList(), videoPath);
            } else {
                ToastUtil.showToast(getContext(),R.string.find_thumb_fail);
            }
        } else{
            ToastUtil.showToast(getContext(), R.string.find_thumb_fail);
        }
    }



    /**
     * downloading is set before the worker starts so that progress messages show the layout. A
     * failed download, or an IOException, closes the progress layout on the handler.
     */
    private void startDownLoadFile(int pos, String filePath, String name, String savePath, Handler hand, int msg) {
        downloading = true;
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                boolean done = false;
                try {
                    // done stays false when download throws, so an IOException falls into the same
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
     * Needs onCreateView to have run, since it touches downloadLayout. The FTP cancel runs on a
     * pool thread while the flag and layout change at once; false is reported only if the layout
     * was still visible, so repeated calls report once.
     */
    private void cancelDownLoad() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                FtpManager.getInstance(getContext()).cancelDownload();
            }
        };
        ThreadManagerHelper.getInstance().submit(thread);
        downloading = false;
        if (downloadLayout.getVisibility() != ConstraintLayout.GONE) {
            downloadLayout.setVisibility(ConstraintLayout.GONE);
            folderInterface.onChangeDownLoadStatus(false);
        }
    }


}
