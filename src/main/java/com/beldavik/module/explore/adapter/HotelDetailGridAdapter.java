/*
 * Fills a grid of hotel detail entries, each a name with an icon. In the default content type, the
 * icon and text color show whether an item's selectedFlag is 1; in type 1, every item gets the
 * same mark and dark text. setContentType does not redraw on its own, so it should be called
 * before the grid binds.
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

public class HotelDetailGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotelDetailBean.ServiceItem> mServiceItems;
    private int mContentType = 0;    // 0表示服务设施，1表示酒店信息

    public HotelDetailGridAdapter(Context mContext, List<HotelDetailBean.ServiceItem> serviceItems) {
        this.mContext=mContext;
        this.mServiceItems=serviceItems;
    }

    public void setContentType(int type) {
        mContentType = type;
    }

    @Override
    public int getCount() {
        return (mServiceItems == null) ? 0 : mServiceItems.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // A new view builds its ViewHolder, which stores itself as the tag that the recycled
            // branch reads back.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotel_info, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 数据绑定
        bindUIData(holder, position);
        return convertView;
    }

    private void bindUIData(ViewHolder viewHolder, int position) {
        // Any error while binding, such as an index outside the list, is logged, and the rest of
        // the binding for that row is skipped.
        try {
            HotelDetailBean.ServiceItem serviceItem = mServiceItems.get(position);
            viewHolder.nameText.setText(serviceItem.name);

            if (mContentType == 0) {
                // For example, selectedFlag 1 gives the service icon and dark text; 0 or any other
                // value gives the other icon and gray text.
                if (serviceItem.selectedFlag == 1) {
                    viewHolder.selectedIcon.setBackgroundResource(R.drawable.introduce_service);
                    viewHolder.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
                } else {
                    viewHolder.selectedIcon.setBackgroundResource(R.drawable.introduce_unservice);
                    viewHolder.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
                }
            } else {
                viewHolder.selectedIcon.setBackgroundResource(R.drawable.ic_hotel_service_mark);
                viewHolder.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
            }

        } catch (Exception e) {
            LogUtils.i(getClass(), "bind hotel detail data error !");
        }
    }


    private class ViewHolder {
        TextView nameText;
        ImageView selectedIcon;

        ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.tv_service_name);
            selectedIcon = (ImageView) view.findViewById(R.id.iv_service_selected);
            view.setTag(this);
        }
    }

}
