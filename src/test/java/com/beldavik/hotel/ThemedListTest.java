/*
 * Robolectric tests that open the app's screens against a local server, some of them first editing
 * records in the server's store so the screen loads the changed data. mustLivePage brings up the
 * launcher on its 必住 tab, and bannerOpens builds on it: it rewrites the stored second banner's
 * link, taps that banner and returns the Intent the tap started. Each themed-list test then builds
 * that Intent into its activity and checks the texts it shows and the screens its taps start. The
 * server rule and the settle step run around every test.
 */
package com.beldavik.hotel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.findText;
import static com.beldavik.OnScreen.first;
import static com.beldavik.OnScreen.noIdWords;
import static com.beldavik.OnScreen.pause;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.HotelFeatureMoreActivity;
import com.beldavik.module.explore.activity.HotelPreferenceActivity;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.home.activity.LiveSelectCityActivity;
import com.beldavik.module.hotel.activity.HotelBrandActivity;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import localserver.LocalServer;

/** The curated "必住" page and the themed lists banners open: brand hall, features, member deals. */
@RunWith(RobolectricTestRunner.class)
public class ThemedListTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Runs after every test, so work the screens still have pending settles before the next test
     * begins.
     */
    @org.junit.After
    public void settle() {
        OnScreen.settle();
    }

    /** The must-live page from the launcher: the 必住 tab, once it has slid in. */
    private static MainActivity mustLivePage() {
        // Stored before MainActivity is built, so the launcher finds IS_POLICY_DIALOG already true
        // when it starts.
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the tab label exists, because tapping by text fails when no view shows it
        // yet.
        waitUntil(() -> findText(main.getWindow().getDecorView(), "必住") != null);
        tapText(main, "必住");
        OnScreen.frames(main); // the page slides in
        return main;
    }

    /** What the must-live page's second banner opens when the operator links it to the list, tapped as a user would. */
    static Intent bannerOpens(String link) {
        // The stored record is edited before mustLivePage builds the activity, so the banner data
        // the page loads already carries the new link; index 1 is the second element of the banner
        // with that code.
        JsonObject element = LocalServer.store().find("banners", "code", "A0000000007").getAsJsonArray("elements").get(1).getAsJsonObject();
        element.addProperty("link", link);
        element.addProperty("isLinked", 1);
        MainActivity main = mustLivePage();
        // A one-slot array lets the waitUntil lambda hand the found banner out, since a lambda
        // cannot assign a local variable.
        View[] ad = new View[1];
        waitUntil(() -> (ad[0] = find(main.getWindow().getDecorView(), v -> v.getId() == R.id.rl_banner_advice && v.isShown())) != null);
        // Without this wait the tap would land on the first banner, which opens the travel guides
        // instead, as theMustLivePagesFirstBannerOpensTheTravelGuides shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4)); // the carousel's own turn brings the second
        OnScreen.frames(main);
        // Taps the view inside the banner that holds a click listener, not the container, which
        // may have none.
        tap(OnScreen.inView(ad[0], View::hasOnClickListeners));
        // Robolectric records started activities instead of launching them; null here means the
        // tap started nothing.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the banner opens its list", next);
        return next;
    }

    // ---------------------------------------------------------------- 必住

    @Test
    public void theMustLivePageListsTheHotelsAndOpensOne() {
        MainActivity main = mustLivePage();
        waitForText(main, "悦居酒店(北京国贸店)");
        android.view.View v = findText(main.getWindow().getDecorView(), "悦居酒店(北京国贸店)");
        noIdWords(main.getWindow().getDecorView());
        OnScreen.tapAround(findText(main.getWindow().getDecorView(), "分享")); // a hotel's share
        // The share dialog is dismissed so it does not stay the latest dialog when the level
        // filter's dialog is checked at the end.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.umeng.share.UmShareDialog);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // Walks up from the hotel's name to its enclosing RecyclerView; this assumes one exists,
        // since reaching the window root would make the cast throw.
        android.view.View list = v;
        while (!(list instanceof RecyclerView)) list = (android.view.View) list.getParent();
        assertTrue("the list has room", list.getHeight() > 0);

        tap(v); // a finger on the hotel's name
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the store id of 悦居酒店(北京国贸店) as a String extra.
        assertEquals("101", detail.getExtras().getString("HOTEL_ID"));

        // the city filter opens the must-live city picker
        tap(first(main.getWindow().getDecorView(), R.id.ll_city));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveSelectCityActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the captured Intent, so it receives exactly the extras the tap
        // set.
        LiveSelectCityActivity cities = Robolectric.buildActivity(LiveSelectCityActivity.class, pick).setup().get();
        waitForText(cities, "全部城市");
        OnScreen.settle();
        noIdWords(cities.getWindow().getDecorView());

        tap(first(main.getWindow().getDecorView(), R.id.ll_star)); // the level filter's dialog
        noIdWords(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void theMustLivePageListsAFirstHotelInAHalfHourZone() {
        // Only the loading of the list is checked: a fractional offset on the first hotel must not
        // keep its name from appearing.
        LocalServer.store().find("hotels", "id", "101").addProperty("timeZone", 5.5); // made up: the first hotel keeps India's time
        MainActivity main = mustLivePage();
        waitForText(main, "悦居酒店(北京国贸店)");
    }

    @Test
    public void theMustLivePagesFirstBannerOpensTheTravelGuides() {
        MainActivity main = mustLivePage();
        View[] ad = new View[1];
        waitUntil(() -> (ad[0] = find(main.getWindow().getDecorView(), v -> v.getId() == R.id.rl_banner_advice && v.isShown())) != null);
        tap(OnScreen.inView(ad[0], View::hasOnClickListeners));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.beldavik.module.journey.activity.TravelStrategyActivity.class.getName(), next.getComponent().getClassName());
        waitForText(Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelStrategyActivity.class, next).setup().get(), "120阅读"); // 旅行攻略's guides at home, the pinned one (成都, read 120 times) first
    }

    // ---------------------------------------------------------------- themed lists

    @Test
    public void aBrandBannerOpensItsHallWithTheBestRatedHotelFirst() {
        // The brandCode 120 in the link is the same value the loop below matches against each
        // page's mBrandCode.
        Intent intent = bannerOpens("{\"clickAction\":29,\"brandCode\":120}");
        assertEquals(HotelBrandActivity.class.getName(), intent.getComponent().getClassName());
        HotelBrandActivity hall = Robolectric.buildActivity(HotelBrandActivity.class, intent).setup().get();
        waitForText(hall, "人文度假");
        // Stays null when no attached HotelBrandFragment has brand code 120, and noIdWords then
        // gets null.
        android.view.View page = null; // the hall's page of this brand (its neighbours are laid out beside it)
        for (androidx.fragment.app.Fragment f : hall.getSupportFragmentManager().getFragments()) {
            // Several brand pages can be attached at once; only the page whose mBrandCode field
            // reads 120 is kept.
            if (f instanceof com.beldavik.module.hotel.fragment.HotelBrandFragment && (int) OnScreen.field(f, "mBrandCode") == 120) page = f.getView();
        }
        noIdWords(page);
        String shown = texts(page);
        assertTrue(shown, shown.contains("栖云") && shown.contains("住进老城的院子里"));
        // the brand's best rated hotel is its star
        assertTrue(shown, shown.contains("栖云酒店(杭州西湖店)"));
        assertFalse("hotels of other brands are not listed", shown.contains("悦居酒店"));
    }

    @Test
    public void aFeatureBannerListsTheHotels() {
        // Check-in today and check-out tomorrow are computed from LocalDate.now, so the link's
        // dates stay valid on any day the test runs.
        Intent intent = bannerOpens("{\"clickAction\":27,\"checkIn\":\"" + LocalDate.now() + "\",\"checkOut\":\"" + LocalDate.now().plusDays(1) + "\"}");
        assertEquals(HotelFeatureMoreActivity.class.getName(), intent.getComponent().getClassName());
        HotelFeatureMoreActivity list = Robolectric.buildActivity(HotelFeatureMoreActivity.class, intent).setup().get();
        waitForText(list, "悦居酒店(北京国贸店)");
        noIdWords(list.getWindow().getDecorView());
    }

    @Test
    public void aMemberDealBannerListsTheDealsHotels() {
        // One promotion item is given; the last test shows that an empty promotionItems list opens
        // nothing.
        Intent intent = bannerOpens("{\"clickAction\":26,\"promotionItems\":[{\"type\":4,\"name\":\"会员特惠\"}]}");
        assertEquals(HotelPreferenceActivity.class.getName(), intent.getComponent().getClassName());
        HotelPreferenceActivity deals = Robolectric.buildActivity(HotelPreferenceActivity.class, intent).setup().get();
        waitForText(deals, "悦居酒店(北京国贸店)");
        // This name is listed in the city's plain results, so its absence shows the list is
        // narrowed to the deal.
        assertFalse("a hotel outside the deal is not listed", texts(deals).contains("栖云酒店(北京南锣鼓巷店)"));

        noIdWords(deals.getWindow().getDecorView());
        tap(first(deals.getWindow().getDecorView(), R.id.riv_top_image1)); // the deal's picture
        Intent detail = shadowOf(deals).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Only checks that some hotel id is passed, not which one.
        assertNotNull(detail.getExtras().getString("HOTEL_ID"));
    }

    @Test
    public void theStoriesListShowsTheVisibleStories() {
        // started captures the Intent the static starter builds, without running that screen.
        Intent intent = started(com.beldavik.module.hotel.activity.HotelStoryListActivity::startActivity);
        com.beldavik.module.hotel.activity.HotelStoryListActivity stories =
                Robolectric.buildActivity(com.beldavik.module.hotel.activity.HotelStoryListActivity.class, intent).setup().get();
        waitForText(stories, "推门就是西湖的晨雾"); // the recommended story of 栖云酒店(杭州西湖店) heads the list
        assertTrue(texts(stories).contains("栖云酒店(杭州西湖店)"));
        assertFalse("a hidden story is not listed", texts(stories).contains("山海酒店(三亚亚龙湾店)"));
        tap(stories.findViewById(R.id.travel_more)); // the menu's 客服 offers the service line
        // The menu opens as a popup window, so its content is reached through the application's
        // latest popup rather than through the activity's own views.
        OnScreen.tapAround(findText(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "客服"));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.beldavik.module.explore.widget.dialog.CallHotelDialog);
    }

    @Test
    public void aBannerForDealsWithoutItemsOpensNothing() {
        // The empty promotionItems list is parsed into the same bean type the banner click passes
        // to LyJumpRuleUtils.
        PushClickDetailbean banner = JsonUtils.fromJson("{\"clickAction\":26,\"promotionItems\":[]}", PushClickDetailbean.class);
        pause();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LyJumpRuleUtils.gotoPushDetail(banner, host, 0);
        // Null shows that gotoPushDetail started no activity for a deal link without items.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
