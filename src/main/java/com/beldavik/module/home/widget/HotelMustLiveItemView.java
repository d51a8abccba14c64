/*
 * Binds one hotel search result to an inflated card layout and handles its clicks. onFinishInflate
 * looks up the child views and wires the click listeners. setData then fills the name, prices,
 * location line, star rating and diamond tag from a SearchResultModel, and rebuilds the image
 * banner through setTopBanner. Clicks on the card or a banner image open the hotel details, the
 * share row opens a share dialog that reports to analytics, and the collect icon toggles the
 * favourite state. All handlers read the model held in mSearchResultModel, so setData must run
 * before any click; collecting changes the model's store status first, and colloct then sends that
 * status to the server.
 */
package com.beldavik.module.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.share.UmShareDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自定义可复用的布局
 */

public class HotelMustLiveItemView extends LinearLayout implements View.OnClickListener, UmShareDialog.IShareListener {

    /**
     * These view references are filled once in onFinishInflate; each setData call rewrites their
     * text and visibility, so one view can be rebound to another model.
     */
    private TextView mNaneTv, mMoneyTv, mOriginTv, mDistanceTv, mLandTv, mLandLineTv, mMarkTv, mMarkLineTv;
    private LinearLayout mDisLl, mMoneyLl;
    private Context mContext;
    private Banner mBanner;
    /**
     * Holds the current item set by setData; onClick, gotoCollect, showDialog and colloct read it,
     * and the collect flow changes its store and monitoring status in place.
     */
    private SearchResultModel mSearchResultModel;
    private LinearLayout mIndicatorLl;
    private RelativeLayout mElingRl;
    private TextView mLightSpotTv, mElingTv, mHotTv;
    /**
     * Pixel size handed to BannerImageLoader: full screen width by 162dp.
     */
    private int mBannerWidth, mBannerHeight;
    private StarRatingView mStarView;
    private ImageView mCollectIv;

    public HotelMustLiveItemView(Context context) {
        this(context, null);
    }

    public HotelMustLiveItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelMustLiveItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is kept for drawables and dialogs; the share branch of onClick casts it to
        // Activity, so sharing needs the view to be inflated with an Activity context.
        mContext = context;
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The id string is parsed as a double and reformatted with "#.##" before the int parse, so
        // "123.0" becomes "123" and then 123.
        int id = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(mSearchResultModel.getId()), "#.##"));
        switch (v.getId()) {
            case R.id.root_layout:
                SensorsUtils.appClick("必住tab", "点击酒店卡片");
                HotelDetailActivity.startStarHotelActivity(mContext, String.valueOf(id), false);
                break;
            case R.id.collect_iv:
            // The icon and its label both toggle the favourite.
            case R.id.collect_tv: {
                gotoCollect(id);
                break;
            }
            case R.id.ll_share:
                SensorsUtils.appClick("必住tab", "分享酒店");
                Map<String, String> params = new HashMap<>();
                params.put("HotelID", String.valueOf(id));
                //设置各分享平台数据
                String miniAppPath = "pages/hotelDetail/hotelDetail?hotelId=" + id;
                UmShareDialog dialog = new UmShareDialog(mContext, this);
                // The first head image is the share thumbnail; with no images the app icon is used
                // instead.
                if (mSearchResultModel.getHeadUrls() != null && mSearchResultModel.getHeadUrls().size() > 0) {
                    dialog.setShareInfo((Activity) mContext, "https://m.hotel-app.example/hotelDetail/" + id, "示例出行 | " + mSearchResultModel.getName(), "示例酒店官方预订渠道，管家贴心，立即预订享低价保证", mSearchResultModel.getHeadUrls().get(0), miniAppPath);
                } else {
                    dialog.setShareInfo((Activity) mContext, "https://m.hotel-app.example/hotelDetail/" + id, "示例出行 | " + mSearchResultModel.getName(), "示例酒店官方预订渠道，管家贴心，立即预订享低价保证", R.mipmap.ic_app, miniAppPath);
                }
                // Runs once the user picks a platform: it tracks a hotelShareMethod event with the
                // id, name and share type, then also sends the list's share event.
                dialog.setShareDataReportListener((platform, shareType) -> {
                    //神策分享
                    try {
                        JSONObject hotelIdObject = new JSONObject();
                        hotelIdObject.put("hotel_id", String.valueOf(id));
                        hotelIdObject.put("hotel_name", mSearchResultModel.getName());
                        hotelIdObject.put("share_type", shareType);
                        SensorsDataAPI.sharedInstance().track("hotelShareMethod", hotelIdObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsUtils.shareEvent("酒店-必住tab-列表", String.valueOf(id), mSearchResultModel.getName(), shareType);
                });
                dialog.show();
                break;
        }
        // Reports the click to analytics auto-tracking after the switch, whichever case matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Toggles the favourite optimistically: the model and icon change before the request, and
     * colloct sends the new status. Store status 1 means collected and 2 not collected, matching
     * the icon choice in setData.
     */
    @LoginFilter(pageName = "收藏酒店")
    private void gotoCollect(int id) {
        LoginActivity.loginPage = "必住";
        if (mSearchResultModel.getStoreStatus() == 1) {
            SensorsUtils.appClick("必住tab", "取消收藏");
            // When a price-drop reminder is set (monitoring status 1), removal goes through a
            // confirm dialog, and nothing changes unless the user confirms there.
            if (mSearchResultModel.getMonitoringStatus() == 1) {
                showDialog(mSearchResultModel, mCollectIv, id);
                return;
            }
            mSearchResultModel.setStoreStatus(2);
            mCollectIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_hotel_collect_gray));
        } else {
            SensorsUtils.appClick("必住tab", "收藏");
            mSearchResultModel.setStoreStatus(1);
            mCollectIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.search_result_collection));
        }
        colloct(id);
    }

    /**
     * Confirm dialog for removing a favourite that has a price reminder. The yes listener only
     * dismisses. The no listener, shown with the common_dialog_submit label, sets both monitoring
     * and store status to 2, greys the icon and sends the request.
     */
    private void  showDialog(SearchResultModel entity, ImageView v, int id){
        ConfirmDialog confirm = new ConfirmDialog(mContext);
        confirm.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        confirm.setTitle("确定取消收藏吗？");
        confirm.setMessage("当前酒店设置了降价提醒，取消收藏后将不再推送降价信息");
        confirm.setYesOnclickListener(R.string.order_payloss_tips, () -> {
            confirm.dismiss();
        });
        confirm.setNoOnclickListener(R.string.common_dialog_submit, () -> {
            entity.setMonitoringStatus(2);
            entity.setStoreStatus(2);
            v.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_hotel_collect_gray));
            colloct(id);

        });
        confirm.show();
    }

    @Override
    protected void onFinishInflate() {
        // Every child is looked up once after inflation; setData and setTopBanner rely on these
        // references, so they cannot be called before inflation finishes.
        mBanner = (Banner) findViewById(R.id.banner);
        mNaneTv = (TextView) findViewById(R.id.hotel_name);
        mIndicatorLl = findViewById(R.id.indicator_ll);
        mBannerWidth = UIsUtils.getScreenWidth();
        mBannerHeight = SizeUtils.dp2px(162);
        mCollectIv = findViewById(R.id.collect_iv);
        LinearLayout mShareLl = findViewById(R.id.ll_share);
        ClickUtils.applyPressedViewAlpha(mShareLl);
        findViewById(R.id.collect_tv).setOnClickListener(this);
        mShareLl.setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this);
        mCollectIv.setOnClickListener(this);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        mOriginTv = (TextView) findViewById(R.id.origin_price_tv);
        //划线
        mOriginTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //抗锯齿
        mOriginTv.getPaint().setAntiAlias(true);
        mDisLl = (LinearLayout) findViewById(R.id.distance_ll);
        mDistanceTv = (TextView) findViewById(R.id.distance_tv);
        mLandLineTv = (TextView) findViewById(R.id.land_line_tv);
        mLandTv = (TextView) findViewById(R.id.land_tv);
        mMarkLineTv = (TextView) findViewById(R.id.mark_line_tv);
        mMarkTv = (TextView) findViewById(R.id.mark_tv);
        mLightSpotTv = (TextView) findViewById(R.id.tv_lightSpot);
        mStarView = (StarRatingView) findViewById(R.id.view_star);
        mMoneyLl = (LinearLayout) findViewById(R.id.money_ll);
        mHotTv = (TextView) findViewById(R.id.tv_hot_hotel);
        mElingTv = (TextView) findViewById(R.id.eling_tv);
        mElingRl = (RelativeLayout) findViewById(R.id.eling_rl);
        super.onFinishInflate();
    }

    /**
     * Fills the card from one model. Each branch sets both the shown and the hidden state, so
     * values left from a previously bound item are cleared.
     */
    public void setData(SearchResultModel model) {
        mSearchResultModel = model;
        mNaneTv.setText(model.getName());
        if (mSearchResultModel.getStoreStatus() == 1) {
            mCollectIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.search_result_collection));
        } else {
            mCollectIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_hotel_collect_gray));
        }
        // Prices are divided by 100 with integer division, so 12999 shows as 129. The starting
        // price arrives as a string and is parsed as a long; the basic price is already numeric.
        String disPrice = String.valueOf(Long.parseLong(model.getStartingPrice()) / 100);
        String regPrice = String.valueOf(model.getBasicPrice() / 100);
        mMoneyTv.setText(disPrice);
        mOriginTv.setText("¥" + regPrice);
        setTopBanner(model.getHeadUrls());

        // Stock status 3 hides the price block (INVISIBLE keeps its space) and shows the hot-hotel
        // label instead.
        if (mSearchResultModel.getStockStatus() == 3) {
            mMoneyLl.setVisibility(View.INVISIBLE);
            mHotTv.setVisibility(View.VISIBLE);
        } else {
            mMoneyLl.setVisibility(View.VISIBLE);
            mHotTv.setVisibility(View.GONE);
        }

        mLightSpotTv.setText(MessageFormat.format("“{0}”", model.getLightspot()));

        // mLandLineTv and mMarkLineTv are separators that go with the trading-area and landmark
        // texts; each is hidden when its text is empty.
        if (!TextUtils.isEmpty(model.getTradingAreaName())) {
            mLandLineTv.setVisibility(VISIBLE);
            mLandTv.setText(model.getTradingAreaName());
        } else {
            mLandLineTv.setVisibility(GONE);
            mLandTv.setText("");
        }

        if (!TextUtils.isEmpty(model.getLandmarkName())) {
            mMarkLineTv.setVisibility(VISIBLE);
            mMarkTv.setText(model.getLandmarkName());
        } else {
            mMarkLineTv.setVisibility(GONE);
            mMarkTv.setText("");
        }

        //距离
        if (model.getSameCityFlag() == 1) {
            // Same city: a negative distance means there is nothing to show, so the distance and
            // the trading-area separator are hidden; otherwise the distance from the user is
            // shown.
            if (model.getDistance() < 0) {
                mLandLineTv.setVisibility(GONE);
                mDistanceTv.setVisibility(GONE);
            } else {
                mDistanceTv.setVisibility(VISIBLE);
                mDistanceTv.setText(MessageFormat.format("距您{0}", CommonUtils.getDistance(model.getDistance())));
            }
        } else {
            // Other city: the distance is taken from the first nearby point of interest and shown
            // with its name.
            List<SearchResultModel.NearPoi> nearestPOIList = model.getNearestPOIList();
            if (nearestPOIList != null && !nearestPOIList.isEmpty()) {
                SearchResultModel.NearPoi nearPoi = nearestPOIList.get(0);
                mDistanceTv.setVisibility(VISIBLE);
                mDistanceTv.setText(MessageFormat.format("距{0}{1}", nearPoi.getName(), CommonUtils.getDistance(nearPoi.getDistance())));
            } else {
                mLandLineTv.setVisibility(GONE);
                mDistanceTv.setVisibility(GONE);
            }
        }

        //没有商区且不显示距离时隐藏地标前的分隔线
        if (TextUtils.isEmpty(model.getTradingAreaName()) && mDistanceTv.getVisibility() == GONE) {
            mMarkLineTv.setVisibility(GONE);
        }
        //隐藏距离、商区、地标
        if (mDistanceTv.getVisibility() == GONE && TextUtils.isEmpty(model.getLandmarkName()) && TextUtils.isEmpty(model.getTradingAreaName())) {
            mDisLl.setVisibility(View.GONE);
        } else {
            mDisLl.setVisibility(View.VISIBLE);
        }

        SearchResultModel.DiamondLevel diamondLevel = model.getDiamondLevel();
        // A missing or non-positive level gives zero stars, which clears the star row.
        if (diamondLevel != null && diamondLevel.getLevel() > 0) {
            mStarView.setSize(diamondLevel.getLevel());
        } else {
            mStarView.setSize(0);
        }

        // The diamond tag row is shown only when the level has non-empty eling text.
        if (diamondLevel != null && !TextUtils.isEmpty(diamondLevel.getEling())) {
            mElingRl.setVisibility(View.VISIBLE);
            mElingTv.setText(diamondLevel.getEling());
        } else {
            mElingRl.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one page dot. Dot 0 starts with the selected drawable and no left margin; later dots
     * use the unselected drawable, spaced 4dp apart. The layout params are read after addView
     * because LinearLayout assigns default params at that point.
     */
    private void addIndicator(int i) {
        ImageView imageView = new ImageView(mContext);
        mIndicatorLl.addView(imageView);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        if (i == 0) {
            layoutParams.leftMargin = 0;
            imageView.setBackgroundResource(R.drawable.shape_ffffff_radius_2);
        } else {
            layoutParams.leftMargin = SizeUtils.dp2px(4);
            imageView.setBackgroundResource(R.drawable.shape_ffffff_radius_4);
        }
        imageView.setLayoutParams(layoutParams);
    }

    public void setTopBanner(List<String> headUrls) {
        // An empty or missing list clears the indicator dots and banner images from earlier data
        // and returns early.
        mIndicatorLl.removeAllViews();
        if (headUrls == null || headUrls.size() == 0) {
            mBanner.setImages(new ArrayList<String>()).start();
            return;
        }
        // At most three images are shown: five URLs become the first three, giving three dots.
        if (headUrls.size() >= 3) {
            headUrls = headUrls.subList(0, 3);
        }
        // Dots are added only when there are two or more images, so a single image shows none.
        for (int i = 0; i < headUrls.size(); i++) {
            //点
            if (headUrls.size() > 1) {
                addIndicator(i);
            }
        }
        // All settings take effect when start() runs at the end of this method.
        mBanner.isAutoPlay(false);
        mBanner.setImageLoader(new BannerImageLoader(mBannerWidth, mBannerHeight, "顶部运营位"));
        mBanner.setImages(headUrls);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        // Keeps the custom dots in step with the page the banner shows.
        mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Uses the same id conversion as onClick; the model is read at click time, so the
                // latest setData applies.
                int id = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(mSearchResultModel.getId()), "#.##"));
                SenCheUtils.appClickCustomize("酒店", "-", "必住tab", "点击酒店卡片");
                SensorsUtils.getInstance().updateOrderSourceName("酒店-必住tab-列表");
                HotelDetailActivity.startStarHotelActivity(mContext, String.valueOf(id),false);
            }
        });
        mBanner.start();
    }

    //更新图片页码
    private void updateIndicator(int position) {
        //页码
        int childCount = mIndicatorLl.getChildCount();
        // Highlights the dot whose index equals the page position and resets the rest; with no
        // dots the loop does nothing.
        for (int i = 0; i < childCount; i++) {
            ImageView child = (ImageView) mIndicatorLl.getChildAt(i);
            if (i == position) {
                child.setBackgroundResource(R.drawable.shape_ffffff_radius_2);
            } else {
                child.setBackgroundResource(R.drawable.shape_ffffff_radius_4);
            }
        }
    }

    @Override
    public void onShareSuccess() {

    }

    /**
     * Posts the model's current store status with the id and type 7, so callers must set the
     * status first. The request runs on an IO thread and its result is handled on the main thread.
     * On code 0 the toast follows the status: 1 shows collected, anything else shows removed.
     */
    public void colloct(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", id);
        params.put("type", 7);
        params.put("status", mSearchResultModel.getStoreStatus());
        RetrofitClient.create_M().getTravelCollect(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        if (baseResult.getCode() == 0) {
                            if (mSearchResultModel.getStoreStatus() == 1) {
                                ToastUtils.showShort("收藏成功");
                            }else {
                                ToastUtils.showShort("已取消收藏");
                            }
                        }
                    }
                });
    }


}
