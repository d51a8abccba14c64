package com.beldavik.hotel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.hotel.HotelOrderTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.member.activity.LiveVoucherActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.widget.dialog.SendVoucherInputDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** A hotel order's detail and mailing its check-in voucher (job B15). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderDetailTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void logIn() {
        LocalServerRule.login(HotelOrderTest.MOBILE);
    }

    @org.junit.After
    public void settle() {
        OnScreen.settle();
    }

    private static OrderDetailActivity openDetail(String orderNo) {
        Intent intent = started(host -> OrderDetailActivity.startActivity(host, orderNo, 1));
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aPaidHotelOrdersDetailShowsTheStayAndMailsItsVoucher() {
        String orderNo = placeOrder(101, 10101, 101011, 2).get("orderNo");
        LocalServer.markPaid(orderNo);
        OrderDetailActivity detail = openDetail(orderNo);
        waitForText(detail, "悦居酒店(北京国贸店)");

        tap(detail.findViewById(R.id.ll_jump_voucher));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveVoucherActivity.class.getName(), next.getComponent().getClassName());
        LiveVoucherActivity voucher = Robolectric.buildActivity(LiveVoucherActivity.class, next).setup().get();
        assertTrue(texts(voucher).contains(orderNo));

        tap(voucher.findViewById(R.id.tv_send_voucher));
        Dialog mail = ShadowDialog.getLatestDialog();
        assertTrue(mail instanceof SendVoucherInputDialog);
        ((EditText) mail.findViewById(R.id.cet_email)).setText("guest@example.com");
        tap(mail.findViewById(R.id.btn_send));
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> sent = LocalServer.store().all("voucherMails");
        assertEquals(1, sent.size());
        String request = sent.get(0).get("request").getAsString();
        assertTrue(request, request.contains(orderNo) && request.contains("guest@example.com"));
    }

    @Test
    public void anotherUsersOrderIsNotShown() {
        String orderNo = placeOrder(101, 10101, 101011, 1).get("orderNo");
        LocalServer.store().find("orders", "orderNo", orderNo).addProperty("userId", 2);
        OrderDetailActivity detail = openDetail(orderNo);
        waitUntil(detail::isFinishing);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }
}
