/*
 * Shown after the user submits a review. It displays the score earned, the number of orders still
 * waiting for a review, and a paged list of those orders. The score comes from the launching
 * intent and is shown only when it is not negative. The list is requested through the presenter
 * starting at page 1. Each scroll-to-bottom requests the next page, until a page returns short.
 * Opening the screen closes any MyCommentActivity, and the back-home button returns to
 * MainActivity.
 */
package com.beldavik.module.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.member.OrderListBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.adapter.CommentOrderAdapter;
import com.beldavik.module.member.presenter.OrderListDetailPresenter;
import com.beldavik.module.member.view.IOrderListDetailView;
import com.beldavik.util.ActivityUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;

/**
 * @Description: 点评订单
 */
public class CommentOrderActivity extends MvpBaseActivity<IOrderListDetailView, OrderListDetailPresenter>
        implements IOrderListDetailView, SuperRecyclerView.LoadingListener{
    /**
     * Taken from the "SCORE" extra; a negative value hides the score section.
     */
    private int mScore;
    private TextView mScoreTv;

    private SuperRecyclerView mRecyclerView;
    private CommentOrderAdapter mAdapter;

    private TextView mCommentNumTv;
    private LinearLayout mDaiCommentLl;
    private ImageView mZhuIv;
    private LinearLayout mGrowLl;
    /**
     * mPn is the 1-based page last requested and mPs the page size. onLoadMore advances mPn, and a
     * failed load-more steps it back.
     */
    private int mPn = 1;
    private int mPs = 10;

    @Override
    public int bindLayout() {
        return R.layout.activity_comment_order;
    }

    /**
     * The caller is finished after launching, so context must be an Activity or the cast throws.
     * isSuccess is not stored.
     */
    public static void startActivityToCommentOrder(Context context, int score, boolean isSuccess) {
        Intent intent = new Intent(context, CommentOrderActivity.class);
        Bundle bundle = new Bundle();
        // Stored as a boxed Integer and read back with getInt in initData.
        bundle.putSerializable("SCORE", score);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).finish();
    }

    @Override
    public void doBusiness() {
        // Relies on mGrowLl and mScoreTv having been found in initView.
        if (mScore < 0) {
            mGrowLl.setVisibility(View.GONE);
        } else {
            mGrowLl.setVisibility(View.VISIBLE);
            mScoreTv.setText(String.valueOf(mScore));
        }

        // Requests the first page; the first two arguments are fixed values passed through to the
        // presenter unchanged.
        getPresenter().getOrderListDatas(0, 5, mPn, mPs);
    }



    @Override
    public void initData(Bundle bundle) {
        // getInt yields 0 when the key is absent, so the section then shows 0 rather than hiding.
        mScore = bundle.getInt("SCORE");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView("点评订单");
        findView(R.id.back_home_tv).setOnClickListener(this);
        mScoreTv = findView(R.id.num_tv);
        mRecyclerView = findView(R.id.rlv);
        mZhuIv = findView(R.id.comment_hai_iv);
        mCommentNumTv = findView(R.id.comment_num_tv);
        mDaiCommentLl = findView(R.id.dai_comment_ll);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(true);
        // Pull-to-refresh is off, and only load-more reaches this activity through onLoadMore.
        mRecyclerView.setLoadingListener(this);
        mAdapter = new CommentOrderAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mGrowLl = findViewById(R.id.grow_ll);
        // Closes any open MyCommentActivity instance.
        ActivityUtils.finishActivity(MyCommentActivity.class);
    }

    @NonNull
    @Override
    public OrderListDetailPresenter createPresenter() {
        return new OrderListDetailPresenter(this);
    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void showOrderList(List<OrderListBean> mDatas, long totalCount, long pageTotal, int waitCommentCount) {
        mRecyclerView.completeLoadMore();
        // Replaces the adapter contents; addOrderList appends instead.
        mAdapter.setDatas(mDatas);
        if (waitCommentCount == 0) {
            mDaiCommentLl.setVisibility(View.GONE);
            mZhuIv.setVisibility(View.GONE);
        } else {
            mCommentNumTv.setText(getString(R.string.comment_order_num, waitCommentCount));
            mDaiCommentLl.setVisibility(View.VISIBLE);
            mZhuIv.setVisibility(View.VISIBLE);
        }

        // Detects the last page: 7 items on page 1 is under 1×10, so load-more is disabled.
        if (mAdapter.getItemCount() < mPn * mPs) {
            mRecyclerView.setLoadMoreEnabled(false);
        }

    }

    @Override
    public void addOrderList(List<OrderListBean> mDatas, long totalCount, long pageTotal) {
        mRecyclerView.completeLoadMore();
        mAdapter.addDatas(mDatas);
        // The check uses the cumulative count, so 10 + 4 = 14 items after page 2 is under 20 and
        // disables load-more.
        if (mAdapter.getItemCount() < mPn * mPs) {
            mRecyclerView.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onError(Throwable e, int type) {
        mRecyclerView.completeLoadMore();
        // A failed load-more page is requested again on the next scroll.
        if (mPn > 1) {
            // Page 1 is never stepped back, so if page 3 fails, mPn returns to 2 and the next
            // onLoadMore asks for 3 again.
            mPn--;
        }
    }

    @Override
    public void onCompleted(int type) {
        mRecyclerView.completeLoadMore();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back_home_tv:
                // Opens the main screen and closes this one.
                Intent intent = new Intent(currentActivity, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Pre-increment stores the requested page in mPn before the call, which is what onError
        // relies on when rolling it back.
        getPresenter().getOrderListDatas(0, 5, ++mPn, mPs);
    }

}
