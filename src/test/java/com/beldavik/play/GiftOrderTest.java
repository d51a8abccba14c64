/*
 * Drives the hotel-gift screens under Robolectric and checks both what they show and what the
 * local server stores. Each test logs in, opens a screen through open(...), and polls with
 * waitUntil until the server's answer is drawn rather than asserting at once. The form tests start
 * from startForm for product 8001 with a count of 2. The cancel tests first place a pick-up order
 * through pickUpOrder, then keep its stored JsonObject and read its fields again after the app has
 * called the server. giftOrders is the shared query on the server's store that tells whether an
 * order was created.
 */
package com.beldavik.play;

import static com.beldavik.play.DestScreens.open;
import static com.beldavik.OnScreen.started;
import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.findText;
import static com.beldavik.OnScreen.layout;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.destination.activity.FillHotelGiftOrderActivity;
import com.beldavik.module.destination.activity.PlayGiftDetailActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import com.beldavik.module.member.activity.CancelSouvenirOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** Hotel gifts: the gift page opens the order form for the count chosen; the order form prices the gift and creates the order; an unpaid order is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class GiftOrderTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void login() {
        // Runs before each test, so every screen opened below sees a logged-in member with this
        // mobile number.
        LocalServerRule.login("13800000001");
    }

    @Test
    public void theGiftPageOrdersTheCountChosenInItsDialog() {
        // The page is started through its own startActivity helper for product 8001, so its extras
        // are the ones real callers build.
        PlayGiftDetailActivity page = open(PlayGiftDetailActivity.class, started(host -> PlayGiftDetailActivity.startActivity(host, 8001)));
        RecyclerView body = page.findViewById(R.id.rlv_play_gift);
        // Polls because the gift's name only appears after the detail request returns and the list
        // binds its rows.
        waitUntil(() -> {
            layout(body, 1920); // as drawing the page would lay its blocks out
            return findText(body, "西湖龙井礼盒") != null;
        });
        assertTrue("the gift's number", findText(body, "编号 8001") != null);

        // The order button shows a count dialog titled with the gift's name; its own order button
        // confirms the count without changing it.
        tap(page.findViewById(R.id.tv_play_gift_order));
        Dialog count = ShadowDialog.getLatestDialog();
        assertEquals("西湖龙井礼盒", ((TextView) count.findViewById(R.id.tv_play_gift_order_title)).getText().toString());
        tap(count.findViewById(R.id.tv_play_gift_order));

        // Only the intent is checked here; the count of 1 shows the dialog's starting value is
        // passed on untouched.
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(FillHotelGiftOrderActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(8001, form.getLongExtra("PRODUCT_ID", 0));
        assertEquals(1, form.getLongExtra("COUNT", 0));
    }

    @Test
    public void aGiftPickedUpAtTheHotelIsOrderedForTheCountChosen() {
        // startForm asks for 2 of product 8001, so the total 536.00 is 2 × 268.00; waiting on it
        // also means the pricing answer has been drawn.
        FillHotelGiftOrderActivity form = startForm();
        TextView total = form.findViewById(R.id.tv_order_price);
        waitUntil(() -> "536.00".equals(total.getText().toString()));
        assertEquals("西湖龙井礼盒", ((TextView) form.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("2", ((TextView) form.findViewById(R.id.tv_buy_count)).getText().toString());
        // Scanned only once the total is shown, so the form has been filled from the server before
        // its text is checked.
        OnScreen.noIdWords(form.getWindow().getDecorView());

        // With hotel pick-up there is no address to ask for, so submitting goes straight to the
        // server; compare mailDeliveryNeedsAnAddress.
        tap(form.findViewById(R.id.rl_customer_pick_up));
        tap(form.findViewById(R.id.btn_submit_order));
        waitUntil(() -> !giftOrders().isEmpty());
        JsonObject order = giftOrders().get(0);
        assertEquals(8001, order.get("productId").getAsLong());
        assertEquals(2, order.get("num").getAsInt());
        // receivablePrice is stored in hundredths: the 536.00 shown becomes 53600, and
        // deliveryType "1" is what the pick-up choice sends.
        assertEquals(53600, order.get("receivablePrice").getAsLong());
        assertEquals("1", order.get("deliveryType").getAsString());
        // The gift's stored inventory must read 18 once the order for 2 is placed.
        assertEquals(18, LocalServer.store().find("gifts", "productId", "8001").get("inventory").getAsInt());
    }

    @Test
    public void theOrderFormPricesTheGiftWithOneRequest() {
        FillHotelGiftOrderActivity form = startForm();
        TextView total = form.findViewById(R.id.tv_order_price);
        waitUntil(() -> "536.00".equals(total.getText().toString()));
        // Lets pending work run after the total appears, so a second pricing request fired late
        // would still be counted before the assertion.
        OnScreen.settle();
        assertEquals(1, LocalServer.calls("getPreCreateGiftOrder"));
    }

    @Test
    public void mailDeliveryNeedsAnAddress() {
        FillHotelGiftOrderActivity form = startForm();
        TextView total = form.findViewById(R.id.tv_order_price);
        waitUntil(() -> "536.00".equals(total.getText().toString()));
        // Mail delivery with no address: the form refuses with a toast, and giftOrders stays empty
        // because no create request is sent.
        tap(form.findViewById(R.id.rl_post));
        tap(form.findViewById(R.id.btn_submit_order));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_delivery_address), ShadowToast.getTextOfLatestToast());
        assertTrue(giftOrders().isEmpty());
    }

    @Test
    public void anUnpaidGiftOrderIsCancelledWithAReason() {
        // The returned JsonObject is the stored order, so its queryStatus can be read later as the
        // server changes it.
        JsonObject order = pickUpOrder();

        // the member tab's 全部订单, filtered to 伴手礼, lists the gift; its detail offers the payment and "cancel"
        com.beldavik.util.SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        com.beldavik.module.app.MainActivity main = open(com.beldavik.module.app.MainActivity.class, null);
        tap(main.findViewById(R.id.ll_tab_member));
        tap(main.findViewById(R.id.order_all));
        com.beldavik.module.member.activity.OrderListActivity list = open(com.beldavik.module.member.activity.OrderListActivity.class, OnScreen.next(main));
        OnScreen.waitForText(list, "西湖龙井礼盒");
        // Counts the list requests made so far, so the wait below can tell the reload caused by
        // the 伴手礼 filter from the first load.
        int asked = LocalServer.calls("getOrderListDatas");
        OnScreen.tapText(list, "我的订单");
        // The 我的订单 title opens a popup of order types; it is laid out first so its rows can be
        // found and tapped.
        android.view.View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(types, 0);
        OnScreen.tapAround(findText(types, "伴手礼"));
        waitUntil(() -> LocalServer.calls("getOrderListDatas") > asked && OnScreen.texts(list).contains("西湖龙井礼盒"));
        // the gift row holds its own 去支付 and none of another order type's drafted words
        assertTrue(OnScreen.texts(list), OnScreen.texts(list).contains("\n去支付\n"));
        OnScreen.noIdWords(list.getWindow().getDecorView());
        tap(OnScreen.first(list.getWindow().getDecorView(), R.id.tour_root));
        com.beldavik.module.member.activity.SouvenirOrderDetailActivity detail = open(com.beldavik.module.member.activity.SouvenirOrderDetailActivity.class, OnScreen.next(list));
        waitUntil(() -> detail.findViewById(R.id.bt_pay).isShown());
        OnScreen.noIdWords(detail.getWindow().getDecorView());
        // Makes WeChat count as installed through the hotel tests' helper, so the pay button gets
        // as far as asking the server for a payment.
        com.beldavik.hotel.HotelOrderTest.installWeChat();
        tap(detail.findViewById(R.id.bt_pay));
        waitUntil(() -> !LocalServer.store().all("payments").isEmpty()); // the payment asked for, WeChat opened
        tap(detail.findViewById(R.id.cancel_order));
        CancelSouvenirOrderActivity cancel = open(CancelSouvenirOrderActivity.class, OnScreen.next(detail));
        OnScreen.noIdWords(cancel.getWindow().getDecorView());
        // Submitting before a reason is chosen is refused with a toast, and the stored status
        // stays at 1, so no cancel request reached the server.
        tap(cancel.findViewById(R.id.tv_cancel));
        assertEquals("请选择取消原因！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.get("queryStatus").getAsInt());

        // Picks the sixth reason in the grid (index 5); the same submit then cancels, the stored
        // status moves to 3 and the page closes.
        tap(((AdapterView<?>) cancel.findViewById(R.id.vertical_grid_view)).getChildAt(5));
        tap(cancel.findViewById(R.id.tv_cancel));
        waitUntil(() -> order.get("queryStatus").getAsInt() == 3);
        waitUntil(cancel::isFinishing);
        assertTrue(ShadowToast.showedToast("订单取消成功!"));
    }

    @Test
    public void aPaidGiftNotYetSentIsCancelledAndRefundedWhole() {
        JsonObject order = pickUpOrder();
        // markPaid must report success, so the detail opens on a paid order and shows no pay
        // button.
        assertTrue(LocalServer.markPaid(order.get("orderNo").getAsString()));

        com.beldavik.module.member.activity.SouvenirOrderDetailActivity detail = open(com.beldavik.module.member.activity.SouvenirOrderDetailActivity.class,
                started(host -> com.beldavik.module.member.activity.SouvenirOrderDetailActivity.Companion.startActivity(host, order.get("orderNo").getAsString())));
        waitUntil(() -> detail.findViewById(R.id.cancel_order).isShown());
        assertTrue("paid: no payment offered", !detail.findViewById(R.id.bt_pay).isShown());
        tap(detail.findViewById(R.id.cancel_order));
        CancelSouvenirOrderActivity cancel = open(CancelSouvenirOrderActivity.class, OnScreen.next(detail));
        tap(((AdapterView<?>) cancel.findViewById(R.id.vertical_grid_view)).getChildAt(5));
        tap(cancel.findViewById(R.id.tv_cancel));
        waitUntil(() -> order.get("queryStatus").getAsInt() == 3);
        // The whole receivable price, 53600, comes back as refundAmount.
        assertEquals(53600, order.get("refundAmount").getAsLong());
    }

    /**
     * Opens the form for product 8001 with a count of 2; callers then wait for the total 536.00.
     */
    private static FillHotelGiftOrderActivity startForm() {
        // as the gift page's "buy" does: the product and the count chosen
        return open(FillHotelGiftOrderActivity.class, started(host -> FillHotelGiftOrderActivity.start(host, 8001, 2)));
    }

    /** The form filled for picking the gift up at the hotel and submitted: the stored order. */
    private static JsonObject pickUpOrder() {
        FillHotelGiftOrderActivity form = startForm();
        TextView total = form.findViewById(R.id.tv_order_price);
        waitUntil(() -> "536.00".equals(total.getText().toString()));
        tap(form.findViewById(R.id.rl_customer_pick_up));
        tap(form.findViewById(R.id.btn_submit_order));
        // Waits for the create request to land in the store, then takes the first gift order, the
        // one just placed.
        waitUntil(() -> !giftOrders().isEmpty());
        return giftOrders().get(0);
    }

    private static List<JsonObject> giftOrders() {
        // Selects stored orders whose orderType is 21; these tests treat any such order as one
        // placed by the gift form.
        return LocalServer.store().where("orders", o -> o.get("orderType").getAsInt() == 21);
    }
}
