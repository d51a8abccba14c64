/*
 * Lays out a horizontal row of banner indicator bars and clips the whole row to a rounded
 * rectangle with a 2dp radius. Each addIndicator call inflates one 27dp × 2dp item, sets it to the
 * normal state and passes it the current animation time. updateIndicator then selects the item at
 * a position and sets every other item to normal. The animation time is copied into each item as
 * it is created, so setmAnimationMillors affects only items added after it.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;

/**
 * 首页Banner指示器，圆角裁剪
 *
 */
public class HomeBannerIndicatorWidget extends LinearLayout {

    private Context mContext;
    private Path mPath;// 裁剪路径
    private RectF mRect;

    /**
     * The default per-item animation time, in milliseconds.
     */
    private long mAnimationMillors = 4000L;

    public HomeBannerIndicatorWidget(Context context) {
        this(context, null);
    }

    public HomeBannerIndicatorWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerIndicatorWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mPath = new Path();
        mRect = new RectF();
    }

    public void setmAnimationMillors(long mAnimationMillors) {
        this.mAnimationMillors = mAnimationMillors;
    }

    public void addIndicator(int i){
        BannerIndicatorItemWidget itemWidget = (BannerIndicatorItemWidget) View.inflate(mContext, R.layout.view_banner_indicator_item,
                null);


        itemWidget.setAnimationTime(mAnimationMillors);

        addView(itemWidget);
        // The params are read after addView, because an item inflated with a null root only gets
        // default layout params once it is added.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) itemWidget.getLayoutParams();
        layoutParams.width = SizeUtils.dp2px(27);
        layoutParams.height = SizeUtils.dp2px(2);
        // The first item has no left margin, so the row starts flush. Each later item sits 4dp
        // from the previous one; for example, three items span 3 × 27 + 2 × 4 = 89dp.
        if(i == 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = SizeUtils.dp2px(4);
        }
        itemWidget.setNomal();
        itemWidget.setLayoutParams(layoutParams);

    }

    public void updateIndicator(int position) {
        int childCount = getChildCount();
        // With fewer than two items nothing is updated, so a single indicator never switches
        // state. A position outside the range leaves every item normal.
        if(childCount > 1) {
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                BannerIndicatorItemWidget itemWidget = (BannerIndicatorItemWidget) childView;
                if(i == position) {
                    itemWidget.setSelector();
                } else {
                    itemWidget.setNomal();
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving and restoring confines the clip to the children's drawing, so later drawing on
        // the same canvas is not clipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt on every size change, so the rounded clip always matches the current
        // bounds.
        mPath.reset();
        mRect.set(0, 0, w, h);
        mPath.addRoundRect(mRect, SizeUtils.dp2px(2), SizeUtils.dp2px(2), Path.Direction.CW);
    }
}
