/*
 * Shows the details of one booked order: a header, a strategy section, nearby points of interest
 * and an optional check-in policy. These sit under a top bar that fades from transparent to white
 * as the page scrolls. doBusiness passes the order number from the start intent to the presenter.
 * showScheduleDetail fills the sub-views and keeps the share number, hotel name and image for the
 * share dialog. Scroll events drive updateTopView, which switches the bar background, the title
 * visibility and the icon colours.
 */
package com.beldavik.module.schedule.activity;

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
import com.beldavik.model.schedule.ScheduleDetailBean;
import com.beldavik.model.travel.BaseScheduleDetailResult;
import com.beldavik.module.hotel.widget.LayoutPolicyView;
import com.beldavik.module.schedule.presenter.ScheduleDetailPresenter;
import com.beldavik.module.schedule.view.IScheduleDetailView;
import com.beldavik.module.schedule.widget.ScheduleDetailHotelAroundPoiView;
import com.beldavik.module.schedule.widget.ScheduleDetailOrderInfoView;
import com.beldavik.module.schedule.widget.ScheduleDetailSilkBagView;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.umeng.share.UmShareDialog;

import java.util.List;

public class ScheduleDetailActivity extends MvpBaseActivity<IScheduleDetailView, ScheduleDetailPresenter> implements IScheduleDetailView, UmShareDialog.IShareListener {

    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("ORDER_NO", orderNo);
        context.startActivity(intent);
    }


    private ScheduleDetailOrderInfoView mHead;
    private ScheduleDetailSilkBagView mSilkBag;
    private ScheduleDetailHotelAroundPoiView mAround;
    private LayoutPolicyView mPolicy;
    private String mOrderNo;
    /**
     * Scroll distance in pixels over which the top bar reaches full white, which is 150 dp
     * converted for the current screen density.
     */
    private int mMaxDistance = SizeUtils.dp2px(150f);
    private ImageView mBackIv;
    private ImageView mShareIv;
    private RelativeLayout mTopRl;
    private TextView mTitleTv;
    private String mShareNo;

    @Override
    public void doBusiness() {
        getPresenter().getOrderDetailData(mOrderNo);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The order number is read under the same key that start puts into the intent.
        mOrderNo = savedInstanceState.getString("ORDER_NO");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mHead = findViewById(R.id.hotel_head);
        mSilkBag = findViewById(R.id.hotel_silk_bag);
        mAround = findViewById(R.id.hotel_around);
        mPolicy = findViewById(R.id.policy_layout);
        mBackIv = (ImageView)findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mShareIv = (ImageView)findViewById(R.id.iv_share);
        mShareIv.setOnClickListener(this);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nsrc_shedule_detail);
        mTopRl = (RelativeLayout) findViewById(R.id.rl_top);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTopView(scrollY);
            }
        });
        // Records the screen view for analytics with a fixed page name and this class's name.
        SenCheUtils.appViewFragmentScreen("天气助手页", this.getClass().getName());
    }

    /**
     * percent is the scroll offset divided by mMaxDistance. With mMaxDistance at 450 px, scrollY
     * 225 gives 0.5: the background is blended halfway between transparent and white, the title is
     * hidden and the icons stay white. scrollY 300 gives about 0.67 and switches to black icons.
     * 450 or more gives 1, a plain white bar and a visible title.
     */
    private void updateTopView(int scrollY) {
        float percent = scrollY * 1.0f / mMaxDistance;
        if (percent < 1) {
            mTopRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, percent, R.color.transparent, R.color.white));
            mTitleTv.setVisibility(View.INVISIBLE);
        } else {
            mTopRl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mTitleTv.setVisibility(View.VISIBLE);
        }
        // The icons turn black only once the bar is more than half white, so they keep contrast
        // against the growing white background.
        if(percent > 0.5) {
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
            mShareIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_travle_share_black));
        } else {
            mShareIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_travle_share_white));
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
        }
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_schedule_detail;
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                if (mShareNo == null) {
                    break;
                }
                UmShareDialog mShareDialog = new UmShareDialog(currentActivity, "SHARE_HOTEL", this, true);
                // The share number, name and image come from showScheduleDetail; tapping share
                // before the data loads does nothing.
                String valueString = "/pages/index/index?from=scheduleShare&shareNo=" + mShareNo;
                // The share payload combines a web page link and a title built from the hotel
                // name. It also carries a fixed description, the hotel image and an in-app page
                // path with the same share number.
                mShareDialog.setShareInfo(this, "https://m.hotelapp.example/hotelDetail/" + mShareNo,
                        String.format("我预订了%s，快来查看吧", mProductName),
                        "云栖酒店官方预订渠道，管家贴心，立即预订享低价保证",
                        mProductImgUrl, valueString);
                // The report callback is registered but does nothing with the share type or
                // channel.
                mShareDialog.setShareDataReportListener(new UmShareDialog.IShareDataReportListener() {
                    @Override
                    public void onShareType(int shareType, String channelName) {

                    }
                });
                mShareDialog.show();

        }
    }

    @NonNull
    @Override
    public ScheduleDetailPresenter createPresenter() {
        return new ScheduleDetailPresenter(currentActivity);
    }

    @Override
    public void showProgress(int requestCodeType) {
        loading();
    }

    @Override
    public void onCompleted(int requestCodeType) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int requestCodeType) {
        loadError(e);
    }

    private String mProductImgUrl;
    private String mProductName;

    @Override
    public void showScheduleDetail(ScheduleDetailBean obj, BaseScheduleDetailResult.PolicyBean policy) {
        // All three share fields come from the same basic data object, so the share button uses
        // values from one loaded order.
        mShareNo = obj.getBasicData().getShareNo();
        mProductImgUrl = obj.getBasicData().getHeadUrl();
        mProductName = obj.getBasicData().getHotelName();
        mHead.setData(obj.getBasicData());
        mSilkBag.setData(obj.getStrategy(), obj.getBasicData().getCity(), obj.getBasicData().getCityId());
        mAround.setData(obj.getNearbyPoi(), obj.getBasicData().getLocation(), obj.getBasicData().getCity());
        // Only the first policy entry is used. The section is hidden when the policy, its list or
        // that first description is missing or empty.
        if (policy == null || policy.policy == null || policy.policy.isEmpty() || TextUtils.isEmpty(policy.policy.get(0).desc)) {
            mPolicy.setVisibility(View.GONE);
        } else {
            mPolicy.setVisibility(View.VISIBLE);
            mPolicy.addPolicyFromScheduleDetail(policy.policy.get(0).desc, "入住政策");
        }
    }

    @Override
    public void onShareSuccess() {
    }

}
