/*
 * Robolectric tests of the rules that hotel prices, dates and filters follow. Every test goes
 * through the real screens and the local server. The form's total is checked against the price
 * read straight from the server's store. Past dates must move forward to the earliest stay, the
 * price bar's range must be what is filtered, and the map must show only the hotels inside its
 * view. The helpers at the end read a stored price and drive the range bar by touch.
 */
package com.beldavik.hotel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.first;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.hotel.HotelOrderTest.waitUntilFound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.widget.SearchPriceView;
import com.beldavik.module.hotel.activity.FillOrderActivity;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.module.hotel.widget.RoomContactView;
import com.beldavik.view.RangeBarView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import localserver.LocalServer;

/** The rules hotel search and booking rest on: the stay's price, the stay's dates, the filter the panel sends. */
@RunWith(RobolectricTestRunner.class)
public class PriceRulesTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @After
    public void settle() {
        OnScreen.settle();
    }

    @Test
    public void theFormChargesEveryNightOfEveryRoom() {
        LocalServerRule.login("13900000060"); // a new user: no points for the form to take off
        // HotelOrderTest.room builds the room argument the form starts with: hotel, layout, price
        // code and the number of nights.
        Intent intent = started(host -> FillOrderActivity.startActivityToRoomOrder(host, HotelOrderTest.room(101, 10101, 101011, 2)));
        FillOrderActivity fill = Robolectric.buildActivity(FillOrderActivity.class, intent).setup().get();
        // The form is ready to read once its contact view has been added.
        waitUntilFound(fill, RoomContactView.class);
        TextView total = fill.findViewById(R.id.price_tv);
        // The price is read from the store in hundredths, so the check does not hard-code it.
        long nightly = storedPrice(101, 10101, 101011);
        // A stored price of 68800 for two nights gives 137600/100, formatted as "1376", which is
        // compared with the total after ".00" is removed.
        waitUntil(() -> String.format("%.0f", nightly * 2 / 100.0).equals(total.getText().toString().replace(".00", "")));

        tap(find(fill.getWindow().getDecorView(), AddReduceView.class::isInstance).findViewById(R.id.add_tv)); // a second room: the + button
        // With two rooms the same price gives 68800*2*2/100, so the total must read 2752.
        waitUntil(() -> String.format("%.0f", nightly * 2 * 2 / 100.0).equals(total.getText().toString().replace(".00", "")));
    }

    @Test
    public void pastDatesMoveToTheEarliestStay() {
        // before 04:00 in the hotel's zone the night before still counts as tonight
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.ofHours(8));
        // For example, at 03:30 UTC+8 on 10 May the earliest stay starts on 9 May, and at 04:00 it
        // starts on 10 May.
        LocalDate earliest = now.getHour() < 4 ? now.toLocalDate().minusDays(1) : now.toLocalDate();
        // Check-in and check-out are both set three days before the earliest stay, so both dates
        // lie in the past.
        Intent intent = started(host -> SearchResultActivity.startActivityToSearchResult(host, earliest.minusDays(3).toString(),
                earliest.minusDays(3).toString(), 2, "2", "上海", 8));
        SearchResultActivity list = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        waitForText(list, "悦居酒店(上海外滩店)");
        // The date view shows month and day for check-in and check-out on two lines, such as
        // "05.09\n05.10".
        String shown = String.format("%02d.%02d\n%02d.%02d", earliest.getMonthValue(), earliest.getDayOfMonth(),
                earliest.plusDays(1).getMonthValue(), earliest.plusDays(1).getDayOfMonth());
        assertEquals(shown, ((TextView) list.findViewById(R.id.date_view)).getText().toString());

        // The detail must receive the moved dates, not the past ones from the intent.
        tap(first(list.getWindow().getDecorView(), R.id.hotel_layout));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(earliest.toString(), detail.getExtras().getString("CHECK_IN"));
        assertEquals(earliest.plusDays(1).toString(), detail.getExtras().getString("CHECK_OUT"));
    }

    @Test
    public void thePriceBarFiltersByTheRangeItShows() {
        SearchResultActivity list = SearchFilterTest.cityList("1", "北京");
        waitForText(list, "悦居酒店(北京国贸店)");
        SearchPriceView panel = SearchFilterTest.openPricePanel(list);
        RangeBarView bar = panel.findViewById(R.id.view_range_bar);
        // A width of zero would mean the bar was never laid out, and the touches below would mean
        // nothing.
        assertTrue("the bar is laid out", bar.getWidth() > 0);

        // the right thumb from the top (¥1300+) down to ¥500: "¥500 and below"
        float thumb = 12 * bar.getResources().getDisplayMetrics().density;
        // The track runs from one thumb width inside the left padding to one thumb width inside
        // the right padding.
        float left = bar.getPaddingLeft() + thumb, right = bar.getWidth() - bar.getPaddingRight() - thumb;
        // On a track from 36 to 1036 pixels, the drag ends at 36 + 1000 * 500/1300, which is about
        // 420.6.
        slide(bar, right, left + (right - left) * 500f / 1300f);
        // The filter is applied only once the panel's confirm button is tapped.
        tap(panel.findViewById(R.id.select_ok_tv));

        // 栖云 from ¥458 stays, 悦居 from ¥688 goes
        waitUntil(() -> !texts(list).contains("悦居酒店(北京国贸店)"));
        waitForText(list, "栖云酒店(北京南锣鼓巷店)");
    }

    @Test
    public void theMapShowsOnlyTheHotelsInsideItsView() {
        SearchResultActivity list = SearchFilterTest.cityList("2", "上海");
        waitForText(list, "悦居酒店(上海外滩店)");
        // Switches the list to its map view, which lives in mCurrentFragment.
        tap(list.findViewById(R.id.search_map));
        com.baidu.mapapi.map.MapView map = (com.baidu.mapapi.map.MapView) find(list.mCurrentFragment.getView(),
                com.baidu.mapapi.map.MapView.class::isInstance);
        // the map asks for the box it shows, around the first hotel: 静安寺, 4 km west of 外滩, is outside it
        com.baidu.mapapi.model.LatLngBounds world = new com.baidu.mapapi.model.LatLngBounds.Builder()
                .include(new com.baidu.mapapi.model.LatLng(-80, -179)).include(new com.baidu.mapapi.model.LatLng(80, 179)).build();
        waitUntil(() -> {
            java.util.Set<String> names = new java.util.HashSet<>();
            for (com.baidu.mapapi.map.Marker m : map.getMap().getMarkersInBounds(world)) {
                // Each marker carries its hotel in its extras under hotel_data, which gives the
                // marker's name.
                names.add(((com.beldavik.model.SearchResultModel) m.getExtraInfo().getSerializable("hotel_data")).getName());
            }
            // The set must hold only the first hotel's name; any extra marker keeps the poll
            // waiting.
            return names.equals(java.util.Collections.singleton("悦居酒店(上海外滩店)"));
        });
    }

    // ---------------------------------------------------------------- helpers

    private static long storedPrice(long hotelId, long layoutId, long priceCodeId) {
        // Walks the stored hotel's layouts to the matching layout and then to its price code,
        // returning that price in hundredths.
        JsonObject hotel = LocalServer.store().find("hotels", "id", String.valueOf(hotelId));
        for (JsonElement l : hotel.getAsJsonArray("layouts")) {
            if (l.getAsJsonObject().get("layoutId").getAsLong() != layoutId) continue;
            for (JsonElement p : l.getAsJsonObject().getAsJsonArray("priceCodes")) {
                if (p.getAsJsonObject().get("priceCodeId").getAsLong() == priceCodeId) return p.getAsJsonObject().get("price").getAsLong();
            }
        }
        // An unknown hotel, layout or price code fails the test here instead of giving a wrong
        // price.
        throw new AssertionError("no such price code");
    }

    private static void slide(android.view.View bar, float x0, float x1) {
        // The touch runs along the thumbs' centre line: the top padding plus 12dp.
        float y = bar.getPaddingTop() + 12 * bar.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        // All four events share the same down time and are spaced 50 ms apart, forming one gesture
        // that starts on the thumb, moves through the midpoint and lifts at the target.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x1, y, 0));
    }
}
