/*
 * Lists operation guides in a four-column grid and downloads, shows or opens them. Item 0 is the
 * app control guide, whose local path and download path come from an instruction list fetched by
 * `OKHttpUtil` or, if that fails, from the copy cached in `SettingHelper`. Item 1, added only when
 * single-camera avoidance is supported, is marked present from the start. Network callbacks arrive
 * as messages on `handler`, which updates the list, the progress overlay or a toast.
 * `checkLanguage` must set `languageId` before the response is parsed, since only entries for that
 * language are taken.
 */
package com.hy.five.ui.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.hy.five.R;
import com.hy.five.adapter.PDFAdapter;
import com.hy.five.enums.LanguageType;
import com.hy.five.helper.SettingHelper;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.model.PDFInfo;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.OKHttpUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.hyclient.RecyclerViewListener;
import com.hy.five.view.SpacesItemDecoration;
import com.hy.five.widget.scrollerproxy.GalleryComparators;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFMenuActivity extends BaseActivity implements RecyclerOnItemClickListener{

    private final String TAG = PDFMenuActivity.class.getSimpleName();
    private final boolean debug = true;
    ImageView backImg;
    TextView titleTv;
    RecyclerView recyclerView;
    PDFAdapter pdfAdapter;

    public GalleryComparators galleryComparators;
    public RecyclerViewListener recyclerViewListener;
    public GridLayoutManager gridLayoutManager;


    SettingHelper settingHelper;
    private final int MSG_APP_LOAD_INSTRUCTION_SUCCESS = 1;
    private final int MSG_APP_LOAD_INSTRUCTION_ERROR = 2;
        private final int MSG_PROGRESS = 3;
    private final int MSG_DOWNLOAD_SUCCESS = 20;
    private final int MSG_DOWNLOAD_START = 22;
    private final int MSG_DOWNLOAD_ERROR = 23;

    View downloadBg;
    TextView downloadTv;
    RoundCornerProgressBar downloadProgress;
    TextView downloadProgressTv;
    ConstraintLayout downloadLayout;
    public float RECYCLER_VIEW_SPACE_ITEM = 10.0f;
    private String[] helpData = new String[2];

    int languageId = 0;

    /**
     * Item 0 starts with no path and no URL, so tapping it does nothing until an instruction entry
     * fills it in. Items are added before `initView` so the adapter is built with them, and
     * `initView` runs `checkLanguage` before the fetch starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __bindViews();
        __bindClicks();
        settingHelper = SettingHelper.getInstance(this);
        titleTv.setText(R.string.head_operation_guide);

        pdfInfos.add(new PDFInfo(getResources().getString(R.string.app_control_explanation), false ,"" ,""));
        if (settingHelper.isSupportVisionAvo()) {
            htmlPath = DevMountUtil.getInstance(this).getSystemPath() + "SingleCameraOA.html" ;
            // The HTML asset is copied to the system path, and the item's location path is set to
            // that copy.
            DevMountUtil.getInstance(this).copyFileFromAssets("SingleCameraOA.html",  htmlPath);
            Log.i(TAG, "htmlPath:" + htmlPath);
            pdfInfos.add(new PDFInfo(getResources().getString(R.string.monocular_obstacle_avoidance_instructions), true ,"" ,htmlPath));
        }

        initView();
        loadInstructionListByAppName();
    }

    private void __bindClicks() {
        findViewById(R.id.back_img).setOnClickListener(v -> onClick());
    }

    private void __bindViews() {
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(R.id.title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        downloadBg = (View) findViewById(R.id.download_bg);
        downloadTv = (TextView) findViewById(R.id.download_tv);
        downloadProgress = (RoundCornerProgressBar) findViewById(R.id.download_progress);
        downloadProgressTv = (TextView) findViewById(R.id.download_progress_tv);
        downloadLayout = (ConstraintLayout) findViewById(R.id.download_layout);
    }

    private void initView() {
        galleryComparators = new GalleryComparators();
        // Four columns. The scroll listener and the item decoration share this same manager and
        // recycler view.
        gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Replaces the default spacing with the dimension resource before the decoration reads it.
        RECYCLER_VIEW_SPACE_ITEM = getResources().getDimension(R.dimen.x10);
        recyclerViewListener = new RecyclerViewListener(recyclerView, gridLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewListener);
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new SpacesItemDecoration(RECYCLER_VIEW_SPACE_ITEM));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0);

        pdfAdapter = new PDFAdapter(this, pdfInfos);
        pdfAdapter.setRecyclerOnItemClickListener(this);
        recyclerView.setAdapter(pdfAdapter);

        helpData[0] = getResources().getString(R.string.app_control_explanation);
        helpData[1] = getResources().getString(R.string.monocular_obstacle_avoidance_instructions);

        checkLanguage();
    }

    /**
     * Takes the ordinal minus one of the last `LanguageType` whose locale language matches the
     * setting, and clamps it to zero. For example, a match with ordinal 2 gives 1, the code
     * `getIndex` returns for "en". Types with no locale are skipped, and if nothing matches the
     * value stays 0.
     */
    private void checkLanguage() {
        String language = settingHelper.getLanguage();
        for (LanguageType languageType : LanguageType.values()) {
            if (languageType.getLocale() != null) {
                if (languageType.getLocale().getLanguage().equals(language)) {
                    languageId = languageType.ordinal() - 1;
                }
            }
        }
        if (languageId < 0) {
            languageId = 0;
        }
        Log.i(TAG,"languageId:" + languageId);
    }

    public void onClick(){
        this.onBackPressed();
        playClickSound();
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_pdf_menu;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_pdf_menu;
    }

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity,
     * and every UI update below happens there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_APP_LOAD_INSTRUCTION_SUCCESS:
                    Log.i(TAG, "MSG_APP_LOAD_INSTRUCTION_SUCCESS result:" + msg.obj);
                    // A successful response is cached first, so a later failed load can fall back
                    // to it.
                    settingHelper.setInstructionData((String) msg.obj);
                    chickInstructionResult((String)msg.obj);
                    break;
                case MSG_APP_LOAD_INSTRUCTION_ERROR:
                    Log.i(TAG, "MSG_APP_LOAD_INSTRUCTION_ERROR :" + msg.obj);
                    // The cached data may be null, and in that case `chickInstructionResult`
                    // returns without changing the list.
                    chickInstructionResult(settingHelper.getInstructionData());
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    Log.i(TAG, "MSG_DOWNLOAD_SUCCESS result:" + (String) msg.obj);
                    updateInfo();
                    break;
                case MSG_PROGRESS:
                    downloadProgress(msg.arg1);
                    break;
                case MSG_DOWNLOAD_START:
                    startDownload((Integer)msg.obj);
                    break;
                case MSG_DOWNLOAD_ERROR:
                    downloadError((String)msg.obj);
                    break;

            }
        }
    };

    String htmlPath;

    @Override
    public void onItemClick(View v, int position) {
        if (pdfInfos.get(position).isExists()){
            if (pdfInfos.get(position).getLocationPath().contains("html")) {
                Uri uri = Uri.parse("http://app.vendor.example/cloudView/singleCameraOA");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } else {
                Intent i = new Intent(this, isPortrait ? ShowPDFPortActivity.class : ShowPDFActivity.class);
                i.putExtra("path", pdfInfos.get(position).getLocationPath());
                startActivity(i);
            }
        } else {
            if (!pdfInfos.get(position).getDownloadUrl().isEmpty()){
                OKHttpUtil.downloadFile(position, pdfInfos.get(position).getDownloadUrl(), pdfInfos.get(position).getLocationPath(),
                        handler, MSG_DOWNLOAD_SUCCESS, MSG_DOWNLOAD_ERROR, MSG_DOWNLOAD_START, MSG_PROGRESS);
            }
        }

        playClickSound();
    }
    private void loadInstructionListByAppName() {
        OKHttpUtil.loadInstructionListByAppName(handler, "HFun Fly",
                MSG_APP_LOAD_INSTRUCTION_SUCCESS, MSG_APP_LOAD_INSTRUCTION_ERROR);
    }

    /**
     * Goes through `params` and keeps only entries whose "android" code, mapped by `getIndex`,
     * equals `languageId`. For a match, the location is the manual folder plus the entry's "path",
     * and it is applied to item 0 only if it resolves inside that folder. When several entries
     * match, the last accepted one wins. Malformed JSON is logged, and `updateInfo` still runs, so
     * item 0's presence flag is refreshed either way.
     */
    private void chickInstructionResult(String result){
        if(result==null){//数据为空，,则上面都不显示
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            JSONArray list = object.getJSONArray("params");
            for(int j=0; j<list.length(); j++){
                JSONObject obj = list.getJSONObject(j);
                int type = getIndex(obj.optString("android"));
                if (type >= 0) {
                    if (type == languageId) {
                        String manualPath = DevMountUtil.getInstance(this).getManualPath();
                        String locationPath = manualPath + obj.optString("path");
                        if (isInsideFolder(manualPath, locationPath)) {
                            // The relative "path" value also serves as the download URL handed to
                            // `OKHttpUtil.downloadFile`.
                            pdfInfos.get(0).setDownloadUrl(obj.optString("path"));
                            pdfInfos.get(0).setLocationPath(locationPath);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateInfo();
    }

    /**
     * Canonical paths resolve "..", so "manual/../x.pdf" is rejected. The trailing separator keeps
     * "/m/manual2/x" from passing for base "/m/manual". If either path cannot be resolved, the
     * answer is false.
     */
    private boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps the seven language codes to 0–6. Anything else, including the empty string that
     * `optString` returns for a missing key, gives -1 and the entry is skipped.
     */
    private int getIndex(String path) {
        switch (path) {
            case "zh" :
                return 0;
            case "en" :
                return 1;
            case   "fr" :
                return 2;
            case  "de" :
                return 3;
            case "ja" :
                return 4;
            case "ko" :
                return 5;
            case  "es" :
                return 6;
            default:
                return - 1;
        }
    }

    /**
     * Being a field initializer, this list exists before `onCreate` runs, even though it is
     * declared down here.
     */
    private List<PDFInfo> pdfInfos = new ArrayList<>();
    /**
     * Only item 0 is rechecked against the file system. Item 1 keeps the flag it was given when it
     * was created.
     */
    private void updateInfo() {
        File file = new File(pdfInfos.get(0).getLocationPath());
        pdfInfos.get(0).setExists(file.exists());

        Log.i(TAG, "file.exists():" + file.exists());
        pdfAdapter.setDataAndFlogs(pdfInfos);
    }

    public void startDownload(int position) {
        if(downloadLayout.getVisibility()!= View.VISIBLE){
            downloadLayout.setVisibility(View.VISIBLE);
        }
        // The label shows the list position of the item being downloaded.
        downloadTv.setText(getString(R.string.in_download_file) + " " + position);//正在下载
    }

    public void downloadProgress(int progressf) {
        downloadProgressTv.setText(progressf + "%");//下载进度显示
        downloadProgress.setProgress(progressf);
        // The overlay is hidden only when progress reaches exactly 100. Success itself just
        // refreshes the list.
        if(progressf==100){
            downloadLayout.setVisibility(View.GONE);
        }
    }

    public void downloadError(String msg) {
        // Hides the overlay if it is showing and shows the error text as a toast.
        if(downloadLayout.getVisibility()==View.VISIBLE){
            downloadLayout.setVisibility(View.GONE);
        }
        ToastUtil.showToast(this, msg);
    }
}
