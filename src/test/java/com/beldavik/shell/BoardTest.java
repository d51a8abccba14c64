/*
 * Drives MainActivity and the daily task web page under Robolectric against a local server. Each
 * test fills the server's store with JSON rows before it starts an activity. startMain and
 * pressBack are the shared steps: startMain stores the policy preference and brings main to
 * resumed, and pressBack sends one full Back key press and then lets queued work run. The badge
 * tests read the unread count off the tab bar. The Back tests check the exit toast and the points
 * tab's WebView history. The check-in tests call the task page's WebViewClient and JavaScript
 * bridge directly.
 */
package com.beldavik.shell;

import static com.beldavik.OnScreen.field;
import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.common.activity.WebDailyCardActivity;
import com.beldavik.module.home.fragment.ScoreFragment;
import com.beldavik.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/**
 * The main tabs' unread badge and leaving main with Back; the daily check-in page of the
 * member tasks and Back inside the points tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * Phone number passed to LocalServerRule.login; the badge test counts the messages stored for
     * userId 1 as this user's.
     */
    private static final String MOBILE = "13800000001";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * The preference is written before buildActivity because setup() runs create, start and resume
     * in one go, so anything read in those callbacks must already be stored.
     */
    private static MainActivity startMain() {
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Both events are sent because Activity treats Back as pressed only when an up event follows a
     * tracked down event; idle() then lets the toast or finish from the handler happen before the
     * caller asserts.
     */
    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Each call adds one row, so two calls for one user add two to that user's expected count.
     */
    private static void unreadMessageFor(long userId, String title) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("category", "order");
        m.addProperty("msgTitle", title);
        m.addProperty("readed", 2); // unread
        LocalServer.store().add("messages", m);
    }

    // ---------------------------------------------------------------- unread badge

    @Test
    public void theTabsShowTheUsersUnreadCountFromTheServer() {
        LocalServerRule.login(MOBILE);
        unreadMessageFor(1, "订单已确认");
        unreadMessageFor(1, "入住提醒");
        // A row for another user; the expected badge of 6 only adds up if this one is left out.
        unreadMessageFor(2, "别人的消息");
        JsonObject chat = new JsonObject(); // a front desk message not yet read
        chat.addProperty("fg", "9001");
        chat.addProperty("tog", "1");
        chat.addProperty("read", 0);
        // The chat row goes to a separate imMessages collection, so the badge total has to sum
        // over both collections.
        LocalServer.store().add("imMessages", chat);

        MainActivity main = startMain();
        TextView badge = main.findViewById(R.id.tv_unread_num);
        // the welcome notice and the two promotions of the seed, the user's two messages and the chat message
        LocalServerRule.waitUntil(() -> "6".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void loggedOutTheBadgeIsHidden() {
        MainActivity main = startMain();
        TextView badge = main.findViewById(R.id.tv_unread_num);
        // With no login the count is hidden rather than shown as zero.
        LocalServerRule.waitUntil(() -> badge.getVisibility() == View.GONE);
    }

    // ---------------------------------------------------------------- back twice

    @Test
    public void oneBackShowsAHintAndASecondLeaves() {
        MainActivity main = startMain();
        pressBack(main);
        // First Back: the exit hint appears and the activity stays.
        assertEquals("再按一次退出示例应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void onThePointsTabBackFirstGoesBackInThePage() {
        // Points the mall URL preference at the local server before start, so the points tab's
        // WebView loads a page the test controls.
        SPUtils.getInstance().put("POINT_MALL_URL_V1", LocalServer.url() + "h5/pointmall");
        MainActivity main = startMain();
        tap(main.findViewById(R.id.ll_tab_gift));
        WebView page = main.findViewById(R.id.webview);
        // The tab loads its page only after the tap, so the test waits for any load before looking
        // at the tab.
        LocalServerRule.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // scoreFragment is a private field of MainActivity read by reflection through field(); its
        // root view holds the error panel.
        View tab = ((ScoreFragment) field(main, "scoreFragment")).getView();
        assertFalse("no error panel over the page", tab.findViewById(R.id.net_error_reload_tv).isShown());
        // the user opens a goods page inside the mall
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(LocalServer.url() + "h5/pointmall-goods");
        assertTrue(page.canGoBack());

        // With page history present, Back must call goBack once, keep main alive and show no exit
        // hint.
        pressBack(main);
        assertEquals("the page went back", 1, shadowOf(page).getGoBackInvocations());
        assertFalse(main.isFinishing());
        assertFalse("no exit hint", "再按一次退出示例应用".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- 26 daily check-in

    @Test
    public void theCheckInPageOpensTheTasksAndItsBookingTaskLeadsToTheHotelTab() {
        LocalServerRule.login(MOBILE);
        MainActivity main = startMain();
        tap(main.findViewById(R.id.ll_tab_member));
        // Index 5 is the member tab; the hotel tab checked later is index 1.
        assertEquals(5, main.getMainIndex());

        // the member tab's "每日任务" service opens the task centre
        com.beldavik.OnScreen.waitForText(main, "每日任务");
        com.beldavik.OnScreen.tapText(main, "每日任务");
        // next() returns the intent main started; Robolectric does not launch it, so the task page
        // is built from it by hand.
        Intent intent = com.beldavik.OnScreen.next(main);
        WebDailyCardActivity tasks = Robolectric.buildActivity(WebDailyCardActivity.class, intent).setup().get();
        WebView page = tasks.findViewById(R.id.webview);
        assertEquals(LocalServer.url() + "h5/memberCenter/memberTask", shadowOf(page).getLastLoadedUrl());
        assertEquals(main.getString(R.string.str_member_task_center), ((TextView) tasks.findViewById(R.id.title_tv)).getText().toString());
        // findText gives null when no view in the tree carries the text.
        assertEquals("no 关闭 that does nothing", null, com.beldavik.OnScreen.findText(tasks.getWindow().getDecorView(), "关闭"));

        // the page's "book a hotel" task asks for its marker resource
        shadowOf(page).getWebViewClient().onLoadResource(page, LocalServer.url() + "h5/mark?H5_TASK_BOOOK_HOTEL");
        // Runs the main looper 100 ms ahead so that delayed work from the client runs; the page
        // then finishes and main shows index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(tasks.isFinishing());
        assertEquals(1, main.getMainIndex());
        assertFalse(main.isFinishing());
    }

    @Test
    public void loggedOutThePagesLoginCallOpensTheLoginDialog() {
        // started() captures the intent that WebDailyCardActivity.startActivity builds with the
        // task URL from H5UrlApi and a title.
        Intent intent = started(host -> WebDailyCardActivity.startActivity(host, H5UrlApi.buildMemberTaskUrl(), "任务中心"));
        WebDailyCardActivity tasks = Robolectric.buildActivity(WebDailyCardActivity.class, intent).setup().get();
        WebView page = tasks.findViewById(R.id.webview);
        // androidObj is the name of the page's JavaScript bridge; its class is not referenced
        // here, so toLoginCommon is called by reflection with the two strings a page would pass.
        Object js = shadowOf(page).getJavascriptInterface("androidObj");
        try {
            js.getClass().getMethod("toLoginCommon", String.class, String.class).invoke(js, "任务中心", "签到");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Lets main-thread work from the bridge call run before the dialog is checked.
        idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.beldavik.module.member.widget.LoginDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
