/*
 * Shows IoT devices as icon tiles that share the scene tile layout. A tap hands the device,
 * together with the attachment data set through setAttachBean, to the device listener. A custom
 * click event named after the device is logged before the listener call.
 */
package com.beldavik.module.hi.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldavik.R;
import com.beldavik.model.HiIOTDeviceAttachBean;
import com.beldavik.model.HiIOTDeviceBean;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class RoomIotDeviceAdapter extends SuperBaseAdapter<HiIOTDeviceBean> {

    /**
     * Shared by all rows and read at tap time, so a later setAttachBean affects taps on rows that
     * are already bound. It is passed on as null if it was never set.
     */
    private HiIOTDeviceAttachBean mAttachments;
    private IDeviceListener mListener;

    public RoomIotDeviceAdapter(Context context) {
        super(context);
    }


    @Override
    protected void convert(BaseViewHolder holder, HiIOTDeviceBean item, int position) {
        holder.setText(R.id.name_tv, item.iconName);
        RelativeLayout relativeLayout = holder.getView(R.id.iot_item_rl);
        // The item_hi_iot layout is shared with the scene adapter, and here its tile background
        // and padding are removed on every bind.
        relativeLayout.setBackground(null);
        relativeLayout.setPadding(0, 0, 0, 0);
        ClickUtils.applyPressedViewScale(relativeLayout);
        LyGlideUtils.load(item.iconPath, (ImageView) holder.getView(R.id.icon_iv), R.drawable.ic_huazhu_default, SizeUtils.dp2px(24), SizeUtils.dp2px(24));
        relativeLayout.setOnClickListener(v -> {
            // Both the custom event and the device callback run only when a listener is
            // registered, while click tracking runs for every tap.
            if (mListener != null) {
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", item.iconName);
                mListener.controlDevice(item, mAttachments);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, HiIOTDeviceBean item) {
        return R.layout.item_hi_iot;
    }

    public void setAttachBean(HiIOTDeviceAttachBean attachments){
        mAttachments = attachments;
    }

    public void setDeviceListener(IDeviceListener listener) {
        this.mListener = listener;
    }

    public interface IDeviceListener {
        void controlDevice(HiIOTDeviceBean bean, HiIOTDeviceAttachBean attachments);
    }
}
