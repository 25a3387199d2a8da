/*
 * Shows a full-screen dialog for browsing online music pages by category or mood, searching by
 * keyword and picking one track. Every remote fetch goes through getPageList. It sends a JSON page
 * request to the Retrofit endpoint that getObservable picks from the current MUSICTYPE ordinal,
 * then parses the "result.data" array into MusicManagerInfo2 items on the main thread. Those items
 * are posted to a Handler, which appends them to onlineMusicInfos and refreshes the grid. The
 * shared fields musicType, key, indexStart and inGetPageList decide which endpoint, search text
 * and offset the next page uses. A category change, a search or a clear resets the list and offset
 * to 0 before fetching, and scrolling to the end fetches the next page. Choosing an item passes it
 * to MusicObservable2 and closes the dialog.
 */
package com.hy.five.mv2;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hy.five.R;
import com.hy.five.adapter.MusicManagerAdapter2;
import com.hy.five.adapter.WrapRecyclerAdapter;
import com.hy.five.constant.AACTYPE;
import com.hy.five.constant.MUSICTYPE;
import com.hy.five.helper.MVMusicHelper;
import com.hy.five.network.RetrofitManager;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.JsonUtil;
import com.hy.five.view.CircularProgressView;
import com.hy.five.view.WrapRecyclerView;
import com.hy.five.widget.BaseDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.MusicInfo2;
import org.libsdl.app.MusicInfoService;

public class MVMusicLibrary extends BaseDialogFragment implements View.OnClickListener {

    private final String TAG = MVMusicLibrary.class.getSimpleName();
    /**
     * Gates the verbose logging of request offsets, raw responses and parsed items in getPageList
     * and downloadMusic.
     */
    private boolean debug = true;
    /**
     * Holds all pages fetched so far for the current category or search. The grid adapter is
     * handed this same list reference, so the handler's addAll followed by a notify is enough to
     * show a new page.
     */
    private List<MusicManagerInfo2> onlineMusicInfos;
    //获取网络列表数据
    private static final int MSG_GET_PAGE = 0;
    /**
     * Posted from getPageList, usually after a 600 ms delay, when a request fails or its response
     * has no "result.data". The handler then only hides the progress views and clears the busy
     * flag.
     */
    private static final int MSG_GET_PAGE_ERROR = 1;
    /**
     * Created in onCreate on the main thread, so its messages run there and may touch views.
     * onPause removes every pending message, which drops delayed errors and any page not yet
     * delivered.
     */
    private Handler handler;
    private RetrofitManager retrofitManager;
    private Observable<String> subscription;
    /**
     * Results of the local name search; onNext adds each item once, using contains (equals) to
     * skip repeats.
     */
    private List<MusicManagerInfo2> searchAACInfos = new ArrayList<>();
    private Observable<MusicManagerInfo2> aacInfoObservable;
    private Observer<MusicManagerInfo2> aacInfoObserver;
    /**
     * True from the end of onResume until onPause. Network errors are only turned into
     * MSG_GET_PAGE_ERROR while it is true.
     */
    private boolean isTop = false;
    /**
     * Offset sent as the start of the next page request; it is set back to 0 on every category
     * change, search or clear.
     */
    private int indexStart = 0;
    /**
     * Number of items asked for per page request.
     */
    private int indexSize = 15;
    /**
     * Busy flag for the page fetch; the scroll listener checks it so that only one load-more
     * request runs at a time.
     */
    private boolean inGetPageList = false;
    /**
     * Stores a MUSICTYPE ordinal, not the enum itself. getObservable turns it back with
     * MUSICTYPE.values()[type], so the value must stay a valid index into that enum.
     */
    private int musicType = MUSICTYPE.findDefault.ordinal();
    /**
     * Search text sent with every page request. Only the search button sets it from the text field
     * and only the delete button resets it to empty; category taps leave it as it is.
     */
    private String key = "";
    /**
     * Last visible adapter position of the wrapped grid, including the header row, refreshed on
     * every scroll event.
     */
    private int lastVisibleItem;

    private MusicObservable2 musicObservable;
    private MusicManager2 musicManager;
    private WrapRecyclerAdapter wrapRecyclerAdapter;
    private MusicManagerAdapter2 mvMusicAdapter;
    private GridLayoutManager gridLayoutManager;
    private View headView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Singletons shared with the rest of the app: the selection channel, the local music list
        // and the Retrofit holder.
        musicObservable = MusicObservable2.getInstance();
        musicManager = MusicManager2.getInstance(getActivity());
        retrofitManager = RetrofitManager.getInstance();
        onlineMusicInfos = new ArrayList<>();
        // Receives the results of getPageList's network callbacks. Both message kinds end by
        // hiding the progress views and clearing inGetPageList, so the next load-more can start.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_GET_PAGE:
                        // A page whose list is null is ignored.
                        if (msg.obj != null) {
                            List<MusicManagerInfo2> temp = (List<MusicManagerInfo2>) msg.obj;
                            onlineMusicInfos.addAll(temp);
                            // Advances the offset by the number of items actually shown, so the next
                            // request starts after them. Start 0 with 15 received gives 15 next time; an
                            // empty page leaves the offset unchanged.
                            indexStart += temp.size();
                            Log.i(TAG, "onlineMusicInfos SIZE:" + onlineMusicInfos.size());
                            // Rebinding is needed because a local search may have switched the
                            // adapter to searchAACInfos. The header wrapper is notified as well
                            // because its positions are shifted by the header row.
                            mvMusicAdapter.setMusicManagerInfo(onlineMusicInfos);
                            mvMusicAdapter.notifyDataSetChanged();
                            wrapRecyclerAdapter.notifyDataSetChanged();
                            progressView.setVisibility(View.INVISIBLE);
                            bottomTv.setVisibility(View.INVISIBLE);
                            inGetPageList = false;
                        }
                        break;
                    // The items already shown and indexStart stay untouched, so the next scroll to
                    // the end asks for the same offset again.
                    case MSG_GET_PAGE_ERROR:
                        progressView.setVisibility(View.INVISIBLE);
                        bottomTv.setVisibility(View.INVISIBLE);
                        inGetPageList = false;
                        break;
                }
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. __bindViews must run before initRecycler, which uses searchView and
        // the progress views, and before initEditViewListener, which uses searchEt and deleteImg.
        // initRecycler inflates the header whose category views initViewHeadView binds.
        View view = inflater.inflate(R.layout.fragment_music_library, container, false);
        setFullScreen();
        __bindViews(view);
        __bindClicks(view);
        initRecycler();
        initEditViewListener();
        initRxAACInfo();
        return view;
    }

    /**
     * Views of the dialog body and of the grid header. The header ones stay null until
     * initRecycler has inflated the header.
     */
    TextView bottomTv;
    ImageView deleteImg;
    ImageView musicBackImg;
    ImageView musicTopImg;

    TextView featuredSongListTv;
    TextView moodListTv;

    TextView absoluteList;
    TextView acgList;
    TextView adorableList;
    TextView brainwashList;
    TextView cureList;
    TextView djList;
    TextView electronicList;
    TextView excitationList;
    TextView europeList;
    TextView funnyList;
    TextView japaneseList;
    TextView koreanList;
    TextView lastnewList;
    TextView rapList;
    TextView hotList;
    TextView rockList;
    TextView sadnessList;
    TextView sportList;
    TextView travelList;
    TextView angryList;
    TextView brightList;
    TextView clamList;
    TextView darkList;
    TextView dramaticList;
    TextView funkyList;
    TextView happyList;
    TextView inspirationalList;
    TextView romanticList;
    TextView sadList;
    TextView newTv;
    TextView listTitleTv;

    CircularProgressView progressView;

    ConstraintLayout featuredLayout;

    ConstraintLayout moodLayout;

    WrapRecyclerView searchView;

    TextView searchNothingTv;

    EditText searchEt;
    ImageView searchImg;
    ImageView searchLineImg;

    ConstraintLayout searchLayout;

    ConstraintLayout mvLayout;

    Guideline searchLine;

    /**
     * Binds only the views of the dialog's own layout. The category and mood buttons live in the
     * header row and are bound later by initViewHeadView.
     */
    private void __bindViews(View view) {
        musicBackImg = view.findViewById(R.id.music_back_img);
        searchLine = view.findViewById(R.id.search_line);
        searchImg = view.findViewById(R.id.search_img);
        searchLineImg = view.findViewById(R.id.search_line_img);
        searchEt = view.findViewById(R.id.search_et);
        deleteImg = view.findViewById(R.id.delete_img);

        musicTopImg = view.findViewById(R.id.music_top_img);
        searchNothingTv = view.findViewById(R.id.search_nothing_tv);

        progressView = view.findViewById(R.id.progress_view);
        bottomTv = view.findViewById(R.id.bottom_tv);

        searchView = view.findViewById(R.id.search_view);

        searchLayout = view.findViewById(R.id.search_layout);
        mvLayout = view.findViewById(R.id.mv_layout);
    }

    /**
     * The three top-bar buttons go to onViewClicked. The header's category and mood buttons go to
     * onClick through the fragment's View.OnClickListener.
     */
    private void __bindClicks(View view) {
        view.findViewById(R.id.music_back_img).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.search_img).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.delete_img).setOnClickListener(v -> onViewClicked(v));
    }

    /**
     * Binds the header row's category (featuredLayout) and mood (moodLayout) buttons and the two
     * tabs, then sends all their taps to onClick. listTitleTv and newTv are bound but get no
     * listener here.
     */
    private void initViewHeadView(View view) {
        featuredSongListTv = view.findViewById(R.id.featured_song_list_tv);
        moodListTv = view.findViewById(R.id.mood_list_tv);
        //////////////////featuredLayout///////////////////
        absoluteList = view.findViewById(R.id.absolute_list);
        acgList = view.findViewById(R.id.acg_list);
        adorableList = view.findViewById(R.id.adorable_list);
        brainwashList = view.findViewById(R.id.brainwash_list);
        cureList = view.findViewById(R.id.cure_list);
        djList = view.findViewById(R.id.dj_list);
        electronicList = view.findViewById(R.id.electronic_list);
        excitationList = view.findViewById(R.id.excitation_list);
        europeList = view.findViewById(R.id.europe_list);
        funnyList = view.findViewById(R.id.funny_list);
        japaneseList = view.findViewById(R.id.japanese_list);
        koreanList = view.findViewById(R.id.korean_list);
        lastnewList = view.findViewById(R.id.lastnew_list);
        rapList = view.findViewById(R.id.rap_list);
        hotList = view.findViewById(R.id.hot_list);
        rockList = view.findViewById(R.id.rock_list);
        sadnessList = view.findViewById(R.id.sadness_list);
        sportList = view.findViewById(R.id.sport_list);
        travelList = view.findViewById(R.id.travel_list);
        //////////////////moodLayout///////////////////
        featuredLayout = view.findViewById(R.id.featured_layout);
        angryList = view.findViewById(R.id.angry_list);
        brightList = view.findViewById(R.id.bright_list);
        clamList = view.findViewById(R.id.clam_list);
        darkList = view.findViewById(R.id.dark_list);
        dramaticList = view.findViewById(R.id.dramatic_list);
        funkyList = view.findViewById(R.id.funky_list);
        happyList = view.findViewById(R.id.happy_list);
        inspirationalList = view.findViewById(R.id.inspirational_list);
        romanticList = view.findViewById(R.id.romantic_list);
        sadList = view.findViewById(R.id.sad_list);
        moodLayout = view.findViewById(R.id.mood_layout);

        listTitleTv = view.findViewById(R.id.list_title_tv);
        newTv = view.findViewById(R.id.new_tv);

        featuredSongListTv.setOnClickListener(this);
        moodListTv.setOnClickListener(this);
        //////////////////featuredLayout///////////////////
        absoluteList.setOnClickListener(this);
        acgList.setOnClickListener(this);
        adorableList.setOnClickListener(this);
        brainwashList.setOnClickListener(this);
        cureList.setOnClickListener(this);
        djList.setOnClickListener(this);
        electronicList.setOnClickListener(this);
        excitationList.setOnClickListener(this);
        europeList.setOnClickListener(this);
        funnyList.setOnClickListener(this);
        japaneseList.setOnClickListener(this);
        koreanList.setOnClickListener(this);
        lastnewList.setOnClickListener(this);
        rapList.setOnClickListener(this);
        hotList.setOnClickListener(this);
        rockList.setOnClickListener(this);
        sadnessList.setOnClickListener(this);
        sportList.setOnClickListener(this);
        travelList.setOnClickListener(this);
        //////////////////moodLayout///////////////////
        angryList.setOnClickListener(this);
        brightList.setOnClickListener(this);
        clamList.setOnClickListener(this);
        darkList.setOnClickListener(this);
        dramaticList.setOnClickListener(this);
        funkyList.setOnClickListener(this);
        happyList.setOnClickListener(this);
        inspirationalList.setOnClickListener(this);
        romanticList.setOnClickListener(this);
        sadList.setOnClickListener(this);
    }

    /**
     * Focuses the search field at once and shows the delete button only while the field holds
     * text; removing the last character hides it again.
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
                if (s.toString().length() > 0) {
                    deleteImg.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses the shared MVMusicHelper player when this dialog is destroyed.
        MVMusicHelper.getInstance(getContext()).pause();
    }

    /**
     * Builds the 5-column grid, wraps its adapter so a header row of category buttons sits at
     * position 0, and adds the scroll listener that drives paging.
     */
    public void initRecycler() {
        // Of the adapter callbacks only onSelect acts here: it publishes the chosen item through
        // MusicObservable2 and dismisses the dialog.
        mvMusicAdapter = new MusicManagerAdapter2(getActivity(), new MvSelectMusicInterface2() {
            @Override
            public void onNotifyItemChanged(int position) {
            }

            @Override
            public void onSelect(MusicManagerInfo2 musicManagerInfo) {
                musicObservable.select(musicManagerInfo);
                dismiss();
            }

            @Override
            public void onCancelDownload(int position, MusicManagerInfo2 musicManagerInfo) {
            }

            @Override
            public void onDownloadType2(int position, MusicManagerInfo2 musicManagerInfo) {
            }

            @Override
            public void onDelete(int position, MusicManagerInfo2 musicManagerInfo) {
            }

            @Override
            public void onCollect(int position, MusicManagerInfo2 musicManagerInfo) {
            }
        });
        // Binds the adapter to the shared onlineMusicInfos list, which is still empty here;
        // onResume triggers the first fetch when it stays empty.
        mvMusicAdapter.setMusicManagerInfo(onlineMusicInfos);
        gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        searchView.setLayoutManager(gridLayoutManager);
        // The adapter wrapper lets a header view be added in front of the music items.
        wrapRecyclerAdapter = new WrapRecyclerAdapter(mvMusicAdapter);
        searchView.setAdapter(wrapRecyclerAdapter);
        searchView.setHasFixedSize(true);
        // With no item animator, the full notifyDataSetChanged refreshes redraw the grid directly,
        // without change animations.
        searchView.setItemAnimator(null);

        // Inflated with searchView as parent but not attached, so it gets RecyclerView layout
        // params and is added only through addHeaderView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_music_library_head, searchView, false);
        headView = view;
        initViewHeadView(view);
        wrapRecyclerAdapter.addHeaderView(headView);
        mvMusicAdapter.notifyDataSetChanged();
        wrapRecyclerAdapter.notifyDataSetChanged();

        searchView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i(TAG, "onScrollStateChanged newState:" + newState + "; lastVisibleItem:" + lastVisibleItem);
                // Load-more rule: scrolling has stopped, no fetch is running, and the last visible
                // wrapper position equals the inner item count. Because the header takes position
                // 0, n items sit at positions 1 to n. For example, with 15 items the last one is
                // at position 15, which equals getItemCount() 15, so the page starting at
                // indexStart 15 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !inGetPageList && lastVisibleItem == mvMusicAdapter.getItemCount()) {
                    getPageList(musicType, key, indexStart, indexSize);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i(TAG, "onScrolled");
                // The returned position counts the header row, which is what the comparison
                // against the inner count in onScrollStateChanged relies on.
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Builds a save path from the music directory, the item's duration divided by 1000, an
     * underscore, the item name and ".aac", then shows the progress views.
     */
    public void downloadMusic(int position, final MusicManagerInfo2 musicManagerInfo) {
        if (debug) {
            Log.i(TAG, "download = " + musicManagerInfo.getOnlinePath());
        }
        String savePath = DevMountUtil.getInstance(getActivity()).getMusicPath()
                + musicManagerInfo.getMusicInfo().getDuration() / 1000 + "_" + musicManagerInfo.getName()
                + ".aac";
        progressView.setVisibility(View.VISIBLE);
        bottomTv.setVisibility(View.VISIBLE);

    }

    /**
     * Prepares a local name search over MusicManager2's list. The cold observable runs its scan
     * each time it is subscribed and emits every item whose name contains any single character of
     * the current search text. The observer collects distinct matches and shows them in the grid,
     * or shows the "nothing found" text. Empty search text emits nothing, so onComplete shows the
     * "nothing found" text.
     */
    private void initRxAACInfo() {
        aacInfoObservable = Observable.create(new ObservableOnSubscribe<MusicManagerInfo2>() {
            @Override
            public void subscribe(ObservableEmitter<MusicManagerInfo2> emitter) throws Exception {
                // Matching is per character, not per substring: with text "ab" a name "cab"
                // matches on both 'a' and 'b' and is emitted twice, and onNext keeps only one
                // copy.
                char c[] = searchEt.getText().toString().toCharArray();
                List<MusicManagerInfo2> musicInfos = musicManager.getMusicManagerInfos();
                for (int i = 0; i < musicInfos.size(); i++) {
                    for (int j = 0; j < c.length; j++) {
                        if (musicInfos.get(i).getName().contains(String.valueOf(c[j]))) {
                            emitter.onNext(musicInfos.get(i));
                        }
                    }
                }
                emitter.onComplete();
            }
        });
        aacInfoObserver = new Observer<MusicManagerInfo2>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Clearing at subscribe time makes each run start from an empty result list.
                // Hiding the grid and disabling the search controls stops a second search from
                // starting while this one runs.
                searchAACInfos.clear();
                progressView.setVisibility(View.VISIBLE);
                bottomTv.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.INVISIBLE);
                searchNothingTv.setVisibility(View.INVISIBLE);

                searchEt.setEnabled(false);
                deleteImg.setEnabled(false);
                searchImg.setEnabled(false);
                searchLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(MusicManagerInfo2 musicManagerInfo) {
                if (!searchAACInfos.contains(musicManagerInfo)) {
                    searchAACInfos.add(musicManagerInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                progressView.setVisibility(View.INVISIBLE);
                bottomTv.setVisibility(View.INVISIBLE);
                // With no match the grid stays hidden and only the "nothing found" text shows.
                // Otherwise the adapter is switched to searchAACInfos, and onResume later switches
                // it back to onlineMusicInfos.
                if (searchAACInfos.size() <= 0) {
                    searchNothingTv.setVisibility(View.VISIBLE);
                } else {
                    mvMusicAdapter.setMusicManagerInfo(searchAACInfos);
                    mvMusicAdapter.notifyDataSetChanged();
                    searchView.setVisibility(View.VISIBLE);
                }
                // Controls are enabled again on completion only; onError leaves them as they are.
                searchEt.setEnabled(true);
                deleteImg.setEnabled(true);
                searchImg.setEnabled(true);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Handles the top-bar buttons: back, clear and search.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.music_back_img:
                // Back opens MVMusicFragment2 as a cancelable dialog before dismissing this one,
                // so getActivity() is read while this fragment is still attached.
                MVMusicFragment2 mvMusicFragment2 = new MVMusicFragment2();
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_dialog_cancelable", true);
                mvMusicFragment2.setArguments(bundle);
                mvMusicFragment2.show(getActivity().getSupportFragmentManager(), MVMusicFragment2.class.getSimpleName());
                this.dismiss();
                break;
            case R.id.delete_img:
                // Clear returns to the default featured list: empty key, empty grid, default type,
                // offset 0, then the first page is fetched.
                searchEt.setText("");
                key = "";
                onlineMusicInfos.clear();
                mvMusicAdapter.setMusicManagerInfo(onlineMusicInfos);
                mvMusicAdapter.notifyDataSetChanged();
                wrapRecyclerAdapter.notifyDataSetChanged();
                musicType = MUSICTYPE.findDefault.ordinal();
                indexStart = 0;
                getPageList(musicType, key, indexStart, indexSize);
                deleteImg.setVisibility(View.INVISIBLE);
                break;
            case R.id.search_img:
                // Search only fires when the field holds text; it switches to the key search type
                // with the typed text and restarts from offset 0. An empty field does nothing.
                if (searchEt.getText().toString().length() > 0) {
                    onlineMusicInfos.clear();
                    mvMusicAdapter.setMusicManagerInfo(onlineMusicInfos);
                    mvMusicAdapter.notifyDataSetChanged();
                    wrapRecyclerAdapter.notifyDataSetChanged();
                    musicType = MUSICTYPE.findKey.ordinal();
                    indexStart = 0;
                    key = searchEt.getText().toString();
                    getPageList(musicType, key, indexStart, indexSize);
                }
                break;
        }
    }


    /**
     * Handles the header tabs and category buttons. Each case stores the tapped category's
     * MUSICTYPE ordinal and falls through to the shared reset-and-fetch code at the end. Most
     * cases return early when that category is already active, so tapping it again does not
     * refetch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.featured_song_list_tv:
                if (musicType != MUSICTYPE.findDefault.ordinal()) {
                    musicType = MUSICTYPE.findDefault.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.mood_list_tv:
                // The mood tab checks the mood panel's visibility rather than the type. Once the
                // panel is visible, tapping the tab again does nothing; otherwise it swaps the
                // panels and starts on the default mood list.
                if (moodLayout.getVisibility() != View.VISIBLE) {
                    featuredLayout.setVisibility(View.INVISIBLE);
                    moodLayout.setVisibility(View.VISIBLE);
                    musicType = MUSICTYPE.findCCDefault.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.absolute_list:
                if (musicType != MUSICTYPE.findAbsolute.ordinal()) {
                    musicType = MUSICTYPE.findAbsolute.ordinal();
                }
                break;
            case R.id.acg_list:
                if (musicType != MUSICTYPE.findACG.ordinal()) {
                    musicType = MUSICTYPE.findACG.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.adorable_list:
                if (musicType != MUSICTYPE.findAdorable.ordinal()) {
                    musicType = MUSICTYPE.findAdorable.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.brainwash_list:
                if (musicType != MUSICTYPE.findBrainwash.ordinal()) {
                    musicType = MUSICTYPE.findBrainwash.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.cure_list:
                if (musicType != MUSICTYPE.findCure.ordinal()) {
                    musicType = MUSICTYPE.findCure.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.dj_list:
                if (musicType != MUSICTYPE.findDJ.ordinal()) {
                    musicType = MUSICTYPE.findDJ.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.electronic_list:
                if (musicType != MUSICTYPE.findElectronic.ordinal()) {
                    musicType = MUSICTYPE.findElectronic.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.excitation_list:
                if (musicType != MUSICTYPE.findExcitation.ordinal()) {
                    musicType = MUSICTYPE.findExcitation.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.europe_list:
                if (musicType != MUSICTYPE.findEurope.ordinal()) {
                    musicType = MUSICTYPE.findEurope.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.funny_list:
                if (musicType != MUSICTYPE.findFunny.ordinal()) {
                    musicType = MUSICTYPE.findFunny.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.japanese_list:
                if (musicType != MUSICTYPE.findJapanese.ordinal()) {
                    musicType = MUSICTYPE.findJapanese.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.korean_list:
                if (musicType != MUSICTYPE.findKorean.ordinal()) {
                    musicType = MUSICTYPE.findKorean.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.lastnew_list:
                if (musicType != MUSICTYPE.findLastNew.ordinal()) {
                    musicType = MUSICTYPE.findLastNew.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.rap_list:
                if (musicType != MUSICTYPE.findRap.ordinal()) {
                    musicType = MUSICTYPE.findRap.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.hot_list:
                if (musicType != MUSICTYPE.findHot.ordinal()) {
                    musicType = MUSICTYPE.findHot.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.rock_list:
                if (musicType != MUSICTYPE.findRock.ordinal()) {
                    musicType = MUSICTYPE.findRock.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.sadness_list:
                if (musicType != MUSICTYPE.findSadness.ordinal()) {
                    musicType = MUSICTYPE.findSadness.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.sport_list:
                if (musicType != MUSICTYPE.findSport.ordinal()) {
                    musicType = MUSICTYPE.findSport.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.travel_list:
                if (musicType != MUSICTYPE.findTravel.ordinal()) {
                    musicType = MUSICTYPE.findTravel.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.angry_list:
                if (musicType != MUSICTYPE.findCCAngry.ordinal()) {
                    musicType = MUSICTYPE.findCCAngry.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.bright_list:
                if (musicType != MUSICTYPE.findCCBright.ordinal()) {
                    musicType = MUSICTYPE.findCCBright.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.clam_list:
                if (musicType != MUSICTYPE.findCCClam.ordinal()) {
                    musicType = MUSICTYPE.findCCClam.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.dark_list:
                if (musicType != MUSICTYPE.findCCDark.ordinal()) {
                    musicType = MUSICTYPE.findCCDark.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.dramatic_list:
                if (musicType != MUSICTYPE.findCCDramatic.ordinal()) {
                    musicType = MUSICTYPE.findCCDramatic.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.funky_list:
                if (musicType != MUSICTYPE.findCCFunky.ordinal()) {
                    musicType = MUSICTYPE.findCCFunky.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.happy_list:
                if (musicType != MUSICTYPE.findCCHappy.ordinal()) {
                    musicType = MUSICTYPE.findCCHappy.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.inspirational_list:
                if (musicType != MUSICTYPE.findCCInspirational.ordinal()) {
                    musicType = MUSICTYPE.findCCInspirational.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.romantic_list:
                if (musicType != MUSICTYPE.findCCRomantic.ordinal()) {
                    musicType = MUSICTYPE.findCCRomantic.ordinal();
                } else {
                    return;
                }
                break;
            case R.id.sad_list:
                if (musicType != MUSICTYPE.findCCSad.ordinal()) {
                    musicType = MUSICTYPE.findCCSad.ordinal();
                } else {
                    return;
                }
                break;
        }
        // Shared code for every new category: empty the grid, reset the offset to 0 and fetch the
        // first page of the new type with the current key.
        onlineMusicInfos.clear();
        mvMusicAdapter.setMusicManagerInfo(onlineMusicInfos);
        mvMusicAdapter.notifyDataSetChanged();
        wrapRecyclerAdapter.notifyDataSetChanged();
        indexStart = 0;
        getPageList(musicType, key, indexStart, indexSize);
    }

    /**
     * Starts one page request for the given type, key, offset and size, and shows the progress
     * views until a handler message hides them. Results never touch the list directly; they reach
     * onCreate's handler as MSG_GET_PAGE or MSG_GET_PAGE_ERROR.
     */
    private void getPageList(int findType, String key, int start, int size) {
        // Set before the asynchronous request so the scroll listener cannot start a second fetch
        // while this one runs. The MSG_GET_PAGE and MSG_GET_PAGE_ERROR handlers and onPause clear it.
        inGetPageList = true;
        progressView.setVisibility(View.VISIBLE);
        bottomTv.setVisibility(View.VISIBLE);
        // The request body JSON comes from JsonUtil.createFindPage, built from fixed arguments,
        // the app name, the key, the page size and the start offset. The request runs on the io
        // scheduler and its callbacks run on the main thread, so they may use views and the
        // handler.
        subscription = getObservable(findType, JsonUtil.createFindPage("12345", getResources().getString(R.string.app_name), "1.0", key, size, start))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.subscribe(new Observer<String>() {
            @Override
            public void onError(Throwable e) {
                if (debug) {
                    Log.e(TAG, "getPageList onError  = " + e.toString() + " " + start + " " + size);
                }
                // While the dialog is paused no error message is posted; onPause has already
                // cleared inGetPageList, so a later fetch is not blocked.
                if (isTop) {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_GET_PAGE_ERROR, e.toString()), 600);
                }
            }

            @Override
            public void onComplete() {
                if (debug) {
                    Log.w(TAG, "getPageList onCompleted = " + start + " " + size);
                }
            }

            @Override
            public void onNext(String str) {
                if (debug) {
                    Log.d(TAG, "getPageList onNext str= " + str);
                }
                JSONObject jsonObject;
                String resultData = null;
                try {
                    // Expects {"result": {"data": [...], "page": {...}}}. resultData is assigned
                    // before the "page" lookup, so a missing "page" is only logged and the data is
                    // still used. A missing "result" or "data" leaves resultData null, which takes
                    // the error path.
                    JSONObject finalResult = new JSONObject(str);
                    jsonObject = finalResult.getJSONObject("result");
                    resultData = jsonObject.getString("data");
                    jsonObject.getJSONObject("page");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (resultData != null) {
                    if (debug) {
                        Log.d(TAG, "getPageList onNext resultData= " + resultData);
                    }
                    // Gson maps the "data" JSON array onto MusicInfo2 objects, and each one is
                    // wrapped in a MusicManagerInfo2 for the grid adapter.
                    List<MusicInfo2> _data = new Gson().fromJson(resultData, new TypeToken<List<MusicInfo2>>() {
                    }.getType());
                    if (debug) {
                        Log.d(TAG, "getPageList handler str= " + _data.toString());
                    }
                    List<MusicManagerInfo2> infos = new ArrayList<>();
                    DevMountUtil.getInstance(getActivity()).getMusicParentPath();
                    for (MusicInfo2 musicInfo : _data) {
                        MusicManagerInfo2 onlineMusicInfo = new MusicManagerInfo2(musicInfo);
                        infos.add(onlineMusicInfo);
                        if (debug) {
                            Log.w(TAG, "handler onlineMusicInfo= " + infos.get(infos.size() - 1));
                        }
                    }
                    // A parsed page is posted at once. An empty array still goes through
                    // MSG_GET_PAGE and leaves indexStart unchanged.
                    handler.sendMessage(handler.obtainMessage(MSG_GET_PAGE, infos));
                } else {
                    // Delayed by 600 ms like the network error path; onPause drops it if it is
                    // still pending.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_GET_PAGE_ERROR, "resultData = null"), 600);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Marks the dialog as not resumed, drops all pending handler messages and clears the busy
     * flag. A page dropped this way is not counted in indexStart, so the same offset is requested
     * again later.
     */
    @Override
    public void onPause() {
        super.onPause();
        isTop = false;
        handler.removeCallbacksAndMessages(null);
        inGetPageList = false;
    }

    /**
     * Rebinds the grid to onlineMusicInfos, which also undoes a switch to local search results.
     * When the list is empty it fetches from the current type, key and offset. isTop is set after
     * getPageList, but the request's callbacks run on the main thread after onResume returns, so
     * they already see it as true.
     */
    @Override
    public void onResume() {
        super.onResume();
        mvMusicAdapter.setMusicManagerInfo(onlineMusicInfos);
        mvMusicAdapter.notifyDataSetChanged();
        if (debug) {
            Log.i("onResume", "type:  " + mvMusicAdapter.getMusicManagerInfo().size());
        }
        if (mvMusicAdapter.getMusicManagerInfo().size() > 0) {
            progressView.setVisibility(View.INVISIBLE);
            bottomTv.setVisibility(View.INVISIBLE);
        } else {
            progressView.setVisibility(View.INVISIBLE);
            bottomTv.setVisibility(View.INVISIBLE);
            getPageList(musicType, key, indexStart, indexSize);
        }
        isTop = true;
    }

    /**
     * Turns a stored MUSICTYPE ordinal into the matching service call. The body is sent as UTF-8
     * JSON, and a new service proxy is created from the shared Retrofit instance on each call. An
     * ordinal outside the enum's range makes values()[type] throw ArrayIndexOutOfBoundsException.
     */
    private Observable<String> getObservable(int type, String json) {
        MusicInfoService musicInfoService = retrofitManager.getRetrofit().create(MusicInfoService.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        MUSICTYPE musicType = MUSICTYPE.values()[type];
        switch (musicType) {
            case findDefault:
                return musicInfoService.findDefault(body);
            case findAbsolute:
                return musicInfoService.findAbsolute(body);
            case findACG:
                return musicInfoService.findACG(body);
            case findAdorable:
                return musicInfoService.findAdorable(body);
            case findBrainwash:
                return musicInfoService.findBrainwash(body);
            case findCure:
                return musicInfoService.findCure(body);
            case findDJ:
                return musicInfoService.findDJ(body);
            case findElectronic:
                return musicInfoService.findElectronic(body);
            case findExcitation:
                return musicInfoService.findExcitation(body);
            case findEurope:
                return musicInfoService.findEurope(body);
            case findFunny:
                return musicInfoService.findFunny(body);
            case findHot:
                return musicInfoService.findHot(body);
            case findJapanese:
                return musicInfoService.findJapanese(body);
            case findKorean:
                return musicInfoService.findKorean(body);
            case findLastNew:
                return musicInfoService.findLastNew(body);
            case findRap:
                return musicInfoService.findRap(body);
            case findRock:
                return musicInfoService.findRock(body);
            case findSadness:
                return musicInfoService.findSadness(body);
            case findSport:
                return musicInfoService.findSport(body);
            case findSweet:
                return musicInfoService.findSweet(body);
            case findTravel:
                return musicInfoService.findTravel(body);

            case findCCDefault:
                return musicInfoService.findCCDefault(body);
            case findCCAngry:
                return musicInfoService.findCCAngry(body);
            case findCCBright:
                return musicInfoService.findCCBright(body);
            case findCCClam:
                return musicInfoService.findCCClam(body);
            case findCCDark:
                return musicInfoService.findCCDark(body);
            case findCCDramatic:
                return musicInfoService.findCCDramatic(body);
            case findCCFunky:
                return musicInfoService.findCCFunky(body);
            case findCCHappy:
                return musicInfoService.findCCHappy(body);
            case findCCInspirational:
                return musicInfoService.findCCInspirational(body);
            case findCCRomantic:
                return musicInfoService.findCCRomantic(body);
            case findCCSad:
                return musicInfoService.findCCSad(body);
            case findKey:
                return musicInfoService.findKey(body);

        }
        // Any enum value without its own case uses the default featured endpoint.
        return musicInfoService.findDefault(body);
    }

    private AACTYPE[] aacTypes = new AACTYPE[]{AACTYPE.Popular_Classic, AACTYPE.Collection, AACTYPE.Movie_soundtrack,
            AACTYPE.Funny_paragraph, AACTYPE.Hip_hop_rap, AACTYPE.Elegant_country, AACTYPE.Exotic_customs};

}
