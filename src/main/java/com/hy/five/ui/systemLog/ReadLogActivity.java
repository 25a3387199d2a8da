/*
 * Shows the text of the file named by the "file_path" extra and can pass that same path on to
 * ShareActivity. init hides the delete and info icons, stores the path and calls loadFile.
 * loadFile reads the file on a new thread, then posts the text to the TextView and hides the
 * progress views on the UI thread. If the read throws IOException, only the stack trace is
 * printed, so the progress views stay on screen.
 */
package com.hy.five.ui.systemLog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hy.five.R;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.share.ShareActivity;
import com.hy.five.util.FileUtil;

import java.io.IOException;

public class ReadLogActivity extends BaseActivity {

    ImageView backImg;
    TextView titleTv;
    ImageView shareImg;
    ImageView deleteImg;
    ImageView infoImg;
    TextView tv;
    ProgressBar progressBar;
    TextView progressTv;

    /**
     * Read from the intent in init; loadFile reads this path and the share button passes it on.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        __bindViews();
        __bindClicks();
        init();
    }

    private void __bindClicks() {
        findViewById(R.id.back_img).setOnClickListener((View v) -> { onClick(v); });
        findViewById(R.id.share_img).setOnClickListener((View v) -> { onClick(v); });
    }

    private void __bindViews() {
        backImg = (ImageView)findViewById(R.id.back_img);
        titleTv = (TextView)findViewById(R.id.title_tv);
        shareImg = (ImageView)findViewById(R.id.share_img);
        deleteImg = (ImageView)findViewById(R.id.delete_img);
        infoImg = (ImageView)findViewById(R.id.info_img);
        tv = (TextView)findViewById(R.id.tv);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressTv = (TextView)findViewById(R.id.progress_tv);
    }


    private void init() {
        deleteImg.setVisibility(View.GONE);
        infoImg.setVisibility(View.GONE);
        path = getIntent().getStringExtra("file_path");
        loadFile();
    }

    private void loadFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread so a large file does not block the UI; the second
                    // argument is 2 * 1024 * 1024 = 2,097,152 bytes (2 MiB).
                    String txt = FileUtil.readToBuffer(path, 2 * 1024 * 1024L);
                    // Views may be changed only on the UI thread, so the loaded text is handed
                    // back through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv.setText(txt);
                            progressBar.setVisibility(View.GONE);
                            progressTv.setVisibility(View.GONE);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The share extra carries no "image_index", so ShareActivity goes to path mode, and a ".txt"
     * or ".log" path reaches its shareFile branch.
     */
    public void onClick(View button) {
        playClickSound();
        int id = button.getId();
        if (id == R.id.back_img) {
            onBackPressed();
        } else if (id == R.id.share_img) {
            Intent intent = new Intent(this, ShareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("file_path", path);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both orientations use the same layout.
     */
    @Override
    public int getLayoutResIDLand() { return R.layout.activity_read_text; }

    @Override
    public int getLayoutResIDPort() { return R.layout.activity_read_text; }
}
