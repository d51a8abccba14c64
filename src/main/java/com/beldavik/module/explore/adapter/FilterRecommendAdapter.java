/*
 * Shows sort options as a single column of rows and highlights each option contained in the static
 * SearchResultActivity.sRecommendSet. setData replaces the list and redraws it; the last row gets
 * a background with rounded bottom corners and no divider.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.FilterSortBean;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterRecommendAdapter extends SimpleBaseAdapter {
    private List<FilterSortBean> mList = new ArrayList<>();

    public FilterRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_filter_recommend_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object itemDataBean, final int position) {
        TextView mTvName = (TextView) holder.getView(R.id.recommend_tv);
        View mRlRecommend = (RelativeLayout) holder.getView(R.id.recommend_rl);
        FilterSortBean dataBean = (FilterSortBean) itemDataBean;
        mTvName.setText(dataBean.getName());
        // The selection lives outside this adapter, so after changing sRecommendSet the caller
        // must redraw this list for the highlighting to follow.
        if (SearchResultActivity.sRecommendSet.contains(itemDataBean)) {
            mTvName.setTextColor(mContext.getResources().getColor(R.color.cFFFF8B00));
            mTvName.getPaint().setFakeBoldText(true);
        } else {
            mTvName.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
            mTvName.getPaint().setFakeBoldText(false);
        }
        // With three items, positions 0 and 1 show the divider on a plain background, and position
        // 2 hides the divider and gets the rounded-bottom background.
        if (position != mList.size()-1){
            holder.setVisible(R.id.line_tv,true);
            mRlRecommend.setBackgroundResource(R.drawable.shape_ffffff);
        }else {
            mRlRecommend.setBackgroundResource(R.drawable.shape_ffffff_bottom_corner_12);
            holder.setVisible(R.id.line_tv,false);
        }
    }

    @Override
    protected FilterSortBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected int getContentItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setData(List<FilterSortBean> list) {
        mList = list;
        notifyDataSetChanged();
    }
}
