/*
 * One portrait avatar tab: it splits its id array into pages of SHOW_COUNT and shows them in a
 * nested ViewPager with a TabLayout labelled by page number. When there is more than one page, it
 * also shows a row of dot indicators. onCreateView builds the child fragments, adds one tab per
 * page, links the pager and the tabs in both directions, and repaints the dots when the page
 * changes. The activity reads the child list through getAvatarTabChildFragments to highlight a
 * stored avatar; the list is null until onCreateView has run. Every child gets the same base
 * offset and click listener.
 */
package com.hy.five.ui.center.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hy.five.R;
import com.hy.five.hyclient.RecyclerOnItemClickAvatarListener;

import java.util.ArrayList;
import java.util.List;

public class AvatarTabFragment extends Fragment {
    /**
     * Avatars per page; the activity also divides by it to find the page and cell of a stored
     * index.
     */
    public static final int SHOW_COUNT = 12;

    private int[] data;
    private RecyclerOnItemClickAvatarListener recyclerOnItemClickAvatarListener;

    /**
     * Null until onCreateView fills it; getAvatarTabChildFragments returns it as is.
     */
    private List<AvatarTabChildFragment> avatarTabChildFragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout circleLayout;
    /**
     * Offset of this set in the flat stored index, passed unchanged to every child.
     */
    private int basePosition;

    public static AvatarTabFragment newInstance(int[] data,int basePosition,RecyclerOnItemClickAvatarListener recyclerOnItemClickAvatarListener) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("data",data);
        bundle.putInt("basePosition",basePosition);

        AvatarTabFragment avatarTabFragment = new AvatarTabFragment();
        avatarTabFragment.setArguments(bundle);
        avatarTabFragment.setRecyclerOnItemClickListener(recyclerOnItemClickAvatarListener);
        return avatarTabFragment;
    }

    public List<AvatarTabChildFragment> getAvatarTabChildFragments(){
        return avatarTabChildFragments;
    }
    public void setRecyclerOnItemClickListener(RecyclerOnItemClickAvatarListener recyclerOnItemClickAvatarListener){
        this.recyclerOnItemClickAvatarListener = recyclerOnItemClickAvatarListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_avatar,container,false);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        circleLayout = view.findViewById(R.id.circle_layout);

        data = getArguments().getIntArray("data");
        basePosition = getArguments().getInt("basePosition");

        // Number of full pages; the loop below runs pageCount + 1 times. For 30 ids, pageCount is
        // 2 and the pages hold 12, 12 and 6.
        final int pageCount = data.length / SHOW_COUNT;

        avatarTabChildFragments = new ArrayList<>();

        for (int i=0;i<= pageCount;i++){
            int[] ints;
            int baseIndex = i * SHOW_COUNT;
            // With more than SHOW_COUNT ids left, copy a full page; otherwise copy the remainder.
            if(data.length - baseIndex > SHOW_COUNT){
                ints = new int[SHOW_COUNT];
                System.arraycopy(data,baseIndex,ints,0,SHOW_COUNT);
            } else {
                ints = new int[data.length - baseIndex];
                System.arraycopy(data,baseIndex,ints,0,data.length - baseIndex);
            }

            // Each child gets its page number i and the same basePosition and listener.
            avatarTabChildFragments.add(AvatarTabChildFragment.newInstance(ints,basePosition,i,recyclerOnItemClickAvatarListener));

            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_tab_avatar));
            TextView textView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text);
            // Tab labels are the page numbers starting at 0.
            textView.setText(i+"");
        }

        // Uses the child fragment manager because this pager sits inside a fragment that is itself
        // a page of the activity's pager.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return avatarTabChildFragments.get(position);
            }

            @Override
            public int getCount() {
                return avatarTabChildFragments.size();
            }

        };

        viewPager.setAdapter(fragmentPagerAdapter);
        // Keeps the tab indicator in step through super, then repaints the dots.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Dots exist only when pageCount > 0, so this guard avoids calling getChildAt on
                // an empty layout.
                if(pageCount > 0){
                    for (int i=0;i<= pageCount;i++){
                        circleLayout.getChildAt(i).setBackground(getResources().getDrawable(i == viewPager.getCurrentItem() ?R.drawable.bg_circle_select:R.drawable.bg_circle_unselect));
                    }
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Shows one dot per page (pageCount + 1). Size and margin come from dimens x6 and x4, and
        // all dots share a single LayoutParams.
        if(pageCount > 0){
            circleLayout.setVisibility(View.VISIBLE);
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.x4);
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.x6);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width);
            layoutParams.setMargins(padding,padding,padding,padding);

            for (int i=0;i<= pageCount;i++){
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(layoutParams);
                // The pager starts on item 0 after setAdapter, so the first dot begins selected.
                imageView.setBackground(getResources().getDrawable(i == viewPager.getCurrentItem() ?R.drawable.bg_circle_select:R.drawable.bg_circle_unselect));
                circleLayout.addView(imageView);
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
