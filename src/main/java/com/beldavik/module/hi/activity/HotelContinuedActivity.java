/*
 * Runs a screen for extending the stay on an existing hotel order. It asks the presenter for a
 * quote for the chosen layout, dates and room count, shows the payable price after coupon and
 * promotion discounts, and then creates and pays the extension order. The presenter answers
 * through the IHotelContinueView callbacks. onGetContinueInfoSuccess stores the latest quote in
 * mHotelContinueInfoBean, which changeMoney, processEnterPay, bookHotel and paySuccess all read,
 * so those need at least one successful quote first. A positive price in the order map passed to
 * getPayResult goes through HotelPayManager in startPayment, while a zero price opens the order
 * detail straight away.
 */
package com.beldavik.module.hi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.HiHomeBean;
import com.beldavik.model.HotelContinueInfoBean;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.event.CreateOrderEvent;
import com.beldavik.module.hi.presenter.HotelContinuePresenter;
import com.beldavik.module.hi.view.IHotelContinueView;
import com.beldavik.module.hi.widget.Room2DaysWidget;
import com.beldavik.module.hi.widget.RoomContinueWidget;
import com.beldavik.module.hotel.manager.CouponManager;
import com.beldavik.module.hotel.manager.HotelPayManager;
import com.beldavik.module.hotel.manager.PayResultLisener;
import com.beldavik.module.hotel.widget.FillOrderPayWayView;
import com.beldavik.module.hotel.widget.dialog.LayoutInfoDialog;
import com.beldavik.module.member.activity.CouponMultipleTagSelectActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.pay.ui.PaySuccessHotelActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.JudgeScrollView;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.DetailsLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 酒店续住页
 **/
public class HotelContinuedActivity extends MvpBaseActivity<IHotelContinueView, HotelContinuePresenter> implements IHotelContinueView {

    /**
     * Request code for the coupon picker. onActivityResult uses it to tell a coupon result apart
     * from any other result, which is handed to the pay manager.
     */
    private static final int COUPON_REQUEST = 1001;

    private ImageView mBackIv;
    private TextView mTitleTv;
    private Room2DaysWidget mRoom2DaysWidget;
    private RoomContinueWidget mRoomContinueWidget;
    private FillOrderPayWayView mPayWayView;
    // 价格
    private TextView mPriceTv;
    // ￥
    private TextView mSymbolTv;
    private TextView mPriceDiscountTv;
    private TextView mAllLowPriceTv;
    // 确定续住
    private TextView mEnterPayTv;
    // 滚动块
    private JudgeScrollView mSl;

    private RelativeLayout mYouHuiLayout;
    private RelativeLayout mTitleRl;

    /**
     * Scroll distance in pixels, converted from 160 dp, over which updateTitleBg blends the title
     * bar fully from one color to the other.
     */
    private int mMaxDistance = SizeUtils.dp2px(160);

    /**优惠券*/
    private CouponManager mCouponManager;
    private HotelPayManager mHotelPayManager;
    private HotelContinueInfoBean mHotelContinueInfoBean;

    /**
     * Payable amount in integer hundredths, computed by changeMoney. It is sent to gotoPay,
     * decides in getPayResult whether a payment step is needed, and is shown divided by 100.
     */
    private long mRealPrice;
    /**
     * The order being extended, read in initData. Its hotel id and layout list feed every quote
     * request and the booking itself.
     */
    private HiHomeBean.OrderInfosBean mOrderInfosBean;
    /**
     * Pay channel taken from the pay-way view in getPayResult and handed to payNext in
     * startPayment.
     */
    private PayChannelBean mPayChanel;
    /**
     * Index into the order's layout list that chooses which layout id is quoted and booked.
     */
    private int mLayoutPosition;

    /**
     * 是否是第一次进
     */
    private boolean isFirst = true;

    /**
     * Packs the order under "PARAM" and the layout index under "POSITION", the same keys initData
     * reads back.
     */
    public static void startActivity(Context context, HiHomeBean.OrderInfosBean orderInfoBean,int layoutPosition) {
        Intent intent = new Intent(context, HotelContinuedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARAM", orderInfoBean);
        bundle.putInt("POSITION", layoutPosition);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_hotel_continued;
    }

    @Override
    public void doBusiness() {
        // The reply fills the pay-way view in onGetPayChannelList, and a failure puts that view
        // into its error state in onGetChannelError.
        getPresenter().getPayChannelList();
    }

    /**
     * Quotes with the widget's current check-in, check-out and room count. The three strings pick
     * a price plan and promotion, and empty strings are passed when none has been chosen.
     * mLayoutPosition must be a valid index into the order's layout list.
     */
    public void doRequest(String priceCodeID, String promotionId, String promotionType) {
        getPresenter().getHotelContinueInfo(String.valueOf(mOrderInfosBean.getHotelId()),String.valueOf(mOrderInfosBean.getLayoutList().get(mLayoutPosition).layoutId), priceCodeID, mRoom2DaysWidget.getCheckIn(), mRoom2DaysWidget.getCheckOut(), mRoom2DaysWidget.getRoomNum(),
                promotionId, promotionType);
    }

    public void doRequestFromRoomsChange() {
        // When the room count is zero, no request is sent and only the local price display is
        // reset. The reset runs only when mHotelContinueInfoBean is set from an earlier response.
        if (mRoom2DaysWidget.getRoomNum() == 0) {
            if (mHotelContinueInfoBean != null) {
                changeMoney();
            }
        } else {
            if (mHotelContinueInfoBean != null) {
                // Reuses the price row currently selected in the room widget, so a new room count
                // is quoted against the same plan. getSelectPrice must be a valid index into the
                // last quote's layoutPrices.
                RoomTypeBean.LayoutPrice layoutPrice = mHotelContinueInfoBean.layoutVO.layoutPrices.get(mRoomContinueWidget.getSelectPrice());
                doRequest(String.valueOf(layoutPrice.priceCodeId), String.valueOf(layoutPrice.promotionId), String.valueOf(layoutPrice.promotionType));
            } else {
                doRequest("", "", "");
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the keys written by startActivity. mOrderInfosBean must be set here before
        // setBaseInfo and doRequest use it.
        mOrderInfosBean = savedInstanceState.getParcelable("PARAM");
        mLayoutPosition = savedInstanceState.getInt("POSITION",0);
        // Created here because setListener configures it while the view is being set up.
        mCouponManager = new CouponManager(currentActivity);
    }

    void initPayManager() {
        mHotelPayManager = HotelPayManager.getInstance(this);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // setBaseInfo fires the first quote request, and setListener relies on the coupon manager
        // created in initData.
        initView();
        setBaseInfo();
        initPayManager();
        setListener();
    }

    private void initView() {
        mTitleRl = (RelativeLayout) findViewById(R.id.rl_title);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mRoom2DaysWidget = (Room2DaysWidget) findViewById(R.id.widget_room_2_days);
        mRoomContinueWidget = (RoomContinueWidget) findViewById(R.id.widget_room_continue);
        mYouHuiLayout = findView(R.id.youhui_layout);
        mPayWayView = (FillOrderPayWayView) findViewById(R.id.view_pay_way);

        mPriceTv = (TextView) findViewById(R.id.price_tv);
        mSymbolTv = (TextView) findViewById(R.id.unit_tv);
        mPriceDiscountTv = (TextView) findViewById(R.id.youhui_tv);
        mAllLowPriceTv = (TextView) findViewById(R.id.all_below_tv);
        mEnterPayTv = (TextView) findViewById(R.id.enter_pay_tv);
        mSl = (JudgeScrollView) findView(R.id.room_order_sl);
    }

    /**
     * Puts the bottom bar into a disabled state after a failed request: price "0", no saving
     * label, the date range and night count on the button, a grey background, and not clickable.
     */
    private void setErrorBottom() {
        mSymbolTv.setText("¥");
        mSymbolTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSymbolTv.setTextColor(getResources().getColor(R.color.cFFFF8B00));
        mPriceTv.setVisibility(View.VISIBLE);
        mAllLowPriceTv.setVisibility(View.VISIBLE);
        mPriceDiscountTv.setVisibility(View.GONE);
        String date = String.format("%s-%s  共%d晚", TimeUtils.getMonthDotDay(mRoom2DaysWidget.getCheckIn()), TimeUtils.getMonthDotDay(mRoom2DaysWidget.getCheckOut()), mRoom2DaysWidget.getRoomNightsNum());
        mEnterPayTv.setText("确认续住\n" + date);
        mPriceTv.setText("0");
        mPriceDiscountTv.setVisibility(View.GONE);
        mEnterPayTv.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
        mEnterPayTv.setClickable(false);
        mEnterPayTv.setTextColor(getResources().getColor(R.color.black_level_three));
    }

    private void setBaseInfo() {
        // The title shows the original order's check-out date as the new check-in. The first quote
        // is then requested with no price plan chosen.
        String date = mRoom2DaysWidget.getMDByYMD(mOrderInfosBean.getCheckOut());
        mTitleTv.setText(String.format("续住详情（%s入住）", date));
        doRequest("","","");
    }

    private void setListener() {
        // Both clicks land in onWidgetClick, which dispatches on the view id.
        mBackIv.setOnClickListener(this);
        mEnterPayTv.setOnClickListener(this);
        // Marks the coupon manager as used from the extension screen before attaching the click
        // listener that getCouponListener builds.
        mCouponManager.setFromHotelContinue(true);
        mCouponManager.setCouponClickListener(getCouponListener());
        mPayWayView.setRequestListener(new FillOrderPayWayView.IRequestListener() {
            @Override
            public void onRequest() {
                getPresenter().getPayChannelList();
            }

            @Override
            public void onChecked(PayChannelBean checkedBean) {
            }
        });
        // Each scroll passes the vertical offset to updateTitleBg to recolor the title bar.
        mSl.setScrollViewListener((scrollView, x, y, oldx, oldy) -> updateTitleBg(y));
        // The pay-way view shows loading until the channel list requested in doBusiness arrives or
        // fails. Its request callback fetches the list again.
        mPayWayView.startLoading();
    }

    @NonNull
    private CouponManager.ICouponClickListener getCouponListener() {
        return new CouponManager.ICouponClickListener() {
            @Override
            public void onClick(String selectedTag) {
                // With no usable coupons the picker is not opened. Otherwise usable coupons go
                // under key 1 and unusable ones under key 2, and the choice comes back in
                // onActivityResult under COUPON_REQUEST.
                if (mCouponManager.mCouponModelList.isEmpty()) {
                    ToastUtils.showShort(R.string.no_use_coupon);
                    return;
                }
                HashMap<Integer, ArrayList<CouponModel>> hashMap = new HashMap<>();
                hashMap.put(1, mCouponManager.mCouponModelList);
                hashMap.put(2, mCouponManager.mUnCouponModelList);
                CouponMultipleTagSelectActivity.startActivityForResult(currentActivity, hashMap, selectedTag, COUPON_REQUEST);
            }

            @Override
            public void onUpdateMoney() {
                changeMoney();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is dropped, so neither the coupon manager nor the pay manager sees
        // it.
        if (data == null) return;
        if (requestCode == COUPON_REQUEST) {
            // The coupon manager takes the selection first, so changeMoney reads the new coupon
            // discount.
            mCouponManager.onActivityResult(requestCode, resultCode, data);
            changeMoney();
        } else {
            // Any other request code is treated as a pay result and passed to the pay manager.
            mHotelPayManager.jdPayResult(requestCode, resultCode, data);
        }
    }

    /**
     * Needs a quote in mHotelContinueInfoBean. Recomputes the payable amount and the saving shown
     * beside it, all in integer hundredths.
     */
    private void changeMoney() {
        // Promotion discounts may be null, in which case promotionPrice stays 0. When the list has
        // entries, each pass adds to promotionPrice, so every entry's amount is subtracted.
        List<RoomOrderResultBean.PromotionDiscountsVO> promotionDiscountsVOS = mHotelContinueInfoBean.perOrderVO.getPromotionDiscountsVOS();
        long promotionPrice = 0;
        if (promotionDiscountsVOS != null) {
            for (RoomOrderResultBean.PromotionDiscountsVO promotionDiscountsVO : mHotelContinueInfoBean.perOrderVO.getPromotionDiscountsVOS()) {
                promotionPrice += promotionDiscountsVO.getDiscountsPrice();
            }
        }
        // The payable amount is the plan price minus the coupon discount minus the promotion sum.
        // Example: a price of 30000, a coupon of 2000 and promotions of 1000 and 500 give 30000 −
        // 2000 − 1500 = 26500, shown as 265.
        mRealPrice = mHotelContinueInfoBean.perOrderVO.getDiscountTypeVO().getPrice() - mCouponManager.getDisCountCoupon() - promotionPrice;
        // The saving is measured against the order total. With a total of 32000 and the 26500
        // above, this is 5500, shown through favo_money as 55.
        long tempPrice = mHotelContinueInfoBean.perOrderVO.getTotalAmount() - mRealPrice;
        mPriceTv.setText(CommonUtils.doubleToString(mRealPrice / 100.0));
        // With zero rooms, the computed price is overwritten by "0" and the confirm button is
        // greyed and made unclickable. Otherwise the button is re-enabled.
        if (mRoom2DaysWidget.getRoomNum() == 0) {
            mPriceTv.setText("0");
            mPriceDiscountTv.setVisibility(View.GONE);
            mEnterPayTv.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
            mEnterPayTv.setClickable(false);
            mEnterPayTv.setTextColor(getResources().getColor(R.color.black_level_three));
        } else {
            // The saving label appears only when stock is above zero and the layout has a price,
            // the same availability test used in processEnterPay and onGetContinueInfoSuccess.
            if (mHotelContinueInfoBean.perOrderVO.getStock() > 0 && !mHotelContinueInfoBean.layoutVO.isNoPrice()) {
                mPriceDiscountTv.setVisibility(View.VISIBLE);
            } else {
                mPriceDiscountTv.setVisibility(View.GONE);
            }

            mEnterPayTv.setBackgroundResource(R.drawable.shape_ffd919_corner_100);
            mEnterPayTv.setClickable(true);
            mEnterPayTv.setTextColor(getResources().getColor(R.color.black_level_one));
        }
        // The label text is refreshed even while the label is hidden, so it is current once shown.
        mPriceDiscountTv.setText(getResources().getString(R.string.favo_money, CommonUtils.doubleToString(tempPrice / 100.0, "#.##")));
    }

    @Override
    public void onWidgetClick(View v) {
        int id = v.getId();
        if (id == R.id.enter_pay_tv) {
            SensorsUtils.appClick("在线续住页","点击确定续住按钮");
            processEnterPay();
        } else if (id == R.id.back_iv) {
            finish();
        }
    }

    private void processEnterPay() {
        // Available rooms go to booking. Otherwise the button reads "预订其他房型" and opens the hotel
        // detail for the same dates.
        if (mHotelContinueInfoBean.perOrderVO.getStock() > 0 && !mHotelContinueInfoBean.layoutVO.isNoPrice()) {
            bookHotel();
        } else {
            HotelDetailActivity.startActivity(this, String.valueOf(mOrderInfosBean.getHotelId()), mRoom2DaysWidget.getCheckIn(), mRoom2DaysWidget.getCheckOut());
        }
    }

    private void bookHotel() {
        // The selected row index must be valid in the current quote's layoutPrices.
        int selectPrice = mRoomContinueWidget.getSelectPrice();

        RoomTypeBean.LayoutPrice price = mHotelContinueInfoBean.layoutVO.layoutPrices.get(selectPrice);

        // mCouponManager.mCouponId must parse as a long here. The amount sent is mRealPrice from
        // the latest changeMoney, and the room customers and mobile come from the widget and the
        // quote.
        getPresenter().gotoPay(mRoom2DaysWidget.getCheckIn(), mRoom2DaysWidget.getCheckOut(),
                String.valueOf(mOrderInfosBean.getHotelId()), String.valueOf(mOrderInfosBean.getLayoutList().get(mLayoutPosition).layoutId), String.valueOf(price.priceCodeId), mRoom2DaysWidget.getRoomNum(), mRealPrice,
                Long.parseLong(mCouponManager.mCouponId), mRoom2DaysWidget.getRoomCustomers(), mHotelContinueInfoBean.perOrderVO.getMobile(),
                mPayWayView.getPayChannel(),String.valueOf(price.promotionId),String.valueOf(price.promotionType),price.quotationNo);
    }

    @Override
    public void onError(Throwable throwable, int type) {
        // Clears the list loading indicator and resets the bottom bar to its disabled state. The
        // error text is shown only when the message is non-empty.
        dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
        setErrorBottom();
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtils.showShort(throwable.getMessage());
        }
    }

    @Override
    public void onGetChannelError() {
        mPayWayView.setError();
    }

    @Override
    public void getFullHouseStatus(String message) {
        ConfirmDialog dialog = new ConfirmDialog(currentActivity);
        dialog.setMessage(message);
        dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        // The dialog's only button closes this screen once the full-house message is acknowledged.
        dialog.setNoOnclickListener(R.string.common_dialog_submit, () -> finish());
        dialog.show();
    }

    @Override
    public void onCompleted(int type) {
        // Ends both the page's load state and the list loading indicator when a request finishes.
        loadComplete();
        dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void getPayResult(Map<String, String> entity, long serverTime) {
        // A null map is ignored. With mRealPrice above zero, the map is filled with the price,
        // times, stay, source and hotel before payment starts. At zero or below, no payment is
        // made, and the order detail opens only when the map holds "orderNo".
        if (entity != null) {
            String orderNo = entity.get("orderNo");
            if (mRealPrice > 0) {
                String checkIn = mRoom2DaysWidget.getCheckIn();
                String checkOut = mRoom2DaysWidget.getCheckOut();
                // The night count here comes from TimeUtils.daysBetween on the two date strings,
                // not from the widget's night count.
                String bookDays = TimeUtils.getMonthDay(checkIn) + "-" + TimeUtils.getMonthDay(checkOut) + "  共" + TimeUtils.daysBetween(checkIn, checkOut) + "晚";
                entity.put("mRealPrice", String.valueOf(mRealPrice));
                entity.put("serverTime", String.valueOf(serverTime));
                entity.put("payType", "hotel");
                entity.put("requestTime", TimeUtils.getNowMills() + "");
                entity.put("bookDays", bookDays);
                entity.put("member_from", String.valueOf(2));
                entity.put("hotelId", String.valueOf(mOrderInfosBean.getHotelId()));
                entity.put("checkIn", checkIn);
                entity.put("checkOut", checkOut);
                mPayChanel = mPayWayView.getPayChannel();
                // Without a selected channel nothing is paid, and the user is asked to choose one.
                if (mPayChanel != null) {
                    startPayment(entity);
                } else {
                    ToastUtils.showShort("请选择支付方式");
                }
            } else {
                if (entity.containsKey("orderNo")) {
                    OrderDetailActivity.startActivity(currentActivity, orderNo, 1);
                    finish();
                } else {
                    ToastUtils.showShort("支付订单返回参数有误");
                }
            }
        }
    }

    @Override
    public void onGetPayChannelList(List<PayChannelBean> channels, long orderId, long priceId) {
        mPayWayView.setData(channels);
    }

    /**
     * @description 开始支付
     */
    void startPayment(Map entity) {
        // The confirm button stays unclickable for 1000 ms, so a second tap in that window cannot
        // start another payment.
        mEnterPayTv.setClickable(false);
        weakHandlerPostDelay(() -> mEnterPayTv.setClickable(true), 1000);
        // The result listener is registered before payNext, so progress, failure and success from
        // the manager reach this screen.
        mHotelPayManager.initPayChannel(entity, new PayResultLisener() {
            @Override
            public void showProgress() {
                showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
            }

            @Override
            public void dismissProgress() {
                dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
            }

            @Override
            public void onPayFail(Map<String, String> map) {
                payFail(map);
            }

            @Override
            public void onPaySuccess(Map<String, String> map) {
                paySuccess(map);
            }
        });
        mHotelPayManager.payNext(mPayChanel);
    }

    private void paySuccess(Map<String, String> map) {
        // The refresh event is posted before the success screen opens, and that screen receives
        // the quote's city id.
        EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_HOTEL_PAY_SUCCESS));
        PaySuccessHotelActivity.startToSuccessHotel(currentActivity, map, mHotelContinueInfoBean.perOrderVO.getCityId(), true);
    }

    private void payFail(final Map<String, String> map) {
        final String orderNo = map.get("orderNo");
        // The dialog is shown only while the activity is neither finishing nor destroyed. Its
        // button returns to MainActivity, posts CreateOrderEvent, opens the order detail for the
        // map's order number and closes this screen.
        if (!currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            dismissProgressHUD(DetailsLoadingDialog.TYPE_DETAIL);
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("支付被取消，请重新支付");
            confirmDialog.setNoOnclickListener(R.string.common_dialog_submit, () -> {
                ActivityUtils.finishToActivity(MainActivity.class, false);
                EventBus.getDefault().post(new CreateOrderEvent());
                OrderDetailActivity.startActivity(currentActivity, orderNo, 1);
                currentActivity.finish();
            });
            confirmDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mHotelPayManager is created during view setup, so this call relies on that setup having
        // run before the first onResume.
        mHotelPayManager.loopOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because the manager is created only during view setup.
        if (mHotelPayManager != null) mHotelPayManager.releaseResource();
    }

    @Override
    @NonNull
    public HotelContinuePresenter createPresenter() {
        return new HotelContinuePresenter(this);
    }

    @Override
    public void showHudProgress() {
        showProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void hideHudProgress() {
        dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void showProgress(int tag) {
        showProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void onGetLayout(RoomTypeBean roomTypeBean, RoomOrderModel roomOrderModel, LayoutInfoModel layoutInfoModel) {
        LayoutInfoDialog dialog = new LayoutInfoDialog(currentActivity);
        // Fills the layout info with the order model, remaining stock, labels and price before
        // showing it in a dialog with its bottom area hidden.
        layoutInfoModel.setRoomOrderModel(roomOrderModel);
        layoutInfoModel.setRemainNum(roomTypeBean.stockCount);
        layoutInfoModel.setLabels(roomTypeBean.layoutBaseInfo.labelItems);
        layoutInfoModel.setPrice(roomOrderModel.getPrice());
        dialog.hideBottomStyle();
        dialog.setDataShow(layoutInfoModel, roomTypeBean);
    }

    public void onRoomClick(RoomTypeBean roomTypeBean, int priceIndex) {
        // Every price-specific field comes from the row at priceIndex, which must be valid in
        // layoutPrices. The dates come from the widget, and the hotel name comes from the order
        // being extended.
        RoomOrderModel roomOrderModel = new RoomOrderModel();
        roomOrderModel.setHotelName(mOrderInfosBean.getHotelName());
        roomOrderModel.setHotelId(roomTypeBean.layoutBaseInfo.hotelId);
        roomOrderModel.setRoomID(roomTypeBean.layoutBaseInfo.id);
        roomOrderModel.setPromotionId(roomTypeBean.layoutPrices.get(priceIndex).promotionId);
        roomOrderModel.setPromotionType(roomTypeBean.layoutPrices.get(priceIndex).promotionType);
        roomOrderModel.setBreakfastType(roomTypeBean.layoutPrices.get(priceIndex).breakfastType);
        roomOrderModel.setCheckIn(mRoom2DaysWidget.getCheckIn());
        roomOrderModel.setCheckOut(mRoom2DaysWidget.getCheckOut());
        roomOrderModel.setCountry(roomTypeBean.country);
        roomOrderModel.setPriceCodeID(roomTypeBean.layoutPrices.get(priceIndex).priceCodeId);
        roomOrderModel.setPrice(roomTypeBean.layoutPrices.get(priceIndex).discountType.price);
        roomOrderModel.setQuotationNo(roomTypeBean.layoutPrices.get(priceIndex).quotationNo);
        roomOrderModel.setBlackExperienceCardFlag(roomTypeBean.layoutPrices.get(priceIndex).blackExperienceCardFlag);
        getPresenter().getLayoutInfo(roomTypeBean, roomOrderModel);
    }

    private void updateTitleBg(int y) {
        // Gives the fraction of mMaxDistance scrolled. Example: with mMaxDistance at 480 px, y of
        // 240 gives 0.5 and a color halfway between the two resources. From y of 480 onward the
        // bar is plain white.
        float scale = (y * 1.0f) / mMaxDistance;
        if (scale < 1) {
            mTitleRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, scale, R.color.cFFFFD919, R.color.white));
        } else {
            mTitleRl.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onGetContinueInfoSuccess(HotelContinueInfoBean roomOrderResultBean,boolean isFromRoomChange) {
        if (roomOrderResultBean != null) {
            mHotelContinueInfoBean = roomOrderResultBean;
            // Sold out means stock of zero or below, or a layout without a price.
            // updateBottomStyle then shows the sold-out state.
            updateBottomStyle(!(mHotelContinueInfoBean.perOrderVO.getStock() > 0 && !mHotelContinueInfoBean.layoutVO.isNoPrice()));
            // Warns when some rooms remain but fewer than requested. For example, stock of 2 with
            // 3 rooms selected shows "最多可选2间".
            if (mHotelContinueInfoBean.perOrderVO.getStock() > 0 && mHotelContinueInfoBean.perOrderVO.getStock() < mRoom2DaysWidget.getRoomNum() && !mHotelContinueInfoBean.layoutVO.isNoPrice()) {
                ToastUtils.showShort(String.format("库存不足，最多可选%d间", mHotelContinueInfoBean.perOrderVO.getStock()));
            }
            // setCountry(-1) is applied only on the first successful quote.
            if (isFirst) {
                isFirst = false;
                mPayWayView.setCountry(-1);
            }
            // A quote triggered by a room-count change does not rebuild the room widget's rows.
            // Other quotes rebuild them with the current night count.
            if (!isFromRoomChange) {
                mRoomContinueWidget.setRoomData(roomOrderResultBean.layoutVO,mRoom2DaysWidget.getRoomNightsNum());
            }
            // The coupon area and the coupon model are refreshed from each successful quote.
            mCouponManager.dealView(mYouHuiLayout, roomOrderResultBean.perOrderVO);
            mCouponManager.setCouponModel(roomOrderResultBean.perOrderVO);
        }
    }

    private void updateBottomStyle(boolean soldOut) {
        // In the sold-out state, the symbol view shows the message instead of "¥" and the price
        // views are hidden. The button stays clickable with "预订其他房型", which processEnterPay routes
        // to the hotel detail.
        if (soldOut) {
            ToastUtils.showShort("此房型已订满，请预订其他房型");
            mSymbolTv.setText("此房型已订满");
            mSymbolTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mSymbolTv.setTextColor(getResources().getColor(R.color.cFFFF1919));
            mPriceTv.setVisibility(View.GONE);
            mAllLowPriceTv.setVisibility(View.GONE);
            mPriceDiscountTv.setVisibility(View.GONE);
            mEnterPayTv.setText("预订其他房型");
            mEnterPayTv.setBackgroundResource(R.drawable.shape_ffd919_corner_100);
            mEnterPayTv.setTextColor(getResources().getColor(R.color.black_level_one));
            mEnterPayTv.setClickable(true);
        } else {
            // In the available state, "¥", the price views and the date label are restored. The
            // saving label stays hidden here, and changeMoney decides when it is shown.
            mSymbolTv.setText("¥");
            mSymbolTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mSymbolTv.setTextColor(getResources().getColor(R.color.cFFFF8B00));
            mPriceTv.setVisibility(View.VISIBLE);
            mAllLowPriceTv.setVisibility(View.VISIBLE);
            mPriceDiscountTv.setVisibility(View.GONE);
            String date = String.format("%s-%s  共%d晚", TimeUtils.getMonthDotDay(mRoom2DaysWidget.getCheckIn()), TimeUtils.getMonthDotDay(mRoom2DaysWidget.getCheckOut()), mRoom2DaysWidget.getRoomNightsNum());
            mEnterPayTv.setText("确认续住\n" + date);
        }
    }
}
