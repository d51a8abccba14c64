/*
 * Shows two tabs of MemberGrowFragment pages in a ViewPager with a MagicIndicator tab strip above
 * them. Caller passes the starting tab as the "index" extra. initView reads it, sets up the title
 * bar, fills the tab label and fragment lists, and then builds the adapter and indicator from
 * those lists. The right title text opens the member policy web page, and both title actions and
 * tab changes send analytics clicks.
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
import com.beldavik.adapter.FixedFragmentStatePagerAdapter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.module.common.activity.WebDailyCardActivity;
import com.beldavik.module.member.fragment.MemberGrowFragment;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/***
 * 描述:会员明细
 */

public class MemberGrowDetailActivity extends MvpBaseActivity {
    private FixedFragmentStatePagerAdapter mDixedFragmentStatePagerAdapter;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab labels; each position must line up with the fragment at the same position in
     * mFragmentList.
     */
    private List<String> mTabIndex = new ArrayList<String>();
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Starting tab from the "index" extra; it defaults to 0 and is applied only after the pager
     * has its adapter.
     */
    private int mIndex;

    @Override
    public int bindLayout() {
        return R.layout.activity_member_grow_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Order matters: views must exist and both lists must be filled before setListener builds
        // the adapter from them.
        mIndex = getIntent().getIntExtra("index", 0);
        initView();
        initIndicatorData();
        setListener();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onError(Throwable e, int from) {

    }

    @Override
    public void onCompleted(int from) {

    }

    @Override
    public void showProgress(int from) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    /**
     * Position 0 pairs the first label with getFragment(2), and position 1 pairs the second label
     * with getFragment(1).
     */
    private void initIndicatorData() {
        mTabIndex.add("房晚明细");
        mTabIndex.add("成长值明细");
        mFragmentList.add(MemberGrowFragment.getFragment(2));
        mFragmentList.add(MemberGrowFragment.getFragment(1));
    }

    private void initView() {
        titleBar.setCenterTextView(getResources().getString(R.string.member_grow_detail_title));
        titleBar.setRightTextView(getResources().getString(R.string.member_grow_detail_right));
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // The right text opens the policy page and logs the click. The left button acts as
                // back, and other actions are ignored.
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    WebDailyCardActivity.startActivity(MemberGrowDetailActivity.this, H5UrlApi.buildMemberPolicyUrl(), getString(R.string.str_member_policy));
                    SensorsUtils.appClick("会员成长明细", getString(R.string.str_member_policy));
                } else if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void setListener() {
        // Hands the label list to the adapter, which is why initIndicatorData must run first.
        mDixedFragmentStatePagerAdapter = new FixedFragmentStatePagerAdapter(getSupportFragmentManager(), mTabIndex);
        mDixedFragmentStatePagerAdapter.setmFragments(mFragmentList);
        mViewPager.setAdapter(mDixedFragmentStatePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Logs the first label for position 0 and the second label for any other position.
                SensorsUtils.appClick("会员成长明细", "Tab" + ((i == 0) ? "房晚" : "成长值"));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        LetvCommonTabAdapter commonNavigatorAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // Navigator width is the screen width minus 6 dp.
                return UIsUtils.getScreenWidth() - UIsUtils.dipToPx(6);
            }

        };
        commonNavigatorAdapter.setTextInCenter(true);
        commonNavigatorAdapter.setViewPager(mViewPager);
        // Normal and selected text use the same grey, so the bold text and the line indicator are
        // what mark the selected tab.
        commonNavigatorAdapter.setNormalColor(0xff555555);
        commonNavigatorAdapter.setSelectedColor(0xff555555);
        commonNavigatorAdapter.setSelectedLineColor(0xffffba19);
        commonNavigatorAdapter.setTextSize(UIsUtils.spToPx(15));
        commonNavigatorAdapter.setLineWidth(SizeUtils.dp2px(30));
        commonNavigatorAdapter.setLineYOffset(0);
        commonNavigatorAdapter.setSelectedBold(true);
        commonNavigatorAdapter.setTitleNotGradualChange(true);//设置tab的文字是否随剧烈变化.true表示不渐变
        commonNavigatorAdapter.setLineWidth(UIsUtils.dipToPx(30));
        commonNavigatorAdapter.setRoundRadius(SizeUtils.dp2px(4));
        commonNavigatorAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow page changes, including the setCurrentItem call
        // below.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // Runs after the adapter and binding are in place. ViewPager clamps the value to the page
        // range, so an index above 1 lands on the last tab.
        mViewPager.setCurrentItem(mIndex);
    }

    /**
     * Writes the starting tab under "index", the key initView reads.
     */
    public static void startMemberGrowActivity(Context context, int index) {
        Intent intent = new Intent(context, MemberGrowDetailActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

}
