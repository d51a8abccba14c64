/*
 * Shows the header of a hotel detail screen: the image banner with a segmented page indicator, the
 * name, location and distance, either a comment score or a highlight quote, labels and a star
 * level. The constructor inflates the layout and wires click and touch listeners. setViewData then
 * passes a HotelDetailBean through setHeadViewData, which fills the views, calls setStarHotelInfo
 * and finally setTopBanner, which starts the banner; each banner page change redraws the
 * indicator. The stored bean is shared by the click handlers and the long-press copy popup, so
 * they rely on setViewData having run first. Several clicks cast the context to
 * HotelDetailActivity, so the view must be hosted there.
 */
package com.beldavik.module.explore.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.constant.MapAroundTypeConstants;
import com.beldavik.model.AskRoadBean;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.model.LocationBean;
import com.beldavik.model.MapInfoBean;
import com.beldavik.module.explore.activity.HotelAroundMapActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.template.adapter.BannerHotelImageLoader;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.hotel.activity.HouseCommentActivity;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.module.member.activity.AskRoadActivity;
import com.beldavik.module.member.widget.dialog.MapWayNaviDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.LocationUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick handles every wired child view by branching on its id, while onTouch only recolors
 * the look-room text during a press.
 */
public class DetailStarHeadView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private View mView;
    private Context mContext;
    private ImageView mSmartIv;
    private TextView mNameEnTv;
    private TextView mHotelNameText;
    private TextView mHotelLabelsTv;
    private TextView mHotelLocation;
    private TextView mDistanceTv;
    private TextView mImageCount;
    private Banner mBanner;
    private LinearLayout mIndicatorLl;

    /**
     * Total image count supplied with the data; it is shown in the counter and can be larger than
     * the number of usable URLs in mImageList.
     */
    private int mTotalImageCount;
    /**
     * Non-empty cover URLs collected by setTopBanner; the shown code only appends to it, and its
     * size drives both the banner and the indicator bar count.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * Receives taps on the banner images and on the image counter, which both lead to the same
     * album action.
     */
    private IHouseAlbumsCallback mHouseAlbumsCallback;


    /**
     * Set at the start of setHeadViewData and stays null until then; onClick, the long-press popup
     * and setStarHotelInfo all read it.
     */
    private HotelDetailBean mHotelDetailBean;
    private TextView mLookRoomTv;

    public interface IHouseAlbumsCallback {
        /**
         * 点击banner图片
         */
        void onImgClick();
    }

    public void setiHouseAlbumsCallback(IHouseAlbumsCallback iHouseAlbumsCallback) {
        this.mHouseAlbumsCallback = iHouseAlbumsCallback;
    }

    public DetailStarHeadView(Context context) {
        this(context, null);
    }

    public DetailStarHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * View.inflate attaches the layout to this FrameLayout, so findViewById on this and on mView
     * search the same tree; initView must run before setListener because setListener uses
     * mImageCount.
     */
    public DetailStarHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mView = View.inflate(context, R.layout.widget_hotel_star_detail_head, this);
        initView(mView);
        setListener();
    }

    /**
     * Returns without touching the banner when cover is null or imageCount is 0. For example,
     * three URLs with one empty and imageCount 20 give a list of two URLs and a counter reading
     * "20".
     */
    public void setTopBanner(String[] cover, int imageCount) {
        if (cover == null || imageCount == 0) {
            return;
        }
        mTotalImageCount = imageCount;

        for (String url : cover) {
            if (!StringUtils.isEmpty(url)) {
                mImageList.add(url);
            }
        }

        // The counter is hidden, not removed, when every URL was empty, so the surrounding layout
        // keeps its space.
        if (mImageList.size() > 0) {
            mImageCount.setText(String.valueOf(mTotalImageCount));
        } else {
            mImageCount.setVisibility(View.INVISIBLE);
        }
        setBanner(mImageList);
    }

    /**
     * Auto-plays every 3000 ms with a loader sized to the full screen; the indicator bars are
     * built only by updateIndicator, which runs on the first onPageSelected.
     */
    private void setBanner(List<String> list) {
        mBanner.isAutoPlay(true);
        mBanner.setImageLoader(new BannerHotelImageLoader(UIsUtils.getScreenWidth(), UIsUtils.getScreenHeight()));
        mBanner.setImages(list);
        mBanner.setDelayTime(3000);

        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A tap on any banner page is forwarded the same way as a tap on the image counter, and is
        // ignored when no callback is set.
        mBanner.setOnBannerListener(position -> {
            if (mHouseAlbumsCallback != null) {
                mHouseAlbumsCallback.onImgClick();
            }
        });
        mBanner.start();
    }

    /**
     * The whole body sits in one try block, so an exception thrown by any null nested field is
     * logged and every later binding step, including the banner, is skipped; the bean is stored
     * first so click handlers still see it.
     */
    private void setHeadViewData(View view, HotelDetailBean hotelDetailBean) {
        try {
            mHotelDetailBean = hotelDetailBean;
            setLocationInfo(hotelDetailBean);
            UiUtils.showText(mHotelNameText, hotelDetailBean.hotelVO.hotelInfo.name);
            // The rating layout needs both a non-zero score and a non-zero comment count;
            // otherwise the no-comment layout, which shows the lightspot quote, is inflated.
            // Exactly one of the two stubs is inflated per call.
            if (hotelDetailBean.hotelVO.score != 0 && hotelDetailBean.hotelVO.commentCount != 0) {
                View parent = ((ViewStub) view.findViewById(R.id.vs_has_comment)).inflate();
                TextView commentScoreText = parent.findViewById(R.id.tv_comment_real_score);
                commentScoreText.setText(CommonUtils.doubleToStringRoundUp(hotelDetailBean.hotelVO.score));
                MyRatingBar mRatingBar = parent.findViewById(R.id.ratingbar);
                mRatingBar.setStar((float) hotelDetailBean.hotelVO.score);
                // The total label is looked up from the whole header after inflation rather than
                // from the inflated stub.
                TextView totalTv = view.findViewById(R.id.tv_comment_total_count);
                // Counts above 999 are capped: 1500 shows "999+条点评", while 12 shows "12条点评".
                if (hotelDetailBean.hotelVO != null && hotelDetailBean.hotelVO.commentCount > 999) {
                    UiUtils.showText(totalTv, "999+条点评");
                } else {
                    UiUtils.showText(totalTv, hotelDetailBean.hotelVO.commentCount + "条点评");
                }
                // Both stub layouts contain rl_comment and iv_call_hotel, which exist only after
                // inflate, so their listeners are attached here in each branch.
                parent.findViewById(R.id.rl_comment).setOnClickListener(this);
                parent.findViewById(R.id.iv_call_hotel).setOnClickListener(this);
            } else {
                View parent = ((ViewStub) view.findViewById(R.id.vs_has_no_comment)).inflate();
                TextView lightSpot = view.findViewById(R.id.tv_lightSpot);
                if (!TextUtils.isEmpty(hotelDetailBean.hotelVO.hotelInfo.lightspot)) {
                    lightSpot.setText("“"+hotelDetailBean.hotelVO.hotelInfo.lightspot+"”");
                }
                parent.findViewById(R.id.rl_comment).setOnClickListener(this);
                parent.findViewById(R.id.iv_call_hotel).setOnClickListener(this);
            }

            // A country value of 1 hides the English name; any other value shows nameEn.
            if (hotelDetailBean.hotelVO.hotelInfo.country == 1) {
                mNameEnTv.setVisibility(View.GONE);
            } else {
                mNameEnTv.setText(hotelDetailBean.hotelVO.hotelInfo.nameEn);
                mNameEnTv.setVisibility(View.VISIBLE);
            }

            // The smart flag takes priority: an alliance badge is shown only when smart is not 1
            // and brandSeries is 180, and the badge is hidden otherwise.
            if (hotelDetailBean.hotelVO.smart == 1) {
                mSmartIv.setVisibility(View.VISIBLE);
                mSmartIv.setBackgroundResource(R.drawable.ic_smart_hotel);
            } else if (hotelDetailBean.hotelVO.hotelInfo.brandSeries == 180) {
                mSmartIv.setVisibility(VISIBLE);
                mSmartIv.setBackgroundResource(R.drawable.ic_alliance_hotel);
            } else {
                mSmartIv.setVisibility(View.GONE);
            }
            // Trims these names in the bean itself, so every other reader of the same bean sees
            // the trimmed values; neither is displayed by this view.
            if (!StringUtils.isEmpty(hotelDetailBean.hotelVO.hotelInfo.tradingAreaName)) {
                hotelDetailBean.hotelVO.hotelInfo.tradingAreaName = hotelDetailBean.hotelVO.hotelInfo.tradingAreaName.trim();
            }
            if (!StringUtils.isEmpty(hotelDetailBean.hotelVO.hotelInfo.landmarkName)) {
                hotelDetailBean.hotelVO.hotelInfo.landmarkName = hotelDetailBean.hotelVO.hotelInfo.landmarkName.trim();
            }
            UiUtils.showText(mHotelLocation, hotelDetailBean.hotelVO.hotelInfo.address);
            // Sets the counter from the bean's own count; setTopBanner later sets it again, or
            // hides it when no usable URL exists.
            int mImageCountInt = hotelDetailBean.hotelVO.imageCount;
            if (mImageCountInt > 0) {
                UiUtils.showText(mImageCount, mImageCountInt);
            } else {
                mImageCount.setVisibility(View.INVISIBLE);
            }

            // At most five labels are joined with " · "; an empty or missing labelItems hides the
            // label view.
            ArrayList<String> hotelLabels = getHotelLabels(hotelDetailBean.hotelVO.hotelInfo.labelItems);
            if (hotelLabels.size() == 0) {
                mHotelLabelsTv.setVisibility(GONE);
            } else {
                mHotelLabelsTv.setVisibility(VISIBLE);
                String hotelLabelsStr = StringUtils.join(hotelLabels, " · ");
                // When the first label equals the pet label string, only that leading span is
                // colored and a pet icon is placed at the start, so its length must match the
                // resource text exactly.
                if (hotelLabels.get(0).equals(mContext.getResources().getString(R.string.hotel_detail_label_with_pet))) {
                    SpannableString spannablestr = new SpannableString(hotelLabelsStr);
                    spannablestr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cFFF5A74A)), 0, mContext.getResources().getString(R.string.hotel_detail_label_with_pet).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mHotelLabelsTv.setText(spannablestr);
                    mHotelLabelsTv.setCompoundDrawablePadding(UIsUtils.dipToPx(1));
                    mHotelLabelsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_hotel_star_pet), null, null, null);
                } else {
                    mHotelLabelsTv.setText(hotelLabelsStr);
                }
            }

            // Runs after mHotelDetailBean is assigned above, because it reads the bean from that
            // field rather than from a parameter.
            setStarHotelInfo();
            setTopBanner(hotelDetailBean.hotelVO.images, hotelDetailBean.hotelVO.imageCount);

        } catch (Exception e) {
            LogUtils.i(getClass(), "init HotelDetailHeadView error !");
        }
    }

    /**
     * The look-room text gets both a touch and a click listener; onTouch returns false, so the
     * click still fires after the color change.
     */
    private void setListener() {
        mView.findViewById(R.id.rl_3).setOnClickListener(this);
        mImageCount.setOnClickListener(this);
        mView.findViewById(R.id.tv_hotel_introduce).setOnClickListener(this);
        mLookRoomTv = findViewById(R.id.tv_look_room);
        mLookRoomTv.setOnTouchListener(this);
        mLookRoomTv.setOnClickListener(this);
    }

    /**
     * Builds "distance from you" only when a current city id is set and sameCityFlag is 1, then
     * appends the first nearest POI with its distance; the view is hidden when neither part
     * applies.
     */
    private void setLocationInfo(HotelDetailBean mHotelDetailBean) {
        int currentId = CurrentCityManager.getInstance().getCityId();
        StringBuilder distanceText = new StringBuilder();
        if (currentId != 0 && mHotelDetailBean.hotelVO.sameCityFlag == 1) {
            distanceText.append(getContext().getString(R.string.distance_from_you, LocationUtils.getDoubleDistance(mHotelDetailBean.hotelVO.distance)));
        }

        List<HotelDetailBean.NearestPOI> nearestPOIList = mHotelDetailBean.hotelVO.nearestPOIList;
        if ((nearestPOIList != null) && (nearestPOIList.size() != 0)) {
            // The comma goes in only when the distance part exists, so a lone POI entry never
            // begins with a separator.
            if (!TextUtils.isEmpty(distanceText.toString().trim())) {
                distanceText.append(",");
            }
            distanceText.append(getContext().getString(R.string.follow_space, mHotelDetailBean.hotelVO.nearestPOIList.get(0).name +
                    LocationUtils.getDoubleDistance(mHotelDetailBean.hotelVO.nearestPOIList.get(0).distance)));
        }
        if (TextUtils.isEmpty(distanceText.toString())) {
            mDistanceTv.setVisibility(View.GONE);
        } else {
            mDistanceTv.setVisibility(View.VISIBLE);
            mDistanceTv.setText(distanceText.toString());
        }
    }

    /**
     * The field bound to tv_star_desc_main shows the lightspot quote and is made invisible when
     * score or comment count is 0, while the field bound to tv_star_desc shows the eling text.
     * Levels 1 to 3 choose a drawable; any other level leaves the layout's default image.
     */
    private void setStarHotelInfo() {
        TextView starDescTv = findViewById(R.id.tv_star_desc_main);
        TextView starDescTvMain = findViewById(R.id.tv_star_desc);
        ImageView starMarkIv = findViewById(R.id.iv_star_mark);
        starDescTv.setVisibility((mHotelDetailBean.hotelVO.score == 0 || mHotelDetailBean.hotelVO.commentCount == 0) ? View.INVISIBLE : View.VISIBLE);
        if (!TextUtils.isEmpty(mHotelDetailBean.hotelVO.hotelInfo.lightspot)) {
            starDescTv.setText("“" + mHotelDetailBean.hotelVO.hotelInfo.lightspot + "”");
        }
        if (!TextUtils.isEmpty(mHotelDetailBean.hotelVO.diamondLevelInfo.eling)) {
            starDescTvMain.setText(mHotelDetailBean.hotelVO.diamondLevelInfo.eling);
        }
        switch (mHotelDetailBean.hotelVO.diamondLevelInfo.level) {
            case 1:
                starMarkIv.setImageResource(R.drawable.ic_hotel_star_level_1);
                break;
            case 2:
                starMarkIv.setImageResource(R.drawable.ic_hotel_star_level_2);
                break;
            case 3:
                starMarkIv.setImageResource(R.drawable.ic_hotel_star_level_3);
                break;
            default:
                break;
        }

    }

    /**
     * Casts the context to Activity for the copy popup, and the long press reads mHotelDetailBean,
     * so it needs setViewData to have run; returning false leaves the long click unconsumed.
     */
    private void initView(View view) {
        mHotelNameText = view.findViewById(R.id.tv_hotel_name);
        mHotelLocation = view.findViewById(R.id.tv_hotel_location);
        mImageCount = view.findViewById(R.id.tv_image_count);
        mDistanceTv = view.findViewById(R.id.tv_distance);
        mNameEnTv = view.findViewById(R.id.tv_name_en);
        mHotelLabelsTv = findViewById(R.id.tv_hotel_labels);
        mSmartIv = findViewById(R.id.smart_iv);
        mHotelNameText.setOnLongClickListener(view1 -> {
            CopyPopView copyPopView = new CopyPopView((Activity) mContext);
            copyPopView.setHotelInfo(mHotelDetailBean.hotelVO.hotelInfo.name, mHotelDetailBean.hotelVO.hotelInfo.address);
            copyPopView.showPop(mHotelNameText);
            return false;
        });
        mBanner = findViewById(R.id.banner);
        mIndicatorLl = findViewById(R.id.ll_magic_indicator);
        // The cast requires the banner's parent to be a RelativeLayout; the banner is stretched to
        // the full screen width and height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();//获取当前控件的布局对象
        params.height = UIsUtils.getScreenHeight();//设置当前控件布局的高度
        params.width = UIsUtils.getScreenWidth();
        mBanner.setLayoutParams(params);
    }

    /**
     * Splits on commas, skips empty pieces and stops at five: "a,,b,c,d,e,f" gives [a, b, c, d,
     * e].
     */
    private ArrayList<String> getHotelLabels(String labelItems) {
        ArrayList<String> hotelLabels = new ArrayList<>();
        if (!StringUtils.isEmpty(labelItems)) {
            for (String str : labelItems.split(",")) {
                if (!StringUtils.isEmpty(str)) {
                    hotelLabels.add(str);
                    if (hotelLabels.size() == 5) {
                        break;
                    }
                }
            }
        }
        return hotelLabels;
    }

    /**
     * Returns the first non-empty URL, or an empty string when every entry is empty; a null array
     * throws.
     */
    public String getHotelCoverImage(String[] images) {
        for (String str : images) {
            if (!StringUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }

    public HotelDetailBean getData() {
        return mHotelDetailBean;
    }

    /**
     * Every click, matched or not, ends in trackViewOnClick.
     */
    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Look-room and introduce delegate to the hosting HotelDetailActivity.
            case R.id.tv_look_room:
                ((HotelDetailActivity) mContext).lookStarHotelRoom();
                break;
            case R.id.tv_hotel_introduce:
                ((HotelDetailActivity) mContext).showHotelIntroduce();
                break;
            // Copies the names, addresses, coordinates and country into an AskRoadBean, using the
            // first non-empty image as the cover, and opens the ask-road screen.
            case R.id.tv_ask_road:
                MobclickAgent.onEvent(getContext(), "HotelDetail_RoadCard.Click");
                AskRoadBean bean = new AskRoadBean();
                HotelDetailBean.HotelVO detailBean = mHotelDetailBean.hotelVO;
                bean.name = detailBean.hotelInfo.name;
                bean.nameEn = detailBean.hotelInfo.nameEn;
                bean.nameLocal = detailBean.hotelInfo.nameLocal;
                bean.address = detailBean.hotelInfo.address;
                bean.addressEn = detailBean.hotelInfo.addressEn;
                bean.addressLocal = detailBean.hotelInfo.addressLocal;
                bean.longitude = detailBean.hotelInfo.longitude;
                bean.latitude = detailBean.hotelInfo.latitude;
                bean.coverImageUrl = getHotelCoverImage(detailBean.images);
                bean.country = mHotelDetailBean.hotelVO.hotelInfo.country;
                AskRoadActivity.startActivity(getContext(), bean);
                break;
            // The click event is recorded every time, but the comment list opens only when both
            // the count and the score are non-zero, the same test that chose the rating layout.
            case R.id.rl_comment:
                SenCheUtils.appClickCustomize("酒店详情_首屏_点击查看点评");
                HashMap<String, String> commentMaps = new HashMap<>();
                if (mHotelDetailBean != null && mHotelDetailBean.hotelVO != null) {
                    commentMaps.put("CommentScore", String.valueOf(mHotelDetailBean.hotelVO.score));
                    commentMaps.put("CommentAmount", String.valueOf(mHotelDetailBean.hotelVO.commentCount));
                    if (mHotelDetailBean.hotelVO.commentCount != 0 && mHotelDetailBean.hotelVO.score != 0) {
                        MobclickAgent.onEvent(getContext(), "HotelDetail_TopComment.Click", commentMaps);
                        HouseCommentActivity.startActivityToHouseComment(getContext(), mHotelDetailBean.hotelVO.hotelInfo.id, mHotelDetailBean.hotelVO.commentCount);
                    }
                }
                break;
            // When noDisplayPoi is set, a navigation dialog is given a route from the app's
            // current location to the hotel; otherwise the around-map screen opens centered on the
            // hotel.
            case R.id.rl_3:
                SenCheUtils.appClickCustomize("酒店详情_点击地图");
                MobclickAgent.onEvent(getContext(), "HotelDetail_Map.Click");
                if (mHotelDetailBean.hotelVO.hotelInfo != null) {
                    if (mHotelDetailBean.hotelVO.noDisplayPoi) {
                        MapWayNaviDialog mapWayNaviDialog = new MapWayNaviDialog(mContext);
                        LocationBean fromLocation = new LocationBean();
                        fromLocation.latitude = LyApp.getInstance().getLocationBean().latitude;
                        fromLocation.longitude = LyApp.getInstance().getLocationBean().longitude;
                        fromLocation.cityName = "当前位置";
                        LocationBean toLocation = new LocationBean();
                        toLocation.latitude = mHotelDetailBean.hotelVO.hotelInfo.latitude;
                        toLocation.longitude = mHotelDetailBean.hotelVO.hotelInfo.longitude;
                        toLocation.cityName = mHotelDetailBean.hotelVO.hotelInfo.name;
                        mapWayNaviDialog.setData(fromLocation, toLocation);
                    } else {
                        MapInfoBean mapInfoBean = new MapInfoBean();
                        mapInfoBean.latitude = mHotelDetailBean.hotelVO.hotelInfo.latitude;
                        mapInfoBean.longitude = mHotelDetailBean.hotelVO.hotelInfo.longitude;
                        mapInfoBean.address = mHotelDetailBean.hotelVO.hotelInfo.name;
                        HotelAroundMapActivity.start(mContext, mHotelDetailBean.hotelVO.hotelInfo.id, mapInfoBean, MapAroundTypeConstants.MAP_AROUND_NORMAL);
                    }
                }
                break;
            // Counter taps reach the same album callback as banner taps.
            case R.id.tv_image_count:
                MobclickAgent.onEvent(getContext(), "HotelDetail_Pic.Click");
                if (mHouseAlbumsCallback != null) {
                    mHouseAlbumsCallback.onImgClick();
                }
                break;
            // Calling the hotel is delegated to the hosting HotelDetailActivity.
            case R.id.iv_call_hotel:
                SenCheUtils.appClickCustomize("酒店详情_首屏_点击联系我们");
                MobclickAgent.onEvent(getContext(), "HotelDetail_Contact.Click");
                ((HotelDetailActivity) getContext()).callHotel();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Public entry point for binding; it passes the inflated root so the ViewStubs can be found.
     */
    public void setViewData(HotelDetailBean hotelDetailBean) {
        setHeadViewData(mView, hotelDetailBean);
    }

    /**
     * Casts the found view to TextView, so the id must belong to a TextView in this header.
     */
    public void setText(int id, CharSequence charSequence) {
        ((TextView) mView.findViewById(id)).setText(charSequence);
    }

    public TextView getHotelNameView() {
        return mHotelNameText;
    }

    /**
     * ACTION_DOWN darkens the text and ACTION_UP or ACTION_CANCEL restores it; returning false
     * lets the normal click handling continue.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateViewAlpha(v, true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                updateViewAlpha(v, false);
                break;
            default:
                break;
        }
        return false;
    }

    private void updateViewAlpha(View v, boolean pressed) {
        if (R.id.tv_look_room == v.getId()) {
            if (pressed) {
                mLookRoomTv.setTextColor(ContextCompat.getColor(mContext, R.color.c5B5B5B));
            } else {
                mLookRoomTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
            }

        }
    }

    /**
     * Bars are created on the first call and reused afterwards, with the selected position given
     * the highlight shape. Each width is the screen width minus 34 dp and 4 dp per gap, divided by
     * the count: if 1 dp were 3 px on a 1080 px screen with 5 images, (1080 - 150) / 5 = 186 px.
     */
    private void updateIndicator(int position) {
        if (mImageList != null && mImageList.size() > 0) {
            mIndicatorLl.setVisibility(VISIBLE);
        } else {
            mIndicatorLl.setVisibility(GONE);
        }
        boolean addView = mIndicatorLl.getChildCount() > 0 ? false : true;
        final int size = mImageList.size();
        for (int i = 0; i < size; i++) {
            TextView textView;
            if (addView) {
                textView = new TextView(getContext());
                int distance = 4;
                int width = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(34 + (size - 1) * distance)) / size;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, UIsUtils.dipToPx(1));
                if (i == 0) {
                    layoutParams.leftMargin = UIsUtils.dipToPx(0);
                    layoutParams.rightMargin = UIsUtils.dipToPx(0);
                } else {
                    layoutParams.leftMargin = UIsUtils.dipToPx(distance);
                    layoutParams.rightMargin = UIsUtils.dipToPx(0);
                }
                mIndicatorLl.addView(textView, layoutParams);
            } else {
                textView = (TextView) mIndicatorLl.getChildAt(i);
            }
            if (i == position) {
                textView.setBackgroundResource(R.drawable.shape_fff4bf_corner_4);
            } else {
                textView.setBackgroundResource(R.drawable.shape_666666_corner_4);
            }
        }
    }
}
