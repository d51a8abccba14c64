/*
 * Shows brand-rights cells with one selected index, mSelPosition, which starts at 0, so the first
 * cell is selected until setSelPosition or a tap changes it. The full bindData sets edge margins,
 * selection visuals and the icon, while the two-argument bindData repaints only the selection
 * visuals. A tap moves the selection, tells the listener, and refreshes the old and new cells.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class VipBrandsAdapter extends BaseRecyclerAdapter<VipCardBean.BrandRights> {

    private VipBrandClickListener mVipBrandClickListener;

    /**
     * Adapter position of the selected cell. setSelPosition stores it without notifying, so rows
     * change only when they are rebound.
     */
    private int mSelPosition;


    public void setSelPosition(int selPosition) {
        mSelPosition = selPosition;
    }


    @Override
    public CommonHolder<VipCardBean.BrandRights> setViewHolder(ViewGroup parent, int viewType) {
        return new BrandHolder(parent.getContext(), parent, R.layout.view_brand_cell);
    }

    public void setVipBrandClickListener(VipBrandClickListener vipBrandClickListener) {
        mVipBrandClickListener = vipBrandClickListener;
    }

    public interface VipBrandClickListener {
        void onClick(int pos);
    }

    class BrandHolder extends CommonHolder<VipCardBean.BrandRights> {
        LinearLayout brandContentLl;
        ImageView selectStateIv;
        ImageView brandIconIv;
        RelativeLayout brandContainerRl;

        BrandHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void findViews(View convertView) {
            selectStateIv = convertView.findViewById(R.id.select_state_iv);
            brandContentLl = convertView.findViewById(R.id.brand_content_ll);
            brandIconIv = convertView.findViewById(R.id.brand_icon_iv);
            brandContainerRl = convertView.findViewById(R.id.brand_container_rl);
        }

        @Override
        public void bindData(VipCardBean.BrandRights item, Object extraObject) {
            // Compares the stored index with this holder's current position. The selected cell
            // gets the icon and the darker background; other cells get an invisible icon that
            // still keeps its space.
            selectStateIv.setVisibility(
                    mSelPosition == getAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
            brandContentLl.setBackgroundResource(
                    mSelPosition == getAdapterPosition() ? R.drawable.shape_ff22222a_corner_4 : R.drawable.shape_ff333436_corner_4);
        }

        @Override
        public void bindData(VipCardBean.BrandRights item) {
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) brandContainerRl.getLayoutParams();
            int adapterPosition = getAdapterPosition();
            // The first and last cells get 30dp on their outer side and 3dp elsewhere. With three
            // items the margins are 30/3, 3/3 and 3/30, and a single item gets 30dp on both sides.
            layoutParams.leftMargin = UIsUtils.dipToPx(adapterPosition == 0 ? 30 : 3);
            layoutParams.rightMargin =
                    UIsUtils.dipToPx(adapterPosition == VipBrandsAdapter.this.getItemCount() - 1 ?
                            30 :
                            3);
            brandContainerRl.setLayoutParams(layoutParams);
            selectStateIv.setVisibility(
                    mSelPosition == getAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
            brandContentLl.setBackgroundResource(
                    mSelPosition == getAdapterPosition() ? R.drawable.shape_ff22222a_corner_4 : R.drawable.shape_ff333436_corner_4);

            LyGlideUtils.loadUrl(item.icon, brandIconIv, R.drawable.ic_vip_brand_default);

            itemView.setOnClickListener(v -> {
                // The old index is saved before it is overwritten so both the previous and the new
                // cell can be redrawn. Tapping the already-selected cell notifies it twice.
                int lastselPosition = mSelPosition;
                mSelPosition = getAdapterPosition();

                if (mVipBrandClickListener != null) {
                    mVipBrandClickListener.onClick(mSelPosition);
                }
                // Both notifications carry the "click" payload and are sent after the listener has
                // run with the new index.
                notifyItemChanged(lastselPosition, "click");
                notifyItemChanged(mSelPosition, "click");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }
}
