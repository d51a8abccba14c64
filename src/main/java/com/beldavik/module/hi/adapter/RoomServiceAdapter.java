/*
 * Binds room services as icon tiles and chooses an optional status badge from serviceType. Type 4
 * maps statuses 1, 2 and 4 to three labelled badges. Type 8 shows the hour and minute of the
 * appointment. Every other case hides the badge with INVISIBLE, so the tile keeps its layout
 * space. No click handling is set here; only the press-scale effect is applied.
 */
package com.beldavik.module.hi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.HiDetailBean;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class RoomServiceAdapter extends SuperBaseAdapter<HiDetailBean.BasicRoomServicesBean> {

    public RoomServiceAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, HiDetailBean.BasicRoomServicesBean item, int position) {
        holder.setText(R.id.tv_room_service,item.iconName);
        ConstraintLayout constraintLayout = holder.getView(R.id.cl_service);
        ClickUtils.applyPressedViewScale(constraintLayout);
        TextView service_btn = holder.getView(R.id.tv_room_service_style);
        // Each branch sets visibility explicitly, because a recycled row may still show a badge
        // from a previous item.
        switch (item.serviceType) {
            case 4:
                // Statuses 1 and 2 share the orange-bordered drawable, and status 4 uses the round
                // drawable. Status 3 or any other value hides the badge.
                switch (item.status) {
                    case 1:
                        service_btn.setVisibility(View.VISIBLE);
                        service_btn.setText("待开票");
                        service_btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fffff5ea_ffff8b00_corner_7));
                        break;
                    case 2:
                        service_btn.setVisibility(View.VISIBLE);
                        service_btn.setText("待领取");
                        service_btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fffff5ea_ffff8b00_corner_7));
                        break;
                    case 4:
                        service_btn.setVisibility(View.VISIBLE);
                        service_btn.setText("已领取");
                        service_btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fff3f3f3_round_7));
                        break;
                    default:
                        service_btn.setVisibility(View.INVISIBLE);//不显示
                        break;
                }
                break;
            case 8:
                // 显示预约时间的时:分部分
                if (!TextUtils.isEmpty(item.appointmentTime)) {
                    service_btn.setVisibility(View.VISIBLE);
                    // Takes characters 11 to 15, which in a value shaped like yyyy-MM-dd HH:mm:ss
                    // gives HH:mm. A non-empty value shorter than 16 characters makes substring
                    // throw.
                    service_btn.setText(item.appointmentTime.substring(11, 16));
                    service_btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fffff5ea_ffff8b00_corner_7));
                } else {
                    service_btn.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                service_btn.setVisibility(View.INVISIBLE);//不显示
                break;
        }
        //服务icon
        ImageView iconIV = holder.getView(R.id.iv_room_service_icon);
        // The icon is requested at 44dp square, with the same fallback drawable the IoT tiles use.
        LyGlideUtils.load(item.iconPath, iconIV, R.drawable.ic_huazhu_default, SizeUtils.dp2px(44), SizeUtils.dp2px(44));
    }

    @Override
    protected int getItemViewLayoutId(int position, HiDetailBean.BasicRoomServicesBean item) {
        return R.layout.item_hi_room_service_icon;
    }

}
