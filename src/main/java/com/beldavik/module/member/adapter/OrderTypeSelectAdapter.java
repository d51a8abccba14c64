/*
 * Shows order-type choices as checkboxes whose checked state and text color follow each
 * OrderTypeSelectBean's isSelect flag. A tap only reports the bean to the OnCheckListener; the
 * adapter itself changes no selection.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.beldavik.R;
import com.beldavik.model.member.OrderTypeSelectBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OrderTypeSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderTypeSelectBean> mDatas;
    public OrderTypeSelectAdapter(Context context, List<OrderTypeSelectBean> data) {
        mContext = context;
        mDatas = data;
    }

    public int getCount() {
        return mDatas.size();
    }

    @Override
    public OrderTypeSelectBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RoomHolder holder;
        // Rows are inflated once and then reused; the holder in the tag saves repeated
        // findViewById calls.
        if (convertView == null) {
            holder = new RoomHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_type_select, null);
            holder.checkBox = convertView.findViewById(R.id.order_type_check);
            convertView.setTag(holder);
        } else {
            holder = (RoomHolder) convertView.getTag();
        }
       final OrderTypeSelectBean bean = mDatas.get(position);

        // Both branches set the checked state and color, so a reused row cannot keep the previous
        // bean's look. Selected rows use white text, others a gray color.
        if (bean.isSelect){
            holder.checkBox.setChecked(true);
            holder.checkBox.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        }else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
        }
        holder.checkBox.setText(bean.orderTypeName);
        // A new listener is set on every bind so it captures this row's bean. The click does not
        // change isSelect, so the bean's flag decides the checkbox state the next time the row is
        // bound.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(onCheckListener != null){
                    onCheckListener.onOrderTypeListener(bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    public OnCheckListener onCheckListener;

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public interface OnCheckListener{
        public void onOrderTypeListener(OrderTypeSelectBean orderTypeSelectBean);

    }

    /**
     * Caches the row's checkbox, found once at inflation.
     */
    class RoomHolder {
        CheckBox checkBox;
    }

}
