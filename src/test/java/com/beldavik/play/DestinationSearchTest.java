/*
 * Drives destination and product search end to end against the server behind LocalServerRule. Each
 * test reaches a screen through DestScreens, either by a banner's or push's jump or by the trip
 * tab's path into the results. It then follows the taps: it reads the intent each screen started
 * and opens the next activity from that intent. Server state is the rule's seed plus rows a test
 * adds to LocalServer.store(). Effects are checked back in that store or through
 * LocalServer.calls. Screens load asynchronously, so reads wait on waitUntil or waitForText.
 * shownText and onScreen pick the copy on the pager's visible page and skip its laid-out
 * neighbours.
 */
package com.beldavik.play;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.findText;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.noIdWords;
import static com.beldavik.OnScreen.settle;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.play.DestScreens.destinationResults;
import static com.beldavik.play.DestScreens.open;
import static com.beldavik.play.DestScreens.pullUp;
import static com.beldavik.play.DestScreens.searchFromTrip;
import static com.beldavik.play.DestScreens.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.destination.activity.DestinationSearchResultActivity;
import com.beldavik.module.destination.activity.PlayGiftDetailActivity;
import com.beldavik.module.destination.activity.GuangSearchCityListActivity;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.activity.PlayCommFilterNewActivity;
import com.beldavik.module.destination.activity.PlaySearchActivity;
import com.beldavik.module.destination.activity.ScenicSpotActivity;
import com.beldavik.module.destination.adapter.DestinationAdapter;
import com.beldavik.module.destination.fragment.DestinationSearchFragment;
import com.beldavik.module.destination.widget.PlayItemView;
import com.beldavik.util.SPUtils;
import com.beldavik.view.RefreshLayout;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching destinations and products: the result page a banner opens, the search box, a category list, what an empty or finished search shows. */
@RunWith(RobolectricTestRunner.class)
public class DestinationSearchTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void theTripsSearchShowsTheResultsAndTheSearchBoxFindsASpot() {
        // searchFromTrip logs in, books a stay and walks trip, detail, surroundings and search box
        // before landing here.
        DestinationSearchResultActivity results = searchFromTrip("西湖");
        // the combined tab: the spot, the tickets and the day trip of the keyword
        waitForText(results, "西湖游船票");
        waitForText(results, "西湖一日游");
        // The whole screen text is the failure message, so a miss shows what was there instead.
        assertTrue(texts(results), texts(results).contains("一湖山水半城诗")); // the spot's row
        noIdWords(results.getWindow().getDecorView());

        tap(results.findViewById(R.id.search_content_tv));
        // getNextStartedActivity removes the intent it returns, so each started intent is read
        // once and a second call yields the next.
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(PlaySearchActivity.class.getName(), next.getComponent().getClassName());
        PlaySearchActivity search = open(PlaySearchActivity.class, next);
        // The hot words must be in before typing, so the suggestions below come from the typed
        // word.
        waitForText(search, "大熊猫"); // the most searched word heads the hot words
        ((EditText) search.findViewById(R.id.search_tv)).setText("熊猫");
        waitForText(search, "大熊猫繁育研究基地");
        assertTrue("the ticket of the spot is offered too", findText(search.getWindow().getDecorView(), "大熊猫繁育研究基地门票") != null);
        // Suggestions follow the typed word only: the earlier Hangzhou results must not leak in.
        assertNull("nothing of Hangzhou", findText(search.getWindow().getDecorView(), "西湖游船票"));
        noIdWords(search.getWindow().getDecorView());

        tapText(search, "大熊猫繁育研究基地");
        Intent spot = shadowOf(search).getNextStartedActivity();
        assertEquals(ScenicSpotActivity.class.getName(), spot.getComponent().getClassName());
        // getLong returns 0 for a missing extra, so a spot id that is absent fails as 0 against
        // 5005.
        assertEquals(5005, spot.getExtras().getLong("scenic_id"));
    }

    @Test
    public void aGiftFoundOpensItsPage() {
        DestinationSearchResultActivity results = searchFromTrip("西湖");
        tapTab(results, "伴手礼");
        waitForText(results, "西湖龙井礼盒");
        View row = findText(results.getWindow().getDecorView(), "西湖龙井礼盒");
        while (!(row instanceof PlayItemView)) row = (View) row.getParent();
        tap(row);
        PlayGiftDetailActivity gift = open(PlayGiftDetailActivity.class, next(results));
        waitForText(gift, "明前龙井 250g");
        noIdWords(gift.getWindow().getDecorView());
    }

    /**
     * A pager lays neighbour pages beside the shown one, at negative x or at x at least the page
     * width. With a page 1080 wide, a view at x 1200 is on the next page and gives false.
     */
    private static boolean onScreen(View v, View page) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Only the x position is tested, since the pages sit side by side.
        return at[0] >= 0 && at[0] < page.getWidth();
    }

    @Test
    public void theHotelsAndGuidesTabsListTheCitysHotelAndGuides() {
        DestinationSearchResultActivity results = searchFromTrip("杭州");
        tapTab(results, "酒店");
        waitForText(results, "栖云酒店(杭州西湖店)");
        View page = results.getWindow().getDecorView();
        // Needs all four conditions, because each tab's page may hold its own hotel_layout row
        // with the same name.
        View hotel = OnScreen.find(page, v -> v.getId() == R.id.hotel_layout && v.isShown() && onScreen(v, page)
                && findText(v, "栖云酒店(杭州西湖店)") != null); // the row of the tab shown
        tap(hotel);
        // next(results) reads the hotel screen's intent without opening it.
        assertEquals(com.beldavik.module.explore.activity.HotelDetailActivity.class.getName(), next(results).getComponent().getClassName());

        tapTab(results, "攻略");
        waitForText(results, "杭州西湖慢游");
        waitForText(results, "西湖一日漫游");
        waitForText(results, "更新于2026.11.20"); // the guide articles' update time
        // Guides are filtered by the searched city.
        assertNull("no guide of another city", findText(results.getWindow().getDecorView(), "成都吃喝玩乐指南"));
    }

    @Test
    public void theTripsMoreRoutesOpenTheCitysRoutes() {
        com.beldavik.module.destination.activity.PlayNightLifeActivity routes = routes();
        waitForText(routes, "西湖一日漫游");
        waitForText(routes, "作者：林晓舟"); // each route names its author
        noIdWords(routes.getWindow().getDecorView());
    }

    @Test
    public void aRouteRowIsItsContentsHeightAndItsTitleOpensItsPageWithItsPicture() {
        com.beldavik.module.destination.activity.PlayNightLifeActivity routes = routes();
        waitForText(routes, "灵隐寺半日");
        // The title's direct parent is taken as the row.
        View title = findText(routes.getWindow().getDecorView(), "灵隐寺半日"), row = (View) title.getParent();
        // A row sized to the window, for example a match_parent height, fails here: the row must
        // be shorter than half the window.
        assertTrue("a row a picture high, not the screen's", row.getHeight() < routes.getWindow().getDecorView().getHeight() / 2);
        android.widget.ImageView picture = row.findViewById(R.id.riv_image);
        // The wait also means the image request finished before the tap below.
        waitUntil(() -> picture.getDrawable() instanceof android.graphics.drawable.TransitionDrawable); // its cover, loaded, fades in over the placeholder
        tap(title);
        com.beldavik.module.common.activity.WebMessageActivity page = open(com.beldavik.module.common.activity.WebMessageActivity.class, next(routes));
        android.webkit.WebView web = (android.webkit.WebView) OnScreen.find(page.getWindow().getDecorView(), android.webkit.WebView.class::isInstance);
        // Before any load the URL is null; String.valueOf turns it into "null", so startsWith
        // gives false instead of throwing.
        waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(LocalServer.url() + "h5/guide-6003?"));
    }

    /** 更多路线 of the trip tab: the city's routes. */
    private static com.beldavik.module.destination.activity.PlayNightLifeActivity routes() {
        // tripTab leaves a guest logged in with a booked stay, so the trip tab lists the city's
        // recommended routes.
        com.beldavik.module.app.MainActivity main = DestScreens.tripTab();
        View trips = main.getSupportFragmentManager().findFragmentByTag("scheduleFragment").getView();
        tap(trips.findViewById(R.id.tv_schedule_recommend_line_more));
        Intent next = next(main);
        assertEquals(com.beldavik.module.destination.activity.PlayNightLifeActivity.class.getName(), next.getComponent().getClassName());
        return open(com.beldavik.module.destination.activity.PlayNightLifeActivity.class, next);
    }

    /** The shown text on the page in view (the pager lays its neighbour pages out beside it). */
    private static View shownText(android.app.Activity a, String text) {
        View page = a.getWindow().getDecorView();
        // Matches the full text exactly, and only a view that is shown and on the page in view.
        return OnScreen.find(page, v -> v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()) && v.isShown() && onScreen(v, page));
    }

    @Test
    public void theCombinedTabShowsTheCitysGuideWhoseShortcutOpensItsHotel() {
        DestinationSearchResultActivity results = destinationResults("杭州");
        waitForText(results, "杭州西湖慢游");
        View guide = shownText(results, "杭州西湖慢游");
        while (!(guide instanceof com.beldavik.module.destination.widget.PlayStrategyChoiceView)) guide = (View) guide.getParent();
        OnScreen.tapAround(findText(guide, "栖云酒店(杭州西湖店)")); // the guide's 必住酒店 shortcut
        Intent hotel = next(results);
        assertEquals(com.beldavik.module.explore.activity.HotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
        // The hotel id travels as a string extra and matches the seeded hotel 105.
        assertEquals("105", hotel.getExtras().getString("HOTEL_ID"));
    }

    @Test
    public void aGuideArticlesMenuSharesCollectsAndUncollectsOnAVisitFromMyFavourites() {
        LocalServerRule.login("13800000001");
        DestinationSearchResultActivity results = destinationResults("杭州");
        tapTab(results, "攻略");
        waitForText(results, "西湖一日漫游");
        OnScreen.tapAround(shownText(results, "西湖一日漫游"));
        Intent article = next(results);
        // First pass: menu unmarked, share, then collect. Second pass: the page reopened from My
        // favourites shows 已收藏, and tapping it uncollects.
        for (boolean collected : new boolean[]{false, true}) {
            // The count is taken before opening, so the wait below is met only by this visit's own
            // detail request.
            int asked = LocalServer.calls("getMaterialDetail");
            com.beldavik.module.common.activity.WebMessageActivity page = open(com.beldavik.module.common.activity.WebMessageActivity.class, article);
            waitUntil(() -> LocalServer.calls("getMaterialDetail") > asked);
            settle();
            tap(page.findViewById(R.id.iv_more));
            // The more menu is a popup window, so it is read from the application's latest popup,
            // not from the activity's views.
            View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // 已收藏 is expected exactly when the article is already collected, i.e. only on the
            // second pass.
            assertEquals(texts(menu), collected, texts(menu).contains("已收藏"));
            if (!collected) {
                OnScreen.tapAround(findText(menu, "分享"));
                android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertTrue(share instanceof com.umeng.share.UmShareDialog && share.isShowing());
                share.dismiss();
                // Once the share dialog is gone, the menu is opened again and its fresh content
                // view is used for the collect tap.
                tap(page.findViewById(R.id.iv_more));
                menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            }
            OnScreen.tapAround(findText(menu, collected ? "已收藏" : "收藏"));
            // After the first pass a row for object 6001 must exist; after the second none may
            // remain.
            waitUntil(() -> LocalServer.store().where("collects", c -> c.get("objectId").getAsString().equals("6001")).isEmpty() == collected);
            // The second pass opens the article from the intent My favourites starts, not from the
            // search results.
            if (!collected) article = fromFavourites("西湖一日漫游"); // the fresh visit: 我的收藏 lists the article and opens it
        }
    }

    /** 我的收藏 as 我的 opens it, its 攻略 tab, a finger on the row of the title: the screen that row starts. */
    private static Intent fromFavourites(String title) {
        com.beldavik.module.member.activity.MyCollectionActivity favourites = favouriteGuides(title);
        tapText(favourites, title);
        return next(favourites);
    }

    /** 我的收藏 as 我的 opens it, on its 攻略 tab, listing the title. */
    private static com.beldavik.module.member.activity.MyCollectionActivity favouriteGuides(String title) {
        // A new main screen is built each time, so the favourites list loads the store as it is
        // now.
        com.beldavik.module.app.MainActivity main = org.robolectric.Robolectric.buildActivity(com.beldavik.module.app.MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        tap(main.findViewById(R.id.ll_follow));
        com.beldavik.module.member.activity.MyCollectionActivity favourites = open(com.beldavik.module.member.activity.MyCollectionActivity.class, next(main));
        tapTab(favourites, "攻略");
        waitForText(favourites, title);
        return favourites;
    }

    @Test
    public void aGuideTickedInMyFavouritesIsDeleted() {
        LocalServerRule.login("13800000001");
        // The user row is found by mobile, so the added favourite belongs to the logged-in guest.
        String uid = LocalServer.store().find("users", "mobile", "13800000001").get("id").getAsString();
        // Exactly one favourite for this user, so the deletion below must leave none.
        LocalServer.store().add("collects", com.google.gson.JsonParser.parseString("{\"userId\":" + uid + ",\"type\":14,\"objectId\":\"6001\",\"date\":\"2026-12-01\"}").getAsJsonObject());
        com.beldavik.module.member.activity.MyCollectionActivity favourites = favouriteGuides("西湖一日漫游");
        // Tapping the title bar's right text switches the list into ticking mode.
        tap(((com.beldavik.view.titlebar.CommonTitleBar) favourites.findViewById(R.id.titlebar)).getRightTextView()); // 管理
        tapText(favourites, "西湖一日漫游"); // ticks its row
        tap(favourites.findViewById(R.id.rl_delete));
        // The confirm dialog's button with id no is the one that goes ahead with the deletion.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.no));
        // Every favourite of this user gone, from one ticked row.
        waitUntil(() -> LocalServer.store().where("collects", c -> c.get("userId").getAsString().equals(uid)).isEmpty());
    }

    @Test
    public void aGuideTickedInMyFavouritesIsStillTheOneDeletedAfterScrollingTheList() {
        LocalServerRule.login("13800000001");
        String uid = LocalServer.store().find("users", "mobile", "13800000001").get("id").getAsString();
        // Bounds inclusive: 6001 to 6009 gives nine rows.
        for (int id = 6001; id <= 6009; id++) { // nine guides, longer than the screen; the newest (6009) comes first
            LocalServer.store().add("collects", com.google.gson.JsonParser.parseString("{\"userId\":" + uid + ",\"type\":14,\"objectId\":\"" + id + "\",\"date\":\"2026-12-01\"}").getAsJsonObject());
        }
        com.beldavik.module.member.activity.MyCollectionActivity favourites = favouriteGuides("运河骑行");
        tap(((com.beldavik.view.titlebar.CommonTitleBar) favourites.findViewById(R.id.titlebar)).getRightTextView()); // 管理
        tapText(favourites, "运河骑行"); // ticks its row
        // The guides tab's list is found through its fragment, since other tabs' fragments may
        // hold lists too.
        View rows = favourites.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.beldavik.module.member.fragment.StrategyCollectionFragment).findFirst().get().getView().findViewById(R.id.srv_collect);
        // Each step scrolls a full list height, down twice then up twice. Rows scrolled away are
        // recycled, so a tick kept on a reused view rather than on its item would move to another
        // guide.
        for (int screens : new int[]{1, 1, -1, -1}) { // down to the last guide and back up
            rows.scrollBy(0, screens * rows.getHeight());
            OnScreen.idle();
        }
        tap(favourites.findViewById(R.id.rl_delete));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.no));
        // Nine minus the one ticked leaves eight.
        waitUntil(() -> LocalServer.store().where("collects", c -> c.get("userId").getAsString().equals(uid)).size() == 8);
        // The object deleted is 6009, the row ticked at the top before scrolling.
        assertTrue(LocalServer.store().where("collects", c -> c.get("objectId").getAsString().equals("6009")).isEmpty());
    }

    @Test
    public void theFilterBarNarrowsTheTicketsToTheLevelPickedAsItsCountSays() {
        DestinationSearchResultActivity results = destinationResults("杭州");
        waitForText(results, "杭州热售门票");
        tapText(results, "杭州热售门票");
        PlayCommFilterNewActivity list = open(PlayCommFilterNewActivity.class, next(results));
        waitForText(list, "灵隐寺门票");
        OnScreen.tapAround(findText(list.findViewById(R.id.filter_view), "筛选"));
        View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.TextView ok = pop.findViewById(R.id.select_ok_tv);
        // Before any level is picked the button counts all three tickets.
        waitUntil(() -> "查看3件好货".equals(ok.getText().toString()));
        OnScreen.tapAround(findText(pop, "4A")); // the spots' levels found: 5A (西湖), 4A (灵隐寺)
        // Picking 4A narrows the count to one.
        waitUntil(() -> "查看1件好货".equals(ok.getText().toString()));
        tap(ok);
        RefreshLayout rows = list.findViewById(R.id.delifood_rlv);
        // The applied filter must give the list the count the button promised.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(list), findText(list.getWindow().getDecorView(), "灵隐寺门票") != null && findText(list.getWindow().getDecorView(), "西湖游船票") == null);
    }

    /** 西湖's 伴手礼 tab, its 西湖龙井礼盒 row tapped: the gift's page. */
    private PlayGiftDetailActivity giftPage() {
        DestinationSearchResultActivity results = destinationResults("西湖");
        tapTab(results, "伴手礼");
        waitForText(results, "西湖龙井礼盒");
        View row = shownText(results, "西湖龙井礼盒");
        while (!(row instanceof PlayItemView)) row = (View) row.getParent();
        tap(row);
        PlayGiftDetailActivity gift = open(PlayGiftDetailActivity.class, next(results));
        // Opened from a banner's results, so no login or trip is needed.
        return gift;
    }

    @Test
    public void aGiftPageShowsItsPicturesAndMakesItsPoster() {
        PlayGiftDetailActivity gift = giftPage();
        androidx.recyclerview.widget.RecyclerView body = gift.findViewById(R.id.rlv_play_gift);
        // A one-slot array lets the lambda hand its find back, since captured locals must be
        // effectively final.
        View[] picture = new View[1]; // the first of its body's pictures (the head's view of that id stays empty)
        waitUntil(() -> {
            // Scrolling and laying out are repeated on each try, as the body's blocks may still be
            // arriving.
            body.scrollToPosition(body.getAdapter().getItemCount() - 1); // a finger's swipe down the page
            OnScreen.layout(body, 1920); // as drawing the page would lay its blocks out
            // A picture with a positive height has been laid out; the head's view of the same id
            // never gets one.
            return (picture[0] = OnScreen.find(body, v -> v.getId() == R.id.riv_gift_image && v.getHeight() > 0)) != null;
        });
        tap(picture[0]); // opens them all
        Intent pictures = next(gift);
        assertEquals(com.beldavik.module.hotel.activity.ImgGalleryActivity.class.getName(), pictures.getComponent().getClassName());
        // The gallery gets both of the gift's pictures, not only the one tapped.
        assertEquals(2, ((java.util.List<?>) pictures.getExtras().getSerializable("OBJ")).size());

        tap(gift.findViewById(R.id.tv_play_gift_share));
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(share.findViewById(R.id.um_share_poster));
        // The poster dialog appears only after its work finishes, so the test waits for it to
        // become the latest dialog.
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.beldavik.module.destination.widget.dialog.PlaySharePosterDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCityPickersSearchReturnsTheCityFound() {
        // the city picker of the guests' photo tab (逛逛 on the main screen), and its search box
        com.beldavik.module.app.MainActivity main = org.robolectric.Robolectric.buildActivity(com.beldavik.module.app.MainActivity.class).setup().get();
        waitForText(main, "逛逛");
        tapText(main, "逛逛");
        OnScreen.frames(main); // the home pager glides to 逛逛 as the screen draws
        OnScreen.tapId(main, R.id.tv_photo_city); // the city of the photo filter bar
        GuangSearchCityListActivity picker = open(GuangSearchCityListActivity.class, next(main));
        // The picker's search box hands off to the shared search screen instead of filtering in
        // place.
        tap(picker.findViewById(R.id.search_tv));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PlaySearchActivity.class.getName(), next.getComponent().getClassName());
        PlaySearchActivity search = open(PlaySearchActivity.class, next);
        ((EditText) search.findViewById(R.id.search_tv)).setText("杭");
        waitForText(search, "杭州");
        // A city not matching the typed word is left out.
        assertNull("only the cities of the word", findText(search.getWindow().getDecorView(), "成都"));

        tapText(search, "杭州");
        // Picking a city closes the search screen instead of starting another.
        assertTrue(search.isFinishing());
        // The stored history begins with the picked city's entry.
        assertTrue("the pick heads the picker's history", SPUtils.getInstance().getString("PLAY_SEARCH_CITY_HISTORY").startsWith("杭州##1##7##"));
    }

    @Test
    public void theCitysTicketModuleOpensItsTicketListAndATicket() {
        DestinationSearchResultActivity results = searchFromTrip("杭州");
        waitForText(results, "杭州热售门票"); // three tickets: the module offers them all
        tapText(results, "杭州热售门票");
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(PlayCommFilterNewActivity.class.getName(), next.getComponent().getClassName());

        PlayCommFilterNewActivity list = open(PlayCommFilterNewActivity.class, next);
        waitForText(list, "灵隐寺门票");
        RefreshLayout rows = list.findViewById(R.id.delifood_rlv);
        // The list shows only this city's tickets; a ticket of another city or a day trip would
        // push the count above three.
        assertEquals("the city's three tickets: no ticket of another city, no day trip", 3, rows.getAdapter().getItemCount());
        assertTrue(findText(list.getWindow().getDecorView(), "西湖游船票") != null);

        View row = findText(list.getWindow().getDecorView(), "灵隐寺门票");
        while (!(row instanceof PlayItemView)) row = (View) row.getParent();
        // The click is taken on the inner play_item_rl, not on the row view itself.
        tap(row.findViewById(R.id.play_item_rl));
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals(NonTicketActivity.class.getName(), product.getComponent().getClassName());
        // getLong gives 0 for a missing extra, so an absent id fails against 3004.
        assertEquals(3004, product.getExtras().getLong("TICKET_PRODUCT_ID"));
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyState() {
        DestinationSearchResultActivity results = destinationResults("火星");
        // The empty text comes from the app's string resource, so changing the wording does not
        // break the test.
        String noData = results.getString(R.string.play_des_result_no_data);
        waitForText(results, noData);
        assertNull(findText(results.getWindow().getDecorView(), "西湖游船票"));

        // the search box offers no row, only the full search of the words typed
        tap(results.findViewById(R.id.search_content_tv));
        PlaySearchActivity search = open(PlaySearchActivity.class, shadowOf(results).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.search_tv)).setText("火星");
        // When nothing matches, the only thing offered is the full search of the typed words.
        waitForText(search, "搜索更多关于“火星”的结果“");
        assertNull(findText(search.getWindow().getDecorView(), "大熊猫繁育研究基地"));
    }

    @Test
    public void aPushedRecommendationsCardOpensItsTicket() {
        com.beldavik.model.PushClickDetailbean push = new com.beldavik.model.PushClickDetailbean();
        push.clickAction = 24; // the recommended products of a tag, two cards a row
        push.naviName = "热门玩乐";
        // FilterBean is an inner class, so it needs its enclosing push for the qualified new.
        push.personalizedFilter = push.new FilterBean();
        push.personalizedFilter.value = "hot";
        com.beldavik.module.destination.activity.PlayCityRecommendActivity picks = open(com.beldavik.module.destination.activity.PlayCityRecommendActivity.class,
                OnScreen.started(host -> com.beldavik.util.LyJumpRuleUtils.gotoPushDetail(push, host, 0)));
        waitForText(picks, "灵隐寺门票");
        tapText(picks, "灵隐寺门票"); // a finger on its card
        Intent ticket = next(picks);
        assertEquals(NonTicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(3004, ticket.getExtras().getLong("TICKET_PRODUCT_ID"));
    }

    @Test
    public void pullingUpLoadsTheNextGuidesUntilTheLast() {
        DestinationSearchResultActivity results = destinationResults("杭州"); // a city: its 21 guides, 20 a page
        DestinationSearchFragment combined = null;
        for (Fragment f : results.getSupportFragmentManager().getFragments()) {
            // The last matching fragment wins; if none matches, combined stays null and the next
            // line throws.
            if (f instanceof DestinationSearchFragment) combined = (DestinationSearchFragment) f;
        }
        RefreshLayout list = combined.getView().findViewById(R.id.refresh_layout);
        // The first page holds 20 of the city's 21 guides.
        waitUntil(() -> list.getAdapter() != null && ((DestinationAdapter) list.getAdapter()).getmData().size() == 20);
        DestinationAdapter adapter = (DestinationAdapter) list.getAdapter();

        // The pull only loads more once the list sits at its end, so it is scrolled there first.
        scrollToEnd(list);
        pullUp(list.getSmartRefreshLayout());
        // The second page adds only the one remaining guide.
        waitUntil(() -> adapter.getmData().size() == 21);
        scrollToEnd(list);
        pullUp(list.getSmartRefreshLayout());
        settle();
        // A pull past the last page must neither repeat rows nor add empty ones.
        assertEquals("past the last page nothing is added", 21, adapter.getmData().size());
    }

    /** Scrolls the list to its last row, as a user's swipes would. */
    private static void scrollToEnd(RefreshLayout list) {
        list.getContentRv().scrollToPosition(list.getAdapter().getItemCount() - 1);
        // canScrollVertically(1) false means nothing is left below the last row.
        waitUntil(() -> !list.getContentRv().canScrollVertically(1));
    }

    @Test
    public void aPageOfRoutesThatFailsToComeIsFetchedWholeOnTheRetry() {
        com.beldavik.module.destination.activity.PlayNightLifeActivity routes = routes();
        androidx.recyclerview.widget.RecyclerView list = routes.findViewById(R.id.play_night_rlv);
        // The adapter is private, so it is read by field name.
        Object rows = OnScreen.field(routes, "mPlayLineAdapter");
        waitUntil(() -> routeTitles(rows).size() == 10); // the first page of the city's 21 routes
        String server = SPUtils.getInstance().getString("NETWORK_IP");
        // Port 1 on the local host has nothing listening, so the next page's request fails.
        SPUtils.getInstance().put("NETWORK_IP", "127.0.0.1:1"); // the network lost: nothing answers
        // initUrl("test") is called after each change of NETWORK_IP, and again when the address is
        // restored.
        com.beldavik.LyConfig.initUrl("test");
        // At most 40 drags, so a list that can always scroll further cannot loop forever.
        for (int i = 0; i < 40 && list.canScrollVertically(1); i++) OnScreen.drag(list, list.getHeight() - 10, 10, 20); // the next page is asked for
        View retry = routes.findViewById(R.id.net_error_reload_tv);
        // The error view with its reload button must come up before the retry.
        waitUntil(retry::isShown);
        SPUtils.getInstance().put("NETWORK_IP", server); // and back
        com.beldavik.LyConfig.initUrl("test");
        tap(retry);
        // The list must be back and hold rows before the titles are read.
        waitUntil(() -> list.isShown() && !routeTitles(rows).isEmpty());
        java.util.List<String> titles = routeTitles(rows);
        // Appending the first page twice would give 20 titles but only 10 distinct ones; both
        // checks together demand each route exactly once.
        assertEquals("the first page again, each route once: " + titles, 10, new java.util.HashSet<>(titles).size());
        assertEquals(10, titles.size());
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<String> routeTitles(Object adapter) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Reads the adapter's private list by name and collects each route's title in order.
        for (com.beldavik.model.play.MultiTypeBean route : (java.util.List<com.beldavik.model.play.MultiTypeBean>) OnScreen.field(adapter, "mLists")) titles.add(route.getTitle());
        return titles;
    }

    @Test
    public void aGiftsLastPictureOpensTheGalleryOnIt() {
        PlayGiftDetailActivity gift = giftPage();
        androidx.recyclerview.widget.RecyclerView body = gift.findViewById(R.id.rlv_play_gift);
        View[] last = new View[1]; // the last of its body's two pictures, at the page's end
        waitUntil(() -> {
            body.scrollToPosition(body.getAdapter().getItemCount() - 1); // a finger's swipe down the page
            OnScreen.layout(body, 1920); // as drawing the page would lay its blocks out
            // Starts at -1 so the first laid-out picture is taken, then keeps the one at the
            // highest adapter position.
            int at = -1;
            for (int i = 0; i < body.getChildCount(); i++) {
                View picture = body.getChildAt(i).findViewById(R.id.riv_gift_image);
                if (picture != null && picture.getHeight() > 0 && body.getChildAdapterPosition(body.getChildAt(i)) > at) {
                    at = body.getChildAdapterPosition(body.getChildAt(i));
                    last[0] = picture;
                }
            }
            return last[0] != null;
        });
        tap(last[0]);
        com.beldavik.module.hotel.activity.ImgGalleryActivity gallery = open(com.beldavik.module.hotel.activity.ImgGalleryActivity.class, next(gift));
        // The gallery opens on the second of the two pictures, so its position text begins with
        // 2/.
        assertEquals("2/", ((android.widget.TextView) gallery.findViewById(R.id.position_tv)).getText().toString());
    }
}
