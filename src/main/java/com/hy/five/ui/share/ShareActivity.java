/*
 * Shows one media file from the intent in an image view and starts sharing it as soon as the
 * screen opens. onCreate binds the views and clicks, then getBundle reads the intent. The intent
 * holds either an index into DataHoldHelper's gallery list, which gives a Uri, or a "file_path"
 * string. A click on the share view, made by code, then goes through onViewClicked to the Uri or
 * the path overload of shareMsg, and loadData shows filePath with Glide. The restart flag makes
 * the first onResume keep the screen and any later one finish it.
 */
package com.hy.five.ui.share;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hy.five.R;
import com.hy.five.helper.DataHoldHelper;
import com.hy.five.model.GalleryInfo;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.IntentUtils;

import java.io.File;
import java.util.ArrayList;

public class ShareActivity extends BaseActivity {
    private static final boolean debug = false;
    private TcpObservable tcpObservable;

    private static final String TAG = "ShareActivity";
    private final static String STATE_POSITION = "STATE_POSITION";
    /**
     * Index from the "image_index" extra; -1 (the default when the extra is absent) selects path
     * mode instead of gallery mode.
     */
    private int pagerPosition;
    private ArrayList<GalleryInfo> galleryInfos;
    private int currentPagerPosition;
    /**
     * Set only in gallery mode; when it stays null, onViewClicked uses the String overload of
     * shareMsg with filePath.
     */
    private Uri fileUri;
    private String filePath;

    ImageView shareImg;
    ImageView deleteImg;
    ImageView galleryImg;
    /**
     * False until the first onResume, so the resume that follows creation is told apart from a
     * return to this screen.
     */
    private boolean restart = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.activity_share);
        __bindViews();
        __bindClicks();
        getBundle();
        tcpObservable = TcpObservable.getInstance(this);

        // Must come after getBundle so that fileUri or filePath is already set; it runs
        // onViewClicked, which starts sharing and plays the click sound.
        shareImg.performClick();
        deleteImg.setVisibility(View.GONE);
        loadData();
    }

    private void __bindClicks() {
        findViewById(R.id.back_img).setOnClickListener((View v) -> { onViewClicked(v); });
        findViewById(R.id.delete_img).setOnClickListener((View v) -> { onViewClicked(v); });
        findViewById(R.id.share_img).setOnClickListener((View v) -> { onViewClicked(v); });
    }

    private void __bindViews() {
        shareImg = (ImageView)findViewById(R.id.share_img);
        deleteImg = (ImageView)findViewById(R.id.delete_img);
        galleryImg = (ImageView)findViewById(R.id.gallery_img);
    }

    private void loadData() {
        // Both listener callbacks return false, so Glide goes on with its normal handling and puts
        // the result or the failure into galleryImg.
        Glide.with(this).load(filePath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(galleryImg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Close when the activity comes back to the foreground after sharing
        if(restart){
            this.finish();
        }
        else{
            // Trace: create, then share starts, then this first resume sets the flag; when the
            // user comes back from sharing, the next onResume sees true and finishes.
            restart = true;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //获取bundle数据
    private void getBundle() {
        // With index 2, fileUri becomes the Uri of the third GalleryInfo in the shared list, and
        // filePath stays null.
        pagerPosition = getIntent().getIntExtra("image_index",-1);
        if (pagerPosition != -1){
            galleryInfos = DataHoldHelper.getInstance().getData();
            fileUri = galleryInfos.get(pagerPosition).getUri();
        }else {
            filePath = getIntent().getStringExtra("file_path");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Only the back and share ids have branches; every click, including one on the delete view,
     * still plays the click sound.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.back_img) {
            onBackPressed();
        } else if (id == R.id.share_img) {
            if (null == fileUri ){
                shareMsg("share", "", filePath);
            }else {
                shareMsg("share", "", fileUri);
            }
        }
        playClickSound();
    }

    public void shareMsg(String type, String title, Uri uri) {
        String imgPath = uri.getPath();
        Log.i(TAG, "shareMsg:"+imgPath);
        //如果是视频，就分享视频
        if (imgPath.contains(".mp4")|| imgPath.contains(".MP4")) {
            IntentUtils.shareUri(this,uri,"video/*",title);
        }   //如果是图片，就分享图片
            else if (imgPath.contains(".jpg") ||imgPath.contains(".JPG") ||imgPath.contains(".jpeg") ||imgPath.contains(".JPEG")) {
            IntentUtils.shareUri(this,uri,"image/*",title);
        }
    }

    /**
     * Tests run in order: video, then image, then text, database, log and zip files, which all go
     * to shareFile. Only the all-lower and all-upper spellings are tested, so "a.Jpg" matches
     * nothing and nothing is shared.
     */
    public void shareMsg(String type, String titile, String filePath) {
        File file = new File(filePath);
        //如果是视频，就分享视频
        if (filePath.contains(".mp4")|| filePath.contains(".MP4")) {
            IntentUtils.shareVideo(this, file,titile);
        }   //如果是图片，就分享图片
        else if (filePath.contains(".jpg") || filePath.contains(".JPG") ||filePath.contains(".jpeg") ||filePath.contains(".JPEG")) {
            IntentUtils.shareImage(this, file,titile);
        } else if (filePath.contains(".txt")|| filePath.contains(".db") || filePath.contains(".log")|| filePath.contains(".logbin") || filePath.contains(".zip")) {
            IntentUtils.shareFile(this, file,titile);
        }
    }


    /**
     * Both orientations use the same layout.
     */
    @Override
    public int getLayoutResIDLand() { return R.layout.activity_share; }

    @Override
    public int getLayoutResIDPort() { return R.layout.activity_share; }
}
