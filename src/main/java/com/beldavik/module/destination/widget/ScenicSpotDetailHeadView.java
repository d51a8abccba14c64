/*
 * Builds the header of a scenic spot detail page: it inflates a layout, sizes and configures an
 * auto-playing image banner, and binds one PlayCommodityModel into the name, city, address,
 * recommendation, notice and label views. The constructor runs initView and then setListener.
 * setData stores the model that the banner page listener, the banner click and onClick read later.
 * The model's isNoDisplayPoi flag decides two things: which of the two address row variants is
 * visible, and whether tapping the address opens a navigation dialog or the around-map screen.
 * Labels are built as TextViews inside a single-line FlowLayout.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.constant.MapAroundTypeConstants;
import com.beldavik.model.LocationBean;
import com.beldavik.model.MapInfoBean;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.module.explore.activity.HotelAroundMapActivity;
import com.beldavik.module.explore.template.adapter.BannerNoCornerImageLoader;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.module.member.widget.dialog.MapWayNaviDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.CustomPopupWindow;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @Description: 景点详情头部轮播图
 */
public class ScenicSpotDetailHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the model last passed to setData. The page listener, the banner click and onClick all
     * read it, so they rely on setData having stored a model first.
     */
    private PlayCommodityModel mScenicDetailInfoBean;
    private Banner              mBannerB;
    private FlowLayout          mLabelsLayoutFl;
    private TextView            mScnicNameTv;
    private TextView            mIntroImagesCountTv;
    private TextView            mNoticeTv;
    private RelativeLayout      mAddressRl;
    private TextView            mAddressTv;
    private LinearLayout        mNaviLl;
    private RelativeLayout      mMapRl;
    private TextView            mDetailAddressTv;
    private TextView            mRecommendReasonTv;

    public ScenicSpotDetailHeadView(Context context) {
        this(context, null);
    }

    public ScenicSpotDetailHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenicSpotDetailHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before setListener, because setListener attaches listeners to the
        // views that initView looks up.
        initView();
        setListener();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_scenic_spot_head, this, true);

        mBannerB = findViewById(R.id.banner);
        mLabelsLayoutFl = findViewById(R.id.point_fl);
        mScnicNameTv = findViewById(R.id.scenic_name_tv);
        mIntroImagesCountTv = findViewById(R.id.tv_image_count);
        mNoticeTv = findViewById(R.id.scenic_notice_tv);
        mAddressRl = findViewById(R.id.rl_2);
        mAddressTv = findViewById(R.id.tv_address);
        mNaviLl = findViewById(R.id.detail_navi_ll);
        mMapRl = findViewById(R.id.rl_view_map);
        mDetailAddressTv = findViewById(R.id.tv_address_detail);
        mRecommendReasonTv = findViewById(R.id.scenic_desc_tv);


        setBannerHeight();

    }

    private void setBannerHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerB.getLayoutParams();
        // Keeps a 360:202 ratio to the screen width. A 1080 px wide screen gives 1080 / 360 * 202
        // = 606 px, and dividing by a double keeps the fraction until the final int cast.
        params.height = (int) (UIsUtils.getScreenWidth() / (double) 360 * 202);
        mBannerB.setLayoutParams(params);
    }


    private void setListener() {
        //设置自动轮播
        mBannerB.isAutoPlay(true);
        mBannerB.setImageLoader(new BannerNoCornerImageLoader());
        //设置轮播时间
        mBannerB.setDelayTime(3000);

        mBannerB.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, so selecting page 0 of 4 images shows 1/4.
                if (mScenicDetailInfoBean.getImages() != null) {
                    mIntroImagesCountTv.setText((position + 1) + "/" + mScenicDetailInfoBean.getImages().size());
                }
            }
        });

        //banner图片点击打开图库
        mBannerB.setOnBannerListener(position -> {
            if (mScenicDetailInfoBean.getImages() != null) {
                // The gallery receives the same 1-based index that the counter shows.
                ImgGalleryActivity.startActivityGallery(getContext(), mScenicDetailInfoBean.getImages(), position + 1);

            }
        });
        mAddressRl.setOnClickListener(this);
        mNoticeTv.setOnClickListener(this);

    }


    public void setData(PlayCommodityModel scenicDetailInfoBean) {
        if (scenicDetailInfoBean != null) {

            mScenicDetailInfoBean = scenicDetailInfoBean;

            // The flag shows exactly one of the navigation row and the map row, and onClick checks
            // the same flag for rl_2.
            if (mScenicDetailInfoBean.isNoDisplayPoi()) {
                mNaviLl.setVisibility(VISIBLE);
                mMapRl.setVisibility(GONE);
            } else {
                mNaviLl.setVisibility(GONE);
                mMapRl.setVisibility(VISIBLE);
            }

            if (!TextUtils.isEmpty(mScenicDetailInfoBean.getName())) {
                mScnicNameTv.setText(mScenicDetailInfoBean.getName());
            }

            // With images the counter starts at 1/N. With none, the counter is hidden and the
            // banner gets an empty list. start runs in both cases.
            if (mScenicDetailInfoBean.getImages() != null && mScenicDetailInfoBean.getImages().size() > 0) {
                mIntroImagesCountTv.setText("1/" + mScenicDetailInfoBean.getImages().size());
                mBannerB.setImages(mScenicDetailInfoBean.getImages());
            } else {
                mIntroImagesCountTv.setVisibility(View.GONE);
                mBannerB.setImages(new ArrayList<>());

            }
            mBannerB.start();

            if (!TextUtils.isEmpty(mScenicDetailInfoBean.getAddress())) {
                mDetailAddressTv.setText(mScenicDetailInfoBean.getAddress());
            }

            if (!TextUtils.isEmpty(mScenicDetailInfoBean.getCityName())) {
                mAddressTv.setText(mScenicDetailInfoBean.getCityName());
            }

            if (!TextUtils.isEmpty(mScenicDetailInfoBean.getRecommendReason())) {
                mRecommendReasonTv.setText(mScenicDetailInfoBean.getRecommendReason());
            }else {
              mRecommendReasonTv.setVisibility(View.GONE);
            }

            // An empty notice hides the notice view, so its click handler in onClick only fires
            // when there is notice text to show.
            if (!TextUtils.isEmpty(mScenicDetailInfoBean.getPoiNotice())) {
                mNoticeTv.setText(mScenicDetailInfoBean.getPoiNotice());
            } else {
                mNoticeTv.setVisibility(GONE);
                mNoticeTv.setText(getContext().getResources().getString(R.string.scenic_detail_close_notice));
            }

            // Labels are limited to one row. The level badge, when present, is added before the
            // activity tags, so it comes first.
            mLabelsLayoutFl.setMaxLine(1);

            if (!TextUtils.isEmpty(scenicDetailInfoBean.getPoiLevel())) {
                TextView pointView = new TextView(getContext());
                pointView.setBackgroundResource(R.drawable.ic_scenic_level);
                pointView.setText(scenicDetailInfoBean.getPoiLevel());
                pointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                pointView.setGravity(Gravity.CENTER);
                pointView.setTextColor(getContext().getResources().getColor(R.color.white));
                mLabelsLayoutFl.addView(pointView);
            }

            if (scenicDetailInfoBean.getPoiAct() != null && scenicDetailInfoBean.getPoiAct().size() > 0) {
                for (PlayCommodityModel.PoiActBean bean : scenicDetailInfoBean.getPoiAct()) {
                    TextView pointView = new TextView(getContext());
                    pointView.setBackgroundResource(R.drawable.shape_dddddd_corner_2);
                    pointView.setText(bean.getName());
                    pointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    pointView.setGravity(Gravity.CENTER);
                    pointView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                    pointView.setTextColor(getContext().getResources().getColor(R.color.cAAAAAA));
                    mLabelsLayoutFl.addView(pointView);
                }
            }

            // The label row is hidden only when neither a level nor any activity tag added a
            // child.
            if (mLabelsLayoutFl.getChildCount() == 0) {
                mLabelsLayoutFl.setVisibility(GONE);
            }

        }

    }


    @Override
    public void onClick(View v) {
        // A tap is dropped when the fast-click check reports it as a rapid repeat.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_2:
                if (mScenicDetailInfoBean.isNoDisplayPoi()) {
                    showMapDialog();
                } else {
                    gotoMap();
                }
                break;
            case R.id.scenic_notice_tv:
                CustomPopupWindow.TipInfoDialog tipInfoDialog = new CustomPopupWindow.TipInfoDialog(getContext());
                tipInfoDialog.setTitleInfo(getContext().getResources().getString(R.string.scenic_detail_notice_title));
                // The dialog body is a one-item list holding the notice text.
                tipInfoDialog.setContentInfo(Arrays.asList(mScenicDetailInfoBean.getPoiNotice()));
                tipInfoDialog.show();
                break;
            default:
        }
    }

    private void gotoMap() {

        MapInfoBean mapInfoBean = new MapInfoBean();

        // The spot's name, not its street address, goes into the address field of the map info.
        mapInfoBean.address = mScenicDetailInfoBean.getName();

        // Location is read as "lat,lng". Only a string that splits into exactly two parts is
        // parsed, so "30.25,120.16" gives latitude 30.25 and longitude 120.16. Any other split
        // leaves the coordinates at their defaults, and a non-numeric part makes
        // Double.parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(mScenicDetailInfoBean.getLocation())) {
            String[] loc = mScenicDetailInfoBean.getLocation().split(",");
            if (loc != null && loc.length == 2) {
                mapInfoBean.latitude = Double.parseDouble(loc[0]);
                mapInfoBean.longitude = Double.parseDouble(loc[1]);
            }
        }

        HotelAroundMapActivity.start(getContext(), MapAroundTypeConstants.MAP_ICON_SCENIC, mapInfoBean, 5);
    }

    private void showMapDialog() {
        MapWayNaviDialog mapWayNaviDialog = new MapWayNaviDialog(mMapRl.getContext());

        LocationBean currentLoc = new LocationBean();
        // The start point is the app's stored current location, labelled with a fixed caption
        // instead of a city name.
        currentLoc.latitude = LyApp.getInstance().getLocationBean().latitude;
        currentLoc.longitude = LyApp.getInstance().getLocationBean().longitude;
        currentLoc.cityName = "当前位置";


        LocationBean destLoc = new LocationBean();
        if (!TextUtils.isEmpty(mScenicDetailInfoBean.getLocation())) {
            String[] loc = mScenicDetailInfoBean.getLocation().split(",");
            // The destination is filled and handed to the dialog only when the location splits
            // into exactly two parts.
            if (loc.length == 2) {
                destLoc.latitude = Double.parseDouble(loc[0]);
                destLoc.longitude = Double.parseDouble(loc[1]);
                destLoc.cityName =mScenicDetailInfoBean.getName();
                mapWayNaviDialog.setData(currentLoc, destLoc);
            }
        }
    }
}
