package com.beldavik.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beldavik.model.PushClickDetailbean;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.beldavik.module.destination.activity.DestinationSearchResultActivity;
import com.beldavik.util.LyJumpRuleUtils;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** What the destination tests do on the screens, as a user would: look, tap, type, pull. */
final class DestScreens {
    private DestScreens() {
    }

    /** The intent a screen builds when it starts the next one (the host stands for the screen before). */
    static Intent started(Consumer<FragmentActivity> starter) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pause();
        starter.accept(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        return next;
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

    /** A user's tap, after a pause: the app drops taps that come within half a second of the last one. */
    static void tap(View v) {
        assertNotNull(v);
        pause();
        v.performClick();
        idle();
    }

    /**
     * A user's pause of 600 ms before the next tap: the app's double-tap filter (CommonUtils.isFastClick,
     * on the wall clock) keeps the time of the last tap in a static field, which outlives a test.
     */
    static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Taps the view, through the row or button around it that takes the tap. */
    static void tapAround(View v) {
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("tappable", v);
        tap(v);
    }

    /** Taps the tab with the title (the app's tab strips draw their titles, they hold no TextView). */
    static void tapTab(Activity a, String title) {
        View tab = find(a.getWindow().getDecorView(), v -> v instanceof ClipPagerTitleView && v.isShown() && title.equals(((ClipPagerTitleView) v).getText()));
        assertNotNull("tab " + title, tab);
        tapAround(tab);
    }

    /** Taps the shown text, through the row or button around it that takes the tap. */
    static void tapText(Activity a, String text) {
        View v = findText(a, text);
        assertNotNull("shown: " + text + "\nthe screen shows:\n" + texts(a), v);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("tappable: " + text, v);
        tap(v);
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

    /** Lets a little time pass on the main thread: due messages run and the screen is laid out. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets time pass until the condition holds (answers come on other threads), 10 s at most. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the answers on their way arrive and what they post run (for checking that something did not happen). */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    static void waitForText(Activity a, String text) {
        try {
            await(() -> findText(a, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows:\n" + texts(a));
        }
    }

    /** Every text shown on the screen, one a line. */
    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    static View findText(Activity a, String text) {
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText().toString()));
    }

    static View first(View root, int id) {
        return find(root, v -> v.getId() == id && v.isShown());
    }

    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }
}
