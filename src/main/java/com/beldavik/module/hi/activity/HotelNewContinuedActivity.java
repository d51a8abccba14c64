/*
 * Extends the stay on an existing hotel room order: it shows the new dates, rate and price, and
 * collects payment for the extra nights. The order bean from the intent is the base for every info
 * request to the presenter. Each response is stored in mHotelContinueInfoBean, and changeMoney,
 * bookHotel, processEnterPay and paySuccess all read that field. A confirm tap goes
 * processEnterPay, then bookHotel, then presenter gotoPay, then getPayResult, then startPayment,
 * and the pay manager finally calls back paySuccess or payFail. Prices are long values that are
 * divided by 100.0 for display.
 */
package com.beldavik.module.hi.activity;

import android.annotation.SuppressLint;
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
import com.beldavik.model.HiDetailBean;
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
 * Implements IHotelContinueView so that HotelContinuePresenter can deliver its results to the
 * callbacks below, such as onGetContinueInfoSuccess, onError and getPayResult.
 */
public class HotelNewContinuedActivity extends MvpBaseActivity<IHotelContinueView, HotelContinuePresenter>
    implements IHotelContinueView {

  /**
   * onActivityResult sends results with this code to the coupon manager. Any other result that
   * carries data goes to jdPayResult.
   */
  private static final int COUPON_REQUEST = 1001;

  private ImageView mBackIv;
  private RelativeLayout mTitleRl;
  private TextView mTitleTv;

  private Room2DaysWidget mRoom2DaysWidget;
  private RoomContinueWidget mRoomContinueWidget;

  private RelativeLayout mYouHuiLayout;
  private FillOrderPayWayView mPayWayView;
  private TextView mPriceTv;
  private TextView mSymbolTv;
  private TextView mPriceDiscountTv;
  private TextView mAllLowPriceTv;//全网低价
  private TextView mEnterPayTv;
  private JudgeScrollView mSl;//订单详情
  private HotelPayManager mHotelPayManager;
  private HiDetailBean.RoomOrderBean mOrderInfosBean;
  /**
   * Amount to pay, set only in changeMoney and 0 until it first runs. getPayResult uses it being
   * above 0 to choose between starting a payment and opening the order directly.
   */
  private long mRealPrice;
  private CouponManager mCouponManager;
  private PayChannelBean mPayChanel;
  /**
   * Replaced by every successful info response. Methods that use it without a null check must run
   * only after the first response.
   */
  private HotelContinueInfoBean mHotelContinueInfoBean;
  /**
   * Scroll distance in pixels over which the title bar blends from yellow to white. At y equal to
   * 80dp the alpha is 0.5.
   */
  private int mMaxDistance = SizeUtils.dp2px(160);
  /**
   * Makes sure the pay-way view's country is set only on the first info response.
   */
  private boolean isFirst = true;

  /**
   * The bean goes under the "PARAM" key, and initData reads it back from there.
   */
  public static void startActivity(Context context, HiDetailBean.RoomOrderBean bean) {
    Intent intent = new Intent(context, HotelNewContinuedActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("PARAM", bean);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  public int bindLayout() {
    return R.layout.activity_hotel_continued;
  }

  @Override
  public void initData(Bundle bundle) {
    // The bundle must contain "PARAM". setBaseInfo and doRequest dereference mOrderInfosBean
    // without a check.
    mOrderInfosBean = bundle.getParcelable("PARAM");
    mCouponManager = new CouponManager(currentActivity);
  }

  @Override
  public void initView(Bundle bundle, View view) {
    // Order matters: views must be found before setBaseInfo fills them and sends the first
    // request, and setListener needs the coupon manager created in initData.
    initView();
    setBaseInfo();
    initPayManager();
    setListener();
  }

  @Override
  public void doBusiness() {
    // First load of pay channels. The pay-way view's retry listener calls the same presenter
    // method again.
    getPresenter().getPayChannelList();
  }

  @Override
  public void onWidgetClick(View view) {
    // Clicks reach here because setListener registers this activity on the back and confirm views.
    int i = view.getId();
    if (i == R.id.back_iv) {
      finish();
    } else if (i == R.id.enter_pay_tv) {
      SensorsUtils.appClick("在线续住页", "点击确定续住按钮");
      processEnterPay();
    }
  }

  void initPayManager() {
    mHotelPayManager = HotelPayManager.getInstance(this);
  }

  private void setListener() {
    mBackIv.setOnClickListener(this);
    mEnterPayTv.setOnClickListener(this);
    mCouponManager.setFromHotelContinue(true);
    mCouponManager.setCouponClickListener(getCouponListener());

    // onRequest reloads the channel list when the pay-way view asks for it. The chosen channel is
    // read later through getPayChannel.
    mPayWayView.setRequestListener(new FillOrderPayWayView.IRequestListener() {
      @Override
      public void onRequest() {
        getPresenter().getPayChannelList();
      }

      @Override
      public void onChecked(PayChannelBean checkedPayChannel) {

      }
    });

    // The title background is recomputed from the vertical offset on every scroll event.
    mSl.setScrollViewListener(
        (scrollView, x, y, oldx, oldy) -> {
          updateTitleBg(y);
        });
    // The view shows its loading state until onGetPayChannelList or onGetChannelError replaces it.
    mPayWayView.startLoading();
  }

  @NonNull
  private CouponManager.ICouponClickListener getCouponListener() {
    return new CouponManager.ICouponClickListener() {
      @Override
      public void onClick(String id) {
        // The picker gets a map with usable coupons under key 1 and unusable ones under key 2,
        // plus the current id. The chosen result returns through onActivityResult with
        // COUPON_REQUEST.
        if (mCouponManager.mCouponModelList.isEmpty()) {
          ToastUtils.showShort(R.string.no_use_coupon);
        } else {
          HashMap<Integer, ArrayList<CouponModel>> maps = new HashMap<>();
          maps.put(1, mCouponManager.mCouponModelList);
          maps.put(2, mCouponManager.mUnCouponModelList);

          CouponMultipleTagSelectActivity.startActivityForResult(
              currentActivity, maps, id, COUPON_REQUEST);
        }
      }

      @Override
      public void onUpdateMoney() {
        changeMoney();
      }
    };
  }

  /**
   * 预定酒店
   */

  private void bookHotel() {
    // The rate chosen in the continue widget indexes layoutPrices, so the index must be in range.
    // mCouponId must be a numeric string, because Long.parseLong throws otherwise. The presenter's
    // reply arrives in getPayResult.
    int selectedPosition = mRoomContinueWidget.getSelectPrice();
    RoomTypeBean.LayoutPrice layoutPrice = mHotelContinueInfoBean.layoutVO.layoutPrices.get(selectedPosition);
    getPresenter().gotoPay(mRoom2DaysWidget.getCheckIn(), mRoom2DaysWidget.getCheckOut(),
        String.valueOf(mOrderInfosBean.getHotelId()), String.valueOf(mOrderInfosBean.getLayoutId()),
        String.valueOf(layoutPrice.priceCodeId), mRoom2DaysWidget.getRoomNum(), mRealPrice,
        Long.parseLong(mCouponManager.mCouponId), mRoom2DaysWidget.getRoomCustomers(),
        mHotelContinueInfoBean.perOrderVO.getMobile(),
        mPayWayView.getPayChannel(), String.valueOf(layoutPrice.promotionId),
        String.valueOf(layoutPrice.promotionType),layoutPrice.quotationNo);
  }

  /**
   * 改变钱的显示
   */
  @SuppressLint("SetTextI18n")
  private void changeMoney() {
    // Example: base price 50000, coupon 2000 and promotions 3000 and 1000 give couponMoney 4000
    // and mRealPrice 44000. With total amount 52000, the difference is 8000 and is shown as 80
    // with the pattern #.##.
    long couponMoney = 0;
    List<RoomOrderResultBean.PromotionDiscountsVO> promotionDiscountsVOS = mHotelContinueInfoBean.perOrderVO.getPromotionDiscountsVOS();
    if (promotionDiscountsVOS != null) {
      // Every promotion entry's discount is added up.
      for (RoomOrderResultBean.PromotionDiscountsVO promotionDiscount : mHotelContinueInfoBean.perOrderVO.getPromotionDiscountsVOS()) {
        couponMoney += promotionDiscount.getDiscountsPrice();
      }
    }
    // The coupon discount and the summed promotion discounts are taken from the discounted base
    // price. The result is stored even when the room count is 0.
    mRealPrice = mHotelContinueInfoBean.perOrderVO.getDiscountTypeVO().getPrice() -
        mCouponManager.getDisCountCoupon() - couponMoney;
    long priceDifference = mHotelContinueInfoBean.perOrderVO.getTotalAmount() - mRealPrice;
    mPriceTv.setText(CommonUtils.doubleToString(mRealPrice / 100.0));

    // With zero rooms the label is overwritten with "0" and the confirm button is greyed and made
    // unclickable, although mRealPrice keeps the computed value.
    if (mRoom2DaysWidget.getRoomNum() == 0) {
      mPriceTv.setText("0");
      mPriceDiscountTv.setVisibility(View.GONE);
      mEnterPayTv.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
      mEnterPayTv.setClickable(false);
      mEnterPayTv.setTextColor(getResources().getColor(R.color.black_level_three));
    } else {
      // The saving label is shown only when stock is positive and the layout has a price, the same
      // condition processEnterPay uses to book.
      if (mHotelContinueInfoBean.perOrderVO.getStock() > 0 && !mHotelContinueInfoBean.layoutVO.isNoPrice()) {
        mPriceDiscountTv.setVisibility(View.VISIBLE);
      } else {
        mPriceDiscountTv.setVisibility(View.GONE);
      }

      mEnterPayTv.setBackgroundResource(R.drawable.shape_ffd919_corner_100);
      mEnterPayTv.setClickable(true);
      mEnterPayTv.setTextColor(getResources().getColor(R.color.black_level_one));
    }

    // The text is set even while the label is hidden, so it already holds the current saving when
    // it becomes visible.
    mPriceDiscountTv.setText(
        getResources().getString(
            R.string.favo_money, CommonUtils.doubleToString(priceDifference / 100.0, "#.##")));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results without data are dropped, for both the coupon request and payment results.
    if (data != null) {
      if (requestCode == COUPON_REQUEST) {
        mCouponManager.onActivityResult(requestCode, resultCode, data);
        changeMoney();
      } else {
        // Any request code other than COUPON_REQUEST is treated as a JD Pay result.
        mHotelPayManager.jdPayResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the pay manager's loopOrder also runs when the screen comes back
    // from another activity.
    mHotelPayManager.loopOrder();
  }

  private void setBaseInfo() {
    mRoom2DaysWidget.setRoomInfo(mOrderInfosBean);
    // The existing order's check-out date is shown in the title as the start of the extension. The
    // first info request follows with empty price code and promotion, because no rate is chosen
    // yet.
    String time = TimeUtils.millis2StringYMR(mOrderInfosBean.getCheckOut());
    mTitleTv.setText(String.format("续住详情（%s入住）", mRoom2DaysWidget.getMDByYMD(time)));
    //doRequest from first
    doRequest("", "", "");
  }

  @NonNull
  @Override
  public HotelContinuePresenter createPresenter() {
    return new HotelContinuePresenter(this);
  }

  /**
   * Dates and room count are read from the date widget at call time, so the request always
   * reflects its current state.
   */
  public void doRequest(String priceCode, String promotionId, String promotionType) {
    getPresenter().getHotelContinueInfo(String.valueOf(mOrderInfosBean.getHotelId()),
        String.valueOf(mOrderInfosBean.getLayoutId()),
        priceCode, mRoom2DaysWidget.getCheckIn(), mRoom2DaysWidget.getCheckOut(),
        mRoom2DaysWidget.getRoomNum(), promotionId, promotionType);
  }

  /**
   * With zero rooms no request is sent and only changeMoney runs, which needs a stored info bean.
   * Otherwise the selected rate's price code and promotion are reused, or empty strings are sent
   * before any response.
   */
  public void doRequestFromRoomsChange() {
    //房间数量为0
    if (mRoom2DaysWidget.getRoomNum() == 0) {
      changeMoney();
    } else {
      if (mHotelContinueInfoBean != null) {
        int selectPrice = mRoomContinueWidget.getSelectPrice();
        RoomTypeBean.LayoutPrice layoutPrice = mHotelContinueInfoBean.layoutVO.layoutPrices.get(selectPrice);
        doRequest(String.valueOf(layoutPrice.priceCodeId),
            String.valueOf(layoutPrice.promotionId),
            String.valueOf(layoutPrice.promotionType));
      } else {
        doRequest("", "", "");
      }
    }
  }

  /**
   * The casts must match the view types declared in activity_hotel_continued, or a
   * ClassCastException is thrown here.
   */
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
   * mHotelContinueInfoBean is null until the first info response arrives, so taps before then are
   * ignored.
   */
  private void processEnterPay() {
    if (mHotelContinueInfoBean == null) {
      return;
    }
    // When the room is sold out or unpriced, the button reads "预订其他房型" and opens hotel detail with
    // the same dates instead of booking.
    if (mHotelContinueInfoBean.perOrderVO.getStock() > 0
        && !mHotelContinueInfoBean.layoutVO.isNoPrice()) {
      bookHotel();
    } else {
      HotelDetailActivity.startActivity(this, String.valueOf(mOrderInfosBean.getHotelId()),
          mRoom2DaysWidget.getCheckIn(), mRoom2DaysWidget.getCheckOut());
    }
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
  public void showProgress(int type) {
    // The type argument is ignored, and every request shows the same list-style HUD.
    showProgressHUD(DetailsLoadingDialog.TYPE_LIST);
  }

  @Override
  public void onCompleted(int type) {
    loadComplete();
    dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
  }

  @Override
  public void onError(Throwable e, int type) {
    // Any presenter error resets the bottom bar to a disabled zero price. The message is shown as
    // a toast only when it is non-empty.
    dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    setErrorBottom();
    if(!TextUtils.isEmpty(e.getMessage())){
      ToastUtils.showShort(e.getMessage());
    }
  }

  private void updateTitleBg(int y) {
    // Example: y of 0 gives alpha 0 and a fully yellow bar. Any y at or past mMaxDistance gives
    // plain white.
    float alpha = y * 1.0f / mMaxDistance;
    if (alpha < 1) {
      mTitleRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, alpha,
          R.color.cFFFFD919, R.color.white));
    } else {
      mTitleRl.setBackgroundColor(getResources().getColor(R.color.white));
    }
  }

  private void setErrorBottom() {
    // Applies the same price styling as the in-stock branch of updateBottomStyle, then disables
    // the button like the zero-room case in changeMoney.
    mSymbolTv.setText("¥");
    mSymbolTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    mSymbolTv.setTextColor(getResources().getColor(R.color.cFFFF8B00));
    mPriceTv.setVisibility(View.VISIBLE);
    mAllLowPriceTv.setVisibility(View.VISIBLE);
    mPriceDiscountTv.setVisibility(View.GONE);
    // Produces text such as start-end followed by "共N晚", where N is the night count from the
    // widget.
    String date = String.format("%s-%s  共%d晚",
        TimeUtils.getMonthDotDay(mRoom2DaysWidget.getCheckIn()),
        TimeUtils.getMonthDotDay(mRoom2DaysWidget.getCheckOut()),
        mRoom2DaysWidget.getRoomNightsNum());
    mEnterPayTv.setText("确认续住" + '\n' + date);
    mPriceTv.setText("0");
    mPriceDiscountTv.setVisibility(View.GONE);
    mEnterPayTv.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
    mEnterPayTv.setClickable(false);
    mEnterPayTv.setTextColor(getResources().getColor(R.color.black_level_three));
  }

  @Override
  public void onGetContinueInfoSuccess(HotelContinueInfoBean bean, boolean isFirstPage) {
    if (bean != null) {
      mHotelContinueInfoBean = bean;

      // Sold out means stock of 0 or less, or a layout without a price.
      boolean isSoldOut = mHotelContinueInfoBean.perOrderVO.getStock() <= 0
          || mHotelContinueInfoBean.layoutVO.isNoPrice();
      updateBottomStyle(isSoldOut);
      // Only warns when stock is positive but smaller than the selected room count. The room count
      // itself is left unchanged.
      if (mHotelContinueInfoBean.perOrderVO.getStock() > 0 &&
          (mHotelContinueInfoBean.perOrderVO.getStock() < mRoom2DaysWidget.getRoomNum()) &&
          !mHotelContinueInfoBean.layoutVO.isNoPrice()) {
        ToastUtils.showShort(
            String.format("库存不足，最多可选%d间", mHotelContinueInfoBean.perOrderVO.getStock()));
      }

      // The pay-way view's country is set to -1 once, on the first response only.
      if (isFirst) {
        isFirst = false;
        //init可用的支付方式
        mPayWayView.setCountry(-1);
      }
      // The room-rate list is rebuilt only when the presenter marks the response as not the first
      // page.
      if (!isFirstPage) {
        mRoomContinueWidget.setRoomData(bean.layoutVO,
            mRoom2DaysWidget.getRoomNightsNum());
      }
      //关于优惠券
      mCouponManager.dealView(mYouHuiLayout, mHotelContinueInfoBean.perOrderVO);
      // The coupon section and model are refreshed from every new order preview.
      mCouponManager.setCouponModel(mHotelContinueInfoBean.perOrderVO);
    }
  }

  @SuppressLint("SetTextI18n")
  private void updateBottomStyle(boolean isSoldOut) {
    // When sold out the button stays yellow and clickable, so processEnterPay can route to hotel
    // detail.
    if (isSoldOut) {
      ToastUtils.showShort("此房型已订满，请预订其他房型");
      mSymbolTv.setText("此房型已订满");
      mSymbolTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
      mSymbolTv.setTextColor(getResources().getColor(R.color.cFFFF1919));
      mPriceTv.setVisibility(View.GONE);
      mAllLowPriceTv.setVisibility(View.GONE);
      mPriceDiscountTv.setVisibility(View.GONE);

      mEnterPayTv.setText("预订其他房型");
      mEnterPayTv.setBackgroundResource(R.drawable.shape_ffd919_corner_100);
      mEnterPayTv.setTextColor(getResources().getColor(R.color.black_level_one));
      mEnterPayTv.setClickable(true);
    } else {
      mSymbolTv.setText("¥");
      mSymbolTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      mSymbolTv.setTextColor(getResources().getColor(R.color.cFFFF8B00));
      mPriceTv.setVisibility(View.VISIBLE);
      mAllLowPriceTv.setVisibility(View.VISIBLE);
      mPriceDiscountTv.setVisibility(View.GONE);
      String date = String.format("%s-%s  共%d晚",
          TimeUtils.getMonthDotDay(mRoom2DaysWidget.getCheckIn()),
          TimeUtils.getMonthDotDay(mRoom2DaysWidget.getCheckOut()),
          mRoom2DaysWidget.getRoomNightsNum());
      mEnterPayTv.setText("确认续住" + '\n' + date);
    }
  }

  @Override
  public void getFullHouseStatus(String message) {
    // Confirming the full-house dialog closes this screen.
    ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
    confirmDialog.setMessage(message);
    confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
    confirmDialog.setNoOnclickListener(R.string.common_dialog_submit, () -> finish());
    confirmDialog.show();
  }

  @Override
  public void onGetLayout(RoomTypeBean bean, RoomOrderModel roomOrderModel,
      LayoutInfoModel layoutInfoModel) {
    // layoutInfoModel must be non-null. It is filled with the stock, labels and price from the
    // clicked room before the dialog shows it without its bottom bar.
    LayoutInfoDialog layoutInfoDialog = new LayoutInfoDialog(currentActivity);
    layoutInfoModel.setRoomOrderModel(roomOrderModel);
    layoutInfoModel.setRemainNum(bean.stockCount);
    layoutInfoModel.setLabels(bean.layoutBaseInfo.labelItems);
    layoutInfoModel.setPrice(roomOrderModel.getPrice());
    layoutInfoDialog.hideBottomStyle();
    layoutInfoDialog.setDataShow(layoutInfoModel, bean);
  }

  @Override
  public void onGetPayChannelList(List<PayChannelBean> list, long member_available_point,
      long member_available_balance) {
    // Only the channel list goes to the view. The point and balance arguments are not used.
    mPayWayView.setData(list);
  }

  @Override
  public void onGetChannelError() {
    mPayWayView.setError();
  }

  /**
   * 开始支付
   *
   * @param map 数据
   */
  void startPayment(Map map) {
    //用户连续点击多次
    mEnterPayTv.setClickable(false);
    // Blocks repeated taps for 1000 ms while the payment starts.
    weakHandlerPostDelay(() -> mEnterPayTv.setClickable(true), 1000);

    // The result listener must be in place before payNext, because it maps the pay manager's
    // progress and result callbacks onto the HUD, paySuccess and payFail.
    mHotelPayManager.initPayChannel(map, new PayResultLisener() {
      @Override
      public void dismissProgress() {
        dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
      }

      @Override
      public void showProgress() {
        showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
      }

      @Override
      public void onPayFail(Map<String, String> data) {
        payFail(data);
      }

      @Override
      public void onPaySuccess(Map<String, String> data) {
        paySuccess(data);
      }
    });

    // mPayChanel was set in getPayResult just before this call.
    mHotelPayManager.payNext(mPayChanel);
  }

  private void payFail(final Map<String, String> data) {
    // orderNo may be absent and is then null. The dialog is shown only while the activity is
    // alive, and its confirm returns to MainActivity, posts CreateOrderEvent and opens the order
    // detail.
    final String orderId = data.get("orderNo");
    if (!currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
      dismissProgressHUD(DetailsLoadingDialog.TYPE_DETAIL);
      ConfirmDialog confirmDialog = new ConfirmDialog(this);
      confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
      confirmDialog.setTitle("提示");
      confirmDialog.setMessage("支付被取消，请重新支付");
      confirmDialog.setNoOnclickListener(R.string.common_dialog_submit, () -> {
        ActivityUtils.finishToActivity(MainActivity.class, false);
        EventBus.getDefault().post(new CreateOrderEvent());
        OrderDetailActivity.startActivity(currentActivity, orderId, 1);
        currentActivity.finish();
      });
      confirmDialog.show();
    }
  }

  @Override
  public void getPayResult(Map<String, String> data, long requestTime) {
    // A null map is ignored. A positive mRealPrice means payment is needed, so the map is enriched
    // and sent on. Otherwise an order with a number opens its detail directly.
    if (data != null) {
      String orderId = data.get("orderNo");
      if (mRealPrice > 0) {
        String checkIn = mRoom2DaysWidget.getCheckIn();
        String checkOut = mRoom2DaysWidget.getCheckOut();
        // The night count here comes from TimeUtils.daysBetween, not from the widget's own night
        // count.
        String bookDays =
            TimeUtils.getMonthDay(checkIn) + "-" + TimeUtils.getMonthDay(checkOut) + "  共"
                + TimeUtils.daysBetween(checkIn, checkOut) + "晚";

        data.put("mRealPrice", String.valueOf(mRealPrice));
        data.put("serverTime", String.valueOf(requestTime));
        data.put("payType", "hotel");
        data.put("requestTime", "" + TimeUtils.getNowMills());
        data.put("bookDays", bookDays);
        data.put("member_from", String.valueOf(2));
        data.put("hotelId",
            String.valueOf(mOrderInfosBean.getHotelId()));
        data.put("checkIn", checkIn);
        data.put("checkOut", checkOut);

        // The channel is read at this moment. If none is chosen, only a toast is shown and no
        // payment starts.
        mPayChanel = mPayWayView.getPayChannel();
        if (null != mPayChanel) {
          startPayment(data);
        } else {
          ToastUtils.showShort("请选择支付方式");
        }
      } else {
        //没有价格有订单的情况
        if (data.containsKey("orderNo")) {
          //无需支付跳转详情
          OrderDetailActivity.startActivity(currentActivity, orderId, 1);
          finish();
        } else {
          // A zero-price result without orderNo has nothing to open.
          ToastUtils.showShort("支付订单返回参数有误");
        }
      }
    }
  }

  private void paySuccess(Map<String, String> map) {
    //支付成功
    EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_HOTEL_PAY_SUCCESS));
    // Needs the stored info bean for the city id, and posts the hotel-pay refresh event first.
    PaySuccessHotelActivity.startToSuccessHotel(currentActivity, map, mHotelContinueInfoBean.perOrderVO.getCityId(), true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The pay manager is released only if it was created.
    if (mHotelPayManager != null) {
      mHotelPayManager.releaseResource();
    }
  }

  /**
   * positionSelect must be a valid index into bean.layoutPrices. The built model goes to the
   * presenter, whose reply is shown in onGetLayout.
   */
  public void onRoomClick(RoomTypeBean bean, int positionSelect) {
    RoomOrderModel roomOrderModel = new RoomOrderModel();
    roomOrderModel.setHotelName(mOrderInfosBean.getHotelName());
    roomOrderModel.setHotelId(bean.layoutBaseInfo.hotelId);
    roomOrderModel.setRoomID(bean.layoutBaseInfo.id);
    roomOrderModel.setPromotionId(bean.layoutPrices.get(
        positionSelect).promotionId);
    roomOrderModel.setPromotionType(bean.layoutPrices.get(
        positionSelect).promotionType);
    roomOrderModel.setBreakfastType(bean.layoutPrices.get(
        positionSelect).breakfastType);
    roomOrderModel.setCheckIn(mRoom2DaysWidget.getCheckIn());
    roomOrderModel.setCheckOut(mRoom2DaysWidget.getCheckOut());
    roomOrderModel.setCountry(bean.country);
    roomOrderModel.setPriceCodeID(bean.layoutPrices.get(
        positionSelect).priceCodeId);
    roomOrderModel.setPrice(bean.layoutPrices.get(
        positionSelect).discountType.price);
    roomOrderModel.setQuotationNo(bean.layoutPrices.get(
        positionSelect).quotationNo);
    roomOrderModel.setBlackExperienceCardFlag(bean.layoutPrices.get(
        positionSelect).blackExperienceCardFlag);
    getPresenter().getLayoutInfo(bean, roomOrderModel);
  }
}
