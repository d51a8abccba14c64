/*
 * Shows a left-hand list of AreaInfoBean names with single selection. Tapping an unselected row
 * makes it the only entry in mSelectMap, redraws all rows and reports the bean to the
 * ItemClickListener. Tapping the selected row does nothing beyond the click-tracking call.
 * setSelect lets callers set or clear the selection, and setData swaps the rows.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.AreaInfoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterPosFirstAdapter extends SimpleBaseAdapter {

    private List<AreaInfoBean> mList = new ArrayList<>();
    /**
     * Keyed by area name. It holds one entry after any click, but a map passed to setSelect may
     * hold more, and then each of its names is highlighted.
     */
    private Map<String, AreaInfoBean> mSelectMap = new HashMap<>();
    public ItemClickListener mListener;

    public FilterPosFirstAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        AreaInfoBean bean = (AreaInfoBean) item;
        TextView left_name_tv = holder.getView(R.id.left_name_tv);
        String areaName = bean.getName();
        left_name_tv.setText(areaName);
        // The selected row gets the highlight color, fake bold text and a white background. Other
        // rows get cFF555555 text and background resource 0, which removes a background left over
        // from a recycled selected row.
        if (mSelectMap.containsKey(areaName)) {
            left_name_tv.setTextColor(mContext.getResources().getColor(R.color.cFFFF8B00));
            left_name_tv.getPaint().setFakeBoldText(true);
            left_name_tv.setBackgroundResource(R.color.colorWhite);
        } else {
            left_name_tv.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
            left_name_tv.getPaint().setFakeBoldText(false);
            left_name_tv.setBackgroundResource(0);
        }

        left_name_tv.setOnClickListener(v -> {
            // Re-tapping the current area changes nothing, so the listener fires only when the
            // selection changes.
            if (mSelectMap.containsKey(areaName)) {
            } else {
                // Clearing before the put keeps a single selection. For example, tapping "B" while
                // "A" is selected leaves only "B" in the map.
                mSelectMap.clear();
                mSelectMap.put(areaName, bean);
                notifyDataSetChanged();
                if (null != mListener) {
                    mListener.onClick(bean);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_filter_pos_left_layout;
    }

    @Override
    protected int getContentItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    protected AreaInfoBean getItem(int position) {
        return mList.get(position);
    }

    public void setData(List<AreaInfoBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * A null argument empties the existing map in place. Otherwise the caller's map is adopted,
     * and later clicks clear it and write into it.
     */
    public void setSelect(Map<String, AreaInfoBean> map) {
        if (map == null) {
            mSelectMap.clear();
        } else {
            mSelectMap = map;
        }
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    public interface ItemClickListener {
        void onClick(AreaInfoBean bean);
    }
}
