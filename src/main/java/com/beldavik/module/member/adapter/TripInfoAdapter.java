/*
 * Displays order name/value pairs as two-column rows in one layout. Rows are read directly from
 * the list passed to the constructor.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;

import com.beldavik.R;
import com.beldavik.model.PlayOrderBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/*
   类描述:行程信息列表
 */

public class TripInfoAdapter extends SimpleBaseAdapter {
    private List mDatas = new ArrayList();

    public TripInfoAdapter(Context context, List datas) {
        super(context);
        this.mContext = context;
        // The list is kept by reference, not copied, so the caller's later changes show after a
        // rebind.
        this.mDatas = datas;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // Every item must be a PlayOrderBean.Date, or the cast throws ClassCastException.
        PlayOrderBean.Date data = (PlayOrderBean.Date) item;
        holder.setText(R.id.travel_name, data.name);
        holder.setText(R.id.travel_value, data.value);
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
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.order_info_item;
    }


}
