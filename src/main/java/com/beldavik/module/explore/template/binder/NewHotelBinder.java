/*
 * Fills the new-hotel module with a title and subtitle from the module info, a two-column grid of
 * NewHotelAdapter cards, and an optional "view more" button. Tapping a card sends a custom click
 * event and two MobclickAgent events, then opens the hotel detail page for that item. The button
 * is shown only when hasMore is 1 and opens HotelPraiseActivity. Both paths read the arrival and
 * departure dates from the SearchZoneUtil singleton when the tap happens, not at bind time.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.template.adapter.NewHotelAdapter;
import com.beldavik.module.explore.template.model.NewHotelTemplate;
import com.beldavik.module.explore.template.model.Template;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.hotel.activity.HotelPraiseActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class NewHotelBinder {

    public static void binderLayout(Context mContext, View view, NewHotelTemplate template) {
        TextView mTvTemplateName = view.findViewById(R.id.tv_template_name);
        TextView mTvTemplateDesc = view.findViewById(R.id.tv_template_desc);
        TextView mTvViewMore = view.findViewById(R.id.tv_view_more);
        Template.ModuleInfo module = template.module;
        if (module != null) {
            if (!TextUtils.isEmpty(module.name)) {
                mTvTemplateName.setText(template.module.name);
            }
            if (!TextUtils.isEmpty(template.module.subName)) {
                mTvTemplateDesc.setText(template.module.subName);
            }
        }

        RecyclerView rvRecyclerView = view.findViewById(R.id.rv_recyclerView);
        // GridLayoutManager extends LinearLayoutManager, so the two-span grid can be held in that
        // type and still take a vertical orientation.
        LinearLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvRecyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        rvRecyclerView.setLayoutManager(layoutManager);
        NewHotelAdapter mAdapter = new NewHotelAdapter(mContext);
        // The click handler reads template.items by adapter position, so the adapter must hold
        // this same list in the same order.
        mAdapter.addItems(template.items);
        rvRecyclerView.setAdapter(mAdapter);
        mAdapter.setOperateListener(position -> {
            SenCheUtils.appClickCustomize("酒店首页_点击新店");
            Map<String, String> params = new HashMap<>();
            // The browse event carries the hotel id, a fixed source label, and both dates joined
            // by one space.
            params.put("HotelID", template.items.get(position).hotelId);
            params.put("HotelDetailFrom", "首页新店");
            params.put("CheckinCheckout", SearchZoneUtil.getInstance().getHeadViewArriveDate() + " " + SearchZoneUtil.getInstance().getHeadViewLeaveDate());
            MobclickAgent.onEvent(mContext, "HotelDetail.Brow", params);
            Map<String, String> clickParams = new HashMap<>();
            clickParams.put("HotelID", template.items.get(position).hotelId);
            // The position is sent as a string and is zero-based, as the adapter reports it.
            clickParams.put("Position", position + "");
            MobclickAgent.onEvent(mContext, "Hotel_NewHotel.Click", clickParams);
            // The detail page gets the item's own timeZone along with its hotelId.
            HotelDetailActivity.startHomeActivity(mContext, template.items.get(position).hotelId, template.items.get(position).timeZone);
        });
        // Any value other than 1 hides the button.
        if (template.hasMore == 1) {//有查看更多
            mTvViewMore.setVisibility(View.VISIBLE);
            mTvViewMore.setOnClickListener(v -> {
                SenCheUtils.appClickCustomize("酒店首页_点击更多新店");
                // A fast repeat tap still reports the view click to Sensors, but it skips the
                // Umeng event and the navigation.
                if (CommonUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //Hotel_MoreNewHotel 新店 首页 点击 更多新店 -> -
                MobclickAgent.onEvent(mContext, "Hotel_MoreNewHotel.Click");
                HotelPraiseActivity.startActivity(mContext, SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            mTvViewMore.setVisibility(View.GONE);
        }
    }
}
