/*
 * Full-screen dialog for picking MV background music from the user's list held by MusicManager2,
 * shown in a five-column grid. Tapping an item publishes it through MusicObservable2 and closes
 * the dialog; other buttons open the music library dialog, show a connect tip, or launch a picker
 * for a local .aac file. Searching uses an RxJava Observable built in initRxAACInfo: the search
 * button subscribes the stored observer, whose onSubscribe locks the inputs and shows progress,
 * onNext collects unique matches, and onComplete unlocks the inputs and shows either the results
 * or a "nothing found" text. onCreate fetches the two singletons before onCreateView builds the
 * views that use them.
 */
package com.hy.five.mv2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.hy.five.R;
import com.hy.five.adapter.MusicManagerAdapter2;
import com.hy.five.helper.MVMusicHelper;
import com.hy.five.util.MyLFilePicker;
import com.hy.five.view.CircularProgressView;
import com.hy.five.widget.BaseDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * MV配乐Fragment
 */
public class MVMusicFragment2 extends BaseDialogFragment {
    /**
     * Cleared at the start of every search and filled without duplicates; after a search with hits
     * the adapter is given this same list, so the grid then shows search results instead of the
     * full list.
     */
    private List<MusicManagerInfo2> searchAACInfos = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private Observable<MusicManagerInfo2> aacInfoObservable;
    private Observer<MusicManagerInfo2> aacInfoObserver;
    /**
     * Fetched in onCreate because initRecycler and the search read them during onCreateView.
     */
    private MusicObservable2 musicObservable;
    private MusicManager2 musicManager;
    private MusicManagerAdapter2 mvMusicAdapter;

    ImageView musicBackImg;
    Guideline searchLine;
    ImageView searchImg;
    ImageView searchLineImg;
    EditText searchEt;
    ImageView deleteImg;
    ImageView musicTopImg;

    TextView searchNothingTv;
    CircularProgressView progressView;
    TextView bottomTv;

    RecyclerView searchView;

    ConstraintLayout searchLayout;
    ConstraintLayout mvLayout;
    TextView myMusic;
    TextView onlineMusic;
    TextView locationMusic;

    ConstraintLayout connectTipsLayout;
    private boolean init = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicObservable = MusicObservable2.getInstance();
        musicManager = MusicManager2.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_home_2, container, false);
        setFullScreen();
        // Views must be bound before the click, recycler, text and Rx setup that follow, since
        // those all dereference the view fields.
        __bindViews(view);
        __bindClicks(view);
        initRecycler();
        initEditViewListener();
        initRxAACInfo();
        return view;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.music_back_img:
                dismiss();
                break;
            // Opens MVMusicLibrary as a cancelable dialog on the activity's fragment manager, then
            // closes this one.
            case R.id.connect_submit:
                MVMusicLibrary musicLibraryFragment = new MVMusicLibrary();
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_dialog_cancelable", true);
                musicLibraryFragment.setArguments(bundle);
                musicLibraryFragment.show(getActivity().getSupportFragmentManager(), "MVMusicLibrary");
                dismiss();
                break;
            case R.id.delete_img:
                // Clearing the text would also hide the icon through afterTextChanged; hiding it
                // here as well keeps the icon state right on this path.
                searchEt.setText("");
                deleteImg.setVisibility(View.INVISIBLE);
                break;
            case R.id.search_img:
                // A search starts only when the box holds text; every tap subscribes again, so the
                // query is reread each time.
                if (searchEt.getText().toString().length() > 0) {
                    aacInfoObservable.subscribe(aacInfoObserver);
                }
                break;
            case R.id.online_music:
                connectTipsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.connect_tips_cancel:
                connectTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.location_music:
                // Configures the picker to start at the shared storage root with request code
                // 1000, filter for ".aac", allow one file, and pass a size value of 500 * 1024 =
                // 512000 with isGreater false; this dialog closes right after the picker starts.
                new MyLFilePicker()
                        .withActivity(getActivity())
                        .withRequestCode(1000)
                        .withStartPath("/storage/emulated/0/")
                        .withIsGreater(false)
                        .withFileSize(500 * 1024L)
                        .withMaxNum(1)
                        .withFileFilter(new String[]{".aac"})
                        .start();
                dismiss();
                break;


        }

    }

    private void __bindClicks(View view) {
        view.findViewById(R.id.music_back_img).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.search_img).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.delete_img).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.online_music).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.location_music).setOnClickListener(v -> onViewClicked(v));
        // Giving the tips overlay a listener makes it clickable, so taps on it are consumed
        // instead of reaching the views beneath; onViewClicked has no case for its id.
        view.findViewById(R.id.connect_tips_layout).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.connect_submit).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.connect_tips_cancel).setOnClickListener(v -> onViewClicked(v));

    }

    private void __bindViews(View rootView) {
        musicBackImg = rootView.findViewById(R.id.music_back_img);
        searchLine = rootView.findViewById(R.id.search_line);
        searchImg = rootView.findViewById(R.id.search_img);
        searchLineImg = rootView.findViewById(R.id.search_line_img);
        searchEt = rootView.findViewById(R.id.search_et);
        deleteImg = rootView.findViewById(R.id.delete_img);
        musicTopImg = rootView.findViewById(R.id.music_top_img);
        searchNothingTv = rootView.findViewById(R.id.search_nothing_tv);
        progressView = rootView.findViewById(R.id.progress_view);
        bottomTv = rootView.findViewById(R.id.bottom_tv);
        searchView = rootView.findViewById(R.id.search_view);
        searchLayout = rootView.findViewById(R.id.search_layout);
        mvLayout = rootView.findViewById(R.id.mv_layout);
        myMusic = rootView.findViewById(R.id.my_music);
        onlineMusic = rootView.findViewById(R.id.online_music);
        locationMusic = rootView.findViewById(R.id.location_music);
        connectTipsLayout = rootView.findViewById(R.id.connect_tips_layout);

    }

    private void initEditViewListener() {
        searchEt.setFocusable(true); //可以获得焦点
        searchEt.setFocusableInTouchMode(true);//是可以在触摸的过程中获得焦点
        searchEt.requestFocus();    //请求获得焦点
        // Shows the delete icon only while the box holds text; for example typing "a" shows it and
        // deleting back to "" hides it.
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
        // Calls pause on the shared MVMusicHelper when this dialog is destroyed.
        MVMusicHelper.getInstance(getContext()).pause();
    }

    public void initRecycler() {
        // Only onSelect acts: it publishes the chosen item through MusicObservable2 and closes the
        // dialog; the other adapter callbacks do nothing here.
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
        mvMusicAdapter.setMusicManagerInfo(musicManager.getMusicManagerInfos());
        gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        searchView.setLayoutManager(gridLayoutManager);
        // The label counts the full list once at setup, e.g. three songs give "我的音乐(3)"; a later
        // search swaps the adapter's list but does not update this label.
        int count = mvMusicAdapter.getMusicManagerInfo().size();
        String addCount = "我的音乐(" + count + ")";
        myMusic.setText(addCount);
        searchView.setHasFixedSize(true);
        searchView.setAdapter(mvMusicAdapter);
        // Removing the item animator stops change animations when notifyDataSetChanged swaps the
        // list.
        searchView.setItemAnimator(null);
        mvMusicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initRxAACInfo() {
        // No scheduler is applied, so each subscribe from the search button runs this body and the
        // observer callbacks on the calling thread, in the order onSubscribe, onNext calls,
        // onComplete.
        aacInfoObservable = Observable.create(new ObservableOnSubscribe<MusicManagerInfo2>() {
            @Override
            public void subscribe(ObservableEmitter<MusicManagerInfo2> emitter) throws Exception {
                String etInfo = searchEt.getText().toString();
                char[] etChar = etInfo.toCharArray();
                List<MusicManagerInfo2> aacInfos = musicManager.getMusicManagerInfos();
                // An item matches when its name contains any single character of the query,
                // case-sensitively, and it is emitted once per matching character; query "ab"
                // against name "cab" emits it twice, and onNext keeps one copy.
                for (int j = 0; j < aacInfos.size(); j++) {
                    for (int i = 0; i < etChar.length; i++) {
                        if (aacInfos.get(j).getName().contains(String.valueOf(etChar[i]))) {
                            emitter.onNext(aacInfos.get(j));
                        }
                    }

                }
                emitter.onComplete();
            }
        });
        aacInfoObserver = new Observer<MusicManagerInfo2>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Resets previous results, shows the progress view and bottom text, hides the grid
                // and the empty text, and disables the box, delete icon and search button until
                // onComplete.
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
                // contains uses equals, so an item emitted several times by the character loop is
                // stored once.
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

                // With no matches the "nothing found" text shows and the grid stays hidden;
                // otherwise the adapter is pointed at the search results and the grid shown.
                if (searchAACInfos.size() <= 0) {
                    searchNothingTv.setVisibility(View.VISIBLE);
                } else {
                    mvMusicAdapter.setMusicManagerInfo(searchAACInfos);
                    mvMusicAdapter.notifyDataSetChanged();
                    searchView.setVisibility(View.VISIBLE);
                }

                // Re-enables the inputs that onSubscribe disabled, so another search can start.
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
}
