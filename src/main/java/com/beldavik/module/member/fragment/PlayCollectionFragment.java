/*
 * Shows a paged list of collected items of type 11 and lets the user delete a chosen set of them.
 * doBusiness loads the first page of 10. onLoadMore continues from the adapter's last item id, and
 * onRefresh or a matching CollectChangeEvent reloads the first page. The presenter answers through
 * showCollectList, which replaces the adapter data, addCollectList, which appends, and onCompleted
 * or onError; the isLoadMore and isRefresh flags carry the request kind across that round trip.
 * Deletion takes two steps: processDeleteEvent snapshots the adapter data into mCollectList, and
 * getCollectSuccess later removes the checked rows from that snapshot.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.CollectListBean;
import com.beldavik.module.member.activity.MyCollectionActivity;
import com.beldavik.module.member.adapter.CollectionAdapter;
import com.beldavik.module.member.event.CollectChangeEvent;
import com.beldavik.module.member.event.DataFillEvent;
import com.beldavik.module.member.listener.ICollectActionListener;
import com.beldavik.module.member.presenter.CollectionListPresenter;
import com.beldavik.module.member.view.ICollectionListView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayCollectionFragment extends MvpBaseFragment<ICollectionListView, CollectionListPresenter> implements SuperRecyclerView.LoadingListener, ICollectionListView, ICollectActionListener {
    /**
     * True while a load-more or refresh request is pending, so showProgress does not swap the list
     * for the full-page loading view; onCompleted and onError clear it.
     */
    private boolean isLoadMore = false;
    private SuperRecyclerView mPlayCollectSrv;
    private CollectionAdapter mAdapter;
    private RelativeLayout mEmptyDataRl;
    /**
     * Collection type sent as "type" with every list and delete request, and compared with
     * CollectChangeEvent to decide whether to reload.
     */
    private int mCollectType = 11;
    /**
     * Page size sent as "ps"; a response shorter than this marks the list as having no further
     * pages.
     */
    private int mPageSize = 10;
    /**
     * Index read from the "POSITION" argument and sent back in each DataFillEvent.
     */
    private int mPosition = 0;
    /**
     * Working copy of the adapter's check flags, rebuilt on each successful delete.
     */
    private List<Boolean> mCheckList = new ArrayList<>();
    /**
     * Snapshot of the adapter rows taken when a delete is confirmed; getCollectSuccess removes
     * rows from it at the same indexes as mCheckList.
     */
    private List<CollectListBean> mCollectList = new ArrayList<>();
    /**
     * Set only by onRefresh and read by showCollectList to decide whether to report the refresh.
     */
    private boolean isRefresh = false;//是否下拉刷新

    @Override
    public int bindLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Paired with the unregister call in onDestroy; without it onEventCollectChange never
        // receives events.
        EventBusUtils.register(this);
        mPlayCollectSrv = v.findViewById(R.id.srv_collect);
        mPlayCollectSrv.setLayoutManager(new LinearLayoutManager(baseActivity));
        // Pull-to-refresh is off, so reloads happen only when onRefresh is called directly, from a
        // CollectChangeEvent or after the last row is deleted.
        mPlayCollectSrv.setRefreshEnabled(false);
        mPlayCollectSrv.setLoadMoreEnabled(true);
        mPlayCollectSrv.setLoadingListener(this);
        mAdapter = new CollectionAdapter(getContext());
        mPlayCollectSrv.setAdapter(mAdapter);
        mEmptyDataRl = v.findViewById(R.id.rl_empty_data);
        mEmptyDataRl.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle arguments) {
        // arguments must not be null here, so the fragment needs a bundle carrying POSITION.
        mPosition = arguments.getInt("POSITION");
    }

    @Override
    public void onWidgetClick(View v) {
    }

    @Override
    public void doBusiness() {
        // The first-page request carries only the type and page size, with no startId.
        Map<String, Object> params = new HashMap<>();
        params.put("type", mCollectType);
        params.put("ps", mPageSize);
        getPresenter().getCollectList(params);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        Map<String, Object> params = new HashMap<>();
        params.put("type", mCollectType);
        // startId is sent only when the adapter reports a positive last id; otherwise the request
        // carries just the type.
        if (mAdapter.getLastDataIncId() > 0) {
            params.put("startId", mAdapter.getLastDataIncId());//加载时传最后一条数据的id
        }
        getPresenter().getCollectList(params);
    }

    @Override
    public void onCompleted(int type) {
        // Ends whichever indicator showProgress started for this type and resets both request
        // flags.
        dismissProgressHUD(type);
        loadComplete();
        isLoadMore = false;
        isRefresh = false;
    }

    @Override
    public void onRefresh() {
        // Marking the refresh as a load-more keeps showProgress from replacing the list with the
        // loading view while the first page is fetched again.
        isLoadMore = true;
        isRefresh = true;
        Map<String, Object> params = new HashMap<>();
        params.put("type", mCollectType);
        params.put("ps", mPageSize);
        getPresenter().getCollectList(params);
    }

    @Override
    public void onError(Throwable mThrowable, int type) {
        dismissProgressHUD(type);
        isLoadMore = false;
        isRefresh = false;
        // With no rows yet, the whole page shows the error; with rows already listed, they stay
        // visible and only a toast with the throwable's message appears.
        if (mAdapter.getDateList().isEmpty()) {
            loadError(mThrowable);
        }
        else {
            loadComplete();
            if (mThrowable != null) {
                ToastUtils.showShort(mThrowable.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCollectChange(CollectChangeEvent event) {
        // Only events for this fragment's type start a reload; events for any other type are
        // ignored.
        if (event != null && event.mCollectType == mCollectType) {
            onRefresh();
        }
    }

    @Override
    public void showProgress(int type) {
        // Type 2 always uses the HUD overlay. Type 1 shows the page loading view only for a fresh
        // load, not during load-more or refresh. Other types show nothing.
        if (type == 2) {
            showProgressHUD(type);
        }
        else if (!isLoadMore && type == 1) {
            loading();
        }
    }

    @Override
    public int getHotelCollectionSize() {
        return mAdapter.getItemCount();
    }

    @Override
    public void processDeleteEvent() {
        // The adapter's getChange must report a checked row before the confirm dialog opens.
        if (mAdapter == null || !mAdapter.getChange()) {
            ToastUtils.showShort(getString(R.string.must_select_one));
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle(getString(R.string.sure_to_delete));
        // The confirm label goes on the "No" listener and the cancel label on the "Yes" listener,
        // so the labels, not the listener names, show which action runs.
        dialog.setNoOnclickListener(getString(R.string.common_dialog_submit), new ConfirmDialog.OnNoOnclickListener() {
            @Override
            public void onNoClick() {
                List<Boolean> selectList = mAdapter.getmBoolList();
                // The snapshot is taken here so that getCollectSuccess can later remove rows by
                // the same indexes as the check flags.
                mCollectList.clear();
                mCollectList.addAll(mAdapter.getDateList());
                String collectId = "";
                // Builds a comma-terminated list of product ids from the checked rows; checks at 0
                // and 2 with ids 5 and 9 give "5,9,".
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i)) {
                        collectId = collectId + mCollectList.get(i).productVO.id + ",";
                    }
                }
                getPresenter().deleteCollection(collectId, mCollectType);
            }
        });
        dialog.setYesOnclickListener(getString(R.string.common_dialog_cancel), new ConfirmDialog.OnYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void getCollectSuccess() {
        // Depends on mCollectList still holding the snapshot from the confirmed delete, indexed
        // the same way as these flags.
        mCheckList.clear();
        mCheckList.addAll(mAdapter.getmBoolList());
        if (mCheckList.size() > 0) {
            // Walks backwards so that removing index j does not shift indexes still to be visited;
            // flags [true,false,true] remove 2 and then 0, which keeps the row at 1.
            for (int j = mCheckList.size() - 1; j >= 0; j--) {
                if (mCheckList.get(j)) {
                    mCheckList.remove(j);
                    mCollectList.remove(j);
                    mAdapter.notifyItemRemoved(j);
                    mAdapter.notifyItemRangeChanged(0, mCheckList.size());
                }
            }
            // Hands the trimmed rows and flags back so the adapter data matches the removals.
            mAdapter.setDatas(mCollectList, mCheckList);
            if (mCollectList.size() == 0) {
                // When every loaded row was deleted, the first page is fetched again to show the
                // remaining items or the empty view.
                onRefresh();
            }
        }
        ToastUtils.showShort(getString(R.string.delete_success));
        if (getActivity() != null) {
            ((MyCollectionActivity) getActivity()).processManageView(isShowManage());
        }
        // Resets the adapter's delete-mode state after the activity's manage view has been updated
        // from the new item count.
        reInitManagerState();
    }

    @Override
    public void reInitManagerState() {
        mAdapter.setDelVis();
    }

    @Override
    public void showCollectList(List<CollectListBean> collectList, long currentTime) {
        //是否下拉刷新，发送埋点数据
        if (isRefresh) {
            // Reports the refresh with the number of rows received, or 0 for a null list.
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), collectList == null ? 0 : collectList.size());
        }
        // A null list shows the empty view but, unlike an empty list, posts no DataFillEvent.
        if (collectList == null) {
            mPlayCollectSrv.completeRefresh();
            mPlayCollectSrv.completeLoadMore();
            mEmptyDataRl.setVisibility(View.VISIBLE);
            mPlayCollectSrv.setVisibility(View.GONE);
            return;
        }
        mPlayCollectSrv.completeRefresh();
        mPlayCollectSrv.completeLoadMore();
        // Fewer rows than a full page means nothing more follows, so load-more stops.
        if (collectList.size() < mPageSize) {
            mPlayCollectSrv.setNoMore(true);
        }
        if (collectList.size() > 0) {
            mEmptyDataRl.setVisibility(View.GONE);
            mPlayCollectSrv.setVisibility(View.VISIBLE);
            // One unchecked flag per row, in row order.
            List<Boolean> list = new ArrayList<>();
            for (int i = 0; i < collectList.size(); i++) {
                list.add(false);
                // Buckets each row by its age in milliseconds, with limits of 7, 30, 180 and 365
                // days; an item created 10 days before currentTime is 864000000 old, which is
                // above the week limit and within 2592000000, so it gets collect_in_one_month.
                if (currentTime - collectList.get(i).createTime - 604800000L <= 0) {
                    collectList.get(i).date = getString(R.string.collect_in_one_week);
                }
                else if (currentTime - collectList.get(i).createTime - 2592000000L <= 0) {
                    collectList.get(i).date = getString(R.string.collect_in_one_month);
                }
                else if (currentTime - collectList.get(i).createTime - 15552000000L <= 0) {
                    collectList.get(i).date = getString(R.string.collect_in_half_year);
                }
                else if (currentTime - collectList.get(i).createTime - 31536000000L <= 0) {
                    collectList.get(i).date = getString(R.string.collect_in_one_year);
                }
                else {
                    collectList.get(i).date = getString(R.string.collect_before_one_year);
                }
            }
            mAdapter.setDatas(collectList, list);
            // Tells subscribers that the page at mPosition now has rows.
            EventBus.getDefault().post(new DataFillEvent(mPosition, true));
        }
        else {
            EventBus.getDefault().post(new DataFillEvent(mPosition, false));
            mEmptyDataRl.setVisibility(View.VISIBLE);
            mPlayCollectSrv.setVisibility(View.GONE);
        }
    }

    @Override
    public void addCollectList(List<CollectListBean> collectList, long currentTime) {
        // Appends a later page, using the same age limits as showCollectList written as direct
        // comparisons.
        mPlayCollectSrv.completeRefresh();
        mPlayCollectSrv.completeLoadMore();
        if (collectList.size() < mPageSize) {
            mPlayCollectSrv.setNoMore(true);
        }
        if (collectList.size() > 0) {
            List<Boolean> list = new ArrayList<>();
            for (int i = 0; i < collectList.size(); i++) {
                list.add(false);
                if (currentTime - collectList.get(i).createTime <= 604800000L) {
                    collectList.get(i).date = getString(R.string.collect_in_one_week);
                }
                else if (currentTime - collectList.get(i).createTime <= 2592000000L) {
                    collectList.get(i).date = getString(R.string.collect_in_one_month);
                }
                else if (currentTime - collectList.get(i).createTime <= 15552000000L) {
                    collectList.get(i).date = getString(R.string.collect_in_half_year);
                }
                else if (currentTime - collectList.get(i).createTime <= 31536000000L) {
                    collectList.get(i).date = getString(R.string.collect_in_one_year);
                }
                else {
                    collectList.get(i).date = getString(R.string.collect_before_one_year);
                }
            }
            // Adds the rows and their unchecked flags after the existing ones instead of replacing
            // them.
            mAdapter.addDatas(collectList, list);
        }
    }


    public void stopManage() {
        // Does nothing if initView has not yet created the adapter.
        if (mAdapter != null) {
            mAdapter.stopManage();
        }
    }

    @Override
    public boolean isShowManage() {
        // Returns false before the adapter exists; otherwise manage mode is offered only while at
        // least one item is listed.
        if (mAdapter == null) {
            return false;
        }
        return mAdapter.getItemCount() != 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @NonNull
    @Override
    public CollectionListPresenter createPresenter() {
        return new CollectionListPresenter(getApp());
    }
}
