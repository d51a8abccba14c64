/*
 * Fills the theme-hotel module. It tags the "view more" button with a Sensors model_name property,
 * sets the title and subtitle, and lists the template's theme items in a three-column
 * HotelSearchAdapter grid. A tapped theme is recorded by its label and opens
 * HotelFeatureMoreActivity with the current search dates and that label. The button is shown only
 * when hasMore is 1 and opens the same activity with a null label.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.module.explore.activity.HotelFeatureMoreActivity;
import com.beldavik.module.explore.template.adapter.HotelSearchAdapter;
import com.beldavik.module.explore.template.model.SearchTemplate;
import com.beldavik.module.explore.template.model.Template;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.SenCheUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchBinder {

    public static void binderLayout(Context mContext, View view, SearchTemplate template) {
        TextView mTvViewMore = view.findViewById(R.id.tv_view_more);
        try {
            // The property rides along on auto-tracked clicks of the button; if setting it fails,
            // the error is printed and binding goes on.
            JSONObject object = new JSONObject();
            object.put("model_name", "主题酒店大搜集");
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(mTvViewMore, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView mTvTemplateName = view.findViewById(R.id.tv_template_name);
        TextView mTvTemplateDesc = view.findViewById(R.id.tv_template_desc);
        Template.ModuleInfo module = template.module;
        // A null module leaves both texts untouched.
        if (module != null) {
            if (!TextUtils.isEmpty(module.name)) {
                mTvTemplateName.setText(template.module.name);
            }
            if (!TextUtils.isEmpty(template.module.subName)) {
                mTvTemplateDesc.setText(template.module.subName);
            }
        }

        RecyclerView rvRecyclerView = view.findViewById(R.id.rv_recyclerView);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rvRecyclerView.setLayoutManager(manager);
        HotelSearchAdapter mAdapter = new HotelSearchAdapter(mContext);
        rvRecyclerView.setAdapter(mAdapter);

        // The list is handed over after the adapter is attached, and the click handler reads
        // template.items by position, so both must share the same order.
        mAdapter.setDataList(template.items);
        mAdapter.setClickListener(position -> {
            SenCheUtils.appClickCustomize("酒店首页_点击主题");
            //Hotel_Theme 主题 首页分类点击 -> ThemeTag
            Map<String, String> params = new HashMap<String, String>();
            // The label serves both as the ThemeTag analytics value and as the last argument when
            // starting the search.
            params.put("ThemeTag", template.items.get(position).label);
            MobclickAgent.onEvent(mContext, "Hotel_Theme.Click", params);
            // The empty string and "1" are passed unchanged on every theme tap and on the button
            // tap.
            HotelFeatureMoreActivity.startActivityToSearchResult(mContext, SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate(), "", "1", template.items.get(position).label);
        });

        if (template.hasMore == 1) {//有查看更多
            mTvViewMore.setVisibility(View.VISIBLE);
            // This listener has no fast-click check, so every tap navigates.
            mTvViewMore.setOnClickListener(v -> {
                SenCheUtils.appClickCustomize("酒店首页_点击更多主题酒店");
                HotelFeatureMoreActivity.startActivityToSearchResult(mContext, SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate(), "", "1", null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            mTvViewMore.setVisibility(View.GONE);
        }
    }

}
