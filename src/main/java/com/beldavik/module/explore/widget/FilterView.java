/*
 * Builds a bar of four filter tabs: recommend order, price, position and person filter. Each tab
 * is a label paired with an arrow icon. The tab setters write a value, or the tab's default label
 * when the value is empty, and highlight the tab in orange bold when it differs from that default.
 * The recommend tab is always highlighted. updateArrowRes stores the opened tab in mSelectTv and
 * mSelectIv, flips its arrow and recolours it. updateColor and getIsHigh read that stored tab, so
 * updateArrowRes must have run with an index from 0 to 3 before either is used.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.constant.CommonConstants;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;

/**
 * FilterView
 * <p>
 */
public class FilterView extends LinearLayout {
    private Context mContext;
    private TextView mRecommendOrderTv;// 推荐排序
    private TextView mBrandPriceTv;// 品牌价格
    private TextView mBrandPosTv;// 品牌位置
    private TextView mPersonFilterTv;// 人群筛选
    /**
     * The recommend tab's container; its visibility is what isMapShow reports.
     */
    private RelativeLayout mRecommend;

    private ImageView mRecommendArrowIv;
    private ImageView mPriceArrowIv;
    private ImageView mPosArrowIv;
    private ImageView mPersonArrowIv;

    /**
     * The tab last picked by updateArrowRes. It stays null until that method first receives an
     * index from 0 to 3.
     */
    private TextView mSelectTv;
    private ImageView mSelectIv;


    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_filter_layout, this, true);
        RelativeLayout bandPositionRl = contentView.findViewById(R.id.band_position_rl);
        RelativeLayout personFilterRl = contentView.findViewById(R.id.person_filter_rl);

        mRecommendOrderTv = contentView.findViewById(R.id.recommend_order_tv);
        mBrandPriceTv = contentView.findViewById(R.id.brand_price_tv);
        mBrandPosTv = contentView.findViewById(R.id.band_position_tv);
        mPersonFilterTv = contentView.findViewById(R.id.person_filter_tv);
        // Splits the screen width, minus 28dp, across four tabs and leaves 24dp per tab for the
        // arrow. For example, a 1080px screen at density 3 gives (1080 - 84) / 4 - 72 = 177px,
        // using integer division.
        int maxWidth = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(28))/4 - SizeUtils.dp2px(24);
        mRecommendOrderTv.setMaxWidth(maxWidth);
        mBrandPriceTv.setMaxWidth(maxWidth);
        mBrandPosTv.setMaxWidth(maxWidth);
        mPersonFilterTv.setMaxWidth(maxWidth);
        mRecommend = contentView.findViewById(R.id.recommend_order_rl);

        mRecommendArrowIv = contentView.findViewById(R.id.recommend_arrow_iv);
        mPriceArrowIv = contentView.findViewById(R.id.price_arrow_iv);
        mPosArrowIv = contentView.findViewById(R.id.pos_arrow_iv);
        mPersonArrowIv = contentView.findViewById(R.id.person_arrow_iv);

        // 钟点房不显示 位置、人群筛选
        if (CommonConstants.isHourRoom) {
            bandPositionRl.setVisibility(GONE);
            personFilterRl.setVisibility(GONE);
        } else {
            bandPositionRl.setVisibility(VISIBLE);
            personFilterRl.setVisibility(VISIBLE);
        }
    }

    /**
     * Tab 0 always counts as highlighted. Tabs 1 and 2 count as highlighted when the stored tab's
     * text differs from their default label. Any other index is compared with the person filter
     * default.
     */
    private boolean getIsHigh(int tabpos) {
        if (tabpos == 0) {
            return true;
        } else if (tabpos == 1) {
            return !mContext.getString(R.string.brand_price).equals(mSelectTv.getText().toString());
        } else if (tabpos == 2) {
            return !mContext.getString(R.string.band_pos).equals(mSelectTv.getText().toString());
        } else {
            return !mContext.getString(R.string.person_filter).equals(mSelectTv.getText().toString());
        }

    }

    /**
     * 是否有数据
     *
     * @param view     TextView
     * @param arraowIv ImageView
     * @param isHigh   boolean
     */
    private void updateFilterView(TextView view, ImageView arraowIv, boolean isHigh) {
        // A highlighted tab gets orange bold text and an orange tint on its arrow. Otherwise the
        // text turns black with normal weight and the arrow's tint colour is set to 0.
        if (isHigh) {
            view.setTextColor(mContext.getResources().getColor(R.color.cFFFF8B00));
            view.getPaint().setFakeBoldText(true);

            arraowIv.setColorFilter(mContext.getResources().getColor(R.color.cFFFF8B00));
        } else {
            view.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
            view.getPaint().setFakeBoldText(false);
            arraowIv.setColorFilter(0);
        }
    }

    public View getPersonTv() {
        return mPersonFilterTv;
    }

    public boolean isMapShow() {
        // This is false only after setMapField(true) has hidden the recommend tab.
        return mRecommend.getVisibility() != View.GONE;
    }

    public void setBandPosTv(String position) {

        if (TextUtils.isEmpty(position)) {
            mBrandPosTv.setText(mContext.getString(R.string.band_pos));
        } else {
            mBrandPosTv.setText(position);
        }
        // The comparison uses the text after it is set. Passing the default label itself therefore
        // leaves the tab unhighlighted, just like passing an empty string.
        updateFilterView(mBrandPosTv, mPosArrowIv, !mContext.getString(R.string.band_pos).
                equals(mBrandPosTv.getText().toString()));

    }

    public void setBrandPriceTv(String brandPrice) {
        if (TextUtils.isEmpty(brandPrice)) {
            mBrandPriceTv.setText(mContext.getString(R.string.brand_price));
        } else {
            mBrandPriceTv.setText(brandPrice);
        }
        updateFilterView(mBrandPriceTv, mPriceArrowIv, !mContext.getString(R.string.brand_price).
                equals(mBrandPriceTv.getText().toString()));

    }

    public void setMapField(Boolean isTraditionalScreen) {
        if (isTraditionalScreen) {
            mRecommend.setVisibility(GONE);
        } else {
            mRecommend.setVisibility(VISIBLE);
        }
    }

    public void setPersonFilterTv(String people) {
        if (TextUtils.isEmpty(people)) {
            mPersonFilterTv.setText(mContext.getString(R.string.person_filter));
        } else {
            mPersonFilterTv.setText(people);
        }
        updateFilterView(mPersonFilterTv, mPersonArrowIv, !mContext.getString(R.string.person_filter).
                equals(mPersonFilterTv.getText().toString()));
    }

    public void setRecommendOrderTv(String order) {
        if (TextUtils.isEmpty(order)) {
            mRecommendOrderTv.setText(mContext.getString(R.string.recommend_order));
        } else {
            mRecommendOrderTv.setText(order);
        }

        // The recommend tab is highlighted whatever its text, which matches getIsHigh for index 0.
        updateFilterView(mRecommendOrderTv, mRecommendArrowIv, true);
    }

    /**
     * 设置箭头Res
     *
     * @param index
     */
    public void updateArrowRes(int index, boolean isUp) {
        // Index -1 means no tab is open, so nothing changes. Indices above 3 keep the previously
        // stored tab and restyle it.
        if (index == -1) {
            return;
        }

        if (index == 0) {
            mSelectTv = mRecommendOrderTv;
            mSelectIv = mRecommendArrowIv;
        } else if (index == 1) {
            mSelectTv = mBrandPriceTv;
            mSelectIv = mPriceArrowIv;
        } else if (index == 2) {
            mSelectTv = mBrandPosTv;
            mSelectIv = mPosArrowIv;
        } else if (index == 3) {
            mSelectTv = mPersonFilterTv;
            mSelectIv = mPersonArrowIv;
        }

        // The colour is read before updateColor runs, so the new arrow first takes the label's
        // current colour. updateColor may then recolour both.
        int currentTextColor = mSelectTv.getCurrentTextColor();
        if (isUp) {
            mSelectIv.setImageResource(R.drawable.ic_more_up);
        } else {
            mSelectIv.setImageResource(R.drawable.ic_more_down);
        }
        mSelectIv.setColorFilter(currentTextColor);
        updateColor(index, isUp);
    }


    /**
     * 更新箭头的颜色
     *
     * @param index 索引
     * @param isUp  箭头朝上或朝下
     */
    public void updateColor(int index, boolean isUp) {
        // An open (up) tab is always forced to orange bold. When it closes, getIsHigh decides the
        // colour, so a tab that holds a chosen value stays orange. The index is only used in the
        // closing case.
        if (isUp) {
            mSelectTv.setTextColor(mContext.getResources().getColor(R.color.cFFFF8B00));
            mSelectTv.getPaint().setFakeBoldText(true);
            mSelectIv.setColorFilter(mContext.getResources().getColor(R.color.cFFFF8B00));
        } else {
            updateFilterView(mSelectTv, mSelectIv, getIsHigh(index));
        }

    }
}
