/*
 * Shows the detail screen for one point of interest. The id arrives in the launch extras, and
 * doBusiness asks the presenter for it. getPoiInfo then fills the header, featured-food and info
 * widgets, and after that requests nearby items, which getNearbySearchData shows or hides. The POI
 * type picks the title text and the analytics event. Scrolling fades the top bar from transparent
 * to white, switches the title and icons to dark past the halfway point, and shows a back-to-top
 * button once the page has scrolled more than one screen height.
 */
package com.beldavik.module.destination.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.model.play.PlaySearchNearbyBean;
import com.beldavik.module.destination.presenter.CommodityPresenter;
import com.beldavik.module.destination.view.ICommodityView;
import com.beldavik.module.destination.widget.CommodityHeadView;
import com.beldavik.module.destination.widget.CommodityInfoView;
import com.beldavik.module.destination.widget.PlaySearchNearbyView;
import com.beldavik.module.destination.widget.pop.PlayHomePop;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.JudgeScrollView;
import com.beldavik.view.MoreReadStateImageView;
import com.beldavik.view.UIsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 玩乐-商品详情
 */
public class CommodityActivity extends MvpBaseActivity<ICommodityView, CommodityPresenter> implements ICommodityView {
    private ImageView mUpView;
    private CommodityHeadView mHeadView;
    private LinearLayout mFoodLl;
    private TextView mFoodTv, mTitleTv;
    private CommodityInfoView mInfoView;
    private PlaySearchNearbyView mPlaySearchNearbyView;
    private long mPoiId;
    private RelativeLayout mTopRl;
    private JudgeScrollView mScrollView;
    private ImageView mBackIv;
    private TextView mTitleView;
    private MoreReadStateImageView mMoreIv;
    /**
     * Scroll distance in pixels over which the top bar goes from transparent to fully white; 200dp
     * is converted once, when the field is set.
     */
    private int mMaxDistance = SizeUtils.dp2px(200);
    private String mName, mLocation;

    @Override
    public void initData(Bundle arguments) {
        super.initData(arguments);
        // Bundle.getLong returns 0 when "POI_ID" is absent, so doBusiness would then request id 0.
        mPoiId = arguments.getLong("POI_ID");
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView(Bundle savedInstanceState, View v) {
        initTopView();
        mScrollView = findViewById(R.id.scrollView);
        mUpView = findViewById(R.id.up_iv);
        mHeadView = findViewById(R.id.commodity_head_view);
        mFoodLl = findViewById(R.id.food_ll);
        mFoodTv = findViewById(R.id.food_tv);
        mTitleTv = findViewById(R.id.title_tv);
        mInfoView = findViewById(R.id.info_view);
        mPlaySearchNearbyView = findViewById(R.id.near_view);
        mUpView.setOnClickListener(this);
        // Each scroll event updates both the back-to-top button and the top bar from the same
        // vertical offset.
        mScrollView.setScrollViewListener((scrollView, scrollX, scrollY1, oldScrollX, oldScrollY) -> {
            int scrollY=scrollY1;
            // The back-to-top button appears only after the page has scrolled further than one
            // full screen height.
            boolean isShow = scrollY > UIsUtils.getScreenHeight();
            mUpView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            updateTopView(scrollY);
        });

    }

    private void initTopView() {
        mTopRl = findViewById(R.id.rl_top);
        mBackIv = findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mTitleView = findViewById(R.id.title_tv);
        mMoreIv = findViewById(R.id.iv_more);
        // Starts with white icons because the bar is transparent at scroll offset 0; updateTopView
        // switches them as the page scrolls.
        mMoreIv.setWhiteOrGray(true);
        findViewById(R.id.more_ll).setOnClickListener(this);
    }

    /**
     * 启动界面
     *
     * @param context
     * @param id
     */
    public static void startToCommodity(Context context, long id) {
        Intent intent = new Intent(context, CommodityActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one initData reads, or the screen loads id 0.
        bundle.putLong("POI_ID", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @NonNull
    @Override
    public CommodityPresenter createPresenter() {
        return new CommodityPresenter(currentActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_commodity;
    }

    @Override
    public void doBusiness() {
        // Data flows from here to getPoiInfo, which in turn triggers the nearby search.
        getPresenter().getPoiInfo(mPoiId);
    }

    @Override
    public void onCompleted(int requestCode) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        loadError(e);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.up_iv:
                mScrollView.fling(0);//先关闭惯性
                mScrollView.smoothScrollTo(0, 0);//用smoothScrollTo不用scrollTo就是为了实现慢慢向上滑动的动画效果
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.more_ll:
                //更多-》回首页
                PlayHomePop playHomePop = new PlayHomePop(currentActivity);
                playHomePop.showPop(mMoreIv);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress(int requestCode) {
        loading();
    }

    @Override
    public void getNearbySearchData(List<PlaySearchNearbyBean> commodityNearbyBeans) {
        // A null or empty nearby list hides the whole section instead of showing an empty block.
        if (commodityNearbyBeans == null || commodityNearbyBeans.size() == 0) {
            mPlaySearchNearbyView.setVisibility(View.GONE);
            return;
        }
        mPlaySearchNearbyView.setVisibility(View.VISIBLE);
        // mName and mLocation come from the last getPoiInfo call; they stay null if no POI has
        // been shown yet.
        mPlaySearchNearbyView.setData(getSupportFragmentManager(), commodityNearbyBeans, mName, mLocation);
    }

    @Override
    public void getPoiInfo(PlayCommodityModel playCommodityModel) {
        // A null model leaves the screen unchanged and skips the nearby request.
        if (playCommodityModel == null) {
            return;
        }
        String eventId = "";
        // Type 2 shows restaurant wording and type 3 shopping wording; any other type shows the
        // product title and keeps the initial eventId.
        if (playCommodityModel.getPoiType() == 2) {
            mTitleTv.setText("餐厅详情");
            eventId = "RestaurantDetail.Brow";
        } else if (playCommodityModel.getPoiType() == 3) {
            mTitleTv.setText("购物详情");
            eventId = "MarketDetail.Brow";
        } else {
            mTitleTv.setText("商品详情");
        }
        // These are stored before the nearby request below, so getNearbySearchData can pass them
        // to the nearby view.
        mName = playCommodityModel.getName();
        mLocation = playCommodityModel.getLocation();
        MobclickAgent.onEvent(currentActivity, eventId);
        mHeadView.setData(playCommodityModel);
        mFoodTv.setText(playCommodityModel.getFeaturedFood());
        // TextUtils.isEmpty is true for both null and "", so the featured-food row is hidden in
        // either case.
        mFoodLl.setVisibility(TextUtils.isEmpty(playCommodityModel.getFeaturedFood()) ? View.GONE : View.VISIBLE);
        mInfoView.setData(playCommodityModel);
        // Issued last, after the name and location are stored, so the nearby results can be shown
        // together with them.
        getPresenter().getNearbySearchData(playCommodityModel.getPoiType(), playCommodityModel.getLocation(), String.valueOf(playCommodityModel.getId()));
    }

    private void updateTopView(int scrollY) {
        // Example: if 200dp is 600px, a scrollY of 300 gives 0.5 (half-faded bar, title still
        // hidden), and 450 gives 0.75 (title shown, dark icons).
        float scale = scrollY * 1.0f / mMaxDistance;
        // Below 1 the background is blended between transparent and white by the scale; from 1 on
        // it stays solid white.
        if (scale < 1) {
            mTopRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, scale,
                    R.color.transparent, R.color.white));
        } else {
            mTopRl.setBackgroundColor(getResources().getColor(R.color.white));
        }

        //设置滑动多少距离之后才显示标题
        if (scale > 0.5) {
            mTitleView.setVisibility(View.VISIBLE);
            mMoreIv.setWhiteOrGray(false);
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
        } else {
            mTitleView.setVisibility(View.GONE);
            mMoreIv.setWhiteOrGray(true);
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
        }
    }


}
