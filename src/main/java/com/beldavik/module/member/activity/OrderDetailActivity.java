/*
 * Shows one hotel order's details and lets the user pay for it, contact support, open the stay
 * voucher or book the same hotel again. The order number and policy from the launch extras go to
 * the presenter. The presenter answers through the IOrderDetailView callbacks, and
 * onGetOrderDetailDataSuccess stores the model, fills the widgets and picks the bottom bar. While
 * the order's status is 1, a Handler ticks once a second, and the order is shown as status 6 when
 * its end time runs out. EventBus events reload the page, and HotelPayManager carries out payment
 * and reports back through a PayResultLisener.
 */
package com.beldavik.module.member.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.LiveVoucherInfo;
import com.beldavik.model.LocationBean;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.event.MemberPayResultEvent;
import com.beldavik.model.event.SubmitFillInformationSuccess;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.event.CallPhoneEvent;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.hotel.manager.HotelPayManager;
import com.beldavik.module.hotel.manager.PayResultLisener;
import com.beldavik.module.hotel.widget.FillOrderPayWayView;
import com.beldavik.module.hotel.widget.NotificationShowView;
import com.beldavik.module.member.event.OrderListUpdateEvent;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.OrderDetailPresenter;
import com.beldavik.module.member.view.IOrderDetailView;
import com.beldavik.module.member.widget.OrderDetailBannerView;
import com.beldavik.module.member.widget.OrderDetailContactInfoView;
import com.beldavik.module.member.widget.OrderDetailHelpView;
import com.beldavik.module.member.widget.OrderDetailHouseVasView;
import com.beldavik.module.member.widget.OrderDetailPriceDetailView;
import com.beldavik.module.member.widget.OrderDetailSubscribePolicyView;
import com.beldavik.module.member.widget.OrderDetailUnSubscribePolicyView;
import com.beldavik.module.member.widget.OrderOtherWidget;
import com.beldavik.module.member.widget.dialog.ContactCustomServiceDialog;
import com.beldavik.pay.ui.PaySuccessHotelActivity;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends MvpBaseActivity<IOrderDetailView, OrderDetailPresenter> implements IOrderDetailView, Handler.Callback {
    /**
     * Message code for the countdown tick; handleMessage acts only on this value.
     */
    private static final int MSG_MAIN_UPDATE = 0X101;
    private String mOrderId;

    /**
     * Policy value read from the launch extras and sent to the presenter together with the order
     * number on every detail request.
     */
    private int mPolicy;

    /**
     * Null until the first successful detail response. Most helpers and click handlers dereference
     * it without a check, so they assume a load has already succeeded.
     */
    private OrderDetailModel mOrderDetailModel;

    private LocationBean mLocationBean;

    private TextView mTitleTv;
    private OrderDetailBannerView mBannerView;
    private OrderDetailContactInfoView mContactInfoView;
    private OrderDetailPriceDetailView mPriceDetailView;
    private OrderDetailHouseVasView mHouseVasView;
    private OrderDetailSubscribePolicyView mSubscribePolicyView;
    private OrderDetailUnSubscribePolicyView mUnSubscribePolicyView;
    private OrderOtherWidget mOrderOtherWidget;
    private OrderDetailHelpView mHelpView;
    private FillOrderPayWayView mPayWayView;
    private LinearLayout mVoucherLl;
    private TextView mOnceMore2Tv;
    private TextView mOnceMore1Tv;
    private TextView mPayOrderText;
    private NotificationShowView mNotificationView;
    private TextView mOrderPriceText;
    private TextView mOrderCouponText;
    private NestedScrollView mScrollView;
    private String mTitleStr;
    private String mPayDateDesc;
    private String mPhoneNumber;
    //订单详情判断显示
    private LinearLayout mBookHotelLayout;
    private LinearLayout mOrderToPayLayout;
    private LinearLayout mOrderVoucherLayout;
    private HotelPayManager mHotelPayManager;

    /**
     * The scroll listener swaps the title only while this is true.
     */
    private boolean isReplaceTitle = true;
    /**
     * True while a reload comes from a submitted-information event. Progress then shows as a
     * dialog and errors as a toast instead of full-page loading and error states. onError and
     * onCompleted reset it to false.
     */
    private boolean isEvent = false;
    /**
     * Whether the device's current country equals the hotel's country. It is passed to the
     * phone-number formatting and to the contact dialog.
     */
    private boolean isSameLoc;

    /**
     * True while no countdown is running. handleMessage expires the order only while this is
     * false, so the expiry runs once per loop.
     */
    boolean isLoopStopped = true;

    /**
     * The extras keys "ORDER_NO" and "HOTEL_POLICY" must match the keys initData reads.
     */
    public static void startActivity(Context context, String orderNo, int policy) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_NO", orderNo);
        bundle.putInt("HOTEL_POLICY", policy);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification-permission banner is checked again on every resume.
        mNotificationView.notifyView();
        if (mOrderDetailModel != null) {
            // Restarts the pay manager's order polling for an unpaid order (status 1) unless
            // tripType is 1. Before the first load the model is null and this is skipped.
            if (mOrderDetailModel.orderResult.status == 1 && mOrderDetailModel.orderResult.tripType != 1) {
                mHotelPayManager.loopOrder();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the pay manager, which decides whether it is a
        // payment result.
        mHotelPayManager.jdPayResult(requestCode, resultCode, data);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the call-permission request code. ACTION_DIAL opens the dialer pre-filled with
        // the number most recently stored by onCallPhoneEvent, formatted by handleLocPhone
        // according to isSameLoc. If no number has been stored yet, nothing happens.
        if (requestCode == 1001) {
            //处理权限回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!StringUtils.isEmpty(mPhoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + CommonUtils.handleLocPhone(isSameLoc, mPhoneNumber));
                    intent.setData(data);
                    startActivity(intent);
                }
            } else {
                ToastUtils.showShort("请打开打电话权限");
            }
        }
    }

    /**
     * 设置页面数据
     */
    private void setPageView() {
        // Requires mOrderDetailModel and its orderResult to be non-null. The banner, contact and
        // booking-policy views are always shown, and the other sections are shown or hidden from
        // the model.
        mBannerView.setData(mOrderDetailModel);
        mBannerView.setVisibility(View.VISIBLE);
        int status = mOrderDetailModel.orderResult.status;
        // The help section appears only for status 2 or 7.
        if (status == 2 || status == 7) {
            mHelpView.setData(mOrderDetailModel);
            mHelpView.setVisibility(View.VISIBLE);
        } else {
            mHelpView.setVisibility(View.GONE);
        }

        mContactInfoView.setData(mOrderDetailModel);
        mContactInfoView.setVisibility(View.VISIBLE);

        //显示价格详情
        if (!mOrderDetailModel.getPriceInfo().isEmpty()) {
            mPriceDetailView.setData(mOrderDetailModel);
            mPriceDetailView.setVisibility(View.VISIBLE);
        } else {
            mPriceDetailView.setVisibility(View.GONE);
        }

        //支付方式
        if (mOrderDetailModel.orderResult.channelId > 0) {
            mPayWayView.setOrderDetailStytle();
            mPayWayView.setDefaultData(defalutPayChannel());
            if (mOrderDetailModel.orderResult.status != 1) {
                mPayWayView.setFinalState();
            }
            mPayWayView.setVisibility(View.VISIBLE);
        } else {
            mPayWayView.setVisibility(View.GONE);
        }

        // Value-added services are shown only when the order carries at least one.
        if (hasHotelVas()) {
            mHouseVasView.setData(mOrderDetailModel);
            mHouseVasView.setVisibility(View.VISIBLE);
        } else {
            mHouseVasView.setVisibility(View.GONE);
        }

        mSubscribePolicyView.setData(mOrderDetailModel);
        mSubscribePolicyView.setVisibility(View.VISIBLE);

        // The cancellation-policy section is shown only when a type-2 policy has non-empty text.
        if (isHaveUnsubscribePolicy()) {
            mUnSubscribePolicyView.setData(mOrderDetailModel);
            mUnSubscribePolicyView.setVisibility(View.VISIBLE);
        } else {
            mUnSubscribePolicyView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the pay click first, then stops with a toast if no channel is selected. The result
     * listener is registered before payNext, so the manager's callbacks route to paySuccess and
     * payFail. The params map carries "orderNo" and "realPrice" from gotoPay.
     */
    void payOrder(Map params) {
        Map<String, String> eventKV = new HashMap<>();
        eventKV.put("HotelID", mOrderDetailModel.orderResult.hotelId);
        CommonUtils.onStatisticsEvent(this, "PaymentOrder_Pay.Click", eventKV);
        if (mPayWayView.getPayChannel() == null) {
            ToastUtils.showShort("请选择支付方式");
            return;
        }
        mHotelPayManager.initPayChannel(params, new PayResultLisener() {
            @Override
            public void showProgress() {
                showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
            }

            @Override
            public void dismissProgress() {
                dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
            }

            @Override
            public void onPaySuccess(Map<String, String> map) {
                paySuccess(map);
            }

            @Override
            public void onPayFail(Map<String, String> map) {
                payFail(map);
            }
        });
        mHotelPayManager.payNext(mPayWayView.getPayChannel());
    }

    private void payFail(Map<String, String> map) {
        String orderNo = map.get("orderNo");
        // If the activity is already finishing or destroyed, the method returns before building a
        // dialog.
        if (currentActivity.isFinishing() || currentActivity.isDestroyed())
            return;
        dismissProgressHUD(DetailsLoadingDialog.TYPE_DETAIL);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        dialog.setTitle("提示");
        dialog.setMessage("支付被取消，请重新支付");
        dialog.setNoOnclickListener(R.string.common_dialog_submit, new ConfirmDialog.OnNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void paySuccess(Map<String, String> map) {
        // Posts a refresh flag so subscribers elsewhere can reload after payment, then opens the
        // success screen. hotelId must be a numeric string, because Long.parseLong throws
        // otherwise. The city id is added only when hotelInfo is present.
        EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_HOTEL_PAY_SUCCESS));
        Intent intent = new Intent(currentActivity,
                PaySuccessHotelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("price", map.get("realPrice"));
        bundle.putString("orderNo", map.get("orderNo"));
        bundle.putString("ARG_travelTime", TimeUtils.millis2StringYMR(mOrderDetailModel.orderResult.checkIn));
        bundle.putLong("ARG_productId", Long.parseLong(mOrderDetailModel.orderResult.hotelId));
        if (mOrderDetailModel.hotelInfo != null) {
            bundle.putLong("ARG_cityId", mOrderDetailModel.hotelInfo.city);
        }
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }

    /**
     * The presenter answers through onGetPayChannelList or onGetChannelError.
     */
    public void reqeustPayWays() {
        getPresenter().getPayChannelList();
    }

    /**
     * 更新显示标题数据
     */
    private void setTitleContent() {
        mTitleTv.setText(mTitleStr);
        // Drops to 16sp when the text, measured at 18, is wider than the screen minus 140dp.
        // Example: a 1080px screen at density 3 leaves 1080 − 420 = 660px, so a title measuring
        // 700px gets 16sp.
        if (UIsUtils.getTextWidth(currentActivity, mTitleStr, 18) > UIsUtils.getScreenWidth() - SizeUtils.dp2px(140)) {
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    /**
     * 是否已取消订单
     */
    private boolean isCancelStateOrder() {
        // Statuses 3 through 6 inclusive, the same group the bottom-bar switch sends to the rebook
        // bar.
        int status = mOrderDetailModel.orderResult.status;
        return status >= 3 && status <= 6;
    }

    /**
     * 是否显示默认标题
     */
    private boolean isReplaceTitle() {
        // Statuses 1, 2 and 7.
        int status = mOrderDetailModel.orderResult.status;
        return status == 1 || status == 2 || status == 7;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initData(Bundle extras) {
        // getInt returns 0 when "HOTEL_POLICY" is absent.
        mOrderId = extras.getString("ORDER_NO");
        mPolicy = extras.getInt("HOTEL_POLICY");
        SensorsUtils.getInstance().updateOrderSourceName("订单详情");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBusUtils.register(this);
        initPayManager();
        CommonUtils.onStatisticsEvent(this, "HOrderDetail.Brow");
        findView(R.id.back).setOnClickListener(this);
        findView(R.id.contact_phone_rl).setOnClickListener(this);
        mVoucherLl = findView(R.id.ll_jump_voucher);
        mVoucherLl.setOnClickListener(this);
        mOnceMore1Tv = findView(R.id.tv_book_oncemore1);
        mOnceMore2Tv = findView(R.id.tv_book_oncemore2);
        mPayOrderText = findView(R.id.tv_pay_order);
        mNotificationView = findView(R.id.notification_view);
        mNotificationView.setInfo("您的通知未打开，可能错过订单动态", 1);
        ClickUtils.applyPressedViewAlpha(mOnceMore1Tv, mOnceMore2Tv,
                mPayOrderText);
        mPayOrderText.setOnClickListener(this);
        mOnceMore1Tv.setOnClickListener(this);
        mOnceMore2Tv.setOnClickListener(this);
        findView(R.id.ll_price_detail).setOnClickListener(this);
        mOrderPriceText = findView(R.id.tv_order_price_main);
        mOrderCouponText = findView(R.id.tv_order_coupon);
        mBookHotelLayout = findView(R.id.ll_book_hotel);
        mOrderToPayLayout = findView(R.id.ll_order_to_pay);
        mOrderOtherWidget = findView(R.id.order_other_view);
        mOrderVoucherLayout = findView(R.id.ll_order_voucher);
        mBannerView = findViewById(R.id.order_detail_banner_view);
        mHelpView = findViewById(R.id.order_detail_help_view);
        mContactInfoView = findViewById(R.id.order_detail_contact_info_view);
        mPriceDetailView = findViewById(R.id.order_detail_price_info_view);
        mPayWayView = findViewById(R.id.order_detail_pay_way);
        mHouseVasView = findViewById(R.id.order_detail_house_vas_view);
        mSubscribePolicyView = findViewById(R.id.order_detail_subscribe_policy_view);
        mUnSubscribePolicyView = findViewById(R.id.order_detail_unsubscribe_policy_view);
        mTitleTv = findViewById(R.id.title_tv);
        //初始化监听
        mPayWayView.setRequestListener(new FillOrderPayWayView.IRequestListener() {
            @Override
            public void onRequest() {
                reqeustPayWays();
            }

            @Override
            public void onChecked(PayChannelBean payChannelBean) {
                getPresenter().updatePayWay(mOrderId, String.valueOf(payChannelBean.id));
            }
        });

        mScrollView = findViewById(R.id.scroll_view);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the scroll passes the banner's measured height, the date-range title is
                // shown; above it, the default title at 18sp.
                if (!isReplaceTitle) {
                    return;
                }
                if (scrollY > mBannerView.getMeasuredHeight()) {
                    setTitleContent();
                } else {
                    mTitleTv.setText("订单详情");
                    mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }
        });
    }

    /**
     * 初始化，支付信息的Manager
     */
    private void initPayManager() {
        mHotelPayManager = HotelPayManager.getInstance(this);
    }

    @Override
    public void doBusiness() {
        // Stops any running countdown before reloading, so a tick from the old model cannot fire.
        // The detail and the pay channels are then requested together. Event handlers call this
        // again to reload the page.
        clearHandler();
        isLoopStopped = true;
        dealPosition();
        reqeustPayWays();
    }

    private void dealPosition() {
        // The location is read fresh on every reload and sent with the detail request.
        mLocationBean = LyApp.getInstance().getLocationBean();
        doRequest();
    }

    private void doRequest() {
        getPresenter().getOrderDetail(mOrderId, mPolicy, mLocationBean);
    }

    /**
     * Exactly one bottom bar is visible: 1 is the voucher bar, 2 the pay bar, and any other value
     * the rebook bar.
     */
    private void showBottom(int style) {
        if (style == 1) {
            mBookHotelLayout.setVisibility(View.GONE);
            mOrderToPayLayout.setVisibility(View.GONE);
            mOrderVoucherLayout.setVisibility(View.VISIBLE);
        } else if (style == 2) {
            mBookHotelLayout.setVisibility(View.GONE);
            mOrderToPayLayout.setVisibility(View.VISIBLE);
            mOrderVoucherLayout.setVisibility(View.GONE);
        } else {
            mBookHotelLayout.setVisibility(View.VISIBLE);
            mOrderToPayLayout.setVisibility(View.GONE);
            mOrderVoucherLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the base teardown, then lets the pay manager release
        // its resources if it was created.
        EventBusUtils.unregister(this);
        super.onDestroy();
        if (mHotelPayManager != null) {
            mHotelPayManager.releaseResource();
        }
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        // A failure during an event-driven reload shows a toast and closes the dialog. Any other
        // failure shows the page-level error state. Either way, isEvent is reset.
        if (isEvent) {
            ToastUtils.showShort(e.getMessage());
            dismissProgressHUD(requestCode);
        } else {
            loadError(e);
        }
        isEvent = false;
    }

    @Override
    public void onCompleted(int requestCode) {
        loadComplete();
        dismissProgressHUD(requestCode);
        isEvent = false;
    }

    @Override
    public void onGetOrderDetailDataSuccess(OrderDetailModel orderDetailModel) {
        // A null response is ignored and the previous model stays in place.
        if (orderDetailModel == null) {
            return;
        }
        mOrderDetailModel = orderDetailModel;
        if (mOrderDetailModel.hotelInfo != null) {
            // 判断是否同一国家位置
            isSameLoc = CurrentCityManager.getInstance().getCountryName().equals(mOrderDetailModel.hotelInfo.countryName);
        }
        setPageView();
        mOrderOtherWidget.setData(orderDetailModel);
        // Example: check-in on March 5, check-out on March 7 and nightNum 2 give "03月05日 - 03月07日
        // 共2晚" here and "03.05-03.07  共2晚" for the pay button.
        mTitleStr = String.format("%s - %s 共%d晚", TimeUtils.millis2String(mOrderDetailModel.orderResult.checkIn, new SimpleDateFormat("MM月dd日")), TimeUtils.millis2String(mOrderDetailModel.orderResult.checkOut, new SimpleDateFormat("MM月dd日")), mOrderDetailModel.orderResult.nightNum);
        mPayDateDesc = String.format("%s-%s  共%d晚", TimeUtils.millis2String(mOrderDetailModel.orderResult.checkIn, new SimpleDateFormat("MM.dd")), TimeUtils.millis2String(mOrderDetailModel.orderResult.checkOut, new SimpleDateFormat("MM.dd")), mOrderDetailModel.orderResult.nightNum);
        // The pay button shows the enter_pay string on the first line and the date range on the
        // second, sized by SpanUtils.
        SpannableString spanPayOrder = SpanUtils.updateTvSize(getResources().getString(R.string.enter_pay) + "\n" + mPayDateDesc, 15, 12, 3);
        mPayOrderText.setText(spanPayOrder);
        // 主金额
        UiUtils.showText(mOrderPriceText, CommonUtils.doubleToString(orderDetailModel.orderResult.totalGatheringPrice / 100d, "0.00"));
        //优惠金额
        UiUtils.showText(mOrderCouponText, getResources().getString(R.string.favo_money, CommonUtils.doubleToString(calculateCoupon() / 100d, "#.##")));

        //底部按钮显示
        switch (orderDetailModel.orderResult.status) {
            case 1:
                showBottom(2);
                startHandlerLoop();
                break;
            case 2:
            case 7:
            case 8:
            case 9:
                showBottom(1);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            default:
                showBottom(3);
                break;
        }
        if (mOrderDetailModel != null && mOrderDetailModel.orderResult != null) {
            // Type-6 orders cannot be booked again, so both rebook buttons are disabled.
            if (mOrderDetailModel.orderResult.type == 6) {
                mOnceMore1Tv.setEnabled(false);
                mOnceMore2Tv.setEnabled(false);
            }
            // Hour-room orders hide the voucher entry and use a plain pay label. mTitleStr is
            // overwritten, so the scrolled title also stays as the default.
            if (mOrderDetailModel.orderResult.isHourRoom()) {
                mVoucherLl.setVisibility(View.GONE);
                mPayOrderText.setText("去支付");
                mTitleStr = "订单详情";
            } else {
                mVoucherLl.setVisibility(View.VISIBLE);
            }

        }
    }

    private double calculateCoupon() {
        return mOrderDetailModel.orderResult.discounts;
    }

    /**
     * Builds a channel bean from the channel fields stored on the order, so the pay-way view can
     * show it as selected.
     */
    private PayChannelBean defalutPayChannel() {
        PayChannelBean payChannelBean = new PayChannelBean();
        payChannelBean.id = mOrderDetailModel.orderResult.channelId;
        payChannelBean.code = mOrderDetailModel.orderResult.channelCode;
        payChannelBean.iconUrl = mOrderDetailModel.orderResult.channelUrl;
        payChannelBean.name = mOrderDetailModel.orderResult.channelName;
        return payChannelBean;
    }

    @Override
    public void onGetPayChannelList(List<PayChannelBean> data, long walletId, long balanceFullPay) {
        // Fills the list with no channel preselected; the wallet values are not used here.
        mPayWayView.setNoSelData(data);
    }

    @Override
    public void onGetChannelError() {
        mPayWayView.setError();
    }

    @Override
    public void onGetFail(String msg) {
        // A failed detail load shows the message and closes the screen.
        ToastUtils.showShort(msg);
        finish();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_jump_voucher:
                SensorsUtils.appClick("订单详情", "点击入住凭证");
                // Copies the order fields the voucher screen needs into a LiveVoucherInfo and
                // passes the hotel info and email alongside it.
                LiveVoucherInfo liveVoucherInfo = new LiveVoucherInfo();
                OrderDetailModel.OrderResult orderResult = mOrderDetailModel.orderResult;
                liveVoucherInfo.checkIn = orderResult.checkIn;
                liveVoucherInfo.checkOut = orderResult.checkOut;
                liveVoucherInfo.orderNo = orderResult.orderNo;
                liveVoucherInfo.totalGatheringPrice = orderResult.totalGatheringPrice;
                liveVoucherInfo.layoutName = orderResult.layoutName;
                liveVoucherInfo.roomNum = orderResult.roomNum;
                liveVoucherInfo.customerInfo = orderResult.customerInfo;
                liveVoucherInfo.type = orderResult.type;
                LiveVoucherActivity.startActivity(this, liveVoucherInfo, mOrderDetailModel.hotelInfo, orderResult.email);
                break;
            case R.id.contact_phone_rl:
                SensorsUtils.appClick("订单详情", "点击联系客服");
                OrderDetailModel.OrderHotelInfo hotelInfo;
                // hotelInfo must be non-null here, because its contact field is read directly.
                if(mOrderDetailModel!=null){
                    ContactCustomServiceDialog customServiceDialog = new ContactCustomServiceDialog(currentActivity);
                    customServiceDialog.setSameLoc(isSameLoc);
                    hotelInfo = mOrderDetailModel.hotelInfo;
                    customServiceDialog.setData(hotelInfo.contact);
                }
                break;
            case R.id.tv_book_oncemore1:
            case R.id.tv_book_oncemore2:
                SensorsUtils.appClick("订单详情", "再次预订");
                Map<String, String> eventKV = new HashMap<>();
                eventKV.put("HotelID", mOrderDetailModel.orderResult.hotelId);
                eventKV.put("HotelDetailFrom", "订单详情");
                // The rebook dates come from the current search header in SearchZoneUtil, not from
                // the order's own dates.
                eventKV.put("CheckinCheckout", SearchZoneUtil.getInstance().getHeadViewArriveDate() + " " + SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                MobclickAgent.onEvent(this, "HotelDetail.Brow", eventKV);
                HotelDetailActivity.startActivityFromOrder(this,
                        mOrderDetailModel.orderResult.hotelId,
                        SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                        SearchZoneUtil.getInstance().getHeadViewLeaveDate(),
                        mOrderDetailModel.orderResult.isHourRoom());

                break;
            case R.id.tv_pay_order:
                SensorsUtils.appClick("订单详情", "点击支付方式");
                String payData = null;
                if (mOrderDetailModel != null && mOrderDetailModel.orderResult != null) {
                    payData = TimeUtils.getMonthDay(TimeUtils.millis2StringYMR(mOrderDetailModel.orderResult.checkIn)) + "-" + TimeUtils.getMonthDay(TimeUtils.millis2StringYMR(mOrderDetailModel.orderResult.checkOut)) + "  共" + mOrderDetailModel.orderResult.nightNum + "晚";
                }

                // totalGatheringPrice is cast to long and becomes realPrice, in cents, for the pay
                // request.
                gotoPay(mOrderDetailModel.orderResult.orderNo, (long) mOrderDetailModel.orderResult.totalGatheringPrice, mOrderDetailModel.orderResult.serverTime, mOrderDetailModel.orderResult.createTime, payData);
                break;
        }
    }

    @Override
    public void emptyLightTravel(String message) {
        // Shows the title bar together with an empty-data image and the message.
        titleBar.setVisibility(View.VISIBLE);
        loadShowCustomView(R.drawable.img_data_null, message);
    }


    @Override
    public void showProgress(int requestCode) {
        //提交使用的
        if (isEvent) {
            showProgressHUD(requestCode);
        } else {
            loading();
        }
    }

    @NonNull
    @Override
    public OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter(this);
    }

    private void gotoPay(String orderNo, long realPrice, long serverTime, long orderTime, String datePrice) {
        // Builds the params map that payOrder and paySuccess read through the keys "orderNo" and
        // "realPrice".
        Map map = new HashMap();
        map.put("orderNo", orderNo);
        map.put("realPrice", String.valueOf(realPrice));
        payOrder(map);
    }

    private void startHandlerLoop() {
        // Clears any previous handler so only one loop runs, binds this activity as the callback,
        // marks the loop running and posts the first tick immediately.
        clearHandler();
        initHandler(this);
        isLoopStopped = false;
        getHandler().sendEmptyMessage(MSG_MAIN_UPDATE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // On each tick, if getEndTime() is 0 or below and the loop is running, the loop is
        // stopped, the status is set to 6 on the local model only, and the page is rendered again.
        // Otherwise the banner refreshes and the next tick is posted 1000ms later.
        if (handler == null) return false;
        if (msg.what == MSG_MAIN_UPDATE) {
            if (mOrderDetailModel.getEndTime() <= 0 && !isLoopStopped) {
                clearHandler();
                isLoopStopped = true;
                mOrderDetailModel.orderResult.status = 6;
                onGetOrderDetailDataSuccess(mOrderDetailModel);
            } else {
                mBannerView.notifyData();
                getHandler().sendEmptyMessageDelayed(MSG_MAIN_UPDATE, 1000);
            }
        }
        return false;
    }

    @Subscribe
    public void onFillInformationEvent(SubmitFillInformationSuccess event) {
        // Marks the reload as event-driven, so its progress and errors use the dialog and toast
        // path.
        isEvent = true;
        doBusiness();
    }

    @Subscribe
    public void onOrderCancelEvent(OrderListUpdateEvent event) {
        // Any order-list update reloads the whole page.
        doBusiness();
    }

    @Subscribe
    public void onCallPhoneEvent(CallPhoneEvent event) {
        // Stores the number for the dial that follows a granted call permission; empty numbers are
        // ignored.
        if (event == null || StringUtils.isEmpty(event.phoneNumber)) return;
        mPhoneNumber = event.phoneNumber;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivePayResult(MemberPayResultEvent event) {
        if (event.from == 0) {
            if (event.status == 0) {
                LogUtils.e("支付失败");
            } else {
                doRequest();
                LogUtils.e("支付成功");
            }
        }
    }

    boolean hasHotelVas() {
        // True only for a non-null, non-empty service list.
        List<OrderDetailModel.HotelVasOrder> hotelVasOrderResults = mOrderDetailModel.orderResult.hotelVasOrderResults;
        return hotelVasOrderResults != null && hotelVasOrderResults.size() > 0;
    }

    private boolean isHaveUnsubscribePolicy() {
        if (mOrderDetailModel != null) {
            List<OrderDetailModel.Policy> list = mOrderDetailModel.policy;
            if (list != null) {
                String desc = "";
                // The last type-2 entry wins. Example: type-2 descriptions "A" then "" leave desc
                // empty, so the method returns false. A null model or a null list also returns
                // false.
                for (int i = 0; i < list.size(); i++) {
                    OrderDetailModel.Policy item = list.get(i);
                    if (item.type == 2) {
                        desc = item.desc;
                    }
                }
                return !TextUtils.isEmpty(desc);
            }
        }
        return false;
    }
}
