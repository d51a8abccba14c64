/*
 * Shows a fixed-layout list of "other order" entries, each with an icon, title, description and
 * right-hand text taken from an OrderOtherBean. Tapping an entry's root layout passes that bean to
 * the listener set with setPosListener, if one is set.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.member.OrderOtherBean;
import com.beldavik.util.LyGlideUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderOtherAdapter extends SimpleBaseAdapter {

    /**
     * Replaced by reference in setData, so this may be the caller's own list rather than a copy.
     */
    private List<OrderOtherBean> mList = new ArrayList<>();
    private IPosListener mListener;

    public OrderOtherAdapter(Context context) {
        super(context);
        // Assigns the context field inherited from SimpleBaseAdapter; no field of that name is
        // declared here.
        this.mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.item_view_other_order_layout;
    }

    @Override
    protected Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected int getContentItemCount() {
        return mList.size();
    }

    @Override
    protected void convert(BaseViewHolder vh, Object item, int position) {
        ImageView left_iv = (ImageView) vh.getView(R.id.left_iv);
        TextView title_tv = (TextView) vh.getView(R.id.title_tv);
        TextView desc_tv = (TextView) vh.getView(R.id.desc_tv);
        TextView right_tv = (TextView) vh.getView(R.id.right_tv);
        RelativeLayout root_rl = (RelativeLayout) vh.getView(R.id.root_rl);
        OrderOtherBean orderOtherBean = mList.get(position);
        LyGlideUtils.loadUrl("",left_iv,orderOtherBean.getLeftResId());
        title_tv.setText(orderOtherBean.getTitle());
        desc_tv.setText(orderOtherBean.getDesc());
        right_tv.setText(orderOtherBean.getRightDesc());
        // The listener is checked on each click, so one set after binding still receives later
        // taps.
        root_rl.setOnClickListener(v -> {
            if(mListener!=null) {
                mListener.operate(orderOtherBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setData(List<OrderOtherBean>  list) {
        // A non-null list is kept by reference. Null clears whichever list is currently held,
        // which may be the caller's earlier list.
        if (list!=null) {
            mList = list;
        } else {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public void setPosListener(IPosListener listener) {
        this.mListener = listener;
    }

    public interface IPosListener{
        void operate(OrderOtherBean orderOtherBean);
    }

}
