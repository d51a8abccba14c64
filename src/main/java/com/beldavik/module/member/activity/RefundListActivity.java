/*
 * Shows the refund records of one order as a list that grows page by page. startActivity puts the
 * order id under "ORDER_NO", initData reads it back from the bundle it is handed, and doBusiness
 * asks the presenter for page 1. Each request for more rows calls onLoadMore for the next page.
 * The presenter answers through onRefundList, which either shows an empty placeholder or appends
 * the page, while the progress, completion and error callbacks drive the base class's loading
 * states. Tapping a row opens RefundDetailActivity with that row's id.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.RefundListBean;
import com.beldavik.module.destination.activity.RefundDetailActivity;
import com.beldavik.module.member.adapter.RefundListAdapter;
import com.beldavik.module.member.presenter.RefundListPresenter;
import com.beldavik.module.member.view.IRefundListView;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RefundListActivity extends MvpBaseActivity<IRefundListView, RefundListPresenter> implements IRefundListView, SuperRecyclerView.LoadingListener {

    private SuperRecyclerView mRecyclerView;
    private RefundListAdapter mRefundListAdapter;
    private List<RefundListBean> mList;

    private String mOrderId;
    /**
     * Page number sent with each request. It starts at 1, and onRefundList treats 1 as the first
     * page when deciding whether to show the empty placeholder.
     */
    private int mPn = 1;

    public static void startActivity(Context context, String orderId) {
        Intent intent = new Intent(context, RefundListActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one initData reads, or mOrderId stays null and every request goes
        // out without an order id.
        bundle.putString("ORDER_NO", orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mOrderId = savedInstanceState.getString("ORDER_NO");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        titleBar.setCenterTextView("退款记录");

        mRecyclerView = (SuperRecyclerView) findViewById(R.id.refund_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is switched off, so onRefresh is left empty and paging moves only
        // forward through onLoadMore.
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(true);

        mRefundListAdapter = new RefundListAdapter(this);
        mRecyclerView.setAdapter(mRefundListAdapter);

        mRefundListAdapter.setOnItemClickListener(new RefundListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList, which holds the same items as the adapter.
                RefundDetailActivity.startActivity(currentActivity,mList.get(position).id);
            }
        });
    }

    @Override
    public void doBusiness() {
        getPresenter().refundList(mOrderId, mPn);
    }

    @Override
    public void onRefundList(List<RefundListBean> data) {
        // The placeholder appears only for an empty first page. For example, an empty page 3 falls
        // into the else branch, adds nothing and hands the adapter the same items again.
        if (mPn == 1 && (data == null || data.isEmpty())) {
            loadShowCustomView(R.drawable.img_data_null, "暂无记录");
        } else {
            // Each response appends its page to mList, and the adapter is given all loaded items.
            // mList stays null until the first non-empty result.
            if (mList == null) {
                mList = new ArrayList<>();
            }
            if (data != null) {
                mList.addAll(data);
            }
            // The adapter gets a fresh copy of mList, so later appends to mList do not change the
            // list the adapter already holds.
            mRefundListAdapter.setDatas(new ArrayList<>(mList));
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_refund_list;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The pre-increment advances mPn to the next page before it is sent.
        getPresenter().refundList(mOrderId, ++mPn);

    }

    @NonNull
    @Override
    public RefundListPresenter createPresenter() {
        return new RefundListPresenter(currentActivity);
    }

    @Override
    public void onWidgetClick(View v) {
    }

    /**
     * These three callbacks ignore pageNo, so every page shows the same loading, done and error
     * states.
     */
    @Override
    public void showProgress(int pageNo) {
        loading();
    }

    @Override
    public void onCompleted(int pageNo) {
        loadComplete();
    }

    @Override
    public void onError(Throwable ex, int pageNo) {
        loadError(ex);
    }
}
