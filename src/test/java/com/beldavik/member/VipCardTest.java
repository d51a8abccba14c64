package com.beldavik.member;

import static com.beldavik.OnScreen.around;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.OnScreen;
import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.H5VipBugActivity;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.beldavik.util.SPUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import localserver.LocalServer;

/** The member centre's levels and buying a paid member card, up to the payment page. */
@RunWith(RobolectricTestRunner.class)
public class VipCardTest {

    private static final String MOBILE = "13800000001"; // the seed's user, a 白金 (level 2) member
    private static final int DIAMOND_PAGE = 2; // the pages are the ladder's cards: 普卡, 白金, 钻石, 黑金

    @Rule
    public LocalServerRule server = new LocalServerRule();

    private MainActivity main;

    @Before
    public void logIn() {
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        LocalServerRule.login(MOBILE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private VipCoreActivity openVipCentre() {
        VipCoreActivity.start(main, "会员频道");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VipCoreActivity.class.getName(), intent.getComponent().getClassName());
        VipCoreActivity vip = Robolectric.buildActivity(VipCoreActivity.class, intent).setup().get();
        LocalServerRule.waitUntil(() -> OnScreen.field(vip, "mVipCards") != null
                && OnScreen.field(vip, "mUserBaseInfoBean") != null);
        return vip;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> buyDiamond(VipCoreActivity vip) {
        ViewPager cards = (ViewPager) OnScreen.field(OnScreen.field(vip, "mVipHeadWidget"), "mVipVp");
        cards.setCurrentItem(DIAMOND_PAGE);
        OnScreen.frames(vip); // the card settles in place: its prices are shown
        tap(vip.findViewById(R.id.single_module_rl));
        LocalServerRule.waitUntil(() -> shadowOf(vip).peekNextStartedActivity() != null || pendingOrderDialog() != null);
        if (pendingOrderDialog() != null) return null;
        Intent pay = shadowOf(vip).getNextStartedActivity();
        assertEquals(PaymentCenterActivity.class.getName(), pay.getComponent().getClassName());
        return (Map<String, String>) pay.getSerializableExtra("ARG_ORDER_INFO");
    }

    private static Dialog pendingOrderDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConfirmDialog && d.isShowing()) return d;
        }
        return null;
    }

    private static List<JsonObject> cardOrders() {
        return LocalServer.store().where("orders", o -> o.get("orderType").getAsInt() == 1);
    }

    private static int level() {
        return LocalServer.store().find("users", "mobile", MOBILE).get("level").getAsInt();
    }

    @Test
    public void theCentreShowsTheGrowthStillNeededAndTheLevelsRights() {
        JsonObject grown = new JsonObject();
        grown.addProperty("userId", 1);
        grown.addProperty("incomeIntegral", 1200);
        LocalServer.store().add("growRecords", grown);
        VipCoreActivity vip = openVipCentre();
        // the seed's level table: each card holds its step from the card below, 钻石 25 nights or 2500 growth above 白金; the level card is the member's own
        OnScreen.waitForText(vip, "再住25房晚或获得1300成长值即可升级钻石");
        OnScreen.noIdWords(vip.getWindow().getDecorView()); // the buy block shows the card's prices, before any swipe

        tap(vip.findViewById(R.id.vip_rights_detail_tv));
        Intent rights = shadowOf(vip).getNextStartedActivity();
        assertEquals(com.beldavik.module.member.activity.MemberLevelRightsActivity.class.getName(), rights.getComponent().getClassName());
        androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(com.beldavik.module.member.activity.MemberLevelRightsActivity.class, rights).setup().get();
        LocalServerRule.waitUntil(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.beldavik.module.member.fragment.VipRightsDetailFragment
                && (int) OnScreen.field(f, "mLevel") != 6 // another level of the seed's table (2, 3): its tab lists its rights
                && ((List<?>) OnScreen.field(OnScreen.field(f, "mVipRightsDetailAdapter"), "mVipRightList")).size() == 1));
        OnScreen.waitForText(((androidx.fragment.app.Fragment) ((List<?>) OnScreen.field(page, "mFragmentList")).get(0)).getView(), "会员专享价"); // the first tab, 普卡 (level 6)
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(3); // the 黑金会员 tab (its title is drawn by the indicator)
        OnScreen.waitForText(((androidx.fragment.app.Fragment) ((List<?>) OnScreen.field(page, "mFragmentList")).get(3)).getView(), "房费88折"); // the last tab, 黑金 (level 4)
    }

    @Test
    public void aPlainCardMemberIsShownGoldNextOnTheTabAndPlatinumInTheCentre() {
        LocalServer.store().find("users", "mobile", MOBILE).addProperty("level", 6); // a 普卡 member
        tap(main.findViewById(R.id.ll_tab_member));
        OnScreen.waitForText(main, "金卡会员"); // the member tab's next rung is 金卡 (level 1)
        OnScreen.waitForText(openVipCentre(), "即可升级白金"); // the level centre leaves 金卡 out
    }

    /** Growth and a finished stay of so many nights, earned at the time. */
    private static void earned(int growth, int nights, long at) {
        JsonObject grown = new JsonObject();
        grown.addProperty("userId", 1);
        grown.addProperty("incomeIntegral", growth);
        grown.addProperty("createTime", at);
        LocalServer.store().add("growRecords", grown);
        JsonObject stay = new JsonObject();
        stay.addProperty("userId", 1);
        stay.addProperty("orderType", 3);
        stay.addProperty("queryStatus", 5);
        stay.addProperty("nightNum", nights);
        stay.addProperty("roomNum", 1);
        stay.addProperty("checkOut", at);
        LocalServer.store().add("orders", stay);
    }

    @Test
    public void aDiamondMembersProgressIsWhatWasEarnedSinceReachingTheLevel() {
        JsonObject user = LocalServer.store().find("users", "mobile", MOBILE);
        long reached = System.currentTimeMillis() - 30 * 86400000L;
        user.addProperty("level", 3); // 钻石 for a month: 5200 growth and 42 nights in all
        user.addProperty("levelTime", reached);
        earned(4000, 40, reached - 86400000L); // what reached 钻石
        earned(1200, 2, reached + 86400000L); // since
        tap(main.findViewById(R.id.ll_tab_member));
        OnScreen.waitForText(main, "黑金会员"); // the tab's next rung, what is left to it on its two pages
        for (String left : new String[]{"2800", "38"}) {
            assertTrue(left, OnScreen.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.tv_need_num && left.contentEquals(((TextView) v).getText())) != null);
        }
        VipCoreActivity vip = fromLevelCard(main);
        OnScreen.waitForText(vip, "再住38房晚或获得2800成长值即可升级黑金");
        OnScreen.waitForText(vip, "再住28房晚或获得1800成长值保级钻石"); // the member's own card: what keeping it takes
    }

    /** The level centre, as the member tab's level card (the page most in view) opens it. */
    public static VipCoreActivity fromLevelCard(MainActivity main) {
        android.view.View[] page = new android.view.View[1];
        LocalServerRule.waitUntil(() -> { // the card's first-use slide (0.8 s late, 3 s long) runs as frames are drawn
            OnScreen.frames(main);
            // looked up each round: until the member answer comes, the card's skeleton stands before it with a pager of its id and no pages
            ViewPager card = main.findViewById(R.id.vp_viewpager);
            return (page[0] = OnScreen.find(card, v -> v.getParent() == card && Math.abs(v.getLeft() - card.getScrollX()) <= card.getWidth() / 2)) != null;
        });
        tap(page[0].findViewById(R.id.ll_view_cord));
        return Robolectric.buildActivity(VipCoreActivity.class, OnScreen.next(main)).setup().get();
    }

    @Test
    public void aBoughtCardRaisesTheLevelOnlyOncePaid() {
        VipCoreActivity vip = openVipCentre();
        Map<String, String> order = buyDiamond(vip);

        assertEquals("member", order.get("payType"));
        assertEquals("3", order.get("memberLevel"));
        assertEquals("99900", order.get("realPrice"));
        assertEquals(1, cardOrders().size());
        assertEquals(order.get("orderNo"), cardOrders().get(0).get("orderNo").getAsString());
        assertEquals("not paid yet", 2, level());
        assertTrue("the card's months", OnScreen.texts(vip).contains("12个月"));

        assertTrue(LocalServer.markPaid(order.get("orderNo")));
        assertEquals(3, level());
    }

    private static long levelDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof com.beldavik.view.dialog.MemberLevelDialog).count();
    }

    @Test
    public void aPaidCardShowsTheLevelDialogOnce() {
        JsonObject user = LocalServer.store().find("users", "mobile", MOBILE);
        user.addProperty("realName", "张三"); // with the ID data 钻石 asks first
        user.addProperty("identityCard", "11010119900307803X");
        tap(main.findViewById(R.id.ll_tab_member));
        OnScreen.waitForText(main, "设置");
        VipCoreActivity vip = fromLevelCard(main);
        LocalServerRule.waitUntil(() -> OnScreen.field(vip, "mVipCards") != null && OnScreen.field(vip, "mUserBaseInfoBean") != null);
        assertTrue(LocalServer.markPaid(buyDiamond(vip).get("orderNo")));

        tap(main.findViewById(R.id.ll_tab_hotel)); // 我的 again, after paying
        tap(main.findViewById(R.id.ll_tab_member));
        LocalServerRule.waitUntil(() -> levelDialogs() == 1);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("恭喜你，升为钻石会员啦", ((TextView) shown.findViewById(R.id.tv_grade)).getText().toString());
        tap(shown.findViewById(R.id.iv_close));
        LocalServerRule.waitUntil(() -> LocalServer.calls("reminderLevelRead") == 1);

        int asked = LocalServer.calls("getUserBaseInfo");
        tap(main.findViewById(R.id.ll_tab_hotel)); // and once more: it is not shown again
        tap(main.findViewById(R.id.ll_tab_member));
        LocalServerRule.waitUntil(() -> LocalServer.calls("getUserBaseInfo") > asked);
        OnScreen.settle();
        assertEquals(1, levelDialogs());
    }

    @Test
    public void theReachedLevelsGiftIsClaimedIntoMyCoupons() {
        java.time.ZoneId cn = java.time.ZoneId.of("GMT+8"); // a birthday in another month: the strip offers the level's gift
        long birthday = java.time.LocalDate.now(cn).withDayOfMonth(1).plusMonths(6).minusYears(30).atStartOfDay(cn).toInstant().toEpochMilli();
        LocalServer.store().find("users", "mobile", MOBILE).addProperty("birthday", String.valueOf(birthday));
        tap(main.findViewById(R.id.ll_tab_member));
        tap(MemberCentreTest.strip(main, "你有一张升级礼券待领取"));
        VipCoreActivity vip = Robolectric.buildActivity(VipCoreActivity.class, OnScreen.next(main)).setup().get();
        android.view.View gifts = vip.findViewById(R.id.widget_upgrade_gift);
        OnScreen.waitForText(gifts, "满300元可用"); // 白金's gift, the seed's 满300减50
        assertTrue(OnScreen.texts(gifts).contains("领取\n"));
        tap(OnScreen.first(gifts, R.id.rl_gift_container));
        LocalServerRule.waitUntil(() -> pendingOrderDialog() != null);
        Dialog done = pendingOrderDialog();
        assertTrue(OnScreen.texts(done.getWindow().getDecorView()), OnScreen.texts(done.getWindow().getDecorView()).contains("升级礼包领取成功"));
        tap(done.findViewById(R.id.no)); // 我知道了
        OnScreen.waitForText(gifts, "查看");
        tap(OnScreen.first(gifts, R.id.rl_gift_container)); // 查看 opens my coupons, which hold it
        Intent coupons = OnScreen.next(vip);
        assertEquals(com.beldavik.module.member.activity.MyCouponActivity.class.getName(), coupons.getComponent().getClassName());
        OnScreen.waitForText(Robolectric.buildActivity(com.beldavik.module.member.activity.MyCouponActivity.class, coupons).setup().get(), "白金升级礼券");
    }

    @Test
    public void lifePrivilegesAndBrandRightsShowAndOpen() {
        tap(main.findViewById(R.id.ll_tab_member));
        VipCoreActivity vip = fromLevelCard(main);
        android.view.View life = vip.findViewById(R.id.widget_live_rights);
        OnScreen.waitForText(life, "视频会员月卡");
        tap(around(OnScreen.findText(life, "视频会员月卡"))); // a 白金 member's claim page
        Intent page = OnScreen.next(vip);
        assertEquals(LocalServer.url() + "h5/life-video?level=2", page.getStringExtra("url"));

        android.view.View brands = vip.findViewById(R.id.brandRightsView);
        OnScreen.waitForText(brands, "延迟退房"); // the first brand's, 悦居
        androidx.recyclerview.widget.RecyclerView logos = brands.findViewById(R.id.brands_rv); // the brands show their logos
        LocalServerRule.waitUntil(() -> logos.getChildCount() == 2);
        tap(logos.getChildAt(1)); // 栖云
        OnScreen.waitForText(brands, "欢迎茶点");
        tap(around(OnScreen.findText(brands, "欢迎茶点")));
        LocalServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && OnScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("入住栖云酒店赠送院中茶点一份"));
    }

    @Test
    public void anUnpaidCardOrderIsOfferedInsteadOfANewOne() {
        VipCoreActivity vip = openVipCentre();
        String first = buyDiamond(vip).get("orderNo");

        assertEquals(null, buyDiamond(vip));
        Dialog offer = pendingOrderDialog();
        assertEquals(main.getString(R.string.member_no_pay_order_tips), ((TextView) offer.findViewById(R.id.message)).getText().toString());
        tap(offer.findViewById(R.id.no)); // go and pay it
        Intent pay = shadowOf(vip).getNextStartedActivity();
        assertEquals(PaymentCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(first, ((Map<?, ?>) pay.getSerializableExtra("ARG_ORDER_INFO")).get("orderNo"));
        assertEquals("still one order", 1, cardOrders().size());
    }

    /**
     * 购买钻石会员: the unpaid order given up there runs out of its 15 minutes and a second one is
     * placed; 去支付 in the offer pays the second, the one pending now.
     */
    @Test
    public void theBuyPagesOfferPaysTheUnpaidOrderPendingNow() {
        // the page's cards, as the level table reads them with the card each level sells (普卡 first, 钻石 third)
        String[] cards = {"{\"level\":6,\"levelName\":\"普卡\"}", "{\"level\":2,\"levelName\":\"白金\"}",
                "{\"level\":3,\"levelName\":\"钻石\",\"indate\":12,\"rightsList\":[{\"rightsName\":\"房费90折\"}],"
                        + "\"goods\":{\"id\":9004,\"goodsName\":\"钻石会员年卡\",\"discountPrice\":99900}}", "{\"level\":4,\"levelName\":\"黑金\"}"};
        for (int i = cards.length - 1; i >= 0; i--) { // the store lists the newest first
            LocalServer.store().add("getVipLevelRights", com.google.gson.JsonParser.parseString(cards[i]).getAsJsonObject());
        }
        H5VipBugActivity.start(main, true);
        H5VipBugActivity page = Robolectric.buildActivity(H5VipBugActivity.class, OnScreen.next(main)).setup().get();
        LocalServerRule.waitUntil(() -> OnScreen.field(page, "mSelectedVipCard") != null && OnScreen.field(page, "mUserBaseInfoBean") != null);

        String first = buyOnThePage(page).get("orderNo");
        assertEquals(null, buyOnThePage(page));
        tap(pendingOrderDialog().findViewById(R.id.yes)); // given up
        JsonObject firstOrder = LocalServer.store().find("orders", "orderNo", first);
        firstOrder.addProperty("createTime", firstOrder.get("createTime").getAsLong() - 16 * 60 * 1000L);

        String second = buyOnThePage(page).get("orderNo");
        assertEquals(null, buyOnThePage(page));
        tap(pendingOrderDialog().findViewById(R.id.no)); // go and pay it
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(second, ((Map<?, ?>) pay.getSerializableExtra("ARG_ORDER_INFO")).get("orderNo"));
    }

    /** 立即购买 on the 购买钻石会员 page: the payment page's order, or null when an unpaid order is offered. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> buyOnThePage(H5VipBugActivity page) {
        tap(page.findViewById(R.id.h5buy_tv));
        LocalServerRule.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null || pendingOrderDialog() != null);
        if (pendingOrderDialog() != null) return null;
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentCenterActivity.class.getName(), pay.getComponent().getClassName());
        return (Map<String, String>) pay.getSerializableExtra("ARG_ORDER_INFO");
    }
}
