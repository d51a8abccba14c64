/*
 * Shows a purchase page for the card at index 2 of the VIP card list and drives payment for it.
 * Each onResume asks VipCenterPresenter for the card list and, when logged in, the user's base
 * info; both callbacks store their result and call optGetData, which renders only once everything
 * needed has arrived. A buy tap asks MemberOrderPresenter for unpaid member orders: an existing
 * one is offered in a reusable dialog, otherwise a new order is placed, and both paths end in
 * gotoPay, which opens the payment center. Payment results return over EventBus, registered in
 * initView(Bundle, View) and unregistered in onDestroy.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.event.MemberPayResultEvent;
import com.beldavik.model.member.MemberGrowBean;
import com.beldavik.model.member.MemberNoPayOrderBean;
import com.beldavik.model.member.MemberPlaceOrderBean;
import com.beldavik.model.member.MemberProcLevelBean;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.model.member.VipCardRightBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.common.activity.WebDailyCardActivity;
import com.beldavik.module.member.adapter.MemberRightsAdapter;
import com.beldavik.module.member.event.MemberRightsClickEvent;
import com.beldavik.module.member.presenter.MemberOrderPresenter;
import com.beldavik.module.member.presenter.VipCenterPresenter;
import com.beldavik.module.member.view.IVipCenterView;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: H5VipBugActivity
 * @Description: 购买钻石卡
 */
public class H5VipBugActivity extends MvpBaseActivity<IVipCenterView, VipCenterPresenter> implements IVipCenterView,MemberOrderPresenter.MemberOrderCallback{
    private RecyclerView mRightsRv;

    private TextView mCardRightsDetailsTv;

    private MemberRightsAdapter mMemberRightsAdapter;

    private TextView mAllRightsTv;

    private RelativeLayout mRightsDetailRl;

    /**
     * Null until onGetVipCards runs; index 2 is the only card this page displays or sells, so most
     * uses first check that the list holds more than two entries.
     */
    private List<VipCardBean> mVipCards;

    /**
     * Assigned at the end of showLevelRights; onGetAttachments reads its discount for the default
     * intro text.
     */
    private VipCardBean mSelectedVipCard;

    private TextView mPriceTv;

    private TextView mH5buyTv;

    private boolean isPaying = true;

    private MemberOrderPresenter mMemberOrderPresenter;

    private RelativeLayout mH5buyRl;

    private RelativeLayout mH5buyToHomeRl;

    private TextView mH5buyToHomeTv;

    private TextView mSubtractText;

    private TextView mSubtractMoneyText;

    /**
     * Null until onGetUserBaseInfo runs, and stays null for a logged-out user; its level decides
     * which bottom bar showLevelRights makes visible.
     */
    private UserBaseInfoBean mUserBaseInfoBean;

    private TextView mViewRoomTv;

    /**
     * Read from the "from_home" intent extra in initData; decides whether "view room" just goes
     * back or unwinds to MainActivity.
     */
    private boolean isFromHome;

    private RelativeLayout mBuyMemberIntroRl;

    /**
     * Created lazily by showPayOrderDialog and reused after that; onDestroy dismisses it and drops
     * the reference if it is still showing.
     */
    private ConfirmDialog mConfirmDialog;

    /**
     * Binds the views and registers the activity as click listener for the buy, to-home and
     * view-room buttons, whose ids onWidgetClick switches on.
     */
    private void initView() {
        mRightsRv = (RecyclerView) findViewById(R.id.rights_rv);
        mCardRightsDetailsTv = (TextView) findViewById(R.id.card_rights_details_tv);
        mAllRightsTv = (TextView) findViewById(R.id.all_rights_tv);
        mRightsDetailRl = (RelativeLayout) findViewById(R.id.rights_details_rl);
        mPriceTv = findView(R.id.price_tv);
        mH5buyTv = findView(R.id.h5buy_tv);
        mH5buyRl = findView(R.id.h5buy_rl);
        mH5buyToHomeRl = findView(R.id.h5buy_toHome_rl);
        mH5buyToHomeTv = findView(R.id.h5buy_toHome_tv);

        mH5buyTv.setOnClickListener(this);
        mH5buyToHomeTv.setOnClickListener(this);

        mSubtractText = findViewById(R.id.tv_subtract);
        mSubtractMoneyText = findViewById(R.id.tv_subtract_money);

        mViewRoomTv = findViewById(R.id.tv_view_room);
        mViewRoomTv.setOnClickListener(this);

        mBuyMemberIntroRl = findViewById(R.id.rl_buy_member_intro);
    }

    /**
     * 判断是否登录
     */
    private boolean isLogin() {
        // A null or empty user-info string from UserCenter counts as logged out.
        return !TextUtils.isEmpty(UserCenter.getInstance(this).getUserInfo());
    }

    /**
     * Both async callbacks call this, so it must wait until all inputs exist: for a logged-in
     * user, cards arriving first return here, and the later base-info callback does the rendering;
     * a logged-out user renders on the cards alone.
     */
    private void optGetData() {
        if (mVipCards == null) {
            return;
        }

        if (isLogin() && mUserBaseInfoBean == null) {
            return;
        }

        showLevelRights();
        setLevelData();

        // updateVipRights reads card 2, so with two or fewer cards the rights grid is left
        // unfilled.
        if (mVipCards.size() > 2) {
            updateVipRights(2);
        }
    }

    private void setListener() {

        // The activity is handed over as its MemberOrderCallback, so order results come back in
        // onGetNoPayMemberOrder and onGetPlaceOrderData.
        mMemberOrderPresenter = new MemberOrderPresenter(this, this);

        mMemberRightsAdapter = new MemberRightsAdapter();
        // Rights are laid out five per row.
        mRightsRv.setLayoutManager(new GridLayoutManager(this, 5));
        mRightsRv.setAdapter(mMemberRightsAdapter);
        mAllRightsTv.setOnClickListener(this);
        mRightsDetailRl.setOnClickListener(this);
    }

    /**
     * Reached from a buy tap only when isLogin() is false; the fetched info arrives in
     * onGetUserBaseInfo.
     */
    @LoginFilter(pageName = "h5 VIP购买")
    private void updateUserBaseInfo() {
        getPresenter().getUserBaseInfo();
    }

    @Override
    protected void initTitleBar() {
        // Left button and left text both go back; any other action is ignored.
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button, 1: left text
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                        onBackPressed();
                        break;
                }
            }
        });
    }

    @Override
    public void onCompleted(int type) {
        // Ends the loading state that showProgress started.
        loadComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBusUtils.register call in initView(Bundle, View).
        EventBusUtils.unregister(this);
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
    }

    @Override
    public void onError(Throwable throwable, int type) {
        // Clears the loading state first; a null or empty message still clears it but shows no
        // toast.
        loadError(throwable);
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtils.showShort(throwable.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivePayResult(MemberPayResultEvent memberPayResultEvent) {
        // Only events whose from equals 1 are handled, the same value gotoPay puts into
        // member_from; status 0 means failure and any other value success.
        if (memberPayResultEvent.from == 1) {
            if (memberPayResultEvent.status == 0) {
                LogUtils.e("支付失败");
            } else {
                LogUtils.e("支付成功");
                // On success the current level is requested again so the new membership can be
                // picked up.
                VipCoreActivity.requestCurrentLevel(this);
            }
        }
    }

    @Override
    public void onGetAttachments(Map<String, String> map) {
        if (map != null) {
            // The intro row appears only when the map has a "desc" key; a null map or no key hides
            // it.
            if (map.containsKey("desc")) {
                mBuyMemberIntroRl.setVisibility(View.VISIBLE);
                String desc = map.get("desc");
                String price = map.get("price");
                if (!TextUtils.isEmpty(desc)) {
                    mSubtractText.setText(desc);
                } else {
                    // With an empty desc, the text is built from the selected card's discount
                    // divided by 100.
                    mSubtractText.setText(getString(R.string.enjoy_discount, String.valueOf(mSelectedVipCard.discount / 100)));
                }
                if (!TextUtils.isEmpty(price)) {
                    mSubtractMoneyText.setText(price);
                } else {
                    // An empty price falls back to "0" put into the append_yuan string.
                    mSubtractMoneyText.setText(getString(R.string.append_yuan, "0"));
                }
            } else {
                mBuyMemberIntroRl.setVisibility(View.GONE);
            }
        } else {
            mBuyMemberIntroRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetNoPayMemberOrder(List<MemberNoPayOrderBean> orderBeans, long serverTime) {
        // Only the first unpaid order is offered; a null or empty list places a new order for card
        // 2's goods id and discount price, which relies on the buy click having checked for more
        // than two cards.
        if (orderBeans != null && orderBeans.size() > 0) {
            showPayOrderDialog(orderBeans.get(0), serverTime);
        } else {
            mMemberOrderPresenter.placeMemberOrder(mVipCards.get(2).goods.id, mVipCards.get(2).goods.discountPrice);
        }
    }

    /**
     * Every value is passed as a string; requestTime is the current time in milliseconds, and
     * memberTitle is null for a freshly placed order.
     */
    private void gotoPay(String orderNo, int realPrice, long serverTime, long createTime, String subtitle) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("realPrice", String.valueOf(realPrice));
        params.put("serverTime", String.valueOf(serverTime));
        params.put("createTime", String.valueOf(createTime));
        params.put("payType", "member");
        params.put("member_from", String.valueOf(1));
        params.put("requestTime", "" + TimeUtils.getNowMills());
        params.put("memberTitle", subtitle);
        PaymentCenterActivity.startPaymentCenterActivity(this, params);
    }

    private void showPayOrderDialog(MemberNoPayOrderBean memberNoPayOrderBean, long serverTime) {
        // The dialog is built once and then reused. Its listeners are set on every call, so "go
        // pay" pays the order and server time of this call.
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_10);
            mConfirmDialog.setMessage(getResources().getString(R.string.member_no_pay_order_tips));
        }
        mConfirmDialog.setNoOnclickListener(getResources().getString(R.string.member_no_pay_go_pay), new ConfirmDialog.OnNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Pays the existing order at its own gatheringPrice and titles it with its
                // goodsName.
                gotoPay(memberNoPayOrderBean.orderNo, memberNoPayOrderBean.gatheringPrice, serverTime, memberNoPayOrderBean.createTime, memberNoPayOrderBean.goodsName);
            }
        });
        mConfirmDialog.setYesOnclickListener(getResources().getString(R.string.member_no_pay_give_up), new ConfirmDialog.OnYesOnclickListener() {
            @Override
            public void onYesClick() {
            }
        });
        mConfirmDialog.show();
    }

    @Override
    public void onGetPlaceOrderData(MemberPlaceOrderBean memberPlaceOrderBean, long serverTime) {
        // The price comes from card 2's discountPrice, not from the returned order bean, and no
        // title is passed.
        gotoPay(memberPlaceOrderBean.orderNo, mVipCards.get(2).goods.discountPrice, serverTime, memberPlaceOrderBean.createTime, null);
    }

    @Override
    public void onGetUserBaseInfo(UserBaseInfoBean userBaseInfoBean) {
        // Stored before optGetData so its login check sees the info as present.
        mUserBaseInfoBean = userBaseInfoBean;
        optGetData();
    }

    @Override
    public void onGetVipCards(List<VipCardBean> list, long nowTime) {
        // Stored before optGetData, whose first check needs the list.
        mVipCards = list;
        optGetData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberRightsClickEvent(MemberRightsClickEvent memberRightsClickEvent) {
        // Opens the rights page for level 3, focused on the tapped right's id.
        MemberLevelRightsActivity.startMemberLevelRightsActivity(this, 3, memberRightsClickEvent.getMRightsId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the payment center, so card data and level
        // stay current.
        getPresenter().getVipRights();
        if (isLogin()) {
            getPresenter().getUserBaseInfo();
        }
    }

    private void setLevelData() {

    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.rights_details_rl:
                if (mVipCards != null && mVipCards.size() > 2) {
                    // Statistics are sent only when card data is usable; with two or fewer cards a
                    // toast is shown instead.
                    CommonUtils.onStatisticsEvent(this, "DiamondMemberPurchase_RightsDeatil.Click");
                    CommonUtils.onStatisticsEvent(this, "MemberRightsDeatil.Brow", "购买钻石卡页面");
                    MemberLevelRightsActivity.startMemberLevelRightsActivity(this, 3);
                } else {
                    ToastUtils.showShort("vip卡片数据异常");
                }
                break;

            case R.id.h5buy_tv:
                // Recorded before the card check, so every tap is counted even when the purchase
                // cannot go ahead.
                CommonUtils.onStatisticsEvent(this, "DiamondMemberPurchase_Pay.Click");
                if (mVipCards != null && mVipCards.size() > 2) {
                    if (isLogin()) {
                        // The result lands in onGetNoPayMemberOrder, which either offers the
                        // unpaid order or places a new one.
                        mMemberOrderPresenter.getMemberNoPayOrder(1, 3);
                    } else {
                        updateUserBaseInfo();
                    }
                } else {
                    ToastUtils.showShort("vip卡片数据异常");
                }
                break;

            case R.id.h5buy_toHome_tv:
                onBackPressed();
                break;

            case R.id.tv_view_room:
                // Opened from home, going back is enough; otherwise the home tab is requested over
                // EventBus and activities are finished down to MainActivity.
                if (isFromHome) {
                    onBackPressed();
                } else {
                    EventBus.getDefault().post(new ShowHomeTabEvent());
                    ActivityUtils.finishToActivity(MainActivity.class, false);
                }
                break;
        }
    }


    /**
     * The views are looked up before the guard, but nothing is written when the list has two or
     * fewer cards.
     */
    void showLevelRights() {
        TextView preTv = (TextView) findViewById(R.id.level_rights_pre_tv);
        TextView numTv = (TextView) findViewById(R.id.level_rights_num_tv);
        TextView levelNameTv = (TextView) findViewById(R.id.vip_level_name_tv);
        TextView effectiveDateTv = (TextView) findViewById(R.id.member_effective_date_tv);
        TextView protectedLevelTv = (TextView) findViewById(R.id.member_protected_level_tv);

        if (mVipCards == null || mVipCards.size() <= 2) {
            return;
        }
        preTv.setText(getString(R.string.member_center_not_current_level));
        levelNameTv.setText(mVipCards.get(2).levelName + "会员");
        numTv.setText(String.valueOf(mVipCards.get(2).rightsList.size()));
        effectiveDateTv.setText(getString(R.string.member_center_effective_value, mVipCards.get(2).indate));
        // A keepNightNum of 0 leaves the text from the layout untouched.
        if (mVipCards.get(2).keepNightNum != 0) {
            protectedLevelTv.setText(String.valueOf(mVipCards.get(2).keepNightNum));
        }
        if (mUserBaseInfoBean != null) {
            // Level 3 or higher hides the buy bar and shows the go-home bar; a lower level, or no
            // base info for a logged-out user, shows the buy bar with card 2's price.
            if (mUserBaseInfoBean.level >= 3) {
                mH5buyRl.setVisibility(View.GONE);
                mH5buyToHomeRl.setVisibility(View.VISIBLE);
            } else {
                mH5buyToHomeRl.setVisibility(View.GONE);
                mH5buyRl.setVisibility(View.VISIBLE);
                if (mVipCards.get(2).goods != null) {
                    // The discount price is divided by 100.0F, so for example 19900 becomes 199.0
                    // before doubleToString formats it.
                    final double price1 = mVipCards.get(2).goods.discountPrice / 100.0F;
                    mPriceTv.setText(CommonUtils.doubleToString(price1));
                }
            }
        } else {
            mH5buyToHomeRl.setVisibility(View.GONE);
            mH5buyRl.setVisibility(View.VISIBLE);
            if (mVipCards.get(2).goods != null) {
                final double price1 = mVipCards.get(2).goods.discountPrice / 100.0F;
                mPriceTv.setText(CommonUtils.doubleToString(price1));
            }
        }

        // Set last and only after the size guard passes.
        mSelectedVipCard = mVipCards.get(2);
    }

    /**
     * Fills the rights grid from the card at this index; index 0 gets the base-rights suffix and
     * any other index the VIP-rights suffix, and the all-rights text is set even though it is
     * hidden.
     */
    private void updateVipRights(int currentLevel) {
        mAllRightsTv.setVisibility(View.GONE);

        mMemberRightsAdapter.setDataList(mVipCards.get(currentLevel).rightsList);
        mAllRightsTv.setText(getResources().getString(R.string.member_center_vip_all_rights));
        if (currentLevel == 0) {
            mCardRightsDetailsTv.setText(mVipCards.get(currentLevel).levelName + getResources().getString(R.string.member_center_base_rights));
        } else {
            mCardRightsDetailsTv.setText(mVipCards.get(currentLevel).levelName + getResources().getString(R.string.member_center_vip_rights));
        }
    }

    @Override
    public void showProgress(int type) {
        loading();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_h5buy_vip;
    }

    @NonNull
    @Override
    public VipCenterPresenter createPresenter() {
        return new VipCenterPresenter(this);
    }

    @Override
    public void doBusiness() {

    }

    public static void start(Context context) {
        // Sets no extra, so initData's default makes isFromHome false.
        Intent intent = new Intent(context, H5VipBugActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, boolean isFromHome) {
        Intent intent = new Intent(context, H5VipBugActivity.class);
        intent.putExtra("from_home", isFromHome);
        context.startActivity(intent);
    }

    @Override
    public void onGetVipRightsDetail(List<VipCardRightBean> list) {

    }

    @Override
    public void onError(Throwable throwable) {
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtils.showShort(throwable.getMessage());
        }
    }

    @Override
    public void onSuccessReceiveUpgradeGift(int type, int day) {

    }

    @Override
    public void onGetMemberProcDetailData(List<MemberProcLevelBean> memberProcLevelBeans) {

    }

    @Override
    public void onGetMemberGrowDetailData(List<MemberGrowBean> memberGrowBeans) {

    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // A missing extra defaults to false.
        isFromHome = bundle.getBoolean("from_home", false);
    }

    @Override
    public void initView(Bundle bundle, View view) {
        // Registered before the views are bound, so payment and rights-click events can reach this
        // page from the start.
        EventBusUtils.register(this);
        initView();
        titleBar.setCenterTextView("购买钻石会员");
        titleBar.setRightTextView(getResources().getString(R.string.str_member_policy));
        // Replaces the title listener: the left button goes back, and the right text logs
        // statistics and opens the member policy web page.
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button, 3: right text
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    CommonUtils.onStatisticsEvent(H5VipBugActivity.this, "MemberPolicy.Brow", "购买钻石卡页面");
                    CommonUtils.onStatisticsEvent(H5VipBugActivity.this, "DiamondMemberPurchase_MemberPolicy.Click");
                    WebDailyCardActivity.startActivity(currentActivity, H5UrlApi.buildMemberPolicyUrl(), getResources().getString(R.string.str_member_policy));
                }
            }
        });
        // Must follow initView(), because it attaches the adapter and listeners to views bound
        // there.
        setListener();
    }
}
