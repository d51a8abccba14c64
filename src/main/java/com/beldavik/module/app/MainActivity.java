/*
 * Hosts the app's five bottom tabs and drives the app-update and advertise image downloads. A tab
 * switch can start from a click, an EventBus event or a restored index. It goes through
 * setSelectedPage, which restyles the tab bar, creates the tab's fragment on first use, shows it
 * in one synchronous fragment transaction and reports analytics; mHomeIndex holds the selected
 * page. Tab styling has two modes chosen by isHasTabData: server-supplied images once the
 * presenter delivers tab data, otherwise the bundled Lottie views with text labels. Version checks
 * answer through the IAppUpdateView callbacks and lead to an upgrade dialog or a direct download,
 * whose progress reaches mWatcher only between onResume and onPause.
 */
package com.beldavik.module.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.beldavik.GlideApp;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.ActivityCode;
import com.beldavik.db.AdvertiseDao;
import com.beldavik.db.DownloadDao;
import com.beldavik.db.UserCenter;
import com.beldavik.download.DownloadConfig;
import com.beldavik.download.DownloadEntity;
import com.beldavik.download.Downloader;
import com.beldavik.download.MyObserver;
import com.beldavik.im.manager.IMHttpManager;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.module.app.event.ChangeEnvironmentEvent;
import com.beldavik.module.app.event.DismissNotificationEvent;
import com.beldavik.module.app.event.RequestUpgradeEvent;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.app.event.ShowPopDialogEvent;
import com.beldavik.module.app.update.AppUpdatePresenter;
import com.beldavik.module.app.update.AppUpgradeBean;
import com.beldavik.module.app.update.DownloadProgressDlg;
import com.beldavik.module.app.update.IAppUpdateView;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.hi.event.UnReadNumRefreshEvent;
import com.beldavik.module.hi.fragment.HiFragment;
import com.beldavik.module.home.fragment.HomeFragment;
import com.beldavik.module.home.fragment.ScoreFragment;
import com.beldavik.module.home.util.HomeTabManager;
import com.beldavik.module.hotel.widget.dialog.NotificationStartDialog;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.event.SubscribeHotelEvent;
import com.beldavik.module.member.fragment.MemberFragment;
import com.beldavik.module.schedule.fragment.ScheduleFragment;
import com.beldavik.util.AppUpdateUtils;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.NotificationSetUtil;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StatusBarUtil;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.WeakHandler;
import com.beldavik.util.rxutil.RxAsyncTask;
import com.beldavik.util.rxutil.RxUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.HomeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;
import static android.os.Process.setThreadPriority;
import static com.beldavik.module.member.event.RefreshFlagEvent.REFRESH_FLAG_MESSAGE_UN_READ_RELOAD;
import static com.beldavik.module.member.event.RefreshFlagEvent.REFRESH_FLAG_USER_LOGIN_OUT;
import static com.beldavik.module.member.event.RefreshFlagEvent.REFRESH_FLAG_USER_RE_LOGIN;

public class MainActivity extends MvpBaseActivity<IAppUpdateView, AppUpdatePresenter> implements IAppUpdateView {

    private WeakHandler mPushWeakHandle;

    /**
     * Text labels of the five tabs, shown only in the bundled style. mUnReadTv is the
     * unread-message badge that setUnReadNum fills.
     */
    private TextView mTabHotelTv;
    private TextView mTabScheduleTv;
    private TextView mTabHiTv;
    private TextView mTabGiftTv;
    private TextView mTabMemberTv;
    private TextView mUnReadTv;

    /**
     * Lottie views for the bundled style: each shows a static drawable when its tab is unselected
     * and plays its JSON animation when selected.
     */
    private LottieAnimationView mTabHotelView;
    private LottieAnimationView mTabScheduleView;
    private LottieAnimationView mTabHiView;
    private LottieAnimationView mTabGiftView;
    private LottieAnimationView mTabMemberView;

    /**
     * Image views used instead of the Lottie views and labels when server tab data is present;
     * each loads the unselected or selected image URL of its tab.
     */
    private ImageView mTabHotelIv;
    private ImageView mTabScheduleIv;
    private ImageView mTabHiIv;
    private ImageView mTabGiftIv;
    private ImageView mTabMemberIv;

    /**
     * Selected page, from 1 to 5, for the hotel, schedule, hi, gift and member tabs in that order.
     * It stays 0 until the first setSelectedPage call, so that call never meets the same-index
     * early return.
     */
    public int mHomeIndex;

    private String[] mPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Set in initDownload; every download helper and the observer calls dereference it, so
     * initDownload must run before any of them.
     */
    private Downloader mDownloader;
    private AppUpdateUtils mAppUpdateUtils;
    /**
     * Last upgrade info received. It is reused to restart the package download after an
     * install-setting result, a storage permission result or a finished file that fails its size
     * check.
     */
    private AppUpgradeBean mAppUpgradeBean;
    /**
     * Time in milliseconds of the back press that showed the exit toast; 0 means no press is
     * pending.
     */
    private long mTime = 0;
    /**
     * Non-null only while an upgrade dialog exists. chooseApkUpdate opens a dialog only when this
     * is null, and the version callback shows the notification prompt only when it is null.
     */
    private DownloadProgressDlg mDownloadProgressDlg = null;

    /**
     * Tab fragments are created on demand in setSelectedPage, fetched back from the saved state in
     * initView, and reset to null by changeEnvironmentEvent.
     */
    @Nullable
    HomeFragment homeFragment;
    ScheduleFragment scheduleFragment;
    HiFragment hiFragment;
    ScoreFragment scoreFragment;
    MemberFragment memberFragment;
    /**
     * Set by a RequestUpgradeEvent that carries a context. While it is non-null, the next version
     * response is treated as a check the user started: download at once or show a toast. It is
     * then cleared, and onError clears it too.
     */
    private Context mShowUpDataDialogContext;
    private NotificationStartDialog mNotificationDialog;
    /**
     * Becomes true when the server's minimum version is above 30409, or when its disabled list
     * contains 30409; no code in this class sets it back to false.
     */
    private boolean isForceUpData = false;
    /**
     * Advertise list from the latest response. It is written on the IO thread in
     * onGetAppAdvertiseInfoSuccess and keeps its previous contents when a response lacks the
     * group.
     */
    private List<AdvertiseListBean.Advertise> mNewAdvertiseList = new ArrayList<>();
    private LinearLayout mBottomLL;
    /**
     * Picks the tab style: true after getBottomTabSuccess, false after getBottomTabFail.
     */
    private boolean isHasTabData = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isFastClick() {
        return false;
    }

    @NonNull
    @Override
    public AppUpdatePresenter createPresenter() {
        return new AppUpdatePresenter(this);
    }

    /**
     * Handles re-login, logout and unread-reload flags. All three refetch the unread count.
     * Re-login also logs the analytics SDK in with the stored user's id and sets its public
     * profile properties, and logout logs the analytics SDK out. Other flags and a null event are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginSuccess(RefreshFlagEvent refreshFlagEvent) {
        if (null == refreshFlagEvent) {
            return;
        }
        if (refreshFlagEvent.flag == REFRESH_FLAG_USER_RE_LOGIN || refreshFlagEvent.flag == REFRESH_FLAG_USER_LOGIN_OUT
                || refreshFlagEvent.flag == REFRESH_FLAG_MESSAGE_UN_READ_RELOAD) {
            getPresenter().getUnReadCount();
            if (refreshFlagEvent.flag == REFRESH_FLAG_USER_RE_LOGIN) {
                // The stored user info is a JSON string; when it is empty, the analytics login is
                // skipped.
                String userInfo = UserCenter.getInstance(LyApp.getInstance()).getUserInfo();
                if (!TextUtils.isEmpty(userInfo)) {
                    LoginUserInfo loginUserInfo = JsonUtils.fromJson(userInfo, LoginUserInfo.class);
                    SensorsDataAPI.sharedInstance().login(String.valueOf(loginUserInfo.getId()));
                    // The birthday is held in epoch milliseconds and formatted with
                    // TimeUtils.YMR_FORMAT before it is passed on.
                    CommonUtils.shenCeSetPublicParams(loginUserInfo.getLevel(), loginUserInfo.getSex(), TimeUtils.millis2String(loginUserInfo.getBirthday(), TimeUtils.YMR_FORMAT));
                }
            } else if (refreshFlagEvent.flag == REFRESH_FLAG_USER_LOGIN_OUT) {
                SensorsDataAPI.sharedInstance().logout();
            }
        }
    }

    /**
     * Configures the shared Downloader singleton and keeps a handle to it, plus the helper that
     * runs notifications and installs for the app package.
     */
    private void initDownload() {

        DownloadConfig configuration = new DownloadConfig(LyApp.getInstance());
        // One thread and one task, so queued downloads (the app package and each advertise image)
        // run one after another.
        configuration.setMaxDownloadThreads(1);
        configuration.setMaxDownloadTasks(1);

        // Turns on the downloader's retry option.
        configuration.setOpenRetry(true);
        Downloader.initializeDownloader(configuration);
        mDownloader = Downloader.getImpl();
        mAppUpdateUtils = new AppUpdateUtils(this);
    }

    /**
     * Binds the tab widgets, wires clicks, sets up downloads and background requests, then selects
     * the first page or the one that was saved.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Registers before any request is started, so main-thread events posted in response are
        // not missed.
        EventBusUtils.register(this);
        mUnReadTv = findViewById(R.id.tv_unread_num);
        mTabHotelTv = findViewById(R.id.tv_tab_hotel);
        mTabScheduleTv = findViewById(R.id.tv_tab_schedule);
        mTabHiTv = findViewById(R.id.tv_tab_hi);
        mTabGiftTv = findViewById(R.id.tv_tab_gift);
        mTabMemberTv = findViewById(R.id.tv_tab_member);
        mTabHotelView = findViewById(R.id.lav_tab_hotel);
        mTabScheduleView = findViewById(R.id.lav_tab_schedule);
        mTabHiView = findViewById(R.id.lav_tab_hi);
        mTabGiftView = findViewById(R.id.lav_tab_gift);
        mTabMemberView = findViewById(R.id.lav_tab_member);

        mTabHotelIv = findViewById(R.id.iv_tab_hotel);
        mTabScheduleIv = findViewById(R.id.iv_tab_schedule);
        mTabHiIv = findViewById(R.id.iv_tab_hi);
        mTabGiftIv = findViewById(R.id.iv_tab_gift);
        mTabMemberIv = findViewById(R.id.iv_tab_member);

        // Only the five tab containers get listeners here. The Lottie ids that onWidgetClick also
        // matches have no listener set in this method.
        findViewById(R.id.ll_tab_hotel).setOnClickListener(this::onWidgetClick);
        findViewById(R.id.ll_tab_schedule).setOnClickListener(this::onWidgetClick);
        findViewById(R.id.ll_tab_hi).setOnClickListener(this::onWidgetClick);
        findViewById(R.id.ll_tab_gift).setOnClickListener(this::onWidgetClick);
        findViewById(R.id.ll_tab_member).setOnClickListener(this::onWidgetClick);
        mBottomLL = findViewById(R.id.ll_tab_bottom);
        // The posted action runs after the bar is attached. Without READ_PHONE_STATE it does
        // nothing; the REQUEST_SHENCE_UPDATA_INSTALL branch of onRequestPermissionsResult calls
        // trackInstallation and, when the permission is granted, getPhoneInfo.
        findViewById(R.id.ll_tab_bottom).post(() -> {
            if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                getPhoneInfo();
                trackInstallation();
            }
        });

        // Must come before delayedInit and the first page selection, because later download calls
        // dereference mDownloader.
        initDownload();

        delayedInit();
        // Fragments are looked up by the same keys that onSaveInstanceState writes, so the
        // restored instances are reused rather than new ones being added. A saved index of 0, from
        // state saved before any selection, falls back to page 1. mHomeIndex is still 0 here, so
        // setSelectedPage always proceeds.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "homeFragment");
            hiFragment = (HiFragment) getSupportFragmentManager().getFragment(savedInstanceState, "hiFragment");
            scoreFragment = (ScoreFragment) getSupportFragmentManager().getFragment(savedInstanceState, "scoreFragment");
            memberFragment = (MemberFragment) getSupportFragmentManager().getFragment(savedInstanceState, "memberFragment");
            scheduleFragment = (ScheduleFragment) getSupportFragmentManager().getFragment(savedInstanceState, "scheduleFragment");
            int savedIndex = savedInstanceState.getInt("MAIN_INDEX");
            if (savedIndex > 0) {
                setSelectedPage(savedIndex);
            } else {
                setSelectedPage(1);
            }
        } else {
            setSelectedPage(1);
        }
    }

    /**
     * Runs the startup requests on one new thread at background priority so they stay off the main
     * thread. They start in the order written, and their results come back through the view
     * callbacks.
     */
    private void delayedInit() {
        new Thread(() -> {

            setThreadPriority(THREAD_PRIORITY_BACKGROUND);
            getPresenter().getLogStatus();
            IMHttpManager.getInstance().requestImHost();
            requestMemberLevel();
            getPresenter().getAdviceInfo();
            getPresenter().getShanYanStatus();

            getPresenter().getHolidaysData();
            getPresenter().getSplashAdvertise();
        }).start();
    }

    /**
     * Asks the one-key login manager for the device's phone information. The callback leaves the
     * result code and data unused.
     */
    private void getPhoneInfo() {
        OneKeyLoginManager.getInstance().getPhoneInfo((code, responseData) -> {
        });
    }

    // 写入测试用的登录态
    private void fakeLogin() {
        SharedPreferences.Editor editor = getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE).edit();
        editor.putString("http://beldavik.com/|ows_token",
                "aced000573720047636f6d2e6c7679756574726176656c2e687474702e70657273697374656e74636f6f6b69656a61722e70657273697374656e63652e53657269616c697a61626c65436f6f6b696588bbd0f4cf60a16203000078707400096f77735f746f6b656e7400a066623032396463613033393533396132343437376363613730363430326336356465336533656433366162356433363535646338633031343932396663663332633832623633356664653230633265303561623539343464353033346163633132333036393738383834373864363535353934396366303536653561623665336435623131333664386136363834613533333166313435346362316232356366770800000361fcbcc64874000f6c7679756574726176656c2e636f6d7400012f770300000078");
        editor.apply();
        UserCenter.getInstance(currentActivity)
                .setUserInfo("{\"avatar\":\"http://static.example/user/image/avatar.png_thumbnail.jpg\",\"birthday\":631152000000,\"cardId\":\"00000000000\",\"createTime\":1561716541000,\"dailyTaskCompleteStatusResult\":{\"date\":\"2019-10-24\",\"personalData\":true,\"signIn\":false,\"wechatEverydayShare\":false},\"frozen\":0,\"id\":1000000,\"identityCard\":\"11**************0x\",\"level\":1,\"levelIndate\":0,\"levelIntegral\":106,\"levelNightNum\":0,\"memberLevelResult\":{\"createTime\":1523509194000,\"desc\":\"金卡会员95折\",\"discount\":9500,\"id\":1,\"indate\":0,\"keepNightNum\":0,\"level\":1,\"levelName\":\"金卡\",\"operator\":0,\"operatorName\":\"\",\"price\":0.0,\"reachIntegral\":0,\"updateTime\":1523509194000},\"mobile\":\"86-100****0000\",\"newUser\":false,\"nickName\":\"示例0000\",\"realName\":\"示例用户\",\"registerIp\":\"0\",\"reminderType\":0,\"score\":0,\"sex\":2}");
        if (mDownloadProgressDlg != null) {
            mDownloadProgressDlg.dismiss();
            mDownloadProgressDlg = null;
        }
    }

    /**
     * Fetches the unread count, then handles any push payload carried by the launching intent.
     */
    @Override
    public void doBusiness() {
        getPresenter().getUnReadCount();
        initPushArgs(getIntent());
    }

    /**
     * Stores the server tab list, switches to image style and redraws the current tab in that
     * style. Then it loads the bar background as a bitmap through Glide.
     */
    @Override
    public void getBottomTabSuccess(List<HomeBannerBean.ElementsBean> body) {
        HomeTabManager.getInstance().setTabData(body);
        // The flag must be set before onRestoreSelected, so that the redraw picks the image
        // branch.
        isHasTabData = true;
        onRestoreSelected(mHomeIndex);
        GlideApp.with(this)
                .asBitmap()
                .load(HomeTabManager.getInstance().getBottomBg())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The bitmap is wrapped in a drawable only when Glide delivers it; if the
                        // load fails, the bar keeps its current background.
                        Drawable drawable = new BitmapDrawable(resource);
                        mBottomLL.setBackground(drawable);
                    }
                });
    }

    /**
     * Keeps or restores the bundled Lottie style; the tabs already drawn are not redrawn here.
     */
    @Override
    public void getBottomTabFail() {
        isHasTabData = false;
    }

    /**
     * Resets all five tabs to the unselected look of the active style, so that the caller only has
     * to highlight one tab afterwards.
     */
    private void clearSelected() {
        if (isHasTabData) {
            mTabHotelIv.setVisibility(View.VISIBLE);
            mTabScheduleIv.setVisibility(View.VISIBLE);
            mTabHiIv.setVisibility(View.VISIBLE);
            mTabGiftIv.setVisibility(View.VISIBLE);
            mTabMemberIv.setVisibility(View.VISIBLE);

            mTabHotelView.setVisibility(View.GONE);
            mTabScheduleView.setVisibility(View.GONE);
            mTabHiView.setVisibility(View.GONE);
            mTabGiftView.setVisibility(View.GONE);
            mTabMemberView.setVisibility(View.GONE);

            mTabHotelTv.setVisibility(View.GONE);
            mTabScheduleTv.setVisibility(View.GONE);
            mTabHiTv.setVisibility(View.GONE);
            mTabGiftTv.setVisibility(View.GONE);
            mTabMemberTv.setVisibility(View.GONE);

            // Image style assumes the server list holds at least five entries, indexed 0 to 4 in
            // tab order; a shorter list would throw IndexOutOfBoundsException.
            LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(0).getTabUnSeclectBg(), mTabHotelIv);
            LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(1).getTabUnSeclectBg(), mTabScheduleIv);
            LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(2).getTabUnSeclectBg(), mTabHiIv);
            LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(3).getTabUnSeclectBg(), mTabGiftIv);
            LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(4).getTabUnSeclectBg(), mTabMemberIv);
        } else {
            mTabHotelIv.setVisibility(View.GONE);
            mTabScheduleIv.setVisibility(View.GONE);
            mTabHiIv.setVisibility(View.GONE);
            mTabGiftIv.setVisibility(View.GONE);
            mTabMemberIv.setVisibility(View.GONE);

            mTabHotelView.setVisibility(View.VISIBLE);
            mTabScheduleView.setVisibility(View.VISIBLE);
            mTabHiView.setVisibility(View.VISIBLE);
            mTabGiftView.setVisibility(View.VISIBLE);
            mTabMemberView.setVisibility(View.VISIBLE);

            mTabHotelTv.setVisibility(View.VISIBLE);
            mTabScheduleTv.setVisibility(View.VISIBLE);
            mTabHiTv.setVisibility(View.VISIBLE);
            mTabGiftTv.setVisibility(View.VISIBLE);
            mTabMemberTv.setVisibility(View.VISIBLE);

            // Running animations are cancelled first so that the static drawables set next are not
            // overwritten by a frame still playing.
            mTabHotelView.cancelAnimation();
            mTabScheduleView.cancelAnimation();
            mTabHiView.cancelAnimation();
            mTabGiftView.cancelAnimation();
            mTabMemberView.cancelAnimation();

            mTabHotelView.setImageDrawable(ContextCompat.getDrawable(currentActivity, R.drawable.ic_home_tab_hotel));
            mTabScheduleView.setImageDrawable(ContextCompat.getDrawable(currentActivity, R.drawable.ic_home_tab_schedule));
            mTabHiView.setImageDrawable(ContextCompat.getDrawable(currentActivity, R.drawable.ic_home_tab_hi));
            mTabGiftView.setImageDrawable(ContextCompat.getDrawable(currentActivity, R.drawable.ic_home_tab_gift));
            mTabMemberView.setImageDrawable(ContextCompat.getDrawable(currentActivity, R.drawable.ic_home_tab_member));

            // black_level_three is the unselected label colour; the selected tab later switches
            // its label to black_level_one.
            mTabHotelTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_three));
            mTabScheduleTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_three));
            mTabHiTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_three));
            mTabGiftTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_three));
            mTabMemberTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_three));
        }

    }

    private void hideAllPage() {
        hideFragment(homeFragment);
        hideFragment(scheduleFragment);
        hideFragment(hiFragment);
        hideFragment(scoreFragment);
        hideFragment(memberFragment);
    }

    /**
     * Maps a tab container or its Lottie view to page 1 to 5; any other id does nothing.
     */
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_hotel:
            case R.id.lav_tab_hotel:
                setSelectedPage(1);
                break;
            case R.id.ll_tab_schedule:
            case R.id.lav_tab_schedule:
                setSelectedPage(2);
                break;
            case R.id.ll_tab_hi:
            case R.id.lav_tab_hi:
                setSelectedPage(3);
                break;
            case R.id.ll_tab_gift:
            case R.id.lav_tab_gift:
                setSelectedPage(4);
                break;
            case R.id.ll_tab_member:
            case R.id.lav_tab_member:
                setSelectedPage(5);
                break;
            default:
                break;
        }

    }

    /**
     * Same value as getMainIndex: the selected page, or 0 before the first selection.
     */
    public int getCurrentItem() {
        return mHomeIndex;
    }

    /**
     * Selects page index. It restyles the tabs, creates the fragment if needed, shows it, records
     * click events and updates mHomeIndex. Selecting the page that is already current returns at
     * once without any side effect.
     */
    public void setSelectedPage(final int index) {
        if (mHomeIndex == index) {
            return;
        }
        // Page 5 uses the dark status-bar mode and every other index the light one. An index
        // outside 1 to 5 still changes the status bar and reaches dealSensors, but leaves the
        // tabs, the fragment and mHomeIndex unchanged.
        if (index == 5) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }
        switch (index) {
            case 1:
                //住
                clearSelected();
                // Highlights the tab in the active style, either by loading the selected image or
                // by playing the bundled animation and darkening the label.
                if (isHasTabData) {
                    LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(0).getTabSeclectBg(), mTabHotelIv);
                } else {
                    mTabHotelView.setAnimation("tab_hotel.json");
                    mTabHotelView.playAnimation();
                    mTabHotelTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_one));
                }

                MobclickAgent.onEvent(this, "HomeNavBar_Hotel.Click");
                // The fragment is created on first use only; later selections reuse the same
                // instance, so its state survives tab switches.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                // The fragment is switched before mHomeIndex is updated, so dealSensors and later
                // calls see the new page only once it is showing.
                switchMainFragment(homeFragment, "homeFragment");
                SenCheUtils.appClickCustomize("酒店", "-", "首页整体", "首页底部icon");
                mHomeIndex = 1;
                break;
            case 2:
                //行
                clearSelected();
                if (isHasTabData) {
                    LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(1).getTabSeclectBg(), mTabScheduleIv);
                } else {
                    mTabScheduleView.setAnimation("tab_schedule.json");
                    mTabScheduleView.playAnimation();
                    mTabScheduleTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_one));
                }
                MobclickAgent.onEvent(this, "HomeNavBar_Order.Click");
                if (scheduleFragment == null) {
                    scheduleFragment = new ScheduleFragment();
                }
                switchMainFragment(scheduleFragment, "scheduleFragment");
                SenCheUtils.appClickCustomize("行程", "-", "行程主页", "行程底部icon");
                mHomeIndex = 2;
                break;
            case 3:
                //Hi
                clearSelected();
                if (isHasTabData) {
                    LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(2).getTabSeclectBg(), mTabHiIv);
                } else {
                    mTabHiView.setAnimation("tab_hi.json");
                    mTabHiView.playAnimation();
                    mTabHiTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_one));
                }
                // Page 3 sends the same click event name as page 2.
                MobclickAgent.onEvent(this, "HomeNavBar_Order.Click");
                if (null == hiFragment) {
                    hiFragment = new HiFragment();
                }
                switchMainFragment(hiFragment, "hiFragment");
                SenCheUtils.appClickCustomize("管家", "-", "Hi页面", "Hi页面底部icon");
                mHomeIndex = 3;
                break;
            case 4:
                //发现
                clearSelected();
                if (isHasTabData) {
                    LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(3).getTabSeclectBg(), mTabGiftIv);
                } else {
                    mTabGiftView.setAnimation("tab_gift.json");
                    mTabGiftView.playAnimation();
                    mTabGiftTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_one));
                }

                MobclickAgent.onEvent(this, "HomeNavBar_Destination.Click");
                if (scoreFragment == null) {
                    scoreFragment = new ScoreFragment();
                }
                switchMainFragment(scoreFragment, "scoreFragment");
                SenCheUtils.appClickCustomize("好物", "-", "首页好物", "好物底部icon");
                mHomeIndex = 4;
                break;
            case 5:
                //会员
                clearSelected();
                if (isHasTabData) {
                    LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(4).getTabSeclectBg(), mTabMemberIv);
                } else {
                    mTabMemberView.setAnimation("tab_member.json");
                    mTabMemberView.playAnimation();
                    mTabMemberTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_one));
                }

                MobclickAgent.onEvent(this, "HomeNavBar_My.Click");
                if (null == memberFragment) {
                    this.memberFragment = new MemberFragment();
                }
                switchMainFragment(memberFragment, "memberFragment");
                SenCheUtils.appClickCustomize("会员", "-", "首页会员", "会员底部icon");
                mHomeIndex = 5;
                break;
            default:
                break;
        }
        // Runs after the switch, so for pages 1 to 5 the fragment passed to it is non-null.
        dealSensors(index);
    }

    /**
     * 处理神策埋点
     */
    private void dealSensors(int index) {
        // Values used when the index matches no page: no fragment name ("-"), the hotel element
        // name, and empty screen and content strings.
        String nowFragName = "-";
        String element_name = "酒店";
        String screen_name = "";
        String element_content = "";
        switch (index) {
            case 1:
                element_name = "酒店";
                screen_name = "首页整体";
                element_content = "首页底部icon";
                if (null != homeFragment) {
                    nowFragName = homeFragment.getClass().getName();
                }
                break;
            case 2:
                element_name = "行程";
                screen_name = "行程主页";
                element_content = "行程底部icon";
                if (null != scheduleFragment) {
                    nowFragName = scheduleFragment.getClass().getName();
                }
                break;
            case 3:
                element_name = "管家";
                screen_name = "Hi页面";
                element_content = "Hi页面底部icon";
                if (null != hiFragment) {
                    nowFragName = hiFragment.getClass().getName();
                }
                break;
            case 4:
                element_name = "好物";
                screen_name = "首页好物";
                element_content = "好物底部icon";
                if (null != scoreFragment) {
                    nowFragName = scoreFragment.getClass().getName();
                }
                break;
            case 5:
                element_name = "会员";
                screen_name = "首页会员";
                element_content = "会员底部icon";
                if (null != memberFragment) {
                    nowFragName = memberFragment.getClass().getName();
                }
                break;
            default:
                break;
        }
        // Records the module the user entered, then a click event and a fragment screen-view event
        // for the chosen page.
        SensorsUtils.getInstance().updateFirstModuleName(element_name);
        SensorsUtils.appClick(screen_name, element_content);
        SensorsUtils.appViewFragmentScreen(screen_name, nowFragName);

    }

    /**
     * Hides every other tab fragment and shows showFragment, adding it under tag on its first
     * display, all in one transaction.
     */
    private void switchMainFragment(@NonNull Fragment showFragment, @NonNull String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        toggleMainFragment(ft, homeFragment, showFragment);
        toggleMainFragment(ft, scheduleFragment, showFragment);
        toggleMainFragment(ft, hiFragment, showFragment);
        toggleMainFragment(ft, scoreFragment, showFragment);
        toggleMainFragment(ft, memberFragment, showFragment);
        // A fragment restored from saved state is already added, so it is shown rather than added
        // a second time under the same container.
        if (!showFragment.isAdded()) {
            ft.add(R.id.home_container, showFragment, tag);
        } else {
            ft.show(showFragment);
        }
        // Allows the commit even after onSaveInstanceState, for example when an event switches
        // tabs late; the switch may then be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        // Runs the transaction at once, so isAdded is already true when the next switch inspects
        // these fragments.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Hides fragment only if it exists, is not the one being shown and is currently added.
     */
    private void toggleMainFragment(@NonNull FragmentTransaction ft, @Nullable Fragment fragment,
                                    @NonNull Fragment showFragment) {
        if (fragment != null && fragment != showFragment && fragment.isAdded()) {
            ft.hide(fragment);
        }
    }

    /**
     * Saves the page index and each created fragment under the keys that initView reads back.
     * Every non-null fragment here was added by switchMainFragment or restored from the manager,
     * which putFragment requires.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("MAIN_INDEX", mHomeIndex);
        if (homeFragment != null) {
            getSupportFragmentManager().putFragment(outState, "homeFragment", homeFragment);
        }
        if (scheduleFragment != null) {
            getSupportFragmentManager().putFragment(outState, "scheduleFragment", scheduleFragment);
        }
        if (hiFragment != null) {
            getSupportFragmentManager().putFragment(outState, "hiFragment", hiFragment);
        }
        if (scoreFragment != null) {
            getSupportFragmentManager().putFragment(outState, "scoreFragment", scoreFragment);
        }
        if (memberFragment != null) {
            getSupportFragmentManager().putFragment(outState, "memberFragment", memberFragment);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * This callback runs after initView has already selected a page, so it only redraws the tab
     * bar for mHomeIndex.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        onRestoreSelected(mHomeIndex);
    }

    /**
     * Draws the tab bar for index without touching fragments, analytics or mHomeIndex. It is used
     * after state restore and when tab data arrives; an index outside 1 to 5 draws nothing.
     */
    public void onRestoreSelected(int index) {
        switch (index) {
            case 1:
                //住
                clearSelected();
                if (isHasTabData) {
                    LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(0).getTabSeclectBg(), mTabHotelIv);
                } else {
                    mTabHotelView.setAnimation("tab_hotel.json");
                    mTabHotelView.playAnimation();
                    mTabHotelTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_one));
                }

                break;
            case 2:
                //行
                clearSelected();
                if (isHasTabData) {
                    LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(1).getTabSeclectBg(), mTabScheduleIv);
                } else {
                    mTabScheduleView.setAnimation("tab_schedule.json");
                    mTabScheduleView.playAnimation();
                    mTabScheduleTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_one));
                }

                break;
            case 3:
                //Hi
                clearSelected();
                if (isHasTabData) {
                    LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(2).getTabSeclectBg(), mTabHiIv);
                } else {
                    mTabHiView.setAnimation("tab_hi.json");
                    mTabHiView.playAnimation();
                    mTabHiTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_one));
                }

                break;
            case 4:
                //发现
                clearSelected();
                if (isHasTabData) {
                    LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(3).getTabSeclectBg(), mTabGiftIv);
                } else {
                    mTabGiftView.setAnimation("tab_gift.json");
                    mTabGiftView.playAnimation();
                    mTabGiftTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_one));
                }

                break;
            case 5:
                //会员
                clearSelected();
                if (isHasTabData) {
                    LyGlideUtils.loadUrl(HomeTabManager.getInstance().getHomeTabBean().get(4).getTabSeclectBg(), mTabMemberIv);
                } else {
                    mTabMemberView.setAnimation("tab_member.json");
                    mTabMemberView.playAnimation();
                    mTabMemberTv.setTextColor(ContextCompat.getColor(currentActivity, R.color.black_level_one));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Drops any pending user-started check, so a later automatic response is not taken for one.
     */
    @Override
    public void onError(Throwable e, int type) {
        mShowUpDataDialogContext = null;
    }

    /**
     * Decides how to act on version info: first whether the update is forced, then whether the
     * user started this check, then whether the notification prompt follows.
     */
    @Override
    public void onGetAppNewVersionInfoSuccess(final AppUpgradeBean body) {
        // For example, minVerCode 30500 makes the update forced, while minVerCode 30000 leaves the
        // flag as it was unless the disabled list contains 30409.
        if (30409 < body.getMinVerCode()) {
            isForceUpData = true;
        }
        if (body.getDisabledVeision() != null && body.getDisabledVeision().contains(30409)) {
            isForceUpData = true;
        }
        // User-started check with a newer appcode: it downloads straight away with no dialog, if a
        // URL is present, and clears the pending context.
        if (mShowUpDataDialogContext != null && body.getAppcode() > 30409) {
            mAppUpgradeBean = body;
            if (body.getUrl() != null) {
                downloadApp(body);
            }
            mShowUpDataDialogContext = null;
        } else {
            // Automatic check with a newer appcode: a forced update always opens the dialog, while
            // an optional one opens it only on the first qualifying response of the day.
            if (body.getAppcode() > 30409) {
                mAppUpgradeBean = body;
                if (isForceUpData) {
                    //强制更新
                    chooseApkUpdate(body, MainActivity.this);
                } else {
                    //可忽略，每天只提醒一次
                    if (isShowUpdateDialog()) {
                        chooseApkUpdate(body, MainActivity.this);
                    }
                }
            } else {
                // A user-started check that finds no newer appcode only shows the toast; an
                // automatic one shows nothing.
                if (mShowUpDataDialogContext != null) {
                    ToastUtils.showShort("已经是最新版本");
                    mShowUpDataDialogContext = null;
                }
            }
        }
        // With no upgrade dialog open, the notification prompt follows at once. Otherwise
        // cancelUpdate shows it when the dialog closes.
        if (null == mDownloadProgressDlg) {
            showNotificationDialog();
        }
    }

    /**
     * Syncs the A0000000002 advertise group into the local table on an IO thread and queues its
     * image downloads. The UI-thread step is empty.
     */
    @Override
    public void onGetAppAdvertiseInfoSuccess(AdvertiseListBean body) {
        RxUtils.executeAsyncTask(new RxAsyncTask<List<AdvertiseListBean.Advertise>>() {
            @Override
            public void doInUIThread(List<AdvertiseListBean.Advertise> advertiseList) {

            }

            @Override
            public List<AdvertiseListBean.Advertise> doInIOThread() {
                // A null body or a missing group leaves mNewAdvertiseList as it was: empty on the
                // first call, otherwise the previous list.
                if (body != null && body.A0000000002 != null) {
                    mNewAdvertiseList = body.A0000000002.elements;
                }
                // The stored rows are read before they are deleted. The in-memory list is still
                // used below to carry each ad's lastShowTime over.
                List<AdvertiseListBean.Advertise> oldAdvertiseList = AdvertiseDao.getImpl().queryByParentType("A0000000002");
                if (oldAdvertiseList != null && oldAdvertiseList.size() != 0) {
                    AdvertiseDao.getImpl().deleteAll(oldAdvertiseList);
                }
                // For example, a new ad whose imgUrl equals a stored ad's imgUrl gets that ad's
                // lastShowTime; an ad with a new URL keeps its own. Each new ad needs a non-null
                // imgUrl for the comparison.
                for (AdvertiseListBean.Advertise newAdvertise : mNewAdvertiseList) {
                    if (oldAdvertiseList != null && oldAdvertiseList.size() != 0) {
                        for (AdvertiseListBean.Advertise oldAdvertise : oldAdvertiseList) {
                            if (newAdvertise.imgUrl.equals(oldAdvertise.imgUrl)) {
                                newAdvertise.lastShowTime = oldAdvertise.lastShowTime;
                            }
                        }
                    }
                    // The image URL doubles as the row id and as the download id, which is how
                    // downloadAdvertise finds the matching download record.
                    newAdvertise.id = newAdvertise.imgUrl;
                    newAdvertise.parentType = "A0000000002";
                    AdvertiseDao.getImpl().newOrUpdate(newAdvertise);
                    downloadAdvertise(newAdvertise);
                }
                return mNewAdvertiseList;
            }
        });

    }

    /**
     * Queues a download only for singlePicture ads with an image URL, and only when the local file
     * is missing or does not match its completed record. The ad's type must be non-null.
     */
    private void downloadAdvertise(AdvertiseListBean.Advertise newAdvertise) {
        if (newAdvertise.type.equals("singlePicture")) {
            if (!TextUtils.isEmpty(newAdvertise.imgUrl)) {
                // Each ad's file sits in the download directory under the ad's code.
                File mAdPDir = new File(mDownloader.getConfigs().getDownloadDir() + "/" + newAdvertise.code);
                if (!mAdPDir.exists()) {
                    mDownloader.deleteById(newAdvertise.imgUrl);
                    toDownloadAd(newAdvertise);
                } else {
                    DownloadEntity oldEntity = DownloadDao.getImpl()
                            .queryById(newAdvertise.imgUrl);
                    // For example, a completed record with totalLength 8000 and a file of 5000
                    // bytes fails the check. The record and the file are then deleted and the
                    // image is downloaded again.
                    if (oldEntity == null || oldEntity.status != DownloadEntity.Status.COMPLETED
                            || mAdPDir.length() != oldEntity.totalLength) {
                        mDownloader.deleteById(newAdvertise.imgUrl);
                        mDownloader.deleteFileByName(newAdvertise.code);
                        toDownloadAd(newAdvertise);
                    }
                }
            }
        }
    }

    /**
     * Builds a download entry for an ad image, marked serviceType 1 so that mWatcher ignores it,
     * and queues it.
     */
    private void toDownloadAd(AdvertiseListBean.Advertise newAdvertise) {
        DownloadEntity entity = new DownloadEntity();
        entity.serviceType = 1;
        entity.name = newAdvertise.code;
        entity.url = newAdvertise.imgUrl;
        entity.id = newAdvertise.imgUrl;
        entity.filePath = mDownloader.getConfigs().getDownloadDir() + "/" + newAdvertise.code;
        mDownloader.download(entity);
        // Pauses the calling IO thread for one second after each queued ad; an interrupt is only
        // logged.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the upgrade dialog unless one already exists. Its buttons either download or install
     * the package, or close the dialog and move on to the notification prompt.
     */
    private void chooseApkUpdate(final AppUpgradeBean body, Context context) {
        if (null == mDownloadProgressDlg) {
            //弹出更新提示弹窗
            mDownloadProgressDlg = new DownloadProgressDlg(context, getHandler(), new DownloadProgressDlg.IDlgCallBack() {
                @Override
                public void startUpdate() {
                    // With no URL, the update button does nothing.
                    if (body.getUrl() == null) {
                        return;
                    }
                    //判断是否已下载
                    if (mAppUpdateUtils.isNeedDownload(mDownloader, body)) {
                        //下载新apk
                        mDownloader.deleteById(body.getUrl());
                        // This name must match the one built in downloadApp, so that the stale
                        // file deleted here is the same file the new download writes.
                        String apkName = getString(R.string.app_name) + "_" +
                                body.getAppversion() + ".apk";
                        mDownloader.deleteFileByName(apkName);
                        downloadApp(body);
                        mDownloadProgressDlg.setBtnUpdate("正在下载...");
                    } else {
                        //安装已存在的apk
                        DownloadEntity entity = mDownloader.queryById(body.getUrl());
                        mAppUpdateUtils.installApp(entity);
                    }
                }

                @Override
                public void cancelUpdate() {
                    // Tells the activity handler to handle message 5 when a handler exists, before
                    // the dialog is closed.
                    if (handler != null) {
                        getHandler().sendEmptyMessage(5);
                    }
                    mDownloadProgressDlg.dismiss();
                    mDownloadProgressDlg = null;
                    showNotificationDialog();
                }

            });
            // Tips, upgrade data and the forced flag are set before show, so the dialog appears
            // already configured.
            mDownloadProgressDlg.setUpgradeTips(body.getDesc());
            mDownloadProgressDlg.setUpgradeAppUpgradeBean(body);
            mDownloadProgressDlg.setIsForceUpData(isForceUpData);
            mDownloadProgressDlg.show();
            SensorsUtils.appClick("首页弹窗", "弹出升级弹窗");
        }
    }

    @Override
    public void showProgress(int progress) {

    }

    /**
     * Queues the app package download under the URL as id, with serviceType 0 so that mWatcher
     * reacts to it. body must be non-null.
     */
    private void downloadApp(AppUpgradeBean body) {
        DownloadEntity entity = new DownloadEntity();
        entity.serviceType = 0;
        entity.name = getString(R.string.app_name) + "_" +
                body.getAppversion() + ".apk";
        entity.url = body.getUrl();

        // The URL-based id is also the key of the install notification that onDestroy clears
        // through getUrl().hashCode().
        entity.id = body.getUrl();
        entity.filePath = mDownloader.getConfigs().getDownloadDir() + "/" + entity.name;
        mDownloader.download(entity);
    }

    @Override
    public void onCompleted(int type) {

    }

    /**
     * Fetches the member level only when user info is stored, that is, when someone is logged in.
     */
    private void requestMemberLevel() {
        String userInfo = UserCenter.getInstance(this).getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            VipCoreActivity.requestCurrentLevel(this);
        }
    }

    /**
     * Reads the push target string from the push_extra_bundle extra and passes it to
     * postPushClickResult. Intents without the bundle are ignored.
     */
    private void initPushArgs(Intent intent) {
        Bundle pushBundle = intent.getBundleExtra("push_extra_bundle");
        if (pushBundle != null) {
            String pushDest = pushBundle.getString("push_extra_args");
            LogUtils.d("MainActivity:" + pushDest);
            postPushClickResult(pushDest);
        }
    }

    /**
     * True only when both external storage permissions are granted.
     */
    public boolean isGranted() {
        return PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * An approved install-settings request restarts the package download with the last upgrade
     * info, which must be set by then. A notification-settings return moves on to the pop dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityCode.INSTALL_REQUEST_SETTING:
                if (resultCode == RESULT_OK) {
                    downloadApp(mAppUpgradeBean);
                } else {
                    ToastUtils.showShort("权限被拒接，无法安装应用");
                }
                break;
            case ActivityCode.INSTALL_REQUEST_NOTIFICATION:
                EventBus.getDefault().post(new ShowPopDialogEvent());
                break;
        }
    }

    /**
     * A storage permission result restarts the package download whenever upgrade info is known,
     * whatever the grant result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ActivityCode.REQUEST_EXTERNAL_STORAGE) {
            if (mAppUpgradeBean != null) {
                downloadApp(mAppUpgradeBean);
            }
        }
        // The install event is tracked whatever the outcome; phone info is fetched only when the
        // first permission was granted.
        if (requestCode == ActivityCode.REQUEST_SHENCE_UPDATA_INSTALL) {
            trackInstallation();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPhoneInfo();
            }
        }
    }

    /**
     * Back on page 4 is offered to the score fragment first. Otherwise two presses within 2000 ms
     * finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mHomeIndex == 4 && scoreFragment.onBackKeyDown()) {
                return true;
            } else {
                //click twice to quit to desktop
                long currentTime = System.currentTimeMillis();
                // For example, a press at 10000 ms records the time and shows the toast; a second
                // press at 11500 ms is 1500 ms later and finishes the activity. One at 12500 ms
                // would be 2500 ms later and would start a new window instead.
                if ((currentTime - mTime < 2000) && (mTime != 0)) {
                    mTime = 0;
                    finish();
                    return true;
                } else {
                    mTime = currentTime;
                    ToastUtils.showShort("再按一次退出示例应用");
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True at most once per calendar day. The first call on a new day stores that day under
     * UPDATE_DAILOG and returns true, and later calls that day return false.
     */
    private boolean isShowUpdateDialog() {
        String newDay = TimeUtils.getCurrentDay();
        String oldDay = SPUtils.getInstance().getString("UPDATE_DAILOG");
        if (!newDay.equals(oldDay)) {
            SPUtils.getInstance().put("UPDATE_DAILOG", newDay);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases the pending push handler work and the EventBus registration, then removes the
     * install notification, whose id is the hash of the package URL.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPushWeakHandle != null) {
            mPushWeakHandle.removeCallbacksAndMessages(null);
            mPushWeakHandle = null;
        }
        EventBusUtils.unregister(this);
        HomeUtils.fixInputMethodManagerLeak(this);
        if (null != mAppUpgradeBean && null != mAppUpgradeBean.getUrl()) {
            mAppUpdateUtils.clearNotification(mAppUpgradeBean.getUrl().hashCode());
        }
    }

    /**
     * Same value as getCurrentItem.
     */
    public int getMainIndex() {
        return mHomeIndex;
    }

    /**
     * Stops download updates while the activity is not in the foreground; onResume re-adds the
     * same observer.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (null != mDownloader)
            mDownloader.removeObserver(mWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mDownloader)
            mDownloader.addObserver(mWatcher);
        // Resets the shared click timestamp when the activity returns to the foreground.
        CommonUtils.reInitLastClickTime();
    }

    /**
     * Copies the chosen check-in and check-out dates into SearchZoneUtil's static fields, then
     * posts SubscribeHotelEvent so that subscribers can react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(CalendarChangeEvent event) {
        if (event != null) {
            SearchZoneUtil.sCheckIn = event.mCheckInDate;
            SearchZoneUtil.sCheckOut = event.mCheckOutDate;
            EventBusUtils.post(new SubscribeHotelEvent());
        }
    }

    /**
     * An add event increments the app-wide unread count; any other event redraws the badge from
     * that count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUnReadNum(UnReadNumRefreshEvent event) {
        if (event != null) {
            if (event.isAddNum()) {
                LyApp.getInstance().setAllMessageUnReadNum(LyApp.getInstance().getAllMessageUnReadNum() + 1);
            } else {
                setUnReadNum(LyApp.getInstance().getAllMessageUnReadNum());

            }
        }
    }

    /**
     * Closes the notification prompt if one was created; it does nothing before
     * showNotificationDialog has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissNotification(DismissNotificationEvent event) {
        if (mNotificationDialog != null) {
            mNotificationDialog.dismiss();
        }
    }

    /**
     * Shows the badge for positive counts only. For example, 150 shows "99+" with 3 dp left and 2
     * dp right padding, 7 shows "7" with 6 dp and 5 dp padding, and 0 or below hides it.
     */
    private void setUnReadNum(int unReadNum) {
        if (unReadNum > 0) {
            mUnReadTv.setVisibility(View.VISIBLE);
            if (unReadNum > 99) {
                mUnReadTv.setPadding(SizeUtils.dp2px(3), SizeUtils.dp2px(2), SizeUtils.dp2px(2), SizeUtils.dp2px(2));
                mUnReadTv.setText("99+");
            } else {
                mUnReadTv.setPadding(SizeUtils.dp2px(6), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                mUnReadTv.setText(unReadNum + "");
            }
        } else {
            mUnReadTv.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts only to app package downloads (serviceType 0): each progress update refreshes the
     * notification, and completion verifies the file before installing it.
     */
    private MyObserver mWatcher = new MyObserver() {

        @Override
        public void notifyUpdate(DownloadEntity entity) {
            if (entity.serviceType == 0) {
                switch (entity.status) {
                    case COMPLETED:
                        try {
                            // A missing file, or one whose length differs from the stored
                            // totalLength, discards the record and the file and restarts the
                            // download from mAppUpgradeBean. The install is then skipped.
                            DownloadEntity storedEntity = mDownloader.queryById(entity.id);
                            File file = new File(storedEntity.filePath);
                            if (!file.exists() || file.length() != storedEntity.totalLength) {
                                mDownloader.deleteById(storedEntity.id);
                                mDownloader.deleteFileByName(storedEntity.name);
                                downloadApp(mAppUpgradeBean);
                                return;
                            }
                        } catch (Exception e) {
                            // An exception during the check, such as a missing record, is only
                            // logged, and the code goes on to mark the package downloaded and
                            // install it.
                            e.printStackTrace();
                        }
                        if (mDownloadProgressDlg != null) {
                            mDownloadProgressDlg.setBtnUpdate("已下载");
                        }
                        mAppUpdateUtils.updateNotification(entity);
                        mAppUpdateUtils.completeNotification(entity);
                        mAppUpdateUtils.installApp(entity);
                        break;
                    case DOWNLOADING:
                        // initNotification runs on every DOWNLOADING update and is followed by
                        // updateNotification each time.
                        mAppUpdateUtils.initNotification(entity);
                        mAppUpdateUtils.updateNotification(entity);
                        break;
                }
            }
        }
    };

    /**
     * Clears the cached home data, removes all tab fragments and nulls them, then asks for page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeEnvironmentEvent(ChangeEnvironmentEvent event) {
        CommSharedPreferencesUtil.getInstance(this).putString("HOME_DATA_CACHE_NEW_229", "");

        // The fragments are removed before their fields are nulled; otherwise the old instances
        // would stay in the container with no reference left to hide them.
        removeFragment(homeFragment);
        removeFragment(scheduleFragment);
        removeFragment(hiFragment);
        removeFragment(scoreFragment);
        removeFragment(memberFragment);
        homeFragment = null;
        scheduleFragment = null;
        hiFragment = null;
        scoreFragment = null;
        memberFragment = null;

        // If page 1 is already selected, setSelectedPage returns early and no new fragment is
        // added in this call.
        setSelectedPage(1);
    }

    /**
     * Starts the package download directly from posted upgrade info, and keeps the info for later
     * restarts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestUpgradeEvent(AppUpgradeBean body) {
        if (body != null) {
            mAppUpgradeBean = body;
            if (body.getUrl() != null) {
                downloadApp(body);
            }
        }
    }

    /**
     * A context in the event marks the next version response as user-started; the version request
     * is sent even for a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestUpgradeEvent(RequestUpgradeEvent event) {
        if (event != null) {
            if (event.mContext != null) {
                mShowUpDataDialogContext = event.mContext;
            }
        }
        getPresenter().getAppNewVersion();
    }

    /**
     * Shows the notification-settings prompt if the util returns one. The pop dialog event is
     * posted either immediately or when the prompt is cancelled.
     */
    private void showNotificationDialog() {
        mNotificationDialog = NotificationSetUtil.showStartNotification();
        if (mNotificationDialog == null) {
            EventBus.getDefault().post(new ShowPopDialogEvent());
            return;
        }
        mNotificationDialog.setIDlgCallBack(new NotificationStartDialog.IDlgCallBack() {

            @Override
            public void cancleDialog() {
                EventBus.getDefault().post(new ShowPopDialogEvent());
            }
        });
    }

    /**
     * Lets other screens switch tabs by posting the page index from 1 to 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHomeTabEvent(ShowHomeTabEvent showHomeTabEvent) {
        setSelectedPage(showHomeTabEvent.getPageIndex());
    }

    /**
     * Records the app-install event with the UMENG_CHANNEL meta-data value as DownloadChannel. Any
     * failure is only logged.
     */
    private void trackInstallation() {
        try {
            String umengChannel = StringUtils.getAppMetaData(MainActivity.this, "UMENG_CHANNEL");
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", umengChannel);
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
