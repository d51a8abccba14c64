/*
 * Inflates the payment-success growth-task card and makes its go icon open the profile editing
 * screen, recording the click for analytics.
 */
package com.beldavik.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldavik.R;
import com.beldavik.module.member.activity.UserInfoEditActivity;
import com.beldavik.util.SenCheUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 支付成功页面活动
 * <p>
 */
public class GrowTaskView extends RelativeLayout implements View.OnClickListener {

    private ImageView mGoPersonIv;

    public GrowTaskView(Context context) {
        this(context, null);
    }

    public GrowTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels into this one, so the layout is inflated and the listener attached
     * however the view is created, including from XML.
     */
    public GrowTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pay_success_grow_task, this, true);
        mGoPersonIv = (ImageView) findViewById(R.id.grow_task_go_iv);
        mGoPersonIv.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grow_task_go_iv:
                SenCheUtils.appClickCustomize("酒店支付成功页_点击完善资料");
                UserInfoEditActivity.start(getContext());
                break;
        }
        // Runs after the switch for every click, so any view routed here is tracked, even ones the
        // switch ignores.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
