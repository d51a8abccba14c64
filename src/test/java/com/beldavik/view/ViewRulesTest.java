/*
 * Robolectric tests of the app's custom views, each built in code, except the settings screen,
 * which is started as an activity. Views are either measured and laid out with fixed specs and
 * checked by their children's bounds, or driven with MotionEvents built here or through the shared
 * tap, drag and idle helpers. The results are then checked by listener calls, scroll offsets or
 * the intents the views start. The flow and layOut helpers are used in that order, with options
 * such as maximum lines or surplus spacing set between them, before the layout pass. The server
 * rule answers the version check the settings screen makes.
 */
package com.beldavik.view;

import static com.beldavik.OnScreen.drag;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PlayFilterBean;
import com.beldavik.model.RangeBarPointBean;
import com.beldavik.model.play.TicketPriceModel;
import com.beldavik.module.member.activity.SettingActivity;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.pricecalendar.model.CalendarDataModel;
import com.beldavik.view.pricecalendar.view.CalenderPriceView;
import com.beldavik.view.scrollablelayoutlib.ScrollableLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FlowLayout's rows, RangeBarView's snapping to its steps, JudgeScrollView's touch slop, a person
 * filter's expand control, SwitchButton's quiet state, the ticket price calendar's months,
 * ScrollableLayout's header drag.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    /** The settings screen asks the server for a new version. */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * The application context is used for views built outside an activity; views that need an
     * activity get one from Robolectric.buildActivity instead.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // ---------------------------------------------------------------- FlowLayout

    private FlowLayout flow(int hSpacing, int... widths) {
        // Every chip is 20 px high and rows are 5 px apart; the expected tops and heights below
        // are built on these figures.
        FlowLayout flow = new FlowLayout(context);
        flow.setHorizontalSpacing(hSpacing);
        flow.setVerticalSpacing(5);
        for (int w : widths) {
            View chip = new View(context);
            flow.addView(chip, new ViewGroup.MarginLayoutParams(w, 20));
        }
        return flow;
    }

    private static void layOut(FlowLayout flow, int width) {
        // The width is exact and the height unspecified, so the measured height is the rows' own
        // height. Layout at that measured size then sets the children's bounds.
        flow.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
    }

    @Test
    public void chipsThatNoLongerFitWrapToANewRow() {
        // In 100 px with gaps of 10, the first chips sit at 0 and 50. The third would end at 140,
        // so it wraps to left 0 and top 20 + 5 = 25. The fourth follows at 50, and the height is
        // 25 + 20 = 45.
        FlowLayout flow = flow(10, 40, 40, 40, 30);
        layOut(flow, 100);
        assertEquals(50, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(25, flow.getChildAt(2).getTop());
        assertEquals(50, flow.getChildAt(3).getLeft());
        assertEquals(45, flow.getMeasuredHeight());
        assertEquals(2, flow.getLineCount());
    }

    @Test
    public void rowsPastTheMaximumAreHiddenButStillCounted() {
        FlowLayout flow = flow(10, 40, 40, 40, 30);
        flow.setMaxLine(1);
        layOut(flow, 100);
        // With one row allowed, the height is one row, 20, and the second row's chips are expected
        // to get zero width.
        assertEquals(20, flow.getMeasuredHeight());
        assertEquals(0, flow.getChildAt(2).getWidth());
        assertEquals(0, flow.getChildAt(3).getWidth());
        assertEquals(2, flow.getLineCount()); // PlayOpenCloseView folds when this passes its limit
    }

    @Test
    public void surplusSpacingStretchesAFullRowToBothEdges() {
        // Five 28-px chips with 5-px gaps fit three to a row in 100 px, since a fourth would start
        // at 99. The 16 px left over go to the two gaps, 8 each, so the third chip spans 72 to
        // 100. The last chip's left of 36 is 28 + 8, the widened gap of the row above rather than
        // 5.
        FlowLayout flow = flow(5, 28, 28, 28, 28, 28);
        flow.setSurplusSpacing(true);
        layOut(flow, 100);
        assertEquals(72, flow.getChildAt(2).getLeft());
        assertEquals(100, flow.getChildAt(2).getRight());
        assertEquals("the last row keeps the gaps above", 36, flow.getChildAt(4).getLeft());
    }

    // ---------------------------------------------------------------- RangeBarView

    private static void touch(View v, int action, float x) {
        // The event is placed at y 10, inside the bar, and recycle returns it to MotionEvent's
        // pool once dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aDraggedPriceThumbSettlesOnTheNearestStep() {
        RangeBarView bar = new RangeBarView(context);
        FrameLayout parent = new FrameLayout(context);
        parent.addView(bar);
        // The width is 1000 px plus twice 12 dp. The expected values take the track as the 1000 px
        // starting at x = r, one pixel per yuan.
        int r = UIsUtils.dipToPx(12);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000 + 2 * r, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
        List<String> heard = new ArrayList<>();
        // This is a one-element array because the anonymous listener can capture only an
        // effectively final local.
        final RangeBarPointBean[] released = new RangeBarPointBean[1];
        // as the hotel filter sets it: ¥0 to ¥1000+, steps of ¥50
        bar.setData("¥0", "¥1000+", 0, 1000, 50, new RangeBarView.OnMoveValueListener() {
            @Override
            public void onMoveValue(int leftValue, int rightValue, RangeBarPointBean bean) {
                heard.add(leftValue + "-" + rightValue);
            }

            @Override
            public void onUpValue(int leftValue, int rightValue, RangeBarPointBean bean) {
                released[0] = bean;
            }
        });

        // x = r is the left end of that track, the ¥0 end.
        touch(bar, MotionEvent.ACTION_DOWN, r);
        touch(bar, MotionEvent.ACTION_MOVE, r + 263);
        // 263 px is nearest the 250 step (13 away, against 37 for 300), and the right value stays
        // at 1000.
        assertEquals("250-1000", heard.get(heard.size() - 1));
        // A move is expected to call only onMoveValue, with onUpValue waiting for the release.
        assertNull(released[0]);
        touch(bar, MotionEvent.ACTION_UP, r + 281);
        // On release at 281, the nearest step is 300 (19 away, against 31 for 250).
        assertEquals("300-1000", heard.get(heard.size() - 1));
        // The bean is expected to carry the left position as a fraction of the range, 300 / 1000 =
        // 0.3, and its value, 300.
        assertEquals(0.3f, released[0].getLeftX(), 1e-6);
        assertEquals(300, released[0].getLeftY());
    }

    // ---------------------------------------------------------------- JudgeScrollView

    @Test
    public void aTapThatMovesAFewPixelsStaysWithTheBookingFormsChild() {
        // inflated from a layout, as FillOrderActivity's room_order_sl is
        JudgeScrollView scroll = new JudgeScrollView(context, Robolectric.buildAttributeSet().build());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 52, 0);
        // The down event goes first so the view has a start point. The move is then 2 px vertical,
        // which the test expects to stay below the slop, so the view does not intercept it.
        scroll.onInterceptTouchEvent(down);
        assertFalse(scroll.onInterceptTouchEvent(move));
        down.recycle();
        move.recycle();
    }

    // ---------------------------------------------------------------- PersonFilterItemViewEx

    @Test
    public void anExpandedPersonFilterBoundAgainReadsExpandAndItsTapShowsAll() {
        // There are ten entries, more than the 8 the folded list is expected to show.
        PersonFilterItemViewEx filterView = new PersonFilterItemViewEx(context, null);
        PlayFilterBean.SubPersonalizedFilter filter = new PlayFilterBean.SubPersonalizedFilter();
        List<PersonDataBean> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(new PersonDataBean());
        }
        filterView.setList(filter, items);
        View more = filterView.findViewById(R.id.filter_collspan_ll);
        more.performClick();
        filterView.setList(filter, items); // the filter list binds its row again

        // After the second binding, the adapter is expected to hold the folded 8 and the label to
        // offer expanding again.
        assertEquals(8, filterView.getmFilterPersonAdapter().getCount());
        assertEquals(context.getString(R.string.expand_all),
                ((TextView) filterView.findViewById(R.id.filter_collspan_tv)).getText().toString());
        // Because label and state agree, this tap is expected to expand to all 10 rather than
        // fold.
        more.performClick();
        assertEquals(10, filterView.getmFilterPersonAdapter().getCount());
    }

    // ---------------------------------------------------------------- SwitchButton

    @Test
    public void theNoticeSwitchShowsTheSystemStateQuietlyAndATapOpensTheSettings() {
        // setup() takes the activity to resumed; the switch is then expected to show the
        // notification state without firing what its tap does.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(context, SettingActivity.class)).setup().get();
        idle();
        SwitchButton notices = settings.findViewById(R.id.system_notice_setting);
        assertTrue("notifications are on", notices.isChecked());
        // getNextStartedActivity removes the intent it returns, so after this null check, the next
        // call sees only what the tap starts.
        assertNull("showing the state opens nothing", shadowOf(settings).getNextStartedActivity());

        tap(notices);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
    }

    // ---------------------------------------------------------------- CalenderPriceView

    private static TicketPriceModel priceOn(String date) {
        TicketPriceModel price = new TicketPriceModel();
        price.setPriceDate(date);
        return price;
    }

    @Test
    public void aTicketCalendarOverTwoYearsKeepsEachMonthInItsYearAndOpensOnThePresetOne() {
        // This is midnight of 10 November 2026 at offset +8, used as the server's today.
        long today = TimeUtils.string2Millis("2026-11-10", new SimpleDateFormat("yyyy-MM-dd"), 8);
        // The prices fall in November 2026, November 2027 and February 2028. generateData is
        // expected to give one month per distinct year and month, keyed by its first day, so the
        // two Novembers stay apart.
        List<CalendarDataModel> months = CalenderPriceView.generateData(Arrays.asList(priceOn("2026-11-20"),
                priceOn("2027-11-03"), priceOn("2028-02-14")), 8, today);
        List<String> shown = new ArrayList<>();
        for (CalendarDataModel month : months) {
            shown.add(month.monthDate);
        }
        assertEquals(Arrays.asList("2026-11-01", "2027-11-01", "2028-02-01"), shown);

        // as SelectMealActivity builds it, with the date chosen before
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalenderPriceView calendar = new CalenderPriceView(host);
        host.setContentView(calendar);
        // The preset date lies in the second month, a year after today.
        calendar.setBuilder(new CalenderPriceView.CalendarPriceBuilder().setmFragmentManager(host.getSupportFragmentManager())
                .setTimeZone(8).setmDataModels(months).setCurrentSelected("2027-11-03").setServerTime(today));
        idle();
        // Once the pending work has run, the selection is expected to be the preset date, not one
        // in the first month.
        assertEquals("2027-11-03", calendar.getSelectDate());
    }

    // ---------------------------------------------------------------- ScrollableLayout

    @Test
    public void aDragOnTheHeadersBareAreaMovesItUpAndItsButtonStillTakesATap() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScrollableLayout scrollable = new ScrollableLayout(host);
        FrameLayout head = new FrameLayout(host);
        View button = new View(host);
        int[] clicks = new int[1];
        button.setOnClickListener(v -> clicks[0]++);
        head.addView(button, new FrameLayout.LayoutParams(100, 100));
        // The layout is a 400-px header holding a 100 × 100 button at its top left, followed by
        // 600 px of content.
        scrollable.addView(head, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        scrollable.addView(new View(host), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        host.setContentView(scrollable);

        // A tap on the button must reach it and leave the layout unscrolled.
        tap(button);
        assertEquals(1, clicks[0]);
        assertEquals(0, scrollable.getScrollY());

        int[] at = new int[2];
        // The drag is given to the root view, so its y values are the header's top in the window
        // plus 350 and 150, an upward drag of 200 px.
        head.getLocationInWindow(at);
        drag(scrollable.getRootView(), at[1] + 350, at[1] + 150, 20); // below the button: nothing there takes a touch
        assertTrue("the header moved up", scrollable.getScrollY() > 0);
        // The drag is expected to scroll the layout without counting as a click on the button.
        assertEquals(1, clicks[0]);
    }
}
