/*
 * Opens a screen for adding an invoice, with two fragment tabs: one for a company and one for an
 * individual or public institution. initView only looks up the pager and the tab indicator.
 * doBusiness then builds the tab list and adapter and finally calls initViewMagic, which styles
 * the tabs and binds them to the pager. That order matters because initViewMagic reads mViewpager
 * and mIndicator, which are null until initView has run.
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
import com.beldavik.module.member.fragment.InvoiceFragment;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class InvoiceActivity extends MvpBaseActivity {
    private ViewPager mViewpager;
    private MagicIndicator mIndicator;

    private CommonSlidingViewPagerAdapter mAdapter;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    /**
     * Launches with no extras, so the screen opens on the first tab, the company form.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle intentExtras) {
        super.initData(intentExtras);
    }

    @Override
    protected void initTitleBar() {
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        // Hides the soft keyboard first, passing the indicator view, so it does
                        // not stay on screen after the activity closes.
                        SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mIndicator);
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
        titleBar.setCenterTextView("添加发票");
        // Hides the title bar's bottom line under the centered title.
        titleBar.getButtomLine().setVisibility(View.GONE);

        mViewpager = (ViewPager) findView(R.id.viewpager);
        mIndicator = findViewById(R.id.mv_tabs_container);

    }

    private void initViewMagic(MagicIndicator tabIndicator) {
        LetvCommonTabAdapter tabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // The tab strip spans three quarters of the screen; on a 1080 px wide screen that
                // is 1080 * 3 / 4 = 810 px, using integer division.
                return UIsUtils.getScreenWidth() * 3 / 4;
            }
        };
        tabAdapter.setTextInCenter(true);
        //导航器适配
        tabAdapter.setViewPager(mViewpager);
        tabAdapter.setNormalColor(0xFF555555);
        tabAdapter.setSelectedColor(0xFFFFCB00);
        tabAdapter.setTextSize(UIsUtils.spToPx(15.0F));
        tabAdapter.setLineWidth(SizeUtils.dp2px(30.0F));
        tabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        tabAdapter.setLineYOffset(0);
        tabAdapter.setSelectedBold(true);
        tabAdapter.setRoundRadius(SizeUtils.dp2px(4.0F));
        tabAdapter.setNoTitleClip(true);
        tabAdapter.setTitleNotGradualChange(true);
        tabAdapter.setRoundRadius(SizeUtils.dp2px(4.0F));
        tabAdapter.setTextSize(UIsUtils.dipToPx(15));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(tabAdapter);
        navigator.setFollowTouch(false);
        navigator.setSkimOver(false);
        navigator.setCenter(true);
        tabIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(tabIndicator, mViewpager);
    }

    @Override
    public void doBusiness() {

        // Tab order here sets page order: index 0 is the company form and index 1 the individual
        // form, each identified by its InvoiceFragment type constant.
        List<TabBean> mPagerList = new ArrayList<>();
        mPagerList.add(new TabBean("企业", InvoiceFragment.TYPE_GRAOUP));
        mPagerList.add(new TabBean("个人 / 事业单位", InvoiceFragment.TYPE_SELF));

        // A non-null adapter means doBusiness has already run once; the pager's old child views
        // are cleared before a fresh adapter replaces it.
        if (mAdapter != null) {
            mViewpager.removeAllViews();
            mViewpager.removeAllViewsInLayout();
        }

        mAdapter = new CommonSlidingViewPagerAdapter(getSupportFragmentManager(), mPagerList, 258);
        mViewpager.setAdapter(mAdapter);

        // Runs last so the indicator is bound to the pager only after its new adapter is in place.
        initViewMagic(mIndicator);

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice;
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
}
