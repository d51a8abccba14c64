/*
 * Runs the order form for a play booking. It reads a serialized PlayOrderInputBean from the
 * launching intent, fills the head, contact and travel-info views from its init result, preselects
 * a coupon, and keeps the payable amount, in cents, in step with the coupon choice. Tapping pay
 * gathers the contact and travel fields into the bean's save map and passes it to the presenter,
 * which answers through placeOrderSuccess. A positive amount opens the payment center; a zero
 * amount fetches the order detail instead. Sub-pages return through onActivityResult, dispatched
 * by request code, and the back key is intercepted to ask for confirmation.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.LocationBean;
import com.beldavik.model.event.GoodsErrorEvent;
import com.beldavik.model.member.CouponModel;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.model.play.PlayOrderInputBean;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.model.play.PlayOrderTravelUserRequestBean;
import com.beldavik.module.destination.presenter.PlayOrderInputPresenter;
import com.beldavik.module.destination.view.IPlayOrderInputView;
import com.beldavik.module.destination.widget.LyOrderUserInfoPerferenceLayout;
import com.beldavik.module.destination.widget.PlayOrderHeadView;
import com.beldavik.module.destination.widget.PlayOrderLinkMeView;
import com.beldavik.module.destination.widget.PlayOrderTravelInfoView;
import com.beldavik.module.hotel.widget.dialog.BottomDialogView;
import com.beldavik.module.member.activity.CouponSelectActivity;
import com.beldavik.module.member.activity.PlayOrderDetailActivity;
import com.beldavik.module.member.activity.PopProtocolActivity;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 玩乐填写订单
 */
public class PlayOrderInputActivity extends MvpBaseActivity<IPlayOrderInputView, PlayOrderInputPresenter> implements IPlayOrderInputView {

    //出行人
    public static final String PLAY_ORDER_TRAVEL_PERSON_TYPE_ALL = "出行人";

    /**
     * Intent extra key used by startActivity to store the bean and by initData to read it back, so
     * both sides must use this constant.
     */
    public static final String PLAY_ORDER_INPUT_DATA = "play_order_input_data";
    private PlayOrderHeadView mHead;
    private PlayOrderLinkMeView mLinkMe;
    private PlayOrderTravelInfoView mTravelInfo;
    private TextView mPay;
    private NestedScrollView mScrollView;
    private TextView mPriceTv;
    private TextView mCouponValue;
    private TextView mFavorTv;

    //显示以分做单位
    private double mShowRealPrice = 0;

    /**
     * Launch data; it stays null when the extra is missing, and doBusiness turns that case into
     * the empty-data page.
     */
    private PlayOrderInputBean mPlayOrderInputBean;
    /**
     * Coupon applied to the price, or null for none. showInit sets it first, onActivityResult
     * replaces it, and updataPrice, the pay request and the price-detail dialog all read it.
     */
    public CouponModel mCurrentCoupon;
    /**
     * Request code for the coupon picker, matched in onActivityResult. It must not clash with the
     * codes that the contact and travel-info views use.
     */
    private static final int COUPON_REQUEST = 4097;

    /**
     * The bean must be Serializable because initData restores it with getSerializable.
     */
    public static void startActivity(Context context, PlayOrderInputBean playOrderInputBean) {
        Intent intent = new Intent(context, PlayOrderInputActivity.class);
        intent.putExtra(PLAY_ORDER_INPUT_DATA, playOrderInputBean);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public PlayOrderInputPresenter createPresenter() {
        return new PlayOrderInputPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_play_order_input;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setCenterTextView("填写订单");
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        showBackDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // A missing extra yields null here rather than an exception, leaving doBusiness to show
        // the failure view.
        mPlayOrderInputBean = (PlayOrderInputBean) bundle.getSerializable(PLAY_ORDER_INPUT_DATA);
    }

    @Override
    public void doBusiness() {
        if (mPlayOrderInputBean != null) {
            PlayOrderTravelUserRequestBean requestBean = new PlayOrderTravelUserRequestBean();
            requestBean.goodId = mPlayOrderInputBean.goodId;
            PlayOrderInputResultBean inputResultBean = mPlayOrderInputBean.playOrderInputResultBean;
            if (inputResultBean != null) {
                requestBean.travelDate = mPlayOrderInputBean.date;
                // The server sends the age limit as an int, and only exactly 1 turns it on, so 0
                // or any other value leaves it off.
                requestBean.needLimitGustAge = 1 == inputResultBean.needLimitGustAge;
                requestBean.ageScopeList = inputResultBean.ageScopeList;
            }
            // Called even when inputResultBean is null, because showInit shows the failure view in
            // that case; the request bean then carries only the goods id.
            showInit(inputResultBean, requestBean);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            loadShowCustomView(R.drawable.img_data_null, "数据初始化失败");
        }
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        loadComplete();
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.enter_pay_tv:
                // The request map starts from the bean's saved fields. Each view below adds its
                // own fields and returns a non-empty message on an invalid one, which stops
                // submission before the presenter is called.
                Map<String, Object> requestMap = mPlayOrderInputBean.getSaveRequestMap();
                // The amount is truncated to whole cents, so 10800.0 becomes 10800L.
                requestMap.put("totalPrice", (long) mShowRealPrice);
                String error = mLinkMe.setRequestMap(requestMap);
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showShort(error);
                    return;
                }

                error = mTravelInfo.setRequestMap(requestMap);
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showShort(error);
                    return;
                }
                if (mCurrentCoupon != null) {
                    requestMap.put("couponId", mCurrentCoupon.couponId);
                }

                // Coordinates are added only when the app holds a location; otherwise the keys are
                // left out of the request.
                LocationBean locationBean = LyApp.getInstance().getLocationBean();
                if (locationBean != null) {
                    requestMap.put("longitude", locationBean.longitude);
                    requestMap.put("latitude", locationBean.latitude);
                }

                //友盟统计
                MobclickAgent.onEvent(currentActivity, "InputOrder_Pay.Click");
                (getPresenter()).placePlayOrder(requestMap);
                break;


            case R.id.rl_coupon:
                // The list can be null after showInit copies a null coupon list from the server,
                // so both checks are needed.
                if (mCouponModelList == null || mCouponModelList.isEmpty()) {
                    ToastUtils.showShort(R.string.no_use_coupon);
                    return;
                }
                //友盟统计
                MobclickAgent.onEvent(this, "InputOrder_SelectCoupon.Click");
                // With no coupon chosen, the sentinel id is passed as the current selection so the
                // picker can send it back to mean no coupon.
                CouponSelectActivity.startActivityForResult(currentActivity, mCouponModelList, mCurrentCoupon == null ? mCouponEmptyId : mCurrentCoupon.couponId, COUPON_REQUEST);
                break;

            case R.id.price_layout:
                //友盟统计
                MobclickAgent.onEvent(this, "InputOrder_PrcieDetail.Click");
                showDetailPop();
                break;

            default:
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Registered here and released in onDestroy, so the contact-edit subscriber receives
        // events only while the screen exists.
        EventBusUtils.register(this);
        mHead = (PlayOrderHeadView) findView(R.id.play_order_input_head);
        mLinkMe = (PlayOrderLinkMeView) findView(R.id.play_order_input_link_me);
        mTravelInfo = (PlayOrderTravelInfoView) findView(R.id.play_order_input_travel_info);
        mPay = (TextView) findView(R.id.enter_pay_tv);
        mPay.setOnClickListener(this);
        mScrollView = (NestedScrollView) findView(R.id.scroll_view);
        mPay.setText("去支付");
        findView(R.id.price_layout).setOnClickListener(this);
        mPriceTv = (TextView) findView(R.id.price_tv);
        mFavorTv = (TextView) findView(R.id.youhui_tv);
        findView(R.id.rl_coupon).setOnClickListener(this);
        mCouponValue = (TextView) findView(R.id.coupon_value);
        // Touching the scroll area dismisses the soft keyboard.
        mScrollView.setOnTouchListener(getOnTouchListener());

        //友盟统计
        MobclickAgent.onEvent(this, "InputOrder.Brow");

        mContract = (TextView) findView(R.id.input_contract);
        StringBuilder builder = new StringBuilder();
        builder.append("点击去支付表示已阅读并同意");
        builder.append("《星河出游预订须知》和相关重要条款");
        SpannableString spannableString = new SpannableString(builder.toString());
        // Despite its name, this holds the start index of the clickable part. The prefix is 13
        // characters long, so the value is 13.
        int destinationEnd = builder.toString().indexOf("《星河出游预订须知》和相关重要条款");
        ClickableSpan enterDestinationSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                //打开链接
                if (CommonUtils.isFastClick()) {
                    // Fast repeat clicks are still reported to analytics but do not open the page
                    // again.
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                // Opens the booking-notice and contract page in the in-app protocol screen.
                PopProtocolActivity.startActivity(PlayOrderInputActivity.this, "http://test.hybrid.travel.example/contract.html", "预订须知与合同");

                //神策
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the link's color but drops the default underline.
                ds.setUnderlineText(false);
            }
        };
        // 17 is the length of the bracketed notice text, so the span runs from 13 to 30, the end
        // of the string. Changing that text means changing this number in both setSpan calls.
        spannableString.setSpan(enterDestinationSpan, destinationEnd, destinationEnd + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBA19")), destinationEnd, destinationEnd + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContract.setText(spannableString);
        // Without this movement method the clickable span would not receive taps.
        mContract.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mPriceTv only supplies the window to close the keyboard for; any focused input
                // loses it.
                SoftKeyboardManager.newInstance(PlayOrderInputActivity.this).closeKeyboard(mPriceTv);
                // Returning false lets the scroll view still handle the touch, so scrolling keeps
                // working.
                return false;
            }
        };
    }

    //返回键
    private void showBackDialog() {
        // Shared by the title-bar back action and the hardware back key.
        ConfirmDialog confirmDialog = new ConfirmDialog(PlayOrderInputActivity.this);
        confirmDialog.setMessage(R.string.play_reservate);
        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        confirmDialog.setYesOnclickListener(R.string.no_show, new ConfirmDialog.OnYesOnclickListener() {
            @Override
            public void onYesClick() {
                // onBackPressed is called directly, so it does not pass through the onKeyDown
                // override and the dialog is not shown a second time.
                onBackPressed();
            }
        });
        // The other button only dismisses the dialog and keeps the user on the form.
        confirmDialog.setNoOnclickListener(R.string.continue_fill, null);
        confirmDialog.show();
    }

    private void showDetailPop() {
        // getPrices is computed from the launch bean; an empty list shows a toast instead of the
        // dialog.
        if (!mPlayOrderInputResultBean.getPrices(mPlayOrderInputBean).isEmpty()) {
            BottomDialogView dialogView = new BottomDialogView(currentActivity);
            dialogView.setPayListener(new BottomDialogView.IPayClickListener() {
                @Override
                public void onPayClick() {
                    // Paying from the dialog reuses the pay button's click path, so the same
                    // checks run.
                    mPay.performClick();
                }
            });
            dialogView.setPalyOrderBottomData(mPlayOrderInputResultBean.productName, mPlayOrderInputResultBean.totalPrice,
                    mCurrentCoupon, mPlayOrderInputResultBean.getPrices(mPlayOrderInputBean));
            dialogView.show();
        } else {
            ToastUtils.showShort("价格列表无数据，无法显示");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch reads the returned intent, so a result with no data, such as a cancelled
        // picker, is ignored whatever the request code.
        if (data == null) {
            return;
        }
        // Most request codes belong to the contact view; the activity only routes their results to
        // it.
        if (PlayOrderLinkMeView.REQUEST_CODE_USER_LINK == requestCode) {
            //联系人选择
            mLinkMe.setLinkuUser(data);
        } else if (PlayOrderLinkMeView.REQUEST_CODE_USER_TRAVELS == requestCode) {
            //出行人选择
            mLinkMe.setTravelUsers(data);
        } else if (PlayOrderLinkMeView.REQUEST_CODE_USER_TRAVEL_POSITION == requestCode) {
            //单个出行人选择
            mLinkMe.setTravelUserWithPosition(data);
        } else if (LyOrderUserInfoPerferenceLayout.REQUEST_CODE_PHONE_COUNTRY == requestCode) {
            //区号选择
            mLinkMe.setLinkPhoneCountryCode(data);
        } else if (COUPON_REQUEST == requestCode) {
            // The picker returns the chosen id under this key, or the sentinel when the user opts
            // out.
            String couponId = data.getStringExtra("SELECT_COUPON");
            // Cleared first, so an id that matches no listed coupon ends with no coupon applied.
            mCurrentCoupon = null;
            if (mCouponEmptyId.equals(couponId)) {
                //不使用优惠券
                mCouponValue.setHint(R.string.unuse_coupon);
                mCouponValue.setText("");
            } else {
                // Linear search by id. reducedPrice is in cents, so 2000 is shown as 20.
                for (CouponModel couponModel : mCouponModelList) {
                    if (couponId.equals(couponModel.couponId)) {
                        mCurrentCoupon = couponModel;
                        double money = mCurrentCoupon.reducedPrice / 100d;
                        mCouponValue.setText(getString(R.string.coupon_money, CommonUtils.doubleToString(money, "#.##")));
                    }
                }
            }
            // Recomputes the total for whichever coupon is now set, including none.
            updataPrice();
        } else if (PlayOrderTravelInfoView.REQUEST_CODE_SELECT_ADDRESS == requestCode) {
            mTravelInfo.setAddress(data);
        } else if (PlayOrderLinkMeView.REQUEST_CODE_EDIT_LINKME == requestCode) {
            //联系人保存或者编辑
            mLinkMe.setLinkmeEdit(data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBusUtils.unregister(this);
    }

    @Override
    public void showProgress(int loading_type) {
        showProgressHUD(loading_type);
    }

    @Override
    public void onCompleted(int loading_type) {
        dismissProgressHUD(loading_type);
    }

    @Override
    public void onError(Throwable e, int loading_type) {
        dismissProgressHUD(loading_type);
        // A failure only shows the throwable's message; the form stays as filled.
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onShowMessage(int code, String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
        confirmDialog.setMessage(message);
        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        // The single button posts the error code on the event bus and then closes this screen, so
        // listening screens can react to the goods error.
        confirmDialog.setNoOnclickListener(R.string.common_dialog_submit, new ConfirmDialog.OnNoOnclickListener() {
            @Override
            public void onNoClick() {
                EventBus.getDefault().post(new GoodsErrorEvent(code));
                finish();
            }
        });
        confirmDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so leaving always goes through the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives edited contact data from the event bus on the main thread, since the handler
     * updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(LinkMeBean result) {
        //修改联系人
        if (result != null) {
            mLinkMe.setUpdatLinkMe(result);
        }
    }

    /**
     * Server init data, set only by showInit. The price and dialog code read it and assume it is
     * non-null after init.
     */
    private PlayOrderInputResultBean mPlayOrderInputResultBean;

    /**
     * Coupons offered by the picker. showInit replaces it with the server list, so it can become
     * null.
     */
    public ArrayList<CouponModel> mCouponModelList = new ArrayList<>();
    /**
     * Sentinel coupon id meaning no coupon, passed to the picker and compared with what it
     * returns.
     */
    private String mCouponEmptyId = "-2";
    /**
     * @param orderInputResultBean 订单填写初始化数据
     * @param requestBean          联系人和出行人要限制的依据
     */
    public void showInit(PlayOrderInputResultBean orderInputResultBean, PlayOrderTravelUserRequestBean requestBean) {
        // Shows the same empty-data view as doBusiness and leaves the form unfilled.
        if (orderInputResultBean == null) {
            titleBar.setVisibility(View.VISIBLE);
            loadShowCustomView(R.drawable.img_data_null, "数据初始化失败");
            return;
        }

        mPlayOrderInputResultBean = orderInputResultBean;
        // The first usable coupon is applied by default; an empty or null list means none.
        if (mPlayOrderInputResultBean.usableCouponList != null && !mPlayOrderInputResultBean.usableCouponList.isEmpty()) {
            mCurrentCoupon = mPlayOrderInputResultBean.usableCouponList.get(0);
        }else{
            mCurrentCoupon = null;
        }

        mHead.setHeadData(orderInputResultBean);
        mLinkMe.addTravelUsers(orderInputResultBean.personInfos);
        mLinkMe.setNeedLinkEmail(orderInputResultBean.isNeedLinkEmail());
        mLinkMe.setShow86(orderInputResultBean.isOnly86());
        //限制
        mLinkMe.setLimitBean(requestBean);
        mTravelInfo.setTravelInfo(orderInputResultBean.additionalInfos);
        mTravelInfo.setAddressShow(orderInputResultBean.needShippingAddress);
        mCouponModelList = orderInputResultBean.usableCouponList;
        if (mCouponModelList != null && !mCouponModelList.isEmpty()) {
            // The label shows the result bean's discount value in cents divided by 100, with up to
            // two decimals, rather than the first coupon's own reducedPrice.
            double money = mPlayOrderInputResultBean.getDisCountCoupon() / 100d;
            mCouponValue.setText(getString(R.string.coupon_money, CommonUtils.doubleToString(money, "#.##")));
        } else {
            mCouponValue.setHint("暂无可用优惠券");
            mCouponValue.setText("");
        }
        // Must run after mCurrentCoupon is set, so the first total shown already has the default
        // coupon deducted.
        updataPrice();
    }

    @Override
    public void onGetPlayOrderDetailSuccess(String OrderNo) {
        // An empty order number leaves the user on this form with a toast instead of opening the
        // detail page.
        if (!TextUtils.isEmpty(OrderNo)) {
            PlayOrderDetailActivity.startActivity(this, OrderNo);
            finish();
        } else {
            ToastUtils.showShort("子订单获取失败，无法跳转到订单详情");
        }
    }

    private TextView mContract;

    private void updataPrice() {
        double totleFree = mPlayOrderInputResultBean.totalPrice;
        double couponFree = 0;
        if (mCurrentCoupon != null) {
            mFavorTv.setVisibility(View.VISIBLE);
            couponFree = mCurrentCoupon.reducedPrice;
        } else {
            mFavorTv.setVisibility(View.GONE);
        }

        // Example: a total of 12800 and a coupon of 2000 give 10800, displayed as 108. A coupon of
        // 15000 would give -2200, which is clamped to 0 below.
        mShowRealPrice = totleFree - couponFree;
        if (mShowRealPrice < 0) {
            mShowRealPrice = 0;
        }
        mPriceTv.setText(CommonUtils.doubleToString(mShowRealPrice / 100d));

        double faro = couponFree / 100d;
        // The discount is divided by 100, so 2000 shows as 20; with no coupon it is 0 and the
        // label is hidden.
        mFavorTv.setText(getResources().getString(R.string.favo_money, CommonUtils.doubleToString(faro, "#.##")));

    }

    @Override
    public void placeOrderSuccess(String orderNo) {
        // Only a positive amount goes to payment. A zero total, for example when the coupon covers
        // the whole price, skips payment and loads the order detail, which
        // onGetPlayOrderDetailSuccess then opens.
        if (mShowRealPrice > 0) {
            //调用支付
            Map<String, String> params = new HashMap<>();
            params.put("orderNo", orderNo);
            params.put("payType", "play");
            params.put("member_from", String.valueOf(2));
            // The payment center receives the order number and fixed type and source values. This
            // screen then finishes, so back does not return to the filled form.
            PaymentCenterActivity.startPaymentCenterActivity(this, params);
            finish();
        } else {
            //获取订单详情
            getPresenter().getPlayOrderDetail(orderNo);
        }
    }
}
