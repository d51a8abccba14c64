/*
 * Shows a list of travel images, one image view per row, reusing inflated rows through a holder
 * stored in each view's tag. Each row loads its bean's image URL into a rounded-corner image sized
 * from the screen width.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;

import java.util.List;

public class MyTravelImgAdapter extends BaseAdapter {
    private Context mContext;
    private List<TravelDetailBean.ImgsBean> mData;
    /**
     * The row count comes from the caller, not from mData. getItem indexes mData by position, so
     * count must not exceed mData's size; a smaller count shows only the first count images.
     */
    private int mCount;

    public MyTravelImgAdapter(Context context, List<TravelDetailBean.ImgsBean> data, int count) {
        mContext = context;
        mData = data;
        mCount = count;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_travel_imgs_display, null);
            holder.image = convertView.findViewById(R.id.iv_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        TravelDetailBean.ImgsBean resultsBean = (TravelDetailBean.ImgsBean) getItem(position);

        // Width and height are both one third of the screen width, for example 360 px on a 1080 px
        // screen. The corner radius of 10 and the default drawable are passed through unchanged.
        LyGlideUtils.loadRoundCornerImage(resultsBean.getImgUrl(), holder.image, R.drawable.ic_huazhu_default_corner_10, 10, ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3);
        return convertView;
    }


    class Holder {
        ImageView image;
    }
}
