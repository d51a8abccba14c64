/*
 * Binds a horizontal row of destination city chips from CityHotelTemplate.HotDestination items.
 * The last position is always drawn as a "more" chip with an arrow instead of a city.
 * mSelectPosition marks the highlighted chip, and convert styles each chip from it. A click on any
 * chip but the last moves the selection and rebinds the whole list, but only when an
 * OnItemClickListener is set. The getters read the selection back after clamping it into the
 * current list.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.module.explore.template.model.CityHotelTemplate;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import org.json.JSONObject;

public class HotelCityAdapter extends SuperBaseAdapter<CityHotelTemplate.HotDestination> {
    /**
     * Index of the highlighted chip. It starts at 0 and can point past the end once the data
     * shrinks, which the getters below correct.
     */
    private int mSelectPosition = 0;

    public IOperateListener mListener;
    private OnItemClickListener mOnItemClickListener;

    public HotelCityAdapter(Context context) {
        super(context);
    }

    /**
     * The first chip gets 24dp on its left edge and the last chip 24dp on its right edge. Every
     * other side gets 5dp, so neighbouring chips sit 10dp apart. A single item takes the
     * first-item margins.
     */
    private static void setLayout(View layout, int size, int postion) {
        RecyclerView.LayoutParams parent = (RecyclerView.LayoutParams) layout.getLayoutParams();
        if (postion == 0) {
            parent.leftMargin = UIsUtils.dipToPx(24);
            parent.rightMargin = UIsUtils.dipToPx(5);
        } else {
            if (postion == size - 1) {
                parent.leftMargin = UIsUtils.dipToPx(5);
                parent.rightMargin = UIsUtils.dipToPx(24);
            } else {
                parent.leftMargin = UIsUtils.dipToPx(5);
                parent.rightMargin = UIsUtils.dipToPx(5);

            }

        }

        layout.setLayoutParams(parent);
    }

    public String getSelectCity() {
        // Pulls a stale index back to the last item and keeps that correction for later calls. For
        // example, index 6 with four items becomes 3.
        if (mSelectPosition >= getmData().size()) {
            mSelectPosition = getmData().size() - 1;
        }
        // A null entry at the selected index yields an empty name.
        if (getmData().get(mSelectPosition) == null) {
            return "";
        }
        return getmData().get(mSelectPosition).cityName;
    }

    public String getSelectCityId(){
        if (mSelectPosition >= getmData().size()) {
            mSelectPosition = getmData().size() - 1;
        }
        return getmData().get(mSelectPosition).city;
    }

    public int getmSelectPosition(){
        if (mSelectPosition >= getmData().size()) {
            mSelectPosition = getmData().size() - 1;
        }
        return mSelectPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, CityHotelTemplate.HotDestination data, int position) {

        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", "推荐目的地");
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(holder.getView(R.id.ll_container), properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Margins are set again on every bind because a holder is reused at different positions.
        setLayout(holder.getView(R.id.ll_container), getItemCount(), position);
        if (position == mSelectPosition) {
            holder.getView(R.id.tv_city).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffd919_corner_8));
            ((TextView) holder.getView(R.id.tv_city)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.getView(R.id.tv_city).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffffff_corner_8));
            ((TextView) holder.getView(R.id.tv_city)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        TextView textView = holder.getView(R.id.tv_city);
        // The last position ignores its data and shows the "more" label with an arrow.
        if (position == getItemCount() - 1) {
            textView.setText("更多");
            textView.setIncludeFontPadding(false);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_black_12_24, 0);
        } else {
            if (data == null || TextUtils.isEmpty(data.cityName)) {
                holder.setText(R.id.tv_city, "");
            } else {
                holder.setText(R.id.tv_city, data.cityName);
            }
            // Clears the arrow, since a recycled holder may have shown the "more" chip before.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        holder.setOnClickListener(R.id.tv_city, view -> {
            if(mOnItemClickListener!=null){
                // Only chips other than the last one change the selection. notifyDataSetChanged
                // then rebinds every chip, which clears the old highlight.
                if (position != getmData().size() - 1) {
                    mSelectPosition = position;
                    notifyDataSetChanged();
                }
                mOnItemClickListener.onItemClick(data,position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    @Override
    protected int getItemViewLayoutId(int viewType, CityHotelTemplate.HotDestination item) {
        return R.layout.item_hotel_city;
    }

    public void setOperateListener(IOperateListener listener) {
        mListener = listener;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface IOperateListener {
        void onOperatePos(String city, int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(CityHotelTemplate.HotDestination item, int position);
    }

}
