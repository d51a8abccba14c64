/*
 * Robolectric tests of the message centre, reached from the Hi tab, and of the feedback form under
 * settings, run against the local server of LocalServerRule. The @Before step logs in the seeded
 * user and builds MainActivity, which every test starts from. Message tests open a category
 * through category() or by hand, build each started activity from its intent, and check both the
 * screen and the records the server keeps, such as read marks and deletions. Feedback tests reach
 * a form tab with feedbackTab(), fill it with fill(), and check what the server stored or that
 * nothing was sent.
 */
package com.beldavik.member;

import static com.beldavik.OnScreen.settle;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldavik.OnScreen;
import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.FbHotelSearchActivity;
import com.beldavik.module.member.activity.FeedbackActivity;
import com.beldavik.module.member.activity.MessageCenterActivity;
import com.beldavik.module.member.activity.MessageCenterListActivity;
import com.beldavik.module.member.activity.SettingActivity;
import com.beldavik.module.member.fragment.FeedBackFragment;
import com.beldavik.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** The message centre and sending feedback from the settings. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFeedbackTest {

    private static final String MOBILE = "13800000001";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Built fresh for each test by logIn(), after the login, so it starts signed in.
     */
    private MainActivity main;

    @Before
    public void logIn() {
        // Set before building MainActivity, so the flag is already stored when setup runs.
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        LocalServerRule.login(MOBILE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> categories(MessageCenterActivity centre) {
        Object adapter = OnScreen.field(centre, "mAdapter");
        return ((SparseArray<List<Object>>) OnScreen.field(adapter, "mDatas")).get(1);
    }

    @Test
    public void theMessageCentreCountsUnreadNoticesAndReadingThemClearsTheCount() {
        // Books and pays a stay first, so the order category holds a payment message for that
        // order number.
        String orderNo = com.beldavik.stay.StayFixture.bookStay(101, 10101, 101011); // paid: the server tells of it under 订单动态
        tap(main.findViewById(R.id.ll_tab_hi));
        tap(main.findViewById(R.id.iv_hi_head_msg)); // the Hi tab's message icon
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, OnScreen.next(main)).setup().get();
        LocalServerRule.waitUntil(() -> !categories(centre).isEmpty());
        com.beldavik.model.message.MessagCenterBean system = null;
        // Picks the category titled 系统通知; if none matched, the next line would fail on a null
        // bean.
        for (Object o : categories(centre)) {
            com.beldavik.model.message.MessagCenterBean b = (com.beldavik.model.message.MessagCenterBean) o;
            if ("系统通知".equals(b.title)) system = b;
        }
        assertEquals(MessageCenterListActivity.TYPE_SYSTEM_NOTIFICATION, system.type);
        assertEquals(1, system.unreadCount);
        assertEquals("欢迎使用", system.massage);

        OnScreen.waitForText(centre, "系统通知");
        OnScreen.tapText(centre, "系统通知");
        MessageCenterListActivity list = Robolectric.buildActivity(MessageCenterListActivity.class, OnScreen.next(centre)).setup().get();
        // The list fills only after the server answers, so the adapter's rows are awaited before
        // the first is read.
        LocalServerRule.waitUntil(() -> !((List<?>) OnScreen.field(OnScreen.field(list, "mAdapter"), "mObject")).isEmpty());
        Object first = ((List<?>) OnScreen.field(OnScreen.field(list, "mAdapter"), "mObject")).get(0);
        assertEquals("欢迎使用", ((com.beldavik.model.message.BaseMessageCenterListBean) first).msgTitle);
        long uid = LocalServer.store().find("users", "mobile", MOBILE).get("id").getAsLong();
        // Showing the list alone marks the notice read: exactly one read record for this user must
        // exist.
        assertEquals("read once shown", 1, LocalServer.store().where("messageReads", r -> r.get("userId").getAsLong() == uid).size());

        OnScreen.tapText(centre, "订单动态"); // the paid order's message reads as a hotel's and opens the order
        MessageCenterListActivity orders = Robolectric.buildActivity(MessageCenterListActivity.class, OnScreen.next(centre)).setup().get();
        OnScreen.waitForText(orders, "支付成功");
        assertTrue(OnScreen.texts(orders).contains("酒店"));
        // Taps the first row of the order list; its intent must carry the booked order's number.
        tap(OnScreen.first(orders.getWindow().getDecorView(), R.id.root_layout));
        assertEquals(orderNo, OnScreen.next(orders).getExtras().getString("ORDER_NO"));
        // a notice of the user's own: 管理, a finger on its box, 删除 and its confirmation delete it
        JsonObject mine = new JsonObject();
        // A system message addressed to this user, with an empty click action.
        mine.addProperty("userId", uid);
        mine.addProperty("category", "system");
        mine.addProperty("msgTitle", "房间已升级");
        mine.addProperty("clickAction", "");
        LocalServer.store().add("messages", mine);
        OnScreen.tapText(centre, "系统通知");
        MessageCenterListActivity again = Robolectric.buildActivity(MessageCenterListActivity.class, OnScreen.next(centre)).setup().get();
        OnScreen.waitForText(again, "房间已升级");
        // The title bar's right text switches the list to managing mode, which shows a check box
        // on each row.
        tap(((com.beldavik.view.titlebar.CommonTitleBar) again.findViewById(R.id.titlebar)).getRightTextView());
        // The check box is found beside the message title, in that text's parent row.
        tap(((View) OnScreen.findText(again.getWindow().getDecorView(), "房间已升级").getParent()).findViewById(R.id.check));
        tap(again.findViewById(R.id.tv_all_delete));
        // Deletion asks for confirmation; the yes button of the latest dialog confirms it.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        // The message must be gone from the store, not only from the list.
        LocalServerRule.waitUntil(() -> LocalServer.store().where("messages", m -> m.has("msgTitle") && "房间已升级".equals(m.get("msgTitle").getAsString())).isEmpty());
    }

    /** 消息中心 from the Hi tab's message icon, its category with this title opened. */
    private MessageCenterListActivity category(String title) {
        // Assumes the centre lists a category with this exact title; the helper waits for it
        // before tapping.
        tap(main.findViewById(R.id.ll_tab_hi));
        tap(main.findViewById(R.id.iv_hi_head_msg));
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, OnScreen.next(main)).setup().get();
        OnScreen.waitForText(centre, title);
        OnScreen.tapText(centre, title);
        return Robolectric.buildActivity(MessageCenterListActivity.class, OnScreen.next(centre)).setup().get();
    }

    @Test
    public void aPromotionIsListedAndOpensItsPage() {
        MessageCenterListActivity list = category("优惠促销");
        OnScreen.waitForText(list, "冬日暖居季");
        assertTrue(OnScreen.texts(list).contains("国庆出游季")); // an ended one stays listed
        tap(OnScreen.first(list.getWindow().getDecorView(), R.id.root_layout));
        assertEquals(LocalServer.url() + "h5/promotion.html?id=9002", OnScreen.next(list).getStringExtra("url"));
    }

    @Test
    public void theWelcomeNoticeOpensItsPage() {
        MessageCenterListActivity list = category("系统通知");
        OnScreen.waitForText(list, "欢迎使用");
        tap(OnScreen.first(list.getWindow().getDecorView(), R.id.root_layout));
        assertEquals(LocalServer.url() + "h5/welcome.html", OnScreen.next(list).getStringExtra("url"));
    }

    @Test
    public void withNotificationsOffTheMessageCentreOffersThemAndItsCrossPutsTheOfferAway() {
        shadowOf((android.app.NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        tap(main.findViewById(R.id.ll_tab_hi));
        tap(main.findViewById(R.id.iv_hi_head_msg));
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, OnScreen.next(main)).setup().get();
        View offer = centre.findViewById(R.id.notification_view);
        OnScreen.waitForText(centre, "您的通知未打开，可能错过优惠信息");
        tap(offer.findViewById(R.id.iv_close));
        assertEquals(View.GONE, offer.getVisibility());
    }

    /** The feedback form of a tab: 1 酒店反馈, 2 APP功能反馈. */
    private FeedBackFragment feedbackTab(int type) {
        // The feedback form is reached the way a user reaches it: member tab, then settings, then
        // the feedback row.
        tap(main.findViewById(R.id.ll_tab_member));
        OnScreen.waitForText(main, "设置");
        OnScreen.tapText(main, "设置");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, OnScreen.next(main)).setup().get();
        tap(settings.findViewById(R.id.feed_back));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The tab views sit in title_container in type order, so type 1 is child 0 and type 2 is
        // child 1.
        tap(((ViewGroup) screen.findViewById(R.id.title_container)).getChildAt(type - 1)); // the tab
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The form fragment is matched by its feed_back_type argument; the loop returns the
            // first match.
            if (f instanceof FeedBackFragment && f.getArguments().getInt("feed_back_type") == type) return (FeedBackFragment) f;
        }
        // Reached only when no fragment of that type exists, failing the test with the type in its
        // message.
        throw new AssertionError("no feedback tab " + type);
    }

    private static void fill(View form, String content) {
        // Selects the first keyword chip, which appFeedbackReachesTheServer reads back to compare
        // with the stored keyword.
        ViewGroup keys = form.findViewById(R.id.flowlayout);
        tap(keys.getChildAt(0));
        ((EditText) form.findViewById(R.id.fb_content)).setText(content);
        ((EditText) form.findViewById(R.id.fb_name)).setText("王先生");
        ((EditText) form.findViewById(R.id.fb_number)).setText("13912345678");
    }

    @Test
    public void appFeedbackReachesTheServer() {
        FeedBackFragment tab = feedbackTab(2);
        View form = tab.getView();
        fill(form, "搜索结果的筛选条件无法保存，请改进");
        String key = ((TextView) ((ViewGroup) form.findViewById(R.id.flowlayout)).getChildAt(0)).getText().toString();
        tap(form.findViewById(R.id.fb_commit));

        LocalServerRule.waitUntil(() -> !LocalServer.store().all("feedback").isEmpty());
        JsonObject sent = LocalServer.store().all("feedback").get(0);
        assertEquals("搜索结果的筛选条件无法保存，请改进", sent.get("feedbackContent").getAsString());
        assertEquals(key, sent.get("keyword").getAsString());
        // The stored contact is the entered number prefixed with the country code 86 and a dash.
        assertEquals("86-13912345678", sent.get("contact").getAsString());
        // Feedback from form tab 2 is stored with type "3".
        assertEquals("3", sent.get("type").getAsString());
        LocalServerRule.waitUntil(() -> ShadowToast.showedToast("反馈成功"));
        assertTrue(tab.getActivity().isFinishing());
    }

    @Test
    public void tooShortFeedbackIsRefusedOnTheSpot() {
        FeedBackFragment tab = feedbackTab(2);
        View form = tab.getView();
        fill(form, "太慢了");
        tap(form.findViewById(R.id.fb_commit));
        // Content this short is refused before sending, with the app's own too-short message as a
        // toast.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.fb_content_length_short)));
        // The looper is settled so that any request already under way would have reached the store
        // before the empty check.
        settle(); // nothing may reach the server meanwhile
        assertTrue(LocalServer.store().all("feedback").isEmpty());
    }

    @Test
    public void theHotelFeedbacksHotelSearchIsClearedByItsClearButton() {
        FeedBackFragment tab = feedbackTab(1);
        tap(tab.getView().findViewById(R.id.rl_fb_hotel_name)); // 请选择酒店
        FbHotelSearchActivity search = Robolectric.buildActivity(FbHotelSearchActivity.class, OnScreen.next(tab.getActivity())).setup().get();
        // With no search words the list holds every hotel, this one among them.
        OnScreen.waitForText(search, "栖云酒店(杭州西湖店)"); // every hotel before a word is typed
        OnScreen.noIdWords(search.getWindow().getDecorView());
        EditText words = search.findViewById(R.id.search_tv);
        words.setText("外滩");
        // Typing words filters the list, so the hotel from the first list must drop out.
        LocalServerRule.waitUntil(() -> !OnScreen.texts(search).contains("栖云酒店(杭州西湖店)"));
        tap(search.findViewById(R.id.clear_iv));
        assertEquals("", words.getText().toString());
        OnScreen.waitForText(search, "栖云酒店(杭州西湖店)");
        // Once the words are cleared, the full list returns and the clear button is hidden again.
        assertFalse(search.findViewById(R.id.clear_iv).isShown());
    }
}
