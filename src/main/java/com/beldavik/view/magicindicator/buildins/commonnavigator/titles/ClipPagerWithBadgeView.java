/*
 * Wraps a ClipPagerTitleView in a horizontal LinearLayout together with an optional badge view, so
 * a navigator can treat the pair as one measurable title. Padding is chosen once at construction
 * from the item's position, or replaced later by setCenterInParent. Content bounds and selection
 * callbacks are passed to the inner title; left and right are shifted by this layout's left edge
 * so they are in the parent's coordinates. When titleNotGradualChange is set, enter and leave
 * progress is held back until it reaches exactly 1.
 */
package com.beldavik.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * 切片效果标题 可带角标
 */
public class ClipPagerWithBadgeView extends LinearLayout implements IMeasurablePagerTitleView {

    public static final int FIRST_ITEM = 0;
    public static final int MIDDLE_ITEM = 1;
    public static final int LAST_ITEM = 2;

    private ClipPagerTitleView clipPagerTitleView;
    private View mBadgeView;

    private boolean isTitleNotGradualChange;//为 true 时不做渐变，只在完全进入/离开时切换
    private int mTitlePadding = 10;
    private int lastRightPadding = 0;

    /**
     * Width of a title laid out with 10 dp on each side: the inner title's width for the given
     * text and size, plus twice dipToPx(10).
     */
    public static int getItemWidth(String text, int textSize) {
        return UIsUtils.dipToPx(10) * 2 + ClipPagerTitleView.getItemWidth(text, textSize);
    }

    public ClipPagerWithBadgeView(Context context) {
        super(context);
        init(context, FIRST_ITEM);
    }

    /**
     * The fields are assigned before init because initPadding reads mTitlePadding and
     * lastRightPadding; if they were assigned after, the defaults 10 and 0 would be used.
     */
    public ClipPagerWithBadgeView(Context context, int itemPosition, int mTitlePadding, int lastRightPadding) {
        super(context);
        this.mTitlePadding = mTitlePadding;
        this.lastRightPadding = lastRightPadding;
        init(context, itemPosition);
    }

    public ClipPagerWithBadgeView(Context context, int itemPosition) {
        super(context);
        init(context, itemPosition);
    }

    private void init(Context context, int itemPosition) {
        initPadding(itemPosition);
        clipPagerTitleView = new ClipPagerTitleView(context);
        // The inner title takes its own content width and the full height of this layout; a badge
        // added later is placed after it.
        addView(clipPagerTitleView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 按 item 所在位置设置左右 padding
     */
    private void initPadding(int itemPosition) {
        // mTitlePadding is in dp and converted, but lastRightPadding is applied as given in
        // pixels. The first item always gets 16 dp on the left, and any unknown position is padded
        // like a middle item; e.g. mTitlePadding 10 at MIDDLE_ITEM gives dipToPx(10) on both
        // sides.
        int padding = UIsUtils.dipToPx(mTitlePadding);
        switch (itemPosition) {
            case FIRST_ITEM:
                setPadding(UIsUtils.dipToPx(16), 0, padding, 0);
                break;
            case MIDDLE_ITEM:
                setPadding(padding, 0, padding, 0);
                break;
            case LAST_ITEM:
                setPadding(padding, 0, lastRightPadding, 0);
                break;
            default:
                setPadding(padding, 0, padding, 0);
                break;
        }
    }

    public ClipPagerTitleView getClipPagerTitleView() {
        return clipPagerTitleView;
    }

    @Override
    public int getContentBottom() {
        return clipPagerTitleView.getContentBottom();
    }

    @Override
    public int getContentLeft() {
        // Inner content left plus this view's left within its parent; getContentRight uses the
        // same offset, so the content width is kept.
        return clipPagerTitleView.getContentLeft() + getLeft();
    }

    @Override
    public int getContentRight() {
        return clipPagerTitleView.getContentRight() + getLeft();
    }

    @Override
    public int getContentTop() {
        return clipPagerTitleView.getContentTop();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        clipPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Exact float comparison: intermediate percents are dropped, so the inner title jumps
        // straight to its fully entered state only when enterPercent is 1.
        if (isTitleNotGradualChange) {
            if (enterPercent == 1) {
                clipPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
            }
        } else {
            clipPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Same rule as onEnter: only a complete leave (leavePercent 1) reaches the inner title.
        if (isTitleNotGradualChange) {
            if (leavePercent == 1) {
                clipPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
            }
        } else {
            clipPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        clipPagerTitleView.onSelected(index, totalCount);
    }

    /**
     * 设置角标
     *
     * @param badgeView 角标View
     * @param params    要添加的角标布局参数
     */
    public void setBadge(View badgeView, LayoutParams params) {
        // Acts only for a different badge view, or for the same view with another params object
        // (reference comparison); passing the current view with its own params does nothing, and
        // passing null removes the current badge.
        if (mBadgeView != badgeView || (mBadgeView != null && params != mBadgeView.getLayoutParams())) {
            // The old badge is removed only while it still has a parent.
            if (mBadgeView != null && mBadgeView.getParent() != null) {
                removeView(mBadgeView);
            }
            mBadgeView = badgeView;
            if (badgeView != null) {
                if (params != null) {
                    addView(badgeView, params);
                } else {
                    // Without params the badge is added to fill this layout in both directions.
                    addView(badgeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
            }
        }
    }

    public void setCenterInParent(int screenWidth) {
        // Padding of (screenWidth - itemWidth) / 2 on each side centres the text; e.g. screenWidth
        // 1080 and itemWidth 200 give 440 px per side. This replaces the position-based padding
        // from initPadding.
        int itemWidth = ClipPagerTitleView.getItemWidth(clipPagerTitleView.getText(), (int) clipPagerTitleView.getTextSize());
        int padding = (screenWidth - itemWidth) / 2;

        setPadding(padding, 0, padding, 0);
    }

    public void setClipColor(int clipColor) {
        clipPagerTitleView.setClipColor(clipColor);
    }

    public void setSelectedBold(boolean isSelectedBold) {
        clipPagerTitleView.setSelectedBold(isSelectedBold);
    }

    public void setText(String text) {
        clipPagerTitleView.setText(text);
    }

    public void setTextColor(int textColor) {
        clipPagerTitleView.setTextColor(textColor);
    }

    public void setTextSize(int textSize) {
        clipPagerTitleView.setTextSize(textSize);
    }

    public void setTitleNotGradualChange(boolean titleNotGradualChange) {
        // Read on each later onEnter and onLeave call; changing it does not alter the inner
        // title's current state.
        isTitleNotGradualChange = titleNotGradualChange;
    }
}
