/*
 * Drives the chat screen end to end under Robolectric against a local server. Each test logs a
 * guest into a stay at hotel 101 through ChatScreen, opens the chat from the Hi tab and acts on
 * its views. It then checks both what the page shows and what the server stored, finding stored
 * messages by a substring of their content field. Timed behaviour is forced by advancing the main
 * looper's clock instead of waiting in real time.
 */
package com.beldavik.im;

import static com.beldavik.OnScreen.drag;
import static com.beldavik.OnScreen.findText;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.im.ChatScreen.HOTEL;
import static com.beldavik.im.ChatScreen.stored;
import static com.beldavik.im.ChatScreen.waitOnPage;
import static com.beldavik.OnScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.im.activity.ChatActivity;
import com.beldavik.im.activity.SearchLocationActivity;
import com.beldavik.im.activity.ShareLocationActivity;
import com.beldavik.module.destination.activity.PlayNightLifeActivity;
import com.beldavik.module.explore.activity.HotelAroundMapActivity;
import com.beldavik.module.hi.dialog.HiWifiDialog;
import com.beldavik.module.member.widget.dialog.CallPhoneDialog;
import com.beldavik.module.schedule.activity.WeatherDetailActivity;
import com.beldavik.stay.StayFixture;
import com.umeng.share.UmShareDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import java.time.Duration;
import java.util.Locale;

import localserver.LocalServer;

/** Chatting with the hotel from the Hi tab over the IM (STOMP) connection. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The rule runs the local server for each test and supplies login and waitUntil, which every
     * test and the card helper rely on.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void freshIm() {
        // Runs before each test so openFromHiTab builds a new connection; otherwise a socket or
        // pending send left by an earlier test could deliver frames into this one.
        ChatScreen.freshIm();
    }

    @Test
    public void historyShowsATextReachesTheHotelAndItsAnswerShows() {
        ChatScreen.guestInStay();
        // Read only after login, because the id comes from the logged-in user's info.
        long me = ChatScreen.userId();
        // an earlier answer of the front desk
        LocalServer.hotelSays(HOTEL, me, "{\"tp\":100,\"ht\":\"欢迎入住，有需要随时找我们\"}");

        // The earlier answer is stored before the screen opens, so it can only appear through the
        // history the chat loads, not as a live push.
        ChatActivity chat = ChatScreen.openFromHiTab();
        waitOnPage(chat, "欢迎入住，有需要随时找我们");

        ((EditText) chat.findViewById(R.id.hotel_chat_et_message)).setText("请送两瓶水");
        tap(chat.findViewById(R.id.hotel_chat_btn_send));
        // The server store proves the text was delivered; a row on screen alone would not show
        // that the send reached the server.
        LocalServerRule.waitUntil(() -> !stored("请送两瓶水").isEmpty());
        JsonObject sent = stored("请送两瓶水").get(0);
        // fg and tog are compared in string form, so for HOTEL the expected receiver is "101".
        assertEquals(String.valueOf(me), sent.get("fg").getAsString());
        assertEquals(String.valueOf(HOTEL), sent.get("tog").getAsString());
        waitOnPage(chat, "请送两瓶水");

        // Unlike the history message, this answer arrives while the screen is open, so its showing
        // checks the live push path.
        LocalServer.hotelSays(HOTEL, me, "{\"tp\":100,\"ht\":\"好的，马上送到\"}");
        waitOnPage(chat, "好的，马上送到");
        // the app acknowledged it: the message counts as read
        LocalServerRule.waitUntil(() -> stored("马上送到").get(0).get("read").getAsInt() == 1);
    }

    @Test
    public void aPointPickedOnTheMapIsSentAndReachesTheHotel() {
        ChatScreen.guestInStay();
        long me = ChatScreen.userId();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BDLocation here = new BDLocation();
        here.setLatitude(39.9087);
        here.setLongitude(116.4605);
        // Fixes the position the location client reports at 39.9087, 116.4605, the start point the
        // nearby list renders at 256.
        LocationClient.setLocation(here);
        ChatActivity chat = ChatScreen.openFromHiTab();

        tap(chat.findViewById(R.id.hotel_chat_btn_more));
        waitForText(chat, "发送位置");
        tapText(chat, "发送位置");
        // next(chat) yields the intent the chat started, so the share screen is built with
        // whatever extras the chat passed.
        ShareLocationActivity share = Robolectric.buildActivity(ShareLocationActivity.class, next(chat)).setup().get();
        // locating first asks to agree to the privacy policy
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意"));
        View places = share.findViewById(R.id.view_nearby_view);
        // Six decimals per coordinate: 39.9087 prints as 39.908700 and 116.4605 as 116.460500.
        waitForText(places, "北纬39.908700°, 东经116.460500°");
        tap(share.findViewById(R.id.rl_search_location)); // the place search, above the map
        // Only the intent is checked and the search screen is never built, so the share screen
        // stays the one under test.
        assertEquals(SearchLocationActivity.class.getName(), next(share).getComponent().getClassName());
        // the user moves the map to the point to send; the list then offers that point
        MapView map = share.findViewById(R.id.mv_map_view);
        drag(map, 300, 200, 20);
        LatLng picked = map.getMap().getMapStatus().target;
        // The picked point must differ from the start; otherwise the test could not tell a
        // map-picked point from the located one.
        assertNotEquals(here.getLatitude(), picked.latitude, 1e-6);
        // Locale.ROOT keeps the decimal separator a dot whatever the default locale, so the text
        // matches the list and the message.
        String lat = String.format(Locale.ROOT, "%.6f", picked.latitude);
        waitForText(places, "北纬" + lat);
        tapText(share, "发送");

        waitOnPage(chat, lat);
        // Location messages are found by the tp value 108 inside the raw content string, since the
        // content is stored as JSON text.
        LocalServerRule.waitUntil(() -> !stored("\"tp\":108").isEmpty());
        JsonObject sent = stored("\"tp\":108").get(0);
        assertEquals(String.valueOf(me), sent.get("fg").getAsString());
        assertEquals(String.valueOf(HOTEL), sent.get("tog").getAsString());
        JsonObject at = JsonParser.parseString(sent.get("c").getAsString()).getAsJsonObject();
        // A delta of 0 requires the exact coordinates, not the six-decimal rounding shown on
        // screen.
        assertEquals(picked.latitude, at.get("lat").getAsDouble(), 0);
        assertEquals(picked.longitude, at.get("lon").getAsDouble(), 0);
    }

    /** The desk of hotel 101 answers all day: a message gets no out-of-hours bubble, and with no answer in 5 minutes the call card comes. */
    @Test
    public void aMessageInTheDesksHoursGetsNoBubbleAndTheCallCardWhenUnanswered() {
        ChatScreen.guestInStay();
        ChatActivity chat = ChatScreen.openFromHiTab();
        ((EditText) chat.findViewById(R.id.hotel_chat_et_message)).setText("可以延迟退房吗");
        tap(chat.findViewById(R.id.hotel_chat_btn_send));
        LocalServerRule.waitUntil(() -> !stored("可以延迟退房吗").isEmpty());
        waitOnPage(chat, "可以延迟退房吗");
        // Settling lets pending work run, so an out-of-hours bubble posted after the send would
        // already be on the page; the page text doubles as the failure message.
        com.beldavik.OnScreen.settle();
        assertFalse(texts(ChatScreen.page(chat)), texts(ChatScreen.page(chat)).contains("客服工作时间为"));

        // idleFor moves the main looper's clock one second past five minutes and runs every
        // delayed task due in that span, which fires the unanswered timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1)); // no one answers
        waitOnPage(chat, "电话联系酒店");
        tap(findText(ChatScreen.page(chat), "电话联系酒店"));
        // The dialog must both be a CallPhoneDialog and be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CallPhoneDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A paid booking brings card 101 and its stay's start 102-104; each card's buttons open what they name. */
    @Test
    public void aPaidBookingAndItsStayBringTheHotelsCardsThatOpenWhatTheyName() {
        ChatScreen.guestInStay();
        // The order number of the stay's booking, compared later with the extra the weather card
        // passes.
        String orderNo = LocalServer.store().where("orders", o -> o.has("hotelId") && o.get("hotelId").getAsLong() == HOTEL).get(0).get("orderNo").getAsString();
        ChatActivity chat = ChatScreen.openFromHiTab();
        String booked = "北京的行程路线和本地推荐已为您备好", where = "酒店的位置和电话在这里", welcome = "欢迎入住悦居酒店(北京国贸店)", weather = "北京入住期间的天气预报";
        for (String text : new String[] {booked, where, welcome, weather}) {
            card(chat, text); // all four cards are in, so no later one shows the list again under a finger
        }
        // Lets the list settle after the cards arrive, so later taps hit rows that no longer move.
        com.beldavik.OnScreen.settle();

        // card is called again before each tap because recycled rows can be rebound to other
        // messages, so an earlier view could belong to a different card.
        tap(card(chat, booked).findViewById(R.id.iv_schedule_route));
        Intent route = next(chat);
        assertEquals(PlayNightLifeActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(1, route.getLongExtra("CITY_ID", 0)); // 北京
        tap(card(chat, booked).findViewById(R.id.iv_local_recommend));
        assertEquals(PlayNightLifeActivity.class.getName(), next(chat).getComponent().getClassName());

        tap(card(chat, where).findViewById(R.id.rl_map));
        assertEquals(HotelAroundMapActivity.class.getName(), next(chat).getComponent().getClassName());
        tap(card(chat, weather).findViewById(R.id.tv_see_weather));
        Intent forecast = next(chat);
        assertEquals(WeatherDetailActivity.class.getName(), forecast.getComponent().getClassName());
        assertEquals(orderNo, forecast.getStringExtra("ORDER_NO"));

        tap(card(chat, welcome).findViewById(R.id.tv_all_wifi)); // the hotel has two networks
        // Waited for rather than asserted at once, unlike the share and call dialogs below.
        LocalServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HiWifiDialog);
        View networks = ShadowDialog.getLatestDialog().findViewById(R.id.rv_room_wifi);
        // Gives the dialog's list a phone-sized layout so its rows are laid out and their texts
        // can be read.
        StayFixture.onPhone(networks);
        assertTrue(texts(networks), texts(networks).contains("WiFi名称：Hotel-101") && texts(networks).contains("WiFi名称：Hotel-101-Lobby"));
        // Closed before the next tap so it does not stay open over the chat.
        ShadowDialog.getLatestDialog().dismiss();

        tap(card(chat, where).findViewById(R.id.ll_share_hotel));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UmShareDialog);
        ShadowDialog.getLatestDialog().dismiss();
        tap(card(chat, where).findViewById(R.id.ll_contact_hotel));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CallPhoneDialog);
    }

    /** The row of the hotel's card whose words hold the text, scrolled into the chat's view. */
    static View card(ChatActivity chat, String text) {
        // Non-text messages have a null ht and are skipped; the wait ends once any message's text
        // contains the fragment.
        LocalServerRule.waitUntil(() -> ChatScreen.messages(chat).getDatas().stream().anyMatch(m -> m.ht != null && m.ht.contains(text)));
        java.util.List<com.beldavik.im.bean.BaseMsgBean> shown = ChatScreen.messages(chat).getDatas();
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).ht != null && shown.get(i).ht.contains(text)) {
                // getDatas excludes header rows, so the header count is added: data index 3 with
                // one header is list position 4. row later subtracts it again.
                ChatScreen.messageList(chat).scrollToPosition(i + ChatScreen.messages(chat).getHeaderViewCount());
                // row matches the whole text, so the full ht is passed instead of the fragment; it
                // returns null if the row is not laid out.
                return ChatScreen.row(chat, shown.get(i).ht);
            }
        }
        // Reached only if the matching message left the adapter between the wait and the loop.
        throw new AssertionError("no card " + text);
    }

    /** The desk answered just before the guest's next message and then stays silent: after 5 minutes the call card still comes. */
    @Test
    public void aMessageAfterTheDesksAnswerGetsTheCallCardWhenUnanswered() {
        ChatScreen.guestInStay();
        long me = ChatScreen.userId();
        ChatActivity chat = ChatScreen.openFromHiTab();
        // The desk's answer comes before the guest's message, so the later silence must still
        // bring the call card.
        LocalServer.hotelSays(HOTEL, me, "{\"tp\":100,\"ht\":\"您好，请问有什么需要\"}");
        waitOnPage(chat, "您好，请问有什么需要");
        ((EditText) chat.findViewById(R.id.hotel_chat_et_message)).setText("可以延迟退房吗");
        tap(chat.findViewById(R.id.hotel_chat_btn_send));
        LocalServerRule.waitUntil(() -> !stored("可以延迟退房吗").isEmpty());
        waitOnPage(chat, "可以延迟退房吗");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1)); // no one answers
        // The call card appears even though the desk answered earlier in the chat.
        waitOnPage(chat, "电话联系酒店");
    }
}
