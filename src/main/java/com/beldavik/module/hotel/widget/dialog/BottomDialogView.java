/*
 * A full-width dialog anchored to the bottom of the screen that shows an amount breakdown above a
 * footer with one action button. Back presses and outside taps do not close it; the close icon and
 * the footer's price row do. One of three setters fills the body: two build order breakdowns (item
 * rows, discount rows, pay footer) and one builds a refund breakdown with a submit footer. Every
 * amount shown is the passed value divided by 100. The footer button calls the IPayClickListener
 * given to setPayListener, if one is set. The setters only append views, so calling a setter twice
 * on one dialog stacks both breakdowns.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.PlayOrderBean;
import com.beldavik.model.RefundComputeBean;
import com.beldavik.model.member.CouponModel;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.module.hotel.widget.MoneyDetailItem2View;
import com.beldavik.module.hotel.widget.MoneyDetailItem3View;
import com.beldavik.module.hotel.widget.MoneyDetailItem4View;
import com.beldavik.module.member.widget.RefundDetailItemView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

public class BottomDialogView extends Dialog {

    private Context mContext;
    private LinearLayout mBodyLayout;
    /**
     * Read when the footer button is clicked, not when the footer is built, so it can be set
     * before or after a setter. While it is null the button only reports the click to analytics.
     */
    public IPayClickListener mListener;
    private TextView mTitleTv;

    public BottomDialogView(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.house_type_pop_layout);
        //点击外面区域不可关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes a sheet across the
        // bottom of the screen that grows with the body. setAttributes writes the changed copy
        // back so the size takes effect.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);
        // Every setter appends its views here. The title set just below is a default that each
        // setter replaces.
        mBodyLayout = findViewById(R.id.body_layou);
        mTitleTv = findViewById(R.id.house_pop_title);
        mTitleTv.setText(mContext.getResources().getString(R.string.detail_of_charge));
        ImageView closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * dInNo is the payable total and discount the saving; both are passed only to the footer. list
     * must not be null, while priceList may be. Each map needs "name", "num" and a "price" boxed
     * as Double: a price boxed as Integer or Long throws ClassCastException, and a missing price
     * throws NullPointerException on unboxing.
     */
    public void setBottomData(String title, double dInNo, List<PlayOrderBean.DiscountInfo> priceList,
                              List<Map<String, Object>> list,
                              int discount) {
        mTitleTv.setText("订单金额明细");
        mBodyLayout.setOrientation(LinearLayout.VERTICAL);
        mBodyLayout.setPadding(0, SizeUtils.dp2px(20), 0, 0);

        TextView detailTv = new TextView(mContext);
        LinearLayout.LayoutParams mTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        detailTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
        detailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The chained assignment gives both sides the same 24 dp margin.
        mTvParams.leftMargin = mTvParams.rightMargin = SizeUtils.dp2px(24);
        detailTv.setLayoutParams(mTvParams);
        detailTv.setText(title);
        mBodyLayout.addView(detailTv);
        mBodyLayout.addView(getLineView());
        for (int i = 0; i < list.size(); i++) {
            MoneyDetailItem2View hotelItemView = new MoneyDetailItem2View(mContext);
            hotelItemView.setDateTv(list.get(i).get("name") + "");
            hotelItemView.setNumTvTv("x" + list.get(i).get("num"));
            // The Double price is divided by 100 before formatting, so 1999.0 becomes 19.99.
            hotelItemView.setMoneyTv(CommonUtils.doubleToString((((Double) list.get(i).get("price"))) / 100, "#.##"));
            mBodyLayout.addView(hotelItemView);
        }

        // The discount section and its divider are added only when priceList has entries, so a
        // null or empty list adds neither.
        if (priceList != null && priceList.size() > 0) {
            mBodyLayout.addView(getLineView());
            //这里显示折扣
            for (int i = 0; i < priceList.size(); i++) {
                PlayOrderBean.DiscountInfo discountInfo = priceList.get(i);
                MoneyDetailItem3View hotelItemView = new MoneyDetailItem3View(mContext);
                hotelItemView.setTitleTv(discountInfo.name);
                // Dividing by 100.0 forces floating-point division whatever the numeric type of
                // discounts, so 550 gives 5.5 rather than 5.
                hotelItemView.setMoneyTv(CommonUtils.doubleToString(discountInfo.discounts / 100.0, "#.##"));
                mBodyLayout.addView(hotelItemView);
            }
        }
        //灰色部分
        TextView grayTv = new TextView(mContext);
        grayTv.setBackgroundResource(R.drawable.shape_00000000_0d000000_corner);
        LinearLayout.LayoutParams mGrayParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mGrayParams.topMargin = SizeUtils.dp2px(21);
        // Setting the height after construction replaces WRAP_CONTENT, so the band is a fixed 5 dp
        // strip with 21 dp of space above it.
        mGrayParams.height = SizeUtils.dp2px(5);
        mBodyLayout.addView(grayTv, mGrayParams);

        // With a null root, the layout_* attributes of the XML root are ignored. addView then
        // gives the footer the vertical LinearLayout defaults: full width and wrap-content height.
        View bottomView = LayoutInflater.from(mContext).inflate(R.layout.play_room_order_bottom_layout, null, false);
        mBodyLayout.addView(bottomView);
        // The int/double overload shows dInNo as the paid amount as given; it does not subtract
        // discount.
        updateData(bottomView, discount, dInNo, "去支付");
    }

    /**
     * Order breakdown built from priced entries. Entries with num 0 or less are skipped. A
     * non-null coupon adds one discount row, and the footer subtracts the coupon's reducedPrice
     * from dInNo. Unlike setBottomData, the heading text is bold.
     */
    public void setPalyOrderBottomData(String title, long dInNo,
                                       CouponModel couponModel,
                                       List<PlayOrderInputResultBean.Price> list) {
        mTitleTv.setText("订单金额明细");
        mBodyLayout.setOrientation(LinearLayout.VERTICAL);
        mBodyLayout.setPadding(0, SizeUtils.dp2px(20), 0, 0);

        TextView detailTv = new TextView(mContext);
        LinearLayout.LayoutParams mTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        detailTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
        detailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvParams.leftMargin = mTvParams.rightMargin = SizeUtils.dp2px(24);
        detailTv.setLayoutParams(mTvParams);
        detailTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        detailTv.setText(title);
        mBodyLayout.addView(detailTv);
        mBodyLayout.addView(getLineView());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).num > 0) {
                MoneyDetailItem4View hotelItemView = new MoneyDetailItem4View(mContext);
                hotelItemView.setDateTv(list.get(i).priceName);
                hotelItemView.setNumTvTv("x" + list.get(i).num);
                hotelItemView.setMoneyTv(CommonUtils.doubleToString((list.get(i).price / 100.0), "#.##"));
                mBodyLayout.addView(hotelItemView);
            }
        }

        if (couponModel != null) {
            mBodyLayout.addView(getLineView());
            //这里显示折扣
            MoneyDetailItem3View hotelItemView = new MoneyDetailItem3View(mContext);
            hotelItemView.setTitleTv(couponModel.name);
            hotelItemView.setMoneyTv(CommonUtils.doubleToString(couponModel.reducedPrice / 100.0, "#.##"));
            mBodyLayout.addView(hotelItemView);
        }
        //分割线
        TextView grayTv = new TextView(mContext);
        grayTv.setBackgroundResource(R.drawable.shape_00000000_0d000000_corner);
        LinearLayout.LayoutParams mGrayParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mGrayParams.topMargin = SizeUtils.dp2px(21);
        mGrayParams.height = SizeUtils.dp2px(5);
        mBodyLayout.addView(grayTv, mGrayParams);

        View bottomView = LayoutInflater.from(mContext).inflate(R.layout.play_room_order_bottom_layout, null, false);
        mBodyLayout.addView(bottomView);
        // Passing a CouponModel and a long selects the overload that works out the payable amount
        // itself.
        updateData(bottomView, couponModel, dInNo, "去支付");
    }

    /**
     * pric is a double, so pric / 100 keeps fractions: 2500.0 becomes 25.0, which is then
     * formatted with "0.00". The discount label's text is set whether or not it is visible.
     */
    private void updateData(View view, int discount, double pric, String payName) {
        TextView youhuiTv = view.findViewById(R.id.youhui_tv);
        TextView priceTv = view.findViewById(R.id.price_tv);//实付
        TextView enterPayTv = view.findViewById(R.id.enter_pay_tv);
        enterPayTv.setText(payName);
        // Each call installs a new listener on the button inflated for this footer; the listener
        // looks up mListener only at click time.
        enterPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onPayClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView detailInfoTv = view.findViewById(R.id.detail_info_tv);
        RelativeLayout moneyInfoLayout = view.findViewById(R.id.price_layout);
        // A down-arrow drawable is put to the right of the detail text, and tapping the price row
        // dismisses the dialog.
        detailInfoTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_room_down, 0);
        moneyInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        priceTv.setText(CommonUtils.doubleToString((pric / 100), "0.00"));
        // A discount of zero or less hides the saving label.
        if (discount > 0) {
            youhuiTv.setVisibility(View.VISIBLE);
        } else {
            youhuiTv.setVisibility(View.GONE);
        }
        youhuiTv.setText(mContext.getResources().getString(R.string.favo_money, CommonUtils.doubleToString(discount / 100.0, "#.##")));

    }

    /**
     * Payable amount is pric minus the coupon's reducedPrice, floored at zero. For example, 5000
     * and 800 give 4200, shown as 42 after dividing by 100, while 5000 and 6000 give 0. The saving
     * label still shows the full reducedPrice.
     */
    private void updateData(View view, CouponModel couponBean, long pric, String payName) {
        TextView youhuiTv = view.findViewById(R.id.youhui_tv);
        TextView priceTv = view.findViewById(R.id.price_tv);//实付
        TextView enterPayTv = view.findViewById(R.id.enter_pay_tv);
        enterPayTv.setText(payName);
        enterPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onPayClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView detailInfoTv = view.findViewById(R.id.detail_info_tv);
        RelativeLayout moneyInfoLayout = view.findViewById(R.id.price_layout);
        detailInfoTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_room_down, 0);
        moneyInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        long money = 0;
        long couponPrice = 0;
        if (couponBean != null) {
            youhuiTv.setVisibility(View.VISIBLE);
            couponPrice = couponBean.reducedPrice;
        } else {
            youhuiTv.setVisibility(View.GONE);
        }
        money = pric - couponPrice;
        // Keeps a coupon larger than the order total from producing a negative payable amount.
        if (money < 0) money = 0;
        priceTv.setText(CommonUtils.doubleToString(money / 100.0));
        youhuiTv.setText(mContext.getResources().getString(R.string.favo_money,
                CommonUtils.doubleToString(couponPrice / 100.0, "#.##")));
    }

    /**
     * Returns a new 1 dp divider with 24 dp side margins, 20 dp above and 10 dp below. A fresh
     * view is made on each call because a view can have only one parent.
     */
    @NonNull
    private TextView getLineView() {
        TextView lineTv = new TextView(mContext);
        LinearLayout.LayoutParams mLineParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(1));
        lineTv.setBackgroundResource(R.color.cfffafafa);
        mLineParams.bottomMargin = SizeUtils.dp2px(10);
        mLineParams.topMargin = SizeUtils.dp2px(20);
        mLineParams.leftMargin = mLineParams.rightMargin = SizeUtils.dp2px(24);
        lineTv.setLayoutParams(mLineParams);
        return lineTv;
    }

    public void setPayListener(IPayClickListener listener) {
        mListener = listener;
    }

    public interface IPayClickListener {
        public void onPayClick();
    }

    /**
     * All entries share one RefundDetailItemView with four slots. Entries 0, 1 and 2 fill slots 1
     * to 3, and every entry from index 3 on writes slot 4, so with five or more entries slot 4
     * holds only the last one. For each slot, a disValue of 0 hides the discount part; any other
     * value, including a negative one, shows it as "- ¥ " plus the value divided by 100.
     */
    public void setRefundBottomData(String title, List<RefundComputeBean.Detail> list, long pric,
                                    boolean isCanDo) {
        mTitleTv.setText("退款金额明细");
        mBodyLayout.setOrientation(LinearLayout.VERTICAL);
        mBodyLayout.setPadding(0, SizeUtils.dp2px(20), 0, 0);

        TextView detailTv = new TextView(mContext);
        LinearLayout.LayoutParams mTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        detailTv.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
        detailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        detailTv.getPaint().setFakeBoldText(true);
        mTvParams.leftMargin = mTvParams.rightMargin = SizeUtils.dp2px(24);
        detailTv.setLayoutParams(mTvParams);
        detailTv.setText(title);
        mBodyLayout.addView(detailTv);
        mBodyLayout.addView(getLineView());
        // Created once before the loop, filled by every entry, and added to the body once after
        // the loop.
        RefundDetailItemView refundView = new RefundDetailItemView(mContext);
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                refundView.setNumTv1(list.get(i).name + "");
                refundView.setMoneyTv1("¥ " + CommonUtils.doubleToString((list.get(i).value / 100.0), "#.##"));
                if (list.get(i).disValue == 0) {
                    refundView.setDisLayout1Vis(View.GONE);
                } else {
                    refundView.setDisLayout(View.VISIBLE);
                    // A null disType leaves the slot's type text as it was, while the amount is
                    // still written.
                    if (list.get(i).disType != null)
                        refundView.setDisNumTv1(list.get(i).disType + "");
                    refundView.setDisMoneyTv1("- ¥ "
                            + CommonUtils.doubleToString((list.get(i).disValue / 100.0), "#.##"));
                }
            } else if (i == 1) {
                refundView.setNumTv2(list.get(i).name + "");
                refundView.setMoneyTv2("¥ " + CommonUtils.doubleToString((list.get(i).value / 100.0), "#.##"));
                if (list.get(i).disValue == 0) {
                    refundView.setDisLayout2Vis(View.GONE);
                } else {
                    refundView.setDisLayout(View.VISIBLE);
                    if (list.get(i).disType != null)
                        refundView.setDisNumTv2(list.get(i).disType + "");
                    refundView.setDisMoneyTv2("- ¥ "
                            + CommonUtils.doubleToString((list.get(i).disValue / 100.0), "#.##"));
                }
            } else if (i == 2) {
                refundView.setNumTv3(list.get(i).name + "");
                refundView.setMoneyTv3("¥ "
                        + CommonUtils.doubleToString((list.get(i).value / 100.0), "#.##"));
                if (list.get(i).disValue == 0) {
                    refundView.setDisLayout3Vis(View.GONE);
                } else {
                    refundView.setDisLayout(View.VISIBLE);
                    if (list.get(i).disType != null)
                        refundView.setDisNumTv3(list.get(i).disType + "");
                    refundView.setDisMoneyTv3("- ¥ "
                            + CommonUtils.doubleToString((list.get(i).disValue / 100.0), "#.##"));
                }
            } else {
                refundView.setNumTv4(list.get(i).name + "");
                refundView.setMoneyTv4("¥ "
                        + CommonUtils.doubleToString((list.get(i).value / 100.0), "#.##"));
                if (list.get(i).disValue == 0) {
                    refundView.setDisLayout4Vis(View.GONE);
                } else {
                    refundView.setDisLayout(View.VISIBLE);
                    if (list.get(i).disType != null)
                        refundView.setDisNumTv4(list.get(i).disType + "");
                    refundView.setDisMoneyTv4("- ¥ "
                            + CommonUtils.doubleToString((list.get(i).disValue / 100.0), "#.##"));
                }
            }
        }
        mBodyLayout.addView(refundView);
        //灰色部分
        TextView grayTv = new TextView(mContext);
        grayTv.setBackgroundResource(R.drawable.shape_00000000_0d000000_corner);
        LinearLayout.LayoutParams mGrayParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the order setters, this gray band has no top margin, so it sits directly under
        // the refund view.
        mGrayParams.height = SizeUtils.dp2px(5);
        mBodyLayout.addView(grayTv, mGrayParams);

        // Uses a different footer layout from the order setters; it must contain the same view ids
        // that updateData looks up.
        View bottomView = LayoutInflater.from(mContext).inflate(R.layout.room_order_bottom_layout, null, false);
        mBodyLayout.addView(bottomView);
        updateData(bottomView, pric, "提交申请", isCanDo);
    }

    /**
     * Refund footer: pric divided by 100.0 is formatted with "0.00", so 12345 shows 123.45. The
     * label text becomes "退款金额" and its visibility is left as the layout sets it. When isCanDo is
     * false the button is disabled, and a disabled view does not dispatch clicks, so the listener
     * is not called.
     */
    private void updateData(View view, long pric, String payName, boolean isCanDo) {
        TextView youhuiTv = view.findViewById(R.id.youhui_tv);
        TextView priceTv = view.findViewById(R.id.price_tv);
        TextView enterPayTv = view.findViewById(R.id.enter_pay_tv);
        enterPayTv.setText(payName);
        enterPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onPayClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView detailInfoTv = view.findViewById(R.id.detail_info_tv);
        RelativeLayout moneyInfoLayout = view.findViewById(R.id.price_layout);
        detailInfoTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_room_down, 0);
        moneyInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        priceTv.setText(CommonUtils.doubleToString(pric / 100.0, "0.00"));
        if (isCanDo) {
            enterPayTv.setEnabled(true);
        } else {
            enterPayTv.setEnabled(false);
        }
        youhuiTv.setText("退款金额");
    }

}
