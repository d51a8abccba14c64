/*
 * Single-choice filter list in which each row shows a FilterSortBean name. The row whose code
 * equals the current bean's code is drawn in the highlight colour with fake bold, and the others
 * in grey. setData sets the list and the current choice together, then redraws.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.FilterSortBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.List;

public class FilterSingleAdapter extends SimpleBaseAdapter {

    private List<FilterSortBean> mList;
    private FilterSortBean currentBean;

    public FilterSingleAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        TextView recommendTv = holder.getView(R.id.recommend_tv);

        FilterSortBean itemBean = (FilterSortBean)item;

        recommendTv.setText(itemBean.getName());

        // currentBean is read for every row, so setData must have been called with a non-null
        // current item before any row binds. Both branches set colour and bold, so a recycled view
        // does not keep the other state.
        if(currentBean.getCode()==itemBean.getCode()){
            recommendTv.setTextColor(mContext.getResources().getColor(R.color.cFFFFBA19));
            recommendTv.getPaint().setFakeBoldText(true);
        }else{
            recommendTv.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
            recommendTv.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    protected int getContentItemCount() {
        // Until setData runs, mList is null and the list is empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    protected FilterSortBean getItem(int position) {
        return mList.get(position);
    }

    public void setData(List<FilterSortBean> list,FilterSortBean currentItemBean){
        this.mList = list;
        this.currentBean = currentItemBean;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.item_filter_recommend_layout;
    }
}
