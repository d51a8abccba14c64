package com.beldavik.member;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

/** Taps as a user does: the app's screens drop a tap that comes within 500 ms of the last one (CommonUtils.isFastClick). */
final class Ui {
    private Ui() {
    }

    /** Runs the main looper for a while of real time, so that answers that change nothing visible can arrive. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        com.beldavik.LocalServerRule.waitUntil(() -> System.currentTimeMillis() > end);
    }

    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // toasts and dialogs are posted
    }
}
