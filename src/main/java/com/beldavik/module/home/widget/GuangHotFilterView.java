/*
 * Inflates its own layout into this bar and exposes setters that write into its five labels. Theme
 * and sort go through setChoice, which sets the text and colour together. The constructor applies
 * the defaults, so both start out unchosen.
 */
package com.beldavik.module.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.TimeUtils;

/**
 * Filter bar of the 逛逛 popular-hotel list: city, stay dates, theme and sort order. A chosen
 * theme or sort shows its name highlighted; an empty one shows the default label.
 */
public class GuangHotFilterView extends LinearLayout {
    private static final String DEFAULT_THEME = "主题";
    private static final String DEFAULT_ORDER = "推荐排序";

    private final TextView mCityTv;
    private final TextView mCheckInTv;
    private final TextView mCheckOutTv;
    private final TextView mThemeTv;
    private final TextView mRecommendTv;

    public GuangHotFilterView(Context context) {
        this(context, null);
    }

    public GuangHotFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_guang_hot_filter, this, true);
        mCityTv = findViewById(R.id.tv_hot_city);
        mCheckInTv = findViewById(R.id.tv_hot_check_in);
        mCheckOutTv = findViewById(R.id.tv_hot_check_out);
        mThemeTv = findViewById(R.id.tv_hot_theme);
        mRecommendTv = findViewById(R.id.tv_hot_recommend);
        setThemeTv("");
        setRecommendOrderTv("");
    }

    public void setCityTv(String cityName) {
        mCityTv.setText(cityName);
    }

    /**
     * Dates as yyyy-MM-dd, shown as 住 MM.dd / 离 MM.dd.
     */
    public void setCheckTv(String checkIn, String checkOut) {
        // A null or empty date leaves the label blank rather than showing the prefix alone.
        mCheckInTv.setText(TextUtils.isEmpty(checkIn) ? "" : "住 " + TimeUtils.getMonthDotDay(checkIn));
        mCheckOutTv.setText(TextUtils.isEmpty(checkOut) ? "" : "离 " + TimeUtils.getMonthDotDay(checkOut));
    }

    public void setThemeTv(String theme) {
        setChoice(mThemeTv, theme, DEFAULT_THEME);
    }

    public void setRecommendOrderTv(String order) {
        setChoice(mRecommendTv, order, DEFAULT_ORDER);
    }

    private void setChoice(TextView tv, String value, String defaultText) {
        // Null and empty count as not chosen. Text of only spaces counts as chosen and is shown as
        // it is.
        boolean chosen = !TextUtils.isEmpty(value);
        tv.setText(chosen ? value : defaultText);
        // The colour resource is picked from the same flag as the text, so a label and its colour
        // always agree.
        tv.setTextColor(ContextCompat.getColor(getContext(), chosen ? R.color.cFFFF8B00 : R.color.cFF555555));
    }
}
