/*
 * Shows a brand hall of four brand pages in a ViewPager with a tab indicator above it.
 * startHotelBrandActivity packs a brand code and check-in/check-out strings into the launch
 * extras, and initData reads them back from the Bundle it is given. setCurrentPosition turns the
 * brand code into a starting tab. initView then finds the views and builds the tab titles and
 * fragments in matching order. setListener installs the pager adapter and bindMagic2Vp binds the
 * indicator and selects that starting tab. Fragments are built with mCheckIn and mCheckOut, so
 * initData must have run before initView.
 */
package com.beldavik.module.hotel.activity;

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
import com.beldavik.module.hotel.fragment.HotelBrandFragment;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌馆
 */
public class HotelBrandActivity extends MvpBaseActivity {

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab titles, index-aligned with mFragmentList; the adapter gets both, so the two lists must
     * stay the same length and order.
     */
    private List<String> mTabIndex = new ArrayList<>();
    //fragment列表
    private List<Fragment> mFragmentList = new ArrayList<>();
    private HotelBrandVpAdapter mFixedFragmentStatePagerAdapter;

    /**
     * Tab shown first; set from mBrandCode in setCurrentPosition and applied at the end of
     * bindMagic2Vp.
     */
    private int mCurrentPosition;

    /**
     * Only chooses the starting tab; every fragment is created with its own fixed code regardless
     * of this value.
     */
    private int mBrandCode;

    private String mCheckIn;
    private String mCheckOut;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Keys must match those written in startHotelBrandActivity; a missing int reads as 0,
        // which falls to the default case and selects tab 0.
        mBrandCode = savedInstanceState.getInt("BRAND_CODE");
        mCheckIn = savedInstanceState.getString("CHECK_IN");
        mCheckOut = savedInstanceState.getString("CHECK_OUT");
        // Runs after mBrandCode is read, because the switch depends on it.
        setCurrentPosition();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views are found first so mViewPager exists when setListener builds the adapter, and
        // titles and fragments are filled before the adapter receives them.
        initView();
        initIndicatorData();
        setListener();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_hotel_brand;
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
    public void onCompleted(int requestId) {

    }

    @Override
    public void onError(Throwable throwable, int requestId) {

    }

    @Override
    public void showProgress(int requestId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragmentList.clear();
        mFragmentList = null;
    }

    private void initView() {
        titleBar.setCenterTextView("品牌馆");
        titleBar.getButtomLine().setVisibility(View.GONE);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void initIndicatorData() {
        //标题集合
        mTabIndex.add("品牌A");
        mTabIndex.add("品牌B");
        mTabIndex.add("品牌C");
        mTabIndex.add("品牌D");
        // Fragment codes go in the order 100, 120, 110, 121 for positions 0 to 3;
        // setCurrentPosition mirrors this order, so reordering one requires reordering the other.
        mFragmentList.add(HotelBrandFragment.getInstance(100, mCheckIn, mCheckOut));
        mFragmentList.add(HotelBrandFragment.getInstance(120, mCheckIn, mCheckOut));
        mFragmentList.add(HotelBrandFragment.getInstance(110, mCheckIn, mCheckOut));
        mFragmentList.add(HotelBrandFragment.getInstance(121, mCheckIn, mCheckOut));
    }

    //设置初始值
    private void setCurrentPosition(){
        // Example: brand code 110 opens the third fragment, at index 2; any code not listed opens
        // index 0.
        switch (mBrandCode){
            case 100:
                mCurrentPosition = 0;
                break;
            case 110:
                mCurrentPosition = 2;
                break;
            case 120:
                mCurrentPosition = 1;
                break;
            case 121:
                mCurrentPosition = 3;
                break;
            default:
                mCurrentPosition = 0;
                break;
        }
    }

    private void setListener() {
        mFixedFragmentStatePagerAdapter = new HotelBrandVpAdapter(getSupportFragmentManager(),
                mTabIndex);
        mFixedFragmentStatePagerAdapter.setFragments(mFragmentList);
        mViewPager.setAdapter(mFixedFragmentStatePagerAdapter);
        // Runs after the pager has its adapter so the navigator can read the page count and
        // titles.
        bindMagic2Vp();
    }

    private void bindMagic2Vp() {
        LetvCommonTabAdapter adapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // Navigator width is the screen width minus 6dp.
                return UIsUtils.getScreenWidth() - UIsUtils.dipToPx(6);
            }
        };
        adapter.setTextInCenter(true);
        adapter.setViewPager(mViewPager);

        adapter.setNormalColor(0xFF555555);
        // Normal and selected text share one colour, so the selected tab stands out only through
        // bold text and the coloured underline.
        adapter.setSelectedColor(0xFF555555);
        adapter.setSelectedLineColor(0XFFFFBA19);

        adapter.setTextSize(UIsUtils.spToPx(15f));
        adapter.setLineYOffset(0);
        adapter.setSelectedBold(true);
        adapter.setTitleNotGradualChange(true);
        adapter.setLineYOffsetMode(4);
        adapter.setLineWidth(UIsUtils.dipToPx(30));
        adapter.setRoundRadius(SizeUtils.dp2px(4f));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(adapter);
        //是否允许慢慢的移过去
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        // Done after binding so the indicator also shows the starting tab.
        mViewPager.setCurrentItem(mCurrentPosition);
    }

    /**
     * 跳转至HotelBrandActivity
     */
    public static void startHotelBrandActivity(Context context, int brandCode, String checkIn, String checkOut) {
        // The three extra keys are read back in initData.
        Intent intent = new Intent(context, HotelBrandActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("BRAND_CODE", brandCode);
        bundle.putString("CHECK_IN", checkIn);
        bundle.putString("CHECK_OUT", checkOut);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
