/*
 * Shows the hotel payment-success screen. The static starters pack price, order number, city,
 * check-in date and hotel id into the Intent, and initData reads them back into fields. initView
 * then fills the header, prompts for notifications and, for a stay extension, shows a confirmation
 * dialog. doBusiness asks the presenter for the order detail, which the order-detail callback
 * hands to the order widget, and a SubmitFillInformationSuccess event re-runs that request. The
 * activity stays registered on EventBus from initView until onDestroy, which first posts
 * PayOrderSuccessEvent with the order number.
 */
package com.beldavik.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.event.SubmitFillInformationSuccess;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.explore.event.PayOrderSuccessEvent;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.widget.OrderOtherWidget;
import com.beldavik.pay.presenter.PaySuccessPresenter;
import com.beldavik.pay.view.IPaySuccessView;
import com.beldavik.pay.widget.PaySuccessHeadView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.NotificationSetUtil;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.ConfirmOneDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaySuccessHotelActivity extends MvpBaseActivity<IPaySuccessView, PaySuccessPresenter> implements IPaySuccessView {

    private PaySuccessHeadView mHeadView;
    private long cityId;
    private OrderOtherWidget mOrderOtherView;

    private String orderNo;
    private String price;
    private String travelTime;
    private long productId;

    /**
     * Set only from the isContinueOrder extra; the shorter starter leaves that extra out, so the
     * value stays false and no extension dialog appears.
     */
    private boolean isContinueOrder = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_pay_success_hotel;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        EventBusUtils.register(this);
        CommonUtils.onStatisticsEvent(this, "HPaySuccess.Brow");
        mHeadView = findViewById(R.id.pay_success_head_view);
        mOrderOtherView = findViewById(R.id.order_other_view);
        findViewById(R.id.back_index_tv).setOnClickListener(this);
        findViewById(R.id.view_detail_tv).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        SensorsUtils.appClick("\u652f\u4ed8\u6210\u529f\u9875\u5f39\u7a97", "\u5f39\u51fa\u63a8\u9001\u5f39\u7a97");

        // 弹出开启通知弹框
        NotificationSetUtil.showActionNotification(1);
        // price, orderNo and isContinueOrder are filled by initData, so that call must already
        // have run for the header and the dialog to get real values.
        mHeadView.setSuccessHeadData(price, orderNo);

        if (isContinueOrder) {
            showContinueOrderSuccessInfo();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Keys match those written by startToSuccessHotel; absent long values read as 0, an absent
        // boolean as false, and absent strings as null.
        price = savedInstanceState.getString("price");
        orderNo = savedInstanceState.getString("orderNo");
        cityId = savedInstanceState.getLong("ARG_cityId",0);
        productId = savedInstanceState.getLong("ARG_productId",0);
        travelTime = savedInstanceState.getString("ARG_travelTime");

        isContinueOrder = savedInstanceState.getBoolean("isContinueOrder", false);
    }

    public static void startToSuccessHotel(Context context, Map<String, String> orderInfo,long cityId){
        Intent intent = new Intent(context,PaySuccessHotelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("price", orderInfo.get("realPrice"));
        bundle.putString("orderNo", orderInfo.get("orderNo"));
        bundle.putLong("ARG_cityId",cityId);
        bundle.putString("ARG_travelTime",orderInfo.get("checkIn"));
        // Long.parseLong throws NumberFormatException when hotelId is missing or not a decimal
        // number, so the order map must carry it before this screen can start.
        bundle.putLong("ARG_productId",Long.parseLong(orderInfo.get("hotelId")));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startToSuccessHotel(Context context, Map<String, String> orderInfo, long cityId, boolean isContinueOrder){
        Intent intent = new Intent(context, PaySuccessHotelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("price", orderInfo.get("realPrice"));
        bundle.putString("orderNo", orderInfo.get("orderNo"));
        bundle.putLong("ARG_cityId",cityId);
        bundle.putString("ARG_travelTime",orderInfo.get("checkIn"));
        bundle.putLong("ARG_productId",Long.parseLong(orderInfo.get("hotelId")));

        bundle.putBoolean("isContinueOrder", isContinueOrder);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void doBusiness() {
        // onFillInformationEvent also calls this, so each successful fill-in reloads the order
        // detail shown in the order widget.
        getPresenter().getOrderDetailData(orderNo);
    }

    @SuppressLint("StringFormatMatches")
    private void showContinueOrderSuccessInfo() {
        final ConfirmOneDialog confirmOneDialog = new ConfirmOneDialog(this);
        confirmOneDialog.setTitle("提交成功");
        confirmOneDialog.setMessage(String.format("您的续住请求已提交前台人员处理。续住成功后，请于%s前到前台重新制房卡，智能门锁需重新获取新密码", getMDByYMD(travelTime)));
        confirmOneDialog.setYesOnclickListener("知道了", new ConfirmOneDialog.OnYesOnclickListener() {
            @Override
            public void onYesClick() {
                confirmOneDialog.dismiss();
            }
        });
        confirmOneDialog.show();
    }

    public String getMDByYMD(String ymd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.string2Millis(ymd, TimeUtils.YMR_FORMAT));
        // Calendar.MONTH is zero-based, hence the +1: a travelTime parsed to 5 March gives MONTH
        // 2, so the format resource receives 3 and 5.
        return getResources().getString(R.string.date_pick_month_day_format, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.back_index_tv:
                SenCheUtils.appClickCustomize("酒店支付成功页_点击返回首页");
                MobclickAgent.onEvent(currentActivity, "OrderPaySuccess_BackHomePage.Click");
                backIndexPage(1);
                break;
            case R.id.view_detail_tv:
                SenCheUtils.appClickCustomize("酒店支付成功页_点击查看详情");
                MobclickAgent.onEvent(currentActivity, "OrderPaySuccess_SeeDetail.Click");
                // The return-home step runs first, and the detail page is started only after
                // finishToActivity has been asked to unwind to MainActivity.
                backIndexPage(1);
                OrderDetailActivity.startActivity(currentActivity, orderNo, 1);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onFillInformationEvent(SubmitFillInformationSuccess successEvent) {
        doBusiness();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super skips the base handling of the back key, so
            // the on-screen buttons are the way out; other keys still reach super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转首页
     */
    private void backIndexPage(int position) {
        ShowHomeTabEvent showHomeTabEvent = new ShowHomeTabEvent(position);
        // The event carries the tab index (both callers pass 1) so a listener can switch tabs
        // before the stack is finished back to MainActivity.
        EventBus.getDefault().post(showHomeTabEvent);
        ActivityUtils.finishToActivity(MainActivity.class, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregistering, so listeners learn the paid order's number however this
        // page is left.
        EventBus.getDefault().post(new PayOrderSuccessEvent(orderNo));
        EventBusUtils.unregister(this);
    }

    @Override
    public void showProgress(int progress) {

    }

    @NonNull
    @Override
    public PaySuccessPresenter createPresenter() {
        return new PaySuccessPresenter(this);
    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable e, int type) {
        // Only errors with a non-empty message produce a toast; others are dropped silently.
        if(e != null && !TextUtils.isEmpty(e.getMessage())){
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public void onGetOrderDetailDataSuccess(OrderDetailModel data) {
        mOrderOtherView.setData(data);
    }

    @Override
    public void onGetRecommendProductSuccess(List<PlaySearchProductBean> recommendProducts) {

    }
}
