/*
 * Robolectric tests that open the travel-note screens as a reader and check likes, follows,
 * comments, replies, reports, the user's own light notes, interaction messages and channel cards.
 * They seed and read the local server's store through LocalServer.store(). Each test builds an
 * activity from the intent a host or the previous screen fired, taps its views, then waits until a
 * store row or shown text appears. The logged-in account is shared state: login() makes it the
 * reader before each test, and some tests switch to the author (13800000001) and back partway
 * through. The rows helper and the `me` strings all compare ids as strings.
 */
package com.beldavik.travel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.journey.activity.TravelCommentDetailActivity;
import com.beldavik.module.journey.activity.TravelDetailActivity;
import com.beldavik.module.member.activity.MessageInteractiveDetailActivity;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.chat.widget.KJChatKeyboard;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;

/** Reading a travel note: like, follow, comment. */
@RunWith(RobolectricTestRunner.class)
public class TravelNoteTest {
    /**
     * JUnit applies this rule around every test method; the tests reach its data only through
     * LocalServer.store().
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /** A reader other than the notes' author (user 1 of the seed). */
    private static final String READER = "13900000002";

    @Before
    public void login() {
        // Every test starts as the reader. The ones that need the author log in again mid-test and
        // must switch back before acting as the reader.
        LocalServerRule.login(READER);
    }

    @Test
    public void aReaderLikesFollowsAndCommentsOnANote() {
        // Exactly one like exists before the page opens, so the likers row at the wait below holds
        // one avatar until the reader likes too.
        JsonObject earlier = new JsonObject(); // the author liked the note
        earlier.addProperty("userId", 1);
        earlier.addProperty("objectId", "5003");
        LocalServer.store().add("likes", earlier);
        // `started` turns the static start helper into the intent it fires, and setup() runs the
        // activity through its create and resume steps.
        TravelDetailActivity note = Robolectric.buildActivity(TravelDetailActivity.class,
                started(host -> TravelDetailActivity.startActivityToTravelDetail(host, "5003"))).setup().get();
        TextView title = note.findViewById(R.id.title_tv);
        // The note loads asynchronously, so every later check on its views waits for the title
        // first.
        waitUntil(() -> "成都三日".equals(title.getText().toString()));
        // The reader's id as a string, because rows() compares with getAsString().
        String me = String.valueOf(LocalServer.store().find("users", "mobile", READER).get("id").getAsLong());
        // The likers list is only reachable through the activity's private field, read
        // reflectively.
        RecyclerView likers = (RecyclerView) com.beldavik.OnScreen.field(note, "mRecyclerView");
        waitUntil(() -> likers.getAdapter() != null && likers.getAdapter().getItemCount() == 1); // the avatars of who liked it
        // The expected text is the stored createTime in milliseconds, turned into a local date in
        // the JVM's zone and printed in ISO yyyy-MM-dd form. A time zone other than the app's
        // would shift dates near midnight.
        String written = java.time.Instant.ofEpochMilli(LocalServer.store().find("posts", "id", "5003").get("createTime").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
        assertEquals(written, ((TextView) note.findViewById(R.id.user_time)).getText().toString()); // when it was written (createTimeStr)
        String shot = java.time.Instant.ofEpochMilli(LocalServer.store().find("posts", "id", "5003").get("shotTime").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
        assertEquals(shot + "拍摄", ((TextView) note.findViewById(R.id.date_tv)).getText().toString()); // the day it was shot
        tap(note.findViewById(R.id.praise_num)); // who liked it, the first page
        // Tapping the count launched this activity; it is built from the exact intent that was
        // fired.
        com.beldavik.module.journey.activity.TravelPraiseDetailActivity praise = Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelPraiseDetailActivity.class,
                com.beldavik.OnScreen.next(note)).setup().get();
        // The author's name shows because of the like seeded at the start of the test.
        com.beldavik.OnScreen.waitForText(praise, "旅行编辑部");

        tap(note.findViewById(R.id.like_iv));
        // The like is written by the server, so the test polls the store instead of asserting
        // straight away.
        waitUntil(() -> !rows("likes", me, "objectId", "5003").isEmpty());

        tap(note.findViewById(R.id.concern_tv));
        // followedId 1 is the author of note 5003, user 1 of the seed.
        waitUntil(() -> !rows("follows", me, "followedId", "1").isEmpty());

        KJChatKeyboard box = note.findViewById(R.id.chat_msg_input_box);
        tap(box.findViewById(R.id.tv_comment)); // the comment box opens the input row
        box.getEditTextBox().setText("攻略很实用，收藏了");
        tap(box.findViewById(R.id.toolbox_btn_send));
        waitUntil(() -> !rows("postComments", me, "originObjectId", "5003").isEmpty());
        assertEquals("攻略很实用，收藏了", rows("postComments", me, "originObjectId", "5003").get(0).get("comment").getAsString());
        // Only this one comment is on note 5003, so its reviewNum reads 1 afterwards.
        assertEquals(1, LocalServer.store().find("posts", "id", "5003").get("reviewNum").getAsInt());
        // A one-slot array lets the lambda pass the view it found back out, since a lambda cannot
        // assign a local variable.
        android.view.View[] row = new android.view.View[1];
        waitUntil(() -> (row[0] = com.beldavik.OnScreen.find(note.getWindow().getDecorView(), v -> v.getId() == R.id.comment_rl && v.isShown())) != null);
        tap(row[0]); // the comment opens the note's comments
        // Only the launched intent's target is checked; the comments screen is not built here.
        assertEquals(com.beldavik.module.journey.activity.TravelCommentDetailActivity.class.getName(), com.beldavik.OnScreen.next(note).getComponent().getClassName());

        TravelDetailActivity next = Robolectric.buildActivity(TravelDetailActivity.class, // the author's next note: followed
                started(host -> TravelDetailActivity.startActivityToTravelDetail(host, "5004"))).setup().get();
        // Note 5004 shows the follow state for the same author, so the follow must be kept per
        // author and not per note.
        waitUntil(() -> "已关注".equals(((TextView) next.findViewById(R.id.concern_tv)).getText().toString()));
    }

    @Test
    public void theBottomHeartCountsTheLikeAndTheInputBoxsHeartKeepsIt() {
        TravelDetailActivity note = Robolectric.buildActivity(TravelDetailActivity.class,
                started(host -> TravelDetailActivity.startActivityToTravelDetail(host, "5003"))).setup().get();
        TextView title = note.findViewById(R.id.title_tv);
        waitUntil(() -> "成都三日".equals(title.getText().toString()));
        String me = String.valueOf(LocalServer.store().find("users", "mobile", READER).get("id").getAsLong());
        tap(note.findViewById(R.id.like_iv));
        waitUntil(() -> !rows("likes", me, "objectId", "5003").isEmpty());
        // The bottom heart both stores the like and raises the shown count to "1".
        assertEquals("1", ((TextView) note.findViewById(R.id.praise_num)).getText().toString());
        KJChatKeyboard box = note.findViewById(R.id.chat_msg_input_box);
        tap(box.findViewById(R.id.rl_zan)); // the input box's heart, now filled
        // Lets pending work finish so a second like request, if any was sent, would reach the
        // store before the count check.
        OnScreen.settle();
        // A duplicate row would give 2, and an unlike would give 0.
        assertEquals(1, rows("likes", me, "objectId", "5003").size()); // still liked, once
        assertEquals("1", ((TextView) note.findViewById(R.id.praise_num)).getText().toString());
    }

    @Test
    public void aReplyAndAReplyToItShowOnATravelNotesComments() {
        TravelDetailActivity note = Robolectric.buildActivity(TravelDetailActivity.class, // the reader asks on the author's note
                started(host -> TravelDetailActivity.startActivityToTravelDetail(host, "5003"))).setup().get();
        waitUntil(() -> "成都三日".equals(((TextView) note.findViewById(R.id.title_tv)).getText().toString()));
        KJChatKeyboard box = note.findViewById(R.id.chat_msg_input_box);
        tap(box.findViewById(R.id.tv_comment));
        box.getEditTextBox().setText("环湖一圈要骑几天？");
        tap(box.findViewById(R.id.toolbox_btn_send));
        // The author's step below needs this question in the store, since comments() waits for its
        // text.
        waitUntil(() -> !LocalServer.store().all("postComments").isEmpty());

        LocalServerRule.login("13800000001"); // the author taps the question on the note's comments and answers it
        // A fresh detail page opened as the author, so the comments screen loads with the author's
        // identity.
        android.app.Activity comments = comments();
        // Tapping a comment makes the input box reply to it. reply() relies on this tap happening
        // first.
        OnScreen.tapText(comments, "环湖一圈要骑几天？");
        reply(comments, "三天足够");
        // The reply is shown prefixed with the name of the comment's writer, which is the reader's
        // new account name 用户0002.
        OnScreen.waitForText(comments, "回复用户0002:三天足够");

        LocalServerRule.login(READER); // the reader answers the answer: listed under the same comment
        android.app.Activity again = comments();
        OnScreen.tapText(again, "回复用户0002:三天足够");
        reply(again, "谢谢");
        OnScreen.waitForText(again, "回复旅行编辑部:谢谢");
        String shown = OnScreen.texts(again);
        // The positions in the joined screen text must rise from question to first reply to second
        // reply, so both replies sit under the question in sending order. The full text is the
        // failure message.
        assertTrue(shown, shown.indexOf("环湖一圈要骑几天？") < shown.indexOf("回复用户0002:三天足够") && shown.indexOf("回复用户0002:三天足够") < shown.indexOf("回复旅行编辑部:谢谢"));
    }

    /** Note 5003's comments, opened from its first comment on the note. */
    private static android.app.Activity comments() {
        // Opens note 5003 again for whichever account is logged in at the time of the call.
        TravelDetailActivity note = Robolectric.buildActivity(TravelDetailActivity.class,
                started(host -> TravelDetailActivity.startActivityToTravelDetail(host, "5003"))).setup().get();
        View[] row = new View[1];
        // Waits for a shown comment row, because the comments on the page arrive after the note
        // itself.
        waitUntil(() -> (row[0] = OnScreen.find(note.getWindow().getDecorView(), v -> v.getId() == R.id.comment_rl && v.isShown())) != null);
        tap(row[0]);
        android.app.Activity comments = Robolectric.buildActivity(TravelCommentDetailActivity.class, OnScreen.next(note)).setup().get();
        // Precondition: the question comment must already be stored, or this wait never ends.
        OnScreen.waitForText(comments, "环湖一圈要骑几天？");
        return comments;
    }

    /** Writes the reply in the box that the tapped comment opened, and sends it. */
    private static void reply(android.app.Activity comments, String text) {
        // The box is the comments screen's own input box. Its reply target is whatever comment or
        // reply was tapped just before.
        KJChatKeyboard box = comments.findViewById(R.id.chat_msg_input_box);
        box.getEditTextBox().setText(text);
        tap(box.findViewById(R.id.toolbox_btn_send));
    }

    @Test
    public void aReaderFollowsCommentsOnAndReportsALightNote() {
        com.beldavik.module.member.activity.LightTravelDetailActivity note = Robolectric.buildActivity(com.beldavik.module.member.activity.LightTravelDetailActivity.class,
                started(host -> com.beldavik.module.member.activity.LightTravelDetailActivity.start(host, "5001", 2))).setup().get();
        com.beldavik.OnScreen.waitForText(note, "西湖边的清晨");
        String me = String.valueOf(LocalServer.store().find("users", "mobile", READER).get("id").getAsLong());
        RecyclerView rows = note.findViewById(R.id.recyclerView);
        // Each round scrolls 300 pixels, waits for the main thread to go idle and checks the bar.
        // waitUntil repeats the round until the follow button is shown.
        waitUntil(() -> { // the reader scrolls down: the bar shows the author and 关注
            rows.scrollBy(0, 300);
            com.beldavik.OnScreen.idle();
            return note.findViewById(R.id.tv_add_focus).isShown();
        });
        tap(note.findViewById(R.id.tv_add_focus));
        // Light note 5001 also belongs to user 1, so the follow row names 1.
        waitUntil(() -> !rows("follows", me, "followedId", "1").isEmpty());

        KJChatKeyboard box = note.findViewById(R.id.chat_msg_input_box);
        tap(box.findViewById(R.id.tv_comment));
        box.getEditTextBox().setText("清晨的西湖真美");
        tap(box.findViewById(R.id.toolbox_btn_send));
        waitUntil(() -> !rows("postComments", me, "originObjectId", "5001").isEmpty());
        com.beldavik.OnScreen.noIdWords(note.getWindow().getDecorView());

        tap(note.findViewById(R.id.rl_more));
        // The popup is two private fields deep: the activity's mPopupWindow holder, then that
        // holder's popupWindow.
        android.widget.PopupWindow more = (android.widget.PopupWindow) com.beldavik.OnScreen.field(com.beldavik.OnScreen.field(note, "mPopupWindow"), "popupWindow");
        tap(more.getContentView().findViewById(R.id.report_layout));
        com.beldavik.module.journey.activity.TravelReportActivity report = Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelReportActivity.class,
                com.beldavik.OnScreen.next(note)).setup().get();
        com.beldavik.OnScreen.noIdWords(report.getWindow().getDecorView());
        // The fourth grid cell, index 3, is the one the report below sends as reasonType 4.
        tap(((android.widget.AdapterView<?>) report.findViewById(R.id.report_gridview)).getChildAt(3)); // 图文不符
        ((TextView) report.findViewById(R.id.content_et)).setText("图片不是西湖");
        tap(report.findViewById(R.id.jubao_tv));
        // Sending the report finishes the activity, so the test waits for that before reading the
        // store.
        waitUntil(report::isFinishing);
        // Takes the first stored report, so this test expects to make the only one.
        JsonObject sent = LocalServer.store().all("reports").get(0);
        assertEquals("5001", sent.get("objectId").getAsString());
        assertEquals(4, sent.get("reasonType").getAsInt());
    }

    @Test
    public void aLightNotesCommentShowsAllItsRepliesAndADeletedOneBringsTheNext() {
        // Kept as a long here because said() takes the user id as a number.
        long me = LocalServer.store().find("users", "mobile", READER).get("id").getAsLong();
        // The author's comment on light note 5001; its id parents the five replies below.
        String asked = said(1, null, "问：几月去最好？");
        // Stored in order 回答1 to 回答5, so 回答5 is the newest.
        for (int i = 1; i <= 5; i++) said(me, asked, "回答" + i);
        android.app.Activity comments = lightComments();
        OnScreen.waitForText(comments, "查看全部5条回复");
        // Before expanding, the comment shows only its two newest replies, newest first.
        assertEquals("回答5|回答4|", shown(comments, "回答"));
        // Expanding lists all five, newest first, continuing after the two already shown.
        OnScreen.tapText(comments, "查看全部5条回复"); // the rest, after the last one shown
        OnScreen.waitForText(comments, "收起全部回复");
        assertEquals("回答5|回答4|回答3|回答2|回答1|", shown(comments, "回答"));
        // No toast is expected from loading the rest of the replies.
        org.junit.Assert.assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        OnScreen.tapText(comments, "收起全部回复"); // three stay; the reader deletes the first
        // The row holding 回答5 owns its own menu button, tv_show_pop_sub, which opens a dialog with
        // 删除.
        tap(OnScreen.around(OnScreen.findText(comments.getWindow().getDecorView(), "回答5")).findViewById(R.id.tv_show_pop_sub));
        OnScreen.tapAround(OnScreen.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.no)); // 确定
        // With 回答5 gone, 回答2 moves up so three replies still show.
        waitUntil(() -> "回答4|回答3|回答2|".equals(shown(comments, "回答")));
    }

    @Test
    public void aLightNotesReplyToTheCommentNamesItsWriterAndAReplyToAReplyBoth() {
        // The author's comment, and the author's own reply 四月 beneath it.
        String asked = said(1, null, "问：几月去最好？");
        said(1, asked, "四月");
        android.app.Activity comments = lightComments();
        OnScreen.tapText(comments, "问：几月去最好？");
        // This reply answers the comment itself.
        reply(comments, "谢谢");
        OnScreen.waitForText(comments, "谢谢");
        OnScreen.tapText(comments, "四月");
        // This reply answers the reply 四月, not the comment.
        reply(comments, "好的");
        OnScreen.waitForText(comments, "好的");
        // The names must hold both as the screen updates after sending and as a newly opened
        // screen reloads them from the server.
        for (android.app.Activity a : new android.app.Activity[] {comments, lightComments()}) { // right after sending, and opened again
            OnScreen.waitForText(a, "好的");
            // A reply to the comment shows only its writer.
            assertEquals("用户0002", names(a, "谢谢"));
            // A reply to a reply also names that reply's writer, 旅行编辑部 (the author), after the ▸
            // sign.
            assertEquals("用户0002 ▸ 旅行编辑部", names(a, "好的"));
        }
    }

    @Test
    public void aLightNotesCommentsListTheNewestFirstAndUnderHotTheMostAnswered() {
        said(1, null, "问1");
        // The inner said() returns 问2's id, so 回答 becomes a reply under 问2.
        said(1, said(1, null, "问2"), "回答");
        said(1, null, "问3");
        android.app.Activity comments = lightComments();
        // The default sort lists the newest comment first, in the reverse of storing order.
        waitUntil(() -> "问3|问2|问1|".equals(shown(comments, "问"))); // 最新
        tap(comments.findViewById(R.id.ll_sort_layout));
        OnScreen.waitForText(comments, "热门");
        // Under 热门, 问2 leads with its one reply, and the comments without replies keep
        // newest-first order, 问3 before 问1.
        waitUntil(() -> "问2|问3|问1|".equals(shown(comments, "问")));
    }

    @Test
    public void aLightNoteWithoutCommentsSaysSoOnItsComments() {
        com.beldavik.module.member.activity.LightTravelDetailActivity note = Robolectric.buildActivity(com.beldavik.module.member.activity.LightTravelDetailActivity.class,
                started(host -> com.beldavik.module.member.activity.LightTravelDetailActivity.start(host, "5001", 2))).setup().get();
        OnScreen.waitForText(note, "西湖边的清晨");
        // The list button opens the comments screen; it is built from the intent that was fired.
        tap(note.findViewById(R.id.ll_list)); // the input box's list button
        android.app.Activity comments = Robolectric.buildActivity(com.beldavik.module.member.activity.LightTravelCommentActivity.class, OnScreen.next(note)).setup().get();
        OnScreen.waitForText(comments, "暂无评论");
        // This heart must do nothing harmful. The only check is that the screen does not close.
        tap(comments.findViewById(R.id.rl_zan)); // these comments give the input box no like listener
        OnScreen.idle();
        assertFalse(comments.isFinishing());
    }

    /** Stores a comment on light note 5001 (supper null) or a reply under one, as the server keeps them; its id. */
    private static String said(long userId, String supper, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("originObjectId", "5001");
        // Marks the comment as one on a light note; the value is stored the way the server keeps
        // such comments.
        c.addProperty("originObjectType", 1);
        c.addProperty("userId", userId);
        c.addProperty("comment", text);
        // Only replies carry a parent id, so a top-level comment has no supperObjectId field at
        // all.
        if (supper != null) c.addProperty("supperObjectId", supper);
        // The store assigns the id on add, and the returned object carries it.
        return LocalServer.store().add("postComments", c).get("id").getAsString();
    }

    /** Note 5001's comments, opened by a finger on its comment on the note. */
    private static android.app.Activity lightComments() {
        com.beldavik.module.member.activity.LightTravelDetailActivity note = Robolectric.buildActivity(com.beldavik.module.member.activity.LightTravelDetailActivity.class,
                started(host -> com.beldavik.module.member.activity.LightTravelDetailActivity.start(host, "5001", 2))).setup().get();
        RecyclerView rows = note.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        // Scrolls 300 pixels per round until a comment row inside the list is shown, and keeps
        // that row in the one-slot array.
        waitUntil(() -> {
            rows.scrollBy(0, 300);
            OnScreen.idle();
            return (row[0] = OnScreen.find(rows, v -> v.getId() == R.id.rl_comment && v.isShown())) != null;
        });
        tap(row[0]);
        // Built from the intent the tap fired, like every screen reached by tapping.
        return Robolectric.buildActivity(com.beldavik.module.member.activity.LightTravelCommentActivity.class, OnScreen.next(note)).setup().get();
    }

    /** The shown texts that begin with the prefix, in order. */
    private static String shown(android.app.Activity a, String prefix) {
        // In multiline mode, ^(?!prefix).*\n deletes every line that does not begin with the
        // prefix, together with its newline, and the remaining newlines become "|". For example,
        // "问3\n回答\n问1\n" with prefix 问 gives "问3|问1|". The prefix is placed into the pattern as a
        // regex.
        return OnScreen.texts(a).replaceAll("(?m)^(?!" + prefix + ").*\n", "").replace('\n', '|');
    }

    /** The names on a reply's row: its writer, and ▸ the one it answers where the row shows that. */
    private static String names(android.app.Activity a, String reply) {
        // Finds the row that holds the reply's text, then reads the two name views of that row.
        View row = OnScreen.around(OnScreen.findText(a.getWindow().getDecorView(), reply));
        TextView to = row.findViewById(R.id.praise_name_sub2);
        // The second name is added only when its view is shown, so a reply to the comment itself
        // yields just the writer.
        return ((TextView) row.findViewById(R.id.praise_name_sub)).getText() + (to.isShown() ? " ▸ " + to.getText() : "");
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        TravelDetailActivity note = Robolectric.buildActivity(TravelDetailActivity.class,
                started(host -> TravelDetailActivity.startActivityToTravelDetail(host, "5003"))).setup().get();
        TextView title = note.findViewById(R.id.title_tv);
        waitUntil(() -> "成都三日".equals(title.getText().toString()));
        KJChatKeyboard box = note.findViewById(R.id.chat_msg_input_box);
        tap(box.findViewById(R.id.tv_comment)); // the comment box opens the input row
        // Sending an empty comment must show the toast and store nothing.
        box.getEditTextBox().setText("");
        tap(box.findViewById(R.id.toolbox_btn_send));
        assertEquals("输入内容不可为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(LocalServer.store().all("postComments").isEmpty());
    }

    @Test
    public void myLightNotesAreOnlyMineAndTheTabsListThemByState() {
        // A deep copy, so the seeded note 5001 (another user's light note) stays unchanged. The id
        // is removed so the store assigns a new one.
        JsonObject mine = LocalServer.store().find("posts", "id", "5001").deepCopy();
        mine.remove("id");
        mine.addProperty("userId", LocalServer.store().find("users", "mobile", READER).get("id").getAsLong());
        mine.addProperty("title", "读者的轻游记");
        LocalServer.store().add("posts", mine);
        // The id is dropped again so the draft is stored as its own post. Without publishTime and
        // with state 0, it counts as being edited.
        JsonObject draft = mine.deepCopy(); // a note being edited
        draft.remove("id");
        draft.remove("publishTime");
        draft.addProperty("state", 0);
        draft.addProperty("title", "读者的草稿");
        String id = LocalServer.store().add("posts", draft).get("id").getAsString(); // the newest, listed first
        com.beldavik.module.member.activity.MyLightTravelsActivity list = Robolectric.buildActivity(com.beldavik.module.member.activity.MyLightTravelsActivity.class,
                started(com.beldavik.module.member.activity.MyLightTravelsActivity::start)).setup().get();
        // inView ignores the pager's neighbouring pages, which load the same rows beside the page
        // in view.
        waitUntil(() -> inView(list, "读者的轻游记") && inView(list, "读者的草稿")); // 全部 (its tabs' pages load beside it)
        // The check covers the whole screen, neighbouring pages included.
        assertFalse("another user's note", com.beldavik.OnScreen.texts(list).contains("西湖边的清晨"));
        android.view.View cover = com.beldavik.OnScreen.inView(list.getWindow().getDecorView(), v -> v.getId() == R.id.cover_img);
        tap(cover); // a finger on the first note's cover opens it
        // The draft was stored last and is listed first, so the first cover opens it; the fired
        // intent carries its id.
        assertEquals(id, com.beldavik.OnScreen.next(list).getStringExtra("LIGHT_TRAVEL_ID"));
        assertEquals("the cover spans the page", list.findViewById(R.id.viewpager).getWidth(), cover.getWidth());
        // 已发布 keeps only the published note, and 编辑中 keeps only the state-0 draft.
        tab(list, "已发布");
        waitUntil(() -> inView(list, "读者的轻游记") && !inView(list, "读者的草稿"));
        tab(list, "编辑中");
        waitUntil(() -> !inView(list, "读者的轻游记") && inView(list, "读者的草稿"));
    }

    /** A finger on the tab with the title (drawn by a ClipPagerTitleView, no TextView). */
    private static void tab(android.app.Activity a, String title) {
        // The tab draws its title itself, so it is matched by ClipPagerTitleView.getText() and
        // tapped around that view.
        OnScreen.tapAround(OnScreen.find(a.getWindow().getDecorView(), v -> v instanceof ClipPagerTitleView && v.isShown() && title.equals(((ClipPagerTitleView) v).getText())));
    }

    /** Whether the text is shown on the page in view (not on the pager's pages beside it). */
    private static boolean inView(android.app.Activity a, String text) {
        // contentEquals compares with whatever CharSequence the view holds, styled text included.
        return OnScreen.inView(a.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null;
    }

    @Test
    public void theAuthorReadsALikeAndACommentInTheInteractionMessagesAndOpensTheirNote() {
        TravelDetailActivity note = Robolectric.buildActivity(TravelDetailActivity.class, // the reader likes and comments on the author's note
                started(host -> TravelDetailActivity.startActivityToTravelDetail(host, "5003"))).setup().get();
        waitUntil(() -> "成都三日".equals(((TextView) note.findViewById(R.id.title_tv)).getText().toString()));
        // Both the like and the comment must leave an interaction row for the author.
        tap(note.findViewById(R.id.like_iv));
        KJChatKeyboard box = note.findViewById(R.id.chat_msg_input_box);
        tap(box.findViewById(R.id.tv_comment));
        box.getEditTextBox().setText("攻略很实用，收藏了");
        tap(box.findViewById(R.id.toolbox_btn_send));
        // Two interaction rows, one for the like and one for the comment.
        waitUntil(() -> LocalServer.store().all("interactions").size() == 2);

        LocalServerRule.login("13800000001"); // the author: 消息中心 → 互动消息
        // The flag is stored before MainActivity is built, so the activity starts with
        // IS_POLICY_DIALOG already set.
        com.beldavik.util.SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        com.beldavik.module.app.MainActivity main = Robolectric.buildActivity(com.beldavik.module.app.MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_hi));
        tap(main.findViewById(R.id.iv_hi_head_msg));
        android.app.Activity centre = Robolectric.buildActivity(com.beldavik.module.member.activity.MessageCenterActivity.class, OnScreen.next(main)).setup().get();
        OnScreen.waitForText(centre, "互动消息");
        OnScreen.tapText(centre, "互动消息");
        android.app.Activity list = Robolectric.buildActivity(com.beldavik.module.member.activity.MessageCenterListActivity.class, OnScreen.next(centre)).setup().get();
        OnScreen.waitForText(list, "赞了你的内容");
        // The list reads its data both as it opens and as it resumes, so the rows are checked only
        // after the second read.
        OnScreen.settle(); // the list's second read (it asks as it opens and as it resumes)
        View commented = row(list, "用户0002 评论了你的内容"), liked = row(list, "用户0002 赞了你的内容"); // the reader's new account
        assertEquals(View.VISIBLE, commented.findViewById(R.id.red_spot).getVisibility()); // both unread
        assertEquals(View.VISIBLE, liked.findViewById(R.id.red_spot).getVisibility());
        // The spot must be visible and also laid out with a width.
        assertTrue("the spot shows", commented.findViewById(R.id.red_spot).getWidth() > 0);

        tap(commented); // 回复: the comment under the note's title opens the note's comments
        android.app.Activity replies = Robolectric.buildActivity(MessageInteractiveDetailActivity.class, OnScreen.next(list)).setup().get();
        OnScreen.waitForText(replies, "攻略很实用，收藏了");
        View reply = row(replies, "攻略很实用，收藏了");
        assertEquals("成都三日", ((TextView) reply.findViewById(R.id.one)).getText().toString());
        // Tapping the comment opens the note's comments, carrying note 5003 as TRAVEL_ID.
        tap(reply);
        Intent comments = OnScreen.next(replies);
        assertEquals(TravelCommentDetailActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("5003", comments.getStringExtra("TRAVEL_ID"));
        // Opening the message marks it read and hides its red spot in the list.
        assertEquals(View.GONE, commented.findViewById(R.id.red_spot).getVisibility()); // read

        tap(liked); // 点赞: the like opens the note
        android.app.Activity likes = Robolectric.buildActivity(MessageInteractiveDetailActivity.class, OnScreen.next(list)).setup().get();
        OnScreen.waitForText(likes, "赞了你的内容《成都三日》");
        // Tapping the like opens the note itself, not its comments.
        tap(row(likes, "赞了你的内容《成都三日》"));
        Intent opened = OnScreen.next(likes);
        assertEquals(TravelDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5003", opened.getStringExtra("TRAVEL_ID"));
    }

    /** The row around a shown text that takes a finger's tap (a list's row). */
    private static View row(android.app.Activity a, String text) {
        // Climbs from the text's view to the row that takes a tap.
        return OnScreen.around(OnScreen.findText(a.getWindow().getDecorView(), text));
    }

    @Test
    public void aLikedCardStaysLikedAndASecondFingerKeepsTheLike() {
        String me = String.valueOf(LocalServer.store().find("users", "mobile", READER).get("id").getAsLong());
        // The first visit likes note 5004 from its card.
        tap(cardHeart("三亚潜水记"));
        waitUntil(() -> !rows("likes", me, "objectId", "5004").isEmpty());

        // A newly built channel must show the card as liked from server data.
        com.beldavik.view.ImageLiveView again = cardHeart("三亚潜水记"); // a fresh visit: the card reads it as liked
        assertTrue(again.isLive());
        tap(again);
        OnScreen.settle();
        // A second tap keeps exactly one like row.
        assertEquals(1, rows("likes", me, "objectId", "5004").size());
    }

    @Test
    public void theWeeklyCardsHeartLikesItsNoteAndAFreshVisitReadsItLikedWithItsCount() {
        // The same intent opens both visits, so both show the same channel.
        Intent channel = travelChannel();
        android.app.Activity home = Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelHomeActivity.class, channel).setup().get();
        String title = ((TextView) weekly(home, R.id.groom_title)).getText().toString();
        // The count text must be a plain integer for the +1 comparison below.
        int count = Integer.parseInt(((TextView) weekly(home, R.id.groom_like_num)).getText().toString());
        tap(weekly(home, R.id.groom_like));
        // Finds the note by its shown title, so titles in the posts collection must be unique.
        String id = LocalServer.store().find("posts", "title", title).get("id").getAsString();
        String me = String.valueOf(LocalServer.store().find("users", "mobile", READER).get("id").getAsLong());
        waitUntil(() -> !rows("likes", me, "objectId", id).isEmpty());

        android.app.Activity again = Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelHomeActivity.class, channel).setup().get();
        assertEquals(title, ((TextView) weekly(again, R.id.groom_title)).getText().toString());
        assertTrue(((com.beldavik.view.ImageLiveView) weekly(again, R.id.groom_like)).isLive());
        // The count rises by one after the like, for example from "7" to "8".
        assertEquals(String.valueOf(count + 1), ((TextView) weekly(again, R.id.groom_like_num)).getText().toString());
    }

    @Test
    public void theWeeklyCardShowsItsPhotoCountAndPlace() {
        android.app.Activity home = Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelHomeActivity.class, travelChannel()).setup().get();
        JsonObject note = LocalServer.store().find("posts", "title", ((TextView) weekly(home, R.id.groom_title)).getText().toString());
        // The shown photo count is the size of the note's imgs array.
        assertEquals(String.valueOf(note.getAsJsonArray("imgs").size()), ((TextView) weekly(home, R.id.photo_num)).getText().toString());
        assertEquals(note.get("cityName").getAsString(), ((TextView) weekly(home, R.id.groom_location)).getText().toString());
    }

    /** The 旅图 channel, as 逛逛's first banner opens it. */
    private static Intent travelChannel() {
        // Starts from the 逛逛 screen that PhotoFeedTest.guang() opens.
        com.beldavik.module.app.MainActivity main = PhotoFeedTest.guang();
        View banner = OnScreen.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.banner_view);
        // Waits until the banner's private data list holds all three entries before tapping.
        waitUntil(() -> ((List<?>) OnScreen.field(banner, "data")).size() == 3);
        // Taps the link inside the banner page in view; the intent it fires opens the channel.
        tap(OnScreen.inView(banner, v -> v.getId() == R.id.ll_hotel_layout));
        return OnScreen.next(main);
    }

    /** The view of the id on 推荐's weekly card in view. */
    private static View weekly(android.app.Activity home, int id) {
        View[] found = new View[1];
        // Polls until a view with the id is shown on the page in view, then returns it.
        waitUntil(() -> (found[0] = OnScreen.inView(home.getWindow().getDecorView(), v -> v.getId() == id)) != null);
        return found[0];
    }

    @Test
    public void twoPhotosLikedInOneNoteBothKeepTheirLikesAndCounts() {
        // The note is a 旅图 (travelType 1) with published state 1.
        JsonObject note = new JsonObject(); // the author's 旅图 of two photos
        note.addProperty("userId", 1);
        note.addProperty("travelType", 1);
        note.addProperty("state", 1);
        note.addProperty("title", "洱海骑行");
        note.addProperty("publishTime", System.currentTimeMillis());
        com.google.gson.JsonArray imgs = new com.google.gson.JsonArray();
        for (String url : new String[]{"@/img/post-5003.png", "@/img/post-5002.png"}) {
            JsonObject img = new JsonObject();
            // Each photo gets its own store id, because a photo's like is keyed on that id
            // (objectId in the likes rows).
            img.addProperty("id", LocalServer.store().nextId());
            img.addProperty("imgUrl", url);
            img.addProperty("width", 96);
            img.addProperty("height", 64);
            imgs.add(img);
        }
        note.add("imgs", imgs);
        String id = LocalServer.store().add("posts", note).get("id").getAsString();
        String me = String.valueOf(LocalServer.store().find("users", "mobile", READER).get("id").getAsLong());

        TravelDetailActivity first = picturesOf(id);
        // Likes both photos on the first visit.
        for (View heart : hearts(first)) tap(heart);
        // One like row must exist for each photo's id.
        for (com.google.gson.JsonElement img : imgs) waitUntil(() -> !rows("likes", me, "objectId", img.getAsJsonObject().get("id").getAsString()).isEmpty());

        TravelDetailActivity again = picturesOf(id); // reopened: each photo liked once, by this reader
        List<View> shown = hearts(again);
        assertEquals(2, shown.size());
        for (View heart : shown) {
            assertTrue(((com.beldavik.view.ImageLiveView) heart).isLive());
            // Each photo's count sits in the same parent view as its heart.
            assertEquals("1", ((TextView) ((View) heart.getParent()).findViewById(R.id.pic_num_tv)).getText().toString());
        }
    }

    /** A 旅图's detail with its photos shown. */
    private static TravelDetailActivity picturesOf(String id) {
        TravelDetailActivity note = Robolectric.buildActivity(TravelDetailActivity.class,
                started(host -> TravelDetailActivity.startActivityToTravelDetail(host, id))).setup().get();
        // Waits until both photos show their hearts.
        waitUntil(() -> hearts(note).size() == 2);
        return note;
    }

    private static List<View> hearts(android.app.Activity a) {
        List<View> found = new java.util.ArrayList<>();
        // The predicate returns false for every view, so no view ends the search. It is used only
        // to collect every shown pic_like_iv in order.
        OnScreen.find(a.getWindow().getDecorView(), v -> {
            if (v.getId() == R.id.pic_like_iv && v.isShown()) found.add(v);
            return false;
        });
        return found;
    }

    /** The heart on 旅图精选's card of the note (推荐's list), on a fresh visit of the channel. */
    private static com.beldavik.view.ImageLiveView cardHeart(String title) {
        // A push bean with clickAction 3 routes through gotoPushDetail to TravelHomeActivity, as
        // the cast of the built activity requires.
        com.beldavik.model.PushClickDetailbean push = new com.beldavik.model.PushClickDetailbean();
        push.clickAction = 3;
        com.beldavik.module.journey.activity.TravelHomeActivity home = Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelHomeActivity.class,
                started(host -> com.beldavik.util.LyJumpRuleUtils.gotoPushDetail(push, host, 0))).setup().get();
        View[] card = new View[1];
        // The card is chosen by the title on it, among the cards on the page in view.
        waitUntil(() -> (card[0] = OnScreen.inView(home.getWindow().getDecorView(), v -> v.getId() == R.id.label_detail_view
                && title.equals(((TextView) v.findViewById(R.id.title_tv)).getText().toString()))) != null);
        return card[0].findViewById(R.id.like_detail_iv);
    }

    private static List<JsonObject> rows(String coll, String userId, String field, String value) {
        // Only objects that have both fields are kept, and values are compared as strings. Numeric
        // ids therefore match the string ids passed in.
        return LocalServer.store().where(coll, o -> o.has("userId") && userId.equals(o.get("userId").getAsString())
                && o.has(field) && value.equals(o.get(field).getAsString()));
    }
}
