/*
 * Shows the review list for one ticket product, with a score header and an experience filter above
 * the paged comments. doBusiness requests the header summary and the first comment page. The
 * filter view's callbacks change mExperienceType and restart from page 1, while onLoadMore
 * advances pageNum and appends. getCommentData uses isLoadMore to choose between replacing and
 * appending. It turns load-more off and adds a bottom footer once the adapter holds fewer items
 * than pageNum times pageSize. onError rolls back the page number after a failed load-more, so the
 * same page is asked for again.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.CommentDataBean;
import com.beldavik.model.play.PlayHeadCommentBean;
import com.beldavik.module.destination.presenter.PlayCommentPresenter;
import com.beldavik.module.destination.view.IPlayCommentDetailView;
import com.beldavik.module.destination.widget.PlayOpenCloseView;
import com.beldavik.module.hotel.adapter.MemberCommentAdapter;
import com.beldavik.module.hotel.widget.HouseCommentHeadView;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;

public class PlayCommentDetailActivity extends MvpBaseActivity<IPlayCommentDetailView,
        PlayCommentPresenter> implements IPlayCommentDetailView, SuperRecyclerView.LoadingListener {

    private SuperRecyclerView mRecycleView;
    private MemberCommentAdapter mMemberCommentAdapter;
    private HouseCommentHeadView mCommentHeadView;
    private PlayOpenCloseView mPlayOpenCloseView;

    private long mProductId;
    private int pageNum = 1;   //评论页面号
    private int pageSize = 10;  //评论每页数量

    private int mTotal;

    /**
     * Experience filter sent with each comment request; 99 is the value used before the filter
     * view reports a choice.
     */
    private int mExperienceType = 99;

    /**
     * Set by onLoadMore and cleared when the filter changes; getCommentData reads it to append or
     * replace.
     */
    private boolean isLoadMore; //是否加载更多

    /**
     * Each call inflates a new view, so every header or footer gets its own instance; with a null
     * parent the view gets no layout params from a container.
     */
    private View getLineView() {
        return LayoutInflater.from(currentActivity).inflate(R.layout.top_bottom_corner_layout, null);
    }

    private View getBottomView() {
        return LayoutInflater.from(currentActivity).inflate(R.layout.bottom_corner_layout, null);
    }

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, PlayCommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("TICKET_PRODUCT_ID", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void doBusiness() {
        // The header summary and the first comment page are requested together; their results
        // arrive through getHeadCommentData and getCommentData.
        getPresenter().getHeadInfo(mProductId);
        doCommentBusiness();
    }

    public void doCommentBusiness() {
        getPresenter().getCommentInfo(mProductId, mExperienceType, pageNum, pageSize);
    }

    @Override
    public void getCommentData(List<CommentDataBean> mList) {
        // Any end-of-list footer from an earlier page is removed first, so at most one is attached
        // after this call.
        mMemberCommentAdapter.removeAllFooterView();
        if (isLoadMore) {
            mMemberCommentAdapter.addDatas(mList);
        } else {
            mMemberCommentAdapter.setData(mList);
        }
        // Example with pageSize 10 on pageNum 2: if the adapter then reports 17 items, 17 < 20, so
        // load-more stops and the bottom corner footer is added.
        if (mMemberCommentAdapter.getItemCount() < pageNum * pageSize) {
            mRecycleView.setLoadMoreEnabled(false);
            mMemberCommentAdapter.addFooterView(getBottomView());
        }
    }

    @Override
    public void getHeadCommentData(PlayHeadCommentBean mHeadCommentBean) {
        if (mHeadCommentBean == null) return;
        mPlayOpenCloseView.setData(mHeadCommentBean.getTourExperience());
        // mTotal is the latest value from the filter view's onTotal callback; it stays 0 if that
        // callback has not run before the header data arrives.
        mCommentHeadView.setPlayData(mHeadCommentBean.getTourScore(), mTotal);
    }

    @Override
    public void onError(Throwable e, int type) {
        // A failed load-more undoes the increment from onLoadMore: pageNum 3 becomes 2, and the
        // next onLoadMore asks for 3 again. A failure on the first page or after a filter change
        // leaves pageNum as it is.
        if (isLoadMore && pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onCompleted(int type) {
        // Ends the load-more spinner after every request, whether it succeeded or failed.
        mRecycleView.completeLoadMore();
    }

    @Override
    public void showProgress(int type) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Marks the request as a continuation before it is sent, so its result is appended.
        isLoadMore = true;
        pageNum++;
        doCommentBusiness();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mProductId = bundle.getLong("TICKET_PRODUCT_ID");
    }

    @Override
    public void initView(Bundle bundle, View rootView) {
        titleBar.setCenterTextView("评价详情");
        titleBar.getButtomLine().setVisibility(View.GONE);
        mRecycleView = findViewById(R.id.play_comment_rlv);
        mRecycleView.setRefreshEnabled(false);//设置是否可下拉
        mRecycleView.setLoadMoreEnabled(true);//设置是否可上拉
        mRecycleView.setLoadingListener(this);
        mMemberCommentAdapter = new MemberCommentAdapter(currentActivity);
        mMemberCommentAdapter.setType(3);
        mRecycleView.setAdapter(mMemberCommentAdapter);

        mCommentHeadView = new HouseCommentHeadView(currentActivity);
        mCommentHeadView.setBackgroundColor(getResources().getColor(R.color.white));
        mCommentHeadView.setPadding(0, SizeUtils.dp2px(14), 0, 0);
        mMemberCommentAdapter.addHeaderView(mCommentHeadView);

        mPlayOpenCloseView = new PlayOpenCloseView(currentActivity);
        // Added hidden as the second header, after the score view and before the divider line.
        mPlayOpenCloseView.setVisibility(View.GONE);
        mMemberCommentAdapter.addHeaderView(mPlayOpenCloseView);

        mMemberCommentAdapter.addHeaderView(getLineView());

        mRecycleView.setLayoutManager(new LinearLayoutManager(currentActivity));
        mPlayOpenCloseView.setClickListener(new PlayOpenCloseView.IClickListener() {
            @Override
            public void onGetPos(int pos) {
                // A new filter turns load-more back on after a previous filter reached its end.
                mExperienceType = pos;
                pageNum = 1;
                mRecycleView.setLoadMoreEnabled(true);
                // a new filter starts from the first page, so its data replaces the list
                isLoadMore = false;
                doCommentBusiness();
            }

            @Override
            public void onTotal(int total) {
                mTotal = total;
            }
        });
    }

    @NonNull
    @Override
    public PlayCommentPresenter createPresenter() {
        return new PlayCommentPresenter(currentActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_play_comment_detail;
    }

    @Override
    public void onWidgetClick(View view) {
    }
}
