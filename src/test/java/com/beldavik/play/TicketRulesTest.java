/*
 * Exercises ticket-order rules on Robolectric against the local server that the rule starts,
 * logged in before each test as the after-sales tests' mobile. Order forms are built as the
 * package screen builds them: the server's init data for good 4001 is fetched first, the form
 * opens with it, a contact is typed and 去支付 tapped. Each check then reads the local store's JSON
 * records, where money is held in cents while the screens show yuan with two decimals. The refund
 * tests start from paid orders, open the refund form by the order's id, pick a reason and submit.
 */
package com.beldavik.play;

import static com.beldavik.play.DestScreens.open;
import static com.beldavik.OnScreen.started;
import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.first;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.type;
import static com.beldavik.play.TicketAfterSalesTest.detail;
import static com.beldavik.play.TicketAfterSalesTest.paidOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.play.PlayOrderInputBean;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.module.destination.activity.PlayOrderInputActivity;
import com.beldavik.module.member.activity.PlayOrderDetailActivity;
import com.beldavik.module.member.activity.RefundApplicationActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import localserver.LocalServer;

/** The rules ticket orders rest on: the price of the persons, the traveller's answers, refund amounts. */
@RunWith(RobolectricTestRunner.class)
public class TicketRulesTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void login() {
        LocalServerRule.login(TicketAfterSalesTest.MOBILE);
    }

    /**
     * One adult, one senior and one child at 5500 cents each, as TicketOrderTest's form for good
     * 4001 uses for one person, give 16500 cents, shown as 165.00 and stored as the receivable
     * price.
     */
    @Test
    public void everyPersonOfTheOrderIsCharged() {
        PlayOrderInputBean input = new PlayOrderInputBean();
        input.adultNum = 1;
        input.oldmanNum = 1;
        input.childrenNum = 1;
        PlayOrderInputActivity form = orderForm(input);
        assertEquals("165.00", ((TextView) form.findViewById(R.id.price_tv)).getText().toString());
        contact(form);
        tap(form.findViewById(R.id.enter_pay_tv));
        // The order goes out in the background, so the store is polled until a ticket order shows
        // up before its fields are read.
        waitUntil(() -> !ticketOrders().isEmpty());
        assertEquals(16500, ticketOrders().get(0).get("receivablePrice").getAsLong());
        // The senior is stored under its own count, so this checks that the form passes every kind
        // of person on to the order and not only the adults.
        assertEquals(1, ticketOrders().get(0).get("oldManNum").getAsInt());
    }

    /**
     * The extra answer is added to the stored good before the form asks for its init data, so the
     * form is built with the required 身份证号 field left empty.
     */
    @Test
    public void aMissingRequiredTravellerAnswerIsRefused() {
        // the good asks each booking for the traveller's ID number
        LocalServer.store().find("playGoods", "id", "4001").add("additionalInfos", JsonParser.parseString(
                "[{\"code\":1,\"name\":\"身份证号\",\"hint\":\"请输入身份证号\",\"required\":1,\"widgetType\":1,\"maxLength\":18}]"));
        PlayOrderInputBean input = new PlayOrderInputBean();
        input.adultNum = 1;
        PlayOrderInputActivity form = orderForm(input);
        contact(form);
        tap(form.findViewById(R.id.enter_pay_tv));
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        // Only the contact was filled in, so the blank required answer alone stops the order, and
        // no ticket order reaches the store.
        assertTrue(ticketOrders().isEmpty());
    }

    /**
     * paidOrder(2) gives an order for two persons; the refund form offers both, 2 × 5500 cents,
     * shown as 110.00 before the form is submitted.
     */
    @Test
    public void refundingEveryoneCancelsTheOrderAndLeavesItsRefundList() {
        String orderNo = paidOrder(2);
        JsonObject order = LocalServer.store().find("orders", "orderNo", orderNo);
        RefundApplicationActivity refund = refundForm(order);
        waitUntil(() -> "110.00".contentEquals(((TextView) refund.findViewById(R.id.tv_order_price)).getText()));
        submit(refund);

        assertEquals(11000, LocalServer.store().all("refunds").get(0).get("refundMoney").getAsLong());
        // With every person refunded the order takes status 3, the same status that cancelling a
        // ticket order sets in TicketOrderTest.
        assertEquals(3, order.get("queryStatus").getAsInt());
        PlayOrderDetailActivity detail = detail(orderNo);
        waitUntil(() -> first(detail.getWindow().getDecorView(), R.id.tv_cancel_order) != null);
        TextView button = (TextView) first(detail.getWindow().getDecorView(), R.id.tv_cancel_order);
        // Once everything is refunded, the detail's button reads as the refund list and no longer
        // offers another refund.
        assertEquals("no second refund: the refunds are listed", detail.getString(R.string.refund_order_list), button.getText().toString());
        tap(button);
        com.beldavik.module.member.activity.RefundListActivity refunds = open(com.beldavik.module.member.activity.RefundListActivity.class, com.beldavik.OnScreen.next(detail));
        com.beldavik.OnScreen.waitForText(refunds, "2张"); // the count with the good's unit
        tap(first(refunds.getWindow().getDecorView(), R.id.refund_item_layout));
        Activity refundDetail = open(com.beldavik.module.destination.activity.RefundDetailActivity.class, com.beldavik.OnScreen.next(refunds));
        com.beldavik.OnScreen.waitForText(refundDetail, order.get("productName").getAsString()); // a refund without a reason's text shows no placeholder for it
        com.beldavik.OnScreen.noIdWords(refundDetail.getWindow().getDecorView());
    }

    /**
     * Three tickets cost 16500 cents; the 1500-cent coupon with no threshold brings the receivable
     * price to 15000, which the assertion below checks.
     */
    @Test
    public void aRefundReturnsTheShareOfWhatWasPaid() {
        // three tickets (¥165) paid with a ¥15 coupon: one ticket returns a third of ¥150
        JsonObject coupon = LocalServer.store().add("userCoupons", JsonParser.parseString(
                "{\"userId\":1,\"useState\":0,\"reachAmount\":0,\"reducedPrice\":1500,\"name\":\"满减券\"}").getAsJsonObject());
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("goodId", 4001);
        map.put("date", LocalDate.now().plusDays(5).toString());
        map.put("adultNum", 3);
        map.put("couponId", coupon.get("id").getAsString());
        String orderNo = RetrofitClient.create_M().placePlayOrder(map).toBlocking().first().getData();
        // markPaid must report success, so that the order stands as paid before its refund form is
        // opened.
        assertTrue(LocalServer.markPaid(orderNo));
        JsonObject order = LocalServer.store().find("orders", "orderNo", orderNo);
        assertEquals(15000, order.get("receivablePrice").getAsLong());

        RefundApplicationActivity refund = refundForm(order);
        TextView amount = refund.findViewById(R.id.tv_order_price);
        waitUntil(() -> "150.00".contentEquals(amount.getText()));
        com.beldavik.module.hotel.widget.AddReduceView adults = refund.findViewById(R.id.adult_add_reduce_view);
        tap(adults.getReduceBtn());
        tap(adults.getReduceBtn());
        // Two taps on the adults' minus button leave one of three tickets, and 15000 / 3 = 5000
        // cents, shown as 50.00: the coupon's saving is shared over the tickets.
        waitUntil(() -> "50.00".contentEquals(amount.getText()));
        submit(refund);
        assertEquals(5000, LocalServer.store().all("refunds").get(0).get("refundMoney").getAsLong());
        // After the refund the order keeps the receivable price of the two tickets left, 15000 −
        // 5000 = 10000 cents.
        assertEquals(10000, order.get("receivablePrice").getAsLong());
    }

    // ---------------------------------------------------------------- helpers

    /** As the package screen does: the order form's data from the server, then the form with it. */
    private static PlayOrderInputActivity orderForm(PlayOrderInputBean input) {
        input.goodId = 4001;
        input.date = LocalDate.now().plusDays(5).toString();
        // toBlocking().first() waits for the single response, so the init data is in hand before
        // the form opens.
        BaseResult<PlayOrderInputResultBean, ?> init = RetrofitClient.create_M().getPlayOrderInputInit(input.getRequestMap()).toBlocking().first();
        input.playOrderInputResultBean = init.getData();
        // The total is taken from the server's reply and not set by the test, so the form's price
        // is whatever the server worked out for the persons asked.
        input.totalPrice = init.getData().totalPrice;
        return open(PlayOrderInputActivity.class, started(host -> PlayOrderInputActivity.startActivity(host, input)));
    }

    /** The contact typed by finger into the form's boxes. */
    private static void contact(Activity form) {
        // Each box is tapped before typing because typing goes to the view that holds focus;
        // without the tap, the text could land in the wrong box.
        tap(form.findViewById(R.id.link_name).findViewById(R.id.perference_edit));
        type(form.getWindow().getDecorView(), "张三");
        tap(form.findViewById(R.id.link_phone).findViewById(R.id.perference_edit));
        type(form.getWindow().getDecorView(), TicketAfterSalesTest.MOBILE);
    }

    /** The refund form as the order detail opens it: with the ticket order's id. */
    private static RefundApplicationActivity refundForm(JsonObject order) {
        return open(RefundApplicationActivity.class, started(host -> RefundApplicationActivity.startActivity(host, order.get("id").getAsString())));
    }

    private static void submit(RefundApplicationActivity refund) {
        // The grid's first reason is picked before submitting, and the wait for the form to finish
        // marks the submission as done, so the store can be read right after.
        tap(((AdapterView<?>) refund.findViewById(R.id.report_gridview)).getChildAt(0));
        tap(refund.findViewById(R.id.tv_pay_order));
        waitUntil(refund::isFinishing);
    }

    private static List<JsonObject> ticketOrders() {
        // Order type 6 picks out the ticket orders from the rest of the store's orders, the same
        // filter TicketOrderTest uses.
        return LocalServer.store().where("orders", o -> o.get("orderType").getAsInt() == 6);
    }
}
