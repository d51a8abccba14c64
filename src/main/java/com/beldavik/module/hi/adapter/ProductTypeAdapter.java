/*
 * Shows product type names as tabs, with one highlighted entry at mSelectPosition. When a listener
 * is set, a tap moves the highlight, redraws all tabs and reports the type and position.
 * moveToFirstCity drops the highlighted entry and selects whichever entry is then first. clear
 * resets both the selection and the data without notifying the adapter, so the caller refreshes
 * the view.
 */
package com.beldavik.module.hi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class ProductTypeAdapter extends SuperBaseAdapter<String> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Index into mData of the highlighted tab. It is reset to 0 by clear and by moveToFirstCity.
     */
    private int mSelectPosition = 0;

    public ProductTypeAdapter(Context context) {
        super(context);
    }

    public void clear() {
        mSelectPosition = 0;
        mData.clear();
    }

    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        TextView mTvProductType = holder.getView(R.id.tv_product_type);
        if (position == mSelectPosition) {
            mTvProductType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffd919_corner_8));
            mTvProductType.setTextColor(ContextCompat.getColor(mContext, R.color.c333333));
            mTvProductType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvProductType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f8f8f8_corner_8));
            mTvProductType.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
            mTvProductType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        mTvProductType.setText(item);
        mTvProductType.setOnClickListener(new View.OnClickListener() {
            @FastClickFilter
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The selection changes only when a listener is registered.
                    // notifyDataSetChanged rebinds every tab, so the previously highlighted tab
                    // loses its highlight.
                    mSelectPosition = position;
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, String item) {
        return R.layout.item_hi_recommend_product_type;
    }

    public boolean moveToFirstCity() {
        // mSelectPosition is an int, so this removes by index, not by value. The list must hold
        // that index, or remove throws.
        mData.remove(mSelectPosition);
        notifyDataSetChanged();
        mSelectPosition = 0;
        if (mData.size() > 0 && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mData.get(0), 0);
        }
        // Example: with tabs A, B, C and B selected, B is removed, A becomes selected and is
        // reported, and true is returned. Removing the only tab returns false and reports nothing.
        return mData.size() > 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String productType, int position);
    }
}
