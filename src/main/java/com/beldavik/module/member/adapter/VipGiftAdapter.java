/*
 * Renders upgrade-gift coupons as cards whose price area depends on the coupon's discount type.
 * Each card's action button and corner mark depend on its receive status and activation time. Call
 * setServerTime before binding, because both the shown state and the click gate compare each
 * gift's effectTime against that stored value. A click is debounced first, then forwarded to the
 * registered VipGiftClickListener only for gifts already received or already active. Every click
 * path ends by reporting the view to Sensors auto-tracking.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

/**
 * 升级礼包栏位
 */
public class VipGiftAdapter extends BaseRecyclerAdapter<VipCardBean.UpgradeGiftBean> {
    // 服务器时间
    private long mServerTime;

    /**
     * Only stores the value and rebinds nothing, so the shown button state changes only for items
     * bound later. The click gate reads the field at click time, so it uses the new value at once.
     */
    public void setServerTime(long serverTime) {
        mServerTime = serverTime;
    }

    @Override
    public CommonHolder<VipCardBean.UpgradeGiftBean> setViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout.
        return new UpgradeGiftHolder(parent.getContext(), parent);
    }

    /**
     * 升级礼包点击
     */
    public interface VipGiftClickListener {
        /**
         * The position passed is read with getAdapterPosition when the click happens, so it can
         * differ from the position used at bind time.
         */
        void onClick(VipCardBean.UpgradeGiftBean upgradeGiftBean, int position);
    }

    /**
     * While this is null, clicks on eligible gifts are only tracked and do nothing else.
     */
    private VipGiftClickListener mVipGiftClickListener;

    public void setVipGiftClickListener(VipGiftClickListener vipGiftClickListener) {
        mVipGiftClickListener = vipGiftClickListener;
    }

    public class UpgradeGiftHolder extends CommonHolder<VipCardBean.UpgradeGiftBean> {
        // 礼包容器
        private RelativeLayout mGiftContainerRl;
        // 礼包面值
        private TextView mGiftPriceTv;
        // 标志
        private TextView mPriceSymbolTv;
        // 面值LinearLayout
        private LinearLayout mPriceLl;
        // 使用条件
        private TextView mGiftUseConditionTv;
        // 操作
        private TextView mGiftOptTv;
        // 栏位标志
        private TextView mGiftMarkTv;

        public UpgradeGiftHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_vip_upgrade_gift);
        }

        @Override
        public void findViews(View view) {
            mGiftContainerRl = view.findViewById(R.id.rl_gift_container);
            mGiftPriceTv = view.findViewById(R.id.tv_gift_price);
            mGiftUseConditionTv = view.findViewById(R.id.tv_use_condition);
            mGiftOptTv = view.findViewById(R.id.tv_gift_opt);
            mGiftMarkTv = view.findViewById(R.id.tv_gift_mark);
            mPriceSymbolTv = view.findViewById(R.id.tv_price_symbol);
            mPriceLl = view.findViewById(R.id.ll_gift_price);
        }

        @Override
        public void bindData(VipCardBean.UpgradeGiftBean data) {
            // Bind-time position, used only to choose the outer margins.
            final int position = getAdapterPosition();
            setItemMargin(mGiftContainerRl, position);

            // These params are changed in place by the branches below and reassigned on the
            // LinearLayout afterwards, so the new bottom margin takes effect.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPriceLl.getLayoutParams();
            // 判断优惠方式（1 立减 2 折扣）
            if (data.couponResult.preferentialWay == 1) {
                // Flat-amount case: amounts are in cents and are divided by 100 before formatting
                // with "#.##". For example, discountAmount 1550 becomes 15.5 next to a regular
                // 16sp symbol, and reachAmount 10000 gives the condition for 100.
                mPriceSymbolTv.setVisibility(View.VISIBLE);
                mPriceSymbolTv.setText("¥");
                mGiftPriceTv.setText(CommonUtils.doubleToString(data.couponResult.discountAmount * 1.0 / 100, "#.##"));
                mGiftUseConditionTv.setText(String.format("满%s元可用", CommonUtils.doubleToString(data.couponResult.reachAmount * 1.0 / 100, "#.##")));
                mPriceSymbolTv.setTypeface(Typeface.DEFAULT);
                mPriceSymbolTv.setTextSize(16);
                mGiftPriceTv.setTypeface(Typeface.DEFAULT_BOLD);
                mGiftPriceTv.setTextSize(30);
                layoutParams.bottomMargin = UIsUtils.dipToPx(4);
            } else if (data.couponResult.preferentialWay == 2) {
                // Discount case swaps the two views' roles: the symbol view shows the rate in bold
                // 30sp, and the price view shows the unit in 16sp. For example, discountAmount 850
                // is shown as 8.5. Each branch resets both typefaces and sizes, so a recycled
                // holder keeps no styling from a different coupon type.
                mPriceSymbolTv.setVisibility(View.VISIBLE);
                mPriceSymbolTv.setText(CommonUtils.doubleToString(data.couponResult.discountAmount * 1.0 / 100, "#.##"));
                mGiftPriceTv.setText("折");
                mGiftUseConditionTv.setText(String.format("满%s元可用", CommonUtils.doubleToString(data.couponResult.reachAmount * 1.0 / 100, "#.##")));
                mGiftPriceTv.setTypeface(Typeface.DEFAULT);
                mGiftPriceTv.setTextSize(16);
                mPriceSymbolTv.setTypeface(Typeface.DEFAULT_BOLD);
                mPriceSymbolTv.setTextSize(30);
                layoutParams.bottomMargin = UIsUtils.dipToPx(4);
            } else {
                // Any preferentialWay other than 1 or 2 is shown as a room-night voucher. The
                // symbol is hidden, the night count is the main text, maxRoomNightPrice in cents
                // is the per-night cap, and the price block gets a 10dp bottom margin instead of
                // 4dp.
                mPriceSymbolTv.setVisibility(View.GONE);
                mGiftPriceTv.setText(String.format("%d晚免房券", data.couponResult.roomNight));
                mGiftUseConditionTv.setText(String.format("最高¥ %s/晚", CommonUtils.doubleToString(data.couponResult.maxRoomNightPrice * 1.0 / 100, "#.##")));
                mGiftPriceTv.setTypeface(Typeface.DEFAULT);
                mGiftPriceTv.setTextSize(16);
                layoutParams.bottomMargin = UIsUtils.dipToPx(10);
            }
            mPriceLl.setLayoutParams(layoutParams);

            // receiveStatus 1 shows the view action with the corner mark hidden. Any other value
            // shows the mark, and the activation check below chooses its text.
            if (1 == data.receiveStatus) {
                mGiftOptTv.setText("查看");
                mGiftOptTv.setBackgroundResource(R.drawable.ic_vip_rectangle);
                mGiftContainerRl.setClickable(true);
                mGiftOptTv.setTextColor(getContext().getResources().getColor(R.color.cFFCCB17A));
                mGiftMarkTv.setVisibility(View.GONE);
            } else {
                mGiftMarkTv.setVisibility(View.VISIBLE);
                // 未激活
                if (data.effectTime > mServerTime) {
                    // Not yet active, because effectTime is later than the server time. The button
                    // is greyed out and the mark shows the activation time formatted with
                    // TimeUtils.CMR_FORMAT.
                    mGiftOptTv.setText("未激活");
                    mGiftOptTv.setBackgroundResource(R.drawable.shape_ff151515_corner_14);
                    mGiftOptTv.setTextColor(getContext().getResources().getColor(R.color.cFF666666));
                    mGiftContainerRl.setClickable(false);
                    mGiftMarkTv.setBackgroundResource(R.drawable.shape_ccb17a_corner_8);
                    mGiftMarkTv.setText(TimeUtils.millis2String(data.effectTime, TimeUtils.CMR_FORMAT) + "可领");
                    mGiftMarkTv.setTextColor(getContext().getResources().getColor(R.color.cFF333333));
                } else {
                    // 待领取
                    mGiftOptTv.setText("领取");
                    // Active and not received, because effectTime is at or before the server time.
                    // The button and mark show the claimable styling.
                    mGiftOptTv.setBackgroundResource(R.drawable.shape_fff1d8b1_ffd8b479_corner_14);
                    mGiftOptTv.setTextColor(getContext().getResources().getColor(R.color.cFF333333));
                    mGiftContainerRl.setClickable(true);
                    mGiftMarkTv.setBackgroundResource(R.drawable.shape_8c4444_corner_8);
                    mGiftMarkTv.setText("待领取");
                    mGiftMarkTv.setTextColor(getContext().getResources().getColor(R.color.cFFFFFF));
                }
            }

            // A new listener is attached on every bind and captures this item's data. It therefore
            // always acts on the item most recently bound to the holder.
            mGiftContainerRl.setOnClickListener(v -> {
                // A rapid repeat click is dropped but still reported to tracking before returning.
                if (CommonUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Repeats the display rule using mServerTime as it stands at click time, so a
                // not-yet-active, unreceived gift never reaches the listener.
                if (1 == data.receiveStatus || (data.effectTime <= mServerTime)) {
                    if (mVipGiftClickListener != null) {
                        mVipGiftClickListener.onClick(data, getAdapterPosition());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * 设置item左右边距
         */
        private void setItemMargin(RelativeLayout view, int position) {
            // The cast requires the container to be the item's root view, laid out directly by the
            // RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // 第一个
            if (position == 0) {
                // The first item gets 16dp outside and 4dp inside. A single-item list matches this
                // branch, so its right margin is 4dp rather than 16dp.
                layoutParams.leftMargin = UIsUtils.dipToPx(16);
                layoutParams.rightMargin = UIsUtils.dipToPx(4);
            } else if (position == getItemCount() - 1) {
                // 最后一个
                layoutParams.leftMargin = UIsUtils.dipToPx(4);
                // The last item mirrors the first: 4dp inside and 16dp outside.
                layoutParams.rightMargin = UIsUtils.dipToPx(16);
            } else {
                // Middle items get 4dp on each side, so adjacent cards sit 8dp apart.
                layoutParams.leftMargin = UIsUtils.dipToPx(4);
                layoutParams.rightMargin = UIsUtils.dipToPx(4);
            }
            view.setLayoutParams(layoutParams);
        }
    }
}
