/*
 * Robolectric tests of reviews for a ticket order and for a hotel stay, and of the 我的点评 list, run
 * against the local server. Before each test a user logs in and a ticket order is placed through
 * the app's own Retrofit client; comments() and postReview use the resulting orderNo. Tests reach
 * the review form through the member tab or start FillOrEditCommentsActivity directly with a
 * CommentAddOrEditInitBean. They fill and publish the form, then read the stored comments from
 * LocalServer. Some tests edit or add records in the store directly to put the server in the state
 * they need, such as a finished order.
 */
package com.beldavik.travel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.findText;
import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.layout;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.play.CommentAddOrEditInitBean;
import com.beldavik.module.member.activity.CommentOrderActivity;
import com.beldavik.module.member.activity.CommentsDetailActivity;
import com.beldavik.module.member.activity.FillOrEditCommentsActivity;
import com.beldavik.module.member.activity.MyCommentActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

/** Reviews of a ticket order and the list of my reviews. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    private String orderNo;

    @Before
    public void loginAndBuyATicket() {
        LocalServerRule.login("13800000001");
        // The order: goods 4001, a date three days from today, one adult. toBlocking().first()
        // waits for the single response on the calling thread.
        Map<String, Object> order = new HashMap<>();
        order.put("goodId", 4001);
        order.put("date", LocalDate.now().plusDays(3).toString());
        order.put("adultNum", 1);
        com.beldavik.model.BaseResult<String, ?> placed = RetrofitClient.create_M().placePlayOrder(order).toBlocking().first();
        orderNo = placed.getData();
        // If no order number comes back, the failure message shows the server's code and msg.
        assertNotNull(placed.getCode() + " " + placed.getMsg(), orderNo);
    }

    @Test
    public void writingATicketReviewStoresItAndOpensTheNextOrdersToReview() throws java.io.IOException {
        // the trip is over: the member tab's 待点评 lists the order, its 去点评 opens the form
        LocalServer.store().find("orders", "orderNo", orderNo).addProperty("queryStatus", 5);
        com.beldavik.util.SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        com.beldavik.module.app.MainActivity main = Robolectric.buildActivity(com.beldavik.module.app.MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        tap(main.findViewById(R.id.ll_wait_comment));
        Activity list = Robolectric.buildActivity(com.beldavik.module.member.activity.OrderListActivity.class, next(main)).setup().get();
        View[] review = new View[1];
        // isShown alone can hold for a row scrolled out of the window. getGlobalVisibleRect
        // returning true requires part of the button to be inside the visible area.
        waitUntil(() -> (review[0] = find(list.getWindow().getDecorView(),
                v -> v.getId() == R.id.rl_bottom_common && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()))) != null);
        tap(review[0]);
        FillOrEditCommentsActivity form = Robolectric.buildActivity(FillOrEditCommentsActivity.class, next(list)).setup().get();
        TextView title = form.findViewById(R.id.comments_title_tv);
        // The title arrives from the server, so the form is only filled after it has loaded.
        waitUntil(() -> "西湖游船票".equals(title.getText().toString()));
        assertEquals("成人票", ((TextView) form.findViewById(R.id.comments_house_type_tv)).getText().toString());
        com.beldavik.OnScreen.noIdWords(form.getWindow().getDecorView());

        // Type position 1 is the one stored below as 家庭出行.
        pickTravelType(form, 1);
        String text = "游船很舒服，湖景非常漂亮，值得一去。";
        ((EditText) form.findViewById(R.id.rework_add_content)).setText(text);
        tap(form.findViewById(R.id.photo_layout)); // three photos from the album
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes)); // the storage hint
        // Answers the album start with three pictures.
        PublishNoteTest.pickPhoto(form, 3);
        assertTrue(shadowOf(form).getNextStartedActivity().getComponent().getClassName().endsWith("EasyPhotosActivity"));
        waitUntil(() -> ((RecyclerView) form.findViewById(R.id.comments_house_images_ll)).getAdapter().getItemCount() == 4); // and the add cell
        tap(form.findViewById(R.id.comments_edit_publish));

        waitUntil(() -> !comments().isEmpty());
        JsonObject stored = comments().get(0);
        // The picture URLs are stored as one comma-joined string, so three pictures give three
        // parts.
        assertEquals(3, stored.get("commentImgUrls").getAsString().split(",").length);
        assertEquals(orderNo, stored.get("orderNo").getAsString());
        assertEquals(text, stored.get("commentContent").getAsString());
        assertEquals("家庭出行", stored.get("checkType").getAsString());
        // The stored tourScore array has two entries.
        assertEquals(2, stored.getAsJsonArray("tourScore").size());

        Intent next = next(form);
        assertEquals(CommentOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("three photos earn 20 growth points, the short text none", 20, next.getIntExtra("SCORE", -1));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aPhotoPickedWhileTheServerIsOutOfReachSaysItWasNotUploaded() throws java.io.IOException {
        FillOrEditCommentsActivity form = startForm(new CommentAddOrEditInitBean(null, orderNo, false, false));
        TextView title = form.findViewById(R.id.comments_title_tv);
        waitUntil(() -> "西湖游船票".equals(title.getText().toString()));
        tap(form.findViewById(R.id.photo_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes)); // the storage hint

        String server = com.beldavik.util.SPUtils.getInstance().getString("NETWORK_IP");
        com.beldavik.util.SPUtils.getInstance().put("NETWORK_IP", "127.0.0.1:1"); // nothing answers there
        // Runs after each change of NETWORK_IP, both here and in the finally block.
        com.beldavik.LyConfig.initUrl("test");
        try {
            PublishNoteTest.pickPhoto(form, 1);
            waitUntil(() -> ShadowToast.showedToast("网络环境有点差呀，重试下吧~"));
        } finally {
            com.beldavik.util.SPUtils.getInstance().put("NETWORK_IP", server);
            com.beldavik.LyConfig.initUrl("test");
        }
    }

    @Test
    public void publishingNeedsATravelTypeAndTenCharacters() {
        FillOrEditCommentsActivity form = startForm(new CommentAddOrEditInitBean(null, orderNo, false, false));
        TextView title = form.findViewById(R.id.comments_title_tv);
        waitUntil(() -> "西湖游船票".equals(title.getText().toString()));
        EditText content = form.findViewById(R.id.rework_add_content);
        View publish = form.findViewById(R.id.comments_edit_publish);

        content.setText("游船很舒服，湖景非常漂亮。");
        tap(publish);
        assertEquals("请选择入住类型", ShadowToast.getTextOfLatestToast());

        pickTravelType(form, 0);
        content.setText("很好玩");
        tap(publish);
        assertEquals("文字评论不得少于10个字", ShadowToast.getTextOfLatestToast());

        // Runs the queued work first, so a request or start still pending would show in the checks
        // below.
        idle();
        assertTrue(comments().isEmpty());
        // A failed check starts no activity.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theFormsRulesOpenFromTheTitleBarAndCloseByTheirCross() {
        FillOrEditCommentsActivity form = startForm(new CommentAddOrEditInitBean(null, orderNo, false, false));
        tap(((com.beldavik.view.titlebar.CommonTitleBar) form.findViewById(R.id.titlebar)).getRightTextView()); // 点评规则
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof com.beldavik.module.member.widget.dialog.CommentRuleDialog && rules.isShowing());
        tap(rules.findViewById(R.id.close_iv));
        assertTrue(!rules.isShowing());
    }

    @Test
    public void editingMyReviewFromItsDetailUpdatesTheSameReview() {
        postReview("第一次写的点评，内容足够十个字。");
        String id = comments().get(0).get("id").getAsString();

        CommentsDetailActivity detail = Robolectric.buildActivity(CommentsDetailActivity.class,
                started(host -> CommentsDetailActivity.startActivityToCommentsDetail(host, orderNo, 2))).setup().get();
        TextView detailTitle = detail.findViewById(R.id.comments_title_tv);
        waitUntil(() -> "西湖游船票".equals(detailTitle.getText().toString()));
        tap(detail.findViewById(R.id.comments_house_edit_tv));

        Intent edit = shadowOf(detail).getNextStartedActivity();
        FillOrEditCommentsActivity form = Robolectric.buildActivity(FillOrEditCommentsActivity.class, edit).setup().get();
        EditText content = form.findViewById(R.id.rework_add_content);
        // The edit form loads the old text from the server, so the test waits for it before
        // replacing it.
        waitUntil(() -> content.getText().toString().startsWith("第一次"));
        com.beldavik.OnScreen.noIdWords(form.getWindow().getDecorView()); // no hour room's check-in time row
        content.setText("改过的点评：船上的讲解也很有意思。");
        tap(form.findViewById(R.id.comments_edit_publish));

        waitUntil(() -> comments().get(0).get("commentContent").getAsString().startsWith("改过的"));
        // Still one review, with the same id as before the edit, so the edit updated the record.
        assertEquals(1, comments().size());
        assertEquals(id, comments().get(0).get("id").getAsString());
        // Waits for the form's follow-up start, which comes after the server answers, before
        // reading the toast.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myReviewsListsTheTicketReviewUnderPlayAndDeletesIt() {
        postReview("西湖游船，风景很好，推荐大家来。");
        com.beldavik.util.SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        com.beldavik.module.app.MainActivity main = Robolectric.buildActivity(com.beldavik.module.app.MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        com.beldavik.OnScreen.waitForText(main, "我的点评");
        com.beldavik.OnScreen.tapText(main, "我的点评");
        MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class, next(main)).setup().get();

        androidx.viewpager.widget.ViewPager pager = mine.findViewById(R.id.viewpager);
        com.beldavik.module.member.adapter.MyCommentFragmentAdapter tabs = (com.beldavik.module.member.adapter.MyCommentFragmentAdapter) pager.getAdapter();
        // getItem(1) is the 玩乐 tab's fragment and getItem(0) the 酒店 tab's. Each list is the
        // RecyclerView inside that fragment's super_recycle_view.
        RecyclerView list = (RecyclerView) find(tabs.getItem(1).getView().findViewById(R.id.super_recycle_view), v -> v instanceof RecyclerView);
        RecyclerView hotels = (RecyclerView) find(tabs.getItem(0).getView().findViewById(R.id.super_recycle_view), v -> v instanceof RecyclerView);
        waitUntil(() -> { // both tabs' answers: the 酒店 tab's (none) hides the title bar's 管理 when it comes, also with 玩乐 in view
            layout(list, 1920);
            layout(hotels, 1920);
            return findText(list, "西湖游船票") != null && findText(hotels, "暂无相关信息") != null;
        });
        pager.setCurrentItem(1, false); // the 玩乐 tab, once its reviews have come: it offers 管理
        idle();

        // manage, tick the review, delete, confirm
        com.beldavik.OnScreen.tapText(mine, "管理");
        layout(list, 1920);
        // firstRow gives an adapter position, and findViewByPosition maps it back to the row view
        // whose checkbox is ticked.
        View row = list.getLayoutManager().findViewByPosition(firstRow(list));
        tap(row.findViewById(R.id.check_comment_cb));
        tap(mine.findViewById(R.id.delete_tv));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirms the dialog shown is the delete confirmation before pressing yes.
        assertEquals("您确定要删除该条评论吗?", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        tap(confirm.findViewById(R.id.yes));
        // The deletion has reached the server once this order's comment is gone from the store.
        waitUntil(() -> comments().isEmpty());
    }

    @Test
    public void myReviewsKeepTheirTabWhileManagedAndSwipeAgainWhenDone() {
        postReview("西湖游船，风景很好，推荐大家来。");
        MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class,
                started(MyCommentActivity::startActivityToMyComment)).setup().get();
        androidx.viewpager.widget.ViewPager pager = mine.findViewById(R.id.viewpager);
        com.beldavik.module.member.adapter.MyCommentFragmentAdapter tabs = (com.beldavik.module.member.adapter.MyCommentFragmentAdapter) pager.getAdapter();
        RecyclerView list = (RecyclerView) find(tabs.getItem(1).getView().findViewById(R.id.super_recycle_view), v -> v instanceof RecyclerView);
        RecyclerView hotels = (RecyclerView) find(tabs.getItem(0).getView().findViewById(R.id.super_recycle_view), v -> v instanceof RecyclerView);
        waitUntil(() -> {
            layout(list, 1920);
            layout(hotels, 1920);
            return findText(list, "西湖游船票") != null && findText(hotels, "暂无相关信息") != null;
        });
        pager.setCurrentItem(1, false); // the 玩乐 tab, with its review to manage
        idle();

        com.beldavik.OnScreen.tapText(mine, "管理");
        swipeRight(mine, pager);
        assertEquals("managing keeps the 玩乐 tab", 1, pager.getCurrentItem());
        com.beldavik.OnScreen.tapText(mine, "完成");
        swipeRight(mine, pager);
        // After 完成 the same right swipe returns the pager to tab 0, 酒店.
        assertEquals("done, a swipe goes back to the 酒店 tab", 0, pager.getCurrentItem());
    }

    @Test
    public void aHotelReviewSendsItsFourRatings() {
        FillOrEditCommentsActivity form = startHotelReviewForm();
        android.view.ViewGroup stars = (android.view.ViewGroup) find(((android.view.ViewGroup) form.findViewById(R.id.comment_score_layout)).getChildAt(0),
                v -> v instanceof com.beldavik.module.hotel.widget.MyRatingBar);
        // Children are zero-based, so child 3 is the fourth star and gives a rating of 4.
        tap(stars.getChildAt(3)); // 环境卫生: 4 of 5, the others keep 5
        tap(form.findViewById(R.id.comments_edit_publish));
        waitUntil(() -> !LocalServer.store().where("comments", c -> c.has("orderNo") && "H-stayed".equals(c.get("orderNo").getAsString())).isEmpty());
        JsonObject sent = LocalServer.store().find("comments", "orderNo", "H-stayed"); // the four ratings the form sent: 环境卫生 (its costPerformance) 4, the others 5
        // The four ratings are joined in a fixed order: cost performance, health, safe, service.
        assertEquals("4.0 5.0 5.0 5.0", sent.get("ratingCostPerformance").getAsString() + " " + sent.get("ratingHealth").getAsString()
                + " " + sent.get("ratingSafe").getAsString() + " " + sent.get("ratingService").getAsString());
    }

    @Test
    public void aHotelReviewsDetailShowsEachRatingUnderItsName() {
        FillOrEditCommentsActivity form = startHotelReviewForm();
        android.view.ViewGroup stars = (android.view.ViewGroup) find(((android.view.ViewGroup) form.findViewById(R.id.comment_score_layout)).getChildAt(1),
                v -> v instanceof com.beldavik.module.hotel.widget.MyRatingBar);
        // Child 2 is the third star, so that rating becomes 3.
        tap(stars.getChildAt(2)); // 交通位置: 3 of 5, the others keep 5
        tap(form.findViewById(R.id.comments_edit_publish));
        waitUntil(() -> LocalServer.store().find("comments", "orderNo", "H-stayed") != null);

        CommentsDetailActivity detail = Robolectric.buildActivity(CommentsDetailActivity.class,
                started(host -> CommentsDetailActivity.startActivityToCommentsDetail(host, "H-stayed", CommentsDetailActivity.ORDER_TYPE_HOTEL))).setup().get();
        View scores = detail.findViewById(R.id.score_grid_view);
        waitUntil(() -> {
            layout(scores, 0);
            return com.beldavik.OnScreen.texts(scores).contains("酒店服务");
        });
        // texts() puts each shown text on its own line, so the grid reads as name and score pairs
        // in display order.
        assertEquals("环境卫生\n5分\n交通位置\n3分\n设备设施\n5分\n酒店服务\n5分\n", com.beldavik.OnScreen.texts(scores));
    }

    // ---------------------------------------------------------------- helpers

    /** The review form of a finished stay at 悦居酒店(北京国贸店), its trip type picked and its text typed. */
    private FillOrEditCommentsActivity startHotelReviewForm() {
        JsonObject stay = new JsonObject(); // a finished stay at 悦居酒店(北京国贸店)
        stay.addProperty("orderNo", "H-stayed");
        stay.addProperty("userId", 1);
        stay.addProperty("orderType", 3);
        stay.addProperty("queryStatus", 5);
        stay.addProperty("hotelId", 101);
        stay.addProperty("layoutId", 10101);
        LocalServer.store().add("orders", stay);
        FillOrEditCommentsActivity form = startForm(new CommentAddOrEditInitBean("H-stayed", "悦居酒店(北京国贸店)", "高级双床房", 0, 0, 1, false));
        pickTravelType(form, 1);
        ((EditText) form.findViewById(R.id.rework_add_content)).setText("早餐丰富，离地铁很近，房间安静。");
        return form;
    }

    /**
     * started() captures the intent that the form's static starter builds from the bean, and the
     * test builds the form from that intent.
     */
    private FillOrEditCommentsActivity startForm(CommentAddOrEditInitBean bean) {
        return Robolectric.buildActivity(FillOrEditCommentsActivity.class,
                started(host -> FillOrEditCommentsActivity.startActivity(host, bean))).setup().get();
    }

    /** Posts a ticket review through the API the review form calls. */
    private void postReview(String text) {
        Map<String, Object> p = new HashMap<>();
        p.put("orderNo", orderNo);
        p.put("checkType", "独自旅行");
        p.put("content", text);
        p.put("experienceTypes", "1");
        p.put("scoreJson", "[{\"type\":1,\"score\":5,\"desc\":\"总体\"}]");
        assertEquals(0, RetrofitClient.create_M().updateOrEditPlayComments(p).toBlocking().first().getCode());
    }

    /**
     * AdapterView children are only the items on screen, so child index equals item position only
     * while the first item is shown.
     */
    private static void pickTravelType(Activity form, int position) {
        AdapterView<?> types = form.findViewById(R.id.comments_house_book_ll);
        tap(types.getChildAt(position));
    }

    /**
     * Comments without an orderNo are skipped by has() before get() is called.
     */
    private List<JsonObject> comments() {
        return LocalServer.store().where("comments", c -> c.has("orderNo") && orderNo.equals(c.get("orderNo").getAsString()));
    }

    /** A finger's drag from left to right across the pager, resting before it lifts. */
    private static void swipeRight(Activity a, View pager) {
        View root = a.getWindow().getDecorView();
        android.graphics.Rect shown = new android.graphics.Rect();
        // The gesture's coordinates come from the pager's visible rect, so the pager must be on
        // screen.
        assertTrue(pager.getGlobalVisibleRect(shown));
        float y = shown.centerY(), x = shown.left + shown.width() * 0.1f, end = shown.left + shown.width() * 0.9f;
        long down = android.os.SystemClock.uptimeMillis(), t = down;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (float px = x; px < end; px += 10) {
            t += 10;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t, android.view.MotionEvent.ACTION_MOVE, px, y, 0));
        }
        t += 500;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t, android.view.MotionEvent.ACTION_MOVE, end, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t, android.view.MotionEvent.ACTION_UP, end, y, 0));
        com.beldavik.OnScreen.frames(a);
    }

    /**
     * Returns the adapter position of the first child that has a checkbox, skipping children
     * without one. It throws if no child has one.
     */
    private static int firstRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            if (c.findViewById(R.id.check_comment_cb) != null) return list.getChildAdapterPosition(c);
        }
        throw new AssertionError("no review row shown");
    }
}
