/*
 * Robolectric UI tests for travel guides against LocalServerRule's server. They cover the guides
 * channel opened by push action 9, a city's guides reached through its destination results (push
 * action 25 with 成都), and collecting guides into 我的收藏. Private helpers chain the usual paths:
 * cityGuidesTab reaches the results' 攻略 tab, cityGuide goes on to the guide screen,
 * favouriteGuides opens the favourites' 攻略 tab, and collectedGuideOpenedFromMyFavourites combines
 * them after a login. Server effects are checked through LocalServer.calls counts and the store's
 * collects, users and guides entries.
 */
package com.beldavik.travel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapAround;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.destination.activity.DestinationSearchResultActivity;
import com.beldavik.module.destination.activity.StrategyListNewActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.journey.activity.TravelStrategyActivity;
import com.beldavik.module.member.activity.MyCollectionActivity;
import com.beldavik.module.member.fragment.StrategyCollectionFragment;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** Travel guides: the guides channel and a city's guide page. */
@RunWith(RobolectricTestRunner.class)
public class TravelGuideTest {
    /**
     * The screens send their requests to this rule's server, which the tests query through
     * LocalServer.calls and LocalServer.store().
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * JUnit runs this after every test, failed ones included, so OnScreen.settle runs before the
     * next test.
     */
    @After
    public void settle() {
        OnScreen.settle();
    }

    @Test
    public void theGuidesChannelListsGuidesAtHomeAndAbroadAndOpensOne() {
        PushClickDetailbean push = new PushClickDetailbean();
        push.clickAction = 9;
        Intent intent = started(host -> LyJumpRuleUtils.gotoPushDetail(push, host, 0));
        assertEquals(TravelStrategyActivity.class.getName(), intent.getComponent().getClassName());
        TravelStrategyActivity channel = Robolectric.buildActivity(TravelStrategyActivity.class, intent).setup().get();
        // The channel's tabs are pages of a view pager. The test waits for both its adapter and a
        // guide cover on tab 0, the tab shown first.
        ViewPager tabs = channel.findViewById(R.id.viewpager);
        waitUntil(() -> tabs.getAdapter() != null && firstGuide(tabs, 0) != null);

        tap(firstGuide(tabs, 0));
        Intent page = next(channel);
        assertEquals(WebMessageActivity.class.getName(), page.getComponent().getClassName());
        // A guide opens as a web page. Its url ends with strategyDetail.html?id=7001, and URL_name
        // carries the guide's title.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("strategyDetail.html?id=7001"));
        assertEquals("成都吃喝玩乐指南", page.getStringExtra("URL_name"));

        // Switches tabs by tapping the visible 国外 title in the indicator, then waits for tab 1 to
        // show a guide.
        tapAround(find(channel.getWindow().getDecorView(), v -> v instanceof ClipPagerTitleView && v.isShown() && "国外".equals(((ClipPagerTitleView) v).getText())));
        waitUntil(() -> firstGuide(tabs, 1) != null);
        tap(firstGuide(tabs, 1));
        assertEquals("京都赏枫攻略", next(channel).getStringExtra("URL_name"));
    }

    /** A guide page's share button, tapped again after the server had no share card for the guide, asks again. */
    @Test
    public void theGuidesShareButtonAsksAgainAfterTheServerHadNoShareCard() {
        PushClickDetailbean push = new PushClickDetailbean();
        push.clickAction = 9;
        TravelStrategyActivity channel = Robolectric.buildActivity(TravelStrategyActivity.class,
                started(host -> LyJumpRuleUtils.gotoPushDetail(push, host, 0))).setup().get();
        ViewPager tabs = channel.findViewById(R.id.viewpager);
        waitUntil(() -> tabs.getAdapter() != null && firstGuide(tabs, 0) != null);
        tap(firstGuide(tabs, 0));
        WebMessageActivity page = Robolectric.buildActivity(WebMessageActivity.class, next(channel)).setup().get();

        // Each pass taps the share button once. After the first tap the server must have seen 1
        // getStrategyInfo call, after the second 2, so a button that skipped the second request
        // would leave the count at 1 and the wait would fail. asked copies times because the
        // lambda needs an effectively final value.
        for (int times = 1; times <= 2; times++) {
            int asked = times;
            tap(page.findViewById(R.id.hide_back_iv));
            waitUntil(() -> LocalServer.calls("getStrategyInfo") == asked); // answered 数据不存在: no share card
            OnScreen.settle();
        }
    }

    /** A city's guide as a destination search opens it: its sections, and a hotel it recommends. */
    @Test
    public void aCitysGuideShowsItsSectionsAndOpensARecommendedHotel() {
        // The guide screen is reached the way a user reaches it, through the city's results.
        StrategyListNewActivity guide = cityGuide();
        waitForText(guide, "成都吃喝玩乐指南");
        // The read-count line and a section name show only after the guide's data loads.
        waitForText(guide, "121人阅读过这本攻略");
        waitForText(guide, "必逛街区");

        tapText(guide, "悦居酒店(成都太古里店)");
        Intent hotel = next(guide);
        assertEquals(HotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
        // The hotel screen gets the hotel's id as a string in HOTEL_ID, 106 for this hotel.
        assertEquals("106", hotel.getStringExtra("HOTEL_ID"));
    }

    @Test
    public void everyGuideRowOfACitysGuidesOpens() {
        // deepCopy keeps the new id and title off the stored 7001 entry. The copy is added as a
        // second guide, 7009, so the 攻略 tab lists two rows.
        com.google.gson.JsonObject second = LocalServer.store().find("guides", "id", "7001").deepCopy();
        second.addProperty("id", 7009);
        second.addProperty("title", "成都美食地图");
        LocalServer.store().add("guides", second);
        DestinationSearchResultActivity results = cityGuidesTab();
        for (String guide : new String[]{"成都吃喝玩乐指南", "成都美食地图"}) {
            View[] row = new View[1];
            // Rows are matched by title_tv and exact text, so each title's own row must be shown
            // and must open the guide screen.
            waitUntil(() -> (row[0] = find(results.getWindow().getDecorView(), v -> v.getId() == R.id.title_tv && v.isShown()
                    && guide.equals(((TextView) v).getText().toString()))) != null);
            OnScreen.noIdWords(results.getWindow().getDecorView());
            tap(row[0]);
            assertEquals(StrategyListNewActivity.class.getName(), next(results).getComponent().getClassName());
        }
    }

    @Test
    public void aLoggedInReaderCollectsTheGuide() {
        // Collecting needs a logged-in user; this mobile is looked up below to get the user's id.
        LocalServerRule.login("13900000002");
        StrategyListNewActivity guide = cityGuide();
        waitForText(guide, "收藏");
        tap(guide.findViewById(R.id.strategy_collect_ll));
        waitForText(guide, "已收藏");
        long me = LocalServer.store().find("users", "mobile", "13900000002").get("id").getAsLong();
        // Exactly one type 13 collect of 7001 by this user, so a duplicate row from the tap fails
        // the size check.
        assertEquals(1, LocalServer.store().where("collects", c -> c.get("userId").getAsLong() == me
                && c.get("type").getAsInt() == 13 && c.get("objectId").getAsString().equals("7001")).size());

        // opened again, the guide shows as collected
        waitForText(cityGuide(), "已收藏");

        // the favourites' 攻略 tab lists it, as it lists a guide collected on the H5 guide page (type 14)
        LocalServer.store().add("collects", com.google.gson.JsonParser.parseString("{\"userId\":" + me + ",\"type\":14,\"objectId\":\"7002\",\"date\":\"2026-12-01\"}").getAsJsonObject());
        // The tab's list is read by reflection through OnScreen.field. Its 2 entries are the type
        // 13 collect of 7001 and the type 14 collect of 7002 added above, so both kinds must be
        // listed.
        MyCollectionActivity favourites = favouriteGuides();
        waitUntil(() -> favourites.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof StrategyCollectionFragment
                && ((java.util.List<?>) OnScreen.field(OnScreen.field(f, "mAdapter"), "mList")).size() == 2));
        // a guide opened from there shows its page
        tapText(favourites, "成都吃喝玩乐指南");
        // From 我的收藏, the guide opens its web page by url.
        String url = next(favourites).getStringExtra("url");
        assertTrue(url, url.endsWith("strategyDetail.html?id=7001"));
    }

    /** A guide collected on its guide page and opened from 我的收藏 reads 已收藏 in its ⋯ menu; tapped there, it leaves 我的收藏. */
    @Test
    public void aCollectedGuideOpenedFromMyFavouritesIsUncollectedThere() {
        WebMessageActivity page = collectedGuideOpenedFromMyFavourites();
        // The ⋯ button opens a popup; Robolectric's shadow of the application returns the latest
        // popup window, whose content view is the menu.
        tap(page.findViewById(R.id.iv_more));
        View menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(OnScreen.texts(menu), OnScreen.texts(menu).contains("已收藏"));
        tapAround(OnScreen.findText(menu, "已收藏"));
        // Done once no collect for 7001 remains in the store.
        waitUntil(() -> LocalServer.store().where("collects", c -> c.get("objectId").getAsString().equals("7001")).isEmpty());

        // The list-call count is read before reopening, so the wait below knows a fresh list was
        // fetched after the removal.
        int listed = LocalServer.calls("getQueryStorelist");
        MyCollectionActivity again = favouriteGuides();
        waitUntil(() -> LocalServer.calls("getQueryStorelist") > listed);
        OnScreen.settle();
        assertFalse(OnScreen.texts(again).contains("成都吃喝玩乐指南"));
    }

    /** A guide taken off and collected again on the page 我的收藏 opens (type 14) reads 已收藏 on its guide page, and 我的收藏 lists it once. */
    @Test
    public void aGuideCollectedAgainFromMyFavouritesReadsCollectedOnItsGuidePage() {
        WebMessageActivity page = collectedGuideOpenedFromMyFavourites();
        // The first pass taps 已收藏 to remove the collect, the second taps 收藏 to add it back. Each
        // pass waits for one more getTravelCollect call, so the second tap acts on the state the
        // first left behind.
        for (String word : new String[]{"已收藏", "收藏"}) {
            tap(page.findViewById(R.id.iv_more));
            View menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            int collects = LocalServer.calls("getTravelCollect");
            tapAround(OnScreen.findText(menu, word));
            waitUntil(() -> LocalServer.calls("getTravelCollect") > collects);
            OnScreen.settle();
        }
        // The re-added collect is type 14, yet the native guide screen below must still read 已收藏.
        assertEquals(14, LocalServer.store().find("collects", "objectId", "7001").get("type").getAsInt());

        waitForText(cityGuide(), "已收藏");
        MyCollectionActivity again = favouriteGuides();
        // Exactly one entry, so the removed type 13 collect must not be listed beside the new one.
        waitUntil(() -> again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof StrategyCollectionFragment
                && ((java.util.List<?>) OnScreen.field(OnScreen.field(f, "mAdapter"), "mList")).size() == 1));
    }

    /** A guide collected on its guide page (type 13), then opened from 我的收藏: the page it opens, loaded. */
    private static WebMessageActivity collectedGuideOpenedFromMyFavourites() {
        // The login comes first because collecting needs a user.
        LocalServerRule.login("13900000002");
        StrategyListNewActivity guide = cityGuide();
        waitForText(guide, "收藏");
        tap(guide.findViewById(R.id.strategy_collect_ll));
        waitForText(guide, "已收藏");

        MyCollectionActivity favourites = favouriteGuides();
        waitForText(favourites, "成都吃喝玩乐指南");
        tapText(favourites, "成都吃喝玩乐指南");
        Intent intent = next(favourites);
        // The count is read before the page is built, so the wait catches a getMaterialDetail call
        // made for this page.
        int asked = LocalServer.calls("getMaterialDetail");
        WebMessageActivity page = Robolectric.buildActivity(WebMessageActivity.class, intent).setup().get();
        waitUntil(() -> LocalServer.calls("getMaterialDetail") > asked);
        OnScreen.settle();
        return page;
    }

    /** 我的收藏 on its 攻略 tab. */
    private static MyCollectionActivity favouriteGuides() {
        // started with MyCollectionActivity::start captures the Intent the activity's own starter
        // fires.
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class, started(MyCollectionActivity::start)).setup().get();
        tapAround(find(favourites.getWindow().getDecorView(), v -> v instanceof ClipPagerTitleView && "攻略".equals(((ClipPagerTitleView) v).getText())));
        return favourites;
    }

    /** A city's guide as a user opens it: the city's destination results, their 攻略 tab, a finger on the guide's title. */
    private static StrategyListNewActivity cityGuide() {
        DestinationSearchResultActivity results = cityGuidesTab();
        View[] title = new View[1];
        // Matches any shown TextView with the guide's exact title; it is polled for because the
        // tab's list fills in after loading.
        waitUntil(() -> (title[0] = find(results.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && "成都吃喝玩乐指南".equals(((TextView) v).getText().toString()))) != null);
        tap(title[0]);
        Intent intent = next(results);
        assertEquals(StrategyListNewActivity.class.getName(), intent.getComponent().getClassName());
        // The guide screen must receive a PlayDestCategory whose cityCode is 4, the code this data
        // gives 成都.
        assertEquals(4, ((PlayDestCategory) intent.getSerializableExtra(StrategyListNewActivity.Companion.getEXTRA_CATEGORY())).cityCode);
        return Robolectric.buildActivity(StrategyListNewActivity.class, intent).setup().get();
    }

    /** The city's destination results as a banner opens them, on their 攻略 tab. */
    private static DestinationSearchResultActivity cityGuidesTab() {
        PushClickDetailbean banner = new PushClickDetailbean();
        // Action 25 with searchText 成都 opens the destination results for that word.
        banner.clickAction = 25;
        banner.searchText = "成都";
        DestinationSearchResultActivity results = Robolectric.buildActivity(DestinationSearchResultActivity.class,
                started(host -> LyJumpRuleUtils.gotoPushDetail(banner, host, 0))).setup().get();
        tapAround(find(results.getWindow().getDecorView(), v -> v instanceof ClipPagerTitleView && v.isShown() && "攻略".equals(((ClipPagerTitleView) v).getText())));
        return results;
    }

    /** The tap target of the first guide cover on a tab, once the tab's list shows one. */
    private static View firstGuide(ViewPager tabs, int tab) {
        // The fragment comes from the adapter's getItem for the tab. While it has no view this
        // returns null, so callers poll with waitUntil before tapping.
        Fragment f = ((androidx.fragment.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(tab);
        return f.getView() == null ? null : find(f.getView(), v -> v.getId() == R.id.journey_strategy_rl);
    }
}
