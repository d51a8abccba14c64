/*
 * Shows one hotel's details screen. It reads a hotel id and stay dates from the launch bundle,
 * asks the presenter for the hotel detail, then fills the header, comments, services, map,
 * coupons, room types and nearby hotels as the presenter calls back through the view interface.
 * The stay dates live in mCheckIn/mCheckOut and are copied into the static
 * SearchZoneUtil.sCheckIn/sCheckOut, so calendar events, resume and the hour-room date check all
 * read and rewrite the same pair before room types are requested again. Scroll position drives the
 * top bar's fade and the sticky date and room-type bars, and the pull-down header can open a
 * second-floor page of first-impression images. EventBus subscriptions are registered in initView
 * and removed in onDestroy.
 */
package com.beldavik.module.explore.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.callback.Consumer;
import com.beldavik.constant.CommonConstants;
import com.beldavik.db.UserCenter;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.model.HotelPriceRemindBean;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.model.event.GoodsErrorEvent;
import com.beldavik.model.event.HotelCollectionEvent;
import com.beldavik.model.event.ScrollLayoutEvent;
import com.beldavik.model.location.HotelPoiBean;
import com.beldavik.model.member.CouponModel;
import com.beldavik.model.room_type.DateRoomBean;
import com.beldavik.model.room_type.RoomTypeDataBean;
import com.beldavik.model.room_type.RoomTypeRecommendHotelBean;
import com.beldavik.module.explore.event.AutoGetCouponEvent;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.module.explore.event.CallPhoneEvent;
import com.beldavik.module.explore.event.PriceReductionReminEvent;
import com.beldavik.module.explore.event.ScrollToRoomTypeEvent;
import com.beldavik.module.explore.presenter.HotelDetailPresenter;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.explore.util.BrowseRecentlyUtil;
import com.beldavik.module.explore.util.PriceReminderManager;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.view.IHotelDetailView;
import com.beldavik.module.explore.widget.CollectPopView;
import com.beldavik.module.explore.widget.DetailCouponsView;
import com.beldavik.module.explore.widget.DetailHeadUserRightsView;
import com.beldavik.module.explore.widget.DetailHeadView;
import com.beldavik.module.explore.widget.DetailStarHeadView;
import com.beldavik.module.explore.widget.HotelDetailCommentView;
import com.beldavik.module.explore.widget.HotelDetailNearbyView;
import com.beldavik.module.explore.widget.HotelDetailServiceView;
import com.beldavik.module.explore.widget.RoomTypeView;
import com.beldavik.module.explore.widget.dialog.AddShareCountDlg;
import com.beldavik.module.explore.widget.dialog.CallHotelDialog;
import com.beldavik.module.hotel.activity.HouseAlbumsNewActivity;
import com.beldavik.module.hotel.activity.HouseCommentActivity;
import com.beldavik.module.hotel.widget.IntroduceMapView;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.module.hotel.widget.dialog.LayoutInfoDialog;
import com.beldavik.module.journey.widget.pop.HotelDetailPop;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.PopProtocolActivity;
import com.beldavik.module.member.event.CollectChangeEvent;
import com.beldavik.module.member.event.LoginActivityDestroyEvent;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.NotificationSetUtil;
import com.beldavik.util.SPUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.JudgeScrollView;
import com.beldavik.view.MoreReadStateImageView;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.DetailsLoadingDialog;
import com.beldavik.view.header.HotelDetailHeader;
import com.beldavik.view.pricecalendar.hotel.HotelCalendarDialog;
import com.beldavik.view.skeletonscreen.SkeletonUtils;
import com.beldavik.view.skeletonscreen.ViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.UmShareDialog;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店详情页
 */
public class HotelDetailActivity extends MvpBaseActivity<IHotelDetailView, HotelDetailPresenter> implements IHotelDetailView, UmShareDialog.IShareListener,
    PriceReminderManager.PriceReminderOptListener, Consumer {

    //入住、离店默认文字
    private static final String CHECK_IN = "入住";
    private static final String CHECK_OUT = "离店";
    /**
     * Collect icon. Its drawable is chosen from isCollection and isShowWhiteCollect: a red star
     * when collected, otherwise white over a transparent bar or gray over a white bar.
     */
    private ImageView mIvCollect, ivHotelTeamPlay;
    private MoreReadStateImageView mMoreIv;
    private TextView mHotelTitle, mCheckInDateTv, mLeaveDateTv, mCheckInDaysTv, mCheckInDateTagTv, mLeaveDateTagTv;
    //日期动态遮盖View
    private RelativeLayout mTopDateView;
    /**
     * Set INVISIBLE by updateDateView while the room-type view is in hour-room mode, so only the
     * check-in part of the date bar stays visible.
     */
    private Group mGroupHoursRoom;
    private IntroduceMapView mIntroduceMapView;
    private RelativeLayout mTopRl, rlHotelComment;
    private LinearLayout mRoomTypeLl, mViewMoreLl;
    private LinearLayout mChildBodyLayout;
    private DetailCouponsView mCouponsView;
    private DetailHeadUserRightsView mDetailHeadUserRightsView;
    private DetailHeadView mDetailHeadView;
    private DetailStarHeadView mDetailStarHeadView;
    private HotelDetailServiceView mHotelDetailServiceView;
    private HotelDetailCommentView mHotelDetailCommentView;
    private HotelDetailNearbyView mHotelDetailNearbyView;
    /**
     * Room list widget. Its current room type (all, hour or team) decides the hour and team flags
     * of every room-type and price request made from here.
     */
    RoomTypeView mRoomTypeView;
    JudgeScrollView mScrollView;

    /**
     * Layout id of the room to jump to. It comes from the launch bundle or a ScrollLayoutEvent.
     * directScroll resets it to an empty string after scrolling, so each id causes a single jump.
     */
    String mLayoutId;

    private TextView mPullRefreshTv;
    private HotelDetailBean mHotelDetailBean;
    private HotelPoiBean mHotelPoiBean;
    private String mHotelId;
    /**
     * Both dates are replaced in initData from the bundle and later rewritten by adjustDate, the
     * calendar event and onResume. They use the TimeUtils.YMR_FORMAT pattern that updateDateView
     * and the hour-room check parse.
     */
    private String mCheckIn = "";
    private String mCheckOut = "";
    //用于计算alpha值的距离
    private int mMaxDistance = SizeUtils.dp2px(150);
    /**
     * Reusable buffers for getLocationOnScreen. mChildLocation is shared by the room-type button,
     * lookStarHotelRoom and the ScrollToRoomTypeEvent scroll, and each of them reads it only after
     * filling it.
     */
    private int[] mMoveLocation = new int[2];
    private int[] mChildLocation = new int[2];
    private int[] mMemberRightsLocation = new int[2];
    private int[] mStarHotelNameLocation = new int[2];
    /**
     * Set by onScrollLayoutEvent when an album image asks for a room tab. The next onResume then
     * skips refreshRoomPrice and clears the flag.
     */
    private boolean needSelectTab;
    private ImageView mBackIv;
    private ImageView mShareIv;
    //判断是否收藏
    private boolean isCollection;
    //判断是否设置了降价提醒
    private volatile boolean isPriceReminder;
    //降价提醒的数量
    private volatile int mPriceReminderNum;
    //顶部图标是否为白色
    private boolean isShowWhiteCollect = true;

    /**
     * Created in initView with this activity as the option listener. Released and nulled in
     * onDestroy, which is why onResume checks it for null.
     */
    private PriceReminderManager mPriceReminderManager;
    /**
     * Number stored from the last CallPhoneEvent. It is dialed only after the permission result
     * arrives.
     */
    private String mPhoneNumber;
    /**
     * When set from the bundle, the date calendar opens as soon as the detail data has loaded.
     */
    private boolean isOpenCalendar;
    //是否显示了二楼
    private boolean isShowFloor = false;

    /**
     * Two-level refresh header. Its open state is tracked in isShowFloor through the refresh
     * layout's state listener.
     */
    private TwoLevelHeader mFloorHead;

    /**
     * WebView on the second floor that shows first-impression images as HTML pages.
     */
    private WebView mWebView;

    //数据加载完成后允许滚动
    private boolean isCanScroll = false;

    //是否是自动刷新
    private boolean isAutoRefresh = false;

    //是否是钻级酒店
    private boolean isStarHotel = false;

    //下拉刷新
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Skeleton over the refresh layout. It shows while the detail loads and is hidden on success,
     * on failure and on a room-type error.
     */
    private ViewSkeletonScreen mViewSkeleton;

    /**
     * True when the hotel's country name equals the current city manager's country. It is passed
     * to the phone-number formatting and to CallHotelDialog.
     */
    private boolean isSameLoc;

    /**
     * Hour-room mode from the bundle, with the CommonConstants.isHourRoom default. It is handed to
     * the room-type view in initView.
     */
    private boolean isHourRoom;

    /**
     * Launches with the global hour-room default by delegating to the six-argument overload.
     */
    private static void startActivity(Context context, String hotelId, String arriveDate,
                                      String leaveDate, boolean isOpenCalendar) {
        startActivity(context, hotelId, arriveDate, leaveDate, isOpenCalendar, CommonConstants.isHourRoom);
    }

    /**
     * Sets IS_STAR_HOTEL so that initView picks the star skeleton and the negative margins before
     * any data arrives. The dates are the search header's current values.
     */
    public static void startStarHotelActivity(Context context, String hotelId, boolean isOpenCalendar) {
        Intent intent = new Intent(context, HotelDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("HOTEL_ID", hotelId);
        bundle.putBoolean("IS_STAR_HOTEL", true);
        //打开新页面显示默认时间
        bundle.putString("CHECK_IN", SearchZoneUtil.getInstance().getHeadViewArriveDate());
        bundle.putString("CHECK_OUT", SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        bundle.putBoolean("OPEN_CALENDAR", isOpenCalendar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context. An empty arrival or leave
     * date is replaced, each on its own, by the search header's value.
     */
    private static void startActivity(Context context, String hotelId, String arriveDate,
                                      String leaveDate, boolean isOpenCalendar, boolean isHourRoom) {
        Intent intent = new Intent(context, HotelDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("HOTEL_ID", hotelId);
        //日期为空时使用默认时间
        String checkIn = TextUtils.isEmpty(arriveDate) ? SearchZoneUtil.getInstance().getHeadViewArriveDate() : arriveDate;
        String checkOut = TextUtils.isEmpty(leaveDate) ? SearchZoneUtil.getInstance().getHeadViewLeaveDate() : leaveDate;
        bundle.putString("CHECK_IN", checkIn);
        bundle.putString("CHECK_OUT", checkOut);
        bundle.putBoolean("OPEN_CALENDAR", isOpenCalendar);
        bundle.putBoolean("IS_HOUR_ROOM", isHourRoom);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //传LayoutId跳转并定位到指定房型
    public static void startActivity(Context context, String hotelId, String layoutId) {
        Intent intent = new Intent(context, HotelDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("HOTEL_ID", hotelId);
        bundle.putString("LAYOUT_ID", layoutId);
        //打开新页面显示默认时间
        bundle.putString("CHECK_IN", SearchZoneUtil.getInstance().getHeadViewArriveDate());
        bundle.putString("CHECK_OUT", SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startHomeActivity(Context context, String hotelId, int from) {
        startHomeActivity(context, hotelId, from, false);
    }

    /**
     * Always uses the search header's current dates. The from argument is not put into the intent.
     */
    public static void startHomeActivity(Context context, String hotelId, int from, boolean isOpenCalendar) {
        startActivity(context, hotelId, SearchZoneUtil.getInstance().getHeadViewArriveDate(),
            SearchZoneUtil.getInstance().getHeadViewLeaveDate(), isOpenCalendar);
    }

    public static void startActivity(Context context, String hotelId, String arriveDate, String leaveDate) {
        startActivity(context, hotelId, arriveDate, leaveDate, false);
    }

    /**
     * The only public entry that lets the caller set hour-room mode explicitly.
     */
    public static void startActivityFromOrder(Context context, String hotelId, String arriveDate, String leaveDate, boolean isHourRoom) {
        startActivity(context, hotelId, arriveDate, leaveDate, false, isHourRoom);
    }

    /**
     * Opens the album page directly. Also reached from the header views' album callbacks, which
     * parse mHotelId as a long.
     */
    public static void startActivityToHouseAlbums(Context context, Long hotelId, String checkIn, String checkOut) {
        HouseAlbumsNewActivity.startActivity(context, hotelId, checkIn, checkOut);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_hotel_detail;
    }

    @Override
    @NonNull
    public HotelDetailPresenter createPresenter() {
        return new HotelDetailPresenter(currentActivity);
    }


    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mHotelId = bundle.getString("HOTEL_ID");
        mCheckIn = bundle.getString("CHECK_IN");
        mCheckOut = bundle.getString("CHECK_OUT");
        mLayoutId = bundle.getString("LAYOUT_ID");
        isOpenCalendar = bundle.getBoolean("OPEN_CALENDAR", false);
        isStarHotel = bundle.getBoolean("IS_STAR_HOTEL", false);
        isHourRoom = bundle.getBoolean("IS_HOUR_ROOM", CommonConstants.isHourRoom);
        // Records the hotel as recently browsed on every launch, before any data has loaded.
        BrowseRecentlyUtil.getInstance().putHotelId(mHotelId);
    }

    /**
     * 顶部导航栏布局
     */
    private void initTopView() {
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mTopRl = (RelativeLayout) findViewById(R.id.rl_top);
        mShareIv = (ImageView) findViewById(R.id.iv_share);
        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mMoreIv = (MoreReadStateImageView) findViewById(R.id.iv_more);
        mMoreIv.setWhiteOrGray(true);
        mViewMoreLl = (LinearLayout) findViewById(R.id.more_ll);
        mViewMoreLl.setOnClickListener(this);
    }

    /**
     * The order of steps matters here. mSmartRefreshLayout must be bound before secondView sets
     * its listener, and mCouponsView and mChildBodyLayout before the margin helpers change their
     * layout params. Scrolling stays disabled until onCompleted or onError turns it back on.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Registers first so that events posted while the page is building are already delivered.
        // Unregistered in onDestroy.
        EventBusUtils.register(currentActivity);
        mRoomTypeLl = (LinearLayout) findView(R.id.ll_room_type);
        initTopView();
        findView(R.id.iv_collect).setOnClickListener(this);
        findView(R.id.iv_share).setOnClickListener(this);
        findView(R.id.btn_view_room_type).setOnClickListener(this);
        mHotelTitle = contentView.findViewById(R.id.tv_hotel_title);
        mIntroduceMapView = contentView.findViewById(R.id.view_introduce_map);
        mIntroduceMapView.hideMoreView();
        mDetailHeadUserRightsView = contentView.findViewById(R.id.detail_user_right);
        mCouponsView = contentView.findViewById(R.id.detail_coupons_view);
        // A coupon refresh reloads the whole hotel detail, not only the coupons.
        mCouponsView.setRefreshListener(this::doBusiness);
        mCheckInDateTv = findViewById(R.id.check_in_date_tv);
        mLeaveDateTv = findViewById(R.id.leave_date_tv);
        mCheckInDaysTv = findViewById(R.id.check_in_days_tv);
        mDetailHeadView = findViewById(R.id.hotel_detail_view);
        mHotelDetailServiceView = findViewById(R.id.view_hotel_service_view);
        mHotelDetailCommentView = findViewById(R.id.view_hotel_detail_comment);
        mHotelDetailNearbyView = findViewById(R.id.view_nearby_hotel);
        mScrollView = findViewById(R.id.sv_main_view);
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        // The skeleton is chosen from the bundle flag. handleStarHotel may later change
        // isStarHotel from the data, but the skeleton already made stays.
        mViewSkeleton = SkeletonUtils.getInstance().getViewSkeleton(mSmartRefreshLayout, isStarHotel ? R.layout.hotel_star_detail_skeleton :
            R.layout.hotel_detail_skeleton);
        mTopDateView = findViewById(R.id.ll_top_date);
        mTopDateView.setOnClickListener(this);
        mGroupHoursRoom = findViewById(R.id.group_hours_room);
        mRoomTypeView = findViewById(R.id.room_type_view);
        mRoomTypeView.setmScrollView(mScrollView);
        mRoomTypeView.setOnTabSelectedListener(this);
        mRoomTypeView.setSelectHourRoom(isHourRoom);
        // On every scroll, the sticky bars are updated first, then the top bar: by the hotel-name
        // position for star hotels, or by the raw scroll y otherwise.
        mScrollView.setScrollViewListener((scrollView, x, y, oldX, oldY) -> {
            updateIndicatorView();
            if (isStarHotel) {
                updateStarTopView();
            } else {
                updateTopView(y);
            }
        });
        mCheckInDateTagTv = findViewById(R.id.checkin_date_tag_tv);
        mLeaveDateTagTv = findViewById(R.id.leave_date_tag_tv);
        mTopDateView.setOnClickListener(this);
        secondView(contentView);
        mScrollView.setNeedScroll(false);
        mPriceReminderManager = new PriceReminderManager(this);
        mPriceReminderManager.setPriceReminderOptListener(this);
        mPriceReminderManager.setFromType(1);
        mDetailStarHeadView = findViewById(R.id.star_hotel_detail_view);
        mPullRefreshTv = findViewById(R.id.tv_pull_view);
        rlHotelComment = findViewById(R.id.rl_hotel_comment);
        ivHotelTeamPlay = findViewById(R.id.iv_hotel_team_play);
        ivHotelTeamPlay.setOnClickListener(this);
        mChildBodyLayout = findViewById(R.id.child_body_layout);
        // Star hotels pull the coupons and the body up by 14dp, overlapping the header. Other
        // hotels get an 8dp gap.
        setModuleMarginDis(isStarHotel ? -14 : 8);
        setChildBodyLayout(isStarHotel ? -14 : 8);
    }

    @Override
    public void doBusiness() {
        getPresenter().requestHotelDetailData(mHotelId, mCheckIn, mCheckOut);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Map<String, String> paramsBack = new HashMap<>();
                paramsBack.put("HotelID", mHotelId);
                MobclickAgent.onEvent(this, "HotelDetail_Back.Click", paramsBack);
                onBackPressed();
                break;
            case R.id.iv_collect:
                handleCollect();
                break;
            case R.id.iv_share:
                shareHotel();
                break;
            case R.id.ll_top_date:
                SenCheUtils.appClickCustomize("酒店详情_点击入离日期");
                Map<String, String> paramsDate = new HashMap<>();
                paramsDate.put("Checkin", mCheckIn);
                paramsDate.put("Checkout", mCheckOut);
                MobclickAgent.onEvent(currentActivity, "HotelDetail_Date.Click", paramsDate);
                jumpToSelectDate();
                break;
            case R.id.more_ll:
                SenCheUtils.appClickCustomize("酒店详情_顶部_点击功能菜单");
                MobclickAgent.onEvent(this, "HotelDetail_FunctionMenu.Click");
                HotelDetailPop detailPop = new HotelDetailPop(this);
                detailPop.showPop(mMoreIv);
                break;
            case R.id.rl_hotel_comment:
                SenCheUtils.appClickCustomize("酒店详情_首屏_点击查看点评");
                HashMap<String, String> commentParams = new HashMap<>();
                // Opens the comment list only when the detail is loaded and both the comment count
                // and the score are nonzero. Otherwise the click does nothing.
                if (mHotelDetailBean != null && mHotelDetailBean.hotelVO != null) {
                    commentParams.put("CommentScore", String.valueOf(mHotelDetailBean.hotelVO.score));
                    commentParams.put("CommentAmount", String.valueOf(mHotelDetailBean.hotelVO.commentCount));
                    if (mHotelDetailBean.hotelVO.commentCount != 0 && mHotelDetailBean.hotelVO.score != 0) {
                        MobclickAgent.onEvent(this, "HotelDetail_TopComment.Click", commentParams);
                        HouseCommentActivity.startActivityToHouseComment(this, mHotelDetailBean.hotelVO.hotelInfo.id, mHotelDetailBean.hotelVO.commentCount);
                    }
                }
                break;
            case R.id.btn_view_room_type:
                SenCheUtils.appClickCustomize("酒店详情_点击查看房型");
                MobclickAgent.onEvent(this, "HotelDetail_BackToRoom.Click");
                // The target's screen position is read at click time, and the scroll runs in a
                // post. fling(0) stops any running fling first. The page then scrolls by the
                // target's y minus 81dp; for example, a target at 900px with 81dp = 243px (density
                // 3) scrolls 657px.
                mRoomTypeView.getRecyclerView().getLocationOnScreen(mChildLocation);
                mScrollView.post(() -> {
                    mScrollView.fling(0);
                    mScrollView.smoothScrollBy(0, mChildLocation[1] - SizeUtils.dp2px(81));
                });
                break;
            case R.id.iv_hotel_team_play:
                // Opens the team-play page from getTeamPlayUrl as a protocol-style page.
                PopProtocolActivity.startActivity(this, getTeamPlayUrl(), "聚会包栋", false);
                break;
        }
    }

    /**
     * 判断顶部视图是否需要改变
     */
    private void updateTopView(int disTance) {
        // Converts a scroll offset into a fade fraction, for example 300px / 450px = 0.67. Values
        // above 1 are allowed and simply count as fully solid.
        float toclickAlpha = disTance * 1.0f / mMaxDistance;
        updateTopView(toclickAlpha);
    }

    /**
     * Below 1 the bar background is blended from transparent to white and the title is hidden. At
     * 1 or more it turns solid white and the title slides in. Separately, past 0.5 the icons
     * switch to dark versions, so they stay visible on the lighter background.
     */
    private void updateTopView(float toclickAlpha) {
        if (toclickAlpha < 1.0f) {
            Drawable drawable = ColorUtil.getNewColorDrawableByStartEndColor(this, toclickAlpha,
                R.color.transparent, R.color.white);
            mTopRl.setBackground(drawable);
            mHotelTitle.setVisibility(View.INVISIBLE);
        } else {
            mTopRl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            startTitleInAnimation();
        }
        if (toclickAlpha > 0.5) {
            mMoreIv.setWhiteOrGray(false);
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
            mShareIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_travle_share_black));
            // Remembered so that queryCollectStatusSuccess picks the matching white or gray
            // uncollected icon later.
            isShowWhiteCollect = false;
            if (isCollection) {
                mIvCollect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hotel_collect_red_star));
            } else {
                mIvCollect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hotel_collect_gray));
            }
        } else {
            mMoreIv.setWhiteOrGray(true);
            mShareIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_travle_share_white));
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
            isShowWhiteCollect = true;
            if (isCollection) {
                mIvCollect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hotel_collect_red_star));
            } else {
                mIvCollect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hotel_collect_white));
            }
        }
    }

    /**
     * The star header fades by the hotel name's position instead of by scroll y. Nothing changes
     * until the name's top rises above 181dp minus its height, and the bar is solid once it has
     * risen another 100dp. Example at density 3: threshold 543px, name height 60px, name at y=383
     * gives (543-60-383)/300 = 0.33.
     */
    private void updateStarTopView() {
        mDetailStarHeadView.getHotelNameView().getLocationOnScreen(mStarHotelNameLocation);
        final int height = mDetailStarHeadView.getHotelNameView().getHeight();
        if (mStarHotelNameLocation[1] > UIsUtils.dipToPx(181) - height) {
            updateTopView(0);
        } else {
            float tempY = (UIsUtils.dipToPx(181) - height - mStarHotelNameLocation[1]) * 1.0f / UIsUtils.dipToPx(100);
            updateTopView(tempY);
        }
    }

    /**
     * 判断指示器的位置
     */
    private void updateIndicatorView() {
        // Base height of 51*2+3 = 105dp, or 158dp when the room view has tabs. This makes the
        // upper bound of the date-bar band 138-105 = 33dp, or -20dp with tabs.
        int offset = 3;
        int height = 51 * 2 + offset;
        if (mRoomTypeView.hasTab()) {
            height = height + 53;
        }

        mRoomTypeView.getLocationOnScreen(mMoveLocation);
        // While the room view's top sits in this band (its bottom is still below 154dp), the date
        // bar shows and the room-type button hides. Once its bottom has moved above 154dp, the
        // button slides in instead. Anywhere lower, both are hidden.
        if (mMoveLocation[1] < SizeUtils.dp2px(138 - height) && mMoveLocation[1] > SizeUtils.dp2px(154) - mRoomTypeView.getHeight()) {
            mTopDateView.setVisibility(View.VISIBLE);
            mRoomTypeLl.setVisibility(View.GONE);
        } else if (mMoveLocation[1] <= SizeUtils.dp2px(154) - mRoomTypeView.getHeight()) {
            startTopSearchInAnimation();
            mTopDateView.setVisibility(View.GONE);
        } else {
            mRoomTypeLl.setVisibility(View.GONE);
            mTopDateView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新酒店基础信息、点评和头部数据
     */
    private void processHotelBasicInfo() {
        // When the detail is present, the block below sets the comment view's visibility again
        // from hotelOwsComment alone. So this score-and-count test only decides the result when
        // mHotelDetailBean is null.
        if (mHotelDetailBean != null && mHotelDetailBean.hotelVO.score >= 1 && mHotelDetailBean.hotelVO.commentCount >= 1
            && mHotelDetailBean.hotelOwsComment != null) {
            mHotelDetailCommentView.setVisibility(View.VISIBLE);
        } else {
            mHotelDetailCommentView.setVisibility(View.GONE);
        }
        if (mHotelDetailBean != null) {
            if (mHotelDetailBean.hotelOwsComment == null) {
                mHotelDetailCommentView.setVisibility(View.GONE);
            } else {
                mHotelDetailCommentView.setVisibility(View.VISIBLE);
                mHotelDetailCommentView.setData(mHotelDetailBean);
            }
            // The service and header views are filled only while empty, so repeated calls after
            // reloads do not rebuild them. The service view's data is set in a post, after the
            // current layout pass.
            if (mHotelDetailServiceView.getData() == null) {
                mHotelDetailServiceView.post(() -> mHotelDetailServiceView.setData(mHotelDetailBean));
            }
            if (isStarHotel) {
                if (mDetailStarHeadView.getData() == null) {
                    mDetailStarHeadView.setViewData(mHotelDetailBean);
                    // The album callback parses mHotelId as a long, so a non-numeric id throws
                    // NumberFormatException when the album is opened.
                    mDetailStarHeadView.setiHouseAlbumsCallback(() -> startActivityToHouseAlbums(this,
                        Long.parseLong(mHotelId), mCheckIn, mCheckOut));
                }
            } else {
                if (mDetailHeadView.getData() == null) {
                    mDetailHeadView.setViewData(mHotelDetailBean);
                    mDetailHeadView.setiHouseAlbumsCallback(() -> startActivityToHouseAlbums(this,
                        Long.parseLong(mHotelId), mCheckIn, mCheckOut));
                }
                // The separate comment summary row is only filled for non-star hotels.
                setCommentData(mHotelDetailBean);
            }
        }
    }

    /**
     * 查询收藏状态成功
     */
    @Override
    public void queryCollectStatusSuccess(float star, HotelPriceRemindBean remindBean) {
        // A null remindBean, as passed from getCollectSuccess, leaves the reminder state
        // unchanged. A monitoringStatus of 1 means the reminder is on.
        if (remindBean != null) {
            isPriceReminder = remindBean.monitoringStatus == 1 ? true : false;
            mPriceReminderNum = remindBean.monitoringNum;
        }
        // A value of 1.0 means collected. Any other value is treated as not collected, and the
        // uncollected icon follows the current bar color.
        if (star == 1.0f) {
            isCollection = true;
            mIvCollect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hotel_collect_red_star));
        } else {
            isCollection = false;
            if (isShowWhiteCollect) {
                mIvCollect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hotel_collect_white));
            } else {
                mIvCollect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hotel_collect_gray));
            }
        }
    }

    @Override
    public void getCollectSuccess(int star) {
        // A value of 2 means the hotel was uncollected. An active price reminder is dropped along
        // with the collection, so the count goes down by one.
        if (star == 2) {
            //取消收藏时，将降价提醒的标记设置为false
            if (isPriceReminder) {
                isPriceReminder = false;
                mPriceReminderNum--;
            }
        }
        shenCeCollect(star);
        // Reuses the status handler to update isCollection and the icon. It must run before the
        // popup and the event below, because both read isCollection.
        queryCollectStatusSuccess(Float.valueOf(star), null);
        CollectPopView pop = new CollectPopView(this);
        pop.setIsCollect(isCollection);
        pop.showPop(mIvCollect);
        EventBus.getDefault().post(new CollectChangeEvent(7));
        // The third argument is 1 when a price reminder is still active, otherwise 2.
        EventBus.getDefault().post(new HotelCollectionEvent(Float.valueOf(star), mHotelId, !isPriceReminder ? 2 : 1));
    }

    @Override
    public void showProgress(int star) {
        // Type 2 uses the progress HUD. Any other type, as on the first load, shows the skeleton
        // instead.
        if (star == 2) {
            showProgressHUD(star);
        } else {
            mViewSkeleton.show();
        }
    }

    @Override
    public void showHudProgress() {
        showProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void hideHudProgress() {
        dismissProgressHUD(DetailsLoadingDialog.TYPE_LIST);
    }

    @Override
    public void onError(Throwable e, int progress) {
        // Type 2 only dismisses the HUD. Other failures end the initial load, so scrolling is
        // unlocked, the skeleton is removed and the base error handling runs.
        if (progress == 2) {
            dismissProgressHUD(progress);
        } else {
            isCanScroll = true;
            mScrollView.setNeedScroll(!isAutoRefresh);
            mViewSkeleton.hide();
            loadError(e);
        }
    }

    @Override
    public void onCompleted(int progress) {
        // Runs for every request type. Scrolling is unlocked unless an automatic refresh is in
        // progress.
        if (progress == 2) {
            dismissProgressHUD(progress);
        }
        isCanScroll = true;
        mScrollView.setNeedScroll(!isAutoRefresh);
    }

    @Override
    public void onGetHotelDetailInfoSuccess(HotelDetailBean hotelDetail) {
        // The exposure event is only reported when another activity sits below this one; its class
        // name is used as the previous page. Unknown fields are sent as "-".
        if (ActivityUtils.getSecondActivity() != null) {
            String lastPageName = ActivityUtils.getActivityName(ActivityUtils.getSecondActivity().getClass());
            String pageType = SensorsUtils.getOrderSourceName();
            String districtType = "-";
            String isReckon = "-";
            String hotelId = String.valueOf(hotelDetail.hotelVO.hotelInfo.id);
            String hotelName = hotelDetail.hotelVO.hotelInfo.name;
            String price = String.valueOf(hotelDetail.hotelVO.startPrice);
            String score = String.valueOf(hotelDetail.hotelVO.score);
            String commentsCount = String.valueOf(hotelDetail.hotelVO.commentCount);
            String labelH5 = getHotelLabels(hotelDetail.hotelVO.hotelInfo.labelItems).toString();
            String highEnd = String.valueOf(hotelDetail.hotelVO.hotelInfo.brandSeries);
            String hotelClass;
            if (hotelDetail.hotelVO.diamondLevelInfo == null)
                hotelClass = "0";
            else
                hotelClass = TextUtils.isEmpty(String.valueOf(hotelDetail.hotelVO.diamondLevelInfo.level)) ? "0" : String.valueOf(hotelDetail.hotelVO.diamondLevelInfo.level);
            String province = hotelDetail.hotelVO.hotelInfo.provinceName;
            String city = hotelDetail.hotelVO.hotelInfo.cityName;
            String tradingArea = TextUtils.isEmpty(hotelDetail.hotelVO.hotelInfo.tradingAreaName) ? "-" : hotelDetail.hotelVO.hotelInfo.tradingAreaName;
            String address = hotelDetail.hotelVO.hotelInfo.lightspot;
            boolean hasGoods = hotelDetail.hotelVO.stock > 0;
            SensorsUtils.hotelBookingAction("曝光酒店详情页", lastPageName, pageType, "-1", hotelId, hotelName,
                price, score, commentsCount, labelH5, highEnd, hotelClass, province, city, districtType, tradingArea,
                address, hasGoods, isReckon);
        }
        // From here, order matters. The bean must be stored before handleStarHotel and
        // isHasImpression read it. adjustDate rewrites the dates to the hotel's time zone before
        // coupons, room types and the calendar use them.
        mViewSkeleton.hide();
        mHotelDetailBean = hotelDetail;
        handleStarHotel();
        adjustDate(mCheckIn, mCheckOut, mHotelDetailBean.hotelVO.hotelInfo.timeZone);
        boolean hasFirstImpression = isHasImpression();
        // Pull-down is only enabled when there is at least one first-impression image, because the
        // pull opens the second floor.
        mSmartRefreshLayout.setEnableRefresh(hasFirstImpression);
        mViewMoreLl.setVisibility(View.VISIBLE);
        mShareIv.setVisibility(View.VISIBLE);
        mIvCollect.setVisibility(View.VISIBLE);
        isPriceReminder = mHotelDetailBean.monitoringStatus == 1 ? true : false;
        mPriceReminderNum = mHotelDetailBean.monitoringNum;
        HotelDetailBean.HotelVO temHotelVO = mHotelDetailBean.hotelVO;
        if (temHotelVO != null) {
            String country = temHotelVO.hotelInfo.countryName;
            if (!TextUtils.isEmpty(country)) {
                isSameLoc = country.equals(CurrentCityManager.getInstance().getCountryName());
            }
            mDetailHeadUserRightsView.setBrand(mHotelDetailBean.hotelVO.hotelInfo.brandSeries, mHotelId);
            // Hotels flagged noDisplayPoi hide the map. The POI block below then skips them,
            // because it checks that the map is visible.
            if (mHotelDetailBean.hotelVO.noDisplayPoi) {
                mIntroduceMapView.setVisibility(View.GONE);
            }
        }
        // A POI may already be stored from an earlier load. If so, the coordinates and name are
        // refreshed from the new detail. Otherwise the POI is requested below, and
        // onGetMapDataSuccess fills it in.
        if (mHotelPoiBean != null && mIntroduceMapView.getVisibility() == View.VISIBLE) {
            mHotelPoiBean.setLat(mHotelDetailBean.hotelVO.hotelInfo.latitude);
            mHotelPoiBean.setLon(mHotelDetailBean.hotelVO.hotelInfo.longitude);
            mHotelPoiBean.setHotelName(mHotelDetailBean.hotelVO.hotelInfo.name);
            mIntroduceMapView.setVisibility(View.VISIBLE);
            mIntroduceMapView.setData(mHotelPoiBean);
        }
        try {
            mHotelTitle.setText(mHotelDetailBean.hotelVO.hotelInfo.name);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hotel_id", String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.id));
            jsonObject.put("hotel_name", mHotelDetailBean.hotelVO.hotelInfo.name);
            jsonObject.put("hotel_tag", getHotelLabels(mHotelDetailBean.hotelVO.hotelInfo.labelItems));
            SensorsDataAPI.sharedInstance().track("hotelBrow", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        processHotelBasicInfo();
        // The calendar is opened only now, because it needs the hotel's time zone and country from
        // the loaded detail.
        if (isOpenCalendar) {
            jumpToSelectDate();
        }
        if (mHotelPoiBean == null) {
            getPresenter().getHotelPoi(Long.parseLong(mHotelId));
        }
        getPresenter().getCoupons(mHotelDetailBean.hotelVO.hotelInfo.id, mCheckIn, mCheckOut);
        mRoomTypeView.initRoomTypeView(mHotelDetailBean, mCheckIn, mCheckOut);
        //优先显示数据
        mRoomTypeView.setDefaultData();
        mRoomTypeView.setTabLayoutData(mHotelDetailBean.hotelVO.hourState, mHotelDetailBean.hotelVO.virtualLayoutFlag);
        // Collect status is only queried when user info is stored, that is, when someone is logged
        // in.
        if (!TextUtils.isEmpty(UserCenter.getInstance(this).getUserInfo())) {
            getPresenter().queryHotelCollectStatus(String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.id));
        }
        //显示第一印象
        if (isHasImpression()) {
            mFloorHead.setEnableTwoLevel(true);
            downloadImpressionImage();
        } else {
            mFloorHead.setEnableTwoLevel(false);
        }
        //浏览人数
        final int count = mHotelDetailBean.browseNum;
        // A browse count above zero shows a toast. On the first such visit with impressions, the
        // pref key is written and the pull hint plays once after 1.5 seconds, for as long as the
        // pref is kept.
        if (count > 0) {
            ToastUtils.showBottomToast(String.format("还有%d人正在浏览这家酒店", count));
            if (hasFirstImpression) {
                String autoRefresh = SPUtils.getInstance().getString("hotel_detail_header_auto");
                if (TextUtils.isEmpty(autoRefresh)) {
                    SPUtils.getInstance().put("hotel_detail_header_auto", "first");
                    mPullRefreshTv.postDelayed(() -> firstImpresissionAnim(), 1500);
                }
            }
        }
    }

    //首笔印象自动拉动
    private void firstImpresissionAnim() {
        // Moves the pull hint from 40dp above its place to 113dp below it in 200ms, then back.
        // upAnim waits for both the 2000ms delay and downAnim, and both start at once, so the hint
        // begins its return about 2 seconds in.
        ObjectAnimator downAnim = ObjectAnimator.ofFloat(mPullRefreshTv, "translationY", UIsUtils.dipToPx(40) * -1, UIsUtils.dipToPx(113));
        ObjectAnimator upAnim = ObjectAnimator.ofFloat(mPullRefreshTv, "translationY", UIsUtils.dipToPx(113), UIsUtils.dipToPx(40) * -1);
        downAnim.setDuration(200);
        upAnim.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(downAnim);
        animatorSet.play(upAnim).after(2000).after(downAnim);
        animatorSet.start();
    }

    /**
     * 将逗号分隔的标签转换为JSON数组
     */
    public static JSONArray getHotelLabels(String hotelLabels) {
        String labels[];
        JSONArray array = new JSONArray();
        if (!StringUtils.isEmpty(hotelLabels)) {
            labels = hotelLabels.split(",");
            for (String tem : labels) {
                if (!StringUtils.isEmpty(tem)) {
                    array.put(tem);
                }
            }
        }
        return array;
    }

    /**
     * 分享酒店
     */
    private void shareHotel() {
        // Does nothing until the detail has loaded. Analytics are sent before the share dialog is
        // built.
        if (mHotelDetailBean != null && mHotelDetailBean.hotelVO != null) {
            SenCheUtils.appClickCustomize("酒店详情_顶部_点击分享");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("hotel_id", String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.id));
                jsonObject.put("hotel_name", mHotelDetailBean.hotelVO.hotelInfo.name);
                SensorsDataAPI.sharedInstance().track("hotelShareClick", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> params = new HashMap<>();
            params.put("HotelID", mHotelId);
            MobclickAgent.onEvent(this, "HotelDetail_Share.Click", params);
            String shareParams = "pages/hotelDetail/hotelDetail?hotelId=" + mHotelId;
            //设置分享内容
            UmShareDialog dialog = new UmShareDialog(this, this);

            // The special share image is used when present. Otherwise the app icon resource is
            // used.
            if (!TextUtils.isEmpty(mHotelDetailBean.specialImg)) {
                dialog.setShareInfo(this, "https://m.stayhub.example/hotelDetail/" + mHotelDetailBean.hotelVO.hotelInfo.id,
                    "云舍出行 | " + mHotelDetailBean.hotelVO.hotelInfo.name,
                    "云舍酒店官方预订渠道，管家贴心，立即预订享低价保证",
                    mHotelDetailBean.specialImg, shareParams);
            } else {
                //把图标传入使用
                dialog.setShareInfo(this, "https://m.stayhub.example/hotelDetail/" + mHotelDetailBean.hotelVO.hotelInfo.id,
                    "云舍出行 | " + mHotelDetailBean.hotelVO.hotelInfo.name,
                    "云舍酒店官方预订渠道，管家贴心，立即预订享低价保证",
                    R.mipmap.ic_app, shareParams);
            }
            //分享神策统计
            dialog.setShareDataReportListener((shareCode, shareType) -> {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("hotel_id", String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.id));
                    jsonObject.put("hotel_name", mHotelDetailBean.hotelVO.hotelInfo.name);
                    jsonObject.put("share_type", shareType);
                    SensorsDataAPI.sharedInstance().track("hotelShareMethod", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsUtils.shareEvent("酒店详情页", String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.id),
                    mHotelDetailBean.hotelVO.hotelInfo.name, shareType);
            });
            dialog.show();
        }
    }

    /**
     * 分享成功后上报分享次数
     */
    @Override
    public void onShareSuccess() {
        getPresenter().addShareCount();
    }

    /**
     * 上报分享次数成功的回调
     */
    @Override
    public void onAddShareCountSuccess(int shareCount) {
        // A count of zero shows nothing. Any other value shows the share-count dialog.
        if (shareCount != 0) {
            AddShareCountDlg dlg = new AddShareCountDlg(this, shareCount);
            dlg.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so that its share flows receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoGetCoupons(AutoGetCouponEvent event) {
        if (event != null) {
            getPresenter().getCoupons(mHotelDetailBean.hotelVO.hotelInfo.id, mCheckIn, mCheckOut);
        }
    }

    /**
     * Has no threadMode, so it runs on the posting thread. It only stores the number; dialing
     * waits for the permission result.
     */
    @Subscribe
    public void onCallPhoneEvent(CallPhoneEvent event) {
        if (event != null && !StringUtils.isEmpty(event.phoneNumber)) {
            this.mPhoneNumber = event.phoneNumber;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission in the result is checked. On grant it opens the dialer with
        // the stored number, formatted by isSameLoc. It does not place a call itself.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!StringUtils.isEmpty(mPhoneNumber)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + CommonUtils.handleLocPhone(isSameLoc, mPhoneNumber));
                intent.setData(data);
                startActivity(intent);
            }
        } else {
            ToastUtils.showShort("请打开打电话权限");
        }
    }

    /**
     * 未登录时点击收藏酒店
     */
    @LoginFilter(pageName = "收藏按钮")
    private void collectLoginHotel() {
        LoginActivity.loginPage = "酒店详情";
        getPresenter().queryHotelCollectStatus(mHotelId);
    }

    @Override
    public void getCouponList(ArrayList<CouponModel> couponModels) {
        mCouponsView.setData(couponModels);
    }

    @Override
    public void onGetLayout(RoomTypeBean bean, RoomOrderModel model, LayoutInfoModel infoModel) {
        // Fills the layout info with the order model, remaining stock, labels and the order price
        // before the dialog shows it.
        LayoutInfoDialog dialog = new LayoutInfoDialog(currentActivity);
        infoModel.setRoomOrderModel(model);
        infoModel.setRemainNum(bean.stockCount);
        infoModel.setLabels(bean.layoutBaseInfo.labelItems);
        infoModel.setPrice(model.getPrice());
        dialog.setDataShow(infoModel, bean);
    }

    /**
     * Builds an order from the price row at position, so position must be a valid index into
     * layoutPrices. The presenter answers through onGetLayout.
     */
    public void onRoomClick(RoomTypeBean bean, int position, boolean isHourRoom) {
        RoomOrderModel model = new RoomOrderModel();
        model.setHotelName(mHotelDetailBean.hotelVO.hotelInfo.name);
        model.setHotelId(bean.layoutBaseInfo.hotelId);
        model.setRoomID(bean.layoutBaseInfo.id);
        model.setPromotionId(bean.layoutPrices.get(position).promotionId);
        model.setPromotionType(bean.layoutPrices.get(position).promotionType);
        model.setBreakfastType(bean.layoutPrices.get(position).breakfastType);
        model.setCheckIn(mCheckIn);
        model.setCheckOut(mCheckOut);
        model.setCountry(bean.country);
        model.setPriceCodeID(bean.layoutPrices.get(position).priceCodeId);
        model.setPrice(bean.layoutPrices.get(position).discountType.price);
        model.setQuotationNo(bean.layoutPrices.get(position).quotationNo);
        model.setBlackExperienceCardFlag(bean.layoutPrices.get(position).blackExperienceCardFlag);
        model.setHourRoom(isHourRoom);
        getPresenter().getLayoutInfo(bean, model);
    }

    @Override
    public void onGetMapDataSuccess(HotelPoiBean hotelPoiInfo) {
        // A null POI hides the map. Otherwise it is stored, and it gets coordinates only if the
        // detail is already present. If the detail arrives later, onGetHotelDetailInfoSuccess
        // fills them in.
        if (hotelPoiInfo == null) {
            mIntroduceMapView.setVisibility(View.GONE);
            return;
        }
        mHotelPoiBean = hotelPoiInfo;
        if (mHotelDetailBean != null) {
            mHotelPoiBean.setLat(mHotelDetailBean.hotelVO.hotelInfo.latitude);
            mHotelPoiBean.setLon(mHotelDetailBean.hotelVO.hotelInfo.longitude);
            mHotelPoiBean.setHotelName(mHotelDetailBean.hotelVO.hotelInfo.name);
            mIntroduceMapView.setData(mHotelPoiBean);
        }
        // The map is shown when no detail is known yet, or when the detail does not forbid POI
        // display.
        if (mHotelDetailBean == null || !mHotelDetailBean.hotelVO.noDisplayPoi) {
            mIntroduceMapView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetMapDataFail() {
        mIntroduceMapView.setVisibility(View.GONE);
    }

    @Override
    public void onGetRoomTypes(RoomTypeDataBean roomTypeData) {
        // Room types may come back with another room type or dates, so the view is re-initialised
        // with the current dates before the new data and the date bar are applied.
        showOrHideTeamPlay(roomTypeData);
        mRoomTypeView.initRoomTypeView(mHotelDetailBean, mCheckIn, mCheckOut);
        mRoomTypeView.setData(roomTypeData);
        updateDateView();

        RoomTypeRecommendHotelBean recommendHotelBean = new RoomTypeRecommendHotelBean();
        recommendHotelBean.recommendHotels = roomTypeData.recommendHotels;
        recommendHotelBean.symbol = mHotelDetailBean.hotelVO.hotelInfo.symbol;
        // Multiplying by 1.0 widens the coordinates to double for the recommendation bean.
        recommendHotelBean.lat = mHotelDetailBean.hotelVO.hotelInfo.latitude * 1.0;
        recommendHotelBean.lot = mHotelDetailBean.hotelVO.hotelInfo.longitude * 1.0;
        // A null or empty recommendation list hides the nearby section.
        if (recommendHotelBean.recommendHotels == null || recommendHotelBean.recommendHotels.size() == 0) {
            mHotelDetailNearbyView.setVisibility(View.GONE);
        } else {
            mHotelDetailNearbyView.setData(recommendHotelBean);
            mHotelDetailNearbyView.setVisibility(View.VISIBLE);
        }
        // A pending layout id is scrolled to only after the room list has laid out the new data.
        if (!StringUtils.isEmpty(mLayoutId)) {
            scrollToRoomType();
        }
    }

    @Override
    public void onGetRoomTypesError(String msg) {
        // Shows an empty room list with the current dates and hides nearby hotels. The comment
        // view's visibility is then set again from score and count alone, replacing what
        // processHotelBasicInfo set.
        loadComplete();
        mRoomTypeView.initRoomTypeView(mHotelDetailBean, mCheckIn, mCheckOut);
        mRoomTypeView.setData(null);
        updateDateView();
        mHotelDetailNearbyView.setVisibility(View.GONE);
        processHotelBasicInfo();
        if (mHotelDetailBean != null && mHotelDetailBean.hotelVO.score >= 1 && mHotelDetailBean.hotelVO.commentCount >= 1) {
            mHotelDetailCommentView.setVisibility(View.VISIBLE);
        } else {
            mHotelDetailCommentView.setVisibility(View.GONE);
        }
        mViewSkeleton.hide();
        // The handler is created lazily. The toast is delayed 900ms, so it comes after the
        // skeleton has gone.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(() -> ToastUtils.showShort(msg), 900);
    }

    private void updateDateView() {
        // Works entirely in the hotel's time zone, so "today" means today at the hotel. Both dates
        // are parsed with the YMR format, and the month gets +1 because Calendar months start at
        // 0.
        int sHotelOffset = mHotelDetailBean.hotelVO.hotelInfo.timeZone;
        int currentHotelOffset = sHotelOffset;
        Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(currentHotelOffset));
        String currentDateStr = TimeUtils.millis2StringYMR(calendar.getTimeInMillis());
        calendar.setTimeInMillis(TimeUtils.string2Millis(mCheckIn, TimeUtils.YMR_FORMAT,
            currentHotelOffset));
        DateRoomBean bean = new DateRoomBean();
        bean.checkInDate = getString(R.string.date_pick_month_day_format,
            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the tag text below indexes week_array with the
        // day minus 1, entries 0 to 6.
        bean.checkInDays = calendar.get(Calendar.DAY_OF_WEEK);
        bean.hascheckInCurrentDate = currentDateStr.equals(TimeUtils.millis2StringYMR(calendar.getTimeInMillis()));
        calendar.setTimeInMillis(TimeUtils.string2Millis(mCheckOut,
            TimeUtils.YMR_FORMAT, currentHotelOffset));
        bean.leaveDate = getString(R.string.date_pick_month_day_format,
            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // The night count is the day distance between the check-in and check-out instants, parsed
        // in the same zone.
        bean.disDays = (int) CommonUtils.daysDistance(TimeUtils.string2Millis(mCheckIn,
            TimeUtils.YMR_FORMAT, currentHotelOffset),
            TimeUtils.string2Millis(mCheckOut, TimeUtils.YMR_FORMAT,
                currentHotelOffset));
        bean.leaveDays = calendar.get(Calendar.DAY_OF_WEEK);
        bean.hasleaveCurrentDate = currentDateStr.equals(TimeUtils.millis2StringYMR(calendar.getTimeInMillis()));
        mCheckInDateTv.setText(bean.checkInDate);
        mLeaveDateTv.setText(bean.leaveDate);

        String[] array = getResources().getStringArray(R.array.week_array);
        //判断是否是今天
        if (bean.hascheckInCurrentDate) {
            // A check-in on the hotel's current date gets the "today" tag instead of a weekday
            // name. The leave date below follows the same rule.
            mCheckInDateTagTv.setText(String.format("今天%s", CHECK_IN));
            mCheckInDateTagTv.setVisibility(View.VISIBLE);
        } else {
            if (bean.checkInDays > 0) {
                mCheckInDateTagTv.setText(String.format("%s%s", array[bean.checkInDays - 1], CHECK_IN));
                mCheckInDateTagTv.setVisibility(View.VISIBLE);
            } else {
                mCheckInDateTagTv.setVisibility(View.GONE);
            }
        }
        //判断是否是今天
        if (bean.hasleaveCurrentDate) {
            mLeaveDateTagTv.setText(String.format("今天%s", CHECK_OUT));
            mLeaveDateTagTv.setVisibility(View.VISIBLE);
        } else {
            if (bean.leaveDays > 0) {
                mLeaveDateTagTv.setText(String.format("%s%s", array[bean.leaveDays - 1], CHECK_OUT));
                mLeaveDateTagTv.setVisibility(View.VISIBLE);
            } else {
                mLeaveDateTagTv.setVisibility(View.GONE);
            }
        }
        SpannableString spanCheck = new SpannableString(getResources().getString(R.string.date_pick_days,
            bean.disDays));
        // Bolds everything except the first and the last character of the formatted nights text.
        // For example, in a five-character text, characters 1 to 3 are bold.
        spanCheck.setSpan(new StyleSpan(Typeface.BOLD), 1, spanCheck.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mCheckInDaysTv.setText(spanCheck);
        // In hour-room mode there is no stay length. The days slot repeats the check-in tag, and
        // the leave part is hidden.
        if (mRoomTypeView.isHourRoom()) {
            mGroupHoursRoom.setVisibility(View.INVISIBLE);
            mCheckInDaysTv.setText(mCheckInDateTagTv.getText());
        } else {
            mGroupHoursRoom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 日期选择器点击
     */
    private void jumpToSelectDate() {
        // Needs the hotel info for its time zone and country, so it does nothing before the detail
        // has loaded. Date changes are handled by the CalendarChangeEvent subscriber.
        if (mHotelDetailBean != null && mHotelDetailBean.hotelVO != null && mHotelDetailBean.hotelVO.hotelInfo != null) {
            HotelCalendarDialog dialog = new HotelCalendarDialog(this);
            dialog.setData(mCheckIn, mCheckOut, mHotelDetailBean.hotelVO.hotelInfo.timeZone, mHotelDetailBean.hotelVO.hotelInfo.country);
        }
    }

    public void callHotel() {
        // Shows the call dialog with the hotel's contact. isSameLoc is passed so the dialog can
        // format the number for the user's location.
        if (mHotelDetailBean != null && mHotelDetailBean.hotelVO != null) {
            CallHotelDialog dialog = new CallHotelDialog(currentActivity);
            dialog.setTitle(R.string.call_hotel);
            dialog.setHint(R.string.call_hint_two);
            dialog.setPhoneState(true);
            dialog.setHuazhu(false);
            dialog.setSameLoc(isSameLoc);
            dialog.setPhone(mHotelDetailBean.hotelVO.hotelInfo.contact);
            dialog.setHouse(R.string.call_hint_house_two_hotel);
            dialog.setCopy(R.string.call_house_copy_huaxiaozu);
            dialog.setCopySub(R.string.call_house_copy_sub_add);
            dialog.setShowInHotel(true);
            dialog.show();
        }
    }

    @Override
    public void onGetHotelDetailInfoFail(String msg) {
        mViewSkeleton.hide();
        ToastUtils.showShort(msg);
        if (mHotelDetailBean == null)
            finish();
    }

    /**
     * 根据是否钻级酒店切换头部视图
     */
    private void handleStarHotel() {
        // The assignment recomputes isStarHotel from the data, replacing the bundle flag. This
        // changes which top-bar fade the scroll listener uses and which header
        // processHotelBasicInfo fills.
        if (isStarHotel = isStarHotel()) {
            mDetailHeadView.setVisibility(View.GONE);
            mDetailStarHeadView.setVisibility(View.VISIBLE);
        } else {
            mDetailHeadView.setVisibility(View.VISIBLE);
            mDetailStarHeadView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open second floor and returns false. Otherwise it finishes directly
        // and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowFloor) {
                mFloorHead.finishTwoLevel();
                return false;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新房型价格
     */
    private void refreshRoomPrice() {
        // The room view's type becomes two 0/1 flags, hour and team. At most one of them is 1.
        boolean isHourRoom = false;
        boolean isTeamRoom = false;
        if (mRoomTypeView.getRoomType() == RoomTypeView.TYPE_HOUR_ROOM) {
            isHourRoom = true;
        } else if (mRoomTypeView.getRoomType() == RoomTypeView.TYPE_TEAM_ROOM) {
            isTeamRoom = true;
        }
        getPresenter().refreshRoomPrice(String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.id), mHotelDetailBean.hotelVO.hotelInfo.currency,
            mCheckIn, mCheckOut, isHourRoom ? 1 : 0, isTeamRoom ? 1 : 0, true);
    }

    /**
     * 是否为钻级酒店
     */
    private boolean isStarHotel() {
        // Star means the diamond level is above zero. A missing detail, hotelVO or diamond info
        // counts as not star.
        return mHotelDetailBean != null && mHotelDetailBean.hotelVO != null
            && mHotelDetailBean.hotelVO.diamondLevelInfo != null && mHotelDetailBean.hotelVO.diamondLevelInfo.level > 0;
    }

    /**
     * 滚动到会员权益位置
     */
    public void lookStarHotelRoom() {
        // Scrolls so that the member-rights block sits 81dp below the screen top, using the same
        // offset as the room-type button.
        mDetailHeadUserRightsView.getLocationOnScreen(mChildLocation);
        mScrollView.post(() -> {
            mScrollView.fling(0);
            mScrollView.smoothScrollBy(0, mChildLocation[1] - SizeUtils.dp2px(81));
        });
    }

    private Handler mHandler;

    //初始化首笔印象（二楼）
    private void secondView(View view) {

        // The custom header also receives the top bar and its background view. The close icon
        // collapses the second floor and reports the click to analytics.
        mFloorHead = (TwoLevelHeader) view.findViewById(R.id.header);
        HotelDetailHeader header = new HotelDetailHeader(this);
        header.setHeaderView(findViewById(R.id.rl_top), findViewById(R.id.tv_header_bg));
        findView(R.id.ic_close).setOnClickListener(view1 -> {
            mFloorHead.finishTwoLevel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        mWebView = (WebView) findViewById(R.id.wv_long_image);
        mFloorHead.setRefreshHeader(header);
        mFloorHead.setMaxRage(1.25f);
        mFloorHead.setFloorRage(1f);
        mFloorHead.setRefreshRage(0.5f);
        //禁止下拉关闭二楼
        mFloorHead.setEnablePullToCloseTwoLevel(false);
        //二楼打开事件
        mFloorHead.setOnTwoLevelListener(refreshLayout -> {
            // Opening the second floor reports a screen view and fades its content in over 2
            // seconds.
            SensorsUtils.appViewFragmentScreen("初见", this.getClass().getName());
            view.findViewById(R.id.second_floor_content).animate().alpha(1).setDuration(2000);
            return true;
        });

        mSmartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Tracks whether the second floor is open, which onKeyDown uses to decide what
                // back does. Leaving the TwoLevel state clears the flag.
                if (newState == RefreshState.TwoLevel) {
                    SenCheUtils.appClickCustomize("酒店详情_下拉展示印象指南");
                    MobclickAgent.onEvent(HotelDetailActivity.this, "HotelDetail_Impress.Drag");
                    isShowFloor = true;
                }
                if (oldState == RefreshState.TwoLevel) {
                    isShowFloor = false;
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is switched off below, so this is only a fallback.
                refreshLayout.finishLoadMore(2000);
            }

            //下拉刷新动画
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The pull does not reload any data. It only ends the refresh animation after 2
                // seconds and turns scrolling back on once the initial load has finished.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayout.finishRefresh();
                        isAutoRefresh = false;
                        mScrollView.setNeedScroll(isCanScroll && !isAutoRefresh);
                    }
                }, 2000);
            }
        });
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 暂停地图
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The map is null-checked, since onPause could come before initView has bound it.
        if (null != mIntroduceMapView) {
            mIntroduceMapView.onPause();
        }
    }

    /**
     * 是否有第一印象
     */
    private boolean isHasImpression() {
        // True only when the detail is loaded and has at least one first-impression entry.
        boolean hasFirstImpression = mHotelDetailBean != null && mHotelDetailBean.hotelVO.firstImpression != null
            && mHotelDetailBean.hotelVO.firstImpression.size() > 0;
        if (hasFirstImpression) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * 下载第一印象图片
     */
    private void downloadImpressionImage() {
        if (mHotelDetailBean != null && mHotelDetailBean.hotelVO.firstImpression != null
            && mHotelDetailBean.hotelVO.firstImpression.size() > 0) {
            // Every image is loaded into the same WebView, so each load replaces the previous
            // page, and the page of the last entry stays loaded.
            for (int i = 0; i < mHotelDetailBean.hotelVO.firstImpression.size(); i++) {
                loadLongImage(mWebView, mHotelDetailBean.hotelVO.firstImpression.get(i).url);
            }
        }

    }

    /**
     * 加载第一印象图片
     */
    private void loadLongImage(WebView webView, String imageUrl) {
        // The image width is set to the screen width in dp, so the page fills the WebView's width.
        String webViewHtml = "<html><body>   " + "<style type=\"text/css\">    " + "body{     " + "margin:0px;    " + "}    "
            + "</style>  <img id=\"img\" src=\"" + imageUrl + "\" width=\"" + SizeUtils.px2dp(ScreenUtils
            .getScreenWidth()) + "\"/><script> function getsize(){  " + "var img = document.getElementById(\"img\");  " +
            "javascript:stub.getNaturalSize(img.naturalWidth,img.naturalHeight); }</script></body></html>";
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        JSHookAop.loadData(webView, webViewHtml, "text/html", "utf-8");
        webView.loadData(webViewHtml, "text/html", "utf-8");
        webView.setEnabled(false);
        webView.setClickable(false); // disable click event
        webView.setFocusable(false); // disable focus. by default the first link will be focused
    }

    /**
     * Converts dp to px for the coupon view's top margin. A negative value, as for star hotels,
     * pulls it up over the header.
     */
    private void setModuleMarginDis(int moduleMarginDis) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCouponsView.getLayoutParams();
        params.topMargin = UIsUtils.dipToPx(moduleMarginDis);
        mCouponsView.setLayoutParams(params);
    }

    /**
     * 修改child布局外边距
     */
    private void setChildBodyLayout(int distance) {
        // Same dp-to-px margin change, applied to the body container.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mChildBodyLayout.getLayoutParams();
        params.topMargin = UIsUtils.dipToPx(distance);
        mChildBodyLayout.setLayoutParams(params);
    }


    @Override
    public void onResume() {
        // The map is resumed on every call. The rest is skipped right after returning from login,
        // which LoginActivityDestroyEvent flags, and on the first resume, when doBusiness is
        // already loading.
        super.onResume();
        if (mIntroduceMapView != null) {
            mIntroduceMapView.onResume();
        }
        if (isFromLoginActivity) {
            isFromLoginActivity = false;
            return;
        }
        if (mIsFirstResume) {
            mIsFirstResume = false;
            return;
        }
        if (mPriceReminderManager != null) {
            if (mPriceReminderManager.isGotoPush()) {
                // Re-checks push permission after the price-reminder flow sent the user to the
                // system settings.
                mPriceReminderManager.isPushEnable();
            }
        }
        if (mHotelDetailBean != null) {
            if (!TextUtils.isEmpty(UserCenter.getInstance(this).getUserInfo())) {
                getPresenter().queryHotelCollectStatus(String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.id));
            }
            // Dates are taken back from the search header and corrected to the hotel's zone. Room
            // prices are then refreshed, unless an album image just asked for a tab change.
            mCheckIn = SearchZoneUtil.getInstance().getHeadViewArriveDate();
            mCheckOut = SearchZoneUtil.getInstance().getHeadViewLeaveDate();
            adjustDate(mCheckIn, mCheckOut, mHotelDetailBean.hotelVO.hotelInfo.timeZone);
            if (!needSelectTab) {
                refreshRoomPrice();
            }
            needSelectTab = false;
        }
    }


    @Override
    public void openPriceReminder(String arriveDate, String leaveDate, int currentPriceReminder, String id) {
        handleMonitor(id, arriveDate, leaveDate, currentPriceReminder);
    }

    @Override
    public void closePriceReminder(int currentPriceReminder, String id) {
        handleMonitor(id, "", "", currentPriceReminder);
    }

    @Override
    public void closeCollect(int currentCollection) {
        handleCollect(currentCollection);
    }

    private void shenCeCollect(int star) {
        // 1 is reported as adding to collection; any other value as removing. It reads the loaded
        // detail, so it expects that data to be present.
        String collectAction = "";
        if (star == 1) {
            collectAction = "添加收藏酒店";
        } else {
            collectAction = "取消收藏酒店";
        }
        String hotelName = mHotelDetailBean.hotelVO.hotelInfo.name;
        String price = "-";//收藏时，价格暂时无法获取
        String label = TextUtils.isEmpty(mHotelDetailBean.hotelVO.hotelInfo.labelItems) ? "-" : mHotelDetailBean.hotelVO.hotelInfo.labelItems;
        String city = String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.city);
        String cityName = mHotelDetailBean.hotelVO.hotelInfo.cityName;
        String clickTime = TimeUtils.millis2String(System.currentTimeMillis());
        SensorsUtils.collectEvent("酒店详情", collectAction, mHotelId, hotelName, price,
                label, city, cityName, clickTime);
    }

    /**
     * 打开降价提醒的时候发送神策统计
     */
    private void shenCePriceReminder() {
        // Reports whether system notifications are on and whether a reminder is already set,
        // before the reminder flow starts.
        String notification = NotificationSetUtil.isNotificationEnabled(getApplicationContext()) ? "已开启" : "未开启";
        String setStatus = isPriceReminder ? "已设置" : "未设置";
        String hotelId = mHotelId;
        String hotelName = mHotelDetailBean.hotelVO.hotelInfo.name;
        SensorsUtils.priceReminderAction("功能菜单-降价提醒", notification, "酒店详情", "-",
            setStatus, hotelId, hotelName);
    }

    /**
     * 处理数据的降价提醒
     */
    private void handleMonitor(String id, String arriveDate, String leaveDate, int star) {
        getPresenter().requestMonitorHotel(id, arriveDate, leaveDate, 7, star);
    }

    /**
     * 处理数据的收藏
     */
    private void handleCollect(int star) {
        getPresenter().requestCollectHotel(mHotelId, 7, star);
    }

    @LoginFilter(pageName = "酒店详情降价提醒")
    public void priceReminder() {
        getPresenter().queryHotelCollectStatus(mHotelId);
    }

    private void onLoginPriceReminder() {
        // Hands the current reminder state, count, dates and hotel time zone to the manager, which
        // runs the open or close flow.
        mPriceReminderManager.handlePriceRemindProcess(String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.id),
            mHotelDetailBean.hotelVO.hotelInfo.name, isPriceReminder, mPriceReminderNum, mCheckIn, mCheckOut,
            mHotelDetailBean.hotelVO.hotelInfo.timeZone, mHotelDetailBean.hotelVO.hotelInfo.country);
    }

    /**
     * 处理收藏点击
     */
    private void handleCollect() {
        // Empty stored user info means logged out, so the login-filtered path is taken.
        if (TextUtils.isEmpty(UserCenter.getInstance(getApplicationContext()).getUserInfo())) {
            collectLoginHotel();
        } else {
            collectHotel();
        }
    }

    /**
     * 收藏酒店
     */
    private void collectHotel() {
        //收藏
        int star = isCollection ? 2 : 1;
        if (isCollection) {
            if (isPriceReminder) {
                mPriceReminderManager.showCloseCollectDg();
            } else {
                handleCollect(star);
            }
        } else {
            handleCollect(star);
        }
        // Analytics record the state before the request, so a collected hotel is logged as a
        // cancel click.
        Map<String, String> params = new HashMap<>();
        if (isCollection) {
            params.put("CollectAction", "取消收藏");
            SenCheUtils.appClickCustomize("酒店详情_顶部_点击取消收藏");
        } else {
            params.put("CollectAction", "添加收藏");
            SenCheUtils.appClickCustomize("酒店详情_顶部_点击收藏");
        }
        MobclickAgent.onEvent(this, "HotelDetail_Collect.Click", params);
    }

    /**
     * 处理顶部title的显示动画
     */
    private void startTitleInAnimation() {

        // Returns early when the title is already visible, so repeated scroll events do not
        // restart the slide.
        if (mHotelTitle.getVisibility() == View.VISIBLE) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_slide_in_bottom);
        animation.setDuration(100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view becomes visible as the slide starts, which also makes later calls
                // return early.
                mHotelTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHotelTitle.startAnimation(animation);
    }

    private void startTopSearchInAnimation() {
        // Same guard as the title: the room-type bar slides in only once until updateIndicatorView
        // hides it again.
        if (mRoomTypeLl.getVisibility() == View.VISIBLE) {
            return;
        }
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        animation.setDuration(100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mRoomTypeLl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mRoomTypeLl.startAnimation(animation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(CalendarChangeEvent changeEvent) {
        if (changeEvent != null) {
            SearchZoneUtil.sCheckIn = changeEvent.mCheckInDate;
            SearchZoneUtil.sCheckOut = changeEvent.mCheckOutDate;
            refreshDataByNewDate();
        }
    }

    /**
     * 日期变化后刷新房型和优惠券
     */
    private void refreshDataByNewDate() {
        // Unlike adjustDate, no time-zone correction is applied here. Room types and coupons are
        // reloaded, so the detail must already be loaded.
        mCheckIn = SearchZoneUtil.sCheckIn;
        mCheckOut = SearchZoneUtil.sCheckOut;
        requestRoomTypeOfHotelDetail(true);
        getPresenter().getCoupons(mHotelDetailBean.hotelVO.hotelInfo.id, mCheckIn, mCheckOut);
    }

    /**
     * 获取当前酒店时区下的日期
     */
    private void adjustDate(String origDate, String origLeaveDate, int hotelOffset) {
        // Rewrites both dates to match the hotel's time zone, then copies them to the static pair
        // that refreshDataByNewDate and the rest of the flow read.
        mCheckIn = TimeUtils.correctCheckInDateByTimeZone(origDate, hotelOffset);
        mCheckOut = TimeUtils.correctCheckOutDateByTimeZone(origLeaveDate, hotelOffset);
        SearchZoneUtil.sCheckIn = mCheckIn;
        SearchZoneUtil.sCheckOut = mCheckOut;
    }

    /**
     * 监听降价提醒事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePriceReductionEvent(PriceReductionReminEvent priceReductionEvent) {
        // Analytics are sent first. A logged-out user goes through the login-filtered query; a
        // logged-in user goes straight to the reminder flow.
        shenCePriceReminder();
        if (TextUtils.isEmpty(UserCenter.getInstance(getApplicationContext()).getUserInfo())) {
            priceReminder();
        } else {
            onLoginPriceReminder();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginSuccess(RefreshFlagEvent event) {
        // Re-login refreshes the member-rights view and reloads room types, since prices may
        // differ. Logout only resets the rights view.
        if (mDetailHeadUserRightsView != null) {
            if (event != null && event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN) {
                mDetailHeadUserRightsView.initLoginData();
                onLoginRefresh();
            } else if (event != null && event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT) {
                mDetailHeadUserRightsView.initData();
            }
        }
    }

    /**
     * Set when the login page is destroyed, so the next onResume skips its reload once and clears
     * the flag.
     */
    private boolean isFromLoginActivity = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(LoginActivityDestroyEvent event) {
        isFromLoginActivity = true;
    }

    /**
     * 登录成功后自动刷新
     */
    public void onLoginRefresh() {
        requestRoomTypeOfHotelDetail(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScrollToRoomType(ScrollToRoomTypeEvent event) {
        // The position is captured now, and the scroll runs 1 second later using that captured
        // position.
        mRoomTypeView.getRecyclerView().getLocationOnScreen(mChildLocation);
        mScrollView.postDelayed(() -> {
            mScrollView.fling(0);
            mScrollView.smoothScrollBy(0, mChildLocation[1] - SizeUtils.dp2px(81));
        }, 1000);
    }

    @Subscribe
    public void onScrollLayoutEvent(ScrollLayoutEvent event) {
        needSelectTab = true;
        HouseAlbumsCategoryItem.ImageVOS vos = event.imageVOS;
        mLayoutId = String.valueOf(vos.getLayoutId());
        if (mRoomTypeView.hasTab()) {
            if (vos.isTeamRoom()) {
                mRoomTypeView.selectRoom(RoomTypeView.TYPE_TEAM_ROOM);
            } else {
                mRoomTypeView.selectRoom(RoomTypeView.TYPE_ALL_ROOM);
            }
        } else {
            needSelectTab = false;
        }
    }

    /**
     * 降价提醒设置结果回调
     *
     * @param count 1为开启，其余为关闭
     */
    @Override
    public void onMonitorSuccess(int count) {
        // 1 means the reminder was turned on, which also marks the hotel as collected and shows
        // the manager's dialog. Any other value turns the reminder off and lowers the count.
        if (count == 1) {
            isPriceReminder = true;
            mPriceReminderNum++;
            mIvCollect.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hotel_collect_red_star));
            isCollection = true;
            mPriceReminderManager.showPriceReminderDg();
        } else {
            isPriceReminder = false;
            mPriceReminderNum--;
        }
        // The event carries 1f when collected, 2f when not, plus the monitor result.
        EventBus.getDefault().post(new HotelCollectionEvent((isCollection ? 1f : 2f), mHotelId, count));
    }

    /**
     * Lets the first onResume skip the reload, since doBusiness already starts the first load.
     */
    boolean mIsFirstResume = true;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears the image disk cache under low memory, through the app's Glide helper.
        LyGlideUtils.clearDiskCache(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, the memory cache is also cleared. Glide then trims for every
        // level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            LyGlideUtils.clearMemoryCache(this);
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        // The map and the price-reminder manager are released, and EventBus is unregistered to
        // match initView.
        super.onDestroy();
        if (mIntroduceMapView != null) {
            mIntroduceMapView.onDestroy();
        }
        if (mPriceReminderManager != null) {
            mPriceReminderManager.onDestroy();
            mPriceReminderManager = null;
        }
        EventBusUtils.unregister(currentActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goodErrorEvent(GoodsErrorEvent event) {
        if (event == null) {
            return;
        }
        doBusiness();
    }

    @Override
    public void accept() {
        // Team-play icon is hidden before room types reload; onGetRoomTypes shows it again if the
        // team tab has team play.
        ivHotelTeamPlay.setVisibility(View.GONE);
        if (mRoomTypeView.getRoomType() == RoomTypeView.TYPE_HOUR_ROOM) {
            if (mHotelDetailBean != null && mHotelDetailBean.hotelVO != null && mHotelDetailBean.hotelVO.hotelInfo != null) {
                int sHotelOffset = mHotelDetailBean.hotelVO.hotelInfo.timeZone;
                Calendar sHotelCalendar = Calendar.getInstance(TimeUtils.getTimeZone(sHotelOffset));
                // Before 04:00 hotel time the latest hour-room check-in is 28 days ahead,
                // otherwise 29. Example: at 02:30 hotel time with a check-in 30 days ahead, the
                // check-in is later than the limit, so the dates are reset.
                boolean isEaily4HourInHotelCurrenttime = sHotelCalendar.get(Calendar.HOUR_OF_DAY) < 4;
                Calendar sHotelCalendarPlus = Calendar.getInstance(TimeUtils.getTimeZone(sHotelOffset));
                if (isEaily4HourInHotelCurrenttime) {
                    sHotelCalendarPlus.add(Calendar.DAY_OF_MONTH, 28);
                } else {
                    sHotelCalendarPlus.add(Calendar.DAY_OF_MONTH, 29);
                }
                Calendar lastCalendar = Calendar.getInstance(TimeUtils.getTimeZone(sHotelOffset));
                lastCalendar.setTimeInMillis(TimeUtils.string2Millis(mCheckIn, TimeUtils.YMR_FORMAT, sHotelOffset));
                boolean isOverCheckIn = lastCalendar.after(sHotelCalendarPlus);
                if (isOverCheckIn) {  //入住时间超过最晚可订日期时重置为今天入住
                    // The reset sets check-in to today and check-out to tomorrow in the hotel's
                    // time zone, then reloads room types and coupons through the static pair.
                    String newCheckIn = TimeUtils.millis2String(sHotelCalendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), sHotelOffset);
                    SearchZoneUtil.sCheckIn = newCheckIn;
                    sHotelCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    String newCheckOut = TimeUtils.millis2String(sHotelCalendar.getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd"), sHotelOffset);
                    SearchZoneUtil.sCheckOut = newCheckOut;
                    refreshDataByNewDate();
                } else {
                    requestRoomTypeOfHotelDetail(true);
                }
            } else {
                requestRoomTypeOfHotelDetail(true);
            }
        } else {
            requestRoomTypeOfHotelDetail(true);
        }
    }

    /**
     * Same 0/1 hour and team flags as refreshRoomPrice. It needs the loaded detail for the hotel
     * id and currency, and the result comes back through onGetRoomTypes or onGetRoomTypesError.
     */
    private void requestRoomTypeOfHotelDetail(boolean isRefresh) {
        boolean isHourRoom = false;
        boolean isTeamRoom = false;
        if (mRoomTypeView.getRoomType() == RoomTypeView.TYPE_HOUR_ROOM) {
            isHourRoom = true;
        } else if (mRoomTypeView.getRoomType() == RoomTypeView.TYPE_TEAM_ROOM) {
            isTeamRoom = true;
        }
        getPresenter().getRoomTypeOfHotelDetail(String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.id),
            mHotelDetailBean.hotelVO.hotelInfo.currency, mCheckIn, mCheckOut, isHourRoom ? 1 : 0, isTeamRoom ? 1 : 0, isRefresh);
    }

    public void showHotelIntroduce(String label) {
        // Opens the hotel introduction at the tab named by label, passing the current room type so
        // that page uses the same room type.
        int roomType = mRoomTypeView.getRoomType();
        HotelIntroduceActivity.startActivity(this, mHotelDetailBean, label, mHotelPoiBean, mHotelId, mCheckIn, mCheckOut, roomType);
        Map<String, String> hotelIntroduceMore = new HashMap<>();
        hotelIntroduceMore.put("Tab", label);
        MobclickAgent.onEvent(this, "HotelDetail_HotelInfoMore.Click", hotelIntroduceMore);
        SenCheUtils.appClickCustomize("酒店详情_酒店介绍_点击更多");
    }


    public void showHotelIntroduce() {
        int roomType = mRoomTypeView.getRoomType();
        HotelIntroduceActivity.startActivity(this, mHotelDetailBean, mHotelPoiBean, mHotelId, mCheckIn, mCheckOut, roomType);
        SenCheUtils.appClickCustomize("酒店详情_标题后_点击酒店介绍");
        MobclickAgent.onEvent(this, "HotelDetail_HotelIntro.Click");
    }

    /**
     * A score or a comment count of zero hides the summary row. Counts above 999 are shown as
     * "999+".
     */
    private void setCommentData(HotelDetailBean bean) {
        if (bean.hotelVO.score == 0 || bean.hotelVO.commentCount == 0) {
            rlHotelComment.setVisibility(View.GONE);
            return;
        }
        rlHotelComment.setVisibility(View.VISIBLE);
        TextView tvScore = rlHotelComment.findViewById(R.id.tv_comment_real_score);
        // The score text is rounded up by the helper, while the rating bar gets the raw score.
        tvScore.setText(CommonUtils.doubleToStringRoundUp(bean.hotelVO.score));
        MyRatingBar ratingBar = rlHotelComment.findViewById(R.id.ratingbar);
        ratingBar.setStar((float) bean.hotelVO.score);
        TextView tvCommentCount = (TextView) rlHotelComment.findViewById(R.id.tv_comment_total_count);
        if (bean.hotelVO != null && bean.hotelVO.commentCount > 999) {
            UiUtils.showText(tvCommentCount, "999+条点评");
        } else {
            UiUtils.showText(tvCommentCount, bean.hotelVO.commentCount + "条点评");
        }
        rlHotelComment.setOnClickListener(this);
    }

    private void showOrHideTeamPlay(RoomTypeDataBean bean) {
        // The team-play icon shows only while the room view is on the team tab and the data
        // reports team play.
        if (mRoomTypeView.isTeamRoom() && bean.hasTeamPlay()) {
            ivHotelTeamPlay.setVisibility(View.VISIBLE);
        } else {
            ivHotelTeamPlay.setVisibility(View.GONE);
        }
    }

    private String getTeamPlayUrl() {
        // Builds the team-play page address from the shared H5 base and the hotel id.
        return LyConfig.BASE_URL_H5_COMMON + "teamHotel?hotelId=" + mHotelId;
    }

    //房型布局完成后滚动到指定房型
    private void scrollToRoomType() {
        // The listener removes itself on its first layout callback, so the scroll runs once, after
        // the room list has laid out its rows.
        mRoomTypeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRoomTypeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                directScroll();
            }
        });
    }

    @Override
    public void directScroll() {
        if (!TextUtils.isEmpty(mLayoutId)) {
            // Does nothing when the id is empty or no row matches it, and then keeps the id for a
            // later attempt.
            View layoutIdView = mRoomTypeView.getLayoutIdViewAt(mLayoutId);
            if (layoutIdView != null) {
                int[] location = new int[2];
                layoutIdView.getLocationOnScreen(location);
                mScrollView.post(() -> {
                    mScrollView.fling(0);
                    // Leaves 81+51+23.5 = 155.5dp above the row, about 311px at density 2. The id
                    // is cleared only after the scroll is queued.
                    mScrollView.smoothScrollBy(0, location[1] - SizeUtils.dp2px(81) - SizeUtils.dp2px(51) - SizeUtils.dp2px(23.5f));
                    mLayoutId = "";
                });
            }
        }
    }
}
