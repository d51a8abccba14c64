/*
 * Displays the VIP purchase options for a list of goods: one item gets a single wide card, and two
 * or more get a pair of columns. setData picks the layout and fills the text from each VipGoods.
 * Prices arrive in hundredths and are divided by 100 before formatting. Taps go to one
 * OnBuyOptListener: the single card and the left column call onBuyOpt, and the right column calls
 * onBuyDescOpt. The two columns swap backgrounds to mark the chosen one, and every tap is reported
 * to the analytics helper whether or not a listener is set.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class VipBuyChannelView extends FrameLayout {
    private RelativeLayout mSingleModuleRl;
    private TextView mSinglePriceTv;
    private TextView mSingleTipTv;
    private TextView mSingleDescTv;
    private TextView mSingleDiscountInfoTv;

    private RelativeLayout mBuyDiamondRl;
    private RelativeLayout mBuyDescRl;
    private LinearLayout mAllModuleRl;

    private TextView mBuyPriceTv;
    private TextView mBuyTipTv;
    private TextView mDescPriceTv;
    private TextView mDescTipTv;
    private TextView mBuyIndateTv;
    private TextView mDescIndateTv;
    private TextView mDescActiveTv;
    private TextView mBuyActiveTv;

    /**
     * Set through setOnBuyOptListener. While it is null, taps are only tracked and neither
     * column's background changes.
     */
    private OnBuyOptListener mOnBuyOptListener;

    public VipBuyChannelView(@NonNull Context context) {
        this(context, null);
    }

    public VipBuyChannelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBuyChannelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_vip_buy_channel_child, this, true);

        mSingleModuleRl = findViewById(R.id.single_module_rl);
        mSinglePriceTv = findViewById(R.id.single_price_tv);
        mSingleTipTv = findViewById(R.id.tip_single_tv);
        mSingleDescTv = findViewById(R.id.tv_buy_desc);
        mSingleDiscountInfoTv = findViewById(R.id.tv_discount_info);

        mBuyDiamondRl = findViewById(R.id.buy_rl);
        mBuyDescRl = findViewById(R.id.buy_des_rl);
        mAllModuleRl = findViewById(R.id.buy_desc_ll);


        mBuyPriceTv = findViewById(R.id.vip_card_price_tv_left);
        mBuyTipTv = findViewById(R.id.vip_card_price_per_month_tv_left);
        mDescPriceTv = findViewById(R.id.vip_card_price_tv);
        mDescTipTv = findViewById(R.id.vip_card_price_per_month_tv);

        mBuyIndateTv = findViewById(R.id.vip_card_expire_tv_left);
        mDescIndateTv = findViewById(R.id.vip_card_expire_tv);

        mDescActiveTv = findViewById(R.id.tv_desc_active);
        mBuyActiveTv = findViewById(R.id.tv_buy_active);

        mSingleModuleRl.setOnClickListener(v -> {
            if (null == mOnBuyOptListener) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mOnBuyOptListener.onBuyOpt();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBuyDiamondRl.setOnClickListener(v -> {
            if (null == mOnBuyOptListener) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Selection is exclusive: the tapped column gets the selected drawable and the other
            // is reset, before the listener is called.
            setSelectedState(mBuyDiamondRl, true);
            setSelectedState(mBuyDescRl, false);

            mOnBuyOptListener.onBuyOpt();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBuyDescRl.setOnClickListener(v -> {
            if (null == mOnBuyOptListener) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            setSelectedState(mBuyDiamondRl, false);
            setSelectedState(mBuyDescRl, true);

            mOnBuyOptListener.onBuyDescOpt();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * A null or empty list hides the whole widget. One item shows the single card; two or more
     * show the column pair, and only the first two items are read.
     */
    public void setData(List<VipCardBean.VipGoods> list) {
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (list.size() == 1) {//左右
            mSingleModuleRl.setVisibility(VISIBLE);
            mAllModuleRl.setVisibility(GONE);
            setData(list.get(0));
        } else {//两列
            mSingleModuleRl.setVisibility(GONE);
            mAllModuleRl.setVisibility(VISIBLE);

            setAllModule(list);
        }
    }

    /**
     * Index 0 fills the left column and index 1 the right, and any further items are ignored. Each
     * column shows the month count with a 个月 suffix, the price, the per-month text (blank when
     * empty) and a gift line that is hidden when buyGiftDesc is empty.
     */
    private void setAllModule(List<VipCardBean.VipGoods> goodsList) {
        VipCardBean.VipGoods buyGoods = goodsList.get(0);
        VipCardBean.VipGoods descGoods = goodsList.get(1);
        mBuyIndateTv.setText(buyGoods.goodsIndate + "个月");
        // discountPrice is in hundredths, so 1990 becomes 19.9 and 19900 becomes 199.0 before the
        // #.## pattern is applied.
        mBuyPriceTv.setText(CommonUtils.doubleToString(buyGoods.discountPrice * 1.0 / 100, "#.##"));
        mBuyTipTv.setText(TextUtils.isEmpty(buyGoods.priceMonthDesc) ? "" : buyGoods.priceMonthDesc);

        if (TextUtils.isEmpty(buyGoods.buyGiftDesc)) {
            mBuyActiveTv.setVisibility(GONE);
        } else {
            mBuyActiveTv.setVisibility(VISIBLE);
            mBuyActiveTv.setText(buyGoods.buyGiftDesc);
        }

        mDescIndateTv.setText(descGoods.goodsIndate + "个月");
        mDescPriceTv.setText(CommonUtils.doubleToString(descGoods.discountPrice * 1.0 / 100, "#.##"));
        mDescTipTv.setText(TextUtils.isEmpty(descGoods.priceMonthDesc) ? "" : descGoods.priceMonthDesc);

        if (TextUtils.isEmpty(descGoods.buyGiftDesc)) {
            mDescActiveTv.setVisibility(GONE);
        } else {
            mDescActiveTv.setVisibility(VISIBLE);
            mDescActiveTv.setText(descGoods.buyGiftDesc);
        }
    }

    /**
     * Fills the single card. A null item hides the whole widget, not just the card.
     */
    private void setData(VipCardBean.VipGoods vipGoods) {
        if (vipGoods == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mSingleModuleRl.setVisibility(VISIBLE);
        mSinglePriceTv.setText(CommonUtils.doubleToString(vipGoods.discountPrice * 1.0 / 100, "#.##"));
        // A goodsIndate of exactly 1200 hides the description line and shows the fixed 永久有效 label
        // instead of a month count. Any other value, e.g. 12, shows 12个月 plus the per-month
        // description.
        if (vipGoods.goodsIndate == 1200) {
            mSingleDescTv.setVisibility(GONE);
            mSingleTipTv.setText("永久有效");
        } else {
            mSingleDescTv.setVisibility(VISIBLE);
            mSingleTipTv.setText(vipGoods.goodsIndate + "个月");
            mSingleDescTv.setText(TextUtils.isEmpty(vipGoods.priceMonthDesc) ? "" : vipGoods.priceMonthDesc);
        }

        if (TextUtils.isEmpty(vipGoods.buyGiftDesc)) {
            mSingleDiscountInfoTv.setVisibility(View.GONE);
        } else {
            mSingleDiscountInfoTv.setVisibility(View.VISIBLE);
            mSingleDiscountInfoTv.setText(vipGoods.buyGiftDesc);
        }
    }

    public void setOnBuyOptListener(OnBuyOptListener onBuyOptListener) {
        this.mOnBuyOptListener = onBuyOptListener;
    }

    /**
     * Only the background drawable changes, so the look of a column comes entirely from these two
     * drawables.
     */
    private void setSelectedState(RelativeLayout relativeLayout, boolean isSelected) {
        relativeLayout.setBackgroundResource(isSelected ? R.drawable.shape_282829_round_8 : R.drawable.shape_282829_corner_8);
    }

    /**
     * onBuyOpt fires for the single card or the left column; onBuyDescOpt fires for the right
     * column.
     */
    public interface OnBuyOptListener {
        public void onBuyOpt();

        public void onBuyDescOpt();
    }
}
