/*
 * Shows a hotel's member comments in a SuperRecyclerView, page by page, 10 at a time. The first
 * page comes from setHouseCommentModel, which has to run before initView. Later pages come from
 * onLoadMore. Filter choices arrive as SelectDataBean events on the main thread and restart at
 * page 1 with isFilter set, so getMemberData replaces the list instead of appending to it.
 * onCompleted and onError clear that flag. Tapping a comment's room type asks the presenter for
 * layout info, and onGetLayout shows it in a dialog. EventBus registration begins in initView and
 * ends in onDestroy.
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
import com.beldavik.model.event.SelectDataBean;
import com.beldavik.module.hotel.adapter.MemberCommentAdapter;
import com.beldavik.module.hotel.presenter.HouseCommentPresenter;
import com.beldavik.module.hotel.view.IHouseCommentView;
import com.beldavik.module.hotel.widget.dialog.LayoutInfoDialog;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCommentFragment extends MvpBaseFragment<IHouseCommentView, HouseCommentPresenter> implements IHouseCommentView, SuperRecyclerView.LoadingListener {
    private SuperRecyclerView mRecycleView;
    private MemberCommentAdapter mMemberCommentAdapter;
    private long mHotelId;
    private HouseCommentModel mHouseCommentBean;

    //分页
    private int mPageNumber = 1;
    private int mPageSize = 10;

    //过滤条件
    private int mFilterHasPic;
    /**
     * The filter values are 0 when no choice was made in the last filter event. Load-more requests
     * send the same values, so later pages keep the filter.
     */
    private long mFilterLayoutId;
    private int mFilterSort;
    /**
     * When true, the next getMemberData result replaces the list instead of being appended.
     */
    private boolean isFilter;
    /**
     * Kept from the room-type tap so that onGetLayout can put it on the returned model.
     */
    private int mLayoutId;
    /**
     * True while a load-more request is in flight, so a failure can step the page number back.
     */
    private boolean mLoadingMore;

    public static MemberCommentFragment newInstance(long hotelId) {
        MemberCommentFragment memberCommentFragment = new MemberCommentFragment();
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
        EventBusUtils.register(this);
        initDetailsLoadingDialog();
        mRecycleView = view.findViewById(R.id.comment_rlv);
        mMemberCommentAdapter = new MemberCommentAdapter(getContext());
        mRecycleView.setAdapter(mMemberCommentAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        List<CommentDataBean> dataBeans = new ArrayList<>();
        if (mHouseCommentBean != null && mHouseCommentBean.getData() != null) {
            dataBeans = mHouseCommentBean.getData();
        }
        mRecycleView.setRefreshEnabled(false);
        mRecycleView.setLoadMoreEnabled(true);
        mRecycleView.setLoadingListener(this);
        // A first page shorter than a full page means there is nothing more to load. For example,
        // 7 comments is fewer than 10, so noMore is set.
        if (dataBeans.size() < mPageSize) {
            mRecycleView.setNoMore(true);
        }

        // An empty list gets one blank CommentDataBean as its empty-state row, and load more is
        // turned off. If the list came from the model, the blank row is added to the model's own
        // list.
        if (dataBeans.isEmpty()) {
            mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.EMPTY_DATA);
            dataBeans.add(new CommentDataBean());
            mMemberCommentAdapter.setData(dataBeans);
            mRecycleView.setLoadMoreEnabled(false);
        } else {
            mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.NORMAL_DATA);
            mMemberCommentAdapter.setData(dataBeans);
        }
        mMemberCommentAdapter.setMemberListener((commentId, layoutId) -> {
            mLayoutId = layoutId;
            MemberCommentFragment.this.getPresenter().getLayoutInfo(commentId, layoutId);
            SenCheUtils.appClickCustomize("酒店评论_点击查看房型");
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void getMemberData(HouseCommentModel bean, int requestType) {
        // Results of a filter request replace the list. An empty result shows the empty-state row
        // instead.
        if (isFilter) {
            List<CommentDataBean> dataBeans = bean.getData();
            if (!dataBeans.isEmpty()) {
                mRecycleView.smoothScrollToPosition(0);
                mRecycleView.setLoadMoreEnabled(true);
                // A full page of 10 leaves loading more possible; 9 items mark the end.
                mRecycleView.setNoMore(dataBeans.size() < mPageSize);
                mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.NORMAL_DATA);
                mMemberCommentAdapter.setData(bean.getData());
            } else {
                mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.EMPTY_DATA);
                CommentDataBean commentDataBean = new CommentDataBean();
                bean.getData().add(commentDataBean);
                mMemberCommentAdapter.setData(bean.getData());
                // After a filter the page number is 1, so the single blank row (1 item, fewer than
                // 10) sets noMore.
                if (mMemberCommentAdapter.getItemCount() < mPageNumber * mPageSize) {
                    mRecycleView.setNoMore(true);
                }
            }
        } else {
            // Results of a load-more request are appended. With the adapter at 25 items on page 3,
            // 25 is fewer than 30, so there are no more pages.
            mLoadingMore = false;
            mRecycleView.completeLoadMore();
            mMemberCommentAdapter.setDataStatus(MemberCommentAdapter.NORMAL_DATA);
            mMemberCommentAdapter.addDatas(bean.getData());
            if (mMemberCommentAdapter.getItemCount() < mPageNumber * mPageSize) {
                mRecycleView.setNoMore(true);
            }
        }

    }

    @Override
    public void getDeleteStatus(int requestType) {

    }

    @Override
    public void onGetLayout(LayoutInfoModel layoutInfoModel) {
        LayoutInfoDialog layoutInfoDialog = new LayoutInfoDialog(getActivity());
        layoutInfoDialog.setFromType(1);
        layoutInfoModel.setHotelId(mHotelId);
        layoutInfoModel.setLayoutId(mLayoutId);
        layoutInfoDialog.setDataShow(layoutInfoModel, null);
    }

    @Override
    public void showProgress(int requestType) {
        showProgressHUD(requestType);
    }

    @Override
    public void onError(Throwable throwable, int requestType) {
        dismissProgressHUD(requestType);
        mRecycleView.completeLoadMore();
        // The page number is stepped back only when the failed request was a load-more, so the
        // next attempt asks for the same page again.
        if (mLoadingMore) {
            mPageNumber -= 1;
            mLoadingMore = false;
        }
        // Cleared here as well, so the next result is not treated as a filter result after a
        // failed filter request.
        isFilter = false;
        ToastUtils.showShort(throwable.getMessage());
    }

    @Override
    public void onCompleted(int requestType) {
        isFilter = false;
        dismissProgressHUD(requestType);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and lowered again if the request fails.
        mPageNumber += 1;
        mLoadingMore = true;
        getPresenter().getMemberComment(mHotelId, mPageNumber, mPageSize, 0, mFilterLayoutId, mFilterHasPic, mFilterSort);
    }

    public void setHouseCommentModel(HouseCommentModel data) {
        this.mHouseCommentBean = data;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        // Unregistering comes after super.onDestroy(), and it balances the register call in
        // initView.
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveSearch(SelectDataBean selectDataBean) {
        isFilter = true;
        // An unset choice becomes 0. The picture and sort codes are cast to int, while the layout
        // code stays long.
        mFilterHasPic = selectDataBean.picBean != null ? (int) selectDataBean.picBean.getCode() : 0;
        mFilterLayoutId = selectDataBean.layoutBean != null ? selectDataBean.layoutBean.getCode() : 0;
        mFilterSort = selectDataBean.sortBean != null ? (int) selectDataBean.sortBean.getCode() : 0;
        mPageNumber = 1;
        // Page 1 and a cleared load-more flag mean that if the filter request fails, onError will
        // not step the page number below 1.
        mLoadingMore = false;
        getPresenter().getMemberComment(mHotelId, mPageNumber, mPageSize, 0, mFilterLayoutId, mFilterHasPic, mFilterSort);
    }
}
