package com.beldavik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldavik.util.SPUtils;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * Starts the local replacement of the app's servers and points the app at it through its own
 * setting (NETWORK_IP outside the online environment), as a developer would from the member page.
 */
public class LocalServerRule extends ExternalResource {

    @Override
    protected void before() {
        String url = LocalServer.start(); // http://127.0.0.1:<port>/
        SPUtils.getInstance().put("NETWORK_IP", url.substring("http://".length(), url.length() - 1));
        LyConfig.initUrl("test");
    }

    @Override
    protected void after() {
        LocalServer.stop();
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
}
