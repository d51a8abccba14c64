/*
 * Fills the header banner of an order detail screen from an OrderDetailModel. setData resets the
 * shared widgets and picks one of four state renderers by order status. operateUpdate then applies
 * overrides for type 6 orders. Each renderer toggles the same child views and sets the background,
 * font colour and banner height. Pending-payment and awaiting-check-in also fill in room and date
 * info. The child views are looked up once at construction, and setData must run before notifyData
 * because it is what stores mModel.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.play.CommentAddOrEditInitBean;
import com.beldavik.module.member.activity.CancelOrderActivity;
import com.beldavik.module.member.activity.FillOrEditCommentsActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;

/**
 * 描述:我的订单-订单详情头部展示
 */
public class OrderDetailBannerView extends RelativeLayout {

    /**
     * 界面控件管理
     */
    private RelativeLayout mOrderContainerRl;
    private TextView mOrderStatusTv;
    private TextView mOrderPriceTv;
    private TextView mTimeDescTv;
    private RelativeLayout mRoomInfoLl;
    private TextView mRoomNameTv;
    private TextView mCheckInOutTv;
    private LinearLayout mNightsStateLl;
    private TextView mNightsNumTv;
    private TextView mOrderTipsTv;
    private TextView mOrderCodeTv;
    /**
     * Holds the order number in most states, but holds the cancel-policy sentence in the
     * awaiting-check-in state.
     */
    private TextView mCancelOrderDescTv;
    /**
     * Shared action button: it acts as the cancel button in the pending and awaiting states and as
     * the review-with-gift button in the completed state, so its text, left drawable and listener
     * are rewritten per state.
     */
    private TextView mCancelOrderTv;

    //界面数据展示关联
    private OrderDetailModel mModel;

    public OrderDetailBannerView(Context context) {
        this(context, null);
    }

    public OrderDetailBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so the layout is inflated and the child views are
     * found however the view is created.
     */
    public OrderDetailBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 对象描述:初始化界面控件
     */
    private void initView() {
        // attachToRoot is true, so the inflated children become children of this view, and the
        // findViewById calls below can only find them because of that.
        LayoutInflater.from(getContext()).inflate(R.layout.order_detail_banner, this, true);

        mOrderContainerRl = (RelativeLayout) findViewById(R.id.ll_order_container);
        mOrderStatusTv = (TextView) findViewById(R.id.tv_order_status);
        mOrderPriceTv = (TextView) findViewById(R.id.tv_order_price);

        mTimeDescTv = (TextView) findViewById(R.id.time_desc_tv);
        mRoomInfoLl = (RelativeLayout) findViewById(R.id.mark_room_info_ll);
        mRoomNameTv = (TextView) findViewById(R.id.room_name_tv);

        mNightsStateLl = (LinearLayout) findViewById(R.id.mark_nights_state_ll);
        mCheckInOutTv = (TextView) findViewById(R.id.check_in_out_tv);
        mNightsNumTv = (TextView) findViewById(R.id.sum_nights_num_tv);

        mOrderTipsTv = (TextView) findViewById(R.id.tv_order_tips);

        mOrderCodeTv = (TextView) findViewById(R.id.tv_order_number);
        mCancelOrderDescTv = (TextView) findViewById(R.id.cancel_des_tv);
        mCancelOrderTv = (TextView) findViewById(R.id.tv_cancel_order);
    }

    /**
     * 描述:初始化控件显示参数
     */
    public void setData(OrderDetailModel model) {
        mModel = model;
        // These resets matter because setData can run again on the same view. For example, the
        // completed state leaves a gift icon and review text on the shared button, and the next
        // state would inherit them.
        mCancelOrderTv.setText(getContext().getString(R.string.cancel_order));
        mCancelOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mOrderPriceTv.setVisibility(View.VISIBLE);
        mCancelOrderDescTv.setVisibility(View.VISIBLE);
        // Statuses not listed (for example 0 or 10) run no renderer and keep whatever visibility
        // and text the previous call left. orderResult must be non-null here even though
        // operateUpdate checks for null.
        switch (mModel.orderResult.status) {
            case 1://待付款
                waitPay();
                break;
            case 2://待入住
            case 7:
                waitCheckIn();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                cancelState();
                break;
            case 8:
            case 9:
                complateState();
                break;
        }
        // Runs after the renderer so that its GONE settings win over the VISIBLE set by the reset
        // above or by the renderer.
        operateUpdate();
    }


    /**
     * 描述:设置时间显示
     */
    public void notifyData() {
        // Overwrites the price view with the model's time string, matching what waitPay shows
        // there. It throws if setData has not stored a model yet.
        mOrderPriceTv.setText(mModel.getStringTime());
    }

    /**
     * 描述:订单类型为6时隐藏价格等字段
     */
    private void operateUpdate() {
        if (mModel != null) {
            if (mModel.orderResult != null && mModel.orderResult.type == 6) {
                mOrderPriceTv.setVisibility(GONE);

                // For type 6 orders awaiting check-in (status 2 or 7), the cancel-policy sentence
                // is hidden along with the price.
                if (mModel.orderResult.status == 2 || mModel.orderResult.status == 7) {
                    mCancelOrderDescTv.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 描述:待付款
     */
    private void waitPay() {
        mTimeDescTv.setVisibility(View.VISIBLE);
        mRoomInfoLl.setVisibility(View.VISIBLE);
        mNightsStateLl.setVisibility(View.VISIBLE);
        mOrderCodeTv.setVisibility(View.GONE);
        mOrderTipsTv.setVisibility(View.GONE);
        // In this state the price view shows getStringTime() rather than an amount, at 15sp,
        // larger than the 12sp used by the other states.
        mOrderPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setBannerFontColor(1);
        mOrderContainerRl.setBackgroundResource(R.drawable.shape_ffba32_ffc824_corner_12);
        setBannerHeight(139);
        setBannerRoomTypeInfo();
        setBannerOrderDateInfo();
        mOrderStatusTv.setText("待付款");
        mOrderPriceTv.setText(mModel.getStringTime());
        mCancelOrderDescTv.setText(String.format(getContext().getString(R.string.follow_order_number), mModel.orderResult.orderNo));
        // Only canCancel == 1 shows the cancel button; any other value hides it.
        if (mModel.cancelPolicy.canCancel == 1) {
            mCancelOrderTv.setVisibility(View.VISIBLE);
            mCancelOrderTv.setText(getContext().getString(R.string.cancel_order));
            mCancelOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Sends two analytics events, opens CancelOrderActivity with the order number, then
            // reports the click to the Sensors auto-track helper.
            mCancelOrderTv.setOnClickListener(new OnClickListener() {


                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsUtils.appClick("订单详情", "点击取消订单");
                    CommonUtils.onStatisticsEvent(getContext(), "HOrderDetail_CancelOrder.Click");
                    CancelOrderActivity.startActivity(getContext(), mModel.orderResult.orderNo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            mCancelOrderTv.setVisibility(View.GONE);
        }
    }

    /**
     * 描述：待入住
     */
    private void waitCheckIn() {
        mOrderCodeTv.setVisibility(View.VISIBLE);
        mTimeDescTv.setVisibility(View.GONE);
        mRoomInfoLl.setVisibility(View.VISIBLE);
        mNightsStateLl.setVisibility(View.VISIBLE);
        mOrderTipsTv.setVisibility(View.GONE);
        mOrderPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setBannerFontColor(1);
        mOrderContainerRl.setBackgroundResource(R.drawable.shape_00d6b0_16cceb_corner_12);
        setBannerHeight(156);
        setBannerRoomTypeInfo();
        setBannerOrderDateInfo();
        //显示取消订单提示文案
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String cancelPolicy;
        // cancelTime is epoch milliseconds formatted as "yyyy.MM.dd HH:mm". A ratio of 100 yields
        // the free full-refund text, while a ratio of 50 yields "<time>前取消退款50%".
        if (mModel.cancelPolicy.refundRatio == 100) {
            cancelPolicy = TimeUtils.millis2String(mModel.cancelPolicy.cancelTime, simpleDateFormat) + "前 免费取消全额退款";
        } else {
            cancelPolicy = TimeUtils.millis2String(mModel.cancelPolicy.cancelTime, simpleDateFormat) + "前取消退款" + mModel.cancelPolicy.refundRatio + "%";
        }
        //过了最晚取消时限
        if (mModel.cancelPolicy.cancelTime < System.currentTimeMillis()) {
            cancelPolicy = "您的订单已超过最晚可取消时限，不可取消";
        }
        mCancelOrderDescTv.setText(cancelPolicy);
        mOrderCodeTv.setText(String.format(getContext().getString(R.string.follow_order_number), mModel.orderResult.orderNo));
        mOrderStatusTv.setText(getContext().getString(R.string.str_my_order_wait_live));
        // totalGatheringPrice is treated as cents. For example, 12345 / 100.0 = 123.45, which is
        // formatted with the "0.00" pattern.
        mOrderPriceTv.setText(String.format(getContext().getString(R.string.order_detail_pay_money), "" + CommonUtils.doubleToString(mModel.orderResult.totalGatheringPrice / 100.0, "0.00")));
        if (mModel.cancelPolicy.canCancel == 1) {
            mCancelOrderTv.setVisibility(View.VISIBLE);
            mCancelOrderTv.setText(getContext().getString(R.string.cancel_order));
            mCancelOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mCancelOrderTv.setOnClickListener(new OnClickListener() {


                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsUtils.appClick("订单详情", "点击取消订单");
                    CommonUtils.onStatisticsEvent(getContext(), "HOrderDetail_CancelOrder.Click");
                    CancelOrderActivity.startActivity(getContext(), mModel.orderResult.orderNo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            mCancelOrderTv.setVisibility(View.GONE);
            // When cancelling is not allowed, this text replaces the policy sentence even if
            // cancelTime is still in the future.
            mCancelOrderDescTv.setText("您的订单已超过最晚可取消时限，不可取消");
        }
    }

    /**
     * 描述:已取消
     */
    private void cancelState() {
        mOrderCodeTv.setVisibility(View.GONE);
        mTimeDescTv.setVisibility(View.GONE);
        mRoomInfoLl.setVisibility(View.GONE);
        mNightsStateLl.setVisibility(View.GONE);
        mOrderTipsTv.setVisibility(View.VISIBLE);
        mOrderContainerRl.setBackground(getContext().getResources().getDrawable(R.drawable.shape_dcdcdc_e1e1e1_corner_12));
        mOrderPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Status 5 gets the taller 156dp banner and the waiting-for-refund tip; statuses 3, 4 and
        // 6 get 139dp and the plain cancel tip.
        if (mModel.orderResult.status == 5) {
            setBannerHeight(156);
            mOrderTipsTv.setText(getContext().getString(R.string.order_cancel_wait_money_tips));
        } else {
            setBannerHeight(139);
            mOrderTipsTv.setText(getContext().getString(R.string.order_cancel_tips));
        }
        mOrderPriceTv.setText(String.format(getContext().getString(R.string.order_detail_pay_money), CommonUtils.doubleToString(mModel.orderResult.totalGatheringPrice / 100.0, "0.00")));
        mCancelOrderDescTv.setText(String.format(getContext().getString(R.string.follow_order_number), mModel.orderResult.orderNo));
        mOrderStatusTv.setText(getContext().getString(R.string.str_my_order_cancel));
        mCancelOrderTv.setVisibility(View.GONE);
        // Type 0 selects the grey text colours to suit the grey background.
        setBannerFontColor(0);
    }

    /**
     * 描述:已完成
     */
    private void complateState() {
        mOrderCodeTv.setVisibility(View.GONE);
        mTimeDescTv.setVisibility(View.GONE);
        mRoomInfoLl.setVisibility(View.GONE);
        mNightsStateLl.setVisibility(View.GONE);
        mOrderTipsTv.setVisibility(View.VISIBLE);
        mOrderContainerRl.setBackgroundResource(R.drawable.shape_6d8cfa_37abf0_corner_12);
        mOrderPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setBannerFontColor(1);
        setBannerHeight(139);
        mOrderStatusTv.setText(getContext().getString(R.string.str_my_order_finish));
        mOrderPriceTv.setText(String.format(getContext().getString(R.string.order_detail_pay_money), "" + CommonUtils.doubleToString(mModel.orderResult.totalGatheringPrice / 100.0, "0.00")));
        mCancelOrderDescTv.setText(String.format(getContext().getString(R.string.follow_order_number), mModel.orderResult.orderNo));
        //已点评
        if (mModel.orderResult.commentStatus == 1) {
            mOrderTipsTv.setText("订单已完成，感谢您的入住");
            mCancelOrderTv.setVisibility(View.GONE);
            return;
        }
        mOrderTipsTv.setText(getContext().getString(R.string.order_finish_tips));
        mCancelOrderTv.setText("点评有礼");
        mCancelOrderTv.setVisibility(View.VISIBLE);
        mCancelOrderTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_gift, 0, 0, 0);
        // Builds the review-screen bean from the order fields, then adds the hourly-room fields
        // that the constructor does not take before opening the review screen.
        mCancelOrderTv.setOnClickListener(view -> {
            SensorsUtils.appClick("订单详情", "点击点评有礼");
            OrderDetailModel.OrderResult orderResult = mModel.orderResult;
            CommentAddOrEditInitBean bean = new CommentAddOrEditInitBean(orderResult.orderNo, orderResult.hotelName,
                    orderResult.layoutName, orderResult.checkIn, orderResult.checkOut, orderResult.nightNum, false);
            bean.isHourRoom = mModel.orderResult.isHourRoom();
            bean.checkTime = mModel.orderResult.checkTime;
            bean.checkHour = mModel.orderResult.checkHour;
            bean.checkIn = mModel.orderResult.checkIn;
            FillOrEditCommentsActivity.startActivity(getContext(), bean);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * 描述:设置Banner所有字段颜色
     *
     * @param fontColorType 0--默认颜色 1--浅色
     */
    private void setBannerFontColor(int fontColorType) {
        // Only 1 selects white. Every other value falls to the grey palette, and the description
        // view uses a different grey resource from the other three views.
        if (fontColorType == 1) {
            mCancelOrderDescTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
            mOrderTipsTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
            mOrderStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
            mOrderPriceTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFFFFF));
        } else {
            mCancelOrderDescTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cCC555555));
            mOrderTipsTv.setTextColor(ContextCompat.getColor(getContext(), R.color.c555555));
            mOrderStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.c555555));
            mOrderPriceTv.setTextColor(ContextCompat.getColor(getContext(), R.color.c555555));
        }
    }

    /**
     * 描述:设置Banner高度
     *
     * @param heightDp 指定的高度
     */
    private void setBannerHeight(int heightDp) {
        // LayoutParams here resolves to RelativeLayout.LayoutParams, so the cast assumes the
        // container's parent is a RelativeLayout. The dp value is converted to pixels before being
        // stored.
        LayoutParams layoutParams = (LayoutParams) mOrderContainerRl.getLayoutParams();
        layoutParams.height = UIsUtils.dipToPx(heightDp);
        mOrderContainerRl.setLayoutParams(layoutParams);
    }

    /**
     * 描述:设置房型信息
     */
    private void setBannerRoomTypeInfo() {
        // Built by setText followed by appends. For example, layoutName "大床房" with breakfastType 0
        // and roomNum 2 gives "大床房（不含早） 共2间".
        mRoomNameTv.setText(mModel.orderResult.layoutName);
        if (mModel.breakfastType != 0) {
            mRoomNameTv.append("（" + mModel.breakfastName + "）");
        } else  {
            mRoomNameTv.append("（不含早） ");
        }
        mRoomNameTv.append("共" + mModel.orderResult.roomNum + "间");
        // The 100 ms delay gives the text time to be laid out, so getLineCount reflects wrapping.
        // Because the Runnable reads mModel when it runs, a setData call within that window
        // changes which base height it uses.
        mRoomNameTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lineCount = mRoomNameTv.getLineCount();
                if (lineCount != 1) {
                    // Grows the banner by the height of every line past the first. For example, 3
                    // lines of 48px at 3x density give 2 * 48 = 96px, which is 32dp, so a pending
                    // order ends up at 139 + 32 = 171dp.
                    int i = lineCount - 1;
                    int newHeight = UIsUtils.px2dip(i * mRoomNameTv.getLineHeight());

                    // If the view has not been laid out, lineCount can be 0, which gives a
                    // negative height that this check skips.
                    if (newHeight > 0) {
                        //待付款状态的基础高度为139，其余为156
                        if (mModel.orderResult.status == 1) {
                            setBannerHeight(newHeight + 139);
                        } else {
                            setBannerHeight(newHeight + 156);
                        }
                    }

                }
            }
        }, 100);

    }

    /**
     * 描述:设置入住时间
     */
    private void setBannerOrderDateInfo() {
        //钟点房
        if (mModel.orderResult.isHourRoom()) {
            // Hourly rooms show only the month and day of check-in, with a fixed label instead of
            // a night count.
            mCheckInOutTv.setText(TimeUtils.millis2String(mModel.orderResult.checkIn, new SimpleDateFormat("MM.dd")));
            mNightsNumTv.setText("钟点房");
        } else {
            // Overnight stays show a check-in to check-out range, and the night count is passed as
            // a string into the follow_live_days format.
            String strDays = String.format(getContext().getResources().getString(R.string.follow_live_days), mModel.orderResult.nightNum + "");
            mCheckInOutTv.setText(TimeUtils.millis2StringYMROther(mModel.orderResult.checkIn) + " 至 " + TimeUtils.millis2StringYMROther(mModel.orderResult.checkOut));
            mNightsNumTv.setText(strDays);
        }
    }

}
