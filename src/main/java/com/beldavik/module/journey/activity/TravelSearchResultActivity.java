/*
 * Shows search results for a query and a content type passed in through the launching intent, with
 * a header of tappable labels above a paged list. Each edit that leaves the search text non-empty
 * starts a fresh search at page 1, and scrolling to the end asks the presenter for the next page.
 * So mPn is state shared by the text watcher, onLoadMore, onError and the result callback. The
 * presenter answers through getSearchResultData, which replaces the list on page 1 and appends on
 * later pages. It also answers through onError and onCompleted, and both of these end the
 * load-more spinner.
 */
package com.beldavik.module.journey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.NetResponseCode;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.LabelBean;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.TravelSearchResultBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.journey.adapter.TravelSearchResultAdapter;
import com.beldavik.module.journey.presenter.TravelSearchResultPresenter;
import com.beldavik.module.journey.view.ITravelSearchResultView;
import com.beldavik.module.journey.widget.FlowLabelView;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果页面
 */

public class TravelSearchResultActivity extends MvpBaseActivity<ITravelSearchResultView, TravelSearchResultPresenter>
        implements ITravelSearchResultView,SuperRecyclerView.LoadingListener {

    private SuperRecyclerView mRecycleView;

    private TravelSearchResultAdapter mTravelAdapter;

    private FlowLabelView mFlowLabelView;

    /**
     * Labels from the latest response; the flow label click handler indexes into this list by
     * position, so it has to match what mFlowLabelView shows.
     */
    private List<LabelBean> mLabels;

    /**
     * Content type read from the intent extras and sent with every search request; the values 1, 2
     * and 3 select which detail screen a result click opens.
     */
    private int mType;
    /**
     * Current query text, updated only when the text becomes non-empty, so clearing the box keeps
     * the old value for load-more.
     */
    private String mParam;
    private TextView mSearchTv;
    private ImageView mClearView;

    /**
     * 1-based number of the last page requested; each new query resets it to 1 and onLoadMore
     * advances it.
     */
    private int mPn = 1;
    /**
     * Page size sent to the presenter and also used to detect the last page.
     */
    private int mPs = 10;

    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text only hides the clear button; no request is made, so the list keeps
                // showing the previous results.
                if (!TextUtils.isEmpty(s)) {
                    mPn = 1;
                    mParam = s.toString();
                    // Re-enabled because a previous query may have switched load-more off after
                    // reaching its last page.
                    mRecycleView.setLoadMoreEnabled(true);
                    getPresenter().getTravelSearchResult(mType,mParam,mPn,mPs);
                    mClearView.setVisibility(View.VISIBLE);
                } else {
                    mClearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public void onError(Throwable e, int index) {
        // Undoes the ++mPn from onLoadMore so the next scroll retries the same page; page 1 is
        // never decremented.
        if (mPn > 1) {
            mPn--;
        }
        mRecycleView.completeLoadMore();
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onCompleted(int index) {
        mRecycleView.completeLoadMore();
    }

    @Override
    public void showProgress(int index) {

    }

    /**
     * Packs type and query under the TYPE and PARAM keys that initData reads back.
     */
    public static void startActivityToTravelResult(Context context, int type,String param) {
        Intent intent = new Intent(context, TravelSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE",type);
        bundle.putString("PARAM",param);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public TravelSearchResultPresenter createPresenter() {
        return new TravelSearchResultPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_search_result;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {

        mRecycleView = (SuperRecyclerView) rootView.findViewById(R.id.travel_rlv);
        mRecycleView.setLayoutManager(new LinearLayoutManager(currentActivity));
        mRecycleView.setRefreshEnabled(false);
        mRecycleView.setLoadMoreEnabled(true);
        mRecycleView.setLoadingListener(this);
        mTravelAdapter = new TravelSearchResultAdapter(currentActivity,mType);

        mFlowLabelView = new FlowLabelView(currentActivity);
        mFlowLabelView.setTitleVisible(View.GONE);
        mFlowLabelView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mFlowLabelView.setPadding(SizeUtils.dp2px(24),0,SizeUtils.dp2px(24),SizeUtils.dp2px(10));
        // The label view is added as a list header, so it scrolls together with the results.
        mTravelAdapter.addHeaderView(mFlowLabelView);

        mRecycleView.setAdapter(mTravelAdapter);

        findView(R.id.cancel_tv).setOnClickListener(this);
        mSearchTv = (TextView) findView(R.id.search_tv);
        mSearchTv.addTextChangedListener(getWatcher());
        mClearView = (ImageView) findView(R.id.clear_iv);
        mClearView.setOnClickListener(this);

        mFlowLabelView.setClickListener(position -> {
            LabelBean bean = mLabels.get(position);
            TravelLabelResultActivity.startActivityToTravelLabelResult(currentActivity,bean.getType(),bean.getDesc(),mType);
        });

        // Type 1 opens the result as a web page built from its id, while types 2 and 3 log an
        // analytics event and open native detail screens; any other type does nothing.
        mTravelAdapter.setClickListener(position -> {
            TravelDetailBean bean = mTravelAdapter.getTravelList().get(position);
            if (mType==1) {
                if (null != bean) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", bean.getId());
                    WebMessageActivity.startActivity(currentActivity, H5UrlApi.buildStrategyUrl(hashMap), bean.getTitle(), true, "", "", "");
                }
            } else if (mType==2){
                MobclickAgent.onEvent(currentActivity,"TravelTumblrDetail.Brow","轻游记搜索");
                LightTravelDetailActivity.start(currentActivity,bean.getId(),2);
            } else if (mType==3) {
                MobclickAgent.onEvent(currentActivity,"TravelPictureDetail.Brow","旅途搜索");
                TravelDetailActivity.startActivityToTravelDetail(currentActivity,bean.getId());
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the TYPE and PARAM keys written by startActivityToTravelResult.
        mType = savedInstanceState.getInt("TYPE");
        mParam = savedInstanceState.getString("PARAM");
    }

    @Override
    public void doBusiness() {

        // Setting the text fires the watcher, which makes the first search request when the passed
        // query is non-empty.
        mSearchTv.setText(mParam);
    }

    @Override
    public void onWidgetClick(View view) {

        switch (view.getId()) {
            case R.id.cancel_tv :
                finish();
                break;
            case R.id.clear_iv:
                // Clearing the text goes through the watcher, which hides this clear button and
                // sends no request.
                mSearchTv.setText(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void getSearchResultData(TravelSearchResultBean travelSearchResultBean) {
        if (null!=travelSearchResultBean) {
            mLabels = travelSearchResultBean.getLabels();
            mFlowLabelView.setList(mLabels);
            // Label descriptions are collected as the words the adapter highlights in the results.
            ArrayList<String> list = new ArrayList<>();
            if (null!=mLabels) {
                for (int i=0;i<mLabels.size();i++) {
                    list.add(mLabels.get(i).getDesc());
                }
            }
            mTravelAdapter.setType(NetResponseCode.TYPE_SUCCESS_DATA);
            // Page 1 starts from an empty list, so a new query does not append to the previous
            // query's results.
            if (mPn == 1) {
                mTravelAdapter.setData(new ArrayList<TravelDetailBean>());
            }
            mTravelAdapter.addDatas(travelSearchResultBean.getTravelObejcts());
            mTravelAdapter.setHighDatas(list);

            // Fewer items than pages times page size means the last response was short; for
            // example, on page 2 with mPs 10, fewer than 20 items turns load-more off.
            if (mTravelAdapter.getItemCount()<mPn*mPs) {
                mRecycleView.setLoadMoreEnabled(false);
            }

            // An empty result is shown as a single blank bean with the no-data type, so the
            // adapter can draw its empty state.
            if (mTravelAdapter.getTravelList().isEmpty()) {//没有数据
                mTravelAdapter.setType(NetResponseCode.TYPE_NO_DATA);
                List<TravelDetailBean> nullList = new ArrayList<>();
                nullList.add(new TravelDetailBean());
                mTravelAdapter.setData(nullList);
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Pre-increment requests the next page, and onError rolls the counter back if the request
     * fails.
     */
    @Override
    public void onLoadMore() {
        // Load-more uses mParam, the last non-empty query text.
        getPresenter().getTravelSearchResult(mType,mParam,++mPn,mPs);
    }
}
