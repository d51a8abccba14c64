/*
 * Shows the sort options as a list. Tapping one makes it the only entry in the static
 * SearchResultActivity.sRecommendSet, posts a FilterEvent with type 1 and a SearchDismissEvent
 * with code 0, and logs the choice through three analytics calls. setData must supply the list
 * before any tap, because the click handler uses the adapter position as an index into
 * mFilterSortList.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.FilterSortBean;
import com.beldavik.model.event.FilterEvent;
import com.beldavik.model.event.SearchDismissEvent;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.adapter.FilterRecommendAdapter;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRecommendView extends LinearLayout{

    private Context mContext;
    private FilterRecommendAdapter mFilterRecommendAdapter;
    /**
     * The same list the adapter shows, so adapter positions index into it directly.
     */
    private ArrayList<FilterSortBean> mFilterSortList;

    public SearchRecommendView(Context context) {
        this(context, null);
    }

    public SearchRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.search_recommend_layout, this, true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recommend_rlv);
        View rightShadowView = findViewById(R.id.right_shadow_view);
        // Tapping the strip beside the list dismisses the panel with code 0 and leaves the sort
        // unchanged.
        rightShadowView.setOnClickListener(v -> {
            EventBus.getDefault().post(new SearchDismissEvent(0));
            //神策埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mFilterRecommendAdapter = new FilterRecommendAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mFilterRecommendAdapter);
        mFilterRecommendAdapter.setOnItemClickListener((view, position) -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sort_type", mFilterSortList.get(position).getName());
                SensorsDataAPI.sharedInstance().track("hotelListSortClick", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Clearing first keeps exactly one sort choice in the shared set.
            SearchResultActivity.sRecommendSet.clear();
            SearchResultActivity.sRecommendSet.add(mFilterSortList.get(position));
            MobclickAgent.onEvent(mContext, "HotelSearchResultList_SortFilter_Sort.Click", mFilterSortList.get(position).getName());
            // Events go out in this order: filter update, dismiss, then the condition report.
            EventBus.getDefault().post(new FilterEvent(mFilterSortList.get(position).getName(), 1));
            EventBus.getDefault().post(new SearchDismissEvent(0));
            SensorsUtils.hotelConditionScreen("搜索酒店列表页", "排序", mFilterSortList.get(position).getName(), mFilterSortList.get(position).getName());
        });

    }

    /**
     * Keeps the same reference it passes to the adapter, so replacing the list here changes what
     * later taps resolve to.
     */
    public void setData(ArrayList<FilterSortBean> filterSortList) {
        mFilterSortList = filterSortList;
        mFilterRecommendAdapter.setData(filterSortList);
    }


}
