/*
 * Robolectric tests of the main screen's 逛逛 page, run against the local server that the rule
 * provides for each test. Every test opens the page through guang(), which waits until the pager
 * page holding the photo list has finished sliding in. The tests then scroll, tap and read the
 * screen through the OnScreen helpers. below() scrolls the list to its end until a text appears,
 * and before() checks the order of two texts in the screen's text. When the page starts another
 * screen, the test takes that intent and builds the activity itself.
 */
package com.beldavik.travel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.find;
import static com.beldavik.OnScreen.findText;
import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapId;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.view.RefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The 逛逛 page of the hotel tab: guests' photos and popular themes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFeedTest {
    /**
     * Both review texts are matched word for word against texts(main). Each test that reads the
     * list checks the relative order of these two texts.
     */
    private static final String CHENGDU = "窗外就是太古里，夜景很美"; // rated 4.9, stayed in March
    private static final String SANYA = "阳台正对大海，早餐丰富"; // rated 4.6, stayed later, written later

    /**
     * JUnit needs the rule field to be public. The rule serves the app's requests for the length
     * of each test.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void settle() {
        OnScreen.settle();
    }

    /**
     * Package-visible and static, so PublishNoteTest opens the same page through it. It returns
     * the activity only once the page holding the photo list sits at the window's left edge.
     */
    static MainActivity guang() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "逛逛");
        tapText(main, "逛逛");
        // The photo list's own view; the climb below starts from it.
        View page = find(main.getWindow().getDecorView(), v -> v.getId() == R.id.recycler_view_photo);
        // Climbs the parent chain to the nearest ViewPager ancestor. That pager's scroller carries
        // the slide-in that the wait below drives.
        View pager = page;
        while (!(pager instanceof androidx.viewpager.widget.ViewPager)) pager = (View) pager.getParent();
        // A final copy, because pager is reassigned in the loop and a lambda can only capture an
        // effectively final variable.
        View pages = pager;
        // Each poll steps the pager's scroll and runs queued main-looper work. It then reads the
        // page's window x: a positive x means the page is still offset part-way through its slide,
        // and 0 means it has arrived.
        waitUntil(() -> { // the page slides in as the screen draws its frames
            pages.computeScroll();
            idle();
            int[] at = new int[2];
            page.getLocationInWindow(at);
            return at[0] == 0;
        });
        return main;
    }

    @Test
    public void guestsPhotosShowBestRatedFirstAndTheNewestOnAsking() {
        MainActivity main = guang();
        // Scrolls to the end until the later review is shown, so both reviews have loaded before
        // their order is compared.
        below(main, SANYA);
        assertTrue("best rated first", before(main, CHENGDU, SANYA));

        tapId(main, R.id.tv_photo_newest);
        // scrolledDown() always returns true. Each poll therefore scrolls down again and then
        // checks only that the order has flipped.
        waitUntil(() -> scrolledDown(main) && before(main, SANYA, CHENGDU));
    }

    @Test
    public void aPopularThemeNarrowsThePopularHotels() {
        MainActivity main = guang();
        below(main, SANYA);
        ((RefreshLayout) find(main.getWindow().getDecorView(), v -> v.getId() == R.id.recycler_view_photo)).getContentRv().scrollToPosition(0); // back up to the page's tabs
        idle();
        tapId(main, R.id.btn_popularity_theme);
        // An unfiltered hotel is listed first, so the later check that it has gone is meaningful.
        below(main, "悦居酒店(上海外滩店)");

        tapId(main, R.id.tv_hot_theme);
        // The dialog that the tv_hot_theme tap just opened.
        Dialog themes = ShadowDialog.getLatestDialog();
        assertNotNull(themes);
        waitForText(main, "海景");
        View theme = findText(themes.getWindow().getDecorView(), "海景");
        OnScreen.noIdWords(themes.getWindow().getDecorView());
        // Taps the desc_ll view of the theme's row, found through the label's parent, rather than
        // the label itself.
        tap(((View) theme.getParent()).findViewById(R.id.desc_ll));
        tap(themes.findViewById(R.id.select_ok_tv));

        below(main, "山海酒店(三亚亚龙湾店)");
        // Each poll scrolls again and then waits for the unfiltered hotel to leave the list.
        waitUntil(() -> scrolledDown(main) && !texts(main).contains("悦居酒店(上海外滩店)"));
        assertFalse("a family hotel without a sea view is not listed", texts(main).contains("山海酒店(上海静安寺店)"));
    }

    @Test
    public void theBannersOpenTheNoteChannelsAndADestination() {
        MainActivity main = guang();
        View banner = find(main.getWindow().getDecorView(), v -> v.getId() == R.id.banner_view);
        // Reads the carousel's private data list by reflection and waits until all three banners
        // have arrived.
        waitUntil(() -> ((java.util.List<?>) OnScreen.field(banner, "data")).size() == 3);
        OnScreen.noIdWords(banner);
        // The screens expected from the banners, in the order the carousel shows them.
        Class<?>[] opens = {com.beldavik.module.journey.activity.TravelHomeActivity.class, com.beldavik.module.member.activity.LightTravelListActivity.class,
                com.beldavik.module.destination.activity.DestinationSearchResultActivity.class};
        for (Class<?> page : opens) { // a finger on the banner in view; the carousel's own turn brings the next under it
            tap(OnScreen.inView(banner, v -> v.getId() == R.id.ll_hotel_layout));
            // Takes the intent the tap just started and compares its target class.
            org.junit.Assert.assertEquals(page.getName(), OnScreen.next(main).getComponent().getClassName());
            // Moves the main looper's clock five seconds ahead, running whatever was scheduled
            // within that span. The next pass then taps whatever the carousel shows at that point.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            OnScreen.frames(main); // the page slides in
        }
    }

    @Test
    public void aPhotosPageShowsItsHotelAndMoreReviewsAndOpensTheHotel() {
        MainActivity main = guang();
        below(main, CHENGDU);
        tapText(main, CHENGDU);
        android.content.Intent page = OnScreen.next(main);
        org.junit.Assert.assertEquals(com.beldavik.module.home.activity.CommentDetailActivity.class.getName(), page.getComponent().getClassName());
        // Robolectric records a started intent but does not launch it, so the test builds the
        // photo page from that intent.
        com.beldavik.module.home.activity.CommentDetailActivity photo = Robolectric.buildActivity(com.beldavik.module.home.activity.CommentDetailActivity.class, page).setup().get();
        waitForText(photo, SANYA); // a further review, with its hotel
        waitForText(photo, "山海酒店(三亚亚龙湾店)");
        OnScreen.noIdWords(photo.getWindow().getDecorView());
        // Several hotel cards can be on the page. The match on the shown card's name picks the one
        // belonging to the tapped review.
        View card = find(photo.getWindow().getDecorView(), v -> v.getId() == R.id.rl_hotel_info && v.isShown()
                && "悦居酒店(成都太古里店)".equals(((android.widget.TextView) v.findViewById(R.id.tv_name)).getText().toString()));
        assertNotNull("the review's hotel card", card);
        tap(card);
        android.content.Intent hotel = OnScreen.next(photo);
        org.junit.Assert.assertEquals(com.beldavik.module.explore.activity.HotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
    }

    @Test
    public void aPhotosPageStartedWithoutItsReviewLeavesAtOnce() {
        android.content.Intent page = OnScreen.started(com.beldavik.module.home.activity.CommentDetailActivity::startActivity);
        com.beldavik.module.home.activity.CommentDetailActivity photo = Robolectric.buildActivity(com.beldavik.module.home.activity.CommentDetailActivity.class, page).setup().get();
        assertTrue(photo.isFinishing());
    }

    /** The lists sit below the page's header: the user scrolls down to them. */
    private static boolean scrolledDown(MainActivity main) {
        RecyclerView page = ((RefreshLayout) find(main.getWindow().getDecorView(), v -> v.getId() == R.id.recycler_view_photo)).getContentRv();
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        idle();
        return true;
    }

    /**
     * Polls scroll-then-look until the text shows. If waitUntil gives up with an AssertionError,
     * the new error lists everything on screen; other exceptions pass through unchanged.
     */
    private static void below(MainActivity main, String text) {
        try {
            waitUntil(() -> scrolledDown(main) && texts(main).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows:\n" + texts(main));
        }
    }

    /**
     * True only when both texts are shown and a's first occurrence comes before b's. For example,
     * in "A…B…A", before(A, B) is true and before(B, A) is false.
     */
    private static boolean before(MainActivity main, String a, String b) {
        String shown = texts(main);
        return shown.contains(a) && shown.contains(b) && shown.indexOf(a) < shown.indexOf(b);
    }
}
