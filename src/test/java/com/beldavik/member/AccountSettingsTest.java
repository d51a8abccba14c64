/*
 * Covers the settings screen reached from the member tab: logging out, cancelling the logout,
 * deleting the account, and the rows that open other pages. Each test starts from a logged-in
 * MainActivity. It reaches a screen through open(), which runs a tap, takes the intent that tap
 * started, and builds the activity from it. It then confirms a dialog found by its title. Finally
 * it checks the session held by UserCenter and the records on the local server.
 */
package com.beldavik.member;

import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.settle;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.CancelActivity;
import com.beldavik.module.member.activity.SettingActivity;
import com.beldavik.util.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** Settings: logging out and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * The number the setup logs in with; the tests also find the account on the server by it.
     */
    private static final String MOBILE = "13800000001";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    private MainActivity main;

    @Before
    public void logIn() {
        // Stored as true before MainActivity is built, so the activity reads it already set.
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        LocalServerRule.login(MOBILE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The app's UserCenter; an empty getUserInfo() is how the tests tell that the session is gone.
     */
    private static UserCenter user() {
        return UserCenter.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the starter, checks that the intent it started names the expected screen, and builds
     * that activity from the same intent, so the new screen gets the extras the tap put there. The
     * from argument must be the activity that did the starting, since the next started intent is
     * read from it.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, Runnable starter, android.app.Activity from) {
        starter.run();
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The member tab's 设置 grid item. */
    private void tapSettings() {
        tap(main.findViewById(R.id.ll_tab_member));
        // The text is waited for before it is tapped, so the tap cannot run before the member tab
        // has shown the grid item.
        com.beldavik.OnScreen.waitForText(main, "设置");
        com.beldavik.OnScreen.tapText(main, "设置");
    }

    /**
     * The latest dialog must exist and carry this title; it is returned so the caller can tap its
     * buttons.
     */
    private static Dialog confirm(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertEquals(title, ((TextView) d.findViewById(R.id.title)).getText().toString());
        return d;
    }

    @Test
    public void loggingOutForgetsTheSession() {
        SettingActivity settings = open(SettingActivity.class, this::tapSettings, main);
        tap(settings.findViewById(R.id.login_out));
        Dialog d = confirm("账号退出");
        // In this dialog the button with id no reads 确定, so tapping no confirms the logout.
        assertEquals("确定", ((TextView) d.findViewById(R.id.no)).getText().toString());
        tap(d.findViewById(R.id.no));

        // The session is cleared at once, and the settings screen is closing.
        assertTrue(TextUtils.isEmpty(user().getUserInfo()));
        assertTrue(settings.isFinishing());
        settle(); // the logout call is answered
        // Logging out ends only the session: exactly one user with this mobile is still stored.
        assertEquals("the account itself stays", 1, LocalServer.store().where("users", u -> MOBILE.equals(u.get("mobile").getAsString())).size());
    }

    @Test
    public void cancellingTheLogoutKeepsTheSession() {
        SettingActivity settings = open(SettingActivity.class, this::tapSettings, main);
        // The version line is checked only after the version check has been answered.
        settle(); // the version check is answered: the server's newest is the installed one
        assertEquals("当前版本V3.4.9", ((TextView) settings.findViewById(R.id.app_version)).getText().toString());
        tap(settings.findViewById(R.id.login_out));
        // Tapping yes, the other button, leaves both the session and the screen in place.
        tap(confirm("账号退出").findViewById(R.id.yes));
        assertFalse(TextUtils.isEmpty(user().getUserInfo()));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServer() {
        SettingActivity settings = open(SettingActivity.class, this::tapSettings, main);
        CancelActivity cancel = open(CancelActivity.class, () -> tap(settings.findViewById(R.id.cancel_pl)), settings);
        com.beldavik.OnScreen.noIdWords(cancel.getWindow().getDecorView());
        tap(cancel.findViewById(R.id.cancel_tv));
        // As with the logout, the button with id no confirms, here in the 注销账号 dialog.
        tap(confirm("注销账号").findViewById(R.id.no));

        // The deletion goes through the server, so the test waits for the session to clear before
        // checking the store.
        LocalServerRule.waitUntil(() -> TextUtils.isEmpty(user().getUserInfo()));
        assertNull(LocalServer.store().find("users", "mobile", MOBILE));
        // Both the user record and every stored session are gone.
        assertTrue(LocalServer.store().all("sessions").isEmpty());
        // The settings and cancel screens both finish while MainActivity stays, which returns the
        // user to main.
        assertTrue("back to main", cancel.isFinishing() && settings.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theSettingsRowsOpenTheirPages() {
        SettingActivity settings = open(SettingActivity.class, this::tapSettings, main);
        // Each row lists the view to tap, the activity it must start, and the url extra it must
        // carry. The first two urls lie on the local server; the other two are fixed addresses.
        Object[][] rows = {
                {R.id.common_problem, com.beldavik.module.common.activity.WebMessageActivity.class, LocalServer.url() + "h5/commonProblem"},
                {R.id.about_me, com.beldavik.module.common.activity.WebMessageActivity.class, LocalServer.url() + "h5/aboutLv"},
                {R.id.member_service_clause, com.beldavik.module.member.activity.PopProtocolActivity.class, "https://m.travel.example/inHotel/serviceAgreement"},
                {R.id.privacy_introduce, com.beldavik.module.member.activity.PopProtocolActivity.class, "https://hybrid.travel.example/appAgreement.html"}};
        // Each tap's started intent is read before the next tap, so every row is checked against
        // its own intent.
        for (Object[] row : rows) {
            tap(settings.findViewById((Integer) row[0]));
            Intent page = next(settings);
            assertEquals(((Class<?>) row[1]).getName(), page.getComponent().getClassName());
            assertEquals(row[2], page.getStringExtra("url"));
        }
    }
}
