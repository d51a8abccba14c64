/*
 * Abstract navigator adapter that builds one line indicator and one ClipPagerWithBadgeView title
 * per page of the pager set through setViewPager. The setters only store values in fields.
 * getIndicator and getTitleView copy those values into each view when they create it, so styling
 * must be set before the navigator asks for its views. setViewPager must come before getTitleView
 * or getTitleWidth, because both read pagerAdapter without a null check; until then getCount
 * returns 0. Tapping a title jumps the pager to that page without smooth scrolling and then calls
 * the optional OnTitleClickListener, unless click switching is turned off.
 */
package com.beldavik.view.magicindicator;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.Objects;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerWithBadgeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 3种Tab类型
 */
public abstract class LetvCommonTabAdapter extends CommonNavigatorAdapter {
    /**
     * Package-private, and a raw 10 that is not passed through dipToPx, unlike the other sizes. It
     * goes to the ClipPagerWithBadgeView constructor together with mLastRightPadding.
     */
    int titlePadding = 10;
    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;
    protected int textSize = UIsUtils.dipToPx(17);
    protected int selectedColor;
    protected int normalColor = ContextCompat.getColor(LyApp.getInstance(), R.color.cFF000000);
    /**
     * A chained assignment: both selectedColor and selectedLineColor start from the same color
     * resource. Field initializers run in declaration order, so selectedColor, declared above
     * without a value, gets its start value here.
     */
    protected int selectedLineColor = selectedColor = ContextCompat.getColor(LyApp.getInstance(), R.color.cFF000000);
    protected int lineMeasureMode = LinePagerIndicator.MODE_EXACTLY;
    protected int lineYOffsetMode = LinePagerIndicator.Y_OFFSET_FROM_BOTTOM;
    protected int lineYOffset = UIsUtils.dipToPx(4);
    protected int lineWidth = UIsUtils.dipToPx(14);
    protected int lineHeight = UIsUtils.dipToPx(2);
    protected int lineScaleHeight = UIsUtils.dipToPx(2);

    /**
     * 设置非点击选中切换
     */
    private boolean isNoClickChange;
    /**
     * 不画底部线
     */
    private boolean isNoDrawBottomLine;
    /**
     * 是否为非滑动效果 不需要剪辑颜色
     */
    private boolean isNoTitleClip;
    /**
     * 选中是否为加粗状态
     */
    private boolean isSelectedBold;
    /**
     * Kept as float for the indicator, even though setXOffSet only accepts an int.
     */
    private float mXOffSet;
    private float mRoundRadius;
    /**
     * 设置为阴影
     */
    private boolean isShadow;
    /**
     * 文字居中
     */
    private boolean mInCenter = false;
    /**
     * 最后的右边距
     */
    private int mLastRightPadding = UIsUtils.dipToPx(16);

    /**
     * 设置title绘制为不渐变
     */
    private boolean isTitleNotGradualChange = false;

    @Override
    public int getCount() {
        // pagerAdapter is read once in setViewPager. It stays null both before that call and when
        // the pager had no adapter at the time.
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
        indicator.setXOffset(mXOffSet);
        indicator.setRoundRadius(mRoundRadius);
        indicator.setShadow(isShadow);
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator());
        // setSelectedColor also overwrites selectedLineColor. For a line color that differs from
        // the title color, call setSelectedLineColor after setSelectedColor.
        indicator.setColors(selectedLineColor);
        indicator.setNoDrawBottomLine(isNoDrawBottomLine);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        //1 正常类型
        //0 第一个
        //2 最后一个
        int type = position == 0 ? 0 : (position == pagerAdapter.getCount() - 1 ? 2 : 1);

        // The constructor receives the edge type worked out above plus the two paddings. Values
        // set later only reach title views created afterwards.
        final ClipPagerWithBadgeView clipPagerTitleView = new ClipPagerWithBadgeView(context, type,
                titlePadding, mLastRightPadding);
        // getPageTitle returns a CharSequence. It is converted to a String here, and a null title stays null.
        // getTitleWidth goes through String.valueOf instead, so there a null title is measured as
        // the text "null".
        clipPagerTitleView.setText(Objects.toString(pagerAdapter.getPageTitle(position), null));
        clipPagerTitleView.setTextColor(normalColor);
        // With clipping turned off, the clip color equals the text color, so the view gets no
        // second color to switch to.
        if (isNoTitleClip) {
            clipPagerTitleView.setClipColor(normalColor);
        } else {
            clipPagerTitleView.setClipColor(selectedColor);
        }
        clipPagerTitleView.setSelectedBold(isSelectedBold);
        clipPagerTitleView.setTextSize(textSize);
        // Each title gets an equal share of the navigator width, using integer division. For
        // example, 1000 px over 3 pages gives 333 px and drops the remainder.
        if (mInCenter) {
            clipPagerTitleView.setCenterInParent(getNavigatorWidth() / getCount());
        }
        clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flag is read at click time, not copied in, so changing it later also affects
                // title views that already exist. While it is set, a click neither switches the
                // page nor calls the listener.
                if (!isNoClickChange) {
                    // Passing false jumps straight to the page with no animation. The listener
                    // runs only after the pager has been told to switch.
                    viewPager.setCurrentItem(position, false);
                    if (mOnTitleClickListener != null)
                        mOnTitleClickListener.onTitleClickListener(position);
                }
                // Click tracking runs on every click, even when switching is turned off.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        clipPagerTitleView.setTitleNotGradualChange(isTitleNotGradualChange);
        return clipPagerTitleView;
    }

    @Override
    public int getTitleWidth(int index) {
        // Measured with the same textSize the title views get, so the widths and the drawn text
        // stay in step.
        return ClipPagerWithBadgeView.getItemWidth(String.valueOf(pagerAdapter.getPageTitle(index)), textSize);
    }

    /**
     * Optional; while it is null, clicks only switch the page.
     */
    private OnTitleClickListener mOnTitleClickListener;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.mOnTitleClickListener = onTitleClickListener;
    }

    public void setLastRightPadding(int lastRightPadding) {
        this.mLastRightPadding = lastRightPadding;
    }

    public interface OnTitleClickListener {
        void onTitleClickListener(int index);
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

    public void setNoClickChange(boolean noClickChange) {
        isNoClickChange = noClickChange;
    }

    public void setNoDrawBottomLine(boolean noDrawBottomLine) {
        isNoDrawBottomLine = noDrawBottomLine;
    }

    public void setNoTitleClip(boolean noTitleClip) {
        isNoTitleClip = noTitleClip;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setRoundRadius(float roundRadius) {
        this.mRoundRadius = roundRadius;
    }

    public void setSelectedBold(boolean selectedBold) {
        isSelectedBold = selectedBold;
    }

    /**
     * Sets both the title clip color and the indicator line color.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        this.selectedLineColor = selectedColor;
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
    }

    public void setShadowLayer(boolean shadow) {
        this.isShadow = shadow;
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
     * 设置title绘制为不渐变
     */
    public void setTitleNotGradualChange(boolean titleNotGradualChange) {
        isTitleNotGradualChange = titleNotGradualChange;
    }

    public void setTitlePadding(int padding) {
        this.titlePadding = padding;
    }

    /**
     * Reads the pager's adapter once. If the pager gets a new adapter later, this class does not
     * see it; call this method again.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        pagerAdapter = viewPager.getAdapter();
    }

    /**
     * The int is widened to float when stored.
     */
    public void setXOffSet(int mXOffSet) {
        this.mXOffSet = mXOffSet;
    }
}
