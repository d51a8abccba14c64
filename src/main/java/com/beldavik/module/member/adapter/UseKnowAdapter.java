/*
 * Shows order notice entries as title/description rows, in the same two-column layout
 * TripInfoAdapter uses.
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
   类描述:使用须知列表
 */

public class UseKnowAdapter extends SimpleBaseAdapter {
    private List mDatas = new ArrayList();

    private Context mContext;

    public UseKnowAdapter(Context context, List datas) {
        super(context);
        this.mContext = context;
        // Kept by reference, so the caller's later changes appear after a rebind.
        this.mDatas = datas;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // Every item must be a PlayOrderBean.Information, or the cast throws ClassCastException.
        PlayOrderBean.Information data = (PlayOrderBean.Information) item;
        holder.setText(R.id.travel_name, data.title);
        holder.setText(R.id.travel_value, data.desc);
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
