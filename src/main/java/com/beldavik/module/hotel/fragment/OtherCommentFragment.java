/*
 * Shows a hotel's comments of a second kind, page by page, 10 at a time, without filters or
 * events. The first page comes from setHouseCommentModel, which has to run before initView.
 * onLoadMore raises the page number and calls getCommentData. getMemberData replaces the list for
 * page 1 and appends for later pages, and onError steps the page back. showProgress, onCompleted
 * and onGetLayout do nothing, so there is no progress overlay and room types open no dialog.
 */
package com.beldavik.module.hotel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.CommentDataBean;
import com.beldavik.model.HouseCommentModel;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.module.hotel.adapter.MemberCommentAdapter;
import com.beldavik.module.hotel.presenter.HouseCommentPresenter;
import com.beldavik.module.hotel.view.IHouseCommentView;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OtherCommentFragment extends MvpBaseFragment<IHouseCommentView, HouseCommentPresenter> implements IHouseCommentView, SuperRecyclerView.LoadingListener {
    private SuperRecyclerView mRecycleView;
    private MemberCommentAdapter mMemberCommentAdapter;
    private long mHotelId;
    private HouseCommentModel mHouseCommentBean;

    //分页
    private int mPageNumber = 1;
    private int mPageSize = 10;

    public static OtherCommentFragment newInstance(long hotelId) {
        OtherCommentFragment memberCommentFragment = new OtherCommentFragment();
        Bundle bf = new Bundle();
        bf.putLong("hotelId", hotelId);
        memberCommentFragment.setArguments(bf);
        return memberCommentFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_comment_view;
    }

    @NonNull
    @Override
    public HouseCommentPresenter createPresenter() {
        return new HouseCommentPresenter(getActivity());
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void initData(Bundle bundle) {
        mHotelId = bundle.getLong("hotelId");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mRecycleView = view.findViewById(R.id.comment_rlv);
        mMemberCommentAdapter = new MemberCommentAdapter(getContext());
        // Apart from setType(1) and the missing room-type listener, the adapter setup matches
        // MemberCommentFragment's.
        mMemberCommentAdapter.setType(1);
        mRecycleView.setAdapter(mMemberCommentAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));


        List<CommentDataBean> dataBeans = new ArrayList<>();
        if (mHouseCommentBean != null && mHouseCommentBean.getData() != null) {
            dataBeans = mHouseCommentBean.getData();
        }
        mRecycleView.setRefreshEnabled(false);
        mRecycleView.setLoadMoreEnabled(true);
        mRecycleView.setLoadingListener(this);
        // Fewer than 10 first-page items mark the end. For example, 4 items sets noMore.
        if (dataBeans.size() < mPageSize) {
            mRecycleView.setNoMore(true);
        }
        // An empty first page shows one blank CommentDataBean with load more turned off. setData
        // below is called for both branches.
        if (dataBeans.isEmpty()) {
            mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.EMPTY_DATA);
            dataBeans.add(new CommentDataBean());
            mRecycleView.setLoadMoreEnabled(false);
        } else {
            mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.NORMAL_DATA);
        }
        mMemberCommentAdapter.setData(dataBeans);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void getMemberData(HouseCommentModel bean, int requestType) {
        // Called on every result so that the load-more footer always stops.
        mRecycleView.completeLoadMore();
        // An empty or missing first page shows a single empty-state row.
        if (mPageNumber == 1 && (bean.getData() == null || bean.getData().isEmpty())) {
            List<CommentDataBean> emptyBeans = new ArrayList<>();
            emptyBeans.add(new CommentDataBean());
            mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.EMPTY_DATA);
            mMemberCommentAdapter.setData(emptyBeans);
            mRecycleView.setNoMore(true);
            return;
        }
        mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.NORMAL_DATA);
        // Page 1 replaces the list and later pages append to it.
        if (mPageNumber == 1) {
            mMemberCommentAdapter.setData(bean.getData());
        } else {
            mMemberCommentAdapter.addDatas(bean.getData());
        }
        // Page 2 leaving 17 items gives 17, which is fewer than 20, so there is no more to load. A
        // full 20 keeps load more available.
        if (mMemberCommentAdapter.getItemCount() < mPageNumber * mPageSize) {
            mRecycleView.setNoMore(true);
        }

    }

    @Override
    public void getDeleteStatus(int requestType) {

    }

    @Override
    public void onGetLayout(LayoutInfoModel layoutInfoModel) {

    }

    @Override
    public void showProgress(int requestType) {

    }

    @Override
    public void onError(Throwable throwable, int requestType) {
        mRecycleView.completeLoadMore();
        // The guard keeps the page number at least 1. A failed load-more on page 3 returns it to
        // 2, so the next onLoadMore asks for page 3 again.
        if (mPageNumber > 1) {
            mPageNumber -= 1;
        }
        ToastUtils.showShort(throwable.getMessage());
    }

    @Override
    public void onCompleted(int requestType) {
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; a failed request lowers it again in onError.
        mPageNumber += 1;
        getPresenter().getCommentData(mHotelId, mPageNumber, mPageSize, 1);
    }

    public void setHouseCommentModel(HouseCommentModel data) {
        this.mHouseCommentBean = data;
    }

    @Override
    public void onRefresh() {

    }
}
