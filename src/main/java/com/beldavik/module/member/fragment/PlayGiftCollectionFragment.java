/*
 * Shows a paged list of collected items of type 12 and deletes a chosen set of them. It follows
 * the same request cycle as the type 11 list, but it has no refresh flag and sends no refresh
 * report. doBusiness and onRefresh request the first page of 10. onLoadMore continues from the
 * adapter's last id, and the presenter answers through showCollectList, addCollectList,
 * onCompleted and onError. A delete confirmed in processDeleteEvent snapshots the rows into
 * mCollectList, and getCollectSuccess trims that snapshot by the checked flags.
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
import com.beldavik.module.member.adapter.PlayGiftCollectionAdapter;
import com.beldavik.module.member.event.CollectChangeEvent;
import com.beldavik.module.member.event.DataFillEvent;
import com.beldavik.module.member.listener.ICollectActionListener;
import com.beldavik.module.member.presenter.GiftCollectionListPresenter;
import com.beldavik.module.member.view.ICollectionListView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayGiftCollectionFragment extends MvpBaseFragment<ICollectionListView, GiftCollectionListPresenter> implements SuperRecyclerView.LoadingListener, ICollectionListView, ICollectActionListener {
    /**
     * Set during load-more and refresh so that showProgress skips the full-page loading view;
     * onCompleted and onError reset it.
     */
    private boolean isLoadMore = false;
    private SuperRecyclerView mPlayGiftCollectSrv;
    private PlayGiftCollectionAdapter mAdapter;
    private RelativeLayout mEmptyDataRl;
    /**
     * Type sent with list and delete requests and matched against CollectChangeEvent.
     */
    private int mCollectType = 12;
    /**
     * Sent as "ps"; a shorter response ends paging.
     */
    private int mPageSize = 10;
    /**
     * Taken from the "POSITION" argument and carried in each DataFillEvent.
     */
    private int mPosition = 0;
    private List<Boolean> mCheckList = new ArrayList<>();
    /**
     * Row snapshot taken when a delete is confirmed, indexed like the check flags in mCheckList.
     */
    private List<CollectListBean> mCollectList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Must stay paired with the unregister call in onDestroy for onEventCollectChange to
        // receive events.
        EventBusUtils.register(this);
        mPlayGiftCollectSrv = v.findViewById(R.id.srv_collect);
        mPlayGiftCollectSrv.setLayoutManager(new LinearLayoutManager(baseActivity));
        // Pull-to-refresh is disabled; onRefresh runs only on a matching change event or after the
        // last row is deleted.
        mPlayGiftCollectSrv.setRefreshEnabled(false);
        mPlayGiftCollectSrv.setLoadMoreEnabled(true);
        mPlayGiftCollectSrv.setLoadingListener(this);
        mAdapter = new PlayGiftCollectionAdapter(getContext());
        mPlayGiftCollectSrv.setAdapter(mAdapter);
        mEmptyDataRl = v.findViewById(R.id.rl_empty_data);
        mEmptyDataRl.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle arguments) {
        // Requires a non-null arguments bundle that holds POSITION.
        mPosition = arguments.getInt("POSITION");
    }

    @Override
    public void onWidgetClick(View v) {
    }

    @Override
    public void doBusiness() {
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
        // Without a positive last id the request carries only the type and no startId.
        if (mAdapter.getLastDataIncId() > 0) {
            params.put("startId", mAdapter.getLastDataIncId());//加载时传最后一条数据的id
        }
        getPresenter().getCollectList(params);
    }

    @Override
    public void onCompleted(int type) {
        // Closes the indicator that showProgress opened for this type.
        dismissProgressHUD(type);
        loadComplete();
        isLoadMore = false;
    }

    @Override
    public void onRefresh() {
        // Treated as a load-more so that showProgress keeps the current list on screen during the
        // reload.
        isLoadMore = true;
        Map<String, Object> params = new HashMap<>();
        params.put("type", mCollectType);
        params.put("ps", mPageSize);
        getPresenter().getCollectList(params);
    }

    @Override
    public void onError(Throwable mThrowable, int type) {
        dismissProgressHUD(type);
        isLoadMore = false;
        // The full error page shows only when nothing is listed; otherwise the rows remain and a
        // toast shows the throwable's message.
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
        // Only changes to this fragment's type trigger a reload.
        if (event != null && event.mCollectType == mCollectType) {
            onRefresh();
        }
    }

    @Override
    public void showProgress(int type) {
        // Type 2 shows the HUD; type 1 shows the page loader only when no load-more or refresh is
        // pending.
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
        // Needs at least one checked row, as reported by getChange, before asking for
        // confirmation.
        if (mAdapter == null || !mAdapter.getChange()) {
            ToastUtils.showShort(getString(R.string.must_select_one));
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle(getString(R.string.sure_to_delete));
        // The confirm label sits on the "No" listener and the cancel label on the "Yes" listener.
        dialog.setNoOnclickListener(getString(R.string.common_dialog_submit), new ConfirmDialog.OnNoOnclickListener() {
            @Override
            public void onNoClick() {
                List<Boolean> selectList = mAdapter.getBoolList();
                mCollectList.clear();
                // Snapshot taken at confirm time so that getCollectSuccess can remove rows at the
                // checked indexes.
                mCollectList.addAll(mAdapter.getDateList());
                StringBuilder collectId = new StringBuilder();
                // Appends each checked row's product id followed by a comma; ids 3 and 8 checked
                // give "3,8,".
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i)) {
                        collectId.append(mCollectList.get(i).productVO.id + ",");
                    }
                }
                getPresenter().deleteCollection(collectId.toString(), mCollectType);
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
        mCheckList.clear();
        // Assumes mCollectList still holds the snapshot from the confirmed delete, in the same
        // order as these flags.
        mCheckList.addAll(mAdapter.getBoolList());
        if (mCheckList.size() > 0) {
            // Removes from the end so earlier indexes stay valid; flags [false,true,true] remove 2
            // and then 1, which leaves row 0.
            for (int j = mCheckList.size() - 1; j >= 0; j--) {
                if (mCheckList.get(j)) {
                    mCheckList.remove(j);
                    mCollectList.remove(j);
                    mAdapter.notifyItemRemoved(j);
                    mAdapter.notifyItemRangeChanged(0, mCheckList.size());
                }
            }
            // Resyncs the adapter with the trimmed rows and flags.
            mAdapter.setDatas(mCollectList, mCheckList);
            if (mCollectList.size() == 0) {
                // Reloads the first page once every loaded row is gone.
                onRefresh();
            }
        }
        ToastUtils.showShort(getString(R.string.delete_success));
        if (getActivity() != null) {
            ((MyCollectionActivity) getActivity()).processManageView(isShowManage());
        }
        // Resets delete mode after the activity's manage view reflects the new item count.
        reInitManagerState();
    }

    @Override
    public void reInitManagerState() {
        mAdapter.setDelVis();
    }


    @Override
    public void showCollectList(List<CollectListBean> collectList, long currentTime) {
        // A null list shows the empty view and posts no DataFillEvent.
        if (collectList == null) {
            mPlayGiftCollectSrv.completeRefresh();
            mPlayGiftCollectSrv.completeLoadMore();
            mEmptyDataRl.setVisibility(View.VISIBLE);
            mPlayGiftCollectSrv.setVisibility(View.GONE);
            return;
        }
        mPlayGiftCollectSrv.completeRefresh();
        mPlayGiftCollectSrv.completeLoadMore();
        // A page shorter than mPageSize ends load-more.
        if (collectList.size() < mPageSize) {
            mPlayGiftCollectSrv.setNoMore(true);
        }
        if (collectList.size() > 0) {
            mEmptyDataRl.setVisibility(View.GONE);
            mPlayGiftCollectSrv.setVisibility(View.VISIBLE);
            List<Boolean> list = new ArrayList<>();
            for (int i = 0; i < collectList.size(); i++) {
                list.add(false);
                // Age limits in milliseconds are 7, 30, 180 and 365 days; an item created 40 days
                // before currentTime has an age of 3456000000, which is past 2592000000 but within
                // 15552000000, so it gets collect_in_half_year.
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
            // Tells subscribers that the page at mPosition has rows.
            EventBus.getDefault().post(new DataFillEvent(mPosition, true));
        }
        else {
            // Tells subscribers that the page at mPosition has no rows.
            EventBus.getDefault().post(new DataFillEvent(mPosition, false));
            mEmptyDataRl.setVisibility(View.VISIBLE);
            mPlayGiftCollectSrv.setVisibility(View.GONE);
        }
    }

    @Override
    public void addCollectList(List<CollectListBean> collectList, long currentTime) {
        // Appends a later page with the same age limits as showCollectList.
        mPlayGiftCollectSrv.completeRefresh();
        mPlayGiftCollectSrv.completeLoadMore();
        if (collectList.size() < mPageSize) {
            mPlayGiftCollectSrv.setNoMore(true);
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
            // Adds the rows and unchecked flags after the existing ones.
            mAdapter.addDatas(collectList, list);
        }
    }

    public void stopManage() {
        // Skipped when the adapter has not yet been created.
        if (mAdapter != null) {
            mAdapter.stopManage();
        }
    }

    @Override
    public boolean isShowManage() {
        // Returns false before initView; otherwise returns true only while at least one item is
        // listed.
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
    public GiftCollectionListPresenter createPresenter() {
        return new GiftCollectionListPresenter(getApp());
    }
}
