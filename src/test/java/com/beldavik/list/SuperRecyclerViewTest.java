/*
 * Drives a follow list through touch gestures against a local server. The setup logs in, stores 25
 * followed users, opens the list activity, takes the fragment whose USE_RELATION_POS argument is
 * 0, and waits for its first 20 rows. The tests read the rows straight from the fragment's adapter
 * through reflection. They scroll or pull the SuperRecyclerView with drags or hand-built touch
 * events. They compare the server's getMyRelationList call count before and after each gesture.
 * Each test relies on the setup having already loaded page one.
 */
package com.beldavik.list;

import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.drag;
import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.settle;
import static com.beldavik.OnScreen.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.model.UserRelationBean;
import com.beldavik.module.member.activity.InteractionFriendListActivity;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.module.member.fragment.InteractionFriendListFragment;
import com.google.gson.JsonObject;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * SuperRecyclerView with a SuperBaseAdapter as a list screen uses them: the people I follow
 * (InteractionFriendListFragment, 20 a page, paged by the last row's incId). I follow 25 people,
 * so the list has two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperRecyclerViewTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Server id of the logged-in user, read back from the users table so that follow() can record
     * it as the follower.
     */
    private long me;
    /**
     * The tab at position 0 of the list activity, assigned in the setup's fragment loop; if no
     * fragment matches it stays null and the findViewById call after the loop throws.
     */
    private InteractionFriendListFragment follows;
    private SuperRecyclerView list;

    @Before
    public void followTwentyFiveAndOpenTheList() {
        // Logging in comes first, because the follows stored next need this user's id.
        LocalServerRule.login("13900000002");
        me = LocalServer.store().find("users", "mobile", "13900000002").get("id").getAsLong();
        // Each follow adds a newer user, so 旅友25 ends up newest. With 20 rows a page, page one
        // holds 旅友25 down to 旅友6 and page two holds 旅友5 down to 旅友1.
        for (int i = 1; i <= 25; i++) follow("旅友" + i);

        // The activity is built from the intent its own static starter produces for my id and
        // position 0, so it gets the extras a real launch would give it.
        InteractionFriendListActivity page = Robolectric.buildActivity(InteractionFriendListActivity.class,
                started(host -> InteractionFriendListActivity.startActivity(host, me, 0, true))).setup().get();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // If more than one fragment matched, the last one in the manager's list would win.
            if (f instanceof InteractionFriendListFragment && f.getArguments().getInt("USE_RELATION_POS") == 0) {
                follows = (InteractionFriendListFragment) f;
            }
        }
        list = follows.getView().findViewById(R.id.rlv_coupon);
        // Page one is 20 rows; the tests start only after it has arrived, so their first call
        // counts exclude the initial load.
        waitUntil(() -> names().size() == 20);
    }

    /** A user stored on the server whom I follow; the list shows the newest first. */
    private long follow(String nickName) {
        JsonObject user = new JsonObject();
        user.addProperty("nickName", nickName);
        user.addProperty("level", 1);
        // The store assigns the id; it is read back so the follow record can point to the new
        // user.
        long id = LocalServer.store().add("users", user).get("id").getAsLong();
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", me);
        follow.addProperty("followedId", id);
        // The follows record links me as userId to the new user as followedId.
        LocalServer.store().add("follows", follow);
        return id;
    }

    /**
     * Reads the nick names, in adapter order, from the fragment's private mCouponAdapter field;
     * the cast to a typed adapter is unchecked. A missing field or refused access becomes an
     * AssertionError, so the test fails instead of seeing an empty list.
     */
    @SuppressWarnings("unchecked")
    private List<String> names() {
        List<String> names = new ArrayList<>();
        try {
            java.lang.reflect.Field field = InteractionFriendListFragment.class.getDeclaredField("mCouponAdapter");
            field.setAccessible(true);
            for (UserRelationBean row : ((SuperBaseAdapter<UserRelationBean>) field.get(follows)).getDatas()) {
                names.add(row.userInfo.nickName);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return names;
    }

    private void scrollToTheEnd() {
        // Drags from near the bottom to near the top until the list cannot scroll further down.
        // The cap of 40 drags ends the loop even if the list keeps growing.
        for (int i = 0; i < 40 && list.canScrollVertically(1); i++) drag(list, list.getHeight() - 10, 10, 20);
    }

    private void scrollToTheTop() {
        // The mirror of scrollToTheEnd: drags downward until the list cannot scroll further up, at
        // most 40 times.
        for (int i = 0; i < 40 && list.canScrollVertically(-1); i++) drag(list, 10, list.getHeight() - 10, 20);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        // Newest first: the last user followed heads page one.
        assertEquals("旅友25", names().get(0));
        // Baseline count, so only the calls the scrolling causes are compared.
        int calls = LocalServer.calls("getMyRelationList");

        scrollToTheEnd();
        waitUntil(() -> names().size() == 25);
        // With 25 rows, the oldest follow, 旅友1, sits at index 24.
        assertEquals("旅友1", names().get(24));
        assertEquals(calls + 1, LocalServer.calls("getMyRelationList"));

        // the second page was short: the list is at its end and asks no more
        scrollToTheEnd();
        // One more drag at the very end; it would ask for a page if paging were still open.
        drag(list, list.getHeight() - 10, 10, 20);
        settle();
        // Still only one call more than the baseline: a short page of 5 rows ended the paging.
        assertEquals(calls + 1, LocalServer.calls("getMyRelationList"));
        assertEquals(25, names().size());
    }

    @Test
    public void pullingDownReloadsTheFirstPage() {
        scrollToTheEnd();
        waitUntil(() -> names().size() == 25);
        // The pull below needs the list at its top; otherwise the drag would only scroll.
        scrollToTheTop();
        // the header of a refresh the last drag may have started closes 2 s after its answer
        settle();
        // Idles the main looper for 3 s, longer than the 2 s the header takes to close, so the
        // pull starts with the header shut.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Followed after both pages loaded, so only a reload of page one can show this user.
        follow("新朋友");

        // A 300 px drag downward from the top.
        drag(list, 20, 320, 10);
        waitUntil(() -> "新朋友".equals(names().get(0)));
        // A reload replaces the 25 rows with page one again, 20 rows headed by 新朋友; appending
        // would have given 26.
        assertEquals("page 1 again, not appended", 20, names().size());
    }

    @Test
    public void aPullThatJustOpensTheHeaderRefreshes() {
        follow("新朋友");
        // the finger stops as soon as the refresh header (54dp) is fully shown: that is enough
        int full = (int) (54 * list.getResources().getDisplayMetrics().density + 0.5f);
        float x = list.getWidth() / 2f;
        // Every event shares this down time; each move below advances the event time by 10 ms.
        long down = SystemClock.uptimeMillis();
        long t = down;
        float y = 20;
        list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves 2 px at a time and stops once the header is exactly fully shown; the bound y <
        // 1000 ends the loop if that never happens.
        while (list.getRefreshHeader().getVisibleHeight() < full && y < 1000) {
            y += 2;
            list.dispatchTouchEvent(MotionEvent.obtain(down, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        assertEquals(full, list.getRefreshHeader().getVisibleHeight());
        // Lifts the finger 500 ms after the last move at the same point, so the release adds no
        // further pull.
        list.dispatchTouchEvent(MotionEvent.obtain(down, t + 500, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> "新朋友".equals(names().get(0)));
    }

    @Test
    public void tappingARowOpensThatPersonsPage() {
        // Server id of 旅友25, the newest follow, which the row tapped below must carry.
        long newest = LocalServer.store().find("users", "nickName", "旅友25").get("id").getAsLong();
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is tapped, and the started intent must carry 旅友25's id; so the newest follow
        // is the row after position 0.
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent next = shadowOf(follows.getActivity()).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest, next.getLongExtra("USE_RELATION_USERID", 0));
    }
}
