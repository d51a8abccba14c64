/*
 * Follows each link of a trip row on the trip tab into its screen. These are the trip detail with
 * its nearby spots and restaurants, the around page and a failing pull there, the city tips, the
 * way to the hotel, the weather, and the packing list. Every test books a stay through tripList,
 * which logs in, books, opens the tab and waits for the hotel. open then lays the list out at
 * phone size, taps a part of the row, checks the class of the started screen and builds that
 * screen from the intent. The packing tests read and seed the server's scheduleMakeLists store to
 * check that ticks persist.
 */
package com.beldavik.stay;

import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.stay.StayFixture.onPhone;
import static com.beldavik.stay.StayFixture.MOBILE;
import static com.beldavik.stay.StayFixture.bookStay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.schedule.activity.ScheduleAroundActivity;
import com.beldavik.module.schedule.activity.ScheduleDetailActivity;
import com.beldavik.module.schedule.activity.AddMakeListActivity;
import com.beldavik.module.schedule.activity.ScheduleMakeListActivity;
import com.beldavik.module.schedule.activity.WeatherDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import localserver.LocalServer;

/** The screens a trip of the trip tab opens: its detail and surroundings, the weather, the packing list. */
@RunWith(RobolectricTestRunner.class)
public class TripScreensTest {

    /**
     * Name of hotel 101 in the seed; tripList waits for it by default.
     */
    private static final String HOTEL = "悦居酒店(北京国贸店)";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Both fields are set by tripList. open reads next(main), and the packing tests compare stored
     * lists against orderNo.
     */
    private MainActivity main;
    private String orderNo;

    /** A guest with tonight's stay at hotel 101, on the trip tab, the trip shown. */
    private View tripList() {
        return tripList(101, 10101, 101011, HOTEL);
    }

    /**
     * Logs in, books a night at the given hotel, layout and price code, opens the trip tab and
     * waits for the given hotel name. For example, 105, 10501 and 105011 give the Hangzhou hotel.
     */
    private View tripList(long hotelId, long layoutId, long priceCodeId, String hotel) {
        LocalServerRule.login(MOBILE);
        orderNo = bookStay(hotelId, layoutId, priceCodeId);
        main = StayFixture.mainOnTab(R.id.ll_tab_schedule).get();
        View root = StayFixture.fragment(main, "scheduleFragment").getView();
        waitForText(root, hotel);
        return root;
    }

    /** Taps a part of the trip's row and opens the screen it starts. */
    private <T extends android.app.Activity> T open(View list, int part, Class<T> screen) {
        onPhone(list); // the trip's row sits in a list
        tap(list.findViewById(part));
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // ---------------------------------------------------------------- detail and surroundings

    @Test
    public void theTripDetailShowsTheStayAndNearbySpotsLeadToTheAroundPage() {
        // the seed's four spots and four restaurants near the hotel (39.9142,116.4574)
        View list = tripList();

        // The detail is ready once the room type shows. Its spot and food panels hold only the
        // nearer entries of the seed, and the farthest of each four is left to the around page.
        ScheduleDetailActivity detail = open(list, R.id.rl_hotel_msg, ScheduleDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitForText(page, "高级大床房");
        View spots = page.findViewById(R.id.poi_spot);
        String shown = texts(spots);
        assertTrue(shown, shown.contains("附近景点") && shown.contains("国贸观景台") && shown.contains("日坛公园"));
        assertFalse(shown, shown.contains("朝阳公园")); // the farthest of four: on the around page
        String food = texts(page.findViewById(R.id.poi_food));
        assertTrue(food, food.contains("国贸食府") && food.contains("京味斋(东三环店)") && !food.contains("大董(团结湖店)"));

        tap(spots.findViewById(R.id.tv_next));
        Intent intent = next(detail);
        assertEquals(ScheduleAroundActivity.class.getName(), intent.getComponent().getClassName());
        // The around page is built from the intent the spots panel's next link started. It must
        // list the farthest spot, the city's search link and another local spot, and not a spot
        // from elsewhere.
        ScheduleAroundActivity around = Robolectric.buildActivity(ScheduleAroundActivity.class, intent).setup().get();
        View aroundPage = around.getWindow().getDecorView();
        waitForText(aroundPage, "朝阳公园");
        String all = texts(aroundPage);
        assertTrue(all, all.contains("搜索北京更多景点") && all.contains("三里屯") && !all.contains("断桥残雪"));
    }

    @Test
    public void aPullOnTheAroundPageThatFailsStopsSpinning() {
        View list = tripList();
        ScheduleDetailActivity detail = open(list, R.id.rl_hotel_msg, ScheduleDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitForText(page, "国贸观景台");
        tap(page.findViewById(R.id.poi_spot).findViewById(R.id.tv_next));
        ScheduleAroundActivity around = Robolectric.buildActivity(ScheduleAroundActivity.class, next(detail)).setup().get();
        waitForText(around.getWindow().getDecorView(), "朝阳公园");

        // pulled down while the server is out of reach
        com.beldavik.util.SPUtils.getInstance().put("NETWORK_IP", "127.0.0.1:1"); // nothing answers there
        com.beldavik.LyConfig.initUrl("test");
        SmartRefreshLayout pull = ((com.beldavik.view.RefreshLayout) around.findViewById(R.id.refresh_layout)).getSmartRefreshLayout();
        // Drags down over most of the layout's height and lets the animations settle. The layout
        // must return to None rather than keep refreshing.
        OnScreen.drag(pull, 20, pull.getHeight() - 20, 20);
        OnScreen.settle();
        assertEquals(RefreshState.None, pull.getState());
    }

    @Test
    public void theTripDetailsTipsLeadToTheCitysRoutesSpotsAndMoreSpots() {
        View list = tripList(105, 10501, 105011, "栖云酒店(杭州西湖店)"); // Hangzhou: its routes, its guide, four spots
        ScheduleDetailActivity detail = open(list, R.id.rl_hotel_msg, ScheduleDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitForText(page, "必游景点");
        View tips = page.findViewById(R.id.hotel_silk_bag);
        String shown = texts(tips);
        assertTrue(shown, shown.contains("玩转当地") && shown.contains("行程路线") && shown.contains("目的地攻略"));
        // Each tip starts its own screen. The spot screen and the more-spots screen are also built
        // and must load data: the spot's address and another of the city's spots.
        tap(OnScreen.findText(tips, "行程路线"));
        Intent routes = next(detail);
        assertEquals(com.beldavik.module.destination.activity.PlayNightLifeActivity.class.getName(), routes.getComponent().getClassName());
        tap(tips.findViewById(R.id.tv_two_mame)); // the second spot
        Intent spot = next(detail);
        assertEquals(com.beldavik.module.destination.activity.ScenicSpotActivity.class.getName(), spot.getComponent().getClassName());
        waitForText(Robolectric.buildActivity(com.beldavik.module.destination.activity.ScenicSpotActivity.class, spot).setup().get(), "杭州市西湖区灵隐路法云弄1号");
        tap(tips.findViewById(R.id.tv_spot_next)); // 更多: the city's spots
        Intent more = next(detail);
        assertEquals(com.beldavik.module.destination.activity.PlayCommFilterNewActivity.class.getName(), more.getComponent().getClassName());
        waitForText(Robolectric.buildActivity(com.beldavik.module.destination.activity.PlayCommFilterNewActivity.class, more).setup().get(), "雷峰塔");
    }

    // ---------------------------------------------------------------- weather

    @Test
    public void theTripOffersTheWayToTheHotelByItsStations() {
        View list = tripList();
        // Lays the list out at phone size so that isShown reflects the row as a phone would show
        // it.
        onPhone(list);
        String date = ((TextView) list.findViewById(R.id.tv_location_date)).getText().toString();
        assertTrue(date, date.endsWith(" 已入住")); // the row's date: tonight's stay has begun
        assertTrue("如何到达 is offered", list.findViewById(R.id.rl_traffic).isShown());
        // The bus icon and the list of ways stay hidden until the way-to-the-hotel text is tapped.
        assertFalse("the ways wait for the tap", list.findViewById(R.id.iv_traffic_bus).isShown() || list.findViewById(R.id.rv_traffic_recyclerView).isShown());
        tap(OnScreen.findText(list, "如何到达"));
        waitForText(list, "国贸站"); // the hotel's stations, the nearest first, and its ways from there
        String shown = texts(list);
        // The nearest station's line gives both the distance and the walking time, and another
        // entry reads about one minute.
        assertTrue(shown, shown.contains("距国贸站450米，步行约6分钟") && shown.contains("约1分钟"));
    }

    @Test
    public void theWeatherOfTheStayShowsTheCheckInDayThenTheNextDays() {
        View list = tripList();
        // the page's bubbles drift and flee each other without end: from here frames run only as the
        // clock is advanced, or the looper never goes idle
        ShadowChoreographer.setPaused(true);
        WeatherDetailActivity weather = open(list, R.id.tv_location_weather, WeatherDetailActivity.class);
        View page = weather.getWindow().getDecorView();
        waitForText(weather, "北京"); // the clock moves on as it waits: frames run
        // The expected text is month/day followed by the weekday character, picked by getDayOfWeek
        // counting 1 to 7 from Monday. A Wednesday, for example, gives index 2. The app's weekday
        // prefix is stripped from the shown text before the two are compared.
        LocalDate in = LocalDate.parse(StayFixture.day(0));
        assertEquals(in.format(DateTimeFormatter.ofPattern("MM/dd")) + " " + "一二三四五六日".charAt(in.getDayOfWeek().getValue() - 1),
                ((TextView) page.findViewById(R.id.tv_date)).getText().toString().replace("周", ""));
        // The live-day mark is visible, and the days list holds a single item for this one-night
        // stay.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_live_day).getVisibility());
        RecyclerView days = page.findViewById(R.id.recyclerView);
        assertEquals(1, days.getAdapter().getItemCount()); // one night: the check-out day follows
    }

    // ---------------------------------------------------------------- packing list

    private ScheduleMakeListActivity openPackingList(View list) {
        // Opens the packing list from the row's travel-list link.
        ScheduleMakeListActivity packing = open(list, R.id.tv_travel_list, ScheduleMakeListActivity.class);
        // the list as the window lays it out (rows exist only for what fits on the screen)
        View page = packing.getWindow().getDecorView();
        // Waits until the ID card item shows, so the rows have been created.
        LocalServerRule.waitUntil(() -> texts(page).contains("身份证"));
        return packing;
    }

    /**
     * Returns the laid-out row whose title equals the name. Only rows that fit on the screen
     * exist, so an item further down fails, with the list's text as the message.
     */
    private static View item(ScheduleMakeListActivity packing, String name) {
        ViewGroup rows = packing.findViewById(R.id.lv_list_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.child_view_title);
            if (title != null && name.contentEquals(title.getText())) return rows.getChildAt(i);
        }
        throw new AssertionError("no item " + name + " in " + texts(rows));
    }

    @Test
    public void aPackedItemIsTickedAndStaysTickedWhenTheListIsOpenedAgain() {
        View list = tripList();
        ScheduleMakeListActivity packing = openPackingList(list);
        // Ticks the item. Pressing back saves the list to the server, which the test polls for.
        tap(item(packing, "身份证").findViewById(R.id.ll_mainItem));
        packing.onBackPressed();
        LocalServerRule.waitUntil(() -> !LocalServer.store().all("scheduleMakeLists").isEmpty());
        JsonObject saved = LocalServer.store().all("scheduleMakeLists").get(0);
        assertEquals(orderNo, saved.get("scheduleId").getAsString());
        // Counts ticked items across every group of the saved list: there must be exactly one, and
        // it must be the ID card.
        int ticked = 0;
        for (JsonElement g : saved.getAsJsonArray("list")) {
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("subproject")) {
                if (i.getAsJsonObject().get("status").getAsInt() == 1) {
                    assertEquals("身份证", i.getAsJsonObject().get("subName").getAsString());
                    ticked++;
                }
            }
        }
        assertEquals(1, ticked);

        // Reopening loads the saved list. The ticked row is checked and struck through, while the
        // bank card stays unchecked.
        ScheduleMakeListActivity again = openPackingList(list);
        View row = item(again, "身份证");
        assertTrue(((CheckBox) row.findViewById(R.id.isFinished)).isChecked());
        assertTrue((((TextView) row.findViewById(R.id.child_view_title)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertFalse(((CheckBox) item(again, "银行卡").findViewById(R.id.isFinished)).isChecked());
        // The add button opens AddMakeListActivity, which is built and checked with noIdWords.
        tap(again.findViewById(R.id.tv_add_make_list));
        android.content.Intent add = next(again);
        assertEquals(AddMakeListActivity.class.getName(), add.getComponent().getClassName());
        com.beldavik.OnScreen.noIdWords(Robolectric.buildActivity(AddMakeListActivity.class, add).setup().get().getWindow().getDecorView());
    }

    @Test
    public void onlyTheUnfinishedOfAListAllTickedSaysAllAreDone() {
        View list = tripList();
        // Before the page opens, seeds a saved list for this user and order with one group whose
        // only item is ticked.
        long uid = LocalServer.store().find("users", "mobile", MOBILE).get("id").getAsLong();
        LocalServer.store().add("scheduleMakeLists", com.google.gson.JsonParser.parseString("{\"userId\":" + uid + ",\"scheduleId\":\"" + orderNo
                + "\",\"list\":[{\"type\":1,\"name\":\"证件\",\"subproject\":[{\"subtype\":101,\"subName\":\"身份证\",\"status\":1,\"groupId\":1,\"groupName\":\"证件\"}]}]}").getAsJsonObject());
        ScheduleMakeListActivity packing = openPackingList(list); // every item ticked on an earlier visit
        // Showing only unfinished items hides the list and shows the all-done panel.
        tap(packing.findViewById(R.id.sb_see_finished)); // 仅看未完成
        assertFalse(packing.findViewById(R.id.lv_list_view).isShown());
        assertTrue(texts(packing.findViewById(R.id.rl_all_complete)).contains("全部事项已完成"));
    }
}
