/*
 * Covers what happens around MainActivity rather than inside one screen. That means tab switching
 * by tap and by EventBus, the splash ad that one main start downloads for the next splash, the
 * upgrade dialog, the notification prompt, and pushes arriving by intent or broadcast. Each test
 * fills the local server store, starts activities with Robolectric and reads back the intents they
 * started. startedActivities empties the application's queue of started intents. A test therefore
 * calls it once to clear older starts, and while waiting it keeps what each poll drains in its own
 * list. started then picks the first intent aimed at a given activity class.
 */
package com.beldavik.shell;

import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.settle;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.db.AdvertiseDao;
import com.beldavik.db.DownloadDao;
import com.beldavik.download.DownloadEntity;
import com.beldavik.module.app.AdvertiseListBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.SplashActivity;
import com.beldavik.module.app.event.RequestUpgradeEvent;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.app.update.DownloadProgressDlg;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.home.fragment.HomeFragment;
import com.beldavik.module.hotel.widget.dialog.NotificationStartDialog;
import com.beldavik.module.member.fragment.MemberFragment;
import com.beldavik.module.schedule.fragment.ScheduleFragment;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

/** The app shell: main tabs, the splash ad fetched by main, the update check and opening a push. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void freshApp() {
    }

    /**
     * The policy preference is stored before setup() runs the create-to-resume callbacks, and the
     * intent lets push tests hand in their extras.
     */
    private MainActivity startMain(Intent intent) {
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so this loop empties the queue; a
     * second call sees only activities started after the first.
     */
    private static List<Intent> startedActivities() {
        List<Intent> all = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            all.add(i);
        }
        return all;
    }

    /**
     * Returns the first match in list order, or null. Intents with no component, such as the
     * installer VIEW intent or the settings intent, are skipped, so only explicit starts are
     * found.
     */
    private static Intent started(List<Intent> intents, Class<?> activity) {
        for (Intent i : intents) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) return i;
        }
        return null;
    }

    /** Publishes a release on the server, as the release desk would. */
    private static void publishRelease(int appcode, int minVerCode) {
        JsonArray desc = new JsonArray();
        desc.add("修复已知问题");
        JsonObject v = new JsonObject();
        v.addProperty("name", "andupgrade");
        v.addProperty("appversion", "3.5.0");
        v.addProperty("appcode", appcode);
        v.addProperty("minVerCode", minVerCode);
        v.add("disabledVeision", new JsonArray());
        v.add("desc", desc);
        // The file name goes into the download URL, so appcode 30500 is fetched from
        // apk/app-30500.apk.
        v.addProperty("file", "app-" + appcode + ".apk");
        LocalServer.store().add("appVersions", v);
    }

    @Test
    public void tabsSwitchOnTapAndOnEventWithTheServersTabImages() {
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Index 1 is the home tab shown at start; the member tab is 5 and the schedule tab 2.
        assertEquals(1, main.getMainIndex());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment);

        tap(main.findViewById(R.id.ll_tab_member));
        assertEquals(5, main.getMainIndex());
        // Fragments are found by tag and hidden rather than replaced, so this same member object
        // is checked as hidden after the next switch.
        MemberFragment member = (MemberFragment) main.getSupportFragmentManager().findFragmentByTag("memberFragment");
        assertTrue(member.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("homeFragment").isHidden());

        // The test asserts right after post, so the switch has to finish within the post call on
        // this thread.
        EventBus.getDefault().post(new ShowHomeTabEvent(2));
        assertEquals(2, main.getMainIndex());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("scheduleFragment") instanceof ScheduleFragment);
        assertTrue(member.isHidden());

        // the bottom tab images configured on the server (A0000000001) replace the built-in tabs
        LocalServerRule.waitUntil(() -> main.findViewById(R.id.iv_tab_hotel).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.tv_tab_hotel).getVisibility());
    }

    @Test
    public void splashAdFetchedByMainIsShownOnTheNextStartAndOpensItsPage() {
        SplashActivity splash = splashWithItsAd(); // main fetched the ad and its picture for this start
        // Opening the splash must not start main while the ad is due.
        assertNull("the ad is shown instead of going straight to main", started(startedActivities(), MainActivity.class));
        TextView skip = splash.findViewById(R.id.tv_times);
        // the ad and its countdown come 2 s after the splash
        LocalServerRule.waitUntil(() -> skip.getText().toString().startsWith("跳过"));
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The countdown starts at 3 when the ad shows.
        assertEquals("跳过 3", skip.getText().toString());

        // One tap on the ad starts both main and the ad's page and finishes the splash.
        tap(splash.findViewById(R.id.iv_advertise));
        List<Intent> opened = startedActivities();
        Intent page = started(opened, WebMessageActivity.class);
        assertNotNull("the ad's H5 page opens over main", page);
        assertNotNull(started(opened, MainActivity.class));
        assertEquals(LocalServer.url() + "h5/splash-activity", page.getStringExtra("url"));
        assertTrue(splash.isFinishing());

        // once a day: the next start goes straight to main
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // There is no wait here: main is in the queue as soon as setup() returns.
        assertNotNull(started(startedActivities(), MainActivity.class));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aVersionBelowTheMinimumMustUpgrade() {
        // Release 30500 with minimum 30450, which is above the app's own code, so the update is
        // required.
        publishRelease(30500, 30450);
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // RequestUpgradeEvent starts the version check; the dialog appears once the server
        // answers.
        EventBus.getDefault().post(new RequestUpgradeEvent());
        LocalServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DownloadProgressDlg);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        assertEquals("本次为必要更新，必须升级后才可使用 V3.5.0", ((TextView) dlg.findViewById(R.id.app_version_code)).getText().toString());
        // The close button stays in the layout but invisible, so the dialog offers no way out.
        assertEquals("no way to close a required update", View.INVISIBLE, dlg.findViewById(R.id.close_btn).getVisibility());

        tap(dlg.findViewById(R.id.tv_update));
        String apk = LocalServer.url() + "apk/app-30500.apk";
        // DownloadDao keys downloads by their URL; the wait ends when the APK's entry reaches
        // COMPLETED.
        LocalServerRule.waitUntil(() -> {
            DownloadEntity e = DownloadDao.getImpl().queryById(apk);
            return e != null && e.status == DownloadEntity.Status.COMPLETED;
        });
        LocalServerRule.waitUntil(() -> "已下载".contentEquals(((TextView) dlg.findViewById(R.id.tv_update)).getText()));
        settle();
        // Exactly one VIEW intent, the installer, must follow the finished download; a second
        // would mean the completion was handled twice.
        assertEquals("one install per download", 1, startedActivities().stream().filter(i -> "android.intent.action.VIEW".equals(i.getAction())).count());
        // A required update leaves main running while the download and install go on.
        assertFalse(main.isFinishing());
    }

    /**
     * getShownDialogs keeps every dialog shown since the test began, so this count only grows; it
     * stays 1 after one prompt even when that dialog is closed.
     */
    private static long updateDialogsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadProgressDlg).count();
    }

    @Test
    public void anOptionalUpdateIsOfferedOnceADayAndNotAtAllWithoutANewerVersion() {
        startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        EventBus.getDefault().post(new RequestUpgradeEvent());
        settle();
        // With no release published, the server reports the app's own version and no dialog may
        // appear.
        assertEquals("the server's version is the app's own", 0, updateDialogsShown());

        // A minimum of 30000 is at or below the app's code, so this newer release is optional.
        publishRelease(30500, 30000);
        EventBus.getDefault().post(new RequestUpgradeEvent());
        LocalServerRule.waitUntil(() -> updateDialogsShown() == 1);
        Dialog dlg = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadProgressDlg).findFirst().get();
        assertEquals("发现新版本 V3.5.0", ((TextView) dlg.findViewById(R.id.app_version_code)).getText().toString());
        // An optional update can be closed.
        assertEquals(View.VISIBLE, dlg.findViewById(R.id.close_btn).getVisibility());
        tap(dlg.findViewById(R.id.close_btn));
        assertFalse(dlg.isShowing());

        // asked again the same day: no second prompt
        EventBus.getDefault().post(new RequestUpgradeEvent());
        settle();
        // Still one: the dismissed prompt is not shown again that day.
        assertEquals(1, updateDialogsShown());
    }

    @Test
    public void withNotificationsOffTheStartOffersThemAndItsDialogGoesToTheSettingsOrCloses() {
        Context app = RuntimeEnvironment.getApplication();
        // Notifications are turned off on the shadow NotificationManager before main starts, which
        // is what makes main offer them.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // once the update check finds no newer version, the dialog shows its three items in its window
        LocalServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NotificationStartDialog);
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Lets the dialog lay out so the sizes and positions read below are real.
        idle();
        ViewGroup items = dlg.findViewById(R.id.body_layout);
        View window = dlg.getWindow().getDecorView();
        assertEquals(3, items.getChildCount());
        // Reused for each item's position in the window; index 1 is the top edge.
        int[] at = new int[2];
        for (int i = 0; i < 3; i++) {
            View item = items.getChildAt(i);
            item.getLocationInWindow(at);
            // Each item must have a size and end above the window's bottom edge, so that none is
            // cut off.
            assertTrue("item " + i + " shown", item.getWidth() > 0 && item.getHeight() > 0 && at[1] + item.getHeight() <= window.getHeight());
        }
        tap(dlg.findViewById(R.id.close_iv));
        assertFalse(dlg.isShowing());
        // Destroying the first main makes the next setup a fresh start, as after the app was
        // closed.
        first.pause().stop().destroy();

        // at the next start, 去设置 opens the system page of the app's notifications
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Waits for a dialog other than the closed one, so the second start has shown its own
        // prompt.
        LocalServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() != dlg && ShadowDialog.getLatestDialog() instanceof NotificationStartDialog);
        Dialog again = ShadowDialog.getLatestDialog();
        // Drains earlier starts so that get(0) is the intent started by the 去设置 tap.
        startedActivities();
        tap(again.findViewById(R.id.goto_setting_tv));
        Intent settings = startedActivities().get(0);
        // The settings intent targets the app-notification page and names this package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(again.isShowing());
    }

    /**
     * The payload is a JSON string under push_extra_args in a bundle under push_extra_bundle, the
     * same shape the splash hands on to main in the launcher test.
     */
    private static Intent pushIntent(String args) {
        Bundle push = new Bundle();
        push.putString("push_extra_args", args);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("push_extra_bundle", push);
        return intent;
    }

    @Test
    public void openingAPushFollowsItsRoute() {
        // clickAction 6 routes to a web page at the given url.
        startMain(pushIntent("{\"clickAction\":6,\"url\":\"" + LocalServer.url() + "h5/push-news\"}"));
        assertNull("the route waits for main to settle", started(startedActivities(), WebMessageActivity.class));
        List<Intent> opened = new ArrayList<>();
        // Each poll's drained intents are kept in opened, since a later poll would no longer see a
        // start made between polls.
        LocalServerRule.waitUntil(() -> {
            opened.addAll(startedActivities());
            return started(opened, WebMessageActivity.class) != null;
        });
        Intent page = started(opened, WebMessageActivity.class);
        assertNotNull(page);
        assertEquals(LocalServer.url() + "h5/push-news", page.getStringExtra("url"));
    }

    @Test
    public void aPushOpenedWithNoScreenRunningStartsTheAppAtItsLauncherAndOpensItsHotel() {
        Application app = RuntimeEnvironment.getApplication();
        // the click reaches the push channel's process, not the app's screens
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the push channel's process is listed as running, so the receiver finds no app
        // screen and has to launch the app.
        shadowOf(am).setProcesses(Collections.singletonList(new RunningAppProcessInfo(app.getPackageName() + ":channel", Process.myPid(), null)));
        // The notification body and the click payload travel as separate JSON strings; extraMap
        // holds the route.
        app.sendBroadcast(new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("body", "{\"title\":\"酒店\",\"content\":\"周末特价\",\"ext\":\"{}\"}")
                .putExtra("extraMap", "{\"clickAction\":1,\"id\":\"101\"}"));
        settle();
        Intent launch = started(startedActivities(), SplashActivity.class);
        assertNotNull("the launcher activity is started", launch);
        // The launcher intent carries extraMap unchanged as push_extra_args.
        assertEquals("{\"clickAction\":1,\"id\":\"101\"}", launch.getBundleExtra("push_extra_bundle").getString("push_extra_args"));
        // the app run before: the launcher screen hands the push on to main, which opens its hotel
        CommSharedPreferencesUtil.getInstance(app).putBoolean(LyConfig.FIRST_OPEN, true);
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The main intent the splash started is the one carrying the push, so main is built from
        // it.
        startMain(started(startedActivities(), MainActivity.class));
        List<Intent> opened = new ArrayList<>();
        LocalServerRule.waitUntil(() -> {
            opened.addAll(startedActivities());
            return started(opened, HotelDetailActivity.class) != null;
        });
        // The hotel id from the payload's id field arrives as the HOTEL_ID extra.
        assertEquals("101", started(opened, HotelDetailActivity.class).getStringExtra("HOTEL_ID"));
    }

    @Test
    public void aPushForTheMemberPageSwitchesToTheMemberTab() {
        MainActivity main = startMain(pushIntent("{\"clickAction\":30}"));
        // Main starts on the home tab and moves to the member tab, index 5, only later.
        assertEquals(1, main.getMainIndex());
        LocalServerRule.waitUntil(() -> main.getMainIndex() == 5);
        assertEquals(5, main.getMainIndex());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("memberFragment").isVisible());
    }

    /** Main fetches the splash ads and downloads their pictures; the next start (past the guide) shows the ad. */
    private SplashActivity splashWithItsAd() {
        startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        LocalServerRule.waitUntil(() -> {
            List<AdvertiseListBean.Advertise> ads = AdvertiseDao.getImpl().queryByParentType("A0000000002");
            if (ads == null || ads.isEmpty()) return false;
            DownloadEntity e = DownloadDao.getImpl().queryById(ads.get(0).imgUrl);
            return e != null && e.status == DownloadEntity.Status.COMPLETED;
        });
        startedActivities();

        // FIRST_OPEN is set so that this start goes past the guide to the ad.
        CommSharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean(LyConfig.FIRST_OPEN, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return splash;
    }

    /** 跳过 on the splash ad opens main once: the splash's own jump to main, due 2 s after the ad shows, does not open it again. */
    @Test
    public void skippingTheSplashAdOpensMainOnce() {
        SplashActivity splash = splashWithItsAd();
        TextView skip = splash.findViewById(R.id.tv_times);
        LocalServerRule.waitUntil(() -> skip.getText().toString().startsWith("跳过"));
        // The tap starts main and finishes the splash at once.
        tap(skip);
        assertTrue(splash.isFinishing());
        settle(); // past the time the splash's jump to main was due
        // Counts explicit starts of main over the whole run: the tap's start, and none from the
        // delayed jump.
        assertEquals("main opened once", 1, startedActivities().stream()
                .filter(i -> i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())).count());
    }

    /** A push that comes while main is in front shows its banner at the top; a tap on the banner follows the push's route. */
    @Test
    public void aPushBannerTappedOnMainFollowsItsRoute() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        JsonObject body = new JsonObject();
        body.addProperty("title", "今日资讯");
        body.addProperty("content", "周末特价房");
        // ext holds the route as a JSON string in the same format as a push_extra_args payload.
        body.addProperty("ext", "{\"clickAction\":6,\"url\":\"" + LocalServer.url() + "h5/push-news\"}");
        // A RECEIVE broadcast is a push arriving, not one tapped in the tray.
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                .putExtra("body", body.toString()));
        com.beldavik.OnScreen.waitForText(main, "周末特价房");
        // Drains earlier starts so the wait only collects what the banner tap opens.
        startedActivities();
        tap(com.beldavik.OnScreen.findText(main.getWindow().getDecorView(), "周末特价房"));
        List<Intent> opened = new ArrayList<>();
        LocalServerRule.waitUntil(() -> {
            opened.addAll(startedActivities());
            return started(opened, WebMessageActivity.class) != null;
        });
        assertEquals(LocalServer.url() + "h5/push-news", started(opened, WebMessageActivity.class).getStringExtra("url"));
    }
}
