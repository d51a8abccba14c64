/*
 * Hosts a three-tab pager for common member information: travellers, invoice details and delivery
 * addresses. initView builds the tab list, hands it to CommonSlidingViewPagerAdapter, then
 * initViewMagic configures a centered tab strip whose titles and underline follow the pager. The
 * pager field must be assigned before initViewMagic runs, because the tab adapter and
 * ViewPagerHelper both read it.
 */
package com.beldavik.module.member.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.TabBean;
import com.beldavik.module.member.adapter.CommonSlidingViewPagerAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 常用信息的管理页面
 */

public class CommonInformationActivity extends MvpBaseActivity {

    /**
     * Set in initView and read by initViewMagic; null until initView has run.
     */
    private ViewPager mViewpager;
    private CommonSlidingViewPagerAdapter mAdapter;

    /**
     * Styles the tab titles and underline, attaches them to the MagicIndicator, and binds the
     * indicator to mViewpager so page swipes move the highlighted tab.
     */
    private void initViewMagic(MagicIndicator magicIndicator) {
        LetvCommonTabAdapter mCommonNavigatorAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // The tab strip is laid out across the full screen width.
                return UIsUtils.getScreenWidth();
            }
        };


        mCommonNavigatorAdapter.setTextInCenter(true);
        mCommonNavigatorAdapter.setViewPager(mViewpager);
        // ARGB colors: opaque gray for unselected titles and opaque yellow for the selected one.
        mCommonNavigatorAdapter.setNormalColor(0xff555555);
        mCommonNavigatorAdapter.setSelectedColor(0xffffcb00);
        mCommonNavigatorAdapter.setTextSize(UIsUtils.spToPx(15));
        // MODE_EXACTLY together with setLineWidth below gives a fixed-width 30dp underline rather
        // than one sized to the title.
        mCommonNavigatorAdapter.setLineMeasureMode(LinePagerIndicator.MODE_EXACTLY);
        mCommonNavigatorAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        mCommonNavigatorAdapter.setLineYOffset(0);

        mCommonNavigatorAdapter.setLineWidth(SizeUtils.dp2px(30));
        mCommonNavigatorAdapter.setSelectedBold(true);
        mCommonNavigatorAdapter.setRoundRadius(SizeUtils.dp2px(4));
        mCommonNavigatorAdapter.setNoTitleClip(true);
        mCommonNavigatorAdapter.setTitleNotGradualChange(true);
        mCommonNavigatorAdapter.setRoundRadius(SizeUtils.dp2px(4));
        mCommonNavigatorAdapter.setTextSize(UIsUtils.dipToPx(15));


        CommonNavigator commonNavigator = new CommonNavigator(CommonInformationActivity.this);
        commonNavigator.setAdapter(mCommonNavigatorAdapter);
        // Tab highlight moves only when a page is selected, not while the finger is dragging
        // between pages.
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        magicIndicator.setNavigator(commonNavigator);
        //绑定viewpager和indicator
        ViewPagerHelper.bind(magicIndicator, mViewpager);
    }

    @Override
    public void initView(Bundle bundle, View view) {
        titleBar.setCenterTextView("常用信息");
        titleBar.getButtomLine().setVisibility(View.GONE);
        // Must be found before initViewMagic is called below, since that method reads this field.
        mViewpager = (ViewPager) findView(R.id.viewpager);

        List<TabBean> list = new ArrayList<>();
        // Each tab pairs a title with an integer code passed to the adapter; the tab order here is
        // the page order.
        list.add(new TabBean("常用旅客", 1));
        list.add(new TabBean("发票信息", 2));
        list.add(new TabBean("收货地址", 5));
        // The fragment manager lets the adapter supply one fragment per tab.
        mAdapter = new CommonSlidingViewPagerAdapter(getSupportFragmentManager(), list, 259);
        mViewpager.setAdapter(mAdapter);
        MagicIndicator mMagicIndicator = findViewById(R.id.mv_tabs_container);
        initViewMagic(mMagicIndicator);
    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onError(Throwable throwable, int type) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_common_information;
    }

    @Override
    public void doBusiness() {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }
}
