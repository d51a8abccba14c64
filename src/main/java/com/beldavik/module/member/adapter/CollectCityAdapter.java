/*
 * Shows a horizontal row of city chips, one per CityInfo, highlights the chip at mSelectPosition
 * and reports taps to an OnItemClickListener. The selection is an index into mData, so clear and
 * moveToFirstCity reset it to 0 whenever the list shrinks. setCityCanClick gives unselected chips
 * a muted background, blocks taps and rebinds every row.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.BaseHotelCollectResult;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class CollectCityAdapter extends SuperBaseAdapter<BaseHotelCollectResult.AttachmentsBean.CityInfo> {

    /**
     * Index into mData of the highlighted chip. It starts at 0, so the first city is highlighted
     * before any tap.
     */
    private int mSelectPosition = 0;

    /**
     * Gates tap handling and picks which of two backgrounds unselected chips get.
     */
    private boolean isCityCanClick = true;

    public CollectCityAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, BaseHotelCollectResult.AttachmentsBean.CityInfo item) {
        return R.layout.item_collect_city;
    }

    /**
     * Gives 16dp at the outer edges and 4dp on inner sides, so neighbours sit 8dp apart. With one
     * item, position 0 wins, giving 16dp left and 4dp right. The cast expects the item's params to
     * be RecyclerView.LayoutParams.
     */
    private static void setLayout(View view, int itemCount, int position) {
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (position == 0) {
            params.leftMargin = UIsUtils.dipToPx(16);
            params.rightMargin = UIsUtils.dipToPx(4);
        } else if (position == (itemCount - 1)) {
            params.leftMargin = UIsUtils.dipToPx(4);
            params.rightMargin = UIsUtils.dipToPx(16);
        } else {
            params.leftMargin = UIsUtils.dipToPx(4);
            params.rightMargin = UIsUtils.dipToPx(4);
        }
        view.setLayoutParams(params);
    }

    /**
     * Does not notify the adapter, so the redraw is left to the caller.
     */
    public void clear() {
        mSelectPosition = 0;
        mData.clear();
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseHotelCollectResult.AttachmentsBean.CityInfo item, int position) {
        setLayout(holder.getView(R.id.ll_container), getItemCount(), position);
        // Each branch sets background, colour and typeface because recycled rows keep the previous
        // row's styling.
        if (position == mSelectPosition) {
            holder.getView(R.id.tv_city).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffd919_corner_8));
            ((TextView) holder.getView(R.id.tv_city)).setTextColor(ContextCompat.getColor(mContext, R.color.c333333));
            ((TextView) holder.getView(R.id.tv_city)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            if (isCityCanClick) {
                holder.getView(R.id.tv_city).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffffff_corner_8));
                ((TextView) holder.getView(R.id.tv_city)).setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
            } else {
                holder.getView(R.id.tv_city).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f8f8f8_corner_8));
                ((TextView) holder.getView(R.id.tv_city)).setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
            }

            ((TextView) holder.getView(R.id.tv_city)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (item != null && !TextUtils.isEmpty(item.cityName)) {
            holder.setText(R.id.tv_city, item.cityName);
        } else {
            holder.setText(R.id.tv_city, "");
        }
        // The listener captures the position this row was bound with.
        holder.setOnClickListener(R.id.tv_city, new View.OnClickListener() {
            @FastClickFilter
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener or taps disabled, the selection stays put, but the click is
                // still tracked. The data is refreshed before the callback so the old and new
                // chips are restyled.
                if (mOnItemClickListener != null && isCityCanClick) {
                    mSelectPosition = position;
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Removes the selected city, moves the selection to index 0 and, if any city remains, reports
     * the new first one. For [A,B,C] with B selected, the list becomes [A,C], the listener
     * receives A at 0 and the method returns true. It expects an entry at mSelectPosition.
     */
    public boolean moveToFirstCity() {
        boolean hasData = false;
        mData.remove(mSelectPosition);
        notifyDataSetChanged();
        mSelectPosition = 0;
        if (mData.size() > 0) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mData.get(0), 0);
            }
        }
        if (mData.size() > 0) {
            hasData = true;
        }
        return hasData;
    }

    /**
     * Rebinds all rows so every unselected chip switches background at once.
     */
    public void setCityCanClick(boolean cityCanClick) {
        isCityCanClick = cityCanClick;
        notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseHotelCollectResult.AttachmentsBean.CityInfo cityInfo, int position);
    }
}
