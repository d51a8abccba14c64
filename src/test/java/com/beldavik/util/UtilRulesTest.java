/*
 * Robolectric tests that pin down the outputs of the app's date, price, ID-card, phone and hashing
 * helpers, and of one view that formats stay dates. Each test calls a helper directly, or builds
 * the view through head and reads it back through stayLine, then compares the exact string or
 * value. Tests that depend on the clock pick a fixed-offset zone with zoneWhereItIs, so the local
 * hour is known whatever time the run starts, and take their dates from today in that zone. The
 * needChangeDate test changes static search dates in SearchZoneUtil and restores them in finally,
 * so later tests see the earlier values.
 */
package com.beldavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.model.member.HotelOrderBean;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.hotel.widget.RoomOrderHeadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/**
 * The rules the booking, order and profile screens rest on: stay dates and nights, the check-in
 * correction by hotel zone, the payment countdown, prices in yuan, ID-card and phone checks.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    // ---------------------------------------------------------------- dates and nights

    private static RoomOrderHeadView head(boolean hourRoom, String checkIn, String checkOut) {
        RoomOrderResultBean bean = new RoomOrderResultBean();
        bean.setHotelName("悦居酒店(北京国贸店)");
        bean.setLayoutName("高级大床房");
        bean.setHourRoom(hourRoom);
        RoomOrderHeadView view = new RoomOrderHeadView(RuntimeEnvironment.getApplication());
        // setData receives the dates as yyyy-MM-dd strings, while the expected texts below show
        // only month and day.
        view.setData(bean, checkIn, checkOut);
        return view;
    }

    private static String stayLine(RoomOrderHeadView view) {
        return ((TextView) view.findViewById(R.id.check_in_out_tv)).getText().toString();
    }

    @Test
    public void theOrderFormCountsTheNightsAcrossAMonthEnd() {
        // 2024 is a leap year, so 28 February to 1 March covers two nights, the 28th and the 29th.
        assertEquals("02月28日-03月01日  共2晚", stayLine(head(false, "2024-02-28", "2024-03-01")));
    }

    @Test
    public void anHourlyRoomShowsItsDayWithTheWeekday() {
        // 1 May 2024 was a Wednesday; for an hourly room the line is expected to show only the
        // check-in day, with no night count.
        assertEquals("05月01日(周三)", stayLine(head(true, "2024-05-01", "2024-05-01")));
    }

    /** A whole-hour offset from GMT where the clock now reads the given hour. */
    private static int zoneWhereItIs(int hour) {
        // floorMod keeps the difference in 0..23, and values over 14 are taken as negative, giving
        // -9..14, a range ZoneOffset.ofHours accepts. Example: at 20:00 GMT and hour 12,
        // floorMod(-8, 24) is 16, returned as -8, and 20 - 8 = 12.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        return offset > 14 ? offset - 24 : offset;
    }

    private static LocalDate today(int zone) {
        return LocalDate.now(ZoneOffset.ofHours(zone));
    }

    @Test
    public void aPastCheckInMovesToTodayInTheHotelsZone() {
        // At noon local time, a check-in of yesterday is expected to become today, and a check-out
        // of today is expected to move one day on.
        int zone = zoneWhereItIs(12);
        LocalDate today = today(zone);
        assertEquals(today.toString(), TimeUtils.correctCheckInDateByTimeZone(today.minusDays(1).toString(), zone));
        assertEquals(today.plusDays(1).toString(), TimeUtils.correctCheckOutDateByTimeZone(today.toString(), zone));
    }

    @Test
    public void beforeFourInTheMorningAStayMayStillStartYesterday() {
        // At two in the morning, the same calls are expected to keep yesterday's check-in and to
        // give today as its check-out.
        int zone = zoneWhereItIs(2);
        LocalDate yesterday = today(zone).minusDays(1);
        assertEquals(yesterday.toString(), TimeUtils.correctCheckInDateByTimeZone(yesterday.toString(), zone));
        assertEquals(today(zone).toString(), TimeUtils.correctCheckOutDateByTimeZone(yesterday.toString(), zone));
    }

    @Test
    public void anHourRoomCheckInBeyondItsWindowResetsTheSearchToToday() {
        // needChangeDate writes these static fields, as the asserts below show, so they are saved
        // here and put back in finally for the other tests.
        String in = SearchZoneUtil.sCheckIn;
        String out = SearchZoneUtil.sCheckOut;
        try {
            int zone = zoneWhereItIs(12);
            LocalDate today = today(zone);
            // The limit lies between 29 and 30 days ahead: 29 days is expected to need no change
            // and 30 to need one. The true answer is also expected to reset the search to today
            // and tomorrow.
            assertFalse(DateUtils.needChangeDate(zone, today.plusDays(29).toString()));
            assertTrue(DateUtils.needChangeDate(zone, today.plusDays(30).toString()));
            assertEquals(today.toString(), SearchZoneUtil.sCheckIn);
            assertEquals(today.plusDays(1).toString(), SearchZoneUtil.sCheckOut);
        } finally {
            SearchZoneUtil.sCheckIn = in;
            SearchZoneUtil.sCheckOut = out;
        }
    }

    // ---------------------------------------------------------------- payment countdown

    private static HotelOrderBean orderCreatedMinutesAgo(int minutes) {
        HotelOrderBean order = new HotelOrderBean();
        // The expected countdowns read the order's age as serverTime - createTime plus the time
        // elapsed locally since requestTime.
        order.requestTime = TimeUtils.getNowMills() - 500; // the answer came half a second ago
        order.serverTime = 1_700_000_000_000L;
        order.createTime = order.serverTime - minutes * 60_000L;
        return order;
    }

    @Test
    public void anUnpaidOrderCountsDownItsFifteenMinutesAndReadsZeroOnceExpired() {
        // An order 10 minutes old, plus half a second, has 4 min 59.5 s left of its 15 minutes,
        // shown as 04分59秒. At 16 minutes the window has passed, and the text is "0".
        assertEquals("04分59秒", orderCreatedMinutesAgo(10).getStringTime());
        assertEquals("0", orderCreatedMinutesAgo(16).getStringTime());
    }

    // ---------------------------------------------------------------- prices (cents to yuan)

    @Test
    public void pricesInCentsAreShownInYuanWithTheScreensPattern() {
        // With #.##, 12.50 becomes 12.5 and 688.00 becomes 688, while 0.00 keeps 12.50. The
        // one-argument form is expected to print 19.99.
        assertEquals("12.5", CommonUtils.doubleToString(1250 / 100.0, "#.##"));
        assertEquals("688", CommonUtils.doubleToString(68800 / 100.0, "#.##"));
        assertEquals("12.50", CommonUtils.doubleToString(1250 / 100.0, "0.00"));
        assertEquals("19.99", CommonUtils.doubleToString(1999 / 100.0));
    }

    /**
     * Multiplying by 1.0 makes the division floating point. In int arithmetic, 12345 / 2 would
     * already give 6172 and lose the half cent before the formatting under test.
     */
    @Test
    public void aHalfCentOfAUnitPriceIsDroppedAsPrinted() {
        // ¥123.45 for two breakfasts: 61.725 a piece, whose double lies just above the half
        assertEquals("61.72", CommonUtils.doubleToString(12345 * 1.0 / 2 / 100, "0.00"));
    }

    @Test
    public void aRoomFacilityWithoutAnIconGetsNone() {
        // Facility code 3099 is expected to map to drawable id 0.
        assertEquals(0, CommonUtils.getDrawableByCode(3099));
    }

    @Test
    public void anAvatarThatCannotBeStoredInPicturesIsNoCrash() {
        // the avatar picker keeps the picked image in Pictures, a folder the phone may not have
        File file = SaveBMUtils.saveMyBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "tx1");
        // A File object is expected back even when nothing could be written, so the test checks
        // exists() and not null.
        assertFalse(file.exists());
    }

    @Test
    public void aStartingPriceDropsTheDecimalsOnlyWhenItIsWholeYuan() {
        // The argument is in cents: 1200 is expected as 12 with no decimals, and 1250 as 12.5.
        assertEquals("12", CommonUtils.doubleTransFix(1200));
        assertEquals("12.5", CommonUtils.doubleTransFix(1250));
    }

    // ---------------------------------------------------------------- ID card and phone

    @Test
    public void anIdNumberOfAnyOtherLengthIsRefusedAndALowerCaseCheckXIsTaken() {
        // Only length 18 passes, and a lower-case x is accepted as the check character.
        assertTrue(CheckUtils.isUserCardId("11010119900307803x"));
        assertFalse("17 characters", CheckUtils.isUserCardId("11010119900307803"));
        assertFalse("19 characters", CheckUtils.isUserCardId("11010119900307803X0"));
    }

    @Test
    public void theProfileReadsBirthdayAndGenderFromTheIdNumber() {
        // Characters 7 to 14, 19900307, give the birthday. The two numbers in the gender asserts
        // differ only from the 17th character on: an odd 3 gives 1 and an even 4 gives 2.
        assertEquals("1990-03-07", IDCardUtils.getBirthDay("11010119900307803X"));
        assertEquals(1, IDCardUtils.getGender("11010119900307803X"));
        assertEquals(2, IDCardUtils.getGender("110101199003078048"));
        // Characters 7 to 14 read as 30 February 1990, a date that does not exist, so no birthday
        // is expected.
        assertNull("30 February", IDCardUtils.getBirthDay("110101199002307803"));
    }

    @Test
    public void aHotelNumberIsDialledWithTheAreaCodeAtHomeAndTheCountryCodeAbroad() {
        // At home, +86 and the hyphens are dropped and the area code keeps its 0. Abroad, +86
        // stays and the area code loses its leading 0.
        assertEquals("01012345678", CommonUtils.handleLocPhone(true, "+86-010-12345678"));
        assertEquals("+861012345678", CommonUtils.handleLocPhone(false, "+86-010-12345678"));
    }

    // ---------------------------------------------------------------- device id for analytics

    @Test
    public void theDeviceIdsMd5IsItsLowerCaseHexDigest() {
        // The expected value is the MD5 of "abc" as 32 lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.getMD5LowerCase("abc"));
    }
}
