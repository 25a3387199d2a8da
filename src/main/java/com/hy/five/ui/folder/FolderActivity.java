package com.hy.five.ui.folder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hy.five.R;
import com.hy.five.adapter.FolderPagerAdapter;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.fragment.GalleryDialogFragment;
import com.hy.five.fragment.ProgressDialogFragment;
import com.hy.five.model.GalleryInfo;
import com.hy.five.model.MVEffectInfo;
import com.hy.five.model.MVVideoInfo;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.libsdl.app.FrameInfo;
import org.libsdl.app.SDLActivity;

/**
 * Gallery screen with two pages, photo and video, each listing phone and SD card files. It has a
 * selection mode for deleting, and a create mode that turns the selected items into an MVVideoInfo
 * and opens CreateAddActivity.
 */
public class FolderActivity extends BaseActivity {
    private static final String TAG = FolderActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; showCreateAddFragment clears it before the worker
     * starts and the worker sets it just before posting MSG_DISMISS_PROGRESS, so onResume can tell
     * whether a finished result is still waiting to be shown.
     */
    private static boolean isCreateAdd;
    /**
     * Gates the verbose Log calls below; while it is true, paths, frame counts and SPS/PPS strings
     * are logged.
     */
    private static boolean debug = true;
    int[] msgIds = new int[]{R.string.phone, R.string.sd_card};


    Toolbar toolBar;
    ImageView backImg;
    ImageView photoIv;
    ImageView videoIv;
    TextView photoTv;
    TextView videoTv;
    LinearLayout createTv;
    ImageView sdPhotoIv;
    ImageView sdVideoIv;
    TextView sdPhotoTv;
    TextView sdVideoTv;
    ImageView selectAllImg;

    ImageView deleteImg;
    ImageView cancelImg;

    TabLayout tabLayout;
    ViewPager viewPager;

    TextView createNumTv;
    TextView createNextTv;

    TextView selectIv;

    TextView selectAllTv;
    ConstraintLayout selectAllLayout;
    TextView deleteTv;
    ConstraintLayout deleteLayout;
    TextView cancelTv;
    ConstraintLayout cancelLayout;

    TextView createBackTv;
    TextView selectBackTv;
    ImageView p720Img;
    TextView p720Tv;
    ConstraintLayout p720Layout;
    ImageView k2Img;
    TextView k2Tv;
    ConstraintLayout k2Layout;
    Guideline centerLine;
    ImageView cancelCreateImg;
    TextView cancelCreateTv;
    ConstraintLayout cancelCreateLayout;

    ImageView sdIv;

    /**
     * Non-null from showCreateAddFragment until the handler dismisses it; onResume checks it
     * before resending the dismiss message.
     */
    private ProgressDialogFragment progressDialogFragment;
    private int index;
    private FlyControlManager flyControlManager;

    private boolean isPhotoType = true;
    private FolderPagerAdapter folderPagerAdapter;
    private boolean isSD;
    /**
     * Mirrors the adapter's download state through onChangeDownLoadStatus; while it is true,
     * onBackPressed and onViewClicked return at once, so no mode change or navigation can happen
     * mid-download.
     */
    private boolean downLoad = false;

    /**
     * Callbacks from the pages' adapters; they keep the count label, the select-all icon and
     * select mode in step with taps made inside the list.
     */
    FolderPagerAdapter.FolderInterface folderInterface = new FolderPagerAdapter.FolderInterface() {


        @Override
        public void onItemClick(boolean isCreateFragment, int selectCount) {
            // Taps reported from a create fragment leave the bar untouched. In create mode the
            // label shows the count against the 10 or 3 limit; otherwise it shows the plain count
            // and syncs the select-all icon, so ticking the last unselected item makes isSelectAll
            // true and lights the icon.
            if (!isCreateFragment) {
                if (folderPagerAdapter.getFolderBaseAdapter().isSelectCreate()) {
                    setCreateNum2Tv(selectCount);
                } else {
                    setCreateNum1Tv(selectCount);
                    if (folderPagerAdapter.getFolderBaseAdapter().isSelectAll()) {
                        selectAllImg.setSelected(true);
                    } else {
                        selectAllImg.setSelected(false);
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(int count) {
            // A long press is ignored in create mode; otherwise it toggles select mode, closing it
            // when the adapter is already in long-click state.
            if (!folderPagerAdapter.getFolderBaseAdapter().isSelectCreate()) {
                if (folderPagerAdapter.getFolderBaseAdapter().isLongClick()) {
                    openSelect(false);
                } else {
                    openSelect(true);
                }
            }
        }

        @Override
        public void onChangeDownLoadStatus(boolean inDownLoad) {
            Log.i(TAG, "onChangeDownLoadStatus inDownLoad:" + inDownLoad);
            downLoad = inDownLoad;
        }


    };

    //create MV
    private CreateAddThread createAddThread;
    /**
     * Written by CreateAddThread on its own thread and read by the handler on the main thread
     * after the thread has posted its message; each run replaces it with a new object.
     */
    private MVVideoInfo mvVideoInfo;

    private static final int MSG_DISMISS_PROGRESS = 0;

    /**
     * Created during construction on the main thread, so the no-argument constructor binds it to
     * the main looper and handleMessage runs there even though CreateAddThread sends the message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A message that arrives while the activity is not RESUMED is consumed with no effect;
            // onResume resends it when the dialog is still visible and isCreateAdd is set.
            if (msg.what == MSG_DISMISS_PROGRESS && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                progressDialogFragment.dismiss();
                progressDialogFragment = null;
                Bundle bundle = new Bundle();
                bundle.putParcelable("MV_VIDEO_INFO", mvVideoInfo);
                if (debug)
                    Log.i(TAG, "MSG_DISMISS_PROGRESS getBundle:" + (mvVideoInfo == null ? " xxx" : mvVideoInfo.toString()));
                // No music is chosen at this stage, so the music extra is null and its start
                // offset is 0.
                bundle.putSerializable("MV_MUSIC_INFO", null);
                bundle.putInt("MV_MUSIC_START", 0);
                Intent intent = new Intent(FolderActivity.this, CreateAddActivity.class);
                intent.putExtras(bundle);
                // Resets the gallery to browsing before leaving, so on return from
                // CreateAddActivity no stale selection or create bar is shown.
                resumeNoSelectedView();
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flyControlManager.pause();
        // Drops any pending dismiss message so it cannot fire while paused; onResume resends it if
        // the work has finished.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        flyControlManager.resume(null);
        // Both conditions matter: the dialog must still be up, and the worker must have set
        // isCreateAdd. If the flag is still false, creation is still running and the worker's own
        // message will arrive later.
        if (progressDialogFragment != null && progressDialogFragment.isVisible() && isCreateAdd) {
            handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
        }
    }

    /**
     * Both orientations use one layout; the differences are handled in code through isPortrait, as
     * in showCreateAddView.
     */
    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_folder;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before clicks are wired and before the tab listener below touches
        // them.
        __bindViews();
        __bindClicks();
        flyControlManager = FlyControlManager.getInstance();


        // The interface lets the pages report taps, long presses and download state back to this
        // activity.
        folderPagerAdapter = new FolderPagerAdapter(getSupportFragmentManager(), folderInterface, false, isPortrait);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Keeps up to three pages on each side alive, so neither of the two pages is destroyed
        // when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(folderPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Matches the initial page at position 0 and the initial isPhotoType value of true.
        photoTv.setSelected(true);
        photoIv.setSelected(true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (folderPagerAdapter != null) {
                    // Leaving a page while in select or create mode first resets it, so the old
                    // page's flags don't carry over to the new one.
                    if (folderPagerAdapter.getFolderBaseAdapter().isLongClick()) {
                        resumeNoSelectedView();
                    }
                    folderPagerAdapter.setPosition(tab.getPosition());
                    // True only for tab position 0, the photo page. It picks the CreateAddThread
                    // branch and the limit of 10 or 3 shown in the count. It also decides whether
                    // the 720p filter can be used.
                    isPhotoType = tab.getPosition() == 0;
                    // Repeats the highlight that the header clicks set, so a swipe between pages
                    // updates the header the same way as a tap does.
                    switch (tab.getPosition()) {
                        case 0://phone photo
                            photoIv.setSelected(true);
                            photoTv.setSelected(true);
                            videoIv.setSelected(false);
                            videoTv.setSelected(false);
                            sdPhotoIv.setSelected(false);
                            sdPhotoTv.setSelected(false);
                            sdVideoIv.setSelected(false);
                            sdVideoTv.setSelected(false);
                            break;
                        case 1://phone video
                            photoIv.setSelected(false);
                            photoTv.setSelected(false);
                            videoIv.setSelected(true);
                            videoTv.setSelected(true);
                            sdPhotoIv.setSelected(false);
                            sdPhotoTv.setSelected(false);
                            sdVideoIv.setSelected(false);
                            sdVideoTv.setSelected(false);
                            break;
                        case 2://sd photo
                            photoIv.setSelected(false);
                            photoTv.setSelected(false);
                            videoIv.setSelected(false);
                            videoTv.setSelected(false);
                            sdPhotoIv.setSelected(true);
                            sdPhotoTv.setSelected(true);
                            sdVideoIv.setSelected(false);
                            sdVideoTv.setSelected(false);
                            break;
                        case 3://sd video
                            photoIv.setSelected(false);
                            photoTv.setSelected(false);
                            videoIv.setSelected(false);
                            videoTv.setSelected(false);
                            sdPhotoIv.setSelected(false);
                            sdPhotoTv.setSelected(false);
                            sdVideoIv.setSelected(true);
                            sdVideoTv.setSelected(true);
                            break;
                        default:
                            break;
                    }

                    // Every tab change ends in browsing state: selections cleared, both bottom
                    // bars hidden, and the empty-page label shown only when the page has no items.
                    showTopView(View.VISIBLE);
                    setOnLongClick(false);
                    folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                    folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                    showCreateAddView(View.INVISIBLE);
                    showSelectView(View.INVISIBLE);
                    folderPagerAdapter.getNothingTv().setVisibility(
                            folderPagerAdapter.getFolderBaseAdapter().getGalleryInfoList().size() > 0 ? View.INVISIBLE : View.VISIBLE
                    );
                } else {
                    Log.e(TAG, "folderPagerAdapter NULL!!");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Each listed view id goes to onViewClicked, which dispatches on the id.
     */
    private void __bindClicks() {
        findViewById(R.id.select_iv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.select_all_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.delete_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cancel_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.create_back_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.select_back_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.p720_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.p720_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.k2_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.k2_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.sd_iv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.back_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.delete_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cancel_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.select_all_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.photo_iv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.photo_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.video_iv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.video_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.sd_photo_iv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.sd_photo_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.sd_video_iv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.sd_video_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.create_layout).setOnClickListener(this::onViewClicked);
        findViewById(R.id.create_next_tv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cancel_create_img).setOnClickListener(this::onViewClicked);
        findViewById(R.id.cancel_create_tv).setOnClickListener(this::onViewClicked);
    }

    /**
     * Looks up each view once; each cast must match the layout's view type, or a
     * ClassCastException is thrown during onCreate.
     */
    private void __bindViews() {
        backImg = (ImageView) findViewById(R.id.back_img);
        photoIv = (ImageView) findViewById(R.id.photo_iv);
        videoIv = (ImageView) findViewById(R.id.video_iv);
        photoTv = (TextView) findViewById(R.id.photo_tv);
        videoTv = (TextView) findViewById(R.id.video_tv);
        createTv = (LinearLayout) findViewById(R.id.create_layout);
        sdPhotoIv = (ImageView) findViewById(R.id.sd_photo_iv);
        sdVideoIv = (ImageView) findViewById(R.id.sd_video_iv);
        sdPhotoTv = (TextView) findViewById(R.id.sd_photo_tv);
        sdVideoTv = (TextView) findViewById(R.id.sd_video_tv);
        selectAllImg = (ImageView) findViewById(R.id.select_all_img);
        deleteImg = (ImageView) findViewById(R.id.delete_img);
        cancelImg = (ImageView) findViewById(R.id.cancel_img);
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        createNumTv = (TextView) findViewById(R.id.create_num_tv);
        createNextTv = (TextView) findViewById(R.id.create_next_tv);
        selectIv = (TextView) findViewById(R.id.select_iv);
        selectAllTv = (TextView) findViewById(R.id.select_all_tv);
        selectAllLayout = (ConstraintLayout) findViewById(R.id.select_all_layout);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        deleteLayout = (ConstraintLayout) findViewById(R.id.delete_layout);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        cancelLayout = (ConstraintLayout) findViewById(R.id.cancel_layout);
        createBackTv = (TextView) findViewById(R.id.create_back_tv);
        selectBackTv = (TextView) findViewById(R.id.select_back_tv);
        p720Img = (ImageView) findViewById(R.id.p720_img);
        p720Tv = (TextView) findViewById(R.id.p720_tv);
        p720Layout = (ConstraintLayout) findViewById(R.id.p720_layout);
        k2Img = (ImageView) findViewById(R.id.k2_img);
        k2Tv = (TextView) findViewById(R.id.k2_tv);
        k2Layout = (ConstraintLayout) findViewById(R.id.k2_layout);
        centerLine = (Guideline) findViewById(R.id.center_line);
        cancelCreateImg = (ImageView) findViewById(R.id.cancel_create_img);
        cancelCreateTv = (TextView) findViewById(R.id.cancel_create_tv);
        cancelCreateLayout = (ConstraintLayout) findViewById(R.id.cancel_create_layout);
        sdIv = (ImageView) findViewById(R.id.sd_iv);
    }


    /**
     * Create-mode label: with 2 clips selected on a video page it formats create_num_2 with 2 and
     * the limit 3. The next button is white at zero and fold_tx otherwise, matching the check in
     * create_next_tv that refuses an empty selection.
     */
    private void setCreateNum2Tv(int num) {
        String str = String.format(getResources().getString(R.string.create_num_2), num, isPhotoType ? 10 : 3);
        createNumTv.setText(str);
        if (num == 0) {
            createNextTv.setTextColor(getResources().getColor(R.color.white));
        } else {
            createNextTv.setTextColor(getResources().getColor(R.color.fold_tx));
        }
    }

    /**
     * Select-mode label, carrying only the count with no limit.
     */
    private void setCreateNum1Tv(int num) {
        String str = String.format(getResources().getString(R.string.create_num_1), num);
        createNumTv.setText(str);
    }

    /**
     * Only makes the select button visible; any other value is ignored, so openSelect(true) leaves
     * the button as it is and create_layout hides selectIv directly.
     */
    private void showTopView(int visibility) {
        if (visibility == View.VISIBLE) {
            selectIv.setVisibility(visibility);
        }
    }

    /**
     * Always clears the adapter's select-create flag, whatever the visibility, and untoggles the
     * select-all icon; a caller that needs create mode must call showCreateAddView after this, as
     * create_back_tv does.
     */
    private void showSelectView(int visibility) {
        selectAllLayout.setVisibility(visibility);
        deleteLayout.setVisibility(visibility);
        cancelLayout.setVisibility(visibility);
        selectAllImg.setSelected(false);
        if (folderPagerAdapter.getFolderBaseAdapter() != null) {
            folderPagerAdapter.getFolderBaseAdapter().setSelectCreate(false);
        }
    }

    /**
     * Always sets select-create to true, even when hiding, so resumeNoSelectedView calls
     * showSelectView after it and then clears the flag explicitly. In portrait only the
     * cancel-create layout changes. In landscape next becomes GONE rather than INVISIBLE when
     * hidden, and the 720p and 2K icons and labels are set INVISIBLE on every call while their
     * layouts follow the given visibility.
     */
    private void showCreateAddView(int visibility) {
        if (isPortrait) {
            cancelCreateLayout.setVisibility(visibility);
        } else {
            selectBackTv.setVisibility(visibility);
            cancelCreateLayout.setVisibility(visibility);
            createNumTv.setVisibility(visibility);
            createNextTv.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            p720Layout.setVisibility(visibility);
            k2Layout.setVisibility(visibility);
            p720Img.setVisibility(View.INVISIBLE);
            p720Tv.setVisibility(View.INVISIBLE);
            k2Img.setVisibility(View.INVISIBLE);
            k2Tv.setVisibility(View.INVISIBLE);
        }
        if (folderPagerAdapter.getFolderBaseAdapter() != null) {
            folderPagerAdapter.getFolderBaseAdapter().setSelectCreate(true);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed downLoad:" + downLoad);
        // Ignored during a download, so the screen cannot close or change mode mid-transfer.
        if (downLoad) {
            return;
        }
        // In select or create mode, back returns to browsing instead of leaving the screen.
        if (folderPagerAdapter.getFolderBaseAdapter().isLongClick()) {
            resumeNoSelectedView();
        } else {
            super.onBackPressed();
        }
    }

    public void onViewClicked(View view) {
        if (downLoad) {
            return;
        }
        // The click sound plays only after the download check, so blocked taps stay silent.
        playClickSound();
        switch (view.getId()) {
            case R.id.cancel_create_img:
            case R.id.cancel_create_tv:
                showTopView(View.VISIBLE);
                // Tag 3 is the type tag marked all in select_back_tv; setting it and calling
                // notifyTypeTag drops any 720p or 2K filter before the selections are cleared.
                folderPagerAdapter.getFolderBaseAdapter().setTypeTag(3);
                folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();
                folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                setOnLongClick(false);
                showCreateAddView(View.INVISIBLE);
                // On video pages the tag is applied again and the empty label is based on the full
                // list rather than the filtered one.
                if (!isPhotoType) {
                    folderPagerAdapter.getFolderBaseAdapter().setTypeTag(3);
                    folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();
                    folderPagerAdapter.getNothingTv().setVisibility(
                            folderPagerAdapter.getFolderBaseAdapter().getGalleryAllInfoList().size() > 0 ? View.INVISIBLE : View.VISIBLE
                    );
                }
                // Restores the same icon pair that p720onClick sets.
                p720Img.setImageResource(R.drawable.t_12);
                k2Img.setImageResource(R.drawable.t_15);
                break;
            case R.id.cancel_img:
            case R.id.cancel_tv:
                openSelect(false);
                break;
            case R.id.back_img:
                onBackPressed();

                break;
            case R.id.photo_iv:
            case R.id.photo_tv:
                // Sets the highlight at once; the tab listener sets the same state when the pager
                // reaches the page.
                photoIv.setSelected(true);
                photoTv.setSelected(true);
                videoIv.setSelected(false);
                videoTv.setSelected(false);
                sdPhotoIv.setSelected(false);
                sdPhotoTv.setSelected(false);
                sdVideoIv.setSelected(false);
                sdVideoTv.setSelected(false);
                viewPager.setCurrentItem(0, true);

                break;
            case R.id.video_iv:
            case R.id.video_tv:
                photoIv.setSelected(false);
                photoTv.setSelected(false);
                videoIv.setSelected(true);
                videoTv.setSelected(true);
                sdPhotoIv.setSelected(false);
                sdPhotoTv.setSelected(false);
                sdVideoIv.setSelected(false);
                sdVideoTv.setSelected(false);
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.sd_photo_iv:
            case R.id.sd_photo_tv:
                photoIv.setSelected(false);
                photoTv.setSelected(false);
                videoIv.setSelected(false);
                videoTv.setSelected(false);
                sdPhotoIv.setSelected(true);
                sdPhotoTv.setSelected(true);
                sdVideoIv.setSelected(false);
                sdVideoTv.setSelected(false);
                viewPager.setCurrentItem(2, true);
                break;

            case R.id.sd_video_iv:
            case R.id.sd_video_tv:
                photoIv.setSelected(false);
                photoTv.setSelected(false);
                videoIv.setSelected(false);
                videoTv.setSelected(false);
                sdPhotoIv.setSelected(false);
                sdPhotoTv.setSelected(false);
                sdVideoIv.setSelected(true);
                sdVideoTv.setSelected(true);
                viewPager.setCurrentItem(3, true);
                break;
            case R.id.p720_img:
            case R.id.p720_tv:
                // The 720p filter applies only to video pages; on photo pages the tap is ignored.
                if (isPhotoType) {
                    break;
                }
                p720onClick();

                break;
            case R.id.k2_img:
            case R.id.k2_tv:
                // Acts only when 2K is not already the tag, so a repeated tap keeps the current
                // selection. Switching clears the selection and the count, because the list being
                // shown changes.
                if (folderPagerAdapter.getFolderBaseAdapter().getTypeTag() != 2) {
                    setCreateNum2Tv(0);
                    folderPagerAdapter.getFolderBaseAdapter().setTypeTag(2);
                    folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();//2k
                    folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                    folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                    folderPagerAdapter.getNothingTv().setVisibility(
                            folderPagerAdapter.getFolderBaseAdapter().getGallery2KInfoList().size() > 0 ? View.INVISIBLE : View.VISIBLE
                    );
                    // The icon resources are swapped relative to p720onClick.
                    p720Img.setImageResource(R.drawable.t_15);
                    k2Img.setImageResource(R.drawable.t_12);
                }
                break;
            case R.id.create_next_tv://dialog fragment
                // Next needs at least one selected item; the adapter's list of chosen GalleryInfo
                // objects goes to the worker thread.
                if (folderPagerAdapter.getFolderBaseAdapter().getSelectedCount() > 0) {
                    showCreateAddFragment(folderPagerAdapter.getFolderBaseAdapter().getCreatePositionList());
                } else {
                    Toast.makeText(FolderActivity.this, R.string.select_files, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.create_back_tv:

                // Order matters here. showSelectView clears select-create and showCreateAddView
                // then sets it, so the adapter ends in create mode, while the reverse order would
                // leave it off. createNumTv is hidden first and shown again only in landscape, by
                // showCreateAddView.
                showSelectView(View.INVISIBLE);
                createNumTv.setVisibility(View.INVISIBLE);
                showCreateAddView(View.VISIBLE);
                setCreateNum2Tv(0);
                folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                break;
            case R.id.select_back_tv:
                // Mirror of create_back_tv: hiding the create bar sets select-create, then showing
                // the select bar clears it, leaving plain select mode on the unfiltered list.
                showCreateAddView(View.INVISIBLE);
                showSelectView(View.VISIBLE);
                setCreateNum1Tv(0);
                folderPagerAdapter.getFolderBaseAdapter().setTypeTag(3);//all
                folderPagerAdapter.getNothingTv().setVisibility(
                        folderPagerAdapter.getFolderBaseAdapter().getGalleryInfoList().size() > 0 ? View.INVISIBLE : View.VISIBLE
                );
                folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();//all
                folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();

                break;
            case R.id.create_layout:
                // Enters create mode from browsing. showTopView(INVISIBLE) has no effect, so the
                // next line hides the select button. The count starts at 0 in the select-mode
                // format, with no limit, until a later tap goes through setCreateNum2Tv.
                showTopView(View.INVISIBLE);
                selectIv.setVisibility(View.INVISIBLE);
                showCreateAddView(View.VISIBLE);
                setOnLongClick(true);
                setCreateNum1Tv(0);
                break;
            case R.id.select_iv://select
                // The select bar's visibility serves as the mode flag: if it is visible the tap
                // closes select mode, and if it is hidden the tap opens it.
                if (selectAllLayout.getVisibility() == View.VISIBLE) {
                    openSelect(false);
                } else {
                    openSelect(true);
                }
                break;
            case R.id.select_all_img:
            case R.id.select_all_tv://select all
                // Toggles between all and none based on the adapter's isSelectAll, then refreshes
                // the count from the adapter, so selecting all on a page of 12 items shows 12.
                if (folderPagerAdapter.getFolderBaseAdapter().isSelectAll()) {
                    folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                    folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                    selectAllImg.setSelected(false);
                } else {
                    folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(true);
                    selectAllImg.setSelected(true);
                    folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                }
                setCreateNum1Tv(folderPagerAdapter.getFolderBaseAdapter().getSelectedCount());
                break;
            case R.id.delete_img:
            case R.id.delete_tv:
                if (debug) Log.d(TAG, "delete_img :" + folderPagerAdapter.getFolderBaseAdapter().getSelectedCount());
                // Needs a selection. More than one item uses the plural string with the count, so
                // 3 selected formats delete_files with 3, while exactly one uses delete_file.
                if (folderPagerAdapter.getFolderBaseAdapter().getSelectedCount() > 0) {
                    String message = null;
                    if (folderPagerAdapter.getFolderBaseAdapter().getSelectedCount() > 1) {
                        message = getString(R.string.delete_files, folderPagerAdapter.getFolderBaseAdapter().getSelectedCount());
                    } else {
                        message = getString(R.string.delete_file);
                    }
                    Bundle data = new Bundle();
                    data.putString("extra_dialog_title_key", message.toString());
                    data.putBoolean("extra_dialog_cancelable", false);
                    mDialogFactory.showConfirmDialog(data, new GalleryDialogFragment.GalleryDialogListener() {
                        @Override
                        public void onClickCancel() {
                            playClickSound();
                        }

                        @Override
                        public void onClickSubmit() {
                            // After deletion the page returns to browsing by the same steps as
                            // openSelect(false), with a click sound last.
                            folderPagerAdapter.deleteFile();
                            showTopView(View.VISIBLE);
                            folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                            setOnLongClick(false);
                            showSelectView(View.INVISIBLE);
                            playClickSound();
                        }
                    });
                } else {
                    Toast.makeText(FolderActivity.this, R.string.select_files, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The long-click flag is the adapter's switch for select and create modes; the list is redrawn
     * so its items reflect the new flag.
     */
    public void setOnLongClick(boolean isLong) {
        folderPagerAdapter.getFolderBaseAdapter().setLongClick(isLong);
        folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
    }

    /**
     * Same pattern as the 2K case with tag 1: nothing happens if 720p is already the tag,
     * otherwise the count and selection reset and the empty label follows the 720p list.
     */
    private void p720onClick() {
        if (folderPagerAdapter.getFolderBaseAdapter().getTypeTag() != 1) {
            setCreateNum2Tv(0);
            folderPagerAdapter.getFolderBaseAdapter().setTypeTag(1);
            folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();//720p

            folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
            folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
            folderPagerAdapter.getNothingTv().setVisibility(
                    folderPagerAdapter.getFolderBaseAdapter().getGallery720PInfoList().size() > 0 ? View.INVISIBLE : View.VISIBLE
            );
            p720Img.setImageResource(R.drawable.t_12);
            k2Img.setImageResource(R.drawable.t_15);

        }
    }

    /**
     * Opening shows the select bar and starts the count at 0. Closing clears every selection
     * before leaving long-click mode, so select mode always reopens empty.
     */
    public void openSelect(boolean isOpenOrClose) {
        if (isOpenOrClose) {
            showTopView(View.INVISIBLE);
            showSelectView(View.VISIBLE);
            setOnLongClick(true);
            setCreateNum1Tv(0);
        } else {
            showTopView(View.VISIBLE);
            folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
            setOnLongClick(false);
            showSelectView(View.INVISIBLE);
        }
    }

    /**
     * isCreateAdd is cleared before the worker starts, so onResume cannot treat an earlier run's
     * result as finished. The dialog field is assigned after start(), yet before the handler can
     * read it: the handler runs on the main thread, which this method holds until it returns.
     */
    private void showCreateAddFragment(ArrayList<GalleryInfo> createPositionList) {
        isCreateAdd = false;
        createAddThread = new CreateAddThread(this, isPhotoType, createPositionList);
        createAddThread.start();
        progressDialogFragment = new ProgressDialogFragment(isPortrait);
        Bundle data = new Bundle();
        data.putBoolean("extra_dialog_cancelable", false);
        progressDialogFragment.setArguments(data);
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");

    }


    /**
     * Full reset to browsing. showCreateAddView sets select-create, showSelectView clears it, and
     * the explicit setSelectCreate(false) fixes the final state. Only video pages drop back to tag
     * 3. The empty label is switched on here when the list is empty, but never switched off.
     */
    private void resumeNoSelectedView() {
        showTopView(View.VISIBLE);
        showCreateAddView(View.INVISIBLE);
        showSelectView(View.INVISIBLE);
        folderPagerAdapter.getFolderBaseAdapter().setSelectCreate(false);
        folderPagerAdapter.getFolderBaseAdapter().setLongClick(false);
        if (!isPhotoType) {
            folderPagerAdapter.getFolderBaseAdapter().setTypeTag(3);
            folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();
        }
        folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
        folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
        if (folderPagerAdapter.getFolderBaseAdapter().getGalleryInfoList().size() == 0) {
            TextView nothingTv = folderPagerAdapter.getNothingTv();
            nothingTv.setVisibility(View.VISIBLE);
            nothingTv.setText(R.string.there_is_nothing);
        }
    }


    /**
     * Runs the conversion off the main thread. It reads its inputs from constructor fields, writes
     * the outer mvVideoInfo, and signals completion through isCreateAdd and the handler.
     */
    private class CreateAddThread extends Thread {
        private Context context;
        private boolean isPhotoTag = false;
        private ArrayList<GalleryInfo> galleryInfos;
        private List<Integer> cutToFrameInfos;

        public CreateAddThread(Context context, boolean isPhotoTag, ArrayList<GalleryInfo> galleryInfos) {
            this.context = context;
            this.isPhotoTag = isPhotoTag;
            this.galleryInfos = galleryInfos;
        }

        @Override
        public void run() {
            super.run();

            // Shared by both branches: one FrameInfo per frame, holding a byte offset into the
            // output file and a time in ms.
            ArrayList<FrameInfo> frameInfos = new ArrayList<>();
            DevMountUtil devMountUtil = DevMountUtil.getInstance(context);
            // A new MVVideoInfo each run, so results from an earlier run never mix in.
            mvVideoInfo = new MVVideoInfo();
            // Photo and video selections take different paths; both end by setting the same flag
            // and sending the same message.
            if (isPhotoTag) {

                // Clears the cache directory and the cache parent path before a new frame file is
                // built.
                DevMountUtil.cleanLocalDirectory(new File(DevMountUtil.getCacheDir()));
                DevMountUtil.deleteLocal(new File(devMountUtil.getCacheFileParentPath()));
                // Output names derive from the next file name: the .mp4 suffix is replaced and the
                // BASE_VIDEO part is swapped for BASE_HIDE_VIDEO, so <BASE_VIDEO>/x.mp4 gives
                // <BASE_HIDE_VIDEO>/x for the path deleted here and <BASE_HIDE_VIDEO>/x.tmp for
                // the frame file.
                String mp4Path = devMountUtil.getNextFileName(0);
                //delete dispose files
                String disposePath = mp4Path.replace(".mp4", "").replace(DevMountUtil.BASE_VIDEO, DevMountUtil.BASE_HIDE_VIDEO);
                DevMountUtil.deleteLocal(new File(disposePath));


                String yuvIFrame = mp4Path.replace(".mp4", ".tmp").replace(DevMountUtil.BASE_VIDEO, DevMountUtil.BASE_HIDE_VIDEO);
                File yuvFile = new File(yuvIFrame);
                File parent = new File(devMountUtil.getCacheFileParentPath());
                try {
                    // Creates the cache parent if missing. createNewFile returns false rather than
                    // failing when the file exists, and the stream below truncates the file either
                    // way.
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    if (!yuvFile.exists()) {
                        yuvFile.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(yuvFile);


                    // one 1280x720 YUV420 frame per picture
                    byte[] yuvData = new byte[1280 * 720 * 3 / 2];
                    // i numbers the frames for their 40 ms timestamps; start is the running byte
                    // offset of each frame within the file.
                    int i = 0;
                    int start = 0;
                    for (GalleryInfo galleryInfo : galleryInfos) {
                        if (debug) Log.i(TAG, "galleryInfo.getPath():" + galleryInfo.getPath());
                        // phone photos come from the media store by their uri (a card copy's path may name no file)
                        String path = galleryInfo.getUri() != null ? FileUtil.getFilePathByUri(context, galleryInfo.getUri()) : galleryInfo.getPath();
                        // One buffer is reused for every picture and written whole each time, so
                        // every frame takes exactly 1,382,400 bytes (1280*720*3/2).
                        SDLActivity.nativeSetJPGToYUV(path, yuvData, 1280, 720);
                        fileOutputStream.write(yuvData);
                        // Worked example: the third picture (i=2) gets time 80 ms and start
                        // 2,764,800, which is two frames of 1,382,400 bytes in. Each photo frame
                        // is built with the flag true.
                        frameInfos.add(new FrameInfo(1280 * 720 * 3 / 2, i * 40, true, start));
                        i++;
                        start += yuvData.length;
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (debug) Log.e(TAG, "'nativeSetJPGToYUV:" + e.toString());
                }

                mvVideoInfo.setWidth(1280);
                mvVideoInfo.setHeight(720);

                mvVideoInfo.setGpuImageFilterIndex(0);
                // One part holds one frame per picture, with a single MVEffectInfo(0) storyboard
                // entry and filter index 0.
                mvVideoInfo.getPartCountList().add(galleryInfos.size());
                mvVideoInfo.getMvStoryboardInfos().add(new MVEffectInfo(0));
                mvVideoInfo.setVideoPath(yuvIFrame);
                mvVideoInfo.setFrameInfoList(frameInfos);
            } else {

                // Slots passed to the native call: [0] source clip, [1] the shared .h264 output,
                // [2] .aac, [3] .sps, [4] .pps. The array is reused for every clip, so [1] keeps
                // the value set for the first clip.
                String[] pathList = new String[5];
                cutToFrameInfos = new ArrayList<>();/*cur mp4 frame range index*/
                List<String> spss = new ArrayList<>();
                List<String> ppss = new ArrayList<>();
                // Cumulative frame counts per clip: clips of 50 and 30 frames give [50, 80].
                int fileCounts[] = new int[galleryInfos.size()];
                String aacPath = "";
                // all counts frames, null entries included; startAll is the running byte offset
                // across all clips; iMaxSize is the time in ms at which the current clip starts.
                int all = 0, startAll = 0;
                int iMaxSize = 0;
                for (int i = 0; i < galleryInfos.size(); i++) {

                    // phone clips come from the media store by their uri, as photos do
                    String mp4Path = galleryInfos.get(i).getUri() != null ? FileUtil.getFilePathByUri(context, galleryInfos.get(i).getUri()) : galleryInfos.get(i).getPath();
                    pathList[0] = mp4Path;
                    //delete dispose files
                    String disposePath = mp4Path.replace(".mp4", "").replace(DevMountUtil.BASE_VIDEO, DevMountUtil.BASE_HIDE_VIDEO);
                    // Any earlier output for this clip, found by the same .mp4 strip and directory
                    // swap as in the photo branch, is deleted first.
                    DevMountUtil.deleteLocal(new File(disposePath));

                    // The current millis value is inserted before .mp4, so x.mp4 becomes
                    // x<millis>.mp4 and each clip's side files get fresh names; replace changes
                    // every .mp4 in the path, not only the suffix.
                    String disposePath2 = mp4Path.replace(".mp4", System.currentTimeMillis() + ".mp4");
                    // The .h264 path is built and recreated only for the first clip; later clips
                    // keep it in pathList[1], so every clip's call gets that one path, and it
                    // becomes the MV's video path.
                    if (i == 0) {
                        aacPath = disposePath2.replace(".mp4", ".h264").replace(DevMountUtil.BASE_VIDEO, DevMountUtil.BASE_HIDE_VIDEO);
                        pathList[1] = aacPath;
                        FileUtil.reCreateFile(new File(aacPath));
                    }
                    pathList[2] = disposePath2.replace(".mp4", ".aac").replace(DevMountUtil.BASE_VIDEO, DevMountUtil.BASE_HIDE_VIDEO);
                    pathList[3] = disposePath2.replace(".mp4", ".sps").replace(DevMountUtil.BASE_VIDEO, DevMountUtil.BASE_HIDE_VIDEO);
                    pathList[4] = disposePath2.replace(".mp4", ".pps").replace(DevMountUtil.BASE_VIDEO, DevMountUtil.BASE_HIDE_VIDEO);

                    // Null entries in the returned array are skipped below.
                    FrameInfo[] p_info = (FrameInfo[]) SDLActivity.nativeDemuxMp4ToH264AndAAC(pathList, true);

                    // SPS and PPS are read back as strings from the paths in slots 3 and 4, giving
                    // one pair per clip, in clip order.
                    String sps = FileUtil.getStringByFile(pathList[3]);

                    String pps = FileUtil.getStringByFile(pathList[4]);

                    spss.add(sps);
                    ppss.add(pps);

                    if (debug)
                        Log.i(TAG, "nativeDemuxMp4ToH264AndAAC " + pathList[0] + " " + pathList[1] + " " + pathList[2] + " " + pathList[3] + " " + pathList[4] + "; sps:" + sps + "; pps:" + pps);

                    if (debug)
                        Log.i(TAG, "frameInfos.length:" + p_info.length);
                    // Rebases each clip's frames onto the combined timeline: time = ii*40 +
                    // iMaxSize and start = the running startAll. After a first clip of 50 kept
                    // frames iMaxSize is 2000, so the second clip's frame 3 gets 2120 ms.
                    for (int ii = 0; ii < p_info.length; ii++) {
                        FrameInfo frameInfoTemp = p_info[ii];
                        if (frameInfoTemp != null) {
                            frameInfoTemp.setStart(startAll);
                            frameInfoTemp.setTime(ii * 40 + iMaxSize);
                            startAll += frameInfoTemp.getSize();
                            frameInfos.add(frameInfoTemp);
                        }
                    }
                    if (mvVideoInfo.getMvStoryboardInfos().size() > 0)
                        cutToFrameInfos.add(iMaxSize);
                    // The next clip starts after all frames kept so far, at 40 ms each, counted
                    // from frameInfos rather than from this clip alone.
                    iMaxSize = frameInfos.size() * 40;// 40 ms per frame


                    mvVideoInfo.setGpuImageFilterIndex(0);

                    // Adds the raw array length, null entries included, so fileCounts and the part
                    // count can exceed the number of frames kept.
                    all += p_info.length;

                    fileCounts[i] = all;
                }
                if (debug)
                    Log.i("demuxH264AACFromMp4", "fileCounts:" + Arrays.toString(fileCounts));

                // Width and height are taken from the first selected clip only.
                mvVideoInfo.setWidth(galleryInfos.get(0).getWidth());
                mvVideoInfo.setHeight(galleryInfos.get(0).getHeight());
                // One part with the total frame count of all clips and one storyboard entry, as in
                // the photo branch.
                mvVideoInfo.getPartCountList().add(all);
                mvVideoInfo.getMvStoryboardInfos().add(new MVEffectInfo(0));

                mvVideoInfo.setVideoPath(aacPath);
                mvVideoInfo.setFrameInfoList(frameInfos);
                mvVideoInfo.setSpss(spss);
                mvVideoInfo.setPpss(ppss);
                mvVideoInfo.setFileCounts(fileCounts);
                if (debug)
                    Log.i("demuxH264AACFromMp4", "mvVideoInfo:" + mvVideoInfo.getSpss() + " " + mvVideoInfo.getPpss());
            }
            // Set before sending, so that if onPause removes the message, onResume sees the flag
            // and sends it again.
            isCreateAdd = true;
            if (handler != null) {
                handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
            }
        }
    }
}
