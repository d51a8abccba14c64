/*
 * Drives the hotel booking tab's home screen: a rotating set of background banners with an
 * optional foreground image, four shortcut tiles, a search bar, pull-to-refresh, and a floating
 * gift icon with popups. doBusiness asks the presenter for data, and the results come back through
 * the view callbacks (getLinkedData, getElements, getSearchButton, the unread-count setters,
 * onLoadRedBagData and onLoadFrondBusinessData). mLinkedList and mCurrent link the banner position
 * reported by updatePos to what the banner clicks open, and mRandomPos picks the local images used
 * before and alongside remote ones. EventBus is registered in initView and unregistered in
 * onDestroy, and its events update unread badges, reload data after login changes, and start the
 * popup chain. In that chain the gift dialog comes first, and the operations popup follows when it
 * is skipped or dismissed, each limited by its own stored day value.
 */
package com.beldavik.module.home.fragment;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.db.UserCenter;
import com.beldavik.model.home.HomeBannerBean.ElementsBean;
import com.beldavik.model.FilterSortBean;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.SubscribeLinkedBean;
import com.beldavik.model.event.SubscribeActiveEvent;
import com.beldavik.model.event.SubscribeCollectEvent;
import com.beldavik.model.home.RedBagBean;
import com.beldavik.module.app.AdvertiseListBean;
import com.beldavik.module.app.event.DismissNotificationEvent;
import com.beldavik.module.app.event.RequestUpgradeEvent;
import com.beldavik.module.app.event.ShowPopDialogEvent;
import com.beldavik.module.app.update.ImageActionDialog;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.home.presenter.SubscribePresenter;
import com.beldavik.module.home.view.ISubscribeView;
import com.beldavik.module.home.widget.GroupAnimView;
import com.beldavik.module.home.widget.HomeTipView;
import com.beldavik.module.home.widget.SubscribeHotelLayout;
import com.beldavik.module.hotel.activity.HistoryRecordActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.MessageCenterListActivity;
import com.beldavik.module.member.activity.MyCollectionActivity;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.event.SubscribeHotelEvent;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.SmartRefreshIndexHeader;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.titlebar.AppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeFragment extends MvpBaseFragment<ISubscribeView, SubscribePresenter>
        implements ISubscribeView, View.OnClickListener, OnRefreshLoadMoreListener, GroupAnimView.onClickListener {

    /**
     * Stays true until the first doBusiness run, so unread counts and the gift data are fetched
     * only then, and again after a login or logout event sets it back to true.
     */
    private boolean isFirst = true;

    private GroupAnimView mGroupView;
    private ImageView mHomePreIv;
    private HomeTipView mActTipView;
    private HomeTipView mShopTipView;
    private HomeTipView mCollectTipView;
    private HomeTipView mSeeTipView;
    private ImageView mMemberGifIv;
    private ImageView mShadowIv;
    /**
     * Starts empty so the click handlers' isEmpty checks are valid before any data arrives;
     * getLinkedData replaces the whole list, and mCurrent indexes into it.
     */
    private ArrayList<SubscribeLinkedBean> mLinkedList = new ArrayList<>();
    private int mCurrent;
    /**
     * Default target of the shop tile; dealElement replaces it when a "shop_image" element is
     * linked and has a non-empty link.
     */
    private String mShopLink = "https://m.shop.example/activities/multi/5e02df2b12aabd6c2f2fe88b";

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Both arrays are indexed by the same mRandomPos, so they must keep the same length; they
     * supply the local images for initBg and are passed as the third argument to the remote image
     * loaders.
     */
    private int[] mFgList = new int[]{R.drawable.ic_home_pre, R.drawable.ic_home_pre, R.drawable.ic_home_pre};
    private int[] mBgList = new int[]{R.drawable.home_order_bg1, R.drawable.home_order_bg2, R.drawable.home_order_bg3};
    /**
     * Always in the range 0 to mBgList.length - 1, which is 0 to 2 here, and drawn again on each
     * pull-to-refresh.
     */
    private int mRandomPos;
    private Random mRandom;

    /**
     * The three gift URLs are filled only when onLoadRedBagData sees giftStatus 1; the icon click
     * and ShowPopDialogEvent both need them non-empty.
     */
    private String mGiftPicUrl;
    private String mGiftUrl;
    private boolean isShowRedBag = false;
    private String mDialogPicUrl;
    private SubscribeHotelLayout mSubscribeHotelLayout;

    /**
     * Sets the gift icon's bottom margin to one sixth of the height left after the status bar,
     * navigation bar and a 54dp bar are removed. For example, a 2340px screen with an 80px status
     * bar, a 130px navigation bar and 162px for 54dp leaves 1968px, which gives a margin of 328px.
     * This requires the icon's parent to be a RelativeLayout, or the cast fails.
     */
    private void adjustGifLocation() {
        if (mMemberGifIv != null) {
            int statusBarHeight = AppUtils.getStatusBarHeight(getContext());
            int navigationBarHeight = AppUtils.getNavigationBarHeight(getContext());
            int screenHeight = UIsUtils.getScreenHeight();
            int barHeight = SizeUtils.dp2px(54f);
            int topRestHeight = screenHeight - statusBarHeight - navigationBarHeight - barHeight;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMemberGifIv.getLayoutParams();
            params.bottomMargin = topRestHeight / 6;
            mMemberGifIv.setLayoutParams(params);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_subscribe;
    }

    @Override
    public void onWidgetClick(View v) {
        // Handles only the views whose click listener is this fragment; the banner, shadow and
        // foreground views have their own lambdas instead.
        switch (v.getId()) {
            case R.id.tv_search_content:
                HotSearchNewActivity.startActivityToNewHot(
                        getContext(), SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate()
                );
                SenCheUtils.appClickCustomize("酒店", "-", "预订tab", "搜索框");
                break;
            case R.id.tv_home_location:


                // A city id of 0 sends the user to the search page; any other id opens a result
                // list for that city, sorted by the distance condition built below.
                if (CurrentCityManager.getInstance().getCityId() == 0) {
                    HotSearchNewActivity.startActivityToNewHot(getContext(), SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                } else {
                    FilterSortBean defaultSortCondition = new FilterSortBean();
                    // The sort condition carries code 2, and the same 2 is also passed as a
                    // separate argument to the result page.
                    defaultSortCondition.setCode(2);
                    defaultSortCondition.setName("距离优先");

                    SearchResultActivity.startActivityToSearchResult(getContext(),
                            SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                            SearchZoneUtil.getInstance().getHeadViewLeaveDate(),
                            2,
                            String.valueOf(CurrentCityManager.getInstance().getCityId()),
                            CurrentCityManager.getInstance().getCityName(),
                            defaultSortCondition,
                            CurrentCityManager.getInstance().getTimeZone());
                }

                SenCheUtils.appClickCustomize("酒店", "-", "预订tab", "搜附近");
                break;
            case R.id.active_tip_view:
                gotoActive();
                SenCheUtils.appClickCustomize("酒店", "-", "预订tab", "活动");
                break;
            case R.id.shop_tip_view:
                // The web page opens with the current mShopLink and the tile's displayed text, so
                // changes made by dealElement apply here.
                WebMessageActivity.startActivity(getActivity(), mShopLink, mShopTipView.getContent(), false, true);
                SenCheUtils.appClickCustomize("酒店", "-", "预订tab", "商城");
                break;
            case R.id.collect_tip_view:
                gotoCollect();
                SenCheUtils.appClickCustomize("酒店", "-", "预订tab", "收藏");
                break;
            case R.id.see_tip_view:
                gotoHistory();
                SenCheUtils.appClickCustomize("酒店", "-", "预订tab", "看过");
                break;
            case R.id.iv_gift:
                // Does nothing until onLoadRedBagData has stored all three URLs. This path shows
                // the dialog directly, without the daily check in shouldShowRedBagInfo.
                if (!TextUtils.isEmpty(mGiftUrl) && !TextUtils.isEmpty(mGiftPicUrl) && !TextUtils.isEmpty(mDialogPicUrl)) {
                    SensorsUtils.appClick("首页弹窗", "打开新客礼包弹窗");
                    showHongbaoRecommendDialog(mGiftUrl, mGiftPicUrl, mDialogPicUrl);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Registration here is paired with the unregister call in onDestroy; the @Subscribe
        // methods below receive nothing before this point.
        EventBusUtils.register(this);
        findView(R.id.tv_search_content).setOnClickListener(this);
        findView(R.id.tv_home_location).setOnClickListener(this);

        mGroupView = findView(R.id.group_view);
        mRefreshLayout = findView(R.id.refresh_layout);
        // The layout is used only for pull-to-refresh, so load-more is turned off and onLoadMore
        // stays empty.
        mRefreshLayout.setRefreshHeader(new SmartRefreshIndexHeader(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);

        RelativeLayout searchRl = findView(R.id.search_rl);
        mHomePreIv = findView(R.id.home_pre_iv);
        mActTipView = findView(R.id.active_tip_view);
        mShopTipView = findView(R.id.shop_tip_view);
        mCollectTipView = findView(R.id.collect_tip_view);
        mSeeTipView = findView(R.id.see_tip_view);
        mActTipView.setOnClickListener(this);

        mShadowIv = findView(R.id.shadow_iv);
        // The shadow and the search area both open the background link of the banner at mCurrent.
        // With an empty list, only the auto-track call runs.
        mShadowIv.setOnClickListener(v -> {
            if (!mLinkedList.isEmpty()) {
                gotoPush(mLinkedList.get(mCurrent).getBgLink(), LyJumpRuleUtils.JUMP_SOURCE_SUBSCRIBE);
                SenCheUtils.appClickCustomize("酒店", "-", "预订tab", "全屏背景运营位");
                SensorsUtils.getInstance().updateOrderSourceName("酒店-预订tab-全屏运营位");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findView(R.id.search_parent_ll).setOnClickListener(v -> {
            if (!mLinkedList.isEmpty()) {
                gotoPush(mLinkedList.get(mCurrent).getBgLink(), LyJumpRuleUtils.JUMP_SOURCE_SUBSCRIBE);
                SenCheUtils.appClickCustomize("酒店", "-", "预订tab", "全屏背景运营位");
                SensorsUtils.getInstance().updateOrderSourceName("酒店-预订tab-全屏运营位");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mShopTipView.setOnClickListener(this);
        mCollectTipView.setOnClickListener(this);
        mSeeTipView.setOnClickListener(this);
        // The foreground image opens the fgLink rather than the bgLink, with its own jump source
        // and tracking name.
        mHomePreIv.setOnClickListener(v -> {
            if (!mLinkedList.isEmpty()) {
                gotoPush(mLinkedList.get(mCurrent).getFgLink(), LyJumpRuleUtils.JUMP_SOURCE_SUBSCRIBE_FROND);
                SenCheUtils.appClickCustomize("酒店", "-", "预订tab", "前景运营位");
                SensorsUtils.getInstance().updateOrderSourceName("酒店-预订tab-前景运营位");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams) searchRl.getLayoutParams();
        // Scales the search bar's top margin to the screen as 92/730 of its height. For example, a
        // 2190px screen gives 2190 × 92 / 730 = 276px. The dp2px rounding on both sides can move
        // the result slightly.
        int topMargin = (int) (1.0 * UIsUtils.getScreenHeight() * SizeUtils.dp2px(92) / SizeUtils.dp2px(730));
        relativeLp.topMargin = topMargin;
        searchRl.setLayoutParams(relativeLp);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHomePreIv.getLayoutParams();
        // Uses the same scaling with 58/730, which gives 174px on a 2190px screen. The height
        // grows by that amount and the amount is taken back as bottom padding, so the 140dp image
        // area keeps its size.
        int buttomMargin = (int) (1.0 * UIsUtils.getScreenHeight() * SizeUtils.dp2px(58) / SizeUtils.dp2px(730));
        lp.height = SizeUtils.dp2px(140) + buttomMargin;
        mHomePreIv.setPadding(0, 0, 0, buttomMargin);
        mHomePreIv.setLayoutParams(lp);

        mGroupView.setTime(4000);
        // This fragment receives the group view's callbacks through setListener.
        mGroupView.setListener(this);
        // The Random instance is kept for onRefresh, and the first background is shown from local
        // drawables before any network result.
        mRandom = new Random();
        mRandomPos = mRandom.nextInt(mBgList.length);
        initBg();
        initFastView();

        // The gift icon gets its loading animation and margin inside post, which runs on a later
        // main-thread pass after the view is attached.
        mMemberGifIv = (ImageView) view.findViewById(R.id.iv_gift);
        mMemberGifIv.setOnClickListener(this);
        mMemberGifIv.post(() -> {
            mMemberGifIv.setBackgroundResource(R.drawable.hongbao_loading_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) mMemberGifIv.getBackground();
            animationDrawable.start();
            adjustGifLocation();
        });

        mSubscribeHotelLayout = (SubscribeHotelLayout) view.findViewById(R.id.layout_subscribe_hotel);
    }

    /**
     * Sets the collect badge from the event, and a count of 0 also calls the presenter's
     * readCollectMsg.
     */
    @Subscribe
    public void redCollectPoint(SubscribeCollectEvent event) {
        mCollectTipView.setUnRead(event.collectCount);
        if (event.collectCount == 0) {
            getPresenter().readCollectMsg();
        }
    }

    @Subscribe
    public void updateSubscribeHotelLayoutUI(SubscribeHotelEvent event) {
        mSubscribeHotelLayout.updateUI();
    }

    @Subscribe
    public void redActivePoint(SubscribeActiveEvent event) {
        mActTipView.setUnRead(event.activeCount);
        if (event.activeCount == 0) {
            getPresenter().readActiveMsg();
        }
    }

    /**
     * Opens the message centre with 102 and marks activity messages as read at the same time.
     */
    private void gotoActive() {
        MessageCenterListActivity.start(baseActivity, 102);
        getPresenter().readActiveMsg();
    }

    private void gotoCollect() {
        // Empty user info sends the user to login. The static loginPage fields are set before
        // starting it so the login page can read where it came from.
        if (TextUtils.isEmpty(UserCenter.getInstance(baseActivity).getUserInfo())) {
            LoginActivity.loginPage = "首页";
            LoginActivity.loginPage_sub = "收藏";
            LoginActivity.startActivityToLogin(baseActivity);
        } else {
            MyCollectionActivity.start(baseActivity);
            getPresenter().readCollectMsg();
        }
    }

    /**
     * Uses the same login check as gotoCollect, but reads nothing when the user is logged in.
     */
    private void gotoHistory() {
        if (TextUtils.isEmpty(UserCenter.getInstance(baseActivity).getUserInfo())) {
            LoginActivity.loginPage = "首页";
            LoginActivity.loginPage_sub = "看过";
            LoginActivity.startActivityToLogin(baseActivity);
        } else {
            HistoryRecordActivity.Companion.start(baseActivity);
        }
    }

    /**
     * Restores the four tiles to local icons and fixed text, with an empty URL; it runs at start
     * and whenever getElements receives an empty list.
     */
    private void initFastView() {
        mActTipView.setUrl(R.drawable.ic_home_active, "");
        mActTipView.setContent("活动");

        mShopTipView.setUrl(R.drawable.ic_home_shopping, "");
        mShopTipView.setContent("商城");

        mCollectTipView.setUrl(R.drawable.ic_home_collect, "");
        mCollectTipView.setContent("收藏");

        mSeeTipView.setUrl(R.drawable.ic_home_see, "");
        mSeeTipView.setContent("看过");
    }

    /**
     * Shows one local background and foreground chosen by mRandomPos, and makes the shadow visible
     * again; it runs at start and when the presenter returns no linked banners.
     */
    private void initBg() {
        mHomePreIv.setVisibility(View.VISIBLE);
        mShadowIv.setVisibility(View.VISIBLE);
        mHomePreIv.setImageResource(mFgList[mRandomPos]);

        ImageView bgIv = new ImageView(getActivity());
        bgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgIv.setImageResource(mBgList[mRandomPos]);
        ArrayList<ImageView> imgList = new ArrayList<>();
        imgList.add(bgIv);
        mGroupView.setImageViews(imgList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the hotel layout each time the fragment resumes, and also on refresh and on
        // SubscribeHotelEvent.
        mSubscribeHotelLayout.updateUI();
    }

    @Override
    @NonNull
    public SubscribePresenter createPresenter() {
        return new SubscribePresenter(getApp());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showProgress(int which) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void getUnreadActive(int unReadCount) {
        mActTipView.setUnRead(unReadCount);
    }

    @Override
    public void getUnreadCollect(int unReadCount) {
        mCollectTipView.setUnRead(unReadCount);
    }

    @Override
    public void getLinkedData(ArrayList<SubscribeLinkedBean> linkedList) {
        mLinkedList = linkedList;
        mCurrent = 0;
        if (linkedList.isEmpty()) {
            initBg();
        } else {
            if (linkedList.size() == 1) {
                dealFg(linkedList.get(0).getFgUrl());
            }
            ArrayList<ImageView> imgList = new ArrayList<>();
            for (int i = 0; i < linkedList.size(); i++) {
                SubscribeLinkedBean subscribeLinkedBean = linkedList.get(i);
                ImageView iv = new ImageView(getActivity());
                // Each banner loads its remote background with the current random local background
                // passed alongside.
                LyGlideUtils.loadHomeUrl(subscribeLinkedBean.getBgUrl(), iv, mBgList[mRandomPos]);
                imgList.add(iv);
            }
            mGroupView.setImageViews(imgList);
        }
    }

    @Override
    public void getElements(List<ElementsBean> elements) {
        if (elements.isEmpty()) {
            initFastView();
        } else {
            for (int i = 0; i < elements.size(); i++) {
                ElementsBean elementsBean = elements.get(i);
                dealElement(elementsBean);
            }
        }
    }

    @Override
    public void getSearchButton(ElementsBean elementsBean) {
        mSubscribeHotelLayout.updateSearchButtonUI(elementsBean.getImgUrl());
    }

    @Override
    public void updatePos(int current) {
        mCurrent = current;
        if (!mLinkedList.isEmpty()) {
            dealFg(mLinkedList.get(current).getFgUrl());
        }
    }

    /**
     * An empty URL hides both the foreground and the shadow. A non-empty URL shows the foreground
     * but still hides the shadow, so only initBg shows the shadow.
     */
    private void dealFg(String fgUrl) {
        if (TextUtils.isEmpty(fgUrl)) {
            mHomePreIv.setVisibility(View.GONE);
            mShadowIv.setVisibility(View.GONE);
        } else {
            mHomePreIv.setVisibility(View.VISIBLE);
            mShadowIv.setVisibility(View.GONE);
            LyGlideUtils.loadHomePreUrl(fgUrl, mHomePreIv, mFgList[mRandomPos]);
        }
    }

    /**
     * Text codes set a tile's text and use the element's colour when getIsColored is 1, otherwise
     * the default colour. Image codes keep the local drawable alongside the remote URL. Unknown
     * codes are ignored.
     */
    private void dealElement(ElementsBean elementsBean) {
        switch (elementsBean.getCode()) {
            case "activity_text":
                mActTipView.setContent(elementsBean.getText());
                if (elementsBean.getIsColored() == 1) {
                    mActTipView.setColor(elementsBean.getColor());
                } else {
                    mActTipView.setDefaultColor();
                }
                break;
            case "shop_text":
                mShopTipView.setContent(elementsBean.getText());
                if (elementsBean.getIsColored() == 1) {
                    mShopTipView.setColor(elementsBean.getColor());
                } else {
                    mShopTipView.setDefaultColor();
                }
                break;
            case "collect_text":
                mCollectTipView.setContent(elementsBean.getText());
                if (elementsBean.getIsColored() == 1) {
                    mCollectTipView.setColor(elementsBean.getColor());
                } else {
                    mCollectTipView.setDefaultColor();
                }
                break;
            case "view_text":
                mSeeTipView.setContent(elementsBean.getText());
                if (elementsBean.getIsColored() == 1) {
                    mSeeTipView.setColor(elementsBean.getColor());
                } else {
                    mSeeTipView.setDefaultColor();
                }
                break;
            case "activity_image":
                mActTipView.setUrl(R.drawable.ic_home_active, elementsBean.getImgUrl());
                break;
            case "shop_image":
                mShopTipView.setUrl(R.drawable.ic_home_shopping, elementsBean.getImgUrl());
                if (elementsBean.getIsLinked() == 1 && !TextUtils.isEmpty(elementsBean.getLink())) {
                    mShopLink = elementsBean.getLink();
                }
                break;
            case "collect_image":
                mCollectTipView.setUrl(R.drawable.ic_home_collect, elementsBean.getImgUrl());
                break;
            case "view_image":
                mSeeTipView.setUrl(R.drawable.ic_home_see, elementsBean.getImgUrl());
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness() {
        if (isFirst) {
            getPresenter().getUnReadActiveMsg();
            getPresenter().getUnReadCollectMsg();
            getPresenter().getRedBag();
        }
        isFirst = false;
        getPresenter().getSubscribeData();
    }

    @Override
    public void onCompleted(int where) {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(Throwable error, int where) {
        // Errors also end the refresh and show the error message as a toast.
        mRefreshLayout.finishRefresh();
        ToastUtils.showShort(error.getMessage());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SenCheUtils.appViewFragmentScreen("酒店-预订tab", this);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A new mRandomPos is drawn before reloading, so the local fallback images can change on
        // each refresh. The page name for tracking comes from the top activity.
        mRandomPos = mRandom.nextInt(mBgList.length);
        doBusiness();
        //刷新埋点
        String pageName = ActivityUtils.getActivityName(ActivityUtils.getTopActivity().getClass());
        SensorsUtils.pageRefresh(pageName, 0);
        mSubscribeHotelLayout.updateUI();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void setonClick(int pos) {
        if (!mLinkedList.isEmpty()) {
            gotoPush(mLinkedList.get(pos).getBgLink(), LyJumpRuleUtils.JUMP_SOURCE_SUBSCRIBE);
            SenCheUtils.appClickCustomize("酒店", "-", "预订tab", "全屏背景运营位");
            SensorsUtils.getInstance().updateOrderSourceName("酒店-预订tab-全屏运营位");
        }
    }

    /**
     * Parses the JSON link into PushClickDetailbean and passes it on. An empty string does
     * nothing, and any parse or navigation exception is printed and swallowed.
     */
    public void gotoPush(String jsonStr, int type) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                PushClickDetailbean pushClickDetailbean = JsonUtils.fromJson(jsonStr, PushClickDetailbean.class);
                LyJumpRuleUtils.gotoPushDetail(pushClickDetailbean, getContext(), LyJumpRuleUtils.BANNER_JUMP, type, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadFrondBusinessData(AdvertiseListBean advertiseListBean) {
        if (advertiseListBean != null && advertiseListBean.A0000000006 != null
                && advertiseListBean.A0000000006.elements != null
                && advertiseListBean.A0000000006.elements.size() != 0) {
            AdvertiseListBean.Advertise advertise = advertiseListBean.A0000000006.elements.get(0);
            advertise.schemeCode = advertiseListBean.A0000000006.code;
            optionDialog(advertise);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginSuccess(RefreshFlagEvent refreshFlagEvent) {
        // Only re-login and logout events act here. Logout also shows the gift icon again, and
        // both reset isFirst so doBusiness reloads the unread counts and gift data.
        if (refreshFlagEvent != null) {
            int flag = refreshFlagEvent.flag;
            if (flag == RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN || flag == RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT) {
                if (flag == RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT) {
                    setUserLogout();
                }

                isFirst = true;
                doBusiness();
            }
        }
    }


    /**
     * 显示新客礼包弹窗，当天已弹过则改为请求运营弹窗
     */
    void showRedBagDialog(String showUrl, String picUrl, String dialogPicUrl) {
        // The icon is shown before the check. shouldShowRedBagInfo records today even when it
        // returns true, so a second call on the same day goes to the operations popup request
        // instead.
        mMemberGifIv.setVisibility(View.VISIBLE);
        if (shouldShowRedBagInfo()) {
            SensorsUtils.appClick("首页弹窗", "弹出新客礼包弹窗");
            showHongbaoRecommendDialog(showUrl, picUrl, dialogPicUrl);
        } else {
            getPresenter().getFrondBusinessInfo();
        }
    }

    private void setUserLogout() {
        // Shows the gift icon again and re-attaches this fragment as its click listener.
        mMemberGifIv.setVisibility(View.VISIBLE);
        mMemberGifIv.setOnClickListener(this);
    }

    @Override
    public void onLoadRedBagData(RedBagBean redBagBean) {
        // A giftStatus of 1 stores the three URLs for later; any other value hides the icon. In
        // both cases RequestUpgradeEvent is posted, so the upgrade request follows the gift
        // result.
        if (redBagBean.giftStatus == 1) {
            isShowRedBag = true;
            //显示新客礼包
            mGiftPicUrl = redBagBean.picUrl;
            mGiftUrl = redBagBean.giftUrl;
            mDialogPicUrl = redBagBean.dialogPicUrl;
        } else {
            //不显示新客礼包
            isShowRedBag = false;
            mMemberGifIv.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new RequestUpgradeEvent());
    }

    private void showHongbaoRecommendDialog(String gotoUrl, String backgroundUrl, String actionUrl) {
        //通知关闭通知类弹窗
        EventBus.getDefault().post(new DismissNotificationEvent());
        Dialog dialog = new ImageActionDialog(getActivity(), new ImageActionDialog.ShowInfo(gotoUrl, backgroundUrl, actionUrl));
        dialog.setOnDismissListener(dialog1 -> getPresenter().getFrondBusinessInfo());
        dialog.show();
    }

    /**
     * 显示运营弹窗
     *
     * @param item Advertise
     */
    private void optionDialog(AdvertiseListBean.Advertise item) {
        // The day check runs first and stores today even when item is null or has no image, which
        // uses up that day's showing.
        if (shouldShowBusinessDialogInfo() && item != null && !TextUtils.isEmpty(item.imgUrl)) {
            showBusinessRecommendDialog(item);
        }
    }

    /**
     * 记录运营弹窗日期，当天首次调用返回true
     */
    private boolean shouldShowBusinessDialogInfo() {
        // Reads the stored day, overwrites it with today, then returns true when nothing was
        // stored or the stored value differs. For example, a stored value equal to today gives
        // false; on the next day the values differ and it gives true once.
        String currentDay = SearchZoneUtil.getInstance().getCurrentDay();
        String businessRecommendParam = SPUtils.getInstance().getString("businessRecommendParam");
        SPUtils.getInstance().put("businessRecommendParam", currentDay);
        return TextUtils.isEmpty(businessRecommendParam) ||
                !currentDay.equals(businessRecommendParam);
    }


    private void showBusinessRecommendDialog(AdvertiseListBean.Advertise item) {
        SensorsUtils.appClick("首页弹窗", "弹出运营弹窗");
        // The dialog gets the item's link, image URL and schemeCode, with false as the fourth
        // value.
        Dialog dialog = new ImageActionDialog(getActivity(), new ImageActionDialog.ShowInfo(item.link, item.imgUrl, item.schemeCode, false));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 记录红包弹出的记录
     */
    private boolean shouldShowRedBagInfo() {
        // Works like shouldShowBusinessDialogInfo but under the "hongbaoParam" key, so the gift
        // popup and the operations popup keep separate daily records.
        String currentDay = SearchZoneUtil.getInstance().getCurrentDay();
        String hongbaoParam = SPUtils.getInstance().getString("hongbaoParam");
        SPUtils.getInstance().put("hongbaoParam", currentDay);
        return TextUtils.isEmpty(hongbaoParam) ||
                !currentDay.equals(hongbaoParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialogEvent(ShowPopDialogEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(mGiftPicUrl) && !TextUtils.isEmpty(mGiftUrl) && isShowRedBag) {
                showRedBagDialog(mGiftUrl, mGiftPicUrl, mDialogPicUrl);
            } else {
                getPresenter().getFrondBusinessInfo();
            }
        }
    }
}
