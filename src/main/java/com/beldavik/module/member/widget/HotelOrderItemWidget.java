/*
 * Renders one hotel order as a card in an order list and handles the taps on it. onFinishInflate
 * looks up every child view once and registers the root, delete and rebuy controls with this click
 * listener, so the widget must come from a layout that holds those ids before setHotelOrderData is
 * called. setHotelOrderData stores the bean, then picks a branch by state to set texts, colours,
 * visibility and the detail button's own listener; onClick later reads the stored bean. Delete is
 * handed back to the owner through OnHotelClick, while detail, rebooking, paying and commenting
 * start activities directly and send analytics events.
 */
package com.beldavik.module.member.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.member.HotelOrderBean;
import com.beldavik.model.play.CommentAddOrEditInitBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.member.activity.CommentsDetailActivity;
import com.beldavik.module.member.activity.FillOrEditCommentsActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Child views are resolved in onFinishInflate, not in the constructors, and onClick reads
 * mHotelOrderBean, so the card has to be inflated and then bound with setHotelOrderData before its
 * buttons act on an order.
 */
public class HotelOrderItemWidget extends LinearLayout implements View.OnClickListener {


    private ImageView   mOrderType;           //订单类型
    private TextView    mTypeName;            //订单类型名称
    private TextView mOrderState;         //订单状态
    private TextView mRoomType;           //房型类型名称
    private TextView mName;               //酒店名称
    private TextView mRoomData;           //入离日期
    private LinearLayout mCancelPolicyRl;        //取消政策
    private LinearLayout mEnterTimeLl;        //钟点房 入住时间
    private TextView mCancelPolicyTv;
    private LinearLayout mPriceDetailLl;
    private TextView mCheckInOutTv;        //正常房：入离日期，钟点房：入住日期
    private TextView mEnterTimeTv;   //钟点房 入住时间 14:00 连住2小时 (属性为钟点房时 显示)
    private TextView mPriceReceivableTv;
    private RelativeLayout mCouponRl;
    private TextView mCouponPrice;
    private TextView mPriceGatheringHintTv;
    private TextView mPriceGatheringTv;
    private TextView mBootomTitle;        //支付剩余时间
    private TextView mDeleteOrder;        //删除订单
    private RelativeLayout mRebuyRl;           //再次预订
    private RelativeLayout mDetailRl;          //支付评价点评
    private TextView mDetailTv;          //支付评价点评
    /**
     * Optional owner callback; when it is null a tap on delete still sends its analytics event but
     * nothing else happens.
     */
    private OnHotelClick mOnHotelClick;
    /**
     * The order from the latest setHotelOrderData call, read by onClick and by the type 6 check at
     * the end of binding.
     */
    private HotelOrderBean mHotelOrderBean;
    /**
     * Used for colours, drawables and starting activities; gotoPay casts it to Activity, so paying
     * needs the widget to be built with an Activity context.
     */
    private Context mContext;

    public HotelOrderItemWidget(Context context) {
        this(context, null);
    }

    public HotelOrderItemWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only keeps the context; no child lookup happens here because the children exist only after
     * inflation finishes.
     */
    public HotelOrderItemWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    @FastClickFilter
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the root, delete and rebuy views are registered with this listener; the detail
        // button gets its own listener per state inside setHotelOrderData.
        switch (v.getId()) {
            case R.id.delete_order:
                SensorsUtils.appClick("订单列表", "点击删除订单");
                if(mOnHotelClick != null){
                    // Only the order number is passed; removing the order is left to the owner.
                    mOnHotelClick.onDeleteItem(mHotelOrderBean.orderNo);
                }

                break;
            case R.id.hotel_root:
                SensorsUtils.appClick("订单列表", "点击订单");
                // Opens the order detail for the bound order number, passing the literal 1 as it
                // stands.
                OrderDetailActivity.startActivity(mContext, mHotelOrderBean.orderNo, 1);
                break;
            case R.id.rl_bottom_rebuy:
                dataReport(mHotelOrderBean.hotelId);
                SensorsUtils.appClick("订单列表", "点击再次预订");
                // Rebooking uses the arrive and leave dates currently held by the SearchZoneUtil
                // singleton, not the dates of this order, plus the order's hour-room flag.
                HotelDetailActivity.startActivityFromOrder(mContext, mHotelOrderBean.hotelId, SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                        SearchZoneUtil.getInstance().getHeadViewLeaveDate(), mHotelOrderBean.isHourRoom());

                Map<String, String> eventName = new HashMap<>();
                String orderType = "酒店";
                eventName.put("OrderType", orderType);
                // The status is read back from the label shown on the card, so a state 2 card
                // reports "待出行" and any unknown state reports "已完成".
                eventName.put("OrderStatus",mOrderState.getText().toString());
                MobclickAgent.onEvent(mContext,"OrderList_OrderCard.Click",eventName);
                break;
            default:
                break;
        }
        // Runs after the switch, so every click reaching this method is tracked, including ids
        // that fall to default.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*
     * 上报酒店详情页浏览事件，来源为订单详情
     * */
    private void dataReport(String hotelId) {
        // Same event name and keys as the detail-page view report; CheckinCheckout joins the
        // search arrive and leave dates with one space.
        Map<String, String> map = new HashMap<>();
        map.put("HotelID", hotelId);
        map.put("HotelDetailFrom", "订单详情");
        map.put("CheckinCheckout", SearchZoneUtil.getInstance().getHeadViewArriveDate() + " " + SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        MobclickAgent.onEvent(mContext, "HotelDetail.Brow", map);
    }

    /**
     * Every view field is assigned here, so this must have run before setHotelOrderData or onClick
     * touch them.
     */
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // The whole card is clickable and opens the order detail; the delete and rebuy views have
        // their own registration below.
        findViewById(R.id.hotel_root).setOnClickListener(this);

        mName = findViewById(R.id.order_name);
        mOrderType = findViewById(R.id.order_type);
        mTypeName = findViewById(R.id.order_type_name);
        mOrderState = findViewById(R.id.order_state);
        mRoomData = findViewById(R.id.room_date);
        mCancelPolicyRl = findViewById(R.id.cancel_policy_rl);
        mEnterTimeLl = findViewById(R.id.enter_time_ll);
        mCancelPolicyTv = findViewById(R.id.cancel_policy);
        mPriceDetailLl = findViewById(R.id.price_detail);
        mCheckInOutTv = findViewById(R.id.check_in_out_tv);
        mEnterTimeTv = findViewById(R.id.enter_time_tv);
        mPriceReceivableTv = findViewById(R.id.price_receivable);
        mCouponRl = findViewById(R.id.coupon);
        mCouponPrice = findViewById(R.id.coupon_price);
        mPriceGatheringHintTv = findViewById(R.id.price_gathering_hint);
        mPriceGatheringTv = findViewById(R.id.price_gathering);
        mRoomType = findViewById(R.id.room_type);
        mBootomTitle = findViewById(R.id.bootom_title);
        mDeleteOrder = findViewById(R.id.delete_order);
        mDeleteOrder.setOnClickListener(this);
        mRebuyRl = findViewById(R.id.rl_bottom_rebuy);
        mRebuyRl.setOnClickListener(this);
        mDetailRl = findViewById(R.id.rl_bottom_detail);
        // The detail button is looked up but not registered here, because its action differs by
        // state and is set in setHotelOrderData.
        mDetailTv = findViewById(R.id.tv_bottom_detail);

    }

    /**
     * @param orderBean 订单数据
     * @param state     订单状态    1：待付款         2：待出行      3：已取消
     *                 5：已完成   其他：已完成
     */

    public void setHotelOrderData(final HotelOrderBean orderBean, int state) {

        // Stored first so that onClick and the final type 6 check see this order.
        mHotelOrderBean = orderBean;
        mName.setText(orderBean.hotelName);
        // Reset on every binding because the cancelled branch turns the name grey; without this a
        // later binding would keep the grey.
        mName.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
        mRoomType.setText(orderBean.getRoomTypeName());
        // Set before the state branches; a type 6 order has this text replaced with "¥ 0.00" at
        // the end.
        mPriceGatheringTv.setText("¥ " + orderBean.getGatheringPrice());
        // Hour rooms show one check-in day plus a time row; other rooms show the date range from
        // getRoomDataStr and hide the time row.
        if (orderBean.isHourRoom()) {
            mEnterTimeLl.setVisibility(View.VISIBLE);
            mCheckInOutTv.setText("入住日期");
            SimpleDateFormat sf = new SimpleDateFormat("MM.dd");
            mRoomData.setText(TimeUtils.millis2String(orderBean.checkIn, sf) + " 钟点房");
            // For example, checkTime "20:00" and checkHour 3 give "20:00 连住3小时".
            mEnterTimeTv.setText(orderBean.checkTime + " 连住" + orderBean.checkHour + "小时");
        } else {
            mEnterTimeLl.setVisibility(View.GONE);
            mCheckInOutTv.setText("入离日期");
            mRoomData.setText(orderBean.getRoomDataStr());

        }
        // Each branch sets the visibility of the bottom title, delete, rebuy, detail button, price
        // detail and cancel-policy rows, so a later binding with another state overwrites what an
        // earlier one showed.
        if (state == 1) {
            mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_order_type_hotel));
            mTypeName.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
            mOrderState.setText("待付款");
            mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF8B00));
            //入离日期
            String rangeDate = TimeUtils.getMonthDay(TimeUtils.millis2StringYMR(orderBean.checkIn))
                    + "-"
                    + TimeUtils.getMonthDay(TimeUtils.millis2StringYMR(orderBean.checkOut))
                    + "  共" + orderBean.nightNum + "晚";

            // The rangeDate above joins the check-in and check-out month-day with the night count
            // (nightNum 2 ends in "  共2晚") and is only used as bookDays when paying. The span from
            // 0 to 6 covers exactly the six characters "支付剩余时间", leaving the countdown in the
            // view's own colour.
            String content = "支付剩余时间 " + orderBean.getStringTime();
            SpannableString spannableText = new SpannableString(content);
            spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBootomTitle.setVisibility(View.VISIBLE);
            mBootomTitle.setText(spannableText);
            mDeleteOrder.setVisibility(View.GONE);
            mCancelPolicyTv.setText(orderBean.cancelInfo);
            // The receivable price is divided by 100 before formatting, so 25800 becomes 258.0.
            mPriceReceivableTv.setText("¥ " + CommonUtils.doubleToString(orderBean.receivablePrice / 100.0f));
            // When vas is 1 the whole price-detail block is hidden; the same flag also hides the
            // cancel policy below.
            if (orderBean.vas == 1) {
                mPriceDetailLl.setVisibility(GONE);
            } else {
                mPriceDetailLl.setVisibility(View.VISIBLE);
                // A zero discount hides the coupon row; otherwise, for example, 1500 is shown as
                // 15.0 formatted with the pattern "0.00" behind "- ¥ ".
                if (orderBean.discounts == 0) {
                    mCouponRl.setVisibility(View.GONE);
                } else {
                    mCouponRl.setVisibility(View.VISIBLE);
                    mCouponPrice.setText("- ¥ " + CommonUtils.doubleToString(orderBean.discounts / 100.0f, "0.00"));
                }
            }
            mPriceGatheringHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceGatheringTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mRebuyRl.setVisibility(View.GONE);
            // In this state the detail button is restyled as a pay button; states 5 uses smaller
            // text and padding, so each branch sets size, padding, colour and background again.
            mDetailTv.setText("去支付");
            mDetailTv.setTextSize(15);
            mDetailTv.setPadding(SizeUtils.dp2px(20), SizeUtils.dp2px(5), SizeUtils.dp2px(20), SizeUtils.dp2px(5));
            mDetailTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF333333));
            mDetailRl.setBackgroundResource(R.drawable.shape_ffffd919_round_17);
            mDetailRl.setVisibility(View.VISIBLE);
            // A new listener replaces any earlier one, and it closes over this orderBean and
            // rangeDate, so it always pays for the order bound in this call.
            mDetailRl.setOnClickListener(new View.OnClickListener() {
                @FastClickFilter
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsUtils.appClick("订单列表","点击去支付");
                    // The amount sent is gatheringPrice, not receivablePrice, and the pay type is
                    // always "hotel" from here.
                    gotoPay(orderBean.orderNo, orderBean.gatheringPrice, orderBean.serverTime,
                            orderBean.createTime, "hotel", rangeDate, orderBean.hotelName,orderBean.type);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The cancel policy row is hidden when type is 4 or vas is 1 and shown otherwise.
            if (orderBean.type == 4 || orderBean.vas == 1) {
                mCancelPolicyRl.setVisibility(View.GONE);
            } else {
                mCancelPolicyRl.setVisibility(View.VISIBLE);
            }

        } else if (state == 2) {
            mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_order_type_hotel));
            mTypeName.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
            mOrderState.setText("待出行");
            mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF408FFF));
            mCancelPolicyTv.setText(orderBean.cancelInfo);
            mPriceGatheringHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mBootomTitle.setVisibility(View.GONE);
            mDeleteOrder.setVisibility(View.GONE);
            mRebuyRl.setVisibility(View.VISIBLE);
            mDetailRl.setVisibility(View.GONE);
            mPriceDetailLl.setVisibility(View.GONE);
            mPriceGatheringTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            if (orderBean.vas == 1 || orderBean.type == 4) {
                mCancelPolicyRl.setVisibility(View.GONE);
            } else {
                mCancelPolicyRl.setVisibility(View.VISIBLE);
            }

        } else if (state == 3) {
            mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_order_type_hotel_cancel));
            mTypeName.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mOrderState.setText("已取消");
            mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mPriceGatheringHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mName.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mPriceGatheringTv.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mBootomTitle.setVisibility(View.GONE);
            mDeleteOrder.setVisibility(View.VISIBLE);
            mRebuyRl.setVisibility(View.VISIBLE);
            mDetailRl.setVisibility(View.GONE);
            mPriceDetailLl.setVisibility(View.GONE);
            mCancelPolicyRl.setVisibility(View.GONE);

        } else if (state == 5) {
            mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_order_type_hotel));
            mTypeName.setTextColor(ContextCompat.getColor(mContext, R.color.c808080));
            mOrderState.setText("已完成");
            mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceGatheringHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceGatheringTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mBootomTitle.setVisibility(View.GONE);
            mRebuyRl.setVisibility(View.VISIBLE);
            mDetailRl.setVisibility(View.VISIBLE);
            if (orderBean.commentStatus == 1) {
                mDetailRl.setBackgroundResource(R.drawable.shape_ffffff_e6e6e6_round_17);
                mDetailTv.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(5), SizeUtils.dp2px(12), SizeUtils.dp2px(5));
                mDetailTv.setText("查看点评");
                mDetailTv.setTextSize(12);
                mDetailTv.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
                // These lambda listeners carry no click annotations, only the explicit tracking
                // call, and replace the listener from any earlier binding.
                mDetailRl.setOnClickListener(v -> {
                    CommentsDetailActivity.startActivityToCommentsDetail(mContext, orderBean.orderNo, CommentsDetailActivity.ORDER_TYPE_HOTEL);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mDeleteOrder.setVisibility(View.VISIBLE);
            } else {
                mDetailTv.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(5), SizeUtils.dp2px(12), SizeUtils.dp2px(5));

                mDetailRl.setBackgroundResource(R.drawable.shape_ffffff_e6e6e6_round_17);
                mDetailTv.setText("点评有礼");
                mDetailTv.setTextSize(12);
                mDetailTv.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
                mDetailRl.setOnClickListener(v -> {
                    // The comment form is seeded from the order, with the literal false passed as
                    // it stands, and then given the hour-room fields so an hour room is described
                    // by its time and hours.
                    CommentAddOrEditInitBean commentInitBean = new CommentAddOrEditInitBean(orderBean.orderNo, orderBean.hotelName,
                            orderBean.layoutName, orderBean.checkIn, orderBean.checkOut, orderBean.nightNum,
                            false);
                    commentInitBean.isHourRoom = orderBean.isHourRoom();
                    commentInitBean.checkHour = orderBean.checkHour;
                    commentInitBean.checkIn = orderBean.checkIn;
                    commentInitBean.checkTime = orderBean.checkTime;
                    FillOrEditCommentsActivity.startActivity(mContext, commentInitBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mDeleteOrder.setVisibility(View.GONE);
            }
            mPriceDetailLl.setVisibility(View.GONE);
            mCancelPolicyRl.setVisibility(View.GONE);

        } else {

            mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_order_type_hotel));
            mTypeName.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mOrderState.setText("已完成");
            mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceGatheringHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceGatheringTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mBootomTitle.setVisibility(View.GONE);
            mRebuyRl.setVisibility(View.VISIBLE);
            mDetailRl.setVisibility(View.GONE);
            mPriceDetailLl.setVisibility(View.GONE);
            mDeleteOrder.setVisibility(View.GONE);
            mCancelPolicyRl.setVisibility(View.GONE);
        }

        // Checked after every branch, so for type 6 rebooking is hidden and the price shows "¥
        // 0.00" whatever the state.
        if (mHotelOrderBean.type == 6) {
            mRebuyRl.setVisibility(GONE);
            mPriceGatheringTv.setText("¥ 0.00");
        }
    }

    /**
     * Packs the payment values as strings into a map for PaymentCenterActivity and then reports a
     * pay click.
     */
    private void gotoPay(String orderNo, float gatheringPrice, long serverTime,
                         long createTime, String payType, String rangeDate, String hotelName,int type) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("realPrice", String.valueOf(gatheringPrice));
        map.put("serverTime", String.valueOf(serverTime));
        map.put("createTime", String.valueOf(createTime));
        map.put("payType", payType);
        map.put("member_from", String.valueOf(2));
        // Request time is the current time in milliseconds, taken at the moment of the tap.
        map.put("requestTime", "" + TimeUtils.getNowMills());
        map.put("bookDays", rangeDate);
        map.put("memberTitle", hotelName);
        map.put("member_from", String.valueOf(0));
        // For hotel payments the boolean passed is true only when type is 4; other pay types use
        // the overload without it.
        if ("hotel".equals(payType)) {
            if (4 == type) {
                PaymentCenterActivity.startPaymentCenterActivity((Activity) mContext, map,true);
            } else {
                PaymentCenterActivity.startPaymentCenterActivity((Activity) mContext, map,false);
            }
        } else {
            PaymentCenterActivity.startPaymentCenterActivity((Activity) mContext, map);
        }

        String orderType ;
        // Any pay type other than "member" is reported as "酒店", so every call from this widget
        // reports a hotel order.
        if(payType.equals("member")){
            orderType = "会员";
            
        }else{
            orderType = "酒店";
        }

        Map<String, String> eventName = new HashMap<>();
        eventName.put("OrderType", orderType);
        MobclickAgent.onEvent(mContext,"OrderList_Pay.Click",eventName);
    }


    /**
     * Callback for the delete button; it receives the bound order number and decides what deleting
     * means.
     */
    public interface OnHotelClick {
        void onDeleteItem(String orderNo);
    }

    /**
     * Setting null is allowed; delete taps are then ignored.
     */
    public void setOnHotelClick(OnHotelClick OnHotelClick) {
        this.mOnHotelClick = OnHotelClick;
    }
}
