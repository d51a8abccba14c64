/*
 * Exercises what a member can do with a ticket order after placing it: see and resend its
 * vouchers, refund part of it, ask for an invoice, and pay an unpaid one from its detail. Orders
 * are not built through the screens. placedOrder sends the order form's request straight through
 * RetrofitClient, paidOrder then marks it paid on the local server, and detail opens
 * PlayOrderDetailActivity for that order number. Tests read, and sometimes change, the stored
 * order JsonObject and compare it with what the screens show. scrolledTo reaches rows lower in the
 * detail list, and tapInDialog picks options in sheets.
 */
package com.beldavik.play;

import static com.beldavik.play.DestScreens.open;
import static com.beldavik.OnScreen.started;
import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.first;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapAround;
import static com.beldavik.OnScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.AddressBean;
import com.beldavik.model.BaseResult;
import com.beldavik.module.destination.activity.PlayInvoiceInputActivity;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.module.member.activity.PlayOrderDetailActivity;
import com.beldavik.module.member.activity.RefundApplicationActivity;
import com.beldavik.module.member.activity.RefundResultActivity;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import localserver.LocalServer;

/** A paid ticket order's after-sales: its vouchers, a refund, an invoice. */
@RunWith(RobolectricTestRunner.class)
public class TicketAfterSalesTest {
    /**
     * The logged-in member's mobile; the voucher resend is expected to go to this same number.
     */
    static final String MOBILE = "13800000001";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void login() {
        // Runs before each test, so every order placed and screen opened belongs to this member.
        LocalServerRule.login(MOBILE);
    }

    @Test
    public void thePaidOrderShowsItsVoucherAndSendsItAgain() {
        // Three adults give three voucher codes, one per person, checked in the loop below.
        String orderNo = paidOrder(3);
        // the member tab's 待出行 lists the ticket; its row opens the detail
        com.beldavik.util.SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        com.beldavik.module.app.MainActivity main = open(com.beldavik.module.app.MainActivity.class, null);
        tap(main.findViewById(R.id.ll_tab_member));
        tap(main.findViewById(R.id.ll_wait_travel));
        Activity list = open(com.beldavik.module.member.activity.OrderListActivity.class, com.beldavik.OnScreen.next(main));
        // A one-element array lets the lambda in waitUntil hand back the row it found, since a
        // lambda can't assign a local variable.
        View[] row = new View[1];
        // A row counts only when shown with part of it on screen; getGlobalVisibleRect returns
        // false for a row laid out but scrolled off.
        waitUntil(() -> (row[0] = find(list.getWindow().getDecorView(),
                v -> v.getId() == R.id.tour_root && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()))) != null);
        tap(row[0]);
        PlayOrderDetailActivity detail = open(PlayOrderDetailActivity.class, com.beldavik.OnScreen.next(list));
        // The voucher block becomes visible only once the paid order's details arrive.
        waitUntil(() -> detail.findViewById(R.id.ll_order_voucher).getVisibility() == View.VISIBLE);
        tap(first(detail.getWindow().getDecorView(), R.id.order_konw)); // 预订须知: the ticket's notes, as on its order form
        Dialog notice = ShadowDialog.getLatestDialog();
        com.beldavik.OnScreen.waitForText(notice.getWindow().getDecorView(), "凭短信中的入园码到湖滨码头换票登船");
        assertTrue(texts(notice.getWindow().getDecorView()), texts(notice.getWindow().getDecorView()).contains("使用方法"));
        // Dismissed so the notes dialog no longer covers the detail during the checks below.
        notice.dismiss();
        for (int i = 1; i <= 3; i++) { // each traveller's code, on the screen
            // Each code is the order number's digits followed by the traveller's index: an order
            // number AB123 gives 1231, 1232 and 1233.
            String code = orderNo.replaceAll("\\D", "") + i;
            // Codes lower in the list are brought on screen by scrolledTo, which waitUntil calls
            // again and again, scrolling one list height per call.
            waitUntil(() -> scrolledTo(detail, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(code)
                    && v.getGlobalVisibleRect(new android.graphics.Rect())));
            // The traveller names come from the links placedOrder stored, 旅客1 to 旅客3.
            assertTrue("the code names its traveller", texts(detail).contains("出行人：旅客" + i));
        }
        com.beldavik.OnScreen.noIdWords(detail.getWindow().getDecorView());

        tap(detail.findViewById(R.id.ll_jump_voucher));
        // The resend is proved first by a credentialSends entry for this order on the server, then
        // by the toast.
        waitUntil(() -> !LocalServer.store().where("credentialSends", s -> orderNo.equals(s.get("orderNo").getAsString())).isEmpty());
        waitUntil(() -> "重发成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MOBILE, LocalServer.store().all("credentialSends").get(0).get("mobile").getAsString());
    }

    @Test
    public void refundingOneOfTwoPersonsRefundsTheirShare() {
        String orderNo = paidOrder(2);
        // The stored order itself, so the fields the refund changes can be read from it
        // afterwards.
        JsonObject order = LocalServer.store().find("orders", "orderNo", orderNo);
        PlayOrderDetailActivity detail = detail(orderNo);
        // The cancel button is searched for anywhere under the decor view and appears only once
        // the detail loads.
        waitUntil(() -> first(detail.getWindow().getDecorView(), R.id.tv_cancel_order) != null);
        tap(first(detail.getWindow().getDecorView(), R.id.tv_cancel_order));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(RefundApplicationActivity.class.getName(), next.getComponent().getClassName());

        // Built straight from the captured intent, so the refund page receives the detail's
        // extras.
        RefundApplicationActivity refund = Robolectric.buildActivity(RefundApplicationActivity.class, next).setup().get();
        TextView amount = refund.findViewById(R.id.tv_order_price);
        // Two tickets at 55.00 each start the refund at the full 110.00.
        waitUntil(() -> "110.00".contentEquals(amount.getText())); // both tickets
        com.beldavik.OnScreen.waitForText(refund, "2张"); // counted in the good's unit
        com.beldavik.OnScreen.noIdWords(refund.getWindow().getDecorView());
        // The validity text starts at the travel date, five days from today as placedOrder books
        // it, written with '-' turned into '.'.
        com.beldavik.OnScreen.waitForText(refund, LocalDate.now().plusDays(5).toString().replace('-', '.') + "-2027.12.31"); // valid from the travel day
        // One adult fewer drops the amount to 55.00, a single ticket's share.
        tap(((AddReduceView) refund.findViewById(R.id.adult_add_reduce_view)).getReduceBtn()); // the − a finger sees
        waitUntil(() -> "55.00".contentEquals(amount.getText())); // one of them
        tap(refund.findViewById(R.id.ll_price_detail)); // 明细: the sheet lists the one refunded good, no empty rows beside it
        // The breakdown sheet is the latest dialog; its RefundDetailItemView holds the rows
        // checked for a single 55 entry.
        View rows = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof com.beldavik.module.member.widget.RefundDetailItemView);
        assertTrue(texts(rows), texts(rows).contains("¥ 55\n"));
        com.beldavik.OnScreen.noIdWords(rows);
        ShadowDialog.getLatestDialog().dismiss();
        // Picks the first refund reason in the grid before tv_pay_order submits the refund.
        tap(((AdapterView<?>) refund.findViewById(R.id.report_gridview)).getChildAt(0));
        tap(refund.findViewById(R.id.tv_pay_order));

        waitUntil(() -> shadowOf(refund).peekNextStartedActivity() != null);
        assertEquals(RefundResultActivity.class.getName(), shadowOf(refund).getNextStartedActivity().getComponent().getClassName());
        JsonObject stored = LocalServer.store().all("refunds").get(0);
        // refundMoney is stored in hundredths, 55.00 as 5500; the order keeps one adult and 5500
        // receivable, and its status stays 2.
        assertEquals(5500, stored.get("refundMoney").getAsLong());
        assertEquals(1, order.get("adultNum").getAsInt());
        assertEquals(5500, order.get("receivablePrice").getAsLong());
        assertEquals("still waiting for the trip", 2, order.get("queryStatus").getAsInt());
    }

    @Test
    public void aFinishedOrderGetsItsInvoice() {
        String orderNo = paidOrder(1);
        JsonObject order = LocalServer.store().find("orders", "orderNo", orderNo);
        // Changed on the stored order before the detail opens, so the detail loads the order as
        // finished.
        order.addProperty("queryStatus", 5); // the trip is over: the server has finished the order
        PlayOrderDetailActivity detail = detail(orderNo);
        // Matches only the shown invoice button reading 开发票; after saving, the same view is
        // expected to read 查看发票.
        Predicate<View> openInvoice = v -> v.getId() == R.id.tv_invoice && v.isShown() && "开发票".contentEquals(((TextView) v).getText());
        waitUntil(() -> scrolledTo(detail, openInvoice));
        View open = find(detail.getWindow().getDecorView(), openInvoice);
        tap(open);
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayInvoiceInputActivity.class.getName(), next.getComponent().getClassName());

        // The invoice amount is the paid 55.00 in hundredths, passed as a long extra.
        assertEquals("the amount paid", 5500, next.getLongExtra("INVOICE_AMOUNT", 0));
        PlayInvoiceInputActivity form = Robolectric.buildActivity(PlayInvoiceInputActivity.class, next).setup().get();
        // Waits for the form's invoice-type request before tapping, so the options it loads are in
        // place.
        waitUntil(() -> LocalServer.calls("queryTicketType") > 0);
        tap(form.findViewById(R.id.tv_save)); // the empty form is refused
        com.beldavik.OnScreen.settle();
        // Saving an empty form must leave tv_save disabled and the form open.
        assertTrue("refused", !form.findViewById(R.id.tv_save).isEnabled() && !form.isFinishing());
        tap(form.findViewById(R.id.ll_invoice_subject));
        // Subject and type are picked from sheets by their exact text through tapInDialog.
        tapInDialog("电子普通发票");
        tap(form.findViewById(R.id.ll_invoice_type));
        tapInDialog("个人");
        // the title is picked from the stored ones, listed once 不需要发票 is unticked; the address comes back from its picker
        LocalServer.store().add("invoiceTitles", new Gson().fromJson("{\"userId\": 1, \"invoiceType\": 1, \"invoiceTitle\": \"张三\"}", JsonObject.class));
        // The title stored just above, for user 1 and invoice type 1, is the one the picker should
        // list.
        tap(form.findViewById(R.id.ll_invoice_title));
        Intent titles = shadowOf(form).getNextStartedActivity();
        // The picker is built from the intent the form started, and its result is then fed back
        // with receiveResult, as returning from it would.
        SelectCommonInformationActivity picker = Robolectric.buildActivity(SelectCommonInformationActivity.class, titles).setup().get();
        waitUntil(() -> LocalServer.calls("getInVoiceListData") > 0);
        com.beldavik.OnScreen.settle();
        tap(picker.findViewById(R.id.rl_invoice_check));
        com.beldavik.OnScreen.waitForText(picker, "张三");
        com.beldavik.OnScreen.tapText(picker, "张三");
        shadowOf(form).receiveResult(titles, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        tap(form.findViewById(R.id.ll_invoice_place));
        Intent places = shadowOf(form).getNextStartedActivity();
        // The address picker is never shown; its result reaches the form directly as an
        // AddressBean under the returen_address extra.
        AddressBean place = new Gson().fromJson("{\"id\":3,\"name\":\"张三\",\"mobile\":\"" + MOBILE + "\",\"address\":\"杭州市西湖区北山街1号\"}", AddressBean.class);
        shadowOf(form).receiveResult(places, Activity.RESULT_OK, new Intent().putExtra("returen_address", place));

        tap(form.findViewById(R.id.tv_save));
        waitUntil(form::isFinishing);
        JsonObject invoice = LocalServer.store().all("playInvoices").get(0);
        // The invoice is tied to the order by its id, as tourOrderId, not by its order number.
        assertEquals(order.get("id").getAsString(), invoice.get("tourOrderId").getAsString());
        assertEquals("张三", invoice.get("invoiceTitle").getAsString());
        assertEquals("杭州市西湖区北山街1号", invoice.get("receiveAddress").getAsString());
        // Feeding the form's result back to the detail must turn the same button into 查看发票.
        shadowOf(detail).receiveResult(next, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("查看发票", ((TextView) open).getText().toString());
    }

    @Test
    public void anUnpaidTicketIsPaidFromItsDetailAndTheSuccessPageOpensItAgain() {
        com.beldavik.hotel.HotelOrderTest.installWeChat();
        LocalServer.store().find("cities", "id", "7").addProperty("timeZone", 7); // the spot's 杭州 put at UTC+7: its ticket days are midnights there
        String orderNo = placedOrder(1);
        PlayOrderDetailActivity detail = detail(orderNo);
        TextView price = detail.findViewById(R.id.ll_order_to_pay).findViewById(R.id.tv_order_price); // the pay bar's (a row of the list holds one too)
        waitUntil(() -> "55.00".equals(price.getText().toString()));
        com.beldavik.OnScreen.waitForText(detail, LocalDate.now().plusDays(5).toString().replace('-', '.') + "-2027.12.31"); // valid from the travel day to the good's last day
        waitUntil(() -> detail.findViewById(R.id.tv_pay_order).isShown());
        com.beldavik.OnScreen.settle(); // the countdown writes the status
        com.beldavik.OnScreen.noIdWords(detail.getWindow().getDecorView());
        tap(detail.findViewById(R.id.tv_pay_order));
        Intent payIntent = com.beldavik.OnScreen.next(detail);
        // The pay intent carries a map under ARG_ORDER_INFO whose orderNo must be this order's.
        assertEquals("pays the order shown", orderNo, ((Map<?, ?>) payIntent.getSerializableExtra("ARG_ORDER_INFO")).get("orderNo"));
        // Kept as a controller so the payment page can be paused and resumed below.
        org.robolectric.android.controller.ActivityController<com.beldavik.pay.ui.PaymentCenterActivity> c =
                Robolectric.buildActivity(com.beldavik.pay.ui.PaymentCenterActivity.class, payIntent).setup();
        com.beldavik.pay.ui.PaymentCenterActivity pay = c.get();
        com.beldavik.OnScreen.waitForText(pay, "微信支付");
        tap(pay.findViewById(R.id.pay_center_pay_tv));
        waitUntil(() -> !LocalServer.store().all("payments").isEmpty());
        com.beldavik.OnScreen.settle(); // the answer reaches the app, which opens WeChat
        assertTrue(LocalServer.markPaid(orderNo)); // WeChat paid it
        // Pausing and resuming plays the return from WeChat; with the order now paid, the page is
        // expected to finish and open PaySuccessActivity.
        c.pause().resume();
        waitUntil(pay::isFinishing);
        com.beldavik.pay.ui.PaySuccessActivity done = open(com.beldavik.pay.ui.PaySuccessActivity.class, shadowOf(pay).getNextStartedActivity());
        com.beldavik.OnScreen.waitForText(done, "支付成功");
        com.beldavik.OnScreen.noIdWords(done.getWindow().getDecorView());
        tap(done.findViewById(R.id.huzhu_pay_detail_play_tv)); // 查看订单
        assertEquals(PlayOrderDetailActivity.class.getName(), com.beldavik.OnScreen.next(done).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** A ticket order for the persons, placed as the order form places it, and paid. */
    static String paidOrder(int adults) {
        String orderNo = placedOrder(adults);
        // The local server must confirm that it marked the order paid, or the test fails here.
        assertTrue(LocalServer.markPaid(orderNo));
        return orderNo;
    }

    /** A ticket order for the persons, placed as the order form places it, not paid yet. */
    static String placedOrder(int adults) {
        // Keys are the ones the play order form sends: good 4001, a travel date five days ahead,
        // the adult count and the travellers.
        Map<String, Object> order = new HashMap<>();
        order.put("goodId", 4001);
        order.put("date", LocalDate.now().plusDays(5).toString());
        order.put("adultNum", adults);
        com.google.gson.JsonArray travellers = new com.google.gson.JsonArray(); // a traveller a person, as the form sends them for a good that asks for travellers
        // Each person gets a stored link first, so its personInfos entry can point at the link's
        // id; 2 adults give links 旅客1 and 旅客2 and entries 出行人1 and 出行人2.
        for (int i = 1; i <= adults; i++) {
            JsonObject link = LocalServer.store().add("links", new Gson().fromJson("{\"userId\": 1, \"travellerName\": \"旅客" + i + "\"}", JsonObject.class));
            travellers.add(new Gson().fromJson("{\"name\": \"出行人" + i + "\", \"value\": " + link.get("id") + "}", JsonObject.class));
        }
        // personInfos is sent as a JSON array string, not as a nested object.
        order.put("personInfos", travellers.toString());
        // toBlocking().first() waits for the request's first answer, so the order exists on the
        // server when this method returns.
        BaseResult<String, ?> placed = RetrofitClient.create_M().placePlayOrder(order).toBlocking().first();
        // A null order number fails with the server's message as the reason.
        assertNotNull(placed.getMsg(), placed.getData());
        return placed.getData();
    }

    /** The order's detail as the order list opens it. */
    static PlayOrderDetailActivity detail(String orderNo) {
        return open(PlayOrderDetailActivity.class, started(host -> PlayOrderDetailActivity.startActivity(host, orderNo)));
    }

    /** Scrolls the detail's blocks a screen further (a finger drag upwards) until the view is shown. */
    static boolean scrolledTo(Activity detail, Predicate<View> p) {
        // Returns at once when the target is already shown, so repeated calls from waitUntil stop
        // scrolling once it is found.
        if (find(detail.getWindow().getDecorView(), x -> x.isShown() && p.test(x)) != null) return true;
        View list = detail.findViewById(R.id.house_type_rlv);
        float x = list.getWidth() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // One drag from 10 pixels above the bottom to 10 below the top, in 20-pixel steps 10 ms
        // apart: a 1000-pixel list gets moves at 990, 970 … 30, 49 in all.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
        long t = down;
        for (float y = list.getHeight() - 10; y > 10; y -= 20) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t += 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The last move repeats y = 10 half a second later before the finger lifts, so the release
        // carries almost no speed and the list does not fling past the target.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t + 500, android.view.MotionEvent.ACTION_MOVE, x, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, t + 500, android.view.MotionEvent.ACTION_UP, x, 10, 0));
        return find(detail.getWindow().getDecorView(), v -> v.isShown() && p.test(v)) != null;
    }

    static void tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a sheet is shown", d);
        // Matches a TextView whose whole text equals the option, not one that only contains it.
        View v = find(d.getWindow().getDecorView(), x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
        assertNotNull("shown: " + text, v);
        tapAround(v);
    }
}
