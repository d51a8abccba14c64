/*
 * Shows nearby place groups as a tab strip over a MaxHeightViewPager. setData hides the whole view
 * for a null or empty list. Otherwise it builds a PlaySearchNearbyAdapter over the list, records
 * the tab count, builds the tab navigator, whose width depends on that count, and selects the
 * first page. The view also listens to its own pager and passes each newly selected position to
 * the pager's resetHeight.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.play.PlaySearchNearbyBean;
import com.beldavik.module.destination.adapter.PlaySearchNearbyAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper2;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

public class PlaySearchNearbyView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private MagicIndicator mMagicIndicator;
    private MaxHeightViewPager mPlayNearbyVp;

    /**
     * The tab count read by the navigator's width calculation. It starts at 4 and is replaced by
     * the list size in setData before the navigator is built.
     */
    private int mTabSize = 4;

    public PlaySearchNearbyView(@NonNull Context context) {
        this(context, null);
    }

    public PlaySearchNearbyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaySearchNearbyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds a new tab adapter and CommonNavigator on each call and binds them to the pager.
     * setData calls it after the pager adapter is set and mTabSize is updated, so the tabs reflect
     * the current list.
     */
    private void initMagicTab() {
        LetvCommonTabAdapter commonNavigatorLetvAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // Each tab gets a quarter of the screen width. With 3 tabs on a 1080px screen the
                // strip is 1080 / 4.0 * 3 = 810px; with more than 4 tabs it is wider than the
                // screen.
                return (int) (UIsUtils.getScreenWidth() / 4.0 * mTabSize);
            }
        };
        commonNavigatorLetvAdapter.setTextInCenter(true);
        commonNavigatorLetvAdapter.setViewPager(mPlayNearbyVp);
        commonNavigatorLetvAdapter.setLineYOffset(0);
        commonNavigatorLetvAdapter.setSelectedBold(true);
        commonNavigatorLetvAdapter.setLineWidth(SizeUtils.dp2px(30));
        commonNavigatorLetvAdapter.setRoundRadius(SizeUtils.dp2px(4));
        commonNavigatorLetvAdapter.setLineHeight(UIsUtils.dipToPx(2));
        commonNavigatorLetvAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonNavigatorLetvAdapter.setNormalColor(getResources().getColor(R.color.c555555));
        // Normal and selected titles share one color, so the selected tab is marked only by bold
        // text and the indicator line color.
        commonNavigatorLetvAdapter.setSelectedColor(getResources().getColor(R.color.c555555));
        commonNavigatorLetvAdapter.setSelectedLineColor(getResources().getColor(R.color.cFFBA19));
        commonNavigatorLetvAdapter.setTitleNotGradualChange(true);
        CommonNavigator commonNavigatorLetv = new CommonNavigator(getContext());
        commonNavigatorLetv.setAdapter(commonNavigatorLetvAdapter);
        // With MODE_EXACTLY the indicator line uses the fixed width set on the next line, 20dp.
        commonNavigatorLetvAdapter.setLineMeasureMode(LinePagerIndicator.MODE_EXACTLY);
        commonNavigatorLetvAdapter.setLineWidth(UIsUtils.dipToPx(20));
        commonNavigatorLetvAdapter.setTextSize(UIsUtils.dipToPx(15));
        commonNavigatorLetv.setFollowTouch(true);
        commonNavigatorLetv.setSkimOver(false);
        commonNavigatorLetv.setCenter(false);
        commonNavigatorLetv.setmNeedAdjustMode(false);
        mMagicIndicator.setNavigator(commonNavigatorLetv);
        ViewPagerHelper2.bind(mMagicIndicator, mPlayNearbyVp);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_search_nearby, this, true);
        mMagicIndicator = findViewById(R.id.play_magic_indicator);
        mPlayNearbyVp = findViewById(R.id.play_nearby_vp);
        // The view registers itself, so page selections reach onPageSelected while scroll
        // callbacks do nothing.
        mPlayNearbyVp.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPlayNearbyVp.resetHeight(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * score and comment are passed as they are to the adapter's setmPoiName and setmPoiLocation.
     * Each call creates a new adapter and sets it on the pager.
     */
    public void setData(FragmentManager fragmentManager, List<PlaySearchNearbyBean> list,String score, String comment) {
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        PlaySearchNearbyAdapter adapter = new PlaySearchNearbyAdapter(fragmentManager, list);
        adapter.setmPoiName(score);
        adapter.setmPoiLocation(comment);
        adapter.setmCustomViewPager(mPlayNearbyVp);
        mPlayNearbyVp.setAdapter(adapter);
        // This must come before initMagicTab, because getNavigatorWidth reads mTabSize to size the
        // strip.
        mTabSize = list.size();
        initMagicTab();
        mPlayNearbyVp.setCurrentItem(0);
    }
}
