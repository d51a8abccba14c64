/*
 * Shows the options of a sort dialog as one text row each, drawing the selected entry in orange
 * and bold and the others in grey. setData copies the given list and refreshes, and getItem hands
 * the FilterSortBean back by position.
 */
package com.beldavik.module.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.FilterSortBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SortDialogAdapter extends SimpleBaseAdapter {


    /**
     * 标签数据列表
     */
    private List<FilterSortBean> mList = new ArrayList<>();


    public SortDialogAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {

        return null == mList ? 0 : mList.size();
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object model) {

        return R.layout.item_filter_recommend_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object model, int position) {
        TextView recommendTv = (TextView) holder.getView(R.id.recommend_tv);
        FilterSortBean filterSortBean = (FilterSortBean) model;
        recommendTv.setText(filterSortBean.getName());
        // The selected flag is set by the caller before setData; this adapter only reads it.
        if(filterSortBean.isSelected()){
            // mContext comes from the base adapter, because this class declares no context field
            // of its own.
            recommendTv.setTextColor(mContext.getResources().getColor(R.color.cFFFF8B00));
            recommendTv.getPaint().setFakeBoldText(true);
        }else{
            recommendTv.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
            recommendTv.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    protected FilterSortBean getItem(int index) {
        return mList.get(index);
    }

    /**
     * 设置标签数据
     *
     * @param data 数据
     */
    public void setData(List<FilterSortBean> data) {
        // Clearing first makes each call replace the rows rather than add to them; a null argument
        // leaves the list empty.
        mList.clear();
        if (null != data) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }


}
