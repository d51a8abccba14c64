/*
 * UI tests for a hotel order's detail screen under Robolectric. Each test logs in, places or
 * changes orders through HotelOrderTest's helpers and the local server's store, and then opens the
 * screens. Most tests go from the main screen's member tab, through an order-list shortcut, to the
 * list row. The detail's bottom bar depends on the order's status: a paid order offers the
 * voucher, an unpaid one offers payment and cancelling. Screens are chained by passing the intent
 * each one started, through next(...), to the next buildActivity.
 */
package com.beldavik.hotel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.hotel.HotelOrderTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.CancelOrderActivity;
import com.beldavik.module.member.activity.LiveVoucherActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.module.member.widget.dialog.SendVoucherInputDialog;
import com.beldavik.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** A hotel order's detail, reached from the member tab, with its bottom bar by status: mailing the check-in voucher, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void logIn() {
        // Logs in with HotelOrderTest.MOBILE so orders placed by that test's helpers belong to the
        // user the screens show.
        LocalServerRule.login(HotelOrderTest.MOBILE);
    }

    @org.junit.After
    public void settle() {
        OnScreen.settle();
    }

    private static OrderDetailActivity openDetail(String orderNo) {
        // Goes straight to the detail through its static starter, skipping the list, so the server
        // alone decides what the screen gets.
        Intent intent = started(host -> OrderDetailActivity.startActivity(host, orderNo, 1));
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    /** From the main screen: the member tab's order shortcut, then the hotel row of the list it opens. */
    private static OrderDetailActivity openFromMemberTab(int shortcut) {
        // The flag is stored before MainActivity is built, so setup reads it.
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        // The shortcut id the caller passes picks which list of orders opens.
        tap(main.findViewById(shortcut));
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, next(main)).setup().get();
        waitForText(list, "悦居酒店(北京国贸店)");
        OnScreen.noIdWords(list.getWindow().getDecorView());
        // the row of the page shown (the other tabs' pages are laid out beside it)
        tap(OnScreen.find(list.getWindow().getDecorView(),
                v -> v.getId() == R.id.hotel_root && v.isShown() && v.getGlobalVisibleRect(new Rect())));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next(list)).setup().get();
        waitForText(detail, "悦居酒店(北京国贸店)");
        OnScreen.noIdWords(detail.getWindow().getDecorView());
        return detail;
    }

    @Test
    public void aPaidHotelOrdersDetailShowsTheStayAndMailsItsVoucher() {
        // placeOrder returns a map of the order's fields, and only the order number is kept.
        String orderNo = placeOrder(101, 10101, 101011, 2).get("orderNo");
        // The order is marked paid on the server before the app opens, so it shows under the
        // wait-travel shortcut.
        LocalServer.markPaid(orderNo);
        OrderDetailActivity detail = openFromMemberTab(R.id.ll_wait_travel);
        waitForText(detail, "2晚1间 共¥1376"); // the price rows: one a night
        // paid: the voucher bar, no payment offered
        assertTrue(detail.findViewById(R.id.ll_order_voucher).isShown());
        // The voucher bar and the pay button are shown only one at a time.
        assertFalse(detail.findViewById(R.id.tv_pay_order).isShown());

        tap(detail.findViewById(R.id.ll_jump_voucher));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveVoucherActivity.class.getName(), next.getComponent().getClassName());
        LiveVoucherActivity voucher = Robolectric.buildActivity(LiveVoucherActivity.class, next).setup().get();
        // The voucher page shows the order number.
        assertTrue(texts(voucher).contains(orderNo));

        tap(voucher.findViewById(R.id.tv_send_voucher));
        Dialog mail = ShadowDialog.getLatestDialog();
        assertTrue(mail instanceof SendVoucherInputDialog);
        ((EditText) mail.findViewById(R.id.cet_email)).setText("guest@example.com");
        tap(mail.findViewById(R.id.btn_send));
        // Waits for the success toast, which comes after the server answers.
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> sent = LocalServer.store().all("voucherMails");
        // Exactly one mail request must reach the server, and it must carry the order number and
        // the typed address.
        assertEquals(1, sent.size());
        String request = sent.get(0).get("request").getAsString();
        assertTrue(request, request.contains(orderNo) && request.contains("guest@example.com"));

        for (String maps : new String[] {"com.baidu.BaiduMap", "com.autonavi.minimap"}) { // two map apps on the phone
            android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
            app.packageName = maps;
            app.applicationInfo = new android.content.pm.ApplicationInfo();
            app.applicationInfo.packageName = maps;
            // Each package is installed in Robolectric's PackageManager shadow so the app sees it
            // as on the phone.
            shadowOf(detail.getPackageManager()).installPackage(app);
        }
        tap(detail.findViewById(R.id.position_ll)); // 一键导航 offers them
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.beldavik.module.member.widget.dialog.MapWayNaviDialog);
        // The map chooser must show no raw ids.
        OnScreen.noIdWords(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void anUnpaidOrdersDetailOffersPaymentAndOpensItsCancelling() {
        // A new order is left unpaid, so it is listed under the wait-pay shortcut.
        String orderNo = placeOrder(101, 10101, 101011, 1).get("orderNo");
        OrderDetailActivity detail = openFromMemberTab(R.id.ll_wait_pay);
        assertTrue(detail.findViewById(R.id.tv_pay_order).isShown());
        assertFalse(detail.findViewById(R.id.ll_order_voucher).isShown());

        tap(detail.findViewById(R.id.tv_cancel_order));
        Intent opened = next(detail);
        // Cancelling opens its own screen with the order number as an extra.
        assertEquals(orderNo, opened.getExtras().getString("ORDER_NO"));
        OnScreen.noIdWords(Robolectric.buildActivity(CancelOrderActivity.class, opened).setup().get().getWindow().getDecorView());
    }

    @Test
    public void anOrderWithACouponAndPointsListsTheirRows() {
        // Installs WeChat as HotelOrderTest does before submitting a form.
        HotelOrderTest.installWeChat();
        LocalServerRule.takeCoupon(7001); // 新人立减券 (满300减50), which the form picks by itself, beside the seed user's points (¥50)
        // The order is placed through the form, so the coupon and points the form applied are
        // stored with it.
        HotelOrderTest.submit(HotelOrderTest.formFromDetail());
        OrderDetailActivity detail = openFromMemberTab(R.id.ll_wait_pay);
        View prices = detail.findViewById(R.id.order_detail_price_info_view);
        waitForText(prices, "1晚1间 共¥688");
        // texts() joins the texts with line breaks, so the coupon row and the points row must come
        // in this order, each with its ¥50 off.
        assertTrue(texts(prices), texts(prices).contains("新人立减券\n- ￥ 50\n积分抵扣\n- ￥ 50"));
    }

    @Test
    public void anHourOrdersRowReadsItsStartAndItsHours() {
        placeOrder(101, 10101, 101011, 1, 0, "12:00"); // 高级大床房 by the hour: 4 hours from 12:00
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        tap(main.findViewById(R.id.order_all)); // 全部订单
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, next(main)).setup().get();
        waitForText(list, "悦居酒店(北京国贸店)");
        waitForText(list, "12:00 连住4小时");
    }

    @Test
    public void anotherUsersOrderIsNotShown() {
        String orderNo = placeOrder(101, 10101, 101011, 1).get("orderNo");
        // The stored order is given userId 2, so it belongs to a user other than the one logged
        // in.
        LocalServer.store().find("orders", "orderNo", orderNo).addProperty("userId", 2);
        OrderDetailActivity detail = openDetail(orderNo);
        // The detail screen closes itself when the server reports no such order.
        waitUntil(detail::isFinishing);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }
}
