/*
 * Shows full-screen zoomable photos in a pager. The page count comes from the URL list, and the
 * page views come from a parallel, prebuilt view list taken at the same index. Each page strips
 * any "_thumbnail." suffix so it loads the full-size image. A tap on a photo closes the hosting
 * activity. Unless a transition is active, each page is drawn on a black background, and
 * updateBgBlack can apply black to every view later.
 */
package com.beldavik.module.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.beldavik.R;
import com.beldavik.util.LyGlideUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ImgPageAdapter extends PagerAdapter {
    /**
     * Prebuilt page views, reused by index; it needs at least as many entries as mList.
     */
    private List<View> mViews;
    private List<String> mList;

    private Context mContext;

    public ImgPageAdapter(List<View> list, List<String> list1, Context context) {
        this.mViews = list;
        this.mList = list1;
        this.mContext = context;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * A view still in mViews keeps its index. Any other object is reported as POSITION_NONE and is
     * rebuilt.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (mViews.contains(object)) {
            return mViews.indexOf(object);
        }

        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps the position into the URL range; with 4 URLs, position 5 maps to page 1.
        position = position % mList.size();

        View view = mViews.get(position);
        // A prebuilt view may still be attached from an earlier instantiate. Its old parent is
        // emptied of all children so that addView below does not fail on a view that already has a
        // parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        PhotoView photoView = view.findViewById(R.id.ima_banner);
        LinearLayout ll = view.findViewById(R.id.pic_ll);
        // While a transition is active, the photo area keeps its own background, and black is
        // applied only when isTransition is false.
        if (!isTransition) {
            ll.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }

        // Strip the thumbnail suffix to load the full-size image
        String mUrl = mList.get(position);
        // Cuts from the last "_thumbnail." to the end of the string, so "a/room_thumbnail.jpg"
        // becomes "a/room".
        if (!TextUtils.isEmpty(mUrl) && mUrl.length() > 0 && mUrl.contains("_thumbnail.")) {
            String result = mUrl.substring(mUrl.lastIndexOf("_thumbnail."));
            mUrl = mUrl.replace(result, "");
        }

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The cast requires the context to be an Activity, because the tap closes the
                // screen.
                Activity activity = (Activity) mContext;
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        LyGlideUtils.loadImageViewAnim(container.getContext(), mUrl, photoView, R.drawable.ic_huazhu_default);
        // Adds the page at child index 0 and returns the view itself, which is what lets
        // isViewFromObject compare by identity.
        container.addView(view, 0);
        return view;
    }

    /**
     * False by default, so pages get the black background unless setIsTransition(true) runs before
     * they are created.
     */
    private boolean isTransition;

    public void setIsTransition(boolean isTransition) {
        this.isTransition = isTransition;
    }

    /**
     * Colours the root of each prebuilt view, whereas instantiateItem colours the inner layout, so
     * this also covers pages that were built during a transition.
     */
    public void updateBgBlack() {
        for (View view : mViews) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }
    }
}
