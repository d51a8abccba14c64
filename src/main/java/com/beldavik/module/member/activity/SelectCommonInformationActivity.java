/*
 * A reusable picker that a calling screen opens for a result, to choose travellers, contacts, a
 * delivery address or an invoice. One of the three start overloads puts the mode and its limits
 * into the intent. initData copies them into fields, and doBusiness sets the title and places the
 * matching fragment in the container; the public getters expose the same settings. The choice goes
 * back through returnTravels, returnTravelMaps, returnInvoice or returnAddress, each of which sets
 * RESULT_OK and finishes. Invoice mode instead loads its list from the presenter, and a "no
 * invoice" checkbox switches between that list, a two-tab form and a -1 id result on back.
 */
package com.beldavik.module.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.AddressBean;
import com.beldavik.model.TabBean;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.model.play.PlayOrderTravelUserRequestBean;
import com.beldavik.module.member.adapter.CommonSlidingViewPagerAdapter;
import com.beldavik.module.member.fragment.CommonInformationDetailFastAddFragment;
import com.beldavik.module.member.fragment.CommonInformationDetailFragment;
import com.beldavik.module.member.fragment.InvoiceFragment;
import com.beldavik.module.member.presenter.SelectInformationPresenter;
import com.beldavik.module.member.view.ISelectInformationView;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 选择信息类公共页面
 */
public class SelectCommonInformationActivity extends MvpBaseActivity<ISelectInformationView, SelectInformationPresenter> implements ISelectInformationView {

    /**
     * Intent extra keys shared by the start overloads and initData. The RETURN_ keys name the
     * extras the caller reads from the result.
     */
    public static final String SELECT_TYPE = "select_type";
    public static final String CHECKED_DATA = "checked_data";
    public static final String UNCHECKED_DATA = "unchecked_data";
    public static final String MAX_DATA = "max_data";
    public static final String IS_ABROAD_HOTEL = "is_abroad_hotel";
    public static final String LINKME_NEW_DATA = "linkme_new_data";
    public static final String RETURN_TRAVELS = "returen_travels";
    public static final String RETURN_INVOICE = "returen_invoice";
    public static final String RETURN_ADDRESS = "returen_address";
    public static final String IS_ONLY_86 = "IS_ONLY_86";
    public static final String PLAY_ORDER_TRAVEL_USER = "play_order_travel_user";//人数限制bean
    public static final String AGE_GROUP_LIMIT = "age_group_limit";//年龄map

    public static final int REQUEST_CODE_TRAVEL = 101;
    public static final int REQUEST_CODE_INVOICE = 102;

    /**
     * One of the TYPE_ constants below. initData falls back to TYPE_TRAVEL_INFORMATION when the
     * extra is missing.
     */
    private int mSelectType;
    /**
     * Ids passed in by the caller. getmCheckedData drops the non-positive ones from this same set
     * before returning it.
     */
    private HashSet<Long> mCheckedData;
    private HashSet<Long> mUnCheckedData;
    /**
     * Selection limit, which is 4 when the launch intent has no MAX_DATA.
     */
    private int mMax;
    private boolean isOnly86;

    private FragmentManager mFragmentManager = getSupportFragmentManager();
    private PlayOrderTravelUserRequestBean mLimitBean;//人数限制bean
    private FrameLayout mContainer;

    private RelativeLayout mHeadSelectInvoice;//选择发票头部
    private CheckBox mInvoiceCheck;
    private LinearLayout mInvoiceNull;
    private ViewPager mViewpager;
    private MagicIndicator mIndicator;

    private CommonSlidingViewPagerAdapter mAdapter;

    /**
     * Values for the SELECT_TYPE extra, each picking one branch in doBusiness.
     */
    public static final int TYPE_TRAVEL_INFORMATION = 1;//旅客信息
    public static final int TYPE_INVOICE_INFORMATION = 2;//发票信息
    public static final int TYPE_ADDRESS_INFORMATION = 3;//收货地址信息
    public static final int TYPE_TRAVEL_INFORMATION_LINKME = 4;//联系人信息
    public static final int TYPE_TRAVEL_HOTEL_FIll_ORDER = 5;//酒店填写订单时快速添加旅客

    public long mAddNewId;//新增旅客id
    /**
     * Non-null only when the play-order start overload was used. Its presence switches the
     * traveller branch to the play-order fragment and changes both the page title and
     * getLinkMeTitle.
     */
    HashMap ageGroupMap = null;

    private List<InvoiceBean> mInvoiceList;
    /**
     * Set once showInvoices receives a non-empty list. From then on the checkbox toggle shows the
     * invoice list instead of the two-tab form.
     */
    private boolean isList = false;
    /**
     * Mirrors the invoice checkbox. It starts true, and each tap on the check row flips it.
     */
    private boolean isNoSelectInvoice = true;
    /**
     * Built on first need with the invoice list held at that time, then reused.
     */
    private CommonInformationDetailFragment mInvoiceFragment;
    /**
     * Filled from LINKME_NEW_DATA in initData and handed out as is by getNewLinkList. The field is
     * never reassigned, so the getter never returns null.
     */
    private List<LinkMeBean> mNewLinkList = new ArrayList<>();//新增联系人
    private boolean isAbroadHotel;

    public boolean isAbroadHotel() {
        return isAbroadHotel;
    }


    /**
     * Builds the tab strip for the two-tab invoice form and binds it to mViewpager. It runs once,
     * right after the pager gets its adapter in setNoInvoiceView.
     */
    private void initViewMagic(MagicIndicator mIndicator) {
        //设置tab栏
        LetvCommonTabAdapter commonTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // Multiplying before dividing keeps integer precision. For example, a 1080 px wide
                // screen gives 3240 / 4 = 810 px.
                return 3 * UIsUtils.getScreenWidth() / 4;
            }

        };
        commonTabAdapter.setTextInCenter(true);
        commonTabAdapter.setViewPager(mViewpager);
        commonTabAdapter.setNormalColor(0xFF555555);
        commonTabAdapter.setSelectedColor(0xFFFFCB00);
        commonTabAdapter.setTextSize(UIsUtils.spToPx(15));
        commonTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        commonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonTabAdapter.setLineYOffset(0);
        commonTabAdapter.setSelectedBold(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        commonTabAdapter.setNoTitleClip(true);
        commonTabAdapter.setTitleNotGradualChange(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(commonTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        mIndicator.setNavigator(commonNavigator);
        // The binding keeps the indicator's selected tab in step with the pager's current page.
        ViewPagerHelper.bind(mIndicator, mViewpager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The bundle carries the launch extras under the keys the start overloads use. A missing
        // set extra leaves its field null.
        mSelectType = savedInstanceState.getInt(SELECT_TYPE, TYPE_TRAVEL_INFORMATION);
        mCheckedData = (HashSet<Long>) savedInstanceState.getSerializable(CHECKED_DATA);
        mUnCheckedData = (HashSet<Long>) savedInstanceState.getSerializable(UNCHECKED_DATA);
        mMax = savedInstanceState.getInt(MAX_DATA, 4);
        isAbroadHotel = savedInstanceState.getBoolean(IS_ABROAD_HOTEL);
        isOnly86 = savedInstanceState.getBoolean(IS_ONLY_86);
        mLimitBean = (PlayOrderTravelUserRequestBean) savedInstanceState.getSerializable(PLAY_ORDER_TRAVEL_USER);//人数限制bean
        List<LinkMeBean> mNewListBean = (List<LinkMeBean>) savedInstanceState.getSerializable(LINKME_NEW_DATA);
        // The caller's list is copied into the existing list instead of replacing it, which keeps
        // mNewLinkList non-null.
        if (null != mNewListBean) mNewLinkList.addAll(mNewListBean);
        // The first two start overloads never put this extra, so the map stays null for them.
        ageGroupMap = (HashMap) savedInstanceState.getSerializable(AGE_GROUP_LIMIT);
    }

    @Override
    protected void initTitleBar() {
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Both left-side actions close the keyboard and then go through onBackPressed. In
                // invoice mode the title bar back therefore also honours the "no invoice"
                // checkbox.
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        SoftKeyboardManager.newInstance(currentActivity).closeKeyboard(mIndicator);
                        onBackPressed();
                        break;
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        titleBar.setCenterTextView("选择信息");
        titleBar.getButtomLine().setVisibility(View.GONE);

        mHeadSelectInvoice = (RelativeLayout) findView(R.id.head_select_invoice);
        mInvoiceCheck = (CheckBox) findView(R.id.invoice_check);

        mContainer = (FrameLayout) findView(R.id.container);
        mInvoiceNull = (LinearLayout) findView(R.id.invoice_null);

        mViewpager = (ViewPager) findView(R.id.viewpager);
        mIndicator = (MagicIndicator) findView(R.id.mv_tabs_container);
    }

    @Override
    public void doBusiness() {
        // Every branch except invoice shows its fragment at once, while invoice mode waits for the
        // presenter to answer through showInvoices. A type matching no branch leaves the container
        // empty.
        if (mSelectType == TYPE_TRAVEL_INFORMATION) {
            CommonInformationDetailFragment fragment;

            // Without an age-group map this is the plain traveller picker; with one, the
            // play-order fragment type is used instead.
            if (ageGroupMap == null) {
                titleBar.setCenterTextView("选择常用旅客");
                fragment = CommonInformationDetailFragment.newInstance(CommonInformationDetailFragment.TYPE_TRAVEK_SELECT, null);
            } else {
                titleBar.setCenterTextView("选择出行人");
                fragment = CommonInformationDetailFragment.newInstance(CommonInformationDetailFragment.TYPE_TRAVEK_SELECT_PLAY_ORDER, null);
            }

            mHeadSelectInvoice.setVisibility(View.GONE);
            showFragment(R.id.container, fragment, "link");
            mFragmentManager.beginTransaction();

        } else if (mSelectType == TYPE_INVOICE_INFORMATION) {
            titleBar.setCenterTextView("选择发票");
            mHeadSelectInvoice.setVisibility(View.VISIBLE);
            // No fragment is shown yet. The list or the form appears only after showInvoices or a
            // checkbox tap.
            getPresenter().getInvoiceListData();
            findView(R.id.rl_invoice_check).setOnClickListener(this);

        } else if (mSelectType == TYPE_ADDRESS_INFORMATION) {
            titleBar.setCenterTextView("选择收货地址");
            mHeadSelectInvoice.setVisibility(View.GONE);
            CommonInformationDetailFragment fragment = CommonInformationDetailFragment.newInstance(CommonInformationDetailFragment.TYPE_ADDRESS_SELECT, null);
            showFragment(R.id.container, fragment, "address");
            mFragmentManager.beginTransaction();

        } else if (mSelectType == TYPE_TRAVEL_INFORMATION_LINKME) {
            titleBar.setCenterTextView("选择联系人");
            mHeadSelectInvoice.setVisibility(View.GONE);
            CommonInformationDetailFragment fragment = CommonInformationDetailFragment.newInstance(CommonInformationDetailFragment.TYPE_TRAVEK_SELECT_LINKME, null);
            showFragment(R.id.container, fragment, "link");
            mFragmentManager.beginTransaction();

        } else if (mSelectType == TYPE_TRAVEL_HOTEL_FIll_ORDER) {

            titleBar.setCenterTextView("选择常用旅客");
            CommonInformationDetailFastAddFragment fragment = CommonInformationDetailFastAddFragment.newInstance();
            mHeadSelectInvoice.setVisibility(View.GONE);
            showFragment(R.id.container, fragment, "travel_fill_order");
            mFragmentManager.beginTransaction();

        }
    }

    @Override
    public void onBackPressed() {
        // With the invoice checkbox ticked, leaving returns RESULT_OK with an InvoiceBean of id -1
        // under RETURN_INVOICE, instead of the plain back behaviour. The type check comes first,
        // so mInvoiceCheck is read only in invoice mode.
        if (TYPE_INVOICE_INFORMATION == mSelectType && mInvoiceCheck.isChecked()) {
            returnInvoice(new InvoiceBean(-1L));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_select_common_information;
    }

    @NonNull
    @Override
    public SelectInformationPresenter createPresenter() {
        return new SelectInformationPresenter(currentActivity);
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_invoice_check:
                // Example: isNoSelectInvoice starts true, so the first tap makes it false and
                // unticks the box. This shows the invoice list if one was loaded, or else the
                // two-tab form, and the next tap hides whichever was shown.
                isNoSelectInvoice = !isNoSelectInvoice;
                mInvoiceCheck.setChecked(isNoSelectInvoice);
                if (isList) {
                    setInvoiceView(isNoSelectInvoice);
                } else {
                    setNoInvoiceView(isNoSelectInvoice);
                }
                break;
        }
    }


    @Override
    public void showProgress(int pageNo) {

    }

    @Override
    public void onCompleted(int pageNo) {

    }

    @Override
    public void onError(Throwable ex, int pageNo) {

    }

    /**
     * The context is cast to Activity in order to start for a result, so it must be an Activity.
     * This overload leaves IS_ONLY_86, AGE_GROUP_LIMIT and PLAY_ORDER_TRAVEL_USER unset.
     */
    public static void start(Context context, int selectType, int requestCode, HashSet<Long> checkedData, HashSet<Long> unCheckedData, int max, List<LinkMeBean> newLinkList, boolean isAbroadHotel) {
        Intent intent = new Intent(context, SelectCommonInformationActivity.class);
        intent.putExtra(SELECT_TYPE, selectType);
        intent.putExtra(CHECKED_DATA, checkedData);
        intent.putExtra(UNCHECKED_DATA, unCheckedData);
        intent.putExtra(MAX_DATA, max);
        intent.putExtra(LINKME_NEW_DATA, (Serializable) newLinkList);
        intent.putExtra(IS_ABROAD_HOTEL, isAbroadHotel);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the overload above, plus the IS_ONLY_86 flag.
     */
    public static void start(Context context, int selectType, int requestCode, HashSet<Long> checkedData, HashSet<Long> unCheckedData, int max, List<LinkMeBean> newLinkList, boolean isAbroadHotel, boolean isOnly86) {
        Intent intent = new Intent(context, SelectCommonInformationActivity.class);
        intent.putExtra(SELECT_TYPE, selectType);
        intent.putExtra(CHECKED_DATA, checkedData);
        intent.putExtra(UNCHECKED_DATA, unCheckedData);
        intent.putExtra(MAX_DATA, max);
        intent.putExtra(LINKME_NEW_DATA, (Serializable) newLinkList);
        intent.putExtra(IS_ABROAD_HOTEL, isAbroadHotel);
        intent.putExtra(IS_ONLY_86, isOnly86);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 玩法旅客选择跳转
     *
     * @param ageGroupMap       年龄分层信息
     * @param mLimitBeanPlayBack 选择人数信息
     */
    public static void start(Context context, int selectType, int requestCode, HashSet<Long> checkedData, HashSet<Long> unCheckedData, int max, List<LinkMeBean> newLinkList,
                             boolean isAbroadHotel, HashMap<String, Integer> ageGroupMap, PlayOrderTravelUserRequestBean mLimitBeanPlayBack) {
        // Adds the age-group map and the head-count limit bean. IS_ONLY_86 is not put, so isOnly86
        // reads false.
        Intent intent = new Intent(context, SelectCommonInformationActivity.class);
        intent.putExtra(SELECT_TYPE, selectType);
        intent.putExtra(CHECKED_DATA, checkedData);
        intent.putExtra(UNCHECKED_DATA, unCheckedData);
        intent.putExtra(MAX_DATA, max);
        intent.putExtra(LINKME_NEW_DATA, (Serializable) newLinkList);
        intent.putExtra(IS_ABROAD_HOTEL, isAbroadHotel);
        intent.putExtra(AGE_GROUP_LIMIT, ageGroupMap);
        intent.putExtra(PLAY_ORDER_TRAVEL_USER, mLimitBeanPlayBack);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public HashMap<String, Integer> getAgeGroupMap() {
        return ageGroupMap;
    }

    /**
     * 玩法人数限制信息
     */
    public PlayOrderTravelUserRequestBean getLimitBean() {
        return mLimitBean;
    }

    public boolean isOnly86() {
        return isOnly86;
    }

    /**
     * 去掉无效（非正数）的id后返回已选数据
     */
    public HashSet<Long> getmCheckedData() {
        // Removal goes through the iterator so the set can change while it is being walked. The
        // stored set itself shrinks, so {0, -1, 5} becomes {5} for this and every later caller.
        if (null != mCheckedData) {
            Iterator<Long> it = mCheckedData.iterator();
            while (it.hasNext()) {
                long l = it.next();
                if (l <= 0) it.remove();
            }
        }
        return mCheckedData;
    }

    public HashSet<Long> getmUnCheckedData() {
        return mUnCheckedData;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * @return 新增的联系人列表
     */
    public List<LinkMeBean> getNewLinkList() {
        return mNewLinkList;
    }


    public String getLinkMeTitle() {
        // The age-group map takes precedence over the mode, and any other mode gets null.
        if (ageGroupMap != null) {
            return "出行人";
        } else if (mSelectType == TYPE_TRAVEL_INFORMATION_LINKME) {
            return "联系人";
        }
        return null;
    }

    public void returnTravels(List<LinkMeBean> datas) {
        if (null != datas && datas.size() > 0) {
            // The launch intent is reused as the result, so the caller also receives the launch
            // extras alongside RETURN_TRAVELS.
            Intent intent = getIntent();
            intent.putExtra(RETURN_TRAVELS, (Serializable) datas);
            setResult(RESULT_OK, intent);
        } else {
            // An empty or null selection still reports RESULT_OK, but with no data intent.
            setResult(RESULT_OK, null);
        }

        finish();
    }


    /**
     * 返回按分组的旅客信息
     *
     * @param map 分组后的旅客信息
     */
    public void returnTravelMaps(HashMap<String, List<LinkMeBean>> map) {
        if (null != map && map.size() > 0) {
            Intent intent = getIntent();
            // This uses the same RETURN_TRAVELS key as returnTravels but stores a map, so the
            // reader must know which form it asked for.
            intent.putExtra(RETURN_TRAVELS, (Serializable) map);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK, null);
        }
        finish();
    }

    public void returnInvoice(InvoiceBean data) {
        // As with the traveller results, the launch intent carries the chosen item back with
        // RESULT_OK.
        Intent intent = getIntent();
        intent.putExtra(RETURN_INVOICE, data);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void returnAddress(AddressBean data) {
        Intent intent = getIntent();
        intent.putExtra(RETURN_ADDRESS, data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showInvoices(List<InvoiceBean> datas) {
        // An empty or null list leaves isList false, so a later checkbox tap shows the two-tab
        // form instead.
        if (null != datas && datas.size() > 0) {
            mInvoiceList = datas;
            isList = true;
            // If the caller passed any positive id, invoice mode opens with the box unticked and
            // the list shown right away. Each call to getmCheckedData prunes the set again.
            if (null != getmCheckedData() && getmCheckedData().size() > 0) {
                if (TYPE_INVOICE_INFORMATION == mSelectType) {
                    isNoSelectInvoice = false;
                    mInvoiceCheck.setChecked(false);
                    setInvoiceView(isNoSelectInvoice);
                }
            }
        }
    }

    private void setInvoiceView(boolean test) {
        // false shows the container with the list fragment, and true hides the container.
        if (!test) {
            mContainer.setVisibility(View.VISIBLE);
            // The fragment keeps the list it was first built with; later calls reuse it unchanged.
            if (null == mInvoiceFragment)
                mInvoiceFragment = CommonInformationDetailFragment.newInstance(CommonInformationDetailFragment.TYPE_INVOICE_SELECT, mInvoiceList);
            showFragment(R.id.container, mInvoiceFragment, "invoice");
        } else {
            mContainer.setVisibility(View.GONE);
        }
    }

    private void setNoInvoiceView(boolean test) {
        // The container is hidden in both cases, and only the two-tab panel is toggled.
        mContainer.setVisibility(View.GONE);
        if (!test) {
            mInvoiceNull.setVisibility(View.VISIBLE);
            // The tabs, pager adapter and indicator are built only the first time the panel is
            // shown, then reused.
            if (null == mAdapter) {
                List<TabBean> tabs = new ArrayList<>();
                tabs.add(new TabBean("企业", InvoiceFragment.TYPE_GRAOUP));
                tabs.add(new TabBean("个人 / 事业单位", InvoiceFragment.TYPE_SELF));

                mAdapter = new CommonSlidingViewPagerAdapter(getSupportFragmentManager(), tabs, 258);
                mViewpager.setAdapter(mAdapter);
                initViewMagic(mIndicator);
            }
        } else {
            mInvoiceNull.setVisibility(View.GONE);
        }
    }
}
