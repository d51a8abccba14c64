package com.beldavik.hotel;

import static com.beldavik.OnScreen.drag;
import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.first;
import static com.beldavik.OnScreen.noIdWords;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.beldavik.LocalServerRule;
import com.beldavik.LyConfig;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.fragment.SearchMapResultFragment;
import com.beldavik.module.explore.widget.SearchChildStarView;
import com.beldavik.module.explore.widget.SearchPriceView;
import com.beldavik.util.SPUtils;
import com.beldavik.view.RangeBarView;
import com.beldavik.view.UIsUtils;
import com.google.gson.JsonObject;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import localserver.LocalServer;

/** The hotel result list of a city and dates: the price/star panel, paging, the map view. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @After
    public void settle() {
        OnScreen.settle();
    }

    /** The list of a city as the city picker opens it (type 2: the city id is the parameter). */
    static SearchResultActivity cityList(String cityId, String cityName) {
        Intent intent = started(host -> SearchResultActivity.startActivityToSearchResult(host, LocalDate.now().plusDays(1).toString(),
                LocalDate.now().plusDays(2).toString(), 2, cityId, cityName, 8));
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    /** The panel the "档次/价格" tab opens in its drop-down. */
    static SearchPriceView openPricePanel(SearchResultActivity list) {
        tap(list.findViewById(R.id.brand_price_rl));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SearchPriceView panel = (SearchPriceView) find(content, SearchPriceView.class::isInstance);
        assertNotNull("the price/star panel is shown", panel);
        return panel;
    }

    @Test
    public void theStarPanelListsOnlyTheHotelsOfTheChosenLevel() {
        SearchResultActivity list = HotelSearchTest.cityList("北京");
        waitForText(list, "悦居酒店(北京国贸店)");

        SearchPriceView panel = openPricePanel(list);
        noIdWords(panel);
        View comfort = find(panel, v -> v instanceof SearchChildStarView && "舒适型".contentEquals(((TextView) v.findViewById(R.id.star_desc_tv)).getText()));
        tap(comfort.findViewById(R.id.star_rl));
        tap(panel.findViewById(R.id.select_ok_tv));

        waitUntil(() -> !texts(list).contains("悦居酒店(北京国贸店)"));
        waitForText(list, "栖云酒店(北京南锣鼓巷店)"); // the 3-diamond hotel stays
        assertEquals("舒适型", ((TextView) list.findViewById(R.id.filter_view).findViewById(R.id.brand_price_tv)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndStopsAtTheLast() {
        addSanyaHotels(); // 三亚 has one hotel; twelve more make two pages of ten
        SearchResultActivity list = cityList("5", "三亚");
        waitForText(list, "海景酒店12号楼"); // the newest first
        SuperRecyclerView rows = (SuperRecyclerView) first(list.getWindow().getDecorView(), R.id.search_result_rlv);
        int firstPage = LocalServer.calls("getHotelList");

        // at the very end the list's footer fills the screen: the last rows are just above it
        waitUntil(() -> {
            scrollToTheEnd(rows);
            drag(rows, 10, rows.getHeight() / 2f, 20);
            return texts(list).contains("山海酒店(三亚亚龙湾店)"); // the last of the second page
        });
        int secondPage = LocalServer.calls("getHotelList");
        assertTrue("the next page was asked for", secondPage > firstPage);

        // the second page was the last: no third is asked for
        scrollToTheEnd(rows);
        drag(rows, rows.getHeight() - 10, 10, 20);
        OnScreen.settle();
        assertEquals(secondPage, LocalServer.calls("getHotelList"));
    }

    @Test
    public void theMapSwitchShowsTheListedHotelsAsMarkers() {
        SearchResultActivity list = HotelSearchTest.cityList("上海");
        waitForText(list, "悦居酒店(上海外滩店)");

        tap(list.findViewById(R.id.search_map));
        assertTrue(list.mCurrentFragment instanceof SearchMapResultFragment);
        assertEquals("列表", ((TextView) list.findViewById(R.id.tv_name_map)).getText().toString());
        MapView map = (MapView) find(list.mCurrentFragment.getView(), MapView.class::isInstance);
        // the map shows the listed hotels inside its view: the first of them, selected, and its card
        waitUntil(() -> !markers(map).isEmpty());
        for (Marker m : markers(map)) {
            String name = ((SearchResultModel) m.getExtraInfo().getSerializable("hotel_data")).getName();
            assertTrue(name, name.equals("悦居酒店(上海外滩店)") || name.equals("山海酒店(上海静安寺店)"));
        }
        waitForText(list, "悦居酒店(上海外滩店)"); // the card under the map
        noIdWords(list.getWindow().getDecorView());

        tap(list.findViewById(R.id.search_map)); // back to the list
        assertEquals("地图", ((TextView) list.findViewById(R.id.tv_name_map)).getText().toString());
        assertTrue(list.mCurrentFragment == list.mSearchResultFragment);
    }

    // ---------------------------------------------------------------- helpers

    private static List<Marker> markers(MapView map) {
        LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-80, -179)).include(new LatLng(80, 179)).build();
        return map.getMap().getMarkersInBounds(world);
    }

    @Test
    public void twoLabelChipsNarrowTheListAndClearingThemBringsAllBack() {
        SearchResultActivity list = HotelSearchTest.cityList("北京"); // from the launcher
        waitForText(list, "悦居酒店(北京国贸店)");
        waitForText(list, "栖云酒店(北京南锣鼓巷店)");
        View chips = list.findViewById(R.id.horizon_rlv); // the labels of the hotels found
        waitUntil(chips::isShown);
        tap(chip(list, "免费WiFi"));
        tap(chip(list, "钟点房"));
        waitUntil(() -> !texts(list).contains("栖云酒店(北京南锣鼓巷店)")); // both labels: the hotel with an hour room alone
        assertTrue(texts(list).contains("悦居酒店(北京国贸店)"));
        tap(chip(list, "钟点房"));
        tap(chip(list, "免费WiFi"));
        waitForText(list, "栖云酒店(北京南锣鼓巷店)");
        assertTrue(texts(list).contains("悦居酒店(北京国贸店)"));
    }

    private static View chip(SearchResultActivity list, String label) {
        View chip = find(list.findViewById(R.id.horizon_rlv), v -> v.getId() == R.id.desc_ll && texts(v).contains(label));
        assertNotNull("chip " + label, chip);
        return chip;
    }

    static void scrollToTheEnd(SuperRecyclerView list) {
        for (int i = 0; i < 60 && list.canScrollVertically(1); i++) drag(list, list.getHeight() - 10, 10, 20);
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() {
        addSanyaHotels(); // two pages of ten
        SearchResultActivity list = cityList("5", "三亚");
        waitForText(list, "海景酒店12号楼");
        SuperRecyclerView rows = (SuperRecyclerView) first(list.getWindow().getDecorView(), R.id.search_result_rlv);

        // the next page is asked for while the server is out of reach: a toast says why nothing came
        String server = SPUtils.getInstance().getString("NETWORK_IP");
        SPUtils.getInstance().put("NETWORK_IP", "127.0.0.1:1"); // nothing answers there
        LyConfig.initUrl("test");
        waitUntil(() -> {
            scrollToTheEnd(rows);
            return ShadowToast.showedToast("网络环境有点差呀，重试下吧~");
        });
        assertFalse(texts(list).contains("海景酒店2号楼"));

        // back again: the same page comes at the next try
        SPUtils.getInstance().put("NETWORK_IP", server);
        LyConfig.initUrl("test");
        waitUntil(() -> {
            scrollToTheEnd(rows);
            drag(rows, 10, rows.getHeight() / 2f, 20);
            return texts(list).contains("山海酒店(三亚亚龙湾店)"); // the last of the second page
        });
        assertTrue(texts(list).contains("海景酒店2号楼"));
    }

    /** Twelve more hotels beside 三亚's one, the newest listed first. */
    private static void addSanyaHotels() {
        JsonObject model = LocalServer.store().find("hotels", "id", "107");
        for (int i = 1; i <= 12; i++) {
            JsonObject h = model.deepCopy();
            h.remove("incId");
            h.addProperty("id", 900 + i);
            h.addProperty("name", "海景酒店" + i + "号楼");
            LocalServer.store().add("hotels", h);
        }
    }

    @Test
    public void thePriceThumbsDraggedPastEachOtherToBothEndsLeaveThePriceOpen() {
        SearchResultActivity list = HotelSearchTest.cityList("北京");
        waitForText(list, "悦居酒店(北京国贸店)");

        SearchPriceView panel = openPricePanel(list);
        RangeBarView bar = panel.findViewById(R.id.view_range_bar);
        slide(bar, 0f, 1f); // the low thumb to the top end
        slide(bar, 1f, 0f); // the other thumb, lying on it there, past it to the bottom end
        assertEquals("不限", ((TextView) panel.findViewById(R.id.desc_tv)).getText().toString());
        tap(panel.findViewById(R.id.select_ok_tv));

        assertEquals(list.getString(R.string.brand_price), ((TextView) list.findViewById(R.id.filter_view).findViewById(R.id.brand_price_tv)).getText().toString());
        waitForText(list, "栖云酒店(北京南锣鼓巷店)");
        assertTrue(texts(list).contains("悦居酒店(北京国贸店)"));
    }

    /** A finger sliding a thumb of the price bar from one place on its track to another (fractions of the track), resting before it lifts. */
    private static void slide(RangeBarView bar, float from, float to) {
        assertTrue("the price bar is laid out", bar.getWidth() > 0);
        int r = UIsUtils.dipToPx(12); // the thumb's radius, the track's inset at both ends
        float left = bar.getPaddingLeft() + r, width = bar.getWidth() - bar.getPaddingRight() - r - left;
        float y = bar.getPaddingTop() + r + UIsUtils.dipToPx(1);
        long down = SystemClock.uptimeMillis(), t = down;
        bar.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, left + width * from, y, 0));
        for (int i = 1; i <= 10; i++) {
            t += 10;
            bar.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, left + width * (from + (to - from) * i / 10f), y, 0));
        }
        t += 500;
        bar.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, left + width * to, y, 0));
        OnScreen.idle();
    }
}
