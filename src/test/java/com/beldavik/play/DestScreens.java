package com.beldavik.play;

import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.frames;
import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tapAround;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.destination.activity.PlaySearchActivity;
import com.beldavik.module.schedule.activity.ScheduleAroundActivity;
import com.beldavik.module.schedule.activity.ScheduleDetailActivity;
import com.beldavik.stay.StayFixture;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.beldavik.module.destination.activity.DestinationSearchResultActivity;
import com.beldavik.util.LyJumpRuleUtils;



import org.robolectric.Robolectric;


/** What the destination tests do on the destination screens beyond OnScreen: open the results, tap a tab, pull a list. */
final class DestScreens {
    private DestScreens() {
    }

    /** The destination search results, as a banner of that kind opens them (LyJumpRuleUtils, click action 25). */
    static DestinationSearchResultActivity destinationResults(String keyword) {
        PushClickDetailbean banner = new PushClickDetailbean();
        banner.clickAction = 25;
        banner.searchText = keyword;
        Intent intent = started(host -> LyJumpRuleUtils.gotoPushDetail(banner, host, 0));
        assertEquals(DestinationSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return open(DestinationSearchResultActivity.class, intent);
    }

    /**
     * From the main screen: a guest with tonight's stay at the West Lake hotel (105) taps the trip tab and sees the
     * trip (the seed's four spots near the hotel, so its detail offers more).
     */
    static MainActivity tripTab() {
        LocalServerRule.login("13800000001");
        StayFixture.bookStay(105, 10501, 105011);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_schedule));
        View trips = main.getSupportFragmentManager().findFragmentByTag("scheduleFragment").getView();
        waitForText(trips, "栖云酒店(杭州西湖店)");
        trips.getRootView().requestLayout(); // waitForText laid the list out on its own: the window lays it out again
        idle();
        return main;
    }

    /** The trip tab's trip tapped: its detail with the spots around the hotel. */
    static ScheduleDetailActivity tripDetail() {
        MainActivity main = tripTab();
        View trips = main.getSupportFragmentManager().findFragmentByTag("scheduleFragment").getView();
        tap(trips.findViewById(R.id.rl_hotel_msg));
        ScheduleDetailActivity detail = open(ScheduleDetailActivity.class, next(main));
        waitForText(detail.getWindow().getDecorView(), "断桥残雪");
        detail.getWindow().getDecorView().requestLayout();
        idle();
        return detail;
    }

    /** The trip's surroundings (更多), their search box, the words typed and searched: the destination results. */
    static DestinationSearchResultActivity searchFromTrip(String words) {
        ScheduleDetailActivity detail = tripDetail();
        tap(detail.findViewById(R.id.poi_spot).findViewById(R.id.tv_next));
        ScheduleAroundActivity around = open(ScheduleAroundActivity.class, next(detail));
        tap(around.findViewById(R.id.search_content_tv));
        PlaySearchActivity search = open(PlaySearchActivity.class, next(around));
        ((EditText) search.findViewById(R.id.search_tv)).setText(words);
        tap(search.findViewById(R.id.cancel_tv));
        return open(DestinationSearchResultActivity.class, next(search));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the tab with the title (the app's tab strips draw their titles, they hold no TextView). */
    static void tapTab(Activity a, String title) {
        View tab = find(a.getWindow().getDecorView(), v -> v instanceof ClipPagerTitleView && v.isShown() && title.equals(((ClipPagerTitleView) v).getText()));
        assertNotNull("tab " + title, tab);
        tapAround(tab);
        frames(a); // a pager may glide to the tab's page: it moves as the screen draws
    }

    /** A finger drawn up over the view, from near its bottom to near its top (pulls a list's footer up). */
    static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = 10, from = 1000, to = 0;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
        idle();
    }
}
