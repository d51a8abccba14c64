/*
 * Drives the hotel order-filling screen: it receives a RoomOrderModel in the launch extras, asks
 * RoomOrderPresenter for room data, fills the page, and submits the order for payment. Each reload
 * sends the current room count and a JSON list of value-added items built from the static
 * SparseIntArrays in the two recommendation adapters. getResultData builds the page on the first
 * result and refreshes counts and extras on later ones, and changeMoney recomputes the totals.
 * EnterRoomManager, InvoiceManager and CouponManager instances are obtained through getInstance
 * and, with the adapter arrays, are cleared in onDestroy. The flags isNumChange, isExcess and
 * isShowLoading decide, per request, which progress indicator or error display appears.
 */
package com.beldavik.module.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.IncrementBean;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.model.event.RoomDataEvent;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.hotel.adapter.ExcessRoomOrderAdapter;
import com.beldavik.module.hotel.adapter.RomanticRecomOrderAdapter;
import com.beldavik.module.hotel.manager.CouponManager;
import com.beldavik.module.hotel.manager.EnterRoomManager;
import com.beldavik.module.hotel.manager.InvoiceManager;
import com.beldavik.module.hotel.presenter.RoomOrderPresenter;
import com.beldavik.module.hotel.view.IRoomOrderView;
import com.beldavik.module.hotel.widget.BottomDialogView;
import com.beldavik.module.hotel.widget.ExcessPurchaseView;
import com.beldavik.module.hotel.widget.RomanticRecomView;
import com.beldavik.module.hotel.widget.RoomOrderHeadView;
import com.beldavik.module.hotel.widget.RoomOrderPolicyView;
import com.beldavik.module.hotel.widget.RoomOrderView7;
import com.beldavik.module.hotel.widget.RoomRlvView;
import com.beldavik.module.member.activity.CouponSelectActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.module.member.event.CountryCodeSuccessEvent;
import com.beldavik.pay.model.PayStateEvent;
import com.beldavik.pay.ui.PayDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.RegexUtils;
import com.beldavik.util.SerializableMap;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单填写
 *
 */
public class RoomOrderActivity extends MvpBaseActivity<IRoomOrderView, RoomOrderPresenter> implements IRoomOrderView {
    /**
     * GO_TO_PAY and EXCESS_INFO_CHANGE are compared against the type passed to showProgress,
     * onCompleted and onError.
     */
    public static int GO_TO_PAY = 10001;
    public static int EXCESS_INFO_CHANGE = 10002;
    /**
     * Shares routing with REQUEST_CODE_TRAVEL in onActivityResult: both results go to
     * EnterRoomManager with mClickPos.
     */
    public static int COUNTRY_CODE_REQUEST = 1002; // 这个是国籍号

    /**
     * Result of CouponSelectActivity; onActivityResult hands it to CouponManager and then calls
     * changeMoney.
     */
    private static int COUPON_REQUEST = 1001; // 这个是优惠券
    private RoomOrderActivity mContext;
    private RoomOrderModel mRoomOrderBean;
    private RoomOrderResultBean mRoomOrderResultBean;
    private RoomOrderHeadView mLayout1;
    private RoomOrderView7 mLayout7;
    /**
     * Room count the page currently shows; a new count chosen by the user is only copied here from
     * temNum after a successful reload.
     */
    private int mRoomCount = 1;
    /**
     * True from onNumChange until that reload's result or error; it suppresses the page loader and
     * makes errors show a toast instead of the error layout.
     */
    private boolean isNumChange = false;
    /**
     * Set by RoomDataEvent when extras change; it suppresses the page loader and is cleared by
     * onCompleted, onError and getResultData.
     */
    private boolean isExcess; // 是否是额外添加
    private int firstOrder;
    private LinearLayout mInvoiceView;
    /**
     * Card position from the last traveller click, passed back to EnterRoomManager so the returned
     * selection fills that same card.
     */
    private int mClickPos;
    private PayDialog payDialog;
    /**
     * The static parts of the page (head, traveller cards, coupon, invoice, policies) are built
     * only on the first successful result.
     */
    private boolean isFirst = true;
    /**
     * Order number from the pay response; onResume uses it to re-check payment state.
     */
    private String orderNo;
    private RomanticRecomView mRomanticView;
    private ExcessPurchaseView mExcessView;
    /**
     * Reset to true after every showProgress call, so a RoomDataEvent's choice affects only the
     * next request.
     */
    private boolean isShowLoading = true;
    private TextView mPriceTv;
    /**
     * Room price minus coupon, clamped at 0, in hundredths of the displayed unit; it decides
     * whether the pay dialog is shown.
     */
    private long realPrice; // 支付的钱
    /**
     * realPrice plus the value-added total; this is what gotoPay and the pay dialog receive.
     */
    private long showrealPrice = 0; // 支付的钱
    private LinearLayout mContentView;
    private LinearLayout mErrorLayout;
    private TextView mFavoTv;
    private LinearLayout bottomView;
    private RelativeLayout youhuiLayout;
    private RoomRlvView mRoomRlv;
    private RoomOrderPolicyView ruzhu;
    private TextView mEnterPayTv;
    private RoomOrderPolicyView tuiding;
    private LinearLayout mEnterRoomView;
    /**
     * Room count requested by the user and not yet confirmed by the server.
     */
    private int temNum;
    /**
     * Set once a PayStateEvent arrives, which stops onResume from querying the order state again.
     */
    private String eventorderNo = null;


    public RoomOrderActivity() {
    }

    /**
     * The bundle key must match the one initData reads.
     */
    public static void startActivityToRoomOrder(Context context, RoomOrderModel roomOrderBean) {
        Intent intent = new Intent(context, RoomOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(HouseTypeActivity.HOTEL_INFO, roomOrderBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The managers and adapter arrays are shared beyond this activity, so they are emptied
        // here; otherwise getVasInfo and the managers would carry this order's selections into the
        // next one.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        EnterRoomManager.getInstance(mContext).clear();
        InvoiceManager.getInstance(mContext).clear();
        CouponManager.getInstance(mContext).clear();

        // 清空浪漫之夜
        RomanticRecomOrderAdapter.sRomanticIntArray.clear();
        // 清空增值套餐
        ExcessRoomOrderAdapter.sExcessIntArray.clear();
    }

    @Override
    public void showProgress(int type) {
        // Full HUD for a pay request, or for an extras change while isShowLoading is true;
        // otherwise the page loader runs only if no recount or extras change is pending. For
        // example, EXCESS_INFO_CHANGE with isShowLoading false and isExcess true shows nothing.
        if (type != GO_TO_PAY && !(type == EXCESS_INFO_CHANGE && isShowLoading)) {
            if (!isNumChange && !isExcess) {
                loading();
            }
        } else {
            showProgressHUD(type);
        }
        isShowLoading = true;
    }

    @Override
    public void onCompleted(int type) {
        // Re-enables the pay button that onWidgetClick disabled.
        mEnterPayTv.setEnabled(true);
        dismissProgressHUD(type);
        loadComplete();
        isExcess = false;
    }

    @Override
    public void onError(Throwable e, int type) {
        // Pay failures only show a toast. A failed first load swaps in the error layout, whose
        // tv_no_net retries. A failed recount shows a toast and resets the manager to the old
        // count, e.g. 2 rooms, user picks 3, error, manager set back to 2.
        if (type == GO_TO_PAY) {
            ToastUtils.showShort(e.getMessage());
        } else {
            if (!isNumChange) {
                mErrorLayout.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
            } else {
                ToastUtils.showShort(e.getMessage());
                if (mRoomCount != temNum) {
                    EnterRoomManager.getInstance(this).setNum(mRoomCount);
                }
            }
        }
        dismissProgressHUD(type);
        mEnterPayTv.setEnabled(true);
        // Flags are cleared so the next request is treated as a plain load.
        isNumChange = false;
        isExcess = false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_room_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = this;

        mContentView = (LinearLayout) findView(R.id.content_view);
        mErrorLayout = (LinearLayout) findView(R.id.error_layout);
        mEnterPayTv = (TextView) findView(R.id.enter_pay_tv);
        mPriceTv = (TextView) findView(R.id.price_tv);
        mRomanticView = (RomanticRecomView) findView(R.id.romantic_view);
        mExcessView = (ExcessPurchaseView) findView(R.id.excess_view);
        bottomView = (LinearLayout) findView(R.id.rl_bottom_layout);
        mFavoTv = (TextView) findView(R.id.youhui_tv);
        findView(R.id.price_layout).setOnClickListener(this);
        findView(R.id.tv_no_net).setOnClickListener(this);
        mEnterPayTv.setOnClickListener(this);

        mLayout1 = (RoomOrderHeadView) findView(R.id.room_layout1);
        mLayout7 = (RoomOrderView7) findView(R.id.room_layout7);
        youhuiLayout = (RelativeLayout) findView(R.id.youhui_layout);
        mEnterRoomView = (LinearLayout) findViewById(R.id.enter_room_view);
        mRoomRlv = (RoomRlvView) findViewById(R.id.room_item6);
        ruzhu = (RoomOrderPolicyView) findViewById(R.id.ruzhu);
        ruzhu.setLineVisible(View.GONE);
        ruzhu.bodyLayout.setPadding(SizeUtils.dp2px(24), 0, SizeUtils.dp2px(24), 0);
        ruzhu.setTitle(getResources().getString(R.string.enter_policy));

        tuiding = (RoomOrderPolicyView) findViewById(R.id.tuiding);
        tuiding.setLineVisible(View.GONE);
        tuiding.setTitle(getResources().getString(R.string.cancel_policy));

        mInvoiceView = (LinearLayout) findViewById(R.id.invoice_layout);

        // The manager listeners route card, invoice and coupon clicks back to this activity, which
        // starts the selection screens.
        InvoiceManager.getInstance(mContext).dealView(mInvoiceView);

        EnterRoomManager.getInstance(this).setCardClickListener(getEnterRoomListener());

        InvoiceManager.getInstance(this).setInvoiceClickListener(getInvoiceListener());
        CouponManager.getInstance(this).setCouponClickListener(getCouponListener());
    }

    @NonNull
    private CouponManager.ICouponClickListener getCouponListener() {
        return new CouponManager.ICouponClickListener() {
            @Override
            public void onClick(String couponId) {
                CouponManager manager = CouponManager.getInstance(mContext);
                // With no usable coupons a toast replaces the selection screen.
                if (manager.mCouponModelList.isEmpty()) {
                    ToastUtils.showShort(R.string.no_use_coupon);
                } else {
                    CouponSelectActivity.startActivityForResult(mContext, manager.mCouponModelList, couponId, COUPON_REQUEST);
                }
            }

            @Override
            public void onUpdateMoney() {
                changeMoney();
            }
        };
    }

    @NonNull
    private InvoiceManager.InvoiceClickListener getInvoiceListener() {
        return new InvoiceManager.InvoiceClickListener() {
            @Override
            public void onClick(HashSet<Long> selected) {
                // The chosen invoice comes back through onActivityResult under
                // REQUEST_CODE_INVOICE.
                SelectCommonInformationActivity.start(mContext, SelectCommonInformationActivity.TYPE_INVOICE_INFORMATION, SelectCommonInformationActivity.REQUEST_CODE_INVOICE, selected, null, 1, null, false);
            }
        };
    }

    @NonNull
    private EnterRoomManager.ICardClickListener getEnterRoomListener() {
        return new EnterRoomManager.ICardClickListener() {
            @Override
            public void onClick(int pos, HashSet<Long> selected, HashSet<Long> disable, int maxNum, List<LinkMeBean> linkMeBeen, boolean isInside) {
                mClickPos = pos;
                SelectCommonInformationActivity.start(mContext, SelectCommonInformationActivity.TYPE_TRAVEL_INFORMATION, SelectCommonInformationActivity.REQUEST_CODE_TRAVEL, selected, disable, maxNum, linkMeBeen, isInside);
            }

            @Override
            public void onNumChange(int newNum) {
                // mRoomCount stays unchanged here; getResultData commits temNum only if the reload
                // succeeds.
                isNumChange = true;
                temNum = newNum;
                getPresenter().getRoomInfo(mRoomOrderBean, newNum, getVasInfo());
            }
        };
    }

    @Override
    public void initData(Bundle bundle) {
        mRoomOrderBean = (RoomOrderModel) bundle.getSerializable(HouseTypeActivity.HOTEL_INFO);

        // Leaves the screen when no model was passed.
        if (mRoomOrderBean == null) {
            onBackPressed();
        }
    }

    @Override
    public void doBusiness() {
        // For a check-in string shaped yyyy-MM-dd, dropping the first five characters and turning
        // dashes into dots leaves MM.dd for the button label.
        String date = mRoomOrderBean.getCheckIn().substring(5).replace("-", ".");
        mEnterPayTv.setText(getResources().getString(R.string.enter_pay, date));
        // The first load uses a count of 1 and whatever extras the static arrays already hold.
        getPresenter().getRoomInfo(mRoomOrderBean, mRoomCount, getVasInfo());
    }

    @Override
    protected void initTitleBar() {
        mCommonTitleBar.setCenterTextView(getResources().getString(R.string.fill_order));
        mCommonTitleBar.getButtomLine().setVisibility(View.GONE);
        mCommonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title bar actions 1 and 2 both go through the same confirmation as the back key.
                if (action == 2 || action == 1) {
                    showBackDialog();
                }
            }
        });
    }

    private void showBackDialog() {
        // The bottom bar only becomes visible in getResultData, so before any data has loaded the
        // screen closes without asking.
        if (bottomView.getVisibility() == View.GONE ) {
            onBackPressed();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setMessage(R.string.hotel_reservate);
        dialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        dialog.setYesOnclickListener(R.string.no_show, new ConfirmDialog.OnYesOnclickListener() {
            @Override
            public void onYesClick() {
                onBackPressed();
            }
        });
        // The "continue filling" button gets no listener, so it only closes the dialog.
        dialog.setNoOnclickListener(R.string.continue_fill, null);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            // Consumes the back key so the confirmation always comes first.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.enter_pay_tv) {
            // Disabled to block repeat submits; it is re-enabled on validation failure,
            // onCompleted or onError.
            mEnterPayTv.setEnabled(false);
            String remarkMess = mRoomRlv.getRemark();
            String remarkLabel = mRoomRlv.getRemarkLabel();
            String name = EnterRoomManager.getInstance(mContext).getRoomPeopleInfo();
            String phone = EnterRoomManager.getInstance(mContext).getPhone();
            String areaCode = EnterRoomManager.getInstance(mContext).getPrePhone();
            String email = EnterRoomManager.getInstance(mActivity).getEmail();
            int tripType = mLayout7.getTripType();

            // regexInfo returns true when a check fails, after it has already shown the matching
            // toast.
            if (regexInfo(name, phone, areaCode, email)) {
                mEnterPayTv.setEnabled(true);
                return;
            }

            // The phone is sent as areaCode-phone, e.g. "1" and "5550100" give "1-5550100". The
            // coupon id must be numeric text, or parseLong throws.
            getPresenter().gotoPay(mRoomOrderBean, mRoomCount, showrealPrice, firstOrder, InvoiceManager.getInstance(mContext).getInvoiceId()
                    , Long.parseLong(CouponManager.getInstance(mContext).couponId), name, areaCode + "-" + phone
                    , remarkMess, remarkLabel, email, tripType, getVasInfo());
        } else if (view.getId() == R.id.price_layout) {
            showDetailPop();
        } else if (view.getId() == R.id.tv_no_net) {
            // Retry from the error layout repeats the load with the current count and extras.
            getPresenter().getRoomInfo(mRoomOrderBean, mRoomCount, getVasInfo());
        }
    }

    /**
     * Checks run in order and stop at the first failure: name present, phone present, phone length
     * 4 to 11 inclusive, then email format only if an email was entered.
     */
    private boolean regexInfo(String name, String phone, String areaCode, String email) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(R.string.room_people_info);
            return true;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.call_phone_not_empty);
            return true;
        }
        if (phone.length() < 4 || phone.length() > 11) {
            ToastUtils.showShort(R.string.phone_error_length);
            return true;
        }

        if (!TextUtils.isEmpty(email) && !RegexUtils.isEmail(email)) {
            ToastUtils.showShort(R.string.pls_fill_email_right);
            return true;
        }

        return false;
    }

    private void showDetailPop() {
        BottomDialogView view = new BottomDialogView(mContext);
        view.setPayListener(new BottomDialogView.IPayClickListener() {
            @Override
            public void onPayClick() {
                // Paying from the price detail sheet runs the same click path, including
                // validation.
                mEnterPayTv.performClick();
            }
        });
        // The sheet reuses the button text, so it shows the same check-in label.
        view.setBottomData(mRoomOrderResultBean, mRoomCount, mEnterPayTv.getText().toString());
        view.show();
    }

    @NonNull
    @Override
    public RoomOrderPresenter createPresenter() {
        return new RoomOrderPresenter(this);
    }

    @Override
    public void getResultData(RoomOrderResultBean result) {
        // A null result changes nothing, including the flags.
        if (result != null) {
            mRoomOrderResultBean = result;
            bottomView.setVisibility(View.VISIBLE);
            firstOrder = mRoomOrderResultBean.getFirstOrder();
            if (isFirst) {
                isFirst = false;
                mErrorLayout.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
                mLayout1.setData(mRoomOrderResultBean, mRoomOrderBean.getCheckIn(), mRoomOrderBean.getCheckOut());
                // The trip-type section appears only when the result is marked group employee.
                mLayout7.setVisibility(mRoomOrderResultBean.isGroupEmp() ? View.VISIBLE : View.GONE);
                EnterRoomManager.getInstance(mContext).dealView(mEnterRoomView, mRoomOrderResultBean);
                CouponManager.getInstance(mContext).dealView(youhuiLayout, mRoomOrderResultBean);

                // Invoice entry is shown only when the result's country value is 1.
                mInvoiceView.setVisibility(mRoomOrderResultBean.getCountry() == 1 ? View.VISIBLE : View.GONE);
                // 政策
                dealPolicy();
            }

            // The recount is committed only now, and the coupon model is refreshed for the new
            // count.
            if (isNumChange) {
                mRoomCount = temNum;
                CouponManager.getInstance(mContext).setCouponModel(mRoomOrderResultBean);
            }
            // Totals are recomputed only when the result carries a value-added map; without it
            // both extra sections are hidden.
            if (mRoomOrderResultBean.getVasMap() != null) {
                // 加载浪漫之夜
                List<IncrementBean> romanticList = mRoomOrderResultBean.getVasMap().getRomanticList();
                if (romanticList != null && !romanticList.isEmpty()) {
                    mRomanticView.setList(romanticList, mRoomCount, mRoomOrderResultBean.getPeopleNum());
                    mRomanticView.setVisibility(View.VISIBLE);
                } else {
                    mRomanticView.setVisibility(View.GONE);
                }

                // 增值套餐
                List<IncrementBean> incrementList = mRoomOrderResultBean.getVasMap().getIncrementList();
                if (incrementList != null && !incrementList.isEmpty()) {
                    mExcessView.setList(incrementList, mRoomCount, mRoomOrderResultBean.getPeopleNum());
                    mExcessView.setVisibility(View.VISIBLE);
                } else {
                    mExcessView.setVisibility(View.GONE);
                }
                changeMoney();
            } else {
                mRomanticView.setVisibility(View.GONE);
                mExcessView.setVisibility(View.GONE);
            }
            // Clearing the flags here lets the next request use the normal loader and error
            // handling.
            isNumChange = false;
            isExcess = false;
        }
    }

    /**
     * Type 1 entries fill the check-in policy view and type 2 entries the cancellation one; other
     * types are ignored, and a later entry of the same type overwrites an earlier one.
     */
    private void dealPolicy() {
        List<RoomOrderResultBean.HotelPolicyListBean> hotelPolicyList = mRoomOrderResultBean.getHotelPolicyList();
        if (hotelPolicyList == null) {
            return;
        }
        for (int i = 0; i < hotelPolicyList.size(); i++) {
            if (hotelPolicyList.get(i).getType() == 1) {
                ruzhu.setData(hotelPolicyList.get(i).getDesc());
            } else if (hotelPolicyList.get(i).getType() == 2) {
                tuiding.setData(hotelPolicyList.get(i).getDesc());
            }
        }
    }

    @Override
    public void getPayResult(Map<String, String> stringMap, long serverTime) {
        if (stringMap != null) {
            orderNo = stringMap.get("orderNo");
            // The test uses realPrice, which excludes extras: a positive room-after-coupon price
            // opens the pay dialog, otherwise the order is treated as needing no payment.
            if (realPrice > 0) {
                String checkIn = mRoomOrderBean.getCheckIn();
                String checkOut = mRoomOrderBean.getCheckOut();
                // Builds the stay label from both dates and the night count between them.
                String monthDay = TimeUtils.getMonthDay(checkIn) + "-" + TimeUtils.getMonthDay(checkOut)
                        + "  共" + TimeUtils.daysBetween(checkIn, checkOut) + "晚";
                SerializableMap map = new SerializableMap();
                // Client values are added into the server's map before it is wrapped for the pay
                // dialog.
                stringMap.put("realPrice", String.valueOf(showrealPrice));
                stringMap.put("serverTime", String.valueOf(serverTime));
                stringMap.put("payType", "hotel");
                stringMap.put("requestTime", "" + TimeUtils.getNowMills());
                stringMap.put("bookDays", monthDay);

                map.setMap(stringMap);
                payDialog = new PayDialog(this);
                payDialog.setParams(map, this);
                payDialog.show();
            } else {
                // With nothing to pay, the screen moves straight to the order detail page if an
                // order number came back.
                if (stringMap.containsKey("orderNo")) {
                    OrderDetailActivity.startActivity(this, stringMap.get("orderNo"), 1);
                    finish();
                } else {
                    ToastUtils.showShort("支付订单返回参数有误");
                }
            }
        }
    }

    @Override
    public void getFullHouseStatus() {
        // Shown when the rooms run out; confirming closes the order screen.
        ConfirmDialog dialog = new ConfirmDialog(mActivity);
        dialog.setMessage("该房间数量不足，请返回重新预订");
        dialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
        dialog.setNoOnclickListener(R.string.common_dialog_submit, new ConfirmDialog.OnNoOnclickListener() {
            @Override
            public void onNoClick() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Example: price 50000, coupon 8000 gives realPrice 42000; totalAmount 60000 gives favoMoney
     * 18000; extras 3000 give showrealPrice 45000, displayed as 450. favoMoney is taken before
     * clamping, so a coupon larger than the price adds the excess to the saving shown.
     */
    private void changeMoney() {
        // 房间价格 - 优惠券 = 支付价格
        realPrice = mRoomOrderResultBean.getDiscountTypeVO().getPrice() - CouponManager.getInstance(mContext).getDisCountCoupon();
        // 优惠金额
        long favoMoney = mRoomOrderResultBean.getTotalAmount() - realPrice;

        if (realPrice < 0) realPrice = 0;
        showrealPrice = realPrice + mRoomOrderResultBean.getVasTotalPrice();

        mPriceTv.setText(CommonUtils.doubleToString(showrealPrice / 100.0));
        mFavoTv.setText(getResources().getString(R.string.favo_money, CommonUtils.doubleToString(favoMoney / 100.0, "#.##")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent, such as from a cancelled selection, is ignored for every request
        // code.
        if (data != null) {
            if (requestCode == SelectCommonInformationActivity.REQUEST_CODE_TRAVEL || requestCode == COUNTRY_CODE_REQUEST) {
                EnterRoomManager.getInstance(mContext).onActivityResult(requestCode, resultCode, data, mClickPos);
            } else if (requestCode == SelectCommonInformationActivity.REQUEST_CODE_INVOICE) {
                InvoiceManager.getInstance(mContext).onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == COUPON_REQUEST) {
                CouponManager.getInstance(mContext).onActivityResult(requestCode, resultCode, data);
                // A changed coupon changes the amount due, so totals are recomputed at once.
                changeMoney();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCountryCodeSuccess(CountryCodeSuccessEvent event) {
        if (event != null) {
            // A selected country code updates the phone prefix held by EnterRoomManager.
            EnterRoomManager.getInstance(mContext).updatePhone(event.countryCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRoomDataSuccess(RoomDataEvent event) {
        if (event != null) {
            // Extras changed: isExcess keeps the page loader off, the event decides the HUD, and
            // data reloads with the current count.
            isExcess = true;
            isShowLoading = event.isShowLoading;
            getPresenter().getRoomInfo(mRoomOrderBean, mRoomCount, getVasInfo());
        }
    }

    /**
     * Emits one {vasId, num} object per entry, romantic entries first, each key being the id and
     * each value the quantity. For example {12→1} and {30→2} give
     * [{"vasId":12,"num":1},{"vasId":30,"num":2}]. An empty string is returned when nothing is
     * selected.
     */
    public String getVasInfo() {
        JsonArray ja = new JsonArray();
        SparseIntArray mRomanticintArray = RomanticRecomOrderAdapter.sRomanticIntArray;
        SparseIntArray mExcessintArray = ExcessRoomOrderAdapter.sExcessIntArray;
        for (int i = 0; i < mRomanticintArray.size(); i++) {
            addVasInfo(ja, new JsonPrimitive(mRomanticintArray.keyAt(i)), new JsonPrimitive(mRomanticintArray.valueAt(i)));
        }
        for (int i = 0; i < mExcessintArray.size(); i++) {
            addVasInfo(ja, new JsonPrimitive(mExcessintArray.keyAt(i)), new JsonPrimitive(mExcessintArray.valueAt(i)));
        }
        if (ja.size() == 0) {
            return "";
        }
        return ja.toString();
    }

    private void addVasInfo(JsonArray ja, JsonPrimitive vasId, JsonPrimitive num) {
        JsonObject job = new JsonObject();
        job.add("vasId", vasId);
        job.add("num", num);
        ja.add(job);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("onResume() orderNo : " + orderNo + "  , this.eventorderNo: " + eventorderNo);
        // On return to the screen after payment, the order state is checked only if a pay dialog
        // exists and no PayStateEvent has yet supplied an order number.
        if (payDialog != null && orderNo != null && eventorderNo == null) {
            payDialog.validOrderState(orderNo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPayStateEvent(PayStateEvent event) {
        if (event != null) {
            Log.e("RoomOrderActivity", "getPayStateEvent() orderNo : " + event.orderNo + " , state: "
                    + event.state + " ,code: " + event.code + " ,payDialog: " + payDialog);
            // Records the event's order number, so a later onResume skips its check, then has the
            // dialog validate that order.
            if (payDialog != null && event.orderNo != null) {
                eventorderNo = event.orderNo;
                payDialog.validOrderState(event.orderNo);
            }
        }
    }
}
