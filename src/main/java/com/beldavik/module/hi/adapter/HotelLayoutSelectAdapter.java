/*
 * Renders hotel layouts as a single-choice list in which the row at mSelectPosition shows a
 * checked box and a bold name. A tap on any row moves the selection there and asks the adapter to
 * rebind just the old and new rows, so bindData redraws both from the shared index. Callers read
 * the choice through getSelectPosition. Rows reuse the change-room item layout and its view IDs.
 */
package com.beldavik.module.hi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HiHomeBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class HotelLayoutSelectAdapter extends BaseRecyclerAdapter<HiHomeBean.HotelLayoutBean> {

    /**
     * Adapter position of the selected layout. It starts at the first row, so one row is checked
     * even before any tap.
     */
    private int mSelectPosition = 0;

    public int getSelectPosition() {
        return mSelectPosition;
    }

    @Override
    public CommonHolder<HiHomeBean.HotelLayoutBean> setViewHolder(ViewGroup parent, int viewType) {
        return new HotelLayoutHolder(parent.getContext(), parent);
    }

    public class HotelLayoutHolder extends CommonHolder<HiHomeBean.HotelLayoutBean> {
        public RelativeLayout mContainerRl;
        public TextView mLayoutNameTv;
        public CheckBox isSelectedCb;
        public View mDividerLineView;

        public HotelLayoutHolder(Context context, ViewGroup root) {
            // The item layout supplies rl_main, tv_hotel_name, cb_select and view_line, which
            // findViews looks up and stores in the public fields.
            super(context, root, R.layout.item_hi_change_room);
        }

        @Override
        public void findViews(View itemView) {
            mContainerRl = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            mLayoutNameTv = (TextView) itemView.findViewById(R.id.tv_hotel_name);
            isSelectedCb = (CheckBox) itemView.findViewById(R.id.cb_select);
            mDividerLineView = itemView.findViewById(R.id.view_line);
        }

        @Override
        public void bindData(HiHomeBean.HotelLayoutBean data) {
            // The position is taken from the holder itself rather than passed in, and the click
            // listener below captures this value.
            final int itemPosition = getAdapterPosition();
            mLayoutNameTv.setText(data.layoutName);
            boolean isChecked = itemPosition == mSelectPosition;
            if (isChecked) {
                isSelectedCb.setChecked(true);
                mLayoutNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                isSelectedCb.setChecked(false);
                mLayoutNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (itemPosition == getDataList().size() - 1) {
                mDividerLineView.setVisibility(View.GONE);//最后一个
            } else {
                mDividerLineView.setVisibility(View.VISIBLE);
            }
            //点击单个item
            mContainerRl.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Example: with row 0 selected and row 2 tapped, lastSelectPosition is 0 and
                    // mSelectPosition becomes 2. Rows 0 and 2 are then rebound, so row 0 unchecks
                    // and row 2 checks. The old index must be saved before it is overwritten.
                    int lastSelectPosition = mSelectPosition;
                    mSelectPosition = itemPosition;
                    notifyItemChanged(lastSelectPosition);
                    notifyItemChanged(mSelectPosition);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
