/*
 * Renders one order row from a YoupinOrderBean and turns taps into page navigation or a delete
 * callback. Child views are looked up once in onFinishInflate, so setYoupinOrderData works only
 * after the layout is inflated. That method stores the bean, fills the text fields and then calls
 * updateByStatus, which resets colors and bottom-button visibility before applying the
 * status-specific look. onClick reads the same stored bean to build the detail or rebuy URL, and
 * passes deletion to the OnYoupinClick listener set by the owner.
 */
package com.beldavik.module.member.widget;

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

import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.model.member.YoupinOrderBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class YoupinOrderItemWidget extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private TextView mName;
    private ImageView mOrderType;
    private TextView mTypeName;
    private TextView mOrderState;
    private TextView mProductDescTv;
    private TextView mTotalPriceTv;
    private RelativeLayout mUseScoreRow;
    private TextView mUseScoreTv;
    private TextView mPriceGatheringHintTv;
    private TextView mPriceGatheringTv;
    private TextView mBootomTitle;
    private TextView mDeleteOrder;
    private RelativeLayout mRebuyRl;
    private TextView mDetailTv;
    private RelativeLayout mDetailRl;
    /**
     * Last bean given to setYoupinOrderData; it stays null until then, and onClick ignores taps
     * while it is null.
     */
    private YoupinOrderBean mYoupinOrderBean;
    private OnYoupinClick mOnYoupinClick;
    /**
     * Implemented by the owner to remove an order; it receives the bound bean's order number, and
     * the widget itself removes nothing.
     */
    public interface OnYoupinClick {
        void onDeleteItem(String orderId);
    }

    public YoupinOrderItemWidget(Context context) {
        this(context,null);
    }

    public YoupinOrderItemWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is kept for color, drawable and activity lookups; child views don't exist yet
     * and are found in onFinishInflate.
     */
    public YoupinOrderItemWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The whole row, the delete text and both bottom buttons route to this widget's onClick,
        // which tells them apart by view id.
        findViewById(R.id.youpin_root).setOnClickListener(this);
        mName = findViewById(R.id.order_name);
        mOrderType = findViewById(R.id.order_type);
        mTypeName = findViewById(R.id.order_type_name);
        mOrderState = findViewById(R.id.order_state);
        mProductDescTv = findViewById(R.id.product_desc);
        mTotalPriceTv = findViewById(R.id.price_receivable);
        mUseScoreRow = findViewById(R.id.use_score_row);
        mUseScoreTv = findViewById(R.id.use_score);
        mPriceGatheringHintTv = findViewById(R.id.price_gathering_hint);
        mPriceGatheringTv = findViewById(R.id.price_gathering);
        mBootomTitle = findViewById(R.id.bootom_title);
        mDeleteOrder = findViewById(R.id.delete_order);
        mDeleteOrder.setOnClickListener(this);
        mRebuyRl = findViewById(R.id.rl_bottom_rebuy);
        mRebuyRl.setOnClickListener(this);
        mDetailRl = findViewById(R.id.rl_bottom_detail);
        mDetailRl.setOnClickListener(this);
        mDetailTv = findViewById(R.id.tv_bottom_detail);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat tap or a row with no bound bean does nothing, but the click is still
        // reported to the analytics helper, as every other path does at the end.
        if (CommonUtils.isFastClick() || mYoupinOrderBean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.delete_order) {
            SensorsUtils.appClick("订单列表","点击删除订单");
            if (mOnYoupinClick != null) {
                mOnYoupinClick.onDeleteItem(mYoupinOrderBean.getOrderNo());
            }

        } else if (id == R.id.rl_bottom_rebuy) {
            SensorsUtils.appClick("订单列表","点击再次购买");
            openWeb(buildRebuyUrl());

        } else if (id == R.id.rl_bottom_detail) {
            SensorsUtils.appClick("订单列表","点击去支付");
            openWeb(buildDetailUrl());

        } else if (id == R.id.youpin_root) {
            // Tapping elsewhere on the row opens the same order-detail page as the bottom detail
            // button.
            SensorsUtils.appClick("订单列表","点击订单");
            openWeb(buildDetailUrl());

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openWeb(String url) {
        WebMessageActivity.startActivity(mContext, url, "酒店优品", false);
    }


    /**
     * Builds the detail URL from the order number, e.g. order number A1 gives BASE_URL_H5_COMMON
     * followed by inHotel/youpinOrderDetail?orderNo=A1.
     */
    private String buildDetailUrl() {
        return LyConfig.BASE_URL_H5_COMMON + "inHotel/youpinOrderDetail?orderNo=" + mYoupinOrderBean.getOrderNo();
    }

    /**
     * Product id 7 and hotel id 3 give a URL ending in youpinDetail?id=7&hotelId=3.
     */
    private String buildRebuyUrl() {
        return LyConfig.BASE_URL_H5_COMMON + "inHotel/youpinDetail?id=" + mYoupinOrderBean.getProductId() + "&hotelId=" + mYoupinOrderBean.getHotelId();
    }

    /**
     * First hides all bottom controls and restores default colors, so a widget rebound to a new
     * bean keeps nothing from its previous status; each case then shows only what it needs. 101
     * shows a pay countdown and pay button, 201 only a label, 501 delete and rebuy, the grouped
     * codes a greyed cancelled style, and any other code the default label.
     */
    private void updateByStatus(int status) {
        resetColors(false);
        mBootomTitle.setVisibility(GONE);
        mDeleteOrder.setVisibility(GONE);
        mRebuyRl.setVisibility(GONE);
        mDetailRl.setVisibility(GONE);
        // Overrides the hint color that resetColors(false) just set, using cFF555555 instead of
        // c555555.
        mPriceGatheringHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
        switch (status) {
            case 101:
                mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_breakfast));
                mOrderState.setText("待付款");
                mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF8B00));
                // Span end 6 covers exactly the six-character label, so only the label turns
                // #555555, while the space and the time text keep the TextView's own color.
                SpannableString f = new SpannableString("支付剩余时间 " + mYoupinOrderBean.getStringTime());
                f.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBootomTitle.setVisibility(VISIBLE);
                mBootomTitle.setText(f);
                // The detail button's text, size, padding and background are set only here; every
                // other status hides its container, so these settings never appear with another
                // label.
                mDetailTv.setText("去支付");
                mDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mDetailTv.setPadding(SizeUtils.dp2px(20), SizeUtils.dp2px(5), SizeUtils.dp2px(20), SizeUtils.dp2px(5));
                mDetailTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF333333));
                mDetailRl.setBackgroundResource(R.drawable.shape_ffffd919_round_17);
                mDetailRl.setVisibility(VISIBLE);
                break;
            case 201:
                mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_breakfast));
                mOrderState.setText("待确认");
                mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF408FFF));
                break;
            case 501:
                mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_breakfast));
                mOrderState.setText("已成交");
                mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
                mDeleteOrder.setVisibility(VISIBLE);
                mRebuyRl.setVisibility(VISIBLE);
                break;
            case 601:
            case 602:
            case 603:
            case 604:
            case 5:
            case 6:
            case 7:
                // cancelled orders are shown greyed out
                mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_breakfast_grey));
                mOrderState.setText("已取消");
                mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
                // Runs after the earlier resetColors(false) and greys all name and price texts for
                // cancelled rows.
                resetColors(true);
                // Within the cancelled group, 5 and 7 get no delete or rebuy button; the other
                // five codes get both.
                if (status == 601
                        || status == 602
                        || status == 603
                        || status == 604
                        || status == 6) {
                    mDeleteOrder.setVisibility(VISIBLE);
                    mRebuyRl.setVisibility(VISIBLE);
                }
                break;
            // Any unlisted status, including unknown codes, falls back to the 已完成 label with the
            // normal icon and no bottom buttons.
            default:
                mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_breakfast));
                mOrderState.setText("已完成");
                mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
        }
    }

    /**
     * Applies one color to the name, type and price texts: cAAAAAA when cancelled, otherwise
     * c555555. The delete text uses cAAAAAA or cFF555555.
     */
    private void resetColors(boolean isCancel) {
        int nameColor;
        int price;
        nameColor = isCancel ? R.color.cAAAAAA : R.color.c555555;
        price = ContextCompat.getColor(mContext, nameColor);
        mTypeName.setTextColor(price);
        mName.setTextColor(price);
        mProductDescTv.setTextColor(price);
        mTotalPriceTv.setTextColor(price);
        mUseScoreTv.setTextColor(price);
        mPriceGatheringHintTv.setTextColor(price);
        mPriceGatheringTv.setTextColor(price);
        nameColor = !isCancel ? R.color.cFF555555 : R.color.cAAAAAA;
        mDeleteOrder.setTextColor(ContextCompat.getColor(mContext, nameColor));
    }

    public void setOnYoupinClick(OnYoupinClick onYoupinClick) {
        mOnYoupinClick = onYoupinClick;
    }

    /**
     * The bean must be non-null, because it is dereferenced directly. The score row shows only for
     * a positive use score: 0 hides it, and 300 shows "- ¥ " plus the bean's score text. Status
     * styling runs last so it can override the colors set above.
     */
    public void setYoupinOrderData(YoupinOrderBean bean) {
        mYoupinOrderBean = bean;
        mName.setText(bean.getHotelName());
        mName.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
        mProductDescTv.setText(bean.getProductDesc());
        String totalText = "¥ " + bean.getTotalPriceText();
        mTotalPriceTv.setText(totalText);

        String gatherText = "¥ " + bean.getGatheringPriceText();
        mPriceGatheringTv.setText(gatherText);

        if (bean.getUseScore() > 0) {
            mUseScoreRow.setVisibility(VISIBLE);
            String score = "- ¥ " + bean.getUseScoreText();
            mUseScoreTv.setText(score);
        } else {
            mUseScoreRow.setVisibility(GONE);
        }
        updateByStatus(bean.getStatus());
    }
}
