/*
 * Shows the detail page of one scenic spot. The page is started with a spot id in its extras,
 * reads the id back, and asks the presenter for the spot's data. The presenter answers through
 * getPoiInfo, which fills the header, commodity, intro, ticket and day-tour sections and then
 * requests nearby results; those come back through getNearbySearchData. Request code 2 shows a
 * progress HUD, while other codes use the page's own loading, complete and error states. Scrolling
 * fades the top bar from transparent to white and shows or hides a back-to-top button.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.model.play.PlaySearchNearbyBean;
import com.beldavik.module.destination.presenter.ScenicSpotRresenter;
import com.beldavik.module.destination.view.IScenicSpotView;
import com.beldavik.module.destination.widget.CommodityInfoView;
import com.beldavik.module.destination.widget.PlaySearchNearbyView;
import com.beldavik.module.destination.widget.ScenicSpotDayTourView;
import com.beldavik.module.destination.widget.ScenicSpotDetailHeadView;
import com.beldavik.module.destination.widget.ScenicSpotIntroView;
import com.beldavik.module.destination.widget.ScenicSpotTicketView;
import com.beldavik.module.destination.widget.dialog.OrderNotesDialogView;
import com.beldavik.module.destination.widget.pop.PlayHomePop;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.MoreReadStateImageView;
import com.beldavik.view.UIsUtils;

import java.util.List;

/**
 * @Effect 景点详情
 */
public class ScenicSpotActivity extends MvpBaseActivity<IScenicSpotView, ScenicSpotRresenter> implements IScenicSpotView {
    /**
     * Spot id read from the "scenic_id" extra in initData. Bundle.getLong yields 0 when that key
     * is absent, and the value is passed to the presenter unchanged.
     */
    private long mScenicId;
    private ScenicSpotDetailHeadView mHeadView;
    private ScenicSpotTicketView mScenicSpotTicketView;
    private PlaySearchNearbyView mPlaySearchNearbyView;
    private ScenicSpotDayTourView mScenicSpotDayTourView;
    private ScenicSpotIntroView mScenicSpotIntroView;
    private CommodityInfoView mCommodityInfoView;
    private NestedScrollView mScrollView;
    private ImageView mUpIv, mBackIv;
    private RelativeLayout mTopRl;
    private TextView mTitleView;
    private MoreReadStateImageView mMoreIv;

    /**头部View渐变过渡距离*/
    private int mMaxDistance = SizeUtils.dp2px(120);

    /**
     * Holds the last non-null result given to getPoiInfo. Nearby results are requested only after
     * this is set, so getNearbySearchData can read its name and location.
     */
    private PlayCommodityModel mPlayCommodityModel;
    private OrderNotesDialogView mOrderNotesDialogView;

    /**
     * @Effect 启动到详情页的界面
     */
    public static void startActivity(Context mContext, long mScenicId) {
        Intent intent = new Intent(mContext, ScenicSpotActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read back in initData, or the page loads with id 0.
        bundle.putLong("scenic_id", mScenicId);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mScenicId = bundle.getLong("scenic_id");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_scenic_spot_detail;
    }

    @Override
    public void initView(Bundle bundle, View mContainView) {
        CommonUtils.onStatisticsEvent(getApplicationContext(), "DestinationDtail.Brow");
        // Must run before setListener, which uses the scroll view and top-bar fields that initView
        // and initTopView look up.
        initView();
        setListener();
    }

    @Override
    public void doBusiness() {
        getPresenter().getPoiInfo(mScenicId);
    }

    @Override
    public void showProgress(int mRequestCode) {
        // Code 2 is handled with a HUD and every other code with the page-level loading state.
        // onCompleted and onError branch the same way, so each indicator is closed by the matching
        // path.
        if (mRequestCode == 2) {
            showProgressHUD(mRequestCode);
        } else {
            loading();
        }
    }

    @Override
    public void onCompleted(int mRequestCode) {
        if (mRequestCode == 2) {
            dismissProgressHUD(mRequestCode);
        } else {
            loadComplete();
        }
    }

    @Override
    public void onError(Throwable throwable, int mRequestCode) {
        if (mRequestCode == 2) {
            dismissProgressHUD(mRequestCode);
            // For code 2 the error only shows a toast and the page stays as it was; other codes go
            // to loadError.
            ToastUtils.showShort(throwable.getMessage());
        } else {
            loadError(throwable);
        }
    }

    private void setListener(){
        findViewById(R.id.more_ll).setOnClickListener(this);
        mUpIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mMoreIv.setWhiteOrGray(true);
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (scrollView, l, scrollY, oldx, oldy) -> {
            // The back-to-top arrow appears only after scrolling more than one full screen height.
            mUpIv.setVisibility(scrollY > UIsUtils.getScreenHeight() ? View.VISIBLE : View.GONE);
            updateTopView(scrollY);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrderNotesDialogView != null && mOrderNotesDialogView.isShowing()) {
            mOrderNotesDialogView.dismiss();
            mOrderNotesDialogView = null;
        }
    }

    @Override
    public void onWidgetClick(View view) {
        int id = view.getId();
        if (id == R.id.more_ll) {
            new PlayHomePop(currentActivity).showPop(mMoreIv);
        } else if (id == R.id.up_iv) {
            // A zero-velocity fling replaces any fling still running, so the smooth scroll to the
            // top is not carried on by leftover momentum.
            mScrollView.fling(0);
            mScrollView.smoothScrollTo(0, 0);
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * @Effect 根据滚动距离设置的导航栏样式总
     */
    private void updateTopView(int mScrollY) {
        // Scroll offset divided by the fade distance. For example, if dp2px(120) gives 360 px,
        // scrollY 90 yields 0.25 and scrollY 720 yields 2.0.
        float mAlphaRatio = Math.abs(mScrollY) * 1f / mMaxDistance;
        // Below 1 the background is blended between transparent and white by the ratio. At 1 or
        // more it is solid white, so further scrolling changes nothing.
        if (mAlphaRatio < 1) {
            mTopRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, mAlphaRatio, R.color.transparent, R.color.white));
        } else {
            mTopRl.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // The switch needs strictly more than half the fade. With a 360 px distance, scrollY 180
        // gives exactly 0.5 and keeps white icons with no title, while 181 shows the title and
        // dark icons.
        if (mAlphaRatio > 0.5) {
            mMoreIv.setWhiteOrGray(false);
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
            mTitleView.setVisibility(View.VISIBLE);
        } else {
            mMoreIv.setWhiteOrGray(true);
            mTitleView.setVisibility(View.GONE);
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
        }
    }

    /**
     * @Effect 设置poi信息
     * @param mPoiInfo
     */
    @Override
    public void getPoiInfo(PlayCommodityModel mPoiInfo) {
        // A null result shows the empty state and leaves the model unset, so no nearby search is
        // started.
        if (mPoiInfo != null) {
            mPlayCommodityModel = mPoiInfo;
            setPoiInfo();
        } else {
            loadNoData();
        }
    }
    /**
     * @Effect 设置POI信息View
     */
    private void setPoiInfo(){
        mTitleView.setText(mPlayCommodityModel.getName());
        //设置头部View
        mHeadView.setData(mPlayCommodityModel);
        //设置商品信息
        mCommodityInfoView.setData(mPlayCommodityModel);
        //设置景点详情
        mScenicSpotIntroView.setIntroData(mPlayCommodityModel);
        //设置门票列表
        if (mPlayCommodityModel.getTicketGroupVOS() !=null && mPlayCommodityModel.getTicketGroupVOS().size() > 0) {
            mScenicSpotTicketView.setData(mPlayCommodityModel.getTicketGroupVOS());
        } else {
            mScenicSpotTicketView.setVisibility(View.GONE);
        }
        //设置一日游
        if(mPlayCommodityModel.getProductGroup() != null && mPlayCommodityModel.getProductGroup().size() != 0){
            List<PlayCommodityModel.DayTourProduct> mOneDayTourList = mPlayCommodityModel.getProductGroup().get("2");
            if(mOneDayTourList == null || mOneDayTourList.size() == 0){
                mScenicSpotDayTourView.setVisibility(View.GONE);
            }else{
                mScenicSpotDayTourView.setData(mOneDayTourList);
            }
        }else {
            mScenicSpotDayTourView.setVisibility(View.GONE);
        }
        //设置周边搜索
        getPresenter().getNearbySearchData(1, mPlayCommodityModel.getLocation(), String.valueOf(mPlayCommodityModel.getId()));
    }

    /**
     * @Effect 设置nearbySearch数据
     * @param mList
     */
    @Override
    public void getNearbySearchData(List<PlaySearchNearbyBean> mList) {
        // This section is set visible or hidden explicitly on every reply, unlike the ticket and
        // day-tour sections.
        if (mList != null && mList.size() != 0) {
            mPlaySearchNearbyView.setVisibility(View.VISIBLE);
            // Gets the fragment manager plus the spot's name and location, taken from the model
            // stored by getPoiInfo.
            mPlaySearchNearbyView.setData(getSupportFragmentManager(), mList, mPlayCommodityModel.getName(), mPlayCommodityModel.getLocation());
        }else{
            mPlaySearchNearbyView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        CommonUtils.onStatisticsEvent(this, "SpotsDetail.Brow");
        mHeadView = findViewById(R.id.head_view);
        mScenicSpotTicketView = findViewById(R.id.scenic_spot_ticket_view);
        mPlaySearchNearbyView = findViewById(R.id.play_search_nearby_view);
        mScenicSpotDayTourView = findViewById(R.id.scenic_spot_day_tour_view);
        mScenicSpotIntroView = findViewById(R.id.scenic_spot_intro_view);
        mCommodityInfoView = findViewById(R.id.info_view);
        mScrollView = findViewById(R.id.scroll_view);
        mUpIv = findViewById(R.id.up_iv);
        initTopView();
    }

    /**
     * @Effect 初始化顶部View
     */
    private void initTopView(){
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mTitleView = findViewById(R.id.title_tv);
        mMoreIv = findViewById(R.id.iv_more);
        // Long spot names are cut to one line ending in an ellipsis, since setPoiInfo puts the
        // full name here.
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setSingleLine(true);
    }
    @NonNull
    @Override
    public ScenicSpotRresenter createPresenter() {
        // The presenter gets currentActivity, the same value used to build the pop-up menu in
        // onWidgetClick.
        return new ScenicSpotRresenter(currentActivity);
    }

}
