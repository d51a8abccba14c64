/*
 * Shows vip rights in a grid that mixes right cells with an empty placeholder item. Items of type
 * VipCardBean.VipRights take one span; anything else takes 4 spans and binds nothing. The view
 * type and the span lookup both depend only on each list item's runtime class. Tapping a right
 * posts a MemberRightsClickEvent on the default EventBus instead of calling a listener.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.module.member.event.MemberRightsClickEvent;
import com.beldavik.util.LyGlideUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import org.greenrobot.eventbus.EventBus;

public class VipRightsAdapter extends BaseRecyclerAdapter {
    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a right and type 2 everything else; setViewHolder relies on exactly these
        // two values.
        if (getDataList().get(position) instanceof VipCardBean.VipRights) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The cast requires a GridLayoutManager to be set on the RecyclerView before the adapter
        // is attached.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Uses the same instanceof test as getItemViewType, so the span size and the view
                // type always agree.
                if (getDataList().get(position) instanceof VipCardBean.VipRights) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });

    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 falls through to the empty holder.
        if (viewType == 1) {
            return new VipRightsHolder(parent.getContext(), parent);
        } else {
            return new VipEmptyRightsHolder(parent.getContext(), parent);
        }
    }

    class VipRightsHolder extends CommonHolder<VipCardBean.VipRights> {
        public ImageView mRightsIconIv;
        public TextView mRightsNameTv;

        VipRightsHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_vip_rights);
        }

        @Override
        public void findViews(View view) {
            mRightsIconIv = view.findViewById(R.id.complex_item_iv);
            mRightsNameTv = view.findViewById(R.id.complex_item_tv);
        }

        @Override
        public void bindData(VipCardBean.VipRights data) {
            // Falls back to the default rights drawable for the icon.
            LyGlideUtils.loadUrl(data.icon, mRightsIconIv, R.drawable.ic_vip_rights_default);
            mRightsNameTv.setText(data.rightsName);
            // Copies the right's id, description, name, handle type and handle URL into the event.
            // What happens on click is decided by EventBus subscribers.
            itemView.setOnClickListener(v -> {
                MemberRightsClickEvent rightsClickEvent = new MemberRightsClickEvent(data.rightsId);
                rightsClickEvent.setRightsDesc(data.rightsDesc);
                rightsClickEvent.setRightsName(data.rightsName);
                rightsClickEvent.setHandleType(data.handleType);
                rightsClickEvent.setHandleJumpUrl(data.handleUrl);
                EventBus.getDefault().post(rightsClickEvent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Raw placeholder holder that only inflates the empty layout and binds no data.
     */
    class VipEmptyRightsHolder extends CommonHolder {

        VipEmptyRightsHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_vip_rights_empty);
        }

        @Override
        public void findViews(View view) {

        }

        @Override
        public void bindData(Object data) {

        }
    }
}
