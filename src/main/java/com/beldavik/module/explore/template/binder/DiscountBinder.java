/*
 * Binds a promotions card with header texts, a ViewPager of promotion titles driven by
 * DiscountTitleAdapter, and a two-column hotel grid driven by DiscountAdapter. The grid starts
 * with the first promotion's hotelResults. When the title adapter reports a new position,
 * changeData replaces the grid with that promotion's hotels. Hotel taps and the optional "more"
 * row read the title adapter's selected position to log the promotion type, then open the hotel
 * detail or the preference page.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.HotelPreferenceActivity;
import com.beldavik.module.explore.template.adapter.DiscountAdapter;
import com.beldavik.module.explore.template.adapter.DiscountTitleAdapter;
import com.beldavik.module.explore.template.model.DiscountTemplate;
import com.beldavik.module.explore.template.model.Template;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.UMengUtil;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class DiscountBinder {

    /**
     * Attaches a model_name property to the view for Sensors auto-tracking; any exception is
     * printed and ignored so binding goes on.
     */
    private static void addSensorsData(View view) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", "优惠促销");
            SensorsDataAPI.sharedInstance(view.getContext()).setViewProperties(view, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void binderLayout(Context context, View view, DiscountTemplate model) {
        TextView tvLabel = view.findViewById(R.id.tv_template_name);
        TextView tvDesc = view.findViewById(R.id.tv_template_desc);
        if (model.module != null) {
            if (!TextUtils.isEmpty(model.module.name)) {
                tvLabel.setText(model.module.name);
            }
            if (!TextUtils.isEmpty(model.module.subName)) {
                tvDesc.setText(model.module.subName);
            }
        }
        ViewPager viewPager = view.findViewById(R.id.discount_view_pager);
        setViewPagerLayout(viewPager);
        // The title adapter receives the pager itself as well as the model.
        DiscountTitleAdapter adapter = new DiscountTitleAdapter(context, model, viewPager);
        RecyclerView recyclerView = view.findViewById(R.id.rv_recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        recyclerView.setLayoutManager(gridLayoutManager);
        final DiscountAdapter firstAdapter = new DiscountAdapter(context);
        recyclerView.setAdapter(firstAdapter);
        // Only the first promotion is loaded here; later switches go through changeData.
        firstAdapter.addItems(model.items.get(0).hotelResults);
        firstAdapter.setOperateListener(new DiscountAdapter.IOperateListener() {
            @Override
            public void onOperatePos(String hotelID, int checkInDays, int position) {
                SenCheUtils.appClickCustomize("酒店首页_促销模块_点击酒店");
                HashMap<String, String> map = new HashMap<>();
                map.put("PromotionType", model.items.get(adapter.getSelectPosition()).type + "");
                map.put("HotelID", hotelID);
                map.put("UserID", UMengUtil.getUserId(context));
                MobclickAgent.onEvent(context, "Hotel_Promotion_Hotel.Click", map);
                HotelDetailActivity.startHomeActivity(context, hotelID, checkInDays);
            }

        });
        // An offscreen limit of 3 keeps up to three pages alive on each side, and the 10dp margin
        // separates adjacent title pages.
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(SizeUtils.dp2px(10));
        adapter.setDiscountTitleChangeListener(position -> changeData(firstAdapter, model, position));
        final LinearLayout llMore = view.findViewById(R.id.ll_view_more);
        addSensorsData(llMore);
        // The row is shown and wired only when hasMore is exactly 1; any other value hides it and
        // sets no click listener.
        if (model.hasMore == 1) {
            llMore.setVisibility(View.VISIBLE);
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SenCheUtils.appClickCustomize("酒店首页_促销模块_点击查看更多超值特惠酒店");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("PromotionType", model.items.get(adapter.getSelectPosition()).type + "");
                    map.put("UserID", UMengUtil.getUserId(context));
                    MobclickAgent.onEvent(context, "Hotel_Promotion_MoreHotel.Click", map);
                    // The preference page gets the full promotion list plus the type of the
                    // selected promotion.
                    HotelPreferenceActivity.start(context, model.items, model.items.get(adapter.getSelectPosition()).type);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            llMore.setVisibility(View.GONE);
        }
    }

    /**
     * Clears mData directly, which sends no notification by itself, then adds the new promotion's
     * hotels and calls notifyDataSetChanged so the grid redraws with them.
     */
    private static void changeData(DiscountAdapter firstAdapter, DiscountTemplate model, int position) {
        firstAdapter.mData.clear();
        firstAdapter.addItems(model.items.get(position).hotelResults);
        firstAdapter.notifyDataSetChanged();
    }

    /**
     * Height is 86/360 of the full screen width, ignoring padding: a 1080px wide screen gives
     * 258px, and the int cast truncates any fraction.
     */
    private static void setViewPagerLayout(View viewPager) {
        float height;
        float barSeperateSpcae = UIsUtils.getScreenWidth() * 1.0f / 360 * 86;
        height = barSeperateSpcae;
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = (int) height;
        viewPager.setLayoutParams(params);
    }
}
