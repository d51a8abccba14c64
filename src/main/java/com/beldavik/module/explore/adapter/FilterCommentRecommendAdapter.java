/*
 * Lists recommendation rows of HouseCommentModel.DataBean and highlights the one that matches
 * mSelectBean by code and name. The selection is set only from outside, through setData or
 * updateView, and each of them redraws all rows. No click handling is attached here. The last row
 * gets a background with rounded bottom corners and no divider.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HouseCommentModel;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterCommentRecommendAdapter extends SimpleBaseAdapter {

    private List<HouseCommentModel.DataBean> mList = new ArrayList<>();

    private HouseCommentModel.DataBean mSelectBean;

    public FilterCommentRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        HouseCommentModel.DataBean bean = (HouseCommentModel.DataBean) item;
        TextView recommend_tv = holder.getView(R.id.recommend_tv);
        RelativeLayout recommend_rl = holder.getView(R.id.recommend_rl);
        recommend_tv.setText(bean.getName());
        // With no selection, color and bold are reset to the plain style, so a recycled row does
        // not look highlighted after updateView(null).
        if (null != mSelectBean) {
            // Code and name must both match. Each bound bean needs a non-null name, because equals
            // is called on it.
            if (mSelectBean.getCode() == bean.getCode() && bean.getName().equals(mSelectBean.getName())) {
                // The selected row uses the cFFFF8B00 color with fake bold text; the other rows
                // get black_level_one and regular weight.
                recommend_tv.setTextColor(mContext.getResources().getColor(R.color.cFFFF8B00));
                recommend_tv.getPaint().setFakeBoldText(true);
            } else {
                recommend_tv.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                recommend_tv.getPaint().setFakeBoldText(false);
            }
        } else {
            recommend_tv.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
            recommend_tv.getPaint().setFakeBoldText(false);
        }
        // Every row except the last shows the divider and the plain shape_ffffff background, then
        // returns early. For example, with 4 items only position 3 goes on past this block.
        if (position != mList.size() - 1) {
            holder.setVisible(R.id.line_tv, true);
            recommend_rl.setBackgroundResource(R.drawable.shape_ffffff);
            return;
        }
        // Only the last row gets the shape with rounded bottom corners and hides its divider.
        recommend_rl.setBackgroundResource(R.drawable.shape_ffffff_bottom_corner_12);
        holder.setVisible(R.id.line_tv, false);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_filter_recommend_layout;
    }

    @Override
    protected int getContentItemCount() {
        // A list set to null by setData(null) counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    protected HouseCommentModel.DataBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * Replaces the list and the selection together, so a single redraw shows both.
     */
    public void setData(List<HouseCommentModel.DataBean> list, HouseCommentModel.DataBean selectBean) {
        mList = list;
        mSelectBean = selectBean;
        notifyDataSetChanged();
    }

    public void updateView(HouseCommentModel.DataBean bean){
        mSelectBean = bean;
        notifyDataSetChanged();
    }
}
