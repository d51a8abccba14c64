/*
 * Shows a paged list of items for one city and one material type code. initView uses the code to
 * choose the title and one of two adapters, and getListData sends each page to that same adapter.
 * Paging state (mPn, mPs) and the isRefresh and isLoadMore flags are set by onRefresh and
 * onLoadMore before each request, then read by the presenter callbacks. A page shorter than
 * expected turns off load-more and adds a "no more" footer. The full-page loading and complete
 * views are skipped during pull-to-refresh and load-more.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.play.MultiTypeBean;
import com.beldavik.module.destination.adapter.PlayLineAdapter;
import com.beldavik.module.destination.adapter.PlayNightLifeAdapter;
import com.beldavik.module.destination.presenter.PlayMultiTypePresenter;
import com.beldavik.module.destination.view.IPlayMultiTypeView;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayNightLifeActivity extends MvpBaseActivity<IPlayMultiTypeView, PlayMultiTypePresenter> implements IPlayMultiTypeView, SuperRecyclerView.LoadingListener {

    private PlayLineAdapter mPlayLineAdapter;
    private PlayNightLifeAdapter mPlayNightLifeAdapter;
    private SuperRecyclerView mRecycleView;
    private String mMainMaterialTypeCode;
    private long mCityId;
    /**
     * Starts at 1 and goes up only in onLoadMore. onRefresh and onError set it back to 1.
     */
    private int mPn = 1;// 页码
    private int mPs = 10;// 条数
    /**
     * At most one of these flags is true after onRefresh or onLoadMore. Both false means a first
     * load or a retry after an error.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    public static void startActivity(Context currentActivity, String materialType, long cityId, String cityName) {
        Intent intent = new Intent(currentActivity, PlayNightLifeActivity.class);

        Bundle parameter = new Bundle();
        parameter.putString("MATERIAL_TYPE", materialType);
        parameter.putLong("CITY_ID", cityId);
        parameter.putString("CITY_NAME", cityName);
        intent.putExtras(parameter);
        currentActivity.startActivity(intent);
    }

    /**
     * 流程业务初始化方法
     */
    @Override
    public void doBusiness() {
        doListBusiness();
    }

    /**
     * 列表请求
     */
    public void doListBusiness() {
        Map<String, Object> params = new HashMap<>();
        params.put("cityId", mCityId);
        params.put("mainMaterialTypeCode", mMainMaterialTypeCode);
        params.put("pn", mPn);
        // mPn and mPs are sent as they are at call time, so callers must update them before
        // calling.
        params.put("ps", mPs);
        getPresenter().getListInfo(params);
    }

    /**
     * 数据获取成功
     */
    @Override
    public void getListData(List<MultiTypeBean> listInfoBeans) {
        // Both spinners are stopped whatever started the request, since only one of them is
        // running.
        mRecycleView.completeLoadMore();
        mRecycleView.completeRefresh();
        if (isRefresh) {
            SensorsUtils.pageRefresh(titleBar.getCenterTextView(), listInfoBeans == null ? 0 : listInfoBeans.size());
        }
        // Handles three codes. The first two share the night-life adapter and the third uses the
        // line adapter, matching initView.
        switch (mMainMaterialTypeCode) {
            case "5EhbIYPhOTbl":
                if (isLoadMore) {
                    mPlayNightLifeAdapter.addDatas(listInfoBeans);
                } else {
                    mPlayNightLifeAdapter.setData(listInfoBeans);
                }
                // The end is reached when the list holds fewer items than full pages would: on
                // page 2 with ps 10 the limit is 20, so 17 items adds the footer.
                if (mPlayNightLifeAdapter.getItemCount() < mPn * mPs) {
                    addNightBottom();
                }
                break;
            case "w4yTJgnFUG6Y":
                if (isLoadMore) {
                    mPlayNightLifeAdapter.addDatas(listInfoBeans);
                } else {
                    mPlayNightLifeAdapter.setData(listInfoBeans);
                }
                if (mPlayNightLifeAdapter.getItemCount() < mPn * mPs) {
                    addNightBottom();
                }
                break;
            case "Xt4Wcwj90t3N":
                if (isLoadMore) {
                    mPlayLineAdapter.addDatas(listInfoBeans);
                } else {
                    mPlayLineAdapter.setData(listInfoBeans);
                }
                if (mPlayLineAdapter.getItemCount() < mPn * mPs) {
                    addLineBottom();
                }
                break;
        }

    }


    /**
     * Load-more is turned off first, and any old footer is removed so only one "no more" footer
     * shows.
     */
    private void addLineBottom() {
        mRecycleView.setLoadMoreEnabled(false);
        mPlayLineAdapter.removeAllFooterView();
        mPlayLineAdapter.addFooterView(getBottomView());
    }

    private void addNightBottom() {
        mRecycleView.setLoadMoreEnabled(false);
        mPlayNightLifeAdapter.removeAllFooterView();
        mPlayNightLifeAdapter.addFooterView(getBottomView());
    }

    private View getBottomView() {
        // A new view is built on each call because footers are removed on refresh and added again
        // later.
        TextView textView = new TextView(currentActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("-没有更多了-");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(currentActivity, R.color.cFFB9B9B9));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(0, SizeUtils.dp2px(20), 0, SizeUtils.dp2px(20));

        return textView;
    }

    @Override
    public void getNoMoreData() {//首次加载为空
        mRecycleView.completeLoadMore();
        mRecycleView.completeRefresh();
        // An empty first page shows the no-data view. An empty later page only ends the list with
        // a footer.
        if (mPn == 1) {
            loadNoData();
        } else {
            // Only one adapter is ever created, so a null line adapter means the night-life
            // adapter is in use.
            if (mPlayLineAdapter == null) {
                addNightBottom();
            } else {
                addLineBottom();
            }
        }
    }

    /**
     * 必须返回布局
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_play_nigth_life;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Same key strings as startActivity uses. The code chooses the branch in initView and
        // getListData.
        mMainMaterialTypeCode = savedInstanceState.getString("MATERIAL_TYPE");
        mCityId = savedInstanceState.getLong("CITY_ID");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.getButtomLine().setVisibility(View.GONE);
        mRecycleView = findViewById(R.id.play_night_rlv);
        mRecycleView.setLoadingListener(this);
        // Equality is tested on the string literal, so a null code matches no branch and no
        // adapter is set.
        if ("5EhbIYPhOTbl".equals(mMainMaterialTypeCode)) {
            titleBar.setCenterTextView(getString(R.string.pLay_channel_night_life));
            initRightAdapter();
        } else if ("w4yTJgnFUG6Y".equals(mMainMaterialTypeCode)) {
            titleBar.setCenterTextView(getString(R.string.pLay_channel_person_recommend));
            initRightAdapter();
        } else if ("Xt4Wcwj90t3N".equals(mMainMaterialTypeCode)) {
            titleBar.setCenterTextView(getString(R.string.pLay_channel_line));
            initLeftAdapter();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initLeftAdapter() {//精品路线
        mPlayLineAdapter = new PlayLineAdapter(currentActivity);
        mRecycleView.setAdapter(mPlayLineAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(currentActivity));
    }

    private void initRightAdapter() {//夜生活、个人推荐
        mPlayNightLifeAdapter = new PlayNightLifeAdapter(currentActivity);
        mRecycleView.setAdapter(mPlayNightLifeAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(currentActivity));
    }

    @Override
    public void onRefresh() {
        switch (mMainMaterialTypeCode) {
            case "5EhbIYPhOTbl":
            case "w4yTJgnFUG6Y":
                // The footer is removed and load-more turned back on before reloading page 1, so
                // the refreshed list can page again.
                mPlayNightLifeAdapter.removeAllFooterView();
                break;
            case "Xt4Wcwj90t3N":
                mPlayLineAdapter.removeAllFooterView();
                break;
        }
        mRecycleView.setLoadMoreEnabled(true);
        isLoadMore = false;
        isRefresh = true;
        mPn = 1;
        doListBusiness();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so getListData compares against the new
        // page's item count.
        isLoadMore = true;
        isRefresh = false;
        mPn++;
        doListBusiness();
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void onCompleted(int taskId) {
        // The page-level complete view is used only for a first load, which matches showProgress.
        if (!isRefresh && !isLoadMore) {
            loadComplete();
        }
    }

    @Override
    public void onError(Throwable e, int taskId) {
        mRecycleView.completeLoadMore();
        mRecycleView.completeRefresh();
        loadError(e);
        // The error view hides the list, and its retry reruns doBusiness: after any error the next
        // request is a first load of page 1, which replaces the list and shows it again.
        mPn = 1;
        isLoadMore = false;
        isRefresh = false;
    }

    @Override
    public void showProgress(int taskId) {
        // During pull-to-refresh and load-more the list shows its own spinner, so the full-page
        // loading view is not shown.
        if (!isRefresh && !isLoadMore) {
            loading();
        }
    }

    @Override
    @NonNull
    public PlayMultiTypePresenter createPresenter() {
        return new PlayMultiTypePresenter(currentActivity);
    }
}
