package com.beldavik.stay;

import static com.beldavik.stay.StayFixture.MOBILE;
import static com.beldavik.stay.StayFixture.bookStay;
import static com.beldavik.stay.StayFixture.layout;
import static com.beldavik.stay.StayFixture.next;
import static com.beldavik.stay.StayFixture.tap;
import static com.beldavik.stay.StayFixture.texts;
import static com.beldavik.stay.StayFixture.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.schedule.activity.AddMakeListActivity;
import com.beldavik.module.schedule.activity.ScheduleDetailActivity;
import com.beldavik.module.schedule.activity.ScheduleMakeListActivity;
import com.beldavik.module.schedule.activity.WeatherDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;

/** H48: the trip tab, the trip detail, the weather and the packing list. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private static final String HOTEL = "悦居酒店(北京国贸店)";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    private MainActivity main;

    private View openTrips() {
        main = StayFixture.mainOnTab(R.id.ll_tab_schedule).get();
        return StayFixture.fragment(main, "scheduleFragment").getView();
    }

    /** The trip list with the booked stay, laid out. */
    private View tripList() {
        View root = openTrips();
        LocalServerRule.waitUntil(() -> {
            layout(root);
            return texts(root).contains(HOTEL);
        });
        return root;
    }

    @Test
    public void loggedOutTheTripTabAsksToLogIn() {
        View root = openTrips();
        LocalServerRule.waitUntil(() -> root.findViewById(R.id.login) != null);
        tap(root.findViewById(R.id.login));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void withoutTripsTheTabOffersToBookAHotel() {
        StayFixture.login(MOBILE);
        View root = openTrips();
        LocalServerRule.waitUntil(() -> root.findViewById(R.id.tv_go_hotel) != null && root.findViewById(R.id.tv_go_hotel).isShown());
        assertFalse(texts(root).contains(HOTEL));
    }

    @Test
    public void theTripShowsItsDetailAndWeather() {
        StayFixture.login(MOBILE);
        String orderNo = bookStay(101, 10101, 101011);
        View root = tripList();

        tap(root.findViewById(R.id.rl_hotel_msg));
        Intent toDetail = next(main);
        assertEquals(ScheduleDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(orderNo, toDetail.getStringExtra("ORDER_NO"));
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, toDetail).setup().get();
        View page = detail.getWindow().getDecorView();
        waitForText(page, "高级大床房");
        String shown = texts(page);
        assertTrue(shown, shown.contains(HOTEL) && shown.contains("1晚") && shown.contains("入住政策"));

        View weather = root.findViewById(R.id.tv_location_weather);
        assertTrue(weather.isShown());
        tap(weather);
        Intent toWeather = next(main);
        assertEquals(WeatherDetailActivity.class.getName(), toWeather.getComponent().getClassName());
        WeatherDetailActivity forecast = Robolectric.buildActivity(WeatherDetailActivity.class, toWeather).setup().get();
        View w = forecast.getWindow().getDecorView();
        waitForText(w, "北京");
        assertTrue(texts(w).contains("早晚温差较大"));
    }

    @Test
    public void anItemAddedToThePackingListIsSavedOnLeaving() {
        StayFixture.login(MOBILE);
        String orderNo = bookStay(101, 10101, 101011);
        View root = tripList();

        tap(root.findViewById(R.id.tv_travel_list));
        Intent toList = next(main);
        assertEquals(ScheduleMakeListActivity.class.getName(), toList.getComponent().getClassName());
        ScheduleMakeListActivity list = Robolectric.buildActivity(ScheduleMakeListActivity.class, toList).setup().get();
        View page = list.getWindow().getDecorView();
        LocalServerRule.waitUntil(() -> {
            layout(page);
            return texts(page).contains("身份证");
        });

        tap(list.findViewById(R.id.ll_add));
        Intent forResult = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddMakeListActivity.class.getName(), forResult.getComponent().getClassName());
        AddMakeListActivity add = Robolectric.buildActivity(AddMakeListActivity.class, forResult).setup().get();
        ((EditText) add.findViewById(R.id.et_select_category)).setText("证件");
        ((EditText) add.findViewById(R.id.et_child_name)).setText("护照");
        tap(add.findViewById(R.id.tv_complete));
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(forResult, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        LocalServerRule.waitUntil(() -> {
            layout(page);
            return texts(page).contains("护照");
        });

        list.onBackPressed();
        LocalServerRule.waitUntil(() -> !LocalServer.store().all("scheduleMakeLists").isEmpty());
        List<JsonObject> saved = LocalServer.store().all("scheduleMakeLists");
        assertEquals(orderNo, saved.get(0).get("scheduleId").getAsString());
        String content = saved.get(0).get("list").toString();
        assertTrue(content, content.contains("护照") && content.contains("身份证"));

        // the next visit shows the saved list
        ScheduleMakeListActivity again = Robolectric.buildActivity(ScheduleMakeListActivity.class, toList).setup().get();
        View page2 = again.getWindow().getDecorView();
        LocalServerRule.waitUntil(() -> {
            layout(page2);
            return texts(page2).contains("护照");
        });
    }
}
