/*
 * Shows one month of days as a seven-column grid in a RecyclerView backed by a
 * DatePickChildAdapter. The grid is built once at construction, and setData passes all of its
 * arguments unchanged to the adapter's setDataParams.
 */
package com.beldavik.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.model.travel.CalendarBean;
import com.beldavik.model.travel.DateNumBean;
import com.beldavik.module.common.adapter.DatePickChildAdapter;
import com.beldavik.module.common.adapter.DatePickParentAdapter;

import java.util.Calendar;
import java.util.List;

/**
 * @desc 单月日期网格的View
 */
public class DateMonthView extends LinearLayout {
    private RecyclerView recyclerView;
    private DatePickChildAdapter datePickChildAdapter;

    public DateMonthView(Context context) {
        super(context);
        initView();
    }

    public DateMonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DateMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's XML layout attributes are not applied; the width
        // and height are set after addView instead.
        recyclerView = (RecyclerView) View.inflate(getContext(), R.layout.item_date_pick, null);
        datePickChildAdapter = new DatePickChildAdapter();
        // Seven columns, one per day of the week.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),7));
        recyclerView.setAdapter(datePickChildAdapter);
        addView(recyclerView);
        // addView without params gives the child LinearLayout.LayoutParams from this layout's
        // defaults, which is why this cast holds. The list then fills the width and wraps its rows
        // in height.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)recyclerView.getLayoutParams();
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(layoutParams);
    }

    public void setData(int firstWeek, int lastWeek, DatePickParentAdapter.OnDayClickListener onDayClickListener,
                        DatePickParentAdapter.SelectedDays<CalendarBean> selectedDays, Calendar currentCanStartDate,
                        Calendar currentCanEndDate, Calendar today, int travelTotalDays, List<DateNumBean> dateNumBeans) {
        datePickChildAdapter.setDataParams(firstWeek,lastWeek,onDayClickListener,selectedDays,currentCanStartDate,currentCanEndDate,
                today,travelTotalDays,dateNumBeans);
    }
}
