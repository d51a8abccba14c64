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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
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

import java.util.Locale;

import localserver.LocalServer;

/** H49: chatting with the hotel from the Hi tab over the IM (STOMP) connection. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void freshIm() {
        ChatScreen.freshIm();
    }

    @Test
    public void historyShowsATextReachesTheHotelAndItsAnswerShows() {
        ChatScreen.guestInStay();
        long me = ChatScreen.userId();
        // an earlier answer of the front desk
        LocalServer.hotelSays(HOTEL, me, "{\"tp\":100,\"ht\":\"欢迎入住，有需要随时找我们\"}");

        ChatActivity chat = ChatScreen.openFromHiTab();
        waitOnPage(chat, "欢迎入住，有需要随时找我们");

        ((EditText) chat.findViewById(R.id.hotel_chat_et_message)).setText("请送两瓶水");
        tap(chat.findViewById(R.id.hotel_chat_btn_send));
        LocalServerRule.waitUntil(() -> !stored("请送两瓶水").isEmpty());
        JsonObject sent = stored("请送两瓶水").get(0);
        assertEquals(String.valueOf(me), sent.get("fg").getAsString());
        assertEquals(String.valueOf(HOTEL), sent.get("tog").getAsString());
        waitOnPage(chat, "请送两瓶水");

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
        LocationClient.setLocation(here);
        ChatActivity chat = ChatScreen.openFromHiTab();

        tap(chat.findViewById(R.id.hotel_chat_btn_more));
        waitForText(chat, "发送位置");
        tapText(chat, "发送位置");
        ShareLocationActivity share = Robolectric.buildActivity(ShareLocationActivity.class, next(chat)).setup().get();
        // locating first asks to agree to the privacy policy
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意"));
        View places = share.findViewById(R.id.view_nearby_view);
        waitForText(places, "北纬39.908700°, 东经116.460500°");
        tap(share.findViewById(R.id.rl_search_location)); // the place search, above the map
        assertEquals(SearchLocationActivity.class.getName(), next(share).getComponent().getClassName());
        // the user moves the map to the point to send; the list then offers that point
        MapView map = share.findViewById(R.id.mv_map_view);
        drag(map, 300, 200, 20);
        LatLng picked = map.getMap().getMapStatus().target;
        assertNotEquals(here.getLatitude(), picked.latitude, 1e-6);
        String lat = String.format(Locale.ROOT, "%.6f", picked.latitude);
        waitForText(places, "北纬" + lat);
        tapText(share, "发送");

        waitOnPage(chat, lat);
        LocalServerRule.waitUntil(() -> !stored("\"tp\":108").isEmpty());
        JsonObject sent = stored("\"tp\":108").get(0);
        assertEquals(String.valueOf(me), sent.get("fg").getAsString());
        assertEquals(String.valueOf(HOTEL), sent.get("tog").getAsString());
        JsonObject at = JsonParser.parseString(sent.get("c").getAsString()).getAsJsonObject();
        assertEquals(picked.latitude, at.get("lat").getAsDouble(), 0);
        assertEquals(picked.longitude, at.get("lon").getAsDouble(), 0);
    }
}
