package com.beldavik.travel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** What a user of the travel screens does and sees: taps, shown texts, the next screen's intent. */
final class Screen {
    private Screen() {
    }

    /** The intent the app builds when a screen starts the next one. */
    static Intent started(Consumer<Activity> starter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        return next;
    }

    /** The next screen the activity started (waits for it: some start after an answer). */
    static Intent next(Activity a) {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        return found[0];
    }

    /** A user's tap; the app ignores taps that come within a second of the last one. */
    static void tap(View v) {
        assertNotNull(v);
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        idle();
    }

    /** Taps the shown text (the row or button around it that takes the tap). */
    static void tapText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), x -> x instanceof TextView && x.isShown() && text.contentEquals(((TextView) x).getText()));
        assertNotNull("shown: " + text + "\n" + texts(a), v);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("tappable: " + text, v);
        tap(v);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets time pass until the condition holds (network answers come on other threads), 10 s at most. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForText(Activity a, String text) {
        try {
            await(() -> texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows:\n" + texts(a));
        }
    }

    /** Every text shown in the activity's window and its open dialog, one a line. */
    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), sb);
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

    /** Taps the first shown view with the id that takes taps. */
    static void tapId(Activity a, int id) {
        View v = find(a.getWindow().getDecorView(), x -> x.getId() == id && x.isShown() && x.hasOnClickListeners());
        assertNotNull("tappable: " + a.getResources().getResourceEntryName(id), v);
        tap(v);
    }

    static View first(Activity a, int id) {
        return find(a.getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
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

    /** Runs what the screens still posted (toasts after an answer), inside the test. */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }
}
