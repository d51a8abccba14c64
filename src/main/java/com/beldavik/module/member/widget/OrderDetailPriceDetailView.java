/*
 * Shows an order's room-charge summary. It has a price-name line, a total line built from the
 * number of nights, the room count and the receivable price, and extra rows for a bought diamond
 * item and for each coupon discount. setData runs updateView and then operateUpdate, so for type-6
 * orders the total is overwritten and the tap is disabled. Tapping the summary logs analytics and
 * opens a dialog with the total and each night's price. All amounts are stored in hundredths,
 * divided by 100 and formatted with "#.##".
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.module.hotel.widget.FillMoneyDetailItemView;
import com.beldavik.module.hotel.widget.FillMoneyDetailView;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * description : 订单详情房费明细
 */
public class OrderDetailPriceDetailView extends LinearLayout {

    /**
     * The container's first child is the fixed summary row. updateView removes every child after
     * it before adding discount rows.
     */
    private LinearLayout mPriceDetailContainerLl;

    private OrderDetailModel mModel;
    private TextView mDetailNameTv, mDetailRoomMoneyTv;
    private ImageView mQuestionsTv;

    public OrderDetailPriceDetailView(Context context) {
        this(context, null);
    }

    public OrderDetailPriceDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailPriceDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.order_price_detail_view, this, true);
        mPriceDetailContainerLl = findViewById(R.id.container_price_detail_ll);
        mDetailNameTv = findViewById(R.id.detail_name);
        mDetailRoomMoneyTv = findViewById(R.id.detail_money);
        mQuestionsTv = findViewById(R.id.question_tv);
        // This listener is set only once, at inflation. operateUpdate clears it for type 6, and
        // nothing in this class sets it again.
        findViewById(R.id.mark_room_price_detail_rl).setOnClickListener(view -> {
            SensorsUtils.appClick("订单详情", "点击房费明细");
            CommonUtils.onStatisticsEvent(getContext(),"HOrderDetail_RoomPrice.Click");
            showDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * This has to run after updateView because it overwrites the total text that updateView
     * writes.
     */
    private void operateUpdate(){
        if(mModel == null || mModel.orderResult == null){
            return;
        }
        if(mModel.orderResult.type == 6){ // 类型6不展示房费明细
            mQuestionsTv.setVisibility(View.INVISIBLE);
            findViewById(R.id.mark_room_price_detail_rl).setOnClickListener(null);
            // For type 6 the total keeps the night count and room count, but the amount is shown
            // as "0".
            if(mModel.getPriceInfo()!=null) {
                mDetailRoomMoneyTv.setText(getContext().getResources().getString(R.string.room_total_money, mModel.getPriceInfo().size(), mModel.orderResult.roomNum, "0"));
            }
        }
    }

    /**
     * 房费明细弹窗
     */
    @FastClickFilter
    private void showDialog(){
        MobclickAgent.onEvent(getContext(), "Hbooking_RoomPriceDetail.Click");

        TripTypeDialog tripTypeDialog = new TripTypeDialog(getContext());
        tripTypeDialog.setTitle("房费明细");

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // An empty price list returns before show(), so the dialog built above is discarded and
        // nothing appears.
        List<OrderDetailModel.PriceInfo> priceInfos = mModel.getPriceInfo();
        if(priceInfos.isEmpty()){
            return;
        }

        //总计
        FillMoneyDetailItemView fillMoneyDetailItemView = new FillMoneyDetailItemView(getContext());
        // receivablePrice is in hundredths, so 45600 shows as "456" and 45650 as "456.5" under the
        // "#.##" pattern.
        fillMoneyDetailItemView.setTotalMoney(getContext().getResources().getString(R.string.room_total_money, priceInfos.size(), mModel.orderResult.roomNum, CommonUtils.doubleToString(mModel.orderResult.receivablePrice / (double)100, "#.##")));
        linearLayout.addView(fillMoneyDetailItemView);

        for (int i = 0; i < priceInfos.size(); i++) {
            FillMoneyDetailView fillMoneyDetailView = new FillMoneyDetailView(getContext());
            OrderDetailModel.PriceInfo priceInfo = priceInfos.get(i);
            // Each night's date is parsed with the yyyy-MM-dd pattern and reformatted with the
            // year/month/day characters pattern.
            String date = TimeUtils.getDateToString(TimeUtils.string2Date(priceInfo.date, new SimpleDateFormat("yyyy-MM-dd")).getTime(), "yyyy年MM月dd日");
            // Every night row gets the same breakfast suffix, because the breakfast type is stored
            // on the order, not on each night.
            fillMoneyDetailView.setDateTv(date + getBreakFastName());
            fillMoneyDetailView.setNumTvTv("x" + mModel.orderResult.roomNum);
            // This is the per-night price in hundredths, for example 32000 becomes "320". The room
            // count appears separately as "x" plus roomNum, such as "x2".
            fillMoneyDetailView.setMoneyTv(CommonUtils.doubleToString(priceInfo.price / (double)100, "#.##"));
            linearLayout.addView(fillMoneyDetailView);
        }
        tripTypeDialog.setShowView(linearLayout);
        tripTypeDialog.show();
    }

    /**
     * breakfastType 0, 1 and 2 map to a bracketed label, and any other value gives an empty
     * suffix.
     */
    private String getBreakFastName(){
        if(mModel.breakfastType == 0){
            return "(无早)";
        }else if(mModel.breakfastType == 1){
            return "(1份早餐/间)";
        }else if(mModel.breakfastType == 2){
            return "(2份早餐/间)";
        }
        return "";
    }

    private void updateView(){
        if(mModel.orderResult == null){
            return;
        }
        mDetailNameTv.setText(mModel.orderResult.hotelPriceName);

        List<OrderDetailModel.PriceInfo> priceInfos = mModel.getPriceInfo();
        mDetailRoomMoneyTv.setText(getContext().getResources().getString(R.string.room_total_money, priceInfos.size(), mModel.orderResult.roomNum, CommonUtils.doubleToString(mModel.orderResult.receivablePrice / (double)100, "#.##")));
        // Keeps the child at index 0 and removes the rest, so a repeated setData replaces earlier
        // discount rows instead of duplicating them.
        mPriceDetailContainerLl.removeViews(1, mPriceDetailContainerLl.getChildCount() - 1);

        // The diamond row shows a positive amount prefixed with "￥ ", while the coupon rows below
        // are prefixed with "- ￥ ".
        if (mModel.buyDiamond != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_price_item, null);
            TextView tvName = view.findViewById(R.id.detail_name);
            TextView tvMoney = view.findViewById(R.id.detail_money);
            tvName.setText(mModel.buyDiamond.goodsName);
            tvMoney.setText("￥ " + CommonUtils.doubleToString(mModel.buyDiamond.goodsPrice / (double)100, "#.##"));
            mPriceDetailContainerLl.addView(view);
        }
        // 优惠券优惠
        if (mModel.getCouponDetailInfo() != null && mModel.getCouponDetailInfo().size() > 0) {
            for (int i = 0; i < mModel.getCouponDetailInfo().size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_price_item, null);
                TextView nameTv = view.findViewById(R.id.detail_name);
                TextView moneyTv = view.findViewById(R.id.detail_money);
                OrderDetailModel.CouponDetailInfo couponDetailInfo = mModel.getCouponDetailInfo().get(i);
                if (couponDetailInfo.type != 4) {
                    nameTv.setText(couponDetailInfo.name);
                } else {
                    nameTv.setText(couponDetailInfo.name);
                }
                // Discounts are in hundredths, so 1500 shows as "- ￥ 15".
                moneyTv.setText("- ￥ " + CommonUtils.doubleToString(couponDetailInfo.discounts / (double)100, "#.##"));
                mPriceDetailContainerLl.addView(view);
            }
        }
    }

    /**
     * updateView must come first, because operateUpdate depends on its text and may overwrite it.
     */
    public void setData(OrderDetailModel model) {
        this.mModel = model;

        updateView();
        operateUpdate();
    }

}
