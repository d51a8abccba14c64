/*
 * Shows a payment sheet anchored to the bottom of the screen for one order, built from the string
 * map passed to setParams, which must run before the dialog is shown because onCreate reads it.
 * The payType entry chooses the hotel or member layout, the length of the countdown and which
 * presenter call is made. The chosen channel then picks the WXPay flow (chanelId 3) or the AliPay
 * flow (any other id, 6 by default). Results arrive through the WXPay callback, through mHandler
 * for AliPay, or through the polling pair validOrderState and getOrderStateTimerTask. Most of
 * these paths end in the success or fail helpers, which post EventBus events and open result
 * screens; a WXPay success instead posts a PayStateEvent and closes the dialog.
 */
package com.beldavik.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavik.R;
import com.beldavik.model.event.MemberPayResultEvent;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.activity.PopProtocolActivity;
import com.beldavik.pay.adapter.PayChanelsAdapter;
import com.beldavik.pay.alipay.AliPay;
import com.beldavik.pay.alipay.AuthResult;
import com.beldavik.pay.alipay.PayResult;
import com.beldavik.pay.model.PayChanel;
import com.beldavik.pay.model.PayStateEvent;
import com.beldavik.pay.presenter.OrderPayPresenter;
import com.beldavik.pay.view.IOrderPayView;
import com.beldavik.pay.wxpay.WXPay;
import com.beldavik.pay.wxpay.WXPayCallback;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SerializableMap;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayDialog extends Dialog implements View.OnClickListener {
    /**
     * 支付宝
     **/
    public static final int SDK_PAY_FLAG = 1;
    /**
     * 支付宝授权
     **/
    public static final int SDK_AUTH_FLAG = 2;
    private static final String TAG = "HuazhuPayFragment";

    public static final String ARG_PARAM1 = "arg_param1";

    /**
     * Checked case-sensitively against "hotel" in timer, onTick and the cancel dialog, but
     * case-insensitively against "member" elsewhere. So a value such as "HOTEL" gets the hotel
     * layout but the 24-hour countdown.
     */
    private String payType = "hotel";
    /**
     * Captured when the dialog object is constructed; timer subtracts the time elapsed since then
     * from the remaining window.
     */
    private long requestTime = TimeUtils.getNowMills();
    /**
     * Starts as the first channel in the list when either layout is set up, and changes on each
     * item click. payTypeOrder and validOrderState branch on its chanelId.
     */
    private PayChanel mPayChanel;

    private RecyclerView recyclerView;
    private PayChanelsAdapter payChanelsAdapter;
    private List<PayChanel> payChanels;

    private CountDownTimer countDownTimer;
    /**
     * Empty until setParams replaces it. Keys read here are orderNo, payType, member_from,
     * memberTitle, createTime, realPrice and bookDays.
     */
    private Map<String, String> orderMaps = new HashMap<>();
    private AliPay mAliPay;
    private WXPay mWxPay;
    /**
     * Passed to AliPay.pay, so it must be set through setParams before an AliPay payment starts.
     */
    private Activity mActivity;
    String orderNo = "";
    TextView huzhu_pay_tv;
    TextView huzhu_pay_ruzhudays;
    private TextView huzhu_pay_times;
    private TextView huzhu_member_pay_times;
    /**
     * Price as a display string in whole currency units, after the division by 100 in the layout
     * setup. It stays "" when realPrice is absent or null, and it is also passed to
     * PaySuccessActivity.
     */
    String realPrice = "";
    private int wxCallback = 0;

    public PayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Uses the half-screen pay theme unless a caller supplies another one.
     */
    public PayDialog(@NonNull Context context) {
        this(context, R.style.lepay_half_pay_Theme);
    }

    /**
     * The argument must be a SerializableMap or the cast throws ClassCastException. The dialog
     * keeps the map that getMap returns and reads it later in onCreate.
     */
    public void setParams(Serializable mParams1, Activity mActivity) {
        this.orderMaps = ((SerializableMap) mParams1).getMap();
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.huazhu_pay_fragment);
        Window dialogWindow = getWindow();
        // The display height is only logged and is not used for sizing.
        int height = dialogWindow.getWindowManager().getDefaultDisplay().getHeight();
        Log.e(TAG, "height: " + height);
        // Anchors the window to the bottom edge at full width, with height following the content.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        // Neither the back key nor a touch outside closes the sheet. Only the close button and the
        // payment results dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The order matters. initPayChannel fills payType, memberTitle and payChanels, which the
        // layout setup needs. init() creates mWxPay before payCallBacks checks it for null.
        initPayChannel();
        init();
        init(this);
        payCallBacks();
        // Re-arms the one-time success guard used by the order-state polling for this showing.
        hasTAG = true;
    }

    private void initPayChannel() {
        // Without an order number the dialog is dismissed, but the method does not return, so the
        // rest of setup still runs with orderNo left as "".
        if (!orderMaps.containsKey("orderNo")) {
            ToastUtils.showShort("订单号未空！！");
            dismiss();
        }
        if (orderMaps.containsKey("payType")) {
            payType = orderMaps.get("payType");
        }
        if (orderMaps.containsKey("member_from")) {
            // Integer.valueOf throws NumberFormatException when member_from is not a whole number.
            pageFrom = Integer.valueOf(orderMaps.get("member_from"));
        }

        if (orderMaps.containsKey("memberTitle")) {
            memberTitle = orderMaps.get("memberTitle");
        }
        payChanels = new ArrayList<>();
        // Two channels with ids 6 and 3. Both layout setups select the first (id 6) by default,
        // and payTypeOrder sends id 3 to WXPay and any other id to AliPay.
        payChanels.add(new PayChanel(R.drawable.ic_huazhu_zhifubao, "支付宝支付", 6, true));
        payChanels.add(new PayChanel(R.drawable.ic_huazhu_weixin, "微信支付", 3, false));
    }

    /**
     * The SDK wrappers must exist before payCallBacks and payTypeOrder use them.
     */
    void init() {
        mAliPay = AliPay.getInstance();
        mWxPay = WXPay.getInstance(getContext());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.huzhu_pay_tv) {

            // Turns the pay button off for 1000 ms so that rapid repeated taps start only one
            // payment request.
            huzhu_pay_tv.setClickable(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    huzhu_pay_tv.setClickable(true);
                }
            }, 1000);

            payTypeOrder();
        } else if (id == R.id.huazhu_member_pay_tv) {
            // The member agreement opens as a bundled asset page in PopProtocolActivity.
            PopProtocolActivity.startActivity(getContext(), "file:///android_asset/pay_member_protocol.html", "会员购买协议及免责声明");

        } else if (id == R.id.huazhu_pay_close) {
            // Closing asks for confirmation first, because the sheet cannot be cancelled any other
            // way.
            showCancelPayDialog();
        }
    }

    /**
     * Reads orderNo, shows one of the two layouts, and then starts the countdown. The timer runs
     * last because it writes into the countdown views the layout setup has just found.
     */
    void init(Dialog pDialog) {
        if (orderMaps.containsKey("orderNo")) {
            orderNo = orderMaps.get("orderNo");
        }
        LinearLayout hotel_pay_ll = pDialog.findViewById(R.id.hotel_pay_ll);
        member_pay_ll = pDialog.findViewById(R.id.member_pay_ll);
        if ("member".equalsIgnoreCase(payType)) {
            hotel_pay_ll.setVisibility(View.GONE);
            member_pay_ll.setVisibility(View.VISIBLE);
            initMemberPayUI(pDialog);
        } else {
            hotel_pay_ll.setVisibility(View.VISIBLE);
            member_pay_ll.setVisibility(View.GONE);
            initHotelPayUI(pDialog);
        }
        timer();

        final View view = pDialog.findViewById(R.id.topPanel);
        // On every layout change, fixes topPanel at full width with its current measured height,
        // using a FrameLayout parameter object.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int measuredHeight = v.getHeight();
                LogUtils.e("高度", measuredHeight + " / " + " / " + view.getHeight());
                view.setLayoutParams(new FrameLayout.LayoutParams(-1, measuredHeight));
            }
        });
    }

    /**
     * Stops the countdown so it does not keep ticking into detached views. It also clears the
     * WXPay callback so the SDK result no longer reaches this dialog; onStart registers it again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mWxPay != null) {
            mWxPay.setCallback(null);
        }
    }

    /**
     * Calls setCallback on mWxPay, so a later call overwrites an earlier callback. onCreate and
     * onStart both call this.
     */
    private void payCallBacks() {
        if (mWxPay != null) {
            mWxPay.setCallback(new WXPayCallback() {
                @Override
                public void wxPayCallback(BaseResp pResponse) {
                    int code = pResponse.errCode;
                    wxCallback = code;
                    Log.e(TAG, "错误码：" + code + "  " + pResponse.errStr);
                    // A nonzero errCode takes the fail path that matches payType; only errCode 0
                    // counts as success.
                    if (code != 0) {
                        if ("member".equalsIgnoreCase(payType)) {
                            memberPayFail();
                        } else {
                            payFail();
                        }
                    } else {
                        // A WXPay success posts a PayStateEvent with the order number and code 0
                        // and then closes. It does not call paySuccess, so no PaySuccessActivity
                        // is opened here.
                        PayStateEvent mPayStateEvent = new PayStateEvent();
                        mPayStateEvent.orderNo = orderNo;
                        mPayStateEvent.code = code;
                        EventBus.getDefault().post(mPayStateEvent);
                        dismiss();
                    }
                }
            });
        }
    }

    private String memberTitle;
    private int pageFrom;

    /**
     * Builds the membership end-date text from the order creation time. The number formed by the
     * first four characters of the formatted date is increased by 2, and the rest of the text is
     * kept. When fewer than four characters come back, the prefix becomes 0.
     */
    void createMemberInfo(long mTime) {
        String mDate = TimeUtils.millis2StringYMRC(mTime);
        int result = 0;
        String mData = "";
        if (mDate != null && mDate.length() > 3) {
            mData = mDate.substring(0, 4);
        }
        if (!TextUtils.isEmpty(mData)) {
            result = Integer.valueOf(mData) + 2;
        }
        String mRightDate = mDate.substring(4, mDate.length());
        memberTime = result + "" + mRightDate;
    }

    private String memberTime = "";
    private long orderVilidTimes = 0;
    /**
     * Length of the payment window: 900000 ms for hotel orders, set again in timer, which uses
     * 86400000 ms for any other payType.
     */
    private long initTimes = 15 * 60 * 1000;

    /**
     * Works out how much of the payment window is left and starts a countdown for it. A missing
     * createTime counts as 0, so the remaining time is negative.
     */
    private void timer() {
        long nowMills = TimeUtils.getNowMills();
        long createTime = 0;
        if (orderMaps.containsKey("createTime")) {
            createTime = Long.valueOf(orderMaps.get("createTime"));
        }
        createMemberInfo(createTime);
        if ("hotel".equals(payType)) {
            initTimes = 15 * 60 * 1000;
            orderVilidTimes = initTimes;
        } else {
            initTimes = 24 * 60 * 60 * 1000;
            orderVilidTimes = initTimes;
        }
        // Remaining time is creation plus window minus now, minus the time since construction. For
        // example, a hotel order created 5 minutes ago on a dialog built 1 minute ago gives 900000
        // − 300000 − 60000 = 540000 ms, which is 9 minutes.
        orderVilidTimes = createTime + initTimes - nowMills - (TimeUtils.getNowMills() - requestTime);
        LogUtils.d("orderVilidTimes: " + orderVilidTimes + ",initTimes: " + initTimes);
        initCountDownTimer();
        if (null != countDownTimer) {
            countDownTimer.start();
        }
    }

    void paySuccess() {
        // The hotel refresh flag is posted on every success through this method, including member
        // purchases that arrive through memberPaySuccess.
        EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_HOTEL_PAY_SUCCESS));
        Intent intent = new Intent(getContext(), PaySuccessActivity.class);
        // PaySuccessActivity reads these extras: the displayed price, the order number, payType,
        // pageFrom, the member title and the computed member end date.
        intent.putExtra("price", realPrice);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("ARG_PARAM3_payType", payType);
        intent.putExtra("ARG_fromType", pageFrom);
        intent.putExtra("ARG_memberTitle", memberTitle);
        intent.putExtra("ARG_memberDate", memberTime);
        getContext().startActivity(intent);
    }

    void payFail() {
        Log.e(TAG, "酒店支付失败");
        // A failure only shows a notice with a single button and no listener. The payment sheet
        // stays open for another attempt.
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        dialog.setTitle("提示");
        dialog.setMessage("支付被取消，请重新支付");
        dialog.setNoOnclickListener(R.string.common_dialog_submit, null);
        dialog.show();
    }

    void initCountDownTimer() {
        // Ticks once a second for orderVilidTimes ms. The platform CountDownTimer calls onFinish
        // at once when the duration is zero or less.
        countDownTimer = new CountDownTimer(orderVilidTimes, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only the layout that was set up fills its countdown view. The hotel setup never
                // assigns huzhu_member_pay_times, and the member setup never assigns
                // huzhu_pay_times, so the null checks pick the visible one.
                if ("hotel".equals(payType)) {
                    String tTime = TimeUtils.getFixFormatTimes(millisUntilFinished);
                    if (huzhu_pay_times != null) {
                        huzhu_pay_times.setText(getContext().getString(R.string.huazhu_pay_times, tTime));
                    }
                    if (huzhu_member_pay_times != null) {
                        huzhu_member_pay_times.setText(tTime + "");
                    }
                } else {
                    String times = TimeUtils.getFixFormatTimes(millisUntilFinished);
                    if (huzhu_pay_times != null) {
                        // For payTypes other than "hotel", the first three characters of the
                        // formatted time are dropped before it goes into the string resource.
                        huzhu_pay_times.setText(getContext().getString(R.string.huazhu_pay_times, times.substring(3)));
                    }
                    if (huzhu_member_pay_times != null) {
                        huzhu_member_pay_times.setText(times + "");
                    }
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        };
    }

    /**
     * Finds the hotel views, connects the channel list and the buttons to this dialog, and fills
     * in the price, the button text and the stay days from orderMaps.
     */
    void initHotelPayUI(Dialog pDialog) {
        ImageView huazhu_pay_close = pDialog.findViewById(R.id.huazhu_pay_close);
        TextView huzhu_pay_price = pDialog.findViewById(R.id.huzhu_pay_price);
        huzhu_pay_tv = pDialog.findViewById(R.id.huzhu_pay_tv);
        huzhu_pay_times = pDialog.findViewById(R.id.huzhu_pay_times);
        huzhu_pay_ruzhudays = pDialog.findViewById(R.id.huzhu_pay_ruzhudays);
        recyclerView = pDialog.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        huazhu_pay_close.setOnClickListener(this);
        huzhu_pay_tv.setOnClickListener(this);
        payChanelsAdapter = new PayChanelsAdapter(getContext());
        payChanelsAdapter.setDataList(payChanels);
        recyclerView.setAdapter(payChanelsAdapter);
        mPayChanel = payChanels.get(0);
        // The adapter tracks the selection by the channel's resId, not by chanelId. Each click
        // swaps mPayChanel and redraws the list.
        payChanelsAdapter.setIndex(mPayChanel.resId);

        payChanelsAdapter.setOnItemClickListener(new PayChanelsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PayChanel chanel) {
                LogUtils.d("onItemClick");
                mPayChanel = chanel;
                payChanelsAdapter.setIndex(chanel.resId);
                payChanelsAdapter.notifyDataSetChanged();
            }
        });

        if (orderMaps.containsKey("realPrice")) {
            String realprice = orderMaps.get("realPrice");
            if (realprice != null) {
                double money = 0.0;
                try {
                    // The map holds the price in hundredths. For example, "12850" becomes 128.5
                    // before formatting, and a value that does not parse leaves 0.0, which is
                    // still formatted and shown.
                    money = Double.parseDouble(realprice) / 100;
                } catch (NumberFormatException e) {
                }
                realPrice = CommonUtils.doubleToString(money);
            }
            CharSequence price = getContext().getString(R.string.huazhu_pay_price, realPrice);
            huzhu_pay_price.setText(price);
        }
        // Set whether or not realPrice was present, so the button can show an empty amount.
        huzhu_pay_tv.setText(getContext().getString(R.string.huazhu_pay_ok, realPrice));
        //     入住日期 bookDays
        if (orderMaps.containsKey("bookDays")) {
            String bookDays = orderMaps.get("bookDays");
            // An empty bookDays hides the days line. A missing key leaves the view as it is in the
            // layout.
            if (!TextUtils.isEmpty(bookDays)) {
                huzhu_pay_ruzhudays.setText(bookDays);
            } else {
                huzhu_pay_ruzhudays.setVisibility(View.GONE);
            }
        }
    }

    private RelativeLayout member_pay_ll;
    private TextView huzhu_member_pay_price, huazhu_member_pay_title, huazhu_member_pay_tv, huazhu_pay_title;

    /**
     * Does the same channel and price setup as the hotel layout, but never looks up
     * huzhu_pay_times or the days view, and shows a member title. That title falls back to a fixed
     * text when memberTitle is null or empty.
     */
    void initMemberPayUI(Dialog pDialog) {
        huazhu_member_pay_title = pDialog.findViewById(R.id.huazhu_member_pay_title);
        huzhu_member_pay_price = pDialog.findViewById(R.id.huzhu_member_pay_price);
        huzhu_member_pay_times = pDialog.findViewById(R.id.huzhu_member_pay_times);
        huazhu_pay_title = pDialog.findViewById(R.id.huazhu_pay_title);

        huazhu_member_pay_tv = pDialog.findViewById(R.id.huazhu_member_pay_tv);
        huazhu_member_pay_tv.setVisibility(View.VISIBLE);
        ImageView huazhu_pay_close = pDialog.findViewById(R.id.huazhu_pay_close);

        huzhu_pay_tv = pDialog.findViewById(R.id.huzhu_pay_tv);
        recyclerView = pDialog.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        huazhu_pay_close.setOnClickListener(this);
        huzhu_pay_tv.setOnClickListener(this);
        payChanelsAdapter = new PayChanelsAdapter(getContext());
        payChanelsAdapter.setDataList(payChanels);
        recyclerView.setAdapter(payChanelsAdapter);
        mPayChanel = payChanels.get(0);
        payChanelsAdapter.setIndex(mPayChanel.resId);

        payChanelsAdapter.setOnItemClickListener(new PayChanelsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PayChanel chanel) {
                LogUtils.d("onItemClick");
                mPayChanel = chanel;
                payChanelsAdapter.setIndex(chanel.resId);
                payChanelsAdapter.notifyDataSetChanged();
            }
        });

        if (orderMaps.containsKey("realPrice")) {
            String realprice = orderMaps.get("realPrice");
            if (realprice != null) {
                double money = 0.0;
                try {
                    money = Double.parseDouble(realprice) / 100;
                } catch (NumberFormatException e) {
                }
                realPrice = CommonUtils.doubleToString(money);
            }
            CharSequence price = getContext().getString(R.string.huazhu_pay_price, realPrice);
            huzhu_member_pay_price.setText(price);
        }
        if (memberTitle != null && memberTitle.length() > 0) {
            huazhu_member_pay_title.setText(memberTitle);
        } else {
            huazhu_member_pay_title.setText("花筑旅行钻石会员24个月");
        }
        huzhu_pay_tv.setText(getContext().getString(R.string.huazhu_pay_ok, realPrice));
        huazhu_pay_title.setText("购买会员");
        // In the member layout this extra view opens the purchase agreement through onClick.
        huazhu_member_pay_tv.setOnClickListener(this);

    }

    /**
     * Runs the shared success screen, then posts status 1. from is 1 only when "member_from" is
     * "1" and 0 otherwise, also when the key is absent.
     */
    void memberPaySuccess() {
        paySuccess();
        MemberPayResultEvent memberPayResultEvent = new MemberPayResultEvent();
        memberPayResultEvent.status = 1;
        // Compared as a string here, so an unparsable member_from, which would already have failed
        // in initPayChannel, never reaches this point.
        memberPayResultEvent.from = "1".equals(orderMaps.get("member_from")) ? 1 : 0;
        EventBus.getDefault().post(memberPayResultEvent);
    }

    /**
     * Unlike the success path, any value of "member_from" is passed through as a number here
     * (pageFrom, 0 when the key is absent).
     */
    void memberPayFail() {
        // Shows the same fail notice as hotel payments before reporting status 0.
        payFail();
        MemberPayResultEvent memberPayResultEvent = new MemberPayResultEvent();
        memberPayResultEvent.status = 0;
        memberPayResultEvent.from = pageFrom;
        EventBus.getDefault().post(memberPayResultEvent);
    }

    /**
     * The confirm button closes the sheet. For hotel orders not opened with member_from 2, it also
     * calls ActivityUtils.finishToActivity with HotelDetailActivity and opens OrderDetailActivity
     * for this order. Member orders are only dismissed.
     */
    private void showCancelPayDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage(R.string.order_paycontent_tips);
        dialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        dialog.setYesOnclickListener(R.string.order_payloss_tips, new ConfirmDialog.OnYesOnclickListener() {
            @Override
            public void onYesClick() {
                dismiss();
                if ("hotel".equals(payType)) {
                    if (pageFrom == 2) {
                        dismiss();
                    } else {
                        ActivityUtils.finishToActivity(HotelDetailActivity.class, false);
                        OrderDetailActivity.startActivity(getContext(), orderNo, 1);
                    }
                }
            }
        });
        // The second button has no listener.
        dialog.setNoOnclickListener(R.string.order_pay_tips, null);
        dialog.show();
    }

    /**
     * 支付类型
     **/
    void payTypeOrder() {
        // mPayChanel is null only before a layout has been set up; afterwards it always holds a
        // channel.
        if (mPayChanel != null) {
            // A new presenter is created on each tap. Member orders go to getMemberOrderPay and
            // all others go to getOrderPay, both with channel id 3 or 6.
            OrderPayPresenter pOrderPayPresenter = new OrderPayPresenter(getContext());
            if ("member".equalsIgnoreCase(payType)) {
                if (3 == mPayChanel.chanelId) {
                    pOrderPayPresenter.getMemberOrderPay(orderNo, 3, new IOrderPayView() {
                        @Override
                        public void onOrderPay(Map<String, String> datas, int code) {
                            // WXPay needs both a non-null parameter map and the WeChat app on the
                            // device. Its result returns later through the callback set in
                            // payCallBacks.
                            if (datas != null) {
                                if (mWxPay.isWXAppInstalled()) {
                                    mWxPay.wxpay(datas);
                                } else {
                                    ToastUtils.showShort("您还没安装微信，请下载安装完成支付");
                                }
                            } else {
                                ToastUtils.showShort("支付参数异常");
                            }
                        }

                        @Override
                        public void onQueryState(Map<String, String> datas) {

                        }

                        @Override
                        public void onError(Throwable e, int code) {
                            if (e != null) {
                                ToastUtils.showShort(e.getMessage());
                            }
                        }

                        @Override
                        public void showProgress(int code) {

                        }

                        @Override
                        public void onCompleted(int code) {

                        }
                    });
                } else {
                    pOrderPayPresenter.getMemberOrderPay(orderNo, 6, new IOrderPayView() {
                        @Override
                        public void onOrderPay(Map<String, String> datas, int code) {
                            // The createGetUrl value is the order string passed to AliPay.pay
                            // together with mActivity and mHandler. The result is then handled in
                            // mHandler's SDK_PAY_FLAG case.
                            if (datas.containsKey("createGetUrl")) {
                                String info = datas.get("createGetUrl");
                                mAliPay.pay(mActivity, info, mHandler);
                            } else {
                                ToastUtils.showShort("支付参数异常");
                            }
                        }

                        @Override
                        public void onQueryState(Map<String, String> datas) {

                        }

                        @Override
                        public void onError(Throwable e, int code) {
                            if (e != null) {
                                ToastUtils.showShort(e.getMessage());
                            }
                        }

                        @Override
                        public void showProgress(int code) {

                        }

                        @Override
                        public void onCompleted(int code) {

                        }
                    });
                }

            } else {
                if (3 == mPayChanel.chanelId) {
                    // The hotel branch is the same as the member branch apart from calling
                    // getOrderPay.
                    pOrderPayPresenter.getOrderPay(orderNo, 3, new IOrderPayView() {
                        @Override
                        public void onOrderPay(Map<String, String> datas, int code) {
                            if (datas != null) {
                                if (mWxPay.isWXAppInstalled()) {
                                    mWxPay.wxpay(datas);
                                } else {
                                    ToastUtils.showShort("您还没安装微信，请下载安装完成支付");
                                }
                            } else {
                                ToastUtils.showShort("支付参数异常");
                            }
                        }

                        @Override
                        public void onQueryState(Map<String, String> datas) {

                        }

                        @Override
                        public void onError(Throwable e, int code) {
                            if (e != null) {
                                ToastUtils.showShort(e.getMessage());
                            }
                        }

                        @Override
                        public void showProgress(int code) {

                        }

                        @Override
                        public void onCompleted(int code) {

                        }
                    });
                } else {
                    pOrderPayPresenter.getOrderPay(orderNo, 6, new IOrderPayView() {
                        @Override
                        public void onOrderPay(Map<String, String> datas, int code) {
                            if (datas.containsKey("createGetUrl")) {
                                String info = datas.get("createGetUrl");
                                mAliPay.pay(mActivity, info, mHandler);
                            } else {
                                ToastUtils.showShort("支付参数异常");
                            }
                        }

                        @Override
                        public void onQueryState(Map<String, String> datas) {

                        }

                        @Override
                        public void onError(Throwable e, int code) {
                            if (e != null) {
                                ToastUtils.showShort(e.getMessage());
                            }
                        }

                        @Override
                        public void showProgress(int code) {

                        }

                        @Override
                        public void onCompleted(int code) {

                        }
                    });
                }
            }
        } else {
            ToastUtils.showShort("请选择支付类型");
        }
    }

    /**
     * 支付宝成功失败回调
     **/
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // msg.what is matched against SDK_PAY_FLAG and SDK_AUTH_FLAG, and msg.obj is read as a
            // string map of the SDK result.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The sheet is dismissed before the success helper runs, which then posts
                        // events and opens PaySuccessActivity.
                        dismiss();
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        if ("member".equalsIgnoreCase(payType)) {
                            memberPaySuccess();
                        } else {
                            paySuccess();
                        }
                    } else {
                        // Any status other than 9000, including a null status, takes the fail path
                        // for the current payType.
                        if ("member".equalsIgnoreCase(payType)) {
                            memberPayFail();
                        } else {
                            payFail();
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // The authorization result only produces a toast and does not change the
                    // payment state.
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getContext(), "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getContext(), "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Registers the WXPay callback again after onDetachedFromWindow may have cleared it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d("onStart()");
        payCallBacks();
    }

    /**
     * 验证订单状态
     **/
    public void validOrderState(String lepay_order_no) {
        // Polls only when the selected channel is WXPay (chanelId 3), and any other channel does
        // nothing. Each call sets runCount to 0, which getOrderStateTimerTask works around by
        // restoring its own count.
        if (mPayChanel != null && 3 == mPayChanel.chanelId) {
            runCount = 0;
            OrderPayPresenter pOrderPayPresenter = new OrderPayPresenter(getContext());
            pOrderPayPresenter.queryOrderState(lepay_order_no, new IOrderPayView() {
                @Override
                public void onOrderPay(Map<String, String> datas, int code) {

                }

                @Override
                public void onQueryState(Map<String, String> datas) {
                    // The order number returned by the server replaces the one passed in for later
                    // polls, falling back to the passed number when the response has none.
                    String queryOrderNo = lepay_order_no;
                    if (datas != null) {
                        queryOrderNo = datas.get("orderNo");
                        // If a response has no status key, no further poll is scheduled and the
                        // loop stops without a result.
                        if (datas.containsKey("status")) {
                            String status = datas.get("status");
                            if ("1".equals(status)) {
                                LogUtils.d("onQueryState()  hasTAG: " + hasTAG);
                                // hasTAG lets only the first status "1" trigger the success
                                // helpers, even if several polls report paid. The dialog is
                                // dismissed in every such case.
                                if (hasTAG) {
                                    hasTAG = false;
                                    if ("member".equalsIgnoreCase(payType)) {
                                        memberPaySuccess();
                                    } else {
                                        paySuccess();
                                    }
                                }
                                dismiss();
                            } else {
                                getOrderStateTimerTask(queryOrderNo == null ? lepay_order_no : queryOrderNo);
                            }
                        }
                    } else {
                        // With no response map, the next poll uses the dialog's own orderNo, or
                        // the passed number when orderNo is null.
                        getOrderStateTimerTask(orderNo == null ? lepay_order_no : orderNo);
                    }
                }

                @Override
                public void onError(Throwable e, int code) {
                    // A failed query retries with the same order number after the usual one-second
                    // delay.
                    getOrderStateTimerTask(lepay_order_no);
                }

                @Override
                public void showProgress(int code) {

                }

                @Override
                public void onCompleted(int code) {

                }
            });
        }
    }

    /**
     * Guards against reporting success twice. onCreate sets it to true and the first paid poll
     * clears it.
     */
    private boolean hasTAG = true;
    /**
     * Created as a field, so it is bound to the looper of the thread that builds the dialog. Every
     * poll is posted through it.
     */
    final Handler handler = new Handler();
    int runCount = 0;

    /**
     * Schedules one more order-state query one second later, or reports failure once the retry
     * limit is passed.
     */
    void getOrderStateTimerTask(final String lepay_order_no) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Trace: the first validOrderState sets runCount to 0. The runs that follow see 0
                // through 20 and store 1 through 21, so the 22nd scheduled run sees 21 and fails.
                // That allows about 21 retries, roughly 22 seconds in all.
                if (runCount > 20) {
                    if ("member".equalsIgnoreCase(payType)) {
                        memberPayFail();
                    } else {
                        payFail();
                    }
                    return;
                }
                // validOrderState resets the counter, so keep the retry count across polls
                int count = runCount;
                validOrderState(lepay_order_no);
                runCount = count + 1;
            }
        };
        handler.postDelayed(runnable, 1000);
    }

}
