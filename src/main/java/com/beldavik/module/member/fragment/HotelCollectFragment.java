/*
 * Shows the user's collected hotels for one city at a time, with a horizontal city strip, paged
 * loading, batch deletion and price-reminder switches. The first page comes from
 * getHotelCollectList, which runs at startup, on refresh, on a calendar or collect-type event, on
 * a city tap and after a monitor change; its results arrive in showHotelCollectList, while
 * onLoadMore asks for later pages from the last loaded id and addHotelCollectList appends them.
 * Deletion runs in two steps: processDeleteEvent copies the adapter rows into mCollectList, and
 * getCollectSuccess later removes the checked rows by the same indexes. mCityId stays -1 until a
 * response or a tap gives a city, and while it is -1 no cityId is sent.
 */
package com.beldavik.module.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.BaseHotelCollectResult;
import com.beldavik.model.HotelCollectListBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.model.event.HotelCollectionEvent;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.module.explore.event.PriceReminderEvent;
import com.beldavik.module.explore.util.PriceReminderManager;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.member.activity.MyCollectionActivity;
import com.beldavik.module.member.adapter.CollectCityAdapter;
import com.beldavik.module.member.adapter.HotelCollectionAdapter;
import com.beldavik.module.member.event.CollectChangeEvent;
import com.beldavik.module.member.event.CollectNoDateEvent;
import com.beldavik.module.member.event.CountryUpdateEvent;
import com.beldavik.module.member.event.DataFillEvent;
import com.beldavik.module.member.listener.ICollectActionListener;
import com.beldavik.module.member.presenter.HotelCollectListPresenter;
import com.beldavik.module.member.view.IHotelCollectListView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.NotificationSetUtil;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 收藏列表
 */
public class HotelCollectFragment extends MvpBaseFragment<IHotelCollectListView, HotelCollectListPresenter> implements
        SuperRecyclerView.LoadingListener, IHotelCollectListView, ICollectActionListener, PriceReminderManager.PriceReminderOptListener {
    private SuperRecyclerView mCollectHotelRv;
    private boolean isLoadMore = false;
    private HotelCollectionAdapter mAdapter;
    private RelativeLayout mEmptyDataRl;
    /**
     * Sent as the "type" request parameter and compared with CollectChangeEvent, so only events of
     * this same type cause a refresh.
     */
    private int mCollectType = 7;
    /**
     * Sent as "ps" for the first page; any page shorter than this turns off further load-more.
     */
    private int mPageSize = 10;
    private RecyclerView mCollectCityRv;
    private CollectCityAdapter mCollectCityAdapter;
    /**
     * Set from the "POSITION" argument in initData, then overwritten with the row position of the
     * last monitor tap; it is posted in every DataFillEvent.
     */
    private int mPosition = 0;
    /**
     * Working copy of the adapter's checkbox flags, used only while removing deleted rows in
     * getCollectSuccess.
     */
    private List<Boolean> mCheckList = new ArrayList<>();
    /**
     * Row copy taken in processDeleteEvent; getCollectSuccess reads it with the same indexes as
     * mCheckList, so both lists must stay the same length.
     */
    private List<HotelCollectListBean> mCollectList = new ArrayList<>();
    private int mCityId = -1;
    private PriceReminderManager mPriceReminderManager;
    /**
     * Monitoring count from the latest first-page response, handed to the reminder manager when a
     * switch is toggled.
     */
    private volatile int mPriceReminderNum;
    /**
     * Comma-terminated ids held while the close-collect dialog is open; closeCollect sends them
     * when the dialog confirms.
     */
    private String mChooseCollectIds;
    private LinearLayoutManager mCityLayoutManager;

    private String mCountry;

    /**
     * Joins each label's type and name with commas, e.g. labels of types A and B give "A,B," with
     * a trailing comma, and sends them with the hotel and the current city to the
     * remove-from-collection analytics event.
     */
    private void dealSenChe(SearchResultModel model) {
        StringBuilder service = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < model.getLabels().size(); i++) {
            service.append(model.getLabels().get(i).getType());
            service.append(",");
            labels.append(model.getLabels().get(i).getName());
            labels.append(",");
        }
        String service1 = "-";
        // A builder counts as empty only when the hotel has no labels, and then "-" is reported
        // instead.
        if (!TextUtils.isEmpty(service)) {
            service1 = String.valueOf(service);
        }
        String label = "-";
        if (!TextUtils.isEmpty(labels)) {
            label = String.valueOf(labels);
        }
        // The id is parsed as a double and formatted with "#.##", so an id that is not numeric
        // throws NumberFormatException here.
        SensorsUtils.collectEvent("收藏列表", "取消收藏酒店", CommonUtils.doubleToString(Double.parseDouble(model.getId()), "#.##"), model.getName(),
                service1, label, String.valueOf(mCityId), model.getCityName(), TimeUtils.millis2String(System.currentTimeMillis()));
    }

    @Override
    @NonNull
    public HotelCollectListPresenter createPresenter() {
        return new HotelCollectListPresenter(getApp());
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Registered here and unregistered in onDestroy, so events are received only while the
        // view has been set up.
        EventBusUtils.register(this);
        initDetailsLoadingDialog();
        mCollectHotelRv = (SuperRecyclerView) rootView.findViewById(R.id.srv_collect);
        mCollectHotelRv.setLayoutManager(new LinearLayoutManager(baseActivity));
        // Pull-to-refresh is off; new first pages come only from code calls, while scrolling to
        // the end triggers onLoadMore.
        mCollectHotelRv.setRefreshEnabled(false);
        mCollectHotelRv.setLoadMoreEnabled(true);
        mCollectHotelRv.setLoadingListener(this);
        mAdapter = new HotelCollectionAdapter(getContext());
        mCollectHotelRv.setAdapter(mAdapter);
        mEmptyDataRl = (RelativeLayout) rootView.findViewById(R.id.rl_empty_data);
        mEmptyDataRl.setOnClickListener(this);

        mCollectCityRv = findView(R.id.rv_city_recyclerView);
        mCityLayoutManager = new LinearLayoutManager(getContext());
        mCityLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCollectCityRv.setLayoutManager(mCityLayoutManager);
        mCollectCityAdapter = new CollectCityAdapter(getContext());
        mCollectCityRv.setAdapter(mCollectCityAdapter);
        mCollectCityAdapter.setOnItemClickListener(new CollectCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseHotelCollectResult.AttachmentsBean.CityInfo cityInfo, int position) {
                SensorsUtils.appClick("我的收藏", "选择城市");
                MobclickAgent.onEvent(getContext(),"MyCollect_City.Click");
                // With no city resolved yet, a tap on the first chip stops here after the
                // analytics calls, with no request and no scroll.
                if (mCityId == -1 && position == 0) {
                    return;
                }
                // A request is made only when the city changes; tapping the current city still
                // re-centres its chip below.
                if (mCityId != cityInfo.id) {
                    //加载收藏酒店
                    mCityId = cityInfo.id;
                    doCityRequest();
                }
                if (mCityLayoutManager != null && mCityLayoutManager != null) {
                    View targetChildView = mCityLayoutManager.findViewByPosition(position);
                    if (targetChildView != null) {
                        int width = targetChildView.getWidth();
                        int stageWidth = ScreenUtils.getScreenWidth();
                        // Offset centres the chip, e.g. screen 1080 px and chip 200 px give (1080
                        // - 200) / 2 = 440. findViewByPosition returns null for a chip not laid
                        // out, and then no scroll happens.
                        mCityLayoutManager.scrollToPositionWithOffset(position, (stageWidth - width) / 2);
                    }
                }
            }
        });

        mPriceReminderManager = new PriceReminderManager(getContext());
        mPriceReminderManager.setPriceReminderOptListener(this);
        // The listener gets the current monitoringStatus, so !monitoringStatus is the state being
        // asked for. bookMinPrice goes through Integer.parseInt and must be a whole-number string.
        mAdapter.setHotelCollectionMonitorListener((checkIn, country, hotelId, monitoringStatus, bookMinPrice, position) -> {
            //监控
            mPosition = position;
            // Stays 0 when checkIn is empty.
            int daysToCheckIn = 0;
            if (!TextUtils.isEmpty(checkIn)) {
                daysToCheckIn = TimeUtils.daysBetween(TimeUtils.getCurrentDay(), checkIn);
            }
            // Analytics gets the day count only when turning the reminder on; otherwise
            // shenCePriceReminder sends "-".
            shenCePriceReminder(daysToCheckIn, hotelId, country, !monitoringStatus);
            mPriceReminderManager.handlePriceRemindProcess(hotelId, country, !monitoringStatus, mPriceReminderNum, SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate(), CurrentCityManager.getInstance().getTimeZone(), Integer.parseInt(bookMinPrice));
        });
    }

    @Override
    public void processDeleteEvent() {
        // getChange gates the whole delete; when it is false only the "must select one" toast is
        // shown.
        if (mAdapter != null && mAdapter.getChange()) {
            List<Boolean> boolList = mAdapter.getmBoolList();
            mCollectList.clear();
            mCollectList.addAll(mAdapter.getDateList());
            String ids = "";
            boolean isPriceReminderClose = false;
            for (int i = 0; i < boolList.size(); i++) {
                if (boolList.get(i)) {
                    // Builds ids such as "12,34," with a trailing comma, from the rows whose flag
                    // is true.
                    ids += mCollectList.get(i).hotelResult.getId() + ",";
                    if (mCollectList.get(i).hotelResult.getMonitoringStatus() == 1) {
                        isPriceReminderClose = true;
                    }
                }
            }

            // If any checked hotel has monitoring on (status 1), deletion waits for the manager's
            // dialog, which calls closeCollect to send the stored ids.
            if (isPriceReminderClose) {//需要关闭价格提醒
                mChooseCollectIds = ids;
                mPriceReminderManager.showCloseCollectDg();
            } else {
                handleCollect(ids);
                mChooseCollectIds = "";
            }

        } else {
            ToastUtils.showShort(getString(R.string.must_select_one));
        }
    }

    @Override
    public void doBusiness() {
        getHotelCollectList();
    }

    public void doCityRequest() {
        getHotelCollectList();
    }

    @Override
    public void showHotelCollectList(BaseHotelCollectResult.AttachmentsBean cities, List<HotelCollectListBean> lists, long totalNum) {
        // The first response adopts the first city's id, so later load-more and first-page
        // requests carry a cityId.
        if (mCityId == -1) {
            if (cities != null && cities.cities != null && cities.cities.size() > 0) {
                mCityId = cities.cities.get(0).id;
            }
        }

        // cities is checked for null here, as it is just above and just below.
        if (cities != null) {
            mPriceReminderNum = cities.getMonitoringNum();
        }

        mCollectHotelRv.completeRefresh();
        mCollectHotelRv.completeLoadMore();
        // A short page ends paging, e.g. 7 rows with page size 10.
        if (lists.size() < mPageSize) {
            mCollectHotelRv.setNoMore(true);
        }
        if (lists.size() > 0) {
            // The first hotel's country is broadcast as the current country.
            mCountry = lists.get(0).hotelResult.getCountry();
            EventBus.getDefault().post(new CountryUpdateEvent(mCountry));
            mEmptyDataRl.setVisibility(View.GONE);
            mCollectHotelRv.setVisibility(View.VISIBLE);
            // One unchecked flag per row, so no row is selected after a fresh page.
            List<Boolean> tempList = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                tempList.add(false);
            }
            mAdapter.setDatas(lists, tempList);
            if (getActivity() != null) {
                ((MyCollectionActivity) getActivity()).updateDateViewVisible(View.VISIBLE);
            }
            EventBus.getDefault().post(new DataFillEvent(mPosition, true));
        } else {
            // An empty page while cities exist asks the city adapter to move to its first city;
            // only if that returns false is the empty view shown and DataFillEvent posted with
            // false.
            if (mCollectCityAdapter.getItemCount() > 0) {
                if (!mCollectCityAdapter.moveToFirstCity()) {
                    EventBus.getDefault().post(new DataFillEvent(mPosition, false));
                    mEmptyDataRl.setVisibility(View.VISIBLE);
                    mCollectHotelRv.setVisibility(View.GONE);
                } else {
                    mCityLayoutManager.scrollToPosition(0);
                }
            } else {
                mEmptyDataRl.setVisibility(View.VISIBLE);
                mCollectHotelRv.setVisibility(View.GONE);
            }
        }
        if (cities != null && cities.cities != null && cities.cities.size() > 0) {
            // The city strip is filled only once, while its adapter is empty; later responses do
            // not change it.
            if (mCollectCityAdapter.getItemCount() == 0) {
                List<BaseHotelCollectResult.AttachmentsBean.CityInfo> infoList = new ArrayList<>();
                for (int i = 0; i < cities.cities.size(); i++) {
                    infoList.add(cities.cities.get(i));
                }
                mCollectCityAdapter.addItems(infoList);
                mCollectCityRv.setVisibility(View.VISIBLE);
            }
        } else {
            // With no cities the strip is hidden and CollectNoDateEvent(true) is posted, even when
            // hotel rows exist.
            mCollectCityRv.setVisibility(View.GONE);
            EventBus.getDefault().post(new CollectNoDateEvent(true));
        }
    }

    @Override
    public void addHotelCollectList(List<HotelCollectListBean> lists, long totalNum) {
        mCollectHotelRv.completeRefresh();
        mCollectHotelRv.completeLoadMore();
        // Same short-page rule as the first page, applied to each appended page.
        if (lists.size() < mPageSize) {
            mCollectHotelRv.setNoMore(true);
        }
        if (lists.size() > 0) {
            List<Boolean> tempList = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                tempList.add(false);
            }
            mAdapter.addDatas(lists, tempList);
        }
    }

    @Override
    public void showProgress(int tag) {
        // The full-screen loader is shown only for the initial load; onRefresh and onLoadMore set
        // isLoadMore, and onError or onCompleted clear it.
        if (!isLoadMore) {
            loading();
        }
    }

    @Override
    public void showHudProgress() {
        showProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCollectChange(CollectChangeEvent event) {
        if (event != null) {//类型相同才刷新
            if (event.mCollectType == mCollectType) {
                onRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(CalendarChangeEvent event) {
        // Any non-null calendar event refetches the first page, reading the new dates from
        // SearchZoneUtil.
        if (event != null) {//日期发生变化才重新获取数据
            getHotelCollectList();
        }
    }

    @Override
    public void hideHudProgress() {
        dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Setting isLoadMore keeps showProgress from covering the list while the first page
        // reloads.
        isLoadMore = true;
        getHotelCollectList();
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        Map<String, Object> params = new HashMap<>();
        params.put("type", mCollectType);
        if (mCityId != -1) {
            params.put("cityId", mCityId);
        }
        params.put("checkIn", SearchZoneUtil.getInstance().getHeadViewArriveDate());
        params.put("checkOut", SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        long lastId = mAdapter.getLastDataIncId();
        // startId is sent only when the adapter reports a positive last id; otherwise the request
        // has no start point.
        if (lastId > 0) {
            params.put("startId", mAdapter.getLastDataIncId());
        }
        getPresenter().getHotelCollectList(params);
    }

    public void stopManage() {
        if (mAdapter != null) {
            mAdapter.stopManage();
        }
    }

    @Override
    public void getCollectSuccess() {
        mCheckList.clear();
        if (mAdapter.getmBoolList() != null && mAdapter.getmBoolList().size() > 0) {
            mCheckList.addAll(mAdapter.getmBoolList());
        }
        if (mCheckList.size() > 0) {
            // Walks from the end so removing index i does not shift indexes still to be visited,
            // e.g. flags [true, false, true] remove index 2 first, then 0.
            for (int i = mCheckList.size() - 1; i >= 0; i--) {
                if (mCheckList.get(i)) {
                    // Each removed hotel is broadcast as a HotelCollectionEvent and reported to
                    // analytics before its row is dropped.
                    EventBus.getDefault().post(new HotelCollectionEvent(2.0F, mCollectList.get(i).hotelResult.getId(), 2));
                    dealSenChe(mCollectList.get(i).hotelResult);
                    mCheckList.remove(i);
                    mCollectList.remove(i);
                    mAdapter.notifyItemRemoved(i);
                    mAdapter.notifyItemRangeChanged(0, mCheckList.size());
                }
            }

            // The adapter is reset with the remaining rows and their flags, all of which are false
            // after the loop.
            mAdapter.setDatas(mCollectList, mCheckList);
            //如果全部删除，重现请求接口,如果是全部删除后，会自动刷新
            if (mCollectList.size() == 0) {
                // When every row was removed the first page is requested again.
                onRefresh();
            }
        }
        ToastUtils.showShort(getString(R.string.delete_success));
        if (getActivity() != null) {
            ((MyCollectionActivity) getActivity()).processManageView(isShowManage());
        }

        //删除后检查是否都关闭了复选框，关闭了就允许滑动城市
        reInitManagerState();
    }

    //主要用处于切换城市启动收藏酒店的管理模式后不可以切换城市
    @Override
    public void reInitManagerState() {
        // City chips can be tapped only while setDelVis returns false.
        mCollectCityAdapter.setCityCanClick(!mAdapter.setDelVis());
    }

    @Override
    public void onError(Throwable throwable, int tag) {
        dismissProgressHUD(tag);
        isLoadMore = false;
        // An error with no rows shows the error page and hides the date view; with rows already
        // shown, only the message is toasted.
        if (mAdapter.getDateList().isEmpty()) {
            //如果没有数据那么就显示出错误页面
            loadError(throwable);
            if (getActivity() != null) {
                ((MyCollectionActivity) getActivity()).updateDateViewVisible(View.GONE);
            }
        } else {
            //如果有数据那么就只是吐司提示
            loadComplete();
            if (throwable != null) {
                ToastUtils.showShort(throwable.getMessage());
            }
        }
    }

    @Override
    public void onCompleted(int tag) {
        dismissProgressHUD(tag);
        loadComplete();
        isLoadMore = false;
    }

    @Override
    public boolean isShowManage() {
        if (mAdapter == null) {
            return false;
        }
        // Manage mode is offered only when the list has at least one row.
        return mAdapter.getItemCount() != 0;
    }

    @Override
    public void initData(Bundle bundle) {
        // Reads the "POSITION" argument; the bundle must be non-null here.
        mPosition = bundle.getInt("POSITION");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (mPriceReminderManager != null) {
            // Manager is released and set to null, which the null check in onResume relies on.
            mPriceReminderManager.onDestroy();
            mPriceReminderManager = null;
        }
    }

    @Override
    public int getHotelCollectionSize() {
        // Returns the number of cities in the strip, not the number of hotels.
        return mCollectCityAdapter.getItemCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the manager has sent the user to push settings, the permission is checked again on
        // return.
        if (mPriceReminderManager != null && mPriceReminderManager.isGotoPush()) {
            mPriceReminderManager.isPushEnable();
        }
    }

    @Override
    public void openPriceReminder(String checkIn, String checkOut, int priceout, String hotelId) {
        handleMonitor(hotelId, checkIn, checkOut, priceout);
    }

    @Override
    public void closePriceReminder(int monitoringStatus, String hotelId) {
        // Closing sends empty dates and passes monitoringStatus in the price slot.
        handleMonitor(hotelId, "", "", monitoringStatus);
    }

    @Override
    public void closeCollect(int count) {
        // count is not used; the ids stored by processDeleteEvent are deleted.
        handleCollect(mChooseCollectIds);
    }

    private void handleMonitor(String hotelId, String checkIn, String checkOut, int priceout) {
        getPresenter().requestMonitorHotel(hotelId, checkIn, checkOut, 7, priceout);
    }

    private void handleCollect(String strCollection) {
        getPresenter().deleteCollection(strCollection, mCollectType);
    }

    @Override
    public void onMonitorSuccess(String id, int status) {
        // The new status is broadcast twice, for collection and reminder listeners; status 1 also
        // shows the reminder dialog, and the first page is refetched.
        EventBus.getDefault().post(new HotelCollectionEvent(1.0F, id, status));
        EventBus.getDefault().post(new PriceReminderEvent(id, status));
        if (status == 1) {
            //弹出弹窗
            mPriceReminderManager.showPriceReminderDg();
        }
        getHotelCollectList();
    }

    /**
     * The caller passes the hotel's country as name.
     */
    private void shenCePriceReminder(int stayStart, String id, String name, boolean isOpen) {
        SensorsUtils.priceReminderAction("降价提醒-开关",
                NotificationSetUtil.isNotificationEnabled(getContext()) ? "已开启" : "未开启", "收藏列表",
                isOpen ? String.valueOf(stayStart) : "-",
                isOpen ? "已设置" : "未设置",
                id, name);

    }

    /**
     * First-page request: type, page size, cityId only when one is set, and the header's check-in
     * and check-out dates.
     */
    private void getHotelCollectList() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", mCollectType);
        params.put("ps", mPageSize);
        if (mCityId != -1) {
            params.put("cityId", mCityId);
        }
        params.put("checkIn", SearchZoneUtil.getInstance().getHeadViewArriveDate());
        params.put("checkOut", SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        getPresenter().getCityCollectList(params);
    }
}
