/*
 * Shows member rights as rows, each with an icon, a name and a description. setViewHolder creates
 * a holder tied to the rights row layout. findViews looks up the row's views, and bindData sets
 * the row's top spacing by its position and then fills in the texts and the icon.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.MemberRightBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.view.UIsUtils;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class HotelSpecialRightsAdapter extends BaseRecyclerAdapter<MemberRightBean.VipRight> {

    @Override
    public CommonHolder<MemberRightBean.VipRight> setViewHolder(ViewGroup parent, int viewType) {
        return new HotelSpecialRightsHolder(parent.getContext(), parent);
    }

    public class HotelSpecialRightsHolder extends CommonHolder<MemberRightBean.VipRight> {

        private ImageView mSpecialIconIv;
        private TextView mSpecialNameTv, mSpecialDescTv;
        private RelativeLayout mContainerRl;

        public HotelSpecialRightsHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.item_hotel_special_rights);
        }

        @Override
        public void findViews(View view) {
            mSpecialIconIv = view.findViewById(R.id.iv_rights_icon);
            mSpecialNameTv = view.findViewById(R.id.tv_rights_name);
            mSpecialDescTv = view.findViewById(R.id.tv_rights_desc);
            mContainerRl = view.findViewById(R.id.rl_container);
        }

        @Override
        public void bindData(MemberRightBean.VipRight right) {
            // The first row gets 5dp above it and every other row 8dp. getAdapterPosition returns
            // -1 while the holder is not bound to an adapter position, and that case also gets
            // 8dp.
            final int layoutPosition = this.getAdapterPosition();
            setLayoutMargin(mContainerRl, UIsUtils.dipToPx(layoutPosition == 0 ? 5 : 8));

            mSpecialNameTv.setText(right.rightsName);
            mSpecialDescTv.setText(right.rightsDesc);
            // The icon is drawn with rounded corners at fixed dp dimensions, with a default
            // drawable available when it cannot be shown.
            LyGlideUtils.loadRoundCornerImage(right.icon, mSpecialIconIv, R.drawable.ic_huazhu_default_corner, 8, UIsUtils.dipToPx(82), UIsUtils.dipToPx(110));
        }

        private void setLayoutMargin(RelativeLayout container, int margin) {
            // The cast holds only when rl_container is the row's root view, because only a
            // RecyclerView's direct children carry RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) container.getLayoutParams();
            params.topMargin = margin;
            container.setLayoutParams(params);
        }
    }
}
