/*
 * Runs the in-stay hotel page: a pull-to-refresh list whose only content is one inflated header
 * holding the head view, the room-service panel, and the IoT scene and device grids. Data flows
 * from doBusiness or a pull through onRefresh to getHiData, then to the presenter, then back to
 * getHiSuccess. getHiSuccess picks the not-logged-in, logged-in-without-order or order layout.
 * Service taps either open pages directly or call the presenter, whose results return through the
 * HiView callbacks. mCurrentOrderInfo is shared by nearly every handler, and the isFirst and
 * isRefresh flags decide how onError reports a failure. EventBus registration in initView pairs
 * with unregistration in onDestroy, and the subscribed events trigger reloads.
 */
package com.beldavik.module.hi.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.aspect.permission.PermissionSuccess;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.constant.ActivityCode;
import com.beldavik.db.UserCenter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.im.bean.IMOrderBean;
import com.beldavik.model.HiChatBean;
import com.beldavik.model.HiDetailBean;
import com.beldavik.model.HiHomeBean;
import com.beldavik.model.HiIOTBean;
import com.beldavik.model.HiIOTDeviceAttachBean;
import com.beldavik.model.HiIOTDeviceBean;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.model.HiStateBean;
import com.beldavik.model.HiWiFiBean;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.destination.adapter.EmptyAdapter;
import com.beldavik.module.flutter.LyFlutterActivity;
import com.beldavik.module.hi.activity.HotelNewContinuedActivity;
import com.beldavik.module.hi.activity.NightSnackActivity;
import com.beldavik.module.hi.activity.WiFiActivity;
import com.beldavik.module.hi.adapter.RoomIotAdapter;
import com.beldavik.module.hi.adapter.RoomIotDeviceAdapter;
import com.beldavik.module.hi.dialog.HiChangeOrderDialog;
import com.beldavik.module.hi.dialog.HiDialog;
import com.beldavik.module.hi.dialog.HiWifiDialog;
import com.beldavik.module.hi.event.UnReadNumRefreshEvent;
import com.beldavik.module.hi.presenter.HiPresenter;
import com.beldavik.module.hi.view.HiView;
import com.beldavik.module.hi.widget.HiHeadView;
import com.beldavik.module.hi.widget.HiRoomServiceView;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.MakeInvoiceActivity;
import com.beldavik.module.member.activity.MessageCenterActivity;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.widget.dialog.CallPhoneDialog;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.OffsetLinearLayoutManager;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.RefreshLayout;
import com.beldavik.view.SmartRefreshHeader;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HiFragment extends MvpBaseFragment<HiView, HiPresenter> implements HiView, RefreshLayout.OnRefreshLoadMoreListener {

    /**
     * Fixed web page opened by openGiftActivityPage, which service type 15 reaches in all three
     * layouts.
     */
    private static final String GIFT_ACTIVITY_URL = "https://m.hotelapp.example/activities/multi/64a547d41f76e54d9d447a75";
    private RefreshLayout mSuperRecyclerView;

    /**
     * Scroll distance in pixels over which the top bar blends from transparent to white, converted
     * once from 70dp when the field is initialised.
     */
    private int mMaxDistance = SizeUtils.dp2px(70f);
    private TextView mUnReadTv;
    private EmptyAdapter mEmptyAdapter;

    private HiRoomServiceView mHiRoomServiceView;
    private HiHeadView mHiHeadView;


    /**
     * Written by processDialCustomer only when the order carries a country name, otherwise it
     * keeps its previous value; read by the dial listener in showContactHotel.
     */
    boolean isSameCountry;

    private TextView mChangeOrderTv;
    private OffsetLinearLayoutManager mLayoutManager;
    private RelativeLayout mTopRl;
    private TextView mTitleTv;
    private View mNoLoginView;
    private ImageView mMsgIv;
    /**
     * Cleared when the user picks another order or a sync event without text arrives.
     */
    private boolean isShowFirst = true;
    /**
     * Order the page is showing. getHiSuccess replaces it with the response's roomOrder, which is
     * null when there is no order. The change-order dialog sets it, and login changes and self
     * checkout clear it. getHiData sends its room order number so the same order is requested
     * again.
     */
    private HiDetailBean.RoomOrderBean mCurrentOrderInfo;
    /**
     * Other orders of the user, excluding the current one; rebuilt by dealOrderView and handed to
     * the change-order dialog.
     */
    private List<HiDetailBean.RoomOrderBean> mOrderList;
    private View mStartTravelView;
    private View mMemberUpgradeView;

    private TextView mNeedLoginTv;
    /**
     * Guest mobile taken from the current order in dealOrderView and copied into the IM order
     * bean.
     */
    private String mUserPhoneNum = "";
    private View mIotView;
    private RoomIotAdapter mRoomIotAdapter;

    /**
     * Mini-program user name passed to CommonUtils.openMiNi when the robot store is opened.
     */
    private static final String ROBOT_MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_ID";

    private View mIOTDeviceView;
    private RoomIotDeviceAdapter mRoomIotDeviceAdapter;


    public static HiFragment newInstance() {
        HiFragment fragment = new HiFragment();
        return fragment;
    }

    /**
     * True from doBusiness and after a login change until a detail load succeeds, so that a
     * failure in that window shows the full error state instead of a toast.
     */
    private boolean isFirst;//用来判断是否第一次加载

    /**
     * Set by a pull refresh, an order change and self checkout so a failure keeps the current
     * content and only toasts; reset in onCompleted and onError.
     */
    private boolean isRefresh = false;//用来判断是刷新

    @Override
    public int bindLayout() {
        return R.layout.fragment_hi;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(Bundle savedInstanceState, View mRootView) {

        // Subscribes onEventUnReadNum and onEventUpdateListResult; must be undone in onDestroy or
        // the bus keeps a reference to this fragment.
        EventBusUtils.register(this);
        //初始化onProgressDialog
        initDetailsLoadingDialog();

        mUnReadTv = findView(R.id.tv_unread_num);
        mSuperRecyclerView = findView(R.id.super_recycle_view);
        mLayoutManager = new OffsetLinearLayoutManager(getContext());
        mSuperRecyclerView.setLayoutManager(mLayoutManager);
        // Only pull-to-refresh is used; paging is off, matching the empty onLoadMore.
        mSuperRecyclerView.setEnableLoadMore(false);
        mSuperRecyclerView.setEnableRefresh(true);
        mSuperRecyclerView.setCancelRefreshClick(true);
        mSuperRecyclerView.setOnRefreshLoadMoreListener(this);
        SmartRefreshHeader refreshHeader = new SmartRefreshHeader(getActivity(), null);
        mSuperRecyclerView.setRefreshHeader(refreshHeader);
        // The page content is the header view added below; the adapter serves as its host inside
        // the refresh list.
        mEmptyAdapter = new EmptyAdapter(getActivity());
        mSuperRecyclerView.setAdapter(mEmptyAdapter);

        // The parent is passed so layout params resolve, while attachToRoot is false because the
        // adapter attaches the header itself.
        View headView = getLayoutInflater().inflate(R.layout.item_hi, (ViewGroup) mSuperRecyclerView.getParent(), false);
        mEmptyAdapter.addHeaderView(headView);
        mHiRoomServiceView = headView.findViewById(R.id.room_service);
        mNoLoginView = headView.findViewById(R.id.no_login_view);
        // Initial visibility from the stored login state before any data arrives; getHiSuccess
        // sets it again on every load.
        mNoLoginView.setVisibility(isUserLoggedIn() ? View.GONE : View.VISIBLE);
        mHiHeadView = headView.findViewById(R.id.hi_head);
        mMemberUpgradeView = headView.findViewById(R.id.member_upgrade_view);
        mNeedLoginTv = headView.findViewById(R.id.need_login_tv);
        mStartTravelView = headView.findViewById(R.id.start_travel_view);
        mIotView = headView.findViewById(R.id.iot_view);
        RecyclerView iotRlv = headView.findViewById(R.id.iot_rlv);
        // Four-column vertical grid; nested scrolling and focus are turned off so the outer list
        // owns scrolling and does not jump to the grid.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        iotRlv.setLayoutManager(gridLayoutManager);
        iotRlv.setNestedScrollingEnabled(false);
        iotRlv.setFocusable(false);
        mRoomIotAdapter = new RoomIotAdapter(baseActivity);
        // A scene tap sends the current order's room order number and room name with the tapped
        // scene. The grid only becomes visible after dealOrderView requested scenes for an
        // existing order, so mCurrentOrderInfo is set when it fires.
        mRoomIotAdapter.setSceneListener((iotBean, statusBean) -> {
            getPresenter().controlScene(mCurrentOrderInfo.getRoomOrderNo(), mCurrentOrderInfo.getRoomName(), iotBean, statusBean);
        });
        iotRlv.setAdapter(mRoomIotAdapter);

        RecyclerView iotDeviceRlv = headView.findViewById(R.id.iot_device_rlv);
        StaggeredGridLayoutManager iotDeviceGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        iotDeviceRlv.setLayoutManager(iotDeviceGridLayoutManager);
        iotDeviceRlv.setNestedScrollingEnabled(false);
        iotDeviceRlv.setFocusable(false);
        mRoomIotDeviceAdapter = new RoomIotDeviceAdapter(baseActivity);
        // A device tap opens the device page through gotoDevicePage with the attach data the
        // adapter holds.
        mRoomIotDeviceAdapter.setDeviceListener((iotBean, attachBean) -> {
            gotoDevicePage(iotBean,attachBean);
        });
        iotDeviceRlv.setAdapter(mRoomIotDeviceAdapter);

        mIOTDeviceView = headView.findViewById(R.id.iot_device_view);


        headView.findViewById(R.id.goto_order_tv).setOnClickListener(this);
        headView.findViewById(R.id.add_member_iv).setOnClickListener(this);
        mNeedLoginTv.setOnClickListener(this);
        mMsgIv = findView(R.id.iv_hi_head_msg);
        mMsgIv.setOnClickListener(this);
        // The change-order control belongs to the head view; its visibility is set at the end of
        // getHiSuccess.
        mChangeOrderTv = mHiHeadView.getChangeOrderView();
        // Opens the order picker with mOrderList when it exists. Choosing an order stores it as
        // current, shows the submit HUD and reloads as a refresh. dealOrderView or onError later
        // dismisses the HUD.
        mChangeOrderTv.setOnClickListener(v -> {
            SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "头部-切换订单");
            isShowFirst = false;
            HiChangeOrderDialog changeOrderDialog = new HiChangeOrderDialog(getContext());
            if (mOrderList != null) {
                changeOrderDialog.setOrderData(mOrderList);
            }
            changeOrderDialog.setmOnHiChangeOrderClickListener(orderBean -> {
                showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
                mCurrentOrderInfo = orderBean;
                getHiChangeOrderData();
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopRl = findView(R.id.rl_top);
        mTitleTv = findView(R.id.tv_title);
        // Every scroll step recomputes the top bar colours from the current offset.
        mSuperRecyclerView.getContentRv().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTopView();
            }
        });

        // The top bar is hidden while the refresh header is being dragged and shown again once it
        // stops.
        refreshHeader.setmHeadMoveListener(isMove -> {
            if (isMove) {
                mTopRl.setVisibility(View.INVISIBLE);
            } else {
                mTopRl.setVisibility(View.VISIBLE);
            }
        });


        SensorsUtils.appViewFragmentScreen("HI管家页", this.getClass().getName());
    }

    @Override
    public void doBusiness() {
        // Marks the first load, then autoRefresh starts the header animation and calls onRefresh,
        // which performs the actual request.
        isFirst = true;
        mSuperRecyclerView.autoRefresh();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        getHiData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Always stops the refresh animation and closes both the event's HUD and the submit HUD. It
     * then reports in one of three ways: on first load a full error state, on a refresh the
     * content is kept and a toast shown, otherwise event 2 toasts while other events show the
     * error state.
     */
    @Override
    public void onError(Throwable e, int eventId) {
        if (mSuperRecyclerView != null) {
            mSuperRecyclerView.finishRefresh();
        }
        dismissProgressHUD(eventId);
        dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);

        if (isFirst) {
            loadError(e);
            isRefresh = false;
        } else if (isRefresh) {
            loadComplete();
            ToastUtils.showShort(e.getMessage());
            isRefresh = false;
        } else {
            if (eventId == 2) {
                ToastUtils.showShort(e.getMessage());
            } else {
                loadError(e);
            }
        }
    }

    /**
     * For event 2 only its HUD is closed. Any other event ends the loading state and the refresh
     * animation. isRefresh is cleared in both cases.
     */
    @Override
    public void onCompleted(int eventId) {
        isRefresh = false;
        if (eventId == 2) {
            dismissProgressHUD(eventId);
        } else {
            loadComplete();
            if (mSuperRecyclerView != null) {
                mSuperRecyclerView.finishRefresh();
            }
        }
    }

    /**
     * Only event 2 gets a blocking HUD; the other requests rely on the pull header for feedback.
     */
    @Override
    public void showProgress(int eventId) {
        if (eventId == 2) {
            showProgressHUD(eventId);
        }
    }


    /**
     * Blends the top bar by the ratio of scroll offset to mMaxDistance. Example: at 3x density
     * mMaxDistance is 210px, so a 105px offset gives scale 0.5. That is a half-blended background
     * with the white message icon still shown, since 0.5 is not above 0.5. From 210px on the bar
     * is solid white.
     */
    private void updateTopView() {
        //滑动的距离
        float scrollY = mLayoutManager.getVerticalScrollOffset();

        //百分比
        float scale = scrollY * 1.0f / mMaxDistance;

        if (scale < 1f) {
            mTopRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(getContext(), scale, R.color.transparent, R.color.white));
            mTitleTv.setTextColor(ColorUtil.getNewColorByStartEndColor(getContext(), scale, R.color.transparent, R.color.black_level_one));
        } else {
            mTopRl.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black_level_one));
        }
        // The message icon turns dark once the background is more than half white.
        if (scale > 0.5) {
            mMsgIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_home_message_black));
        } else {
            mMsgIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_home_message_white));
        }
    }

    /**
     * Builds the logged-out state with the hotel background. A tap on type 15 opens the gift page;
     * any other tap shows the service info with a login button. An empty service list leaves the
     * panel's previous data and listener in place.
     */
    private void dealNoLoginView(HiDetailBean hiBean) {
        HiStateBean mHiStateBean = new HiStateBean();
        mHiStateBean.setLogin(false);
        mHiStateBean.setHotelBgUrl(hiBean.bgImgUrl);

        if (!hiBean.getService().isEmpty()) {
            mHiRoomServiceView.setRoomServiceData(hiBean.getService());
            mHiRoomServiceView.setHiRoomServiceViewListener((position, serviceType, popUpBackground, serviceId) -> {
                HiDetailBean.BasicRoomServicesBean basicRoomServicesBean = hiBean.getService().get(position);
                if (serviceType == 15) {
                    openGiftActivityPage();
                    return;
                }
                // The dialog opens only when the reported type equals the tapped item's own type.
                if (serviceType == hiBean.getService().get(position).serviceType) {
                    HiDialog mHiDialog = new HiDialog(baseActivity);
                    mHiDialog.setCloseVisible(true);
                    mHiDialog.setNoLoginServiceData(basicRoomServicesBean);
                    // The button dismisses the dialog and opens login.
                    mHiDialog.setHiDialogOnclickListener("登录", () -> {
                        mHiDialog.dismiss();
                        LoginActivity.startActivityToLogin(getContext());
                    });
                    mHiDialog.show();
                }
            });
        }

        mHiRoomServiceView.setHiState(mHiStateBean);
        mHiHeadView.setHiState(mHiStateBean);
    }

    /**
     * Logged in with no order: the order count is set to 0. Type 14 opens the guide page from the
     * item's extra info, type 15 opens the gift page, and other taps show the info dialog whose
     * button only dismisses it.
     */
    private void dealNoOrderView(HiDetailBean hiBean) {
        HiStateBean mHiStateBean = new HiStateBean();
        mHiStateBean.setLogin(true);
        mHiStateBean.setOrderNum(0);
        mHiStateBean.setHotelBgUrl(hiBean.bgImgUrl);
        mHiRoomServiceView.setHiState(mHiStateBean);
        mHiHeadView.setHiState(mHiStateBean);
        if (!hiBean.getService().isEmpty()) {
            mHiRoomServiceView.setRoomServiceData(hiBean.getService());
            mHiRoomServiceView.setHiRoomServiceViewListener((position, serviceType, popUpBackground, serviceId) -> {
                HiDetailBean.BasicRoomServicesBean basicRoomServicesBean = hiBean.getService().get(position);
                if (serviceType == 14) {
                    openHotelGuidePage(basicRoomServicesBean.serviceName, basicRoomServicesBean.hotelExtraInfo);
                    return;
                }
                if (serviceType == 15) {
                    openGiftActivityPage();
                    return;
                }
                if (serviceType == hiBean.getService().get(position).serviceType) {
                    HiDialog mHiDialog = new HiDialog(baseActivity);
                    mHiDialog.setCloseVisible(true);
                    mHiDialog.setNoLoginServiceData(basicRoomServicesBean);
                    mHiDialog.setHiDialogOnclickListener("", () -> {
                        mHiDialog.dismiss();
                    });
                    mHiDialog.show();
                }
            });
        }
    }

    /**
     * Rebuilds mOrderList from otherRoomOrder only, so it never contains the current order. It
     * then renders the order and closes the submit HUD left by an order change. When layoutSmart
     * is 1, both IoT lists are requested for the current room and their results arrive in
     * getHiIOTList and getHiIOTDeviceList; otherwise both sections are hidden.
     */
    private void dealOrderView(HiDetailBean hiBean) {
        mOrderList = new ArrayList<>();
        List<HiDetailBean.RoomOrderBean> otherRoomOrderList = hiBean.otherRoomOrder;
        if (otherRoomOrderList != null && !otherRoomOrderList.isEmpty()) {
            mOrderList.addAll(hiBean.otherRoomOrder);
        }
        mUserPhoneNum = hiBean.roomOrder.mobile;
        showOrderDetail(hiBean);
        dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
        if (hiBean.roomOrder.layoutSmart == 1) {
            getPresenter().getHiIOT(mCurrentOrderInfo.getRoomOrderNo(), mCurrentOrderInfo.getRoomName());
            getPresenter().getHiIOTDevice(mCurrentOrderInfo.getRoomOrderNo(), mCurrentOrderInfo.getRoomName());
        } else {
            mIotView.setVisibility(View.GONE);
            mIOTDeviceView.setVisibility(View.GONE);
        }

    }

    /**
     * Renders the order layout. The order count is the other orders plus the current one; two
     * other orders give 3. getChatData starts the last-chat request, which answers through
     * getLastMsg or getLastMsgFail.
     */
    private void showOrderDetail(HiDetailBean hiBean) {
        HiStateBean mHiStateBean = new HiStateBean();
        mHiStateBean.setLogin(true);
        mNoLoginView.setVisibility(View.GONE);

        mHiStateBean.setOrderNum(mOrderList.size() + 1);

        getChatData();

        if (!hiBean.getService().isEmpty()) {
            mHiRoomServiceView.setRoomServiceData(hiBean.getService());
            // Types 1, 3 and 11 to 18 are handled here or through dedicated presenter calls. Every
            // other type goes to the generic getRoomService request, whose result is dispatched by
            // the getRoomService callback for types 1 to 9.
            mHiRoomServiceView.setHiRoomServiceViewListener((position, serviceType, popUpBackground, serviceId) -> {
                HiDetailBean.BasicRoomServicesBean basicRoomServicesBean = hiBean.getService().get(position);
                if (serviceType == 3) {
                    SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "呼叫前台");
                    processDialCustomer();
                } else if (serviceType == 1) {
                    SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "获取wifi");
                    // The result arrives in getHiWiFiData.
                    getPresenter().getHiWiFi(mCurrentOrderInfo.getHotelId(), basicRoomServicesBean.popUpBackground);
                } else if (serviceType == 11) {
                    SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "客房送物");
                    // The result arrives in getRecordCount, which picks between the delivery page
                    // and its record page.
                    getPresenter().getResidentSubscribeList(serviceType, mCurrentOrderInfo.getRoomOrderNo(), mCurrentOrderInfo.getHotelId());
                } else if (serviceType == 12) {
                    SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "早餐服务");
                    openBreakfastServicePage();
                } else if (serviceType == 13) {
                    SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "便利小店");
                    openRobotStorePage(basicRoomServicesBean.hotelExtraInfo);
                } else if (serviceType == 14) {
                    SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "酒店指南");
                    openHotelGuidePage(basicRoomServicesBean.serviceName, basicRoomServicesBean.hotelExtraInfo);
                } else if (serviceType == 15) {
                    SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "好物");
                    openGiftActivityPage();
                } else if (serviceType == 16) {
                    SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "定制影音主题");
                    openThemeCustomizationPage();
                } else if (serviceType == 17) {
                    SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "自助离店");
                    showSelfCheckOutDialog();
                } else if (serviceType == 18) {
                    //如果是优品
                    SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "优品");
                    openYoupinPage();
                } else {
                    // The generic request uses the order number, not the room order number used by
                    // most other calls.
                    getPresenter().getRoomService(serviceType, mCurrentOrderInfo.getOrderNo(), mCurrentOrderInfo.getHotelId());
                }
            });
        }


        mHiStateBean.setCurrentOrder(mCurrentOrderInfo);
        mHiStateBean.setHotelBgUrl(hiBean.bgImgUrl);
        mHiRoomServiceView.setHiState(mHiStateBean);

        // The IM order data is set here from the current order, and set again whenever the
        // last-chat request answers.
        mHiRoomServiceView.setIMOrderBean(mCurrentOrderInfo.getHotelId(), mCurrentOrderInfo.getHotelName(), mCurrentOrderInfo.getContact(), mCurrentOrderInfo.getTimeZone(), mCurrentOrderInfo.getCountryName(), getIMOrderInfo());

        mHiHeadView.setHiState(mHiStateBean);
    }

    /**
     * Confirms checkout for the current room. The "取消" label is bound to the yes listener with no
     * action, and "确认" to the no listener, which sends the checkout request. Success returns in
     * onSelfCheckOutSuccess.
     */
    private void showSelfCheckOutDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(baseActivity);
        confirmDialog.setTitle("房间号：" + mCurrentOrderInfo.getRoomName());
        confirmDialog.setMessage("请确认是否离店？");
        confirmDialog.setYesOnclickListener("取消", null);
        confirmDialog.setNoOnclickListener("确认", () -> {
            getPresenter().selfCheckOut(mCurrentOrderInfo.getHotelId(), mCurrentOrderInfo.getId());
        });
        confirmDialog.show();
    }

    /**
     * Marks the reload as a refresh so a failure keeps the page and toasts instead of showing the
     * error state.
     */
    private void getHiChangeOrderData() {
        isRefresh = true;
        getHiData();
    }

    /**
     * Sends the current room order number, or an empty string when there is no current order, then
     * whatever roomOrder returns becomes current in getHiSuccess. Every reload also posts an event
     * asking for the unread message count to be reloaded.
     */
    private void getHiData() {
        String orderNo = "";
        if (mCurrentOrderInfo != null) {
            orderNo = mCurrentOrderInfo.getRoomOrderNo();
        }
        getPresenter().getHiDetail(orderNo);
        EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_MESSAGE_UN_READ_RELOAD));
    }

    @Override
    public void getHiSuccess(HiDetailBean entity) {
        // Any success ends the first-load phase, so later failures no longer show the full error
        // state.
        isFirst = false;

        mTopRl.setVisibility(View.VISIBLE);
        mHiRoomServiceView.setVisibility(View.VISIBLE);
        // Replaced before branching, so every branch and later handler sees the order from this
        // response.
        mCurrentOrderInfo = entity.roomOrder;
        if (isUserLoggedIn()) {
            mNoLoginView.setVisibility(View.GONE);
            if (entity.roomOrder == null) {
                dealNoOrderView(entity);
                mStartTravelView.setVisibility(View.VISIBLE);
                mIotView.setVisibility(View.GONE);
                mIOTDeviceView.setVisibility(View.GONE);
                // The upgrade entry is shown when the user's level position is below the position
                // of level 3.
                int currentLevelPosition = CommonUtils.getLevelPositionByUserLevel(UserCenter.getInstance(baseActivity).getUserInfoLevel());
                int levelPosition = CommonUtils.getLevelPositionByUserLevel(3);
                mMemberUpgradeView.setVisibility(currentLevelPosition < levelPosition ? View.VISIBLE : View.GONE);
            } else {
                dealOrderView(entity);
                mStartTravelView.setVisibility(View.GONE);
                mMemberUpgradeView.setVisibility(View.GONE);
            }
        } else {
            dealNoLoginView(entity);
            mIotView.setVisibility(View.GONE);
            mIOTDeviceView.setVisibility(View.GONE);
            mNoLoginView.setVisibility(View.VISIBLE);
            mStartTravelView.setVisibility(View.GONE);
            mMemberUpgradeView.setVisibility(View.GONE);
        }

        // Applied in all three branches, including logged out: the change-order control appears
        // only when other orders exist.
        if (entity.otherRoomOrder != null && !entity.otherRoomOrder.isEmpty()) {
            mChangeOrderTv.setVisibility(View.VISIBLE);
        } else {
            mChangeOrderTv.setVisibility(View.GONE);
        }
    }

    /**
     * Passes six string arguments to the Flutter breakfast page as one JSON string; numeric fields
     * become strings by concatenation with an empty string.
     */
    private void openBreakfastServicePage() {
        HashMap<String, String> argumentMap = new HashMap<>();
        argumentMap.put("hotelId", mCurrentOrderInfo.getHotelId() + "");
        argumentMap.put("roomOrderNo", mCurrentOrderInfo.getRoomOrderNo());
        argumentMap.put("layoutId", mCurrentOrderInfo.getLayoutId() + "");
        argumentMap.put("checkIn", mCurrentOrderInfo.getCheckIn() + "");
        argumentMap.put("checkOut", mCurrentOrderInfo.getCheckOut() + "");
        argumentMap.put("userName", getHiUserName());
        String formFeedback = GsonUtil.transMapToString(argumentMap);
        LyFlutterActivity.Companion.startActivity(baseActivity, "/BreakfastServiceHomePage", formFeedback);
    }

    /**
     * Opens the web product list for the current order's hotel id.
     */
    private void openYoupinPage() {
        String url = "https://m.hotelapp.example/inHotel/youpinList?hotelId=" + mCurrentOrderInfo.getHotelId();
        WebMessageActivity.startActivity(baseActivity, url, "酒店优品", false);
    }


    /**
     * Copies the current order into an IM order bean. Check-in and check-out millis are formatted
     * through TimeUtils, the room order number is used as room info, and the phone comes from
     * mUserPhoneNum set in dealOrderView. mCurrentOrderInfo must be non-null.
     */
    public IMOrderBean getIMOrderInfo(){
        IMOrderBean messageOrder=new IMOrderBean();
        messageOrder.setCheckIn(TimeUtils.millis2String(mCurrentOrderInfo.getCheckIn()));
        messageOrder.setCheckOut(TimeUtils.millis2String(mCurrentOrderInfo.getCheckOut()));
        messageOrder.setOrderNum(mCurrentOrderInfo.getOrderNo());
        messageOrder.setRoomInfo(mCurrentOrderInfo.getRoomOrderNo());
        messageOrder.setLayoutInfo(mCurrentOrderInfo.getLayoutName());
        messageOrder.setOrderMoney(mCurrentOrderInfo.getPrice());
        messageOrder.setOrderStatus(mCurrentOrderInfo.getState());
        messageOrder.setPhone(mUserPhoneNum);
        return messageOrder;
    }

    /**
     * authEnable 2 builds the dialog with name and password, 1 opens WiFiActivity, and any other
     * value shows an info dialog telling the guest to ask the front desk.
     */
    @Override
    public void getHiWiFiData(HiWiFiBean wifiBean) {

        if (wifiBean.authEnable == 2) {
            showWifiDialog(wifiBean);
        } else if (wifiBean.authEnable == 1) {
            WiFiActivity.startActivity(baseActivity);
        } else {
            HiRoomServiceBean hiRoomServiceBean = new HiRoomServiceBean();
            hiRoomServiceBean.setServiceName("连接WiFi");
            hiRoomServiceBean.setPromptMsg("请咨询酒店前台获取WIFI信息");
            showHiIdDialog(hiRoomServiceBean);
        }
    }

    /**
     * Dispatches the generic room-service result by type 1 to 9, recording a click for each; any
     * other type is ignored.
     */
    @Override
    public void getRoomService(HiRoomServiceBean items) {

        switch (items.getType()) {
            case 1:
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "获取wifi");
                processWifiService(items);
                break;
            case 2:
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "在线续住");
                processHotelContinueOrder(items);
                break;
            case 3:
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "呼叫前台");
                processDialCustomer();
                break;
            case 4:
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "申请发票");
                processInvoiceJump(items);
                break;
            case 5:
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "免费升房");
                showKnowDialog(items);
                break;
            case 6:
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "延迟退房");
                showKnowDialog(items);
                break;
            case 7:
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "免费早餐");
                showKnowDialog(items);
                break;
            case 8:
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "暖心宵夜");
                processSnackJump(items);
                break;
            case 9:
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "伴手礼");
                showKnowDialog(items);
                break;
        }
    }

    /**
     * Refreshes the IM order data before handing the last message to the panel.
     */
    @Override
    public void getLastMsg(HiChatBean hiChatBean) {
        mHiRoomServiceView.setIMOrderBean(mCurrentOrderInfo.getHotelId(), mCurrentOrderInfo.getHotelName(), mCurrentOrderInfo.getContact(), mCurrentOrderInfo.getTimeZone(), mCurrentOrderInfo.getCountryName(), getIMOrderInfo());
        mHiRoomServiceView.setChatData(hiChatBean);
    }

    @Override
    public void getLastMsgFail() {
        mHiRoomServiceView.setIMOrderBean(mCurrentOrderInfo.getHotelId(), mCurrentOrderInfo.getHotelName(), mCurrentOrderInfo.getContact(), mCurrentOrderInfo.getTimeZone(), mCurrentOrderInfo.getCountryName(), getIMOrderInfo());
        mHiRoomServiceView.setChatData(new HiChatBean());
    }

    /**
     * Nothing is shown when the service is switched on and has at least one network; otherwise the
     * info dialog explains the service.
     */
    private void processWifiService(HiRoomServiceBean items) {
        if (items.getEnableSwitch() == 1 && items.getWifiList() != null && items.getWifiList().size() != 0) {
            return;
        }
        showHiIdDialog(items);
    }

    /**
     * With invoice data present, statuses 0, 1 and 5 open MakeInvoiceActivity and any other status
     * shows the info dialog. Without invoice data, button status 1 shows the info dialog and any
     * other value offers calling the hotel.
     */
    private void processInvoiceJump(HiRoomServiceBean items) {
        if (items.getInvoiceVO() != null) {
            if (items.getInvoiceVO().status == 1 || items.getInvoiceVO().status == 0 || items.getInvoiceVO().status == 5) {
                MakeInvoiceActivity.startActivity(getContext(), items);
            } else {
                showHiIdDialog(items);
            }
        } else {
            if (items.getInvoiceButtonStatus() == 1) {
                showHiIdDialog(items);
            } else {
                showHiIdCallHotelDialog(items);
            }
        }
    }


    /**
     * Switch 1 opens the snack page only when the order has at least one customer; switch 2 with
     * snack data offers calling the hotel; every other combination shows the info dialog.
     */
    private void processSnackJump(HiRoomServiceBean items) {
        if (items.getEnableSwitch() == 1) {
            if (mCurrentOrderInfo.getCustomerList() != null && mCurrentOrderInfo.getCustomerList().size() > 0) {
                NightSnackActivity.start(getContext(), mCurrentOrderInfo, items, mCurrentOrderInfo.customerNums, mCurrentOrderInfo.timeZone);
            } else {
                showHiIdDialog(items);
            }
        } else if (items.getEnableSwitch() == 2 && items.getNightSnackVO() != null) {
            showHiIdCallHotelDialog(items);
        } else {
            showHiIdDialog(items);
        }
    }

    /**
     * Only switch value 1 opens the stay-extension page; anything else explains the service in a
     * dialog.
     */
    private void processHotelContinueOrder(HiRoomServiceBean items) {
        if (items.getEnableSwitch() != 1) {
            showHiIdDialog(items);
        } else {
            HotelNewContinuedActivity.startActivity(getContext(), mCurrentOrderInfo);
        }
    }

    /**
     * Reads the hotel contact from the current order. isSameCountry is refreshed only when the
     * order has a country name. A contact opens the call dialog, and an empty one shows a toast.
     */
    private void processDialCustomer() {
        String contact = null;
        if (!TextUtils.isEmpty(mCurrentOrderInfo.getContact())) {
            contact = mCurrentOrderInfo.getContact();
        }
        String countryName = "";
        if (mCurrentOrderInfo != null) {
            countryName = mCurrentOrderInfo.countryName;
        }
        if (!TextUtils.isEmpty(countryName)) {
            isSameCountry = countryName.equals(CurrentCityManager.getInstance().getCountryName());
        }
        if (!TextUtils.isEmpty(contact)) {
            showContactHotel(contact);
        } else {
            ToastUtils.showShort("请稍后联系");
        }
    }

    /**
     * Run by the permission aspect once CALL_PHONE is granted for PERMISSION_CALL. It compares the
     * current city's country with the order's country itself rather than using isSameCountry, then
     * opens the dialer with the number from handleLocPhone.
     */
    @PermissionSuccess(requestCode = ActivityCode.PERMISSION_CALL)
    private void successRequest() {
        if (mCurrentOrderInfo != null && !StringUtils.isEmpty(mCurrentOrderInfo.getContact())) {
            String mLocalHotel = mCurrentOrderInfo.getContact();
            boolean currentCountryPhone = CurrentCityManager.getInstance().getCountryName().equals(mCurrentOrderInfo.getCountryName());
            mLocalHotel = CommonUtils.handleLocPhone(currentCountryPhone, mLocalHotel);
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent mIntent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + mLocalHotel);
            mIntent.setData(data);
            startActivity(mIntent);
        }
    }

    /**
     * Requests CALL_PHONE under PERMISSION_CALL; a grant is routed to successRequest by that
     * request code.
     */
    private void getPermission() {
        PermissionHelper.with(baseActivity)
                .requestPermissions(Manifest.permission.CALL_PHONE)
                .requestCode(ActivityCode.PERMISSION_CALL)
                .request();
    }

    /**
     * Shows the hotel number. On confirm a "+" is prepended unless the number starts with "400":
     * "4001112222" stays as it is, while "861112222" becomes "+861112222". The number then goes
     * through handleLocPhone with isSameCountry, and the dialer opens only when the result is not
     * empty.
     */
    private void showContactHotel(String contactHotelPhone) {
        final CallPhoneDialog mCallPhoneDialog = new CallPhoneDialog(getContext());
        mCallPhoneDialog.setPhoneData(contactHotelPhone);
        mCallPhoneDialog.setCallPhoneListener(() -> {
            String localPhone = contactHotelPhone;

            if (!localPhone.startsWith("400")) {
                localPhone = "+" + localPhone;
            }

            localPhone = CommonUtils.handleLocPhone(isSameCountry, localPhone);
            if (!StringUtils.isEmpty(localPhone)) {
                Intent mIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + localPhone);
                mIntent.setData(data);
                getContext().startActivity(mIntent);
            }
        });
        mCallPhoneDialog.show();
    }

    /**
     * Prefers the real name, then the nickname, and falls back to the fixed default when there is
     * no user info or both are empty.
     */
    private String getHiUserName() {
        String name = "花粉";
        LoginUserInfo userInfo = UserCenter.getInstance(baseActivity).getLoginUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getRealName())) {
                name = userInfo.getRealName();
            } else if (!TextUtils.isEmpty(userInfo.getNickName())) {
                name = userInfo.getNickName();
            }
        }
        return name;
    }

    /**
     * Wraps the hotel network's name and password for the current room into a one-item list on a
     * service bean with the dialog background, the shape the dialog's setWifiData takes; the click
     * listener does nothing.
     */
    private void showWifiDialog(HiWiFiBean wifiBean) {
        final HiWifiDialog mHiWifiDialog = new HiWifiDialog(getContext());
        mHiWifiDialog.setmOnHiWifiClickListener(() -> {
        });
        HiRoomServiceBean serviceBean = new HiRoomServiceBean();
        serviceBean.setPopUpBackground(wifiBean.bgUrl);
        HiRoomServiceBean.RoomWifiBean wifiBeanItem = new HiRoomServiceBean.RoomWifiBean();
        wifiBeanItem.roomName = mCurrentOrderInfo.getRoomName();
        wifiBeanItem.name = wifiBean.wifiName;
        wifiBeanItem.password = wifiBean.wifiPassword;
        ArrayList<HiRoomServiceBean.RoomWifiBean> wifiBeanItems = new ArrayList<>();
        wifiBeanItems.add(wifiBeanItem);
        serviceBean.setWifiList(wifiBeanItems);
        mHiWifiDialog.setWifiData(serviceBean);
    }

    /**
     * Info dialog with an empty button label whose click only dismisses it.
     */
    private void showHiIdDialog(HiRoomServiceBean items) {
        HiDialog mHiDialog = new HiDialog(getContext());
        mHiDialog.setCloseVisible(true);
        mHiDialog.setServiceData(items);
        mHiDialog.setHiDialogOnclickListener("", () -> {
            mHiDialog.dismiss();

        });
        mHiDialog.show();
    }

    /**
     * The button requests the call permission, starts the dial flow through processDialCustomer,
     * then closes the dialog.
     */
    private void showHiIdCallHotelDialog(HiRoomServiceBean items) {
        HiDialog mHiDialog = new HiDialog(getContext());
        mHiDialog.setCloseVisible(true);
        mHiDialog.setServiceData(items);
        mHiDialog.setHiDialogOnclickListener("呼叫前台", () -> {
            getPermission();
            processDialCustomer();
            mHiDialog.dismiss();
        });
        mHiDialog.show();
    }


    /**
     * Used for types 5, 6, 7 and 9, which only explain the service; same setup as showHiIdDialog.
     */
    private void showKnowDialog(HiRoomServiceBean items) {
        HiDialog mHiDialog = new HiDialog(getContext());
        mHiDialog.setCloseVisible(true);
        mHiDialog.setServiceData(items);
        mHiDialog.setHiDialogOnclickListener("", () -> {
            mHiDialog.dismiss();

        });
        mHiDialog.show();
    }

    /**
     * Counts above 99 show "99+" with a narrower left padding, so 150 becomes "99+". Counts from 1
     * to 99 show the number, and 0 or a negative count hides the badge.
     */
    private void setUnReadNum(int mUnreadNum) {
        if (mUnreadNum > 0) {
            mUnReadTv.setVisibility(View.VISIBLE);
            String num = "";
            if (mUnreadNum > 99) {
                mUnReadTv.setPadding(SizeUtils.dp2px(3), SizeUtils.dp2px(2), SizeUtils.dp2px(2), SizeUtils.dp2px(2));
                num = "99+";
            } else {
                num = mUnreadNum + "";
                mUnReadTv.setPadding(SizeUtils.dp2px(6), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
            }
            mUnReadTv.setText(num);
        } else {
            mUnReadTv.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored until initView has bound the badge. It shows the app-wide unread total, and events
     * from IM also reload the last chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUnReadNum(UnReadNumRefreshEvent event) {
        if (event != null && mUnReadTv != null) {
            setUnReadNum(LyApp.getInstance().getAllMessageUnReadNum());
            if (event.getFrom() == UnReadNumRefreshEvent.IM) {
                getChatData();
            }
        }
    }

    /**
     * The upgrade entry opens the card purchase page for level 3. The order entry posts
     * ShowHomeTabEvent, and the login link opens login only when no user info is stored. The
     * message icon opens the message center for logged-in users and login otherwise, tagging the
     * login page source in both login paths.
     */
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.add_member_iv:
                Map<String, String> params = new HashMap<>();
                params.put("level", String.valueOf(3));
                String webUrl = H5UrlApi.buildBuyVipCardUrl(params);
                WebMessageActivity.startActivity(baseActivity, webUrl, "加速升级", false, true);
                break;
            case R.id.goto_order_tv:
                EventBus.getDefault().post(new ShowHomeTabEvent());
                break;
            case R.id.need_login_tv:
                if (TextUtils.isEmpty(UserCenter.getInstance(baseActivity).getUserInfo())) {
                    LoginActivity.loginPage = "Hi页面";
                    LoginActivity.loginPage_sub = "Hi页面-立即登录";
                    LoginActivity.startActivityToLogin(getContext());
                }
                break;
            case R.id.iv_hi_head_msg:
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "头部-点击消息中心");
                if (!TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo())) {
                    MessageCenterActivity.start(getContext());
                } else {
                    LoginActivity.loginPage = "Hi页面";
                    LoginActivity.loginPage_sub = "Hi页面-点击消息中心";
                    LoginActivity.startActivityToLogin(getContext());
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public HiPresenter createPresenter() {
        // The presenter is built with the application object.
        return new HiPresenter(getApp());
    }

    /**
     * A re-login or logout clears the current order and order list and sets isFirst again, so the
     * reload starts fresh and a failure shows the error state. A sync event with text reloads the
     * current order quietly, while one without text shows the submit HUD and reloads as a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateListResult(RefreshFlagEvent event) {
        if (event != null && (event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN
                || event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT)) {

            mCurrentOrderInfo = null;
            mOrderList = null;
            this.isFirst = true;
            getHiData();
        } else if (event != null && event.flag == RefreshFlagEvent.REFRESH_FLAG_HI_SNYC_MSG) {
            if (!TextUtils.isEmpty(event.msg)) {
                getHiData();
            } else {
                isShowFirst = false;
                showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT);
                getHiChangeOrderData();
            }
        }
    }

    /**
     * Each time the fragment is shown again it refreshes after 100ms. The no-argument Handler uses
     * the looper of the calling thread, here the main thread.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            new Handler().postDelayed(() -> mSuperRecyclerView.autoRefresh(), 100);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBusUtils.unregister(this);
    }

    /**
     * No prior records opens the delivery page with service type 11 and the native-launch flag.
     * Otherwise the record page opens, carrying only the hotel id and room order number.
     */
    @Override
    public void getRecordCount(int count) {
        HashMap<String, String> argumentMap = new HashMap<>();
        argumentMap.put("hotelId", mCurrentOrderInfo.getHotelId() + "");
        argumentMap.put("roomOrderNo", mCurrentOrderInfo.getRoomOrderNo());
        String url;
        if (count == 0) {
            argumentMap.put("serviceType", "11");
            argumentMap.put("isPushFromNative", "1");
            url = "/DeliveryGoodsPage";
        } else {
            url = "/DeliveryGoodsRecordPage";
        }
        String formFeedback = GsonUtil.transMapToString(argumentMap);
        LyFlutterActivity.Companion.startActivity(baseActivity, url, formFeedback);
    }


    /**
     * Skipped when there is no current order, so no chat request is made for the logged-out or
     * no-order layouts.
     */
    private void getChatData() {
        if (mCurrentOrderInfo != null) {
            getPresenter().getLastChat(mCurrentOrderInfo.getHotelId());
        }
    }

    /**
     * Hides the scene section for a null or empty list; otherwise fills the grid and records one
     * exposure per scene name.
     */
    @Override
    public void getHiIOTList(List<HiIOTBean> entity) {
        if (entity == null || entity.isEmpty()) {
            mIotView.setVisibility(View.GONE);
        } else {
            mIotView.setVisibility(View.VISIBLE);
            mRoomIotAdapter.setDatas(entity);
            for (HiIOTBean bean : entity) {
                SenCheUtils.appExposure(bean.name);
            }

        }
    }

    @Override
    public void getHiIODeviceFail() {
        mIOTDeviceView.setVisibility(View.GONE);
    }

    /**
     * The attach data is given to the adapter before the list, so the device tap handler later
     * receives it with each device.
     */
    @Override
    public void getHiIOTDeviceList(List<HiIOTDeviceBean> iotDeviceList, HiIOTDeviceAttachBean attachBean) {
        if (iotDeviceList == null || iotDeviceList.isEmpty()) {
            mIOTDeviceView.setVisibility(View.GONE);
        } else {
            mIOTDeviceView.setVisibility(View.VISIBLE);

            mRoomIotDeviceAdapter.setAttachBean(attachBean);

            mRoomIotDeviceAdapter.setDatas(iotDeviceList);
            for (HiIOTDeviceBean bean : iotDeviceList) {
                SenCheUtils.appExposure(bean.iconName);
            }

        }
    }

    @Override
    public void getHiIOTFail() {
        mIotView.setVisibility(View.GONE);
    }

    /**
     * Reads the "url" key from the JSON extra info; an empty result shows a retry toast, and the
     * page title falls back to the default when the service name is empty.
     */
    private void openHotelGuidePage(String serviceName, String hotelExtraInfo) {
        String hotelUrl = getHotelExtraInfoValue(hotelExtraInfo, "url");
        if (TextUtils.isEmpty(hotelUrl)) {
            ToastUtils.showShort("请稍后重试");
            return;
        }
        WebMessageActivity.startActivity(baseActivity, hotelUrl, TextUtils.isEmpty(serviceName) ? "酒店指南" : serviceName, false);
    }

    private void openGiftActivityPage() {
        WebMessageActivity.startActivity(baseActivity, GIFT_ACTIVITY_URL, "好物", false);
    }

    /**
     * Returns an empty string for empty input or text that does not parse as a JSON object;
     * org.json's optString also gives an empty string for a missing key.
     */
    private String getHotelExtraInfoValue(String hotelExtraInfo, String key) {
        if (TextUtils.isEmpty(hotelExtraInfo)) {
            return "";
        }
        try {
            return (new JSONObject(hotelExtraInfo)).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Needs a store id from the extra info plus a current order with a room name. The mini-program
     * path carries the store id and uses the room name as pointId.
     */
    private void openRobotStorePage(String hotelExtraInfo) {
        String storeId = getHotelExtraInfoValue(hotelExtraInfo, "storeid");
        if (TextUtils.isEmpty(storeId) || mCurrentOrderInfo == null || TextUtils.isEmpty(mCurrentOrderInfo.getRoomName())) {
            ToastUtils.showShort("请稍后重试");
            return;
        }
        String url = "pages/index/index?type=hotel&storeId=" + storeId + "&pointId=" + mCurrentOrderInfo.getRoomName();
        CommonUtils.openMiNi(baseActivity, ROBOT_MINI_PROGRAM_USER_NAME, url);
    }

    /**
     * Passes the order number, room name and room order number to the Flutter theme page as one
     * JSON string.
     */
    private void openThemeCustomizationPage() {
        HashMap<String, String> argumentMap = new HashMap<>();
        argumentMap.put("orderNo", mCurrentOrderInfo.getOrderNo());
        argumentMap.put("roomName", mCurrentOrderInfo.getRoomName());
        argumentMap.put("roomOrderNo", mCurrentOrderInfo.getRoomOrderNo());
        String formFeedback = GsonUtil.transMapToString(argumentMap);
        LyFlutterActivity.Companion.startActivity(baseActivity, "/ThemeCustomizationPage", formFeedback);
    }

    /**
     * The map holds Object values so the device fields and needloop are serialised with their own
     * types rather than as strings.
     */
    private void gotoDevicePage(HiIOTDeviceBean iotBean,HiIOTDeviceAttachBean attachBean) {
        HashMap<String, Object> argumentMap = new HashMap<>();
        argumentMap.put("roomOrderNo", mCurrentOrderInfo.getRoomOrderNo());
        argumentMap.put("roomName", mCurrentOrderInfo.getRoomName());
        argumentMap.put("provider", iotBean.provider);
        argumentMap.put("category", iotBean.category);
        argumentMap.put("needloop", attachBean.needloop);
        String formFeedback = GsonUtil.transMapToString(argumentMap);
        LyFlutterActivity.Companion.startActivity(baseActivity, "/SmartDevicePage", formFeedback);
    }

    /**
     * Clearing the order makes getHiData send an empty order number. isRefresh makes a failed
     * reload toast instead of replacing the page.
     */
    @Override
    public void onSelfCheckOutSuccess() {

        ToastUtils.showShort("办理离店成功");
        mCurrentOrderInfo = null;
        isRefresh = true;
        getHiData();
    }

    /**
     * Returns a new list of the entries whose status is 1, in input order; an empty input gives an
     * empty list.
     */
    private List<HiHomeBean.HotelLayoutBean> getEffectiveData(List<HiHomeBean.HotelLayoutBean> entity) {
        List<HiHomeBean.HotelLayoutBean> hotelLayoutList = new ArrayList<>();
        for (HiHomeBean.HotelLayoutBean bean : entity) {
            if (bean.status == 1) {
                hotelLayoutList.add(bean);
            }
        }
        return hotelLayoutList;
    }

    /**
     * Returns the index of the first entry with the given layout id, or 0 when none matches, so a
     * miss looks the same as a match at the first entry.
     */
    private int getPositionById(List<HiHomeBean.HotelLayoutBean> hotelLayoutList, long layoutId) {
        for (int i = 0; i < hotelLayoutList.size(); i++) {
            if (layoutId == hotelLayoutList.get(i).layoutId) {
                return i;
            }
        }
        return 0;
    }
}
