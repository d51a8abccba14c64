/*
 * Walks the app's start in Robolectric, reading each step from shadows: the latest dialog shown
 * and the next intent an activity started. launch() resolves the manifest's MAIN/LAUNCHER entry
 * and builds that activity. Accepting the policy dialog sets IS_POLICY_DIALOG in SPUtils, and the
 * splash hands over to the guide, whose skip starts main. Declining leaves the flag unset and only
 * finishes the splash. A launcher intent flagged as bringing an already set-up app to front
 * finishes the splash without starting anything.
 */
package com.beldavik.module.app;

import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.TextView;

import com.beldavik.LyApp;
import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher's privacy gate, then the first-run guide, then the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void acceptingThePolicyOpensTheGuideThenMain() {
        // The flow below relies on the app's own Application class having been created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LyApp);
        SplashActivity splash = launch();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy dialog is shown first", policy);
        // Nothing starts while the dialog waits for an answer.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The accepting button carries the id no; its text is checked so that a swapped id fails
        // here instead of silently declining.
        Button agree = policy.findViewById(R.id.no);
        assertEquals("同意", agree.getText().toString());
        tap(agree);

        // The default false makes an absent key count as not accepted.
        assertTrue(SPUtils.getInstance().getBoolean("IS_POLICY_DIALOG", false));
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The splash finishes itself as it starts the guide, so Back cannot return to it.
        assertTrue(splash.isFinishing());

        // The guide is built from the exact intent the splash started, so any extras it carries
        // reach it.
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        assertEquals("立减优惠", ((TextView) guideActivity.findViewById(R.id.text1)).getText().toString());
        tap(guideActivity.findViewById(R.id.skip_btn));
        // A null latest toast means no toast was shown at any point in the test.
        assertNull("the SDKs started on 同意 find what they need: none complains by a toast", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Setup running to resume must not make main finish or redirect.
        assertFalse(mainController.get().isFinishing());
        assertNotNull(mainController.get().findViewById(R.id.home_container));

        // each bottom tab, by a finger, shows its page
        MainActivity home = mainController.get();
        // Paired by index with the tags below: tab i must show the fragment tagged pages[i], e.g.
        // ll_tab_gift shows scoreFragment and ll_tab_hotel shows homeFragment.
        int[] tabs = {R.id.ll_tab_schedule, R.id.ll_tab_hi, R.id.ll_tab_gift, R.id.ll_tab_member, R.id.ll_tab_hotel};
        String[] pages = {"scheduleFragment", "hiFragment", "scoreFragment", "memberFragment", "homeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            tap(home.findViewById(tabs[i]));
            // A tag that was never added makes findFragmentByTag return null, so the check fails
            // with a NullPointerException instead of the message.
            assertTrue(pages[i], home.getSupportFragmentManager().findFragmentByTag(pages[i]).isVisible());
        }
    }

    /** Starts what Android starts from the home screen: the manifest's MAIN/LAUNCHER activity. */
    static SplashActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving through the package manager ties the test to the manifest: moving the launcher
        // entry to another class fails at the next assertion.
        ResolveInfo entry = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(SplashActivity.class.getName(), entry.activityInfo.name);
        // setClassName makes the intent explicit while keeping its MAIN action and LAUNCHER
        // category, as the home screen sends them.
        return Robolectric.buildActivity(SplashActivity.class, launcher.setClassName(app, entry.activityInfo.name)).setup().get();
    }

    @Test
    public void decliningThePolicyClosesTheApp() {
        SplashActivity splash = launch();
        Dialog policy = ShadowDialog.getLatestDialog();
        // The button with id yes is the one that declines.
        tap(policy.findViewById(R.id.yes));
        assertFalse(SPUtils.getInstance().getBoolean("IS_POLICY_DIALOG", false));
        assertTrue(splash.isFinishing());
        // Declining opens no other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The app ran before, and the launcher brings its running task to front: the extra splash closes and opens nothing again. */
    @Test
    public void theLauncherBringingTheRunningAppToFrontOpensNothingAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // Both preferences are set as the earlier run leaves them, so no policy dialog or guide
        // stands in the way.
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        CommSharedPreferencesUtil.getInstance(app).putBoolean(LyConfig.FIRST_OPEN, true);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is the only difference from a cold launch here, so the
        // splash has to finish on it alone.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(splash.isFinishing());
        assertNull("main is not opened again over the running screens", shadowOf(splash).getNextStartedActivity());
    }
}
