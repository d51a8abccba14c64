/*
 * Shows a single-choice list of HouseCommentModel.DataBean rows. Tapping a row selects it, and
 * tapping the selected row clears the choice. mSelectBean holds the one choice, and isSelected
 * compares it with each bean both while binding in convert and inside the click handler. Every
 * change redraws the whole list and reports the new choice, which may be null, to the
 * ISelectOperateListener. updateView sets the choice from outside without notifying the listener.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HouseCommentModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterCommentLayoutAdapter extends SimpleBaseAdapter {

    private ISelectOperateListener mListener;
    private List<HouseCommentModel.DataBean> mList = new ArrayList<>();
    private HouseCommentModel.DataBean mSelectBean;

    public interface ISelectOperateListener {
        void operate(HouseCommentModel.DataBean bean);
    }

    public void setOperateListener(ISelectOperateListener operateListener){
        mListener = operateListener;
    }

    public FilterCommentLayoutAdapter(Context context) {
        super(context);
    }

    private boolean isSelected(HouseCommentModel.DataBean bean){
        // Both code and name must match, so a bean with the same code but a different name is not
        // selected. bean.getName() must be non-null whenever a selection exists, because equals is
        // called on it.
        return mSelectBean != null && mSelectBean.getCode() == bean.getCode() && bean.getName().equals(mSelectBean.getName());
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        HouseCommentModel.DataBean bean = (HouseCommentModel.DataBean) item;
        TextView content_tv = holder.getView(R.id.content_tv);
        ImageView select_iv = holder.getView(R.id.select_iv);
        RelativeLayout recommend_rl = holder.getView(R.id.recommend_rl);
        content_tv.setText(bean.getName());
        if (isSelected(bean)){
            content_tv.getPaint().setFakeBoldText(true);
            select_iv.setBackgroundResource(R.drawable.ic_chose);
        } else {
            content_tv.getPaint().setFakeBoldText(false);
            select_iv.setBackgroundResource(R.drawable.ic_chose_disable);
        }

        // Hides the divider only under the last row. For example, with 3 items, positions 0 and 1
        // show it and position 2 does not.
        holder.setVisible(R.id.line_tv, (position != mList.size() -1));

        // A full redraw is needed because selecting this row must also unbold the previously
        // selected row elsewhere in the list. The listener then gets the new bean, or null when
        // the tap cleared the choice.
        recommend_rl.setOnClickListener(v -> {
            if (isSelected(bean)) {
                mSelectBean = null;
            } else {
                mSelectBean = bean;
            }

            notifyDataSetChanged();
            if (null != mListener) {
                mListener.operate(mSelectBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_layoutinfo_layout;
    }

    @Override
    protected int getContentItemCount() {
        // mList becomes null after setData(null); counting it as zero rows keeps the list empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    protected HouseCommentModel.DataBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * Keeps the caller's list as given. mSelectBean is left unchanged, so an earlier choice still
     * highlights any row in the new list that has the same code and name.
     */
    public void setData(List<HouseCommentModel.DataBean> list){
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Sets the choice, or clears it when given null, and redraws; mListener is not called.
     */
    public void updateView(HouseCommentModel.DataBean bean){
        mSelectBean = bean;
        notifyDataSetChanged();
    }
}
