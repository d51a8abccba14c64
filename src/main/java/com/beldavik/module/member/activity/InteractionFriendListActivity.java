/*
 * Shows a two-tab pager of a user's followed accounts and followers, for either the current user
 * or another user. startActivity packs the user id, starting tab and owner flag into the intent,
 * and initData reads them back and picks the tab titles. initView then builds the pager adapter
 * from those fields, binds the tab indicator and jumps to the requested tab, so initView depends
 * on initData having already run. Back actions in the title bar close the screen, and every page
 * change is reported to SenCheUtils.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.module.member.adapter.InteractionFriendListPagerAdapter;
import com.beldavik.module.member.presenter.InteractionFriendListPresenter;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.titlebar.CommonTitleBar;

public class InteractionFriendListActivity extends MvpBaseActivity {

    private ViewPager mViewpager;  // 列表

    /**
     * Default titles; initData always replaces this array, choosing the first-person or
     * third-person wording from isOwner.
     */
    private String[] mTabTitles = {"我的关注", "我的粉丝"};

    /**
     * Index of the tab to open first; 0 is the follow list and 1 the fan list, matching the order
     * of mTabTitles.
     */
    private int mPosition = 0;
    private InteractionFriendListPagerAdapter mAdapter;

    private long mUserId;

    // 如果true是自己，false就是其他用户
    private boolean isOwner = true;

    @NonNull
    @Override
    public InteractionFriendListPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle intentExtras) {
        // Bundle getters return 0, 0 and false when a key is missing, so an intent without extras
        // opens the first tab as a non-owner with user id 0.
        mUserId = intentExtras.getLong("USE_RELATION_USERID");
        mPosition = intentExtras.getInt("USE_RELATION_POS");
        isOwner = intentExtras.getBoolean("USE_RELATION_OWNEROROTHER");
        if (isOwner) {
            // 自己
            mTabTitles = new String[]{"我的关注", "我的粉丝"};
        } else {
            mTabTitles = new String[]{"TA的关注", "TA的粉丝"};
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        if (isOwner) {
            titleBar.setCenterTextView("好友列表");
        } else {
            titleBar.setCenterTextView("TA的好友");
        }
        mViewpager = (ViewPager) findView(R.id.viewpager);
        // The adapter receives the titles, user id and owner flag set in initData; if initView ran
        // first it would get the field defaults instead.
        mAdapter = new InteractionFriendListPagerAdapter(getSupportFragmentManager(), mTabTitles, mUserId, isOwner);
        mViewpager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so neither list is destroyed when switching between the
        // two tabs.
        mViewpager.setOffscreenPageLimit(2);
        initViewMagic(findViewById(R.id.mv_tabs_container), mViewpager);
        // Set before the listener below is attached, so opening on the requested tab does not fire
        // the tab tracking event; ViewPager clamps an out-of-range position to a valid page.
        mViewpager.setCurrentItem(mPosition);
        mViewpager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Fires on every page change, whether it comes from a tab tap or a swipe.
                        SenCheUtils.appClickCustomize("好友列表_点击Tab");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    private void initViewMagic(MagicIndicator tabIndicator, ViewPager viewPager) {
        LetvCommonTabAdapter tabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // Tabs are laid out across the full screen width.
                return UIsUtils.getScreenWidth();
            }
        };
        tabAdapter.setTextInCenter(true);
        //导航器适配
        tabAdapter.setViewPager(viewPager);
        tabAdapter.setNormalColor(0xFF555555);
        tabAdapter.setSelectedColor(0xFFFFCB00);
        tabAdapter.setTextSize(UIsUtils.spToPx(15.0F));
        tabAdapter.setLineMeasureMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        tabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        tabAdapter.setLineYOffset(0);
        tabAdapter.setLineWidth(SizeUtils.dp2px(30.0F));
        tabAdapter.setSelectedBold(true);
        tabAdapter.setNoTitleClip(true);
        tabAdapter.setTextSize(UIsUtils.dipToPx(15));
        tabAdapter.setTitleNotGradualChange(true);
        tabAdapter.setRoundRadius(SizeUtils.dp2px(4.0F));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(tabAdapter);
        navigator.setFollowTouch(false);
        navigator.setSkimOver(false);
        navigator.setCenter(true);
        tabIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_mcoupon;
    }

    @Override
    public void showProgress(int status) {
    }

    @Override
    public void onCompleted(int status) {

    }

    @Override
    public void onError(Throwable e, int status) {

    }

    /**
     * The bundle keys written here must match the ones initData reads; isOwnerOrOther true means
     * the list belongs to the current user.
     */
    public static void startActivity(Context context, long mUseRelationUserId, int mPosition, boolean isOwnerOrOther) {
        Intent intent = new Intent(context, InteractionFriendListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("USE_RELATION_USERID", mUseRelationUserId);
        bundle.putInt("USE_RELATION_POS", mPosition);
        bundle.putBoolean("USE_RELATION_OWNEROROTHER", isOwnerOrOther);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
