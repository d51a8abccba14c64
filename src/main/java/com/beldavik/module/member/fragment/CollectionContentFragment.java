/*
 * Hosts a page of collection lists: five fixed tabs feed a CommonSlidingViewPagerAdapter of
 * collection-list pages, and a MagicIndicator tab strip is bound to the same pager so tab
 * selection and paging stay in step. All of the setup happens in initView. The fragment has no
 * presenter and its data, click and callback hooks are empty.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;

import com.beldavik.R;
import com.beldavik.adapter.SarrsInnerViewPager;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.TabBean;
import com.beldavik.module.member.adapter.CommonSlidingViewPagerAdapter;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter2;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper2;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class CollectionContentFragment extends MvpBaseFragment {
    private SarrsInnerViewPager viewpager;
    private CommonSlidingViewPagerAdapter adapter;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // No presenter is built, so nothing in this fragment may call getPresenter().
        return null;
    }

    public static CollectionContentFragment newInstance() {
        return new CollectionContentFragment();
    }

    @Override
    public void showProgress(int flag) {
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_colloct_content;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        viewpager = (SarrsInnerViewPager) findView(R.id.viewpager);
        // Tab order here fixes page order in the adapter and in the tab strip; the second argument
        // is 0 for every tab.
        List<TabBean> tabBeen = new ArrayList<>();
        tabBeen.add(new TabBean("酒店", 0));
        tabBeen.add(new TabBean("轻游记", 0));
        tabBeen.add(new TabBean("旅图", 0));
        tabBeen.add(new TabBean("攻略", 0));
        tabBeen.add(new TabBean("门店故事", 0));
        // A non-null adapter means initView is running again on a retained instance, so the
        // pager's old child views are cleared before the new adapter is set.
        if (adapter != null) {
            viewpager.removeAllViews();
            viewpager.removeAllViewsInLayout();
        }
        // The pages are managed by the activity's fragment manager rather than a child manager of
        // this fragment.
        adapter = new CommonSlidingViewPagerAdapter(getActivity().getSupportFragmentManager(), tabBeen, CommonSlidingViewPagerAdapter.TYPE_COLLECTION_CONTENT_LIST_ITEM);
        viewpager.setAdapter(adapter);
        // The pager is told the same count as the tab list, five here, so adding a tab only needs
        // another add above.
        viewpager.setmItemCount(tabBeen.size());
        // One page on each side of the current one stays alive.
        viewpager.setOffscreenPageLimit(1);
        LetvCommonTabAdapter2 tabAdapter = new LetvCommonTabAdapter2() {
            @Override
            public int getNavigatorWidth() { //导航条宽度
                // The strip is the screen width minus 6dp; for example a 1080px-wide screen at
                // density 3 gives 1080 - 18 = 1062px.
                return UIsUtils.getScreenWidth() - UIsUtils.dipToPx(6);
            }
        };
        tabAdapter.setViewPager(viewpager);
        // The underline sits directly under the tab content with no extra offset and is 2dp tall.
        tabAdapter.setLineYOffset(0);
        tabAdapter.setLineHeight(UIsUtils.dipToPx(2));
        tabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        // Colours are ARGB: opaque dark grey for unselected tabs, opaque amber for the selected
        // one.
        tabAdapter.setNormalColor(0xFF555555);
        tabAdapter.setSelectedColor(0xFFFFBA19);
        MagicIndicator magicIndicator = (MagicIndicator) findView(R.id.mv_tabs_container);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(tabAdapter);
        // Underline width follows each tab's content width instead of the full tab width.
        tabAdapter.setLineMeasureMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        tabAdapter.setTextSize(UIsUtils.spToPx(15));
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding last wires the indicator to pager page changes once both are fully configured.
        ViewPagerHelper2.bind(magicIndicator, viewpager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onCompleted(int flag) {
    }

    @Override
    public void onError(Throwable e, int flag) {
    }
}
