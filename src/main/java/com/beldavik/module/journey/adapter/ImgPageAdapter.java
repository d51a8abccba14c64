/*
 * Pages through full-size images in a ViewPager using prebuilt page views. Each page holds a
 * PhotoView, and instantiateItem picks the view by position, detaches it from any old parent,
 * loads the image and adds the view to the pager. The URL list sets the page count, and the same
 * index is used to pick the matching view.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.beldavik.R;
import com.beldavik.util.LyGlideUtils;

import java.util.List;

public class ImgPageAdapter extends PagerAdapter {
    private List<View> mViews;
    private List<String> mList;
    private Context mContext;

    public ImgPageAdapter(List<View> views, List<String> list, Context context) {
        mViews = views;
        mList = list;
        mContext = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Views not in mViews report POSITION_NONE, which makes the pager drop and rebuild that
        // page after notifyDataSetChanged.
        if (mViews.contains(object)) {
            return mViews.indexOf(object);
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position into the list range, for example position 7 with 5 URLs becomes 2;
        // mViews must hold at least as many views as there are URLs.
        position %= mList.size();
        View view = mViews.get(position);
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view can only have one parent, so it is detached before being added to the container
        // again.
        if (null != parent) {
            parent.removeAllViews();
        }
        PhotoView photoView = view.findViewById(R.id.ima_banner);
        String imgUrl = mList.get(position);
        // Everything from the last "_thumbnail." onward is removed, turning "a/b_thumbnail.jpg"
        // into "a/b".
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.length() > 0 && imgUrl.contains("_thumbnail.")) {
            int index = imgUrl.lastIndexOf("_thumbnail.");
            imgUrl = imgUrl.replace(imgUrl.substring(index), "");
        }
        LyGlideUtils.loadImageViewAnim(mContext, imgUrl, photoView, R.drawable.ic_huazhu_default);
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

}
