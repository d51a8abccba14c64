/*
 * Binds search-result hotels into cards for one preference page, with the card height chosen by
 * the type passed at construction. convert sets the card's height and top margin, then its
 * location, price or fully booked state, name, first image, badges and promotion tag. It also sets
 * a tap handler that reports the id, time zone and position to the listener. Each of these views
 * is set on every bind, so recycled cards do not keep another hotel's state.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.beldavik.R;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.widget.FlowHotelLabelView;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 *  酒店频道精选数据
 */
public class HotelPreferenceFragmentItemAdapter extends SuperBaseAdapter2<SearchResultModel> {
    /**
     * Card height: 1 gives 252dp and any other value gives 226dp.
     */
    private int mType = 1;

    public HotelPreferenceFragmentItemAdapter(Context context, int type) {
        super(context);
        mType = type;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, SearchResultModel dataBean) {
        return R.layout.item_feature_hotel_view;
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchResultModel bean, int pos) {
        if (holder.getView(R.id.hotel_root).getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.getView(R.id.hotel_root).getLayoutParams();
            if (mType == 1) {
                layoutParams.height = SizeUtils.dp2px(252);
            } else {
                layoutParams.height = SizeUtils.dp2px(226);
            }
            // Only positions 0 and 1 get a 10dp top gap. Every other position resets it to 0,
            // since a recycled card may still carry the gap.
            if (pos == 0 || pos == 1) {
                layoutParams.topMargin = SizeUtils.dp2px(10);
            } else {
                layoutParams.topMargin = 0;
            }
            holder.getView(R.id.hotel_root).setLayoutParams(layoutParams);
        }

        final ImageView imageView = (ImageView) holder.getView(R.id.riv_top_image1);
        final TextView tvLocation = (TextView) holder.getView(R.id.hotel_preference_location_tv);
        final TextView tvPrice = (TextView) holder.getView(R.id.tv_top_price1);
        final TextView tvName = (TextView) holder.getView(R.id.tv_top_name1);

        tvLocation.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getLandmarkName())){
            tvLocation.setText(bean.getLandmarkName());
        } else if (!TextUtils.isEmpty(bean.getCityName())){
            tvLocation.setText(bean.getCityName());
        } else {
            // Hidden when neither a landmark nor a city is available; shown again above on
            // rebind.
            tvLocation.setVisibility(View.GONE);
        }

        // Stock status 3 shows the fully booked text in red in the price view and hides the tv_rmb
        // and tv_price_start labels, whatever the price.
        if (bean.getStockStatus() == 3) {
            holder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFF8080));
            holder.setText(R.id.tv_top_price1,"订满");
            holder.setVisible(R.id.tv_rmb, false);
            holder.setVisible(R.id.tv_price_start, false);
        } else {
            // The price views are reset here because a recycled row may still be in the
            // fully-booked state, including when there is no price.
            if (!TextUtils.isEmpty(bean.getStartingPrice())) {
                long price = Long.parseLong(bean.getStartingPrice());
                holder.setVisible(R.id.tv_rmb, true);
                holder.setVisible(R.id.tv_price_start, true);
                holder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFF8B00));
                // A parsed price of -1 gets the same fully booked look as stock status 3. Other
                // values of 0 or below show "0", and positive values are divided by 100, so 25900
                // shows as 259.
                if (price == -1) {
                    holder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFF8080));
                    holder.setText(R.id.tv_top_price1,"订满");
                    holder.setVisible(R.id.tv_rmb, false);
                    holder.setVisible(R.id.tv_price_start, false);
                } else if (price > 0) {
                    tvPrice.setText(String.valueOf(price / 100));
                } else {
                    tvPrice.setText("0");
                }
            } else {
                holder.setVisible(R.id.tv_rmb, true);
                holder.setVisible(R.id.tv_price_start, true);
                holder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFF8B00));
                tvPrice.setText("0");
            }
        }
        tvName.setText(bean.getName());

        List<String> headUrls = bean.getHeadUrls();
        // Only the first URL is used; with no URLs the image is cleared so the recycled card shows
        // no earlier photo.
        if (headUrls != null && headUrls.size() > 0) {
            LyGlideUtils.loadTopRoundCornerImage(headUrls.get(0), imageView, 10, ScreenUtils.getScreenWidth() / 2, SizeUtils.dp2px(113));
        } else {
            imageView.setImageDrawable(null);
        }
        if (bean.getFeatured() == 1) {
            holder.getView(R.id.tv_top_type_recommend).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_top_type_recommend).setVisibility(View.GONE);
        }
        if (bean.getVas() == 1) {
            holder.getView(R.id.tv_top_type1).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_top_type1).setVisibility(View.GONE);
        }
        // When tapped, this reads the listener at that moment and passes the id, the item's time
        // zone parsed to an int, and the bound position. It then records the tap for analytics
        // whether or not a listener is set.
        holder.getView(R.id.hotel_root).setOnClickListener(view -> {
            if (mListener != null) {
                String id = bean.getId();
                mListener.onOperatePos(id, Integer.parseInt(bean.getTimeZone()), pos);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        FlowHotelLabelView flowHotelLabelView = (FlowHotelLabelView) holder.getView(R.id.fsv_hotel_bottom);
        // Hidden on every bind and shown again only for a non-empty promotionDesc, as one tag.
        flowHotelLabelView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.promotionDesc)) {
            ArrayList<String> promotionList = new ArrayList<>();
            promotionList.add(bean.promotionDesc);
            flowHotelLabelView.setList(promotionList, R.drawable.shape_fffff0f0_round_4, 0xFFFF8080);
            flowHotelLabelView.setVisibility(View.VISIBLE);
        }
    }

    public interface IOperateListener {
        /**
         * timeZone is the item's time zone string parsed to an int.
         */
        void onOperatePos(String id, int timeZone, int pos);
    }

    public IOperateListener mListener;

    public void setOperateListener(IOperateListener listener) {
        this.mListener = listener;
    }


}
