/*
 * Lists payment channels with an icon, name and description, and marks the one whose id matches
 * the current selection. Tapping a row records that channel as selected and passes it to the
 * optional ICheckListener. setData swaps the list and selection together and refreshes every row.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.PayChannelBean;
import com.beldavik.util.LyGlideUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends SimpleBaseAdapter {

    /**
     * Replaced by reference in setData; row binding, the item count and getItem all read from it.
     */
    private List<PayChannelBean> mList = new ArrayList<>();
    private PayChannelBean mSelectPayChannelBean;
    private ICheckListener mListener;

    public ChannelListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.channel_list_item_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        PayChannelBean bean = mList.get(position);
        holder.setText(R.id.channel_tv, bean.name);
        ImageView iconIv = holder.getView(R.id.channel_iv);
        ImageView checkIv = holder.getView(R.id.check_iv);
        TextView lineTv = holder.getView(R.id.line_tv);
        TextView descTv = holder.getView(R.id.channel_desc_tv);
        descTv.setText(bean.desc);
        // The divider is hidden on the last row only.
        if (position == mList.size() - 1) {
            lineTv.setVisibility(View.GONE);
        } else {
            lineTv.setVisibility(View.VISIBLE);
        }
        LyGlideUtils.loadUrl(bean.iconUrl, iconIv, R.drawable.ic_huazhu_default_corner);
        // Selection is matched by id, not by reference; a null selection leaves every row
        // unchecked.
        if (mSelectPayChannelBean != null && bean.id == mSelectPayChannelBean.id) {
            checkIv.setBackgroundResource(R.drawable.ic_chose);
        } else {
            checkIv.setBackgroundResource(R.drawable.ic_chose_disable);
        }
        holder.getView(R.id.channel_rl).setOnClickListener(view -> {
            // Only the field changes here; check icons follow the new selection once rows are
            // rebound, for example through setData.
            mSelectPayChannelBean = bean;
            if (mListener != null) {
                mListener.onCheck(bean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void setCheckListener(ICheckListener listener) {
        mListener = listener;
    }

    public void setData(List<PayChannelBean> data, PayChannelBean channelBean) {
        // The list must be non-null, since getContentItemCount calls size on it.
        mList = data;
        mSelectPayChannelBean = channelBean;
        notifyDataSetChanged();
    }

    @Override
    protected int getContentItemCount() {
        return mList.size();
    }

    @Override
    protected Object getItem(int position) {
        return mList.get(position);
    }

    public interface ICheckListener {
        void onCheck(PayChannelBean bean);
    }
}
