package com.beldavik.im;

import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.im.activity.ChatActivity;
import com.beldavik.im.adapter.ChatAdapter;
import com.beldavik.im.manager.StompManager;
import com.beldavik.stay.StayFixture;
import com.beldavik.module.app.MainActivity;
import com.beldavik.view.RefreshLayout;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import localserver.LocalServer;

/** What the chat tests share: a guest in a stay at hotel 101, the chat screen the Hi tab opens, its messages. */
final class ChatScreen {
    static final String MOBILE = "13800000001";
    static final long HOTEL = 101;
    static final String HOTEL_NAME = "悦居酒店(北京国贸店)";

    private ChatScreen() {
    }

    /**
     * The IM connection is a process-wide singleton the app makes once (LyApp hands it to
     * IMHelper): a new process has a new one, with no socket and no pending sends.
     */
    static void freshIm() {
        try {
            Field f = StompManager.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        IMHelper.init(StompManager.getInstance());
    }

    /** Logged in, with tonight's room at hotel 101 booked (through the continue-stay presenter) and paid. */
    static void guestInStay() {
        LocalServerRule.login(MOBILE);
        StayFixture.bookStay(HOTEL, 10101, 101011);
    }

    static long userId() {
        return UserCenter.getInstance(RuntimeEnvironment.getApplication()).getLoginUserInfo().getId();
    }

    /** The chat screen as the steward card of the Hi tab opens it, with the socket up. */
    static ChatActivity openFromHiTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_hi));
        View hi = main.getSupportFragmentManager().findFragmentByTag("hiFragment").getView();
        waitForText(hi, HOTEL_NAME);
        StayFixture.onPhone(hi);
        tap(hi.findViewById(R.id.ll_im));
        Intent intent = next(main);
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // connected: the screen told the server which hotel it talks to (the chat-window frame)
        LocalServerRule.waitUntil(() -> !LocalServer.store().where("imSessions",
                s -> String.valueOf(HOTEL).equals(s.get("peerId").getAsString()) && s.has("orderInfo")).isEmpty());
        return chat;
    }

    /** The chat screen at a phone's size, so the message list between title and keyboard has room. */
    static View page(ChatActivity chat) {
        View page = chat.getWindow().getDecorView();
        StayFixture.onPhone(page);
        return page;
    }

    static RecyclerView messageList(ChatActivity chat) {
        return ((RefreshLayout) chat.findViewById(R.id.refresh_layout)).getContentRv();
    }

    /** The messages the chat holds, in the order shown. */
    static ChatAdapter messages(ChatActivity chat) {
        return (ChatAdapter) messageList(chat).getAdapter();
    }

    /** The shown row of the first message with this text, or null. */
    static View row(ChatActivity chat, String text) {
        page(chat);
        RecyclerView rv = messageList(chat);
        ChatAdapter adapter = messages(chat);
        for (int i = 0; i < rv.getChildCount(); i++) {
            int p = rv.getChildViewHolder(rv.getChildAt(i)).getAdapterPosition() - adapter.getHeaderViewCount();
            if (p >= 0 && p < adapter.getDatas().size() && text.equals(adapter.getDatas().get(p).ht)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Waits for the text on the chat page as a phone's screen lays it out (see page), the list
     * scrolled to its newest message as a user would: the hotel's cards above it grow as their
     * pictures load, and push it down.
     */
    static void waitOnPage(ChatActivity chat, String text) {
        try {
            LocalServerRule.waitUntil(() -> {
                messageList(chat).scrollToPosition(messageList(chat).getAdapter().getItemCount() - 1);
                return texts(page(chat)).contains(text);
            });
        } catch (AssertionError e) {
            StringBuilder held = new StringBuilder();
            for (com.beldavik.im.bean.BaseMsgBean m : messages(chat).getDatas()) held.append(m.tp).append(":").append(m.time).append(":").append(m.ht).append("|");
            throw new AssertionError("\"" + text + "\" not shown; shown: " + texts(page(chat)).replace('\n', '|') + "; held: " + held, e);
        }
    }

    /** The messages the server holds whose content contains the text. */
    static List<JsonObject> stored(String text) {
        return LocalServer.store().where("imMessages", m -> m.has("c") && m.get("c").getAsString().contains(text));
    }
}
