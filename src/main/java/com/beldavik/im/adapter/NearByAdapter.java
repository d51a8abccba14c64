/*
 * Lists nearby map places (PoiInfo) and marks the one at mIndexTag with a selection icon. A row
 * tap passes its adapter position to IOnClickListener, and setIndexTag moves the marker by
 * redrawing every row. The first entry shows only its name, never its address line.
 */
package com.beldavik.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class NearByAdapter extends BaseRecyclerAdapter<PoiInfo> {
    private Context mContext;
    public IOnClickListener mListener;
    /**
     * Index of the selected place; the default of 0 selects the first entry.
     */
    private int mIndexTag = 0;
    private PoiInfo mUserPoiInfo;

    public interface IOnClickListener {
        void onClickView(int i);
    }

    public NearByAdapter(Context context) {
        this.mContext = context;
    }

    public int getIndexTag() {
        return this.mIndexTag;
    }

    /**
     * Returns null when the list is null or empty; otherwise i must be in range.
     */
    public PoiInfo getItem(int i) {
        if (getDataList() != null && !getDataList().isEmpty()) {
            return getDataList().get(i);
        }
        return null;
    }

    public void setClickListener(IOnClickListener iOnClickListener) {
        this.mListener = iOnClickListener;
    }

    /**
     * Needs the full refresh because the marker must disappear from the old row as well as appear
     * on the new one.
     */
    public void setIndexTag(int i) {
        this.mIndexTag = i;
        notifyDataSetChanged();
    }

    public void setUserPoiInfo(PoiInfo poiInfo) {
        this.mUserPoiInfo = poiInfo;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(this.mContext, viewGroup, R.layout.item_share_location_nearby);
    }

    class ViewHolder extends CommonHolder<PoiInfo> {
        TextView addressDesView;
        TextView addressView;
        ImageView selectedPositionView;

        ViewHolder(Context context, ViewGroup viewGroup, int i) {
            super(context, viewGroup, i);
        }

        @Override
        public void bindData(PoiInfo poiInfo) {
            // The index comes from indexOf, which matches by equals, so if the same place appears
            // twice both rows take the first index for the address rule and the marker.
            int index = NearByAdapter.this.getDataList().indexOf(poiInfo);
            this.addressView.setText(poiInfo.name);
            // Row 0 hides its address; other rows show the address only when it is not blank after
            // trimming.
            if (index == 0) {
                this.addressDesView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(poiInfo.address.trim())) {
                this.addressDesView.setVisibility(View.GONE);
            } else {
                this.addressDesView.setVisibility(View.VISIBLE);
                this.addressDesView.setText(poiInfo.address);
            }
            if (NearByAdapter.this.mIndexTag == index) {
                this.selectedPositionView.setVisibility(View.VISIBLE);
            } else {
                this.selectedPositionView.setVisibility(View.GONE);
            }
        }

        @Override
        public void findViews(View view) {
            this.addressView = (TextView) view.findViewById(R.id.tv_address);
            this.addressDesView = (TextView) view.findViewById(R.id.tv_address_des);
            this.selectedPositionView = (ImageView) view.findViewById(R.id.iv_selected_position);
            // The listener is set once per holder and reads getAdapterPosition at tap time, so it
            // reports the row's current position after recycling.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NearByAdapter.this.mListener != null) {
                        NearByAdapter.this.mListener.onClickView(ViewHolder.this.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
