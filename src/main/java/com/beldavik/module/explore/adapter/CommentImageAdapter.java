/*
 * Fills a grid with a fixed three cells, each inflated from the hot-city item layout. The
 * ViewHolder is stored as the view's tag, so a recycled view reuses its lookups. Its constructor
 * resizes the image to a square of about 22% of the screen width, rounded to an even number of
 * pixels.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.view.UIsUtils;

public class CommentImageAdapter extends BaseAdapter {

    private Context context;
    private HotelDetailBean.HotelComment mHotelOwsComment;


    public CommentImageAdapter(Context context, HotelDetailBean.HotelComment hotelComment) {
        this.context = context;
        this.mHotelOwsComment = hotelComment;
    }

    @Override
    public int getCount() {
        // The count is always 3, whatever the comment passed to the constructor holds.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Callers of getItem always get null from this adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when there is nothing to recycle, and a recycled view gets
        // its holder back from the tag set in the ViewHolder constructor.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_home_hot_city, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private void adJustLayout(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Example: a 1080 px screen gives 1080 × 26.6 / 120 = 239.4, truncated to 239; that is
        // odd, so it becomes 240 px.
        int itemSize = (int) (UIsUtils.getScreenWidth() * 26.6 / 120);
        if (itemSize % 2 != 0) {
            itemSize += 1;
        }
        lp.width = itemSize;
        lp.height = itemSize;
        view.setLayoutParams(lp);
    }

    private class ViewHolder {
        ImageView mCityImage;
        TextView mCityName;
        TextView mProvinceName;

        public ViewHolder(View view) {
            mCityImage = (ImageView) view.findViewById(R.id.iv_city_image);
            mCityName = (TextView) view.findViewById(R.id.tv_city_name);
            mProvinceName = (TextView) view.findViewById(R.id.tv_city_province);
            // The resize runs once, when the holder is created, so recycled views keep the size
            // they already have.
            adJustLayout(mCityImage);
            view.setTag(this);
        }
    }
}
