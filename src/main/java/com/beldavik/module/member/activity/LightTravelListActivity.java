/*
 * Shows a tabbed list of light travel notes. doBusiness asks the presenter for labels, and
 * getLabelList builds the tabs from two fixed entries plus the returned labels. It then wires a
 * fragment pager and a MagicIndicator title strip to that one tab list, and preselects the tab
 * whose type matches the label type from the launch extra. The shared mLabelList must be filled
 * before either adapter is created. Header buttons open search, a message popup or the add flow,
 * and the add button is handed to a scroll manager together with each dy passed to
 * dealScrollImage.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.LabelBean;
import com.beldavik.model.TabBean;
import com.beldavik.module.journey.activity.TravelSearchActivity;
import com.beldavik.module.journey.manager.DealViewScrollManager;
import com.beldavik.module.journey.widget.pop.LightTravelListPop;
import com.beldavik.module.member.adapter.CommonSlidingViewPagerAdapter;
import com.beldavik.module.member.fragment.LightTravelListFragment;
import com.beldavik.module.member.presenter.LightTravelHomePresenter;
import com.beldavik.module.member.view.ILightTravelHomeView;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.MoreReadStateImageView;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 轻游记列表页
 */
public class LightTravelListActivity extends MvpBaseActivity<ILightTravelHomeView, LightTravelHomePresenter> implements ILightTravelHomeView {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private CommonSlidingViewPagerAdapter mAdapter;
    private MoreReadStateImageView mDotView;
    /**
     * Tab model shared by the pager adapter and the title navigator; both read it by index, so
     * both see the tabs in the same order.
     */
    private List<TabBean> mLabelList = new ArrayList<>();

    private DealViewScrollManager mDealViewScrollManager;
    private ImageView mAddTravelIv;
    /**
     * Label type from the launch extra, compared as a string with each tab's type to choose the
     * first selected tab; null or empty leaves the first tab selected.
     */
    private String mCurrentLabelType;

    /**
     * Reached only from the add-travel button in onWidgetClick; the request itself runs on the
     * presenter.
     */
    @LoginFilter(pageName = "轻游记列表发布游记")
    private void getLightList() {
        getPresenter().getMyLightTravelList();
    }

    /**
     * Must run after mLabelList is filled and mViewPager has its adapter, since
     * ViewPagerHelper.bind links this strip to that pager's page changes.
     */
    private void initViewMagic() {

        //常规 MagicIndicator使用
        CommonNavigator commonNavigator = new CommonNavigator(currentActivity);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setSkimOver(false);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mLabelList == null ? 0 : mLabelList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setYOffset(0f);
                // A line height of zero draws no visible line, so the selected tab is shown only
                // by the title colors set below.
                indicator.setLineHeight(0f);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // The navigator asks only for indexes below getCount, so index stays inside
                // mLabelList.
                titleView.setText(mLabelList.get(index).titleName);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setPadding(0, 0, SizeUtils.dp2px(8), 0);
                titleView.setNormalColor(getResources().getColor(R.color.cFF555555));
                titleView.setSelectedColor(getResources().getColor(R.color.cFFFFBA19));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // index is captured as final, so each title moves the pager to its own
                        // tab; the indicator follows through the binding made in initViewMagic.
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return titleView;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }
    /**
     * Opens the list without a label extra, so initData reads null and the first tab stays
     * selected.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LightTravelListActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_light_travel_list;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mCurrentLabelType = bundle.getString("TRAVEL_LABELTYPE");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        mMagicIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.travel_viewpager);
        findView(R.id.back).setOnClickListener(this);
        findView(R.id.travel_search).setOnClickListener(this);
        findView(R.id.travel_more).setOnClickListener(this);
        mDotView = (MoreReadStateImageView) findView(R.id.dot_imageview);
        mAddTravelIv = (ImageView) findView(R.id.add_travel_iv);
    }

    @Override
    public void doBusiness() {
        // Only the request is issued here; the tabs and pager are built later, in getLabelList.
        getPresenter().getTravelLabelResult();
        // Created only here, so dealScrollImage must not be called before doBusiness has run.
        mDealViewScrollManager = new DealViewScrollManager(currentActivity);
        mAddTravelIv.setOnClickListener(this);
    }

    /**
     * Forwards each vertical scroll delta, together with the add button, to the scroll manager.
     */
    public void dealScrollImage(int dy) {
        mDealViewScrollManager.dealRecyclerScroll(mAddTravelIv, dy);
    }

    @NonNull
    @Override
    public LightTravelHomePresenter createPresenter() {
        return new LightTravelHomePresenter(currentActivity);
    }

    @Override
    public void onWidgetClick(View v) {
        // Handles the three header buttons registered in initView and the add button registered in
        // doBusiness.
        switch (v.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            case R.id.travel_search:
                // 跳转到搜索页
                SenCheUtils.appClickCustomize("轻游记频道页_点击搜索");
                TravelSearchActivity.startActivityToTravelSearch(LightTravelListActivity.this, 2);
                break;
            case R.id.travel_more:
                // 消息提醒弹层
                MobclickAgent.onEvent(this, "Messages.Brow", "轻游记频道首页");
                // A new popup is built on each tap and anchored to the dot view.
                LightTravelListPop lightTravelListPop = new LightTravelListPop(this);
                lightTravelListPop.showPop(mDotView);
                break;
            // 点击添加轻游记
            case R.id.add_travel_iv:
                SenCheUtils.appClickCustomize("轻游记频道页_发表轻游记");
                MobclickAgent.onEvent(this, "TravelNotes_WriteTravelTumblr.Click");
                getLightList();
                break;
            default:
                break;
        }
    }

    /**
     * The load-state callbacks forward to the base activity's completion, error and loading
     * displays.
     */
    @Override
    public void onCompleted(int routeIdentify) {
        loadComplete();
    }

    @Override
    public void onError(Throwable throwable, int routeIdentify) {
        loadError(throwable);
    }

    @Override
    public void showProgress(int op) {
        loading();
    }

    @Override
    public void getLabelList(List<LabelBean> labelList) {
        // Clearing first keeps a repeated label result from stacking duplicate tabs; the two fixed
        // tabs always take indexes 0 and 1, ahead of the server labels.
        mLabelList.clear();
        mLabelList.add(new TabBean("推荐", LightTravelListFragment.RECOMMEND_LABEL));
        mLabelList.add(new TabBean("最新", 0));
        // A null or empty label list still yields a pager with the two fixed tabs.
        if (labelList != null && labelList.size() > 0) {
            for (LabelBean labelBean : labelList) {
                mLabelList.add(new TabBean(labelBean.getDesc(), labelBean.getType()));
            }
        }
        // The adapter gets the same list object the navigator reads, so pages and titles line up.
        mAdapter = new CommonSlidingViewPagerAdapter(getSupportFragmentManager(), mLabelList, 261);
        mViewPager.setAdapter(mAdapter);
        // Keeps three pages on each side of the current one alive, so nearby tabs are not
        // recreated on every switch.
        mViewPager.setOffscreenPageLimit(3);
        initViewMagic();
        //选中指定主题
        int thePointLabel = 0;
        if (!TextUtils.isEmpty(mCurrentLabelType)) {
            for (int i = 0; i < mLabelList.size(); i++) {
                if (mCurrentLabelType.equals(String.valueOf(mLabelList.get(i).type))) {
                    thePointLabel = i;
                    break;
                }
            }
            // Index 0 is already the pager's current item, so only a later match needs
            // setCurrentItem; no match also leaves 0.
            if (thePointLabel > 0) {
                mViewPager.setCurrentItem(thePointLabel);
            }
        }

        // Added after the preselection, so that programmatic jump is not counted; each later page
        // change, by swipe or by title tap, sends both topic-selection analytics events.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MobclickAgent.onEvent(LightTravelListActivity.this, "TravelNotes__TopicSelection.Click");
                SenCheUtils.appClickCustomize("轻游记频道页_主题筛选");

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void gotoEdit() {
        // Opens the editor with no note argument.
        EditLightTravelActivity.start(currentActivity, null);
    }

    @Override
    public void gotoMyList() {
        MyLightTravelsActivity.start(currentActivity);
    }

    /**
     * The label type travels as a string and is matched against String.valueOf of each tab's int
     * type in getLabelList.
     */
    public static void start(Context context, String labelType) {
        Intent intent = new Intent(context, LightTravelListActivity.class);
        intent.putExtra("TRAVEL_LABELTYPE", labelType);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is still null if the activity is destroyed before doBusiness ran.
        if (mDealViewScrollManager != null) {
            mDealViewScrollManager.onDestory();
        }
    }
}
