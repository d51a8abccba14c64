/*
 * Bottom-anchored dialog listing a room order's charges: per-night room prices, optional add-on
 * items, discounts and coupons, then a footer with the payable total, the amount saved and a pay
 * button. The two setBottomData overloads fill the same body layout, one from a
 * RoomOrderResultBean and one from an OrderDetailModel. Each ends by inflating the footer and
 * calling its own update method. Amounts are whole numbers scaled by 100 and are divided by 100.0
 * before formatting. Both overloads also show any coupon held by CouponManager's shared instance.
 * The close icon and the footer's price area dismiss the dialog, and the pay button calls the
 * registered IPayClickListener.
 */
package com.beldavik.module.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.hotel.manager.CouponManager;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class BottomDialogView extends Dialog {

    /**
     * The constructor's context; used to create child views, read resources and reach
     * CouponManager.
     */
    private Context mContext;
    /**
     * Rows are only ever appended, so calling setBottomData twice on one dialog adds a second full
     * set of rows.
     */
    private LinearLayout bodyLayout;
    /**
     * Null until setPayListener is called; while null, pay clicks do nothing.
     */
    public IPayClickListener mListener;

    public BottomDialogView(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Called from the constructor. Back and outside taps cannot close the dialog, so only the
     * close icon, the price area or the caller's dismiss() end it.
     */
    private void initView() {
        setContentView(R.layout.house_type_pop_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The modified attributes are set back so the full-width, wrap-height size takes effect.
        window.setAttributes(params);
        window.setWindowAnimations(R.style.pop_bottom_anim);
        bodyLayout = (LinearLayout) findViewById(R.id.body_layou);
        TextView titleTv = (TextView) findViewById(R.id.house_pop_title);
        titleTv.setText(mContext.getResources().getString(R.string.detail_of_charge));
        ImageView closeIv = (ImageView) findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialogView.this.dismiss();
            }
        });
    }

    /**
     * getPriceList must be non-null. An empty list returns right after the padding is set, leaving
     * the dialog with no rows and no footer or pay button.
     */
    public void setBottomData(RoomOrderResultBean bean, int roomNum, String priceBtnName) {
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setPadding(0, SizeUtils.dp2px(20), 0, 0);
        List<RoomOrderResultBean.PriceListBean> priceBeanList = bean.getPriceList();
        if (priceBeanList.isEmpty()) return;
        MoneyDetailItem1View moneyDetailItem1View = new MoneyDetailItem1View(mContext);
        // The format gets the number of price entries, the room count and the total; e.g. 3
        // entries, 2 rooms and a total of 59800 pass 3, 2 and 598.0 formatted with #.##.
        moneyDetailItem1View.setTotalMoney(mContext.getResources()
                .getString(R.string.room_total_money,
                        priceBeanList.size(), roomNum, CommonUtils.doubleToString(bean.getTotalAmount() / 100.0, "#.##")));
        bodyLayout.addView(moneyDetailItem1View);
        // Empty view used only as a 5dp vertical gap.
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(5f));
        textView.setLayoutParams(params2);
        bodyLayout.addView(textView);
        // One row per price entry: its check date reformatted, the room count, and that entry's
        // price.
        for (int i = 0; i < priceBeanList.size(); i++) {
            MoneyDetailItem2View moneyDetailItem2View = new MoneyDetailItem2View(mContext);
            RoomOrderResultBean.PriceListBean priceListBean = priceBeanList.get(i);
            moneyDetailItem2View.setDateTv(TimeUtils.getDateToString(priceListBean.getCheckDate(), "yyyy年MM月dd日"));
            moneyDetailItem2View.setNumTvTv("x" + roomNum);
            moneyDetailItem2View.setMoneyTv(CommonUtils.doubleToString(priceListBean.getPrice() / 100.0, "#.##"));
            bodyLayout.addView(moneyDetailItem2View);
        }
        bodyLayout.addView(getLineView());
        List<RoomOrderResultBean.vasPrice> vasPriceList = bean.getVasPriceList();
        // The add-on section appears only for a non-empty list; its total row uses the bean's own
        // getVasTotalPrice rather than a sum of the rows.
        if (vasPriceList != null && !vasPriceList.isEmpty()) {
            MoneyDetailItem1View moneyDetailItem1View1 = new MoneyDetailItem1View(mContext);
            moneyDetailItem1View1.setDetailName("主题定制合计:");
            moneyDetailItem1View1.setTotalMoney(mContext.getResources().getString(R.string.vas_total) + CommonUtils.doubleToString(bean.getVasTotalPrice() / 100.0, "#.##"));
            bodyLayout.addView(moneyDetailItem1View1);
            // addView gives the child LinearLayout params, which is why the margins are changed
            // only after adding it.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) moneyDetailItem1View1.getLayoutParams();
            params1.topMargin = SizeUtils.dp2px(10);
            params1.bottomMargin = SizeUtils.dp2px(5);
            moneyDetailItem1View1.setLayoutParams(params1);
            for (int i = 0; i < vasPriceList.size(); i++) {
                RoomOrderResultBean.vasPrice vasPrices = vasPriceList.get(i);
                MoneyDetailItem2View moneyDetailItem2View = new MoneyDetailItem2View(mContext);
                moneyDetailItem2View.setDateTv(vasPrices.getVasName());
                // Each row shows the item's count and its unit sell price.
                moneyDetailItem2View.setNumTvTv("x" + vasPrices.getNum());
                moneyDetailItem2View.setMoneyTv(CommonUtils.doubleToString(vasPrices.getSellPriceRmb() / 100.0, "#.##"));
                bodyLayout.addView(moneyDetailItem2View);
            }
            bodyLayout.addView(getLineView());
        }
        // The row shows how much the discount saves: e.g. a total of 60000 with a discount price
        // of 54000 shows 60.
        if (bean.getDiscountTypeVO() != null) {
            MoneyDetailItem3View moneyDetailItem3View = new MoneyDetailItem3View(mContext);
            moneyDetailItem3View.setTitleTv("房费" + bean.getDiscountTypeVO().getDesc());
            moneyDetailItem3View.setMoneyTv(CommonUtils.doubleToString((bean.getTotalAmount() - bean.getDiscountTypeVO().getPrice()) / 100.0, "#.##"));
            bodyLayout.addView(moneyDetailItem3View);
        }

        // The coupon comes from the shared CouponManager, not from the bean, so whatever coupon it
        // holds is listed here.
        CouponModel couponModel = CouponManager.getInstance(mContext).mCouponModel;
        if (couponModel != null) {
            MoneyDetailItem3View moneyDetailItem3View = new MoneyDetailItem3View(mContext);
            moneyDetailItem3View.setTitleTv("房费" + couponModel.preferentialName);
            moneyDetailItem3View.setMoneyTv(CommonUtils.doubleToString(couponModel.reducedPrice / 100.0, "#.##"));
            bodyLayout.addView(moneyDetailItem3View);
        }
        // Inflated with a null root, so the layout params are supplied explicitly when it is
        // added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.room_order_bottom_layout, null, false);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = SizeUtils.dp2px(21);
        bodyLayout.addView(view, params1);
        updateData(view, bean, priceBtnName);
    }

    @NonNull
    private TextView getLineView() {
        TextView lineTv1 = new TextView(mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f));
        lineTv1.setBackgroundResource(R.color.cfffafafa);
        params1.bottomMargin = SizeUtils.dp2px(10);
        params1.topMargin = SizeUtils.dp2px(20);
        params1.leftMargin = params1.rightMargin = SizeUtils.dp2px(24);
        lineTv1.setLayoutParams(params1);
        return lineTv1;
    }

    /**
     * Same layout as the other overload, but the header total is orderResult.receivablePrice,
     * dates come from strings, the add-on total is computed from the rows, and each coupon detail
     * gets its own row.
     */
    public void setBottomData(OrderDetailModel detailModel, int roomNum, String priceBtnName) {
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setPadding(0, SizeUtils.dp2px(20), 0, 0);
        List<OrderDetailModel.PriceInfo> priceBeanList = detailModel.getPriceInfo();
        // getPriceInfo must be non-null; an empty list leaves the dialog without rows or footer.
        if (priceBeanList.isEmpty()) return;
        MoneyDetailItem1View moneyDetailItem1View = new MoneyDetailItem1View(mContext);
        moneyDetailItem1View.setTotalMoney(mContext.getResources()
                .getString(R.string.room_total_money,
                        priceBeanList.size(), roomNum, CommonUtils.doubleToString(detailModel.orderResult.receivablePrice / 100.0, "#.##")));
        bodyLayout.addView(moneyDetailItem1View);
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(5f));
        textView.setLayoutParams(params2);
        bodyLayout.addView(textView);
        for (int i = 0; i < priceBeanList.size(); i++) {
            MoneyDetailItem2View moneyDetailItem2View = new MoneyDetailItem2View(mContext);
            OrderDetailModel.PriceInfo priceListBean = priceBeanList.get(i);
            // Each date string is parsed with the yyyy-MM-dd pattern and shown in the same display
            // pattern as the other overload.
            moneyDetailItem2View.setDateTv(TimeUtils.getDateToString(TimeUtils.string2Date(priceListBean.date, new SimpleDateFormat
                    ("yyyy-MM-dd")).getTime(), "yyyy年MM月dd日"));
            moneyDetailItem2View.setNumTvTv("x" + roomNum);
            moneyDetailItem2View.setMoneyTv(CommonUtils.doubleToString(priceListBean.price / 100.0, "#.##"));
            bodyLayout.addView(moneyDetailItem2View);
        }
        bodyLayout.addView(getLineView());
        List<OrderDetailModel.HotelVasOrder> vasPriceList = detailModel.orderResult.hotelVasOrderResults;
        if (vasPriceList != null && !vasPriceList.isEmpty()) {
            // Sum of unit price times count, e.g. 2 × 1500 plus 1 × 800 gives 3800, shown as 38.
            double vasTotal = 0d;
            for (int i = 0; i < detailModel.orderResult.hotelVasOrderResults.size(); i++) {
                OrderDetailModel.HotelVasOrder order = detailModel.orderResult.hotelVasOrderResults.get(i);
                vasTotal += order.sellPriceRmb * order.num;
            }
            MoneyDetailItem1View moneyDetailItem1View1 = new MoneyDetailItem1View(mContext);
            moneyDetailItem1View1.setDetailName("主题定制合计:");
            moneyDetailItem1View1.setTotalMoney(mContext.getResources().getString(R.string.vas_total) + CommonUtils.doubleToString(vasTotal / 100.0, "#.##"));
            bodyLayout.addView(moneyDetailItem1View1);
            for (int i = 0; i < detailModel.orderResult.hotelVasOrderResults.size(); i++) {
                OrderDetailModel.HotelVasOrder vasOrder = detailModel.orderResult.hotelVasOrderResults.get(i);
                MoneyDetailItem2View moneyDetailItem2View = new MoneyDetailItem2View(mContext);
                moneyDetailItem2View.setDateTv(vasOrder.vasName);
                moneyDetailItem2View.setNumTvTv("x" + vasOrder.num);
                moneyDetailItem2View.setMoneyTv(CommonUtils.doubleToString(vasOrder.sellPriceRmb / 100.0, "#.##"));
                bodyLayout.addView(moneyDetailItem2View);
            }
            bodyLayout.addView(getLineView());
        }
        List<OrderDetailModel.CouponDetailInfo> couponDetailInfo = detailModel.getCouponDetailInfo();
        // One row per coupon detail, showing its discounts value.
        if (couponDetailInfo != null && couponDetailInfo.size() > 0) {
            for (int i = 0; i < detailModel.getCouponDetailInfo().size(); i++) {
                OrderDetailModel.CouponDetailInfo couponDetailInfo1 = detailModel.getCouponDetailInfo().get(i);
                MoneyDetailItem3View moneyDetailItem3View = new MoneyDetailItem3View(mContext);
                moneyDetailItem3View.setTitleTv("房费" + couponDetailInfo1.name);
                moneyDetailItem3View.setMoneyTv(CommonUtils.doubleToString(couponDetailInfo1.discounts / 100.0, "#.##"));
                bodyLayout.addView(moneyDetailItem3View);
            }
        }
        // The shared manager's coupon is listed as well as the order's own coupon details.
        CouponModel couponModel = CouponManager.getInstance(mContext).mCouponModel;
        if (couponModel != null) {
            MoneyDetailItem3View moneyDetailItem3View = new MoneyDetailItem3View(mContext);
            moneyDetailItem3View.setTitleTv("房费" + couponModel.preferentialName);
            moneyDetailItem3View.setMoneyTv(CommonUtils.doubleToString(couponModel.reducedPrice / 100.0, "#.##"));
            bodyLayout.addView(moneyDetailItem3View);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.room_order_bottom_layout, null, false);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = SizeUtils.dp2px(21);
        bodyLayout.addView(view, params1);
        updateData2(view, detailModel, priceBtnName);
    }

    /**
     * Footer for an existing order. The payable amount is orderResult.totalGatheringPrice, and the
     * saving is only the sum of the order's coupon details, formatted with 0.00.
     */
    private void updateData2(View view, OrderDetailModel detailModel, String priceBtnName) {
        TextView youhuiTv = (TextView) view.findViewById(R.id.youhui_tv);
        TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
        TextView enterPayTv = (TextView) view.findViewById(R.id.enter_pay_tv);
        enterPayTv.setText(priceBtnName);
        enterPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPayClick();
                }
            }
        });
        TextView detailInfoTv = (TextView) view.findViewById(R.id.detail_info_tv);
        RelativeLayout priceLayout = (RelativeLayout) view.findViewById(R.id.price_layout);
        // Places the room_down drawable to the right of the detail text.
        detailInfoTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.room_down, 0);

        // Tapping the price area closes the dialog.
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialogView.this.dismiss();
            }
        });
        priceTv.setText(CommonUtils.doubleToString(detailModel.orderResult.totalGatheringPrice / 100.0, "0.00"));
        youhuiTv.setText(mContext.getResources().getString(R.string.favo_money, CommonUtils.doubleToString(calculateCoupon(detailModel) / 100.0, "0.00")));
    }

    /**
     * Adds the discounts of every coupon detail; a null or empty list gives 0. For example 500 and
     * 1000 give 1500, shown as 15.00.
     */
    private double calculateCoupon(OrderDetailModel detailModel) {
        double money = 0;
        List<OrderDetailModel.CouponDetailInfo> couponDetailInfo = detailModel.getCouponDetailInfo();
        if (couponDetailInfo != null && detailModel.getCouponDetailInfo().size() > 0) {
            for (int i = 0; i < detailModel.getCouponDetailInfo().size(); i++) {
                OrderDetailModel.CouponDetailInfo couponDetailInfo1 = detailModel.getCouponDetailInfo().get(i);
                money += couponDetailInfo1.discounts;
            }
        }
        return money;
    }

    /**
     * Footer for a new room order: computes the payable room fee from the discount price or the
     * full total, less the CouponManager coupon, then adds add-ons.
     */
    private void updateData(View view, RoomOrderResultBean bean, String priceBtnName) {
        TextView youhuiTv = (TextView) view.findViewById(R.id.youhui_tv);
        TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
        TextView enterPayTv = (TextView) view.findViewById(R.id.enter_pay_tv);
        enterPayTv.setText(priceBtnName);
        enterPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPayClick();
                }
            }
        });
        TextView detailInfoTv = (TextView) view.findViewById(R.id.detail_info_tv);
        RelativeLayout priceLayout = (RelativeLayout) view.findViewById(R.id.price_layout);
        detailInfoTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.room_down, 0);

        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialogView.this.dismiss();
            }
        });

        // Discounted room fee minus the coupon; with no discount type the full room total is used,
        // as in the guarded check in setBottomData.
        long disConutMoney = (bean.getDiscountTypeVO() != null ? bean.getDiscountTypeVO().getPrice() : bean.getTotalAmount()) - CouponManager.getInstance(mContext).getDisCountCoupon();
        // Saving equals total minus the room fee payable. Example: a total of 60000, a discount
        // price of 54000 and a coupon of 2000 give disConutMoney 52000 and youhuiMoney 8000, shown
        // as 80.
        long youhuiMoney = (bean.getTotalAmount() - disConutMoney);
        // A negative room fee, from a coupon larger than the fee, counts as 0 before the add-on
        // total is added.
        priceTv.setText(CommonUtils.doubleToString(((disConutMoney < 0 ? 0 : disConutMoney) + bean.getVasTotalPrice()) / 100.0));
        youhuiTv.setText(mContext.getResources().getString(R.string.favo_money, CommonUtils.doubleToString(youhuiMoney / 100.0, "#.##")));

    }

    public void setPayListener(IPayClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the caller to react to the footer's pay button.
     */
    public interface IPayClickListener {
        void onPayClick();
    }

}
