/*
 * Shows the detail page for a play product and keeps its sticky tab bar in step with scrolling.
 * doBusiness asks the presenter for the product by id. The presenter answers through getTicketData
 * or getNoProduct, and reports loading through showProgress, onCompleted and onError.
 * getTicketData sets up the bottom bar from the product's status, ticket flag and start price.
 * dealInfo then rebuilds the body sections and mMagicList together, so tab i always matches body
 * child i, and two navigators are built from that list. One navigator scrolls with the content and
 * one stays pinned; tab clicks, the scroll listener and mLastPos keep both selections the same.
 * EventBus is registered in initView and unregistered in onDestroy, and the subscribed events
 * reload the product.
 */
package com.beldavik.module.destination.activity;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.event.GoodsErrorEvent;
import com.beldavik.model.event.PlayTicketEvent;
import com.beldavik.model.play.PlayProductDescBean;
import com.beldavik.model.play.PlayProductInfoBean;
import com.beldavik.module.destination.presenter.TicketProductPresenter;
import com.beldavik.module.destination.view.ITicketProductView;
import com.beldavik.module.destination.widget.NonTicketChildInfoView;
import com.beldavik.module.destination.widget.NonTicketChooseMealView;
import com.beldavik.module.destination.widget.NonTicketCommentView;
import com.beldavik.module.destination.widget.NonTicketHeadView;
import com.beldavik.module.destination.widget.NonTicketRecommendView;
import com.beldavik.module.destination.widget.NonTicketRouteView;
import com.beldavik.module.destination.widget.TicketEntranceView;
import com.beldavik.module.destination.widget.pop.PlayHomePop;
import com.beldavik.module.explore.widget.dialog.CallHotelDialog;
import com.beldavik.module.member.event.CollectChangeEvent;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.JudgeScrollView;
import com.beldavik.view.MoreReadStateImageView;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.CommonNoPagerNavigator;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.roundview.MyRoundLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.UmShareDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 玩乐非门票商品页面
 */
public class NonTicketActivity extends MvpBaseActivity<ITicketProductView, TicketProductPresenter> implements ITicketProductView, UmShareDialog.IShareListener {

    private LinearLayout mBodyLayout;
    private ImageView mUpView;
    private long mProductId;
    private Button mOrderBtn;
    private PlayProductInfoBean mPlayProductInfoBean;
    private MagicIndicator mKeepIndicator;
    private MagicIndicator mMoveIndicator;
    private CommonNoPagerNavigator mCommonKeepNavigator;
    private CommonNoPagerNavigator mCommonMoveNavigator;
    private NonTicketChooseMealView mChooseMealView;
    private TicketEntranceView mEntranceView;
    private MyRoundLayout mRoundLayout;
    private JudgeScrollView mScrollView;
    /**
     * Holds one category per body section, in the same order as the children of mBodyLayout. Each
     * category's id is its index, so a tab position can be used directly as a child index.
     */
    private ArrayList<PlayDestCategory> mMagicList = new ArrayList<>();
    /**
     * Mirrors the product's collected state. It is set from storeFlag on load and flipped only in
     * getCollection, after the presenter has answered.
     */
    private boolean isCollection;
    private CheckBox mCollectionCb;
    private NonTicketCommentView mCommentView;
    private TextView mPriceTv;
    private TextView mUnderCarriageTv;
    private NonTicketHeadView mHeadView;
    private TextView mUnit2Tv;
    private TextView mUnit1Tv;
    private TextView mTicketTv;
    private RelativeLayout mPriceRl;
    private TextView mBottomCompleteTv;
    private RelativeLayout mTopRl;
    /**
     * Holds the currently selected tab index. Both navigators and moveScrollView's analytics
     * lookup read it.
     */
    private int mLastPos;
    /**
     * These three arrays are reused as output buffers for getLocationOnScreen, so the per-frame
     * scroll callbacks allocate nothing.
     */
    private int[] mMoveLocation = new int[2];
    private int[] mChildLocation = new int[2];
    private int[] mTicketLocation = new int[2];
    /**
     * A value of 2 selects the "NotTicket" analytics event ids; any other value selects the
     * "Ticket" ones. A value of 1 also switches the bottom bar to the ticket-entrance layout.
     */
    private int mTicketFlag;
    private ImageView mBackIv;
    private TextView mTitleView;
    private MoreReadStateImageView mMoreIv;
    /**
     * True while the user is dragging, or for the scroll-to-top button. It is false after a tab
     * click, so the animated scroll does not drag the tab highlight through the sections it
     * passes.
     */
    private boolean isScroll;
    /**
     * The scroll distance over which the top bar fades from transparent to solid white.
     */
    private int mMaxDistance = SizeUtils.dp2px(200);

    @Override
    public int bindLayout() {
        return R.layout.activity_non_ticket;
    }

    @NonNull
    @Override
    public TicketProductPresenter createPresenter() {
        return new TicketProductPresenter(currentActivity);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Reads the id under the same key that startActivity writes. Bundle.getLong returns 0 when
        // the key is absent.
        mProductId = savedInstanceState.getLong("TICKET_PRODUCT_ID");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // This registration pairs with the unregister call in onDestroy. It lets goodErrorEvent
        // and onRefreshEvent trigger reloads.
        EventBusUtils.register(currentActivity);
        initTopView();
        mScrollView = findViewById(R.id.scrollView);
        mBodyLayout = findViewById(R.id.child_body_layout);
        mUpView = findViewById(R.id.non_ticket_up_iv);
        mOrderBtn = findViewById(R.id.btn_order);
        mKeepIndicator = findViewById(R.id.magic_indicator_keep);
        mMoveIndicator = findViewById(R.id.magic_indicator_move);
        mChooseMealView = findViewById(R.id.non_ticket_choose_view);
        mEntranceView = findViewById(R.id.ticket_entrance_view);
        mRoundLayout = findViewById(R.id.round_layout_mi);
        findViewById(R.id.custom_ll).setOnClickListener(this);
        findViewById(R.id.collection_ll).setOnClickListener(this);
        findViewById(R.id.share_ll).setOnClickListener(this);
        mCollectionCb = findViewById(R.id.iv_collection);
        mCommentView = findViewById(R.id.comment_view);
        mPriceTv = findViewById(R.id.btn_price);
        mUnderCarriageTv = findViewById(R.id.undercarriage_tv);
        mHeadView = findViewById(R.id.non_ticket_head_view);
        mUnit2Tv = findViewById(R.id.price_unit2_tv);
        mUnit1Tv = findViewById(R.id.price_unit1_tv);
        mTicketTv = findViewById(R.id.select_ticket_tv);
        mBottomCompleteTv = findViewById(R.id.bottom_complete_tv);
        mTicketTv.setOnClickListener(this);
        mOrderBtn.setOnClickListener(this);
        mPriceRl = findViewById(R.id.price_rl);
        mHeadView = findViewById(R.id.non_ticket_head_view);
        mUpView.setOnClickListener(this);
        // Only marks that a user drag has started. Returning false leaves the touch for the scroll
        // view to handle as usual.
        mScrollView.setOnTouchListener((v, event) -> {
            isScroll = true;
            return false;
        });
        // On every scroll step, the back-to-top button appears once the offset passes one screen
        // height. The top bar is then re-tinted and the pinned indicator shown or hidden. Tab
        // selection follows the scroll position only while isScroll is true.
        mScrollView.setScrollViewListener((scrollView, x, y, oldX, oldY) -> {
            boolean isShowTop = y > UIsUtils.getScreenHeight();
            mUpView.setVisibility(isShowTop ? View.VISIBLE : View.GONE);
            updateTopView(y);
            updateIndicatorView();
            if (isScroll) {
                updateScrollIndicatorView();
            }
        });
    }

    /**
     * 更新指示器跟随滚动
     */
    private void updateIndicatorView() {
        // Without body sections there are no tabs, so the pinned indicator is left as it is.
        if (mRoundLayout.getVisibility() == View.GONE) {
            return;
        }
        mMoveIndicator.getLocationOnScreen(mMoveLocation);
        // The pinned indicator appears once the moving indicator's top has scrolled above 81dp
        // from the screen top. For example, a top at 60dp shows it and a top at 300dp hides it.
        if (mMoveLocation[1] < SizeUtils.dp2px(81)) {
            mKeepIndicator.setVisibility(View.VISIBLE);
        } else {
            mKeepIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 滑动指示器跟随滚动
     */
    private void updateScrollIndicatorView() {
        // Walks the sections from last to first and selects the first one whose top is at or above
        // the 129dp line, so the deepest section reached wins. If no section has reached the line,
        // the selection is left unchanged. This relies on mMagicList and mBodyLayout having the
        // same count.
        for (int i = mMagicList.size() - 1; i >= 0; i--) {
            mBodyLayout.getChildAt(i).getLocationOnScreen(mChildLocation);
            if (SizeUtils.dp2px(129) >= mChildLocation[1]) {
                setScrollPos(i);
                return;
            }
        }
    }

    private void initTopView() {
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mTitleView = findViewById(R.id.title_tv);
        mMoreIv = findViewById(R.id.iv_more);
        // Starts with white icons, to match the transparent bar shown at scroll offset 0.
        mMoreIv.setWhiteOrGray(true);
        findViewById(R.id.more_ll).setOnClickListener(this);
    }
    /**
     * Reloads the product through doBusiness. The method carries the LoginFilter annotation with
     * this page name, and is used when the user tries to collect without user info.
     */
    @LoginFilter(pageName = "非门票订单详情页")
    private void doLogin() {
        doBusiness();
    }

    /**
     * 刷新滚动
     *
     * @param scrollY
     */
    private void updateTopView(int scrollY) {
        // With a 200dp maximum, a 50dp offset gives a fraction of 0.25 and a background a quarter
        // of the way from transparent to white. From 200dp on, the background is solid white.
        float fraction = scrollY * 1.0f / mMaxDistance;
        if (fraction < 1) {
            mTopRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, fraction, R.color.transparent, R.color.white));
        } else {
            mTopRl.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Past half the fade distance (above 100dp), dark icons and the title are used against the
        // mostly white bar. At exactly 0.5 the white icons stay.
        if (fraction > 0.5) {
            mMoreIv.setWhiteOrGray(false);
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
            mTitleView.setVisibility(View.VISIBLE);
        } else {
            mMoreIv.setWhiteOrGray(true);
            mTitleView.setVisibility(View.GONE);
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.more_ll:
                new PlayHomePop(currentActivity).showPop(mMoreIv);
                break;
            case R.id.collection_ll:
                // The analytics id depends on the ticket flag. The collected state is not changed
                // here: the presenter request asks for the opposite of isCollection, and
                // getCollection flips the local state once it succeeds.
                String eventId1 = mTicketFlag == 2 ? "NotTicketProductDetail_Collection.Click" : "TicketProductDetail_Collection.Click";
                MobclickAgent.onEvent(currentActivity, eventId1);
                // Empty user info sends the click to doLogin instead of the collection request.
                if (TextUtils.isEmpty(UserCenter.getInstance(this).getUserInfo())) {
                    doLogin();
                } else {
                    getPresenter().getTicketCollection(mProductId, !isCollection);
                }
                break;
            case R.id.custom_ll:
                String eventId = mTicketFlag == 2 ? "NotTicketProductDetail_CustomerService.Click" : "TicketProductDetail_CustomerService.Click";
                MobclickAgent.onEvent(currentActivity, eventId);
                new CallHotelDialog(currentActivity).showKefu();
                break;
            case R.id.share_ll:
                shareWx();
                break;
            case R.id.non_ticket_up_iv:
                // Setting isScroll keeps tab selection following the scroll back to the top.
                // fling(0) runs before the smooth scroll to stop any fling still running.
                isScroll = true;
                mScrollView.fling(0);
                mScrollView.smoothScrollTo(0, 0);
                break;
            case R.id.btn_order:
                MobclickAgent.onEvent(currentActivity, "NotTicketProductDetail_Purchase.Click");
                SelectMealActivity.startActivity(currentActivity, mProductId);
                break;
            case R.id.select_ticket_tv:
                MobclickAgent.onEvent(currentActivity, "TicketProductDetail_SelectType.Click");
                // Posted so the entrance view's position is measured after pending layout. The
                // scroll offset moves its top to 81dp from the screen top, the same line at which
                // the pinned indicator appears.
                mScrollView.post(() -> {
                    mEntranceView.getLocationOnScreen(mTicketLocation);
                    mScrollView.fling(0);
                    mScrollView.smoothScrollBy(0, mTicketLocation[1] - SizeUtils.dp2px(81));
                });
            default:
                break;
        }
    }

    @Override
    public void doBusiness() {
        // Only starts the request. Results come back through getTicketData or getNoProduct, and
        // progress through showProgress, onCompleted and onError.
        getPresenter().getTicketProductInfo(mProductId);
    }

    @Override
    public void getTicketData(PlayProductInfoBean playProductInfoBean) {
        // A null result leaves whatever the page already shows.
        if (playProductInfoBean == null) {
            return;
        }
        mPlayProductInfoBean = playProductInfoBean;
        // A storeFlag of 1 means the product is collected; any other value means it is not.
        isCollection = playProductInfoBean.getStoreFlag() == 1;
        mCollectionCb.setChecked(isCollection);
        mTicketFlag = playProductInfoBean.getTicketFlag();
        HashMap<String, String> map = new HashMap<>();
        map.put("ProductID", String.valueOf(playProductInfoBean.getProductId()));
        String enterId = mTicketFlag == 2 ? "NotTicketProductDetail.Brow" : "TicketProductDetail.Brow";
        MobclickAgent.onEvent(currentActivity, enterId, map);
        // Covers four cases: off shelf (status 2) or on shelf, each with a ticket product (flag 1)
        // or any other flag.
        if (playProductInfoBean.getStatus() == 2) {//下架
            mUnderCarriageTv.setVisibility(View.VISIBLE);
            // An off-shelf ticket product still lists its entrance tickets. The select button is
            // greyed out and not clickable, and the price and order button are hidden.
            if (playProductInfoBean.getTicketFlag() == 1) {//门票
                mChooseMealView.setVisibility(View.GONE);
                mEntranceView.setVisibility(View.VISIBLE);
                mEntranceView.setData(playProductInfoBean.getTicketList());
                mPriceRl.setVisibility(View.GONE);
                mOrderBtn.setVisibility(View.GONE);
                mTicketTv.setClickable(false);
                mTicketTv.setVisibility(View.VISIBLE);
                mTicketTv.setTextColor(ContextCompat.getColor(this, R.color.cAAAAAA));
                mTicketTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_button_f4f4f4_100));
            } else {
                // An off-shelf non-ticket product dims the price and order text, disables ordering
                // and hides both pickers.
                setViewColor(getResources().getColor(R.color.c80FFFFFF));
                mOrderBtn.setEnabled(false);
                mTicketTv.setClickable(false);
                mChooseMealView.setVisibility(View.GONE);
                mEntranceView.setVisibility(View.GONE);
            }
        } else {//上架
            mUnderCarriageTv.setVisibility(View.GONE);
            setViewColor(getResources().getColor(R.color.colorWhite));
            mOrderBtn.setEnabled(true);
            mTicketTv.setClickable(true);
            if (playProductInfoBean.getTicketFlag() == 1) {//门票
                mChooseMealView.setVisibility(View.GONE);
                mEntranceView.setVisibility(View.VISIBLE);
                mEntranceView.setData(playProductInfoBean.getTicketList());
                mPriceRl.setVisibility(View.GONE);
                mOrderBtn.setVisibility(View.GONE);
                mTicketTv.setVisibility(View.VISIBLE);
                mTicketTv.setTextColor(ContextCompat.getColor(this, R.color.black_level_one));
                mTicketTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ffd919_corner_100));
            } else {
                // An on-shelf non-ticket product shows the price, the order button and the meal
                // chooser fed with its price calendar. The ticket selector is hidden.
                mPriceRl.setVisibility(View.VISIBLE);
                mOrderBtn.setVisibility(View.VISIBLE);
                mTicketTv.setVisibility(View.GONE);
                mChooseMealView.setVisibility(View.VISIBLE);
                mEntranceView.setVisibility(View.GONE);
                mChooseMealView.setData(playProductInfoBean.getPriceCalendarList(), playProductInfoBean.getProductId(), playProductInfoBean.getDestinationType());
            }
        }
        mHeadView.setData(playProductInfoBean);
        // dealPrice runs after the status branch and can override it. A start price of -1 hides
        // both pickers and disables ordering, even for on-shelf products.
        dealPrice(playProductInfoBean);
        // Clearing the views and the category list together keeps them aligned before dealInfo
        // appends matching pairs again.
        mBodyLayout.removeAllViews();
        mMagicList.clear();
        dealInfo(playProductInfoBean);
        mBodyLayout.setVisibility(mBodyLayout.getChildCount() <= 0 ? View.GONE : View.VISIBLE);
        // Both navigators are rebuilt on each load because they are built from the current
        // mMagicList.
        initViewMagic();
        initViewMoveMagic();
        mCommentView.setData(playProductInfoBean);
        // Posted so the scroll back to the top happens after the rebuilt content has been laid
        // out.
        mScrollView.post(() -> {
            mScrollView.fling(0);
            mScrollView.smoothScrollTo(0, 0);
        });
    }

    private void dealPrice(PlayProductInfoBean info) {
        // A start price of -1 means there is no price to show. In that case the page is put into
        // the same dimmed, non-orderable state as an off-shelf product.
        if (info.getStartPrice() == -1) {
            setViewColor(getResources().getColor(R.color.c80FFFFFF));
            mOrderBtn.setEnabled(false);
            mTicketTv.setClickable(false);
            mChooseMealView.setVisibility(View.GONE);
            mEntranceView.setVisibility(View.GONE);
            // Only non-ticket products swap the price and its units for the bottom completion
            // text. Ticket products have already hidden the whole price area.
            if (info.getTicketFlag() != 1) {
                mBottomCompleteTv.setVisibility(View.VISIBLE);
                mUnit2Tv.setVisibility(View.GONE);
                mUnit1Tv.setVisibility(View.GONE);
                mPriceTv.setVisibility(View.GONE);
            }
        } else {
            // The start price is divided by 100.00 before formatting with "#.##", so 12850 becomes
            // 128.5.
            mPriceTv.setText(CommonUtils.doubleToString(info.getStartPrice() / 100.00, "#.##"));
        }
    }

    /**
     * Uses one color for the price text, its units and the order button text, so the normal and
     * dimmed states change together.
     */
    private void setViewColor(int color) {
        mUnit1Tv.setTextColor(color);
        mUnit2Tv.setTextColor(color);
        mPriceTv.setTextColor(color);
        mOrderBtn.setTextColor(color);
    }

    @Override
    public void getNoProduct() {
        // Clears the refresh data and replaces the page with an empty-state image and message.
        mRootView.setRefreshData(null);
        loadShowCustomView(R.drawable.img_data_null, "商品不存在");
    }

    /**
     * Appends up to four sections in a fixed order: introduction, trip, fees and recommendations.
     * Each is added only when it has content, and each added section pushes one category whose id
     * is the list size before the add. For example, a product with only a trip list and
     * recommendations gets ids 0 and 1.
     */
    private void dealInfo(PlayProductInfoBean info) {
        mBodyLayout.removeAllViews();
        final PlayProductDescBean productInfo = info.getProductInfo();
        // The introduction is added when any of its three text fields is non-empty.
        if (productInfo != null && (!TextUtils.isEmpty(productInfo.getProductFeatures())
                || !TextUtils.isEmpty(productInfo.getRecommendedReason())
                || !TextUtils.isEmpty(productInfo.getScenicSpotDesc()))) {
            mMagicList.add(new PlayDestCategory(mMagicList.size(), "产品介绍"));
            NonTicketChildInfoView infoView = new NonTicketChildInfoView(currentActivity);
            infoView.setType(1);
            infoView.setTitle("产品介绍");
            infoView.setData(productInfo);
            mBodyLayout.addView(infoView);
        }
        if (info.getProductTripList() != null && !info.getProductTripList().isEmpty()) {
            mMagicList.add(new PlayDestCategory(mMagicList.size(), "行程介绍"));
            NonTicketRouteView view = new NonTicketRouteView(currentActivity);
            view.setData(info.getProductTripList());
            mBodyLayout.addView(view);
        }
        if (productInfo != null && (!TextUtils.isEmpty(productInfo.getFeeInclude())
                || !TextUtils.isEmpty(productInfo.getFeeUnclude())
                || !TextUtils.isEmpty(productInfo.getSpecialDescription())
                || !TextUtils.isEmpty(productInfo.getInstructions())
                || !TextUtils.isEmpty(productInfo.getWarmPrompt())
                || !TextUtils.isEmpty(productInfo.getChangeTerms()))) {
            mMagicList.add(new PlayDestCategory(mMagicList.size(), "费用说明"));
            // Up to three fee sub-views go into one vertical container, so the block counts as a
            // single body child and a single tab.
            final LinearLayout feeLl = new LinearLayout(currentActivity);
            feeLl.setOrientation(LinearLayout.VERTICAL);
            if (!TextUtils.isEmpty(productInfo.getFeeUnclude()) || !TextUtils.isEmpty(productInfo.getFeeInclude())
                    || !TextUtils.isEmpty(productInfo.getSpecialDescription())) {
                NonTicketChildInfoView infoView = new NonTicketChildInfoView(currentActivity);
                infoView.setType(2);
                infoView.setTitle("费用说明");
                infoView.setData(productInfo);
                feeLl.addView(infoView);
            }
            if (!TextUtils.isEmpty(productInfo.getInstructions())) {
                NonTicketChildInfoView infoView = new NonTicketChildInfoView(currentActivity);
                infoView.setType(3);
                infoView.setTitle("使用说明");
                infoView.setData(productInfo);
                feeLl.addView(infoView);
            }
            if (!TextUtils.isEmpty(productInfo.getWarmPrompt()) || !TextUtils.isEmpty(productInfo.getChangeTerms())) {
                NonTicketChildInfoView infoView = new NonTicketChildInfoView(currentActivity);
                infoView.setType(4);
                infoView.setTitle("购买须知");
                infoView.setData(productInfo);
                feeLl.addView(infoView);
            }
            mBodyLayout.addView(feeLl);
            // The layout params are read after addView, because the parent LinearLayout assigns
            // LinearLayout.LayoutParams when the view is added. That is what the cast relies on.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) feeLl.getLayoutParams();
            lp.bottomMargin = SizeUtils.dp2px(10);
            feeLl.setLayoutParams(lp);
        }
        if (info.getRecommendList() != null && !info.getRecommendList().isEmpty()) {
            mMagicList.add(new PlayDestCategory(mMagicList.size(), "超值推荐"));
            NonTicketRecommendView recommendView = new NonTicketRecommendView(currentActivity);
            recommendView.setData(info.getRecommendList());
            mBodyLayout.addView(recommendView);
        }
        // Hiding the round layout when there are no sections also turns off updateIndicatorView.
        mRoundLayout.setVisibility(mBodyLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void initViewMagic() {
        mCommonKeepNavigator = getNavigator(mMagicList);
        mKeepIndicator.setNavigator(mCommonKeepNavigator);
        // A tab click stores the position, clears isScroll, selects the same tab in both
        // navigators and scrolls to that section.
        mCommonKeepNavigator.setCommonNoPagerNavigatorItemClickListener((v, position) -> {
            mLastPos = position;
            isScroll = false;
            mCommonKeepNavigator.onCommonNoPagerNavigatorItemSelected(mLastPos);
            if (mCommonMoveNavigator != null) {
                mCommonMoveNavigator.onCommonNoPagerNavigatorItemSelected(mLastPos);
            }
            moveScrollView(mLastPos);
        });
    }

    private void initViewMoveMagic() {
        mCommonMoveNavigator = getNavigator(mMagicList);
        mMoveIndicator.setNavigator(mCommonMoveNavigator);
        // Mirrors the pinned navigator's click handling, so a click on either indicator leaves
        // both selecting the same tab.
        mCommonMoveNavigator.setCommonNoPagerNavigatorItemClickListener((v, position) -> {
            mLastPos = position;
            isScroll = false;
            mCommonMoveNavigator.onCommonNoPagerNavigatorItemSelected(mLastPos);
            if (mCommonKeepNavigator != null) {
                mCommonKeepNavigator.onCommonNoPagerNavigatorItemSelected(mLastPos);
            }
            moveScrollView(mLastPos);
        });
    }

    private CommonNoPagerNavigator getNavigator(ArrayList<PlayDestCategory> categories) {
        CommonNoPagerNavigator commonNavigator = new CommonNoPagerNavigator(this, categories);
        commonNavigator.setSkimOver(false);
        commonNavigator.setLineYOffset(0);
        commonNavigator.setLineWidth(SizeUtils.dp2px(30));
        commonNavigator.setSelectedBold(true);
        // Fewer than four tabs get a centered bar 36dp narrower than the screen; four or more fill
        // the screen width and are not centered. For example, three tabs on a 360dp-wide screen
        // get a centered 324dp bar.
        commonNavigator.setNavigatorWidth(categories.size() < 4 ? UIsUtils.getScreenWidth() - SizeUtils.dp2px(36) : UIsUtils.getScreenWidth());
        commonNavigator.setCenter(categories.size() >= 4 ? false : true);
        commonNavigator.setTitleLeftPadding(SizeUtils.dp2px(16));
        commonNavigator.setTitleRightPadding(SizeUtils.dp2px(16));
        commonNavigator.setRoundRadius(SizeUtils.dp2px(4));
        commonNavigator.setLeftView(R.drawable.introduce_pos);
        commonNavigator.setLineHeight(UIsUtils.dipToPx(0));
        commonNavigator.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonNavigator.setTextSize(UIsUtils.dipToPx(15));
        commonNavigator.setNormalColor(getResources().getColor(R.color.c555555));
        commonNavigator.setSelectedColor(getResources().getColor(R.color.c555555));
        commonNavigator.setSelectedLineColor(getResources().getColor(R.color.cFFBA19));
        return commonNavigator;
    }

    private void moveScrollView(int position) {
        // The section's position is read at once, and the scroll is posted. The scroll offset puts
        // the section top on the 129dp line that updateScrollIndicatorView tests, so the section
        // stays selected once the scroll settles.
        mBodyLayout.getChildAt(position).getLocationOnScreen(mChildLocation);
        mScrollView.post(() -> {
            mScrollView.fling(0);
            mScrollView.smoothScrollBy(0, mChildLocation[1] - SizeUtils.dp2px(129));
        });
        String eventId;
        // The analytics event is chosen by the label at mLastPos, which both click handlers set
        // before calling this method. Labels that match no case send no event.
        switch (mMagicList.get(mLastPos).labelName) {
            case "行程信息":
                eventId = "NotTicketProductDetail_Trip.Click";
                MobclickAgent.onEvent(currentActivity, eventId);
                break;
            case "产品介绍":
                eventId = mTicketFlag == 2 ? "NotTicketProductDetail_Introduce.Click" : "TicketProductDetail_Introduce.Click";
                MobclickAgent.onEvent(currentActivity, eventId);
                break;
            case "购买须知":
                eventId = mTicketFlag == 2 ? "NotTicketProductDetail_PurchasingNotice.Click" : "TicketProductDetail_PurchasingNotice.Click";
                MobclickAgent.onEvent(currentActivity, eventId);
                break;
            case "超值推荐":
                eventId = mTicketFlag == 2 ? "NotTicketProductDetail_Recommend.Click" : "TicketProductDetail_Recommend.Click";
                MobclickAgent.onEvent(currentActivity, eventId);
                break;
            default:
                break;
        }

    }

    private void setScrollPos(int position) {
        // The navigators are notified only when the position changes, which avoids redundant
        // selection on every scroll frame. This method is reached only when mMagicList has
        // entries, and those entries exist only after both navigators have been built.
        if (mLastPos != position) {
            mCommonMoveNavigator.onCommonNoPagerNavigatorItemSelected(position);
            mCommonKeepNavigator.onCommonNoPagerNavigatorItemSelected(position);
        }
        mLastPos = position;
    }

    @Override
    public void getCollection() {
        // Posts a collection-change event, then flips the local state and shows the matching
        // toast.
        EventBus.getDefault().post(new CollectChangeEvent(11));
        if (isCollection) {
            ToastUtils.showShort("已取消收藏");
            isCollection = false;
        } else {
            ToastUtils.showShort(R.string.collect_success);
            isCollection = true;
        }
        mCollectionCb.setChecked(isCollection);
    }

    @Override
    public void showProgress(int type) {
        // Type 2 requests use a progress overlay; every other type uses the page loading state.
        // onCompleted and onError split on type the same way.
        if (type == 2) {
            showProgressHUD(type);
        } else {
            loading();
        }
    }

    @Override
    public void onCompleted(int type) {
        if (type == 2) {
            dismissProgressHUD(type);
        } else {
            loadComplete();
        }
    }

    @Override
    public void onError(Throwable e, int type) {
        if (type == 2) {
            dismissProgressHUD(type);
        } else {
            loadError(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's disk cache when the system reports low memory.
        LyGlideUtils.clearDiskCache(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Clears the image memory cache only when the UI goes into the background. Every level is
        // still passed to Glide's own trimMemory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            LyGlideUtils.clearMemoryCache(this);
        }
        Glide.get(this).trimMemory(level);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goodErrorEvent(GoodsErrorEvent event) {
        if (event != null) {
            doBusiness();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(PlayTicketEvent event) {
        if (event != null) {
            doBusiness();
        }
    }

    /**
     * 分享微信
     */
    private void shareWx() {
        // Builds the mini-program path from the product id.
        String wxCode = "pages/happy/happy?productId=" + mPlayProductInfoBean.getProductId();
        UmShareDialog umShareDialog = new UmShareDialog(currentActivity, "SHARE_PLAY", this);
        // Share details are set only when the product has images. The first image is used as the
        // thumbnail, and the dialog is shown either way.
        if (mPlayProductInfoBean != null && mPlayProductInfoBean.getImages() != null && !mPlayProductInfoBean.getImages().isEmpty()) {
            String url = "https://m.shop.example/" + mPlayProductInfoBean.getProductId();
            String title = "漫游 | " + mPlayProductInfoBean.getProductName();
            String content = "漫游玩乐";
            umShareDialog.setShareInfo(this, url, title, content, mPlayProductInfoBean.getImages().get(0).getImage(), wxCode);
        }
        umShareDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the registration in initView.
        EventBusUtils.unregister(currentActivity);
    }

    @Override
    public void onShareSuccess() {

    }

    /**
     * Puts the product id under the key that initData reads, then starts the page.
     */
    public static void startActivity(Context context, long productId) {
        Intent intent = new Intent(context, NonTicketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("TICKET_PRODUCT_ID", productId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
