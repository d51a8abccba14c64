/*
 * Shows IoT scenes as icon tiles with a press-scale effect. When a listener is set, a tap logs a
 * custom click event with the scene name and passes the scene id and name to controlScene.
 */
package com.beldavik.module.hi.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldavik.R;
import com.beldavik.model.HiIOTBean;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class RoomIotAdapter extends SuperBaseAdapter<HiIOTBean> {

    private ISceneListener mListener;

    public RoomIotAdapter(Context context) {
        super(context);
    }


    @Override
    protected void convert(BaseViewHolder holder, HiIOTBean item, int position) {
        holder.setText(R.id.name_tv, item.name);
        RelativeLayout relativeLayout = holder.getView(R.id.iot_item_rl);
        // The effect is applied on every bind to the tile view, which is also the click target.
        ClickUtils.applyPressedViewScale(relativeLayout);
        LyGlideUtils.load(item.icon, (ImageView) holder.getView(R.id.icon_iv), R.drawable.ic_huazhu_default, SizeUtils.dp2px(24), SizeUtils.dp2px(24));
        relativeLayout.setOnClickListener(v -> {
            if (mListener != null) {
                // The custom event is sent only when a listener exists, while the automatic click
                // tracking below runs for every tap.
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", item.name);
                mListener.controlScene(item.id, item.name);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, HiIOTBean item) {
        return R.layout.item_hi_iot;
    }

    public void setSceneListener(ISceneListener listener) {
        this.mListener = listener;
    }

    public interface ISceneListener {
        void controlScene(String sceneId, String sceneName);
    }

}
