/*
 * Drives the member tab's favourites and browsing-history screens under Robolectric, against the
 * in-process LocalServer, whose store each test seeds before opening a screen. A test logs in
 * through LocalServerRule and writes rows into the store's collections. openFromMemberTab then
 * starts MainActivity, taps the member tab and an item, checks the started intent and builds the
 * target activity from it. Assertions read adapter data by reflection through OnScreen.field or
 * inspect views on screen, and waitUntil polling covers the asynchronous loads. The logged-out
 * test instead checks that both items route to LoginActivity.
 */
package com.beldavik.member;

import static com.beldavik.OnScreen.field;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.hotel.activity.HistoryRecordActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.MyCollectionActivity;
import com.beldavik.module.member.fragment.HotelCollectFragment;
import com.beldavik.util.SPUtils;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import localserver.LocalServer;

/** Favourites and browsing history, opened from the member tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesHistoryTest {

    /**
     * One number shared by the tests that log in; logIn finds the user row by it.
     */
    private static final String MOBILE = "13800000001";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void freshApp() {
    }

    private MainActivity main;

    /**
     * Logs the number in through the rule, then reads the id the server holds for that user, so
     * seeded rows can carry it as userId; the lookup expects a users row with this mobile to exist
     * after login.
     */
    private long logIn() {
        LocalServerRule.login(MOBILE);
        return LocalServer.store().find("users", "mobile", MOBILE).get("id").getAsLong();
    }

    private <T extends FragmentActivity> T openFromMemberTab(int item, Class<T> screen) {
        // Stores the IS_POLICY_DIALOG flag as true before MainActivity is built; both paths in
        // this file that build MainActivity set it first.
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        tap(main.findViewById(item));
        // The activity started by the second tap; asserting its class first makes a wrong route
        // fail here rather than inside buildActivity.
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the screen from that exact intent, so any extras the member tab put on it reach
        // the activity, and runs it through setup to resumed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }


    @Test
    public void aStoredHotelIsListedInTheFavourites() {
        long uid = logIn();
        // Seeds one favourite of type 7 for this user; this test expects that type to appear in
        // HotelCollectFragment with object 105.
        LocalServer.store().add("collects", JsonParser.parseString("{\"userId\":" + uid + ",\"type\":7,\"objectId\":\"105\",\"date\":\"2026-12-01\"}").getAsJsonObject());
        MyCollectionActivity favourites = openFromMemberTab(R.id.ll_follow, MyCollectionActivity.class);
        // The lists load asynchronously, so this polls until a HotelCollectFragment exists and its
        // adapter's mDatas is non-empty; reading the rows earlier would see an empty list.
        LocalServerRule.waitUntil(() -> favourites.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HotelCollectFragment && !((List<?>) field(field(f, "mAdapter"), "mDatas")).isEmpty()));
        HotelCollectFragment hotels = (HotelCollectFragment) favourites.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HotelCollectFragment).findFirst().get();
        List<?> rows = (List<?>) field(field(hotels, "mAdapter"), "mDatas");
        assertEquals(1, rows.size());
        // The seeded row carries only the object id, so the name checked here was looked up for it
        // and placed in hotelResult.
        assertEquals("栖云酒店(杭州西湖店)", ((com.beldavik.model.HotelCollectListBean) rows.get(0)).hotelResult.name);
    }

    @Test
    public void aProductNoLongerOnSaleReadsAsSuchUnderPlay() {
        long uid = logIn();
        // Type 11 with object 3004 seeds a favourite that this test reads under the 玩乐 tab.
        LocalServer.store().add("collects", JsonParser.parseString("{\"userId\":" + uid + ",\"type\":11,\"objectId\":\"3004\",\"date\":\"2026-12-01\"}").getAsJsonObject());
        // Status 2 on the product row is what this test treats as off sale.
        LocalServer.store().find("playProducts", "id", "3004").addProperty("status", 2); // 灵隐寺门票, taken off sale
        MyCollectionActivity favourites = openFromMemberTab(R.id.ll_follow, MyCollectionActivity.class);
        // Finds the pager title whose text is 玩乐 and taps it, switching the list to play products.
        OnScreen.tapAround(OnScreen.find(favourites.getWindow().getDecorView(), v -> v instanceof ClipPagerTitleView && "玩乐".equals(((ClipPagerTitleView) v).getText())));
        OnScreen.frames(favourites);
        OnScreen.waitForText(favourites, "灵隐寺门票");
        // around takes the row holding the product title's view, so the next checks look only at
        // that row's texts and price.
        View row = OnScreen.around(OnScreen.findText(favourites.getWindow().getDecorView(), "灵隐寺门票"));
        assertTrue(OnScreen.texts(row).contains("已失效")); // in place of its price
        // isShown is false when the price view or any of its parents is not visible, so this also
        // holds when the whole price block is hidden.
        assertFalse(row.findViewById(R.id.collection_money).isShown());
    }

    @Test
    public void theHistoryListsBrowsedHotelsAndCanBeCleared() {
        long uid = logIn();
        // Prices, scores and counts are strings here, as the hotel record carries them, nested as
        // hotelResult in the history row.
        JsonObject hotel = JsonParser.parseString("{\"id\":\"103\",\"name\":\"悦居酒店(上海外滩店)\",\"cityName\":\"上海\",\"startingPrice\":\"45800\",\"score\":\"4.8\",\"commentCount\":\"120\",\"timeZone\":\"8\"}").getAsJsonObject();
        JsonObject seen = new JsonObject();
        seen.addProperty("userId", uid);
        seen.addProperty("checkInDate", "2026-12-20");
        seen.addProperty("checkOutDate", "2026-12-21");
        seen.addProperty("lastBrowsingTime", System.currentTimeMillis());
        seen.add("hotelResult", hotel);
        LocalServer.store().add("browseHistory", seen);

        HistoryRecordActivity history = openFromMemberTab(R.id.ll_broser_history, HistoryRecordActivity.class);
        TextView clear = ((CommonTitleBar) history.findViewById(R.id.titlebar)).getRightTextView();
        // The title bar's right text is the clear action; waiting for it to become visible is how
        // the test knows the history has loaded.
        LocalServerRule.waitUntil(() -> clear.getVisibility() == View.VISIBLE);
        Object adapter = field(history, "adapter");
        // One seeded row must give exactly one content item in the history adapter.
        assertEquals(1, ((com.beldavik.module.explore.adapter.HistoryRecordAdapter) adapter).getContentItemCount());

        tap(clear);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // In this dialog the button with id no confirms the clearing, as the following wait shows.
        tap(confirm.findViewById(R.id.no));
        LocalServerRule.waitUntil(() -> clear.getVisibility() == View.GONE);
        // The server side is checked too: no browseHistory rows remain for this user.
        assertTrue(LocalServer.store().where("browseHistory", o -> o.get("userId").getAsLong() == uid).isEmpty());
    }

    @Test
    public void loggedOutBothGoToLogin() {
        MainActivity[] holder = new MainActivity[1];
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        holder[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(holder[0].findViewById(R.id.ll_tab_member));
        // Both items are tapped on the same main screen; getNextStartedActivity removes each
        // intent it returns, so each assertion sees the launch from its own tap.
        for (int item : new int[]{R.id.ll_follow, R.id.ll_broser_history}) {
            tap(holder[0].findViewById(item));
            assertEquals(LoginActivity.class.getName(), shadowOf(holder[0]).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
