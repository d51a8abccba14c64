/*
 * Binds the first entry of a room type's price list into child views inflated from XML, with a
 * toggle row for expanding the full price list. setMultiPriceData chooses between a no-price state
 * and a price state, then applies the bookable or booked colours and the expand label.
 * updateExpandState can also be called on its own to flip only the toggle. Both states rewrite the
 * same text view's text, typeface, size and visibility, so each path sets everything it relies on
 * instead of trusting what an earlier call left behind.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.view.UIsUtils;

public class RoomMultiPriceWidget extends RelativeLayout {

    private RelativeLayout mPriceInfoRl;
    private TextView mPriceSymbolTv;  /*货币符号*/
    private TextView mPriceTv;   /*房价*/
    private TextView mPriceTaxTv;   /*税费*/
    private TextView mDiscountDescTv;  /*优惠描述*/
    private TextView mFirstOrderDiscountTv; /*首单优惠或者"已订满"*/
    private LinearLayout mAllPriceLl;   /*查看价格*/
    private TextView mAllPriceTv;
    private ImageView mAllPriceIv;
    private LinearLayout mPriceModuleLl;

    public RoomMultiPriceWidget(@NonNull Context context) {
        this(context, null);
    }

    public RoomMultiPriceWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomMultiPriceWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        mAllPriceLl = (LinearLayout)findViewById(R.id.all_price_ll);
        mAllPriceTv = (TextView)findViewById(R.id.all_price_tv);
        mAllPriceIv = (ImageView)findViewById(R.id.all_price_iv);
        mPriceModuleLl = (LinearLayout)findViewById(R.id.ll_price_module);
    }

    /**
     * A negative value centres the module in its parent. Zero or more clears the centring and sets
     * that many dp as the bottom margin; for example, 8 becomes dipToPx(8) pixels.
     */
    private void setModuleMarginDis(int bottomMarginDp){     /*当前布局没填充整个布局，通过margin调整布局位置*/
        RelativeLayout.LayoutParams params = (LayoutParams) mPriceModuleLl.getLayoutParams();
        if(bottomMarginDp<0){
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            // Removing the rule matters when an earlier no-price call centred this same view.
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.bottomMargin = UIsUtils.dipToPx(bottomMarginDp);
        }
        mPriceModuleLl.setLayoutParams(params);
    }

    /**
     * Hides the price block and the toggle, and reuses the first-order text view to show a bold
     * 16sp grey "暂无报价" message, centred by the -1 margin value.
     */
    private void setNoPriceState(){
        mPriceInfoRl.setVisibility(GONE);
        mDiscountDescTv.setVisibility(GONE);
        mFirstOrderDiscountTv.setVisibility(VISIBLE);
        mFirstOrderDiscountTv.setTypeface(Typeface.DEFAULT_BOLD);
        mFirstOrderDiscountTv.setText("暂无报价");
        mFirstOrderDiscountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mFirstOrderDiscountTv.setTextColor(getContext().getResources().getColor(R.color.cFF666666));
        setModuleMarginDis(-1);
        mAllPriceLl.setVisibility(GONE);
    }

    /**
     * Colours the price texts orange when the room is bookable and grey when it is not. The
     * first-order text is recoloured only in the grey case, because the bookable path hides it.
     */
    private void setStyleByCanBook(boolean canBook){
        if(canBook){
            mPriceSymbolTv.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
            mPriceTv.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
            mPriceTaxTv.setTextColor(getContext().getResources().getColor(R.color.cFF666666));
            mDiscountDescTv.setTextColor(getContext().getResources().getColor(R.color.cFFFF5500));
        } else {
            mPriceSymbolTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            mPriceTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            mPriceTaxTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            mDiscountDescTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            mFirstOrderDiscountTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
        }
    }

    public  void setMultiPriceData(RoomTypeBean data, boolean canBook, boolean noPrice){
        if(noPrice){
            setNoPriceState();
            return;
        }
        mPriceInfoRl.setVisibility(VISIBLE);
        mDiscountDescTv.setVisibility(VISIBLE);
        mFirstOrderDiscountTv.setVisibility(VISIBLE);
        mAllPriceLl.setVisibility(VISIBLE);
        // Only the first price entry is read, so layoutPrices must hold at least one item.
        String rate = CommonUtils.doubleTransFix(data.layoutPrices.get(0).discountType.price);
        mPriceSymbolTv.setText(data.symbol);
        mPriceTv.setText(rate);
        // Prices below 1,000,000 use 20sp and larger ones shrink to 16sp. For example, 999999.5
        // gives 20sp and 1000000 gives 16sp.
        if(data.layoutPrices.get(0).discountType.price<1000000){
            mPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            mPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        // This overrides the VISIBLE set above: the discount line shows only when country is not
        // 1.
        if(data.country != 1){
            mDiscountDescTv.setVisibility(VISIBLE);
        } else {
            mDiscountDescTv.setVisibility(GONE);
        }
        if(canBook){    /*有房可订*/
            mFirstOrderDiscountTv.setVisibility(GONE);
        } else {
            mFirstOrderDiscountTv.setVisibility(VISIBLE);
            // Typeface and size are reset here because the no-price state may have left this view
            // bold at 16sp.
            mFirstOrderDiscountTv.setTypeface(Typeface.DEFAULT);
            mFirstOrderDiscountTv.setText("已订满");
            mFirstOrderDiscountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mFirstOrderDiscountTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
        }
        // An 8dp bottom margin replaces any centring left by the no-price state.
        setModuleMarginDis(8);
        setStyleByCanBook(canBook);
        updateExpandState(data.isExpand);
    }

    /**
     * The expanded state shows "收起价格" with the down arrow on one background. The collapsed state
     * shows "查看价格" with the up arrow on another background.
     */
    public void updateExpandState(boolean isExpand){
        if(isExpand){
            mAllPriceTv.setText("收起价格");
            mAllPriceIv.setImageResource(R.drawable.ic_arrow_hotel_down_24_12);
            mAllPriceLl.setBackgroundResource(R.drawable.shape_f2f5fa_corner_16);
        } else {
            mAllPriceTv.setText("查看价格");
            mAllPriceIv.setImageResource(R.drawable.ic_arrow_hotel_up_24_12);
            mAllPriceLl.setBackgroundResource(R.drawable.shape_ffffd93a_round_16);
        }
    }
}
