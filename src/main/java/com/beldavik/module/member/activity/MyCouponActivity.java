/*
 * Shows the user's coupons in three tabs (usable, used, expired) supplied by CouponPagerAdapter,
 * with a full-width tab strip bound to the pager. Callers pass a 1-based state in the "USE_STATE"
 * extra. initData reads it and initView opens tab state − 1. Each page selection clears the
 * adapter's focus when the page is not the first one and sends the tab title to SensorsUtils. Back
 * closes the soft keyboard before leaving.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.module.member.adapter.CouponPagerAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.titlebar.CommonTitleBar;

public class MyCouponActivity extends MvpBaseActivity {

    private ViewPager mViewpager;
    /**
     * Order must follow the state numbers: state 1 opens index 0 "可使用", 2 opens "已使用", 3 opens
     * "已过期".
     */
    private String[] mTabTitles = new String[] {"可使用","已使用", "已过期"};

    /**
     * 1-based tab state; it defaults to 1, the first tab.
     */
    private int mUseState = 1;
    private CouponPagerAdapter mAdapter;

    public static void startActivity(Context context) {
        // Without a state, the first tab (usable coupons) opens.
        startActivity(context, 1);
    }
    public static void startActivity(Context context, int state) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read in initData.
        bundle.putInt("USE_STATE", state);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initViewMagic(MagicIndicator magicIndicator, ViewPager viewpaper) {
        LetvCommonTabAdapter mTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // Full screen width, so the three tabs spread across the whole strip.
                return UIsUtils.getScreenWidth();
            }
        };
        mTabAdapter.setTextInCenter(true);
        mTabAdapter.setViewPager(viewpaper);
        mTabAdapter.setNormalColor(Color.parseColor("#555555"));
        mTabAdapter.setSelectedColor(Color.parseColor("#FFCB00"));
        mTabAdapter.setTextSize(UIsUtils.spToPx(15));
        mTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        mTabAdapter.setLineYOffset(0);
        // With MODE_EXACTLY, the line is drawn at the 30dp set below, whatever the title width.
        mTabAdapter.setLineMeasureMode(LinePagerIndicator.MODE_EXACTLY);
        mTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        mTabAdapter.setShadowLayer(false);
        mTabAdapter.setSelectedBold(true);
        mTabAdapter.setNoTitleClip(true);
        mTabAdapter.setTextSize(UIsUtils.dipToPx(15));
        mTabAdapter.setTitleNotGradualChange(true);
        mTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(mTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewpaper);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    	// Bundle.getInt returns 0 for a missing key, which later gives setCurrentItem(-1);
    	// ViewPager clamps that to the first tab.
    	mUseState = savedInstanceState.getInt("USE_STATE");
    }
    
    @Override
    public int bindLayout() {
        return R.layout.activity_mcoupon;
    }

    @Override
    protected void initTitleBar() {
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int clickType, String text) {
                switch (clickType) {
                    // left buttons: close keyboard and go back
                    case 1:
                    case 2:
                    	// Closes the soft keyboard before going back, passing the pager as the
                    	// view.
                    	SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mViewpager);
                        onBackPressed();
                        break;
                }
            }
        });

    }

    @Override
    public void initView(Bundle savedInstanceState,View view) {
        titleBar.setCenterTextView(getString(R.string.my_coupon));
        mViewpager = (ViewPager) findView(R.id.viewpager);
        mAdapter = new CouponPagerAdapter(getSupportFragmentManager(), mTabTitles);
        mViewpager.setAdapter(mAdapter);
        // A limit of 2 with three tabs keeps every page attached once it has been created.
        mViewpager.setOffscreenPageLimit(2);
        initViewMagic((MagicIndicator) findViewById(R.id.mv_tabs_container), mViewpager);
        // Must follow setAdapter; state 3 gives index 2, the expired tab. The listener is added
        // only afterwards, so this first selection is not reported.
        mViewpager.setCurrentItem(mUseState - 1);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            	// Focus is cleared on every tab except the first.
            	if(position != 0  && mAdapter != null) {
            		mAdapter.clearFocus();
            	}
                // Records the tab by its title; selecting position 1 sends "Tab已使用" under "优惠券列表".
                SensorsUtils.appClick("优惠券列表", "Tab" + mAdapter.getPageTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void showProgress(int percent) {

    }

    @Override
    public void onCompleted(int requestId) {

    }

    @Override
    public void onError(Throwable e, int requestId) {

    }

}
