/*
 * Robolectric tests of the member tab, the profile editor, other users' homepages, the follow
 * lists and the phone change screen, each run against the local server from LocalServerRule. Each
 * test seeds or edits records in LocalServer.store(), logs in, and builds MainActivity on the
 * member tab through memberTab(). It then taps views and checks the intent each tap starts with
 * nextStarted(). Started activities are not launched by Robolectric, so a test that goes further
 * builds each one from its captured intent. Results are awaited with LocalServerRule.waitUntil,
 * because screens fill in only after the server answers, and the checks then read the store to see
 * what the app saved.
 */
package com.beldavik.member;

import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavik.OnScreen;
import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.MyCouponActivity;
import com.beldavik.module.member.activity.MyInfoChangeActivity;
import com.beldavik.module.member.activity.MyWalletActivity;
import com.beldavik.module.member.activity.SettingActivity;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.module.member.activity.UserInfoEditActivity;
import com.beldavik.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** The member tab, the profile editor and other users' homepages. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {

    /**
     * The mobile number used both to log in and to find the seeded user's record in the store;
     * tests that need a second account use another number inline.
     */
    private static final String SEED_MOBILE = "13800000001"; // the seed's user 1, 旅行编辑部

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void freshApp() {
    }

    /**
     * Returns MainActivity with the member tab tapped; callers that need a signed-in user must
     * call LocalServerRule.login first, as logedOutTheMemberTabSendsEveryTapToLogin relies on not
     * doing so.
     */
    private static MainActivity memberTab() {
        // Stored before the activity is built, so the preference is already set when setup() runs.
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        return main;
    }

    /**
     * Takes the next intent the activity started and asserts its target class, failing the test on
     * a different screen; the intent is returned so callers can read extras or build the activity
     * from it.
     */
    private static Intent nextStarted(Activity from, Class<?> expected) {
        Intent intent = next(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Casts without a check, so the id must belong to a TextView or subclass under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theMemberTabShowsTheUsersAccountAndOpensItsParts() {
        // The store's records are edited in place before login, so the member answer the app
        // fetches already carries these values.
        JsonObject user = LocalServer.store().find("users", "mobile", SEED_MOBILE);
        user.addProperty("score", 1280);
        // Shown as money with two decimals: 12399 becomes ¥123.99 on money_tv, as the assertion
        // below checks.
        user.addProperty("walletAmount", 12399);
        LocalServerRule.login(SEED_MOBILE);

        MainActivity main = memberTab();
        View nav = main.findViewById(R.id.mtnw_home_member);
        // The score arrives with the member answer, so the test waits on it; the money and name
        // checks after it rely on that same answer having been applied.
        LocalServerRule.waitUntil(() -> text(main.getWindow().getDecorView(), R.id.score_tv).equals("1280"));
        assertEquals("¥123.99", text(main.getWindow().getDecorView(), R.id.money_tv));
        assertTrue(text(nav, R.id.user_name).contains("旅行编辑部"));

        tap(main.findViewById(R.id.ll_coupon));
        nextStarted(main, MyCouponActivity.class);
        tap(main.findViewById(R.id.ll_surplus));
        nextStarted(main, MyWalletActivity.class);

        // the service grid: my homepage counts the likes of my notes and my fans
        JsonObject like = new JsonObject();
        // A like by another user on a note of user 1, and below a follow of user 1; the homepage
        // should then show 1 for likes and 1 for fans.
        like.addProperty("userId", 2001);
        like.addProperty("objectId", 5001); // the seed's note of user 1
        LocalServer.store().add("likes", like);
        JsonObject fan = new JsonObject();
        fan.addProperty("userId", 2001);
        fan.addProperty("followedId", 1);
        LocalServer.store().add("follows", fan);
        OnScreen.waitForText(main, "个人主页");
        // 积分商城 opens the mall's page at the address the server gives
        OnScreen.tapText(main, "积分商城");
        // The mall's address comes from a server answer, so the start of the web page is awaited
        // rather than checked at once.
        LocalServerRule.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LocalServer.url() + "h5/pointmall", nextStarted(main, com.beldavik.module.common.activity.WebMessageActivity.class).getStringExtra("url"));
        OnScreen.tapText(main, "个人主页");
        UserInfoDetailActivity home = Robolectric.buildActivity(UserInfoDetailActivity.class, nextStarted(main, UserInfoDetailActivity.class)).setup().get();
        LocalServerRule.waitUntil(() -> "1".equals(text(home.getWindow().getDecorView(), R.id.tv_user_zan)));
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_user_fensi));
        // the follow and fans counts open their lists
        tap(home.findViewById(R.id.user_attention_ll));
        // The follow count opens the relation list on tab 0 and the fans count on tab 1; -1 as the
        // default catches a missing extra.
        assertEquals(0, nextStarted(home, com.beldavik.module.member.activity.InteractionFriendListActivity.class).getIntExtra("USE_RELATION_POS", -1));
        tap(home.findViewById(R.id.user_fensi_ll));
        assertEquals(1, nextStarted(home, com.beldavik.module.member.activity.InteractionFriendListActivity.class).getIntExtra("USE_RELATION_POS", -1));

    }

    @Test
    public void everyShortcutGridItemAndTheLevelCardOpenTheirScreens() {
        LocalServerRule.login(SEED_MOBILE);
        MainActivity main = memberTab();
        OnScreen.waitForText(main, "收藏列表");
        OnScreen.noIdWords(main.getWindow().getDecorView());
        // Each pair is a shortcut id and the order_status extra it must send; the statuses do not
        // follow screen order, for example ll_wait_comment sends 5 and ll_wait_cancel sends 3.
        int[][] orders = {{R.id.order_all, 0}, {R.id.ll_wait_pay, 1}, {R.id.ll_wait_travel, 2}, {R.id.ll_wait_comment, 5}, {R.id.ll_wait_cancel, 3}};
        for (int[] o : orders) {
            tap(main.findViewById(o[0]));
            assertEquals(o[1], nextStarted(main, com.beldavik.module.member.activity.OrderListActivity.class).getIntExtra("order_status", -1));
        }
        Object[][] shortcuts = {
                {R.id.ll_follow, com.beldavik.module.member.activity.MyCollectionActivity.class},
                {R.id.ll_score, com.beldavik.module.common.activity.WebMessageActivity.class},
                {R.id.ll_money_score, com.beldavik.module.common.activity.WebMessageActivity.class},
                {R.id.ll_broser_history, com.beldavik.module.hotel.activity.HistoryRecordActivity.class},
                {R.id.ll_money_card, com.beldavik.module.member.activity.MyCardActivity.class},
                {R.id.ll_money_coupon, MyCouponActivity.class},
                {R.id.user_info, UserInfoEditActivity.class}}; // the top bar's avatar and name
        // Each shortcut is tapped and its started screen checked before the next tap, so a
        // shortcut that starts nothing fails on its own row.
        for (Object[] o : shortcuts) {
            tap(main.findViewById((Integer) o[0]));
            nextStarted(main, (Class<?>) o[1]);
        }
        Object[][] grid = { // 个人主页 and 积分商城 have their own test above
                {"设置", SettingActivity.class},
                {"常用信息", com.beldavik.module.member.activity.CommonInformationActivity.class},
                {"我的点评", com.beldavik.module.member.activity.MyCommentActivity.class},
                {"发表游记", null},
                {"每日任务", com.beldavik.module.common.activity.WebDailyCardActivity.class},
                {"会员政策", com.beldavik.module.common.activity.WebDailyCardActivity.class},
                {"会员卡激活", com.beldavik.module.common.activity.WebMessageActivity.class},
                {"关注公众号", null},
                {"证件信息", com.beldavik.module.common.activity.WebMessageActivity.class},
                {"浏览记录", com.beldavik.module.hotel.activity.HistoryRecordActivity.class},
                {"收藏列表", com.beldavik.module.member.activity.MyCollectionActivity.class}};
        for (Object[] g : grid) {
            OnScreen.tapText(main, (String) g[0]);
            // A null target marks an item that shows a dialog instead of starting a screen; the
            // dialog is dismissed and the looper idled so the next item's tap lands on the tab
            // again.
            if (g[1] == null) { // a dialog over the tab
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertTrue((String) g[0], d != null && d.isShowing());
                d.dismiss();
                OnScreen.idle();
            } else {
                nextStarted(main, (Class<?>) g[1]);
            }
        }

        // the level card on the pager's current page leads to the level centre
        androidx.viewpager.widget.ViewPager card = main.findViewById(R.id.vp_viewpager);
        View page = null;
        // The pager keeps neighbouring pages as children too; the current one is the child whose
        // left edge equals the pager's scroll offset.
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i).getLeft() == card.getScrollX()) page = card.getChildAt(i);
        }
        tap(page.findViewById(R.id.ll_view_cord));
        nextStarted(main, com.beldavik.module.member.activity.VipCoreActivity.class);
    }

    /**
     * The strip under the level card, once the member answer has put the words in it; looked up each
     * round, since while the answer comes the card's skeleton (before MemberLogin) holds a strip of
     * the same id.
     */
    static TextView strip(MainActivity main, String words) {
        // A one-element array lets the lambda hand the matching view out, since a lambda cannot
        // assign a local variable.
        TextView[] strip = new TextView[1];
        LocalServerRule.waitUntil(() -> (strip[0] = (TextView) OnScreen.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.tv_brithday_desc
                && v.isShown() && words.contentEquals(((TextView) v).getText()))) != null);
        return strip[0];
    }

    @Test
    public void aBirthdayThisMonthGivesItsGiftOnceFromTheStrip() {
        java.time.ZoneId cn = java.time.ZoneId.of("GMT+8");
        // The first day of the current month, thirty years back, at midnight in GMT+8, as epoch
        // milliseconds; day one keeps the birthday inside this month whatever today is.
        long birthday = java.time.LocalDate.now(cn).withDayOfMonth(1).minusYears(30).atStartOfDay(cn).toInstant().toEpochMilli();
        // Stored as a string of the millisecond value, the form the store's birthday field is
        // given here.
        LocalServer.store().find("users", "mobile", SEED_MOBILE).addProperty("birthday", String.valueOf(birthday));
        LocalServerRule.login(SEED_MOBILE);
        MainActivity main = memberTab();
        tap(strip(main, "生日快乐！点击领取生日礼包"));
        // The gift dialog appears only after the server answers the tap, so the test waits for the
        // latest dialog to be of that class.
        LocalServerRule.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.beldavik.module.member.widget.dialog.BirthdayGiftDialog);
        android.app.Dialog gift = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("100元生日礼包已到账", text(gift.getWindow().getDecorView(), R.id.birthday_total)); // the seed's 生日礼券, 立减100
        tap(gift.findViewById(R.id.net_error_reload_tv)); // 查看生日礼包
        // The coupon screen is built from the started intent so its list, fetched from the server,
        // can be searched for the birthday coupon.
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, nextStarted(main, MyCouponActivity.class)).setup().get();
        OnScreen.waitForText(coupons, "生日礼券");

        // Leaving the member tab and coming back makes the strip show again, so the test can see
        // that it now holds a different reminder.
        tap(main.findViewById(R.id.ll_tab_hotel)); // back on 我的 later: the gift is no longer offered
        tap(main.findViewById(R.id.ll_tab_member));
        strip(main, "你有一张升级礼券待领取"); // the next reminder, the level's own gift
    }

    @Test
    public void withoutABirthdayTheStripOpensTheProfileEditor() {
        // With no birthday on the user record the strip shows the prompt to complete it, and
        // tapping it opens the editor.
        LocalServerRule.login(SEED_MOBILE); // the seed's user has no birthday
        MainActivity main = memberTab();
        tap(strip(main, "完善生日信息，生日当月可领生日礼包"));
        nextStarted(main, UserInfoEditActivity.class);
    }

    @Test
    public void theLevelCardsRightsOpenTheirDescriptions() {
        LocalServerRule.login(SEED_MOBILE); // 白金: the seed's 房费95折
        MainActivity main = memberTab();
        // Waiting for the right's label first makes sure the member answer has filled the card
        // before it is tapped.
        OnScreen.waitForText(main, "房费95折");
        OnScreen.tapText(main, "房费95折");
        // The description is a dialog, taken as the latest one Robolectric has recorded; the
        // assertion's message lists the dialog's texts when the phrase is missing.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        assertTrue(OnScreen.texts(d.getWindow().getDecorView()), OnScreen.texts(d.getWindow().getDecorView()).contains("预订酒店享会员价"));
    }

    @Test
    public void theLevelCardsProgressArcShowsZeroAndItsGoalAtItsEnds() {
        LocalServerRule.login(SEED_MOBILE);
        MainActivity main = memberTab();
        OnScreen.waitForText(main, "房费95折"); // the member answer is on the card
        androidx.viewpager.widget.ViewPager card = main.findViewById(R.id.vp_viewpager);
        View page = null;
        // The same search for the current pager page as in the shortcut test.
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i).getLeft() == card.getScrollX()) page = card.getChildAt(i);
        }
        View arc = page.findViewById(R.id.semicircle_progress_bar);
        OnScreen.idle(); // the arc's progress comes in
        // The arc is drawn onto a bitmap of its own size; Robolectric's ShadowCanvas records each
        // drawText call, so the labels can be read back in drawing order.
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(arc.getWidth(), arc.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        arc.draw(screen); // the frame a phone draws of it
        org.robolectric.shadows.ShadowCanvas drawn = shadowOf(screen);
        List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            labels.add(drawn.getDrawnTextEvent(i).text);
        }
        // Exactly two labels are expected, the start value and the goal, in that order.
        assertEquals(java.util.Arrays.asList("0", "25"), labels); // the room nights' page: 白金 to 钻石 takes 25 nights
    }

    @Test
    public void logedOutTheMemberTabSendsEveryTapToLogin() {
        MainActivity main = memberTab();
        // Without a login the head for signed-out users is visible, and the coupon tap starts
        // LoginActivity instead of the coupon list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_login_head).getVisibility());
        tap(main.findViewById(R.id.ll_coupon));
        nextStarted(main, LoginActivity.class);
    }

    @Test
    public void editingTheNicknameIsSavedOnTheServer() {
        LocalServerRule.login(SEED_MOBILE);
        MainActivity main = memberTab();
        OnScreen.waitForText(main, "设置");
        OnScreen.tapText(main, "设置");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted(main, SettingActivity.class)).setup().get();
        tap(settings.findViewById(R.id.edit_user_info));
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class, nextStarted(settings, UserInfoEditActivity.class)).setup().get();
        // The nickname row is tapped again each round until it starts its change screen, since the
        // row responds only once the editor has loaded the profile.
        LocalServerRule.waitUntil(() -> {
            tap(edit.findViewById(R.id.user_nickname));
            return shadowOf(edit).peekNextStartedActivityForResult() != null;
        });

        // Consumes the captured start-for-result so its request code and intent can be checked and
        // used to build the change screen.
        ShadowActivity.IntentForResult toChange = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MyInfoChangeActivity.TYPE_NICKNAME, toChange.requestCode);
        MyInfoChangeActivity change = Robolectric.buildActivity(MyInfoChangeActivity.class, toChange.intent).setup().get();
        // The change screen opens holding the current nickname passed in the intent.
        assertEquals("旅行编辑部", ((EditText) change.findViewById(R.id.edit_et)).getText().toString());
        ((EditText) change.findViewById(R.id.edit_et)).setText("山海旅人");
        tap(change.findViewById(R.id.save));
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // Hands the change screen's result back to the editor as Android would when it finishes,
        // so the editor shows the new nickname before saving.
        shadowOf(edit).receiveResult(toChange.intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        tap(edit.findViewById(R.id.user_birthday)); // the birthday picker opens on today: a finger turns its year one back
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View year = OnScreen.find(picker.getWindow().getDecorView(), v -> v instanceof android.widget.NumberPicker);
        int now = java.time.LocalDate.now(java.time.ZoneId.of("GMT+8")).getYear();
        // The picker opens on the current year in GMT+8; texts() of the year wheel yields that
        // year followed by a newline.
        assertEquals(now + "\n", OnScreen.texts(year));
        // A downward drag from a quarter to three quarters of the wheel's height, in 20 steps,
        // turns the year back by one.
        OnScreen.drag(year, year.getHeight() / 4f, year.getHeight() * 3 / 4f, 20);
        tap(picker.findViewById(R.id.tv_define));
        // The chosen date is read from the row's title, and the assertion message shows it if it
        // does not start with last year.
        String birthday = ((com.beldavik.view.LyTravelPerferenceLayout) edit.findViewById(R.id.user_birthday)).getTitleStr();
        assertTrue(birthday, birthday.startsWith((now - 1) + "-"));
        tap(edit.findViewById(R.id.save));
        // The save is checked in the store itself, where the user record's nickName must become
        // the new value.
        LocalServerRule.waitUntil(() -> "山海旅人".equals(LocalServer.store().find("users", "mobile", SEED_MOBILE).get("nickName").getAsString()));
        // still no real name nor sex: no growth earned, the page asks to complete the profile
        LocalServerRule.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && OnScreen.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("部分个人资料未完善"));

        // The settings screen from before is reused; reopening the editor must show the birthday
        // just saved, read back from the server.
        tap(settings.findViewById(R.id.edit_user_info)); // 编辑资料 again opens on the saved birthday
        UserInfoEditActivity again = Robolectric.buildActivity(UserInfoEditActivity.class, nextStarted(settings, UserInfoEditActivity.class)).setup().get();
        LocalServerRule.waitUntil(() -> birthday.equals(((com.beldavik.view.LyTravelPerferenceLayout) again.findViewById(R.id.user_birthday)).getTitleStr()));
    }

    @Test
    public void completingTheProfileEarnsItsGrowthOnceAndTheLevelCentreListsIt() {
        JsonObject user = LocalServer.store().find("users", "mobile", SEED_MOBILE);
        // With these fields set, the birthday is the only row of the editor left empty, so saving
        // a birthday completes the profile.
        user.addProperty("realName", "张三"); // all the editor's rows but the birthday filled in
        user.addProperty("sex", 1);
        user.addProperty("identityCard", "11010119900307803X");
        user.addProperty("signature", ""); // as a new account's: no screen edits it
        LocalServerRule.login(SEED_MOBILE);
        MainActivity main = memberTab();
        OnScreen.waitForText(main, "设置");
        OnScreen.tapText(main, "设置");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted(main, SettingActivity.class)).setup().get();
        // The settings row offers the 100-point task while the profile is incomplete; its
        // disappearance after the first save shows the task is done.
        OnScreen.waitForText(settings, "完成可获得100成长值"); // 编辑资料 offers the task
        // Two saves of the same profile: the first completes it and must award the growth, the
        // second must only report success, showing the award is given once.
        for (int save = 1; save <= 2; save++) {
            tap(settings.findViewById(R.id.edit_user_info));
            UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class, nextStarted(settings, UserInfoEditActivity.class)).setup().get();
            // Waiting for the sex row to read 男 shows the editor has loaded the stored record
            // before anything is tapped.
            LocalServerRule.waitUntil(() -> "男".equals(((com.beldavik.view.LyTravelPerferenceLayout) edit.findViewById(R.id.user_sex)).getTitleStr()));
            if (save == 1) { // the birthday, today's as the picker opens, completes the profile: + 100
                tap(edit.findViewById(R.id.user_birthday));
                // Confirming the picker without turning it keeps the date it opened on.
                tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_define));
                tap(edit.findViewById(R.id.save));
                LocalServerRule.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.beldavik.module.member.widget.dialog.UserinfoUpdataScoreDialog);
                android.app.Dialog earned = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertTrue(OnScreen.texts(earned.getWindow().getDecorView()).contains("+ 100"));
                tap(earned.findViewById(R.id.close));
                LocalServerRule.waitUntil(() -> !OnScreen.texts(settings).contains("完成可获得100成长值")); // the task is done
            } else { // a later save of the complete profile
                tap(edit.findViewById(R.id.save));
                LocalServerRule.waitUntil(() -> ShadowToast.showedToast("用户信息更新成功"));
            }
            // Either way the editor closes after the save, so the next round builds a fresh one.
            LocalServerRule.waitUntil(edit::isFinishing);
        }

        // Opens the level centre from the member tab's level card, using the helper in
        // VipCardTest.
        com.beldavik.module.member.activity.VipCoreActivity vip = VipCardTest.fromLevelCard(main);
        View task = vip.findViewById(R.id.person_vcw);
        // The task row's texts must read as the task name and 已完成, matched against the whole
        // joined text.
        LocalServerRule.waitUntil(() -> OnScreen.texts(task).matches("完善个人资料\n\n已完成\n"));
        tap(vip.findViewById(R.id.task_grow_detail_tv));
        Activity grow = Robolectric.buildActivity(com.beldavik.module.member.activity.MemberGrowDetailActivity.class,
                nextStarted(vip, com.beldavik.module.member.activity.MemberGrowDetailActivity.class)).setup().get();
        // The growth detail tab is found by its title among the indicator's tab views, since it
        // has no id of its own.
        tap(OnScreen.find(grow.findViewById(R.id.magic_indicator), v -> v instanceof com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerWithBadgeView
                && "成长值明细".equals(((com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerWithBadgeView) v).getClipPagerTitleView().getText()))); // its tab
        OnScreen.waitForText(grow, "完善个人资料");
        int year = java.time.LocalDate.now(java.time.ZoneId.of("GMT+8")).getYear();
        // The detail list must show the current year and the +100 entry; on failure the message
        // lists the screen's texts.
        assertTrue(OnScreen.texts(grow), OnScreen.texts(grow).contains(year + "\n") && OnScreen.texts(grow).contains("+100\n"));
    }

    @Test
    public void aWrongIdNumberIsRefusedBeforeItReachesTheProfile() {
        LocalServerRule.login(SEED_MOBILE);
        // The change screen is started directly, in ID mode with an empty current value, without
        // going through the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoChangeActivity.class);
        intent.putExtra("edit_type", MyInfoChangeActivity.TYPE_ID);
        intent.putExtra("edit_value", "");
        MyInfoChangeActivity change = Robolectric.buildActivity(MyInfoChangeActivity.class, intent).setup().get();
        ((EditText) change.findViewById(R.id.edit_et)).setText("110101199003071234"); // wrong check digit
        tap(change.findViewById(R.id.save));
        // The check runs on the spot: a toast and the screen stays open.
        assertTrue(ShadowToast.showedToast("请输入正确证件号"));
        assertTrue(!change.isFinishing());

        ((EditText) change.findViewById(R.id.edit_et)).setText("11010119900307803X");
        tap(change.findViewById(R.id.save));
        assertTrue(change.isFinishing());
        // A valid number closes the screen and returns it under return_data for the editor to use.
        assertEquals("11010119900307803X", shadowOf(change).getResultIntent().getStringExtra("return_data"));
    }

    @Test
    public void followingAnotherUserFromTheirHomepage() {
        // A second account visits user 1's homepage, so the follow button is shown, which a user's
        // own homepage does not show.
        LocalServerRule.login("13900000002");
        JsonObject me = LocalServer.store().find("users", "mobile", "13900000002");
        MainActivity main = memberTab();
        UserInfoDetailActivity.start(main, 1);
        UserInfoDetailActivity page = Robolectric.buildActivity(UserInfoDetailActivity.class, nextStarted(main, UserInfoDetailActivity.class)).setup().get();
        TextView follow = page.findViewById(R.id.user_other_guanzhu_tv); // the follow button in the head
        // The tag is awaited along with the text; the tap is made only once both are in place.
        LocalServerRule.waitUntil(() -> "+ 关注".equals(follow.getText().toString()) && follow.getTag() != null);

        tap(follow);
        LocalServerRule.waitUntil(() -> "已关注".equals(follow.getText().toString()));
        // Exactly one follow record from this user to user 1 must exist, so a repeated or missing
        // write fails.
        assertEquals(1, LocalServer.store().where("follows", f -> f.get("userId").getAsLong() == me.get("id").getAsLong()
                && f.get("followedId").getAsLong() == 1).size());

        tap(follow); // and unfollow
        LocalServerRule.waitUntil(() -> "+ 关注".equals(follow.getText().toString()));
        // After unfollowing, no follow record from this user remains at all.
        assertTrue(LocalServer.store().where("follows", f -> f.get("userId").getAsLong() == me.get("id").getAsLong()).isEmpty());
    }

    /**
     * Reads the first captcha in the store, so callers must wait for one and clear the store
     * before a later step needs a new code.
     */
    private static String captcha() {
        return LocalServer.store().all("captchas").get(0).get("code").getAsString();
    }

    @Test
    public void changingThePhoneNeedsCodesForTheOldAndTheNewNumber() {
        LocalServerRule.login(SEED_MOBILE);
        MainActivity main = memberTab();
        com.beldavik.module.member.activity.PhoneChangeActivity.start(main, "86-138****0001", 1, 300);
        com.beldavik.module.member.activity.PhoneChangeActivity step1 = Robolectric.buildActivity(
                com.beldavik.module.member.activity.PhoneChangeActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The screen requests an image captcha when it opens; its stored code is typed in, as a
        // user would read it off the image.
        LocalServerRule.waitUntil(() -> !LocalServer.store().all("captchas").isEmpty());
        ((EditText) step1.findViewById(R.id.valicode_et)).setText(captcha());
        tap(step1.findViewById(R.id.get_code));
        LocalServerRule.waitUntil(() -> ShadowToast.showedToast("短信发送成功"));
        ((EditText) step1.findViewById(R.id.code_et)).setText(LocalServer.smsCode(SEED_MOBILE));
        tap(step1.findViewById(R.id.btn_opration));

        // Step one, once verified, starts the same activity for the new number with request code
        // 201.
        LocalServerRule.waitUntil(() -> shadowOf(step1).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toStep2 = shadowOf(step1).getNextStartedActivityForResult();
        assertEquals(201, toStep2.requestCode);
        // The old captcha is removed so captcha() returns the one step two requests, not step
        // one's.
        LocalServer.store().remove("captchas", c -> true);
        com.beldavik.module.member.activity.PhoneChangeActivity step2 = Robolectric.buildActivity(
                com.beldavik.module.member.activity.PhoneChangeActivity.class, toStep2.intent).setup().get();
        LocalServerRule.waitUntil(() -> !LocalServer.store().all("captchas").isEmpty());
        ((EditText) step2.findViewById(R.id.lvy_et_phone)).setText("13911112222");
        ((EditText) step2.findViewById(R.id.valicode_et)).setText(captcha());
        tap(step2.findViewById(R.id.get_code));
        // The SMS send is awaited by its stored code for the new number, which exists only after
        // the server accepts the request.
        LocalServerRule.waitUntil(() -> LocalServer.smsCode("13911112222") != null);
        ((EditText) step2.findViewById(R.id.code_et)).setText(LocalServer.smsCode("13911112222"));
        tap(step2.findViewById(R.id.btn_opration));

        LocalServerRule.waitUntil(step2::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        // The change is checked in the store: user 1's mobile must now be the new number.
        assertEquals("13911112222", LocalServer.store().find("users", "id", "1").get("mobile").getAsString());
    }

    @SuppressWarnings("unchecked")
    private static List<String> relationNames(com.beldavik.module.member.activity.InteractionFriendListActivity page, int tab) {
        List<String> names = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by the USE_RELATION_POS argument, 0 for follows and 1 for
            // fans, as the homepage test shows.
            if (f.getArguments() != null && f.getArguments().getInt("USE_RELATION_POS", -1) == tab) {
                Object adapter = OnScreen.field(f, "mCouponAdapter");
                List<com.beldavik.model.UserRelationBean> rows = adapter == null ? null
                        : ((com.superrecycleview.superlibrary.adapter.SuperBaseAdapter<com.beldavik.model.UserRelationBean>) adapter).getDatas();
                if (rows != null) for (com.beldavik.model.UserRelationBean r : rows) names.add(r.userInfo.nickName);
            }
        }
        return names;
    }

    @Test
    public void myFollowsAndFansAreListedApart() {
        LocalServerRule.login("13900000002");
        long me = LocalServer.store().find("users", "mobile", "13900000002").get("id").getAsLong();
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", me);
        follow.addProperty("followedId", 1);
        LocalServer.store().add("follows", follow);
        JsonObject fan = new JsonObject();
        fan.addProperty("userId", 1);
        fan.addProperty("followedId", me);
        LocalServer.store().add("follows", fan);
        // A third user who follows this account without being followed back, so the fans tab
        // should hold two names and the follows tab one.
        JsonObject stranger = LocalServer.store().add("users", com.google.gson.JsonParser.parseString(
                "{\"mobile\":\"13900000003\",\"countryCode\":\"86\",\"nickName\":\"路人甲\",\"level\":1}").getAsJsonObject());
        JsonObject fan2 = new JsonObject();
        fan2.addProperty("userId", stranger.get("id").getAsLong());
        fan2.addProperty("followedId", me);
        LocalServer.store().add("follows", fan2);

        MainActivity main = memberTab();
        // what the follow / fans counts on my homepage open
        com.beldavik.module.member.activity.InteractionFriendListActivity.startActivity(main, me, 0, true);
        com.beldavik.module.member.activity.InteractionFriendListActivity page = Robolectric.buildActivity(
                com.beldavik.module.member.activity.InteractionFriendListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        LocalServerRule.waitUntil(() -> !relationNames(page, 0).isEmpty());
        assertEquals(List.of("旅行编辑部"), relationNames(page, 0));
        // 旅行编辑部 is both followed and a fan, so the follows row shows the mutual label.
        OnScreen.waitForText(page, "互相关注"); // 旅行编辑部 follows me back
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The fans tab loads after it is selected, so the test waits for both fans to arrive.
        LocalServerRule.waitUntil(() -> relationNames(page, 1).size() == 2);
        assertTrue(relationNames(page, 1).containsAll(List.of("旅行编辑部", "路人甲")));
    }

    /** No follows yet: the page says so; back on it after following 旅行编辑部, the list shows the follow. */
    @Test
    public void aFollowMadeWhileAwayIsListedOnReturn() {
        LocalServerRule.login("13900000002");
        long me = LocalServer.store().find("users", "mobile", "13900000002").get("id").getAsLong();
        MainActivity main = memberTab();
        com.beldavik.module.member.activity.InteractionFriendListActivity.startActivity(main, me, 0, true);
        org.robolectric.android.controller.ActivityController<com.beldavik.module.member.activity.InteractionFriendListActivity> controller =
                Robolectric.buildActivity(com.beldavik.module.member.activity.InteractionFriendListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        com.beldavik.module.member.activity.InteractionFriendListActivity page = controller.get();
        // The empty message shows while the user follows nobody.
        OnScreen.waitForText(page, "你还木有关注的人哦");

        // The activity goes to the background before the follow is added to the store, so the list
        // can only show it if it fetches again on return.
        controller.pause().stop(); // away, following 旅行编辑部 there
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", me);
        follow.addProperty("followedId", 1);
        LocalServer.store().add("follows", follow);
        // Restarted and resumed as when the user comes back; the new follow must then be listed.
        controller.restart().start().resume();
        OnScreen.waitForText(page, "旅行编辑部");
    }
}
