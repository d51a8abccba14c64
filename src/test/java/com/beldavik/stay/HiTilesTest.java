/*
 * Tests self check-out through the Hi tab's service grid. The tile is found by its position in the
 * adapter's data and tapped through its laid-out view holder, so a tile off the laid-out grid
 * fails the test instead of being tapped. openHi must run first: it fills the main, grid and
 * startTravel fields that checkOut and the tests read. After checking out, the tests read the
 * order's queryStatus from the store and follow the finished stay through the member screens.
 */
package com.beldavik.stay;

import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static com.beldavik.stay.StayFixture.onPhone;
import static com.beldavik.stay.StayFixture.MOBILE;
import static com.beldavik.stay.StayFixture.bookStay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.module.hi.adapter.RoomServiceAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Self check-out from the Hi tab's service tiles, as the screen lays them out. */
@RunWith(RobolectricTestRunner.class)
public class HiTilesTest {

    /**
     * Hotel 101's name; openHi waits for it before taking the grid.
     */
    private static final String HOTEL = "悦居酒店(北京国贸店)";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Set by openHi. It is the parent of the member tab and of the screens that the tests start
     * later.
     */
    private MainActivity main;
    /**
     * The room-service grid taken by openHi. checkOut reads its adapter data and view holders.
     */
    private RecyclerView grid;
    /**
     * Shown once no stay is left.
     */
    private View startTravel;

    private View openHi() {
        main = StayFixture.mainOnTab(R.id.ll_tab_hi).get();
        View root = StayFixture.fragment(main, "hiFragment").getView();
        waitForText(root, HOTEL);
        onPhone(root);
        grid = root.findViewById(R.id.rv_room_service);
        startTravel = root.findViewById(R.id.start_travel_view);
        return root;
    }

    /** Taps "自助离店" where the grid has it (in its second row of four), then confirms. */
    private void checkOut() {
        // It stays -1 when no tile matches, which the position assertion then reports.
        int position = -1;
        RoomServiceAdapter adapter = (RoomServiceAdapter) grid.getAdapter();
        // If two tiles share the name, the loop keeps the last match.
        for (int i = 0; i < adapter.mData.size(); i++) {
            if ("自助离店".equals(adapter.mData.get(i).iconName)) position = i;
        }
        // With four tiles to a row, positions 0 to 3 fill the first row, so 4 is the first tile of
        // the second row.
        assertTrue("a fifth or later tile", position >= 4);
        // Returns null when that position has no laid-out holder, which turns a tile that is not
        // on the laid-out grid into a failure.
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("the self check-out tile is laid out", tile);
        assertTrue(texts(tile.itemView).contains("自助离店"));
        tap(tile.itemView);

        // Searched among all shown dialogs, as in HiTest's call dialog.
        Dialog confirm = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("请确认是否离店？"))
                .findFirst().orElseThrow(() -> new AssertionError("no confirmation; dialogs shown: " + ShadowDialog.getShownDialogs()));
        tap(confirm.findViewById(R.id.no)); // "确认"
        // The success toast appears only after the server replies, so it is polled for.
        LocalServerRule.waitUntil(() -> "办理离店成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theGuestChecksOutByThemselves() {
        LocalServerRule.login(MOBILE);
        String orderNo = bookStay(101, 10101, 101011);
        View root = openHi();
        // the grid as the phone's screen lays it out
        main.getWindow().getDecorView().requestLayout();
        // Runs the layout requested above so that the view holders exist before checkOut looks
        // them up.
        idle();
        checkOut();
        // Check-out stores status 5 on the order, the same value HiTest writes to stand for a
        // front-desk check-out.
        assertEquals(5, LocalServer.store().find("orders", "orderNo", orderNo).get("queryStatus").getAsInt());
        LocalServerRule.waitUntil(() -> startTravel.getVisibility() == View.VISIBLE); // no stay left: "start a trip" instead

        // the stay is finished: 已完成 in the member tab's 待点评 list and in its detail, which offers a review
        tap(main.findViewById(R.id.ll_tab_member));
        // its nights in the level centre's 房晚明细, the first tab of 成长值明细
        com.beldavik.module.member.activity.VipCoreActivity vip = com.beldavik.member.VipCardTest.fromLevelCard(main);
        tap(vip.findViewById(R.id.task_grow_detail_tv));
        android.app.Activity nights = Robolectric.buildActivity(com.beldavik.module.member.activity.MemberGrowDetailActivity.class, next(vip)).setup().get();
        waitForText(nights, "入住" + HOTEL);
        // "+1\n" means one night followed by a line end, so "+10" would not match.
        assertTrue(texts(nights), texts(nights).contains("+1\n"));
        tap(main.findViewById(R.id.ll_wait_comment));
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, next(main)).setup().get();
        waitForText(list, HOTEL);
        // Takes the first order row that is shown and has a visible rectangle on screen, skipping
        // rows that are laid out but not visible.
        View row = OnScreen.find(list.getWindow().getDecorView(), v -> v.getId() == R.id.hotel_root && v.isShown() && v.getGlobalVisibleRect(new Rect()));
        assertTrue(texts(row).contains("已完成"));
        tap(row);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next(list)).setup().get();
        waitForText(detail, "点评有礼");
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
    }

    @Test
    public void withTwoRoomsOnlyTheRoomShownIsCheckedOut() {
        LocalServerRule.login(MOBILE);
        // Both bookings use the same hotel, room type and rate, so they differ only in order
        // number and room.
        String[] orders = {bookStay(101, 10101, 101011), bookStay(101, 10101, 101011)};
        View root = openHi();
        TextView room = root.findViewById(R.id.ll_hi_head_room);
        String firstRoom = room.getText().toString();
        // the room shown first, and the other one
        int shown = firstRoom.startsWith(roomOf(orders[0]) + " ") ? 0 : 1;
        assertTrue(firstRoom, firstRoom.startsWith(roomOf(orders[shown]) + " "));
        String kept = orders[shown];
        // The order switched to, which checkOut then closes.
        String left = orders[1 - shown];
        StayFixture.switchRoom(root);
        LocalServerRule.waitUntil(() -> room.getText().toString().startsWith(roomOf(left) + " "));

        onPhone(grid); // scrolled down to the whole grid
        checkOut();
        assertEquals(5, LocalServer.store().find("orders", "orderNo", left).get("queryStatus").getAsInt());
        // The room left unswitched keeps status 2.
        assertEquals(2, LocalServer.store().find("orders", "orderNo", kept).get("queryStatus").getAsInt());
    }

    /** The room number the hotel gave the order (the stand-in server numbers rooms by the order's id). */
    private static String roomOf(String orderNo) {
        // 800 plus the order id modulo 100; id 1234 gives "834" and id 100 gives "800".
        return String.valueOf(800 + LocalServer.store().find("orders", "orderNo", orderNo).get("id").getAsLong() % 100);
    }
}
