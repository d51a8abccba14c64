/*
 * Inflates a fixed layout into a horizontal bar and keeps its city label and three order labels.
 * The three public order setters all go through select, which restyles every order label so that
 * exactly one looks chosen. The recommend order is chosen in the constructor, so the bar never
 * starts with no highlight. The city label is set on its own and is never touched by the
 * selection.
 */
package com.beldavik.module.home.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;

/**
 * Filter bar of the 逛逛 photo list: the city, then the three orders 推荐 / 最新发布 / 最近入住,
 * of which the chosen one is highlighted.
 */
public class GuangPhotoFilterView extends LinearLayout {
    private final TextView mCityTv;
    private final TextView mRecommendTv;
    private final TextView mNewestTv;
    private final TextView mRecentCheckTv;

    public GuangPhotoFilterView(Context context) {
        this(context, null);
    }

    public GuangPhotoFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Passing true attaches the inflated views as children of this bar, so the findViewById
        // calls below can find them; an id missing from the layout leaves its field null and a
        // later call throws.
        LayoutInflater.from(context).inflate(R.layout.view_guang_photo_filter, this, true);
        mCityTv = findViewById(R.id.tv_photo_city);
        mRecommendTv = findViewById(R.id.tv_photo_recommend);
        mNewestTv = findViewById(R.id.tv_photo_newest);
        mRecentCheckTv = findViewById(R.id.tv_photo_recent_check);
        // Sets the default choice, so the recommend label is highlighted before any caller picks
        // an order.
        setRecommendOrderTv();
    }

    public void setCityTv(String cityName) {
        mCityTv.setText(cityName);
    }

    public void setRecommendOrderTv() {
        select(mRecommendTv);
    }

    public void setNewestTv() {
        select(mNewestTv);
    }

    public void setRecentCheckTv() {
        select(mRecentCheckTv);
    }

    private void select(TextView selected) {
        // All three labels are restyled on each call, so no previous choice has to be remembered;
        // passing null or the city label leaves all three in the unselected style.
        for (TextView tv : new TextView[]{mRecommendTv, mNewestTv, mRecentCheckTv}) {
            boolean isSelected = tv == selected;
            tv.setTextColor(ContextCompat.getColor(getContext(), isSelected ? R.color.cFFFF8B00 : R.color.cFF555555));
            tv.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
