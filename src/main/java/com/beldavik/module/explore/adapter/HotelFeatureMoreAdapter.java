/*
 * Binds a grid of hotel cards from a mixed list that can hold search results, preference beans or
 * a single String placeholder for the empty state. setDatas2 and addDatas2 replace or append
 * search results, setNoData swaps the whole list for one message, and setNoMore swaps the footer;
 * each then asks the list to redraw. For every row, getItemViewLayoutId picks the empty or card
 * layout by item type. convert then sizes the card, fills its location, price, name, image, badges
 * and promotion tag, and wires a tap that reports the hotel id and position to the listener set
 * through setOperateListener.
 */
package com.beldavik.module.explore.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.beldavik.R;
import com.beldavik.model.HotelPreferenceBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.widget.FlowHotelLabelView;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotelFeatureMoreAdapter extends SimpleBaseAdapter {

    /**
     * Holds SearchResultModel, HotelPreferenceTypeBean or String items; convert chooses how to
     * draw each one by its runtime type.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Card height: type 1 gives 252dp and any other value gives 226dp.
     */
    private int mType = 1;
    private Activity mContext;

    public HotelFeatureMoreAdapter(Activity context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    public void setDatas2(List<SearchResultModel> datas) {
        // Clearing first also drops a placeholder left by setNoData, so the empty row goes away
        // once results arrive.
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void addDatas2(List<SearchResultModel> datas) {
        // Appends after whatever is already held, including a placeholder String from setNoData.
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        // Only a String item, as added by setNoData, gets the empty-data layout; every other item
        // uses the hotel card.
        if (item instanceof String){
            return R.layout.view_empty_data2;
        } else{
            return R.layout.item_feature_hotel_view;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, final int pos) {
        if (item instanceof String){
            // Any other string keeps the empty layout's own hint text.
            if ("ORDER_LIST_NO_DATA".equals(item)){
                holder.setText(R.id.error_hint, "暂无数据");
            }
            return;
        }
        // Sizing applies only when the card root sits directly in a GridLayoutManager list;
        // otherwise its existing layout params are kept.
        if (holder.getView(R.id.hotel_root).getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams =
                    (GridLayoutManager.LayoutParams) holder.getView(R.id.hotel_root).getLayoutParams();
            if (mType == 1) {
                layoutParams.height = SizeUtils.dp2px(252);
            } else {
                layoutParams.height = SizeUtils.dp2px(226);
            }
            if (pos % 2 == 0) { // 偶数在左
                // Left cards get a 15dp left margin and right cards a 15dp right margin, so the
                // grid's outer edges are inset while the two cards meet with no margin set between
                // them.
                layoutParams.leftMargin = SizeUtils.dp2px(15);
                layoutParams.rightMargin = SizeUtils.dp2px(0);
            } else { // 奇数在右
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = SizeUtils.dp2px(15);
            }
            holder.getView(R.id.hotel_root).setLayoutParams(layoutParams);
        }

        final ImageView imageView = (ImageView) holder.getView(R.id.riv_top_image1);
        final TextView tvLocation = (TextView) holder.getView(R.id.hotel_preference_location_tv);
        final TextView tvPrice = (TextView) holder.getView(R.id.tv_top_price1);
        final TextView tvName = (TextView) holder.getView(R.id.tv_top_name1);

        // For these beans, location falls back to the city name, and the location line is hidden
        // when both are empty.
        if (mDataList.get(pos) instanceof HotelPreferenceBean.HotelPreferenceTypeBean) {

            final HotelPreferenceBean.HotelPreferenceTypeBean listBean = (HotelPreferenceBean.HotelPreferenceTypeBean) (mDataList.get(pos));
            if (!TextUtils.isEmpty(listBean.location)) {
                tvLocation.setText(listBean.location);
            } else if (!TextUtils.isEmpty(listBean.cityName)) {
                tvLocation.setText(listBean.cityName);
            } else {
                tvLocation.setVisibility(View.GONE);
            }
            if (listBean.price > 0) {
                // A positive price is shown divided by 100; zero or a negative value shows "0".
                tvPrice.setText(String.valueOf(listBean.price / 100));
            } else {
                tvPrice.setText("0");
            }
            tvName.setText(listBean.title);

            LyGlideUtils.loadTopRoundCornerImage(listBean.cover, imageView, 10, ScreenUtils.getScreenWidth() / 2, SizeUtils.dp2px(113));

            // Here featured is compared with the string "1", while search results compare an int
            // equal to 1.
            if ("1".equals(listBean.featured)) {
                holder.getView(R.id.tv_top_type_recommend).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_top_type_recommend).setVisibility(View.GONE);
            }
            if (listBean.vas == 1) {
                holder.getView(R.id.tv_top_type1).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_top_type1).setVisibility(View.GONE);
            }
            // The listener is read when the card is tapped, not when it is bound, so a listener
            // set later still receives taps. The analytics call runs whether or not a listener is
            // set.
            holder.getView(R.id.hotel_root).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onOperatePos(String.valueOf(listBean.hotelId), pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            FlowHotelLabelView flowHotelLabelView = (FlowHotelLabelView) holder.getView(R.id.fsv_hotel_bottom);
            // The tag view is hidden first so a recycled card drops an earlier tag. It shows again
            // only for a non-empty promotionDesc, as a single-item list.
            flowHotelLabelView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(listBean.promotionDesc)) {
                ArrayList<String> promotionList = new ArrayList<>();
                promotionList.add(listBean.promotionDesc);
                flowHotelLabelView.setList(promotionList, R.drawable.shape_home_hotel_label_ffe6e6_bg, 0xFFFF8080);
                flowHotelLabelView.setVisibility(View.VISIBLE);
            }
        } else if (mDataList.get(pos) instanceof SearchResultModel) {

            final SearchResultModel listBean = (SearchResultModel) (mDataList.get(pos));
            // Made visible before the checks because a recycled card may have had it hidden.
            tvLocation.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(listBean.getLandmarkName())) {
                tvLocation.setText(listBean.getLandmarkName());
            } else if (!TextUtils.isEmpty(listBean.getCityName())) {
                tvLocation.setText(listBean.getCityName());
            } else {
                tvLocation.setVisibility(View.GONE);
            }

            // The normal priced look is restored first, so a recycled card that showed the fully
            // booked text is reset; stock status 3 then overrides it.
            holder.setVisible(R.id.tv_rmb, true);
            holder.setVisible(R.id.tv_price_start, true);
            holder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFFFF8B00));
            if (listBean.getStockStatus() == 3) {
                holder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFF8080));
                holder.setText(R.id.tv_top_price1,"订满");
                holder.setVisible(R.id.tv_rmb, false);
                holder.setVisible(R.id.tv_price_start, false);
            } else {
                // A null, empty or non-numeric starting price shows as 0;
                // negative prices show as 0.
                try {
                    long price = Long.parseLong(listBean.getStartingPrice());
                    // For example, "12345" shows as 123 and "199" as 1, because long division
                    // drops the remainder.
                    tvPrice.setText(String.valueOf((price >= 0 ? price : 0) / 100));
                } catch (NumberFormatException e) {
                    tvPrice.setText("0");
                }
            }
            tvName.setText(listBean.getName());

            List<String> headUrls = listBean.getHeadUrls();
            if (headUrls != null && headUrls.size() > 0) {
                LyGlideUtils.loadTopRoundCornerImage(headUrls.get(0), imageView, 10, ScreenUtils.getScreenWidth() / 2, SizeUtils.dp2px(113));
            } else {
                // Clearing the image keeps a recycled card from showing another hotel's photo.
                imageView.setImageDrawable(null);
            }
            if (listBean.getFeatured() == 1) {
                holder.getView(R.id.tv_top_type_recommend).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_top_type_recommend).setVisibility(View.GONE);
            }
            if (listBean.getVas() == 1) {
                holder.getView(R.id.tv_top_type1).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_top_type1).setVisibility(View.GONE);
            }
            holder.getView(R.id.hotel_root).setOnClickListener(view -> {
                if (mListener != null) {
                    // The id comes from the item the lambda captured at bind time, and pos is the
                    // position bound with it.
                    String id = listBean.getId();
                    mListener.onOperatePos(id, pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            FlowHotelLabelView flowHotelLabelView = (FlowHotelLabelView) holder.getView(R.id.fsv_hotel_bottom);
            flowHotelLabelView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(listBean.promotionDesc)) {
                ArrayList<String> promotionList = new ArrayList<>();
                promotionList.add(listBean.promotionDesc);
                // The same single promotion tag as the other branch, with a different background
                // and text color.
                flowHotelLabelView.setList(promotionList, R.drawable.gradient_00ffffff_to_1a7b798d, 0xFFFFFFFF);
                flowHotelLabelView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setNoMore(View view) {
        // Any earlier footer is removed first, so repeated calls leave just the given view.
        removeAllFooterView();
        addFooterView(view);
        notifyDataSetChanged();
    }

    public void setNoData(String message) {
        mDataList.clear();
        // The message becomes the only item; getItemViewLayoutId then gives it the empty layout
        // and getContentItemCount reports 1.
        mDataList.add(message);
        notifyDataSetChanged();
    }

    @Override
    protected int getContentItemCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the raw item, which may be the placeholder String.
        return mDataList.get(pos);
    }

    public interface IOperateListener {
        /**
         * Receives the hotel id as a string and the position that was bound.
         */
        void onOperatePos(String hotelId, int pos);
    }

    public IOperateListener mListener;

    public void setOperateListener(IOperateListener listener) {
        this.mListener = listener;
    }

}
