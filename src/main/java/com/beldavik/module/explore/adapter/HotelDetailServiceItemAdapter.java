/*
 * Lists hotel facility and service names in an adapter-backed list, giving each row an icon and a
 * text color. getView inflates a row only when none is recycled, keeps its views in a ViewHolder
 * stored as the row's tag, and reuses them before bindUIData fills them. The value set through
 * setContentType decides how rows are styled: by each item's selected flag, or all alike.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.util.LogUtils;

import java.util.List;

/**
 * 设施服务
 */
public class HotelDetailServiceItemAdapter extends BaseAdapter {

    private List<HotelDetailBean.ServiceItem> mServiceItems;

    private Context mContext;

    //显示内容类型，为 0 时按是否提供区分图标和文字颜色
    private int mContentType = 0;

    public HotelDetailServiceItemAdapter(Context context, List<HotelDetailBean.ServiceItem> items) {
        this.mContext = context;
        this.mServiceItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return null == mServiceItems ? 0 : mServiceItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotel_service_item, null);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled row already carries the holder that the ViewHolder constructor attached,
            // so its views are not looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        bindUIData(holder, position);
        return convertView;
    }

    /**
     * 设置显示的内容类型
     */
    public void setContentType(int type) {
        // This affects only rows bound afterwards. The method does not notify the list, so rows
        // already on screen keep their old style until they are redrawn.
        this.mContentType = type;
    }

    private void bindUIData(ViewHolder holder, int position) {
        try {
            HotelDetailBean.ServiceItem item = mServiceItems.get(position);
            holder.nameText.setText(item.name);
            // With type 0, a selectedFlag of 1 gets the service icon and dark text, and any other
            // flag value gets the unservice icon and grey text. Any non-zero type gives every row
            // the mark icon and dark text, whatever the flag.
            if (0 == mContentType) {
                if (1 == item.selectedFlag) {
                    holder.selectedIcon.setBackgroundResource(R.drawable.introduce_service);
                    holder.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
                } else {
                    holder.selectedIcon.setBackgroundResource(R.drawable.introduce_unservice);
                    holder.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
                }
            } else {
                holder.selectedIcon.setBackgroundResource(R.drawable.ic_hotel_service_mark);
                holder.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
            }
        } catch (Exception e) {
            LogUtils.i(getClass(), "bind hotel detail data error !");
        }
    }

    private class ViewHolder {
        TextView nameText;
        ImageView selectedIcon;

        ViewHolder(View view) {
            nameText = view.findViewById(R.id.tv_service_name);
            selectedIcon = view.findViewById(R.id.iv_service_selected);
            // Storing the holder as the tag is what lets getView recover it from a recycled
            // convertView.
            view.setTag(this);
        }
    }
}
