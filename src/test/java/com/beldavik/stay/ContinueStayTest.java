/*
 * Exercises the continue-stay screen opened from the Hi tab against the local server's orders and
 * payments. Each test puts a stay in the store before openContinue builds the screen from the
 * intent the 续住 tile starts. chooseLaterCheckOut moves the calendar's wheels, and nightsShown
 * reads the chosen nights back from the pay button. Assertions compare the screen's yuan amounts
 * and dates with the stored orders, whose prices are in hundredths of a yuan and whose dates are
 * epoch milliseconds.
 */
package com.beldavik.stay;

import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.stay.StayFixture.MOBILE;
import static com.beldavik.stay.StayFixture.bookStay;
import static com.beldavik.stay.StayFixture.tapService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.view.View;
import android.widget.TextView;


import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.hotel.HotelOrderTest;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.hi.activity.HotelNewContinuedActivity;
import com.beldavik.pay.ui.PaySuccessHotelActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.List;

import localserver.LocalServer;

/** Extending the stay from the Hi tab (the "续住" tile): nights, price, order and payment; a full room type. */
@RunWith(RobolectricTestRunner.class)
public class ContinueStayTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /** The continue-stay screen as the Hi tab's "续住" tile opens it. */
    private ActivityController<HotelNewContinuedActivity> openContinue() {
        // The screen is reached as a user reaches it: main on the Hi tab, then a tap on the tile;
        // the started intent must name the continue screen before it is built.
        MainActivity main = StayFixture.mainOnTab(R.id.ll_tab_hi).get();
        View root = StayFixture.hiWithServices(main);
        tapService(root, "续住");
        Intent intent = next(main);
        assertEquals(HotelNewContinuedActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HotelNewContinuedActivity.class, intent).setup();
    }

    /**
     * Every stored order except the given number; after a continue-stay booking it holds just the
     * extra order.
     */
    private static List<JsonObject> ordersOtherThan(String orderNo) {
        return LocalServer.store().where("orders", o -> !orderNo.equals(o.get("orderNo").getAsString()));
    }

    /** Picks a later check-out on the date wheel of the calendar the date row opens: one step on the day wheel (the month at its end). */
    private static void chooseLaterCheckOut(HotelNewContinuedActivity screen) {
        tap(screen.findViewById(R.id.date_pick_rl));
        Dialog calendar = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(calendar.getWindow().getDecorView(), wheels);
        assertEquals(3, wheels.size()); // year, month, day
        // collectWheels returns wheels in layout order, so index 2 is the day.
        NumberPicker day = wheels.get(2);
        // When the day is already the last one, the month wheel moves instead, e.g. day 31 of 31
        // steps the month so the date still moves later.
        NumberPicker step = day.getValue() < day.getMaxValue() ? day : wheels.get(1);
        // the wheel scrolled one row on: where a scroll ends the picker sets its value and tells its listener
        try {
            // Public setValue calls this same method with notify false, which would change the
            // wheel without telling the calendar; passing true runs its value-change listener.
            Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(step, step.getValue() + 1, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        tap(calendar.findViewById(R.id.tv_define));
    }

    /**
     * Depth-first over children in index order, so wheels come out in the order they sit in the
     * layout.
     */
    private static void collectWheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The nights the confirm button reads ("确认续住\n12.15-12.17  共2晚"). */
    private static int nightsShown(TextView pay) {
        // The button text is the assertion message, so a failed read shows what the button said;
        // group 1 is the digits, e.g. 2 from 共2晚.
        Matcher m = Pattern.compile("共(\\d+)晚").matcher(pay.getText());
        assertTrue(pay.getText().toString(), m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void extraNightsAreChosenPricedOrderedAndPaidOnlyWhenThePaymentArrives() {
        HotelOrderTest.installWeChat();
        LocalServerRule.login(MOBILE);
        // bookStay returns the order number of the stay being extended.
        String stay = bookStay(101, 10101, 101011);
        ActivityController<HotelNewContinuedActivity> c = openContinue();
        HotelNewContinuedActivity screen = c.get();
        View content = screen.getWindow().getDecorView();
        waitForText(content, "微信支付");
        TextView pay = screen.findViewById(R.id.enter_pay_tv);
        TextView price = screen.findViewById(R.id.price_tv);
        LocalServerRule.waitUntil(() -> pay.getText().toString().startsWith("确认续住"));
        assertEquals(1, nightsShown(pay));
        // One night at this room's price shows 688.00; the last toast is put in the message to
        // show why the price is wrong if the assertion fails.
        assertEquals("last toast: " + ShadowToast.getTextOfLatestToast(), "688.00", price.getText().toString());

        chooseLaterCheckOut(screen);
        LocalServerRule.waitUntil(() -> nightsShown(pay) > 1);
        int nights = nightsShown(pay);
        // The price follows the nights, e.g. 2 nights give 1376.00.
        LocalServerRule.waitUntil(() -> (688 * nights + ".00").equals(price.getText().toString()));

        tap(pay);
        // A payment row appears once the order is placed and its pay parameters are requested.
        LocalServerRule.waitUntil(() -> !LocalServer.store().all("payments").isEmpty());
        List<JsonObject> extra = ordersOtherThan(stay);
        assertEquals(1, extra.size());
        JsonObject order = extra.get(0);
        String extraNo = order.get("orderNo").getAsString();
        // The extra order starts where the stay ends, so its checkIn equals the stay's checkOut.
        long checkIn = LocalServer.store().find("orders", "orderNo", stay).get("checkOut").getAsLong();
        assertEquals(checkIn, order.get("checkIn").getAsLong());
        // checkOut is that many days later, within an hour either way.
        assertEquals(checkIn + nights * 86_400_000L, order.get("checkOut").getAsLong(), 3_600_000L);
        // Prices are stored in hundredths of a yuan: 688.00 a night is 68800.
        assertEquals(68800L * nights, order.get("receivablePrice").getAsLong());

        // the pay parameters reach the screen, which hands them to WeChat; back without paying:
        // still unpaid, no success page
        long handed = System.currentTimeMillis() + 1000;
        LocalServerRule.waitUntil(() -> System.currentTimeMillis() > handed);
        c.pause().resume();
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // queryStatus stays 1, the unpaid state.
        assertEquals(1, LocalServer.store().find("orders", "orderNo", extraNo).get("queryStatus").getAsInt());

        // the screen asks the server once a second whether the order got paid: the clock runs on
        assertTrue(LocalServer.markPaid(extraNo));
        LocalServerRule.waitUntil(() -> {
            // Each poll runs the main looper 200 ms ahead, so the once-a-second query fires within
            // five polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaySuccessHotelActivity.class.getName(), success.getComponent().getClassName());
        // The success page gets the amount as yuan text, matching the screen's price.
        assertEquals("the amount paid, in yuan", 688 * nights + ".00", success.getStringExtra("price"));
    }

    @Test
    public void aStayBookedOnTheFormIsExtendedForItsGuest() {
        HotelOrderTest.installWeChat();
        LocalServerRule.login(MOBILE);
        // Hotel 101, room 10101 and price code 101011 for one night from day(0) to day(1), the
        // same stay bookStay books in the other tests.
        com.beldavik.model.RoomOrderModel room = new com.beldavik.model.RoomOrderModel();
        room.setHotelId(101);
        room.setHotelName("悦居酒店(北京国贸店)");
        room.setRoomID(10101);
        room.setPriceCodeID(101011);
        room.setCountry(1);
        room.setCheckIn(StayFixture.day(0));
        room.setCheckOut(StayFixture.day(1));
        com.beldavik.module.hotel.activity.FillOrderActivity fill = Robolectric.buildActivity(com.beldavik.module.hotel.activity.FillOrderActivity.class,
                com.beldavik.OnScreen.started(host -> com.beldavik.module.hotel.activity.FillOrderActivity.startActivityToRoomOrder(host, room))).setup().get();
        // The contact row is a RoomContactView that appears after the form loads, so the test
        // waits for it before typing.
        LocalServerRule.waitUntil(() -> com.beldavik.OnScreen.find(fill.getWindow().getDecorView(), com.beldavik.module.hotel.widget.RoomContactView.class::isInstance) != null);
        ((android.widget.EditText) com.beldavik.OnScreen.find(fill.getWindow().getDecorView(), com.beldavik.module.hotel.widget.RoomContactView.class::isInstance)
                .findViewById(R.id.room_contact_tv)).setText("李四");
        ((android.widget.EditText) fill.findViewById(R.id.real_phone_tv)).setText(MOBILE);
        tap(fill.findViewById(R.id.enter_pay_tv));
        LocalServerRule.waitUntil(() -> !LocalServer.store().all("payments").isEmpty());
        // The only order in the store is the one the form just placed.
        String stay = LocalServer.store().all("orders").get(0).get("orderNo").getAsString();
        // Marking it paid makes it the stay the continue screen extends.
        assertTrue(LocalServer.markPaid(stay));

        HotelNewContinuedActivity screen = openContinue().get();
        TextView pay = screen.findViewById(R.id.enter_pay_tv);
        LocalServerRule.waitUntil(() -> pay.getText().toString().startsWith("确认续住"));
        tap(pay); // the extra night is booked for the stay's guest, one a room
        LocalServerRule.waitUntil(() -> ordersOtherThan(stay).size() == 1);
        // The extra order's contacter carries the name typed on the form.
        assertTrue(ordersOtherThan(stay).get(0).get("contacter").getAsString().contains("李四"));
    }

    @Test
    public void whenTheRoomTypeIsFullForTheExtraNightAnotherRoomTypeIsOffered() {
        LocalServerRule.login(MOBILE);
        bookStay(101, 10101, 101011);
        // all six rooms of the type are taken for tomorrow night
        JsonObject taken = new JsonObject();
        taken.addProperty("orderNo", "H-taken");
        taken.addProperty("userId", 999);
        taken.addProperty("orderType", 3);
        taken.addProperty("queryStatus", 2);
        taken.addProperty("hotelId", 101);
        taken.addProperty("layoutId", 10101);
        // One order for six rooms stands for the whole room type being taken.
        taken.addProperty("roomNum", 6);
        // Midnight in GMT+8 as epoch milliseconds, so the taken night from day(1) to day(2) is the
        // extra night.
        taken.addProperty("checkIn", LocalDate.parse(StayFixture.day(1)).atStartOfDay(ZoneId.of("GMT+8")).toInstant().toEpochMilli());
        taken.addProperty("checkOut", LocalDate.parse(StayFixture.day(2)).atStartOfDay(ZoneId.of("GMT+8")).toInstant().toEpochMilli());
        LocalServer.store().add("orders", taken);

        HotelNewContinuedActivity screen = openContinue().get();
        TextView pay = screen.findViewById(R.id.enter_pay_tv);
        // With no room left, the pay button turns into an offer of another room type.
        LocalServerRule.waitUntil(() -> "预订其他房型".contentEquals(pay.getText()));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("此房型已订满"));
        tap(pay);
        Intent other = next(screen);
        assertEquals(HotelDetailActivity.class.getName(), other.getComponent().getClassName());
        // HOTEL_ID carries hotel 101 as a string.
        assertEquals("101", other.getExtras().getString("HOTEL_ID"));
        assertEquals(1, ordersOtherThan("H-taken").size()); // nothing booked
    }
}
