/*
 * Walks a traveller from a scenic spot to what can be booked there: the spot's page with its
 * hours, tickets and nearby places, a restaurant or shop page, the ticket list, and the
 * package-and-date screen that builds the play order. Tests start either from a search or trip
 * screen in DestScreens or directly from a page's own start helper with a seeded id. They then
 * poll with waitForText or waitUntil, because content appears only after the local server answers.
 * Taps that leave a page are checked through the next started intent. Pages reached that way are
 * opened from that intent, so they get the same extras.
 */
package com.beldavik.play;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.field;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.first;
import static com.beldavik.OnScreen.inView;
import static com.beldavik.OnScreen.noIdWords;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.OnScreen.next;
import static com.beldavik.play.DestScreens.searchFromTrip;
import static com.beldavik.play.DestScreens.open;
import static com.beldavik.play.DestScreens.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.model.play.PlayOrderInputBean;
import com.beldavik.module.destination.activity.CommodityActivity;
import com.beldavik.module.destination.activity.DestinationSearchResultActivity;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.activity.PlayOrderInputActivity;
import com.beldavik.module.destination.activity.ScenicSpotActivity;
import com.beldavik.module.destination.activity.SelectMealActivity;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerWithBadgeView;
import com.beldavik.view.pricecalendar.view.CalendarMonthNewView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Scenic spot and shop pages, on to the package, date and price of what is booked. */
@RunWith(RobolectricTestRunner.class)
public class ScenicSpotTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void login() {
        // Runs before each test, so every page opened below sees a logged-in member.
        LocalServerRule.login("13800000001");
    }

    @Test
    public void theSpotFoundShowsItsTicketsAndOpensTheTicketToBuyAndARestaurantNear() {
        DestinationSearchResultActivity results = searchFromTrip("西湖");
        waitForText(results, "一湖山水半城诗"); // the spot's row
        // The first spot row's container opens ScenicSpotActivity; the intent is inspected before
        // the page is opened from it.
        tap(first(results.getWindow().getDecorView(), R.id.container_csl));
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(ScenicSpotActivity.class.getName(), next.getComponent().getClassName());

        ScenicSpotActivity spot = open(ScenicSpotActivity.class, next);
        waitForText(spot, "杭州市西湖区龙井路1号");
        tap(first(spot.getWindow().getDecorView(), R.id.rl_view_map)); // 地图: the map around the spot
        // The map link is checked by its intent's class only; the map screen itself is never
        // started.
        assertEquals(com.beldavik.module.explore.activity.HotelAroundMapActivity.class.getName(), shadowOf(spot).getNextStartedActivity().getComponent().getClassName());
        waitForText(spot, "西湖游船票"); // the ticket sold for the spot, from ¥55
        // The price field holds the bare number 55, without currency sign or decimals.
        assertEquals("55", ((TextView) first(spot.getWindow().getDecorView(), R.id.ticket_price_tv)).getText().toString());
        assertTrue("its day trip", texts(spot).contains("西湖一日游"));

        tap(first(spot.getWindow().getDecorView(), R.id.buy_rl));
        Intent buy = shadowOf(spot).getNextStartedActivity();
        assertEquals(NonTicketActivity.class.getName(), buy.getComponent().getClassName());
        // The buy row passes the ticket product 3001 as a long extra named TICKET_PRODUCT_ID.
        assertEquals(3001, buy.getExtras().getLong("TICKET_PRODUCT_ID"));
        NonTicketActivity ticket = open(NonTicketActivity.class, buy);
        waitForText(ticket, "可订明日"); // the ticket's row tells when it can be booked, as its good holds it
        waitForText(ticket, "杭州 景点门票");
        waitForText(ticket, "编号 3001");

        // Back on the spot page, which stays usable after the ticket page was opened from it, the
        // 美食 tab lists restaurants near the spot.
        tapTab(spot, "美食");
        waitForText(spot, "楼外楼");
        tapText(spot, "楼外楼");
        CommodityActivity shop = open(CommodityActivity.class, next(spot));
        waitForText(shop, "西湖醋鱼、东坡肉");
        // Both pages are scanned only after their content has been drawn.
        noIdWords(spot.getWindow().getDecorView());
        noIdWords(shop.getWindow().getDecorView());
    }

    @Test
    public void aSpotsPageShowsItsHoursAndSectionsWhosePhotosOpen() {
        com.beldavik.module.schedule.activity.ScheduleDetailActivity trip = DestScreens.tripDetail();
        // Searching inside R.id.poi_spot rather than the whole screen picks the nearby-spots entry
        // over other 西湖 texts.
        com.beldavik.OnScreen.tapAround(com.beldavik.OnScreen.findText(trip.findViewById(R.id.poi_spot), "西湖")); // 周边景点's (the 锦囊 above names it too)
        ScenicSpotActivity spot = open(ScenicSpotActivity.class, next(trip));
        waitForText(spot, "西湖十景");
        String shown = texts(spot);
        // The page text is the assertion message, so a failure shows what was actually drawn.
        assertTrue(shown, shown.contains("开放时间") && shown.contains("全天开放") && shown.contains("游船") && shown.contains("08:00-17:30"));
        assertTrue(shown, shown.contains("苏堤春晓") && shown.contains("游览建议"));
        tap(first(spot.getWindow().getDecorView(), R.id.ticket_only_iv)); // the first section's first photo
        assertEquals(com.beldavik.module.hotel.activity.ImgGalleryActivity.class.getName(), next(spot).getComponent().getClassName());
    }

    @Test
    public void aRestaurantNearTheSpotOpensItsPageWithoutItselfAmongItsSurroundings() {
        ScenicSpotActivity spot = open(ScenicSpotActivity.class, started(host -> ScenicSpotActivity.startActivity(host, 5001)));
        waitForText(spot, "灵隐寺"); // the first kind around: spots, without 西湖 itself
        tapTab(spot, "美食");
        waitForText(spot, "楼外楼");
        tapText(spot, "楼外楼");
        Intent next = shadowOf(spot).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), next.getComponent().getClassName());

        CommodityActivity shop = open(CommodityActivity.class, next);
        waitForText(shop, "餐厅详情");
        waitForText(shop, "西湖醋鱼、东坡肉");
        // around the restaurant: the four spots of the seed near it, nearest first
        waitForText(shop, "距楼外楼313m"); // 西湖 heads the spots, 灵隐寺 (4.6 km) comes last
        // The nearby list sits inside R.id.near_view; counting adapter items rather than child
        // views checks all four spots even if only some are laid out.
        RecyclerView spots = (RecyclerView) first(shop.findViewById(R.id.near_view), R.id.search_nearby_rv);
        assertEquals(4, spots.getAdapter().getItemCount());
    }

    @Test
    public void aShopWithoutAPlaceOnTheMapOffersNavigation() {
        // Started directly through startToCommodity for seeded shop 5004.
        CommodityActivity shop = open(CommodityActivity.class, started(host -> CommodityActivity.startToCommodity(host, 5004)));
        waitForText(shop, "购物详情");
        waitForText(shop, "导航"); // in 查看地图's place
        assertFalse(texts(shop).contains("查看地图"));
    }

    @Test
    public void aTicketBookableFromTomorrowIsBookedFromTomorrow() {
        ScenicSpotActivity spot = open(ScenicSpotActivity.class, started(host -> ScenicSpotActivity.startActivity(host, 5001)));
        waitForText(spot, "西湖游船票");
        tap(first(spot.getWindow().getDecorView(), R.id.buy_rl));
        NonTicketActivity ticket = open(NonTicketActivity.class, next(spot));
        waitForText(ticket, "可订明日"); // good 4001's row
        // The buy button in that ticket row opens the package screen for its good.
        tap(first(ticket.getWindow().getDecorView(), R.id.ticket_buy_tv));
        SelectMealActivity meal = open(SelectMealActivity.class, next(ticket));
        // Tomorrow is computed in the Asia/Shanghai zone, so the expected date does not shift with
        // the machine's default zone near midnight.
        String tomorrow = LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).plusDays(1).toString();
        TextView start = meal.findViewById(R.id.start_date_tv);
        // contentEquals compares against the CharSequence directly; the wait covers the calendar
        // loading after the screen opens.
        waitUntil(() -> ("出发 " + tomorrow).contentEquals(start.getText())); // its calendar's first day on sale
    }

    @Test
    public void aDayTappedInTheCalendarsSaturdayColumnIsTheDateChosen() {
        SelectMealActivity meal = open(SelectMealActivity.class, started(host -> SelectMealActivity.startActivity(host, 3003)));
        waitForText(meal, "一日游");
        tapText(meal, "一日游");
        // The 1st of next month, taken in Asia/Shanghai; the expected Saturday is derived from it
        // below.
        LocalDate month = LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).plusMonths(1).withDayOfMonth(1);
        String tab = month.getMonthValue() + "月"; // next month's tab: all of its first week on sale
        // Month tabs are ClipPagerWithBadgeView items whose title is the month number plus 月; the
        // same search is repeated to tap the tab once it exists.
        waitUntil(() -> find(meal.getWindow().getDecorView(), v -> v instanceof ClipPagerWithBadgeView && tab.equals(((ClipPagerWithBadgeView) v).getClipPagerTitleView().getText())) != null);
        tap(find(meal.getWindow().getDecorView(), v -> v instanceof ClipPagerWithBadgeView && tab.equals(((ClipPagerWithBadgeView) v).getClipPagerTitleView().getText())));
        // The CalendarMonthNewView found by inView; its weekHeaderHeight and itemHeight are read
        // through field.
        CalendarMonthNewView days = (CalendarMonthNewView) inView(meal.getWindow().getDecorView(), v -> v instanceof CalendarMonthNewView);
        // The first row of days starts below the week header, so its middle is header plus half a
        // row: a 40-pixel header and 100-pixel rows give 40 + 50 = 90.
        float rowMiddle = (int) field(days, "weekHeaderHeight") + (int) field(days, "itemHeight") / 2f;
        // tap takes fractions of the view's size here: 6.2/7 ≈ 0.886 of the width falls in the
        // seventh column, which spans 6/7 ≈ 0.857 to 1, and the row middle over the height gives
        // the vertical fraction.
        tap(days, 6.2f / 7, rowMiddle / days.getHeight()); // the first row's Saturday, left of its middle (the month view is narrower than the screen)
        // The first Saturday on or after the 1st: a month starting on Wednesday the 1st gives the
        // 4th, the last column of the first row.
        LocalDate saturday = month.with(java.time.temporal.TemporalAdjusters.nextOrSame(java.time.DayOfWeek.SATURDAY));
        assertEquals("出发 " + saturday, ((TextView) meal.findViewById(R.id.start_date_tv)).getText().toString());
    }

    @Test
    public void thePackagePickedSetsThePriceOfTheDateAndTheOrder() {
        // as the day trip's order button opens it
        SelectMealActivity meal = open(SelectMealActivity.class, started(host -> SelectMealActivity.startActivity(host, 3003)));
        waitForText(meal, "一日游");
        tap(meal.findViewById(R.id.goto_tv));
        // Before any package is tapped, the order button only shows a toast and starts nothing.
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());

        TextView money = meal.findViewById(R.id.money_tv);
        tapText(meal, "半日游");
        // Each package tap reprices: 半日游 shows 129, then 一日游 replaces it with 199 rather than
        // adding to it.
        waitUntil(() -> "129".equals(money.getText().toString()));
        tapText(meal, "一日游");
        waitUntil(() -> "199".equals(money.getText().toString()));
        assertEquals("出发 " + LocalDate.now(), ((TextView) meal.findViewById(R.id.start_date_tv)).getText().toString());
        // add_tv in the buy bar raises the count to two, and the total doubles to 398 at once,
        // without a wait.
        tap(first(meal.findViewById(R.id.meal_buy_view), R.id.add_tv));
        assertEquals("two at the day's price", "398", money.getText().toString());

        tap(meal.findViewById(R.id.goto_tv));
        // The order form is started only after pending work has run, so the test polls for the
        // intent before taking it.
        waitUntil(() -> shadowOf(meal).peekNextStartedActivity() != null);
        Intent form = shadowOf(meal).getNextStartedActivity();
        assertEquals(PlayOrderInputActivity.class.getName(), form.getComponent().getClassName());
        PlayOrderInputBean order = (PlayOrderInputBean) form.getSerializableExtra(PlayOrderInputActivity.PLAY_ORDER_INPUT_DATA);
        assertEquals(4004, order.goodId);
        assertEquals(2, order.adultNum);
        // The bean carries the money in hundredths: 398 shown becomes 39800, for good 4004 and two
        // adults on today's date.
        assertEquals(39800, order.totalPrice);
        assertEquals(LocalDate.now().toString(), order.date);
        // The result bean must already be attached, so the order form can open from this intent
        // alone, as the next line does.
        assertFalse(order.playOrderInputResultBean == null);
        PlayOrderInputActivity shown = open(PlayOrderInputActivity.class, form);
        assertEquals("数量: the two, in the good's unit", "2人", ((TextView) shown.findViewById(R.id.travel_number_value)).getText().toString());
    }
}
