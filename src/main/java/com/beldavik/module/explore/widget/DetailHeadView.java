/*
 * Builds the header of a hotel detail screen: it inflates a fixed layout into itself, then
 * `setViewData` fills names, badges, labels, rating, location text and an image pager from a
 * `HotelDetailBean`. The pager shows one page per image URL plus a trailing "more" page. Dragging
 * past the last image onto that page arms a release that calls `IHouseAlbumsCallback`, then snaps
 * back to the last image. Taps route through `onClick` to map, navigation, comment and call
 * screens, all reading the bean stored by `setHeadViewData`. `setViewData` must therefore run
 * before any click handler fires.
 */
package com.beldavik.module.explore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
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
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.hotel.activity.HouseCommentActivity;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.module.member.activity.AskRoadActivity;
import com.beldavik.module.member.widget.dialog.MapWayNaviDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.LocationUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.WeakHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class DetailHeadView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private View mView;
    private RelativeLayout rl3;
    private TextView mHotelNameText; // 酒店名称
    private FlowHotelLabelView mFlowHotelLabel;
    private TextView mHotelLocation; // 酒店所在地区
    private TextView mImageCount; // 图片数量
    private TextView mDistanceTv;
    private TextView mNameEnTv;
    /**
     * Receives the "open album" request from image taps, from the counter tap, and from a release
     * past the last image.
     */
    private IHouseAlbumsCallback mHouseAlbumsCallback;
    private HotelDetailBean mHotelDetailBean;
    /**
     * Non-empty image URLs added by `setTopBanner`. The adapter page count and the listener's
     * last-image index are both derived from its size.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * Image total reported by the bean, used as the counter's denominator. It can differ from
     * `mImageList.size()` because empty URLs are dropped.
     */
    private int mTotalImageCount;
    private ViewPager mViewPager;
    private ImageAdapter mImageAdapter;
    /**
     * Posts the snap-back to the last image. Pending posts are cleared in `onDetachedFromWindow`.
     */
    private WeakHandler mWeakHandler = new WeakHandler();
    private RelativeLayout mViewMapRl;
    private LinearLayout mNaviLl;
    private ImageView mSmartIv;

    public DetailHeadView(Context context) {
        this(context, null);
    }

    public DetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view before `initView`, and `setListener` runs after it
     * because it uses `rl3` and `mImageCount`, which `initView` looks up.
     */
    public DetailHeadView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mView = View.inflate(context, R.layout.fragment_hotel_detail_head, this);
        initView(mView);
        setListener();
    }

    /**
     * Pages are the images followed by one "more" page. For example, with 3 images the count is 4:
     * positions 0–2 are images and position 3 is the more view.
     */
    public class ImageAdapter extends PagerAdapter {
        /**
         * Hold the views of the most recently built "more" page; the page listener reads them to
         * animate the arrow and change the prompt.
         */
        private TextView mSlideText;
        private ImageView mArrowImage;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view `instantiateItem` returned, which matches the identity test
            // in `isViewFromObject`.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The extra page exists even with an empty list, so an empty banner still shows the
            // "more" view, with its text and arrow hidden.
            return mImageList.size() + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (position < mImageList.size()) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 202)));
                imageView.setAdjustViewBounds(true);
                imageView.setMaxHeight(UIUtil.dip2px(mContext, 202));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The default drawable is set before Glide loads, so the page is not blank while
                // the URL resolves.
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_huazhu_default));
                LyGlideUtils.load(mImageList.get(position), imageView, R.drawable.ic_huazhu_default, 0, 0);
                container.addView(imageView);

                imageView.setOnClickListener(v -> {
                    SenCheUtils.appClickCustomize("酒店详情_顶部_点击图片");
                    // 全局 - 点击图片数量
                    MobclickAgent.onEvent(getOuter().mContext, "HotelDetail_Pic.Click");
                    if (getOuter().mHouseAlbumsCallback != null) {
                        getOuter().mHouseAlbumsCallback.onImgClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                return imageView;
            } else {
                View view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.hotel_banner_more_view, container, false);
                mSlideText = view.findViewById(R.id.tv_banner_more);
                mArrowImage = view.findViewById(R.id.iv_banner_more);
                container.addView(view);
                // With no images, nothing can be pulled past, so the prompt and arrow are hidden.
                if (mImageList.size() == 0) {
                    mSlideText.setVisibility(GONE);
                    mArrowImage.setVisibility(GONE);
                }
                return view;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private DetailHeadView getOuter() {
            return DetailHeadView.this;
        }
    }

    /**
     * Watches the drag from the last image toward the "more" page, and opens the album if the user
     * lets go far enough into it.
     */
    public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int currentPosition = 0;
        boolean releaseTriggered = false;
        boolean notOnLastPage = true;
        /**
         * `canAnimateExpand` and `arrowExpanded` alternate so each rotation runs once per
         * crossing. Collapse only starts after an expand finishes, and expand is only re-enabled
         * when a collapse finishes.
         */
        boolean canAnimateExpand = true;
        boolean arrowExpanded = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // `position` equals `size - 1` only while scrolling between the last image and the
            // "more" page, where `positionOffset` is the fraction moved toward it. For example, an
            // offset of 0.2 is past 0.15, so release is armed and the arrow turns from 0 to 180
            // degrees, with the text switched at the end of the animation.
            if (position == mImageList.size() - 1) {
                if (positionOffset > 0.15) {
                    releaseTriggered = true;
                    if (mImageAdapter.mArrowImage != null && mImageAdapter.mSlideText != null && canAnimateExpand) {
                        canAnimateExpand = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mImageAdapter.mArrowImage, "rotation", 0f, 180f);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mImageAdapter.mSlideText.setText("释放查看");
                                arrowExpanded = true;
                            }
                        });
                        animator.setDuration(500).start();
                    }
                } else if (positionOffset <= 0.15 && positionOffset > 0) {
                    releaseTriggered = false;
                    if (mImageAdapter.mArrowImage != null && mImageAdapter.mSlideText != null && arrowExpanded) {
                        arrowExpanded = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mImageAdapter.mArrowImage, "rotation", 180f, 360f);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mImageAdapter.mSlideText.setText("查看更多");
                                canAnimateExpand = true;
                            }
                        });
                        animator.setDuration(500).start();
                    }
                }
                // False only while the drag starts from the last image; any other position sets it
                // back to true.
                notOnLastPage = false;
            } else {
                notOnLastPage = true;

            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Shows the position 1-based against the reported total. On the "more" page this reads
            // one past the image count; for example, 3 images with a total of 10 shows "4/10".
            mImageCount.setText(String.format("%d/%d", (position + 1), mTotalImageCount)); // 显示图片位置
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 2 is the settling state, entered after the finger lifts. It only counts when
            // the drag came from the last image. If release was armed the album opens; either way,
            // posting `setCurrentItem` to the last image bounces the pager back off the "more"
            // page after this callback returns.
            if (currentPosition == mImageList.size() - 1 && !notOnLastPage && state == 2) {
                if (releaseTriggered && mHouseAlbumsCallback != null) {
                    mHouseAlbumsCallback.onImgClick();
                }
                mWeakHandler.post(() -> getOuter().mViewPager.setCurrentItem(getOuter().mImageList.size() - 1));
            }
        }

        private DetailHeadView getOuter() {
            return DetailHeadView.this;
        }
    }

    /**
     * Splits a comma list, skips empty pieces and stops at 5 labels. For example, "a,,b" gives [a,
     * b], and null or empty input gives an empty list.
     */
    private ArrayList<String> getHotelLabels(String hotelLabels) {
        ArrayList<String> labels = new ArrayList<>();
        if (!StringUtils.isEmpty(hotelLabels)) {
            String[] strs = hotelLabels.split(",");
            for (String str : strs) {
                if (!StringUtils.isEmpty(str)) {
                    labels.add(str);
                    if (labels.size() == 5) {
                        return labels;
                    }
                }
            }
        }
        return labels;
    }

    private void initView(View view) {
        rl3 = view.findViewById(R.id.rl_3);
        mHotelNameText = view.findViewById(R.id.tv_hotel_name);
        mFlowHotelLabel = view.findViewById(R.id.fsv_hotel_bottom);
        mHotelLocation = view.findViewById(R.id.tv_hotel_location);
        mImageCount = view.findViewById(R.id.tv_image_count);
        mDistanceTv = view.findViewById(R.id.tv_distance);
        mNameEnTv = view.findViewById(R.id.tv_name_en);
        // These lookups search this view rather than `view`; both work because the layout was
        // inflated into this view.
        mViewMapRl = findViewById(R.id.rl_view_map);
        mNaviLl = findViewById(R.id.detail_navi_ll);
        mViewPager = findViewById(R.id.view_pager);
        mSmartIv = findViewById(R.id.smart_iv);
        // Long-pressing the name shows a copy popup with the name and address. This casts
        // `mContext` to `Activity` and needs `mHotelDetailBean` to be set. It returns false,
        // reporting the long click as not consumed.
        mHotelNameText.setOnLongClickListener(v -> {
            CopyPopView copyPopView = new CopyPopView((Activity) mContext);
            copyPopView.setHotelInfo(mHotelDetailBean.hotelVO.hotelInfo.name, mHotelDetailBean.hotelVO.hotelInfo.address);
            copyPopView.showPop(mHotelNameText);
            return false;
        });
    }

    /**
     * Returns early on null images or a zero count, leaving the pager with no adapter. If every
     * URL is empty, the counter is hidden but the adapter still shows only the "more" page.
     */
    public void setTopBanner(String[] images, int imageCount) {
        if (images == null || imageCount == 0) return;
        mTotalImageCount = imageCount;

        for (String image : images) {
            if (!StringUtils.isEmpty(image)) {
                mImageList.add(image);
            }
        }
        if (mImageList.size() > 0) {
            mImageCount.setText("1/" + mTotalImageCount);
        } else {
            mImageCount.setVisibility(INVISIBLE);
        }
        mImageAdapter = new ImageAdapter();
        mViewPager.setAdapter(mImageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPagerOnPageChangeListener());
    }

    /**
     * The whole body is in one try. Any exception, such as a null `hotelVO` or `hotelInfo`, is
     * logged and skips every later step, leaving the header partly filled. The bean is stored
     * first, so click handlers still see it.
     */
    private void setHeadViewData(View view, HotelDetailBean data) {
        try {
            mHotelDetailBean = data;
            setLocationInfo(data);
            UiUtils.showText(mHotelNameText, data.hotelVO.hotelInfo.name);
            //有点评和分数
            if (data.hotelVO.score != 0 && data.hotelVO.commentCount != 0) {
                ViewStub vsHasComment = view.findViewById(R.id.vs_has_comment);
                View commentLayout = vsHasComment.inflate();
                TextView tv = commentLayout.findViewById(R.id.tv_comment_real_score);
                tv.setText(CommonUtils.doubleToStringRoundUp(data.hotelVO.score));
                MyRatingBar myRatingBar = commentLayout.findViewById(R.id.ratingbar);
                myRatingBar.setStar((float) data.hotelVO.score);

                TextView tvTotalCount = view.findViewById(R.id.tv_comment_total_count);
                // Caps the displayed count: 1200 shows "999+条点评", while 45 shows "45条点评".
                if (data.hotelVO != null && data.hotelVO.commentCount > 999) {
                    UiUtils.showText(tvTotalCount, "999+条点评");
                } else {
                    UiUtils.showText(tvTotalCount, data.hotelVO.commentCount + "条点评");
                }

                TextView tvLightSpot = view.findViewById(R.id.tv_lightSpot);
                if (!TextUtils.isEmpty(data.hotelVO.hotelInfo.lightspot)) {
                    tvLightSpot.setText("“" + data.hotelVO.hotelInfo.lightspot + "”");
                }

                commentLayout.findViewById(R.id.rl_comment).setOnClickListener(this);
                commentLayout.findViewById(R.id.tv_call_hotel).setOnClickListener(this);
                // The comment layout is inflated and wired with click listeners but left hidden.
                commentLayout.setVisibility(GONE);
            } else {
                ViewStub vsHasNoComment = view.findViewById(R.id.vs_has_no_comment);
                View commentLayout = vsHasNoComment.inflate();

                TextView tvLightSpot = view.findViewById(R.id.tv_lightSpot);
                if (!TextUtils.isEmpty(data.hotelVO.hotelInfo.lightspot)) {
                    tvLightSpot.setText("“" + data.hotelVO.hotelInfo.lightspot + "”");
                }

                commentLayout.findViewById(R.id.rl_comment).setOnClickListener(this);
                commentLayout.findViewById(R.id.tv_call_hotel).setOnClickListener(this);
                commentLayout.setVisibility(GONE);
            }

            if (data.hotelVO.hotelInfo.country != 1) {
                mNameEnTv.setText(data.hotelVO.hotelInfo.nameEn);
                mNameEnTv.setVisibility(VISIBLE);
            } else {
                mNameEnTv.setVisibility(GONE);
            }
            // The `smart` flag wins over `brandSeries`, so a hotel matching both shows only the
            // first badge.
            if (data.hotelVO.smart == 1) {
                mSmartIv.setVisibility(View.VISIBLE);
                mSmartIv.setBackgroundResource(R.drawable.ic_smart_hotel);
            } else if (data.hotelVO.hotelInfo.brandSeries == 180) {
                mSmartIv.setVisibility(View.VISIBLE);
                mSmartIv.setBackgroundResource(R.drawable.ic_alliance_hotel);
            } else {
                mSmartIv.setVisibility(View.GONE);
            }
            // Trims these names in place on the bean, so anything else reading the same bean sees
            // the trimmed values.
            if (!StringUtils.isEmpty(data.hotelVO.hotelInfo.tradingAreaName)) {
                data.hotelVO.hotelInfo.tradingAreaName = data.hotelVO.hotelInfo.tradingAreaName.trim();
            }
            if (!StringUtils.isEmpty(data.hotelVO.hotelInfo.landmarkName)) {
                data.hotelVO.hotelInfo.landmarkName = data.hotelVO.hotelInfo.landmarkName.trim();
            }
            UiUtils.showText(mHotelLocation, data.hotelVO.hotelInfo.address);
            if (data.hotelVO.imageCount > 0) {
                // Shows the plain total first. `setTopBanner` below replaces it with "1/N" when at
                // least one URL is usable.
                UiUtils.showText(mImageCount, data.hotelVO.imageCount);
            } else {
                mImageCount.setVisibility(INVISIBLE);
            }

            ArrayList<String> labels = getHotelLabels(data.hotelVO.hotelInfo.labelItems);
            if (labels.size() == 0) {
                mFlowHotelLabel.setVisibility(GONE);
            } else {
                mFlowHotelLabel.setVisibility(VISIBLE);
                mFlowHotelLabel.setLisWithPet(labels);
            }

            setTopBanner(data.hotelVO.images, data.hotelVO.imageCount);

            // The `noDisplayPoi` flag swaps the map block for the navigation block; the `rl_3`
            // click handler branches on the same flag.
            if (data.hotelVO != null && data.hotelVO.noDisplayPoi) {
                mViewMapRl.setVisibility(GONE);
                mNaviLl.setVisibility(VISIBLE);
            } else {
                mViewMapRl.setVisibility(VISIBLE);
                mNaviLl.setVisibility(GONE);
            }
        } catch (Exception e) {
            LogUtils.i(getClass(), "init HotelDetailHeadView error !");
        }

    }

    /**
     * `rl_comment` and `tv_call_hotel` get this listener later in `setHeadViewData`, once their
     * stub has been inflated.
     */
    private void setListener() {
        rl3.setOnClickListener(this);
        mImageCount.setOnClickListener(this);
        mView.findViewById(R.id.tv_hotel_introduce).setOnClickListener(this);

    }

    @Override
    @FastClickFilter
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The view-click tracking call after the switch runs for every id, including cases that
        // leave early with `break`.
        switch (v.getId()) {
            case R.id.tv_ask_road:
                
                MobclickAgent.onEvent(getContext(), "HotelDetail_RoadCard.Click");
                AskRoadBean askRoadBean = new AskRoadBean();
                askRoadBean.name = mHotelDetailBean.hotelVO.hotelInfo.name;
                askRoadBean.nameEn = mHotelDetailBean.hotelVO.hotelInfo.nameEn;
                askRoadBean.nameLocal = mHotelDetailBean.hotelVO.hotelInfo.nameLocal;
                askRoadBean.address = mHotelDetailBean.hotelVO.hotelInfo.address;
                askRoadBean.addressEn = mHotelDetailBean.hotelVO.hotelInfo.addressEn;
                askRoadBean.addressLocal = mHotelDetailBean.hotelVO.hotelInfo.addressLocal;
                askRoadBean.longitude = mHotelDetailBean.hotelVO.hotelInfo.longitude;
                askRoadBean.latitude = mHotelDetailBean.hotelVO.hotelInfo.latitude;
                // The cover is the first non-empty URL, or "" when there is none.
                askRoadBean.coverImageUrl = getHotelCoverImage(mHotelDetailBean.hotelVO.images);
                askRoadBean.country = mHotelDetailBean.hotelVO.hotelInfo.country;

                AskRoadActivity.startActivity(getContext(), askRoadBean);
                break;
            case R.id.rl_3://地图

                SenCheUtils.appClickCustomize("酒店详情_点击地图");
                // 地图点击事件
                MobclickAgent.onEvent(getContext(), "HotelDetail_Map.Click");
                // A missing `hotelInfo` skips map handling; the click is still tracked after the
                // switch.
                if (mHotelDetailBean.hotelVO.hotelInfo == null) {
                    break;
                }
                //不显示地图定位的酒店，交给导航方式对话框处理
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

                break;
            case R.id.tv_hotel_introduce:
                ((HotelDetailActivity) mContext).showHotelIntroduce();
                break;
            case R.id.tv_image_count:
                MobclickAgent.onEvent(getContext(), "HotelDetail_Pic.Click"); // 全局 - 点击图片数量
                if (mHouseAlbumsCallback != null) {
                    mHouseAlbumsCallback.onImgClick();
                }
                break;
            case R.id.rl_comment:
                SenCheUtils.appClickCustomize("酒店详情_首屏_点击查看点评");
                HashMap<String, String> map = new HashMap<>();
                if (mHotelDetailBean != null && mHotelDetailBean.hotelVO != null) {
                    map.put("CommentScore", String.valueOf(mHotelDetailBean.hotelVO.score));
                    map.put("CommentAmount", String.valueOf(mHotelDetailBean.hotelVO.commentCount));
                    // The score and count are put into the map first. With no comments or no
                    // score, the handler leaves without sending the event or opening the comment
                    // list.
                    if (mHotelDetailBean.hotelVO.commentCount == 0 || mHotelDetailBean.hotelVO.score == 0) {
                        break;
                    }

                    MobclickAgent.onEvent(getContext(), "HotelDetail_TopComment.Click", map);
                    HouseCommentActivity.startActivityToHouseComment(getContext(), mHotelDetailBean.hotelVO.hotelInfo.id, mHotelDetailBean.hotelVO.commentCount);
                }
                break;
            case R.id.tv_call_hotel://联系我们
                SenCheUtils.appClickCustomize("酒店详情_首屏_点击联系我们");
                MobclickAgent.onEvent(getContext(), "HotelDetail_Contact.Click");
                ((HotelDetailActivity) getContext()).callHotel();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending snap-back post so it cannot touch the pager after detachment.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Looks the id up in the inflated layout; the cast requires that view to be a `TextView`.
     */
    public void setText(int viewId, CharSequence s) {
        ((TextView) mView.findViewById(viewId)).setText(s);
    }

    public interface IHouseAlbumsCallback {
        void onImgClick();
    }


    public void setiHouseAlbumsCallback(IHouseAlbumsCallback iHouseAlbumsCallback) {
        mHouseAlbumsCallback = iHouseAlbumsCallback;
    }

    public HotelDetailBean getData() {
        return mHotelDetailBean;
    }

    /**
     * Loops over the array directly, so a null array throws, while an array with no usable URL
     * returns "".
     */
    public String getHotelCoverImage(String[] imgUrlArray){
        for (String url:imgUrlArray
             ) {
            if(!StringUtils.isEmpty(url)){
                return url;
            }
        }
        return "";
    }

    public void setViewData(HotelDetailBean hotelDetailBean) {
        setHeadViewData(mView, hotelDetailBean);
    }

    /**
     * Builds the distance line from up to two parts. The distance from the user is added only when
     * a current city id is set and the hotel is flagged same-city. The nearest POI's name and
     * distance come from the first list entry.
     */
    private void setLocationInfo(HotelDetailBean hotelDetailBean) {
        int cityId = CurrentCityManager.getInstance().getCityId();
        StringBuilder builder = new StringBuilder();
        if (cityId != 0 && hotelDetailBean.hotelVO.sameCityFlag == 1) {
            builder.append(getContext().getString(R.string.distance_from_you, LocationUtils.getDoubleDistance(hotelDetailBean.hotelVO.distance)));
        }
        List<HotelDetailBean.NearestPOI> nearestPOIList = hotelDetailBean.hotelVO.nearestPOIList;
        if (nearestPOIList != null && nearestPOIList.size() != 0) {
            // The trim check adds a comma only when the first part produced visible text, giving
            // "distance,poi" or just one part.
            if (!TextUtils.isEmpty(builder.toString().trim())) {
                builder.append(",");
            }
            builder.append(getContext().getString(R.string.follow_space, (hotelDetailBean.hotelVO.nearestPOIList.get(0).name + LocationUtils.getDoubleDistance(hotelDetailBean.hotelVO.nearestPOIList.get(0).distance))));
        }

        // The cast requires `rl3` to sit in a `LinearLayout`. The block is 54dp tall with no
        // distance line and 63dp with one.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl3.getLayoutParams();
        if (TextUtils.isEmpty(builder.toString())) {
            mDistanceTv.setVisibility(GONE);
            layoutParams.height = SizeUtils.dp2px(54);
        } else {
            mDistanceTv.setVisibility(VISIBLE);
            mDistanceTv.setText(builder.toString());
            layoutParams.height = SizeUtils.dp2px(63);
        }
        rl3.setLayoutParams(layoutParams);

    }

}
