/*
 * One page of a portrait avatar tab: a four-column grid that shows a slice of avatar ids.
 * newInstance packs the slice, the set's base offset and the page index into the arguments, and
 * onCreateView reads them back to build an AvatarPortraitAdapter. The click listener lives in a
 * plain field rather than in the arguments, so it is only set on instances made through
 * newInstance. setSelect forwards to the adapter.
 */
package com.hy.five.ui.center.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hy.five.R;
import com.hy.five.adapter.AvatarPortraitAdapter;
import com.hy.five.hyclient.RecyclerOnItemClickAvatarListener;

public class AvatarTabChildFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerOnItemClickAvatarListener recyclerOnItemClickAvatarListener;
    /**
     * Null until onCreateView runs; setSelect depends on it.
     */
    public AvatarPortraitAdapter avatarAdapter;

    public static AvatarTabChildFragment newInstance(int[] data,int dataPosition,int position,RecyclerOnItemClickAvatarListener recyclerOnItemClickAvatarListener){
        Bundle bundle = new Bundle();
        bundle.putIntArray("data",data);
        bundle.putInt("dataPosition",dataPosition);
        // Stored under "selectIndex", but the caller passes the page number within its tab.
        bundle.putInt("selectIndex",position);

        AvatarTabChildFragment avatarTabChildFragment = new AvatarTabChildFragment();
        avatarTabChildFragment.setArguments(bundle);
        // Kept on the instance rather than in the Bundle, because a listener cannot be put in the
        // arguments.
        avatarTabChildFragment.setRecyclerOnItemClickListener(recyclerOnItemClickAvatarListener);
        return avatarTabChildFragment;
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickAvatarListener recyclerOnItemClickAvatarListener){
        this.recyclerOnItemClickAvatarListener = recyclerOnItemClickAvatarListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_avatar_child, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Four columns, matching NUM_COLUMNS in the landscape grid; with SHOW_COUNT 12 that makes
        // three rows per page.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0);
        // Gives the adapter this page's ids, the set's base offset and the page number from the
        // arguments.
        avatarAdapter = new AvatarPortraitAdapter(getArguments().getIntArray("data"),getArguments().getInt("dataPosition"),getArguments().getInt("selectIndex"));
        avatarAdapter.setRecyclerOnItemClickListener(recyclerOnItemClickAvatarListener);
        recyclerView.setAdapter(avatarAdapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 设置高亮显示
     */
    public void setSelect(int selectIndex) {
        // Precondition: onCreateView must have run, because avatarAdapter is null before then.
        avatarAdapter.setSelect(selectIndex);
    }
}
