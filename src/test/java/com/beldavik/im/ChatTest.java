package com.beldavik.im;

import static com.beldavik.im.ChatScreen.HOTEL;
import static com.beldavik.im.ChatScreen.stored;
import static com.beldavik.im.ChatScreen.waitOnPage;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.im.activity.ChatActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        chat.findViewById(R.id.hotel_chat_btn_send).performClick();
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
}
