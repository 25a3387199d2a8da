/*
 * Lists the entries of DevMountUtil.getDBPath() and opens a folder or acts on a file when it is
 * tapped. getFilesAllName leaves out names containing ".txt", sorts newest first and pads with
 * blank entries. The resulting list is given to SystemLogAdapter and indexed again by onItemClick.
 * A directory opens the portrait or landscape SystemLog screen with its path as the "path" extra.
 * A file goes to shareMsg, which shares media, opens small text in ReadLogActivity, zips database
 * files, or sends logs to ShareActivity.
 */
package com.hy.five.ui.systemLog;

import android.content.Intent;
import android.os.Bundle;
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

public class SystemLogFolderActivity extends BaseActivity implements RecyclerOnItemClickListener {

    LinearLayout backLayout;
    RecyclerView recyclerView;
    CardView userCardView;

    /**
     * The same list is given to the adapter, so a tapped row's index maps straight to an entry
     * here.
     */
    private List<File> files;
    private SystemLogAdapter systemLogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        __bindViews();
        __bindClicks();

        DevMountUtil.getInstance(this);
        // DevMountUtil.getInstance runs first, so the static path getters are used only after it.
        files = getFilesAllName(DevMountUtil.getDBPath());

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
     * A missing or unreadable directory gives null from listFiles, so only padding is returned.
     * Example: 8 matching files get no padding, because the loop adds blanks only while the size
     * is 6 or less.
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
        // Directories open the file list again for that folder; SystemLogPortActivity, chosen when
        // isPortrait is true, just extends SystemLogActivity.
        if (file.isDirectory()) {
            Intent intent = new Intent(this, isPortrait ? SystemLogPortActivity.class :SystemLogActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivity(intent);
        }else {
            shareMsg("share", "", file.getAbsolutePath());
        }


    }

    /**
     * The checks are substring matches on the full path, in order, and the first match wins. So
     * "trace.logbin" is zipped, and a ".txt" file of 5,242,880 bytes or more goes to the last
     * branch instead of the reader.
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
            // Example: "cache.logbin" becomes getCacheDir() + "cache.zip"; no separator is put
            // between the two parts.
            String zipFilePath = DevMountUtil.getCacheDir()+file.getName().substring(0,file.getName().lastIndexOf("."))+".zip";
            File zipFile = ZipUtil.compressZip4j(file.getAbsolutePath(), zipFilePath, null);

            Intent intent = new Intent(this, ShareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("file_path", zipFile.getAbsolutePath());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (filePath.contains(".txt")|| filePath.contains(".log")) {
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
