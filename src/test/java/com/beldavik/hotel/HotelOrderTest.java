/*
 * Tests booking a room and what follows it: the order form's prices with coupons, points, wallet,
 * extras and member cards, the payment centre, the order list and detail, and cancelling. Before
 * each test, the seed member is logged in with MOBILE; some tests switch to a new user. Orders are
 * made either through the screens (formFromDetail, then submit) or directly through
 * RoomOrderPresenter.gotoPay in placeOrder, with a stub view that collects the answer. Assertions
 * read the store's orders, payments, users and userCoupons documents. On the server, amounts are
 * in fen, so 68800 is ¥688.00. The static helpers are also used by HotelDetailTest.
 */
package com.beldavik.hotel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.first;
import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.noIdWords;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.hotel.activity.FillOrderActivity;
import com.beldavik.module.hotel.presenter.RoomOrderPresenter;
import com.beldavik.module.hotel.view.IRoomOrderView;
import com.beldavik.module.hotel.widget.RoomContactForeignView;
import com.beldavik.module.hotel.widget.RoomContactView;
import com.beldavik.module.hotel.widget.dialog.LayoutInfoDialog;
import com.beldavik.module.member.activity.CancelOrderActivity;
import com.beldavik.module.member.activity.CouponMultipleTagSelectActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.module.member.activity.MyWalletActivity;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.model.member.IntegralCoreBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.pay.ui.PaySuccessHotelActivity;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.Reference;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

/** Booking a room, paying it, the order list and detail, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderTest {
    /**
     * The seed member's number: used to log in and as the contact phone in every order placed
     * here.
     */
    static final String MOBILE = "13800000001";

    @Rule
    public LocalServerRule server = new LocalServerRule();


    @Before
    public void logIn() {
        // Runs before every test, so a test that needs another user logs in again inside its own
        // body.
        LocalServerRule.login(MOBILE);
    }

    /** Runs what the screens still posted (toasts after an answer), inside this test. */
    @After
    public void settle() {
        // Runs after every test, whether it passed or failed, so posted work such as toasts is run
        // within the test that caused it.
        OnScreen.settle();
    }

    // ---------------------------------------------------------------- fill and submit

    @Test
    public void fillingTheFormCreatesAnUnpaidOrderAndOpensThePayment() {
        // Registers a WeChat package on the device before the form needs it.
        installWeChat();
        // Coupon 7001 (¥50 off from ¥300) is taken in advance, and the form applies it without
        // being asked.
        LocalServerRule.takeCoupon(7001); // 满300减50, which the form then picks by itself
        // the detail's first room, its first price row, the room's dialog, 预订
        String in = LocalDate.now().plusDays(1).toString(), out = LocalDate.now().plusDays(3).toString();
        // A two-night stay from tomorrow, so one night at ¥688 costs ¥1376 before any deduction.
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class,
                started(host -> HotelDetailActivity.startActivity(host, "101", in, out))).setup().get();
        waitForText(detail, "高级大床房");
        View decor = detail.getWindow().getDecorView();
        // The price rows are folded away until the room's base-info row is tapped.
        if (first(decor, R.id.layout_price_rl) == null) {
            tap(first(decor, R.id.hotel_base_info_rl)); // the room's prices fold out
        }
        tap(first(decor, R.id.layout_price_rl));
        // The room dialog opens after a delay, so the test waits until the latest dialog is both
        // of that type and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LayoutInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog room = ShadowDialog.getLatestDialog();
        noIdWords(room.getWindow().getDecorView());
        tap(room.findViewById(R.id.order_tv));
        // The dialog's 预订 button is started by the detail activity, so the intent is taken from
        // the detail's shadow.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        FillOrderActivity fill = Robolectric.buildActivity(FillOrderActivity.class, intent).setup().get();
        waitForText(fill, "悦居酒店(北京国贸店)");
        // The guest field is added only after the form's data arrives.
        waitUntilFound(fill, RoomContactView.class);
        // The bottom bar with the pay button must be shown before the form is filled in.
        waitUntil(() -> fill.findViewById(R.id.rl_bottom_layout).isShown());
        noIdWords(fill.getWindow().getDecorView());

        // The guest name goes into the field inside the RoomContactView, not into any other text
        // field.
        EditText guest = find(fill.getWindow().getDecorView(), RoomContactView.class::isInstance).findViewById(R.id.room_contact_tv);
        guest.setText("张三");
        ((EditText) fill.findViewById(R.id.real_phone_tv)).setText(MOBILE);
        tap(fill.findViewById(R.id.enter_pay_tv));

        // A payment document is the sign that the order was created and payment started.
        waitUntil(() -> !LocalServer.store().where("payments", p -> true).isEmpty());
        // The order is found by user id "1", the seed member.
        JsonObject order = LocalServer.store().where("orders", o -> "1".equals(o.get("userId").getAsString())).get(0);
        assertEquals("101", order.get("hotelId").getAsString());
        assertEquals("10101", order.get("layoutId").getAsString());
        assertEquals(2, order.get("nightNum").getAsInt());
        assertEquals("waiting for payment", 1, order.get("queryStatus").getAsInt());
        // 68800 × 2 = 137600 fen for two nights, minus 5000 for the coupon and 5000 for ¥50 of
        // points: 127600 fen, or ¥1276.
        assertEquals("what is paid after the coupon and the points the form uses by itself (the seed's 5000: ¥50)", 68800L * 2 - 5000 - 5000, order.get("gatheringPrice").getAsLong());
        // The order names the coupon it used through couponDetailId, and that userCoupons document
        // now has useState 1.
        assertEquals("the coupon is used", 1, LocalServer.store().find("userCoupons", "id", order.get("couponDetailId").getAsString()).get("useState").getAsInt());
        assertTrue(order.get("customerInfo").getAsString().contains("张三"));
        // endsWith accepts a prefix before the number, such as the "86-" that placeOrder sends.
        assertTrue(order.get("contactNumber").getAsString().endsWith(MOBILE));
        JsonObject payment = LocalServer.store().where("payments", p -> true).get(0);
        assertEquals(order.get("orderNo").getAsString(), payment.get("orderNo").getAsString());
        // The payment is only created, not paid, matching the order's queryStatus of 1.
        assertEquals("created", payment.get("state").getAsString());
    }

    @Test
    public void anEmptyGuestNameIsRefusedBeforeAnythingIsSent() {
        // The form is opened straight from a RoomOrderModel, skipping the detail screen. Price
        // code 101011 belongs to layout 10101.
        Intent intent = started(host -> FillOrderActivity.startActivityToRoomOrder(host, room(101, 10101, 101011, 1)));
        FillOrderActivity fill = Robolectric.buildActivity(FillOrderActivity.class, intent).setup().get();
        waitUntilFound(fill, RoomContactView.class);
        ((EditText) fill.findViewById(R.id.real_phone_tv)).setText(MOBILE);
        tap(fill.findViewById(R.id.enter_pay_tv));
        // idle runs the tap's work so that its toast has been shown before it is read.
        idle();
        assertEquals(fill.getString(R.string.room_people_info), ShadowToast.getTextOfLatestToast());
        // The empty name is caught in the form, so no order reaches the server.
        assertTrue(LocalServer.store().all("orders").isEmpty());
    }

    @Test
    public void aRoomAbroadPicksItsGuestsFromTheTravellersByItsContactIcon() {
        // Both the server's hotel and the model passed in are set to country 2, so server and form
        // agree that the hotel is abroad.
        LocalServer.store().find("hotels", "id", "101").addProperty("country", 2); // made up: the hotel lies abroad
        RoomOrderModel abroad = room(101, 10101, 101011, 1);
        abroad.setCountry(2);
        Intent intent = started(host -> FillOrderActivity.startActivityToRoomOrder(host, abroad));
        FillOrderActivity fill = Robolectric.buildActivity(FillOrderActivity.class, intent).setup().get();
        waitUntilFound(fill, RoomContactForeignView.class);
        // The passport tip appears only above foreign guest rows.
        waitForText(fill, "填写拼音姓、拼音名需与所持护照保持一致"); // the tip over the guests abroad
        // The contact icon of the foreign guest row opens the list of saved travellers.
        tap(find(fill.getWindow().getDecorView(), RoomContactForeignView.class::isInstance).findViewById(R.id.contact_info_iv));
        assertEquals(SelectCommonInformationActivity.class.getName(), shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSoldOutRoomIsRefusedWithANotice() {
        // the suite (layout 10103) has 2 rooms; two orders for the same night take both
        placeOrder(101, 10103, 101031, 1);
        // Both orders are for the same night as the form's room, tomorrow, so together they use up
        // both suites.
        placeOrder(101, 10103, 101031, 1);
        installWeChat();
        Intent intent = started(host -> FillOrderActivity.startActivityToRoomOrder(host, room(101, 10103, 101031, 1)));
        FillOrderActivity fill = Robolectric.buildActivity(FillOrderActivity.class, intent).setup().get();
        waitUntilFound(fill, RoomContactView.class);
        ((EditText) find(fill.getWindow().getDecorView(), RoomContactView.class::isInstance).findViewById(R.id.room_contact_tv)).setText("张三");
        ((EditText) fill.findViewById(R.id.real_phone_tv)).setText(MOBILE);
        tap(fill.findViewById(R.id.enter_pay_tv));

        // The refusal shows as text on the form itself, not only as a toast.
        waitUntil(() -> texts(fill).contains("该房间数量不足"));
        // Still only the two earlier orders: the refused booking adds none.
        assertEquals(2, LocalServer.store().all("orders").size());
    }

    @Test
    public void theSeedUsersPointsComeOffTheBookingAndACancelGivesThemBack() {
        installWeChat();
        // The member tab is opened first so that its points label can be checked before and after
        // the booking.
        MainActivity main = memberTab();
        TextView score = (TextView) first(main.getWindow().getDecorView(), R.id.score_tv);
        // contentEquals compares the CharSequence directly, whatever kind of text the label holds.
        waitUntil(() -> "5000".contentEquals(score.getText())); // the seed's user holds 5000 points

        FillOrderActivity fill = formFromDetail();
        View points = fill.findViewById(R.id.integral_layout); // 积分抵扣: the rule's 100 points a yuan
        waitUntil(points::isShown);
        // 5000 points at 100 points a yuan is ¥50, used by default.
        assertEquals("- ¥ 50", ((TextView) points.findViewById(R.id.item_tv)).getText().toString());
        // 688.00 − 50 = 638.00 for one night.
        assertEquals("638.00", ((TextView) fill.findViewById(R.id.price_tv)).getText().toString());
        noIdWords(fill.getWindow().getDecorView());
        tap(points); // the points' dialog, and 确定 as it stands
        Dialog use = ShadowDialog.getLatestDialog();
        assertTrue(use.isShowing());
        noIdWords(use.getWindow().getDecorView());
        // Confirming without changing anything must keep the default use of all the points.
        tap(use.findViewById(R.id.confirm_tv));
        assertEquals("638.00", ((TextView) fill.findViewById(R.id.price_tv)).getText().toString());
        String orderNo = submit(fill);
        // 63800 fen is the ¥638 shown on the form.
        assertEquals(63800, LocalServer.store().find("orders", "orderNo", orderNo).get("gatheringPrice").getAsLong());

        // Switching to another tab and back makes the member tab load again, since it does not
        // refresh on its own.
        tap(main.findViewById(R.id.ll_tab_hotel)); // back on the member tab, which loads again
        tap(main.findViewById(R.id.ll_tab_member));
        // Both the label and the stored user must reach 0: all 5000 points went to the booking.
        waitUntil(() -> "0".contentEquals(score.getText()) && LocalServer.store().find("users", "id", "1").get("score").getAsLong() == 0);
        // The same points records that 我的积分 lists, fetched directly through the API with a
        // blocking call.
        List<IntegralCoreBean> records = com.beldavik.http.RetrofitClient.create_M().getIntegralCore(1, 10).toBlocking().first().getData(); // what 我的积分 lists
        // The first record must be the booking's deduction of 5000.
        assertEquals(-5000, records.get(0).incScore);
        assertEquals("酒店订单积分抵扣", records.get(0).comment);

        cancelThroughTheScreen(orderNo, "行程有变");
        tap(main.findViewById(R.id.ll_tab_hotel));
        tap(main.findViewById(R.id.ll_tab_member));
        // The cancel returns all 5000 points, and the first record becomes the +5000 refund.
        waitUntil(() -> "5000".contentEquals(score.getText()));
        assertEquals(5000, com.beldavik.http.RetrofitClient.create_M().getIntegralCore(1, 10).toBlocking().first().getData().get(0).incScore);
    }

    @Test
    public void anExtraAndAMemberCardAreBookedWithTheRoomAndPayingRaisesTheLevel() {
        // A new user has no points, so no points deduction enters the sums below.
        LocalServerRule.login("13900000058"); // a new user: 普卡, no points
        installWeChat();
        FillOrderActivity fill = formFromDetail();
        View romantic = fill.findViewById(R.id.romantic_view); // 浪漫推荐: 玫瑰花瓣铺床, ¥199
        waitUntil(romantic::isShown);
        assertTrue(texts(romantic).contains("玫瑰花瓣铺床"));
        // The extra is added with the add button on its row.
        tap(first(romantic, R.id.add_tv));
        // The price rows list the extra only after the form has asked the server again.
        waitForText(fill.findViewById(R.id.order_detail_view), "玫瑰花瓣铺床"); // the price rows hold it once the form asked again
        // 688 + 199 = 887.00.
        assertEquals("887.00", ((TextView) fill.findViewById(R.id.price_tv)).getText().toString());

        View cards = fill.findViewById(R.id.fill_purchase_view); // 白金 first: ¥399, the room 5% less (¥34.40)
        assertTrue(cards.isShown());
        // The first child of the card list is the 白金 card.
        View platinum = ((android.view.ViewGroup) cards.findViewById(R.id.body_layout)).getChildAt(0);
        assertTrue(texts(platinum).contains("白金"));
        tap(platinum);
        // 887 + 399 for the card − 34.40 (5% off the ¥688 room) = 1251.60.
        waitUntil(() -> "1251.60".contentEquals(((TextView) fill.findViewById(R.id.price_tv)).getText()));
        noIdWords(fill.getWindow().getDecorView());
        String orderNo = submit(fill);

        JsonObject order = LocalServer.store().find("orders", "orderNo", orderNo);
        // 125160 fen is the ¥1251.60 shown on the form.
        assertEquals(125160, order.get("gatheringPrice").getAsLong());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                started(host -> OrderDetailActivity.startActivity(host, orderNo, 1))).setup().get();
        waitForText(detail, "玫瑰花瓣铺床"); // its extra
        View prices = detail.findViewById(R.id.order_detail_price_info_view); // the room line holds the room alone, the card has its own row
        // The room line shows the room's own ¥688, without the card and the extra.
        waitForText(prices, "1晚1间 共¥688");
        assertTrue(texts(prices).contains("白金会员年卡\n￥ 399"));
        // markPaid returns true when it marked the order as paid.
        assertTrue(LocalServer.markPaid(orderNo));
        // Paying for an order that includes a card raises the user to that card's level, 2 for 白金.
        assertEquals("the card's level", 2, LocalServer.store().find("users", "mobile", "13900000058").get("level").getAsInt());
        MainActivity main = memberTab();
        waitForText(main, "白金");
    }

    @Test
    public void aCardChosenUnderMoreMembersNamesItsSavingInThePriceRows() {
        LocalServerRule.login("13900000058"); // a new user: 普卡
        FillOrderActivity fill = formFromDetail();
        View cards = fill.findViewById(R.id.fill_purchase_view);
        // More cards appear only after 查看更多会员 is tapped, which puts the 钻石 card second.
        tap(cards.findViewById(R.id.see_more_ll)); // 查看更多会员: 钻石 second, the room 10% less (¥68.80)
        View diamond = ((android.view.ViewGroup) cards.findViewById(R.id.body_layout)).getChildAt(1);
        assertTrue(texts(diamond).contains("钻石"));
        tap(diamond);
        // 10% of ¥688 is ¥68.80; the row shows it as 68.8, without the trailing zero.
        waitForText(fill.findViewById(R.id.order_detail_view), "钻石会员优惠\n- ¥ 68.8");
    }

    @Test
    public void atAHotelWithoutExtrasTheFormsPriceTakesOffThePointsItShows() {
        installWeChat();
        // Hotel 102 has no extras, so the points are the form's only deduction.
        FillOrderActivity fill = formFromDetail("102"); // 栖云酒店(北京南锣鼓巷店): ¥458, no extras
        View points = fill.findViewById(R.id.integral_layout);
        waitUntil(points::isShown);
        assertEquals("- ¥ 50", ((TextView) points.findViewById(R.id.item_tv)).getText().toString());
        // 458 − 50 = 408.00.
        assertEquals("408.00", ((TextView) fill.findViewById(R.id.price_tv)).getText().toString());
        // The server's price, 40800 fen, must equal what the form showed.
        assertEquals(40800, LocalServer.store().find("orders", "orderNo", submit(fill)).get("gatheringPrice").getAsLong());
    }

    @Test
    public void clearingThePointsFieldAndTappingMinusLeavesThePointsAsTheyWere() {
        FillOrderActivity fill = formWithPointsDialog();
        View points = fill.findViewById(R.id.integral_layout);
        Dialog use = ShadowDialog.getLatestDialog();
        ((EditText) use.findViewById(R.id.num_edittext)).setText(""); // the field emptied
        tap(use.findViewById(R.id.reduce_tv));
        tap(use.findViewById(R.id.confirm_tv));
        // An empty field followed by minus is ignored: the row still shows the ¥50 of points.
        assertEquals("- ¥ 50", ((TextView) points.findViewById(R.id.item_tv)).getText().toString());
        assertEquals("638.00", ((TextView) fill.findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void fiftyPointsLessOneStepOfAHundredUseNoPoints() {
        FillOrderActivity fill = formWithPointsDialog();
        View points = fill.findViewById(R.id.integral_layout);
        Dialog use = ShadowDialog.getLatestDialog();
        EditText field = use.findViewById(R.id.num_edittext);
        // 50 is less than one step of 100 points.
        field.setText("50");
        tap(use.findViewById(R.id.reduce_tv)); // a step is the rule's 100 points
        // 50 − 100 would be negative, so the field stops at 0.
        assertEquals("0", field.getText().toString());
        tap(use.findViewById(R.id.confirm_tv));
        assertEquals("不使用积分", ((TextView) points.findViewById(R.id.item_tv)).getText().toString());
        // With no points used, the price is the full 688.00.
        assertEquals("688.00", ((TextView) fill.findViewById(R.id.price_tv)).getText().toString());
    }

    /** The order form from the detail, with its 积分抵扣 row tapped: the points dialog is the latest. */
    private static FillOrderActivity formWithPointsDialog() {
        // The helper installs WeChat itself, so callers need not.
        installWeChat();
        FillOrderActivity fill = formFromDetail();
        View points = fill.findViewById(R.id.integral_layout);
        // The 积分抵扣 row is shown only once the user's points have loaded.
        waitUntil(points::isShown);
        tap(points);
        return fill;
    }

    @Test
    public void theWalletListsItsRecordsAndABookingFromItAddsOne() {
        installWeChat();
        MainActivity main = memberTab();
        // The balance on the member tab opens the wallet screen.
        tap(main.findViewById(R.id.ll_surplus));
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The seed wallet holds ¥200.00.
        waitUntil(() -> "200.00".contentEquals(((TextView) wallet.findViewById(R.id.money_tv)).getText()));
        waitForText(wallet, "+¥300.00"); // the seed's records: 充值, and an earlier order's deduction
        assertTrue(texts(wallet).contains("-¥100.00"));

        FillOrderActivity fill = formFromDetail();
        View surplus = fill.findViewById(R.id.surplus_layout); // 余额抵扣: ¥200 of the ¥638 left after the points
        waitUntil(surplus::isShown);
        tap(surplus.findViewById(R.id.check_ll));
        // 638 after the points − 200 from the wallet = 438.00.
        assertEquals("438.00", ((TextView) fill.findViewById(R.id.price_tv)).getText().toString());
        String orderNo = submit(fill);
        // 20000 fen, the whole ¥200 balance, is recorded on the order.
        assertEquals(20000, LocalServer.store().find("orders", "orderNo", orderNo).get("useWalletAmount").getAsLong());

        // A new member tab is built so that the wallet opens with fresh data.
        MainActivity back = memberTab();
        tap(back.findViewById(R.id.ll_surplus));
        MyWalletActivity after = Robolectric.buildActivity(MyWalletActivity.class, shadowOf(back).getNextStartedActivity()).setup().get();
        // The whole balance went to the booking, leaving 0.00.
        waitUntil(() -> "0.00".contentEquals(((TextView) after.findViewById(R.id.money_tv)).getText()));
        waitForText(after, "-¥200.00"); // the booking's record, beside the seed's two
    }

    @Test
    public void aOneHotelCouponIsOfferedOnItsHotelsFormAlone() {
        // A new user has no points, so the two prices below differ only by the coupon.
        LocalServerRule.login("13900000057"); // a new user: no points
        LocalServerRule.takeCoupon(7002); // 西湖店专享券: 满500减80, at hotel 105 alone
        // Coupon 7002 applies only at hotel 105, so hotel 101's form keeps its full ¥688.
        assertEquals("hotel 101's night in full", "688.00", ((TextView) formFromDetail("101").findViewById(R.id.price_tv)).getText().toString());
        assertEquals("hotel 105's night less ¥80", "538.00", ((TextView) formFromDetail("105").findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void anotherHotelsCouponSaysWhyItCannotBeUsed() {
        LocalServerRule.login("13900000057"); // a new user: no points
        LocalServerRule.takeCoupon(7002); // 西湖店专享券, at hotel 105 alone
        FillOrderActivity fill = formFromDetail("101");
        tap(fill.findViewById(R.id.youhui_layout)); // 优惠券: the picker, the coupon under 不可用
        // OnScreen.next reads the intent the form started for the coupon picker.
        CouponMultipleTagSelectActivity picker = Robolectric.buildActivity(CouponMultipleTagSelectActivity.class, OnScreen.next(fill)).setup().get();
        // The second tab of the picker, 不可用, lists the coupons that cannot be used here.
        tap(((android.view.ViewGroup) picker.findViewById(R.id.title_container)).getChildAt(1));
        // The coupon gives its reason: it can be used only at its own hotel.
        waitForText(picker, "仅限栖云酒店(杭州西湖店)使用");
    }

    // ---------------------------------------------------------------- payment centre

    @Test
    public void thePaymentCentrePaysOnlyOnceTheServerHasTheMoney() {
        installWeChat();
        // placeOrder returns null when the server refuses, so this call relies on the order being
        // accepted.
        String orderNo = placeOrder(101, 10101, 101011, 1).get("orderNo");
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("payType", "hotel");
        // realPrice is in fen: 68800 is the ¥688.00 expected below.
        map.put("realPrice", "68800");
        Intent intent = started(host -> PaymentCenterActivity.startPaymentCenterActivity(host, map));
        // The controller is kept so that the test can pause and resume the screen, as a return
        // from WeChat would.
        ActivityController<PaymentCenterActivity> c = Robolectric.buildActivity(PaymentCenterActivity.class, intent).setup();
        PaymentCenterActivity pay = c.get();
        waitForText(pay, "微信支付");
        noIdWords(pay.getWindow().getDecorView());
        assertEquals("¥688.00", ((TextView) pay.findViewById(R.id.pay_center_price_tv)).getText().toString());

        tap(pay.findViewById(R.id.pay_center_pay_tv));
        // the spinner shows until the pay parameters are in and go to WeChat
        waitUntil(() -> !pay.mDetailsLoadingDialog.isShowing());
        assertFalse(LocalServer.store().where("payments", p -> orderNo.equals(p.get("orderNo").getAsString())).isEmpty());

        // back from WeChat without paying: the server says unpaid, nothing is shown as paid
        c.pause().resume();
        // settle runs what the resume posted, including the check with the server.
        OnScreen.settle();
        // The order is still unpaid, so no success screen is started.
        assertNull(shadowOf(pay).getNextStartedActivity());

        // the app asks again a second later while the user waits
        assertTrue(LocalServer.markPaid(orderNo));
        c.pause().resume();
        // settle runs again on every poll, letting the app's repeated checks go on until the
        // screen finishes itself.
        waitUntil(() -> {
            OnScreen.settle();
            return pay.isFinishing();
        });
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessHotelActivity.class.getName(), success.getComponent().getClassName());
        // The success screen gets the price in yuan, with two decimals.
        assertEquals("the amount paid, in yuan", "688.00", success.getStringExtra("price"));
        // Status 2 is what markPaid leaves, compared with 1 before payment.
        assertEquals(2, LocalServer.store().find("orders", "orderNo", orderNo).get("queryStatus").getAsInt());

        PaySuccessHotelActivity done = Robolectric.buildActivity(PaySuccessHotelActivity.class, success).setup().get();
        noIdWords(done.getWindow().getDecorView());
        tapText(done, "查看订单");
        Intent detail = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The success screen's 查看订单 passes the order number under ORDER_NO.
        assertEquals(orderNo, detail.getExtras().getString("ORDER_NO"));
    }

    @Test
    public void aPaidOrderCannotBePaidAgain() {
        String orderNo = placeOrder(101, 10101, 101011, 1).get("orderNo");
        // The order is paid before the payment centre opens.
        assertTrue(LocalServer.markPaid(orderNo));
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("payType", "hotel");
        Intent intent = started(host -> PaymentCenterActivity.startPaymentCenterActivity(host, map));
        PaymentCenterActivity pay = Robolectric.buildActivity(PaymentCenterActivity.class, intent).setup().get();
        TextView time = pay.findViewById(R.id.pay_center_time_tv);
        // The centre learns the paid state from the server, then replaces its countdown with this
        // notice.
        waitUntil(() -> "订单状态已变更，无需支付".contentEquals(time.getText()));
        // The pay button is disabled so the order cannot be paid twice.
        assertFalse(pay.findViewById(R.id.pay_center_pay_tv).isEnabled());
    }

    @Test
    public void theOrdersDetailOverridesTheCallersCountdown() {
        // a paid order opened with a fresh creation time: the caller's countdown stops
        String paid = placeOrder(101, 10101, 101011, 1).get("orderNo");
        // A creation time of now would give a fresh countdown, unless the server's paid state
        // overrides it.
        assertTrue(LocalServer.markPaid(paid));
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", paid);
        map.put("payType", "hotel");
        map.put("createTime", String.valueOf(System.currentTimeMillis()));
        PaymentCenterActivity pay = Robolectric.buildActivity(PaymentCenterActivity.class,
                started(host -> PaymentCenterActivity.startPaymentCenterActivity(host, map))).setup().get();
        TextView time = pay.findViewById(R.id.pay_center_time_tv);
        waitUntil(() -> "订单状态已变更，无需支付".contentEquals(time.getText()));
        // settle runs any pending countdown ticks; the notice must still be on screen afterwards.
        OnScreen.settle();
        assertEquals("订单状态已变更，无需支付", time.getText().toString());

        // an unpaid order opened with a creation time long gone: the order's own time lets it be paid
        String unpaid = placeOrder(101, 10101, 101011, 1).get("orderNo");
        // The same map is reused: the order number is replaced, and a creation time of 1000 ms
        // after the epoch is long past.
        map.put("orderNo", unpaid);
        map.put("createTime", "1000");
        PaymentCenterActivity late = Robolectric.buildActivity(PaymentCenterActivity.class,
                started(host -> PaymentCenterActivity.startPaymentCenterActivity(host, map))).setup().get();
        TextView lateTime = late.findViewById(R.id.pay_center_time_tv);
        // The order's own time from the server decides the countdown, so it shows time remaining
        // instead of expiry.
        waitUntil(() -> lateTime.getText().toString().startsWith("支付剩余时间"));
        View payButton = late.findViewById(R.id.pay_center_pay_tv);
        assertTrue(payButton.isEnabled());
        // Full alpha as well as enabled, so the button also looks active.
        assertEquals(1f, payButton.getAlpha(), 0f);
    }

    // ---------------------------------------------------------------- order list and detail

    @Test
    public void theUnpaidTabListsTheOrderAndOpensItsDetailAndItsPayment() {
        // The wallet needs 8000 fen before an order can take ¥80 from it.
        LocalServer.store().find("users", "mobile", MOBILE).addProperty("walletAmount", 8000);
        // 688 − 80 from the wallet = 608, the amount the row shows.
        String unpaid = placeOrder(101, 10101, 101011, 1, 8000).get("orderNo"); // 80 of the 688 yuan from the wallet
        String paid = placeOrder(105, 10501, 105011, 1).get("orderNo");
        LocalServer.markPaid(paid);

        // The list opens on tab 3, 已取消; tab 1 is 待付款.
        Intent intent = started(host -> OrderListActivity.start(host, 3)); // on 已取消, which holds neither
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        // The page loads when its tab is tapped.
        tap(((android.view.ViewGroup) list.findViewById(R.id.title_container)).getChildAt(1)); // the tab 待付款 loads its page
        waitForText(list, "悦居酒店(北京国贸店)");
        assertFalse("the paid order is not waiting for payment", texts(list).contains("栖云酒店(杭州西湖店)"));

        assertTrue("the row shows what is paid", texts(list).contains("¥ 608.00"));
        tapText(list, "去支付");
        Intent payIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(PaymentCenterActivity.class.getName(), payIntent.getComponent().getClassName());
        // realPrice arrives as the String form of a double in fen: 60800.0 for ¥608.
        assertEquals("what is paid, in fen", "60800.0", ((Map<?, ?>) payIntent.getSerializableExtra("ARG_ORDER_INFO")).get("realPrice"));

        // A tap on the order's row opens its detail, with the order number passed on.
        tap(first(list.getWindow().getDecorView(), R.id.hotel_root));
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(unpaid, detailIntent.getExtras().getString("ORDER_NO"));
    }

    @Test
    public void theCancelledTabShowsOnlyCancelledOrders() {
        String kept = placeOrder(101, 10101, 101011, 1).get("orderNo");
        String dropped = placeOrder(105, 10501, 105011, 1).get("orderNo");
        // Only the hotel 105 order is cancelled; hotel 101's order stays unpaid.
        cancelThroughTheScreen(dropped, "行程有变");

        Intent intent = started(host -> OrderListActivity.start(host, 3));
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        waitForText(list, "栖云酒店(杭州西湖店)");
        assertTrue(texts(list).contains("已取消"));
        assertFalse(texts(list).contains("悦居酒店(北京国贸店)"));
        // Cancelling one order leaves the other at status 1.
        assertEquals(1, LocalServer.store().find("orders", "orderNo", kept).get("queryStatus").getAsInt());
    }

    /** 已取消 opened while the server is out of reach lists none of the orders 全部 kept from its last visit. */
    @Test
    public void theCancelledTabOpenedOfflineListsNoneOfTheOrdersKeptForAll() {
        placeOrder(101, 10101, 101011, 1);
        // Opening 全部 first lets the list hold this order from a visit made while the server was
        // reachable.
        OrderListActivity all = Robolectric.buildActivity(OrderListActivity.class, started(host -> OrderListActivity.start(host, 0))).setup().get();
        waitForText(all, "悦居酒店(北京国贸店)");

        // The real address is saved so it can be put back.
        String server = com.beldavik.util.SPUtils.getInstance().getString("NETWORK_IP");
        com.beldavik.util.SPUtils.getInstance().put("NETWORK_IP", "127.0.0.1:1"); // nothing answers there
        com.beldavik.LyConfig.initUrl("test");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, started(host -> OrderListActivity.start(host, 3))).setup().get();
        // The failure can show either in the page or as a toast, so both count.
        waitUntil(() -> texts(list).contains("网络环境有点差呀，重试下吧~") || ShadowToast.showedToast("网络环境有点差呀，重试下吧~"));
        OnScreen.settle();
        String shown = texts(list);
        // The address is restored before the assertion, so a failing assertion cannot leave the
        // app pointed at the dead address.
        com.beldavik.util.SPUtils.getInstance().put("NETWORK_IP", server);
        com.beldavik.LyConfig.initUrl("test");
        assertFalse("an unpaid order is not listed under 已取消", shown.contains("悦居酒店(北京国贸店)"));
    }

    /** 全部 lists the newest 8 orders a page: a next page asked while the server is out of reach leaves the orders loaded before listed. */
    @Test
    public void aNextPageOfOrdersThatFailedKeepsTheOrdersLoaded() {
        // 17 orders: 9 at hotel 101 placed first, then 8 at hotel 105. With 8 a page, newest
        // first, page 1 holds the 105 orders, page 2 eight 101 orders, and page 3 the last one.
        for (int i = 0; i < 17; i++) {
            if (i < 9) placeOrder(101, 10101, 101011, 1);
            else placeOrder(105, 10501, 105011, 1);
        }
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, started(host -> OrderListActivity.start(host, 0))).setup().get();
        // The newest orders are at hotel 105, so its name shows once page 1 is in.
        waitForText(list, "栖云酒店(杭州西湖店)");
        com.beldavik.view.RefreshLayout all = null; // the page of 全部
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            // The 全部 page is the fragment whose order_status argument is 0. The default of −1
            // skips fragments without that argument.
            if (f.getArguments() != null && f.getArguments().getInt("order_status", -1) == 0) all = f.getView().findViewById(R.id.refresh_layout);
        }
        // The lambdas need an effectively final variable, so the loop's result is copied into one.
        com.beldavik.view.RefreshLayout rows = all;
        waitUntil(() -> {
            pullUpAtTheEnd(rows);
            // More than 8 rows means page 2 has arrived.
            return rows.getContentRv().getAdapter().getItemCount() > 8; // the second page came
        });
        int loaded = rows.getContentRv().getAdapter().getItemCount();

        String server = com.beldavik.util.SPUtils.getInstance().getString("NETWORK_IP");
        com.beldavik.util.SPUtils.getInstance().put("NETWORK_IP", "127.0.0.1:1"); // nothing answers there
        com.beldavik.LyConfig.initUrl("test");
        // The list is pulled at its end until the failure toast shows.
        waitUntil(() -> {
            pullUpAtTheEnd(rows);
            return ShadowToast.showedToast("网络环境有点差呀，重试下吧~");
        });
        idle();
        int left = rows.getContentRv().getAdapter().getItemCount();
        // The address is restored before the count is compared, so a failing assertion cannot
        // leave it dead.
        com.beldavik.util.SPUtils.getInstance().put("NETWORK_IP", server);
        com.beldavik.LyConfig.initUrl("test");
        assertEquals("the orders loaded before are still listed", loaded, left);
    }

    private static void pullUpAtTheEnd(com.beldavik.view.RefreshLayout rows) {
        // Drags upward at most 40 times while the list can still scroll down.
        // canScrollVertically(1) asks about the downward direction.
        for (int i = 0; i < 40 && rows.getContentRv().canScrollVertically(1); i++) OnScreen.drag(rows, rows.getHeight() - 10, 10, 20);
        // One more drag at the end pulls the footer, which asks for the next page.
        OnScreen.drag(rows, rows.getHeight() - 10, 10, 20); // past the end: the footer's pull asks for the next page
    }

    // ---------------------------------------------------------------- cancel

    @Test
    public void cancellingWithAReasonCancelsTheOrderOnTheServer() {
        JsonObject user = LocalServer.store().find("users", "mobile", MOBILE);
        user.addProperty("walletAmount", 10000);
        // 10000 − 8000 taken for the order leaves 2000 fen.
        String orderNo = placeOrder(101, 10101, 101011, 1, 8000).get("orderNo"); // 80 yuan of it from the wallet
        // user is the store's own document, so it shows the server's change without being looked
        // up again.
        assertEquals(2000, user.get("walletAmount").getAsLong());
        CancelOrderActivity cancel = cancelThroughTheScreen(orderNo, "行程有变");
        assertTrue(cancel.isFinishing());
        JsonObject order = LocalServer.store().find("orders", "orderNo", orderNo);
        // Status 3 is cancelled, compared with 1 while unpaid.
        assertEquals(3, order.get("queryStatus").getAsInt());
        assertEquals("行程有变", order.get("cancelReason").getAsString());
        // Cancelling returns the wallet's 8000, bringing it back to 10000.
        assertEquals("the wallet part is given back", 10000, user.get("walletAmount").getAsLong());
    }

    @Test
    public void cancellingNeedsAReasonAndAnUncancelledOrder() {
        String orderNo = placeOrder(101, 10101, 101011, 1).get("orderNo");
        Intent intent = started(host -> CancelOrderActivity.startActivity(host, orderNo));
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        // Tapping cancel with no reason must not reach the server.
        tap(cancel.findViewById(R.id.tv_cancel));
        assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());
        // The order is untouched by the refused attempt.
        assertEquals(1, LocalServer.store().find("orders", "orderNo", orderNo).get("queryStatus").getAsInt());

        cancelThroughTheScreen(orderNo, "行程有变");
        // The same intent opens a second screen for the now cancelled order.
        CancelOrderActivity again = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        ((EditText) again.findViewById(R.id.et_reasion)).setText("再取消一次");
        tap(again.findViewById(R.id.tv_cancel));
        // The server refuses to cancel an order already cancelled, and the screen stays open.
        waitUntil(() -> "订单当前不可取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private CancelOrderActivity cancelThroughTheScreen(String orderNo, String reason) {
        // Fills in the reason and waits until the screen closes itself. Callers rely on that close
        // meaning the cancel went through.
        Intent intent = started(host -> CancelOrderActivity.startActivity(host, orderNo));
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        ((EditText) cancel.findViewById(R.id.et_reasion)).setText(reason);
        tap(cancel.findViewById(R.id.tv_cancel));
        waitUntil(cancel::isFinishing);
        return cancel;
    }

    /** The member tab of the main screen, from the launcher's main activity. */
    static MainActivity memberTab() {
        // The flag is stored before the main screen is built.
        com.beldavik.util.SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen opens on another tab, so the member tab must be tapped.
        tap(main.findViewById(R.id.ll_tab_member));
        return main;
    }

    static FillOrderActivity formFromDetail() {
        // Hotel 101 is the default; its first room costs ¥688 a night.
        return formFromDetail("101");
    }

    /** The booking form of the hotel's first room for tomorrow, from its detail: the room's price row, its dialog, 预订. */
    static FillOrderActivity formFromDetail(String hotelId) {
        // One night from tomorrow.
        String in = LocalDate.now().plusDays(1).toString(), out = LocalDate.now().plusDays(2).toString();
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class,
                started(host -> HotelDetailActivity.startActivity(host, hotelId, in, out))).setup().get();
        waitForText(detail, "高级大床房");
        View decor = detail.getWindow().getDecorView();
        // The price rows are unfolded first if they are folded.
        if (first(decor, R.id.layout_price_rl) == null) tap(first(decor, R.id.hotel_base_info_rl));
        tap(first(decor, R.id.layout_price_rl));
        // The room dialog opens after a delay, so the test waits until it is the latest dialog and
        // is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LayoutInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.order_tv));
        FillOrderActivity fill = Robolectric.buildActivity(FillOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The form returned is ready: its guest row and its bottom bar are both on screen.
        waitUntilFound(fill, RoomContactView.class);
        waitUntil(() -> fill.findViewById(R.id.rl_bottom_layout).isShown());
        return fill;
    }

    /** Fills the guest and the phone, taps 去支付 and waits for the payment it opens; returns the new order's number. */
    static String submit(FillOrderActivity fill) {
        waitUntilFound(fill, RoomContactView.class);
        // The payments are counted before the tap, so the wait notices the new one.
        int before = LocalServer.store().all("payments").size();
        ((EditText) find(fill.getWindow().getDecorView(), RoomContactView.class::isInstance).findViewById(R.id.room_contact_tv)).setText("张三");
        ((EditText) fill.findViewById(R.id.real_phone_tv)).setText(MOBILE);
        tap(fill.findViewById(R.id.enter_pay_tv));
        // A new payment document means the order was created and payment started.
        waitUntil(() -> LocalServer.store().all("payments").size() > before);
        return LocalServer.store().all("payments").get(0).get("orderNo").getAsString();
    }

    /** The room a guest picks on the detail page (as HotelDetailActivity.onRoomClick fills it), from tomorrow. */
    static RoomOrderModel room(long hotelId, long layoutId, long priceCodeId, int nights) {
        RoomOrderModel m = new RoomOrderModel();
        m.setHotelId(hotelId);
        // Only hotel 101's name matches the seed; any other hotel gets a made-up name.
        m.setHotelName(hotelId == 101 ? "悦居酒店(北京国贸店)" : "酒店" + hotelId);
        m.setRoomID(layoutId);
        m.setPriceCodeID(priceCodeId);
        // Country 1, as opposed to the 2 used for a hotel abroad.
        m.setCountry(1);
        m.setCheckIn(LocalDate.now().plusDays(1).toString());
        // Check-out is tomorrow plus the number of nights, for example the day after tomorrow for
        // one night.
        m.setCheckOut(LocalDate.now().plusDays(1 + nights).toString());
        return m;
    }

    /**
     * Places an order through the presenter the booking form uses (guest and phone filled, WeChat
     * chosen); returns the server's answer, or null when it refused.
     */
    static Map<String, String> placeOrder(long hotelId, long layoutId, long priceCodeId, int nights) {
        // No wallet money is used.
        return placeOrder(hotelId, layoutId, priceCodeId, nights, 0);
    }

    static Map<String, String> placeOrder(long hotelId, long layoutId, long priceCodeId, int nights, long wallet) {
        // An empty arrival means a room by the night.
        return placeOrder(hotelId, layoutId, priceCodeId, nights, wallet, "");
    }

    /** arrival: an hour room's start time ("HH:mm"), or "" for a room by the night. */
    static Map<String, String> placeOrder(long hotelId, long layoutId, long priceCodeId, int nights, long wallet, String arrival) {
        RoomOrderPresenter presenter = new RoomOrderPresenter(RuntimeEnvironment.getApplication());
        // The stub view cannot assign locals, so the answer goes into a list and the completion
        // into a one-element array.
        List<Map<String, String>> result = new ArrayList<>();
        boolean[] done = new boolean[1];
        IRoomOrderView view = new IRoomOrderView() {
            @Override public void getResultData(RoomOrderResultBean data) { }
            // Only a successful order reaches getPayResult, so an empty list afterwards means the
            // server refused.
            @Override public void getPayResult(Map<String, String> data, long serverTime) { result.add(data); }
            @Override public void getPayStaffResult(String payStaffInfo) { }
            @Override public void getFullHouseStatus(String str) { }
            @Override public void getPreFail(String str) { }
            @Override public void onGetPayChannelList(List<PayChannelBean> data, long serverTime, long localTime) { }
            @Override public void onGetChannelError() { }
            @Override public void showProgress(int type) { }
            // onCompleted marks the end of the request, whatever its result.
            @Override public void onCompleted(int type) { done[0] = true; }
            @Override public void onError(Throwable e, int type) { }
        };
        presenter.attachView(view);
        PayChannelBean weChat = new PayChannelBean();
        weChat.id = 3;
        weChat.code = "wechatApp";
        // The guest JSON lists one room with one guest, and the contact number is "86-" plus
        // MOBILE.
        presenter.gotoPay(room(hotelId, layoutId, priceCodeId, nights), 1, 0, -1, "[{\"room\":1,\"peopleList\":[{\"name\":\"张三\"}]}]",
                "86-" + MOBILE, 2, null, 0, 0, 0, weChat, 0, wallet, arrival, 0);
        // Blocks until the presenter reports completion.
        waitUntil(() -> done[0]);
        // Keeps the stub view strongly reachable up to here, so it cannot be garbage-collected
        // while the answer is awaited.
        Reference.reachabilityFence(view);
        // null if the server refused the order; otherwise the map from the pay result.
        return result.isEmpty() ? null : result.get(0);
    }

    /** WeChat on the device (the package with the signature the WeChat SDK checks for). */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        // The package carries WECHAT_CERT as its signature, which is what the WeChat SDK checks.
        info.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        // Installs the package in Robolectric's package manager, so lookups for WeChat find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits until the screen shows a view of the type (a part the screen adds once its answer is in). */
    static void waitUntilFound(Activity a, Class<? extends View> type) {
        // Polls the window's view tree until any view of the type appears.
        waitUntil(() -> find(a.getWindow().getDecorView(), type::isInstance) != null);
    }

    /** WeChat's public signing certificate, as the WeChat SDK compares it. */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}
