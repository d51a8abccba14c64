/*
 * Exercises the invoice form reached from the Hi tab's invoice tile. Before each test guestInARoom
 * logs in and books, and openInvoiceForm opens the tab and builds MakeInvoiceActivity from the
 * intent the tile starts. Fields are found by view tag, and their text is set in each field's
 * et_content. submitted waits for the form to finish and expects the success screen next, while
 * filed reads back the invoice the server stored on the order.
 */
package com.beldavik.stay;

import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.stay.StayFixture.MOBILE;
import static com.beldavik.stay.StayFixture.bookStay;
import static com.beldavik.stay.StayFixture.tapService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.MakeInvoiceActivity;
import com.beldavik.module.member.activity.MakeInvoiceSuccessActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** Issuing an invoice for a stay from the Hi tab's invoice service. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Set before each test and read by filed().
     */
    private String orderNo;
    private MainActivity main;

    @Before
    public void guestInARoom() {
        LocalServerRule.login(MOBILE);
        orderNo = bookStay(101, 10101, 101011);
    }

    private MakeInvoiceActivity openInvoiceForm() {
        main = StayFixture.mainOnTab(R.id.ll_tab_hi).get();
        View root = StayFixture.hiWithServices(main);
        tapService(root, "申请发票");
        Intent intent = next(main);
        assertEquals(MakeInvoiceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MakeInvoiceActivity.class, intent).setup().get();
    }

    /**
     * Looks the field up by tag from the decor view, and fails with the tag's name rather than
     * returning null.
     */
    private static View field(MakeInvoiceActivity form, String tag) {
        View f = form.getWindow().getDecorView().findViewWithTag(tag);
        if (f == null) throw new AssertionError("no field " + tag);
        return f;
    }

    private static void fill(MakeInvoiceActivity form, String tag, String text) {
        ((EditText) field(form, tag).findViewById(R.id.et_content)).setText(text);
    }

    /** Opens the pick-up time wheel and takes what it offers (noon on the leave day). */
    private static void pickUpAtTheOfferedTime(MakeInvoiceActivity form) {
        // ll_time opens the time wheel, and submit_tv accepts the value it offers.
        tap(form.findViewById(R.id.ll_time));
        tap(form.getWindow().getDecorView().findViewById(R.id.submit_tv));
    }

    private static void submitted(MakeInvoiceActivity form) {
        // On timeout the error is rethrown with the latest toast and the chosen time, which show
        // why the form stayed open.
        try {
            LocalServerRule.waitUntil(form::isFinishing);
        } catch (AssertionError e) {
            throw new AssertionError("not sent; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + "; time: " + ((TextView) form.findViewById(R.id.tv_time)).getText(), e);
        }
        assertEquals(MakeInvoiceSuccessActivity.class.getName(), next(form).getComponent().getClassName());
    }

    private JsonObject filed() {
        JsonObject o = LocalServer.store().find("orders", "orderNo", orderNo);
        // The server keeps invoiceInfo as a JSON string, so it is parsed here. It is null while
        // nothing is filed, which the empty-name test asserts.
        return o.has("invoiceInfo") ? JsonParser.parseString(o.get("invoiceInfo").getAsString()).getAsJsonObject() : null;
    }

    @Test
    public void aPaperInvoiceIsFiledForTheStay() {
        MakeInvoiceActivity form = openInvoiceForm();
        tapText(form, "纸质发票"); // the type's box takes the tap
        fill(form, "title", "张三");
        pickUpAtTheOfferedTime(form);
        tap(form.findViewById(R.id.tv_request_invoice));

        submitted(form);
        JsonObject invoice = filed();
        assertEquals("张三", invoice.get("title").getAsString());
        assertEquals("paper, the first kind the hotel offers", "3", invoice.get("type").getAsString());
        // Only the time of day is checked, so the date can be any leave day.
        assertTrue("picked up at noon on the leave day", invoice.get("fetchTime").getAsString().endsWith(" 12:00:00"));
        assertEquals(orderNo, invoice.get("orderNo").getAsString());
    }

    @Test
    public void anEmptyNameIsRefusedBeforeAnythingIsSent() {
        MakeInvoiceActivity form = openInvoiceForm();
        // The hint is INVISIBLE, not GONE, before the first send.
        assertEquals("no error before anything is typed", View.INVISIBLE, field(form, "title").findViewById(R.id.tv_error_hint).getVisibility());
        com.beldavik.OnScreen.noIdWords(form.getWindow().getDecorView());
        tap(form.findViewById(R.id.tv_request_invoice));
        assertEquals(View.VISIBLE, field(form, "title").findViewById(R.id.tv_error_hint).getVisibility());
        // The form stays open and nothing is stored on the order.
        assertFalse(form.isFinishing());
        assertNull(filed());
    }

    @Test
    public void aFiledInvoiceReopensWithItsTitleAndIsSavedAsAChange() {
        MakeInvoiceActivity form = openInvoiceForm();
        fill(form, "title", "张三");
        pickUpAtTheOfferedTime(form);
        tap(form.findViewById(R.id.tv_request_invoice));
        submitted(form);
        // Filing puts an invoiceId on the order. The second save must send it back as
        // reservationId.
        String invoiceId = LocalServer.store().find("orders", "orderNo", orderNo).get("invoiceId").getAsString();

        MakeInvoiceActivity again = openInvoiceForm();
        // With an invoice already filed, the form opens with 保存 on its button and the old title
        // filled in.
        assertEquals("保存", ((TextView) again.findViewById(R.id.tv_request_invoice)).getText().toString());
        assertEquals("张三", ((EditText) field(again, "title").findViewById(R.id.et_content)).getText().toString());
        fill(again, "title", "李四");
        // No pick-up time is chosen this time; the change goes through with only the new title.
        tap(again.findViewById(R.id.tv_request_invoice));
        submitted(again);
        assertEquals("李四", filed().get("title").getAsString());
        assertEquals(invoiceId, filed().get("reservationId").getAsString());
    }
}
