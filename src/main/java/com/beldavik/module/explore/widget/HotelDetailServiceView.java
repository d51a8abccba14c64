/*
 * Shows a hotel's service and introduction pages as a swipeable pager with a tab strip above it,
 * inside a card that hides itself when no data is given. setData builds a fragment adapter from
 * the bean, attaches two page listeners and then builds the tab navigator bound to the pager. One
 * listener calls the pager's resetHeight for the selected page. The other records the selected
 * page title in mSelectLabel, which the "more" tap hands to the hosting activity. The context must
 * be a HotelDetailActivity for the tap and a FragmentActivity for setData, because both are cast
 * from it.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.adapter.HotelDetailServiceAdapter;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class HotelDetailServiceView extends LinearLayout {
    private Context mContext;
    private HotelDetailBean mDetailBean;
    private MagicIndicator mMagicIndicator;
    private CustomViewPager mCustomViewPager;
    // 当前页面被选中的Label
    private String mSelectLabel = "";
    /**
     * Both listeners are kept in fields so the next setData can remove the old pair before adding
     * new ones. Without the removal, each call would stack another pair on the same pager.
     */
    private ViewPager.OnPageChangeListener mHeightListener;
    private ViewPager.OnPageChangeListener mTabListener;

    public HotelDetailServiceView(Context context) {
        this(context, null);
    }

    public HotelDetailServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelDetailServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Runs from the constructor, so the inflated children exist before any setData call.
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_hotel_detail_service, this, true);
        mMagicIndicator = findViewById(R.id.magicindicator_view);
        mCustomViewPager = findViewById(R.id.vp_service);
        mCustomViewPager.setScrollble(true);
        // The tap sends a custom click event, then passes mSelectLabel to the activity. Before
        // setData it passes the initial empty string.
        findViewById(R.id.all_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            @FastClickFilter
            @SensorsDataInstrumented
            public void onClick(View view) {
                SenCheUtils.appClickCustomize("酒店详情_酒店介绍_点击更多");
                ((HotelDetailActivity)mContext).showHotelIntroduce(mSelectLabel);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 初始化底部tab控制
     */
    private void initViewMagic(MagicIndicator magicIndicator, final int mCurrentPosition){
        LetvCommonTabAdapter mNavigatorAdapter = new LetvCommonTabAdapter() {

            @Override
            public int getNavigatorWidth() {
                // Every tab is laid out against the full screen width rather than this view's own
                // width.
                return UIsUtils.getScreenWidth();
            }
        };
        // Reads the pager, so it must run after setData has called setAdapter; setData calls it
        // last for this reason.
        mNavigatorAdapter.setViewPager(mCustomViewPager);
        mNavigatorAdapter.setTitlePadding(15);
        // Normal and selected text use the same color, so the selected tab stands out only by bold
        // text and the underline.
        mNavigatorAdapter.setNormalColor(getResources().getColor(R.color.black_level_one));
        mNavigatorAdapter.setSelectedColor(getResources().getColor(R.color.black_level_one));
        mNavigatorAdapter.setTextSize(UIsUtils.spToPx(15));
        mNavigatorAdapter.setLineWidth(SizeUtils.dp2px(30));
        mNavigatorAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        mNavigatorAdapter.setLineYOffset(0);
        mNavigatorAdapter.setSelectedBold(true);
        mNavigatorAdapter.setRoundRadius(SizeUtils.dp2px(4));
        mNavigatorAdapter.setNoTitleClip(true);
        mNavigatorAdapter.setTitleNotGradualChange(true);
        mNavigatorAdapter.setSelectedLineColor(0xffffcb00);
        mNavigatorAdapter.setRoundRadius(SizeUtils.dp2px(4));


        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(mNavigatorAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(false);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator, so the underline
        // follows page changes.
        ViewPagerHelper.bind(magicIndicator, mCustomViewPager);
    }

    public HotelDetailBean getData() {
        return mDetailBean;
    }

    /**
     * A null bean hides the whole card and keeps the previous data. Each call replaces the two
     * page-change listeners it set on the pager before.
     */
    public void setData(HotelDetailBean bean) {
        if (bean == null) {
            setVisibility(GONE);
        } else {
            mDetailBean = bean;
            setVisibility(VISIBLE);
            // A new adapter is built on each call, using the activity's support FragmentManager,
            // and it is given the pager as well.
            HotelDetailServiceAdapter adapter = new HotelDetailServiceAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), mDetailBean, mCustomViewPager);
            mCustomViewPager.setAdapter(adapter);
            mCustomViewPager.removeOnPageChangeListener(mHeightListener);
            mCustomViewPager.removeOnPageChangeListener(mTabListener);
            mHeightListener = new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    // Called on every page selection with the newly selected index.
                    mCustomViewPager.resetHeight(position);
                }
            };
            mCustomViewPager.addOnPageChangeListener(mHeightListener);
            mTabListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // On each selection, logs an analytics event keyed "Tab" with the page title,
                    // then stores that title for the "more" tap.
                    Map<String, String> data = new HashMap<>();
                    data.put("Tab", adapter.getPageTitle(position).toString());
                    MobclickAgent.onEvent(mContext, "HotelDetail_HotelInfo.Click", data);
                    mSelectLabel = adapter.getPageTitle(position).toString();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            mCustomViewPager.addOnPageChangeListener(mTabListener);
            // The first page is shown without an onPageSelected callback, so the label is seeded
            // from page 0. This assumes the adapter has at least one page with a non-null title.
            mSelectLabel = adapter.getPageTitle(0).toString();
            // The page count goes in as the second argument.
            initViewMagic(mMagicIndicator,adapter.getCount());
        }
    }
}
