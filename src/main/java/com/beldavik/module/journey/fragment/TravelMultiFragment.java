/*
 * Shows travel search results for one label and reloads them when a TravelSearchEvent brings a new
 * label. The label comes from the "searchParam" argument set by getInstance. doBusiness asks the
 * presenter for results, and getMultiResult either shows the empty state or passes the list to the
 * adapter with the label highlighted. Taps on title rows post a SearchChangeEvent. Taps on other
 * rows open a detail screen chosen by travel type.
 */
package com.beldavik.module.journey.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.event.SearchChangeEvent;
import com.beldavik.model.event.TravelSearchEvent;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.journey.activity.TravelDetailActivity;
import com.beldavik.module.journey.adapter.TravelSearchResultAdapter;
import com.beldavik.module.journey.presenter.TravelMultiPresenter;
import com.beldavik.module.journey.view.ITravelMultiView;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.util.EventBusUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelMultiFragment extends MvpBaseFragment<ITravelMultiView, TravelMultiPresenter> implements ITravelMultiView {

    /**
     * Current search label. It is read from the bundle in initData and replaced by each
     * TravelSearchEvent.
     */
    private String mLabelParam;
    private TravelSearchResultAdapter mTravelSearchResultAdapter;
    private SuperRecyclerView mRecycleView;

    public static Fragment getInstance(String searchParam) {
        TravelMultiFragment fragment = new TravelMultiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchParam", searchParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable ex, int type) {

    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    @NonNull
    public TravelMultiPresenter createPresenter() {
        return new TravelMultiPresenter(getContext());
    }

    @Override
    public void doBusiness() {
        // Queries using the current label. This runs on setup and again for every
        // TravelSearchEvent.
        getPresenter().getTravelLabelResult(mLabelParam);
    }

    @Override
    public void getMultiResult(List<TravelDetailBean> result) {
        // On an empty list the adapter is left untouched, so rows from an earlier query stay
        // behind the no-data state.
        if (result.isEmpty()) {
            loadNoData();
            return;
        }
        // The list is cleared before adding, so only the current label is highlighted. For
        // example, a label of "beach" gives a highlight list of just ["beach"].
        mHighList.clear();
        mHighList.add(mLabelParam);
        mTravelSearchResultAdapter.setHighDatas(mHighList);
        mTravelSearchResultAdapter.setData(result);

    }

    /**
     * Reused across queries, and only ever holds the current label.
     */
    private ArrayList<String> mHighList = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the same key that getInstance writes into the arguments.
        mLabelParam = savedInstanceState.getString("searchParam");
    }

    @Override
    public int bindLayout() {
        return R.layout.travel_multi_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Registered here and unregistered in onDestroy, so search events reach the fragment for
        // its whole lifetime.
        EventBusUtils.register(this);

        mRecycleView = findView(R.id.travel_rlv);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Refresh and load-more are both off, so the whole result list arrives in a single call.
        mRecycleView.setRefreshEnabled(false);
        mRecycleView.setLoadMoreEnabled(false);
        mTravelSearchResultAdapter = new TravelSearchResultAdapter(getContext());
        mRecycleView.setAdapter(mTravelSearchResultAdapter);
        mTravelSearchResultAdapter.setClickListener(new TravelSearchResultAdapter.IClickListener() {
            @Override
            public void onClickPos(int pos) {
                // pos indexes the adapter's own list, the same list that setData filled.
                TravelDetailBean mBean = mTravelSearchResultAdapter.getTravelList().get(pos);
                // Title rows act as section headers. A title of type 2 posts SearchChangeEvent(2),
                // and a title of any other type posts 1; for example, type 3 also posts 1.
                if (mBean.isTravelTitle()) {
                    int mresultType = 1;
                    if (2 == mBean.getTravelType()) {
                        mresultType = 2;
                    }
                    EventBus.getDefault().post(new SearchChangeEvent(mresultType));
                    return;
                }
                // Type 1 opens a guide web page, type 2 opens LightTravelDetailActivity with mode
                // 2, and type 3 opens TravelDetailActivity. Any other type does nothing.
                if (mBean.getTravelType() == 1) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", mBean.getId());
                    WebMessageActivity.startActivity(baseActivity, H5UrlApi.buildStrategyUrl(hashMap), mBean.getTitle(), true);
                } else if (mBean.getTravelType() == 2) {
                    LightTravelDetailActivity.start(baseActivity, mBean.getId(), 2);
                } else if (mBean.getTravelType() == 3) {
                    TravelDetailActivity.startActivityToTravelDetail(baseActivity, mBean.getId());
                }
            }
        });
    }


    /**
     * MAIN thread mode makes doBusiness and the adapter updates that follow run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveSearch(TravelSearchEvent event) {
        this.mLabelParam = event.searchContent;
        doBusiness();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
