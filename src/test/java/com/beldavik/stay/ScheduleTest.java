/*
 * Checks the trip tab of the main screen against the local server. Logged out, the tab offers
 * login; with no booking, it offers a hotel search; with a stay booked through StayFixture, it
 * lists the hotel. One test checks out through the Hi tab's self check-out tile and comes back to
 * find the trip kept as a finished row. Another logs out through settings and logs in again,
 * expecting the trip back on the same tab view. Screens are started by taps and checked through
 * the intent that next(main) returns.
 */
package com.beldavik.stay;

import static com.beldavik.OnScreen.layout;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.stay.StayFixture.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.SettingActivity;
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

/** The trip tab, the trip detail, the weather and the packing list. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Name shown for hotel 101 in the seed; the trip list counts as loaded once this text appears.
     */
    private static final String HOTEL = "悦居酒店(北京国贸店)";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    private MainActivity main;

    /**
     * Builds the main screen on the trip tab, keeps it in main for next(main), and returns the
     * view of the fragment tagged scheduleFragment.
     */
    private View openTrips() {
        main = StayFixture.mainOnTab(R.id.ll_tab_schedule).get();
        return StayFixture.fragment(main, "scheduleFragment").getView();
    }

    @Test
    public void loggedOutTheTripTabAsksToLogIn() {
        View root = openTrips();
        // The login button appears only after the tab has loaded, so the test waits for it before
        // tapping.
        LocalServerRule.waitUntil(() -> root.findViewById(R.id.login) != null);
        tap(root.findViewById(R.id.login));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aStayReadsCheckedInAndStaysAsAFinishedTripAfterSelfCheckOut() {
        LocalServerRule.login(MOBILE);
        String orderNo = StayFixture.bookStay(101, 10101, 101011);
        View root = openTrips();
        OnScreen.waitForText(root, HOTEL);
        StayFixture.onPhone(root);
        String date = ((android.widget.TextView) root.findViewById(R.id.tv_location_date)).getText().toString();
        // Tonight's stay has begun, so the row's date text ends with the checked-in mark.
        assertTrue(date, date.endsWith(" 已入住"));

        tap(main.findViewById(R.id.ll_tab_hi)); // 自助离店 on the Hi tab
        StayFixture.tapService(StayFixture.hiWithServices(main), "自助离店");
        // From every dialog shown so far, picks the one that is showing and asks to confirm
        // leaving.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("请确认是否离店？")).findFirst().get();
        tap(confirm.findViewById(R.id.no)); // "确认"
        LocalServerRule.waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast("办理离店成功"));

        tap(main.findViewById(R.id.ll_tab_schedule));
        // The same root is reused. The tab refreshes in place and must show a finished row that
        // still names the hotel.
        LocalServerRule.waitUntil(() -> root.findViewById(R.id.relativeLayout_finish) != null && texts(root).contains(HOTEL));
        StayFixture.onPhone(root);
        tap(root.findViewById(R.id.relativeLayout_finish)); // the finished trip still opens its page
        Intent page = next(main);
        assertEquals(ScheduleDetailActivity.class.getName(), page.getComponent().getClassName());
        // The finished trip's page is opened with the stay's order number as ORDER_NO.
        assertEquals(orderNo, page.getStringExtra("ORDER_NO"));
    }

    @Test
    public void loggingOutThenInAgainOnTheTripTabShowsTheTripAgain() {
        LocalServerRule.login(MOBILE);
        StayFixture.bookStay(101, 10101, 101011);
        View root = openTrips();
        OnScreen.waitForText(root, HOTEL);

        tap(main.findViewById(R.id.ll_tab_member)); // 设置, 退出登录, 确定
        OnScreen.waitForText(main, "设置");
        OnScreen.tapText(main, "设置");
        // The settings screen is built from the intent the tap started. Logging out asks for
        // confirmation, which is answered on the latest dialog.
        Activity settings = Robolectric.buildActivity(SettingActivity.class, next(main)).setup().get();
        tap(settings.findViewById(R.id.login_out));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.no));

        tap(main.findViewById(R.id.ll_tab_schedule));
        // Logged out, the same tab view shows its login button. Logging in again must bring the
        // hotel back without reopening the tab.
        LocalServerRule.waitUntil(() -> root.findViewById(R.id.login) != null && root.findViewById(R.id.login).isShown());
        LocalServerRule.login(MOBILE); // 立即登录 on this tab
        OnScreen.waitForText(root, HOTEL);
    }

    @Test
    public void withoutTripsTheTabOffersToBookAHotel() {
        LocalServerRule.login(MOBILE);
        View root = openTrips();
        // With no stay booked, the tab shows the book-a-hotel button and no hotel row.
        LocalServerRule.waitUntil(() -> root.findViewById(R.id.tv_go_hotel) != null);
        assertFalse(texts(root).contains(HOTEL));
        tap(root.findViewById(R.id.tv_go_hotel));
        assertEquals(HotSearchNewActivity.class.getName(), next(main).getComponent().getClassName());
    }

}
