/*
 * Lists nearby attractions or restaurants in a paged list with pull-to-refresh, and opens the
 * matching detail page when an item is tapped. The start extras are read back in initData.
 * doBusiness hands the location, hotel id and type to the presenter, then asks for page 1. The
 * presenter reports back through showProgress, showData, onCompleted and onError. mPn tracks the
 * last requested page, and isRefresh tells whether the request in flight came from a
 * pull-to-refresh.
 */
package com.beldavik.module.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.destination.activity.PlaySearchActivity;
import com.beldavik.module.destination.adapter.PlayCommFilterNewAdapter;
import com.beldavik.module.destination.helper.AType;
import com.beldavik.module.schedule.presenter.ScheduleAroundPresenter;
import com.beldavik.module.schedule.view.IScheduleAroundView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ScheduleAroundActivity extends MvpBaseActivity<IScheduleAroundView, ScheduleAroundPresenter> implements IScheduleAroundView, RefreshLayout.OnRefreshLoadMoreListener {
    /**
     * The extra keys here must match the keys read in initData.
     */
    public static void start(Context context, String city, String location, long hotelId, int type) {
        Intent intent = new Intent(context, ScheduleAroundActivity.class);
        intent.putExtra("TAG_LOCATION", location);
        intent.putExtra("HOTEL_ID", hotelId);
        intent.putExtra("TYPE", type);
        intent.putExtra("CITY_NAME", city);
        context.startActivity(intent);
    }

    /**
     * One-based page number of the most recent request.
     */
    private int mPn = 1;
    private RefreshLayout mRefreshLayout;
    private String mCity;
    private PlayCommFilterNewAdapter mAdapter;
    /**
     * True until the first request completes, so the full-screen loading state appears only for
     * the first load.
     */
    private boolean isFirst = true;
    private boolean isRefresh = false;
    private int mUpType;
    private String mLocation;
    private long mHotelId;
    private int mPoiType;

    @Override
    public void doBusiness() {
        // The base query is set before the first page is requested, because every later request
        // passes only the page number.
        getPresenter().setBaseMap(mLocation, mHotelId, mPoiType);
        getPresenter().getOrderDetailData(mPn);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mLocation = savedInstanceState.getString("TAG_LOCATION");
        mHotelId = savedInstanceState.getLong("HOTEL_ID");
        mPoiType = savedInstanceState.getInt("TYPE");
        mCity = savedInstanceState.getString("CITY_NAME");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        findViewById(R.id.back_iv).setOnClickListener(this);
        mRefreshLayout = (RefreshLayout) findView(R.id.refresh_layout);
        mRefreshLayout.setLayoutManager(new LinearLayoutManager(currentActivity));
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        TextView searchTv = (TextView) findViewById(R.id.search_content_tv);
        searchTv.setOnClickListener(this);
        // A type of 1 selects the attraction adapter and search hint; any other value selects
        // restaurants. mUpType is kept because the item click handler uses it to pick the detail
        // page.
        if (1 == mPoiType) {
            mUpType = AType.Companion.getPREDEST_PLACE();
            searchTv.setText(String.format("搜索%s更多景点", mCity));
            mAdapter = new PlayCommFilterNewAdapter(currentActivity, mUpType);
        } else {
            mUpType = AType.Companion.getPREDEST_FOOD();
            searchTv.setText(String.format("搜索%s更多餐厅", mCity));
            mAdapter = new PlayCommFilterNewAdapter(currentActivity, mUpType);
        }
        mRefreshLayout.setAdapter(mAdapter);
        mAdapter.setCommonFilterItemListener(new PlayCommFilterNewAdapter.CommonFilterItemListener() {
            @Override
            @FastClickFilter
            public void onItemClick(@Nullable Object model) {
                // Only PlaySearchProductBean items lead anywhere; their id is wrapped as the
                // commonId of a PlayDestCategory for the detail route.
                if (model instanceof PlaySearchProductBean) {
                    PlaySearchProductBean temp = (PlaySearchProductBean) model;
                    PlayDestCategory category = new PlayDestCategory();
                    category.commonId = temp.id;
                    AType.Companion.getUnDestTypeActivity(currentActivity, mUpType, category);
                }

            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_schedule_around;
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.search_content_tv:
                PlaySearchActivity.startActivityToSearch(this, 0);
                break;
        }
    }

    @NonNull
    @Override
    public ScheduleAroundPresenter createPresenter() {
        return new ScheduleAroundPresenter(currentActivity);
    }

    @Override
    public void showProgress(int requestCodeType) {
        if (isFirst) {
            loading();
        }
    }

    @Override
    public void onCompleted(int requestCodeType) {
        isFirst = false;
        isRefresh = false;
        loadComplete();


    }

    @Override
    public void onError(Throwable e, int requestCodeType) {
        loadError(e);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A failed load-more rolls the page counter back so the same page is asked for next time.
        // If page 3 fails, mPn returns to 2 and the next load-more requests 3 again. Refresh
        // failures leave mPn at 1.
        if (!isRefresh && mPn > 1) {
            mPn--;
        }
        isRefresh = false;
    }

    @Override
    public void showData(@Nullable List<PlaySearchProductBean> data) {

        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (isRefresh) {
            // Refresh results are reported to analytics with their item count, or 0 when the list
            // is null.
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(ScheduleAroundActivity.class), data == null ? 0 : data.size());
        }
        if (data != null && data.size() > 0) {
            // A page with fewer than 10 items is taken as the last one and turns off further
            // load-more. An empty or null page adds nothing and leaves load-more on.
            if (data.size() < 10) {
                mRefreshLayout.setNoMoreData(true);
            }
            List<Object> list = new ArrayList<>();
            list.addAll(data);
            mAdapter.addItems(list);
        }
    }


    @Override
    public void onLoadMore() {
        // Pre-increment advances mPn before the request, which lets onError undo it.
        getPresenter().getOrderDetailData(++mPn);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        mPn = 1;
        // Existing items are cleared at once, so the list stays empty until showData appends the
        // new first page.
        mAdapter.getmData().clear();
        mAdapter.notifyDataSetChanged();
        getPresenter().getOrderDetailData(mPn);
    }
}
