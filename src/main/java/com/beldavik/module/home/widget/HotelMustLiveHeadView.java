/*
 * A header for the must-live hotel list that holds a banner of ad images, a filter bar and a
 * skeleton placeholder. The constructor inflates the layout, gives the filter bar its non-top
 * style and shows the skeleton at once. showAdvices fills or hides the banner from an
 * AdvertiseListBean. The getters hand the filter bar, the skeleton and the baseline view to the
 * owner.
 */
package com.beldavik.module.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.module.app.AdvertiseListBean;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.widget.HomeBannerIndicatorWidget;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.skeletonscreen.SkeletonUtils;
import com.beldavik.view.skeletonscreen.ViewSkeletonScreen;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

public class HotelMustLiveHeadView extends FrameLayout {
    private Context mContext;
    private RelativeLayout mAdivce;
    private HomeBannerIndicatorWidget mIndicatorLl;
    private Banner mBanner;
    private HotelMustLiveFilterView mFilterView;
    private int mBannerWidth;
    private int mBannerHeight;
    private View mSkeletonView;
    private ViewSkeletonScreen mSkeleton;

    private View mLine;

    public HotelMustLiveHeadView(@NonNull Context context) {
        this(context, null);
    }

    public HotelMustLiveHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelMustLiveHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_home_must_live_head, this, true);
        mFilterView = findViewById(R.id.head_filter_view);
        mFilterView.setIsTop(false);
        mBanner = findViewById(R.id.banner);
        mAdivce = findViewById(R.id.rl_banner_advice);
        mIndicatorLl = findViewById(R.id.linear);
        // Image size passed to the banner loader: screen width minus 32 dp, by 100 dp high.
        mBannerWidth = UIsUtils.getScreenWidth() - UIsUtils.dipToPx(32);
        mBannerHeight = SizeUtils.dp2px(100f);
        mSkeletonView = findViewById(R.id.skeleton_view);
        // Shown immediately. Nothing in this class hides it, so it stays until it is hidden
        // through getmSkeleton.
        mSkeleton = SkeletonUtils.getInstance().getViewSkeleton(mSkeletonView, R.layout.item_must_live_splsh);
        mSkeleton.show();
        findViewById(R.id.must_live_head_star).setOnClickListener(v -> {
            SenCheUtils.appClickCustomize("首页","-","必住tab","点击钻级图片");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mLine = findViewById(R.id.view_baseline);
    }

    public View getBaseLine(){
        return mLine;
    }

    public HotelMustLiveFilterView getFilterView() {
        return mFilterView;
    }

    public ViewSkeletonScreen getmSkeleton() {
        return mSkeleton;
    }

    /**
     * Only the A0000000007 template is used. A null bean, a null template, or a null or empty
     * element list hides the whole ad area. Otherwise the banner is rebuilt with one image URL per
     * element and autoplays every 4000 ms.
     */
    public void showAdvices(AdvertiseListBean advices) {
        AdvertiseListBean.AdTemplate thirdTemplate = advices != null ? advices.A0000000007 : null;
        if (thirdTemplate != null && thirdTemplate.elements != null && !thirdTemplate.elements.isEmpty()) {
            mAdivce.setVisibility(VISIBLE);
            // Clears the indicators from a previous call so repeated calls do not stack them.
            mIndicatorLl.removeAllViews();
            List<String> images = new ArrayList<>();
            // A single element gets no indicator; two or more show one indicator per element, each
            // added with its index.
            if (thirdTemplate.elements.size() > 1) {
                mIndicatorLl.setVisibility(VISIBLE);
            } else {
                mIndicatorLl.setVisibility(GONE);
            }
            for (int i = 0; i < thirdTemplate.elements.size(); i++) {
                images.add(thirdTemplate.elements.get(i).imgUrl);
                if (thirdTemplate.elements.size() > 1) {
                    mIndicatorLl.addIndicator(i);
                }
            }
            mBanner.isAutoPlay(true);
            mBanner.setImageLoader(new BannerImageLoader(mBannerWidth, mBannerHeight,"顶部运营位"));
            mBanner.setImages(images);
            mBanner.setDelayTime(4000);
            mBanner.setIndicatorGravity(BannerConfig.CENTER);
            // Every click is tracked. If the clicked element's link is non-empty, it is parsed as
            // JSON into a PushClickDetailbean and opened as a banner jump with the must-live
            // source and the clicked position. The listener indexes into the template captured by
            // this call.
            mBanner.setOnBannerListener(position -> {
                SenCheUtils.appClickCustomize("酒店","-","必住tab","运营位");
                try {
                    if (!TextUtils.isEmpty(thirdTemplate.elements.get(position).link)) {
                        SensorsUtils.getInstance().updateOrderSourceName("酒店-必住tab-运营位");
                        LyJumpRuleUtils.gotoPushDetail(JsonUtils.fromJson(thirdTemplate.elements.get(position).link, PushClickDetailbean.class), mContext,LyJumpRuleUtils.BANNER_JUMP,LyJumpRuleUtils.JUMP_SOURCE_MUST_LIVE,position);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from the jump is caught, and the user sees
                    // only a short toast.
                    ToastUtils.showShort("数据格式错误，无法跳转.");
                }
            });
            // Moves the custom indicator to each newly selected page position.
            mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mIndicatorLl.updateIndicator(position);
                }
            });
            mBanner.start();
        } else {
            mAdivce.setVisibility(GONE);
        }
    }
}
