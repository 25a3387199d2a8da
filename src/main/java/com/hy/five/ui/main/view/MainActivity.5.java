package com.hy.five.ui.main.view;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.hy.five.adapter.LogAdapter;
import com.hy.five.arBase.ARApplication;
import com.hy.five.fragment.DetectionFragment;
import com.hy.five.model.PrintLogInfo;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.util.ToastUtil;
import com.hy.five.view.ArcView;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ARApplication implements MainContract.View {

    private MainPresenter mainPresenter;

    TextView timeTv;

    private DetectionFragment detectionFragment;
    ConstraintLayout mvMainLayout;
    FrameLayout mainLayout;
    TextView cnTv;
    TextView wwTv;
    TextView uaTv;
    TextView euTv;
    ImageView switchImg;
    ImageView switchBg;

    View cameraShade;

    ArcView downloadProgress;
    ImageView controlImg;

    ImageView thumbImg;
    ImageView mvVideoImg;
    RecyclerView logLevelRv;
    private LogAdapter logAdapter;

    private Bundle state;

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        this.state = state;
        Log.i("MainActivity", "onSaveInstanceState");
        // The presenter writes its state into the same Bundle after the superclass has saved the
        // view hierarchy.
        mainPresenter.onSaveInstanceState(state);
    }

    @Override
    public void previewStart(View preview) {
        // Each call adds another child to mainLayout; nothing here removes an earlier preview.
        mainLayout.addView(preview);
    }

    @Override
    public void showDetectionView(String title) {
        // A visible dialog is reused and only its title changes; one that is added but not yet
        // visible is replaced by a new instance.
        if (detectionFragment != null && detectionFragment.isVisible()) {
            detectionFragment.setContentView(title);
            return;
        }
        detectionFragment = new DetectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", title);
        bundle.putBoolean("extra_dialog_cancelable", false);
        detectionFragment
                .setArguments(bundle);
        detectionFragment
                .setOnSubmitClicked(new DetectionFragment.OnSubmitClicked() {
                    @Override
                    public void onViewClicked() {
                        // Dropping the reference on submit makes the next showDetectionView build
                        // a fresh dialog.
                        detectionFragment = null;
                    }
                });
        detectionFragment.show(getSupportFragmentManager(),
                "DetectionFragment");
    }

    @Override
    public void showDetectionContent(int contentResId) {
        // This checks isAdded rather than isVisible, so content can be set on a dialog that is
        // added but not yet shown.
        if (detectionFragment != null && detectionFragment.isAdded()) {
            detectionFragment.showSubmitView();
            detectionFragment
                    .setContentView(contentResId);
        }
    }

    @Override
    public void closeDetectionFragment() {
        // A dialog that is not visible keeps its reference here, so a later showDetectionView may
        // replace it.
        if (detectionFragment != null && detectionFragment.isVisible()) {
            detectionFragment.dismiss();
            detectionFragment = null;
        }
    }

    @Override
    public boolean isMVModelState() {
        return mvMainLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showHideCameraShade(boolean show) {
        if (show) {
            if (cameraShade.getVisibility() != View.VISIBLE) {
                cameraShade.setVisibility(View.VISIBLE);
            }
        } else {
            cameraShade.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDownloadProgress(int progress) {
        // Only values from 1 to 98 show the arc; 0, 99, 100 and anything negative hide it, so 50
        // draws half progress and 99 already counts as finished.
        if (progress > 0 && progress < 99) {
            if (downloadProgress.getVisibility() != View.VISIBLE) {
                downloadProgress.setVisibility(View.VISIBLE);
            }
            downloadProgress.setProgress(progress);
        } else {
            downloadProgress.setVisibility(View.GONE);
        }
    }


    @Override
    public ImageView getThumbView() {
        return thumbImg;
    }

    @Override
    public void showThumb() {
        thumbImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideThumb() {
        thumbImg.setVisibility(View.GONE);
    }

    @Override
    public void showShortTips(int resId) {
        ToastUtil.showToast(getContext(), resId);
    }

    @Override
    public void showShortTips(String info) {
        ToastUtil.showToast(getContext(), info);
    }

    @Override
    public void showLongTips(int resId) {
        ToastUtil.showToast(getContext(), resId, Toast.LENGTH_LONG);
    }

    @Override
    public void setVideoState(boolean isStart) {
        // Which button shows recording state depends on whether the MV layout is visible.
        if (!isMVModelState()) {
            controlImg.setSelected(isStart);
        } else {
            mvVideoImg.setSelected(isStart);
        }
    }

    public void setRegion(String region, boolean changedByLongPressMenu) {
        // A null region throws NullPointerException in this switch; any unknown code, including
        // none of CN, US or EU, selects the WW tab.
        switch (region
        ) {
            case "CN":
                cnTv.setSelected(true);
                uaTv.setSelected(false);
                euTv.setSelected(false);
                wwTv.setSelected(false);
                break;
            case "US":
                cnTv.setSelected(false);
                uaTv.setSelected(true);
                euTv.setSelected(false);
                wwTv.setSelected(false);
                break;
            case "EU":
                cnTv.setSelected(false);
                uaTv.setSelected(false);
                euTv.setSelected(true);
                wwTv.setSelected(false);
                break;
            default:
                cnTv.setSelected(false);
                uaTv.setSelected(false);
                euTv.setSelected(false);
                wwTv.setSelected(true);
                break;
        }
        // Only the long-press menu forwards the change to the presenter; other callers just update
        // the highlight.
        if (changedByLongPressMenu) {
            mainPresenter.changeRegion(region);
        }
    }

    @Override
    public void showRecordTime(boolean isHasSdcard) {
        timeTv.setVisibility(View.VISIBLE);
        timeTv.setSelected(true);
        switchBg.setVisibility(View.GONE);
        switchImg.setVisibility(View.GONE);
    }

    @Override
    public void updateRecordTime(String date) {
        timeTv.setText(date);
    }

    @Override
    public void hideRecordTime() {
        // This reverses showRecordTime, bringing back the switch controls.
        timeTv.setVisibility(View.GONE);
        timeTv.setSelected(false);
        switchBg.setVisibility(View.VISIBLE);
        switchImg.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {
//        设置布局管理器
        logLevelRv.setLayoutManager(new LinearLayoutManager(this));
//        如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        logLevelRv.setHasFixedSize(true);
        logLevelRv.setNestedScrollingEnabled(false);
//        设置适配器
        List<PrintLogInfo> levelStrings = new ArrayList<>();
        // Each level is a distinct bit, so any set of levels combines into one mask without
        // overlap; LOG_ERR with LOG_DBG gives 1 | 4 = 5.
        levelStrings.add(new PrintLogInfo("LOG_ERR", 1, false));
        levelStrings.add(new PrintLogInfo("LOG_INF", 2, false));
        levelStrings.add(new PrintLogInfo("LOG_DBG", 4, false));

        levelStrings.add(new PrintLogInfo("LOG_NET", 8, false));
        levelStrings.add(new PrintLogInfo("LOG_MEDIA", 16, false));
        levelStrings.add(new PrintLogInfo("LOG_PARAM", 32, false));

        levelStrings.add(new PrintLogInfo("LOG_PROTOCOL", 64, false));
        levelStrings.add(new PrintLogInfo("LOG_FLOW", 128, false));
        logAdapter = new LogAdapter(levelStrings);
        logLevelRv.setAdapter(logAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
