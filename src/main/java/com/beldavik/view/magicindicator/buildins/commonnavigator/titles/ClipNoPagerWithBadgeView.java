/*
 * Wraps a ClipNoPagerTitleView in a LinearLayout that can also hold a leading icon and a trailing
 * badge view. Padding comes from the item's place in the row, or is recomputed to center the text
 * in a given width. Title callbacks are passed to the inner view, and enter and leave can be
 * limited to completed transitions. Content bounds come from the inner view, with the horizontal
 * edges shifted by this layout's left position.
 */
package com.beldavik.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ClipNoPagerWithBadgeView extends LinearLayout implements IMeasurablePagerTitleView {

    /**
     * Side values read by initPadding: FIRST puts the wide padding on the left and LAST puts it on
     * the right.
     */
    public static final int FIRST_ITEM = 0;       //位置 初始值
    public static final int MIDDLE_ITEM = 1;      //位置 中间值
    public static final int LAST_ITEM = 2;        //位置 最终值

    private ClipNoPagerTitleView clipPagerTitleView;
    private View mBadgeView;
    private View mLeftView;
    /**
     * When true, enter and leave reach the inner title only at a percent of exactly 1, so the
     * title switches in one step.
     */
    private boolean isTitleNotGradualChange;
    /**
     * Decides whether a hidden left icon keeps its space (INVISIBLE) or collapses (GONE).
     */
    private boolean isCenter;
    /**
     * Kept so setLeftView can build its ImageView after construction.
     */
    private Context mContext;


    public ClipNoPagerWithBadgeView(Context context) {
        super(context);
        init(context, FIRST_ITEM);
    }

    public ClipNoPagerWithBadgeView(Context context, int side) {
        super(context);
        init(context, side);
    }

    public ClipNoPagerWithBadgeView(Context context, int side, int firstPadding, int normalPadding) {
        super(context);
        init(context, side, firstPadding, normalPadding);
    }

    private void init(Context context, int side) {
        // Defaults are 24dp on the outer edge and 10dp on the inner edges.
        init(context, side, UIsUtils.dipToPx(24), UIsUtils.dipToPx(10));
    }

    private void init(Context context, int side, int firstPadding, int normalPadding) {

        initPadding(side, firstPadding, normalPadding);
        mContext = context;

        clipPagerTitleView = new ClipNoPagerTitleView(context);
        // The title wraps its text in width and fills the height.
        addView(clipPagerTitleView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void initPadding(int side, int firstPadding, int normalPadding) {
        // Default shares the MIDDLE branch, so an unknown side gets symmetric padding. With the
        // defaults, FIRST gives 24dp left and 10dp right.
        switch (side) {
            case FIRST_ITEM:
                setPadding(firstPadding, 0, normalPadding, 0);
                break;
            case MIDDLE_ITEM:
            default:
                setPadding(normalPadding, 0, normalPadding, 0);
                break;
            case LAST_ITEM:
                setPadding(normalPadding, 0, firstPadding, 0);
                break;
        }

    }

    public void setLeftView(int drawableRes) {
        // A resource id of 0 means no icon, and the layout is left unchanged.
        if (drawableRes == 0) {
            return;
        }

        setOrientation(LinearLayout.HORIZONTAL);

        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundResource(drawableRes);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = SizeUtils.dp2px(2f);
        mLeftView = imageView;
        setGravity(Gravity.CENTER_VERTICAL);
        // Index 0 places the icon before the title, with a 2dp gap set by the right margin.
        addView(mLeftView, 0, layoutParams);
    }

    public void setBadge(View view, LinearLayout.LayoutParams params) {
        // Views and params are compared by reference. A different view, or the same view with a
        // different params object, triggers removal and re-adding. A null view removes the current
        // badge and clears the field.
        if (mBadgeView != view || (mBadgeView != null && params != mBadgeView.getLayoutParams())) {
            if (mBadgeView != null && mBadgeView.getParent() != null) {
                removeView(mBadgeView);
            }

            mBadgeView = view;
            if (view != null) {
                if (params != null) {
                    addView(view, params);
                } else {
                    // -1 is MATCH_PARENT for both width and height. The badge is appended after
                    // the title.
                    addView(view, -1, -1);
                }
            }
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (isTitleNotGradualChange) {
            // The float is compared exactly with 1f, so every intermediate percent is dropped.
            if (enterPercent == 1f) {
                clipPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
            }
        } else {
            clipPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (isTitleNotGradualChange) {
            if (leavePercent == 1f) {
                clipPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
            }
        } else {
            clipPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    /**
     * Selection is forwarded whatever the gradual-change setting.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        clipPagerTitleView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        clipPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public int getContentLeft() {
        // The inner view's edge is offset by this view's left within its parent. Top and bottom
        // are passed through unshifted.
        return clipPagerTitleView.getContentLeft() + getLeft();
    }

    @Override
    public int getContentTop() {
        return clipPagerTitleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        return clipPagerTitleView.getContentRight() + getLeft();
    }

    @Override
    public int getContentBottom() {
        return clipPagerTitleView.getContentBottom();
    }

    public void setText(String text) {
        clipPagerTitleView.setText(text);
    }

    public void setTextSize(int textSize) {
        clipPagerTitleView.setTextSize(textSize);
    }

    /**
     * 是否选择加粗
     */
    public void setSelectedBold(boolean isSelectedBold) {
        clipPagerTitleView.setSelectedBold(isSelectedBold);

        if (null != mLeftView) {
            // The icon shows only when bold is selected. Otherwise isCenter picks INVISIBLE or
            // GONE, so set isCenter before calling this.
            mLeftView.setVisibility(isSelectedBold ? VISIBLE : (isCenter ? INVISIBLE : GONE));
        }
    }

    public static int getItemWidth(String text, int fontSize) {
        // Estimate counts two 10dp paddings plus the text width from ClipPagerTitleView. The wider
        // first padding, the icon and the badge are not counted.
        return UIsUtils.dipToPx(10) * 2 + ClipPagerTitleView.getItemWidth(text, fontSize);
    }

    public void setCenterInParent(int itemWidth) {
        // Reads the current text and size, so call it after setText and setTextSize. Example:
        // itemWidth 200 and text width 120 give 40 on each side.
        int normalPadding = (itemWidth - ClipPagerTitleView.getItemWidth(clipPagerTitleView.getText(), (int) clipPagerTitleView.getTextSize())) / 2;
        setPadding(normalPadding, 0, normalPadding, 0);
    }

    public void setClipColor(int clipColor) {
        clipPagerTitleView.setClipColor(clipColor);
    }

    public void setTextColor(int clipColor) {
        clipPagerTitleView.setTextColor(clipColor);
    }

    public void setTitleNotGradualChange(boolean titleNotGradualChange) {
        // Takes effect on the next onEnter or onLeave call.
        isTitleNotGradualChange = titleNotGradualChange;
    }

    public void setIsCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }
}
