/*
 * Shows a hotel trip-schedule tab that swaps between three views inflated on demand from
 * ViewStubs: a login prompt, the schedule list, and a no-schedule screen. doBusiness and login or
 * logout RefreshFlagEvent messages call setLoginState, which reads whether UserCenter holds user
 * info and then either shows the login prompt or asks SchedulePresenter for data. The presenter
 * answers through the ScheduleView callbacks: getScheduleListSuccess, getScheduleImage, onError,
 * onCompleted and getHotelTrafficDataSuccess. The isFirstLoad and isRefresh flags are shared
 * between these callbacks and decide when to fetch and how to end a load. Event-bus registration
 * in initView is paired with unregistration in onDestroy.
 */
package com.beldavik.module.schedule.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.db.UserCenter;
import com.beldavik.model.MapInfoBean;
import com.beldavik.model.schedule.ScheduleListBean;
import com.beldavik.model.schedule.ScheduleTrafficBean;
import com.beldavik.module.destination.activity.PlayNightLifeActivity;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.activity.HotelAroundMapActivity;
import com.beldavik.module.explore.event.CallPhoneEvent;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.widget.dialog.CallPhoneDialog;
import com.beldavik.module.schedule.activity.ScheduleDetailActivity;
import com.beldavik.module.schedule.activity.ScheduleMakeListActivity;
import com.beldavik.module.schedule.activity.WeatherDetailActivity;
import com.beldavik.module.schedule.adapter.ScheduleAdapter;
import com.beldavik.module.schedule.presenter.SchedulePresenter;
import com.beldavik.module.schedule.view.ScheduleView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.RefreshLayout;
import com.beldavik.view.SmartRefreshHeader;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.umeng.share.UmShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：    行程管理页面
 */

public class ScheduleFragment extends MvpBaseFragment<ScheduleView, SchedulePresenter> implements RefreshLayout.OnRefreshLoadMoreListener, ScheduleView {

    /**
     * True at start and again after logout, and cleared by the first successful list load;
     * setLoginState only fetches while it is set.
     */
    private boolean isFirstLoad =  true;
    /**
     * Each stub is inflated at most once; the view it produces is cached in mLoginView,
     * mNoScheduleView or mScheduleView and afterwards only shown or hidden.
     */
    private ViewStub mViewStubSchedule;
    private ViewStub mViewStubLogin;
    private ViewStub mViewStubNoSchedule;
    private View mLoginView;
    private View mNoScheduleView;
    private View mScheduleView;
    /**
     * Stays null until the first successful list load inflates the list, so every use of it checks
     * for null first.
     */
    private RefreshLayout mRecyclerView;
    private ScheduleAdapter mScheduleAdapter;
    /**
     * Set only by pull-to-refresh and cleared by onError or onCompleted; onError uses it to choose
     * between a toast and the normal error handling.
     */
    private boolean isRefresh;

    @Override
    @NonNull
    public SchedulePresenter createPresenter() {
        return new SchedulePresenter(getApp());
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_schedule;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        //不保留Fragment实例
        setRetainInstance(false);
        // Must come before any RefreshFlagEvent is posted, or onEventUpdateListResult misses login
        // changes; onDestroy undoes it.
        EventBusUtils.register(this);
        initDetailsLoadingDialog();
        // Only looked up here; setLoginState and the presenter callbacks decide which stub to
        // inflate.
        mViewStubSchedule = v.findViewById(R.id.vs_journey_list);
        mViewStubLogin = v.findViewById(R.id.vs_journey_login);
        mViewStubNoSchedule = v.findViewById(R.id.vs_no_journey);
        SensorsUtils.appViewFragmentScreen("首页行程页",this.getClass().getName());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * countryName must be non-null because equals is called on it; domestic is true when it
     * matches the current city's country, and CommonUtils.handleLocPhone formats the number with
     * that flag. The dialer opens only with CALL_PHONE granted and a non-empty phone; otherwise
     * the phone goes out as a CallPhoneEvent and permission is requested with code 1001, and no
     * dialer is opened in that branch.
     */
    final void getCallPhonePermission(String phone, String countryName) {
        boolean domestic = countryName.equals(CurrentCityManager.getInstance().getCountryName());
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            if (!StringUtils.isEmpty(phone)) {
                String locPhone = CommonUtils.handleLocPhone(domestic, phone);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + locPhone));
                getContext().startActivity(intent);
            }
        } else {
            EventBus.getDefault().post(new CallPhoneEvent(phone));
            ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        // Receives clicks from the login view and the no-schedule view, which register this
        // fragment as their click listener.
        switch (view.getId()) {
            case R.id.login:{
                //立即登录按钮
                LoginActivity.loginPage = "行程tab";
                LoginActivity.loginPage_sub = "立即登录按钮";
                LoginActivity.startActivityToLogin(getContext());
                break;
            }
            case R.id.tv_go_hotel: {
                //去住酒店入口进入
                HotSearchNewActivity.startActivityToNewHot(getContext(),
                        SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                break;
            }
            case R.id.tv_more_order:{
                //更多订单查询跳入
                OrderListActivity.start(getContext(), OrderListActivity.TYPE_All);
                break;
            }
        }
    }

    /**
     * Logged in hides the login prompt and fetches only on the first load; logged out resets
     * isFirstLoad, shows the prompt and hides both other views.
     */
    private void setLoginState(boolean isLogin) {
        if (isLogin) {
            if(mLoginView != null) {
                mLoginView.setVisibility(View.GONE);
            }
            // Data is fetched here while isFirstLoad is set: before the first successful list load
            // and after a logout sets it again; otherwise reloads come from onHiddenChanged or
            // pull-to-refresh.
            if(isFirstLoad) {
                loading();
                getData(true);
            }
        } else {
            // Resetting here lets the next login fetch the list again through the isFirstLoad
            // branch.
            isFirstLoad = true;
            if (mLoginView == null) {
                mLoginView = mViewStubLogin.inflate();
            } else {
                mLoginView.setVisibility(View.VISIBLE);
            }
            mLoginView.findViewById(R.id.login).setOnClickListener(this);

            if(mScheduleView != null){
                mScheduleView.setVisibility(View.GONE);
            }
            if(mNoScheduleView != null){
                mNoScheduleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void doBusiness() {
        // The user counts as logged in when the stored user info string is non-empty.
        setLoginState(! TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo()));
    }

    @Override
    public void onError(Throwable e, int type) {
        // During pull-to-refresh an error only stops the header and toasts the message, so the
        // list on screen stays.
        if (isRefresh) {
            if(mRecyclerView != null) {
                mRecyclerView.finishRefresh();
            }
            ToastUtils.showShort(e.getMessage());
            isRefresh = false;
        } else {
            // Type 2 is the request kind that showProgress shows a progress HUD for, so its error
            // just dismisses that HUD.
            if (type == 2) {
                dismissProgressHUD(type);
            } else {
                loadError(e);
            }
        }
    }

    @Override
    public void showProgress(int type) {
        if (type == 2) {
            showProgressHUD(type);
        }
    }

    @Override
    public void onCompleted(int type) {
        // Both flag and header are reset for every type, so a finished refresh never leaves the
        // spinner running.
        isRefresh = false;
        if(mRecyclerView != null) {
            mRecyclerView.finishRefresh();
        }
        if (type == 2) {
            dismissProgressHUD(type);
        } else {
            loadComplete();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the tab becomes visible and a user is logged in.
        if (!hidden && ! TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo())) {
            if (mRecyclerView != null){
                // Once the list exists the reload goes through the list's autoRefresh; before
                // that, data is fetched directly with showLoading false.
                mRecyclerView.autoRefresh();
            } else {
                getData(false);
            }

        }
    }

    private void getData(boolean showLoading) {
        // showLoading is passed straight to the presenter.
        getPresenter().getScheduleData(showLoading);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(RefreshFlagEvent event) {
        if (event != null) {
            int type = event.flag;
            // Only re-login and logout flags re-check the login state; other flags are ignored.
            if (type == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN ||
                    type == RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT) {
                VipCoreActivity.requestCurrentLevel(getActivity());
                setLoginState(! TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo()));
            }
        }
    }

    @Override
    public void getScheduleListSuccess(List<ScheduleListBean> list) {
        // Clearing the flag stops setLoginState from fetching again on later logged-in checks.
        if (isFirstLoad) {
            isFirstLoad = false;
        }

        if (mNoScheduleView != null){
            mNoScheduleView.setVisibility(View.GONE);
        }
        if (mLoginView != null) {
            mLoginView.setVisibility(View.GONE);
        }

        // The first success inflates the list, sets up the refresh layout with refresh on and
        // load-more off, and attaches the row click listener; later successes only show the view
        // again.
        if (mScheduleView == null) {
            //行程内容
            mScheduleView = mViewStubSchedule.inflate();
            mRecyclerView = mScheduleView.findViewById(R.id.recycler_view_journey);
            mScheduleAdapter = new ScheduleAdapter(getContext());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mScheduleAdapter);
            mRecyclerView.setEnableRefresh(true);
            mRecyclerView.setEnableLoadMore(false);
            mRecyclerView.setOnRefreshLoadMoreListener(this);
            SmartRefreshHeader header = new SmartRefreshHeader(getActivity(),null);
            mRecyclerView.setRefreshHeader(header);
            mScheduleAdapter.setScheduleTrafficListener(new ScheduleAdapter.ScheduleTrafficListener() {
                @Override
                public void onClickContactHotel(String phone, String countryName) {
                    SensorsUtils.appClick("行程主页","联系酒店");
                    CallPhoneDialog dialog = new CallPhoneDialog(getContext());
                    dialog.setPhoneData(phone);
                    // The dialog's confirm action goes through the permission check before
                    // dialing.
                    dialog.setCallPhoneListener(() -> getCallPhonePermission(phone, countryName));
                    dialog.show();
                }

                @Override
                public void onClickLine(int cityId, String departureDate) {
                    SensorsUtils.appClick("行程主页","旅游路线");
                    PlayNightLifeActivity.startActivity(getContext(), "Xt4Wcwj90t3N", cityId, departureDate);
                }

                @Override
                public void onClickMoreOrder() {
                    OrderListActivity.start(getContext(), OrderListActivity.TYPE_All);
                }

                @Override
                public void onClickOrderDetail(String orderNo) {
                    SensorsUtils.appClick("行程主页","行程助手");
                    ScheduleDetailActivity.start(getContext(), orderNo);
                }

                @Override
                public void onClickScheduleList(String orderNo) {
                    SensorsUtils.appClick("行程主页","行前物品清单");
                    ScheduleMakeListActivity.startActivity(getContext(), orderNo);
                }

                @Override
                public void onClickShare(String orderNo, String hotelName, String hotelImgUrl) {
                    SensorsUtils.appClick("分享", "行程主页", "分享订单");

                    // The last argument and the empty callbacks are passed unchanged to the share
                    // dialog.
                    UmShareDialog umShareDialog = new UmShareDialog(baseActivity, "SHARE_HOTEL", () -> {}, true);
                    umShareDialog.setShareInfo(getActivity(),
                            "https://m.hotel-booking.example/hotelDetail/" + orderNo,
                            String.format("我预订了%s，快来查看吧", hotelName),
                            "示例酒店官方预订渠道，管家贴心，立即预订享低价保证",
                            hotelImgUrl,
                            "/pages/index/index?from=scheduleShare&shareNo=" + orderNo
                    );
                    umShareDialog.setShareDataReportListener((platId, platName) -> {});
                    umShareDialog.show();
                }

                @Override
                public void onClickToMap(double lng, double lat, String hotelName, String hotelId) {
                    SensorsUtils.appClick("行程主页","去酒店");
                    MapInfoBean mapInfo = new MapInfoBean();
                    mapInfo.latitude = lat;
                    mapInfo.longitude = lng;
                    mapInfo.address = hotelName;
                    // hotelId must be a numeric string; Long.parseLong throws
                    // NumberFormatException otherwise.
                    HotelAroundMapActivity.start(getContext(), Long.parseLong(hotelId), mapInfo, 0);
                }

                @Override
                public void onClickTraffic(String lng, String lat, BaseViewHolder holder) {
                    // The row's holder is sent along so getHotelTrafficDataSuccess can fill that
                    // same row.
                    getPresenter().getHotelTrafficData(lng, lat, holder);
                }

                @Override
                public void onClickWeather(String hotelId) {
                    SensorsUtils.appClick("行程主页","天气");
                    WeatherDetailActivity.startActivity(getContext(), hotelId);
                }
            });
        } else {
            mScheduleView.setVisibility(View.VISIBLE);
        }

        // The list is copied and one empty ScheduleListBean is appended as a trailing row, so two
        // schedules give three adapter items; list must not be null for addAll.
        List<ScheduleListBean> data = new ArrayList<>();
        data.addAll(list);
        data.add(new ScheduleListBean());
        mScheduleAdapter.setDatas(data);
        // The header is stopped here too, because a success path may not be followed by
        // onCompleted before the user sees the list.
        mRecyclerView.finishRefresh();
    }

    @Override
    public void getScheduleImage(String image) {
        //显示无行程页面
        if (mScheduleView != null){
            mScheduleView.setVisibility(View.GONE);
        }
        if (mLoginView != null) {
            mLoginView.setVisibility(View.GONE);
        }

        if (mNoScheduleView == null) {
            mNoScheduleView = mViewStubNoSchedule.inflate();
        } else {
            mNoScheduleView.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every call, pointing both buttons at onWidgetClick.
        mNoScheduleView.findViewById(R.id.tv_go_hotel).setOnClickListener(this);
        mNoScheduleView.findViewById(R.id.tv_more_order).setOnClickListener(this);
    }

    @Override
    public void getHotelTrafficDataSuccess(List<ScheduleTrafficBean.PoisBean> poisBeans, BaseViewHolder helper) {
        // Traffic results arriving before the list exists are dropped.
        if (mScheduleView != null && mScheduleAdapter != null){
            mScheduleAdapter.setTrafficDatas(poisBeans, helper);
        }
    }

    @Override
    public void onRefresh() {
        // Marks the request as a refresh before fetching so onError takes the toast branch.
        isRefresh = true;
        getData(true);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBusUtils.unregister(this);
    }
}
