/*
 * Runs the member settings screen: it wires the profile, cache, help, agreement, logout,
 * account-cancel and upgrade rows to onWidgetClick, and hides account rows when UserCenter holds
 * no user info. A SettingPresenter loads the user's base info and the latest app version,
 * answering through isFinishInfoTask and onGetAppNewVersionInfoSuccess. The remote version is kept
 * in mRemoteAppInfo and compared by version code with the installed one, both to show the update
 * dot and to decide whether the update row opens the download dialog. Download events reach the
 * screen through mWatcher, which is added to the shared Downloader in onResume and removed in
 * onDestroy; it drives the dialog button, the notification and installation. EventBus stays
 * registered from initView to onDestroy so that user-info refresh events can reload the profile
 * state.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.download.DownloadEntity;
import com.beldavik.download.Downloader;
import com.beldavik.download.MyObserver;
import com.beldavik.http.H5UrlApi;
import com.beldavik.im.push.receiver.PushUtil;
import com.beldavik.model.event.MoveTopEvent;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ChangeEnvironmentEvent;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.app.update.AppUpgradeBean;
import com.beldavik.module.app.update.DownloadProgressDlg;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.util.BrowseRecentlyUtil;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.SettingPresenter;
import com.beldavik.module.member.view.ISettingView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.AppUpdateUtils;
import com.beldavik.util.AppUtils;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.DataCacheUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.NotificationSetUtil;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.LyTravelPerferenceLayout;
import com.beldavik.view.SwitchButton;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.SwitchVersionDialog;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends MvpBaseActivity<ISettingView, SettingPresenter> implements ISettingView {

    private int mCountDown = 0;
    private LyTravelPerferenceLayout mEditUserInfo, mCancelPl, mClearCache;
    private LyTravelPerferenceLayout mLoginOut;
    private TextView mAppVersion;
    private ImageView mUpdateIcon;
    /**
     * Installed app info read in doBusiness; while it is null, both version comparisons are
     * skipped and the version label keeps its layout text.
     */
    private AppUtils.AppInfo mLocationAppInfo;
    /**
     * Latest version from the presenter; it stays null until onGetAppNewVersionInfoSuccess runs,
     * so tapping the update row before then only shows the "暂无更新" toast. It is also reposted on
     * EventBus to restart a download that fails the size check.
     */
    private AppUpgradeBean mRemoteAppInfo;
    private SwitchButton mSystemNoticeSetting;
    /**
     * Shared instance set in initView, used for observer registration and for lookups and deletes
     * keyed by id or URL.
     */
    private Downloader mDownloader;
    private AppUpdateUtils mAppUpdateUtils;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    /**
     * A non-empty user-info string from UserCenter serves as the logged-in test here and elsewhere
     * in this class; the version request is sent whether or not the user is logged in.
     */
    @Override
    public void doBusiness() {
        if (!TextUtils.isEmpty(UserCenter.getInstance(currentActivity).getUserInfo())) {
            getPresenter().getUserBaseInfo();
        }

        mClearCache.setMsgStr(DataCacheUtils.getTotalCacheSize(currentActivity));

        mLocationAppInfo = AppUtils.getAppInfo();
        if (mLocationAppInfo != null) {
            mAppVersion.setText(String.format("当前版本V%s", mLocationAppInfo.getVersionName()));
        }

        getPresenter().getAppNewVersion();
    }


    @Override
    public void initView(Bundle savedInstanceState, View inflateView) {
        // Registered here and unregistered in onDestroy, so onUserLoginSuccess only receives
        // events while the screen exists.
        EventBusUtils.register(this);

        titleBar.setCenterTextView(getResources().getString(R.string.setting_title));
        mEditUserInfo = findView(R.id.edit_user_info);
        mClearCache = findView(R.id.clear_cache);
        mUpdateIcon = findView(R.id.update_icon);
        mAppVersion = findView(R.id.app_version);
        mCancelPl = findView(R.id.cancel_pl);
        mUpdateIcon.setVisibility(View.GONE);
        mEditUserInfo.setOnClickListener(this);
        mSystemNoticeSetting = findViewById(R.id.system_notice_setting);
        // Every toggle, on or off, only opens the notification settings; the switch's shown state
        // is read back from the system in setSystemNoticeUI on each resume.
        mSystemNoticeSetting.setOnCheckedChangeListener((button, isChecked) -> {
            NotificationSetUtil.gotoSet(currentActivity);
        });

        mLoginOut = findView(R.id.login_out);
        mLoginOut.setOnClickListener(this);
        mCancelPl.setOnClickListener(this);
        findView(R.id.common_problem).setOnClickListener(this);
        findView(R.id.feed_back).setOnClickListener(this);
        findView(R.id.about_me).setOnClickListener(this);
        findView(R.id.member_service_clause).setOnClickListener(this);
        findView(R.id.privacy_introduce).setOnClickListener(this);
        findView(R.id.rl_update).setOnClickListener(this);
        // With no stored user info the edit, logout and cancel rows are hidden, so their click
        // cases in onWidgetClick can only be reached by a logged-in user.
        if (TextUtils.isEmpty(UserCenter.getInstance(getApp()).getUserInfo())) {
            mEditUserInfo.setVisibility(View.GONE);
            mLoginOut.setVisibility(View.GONE);
            mCancelPl.setVisibility(View.GONE);
        }
        mClearCache.setOnClickListener(this);

        // A tap on the center title goes to showDomainClick, the left button or left text acts as
        // back, and every other action is ignored.
        titleBar.setListener((titleBar, action, extra) -> {
            if (action == CommonTitleBar.ACTION_CENTER_TEXT) {
                showDomainClick();
                return;
            }

            if (action == CommonTitleBar.ACTION_LEFT_BUTTON || action == CommonTitleBar.ACTION_LEFT_TEXT) {
                onBackPressed();
            }
        });
        // onResume adds mWatcher only when mDownloader is non-null, so the observer depends on
        // this assignment having run.
        mDownloader = Downloader.getImpl();
        mAppUpdateUtils = new AppUpdateUtils(this);
    }


    /**
     * A false result shows the growth-value prompt on the edit row; true clears it.
     */
    @Override
    public void isFinishInfoTask(boolean result) {
        if (!result) {
            mEditUserInfo.setMsgStr("完成可获得100成长值");
        } else {
            mEditUserInfo.setMsgStr("");
        }
    }

    /**
     * Removing mWatcher keeps the shared downloader from calling back into this destroyed screen
     * and its dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDownloader != null) {
            mDownloader.removeObserver(mWatcher);
        }

        EventBusUtils.unregister(this);
    }

    /**
     * For example, remote appcode 120 against local versionCode 118 shows the dot and relabels the
     * version with the remote version name; an equal or lower code leaves the "当前版本" label from
     * doBusiness.
     */
    @Override
    public void onGetAppNewVersionInfoSuccess(AppUpgradeBean data) {
        mRemoteAppInfo = data;
        // 设置页面红点展示
        if (mLocationAppInfo != null && mRemoteAppInfo != null && mRemoteAppInfo.getAppcode() > mLocationAppInfo.getVersionCode()) {
            // 更新
            mUpdateIcon.setVisibility(View.VISIBLE);
            mAppVersion.setText(String.format("最新版本V%s", mRemoteAppInfo.getAppversion()));
        }
    }

    /**
     * Presenter errors, completion and progress signals change nothing on this screen; the labels
     * keep whatever they last showed.
     */
    @Override
    public void onError(Throwable e, int type) {

    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void showProgress(int type) {

    }


    private void showDomainClick() {
    }

    /**
     * The observer is added again on each resume, before super.onResume, and the notification
     * switch is refreshed so changes made in system settings show up on return.
     */
    @Override
    protected void onResume() {
        if (mDownloader != null) {
            mDownloader.addObserver(mWatcher);
        }
        super.onResume();
        setSystemNoticeUI();
    }

    /**
     * Posted to the switch's message queue, so the check runs on the main thread after pending UI
     * work; setUIState sets the displayed state from areNotificationsEnabled.
     */
    private void setSystemNoticeUI() {
        mSystemNoticeSetting.post(() -> {
            boolean isOpen = NotificationManagerCompat.from(this.currentActivity).areNotificationsEnabled();
            mSystemNoticeSetting.setUIState(isOpen);
        });
    }

    /**
     * Created with the activity; it reacts to COMPLETED and DOWNLOADING events of entities with
     * serviceType 0 and ignores all other statuses.
     */
    private MyObserver mWatcher = new MyObserver() {

        @Override
        public void notifyUpdate(DownloadEntity entity) {
            if (entity.serviceType != 0) {
                return; // not the app package (e.g. a splash ad picture)
            }
            switch (entity.status) {
                case COMPLETED:
                    // 对apk 完整性校验
                    try {
                        // For example, with totalLength 20,000,000 and a file of 19,500,000 bytes,
                        // the record and file are deleted and mRemoteAppInfo is reposted so the
                        // download starts over, with no install. An exception in the check is
                        // printed and the code falls through to install.
                        DownloadEntity tentity = mDownloader.queryById(entity.id);
                        File f = new File(tentity.filePath);
                        if (!f.exists() || f.length() != tentity.totalLength) {
                            mDownloader.deleteById(tentity.id);
                            mDownloader.deleteFileByName(tentity.name);
                            //从头下载
                            EventBus.getDefault().post(mRemoteAppInfo);
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The dialog is null when no update dialog was opened from this screen, yet
                    // notification and install still run.
                    if (downloadProgressDlg != null) {
                        downloadProgressDlg.setBtnUpdate("已下载");
                    }
                    // 更新一下最后状态的progress
                    mAppUpdateUtils.updateNotification(entity);
                    // 最后在完成任务
                    mAppUpdateUtils.completeNotification(entity);
                    // 安装apk
                    mAppUpdateUtils.installApp(entity);
                    break;

                // Each progress event calls initNotification and then updateNotification; the
                // dialog button text is reset on each one.
                case DOWNLOADING:
                    if (downloadProgressDlg != null) {
                        downloadProgressDlg.setBtnUpdate("正在下载...");
                    }
                    // 初始化通知栏
                    mAppUpdateUtils.initNotification(entity);
                    // 更新通知ui
                    mAppUpdateUtils.updateNotification(entity);

                    break;
            }
        }
    };

    /**
     * Set by chooseApkUpdate and replaced by each new dialog; mWatcher reads it to update the
     * button text.
     */
    DownloadProgressDlg downloadProgressDlg = null;

    /**
     * Builds the upgrade dialog for the given version, fills in its description and bean, and
     * shows it; the callbacks decide between a fresh download and installing an existing file.
     */
    private void chooseApkUpdate(final AppUpgradeBean info) {
        downloadProgressDlg = new DownloadProgressDlg(this, getHandler(), new DownloadProgressDlg.IDlgCallBack() {

            @Override
            public void cancelUpdate() {
                // The dialog is dismissed and message 5 sent only when the handler field is
                // non-null; otherwise the cancel tap does nothing.
                if (handler != null) {
                    getHandler().sendEmptyMessage(5);
                    downloadProgressDlg.dismiss();
                }
            }

            @Override
            public void startUpdate() {
                // For a needed download, the record keyed by the URL and the file named app name
                // plus "_" plus version plus ".apk" are deleted, e.g. "<app name>_3.2.0.apk" for
                // version 3.2.0, then the bean is posted to start downloading from scratch.
                // Otherwise the stored entity for that URL is installed and the dialog closed.
                if (mAppUpdateUtils.isNeedDownload(mDownloader, info)) {
                    mDownloader.deleteById(info.getUrl());
                    String filePath = getString(R.string.app_name) + "_" + info.getAppversion() + ".apk";
                    mDownloader.deleteFileByName(filePath);
                    downloadProgressDlg.setBtnUpdate("正在下载...");
                    //从头下载
                    EventBus.getDefault().post(info);
                } else {
                    DownloadEntity entity = mDownloader.queryById(info.getUrl());
                    mAppUpdateUtils.installApp(entity);
                    downloadProgressDlg.dismissDownloadDlg();
                }
            }

        });
        downloadProgressDlg.setUpgradeTips(info.getDesc());
        downloadProgressDlg.setUpgradeAppUpgradeBean(info);
        downloadProgressDlg.show();
    }


    /**
     * Callers have already switched the base URLs through LyConfig.initUrl; this then returns to
     * the home tab, finishes back to MainActivity, records the login-entrance event, logs the user
     * out and finally posts ChangeEnvironmentEvent.
     */
    private void changeEnvironment() {
        EventBus.getDefault().post(new ShowHomeTabEvent());
        ActivityUtils.finishToActivity(MainActivity.class, false);
        try {
            JSONObject o = new JSONObject();
            o.put("login_entrance", "设置页面");
            SensorsDataAPI.sharedInstance().track("registerButtonClick", o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonUtils.exitLogin(this);

        EventBus.getDefault().post(new ChangeEnvironmentEvent());
    }

    /**
     * The current environment is marked by comparing LyConfig.BASE_URL_M with three fixed base
     * URLs; any other value marks the test entry.
     */
    private void showDomainDialog() {
        SwitchVersionDialog switchVersionDialog = new SwitchVersionDialog(this);
        switchVersionDialog.onLineTv.setText("online");
        switchVersionDialog.testTv.setText("test");
        switchVersionDialog.developTv.setText("dev");
        switchVersionDialog.integrateTv.setText("integrate");

        if (LyConfig.BASE_URL_M.equals("https://app.travel.example/")) {
            switchVersionDialog.onLineTv.setText("当前online");

        } else if (LyConfig.BASE_URL_M.equals("http://dev.m.travel.example/")) {
            switchVersionDialog.developTv.setText("当前dev");

        } else if (LyConfig.BASE_URL_M.equals("http://m.integrate.travel.example/")) {
            switchVersionDialog.integrateTv.setText("当前integrate");

        } else {
            switchVersionDialog.testTv.setText("当前test");
        }

        // Each entry switches the URLs with its environment name, runs changeEnvironment,
        // dismisses the dialog and reports the click to Sensors.
        switchVersionDialog.integrateTv.setOnClickListener(v -> {
            LyConfig.initUrl("integrate");
            changeEnvironment();
            switchVersionDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        switchVersionDialog.onLineTv.setOnClickListener(v -> {
            LyConfig.initUrl("online");
            changeEnvironment();
            switchVersionDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        switchVersionDialog.testTv.setOnClickListener(v -> {
            LyConfig.initUrl("test");
            changeEnvironment();
            switchVersionDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        switchVersionDialog.developTv.setOnClickListener(v -> {
            LyConfig.initUrl("dev");
            changeEnvironment();
            switchVersionDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        switchVersionDialog.show();
    }

    /**
     * Delivered on the main thread; only the REFRESH_FLAG_USER_INFO_FINISH flag with stored user
     * info re-requests base info, whose answer arrives in isFinishInfoTask.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginSuccess(RefreshFlagEvent event) {
        if (event != null) {
            if (event.flag == RefreshFlagEvent.REFRESH_FLAG_USER_INFO_FINISH) {
                if (!TextUtils.isEmpty(UserCenter.getInstance(currentActivity).getUserInfo())) {
                    getPresenter().getUserBaseInfo();
                }
            }
        }
    }

    /**
     * Dispatches by view id; ids not listed here do nothing.
     */
    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.edit_user_info:
                //友盟统计
                MobclickAgent.onEvent(currentActivity, "EditInformation.Brow", "设置");
                MobclickAgent.onEvent(currentActivity, "Setting_EditInformation.Click");
                SensorsUtils.appClick("设置页", "编辑个人信息");
                UserInfoEditActivity.start(currentActivity);
                break;
            case R.id.about_me:
                SensorsUtils.appClick("设置页", "关于");
                WebMessageActivity.startActivity(currentActivity, H5UrlApi.buildAboutLvmUrl(), "关于云栖出行", false);
                break;
            case R.id.common_problem:
                //友盟统计
                MobclickAgent.onEvent(currentActivity, "Setting_FAQ.Click");
                SensorsUtils.appClick("设置页", "常见问题");
                WebMessageActivity.startActivity(currentActivity, H5UrlApi.buildCommonProblemUrl(), "常见问题", false);
                break;
            case R.id.feed_back:
                //友盟统计
                MobclickAgent.onEvent(currentActivity, "Setting_Feedback.Click");
                SensorsUtils.appClick("设置页", "反馈建议");
                startActivity(new Intent(currentActivity, FeedbackActivity.class));
                break;
            case R.id.clear_cache:
                // In this dialog the "No" listener, labelled 确定, carries out the clearing and the
                // "Yes" button, labelled 取消, just closes it. The size label is set to "0.0Kb"
                // directly rather than recomputed, and a second dialog then confirms success.
                ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
                confirmDialog.setMessage("清除缓存");
                SensorsUtils.appClick("设置页", "清除缓存");
                confirmDialog.setNoOnclickListener("确定", new ConfirmDialog.OnNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        mClearCache.setMsgStr("0.0Kb");
                        DataCacheUtils.clearAllCache(currentActivity);
                        ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
                        confirmDialog.setTitle("温馨提示");
                        confirmDialog.setMessage("清除缓存成功");
                        confirmDialog.setNoOnclickListener("确定", null);
                        confirmDialog.show();
                    }
                });
                confirmDialog.setYesOnclickListener("取消", null);
                confirmDialog.show();
                break;
            case R.id.cancel_pl:
                SensorsUtils.appClick("设置页", "注销账号");
                CancelActivity.start(currentActivity);
                break;
            case R.id.login_out:
                SensorsUtils.appClick("设置页", "退出账号");
                MobclickAgent.onEvent(currentActivity, "Setting_SignOut.Click");
                ConfirmDialog logOutDialog = new ConfirmDialog(currentActivity);
                logOutDialog.setTitle("账号退出");
                logOutDialog.setMessage("您确定要退出登录吗");
                logOutDialog.setYesCollor(R.color.black_level_one);
                logOutDialog.setNoColor(R.color.cFFFF8B00);
                logOutDialog.setNoBold(true);

                // Confirming clears the cookie, tells the presenter to log out, sets the user-info
                // level to 1, posts MoveTopEvent(5), blanks the cached member data and the stored
                // user info, clears hotel browse history, closes this screen and rebinds push.
                // Blanking the user info is what makes screens using the non-empty check treat the
                // user as logged out.
                logOutDialog.setNoOnclickListener("确定", new ConfirmDialog.OnNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        UserCenter.getInstance(currentActivity).clearCookie();
                        SensorsUtils.appClick("设置页", "确定退出登录");
                        getPresenter().loginOut();
                        UserCenter.getInstance(currentActivity).setUserInfoLevel(1);
                        EventBus.getDefault().post(new MoveTopEvent(5));
                        CommSharedPreferencesUtil.getInstance(currentActivity).putString("MEMBER_DATA_CACHE_VERSION1", "");
                        UserCenter.getInstance(currentActivity).setUserInfo("");
                        BrowseRecentlyUtil.getInstance().clearHotelIdHistory();
                        finish();
                        PushUtil.bindPush();

                    }
                });

                // Cancelling only records the analytics click; the dialog closes without changing
                // login state.
                logOutDialog.setYesOnclickListener("取消", new ConfirmDialog.OnYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        SensorsUtils.appClick("设置页", "取消退出登录");
                    }
                });
                logOutDialog.show();
                break;
            case R.id.member_service_clause: //会员服务条款
                SensorsUtils.appClick("设置页", "会员服务条款");
                // Opens a fixed agreement page in PopProtocolActivity with a blank-space title.
                PopProtocolActivity.startActivity(this, "https://m.travel.example/inHotel/serviceAgreement", "   ");
                break;
            case R.id.privacy_introduce:
                SensorsUtils.appClick("设置页", "隐私说明");
                PopProtocolActivity.startActivity(this, "https://hybrid.travel.example/appAgreement.html", "   ");
                break;
            case R.id.rl_update:
                SensorsUtils.appClick("设置页", "升级版本");
                // Same comparison as in onGetAppNewVersionInfoSuccess, so the dialog opens only
                // when the dot would be shown; a missing remote or local version falls to the
                // toast.
                if (mLocationAppInfo != null && mRemoteAppInfo != null && mRemoteAppInfo.getAppcode() > mLocationAppInfo.getVersionCode()) {
                    //对比版本判断是否需要更新
                    chooseApkUpdate(mRemoteAppInfo);
                } else {
                    ToastUtils.showShort("暂无更新");
                }
                break;
        }
    }


    @NonNull
    @Override
    public SettingPresenter createPresenter() {
        // The presenter is built with currentActivity and serves the getUserBaseInfo,
        // getAppNewVersion and loginOut calls made above.
        return new SettingPresenter(currentActivity);
    }
}
