/*
 * Exercises coupons, the wallet and member cards, each opened by tapping a member tab item and
 * building the activity from the intent that tap started. The setup logs in, keeps the user id,
 * and switches MainActivity to the member tab, so openFromMemberTab() can tap an item at once.
 * Tests seed the local server's userCoupons, walletRecords and orders tables with JSON. They then
 * read list contents either from a fragment's adapter through reflection or from on-screen texts,
 * and check what the server stored. The last test builds a coupon picker directly with a coupon
 * map and checks the result it returns.
 */
package com.beldavik.member;

import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.MyCardActivity;
import com.beldavik.module.member.activity.MyCouponActivity;
import com.beldavik.module.member.activity.MyWalletActivity;
import com.beldavik.util.SPUtils;
import com.google.gson.JsonObject;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** Coupons (list tabs, redeeming a code), the wallet and the member cards, reached from the member tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponWalletTest {

    private static final String MOBILE = "13800000001";
    /**
     * One day in milliseconds, 86,400,000; the long factor makes the product a long, so multiples
     * such as 30 * DAY cannot overflow an int.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public LocalServerRule server = new LocalServerRule();

    private MainActivity main;
    /**
     * Server id of the logged-in user, written into every seeded record.
     */
    private long uid;

    @Before
    public void logIn() {
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        LocalServerRule.login(MOBILE);
        uid = LocalServer.store().find("users", "mobile", MOBILE).get("id").getAsLong();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Already on the member tab, so each test can tap its item straight away.
        tap(main.findViewById(R.id.ll_tab_member));
    }

    private <T extends FragmentActivity> T openFromMemberTab(int item, Class<T> screen) {
        // The item is a view id on MainActivity; the returned screen is built from the intent its
        // tap started, after checking that intent names the expected class.
        tap(main.findViewById(item));
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The coupons a list tab holds (the fragment's adapter rows). */
    @SuppressWarnings("unchecked")
    private static List<String> couponNames(MyCouponActivity screen, int tab) {
        // Picks the fragment whose mPosition argument equals the tab. The default of -1 keeps
        // fragments without that key from matching tab 0.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("mPosition", -1) == tab) {
                try {
                    java.lang.reflect.Field field = f.getClass().getDeclaredField("mCouponAdapter");
                    field.setAccessible(true);
                    List<CouponModel> rows = ((SuperBaseAdapter<CouponModel>) field.get(f)).getDatas();
                    List<String> names = new ArrayList<>();
                    // The adapter's data can be null before a load, which gives an empty list.
                    if (rows != null) for (CouponModel c : rows) names.add(c.name);
                    return names;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Before the tab's fragment exists the result is just empty, so the waits can keep polling
        // instead of failing.
        return new ArrayList<>();
    }

    private void giveCoupon(String name, int useState, long endDate) {
        // reachAmount 30000 and reducedPrice 5000 match the 满300减50 label, read as amounts in
        // cents. useState and endDate decide which tab the coupon falls under.
        LocalServer.store().add("userCoupons", com.google.gson.JsonParser.parseString("{\"userId\":" + uid + ",\"couponId\":\"7001\",\"name\":\"" + name
                + "\",\"preferentialName\":\"满300减50\",\"type\":1,\"preferentialWay\":1,\"reachAmount\":30000,\"reducedPrice\":5000,\"discountAmount\":5000,\"startDate\":0,\"endDate\":" + endDate
                + ",\"useState\":" + useState + "}").getAsJsonObject());
    }

    @Test
    public void redeemingACodeAddsItsCouponToTheUsableTab() {
        MyCouponActivity coupons = openFromMemberTab(R.id.ll_coupon, MyCouponActivity.class);
        com.beldavik.OnScreen.waitForText(coupons, "暂无优惠券，点击重新加载"); // the empty usable tab
        // Baseline: tapping the empty text must cause at least one more getUserCoupon call.
        int asked = LocalServer.calls("getUserCoupon");
        com.beldavik.OnScreen.tapText(coupons, "暂无优惠券，点击重新加载");
        LocalServerRule.waitUntil(() -> LocalServer.calls("getUserCoupon") > asked);
        EditText code = coupons.findViewById(R.id.search_tv);
        View redeem = coupons.findViewById(R.id.tv_exchange);

        // An unknown code is refused with the 券码无效 toast.
        code.setText("NOSUCHCODE");
        tap(redeem);
        LocalServerRule.waitUntil(() -> ShadowToast.showedToast("券码无效"));

        code.setText("WELCOME2026");
        tap(redeem);
        // The coupon this code gives appears on tab 0, the usable one.
        LocalServerRule.waitUntil(() -> couponNames(coupons, 0).contains("兑换码礼券"));
        // Exactly one coupon is stored for the user.
        assertEquals(1, LocalServer.store().where("userCoupons", c -> c.get("userId").getAsLong() == uid).size());
        assertEquals("the box is emptied", "", code.getText().toString());

        // The same code again is refused with 已兑换 and adds nothing: the count stays 1.
        code.setText("WELCOME2026");
        tap(redeem);
        LocalServerRule.waitUntil(() -> ShadowToast.showedToast("已兑换"));
        assertEquals(1, LocalServer.store().where("userCoupons", c -> c.get("userId").getAsLong() == uid).size());
    }

    @Test
    public void theTabsSplitUsableUsedAndExpiredCoupons() {
        long now = System.currentTimeMillis();
        // Three coupons, one per tab: unused and ending in 30 days, used with useState 1, and
        // unused but ended a day ago.
        giveCoupon("可用券", 0, now + 30 * DAY);
        giveCoupon("已用券", 1, now + 30 * DAY);
        giveCoupon("过期券", 0, now - DAY);

        MyCouponActivity coupons = openFromMemberTab(R.id.ll_coupon, MyCouponActivity.class);
        // Waits for the first tab's load before asserting its exact content.
        LocalServerRule.waitUntil(() -> !couponNames(coupons, 0).isEmpty());
        assertEquals(List.of("可用券"), couponNames(coupons, 0));
        tap(((android.view.ViewGroup) coupons.findViewById(R.id.title_container)).getChildAt(1)); // the tab 已使用
        LocalServerRule.waitUntil(() -> !couponNames(coupons, 1).isEmpty());
        assertEquals(List.of("已用券"), couponNames(coupons, 1));
        assertTrue("its page is in view", com.beldavik.OnScreen.inView(coupons.getWindow().getDecorView(), v -> v instanceof TextView && "已用券".contentEquals(((TextView) v).getText())) != null);
        tap(((android.view.ViewGroup) coupons.findViewById(R.id.title_container)).getChildAt(2)); // the tab 已过期
        LocalServerRule.waitUntil(() -> !couponNames(coupons, 2).isEmpty());
        assertEquals(List.of("过期券"), couponNames(coupons, 2));
        assertTrue("its page is in view", com.beldavik.OnScreen.inView(coupons.getWindow().getDecorView(), v -> v instanceof TextView && "过期券".contentEquals(((TextView) v).getText())) != null);
        com.beldavik.OnScreen.noIdWords(coupons.getWindow().getDecorView()); // 已使用 and 已过期 show no drafted words
    }

    @Test
    public void theWalletShowsTheBalanceAndItsRecords() {
        JsonObject user = LocalServer.store().find("users", "mobile", MOBILE);
        // 12399 cents is expected to show as 123.99.
        user.addProperty("walletAmount", 12399);
        LocalServer.store().add("walletRecords", com.google.gson.JsonParser.parseString("{\"userId\":" + uid
                + ",\"changeType\":1,\"changeValue\":12399,\"behaviorDesc\":\"充值\",\"createTime\":" + System.currentTimeMillis() + "}").getAsJsonObject());

        MyWalletActivity wallet = openFromMemberTab(R.id.ll_surplus, MyWalletActivity.class);
        TextView money = wallet.findViewById(R.id.money_tv);
        LocalServerRule.waitUntil(() -> "123.99".equals(money.getText().toString()));
        // A wallet record exists, so the empty view is hidden.
        assertEquals(View.GONE, wallet.findViewById(R.id.empty_ll).getVisibility());
    }

    @Test
    public void anEmptyWalletSaysSo() {
        LocalServerRule.login("13900000059"); // a new user (the seed's user holds a balance)
        MyWalletActivity wallet = openFromMemberTab(R.id.ll_surplus, MyWalletActivity.class);
        LocalServerRule.waitUntil(() -> wallet.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
        // A new user's balance shows as 0.00.
        assertEquals("0.00", ((TextView) wallet.findViewById(R.id.money_tv)).getText().toString());
    }

    @Test
    public void theCardsPageListsTheUsersCardsAndOpensOne() {
        LocalServer.store().add("orders", com.google.gson.JsonParser.parseString("{\"userId\":" + uid // a night the seed's 悦居房晚卡 paid
                + ",\"orderNo\":\"H9001\",\"cardNo\":\"LK202601000101\",\"hotelName\":\"悦居酒店\",\"layoutName\":\"大床房\",\"status\":2,\"receivablePrice\":29900,\"gatheringPrice\":27900}").getAsJsonObject());
        MyCardActivity cards = openFromMemberTab(R.id.ll_money_card, MyCardActivity.class);
        // the seed's cards, one of each kind the list tells apart: usable, locked, expired, used up
        for (String row : new String[]{"悦居房晚卡\n您已入住2晚,还可以入住8晚", "栖云房晚卡\n请联系客服解锁", "山海房晚卡\n您已入住7晚", "悦居体验卡\n您已入住3晚"}) {
            com.beldavik.OnScreen.waitForText(cards, row);
        }
        // Taps the view around the 悦居房晚卡 text to open that card.
        tap(com.beldavik.OnScreen.around(com.beldavik.OnScreen.findText(cards.getWindow().getDecorView(), "悦居房晚卡")));
        com.beldavik.module.member.activity.MyCardDetailActivity detail = Robolectric.buildActivity(
                com.beldavik.module.member.activity.MyCardDetailActivity.class, next(cards)).setup().get();
        // The detail loads from the server, so the test waits for the card's name.
        LocalServerRule.waitUntil(() -> "悦居房晚卡".equals(((TextView) detail.findViewById(R.id.name_tv)).getText().toString()));
        // the nights line opens the card's rules, each in view, and their × closes them
        tap(detail.findViewById(R.id.desc_tv));
        android.app.Dialog rules = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The rules dialog lists where the card is valid and how it is used.
        LocalServerRule.waitUntil(() -> com.beldavik.OnScreen.texts(rules.getWindow().getDecorView()).contains("悦居、栖云品牌全部酒店\n使用说明\n每张卡每晚抵扣一间房的房费"));
        tap(rules.findViewById(R.id.close_iv));
        // The close button dismissed the dialog.
        assertTrue(!rules.isShowing());
        // a night paid by the card, with what was paid, opens its order
        LocalServerRule.waitUntil(() -> com.beldavik.OnScreen.first(detail.getWindow().getDecorView(), R.id.card_detail_rl) != null);
        android.view.View night = com.beldavik.OnScreen.first(detail.getWindow().getDecorView(), R.id.card_detail_rl);
        // The order's gatheringPrice of 27900 shows as 279, the amount actually paid, not the
        // receivablePrice of 29900.
        assertEquals("279", ((TextView) night.findViewById(R.id.money_tv)).getText().toString());
        tap(night);
        // Tapping the night opens its order detail.
        Intent order = next(detail);
        assertEquals(com.beldavik.module.member.activity.OrderDetailActivity.class.getName(), order.getComponent().getClassName());
    }

    @Test
    public void aOneHotelCouponsUseOpensItsHotel() {
        JsonObject mine = LocalServer.store().find("couponTemplates", "id", "7002").deepCopy(); // the seed's 西湖店专享券, as receiving it keeps it
        // id and incId are dropped so the store gives the copy its own; templateId keeps the link
        // to template 7002.
        mine.remove("id");
        mine.remove("incId");
        mine.addProperty("templateId", "7002");
        mine.addProperty("userId", uid);
        mine.addProperty("useState", 0);
        LocalServer.store().add("userCoupons", mine);
        MyCouponActivity coupons = openFromMemberTab(R.id.ll_coupon, MyCouponActivity.class);
        LocalServerRule.waitUntil(() -> couponNames(coupons, 0).contains("西湖店专享券"));
        // The first rl_opration view in view is the usable coupon's 去使用 area.
        android.view.View row = com.beldavik.OnScreen.inView(coupons.getWindow().getDecorView(), v -> v.getId() == R.id.rl_opration);
        tap(row); // 去使用
        Intent hotel = next(coupons);
        assertEquals(com.beldavik.module.explore.activity.HotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
        // The hotel id 105 comes from the seeded template, so using the coupon opens that hotel.
        assertEquals("105", hotel.getStringExtra("HOTEL_ID"));
    }

    private static List<?> rowsOf(Object holder, String adapterField) {
        try {
            java.lang.reflect.Field field = holder.getClass().getDeclaredField(adapterField);
            field.setAccessible(true);
            return ((SuperBaseAdapter<?>) field.get(holder)).getDatas();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A coupon as the booking form passes it to the picker: 满300减50 with reducedPrice 5000, ending
     * 30 days from now.
     */
    private static CouponModel coupon(String id, String name) {
        CouponModel c = new CouponModel();
        c.couponId = id;
        c.name = name;
        c.preferentialName = "满300减50";
        c.reducedPrice = 5000;
        c.endDate = System.currentTimeMillis() + 30 * DAY;
        return c;
    }

    @Test
    public void aCouponIsChosenForTheBooking() {
        // Key 1 holds the two coupons that fill the usable tab; key 2 holds none.
        java.util.HashMap<Integer, ArrayList<CouponModel>> offered = new java.util.HashMap<>();
        offered.put(1, new ArrayList<>(List.of(coupon("c-1", "新人立减券"), coupon("c-2", "兑换码礼券"))));
        offered.put(2, new ArrayList<>());
        // as the booking form opens the picker
        com.beldavik.module.member.activity.CouponMultipleTagSelectActivity.startActivityForResult(main, offered, "0", 301);
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // The request code given to the starter comes back on the started intent.
        assertEquals(301, open.requestCode);
        com.beldavik.module.member.activity.CouponMultipleTagSelectActivity picker =
                Robolectric.buildActivity(com.beldavik.module.member.activity.CouponMultipleTagSelectActivity.class, open.intent).setup().get();
        android.view.ViewGroup tabs = picker.findViewById(R.id.title_container);
        tap(tabs.getChildAt(1)); // the tab 不可用 opens its page, and 可用 its own again
        // Tapping tab 1 moves the pager to page 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) picker.findViewById(R.id.viewpager)).getCurrentItem());
        tap(tabs.getChildAt(0));
        Fragment usable = picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.beldavik.module.member.fragment.CouponSelectFragment
                        && f.getArguments().getBoolean("SELECT_COUPON_USER")).findFirst().get();
        androidx.recyclerview.widget.RecyclerView list = usable.getView().findViewById(R.id.recyclerview);
        // Two coupons plus the header and footer rows make 4.
        assertEquals("header, two coupons, footer", 4, list.getAdapter().getItemCount());
        // a tap on the second coupon: the list's row-click callback gets its list position (the
        // pull-to-refresh header is row 0)
        ((com.beldavik.module.member.fragment.CouponSelectFragment) usable).onItemClick(null, 2);

        assertTrue(picker.isFinishing());
        assertEquals("the result code is the request code", 301, shadowOf(picker).getResultCode());
        // The picker returns the chosen coupon's id under SELECT_COUPON.
        assertEquals("c-2", shadowOf(picker).getResultIntent().getStringExtra("SELECT_COUPON"));
    }
}
