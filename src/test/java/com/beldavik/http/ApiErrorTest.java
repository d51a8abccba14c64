package com.beldavik.http;

import static com.beldavik.OnScreen.tap;
import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.module.explore.activity.SearchActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.MyCouponActivity;
import com.beldavik.pay.ui.PaymentCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import localserver.LocalServer;

/**
 * The error handling the screens rest on, through RetrofitClient against the local server: a server
 * code with its message (MvpBasePresenter.handleErrorCode), a server that cannot be reached
 * (ExceptionHandle behind RxHighCallback, and the list types 1002/1003 of NetResponseCode), and
 * the token-expired answer -9997 that logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest {
    private static final String MOBILE = "13900000002";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    private static <T extends Activity> T open(Class<T> screen, Consumer<FragmentActivity> starter) {
        Intent next = started(starter);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static boolean loggedIn() {
        return !TextUtils.isEmpty(UserCenter.getInstance(RuntimeEnvironment.getApplication()).getUserInfo());
    }

    @Test
    public void aRefusalShowsTheServersMessageAndKeepsTheUser() {
        LocalServerRule.login(MOBILE);
        // a payment link for an order this account does not have
        Map<String, String> order = new HashMap<>();
        order.put("orderNo", "H20260101000999");
        order.put("payType", "hotel");
        open(PaymentCenterActivity.class, host -> PaymentCenterActivity.startPaymentCenterActivity(host, order));
        waitUntil(() -> ShadowToast.showedToast("订单不存在"));
        assertTrue(loggedIn());
    }

    @Test
    public void anUnreachableServerShowsTheNetworkMessage() {
        String network = "网络环境有点差呀，重试下吧~";
        int port = Integer.parseInt(LocalServer.url().replaceAll(".*:(\\d+)/", "$1"));
        SearchActivity search = open(SearchActivity.class, host -> SearchActivity.startActivityToSearch(host,
                LocalDate.now().toString(), LocalDate.now().plusDays(1).toString(), SearchActivity.HOME_HOTEL));
        RecyclerView suggestions = search.findViewById(R.id.search_rlv);
        EditText box = search.findViewById(R.id.search_tv);

        // nothing shown yet: the list turns into its error row, which offers a reload
        LocalServer.stop();
        box.setText("杭州");
        waitUntil(() -> suggestions.getChildCount() == 1 && texts(suggestions).contains(network));
        LocalServer.start(port);
        tap(suggestions.getChildAt(0).findViewById(R.id.net_error_reload_tv));
        waitUntil(() -> texts(suggestions).contains("杭州") && !texts(suggestions).contains(network));

        // suggestions on screen: they stay and a toast says why nothing new came
        LocalServer.stop();
        String before = texts(suggestions);
        box.setText("杭州西湖");
        waitUntil(() -> ShadowToast.showedToast(network));
        assertEquals(before, texts(suggestions));
    }

    @Test
    public void anEndedSessionLogsTheUserOutAndOpensLogin() {
        LocalServerRule.login(MOBILE);
        // the server ends the session, as it does when a token expires
        LocalServer.store().remove("sessions", s -> true);

        MyCouponActivity coupons = open(MyCouponActivity.class, MyCouponActivity::startActivity);
        waitUntil(() -> texts(coupons.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        assertFalse(loggedIn());
        boolean loginOpened = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            loginOpened |= LoginActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue("the login screen is opened", loginOpened);
        assertTrue("the session cookie is dropped", CommParamsInterceptorUtil.getInstance().getCookieJar()
                .loadForRequest(okhttp3.HttpUrl.get(LocalServer.url())).isEmpty());
    }
}
