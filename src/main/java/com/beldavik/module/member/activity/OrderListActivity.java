/*
 * Shows the traveller's order list as five status tabs in a ViewPager, with a title-bar drop-down
 * that picks a goods type. The starting tab comes from an "order_status" extra that start() writes
 * and initData reads; doBusiness then turns that code into a page index. Picking a different goods
 * type rebuilds the tab set and pager adapter through one of three header builders. Each builder
 * binds the MagicIndicator strip to the pager and keeps the previous tab position. Two pager
 * listeners share mPosition and mAdapter: one records the selected index, the other reports the
 * selected tab title as an analytics click.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.base.MvpView;
import com.beldavik.model.TabBean;
import com.beldavik.model.member.OrderTypeSelectBean;
import com.beldavik.module.hotel.widget.MyGridView;
import com.beldavik.module.member.adapter.CommonSlidingViewPagerAdapter;
import com.beldavik.module.member.adapter.OrderTypeSelectAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.CustomPopupWindow;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的旅行订单
 */
public class OrderListActivity extends MvpBaseActivity implements MvpView {
    /**
     * Status codes accepted by start(), not page indexes. Every tab list uses them in the order 0,
     * 1, 2, 5, 3, and no constant has the value 4.
     */
    public static final int TYPE_All = 0; //全部
    public static final int TYPE_WAIT_PAY = 1; //待付款
    public static final int TYPE_WAIT_TRAVEL = 2; //待出行
    public static final int TYPE_CANCEL = 3;//已取消
    public static final int TYPE_WAIT_COMMENT = 5;//待评论

    private MagicIndicator mIndicator;
    private ViewPager mViewpager;
    private CommonSlidingViewPagerAdapter mAdapter;
    /**
     * Code of the goods type chosen in the drop-down. It starts at 0, which matches the "全部" entry
     * that is marked selected when the popup list is built.
     */
    private int mGoodsType = 0;
    /**
     * Built by initPopupWindow; the center-text click toggles it between shown and dismissed.
     */
    private CustomPopupWindow mPopupWindow;
    /**
     * Title text that the dismiss listener writes back into the title bar, so it must be updated
     * before dismiss() is called.
     */
    private String mOrderTypeName = "我的订单";
    private int mOrderStatus = TYPE_All;//打开界面初始化状态人Tab

    /**
     * Index of the last selected page, kept up to date by the listener added in initView and read
     * when a goods type switch replaces the adapter.
     */
    private int mPosition = 0;
    /**
     * Guard for addSensorReport. Every header rebuild calls it, but the report listener must be
     * added only once.
     */
    private boolean mSensorReportAdded = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_order_list;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle state) {
        super.initData(state);
        // Reads the key that start() writes. A missing extra falls back to TYPE_All, so doBusiness
        // opens the first tab.
        mOrderStatus = state.getInt("order_status", TYPE_All);
        SensorsUtils.getInstance().updateOrderSourceName("订单列表");
    }

    /**
     * Callers pass one of the TYPE_ constants. For example, TYPE_WAIT_COMMENT (5) later opens page
     * 3.
     */
    public static void start(Context context, int orderStatus) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("order_status", orderStatus);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                    case CommonTitleBar.ACTION_CENTER_TEXT:
                        // The popup is built on demand if it does not exist yet. The second null
                        // check guards the show/dismiss step that follows.
                        if (mPopupWindow == null) {
                            initPopupWindow(titleBar);
                        }
                        if (mPopupWindow != null) {
                            // When closed, the arrow flips up and the popup opens; when open,
                            // dismiss() runs, and the dismiss listener turns the arrow back down.
                            if (!mPopupWindow.isShowing()) {
                                titleBar.setCenterTextAndRightDrawableView(mOrderTypeName, ContextCompat.getDrawable(currentActivity, R.drawable.ic_order_arrow_up), true);
                                mPopupWindow.showDropDownFromUp(0, 0);
                                SensorsUtils.appClick("订单列表", "点击下拉筛选");
                            } else {
                                mPopupWindow.dismiss();
                            }
                        }
                        break;
                }
            }
        });
        // Builds the popup during title-bar setup, so the first tap on the title finds it ready.
        initPopupWindow(titleBar);
    }

    private void initPopupWindow(View view) {
        mPopupWindow = new CustomPopupWindow(view);
        View contentView = LayoutInflater.from(currentActivity).inflate(R.layout.pop_order_list_type, null);
        // Measures the inflated content before it is handed to the popup.
        contentView.measure(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(contentView);

        // A transparent background means only the inflated layout is visible in the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs after every dismissal, whether from a title tap or a selection, and shows
                // the current mOrderTypeName with the down arrow.
                titleBar.setCenterTextAndRightDrawableView(mOrderTypeName, ContextCompat.getDrawable(currentActivity, R.drawable.ic_order_arrow_down), false);
            }
        });
        // The five drop-down entries, each pairing a goods-type code with a label. The switch
        // below picks the tab labels from these codes.
        final List<OrderTypeSelectBean> orderTypeSelectBeanList = new ArrayList<>();
        orderTypeSelectBeanList.add(new OrderTypeSelectBean(0, "全部", true));
        orderTypeSelectBeanList.add(new OrderTypeSelectBean(2, "酒店", false));
        orderTypeSelectBeanList.add(new OrderTypeSelectBean(6, "玩乐", false));
        orderTypeSelectBeanList.add(new OrderTypeSelectBean(7, "伴手礼", false));
        orderTypeSelectBeanList.add(new OrderTypeSelectBean(13, "酒店优品", false));

        MyGridView gridView = (MyGridView) contentView.findViewById(R.id.order_type);
        final OrderTypeSelectAdapter orderTypeAdapter = new OrderTypeSelectAdapter(currentActivity, orderTypeSelectBeanList);
        gridView.setAdapter(orderTypeAdapter);

        orderTypeAdapter.setOnCheckListener(new OrderTypeSelectAdapter.OnCheckListener() {
            @Override
            public void onOrderTypeListener(OrderTypeSelectBean orderTypeSelectBean) {

                SensorsUtils.appClick("订单列表", "点击下拉筛选项-" + orderTypeSelectBean.orderTypeName);
                int orderTypeNo = orderTypeSelectBean.orderTypeNo;
                // Tapping the type that is already active only closes the popup. The pager and the
                // selected tab stay as they are.
                if (mGoodsType == orderTypeNo) {
                    mPopupWindow.dismiss();

                } else {
                    // Clears every flag before the chosen entry is marked, so exactly one entry
                    // stays selected.
                    for (OrderTypeSelectBean selectBean : orderTypeSelectBeanList) {
                        selectBean.isSelect = false;
                    }
                    // This keeps the tab index from before the switch. It is re-selected after the
                    // new adapter is set just below, which keeps the same five positions, so the
                    // same status tab, for example "待付款" at 1, stays chosen for the new goods type.
                    int position = mPosition;
                    // Name and code are stored before dismiss(), so the dismiss listener shows the
                    // new title. Picking "酒店", for example, shows "酒店" with the down arrow.
                    mOrderTypeName = orderTypeSelectBean.orderTypeName;
                    mGoodsType = orderTypeSelectBean.orderTypeNo;
                    orderTypeSelectBean.isSelect = true;
                    mPopupWindow.dismiss();

                    // Codes 7 and 13 get the "待收货" tab set, codes 2 and 6 get "待出行", and any other
                    // code (here 0) gets the combined default set.
                    switch (orderTypeNo) {
                        case 7:
                            initSouvenirHeader();
                            break;
                        case 2:
                            initHotelHeader();
                            break;
                        case 13:
                            initSouvenirHeader();
                            break;
                        case 6:
                            initHotelHeader();
                            break;
                        default:
                            initDefaultHeader();
                            break;
                    }
                    mViewpager.setCurrentItem(position);
                }
            }
        });
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initView(Bundle state, View root) {

        // The starting title matches the default mOrderTypeName, with the arrow pointing down to
        // show the popup is closed.
        titleBar.setCenterTextAndRightDrawableView("我的订单", ContextCompat.getDrawable(currentActivity, R.drawable.ic_order_arrow_down), false);
        titleBar.getButtomLine().setVisibility(View.GONE);
        mViewpager = (ViewPager) findView(R.id.viewpager);
        mIndicator = (MagicIndicator) findView(R.id.mv_tabs_container);
        // This listener is attached to the ViewPager itself, so it survives every adapter swap and
        // keeps mPosition current for the goods-type switch.
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                super.onPageSelected(position);
            }
        });
        // Installs the first adapter, so the pager has pages before doBusiness selects one.
        initDefaultHeader();
    }

    @Override
    public void doBusiness() {
        // Maps a status code to the position of its tab. For example, TYPE_CANCEL (3) selects page
        // 4 and TYPE_WAIT_COMMENT (5) selects page 3. A code that matches no branch leaves the
        // current page unchanged.
        if (mOrderStatus == TYPE_All) {
            mViewpager.setCurrentItem(0);
        } else if (TYPE_WAIT_PAY == mOrderStatus) {
            mViewpager.setCurrentItem(1);
        } else if (TYPE_WAIT_TRAVEL == mOrderStatus) {
            mViewpager.setCurrentItem(2);
        } else if (TYPE_WAIT_COMMENT == mOrderStatus) {
            mViewpager.setCurrentItem(3);
        } else if (TYPE_CANCEL == mOrderStatus) {
            mViewpager.setCurrentItem(4);
        }
    }

    /**
     * 默认的头
     */
    public void initDefaultHeader() {
        // All three header builders create five tabs with the same codes in the same order, so a
        // page index means the same status in every tab set. Only the third label differs here,
        // because it covers both travel and delivery orders.
        final List<TabBean> mTabList = new ArrayList<>();
        mTabList.add(new TabBean("全部", TYPE_All));
        mTabList.add(new TabBean("待付款", TYPE_WAIT_PAY));
        mTabList.add(new TabBean("待出行/待收货", TYPE_WAIT_TRAVEL));
        mTabList.add(new TabBean("待点评", TYPE_WAIT_COMMENT));
        mTabList.add(new TabBean("已取消", TYPE_CANCEL));
        // 初始化tab数据
        mAdapter = new CommonSlidingViewPagerAdapter(getSupportFragmentManager(), mTabList, 257);

        mViewpager.setAdapter(mAdapter);
        // 绑定viewPager 必须要放在setAdapter后面
        initViewMagic(mIndicator);
    }

    /**
     * 伴手礼、酒店优品
     */
    public void initSouvenirHeader() {
        // Same layout as the default set, but the third tab reads "待收货" for goods that are
        // delivered.
        final List<TabBean> mTabList = new ArrayList<>();
        mTabList.add(new TabBean("全部", TYPE_All));
        mTabList.add(new TabBean("待付款", TYPE_WAIT_PAY));
        mTabList.add(new TabBean("待收货", TYPE_WAIT_TRAVEL));
        mTabList.add(new TabBean("待点评", TYPE_WAIT_COMMENT));
        mTabList.add(new TabBean("已取消", TYPE_CANCEL));
        // 初始化tab数据
        mAdapter = new CommonSlidingViewPagerAdapter(getSupportFragmentManager(), mTabList, 257);
        mViewpager.setAdapter(mAdapter);
        // 绑定viewPager 必须要放在setAdapter后面
        initOneMagic(mIndicator);
    }

    private void initOneMagic(MagicIndicator magicIndicator) {

        // Tab strip for the goods-specific sets: titles are centered and no extra title padding is
        // set.
        LetvCommonTabAdapter commonTabAdapter = new LetvCommonTabAdapter() {

            @Override
            public int getNavigatorWidth() {
                // Gives the navigator the full screen width to lay out the five titles.
                return UIsUtils.getScreenWidth();
            }

        };
        commonTabAdapter.setTextInCenter(true);
        commonTabAdapter.setViewPager(mViewpager);
        commonTabAdapter.setNormalColor(0xFF555555);
        commonTabAdapter.setSelectedColor(0xFFFFCB00);
        commonTabAdapter.setTextSize(UIsUtils.spToPx(14));

        commonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonTabAdapter.setLineYOffset(0);
        commonTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        commonTabAdapter.setSelectedBold(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        commonTabAdapter.setNoTitleClip(true);
        commonTabAdapter.setTitleNotGradualChange(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));

        // Built fresh on each rebuild and attached to the indicator after the adapter is
        // configured.
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(commonTabAdapter);
        mCommonNavigator.setFollowTouch(false);
        mCommonNavigator.setCenter(true);
        mCommonNavigator.setScrollPivotX(0.8f);
        mCommonNavigator.setSkimOver(true);

        mCommonNavigator.setSmoothScroll(true);

        magicIndicator.setNavigator(mCommonNavigator);
        // A limit of 5 keeps all five pages of the current adapter alive while the user switches
        // tabs.
        mViewpager.setOffscreenPageLimit(5);
        // Binds the strip to the pager after the navigator is set and the pager already has its
        // new adapter.
        ViewPagerHelper.bind(magicIndicator, mViewpager);
        addSensorReport();
    }

    /**
     * 酒店、玩乐
     */
    public void initHotelHeader() {
        // Same five codes as the other sets; the third tab reads "待出行" for hotel and activity
        // orders.
        final List<TabBean> mTabList = new ArrayList<>();
        mTabList.add(new TabBean("全部", TYPE_All));
        mTabList.add(new TabBean("待付款", TYPE_WAIT_PAY));
        mTabList.add(new TabBean("待出行", TYPE_WAIT_TRAVEL));
        mTabList.add(new TabBean("待点评", TYPE_WAIT_COMMENT));
        mTabList.add(new TabBean("已取消", TYPE_CANCEL));
        // 初始化tab数据
        mAdapter = new CommonSlidingViewPagerAdapter(getSupportFragmentManager(), mTabList, 257);
        mViewpager.setAdapter(mAdapter);
        // 绑定viewPager 必须要放在setAdapter后面
        initOneMagic(mIndicator);
    }


    private void initViewMagic(MagicIndicator magicIndicator) {
        // Tab strip for the default set. Unlike initOneMagic, it sets title padding and extra
        // right padding on the last title instead of centering the text.
        LetvCommonTabAdapter commonTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                return UIsUtils.getScreenWidth();
            }
        };
        commonTabAdapter.setViewPager(mViewpager);
        commonTabAdapter.setNormalColor(0xFF555555);
        commonTabAdapter.setSelectedColor(0xFFFFCB00);
        commonTabAdapter.setTextSize(UIsUtils.spToPx(14));
        commonTabAdapter.setTitlePadding(12);
        commonTabAdapter.setLastRightPadding(SizeUtils.dp2px(7));
        commonTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        commonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonTabAdapter.setLineYOffset(0);
        commonTabAdapter.setSelectedBold(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        commonTabAdapter.setNoTitleClip(true);
        commonTabAdapter.setTitleNotGradualChange(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));

        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(commonTabAdapter);
        mCommonNavigator.setFollowTouch(false);
        mCommonNavigator.setCenter(true);
        mCommonNavigator.setScrollPivotX(0.8f);
        mCommonNavigator.setSkimOver(true);

        mCommonNavigator.setSmoothScroll(true);
        magicIndicator.setNavigator(mCommonNavigator);

        // Like initOneMagic, it keeps all five pages loaded and binds the strip only after
        // setNavigator.
        mViewpager.setOffscreenPageLimit(5);
        ViewPagerHelper.bind(magicIndicator, mViewpager);
        addSensorReport();
    }

    /**
     * Only the first call adds the listener. Later header rebuilds reuse it, so one tab change
     * reports one click. The listener reads mAdapter, so the title comes from the current tab set.
     */
    private void addSensorReport() {
        if (mSensorReportAdded) {
            return;
        }
        mSensorReportAdded = true;
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mAdapter is read when the event fires, not when the listener is added. After
                // switching to "伴手礼", selecting page 2 reports "点击切换tab-待收货".
                SensorsUtils.appClick("订单列表", "点击切换tab-" + mAdapter.getPageTitle(position).toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    /**
     * Returns the code of the goods type picked in the drop-down, for example 13 after choosing
     * "酒店优品", or 0 before any choice.
     */
    public int getGoodsType() {
        return mGoodsType;
    }
}
