/*
 * Lists the travellers of an order, one row per TravellerProper, labelled with a one-based number
 * and an optional type name in parentheses. Each row hosts its own RecyclerView that
 * TripManDetailAdapter fills with the traveller's properties.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.PlayOrderBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 出行人列表适配器
 */

public class OrderTripManAdapter extends SimpleBaseAdapter {
    /**
     * A raw list whose items convert casts to PlayOrderBean.TravellerProper.
     */
    private List mDatas = new ArrayList<>();
    private Context mContext;
    public IClickListener mListener;
    public OrderTripManAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show here. A null argument makes addAll throw.
     */
    public void setDatas(List datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setClickListener(IClickListener l) {

        mListener = l;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.order_tripmen_info_item;
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected void convert(BaseViewHolder vh, Object item, int position) {
        if (item == null) {
            return;
        }
        PlayOrderBean.TravellerProper  data = (PlayOrderBean.TravellerProper) item;
        // Position 0 shows as traveller 1.
        vh.setText(R.id.travel_num, "出行人" + (position + 1));
        if (data.travellerTypeName != null && !TextUtils.isEmpty(data.travellerTypeName)) {
            vh.setText(R.id.travel_type, "(" + data.travellerTypeName + ")");
        } else {
            // Empty text is set explicitly so a reused row does not keep the previous traveller's
            // type.
            vh.setText(R.id.travel_type, "");
        }

        // Each bind creates a new layout manager and a new TripManDetailAdapter for the nested
        // list.
        RecyclerView recycleView = vh.getView(R.id.trip_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycleView.setLayoutManager(layoutManager);
        TripManDetailAdapter adapter = new TripManDetailAdapter(mContext, data.travellerProperties);
        recycleView.setAdapter(adapter);

    }


    public interface IClickListener {
        void onManChecked(int position);
    }
}
