/*
 * Shows a paged list of praise entries for one travel record, with pull-to-refresh and load-more.
 * Requests go through the presenter with a start id. Results come back through getPraiseList,
 * which merges them into the list the adapter shares. The isRefresh flag decides whether incoming
 * data replaces or extends that list.
 */
package com.beldavik.module.journey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.PraiseBean;
import com.beldavik.module.journey.adapter.PraiseAdapter;
import com.beldavik.module.journey.presenter.PraiseDetailPresenter;
import com.beldavik.module.journey.view.IPraiseDetailView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TravelPraiseDetailActivity extends MvpBaseActivity<IPraiseDetailView, PraiseDetailPresenter> implements SuperRecyclerView.LoadingListener, IPraiseDetailView {

    SuperRecyclerView praiseRecyclerView;
    PraiseAdapter praiseAdapter;
    List<PraiseBean> praiseItems = new ArrayList<>();
    private String mTravelId;

    /**
     * Start id for the first request. Refresh sends Long.MAX_VALUE again, while load-more sends
     * the adapter's last item id.
     */
    private long mStartId = Long.MAX_VALUE;
    /**
     * Page-size threshold: a result shorter than this marks the end of the list. It is not sent
     * with the request.
     */
    private int mPs = 10;
    private boolean isRefresh = true;
    private int mMaxEms;

    public static void startActivity(Context context, String travelId) {
        Intent intent = new Intent(context, TravelPraiseDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TRAVEL_ID", travelId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_travel_praise;
    }

    @Override
    public void initData(Bundle bundle) {
        mTravelId = bundle.getString("TRAVEL_ID");

        WindowManager wm = getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        // A pixel width, not an em count: the screen width minus 168dp. If dp2px(168) returns 504
        // on a 1080-pixel screen, the adapter gets 576.
        mMaxEms = dm.widthPixels - SizeUtils.dp2px(168);
    }

    @Override
    public void initView(Bundle bundle, View view) {
        titleBar.setCenterTextView(getString(R.string.travel_praise));
        praiseRecyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        praiseRecyclerView.setLayoutManager(layoutManager);
        praiseRecyclerView.setLoadMoreEnabled(true);
        praiseRecyclerView.setLoadingListener(this);

        praiseAdapter = new PraiseAdapter(this, praiseItems);
        praiseRecyclerView.setAdapter(praiseAdapter);
        praiseAdapter.setMaxEms(mMaxEms);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness() {
        getPresenter().getPraiseList(mTravelId, mStartId);
    }

    @Override
    @NonNull
    public PraiseDetailPresenter createPresenter() {
        return new PraiseDetailPresenter(this);
    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {
        // Both indicators are stopped on failure so neither spinner keeps running.
        praiseRecyclerView.completeRefresh();
        praiseRecyclerView.completeLoadMore();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        getPresenter().getPraiseList(mTravelId, Long.MAX_VALUE);
    }

    @Override
    public void onLoadMore() {
        // No request is made unless the last item has a positive id.
        if (praiseAdapter.getLastDataIncId() > 0) {
            getPresenter().getPraiseList(mTravelId, praiseAdapter.getLastDataIncId());
        }
    }

    @Override
    public void getPraiseList(List<PraiseBean> data) {
        praiseRecyclerView.completeRefresh();
        praiseRecyclerView.completeLoadMore();
        // Only refresh results, including the first load, are reported to analytics, with a count
        // of 0 for null data.
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(TravelPraiseDetailActivity.class), data == null ? 0 : data.size());
        }
        // A null or empty result changes neither the list nor isRefresh. After an empty refresh,
        // the next non-empty result therefore still clears the list.
        if (data != null && data.size() > 0) {
            if (isRefresh) {
                praiseItems.clear();
            }

            for (int i = 0; i < data.size(); i++) {
                praiseItems.add(data.get(i));
            }
            // For example, 7 items against a page size of 10 turns off further load-more.
            if (data.size() < mPs) {
                praiseRecyclerView.setNoMore(true);
            }
            // Later results append until onRefresh sets the flag again.
            isRefresh = false;
            praiseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress(int requestCode) {

    }
}
