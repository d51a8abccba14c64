/*
 * Shows a horizontal pager of nearby recommended hotels. Each setData call builds a new fragment
 * adapter from the bean and installs it. A tap on a page is logged to analytics and opens
 * HotelDetailActivity for that hotel.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.beldavik.R;
import com.beldavik.model.room_type.RoomTypeRecommendHotelBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.adapter.RoomTypeRecommendHotelAdapter2;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.viewpager.VisibleChildViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面：酒店详情页
 * 类型：附近酒店----自定义View
 *
 */
public class HotelDetailNearbyView extends LinearLayout {

    /**
     * Public, so callers can reach the pager directly.
     */
    public VisibleChildViewPager mCustomViewPager;

    private Context mContext;

    public HotelDetailNearbyView(Context context) {
        this(context, null);
    }

    public HotelDetailNearbyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelDetailNearbyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_nearby_hotel_recommend, this, true);
        mCustomViewPager = findViewById(R.id.meet_hotel_viewPager);
        // Adds an 8dp gap between pages, converted to pixels.
        mCustomViewPager.setPageMargin(SizeUtils.dp2px(8));
    }

    public void setData(RoomTypeRecommendHotelBean response) {
        // The context must be an AppCompatActivity, because the pager's fragments use its support
        // FragmentManager.
        RoomTypeRecommendHotelAdapter2 adapter =
                new RoomTypeRecommendHotelAdapter2(((AppCompatActivity) mContext).getSupportFragmentManager(), response.recommendHotels,
                        getContext(), response.symbol, response.lat, response.lot);

        // The position indexes response.recommendHotels, the same list given to the adapter, so
        // the two stay in line.
        adapter.setOnRecommendHotelListener((position) -> {
            String content = "酒店详情_附近推荐酒店_点击酒店";
            SenCheUtils.appClickCustomize(content);
            Map<String, String> map = new HashMap<>();
            map.put("HotelID", String.valueOf(response.recommendHotels.get(position).id));
            MobclickAgent.onEvent(mContext, "HotelDetail_NearlyHotel.Click", map);
            // Opens the detail page with the tapped hotel's id as a string and its timeZone.
            HotelDetailActivity.startHomeActivity(mContext, String.valueOf(response.recommendHotels.get(position).id), response.recommendHotels.get(position).timeZone);
        });

        mCustomViewPager.setAdapter(adapter);
    }
}
