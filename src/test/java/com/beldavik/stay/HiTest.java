/*
 * Drives the main screen's Hi tab under Robolectric against a local server and checks what a guest
 * sees with and without a stay, and where each service tile leads. Each test first sets the
 * server's state by logging in, calling bookStay or editing hotel records in LocalServer.store(),
 * and only then opens the tab, so the tab's first load already reflects it. openHi stores the
 * activity in main, and later taps and next(main) read the intents that this same activity starts.
 * Dialogs are found through ShadowDialog and their words are read with texts().
 */
package com.beldavik.stay;

import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.settle;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.stay.StayFixture.onPhone;
import static com.beldavik.stay.StayFixture.MOBILE;
import static com.beldavik.stay.StayFixture.bookStay;
import static com.beldavik.stay.StayFixture.tapService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.flutter.LyFlutterActivity;
import com.beldavik.module.hi.activity.WiFiActivity;
import com.beldavik.module.hi.dialog.HiDialog;
import com.beldavik.module.hi.dialog.HiWifiDialog;
import com.beldavik.module.hi.fragment.HiFragment;
import com.beldavik.module.member.activity.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** The Hi tab (current stay and front desk, Wi-Fi, room scenes and devices). */
@RunWith(RobolectricTestRunner.class)
public class HiTest {

    /**
     * The name the tab shows for a stay booked at hotel 101; openHiWithStay waits for it as the
     * sign that the stay has loaded.
     */
    private static final String HOTEL = "悦居酒店(北京国贸店)";

    /**
     * A JUnit rule field, applied around each test; the tests reach the server's records through
     * LocalServer.store().
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Set by openHi. Tests tap its bottom tabs and take the intents it starts with next(main).
     */
    private MainActivity main;

    /**
     * Builds main on the Hi tab and polls until the room-service grid holds at least one item,
     * because the tiles are filled only after the tab loads. onPhone runs inside the polled
     * condition, so the root is laid out again on every check.
     */
    private View openHi() {
        main = StayFixture.mainOnTab(R.id.ll_tab_hi).get();
        HiFragment hi = StayFixture.fragment(main, "hiFragment");
        View root = hi.getView();
        LocalServerRule.waitUntil(() -> {
            onPhone(root);
            RecyclerView grid = root.findViewById(R.id.rv_room_service);
            // The null check covers polls that run before the grid is in the layout.
            return grid != null && grid.getAdapter().getItemCount() > 0;
        });
        return root;
    }

    /**
     * A filled grid alone does not show that a stay was loaded; waiting for the hotel name does.
     */
    private View openHiWithStay() {
        View root = openHi();
        waitForText(root, HOTEL);
        return root;
    }

    // ---------------------------------------------------------------- current stay and front desk

    @Test
    public void theCurrentStayIsShownAndTheFrontDeskIsDialled() {
        // The login and booking happen before the tab opens, so its first load returns the stay.
        LocalServerRule.login(MOBILE);
        // The order number is kept so that the order can be marked checked out in the store later.
        String orderNo = bookStay(101, 10101, 101011);
        View root = openHiWithStay();
        onPhone(root); // the parts of the tab sit in lists
        String room = ((TextView) root.findViewById(R.id.ll_hi_head_room)).getText().toString();
        assertTrue(room, room.endsWith("高级大床房"));
        assertEquals(View.GONE, root.findViewById(R.id.no_login_view).getVisibility());
        // getLocationInWindow fills x then y. Index 1 is the grid's top edge, which must be above
        // the decor view's bottom to count as on the first screen.
        int[] tiles = new int[2]; // the steward card and the service tiles start on the first screen, below the picture
        root.findViewById(R.id.rv_room_service).getLocationInWindow(tiles);
        assertTrue("tiles at " + tiles[1], tiles[1] < main.getWindow().getDecorView().getHeight());

        tapService(root, "呼叫前台");
        // Every shown dialog is searched rather than only the latest, so the call dialog is found
        // whichever dialog came last. On failure the message lists them all.
        Dialog call = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("酒店电话：400-800-0101"))
                .findFirst().orElseThrow(() -> new AssertionError("no call dialog; dialogs shown: " + ShadowDialog.getShownDialogs()));
        // Taps the first entry of the dialog's body list. The next intent started must then dial
        // the hotel's number.
        tap(((ViewGroup) call.findViewById(R.id.body_layout_ll)).getChildAt(0));
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0101", dial.getDataString());

        // the front desk checks the stay out: back on the tab, its refresh shows no stay
        LocalServer.store().find("orders", "orderNo", orderNo).addProperty("queryStatus", 5);
        // Leaving for the member tab and coming back makes the Hi tab refresh, and the refresh now
        // reads status 5 from the store.
        tap(main.findViewById(R.id.ll_tab_member));
        tap(main.findViewById(R.id.ll_tab_hi));
        // start_travel_view becomes visible once no stay is left.
        LocalServerRule.waitUntil(() -> root.findViewById(R.id.start_travel_view).getVisibility() == View.VISIBLE);
        // The refresh must drop the hotel without showing the not-in-stay toast.
        assertTrue(!texts(root).contains(HOTEL) && !ShadowToast.showedToast("该订单不在入住中"));
    }

    @Test
    public void loggedOutTheTabOffersLoginInsteadOfAStay() {
        // There is no login call, so the tab loads logged out.
        View root = openHi();
        onPhone(root); // the parts of the tab sit in lists
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_login_view).getVisibility());
        // The device area stays hidden while logged out.
        assertEquals(View.GONE, root.findViewById(R.id.iot_view).getVisibility());
        tapService(root, "续住"); // a service asks for a login first; its × puts the question away
        // A logged-out tap on the tile opens a HiDialog that asks for a login and carries the
        // service's own text.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof HiDialog && ask.isShowing() && texts(ask.getWindow().getDecorView()).contains("登录"));
        assertTrue(texts(ask.getWindow().getDecorView()), texts(ask.getWindow().getDecorView()).contains("入住期间可在线续住，无需前往前台")); // the service's words
        tap(ask.findViewById(R.id.iv_hi_dialog_close));
        assertTrue(!ask.isShowing());
        // The login link on the tab starts LoginActivity.
        tap(root.findViewById(R.id.need_login_tv));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void theHotelsGuideOpensItsPage() {
        LocalServerRule.login(MOBILE);
        bookStay(101, 10101, 101011);
        View root = openHiWithStay();
        tapService(root, "酒店指南");
        Intent page = next(main);
        assertEquals(com.beldavik.module.common.activity.WebMessageActivity.class.getName(), page.getComponent().getClassName());
        // For a stay at hotel 101 the page is LocalServer.url() +
        // "h5/hotelGuide.html?hotelId=101", passed to WebMessageActivity as its "url" extra.
        assertEquals(LocalServer.url() + "h5/hotelGuide.html?hotelId=101", page.getStringExtra("url"));
    }

    @Test
    public void theGuestsLevelListsItsBenefitsEachWithItsWords() {
        LocalServerRule.login(MOBILE); // a 白金 member: a later check-out, breakfast and a gift, no upgrade
        bookStay(101, 10101, 101011);
        View root = openHiWithStay();
        String tiles = texts(root.findViewById(R.id.rv_room_service));
        // The tiles depend on the member's level, so the check covers tiles that must be present
        // and one that must be absent.
        assertTrue(tiles, tiles.contains("延迟退房") && tiles.contains("免费早餐") && tiles.contains("伴手礼") && !tiles.contains("免费升房"));
        tapService(root, "延迟退房");
        // The dialog can appear only after a server reply, so the test polls for a showing
        // HiDialog instead of reading the latest dialog at once.
        LocalServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HiDialog && ShadowDialog.getLatestDialog().isShowing());
        String words = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(words, words.contains("延迟退房") && words.contains("白金会员可延迟至14:00退房"));
    }

    // ---------------------------------------------------------------- Wi-Fi

    @Test
    public void theWifiTileShowsTheNetworkAndCopiesIt() {
        LocalServerRule.login(MOBILE);
        bookStay(101, 10101, 101011);
        View root = openHiWithStay();
        tapService(root, "WiFi");
        // A HiWifiDialog (not a started screen) is expected here, because hotel 101's wifi record
        // has no sign-in page.
        LocalServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HiWifiDialog);
        Dialog wifi = ShadowDialog.getLatestDialog();
        View list = wifi.findViewById(R.id.rv_room_wifi);
        // The list is laid out at phone size before its rows' text is read.
        onPhone(list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("WiFi名称：Hotel-101") && shown.contains("WiFi密码：welcome101"));
        com.beldavik.OnScreen.noIdWords(wifi.getWindow().getDecorView());
        View title = wifi.getWindow().getDecorView().findViewById(android.R.id.title);
        // Passes whether the title view is absent or present but not shown.
        assertTrue("no title strip", title == null || !title.isShown());

        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The room row's copy button copies only that room's password.
        tap(OnScreen.first(list, R.id.tv_copy_opt)); // the room's own 复制
        assertEquals("welcome101", cm.getPrimaryClip().getItemAt(0).getText().toString());
        tap(OnScreen.findText(wifi.getWindow().getDecorView(), "复制全部WiFi信息"));
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // endsWith allows any text before the name and password lines, which are joined by "\n".
        assertTrue(copied, copied.endsWith("WiFi名称：Hotel-101\nWiFi密码：welcome101"));
    }

    @Test
    public void aHotelWithASignInPageOpensTheWifiScreen() {
        // The hotel record is changed before login and booking, so the tab's first load sees
        // authEnable 1, and the WiFi tile starts WiFiActivity instead of a dialog.
        LocalServer.store().find("hotels", "id", "102").getAsJsonObject("wifi").addProperty("authEnable", 1);
        LocalServerRule.login(MOBILE);
        bookStay(102, 10201, 102011);
        View root = openHi();
        waitForText(root, "栖云酒店(北京南锣鼓巷店)");
        tapService(root, "WiFi");
        Intent intent = next(main);
        assertEquals(WiFiActivity.class.getName(), intent.getComponent().getClassName());
        // The started screen is built from the captured intent to check what it shows.
        WiFiActivity screen = Robolectric.buildActivity(WiFiActivity.class, intent).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("链接WIFI"));
    }

    @Test
    public void withoutWifiDetailsTheGuestIsSentToTheFrontDesk() {
        // Replaces hotel 101's wifi details with an empty object, so the tile falls back to the
        // front-desk message.
        LocalServer.store().find("hotels", "id", "101").add("wifi", new JsonObject());
        LocalServerRule.login(MOBILE);
        bookStay(101, 10101, 101011);
        View root = openHiWithStay();
        tapService(root, "WiFi");
        // The wait is itself the assertion: waitUntil throws AssertionError if the text never
        // appears, which InvoiceTest's submitted relies on too.
        LocalServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请咨询酒店前台获取WIFI信息"));
    }

    // ---------------------------------------------------------------- scenes and devices

    @Test
    public void theRoomShowsTheScenesOfItsOwnRoomType() {
        LocalServerRule.login(MOBILE);
        bookStay(101, 10101, 101011);
        // Two stays at the same hotel with different room types (10101 and 10102), so the tab has
        // two rooms to switch between.
        bookStay(101, 10102, 101021);
        View root = openHiWithStay();
        TextView room = root.findViewById(R.id.ll_hi_head_room);
        String first = room.getText().toString();
        // Pass 0 checks the room shown first and pass 1 switches to the other. Which room comes
        // first is not fixed, so each pass decides by the header's room name.
        for (int i = 0; i < 2; i++) {
            if (i == 1) { // the other room, through the order switcher
                onPhone(root);
                StayFixture.switchRoom(root);
                // Waiting for the header to change keeps the scene check from reading the previous
                // room.
                LocalServerRule.waitUntil(() -> !first.equals(room.getText().toString()));
            }
            if (room.getText().toString().endsWith("高级大床房")) {
                waitForText(root, "睡眠模式");
                assertTrue("not the suite's scene", !texts(root).contains("观影模式"));
            } else {
                // This branch has no text to wait for, so settle lets pending loads finish first;
                // otherwise a late load of scenes could go unseen and the check would pass.
                settle();
                onPhone(root);
                assertTrue("no scenes of another room: " + texts(root), !texts(root).contains("睡眠模式"));
            }
        }
    }

}
