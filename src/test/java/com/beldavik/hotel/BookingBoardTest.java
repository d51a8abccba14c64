/*
 * Tests the home booking board through MainActivity, acting as a user would with OnScreen taps and
 * waits against a LocalServer. Each test may edit the server's store before the screen starts.
 * Most tests start the main screen with a preference preset, act on the board, then read the next
 * started intent from the activity's shadow to check the page and extras it carries. Calendar days
 * are tapped at coordinates computed from the month view's private fields, not by finding a day
 * view. The @After hook lets pending answers and posted work run out so they do not spill into the
 * next test.
 */
package com.beldavik.hotel;

import static com.beldavik.OnScreen.field;
import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.first;
import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.noIdWords;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapAround;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.update.ImageActionDialog;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.hotel.activity.FillOrderActivity;
import com.beldavik.module.hotel.activity.HistoryRecordActivity;
import com.beldavik.module.hotel.widget.RoomContactView;
import com.beldavik.module.member.activity.MessageCenterListActivity;
import com.beldavik.util.SPUtils;
import com.beldavik.view.DateMonthNewView;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.pricecalendar.hotel.HotelCalendarDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import localserver.LocalServer;

/** The home "预订" board: dates from its calendar, an hour room from its 钟点房, the server's promotions and the new-user gift. */
@RunWith(RobolectricTestRunner.class)
public class BookingBoardTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @org.junit.After
    public void settle() {
        // Sleeps 50 ms and advances the main looper 300 ms, ten times over: about half a second of
        // wall time and three seconds of looper time.
        OnScreen.settle();
    }

    private static MainActivity startMain() {
        // The preference is written before the activity is built, so it is already in place when
        // the main screen is created.
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }


    /** Taps the day in the calendar's month grid, where the month view draws it. */
    private static void tapDay(Dialog calendar, LocalDate day) {
        // The calendar can show several months; the right one is found by its mYear and zero-based
        // mMonth fields, hence getMonthValue() - 1.
        View month = find(calendar.getWindow().getDecorView(), v -> v instanceof DateMonthNewView
                && (int) field(v, "mYear") == day.getYear() && (int) field(v, "mMonth") == day.getMonthValue() - 1);
        assertNotNull("month shown: " + day, month);
        // cell is the zero-based slot in a seven-column grid. With mFirstIndex 3, day 10 falls in
        // cell 12, which is row 1, column 5.
        int cell = day.getDayOfMonth() + (int) field(month, "mFirstIndex") - 1;
        int row = cell / 7, column = cell % 7;
        int pad = month.getPaddingStart();
        // x is the column's centre across the screen width less the padding on both sides. With
        // width 1080, padding 0 and column 5, x = 5.5 * 1080 / 7 ≈ 848.6. y steps one line height
        // plus a divider per row and lands half a line down.
        float x = pad + (column + 0.5f) * (UIsUtils.getScreenWidth() - pad * 2) / 7f;
        float y = row * ((int) field(month, "mLineHeight") + (int) field(month, "mLineDivider")) + (int) field(month, "mLineHeight") / 2f;
        // The press goes straight to the month view with a 50 ms hold, skipping OnScreen.tap's
        // pause and its check of where the touch lands.
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void theDatesPickedInTheBoardsCalendarAreSearched() {
        MainActivity main = startMain();
        waitUntil(() -> first(main.getWindow().getDecorView(), R.id.view_date) != null);
        tap(first(main.getWindow().getDecorView(), R.id.view_date));
        // The last HotelCalendarDialog in the shown list is kept, so a later calendar takes
        // precedence over an earlier one.
        Dialog calendar = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof HotelCalendarDialog) calendar = d;
        }
        assertNotNull(calendar);
        assertTrue(calendar.isShowing());

        LocalDate in = LocalDate.now().plusDays(3), out = LocalDate.now().plusDays(5);
        // Check-in and check-out are picked by two taps on the grid, in that order, three and five
        // days ahead.
        tapDay(calendar, in);
        tapDay(calendar, out);
        tap(calendar.findViewById(R.id.tv_sure_date));
        assertTrue(!calendar.isShowing());

        // Fails if any shown text or empty box's hint still reads its own view's id after the
        // dates were confirmed.
        noIdWords(main.getWindow().getDecorView());
        tap(first(main.getWindow().getDecorView(), R.id.tv_search));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        // LocalDate.toString gives the ISO yyyy-MM-dd form, so the extras must hold the picked
        // dates in exactly that form.
        assertEquals(in.toString(), search.getExtras().getString("CHECK_IN"));
        assertEquals(out.toString(), search.getExtras().getString("CHECK_OUT"));
        // no city chosen yet: the app's default city, 丽江 (id 3)
        waitForText(Robolectric.buildActivity(SearchResultActivity.class, search).setup().get(), "栖云酒店(丽江古城店)");
    }

    @Test
    public void theBoardShowsTheServersPromotionsAndOpensThem() {
        // the operator publishes the board: an activity line and a background that links to a page
        JsonArray elements = new JsonArray();
        // This element carries the line of text that the test later waits for on the board.
        JsonObject text = new JsonObject();
        text.addProperty("code", "activity_text");
        text.addProperty("text", "周末特惠");
        text.addProperty("orderNum", 1);
        elements.add(text);
        JsonObject bg = new JsonObject();
        bg.addProperty("code", "linked_bg");
        // An @ at the start of a URL stands for the local server's address, as the final assert
        // shows: the link becomes LocalServer.url() + "h5/weekend-sale".
        bg.addProperty("imgUrl", "@/img/board-weekend.png");
        bg.addProperty("isLinked", 1);
        // The link is itself a JSON object stored as a string property, hence the escaped quotes.
        bg.addProperty("link", "{\"clickAction\":6,\"url\":\"@/h5/weekend-sale\"}");
        bg.addProperty("orderNum", 2);
        elements.add(bg);
        // The elements are attached to the stored banner with code A0000000008 before the screen
        // starts, so its first load already includes them.
        LocalServer.store().find("banners", "code", "A0000000008").add("elements", elements);

        MainActivity main = startMain();
        waitForText(main, "周末特惠");
        // the booking card covers the background picture's centre: a finger taps the picture below the card
        View decor = main.getWindow().getDecorView(), picture = first(decor, R.id.group_view), card = first(decor, R.id.search_parent_ll);
        int[] pic = new int[2], at = new int[2];
        picture.getLocationInWindow(pic);
        card.getLocationInWindow(at);
        // fy is the midpoint between the card's bottom and the picture's bottom, taken from the
        // picture's top as a fraction of its height. With the picture at 200 (height 1000) and the
        // card at 300 (height 500), (800 + 1200) / 2 - 200 = 800, so fy = 0.8.
        tap(picture, 0.5f, ((at[1] + card.getHeight() + pic[1] + picture.getHeight()) / 2f - pic[1]) / picture.getHeight());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertNotNull("the promotion's page opens", page);
        assertEquals(WebMessageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(LocalServer.url() + "h5/weekend-sale", page.getStringExtra("url"));
    }

    @Test
    public void theBackgroundOpensItsPageAfterARefreshLeavesOnePicture() {
        // the operator publishes two backgrounds, which take turns on the board
        JsonArray elements = new JsonArray();
        // The two backgrounds share one picture and differ only in the page their link opens.
        for (String page : new String[] {"weekend-sale", "member-week"}) {
            JsonObject bg = new JsonObject();
            bg.addProperty("code", "linked_bg");
            bg.addProperty("imgUrl", "@/img/board-weekend.png");
            bg.addProperty("isLinked", 1);
            bg.addProperty("link", "{\"clickAction\":6,\"url\":\"@/h5/" + page + "\"}");
            elements.add(bg);
        }
        LocalServer.store().find("banners", "code", "A0000000008").add("elements", elements);
        MainActivity main = startMain();
        OnScreen.settle();
        View decor = main.getWindow().getDecorView(), picture = first(decor, R.id.group_view), card = first(decor, R.id.search_parent_ll);
        // The looper moves 200 ms per check until the picture view's mCurrent is 1, so the second
        // background is current when the list shrinks.
        waitUntil(() -> { // the second picture turns in
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return (int) field(picture, "mCurrent") == 1;
        });

        // the operator takes the second one down, and the user pulls the board down to refresh it
        elements.remove(1);
        // Walks up the parents from the picture to the refresh layout that takes the pull gesture.
        View pull = picture;
        while (pull.getId() != R.id.refresh_layout) pull = (View) pull.getParent();
        // Drags from y 20 to half the layout's height in 20-pixel steps. With a height of 1600
        // that is 39 moves to 800, then a 500 ms rest, so no fling follows.
        OnScreen.drag(pull, 20, pull.getHeight() / 2f, 20);
        OnScreen.settle();

        // After the refresh only the first background is left, so the tap must open its page even
        // though the second one was current before.
        tap(card, 0.5f, 0.1f); // the card's head, where the background shows through
        Intent page = shadowOf(main).getNextStartedActivity();
        assertNotNull("the background's page opens", page);
        assertEquals(LocalServer.url() + "h5/weekend-sale", page.getStringExtra("url"));
    }

    @Test
    public void theBoardsForegroundAndBackgroundSlotsOpenTheirPages() {
        MainActivity main = startMain();
        // Both slots' links come from the server's own store, since this test adds no elements.
        OnScreen.settle(); // the board answered: its background (去杭州) and foreground (会员周)
        View decor = main.getWindow().getDecorView(), fg = first(decor, R.id.home_pre_iv);
        tap(fg);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebMessageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(LocalServer.url() + "h5/member-week", page.getStringExtra("url"));
        // The background slot opens a destination search result screen, not a web page.
        tap(first(decor, R.id.search_parent_ll), 0.5f, 0.1f); // the card's head, where the background shows through
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(com.beldavik.module.destination.activity.DestinationSearchResultActivity.class.getName(), results.getComponent().getClassName());
    }

    @Test
    public void theBoardsShortcutsOpenTheirPages() {
        // Logs in with the number HotelOrderTest uses, so the board shows a signed-in user's
        // shortcuts.
        LocalServerRule.login(HotelOrderTest.MOBILE);
        MainActivity main = startMain();
        // the user waits for the server's tab bar (A0000000001) to replace the built-in tabs, then taps 看过's
        // icon: the board's gift icon floats over its lower right, over its centre from 0 to 4 点, when the
        // late-arrival notice (ll_before) pushes the shortcuts down
        waitUntil(() -> main.findViewById(R.id.iv_tab_hotel).getVisibility() == View.VISIBLE);
        waitUntil(() -> first(main.getWindow().getDecorView(), R.id.see_tip_view) != null);
        tap(first(main.getWindow().getDecorView(), R.id.see_tip_view), 0.5f, 0.25f); // 看过
        // The 看过 shortcut must open the browsing history screen.
        assertEquals(HistoryRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(first(main.getWindow().getDecorView(), R.id.active_tip_view)); // 活动
        Intent active = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterListActivity.class.getName(), active.getComponent().getClassName());
    }

    @Test
    public void anHourRoomListThatCannotReachTheServerOffersARetry() {
        MainActivity main = startMain();
        View board = main.getWindow().getDecorView();
        waitUntil(() -> first(board, R.id.tv_hours_room) != null);
        tap(first(board, R.id.tv_hours_room));
        tap(first(board, R.id.view_location_left));
        HotSearchNewActivity cities = Robolectric.buildActivity(HotSearchNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitForText(cities, "北京");
        tapText(cities, "北京");
        Intent listed = shadowOf(cities).getNextStartedActivity();
        // The server is stopped after the list's intent is taken but before the list screen is
        // built, so the list's first request cannot reach it.
        LocalServer.stop();
        SearchResultActivity list = Robolectric.buildActivity(SearchResultActivity.class, listed).setup().get();
        waitForText(list, "网络环境有点差呀，重试下吧~");
        OnScreen.settle();
        // After settling, the error state must remain; the empty-city message must not replace it.
        assertFalse(OnScreen.texts(list).contains("当前城市无钟点房"));
        assertTrue(first(list.getWindow().getDecorView(), R.id.net_error_reload_tv).isShown());
    }

    @Test
    public void anHourRoomIsBookedFromTheBoardWithAPickedStartTime() {
        LocalServerRule.login(HotelOrderTest.MOBILE);
        HotelOrderTest.installWeChat();
        MainActivity main = startMain();
        View board = main.getWindow().getDecorView();
        waitUntil(() -> first(board, R.id.tv_hours_room) != null);
        tap(first(board, R.id.tv_hours_room));
        // tomorrow: today's start times run out in the evening (the form then closes with the server's word)
        tap(first(board, R.id.view_date));
        Dialog calendar = ShadowDialog.getLatestDialog();
        tapDay(calendar, LocalDate.now().plusDays(1));
        tap(calendar.findViewById(R.id.tv_sure_date));
        tap(first(board, R.id.view_location_left));
        HotSearchNewActivity cities = Robolectric.buildActivity(HotSearchNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitForText(cities, "北京");
        tapText(cities, "北京");
        SearchResultActivity list = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(cities).getNextStartedActivity()).setup().get();
        waitForText(list, "悦居酒店(北京国贸店)");
        tapText(list, "悦居酒店(北京国贸店)");
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitForText(detail, "高级大床房");
        waitForText(detail, "08:00-20:00入住"); // the room row names its window
        // The book button may be missing until the hotel's info row is tapped, so the row is
        // tapped only when the button is not found.
        if (first(detail.getWindow().getDecorView(), R.id.destine_tv) == null) tap(first(detail.getWindow().getDecorView(), R.id.hotel_base_info_rl));
        tap(first(detail.getWindow().getDecorView(), R.id.destine_tv)); // 预订
        FillOrderActivity fill = Robolectric.buildActivity(FillOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitForText(fill, "08:00-20:00中选4小时入住");

        tap(fill.findViewById(R.id.check_in_rl)); // 入住时间: the start times from which 4 hours fit
        Dialog times = ShadowDialog.getLatestDialog();
        assertTrue(times.isShowing());
        // 16:00 is the latest start from which four hours fit in 08:00-20:00 (20 - 4 = 16), so its
        // presence means the time list is complete.
        waitForText(times.getWindow().getDecorView(), "16:00");
        noIdWords(times.getWindow().getDecorView());
        // 12:00 is a row's text; the tap goes to the clickable view around it.
        tapAround(OnScreen.findText(times.getWindow().getDecorView(), "12:00"));
        tap(times.findViewById(R.id.order_tv)); // 确定
        // The form's check-in time must show the start picked in the dialog.
        assertEquals("12:00", ((TextView) fill.findViewById(R.id.check_in_time_tv)).getText().toString());
        noIdWords(fill.getWindow().getDecorView());

        // The test waits for a RoomContactView to exist before filling the name box inside it.
        waitUntil(() -> find(fill.getWindow().getDecorView(), RoomContactView.class::isInstance) != null);
        ((EditText) find(fill.getWindow().getDecorView(), RoomContactView.class::isInstance).findViewById(R.id.room_contact_tv)).setText("张三");
        ((EditText) fill.findViewById(R.id.real_phone_tv)).setText(HotelOrderTest.MOBILE);
        tap(fill.findViewById(R.id.enter_pay_tv));
        // The order is created on the server asynchronously, so the test waits for the first order
        // in the store before reading it.
        waitUntil(() -> !LocalServer.store().all("orders").isEmpty());
        JsonObject order = LocalServer.store().all("orders").get(0);
        // Type 8 marks an hour room's order, and checkTime must carry the picked start.
        assertEquals("an hour room's order", 8, order.get("type").getAsInt());
        assertEquals("12:00", order.get("checkTime").getAsString());
    }

    /**
     * Returns the first shown ImageActionDialog whose mShowInfo has isNewGif set, or null when
     * none matches.
     */
    private static ImageActionDialog giftDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ImageActionDialog && (boolean) field(field(d, "mShowInfo"), "isNewGif")) {
                return (ImageActionDialog) d;
            }
        }
        return null;
    }

    @Test
    public void aNewVisitorIsOfferedTheServersGift() {
        MainActivity main = startMain();
        // the gift pop-up opens on the server's gift page (its picture needs the GIF loader's native library)
        waitUntil(() -> giftDialog() != null);
        // The pop-up's link must point to the local server's new-user gift page, and the board's
        // gift icon must be visible.
        assertEquals(LocalServer.url() + "h5/new-user-gift", field(field(giftDialog(), "mShowInfo"), "linkUrl"));
        assertEquals(View.VISIBLE, find(main.getWindow().getDecorView(), v -> v.getId() == R.id.iv_gift).getVisibility());
    }

    @Test
    public void aGuestWhoHasBookedIsOfferedNoGift() {
        LocalServerRule.login(HotelOrderTest.MOBILE);
        // The logged-in guest gets an order before the main screen starts, so the board's first
        // load sees a guest who has booked.
        HotelOrderTest.placeOrder(101, 10101, 101011, 1);
        MainActivity main = startMain();
        View icon = find(main.getWindow().getDecorView(), v -> v.getId() == R.id.iv_gift);
        // The gift icon turning GONE shows that the board has answered. Settling then gives any
        // pop-up time to open before the test checks that none did.
        waitUntil(() -> icon.getVisibility() == View.GONE);
        OnScreen.settle();
        assertEquals(null, giftDialog());
    }
}
