package com.beldavik;

import android.text.TextUtils;

import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.member.presenter.UserLoginPresenter;
import com.beldavik.module.member.view.IUserLoginView;
import com.beldavik.util.SPUtils;

import org.robolectric.RuntimeEnvironment;

import org.junit.rules.ExternalResource;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import okhttp3.OkHttpClient;

/**
 * Starts the local replacement of the app's servers and points the app at it through its own
 * setting (NETWORK_IP outside the online environment), as a developer would from the member page.
 */
public class LocalServerRule extends ExternalResource {

    @Override
    protected void before() {
        FreshApp.reset();
        String url = LocalServer.start(); // http://127.0.0.1:<port>/
        SPUtils.getInstance().put("NETWORK_IP", url.substring("http://".length(), url.length() - 1));
        LyConfig.initUrl("test");
    }

    @Override
    protected void after() {
        // the app's calls still on their way end within this test, and what they post to the main
        // thread runs here: a late answer, or the failure of a call that the server's stop cuts off,
        // would otherwise post (a toast) into the next test's set-up
        awaitNoCalls();
        LocalServer.stop();
        awaitNoCalls();
    }

    /** Lets the main thread run until the app's HTTP client has had no call running or queued for a while. */
    private static void awaitNoCalls() {
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            OnScreen.idle();
            quiet = callsInFlight() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int callsInFlight() {
        try {
            Field f = RetrofitClient.class.getDeclaredField("sOkHttpClient");
            f.setAccessible(true);
            OkHttpClient client = (OkHttpClient) f.get(null);
            return client == null ? 0 : client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The logged-in user takes the coupon template, through the app's client as 领券's button sends it. */
    public static void takeCoupon(long templateId) {
        java.util.Map<String, Long> take = new java.util.HashMap<>();
        take.put("id", templateId);
        org.junit.Assert.assertEquals(0, com.beldavik.http.RetrofitClient.create_M().receiveCoupon(take).toBlocking().first().getCode());
    }

    /**
     * Logs in with the SMS code the server sent, through the presenter the login screen uses; the
     * session cookie and the stored user info are then the app's own. The view is kept reachable
     * until the answers are in: presenters hold their view weakly.
     */
    public static void login(String mobile) {
        UserLoginPresenter presenter = new UserLoginPresenter(RuntimeEnvironment.getApplication());
        final boolean[] codeSent = new boolean[1];
        final boolean[] loggedIn = new boolean[1];
        IUserLoginView view = new IUserLoginView() {
            @Override public void onLogin(LoginUserInfo loginUserInfo) { loggedIn[0] = true; }
            @Override public void onVerifyCode() { codeSent[0] = true; }
            @Override public void showProgress(int type) { }
            @Override public void onCompleted(int type) { }
            @Override public void onError(Throwable e, int type) { throw new AssertionError(e); }
        };
        presenter.attachView(view);
        presenter.getSmsCodeLogin(mobile, "86");
        waitUntil(() -> codeSent[0]);
        presenter.login(mobile, LocalServer.smsCode(mobile));
        waitUntil(() -> loggedIn[0] && !TextUtils.isEmpty(UserCenter.getInstance(RuntimeEnvironment.getApplication()).getUserInfo()));
        presenter.detachView();
        Reference.reachabilityFence(view);
        // logging in accepts the policy, which starts the analytics SDK; its crash handler ends the
        // whole test JVM on any uncaught exception: report the exception instead
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.err.println("Uncaught on " + t.getName());
            e.printStackTrace();
        });
    }

    /** Lets time pass until the condition holds (network answers arrive on other threads), 10 s at most. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            OnScreen.idle();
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
