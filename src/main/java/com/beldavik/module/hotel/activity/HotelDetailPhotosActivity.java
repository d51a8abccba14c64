/*
 * Shows a full-screen photo gallery that is entered through a shared-element transition.
 * startActivityGallery serializes the photo list and start index into the extras. onCreate reads
 * them, then builds one inflated page per photo, the pager adapter, the "n/" counter and the room
 * bar for the start photo. The enter shared-element callback maps the page on screen to the
 * transition name. When the enter transition ends, the adapter is switched to its black background
 * and the pager background is cleared. Page changes update mCurrentItem, which the "查看价格" button
 * reads to post a ScrollLayoutEvent and return toward HotelDetailActivity.
 */
package com.beldavik.module.hotel.activity;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.model.event.ScrollLayoutEvent;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.hotel.adapter.HotelDetailPhotoAdapter;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.util.WeakHandler;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.viewpager.ViewPagerFixed;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 大图浏览
 */

public class HotelDetailPhotosActivity extends Activity implements View.OnClickListener {
    private List<HouseAlbumsCategoryItem.ImageVOS> mPhotosList = new ArrayList<>();
    private ViewPagerFixed mViewPager;
    /**
     * One inflated view per photo at the same index; the shared-element callback picks the current
     * page's view from here.
     */
    private List<View> mViews = new ArrayList<View>(); // 图片列表
    /**
     * Starts from the "POS" extra, is updated in onPageSelected and is read by onClick, so it
     * always names the photo on screen.
     */
    private int mCurrentItem = 0; // 当前图片的索引号
    private TextView mPosTv;
    private TextView mTotalTv;
    // 房型名称、价格、查看价格
    private RelativeLayout mRoomViewOptLl;
    private TextView mRoomNameTv;
    private TextView mRoomPriceTv;
    private TextView mViewRoomTv;
    private HotelDetailPhotoAdapter mImgPageAdapter;
    /**
     * Defers the room-name width calculation until after layout; pending posts are removed in
     * onDestroy.
     */
    private WeakHandler mWeakHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_gallery2);
        CommonUtils.onStatisticsEvent(this, "HotelPicDetail.Brow");
        // initData must come first because initContentView iterates mPhotosList and indexes it
        // with mCurrentItem.
        initData();
        initView();
    }

    private void initData() {
        Bundle data = getIntent().getExtras();
        // initContentView calls get(mCurrentItem) at once, so this index must lie within the list.
        mCurrentItem = data.getInt("POS");
        mPhotosList = (List<HouseAlbumsCategoryItem.ImageVOS>) data.getSerializable("OBJ");
    }

    public static void startActivityGallery(Context context, List<HouseAlbumsCategoryItem.ImageVOS> photolist,
                                            int position, View transitionsView) {
        Intent intent = new Intent(context, HotelDetailPhotosActivity.class);
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the passed List implementation is
        // Serializable, as ArrayList is.
        bundle.putSerializable("OBJ", (Serializable) photolist);
        bundle.putInt("POS", position);
        ActivityOptionsCompat options;
        // With no source view the scene transition runs without a shared element.
        if (transitionsView == null) {
            options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation((Activity) context);
        } else {
            // The name must match "tansition_view" used in onMapSharedElements so the framework
            // pairs the two views.
            options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation((Activity) context,
                            transitionsView,     // The view which starts the transition
                            "tansition_view"    // The transitionName of the view we’re transitioning to
                    );
        }
        intent.putExtras(bundle);
        // Both branches cast context to Activity, so callers must pass an Activity.
        ContextCompat.startActivity(context, intent, options.toBundle());
    }

    public void initView() {
        mRoomViewOptLl = findViewById(R.id.room_type_opt_ll);
        mRoomNameTv = findViewById(R.id.photo_room_name_tv);
        mRoomPriceTv = findViewById(R.id.money_tv);
        mViewRoomTv = findViewById(R.id.photo_view_price_tv);
        mViewRoomTv.setOnClickListener(this);
        mWeakHandler = new WeakHandler();
        mViewPager = findViewById(R.id.viewpage);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPosTv = findViewById(R.id.position_tv);
        mTotalTv = findViewById(R.id.total_tv);
        initContentView();
        // Whenever the framework maps shared elements for this activity, the page now on screen
        // becomes the shared view. Example: opened at photo 2 and swiped to photo 5, mViews.get(5)
        // is used.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names,
                                            Map<String, View> sharedElements) {
                View selectedView = mViews.get(mViewPager.getCurrentItem());
                // Clearing drops the default mapping so only the current page is animated.
                sharedElements.clear();
                sharedElements.put("tansition_view", selectedView);
            }
        });
        addSharedElementListener();
    }

    /**
     * 添加共享元素后续动画监听
     */
    private void addSharedElementListener() {
        getWindow().getSharedElementEnterTransition()
                .addListener(new Transition.TransitionListener() {

                    @Override
                    public void onTransitionStart(Transition transition) {
                        // Shortens the shared-element animation to 190 ms.
                        transition.setDuration(190);
                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Only once the enter animation finishes does the page get its black
                        // background and the pager become transparent.
                        mImgPageAdapter.updateBgBlack();
                        mViewPager.setBackgroundColor(getResources()
                                .getColor(R.color.transparent));
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }
                });
    }

    private void initContentView() {
        // Cleared so a repeated call does not append a second set of pages.
        mViews.clear();
        for (HouseAlbumsCategoryItem.ImageVOS item : mPhotosList) {
            // Inflated with no parent; the adapter receives the views and the photo list together.
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.item_hotel_detail_img, null, false);
            mViews.add(view);
        }
        mImgPageAdapter = new HotelDetailPhotoAdapter(mViews, mPhotosList, this);
        mViewPager.setAdapter(mImgPageAdapter); // 设置填充ViewPager页面的适配器
        mViewPager.setCurrentItem(mCurrentItem);
        // The caption goes into the counter only when info is non-empty and hotelId is not above
        // 0; otherwise the name appears in the room bar instead. Example: info "Deluxe", hotelId
        // 0, index 2 gives "Deluxe  3/".
        if (TextUtils.isEmpty(mPhotosList.get(mCurrentItem).getInfo()) ||
                mPhotosList.get(mCurrentItem).getHotelId() > 0) {
            mPosTv.setText(String.format("%d/", (mCurrentItem + 1)));
        } else {
            mPosTv.setText(mPhotosList.get(mCurrentItem).getInfo() + "  "
                    + String.format("%d/", (mCurrentItem + 1)));
        }

        calcuRoomNameMaxWidth(mPhotosList.get(mCurrentItem));
        mImgPageAdapter.setAlphChangeListener(new HotelDetailPhotoAdapter.IAlphaChangeListener() {
            @Override
            public void onAlphaChanged(float alphe) {
                // While alpha is below 1 the counters fade at half the rate, so 0.8 gives 0.4; at
                // 1 they are fully opaque.
                if (alphe < 1) {
                    mPosTv.setAlpha(alphe / 2);
                    mTotalTv.setAlpha(alphe / 2);
                } else {
                    mPosTv.setAlpha(alphe);
                    mTotalTv.setAlpha(alphe);
                }
            }
        });

        // Together with mPosTv this reads as, for example, "3/10".
        mTotalTv.setText(String.valueOf(mPhotosList.size()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Stored before anything else so onClick and the room bar refer to the newly
                // selected photo.
                mCurrentItem = position;
                calcuRoomNameMaxWidth(mPhotosList.get(position));
                if (TextUtils.isEmpty(mPhotosList.get(position).getInfo()) ||
                        mPhotosList.get(mCurrentItem).getHotelId() > 0) {
                    mPosTv.setText(String.format("%d/", (position + 1)));
                } else {
                    // Produces the same "info  n/" text as the concatenation in initContentView.
                    mPosTv.setText(MessageFormat.format("{0}  {1}", mPhotosList.get(position).getInfo(), String.format("%d/", position + 1)));
                }
            }

        });
    }

    /**
     * 计算房型名称最大显示宽度
     */
    private void calcuRoomNameMaxWidth(final HouseAlbumsCategoryItem.ImageVOS vos) {
        if (vos.getHotelId() > 0) {
            mRoomViewOptLl.setVisibility(View.VISIBLE);

            // The price label becomes "￥" + price + "起", with "0" used when formatting yields an
            // empty string.
            String price = CommonUtils.doubleTransFix(vos.getStartPrice());
            StringBuilder sb = new StringBuilder();
            sb.append("￥");
            sb.append(TextUtils.isEmpty(price) ? "0" : price);
            sb.append("起");
            mViewRoomTv.setTextColor(ContextCompat.getColor(this, R.color.cFFBA19));
            mViewRoomTv.setText("查看价格");
            mViewRoomTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ffd675_16));
            // With a start price of 0 or less the price text is blanked, though the bar and button
            // stay visible.
            if (vos.getStartPrice() > 0) {
                mRoomPriceTv.setText(SpanUtils.getPrice(sb.toString(), getResources().getColor(R.color.cFFFF8B00),
                        getResources().getColor(R.color.cFFAAAAAA), 10, 18, true, true));
            } else {
                mRoomPriceTv.setText("");
            }
            // Posted so the price and button widths reflect their new text. maxWidth = screen
            // width − 63dp − price width − button width − 1. Example: 1080px screen, 63dp as
            // 189px, price 200px, button 240px gives 450px.
            mWeakHandler.post(() -> {
                int maxWidth = UIsUtils.getScreenWidth() -
                        UIsUtils.dipToPx(63) - mRoomPriceTv.getWidth() -
                        mViewRoomTv.getWidth() - 1;
                mRoomNameTv.setMaxWidth(maxWidth);
                if (!TextUtils.isEmpty(vos.getInfo())) {
                    mRoomNameTv.setText(vos.getInfo());
                    mRoomNameTv.setVisibility(View.VISIBLE);
                } else {
                    mRoomNameTv.setVisibility(View.GONE);
                }
            });
        } else {
            mRoomViewOptLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the view-price button reaches this listener; the back button has its own.
        if (v.getId() == R.id.photo_view_price_tv) {
            // The button does nothing unless the current photo has a start price above 0.
            if (mPhotosList.get(mCurrentItem).getStartPrice() > 0) {
                Map<String, String> map = new HashMap<>();
                map.put("RoomType", mPhotosList.get(mCurrentItem).getInfo());
                CommonUtils.onStatisticsEvent(this, "HotelPicDetail_Booking.Click", map);

                // The event carries the current photo; afterwards ActivityUtils.finishToActivity
                // is called with HotelDetailActivity.
                EventBus.getDefault().post(new ScrollLayoutEvent(mPhotosList.get(mCurrentItem)));
                SenCheUtils.appClickCustomize("酒店图片详情_点击查看价格");
                ActivityUtils.finishToActivity(HotelDetailActivity.class, false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViews.clear();
        mViews = null;
        mViewPager = null;
        // Removing pending posts keeps the width runnable from touching views after destruction.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the Sensors push auto-tracking helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
