package com.beldavik.play;

import static com.beldavik.LocalServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.module.destination.activity.FillHotelGiftOrderActivity;
import com.beldavik.travel.Users;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** Ordering a hotel gift (F42): the order form prices the gift and creates the order. */
@RunWith(RobolectricTestRunner.class)
public class GiftOrderTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void login() {
        Users.login("13800000001");
    }

    @Test
    public void aGiftPickedUpAtTheHotelIsOrderedForTheCountChosen() {
        FillHotelGiftOrderActivity form = startForm();
        TextView total = form.findViewById(R.id.tv_order_price);
        waitUntil(() -> "536.00".equals(total.getText().toString()));
        assertEquals("西湖龙井礼盒", ((TextView) form.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("2", ((TextView) form.findViewById(R.id.tv_buy_count)).getText().toString());

        TicketOrderTest.tap(form.findViewById(R.id.rl_customer_pick_up));
        TicketOrderTest.tap(form.findViewById(R.id.btn_submit_order));
        waitUntil(() -> !giftOrders().isEmpty());
        JsonObject order = giftOrders().get(0);
        assertEquals(8001, order.get("productId").getAsLong());
        assertEquals(2, order.get("num").getAsInt());
        assertEquals(53600, order.get("receivablePrice").getAsLong());
        assertEquals("1", order.get("deliveryType").getAsString());
        assertEquals(18, LocalServer.store().find("gifts", "productId", "8001").get("inventory").getAsInt());
    }

    @Test
    public void mailDeliveryNeedsAnAddress() {
        FillHotelGiftOrderActivity form = startForm();
        TextView total = form.findViewById(R.id.tv_order_price);
        waitUntil(() -> "536.00".equals(total.getText().toString()));
        TicketOrderTest.tap(form.findViewById(R.id.rl_post));
        TicketOrderTest.tap(form.findViewById(R.id.btn_submit_order));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_delivery_address), ShadowToast.getTextOfLatestToast());
        assertTrue(giftOrders().isEmpty());
    }

    private static FillHotelGiftOrderActivity startForm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the gift page's "buy" does: the product and the count chosen
        FillHotelGiftOrderActivity.start(host, 8001, 2);
        return Robolectric.buildActivity(FillHotelGiftOrderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static List<JsonObject> giftOrders() {
        return LocalServer.store().where("orders", o -> o.get("orderType").getAsInt() == 21);
    }
}
