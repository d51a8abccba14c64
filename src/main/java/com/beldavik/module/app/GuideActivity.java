/*
 * Runs a four-page onboarding pager. Selecting a page updates both captions and the dot indicator,
 * and cross-fades the background image from the previous page's image to the new one. On the last
 * page the skip button is replaced by the experience button, and both buttons open MainActivity,
 * store FIRST_OPEN as true and close this screen. On creation it also finishes SplashActivity once
 * the UI thread is free. It starts location right away only if the permission set is granted and
 * the agreement flag is stored as true.
 */
package com.beldavik.module.app;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.LyApp;
import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.module.app.adapter.GuideViewPagerAdapter;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StatusBarUtil;
import com.beldavik.util.SystemBarHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "GuideActivity";

    public static final int REQUEST_LOCATION_CODE = 101;
    /**
     * The layout, image and caption arrays are all indexed by pager position, so they must keep
     * the same length of four. onPageSelected reads each at the new position, and the dot count
     * comes from the image array.
     */
    private static final int[] GUIDE_INDICATOR_LAYOUTS = {R.layout.guide_indicator1,
            R.layout.guide_indicator2, R.layout.guide_indicator3, R.layout.guide_indicator4};

    private static final int[] GUIDE_INDICATOR_IMAGES = {
            R.drawable.img_guide_indicator1, R.drawable.img_guide_indicator2,
            R.drawable.img_guide_indicator3, R.drawable.img_guide_indicator4
    };

    /**
     * Caption pairs for pages 0 to 3; onPageSelected reads entry position from both arrays.
     */
    private static final String[] SHOW_TEXT_TOP = new String[]{"立减优惠", "晒图晒游记", "覆盖全球景点门票", "3.0开启"};
    private static final String[] SHOW_TEXT_BOTTOM = new String[]{"官方预订  低价保证",
            "分享旅途中美好回忆",
            "旅途更尽兴花的超值得",
            "3.0开启"};

    private LinearLayout mLi;
    private Button mSkipBtn;
    private List<View> mViews;
    private ViewPager mViewPager;
    private TextView mText1;
    private TextView mText2;
    private ImageView mGuideBackImage;
    private Button mNowExperienceButton;
    private GuideViewPagerAdapter mAdapter;
    /**
     * Previously selected page, used as the starting layer of the cross-fade; it starts at 0 to
     * match the first page shown.
     */
    private int mLastPosition = 0;
    /**
     * Location is started only when this whole set passes PermissionUtils.isGranted, both here and
     * in the permission result.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        StatusBarUtil.setColor(this, getResources().getColor(android.R.color.transparent));
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        mLi = (LinearLayout) findViewById(R.id.linear);
        mSkipBtn = (Button) findViewById(R.id.skip_btn);
        mSkipBtn.setOnClickListener(this);
        // Must run after mLi is assigned, since the dots are added to that layout.
        initIndicator();
        mText1 = (TextView) findViewById(R.id.text1);
        mText2 = (TextView) findViewById(R.id.text2);
        mGuideBackImage = (ImageView) findViewById(R.id.guide_back);
        mNowExperienceButton = (Button) findViewById(R.id.now_experience_btn);
        mNowExperienceButton.setOnClickListener(this);
        mViews = new ArrayList<>();
        // One page view per layout, inflated without a parent; the adapter receives this list in
        // the same order.
        for (int layoutId : GUIDE_INDICATOR_LAYOUTS) {
            View view = LayoutInflater.from(this).inflate(layoutId, null);
            mViews.add(view);
        }
        mViewPager = findViewById(R.id.vp_guide);
        mAdapter = new GuideViewPagerAdapter(mViews);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping from page 0 to page 2 shows caption pair 2, highlights dot 2
                // and fades image 1 into image 3 over 500 ms.
                mText1.setText(SHOW_TEXT_TOP[position]);
                mText2.setText(SHOW_TEXT_BOTTOM[position]);
                updateIndicator(position);
                // The old layer is read from mLastPosition before it is updated at the end;
                // updating it first would make both layers the same image and remove the fade.
                Drawable drawable1 = ContextCompat.getDrawable(GuideActivity.this, GUIDE_INDICATOR_IMAGES[mLastPosition]);
                Drawable drawable2 = ContextCompat.getDrawable(GuideActivity.this, GUIDE_INDICATOR_IMAGES[position]);
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{drawable1, drawable2});
                mGuideBackImage.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(500);
                // With four layouts only position 3 counts as last: the experience button shows
                // and skip hides; any other page restores skip.
                if (position == GUIDE_INDICATOR_LAYOUTS.length - 1) {
                    mNowExperienceButton.setVisibility(View.VISIBLE);
                    mSkipBtn.setVisibility(View.GONE);
                } else {
                    mNowExperienceButton.setVisibility(View.GONE);
                    mSkipBtn.setVisibility(View.VISIBLE);
                }
                mLastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // post queues the call on the UI thread, so SplashActivity is finished only after onCreate
        // returns.
        mNowExperienceButton.post(() -> {
            ActivityUtils.finishActivity(SplashActivity.class);
        });

        checkGDPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only REQUEST_LOCATION_CODE. It rechecks the full permission set instead of
        // reading grantResults, so location starts only when every listed permission is granted.
        // Unlike checkGDPermission, it does not read the agreement flag.
        if (requestCode == REQUEST_LOCATION_CODE && grantResults != null) {
            if (PermissionUtils.isGranted(locationPermissions)) {
                LyApp.getInstance().optLocation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //检测高德定位权限
    private void checkGDPermission() {
        // Location starts only when the permission set is granted and is_agree_agreement is stored
        // as true. The flag defaults to false when it was never saved, and otherwise nothing is
        // requested.
        boolean hasAgreedAgreement = CommSharedPreferencesUtil.getInstance(LyApp.getInstance()).getBoolean("is_agree_agreement", false);
        if (PermissionUtils.isGranted(locationPermissions)) {
            if (hasAgreedAgreement) {
                LyApp.getInstance().optLocation();
            }
        }
    }

    /**
     * Adds one dot per background image. The first dot has the highlighted shape and no margin;
     * the rest are plain dots 5 dp apart, matching the state updateIndicator sets for page 0.
     */
    private void initIndicator() {
        for (int i = 0; i < GUIDE_INDICATOR_IMAGES.length; i++) {
            ImageView dotView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                params.leftMargin = 0;
                dotView.setBackgroundResource(R.drawable.shape_ffb70e_radius_2);
            } else {
                params.leftMargin = SizeUtils.dp2px(5);
                dotView.setBackgroundResource(R.drawable.shape_ffffff_oval_4);
            }
            dotView.setLayoutParams(params);
            mLi.addView(dotView);
        }
    }

    /**
     * 切换引导图,改变其他图片点击状态
     */
    private void setCurView(int position) {
        // Out-of-range positions are ignored; with four pages, 4 or -1 does nothing.
        if (position < 0 || position >= GUIDE_INDICATOR_LAYOUTS.length) {
            return;
        }
        mViewPager.setCurrentItem(position);
    }

    /**
     * 改变下方图片点击状态
     */
    private void updateIndicator(int position) {
        // Resets every dot on each call, so the previously highlighted dot does not need to be
        // tracked.
        for (int i = 0, len = mLi.getChildCount(); i < len; i++) {
            ImageView indicatorView = (ImageView) mLi.getChildAt(i);
            if (i == position) {
                indicatorView.setBackgroundResource(R.drawable.shape_ffb70e_radius_2);
            } else {
                indicatorView.setBackgroundResource(R.drawable.shape_ffffff_oval_4);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Skip and experience lead to the same exit path.
        switch (v.getId()) {
            case R.id.skip_btn:
            case R.id.now_experience_btn:
                enterMainActivity();
                break;
            default:
                break;
        }
        // Runs after the switch, so every click is tracked, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void enterMainActivity() {
        MobclickAgent.onEvent(this, "HotelHome.Brow");
        // The FIRST_OPEN flag is written only when the user leaves through a button; finish then
        // removes this screen so back does not return to it.
        startActivity(new Intent(this, MainActivity.class));
        CommSharedPreferencesUtil.getInstance(this).putBoolean(LyConfig.FIRST_OPEN, true);
        finish();
    }
}
