/*
 * Shows a room fee summary and, on tapping the total row, a dialog listing the price of each
 * night. `setData` stores the order bean and room count, then fills the room name and a summary
 * line built from the `room_total_money` string with the night count, room count and total amount.
 * It then rebuilds the body with member card, value-added, discount and promotion rows.
 * `showDialog` reads the same stored bean and count, so it depends on `setData` having run first.
 * Every amount arrives as an integer that is divided by 100 and formatted with the pattern `#.##`
 * before display.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.MemberCardBean;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 房费明细
 */
public class FillOrderDetailView extends LinearLayout {

    /**
     * Kept for inflating the layout and for creating each child row and dialog.
     */
    private Context mContext;
    /**
     * Set by `setData` and read later by `showDialog` and `addDetailView`.
     */
    private RoomOrderResultBean mResultBean;
    /**
     * Room count; each night row in the dialog shows it as "x" followed by the number.
     */
    private int mNum;
    private TextView mRoomNameTv;
    private TextView mTitleTv;
    private LinearLayout mBodyLayout;

    public FillOrderDetailView(Context context) {
        this(context, null);
    }

    public FillOrderDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillOrderDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Attaching to this view makes the layout's children its own, so the `findViewById` calls
        // below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.fill_order_detail_layout, this, true);
        findViewById(R.id.total_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mRoomNameTv = (TextView) findViewById(R.id.room_name_tv);
        mTitleTv = (TextView) findViewById(R.id.room_detail_tv);
        mBodyLayout = findViewById(R.id.body_layout);
    }

    /**
     * 弹出费用浮层
     */
    @FastClickFilter
    private void showDialog() {
        // Both analytics events fire on every tap, before any check on the data.
        SenCheUtils.appClickCustomize("酒店订单填写_点击房费明细");
        MobclickAgent.onEvent(mContext, "Hbooking_RoomPriceDetail.Click");
        TripTypeDialog dialog = new TripTypeDialog(mContext);
        dialog.setTitle("房费明细");

        // Vertical container for the summary row and one row per night, handed to the dialog as
        // its content.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(VERTICAL);
        // Nothing is shown until setData has supplied a non-null bean.
        if (mResultBean == null) {
            return;
        }
        List<RoomOrderResultBean.PriceListBean> priceList = mResultBean.getPriceList();
        // An empty price list also returns here, so the dialog created above is never shown.
        if (priceList.isEmpty()) {
            return;
        }
        long totalMoney = mResultBean.getTotalAmount();

        FillMoneyDetailItemView view = new FillMoneyDetailItemView(mContext);
        // Example: a total of 12345 becomes 123.45 before formatting.
        double totalPAY = totalMoney / 100d;
        String totalPay = CommonUtils.doubleToString(totalPAY, "#.##");
        // The format arguments are, in order, the number of nights (price list size), the room
        // count and the formatted total.
        view.setTotalMoney(mContext.getResources().getString(R.string.room_total_money, priceList.size(), mNum, totalPay));
        linearLayout.addView(view);

        FillMoneyDetailView detailView;
        String s;
        RoomOrderResultBean.PriceListBean item;
        for (int f = 0; f < priceList.size(); f++) {
            detailView = new FillMoneyDetailView(getContext());

            item = priceList.get(f);
            // Each night row joins the check date, formatted as a year-month-day string, with a
            // breakfast suffix from `getBreakFastName`.
            s = TimeUtils.getDateToString(item.getCheckDate(), "yyyy年MM月dd日");
            detailView.setDateTv(s + getBreakFastName(item.getBreakfastType()));

            detailView.setNumTvTv("x" + mNum);

            // The per-night price is divided by 100 the same way as the total, e.g. 39900 gives
            // 399.0.
            double money = item.getPrice() / 100d;
            s = CommonUtils.doubleToString(money, "#.##");
            detailView.setMoneyTv(s);
            linearLayout.addView(detailView);
        }

        dialog.setShowView(linearLayout);
        dialog.show();
    }

    /**
     * A null bean is ignored and leaves the earlier display as it was. The bean and count are
     * stored before the empty-list check, so `showDialog` still sees them when the list is empty.
     */
    public void setData(RoomOrderResultBean resultBean, int nums, MemberCardBean memberCardBean, int moradaPeriod) {
        if (resultBean == null) {
            return;
        }
        mResultBean = resultBean;
        this.mNum = nums;
        List<RoomOrderResultBean.PriceListBean> priceList = mResultBean.getPriceList();
        if (priceList.isEmpty()) {
            return;
        }
        // An empty name leaves whatever text the room name view already had.
        if(!TextUtils.isEmpty(mResultBean.getHotelPriceName())){
            mRoomNameTv.setText(mResultBean.getHotelPriceName());
        }
        long totalMoney = mResultBean.getTotalAmount();
        double totalPAY = totalMoney / 100d;
        String totalPay = CommonUtils.doubleToString(totalPAY, "#.##");

        mTitleTv.setText(getResources().getString(R.string.room_total_money, priceList.size(), nums, totalPay));

        addDetailView(memberCardBean, moradaPeriod, priceList.size());
    }

    /**
     * 添加明细
     *
     * @param memberCardBean
     */
    private void addDetailView(MemberCardBean memberCardBean, int moradaPeriod, int num) {
        // Clearing first lets `setData` be called repeatedly without stacking duplicate rows.
        mBodyLayout.removeAllViews();
        FillMoneyDetailView detailView;
        //会员卡购买,增加一行明细
        if (memberCardBean != null && moradaPeriod == 2) {
            detailView = new FillMoneyDetailView(mContext);

            detailView.setDateTv(memberCardBean.getGoodsName());
            //会员卡的tv
            detailView.setOnlyNumTv();
            // Example: a goods price of 9900 is shown as "¥ " followed by the value 99.0 in `#.##`
            // format.
            detailView.setNumTvTv("¥ " + CommonUtils.doubleToString(memberCardBean.getGoodsPrice() / 100.0, "#.##"));
            mBodyLayout.addView(detailView);
        }
        //增值项
        List<RoomOrderResultBean.vasPrice> vasPriceList = mResultBean.getVasPriceList();
        // Value-added rows, like the member card purchase row, appear only when `moradaPeriod` is
        // 2.
        if (vasPriceList != null && !vasPriceList.isEmpty() && moradaPeriod == 2) {
            for (int v = 0; v < vasPriceList.size(); v++) {
                RoomOrderResultBean.vasPrice item = vasPriceList.get(v);
                detailView = new FillMoneyDetailView(mContext);
                detailView.setDateTv(item.getVasName());
                detailView.setOnlyNumTv();
                // The cast makes the product and division run in double. Example: a sell price of
                // 1500 and a quantity of 2 give 3000 / 100.0 = 30.0.
                double addNum = (double) item.getSellPriceRmb() * item.getNum() / 100.0;
                detailView.setNumTvTv("¥ " + CommonUtils.doubleToString(addNum, "#.##"));
                mBodyLayout.addView(detailView);
            }
        }
        // The divider is always added and separates the purchase rows above from the discount rows
        // below.
        mBodyLayout.addView(getLineView());

        if (mResultBean.getDiscountTypeVO() != null) {
            detailView = new FillMoneyDetailView(mContext);

            detailView.setDateTv(mResultBean.getDiscountTypeVO().getDesc());
            detailView.setOnlyNumTv();
            // The row amount is the total minus the discount object's price. Example: a total of
            // 20000 and a price of 18000 show "- ¥ " with 20.0.
            long price = mResultBean.getTotalAmount() - mResultBean.getDiscountTypeVO().getPrice();
            detailView.setNumTvTv("- ¥ " + CommonUtils.doubleToString(price / 100.0, "#.##"));
            mBodyLayout.addView(detailView);
        }
        //会员卡优惠，增加一行明细
        if (memberCardBean != null && memberCardBean.getGoodsDiscount() > 0) {
            detailView = new FillMoneyDetailView(mContext);
            detailView.setOnlyNumTv();
            detailView.setDateTv(memberCardBean.getDiscountDesc());
            detailView.setNumTvTv("- ¥ " + CommonUtils.doubleToString(memberCardBean.getGoodsDiscount() / 100.0, "#.##"));
            mBodyLayout.addView(detailView);
        }

        //促销优惠
        List<RoomOrderResultBean.PromotionDiscountsVO> listDiscounts = mResultBean.getPromotionDiscountsVOS();
        if (listDiscounts != null && !listDiscounts.isEmpty()) {
            for (RoomOrderResultBean.PromotionDiscountsVO item : listDiscounts) {
                detailView = new FillMoneyDetailView(mContext);
                detailView.setOnlyNumTv();
                detailView.setDateTv(item.getPromotionName());
                detailView.setNumTvTv("- ¥ " + CommonUtils.doubleToString(item.getDiscountsPrice() / 100.0, "#.##"));
                mBodyLayout.addView(detailView);
            }
        }
    }

    @NonNull
    private TextView getLineView() {
        TextView lineTv = new TextView(mContext);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1));
        lineTv.setBackgroundResource(R.color.cfffafafa);
        lineParams.topMargin = SizeUtils.dp2px(10);
        lineTv.setLayoutParams(lineParams);
        return lineTv;
    }

    /**
     * Breakfast types 0, 1 and 2 map to their suffixes; any other value adds nothing to the date.
     */
    private String getBreakFastName(int breakfastType) {
        if (breakfastType == 0) {
            return "(无早)";
        } else if (breakfastType == 1) {
            return "(1份早餐/间)";
        } else if (breakfastType == 2) {
            return "(2份早餐/间)";
        }
        return "";
    }

}
