/*
 * Full-screen settings dialog with two pages, VideoMenuFragment and CameraMenuFragment, both built
 * with the same MainPresenter and shown in a ViewPager with a ViewPagerIndicator. The two icons
 * act as tabs: tapping one moves the pager, and swiping updates their selected state, so index 0
 * maps to videoSetIv and 1 to cameraTakeSetIv. Tapping constraint_layout closes the dialog, while
 * taps on center_layout only play the sound.
 */
package com.hy.five.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hy.five.R;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.widget.BaseDialogFragment;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainVideoSetFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Passed to both page fragments in init.
     */
    private MainPresenter mainPresenter;
    ConstraintLayout centerLayout;
    ConstraintLayout constraintLayout;
    ImageView cameraTakeSetIv;
    ImageView videoSetIv;
    ViewPagerIndicator viewPagerIndicator;
    ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Page titles, index-aligned with fragmentList and passed to the indicator.
     */
    private String[] tabs;

    public MainVideoSetFragment(MainPresenter mainPresenter) {
        this.mainPresenter = mainPresenter;
    }

    /**
     * Used by the system to restore the dialog, which then has no presenter and closes itself.
     */
    public MainVideoSetFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mainPresenter == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_set, container, false);
        setFullScreen();

        viewPager = view.findViewById(R.id.view_pager);
        viewPagerIndicator = view.findViewById(R.id.view_pager_indicator);
        videoSetIv = view.findViewById(R.id.video_set_iv);
        videoSetIv.setOnClickListener(this);
        cameraTakeSetIv = view.findViewById(R.id.camera_take_set_iv);
        cameraTakeSetIv.setOnClickListener(this);
        constraintLayout = view.findViewById(R.id.constraint_layout);
        constraintLayout.setOnClickListener(this);
        centerLayout = view.findViewById(R.id.center_layout);
        centerLayout.setOnClickListener(this);
        init();

        return view;
    }

    private void init() {

        // Page 0 is shown first, so its icon starts selected.
        videoSetIv.setSelected(true);
        tabs = new String[]{getResources().getString(R.string.special_effects), getResources().getString(R.string.time_lapse_photography)};

        // List order sets page order: 0 is the video menu and 1 the camera menu, matching tabs and
        // the icon branches in onClick and onPageSelected.
        fragmentList.add(new VideoMenuFragment(mainPresenter));
        fragmentList.add(new CameraMenuFragment(mainPresenter));


        // With two pages, a limit of 2 keeps both page fragments attached whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the other page goes
        // no further than started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }

        });
        // The indicator gets its page count from tabs, which has to match fragmentList's size.
        viewPagerIndicator.setViewPager(viewPager, tabs.length);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any index other than 0 selects the camera icon.
                if (i == 0) {
                    videoSetIv.setSelected(true);
                    cameraTakeSetIv.setSelected(false);
                } else {
                    videoSetIv.setSelected(false);
                    cameraTakeSetIv.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        // Played for every click, including center_layout, which matches no branch below.
        SoundPoolHelper.getInstance(getContext()).play(SoundPoolHelper.buttomId);
        int id = v.getId();
        if (id == R.id.constraint_layout) {
            dismiss();
        } else if (id == R.id.video_set_iv) {
            // When the page changes, setCurrentItem also fires onPageSelected, which sets the same
            // icon states.
            viewPager.setCurrentItem(0);
            videoSetIv.setSelected(true);
            cameraTakeSetIv.setSelected(false);
        } else if (id == R.id.camera_take_set_iv) {
            viewPager.setCurrentItem(1);
            videoSetIv.setSelected(false);
            cameraTakeSetIv.setSelected(true);
        }
    }

}
