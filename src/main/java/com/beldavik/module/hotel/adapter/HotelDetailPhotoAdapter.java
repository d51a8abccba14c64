/*
 * Pages through full-size hotel photos in a ViewPager, reusing page views supplied by the caller.
 * The page count follows the image list. instantiateItem picks a view and an image by position
 * modulo the list size, strips a thumbnail suffix from the URL, loads the image, and wires a tap
 * to close the host activity. Alpha changes from each page's DragLayout are forwarded to the
 * listener set through setAlphChangeListener. mViews needs a view for each image index, each with
 * drag_layout and ima_banner.
 */
package com.beldavik.module.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.beldavik.R;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.view.DragLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 类描述：酒店详情
 */
public class HotelDetailPhotoAdapter extends PagerAdapter {
    private List<View> mViews;
    private Context mContext;
    public IAlphaChangeListener mListener;
    private List<HouseAlbumsCategoryItem.ImageVOS> mList;

    public HotelDetailPhotoAdapter(List<View> views, List<HouseAlbumsCategoryItem.ImageVOS> list, Context context) {
        this.mViews = views;
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        // Pages are keyed by their own view, because instantiateItem returns the child view
        // itself.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Views held in mViews keep their list index as their position; any other object is
        // reported as gone and is recreated on notifyDataSetChanged.
        if (mViews.contains(object)) {
            return mViews.indexOf(object);
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps the position into the image list; the view and the image share this index.
        int id = position % mList.size();
        View child = mViews.get(id);
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            // A view can have only one parent, so a reused view is detached before addView; this
            // clears every child of that old parent, not just this view.
            parent.removeAllViews();
        }
        DragLayout dragLayout = child.findViewById(R.id.drag_layout);
        dragLayout.setOnAlphaChangeListener(new DragLayout.onAlphaChangedListener() {
            @Override
            public void onAlphaChanged(float alphaRatio) {
                if (mListener != null) {
                    mListener.onAlphaChanged(alphaRatio);
                }
            }

            @Override
            public void onTranslationYChanged(float transYRatio) {

            }
        });


        PhotoView iv = child.findViewById(R.id.ima_banner);
        String url = mList.get(position % mList.size()).getUrl();
//        1614061603409_v_920_680_thumbnail.png
        if (!TextUtils.isEmpty(url) && url.length() > 0 && url.contains("_thumbnail.")) {
            url = url.replace(url.substring(url.lastIndexOf("_thumbnail.")), "");//去掉缩略图url后缀
        }

        iv.setOnClickListener(v -> {
            ((Activity) mContext).finish();
            ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        LyGlideUtils.loadImageViewAnim(container.getContext(), url, iv, R.drawable.ic_huazhu_default);
        // Inserted at index 0; the returned child is the key that isViewFromObject compares.
        container.addView(child, 0);
        //返回该view对象，作为key
        return child;

    }

    public void setAlphChangeListener(IAlphaChangeListener listener) {
        mListener = listener;
    }

    /**
     * 查看大图页面恢复正常背景色 常亮
     */
    public void updateBgBlack() {
        // Sets every page view's background to black, including views that are not currently
        // attached.
        for (View view : mViews) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }
    }

    public interface IAlphaChangeListener {
        void onAlphaChanged(float alphaRatio);
    }
}
