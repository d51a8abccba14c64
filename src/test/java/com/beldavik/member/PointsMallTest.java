/*
 * Robolectric tests, run against the local server rule, of the points mall on the gift tab (index
 * 4) and of the mall web page opened from the member tab's 积分商城 entry. Each test puts true under
 * IS_POLICY_DIALOG before building MainActivity. The tab's address is checked through the
 * scoreFragment's private mUrl, because the web view's last load may be a script rather than the
 * page. The mallPage helper logs in, taps through to the started WebMessageActivity and hands back
 * its WebView, whose androidObj bridge the page-request tests call directly.
 */
package com.beldavik.member;

import static com.beldavik.OnScreen.settle;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.beldavik.OnScreen;
import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.util.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Tab 4: the points mall page, whose address comes from the server's A0000002503 slot. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void freshApp() {
    }

    @Test
    public void theMallTabLoadsTheAddressTheServerGives() {
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_gift));
        assertEquals(4, main.getMainIndex());

        WebView page = main.findViewById(R.id.webview);
        // The server's address for the mall; the fragment loads it with a ?t= parameter added,
        // while the preference keeps it bare.
        String mall = LocalServer.url() + "h5/pointmall";
        Object score = main.getSupportFragmentManager().findFragmentByTag("scoreFragment");
        // the page opens once the address arrives (the web view's last load may be the page-shown script)
        LocalServerRule.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null
                && String.valueOf(OnScreen.field(score, "mUrl")).startsWith(mall + "?t="));
        // The bare address is stored under POINT_MALL_URL_V1, the same key
        // aCachedAddressOpensAtOnce seeds to get an immediate load.
        assertEquals("cached for the next start", mall, SPUtils.getInstance().getString("POINT_MALL_URL_V1"));
        assertEquals(LocalServer.url() + "h5/mypoint", SPUtils.getInstance().getString("MY_POINT_URL"));
    }

    @Test
    public void theMallsPageOpensThePageOfTheSourceItAsksFor() {
        WebView page = mallPage();
        // The bridge object registered under androidObj, the one the mall's script calls.
        com.beldavik.module.webview.JsBridge script = (com.beldavik.module.webview.JsBridge) shadowOf(page).getJavascriptInterface("androidObj");
        script.showInfoFromJs("mypoint"); // the mall's page asks for its page of my points
        LocalServerRule.waitUntil(() -> (LocalServer.url() + "h5/mypoint").equals(shadowOf(page).getLastLoadedUrl()));
        // The bridge's answer for an unknown source is the 数据不存在 toast, with no new load.
        script.showInfoFromJs("nosuch"); // a page the server doesn't hold: refused, the page stays
        LocalServerRule.waitUntil(() -> ShadowToast.showedToast("数据不存在"));
        assertEquals(LocalServer.url() + "h5/mypoint", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPageAskedForWhileTheServerIsOutOfReachSaysNothingOfHotels() {
        WebView page = mallPage();
        com.beldavik.module.webview.JsBridge script = (com.beldavik.module.webview.JsBridge) shadowOf(page).getJavascriptInterface("androidObj");
        // With the server stopped, the bridge's request fails instead of getting an answer.
        LocalServer.stop();
        script.showInfoFromJs("mypoint");
        settle(); // the call fails
        // A failed request must not fall back to the hotel-recommendation toast.
        assertFalse(ShadowToast.showedToast("暂无推荐酒店"));
    }

    /** The member tab's 积分商城: the web page it opens. */
    private static WebView mallPage() {
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        LocalServerRule.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        OnScreen.waitForText(main, "积分商城");
        OnScreen.tapText(main, "积分商城");
        // The activity start is polled for, because the tap may lead to it only after further
        // work.
        LocalServerRule.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        android.app.Activity mall = Robolectric.buildActivity(com.beldavik.module.common.activity.WebMessageActivity.class, OnScreen.next(main)).setup().get();
        // The first WebView found in the mall activity's view tree.
        return (WebView) OnScreen.find(mall.getWindow().getDecorView(), WebView.class::isInstance);
    }

    @Test
    public void aCachedAddressOpensAtOnce() {
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        SPUtils.getInstance().put("POINT_MALL_URL_V1", LocalServer.url() + "h5/pointmall?from=cache");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_gift));
        WebView page = main.findViewById(R.id.webview);
        LocalServerRule.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        settle(); // the silent refresh of the address does not reload the page
        // the page's address (the web view's last load is the page-shown script)
        Object score = main.getSupportFragmentManager().findFragmentByTag("scoreFragment");
        String url = (String) OnScreen.field(score, "mUrl");
        // The cached address already holds a query, so the t parameter joins with &:
        // h5/pointmall?from=cache becomes h5/pointmall?from=cache&t=….
        assertTrue(url, url.startsWith(LocalServer.url() + "h5/pointmall?from=cache&t="));
    }
}
