/*
 * Backs a two-row list in which each row inflates the template_story_bottom layout and caches its
 * three views in a ViewHolder set as the row's tag. Recycled rows get that holder back through
 * getTag instead of calling findViewById again.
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
import com.beldavik.module.explore.template.model.CityStoryTemplate;
import com.beldavik.util.GlideUtils;
import com.beldavik.view.UIsUtils;

public class HotelStoryAdapter extends BaseAdapter {
    private Context context;

    public HotelStoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count is fixed at two and does not depend on any data.
        return 2;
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.template_story_bottom, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    private void bindUIData(ViewHolder holder, int position) {
        CityStoryTemplate.CityExplore cityExplore = (CityStoryTemplate.CityExplore) getItem(position);
        GlideUtils.load(cityExplore.img, holder.mCityImage, R.drawable.ic_huazhu_def_282x160);
        holder.mCityName.setText(cityExplore.countryName);
        holder.mProvinceName.setText(cityExplore.provinceName);
    }

    private void adJustLayout(View convertView) {
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // Splits the screen width less 66dp into three columns and bumps an odd result up to even.
        // It then sets the height with int math as width/33*35, so a width of 338 gives 338/33=10,
        // times 35 = 350, and the height moves in steps of 35 rather than following an exact 35:33
        // ratio.
        int width = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(66)) / 3;
        if (width % 2 != 0) {
            width += 1;
        }
        params.width = width;
        params.height = width / 33 * 35;
        convertView.setLayoutParams(params);
    }


    private class ViewHolder {

        ImageView mCityImage;
        TextView mCityName;
        TextView mProvinceName;


        public ViewHolder(View view) {

            mCityImage = (ImageView) view.findViewById(R.id.iv_city_image);
            mCityName = (TextView) view.findViewById(R.id.tv_city_name);
            mProvinceName = (TextView) view.findViewById(R.id.tv_city_province);


            // Storing the holder as the tag is what lets the else branch of getView recover it.
            view.setTag(this);

        }
    }
}
