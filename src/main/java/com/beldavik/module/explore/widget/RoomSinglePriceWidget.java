/*
 * Binds the first price entry of a room type into child views inflated from XML, next to a book
 * button, in one of three states: no price, bookable or fully booked. setSinglePriceData picks the
 * state, fills the price, tax and discount lines, and installs a click handler on the price
 * module. It calls setStyleByCanBook last so that its colours and button text take effect over
 * earlier settings. Both the discount line and the price-level callback depend on UserCenter
 * holding non-empty user info. getBookView exposes the button so callers can attach their own
 * handling.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.module.explore.adapter.RoomTypeAdapter;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RoomSinglePriceWidget extends LinearLayout {

    private RelativeLayout mPriceInfoRl;
    private TextView mPriceSymbolTv;  /*货币符号*/
    private TextView mPriceTv;   /*房价*/
    private TextView mPriceTaxTv;   /*税费*/
    private TextView mDiscountDescTv;  /*优惠描述*/
    private TextView mFirstOrderDiscountTv; /*首单优惠或者"已订满"*/
    private TextView mBookTv;  /*预订*/
    private LinearLayout mPriceModuleLl;

    public RoomSinglePriceWidget(@NonNull Context context) {
        this(context, null);
    }

    public RoomSinglePriceWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomSinglePriceWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPriceInfoRl = (RelativeLayout)findViewById(R.id.rl_price_info);
        mPriceSymbolTv = (TextView)findViewById(R.id.money_symbol_tv);
        mPriceTv = (TextView)findViewById(R.id.money_tv);
        mPriceTaxTv = (TextView)findViewById(R.id.tax_tv);
        mDiscountDescTv = (TextView)findViewById(R.id.derate_tv);
        mFirstOrderDiscountTv = (TextView)findViewById(R.id.first_order_tv);
        mBookTv = (TextView)findViewById(R.id.single_price_book_tv);
        mPriceModuleLl = (LinearLayout)findViewById(R.id.ll_single_price_module);
    }

    /**
     * Shows a bold 16sp "暂无报价" message and turns the book button into a grey, non-clickable "预订".
     */
    private void setNoPriceState(){
        mPriceInfoRl.setVisibility(GONE);
        mDiscountDescTv.setVisibility(GONE);
        mFirstOrderDiscountTv.setVisibility(VISIBLE);
        mFirstOrderDiscountTv.setTypeface(Typeface.DEFAULT_BOLD);
        mFirstOrderDiscountTv.setText("暂无报价");
        mFirstOrderDiscountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mFirstOrderDiscountTv.setTextColor(getContext().getResources().getColor(R.color.c808080));
        mBookTv.setBackgroundResource(R.drawable.shape_efefef_round_17);
        mBookTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
        mBookTv.setText("预订");
        // setClickable(false) lasts only until someone calls setOnClickListener on this button,
        // because Android makes a view clickable when a listener is set.
        mBookTv.setClickable(false);
    }

    private void setStyleByCanBook(boolean canBook){
        // Typeface and size are reset on every call because the no-price state may have left the
        // first-order view bold at 16sp.
        mFirstOrderDiscountTv.setTypeface(Typeface.DEFAULT);
        mFirstOrderDiscountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        if(canBook){
            mPriceSymbolTv.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
            mPriceTv.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
            mPriceTaxTv.setTextColor(getContext().getResources().getColor(R.color.c808080));
            mDiscountDescTv.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
            mFirstOrderDiscountTv.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
            mBookTv.setBackgroundResource(R.drawable.shape_ffd919_corner_17);
            mBookTv.setTextColor(getContext().getResources().getColor(R.color.cFF333333));
            mBookTv.setText("预订");
            mBookTv.setClickable(true);
            ClickUtils.applyPressedViewAlpha(mBookTv);
        } else {
            mPriceSymbolTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            mPriceTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            mPriceTaxTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            mDiscountDescTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            mFirstOrderDiscountTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            mBookTv.setBackgroundResource(R.drawable.shape_e6e6e6_corner_17);
            mBookTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            mBookTv.setText("订满");
            mBookTv.setClickable(false);
        }
    }

    /**
     * Callers use this to attach click handling. Each setSinglePriceData call rewrites the
     * button's text and clickability.
     */
    public TextView getBookView(){
        return mBookTv;
    }

    public  void setSinglePriceData(RoomTypeBean data, boolean canBook, boolean noPrice, RoomTypeAdapter.OnHotelListener listener){
        if(noPrice){
            setNoPriceState();
            // Clearing the handler stops a tap on the price module from firing a callback bound by
            // an earlier call.
            mPriceModuleLl.setOnClickListener(null);
            return;
        }
        mPriceInfoRl.setVisibility(VISIBLE);
        mDiscountDescTv.setVisibility(VISIBLE);
        mFirstOrderDiscountTv.setVisibility(VISIBLE);
        // layoutPrices must hold at least one entry. Only index 0 is used, here, in the discount
        // text and in the click callback.
        String rate = CommonUtils.doubleTransFix(data.layoutPrices.get(0).discountType.price);
        mPriceSymbolTv.setText(data.symbol);
        mPriceTv.setText(rate);
        if(data.country != 1){
            mPriceTaxTv.setVisibility(VISIBLE);
            mPriceTaxTv.setText(getContext().getResources().getString(R.string.room_type_hotel_price_tax ));
        } else {
            mPriceTaxTv.setVisibility(GONE);
        }
        // Country 1 always gets 20sp. Otherwise, prices of 1,000,000 or more drop to 16sp; for
        // example, 2500000 with country 2 gives 16sp.
        if(data.layoutPrices.get(0).discountType.price<1000000 || data.country == 1){
            mPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            mPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        // This overrides the VISIBLE set above: in the price path the first-order view is always
        // hidden.
        mFirstOrderDiscountTv.setVisibility(GONE);
        // Being logged in is taken to mean non-empty user info. The average discount is divided by
        // 100 before it is formatted into the string resource with the currency symbol.
        if (!TextUtils.isEmpty(UserCenter.getInstance(getContext()).getUserInfo())) {   //已登录
            mDiscountDescTv.setVisibility(VISIBLE);
            mDiscountDescTv.setText(getContext().getString(R.string.room_type_hotel_price_discount,
                    data.symbol, data.layoutPrices.get(0).avgDiscount / 100L));
        } else {
            mDiscountDescTv.setVisibility(GONE);
        }

        // Login is checked again at tap time, so a user who logs in after binding can open the
        // price levels without a rebind. The analytics call runs on every tap, whether the user is
        // logged in or not.
        mPriceModuleLl.setOnClickListener(v -> {
            if(listener != null) {
                if (!TextUtils.isEmpty(UserCenter.getInstance(getContext()).getUserInfo())) {   //已登录
                    listener.onShowPriceLevel(0, data.layoutPrices.get(0));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // This runs last so the bookable or booked colours override anything set above.
        setStyleByCanBook(canBook);
    }
}
