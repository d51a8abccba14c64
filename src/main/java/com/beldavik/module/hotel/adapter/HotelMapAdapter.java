/*
 * Lists nearby points of interest with their name and distance. While collapsed, at most four rows
 * show; setOpen(true) shows all of them. Every row click posts an IntroduceMapEvent on the default
 * EventBus. setData must run before the list is drawn, since the count reads mPois.size().
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldavik.R;
import com.beldavik.model.event.IntroduceMapEvent;
import com.beldavik.model.location.PoiBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotelMapAdapter extends SimpleBaseAdapter {
    private List<PoiBean> mPois;
    private boolean isOpen;

    public HotelMapAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.item_map_hotel;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        PoiBean poiBean = mPois.get(position);
        holder.setText(R.id.address_tv, poiBean.getName());
        holder.setText(R.id.distance_tv, "距离" + CommonUtils.getDistance(poiBean.getDistance()));
        RelativeLayout addressRl = holder.getView(R.id.address_rl);
        // A single visible row gets a fixed 54dp height; rows in longer lists keep their layout
        // height.
        if (getContentItemCount() == 1) {
            ViewGroup.LayoutParams layoutParams = addressRl.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(54);
            addressRl.setLayoutParams(layoutParams);
        }

        addressRl.setOnClickListener(v -> {
            EventBus.getDefault().post(new IntroduceMapEvent());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected Object getItem(int position) {
        return mPois.get(position);
    }

    @Override
    protected int getContentItemCount() {
        // Open shows every POI; collapsed caps at 4, so 7 POIs give 4 and 3 POIs give 3.
        if (isOpen) {
            return mPois.size();
        } else {
            if (mPois.size() >= 4) {
                return 4;
            } else {
                return mPois.size();
            }
        }
    }

    public void setData(List<PoiBean> pois) {
        this.mPois = pois;
        notifyDataSetChanged();
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        notifyDataSetChanged();
    }
}
