package com.beldavik.im;

import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.pause;
import static com.beldavik.OnScreen.tapAround;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.im.ChatScreen.HOTEL;
import static com.beldavik.im.ChatScreen.messages;
import static com.beldavik.im.ChatScreen.page;
import static com.beldavik.im.ChatScreen.row;
import static com.beldavik.im.ChatScreen.stored;
import static com.beldavik.im.ChatScreen.waitOnPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.im.activity.ChatActivity;
import com.beldavik.im.adapter.ChatAdapter;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bus.PositionMessage;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.hi.adapter.RoomServiceAdapter;
import com.beldavik.module.member.activity.MessageCenterActivity;
import com.beldavik.module.member.activity.MyCommentActivity;
import com.beldavik.stay.StayFixture;
import com.beldavik.view.RefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/**
 * The message rules the chat rests on (which view shows which message, acks and resending,
 * common questions) and its other entry, the message centre's chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageRulesTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void freshIm() {
        ChatScreen.freshIm();
    }

    /** Each message type has its item layout; a text is a sent or a received bubble by its sender type. */
    @Test
    public void messageTypesPickTheirItemLayouts() {
        ChatScreen.guestInStay();
        long me = ChatScreen.userId();
        LocalServer.hotelSays(HOTEL, me, "{\"tp\":100,\"ht\":\"欢迎入住\"}");
        LocalServer.hotelSays(HOTEL, me, "{\"tp\":120,\"ht\":\"新版本的消息\"}");
        ChatActivity chat = ChatScreen.openFromHiTab();
        waitOnPage(chat, "欢迎入住");

        ((EditText) chat.findViewById(R.id.hotel_chat_et_message)).setText("你好[微笑]");
        tap(chat.findViewById(R.id.hotel_chat_btn_send));
        // the location page posts the place the user picked
        EventBus.getDefault().post(new PositionMessage(116.4551, 39.9087, "北京市朝阳区建国门外大街1号"));
        LocalServerRule.waitUntil(() -> !stored("建国门外大街1号").isEmpty() && !stored("你好[微笑]").isEmpty());
        JsonObject place = JsonParser.parseString(stored("建国门外大街1号").get(0).get("c").getAsString()).getAsJsonObject();
        assertEquals(108, place.get("tp").getAsInt());
        assertEquals(39.9087, place.get("lat").getAsDouble(), 1e-6);

        assertEquals(R.layout.msg_text_receive_layout, layoutOf(chat, "欢迎入住"));
        assertEquals(R.layout.msg_not_support_layout, layoutOf(chat, "新版本的消息"));
        assertEquals(R.layout.msg_text_send_layout, layoutOf(chat, "你好[微笑]"));
        assertEquals(R.layout.msg_card_108_layout, layoutOf(chat, "北京市朝阳区建国门外大街1号"));
    }

    /** A message whose ack does not come is marked failed; tapping the mark and confirming sends it again. */
    @Test
    public void aSendWithoutAckIsMarkedFailedAndResentOnRequest() {
        ChatScreen.guestInStay();
        LocalServer.hotelSays(HOTEL, ChatScreen.userId(), "{\"tp\":100,\"ht\":\"您好，请问有什么需要？\"}");
        ChatActivity chat = ChatScreen.openFromHiTab();
        waitOnPage(chat, "您好，请问有什么需要？");
        LocalServer.imAcks(false);
        ((EditText) chat.findViewById(R.id.hotel_chat_et_message)).setText("请帮我叫车");
        tap(chat.findViewById(R.id.hotel_chat_btn_send));
        LocalServerRule.waitUntil(() -> stored("请帮我叫车").size() == 1);
        LocalServerRule.waitUntil(() -> failMark(chat, "请帮我叫车").getVisibility() == View.VISIBLE);

        LocalServer.imAcks(true);
        pause();
        tap(failMark(chat, "请帮我叫车"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("重发该消息？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        tap(ask.findViewById(R.id.no));
        LocalServerRule.waitUntil(() -> stored("请帮我叫车").size() == 2);
        List<JsonObject> both = stored("请帮我叫车");
        assertEquals(both.get(0).get("rdc").getAsString(), both.get(1).get("rdc").getAsString());
        assertEquals(View.GONE, failMark(chat, "请帮我叫车").getVisibility());
    }

    /** A tapped topic shows the hotel's questions; a tapped question is sent, and the front desk answers it. */
    @Test
    public void aCommonQuestionIsSentAndAnswered() {
        ChatScreen.guestInStay();
        ChatActivity chat = ChatScreen.openFromHiTab();
        RecyclerView topics = chat.findViewById(R.id.rv_recyclerView);
        LocalServerRule.waitUntil(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 3);
        tapShown(page(chat), "入住");
        waitOnPage(chat, "几点可以入住？");
        tapShown(page(chat), "几点可以入住？");
        LocalServerRule.waitUntil(() -> !stored("几点可以入住？").isEmpty());
        assertEquals(2, stored("几点可以入住？").get(0).get("p").getAsInt());
        waitOnPage(chat, "14:00以后可以办理入住");
    }

    /** The message centre lists the chat under the hotel's front desk; its row opens the chat with that hotel. */
    @Test
    public void theMessageCentresChatRowOpensThatHotelsChat() {
        ChatScreen.guestInStay();
        LocalServer.hotelSays(HOTEL, ChatScreen.userId(), "{\"tp\":100,\"ht\":\"房间已为您升级\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_hi));
        tap(main.findViewById(R.id.iv_hi_head_msg)); // the Hi tab's message icon
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, OnScreen.next(main)).setup().get();
        View page = centre.getWindow().getDecorView();
        RecyclerView list = ((RefreshLayout) centre.findViewById(R.id.refresh_layout)).getContentRv();
        java.util.function.BooleanSupplier chatShown = () -> {
            // the chats sit under the notice categories: scrolled to, as a user would
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            StayFixture.onPhone(page);
            return texts(page).contains("房间已为您升级") && texts(page).contains("悦居酒店(北京国贸店)前台");
        };
        LocalServerRule.waitUntil(chatShown);
        OnScreen.settle(); // the hotel's message may still reach the open list and move its row
        LocalServerRule.waitUntil(chatShown);
        tapShown(page, "悦居酒店(北京国贸店)前台");
        Intent chat = OnScreen.next(centre);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(HOTEL, chat.getLongExtra("HOTEL_ID", 0));
    }

    /**
     * The chat made by the booking's cards is swiped open in the message centre and deleted: the
     * open list drops its row (MessageCenterAdapter.removeItemAtPos took the notice categories'
     * count, 4, from the row's position 1, not the one header row), and the centre opened again
     * lists it no more; when the hotel writes again, it comes back with only the new message unread.
     */
    @Test
    public void aChatIsDeletedFromTheMessageCentre() {
        ChatScreen.guestInStay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageCenterActivity centre = centre(main);
        View swipe = OnScreen.findText(centre.getWindow().getDecorView(), chatRow(centre, "悦居酒店(北京国贸店)前台"));
        while (swipe.getId() != R.id.swipe) swipe = (View) swipe.getParent();
        swipeLeft(centre, swipe);
        int asked = LocalServer.calls("removeChatItem");
        tap(swipe.findViewById(R.id.tv_delete));
        LocalServerRule.waitUntil(() -> LocalServer.calls("removeChatItem") > asked);
        OnScreen.settle();
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("会话不存在"));
        assertFalse(texts(centre.getWindow().getDecorView()).contains("悦居酒店(北京国贸店)前台"));

        int listed = LocalServer.calls("getChatList");
        MessageCenterActivity again = centre(main);
        LocalServerRule.waitUntil(() -> LocalServer.calls("getChatList") > listed);
        OnScreen.settle();
        assertFalse(texts(again.getWindow().getDecorView()).contains("悦居酒店(北京国贸店)前台"));

        LocalServer.hotelSays(HOTEL, ChatScreen.userId(), "{\"tp\":100,\"ht\":\"房间已为您升级\"}");
        assertEquals(1, count(unreadMark(centre(main), "房间已为您升级")));
    }

    /**
     * The hotel's message that came while its chat was closed, read in the chat opened from the message centre:
     * left, the chat counts nothing unread, neither on the centre opened again nor on the Hi tab's badges.
     */
    @Test
    public void aChatReadAndLeftCountsNothingUnread() {
        ChatScreen.guestInStay();
        LocalServer.hotelSays(HOTEL, ChatScreen.userId(), "{\"tp\":100,\"ht\":\"房间已为您升级\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageCenterActivity centre = centre(main);
        int chatUnread = count(unreadMark(centre, "房间已为您升级"));
        View hi = main.getSupportFragmentManager().findFragmentByTag("hiFragment").getView();
        int badge = count(main.findViewById(R.id.tv_unread_num)); // the chat's and the notices' unread
        assertTrue(chatUnread > 0 && badge >= chatUnread && count(hi.findViewById(R.id.tv_unread_num)) == badge);
        tapShown(centre.getWindow().getDecorView(), "房间已为您升级");
        org.robolectric.android.controller.ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, OnScreen.next(centre)).setup();
        waitOnPage(chat.get(), "房间已为您升级");
        LocalServerRule.waitUntil(() -> LocalServer.store().where("imMessages", m -> m.get("tog").getAsString().equals(String.valueOf(ChatScreen.userId()))
                && m.get("read").getAsInt() == 0).isEmpty()); // the window's frame reaches the server while the user reads
        chat.get().onBackPressed();
        chat.pause().stop().destroy(); // left

        MessageCenterActivity again = centre(main);
        assertEquals(0, count(unreadMark(again, "房间已为您升级")));
        LocalServerRule.waitUntil(() -> count(hi.findViewById(R.id.tv_unread_num)) == badge - chatUnread
                && count(main.findViewById(R.id.tv_unread_num)) == badge - chatUnread);
    }

    /**
     * Hotel 102 writes while 105's chat is open: the Hi tab's badges rise by 1, and when 105's chat is left
     * the message still counts on 102's row and on the badges (the app acks it as not the open chat's, at 2);
     * read in 102's chat, it counts no more.
     */
    @Test
    public void anotherHotelsMessageWhileAChatIsOpenStaysUnread() {
        ChatScreen.guestInStay();
        LocalServer.hotelSays(105, ChatScreen.userId(), "{\"tp\":100,\"ht\":\"西湖店为您备好了早餐\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageCenterActivity centre = centre(main);
        int chatUnread = count(unreadMark(centre, "西湖店为您备好了早餐"));
        View hi = main.getSupportFragmentManager().findFragmentByTag("hiFragment").getView();
        int badge = count(main.findViewById(R.id.tv_unread_num));
        tapShown(centre.getWindow().getDecorView(), "西湖店为您备好了早餐");
        org.robolectric.android.controller.ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, OnScreen.next(centre)).setup();
        waitOnPage(chat.get(), "西湖店为您备好了早餐");
        LocalServerRule.waitUntil(() -> stored("西湖店为您备好了早餐").get(0).get("read").getAsInt() == 1); // 105's chat is open
        LocalServer.hotelSays(102, ChatScreen.userId(), "{\"tp\":100,\"ht\":\"南锣鼓巷店的房间已升级\"}");
        LocalServerRule.waitUntil(() -> count(hi.findViewById(R.id.tv_unread_num)) == badge + 1 && count(main.findViewById(R.id.tv_unread_num)) == badge + 1);
        OnScreen.settle(); // the app's ack of it reaches the server
        chat.get().onBackPressed();
        chat.pause().stop().destroy(); // left

        MessageCenterActivity again = centre(main);
        assertEquals(1, count(unreadMark(again, "南锣鼓巷店的房间已升级")));
        LocalServerRule.waitUntil(() -> count(hi.findViewById(R.id.tv_unread_num)) == badge - chatUnread + 1
                && count(main.findViewById(R.id.tv_unread_num)) == badge - chatUnread + 1);
        tapShown(again.getWindow().getDecorView(), "南锣鼓巷店的房间已升级");
        org.robolectric.android.controller.ActivityController<ChatActivity> read = Robolectric.buildActivity(ChatActivity.class, OnScreen.next(again)).setup();
        waitOnPage(read.get(), "南锣鼓巷店的房间已升级");
        LocalServerRule.waitUntil(() -> stored("南锣鼓巷店的房间已升级").get(0).get("read").getAsInt() == 1);
        read.get().onBackPressed();
        read.pause().stop().destroy();
        assertEquals(0, count(unreadMark(centre(main), "南锣鼓巷店的房间已升级")));
    }

    /** What an unread mark shows: its number, 0 when hidden. */
    private static int count(View mark) {
        return mark.isShown() ? Integer.parseInt(((TextView) mark).getText().toString()) : 0;
    }

    /** The unread count of the message centre's chat row holding the text. */
    private static View unreadMark(MessageCenterActivity centre, String text) {
        View row = OnScreen.findText(centre.getWindow().getDecorView(), chatRow(centre, text));
        while (row.getId() != R.id.swipe) row = (View) row.getParent();
        return row.findViewById(R.id.tv_un_read_num);
    }

    /** A chat opened from the Hi tab and left unwritten is listed by its hotel's last card, not as a broken row. */
    @Test
    public void aChatOpenedAndLeftShowsNoBrokenRow() {
        ChatScreen.guestInStay();
        ChatActivity chat = ChatScreen.openFromHiTab();
        chat.onBackPressed(); // left unwritten
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageCenterActivity centre = centre(main);
        chatRow(centre, "悦居酒店(北京国贸店)前台");
        String shown = texts(centre.getWindow().getDecorView());
        assertTrue(shown, shown.contains("北京入住期间的天气预报已为您备好") && !shown.contains("数据错误，解析失败"));
    }

    /**
     * The hotel's last message is one the app cannot read (plain text, no message type), so its chat's row in the
     * message centre shows the parse error; a message written in the chat opened from that row then shows on the
     * row of the centre left open under the chat.
     */
    @Test
    public void aChatWrittenFromAnUnreadableRowShowsWhatWasSent() {
        ChatScreen.guestInStay();
        LocalServer.hotelSays(HOTEL, ChatScreen.userId(), "房间已为您升级");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageCenterActivity centre = centre(main);
        tapShown(centre.getWindow().getDecorView(), chatRow(centre, "数据错误，解析失败"));
        org.robolectric.android.controller.ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, OnScreen.next(centre)).setup();
        ((EditText) chat.get().findViewById(R.id.hotel_chat_et_message)).setText("请送两瓶水");
        tap(chat.get().findViewById(R.id.hotel_chat_btn_send));
        LocalServerRule.waitUntil(() -> !stored("请送两瓶水").isEmpty());
        chat.get().onBackPressed();
        chat.pause().stop().destroy(); // left

        chatRow(centre, "请送两瓶水");
        assertFalse(texts(centre.getWindow().getDecorView()).contains("数据错误，解析失败"));
    }

    /** 自助离店 on the Hi tab brings the hotel's review card to its chat; 去点评 opens the guest's reviews. */
    @Test
    public void checkingOutBringsTheReviewCardWhichOpensMyReviews() {
        ChatScreen.guestInStay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_hi));
        View hi = main.getSupportFragmentManager().findFragmentByTag("hiFragment").getView();
        OnScreen.waitForText(hi, ChatScreen.HOTEL_NAME);
        StayFixture.onPhone(hi);
        RecyclerView grid = hi.findViewById(R.id.rv_room_service);
        RoomServiceAdapter tiles = (RoomServiceAdapter) grid.getAdapter();
        for (int i = 0; i < tiles.mData.size(); i++) {
            if ("自助离店".equals(tiles.mData.get(i).iconName)) tap(grid.findViewHolderForAdapterPosition(i).itemView);
        }
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("请确认是否离店？"));
        tap(confirm.findViewById(R.id.no)); // "确认"
        LocalServerRule.waitUntil(() -> "办理离店成功".equals(ShadowToast.getTextOfLatestToast()));

        MessageCenterActivity centre = centre(main);
        tapShown(centre.getWindow().getDecorView(), chatRow(centre, "感谢入住悦居酒店(北京国贸店)，期待您的点评"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, OnScreen.next(centre)).setup().get();
        View comment = ChatTest.card(chat, "期待您的点评");
        assertTrue(texts(comment), texts(comment).contains("点评有礼"));
        tap(comment.findViewById(R.id.tv_to_comment));
        assertEquals(MyCommentActivity.class.getName(), OnScreen.next(chat).getComponent().getClassName());
    }

    /** The message centre as the Hi tab's message icon opens it. */
    private static MessageCenterActivity centre(MainActivity main) {
        tap(main.findViewById(R.id.ll_tab_hi));
        tap(main.findViewById(R.id.iv_hi_head_msg));
        return Robolectric.buildActivity(MessageCenterActivity.class, OnScreen.next(main)).setup().get();
    }

    /** The shown text of the chat list's row holding the text (the chats sit under the notice categories: scrolled to). */
    private static String chatRow(MessageCenterActivity centre, String text) {
        View page = centre.getWindow().getDecorView();
        RecyclerView list = ((RefreshLayout) centre.findViewById(R.id.refresh_layout)).getContentRv();
        java.util.function.BooleanSupplier shown = () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            StayFixture.onPhone(page);
            return texts(page).contains(text);
        };
        LocalServerRule.waitUntil(shown);
        OnScreen.settle(); // the list's second answer may still come and show its rows again
        LocalServerRule.waitUntil(shown);
        return text;
    }

    /** A finger's drag from right to left across the row, resting before it lifts, and the frames it settles in. */
    private static void swipeLeft(MessageCenterActivity centre, View row) {
        View root = centre.getWindow().getDecorView();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f, x = at[0] + row.getWidth() * 0.8f, end = at[0] + row.getWidth() * 0.2f;
        long down = SystemClock.uptimeMillis(), t = down;
        root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float px = x; px > end; px -= 10) {
            t += 10;
            root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, px, y, 0));
        }
        t += 500;
        root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, end, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, end, y, 0));
        OnScreen.frames(centre);
    }

    private static int layoutOf(ChatActivity chat, String text) {
        ChatAdapter adapter = messages(chat);
        List<BaseMsgBean> shown = adapter.getDatas();
        for (int i = 0; i < shown.size(); i++) {
            if (text.equals(shown.get(i).ht)) {
                return adapter.getItemViewType(i + adapter.getHeaderViewCount());
            }
        }
        throw new AssertionError("\"" + text + "\" is not in the chat");
    }

    private static View failMark(ChatActivity chat, String text) {
        View row = row(chat, text);
        assertTrue("\"" + text + "\" is shown", row != null);
        return row.findViewById(R.id.iv_send_fail);
    }

    /** Taps the text shown on the laid-out page (not what the message box holds), through the view that takes the tap. */
    private static void tapShown(View page, String text) {
        View v = find(page, x -> x instanceof TextView && !(x instanceof EditText) && x.isShown()
                && text.contentEquals(((TextView) x).getText()));
        assertNotNull("\"" + text + "\" is shown", v);
        tapAround(v);
    }
}
