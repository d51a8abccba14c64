/*
 * Feedback screen with two swipeable tabs, hotel feedback and app feedback, each a page of a
 * CommonSlidingViewPagerAdapter built from a TabBean list. initViewMagic builds a centred tab
 * strip and binds it to the same ViewPager so tabs and pages stay in step. There is no presenter,
 * and the request callbacks are empty. Back navigation, from the title bar or the system, hides
 * the soft keyboard first.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
import com.beldavik.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈建议
 */
public class FeedbackActivity extends MvpBaseActivity{
    private ViewPager mViewpager;
    private CommonSlidingViewPagerAdapter mAdapter;

    @Override
    public void initView(Bundle rootView, View contentView) {
        titleBar.setCenterTextView("反馈建议");
        titleBar.getButtomLine().setVisibility(View.GONE);

        mViewpager = (ViewPager) findView(R.id.viewpager);
        // List order sets page order. Each tab has a title and an id, 1 or 2.
        List<TabBean> headDatas=new ArrayList<>();
        headDatas.add(new TabBean("酒店反馈",1));
        headDatas.add(new TabBean("APP功能反馈",2));
        mAdapter = new CommonSlidingViewPagerAdapter(getSupportFragmentManager(),headDatas,263);
        // The adapter must be set before initViewMagic, which wires the tab strip to mViewpager.
        mViewpager.setAdapter(mAdapter);
        //初始化导航头
        initViewMagic((MagicIndicator) findViewById(R.id.mv_tabs_container));

        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // title bar actions 2 and 1 go back
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON || action == CommonTitleBar.ACTION_LEFT_TEXT) {
                    // Goes through the overridden onBackPressed, so the keyboard is hidden here
                    // too.
                    onBackPressed();
                }
            }
        });
    }


    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public void onError(Throwable error, int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Returns no presenter, since this screen makes no requests.
        return null;
    }

    @Override
    public int bindLayout() {
        // Shares the activity_common_information layout, which must contain the viewpager and
        // mv_tabs_container views.
        return R.layout.activity_common_information;
    }


    private void initViewMagic(MagicIndicator magicIndicator) {
        LetvCommonTabAdapter commonTabAdapter = new LetvCommonTabAdapter(){
            @Override
            public int getNavigatorWidth() {
                // The strip takes three quarters of the screen width. On a 1080 px screen that is
                // 3 * 1080 / 4 = 810 px. Multiplying first loses less to integer division: 1082
                // gives 811, where 1082 / 4 * 3 would give 810.
                return 3 * UIsUtils.getScreenWidth() / 4;
            }
        };
        commonTabAdapter.setTextInCenter(true);
        commonTabAdapter.setViewPager(mViewpager);
        commonTabAdapter.setNormalColor(0xFF555555);
        commonTabAdapter.setSelectedColor(0xFFFFCB00);
        commonTabAdapter.setTextSize(UIsUtils.spToPx(15f));

        commonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonTabAdapter.setLineYOffset(0);
        commonTabAdapter.setLineWidth(SizeUtils.dp2px(30f));

        commonTabAdapter.setSelectedBold(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4f));
        commonTabAdapter.setNoTitleClip(true);
        commonTabAdapter.setTitleNotGradualChange(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4f));
        commonTabAdapter.setTextSize(UIsUtils.dipToPx(15));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(commonTabAdapter);
        // Turns off follow-touch and skim-over and centres the items.
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        //设置Item 居中
        commonNavigator.setCenter(true);
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the ViewPager so paging and tab selection stay in sync.
        ViewPagerHelper.bind(magicIndicator, mViewpager);
    }

    @Override
    public void onBackPressed() {
        // peekDecorView can return null before the window has a decor view. In that case hiding
        // the keyboard is skipped and back proceeds.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onBackPressed();
    }
}
