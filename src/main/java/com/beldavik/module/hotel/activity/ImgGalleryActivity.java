/*
 * Shows a full-screen pager of images whose paths and starting position arrive as intent extras
 * from one of the two startActivityGallery launchers. onCreate reads the extras in initData, then
 * builds the pages and counter in initView, in that order, because the views depend on mPhotosList
 * and isTransition. When started with a shared-element transition, the pager stays black until the
 * enter transition ends. The enter callback maps the shared name to whichever page is currently
 * shown.
 */
package com.beldavik.module.hotel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.module.hotel.adapter.ImgPageAdapter;
import com.beldavik.view.viewpager.ViewPagerFixed;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImgGalleryActivity extends Activity {

    /**
     * Image paths taken from the "OBJ" extra; the entry at each index is paired with the page view
     * at the same index in mViews.
     */
    private List<String> mPhotosList = new ArrayList<>();
    private ViewPagerFixed mViewPager;
    /**
     * One inflated page per photo, in the same order as mPhotosList, so the pager position indexes
     * both lists.
     */
    private List<View> mViews = new ArrayList<>();
    private TextView mTotalTv;
    private TextView mPosTv;
    /**
     * Zero-based start page after initData; initContentView increments it in place to build the
     * one-based counter text.
     */
    private int mCurrentItem = 0;
    private ImgPageAdapter mImgPageAdapter;
    /**
     * True only for the four-argument launcher, which sets the "tansition" extra; it picks the
     * initial pager background and whether back press adds the fade exit.
     */
    private boolean isTransition;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Forwards the new intent to the analytics push helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Without a shared-element transition, finish is called after super.onBackPressed so the
        // fade animation override applies to this exit.
        if (!isTransition) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_gallery);
        initData();
        initView();
    }

    private void dealData() {
    }

    private void initData() {
        // Requires the extras bundle written by startActivityGallery; both launchers always put
        // "POS" and "OBJ".
        Bundle bundle = getIntent().getExtras();
        mCurrentItem = bundle.getInt("POS");
        isTransition = bundle.getBoolean("tansition", false);
        // POS is treated as one-based: POS 3 opens index 2, and POS 0 gives -1, which is clamped
        // to 0.
        if (--mCurrentItem < 0) {
            mCurrentItem = 0;
        }
        // Unchecked cast back to the list stored under "OBJ".
        mPhotosList = (List<String>) bundle.getSerializable("OBJ");

        dealData();
    }

    /**
     * Plain launch with no scene transition; the cast requires the list's runtime type to be
     * Serializable, otherwise a ClassCastException is thrown.
     */
    public static void startActivityGallery(Context context, List<String> data, int index) {
        Intent intent = new Intent(context, ImgGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("OBJ", (Serializable) data);
        bundle.putInt("POS", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so it must be one; a null view gives a window-level scene
     * transition, otherwise that view is shared under the name "tansition_view".
     */
    public static void startActivityGallery(Context context, List<String> data, int index, View view) {
        Intent intent = new Intent(context, ImgGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("OBJ", (Serializable) data);
        bundle.putInt("POS", index);
        bundle.putBoolean("tansition", true);
        ActivityOptionsCompat options = view == null ?
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context)
                : ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, "tansition_view");
        intent.putExtras(bundle);
        ContextCompat.startActivity(context, intent, options.toBundle());
    }

    public void initView() {
        mViewPager = findViewById(R.id.viewpage);
        findViewById(R.id.back).setOnClickListener(v -> {
            ImgGalleryActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPosTv = findViewById(R.id.position_tv);
        mTotalTv = findViewById(R.id.total_tv);
        // Black backdrop while the shared-element animation runs; it is reset to transparent when
        // the enter transition ends.
        if (isTransition) {
            mViewPager.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mViewPager.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        // Must run before the callbacks below, since they read mViews and mImgPageAdapter.
        initContentView();
        // Replaces whatever the framework matched, so the shared element is always the page
        // showing now rather than the one that was opened.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                View view = mViews.get(mViewPager.getCurrentItem());
                sharedElements.clear();
                sharedElements.put("tansition_view", view);
            }
        });
        addSharedElementListener();
    }

    private void addSharedElementListener() {
        getWindow().getSharedElementEnterTransition()
                .addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                        // Shortens the shared-element enter animation to 190 ms each time it
                        // starts.
                        transition.setDuration(190);
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // After the enter animation, the adapter updates its page backgrounds and
                        // the pager drops its black backdrop.
                        mImgPageAdapter.updateBgBlack();
                        mViewPager.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {
                    }

                    @Override
                    public void onTransitionResume(Transition transition) {
                    }
                });
    }

    @SuppressLint("DefaultLocale")
    private void initContentView() {
        // Cleared so a repeated call does not append a second set of pages.
        mViews.clear();
        for (String path : mPhotosList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_hotel_detail_img, null, false);
            mViews.add(view);
        }
        // The adapter gets the views and paths as parallel lists plus the transition flag, which
        // is set before the adapter is attached.
        mImgPageAdapter = new ImgPageAdapter(mViews, mPhotosList, this);
        mImgPageAdapter.setIsTransition(isTransition);
        mViewPager.setAdapter(mImgPageAdapter);

        // With mCurrentItem 2 the pager opens on the third photo.
        mViewPager.setCurrentItem(mCurrentItem);

        // The pre-increment turns the zero-based index back into the one-based label: index 2
        // shows "3/", and the total comes from the list size.
        mPosTv.setText(String.format("%d/", ++mCurrentItem));
        mTotalTv.setText(String.valueOf(mPhotosList.size()));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so position 0 shows "1/".
                mPosTv.setText(String.format("%d/", position + 1));
            }
        });
    }
}
