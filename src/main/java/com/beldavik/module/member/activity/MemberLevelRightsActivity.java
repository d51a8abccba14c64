/*
 * Shows the membership tiers' rights as four swipeable pages under a tab indicator. Launch extras
 * carry a level and an optional rights id, which initData reads before initView runs. initView
 * then finds the views, fills parallel lists of tab titles and fragments, and wires the pager
 * adapter, page listener and indicator. Last, it opens the page that matches the level. A given
 * rights id is passed only to that page's fragment, and each page selection is reported to
 * analytics helpers.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.module.hotel.adapter.HotelBrandVpAdapter;
import com.beldavik.module.member.fragment.VipRightsDetailFragment;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 会员等级权益
 */
public class MemberLevelRightsActivity extends MvpBaseActivity {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Parallel to mFragmentList: entry i is the title of fragment i, and onPageSelected looks
     * titles up by page position.
     */
    private List<String> mTabIndex = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private int mLevel;
    /**
     * Page index derived from mLevel in initIndicatorData, then applied in setListener.
     */
    private int mSelectedIndex;
    /**
     * -1 means no rights id was supplied.
     */
    private int mRightsId;

    /**
     * Puts no rights_id extra, so initData falls back to -1 and no fragment receives a rights id.
     */
    public static void startMemberLevelRightsActivity(Context context, int level) {
        Intent intent = new Intent(context, MemberLevelRightsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    public static void startMemberLevelRightsActivity(Context context, int level, int rightsId) {
        Intent intent = new Intent(context, MemberLevelRightsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        bundle.putInt("rights_id", rightsId);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_member_rights_detail;
    }

    @Override
    public void initData(Bundle bundle) {
        // A missing level defaults to 1, which selects the first tab.
        mLevel = bundle.getInt("level", 1);
        mRightsId = bundle.getInt("rights_id", -1);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Order matters: setListener needs the views found by initView(), and the lists and
        // mSelectedIndex filled by initIndicatorData().
        initView();
        initIndicatorData();
        setListener();
    }

    @Override
    public void doBusiness() {

    }

    private void initIndicatorData() {
        // Clearing first keeps a repeated call from duplicating tabs and pages.
        mTabIndex.clear();
        mFragmentList.clear();
        mTabIndex.add("普卡会员");
        mTabIndex.add("白金会员");
        mTabIndex.add("钻石会员");
        mTabIndex.add("黑金会员");

        // Fragments are added in the same order as the titles above, so page i shows tab i.
        mFragmentList.add(VipRightsDetailFragment.getFragment(6));
        mFragmentList.add(VipRightsDetailFragment.getFragment(2));
        mFragmentList.add(VipRightsDetailFragment.getFragment(3));
        mFragmentList.add(VipRightsDetailFragment.getFragment(4));

        // For example, level 5 gives index 3, the fourth tab.
        mSelectedIndex = getSelectedIndexByLevel(mLevel);
        // Only the fragment of the page being opened gets the rights id, and it is set before the
        // adapter is attached.
        if (mRightsId != -1) {
            Fragment fragment = mFragmentList.get(mSelectedIndex);
            if (fragment instanceof VipRightsDetailFragment) {
                ((VipRightsDetailFragment) fragment).setRightsId(mRightsId);
            }
        }
    }

    /**
     * Maps levels to tabs: 0, negatives and 1 give 0; 2 gives 1; 3 gives 2; 4 and 5 share 3;
     * anything above 5 falls back to 0.
     */
    private int getSelectedIndexByLevel(int level) {
        if (level <= 1) {
            return 0;
        }
        if (level == 2) {
            return 1;
        }
        if (level == 3) {
            return 2;
        }
        if (level == 4 || level == 5) {
            return 3;
        }
        return 0;
    }

    private void initView() {
        titleBar.setCenterTextView(getResources().getString(R.string.member_rights_detail_title));
        mMagicIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.view_pager);
    }

    private void setListener() {
        // The adapter is given the same title and fragment lists that the listener below reads.
        HotelBrandVpAdapter hotelNewsAdapter = new HotelBrandVpAdapter(getSupportFragmentManager(), mTabIndex);
        hotelNewsAdapter.setFragments(mFragmentList);
        mViewPager.setAdapter(hotelNewsAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 sends no statistics event; pages 1 to 3 each send their own.
                switch (position) {
                    case 1:
                        CommonUtils.onStatisticsEvent(MemberLevelRightsActivity.this, "MemberRightsDeatil_PlatinumTab.Click");
                        break;
                    case 2:
                        CommonUtils.onStatisticsEvent(MemberLevelRightsActivity.this, "MemberRightsDeatil_DiamondTab.Click");
                        break;
                    case 3:
                        CommonUtils.onStatisticsEvent(MemberLevelRightsActivity.this, "MemberRightsDeatil_BlackTab.Click");
                    default:
                        break;
                }
                // Runs for every page, including 0, tagging the event with that tab's title.
                SensorsUtils.appClick("权益详情页", "Tab" + mTabIndex.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Built after the adapter is set, so the indicator sees the pager's pages.
        initViewMagic(mMagicIndicator, mViewPager);
        // Called after the listener is registered, so a nonzero index also fires onPageSelected
        // and reports the opening tab.
        mViewPager.setCurrentItem(mSelectedIndex);
    }

    /**
     * Styles a tab adapter tied to the pager, wraps it in a CommonNavigator and binds the
     * indicator to the pager's scrolling.
     */
    private void initViewMagic(MagicIndicator magicIndicator, ViewPager viewPager) {
        LetvCommonTabAdapter commonNavigatorAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // Tabs span the screen width less 34dp; for example, 1080px at density 3 gives
                // 1080 - 102 = 978px.
                return UIsUtils.getScreenWidth() - SizeUtils.dp2px(34);
            }
        };
        commonNavigatorAdapter.setViewPager(viewPager);
        commonNavigatorAdapter.setNormalColor(0xff555555);
        commonNavigatorAdapter.setSelectedColor(0xffffcb00);
        commonNavigatorAdapter.setTextSize(UIsUtils.spToPx(15));
        commonNavigatorAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonNavigatorAdapter.setLineYOffset(0);
        commonNavigatorAdapter.setLineMeasureMode(LinePagerIndicator.MODE_EXACTLY);
        commonNavigatorAdapter.setLineWidth(SizeUtils.dp2px(30));
        commonNavigatorAdapter.setShadowLayer(false);
        commonNavigatorAdapter.setSelectedBold(true);
        commonNavigatorAdapter.setNoTitleClip(true);
        commonNavigatorAdapter.setTextSize(UIsUtils.dipToPx(15));
        commonNavigatorAdapter.setTitleNotGradualChange(true);
        commonNavigatorAdapter.setRoundRadius(SizeUtils.dp2px(4));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);

        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so it follows page scrolls and selections.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onError(Throwable e, int tag) {

    }

    @Override
    public void showProgress(int tag) {

    }

    @Override
    public void onCompleted(int tag) {

    }
}
