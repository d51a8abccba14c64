/*
 * Drives the hotel detail screen and the screens it opens through Robolectric, against the local
 * server that LocalServerRule provides. Each test asserts on the text shown, on the intent each
 * tap starts and on the documents in the server's store. A screen builds from the intent
 * HotelDetailActivity.startActivity produces, waits until a room name appears, then taps views
 * found by id or by text. A started activity is not launched by itself, so the test takes the next
 * started intent from the activity's shadow and builds that screen explicitly. Reviews are written
 * straight into the store's "comments" collection before the detail opens. The login number,
 * ordering and WeChat helpers come from HotelOrderTest.
 */
package com.beldavik.hotel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.first;
import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.noIdWords;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.view.View;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.module.explore.activity.HotelAroundMapActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.HotelIntroduceActivity;
import com.beldavik.module.explore.activity.HotelUserRightsActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.hotel.activity.FillOrderActivity;
import com.beldavik.module.hotel.activity.HotelDetailPhotosActivity;
import com.beldavik.module.hotel.activity.HouseAlbumsNewActivity;
import com.beldavik.module.hotel.activity.HouseCommentActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.util.CommonUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import localserver.LocalServer;

/** A hotel's detail page and its sub-pages: rooms by date, info, photos, map, reviews. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {
    /**
     * Check-in three days from today and check-out five days from today: a two-night stay, as ISO
     * yyyy-MM-dd strings from LocalDate.toString. Both are evaluated once when the class loads.
     * They are later compared as plain strings with the RoomOrderModel's check-in and check-out,
     * so the detail must pass them on unchanged.
     */
    static final String IN = LocalDate.now().plusDays(3).toString();
    static final String OUT = LocalDate.now().plusDays(5).toString();

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /** Runs what the screens still posted (toasts after an answer), inside this test. */
    @org.junit.After
    public void settle() {
        // Runs after every test, whether the test passed or failed, so work the screens posted is
        // run within the test that caused it.
        OnScreen.settle();
    }

    /**
     * started turns the launching call into the Intent it would start, and the detail is then
     * built from that Intent. That gives the same extras a real caller would send, with the IN and
     * OUT dates.
     */
    private HotelDetailActivity open(String hotelId) {
        Intent intent = started(host -> HotelDetailActivity.startActivity(host, hotelId, IN, OUT));
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
        // The room name is the sign that the room list has loaded, so every hotel opened this way
        // must offer a room with that name.
        waitForText(detail, "高级大床房");
        return detail;
    }

    /** The first "book" button of the room list (the price rows of a room open on a tap on the room). */
    private View firstBookButton(HotelDetailActivity detail) {
        // The book buttons sit in a room's price rows, which may be folded away. When none is
        // found, a tap on the room's base-info row unfolds it and the search runs once more.
        View book = first(detail.getWindow().getDecorView(), R.id.destine_tv);
        if (book == null) {
            tap(first(detail.getWindow().getDecorView(), R.id.hotel_base_info_rl));
            book = first(detail.getWindow().getDecorView(), R.id.destine_tv);
        }
        // Fails the test here, with a readable message, instead of passing null to tap.
        assertNotNull("a room can be booked", book);
        return book;
    }

    @Test
    public void theDetailListsTheRoomsOfTheStayAndBooksOne() {
        // The seed member is needed both for the rights row and for booking, since booking while
        // logged out opens the login screen instead (see bookingWithoutLoggingInOpensTheLogin).
        LocalServerRule.login(HotelOrderTest.MOBILE);
        HotelDetailActivity detail = open("101");
        // texts gathers the window's text once; the three checks below search that single
        // snapshot.
        String shown = texts(detail);
        assertTrue(shown.contains("悦居酒店(北京国贸店)"));
        assertTrue(shown.contains("高级双床房"));
        assertTrue(shown.contains("行政套房"));
        waitForText(detail, "本人预订房费9.5折"); // the rights row: the seed's user 1 is a 白金 (level 2) member

        tap(firstBookButton(detail));
        // getNextStartedActivity hands over the intent the tap started and removes it from the
        // shadow's queue, so each started intent can be read once.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FillOrderActivity.class.getName(), next.getComponent().getClassName());
        // The chosen room travels as a Serializable extra under the key "HOTEL_INFO".
        RoomOrderModel room = (RoomOrderModel) next.getExtras().getSerializable("HOTEL_INFO");
        assertEquals(101, room.getHotelId());
        // These match only if the detail passed on the exact strings it was started with.
        assertEquals(IN, room.getCheckIn());
        assertEquals(OUT, room.getCheckOut());
        // Both ids must be real positive ids, not zero or a default value.
        assertTrue(room.getRoomID() > 0 && room.getPriceCodeID() > 0);
        // the server knows the price code of the room picked
        assertTrue(String.valueOf(room.getPriceCodeID()).startsWith(String.valueOf(room.getRoomID())));
    }

    @Test
    public void theTeamRoomTabListsItsRoomsAndOneIsBooked() {
        // installWeChat is called here because this test goes on to submit, which waits for a
        // payment document to be created.
        LocalServerRule.login(HotelOrderTest.MOBILE);
        HotelOrderTest.installWeChat();
        HotelDetailActivity detail = open("104");
        // Before the tab is tapped, the default room list must not contain the team room.
        assertFalse("team rooms are listed under their tab alone", texts(detail).contains("团队标准间"));
        // The tab is found by its label, and the tap goes to the label's parent, the view that
        // holds the tab's click handling.
        tap((View) OnScreen.findText(detail.getWindow().getDecorView(), "聚会包棚").getParent()); // the tab the app names 聚会包棚 (团队房)
        waitForText(detail, "团队标准间");
        tap(firstBookButton(detail));
        // The form is built from the intent the book button started.
        FillOrderActivity fill = Robolectric.buildActivity(FillOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitForText(fill, "团队标准间");
        String orderNo = HotelOrderTest.submit(fill);
        // The team room's layout id is 10404. In the ids these tests use, a layout id is the hotel
        // id times 100 plus an index, as review's hotelId * 100 + 1 gives 10101 for hotel 101.
        assertEquals("10404", LocalServer.store().find("orders", "orderNo", orderNo).get("layoutId").getAsString());
    }

    /** Under real text measuring, as on a phone (the native graphics runtime), where the row is as high as its words. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aStarHotelsCouponRowOpensItsCoupons() {
        LocalServerRule.login(HotelOrderTest.MOBILE);
        // cityList comes from HotelSearchTest and returns the search result list for the city.
        SearchResultActivity list = HotelSearchTest.cityList("杭州"); // from the launcher
        waitForText(list, "栖云酒店(杭州西湖店)");
        tapText(list, "栖云酒店(杭州西湖店)");
        // The detail is opened the way a user reaches it, from the list's started intent, not by a
        // direct startActivity call.
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitForText(detail, "高级大床房");
        // The coupon row appears only after its own data arrives, later than the room names.
        waitUntil(() -> first(detail.getWindow().getDecorView(), R.id.coupons_tv) != null);
        tap(first(detail.getWindow().getDecorView(), R.id.coupons_tv)); // 领券, on the row the room list is pulled up over
        // getLatestDialog returns the most recent dialog Robolectric saw. The check therefore
        // needs both that its type is the coupon dialog and that it is still showing.
        android.app.Dialog coupons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(coupons instanceof com.beldavik.module.hotel.widget.dialog.DetailCouponsDialog && coupons.isShowing());
    }

    @Test
    public void pullingTheDetailDownOpensTheSecondFloorsPicture() {
        // No login here: the pull and its picture do not depend on a member.
        Intent intent = started(host -> HotelDetailActivity.startActivity(host, "102", IN, OUT));
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
        waitForText(detail, "高级大床房");
        SmartRefreshLayout pull = detail.findViewById(R.id.refresh_layout);
        // The main looper's clock moves three seconds forward, running the delayed work that falls
        // within that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // a moment on the page (its first visit shows the pull's hint)
        // A drag by nearly the layout's whole height, which the refresh layout turns into its
        // second-floor state.
        OnScreen.drag(pull, 20, pull.getHeight() - 20, 20); // a pull down from the top
        // TwoLevel is the SmartRefreshLayout state in which the second floor is open.
        waitUntil(() -> pull.getState() == RefreshState.TwoLevel);
        android.webkit.WebView picture = detail.findViewById(R.id.wv_long_image);
        // The WebView is filled with loadData-style HTML, not loadUrl, so the check looks for the
        // hotel's impression image address, under the local server's URL, inside that data.
        assertTrue(shadowOf(picture).getLastLoadData().data.contains(LocalServer.url() + "img/hotel-102-impression.png"));
        // Two more seconds on the clock let the fade animation run to its end.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the floor fades in
        // A delta of 0 demands an alpha of exactly 1, meaning the fade has fully finished.
        assertEquals(1f, detail.findViewById(R.id.second_floor_content).getAlpha(), 0f);
    }

    @Test
    public void bookingWithoutLoggingInOpensTheLogin() {
        // logged out (the app keeps the user of an earlier session otherwise)
        CommonUtils.exitLogin(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // Logging out needs a Context, so a bare Activity is built just to serve as one.
        HotelDetailActivity detail = open("101");
        tap(firstBookButton(detail));
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Without a user, the book button leads to the login screen and not to the order form.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- info, photos, map

    @Test
    public void theHeadOpensTheIntroductionThePhotosAndTheMap() {
        LocalServerRule.login(HotelOrderTest.MOBILE); // a member sees the rights row
        // The detail is reached from the city list, so it gets whatever extras the list supplies.
        SearchResultActivity list = HotelSearchTest.cityList("北京"); // from the launcher
        waitForText(list, "悦居酒店(北京国贸店)");
        tapText(list, "悦居酒店(北京国贸店)");
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitForText(detail, "高级大床房");
        // noIdWords runs its check over the detail's whole window. It is repeated below on each
        // screen this test opens.
        noIdWords(detail.getWindow().getDecorView());

        // The rights row appears only once the member's data has loaded, so the test waits for it
        // before tapping.
        waitUntil(() -> first(detail.getWindow().getDecorView(), R.id.detail_user_right) != null);
        tap(first(detail.getWindow().getDecorView(), R.id.detail_user_right)); // the member's rights at this hotel
        Intent rights = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelUserRightsActivity.class.getName(), rights.getComponent().getClassName());
        // The rights screen is built only so that its window can be checked; its content is not
        // asserted.
        noIdWords(Robolectric.buildActivity(HotelUserRightsActivity.class, rights).setup().get().getWindow().getDecorView());

        waitUntil(() -> first(detail.getWindow().getDecorView(), R.id.coupons_tv) != null);
        tap(first(detail.getWindow().getDecorView(), R.id.coupons_tv)); // the coupon row: its coupons to take
        android.app.Dialog coupons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(coupons instanceof com.beldavik.module.hotel.widget.dialog.DetailCouponsDialog && coupons.isShowing());
        // A one-element array lets the lambda hand out the view it found, since a lambda cannot
        // assign a local variable.
        View[] take = new View[1];
        // The wait ends only at a take button that already has a click listener, meaning the
        // coupon list has loaded and the button can act.
        waitUntil(() -> (take[0] = OnScreen.find(coupons.getWindow().getDecorView(), v -> v.getId() == R.id.get_coupon_tv && v.hasOnClickListeners())) != null);
        assertFalse("the birthday gift is 我的's alone", texts(coupons.getWindow().getDecorView()).contains("生日礼券"));
        tap(take[0]); // 立即领取
        // The server counts the requests it receives by name, so exactly 1 shows that a single tap
        // asked once.
        waitUntil(() -> LocalServer.calls("receiveCoupon") == 1);
        // The dialog is closed so that the later taps on the detail are not covered by it.
        coupons.dismiss();

        tap(first(detail.getWindow().getDecorView(), R.id.tv_hotel_introduce));
        Intent intro = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelIntroduceActivity.class.getName(), intro.getComponent().getClassName());
        HotelIntroduceActivity introduce = Robolectric.buildActivity(HotelIntroduceActivity.class, intro).setup().get();
        // Both the hotel's phone number and its room count must appear before the map is checked.
        waitForText(introduce, "400-800-0101");
        waitForText(introduce, "12间客房");
        // the map around the hotel and its stations show; a station opens the map around the hotel
        waitForText(introduce, "国贸站");
        // A zero height would mean the map view was laid out without any size.
        assertTrue("the map has a size", first(introduce.getWindow().getDecorView(), R.id.pos_map).getHeight() > 0);
        OnScreen.frames(introduce);
        noIdWords(introduce.getWindow().getDecorView());
        tapText(introduce, "国贸站");
        // A tap on a station opens the map around the hotel.
        Intent aroundStation = shadowOf(introduce).getNextStartedActivity();
        assertEquals(HotelAroundMapActivity.class.getName(), aroundStation.getComponent().getClassName());
        // A category with no nearby places shows a page that offers the map instead.
        tap(OnScreen.findText(introduce.getWindow().getDecorView(), "购物")); // nothing of the kind near: its page offers the map
        OnScreen.frames(introduce);
        // Only a view that is shown and has a visible rectangle on screen is tapped. This picks
        // the link on the current page over a copy in another, hidden page.
        tap(OnScreen.find(introduce.getWindow().getDecorView(), v -> v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())
                && v instanceof TextView && "在地图中查看".contentEquals(((TextView) v).getText())));
        assertEquals(HotelAroundMapActivity.class.getName(), shadowOf(introduce).getNextStartedActivity().getComponent().getClassName());

        // The image count on the head opens the album screen.
        tap(first(detail.getWindow().getDecorView(), R.id.tv_image_count));
        Intent albums = shadowOf(detail).getNextStartedActivity();
        assertEquals(HouseAlbumsNewActivity.class.getName(), albums.getComponent().getClassName());
        HouseAlbumsNewActivity album = Robolectric.buildActivity(HouseAlbumsNewActivity.class, albums).setup().get();
        waitUntil(() -> first(album.getWindow().getDecorView(), R.id.house_albums_img) != null); // the hotel's photos are shown
        tap(first(album.getWindow().getDecorView(), R.id.house_albums_img)); // a photo opens the gallery
        // A single photo in the album opens the full gallery screen.
        Intent gallery = shadowOf(album).getNextStartedActivity();
        assertEquals(HotelDetailPhotosActivity.class.getName(), gallery.getComponent().getClassName());
        HotelDetailPhotosActivity photos = Robolectric.buildActivity(HotelDetailPhotosActivity.class, gallery).setup().get();
        noIdWords(photos.getWindow().getDecorView());

        // The row with id rl_3 opens the map of the area around the hotel.
        tap(first(detail.getWindow().getDecorView(), R.id.rl_3));
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelAroundMapActivity.class.getName(), map.getComponent().getClassName());
        // The hotel id travels as a Long in a Serializable extra, so the expected value is 101L,
        // not the String "101".
        assertEquals(101L, map.getExtras().getSerializable("HOTEL_ID"));
        HotelAroundMapActivity around = Robolectric.buildActivity(HotelAroundMapActivity.class, map).setup().get();
        idle();
        // The map screen must not close itself as soon as it opens.
        assertFalse(around.isFinishing());
        // The wait ends only on the success state, so a network error state would fail the test by
        // timeout.
        waitUntil(() -> around.getRequestDataState() == com.beldavik.module.explore.event.PoiListRefreshEvent.POI_REFRESH_LIST_DTAT_SUCCESS); // not 网络异常
        // The first point of interest in the first traffic group, read from the activity's
        // mHotelPoiBean field, must be the hotel's station.
        assertEquals("国贸站", ((com.beldavik.model.location.HotelPoiBean) OnScreen.field(around, "mHotelPoiBean")).getTrafficPoiResult().getPoiInfo().get(0).getPois().get(0).getName()); // the hotel's station
    }

    // ---------------------------------------------------------------- reviews

    @Test
    public void theReviewsOfTheHotelAreListed() {
        // Three reviews of hotel 101 and one of hotel 105 are stored. The 101 review given a
        // "channel" property counts as a review from another site.
        review(101, "早餐丰富，离地铁很近", "4.5");
        review(105, "西湖边上，风景好", "4");
        // The property is set on the object review returns, after that object was added to the
        // store.
        review(101, "网友：安静干净", "4").addProperty("channel", "携程"); // a review of another site
        HotelDetailActivity detail = open("101");
        // The count of two covers both 101 reviews: the member's own and the other site's.
        waitForText(detail, "2条点评"); // the reviewed hotel's head
        noIdWords(detail.getWindow().getDecorView());
        tap(first(detail.getWindow().getDecorView(), R.id.rl_comment));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HouseCommentActivity.class.getName(), next.getComponent().getClassName());

        HouseCommentActivity comments = Robolectric.buildActivity(HouseCommentActivity.class, next).setup().get();
        waitForText(comments, "早餐丰富，离地铁很近");
        // Only hotel 101's reviews may reach its review page.
        assertFalse("another hotel's review is not shown", texts(comments).contains("西湖边上，风景好"));
        // The other site's reviews load separately, so the test waits until mOtherModel is filled
        // before reading it.
        waitUntil(() -> OnScreen.field(comments, "mOtherModel") != null);
        // The review with a channel lands in mOtherModel, and the member list holds only the one
        // review without a channel.
        assertEquals("网友：安静干净", ((com.beldavik.model.HouseCommentModel) OnScreen.field(comments, "mOtherModel")).getData().get(0).getCommentContent());
        assertEquals(1, ((com.beldavik.model.HouseCommentModel) OnScreen.field(comments, "mMemberModel")).getData().size());
        // The score is stored as the string "4.5" and must show as 4.5, neither rounded nor cut to
        // 4.
        assertEquals("4.5", ((TextView) first(comments.getWindow().getDecorView(), R.id.tv_score)).getText().toString()); // the review's score, decimals kept
        // The head shows the mean of the member reviews; with the single 4.5 review, the mean is
        // 4.5.
        assertEquals("4.5", ((TextView) first(comments.getWindow().getDecorView(), R.id.total_score_tv)).getText().toString()); // the head's mean
    }

    @Test
    public void aReviewSortOrdersTheMembersReviews() {
        // Each review's totalScore is set again to its own score, giving the sort two distinct
        // values to order.
        review(101, "隔音一般", "3").addProperty("totalScore", "3");
        review(101, "早餐丰富，离地铁很近", "5").addProperty("totalScore", "5");
        HotelDetailActivity detail = open("101");
        tap(first(detail.getWindow().getDecorView(), R.id.rl_comment));
        HouseCommentActivity comments = Robolectric.buildActivity(HouseCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitForText(comments, "隔音一般");
        noIdWords(comments.getWindow().getDecorView());

        OnScreen.tapText(comments, "默认排序");
        // The sort choices sit in a PopupWindow, found through the application's shadow.
        View sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The member review page is the fragment that stores the chosen sort in its mFilterSort
        // field.
        androidx.fragment.app.Fragment page = comments.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.beldavik.module.hotel.fragment.MemberCommentFragment).findFirst().get();
        // The request count is taken before the tap, so the wait below can detect a fresh request.
        int asked = LocalServer.calls("getMemberCommentData");
        // tapAround is used on the option's text instead of tap.
        OnScreen.tapAround(OnScreen.findText(sorts, "评分最高"));
        waitUntil(() -> LocalServer.calls("getMemberCommentData") > asked);
        // The option 评分最高 maps to the sort value 1.
        assertEquals("the sort asked for", 1, OnScreen.field(page, "mFilterSort"));
        assertEquals("评分最高", ((TextView) first(comments.getWindow().getDecorView(), R.id.recommend_order_tv)).getText().toString());
        OnScreen.tapText(comments, "房型筛选"); // the room types of the hotel's reviews
        // The room-type filter lists the room types of the reviews; every review written here uses
        // 高级大床房.
        waitForText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "高级大床房");
    }

    @Test
    public void aReviewsTenPhotosShowTheirCountOnTheScreen() {
        // Ten copies of one image path, joined by commas into the single commentImgUrls string,
        // give the review ten photos.
        review(101, "房间宽敞，照片为证", "5").addProperty("commentImgUrls", String.join(",", java.util.Collections.nCopies(10, "@/img/post-5001.png")));
        HotelDetailActivity detail = open("101");
        tap(first(detail.getWindow().getDecorView(), R.id.rl_comment));
        HouseCommentActivity comments = Robolectric.buildActivity(HouseCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The grid shows nine photos, and the label carries the count of all ten.
        waitForText(comments, "共10张"); // nine photos shown, the count of all at the grid's right
        // idle lets layout finish before positions are read.
        idle();
        View root = comments.getWindow().getDecorView();
        View count = OnScreen.findText(root, "共10张");
        int[] at = new int[2];
        count.getLocationInWindow(at);
        // The label must lie fully on screen: its left edge at x 0 or more, and its right edge, x
        // plus width, at most the root's width.
        assertTrue("共10张 at x " + at[0] + " on a screen " + root.getWidth() + " wide", at[0] >= 0 && at[0] + count.getWidth() <= root.getWidth());
    }

    @Test
    public void aHotelWithoutReviewsOpensNoReviewPage() {
        // No reviews are stored, so hotel 101 shows its highlight in place of a review count.
        HotelDetailActivity detail = open("101");
        waitForText(detail, "“步行可达国贸”"); // its highlight instead
        tap(first(detail.getWindow().getDecorView(), R.id.rl_comment));
        // Without reviews, a tap on the review row starts no activity at all.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aReviewPageThatFailedComesAtTheNextTry() {
        // Eleven reviews with pages of ten: page 1 holds ten and page 2 holds the eleventh alone.
        for (int i = 1; i <= 11; i++) review(101, "第" + i + "条点评", "4"); // more than the page of ten
        java.util.Map<String, Object> asked = new java.util.HashMap<>(); // the second page, as the list asks for it
        asked.put("hotelId", 101L);
        asked.put("pn", 1);
        asked.put("ps", 10);
        asked.put("needSearchCriteria", 1);
        asked.put("layoutId", 0L);
        asked.put("hasPic", 0);
        asked.put("sort", 0);
        // The first review of page 1 is fetched with a blocking call through the same API the list
        // uses, with the parameters the list sends; pn starts at 1.
        String top = com.beldavik.http.RetrofitClient.create_M().getMemberCommentData(asked).toBlocking().first().getData().get(0).getCommentContent();
        asked.put("pn", 2);
        // With pn 2, the only review on that page is the one that must not show while the server
        // is out of reach.
        String last = com.beldavik.http.RetrofitClient.create_M().getMemberCommentData(asked).toBlocking().first().getData().get(0).getCommentContent();
        HotelDetailActivity detail = open("101");
        tap(first(detail.getWindow().getDecorView(), R.id.rl_comment));
        HouseCommentActivity comments = Robolectric.buildActivity(HouseCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The first page has arrived once its top review is on screen.
        waitForText(comments, top);
        com.superrecycleview.superlibrary.recycleview.SuperRecyclerView rows = comments.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.beldavik.module.hotel.fragment.MemberCommentFragment).findFirst().get().getView().findViewById(R.id.comment_rlv);

        // the next page is asked for while the server is out of reach: a toast says why nothing came
        String server = com.beldavik.util.SPUtils.getInstance().getString("NETWORK_IP");
        // An address where nothing listens, so every request fails; the real one was saved just
        // before so it can be put back.
        com.beldavik.util.SPUtils.getInstance().put("NETWORK_IP", "127.0.0.1:1"); // nothing answers there
        // initUrl is called after each change of the stored address, here and when the address is
        // restored.
        com.beldavik.LyConfig.initUrl("test");
        // The list is scrolled to its end again and again until the failure toast appears; a
        // single scroll might come before the list is ready to ask for more.
        waitUntil(() -> {
            SearchFilterTest.scrollToTheEnd(rows);
            return org.robolectric.shadows.ShadowToast.showedToast("网络环境有点差呀，重试下吧~");
        });
        // The failed page must not leave its review on screen.
        assertFalse(texts(comments).contains(last));

        // back again: that page comes at the next try
        com.beldavik.util.SPUtils.getInstance().put("NETWORK_IP", server);
        // Once the real address is back, scrolling to the end again and dragging the list retries
        // the page until the last review shows.
        com.beldavik.LyConfig.initUrl("test");
        waitUntil(() -> {
            SearchFilterTest.scrollToTheEnd(rows);
            OnScreen.drag(rows, 10, rows.getHeight() / 2f, 20);
            return texts(comments).contains(last);
        });
    }

    /** A guest's review as the server stores it once written after a stay. */
    private static JsonObject review(long hotelId, String content, String score) {
        // The fields a stored review carries. Every score field gets the same string, so callers
        // that need other values set them on the returned object.
        JsonObject doc = new JsonObject();
        doc.addProperty("type", 2);
        // User 1 is the seed user that the MOBILE login belongs to.
        doc.addProperty("userId", 1);
        // The order number depends only on the hotel, so reviews of one hotel share it.
        doc.addProperty("orderNo", "H-review-" + hotelId);
        doc.addProperty("hotelId", hotelId);
        // Layout id hotelId * 100 + 1, for example 10101 for hotel 101, which is named 高级大床房
        // below.
        doc.addProperty("layoutId", hotelId * 100 + 1);
        doc.addProperty("layoutName", "高级大床房");
        // A past one-night stay, from three days ago to two days ago, agreeing with nightNum 1.
        doc.addProperty("checkIn", LocalDate.now().minusDays(3).toString());
        doc.addProperty("checkOut", LocalDate.now().minusDays(2).toString());
        doc.addProperty("nightNum", 1);
        doc.addProperty("roomNum", 1);
        doc.addProperty("commentContent", content);
        doc.addProperty("nickName", "旅行编辑部");
        doc.addProperty("userScore", score);
        doc.addProperty("totalScore", score);
        doc.addProperty("ratingService", score);
        doc.addProperty("ratingHealth", score);
        doc.addProperty("ratingCostPerformance", score);
        doc.addProperty("ratingSafe", score);
        // The stored object is returned so that callers can add or replace properties on it.
        return LocalServer.store().add("comments", doc);
    }

    /** The facilities card's 查看全部 opens the introduction at the card's tab, 入住政策, once the hotel's sections have loaded. */
    @Test
    public void theFacilitiesCardOpensTheIntroductionAtItsTab() {
        HotelDetailActivity detail = open("101");
        View[] all = new View[1];
        // The card's view may exist before it is shown, so the wait requires both that it exists
        // and that it is shown. The array hands the found view out of the lambda.
        waitUntil(() -> (all[0] = first(detail.getWindow().getDecorView(), R.id.all_rl)) != null && all[0].isShown());
        tap(all[0]);
        Intent intro = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelIntroduceActivity.class.getName(), intro.getComponent().getClassName());
        // The introduction learns which tab to open from the title passed as TAB_TITLE.
        assertEquals("入住政策", intro.getExtras().getString("TAB_TITLE"));
        HotelIntroduceActivity introduce = Robolectric.buildActivity(HotelIntroduceActivity.class, intro).setup().get();
        // The phone number shows that the introduction's sections have loaded, and only then can
        // the page move to the tab.
        waitForText(introduce, "400-800-0101"); // 基本信息, 联系酒店, then 入住政策
        OnScreen.frames(introduce);
        // mLastPos counts from 0, so 2 is the third tab, 入住政策.
        assertEquals("the 入住政策 tab is the one selected", 2, (int) OnScreen.field(introduce, "mLastPos"));
        android.widget.ScrollView scroll = (android.widget.ScrollView) first(introduce.getWindow().getDecorView(), R.id.scroll_view);
        // A scroll position above 0 shows that the page moved to the tab's section and did not
        // stay at the top.
        assertTrue("the page has scrolled down to 入住政策", scroll.getScrollY() > 0);
    }
}
