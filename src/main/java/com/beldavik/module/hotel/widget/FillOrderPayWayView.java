/*
 * Shows the selected payment channel and opens a `ChannelListDialog` to change it. The row has
 * three states: loading (`startLoading`), error (`setError`) and a visible channel (`setData` or
 * `setNoSelData`). `onClick` picks its action from whichever of these is visible. `setData` drops
 * the WeChat channel when WeChat is unavailable and selects the first remaining entry, while
 * `setNoSelData` plus `setDefaultData` set the list and the selection separately.
 * `setOrderDetailStytle` switches to order-detail mode, which changes the analytics events and
 * forwards each selection to the listener's `onChecked`.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.beldavik.R;
import com.beldavik.model.PayChannelBean;
import com.beldavik.module.hotel.widget.dialog.ChannelListDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付方式
 */
public class FillOrderPayWayView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private TextView mPayWayTv;
    private ImageView mChannelIv;
    private TextView mChannelTv;

    /**
     * The list handed to the dialog; `setData` and `setNoSelData` each replace it.
     */
    private List<PayChannelBean> mList = new ArrayList<>();
    /**
     * The current selection, read by the dialog, `getParamsUm` and `getPayChannel`.
     */
    private PayChannelBean mPayChannelBean;
    //1订单填写,2订单详情
    private int mTypeFrom = 1;
    private IRequestListener mListener;
    private LinearLayout mChannelLl;
    private TextView mErrorTv;
    private LottieAnimationView mLoadView;
    private ImageView mMoreIv;
    private ChannelListDialog mChannelListDialog;
    private LinearLayout mContainerLl;
    private TextView mMarkDividerTv;
    private TextView mMarkRemarksTv;

    public FillOrderPayWayView(Context context) {
        this(context, null);
    }

    public FillOrderPayWayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillOrderPayWayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Attaching to this view lets the `findViewById` calls below reach the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.fill_order_payway_layout, this, true);
        mLoadView = (LottieAnimationView) findViewById(R.id.loading_view);
        findViewById(R.id.pay_rl).setOnClickListener(this);
        mChannelLl = (LinearLayout) findViewById(R.id.channel_ll);
        mChannelIv = (ImageView) findViewById(R.id.channel_iv);
        mMoreIv = (ImageView) findViewById(R.id.more_iv);
        mChannelTv = (TextView) findViewById(R.id.channel_tv);
        mErrorTv = (TextView) findViewById(R.id.error_tv);
        mMarkDividerTv = (TextView) findViewById(R.id.mark_divider_tv);
        mMarkRemarksTv = (TextView) findViewById(R.id.mark_remark_tv);

        mContainerLl = (LinearLayout) findViewById(R.id.pay_way_container_ll);
        mPayWayTv = (TextView) findViewById(R.id.pay_way_tv);
    }

    /**
     * 设置备注的显示
     *
     * @param country 为1时显示
     */
    public void setCountry(int country) {
        // Any country value other than 1 hides both the divider and the remark.
        mMarkDividerTv.setVisibility(country == 1 ? VISIBLE : GONE);
        mMarkRemarksTv.setVisibility(country == 1 ? VISIBLE : GONE);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // In the error state a tap retries only when a request listener is set; the view then
        // shows loading until the caller supplies data or an error.
        if (mErrorTv.getVisibility() == VISIBLE) {
            //刷新数据
            if (mListener != null) {
                mListener.onRequest();
                startLoading();
            }
        } else if (mChannelLl.getVisibility() == VISIBLE) {
            MobclickAgent.onEvent(mContext, "HBooking_ChoosePay.Click");
            if (mTypeFrom == 2) {
                SensorsUtils.appClick("订单详情", "点击支付方式");
                if (mPayChannelBean != null) {
                    // `getParamsUm` reads the selected channel's code, hence the null check before
                    // it.
                    CommonUtils.onStatisticsEvent(getContext(), "HOrderDetail_PaymentWay.Click", getParamsUm());
                }
            } else {
                SenCheUtils.appClickCustomize("酒店订单填写_点击支付方式");
            }
            showDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 浮层弹框
     */
    private void showDialog() {
        // The dialog is built once and refilled with the current list and selection on every open.
        if (mChannelListDialog == null) {
            mChannelListDialog = new ChannelListDialog(mContext);
        }
        mChannelListDialog.setData(mList, mPayChannelBean);
        // In order-detail mode `mListener.onChecked` is called without a null check, so that mode
        // needs `setRequestListener` first.
        mChannelListDialog.setCheckListener(payChannelBean -> {
            mPayChannelBean = payChannelBean;
            if (mTypeFrom == 2) {
                mListener.onChecked(payChannelBean);
                SensorsUtils.appClick("订单详情", "支付方式浮层点击支付方式");
            } else {
                SenCheUtils.appClickCustomize("酒店订单填写_支付方式浮层点击支付方式");
            }
            MobclickAgent.onEvent(mContext, "PaymentWay.Click", getParamsUm());
            // The row's icon and name are refreshed from the new selection before the dialog is
            // dismissed.
            LyGlideUtils.loadUrl(mPayChannelBean.iconUrl, mChannelIv, R.drawable.ic_huazhu_default_corner);
            mChannelTv.setText(mPayChannelBean.name);
            mChannelListDialog.dismiss();
        });
        mChannelListDialog.setShow();

    }

    /**
     * Maps the three known channel codes to display names; any other code sends an empty
     * `PaymentType`. It requires a non-null selection.
     */
    private Map<String, String> getParamsUm() {
        String payPlatform = "";
        if ("wechatApp".equals(mPayChannelBean.code)) {
            payPlatform = "微信";
        } else if ("alipay_app".equals(mPayChannelBean.code)) {
            payPlatform = "支付宝";
        } else if ("jdApp".equals(mPayChannelBean.code)) {
            payPlatform = "京东";
        }
        Map<String, String> map = new HashMap<>();
        map.put("PaymentType", payPlatform);
        return map;
    }

    public void setData(List<PayChannelBean> listsData) {
        if (listsData == null) {
            return;
        }
        // Switches to the channel state: loading stops, the channel row shows and the error hides.
        mLoadView.pauseAnimation();
        mLoadView.setVisibility(GONE);
        mChannelLl.setVisibility(VISIBLE);
        mErrorTv.setVisibility(GONE);
        // When WeChat is unavailable, its channel is filtered out; the filtered rows go into a
        // new list that replaces the previous one.
        if (CommonUtils.isWeixinAvailible(mContext)) {
            // When WeChat is available, the caller's list reference is kept as is.
            mList = listsData;
        } else {
            mList = new ArrayList<>();
            for (int i = 0; i < listsData.size(); i++) {
                PayChannelBean channelBean = listsData.get(i);
                if (!"wechatApp".equals(channelBean.code)) {
                    mList.add(channelBean);
                }
            }
        }

        // The first entry becomes the selection; an empty list keeps the earlier selection and row
        // text.
        if (!mList.isEmpty()) {
            mPayChannelBean = mList.get(0);
            if (mPayChannelBean != null) {
                LyGlideUtils.loadUrl(mPayChannelBean.iconUrl, mChannelIv, R.drawable.ic_huazhu_default_corner);
                mChannelTv.setText(mPayChannelBean.name);
            }
        }
    }

    /**
     * Same switch to the channel state as `setData`, but without filtering and without changing
     * the selection, which `setDefaultData` sets.
     */
    public void setNoSelData(List<PayChannelBean> listsData) {
        if (listsData == null) {
            return;
        }
        mList = listsData;
        mLoadView.pauseAnimation();
        mLoadView.setVisibility(GONE);
        mChannelLl.setVisibility(VISIBLE);
        mErrorTv.setVisibility(GONE);
    }

    /**
     * A null channel clears the selection but leaves the previous icon and name on screen.
     */
    public void setDefaultData(PayChannelBean channelBean) {
        mPayChannelBean = channelBean;
        if (mPayChannelBean != null) {
            LyGlideUtils.loadUrl(mPayChannelBean.iconUrl, mChannelIv, R.drawable.ic_huazhu_default_corner);
            mChannelTv.setText(mPayChannelBean.name);
        }
    }

    public PayChannelBean getPayChannel() {
        return mPayChannelBean;
    }

    /**
     * 加载失败
     */
    public void setError() {
        // Shows the error text, which `onClick` uses to treat the next tap as a retry.
        mErrorTv.setVisibility(VISIBLE);
        mChannelLl.setVisibility(GONE);
        mLoadView.pauseAnimation();
        mLoadView.setVisibility(GONE);
    }

    /**
     * 正在加载
     */
    public void startLoading() {
        // Hiding both the channel row and the error makes taps during loading do nothing but
        // tracking.
        mLoadView.playAnimation();
        mLoadView.setVisibility(VISIBLE);
        mChannelLl.setVisibility(GONE);
        mErrorTv.setVisibility(GONE);
    }

    public void setOrderDetailStytle() {
        //订单详情页面
        LayoutParams params = (LayoutParams) mContainerLl.getLayoutParams();
        params.height = UIsUtils.dipToPx(51);
        mContainerLl.setLayoutParams(params);
        mMarkDividerTv.setVisibility(GONE);
        mMarkRemarksTv.setVisibility(GONE);
        // Value 2 selects order-detail mode for the tracking in `onClick` and the selection
        // callback in `showDialog`.
        mTypeFrom = 2;
    }

    /**
     * 订单最终支付完成状态
     */
    public void setFinalState() {
        mMoreIv.setVisibility(GONE);
        mChannelIv.setVisibility(GONE);
        mPayWayTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
        // With `pay_rl` no longer clickable, `onClick` stops firing, so the channel can no longer
        // be changed or retried.
        findViewById(R.id.pay_rl).setClickable(false);
    }

    public void setRequestListener(IRequestListener listener) {
        this.mListener = listener;
    }

    /**
     * `onRequest` is called on retry from the error state; `onChecked` is called on each selection
     * only in order-detail mode.
     */
    public interface IRequestListener {
        void onRequest();

        void onChecked(PayChannelBean channelBean);
    }
}
