/*
 * Lets the user pick a coupon from two tabs, available and unavailable, each showing coupons from
 * a map keyed by an integer type. The caller starts it with startActivityForResult, passing the
 * coupon map, the currently selected coupon id and a request code. initData reads these from the
 * bundle, initView builds CouponSelectFragmentAdapter over the map and sets up a tab strip bound
 * to the pager. A public setSelectResult returns the chosen id and finishes; its result code is
 * the caller's own request code.
 */
package com.beldavik.module.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.member.adapter.CouponSelectFragmentAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠券多标签选择.
 */

public class CouponMultipleTagSelectActivity extends MvpBaseActivity {

    /**
     * Integer type codes for coupon groups: 1 for usable coupons, 2 for unusable ones.
     */
    public static final int COUPON_SELECT_TYPE_USER = 1;    //可用
    public static final int COUPON_SELECT_TYPE_UNUSER = 2;  //不可用

    private ViewPager mViewpager;
    private int mRequestCode;
    /**
     * Id of the coupon selected on entry, as passed by the caller; handed to the fragment adapter.
     */
    private String mDefaultSelect;
    private CouponSelectFragmentAdapter mAdapter;

    /**
     * Coupons grouped by integer type; passed whole to the fragment adapter.
     */
    private HashMap<Integer, ArrayList<CouponModel>> mCouponModels;

    /**
     * Same tab-strip setup as other tabbed screens: full-width navigator, gray and yellow titles,
     * fixed 30dp rounded underline, then the indicator is bound to the given pager so swipes move
     * the highlight.
     */
    private void initViewMagic(MagicIndicator magicIndicator, final ViewPager viewpager) {

        LetvCommonTabAdapter mCommonNavigatorAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                return UIsUtils.getScreenWidth();
            }
        };
        mCommonNavigatorAdapter.setTextInCenter(true);
        mCommonNavigatorAdapter.setViewPager(viewpager);
        mCommonNavigatorAdapter.setNormalColor(0xff555555);
        mCommonNavigatorAdapter.setSelectedColor(0xffffcb00);
        mCommonNavigatorAdapter.setTextSize(UIsUtils.spToPx(15));
        mCommonNavigatorAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        mCommonNavigatorAdapter.setLineYOffset(0);
        mCommonNavigatorAdapter.setLineMeasureMode(LinePagerIndicator.MODE_EXACTLY);
        mCommonNavigatorAdapter.setLineWidth(SizeUtils.dp2px(30));
        mCommonNavigatorAdapter.setShadowLayer(false);
        mCommonNavigatorAdapter.setSelectedBold(true);
        mCommonNavigatorAdapter.setNoTitleClip(true);
        mCommonNavigatorAdapter.setTextSize(UIsUtils.dipToPx(15));
        mCommonNavigatorAdapter.setTitleNotGradualChange(true);

        mCommonNavigatorAdapter.setRoundRadius(SizeUtils.dp2px(4));

        CommonNavigator commonNavigator = new CommonNavigator(CouponMultipleTagSelectActivity.this);
        commonNavigator.setAdapter(mCommonNavigatorAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        magicIndicator.setNavigator(commonNavigator);
        //绑定viewpager和indicator
        ViewPagerHelper.bind(magicIndicator, viewpager);

    }

    /**
     * The three bundle keys here must match those read in initData; the request code is also
     * stored in the bundle so the screen can echo it back.
     */
    public static void startActivityForResult(Activity context, HashMap<Integer, ArrayList<CouponModel>> couponModels, String defaultSelect, int requestCode) {
        Intent intent = new Intent(context, CouponMultipleTagSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("COUPON_MODELS", couponModels);
        bundle.putString("SELECT_COUPON", defaultSelect);
        bundle.putInt("COUPON_REQUEST", requestCode);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle bundle) {
        // Unchecked cast; the bundle value must be the HashMap written by startActivityForResult.
        mCouponModels = (HashMap<Integer, ArrayList<CouponModel>>) bundle.getSerializable("COUPON_MODELS");
        mDefaultSelect = bundle.getString("SELECT_COUPON");
        // Missing key yields 0, which would then become the result code.
        mRequestCode = bundle.getInt("COUPON_REQUEST");
    }

    @Override
    public void initView(Bundle bundle, View view) {
        titleBar.setCenterTextView(getString(R.string.choose_coupon));
        mViewpager = (ViewPager) findView(R.id.viewpager);
        mAdapter = new CouponSelectFragmentAdapter(getSupportFragmentManager(), mCouponModels, mDefaultSelect);
        mViewpager.setAdapter(mAdapter);
        // Keeps up to two pages on each side of the current one alive, so both tab fragments stay
        // loaded when switching tabs.
        mViewpager.setOffscreenPageLimit(2);
        MagicIndicator mMagicIndicator = findViewById(R.id.mv_tabs_container);
        initViewMagic(mMagicIndicator, mViewpager);
        // Always opens on the first tab, the usable-coupon list.
        mViewpager.setCurrentItem(0);
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Logs a tab click to the analytics helper: page 0 is reported as the usable tab,
                // any other page as the unusable tab.
                if(position == 0){
                    SensorsUtils.appClick("选择优惠券列表页","Tab可用优惠券");
                }else{
                    SensorsUtils.appClick("选择优惠券列表页","Tab不可用优惠券");
                }
            }
        });
    }

    /**
     * Public so other objects holding this activity can report the choice. The result code is
     * mRequestCode rather than RESULT_OK, so onActivityResult in the caller sees resultCode equal
     * to its request code; the id travels under "SELECT_COUPON".
     */
    public void setSelectResult(String couponId) {
        Intent intent = new Intent();
        intent.putExtra("SELECT_COUPON",couponId);
        setResult(mRequestCode, intent);
        finish();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_multiple_tab_select_coupon;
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
}
