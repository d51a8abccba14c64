/*
 * Shows a full-screen swipeable gallery of photos with a position counter, for either a travel
 * record or a light-travel note. Each starter puts the data under "OBJ", the start index under
 * "POS" and a type flag in the extras. onCreate binds the views, and initData uses the flag to
 * pick one of two builders. Both builders collect image URLs into mPhotosList, inflate one item
 * view per URL and give both lists to the pager adapter. For a travel record the location, date
 * and description stay fixed for the whole set; for a light-travel note they are refreshed from
 * the selected image on every page change.
 */
package com.beldavik.module.journey.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.member.LightTravelDetailBean;
import com.beldavik.module.journey.adapter.ImgPageAdapter;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.viewpager.ViewPagerFixed;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelPhotoActivity extends Activity {

    private List<String> mPhotosList = new ArrayList<String>();
    private ImgPageAdapter mImgPageAdapter;
    private List<View> mMyViews = new ArrayList<>();
    private ViewPagerFixed mViewPager;
    private TextView mPosTv;
    private TextView mTotalTv;
    private TextView mLocationTv;
    private TextView mPhotoDateTv;
    private TextView mPhotoDescTv;
    private TravelDetailBean mDetailBean;
    /**
     * Extra key and values for the source type; initData treats a missing key as TYPE_TRAVEL.
     */
    public static final String TRAVEL_TYPE = "travel_type";
    public static final int TYPE_TRAVEL = 1;
    public static final int TYPE_LIGHTTRAVEL = 2;
    private int mTravelType;
    /**
     * Zero-based start page from the extras. The travel path increments it in place to show a
     * one-based counter.
     */
    private int mCurrentItem = 0;
    private List<LightTravelDetailBean.NoteImg> mImgs;


    public static void startActivityToLightTravelPhoto(Context context, List<LightTravelDetailBean.NoteImg> imgs, int pos) {
        Intent intent = new Intent(context, TravelPhotoActivity.class);
        Bundle bundle = new Bundle();
        // The list is cast to Serializable to fit the bundle, so the caller's list type must
        // implement it or the cast fails at runtime.
        bundle.putSerializable("OBJ", (Serializable) imgs);
        bundle.putInt("POS", pos);
        bundle.putInt(TravelPhotoActivity.TRAVEL_TYPE, TYPE_LIGHTTRAVEL);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivityToTravelPhoto(Context context, TravelDetailBean travelDetailBean, int pos) {
        Intent intent = new Intent(context, TravelPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("OBJ", travelDetailBean);
        bundle.putInt("POS", pos);
        bundle.putInt(TravelPhotoActivity.TRAVEL_TYPE, TYPE_TRAVEL);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Fade animations replace the default exit transition, and the back button below does the
        // same.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_photo);
        mViewPager = (ViewPagerFixed) findViewById(R.id.viewpage);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mPosTv = (TextView) findViewById(R.id.position_tv);
        mTotalTv = (TextView) findViewById(R.id.total_tv);
        mLocationTv = (TextView) findViewById(R.id.photo_location);
        mPhotoDateTv = (TextView) findViewById(R.id.photo_date_tv);
        mPhotoDescTv = (TextView) findViewById(R.id.photo_desc_tv);
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mTravelType = bundle.getInt(TRAVEL_TYPE, TYPE_TRAVEL);

        if (TYPE_TRAVEL == mTravelType) {
            mCurrentItem = bundle.getInt("POS");
            mDetailBean = (TravelDetailBean) bundle.getSerializable("OBJ");
            dealTravelData();
        } else if (TYPE_LIGHTTRAVEL == mTravelType) {
            mCurrentItem = bundle.getInt("POS");
            mImgs = (List<LightTravelDetailBean.NoteImg>) bundle.getSerializable("OBJ");
            // A null image list skips building, leaving the pager without an adapter.
            if (null != mImgs) {
                dealLightTravelData();
            }
        }
    }

    private void dealTravelData() {
        if (mDetailBean != null) {
            List<TravelDetailBean.ImgsBean> imgs = mDetailBean.getImgs();
            // URLs are copied in image order, so pager index i shows image i.
            for (int i = 0; i < imgs.size(); i++) {
                mPhotosList.add(imgs.get(i).getImgUrl());
            }
        }
        mMyViews.clear();
        for (String data : mPhotosList) {
            // Each URL gets its own inflated item view. mMyViews and mPhotosList must keep the
            // same length and order for the adapter.
            View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            mMyViews.add(view);
        }
        mImgPageAdapter = new ImgPageAdapter(mMyViews, mPhotosList, this);
        mViewPager.setAdapter(mImgPageAdapter);
        mViewPager.setCurrentItem(mCurrentItem);
        // The counter is one-based: POS 2 with 5 images selects page index 2 and shows "3/" beside
        // a total of "5".
        ++mCurrentItem;
        mPosTv.setText(String.format("%d/", mCurrentItem));
        mTotalTv.setText(String.valueOf(mPhotosList.size()));

        mLocationTv.setText(mDetailBean.getLocation());
        mPhotoDateTv.setText(String.format("拍摄于%s", TimeUtils.millis2StringYMR(mDetailBean.getShotTime())));
        mPhotoDescTv.setText(mDetailBean.getDesc());
        // Only the counter follows swipes here; location, date and description describe the whole
        // record.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosTv.setText(String.format("%d/", position + 1));
            }
        });
    }

    private void dealLightTravelData() {
        for (int i = 0; i < mImgs.size(); i++) {
            mPhotosList.add(mImgs.get(i).imgUrl);
        }
        mMyViews.clear();
        for (String data : mPhotosList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            mMyViews.add(view);
        }
        mImgPageAdapter = new ImgPageAdapter(mMyViews, mPhotosList, this);
        mViewPager.setAdapter(mImgPageAdapter);
        mViewPager.setCurrentItem(mCurrentItem);
        // Shows the counter as one-based without changing mCurrentItem.
        mPosTv.setText(String.format("%d/", mCurrentItem + 1));
        mTotalTv.setText(String.valueOf(mPhotosList.size()));
        // An image without a location hides the location view instead of showing an empty line.
        // The date view is always hidden for light-travel notes.
        if (TextUtils.isEmpty(mImgs.get(mCurrentItem).location)) {
            mLocationTv.setVisibility(View.GONE);
        } else {
            mLocationTv.setVisibility(View.VISIBLE);
            mLocationTv.setText(mImgs.get(mCurrentItem).location);
        }
        mPhotoDateTv.setVisibility(View.GONE);
        mPhotoDescTv.setText(mImgs.get(mCurrentItem).imgDesc);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosTv.setText(String.format("%d/", position + 1));
                // Description and location are read from mImgs by page index, which relies on
                // mImgs and the pager pages having the same order and size.
                mPhotoDescTv.setText(mImgs.get(position).imgDesc);
                if (TextUtils.isEmpty(mImgs.get(position).location)) {
                    mLocationTv.setVisibility(View.GONE);
                } else {
                    mLocationTv.setVisibility(View.VISIBLE);
                    mLocationTv.setText(mImgs.get(position).location);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes any new intent to the analytics push helper; the gallery itself is not rebuilt
        // from it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
