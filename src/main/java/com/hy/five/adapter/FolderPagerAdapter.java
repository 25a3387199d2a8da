/*
 * Serves two pages to a ViewPager: a photo folder fragment at index 0 and a video folder fragment
 * at index 1, both given the same FolderInterface. Each fragment's update callback flags that same
 * fragment for an update when its kind of file changes. The position field, set by setPosition,
 * picks which fragment getNothingTv, getFolderBaseAdapter and deleteFile act on. It has to match
 * the page on screen before those are called.
 */
package com.hy.five.adapter;

import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hy.five.fragment.FolderBaseFragment;
import com.hy.five.fragment.FolderPhotoFragment;
import com.hy.five.fragment.FolderVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class FolderPagerAdapter extends FragmentPagerAdapter {
    private final String TAG = "FolderPagerAdapter";
    private List<FolderBaseFragment> fragments;
    private FolderInterface folderInterface;
    private FragmentManager fm;
    private FolderPhotoFragment photoFolderFragment;
    private FolderVideoFragment videoFolderFragment;
    private boolean isSDCard;
    private FolderPhotoFragment sdPhotoFolderFragment;
    private FolderVideoFragment sdVideoFolderFragment;
    /**
     * Index into fragments of the current page. It starts at 0, the photo page.
     */
    private int position;

    public FolderPagerAdapter(FragmentManager fm, FolderInterface folderInterface, boolean isSDCard, boolean isSingleSelect) {
        super(fm);
        this.fm = fm;
        this.isSDCard = isSDCard;
        this.folderInterface = folderInterface;
        photoFolderFragment = new FolderPhotoFragment(isSingleSelect, false);
        videoFolderFragment = new FolderVideoFragment(isSingleSelect, false);

        // Only the photo event is handled here and it flags the photo fragment; the video event is
        // ignored.
        photoFolderFragment.setUpdateCallback(new FolderBaseFragment.UpdateCallback() {
            @Override
            public void onPhotoFileUpdate() {
                photoFolderFragment.setUpdate(true);
            }

            @Override
            public void onVideoFileUpdate() {

            }
        });

        // Mirror of the photo callback: only the video event flags the video fragment.
        videoFolderFragment.setUpdateCallback(new FolderBaseFragment.UpdateCallback() {
            @Override
            public void onVideoFileUpdate() {
                videoFolderFragment.setUpdate(true);
            }

            @Override
            public void onPhotoFileUpdate() {

            }
        });

        fragments = new ArrayList<>();
        fragments.add(photoFolderFragment);
        fragments.add(videoFolderFragment);

        // Both pages report clicks, long clicks and download status to the same FolderInterface.
        fragments.get(0).setFolderInterface(folderInterface);
        fragments.get(1).setFolderInterface(folderInterface);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public TextView getNothingTv(){
        return fragments.get(position).contentTv;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public FolderTimeAdapter getFolderBaseAdapter() {
        Log.i(TAG, "getFolderBaseAdapter: " + fragments.get(position) + "; position:" + position);
        // Returns the adapter of the fragment at the stored position, which starts as the photo
        // page until setPosition is called.
        return fragments.get(position).folderTimeAdapter;
    }

    @Override
    public long getItemId(int position) {
        Log.i(TAG, "getItemId:" + position);
        // FragmentPagerAdapter builds the tag it finds existing fragments by from this id. Using
        // the fragment's hash makes a different fragment at the same index count as a new one.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        Log.i(TAG, "getItemPosition");
        // Reporting every page as gone makes the ViewPager drop and re-add its pages on each
        // notifyDataSetChanged, so a list swapped in by changeList is shown.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void changeList(List<FolderBaseFragment> fragmentList) {
        // The new list is used from the next getItem, getCount or position lookup; no notify is
        // made here.
        this.fragments = fragmentList;
    }

    public void setFragments(ArrayList fragments) {

    }

    public void deleteFile() {
        // Deletes the selected items through the FolderTimeAdapter of the current page's fragment.
        fragments.get(position).folderTimeAdapter.deleteSelected();
    }

    public interface FolderInterface {
        void onItemLongClick(int position);

        void onItemClick(boolean isPhoto, int position);

        void onChangeDownLoadStatus(boolean show);
    }
}
