/*
 * A smaller variant of the tab adapter bound to a NoPreloadViewPager. As in the first adapter,
 * setters store values that getIndicator and getTitleView copy into new views. The differences
 * are: the indicator radius is fixed at 0, selectedColor serves as both the line color and the
 * title clip color, titles use the two-argument ClipPagerWithBadgeView constructor, and every
 * click switches pages with no listener and no way to turn it off. setViewPager must be called
 * first, since title creation and measuring read pagerAdapter without a null check.
 */
package com.beldavik.view.magicindicator;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.Objects;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerWithBadgeView;
import com.beldavik.view.viewpager.NoPreloadViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class LetvCommonTabAdapter2 extends CommonNavigatorAdapter {
    protected NoPreloadViewPager viewPager;
    protected PagerAdapter pagerAdapter;
    protected int textSize = UIsUtils.dipToPx(17);
    protected int normalColor = ContextCompat.getColor(LyApp.getInstance(), R.color.cFF000000);
    /**
     * Starts at the same color resource as normalColor, so selected and unselected titles look the
     * same until setSelectedColor is called.
     */
    protected int selectedColor = ContextCompat.getColor(LyApp.getInstance(), R.color.cFF000000);
    protected int lineMeasureMode = LinePagerIndicator.MODE_EXACTLY;
    protected int lineYOffsetMode = LinePagerIndicator.Y_OFFSET_FROM_BOTTOM;
    protected int lineYOffset = UIsUtils.dipToPx(4);
    protected int lineWidth = UIsUtils.dipToPx(14);
    protected int lineHeight = UIsUtils.dipToPx(2);
    protected int lineScaleHeight = UIsUtils.dipToPx(2);

    /**
     * 文字居中
     */
    private boolean mInCenter = false;

    @Override
    public int getCount() {
        // Returns 0 until setViewPager has run, or when the pager had no adapter at that time.
        if (pagerAdapter == null) {
            return 0;
        }
        return pagerAdapter.getCount();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(lineMeasureMode);
        indicator.setYOffset(lineYOffset, lineYOffsetMode);
        indicator.setLineWidth(lineWidth);
        indicator.setLineHeight(lineHeight);
        indicator.setScaleHeight(lineScaleHeight);
        // Always square line ends; this class has no setter for the radius.
        indicator.setRoundRadius(0);
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator());
        // The same color is used for the clip in getTitleView, so line and selected text always
        // match.
        indicator.setColors(selectedColor);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        //1 正常类型
        //0 第一个
        //2 最后一个
        int type = position == 0 ? 0 : (position == pagerAdapter.getCount() - 1 ? 2 : 1);

        // Paddings come from the view's own defaults; this class has no padding setters.
        final ClipPagerWithBadgeView clipPagerTitleView = new ClipPagerWithBadgeView(context, type);
        clipPagerTitleView.setText(Objects.toString(pagerAdapter.getPageTitle(position), null));
        clipPagerTitleView.setTextColor(normalColor);
        clipPagerTitleView.setClipColor(selectedColor);
        clipPagerTitleView.setTextSize(textSize);
        if (mInCenter) {
            // Integer share of the navigator width: 1080 px over 4 pages gives 270 px per title.
            clipPagerTitleView.setCenterInParent(getNavigatorWidth() / getCount());
        }
        clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Always jumps straight to the tapped page without animation.
                viewPager.setCurrentItem(position, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return clipPagerTitleView;
    }

    @Override
    public int getTitleWidth(int index) {
        // Measured with the same textSize the title views get.
        return ClipPagerWithBadgeView.getItemWidth(String.valueOf(pagerAdapter.getPageTitle(index)), textSize);
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineMeasureMode(int lineMeasureMode) {
        this.lineMeasureMode = lineMeasureMode;
    }

    public void setLineScaleHeight(int lineScaleHeight) {
        this.lineScaleHeight = lineScaleHeight;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineYOffset(int lineYOffset) {
        this.lineYOffset = lineYOffset;
    }

    public void setLineYOffsetMode(int lineYOffsetMode) {
        this.lineYOffsetMode = lineYOffsetMode;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * 设置text是否居中
     */
    public void setTextInCenter(boolean inCenter) {
        this.mInCenter = inCenter;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Reads the adapter once; call this again if the pager's adapter is replaced.
     */
    public void setViewPager(NoPreloadViewPager viewPager) {
        this.viewPager = viewPager;
        pagerAdapter = viewPager.getAdapter();
    }
}
