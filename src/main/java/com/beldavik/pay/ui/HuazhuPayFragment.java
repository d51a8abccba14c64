/*
 * Shows a bottom-anchored payment sheet for either a hotel order or a member purchase, driven by a
 * string map that newInstance stores in the arguments and onCreate unpacks. onCreateDialog builds
 * the window, fills either the hotel or the member layout from that map and starts an expiry
 * countdown. The pay button asks OrderPayPresenter for payment parameters for the selected channel
 * and hands them to WXPay or AliPay. Ali results come back as SDK_PAY_FLAG messages on mHandler
 * and WX results through the callback set in onStart, and both routes end in paySuccess or payFail
 * or their member variants. The member variants also post a MemberPayResultEvent on EventBus;
 * orderNo, realPrice, payType and mPayChanel are shared across all these steps.
 */
package com.beldavik.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.beldavik.module.member.activity.PopProtocolActivity;
import com.beldavik.pay.adapter.PayChanelsAdapter;
import com.beldavik.pay.alipay.AliPay;
import com.beldavik.pay.alipay.AuthResult;
import com.beldavik.pay.alipay.PayResult;
import com.beldavik.pay.model.PayChanel;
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

/**
 * The fragment is its own click listener, and onClick dispatches by view id for the pay button,
 * the close icon and the member protocol link.
 */
public class HuazhuPayFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "HuazhuPayFragment";
    /**
     * newInstance stores the order map under this key, and onCreate casts it back to
     * SerializableMap, so callers must pass that type even though newInstance accepts any
     * Serializable.
     */
    public static final String ARG_PARAM1 = "arg_param1";//订单资料
    /**
     * Holds the channel the user has selected. Each UI init sets it to the first entry of
     * payChanels and each list tap replaces it; payTypeOrder refuses to run while it is null.
     */
    private PayChanel mPayChanel;
    /**
     * WXPay and AliPay are fetched in init(), which runs from onActivityCreated, so they stay null
     * until then.
     */
    private WXPay mWxPay;

    //主产用的arguments,传的值 酒店：hotel  ，会员：member
    private String payType = PayType.hotel;
    /**
     * Set when the instance is constructed. timer() subtracts the time elapsed since then from the
     * remaining validity.
     */
    private long requestTime = TimeUtils.getNowMills();
    //外部传入的数据
    private Map<String, String> orderMaps = new HashMap<>();

    /**
     * Built in onCreate with the Ali entry first, and both UI inits preselect index 0, so Ali is
     * the default channel.
     */
    private List<PayChanel> payChanels;
    /**
     * These are the message codes mHandler switches on. A pay result is expected with this what
     * value and a Map<String, String> in obj.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;
    TextView huzhu_pay_tv;
    private TextView huzhu_pay_times;
    TextView huzhu_pay_ruzhudays;
    /**
     * Stays empty until init(Dialog) copies it from the map. Both presenter requests and the order
     * detail screen use this value.
     */
    String orderNo = "";
    /**
     * Holds the display price, which is the map's cent value divided by 100. It stays empty if the
     * map has no realPrice key, and that empty value reaches the pay button label and
     * PaySuccessActivity.
     */
    String realPrice = "";
    private TextView huzhu_member_pay_times;
    private AliPay mAliPay;
    private TextView huzhu_member_pay_price;
    private PayChanelsAdapter payChanelsAdapter;
    private RecyclerView recyclerView;
    private TextView huazhu_member_pay_tv;
    private RelativeLayout member_pay_ll;
    private TextView huazhu_pay_title;
    private TextView huazhu_member_pay_title;
    /*** 会员购买订单来源页面*/
    private int pageFrom;
    /**
     * memberTitle and memberDate are only passed on to PaySuccessActivity, and they are null when
     * the map lacks the key.
     */
    private String memberTitle;
    private String memberDate;


    /**
     * These are the channel ids sent to the presenter and compared with PayChanel.chanelId. The
     * list built in onCreate uses the same literals, 6 and 3.
     */
    public interface IChannel {
        /*** 微信 3 ，支付宝 6*/
        int wx = 3;
        int alipay = 6;
    }

    /**
     * Member checks use equalsIgnoreCase but hotel checks use equals. A value such as "Member"
     * therefore gets the member UI, and it still takes the non-hotel branch in the timer and
     * cancel logic.
     */
    public interface PayType {
        String hotel = "hotel";
        String member = "member";
    }

    /*** 会员购买订单来源页面*/
    public interface MemberPayFrom {
        /*** 会员中心*/
        int MEMBER_VIPCENTER = 1;
        /*** 会员售卖页(购买用户)*/
        int MEMBER_VIPUSER = 0;
        /*** 当前页面支付*/
        int FROM_CURRENT_PAGE_PAY = 2;
    }

    /**
     * The framework recreates fragments through this no-arg constructor. That is why the order
     * data travels in the arguments Bundle and not as constructor parameters.
     */
    public HuazhuPayFragment() {
        // Required empty public constructor
    }

    /**
     * Wraps the caller's map in a Bundle so it is restored with the fragment. onCreate reads it
     * back.
     */
    public static HuazhuPayFragment newInstance(Serializable map) {
        HuazhuPayFragment fragment = new HuazhuPayFragment();
        Bundle args = new Bundle();
        args.putSerializable(HuazhuPayFragment.ARG_PARAM1, map);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments orderMaps stays the empty default, so the missing-orderNo branch below
        // fires. dismiss() only requests closing, and the rest of onCreate still runs.
        super.onCreate(savedInstanceState);
        setStyle(R.style.lepay_half_pay_Theme, 0);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the stored value is not a SerializableMap, this cast throws ClassCastException.
            SerializableMap map = (SerializableMap) arguments.getSerializable(ARG_PARAM1);
            orderMaps = map.getMap();
        }

        if (!orderMaps.containsKey("orderNo")) {
            ToastUtils.showShort("订单号未空！！");
            dismiss();
        }
        //支付类型
        if (orderMaps.containsKey("payType")) {
            payType = orderMaps.get("payType");
        }
        if (orderMaps.containsKey("requestTime")) {
        }

        if (orderMaps.containsKey("member_from")) {
            // Integer.valueOf throws NumberFormatException for a non-numeric member_from. When the
            // key is absent, pageFrom keeps its default 0, which equals MEMBER_VIPUSER.
            pageFrom = Integer.valueOf(orderMaps.get("member_from"));
        }
        if (orderMaps.containsKey("memberTitle")) {
            memberTitle = orderMaps.get("memberTitle");
        }
        if (orderMaps.containsKey("memberDate")) {
            memberDate = orderMaps.get("memberDate");
        }
        if (orderMaps.containsKey("requestTime")) {
        }
        // Both entries are created fresh for each fragment instance. Their resId values are also
        // what the adapter uses to mark the selected row.
        payChanels = new ArrayList<>();
        payChanels.add(new PayChanel(R.drawable.ic_huazhu_zhifubao, "支付宝支付", 6, true));
        payChanels.add(new PayChanel(R.drawable.ic_huazhu_weixin, "微信支付", 3, false));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onCreateDialog has already run by this point, so the dialog UI is built before the pay
        // singletons exist. They are only needed once the user clicks pay.
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated");
        setCancelable(true);
        init();
    }


    /**
     * Handler() binds to the looper of the thread that creates the fragment, here the UI thread,
     * so result handling can touch views and show toasts directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // A status of 9000 is the success case. On any other status the sheet stays
                    // open so the user can choose a channel and try again.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Member purchases go to memberPaySuccess, which opens the success screen
                        // and also posts an EventBus event. Every other payType goes to paySuccess
                        // only.
                        if (PayType.member.equalsIgnoreCase(payType)) {
                            memberPaySuccess();
                        } else {
                            paySuccess();
                        }
                        // The sheet is dismissed after PaySuccessActivity has been started. The WX
                        // callback does the reverse and dismisses first.
                        dismiss();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        if (PayType.member.equalsIgnoreCase(payType)) {
                            memberPayFail();
                        } else {
                            payFail();
                        }
                    }
                    break;
                }
                // The auth branch only reports the outcome in a toast. It changes no field and
                // calls no success or fail route.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getActivity(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * WXPay.getInstance needs the host activity, so this has to run after the fragment is
     * attached. onActivityCreated satisfies that.
     */
    void init() {
        mAliPay = AliPay.getInstance();
        mWxPay = WXPay.getInstance(getActivity());
    }

    void contextIsNull() {
        Activity activity = getActivity();
        // dismissAllowingStateLoss is used here because plain dismiss throws once the host's state
        // has already been saved.
        if (activity == null || activity.isFinishing()) {
            // Closes just this dialog when the host activity is gone or finishing. This is called
            // from onResume and onCreateDialog.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        contextIsNull();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e(TAG, "onCreateDialog");
        // A Dialog is still built and returned even when contextIsNull requests dismissal, because
        // onCreateDialog must not return null. init(dialog) needs the map that onCreate already
        // parsed.
        contextIsNull();
        Dialog dialog = setDialogWindow();
        init(dialog);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huzhu_pay_tv:
                // The pay button is disabled for one second to absorb double taps, so one press
                // cannot fire two presenter requests. The re-enable runnable is posted to the UI
                // looper, because onClick runs on that thread.
                huzhu_pay_tv.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        huzhu_pay_tv.setClickable(true);
                    }
                }, 1000);
                payTypeOrder();
                break;
            case R.id.huazhu_pay_close:
                // Closing does not dismiss the sheet directly. It first asks for confirmation in
                // showCancelPayDialog.
                showCancelPayDialog();
                break;
            case R.id.huazhu_member_pay_tv: //协议
                // The protocol is a bundled asset page, opened in PopProtocolActivity with its
                // title.
                String JumpURL = "file:///android_asset/pay_member_protocol.html";
                PopProtocolActivity.startActivity(getActivity(), JumpURL, "会员购买协议及免责声明");
                break;
            default:
                break;
        }
    }

    /**
     * Only the yes button is wired up; the no button is given a null listener. Yes always
     * dismisses the sheet, and for hotel orders it may also navigate to the order detail screen.
     */
    private void showCancelPayDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage(R.string.order_paycontent_tips);
        confirmDialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        confirmDialog.setYesOnclickListener(R.string.order_payloss_tips, new ConfirmDialog.OnYesOnclickListener() {
            @Override
            public void onYesClick() {
                dismiss();
                if (PayType.hotel.equals(payType)) {
                    // FROM_CURRENT_PAGE_PAY keeps the user on the current page. Every other
                    // pageFrom value, including the default 0, unwinds the activity stack to
                    // HotelDetailActivity and opens the order detail screen for orderNo.
                    if (pageFrom == MemberPayFrom.FROM_CURRENT_PAGE_PAY) {
                        dismiss();
                    } else {
                        /*  finish首页下H5页和订单之间的页面  */
                        ActivityUtils.finishToActivity(HotelDetailActivity.class, false);
                        OrderDetailActivity.startActivity(getActivity(), orderNo, 1);
                    }
                }
            }
        });
        confirmDialog.setNoOnclickListener(R.string.order_pay_tips, null);
        confirmDialog.show();
    }


    /**
     * 按支付类型（酒店/会员）和支付渠道（微信/支付宝）请求支付参数并发起支付
     */
    void payTypeOrder() {
        // A new presenter is created on each tap. The four branches below differ only in the
        // presenter method (member or hotel order) and the channel id they send.
        if (mPayChanel != null) {
            OrderPayPresenter payPresenter = new OrderPayPresenter(getActivity());
            if (PayType.member.equalsIgnoreCase(payType)) {
                // In the WX branch a non-null result map is handed whole to WXPay, and only if the
                // app is installed. The outcome arrives later through the callback registered in
                // payCallBacks.
                if (IChannel.wx == mPayChanel.chanelId) {
                    payPresenter.getMemberOrderPay(orderNo, IChannel.wx, new IOrderPayView() {
                        @Override
                        public void onOrderPay(Map<String, String> result, int channel) {
                            if (result != null) {
                                if (mWxPay.isWXAppInstalled()) {
                                    mWxPay.wxpay(result);
                                } else {
                                    ToastUtils.showShort("您还没安装微信，请下载安装完成支付");
                                }
                            } else {
                                ToastUtils.showShort("支付参数异常");
                            }
                        }

                        @Override
                        public void onQueryState(Map<String, String> result) {

                        }

                        @Override
                        public void onCompleted(int t) {

                        }

                        @Override
                        public void onError(Throwable e, int channel) {
                            // The error message is shown only when an exception object is
                            // supplied. A null error produces no feedback.
                            if (e != null) {
                                ToastUtils.showShort(e.getMessage());
                            }
                        }

                        @Override
                        public void showProgress(int channel) {

                        }
                    });
                } else {
                    //阿里支付
                    payPresenter.getMemberOrderPay(orderNo, IChannel.alipay, new IOrderPayView() {
                        @Override
                        public void onOrderPay(Map<String, String> result, int channel) {

                            // In the Ali branch the order string is read from the createGetUrl key
                            // and passed to the SDK along with mHandler. mHandler's SDK_PAY_FLAG
                            // case then handles the outcome.
                            if (result.containsKey("createGetUrl")) {
                                String orderInfo = result.get("createGetUrl");
                                mAliPay.pay(getActivity(), orderInfo, mHandler);
                            } else {
                                ToastUtils.showShort("支付参数异常");
                            }
                        }

                        @Override
                        public void onQueryState(Map<String, String> result) {

                        }

                        @Override
                        public void onCompleted(int t) {

                        }

                        @Override
                        public void onError(Throwable e, int channel) {
                            if (e != null) {
                                ToastUtils.showShort(e.getMessage());
                            }
                        }

                        @Override
                        public void showProgress(int channel) {

                        }
                    });
                }
            } else {
                //酒店支付
                if (IChannel.wx == mPayChanel.chanelId) {
                    // The hotel branches handle results exactly like the member ones. The only
                    // difference is that the parameters come from getOrderPay.
                    payPresenter.getOrderPay(orderNo, IChannel.wx, new IOrderPayView() {
                        @Override
                        public void onOrderPay(Map<String, String> result, int channel) {
                            if (result != null) {
                                if (mWxPay.isWXAppInstalled()) {
                                    mWxPay.wxpay(result);
                                } else {
                                    ToastUtils.showShort("您还没安装微信，请下载安装完成支付");
                                }
                            } else {
                                ToastUtils.showShort("支付参数异常");
                            }
                        }

                        @Override
                        public void onQueryState(Map<String, String> result) {

                        }

                        @Override
                        public void onCompleted(int t) {

                        }

                        @Override
                        public void onError(Throwable e, int channel) {
                            if (e != null) {
                                ToastUtils.showShort(e.getMessage());
                            }
                        }

                        @Override
                        public void showProgress(int channel) {

                        }
                    });
                } else {
                    //阿里支付
                    payPresenter.getOrderPay(orderNo, IChannel.alipay, new IOrderPayView() {
                        @Override
                        public void onOrderPay(Map<String, String> result, int channel) {

                            if (result.containsKey("createGetUrl")) {
                                String orderInfo = result.get("createGetUrl");
                                mAliPay.pay(getActivity(), orderInfo, mHandler);
                            } else {
                                ToastUtils.showShort("支付参数异常");
                            }
                        }

                        @Override
                        public void onQueryState(Map<String, String> result) {

                        }

                        @Override
                        public void onCompleted(int t) {

                        }

                        @Override
                        public void onError(Throwable e, int channel) {
                            if (e != null) {
                                ToastUtils.showShort(e.getMessage());
                            }
                        }

                        @Override
                        public void showProgress(int channel) {

                        }
                    });
                }
            }
        } else {
            // This branch is reached only if no UI init has run, because both initHotelPayUI and
            // initMemberPayUI preselect the first channel.
            ToastUtils.showShort("请选择支付类型");
        }
    }

    /**
     * Anchors the sheet to the bottom of the screen at full width, with its height following the
     * content.
     */
    private Dialog setDialogWindow() {
        // 创建Dialog并设置样式主题
        Dialog dialog = new Dialog(getActivity(), R.style.lepay_half_pay_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.huazhu_pay_fragment);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        // The display height is only logged here; nothing below uses it.
        Log.e(TAG, "height: " + win.getWindowManager().getDefaultDisplay().getHeight());
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    void init(Dialog dialog) {
        // orderNo is copied here and not in onCreate. A missing key leaves it as the empty string.
        if (orderMaps.containsKey("orderNo")) {
            orderNo = orderMaps.get("orderNo");
        }


        /*** 酒店视图*/
        LinearLayout hotel_pay_ll = (LinearLayout) dialog.findViewById(R.id.hotel_pay_ll);
        /*** 会员购买视图*/
        member_pay_ll = (RelativeLayout) dialog.findViewById(R.id.member_pay_ll);

        // Only one of the two layouts gets its views bound, so the view fields of the other one
        // stay null. The countdown's null checks rely on that.
        if (PayType.member.equalsIgnoreCase(payType)) {
            hotel_pay_ll.setVisibility(View.GONE);
            member_pay_ll.setVisibility(View.VISIBLE);
            initMemberPayUI(dialog);
        } else {
            hotel_pay_ll.setVisibility(View.VISIBLE);
            member_pay_ll.setVisibility(View.GONE);
            initHotelPayUI(dialog);
        }
        // The timer starts after the views are bound, so its ticks have text fields to write to.
        timer();

        //内容自适应,弹框的高度设置
        final View topPanel = dialog.findViewById(R.id.topPanel);
        // This listener pins topPanel to the height it was just laid out at. Because it uses
        // FrameLayout.LayoutParams, topPanel's parent is expected to be a FrameLayout.
        topPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = v.getHeight();
                LogUtils.e("高度", height + " /  / " + topPanel.getHeight());
                topPanel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The WX callback is re-registered every time the fragment starts, including after
        // returning from another app. It registers nothing while mWxPay is still null.
        payCallBacks();
    }

    /*** 支付回调*/
    private void payCallBacks() {
        if (mWxPay != null) {
            mWxPay.setCallback(new WXPayCallback() {
                @Override
                public void wxPayCallback(BaseResp resp) {
                    int errCode = resp.errCode;
                    Log.e(TAG, "错误码：" + errCode + "  " + resp.errStr);
                    // An errCode of 0 is success, and any other value takes the fail route and
                    // leaves the sheet open. On success the sheet is dismissed before the success
                    // route runs.
                    if (errCode != 0) {
                        if (PayType.member.equalsIgnoreCase(payType)) {
                            memberPayFail();
                        } else {
                            payFail();
                        }
                    } else {
                        dismiss();
                        if (PayType.member.equalsIgnoreCase(payType)) {
                            memberPaySuccess();
                        } else {
                            paySuccess();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Created by initCountDownTimer from timer(), and cancelled in both onDestroyView and
     * onDestroy. It stays null until the dialog has been built.
     */
    private CountDownTimer countDownTimer;

    /**
     * Holds the remaining milliseconds handed to CountDownTimer. timer() recomputes it each time
     * the dialog is built.
     */
    private long orderVilidTimes = 0L;//这是订单失效的时间
    private long initTimes = 15 * 60 * 1000;//初始的失效时间

    /**
     * 倒计时(算法如下)
     * 剩余时间 = createTime + 有效时长 - now - (now - requestTime)
     * createTime 为订单创建时间，requestTime 为支付页面请求时间，
     * 有效时长：酒店 15 分钟，会员 24 小时
     */
    private void timer() {
        final long now = TimeUtils.getNowMills();
        long createTime = 0;
        // createTime must be epoch milliseconds as a decimal string, because Long.valueOf throws
        // on anything else. Without the key it stays 0, which makes the remaining time negative,
        // and CountDownTimer.start then calls onFinish at once with no ticks.
        if (orderMaps.containsKey("createTime")) {
            createTime = Long.valueOf(orderMaps.get("createTime"));
        }

        // Any payType that is not exactly "hotel" gets the 24-hour window. 24*60*60*1000 =
        // 86,400,000 still fits in an int before the value is widened to long.
        if (PayType.hotel.equals(payType)) {
            initTimes = 15 * 60 * 1000;//酒店 15分钟
            orderVilidTimes = initTimes;
        } else {
            initTimes = 24 * 60 * 60 * 1000;//会员24小时
            orderVilidTimes = initTimes;
        }
        // Worked example for a hotel order created 5 minutes ago and a fragment built 2 seconds
        // ago: (now - 300000) + 900000 - now - 2000 = 598000 ms, just under 10 minutes. The second
        // clock read is a few ms later than now.
        orderVilidTimes = createTime + initTimes - now - (TimeUtils.getNowMills() - requestTime);

        LogUtils.d("orderVilidTimes: " + orderVilidTimes + ",initTimes: " + initTimes);


        initCountDownTimer();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }


    void paySuccess() {
        // Each extra comes from a field filled during setup. price is empty when the map had no
        // realPrice, and the member title and date are null when their keys were absent.
        Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
        intent.putExtra("price", realPrice);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("ARG_PARAM3_payType", payType);
        intent.putExtra("ARG_fromType", pageFrom);
        intent.putExtra("ARG_memberTitle", memberTitle);
        intent.putExtra("ARG_memberDate", memberDate);
        startActivity(intent);
    }


    /**
     * 支付失败
     */
    void payFail() {
        // payFail shows a prompt asking the user to pay again and leaves the sheet open.
        // memberPayFail also uses it for member purchases.
        Log.e(TAG, "酒店支付失败");
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        dialog.setTitle("提示");
        dialog.setMessage("支付被取消，请重新支付");
        dialog.setNoOnclickListener(R.string.common_dialog_submit, null);
        dialog.show();
    }

    /*** 倒计时设置*/

    void initCountDownTimer() {
        // Ticks once per second over orderVilidTimes. Each UI init binds only its own timer view,
        // so the null checks mean the hotel branch writes huzhu_pay_times and the other branch
        // writes huzhu_member_pay_times.
        countDownTimer = new CountDownTimer(orderVilidTimes, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (PayType.hotel.equals(payType)) {
                    String times = TimeUtils.getFixFormatTimes(millisUntilFinished);
                    if (huzhu_pay_times != null) {
                        huzhu_pay_times.setText(getString(R.string.huazhu_pay_times, times));
                    }
                    if (huzhu_member_pay_times != null) {
                        huzhu_member_pay_times.setText(String.valueOf(times));
                    }
                } else {
                    String times = TimeUtils.getFixFormatTimes(millisUntilFinished);
                    if (huzhu_pay_times != null) {
                        // The member text drops the first three characters of the formatted time.
                        // If the string were shaped like 00:09:58, only 09:58 would remain.
                        huzhu_pay_times.setText(getString(R.string.huazhu_pay_times, times.substring(3)));
                    }
                    if (huzhu_member_pay_times != null) {
                        huzhu_member_pay_times.setText(String.valueOf(times));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Once the timer finishes, the displayed text keeps its last tick value. This
                // cancel has no further effect on a timer that has already finished.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        };
    }

    /*** 初始化酒店Ui*/
    void initHotelPayUI(Dialog dialog) {
        // Binds the hotel views and sets up the channel list with the first channel preselected.
        // It then fills the price, the button label and the stay-length text from the map.
        ImageView huzhu_pay_close = (ImageView) dialog.findViewById(R.id.huazhu_pay_close);
        TextView huzhu_pay_price = (TextView) dialog.findViewById(R.id.huzhu_pay_price);
        huzhu_pay_tv = (TextView) dialog.findViewById(R.id.huzhu_pay_tv);
        huzhu_pay_times = (TextView) dialog.findViewById(R.id.huzhu_pay_times);
        huzhu_pay_ruzhudays = (TextView) dialog.findViewById(R.id.huzhu_pay_ruzhudays);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        huzhu_pay_close.setOnClickListener(this);
        huzhu_pay_tv.setOnClickListener(this);

        payChanelsAdapter = new PayChanelsAdapter(getActivity());
        payChanelsAdapter.setDataList(payChanels);
        recyclerView.setAdapter(payChanelsAdapter);

        mPayChanel = payChanels.get(0);
        // The adapter is told which row is selected by the channel's resId, not by its position.
        // notifyDataSetChanged after each tap rebinds every row with the new index.
        payChanelsAdapter.setIndex(mPayChanel.resId);
        payChanelsAdapter.setOnItemClickListener(new PayChanelsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PayChanel payChanel) {
                LogUtils.d("onItemClick");
                mPayChanel = payChanel;
                payChanelsAdapter.setIndex(payChanel.resId);
                payChanelsAdapter.notifyDataSetChanged();
            }
        });

        if (orderMaps.containsKey("realPrice")) {
            // The map holds cents. For example, "12345" becomes 123.45 before CommonUtils formats
            // it, and a non-numeric value is swallowed, leaving price at 0.
            String realPrice = orderMaps.get("realPrice");//展示的金额（分）
            if (realPrice != null) {
                double price = 0;
                try {
                    price = Double.parseDouble(realPrice) / 100;
                } catch (NumberFormatException e) {

                }
                this.realPrice = CommonUtils.doubleToString(price);
            }
            huzhu_pay_price.setText(getString(R.string.huazhu_pay_price, this.realPrice));
        }

        // realPrice here is the field, because the local of the same name is out of scope by now.
        // It is therefore empty when the map had no realPrice key.
        huzhu_pay_tv.setText(getString(R.string.huazhu_pay_ok, realPrice));
        if (orderMaps.containsKey("bookDays")) {
            String bookDays = orderMaps.get("bookDays");
            // An empty bookDays hides the stay-length line. A missing key leaves whatever text the
            // layout already shows.
            if (!TextUtils.isEmpty(bookDays)) {
                huzhu_pay_ruzhudays.setText(bookDays);
            } else {
                huzhu_pay_ruzhudays.setVisibility(View.GONE);
            }
        }
    }

    /*** 初始化会员商品*/
    void initMemberPayUI(Dialog dialog) {
        /*** 会员 购买 标题*/
        huazhu_member_pay_title = (TextView) dialog.findViewById(R.id.huazhu_member_pay_title);
        // Mirrors the hotel setup for channel selection and price. It has no stay-length line but
        // adds the protocol link and a fixed title.
        huzhu_member_pay_price = (TextView) dialog.findViewById(R.id.huzhu_member_pay_price);
        huzhu_member_pay_times = (TextView) dialog.findViewById(R.id.huzhu_member_pay_times);

        //酒店内容标题
        huazhu_pay_title = (TextView) dialog.findViewById(R.id.huazhu_pay_title);
        /*** 会员 购买 协议*/
        huazhu_member_pay_tv = (TextView) dialog.findViewById(R.id.huazhu_member_pay_tv);

        // The protocol link is made visible only on the member path. The hotel path never binds
        // it, so it has no click handling there.
        huazhu_member_pay_tv.setVisibility(View.VISIBLE);
        ImageView huzhu_pay_close = (ImageView) dialog.findViewById(R.id.huazhu_pay_close);
        huzhu_pay_tv = (TextView) dialog.findViewById(R.id.huzhu_pay_tv);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        huzhu_pay_close.setOnClickListener(this);
        huzhu_pay_tv.setOnClickListener(this);

        payChanelsAdapter = new PayChanelsAdapter(getActivity());
        payChanelsAdapter.setDataList(payChanels);
        recyclerView.setAdapter(payChanelsAdapter);

        mPayChanel = payChanels.get(0);
        payChanelsAdapter.setIndex(mPayChanel.resId);
        payChanelsAdapter.setOnItemClickListener(new PayChanelsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PayChanel payChanel) {
                LogUtils.d("onItemClick");
                mPayChanel = payChanel;
                payChanelsAdapter.setIndex(payChanel.resId);
                payChanelsAdapter.notifyDataSetChanged();
            }
        });

        if (orderMaps.containsKey("realPrice")) {
            String realPrice = orderMaps.get("realPrice");//展示的金额（分）
            if (realPrice != null) {
                double price = 0;
                try {
                    price = Double.parseDouble(realPrice) / 100;
                } catch (NumberFormatException e) {

                }
                this.realPrice = CommonUtils.doubleToString(price);
            }
            huzhu_member_pay_price.setText(getString(R.string.huazhu_pay_price, this.realPrice));
        }

        huzhu_pay_tv.setText(getString(R.string.huazhu_pay_ok, realPrice));

        // This overwrites the title view with a fixed string whatever the map contains.
        huazhu_pay_title.setText("购买会员");  //会员商品购买标题写死

        huazhu_member_pay_tv.setOnClickListener(this);


    }


    void memberPaySuccess() {
        // Opens the success screen first, then notifies subscribers with status 1 and a from value
        // derived from member_from.
        paySuccess();
        MemberPayResultEvent memberPayResultEvent = new MemberPayResultEvent();
        memberPayResultEvent.status = 1;
        // Only "1" maps to 1. Every other value, including "2" (FROM_CURRENT_PAGE_PAY) and an
        // absent "member_from" key, maps to 0.
        if ("1".equals(orderMaps.get("member_from"))) {
            memberPayResultEvent.from = 1;
        } else {
            memberPayResultEvent.from = 0;
        }
        EventBus.getDefault().post(memberPayResultEvent);
    }


    void memberPayFail() {
        // Shows the pay-again prompt first, then posts status 0 to subscribers.
        payFail();
        MemberPayResultEvent memberPayResultEvent = new MemberPayResultEvent();
        memberPayResultEvent.status = 0;
        // Unlike memberPaySuccess, this posts the value parsed in onCreate, so "2" stays 2. A
        // missing key gives pageFrom's default 0.
        memberPayResultEvent.from = pageFrom;
        EventBus.getDefault().post(memberPayResultEvent);
    }

}
