/*
 * Shows a full-screen music picker with a category list on the left and a five-column song grid on
 * the right. Behind it sit one row list and one load state per MusicItemType2 ordinal. A category
 * tap, a retry or scrolling to the end leads either to a network fetch (ordinals above
 * ITEM_MY_COLLECTION, and search) or to a database read (collection and downloads), each queued on
 * the service binder from the arguments. Results return as messages to Music2Handler, which
 * appends rows and picks the right-hand layout. Grid actions (download, delete, collect, pick)
 * edit the shared row objects in every list holding the song and persist through
 * Music2SQLiteHelper.
 */
package com.hy.five.mv2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.R;
import com.hy.five.adapter.MusicLeftAdapter;
import com.hy.five.adapter.MusicManagerAdapter2;
import com.hy.five.constant.Constant;
import com.hy.five.download.MusicDownloadInfo;
import com.hy.five.factory.AvatarIdFactory;
import com.hy.five.helper.MVMusicHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.httpModel.MessageInfo;
import com.hy.five.httpModel.Music2AidedInfo;
import com.hy.five.hyclient.DownloadListener;
import com.hy.five.model.LocalInfo;
import com.hy.five.network.MusicInfo2Service;
import com.hy.five.network.MusicInfo2ThreadService;
import com.hy.five.network.RetrofitManager;
import com.hy.five.request.Music2Request;
import com.hy.five.request.Music2TypeRequest;
import com.hy.five.ui.login.LoginActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.widget.BaseDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.libsdl.app.Music2TypeInfo;
import org.libsdl.app.MusicInfo2;

import retrofit2.Call;
import retrofit2.Response;

public class MVMusicFragment3 extends BaseDialogFragment {
    private static final String TAG = MVMusicFragment3.class.getName();
    /**
     * When true, the extra Log.d and Log.i calls in this class run.
     */
    private static final boolean debug = true;

    private static final int ITEM_SEARCH = -1;

    /**
     * Network result codes. SUCCESS carries the category ordinal in arg1 and the rows in obj. Both
     * failure codes carry the ordinal boxed in obj.
     */
    private static final int MSG_MUSIC_CALL_BACK_SUCCESS = 0;
    private static final int MSG_MUSIC_CALL_BACK_FAIL = 1;
    private static final int MSG_MUSIC_CALL_BACK_MORE_FAIL = 3;

    /**
     * Collection page results from the database; SUCCESS and MORE_MAX carry the read rows in obj,
     * the other two carry nothing.
     */
    private static final int MSG_MUSIC_COLLECTION_NULL = 4;
    private static final int MSG_MUSIC_COLLECTION_SUCCESS = 5;
    private static final int MSG_MUSIC_COLLECTION_MORE_MAX = 6;
    private static final int MSG_MUSIC_COLLECTION_MORE_FAIL = 7;

    /**
     * Download page results from the database, with the same payload layout as the collection
     * codes above.
     */
    private static final int MSG_MUSIC_LOCAL_DOWNLOAD_NULL = 8;
    private static final int MSG_MUSIC_LOCAL_DOWNLOAD_SUCCESS = 9;
    private static final int MSG_MUSIC_LOCAL_DOWNLOAD_MORE_MAX = 16;
    private static final int MSG_MUSIC_LOCAL_DOWNLOAD_MORE_FAIL = 17;

    /**
     * Download progress codes sent by a DownloadListener. arg1 is the left item selected when the
     * download was queued, arg2 a grid position, and obj the MusicManagerInfo2 being downloaded.
     */
    private static final int MSG_MUSIC_DOWNLOAD_NULL = 33;
    private static final int MSG_MUSIC_DOWNLOAD_PROCESS = 34;
    private static final int MSG_MUSIC_DOWNLOAD_FINISH = 35;
    private static final int MSG_MUSIC_DOWNLOAD_FAILED = 36;
    private static final int MSG_MUSIC_DOWNLOAD_CANCEL = 37;
    private static final int MSG_MUSIC_DOWNLOAD_START = 38;

    /**
     * Rows per left item, indexed by MusicItemType2 ordinal and built in initLeftRecycler.
     * notifyRightRecyclerView hands one of these lists to the grid adapter, and the handler
     * appends fetched pages to them.
     */
    private List<List<MusicManagerInfo2>> musicArrayList;
    /**
     * Load state per left item, using the same ordinal indexing. The click paths, the queued
     * database reads and the network callbacks all write it, and it decides whether a tap fetches,
     * pages or only redisplays.
     */
    private List<MusicStateType> musicStateTypes;
    /**
     * Request envelope passed to buildRequestBody for every network fetch.
     */
    private MessageInfo messageInfo;
    /**
     * Last submitted search text, reused by the scroll listener to request further search pages.
     */
    private String searchKey;


    private RetrofitManager retrofitManager;
    /**
     * Receives the song the user picks in the grid.
     */
    private MusicObservable2 musicObservable;

    /**
     * Exists only between onResume and onPause; every fetch, read and download result reaches the
     * views through it.
     */
    private Music2Handler music2Handler;
    /**
     * Service binder taken from the dialog arguments. It runs queued fetches and database reads,
     * and owns the download queue.
     */
    private MusicInfo2ThreadService.Music2Binder music2Binder;

    ImageView line40Img;

    ImageView backImg;


    ImageView avatarImg;

    TextView userNameTv;

    ImageView userNameImg;

    RecyclerView leftRecyclerView;
    /**
     * Holds the selected left index and the search-mode flag, which nearly every branch in this
     * class consults.
     */
    private MusicLeftAdapter musicLeftAdapter;

    RecyclerView rightRecyclerView;
    /**
     * Grid adapter whose callbacks, set in initRightRecycler, hold the download, delete and
     * collect logic.
     */
    private MusicManagerAdapter2 musicRightManagerAdapter2;


    TextView titleTv;

    /**
     * Disabled while a search request is in flight; the handler re-enables it when the search
     * reply, or its failure, arrives.
     */
    EditText searchEt;

    ConstraintLayout searchLayout;

    ///*********************break_net_layout*********************/////

    ConstraintLayout breakNetLayout;

    ImageView breakNetImg;

    TextView breakNetTv;

    TextView reloadTv;

    ///*********************no_download_layout*********************/////
    ConstraintLayout noDownloadLayout;

    ImageView noDownloadImg;


    ///*********************connecting_layout*********************/////

    ConstraintLayout connectingLayout;

    ///*********************no_login_layout*********************/////

    ConstraintLayout noLoginLayout;

    TextView noLoginTv;

    TextView loginTv;

    ImageView noLoginImg;

    ///*********************no_collect_layout*********************/////

    ConstraintLayout noCollectLayout;

    ImageView noCollectImg;

    private SettingHelper settingHelper;
    /**
     * Avatar drawables, indexed by the avatar index stored in settings.
     */
    private int[] avatarId = AvatarIdFactory.getAvatarIds();
    private Music2SQLiteHelper music2SQLiteHelper;
    /**
     * Reads the binder from the arguments, so the dialog must be created with one under
     * extra_dialog_binder. If there are no arguments, the getBinder call fails here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        music2Binder = (MusicInfo2ThreadService.Music2Binder) bundle.getBinder("extra_dialog_binder");
        musicObservable = MusicObservable2.getInstance();
        retrofitManager = RetrofitManager.getInstance();
        messageInfo = new MessageInfo("12345678", Constant.SIGN, Constant.VER);
        music2SQLiteHelper = Music2SQLiteHelper.getInstance(getActivity());
        settingHelper = SettingHelper.getInstance(getContext());
    }

    /**
     * Refreshes the user header, creates a fresh Music2Handler and redraws the grid. On the
     * download page it re-runs updateLocalView with the current list size as page start. A page
     * still loading gets its read queued again, and a loaded page is shown from memory.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (settingHelper.isLogin()) {
            userNameTv.setText(settingHelper.getUserName());
            // Stored indices from 200 up come from the avatar screen's second tab, which shows the
            // same ids.
            int avatarIndex = settingHelper.getAvatarImgIndex();
            avatarImg.setImageResource(avatarId[avatarIndex >= 200 ? avatarIndex - 200 : avatarIndex]);
        } else {
            userNameTv.setText(R.string.center_not_logged_in);
            // A logged-out user sees the first avatar and the not-logged-in label.
            avatarImg.setImageResource(avatarId[0]);
        }
        // Must be assigned before updateLocalView below, because the database read it queues
        // captures this handler.
        music2Handler = new Music2Handler();
        if (musicLeftAdapter.getSelectLayoutIndex() == MusicItemType2.ITEM_DOWNLOAD.ordinal()) {
            Music2AidedInfo music2AidedInfo = new Music2AidedInfo(10, musicArrayList.get(MusicItemType2.ITEM_DOWNLOAD.ordinal()).size());
            updateLocalView(music2AidedInfo);
        } else {
            // Row objects can change while paused: download callbacks still update progress state
            // and the download list with no handler to message. A full redraw picks that up.
            musicRightManagerAdapter2.notifyDataSetChanged();
        }
    }


    /**
     * Loads or shows the download page according to its state. UN_INIT_LIST shows the connecting
     * layout and falls through into LOADING_MORD_LIST, which queues one page read. CONNECTING_LIST
     * and FAIL_LIST do nothing, so a read already queued is not repeated. SHOW_LIST and
     * SHOW_MAX_LIST redisplay the rows held in memory.
     */
    private void updateLocalView(Music2AidedInfo music2AidedInfo) {
        if (debug) Log.d(TAG, "updateLocalView:" + musicStateTypes.get(MusicItemType2.ITEM_DOWNLOAD.ordinal()));
        switch (musicStateTypes.get(MusicItemType2.ITEM_DOWNLOAD.ordinal())) {
            case UN_INIT_LIST:
                musicStateTypes.set(MusicItemType2.ITEM_DOWNLOAD.ordinal(), MusicStateType.CONNECTING_LIST);
                showRightLayout(RightLayoutType.LAYOUT_CONNECTING_LIST);
            case LOADING_MORD_LIST:
                // Captured before queuing; the lambda below posts only to this copy, never to the
                // field.
                Music2Handler handler = music2Handler;
                addRunnable(() -> {
                    List<MusicManagerInfo2> musicManagerInfoList = music2SQLiteHelper.getDownloadList(music2AidedInfo);
                    // Rows whose download never completed are deleted from the database and
                    // dropped from this page, so the download list holds only finished files. A
                    // page of 10 with 2 such rows yields 8, which also counts as a short page in
                    // the rule below.
                    Iterator<MusicManagerInfo2> iterator = musicManagerInfoList.iterator();
                    while (iterator.hasNext()) {
                        MusicManagerInfo2 musicManagerInfo2 = iterator.next();
                        if (musicManagerInfo2.isDownloaded() == false) {
                            music2SQLiteHelper.removeDownloadItem(musicManagerInfo2);
                            iterator.remove();
                        }
                    }
                    // Page-end rule: a page after the first that comes back shorter than the page
                    // size is the last. With page start 10 and page size 10, 4 rows give
                    // SHOW_MAX_LIST and MORE_MAX, while 10 rows give SHOW_LIST. A first page is
                    // always SHOW_LIST, whatever its length.
                    if (musicManagerInfoList.size() > 0) {
                        if (music2AidedInfo.getPageStart() != 0 && music2AidedInfo.getPageSize() != musicManagerInfoList.size()) {
                            musicStateTypes.set(MusicItemType2.ITEM_DOWNLOAD.ordinal(), MusicStateType.SHOW_MAX_LIST);
                            handler.sendMessage(handler.obtainMessage(MSG_MUSIC_LOCAL_DOWNLOAD_MORE_MAX, musicManagerInfoList));
                        } else {
                            musicStateTypes.set(MusicItemType2.ITEM_DOWNLOAD.ordinal(), MusicStateType.SHOW_LIST);
                            handler.sendMessage(handler.obtainMessage(MSG_MUSIC_LOCAL_DOWNLOAD_SUCCESS, musicManagerInfoList));
                        }
                    } else {
                        // No rows at page start 0 means nothing is downloaded. No rows at a later
                        // start means the previous page was the end.
                        if (music2AidedInfo.getPageStart() == 0) {
                            musicStateTypes.set(MusicItemType2.ITEM_DOWNLOAD.ordinal(), MusicStateType.SHOW_LIST);
                            handler.sendMessage(handler.obtainMessage(MSG_MUSIC_LOCAL_DOWNLOAD_NULL));
                        } else {
                            musicStateTypes.set(MusicItemType2.ITEM_DOWNLOAD.ordinal(), MusicStateType.SHOW_MAX_LIST);
                            handler.sendMessage(handler.obtainMessage(MSG_MUSIC_LOCAL_DOWNLOAD_MORE_FAIL));
                        }
                    }
                });
                break;
            case CONNECTING_LIST:
                break;
            case SHOW_LIST:
            case SHOW_MAX_LIST:
                // An empty in-memory list shows the no-download layout instead of an empty grid.
                if (musicArrayList.get(MusicItemType2.ITEM_DOWNLOAD.ordinal()).size() == 0) {
                    showRightLayout(RightLayoutType.LAYOUT_NO_DOWNLOAD);
                } else {
                    musicRightManagerAdapter2.setMusicManagerInfo(musicArrayList.get(MusicItemType2.ITEM_DOWNLOAD.ordinal()));
                    showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                    notifyRightRecyclerView(true);
                }
                break;
            case FAIL_LIST:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops queued messages. Network callbacks that arrive later find a null handler; a
        // database read already queued still posts to the handler it started with.
        music2Handler.removeCallbacksAndMessages(null);
        music2Handler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Wires the layout in a set order. Views must be bound before clicks and recyclers use them.
     * initLeftRecycler must run before the right grid's callbacks, and before onResume reads the
     * lists and the left adapter it creates.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_music_home_3, container, false);
        setFullScreen();
        __bindViews(view);
        __bindClicks(view);


        ((TextView) view.findViewById(R.id.title_tv)).setText(R.string.music_list);

        initLeftRecycler();

        initRightRecycler();

        initEditViewListener();


        return view;
    }

    /**
     * Every view listed here routes to onViewClicked, which switches on the view id.
     */
    private void __bindClicks(View view) {
        view.findViewById(R.id.back_img).setOnClickListener(this::onViewClicked);
        view.findViewById(R.id.avatar_img).setOnClickListener(this::onViewClicked);
        view.findViewById(R.id.user_name_tv).setOnClickListener(this::onViewClicked);
        view.findViewById(R.id.user_name_img).setOnClickListener(this::onViewClicked);
        view.findViewById(R.id.break_net_tv).setOnClickListener(this::onViewClicked);
        view.findViewById(R.id.reload_tv).setOnClickListener(this::onViewClicked);
        view.findViewById(R.id.login_tv).setOnClickListener(this::onViewClicked);
        view.findViewById(R.id.search_img).setOnClickListener(this::onViewClicked);
    }

    private void __bindViews(View view) {
        backImg = view.findViewById(R.id.back_img);
        titleTv = view.findViewById(R.id.title_tv);
        avatarImg = view.findViewById(R.id.avatar_img);
        userNameTv = view.findViewById(R.id.user_name_tv);
        userNameImg = view.findViewById(R.id.user_name_img);
        line40Img = view.findViewById(R.id.line_40_img);
        leftRecyclerView = view.findViewById(R.id.left_recycler_view);
        searchEt = view.findViewById(R.id.search_et);
        searchLayout = view.findViewById(R.id.search_layout);
        breakNetImg = view.findViewById(R.id.break_net_img);
        breakNetTv = view.findViewById(R.id.break_net_tv);
        reloadTv = view.findViewById(R.id.reload_tv);
        breakNetLayout = view.findViewById(R.id.break_net_layout);
        noDownloadImg = view.findViewById(R.id.no_download_img);
        noDownloadLayout = view.findViewById(R.id.no_download_layout);
        connectingLayout = view.findViewById(R.id.connecting_layout);
        noLoginImg = view.findViewById(R.id.no_login_img);
        noLoginTv = view.findViewById(R.id.no_login_tv);
        loginTv = view.findViewById(R.id.login_tv);
        noLoginLayout = view.findViewById(R.id.no_login_layout);
        noCollectImg = view.findViewById(R.id.no_collect_img);
        noCollectLayout = view.findViewById(R.id.no_collect_layout);
        rightRecyclerView = view.findViewById(R.id.right_recycler_view);
    }

    /**
     * Gives the search box focus when the dialog opens. The text watcher reacts to nothing, so a
     * search starts only from the search icon.
     */
    private void initEditViewListener() {
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        searchEt.requestFocus();

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls pause on the shared MVMusicHelper when the dialog is destroyed.
        MVMusicHelper.getInstance(getContext()).pause();
    }

    /**
     * The six right-hand views; showRightLayout shows exactly one of them at a time.
     */
    private enum RightLayoutType {
        LAYOUT_NO_DOWNLOAD,
        LAYOUT_NO_LOGIN,
        LAYOUT_NO_COLLECT,
        LAYOUT_NO_NET,
        LAYOUT_CONNECTING_LIST,
        LAYOUT_SHOW_LIST,
    }

    /**
     * Makes one placeholder layout, or the grid, visible and hides the other five views.
     */
    private void showRightLayout(RightLayoutType rightLayoutType) {
        switch (rightLayoutType) {
            case LAYOUT_NO_NET:
                noDownloadLayout.setVisibility(View.INVISIBLE);
                noCollectLayout.setVisibility(View.INVISIBLE);
                noLoginLayout.setVisibility(View.INVISIBLE);
                breakNetLayout.setVisibility(View.VISIBLE);
                rightRecyclerView.setVisibility(View.INVISIBLE);
                connectingLayout.setVisibility(View.INVISIBLE);
                break;
            case LAYOUT_CONNECTING_LIST:
                noDownloadLayout.setVisibility(View.INVISIBLE);
                noCollectLayout.setVisibility(View.INVISIBLE);
                noLoginLayout.setVisibility(View.INVISIBLE);
                breakNetLayout.setVisibility(View.INVISIBLE);
                rightRecyclerView.setVisibility(View.INVISIBLE);
                connectingLayout.setVisibility(View.VISIBLE);
                break;
            case LAYOUT_NO_COLLECT:
                noDownloadLayout.setVisibility(View.INVISIBLE);
                noCollectLayout.setVisibility(View.VISIBLE);
                noLoginLayout.setVisibility(View.INVISIBLE);
                breakNetLayout.setVisibility(View.INVISIBLE);
                rightRecyclerView.setVisibility(View.INVISIBLE);
                connectingLayout.setVisibility(View.INVISIBLE);
                break;
            case LAYOUT_NO_DOWNLOAD:
                noDownloadLayout.setVisibility(View.VISIBLE);
                noCollectLayout.setVisibility(View.INVISIBLE);
                noLoginLayout.setVisibility(View.INVISIBLE);
                breakNetLayout.setVisibility(View.INVISIBLE);
                rightRecyclerView.setVisibility(View.INVISIBLE);
                connectingLayout.setVisibility(View.INVISIBLE);
                break;
            case LAYOUT_NO_LOGIN:
                noDownloadLayout.setVisibility(View.INVISIBLE);
                noCollectLayout.setVisibility(View.INVISIBLE);
                noLoginLayout.setVisibility(View.VISIBLE);
                breakNetLayout.setVisibility(View.INVISIBLE);
                rightRecyclerView.setVisibility(View.INVISIBLE);
                connectingLayout.setVisibility(View.INVISIBLE);
                break;
            case LAYOUT_SHOW_LIST:
                if (debug) Log.i(TAG, "LAYOUT_SHOW_LIST");
                // The grid is switched on only when it is hidden. Every other case hides the grid
                // together with the placeholders, so a visible grid already means every
                // placeholder is hidden.
                if (rightRecyclerView.getVisibility() != View.VISIBLE) {
                    if (debug) Log.d(TAG, "LAYOUT_SHOW_LIST VISIBLE");
                    noDownloadLayout.setVisibility(View.INVISIBLE);
                    noCollectLayout.setVisibility(View.INVISIBLE);
                    noLoginLayout.setVisibility(View.INVISIBLE);
                    breakNetLayout.setVisibility(View.INVISIBLE);
                    rightRecyclerView.setVisibility(View.VISIBLE);
                    connectingLayout.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Binds the selected left item's list and state, even while search mode is on.
     */
    public void notifyRightRecyclerView(boolean isTop) {
        notifyRightRecyclerView(isTop, musicLeftAdapter.getSelectLayoutIndex());
    }

    /**
     * Binds the search results, whichever left item is selected.
     */
    public void notifySearchRightRecyclerView(boolean isTop) {
        notifyRightRecyclerView(isTop, MusicItemType2.FIND_SEARCH_MUSIC.ordinal());
    }

    /**
     * Binds the list and load state at position to the grid and redraws it. isTop first jumps to
     * row 0, as when a page is shown anew rather than extended.
     */
    private void notifyRightRecyclerView(boolean isTop, int position) {
        if (isTop) {
            // The cast works because the GridLayoutManager set in initRightRecycler is a
            // LinearLayoutManager. An offset of 0 puts the first row flush with the top.
            rightRecyclerView.scrollToPosition(0);
            ((LinearLayoutManager) rightRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        musicRightManagerAdapter2.setMusicManagerInfo(musicArrayList.get(position));
        musicRightManagerAdapter2.setMusicStateType(musicStateTypes.get(position));
        musicRightManagerAdapter2.notifyDataSetChanged();
    }

    /**
     * Sets up the five-column grid, its adapter callbacks and the end-of-list paging listener. One
     * song can sit at once in several category lists, the collection list, the download list and
     * the search list. The callbacks therefore search those lists by online id and update every
     * copy.
     */
    private void initRightRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        rightRecyclerView.setLayoutManager(gridLayoutManager);

        musicRightManagerAdapter2 = new MusicManagerAdapter2(getActivity(), new MvSelectMusicInterface2() {
            @Override
            public void onNotifyItemChanged(int position) {
            }

            @Override
            public void onSelect(MusicManagerInfo2 musicManagerInfo) {
                // Hands the picked row to the observers, then closes the dialog.
                musicObservable.select(musicManagerInfo);
                dismiss();
            }

            @Override
            public void onCancelDownload(int position, MusicManagerInfo2 musicManagerInfo) {
                // Cancellation is keyed by the row's online path.
                music2Binder.cancelDownload(musicManagerInfo.getOnlinePath());
            }

            // Marks the song as waiting, builds its local file path and queues a download on the
            // binder. The listener's callbacks update the row object and message the handler, and
            // the handler spreads the new state through updateDownloadState.
            @Override
            public void onDownloadType2(int position, MusicManagerInfo2 musicManagerInfo) {
                musicManagerInfo.setDownloadState(MusicDownloadState.DOWNLOAD_WAIT);
                // On the collection page the tapped row is found by position. Elsewhere each
                // category in the song's type list is searched by online id, and only its first
                // match is marked.
                if (musicLeftAdapter.getSelectLayoutIndex() == MusicItemType2.ITEM_MY_COLLECTION.ordinal()) {
                    musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).get(position).setDownloadState(MusicDownloadState.DOWNLOAD_WAIT);
                } else {
                    for (MusicItemType2 musicItemType2 : musicManagerInfo.getMusicItemType2List()) {
                        int musicItemIndex = musicItemType2.ordinal();
                        for (int index = 0; index < musicArrayList.get(musicItemIndex).size(); index++) {
                            if (musicArrayList.get(musicItemIndex).get(index).getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                                musicArrayList.get(musicItemIndex).get(index).setDownloadState(MusicDownloadState.DOWNLOAD_WAIT);
                                break;
                            }
                        }
                    }
                }
                musicRightManagerAdapter2.notifyItemChanged(position);
                // Forward and back slashes in the name become underscores, so the name stays a
                // single path segment.
                String fileName = String.valueOf(musicManagerInfo.getName()).replace('/', '_').replace('\\', '_');
                // File name is the duration divided by 1000, an underscore, the cleaned name and
                // .aac, appended to the music folder path from DevMountUtil.
                String localPath = DevMountUtil.getInstance(getActivity()).getMusicPath() + (musicManagerInfo.getMusicInfo().getDuration() / 1000L) + "_" + fileName + ".aac";
                // Built with the tap position, the row, the path and the left item selected now.
                // Each message puts getCurrentLeftItem in arg1, which updateDownloadState reads as
                // the click type.
                DownloadListener downloadListener = new DownloadListener(position, musicManagerInfo, localPath, musicLeftAdapter.getSelectLayoutIndex()) {
                    @Override
                    public void onStart() {
                        Log.i(TAG, "onStart" + getMusicManagerInfo2().getOnlinePath());
                        // Progress resets to 0 and the row is marked as downloading before the
                        // handler hears of it.
                        getMusicManagerInfo2().setProgress(0);
                        getMusicManagerInfo2().setDownloadState(MusicDownloadState.DOWNLOAD_ING);
                        if (music2Handler != null)
                            music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_DOWNLOAD_START, getCurrentLeftItem(), getPosition(), getMusicManagerInfo2()));
                    }

                    @Override
                    public void onCancel() {
                        // A cancel returns the row to DOWNLOAD_NO.
                        getMusicManagerInfo2().setDownloadState(MusicDownloadState.DOWNLOAD_NO);
                        if (music2Handler != null)
                            music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_DOWNLOAD_CANCEL, getCurrentLeftItem(), getPosition(), getMusicManagerInfo2()));
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.i("MVMusicFragment", "onProgress:" + progress + " " + getPosition() + " " + position);
                        // Progress is stored only while a handler exists, so progress that arrives
                        // while paused is not recorded on the row.
                        if (music2Handler != null) {
                            getMusicManagerInfo2().setProgress(progress);
                            music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_DOWNLOAD_PROCESS, getCurrentLeftItem(), getPosition(), getMusicManagerInfo2()));
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        LocalInfo localInfo = new LocalInfo();
                        localInfo.setTime(getMusicManagerInfo2().getTime());
                        localInfo.setPath(file.getAbsolutePath());
                        localInfo.setName(file.getName());

                        getMusicManagerInfo2().setLocalInfo(localInfo);

                        music2SQLiteHelper.increaseItem(getMusicManagerInfo2());
                        getMusicManagerInfo2().setDownloadState(MusicDownloadState.DOWNLOAD_END);

                        musicArrayList.get(MusicItemType2.ITEM_DOWNLOAD.ordinal()).add(getMusicManagerInfo2());
                        if (music2Handler != null)
                            music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_DOWNLOAD_FINISH, getCurrentLeftItem(), position, getMusicManagerInfo2()));
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failure returns the row to DOWNLOAD_NO, the same state a cancel
                        // leaves.
                        getMusicManagerInfo2().setDownloadState(MusicDownloadState.DOWNLOAD_NO);
                        if (music2Handler != null)
                            music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_DOWNLOAD_FAILED, getCurrentLeftItem(), position, getMusicManagerInfo2()));
                    }
                };
                MusicDownloadInfo musicDownloadInfo = new MusicDownloadInfo(0, downloadListener);
                // Hands the download to the binder queue; the listener callbacks above fire as it
                // runs.
                music2Binder.addDownload(musicDownloadInfo);
            }

            @Override
            public void onDelete(int position, MusicManagerInfo2 musicManagerInfo) {
                Log.i("MVMusicFragment", "onDelete:" + musicManagerInfo.getLocalInfo());
                int i = 0;
                // Rows whose online id is -1 are matched by local id, provided both sides have
                // local info. Any other row is matched by online id. Only the first match is
                // removed, and i counts the rows passed before it, for the log only.
                for (Iterator<MusicManagerInfo2> iterator = musicArrayList.get(MusicItemType2.ITEM_DOWNLOAD.ordinal()).iterator(); iterator.hasNext(); ) {
                    MusicManagerInfo2 info2 = iterator.next();
                    Log.d("MVMusicFragment", "onDelete Iterator:" + info2.getLocalInfo());
                    if (info2.getOnlineMusicId() == -1 && info2.getLocalInfo() != null && musicManagerInfo.getLocalInfo() != null) {
                        if (info2.getLocalInfo().getLocalId() == musicManagerInfo.getLocalInfo().getLocalId()) {
                            iterator.remove();
                            break;
                        }
                    } else {
                        if (info2.getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                            iterator.remove();
                            break;
                        }
                    }
                    i++;
                }
                Log.i("MVMusicFragment", "onDelete:" + i);
                // File and database row are removed while the row still holds its local info;
                // setLocalInfo(null) comes after.
                DevMountUtil.deleteLocal(new File(musicManagerInfo.getLocalPath()));
                music2SQLiteHelper.removeDownloadItem(musicManagerInfo);
                musicManagerInfo.setLocalInfo(null);
                // A collected song keeps its collection entry; that entry is replaced with this
                // row, which now has no local info.
                if (musicManagerInfo.isCollection()) {
                    for (int index = 0; index < musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).size(); index++) {
                        if (musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).get(index).getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                            musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).set(index, musicManagerInfo);
                            break;
                        }
                    }
                }
                // In search mode every category copy of the song becomes this row and only the
                // tapped cell is redrawn. On the download page the grid lost a row, so it is fully
                // redrawn and switches to the no-download layout when empty.
                if (musicLeftAdapter.isSearchLayout()) {
                    for (MusicItemType2 musicItemType2 : musicManagerInfo.getMusicItemType2List()) {
                        int musicItemIndex = musicItemType2.ordinal();
                        for (int index = 0; index < musicArrayList.get(musicItemIndex).size(); index++) {
                            if (musicArrayList.get(musicItemIndex).get(index).getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                                musicArrayList.get(musicItemIndex).set(index, musicManagerInfo);
                            }
                        }
                    }
                    musicRightManagerAdapter2.notifyItemChanged(position);
                } else if (musicLeftAdapter.getSelectLayoutIndex() == MusicItemType2.ITEM_DOWNLOAD.ordinal()) {
                    if (musicArrayList.get(MusicItemType2.ITEM_DOWNLOAD.ordinal()).size() == 0) {
                        showRightLayout(RightLayoutType.LAYOUT_NO_DOWNLOAD);
                    }
                    musicRightManagerAdapter2.notifyDataSetChanged();
                } else {
                    musicRightManagerAdapter2.notifyItemChanged(position);
                }
            }

            @Override
            public void onCollect(int position, MusicManagerInfo2 musicManagerInfo) {
                musicManagerInfo.setCollectionF();
                int id = music2SQLiteHelper.updateCollectItem(musicManagerInfo);
                if (musicManagerInfo.getId() == 0) {
                    musicManagerInfo.setId(id);
                }
                // Search mode: redraw the tapped cell, then remove the song from or append it to
                // the collection list and set the flag on each category copy.
                if (musicLeftAdapter.isSearchLayout()) {
                    musicRightManagerAdapter2.notifyItemChanged(position);
                    if (musicManagerInfo.isCollection() == false) {
                        for (Iterator<MusicManagerInfo2> iterator = musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).iterator(); iterator.hasNext(); ) {
                            if (iterator.next().getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                                iterator.remove();
                                break;
                            }
                        }
                        for (MusicItemType2 musicItemType2 : musicManagerInfo.getMusicItemType2List()) {
                            int musicItemIndex = musicItemType2.ordinal();
                            for (int index = 0; index < musicArrayList.get(musicItemIndex).size(); index++) {
                                if (musicArrayList.get(musicItemIndex).get(index).getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                                    musicArrayList.get(musicItemIndex).get(index).setCollection(false);
                                }
                            }
                        }
                    } else {
                        musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).add(musicManagerInfo);
                        for (MusicItemType2 musicItemType2 : musicManagerInfo.getMusicItemType2List()) {
                            int musicItemIndex = musicItemType2.ordinal();
                            for (int index = 0; index < musicArrayList.get(musicItemIndex).size(); index++) {
                                if (musicArrayList.get(musicItemIndex).get(index).getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                                    musicArrayList.get(musicItemIndex).get(index).setCollection(true);
                                }
                            }
                        }
                    }
                } else {
                    // Collection page: a full redraw is requested and the matching row removed
                    // from the shown list. An emptied list asks the handler for the no-collect
                    // layout. Category copies take the new flag, and the new id if they had none.
                    if (musicLeftAdapter.getSelectLayoutIndex() == MusicItemType2.ITEM_MY_COLLECTION.ordinal()) {
                        for (Iterator<MusicManagerInfo2> iterator = musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).iterator(); iterator.hasNext(); ) {
                            MusicManagerInfo2 info2 = iterator.next();
                            if (info2.getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                                musicRightManagerAdapter2.notifyDataSetChanged();
                                iterator.remove();
                                if (musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).size() == 0) {
                                    music2Handler.sendEmptyMessage(MSG_MUSIC_COLLECTION_NULL);
                                }
                                break;
                            }
                        }
                        for (MusicItemType2 musicItemType2 : musicManagerInfo.getMusicItemType2List()) {
                            int musicItemIndex = musicItemType2.ordinal();
                            for (MusicManagerInfo2 info2 : musicArrayList.get(musicItemIndex)) {
                                if (info2.getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                                    info2.setCollection(musicManagerInfo.isCollection());
                                    if (info2.getId() == 0) {
                                        info2.setId(id);
                                    }
                                }
                            }
                        }
                    } else if (musicLeftAdapter.getSelectLayoutIndex() == MusicItemType2.ITEM_DOWNLOAD.ordinal()) {
                        // Download page: redraw the tapped cell and sync category copies and their
                        // ids. Then remove the song from, or append it to, the collection list.
                        musicRightManagerAdapter2.notifyItemChanged(position);
                        for (MusicItemType2 musicItemType2 : musicManagerInfo.getMusicItemType2List()) {
                            int musicItemIndex = musicItemType2.ordinal();
                            for (MusicManagerInfo2 info2 : musicArrayList.get(musicItemIndex)) {
                                if (info2.getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                                    info2.setCollection(musicManagerInfo.isCollection());
                                    if (info2.getId() == 0) {
                                        info2.setId(id);
                                    }
                                }
                            }
                        }
                        if (musicManagerInfo.isCollection() == false) {
                            for (Iterator<MusicManagerInfo2> iterator = musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).iterator(); iterator.hasNext(); ) {
                                if (iterator.next().getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                                    musicRightManagerAdapter2.notifyDataSetChanged();
                                    iterator.remove();
                                    break;
                                }
                            }
                        } else {
                            musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).add(musicManagerInfo);
                        }
                    } else {
                        // Other pages: redraw the tapped cell and update only the collection list.
                        musicRightManagerAdapter2.notifyItemChanged(position);
                        if (musicManagerInfo.isCollection() == false) {
                            for (Iterator<MusicManagerInfo2> iterator = musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).iterator(); iterator.hasNext(); ) {
                                if (iterator.next().getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        } else {
                            musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).add(musicManagerInfo);
                        }
                    }
                }
            }
        });
        rightRecyclerView.setAdapter(musicRightManagerAdapter2);
        // With no item animator, the per-row notifications above redraw cells in place.
        rightRecyclerView.setItemAnimator(null);
        // Paging: at the end of the grid the adapter enters its load-more state, and the next page
        // is requested from the current list size.
        rightRecyclerView.addOnScrollListener(new Music2RecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                musicRightManagerAdapter2.onLoadMore();
                musicRightManagerAdapter2.notifyDataSetChanged();
                // The state index follows search mode. The page start uses the selected left
                // item's list and is rebuilt from the search list's size when searching.
                musicStateTypes.set(musicLeftAdapter.isSearchLayout() ? MusicItemType2.FIND_SEARCH_MUSIC.ordinal() : musicLeftAdapter.getSelectLayoutIndex(), MusicStateType.LOADING_MORD_LIST);
                Music2AidedInfo music2AidedInfo = new Music2AidedInfo(10, musicArrayList.get(musicLeftAdapter.getSelectLayoutIndex()).size());
                // Search and ordinals above ITEM_MY_COLLECTION fetch over the network; lower
                // ordinals go to updateMusicDAndC.
                if (musicLeftAdapter.isSearchLayout() || musicLeftAdapter.getSelectLayoutIndex() > MusicItemType2.ITEM_MY_COLLECTION.ordinal()) {
                    if (musicLeftAdapter.isSearchLayout()) {
                        music2AidedInfo = new Music2AidedInfo(searchKey, 10, musicArrayList.get(MusicItemType2.FIND_SEARCH_MUSIC.ordinal()).size());
                        updateSearchMusicNet(music2AidedInfo);
                    } else {
                        updateMusicNet(MusicItemType2.values()[musicLeftAdapter.getSelectLayoutIndex()], music2AidedInfo);
                    }
                } else
                    updateMusicDAndC(MusicItemType2.values()[musicLeftAdapter.getSelectLayoutIndex()], music2AidedInfo);
            }
        });
    }


    /**
     * Handles header, search and retry clicks. The avatar, name and arrow open the login screen
     * only when no user is logged in.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                dismiss();
                break;
            case R.id.avatar_img:
            case R.id.user_name_tv:
            case R.id.user_name_img:
                if (settingHelper.isLogin() == false)
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.search_img:
                String string = searchEt.getText().toString();
                // An empty query only shows a toast. Otherwise search mode starts: the box is
                // disabled until a reply, the left list redraws its selected row, old results are
                // cleared and the first page of 10 is requested.
                if (string.length() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.search_length_0);
                } else {
                    searchKey = string;
                    searchEt.setEnabled(false);
                    musicLeftAdapter.setSearchLayout(true);
                    musicLeftAdapter.notifyItemChanged(musicLeftAdapter.getSelectLayoutIndex());
                    musicArrayList.get(MusicItemType2.FIND_SEARCH_MUSIC.ordinal()).clear();
                    updateSearchMusicNet(new Music2AidedInfo(string, 10, 0));
                }
                break;
            case R.id.break_net_tv:
            // Both retry views reload the selected left item through the same path as a tap on it.
            case R.id.reload_tv:
                onUpdateMusicType(MusicItemType2.values()[musicLeftAdapter.getSelectLayoutIndex()]);
                break;
        }
    }

    private boolean isLogin() {
        if (debug) return true;
        return false;
    }


    /**
     * Handles messages on the thread that created it in onResume; it appends rows to the shared
     * lists and updates the views. Results for a left item that is not selected are still stored,
     * and onUpdateMusicType shows them later from memory.
     */
    private class Music2Handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                ///*****************************CALL_BACK***************************************/////
                case MSG_MUSIC_CALL_BACK_SUCCESS:
                    // Network rows for the arg1 ordinal are appended. A search result is always
                    // shown; a category result is shown only if that category is still selected.
                    musicArrayList.get(msg.arg1).addAll((List<MusicManagerInfo2>) msg.obj);
                    if (msg.arg1 == MusicItemType2.FIND_SEARCH_MUSIC.ordinal()) {
                        searchEt.setEnabled(true);
                        showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                        notifySearchRightRecyclerView(false);
                    } else if (msg.arg1 == musicLeftAdapter.getSelectLayoutIndex()){
                        showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                        notifyRightRecyclerView(false);
                    }
                    break;
                case MSG_MUSIC_CALL_BACK_FAIL:
                    // The sender passed the ordinal as obj, so it is unboxed here instead of read
                    // from arg1.
                    int index = (int) (msg.obj);
                    if (index == MusicItemType2.FIND_SEARCH_MUSIC.ordinal() || index == musicLeftAdapter.getSelectLayoutIndex()) {
                        if (index == MusicItemType2.FIND_SEARCH_MUSIC.ordinal()) {
                            searchEt.setEnabled(true);
                        }
                        // With nothing cached the no-network layout appears. With rows already
                        // loaded they stay, and only the adapter's state is reset to SHOW_LIST.
                        if (musicArrayList.get(index).size() == 0) {
                            showRightLayout(RightLayoutType.LAYOUT_NO_NET);
                        } else {
                            musicRightManagerAdapter2.setMusicStateType(MusicStateType.SHOW_LIST);
                            musicRightManagerAdapter2.notifyDataSetChanged();
                        }
                    }
                    break;
                case MSG_MUSIC_CALL_BACK_MORE_FAIL:
                    // A failed later page keeps the rows shown, tells the user with a toast and
                    // takes the adapter out of its load-more state.
                    ToastUtil.showToast(getActivity(), R.string.no_net_test);
                    musicRightManagerAdapter2.setMusicStateType(MusicStateType.SHOW_LIST);
                    musicRightManagerAdapter2.notifyDataSetChanged();
                    break;
                ///*****************************COLLECTION***************************************/////
                case MSG_MUSIC_COLLECTION_NULL:
                    showRightLayout(RightLayoutType.LAYOUT_NO_COLLECT);
                    musicStateTypes.set(msg.arg1, MusicStateType.SHOW_LIST);
                    break;
                case MSG_MUSIC_COLLECTION_SUCCESS:
                    // SUCCESS covers a first page or a full later page, and jumps to the top;
                    // MORE_MAX below appends a last short page and keeps the scroll position.
                    musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).addAll((List<MusicManagerInfo2>) msg.obj);
                    if (MusicItemType2.ITEM_MY_COLLECTION.ordinal() == musicLeftAdapter.getSelectLayoutIndex()) {
                        showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                        notifyRightRecyclerView(true);
                    }
                    break;
                case MSG_MUSIC_COLLECTION_MORE_MAX:
                    musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).addAll((List<MusicManagerInfo2>) msg.obj);
                    if (MusicItemType2.ITEM_MY_COLLECTION.ordinal() == musicLeftAdapter.getSelectLayoutIndex()) {
                        showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                        notifyRightRecyclerView(false);
                    }
                    break;
                case MSG_MUSIC_COLLECTION_MORE_FAIL:
                    if (debug) Log.d(TAG, "MSG_MUSIC_COLLECTION_MORE_FAIL");
                    if (MusicItemType2.ITEM_MY_COLLECTION.ordinal() == musicLeftAdapter.getSelectLayoutIndex()) {
                        showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                        notifyRightRecyclerView(false);
                    }
                    break;
                ///*****************************LOCAL_DOWNLOAD***************************************/////
                case MSG_MUSIC_LOCAL_DOWNLOAD_NULL:
                    if (debug) Log.d(TAG, "MSG_MUSIC_LOCAL_DOWNLOAD_NULL");
                    if (MusicItemType2.ITEM_DOWNLOAD.ordinal() == musicLeftAdapter.getSelectLayoutIndex()) {
                        showRightLayout(RightLayoutType.LAYOUT_NO_DOWNLOAD);
                    }
                    break;
                case MSG_MUSIC_LOCAL_DOWNLOAD_SUCCESS:
                    musicArrayList.get(MusicItemType2.ITEM_DOWNLOAD.ordinal()).addAll((List<MusicManagerInfo2>) msg.obj);
                    if (MusicItemType2.ITEM_DOWNLOAD.ordinal() == musicLeftAdapter.getSelectLayoutIndex()) {
                        showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                        notifyRightRecyclerView(true);
                    }
                    break;
                case MSG_MUSIC_LOCAL_DOWNLOAD_MORE_MAX:
                    musicArrayList.get(MusicItemType2.ITEM_DOWNLOAD.ordinal()).addAll((List<MusicManagerInfo2>) msg.obj);
                    if (MusicItemType2.ITEM_DOWNLOAD.ordinal() == musicLeftAdapter.getSelectLayoutIndex()) {
                        showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                        notifyRightRecyclerView(false);
                    }
                    break;
                case MSG_MUSIC_LOCAL_DOWNLOAD_MORE_FAIL:
                    if (debug) Log.d(TAG, "MSG_MUSIC_LOCAL_DOWNLOAD_MORE_FAIL");
                    if (MusicItemType2.ITEM_DOWNLOAD.ordinal() == musicLeftAdapter.getSelectLayoutIndex()) {
                        showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                        notifyRightRecyclerView(false);
                    }
                    break;
                ///*****************************DOWNLOAD***************************************/////
                case MSG_MUSIC_DOWNLOAD_NULL:
                    showRightLayout(RightLayoutType.LAYOUT_NO_DOWNLOAD);
                    musicStateTypes.set(msg.arg1, MusicStateType.SHOW_LIST);
                    break;
                // Each of these events rewrites the row in every list that holds it; arg1 is the
                // left item selected when the download was queued.
                case MSG_MUSIC_DOWNLOAD_CANCEL:
                case MSG_MUSIC_DOWNLOAD_START:
                case MSG_MUSIC_DOWNLOAD_PROCESS:
                case MSG_MUSIC_DOWNLOAD_FAILED:
                    updateDownloadState((MusicManagerInfo2) msg.obj, msg.arg1);
                    break;
                case MSG_MUSIC_DOWNLOAD_FINISH:
                    updateDownloadState((MusicManagerInfo2) msg.obj, msg.arg1);
                    // onFinish already appended the row to the download list, so that page needs a
                    // full redraw.
                    if (musicLeftAdapter.getSelectLayoutIndex() == MusicItemType2.ITEM_DOWNLOAD.ordinal()) {
                        musicRightManagerAdapter2.notifyDataSetChanged();
                    }
                    break;
            }
        }


    }

    /**
     * Puts the updated row object into every list holding the song and redraws the visible cells.
     * It makes three passes: the collection list (queued from there, or collected), the search
     * list in search mode, and each category in the song's type list. The collection and category
     * passes stop at their first match; the search pass replaces every match.
     */
    private void updateDownloadState(MusicManagerInfo2 musicManagerInfo, int clickType) {

        if (clickType == MusicItemType2.ITEM_MY_COLLECTION.ordinal() || musicManagerInfo.isCollection()) {
            for (int index = 0; index < musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).size(); index++) {
                if (musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).get(index).getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                    musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).set(index, musicManagerInfo);
                    if (musicLeftAdapter.getSelectLayoutIndex() == MusicItemType2.ITEM_MY_COLLECTION.ordinal())
                        musicRightManagerAdapter2.notifyItemChanged(index);
                    break;
                }
            }
        }
        if (musicLeftAdapter.isSearchLayout()) {
            for (int index = 0; index < musicArrayList.get(MusicItemType2.FIND_SEARCH_MUSIC.ordinal()).size(); index++) {
                if (musicArrayList.get(MusicItemType2.FIND_SEARCH_MUSIC.ordinal()).get(index).getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                    musicArrayList.get(MusicItemType2.FIND_SEARCH_MUSIC.ordinal()).set(index, musicManagerInfo);
                    musicRightManagerAdapter2.notifyItemChanged(index);
                }
            }
        }

        for (MusicItemType2 musicItemType2 : musicManagerInfo.getMusicItemType2List()) {
            int musicItemIndex = musicItemType2.ordinal();
            for (int index = 0; index < musicArrayList.get(musicItemIndex).size(); index++) {
                MusicManagerInfo2 info2 = musicArrayList.get(musicItemIndex).get(index);
                if (info2.getOnlineMusicId() == musicManagerInfo.getOnlineMusicId()) {
                    Log.i(TAG, "updateDownloadState:'" + info2.toString() + " " + musicManagerInfo.toString());
                    musicArrayList.get(musicItemIndex).set(index, musicManagerInfo);
                    if (musicLeftAdapter.getSelectLayoutIndex() == musicItemIndex) {
                        musicRightManagerAdapter2.notifyItemChanged(index);
                    }
                    break;
                }
            }
        }

    }


    /**
     * Builds the request body for this page and picks the category's endpoint; any category
     * without its own case uses findKey. The request starts only when the binder runs the queued
     * runnable.
     */
    private void updateMusicNet(MusicItemType2 musicType2, Music2AidedInfo music2AidedInfo) {
        RequestBody requestBody = buildRequestBody(messageInfo, music2AidedInfo);
        // The callback keeps the category and page: they decide which list gets the rows and
        // whether a failure is on the first or a later page.
        Music2Callback music2Callback = new Music2Callback(musicType2, music2AidedInfo);
        switch (musicType2) {
            case FIND_ACG:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findACG(requestBody), music2Callback);
                break;
            case FIND_ADORABLE:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findAdorable(requestBody), music2Callback);
                break;
            case FIND_CHINESE:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findChinese(requestBody), music2Callback);
                break;
            case FIND_DJ:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findDJ(requestBody), music2Callback);
                break;
            case FIND_DOU_YIN:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findDouYin(requestBody), music2Callback);
                break;
            case FIND_EUROPE:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findEurope(requestBody), music2Callback);
                break;
            case FIND_BRAINWASH:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findBrainwash(requestBody), music2Callback);
                break;
            case FIND_ELECTRONIC:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findElectronic(requestBody), music2Callback);
                break;
            case FIND_EXCITATION:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findExcitation(requestBody), music2Callback);
                break;
            case FIND_FUNNY:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findFunny(requestBody), music2Callback);
                break;
            case FIND_HOT:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findHot(requestBody), music2Callback);
                break;
            case FIND_JAPANESE:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findJapanese(requestBody), music2Callback);
                break;
            case FIND_KOREAN:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findKorean(requestBody), music2Callback);
                break;
            case FIND_LAST_NEW:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findLastNew(requestBody), music2Callback);
                break;
            case FIND_RAP:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findRap(requestBody), music2Callback);
                break;
            case FIND_ROCK:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findRock(requestBody), music2Callback);
                break;
            case FIND_SADNESS:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findSadness(requestBody), music2Callback);
                break;
            case FIND_SPORT:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findSport(requestBody), music2Callback);
                break;
            case FIND_SWEET:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findSweet(requestBody), music2Callback);
                break;
            case FIND_TIK_TOK:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findTikTok(requestBody), music2Callback);
                break;
            case FIND_TRAVEL:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findTravel(requestBody), music2Callback);
                break;
            case FIND_ABSOLUTE:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findAbsolute(requestBody), music2Callback);
                break;
            case FIND_CURE:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findCure(requestBody), music2Callback);
                break;
            default:
                addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findKey(requestBody), music2Callback);
        }
    }

    /**
     * Serialises the envelope and page info to JSON, sent as text/plain. On a JSONException the
     * trace is printed and null is returned.
     */
    private RequestBody buildRequestBody(MessageInfo messageInfo, Music2AidedInfo music2AidedInfo) {
        Music2Request music2Request = new Music2Request();
        String json = "";
        RequestBody requestBody = null;
        try {
            json = music2Request.toJson(messageInfo, music2AidedInfo);
            requestBody = RequestBody.create(MediaType.parse("text/plain"), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }

    /**
     * Wraps the call so enqueue happens only when the binder runs the runnable. An
     * InterruptedException from the binder is printed and the request dropped, so the category
     * keeps the state its caller set.
     */
    private void addRunnable(Call<ResponseBody> call, retrofit2.Callback<ResponseBody> music2Callback) {
        Runnable runnable = () -> call.enqueue(music2Callback);
        try {
            music2Binder.addRunnable(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues other work, here the database page reads, on the same binder.
     */
    private void addRunnable(Runnable runnable) {
        try {
            music2Binder.addRunnable(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Database counterpart of updateMusicNet for the two local pages; other ordinals are ignored.
     * The collection branch mirrors updateLocalView without its incomplete-download filter.
     * UN_INIT_LIST shows connecting and falls through to queue a read; CONNECTING_LIST and
     * FAIL_LIST wait; loaded states redisplay from memory.
     */
    private void updateMusicDAndC(MusicItemType2 musicType2, Music2AidedInfo music2AidedInfo) {
        switch (musicType2) {
            case ITEM_MY_COLLECTION:
                switch (musicStateTypes.get(musicType2.ordinal())) {
                    case UN_INIT_LIST:
                        showRightLayout(RightLayoutType.LAYOUT_CONNECTING_LIST);
                        musicStateTypes.set(musicType2.ordinal(), MusicStateType.CONNECTING_LIST);
                    case LOADING_MORD_LIST:
                        // Captured before queuing, as in updateLocalView, so the read posts to the
                        // handler present at that time.
                        Music2Handler handler = music2Handler;
                        addRunnable(() -> {
                            List<MusicManagerInfo2> musicManagerInfoList = music2SQLiteHelper.getCollectionList(music2AidedInfo);
                            if (debug) Log.d(TAG, "MSG_MUSIC_COLLECTION_MORE_FAIL:" + musicManagerInfoList.size() + " " + music2AidedInfo.toString());
                                if (musicManagerInfoList.size() > 0) {
                                // Same page-end rule as the download read: page start 20, page
                                // size 10 and 3 rows give SHOW_MAX_LIST and MORE_MAX.
                                if (music2AidedInfo.getPageStart() != 0 && music2AidedInfo.getPageSize() != musicManagerInfoList.size()) {
                                    musicStateTypes.set(MusicItemType2.ITEM_MY_COLLECTION.ordinal(), MusicStateType.SHOW_MAX_LIST);
                                    handler.sendMessage(handler.obtainMessage(MSG_MUSIC_COLLECTION_MORE_MAX, musicManagerInfoList));
                                } else {
                                    musicStateTypes.set(MusicItemType2.ITEM_MY_COLLECTION.ordinal(), MusicStateType.SHOW_LIST);
                                    handler.sendMessage(handler.obtainMessage(MSG_MUSIC_COLLECTION_SUCCESS, musicManagerInfoList));
                                }
                            } else {
                                if (music2AidedInfo.getPageStart() == 0) {
                                    musicStateTypes.set(MusicItemType2.ITEM_MY_COLLECTION.ordinal(), MusicStateType.SHOW_LIST);
                                    handler.sendMessage(handler.obtainMessage(MSG_MUSIC_COLLECTION_NULL));
                                } else {
                                    musicStateTypes.set(MusicItemType2.ITEM_MY_COLLECTION.ordinal(), MusicStateType.SHOW_MAX_LIST);
                                    handler.sendMessage(handler.obtainMessage(MSG_MUSIC_COLLECTION_MORE_FAIL));
                                }
                            }
                        });
                        break;
                    case CONNECTING_LIST:
                        break;
                    case SHOW_LIST:
                    case SHOW_MAX_LIST:
                        // An empty collection shows the no-collect layout instead of an empty
                        // grid.
                        if (musicArrayList.get(musicType2.ordinal()).size() == 0) {
                            showRightLayout(RightLayoutType.LAYOUT_NO_COLLECT);
                        } else {
                            showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                            notifyRightRecyclerView(true);
                        }
                        break;
                    case FAIL_LIST:
                        break;
                }
                break;
            case ITEM_DOWNLOAD:
                updateLocalView(music2AidedInfo);
                break;
        }
    }


    /**
     * Called on a left item tap and on retry, and always leaves search mode. A network category
     * fetches only when it was never loaded, or when it failed with nothing cached; otherwise it
     * shows cached rows. Local pages continue from their current size once loaded.
     */
    private void onUpdateMusicType(MusicItemType2 musicType2) {
        // Leaving search mode first makes the scroll listener and notifyRightRecyclerView work
        // from the selected category again.
        musicLeftAdapter.setSearchLayout(false);
        Log.d(TAG, "onUpdateMusicType:");
        // Ordinals above ITEM_MY_COLLECTION are network categories.
        if (musicType2.ordinal() > MusicItemType2.ITEM_MY_COLLECTION.ordinal()) {
            switch (musicStateTypes.get(musicType2.ordinal())) {
                case UN_INIT_LIST:
                    showRightLayout(RightLayoutType.LAYOUT_CONNECTING_LIST);
                    musicStateTypes.set(musicType2.ordinal(), MusicStateType.CONNECTING_LIST);
                    updateMusicNet(musicType2, new Music2AidedInfo(10, 0));
                    break;
                // A fetch in flight or a loaded list is shown from memory without a new request;
                // rows still arriving reach the grid through the handler.
                case LOADING_MORD_LIST:
                case SHOW_LIST:
                case SHOW_MAX_LIST:
                case CONNECTING_LIST:
                    showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                    notifyRightRecyclerView(true);
                    break;
                case FAIL_LIST:
                    if (musicArrayList.get(musicType2.ordinal()).size() == 0) {
                        showRightLayout(RightLayoutType.LAYOUT_CONNECTING_LIST);
                        musicStateTypes.set(musicType2.ordinal(), MusicStateType.CONNECTING_LIST);
                        updateMusicNet(musicType2, new Music2AidedInfo(10, 0));
                    } else {
                        showRightLayout(RightLayoutType.LAYOUT_SHOW_LIST);
                        notifyRightRecyclerView(true);
                    }
                    break;
            }
        } else {
            // Songs collected or downloaded before a page's first load are in the database, so
            // that load starts at 0 without them.
            if (musicStateTypes.get(musicType2.ordinal()) == MusicStateType.UN_INIT_LIST) {
                musicArrayList.get(musicType2.ordinal()).clear();
            }
            // The page starts at the list's current size: 0 on a first load, 10 after one full
            // page.
            updateMusicDAndC(musicType2, new Music2AidedInfo(10, musicArrayList.get(musicType2.ordinal()).size()));
        }
    }

    /**
     * Builds one empty row list and one state per MusicItemType2 value, so both are indexed by
     * ordinal. It then attaches the left adapter, whose selection callback is onUpdateMusicType.
     * It must run before anything reads musicArrayList, musicStateTypes or musicLeftAdapter.
     */
    public void initLeftRecycler() {
        this.musicArrayList = new ArrayList<>();
        this.musicStateTypes = new ArrayList<>();
        int size = MusicItemType2.values().length;
        this.musicArrayList.add(new ArrayList<>());
        // Ordinal 0 starts in LOADING_MORD_LIST and every other ordinal in UN_INIT_LIST. Ordinal 0
        // therefore skips every UN_INIT_LIST branch: no connecting layout and no list clear.
        this.musicStateTypes.add(MusicStateType.LOADING_MORD_LIST);
        for (int index = 1; index < size; index++) {
            this.musicArrayList.add(new ArrayList<>());
            this.musicStateTypes.add(MusicStateType.UN_INIT_LIST);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.leftRecyclerView.setLayoutManager(linearLayoutManager);

        musicLeftAdapter = new MusicLeftAdapter(getActivity(), this::onUpdateMusicType);
        leftRecyclerView.setAdapter(musicLeftAdapter);
    }

    /**
     * Queues the keyword search endpoint with a Music2SearchCallback, which writes only to the
     * FIND_SEARCH_MUSIC list and state.
     */
    private void updateSearchMusicNet(Music2AidedInfo music2AidedInfo) {
        RequestBody requestBody = buildRequestBody(messageInfo, music2AidedInfo);
        Music2SearchCallback music2Callback = new Music2SearchCallback(music2AidedInfo);
        addRunnable(retrofitManager.getRetrofit().create(MusicInfo2Service.class).findKeyType(requestBody), music2Callback);
    }

    /**
     * Turns a category reply into rows and a handler message. On success it reads the first map
     * entry's song array, reuses stored rows for known songs, updates the category state and posts
     * the rows. Every failure path marks the category FAIL_LIST.
     */
    private class Music2Callback implements retrofit2.Callback<ResponseBody> {

        private final MusicItemType2 musicType2;
        private final Music2AidedInfo music2AidedInfo;

        public Music2Callback(MusicItemType2 musicType2, Music2AidedInfo music2AidedInfo) {
            this.musicType2 = musicType2;
            this.music2AidedInfo = music2AidedInfo;
        }

        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            Log.w(TAG, "onResponse:" + (music2Handler == null) + "  - " + response.isSuccessful());
            if (response.isSuccessful()) {
                try {
                    // Reading the body can throw IOException, which is handled as a failure below.
                    String string = new String(response.body().bytes());

                    Map<?, MusicInfo2[]> map = null;
                    try {
                        map = new Music2Request().parseJson(string);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "onResponse  printStackTrace:" + e.toString());
                        onFailure(call, e);
                        return;
                    }
                    // Only the first map entry is read and its key is ignored; an empty map throws
                    // here.
                    Map.Entry<Integer, MusicInfo2[]> entry = (Map.Entry<Integer, MusicInfo2[]>) map.entrySet().iterator().next();
                    MusicInfo2[] musics = entry.getValue();
                    List<MusicManagerInfo2> musicManagerInfoList = new ArrayList<>();
                    for (MusicInfo2 music : musics) {
                        MusicManagerInfo2 musicManagerInfo = new MusicManagerInfo2();
                        // A song found in the database keeps its stored row with its collection
                        // and download state. A new song gets a fresh row whose type list is this
                        // category's ordinal as text.
                        MusicManagerInfo2 managerInfo = music2SQLiteHelper.searchCollectADownloadItem(music);
                        if (managerInfo != null) {
                            musicManagerInfo = managerInfo;
                        } else {
                            musicManagerInfo.setMusicInfo(music);
                            musicManagerInfo.setMusicItemType2List(String.valueOf(musicType2.ordinal()));
                            musicManagerInfo.setCollection(musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).contains(music));
                        }
                        musicManagerInfoList.add(musicManagerInfo);
                    }
                    // The state moves on only from CONNECTING_LIST or LOADING_MORD_LIST. An empty
                    // later page means the end, SHOW_MAX_LIST; anything else, an empty first page
                    // included, is SHOW_LIST.
                    if (musicStateTypes.get(musicType2.ordinal()).equals(MusicStateType.CONNECTING_LIST) || musicStateTypes.get(musicType2.ordinal()).equals(MusicStateType.LOADING_MORD_LIST)) {
                        if (musicManagerInfoList.size() == 0 && music2AidedInfo.getPageStart() != 0) {
                            musicStateTypes.set(musicType2.ordinal(), MusicStateType.SHOW_MAX_LIST);
                        } else {
                            musicStateTypes.set(musicType2.ordinal(), MusicStateType.SHOW_LIST);
                        }
                    }
                    // A reply that arrives while paused drops its rows and marks the category
                    // failed, so the next selection fetches it again.
                    if (music2Handler == null) {
                        musicStateTypes.set(musicType2.ordinal(), MusicStateType.FAIL_LIST);
                        return;
                    }
                    music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_CALL_BACK_SUCCESS, musicType2.ordinal(), 0, musicManagerInfoList));
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            } else {
                // A non-2xx reply is sent as a first-page failure whatever the page, so the
                // handler shows no-network or resets the adapter state.
                musicStateTypes.set(musicType2.ordinal(), MusicStateType.FAIL_LIST);
                if (music2Handler == null) return;
                music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_CALL_BACK_FAIL, musicType2.ordinal()));
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            Log.w(TAG, "onFailure:" + t.toString());
            musicStateTypes.set(musicType2.ordinal(), MusicStateType.FAIL_LIST);
            if (music2Handler == null) return;
            if (music2AidedInfo.getPageStart() != 0) {
                music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_CALL_BACK_MORE_FAIL, musicType2.ordinal()));
            } else {
                music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_CALL_BACK_FAIL, musicType2.ordinal()));
            }
        }
    }

    /**
     * Search counterpart of Music2Callback. Rows go to FIND_SEARCH_MUSIC and carry the server's
     * type ids for each song.
     */
    private class Music2SearchCallback implements retrofit2.Callback<ResponseBody> {
        private final Music2AidedInfo music2AidedInfo;

        public Music2SearchCallback(Music2AidedInfo music2AidedInfo) {
            this.music2AidedInfo = music2AidedInfo;
        }

        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                try {
                    String string = new String(response.body().bytes());
                    Map<?, Music2TypeInfo[]> map = null;
                    try {
                        Log.w(TAG, "onResponse: " + string + " ' \n" + music2AidedInfo.toString());
                        map = new Music2TypeRequest().parseJson(string);
                        Log.w(TAG, "onResponse: " + map.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "onResponse  printStackTrace:" + e.toString());
                        onFailure(call, e);
                        return;
                    }
                    Map.Entry<Integer, Music2TypeInfo[]> entry = (Map.Entry<Integer, Music2TypeInfo[]>) map.entrySet().iterator().next();
                    Music2TypeInfo[] music2TypeInfos = entry.getValue();
                    List<MusicManagerInfo2> musicManagerInfoList = new ArrayList<>();
                    for (Music2TypeInfo music2TypeInfo : music2TypeInfos) {
                        MusicManagerInfo2 musicManagerInfo = new MusicManagerInfo2();
                        MusicManagerInfo2 managerInfo = music2SQLiteHelper.searchCollectADownloadItem(music2TypeInfo);
                        if (managerInfo != null) {
                            // A stored song whose network type list differs from the reply's type
                            // id takes the new id as its type list, and is saved back through
                            // updateManagerInfoItem.
                            if (managerInfo.getNetMusicItemType2List().equals(music2TypeInfo.getTypeId()) == false) {
                                managerInfo.setMusicItemType2List(music2TypeInfo.getTypeId());
                                music2SQLiteHelper.updateManagerInfoItem(managerInfo);
                            }
                            musicManagerInfo = managerInfo;
                        } else {
                            musicManagerInfo.setMusicInfo(music2TypeInfo);
                            // A new song gets the reply's type id as its network type list.
                            musicManagerInfo.setNetMusicItemType2List(music2TypeInfo.getTypeId());
                            musicManagerInfo.setCollection(musicArrayList.get(MusicItemType2.ITEM_MY_COLLECTION.ordinal()).contains(music2TypeInfo));
                        }
                        musicManagerInfoList.add(musicManagerInfo);
                    }
                    if (musicStateTypes.get(MusicItemType2.FIND_SEARCH_MUSIC.ordinal()).equals(MusicStateType.CONNECTING_LIST) || musicStateTypes.get(MusicItemType2.FIND_SEARCH_MUSIC.ordinal()).equals(MusicStateType.LOADING_MORD_LIST)) {
                        if (musicManagerInfoList.size() == 0 && music2AidedInfo.getPageStart() != 0) {
                            musicStateTypes.set(MusicItemType2.FIND_SEARCH_MUSIC.ordinal(), MusicStateType.SHOW_MAX_LIST);
                        } else {
                            musicStateTypes.set(MusicItemType2.FIND_SEARCH_MUSIC.ordinal(), MusicStateType.SHOW_LIST);
                        }
                    }
                    // While paused the rows are dropped, and the search state keeps the value set
                    // above.
                    if (music2Handler == null) return;
                    music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_CALL_BACK_SUCCESS, MusicItemType2.FIND_SEARCH_MUSIC.ordinal(), 0, musicManagerInfoList));
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            } else {
                musicStateTypes.set(MusicItemType2.FIND_SEARCH_MUSIC.ordinal(), MusicStateType.FAIL_LIST);
                if (music2Handler == null) return;
                music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_CALL_BACK_FAIL, MusicItemType2.FIND_SEARCH_MUSIC.ordinal()));
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            Log.w(TAG, "onFailure:" + t.toString());
            // Marks search as failed; as in the category callback, a later page sends MORE_FAIL
            // and the first page FAIL.
            musicStateTypes.set(MusicItemType2.FIND_SEARCH_MUSIC.ordinal(), MusicStateType.FAIL_LIST);
            if (music2Handler == null) return;
            if (music2AidedInfo.getPageStart() != 0) {
                music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_CALL_BACK_MORE_FAIL, MusicItemType2.FIND_SEARCH_MUSIC.ordinal()));
            } else {
                music2Handler.sendMessage(music2Handler.obtainMessage(MSG_MUSIC_CALL_BACK_FAIL, MusicItemType2.FIND_SEARCH_MUSIC.ordinal()));
            }
        }
    }
}
