/*
 * Shows one kind of interactive message detail as a paged list. The kind is the integer passed to
 * newInstance, and it is sent as searchType on every request. The first page is requested once,
 * when the fragment is both resumed and visible, and pull-to-refresh requests it again; those
 * results go through showInteractiveDetailList, which replaces the list. Reaching the end requests
 * the next page after the last item's id, and addInteractiveDetailList appends those results. The
 * refresh and load-more flags decide whether the presenter's progress callback shows the loading
 * view.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.message.MessageInteractiveDetailBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.adapter.InteractiveDetailAdapter;
import com.beldavik.module.member.presenter.InteractiveDetailPresenter;
import com.beldavik.module.member.view.IInteractiveDetailView;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveDetailFragment extends MvpBaseFragment<IInteractiveDetailView, InteractiveDetailPresenter> implements SuperRecyclerView.LoadingListener, IInteractiveDetailView, SimpleBaseAdapter.OnItemClickListener {
    private int mSearchType = 0;
    private SuperRecyclerView mRecyclerView;
    private InteractiveDetailAdapter mAdapter;
    private boolean isRefresh, isLoadMore;
    /**
     * Page size sent as ps. The callbacks compare against the literal 10, so a shorter page, for
     * example 7 rows, marks the list as having no more pages.
     */
    private int mPs = 10;
    /**
     * Set once the first page has been requested, so onResume and setUserVisibleHint together
     * issue that request at most once.
     */
    private boolean isGetData;
    /**
     * Last value passed to setUserVisibleHint, kept so onResume can start the first load if
     * visibility arrived before the fragment was ready.
     */
    private boolean isVisibleToUser;

    public static InteractiveDetailFragment newInstance(int searchType) {
        InteractiveDetailFragment fragment = new InteractiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INTERACTIVE_DETAIL_TYPE", searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void addInteractiveDetailList(List<MessageInteractiveDetailBean> data) {
        // Both indicators are stopped whichever request produced this page. A null page ends
        // paging without touching the list.
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();
        if (data != null) {
            if (data.size() < 10) {
                mRecyclerView.setNoMore(true);
            }
            mAdapter.addDatas(data);
        } else {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mSearchType = getArguments().getInt("INTERACTIVE_DETAIL_TYPE");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mRecyclerView = (SuperRecyclerView) findView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mAdapter = new InteractiveDetailAdapter(getActivity(), mSearchType);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        if (mAdapter != null) {
            mAdapter.setType(mSearchType);
        }
    }

    @Override
    public void onCompleted(int type) {
        // Clearing both flags here lets the next first-page request show the loading view again.
        isLoadMore = isRefresh = false;
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int type) {
        loadError(e);
        if (e != null)
            ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onItemClick(View view, int position) {
        // The click position is one ahead of the adapter's data index, so position 1 selects the
        // first item.
        Object data = mAdapter.getmDatas().get(position - 1);
        if (data instanceof MessageInteractiveDetailBean) {
            MessageInteractiveDetailBean detailBean = (MessageInteractiveDetailBean) data;
            String json = detailBean.clickAction;
            if (!TextUtils.isEmpty(json)) {
                // The click action of a comment flagged as deleted is not followed; a toast is
                // shown instead.
                if (detailBean.getUserInfo().isCommentDelete()){
                    ToastUtils.showShort("此评论已删除");
                    return;
                }
                // The click action is JSON, parsed into a push-detail bean and handed to the
                // shared jump routine as a list jump.
                PushClickDetailbean clickDetailbean = JsonUtils.fromJson(json, PushClickDetailbean.class);
                LyJumpRuleUtils.gotoPushDetail(clickDetailbean, getContext(), LyJumpRuleUtils.LIST_JUMP);
            }
        }
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        Map<String, Object> params = new HashMap<>();
        params.put("searchType", mSearchType);
        params.put("ps", mPs);
        // Cursor paging: the next page starts after the last loaded item's id rather than at a
        // page number.
        params.put("startId", mAdapter.getLastDataId());
        getPresenter().getInteractiveDetailList(params, mSearchType);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        Map<String, Object> params = new HashMap<>();
        params.put("searchType", mSearchType);
        params.put("ps", mPs);
        // Same parameters as the initial load, with no cursor, and the result replaces the whole
        // list.
        params.put("startId", "");
        getPresenter().getInteractiveDetailList(params, mSearchType);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_super_recycleview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the fragment became visible before it was resumed.
        if (!isGetData && isVisibleToUser) {
            isGetData = true;
            Map<String, Object> params = new HashMap<>();
            params.put("searchType", mSearchType);
            params.put("ps", mPs);
            params.put("startId", "");
            getPresenter().getInteractiveDetailList(params, mSearchType);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The presenter null check skips calls that arrive before the presenter exists; onResume
        // then issues the request using the saved visibility.
        if (!isGetData && isVisibleToUser && getPresenter() != null) {
            isGetData = true;
            Map<String, Object> params = new HashMap<>();
            params.put("searchType", mSearchType);
            params.put("ps", mPs);
            params.put("startId", "");
            getPresenter().getInteractiveDetailList(params, mSearchType);
        }
    }

    @Override
    public void showInteractiveDetailList(List<MessageInteractiveDetailBean> data) {
        mRecyclerView.completeRefresh();
        mRecyclerView.completeLoadMore();
        if (data != null) {
            // An empty page shows a no-data state instead of replacing the list. Type 2 uses the
            // reply key, and every other type uses the likes key.
            if (data.size() > 0) {
                if (data.size() < 10) {
                    mRecyclerView.setNoMore(true);
                }
                mAdapter.setDatas(data);
            } else {
                if (mSearchType == 2) {
                    mAdapter.setNoData("message_replay_no_data");
                } else {
                    mAdapter.setNoData("message_zans_no_data");
                }
            }
        } else {
            // A null result also stops further paging, unlike an empty list.
            mRecyclerView.setNoMore(true);
            if (mSearchType == 2) {
                mAdapter.setNoData("message_replay_no_data");
            } else {
                mAdapter.setNoData("message_zans_no_data");
            }
        }
    }

    @Override
    public void showProgress(int type) {
        // Only the first-page load shows the loading view; refresh and load-more requests set
        // their flags and skip it.
        if (!isLoadMore && !isRefresh) {
            loading();
        }
    }

    @NonNull
    @Override
    public InteractiveDetailPresenter createPresenter() {
        return new InteractiveDetailPresenter(baseActivity);
    }

    @Override
    public void onWidgetClick(View view) {
    }
}
