/*
 * Shows the hot-search screen: it reads the check-in and check-out dates from the launching intent
 * in initData, asks HotSearchPresenter for hot data in doBusiness and again on pull-to-refresh,
 * and hands the returned lists to HotSearchAdapter in onGetHotDatas. The search bar's hint and the
 * search icon's action both depend on the first entry of the stored search history from
 * SearchZoneUtil. In that entry, index 0 equal to "1" marks a city, index 1 holds the displayed
 * name, index 2 a hotel id, and indexes 4 and 5 the id and integer passed to the search result
 * screen. The dates stored in initData are passed unchanged to every screen opened from here, so
 * initData must run before any click is handled.
 */
package com.beldavik.module.explore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.CitiesModel;
import com.beldavik.model.HotDestinationsModel;
import com.beldavik.model.SearchDestBean;
import com.beldavik.module.explore.adapter.HotSearchAdapter;
import com.beldavik.module.explore.presenter.HotSearchPresenter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.view.IHotSearchView;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.Utils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索
 */

public class HotSearchActivity extends MvpBaseActivity<IHotSearchView, HotSearchPresenter> implements IHotSearchView {
    private SuperRecyclerView mHotRlv;
    private TextView mSearchTv;
    private HotSearchAdapter mHotSearchAdapter;
    /**
     * These keys are written by startActivityToHot and read back by initData, so both sides must
     * keep using the same two names.
     */
    public static String sCheckIn = "CheckIn";
    public static String sCheckOut = "CheckOut";
    private String mCheckIn;
    private String mCheckOut;
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mHotRlv = (SuperRecyclerView) findView(R.id.hotsearch_rlv);
        // The shared title bar from the base class is hidden, and this screen uses its own back
        // and search views found below.
        mCommonTitleBar.setVisibility(View.GONE);
        // 搜索展示区域
        mSearchTv = (TextView) findView(R.id.search_tv);
        mSearchTv.setMaxLines(1);
        // TruncateAt.valueOf("END") gives TruncateAt.END, so together with the single-line limit a
        // long hint is cut off with an ellipsis at the end.
        mSearchTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // 搜索按钮
        ImageView searchBtn = (ImageView) findView(R.id.search_iv);
        // The search icon, the back button and the hint text all register this activity as their
        // listener, and onWidgetClick tells them apart by view id.
        searchBtn.setOnClickListener(this);
        mHotSearchAdapter = new HotSearchAdapter(this);
        mHotRlv.setLayoutManager(new LinearLayoutManager(this));
        mHotRlv.setAdapter(mHotSearchAdapter);
        // 返回按钮
        ImageView backLayout = (ImageView) findView(R.id.back);
        backLayout.setImageResource(R.drawable.hot_close);
        backLayout.setOnClickListener(this);
        // Pads the back icon 24dp on the left and 8dp on the right, with no vertical padding.
        backLayout.setPadding(SizeUtils.dp2px(24),0, SizeUtils.dp2px(8),0);

        mHotRlv.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the first-load request, and the refresh spinner is
                // stopped again by completeRefresh in onGetHotDatas or onError.
                getPresenter().getHotDatas();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mHotRlv.setRefreshProgressStyle(22);
        mHotRlv.setLoadingMoreProgressStyle(2);
        mSearchTv.setOnClickListener(this);
    }

    /**
     * The context must be an Activity, because it is cast for overridePendingTransition; any other
     * context makes the cast throw after startActivity has already been called.
     */
    public static void startActivityToHot(Context context, String checkIn, String checkOut) {
        Intent intent = new Intent(context, HotSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(sCheckIn, checkIn);
        bundle.putString(sCheckOut, checkOut);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.pop_enter_anim_350, 0);
    }

    /**
     * 关闭
     */
    @Override
    public void finish() {
        super.finish();
        // Every close path ends here, so the exit animation always plays alongside the enter
        // animation used in startActivityToHot.
        overridePendingTransition(0, R.anim.pop_exit_anim_350);
    }

    @Override
    public void initData(Bundle bundle) {
        // Either date is null if the launcher did not supply it, and the value is passed on as is.
        mCheckIn = bundle.getString(sCheckIn);
        mCheckOut = bundle.getString(sCheckOut);
    }

    @Override
    public void doBusiness() {
        getPresenter().getHotDatas();
    }

    @Override
    public void onGetNewHotData(SearchDestBean searchDestBean, ArrayList<String> list, ArrayList<String> nameList) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so after returning from a search the hint reflects the newest
        // history entry.
        updateSearchHint();
    }

    /**
     * 逻辑如下：
     * 没有历史搜索，或历史搜索第一个是城市时，显示搜“城市名”看看。
     * 如果历史搜索是酒店，则显示历史搜索中的名称
     */
    private void updateSearchHint(){
        ArrayList<String> searchHistory = SearchZoneUtil.getSearchHistory();
        // With empty history or a city entry, the hint wraps getSearchCity in quotes, giving the
        // fixed default city when there is no history; for a hotel entry, the stored name is shown
        // as it is.
        if (searchHistory == null || searchHistory.isEmpty()) {
            mSearchTv.setHint("搜“" + getSearchCity() + "”看看");
        } else {
            if ("1".equals(searchHistory.get(0))) {
                mSearchTv.setHint("搜“" + getSearchCity() + "”看看");
            } else {
                mSearchTv.setHint(searchHistory.get(1));
            }
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                // The soft keyboard is hidden before closing, so it does not stay on screen over
                // the previous activity.
                Utils.hideInput(mActivity);
                finish();
                break;
            }
            case R.id.search_tv:
                // Tapping the hint text opens the editable search screen and carries the same
                // dates along.
                SearchActivity.startActivityToSearch(mActivity, mCheckIn, mCheckOut);
                break;
            case R.id.search_iv: {
                ArrayList<String> searchHistory = SearchZoneUtil.getSearchHistory();
                // With no history, the search result screen opens with the fixed arguments 2 and
                // "247" and the default city name.
                if (searchHistory == null || searchHistory.isEmpty()) {
                    SearchResultActivity.startActivityToSearchResult(mActivity, mCheckIn, mCheckOut, 2, "247", getSearchCity());
                } else {
                    // A city entry reopens the search result using index 5 parsed as an int and
                    // index 4 as the id, so a non-numeric index 5 throws NumberFormatException;
                    // any other entry opens the hotel detail screen with the id at index 2.
                    if ("1".equals(searchHistory.get(0))) {
                        SearchResultActivity.startActivityToSearchResult(mActivity,  mCheckIn, mCheckOut, Integer.parseInt(searchHistory.get(5)), searchHistory.get(4), getSearchCity());
                    } else {
                        // 进详情
                        HotelDetailActivity.startActivity(mActivity, searchHistory.get(2), mCheckIn, mCheckOut);
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns history index 1 whenever history is non-empty and that item is non-empty, whatever
     * the entry type, and otherwise returns the fixed default name; both callers reach it only for
     * empty history or a city entry.
     */
    private String getSearchCity() {
        ArrayList<String> searchHistory = SearchZoneUtil.getSearchHistory();
        String cityName = "莫干山";
        if (searchHistory != null && !searchHistory.isEmpty()) {
            if (!TextUtils.isEmpty(searchHistory.get(1))) {
                cityName = searchHistory.get(1);
            }
        }
        return cityName;
    }
    @Override
    public void showProgress(int code) {
        // Progress, completion and error callbacks map onto the base activity's loading,
        // loadComplete and loadError states.
        loading();
    }

    @Override
    public void onCompleted(int code) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int code) {
        // The refresh spinner is stopped before the error state is shown, so the list can be
        // pulled again to retry.
        mHotRlv.completeRefresh();
        loadError();
    }

    @Override
    public void onGetHotDatas(List<HotDestinationsModel> hotModels, List<CitiesModel> inlandModels, List<CitiesModel> forModels, ArrayList<String> strings) {
        mHotRlv.completeRefresh();
        mHotRlv.completeLoadMore();
        // The data arrives as a single page, so no-more is set to keep load-more from firing, and
        // hideNoMore keeps the footer hidden.
        mHotRlv.setNoMore(true);
        mHotRlv.hideNoMore();
        // The adapter keeps the dates so that its history and city clicks can forward them to the
        // next screen.
        mHotSearchAdapter.setCheckDate(mCheckIn, mCheckOut);
        mHotSearchAdapter.setList(hotModels, inlandModels, forModels, strings);
    }

    @NonNull
    @Override
    public HotSearchPresenter createPresenter() {
        return new HotSearchPresenter(mActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_hot_search;
    }
}
