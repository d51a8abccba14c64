/*
 * Binds a destinations card with a horizontal city strip and a two-column hotel grid below it. The
 * strip gets one destination per model item plus a blank trailing entry. Tapping that entry opens
 * the hot-search page. Tapping a city logs analytics, swaps the grid to that city's hotelInfo,
 * updates the "more" label and button, and centers the city in the strip. Tapping a hotel opens
 * its detail page, and the "more" row opens search results for the selected city; the listeners
 * share state through the two captured adapters, the city adapter holding the selection and the
 * grid adapter's mData holding the shown hotels.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.template.adapter.CityHotelAdapter;
import com.beldavik.module.explore.template.adapter.HotelCityAdapter;
import com.beldavik.module.explore.template.model.CityHotelTemplate;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.UMengUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityHotelBinder {

    public static void binderLayout(Context context, View view, CityHotelTemplate model) {
        // The analytics tag on the "more" text view is wrapped so a failure only prints a stack
        // trace and binding continues.
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", "推荐目的地");
            SensorsDataAPI.sharedInstance(context).setViewProperties(view.findViewById((R.id.tv_view_more)), properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final LinearLayout llMore = view.findViewById(R.id.ll_view_more);
        final TextView tvMore = view.findViewById(R.id.tv_view_more);
        RecyclerView recyclerView = view.findViewById(R.id.rv_recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        recyclerView.setLayoutManager(gridLayoutManager);
        final CityHotelAdapter adapter = new CityHotelAdapter(context);
        recyclerView.setAdapter(adapter);

        RecyclerView rvCityRecyclerView = view.findViewById(R.id.rv_city_recyclerView);
        final LinearLayoutManager gridCityLayoutManager = new LinearLayoutManager(context);
        gridCityLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCityRecyclerView.setLayoutManager(gridCityLayoutManager);
        final HotelCityAdapter hotelCityAdapter = new HotelCityAdapter(context);
        rvCityRecyclerView.setAdapter(hotelCityAdapter);


        // One destination per template item, in the same order, so a strip position is also an
        // index into model.items.
        List<CityHotelTemplate.HotDestination> items = new ArrayList<>();

        for (int i = 0; i < model.items.size(); i++) {
            items.add(model.items.get(i).hotDestinationVO);
        }

        // The extra empty destination sits at index model.items.size(); with 3 cities it is
        // position 3, which the click handler below routes to hot search. No entry is added when
        // there are no cities.
        if (items.size() > 0) {
            items.add(new CityHotelTemplate.HotDestination());
        }
        hotelCityAdapter.addItems(items);


        hotelCityAdapter.setOnItemClickListener((HotelCityAdapter.OnItemClickListener) (integer, position) -> {
            if (position == model.items.size()) {
                jumpToHotSearch(context);
                return;
            }

            SenCheUtils.appClickCustomize("酒店首页_大城小事_点击城市");

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page_type", "首页");
                jsonObject.put("banner_belong_area", "推荐目的地");
                jsonObject.put("banner_type", "酒店");
                jsonObject.put("banner_name", "推荐目的地");
                jsonObject.put("url", hotelCityAdapter.getSelectCity());
                jsonObject.put("banner_rank", position + 1);
                SensorsDataAPI.sharedInstance().track("bannerClick", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The button status follows the city adapter's selected position, while the grid below
            // follows the clicked position.
            setMoreButtonStatus(llMore, model.items.get(hotelCityAdapter.getmSelectPosition()));
            tvMore.setText(String.format("查看更多%s酒店", hotelCityAdapter.getSelectCity()));
            // mData is cleared first, so a city with null hotelInfo leaves the grid empty instead
            // of showing the previous city's hotels; notifyDataSetChanged redraws after the direct
            // list change.
            adapter.mData.clear();
            if (model.items.get(position).hotelInfo != null) {
                adapter.addItems(model.items.get(position).hotelInfo);
            }
            adapter.notifyDataSetChanged();
            int width = gridCityLayoutManager.findViewByPosition(position).getWidth();
            // Offsets the clicked city by half the leftover screen width so it sits centered: a
            // 1080px screen and a 200px item give an offset of 440px.
            gridCityLayoutManager.scrollToPositionWithOffset(position, (ScreenUtils.getScreenWidth() - width) / 2);
        });


        // 操作的监听
        adapter.setOperateListener(new CityHotelAdapter.IOperateListener() {
            @FastClickFilter
            @Override
            public void onOperatePos(String hotelID, int checkInDays, int position) {
                SenCheUtils.appClickCustomize("酒店首页_大城小事_点击酒店");
                HashMap<String, String> map = new HashMap<>();
                map.put("CityName", hotelCityAdapter.getSelectCity());
                map.put("UserID", UMengUtil.getUserId(context));
                map.put("HotelID", hotelID);
                MobclickAgent.onEvent(context, "Hotel_DaChengXS_Hotel.Click", map);
                HotelDetailActivity.startHomeActivity(context, hotelID, checkInDays);
            }
        });

        // The initial state shows the first city's hotels, matching the setMoreButtonStatus call
        // on model.items.get(0) at the end.
        if (model.items.get(0).hotelInfo != null) {
            adapter.addItems(model.items.get(0).hotelInfo);
            tvMore.setText(String.format("查看更多%s酒店", hotelCityAdapter.getSelectCity()));
        }
        llMore.setOnClickListener(new View.OnClickListener() {
            @FastClickFilter
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                SenCheUtils.appClickCustomize("酒店首页_大城小事_点击更多城市酒店");

                HashMap<String, String> map = new HashMap<>();
                map.put("CityName", hotelCityAdapter.getSelectCity());
                map.put("UserID", UMengUtil.getUserId(context));
                MobclickAgent.onEvent(context, "Hotel_DaChengXS_MoreHotel.Click", map);
                // Search type 2 is passed with the selected city's id and name, and the time zone
                // is read from the first hotel currently in the grid.
                SearchResultActivity.startActivityToSearchResult(context, SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                        SearchZoneUtil.getInstance().getHeadViewLeaveDate(), 2, hotelCityAdapter.getSelectCityId(),
                        hotelCityAdapter.getSelectCity(), adapter.mData.get(0).timeZone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setMoreButtonStatus(llMore, model.items.get(0));
    }

    @FastClickFilter
    private static void jumpToHotSearch(Context context) {
        SenCheUtils.appClickCustomize("酒店首页_大城小事_点击更多城市");
        HashMap<String, String> map = new HashMap<>();
        map.put("UserID", UMengUtil.getUserId(context));
        MobclickAgent.onEvent(context, "Hotel_DaChengXS_MoreCity.Click", map);
        HotSearchNewActivity.startActivityToNewHot(context, SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                SearchZoneUtil.getInstance().getHeadViewLeaveDate());
    }

    /**
     * The "more" row shows only when the city has at least four hotels: null hotelInfo or 3 hotels
     * hide it, while 4 or more show it.
     */
    private static void setMoreButtonStatus(LinearLayout llMore, CityHotelTemplate.CityHotel model) {
        if (model == null || model.hotelInfo == null || model.hotelInfo.size() < 4) {
            llMore.setVisibility(View.GONE);
        } else {
            llMore.setVisibility(View.VISIBLE);
        }
    }
}
