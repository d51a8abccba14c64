package com.beldavik.play;

import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tapAround;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beldavik.model.PushClickDetailbean;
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

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the tab with the title (the app's tab strips draw their titles, they hold no TextView). */
    static void tapTab(Activity a, String title) {
        View tab = find(a.getWindow().getDecorView(), v -> v instanceof ClipPagerTitleView && v.isShown() && title.equals(((ClipPagerTitleView) v).getText()));
        assertNotNull("tab " + title, tab);
        tapAround(tab);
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
