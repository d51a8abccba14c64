/*
 * Lists the text lines that describe one chosen traveller. Each row shows des in an alert colour
 * when isError is set and in grey otherwise. OrderTravelUsersAdapter creates one of these adapters
 * for each filled row and fills it through addDatas.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.play.OrderTravelnfoUserItem;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderTravelUserInfoItemAdapter extends SimpleBaseAdapter {
    private List<OrderTravelnfoUserItem> datas = new ArrayList<>();
    public static String errorEnd= "不能为空，请补充完整";
    public OrderTravelUserInfoItemAdapter(Context context) {
        super(context);
    }


    /**
     * Replaces the current lines rather than appending, copying the given items into the adapter's
     * own list.
     */
    public void addDatas(List<OrderTravelnfoUserItem> data) {
        this.datas.clear();
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        OrderTravelnfoUserItem userItem = (OrderTravelnfoUserItem) item;
        // Both branches set the colour, so a recycled row drops its previous state.
        if (userItem.isError) {
            holder.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.cFFFF8080));
            holder.setText(R.id.text, userItem.des);
        } else {
            holder.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.cFF555555));
            holder.setText(R.id.text, userItem.des);
        }


    }

    @Override
    protected int getContentItemCount() {
        return datas.size();
    }

    @Override
    protected Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.item_order_travel_user_info;
    }

}
