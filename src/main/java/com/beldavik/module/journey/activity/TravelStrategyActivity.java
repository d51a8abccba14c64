/*
 * Builds the strategy home screen, where one request for country type 1 fills a recommendation
 * header and a ViewPager of country tabs inside a scrollable layout. doBusiness sends the request.
 * onGetTravelHomeDataSuccess then creates the pager adapter from the country title array and the
 * response, and wires the tab indicator to it. The scrollable layout must know which page's
 * fragment is scrolling, so the current container is set to page 0 first and updated on every page
 * change. The search and more buttons in the title bar lead to the search screen and a popup.
 */
package com.beldavik.module.journey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.StrategyHomeBean;
import com.beldavik.module.journey.adapter.TravelStrategyHomeAdapter;
import com.beldavik.module.journey.presenter.TravelStrategyPresenter;
import com.beldavik.module.journey.view.ITravelStrategyView;
import com.beldavik.module.journey.widget.TravelRecommendView;
import com.beldavik.module.journey.widget.pop.TravelStrategyPop;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.MoreReadStateImageView;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.scrollablelayoutlib.ScrollableHelper;
import com.beldavik.view.scrollablelayoutlib.ScrollableLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 攻略页面
 */
public class TravelStrategyActivity extends MvpBaseActivity<ITravelStrategyView, TravelStrategyPresenter> implements ITravelStrategyView {
    private ScrollableLayout mScrollableLayout;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewpager;
    /**
     * mPageSize, mPageNum and mCountryType are sent only in the home request; mCountryType is also
     * passed on to the search screen.
     */
    private int mPageSize = 12;
    private int mPageNum = 1;
    private int mCountryType = 1;
    /**
     * Tab titles from the country string array, handed to the pager adapter together with the
     * response.
     */
    private String[] mTabTitles;
    private TravelStrategyHomeAdapter mTravelStrategyHomeAdapter;
    private TravelRecommendView mTravelRecommendView;
    private MoreReadStateImageView mMoreImage;

    public static void startActivity(Context context) {
        Intent mIntent = new Intent(context, TravelStrategyActivity.class);
        context.startActivity(mIntent);
    }

    @NonNull
    @Override
    public TravelStrategyPresenter createPresenter() {
        return new TravelStrategyPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_strategy;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        mTabTitles = getResources().getStringArray(R.array.country);
        titleBar.setCenterTextView(getString(R.string.flower_strategy));
        // The custom title-bar view holds the search and more buttons; this activity is their
        // click listener, so their clicks arrive in onWidgetClick.
        View view = LayoutInflater.from(this).inflate(R.layout.view_travel_strategy_title, null, false);
        titleBar.setRightView(view);
        mMoreImage = view.findViewById(R.id.iv_more);
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        view.findViewById(R.id.travel_more).setOnClickListener(this);

        mScrollableLayout = (ScrollableLayout) findView(R.id.scrollView);
        mTravelRecommendView = (TravelRecommendView) findView(R.id.view_travel_recommend);
        mMagicIndicator = (MagicIndicator) findView(R.id.magic_inicator_move);
        mViewpager = (ViewPager) findView(R.id.viewpager);
    }

    @Override
    public void doBusiness() {
        getPresenter().getStrategyHomeResult(mCountryType, mPageNum, mPageSize);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                TravelSearchActivity.startActivityToTravelSearch(this, mCountryType);
                break;
            case R.id.travel_more:
                MobclickAgent.onEvent(currentActivity, "Messages.Brow", "攻略频道页");
                // The popup is anchored to the more image inside the title-bar view.
                new TravelStrategyPop(this).showPop(mMoreImage);
                break;
            default:
                break;
        }
    }

    /**
     * Error, completion and progress are handed to the base class loading states.
     */
    @Override
    public void onError(Throwable e, int index) {
        loadError(e);
    }

    @Override
    public void onCompleted(int index) {
        loadComplete();
    }

    @Override
    public void showProgress(int index) {
        loading();
    }

    /**
     * Configures the tab strip for the country tabs and binds it to the pager; it is called only
     * after the pager adapter has been set.
     */
    private void initViewMagic(MagicIndicator magicIndicator) {
        LetvCommonTabAdapter letvCommonTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // The navigator takes three quarters of the screen width, for example 810 px on a
                // screen 1080 px wide.
                return UIsUtils.getScreenWidth() * 3 / 4;
            }
        };
        letvCommonTabAdapter.setTextInCenter(true);
        letvCommonTabAdapter.setViewPager(mViewpager);
        // ARGB colours for unselected and selected tab titles.
        letvCommonTabAdapter.setNormalColor(0xFF555555);
        letvCommonTabAdapter.setSelectedColor(0xFFFFCB00);
        letvCommonTabAdapter.setTextSize(UIsUtils.spToPx(15));
        letvCommonTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        letvCommonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        letvCommonTabAdapter.setLineYOffset(0);
        letvCommonTabAdapter.setSelectedBold(true);
        letvCommonTabAdapter.setNoTitleClip(true);
        letvCommonTabAdapter.setTitleNotGradualChange(true);//头部标题切换颜色是否渐变

        letvCommonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(letvCommonTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        magicIndicator.setNavigator(commonNavigator);

        // Binding forwards pager scroll and selection events to the indicator, after which page 0
        // is selected.
        ViewPagerHelper.bind(magicIndicator, mViewpager);
        mViewpager.setCurrentItem(0);
    }

    @Override
    public void onGetTravelHomeDataSuccess(StrategyHomeBean strategyHomeBean) {
        // A null response leaves the pager without an adapter.
        if (strategyHomeBean == null) {
            return;
        }
        mTravelRecommendView.setDatas(strategyHomeBean.topRecommend);
        mTravelStrategyHomeAdapter = new TravelStrategyHomeAdapter(
                getSupportFragmentManager(), mTabTitles, strategyHomeBean);
        mViewpager.setAdapter(mTravelStrategyHomeAdapter);
        // The cast requires the adapter's pages to implement ScrollableContainer, or it throws
        // ClassCastException. Page 0 is registered here because the listener below is added
        // afterwards.
        mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mTravelStrategyHomeAdapter.getItem(0));
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change logs analytics events and points the scrollable layout at the
                // newly selected page's fragment.
                SenCheUtils.appClickCustomize("攻略首页_全部攻略_国家选择");
                MobclickAgent.onEvent(TravelStrategyActivity.this, "TravelStrategy_All_Country.Click");
                mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mTravelStrategyHomeAdapter.getItem(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initViewMagic(mMagicIndicator);

    }
}
