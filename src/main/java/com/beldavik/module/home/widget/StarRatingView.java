/*
 * Shows a hotel's rating as a horizontal row of identical star images, one per unit of the count
 * passed to setSize; each call rebuilds the row from scratch.
 */
package com.beldavik.module.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;

/**
 * 根据数量增加星星view
 */
public class StarRatingView extends LinearLayout {

    private Context mContext;

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        mContext = context;
    }

    /**
     * Each star is 15 by 14dp with a 2dp gap on its right, scaled by centre crop.
     */
    private ImageView getStarImageView() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(Math.round(SizeUtils.dp2px(15)),
            Math.round(SizeUtils.dp2px(14)));
        params.setMargins(0, 0, Math.round(SizeUtils.dp2px(2)), 0);
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_search_star));

        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);

        return imageView;
    }


    /**
     * Existing stars are cleared first, so rebinding never adds to an old row; zero or a negative
     * size leaves the row empty.
     */
    public void setSize(int size) {
        removeAllViews();
        for (int i = 0; i < size; i++) {
            addView(getStarImageView());
        }
    }
}
