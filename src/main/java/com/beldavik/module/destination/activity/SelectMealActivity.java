/*
 * Lets the user pick a package (a combination of attributes), a departure date and quantities for
 * a play product, then sends an order-input request. The launch extras choose the mode: in
 * ticket-good mode the presenter loads date prices for a fixed goodId, otherwise it first loads
 * SKU data and one SelectMealView row is built per attribute group. Picking attributes posts a
 * PlayMealEvent, which recomputes which options stay selectable and resolves mGoodId, and a
 * resolved id triggers a date-price load. Picking a calendar date shows MealBuyCountView, whose
 * PlayMoneyEvent sets mPrice. gotoDetail validates mGoodId, mSelectDate and mPrice, and the
 * presenter's answer arrives in onGetOrderData.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.event.GoodsErrorEvent;
import com.beldavik.model.event.PlayMealEvent;
import com.beldavik.model.event.PlayMoneyEvent;
import com.beldavik.model.event.PlayTicketEvent;
import com.beldavik.model.play.PlayAttributeBean;
import com.beldavik.model.play.PlayOrderInputBean;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.model.play.PlaySkuBean;
import com.beldavik.model.play.PlaySkuDataBean;
import com.beldavik.model.play.PlaySkuPropertyBean;
import com.beldavik.model.play.TicketPriceModel;
import com.beldavik.module.destination.presenter.SelectMealPresenter;
import com.beldavik.module.destination.view.ISelectMealView;
import com.beldavik.module.destination.widget.MealBuyCountView;
import com.beldavik.module.destination.widget.SelectMealView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.pricecalendar.listener.OnDateSelectListener;
import com.beldavik.view.pricecalendar.model.CalendarDataModel;
import com.beldavik.view.pricecalendar.view.CalenderPriceView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself on EventBus in initView and unregisters in onDestroy, so the subscriber methods
 * below only receive events while the screen is alive.
 */
public class SelectMealActivity extends MvpBaseActivity<ISelectMealView, SelectMealPresenter> implements ISelectMealView {

    private TextView mMoneyTv;
    private LinearLayout mBodyLayout;
    private LinearLayout mCalenderLl;
    ScrollView mScrollView;

    private long mProductId;
    /**
     * -1 means no package is resolved yet; gotoDetail refuses to continue while it holds -1, and
     * dealAttributeList resets it to -1 before resolving it again.
     */
    private long mGoodId = -1;
    /**
     * Total price from the last PlayMoneyEvent, shown divided by 100; updateViewGone sets it to 0,
     * and gotoDetail treats any value below 1 as no quantity chosen.
     */
    private long mPrice;
    private TextView mStartTv;

    //属性
    private PlaySkuBean mSkuBean;

    private MealBuyCountView mMealBuyView;
    /**
     * Built by gotoDetail just before the presenter request and read back in onGetOrderData, so
     * that callback relies on gotoDetail having run first.
     */
    private PlayOrderInputBean mOrderInput;
    /**
     * True only for screens started through startGoodIdActivity; then no SKU rows are loaded and
     * doBusiness goes straight to date prices.
     */
    private boolean isTicketGood;
    private TextView mStartDateTv;
    /**
     * The date the user settled on, set by operateSelectData and cleared by updateViewGone.
     */
    private String mSelectDate;
    /**
     * Date prices of the current goodId; operateSelectData and dealBundleDate search it, so both
     * must only run after onGetTicketDataSuccess has filled it.
     */
    private List<TicketPriceModel> mTicketPriceList;
    CalenderPriceView mCalenderView;

    /**
     * GOOD_ID is absent here, so initData falls back to -1 and the user has to pick a package
     * unless only one combination exists.
     */
    public static void startActivity(Context context, long productId) {
        Intent intent = new Intent(context, SelectMealActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("TICKET_PRODUCT_ID", productId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * goodId preselects the package and bundleDate becomes the calendar's first choice if that
     * date can still be sold.
     */
    public static void startActivity(Context context, long productId, long goodId, String bundleDate) {
        Intent intent = new Intent(context, SelectMealActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("TICKET_PRODUCT_ID", productId);
        bundle.putLong("GOOD_ID", goodId);
        bundle.putString("SELECT_DATE", bundleDate);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sets TICKET_GOOD, which makes initData read only GOOD_ID and doBusiness skip the SKU
     * request.
     */
    public static void startGoodIdActivity(Context context, long goodId) {
        Intent intent = new Intent(context, SelectMealActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("GOOD_ID", goodId);
        bundle.putBoolean("TICKET_GOOD", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_ticket_select;
    }

    @Override
    public void doBusiness() {
        // Ticket goods have no attribute rows, so they go straight to date prices; other products
        // need SKU data first.
        if (isTicketGood)
            getPresenter().getTicketDatas(mGoodId);
        else
            getPresenter().getSkuData(mProductId, mGoodId);
    }

    /**
     * Date to preselect in the calendar; it is cleared once applied, on empty data, or when
     * dealBundleDate finds it unsaleable.
     */
    String mBundleDate;
    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        isTicketGood = bundle.getBoolean("TICKET_GOOD", false);
        if (isTicketGood) {
            // No default is given, so Bundle yields 0 if GOOD_ID is missing.
            mGoodId = bundle.getLong("GOOD_ID");
        } else {
            mProductId = bundle.getLong("TICKET_PRODUCT_ID");
            // The default -1 keeps the package unresolved when the caller passed no goodId.
            mGoodId = bundle.getLong("GOOD_ID", -1);
            mBundleDate = bundle.getString("SELECT_DATE");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Needed before any PlayMoneyEvent, PlayMealEvent or GoodsErrorEvent is posted; onDestroy
        // pairs it with unregister.
        EventBusUtils.register(currentActivity);
        titleBar.getButtomLine().setVisibility(View.GONE);
        if (isTicketGood) {
            titleBar.setCenterTextView("选择日期/数量");
        } else {
            titleBar.setCenterTextView("选择套餐/日期/数量");
        }
        mBodyLayout = (LinearLayout) findViewById(R.id.body_layout);
        mMealBuyView =  (MealBuyCountView) findViewById(R.id.meal_buy_view);
        mScrollView = ((ScrollView) findViewById(R.id.scroll_view));
        mCalenderLl =  (LinearLayout) findViewById(R.id.calender_ll);
        mMoneyTv =  (TextView) findViewById(R.id.money_tv);
        mStartDateTv =   (TextView) findViewById(R.id.start_date_tv);
        mStartTv =   (TextView) findViewById(R.id.start_tv);
        // The activity is the click listener, and clicks are routed to onWidgetClick.
        findViewById(R.id.goto_tv).setOnClickListener(this);
        mCalenderView = ((CalenderPriceView) findViewById(R.id.calendarView));
    }

    @Override
    public void onWidgetClick(View view) {
        if (R.id.goto_tv == view.getId()) {
            gotoDetail();
        }
    }

    @NonNull
    @Override
    public SelectMealPresenter createPresenter() {
        return new SelectMealPresenter(currentActivity);
    }

    @Override
    public void onError(Throwable e, int tag) {
        dismissProgressHUD(tag);
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void showProgress(int tag) {
        showProgressHUD(tag);
    }

    @Override
    public void onCompleted(int tag) {
        dismissProgressHUD(tag);
    }

    @Override
    public void onShowMessage(int tag, String msg) {
        // Confirming the dialog calls refreshView with the same tag, so the tag passed here
        // decides how the screen recovers.
        ConfirmDialog dialog = new ConfirmDialog(currentActivity);
        dialog.setMessage(msg);
        dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        dialog.setNoOnclickListener(R.string.common_dialog_submit, () -> {
            refreshView(tag);
        });
        dialog.show();
    }

    private void refreshView(int tag) {
        // Tags 660828 and 680122 post PlayTicketEvent and close; 680102 either closes or drops the
        // package choice; any other tag clears date and price and reloads dates for the current
        // goodId.
        switch (tag) {
            case 660828:
            case 680122:
                EventBus.getDefault().post(new PlayTicketEvent());
                finish();
                break;
            case 680102:
                // In ticket mode, or with a single combination, there is no other package to
                // choose, so closing is the only way out.
                if (isTicketGood || (mSkuBean != null && mSkuBean.getAttributesJson().size() == 1)){
                    EventBus.getDefault().post(new PlayTicketEvent());
                    finish();
                } else {
                    updateViewGone();
                    // With mGoodId back at -1 and several combinations, onGetSkuData stops after
                    // rebuilding the rows and waits for the user's pick.
                    mGoodId = -1;
                    getPresenter().getSkuData(mProductId, mGoodId);
                }
                break;
            default:
                updateViewGone();
                getPresenter().getTicketDatas(mGoodId);
        }
    }

    @Override
    public void onGetSkuData(PlaySkuBean bean) {
        // Clearing first keeps a reload from doubling the rows; updateView relies on child i
        // matching attribute group i.
        mBodyLayout.removeAllViews();
        if (isTicketGood) {
            MobclickAgent.onEvent(currentActivity, "TicketProductSelectDate.Brow");
        } else {
            MobclickAgent.onEvent(currentActivity, "NotTicketProductSelectDateNum.Brow");
        }
        // Empty SKU data uses tag 660828, so confirming the dialog closes the screen.
        if (bean == null || bean.getAttributeList() == null || bean.getAttributeList().isEmpty()) {
            mBundleDate = null;
            onShowMessage(660828, getResources().getString(R.string.no_product_pls_reselect));
            return;
        }
        mSkuBean = bean;

        for (int i = 0; i < mSkuBean.getAttributeList().size(); i++) {
            PlaySkuDataBean skuDataBean = mSkuBean.getAttributeList().get(i);
            SelectMealView mealView = new SelectMealView(currentActivity);
            mealView.setData(skuDataBean);
            mBodyLayout.addView(mealView);
        }
        // With two combinations and no goodId the user must pick first; with exactly one
        // combination its goodId is used, and a goodId from the extras skips this check.
        if (bean.getAttributesJson().size() != 1 && mGoodId == -1) {
            return;
        }
        if (mGoodId == -1){
            mGoodId = mSkuBean.getAttributesJson().get(0).getGoodId();
        }
        //默认加载日期
        getPresenter().getTicketDatas(mGoodId);
    }

    @Override
    public void onGetTicketDataSuccess(List<TicketPriceModel> ticketPriceList, long serverTime) {
        // No dates: in SKU mode with several combinations (or no SKU data) tag 680102 lets the
        // user pick another package; otherwise tag 660828 closes.
        if (ticketPriceList == null || ticketPriceList.isEmpty()) {
            updateViewGone();
            mBundleDate = null;
            if (!isTicketGood) {
                if (mSkuBean == null || mSkuBean.getAttributesJson().size() != 1) {
                    onShowMessage(680102, getResources().getString(R.string.no_date_pls_reselect));
                    return;
                }
            }
            onShowMessage(660828, getResources().getString(R.string.no_date_pls_reselect));
            return;
        }
        mCalenderLl.setVisibility(View.VISIBLE);
        mTicketPriceList = ticketPriceList;
        // The first entry alone supplies the time zone and the label choice for the whole list.
        TicketPriceModel model = ticketPriceList.get(0);
        final int timeZone = model.getOriginCityTimeZone();
        if (model.getDestinationType() == 1) {
            mStartTv.setText("出发日期");
        } else {
            mStartTv.setText("出发日期(当地时间)");
        }
        // Must run before the builder below reads mBundleDate as the current selection.
        dealBundleDate();
        // generateData runs on an io thread; the result is delivered on the main thread, where the
        // calendar and scroll view are touched.
        Observable.create(new Observable.OnSubscribe<List<CalendarDataModel>>() {
            @Override
            public void call(Subscriber<? super List<CalendarDataModel>> subscriber) {
                List<CalendarDataModel> mDataModels = CalenderPriceView.generateData(ticketPriceList, timeZone, serverTime);
                subscriber.onNext(mDataModels);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CalendarDataModel>>() {
                    @Override
                    public void call(List<CalendarDataModel> calendarDataModels) {
                        mCalenderView.setBuilder(new CalenderPriceView.CalendarPriceBuilder()
                                .setOnDateSelectListener(getOnDateSelectListener())
                                .setmFragmentManager(getSupportFragmentManager())
                                .setTimeZone(timeZone)
                                .setmDataModels(calendarDataModels)
                                .setCurrentSelected(mBundleDate)
                                .setServerTime(serverTime));
                        // Posting waits for layout so getBottom is valid; fling(0) stops any
                        // running fling before the smooth scroll.
                        mScrollView.post(() -> {
                            mScrollView.fling(0);
                            mScrollView.smoothScrollBy(0, mCalenderView.getBottom());
                        });
                        // The preselected date is applied once and then cleared, so later reloads
                        // do not apply it again.
                        if (!TextUtils.isEmpty(mBundleDate)) {
                            operateSelectData(mBundleDate);
                            mBundleDate = null;
                        }
                    }
                });
    }

    @NonNull
    OnDateSelectListener getOnDateSelectListener() {
        // Calendar taps go through the same path as the preselected date.
        return dateInfo -> operateSelectData(dateInfo);
    }

    /**
     * Records the date even when no price entry matches; in that case the buy view keeps whatever
     * visibility it had.
     */
    void operateSelectData(String dateInfo) {
        mSelectDate = dateInfo;
        MobclickAgent.onEvent(this, "TicketProductSelectDate.Brow");
        mStartDateTv.setText(String.format("出发 %s", mSelectDate));
        for (int i = 0 ; i < mTicketPriceList.size() ; i++) {
            TicketPriceModel priceModel = mTicketPriceList.get(i);
            if (!dateInfo.equals(priceModel.getPriceDate())) {
                continue;
            }
            mMealBuyView.setVisibility(View.VISIBLE);
            PlayOrderInputBean orderInpit = mMealBuyView.getOrderInput();
            mMealBuyView.setOrderBean(orderInpit);
            mMealBuyView.setData(priceModel);
            break;
        }
        // Scrolls to the buy view after layout, as onGetTicketDataSuccess does for the calendar.
        mScrollView.post(() -> {
            mScrollView.fling(0);
            mScrollView.smoothScrollBy(0, mMealBuyView.getTop());
        });
    }

    /**
     * Falls back to the first saleable date when none was passed, then clears the date if its
     * entry is not saleable, for example saleFlag 2 gives a calendar with no selection. A date
     * missing from the list is left unchanged.
     */
    private void dealBundleDate() {
        if (TextUtils.isEmpty(mBundleDate)) {
            mBundleDate = getFirstEffectDate(mTicketPriceList);
        }
        for (int i = 0; i < mTicketPriceList.size(); i++ ) {
            TicketPriceModel dateInfo = mTicketPriceList.get(i);
            if (!mBundleDate.equals(dateInfo.getPriceDate())) {
                continue;
            }
            // Mirrors getFirstEffectDate: no price info, saleFlag 2, or saleFlag 1 with
            // stockStatus 3 and no stock all count as unsaleable.
            if (dateInfo.getPricePublicInfo() == null || dateInfo.getPricePublicInfo().getSaleFlag() == 2
                    || (dateInfo.getPricePublicInfo().getSaleFlag() == 1 && dateInfo.getPricePublicInfo().getStockStatus() == 3
                    && dateInfo.getPricePublicInfo().getStockQuantity() <= 0)) {
                mBundleDate = null;
            }
            return;
        }
    }

    /**
     * Returns the first date with saleFlag 1 and either stockStatus other than 3 or positive
     * stock. Otherwise it returns "". Entries with no price info are skipped.
     */
    private String getFirstEffectDate(List<TicketPriceModel> records) {
        // List order decides the result: the first entry passing the checks wins.
        for (TicketPriceModel ticketPrice : records) {
            if (ticketPrice.getPricePublicInfo() != null && ticketPrice.getPricePublicInfo().getSaleFlag() == 1) {
                if (ticketPrice.getPricePublicInfo().getStockStatus() != 3) {
                    return ticketPrice.getPriceDate();
                } else {
                    if (ticketPrice.getPricePublicInfo().getStockQuantity() > 0) {
                        return ticketPrice.getPriceDate();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void onGetOrderData(PlayOrderInputResultBean bean) {
        // mOrderInput was filled by gotoDetail just before the request that led here.
        mOrderInput.playOrderInputResultBean = bean;
        PlayOrderInputActivity.startActivity(currentActivity, mOrderInput);
    }

    @LoginFilter(pageName = "玩乐选择套餐")
    private void gotoDetail() {
        if (isTicketGood) {
            MobclickAgent.onEvent(currentActivity, "TicketProductSelectDate_InputOrder.Click");
        } else {
            MobclickAgent.onEvent(currentActivity, "NotTicketProductSelectDateNum._InputOrder.Click");
        }
        // Checks run in order (package, date, quantity, maximum, minimum), and the first failure
        // shows a toast and stops.
        if (mGoodId == -1) {
            ToastUtils.showShort("请选择套餐");
            return;
        }
        if (TextUtils.isEmpty(mSelectDate)) {
            ToastUtils.showShort("请选择日期");
            return;
        }
        if (mPrice < 1) {
            ToastUtils.showShort("请选择数量");
            return;
        }
        // Bounds come from the buy view; person-type products use the adult or elderly wording in
        // the message.
        if (mMealBuyView.getSum() > mMealBuyView.getMaxBuyNum()) {
            if (mMealBuyView.isPersonType()) {
                ToastUtils.showShort("成人（老人）总数量不得多于" + mMealBuyView.getMaxBuyNum());
            } else {
                ToastUtils.showShort("购买数量不得多于" + mMealBuyView.getMaxBuyNum());
            }
            return;
        }
        if (mMealBuyView.getSum() < mMealBuyView.getMinBuyNum()) {
            if (mMealBuyView.isPersonType()) {
                ToastUtils.showShort("成人（老人）总数量不得少于" + mMealBuyView.getMinBuyNum());
            } else {
                ToastUtils.showShort("购买数量不得少于" + mMealBuyView.getMinBuyNum());
            }
            return;
        }
        // The bean from the buy view is completed with date, goodId and price, and its request map
        // goes to the presenter; the reply arrives in onGetOrderData.
        mOrderInput = mMealBuyView.getOrderInput();
        mOrderInput.date = mSelectDate;
        mOrderInput.goodId = mGoodId;
        mOrderInput.totalPrice = mPrice;
        getPresenter().getPlayOrderInput(mOrderInput.getRequestMap());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoneyEvent(PlayMoneyEvent event) {
        if (event == null) {
            return;
        }
        // The raw value is stored for gotoDetail; for display 12345 becomes 123.45, and 0 shows as
        // "--".
        mPrice = event.getShowMoney();
        if (event.getShowMoney() == 0) {
            mMoneyTv.setText("--");
        } else {
            String priceStr = CommonUtils.doubleToString(event.getShowMoney() / 100D, "#.##");
            mMoneyTv.setText(priceStr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBusUtils.unregister(currentActivity);
    }

    /**
     * This has no threadMode, so it runs on the poster's thread. The attribute work and the view
     * update then run on the main thread, one job at a time.
     */
    @Subscribe
    public void onEventOperate(PlayMealEvent event) {
        if (event == null) {
            return;
        }
        // Attribute resolution must finish before updateView reads mGoodId, so both steps are
        // chained in one stream.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                dealAttributeList();
                subscriber.onNext(null);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        updateView();
                    }
                });
    }

    /**
     * 刷新属性
     */
    private void updateView() {
        // A resolved package reloads its dates; an unresolved one hides the calendar and buy view
        // and clears the date and price.
        if (mGoodId != -1) {
            getPresenter().getTicketDatas(mGoodId);
        } else {
            updateViewGone();
        }
        // Refreshes every row in place so the new canSelect flags are shown; child i must be the
        // row built for group i.
        for (int i = 0; i < mSkuBean.getAttributeList().size(); i++) {
            PlaySkuDataBean skuDataBean = mSkuBean.getAttributeList().get(i);
            SelectMealView mealView = (SelectMealView) mBodyLayout.getChildAt(i);
            mealView.setData(skuDataBean);
        }
    }

    /**
     * Resetting mSelectDate and mPrice makes gotoDetail block until a new date and count are
     * chosen.
     */
    private void updateViewGone() {
        mCalenderLl.setVisibility(View.GONE);
        mMealBuyView.setVisibility(View.GONE);
        mSelectDate = null;
        mStartDateTv.setText("出发 --");
        mMoneyTv.setText("--");
        mPrice = 0;
    }

    /**
     * 更新可选属性和 Good Id
     */
    private void dealAttributeList() {
        // Reset first, so a partial selection leaves the package unresolved.
        mGoodId = -1;
        // 恢复所有可点击
        recoverCanSelect();

        // For each group with a selection, gathers every combination containing that attribute and
        // disables options in other groups that occur in none of them. With combinations S+Red and
        // M+Blue, picking S disables Blue.
        List<PlaySkuPropertyBean> attributesJson = mSkuBean.getAttributesJson();
        for (int i = 0; i < mSkuBean.getAttributeList().size(); i++) {
            List<PlaySkuPropertyBean> tempList = new ArrayList<>();
            ArrayList<PlayAttributeBean> attributeList = new ArrayList<>();
            final PlaySkuDataBean skuDataBean = mSkuBean.getAttributeList().get(i);
            if (skuDataBean.getSelectBean() != null) {
                dealTempAttributesList(tempList, attributesJson, skuDataBean);
                for (int j = 0; j < tempList.size(); j++) {
                    attributeList.addAll(tempList.get(j).getAttributeList());
                }
                updateCanSelect(i, attributeList);
            }
        }
        // Runs after the selectable flags are recomputed and may set mGoodId from -1 to a real id.
        getGoodId();
    }

    /**
     * 获取 Good Id
     */
    private void getGoodId() {
        // The inner check passes only when every group has a selection, on the last pass; then the
        // first combination whose attributes are all selected supplies mGoodId, else it stays -1.
        List<PlayAttributeBean> selectIdList = new ArrayList<>();
        for (int i = 0; i < mSkuBean.getAttributeList().size(); i++) {
            PlaySkuDataBean skuDataBean = mSkuBean.getAttributeList().get(i);
            if (skuDataBean.getSelectBean() != null)
                selectIdList.add(skuDataBean.getSelectBean());
            if (selectIdList.size() == mSkuBean.getAttributeList().size()) {
                List<PlaySkuPropertyBean> attributesJson = mSkuBean.getAttributesJson();
                for (int j = 0; j < attributesJson.size(); j++) {
                    final PlaySkuPropertyBean playSkuPropertyBean = attributesJson.get(j);
                    // containsAll relies on PlayAttributeBean equality, as contains does in
                    // updateCanSelect.
                    if (selectIdList.containsAll(playSkuPropertyBean.getAttributeList())) {
                        mGoodId = playSkuPropertyBean.getGoodId();
                        break;
                    }
                }
            }
        }
    }

    /**
     * The selecting group itself is skipped, so its own options stay enabled and the user can
     * switch within it.
     */
    private void updateCanSelect(int index, ArrayList<PlayAttributeBean> attributeList) {
        for (int i = 0; i < mSkuBean.getAttributeList().size(); i++) {
            if (i == index) {
                continue;
            }
            PlaySkuDataBean skuDataBeans = mSkuBean.getAttributeList().get(i);
            for (int j = 0; j < skuDataBeans.getAttributeList().size(); j++) {
                PlayAttributeBean playAttributeBean = skuDataBeans.getAttributeList().get(j);
                if (!attributeList.contains(playAttributeBean)) {
                    playAttributeBean.setCanSelect(false);
                }
            }
        }
    }

    /**
     * 恢复所有属性可选
     */
    private void recoverCanSelect() {
        // updateCanSelect only ever sets false, so without this reset options disabled by an
        // earlier pick would stay disabled.
        for (int i = 0; i < mSkuBean.getAttributeList().size(); i++) {
            PlaySkuDataBean skuDataBeans = mSkuBean.getAttributeList().get(i);
            for (int j = 0; j < skuDataBeans.getAttributeList().size(); j++) {
                PlayAttributeBean playAttributeBean = skuDataBeans.getAttributeList().get(j);
                playAttributeBean.setCanSelect(true);
            }
        }
    }

    /**
     * A combination is added once for each of its attributes equal to the group's selection.
     */
    private void dealTempAttributesList(List<PlaySkuPropertyBean> tempAttributeList, List<PlaySkuPropertyBean> realAttributesList, PlaySkuDataBean skuDataBean) {
        for (int k = 0; k < realAttributesList.size(); k++) {
            final PlaySkuPropertyBean propertyBean = realAttributesList.get(k);
            final List<PlayAttributeBean> playAttributeBeanList = propertyBean.getAttributeList();
            for (int arraySize = 0; arraySize < playAttributeBeanList.size(); arraySize++) {
                final PlayAttributeBean attributeBean = playAttributeBeanList.get(arraySize);
                if (skuDataBean.getSelectBean().equals(attributeBean)) {
                    tempAttributeList.add(propertyBean);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goodErrorEvent(GoodsErrorEvent event){
        if (event != null){
            finish();
        }
    }
}
