/*
 * Shows a preview of up to four price-calendar entries with a heading and a "more" link, each
 * leading to SelectMealActivity for the product. setData hides the whole view when there is no
 * data; otherwise it stores the product id and rebuilds the preview row. Clicks log an Umeng
 * event, open the activity and report to Sensors tracking.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.PriceCalendarListBean;
import com.beldavik.module.destination.activity.SelectMealActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 去哪儿玩-内容详情儿子View
 */
public class NonTicketChooseMealView extends LinearLayout implements View.OnClickListener {

    private long mProductId;
    private LinearLayout mChooseLl;
    private TextView mChooseTv;
    private Context mContext;

    public NonTicketChooseMealView(Context context) {
        this(context, null);
    }

    public NonTicketChooseMealView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketChooseMealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_choose_meal, this, true);
        mChooseLl = findViewById(R.id.choose_ll);
        mChooseTv = findViewById(R.id.choose_tv);
        findViewById(R.id.more_tv).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The "more" entry opens the activity with the product id alone, without a preselected
        // meal or date.
        if (v.getId() == R.id.more_tv || v.getId() == R.id.more_iv) {
            MobclickAgent.onEvent(mContext, "NotTicketProductDetail_AllDate.Click");
            SelectMealActivity.startActivity(mContext, mProductId);
        }
        // Tracking runs for every click, whether or not an id matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(List<PriceCalendarListBean> listData, long productId, int ticketType) {
        if (listData == null || listData.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Type 2 adds a local-time note to the heading.
        if (ticketType == 2) {
            mChooseTv.setText("选择套餐/日期/数量(当地时间)");
        } else {
            mChooseTv.setText("选择套餐/日期/数量");
        }
        mProductId = productId;
        mChooseLl.removeAllViews();
        // Example: 6 entries show the first 4, and 2 entries show both.
        int maxLength = 4;
        if (listData.size() < 4) {
            maxLength = listData.size();
        }
        for (int i = 0; i < maxLength; i++) {
            PriceCalendarListBean item = listData.get(i);
            NonTicketMealChildView child = new NonTicketMealChildView(mContext);
            child.setData(item);
            // A preview click preselects that entry's good id and date. mProductId is read at
            // click time, so it reflects the latest setData.
            child.setOnClickListener(v -> {
                MobclickAgent.onEvent(mContext, "NotTicketProductDetail_Purchase.Click");
                SelectMealActivity.startActivity(mContext, mProductId,
                    item.getPricePublicInfo().getGoodId(), item.getPriceDate());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mChooseLl.addView(child);
            LinearLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Weight 1 on every child makes the previews split the row's free space equally.
            params.weight = 1;
            child.setLayoutParams(params);
        }
    }
}
