/*
 * Renders one traveller's properties as single-line rows inside the nested RecyclerView that
 * TripManAdapter builds for each traveller. Rows come from the list passed to the constructor.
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
   类描述:出行人列表内嵌列表
 */

public class TripManDetailAdapter extends SimpleBaseAdapter {
    private List mDatas = new ArrayList();

    private Context mContext;

    public TripManDetailAdapter(Context context, List datas) {
        super(context);
        this.mContext = context;
        // Stored by reference; for a nested list it is the traveller's props list.
        this.mDatas = datas;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        PlayOrderBean.Date data = (PlayOrderBean.Date) item;
        // Name and value are joined with one space, so X and Y show as "X Y". A null field is
        // shown as the text null.
        holder.setText(R.id.travel_name, data.name +" "+ data.value);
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
        return R.layout.order_tripmen_info_initem;
    }


}
