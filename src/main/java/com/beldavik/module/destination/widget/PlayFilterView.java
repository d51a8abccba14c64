/*
 * Builds a horizontal row of filter tabs from a list of filter beans and restyles each tab's title
 * to show whether a value is chosen for it and whether its dropdown is open. setFilterList must
 * run first: it inflates one tab per bean, stores the tab's title TextView as the tab's tag and
 * marks every position unselected in mLabelColorMaps. changedFilterTitle and changedFilterTitleExt
 * change a tab's text or its chosen flag. showOpen, showClose and updateArrowRes read that flag
 * back to choose orange bold or grey normal text with an up or down arrow. Tab clicks go to the
 * caller's listener with the bean and its index, then to the analytics click helper.
 */
package com.beldavik.module.destination.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.PlayFilterBean;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayFilterView extends LinearLayout {
    private Context mContext;
    private LinearLayout mPlayFilterView;
    // 第一个参数代表view的位置
    // 第二个参数代表 true: 选择的筛选, false: 默认值
    private Map<Integer, Boolean> mLabelColorMaps;

    /**
     * Changes only the title text, reached through the TextView kept as the tab's tag; colour,
     * weight and arrow stay as they were, and position must name an existing tab.
     */
    public void changedFilterTitle(int position, String title) {
        View childAt = mPlayFilterView.getChildAt(position);
        TextView titleTv = (TextView) childAt.getTag();
        titleTv.setText(title);
    }

    public void changedFilterTitleExt(int position, String title, boolean isSelected) {
        // Positions without a tab are ignored; tabs are only added by setFilterList,
        // so this also guards against calls before any list is set.
        if (position < 0 || position >= mPlayFilterView.getChildCount()) {
            return;
        }
        // The flag is stored before restyling because showClose reads it back from the map, so the
        // tab ends in its closed style with the arrow pointing down.
        mLabelColorMaps.put(position, isSelected);
        showClose(position);
    }

    public void setFilterList(List<PlayFilterBean> filters, final OnFilterClickListener listener) {
        // Old tabs are dropped so repeated calls rebuild the row rather than append to it.
        mPlayFilterView.removeAllViews();
        int size = filters.size();
        for (int i=0; i< size; i++) {
            // Every new position starts unselected; three filters give {0=false, 1=false,
            // 2=false}.
            mLabelColorMaps.put(i, false);
            final PlayFilterBean bean = filters.get(i);
            @SuppressLint("InflateParams") View tabView = View.inflate(getContext(), R.layout.item_view_play_filter, null);
            final TextView tvFilter = tabView.findViewById(R.id.playfilter_item_tv);
            LinearLayout llContainer = tabView.findViewById(R.id.filter_container_ll);
            // The loop index is copied into a final local so each tab's click reports its own
            // position.
            final int index = i;
            tvFilter.setText(bean.name);
            // showOpen, showClose and changedFilterTitle find the title through this tag, so every
            // tab must keep its TextView here.
            tabView.setTag(tvFilter);
            mPlayFilterView.addView(tabView);
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams)llContainer.getLayoutParams();
            // Each tab is a third of the screen wide: on a 1080 px screen every tab is 360 px, and
            // four tabs take 1440 px.
            mLayoutParams.width = UIsUtils.getScreenWidth()/3;
            llContainer.setLayoutParams(mLayoutParams);
            tabView.setOnClickListener(v -> {
                if (listener != null) {
                    // Without a listener the click is still passed to the analytics helper below.
                    listener.onFilterClick(v, bean, index);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Needs both a map entry and a child at position; the flag picks orange bold text or grey
     * normal text, and either way the arrow points down.
     */
    public void showClose(int position) {
        boolean isselect = mLabelColorMaps.get(position);
        View childAt = mPlayFilterView.getChildAt(position);
        TextView tagValue = (TextView) childAt.getTag();
        if ( isselect ) {
            tagValue.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF8B00));
            tagValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tagValue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_more_down_yellow, 0);
        }else {
            tagValue.setTextColor(ContextCompat.getColor(getContext(), R.color.c555555));
            tagValue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tagValue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_more_down, 0);
        }
    }

    /**
     * Same text styling as showClose, but with the upward arrow to mark the tab whose dropdown is
     * open.
     */
    public void showOpen(int position) {
        boolean isselect = mLabelColorMaps.get(position);
        View childAt = mPlayFilterView.getChildAt(position);
        TextView tagValue = (TextView) childAt.getTag();
        if ( isselect ) {
            tagValue.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF8B00));
            tagValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tagValue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_more_up_yellow, 0);
        }else {
            tagValue.setTextColor(ContextCompat.getColor(getContext(), R.color.c555555));
            tagValue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tagValue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_more_up, 0);
        }
    }

    /**
     * A pos of -1 leaves every tab as it is. With three tabs and pos 1, tabs 0 and 2 are closed
     * and tab 1 is opened; a pos past the last tab closes them all.
     */
    public void updateArrowRes(int pos) {
        if (pos != -1) {
            int childCount = mPlayFilterView.getChildCount();
            for (int i=0; i< childCount; i++) {
                if (pos != i) {
                    showClose(i);
                }else {
                    showOpen(pos);
                }
            }
        }
    }

    public PlayFilterView(Context context) {
        this(context, null);
    }

    public PlayFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The map exists before initView and before any tab, so the setters never find it null.
        mLabelColorMaps = new HashMap<>();
        initView();
    }

    public interface OnFilterClickListener{
        void onFilterClick(View view, PlayFilterBean bean, int pos);
    }

    private void initView() {
        // The layout is attached to this view, so the row container can be looked up right after
        // inflating.
        LayoutInflater.from(mContext).inflate(R.layout.view_play_filter_layout, this, true);
        mPlayFilterView = (LinearLayout) findViewById(R.id.playfilter_view_ll);
    }
}
