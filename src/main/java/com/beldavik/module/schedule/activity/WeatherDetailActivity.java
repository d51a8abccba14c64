/*
 * Shows the weather forecast for one order. The order number comes in through the launch intent
 * and is read in initData. doBusiness asks WeatherPresenter for the weather, and the presenter
 * answers through the IWeatherView callbacks. On success the first forecast entry fills the header
 * views and the other entries go to OrderWeatherAdapter. The static helpers getDateInfo and
 * getWeatherInfo are also called by the adapter's rows, so the header and the rows format dates
 * and temperatures the same way.
 */
package com.beldavik.module.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.WeatherBean;
import com.beldavik.module.schedule.adapter.OrderWeatherAdapter;
import com.beldavik.module.schedule.presenter.WeatherPresenter;
import com.beldavik.module.schedule.view.IWeatherView;
import com.beldavik.module.schedule.widget.BubbleView;
import com.beldavik.util.LyGlideUtils;

public class WeatherDetailActivity extends MvpBaseActivity<IWeatherView, WeatherPresenter> implements IWeatherView {
    private BubbleView mBubbleView;
    private TextView mCityNameTv;
    private TextView mDateTv;
    private TextView mLiveDayTv;
    private TextView mDegreeTv;
    private TextView mWeatherTv;
    private ImageView mWeatherIv;
    private LinearLayout mDressSuggestionLl;
    private TextView mDressSuggestionTv;
    private RecyclerView mRecyclerView;
    private OrderWeatherAdapter mOrderWeatherAdapter;

    private String mOrderId;
    /**
     * The "ORDER_NO" key written here must match the key initData reads, or the activity ends up
     * in its error state.
     */
    public static void startActivity(Context context, String orderNo){
        Intent intent = new Intent(context, WeatherDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_NO", orderNo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_weather_detail;
    }

    @Override
    public void initData(Bundle bundle) {
        // If the key is absent, mOrderId is null, which doBusiness treats the same as an empty
        // order number.
        mOrderId = bundle.getString("ORDER_NO");
    }

    @Override
    public void initView(Bundle bundle, View view) {
        // Clicks on the back arrow are handled by onWidgetClick, which calls onBackPressed for
        // this id.
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        mBubbleView = (BubbleView) findViewById(R.id.bubble);
        mCityNameTv = (TextView) findViewById(R.id.tv_city_name);
        mDateTv = (TextView) findViewById(R.id.tv_date);
        mLiveDayTv = (TextView) findViewById(R.id.tv_live_day);
        mDegreeTv = (TextView) findViewById(R.id.tv_degree);
        mWeatherTv = (TextView) findViewById(R.id.tv_weather);
        mWeatherIv = (ImageView) findViewById(R.id.iv_weather_img);
        mDressSuggestionLl = (LinearLayout) findViewById(R.id.ll_dress_suggestion);
        mDressSuggestionTv = (TextView) findViewById(R.id.tv_dress_suggestion);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mOrderWeatherAdapter = new OrderWeatherAdapter();
        mRecyclerView.setAdapter(mOrderWeatherAdapter);
    }

    @Override
    public void doBusiness() {
        // A null or empty order number sends no request and calls loadError with a null throwable.
        if (!TextUtils.isEmpty(mOrderId)){
            getPresenter().requestWeatherInfo(mOrderId);
        }else{
            loadError(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the bubble view's resources before the base class tears down the activity.
        mBubbleView.clearResource();
        super.onDestroy();
    }

    @Override
    public void onWidgetClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.title_left_iv:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public WeatherPresenter createPresenter() {
        return new WeatherPresenter(this);
    }


    /**
     * These three callbacks ignore requestCode, so every request maps onto the base class's
     * loading, complete and error states.
     */
    @Override
    public void showProgress(int requestCode) {
        loading();
    }

    @Override
    public void onCompleted(int requestCode) {
        loadComplete();
    }

    @Override
    public void onError(Throwable throwable, int requestCode) {
        loadError(throwable);
    }

    @Override
    public void onRequestWeatherSuccess(WeatherBean weatherBean) {
        mCityNameTv.setText(weatherBean.city);
        // get(0) requires at least one forecast entry, and this same entry is removed below.
        WeatherBean.WeatherInfo weatherInfo = weatherBean.weatherList.get(0);

        mDateTv.setText(getDateInfo(weatherInfo));

        // Only an isCheckin value of 1 shows the live-day marker; any other value hides it.
        if (weatherInfo.isCheckin == 1){
            mLiveDayTv.setVisibility(View.VISIBLE);
        }else{
            mLiveDayTv.setVisibility(View.GONE);
        }

        // An empty tmp leaves the degree text as it was, without a bare "°".
        if (!TextUtils.isEmpty(weatherInfo.tmp)){
            mDegreeTv.setText(weatherInfo.tmp + "°");
        }
        // Passing true puts the txtD text in front of the temperature range.
        mWeatherTv.setText(getWeatherInfo(weatherInfo, true));
        LyGlideUtils.loadUrl(weatherInfo.getImageUrl(), mWeatherIv);

        if (TextUtils.isEmpty(weatherInfo.drsg)){
            mDressSuggestionLl.setVisibility(View.GONE);
        }else{
            mDressSuggestionLl.setVisibility(View.VISIBLE);
            mDressSuggestionTv.setText(weatherInfo.drsg);
        }

        // The first entry is shown in the header, the rest go to the list
        weatherBean.weatherList.remove(0);
        // remove(0) changes the bean's own list, so a response with 5 entries gives the adapter 4
        // rows.
        mOrderWeatherAdapter.setDataList(weatherBean.weatherList);
    }

    /**
     * Splits on "-" and joins the second and third parts with "/", so a Y-M-D value becomes M/D. A
     * value with fewer than three parts throws an index exception, which is caught here and
     * returns an empty string.
     */
    private static String getMonthDay(String date){
        try {
            if (TextUtils.isEmpty(date)) return "";
            String[] split = date.split("-");
            return split[1] + "/" + split[2];
        }catch (Exception ignore){
            return "";
        }
    }

    /**
     * Joins month/day and week with one space, so "M/D" and "W" give "M/D W". When only one of
     * them is non-empty, it is returned alone, and when both are empty the result is an empty
     * string.
     */
    public static String getDateInfo(WeatherBean.WeatherInfo weatherInfo){
        String monthDay = getMonthDay(weatherInfo.date);
        String week = weatherInfo.week;

        if (!TextUtils.isEmpty(monthDay) && !TextUtils.isEmpty(week)){
            return monthDay + " " + week;
        }else if (!TextUtils.isEmpty(monthDay) && TextUtils.isEmpty(week)){
            return monthDay;
        }else if (TextUtils.isEmpty(monthDay) && !TextUtils.isEmpty(week)){
            return week;
        }else{
            return "";
        }
    }

    /**
     * With minTmp "18" and maxTmp "25" the range is "18～25°". With only one of them set, the
     * result is that value plus "°", and with neither set it is empty. When isNeedWeekDay is true
     * and txtD is non-empty, txtD is put in front with no separator.
     */
    public static String getWeatherInfo(WeatherBean.WeatherInfo weatherInfo, boolean isNeedWeekDay){
        String minTmp = weatherInfo.minTmp;
        String maxTmp = weatherInfo.maxTmp;
        String dataInfo = "";
        if (!TextUtils.isEmpty(minTmp) && !TextUtils.isEmpty(maxTmp)){
            dataInfo = minTmp + "～" + maxTmp + "°";
        }else if (!TextUtils.isEmpty(minTmp) && TextUtils.isEmpty(maxTmp)){
            dataInfo = minTmp + "°";
        }else if (TextUtils.isEmpty(minTmp) && !TextUtils.isEmpty(maxTmp)){
            dataInfo = maxTmp + "°";
        }

        if (isNeedWeekDay){
            if (!TextUtils.isEmpty(weatherInfo.txtD)){
                return weatherInfo.txtD + dataInfo;
            }else{
                return dataInfo;
            }
        }else{
            return dataInfo;
        }
    }
}
