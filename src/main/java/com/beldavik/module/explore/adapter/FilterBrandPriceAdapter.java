/*
 * Shows a RecyclerView list that mixes title rows with selectable content rows of
 * BrandGradeNewBean, and tracks which content rows are checked. getItemViewType picks the row kind
 * from isTitle and setViewHolder builds the matching holder. Each content holder reads and toggles
 * the adapter's shared mSelectMap, which is keyed by bean name. Callers read the selection through
 * getSelectMap or replace it through setSelectMap, which redraws every row.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.BrandGradeNewBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import java.util.HashMap;
import java.util.Map;

public class FilterBrandPriceAdapter extends BaseRecyclerAdapter<BrandGradeNewBean> {

    /**
     * Checked content beans keyed by getName(). Two beans with the same name share one entry, so
     * checking one makes both show as checked on their next bind.
     */
    private Map<String, BrandGradeNewBean> mSelectMap = new HashMap<>();

    @Override
    public int getItemViewType(int position) {
        // Title beans map to ITEM_TITLE (0) and all other beans map to ITEM_CONTENT (1).
        // setViewHolder relies on the same two values.
        return !getDataList().get(position).isTitle() ? IBrandPrice.ITEM_CONTENT : IBrandPrice.ITEM_TITLE;
    }

    @Override
    public CommonHolder<BrandGradeNewBean> setViewHolder(ViewGroup parent, int viewType) {
        return viewType == IBrandPrice.ITEM_TITLE ? new BrandPriceTitleHolder(parent.getContext(), parent)
                : new BrandPriceContentHolder(parent.getContext(), parent);
    }

    /**
     * Returns the live map rather than a copy, so a caller's edits change what rows show after the
     * next redraw.
     */
    public Map<String, BrandGradeNewBean> getSelectMap() {
        return mSelectMap;
    }

    class BrandPriceTitleHolder extends CommonHolder<BrandGradeNewBean> {

        TextView titleTv;

        BrandPriceTitleHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_brand_price_title_layout);
        }

        @Override
        public void findViews(View root) {
            titleTv = root.findViewById(R.id.title_tv);
        }

        @Override
        public void bindData(BrandGradeNewBean bean) {
            // Both parts pass through StringUtils.eliminateNullValue and are then joined with a
            // full-width vertical bar as the separator.
            titleTv.setText(String.format("%s丨%s", StringUtils.eliminateNullValue(bean.getTitleName()), StringUtils.eliminateNullValue(bean.getTitleDesc())));
        }
    }

    class BrandPriceContentHolder extends CommonHolder<BrandGradeNewBean> {

        TextView descTv;

        ImageView iconIv, selectIv;

        View splitLine;

        BrandPriceContentHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_brand_price_content_layout);
        }

        @Override
        public void findViews(View root) {
            descTv = root.findViewById(R.id.brand_desc_tv);
            iconIv = root.findViewById(R.id.brand_icon_iv);
            selectIv = root.findViewById(R.id.brand_select_iv);
            splitLine = root.findViewById(R.id.view_split_line);
        }

        @Override
        public void bindData(BrandGradeNewBean bean) {
            LyGlideUtils.loadUrl(bean.getIconUrl(), iconIv, R.drawable.ic_brand_price);
            descTv.setText(bean.getName());
            // The checked state is read from the map on every bind, so a recycled holder shows the
            // icon for its current bean and not for the bean it showed before.
            if (mSelectMap.containsKey(bean.getName())) {
                selectIv.setBackgroundResource(R.drawable.ic_multiple_selected);
            } else {
                selectIv.setBackgroundResource(R.drawable.ic_multiple_unselected);
            }

            // The listener is reset on each bind so it captures the current bean. A click toggles
            // the name in the map and swaps only this row's icon; it does not notify the adapter.
            itemView.setOnClickListener(v -> {
                if (getOuter().mSelectMap.containsKey(bean.getName())) {
                    getOuter().mSelectMap.remove(bean.getName());
                    selectIv.setBackgroundResource(R.drawable.ic_multiple_unselected);
                } else {
                    getOuter().mSelectMap.put(bean.getName(), bean);
                    selectIv.setBackgroundResource(R.drawable.ic_multiple_selected);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * Gives the click lambda the enclosing adapter, so it reads the mSelectMap field as it
         * stands at click time, including a map installed later by setSelectMap.
         */
        private FilterBrandPriceAdapter getOuter() {
            return FilterBrandPriceAdapter.this;
        }
    }

    interface IBrandPrice {
        int ITEM_TITLE = 0;
        int ITEM_CONTENT = 1;
    }

    /**
     * A null argument empties the current map in place. Otherwise the caller's map becomes the
     * adapter's own, so later clicks write into it. notifyDataSetChanged rebinds every row to the
     * new state.
     */
    public void setSelectMap(Map<String, BrandGradeNewBean> selectedMap_) {
        if (selectedMap_ == null) {
            mSelectMap.clear();
        } else {
            mSelectMap = selectedMap_;
        }
        notifyDataSetChanged();
    }
}
