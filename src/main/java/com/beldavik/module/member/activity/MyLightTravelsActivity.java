/*
 * Shows the user's travel notes in three swipeable tabs with a tab indicator on top, plus a button
 * that opens the editor. initView builds the pager and its tab list, then calls initViewMagic to
 * style the indicator and bind it to that pager, so the pager must exist first. doBusiness then
 * picks the starting page from mTravelType.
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

public class MyLightTravelsActivity extends MvpBaseActivity {
    private MagicIndicator mIndicator;
    private ViewPager mViewpager;
    private CommonSlidingViewPagerAdapter mAdapter;

    /**
     * Type codes passed to each TabBean. They are not page indexes: TYPE_RELEASE is 4 but sits on
     * page 1.
     */
    public static final int TYPE_All=0;
    public static final int TYPE_RELEASE=4;
    public static final int TYPE_EDIT=1;

    /**
     * This field is only set by this initializer, so doBusiness always opens page 0.
     */
    private int mTravelType=TYPE_All;

    private void initViewMagic(MagicIndicator magicIndicator) {
        LetvCommonTabAdapter adapter = new LetvCommonTabAdapter() {

            // Example: on a 1080 px wide screen the navigator is 810 px wide.
            @Override
            public int getNavigatorWidth() {
                // 导航栏宽度为屏幕宽度的 3/4
                return UIsUtils.getScreenWidth() * 3 / 4;
            }
        };

        adapter.setTextInCenter(true);
        adapter.setViewPager(mViewpager);
        // Colors are ARGB ints: gray for normal titles and yellow for the selected one.
        adapter.setNormalColor(0xFF555555);
        adapter.setSelectedColor(0xFFFFCB00);
        adapter.setTextSize(UIsUtils.spToPx(15));

        adapter.setLineWidth(SizeUtils.dp2px(30));  // 指示器的长度
        adapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        adapter.setLineYOffset(0);
        adapter.setSelectedBold(true);

        adapter.setRoundRadius(SizeUtils.dp2px(4));

        adapter.setNoTitleClip(true);

        // The selected and unselected title colors switch at once instead of blending while
        // swiping.
        adapter.setTitleNotGradualChange(true); // 选中点亮和非选中的变色不做过度的动画 一步到位

        adapter.setRoundRadius(SizeUtils.dp2px(4));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(adapter);

        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);  //  居中模式

        magicIndicator.setNavigator(commonNavigator);
        // Links pager scrolling and tab selection in both directions. It needs mViewpager to be
        // assigned already.
        ViewPagerHelper.bind(magicIndicator, mViewpager);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyLightTravelsActivity.class);
        context.startActivity(starter);
    }


    @Override
    public void doBusiness() {
        // Maps the type to a page index in the order the tabs were added in initView: all is page
        // 0, released is page 1 and editing is page 2.
        if(mTravelType == TYPE_All){
            mViewpager.setCurrentItem(0);
        }else if(TYPE_RELEASE==mTravelType){
            mViewpager.setCurrentItem(1);
        }
        else if(TYPE_EDIT==mTravelType){
            mViewpager.setCurrentItem(2);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        titleBar.setCenterTextView("我的轻游记");
        titleBar.getButtomLine().setVisibility(View.GONE);
        mViewpager = (ViewPager) findView(R.id.viewpager);
        mIndicator = findViewById(R.id.mv_tabs_container);
        List<TabBean> list = new ArrayList<>();
        list.add(new TabBean("全部",TYPE_All));
        list.add(new TabBean("已发布", TYPE_RELEASE));
        list.add(new TabBean("编辑中", TYPE_EDIT));
        // Tabs are added in the page order that doBusiness relies on. The adapter receives this
        // tab list and the constant 260.
        mAdapter = new CommonSlidingViewPagerAdapter(getSupportFragmentManager(), list, 260);
        mViewpager.setAdapter(mAdapter);
        findView(R.id.travel_begin).setOnClickListener(this);
        // Called only after mViewpager is assigned and has its adapter, because initViewMagic
        // passes the pager to both the tab adapter and ViewPagerHelper.
        initViewMagic(mIndicator);
    }

    @Override
    public void onWidgetClick(View view) {
      switch (view.getId()){
          case R.id.travel_begin:
          {
              EditLightTravelActivity.start(currentActivity, null);
              break;
          }
      }
    }

    @Override
    public void showProgress(int code) {

    }

    @Override
    public void onError(Throwable e, int code) {

    }

    @Override
    public void onCompleted(int code) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_light_travels;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }
}
