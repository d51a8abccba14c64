/*
 * Renders one tour order as a card in an order list and routes taps on it to the detail, payment,
 * refund, comment, cancel and delete actions. The card's child views are looked up once in
 * onFinishInflate, so the widget must come from a layout that contains those ids, and setTourData
 * must run after that. setTourData stores the order and sets colours, texts and which bottom
 * actions are visible from two status fields: orderStatus picks the colour scheme and
 * tourOrderStatusCode picks the buttons. onClick reads the stored order, so taps act on whichever
 * order was bound last. Deletion is handed to an OnTourClick listener, while the other actions
 * call methods on the order itself.
 */
package com.beldavik.module.member.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.member.TourOrderBean;
import com.beldavik.module.member.activity.PlayOrderDetailActivity;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TourOrderItemWidget extends LinearLayout implements View.OnClickListener {
    private TextView mName;
    private ImageView mOrderType;
    private TextView mTypeName;
    private TextView mOrderState;
    private TextView mTravelTime;
    private TextView mTravelNum;
    private TextView mPrice;
    private TextView mPriceHint;
    private TextView mBootomTitle;
    private TextView mCancel;
    private TextView mDelete;
    private RelativeLayout mRefundRl;
    private TextView mRefundTv;
    private TextView mCommentTv;
    private RelativeLayout mCommentRl;
    private RelativeLayout mDetailRl;
    private TextView mDetailTv;

    /**
     * Order bound by the latest setTourData call; every click branch except the analytics-only
     * paths reads it.
     */
    private TourOrderBean mTourOrderBean;
    private Context mContext;
    /**
     * Optional receiver for delete taps; while it is null a delete tap only reaches the click
     * tracking at the end of onClick.
     */
    private TourOrderItemWidget.OnTourClick mOnTourClick;

    public TourOrderItemWidget(Context context) {
        this(context, null);
    }

    public TourOrderItemWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only keeps the context here; every view field stays null until onFinishInflate runs, so
     * setTourData needs the widget to have been inflated from the card layout first.
     */
    public TourOrderItemWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * 设置订单类型颜色
     */
    private void setSelect(boolean isSelect){
        // true gives the card the normal tour icon and dark text for type, price, price hint and
        // name; false swaps in the grey icon and light grey text. The state label's colour is set
        // separately by setTourData.
        if (isSelect) {
            mOrderType.setBackgroundResource(R.drawable.ic_order_type_tour);
            int color = ContextCompat.getColor(mContext, R.color.cFF555555);
            mTypeName.setTextColor(color);
            mPrice.setTextColor(color);
            mPriceHint.setTextColor(color);
            mName.setTextColor(color);
        } else {
            mOrderType.setBackgroundResource(R.drawable.ic_order_type_tour_gray);
            int color = ContextCompat.getColor(mContext, R.color.cAAAAAA);
            mTypeName.setTextColor(color);
            mPrice.setTextColor(color);
            mPriceHint.setTextColor(color);
            mName.setTextColor(color);
        }
    }

    /**
     * Dispatches on the clicked view's id, which matches the listeners registered in
     * onFinishInflate; whichever branch runs, or none, the auto-track call after the switch
     * records the click.
     */
    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tour_root:
                // Opens the detail screen by orderNo, then logs a card-click event carrying the
                // order type and the status text currently shown on the card.
                PlayOrderDetailActivity.startActivity(mContext, mTourOrderBean.orderNo);
                Map<String,String> map = new HashMap<>();
                map.put("OrderType","玩乐");
                map.put("OrderStatus",mOrderState.getText().toString());
                MobclickAgent.onEvent(mContext,"OrderList_OrderCard.Click",map);
                break;

            case R.id.cancel_order:
                mTourOrderBean.cancelOrder(mContext);
                break;

            case R.id.delete_order:
                if (mOnTourClick != null) {
                    // Passes mainOrderNo rather than orderNo, and leaves removing the item from
                    // the list to the listener.
                    mOnTourClick.onDeleteItem(mTourOrderBean.mainOrderNo);
                }
                break;

            case R.id.rl_bottom_refund:
                mTourOrderBean.gotoRefund(mContext);
                break;

            case R.id.rl_bottom_common:
                mTourOrderBean.gotoComment(mContext);
                break;
            case R.id.rl_bottom_detail:
                // This button doubles as pay and reorder; isPay decides here, the same test
                // setTourData uses to choose its label and style.
                if(mTourOrderBean.isPay()){
                    Map<String,String> param = new HashMap<>();
                    param.put("orderNo",mTourOrderBean.mainOrderNo); //主订单号
                    param.put("payType","play");  //支付来源
                    param.put("member_from", String.valueOf(0));    //是否调用会员详情过来
                    // The cast requires the widget's context to be an Activity; any other context
                    // type throws ClassCastException at this point.
                    PaymentCenterActivity.startPaymentCenterActivity((Activity) mContext, param);
                    Map<String,String> map1 = new HashMap<>();
                    map1.put("OrderType","玩乐");
                    MobclickAgent.onEvent(mContext,"OrderList_Pay.Click",map1);
                }else {
                    mTourOrderBean.gotoPlayGoodsDetail(mContext);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The root is wired through a method reference while the other views pass this; both end
        // up in onClick.
        findViewById(R.id.tour_root).setOnClickListener(this::onClick);
        mName = findViewById(R.id.order_name);
        mOrderType = findViewById(R.id.order_type);
        mTypeName = findViewById(R.id.order_type_name);
        mOrderState = findViewById(R.id.order_state);
        mTravelTime = findViewById(R.id.travel_time);
        mTravelNum = findViewById(R.id.number_desc);
        mPrice = findViewById(R.id.price);
        mPriceHint = findViewById(R.id.price_hint);
        mBootomTitle = findViewById(R.id.bootom_title);
        mCancel = findViewById(R.id.cancel_order);
        mCancel.setOnClickListener(this);
        mDelete =  findViewById(R.id.delete_order);
        mDelete.setOnClickListener(this);
        //退款
        mRefundRl = findViewById(R.id.rl_bottom_refund);
        mRefundRl.setOnClickListener(this);
        mRefundTv =  findViewById(R.id.tv_bottom_refund);
        //评论
        mCommentTv =  findViewById(R.id.tv_bottom_common);
        mCommentRl = findViewById(R.id.rl_bottom_common);
        mCommentRl.setOnClickListener(this);
        //再来一单
        mDetailTv = findViewById(R.id.tv_bottom_detail);
        mDetailRl = findViewById(R.id.rl_bottom_detail);
        mDetailRl.setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener; passing null makes delete taps do nothing but tracking.
     */
    public void setOnTourClick(TourOrderItemWidget.OnTourClick onTourClick){
        this.mOnTourClick = onTourClick;
    }

    public interface OnTourClick {
        void onDeleteItem(String mainOrderNo);
    }

    /**
     * 设置数据
     */
    public void setTourData(TourOrderBean list){
        // Stored first so that click handlers act on the order that is now displayed.
        this.mTourOrderBean = list;
        mName.setText(list.productName);
        mOrderState.setText(list.tourOrderStatusTitle);
        // The travel date is formatted together with the origin city's time zone.
        String travelTime = TimeUtils.millis2StringYMROtherAndZoom(list.travelDate, list.originCityTimeZone);
        mTravelTime.setText(travelTime);
        mTravelNum.setText(list.numDesc);
        // Prefixes the currency sign and a space, so a gathering price of 128 shows as "¥ 128".
        String price = "\u00a5 " + list.getGatheringPrice();
        mPrice.setText(price);
        mRefundTv.setText(list.getRefundStr());
        mCommentTv.setText(list.getCommentStr());
        //处理去支付按钮
        mDetailRl.setVisibility(VISIBLE);//默认显示
        // Both branches set padding, background, text, size and colour, so rebinding from a
        // payable to a non-payable order leaves no styling from the previous order.
        if(list.isPay()){
            mDetailRl.setBackgroundResource(R.drawable.shape_ffd919_corner_17);
            mDetailTv.setText("去支付");
            mDetailTv.setPadding(SizeUtils.dp2px(20f),SizeUtils.dp2px(5f),SizeUtils.dp2px(20f),SizeUtils.dp2px(5f));
            mDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            mDetailTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF333333));
        }else {
            mDetailTv.setPadding(SizeUtils.dp2px(12f),SizeUtils.dp2px(5f),SizeUtils.dp2px(12f),SizeUtils.dp2px(5f));
            mDetailRl.setBackgroundResource(R.drawable.shape_ffffff_e6e6e6_round_17);
            mDetailTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mDetailTv.setText("再来一单");
            mDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }
        // orderStatus only chooses colours: 101, the 201/301/401 group and 501 keep the active
        // card, each with its own state-text colour, and any other value greys out the whole card.
        switch (list.orderStatus){
            case 101:
                setSelect(true);
                mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF8B00));
                break;
            case 201:
            case 301:
            case 401:
                setSelect(true);
                mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF408FFF));
                break;
            case 501:
                setSelect(true);
                mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
                break;
            default:
                setSelect(false);
                mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
                break;
        }
        // tourOrderStatusCode picks the bottom row. Each case sets refund, comment, bottom title,
        // delete and cancel explicitly so nothing from a previous bind survives, and only the
        // default also hides the pay/reorder button.
        switch (list.tourOrderStatusCode){
            case 1010: //待付款
                SpannableString payTime = new SpannableString("支付剩余时间 " + list.getStringTime());
                // Span 0 to 6 covers the six characters of the label before the space, so only the
                // label is tinted #555555 and the remaining time keeps the view's own text colour.
                payTime.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBootomTitle.setText(payTime);
                mRefundRl.setVisibility(GONE);
                mCommentRl.setVisibility(GONE);
                mBootomTitle.setVisibility(VISIBLE);
                mDelete.setVisibility(GONE);
                mCancel.setVisibility(GONE);
                break;
            case 2012:
            case 3012:
            case 4015:
            case 4018:
                mRefundRl.setVisibility(GONE);
                mCommentRl.setVisibility(GONE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(GONE);
                mCancel.setVisibility(GONE);
                break;
            case 4012:
                mRefundRl.setVisibility(GONE);
                mCommentRl.setVisibility(GONE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(GONE);
                mCancel.setVisibility(VISIBLE);
                break;
            case 4014:
                mRefundRl.setVisibility(VISIBLE);
                mCommentRl.setVisibility(GONE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(GONE);
                mCancel.setVisibility(VISIBLE);
                break;
            case 2010:
            case 2011:
            case 3010:
            case 3011:
            case 4011:
            case 4013:
            case 4016:
            case 4017:
                mRefundRl.setVisibility(VISIBLE);
                mCommentRl.setVisibility(GONE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(GONE);
                mCancel.setVisibility(GONE);
                break;
            case 5011:
            case 5013:
                mRefundRl.setVisibility(GONE);
                mCommentRl.setVisibility(VISIBLE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(GONE);
                mCancel.setVisibility(GONE);
                break;
            case 5012:
            case 5014:
                mRefundRl.setVisibility(GONE);
                mCommentRl.setVisibility(VISIBLE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(VISIBLE);
                mCancel.setVisibility(GONE);
                break;
            case 5015:
            case 5017:
                mRefundRl.setVisibility(VISIBLE);
                mCommentRl.setVisibility(VISIBLE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(GONE);
                mCancel.setVisibility(GONE);
                break;
            case 5016:
            case 5018:
                mRefundRl.setVisibility(VISIBLE);
                mCommentRl.setVisibility(VISIBLE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(VISIBLE);
                mCancel.setVisibility(GONE);
                break;
            case 6011:
            case 6013:
                mRefundRl.setVisibility(GONE);
                mCommentRl.setVisibility(GONE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(VISIBLE);
                mCancel.setVisibility(GONE);
                break;
            case 6012:
                mRefundRl.setVisibility(VISIBLE);
                mCommentRl.setVisibility(GONE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(VISIBLE);
                mCancel.setVisibility(GONE);
                break;
            // Codes not listed above show no actions at all, overriding the pay/reorder visibility
            // set earlier in this method.
            default:
                mRefundRl.setVisibility(GONE);
                mCommentRl.setVisibility(GONE);
                mDetailRl.setVisibility(GONE);
                mBootomTitle.setVisibility(GONE);
                mDelete.setVisibility(GONE);
                mCancel.setVisibility(GONE);
        }
    }
}
