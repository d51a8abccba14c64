/*
 * Builds one swipeable card for each hotel in a `TimeAccompanyTemplate` and binds its name, area,
 * score, price, labels, cover image and badges. A null template yields no pages. `instantiateItem`
 * inflates a fresh card, fills it through `initView` and adds it to the pager. The card view
 * itself is returned as the page key, which is why `isViewFromObject` compares by identity and
 * `destroyItem` casts the key back to a `View` to remove it. Tapping a card logs analytics events
 * and opens the hotel detail screen for that item.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.beldavik.R;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.template.model.TimeAccompanyTemplate;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.explore.widget.MeetHotelLabel;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MeetHotelAdapter extends PagerAdapter {

    private Context mContext;
    private TimeAccompanyTemplate mTemplate;

    public MeetHotelAdapter(Context context, TimeAccompanyTemplate template){
        mTemplate = template;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null template gives zero pages, so `initView` is never reached with no template. When
        // a template is set, its `items` list must be non-null.
        return mTemplate == null? 0 : mTemplate.items.size();
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // `instantiateItem` returns the inflated view as the page key, so the page and its key are
        // the same object.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with `attachToRoot` false so the layout params come from the container, then
        // added explicitly two lines below.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_meet_hotel,container,false);
        initView(itemView, position);
        container.addView(itemView);
        return itemView;
    }

    private void initView(View itemView, int position) {
        try {
            // Tags the page with a `model_name` property for the Sensors analytics SDK. Any
            // exception is printed and ignored so the card still binds.
            JSONObject properties = new JSONObject();
            properties.put("model_name", "精选酒店top榜");
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(itemView,properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TimeAccompanyTemplate.TimeAccompany item = mTemplate.items.get(position);
        UiUtils.showText(itemView.findViewById(R.id.hotel_name),item.hotelName);

        TextView textView = itemView.findViewById(R.id.tv_city);

        // A landmark name takes priority, and the city name is shown only when the landmark is
        // empty.
        if(!StringUtils.isEmpty(item.landmarkName)){
            UiUtils.showText(textView, item.landmarkName);
        }else{
            UiUtils.showText(textView, item.cityName);
        }

        TextView tvScore = itemView.findViewById(R.id.tv_score);
        // A score of exactly 0.0 counts as "no score". `INVISIBLE` is used rather than `GONE`, so
        // the score keeps its space and the layout does not shift.
        if(item.score == 0.0){
            tvScore.setVisibility(View.INVISIBLE);
        }else {
            tvScore.setVisibility(View.VISIBLE);
            // The score is rounded by `CommonUtils.doubleToStringRoundUp` and inserted into the
            // `follow_score` format string.
            UiUtils.showText(tvScore,String.format(mContext.getResources().getString(R.string.follow_score), CommonUtils.doubleToStringRoundUp(item.score)));
        }
        TextView tvPrice = itemView.findViewById(R.id.tv_price);
        TextView tvStartPrice = itemView.findViewById(R.id.tv_start_price);
        // A `startingPrice` of -1 marks the hotel as fully booked. The price view is removed and
        // the suffix view shows "订满" in the `cFF8080` colour.
        if(item.startingPrice == -1){
            tvPrice.setVisibility(View.GONE);
            tvStartPrice.setText("订满");
            tvStartPrice.setTextColor(ContextCompat.getColor(mContext,R.color.cFF8080));
        }else {
            // The stored price is divided by 100 before the ¥ sign is prepended. The suffix
            // switches back to "起" in the `cFFBA19` colour.
            UiUtils.showText(tvPrice, "¥" + item.startingPrice / 100);
            tvPrice.setVisibility(View.VISIBLE);
            tvStartPrice.setText("起");
            tvStartPrice.setTextColor(ContextCompat.getColor(mContext,R.color.cFFBA19));
        }
        MeetHotelLabel flowlayout = itemView.findViewById(R.id.hotel_flowlayout);
        // `labelItems` is a comma-separated string, turned into a list of non-empty labels by
        // `getHotelLabels`.
        flowlayout.setList(getHotelLabels(item.labelItems));

        ImageView ivHome = itemView.findViewById(R.id.iv_home);
        LyGlideUtils.loadOptions(item.coverImg, ivHome, 0, new RequestOptions().fitCenter());

        // `featured` is compared as the string "1" with the literal first, so a null value simply
        // hides the badge.
        if("1".equals(item.featured)){
            itemView.findViewById(R.id.tv_recommend).setVisibility(View.VISIBLE);
        }else {
            itemView.findViewById(R.id.tv_recommend).setVisibility(View.GONE);
        }

        if(item.vas == 1){
            itemView.findViewById(R.id.romantic_tip).setVisibility(View.VISIBLE);
        }else{
            itemView.findViewById(R.id.romantic_tip).setVisibility(View.GONE);
        }

        // The custom click event is recorded before the fast-click check, so it fires even for
        // rejected taps. A fast repeat tap only reports the view click and does not navigate.
        // `position` is captured from `instantiateItem` and sent to Umeng together with the hotel
        // id before the detail screen opens.
        itemView.findViewById(R.id.ll_hotel_layout).setOnClickListener(v -> {/*  酒店点击 */
            SenCheUtils.appClickCustomize("酒店首页_精选酒店top榜_点击酒店");
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("HotelID", item.hotelId);
            map.put("Position", "" + position);
            MobclickAgent.onEvent(mContext, "Hotel_FaXianLvTuZhongDeJia_Hotel.Click", map);
            HotelDetailActivity.startHomeActivity(mContext, item.hotelId, item.timeZone);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Sets the height of the bottom spacer view in proportion to the screen width.
        adjustBottomView(itemView.findViewById(R.id.view));
    }

    /**
     * Splits on commas and keeps only non-empty pieces, so "a,,b," yields [a, b]. An empty input
     * returns an empty list rather than null.
     */
    private ArrayList<String> getHotelLabels(String labelItems){

        ArrayList<String> lists = new ArrayList<>();
        if(StringUtils.isEmpty(labelItems)){
            return lists;
        }

        String[] split = labelItems.split(",");
        for (String item: split) {

            if(!StringUtils.isEmpty(item)){
                lists.add(item);
            }
        }
        return lists;
    }
    private void adjustBottomView(View view) {
        //调整高度
        int width = UIsUtils.getScreenWidth();
        // Height is 30/360 of the screen width. For example, 1080 px gives 1080 / 360 × 30 = 90
        // px, and the int cast truncates any fraction.
        int imgHeight = (int) (width * 1.0 / 360.0 * 30);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = imgHeight;
        view.setLayoutParams(params);
    }
}
