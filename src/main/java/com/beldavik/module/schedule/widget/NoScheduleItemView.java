/*
 * A LinearLayout that, once inflated from XML, shows a swipe-only image carousel with its own row
 * of indicator dots instead of the banner's built-in ones. onFinishInflate binds the banner and
 * the dot row, sizes images to the full screen width and 64% of the screen height, then feeds
 * three fixed drawables to setTopBanner. setTopBanner rebuilds the dots through addIndicator, and
 * a page listener recolours them through updateIndicator. setTopBanner relies on both views
 * already being bound, so it only works after inflation has finished.
 */
package com.beldavik.module.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class NoScheduleItemView extends LinearLayout {

    private Context mContext;
    private Banner mBanner;
    private LinearLayout mIndicatorLl;
    private int         mBannerWidth;
    private int         mBannerHeight;


    public NoScheduleItemView(Context context) {
        this(context, null);
    }

    public NoScheduleItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScheduleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Adds one dot to the row; the first dot (index 0) starts dark as the selected page with no
     * left margin, and every later dot is light with a 2dp gap. The view is added before its
     * params are read because addView without params gives it LinearLayout default params, which
     * are then edited and set back.
     */
    private void addIndicator(int index){
        ImageView iv = new ImageView(mContext);
        mIndicatorLl.addView(iv);
        LinearLayout.LayoutParams lp = (LayoutParams) iv.getLayoutParams();
        if(index == 0){
            lp.leftMargin = 0;
            iv.setBackgroundResource(R.drawable.shape_ff5b5b5b_30_1);
        }else{
            lp.leftMargin = SizeUtils.dp2px(2);
            iv.setBackgroundResource(R.drawable.shape_ff999999_30_1);
        }
        iv.setLayoutParams(lp);
    }

    /**
     * Colours the dot whose child index equals the selected page dark and all others light, so
     * dots must match pages one to one; a position with no matching child leaves every dot light.
     */
    private void updateIndicator(int selectedPosition){
        int count = mIndicatorLl.getChildCount();
        for (int i = 0; i < count; i++){
            ImageView imageView = (ImageView) mIndicatorLl.getChildAt(i);
            if(i == selectedPosition){
                imageView.setBackgroundResource(R.drawable.shape_ff5b5b5b_30_1);
            }else{
                imageView.setBackgroundResource(R.drawable.shape_ff999999_30_1);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        mBanner = (Banner) findViewById(R.id.banner);
        mIndicatorLl = (LinearLayout) findViewById(R.id.indicator_ll);

        mBannerWidth = UIsUtils.getScreenWidth();
        // For example, a 2000px-tall screen gives a banner image height of (int)(2000 * 0.64) =
        // 1280px.
        mBannerHeight = (int)(UIsUtils.getScreenHeight() * 0.64);
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.bg_schedule_no_1l);
        list.add(R.drawable.bg_schedule_no_2l);
        list.add(R.drawable.bg_schedule_no_3l);
        setTopBanner(list);
        super.onFinishInflate();
    }



    /**
     * 顶部轮播图，最多显示3张
     */
    public void setTopBanner(final List<Integer> remoteImgs) {
        // Null or empty input returns early, so the existing images and dots are kept.
        if(null == remoteImgs || remoteImgs.size() == 0){
            return;
        }

        // Clears dots from any earlier call so repeated calls don't pile up extra dots.
        mIndicatorLl.removeAllViews();

        List<Integer> list = remoteImgs;

        // Only the first three images are used; subList is a view backed by the caller's list, not
        // a copy.
        if(remoteImgs.size() >= 3){
            list = remoteImgs.subList(0, 3);
        }
        for (int i = 0; i < list.size(); i++){
            // Dots are added only when there are two or more images, so a single image shows no
            // indicator.
            if(list.size() > 1){
                addIndicator(i);
            }
        }

        mBanner.isAutoPlay(false);                  // 关闭自动轮播
        mBanner.setImageLoader(new BannerImageLoader(mBannerWidth,mBannerHeight,"无行程轮播图"));
        mBanner.setImages(list);
        mBanner.setDelayTime(3000);                 // 设置轮播时间
        mBanner.setIndicatorGravity(BannerConfig.CENTER);

        // Each page change in the carousel moves the dark dot to the new page index.
        mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int index) {
                updateIndicator(index);
            }
        });

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        mBanner.start();                             // banner设置方法全部调用完毕时最后调用
    }
}
