/*
 * Shows member rights as icon-and-name tiles. A tap posts a MemberRightsClickEvent carrying the
 * right's id on the default EventBus, so the screen that handles it only subscribes and needs no
 * reference to this adapter.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.module.member.event.MemberRightsClickEvent;
import com.beldavik.util.LyGlideUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:会员权益
 */
public class MemberRightsAdapter extends BaseRecyclerAdapter<VipCardBean.VipRights> {

    @Override
    public CommonHolder<VipCardBean.VipRights> setViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates the item layout using the parent's context.
        return new VipRightsHolder(parent.getContext(), parent);
    }

    class VipRightsHolder extends CommonHolder<VipCardBean.VipRights> {

        public ImageView mRightsIconIv;
        public TextView mRightsNameTv;

        VipRightsHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.item_member_center_rights_detail);
        }

        @Override
        public void findViews(View view) {
            // The views are looked up once and kept in fields, so bindData does no further
            // lookups.
            mRightsIconIv = view.findViewById(R.id.complex_item_iv);
            mRightsNameTv = view.findViewById(R.id.complex_item_tv);
        }

        @Override
        public void bindData(VipCardBean.VipRights vipRights) {
            LyGlideUtils.loadUrl(vipRights.icon, mRightsIconIv, R.drawable.ic_huazhu_default_corner);
            mRightsNameTv.setText(vipRights.rightsName);
            // The listener is replaced on every bind, so a recycled tile posts the id of the right
            // it shows now.
            itemView.setOnClickListener(view -> {
                EventBus.getDefault().post(new MemberRightsClickEvent(vipRights.rightsId));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }
}
