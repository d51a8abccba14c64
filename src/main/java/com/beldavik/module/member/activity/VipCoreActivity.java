/*
 * Runs the membership center screen: the presenter delivers the list of level cards and the user's
 * base info through separate callbacks, each stores its data and calls optGetData, which renders
 * only once both are present and then fills the header, task section, rights grid, buy channels,
 * upgrade gift and brand rights for one chosen card. Buying starts in onBuyOpt, goes through
 * MemberOrderPresenter's unpaid-order query to either a dialog for the existing order or a newly
 * placed order, and both paths end in gotoPay, which opens the payment center. The EventBus
 * subscription made in initView lasts until onDestroy, and onResume must run once before
 * doBusiness will fetch anything. The static requestCurrentLevel hooks into the shared
 * MemberLevelPresenter and may show level-change dialogs on any context it is given.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.event.MemberPayResultEvent;
import com.beldavik.model.event.VipRightsUpdateEvent;
import com.beldavik.model.member.MemberGrowBean;
import com.beldavik.model.member.MemberNoPayOrderBean;
import com.beldavik.model.member.MemberPlaceOrderBean;
import com.beldavik.model.member.MemberProcLevelBean;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.model.member.VipCardRightBean;
import com.beldavik.model.member.VipLiveBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.common.activity.WebDailyCardActivity;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;
import com.beldavik.module.member.adapter.VipRightsAdapter;
import com.beldavik.module.member.event.MemberRightsClickEvent;
import com.beldavik.module.member.presenter.MemberLevelPresenter;
import com.beldavik.module.member.presenter.MemberOrderPresenter;
import com.beldavik.module.member.presenter.VipCenterPresenter;
import com.beldavik.module.member.view.IVipCenterView;
import com.beldavik.module.member.widget.BrandRightsView;
import com.beldavik.module.member.widget.UpgradeGiftWidget;
import com.beldavik.module.member.widget.VipBuyChannelView;
import com.beldavik.module.member.widget.VipHeadWidget;
import com.beldavik.module.member.widget.VipLiveRightsWidget;
import com.beldavik.module.member.widget.VipTaskChildWidget;
import com.beldavik.module.member.widget.dialog.BuyDescriptionDialog;
import com.beldavik.module.member.widget.dialog.MemberGradeDialog;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.LogUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.IDConfirmDialog;
import com.beldavik.view.dialog.MemberLevelDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>会员中心页面</p>
 */
public class VipCoreActivity extends MvpBaseActivity<IVipCenterView, VipCenterPresenter>
        implements
        IVipCenterView,
        MemberOrderPresenter.MemberOrderCallback,
        VipHeadWidget.OnVipHeadOptListener,
        VipTaskChildWidget.OnOptListener,
        VipBuyChannelView.OnBuyOptListener {

    /**
     * Its vertical scroll offset drives the title background fade and is the base for the scroll
     * target in onAddSpeed.
     */
    private NestedScrollView mVipSv;
    private VipTaskChildWidget mVipTaskHotelView;
    private VipTaskChildWidget mVipTaskPersonnalView;
    private VipTaskChildWidget mVipTaskShareView;
    /**
     * Its background is blended from transparent to a dark color as the page scrolls down.
     */
    private View mVipTitleBgView;
    private VipHeadWidget mVipHeadWidget;
    private TextView mVipGrowDescTv;
    private RecyclerView mRightsRv;
    private VipRightsAdapter mMemberRightsAdapter;
    private VipBuyChannelView mVipBuyChannelView;
    private ConfirmDialog mConfirmDialog;
    private TextView mCardRightsDetailTv;

    /**
     * One card per level, null until onGetVipCards. Several methods index it with the header
     * widget's current level minus one, so that level is used as a 1-based position in this list.
     */
    private List<VipCardBean> mVipCards;
    /**
     * Server time from the cards response, handed to the header widget and the upgrade gift
     * widget.
     */
    private long mServerTime;
    /**
     * Launch type read from the "type" extra; 1 makes the back button return to the main screen's
     * home tab instead of a normal back.
     */
    private int mType = 0;
    /**
     * Null until the first onGetUserBaseInfo; its level is matched against card levels to find the
     * user's own card.
     */
    private UserBaseInfoBean mUserBaseInfoBean;
    /**
     * 是否初始化
     */
    private boolean isInit = true;
    /**
     * Set in onResume, true only while no cards have loaded; optGetData then shows the user's own
     * card instead of the header widget's selection.
     */
    private boolean isResume = false;
    /**
     * 整个任务模块
     */
    private RelativeLayout mVipTaskModuleRl;
    /**
     * Created in setListener with this activity as its callback, so unpaid-order and place-order
     * results come back to this class.
     */
    private MemberOrderPresenter mMemberOrderPresenter;
    private RelativeLayout mRightsDetailRl;
    private UpgradeGiftWidget mUpgradeGiftWidget;
    private VipLiveRightsWidget mLiveRightsWidget;
    /**
     * Parsed from the "lifePrivilege" attachment; null or empty hides the live rights widget on
     * the next render.
     */
    private List<VipLiveBean.LifePrivilegeBean> mLifePrivilegeList;
    private BrandRightsView mBrandRightsView;
    private LinearLayout mBrandTitleLl;

    /**
     * Records a statistics event tagged with the source s and opens the page without a "type"
     * extra, so mType stays 0; the extra click event is sent only for the "会员频道" source.
     */
    public static void start(Context context, String s) {
        CommonUtils.onStatisticsEvent(context, "MemberCenter.Brow", s);
        context.startActivity(new Intent(context, VipCoreActivity.class));
        if ("会员频道".equals(s)) {
            SensorsUtils.appClick("会员频道", "会员中心");
        }
    }

    /**
     * The type extra is read back in initView; passing 1 changes what goBack does.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, VipCoreActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    @NonNull
    public VipCenterPresenter createPresenter() {
        return new VipCenterPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_vip_core;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Must be read here, before any click can reach goBack, which branches on it.
        mType = getIntent().getIntExtra("type", 0);
        // The loading state started here is ended by loadComplete in optGetData or, when no cards
        // exist yet, by loadError in onError.
        loading();
        // Registers the three @Subscribe handlers of this class; onDestroy unregisters them.
        EventBusUtils.register(this);
        initView();
        setListener();
    }

    /**
     * Only binds view fields; it must run before setListener, which dereferences all of them.
     */
    private void initView() {
        mRightsRv = findViewById(R.id.rights_rv);
        mCardRightsDetailTv = findViewById(R.id.vip_rights_tv);
        mRightsDetailRl = findViewById(R.id.rights_details_rl);
        mBrandRightsView = findViewById(R.id.brandRightsView);
        mVipHeadWidget = findViewById(R.id.vip_head_view);
        mVipTitleBgView = findViewById(R.id.title_bg_view);
        mVipSv = findViewById(R.id.vip_sv);
        mVipTaskHotelView = findViewById(R.id.hotel_vcw);
        mVipTaskPersonnalView = findViewById(R.id.person_vcw);
        mVipTaskShareView = findViewById(R.id.share_vcw);
        mVipGrowDescTv = findViewById(R.id.task_title_desc_tv);
        mVipBuyChannelView = findViewById(R.id.vip_buy_channal_view);
        mVipTaskModuleRl = findViewById(R.id.vip_task_module_rl);
        mBrandTitleLl = findViewById(R.id.brand_rights_ll);
        mUpgradeGiftWidget = findViewById(R.id.widget_upgrade_gift);
        mLiveRightsWidget = findViewById(R.id.widget_live_rights);
    }

    private void setListener() {
        mMemberOrderPresenter = new MemberOrderPresenter(this, this);
        mMemberRightsAdapter = new VipRightsAdapter();
        // Rights are laid out four per row.
        mRightsRv.setLayoutManager(new GridLayoutManager(this, 4));
        mRightsRv.setAdapter(mMemberRightsAdapter);
        // The activity itself is the click listener here and for the title and detail views below;
        // onWidgetClick switches on their ids.
        mRightsDetailRl.setOnClickListener(this);
        mVipHeadWidget.setOnVipHeadOptListener(this);
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        findViewById(R.id.task_grow_detail_tv).setOnClickListener(this);
        findViewById(R.id.vip_rights_detail_tv).setOnClickListener(this);
        mVipTaskPersonnalView.setOnOptListener(this);
        mVipTaskShareView.setOnOptListener(this);
        mVipTaskHotelView.setOnOptListener(this);
        mVipSv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows linearly over the first 90dp of scroll and is capped at 1. Example:
                // where 90dp is 270px, scrollY 135 gives 0.5, and scrollY 400 gives 1.48, capped
                // to 1, so the bar stays fully dark from there on.
                float alpha = scrollY * 1.0f / UIsUtils.dipToPx(90);
                if (alpha > 1) {
                    alpha = 1;
                }
                mVipTitleBgView.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(VipCoreActivity.this,
                        alpha, R.color.transparent, R.color.cFF303133));
            }
        });
        mVipBuyChannelView.setOnBuyOptListener(this);
        // The widget reports the clicked gift's position and id; the presenter echoes the position
        // back in onSuccessReceiveUpgradeGift so the same item can be updated.
        mUpgradeGiftWidget.setOnUpgradeGiftOptClickListener((position, id) -> getPresenter().receiveUpgradeGift(id, position));
    }

    /**
     * Handles only results tagged from == 1, the same source value gotoPay puts under
     * "member_from"; it only logs success or failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivePayResult(MemberPayResultEvent res) {
        if (res.from == 1) {
            if (res.status == 0) {
                LogUtils.e("支付失败");
            } else {
                LogUtils.e("支付成功");
            }
        }
    }

    /**
     * isInit stays true until the first onResume, so this does nothing before then and afterwards
     * requests both the cards and the user info again.
     */
    @Override
    public void doBusiness() {
        if (!isInit) {
            getPresenter().getVipRightsNew();
            getPresenter().getUserBaseInfo();
        }
    }

    /**
     * Shows the clicked right's name and description; the handle type and jump url decide whether
     * a button is added to the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberRightsClickEvent(MemberRightsClickEvent rightsClickEvent) {
        SensorsUtils.appClick("会员中心", "权益icon");
        showMemberRightDialog(this, rightsClickEvent.getRightsName(),
                rightsClickEvent.getRightsDesc(), rightsClickEvent.getHandleType(),
                rightsClickEvent.getHandleJumpUrl());
    }

    /**
     * A failure with an empty or null message gives no toast.
     */
    @Override
    public void onError(Throwable e) {
        if (!TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * The error page appears only while no cards have been shown; once the page has data, later
     * failures leave it as it is.
     */
    @Override
    public void onError(Throwable e, int resCode) {
        if (mVipCards == null || mVipCards.size() == 0) {
            loadError(e);
        }
    }

    /**
     * Builds a vertical layout holding the description text; only handleType 1 adds a button,
     * which closes the dialog and opens handleJumpUrl in a web page, while any other type shows
     * the text alone.
     */
    private void showMemberRightDialog(Context context, String title, String content, int handleType, String handleJumpUrl) {
        TripTypeDialog tipsDialog = new TripTypeDialog(this);
        tipsDialog.setTitle(title);
        LinearLayout contentLl = new LinearLayout(this);
        contentLl.setOrientation(LinearLayout.VERTICAL);
        TextView contentTv = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTv.setLayoutParams(layoutParams);
        contentTv.setText(content);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contentTv.setTextColor(ContextCompat.getColor(context, R.color.c555555));
        contentLl.addView(contentTv);

        if (handleType == 1) {
            TextView openTv = new TextView(context);
            openTv.setText("去赠卡");
            openTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            openTv.setTextColor(ContextCompat.getColor(context, R.color.black_level_one));
            openTv.setBackgroundResource(R.drawable.shape_fff1d8b1_ffd8b479_corner_100);
            openTv.setGravity(Gravity.CENTER);
            openTv.setTypeface(Typeface.DEFAULT_BOLD);
            openTv.setOnClickListener(v -> {
                tipsDialog.dismiss();
                SensorsUtils.appClick("会员中心", "去赠卡");
                WebMessageActivity.startActivity(this, handleJumpUrl, "", false, true);
            });
            // The button is 44dp tall with 12dp side margins and a 16dp gap above it.
            LinearLayout.LayoutParams openLl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(44));
            openLl.leftMargin = UIsUtils.dipToPx(12);
            openLl.rightMargin = UIsUtils.dipToPx(12);
            openLl.topMargin = UIsUtils.dipToPx(16);
            openTv.setLayoutParams(openLl);
            contentLl.addView(openTv, openLl);
        }

        tipsDialog.setShowView(contentLl);
        tipsDialog.show();
    }

    /**
     * The list is only used by setVipLiveRights inside optGetData, so it shows up on the next full
     * render after cards and user info are both present.
     */
    @Override
    public void onGetAttachments(Map<String, String> attachments) {
        //lifePrivilege
        mLifePrivilegeList = GsonUtil.parseJsonWithGson(attachments.get("lifePrivilege"), new TypeToken<List<VipLiveBean.LifePrivilegeBean>>() {
        }.getType());
    }

    @Override
    public void onGetVipRightsDetail(List<VipCardRightBean> data) {

    }

    /**
     * Whichever of this and onGetUserBaseInfo arrives second triggers the first full render; later
     * calls of either render again.
     */
    @Override
    public void onGetVipCards(List<VipCardBean> vipCards, long serverTime) {
        mVipCards = vipCards;
        this.mServerTime = serverTime;
        optGetData();
    }

    /**
     * Also called on every onResume and doBusiness, so the page re-renders with fresh level, night
     * and integral numbers.
     */
    @Override
    public void onGetUserBaseInfo(UserBaseInfoBean bean) {
        mUserBaseInfoBean = bean;
        optGetData();
    }

    /**
     * A new order was placed for the card selected in the header; its price is that card's first
     * goods discount price, and no title is passed.
     */
    @Override
    public void onGetPlaceOrderData(MemberPlaceOrderBean data, long serverTime) {
        gotoPay(data.orderNo, mVipCards.get(mVipHeadWidget.getCurrentLevel() - 1)
                        .goodsList.get(0).discountPrice,
                serverTime, data.createTime, null);
    }

    @Override
    public void showProgress(int percent) {

    }

    @Override
    public void onCompleted(int percent) {

    }

    @Override
    public void onGetMemberGrowDetailData(List<MemberGrowBean> data) {

    }

    @Override
    public void onGetMemberProcDetailData(List<MemberProcLevelBean> data) {

    }

    /**
     * The first unpaid order, if any, is offered for payment; otherwise a new order is placed for
     * the first goods of the card selected in the header, and the result returns in
     * onGetPlaceOrderData.
     */
    @Override
    public void onGetNoPayMemberOrder(List<MemberNoPayOrderBean> orderList, long serverTime) {
        if (orderList != null && orderList.size() > 0) {
            showPayOrderDialog(orderList.get(0), serverTime);
        } else {
            mMemberOrderPresenter.placeMemberOrder(mVipCards.get(mVipHeadWidget.getCurrentLevel() - 1)
                    .goodsList.get(0).id, mVipCards.get(mVipHeadWidget.getCurrentLevel() - 1)
                    .goodsList.get(0).discountPrice);
        }
    }

    /**
     * The dialog is built once and reused; on reuse only the "go pay" action is replaced, so it
     * always pays the order passed in this call. The "give up" action runs an empty callback.
     */
    private void showPayOrderDialog(MemberNoPayOrderBean orderBean, long serverTime) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_10);
            mConfirmDialog.setMessage(getResources().getString(R.string.member_no_pay_order_tips));
            mConfirmDialog.setNoOnclickListener(getResources().getString(R.string.member_no_pay_go_pay), () ->
                    gotoPay(orderBean.orderNo, orderBean.gatheringPrice, serverTime, orderBean.createTime, orderBean.goodsName));
            mConfirmDialog.setYesOnclickListener(getResources().getString(R.string.member_no_pay_give_up), () -> {

            });
        } else {
            mConfirmDialog.setNoOnclickListener(getResources().getString(R.string.member_no_pay_go_pay), () ->
                    gotoPay(orderBean.orderNo, orderBean.gatheringPrice, serverTime, orderBean.createTime, orderBean.goodsName));
        }
        mConfirmDialog.show();
    }

    /**
     * Unregisters from EventBus and dismisses the reused unpaid-order dialog if it is still
     * showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
    }

    /**
     * Packs the order into a string map for the payment center: numbers become decimal strings,
     * payType is always "member", member_from is "1", requestTime is the current time in
     * milliseconds, and memberLevel is the level of the card selected in the header. title is null
     * when called from onGetPlaceOrderData.
     */
    private void gotoPay(String orderNo, int realPrice, long serverTime, long createTime, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("realPrice", String.valueOf(realPrice));
        map.put("serverTime", String.valueOf(serverTime));
        map.put("createTime", String.valueOf(createTime));
        map.put("payType", "member");
        map.put("member_from", "" + 1);
        map.put("requestTime", TimeUtils.getNowMills() + "");
        map.put("memberTitle", title);
        map.put("memberLevel", "" + mVipCards.get(mVipHeadWidget.getCurrentLevel() - 1).level);
        PaymentCenterActivity.startPaymentCenterActivity(VipCoreActivity.this, map);
    }

    /**
     * Ids without a case, such as the rights detail container, fall to default and do nothing
     * here.
     */
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                goBack();
                break;
            case R.id.title_right_tv:
                goVipPolicy();
                break;
            case R.id.task_grow_detail_tv:
                SensorsUtils.appClick("会员中心", "成长值明细");
                goGrowDetail(0);
                break;
            case R.id.vip_rights_detail_tv:
                goVipRightsDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the growth detail page on tab 0, as does the growth detail text in onWidgetClick.
     */
    @Override
    public void onCLickRemainLevel() {
        SensorsUtils.appClick("会员中心", "房晚");
        goGrowDetail(0);
    }

    @Override
    public void onClickGrowDetail() {
        SensorsUtils.appClick("会员中心", "成长值");
        goGrowDetail(1);
    }

    @Override
    @FastClickFilter
    public void onLevelGradeDesc() {
        MemberGradeDialog gradeDialog = new MemberGradeDialog(this);
        gradeDialog.show();
    }

    /**
     * 查找当前在{@link #mVipCards}中的位置
     *
     * @return 当前在{@link #mVipCards}中的位置
     */
    private int findCurrentVipIndex() {
        // Returns the position of the card whose level equals the user's level, or 0 when data is
        // missing or no card matches, so callers cannot tell the first card from "not found".
        // Example: card levels [1, 2, 3, 4] with user level 3 give 2.
        if (mVipCards == null || mVipCards.isEmpty() || mUserBaseInfoBean == null) {
            return 0;
        }
        for (int i = 0; i < mVipCards.size(); i++) {
            if (mVipCards.get(i).level == mUserBaseInfoBean.level) {
                return i;
            }
        }
        return 0;
    }

    private void optGetData() {
        // Skips rendering until both the cards and the user info have arrived.
        if (mVipCards == null || mVipCards.isEmpty() || mUserBaseInfoBean == null) {
            return;
        }
        int currentVipIndex = findCurrentVipIndex();
        // 设置权益入口
        setVipLiveRights();
        loadComplete();
        // The header receives isResume so it can tell a first render from a refresh.
        mVipHeadWidget.setVipHeadData(mVipCards, mUserBaseInfoBean, isResume, mServerTime);
        setTaskState();

        // On the first load the rights shown are the user's own card; on later renders they follow
        // the card the header currently has selected.
        int vipRightType = 0;
        if (isResume) {
            vipRightType = currentVipIndex;
        } else {
            // 切换标签
            vipRightType = mVipHeadWidget.getCurrentLevel() - 1;
        }
        // 限制在有效下标范围内
        vipRightType = Math.min(vipRightType, mVipCards.size() - 1);
        // Example with four cards: a header level of 6 gives 5, lowered to 3; a header level of 0
        // gives -1, raised to 0.
        vipRightType = Math.max(0, vipRightType);

        // Calls the subscriber method directly instead of posting, so the update happens in this
        // render pass.
        updateVipRights(new VipRightsUpdateEvent(vipRightType));

        // The task module is hidden only when the user's card is the last one in the list.
        if (currentVipIndex == mVipCards.size() - 1) {
            mVipTaskModuleRl.setVisibility(View.GONE);
        } else {
            mVipTaskModuleRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置权益视图
     */
    private void setVipLiveRights() {
        // The widget gets the user's level along with the list.
        if (mLifePrivilegeList != null && mLifePrivilegeList.size() > 0) {
            mLiveRightsWidget.setVisibility(View.VISIBLE);
            mLiveRightsWidget.setData(mLifePrivilegeList, mUserBaseInfoBean.level);
        } else {
            mLiveRightsWidget.setVisibility(View.GONE);
        }
    }

    /**
     * When a next card exists, shows how many room nights and integral points remain to reach it.
     * Example: next card needs 10 nights and 3000 points while the user has 4 and 1200, giving 6
     * and 1800. Task views are only switched by a true flag; a false flag leaves them as they
     * were.
     */
    private void setTaskState() {
        int index = findCurrentVipIndex();
        if (index < mVipCards.size() - 1) {
            mVipGrowDescTv.setText(getResources().getString(R.string.vip_task_grow_desc,
                    mVipCards.get(index + 1).reachRoomNight -
                            mUserBaseInfoBean.levelNightNum,
                    mVipCards.get(index + 1).reachIntegral -
                            mUserBaseInfoBean.levelIntegral,
                    mVipCards.get(index + 1).levelName));
            mVipGrowDescTv.setVisibility(View.VISIBLE);
        } else {
            mVipGrowDescTv.setVisibility(View.GONE);
        }
        if (mUserBaseInfoBean.dailyTaskCompleteStatusResult.personalData) {
            mVipTaskPersonnalView.updateState();
        }
        if (mUserBaseInfoBean.dailyTaskCompleteStatusResult.wechatEverydayShare) {
            mVipTaskShareView.updateState();
        }
    }

    /**
     * With type 1 it posts ShowHomeTabEvent and finishes back to MainActivity; with any other type
     * it does a normal back.
     */
    private void goBack() {
        if (mType != 1) {
            onBackPressed();
        } else {
            EventBus.getDefault().post(new ShowHomeTabEvent());
            ActivityUtils.finishToActivity(MainActivity.class, false);
        }
    }

    /**
     * 跳转到会员政策
     */
    private void goVipPolicy() {
        SensorsUtils.appClick("会员中心", "会员政策");
        CommonUtils.onStatisticsEvent(this, "MemberCenter_MemberPolicy.Click");
        CommonUtils.onStatisticsEvent(this, "MemberPolicy.Brow", "会员中心页面");
        WebDailyCardActivity.startActivity(currentActivity,
                H5UrlApi.buildMemberPolicyUrl(), getResources().getString(R.string.str_member_policy));
    }

    /**
     * 前往赠卡-任务中心
     */
    @FastClickFilter
    private void goSignEveryDay() {
        // Reached from onOptClick with type 2.
        SensorsUtils.appClick("会员中心", "前往签到");
        CommonUtils.onStatisticsEvent(this, "TaskCenter.Brow", "会员中心页面");
        CommonUtils.onStatisticsEvent(this, "MemberCenter_Task_ClockOn.Click");
        WebDailyCardActivity.startActivity(this,
                H5UrlApi.buildMemberTaskUrl(),
                getResources().getString(R.string.str_member_open_gift));
    }

    /**
     * State 0 shows the success title and message and updates the gift at position; any other
     * state shows only a busy message. A new dialog is built for each result.
     */
    @Override
    public void onSuccessReceiveUpgradeGift(int position, int state) {
        ConfirmDialog dialog = new ConfirmDialog(this);

        if (state == 0) {
            dialog.setTitle("升级礼包领取成功");
            dialog.setMessage("可以前往‘会员-优惠券’中查看");
            mUpgradeGiftWidget.updateGift(position);
        } else {
            dialog.setMessage("当前领取人数太多，请稍后再试");
        }
        dialog.setNoOnclickListener("我知道了", () -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 跳转到会员权益详情页
     */
    private void goVipRightsDetail() {
        SensorsUtils.appClick("会员中心", "进入权益详情页");
        CommonUtils.onStatisticsEvent(this, "MemberRightsDeatil.Brow", "会员中心页面");
        CommonUtils.onStatisticsEvent(this, "MemberCenter_MemberRights_RightsDeatil.Click");
        // The rights page opens at the level currently selected in the header, not necessarily the
        // user's own level.
        MemberLevelRightsActivity.startMemberLevelRightsActivity(this, mVipHeadWidget.getCurrentLevel());
    }

    /**
     * 成长值/房晚 明细
     *
     * @param current 0 房晚  1 成长值
     */
    private void goGrowDetail(int current) {
        CommonUtils.onStatisticsEvent(this, "MemberCenter_GrowthDetail.Click");
        MemberGrowDetailActivity.startMemberGrowActivity(VipCoreActivity.this, current);
    }

    /**
     * 前往基本预定-首页
     */
    @FastClickFilter
    private void goBookHotel() {
        // Goes to the main screen's home tab the same way as goBack with type 1 and as
        // goShareEveryDay.
        SensorsUtils.appClick("会员中心", "前往预订");
        CommonUtils.onStatisticsEvent(this, "MemberCenter_Task_HotelReservation.Click");
        EventBus.getDefault().post(new ShowHomeTabEvent());
        ActivityUtils.finishToActivity(MainActivity.class, false);
    }

    /**
     * 前往完善个人资料
     */
    @FastClickFilter
    private void goCompletePersonInfo() {
        SensorsUtils.appClick("会员中心", "前往完善资料");
        CommonUtils.onStatisticsEvent(this, "MemberCenter_Task_EditInformation.Click");
        MobclickAgent.onEvent(this, "EditInformation.Brow", "会员中心页");
        //个人信息-编辑个人信息
        UserInfoEditActivity.start(VipCoreActivity.this);
    }

    @FastClickFilter
    private void goShareEveryDay() {
        SensorsUtils.appClick("会员中心", "前往分享");
        CommonUtils.onStatisticsEvent(this, "MemberCenter_Task_DailySharing.Click");
        EventBus.getDefault().post(new ShowHomeTabEvent());
        ActivityUtils.finishToActivity(MainActivity.class, false);
    }

    /**
     * Maps task types to actions: 1 booking, 2 sign-in, 3 personal info, 4 sharing; any other
     * value is ignored.
     */
    @Override
    public void onOptClick(int type) {
        switch (type) {
            case 1:
                goBookHotel();
                break;
            case 3:
                goCompletePersonInfo();
                break;
            case 4:
                goShareEveryDay();
                break;
            case 2:
                goSignEveryDay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Clears isInit so doBusiness starts working, fetches cards only while none are loaded,
        // refreshes user info on every resume and checks for a level-change reminder each time.
        super.onResume();
        isInit = false;
        isResume = mVipCards == null || mVipCards.size() == 0;
        if (isResume) {
            getPresenter().getVipRightsNew();
        }
        getPresenter().getUserBaseInfo();
        requestCurrentLevel(this);
    }

    /**
     * 加速升级 点击
     *
     * @param currentLevel 当前等级索引
     */
    @Override
    public void onAddSpeed(int currentLevel) {
        // Example: with scrollY 300, the module's top at 900px on screen and 81dp equal to 243px,
        // the target is 300 + 900 - 243 = 957.
        SensorsUtils.appClick("会员中心", "加速升级");
        int[] lines = new int[2];
        mVipTaskModuleRl.getLocationOnScreen(lines);
        // The current scroll offset plus the task module's position on screen minus 81dp is the
        // scroll target, so the module ends up just below the title bar.
        mVipSv.smoothScrollTo(0, mVipSv.getScrollY() + lines[1] - UIsUtils.dipToPx(81));
    }

    /**
     * 点击查看搭售说明
     */
    @Override
    @FastClickFilter
    public void onBuyDescOpt() {
        SensorsUtils.appClick("会员中心", "点击查看搭售说明");
        // Passes the user's own card position as a 1-based number alongside the level selected in
        // the header.
        new BuyDescriptionDialog(this, findCurrentVipIndex() + 1, mVipHeadWidget.getCurrentLevel()).show();
    }

    @Override
    @FastClickFilter
    public void onBuyOpt() {
        // Starts the purchase chain with the selected card's level; the answer arrives in
        // onGetNoPayMemberOrder. The analytics label is chosen by whether that level is 2.
        CommonUtils.onStatisticsEvent(this, "MemberCenter_DiamondMemberPurchase.Click");
        mMemberOrderPresenter.getMemberNoPayOrder(1, mVipCards.get(mVipHeadWidget.getCurrentLevel() - 1).level);
        if (mVipCards.get(mVipHeadWidget.getCurrentLevel() - 1).level == 2) {
            SensorsUtils.appClick("会员中心", "购买白金会员");
        } else {
            SensorsUtils.appClick("会员中心", "购买钻石会员");
        }
    }

    /**
     * 按选中的等级更新购买渠道、升级礼包、权益列表和{@link #mCardRightsDetailTv}标题
     * 选中等级与用户当前等级相同时显示"我的会员权益"，否则显示该等级名称加"会员权益"
     *
     * @param rebuildVipData 选中的等级下标，为空时取第一个
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipRights(VipRightsUpdateEvent rebuildVipData) {
        // Expects cards and user info to be loaded already; a null event means the first card, and
        // the position is used as it arrives, so a posted event must carry a valid index.
        int viewPagerArrValue = 0;
        if (rebuildVipData != null) {
            viewPagerArrValue = rebuildVipData.mPosition;
        }
        // A null goods list hides the buy channel view; otherwise it gets that card's goods.
        if (mVipCards.get(viewPagerArrValue).goodsList != null) {
            mVipBuyChannelView.setData(mVipCards.get(viewPagerArrValue).goodsList);
        } else {
            mVipBuyChannelView.setVisibility(View.GONE);
        }
        // The upgrade gift widget is shown for every card, with that card's gift data and the
        // stored server time.
        mUpgradeGiftWidget.setVisibility(View.VISIBLE);
        mUpgradeGiftWidget.setGiftData(mVipCards.get(viewPagerArrValue).upgradeGift, mServerTime);
        mMemberRightsAdapter.setDataList(mVipCards.get(viewPagerArrValue).rightsList);

        if (mUserBaseInfoBean.level == mVipCards.get(viewPagerArrValue).level) {
            mCardRightsDetailTv.setText("我的会员权益");
        } else {
            mCardRightsDetailTv.setText(mVipCards.get(viewPagerArrValue).levelName + "会员权益");
        }
        updateBrandRights(mVipCards.get(viewPagerArrValue));
    }

    /**
     * The brand title row shows only when the card has at least one brand; the rights view gets
     * the whole card either way.
     */
    void updateBrandRights(VipCardBean vipCardBean) {
        mBrandTitleLl.setVisibility(vipCardBean.brandList != null && vipCardBean.brandList.size() != 0 ? View.VISIBLE : View.GONE);
        mBrandRightsView.setData(vipCardBean);
    }

    /**
     * The callback holds the context only weakly and returns early once it is gone, though
     * analytics public params are still set before that check. The request is sent only when
     * stored user info is non-empty.
     */
    public static void requestCurrentLevel(Context context) {
        WeakReference mWeakReference = new WeakReference(context);
        MemberLevelPresenter.getInstance().setMemberLevelGradeCallback(bean -> {
            if (null != bean) {
                if (!TextUtils.isEmpty(bean.birthday)) {
                    // birthday holds milliseconds as text and is turned into a formatted date
                    // string before it goes to analytics.
                    bean.birthday = TimeUtils.millis2StringYMR(Long.parseLong(bean.birthday));
                }
                CommonUtils.shenCeSetPublicParams(bean.level, bean.sex, bean.birthday);
                Context ctx = (Context) mWeakReference.get();
                if (ctx == null) {
                    return;
                }
                UserCenter.getInstance(ctx).setUserInfoLevel(bean.level);
                // A non-zero reminder is marked read before any dialog shows. For reminder type 1
                // at level 3 with an empty identity card or real name, the complete-info dialog
                // comes first and the level dialog follows when it closes; every other case shows
                // the level dialog at once.
                if (bean.reminderType != 0) {
                    MemberLevelPresenter.getInstance().reminderLevelRead();
                    // 等级3未完成实名信息时先弹出补全资料
                    if (bean.reminderType == 1) {
                        // 完成身份认证
                        boolean isCertification = true;
                        if (bean.level == 3 && (TextUtils.isEmpty(bean.identityCard)
                                || TextUtils.isEmpty(bean.realName))) {
                            isCertification = false;
                        }
                        if (isCertification) {
                            showGrowMemberLevelDialog(bean, ctx);
                        } else {
                            showCompleteBaseInfo(bean, ctx);
                        }
                    } else {
                        showGrowMemberLevelDialog(bean, ctx);
                    }
                }
            }
        });

        String userInfo = UserCenter.getInstance(context).getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            MemberLevelPresenter.getInstance().getUserBaseInfo();
        }
    }

    /**
     * Closing this dialog, by any means, chains to the level dialog; its result listener does
     * nothing.
     */
    private static void showCompleteBaseInfo(UserBaseInfoBean bean, Context context) {
        IDConfirmDialog dialog = new IDConfirmDialog(context);
        dialog.setTitle(context.getResources().getString(R.string.vip_center_complete_userinfo_title));
        dialog.setResultListener(() -> {

        });
        dialog.setOnDismissListener(dialog1 -> {
            showGrowMemberLevelDialog(bean, context);
        });
        dialog.show();
    }

    /**
     * Maps reminder type and level to a dialog type: with reminder 1, levels 1 to 4 map to
     * themselves and any other level to 7; with reminder 2, level 2 gives 9, 3 gives 5, 4 gives 6
     * and any other, level 1 included, gives 8. Any other reminder type returns without showing.
     * Example: reminder 2 at level 3 shows type 5.
     */
    public static void showGrowMemberLevelDialog(UserBaseInfoBean bean, Context context) {
        MemberLevelDialog levelDialog = new MemberLevelDialog(context);
        int reminderType = bean.reminderType;
        int userLevel = bean.level;
        if (reminderType == 1) {
            if (userLevel == 2) {
                levelDialog.setType(2);
            } else if (userLevel == 3) {
                levelDialog.setType(3);
            } else if (userLevel == 4) {
                levelDialog.setType(4);
            } else if (userLevel == 1) {
                levelDialog.setType(1);
            } else {
                levelDialog.setType(7);
            }
        } else if (reminderType == 2) {
            if (userLevel == 2) {
                levelDialog.setType(9);
            } else if (userLevel == 3) {
                levelDialog.setType(5);
            } else if (userLevel == 4) {
                levelDialog.setType(6);
            } else {
                levelDialog.setType(8);
            }
        } else {
            return;
        }
        levelDialog.show();
    }
}
