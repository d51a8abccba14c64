/*
 * Fills a souvenir order detail screen with the receiver, shipping, product, order number,
 * creation time and a payment-way panel. Child views are looked up in onFinishInflate, so this
 * view must be inflated from a layout holding those ids, and setData can run only after that.
 * setData chooses which sections show from the order's delivery type and status code. Clicks open
 * the product page or copy the shown tracking or order number, and the payment panel asks the
 * hosting activity's presenter for pay channels.
 */
package com.beldavik.module.member.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.SouvenirOrderDetailBean;
import com.beldavik.module.destination.activity.PlayGiftDetailActivity;
import com.beldavik.module.hotel.widget.FillOrderPayWayView;
import com.beldavik.module.member.activity.SouvenirOrderDetailActivity;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;

public class SouvenirOrderDetailContainView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private LinearLayout mLlReceiver;
    private TextView mReceiverName;
    private TextView mReceiverPhone;
    private TextView mReceiverAddress;
    private LinearLayout mLlLogistics;
    private TextView mLogisticsNo;
    private TextView mLogisticsName;
    private LinearLayout mLlHaveLofistics;
    private TextView mNoLogistics;
    private TextView mGoodName;
    private TextView mGoodContain;
    private TextView mGoodNum;
    private TextView mOrderNo;
    private TextView mOrderTime;
    private FillOrderPayWayView mPayWayView;

    /**
     * Set by setData; the product-detail click reads its product id, so setData must run before
     * that click.
     */
    private SouvenirOrderDetailBean mModel;

    public SouvenirOrderDetailContainView(Context context) {
        this(context, null);
    }

    public SouvenirOrderDetailContainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SouvenirOrderDetailContainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLlReceiver = findViewById(R.id.ll_receiver);
        mReceiverName = findViewById(R.id.receiver_name);
        mReceiverPhone = findViewById(R.id.receiver_phone);
        mReceiverAddress = findViewById(R.id.receiver_address);
        mLlLogistics = findViewById(R.id.ll_logistics);
        mLogisticsNo = findViewById(R.id.logistics_no);
        mLogisticsName = findViewById(R.id.logistics_name);
        mLlHaveLofistics = findViewById(R.id.ll_have_logistics);
        mNoLogistics = findViewById(R.id.tv_no_logistics);
        mGoodName = findViewById(R.id.good_name);
        mGoodContain = findViewById(R.id.tv_souvenir_contain);
        mGoodNum = findViewById(R.id.tv_souvenir_num);
        mOrderNo = findViewById(R.id.tv_order_no);
        mOrderTime = findViewById(R.id.tv_order_time);
        findViewById(R.id.rl_good_detail).setOnClickListener(this);
        findViewById(R.id.logistics_no_copy).setOnClickListener(this);
        findViewById(R.id.tv_order_no_copy).setOnClickListener(this);
        mPayWayView = (FillOrderPayWayView) findViewById(R.id.fill_order_pay_view);
        mPayWayView.setRequestListener(new FillOrderPayWayView.IRequestListener() {
            @Override
            public void onRequest() {
                // Only a SouvenirOrderDetailActivity host can supply pay channels; in any other
                // context the request does nothing.
                if (mContext instanceof SouvenirOrderDetailActivity) {
                    ((SouvenirOrderDetailActivity) mContext).getPresenter().getPayChannelList();
                }
            }

            @Override
            public void onChecked(PayChannelBean payChannelBean) {

            }
        });
        mPayWayView.setCountry(0);
        // Loading starts at inflation, before setData decides whether the panel is shown at all.
        mPayWayView.startLoading();
    }

    public void setData(SouvenirOrderDetailBean model) {
        mModel = model;
        // Receiver and shipping details appear only for delivery type 2 with an address result; in
        // every other case both sections are hidden.
        if (mModel.getDeliveryType() == 2 && mModel.getSouvenirOrderAddressResult() != null) {
            mLlReceiver.setVisibility(VISIBLE);
            mReceiverName.setText(mModel.getSouvenirOrderAddressResult().getConsignee());
            mReceiverPhone.setText(mModel.getSouvenirOrderAddressResult().getConsigneeMobile());
            mReceiverAddress.setText(mModel.getSouvenirOrderAddressResult().getConsigneeAddress());
            // Status codes 6014 and 6015 hide the shipping section even when an address exists.
            if (mModel.getTourOrderStatusCode() == 6014 || mModel.getTourOrderStatusCode() == 6015) {
                mLlLogistics.setVisibility(GONE);
            } else {
                mLlLogistics.setVisibility(VISIBLE);
                // Tracking details show only when both the tracking number and the carrier name
                // are non-empty; if either one is missing, the placeholder shows instead.
                if (TextUtils.isEmpty(mModel.getSouvenirOrderAddressResult().getExpressNumber()) ||
                        TextUtils.isEmpty(mModel.getSouvenirOrderAddressResult().getExpressName())) {
                    mLlHaveLofistics.setVisibility(GONE);
                    mNoLogistics.setVisibility(VISIBLE);
                } else {
                    mLlHaveLofistics.setVisibility(VISIBLE);
                    mNoLogistics.setVisibility(GONE);
                    mLogisticsName.setText(mModel.getSouvenirOrderAddressResult().getExpressName());
                    mLogisticsNo.setText(mModel.getSouvenirOrderAddressResult().getExpressNumber());
                }
            }
        } else {
            mLlReceiver.setVisibility(GONE);
            mLlLogistics.setVisibility(GONE);
        }
        mGoodName.setText(mModel.getProductName());
        mGoodContain.setText(mModel.getSubCategoryName());
        mGoodNum.setText(String.valueOf(mModel.getNum()));
        mOrderNo.setText(mModel.getOrderNo());
        // Formats the creation time in milliseconds as year.month.day.hour:minute:second, using
        // the device's default locale and time zone.
        mOrderTime.setText(TimeUtils.millis2String(mModel.getCreateTime(), new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss")));
        // The payment-way panel is shown only for status code 1010.
        if(mModel.getTourOrderStatusCode() == 1010){
            mPayWayView.setVisibility(VISIBLE);
        }else{
            mPayWayView.setVisibility(GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_good_detail://商品详情
                PlayGiftDetailActivity.startActivity(mContext, mModel.getProductId());
                break;
            case R.id.logistics_no_copy://复制物流单号
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text shown in the view rather than reading the model field.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", mLogisticsNo.getText()));
                ToastUtils.showShort("复制成功");
                break;
            case R.id.tv_order_no_copy://复制订单号
                ClipboardManager cm2 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm2.setPrimaryClip(ClipData.newPlainText("Label", mOrderNo.getText()));
                ToastUtils.showShort("复制成功");
                break;
        }
        // Runs after every click, including ids not handled above, so that Sensors Data analytics
        // records it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Gives the host direct access to the payment panel created in onFinishInflate.
     */
    public FillOrderPayWayView getPayWayView(){
        return mPayWayView;
    }

}
