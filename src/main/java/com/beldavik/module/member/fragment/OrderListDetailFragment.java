/*
 * Shows one tab of a paged order list, filtered by order status and goods type, with pages loaded
 * through OrderListDetailPresenter into a RefreshLayout and OrderListDetailAdapter. A pull to
 * refresh resets to page 1 and showOrderList replaces the rows. A load-more that succeeds goes
 * through addOrderList, which appends rows and advances the page counter. The status 0 tab reads a
 * list cached in shared preferences: it is shown before the first refresh and used again when a
 * refresh fails. Tabs 0 and 1 run a worker HandlerThread that asks the adapter to redraw once a
 * second, and EventBus events trigger refreshes or a scroll to the top.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpLazyBaseFragment;
import com.beldavik.db.UserCenter;
import com.beldavik.model.event.MoveTopEvent;
import com.beldavik.model.member.OrderListAllBean;
import com.beldavik.model.member.OrderListBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.module.member.adapter.OrderListDetailAdapter;
import com.beldavik.module.member.event.OrderListUpdateEvent;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.OrderListDetailPresenter;
import com.beldavik.module.member.view.IOrderListDetailView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.WeakHandler;
import com.beldavik.util.rxutil.RxAsyncTask;
import com.beldavik.util.rxutil.RxUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListDetailFragment extends MvpLazyBaseFragment<IOrderListDetailView, OrderListDetailPresenter>
        implements RefreshLayout.OnRefreshLoadMoreListener, IOrderListDetailView, Handler.Callback {
    /**
     * Message codes shared by the worker loop and the main callback: 257 re-arms the one-second
     * loop and 258 asks the adapter to redraw.
     */
    private static final int MSG_WORK_LOOP = 257;
    private static final int MSG_MAIN_UPDATE = 258;
    private int mGoodsType = 0;
    private int mOrderStatus = 0;
    /**
     * Current page number, starting at 1. A load-more asks for mPn + 1, and mPs is the page size
     * sent with every request.
     */
    private int mPn = 1;
    private int mPs = 8;
    private RefreshLayout mRefreshLayout;
    private OrderListDetailAdapter mAdapter;
    /**
     * 标记第一次访问
     */
    private boolean mIsFirsLoad = true;
    /**
     * Volatile because WorkCallback reads both handlers on the worker thread, while doBusiness and
     * onDestroy set or clear them.
     */
    private volatile WeakHandler mHandler;
    private volatile WeakHandler mWorkHandler;
    private HandlerThread mWorkThread;
    //刷新标志位，用于上报神策
    private boolean isRefresh = false;
    /**
     * Set by onLoadMore and cleared only by onRefresh, so onError can tell a failed page append
     * from a failed refresh.
     */
    private boolean isLoadMore = false;

    /**
     * Stores the status under "order_status", the key initData reads back.
     */
    public static OrderListDetailFragment newInstance(int mOrderStatus) {
        OrderListDetailFragment fragment = new OrderListDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_status", mOrderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called when a load-more page arrives. Each order's matching sub-object gets the request and
     * server times; the type codes are 1, 3, 6, 12 and 13, and other types are left unchanged.
     */
    @Override
    public void addOrderList(List<OrderListBean> lists, long requestTime, long serverTime) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        int count = lists.size();
        for (OrderListBean list : lists) {
            if (list.orderType == 1 && list.memberOrder != null) {
                list.memberOrder.requestTime = requestTime;
                list.memberOrder.serverTime = serverTime;
            }
            if (list.orderType == 3 && list.hotelOrder != null) {
                list.hotelOrder.requestTime = requestTime;
                list.hotelOrder.serverTime = serverTime;
            }
            if (list.orderType == 6 && list.tourOrder != null) {
                list.tourOrder.requestTime = requestTime;
                list.tourOrder.serverTime = serverTime;
            }
            if (list.orderType == 12 && list.hotelVasOrderResult != null) {
                list.hotelVasOrderResult.requestTime = requestTime;
                list.hotelVasOrderResult.serverTime = serverTime;
            }
            if (list.orderType == 13 && list.nonRoomOrderResult != null) {
                list.nonRoomOrderResult.requestTime = requestTime;
                list.nonRoomOrderResult.serverTime = serverTime;
            }
        }
        // Incremented only here, after a page succeeds. For example, after a refresh mPn is 1, a
        // load-more asks for 2, and its success makes mPn 2, so the next load-more asks for 3.
        mPn++;
        mAdapter.addDatas(lists);
        loadComplete();
    }

    @Override
    public void doBusiness() {
        // Only tabs 0 and 1 get the redraw loop, and the null checks create the handlers and the
        // thread once, even if doBusiness runs again.
        if (mOrderStatus == 0 || mOrderStatus == 1) {
            if (mHandler == null) {
                mHandler = new WeakHandler(this);
            }
            if (mWorkHandler == null) {
                HandlerThread thread = new HandlerThread("order_end_time_word");
                mWorkThread = thread;
                thread.start();
                mWorkHandler = new WeakHandler(thread.getLooper(), new WorkCallback());
                // Starts the loop right away. WorkCallback then schedules each later tick itself.
                mWorkHandler.sendEmptyMessage(MSG_WORK_LOOP);
            }
        }
        if (mIsFirsLoad) {
            if (mOrderStatus == 0) {
                RxUtils.executeAsyncTask(new RxAsyncTask<OrderListAllBean>() {
                    @Override
                    public OrderListAllBean doInIOThread() {
                        String json = CommSharedPreferencesUtil.getInstance(getActivity()).getString(OrderListDetailPresenter.All_ORDER_LIST_CACHE);
                        List<OrderListBean> lists = null;
                        // A missing or empty cache returns null, which skips showing cached rows
                        // but still leads to autoRefresh.
                        if (!StringUtils.isEmpty(json)) {
                            OrderListAllBean bean = new OrderListAllBean();
                            lists = JsonUtils.jsonToArrayList(json, OrderListBean.class);
                            bean.list = lists;
                            bean.serverTime = CommSharedPreferencesUtil.getInstance(getActivity()).getLong(OrderListDetailPresenter.ALL_ORDER_LIST_CACHE_SERVER_TIME);
                            bean.requestTime = CommSharedPreferencesUtil.getInstance(getActivity()).getLong(OrderListDetailPresenter.ALL_ORDER_LIST_CACHE_REQUEST_TIME);
                            return bean;
                        }
                        return null;
                    }

                    @Override
                    public void doInUIThread(OrderListAllBean data) {
                        if (data != null) {
                            showOrderList(data.list, data.requestTime, data.serverTime, 0);
                        }
                        // Runs whether or not a cache was found, so the cached rows stay only
                        // until the network result replaces them.
                        mRefreshLayout.autoRefresh();
                    }
                });
            } else {
                mRefreshLayout.autoRefresh();
            }
            // Cleared at once, not when the cache read returns, so a second doBusiness call during
            // the read does not start another first load. onError sets it back to true when it
            // shows the error page.
            mIsFirsLoad = false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After onDestroy has cleared mHandler, messages still arriving are ignored.
        if (mHandler == null) {
            return false;
        }
        if (msg.what == MSG_MAIN_UPDATE) {
            mAdapter.notifyData();
        }
        return false;
    }

    /**
     * Runs on the worker thread. It copies the volatile fields into locals, so a concurrent
     * onDestroy cannot null them between the check and the use.
     */
    class WorkCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            WeakHandler workHandler = mWorkHandler;
            WeakHandler handler = mHandler;
            if (msg.what == MSG_WORK_LOOP && workHandler != null && handler != null) {
                // Removing pending loop messages before re-posting keeps a single loop alive. If
                // setUserVisibleHint sends an extra tick while a delayed one is queued, the extra
                // tick removes the queued one and schedules one replacement.
                workHandler.removeMessages(MSG_WORK_LOOP);
                handler.sendEmptyMessage(MSG_MAIN_UPDATE);
                workHandler.sendEmptyMessageDelayed(MSG_WORK_LOOP, 1000);
            }
            return false;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without an OrderListActivity host, mGoodsType keeps its default of 0.
        mOrderStatus = getArguments().getInt("order_status");
        if (getActivity() instanceof OrderListActivity) {
            mGoodsType = ((OrderListActivity) getActivity()).getGoodsType();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Registered here and unregistered in onDestroy, after super.onDestroy.
        EventBusUtils.register(this);
        mRefreshLayout = (RefreshLayout) findView(R.id.refresh_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRefreshLayout.setLayoutManager(linearLayoutManager);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter = new OrderListDetailAdapter(getActivity());
        mRefreshLayout.setAdapter(mAdapter);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_refreshlayout_margin_16;
    }

    /**
     * Clears the refresh flag so later list results are not reported as refreshes.
     */
    @Override
    public void onCompleted(int showType) {
        isRefresh = false;
    }

    @Override
    public void onDestroy() {
        // Clearing both queues and nulling the fields stops the tick loop, and the HandlerThread's
        // looper is quit.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacksAndMessages(null);
            mWorkHandler = null;
        }
        if (mWorkThread != null) {
            mWorkThread.quit();
            mWorkThread = null;
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onError(Throwable throwable, int showType) {
        isRefresh = false;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // For the status 0 tab a failed refresh falls back to the cached list. The cache is read
        // on the IO thread, and loadComplete below runs before that read returns.
        if (mOrderStatus == 0 && !isLoadMore) {
            RxUtils.executeAsyncTask(new RxAsyncTask<OrderListAllBean>() {
                @Override
                public OrderListAllBean doInIOThread() {
                    String json = CommSharedPreferencesUtil.getInstance(getActivity()).getString(OrderListDetailPresenter.All_ORDER_LIST_CACHE);
                    List<OrderListBean> lists = null;
                    if (!StringUtils.isEmpty(json)) {
                        OrderListAllBean bean = new OrderListAllBean();
                        lists = JsonUtils.jsonToArrayList(json, OrderListBean.class);
                        bean.list = lists;
                        bean.serverTime = CommSharedPreferencesUtil.getInstance(getActivity()).getLong(OrderListDetailPresenter.ALL_ORDER_LIST_CACHE_SERVER_TIME);
                        bean.requestTime = CommSharedPreferencesUtil.getInstance(getActivity()).getLong(OrderListDetailPresenter.ALL_ORDER_LIST_CACHE_REQUEST_TIME);
                        return bean;
                    }
                    return null;
                }

                @Override
                public void doInUIThread(OrderListAllBean data) {
                    // Unlike the first-load path, this also requires a non-null list. It shows the
                    // error message as a toast on top of the cached rows.
                    if (data != null && data.list != null) {
                        ToastUtils.showShort(throwable.getMessage());
                        showOrderList(data.list, data.requestTime, data.serverTime, 0);
                    } else {
                        //断开重连后需要显示出错提示
                        mIsFirsLoad = true;
                        loadError(throwable);
                    }
                }
            });
            loadComplete();
        } else {
            // Other tabs and failed load-more requests use no cache. The error page replaces the
            // list only when the adapter is empty; otherwise the loaded rows stay and only a toast appears.
            if (mAdapter.getDataSize() == 0) {
                //断开重连后需要显示出错提示
                mIsFirsLoad = true;
                loadError(throwable);
            } else {
                ToastUtils.showShort(throwable.getMessage());
            }
        }
    }

    @Override
    public void onRefresh() {
        // onLoadMore never resets mPn, so this reset to page 1 makes showOrderList's result the
        // new base for paging.
        isRefresh = true;
        isLoadMore = false;
        mPn = 1;
        // Requests are sent only when UserCenter holds non-empty user info. Otherwise the spinner
        // is stopped and the refresh flag cleared, with no request made.
        if (!TextUtils.isEmpty(UserCenter.getInstance(ActivityUtils.getTopActivity()).getUserInfo())) {
            getPresenter().getOrderListDatas(mGoodsType, mOrderStatus, mPn, mPs);
        } else {
            isRefresh = false;
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // mPn goes up only when the next page arrives, so a failed load-more asks for the same
        // page again.
        isLoadMore = true;
        getPresenter().getOrderListDatas(mGoodsType,  mOrderStatus,  mPn + 1, mPs);
    }

    @Override
    public void showProgress(int showType) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only tabs 0 and 1 restart the loop when they become visible. Before doBusiness has
        // created mWorkHandler this does nothing, and the removal in WorkCallback keeps repeated
        // calls from stacking loops.
        super.setUserVisibleHint(isVisibleToUser);
        if (mOrderStatus == 0 || mOrderStatus == 1) {
            if (isVisibleToUser) {
                if (mWorkHandler != null) {
                    mWorkHandler.sendEmptyMessage(MSG_WORK_LOOP);
                }
            }
        }
    }

    /**
     * Used for refresh results and cached lists. It replaces the adapter's rows rather than
     * appending them.
     */
    @Override
    public void showOrderList(List<OrderListBean> lists, long requestTime, long serverTime, int showType) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Reports a page refresh to SensorsUtils with the top activity's name and the row count,
        // with 0 for a null list, only while a refresh started by onRefresh is in progress.
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(ActivityUtils.getTopActivity().getClass()), lists == null ? 0 : lists.size());
        }
        View contentView = mRefreshLayout.getContentRv();
        if (lists != null && lists.size() > 0) {
            // Non-empty lists let the content view wrap its height. The empty branch makes it fill
            // the parent so the no-data view takes the whole page.
            contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int count = lists.size();
            for (OrderListBean list : lists) {
                if (list.orderType == 1 && list.memberOrder != null) {
                    list.memberOrder.requestTime = requestTime;
                    list.memberOrder.serverTime = serverTime;
                }
                if (list.orderType == 3 && list.hotelOrder != null) {
                    list.hotelOrder.requestTime = requestTime;
                    list.hotelOrder.serverTime = serverTime;
                }
                if (list.orderType == 6 && list.tourOrder != null) {
                    list.tourOrder.requestTime = requestTime;
                    list.tourOrder.serverTime = serverTime;
                }
                if (list.orderType == 12 && list.hotelVasOrderResult != null) {
                    list.hotelVasOrderResult.requestTime = requestTime;
                    list.hotelVasOrderResult.serverTime = serverTime;
                }
                if (list.orderType == 13 && list.nonRoomOrderResult != null) {
                    list.nonRoomOrderResult.requestTime = requestTime;
                    list.nonRoomOrderResult.serverTime = serverTime;
                }
            }
            mAdapter.setDatas(lists);
        } else {
            contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mAdapter.setNoData("order_list_no_data");
        }
        loadComplete();
    }

    @Subscribe
    public void onEventToTop(MoveTopEvent event) {
        // Only scroll-to-top events for position 2 apply. The null check covers events that arrive
        // before initView has set up the layout.
        if (event.getPos() != 2) {
            return;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setScrollTop();
        }
    }

    @NonNull
    @Override
    public OrderListDetailPresenter createPresenter() {
        return new OrderListDetailPresenter(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(OrderListUpdateEvent guideUpdateEvent) {
        if (activity instanceof OrderListActivity) {
            int updateType = ((OrderListActivity) activity).getGoodsType();
            // Skips the refresh only when the event is a goods-type change and the host's goods
            // type equals the current one. For example, with mGoodsType 2 and a host type of 2, an
            // event with isGoodsType true is ignored, while isGoodsType false still refreshes. A
            // new host type is copied into mGoodsType before refreshing.
            if (!(guideUpdateEvent.isGoodsType && mGoodsType == updateType)) {
                mGoodsType = updateType;
                onRefresh();
            }
        } else {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(RefreshFlagEvent event) {
        if (event == null) {
            return;
        }
        // Only the re-login and hotel-payment-success flags trigger a refresh, and other flags are
        // ignored.
        if (event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN
                || event.flag == RefreshFlagEvent.REFRESH_FLAG_HOTEL_PAY_SUCCESS) {
            onRefresh();
        }
    }
}
