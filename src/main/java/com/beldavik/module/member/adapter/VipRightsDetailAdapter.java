/*
 * Shows a flat list of vip right details, each with an icon, title, description and a gift-card
 * button that appears only for handleType 1. The rows come from a list the adapter keeps itself,
 * which setData replaces wholesale. getHeaderName exposes each position's group name for code that
 * groups rows by position.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.member.VipCardRightBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipRightsDetailAdapter extends SimpleBaseAdapter {
    /**
     * Starts empty, so the count is 0 until setData is called.
     */
    private List<VipCardRightBean> mVipRightList = new ArrayList<>();

    public VipRightsDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.item_vip_rights_detail;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // Reads the bean from the adapter's own list by position rather than from the item
        // parameter.
        final VipCardRightBean bean = mVipRightList.get(position);

        RelativeLayout containerRl = (RelativeLayout) holder.getView(R.id.rl_container);
        ImageView rightIconIv = (ImageView) holder.getView(R.id.rights_icon_iv);
        TextView rightsTitleTv = (TextView) holder.getView(R.id.rights_title_tv);
        TextView rightsIntroTv = (TextView) holder.getView(R.id.rights_intro_tv);
        TextView cardIv = (TextView) holder.getView(R.id.card_iv);

        // Resets 4dp top and bottom margins on each bind; the cast requires the container to be
        // laid out directly by the RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) containerRl.getLayoutParams();
        layoutParams.topMargin = SizeUtils.dp2px(4);
        layoutParams.bottomMargin = SizeUtils.dp2px(4);
        containerRl.setLayoutParams(layoutParams);

        LyGlideUtils.loadUrl(bean.getIcon(), rightIconIv, R.drawable.ic_huazhu_default_corner);
        rightsTitleTv.setText(bean.getRightsName());
        rightsIntroTv.setText(bean.getRightsDesc());

        // 若是去赠卡，则显示
        cardIv.setVisibility(bean.getHandleType() == 1 ? View.VISIBLE : View.GONE);
        // The listener is set even while the button is hidden. It opens handleUrl with an empty
        // title and reports the gift-card tap.
        cardIv.setOnClickListener(v -> {
            WebMessageActivity.startActivity(mContext, bean.getHandleUrl(), "", false, true);

            SensorsUtils.appClick("权益详情页", "去赠卡");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getContentItemCount() {
        // Drives both the row count and the range accepted by getItem and convert.
        return mVipRightList.size();
    }

    @Override
    protected Object getItem(int position) {
        return mVipRightList.get(position);
    }

    /**
     * 获取对应位置的分组名称，越界时返回null
     */
    public String getHeaderName(int position) {
        // Returns null for an empty list or an out-of-range position. For example, with 3 items,
        // position 3 or -1 gives null.
        if (!mVipRightList.isEmpty()) {
            if (position < mVipRightList.size() && position >= 0) {
                return mVipRightList.get(position).getGroupName();
            } else {
                return null;
            }
        }
        return null;
    }

    public void setData(List<VipCardRightBean> vipRightList) {
        // Keeps the caller's list instance, not a copy, and redraws every row.
        mVipRightList = vipRightList;
        notifyDataSetChanged();
    }
}
