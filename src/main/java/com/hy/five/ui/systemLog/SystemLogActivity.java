/*
 * Lists the files in a directory, given by the "path" extra or by DevMountUtil.getDBPath() when
 * the extra is absent, and acts on a tapped file by its name. getFilesAllName drops names
 * containing ".txt", sorts the rest newest first and pads the list with blank entries. The same
 * list goes to SystemLogAdapter and is indexed again in onItemClick, so positions in the adapter
 * and in files match. shareMsg shares media through IntentUtils, opens small text files in
 * ReadLogActivity, and zips database files into the cache directory before it starts
 * ShareActivity.
 */
package com.hy.five.ui.systemLog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.adapter.SystemLogAdapter;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.share.ShareActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.IntentUtils;
import com.hy.five.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemLogActivity extends BaseActivity implements RecyclerOnItemClickListener {
    LinearLayout backLayout;
    RecyclerView recyclerView;
    CardView userCardView;

    /**
     * Shared with the adapter; the index from onItemClick is looked up here, so changing this list
     * alone would put the taps out of step with the rows.
     */
    private List<File> files;
    private SystemLogAdapter systemLogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        __bindViews();
        __bindClicks();

        String path = getIntent().getStringExtra("path");
        // Called with this context before the static DevMountUtil getters used here and in
        // shareMsg.
        DevMountUtil.getInstance(this);
        if (null == path) {
            files = getFilesAllName(DevMountUtil.getDBPath());
        } else {
            files = getFilesAllName(path);
        }
        systemLogAdapter = new SystemLogAdapter(files, this, isPortrait);
        systemLogAdapter.setRecyclerOnItemClickListener(this);
        initRecyclerView();
    }

    private void __bindClicks() {
        findViewById(R.id.back_layout).setOnClickListener((View v) -> { onViewClicked(v); });
    }

    private void __bindViews() {
        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        userCardView = (CardView)findViewById(R.id.user_card_view);
    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(systemLogAdapter);
        if (isPortrait && systemLogAdapter.getItemCount() > 0) {
            userCardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * listFiles returns null for a path that is not a readable directory, and then the list is
     * only padding. Example: 3 matching files become 3 real entries plus 4 blank ones, 7 in all,
     * because padding goes on while the size is 6 or less.
     */
    public List<File> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        List<File> filesList = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                if (!f.getName().contains(".txt")) {
                    filesList.add(f);
                }
            }
        }
        // Newest first
        Collections.sort(filesList, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
        // Blank File("") entries fill the list up to at least 7 rows.
        while (filesList.size() <= 6) {
            filesList.add(new File(""));
        }
        return filesList;
    }

    public void onViewClicked(View view) {
        playClickSound();
        if (view.getId() == R.id.back_layout) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(View view, int index) {
        playClickSound();
        File file = files.get(index);
        String path = file.getAbsolutePath();
        shareMsg("share", "", path);
    }

    /**
     * Each test is a substring check on the whole path, and the first match wins. So "run.logbin"
     * is zipped even though it also contains ".log". A ".txt" file of 5 * 1024 * 1024 = 5,242,880
     * bytes or more skips the reader and goes to the last branch, to ShareActivity.
     */
    public void shareMsg(String type, String titile, String filePath) {
        File file = new File(filePath);
        if (filePath.contains(".mp4")|| filePath.contains(".MP4")) {
            IntentUtils.shareVideo(this, file,titile);
        }   //如果是图片，就分享图片
        else if (filePath.contains(".jpg") || filePath.contains(".JPG") ||filePath.contains(".jpeg") ||filePath.contains(".JPEG")) {
            IntentUtils.shareImage(this, file,titile);
        } else if (filePath.contains(".txt")&&file.length() < 5 * 1024 * 1024){
            Intent intent = new Intent(this, isPortrait ? ReadLogPortActivity.class :ReadLogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("file_path", file.getAbsolutePath());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (filePath.contains(".db")||(filePath.contains(".logbin"))) {
            // The extension after the last dot is replaced and the result joined to the cache
            // directory with no separator added: "data.db" becomes getCacheDir() + "data.zip".
            String zipFilePath = DevMountUtil.getCacheDir()+file.getName().substring(0,file.getName().lastIndexOf("."))+".zip";
            Log.i("SystemLog", "zipPath" + zipFilePath);
            File zipFile = ZipUtil.compressZip4j(file.getAbsolutePath(), zipFilePath, null);

            // ShareActivity gets the ".zip" path and sends it through its shareFile branch.
            Intent intent = new Intent(this, ShareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("file_path", zipFile.getAbsolutePath());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (filePath.contains(".txt")|| filePath.contains(".Log") || filePath.contains(".log")) {
            Intent intent = new Intent(this, ShareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("file_path", file.getAbsolutePath());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }


    @Override
    public int getLayoutResIDLand() { return R.layout.activity_file; }

    /**
     * Landscape and portrait use different layouts.
     */
    @Override
    public int getLayoutResIDPort() { return R.layout.activity_file_port; }
}
