/*
 * Shows interactive messages as three tabs (replies, fans and likes) in a ViewPager with a tab
 * indicator, opening on the page index passed to start(). It creates no presenter, and its MVP
 * callbacks are empty. All setup happens in initView, which builds the tab list and attaches the
 * pager adapter. It then styles the indicator, binds it to the pager and only then selects the
 * starting page.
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
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.TabBean;
import com.beldavik.module.member.adapter.CommonSlidingViewPagerAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class MessageInteractiveDetailActivity extends MvpBaseActivity {

    /**
     * Type codes stored in each TabBean. The tab order is reply, fans, likes, so page 0 is
     * replies.
     */
    public static final int TYPE_FANS = 769;
    public static final int TYPE_REPLAY = 2;
    public static final int TYPE_ZANS = 3;
    private MagicIndicator mIndicator;
    private ViewPager mViewpager;
    private int mPosition;
    private CommonSlidingViewPagerAdapter mAdapter;

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onError(Throwable e, int type) {

    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // No presenter is built; this screen issues no requests of its own.
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_interactive_detail;
    }

    /**
     * The position is a page index into the three tabs, from 0 to 2.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MessageInteractiveDetailActivity.class);
        intent.putExtra("INTERACTIVE_LIST_POSTION", position);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // A missing extra opens the first tab.
        mPosition = bundle.getInt("INTERACTIVE_LIST_POSTION", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView("互动消息");
        titleBar.getButtomLine().setVisibility(View.GONE);
        mViewpager = (ViewPager) findView(R.id.viewpager);
        mIndicator = (MagicIndicator) findViewById(R.id.mv_tabs_container);
        List<TabBean> tabList = new ArrayList<>();
        tabList.add(new TabBean("回复", TYPE_REPLAY));
        tabList.add(new TabBean("粉丝", TYPE_FANS));
        tabList.add(new TabBean("点赞", TYPE_ZANS));
        mAdapter =new CommonSlidingViewPagerAdapter(getSupportFragmentManager(), tabList, 264);
        mViewpager.setAdapter(mAdapter);
        // A limit of 3 keeps up to three pages on each side alive, so all three tab pages stay in
        // memory while switching.
        mViewpager.setOffscreenPageLimit(3);
        initViewMagic(mIndicator);
        // The starting page is selected only after the indicator is bound, so the indicator moves
        // to match it.
        mViewpager.setCurrentItem(mPosition);
    }

    @Override
    public void doBusiness() {

    }


    private void initViewMagic(final MagicIndicator mTabIndicator) {
        LetvCommonTabAdapter commonTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // The tab strip takes three quarters of the screen width; for example, a 1080 px
                // screen gives 810 px.
                return UIsUtils.getScreenWidth() * 3 / 4;
            }
        };
        commonTabAdapter.setTextInCenter(true);
        commonTabAdapter.setViewPager(mViewpager);
        commonTabAdapter.setNormalColor(0xFF555555);
        commonTabAdapter.setSelectedColor(0xFFFFCB00);
        commonTabAdapter.setTextSize(UIsUtils.spToPx(15.0F));
        commonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonTabAdapter.setLineYOffset(0);
        commonTabAdapter.setLineMeasureMode(LinePagerIndicator.MODE_EXACTLY);
        // With MODE_EXACTLY, the underline is a fixed 30 dp wide, whatever the tab's text width.
        commonTabAdapter.setLineWidth(SizeUtils.dp2px(30.0F));
        commonTabAdapter.setShadowLayer(false);
        commonTabAdapter.setSelectedBold(true);
        commonTabAdapter.setNoTitleClip(true);
        // This later call sets the text size that takes effect, replacing the sp-based value set
        // above.
        commonTabAdapter.setTextSize(UIsUtils.dipToPx(15));
        commonTabAdapter.setTitleNotGradualChange(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4.0F));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(commonTabAdapter);
        navigator.setFollowTouch(false);
        navigator.setSkimOver(false);
        navigator.setCenter(true);
        mTabIndicator.setNavigator(navigator);
        // Binding lets page swipes move the indicator.
        ViewPagerHelper.bind(mTabIndicator, mViewpager);
    }
}
