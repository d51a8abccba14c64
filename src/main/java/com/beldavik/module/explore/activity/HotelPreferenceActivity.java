/*
 * Shows a tabbed pager of discount categories under a collapsible header image, with each tab's
 * page supplied by HotelPreferenceAdapter. start packs the category list and a type id into the
 * intent, and initData reads them back. initView then finds the views and calls initPage, which
 * binds the adapter and both tab indicators and selects the tab whose brandCode matches the type
 * id. The header image and title come from the static headUrlMap, looked up by the current tab
 * position. EventBus events trigger image reloads, the end of a refresh and rebinding of the
 * scroll container. Scrolling past scrollThreshold swaps the white back button for the top bar and
 * the second tab indicator.
 */
package com.beldavik.module.explore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.BrandItem;
import com.beldavik.model.HotelPraiseBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.adapter.HotelPreferenceAdapter;
import com.beldavik.module.explore.event.InflateFinishEvent;
import com.beldavik.module.explore.event.PreferenceRefreshEvent;
import com.beldavik.module.explore.event.RefreshFinishEvent;
import com.beldavik.module.explore.event.ShowHotelFeatureEvent;
import com.beldavik.module.explore.presenter.HotelPreferencePresenter;
import com.beldavik.module.explore.template.model.DiscountTemplate;
import com.beldavik.module.explore.view.IHotelPreferenceView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.SmartRefreshHeader;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper2;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.scrollablelayoutlib.ScrollableLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotelPreferenceActivity extends MvpBaseActivity<IHotelPreferenceView, HotelPreferencePresenter> implements IHotelPreferenceView, ScrollableLayout.OnScrollListener {

    private ViewPager mViewpager;

    private ArrayList<BrandItem> mBrandItems;
    /**
     * Type id of the tab to open on, compared against each BrandItem.brandCode in initPage; it
     * stays 0 when the extra is absent.
     */
    private long mTypeId = 0;

    private HotelPreferenceAdapter mAdapter;

    /**
     * Index of the selected tab, shared by loadImage, the refresh listener and the event handlers;
     * initPage and the page change listener write it.
     */
    public int mCurrentPosition = 0;

    /**
     * Both indicators are bound to the same pager, so they always show the same selection;
     * onScroll shows mIndicatorTitle only past scrollThreshold.
     */
    private MagicIndicator mIndicator, mIndicatorTitle;

    public ScrollableLayout mScrollLayout;
    public ImageView mHeaderIv;

    public SmartRefreshLayout mSmartLayout;
    TextView titleText;
    /**
     * Static and shared by every instance, so its entries outlive this activity. Both loadImage
     * and onPageSelected look entries up by tab position.
     */
    public static Map<Integer,HotelPraiseBean> headUrlMap = new LinkedHashMap<>();

    private RelativeLayout mTopBarRl;
    private ImageView mWhiteBackView;
    /**
     * Header height (screen width × 2/3, the same size initView gives the header container) minus
     * 81dp. For example, a 1080px screen with dipToPx(81) = 243 gives 720 − 243 = 477px.
     */
    int scrollThreshold =  UIsUtils.getScreenWidth()*2/3-UIsUtils.dipToPx(81);

    @Override
    @NonNull
    public HotelPreferencePresenter createPresenter() {
        return new HotelPreferencePresenter(this);
    }

    /**
     * Each UserDiscount becomes a BrandItem(type, name) so the list can travel as a parcelable
     * array; typeid goes under the same "TYPE_ID" key initData reads.
     */
    public static void start(Context context, List<DiscountTemplate.UserDiscount> list, int typeid) {

        Intent intent = new Intent(context, HotelPreferenceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE_ID", typeid);
        ArrayList<BrandItem> typeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            typeList.add( new BrandItem(list.get(i).type, list.get(i).name));
        }
        bundle.putParcelableArrayList("PARAM", typeList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_play_happy3;
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);

        // The int extra is widened to long; initPage needs mBrandItems set here before it runs.
        mTypeId = bundle.getInt("TYPE_ID", 0);
        mBrandItems = bundle.getParcelableArrayList("PARAM");
    }

    public void initPage() {


        mAdapter = new HotelPreferenceAdapter(getSupportFragmentManager(), mBrandItems);
        mViewpager.setAdapter(mAdapter);
        initViewMagic(mIndicator);
        initViewMagic(mIndicatorTitle);
        // Picks the first tab whose brandCode equals mTypeId, or tab 0 when none matches. For
        // example, brandCodes [3, 7, 9] with mTypeId 7 select index 1.
        int select = 0;
        for (int i = 0; i < mBrandItems.size(); i++) {
            if (mTypeId == mBrandItems.get(i).brandCode) {
                select = i;
                break;
            }
        }


        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                loadImage();
                // The container is switched only once the page has created its scroller;
                // onInflateFinishEvent covers pages whose scroller appears later.
                if (mAdapter.getScroller(position) != null) {
                    mScrollLayout.getHelper().setCurrentScrollableContainer(mAdapter.getScroller(position));
                }
                // The map is keyed by tab position here. If there is no entry, the result is null and
                // bindHeadTitle leaves the title unchanged.
                HotelPraiseBean hotelPraiseBean = headUrlMap.get(position);
                bindHeadTitle(hotelPraiseBean);
                // Logs a custom click event on every page selection, whether it came from a tab
                // tap or a swipe.
                SenCheUtils.appClickCustomize("促销页面_点击Tab");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Position, scroll container and image are set directly instead of through the listener,
        // because ViewPager does not dispatch onPageSelected when the pager is already on that
        // item, as with select = 0 on first layout.
        mCurrentPosition = select;
        mViewpager.setCurrentItem(select);

       mScrollLayout.getHelper().setCurrentScrollableContainer(mAdapter.getScroller(mCurrentPosition));
        loadImage();
    }

    /**
     * The parameter shadows the field of the same name, so each call configures the indicator
     * passed in. Normal and selected text share one color; only bolding and the underline color
     * mark the selected tab.
     */
    private void initViewMagic(MagicIndicator mIndicator) {
        LetvCommonTabAdapter adapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // Tabs are laid out within the screen width less 20dp and centred.
                return UIsUtils.getScreenWidth() - SizeUtils.dp2px(20);
            }
        };
        adapter.setViewPager(mViewpager);
        adapter.setLineYOffset(0);
        adapter.setLineWidth(SizeUtils.dp2px(30));
        adapter.setSelectedBold(true);
        adapter.setTextInCenter(true);
        adapter.setRoundRadius(SizeUtils.dp2px(4));
        adapter.setLineHeight(UIsUtils.dipToPx(2));
        adapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        adapter.setNormalColor(getResources().getColor(R.color.c555555));
        adapter.setSelectedColor(getResources().getColor(R.color.c555555));
        adapter.setSelectedLineColor(getResources().getColor(R.color.cFFBA19));
        adapter.setTitleNotGradualChange(true);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(adapter);
        adapter.setLineMeasureMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        adapter.setTextSize(UIsUtils.dipToPx(15));
        navigator.setFollowTouch(false);
        navigator.setSkimOver(false);
        navigator.setCenter(true);
        mIndicator.setNavigator(navigator);
        ViewPagerHelper2.bind(mIndicator, mViewpager);
    }



    @Override
    public void showHeadViewData(HotelPraiseBean data) {

    }

    @Override
    public void showProgress(int progress) {
        // The progress value is ignored; any call just shows the loading state.
        loading();
    }


    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Registration pairs with the unregister in onDestroy. The no-argument initView must run
        // before initPage, which uses the pager, indicators and scroll layout it finds.
        EventBusUtils.register(this);
        titleText = findView(R.id.tv_head_title);
        titleText.setText("特惠酒店大促");
        initView();
        initPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHotelFeatureEvent(ShowHotelFeatureEvent event) {

        // event.type is compared against a tab position, so only the visible tab reloads the
        // header image.
        if (event.type == (mCurrentPosition)) {
            loadImage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFinishEvent(RefreshFinishEvent event) {

        // Ends the pull-to-refresh animation started in setupPullToRefresh, whichever page posted
        // the event.
        mSmartLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInflateFinishEvent(InflateFinishEvent event) {

        // Rebinds the scroll container once a page's content exists, covering tabs whose scroller
        // was still null when they were selected.
        if (mAdapter.getScroller(mCurrentPosition) != null) {
            mScrollLayout.getHelper().setCurrentScrollableContainer(mAdapter.getScroller(mCurrentPosition));
        }
    }

    /**
     * When the map has no entry for the position, get returns null and the resulting exception is
     * swallowed, so the header keeps its current image. Images load at screen width by 240dp with
     * a default drawable resource.
     */
    private void loadImage() {
        try {
            LyGlideUtils.load(headUrlMap.get(mCurrentPosition).getHeadUrl(),mHeaderIv,R.drawable.ic_huazhu_default,ScreenUtils.getScreenWidth(),SizeUtils.dp2px(240));
        }catch (Exception E){
        }
    }

    @Override
    public void onCompleted(int taskId) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int taskId) {
        loadError(e);
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back_white:
            // Both back buttons go back the same way; other clicks do nothing.
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    void initView() {
        // The scroll layout is found first because setupPullToRefresh and the scroll listener
        // depend on the views found here.
        mScrollLayout = findViewById(R.id.scrollableLayout);
        setupPullToRefresh();
        titleBar.setVisibility(View.GONE);
        mViewpager = findViewById(R.id.viewpager);
        mIndicator = findViewById(R.id.mv_tabs_container);
        mIndicatorTitle = findViewById(R.id.magic_indicator_title);
        mScrollLayout.setOnScrollListener(this);
        mHeaderIv = findViewById(R.id.iv_header);
        RelativeLayout mRlHeaderIm = findViewById(R.id.iv_header_rl);
        // The cast requires the header container's parent to be a LinearLayout; it is sized to
        // full screen width and two thirds as high, matching scrollThreshold.
        LinearLayout.LayoutParams layoutParmas = (LinearLayout.LayoutParams) mRlHeaderIm.getLayoutParams();
        layoutParmas.width = UIsUtils.getScreenWidth();
        layoutParmas.height = UIsUtils.getScreenWidth()*2/3;
        mRlHeaderIm.setLayoutParams(layoutParmas);
        mTopBarRl = findViewById(R.id.rl_top);
        mWhiteBackView = findViewById(R.id.iv_back_white);
        mWhiteBackView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void setupPullToRefresh() {
        mSmartLayout = (SmartRefreshLayout) findViewById(R.id.rotate_header_web_view_frame);
        mSmartLayout.setRefreshHeader(new SmartRefreshHeader(currentActivity));
        // Only pull-down refresh is used; loading more is disabled.
        mSmartLayout.setEnableLoadMore(false);
        mSmartLayout.setOnRefreshListener(refreshLayout -> {
            // The refresh is delegated to listeners of PreferenceRefreshEvent with the current tab
            // index; the spinner stops only when a RefreshFinishEvent arrives.
            EventBus.getDefault().post(new PreferenceRefreshEvent(mCurrentPosition));
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }



    @Override
    public void onScroll(int currentY, int maxY) {
        // With a threshold of 477, currentY 500 shows the top bar and title indicator and hides
        // the white back button, and scrolling back to 477 or less reverses this. INVISIBLE keeps
        // the title indicator's space in the layout.
        if (currentY > scrollThreshold){
            mTopBarRl.setVisibility(View.VISIBLE);
            mWhiteBackView.setVisibility(View.GONE);
            mIndicatorTitle.setVisibility(View.VISIBLE);
        }else{
            mTopBarRl.setVisibility(View.GONE);
            mWhiteBackView.setVisibility(View.VISIBLE);
            mIndicatorTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void addPreferenceTypeList(List<SearchResultModel> data) {

    }

    @Override
    public void showPreferenceTypeList(List<SearchResultModel> data) {

    }
    void bindHeadTitle(HotelPraiseBean data){
       // A null bean leaves the title unchanged, while a bean with a null title resets it to the
       // default text set in initView.
       if (data ==null){
           return;
       }
        if (data.getTitle() != null) {
            titleText.setText(data.getTitle());
        } else {
            titleText.setText("特惠酒店大促");
        }
    }

}
