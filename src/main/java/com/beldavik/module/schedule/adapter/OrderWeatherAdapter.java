/*
 * Draws each forecast entry after the first as a list row with its date, live-day marker,
 * temperature range and weather icon. The rows reuse the activity's static formatting helpers, so
 * they read the same as the header.
 */
package com.beldavik.module.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.WeatherBean;
import com.beldavik.module.schedule.activity.WeatherDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class OrderWeatherAdapter extends BaseRecyclerAdapter<WeatherBean.WeatherInfo> {
    @Override
    public CommonHolder<WeatherBean.WeatherInfo> setViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates item_order_weather inside the parent's context.
        return new WeatherHolder(parent.getContext(), parent);
    }

    class WeatherHolder extends CommonHolder<WeatherBean.WeatherInfo> {
        TextView dateTv;
        TextView degreeTv ;
        TextView liveDayTv;
        ImageView weatherIv;
        Context context;

        WeatherHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_order_weather);
            this.context = context;
        }

        @Override
        public void findViews(View itemView) {
            // These cached references are the ones bindData writes to for every entry it binds.
            dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            liveDayTv = (TextView) itemView.findViewById(R.id.tv_live_day);
            degreeTv = (TextView) itemView.findViewById(R.id.tv_degree);
            weatherIv = (ImageView) itemView.findViewById(R.id.iv_weather_img);
        }

        @Override
        public void bindData(WeatherBean.WeatherInfo weatherInfo) {
            dateTv.setText(WeatherDetailActivity.getDateInfo(weatherInfo));
            // The live-day marker follows the same rule as the header: only an isCheckin value of
            // 1 shows it.
            if (weatherInfo.isCheckin == 1){
                liveDayTv.setVisibility(View.VISIBLE);
            }else{
                liveDayTv.setVisibility(View.GONE);
            }
            // Passing false leaves out the txtD text, so a row shows only the temperature range,
            // such as "18～25°".
            degreeTv.setText(WeatherDetailActivity.getWeatherInfo(weatherInfo, false));
            LyGlideUtils.loadUrl(weatherInfo.getImageUrl(), weatherIv);
        }
    }
}
