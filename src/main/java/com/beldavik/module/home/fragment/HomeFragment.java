/*
 * Hosts a three-page ViewPager with a MagicIndicator tab strip. The pager starts on the middle
 * page and goes back to it when the fragment is hidden. Each page selection calls updateTabView,
 * which sets the shared mTabColor to white or black and switches the status bar mode; a
 * TabColorEvent can also push this change. The navigator adapter reads mTabColor each time
 * notifyDataSetChanged rebuilds the titles and indicator. The flags isSetCurrent and isTabClick
 * let dealSenChe skip page changes made in code and tell tab taps from swipes. doBusiness asks the
 * presenter for city data, and onLoadLocationData saves the result as search defaults and history.
 */
package com.beldavik.module.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.CityLocationBean;
import com.beldavik.model.event.ChangeTabEvent;
import com.beldavik.model.event.TabColorEvent;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.home.adapter.HomePagerAdapter;
import com.beldavik.module.home.presenter.HomePresenter;
import com.beldavik.module.home.view.IHomeView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StatusBarUtil;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.magicindicator.buildins.ArgbEvaluatorHolder;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ScalePagerTitleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LineColorPageIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends MvpBaseFragment<IHomeView, HomePresenter> implements IHomeView {

    private int mStartColor;
    private int mEndColor;
    /**
     * Set by the title click listener and read and cleared by dealSenChe, which uses it to label a
     * page change as a tab tap rather than a swipe.
     */
    boolean isTabClick;
    /**
     * Set before a page change made in code; the next onPageSelected consumes it through
     * dealSenChe, so that change is not reported.
     */
    private boolean isSetCurrent;
    /**
     * Page index recorded when a drag begins.
     */
    private int mViewPagerIndex = 1;
    /**
     * Whether the tabs are currently drawn white; updateTabView sets it, and selecting page 1
     * forces it true.
     */
    private boolean isLight = true;

    private MagicIndicator mMagicIndicator;
    ViewPager mViewPager;
    ArrayList<String> mLabelList;
    private HomePagerAdapter mTravelHomePagerAdapter;
    /**
     * Color for every title and the indicator; the adapter reads it only on a rebuild, so a change
     * shows only after notifyDataSetChanged.
     */
    int mTabColor;

    @NonNull
    @Override
    public HomePresenter createPresenter() {
        // The presenter is built from the application object rather than the fragment context.
        return new HomePresenter(getApp());
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        // The location is used only for a known fix; a location with both coordinates zero is
        // treated as no location.
        if (LyApp.getInstance().getLocationBean() != null &&
                (LyApp.getInstance().getLocationBean().latitude != 0 || LyApp.getInstance().getLocationBean().longitude != 0)) {
            getPresenter().onGetCityLocation(LyApp.getInstance().getLocationBean());
            getPresenter().onGetCityId(LyApp.getInstance().getLocationBean().cityName);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Registration here is paired with unregistration in onDestroy, and it covers both
        // changeTab and tabColorEvent.
        EventBusUtils.register(this);
        mMagicIndicator = findView(R.id.magic_indicator);
        mViewPager = findView(R.id.view_pager);
        // The order of the labels fixes the page indexes 0, 1 and 2 that onPageSelected, changeTab
        // and dealSenChe test against.
        mLabelList = new ArrayList<>();
        mLabelList.add("必住");
        mLabelList.add("预订");
        mLabelList.add("逛逛");
        mTabColor = getContext().getResources().getColor(R.color.colorWhite);
        // The pager needs its adapter before initViewMagic binds the indicator to it, so these two
        // calls must stay in this order.
        initViewPager();
        initViewMagic();
        // Marks the opening jump to the middle page as a change made in code, so dealSenChe does
        // not report it.
        isSetCurrent = true;
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mViewPager != null) {
                // The flag is set only when the pager is really on another page, because
                // setCurrentItem on the current page fires no onPageSelected that would clear it.
                isSetCurrent = mViewPager.getCurrentItem() != 1;
                mViewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onLoadLocationData(CityLocationBean cityLocationBean) {
        // A null result is ignored, leaving the earlier search defaults and history as they are.
        if (cityLocationBean != null) {
            SearchZoneUtil.getInstance().setDefaultValues(cityLocationBean.cityName, cityLocationBean.type, cityLocationBean.city);
            SearchZoneUtil.putSearchHistory(1,
                    cityLocationBean.cityName, "-1", cityLocationBean.timeZone, cityLocationBean.city, cityLocationBean.type, cityLocationBean.hadHotel);
        }
    }

    @NonNull
    private CommonNavigatorAdapter getAdapter() {
        // The adapter is kept in a field because updateTabView calls notifyDataSetChanged on it;
        // initViewMagic must run before any such call, or the field is still null.
        return mCommonNavigatorAdapter =new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mLabelList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                // A new indicator is built on every rebuild and takes its color from mTabColor at
                // that moment; the dp sizes are converted to pixels for the screen density.
                LineColorPageIndicator indicator = new LineColorPageIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setMode(2);
                indicator.setYOffset(SizeUtils.dp2px(3));
                indicator.setColor(mTabColor);
                indicator.setRoundRadius(SizeUtils.dp2px(1));
                indicator.setLineWidth(SizeUtils.dp2px(16));
                indicator.setLineHeight(SizeUtils.dp2px(2));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                ScalePagerTitleView simplePagerTitleView = new ScalePagerTitleView(context);
                simplePagerTitleView.setText(mLabelList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                simplePagerTitleView.setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);
                // Normal and selected colors are the same, so color alone never marks the selected
                // tab.
                simplePagerTitleView.setNormalColor(mTabColor);
                simplePagerTitleView.setSelectedColor(mTabColor);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab already shown sets the flag false, since no
                        // onPageSelected follows to consume it.
                        isTabClick = mViewPager.getCurrentItem() != index;
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return simplePagerTitleView;
            }
        };
    }

    private void initViewPager() {
        mTravelHomePagerAdapter = new HomePagerAdapter(getChildFragmentManager(), mLabelList);
        mViewPager.setAdapter(mTravelHomePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The middle page always has white tabs, whatever the other pages report.
                if (position == 1) {
                    isLight = true;
                }
                // Pages 0 and 2 take their color from the child fragment's own isLight; if that
                // fragment has not been created yet, neither the color nor the page name is
                // updated.
                if (position == 0 && mTravelHomePagerAdapter.getHomeMustLiveFragment() != null) {
                    updateTabView(mTravelHomePagerAdapter.getHomeMustLiveFragment().isLight());
                    SensorsUtils.getInstance().updateMainFragmentName("酒店-必住");
                } else if (position == 1) {
                    updateTabView(true);
                    SensorsUtils.getInstance().updateMainFragmentName("酒店-预订");
                } else if (position == 2 && mTravelHomePagerAdapter.getGuangFragment() != null) {
                    SensorsUtils.getInstance().updateMainFragmentName("酒店-逛一逛-住客晒单");
                    updateTabView(mTravelHomePagerAdapter.getGuangFragment().isLight());
                }
                // Runs on every selection, including ones made in code, and dealSenChe decides
                // whether to report it.
                dealSenChe(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is the ViewPager dragging state, so the page is recorded when a drag
                // starts.
                if (state == 1) {
                    mViewPagerIndex = mViewPager.getCurrentItem();
                }
            }
        });
    }

    private CommonNavigatorAdapter mCommonNavigatorAdapter;

    private void dealTabColor(int position, float positionOffset) {
        int startColor;
        int endColor;
        if (mViewPagerIndex == position) {
            LogUtils.e("1111111111正在向左滑动");
            if (position == 0) {
                if (mTravelHomePagerAdapter.getHomeMustLiveFragment() == null) {
                    return;
                }
                startColor = mTravelHomePagerAdapter.getHomeMustLiveFragment().isLight() ? getContext().getResources().getColor(R.color.colorWhite) : getContext().getResources().getColor(R.color.black);
                endColor = getContext().getResources().getColor(R.color.colorWhite);
            } else {
                if (mTravelHomePagerAdapter.getGuangFragment() == null) {
                    return;
                }
                startColor = getContext().getResources().getColor(R.color.colorWhite);
                endColor = mTravelHomePagerAdapter.getGuangFragment().isLight() ? getContext().getResources().getColor(R.color.colorWhite) : getContext().getResources().getColor(R.color.black);
            }
        } else {
            LogUtils.e("1111111111正在向右滑动");
            if (position == 0) {
                startColor = getContext().getResources().getColor(R.color.colorWhite);
                if (mTravelHomePagerAdapter.getHomeMustLiveFragment() == null) {
                    return;
                }
                endColor = mTravelHomePagerAdapter.getHomeMustLiveFragment().isLight() ? getContext().getResources().getColor(R.color.colorWhite) : getContext().getResources().getColor(R.color.black);
            } else {
                endColor = getContext().getResources().getColor(R.color.colorWhite);
                startColor = mTravelHomePagerAdapter.getGuangFragment().isLight() ? getContext().getResources().getColor(R.color.colorWhite) : getContext().getResources().getColor(R.color.black);
            }
        }
        mTabColor = ArgbEvaluatorHolder.eval(positionOffset, startColor, endColor);
        mCommonNavigatorAdapter.notifyDataSetChanged();
    }

    private void initViewMagic() {
        // Adjust mode spreads the three titles across the strip, and ViewPagerHelper.bind makes
        // the indicator follow the pager's scrolls and selections.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setSkimOver(false);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdapter(getAdapter());
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(ChangeTabEvent changeTabEvent) {
        // An index at or past the label count is ignored; with three labels, index 3 does nothing.
        if (changeTabEvent.index < mLabelList.size()) {
            // Like onHiddenChanged, this flags the change only when the page will really change.
            isSetCurrent = mViewPager.getCurrentItem() != changeTabEvent.index;
            mViewPager.setCurrentItem(changeTabEvent.index);
        }
    }
    private void dealSenChe(int position) {
        // The first selection after a change made in code clears the flag and is not reported.
        // Otherwise the label comes from isTabClick and the position. For example, a tap on
        // position 2 gives the third tab's tap label, and a swipe to position 0 gives the first
        // tab's swipe label. Position 1, and any other value, falls through to the middle labels.
        if (isSetCurrent) {
            isSetCurrent = false;
        } else {
            SenCheUtils.appClickCustomize("酒店", "-", "首页整体",
                    isTabClick ? (position == 0 ? "顶部-必住tab" : (position == 2 ? "顶部-逛逛tab" : "顶部-预订tab")) : (position == 0 ? "滑必住tab" : (position == 2 ? "滑逛逛tab" : "滑预订tab")));
            // Cleared after each report so a later swipe is not counted as a tap.
            isTabClick = false;
        }
    }

    /**
     * White tabs go with setDarkMode and black tabs with setLightMode on the top activity. Both
     * indicator and titles change only on the notifyDataSetChanged at the end.
     */
    public void updateTabView(boolean isLight) {
        this.isLight = isLight;
        if (isLight) {
            mTabColor = getContext().getResources().getColor(R.color.colorWhite);
            StatusBarUtil.setDarkMode(ActivityUtils.getTopActivity());
        } else {
            mTabColor = getContext().getResources().getColor(R.color.black);
            StatusBarUtil.setLightMode(ActivityUtils.getTopActivity());
        }
        mCommonNavigatorAdapter.notifyDataSetChanged();
    }

    /**
     * With no threadMode this runs on the posting thread, and updateTabView touches views, so the
     * event has to be posted from the main thread.
     */
    @Subscribe
    public void tabColorEvent(TabColorEvent tabColorEvent) {
        updateTabView(tabColorEvent.isLight);
    }
}
