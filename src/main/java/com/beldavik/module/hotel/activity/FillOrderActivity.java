/*
 * Runs the hotel order-filling screen. It reads the booking request from the launching intent and
 * asks RoomOrderPresenter for room pricing, then rebuilds the price, coupon, points, wallet,
 * value-added service and guest views from each result. Trip type 1 (the staff path through
 * mOfficialView) and type 2 (the personal path) keep separate cached results, so a StaffVOEvent
 * can swap back to the matching one without a new request. changeMoney turns the current result
 * plus widget selections into the payable amount in cents, and the pay button leads through the
 * presenter into HotelPayManager. Chosen value-added services live in static collections on two
 * adapters; this screen serializes them into requests and clears them when leaving.
 */
package com.beldavik.module.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionFail;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.ActivityCode;
import com.beldavik.model.GroupStaffVOBean;
import com.beldavik.model.IncrementBean;
import com.beldavik.model.MemberCardBean;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.model.event.RoomDataEvent;
import com.beldavik.model.event.StaffVOEvent;
import com.beldavik.model.member.CouponModel;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.explore.event.AutoGetCouponEvent;
import com.beldavik.module.explore.event.CreateOrderEvent;
import com.beldavik.module.hotel.adapter.ExcessRoomOrderAdapter;
import com.beldavik.module.hotel.adapter.RomanticRecomOrderAdapter;
import com.beldavik.module.hotel.manager.CouponManager;
import com.beldavik.module.hotel.manager.EnterRoomManager;
import com.beldavik.module.hotel.manager.HotelPayManager;
import com.beldavik.module.hotel.manager.PayResultLisener;
import com.beldavik.module.hotel.presenter.RoomOrderPresenter;
import com.beldavik.module.hotel.view.IRoomOrderView;
import com.beldavik.module.hotel.widget.ExcessPurchaseView;
import com.beldavik.module.hotel.widget.FillAwardView;
import com.beldavik.module.hotel.widget.FillOrderDetailView;
import com.beldavik.module.hotel.widget.FillOrderIntegralView;
import com.beldavik.module.hotel.widget.FillOrderPayWayView;
import com.beldavik.module.hotel.widget.FillOrderPurchaseView;
import com.beldavik.module.hotel.widget.FillOrderSurplusView;
import com.beldavik.module.hotel.widget.RomanticRecomView;
import com.beldavik.module.hotel.widget.RoomOfficialView;
import com.beldavik.module.hotel.widget.RoomOrderHeadView;
import com.beldavik.module.hotel.widget.RoomOrderPolicyView;
import com.beldavik.module.hotel.widget.RoomOrderView;
import com.beldavik.module.hotel.widget.dialog.CheckInTimeDialog;
import com.beldavik.module.member.activity.CouponMultipleTagSelectActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.module.member.event.CountryCodeSuccessEvent;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.pay.ui.PaySuccessHotelActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.JudgeScrollView;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP activity whose IRoomOrderView callbacks (getResultData, getPayResult, onError, showProgress
 * and others) are invoked by the RoomOrderPresenter built in createPresenter.
 */
public class FillOrderActivity extends MvpBaseActivity<IRoomOrderView, RoomOrderPresenter> implements IRoomOrderView {

    /**
     * Request code for the country-code picker; onActivityResult hands its result to
     * EnterRoomManager together with the stored card position.
     */
    public static final  int               COUNTRY_CODE_REQUEST = 1002;
    /**
     * Request code used when opening the coupon selector; its result goes to CouponManager and is
     * followed by a price recalculation.
     */
    private static final int               COUPON_REQUEST       = 1001;
    /**
     * Request code for submitting payment: showProgress always shows the blocking HUD for it, and
     * onError always shows its message as a toast.
     */
    public static final  int               GO_TO_PAY            = 10001;
    /**
     * Request code for which showProgress shows a HUD only when isShowLoading is set and the first
     * result has already arrived.
     */
    public static final  int               EXCESS_INFO_CHANGE   = 10002;
    private              RelativeLayout    mContentView;
    private              LinearLayout      mErrorLayout;
    private              ImageView         mErrIv;
    private              TextView          mErrTv;
    private              TextView          mEnterPayTv;
    private              FillOrderPayWayView mPayWayView;
    private              RelativeLayout    mTitleRl;
    private              FillOrderDetailView mOrderDetailView;
    private              TextView          mPriceTv;
    private              RomanticRecomView mRomanticView;
    private              ExcessPurchaseView      mExcessView;
    private              LinearLayout      mBottomView;
    private              TextView          mFavorTv;
    private              LinearLayout      mRecommendLl;
    /**
     * Booking input taken from the "HOTEL_INFO" extra; every room-info and pay request is built
     * from it.
     */
    private              RoomOrderModel    mRoomOrderBean;
    /**
     * Result currently driving the screen; it points at either mOfficialResultBean or
     * mPersonResultBean, and stays null until the first successful response, which onKeyDown and
     * getPreFail check.
     */
    private              RoomOrderResultBean mRoomOrderResultBean;
    /**
     * Committed room count; a requested count in mTemNum replaces it only after a successful
     * response.
     */
    private              int               mRoomCount           = 1; //房间数
    private              FillOrderPurchaseView mPurchaseLayout;
    private              TextView          mTitleTv;
    private              RoomOrderHeadView mLayout1;
    private              RoomOrderView     mLayout7;
    private              RelativeLayout    mYouHuiLayout;
    private              CouponManager     mCouponManager;
    private              FillAwardView     mAwardView;
    private              LinearLayout      mPersonBodyLayout;
    private              LinearLayout      mEnterRoomView;
    private              EnterRoomManager  mEnterRoomManager;
    private              RoomOfficialView    mOfficialView;
    private              RelativeLayout    mCheckInRl;
    private              TextView          mCheckInTimeTv;
    private              List<String>      mCheckInHours;
    private              HotelPayManager   mHotelPayManager;
    private              FillOrderIntegralView mIntegralView;

    private FillOrderSurplusView                       mSurplusView;
    /**
     * Last result for trip type 1; it is also seeded with the first personal result, so switching
     * to type 1 before any type-1 response still has a result to restore.
     */
    private RoomOrderResultBean                        mOfficialResultBean;
    private RoomOrderPolicyView                        mTuiDingView;
    private RoomOrderPolicyView                        mRuZhuView;
    private PayChannelBean                             mPayChanel;
    private CheckInTimeDialog                          mCheckInTimeDialog;
    /**
     * Guest card position from the last card click, passed back to EnterRoomManager when the
     * picker returns.
     */
    private int                                        mClickPos;
    /**
     * Check-in and check-out dates plus night count, built once in initData and shown as a second
     * line on the pay button.
     */
    private String                                     mTitleDotStr;
    /**
     * Last result for trip type 2, restored when the user switches back to the personal path.
     */
    private RoomOrderResultBean                        mPersonResultBean;
    /**
     * Room count waiting for confirmation; if the request fails and it differs from mRoomCount,
     * the guest manager is reset to the committed count.
     */
    private int                                        mTemNum;
    private FillOrderActivity                                          mContext;
    /**
     * isOperateIntegral makes the next changeMoney skip resetting the points cap; isFirst gates
     * one-time setup on the first result; isNumChange marks a request started by a count change;
     * isShowLoading is read and then reset to true by showProgress.
     */
    private boolean isOperateIntegral, isFirst        = true, isNumChange, isShowLoading = true;
    private int     mFirstOrder;
    //实际支付的金额
    private long    mShowRealPrice                    = 0;
    /**
     * True while a refresh triggered by RoomDataEvent is in flight; it stops showProgress from
     * showing the full-page loading state.
     */
    private boolean isExcess;
    /**
     * Scroll distance over which the title bar fades from yellow to white.
     */
    private int            mMaxDistance   = SizeUtils.dp2px(160);
    /**
     * Becomes true once a result has arrived, so later load errors appear as toasts instead of
     * replacing the page with the error layout; cleared before each retry.
     */
    private boolean        isNoShowErr    = false;


    /**
     * Appends one {"vasId": id, "num": count} object to the array that getVasInfo serializes.
     */
    private void addVasInfo(JsonArray vasInfos, JsonPrimitive vasId, JsonPrimitive num) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("vasId", vasId);
        jsonObject.add("num", num);
        vasInfos.add(jsonObject);
    }

    /**
     * Recomputes the payable amount in cents. Example for trip type 2 with points: base 50000,
     * coupon 5000, promotions 2000, points 1000 gives 42000; total 50000 makes savings 8000;
     * value-added services 3000 give 45000; a card priced 9900 with discount 2000 adds 7900,
     * giving 52900, and savings rise to 10000; wallet use of 900 gives 52000 and savings of 10900.
     */
    private void changeMoney() {
        //原价扣除优惠卷
        long realPrice = mRoomOrderResultBean.getDiscountTypeVO().getPrice();
        // Coupons are deducted for every trip type except 1, the staff path.
        if (mLayout7.getTripType() != 1){
            realPrice -= mCouponManager.getDisCountCoupon();
        }
        //扣除促销优惠
        List<RoomOrderResultBean.PromotionDiscountsVO> promotionDiscountsVOS = mRoomOrderResultBean.getPromotionDiscountsVOS();
        if(promotionDiscountsVOS!=null && !promotionDiscountsVOS.isEmpty()){
            for(RoomOrderResultBean.PromotionDiscountsVO promotionDiscountsVO: promotionDiscountsVOS){
                realPrice -= promotionDiscountsVO.getDiscountsPrice();
            }
        }
        //扣除积分抵现金额
        long useIntegralScore = 0;
        // Points apply only to personal trips (type 2) where the result says the hotel supports
        // them.
        if (mLayout7.getTripType() == 2
                && mRoomOrderResultBean.getSupportIntegral() == 1) {
            // If this call comes from the points view itself, the user's choice is kept; otherwise
            // the points cap is reset to the price remaining at this point, floored at 0. The flag
            // is cleared so later calls reset the cap again.
            if (!isOperateIntegral) {
                mIntegralView.updateScore(Math.max(0, realPrice));
            }
            isOperateIntegral = false;
            useIntegralScore = mIntegralView.getUseMoney();
            realPrice = realPrice - useIntegralScore;
        }
        //总扣除金额
        long youhuiMoney = mRoomOrderResultBean.getTotalAmount() - realPrice;
        //实际支付金额
        long result = realPrice < 0 ? 0 : realPrice;
        // The staff path pays the room price alone; value-added services, member card and wallet
        // are added only for other trip types.
        if (mLayout7.getTripType() == 1) {
            mShowRealPrice = result;
        } else {
            mShowRealPrice = result + mRoomOrderResultBean.getVasTotalPrice();
            // A bought card adds its net price only when the price is above its discount, while
            // the full discount is still counted as savings.
            if (null != mPurchaseLayout.getBuyMemberCard()) {
                long allCardPrice = mPurchaseLayout.getBuyMemberCard().getGoodsPrice();
                long allCardDisCount = mPurchaseLayout.getBuyMemberCard().getGoodsDiscount();
                if (allCardPrice > allCardDisCount) {
                    mShowRealPrice = mShowRealPrice + (allCardPrice - allCardDisCount);
                }
                //优惠金额，加上会员卡金额
                youhuiMoney += mPurchaseLayout.getBuyMemberCard().getGoodsDiscount();
            }
            //更新钱包金额
            mSurplusView.updateWalletAmount(mShowRealPrice);
            //减去使用的钱包金额
            mShowRealPrice = mShowRealPrice - mSurplusView.getUseWalletAmount();
            // The wallet view is given the amount due before the wallet is applied; the amount it
            // then reports as used is subtracted from what is paid and added to the savings.
            youhuiMoney += mSurplusView.getUseWalletAmount();
        }
        // Converts cents to the display unit, for example 52000 is shown from 520.0.
        mPriceTv.setText(CommonUtils.doubleToString(mShowRealPrice / 100.0));
        double earn = youhuiMoney / 100.0;
        mFavorTv.setText(getResources().getString(R.string.favo_money, CommonUtils.doubleToString(earn, "#.##")));
        // The award view is updated with the final payable amount after every deduction.
        mAwardView.setCurrentMoney(mShowRealPrice);
    }

    /**
     * For hour rooms, keeps the chosen check-in hour only if it is still among the hours in the
     * new result; otherwise it falls back to the first hour, so the list needs at least one entry.
     */
    private void dealCheckInTime(RoomOrderResultBean roomOrderResultBean) {
        if (roomOrderResultBean.isHourRoom()) {
            mCheckInHours = roomOrderResultBean.getCheckInHours();
            //没有选择过时间 || 当前选择时间不在list中
            if (mCheckInTimeTv.getText() == null || mCheckInTimeTv.getText().toString().isEmpty()
                    || !mCheckInHours.contains(mCheckInTimeTv.getText().toString())) {
                mCheckInTimeTv.setText(mCheckInHours.get(0));
            }
        }
    }

    /**
     * Puts each type-1 policy text into the check-in policy view and each type-2 text into the
     * cancellation policy view; a later entry of the same type overwrites an earlier one, and
     * other types are ignored.
     */
    private void dealPolicy() {
        List<RoomOrderResultBean.HotelPolicyListBean> hotelPolicyList = mRoomOrderResultBean.getHotelPolicyList();
        if (hotelPolicyList == null) {
            return;
        }
        for (int i = 0; i < hotelPolicyList.size(); i++) {
            if (1 == hotelPolicyList.get(i).getType()) {
                mRuZhuView.setData(hotelPolicyList.get(i).getDesc());
            } else if (2 == hotelPolicyList.get(i).getType()) {
                mTuiDingView.setData(hotelPolicyList.get(i).getDesc());
            }
        }
    }

    /**
     * Called by the permission aspect when contact access is denied; it only shows a toast and
     * opens no picker.
     */
    @PermissionFail(requestCode = ActivityCode.PERMISSION_CONTACT_PEOPLE)
    private void failRequest() {
        ToastUtils.showShort("通讯录授权后可快速添加手机号");
    }

    /**
     * The click handler opens the coupon selector only if at least one list, usable or unusable,
     * has entries. Key 1 carries usable coupons and key 2 unusable ones, and the choice returns
     * through COUPON_REQUEST. onUpdateMoney lets the manager trigger a local price recalculation.
     */
    @NonNull
    private CouponManager.ICouponClickListener getCouponListener() {
        return new CouponManager.ICouponClickListener() {
            @Override
            public void onClick(String orderId) {
                if (mCouponManager.mCouponModelList.isEmpty()
                        && mCouponManager.mUnCouponModelList.isEmpty()) {
                    ToastUtils.showShort(R.string.no_use_coupon);
                } else {
                    MobclickAgent.onEvent(mContext, "InputOrder_SelectCoupon.Click");
                    HashMap<Integer, ArrayList<CouponModel>> list = new HashMap<>();
                    list.put(1, mCouponManager.mCouponModelList);
                    list.put(2, mCouponManager.mUnCouponModelList);
                    CouponMultipleTagSelectActivity.startActivityForResult(currentActivity, list, orderId, COUPON_REQUEST);
                }
                SenCheUtils.appClickCustomize("酒店订单填写_点击优惠券");
            }

            @Override
            public void onUpdateMoney() {
                changeMoney();
            }
        };
    }

    /**
     * Card clicks remember their position for onActivityResult before opening the traveller
     * picker. A count change marks isNumChange and refetches with the requested count, which is
     * committed only when getResultData succeeds.
     */
    @NonNull
    private EnterRoomManager.ICardClickListener getEnterRoomListener() {
        return new EnterRoomManager.ICardClickListener() {
            @Override
            public void onClick(int position, HashSet<Long> groupStaffIds, HashSet<Long> staffIds, int tripType, List<LinkMeBean> list, boolean isAllCheck) {
                mClickPos = position;
                SelectCommonInformationActivity.start(mContext, SelectCommonInformationActivity.TYPE_TRAVEL_HOTEL_FIll_ORDER, SelectCommonInformationActivity.REQUEST_CODE_TRAVEL, groupStaffIds, staffIds,
                        tripType, list, isAllCheck);
                SenCheUtils.appClickCustomize("酒店订单填写_点击选择旅客");
            }

            @Override
            public void onNumChange(int num) {
                isNumChange = true;
                mTemNum = num;
                getPresenter().getRoomInfo(mRoomOrderBean, num, getVasInfo(), mPurchaseLayout.getGoodsId());
            }
        };
    }

    /**
     * Staff-path count changes refetch like the personal path but send no value-added services and
     * goods id 0, so card and service choices play no part in staff pricing.
     */
    @NonNull
    private RoomOfficialView.INumChangeListener getOfficialListener() {
        return num -> {
            isNumChange = true;
            mTemNum = num;
            getPresenter().getRoomInfo(mRoomOrderBean, num, null, 0L);
        };
    }

    /**
     * Runs only while the activity is alive. The dialog's single button pops back to MainActivity,
     * posts CreateOrderEvent, opens the order detail for the returned order number and finishes
     * this screen.
     */
    private void payFail(Map<String, String> orderNoMap) {
        final String orderNo = orderNoMap.get("orderNo");
        if(!currentActivity.isFinishing()&&!currentActivity.isDestroyed()){
            dismissProgressHUD(DetailsLoadingDialog.TYPE_DETAIL);
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("支付被取消，请重新支付");
            confirmDialog.setNoOnclickListener(R.string.common_dialog_submit,
                    () -> {
                        ActivityUtils.finishToActivity(MainActivity.class, false);
                        EventBus.getDefault().post(new CreateOrderEvent());
                        OrderDetailActivity.startActivity(currentActivity, orderNo, 1);
                        currentActivity.finish();
                    });
            confirmDialog.show();
        }
    }

    /**
     * Posts the hotel-pay-success refresh flag before opening the success page with the pay result
     * and the hotel's city.
     */
    private void paySuccess(Map<String, String> resultMap) {
        EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_HOTEL_PAY_SUCCESS));
        PaySuccessHotelActivity.startToSuccessHotel(currentActivity, resultMap, mRoomOrderResultBean.getCityId());
    }

    /**
     * Collects guest, phone, card, points and check-in hour and submits a personal order. Card id,
     * price and level stay 0 when no card is bought. The phone is sent as prefix-number, and
     * mCouponId must be a decimal string for parseLong.
     */
    private void personGotoPay() {
        //入住人信息
        String roomPeopleInfo = mEnterRoomManager.getRoomPeopleInfo();
        //手机号
        String phone = mEnterRoomManager.getPhone();
        //区号
        String prePhone = mEnterRoomManager.getPrePhone();
        //会员卡
        MemberCardBean buyMemberCard = mPurchaseLayout.getBuyMemberCard();
        long vipCardId = 0;
        long vipCardPrice = 0;
        int vipCardLevel = 0;
        if (null != buyMemberCard) {
            vipCardId = buyMemberCard.getGoodsId();
            vipCardPrice = buyMemberCard.getGoodsPrice();
            vipCardLevel = buyMemberCard.getLevel();
        }
        //出行类型
        int tripType = mLayout7.getTripType();
        //校验
        if (regexInfo(roomPeopleInfo, phone)) {
            mEnterPayTv.setClickable(true);
            return;
        }
        //积分
        long integral = tripType == 2
                && mRoomOrderResultBean.getSupportIntegral() == 1 ?
                mIntegralView.getUseScore() : 0;
        //入住时间
        String checkInHour = mCheckInRl.getVisibility() == View.VISIBLE ? mCheckInTimeTv.getText().toString() : "";
        getPresenter().gotoPay(mRoomOrderBean, mRoomCount, mShowRealPrice,
                Long.parseLong(mCouponManager.mCouponId),
                roomPeopleInfo, prePhone + "-" + phone, tripType, getVasInfo(),
                vipCardLevel, vipCardId, vipCardPrice, mPayWayView.getPayChannel(), integral, mSurplusView.getUseWalletAmount(), checkInHour, mAwardView.getSelectAwardId());
    }

    /*
     * 校验入住人信息以及手机号码
     * */
    private boolean regexInfo(String inNamneString, String phoneString) {
        if (TextUtils.isEmpty(inNamneString)) {
            ToastUtils.showShort(R.string.room_people_info);
            return true;
        }
        if (TextUtils.isEmpty(phoneString)) {
            ToastUtils.showShort(R.string.call_phone_not_empty);
            return true;
        }
        if (phoneString.length() < 4 || phoneString.length() > 11) {
            ToastUtils.showShort(R.string.phone_error_length);
            return true;
        }
        if (mPayWayView.getPayChannel() == null) {
            ToastUtils.showShort("请选择支付类型");
            return true;
        }
        return false;
    }

    /**
     * Skips work when the title already shows the name. The name is measured at 16sp; if it is at
     * least the screen width minus 128dp, the title drops to 14sp.
     */
    private void setHotelName() {
        if (mTitleTv.getText().equals(mRoomOrderBean.getHotelName())) {
            return;
        }
        mTitleTv.setText(mRoomOrderBean.getHotelName());

        int width = UIsUtils.getTextWidth(currentActivity, mRoomOrderBean.getHotelName(), 16);
        int maxWidth = UIsUtils.getScreenWidth() - SizeUtils.dp2px(128);
        if (width >= maxWidth) {
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * A hidden bottom bar means no result has been shown, so the screen closes without asking.
     * Both exits clear the static service selections so the next order screen starts empty;
     * choosing to continue keeps the screen open.
     */
    private void showBackDialog() {
        if (mBottomView.getVisibility() == View.GONE) {
            RomanticRecomOrderAdapter.sRomanticIntArray.clear();
            ExcessRoomOrderAdapter.sExcessIntArray.clear();
            onBackPressed();
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setMessage(R.string.hotel_reservate);
        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        confirmDialog.setYesOnclickListener(R.string.no_show, () -> {
            RomanticRecomOrderAdapter.sRomanticIntArray.clear();
            ExcessRoomOrderAdapter.sExcessIntArray.clear();
            onBackPressed();
        });
        confirmDialog.setNoOnclickListener(R.string.continue_fill, null);
        confirmDialog.show();
    }

    /**
     * The staff path requires a trip reason and re-enables the pay button when it is missing; the
     * order is submitted with the amount computed by changeMoney.
     */
    private void staffGotoPay() {
        //出差事由
        String reason = mOfficialView.getReason();
        if (TextUtils.isEmpty(reason)){
            ToastUtils.showShort("请填写本次出差事由");
            mEnterPayTv.setClickable(true);
            return;
        }
        getPresenter().gotoStaffPay(mRoomOrderBean, mRoomCount, mShowRealPrice,
                reason, mLayout7.getTripType());
    }

    /**
     * Packs the booking model under "HOTEL_INFO", the key initData reads; the model has to be
     * Serializable for putSerializable.
     */
    public static void startActivityToRoomOrder(Context context, RoomOrderModel hotelCart) {
        Intent intent = new Intent(context, FillOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("HOTEL_INFO", hotelCart);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Called by the permission aspect once contact access is granted; the picked contact comes
     * back under REQUEST_CONTACT_PEOPLE and is handed to EnterRoomManager.
     */
    @PermissionSuccess(requestCode = ActivityCode.PERMISSION_CONTACT_PEOPLE)
    private void successRequest() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, ActivityCode.REQUEST_CONTACT_PEOPLE);
    }

    /**
     * A bookable state shows the pay label (plus the date line for non-hour rooms, with a
     * company-pay label when staff info is present), enabled and yellow. Otherwise the button
     * shows a reselect prompt, greyed and unclickable.
     */
    private void updateEnterShowTv(boolean canBook, boolean hasStaff) {
        if (canBook) {
            SpannableString sp = null;
            if (mRoomOrderBean.isHourRoom()) {
                mEnterPayTv.setText(SpanUtils.updateTvSize(getResources().getString(R.string.enter_pay), 15, 15, 0));
            } else {
                if (hasStaff) {
                    //返回员工和商务信息
                    sp = SpanUtils.updateTvSize(getResources().getString(R.string.enter_company_pay) + "\n" + mTitleDotStr, 15, 12, 4);
                } else {
                    sp = SpanUtils.updateTvSize(getResources().getString(R.string.enter_pay) + "\n" + mTitleDotStr, 15, 12, 3);
                }
                mEnterPayTv.setText(sp);
            }
            mEnterPayTv.setClickable(true);
            mEnterPayTv.setTextColor(getResources().getColor(R.color.cFF333333));
            mEnterPayTv.setBackgroundResource(R.drawable.shape_ffffd919_round_100);
        } else {
            mEnterPayTv.setText(getResources().getString(R.string.pls_re_select));
            mEnterPayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mEnterPayTv.setClickable(false);
            mEnterPayTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
            mEnterPayTv.setBackgroundResource(R.drawable.shape_f4f4f4_all_corner_100);
        }
    }

    /**
     * Type 1 shows the staff form and hides personal guest and purchase sections. Type 2 does the
     * reverse, showing purchases only when the personal result has member cards; before any
     * personal result, purchase visibility is left as it is.
     */
    private void updateShowView(int type) {
        if (type == 1) {
            mOfficialView.setVisibility(View.VISIBLE);
            mPersonBodyLayout.setVisibility(View.GONE);
            mPurchaseLayout.setVisibility(View.GONE);
        } else if (type == 2) {
            mOfficialView.setVisibility(View.GONE);
            mPersonBodyLayout.setVisibility(View.VISIBLE);
            if (mPersonResultBean != null) {
                mPurchaseLayout.setVisibility(mPersonResultBean.getMemberCards() == null
                        || mPersonResultBean.getMemberCards().isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Blends the title colour by scroll ratio; for example a scroll of half of mMaxDistance gives
     * ratio 0.5, and from the full distance onward the bar is plain white.
     */
    private void updateTitleBg(int y) {
        float ratio = y * 1F / mMaxDistance;
        if (ratio < 1F) {
            mTitleRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, ratio, R.color.cFFFFD919, R.color.white));
        } else {
            mTitleRl.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Blocks the pay button for one second against repeat taps. The listener routes HUD and
     * success or failure callbacks back into this screen, and payNext starts with the channel
     * captured in getPayResult.
     */
    void startPayFlow(Map resultMap) {
        mEnterPayTv.setClickable(false);
        weakHandlerPostDelay(() -> mEnterPayTv.setClickable(true), 1000L);
        mHotelPayManager.initPayChannel(resultMap, new PayResultLisener() {
            @Override
            public void dismissProgress() {
                dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
            }

            @Override
            public void onPayFail(Map<String, String> orderNoMap) {
                payFail(orderNoMap);
            }

            @Override
            public void onPaySuccess(Map<String, String> resultMap) {
                paySuccess(resultMap);
            }

            @Override
            public void showProgress() {
                showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
            }
        });
        mHotelPayManager.payNext(mPayChanel);
    }

    /**
     * Initial load: resets the pay button to bookable, makes load errors take over the page, then
     * requests room info and pay channels.
     */
    @Override
    public void doBusiness() {
        updateEnterShowTv(true, false);
        isNoShowErr = false;
        getRoomInfo();
        getPresenter().getPayChannelList();
    }

    /**
     * Passes a newly chosen country code to the guest manager so its phone prefix updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCountryCodeSuccess(CountryCodeSuccessEvent event) {
        if (event != null) {
            mEnterRoomManager.updatePhone(event.countryCode);
        }
    }

    /**
     * Before the first result the content is hidden so only the dialog shows; its single button
     * finishes the screen.
     */
    @Override
    public void getFullHouseStatus(String stockMsg0) {
        if (isFirst) {
            mContentView.setVisibility(View.GONE);
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
        confirmDialog.setMessage(stockMsg0);
        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        confirmDialog.setNoOnclickListener(R.string.common_dialog_submit, this::finish);
        confirmDialog.show();
    }

    /**
     * With a positive amount due, the order map is enriched with price, timing, stay dates and
     * hotel data and handed to the pay flow. With nothing due, the order was fully covered and the
     * screen jumps straight to the order detail if an order number came back.
     */
    @Override
    public void getPayResult(Map<String, String> map, long serverTime) {
        if (map != null) {
            final String orderNo = map.get("orderNo");
            if (mShowRealPrice > 0) {
                String checkIn = mRoomOrderBean.getCheckIn();
                String checkOut = mRoomOrderBean.getCheckOut();
                String days = TimeUtils.getMonthDay(checkIn) + "-" + TimeUtils.getMonthDay(checkOut) + "  共" + TimeUtils.daysBetween(checkIn, checkOut) + "晚";
                map.put("realPrice", String.valueOf(mShowRealPrice));
                map.put("serverTime", String.valueOf(serverTime));
                map.put("payType", "hotel");
                map.put("requestTime", "" + TimeUtils.getNowMills());
                map.put("bookDays", days);
                map.put("member_from", String.valueOf(2));
                map.put("hotelId", String.valueOf(mRoomOrderBean.getHotelId()));
                map.put("checkIn", checkIn);
                map.put("checkOut", checkOut);
                mPayChanel = mPayWayView.getPayChannel();
                if (mPayChanel != null) {
                    startPayFlow(map);
                } else {
                    ToastUtils.showShort("请选择支付方式");
                }
            } else {
                if (map.containsKey("orderNo")) {
                    //抵扣的
                    OrderDetailActivity.startActivity(currentActivity, orderNo, 1);
                    finish();
                } else {
                    ToastUtils.showShort("支付订单返回参数有误");
                }
            }
        }
    }

    /**
     * Staff orders have no payment step here; the screen goes directly to the new order's detail
     * and closes.
     */
    @Override
    public void getPayStaffResult(String orderno) {
        OrderDetailActivity.startActivity(currentActivity, orderno, 1);
        finish();
    }

    /**
     * The message is always shown; the screen closes only when no result was ever loaded, because
     * nothing else could be displayed.
     */
    @Override
    public void getPreFail(String stockMsg) {
        ToastUtils.showShort(stockMsg);
        if (mRoomOrderResultBean == null) {
            finish();
        }
    }

    /**
     * Handles each room-info response. A type-1 result without staff info ends in the full-house
     * dialog, and the personal result is cached separately. One-time layout runs only on the first
     * result, and prices, services and the payable amount are refreshed every time.
     */
    @Override
    public void getResultData(RoomOrderResultBean resultBean) {
        isNoShowErr = true;
        if (resultBean != null) {
            resultBean.setHourRoom(mRoomOrderBean.isHourRoom());
            // The trip type selected when the response arrives decides which cache receives the
            // result.
            if (mLayout7.getTripType() == 1) {
                mOfficialResultBean = resultBean;
                mRoomOrderResultBean = resultBean;
                if (resultBean.getGroupStaffVO() == null) {
                    getFullHouseStatus(getResources().getString(R.string.change_pls_re_select));
                    return;
                }
                boolean canBook = mRoomOrderResultBean.getCanBook() == 1;
                updateEnterShowTv(canBook, true);
            } else {
                mPersonResultBean = resultBean;
                mRoomOrderResultBean = resultBean;
                if (mOfficialResultBean == null) {
                    mOfficialResultBean = resultBean;
                }
            }
            if (resultBean.getAutoReceive() == 1) {
                EventBusUtils.post(new AutoGetCouponEvent());
                ToastUtils.showShort("已为您自动领取酒店优惠券，下单更优惠");
            }

            mBottomView.setVisibility(View.VISIBLE);
            // Value stored from the active result, which is not necessarily the one just received
            // on the staff path.
            mFirstOrder = mRoomOrderResultBean.getFirstOrder();
            //设置导员卡会员卡
            mPurchaseLayout.setData(resultBean.getMemberCards());
            mSurplusView.setData(resultBean.getWalletAmount(), resultBean.getWalletRule());
            mAwardView.setData(resultBean.getCheckOutAward());

            GroupStaffVOBean groupStaffVO = mRoomOrderResultBean.getGroupStaffVO();
            if (groupStaffVO != null) {
                // Caps the staff room count by stock, for example 3 requested with stock 2 becomes
                // 2.
                groupStaffVO.setRoomNum(Math.min(groupStaffVO.getRoomNum(), mRoomOrderResultBean.getStock()));
                mOfficialView.setData(groupStaffVO);
            }
            mErrorLayout.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
            if (isFirst) {
                isFirst = false;
                mLayout1.setData(resultBean, mRoomOrderBean.getCheckIn(), mRoomOrderBean.getCheckOut());
                // The trip-type selector appears only for group employees booking non-hour rooms.
                if (resultBean.isGroupEmp() && !mRoomOrderBean.isHourRoom()) {
                    mLayout7.setVisibility(View.VISIBLE);
                    mLayout7.setData(groupStaffVO);
                } else {
                    mLayout7.setVisibility(View.GONE);
                }
                //入住，出差人等显示
                mEnterRoomManager.dealView(mEnterRoomView, resultBean);
                dealPolicy();
                mPayWayView.setCountry(mRoomOrderBean.getCountry());
                updateShowView(mLayout7.getTripType());
            }
            dealCheckInTime(resultBean);
            // A count change is committed only here, after the server accepted it; onError keeps
            // the old count.
            if (isNumChange) {
                mRoomCount = mTemNum;
            }
            // Stock limit, coupons and points are set up only for personal trips.
            if (mLayout7.getTripType() == 2) {
                mEnterRoomManager.setMaxNum(resultBean.getStock());
                mCouponManager.dealView(mYouHuiLayout, resultBean);
                mCouponManager.setCouponModel(mRoomOrderResultBean);

                mIntegralView.setVisibility(mRoomOrderResultBean.getSupportIntegral() ==
                        1 ? View.VISIBLE : View.GONE);
                mIntegralView.setData(mRoomOrderResultBean.getMemberScore());
                // Marks the change as user-driven so changeMoney keeps the chosen points instead
                // of resetting the cap.
                mIntegralView.setChangeListener(() -> {
                    isOperateIntegral = true;
                    changeMoney();
                });
            }
            mOrderDetailView.setData(mRoomOrderResultBean, mRoomCount, mPurchaseLayout.getBuyMemberCard(), mLayout7.getTripType());
            mEnterRoomManager.updateProView(mRoomOrderResultBean);
            if (resultBean.getVasMap() != null) {
                List<IncrementBean> romantic = resultBean.getVasMap().getRomanticList();
                if (romantic == null || romantic.isEmpty()) {
                    mRomanticView.setVisibility(View.GONE);
                } else {
                    mRomanticView.setList(romantic, mRoomCount, resultBean.getPeopleNum());
                    mRomanticView.setVisibility(View.VISIBLE);
                }
                List<IncrementBean> itemBeans = resultBean.getVasMap().getIncrementList();
                if (itemBeans == null || itemBeans.isEmpty()) {
                    mExcessView.setVisibility(View.GONE);
                    // Without extra services, the separator line under the romantic list is
                    // hidden.
                    mRomanticView.setLineVisible(View.GONE);
                } else {
                    mExcessView.setList(itemBeans, mRoomCount, resultBean.getPeopleNum());
                    mExcessView.setVisibility(View.VISIBLE);
                    mRomanticView.setLineVisible(View.VISIBLE);
                }
                // Money is recalculated after the value-added service views are updated.
                changeMoney();
            } else {
                mRomanticView.setVisibility(View.GONE);
                mExcessView.setVisibility(View.GONE);
                changeMoney();
            }
            // The recommendation container is shown only while at least one of the two service
            // lists is visible.
            if (mRomanticView.getVisibility() != View.VISIBLE && mExcessView.getVisibility() != View.VISIBLE) {
                mRecommendLl.setVisibility(View.GONE);
            } else {
                mRecommendLl.setVisibility(View.VISIBLE);
            }
            isNumChange = false;
            isExcess = false;
        }
    }

    /**
     * Refreshes after a service selection change; isExcess prevents the full-page loading state,
     * and the event decides whether showProgress may show a HUD.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRoomDataSuccess(RoomDataEvent event) {
        if (event != null) {
            isExcess = true;
            isShowLoading = event.isShowLoading;
            getRoomInfo();
        }
    }

    /**
     * Sends the committed room count, the serialized service selections and the selected goods id.
     */
    public void getRoomInfo() {
        getPresenter().getRoomInfo(mRoomOrderBean, mRoomCount, getVasInfo(), mPurchaseLayout.getGoodsId());
    }

    /**
     * Switching trip type restores that type's cached result and count without a new request. Type
     * 1 re-checks staff info and bookability; type 2 re-enables booking before prices are
     * recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStaffVOEvent(StaffVOEvent event) {
        updateShowView(event.getTripType());
        if (event.getTripType() == 1) {
            mRoomCount = mOfficialView.getRoomNum();
            mRoomOrderResultBean = mOfficialResultBean;
            if (mRoomOrderResultBean.getGroupStaffVO() == null) {
                getFullHouseStatus(getResources().getString(R.string.change_pls_re_select));
                return;
            }
            boolean canBook = mRoomOrderResultBean.getCanBook() == 1;
            updateEnterShowTv(canBook, true);
        } else {
            mRoomOrderResultBean = mPersonResultBean;
            mRoomCount = mEnterRoomManager.getRoomNum();
            updateEnterShowTv(true, false);
        }
        changeMoney();
    }

    /**
     * Joins both static selections into one JSON array. For example romantic {12:1} and extra
     * {30:2} give [{"vasId":12,"num":1},{"vasId":30,"num":2}]; with no selections an empty string
     * is returned.
     */
    public String getVasInfo() {
        JsonArray vasInfos = new JsonArray();
        for (int i = 0; i < RomanticRecomOrderAdapter.sRomanticIntArray.size(); i++) {
            addVasInfo(vasInfos, new JsonPrimitive(RomanticRecomOrderAdapter.sRomanticIntArray.keyAt(i)), new JsonPrimitive(RomanticRecomOrderAdapter.sRomanticIntArray.valueAt(i)));
        }
        for (int i = 0; i < ExcessRoomOrderAdapter.sExcessIntArray.size(); i++) {
            addVasInfo(vasInfos, new JsonPrimitive(ExcessRoomOrderAdapter.sExcessIntArray.keyAt(i)), new JsonPrimitive(ExcessRoomOrderAdapter.sExcessIntArray.valueAt(i)));
        }
        if (vasInfos.size() == 0) {
            return "";
        } else {
            return vasInfos.toString();
        }
    }

    /**
     * Reads the booking model, builds the date line and logs the page view. The managers are
     * created even when the model is missing, because initView wires their listeners.
     */
    @Override
    public void initData(Bundle bundle) {
        mRoomOrderBean = (RoomOrderModel) bundle.getSerializable("HOTEL_INFO");
        if (mRoomOrderBean == null) {
            onBackPressed();
        } else {
            mTitleDotStr = String.format("%s-%s  共%d晚", TimeUtils.getMonthDotDay(mRoomOrderBean.getCheckIn()),
                TimeUtils.getMonthDotDay(mRoomOrderBean.getCheckOut()),
                TimeUtils.daysBetween(mRoomOrderBean.getCheckIn(), mRoomOrderBean.getCheckOut()));

            Map<String, String> map = new HashMap<>();
            map.put("HotelID", String.valueOf(mRoomOrderBean.getHotelId()));
            MobclickAgent.onEvent(
                currentActivity, "HotelBooking.Brow", map);
        }
        mCouponManager = new CouponManager(currentActivity);
        mEnterRoomManager = new EnterRoomManager(currentActivity);
    }

    /**
     * Gets the pay manager through getInstance with this activity; onResume, onActivityResult and
     * startPayFlow all rely on it being set here first.
     */
    void initPayManager() {
        mHotelPayManager = HotelPayManager.getInstance(this);
    }

    /**
     * Registers for EventBus events, binds views and wires listeners. It reads mRoomOrderBean to
     * show the hour row, so it depends on initData having set it.
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        EventBusUtils.register(this);
        mContext = this;
        mContentView = (RelativeLayout) findView(R.id.content_view);
        mErrorLayout = (LinearLayout) findView(R.id.error_layout);
        mErrIv = (ImageView) findView(R.id.net_error_iv);
        mErrTv = (TextView) findView(R.id.net_error_tip_tv);
        mEnterPayTv = (TextView) findView(R.id.enter_pay_tv);
        mPayWayView = (FillOrderPayWayView) findView(R.id.order_pay_view);
        mTitleRl = (RelativeLayout) findView(R.id.rl_title);
        mOrderDetailView = (FillOrderDetailView) findView(R.id.order_detail_view);
        mPriceTv = (TextView) findView(R.id.price_tv);
        JudgeScrollView scrollView = (JudgeScrollView) findView(R.id.room_order_sl);
        mRomanticView = (RomanticRecomView) findView(R.id.romantic_view);
        mExcessView = (ExcessPurchaseView) findView(R.id.excess_view);
        mBottomView = (LinearLayout) findView(R.id.rl_bottom_layout);
        mFavorTv = (TextView) findView(R.id.youhui_tv);
        mRecommendLl = (LinearLayout) findViewById(R.id.recommend_ll);
        mPurchaseLayout = (FillOrderPurchaseView) findView(R.id.fill_purchase_view);
        findView(R.id.tv_no_net).setOnClickListener(this);
        mEnterPayTv.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mLayout1 = (RoomOrderHeadView) findView(R.id.room_layout1);
        mLayout7 = (RoomOrderView) findView(R.id.room_layout7);
        mYouHuiLayout = (RelativeLayout) findView(R.id.youhui_layout);
        mAwardView = (FillAwardView) findView(R.id.award_view);
        mPersonBodyLayout = (LinearLayout) findView(R.id.person_ll);
        mEnterRoomView = findViewById(R.id.enter_room_view);
        mOfficialView = (RoomOfficialView) findViewById(R.id.room_official_view);
        mIntegralView = (FillOrderIntegralView) findViewById(R.id.integral_layout);
        mSurplusView = findViewById(R.id.surplus_layout);
        mCheckInTimeTv = findViewById(R.id.check_in_time_tv);
        mRuZhuView = findViewById(R.id.ruzhu);
        mCheckInRl = findViewById(R.id.check_in_rl);
        mCheckInRl.setOnClickListener(this);
        mRuZhuView.setLineVisible(View.GONE);
        mRuZhuView.mBodyLayoutLl.setPadding(0,0,0,0);
        mRuZhuView.setTitle(getResources().getString(R.string.enter_policy));
        mTuiDingView = findViewById(R.id.tuiding);
        mTuiDingView.setLineVisible(View.GONE);
        mTuiDingView.setTitle(getResources().getString(R.string.cancel_policy));

        mEnterRoomManager.setCardClickListener(getEnterRoomListener());
        mCouponManager.setCouponClickListener(getCouponListener());
        // Toggling a card refetches room info because the selected goods id is part of the
        // request.
        mPurchaseLayout.setCheckListener(() -> getRoomInfo());
        mOfficialView.setNumChangeListener(getOfficialListener());
        // Title colour follows the vertical scroll offset.
        scrollView.setScrollViewListener((scrollView1, x, y, oldx, oldy) -> updateTitleBg(y));
        mCheckInRl.setVisibility(mRoomOrderBean.isHourRoom() ? View.VISIBLE : View.GONE);
        initPayManager();
        mPayWayView.setRequestListener(new FillOrderPayWayView.IRequestListener() {
            @Override
            public void onChecked(PayChannelBean checkedBean) { }

            @Override
            public void onRequest() {
                getPresenter().getPayChannelList();
            }
        });
        // Wallet toggles need no request; only the local amount is recomputed.
        mSurplusView.setCheckListener(() -> changeMoney());
        // The pay-way view stays in its loading state until onGetPayChannelList or
        // onGetChannelError arrives.
        mPayWayView.startLoading();

        setHotelName();
    }

    /**
     * Results without data are ignored. Traveller, country-code and contact results go to the
     * guest manager, and coupon results update the coupon and recompute the price. Every other
     * code goes to the pay manager's jdPayResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == SelectCommonInformationActivity.REQUEST_CODE_TRAVEL
                || requestCode == COUNTRY_CODE_REQUEST
                || requestCode == ActivityCode.REQUEST_CONTACT_PEOPLE) {
            mEnterRoomManager.onActivityResult(requestCode, resultCode, data, mClickPos);
        } else if (requestCode == COUPON_REQUEST) {
            mCouponManager.onActivityResult(requestCode, resultCode, data);
            changeMoney();
        } else {
            mHotelPayManager.jdPayResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the HUD and loading state after a finished request and lets the pay button be pressed
     * again.
     */
    @Override
    public void onCompleted(int requestCode) {
        mEnterPayTv.setClickable(true);
        dismissProgressHUD(requestCode);
        loadComplete();
        isExcess = false;
    }

    /**
     * Clears the static service selections so they do not leak into the next order screen, and
     * releases the pay manager if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEnterRoomManager.clear();
        EventBusUtils.unregister(this);
        RomanticRecomOrderAdapter.sRomanticIntArray.clear();
        ExcessRoomOrderAdapter.sExcessIntArray.clear();
        if (mHotelPayManager != null) {
            mHotelPayManager.releaseResource();
        }
    }

    /**
     * Pay errors and errors after a result or during a count change are shown as toasts; a
     * rejected count change puts the guest manager back to the committed count. Otherwise the page
     * is replaced by the error layout, whose image depends on whether the message matches one
     * fixed text. Button and flags are always reset.
     */
    @Override
    public void onError(Throwable throwable, int requestCode) {
        loadComplete();
        if (requestCode == GO_TO_PAY) {
            ToastUtils.showShort(throwable.getMessage());
        } else if (isNumChange || isNoShowErr) {
            ToastUtils.showShort(throwable.getMessage());
            if (isNumChange) {
                if (mRoomCount != mTemNum) {
                    mEnterRoomManager.setNum(mRoomCount);
                }
            }
        } else {
            mErrorLayout.setVisibility(View.VISIBLE);
            if ("服务器开小差啦，客官您稍等再试哈~".equals(throwable.getMessage())) {
                mErrIv.setImageResource(R.drawable.img_net_error);
            } else {
                mErrIv.setImageResource(R.drawable.img_server_error);
            }
            mErrTv.setText(throwable.getMessage());
            mContentView.setVisibility(View.GONE);
        }
        dismissProgressHUD(requestCode);
        mEnterPayTv.setClickable(true);
        isNumChange = false;
        isExcess = false;
    }

    @Override
    public void onGetChannelError() {
        // Lets the pay-way view show its error state; onRequest then fetches the channel list
        // again.
        mPayWayView.setError();
    }

    @Override
    public void onGetPayChannelList(List<PayChannelBean> channelBeanList, long aliage, long alisbg) {
        mPayWayView.setData(channelBeanList);
    }

    /**
     * Back goes straight out when no result exists yet; otherwise it goes through the same
     * confirmation as the back icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRoomOrderResultBean == null) {
                onBackPressed();
                return true;
            }
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls loopOrder on every resume, including the first.
        mHotelPayManager.loopOrder();
    }

    /**
     * The pay button is disabled at once and re-enabled by the validation, error or completion
     * paths. Its trip type picks the staff or personal submit. Retry clears the results flag so
     * errors take over the page again, and the check-in row reuses one dialog that writes the
     * chosen hour into the row.
     */
    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.enter_pay_tv) {
            mEnterPayTv.setClickable(false);

            Map<String, String> map = new HashMap<>();
            map.put("HotelID", String.valueOf(mRoomOrderBean.getHotelId()));
            MobclickAgent.onEvent(
                currentActivity, "HotelBooking_Pay.Submit", map);

            if (mLayout7.getTripType() == 1) {
                staffGotoPay();
            } else {
                personGotoPay();
            }
            SenCheUtils.appClickCustomize("酒店订单填写_点击去支付");
        } else if (view.getId() == R.id.tv_no_net) {
            isNoShowErr = false;
            getRoomInfo();
        } else if (view.getId() == R.id.back_iv) {
            showBackDialog();
        } else if (view.getId() == R.id.check_in_rl) {
            if(mCheckInTimeDialog == null){
                mCheckInTimeDialog = new CheckInTimeDialog(currentActivity);
                mCheckInTimeDialog.setCheckListener(string -> {
                    mCheckInTimeTv.setText(string);
                });
            }
            mCheckInTimeDialog.setSelectDate(mCheckInTimeTv.getText().toString());
            mCheckInTimeDialog.setDataShow(mCheckInHours);
        }
    }

    /**
     * Example: EXCESS_INFO_CHANGE after the first result with isShowLoading true shows a HUD; the
     * first load shows the page loader. Count and service refreshes show nothing, and the flag is
     * reset afterwards.
     */
    @Override
    public void showProgress(int requestCode) {
        //立即支付时，禁止点击
        if (requestCode == GO_TO_PAY || (requestCode == EXCESS_INFO_CHANGE && isShowLoading && !isFirst)) {
            showProgressHUD(requestCode);
        } else if (!isNumChange && !isExcess) {
            loading();
        }
        isShowLoading = true;
    }

    @Override
    protected boolean isFastClick() {
        // Taps within 1000ms of the previous one count as fast clicks.
        return CommonUtils.isFastClick(1000L);
    }

    @Override
    @NonNull
    public RoomOrderPresenter createPresenter() {
        return new RoomOrderPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_room_fill;
    }
}
