package com.beldavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beldavik.util.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** What the tests do on the screens, as a user would: tap, read what is shown, wait for it, follow to the next screen. */
public final class OnScreen {
    /** The longest double-tap window of the app's screens (CommonUtils.isFastClick(1500)). */
    private static final long TAP_WINDOW = 1600;
    /** A user's pause between two taps. */
    private static final long PAUSE = 600;

    private OnScreen() {
    }

    /** Lets a little time pass on the main thread: due messages run and the screen is laid out. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the answers on their way arrive and what the screens post run (to check that something did not happen). */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /**
     * A user's pause before a tap, past the app's double-tap filter, which keeps the wall-clock time
     * of the last tap in a static field shared by every screen (CommonUtils.lastClickTime).
     */
    public static void pause() {
        long start = System.currentTimeMillis();
        try {
            Field f = CommonUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            LocalServerRule.waitUntil(() -> {
                try {
                    long now = System.currentTimeMillis();
                    return now - start >= PAUSE && now - f.getLong(null) > TAP_WINDOW;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A finger's tap: the view is scrolled into view as a user would, then a touch goes down and up at its
     * centre on its window. Fails when the touch lands on another view (the view is 0×0, covered or off screen).
     */
    public static void tap(View v) {
        tap(v, 0.5f, 0.5f);
    }

    /** A finger's tap of tap(View) at a point of the view (fractions of its width and height) where it is not covered. */
    public static void tap(View v, float fx, float fy) {
        assertNotNull(v);
        pause();
        touch(v, fx, fy);
    }

    /** The finger's tap of tap(View) at once, without a user's pause before it (a second tap of a double tap). */
    public static void touch(View v) {
        touch(v, 0.5f, 0.5f);
    }

    private static void touch(View v, float fx, float fy) {
        View root = v.getRootView();
        layoutNow(root);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        layoutNow(root); // what the scroll's time changed on screen is laid out before the finger lands
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * fx;
        float y = at[1] + v.getHeight() * fy;
        String what = name(v) + " (" + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1] + ")";
        assertTrue(what + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(what + " is on no window (its list was shown again)", v.isAttachedToWindow());
        assertTrue(what + " is off the screen " + root.getWidth() + "x" + root.getHeight(),
                x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long down = SystemClock.uptimeMillis();
        boolean taken = root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        View target = taken ? touchTarget(root) : null;
        View u = v;
        while (u != null && u != target && !u.isClickable()) {
            u = u.getParent() instanceof View ? (View) u.getParent() : null;
        }
        if (u != target) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_CANCEL, x, y, 0));
            throw new AssertionError("the touch on " + what + " lands on " + (target == null ? "nothing" : name(target)));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void layoutNow(View root) {
        relayout(root); // the window lays out again what layout() laid out at another width
        root.requestLayout();
        idle();
        if (root.getWidth() > 0 && root.getHeight() > 0) { // and now, as its next frame would
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        }
    }

    private static void relayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                relayout(g.getChildAt(i));
            }
        }
    }

    /** The view that took the touch going down: the end of the touch-target chain from the root. */
    private static View touchTarget(View v) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            while (v instanceof ViewGroup) {
                Object t = first.get(v);
                if (t == null) {
                    return v; // the group took the touch itself
                }
                Field child = t.getClass().getDeclaredField("child");
                child.setAccessible(true);
                v = (View) child.get(t);
            }
            return v;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String name(View v) {
        String id = v.getId() > 0xFFFFFF ? v.getResources().getResourceEntryName(v.getId()) : "no id"; // a generated id names no resource
        return v.getClass().getSimpleName() + " " + id;
    }

    /** A soft keyboard's typing: the text goes into the box that has the focus in the view's window, as the keyboard commits it. */
    public static void type(View root, String text) {
        View box = root.findFocus();
        assertTrue("a box has the focus: " + box, box instanceof EditText);
        box.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        idle();
    }

    /** Taps the view through the row or button around it that takes the tap. */
    public static void tapAround(View v) {
        tap(around(v));
    }

    /** The row or button around the view that takes the tap. */
    public static View around(View v) {
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("tappable", v);
        return v;
    }

    /** Taps the shown text, through the row or button around it that takes the tap. */
    public static void tapText(Activity a, String text) {
        pause(); // the finger goes where the text is shown when it lands: a list answered again meanwhile shows it in another row
        View v = findText(a.getWindow().getDecorView(), text);
        assertNotNull("shown: " + text + "\nthe screen shows:\n" + texts(a), v);
        touch(around(v));
    }

    /** Taps the first shown view with the id that takes taps. */
    public static void tapId(Activity a, int id) {
        View v = find(a.getWindow().getDecorView(), x -> x.getId() == id && x.isShown() && x.hasOnClickListeners());
        assertNotNull("tappable: " + a.getResources().getResourceEntryName(id), v);
        tap(v);
    }

    /** The intent a screen builds when it starts the next one (the host stands for the screen before). */
    public static Intent started(Consumer<FragmentActivity> starter) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pause();
        starter.accept(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        return next;
    }

    /** The next screen the activity started (waits for it: some start after an answer). */
    public static Intent next(Activity a) {
        Intent[] found = new Intent[1];
        LocalServerRule.waitUntil(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * The screen drawn for a second, frame by frame, as the clock moves on, as a phone draws it
     * (Robolectric draws no frames itself): slides and animated scrolls under way come to their end.
     */
    public static void frames(Activity a) {
        View root = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Lays the view out at a phone's width (and height, if not 0), as drawing the screen would. */
    public static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                height == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    public static void waitForText(Activity a, String text) {
        try {
            LocalServerRule.waitUntil(() -> texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows:\n" + texts(a), e);
        }
    }

    /** Waits for the text in a view whose parts sit in lists: it is laid out first, as drawing it would. */
    public static void waitForText(View root, String text) {
        try {
            LocalServerRule.waitUntil(() -> {
                layout(root, 0);
                return texts(root).contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; shown: " + texts(root).replace('\n', '|')
                    + "; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Fails when a shown text (or an empty box's hint) reads its own view's id in words: a drafted placeholder the screen never filled. */
    public static void noIdWords(View root) {
        StringBuilder found = new StringBuilder();
        collectIdWords(root, found);
        assertEquals("texts reading their view's id", "", found.toString());
    }

    private static void collectIdWords(View v, StringBuilder found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && v.getId() > 0xFFFFFF) {
            String words = v.getResources().getResourceEntryName(v.getId()).replace('_', ' ');
            TextView t = (TextView) v;
            if (words.contentEquals(t.length() > 0 ? t.getText() : String.valueOf(t.getHint()))) {
                found.append(words).append('|');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectIdWords(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** Every text shown in the activity's window and its open dialog, one a line. */
    public static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /** Every text shown in the view, one a line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    public static View findText(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** The first shown view the test takes whose centre lies on its window (a carousel's page in view, not its neighbours). */
    public static View inView(View root, Predicate<View> p) {
        int[] at = new int[2];
        return find(root, v -> {
            v.getLocationInWindow(at);
            return p.test(v) && v.isShown() && at[0] + v.getWidth() / 2 >= 0 && at[0] + v.getWidth() / 2 < v.getRootView().getWidth();
        });
    }

    /** The first shown view with the id. */
    public static View first(View root, int id) {
        return find(root, v -> v.getId() == id && v.isShown());
    }

    /** A finger drag on the view from y0 to y1 in steps, resting before it lifts (no fling). */
    public static void drag(View v, float y0, float y1, float step) {
        float x = v.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        long t = down;
        float y = y0;
        while (y != y1) {
            y = y1 > y0 ? Math.min(y + step, y1) : Math.max(y - step, y1);
            t += 10;
            v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        t += 500;
        v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A screen's own state that its views don't show (a field of it or of one of its superclasses). */
    public static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    public static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
