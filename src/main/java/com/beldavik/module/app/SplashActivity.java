/*
 * Runs the launch screen. It finishes at once when the intent brought an existing task to the
 * front. Otherwise it asks for privacy consent, shown only while no stored agreement exists, and
 * sends a first launch to GuideActivity. Later launches may start location, then show today's
 * first fully downloaded ad with a skip countdown before opening MainActivity, or open
 * MainActivity at once. The shared mHandler and mTimer carry the delayed steps; onDestroy cancels
 * both, and the current intent's extras pass to MainActivity.
 */
package com.beldavik.module.app;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.LyApp;
import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.db.AdvertiseDao;
import com.beldavik.db.DownloadDao;
import com.beldavik.download.DownloadEntity;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.util.BrowseRecentlyUtil;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载页
 */
public class SplashActivity extends Activity implements View.OnClickListener {

    /**
     * All six permissions are checked as one group: location starts only when every one is
     * granted.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };
    /**
     * Equals 101; onRequestPermissionsResult compares the request code against it.
     */
    public static final int REQUEST_LOCATION_CODE = 0x65;
    private Handler mHandler;
    /**
     * The ad chosen by gotoADOrMainActivity, with localPath filled in; null means no ad is shown,
     * so ad clicks do nothing.
     */
    private AdvertiseListBean.Advertise mPlayAdvertise;
    private boolean isNeedPlayAd;
    private ImageView mAdvertiseIv;
    TextView mTimeTv;
    /**
     * Starts at 3 to match the first label "跳过 3"; each countdown tick lowers it by one.
     */
    int mTimes = 3;
    /**
     * Created with the activity. A cancelled Timer cannot schedule again, and onDestroy nulls it,
     * so later code checks it for null.
     */
    Timer mTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initSet();
        // initSet may already have called finish(); stop here so no views or dialog are set up for
        // a finishing instance.
        if (isFinishing()) {
            return;
        }
        initViews();
        // This flag only decides whether the consent dialog is skipped; "is_agree_agreement" is
        // the flag checkFirstOpen reads.
        boolean isAgreePolicy = SPUtils.getInstance().getBoolean("IS_POLICY_DIALOG", false);
        if (isAgreePolicy) {
            checkFirstOpen();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("云途出行用户隐私政策");
            confirmDialog.setMessageSpan(CommonUtils.getSpannableString(this, getString(R.string.user_agreement_splash_member)));
            // The button labelled 同意 stores agreement in both preference stores and continues the
            // launch flow.
            confirmDialog.setNoOnclickListener("同意", () -> {
                SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
                CommSharedPreferencesUtil.getInstance(SplashActivity.this).putBoolean("is_agree_agreement", true);
                checkFirstOpen();
            });
            confirmDialog.setYesOnclickListener("不同意", () -> {
                SPUtils.getInstance().put("IS_POLICY_DIALOG", false);
                CommSharedPreferencesUtil.getInstance(SplashActivity.this).putBoolean("is_agree_agreement", false);
                // Refusing stores false and closes every activity, so the app exits.
                ActivityUtils.finishAllActivities();
            });
            // The Back key in the dialog counts as refusal.
            confirmDialog.setOnKeyListener(mListener);
            confirmDialog.show();
        }
    }

    private final DialogInterface.OnKeyListener mListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes Back so the dialog does not handle it; other keys pass
            // through.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                ActivityUtils.finishAllActivities();
                return true;
            }
            return false;
        }
    };

    private void initSet() {
        // When launched into a task that already exists and was brought to front, this extra
        // splash finishes so the existing screens show.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    void initViews() {
        mTimeTv = findViewById(R.id.tv_times);
        mTimeTv.setOnClickListener(this);
        mAdvertiseIv = (ImageView) findViewById(R.id.iv_advertise);
        mAdvertiseIv.setOnClickListener(this);
        mHandler = new Handler();
        // Recorded hotel ids are cleared on every launch that gets past initSet.
        BrowseRecentlyUtil.getInstance().clearHotelIdHistory();
    }
    // 判断是否首次打开
    void checkFirstOpen() {
        // Despite its name, this holds the stored agreement flag; when true the app is told the
        // policy is agreed and location may start later.
        boolean isFirstOpen = CommSharedPreferencesUtil.getInstance(LyApp.getInstance() ).getBoolean("is_agree_agreement", false);
        if (isFirstOpen) {
            LyApp.getInstance().agreePolicy();
        }
        boolean isFirst = CommSharedPreferencesUtil.getInstance(LyApp.getInstance()).getBoolean(LyConfig.FIRST_OPEN, false);
        // With the default false for FIRST_OPEN, the launch goes to GuideActivity instead of the
        // ad or main screen.
        if (!isFirst) {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            finish();
        } else {
            checkGDPermission(isFirstOpen);
        }
    }

    /**
     * Kept as one field so removeCallbacks can find the very instance that was posted.
     */
    final Runnable gotoMainRunnable = () -> gotoMainActivity();
    /**
     * Runs on the Timer's thread, so the count and label change on the UI thread. Ticks lower
     * mTimes 3→2→1→0; at 0 the timer is cancelled and the label hidden.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            SplashActivity.this.runOnUiThread(() -> {
                mTimes--;
                mTimeTv.setText("跳过 " + mTimes);
                if (mTimes < 1) {
                    // onDestroy may already have nulled mTimer.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimeTv.setVisibility(View.GONE);
                }
            });
        }
    };

    private void checkGDPermission(boolean isFirstOpen) {
        if (PermissionUtils.isGranted(locationPermissions)) {
            if (isFirstOpen) {
                LyApp.getInstance().optLocation();
            }
        }
        // Navigation goes on whether or not permissions are granted.
        gotoADOrMainActivity();
    }

    private void goToAdvertisePage() {
        try {
            // The ad shows after 2000 ms, and only if the activity is not finishing by then.
            mHandler.postDelayed(() -> {
                if (!SplashActivity.this.isFinishing()) {
                    LyGlideUtils.loadLocal(SplashActivity.this, mAdvertiseIv, new File(mPlayAdvertise.localPath));
                    mTimeTv.setVisibility(View.VISIBLE);
                    mTimeTv.setText("跳过 3");
                    // First tick 1 s after the ad appears, then once per second; MainActivity
                    // opens 2000 ms after the ad appears unless skipped.
                    mTimer.schedule(countdownTask, 1000, 1000);
                    mHandler.postDelayed(gotoMainRunnable, 2000);
                }
            }, 2000);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void gotoADOrMainActivity() {
        try {
            String currentDay = SearchZoneUtil.getInstance().getCurrentDay();
            List<AdvertiseListBean.Advertise> adList = AdvertiseDao.getImpl().queryByParentType("A0000000002");
            if (adList != null && !adList.isEmpty()) {
                // Takes the first ad in list order that was not shown today and whose image
                // download is complete. Example: A shown today is skipped; B with 1024 bytes on
                // disk but totalLength 2048 is skipped; C complete is chosen.
                for (AdvertiseListBean.Advertise mAdvertise : adList) {
                    if (mAdvertise.lastShowTime != null && mAdvertise.lastShowTime.equals(currentDay)) {
                        continue;
                    }
                    // Downloads are looked up by the ad's image URL.
                    DownloadEntity downloadEntity = DownloadDao.getImpl().queryById(mAdvertise.imgUrl);
                    if (downloadEntity != null && new File(downloadEntity.filePath).exists()
                            && new File(downloadEntity.filePath).length() == downloadEntity.totalLength
                            && downloadEntity.status == DownloadEntity.Status.COMPLETED) {
                        // Today is saved before display, so a later launch on the same day passes
                        // over this ad.
                        mAdvertise.lastShowTime = currentDay;
                        AdvertiseDao.getImpl().newOrUpdate(mAdvertise);
                        mPlayAdvertise = mAdvertise;
                        // goToAdvertisePage loads the image from this path.
                        mAdvertise.localPath = downloadEntity.filePath;
                        isNeedPlayAd = true;
                        break;
                    }
                }
            }
            if (isNeedPlayAd) {
                goToAdvertisePage();
            } else {
                gotoMainActivity();
            }
        } catch (ConcurrentModificationException e) {

        }
    }

    private void gotoMainActivity() {
        // Because onNewIntent calls setIntent, the newest intent's extras are the ones forwarded.
        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtras(getIntent())); // a push's extras
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero animations make the exit instant.
        overridePendingTransition(0, 0);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_times:
                // The pending main runnable is removed before main opens, so main opens only once.
                if (mHandler != null) {
                    mHandler.removeCallbacks(gotoMainRunnable);
                }
                gotoMainActivity();
                // Stops the countdown so it no longer updates the label.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                SenCheUtils.appClickCustomize("酒店", "-", "启动页", "跳过按钮");
                break;
            case R.id.iv_advertise:
                // The link is JSON parsed into PushClickDetailbean. If parsing or navigation
                // throws, the splash is not finished and the pending main runnable still opens
                // MainActivity.
                if (mPlayAdvertise != null && !TextUtils.isEmpty(mPlayAdvertise.link)) {
                    try {
                        if (!TextUtils.isEmpty(mPlayAdvertise.link)) {
                            PushClickDetailbean clickDetailBean = JsonUtils.fromJson(mPlayAdvertise.link, PushClickDetailbean.class);
                            if (clickDetailBean != null) {
                                CommonUtils.gotoDetailFromWelcomePage(clickDetailBean, this);
                            }
                        }
                        if (mHandler != null) {
                            mHandler.removeCallbacks(gotoMainRunnable);
                        }
                        // The timer is left for onDestroy to cancel.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SenCheUtils.appClickCustomize("酒店", "-", "启动页", "点击活动页");
                break;
        }
        // Every click, on either view, is reported to Sensors analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this,intent);
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent, and so gotoMainActivity, use the new extras.
        setIntent(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_CODE) {
            // Whatever the result, the launch goes on to the ad or main choice below.
            if (grantResults != null && PermissionUtils.isGranted(locationPermissions)) {
                LyApp.getInstance().optLocation();
            }
        }
        gotoADOrMainActivity();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending post: the delayed ad display and the main
            // runnable.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

}
