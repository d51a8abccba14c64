/*
 * Shows the header of a play-order form and opens its booking notes. setHeadData copies a
 * PlayOrderInputResultBean into the title, package, trip date, quantity and validity-period text
 * views, and it keeps the bean. A tap on the order_konw view builds a PlayOrderNoticeDialog from
 * that stored bean. The dialog can only open after setHeadData has supplied a bean with booking
 * entries; before that, the tap shows a toast. Each click is also reported to Umeng and Sensors
 * analytics.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.module.destination.widget.dialog.PlayOrderNoticeDialog;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class PlayOrderHeadView extends FrameLayout implements View.OnClickListener {

    private Context mContext;

    private TextView mTitle;
    private TextView mTypeKey;
    private TextView mTypeValue;
    private TextView mStartTime;
    private TextView mNumberKey;
    private TextView mNumberValue;
    private TextView mPeriod;

    /**
     * Set only by setHeadData. onClick treats a null value here as data that has not loaded.
     */
    private PlayOrderInputResultBean mPlayOrderInputResultBean;

    public PlayOrderHeadView(@NonNull Context context) {
        this(context, null);
    }

    public PlayOrderHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayOrderHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {

        // Inflating with attachToRoot set to true makes the layout's views children of this
        // FrameLayout, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_play_order_head, this, true);

        findViewById(R.id.order_konw).setOnClickListener(this);

        mTitle = findViewById(R.id.tv_order_title);
        mTypeKey = findViewById(R.id.ticket_type_key);
        mTypeValue = findViewById(R.id.ticket_type_value);
        mStartTime = findViewById(R.id.travel_start_time);
        mNumberKey = findViewById(R.id.travel_number_key);
        mNumberValue = findViewById(R.id.travel_number_value);
        mPeriod = findViewById(R.id.validity_period);
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.order_konw:
                // If there is no bean yet or the booking list is empty, a short failure toast is
                // shown and no dialog is built. The break still leads to the Sensors tracking call
                // after the switch.
                if (mPlayOrderInputResultBean == null || mPlayOrderInputResultBean.bookingInformationList.isEmpty()) {
                    ToastUtils.showShort("数据加载失败");
                    break;
                }
                MobclickAgent.onEvent(mContext, "InputOrderReservationNotes.Click");
                PlayOrderNoticeDialog dialog = new PlayOrderNoticeDialog(mContext);
                dialog.setDatas(mPlayOrderInputResultBean.bookingInformationList);
                // A price reaches the dialog header only when ticketFlag is 1. marketPrice is
                // divided by 100 with long integer division, so 12950 becomes "129" and the
                // remainder is dropped. Any other flag passes null for the price.
                if (mPlayOrderInputResultBean.ticketFlag == 1) {
                    dialog.setHead(mPlayOrderInputResultBean.productName, String.valueOf(mPlayOrderInputResultBean.marketPrice / 100L), mPlayOrderInputResultBean.soldNum);
                } else {
                    dialog.setHead(mPlayOrderInputResultBean.productName, null, mPlayOrderInputResultBean.soldNum);
                }
                dialog.show();
                break;
        }
        // Runs after the switch for every click, including the toast path.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The bean must not be null, because its fields are read straight away. The quantity and
     * package labels are fixed text set here. The validity line joins the two dates with a hyphen,
     * so validStartDate "S" and validEndDate "E" show as "S-E".
     */
    public void setHeadData(PlayOrderInputResultBean data) {
        mPlayOrderInputResultBean = data;
        mTitle.setText(data.productName);
        mStartTime.setText(data.tripDate);
        mNumberKey.setText("数量");
        mNumberValue.setText(data.numInfo);
        mPeriod.setText(String.format("%s-%s", data.validStartDate, data.validEndDate));
        mTypeKey.setText("套餐");
        mTypeValue.setText(data.goodName);
    }

}
