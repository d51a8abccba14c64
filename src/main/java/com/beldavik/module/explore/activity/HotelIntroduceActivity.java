/*
 * Shows a hotel's introduction page. Hotel detail, POI data, id, stay dates and room type arrive
 * in the intent bundle, and the presenter is asked for fresh hotel data. When onGetHotelInfo
 * answers, dealInfo builds a vertical stack of section views with one tab per section. mMagicList
 * and mBodyLayout's children are filled in the same order, so a tab index is also a child index;
 * moveScrollView and updateScrollIndicatorView both depend on this. Tab taps scroll the body to a
 * section, while user-driven scrolling, flagged by isScroll, moves the selected tab. A tab title
 * passed by the launcher is jumped to once, after the sections are laid out.
 */
package com.beldavik.module.explore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.location.HotelPoiBean;
import com.beldavik.module.explore.event.ScrollToRoomTypeEvent;
import com.beldavik.module.explore.presenter.HotelIntroducePresenter;
import com.beldavik.module.explore.view.IIntroduceView;
import com.beldavik.module.explore.widget.ImpressionView;
import com.beldavik.module.explore.widget.RoomTypeView;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.beldavik.module.hotel.widget.IntroduceBasicView;
import com.beldavik.module.hotel.widget.IntroduceCallView;
import com.beldavik.module.hotel.widget.IntroduceCheckModuleWidget;
import com.beldavik.module.hotel.widget.IntroduceMapView;
import com.beldavik.module.hotel.widget.IntroduceServiceView;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.JudgeScrollView;
import com.beldavik.view.MoreReadStateImageView;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.CommonNoPagerNavigator;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 酒店介绍页
 */

public class HotelIntroduceActivity extends MvpBaseActivity<IIntroduceView, HotelIntroducePresenter> implements IIntroduceView {

    /**
     * Tab strip at the top; its navigator is created in initViewMagic once the section list is
     * complete.
     */
    private MagicIndicator mMagicIndicator;

    private MoreReadStateImageView mMoreView;

    /**
     * Holds one child per section, in the same order as mMagicList, and may end with a spacer that
     * has no tab.
     */
    private LinearLayout mBodyLayout;

    /**
     * Tabs in body order; each PlayDestCategory gets the list size at insertion as its id, so ids
     * run 0, 1, 2 and so on.
     */
    private ArrayList<PlayDestCategory> mMagicList = new ArrayList<>();

    private RelativeLayout mIntroduceRl;

    /** 当前选中条目 */
    private int mLastPos;
    /**
     * Its touch listener sets isScroll, and its scroll listener updates the tab selection.
     */
    private JudgeScrollView mScrollView;

    private CommonNoPagerNavigator mCommonKeepNavigator;

    /**
     * Sent to the presenter in doBusiness to fetch the hotel data.
     */
    private String mHotelId;

    /** 预定按钮 */
    private TextView mOrderTv;

    /** 顶部评分 */
    private TextView mScoreTv;

    /** 评分标题 */
    private TextView mScoreNameTv;

    /** 星级评分 */
    private MyRatingBar mRatingBar;

    /**
     * Tab label to select on open; set to "" after a match so the jump happens once.
     */
    private String mTabName;

    /** 是否是同一国家 */
    private boolean isSameLoc;

    /**
     * True after any touch on the scroll view and false after a tab tap, so scroll callbacks
     * caused by the animated scroll after a tap do not reselect tabs on the way.
     */
    private boolean isScroll;

    /**
     * Starts as the intent's copy and is replaced by the presenter result only when that result
     * has hotelVO.hotelInfo; dealInfo dereferences hotelVO.hotelInfo without a null check.
     */
    private HotelDetailBean mHotelDetailBean;

    /**
     * Shown in place of the score, score title and rating bar when the score or comment count is
     * zero.
     */
    private TextView noScoreTv;

    /**
     * Its latitude, longitude and name are overwritten from hotel info in dealInfo before it is
     * handed to the map view.
     */
    private HotelPoiBean mHotelPoiBean;

    /**
     * Created only when the map section is added, so the lifecycle methods below check it for
     * null.
     */
    private IntroduceMapView mMapView;

    /**
     * Bundle.getString returns null for a missing key, so after initData this may be null despite
     * the "" default.
     */
    private String mCheckIn = "";

    private String mCheckOut = "";

    /** 房型筛选类型 */
    private int mRoomType;

    @NonNull
    @Override
    public HotelIntroducePresenter createPresenter() {
        // The presenter is built with the current activity as its context.
        return new HotelIntroducePresenter(currentActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the map view after the activity's own resume.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the map view before the activity's own pause.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Map view teardown runs after the activity's destroy.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_hotel_introduce;
    }

    @Override
    public void initData(Bundle bundle) {
        // Keys read here match those written by the two startActivity overloads.
        super.initData(bundle);
        mHotelDetailBean = bundle.getParcelable("HOTEL_DETAIL");
        mHotelPoiBean = bundle.getParcelable("HOTEL_POI_INFO");
        mTabName = bundle.getString("TAB_TITLE");
        mHotelId = bundle.getString("HOTEL_ID");
        mCheckIn = bundle.getString("CHECK_IN");
        mCheckOut = bundle.getString("CHECK_OUT");
        // Falls back to 1 when the launcher did not put a room type.
        mRoomType = bundle.getInt("HOTEL_ROOM_TYPE", 1);
        // Without a detail bean there is nothing to render, since dealInfo reads it
        // unconditionally, so the page is left at once.
        if (mHotelDetailBean == null) {
            onBackPressed();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Both clicks, and the order button below, are handled in onWidgetClick.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.more_ll).setOnClickListener(this);
        mMoreView = findViewById(R.id.iv_more);
        mMagicIndicator = findViewById(R.id.magic_indicator);
        mScrollView = findViewById(R.id.scroll_view);
        mBodyLayout = findViewById(R.id.body_layout);
        mOrderTv = findViewById(R.id.order_tv);
        mScoreTv = findViewById(R.id.score_tv);
        noScoreTv = findViewById(R.id.no_score_tv);
        mScoreNameTv = findViewById(R.id.score_name_tv);
        mRatingBar = findViewById(R.id.ratingbar);
        ClickUtils.applyPressedViewAlpha(mOrderTv);
        mOrderTv.setOnClickListener(this);
        mIntroduceRl = findViewById(R.id.introduce_rl);
        // Returning false leaves the touch to the scroll view; the flag only marks the following
        // scrolls as user-driven.
        mScrollView.setOnTouchListener((v, event) -> {
            isScroll = true;
            return false;
        });

        /* 用户滚动时更新顶部选项卡选中状态 */
        mScrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            // Scrolls started by a tab tap are ignored here until the user touches the view again.
            if (isScroll) {
                updateScrollIndicatorView();
            }
        });

        // Only the overload with a tab title sets this, so the layout listener is registered only
        // then.
        if (!TextUtils.isEmpty(mTabName)) {
            mIntroduceRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs after layout passes, so the body children have screen positions; it
                    // stays registered until onGetHotelInfo has filled mMagicList, then tries
                    // once to select the requested tab.
                    for (int i = 0; i < mMagicList.size(); i++) {
                        PlayDestCategory destCategory = mMagicList.get(i);
                        if (mTabName.equals(destCategory.labelName)) {
                            mLastPos = i;
                            mCommonKeepNavigator.onCommonNoPagerNavigatorItemSelected(mLastPos);
                            mTabName = "";
                            moveScrollView(mLastPos);
                            break;
                        }
                    }
                    // Removed once the tabs exist, whether or not a tab matched, so the jump to the
                    // requested tab is tried only on the first layout pass after the data loads.
                    if (!mMagicList.isEmpty()) {
                        mIntroduceRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void doBusiness() {
        // Maps the room type to two request flags: an hour room sends isCoupon 1, a team room
        // sends isSpecialPrice 1, and any other type sends 0 for both. For example, TYPE_TEAM_ROOM
        // requests with (0, 1).
        int isCoupon = 0;
        int isSpecialPrice = 0;
        if (mRoomType == RoomTypeView.TYPE_HOUR_ROOM) {
            isCoupon = 1;
        } else if (mRoomType == RoomTypeView.TYPE_TEAM_ROOM) {
            isSpecialPrice = 1;
        }
        getPresenter().requestHotelData(mHotelId, mCheckIn, mCheckOut, isCoupon, isSpecialPrice);
    }

    @Override
    public void onGetHotelInfo(HotelDetailBean hotelInfo) {
        // A result with hotel info overwrites the bean that came from the intent; a null result,
        // or one without hotelVO.hotelInfo, keeps it, since dealInfo depends on both being non-null.
        if (hotelInfo != null && hotelInfo.hotelVO != null && hotelInfo.hotelVO.hotelInfo != null) {
            mHotelDetailBean = hotelInfo;
        }
        if (hotelInfo != null && hotelInfo.hotelVO != null) {
            if (hotelInfo.hotelVO.hotelInfo != null) {
                String countryName = hotelInfo.hotelVO.hotelInfo.countryName;
                if (!TextUtils.isEmpty(countryName)) {
                    // Stays false when the country name is empty; it decides how the contact
                    // number is formatted for the call view and the dialer.
                    isSameLoc = countryName.equals(CurrentCityManager.getInstance().getCountryName());
                }
            }
            // Both values must be non-zero to show a score; a score of 4.5 with 0 comments still
            // shows the no-score text.
            if (hotelInfo.hotelVO.score != 0 && hotelInfo.hotelVO.commentCount != 0) {
                mScoreTv.setVisibility(View.VISIBLE);
                mScoreNameTv.setVisibility(View.VISIBLE);
                mRatingBar.setVisibility(View.VISIBLE);
                noScoreTv.setVisibility(View.GONE);
                mScoreTv.setText(CommonUtils.doubleToStringRoundUp(hotelInfo.hotelVO.score));
                mRatingBar.setStar((float) hotelInfo.hotelVO.score);
            } else {
                noScoreTv.setVisibility(View.VISIBLE);
                mScoreTv.setVisibility(View.GONE);
                mScoreNameTv.setVisibility(View.GONE);
                mRatingBar.setVisibility(View.GONE);
            }
        }
        // Runs even when the result had no hotelVO, using the bean from the intent.
        dealInfo();
    }

    /**
     * Sections are appended in a fixed order, and each one adds its tab and its view together,
     * which keeps tab index and child index equal. Basic info is always added, so it is always tab
     * 0.
     */
    private void dealInfo() {
        /* 基本信息 */
        mBodyLayout.removeAllViews();
        mMagicList.add(new PlayDestCategory(mMagicList.size(), "基本信息"));
        IntroduceBasicView basicView = new IntroduceBasicView(currentActivity);
        basicView.setData(mHotelDetailBean);
        mBodyLayout.addView(basicView);
        /* 联系酒店 */
        if (!TextUtils.isEmpty(mHotelDetailBean.hotelVO.hotelInfo.contact)) {
            mMagicList.add(new PlayDestCategory(mMagicList.size(), "联系酒店"));
            IntroduceCallView callView = new IntroduceCallView(currentActivity);
            callView.setIsSameLoc(isSameLoc);
            callView.setData(mHotelDetailBean);
            mBodyLayout.addView(callView);
        }
        /* 入住政策 */
        if ((mHotelDetailBean.hotelVO.hotelInfo.bookingAttentionItems != null && mHotelDetailBean.hotelVO.hotelInfo.bookingAttentionItems.size() > 0) ||
                (mHotelDetailBean.hotelVO.hotelInfo.petServiceItems != null && mHotelDetailBean.hotelVO.hotelInfo.petServiceItems.size() > 0) ||
                isHasPolicy(1)) {
            // Check-in policy appears when there are booking attention items, pet service items,
            // or a type-1 policy with a description.
            mMagicList.add(new PlayDestCategory(mMagicList.size(), "入住政策"));
            IntroduceCheckModuleWidget introduceCheckModuleWidget = new IntroduceCheckModuleWidget(currentActivity);
            introduceCheckModuleWidget.setData(mHotelDetailBean);
            mBodyLayout.addView(introduceCheckModuleWidget);
        }
        /* 设施服务 */
        if ((mHotelDetailBean.hotelVO.hotelInfo != null && mHotelDetailBean.hotelVO.hotelInfo.complexItems != null && mHotelDetailBean.hotelVO.hotelInfo.complexItems.size() > 0) ||
                (mHotelDetailBean.hotelVO.hotelInfo != null && mHotelDetailBean.hotelVO.hotelInfo.serviceItems != null && mHotelDetailBean.hotelVO.hotelInfo.serviceItems.size() > 0)) {
            // Facilities appear when either the complex items or the service items list is
            // non-empty.
            mMagicList.add(new PlayDestCategory(mMagicList.size(), "设施服务"));
            IntroduceServiceView serviceView = new IntroduceServiceView(currentActivity);
            serviceView.setData(mHotelDetailBean);
            mBodyLayout.addView(serviceView);
        }

        /* 地图周边 */
        if (mHotelDetailBean.hotelVO != null && !mHotelDetailBean.hotelVO.noDisplayPoi && mHotelDetailBean.hotelVO.hotelInfo != null && mHotelPoiBean != null) {
            // The map needs a POI bean from the launcher and hotelVO.noDisplayPoi set to false.
            mMagicList.add(new PlayDestCategory(mMagicList.size(), "地图周边"));
            mMapView = new IntroduceMapView(currentActivity);
            mMapView.hideMoreView();
            mBodyLayout.addView(mMapView);
            // Hotel coordinates and name replace whatever the POI bean carried, so the map centres
            // on this hotel.
            mHotelPoiBean.setLat(mHotelDetailBean.hotelVO.hotelInfo.latitude);
            mHotelPoiBean.setLon(mHotelDetailBean.hotelVO.hotelInfo.longitude);
            mHotelPoiBean.setHotelName(mHotelDetailBean.hotelVO.hotelInfo.name);
            mMapView.setData(mHotelPoiBean);
        }
        /* 印象指南 */
        String isImpression;
        if (mHotelDetailBean.hotelVO != null && mHotelDetailBean.hotelVO.firstImpression != null && !mHotelDetailBean.hotelVO.firstImpression.isEmpty()) {
            isImpression = "有印象指南";
            mMagicList.add(new PlayDestCategory(mMagicList.size(), "印象指南"));
            ImpressionView impressionView = new ImpressionView(currentActivity);
            impressionView.setData(mHotelDetailBean);
            mBodyLayout.addView(impressionView);
        } else {
            isImpression = "无印象指南";
            // Without an impression section, a 20dp spacer with no tab closes the body; being
            // last, it leaves the tab-to-child indices intact, and updateScrollIndicatorView never
            // reaches it because it loops only over mMagicList.
            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIsUtils.dipToPx(20)));
            mBodyLayout.addView(textView);
        }
        // The analytics event records whether this hotel had an impression guide.
        Map<String, String> map = new HashMap<>();
        map.put("IsImpression", isImpression);
        MobclickAgent.onEvent(currentActivity, "HotelInfo.Brow", map);
        // Called last because the navigator is given the finished tab list.
        initViewMagic();
    }

    /**
     * 初始化顶部magic指示器
     */
    private void initViewMagic() {
        mCommonKeepNavigator = getNavigator(mMagicList);
        mMagicIndicator.setNavigator(mCommonKeepNavigator);
        // A tab tap records the position, clears isScroll so the animated scroll does not move the
        // selection, and then scrolls the body.
        mCommonKeepNavigator.setCommonNoPagerNavigatorItemClickListener((view, selectPosition) -> {
            this.mLastPos = selectPosition;
            isScroll = false;
            mCommonKeepNavigator.onCommonNoPagerNavigatorItemSelected(selectPosition);
            moveScrollView(selectPosition);
            SenCheUtils.appClickCustomize("酒店介绍_点击Tab");
        });
    }

    /** 滑动 scroll 到指定条目 */
    private void moveScrollView(int selectPosition) {
        // Reads the section's current screen Y and scrolls by that minus 129dp, the same line
        // updateScrollIndicatorView uses as its threshold, so the section lands where it counts as
        // selected. For example, a child at Y 600px with 129dp = 387px scrolls by 213px.
        mBodyLayout.getChildAt(selectPosition).getLocationOnScreen(mChildLocation);
        mScrollView.post(() -> {
            // fling(0) is called before the smooth scroll, in the posted task.
            mScrollView.fling(0);
            mScrollView.smoothScrollBy(0, mChildLocation[1] - SizeUtils.dp2px(129));
        });
        // The tab label is reported to analytics with each jump, including the one made for the
        // launch tab.
        String lableName = mMagicList.get(selectPosition).labelName;
        Map<String, String> map = new HashMap<>();
        map.put("Tab", lableName);
        MobclickAgent.onEvent(currentActivity, "HotelInfo_Type.Click", map);
    }

    /** 第一条该类型的政策是否有内容 */
    private boolean isHasPolicy(int type) {
        // Only the first policy of the given type is checked; a null or empty list gives false.
        if (mHotelDetailBean.policies != null && mHotelDetailBean.policies.size() > 0) {
            for (HotelDetailBean.PolicyContent policyContent : mHotelDetailBean.policies) {
                if (type == policyContent.type) {
                    return !TextUtils.isEmpty(policyContent.desc);
                }
            }
        }
        return false;
    }

    /**
     * Reused by moveScrollView and updateScrollIndicatorView; the scroll posted by moveScrollView
     * reads it when it runs.
     */
    private int[] mChildLocation = new int[2];

    /** 更新顶部选项卡样式 */
    private void updateScrollIndicatorView() {
        // Walks from the last section upward and selects the first one whose top is at or above
        // 129dp from the screen top. For example, tops at 100, 300 and 900px with a 387px
        // threshold select index 1.
        for (int i = mMagicList.size() - 1; i >= 0; i--) {
            mBodyLayout.getChildAt(i).getLocationOnScreen(mChildLocation);
            if (SizeUtils.dp2px(129) >= mChildLocation[1]) {
                setScrollPos(i);
                return;
            }
        }
    }

    /** 设置当前显示条目 */
    private void setScrollPos(int pos) {
        // The navigator is notified only on a change, so repeated scroll callbacks within one
        // section do nothing.
        if (this.mLastPos != pos) {
            mCommonKeepNavigator.onCommonNoPagerNavigatorItemSelected(pos);
        }
        this.mLastPos = pos;
    }

    private CommonNoPagerNavigator getNavigator(final ArrayList<PlayDestCategory> dataList) {
        CommonNoPagerNavigator navigator = new CommonNoPagerNavigator(this, dataList);
        navigator.setSkimOver(false);
        navigator.setLineYOffset(2);
        // Up to four tabs get a width 38dp narrower than the screen and are centred; five or more
        // span the full screen width and are not centred.
        if (dataList.size() <= 4) {
            navigator.setNavigatorWidth(UIsUtils.getScreenWidth() - SizeUtils.dp2px(38));
        } else {
            navigator.setNavigatorWidth(UIsUtils.getScreenWidth());
        }
        navigator.setCenter(dataList.size() <= 4 ? true : false);
        navigator.setTitleLeftPadding(SizeUtils.dp2px(12));
        navigator.setSelectedBold(true);
        navigator.setLeftView(R.drawable.introduce_pos);
        navigator.setLineHeight(0);
        navigator.setTextSize(UIsUtils.dipToPx(15));
        // Normal and selected colours are the same, so the selected tab stands out by its bold
        // text.
        navigator.setNormalColor(getResources().getColor(R.color.black_level_one));
        navigator.setSelectedColor(getResources().getColor(R.color.black_level_one));
        return navigator;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1001, a grant opens the dialer with the contact number formatted by
        // handleLocPhone according to isSameLoc; a denial shows a toast.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + CommonUtils.handleLocPhone(isSameLoc, mHotelDetailBean.hotelVO.hotelInfo.contact)));
                startActivity(intent);
            } else {
                ToastUtils.showShort("请打开打电话权限");
            }
        }
    }

    @Override
    public void onError(Throwable throwable, int action) {
        // Presenter callbacks are mapped onto the base activity's error, complete and loading
        // states.
        loadError(throwable);
    }

    @Override
    public void onCompleted(int action) {
        loadComplete();
    }

    @Override
    public void showProgress(int action) {
        loading();
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.more_ll:
                new ResultPopView(this).showPop(mMoreView);
                break;
            case R.id.order_tv:
                // Posts an event asking for the room types to be scrolled to, then closes this
                // page.
                EventBus.getDefault().post(new ScrollToRoomTypeEvent());
                SenCheUtils.appClickCustomize("酒店介绍_点击查看房型");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 点击进入酒店介绍
     *
     * @param hotelDetailBean 酒店数据
     */
    public static void startActivity(Context context, HotelDetailBean hotelDetailBean, HotelPoiBean hotelPoiBean, String hotelId,
                                     String checkIn, String checkOut, int hotelRoomType) {
        // Writes the keys read in initData; without TAB_TITLE the page opens at the top with no
        // tab jump.
        Intent intent = new Intent(context, HotelIntroduceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("HOTEL_DETAIL", hotelDetailBean);
        bundle.putParcelable("HOTEL_POI_INFO", hotelPoiBean);
        bundle.putString("HOTEL_ID", hotelId);
        bundle.putString("CHECK_IN", checkIn);
        bundle.putString("CHECK_OUT", checkOut);
        bundle.putInt("HOTEL_ROOM_TYPE", hotelRoomType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 点击进入酒店介绍
     *
     * @param hotelDetailBean 酒店数据
     * @param tabTitle        打开后定位的选项卡名称
     */
    public static void startActivity(Context context, HotelDetailBean hotelDetailBean, String tabTitle, HotelPoiBean hotelPoiBean, String hotelId,
                                     String checkIn, String checkOut, int hotelRoomType) {
        Intent intent = new Intent(context, HotelIntroduceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("HOTEL_DETAIL", hotelDetailBean);
        bundle.putParcelable("HOTEL_POI_INFO", hotelPoiBean);
        // Must match a section label exactly, for example "地图周边", or no tab is jumped to.
        bundle.putString("TAB_TITLE", tabTitle);
        bundle.putString("HOTEL_ID", hotelId);
        bundle.putString("CHECK_IN", checkIn);
        bundle.putString("CHECK_OUT", checkOut);
        bundle.putInt("HOTEL_ROOM_TYPE", hotelRoomType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
