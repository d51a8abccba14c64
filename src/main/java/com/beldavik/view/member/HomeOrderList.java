/*
 * Builds a five-tab order list once inflated, pairing a ViewPager of order pages with a
 * MagicIndicator title strip. onFinishInflate finds both child views and fills tabList with title
 * and type pairs. It hands that list to CommonSlidingViewPagerAdapter through the hosting
 * activity's support FragmentManager. initViewMagic then builds the titles from the same tabList
 * and binds the indicator to the pager. tabList is the single source for both page count and
 * titles, so it must be filled before initViewMagic runs.
 */
package com.beldavik.view.member;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.model.TabBean;
import com.beldavik.module.member.adapter.CommonSlidingViewPagerAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/***
 *
 * 首页 订单列表
 *
 */

public class HomeOrderList extends LinearLayout {

    private Context mContext;

    public static int TYPE_All = 0; // 全部

    public static int TYPE_WAIT_PAY = 1; // 待支付

    public static int TYPE_WAIT_TRAVEL = 2; // 待出行

    public static int TYPE_CANCEL = 3; // 取消关闭

    /**
     * The type values are not contiguous: 4 is unused, and tabs are ordered for display rather
     * than by value, so tab index and type differ (index 3 carries 5, index 4 carries 3).
     */
    public static int TYPE_WAIT_COMMENT = 5; // 待点评


    public HomeOrderList(Context context) {
        this(context, null);
    }

    public HomeOrderList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeOrderList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is kept because onFinishInflate casts it to AppCompatActivity; inflating
        // this view with any other kind of context throws ClassCastException there.
        this.mContext = context;
    }

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private CommonSlidingViewPagerAdapter adapter;
    private List<TabBean> tabList;

    @Override
    protected void onFinishInflate() {
        magicIndicator = this.findViewById(R.id.magic_indicator);
        mViewPager = this.findViewById(R.id.travel_viewpager);

        // Order here fixes both page order and title order, since the adapter and the navigator
        // read the same list.
        tabList = new ArrayList<>();
        tabList.add(new TabBean("全部", TYPE_All));
        tabList.add(new TabBean("待付款", TYPE_WAIT_PAY));
        tabList.add(new TabBean("待出行", TYPE_WAIT_TRAVEL));
        tabList.add(new TabBean("待点评", TYPE_WAIT_COMMENT));
        tabList.add(new TabBean("已取消", TYPE_CANCEL));


        //获取activity
        adapter = new CommonSlidingViewPagerAdapter(((AppCompatActivity) mContext).getSupportFragmentManager(), tabList, CommonSlidingViewPagerAdapter.TYPE_ORDER_LIST);

        mViewPager.setAdapter(adapter);
        // A limit of 5 keeps up to five pages on each side alive, more than the four neighbours
        // five tabs can have, so no order page is torn down when switching tabs.
        mViewPager.setOffscreenPageLimit(5);
        initViewMagic();
        // Starts on the first tab, the all-orders page, after the indicator is bound.
        mViewPager.setCurrentItem(0);

        super.onFinishInflate();
    }


    /**
     * 初始化标签指示器 并绑定viewPager
     */
    private void initViewMagic() {


        CommonNavigator commonNavigator = new CommonNavigator(this.mContext);
        // Sets 0.8 as the scroll pivot ratio for positioning the selected title, and turns on
        // skim-over and smooth scrolling so swipes and clicks animate the strip.
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setSkimOver(true);
        commonNavigator.setSmoothScroll(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard yields zero titles if tabList is unset; here it is always filled
                // before this adapter is created.
                return tabList == null ? 0 : tabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // index equals the pager page index, so each title reads the tab at the same
                // position.
                simplePagerTitleView.setText(tabList.get(index).titleName);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

                // 24dp of right padding, converted to pixels, spaces the titles apart; with no
                // left padding the first title sits flush.
                simplePagerTitleView.setPadding(0, 0, SizeUtils.dp2px(24), 0);

                // 未选择的字体颜色
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.cFF555555));

                // 选择的字体颜色
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.cFFFFBA19));


                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moving the pager is enough, because the bind below makes the indicator
                        // follow the pager's page events.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {


                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                linePagerIndicator.setYOffset(0f);
                // A line height of 0 leaves the indicator invisible, so selection shows only
                // through the title colours.
                linePagerIndicator.setLineHeight(0f);

                return linePagerIndicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events to the indicator so the strip tracks
        // swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

}
