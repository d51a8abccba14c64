/*
 * Builds a travel channel home screen: a ViewPager of topic pages with a scrolling tab strip above
 * it. doBusiness asks the presenter for topic labels, and getLabelList puts two fixed tabs (type
 * -1 and type 0) in front of them. It then builds the pager adapter and tabs, and selects the tab
 * whose type matches a label type passed at launch. The activity registers on the event bus in
 * initView and unregisters in onDestroy. While registered, each TravelMoveEvent's dy is passed to
 * DealViewScrollManager together with the add-travel button.
 */
package com.beldavik.module.journey.activity;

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
import com.beldavik.model.event.TravelMoveEvent;
import com.beldavik.module.journey.adapter.TravelHomePagerAdapter;
import com.beldavik.module.journey.manager.DealViewScrollManager;
import com.beldavik.module.journey.presenter.TravelHomePresenter;
import com.beldavik.module.journey.view.ITravelHomeView;
import com.beldavik.module.journey.widget.pop.TravelHomePop;
import com.beldavik.util.EventBusUtils;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelHomeActivity extends MvpBaseActivity<ITravelHomeView, TravelHomePresenter> implements ITravelHomeView {


    /**
     * Tab source for both the pager adapter and the tab strip; getLabelList rebuilds it before
     * either is created.
     */
    private List<LabelBean> mLabelList = new ArrayList<>();
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private MoreReadStateImageView mDotView;
    /**
     * Label type string from the launch intent, compared with each label's numeric type after
     * String.valueOf.
     */
    private String mCurrentLabelType;
    private ImageView mTravelIv;
    private DealViewScrollManager mDealViewScrollManager;

    /**
     * Builds the tab strip from mLabelList and binds it to mViewPager, so it must run after the
     * list is filled and the pager is ready.
     */
    private void initViewMagic() {
        CommonNavigator commonNavigator = new CommonNavigator(currentActivity);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setSkimOver(false);
        //设置平滑滚动
        commonNavigator.setSmoothScroll(true);
        //设置适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows mLabelList, so tabs always line up one-to-one with the
                // pages built from the same list.
                return mLabelList == null ? 0 : mLabelList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setYOffset(0);
                indicator.setLineHeight(2);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Each tab's text is the label's desc, including the two fixed tabs added in
                // getLabelList.
                scaleTransitionPagerTitleView.setText(mLabelList.get(position).getDesc());
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                scaleTransitionPagerTitleView.setPadding(0, 0, SizeUtils.dp2px(8), 0);
                scaleTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.cFF555555));
                scaleTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.cFFFFBA19));

                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Clicking a tab moves the pager; the ViewPagerHelper binding below keeps
                        // the indicator in step with swipes.
                        mViewPager.setCurrentItem(position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });


        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_home;
    }

    @Override
    public void doBusiness() {
        getPresenter().getTravelLabelResult();
    }

    /**
     * Rebuilds the label list with two fixed tabs first, recommend with type -1 and newest with
     * type 0, followed by the labels from the presenter. It then creates the adapter and tab strip
     * from that list.
     */
    @Override
    public void getLabelList(List<LabelBean> list) {
        mLabelList.clear();
        LabelBean labelRegion = new LabelBean();
        labelRegion.setType(-1);
        labelRegion.setDesc(getString(R.string.recommend));
        mLabelList.add(labelRegion);

        labelRegion = new LabelBean();
        labelRegion.setType(0);
        labelRegion.setDesc(getString(R.string.newest));
        mLabelList.add(labelRegion);

        mLabelList.addAll(list);
        TravelHomePagerAdapter travelHomePagerAdapter = new TravelHomePagerAdapter(getSupportFragmentManager(), mLabelList);
        mViewPager.setAdapter(travelHomePagerAdapter);
        // Keeps three pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page listener only sends analytics events on selection.
                MobclickAgent.onEvent(TravelHomeActivity.this, "TravelPicture_TopicSelection.Click");
                SenCheUtils.appClickCustomize("旅图频道页_主题筛选");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, because the tab strip is built from mLabelList and bound
        // to the pager.
        initViewMagic();
        // Example: label type "0" matches the newest tab at index 1 and the pager jumps there.
        // "-1", or a type matching no label, leaves position at 0, so the first tab stays
        // selected.
        if (!TextUtils.isEmpty(mCurrentLabelType)) {
            int position = 0;
            for (int i = 0; i < mLabelList.size(); i++) {
                if (mCurrentLabelType.equals(String.valueOf(mLabelList.get(i).getType()))) {
                    position = i;
                    break;
                }
            }
            if (position > 0) {
                mViewPager.setCurrentItem(position);
            }
        }

    }

    public static void startActivityToTravelHome(Context context) {
        Intent intent = new Intent(context, TravelHomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launcher that preselects a tab: labelType is matched against label types once the labels
     * arrive.
     */
    public static void startActivityToTravelHome(Context context, String labelType) {
        Intent intent = new Intent(context, TravelHomeActivity.class);
        intent.putExtra("TRAVEL_LABELTYPE", labelType);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mCurrentLabelType = bundle.getString("TRAVEL_LABELTYPE");
    }

    @Override
    public void initView(Bundle bundle, View rootView) {
        // Registration here is paired with the unregister call in onDestroy.
        EventBusUtils.register(this);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.travel_viewpager);
        // The activity itself is the click listener for these views; onWidgetClick dispatches them
        // by view id.
        findView(R.id.back).setOnClickListener(this);
        findView(R.id.travel_search).setOnClickListener(this);
        findView(R.id.travel_more).setOnClickListener(this);
        mDotView = (MoreReadStateImageView) findView(R.id.dot_imageview);
        mTravelIv = (ImageView) findView(R.id.add_travel_iv);
        mTravelIv.setOnClickListener(this);
        // The manager moves the add-travel button when scroll events arrive in onEventReceive.
        mDealViewScrollManager = new DealViewScrollManager(currentActivity);

    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.travel_search) {
            TravelSearchActivity.startActivityToTravelSearch(currentActivity, 3);
        } else if (view.getId() == R.id.travel_more) {
            //友盟埋点
            MobclickAgent.onEvent(currentActivity, "Messages.Brow", "旅图频道首页");
            // A new popup is created on every click, anchored at the dot view.
            TravelHomePop travelHomePop = new TravelHomePop(currentActivity);
            travelHomePop.showPop(mDotView);
        } else if (view.getId() == R.id.add_travel_iv) {
            MobclickAgent.onEvent(currentActivity, "TravelPicture_PostingTravelPictures.Click");
            SenCheUtils.appClickCustomize("旅图频道页_发表旅图");
            startJourney();
        }
    }

    @Override
    public void showProgress(int type) {
        loading();
    }


    @LoginFilter
    private void startJourney() {
        JourneyAddActivity.startJourneyActivity(currentActivity);
    }

    @Override
    public void onCompleted(int type) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int type) {
        loadError(e);
    }

    @Override
    @NonNull
    public TravelHomePresenter createPresenter() {
        return new TravelHomePresenter(currentActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

    }


    /**
     * Runs on the main thread, so it can move mTravelIv directly using the scroll distance carried
     * by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(TravelMoveEvent event) {
        mDealViewScrollManager.dealRecyclerScroll(mTravelIv, event.getDy());

    }

}
