/*
 * UI tests for finding hotels, run under Robolectric against the local server that the rule sets
 * up for each test. Each test walks the screens as a user would. It builds an activity, waits for
 * text, taps a view, then reads the intent that screen started through
 * shadowOf(...).getNextStartedActivity() and builds the next screen from it. Changes to the
 * server's store through LocalServer.store() are made before the screens that load that data are
 * built, so the answers already carry them. The static helpers startMain, cityList and
 * cityListShown are package-visible so that other tests can use them.
 */
package com.beldavik.hotel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.first;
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

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.model.FilterSortBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.SearchActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.hotel.activity.HotelPraiseActivity;
import com.beldavik.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneOffset;

/** Finding hotels: the booking board, city and keyword pickers, the result list, curated and themed lists. */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {
    /**
     * JUnit needs a rule field to be public; a fresh local server is set up for each test.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /** Runs what the screens still posted (toasts after an answer), inside this test. */
    @org.junit.After
    public void settle() {
        // Runs after each test, so work the screens posted late runs before the next test starts.
        OnScreen.settle();
    }

    private static SearchResultActivity results(Intent intent) {
        // setup() takes the activity through create, start and resume, so the list has begun
        // loading when it is returned.
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    static MainActivity startMain() {
        // The flag is stored before the main screen is built, so setup already reads it as set.
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The hotels of a city as a user lists them from the launcher: the board's city, the city picked, its list. */
    static SearchResultActivity cityList(String cityName) {
        return cityListShown(cityName).get();
    }

    /** The list of cityList(String), held to come back to it. */
    static ActivityController<SearchResultActivity> cityListShown(String cityName) {
        // The launcher screen is built with the policy flag already stored.
        MainActivity main = startMain();
        // The location view may not exist right after setup, so the tap waits until first() finds
        // it.
        waitUntil(() -> first(main.getWindow().getDecorView(), R.id.view_location_left) != null);
        tap(first(main.getWindow().getDecorView(), R.id.view_location_left));
        // The city picker is built from the intent the main screen started, with the same extras a
        // real launch would carry.
        HotSearchNewActivity cities = Robolectric.buildActivity(HotSearchNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The city names come from the server, so the tap waits until the name is on screen.
        waitForText(cities, cityName);
        tapText(cities, cityName);
        // Returns the controller, not the activity, so a caller can pause and resume the list
        // later, as aHotelOpenedFromTheListIsMarkedSeenOnReturn does.
        return Robolectric.buildActivity(SearchResultActivity.class, shadowOf(cities).getNextStartedActivity()).setup();
    }

    // ---------------------------------------------------------------- booking board + city

    @Test
    public void theBookingBoardSearchesTheCityPickedFromTheCityList() {
        // The controller is kept so the board can be paused and resumed after the city is picked.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitUntil(() -> first(main.getWindow().getDecorView(), R.id.view_location_left) != null);
        LocalDate hotelToday = LocalDate.now(ZoneOffset.ofHours(8)); // the default city's day (UTC+8)
        // For example, at 23:00 UTC on 1 March, hotelToday is 2 March, so CHECK_IN must be
        // "2…-03-02" and CHECK_OUT the 3rd.
        String today = hotelToday.toString();

        tap(first(main.getWindow().getDecorView(), R.id.view_location_left));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(HotSearchNewActivity.class.getName(), pick.getComponent().getClassName());

        HotSearchNewActivity cities = Robolectric.buildActivity(HotSearchNewActivity.class, pick).setup().get();
        waitForText(cities, "上海");
        noIdWords(cities.getWindow().getDecorView());
        tapText(cities, "上海");
        Intent list = shadowOf(cities).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), list.getComponent().getClassName());
        // The picker passes the city in two extras, PARAM and SEARCH_TEXT, and the board's own
        // search sends the same PARAM.
        assertEquals("2", list.getExtras().getString("PARAM"));
        assertEquals("上海", list.getExtras().getString("SEARCH_TEXT"));

        // back on the board: the picked city is shown and searched
        c.pause().resume();
        // The board may update its location text only after resuming, so the check polls until the
        // picked city shows.
        waitUntil(() -> "上海".contentEquals(((TextView) first(main.getWindow().getDecorView(), R.id.tv_location)).getText()));
        noIdWords(main.getWindow().getDecorView());
        tap(first(main.getWindow().getDecorView(), R.id.tv_search));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getExtras().getString("PARAM"));
        // The check-in date must be today in UTC+8, even when the machine's own date differs.
        assertEquals(today, search.getExtras().getString("CHECK_IN"));
        // The stay on the board lasts one night by default: check-out is the day after check-in.
        assertEquals(hotelToday.plusDays(1).toString(), search.getExtras().getString("CHECK_OUT"));
    }

    // ---------------------------------------------------------------- keyword

    @Test
    public void aKeywordSuggestsTheHotelAndOpensIt() {
        MainActivity main = startMain();
        waitUntil(() -> first(main.getWindow().getDecorView(), R.id.tv_search_content) != null);
        // GPS is switched off in the shadow LocationManager before the search box is tapped, so
        // the picker opens with the location-off row.
        shadowOf((android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false); // the phone's location is off
        tap(first(main.getWindow().getDecorView(), R.id.tv_search_content)); // the board's search box
        HotSearchNewActivity cities = Robolectric.buildActivity(HotSearchNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitForText(cities, "开启定位");
        tapText(cities, "开启定位"); // the location row offers to switch it on: the phone's settings, after the hint
        // The hint dialog's yes button leads to the system's location settings.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        // Reading this intent takes it off the queue, so the next read returns the search screen's
        // intent.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(cities).getNextStartedActivity().getAction());
        tap(cities.findViewById(R.id.search_tv));
        Intent intent = shadowOf(cities).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_tv)).setText("外滩");
        // Typing alone must trigger the suggestions, since nothing is submitted; the wait covers
        // the server round trip.
        waitForText(search, "悦居酒店(上海外滩店)");
        noIdWords(search.getWindow().getDecorView());
        // A hotel of the same chain in another city must not match the keyword.
        assertFalse(texts(search).contains("悦居酒店(北京国贸店)"));

        tapText(search, "悦居酒店(上海外滩店)");
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), next.getComponent().getClassName());
        // The hotel id is passed as a string extra, not as a number.
        assertEquals("103", next.getExtras().getString("HOTEL_ID"));
    }

    // ---------------------------------------------------------------- result list

    @Test
    public void theCityListShowsItsHotelsAndOpensOne() {
        SearchResultActivity list = cityList("上海");
        waitForText(list, "悦居酒店(上海外滩店)");
        noIdWords(list.getWindow().getDecorView());
        // Every text on the list is checked for the other city's name, not only the hotel names.
        assertFalse("hotels of other cities are not listed", texts(list).contains("北京"));

        // first() returns the first card in view order, which for this city is hotel 103.
        tap(first(list.getWindow().getDecorView(), R.id.hotel_layout)); // the first hotel's card
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getExtras().getString("HOTEL_ID"));
    }

    @Test
    public void aCityInAHalfHourZoneListsItsHotelsAndOpensOne() {
        for (String id : new String[]{"103", "104"}) { // made up: Shanghai's hotels keep India's time
            // The offset is stored as a number, and 5.5 is not a whole hour, so the list and its
            // cards must handle half-hour zones.
            localserver.LocalServer.store().find("hotels", "id", id).addProperty("timeZone", 5.5);
        }
        localserver.LocalServer.store().find("hotels", "id", "104").remove("diamondLevelInfo"); // the list's plain card
        SearchResultActivity list = cityList("上海");
        waitForText(list, "山海酒店(上海静安寺店)");
        // Only the list's own view is laid out below, not the whole window.
        View rows = first(list.getWindow().getDecorView(), R.id.search_result_rlv);
        OnScreen.layout(rows, 20000); // every row, as the user scrolls down the list
        // The footer text shows only once the list has bound its last page of rows.
        assertTrue("the list ends with its last row", texts(rows).contains("没有更多了"));

        tapText(list, "山海酒店(上海静安寺店)");
        // Tapping the second hotel must pass its own id, 104, not the first card's id.
        assertEquals("104", shadowOf(list).getNextStartedActivity().getExtras().getString("HOTEL_ID"));
    }

    @Test
    public void aHotelOpenedFromTheListIsMarkedSeenOnReturn() {
        localserver.LocalServer.store().find("hotels", "id", "103").remove("diamondLevelInfo"); // made up: no diamond level, so the list's plain card
        // The controller is kept so the list can be paused and resumed around the detail screen.
        ActivityController<SearchResultActivity> shown = cityListShown("上海");
        SearchResultActivity list = shown.get();
        waitForText(list, "悦居酒店(上海外滩店)");
        // Before any hotel is opened, the seen label is absent.
        assertFalse(texts(list).contains("最近浏览"));
        tapText(list, "悦居酒店(上海外滩店)");
        Robolectric.buildActivity(HotelDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup(); // the hotel's page, then Back
        // Pausing and resuming the list stands for coming back from the detail screen, which makes
        // the list mark the hotel it opened.
        shown.pause().resume();
        waitForText(list, "最近浏览");
    }

    @Test
    public void theChosenSortOrdersTheList() {
        // The sort choice is built by hand instead of picked in the panel, so the list starts
        // already sorted.
        FilterSortBean cheapFirst = new FilterSortBean();
        cheapFirst.setCode(3);
        cheapFirst.setName("价格从低到高");
        // started() gives the static starter a host and returns the intent it launched, which
        // results() then builds.
        Intent intent = started(host -> SearchResultActivity.startActivityToSearchResult(host, LocalDate.now().toString(),
                LocalDate.now().plusDays(1).toString(), 2, "1", "北京", cheapFirst, 8));
        SearchResultActivity list = results(intent);
        // Waits for a first title to exist, since the rows arrive from the server after setup.
        waitUntil(() -> first(list.getWindow().getDecorView(), R.id.title_tv) != null);
        // 栖云 from ¥458 heads the list, before 悦居 from ¥688 (the order the hotels are stored in)
        assertEquals("栖云酒店(北京南锣鼓巷店)", ((TextView) first(list.getWindow().getDecorView(), R.id.title_tv)).getText().toString());

        tap(first(list.getWindow().getDecorView(), R.id.recommend_order_rl)); // the sort panel
        // The panel is read from the activity's mSearchRecommendView field instead of from the
        // layout.
        View panel = (View) OnScreen.field(list, "mSearchRecommendView");
        // Lays the panel out at a 1920-pixel height so its rows get real sizes.
        OnScreen.layout(panel, 1920);
        View choice = ((ViewGroup) panel.findViewById(R.id.recommend_rlv)).getChildAt(0);
        // A row taller than 300 pixels would mean one choice filled the panel.
        assertTrue("a choice is one row of the panel, not the whole panel", choice.getHeight() > 0 && choice.getHeight() < 300);
    }

    // ---------------------------------------------------------------- themed lists

    @Test
    public void aPraiseListBannerOpensTheListOfHotels() {
        // The banner's JSON payload is handed to ThemedListTest.bannerOpens, which returns the
        // intent the banner started.
        Intent intent = ThemedListTest.bannerOpens("{\"clickAction\":28}");
        assertEquals(HotelPraiseActivity.class.getName(), intent.getComponent().getClassName());
        HotelPraiseActivity praise = Robolectric.buildActivity(HotelPraiseActivity.class, intent).setup().get();
        waitForText(praise, "悦居酒店(上海外滩店)");
        // the rows are the server's answer in its order (the app asks none and sorts nothing), each hotel's name and price in yuan
        java.util.Map<String, Object> asked = new java.util.HashMap<>();
        asked.put("checkIn", intent.getStringExtra("CHECK_IN"));
        asked.put("checkOut", intent.getStringExtra("CHECK_OUT"));
        asked.put("pn", 1);
        asked.put("ps", 20);
        StringBuilder answer = new StringBuilder(), shown = new StringBuilder();
        // startingPrice is a string in hundredths, so a price of "68800" gives 688; integer
        // division drops any remainder.
        for (com.beldavik.model.SearchResultModel h : com.beldavik.http.RetrofitClient.create_M().getHotelPraiseList(asked).toBlocking().first().getData()) {
            answer.append(h.getName()).append(' ').append(Long.parseLong(h.getStartingPrice()) / 100).append('\n');
        }
        // The hotel rows live in a RecyclerView nested inside the SuperRecyclerView, so the search
        // goes by type rather than by id.
        ViewGroup list = (ViewGroup) OnScreen.find(praise.findViewById(R.id.srlv_view), v -> v instanceof androidx.recyclerview.widget.RecyclerView);
        OnScreen.layout(list, 20000); // every row, as the user scrolls down the list
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a hotel_name view, such as a footer, are skipped.
            if (row.findViewById(R.id.hotel_name) != null) {
                shown.append(((TextView) row.findViewById(R.id.hotel_name)).getText()).append(' ').append(((TextView) row.findViewById(R.id.price_tv)).getText()).append('\n');
            }
        }
        // Comparing the joined lines checks the names, the prices and their order all at once.
        assertEquals(answer.toString(), shown.toString());
        noIdWords(praise.getWindow().getDecorView());
        assertEquals("口碑榜", ((android.widget.TextView) praise.findViewById(R.id.title_tv)).getText().toString()); // the list's praiseInfo
    }

    @Test
    public void aPraiseListsNextPageThatFailedComesAtTheNextTry() {
        // Hotel 107 is the model for twenty more hotels, which pushes the list past one page.
        com.google.gson.JsonObject model = localserver.LocalServer.store().find("hotels", "id", "107");
        for (int i = 1; i <= 20; i++) { // more than the list's page of twenty
            com.google.gson.JsonObject h = model.deepCopy();
            // incId is removed from each copy and the id is set fresh (901 to 920), so no two
            // stored hotels share them.
            h.remove("incId");
            h.addProperty("id", 900 + i);
            h.addProperty("name", "口碑酒店" + i + "号楼");
            localserver.LocalServer.store().add("hotels", h);
        }
        Intent intent = ThemedListTest.bannerOpens("{\"clickAction\":28}");
        java.util.Map<String, Object> asked = new java.util.HashMap<>();
        asked.put("checkIn", intent.getStringExtra("CHECK_IN"));
        asked.put("checkOut", intent.getStringExtra("CHECK_OUT"));
        asked.put("pn", 1);
        asked.put("ps", 20);
        // Asks the server for both pages directly to learn the first name on page one and the last
        // name on page two.
        String first = com.beldavik.http.RetrofitClient.create_M().getHotelPraiseList(asked).toBlocking().first().getData().get(0).getName();
        asked.put("pn", 2);
        java.util.List<com.beldavik.model.SearchResultModel> second = com.beldavik.http.RetrofitClient.create_M().getHotelPraiseList(asked).toBlocking().first().getData();
        String last = second.get(second.size() - 1).getName(); // the last of the second page
        // The screen is built only after the store holds all the added hotels.
        HotelPraiseActivity praise = Robolectric.buildActivity(HotelPraiseActivity.class, intent).setup().get();
        waitForText(praise, first);
        com.superrecycleview.superlibrary.recycleview.SuperRecyclerView rows = praise.findViewById(R.id.srlv_view);

        // the next page is asked for while the server is out of reach
        String server = SPUtils.getInstance().getString("NETWORK_IP");
        SPUtils.getInstance().put("NETWORK_IP", "127.0.0.1:1"); // nothing answers there
        // initUrl is called again after each change, so the client uses the new address.
        com.beldavik.LyConfig.initUrl("test");
        // Scrolling to the end asks for page two, which fails because nothing answers at the
        // address.
        SearchFilterTest.scrollToTheEnd(rows);
        OnScreen.settle();
        // The second page's last hotel must not appear after the failed request.
        assertFalse(texts(praise).contains(last));

        // back again: that page comes at the next try
        SPUtils.getInstance().put("NETWORK_IP", server);
        // With the address restored, the next load-more request can succeed.
        com.beldavik.LyConfig.initUrl("test");
        // Scrolling and dragging repeat inside the poll, since a single scroll may not trigger the
        // retry.
        waitUntil(() -> {
            SearchFilterTest.scrollToTheEnd(rows);
            OnScreen.drag(rows, 10, rows.getHeight() / 2f, 20);
            return texts(praise).contains(last);
        });
    }
}
