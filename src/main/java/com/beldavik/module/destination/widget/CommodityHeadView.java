/*
 * Builds the header of a point-of-interest detail page from a PlayCommodityModel: an image banner
 * with a page counter, the title, one line of tag labels, a recommendation, a region line, the
 * address and, for type 2, an average price. setData keeps the model in mCommodityBean, and the
 * map row's click handler reads it later, so setData must run before that row is tapped. A tap
 * goes through gotoMapOperate, which either fills a route dialog from the app's current location
 * to the parsed coordinates or opens the surrounding-map screen, depending on isNoDisplayPoi. The
 * banner, its counter and the gallery launch all read the same image list, mList.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.module.member.widget.dialog.MapWayNaviDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.youth.banner.Banner;

import java.text.MessageFormat;
import java.util.ArrayList;

public class CommodityHeadView extends RelativeLayout {

    private Context mContext;
    private Banner mBanner;
    private TextView mImgCountTv;
    private TextView mMoneyTv;
    /**
     * Image URLs for the current model. The banner, the page counter and the gallery all read this
     * one list, so setData clears and refills it in place instead of replacing it.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private LinearLayout mMoneyTipLl;
    private TextView mTitleTv;
    private RelativeLayout mRecommendLl;
    private TextView mLocTv;
    private TextView mRecommendTv;
    private TextView mCityTv;
    private FlowLayout mLabelFl;
    private LinearLayout mNaviLl;
    private TextView mMapTv;
    private PlayCommodityModel mCommodityBean;

    public CommodityHeadView(Context context) {
        this(context, null);
    }

    public CommodityHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommodityHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    // location is stored as "latitude,longitude"
    private ArrayList<Double> getLocation(){
        // Returns an empty list when the location is empty or has fewer than two comma parts.
        // Otherwise it returns [latitude, longitude], so "31.2,121.5" gives [31.2, 121.5]. Parts
        // after the second are ignored, and a non-numeric part makes parseDouble throw
        // NumberFormatException.
        String location = mCommodityBean.getLocation();
        ArrayList<Double> mLocationDoule = new ArrayList<>();
        if (!TextUtils.isEmpty(location)) {
            String[] strings = location.split(",");
            if (strings.length >= 2) {
                double latitude = Double.parseDouble(strings[0]);
                double longitude = Double.parseDouble(strings[1]);
                mLocationDoule.add(latitude);
                mLocationDoule.add(longitude);
            }
        }
        return mLocationDoule;
    }

    private void gotoMapActivity(){
        ArrayList<Double> mLocationDoule = getLocation();
        // A size of two is how callers know the location parsed; with an empty list nothing
        // happens on tap.
        if (mLocationDoule.size() == 2) {
            String poiName = mCommodityBean.getName();
            MapInfoBean mapInfoBean = new MapInfoBean();
            mapInfoBean.longitude =mLocationDoule.get(1);
            mapInfoBean.latitude = mLocationDoule.get(0);
            mapInfoBean.address = poiName;

            // Only POI types 2 and 3 open the map, with the food or the shopping icon set; a tap
            // does nothing for any other type.
            if(mCommodityBean.getPoiType() == 2){
                HotelAroundMapActivity.start(mContext, MapAroundTypeConstants.MAP_ICON_FOOD,mapInfoBean,5);
            }else if(mCommodityBean.getPoiType() == 3){
                HotelAroundMapActivity.start(mContext, MapAroundTypeConstants.MAP_ICON_SHOPPING,mapInfoBean,5);
            }

        }
    }

    private void gotoMapOperate(){
        // setData reads the same flag to choose between the navigation row and the map label, so
        // the row that is visible matches what the tap does.
        if(mCommodityBean.isNoDisplayPoi()){
            showMapDialog();
        }else{
            gotoMapActivity();
        }
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_commodity_head, this, true);

        mBanner = findViewById(R.id.banner);
        RelativeLayout mBannerRl = findViewById(R.id.head_banner_rl);
        RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) mBannerRl.getLayoutParams();
        bannerLayoutParams.width = UIsUtils.getScreenWidth();
        // Keeps a 360:202 aspect ratio at full screen width: a 1080 px screen gives 1080*202/360 =
        // 606 px. Multiplying before dividing avoids integer truncation of the ratio.
        bannerLayoutParams.height = UIsUtils.getScreenWidth() * 202 / 360;
        mBannerRl.setLayoutParams(bannerLayoutParams);

        mImgCountTv = findViewById(R.id.tv_image_count);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);

        mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
           @Override
           public void onPageSelected(int i) {
               // The page index is zero-based, so the first of five images reads "1/5".
               mImgCountTv.setText(String.format("%d/%d", i + 1, mList.size()));
           }
        });
        // The gallery receives a one-based position, matching the counter.
        mBanner.setOnBannerListener(position -> ImgGalleryActivity.startActivityGallery(mContext, mList, position + 1));


        mMoneyTipLl = findViewById(R.id.money_tip_ll);
        mMoneyTv = findViewById(R.id.money_tv);
        mTitleTv = findViewById(R.id.head_title_tv);
        mRecommendLl = findViewById(R.id.recommend_ll);
        mLocTv = findViewById(R.id.tv_hotel_location);
        mRecommendTv = findViewById(R.id.recommend_tv);
        mCityTv = findViewById(R.id.tv_near_you);
        mLabelFl = findViewById(R.id.point_fl);
        mNaviLl = findViewById(R.id.detail_navi_ll);
        mMapTv = findViewById(R.id.tv_view_map);
        findViewById(R.id.map_rl).setOnClickListener(v -> {
            // The click is forwarded to the analytics helper after the map action runs.
            gotoMapOperate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Tags are limited to one line with 5dp between them.
        mLabelFl.setMaxLine(1);
        mLabelFl.setHorizontalSpacing(SizeUtils.dp2px(5));

    }

    private void showMapDialog(){
        MapWayNaviDialog mMapWayNaviDialog = new MapWayNaviDialog(mContext);
        LocationBean localBean = new LocationBean();
        // The origin is the app-wide last known location. The destination is the model's parsed
        // coordinates, labelled with the model's name.
        localBean.latitude = LyApp.getInstance().getLocationBean().latitude;
        localBean.longitude = LyApp.getInstance().getLocationBean().longitude;
        localBean.cityName = "当前位置";

        LocationBean mLocation = new LocationBean();
        ArrayList<Double> mLocationDoule = getLocation();
        // The dialog receives data only when the model's location parses to two numbers.
        if (mLocationDoule.size() == 2) {
            mLocation.latitude = mLocationDoule.get(0);
            mLocation.longitude = mLocationDoule.get(1);
            mLocation.cityName = mCommodityBean.getName();
            mMapWayNaviDialog.setData(localBean, mLocation);
        }
    }

    public void setData(PlayCommodityModel commodityBean){
        // A null model is ignored, and the previous content stays on screen.
        if(commodityBean == null){
            return;
        }
        this.mCommodityBean = commodityBean;
        mList.clear();
        if(commodityBean.getImages() != null && !commodityBean.getImages().isEmpty()){
            mList.addAll(commodityBean.getImages());
            mBanner.setImages(mList);
        }
        // The banner is started only when there are images to cycle.
        if (!mList.isEmpty()){
            mBanner.start();
        }

        if(mCommodityBean.isNoDisplayPoi()){
            mNaviLl.setVisibility(VISIBLE);
            mMapTv.setVisibility(GONE);
        }else{
            mNaviLl.setVisibility(GONE);
            mMapTv.setVisibility(VISIBLE);
        }

        mTitleTv.setText(commodityBean.getName());

        // Tags are rebuilt on every call. Type 2 first gets an orange cooking-style tag if that
        // field is set, then every activity name gets a grey tag in list order.
        mLabelFl.removeAllViews();
        int padding = SizeUtils.dp2px(5f);
        if(commodityBean.getPoiType() == 2){
            if (!TextUtils.isEmpty(commodityBean.getStyleOfCooking())) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.cFF9E12));
                textView.setBackgroundResource(R.drawable.shape_fff7df_corner_4);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setPadding(SizeUtils.dp2px(7), padding, SizeUtils.dp2px(7), padding);
                textView.setText(commodityBean.getStyleOfCooking());
                mLabelFl.addView(textView);
            }
        }

        if(commodityBean.getPoiAct() != null && !commodityBean.getPoiAct().isEmpty()){
            for (int i = 0; i < commodityBean.getPoiAct().size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
                textView.setBackgroundResource(R.drawable.shape_dddddd_corner_4);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setPadding(padding, padding, padding, padding);
                textView.setText(commodityBean.getPoiAct().get(i).getName());
                mLabelFl.addView(textView);
            }
        }

        // The recommendation block is hidden when the reason is null or empty.
        if(TextUtils.isEmpty(commodityBean.getRecommendReason())){
            mRecommendLl.setVisibility(GONE);
        }else{
            mRecommendLl.setVisibility(VISIBLE);
            mRecommendTv.setText(commodityBean.getRecommendReason());
        }
        // The four names are joined with " | ". After trim, a trailing "|" is stripped, so an
        // empty region turns "A | B | C | " into "A | B | C" once the trailing space is trimmed.
        // Only one empty trailing field is handled this way.
        String ad = MessageFormat.format("{0} | {1} | {2} | {3}", commodityBean.getCountryName(), commodityBean.getProvinceName(), commodityBean.getCityName(), commodityBean.getRegionName()).trim();
        if("|".equals(ad.substring(ad.length()-1))){
            ad = ad.substring(0, ad.length() -1);
        }
        mCityTv.setText(ad);
        mLocTv.setText(commodityBean.getAddress());

        // The price row appears only for type 2 with a positive average price.
        if(commodityBean.getFoodAvgPrice() <= 0 || 2 != commodityBean.getPoiType()){
            mMoneyTipLl.setVisibility(GONE);
        }else{
            // The stored value is divided by 100 before formatting with the pattern "#.##", so
            // 1250 shows as 12.5.
            String price = CommonUtils.doubleToString(commodityBean.getFoodAvgPrice() / 100.00,"#.##");
            mMoneyTv.setText(price);
            mMoneyTipLl.setVisibility(VISIBLE);
        }
    }

}
