/*
 * Runs a search screen with an edit box above three swipeable result tabs that share one query.
 * Text typed into the box is posted on the default EventBus as a TravelSearchEvent, and the pager
 * adapter also receives the launch query directly. A SearchChangeEvent received on the main thread
 * switches the visible tab. The tab strip and the pager are bound together so titles and pages
 * move in step, and the event registration made in initView is undone in onDestroy.
 */
package com.beldavik.module.journey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.event.SearchChangeEvent;
import com.beldavik.model.event.TravelSearchEvent;
import com.beldavik.module.journey.adapter.TravelMultiPagerAdapter;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelMultipleActivity extends MvpBaseActivity {

    private EditText mSearchEt;
    private ImageView mClearIv;
    /**
     * Tab titles, one per pager page. The array's length sets the tab count in the navigator, and
     * the same array is handed to the pager adapter. The spaces inside the strings pad the titles.
     */
    private String[] mLabels = {" 综合", "    旅图  ", "  轻游记"};
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private String mSearchContent;

    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty text shows the clear icon and posts the full text as a new search on
                // every edit. Clearing the box only hides the icon and posts nothing, so the tabs
                // keep their last results.
                if (!TextUtils.isEmpty(s)) {
                    mClearIv.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new TravelSearchEvent(s.toString()));
                } else {
                    mClearIv.setVisibility(View.GONE);
                }

            }
        };
    }

    private void initViewMagic() {
        CommonNavigator commonNavigator = new CommonNavigator(currentActivity);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setSkimOver(false);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mLabels.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTitleView.setText(mLabels[index]);
                scaleTitleView.setSelectedBold(true);
                scaleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                scaleTitleView.setPadding(0, 0, SizeUtils.dp2px(8), 0);
                scaleTitleView.setNormalColor(getResources().getColor(R.color.cFF555555));
                scaleTitleView.setSelectedColor(getResources().getColor(R.color.cFFFFBA19));
                // Tapping a title selects its page, and the page change then flows back to the
                // strip through the ViewPagerHelper binding.
                scaleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return scaleTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setYOffset(0);
                // A zero line height draws no indicator, so the selected tab is marked only by its
                // bold text and highlight color.
                indicator.setLineHeight(0);
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection to the navigator so the title highlight
        // tracks swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    public static void startActivityToTravelMultiple(Context context, String search) {
        Intent intent = new Intent(context, TravelMultipleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", search);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_multiple;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mSearchContent = bundle.getString("searchContent");
    }

    @Override
    public void initView(Bundle bundle, View view) {
        // Registers for SearchChangeEvent; the matching unregister is in onDestroy.
        EventBusUtils.register(this);
        mSearchEt = (EditText) findViewById(R.id.search_tv);
        mClearIv = (ImageView) findViewById(R.id.clear_iv);
        TextView cancelTv = (TextView) findViewById(R.id.cancel_tv);
        mClearIv.setOnClickListener(this);
        mClearIv.setImageResource(R.drawable.ic_travel_clear);
        cancelTv.setOnClickListener(this);

        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.travel_viewpager);
        // The adapter gets the same label array as the title strip.
        final TravelMultiPagerAdapter adapter = new TravelMultiPagerAdapter(getSupportFragmentManager(), mLabels);
        mViewPager.setAdapter(adapter);
        // A limit of 3 is at least the page count, so all three pages stay created while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(3);
        // The launch query reaches the pages through the adapter, as well as through the
        // TravelSearchEvent that setText posts below.
        adapter.setSearchContent(mSearchContent);
        mSearchEt.addTextChangedListener(getWatcher());
        CommonUtils.LimitsEditEnter(mSearchEt);
        initViewMagic();
        // Setting the text after the watcher is attached makes a non-empty launch query show the
        // clear icon and post a TravelSearchEvent. A null or empty query leaves the icon hidden.
        mSearchEt.setText(mSearchContent);
        // Puts the cursor after the last character so typing continues the query.
        mSearchEt.setSelection(mSearchEt.getText().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveSearch(SearchChangeEvent event) {
        if (event != null) {
            // event.pos is used directly as a page index, so it is meant to lie in 0 to 2 for the
            // three tabs.
            mViewPager.setCurrentItem(event.pos);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        // The clear and cancel views both got the activity as their click listener in initView;
        // cancel closes the screen.
        if (view.getId() == R.id.cancel_tv) {
            finish();
        } else if (view.getId() == R.id.clear_iv) {
            // Clearing runs the watcher's empty branch, which hides the icon without posting a
            // search.
            mSearchEt.setText(null);
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    @Override
    public void showProgress(int requestCode) {

    }
}
