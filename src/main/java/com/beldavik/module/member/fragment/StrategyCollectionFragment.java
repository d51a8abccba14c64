/*
 * Shows a paged list of collected strategy items in a SuperRecyclerView, with an empty-state
 * layout, and lets the user check rows and delete them in one batch. List requests go to the
 * presenter as a parameter map, and the results come back through showCollectList for a first page
 * and addCollectList for later pages. Deletion takes two steps: processDeleteEvent groups the
 * checked rows by type and sends them as JSON, then getCollectSuccess removes those rows locally
 * and resets manage mode. A CollectChangeEvent of type 1 or 14 reloads the list, and each
 * first-page result posts a DataFillEvent saying whether this tab has data.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.StrategyCollectBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.activity.MyCollectionActivity;
import com.beldavik.module.member.adapter.StrategyCollectionAdapter;
import com.beldavik.module.member.event.CollectChangeEvent;
import com.beldavik.module.member.event.DataFillEvent;
import com.beldavik.module.member.listener.ICollectActionListener;
import com.beldavik.module.member.presenter.StrategyCollectionListPresenter;
import com.beldavik.module.member.view.IStrategyCollectionListView;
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

public class StrategyCollectionFragment extends MvpBaseFragment<IStrategyCollectionListView, StrategyCollectionListPresenter>
        implements SuperRecyclerView.LoadingListener, IStrategyCollectionListView, ICollectActionListener {

    private SuperRecyclerView mCollectStrategySrv;
    private StrategyCollectionAdapter mAdapter;
    private RelativeLayout mEmptyDataRl;
    /**
     * Set true when a refresh or load-more starts and reset in onError and onCompleted; while
     * true, showProgress skips the full-page loading state for style 1.
     */
    private boolean isLoadMore = false;

    /**
     * Sent as the "type" parameter on every list request.
     */
    private int mCollectType = 14;

    /**
     * Page size sent as "ps"; a reply shorter than this, e.g. 7 items against 10, marks the list
     * as having no more pages.
     */
    private int mPageSize = 10;
    // 标记此fragment的position
    private int mPosition = 0;


    /**
     * Scratch copy of the adapter's check flags, filled only in getCollectSuccess; index i matches
     * row i of mCollectList.
     */
    private List<Boolean> mCheckList = new ArrayList<>();
    /**
     * Snapshot of the adapter rows taken when a delete is confirmed; getCollectSuccess removes
     * from it by the same indexes as mCheckList.
     */
    private List<StrategyCollectBean> mCollectList = new ArrayList<>();

    /**
     * One entry of the delete payload: a collect type and the ids of the checked rows of that
     * type, serialised to JSON as part of a list.
     */
    public class StoreInfo {
        public int type;
        public List<String> ids;
    }

    /**
     * Linear search for the entry with the given type; returns null when none exists yet so the
     * caller creates it, which keeps each type to one entry.
     */
    private StoreInfo findStoreInfo(List<StoreInfo> list, int type) {
        for (int i = 0; i < list.size(); i++) {
            if (type == list.get(i).type) {
                return list.get(i);
            }
        }
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initData(Bundle arguments) {
        // Reads the tab position, 0 when the key is absent; it is echoed back in every
        // DataFillEvent.
        mPosition = arguments.getInt("POSITION");
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Registers for CollectChangeEvent; balanced by the unregister in onDestroy.
        EventBusUtils.register(this);
        mCollectStrategySrv = rootView.findViewById(R.id.srv_collect);
        mCollectStrategySrv.setLayoutManager(new LinearLayoutManager(baseActivity));
        // Pull-to-refresh is off, so onRefresh runs only from code, after a collect change or when
        // a delete empties the list.
        mCollectStrategySrv.setRefreshEnabled(false);
        mCollectStrategySrv.setLoadMoreEnabled(true);
        mCollectStrategySrv.setLoadingListener(this);
        mAdapter = new StrategyCollectionAdapter(getContext());
        mCollectStrategySrv.setAdapter(mAdapter);

        mEmptyDataRl = rootView.findViewById(R.id.rl_empty_data);
        mEmptyDataRl.setOnClickListener(this);

    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void doBusiness() {
        // First page: type plus page size, with no start id.
        Map<String, Object> map = new HashMap<>();
        map.put("type", mCollectType);
        map.put("ps", mPageSize);
        getPresenter().getCollectList(map);
    }


    @Override
    public void onRefresh() {
        isLoadMore = true;
        Map<String, Object> map = new HashMap<>();
        map.put("type", mCollectType);
        map.put("ps", mPageSize);
        getPresenter().getCollectList(map);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        Map<String, Object> map = new HashMap<>();
        map.put("type", mCollectType);
        // Pages by the id of the last loaded row rather than a page number; when the adapter
        // reports no positive id the key is left out, so the request carries only the type.
        if (mAdapter.getLastDataIncId() > 0) {
            map.put("startId", mAdapter.getLastDataIncId());
        }
        getPresenter().getCollectList(map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCollectChange(CollectChangeEvent event) {
        // Reloads only for collect types 1 and 14; other changes are ignored.
        if (event != null &&
                (event.mCollectType == 1
                        || event.mCollectType == 14)) {
            onRefresh();
        }
    }

    @Override
    public void showCollectList(List<StrategyCollectBean> collectList, long total) {
        // A null list is handled as empty: both loading indicators stop and the empty layout
        // replaces the list, but no DataFillEvent is posted.
        if (collectList == null) {
            mCollectStrategySrv.completeRefresh();
            mCollectStrategySrv.completeLoadMore();
            mEmptyDataRl.setVisibility(View.VISIBLE);
            mCollectStrategySrv.setVisibility(View.GONE);
            return;
        }
        mCollectStrategySrv.completeRefresh();
        mCollectStrategySrv.completeLoadMore();
        // A short page, e.g. 4 items with mPageSize 10, tells the list there is nothing more to
        // load.
        if (collectList.size() < mPageSize) {
            mCollectStrategySrv.setNoMore(true);
        }
        if (collectList.size() > 0) {
            mEmptyDataRl.setVisibility(View.GONE);
            mCollectStrategySrv.setVisibility(View.VISIBLE);
            // 创建与adapter数量对应的check条目
            List<Boolean> boolList = new ArrayList<>();
            for (int i = 0; i < collectList.size(); i++) {
                boolList.add(false);
            }
            // Replaces the adapter data, with every row starting unchecked.
            mAdapter.setDatas(collectList, boolList);
            // 此fragment有数据，操作显示
            EventBus.getDefault().post(new DataFillEvent(mPosition, true));
        } else {
            // 此fragment无数据，操作隐藏
            EventBus.getDefault().post(new DataFillEvent(mPosition, false));
            mEmptyDataRl.setVisibility(View.VISIBLE);
            mCollectStrategySrv.setVisibility(View.GONE);
        }
    }

    @Override
    public void addCollectList(List<StrategyCollectBean> collectList, long total) {
        mCollectStrategySrv.completeRefresh();
        mCollectStrategySrv.completeLoadMore();
        if (collectList.size() < mPageSize) {
            mCollectStrategySrv.setNoMore(true);
        }
        // An empty page adds nothing; the no-more flag is already set because 0 is below the page
        // size.
        if (collectList.size() > 0) {
            List<Boolean> boolList = new ArrayList<>();
            for (int i = 0; i < collectList.size(); i++) {
                boolList.add(false);
            }
            mAdapter.addDatas(collectList, boolList);
        }

    }

    @Override
    public void showProgress(int progressType) {
        // Style 2 always shows the HUD; style 1 shows the full-page loading state only when no
        // refresh or load-more is running.
        if (progressType == 2) {
            showProgressHUD(progressType);
        } else {
            if (!isLoadMore && progressType == 1) {
                loading();
            }
        }
    }

    @Override
    public void onError(Throwable error, int styleCode) {
        dismissProgressHUD(styleCode);
        isLoadMore = false;
        // With no rows on screen the error replaces the page; otherwise the loaded rows stay and
        // the message appears as a toast.
        if (mAdapter.getDateList().isEmpty()) {
            loadError(error);
        } else {
            loadComplete();
            if (error != null)
                ToastUtils.showShort(error.getMessage());
        }
    }

    @Override
    public void getCollectSuccess() {
        mCheckList.clear();
        mCheckList.addAll(mAdapter.getmBoolList());
        if (mCheckList.size() > 0) {
            // Walks the flags from last to first so removing index j does not shift indexes still
            // to be visited; e.g. flags [true, false, true] remove row 2 then row 0, leaving one
            // row.
            for (int j = mCheckList.size() - 1; j >= 0; j--) {
                if (mCheckList.get(j)) {
                    mCheckList.remove(j);
                    mCollectList.remove(j);
                    mAdapter.notifyItemRemoved(j);
                    mAdapter.notifyItemRangeChanged(0, mCheckList.size());
                }
            }
            mAdapter.setDatas(mCollectList, mCheckList);
            // When every row was deleted, reloads from the first page.
            if (mCollectList.size() == 0) {
                onRefresh();
            }
        }
        ToastUtils.showShort(getString(R.string.delete_success));

        // Lets the host activity update its manage controls from whether rows remain; the cast
        // requires the host to be a MyCollectionActivity.
        if (getActivity() != null) {
            ((MyCollectionActivity) getActivity()).processManageView(isShowManage());
        }

        reInitManagerState();
    }

    @Override
    public void onCompleted(int styleCode) {
        dismissProgressHUD(styleCode);
        loadComplete();
        isLoadMore = false;
    }

    @Override
    public boolean isShowManage() {
        // Manage mode is offered only when the adapter exists and holds at least one row.
        if (mAdapter == null) {
            return false;
        }
        if (mAdapter.getItemCount() == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void processDeleteEvent() {
        // getChange serves as the signal that at least one row is checked; otherwise the user is
        // asked to select one.
        if (mAdapter != null && mAdapter.getChange()) {
            // 弹出对话框
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.setTitle(getString(R.string.sure_to_delete));
            // The confirm label is wired to the "no" listener and the cancel label to the "yes"
            // listener, so this callback is the one that deletes.
            dialog.setNoOnclickListener(getString(R.string.common_dialog_submit), new ConfirmDialog.OnNoOnclickListener() {
                @Override
                public void onNoClick() {
                    // Snapshots the adapter rows into mCollectList so getCollectSuccess can remove
                    // by index, then groups checked rows by type; e.g. checked rows of types 14,
                    // 1, 14 give two entries, 14 with two ids and 1 with one.
                    List<Boolean> list = mAdapter.getmBoolList();
                    mCollectList.clear();
                    mCollectList.addAll(mAdapter.getDateList());
                    List<StoreInfo> storeInfos = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i)) {
                            StoreInfo storeInfo = findStoreInfo(storeInfos, mCollectList.get(i).type);
                            if (null == storeInfo) {
                                storeInfo = new StoreInfo();
                                storeInfo.type = mCollectList.get(i).type;
                                storeInfos.add(storeInfo);
                            }

                            if (null == storeInfo.ids) {
                                storeInfo.ids = new ArrayList<>();
                            }

                            storeInfo.ids.add(mCollectList.get(i).id);
                        }
                    }

                    // Sends the grouped ids as one JSON array; the rows are removed locally in
                    // getCollectSuccess, not here.
                    getPresenter().deleteCollection(JsonUtils.toJson(storeInfos));
                }
            });
            dialog.setYesOnclickListener(getString(R.string.common_dialog_cancel), new ConfirmDialog.OnYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ToastUtils.showShort(getString(R.string.must_select_one));
        }
    }

    @Override
    @NonNull
    public StrategyCollectionListPresenter createPresenter() {
        return new StrategyCollectionListPresenter(getApp());
    }

    @Override
    public int getHotelCollectionSize() {
        // Reads the adapter, so it needs initView to have run first.
        return mAdapter.getItemCount();
    }

    @Override
    public void reInitManagerState() {
        mAdapter.setDelVis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView.
        EventBusUtils.unregister(this);
    }

    /**
     * 禁止管理模式
     */
    public void stopManage() {
        // The null check allows this call before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.stopManage();
        }
    }
}
