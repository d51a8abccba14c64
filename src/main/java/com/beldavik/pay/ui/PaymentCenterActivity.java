/*
 * Lets the user pay an existing unpaid order: it keeps the caller's order map, shows title, price
 * and a pay countdown, and loads the pay channels plus, for most pay types, the order detail.
 * Presenter callbacks (IPayCenterView) refine the shared map, the selected channel and the
 * countdown. Tapping pay hands the map and the chosen channel to HotelPayManager, whose listener
 * leads to paySuccess or payFail. Success posts an order-list update, opens the matching success
 * screen and finishes; failure may post a member result and shows a dialog.
 */
package com.beldavik.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.IChannel;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.PlayOrderBean;
import com.beldavik.model.event.MemberPayResultEvent;
import com.beldavik.model.member.BreakOrderBean;
import com.beldavik.module.common.adapter.PayCenterChanelsAdapter;
import com.beldavik.module.common.presenter.PayCenterPresenter;
import com.beldavik.module.common.view.IPayCenterView;
import com.beldavik.module.hotel.manager.HotelPayManager;
import com.beldavik.module.hotel.manager.PayResultLisener;
import com.beldavik.module.member.activity.PopProtocolActivity;
import com.beldavik.module.member.event.OrderListUpdateEvent;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.DetailsLoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付中心: pays an existing unpaid order (hotel re-pay, member card, ticket/play, breakfast).
 *
 * The caller's map holds "orderNo" and "payType" (hotel, member, play, breakfast) and, when it
 * has them, "realPrice" (fen), "createTime", "serverTime", "requestTime", "bookDays",
 * "memberTitle", "memberLevel" and "member_from". What is missing is read from the order detail.
 * The payment itself goes through HotelPayManager (WeChat / Alipay SDK); this screen only shows
 * what the SDK or the server reports.
 */
public class PaymentCenterActivity extends MvpBaseActivity<IPayCenterView, PayCenterPresenter>
        implements IPayCenterView, View.OnClickListener {

    /**
     * Intent extra keys; the order map travels as a serialized HashMap under ARG_ORDER_INFO.
     */
    private static final String ARG_ORDER_INFO = "ARG_ORDER_INFO";
    private static final String ARG_NO_POLICY = "ARG_NO_POLICY";

    /**
     * Values of the map's payType, always compared case-insensitively, with hotel as the default
     * when the caller sends none.
     */
    private static final String PAY_TYPE_HOTEL = "hotel";
    private static final String PAY_TYPE_MEMBER = "member";
    private static final String PAY_TYPE_PLAY = "play";
    private static final String PAY_TYPE_BREAKFAST = "breakfast";

    /** Pay window: 15 minutes for orders, 24 hours for member cards. */
    private static final long ORDER_PAY_WINDOW = 15 * 60 * 1000L;
    private static final long MEMBER_PAY_WINDOW = 24 * 60 * 60 * 1000L;

    /**
     * Order state shared across the screen: seeded from the caller, extended by detail responses
     * (hotelId, checkIn, realPrice), and passed whole to the pay manager and to the success
     * screens.
     */
    private final HashMap<String, String> mOrderMap = new HashMap<>();
    private String mPayType = PAY_TYPE_HOTEL;
    private String mOrderNo;
    /** Hotel orders of a kind that shows no cancel policy: their detail is loaded without it. */
    private boolean mNoPolicy;
    /**
     * Taken from the hotel order detail and forwarded to the hotel success page; stays 0 if the
     * detail has no hotelInfo.
     */
    private long mHotelCityId;
    /**
     * Set only by the play detail response; when present, paySuccess adds its city, product,
     * travel date and sub-order to the success intent.
     */
    private PlayOrderBean mPlayOrderBean;

    private TextView mTimeTv;
    private TextView mPriceTv;
    private TextView mTitleTv;
    private TextView mDaysTv;
    private TextView mPayTv;
    private TextView mChannelErrorTv;
    private PayCenterChanelsAdapter mChannelAdapter;
    /**
     * Every usable channel from the last list response, including the more entry; showChannels
     * derives the visible subset from it.
     */
    private final List<PayChannelBean> mAllChannels = new ArrayList<>();
    /**
     * Channel the pay button uses; chosen by a tap or defaulted to the first shown channel, and
     * compared by identity in showChannels.
     */
    private PayChannelBean mPayChannel;

    private HotelPayManager mPayManager;
    /**
     * At most one timer exists, because startCountDown cancels the old one before creating
     * another.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Set by setExpired and cleared only when startCountDown gets a positive remainder; pay()
     * refuses while it is true.
     */
    private boolean mExpired;

    public static void startPaymentCenterActivity(Context context, Map<String, String> orderInfo) {
        startPaymentCenterActivity(context, orderInfo, false);
    }

    /**
     * @param noPolicy for hotel orders: load the order without its cancel policy
     */
    public static void startPaymentCenterActivity(Context context, Map<String, String> orderInfo, boolean noPolicy) {
        // A null context or map silently starts nothing.
        if (context == null || orderInfo == null) {
            return;
        }
        Intent intent = new Intent(context, PaymentCenterActivity.class);
        // Copied into a HashMap so the extra is Serializable whatever Map type the caller passed;
        // later changes to the caller's map do not reach this screen.
        intent.putExtra(ARG_ORDER_INFO, new HashMap<>(orderInfo));
        intent.putExtra(ARG_NO_POLICY, noPolicy);
        context.startActivity(intent);
    }

    @Override
    public PayCenterPresenter createPresenter() {
        return new PayCenterPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_payment_center;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData(Bundle bundle) {
        // The instanceof check leaves the map empty if the extra is missing or of another type; an
        // empty orderNo then ends the screen in doBusiness.
        Object info = bundle.getSerializable(ARG_ORDER_INFO);
        if (info instanceof Map) {
            mOrderMap.putAll((Map<String, String>) info);
        }
        mNoPolicy = bundle.getBoolean(ARG_NO_POLICY, false);
        mOrderNo = mOrderMap.get("orderNo");
        if (!TextUtils.isEmpty(mOrderMap.get("payType"))) {
            mPayType = mOrderMap.get("payType");
        }
        // Written back so the map handed to HotelPayManager always carries a payType, including
        // the hotel default.
        mOrderMap.put("payType", mPayType);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setCenterTextView("支付中心");
        mTimeTv = findView(R.id.pay_center_time_tv);
        mPriceTv = findView(R.id.pay_center_price_tv);
        mTitleTv = findView(R.id.pay_center_title_tv);
        mDaysTv = findView(R.id.pay_center_days_tv);
        mPayTv = findView(R.id.pay_center_pay_tv);
        mChannelErrorTv = findView(R.id.pay_center_channel_error_tv);
        TextView protocolTv = findView(R.id.pay_center_protocol_tv);
        RecyclerView channelRv = findView(R.id.pay_center_channel_rv);

        mPayTv.setOnClickListener(this);
        mChannelErrorTv.setOnClickListener(this);
        protocolTv.setOnClickListener(this);
        // The purchase protocol link is only offered for member cards.
        protocolTv.setVisibility(PAY_TYPE_MEMBER.equalsIgnoreCase(mPayType) ? View.VISIBLE : View.GONE);

        channelRv.setLayoutManager(new LinearLayoutManager(this));
        channelRv.setNestedScrollingEnabled(false);
        mChannelAdapter = new PayCenterChanelsAdapter(this);
        mChannelAdapter.setOnItemClickListener(new PayCenterChanelsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PayChannelBean bean) {
                mPayChannel = bean;
            }

            @Override
            public void onMoreClick() {
                showChannels(false);
            }
        });
        channelRv.setAdapter(mChannelAdapter);

        mPayManager = HotelPayManager.getInstance(this);

        // Detail responses only replace the title while it is still empty, so a caller's
        // memberTitle always wins.
        String title = mOrderMap.get("memberTitle");
        if (TextUtils.isEmpty(title) && PAY_TYPE_MEMBER.equalsIgnoreCase(mPayType)) {
            title = "购买会员";
        }
        mTitleTv.setText(title == null ? "" : title);
        String bookDays = mOrderMap.get("bookDays");
        if (!TextUtils.isEmpty(bookDays)) {
            mDaysTv.setText(bookDays);
            mDaysTv.setVisibility(View.VISIBLE);
        }
        showPrice(mOrderMap.get("realPrice"));
        // The first countdown comes from the map alone; detail responses may replace it later with
        // server-based values.
        startCountDown(getRemainTimeFromMap());
    }

    @Override
    public void doBusiness() {
        // An empty order number ends the screen before any request is made.
        if (TextUtils.isEmpty(mOrderNo)) {
            ToastUtils.showShort("订单号为空");
            finish();
            return;
        }
        // Member orders load only the channel list and rely entirely on the map for price and
        // countdown.
        getPresenter().getPayChannelList();
        if (PAY_TYPE_HOTEL.equalsIgnoreCase(mPayType)) {
            getPresenter().getOrderDetailData(mOrderNo, mNoPolicy ? 0 : 1);
        } else if (PAY_TYPE_PLAY.equalsIgnoreCase(mPayType)) {
            getPresenter().getPlayOrderDetail(mOrderNo);
        } else if (PAY_TYPE_BREAKFAST.equalsIgnoreCase(mPayType)) {
            getPresenter().getBreakfastOrderDetail(mOrderNo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPayManager != null) {
            // Lets HotelPayManager act on every resume, including the first and each return from
            // another activity.
            mPayManager.loopOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPayManager != null) {
            mPayManager.jdPayResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching views after the screen is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mPayManager != null) {
            mPayManager.releaseResource();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly; only the dialog's leave button finishes the screen.
        showCancelPayDialog();
    }

    @Override
    public void onWidgetClick(View view) {
        int id = view.getId();
        if (id == R.id.pay_center_pay_tv) {
            pay();
        } else if (id == R.id.pay_center_channel_error_tv) {
            mChannelErrorTv.setVisibility(View.GONE);
            getPresenter().getPayChannelList();
        } else if (id == R.id.pay_center_protocol_tv) {
            PopProtocolActivity.startActivity(this, "file:///android_asset/pay_member_protocol.html", "会员购买协议及免责声明");
        }
    }

    private void pay() {
        // Both guards toast and return before the pay manager is touched; mExpired matches the
        // disabled pay button.
        if (mExpired) {
            ToastUtils.showShort("订单已超时，请重新下单");
            return;
        }
        if (mPayChannel == null) {
            ToastUtils.showShort("请选择支付方式");
            return;
        }
        // The listener and order map must be registered before payNext starts the chosen channel,
        // since its callbacks drive the progress HUD, paySuccess and payFail.
        mPayManager.initPayChannel(mOrderMap, new PayResultLisener() {
            @Override
            public void showProgress() {
                showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
            }

            @Override
            public void dismissProgress() {
                dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
            }

            @Override
            public void onPaySuccess(Map<String, String> orderMap) {
                paySuccess();
            }

            @Override
            public void onPayFail(Map<String, String> orderMap) {
                payFail();
            }
        });
        mPayManager.payNext(mPayChannel);
    }

    // --- IPayCenterView ---

    @Override
    public void onGetPayChannelList(List<PayChannelBean> payChannelBeanList, long serverTime, long requestTime) {
        mAllChannels.clear();
        if (payChannelBeanList != null) {
            // WeChat app payment is dropped when the client is not available, and null entries are
            // skipped.
            boolean weChatAvailable = CommonUtils.isWeixinAvailible(this);
            for (PayChannelBean bean : payChannelBeanList) {
                if (bean == null || (!weChatAvailable && "wechatApp".equals(bean.code))) {
                    continue;
                }
                // Check flags are cleared so showChannels alone decides which entry is marked.
                bean.isChecked = false;
                mAllChannels.add(bean);
            }
        }
        // With nothing usable the error text is shown; tapping it hides it and requests the list
        // again.
        if (mAllChannels.isEmpty()) {
            mChannelErrorTv.setVisibility(View.VISIBLE);
            return;
        }
        mChannelErrorTv.setVisibility(View.GONE);
        // The list starts folded; the adapter's more callback unfolds it.
        showChannels(true);
    }

    /**
     * Shows the channels; while folded, the list stops at the server's "more" entry (id 14).
     */
    private void showChannels(boolean folded) {
        // Example: [A, more, B, C] folded gives [A, more] and unfolded gives [A, B, C]; the more
        // entry never appears in the unfolded list.
        List<PayChannelBean> shown = new ArrayList<>();
        for (PayChannelBean bean : mAllChannels) {
            if (bean.id == IChannel.showMorePayType) {
                if (folded) {
                    shown.add(bean);
                    break;
                }
                continue;
            }
            shown.add(bean);
        }
        // The current channel keeps its mark if the same object is still shown; a fresh list
        // response holds new objects, so the first entry is taken instead.
        int checked = -1;
        for (int i = 0; i < shown.size(); i++) {
            PayChannelBean bean = shown.get(i);
            bean.isChecked = false;
            if (mPayChannel == bean) {
                checked = i;
            }
        }
        // No default is picked when the first entry is the more entry, so index -1 reaches the
        // adapter and nothing is marked.
        if (checked == -1 && !shown.isEmpty() && shown.get(0).id != IChannel.showMorePayType) {
            checked = 0;
            mPayChannel = shown.get(0);
        }
        if (checked >= 0) {
            shown.get(checked).isChecked = true;
        }
        mChannelAdapter.setIndex(checked);
        mChannelAdapter.setDataList(shown);
        mChannelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetOrderDetailDataSuccess(OrderDetailModel orderPayBean) {
        if (orderPayBean == null || orderPayBean.orderResult == null) {
            return;
        }
        OrderDetailModel.OrderResult result = orderPayBean.orderResult;
        // hotelId makes paySuccess open the hotel success page; checkIn is stored as a formatted
        // date string.
        if (result.hotelId != null) {
            mOrderMap.put("hotelId", result.hotelId);
        }
        if (result.checkIn > 0) {
            mOrderMap.put("checkIn", TimeUtils.millis2String(result.checkIn, TimeUtils.YMR_FORMAT));
        }
        if (orderPayBean.hotelInfo != null) {
            mHotelCityId = orderPayBean.hotelInfo.city;
        }
        // Only fills an empty title, so a caller's memberTitle stays.
        if (TextUtils.isEmpty(mTitleTv.getText()) && result.hotelName != null) {
            mTitleTv.setText(result.hotelName);
        }
        // Status 1 means the order still awaits payment; any other value stops the countdown and
        // disables paying.
        if (result.status != 1) {
            // No longer waiting for payment (paid, cancelled, ...).
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            setExpired("订单状态已变更，无需支付");
            return;
        }
        // Replaces the map-based countdown; startCountDown treats -1 as no countdown and any other
        // non-positive value as expired.
        startCountDown(orderPayBean.getEndTime());
    }

    @Override
    public void onGetPlayOrderDetailSuccess(PlayOrderBean playOrderBean, long serverTime) {
        if (playOrderBean == null) {
            return;
        }
        mPlayOrderBean = playOrderBean;
        // A price from the caller wins; the detail price is truncated to a whole number and then
        // read as fen like the map value.
        if (TextUtils.isEmpty(mOrderMap.get("realPrice"))) {
            mOrderMap.put("realPrice", String.valueOf((long) playOrderBean.gatheringPrice));
            showPrice(mOrderMap.get("realPrice"));
        }
        if (TextUtils.isEmpty(mTitleTv.getText()) && playOrderBean.productName != null) {
            mTitleTv.setText(playOrderBean.productName);
        }
        // Deadline first, else creation time plus 15 minutes, both against server time: createTime
        // 1,000,000 and serverTime 1,300,000 give 1,000,000 + 900,000 - 1,300,000 = 600,000 ms,
        // ten minutes. With neither, the map-based countdown keeps running.
        if (playOrderBean.payDeadLine > 0) {
            startCountDown(playOrderBean.payDeadLine - serverTime);
        } else if (playOrderBean.createTime > 0) {
            startCountDown(playOrderBean.createTime + ORDER_PAY_WINDOW - serverTime);
        }
    }

    @Override
    public void onGetBreakFastDetail(BreakOrderBean breakOrderBean) {
        if (breakOrderBean == null) {
            return;
        }
        // Stored as realPrice without conversion, so showPrice and yuan divide it by 100 like any
        // fen value.
        if (TextUtils.isEmpty(mOrderMap.get("realPrice"))) {
            mOrderMap.put("realPrice", String.valueOf(breakOrderBean.getGatheringPriceRmb()));
            showPrice(mOrderMap.get("realPrice"));
        }
        if (TextUtils.isEmpty(mTitleTv.getText()) && breakOrderBean.getVasName() != null) {
            mTitleTv.setText(breakOrderBean.getVasName());
        }
        // Replaces any countdown started from the map.
        startCountDown(breakOrderBean.getEndTime());
    }

    @Override
    public void showProgress(int type) {
        showProgressHUD(type);
    }

    @Override
    public void onCompleted(int type) {
        dismissProgressHUD(type);
    }

    /**
     * Type 0 is the channel list, 1 the order detail.
     */
    @Override
    public void onError(Throwable e, int type) {
        // Type 0 failures also reveal the retry text for channels; any failure with a message is
        // toasted.
        dismissProgressHUD(type);
        if (type == 0) {
            mChannelErrorTv.setVisibility(View.VISIBLE);
        }
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    // --- price and countdown ---

    /** realPrice is in fen: "12345" shows as ¥123.45. */
    private void showPrice(String realPrice) {
        // A missing or unparseable price shows a bare ¥ and a button label without an amount.
        String yuan = "";
        if (!TextUtils.isEmpty(realPrice)) {
            try {
                yuan = CommonUtils.doubleToString(Double.parseDouble(realPrice) / 100);
            } catch (NumberFormatException ignored) {
                yuan = "";
            }
        }
        mPriceTv.setText("¥" + yuan);
        mPayTv.setText(TextUtils.isEmpty(yuan) ? "确认支付" : "确认支付 ¥" + yuan);
    }

    /**
     * Remaining pay time from the caller's map: createTime + window - serverTime - time spent
     * since requestTime. Without createTime there is no countdown (-1).
     */
    private long getRemainTimeFromMap() {
        // Example with the 15-minute window: createTime 1,000,000, serverTime 1,600,000 and a
        // request made 5,000 ms ago give 1,000,000 + 900,000 - 1,600,000 - 5,000 = 295,000 ms;
        // subtracting the elapsed part covers the delay before this screen opened.
        long createTime = parseLong(mOrderMap.get("createTime"));
        if (createTime <= 0) {
            return -1;
        }
        long now = TimeUtils.getNowMills();
        long serverTime = parseLong(mOrderMap.get("serverTime"));
        long requestTime = parseLong(mOrderMap.get("requestTime"));
        // A missing serverTime falls back to the device clock, and a missing requestTime makes the
        // elapsed part zero.
        if (serverTime <= 0) {
            serverTime = now;
        }
        if (requestTime <= 0) {
            requestTime = now;
        }
        long window = PAY_TYPE_MEMBER.equalsIgnoreCase(mPayType) ? MEMBER_PAY_WINDOW : ORDER_PAY_WINDOW;
        return createTime + window - serverTime - (now - requestTime);
    }

    private void startCountDown(long remain) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // -1 marks no known deadline: the time line is hidden and paying stays allowed.
        if (remain == -1) {
            mTimeTv.setVisibility(View.GONE);
            return;
        }
        if (remain <= 0) {
            setExpired("订单已超时，请重新下单");
            return;
        }
        // A positive remainder re-enables paying, so a later detail response can undo an expiry
        // computed from the map.
        mExpired = false;
        mPayTv.setEnabled(true);
        mPayTv.setAlpha(1f);
        mTimeTv.setVisibility(View.VISIBLE);
        // Ticks each second; onFinish marks the order expired.
        mCountDownTimer = new CountDownTimer(remain, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeTv.setText("支付剩余时间 " + TimeUtils.getFixFormatTimes(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                setExpired("订单已超时，请重新下单");
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Used both for timeouts and for orders that no longer need payment; the message replaces the
     * countdown text.
     */
    private void setExpired(String msg) {
        mExpired = true;
        mTimeTv.setVisibility(View.VISIBLE);
        mTimeTv.setText(msg);
        mPayTv.setEnabled(false);
        mPayTv.setAlpha(0.5f);
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Parsed through double so values like 12.0 or 1.5E3 work; fractions are truncated,
            // and empty or malformed input gives 0, which callers treat as absent.
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // --- results ---

    private void paySuccess() {
        // Posted for every pay type so order lists refresh; member cards also post status 1.
        EventBus.getDefault().post(new OrderListUpdateEvent());
        if (PAY_TYPE_MEMBER.equalsIgnoreCase(mPayType)) {
            postMemberResult(1);
        }
        String realPrice = mOrderMap.get("realPrice");
        // Hotel orders without a known hotelId fall through to the generic success screen.
        if (PAY_TYPE_HOTEL.equalsIgnoreCase(mPayType) && !TextUtils.isEmpty(mOrderMap.get("hotelId"))) {
            // the success page shows the price it is handed: in yuan
            Map<String, String> paid = new HashMap<>(mOrderMap);
            // Converted on a copy, so mOrderMap itself keeps the fen value.
            paid.put("realPrice", yuan(realPrice));
            PaySuccessHotelActivity.startToSuccessHotel(this, paid, mHotelCityId);
        } else if (PAY_TYPE_BREAKFAST.equalsIgnoreCase(mPayType)) {
            PaySuccessCommonActivity.start(this, yuan(realPrice), mOrderNo);
        } else {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("price", yuan(realPrice));
            intent.putExtra("orderNo", mOrderNo);
            intent.putExtra("ARG_PARAM3_payType", mPayType);
            // member_from and memberLevel go through parseLong, so a missing from value becomes 0;
            // memberLevel is added only when present.
            intent.putExtra("ARG_fromType", (int) parseLong(mOrderMap.get("member_from")));
            intent.putExtra("ARG_memberTitle", mOrderMap.get("memberTitle"));
            intent.putExtra("ARG_memberDate", mOrderMap.get("memberDate"));
            if (!TextUtils.isEmpty(mOrderMap.get("memberLevel"))) {
                intent.putExtra("memberLevel", (int) parseLong(mOrderMap.get("memberLevel")));
            }
            if (mPlayOrderBean != null) {
                intent.putExtra("ARG_cityName", mPlayOrderBean.originCityName);
                intent.putExtra("ARG_cityId", mPlayOrderBean.originCityId);
                intent.putExtra("ARG_productId", (long) mPlayOrderBean.productId);
                intent.putExtra("ARG_travelTime", TimeUtils.millis2String(mPlayOrderBean.travelDate, TimeUtils.YMR_FORMAT));
                intent.putExtra("ARG_subOrderId", mPlayOrderBean.orderNo);
            }
            startActivity(intent);
        }
        // Runs after the success screen is started, on every branch.
        finish();
    }

    private void payFail() {
        // Posted before the finishing check, so listeners learn of the failure even when no dialog
        // can be shown.
        if (PAY_TYPE_MEMBER.equalsIgnoreCase(mPayType)) {
            postMemberResult(0);
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        dialog.setTitle("提示");
        dialog.setMessage("支付被取消，请重新支付");
        dialog.setNoOnclickListener(R.string.common_dialog_submit, null);
        dialog.show();
    }

    private void postMemberResult(int status) {
        MemberPayResultEvent event = new MemberPayResultEvent();
        event.status = status;
        // from is 1 only for the exact string "1"; anything else, including an absent value, gives
        // 0.
        event.from = "1".equals(mOrderMap.get("member_from")) ? 1 : 0;
        EventBus.getDefault().post(event);
    }

    /**
     * Unlike showPrice, a malformed value is returned unchanged rather than blanked; empty input
     * gives an empty string.
     */
    private static String yuan(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "";
        }
        try {
            return CommonUtils.doubleToString(Double.parseDouble(fen) / 100);
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    private void showCancelPayDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage("订单尚未支付，确定要离开吗？");
        confirmDialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        // Only the leave button finishes the screen; the other button is given no action.
        confirmDialog.setYesOnclickListener("确认离开", () -> finish());
        confirmDialog.setNoOnclickListener("继续支付", null);
        confirmDialog.show();
    }
}
