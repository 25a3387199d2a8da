/*
 * Pages a list of MallInfo entries in a ViewPager, inflating one page per entry. Each page's image
 * is loaded with Glide from a server base URL joined with the entry's image path. Every page
 * carries its position as a tag, and the adapter's own onClick forwards taps with that position to
 * the registered listener. Because getItemPosition answers POSITION_NONE for every page, each
 * notifyDataSetChanged makes the pager drop and rebuild all pages. That rebuild is how a list
 * replaced through setDataList becomes visible.
 */
package com.hy.five.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hy.five.R;
import com.hy.five.httpModel.MallInfo;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.view.ImageLinearLayout;

import java.util.ArrayList;

public class MallViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private ArrayList<MallInfo> fileList;
    private Context context;
    private RequestOptions options;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    public MallViewPagerAdapter(ArrayList<MallInfo> fileList, Context context) {
        this.fileList = fileList;
        this.context = context;

        // These options are shared by every page load: images are center-cropped and requested at
        // high priority. They are also kept out of Glide's disk cache, so each new page instance
        // fetches its image again.
        options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Only swaps the list; the pager shows the new entries after the caller runs
     * notifyDataSetChanged.
     */
    public void setDataList(ArrayList<MallInfo> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<MallInfo> getFileList() {
        return fileList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The view is inflated without a parent and added to the container by hand below. The same
        // view is returned as the page key that isViewFromObject compares against.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mall_pager, null);
        ImageLinearLayout loadingLayout = (ImageLinearLayout) view.findViewById(R.id.loading_layout);
        ImageLinearLayout loadFailedLayout = (ImageLinearLayout) view.findViewById(R.id.load_failed_layout);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_recycler);

        MallInfo mallInfo = fileList.get(position);
        view.setTag(position);
        container.addView(view);

        // Entries without an image path keep whatever the layout's image view shows by default.
        if (mallInfo.getImage() != null) {

            // The base URL comes from the hy.server.url system property, with a built-in fallback
            // when that property is unset.
            String page = System.getProperty("hy.server.url", "http://app.vendor.example/") + mallInfo.getImage();
            Glide.with(context)
                    .load(page)
                    .apply(options)
                    .into(imageView);
        }

        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public void onClick(View v) {

        if (recyclerOnItemClickListener != null) {
            recyclerOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
}
