/*
 * Robolectric UI tests that walk the travel-note screens against the local server from
 * LocalServerRule. Each test reaches a channel in one of two ways: LyJumpRuleUtils.gotoPushDetail
 * with a push click action (3 opens the travel home, 5 the light-notes list), or an activity's own
 * static starter. From there it moves screen to screen by tapping a view, reading the fired Intent
 * with next(), and building that Intent's activity with setup(). Assertions check which activity
 * each step opens, the ids it carries, and which titles a page shows or leaves out. Screens fill
 * in from server answers, so checks first poll with waitUntil or waitForText.
 */
package com.beldavik.travel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.layout;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.module.journey.activity.TravelDetailActivity;
import com.beldavik.module.journey.activity.TravelHomeActivity;
import com.beldavik.module.journey.activity.TravelLabelResultActivity;
import com.beldavik.module.journey.activity.TravelPhotoActivity;
import com.beldavik.module.journey.activity.TravelSearchActivity;
import com.beldavik.module.journey.activity.TravelSearchResultActivity;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.module.member.activity.LightTravelListActivity;
import com.beldavik.util.LyJumpRuleUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** Browsing travel notes by label and by search. */
@RunWith(RobolectricTestRunner.class)
public class TravelBrowseTest {
    /**
     * The screens send their requests to this rule's server. Tests count those requests with
     * LocalServer.calls and seed or read the server's data through LocalServer.store().
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @After
    public void settle() {
        OnScreen.settle();
    }

    /** The light-notes channel a push opens (action 5), its search page and a label's notes. */
    private static TravelSearchActivity lightNotesSearch() {
        // The push needs only its click action. started captures the Intent that gotoPushDetail
        // fires from a host, and that Intent must name the light list before the list is built
        // with setup() so its views exist for the tap.
        PushClickDetailbean push = new PushClickDetailbean();
        push.clickAction = 5;
        Intent channel = started(host -> LyJumpRuleUtils.gotoPushDetail(push, host, 0));
        assertEquals(LightTravelListActivity.class.getName(), channel.getComponent().getClassName());
        LightTravelListActivity list = Robolectric.buildActivity(LightTravelListActivity.class, channel).setup().get();
        // The tap fires the search page's Intent, and next() reads it back from the list; screens
        // are built one by one rather than launched.
        tap(list.findViewById(R.id.travel_search));
        Intent search = next(list);
        assertEquals(TravelSearchActivity.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(TravelSearchActivity.class, search).setup().get();
    }

    @Test
    public void aLabelPickedOnTheSearchPageListsItsLightNotes() {
        TravelSearchActivity search = lightNotesSearch();
        // The labels arrive from the server, so the test waits for one before checking that the
        // travel-only label 亲子 is absent; checked before loading, that absence would pass with
        // nothing shown.
        waitForText(search, "海岛度假");
        assertFalse("a label of travel notes only is not offered for light notes", texts(search).contains("亲子"));

        tapText(search, "海岛度假");
        Intent next = next(search);
        assertEquals(TravelLabelResultActivity.class.getName(), next.getComponent().getClassName());
        TravelLabelResultActivity label = Robolectric.buildActivity(TravelLabelResultActivity.class, next).setup().get();
        waitForText(label, "亚龙湾看日落");
        // The results must leave out 西湖边的清晨, so only notes of the tapped label are listed.
        assertFalse(texts(label).contains("西湖边的清晨"));
        tapText(label, "亚龙湾看日落"); // a finger on the listed light note opens it
        // A light note opens with its id in LIGHT_TRAVEL_ID; 5002 is the id the suggestion test
        // also expects for 亚龙湾看日落.
        assertEquals("5002", next(label).getStringExtra("LIGHT_TRAVEL_ID"));
    }

    @Test
    public void typingSuggestsNotesOfTheSearchedKindAndOpensOne() {
        TravelSearchActivity search = lightNotesSearch();
        ((EditText) search.findViewById(R.id.search_tv)).setText("三亚");
        // Setting the text brings suggestions, so the test waits for a light note's title before
        // checking that the travel note 三亚潜水记 is not suggested.
        waitForText(search, "亚龙湾看日落");
        assertFalse("travel notes are not suggested on the light-notes search", texts(search).contains("三亚潜水记"));

        tapText(search, "亚龙湾看日落");
        Intent next = next(search);
        assertEquals(LightTravelDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getStringExtra("LIGHT_TRAVEL_ID"));

        LightTravelDetailActivity note = Robolectric.buildActivity(LightTravelDetailActivity.class, next).setup().get();
        RecyclerView rows = note.findViewById(R.id.recyclerView);
        // A one-slot array lets the lambda hand back the view it found, since a lambda captures
        // only effectively final locals.
        View[] photo = new View[1];
        // The scroll is repeated on every poll because the rows may not exist yet at the first
        // one. A photo counts only once isShown() is true, not when it is merely inflated.
        waitUntil(() -> {
            rows.scrollToPosition(1); // the user scrolls down to its pictures
            OnScreen.idle();
            return (photo[0] = OnScreen.find(rows, v -> v.getId() == R.id.note_img && v.isShown())) != null;
        });
        tap(photo[0]); // its picture opens the photo viewer
        Intent viewer = next(note);
        assertEquals(TravelPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        TravelPhotoActivity photos = Robolectric.buildActivity(TravelPhotoActivity.class, viewer).setup().get();
        // The viewer is built from the Intent the photo tap fired, and its banner view must be
        // found under the decor view.
        assertTrue("the photo is shown", OnScreen.first(photos.getWindow().getDecorView(), R.id.ima_banner) != null);
        OnScreen.noIdWords(photos.getWindow().getDecorView());
    }

    @Test
    public void theResultsClearButtonClearsTheSearchedWord() {
        TravelSearchActivity search = lightNotesSearch();
        ((EditText) search.findViewById(R.id.search_tv)).setText("三亚");
        tap(search.findViewById(R.id.cancel_tv)); // 搜索
        // The search button fires the result screen's Intent. That screen has its own search_tv,
        // which the clear button empties.
        TravelSearchResultActivity result = Robolectric.buildActivity(TravelSearchResultActivity.class, next(search)).setup().get();
        waitForText(result, "亚龙湾看日落");
        // After the tap the field must hold the empty string, not the searched word 三亚.
        tap(result.findViewById(R.id.clear_iv));
        assertEquals("", ((TextView) result.findViewById(R.id.search_tv)).getText().toString());
    }

    @Test
    public void aLabelOfTravelNotesListsOnlyItsNotes() {
        // Action 3 leads to the travel home, whose notes are travel notes rather than light notes.
        PushClickDetailbean push = new PushClickDetailbean();
        push.clickAction = 3;
        Intent channel = started(host -> LyJumpRuleUtils.gotoPushDetail(push, host, 0));
        assertEquals(TravelHomeActivity.class.getName(), channel.getComponent().getClassName());
        TravelHomeActivity home = Robolectric.buildActivity(TravelHomeActivity.class, channel).setup().get();
        waitForText(home, "最新"); // the channels' tabs
        // After OnScreen.layout lays the window out at 1920, the view pager must be taller than
        // 1000 pixels, so the tabs leave most of the screen to the notes.
        layout(home.getWindow().getDecorView(), 1920);
        assertTrue("the notes get the screen below the tabs", home.findViewById(R.id.travel_viewpager).getHeight() > 1000);
        View[] week = new View[1]; // 推荐's weekly card, as wide as its list, opens its note
        // The title appears only after loading, so it is polled for; tapAround is used because the
        // title need not be the clickable view.
        waitUntil(() -> (week[0] = OnScreen.first(home.getWindow().getDecorView(), R.id.groom_title)) != null);
        OnScreen.tapAround(week[0]);
        assertEquals(TravelDetailActivity.class.getName(), next(home).getComponent().getClassName());
        while (!week[0].hasOnClickListeners()) week[0] = (View) week[0].getParent();
        assertEquals(home.findViewById(R.id.label_rlv).getWidth(), week[0].getWidth());
        OnScreen.noIdWords(home.getWindow().getDecorView());
        // The search page opened from the travel home offers 亲子, the label the light-notes search
        // leaves out.
        tap(home.findViewById(R.id.travel_search));
        TravelSearchActivity search = Robolectric.buildActivity(TravelSearchActivity.class, next(home)).setup().get();
        waitForText(search, "亲子");

        tapText(search, "海岛度假");
        TravelLabelResultActivity label = Robolectric.buildActivity(TravelLabelResultActivity.class, next(search)).setup().get();
        waitForText(label, "三亚潜水记");
        // 成都三日 must stay out of the 海岛度假 results.
        assertFalse(texts(label).contains("成都三日"));

        tapText(label, "三亚潜水记"); // a finger on the listed note opens it
        Intent note = next(label);
        assertEquals(TravelDetailActivity.class.getName(), note.getComponent().getClassName());
        // Travel notes open TravelDetailActivity with TRAVEL_ID, unlike light notes, which use
        // LIGHT_TRAVEL_ID.
        assertEquals("5004", note.getStringExtra("TRAVEL_ID"));
    }

    @Test
    public void theLightChannelsRecommendedCardOpensItsNote() {
        PushClickDetailbean push = new PushClickDetailbean();
        push.clickAction = 5;
        // Action 5 again, with the list built straight from the captured Intent.
        LightTravelListActivity list = Robolectric.buildActivity(LightTravelListActivity.class, started(host -> LyJumpRuleUtils.gotoPushDetail(push, host, 0))).setup().get();
        View[] card = new View[1];
        // The recommended card's background view appears only after loading, so the test polls for
        // it before tapping around it.
        waitUntil(() -> (card[0] = OnScreen.first(list.getWindow().getDecorView(), R.id.groom_bg_riv)) != null);
        OnScreen.noIdWords(list.getWindow().getDecorView());
        OnScreen.tapAround(card[0]);
        Intent note = next(list);
        assertEquals(LightTravelDetailActivity.class.getName(), note.getComponent().getClassName());
        tapText(list, "最新"); // the newest notes first, each with the day it was published
        // The date shows only once the newest tab's list has loaded, and that is the point at
        // which its order can be read.
        waitForText(list, "2026-01-03");
        androidx.viewpager.widget.ViewPager tabs = list.findViewById(R.id.travel_viewpager);
        // The pager's pages are its direct children, laid out one page-width apart, so the child
        // whose left edge equals the pager's width is the second page. Its texts are joined in
        // view order, so indexOf compares positions. The contains check is needed because indexOf
        // returns -1 for a missing title, which would let the comparison pass.
        String newest = texts(OnScreen.find(tabs, v -> v.getParent() == tabs && v.getLeft() == tabs.getWidth()));
        assertTrue(newest, newest.indexOf("西湖边的清晨") > newest.indexOf("亚龙湾看日落") && newest.contains("亚龙湾看日落"));
    }

    @Test
    public void aLabelsNotesComeInPagesUntilTheLastOne() {
        // Twelve light notes under label 3, 美食第1站 to 美食第12站, are stored before the screen opens so
        // the first request already sees them.
        for (int i = 1; i <= 12; i++) note("美食第" + i + "站", "3");
        // The label results are opened through the activity's own starter with label 3 and the
        // name 美食, not through a push.
        Intent intent = started(host -> TravelLabelResultActivity.startActivityToTravelLabelResult(host, 3, "美食", 2));
        TravelLabelResultActivity label = Robolectric.buildActivity(TravelLabelResultActivity.class, intent).setup().get();
        RecyclerView list = label.findViewById(R.id.recyclerview);
        // the list holds the refresh header, the notes and the load-more footer
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Fourteen items are the header, all 12 notes and the footer, so the scroll to the footer
        // fetched a second page of 2 notes.
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        // Exactly two getTravelFromLabel calls: the first page and the one the scroll triggered.
        assertEquals(2, LocalServer.calls("getTravelFromLabel"));

        // Scrolling to the end again must not send another request, because a page of 2 notes is
        // shorter than the 10 of the first page and marks the end.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        OnScreen.settle();
        assertEquals("a short page was the last", 2, LocalServer.calls("getTravelFromLabel"));
    }

    @Test
    public void theMultipleResultsGroupTheGuidesPicturesAndNotesOfTheWord() {
        // Adds a light note titled 成都的早茶, so the 成都 results have a light note beside the stored
        // guide and travel note.
        note("成都的早茶", "1");
        com.beldavik.module.journey.activity.TravelMultipleActivity multiple = Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelMultipleActivity.class,
                started(host -> com.beldavik.module.journey.activity.TravelMultipleActivity.startActivityToTravelMultiple(host, "成都"))).setup().get();
        // The 综合 tab is taken as the first TravelMultiFragment among the activity's fragments;
        // get() throws if there is none. Only that tab's view is searched, so all three titles
        // must show on it.
        View all = multiple.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.beldavik.module.journey.fragment.TravelMultiFragment).findFirst().get().getView(); // 综合
        waitForText(all, "成都吃喝玩乐指南"); // 攻略
        waitForText(all, "成都三日"); // 旅图
        waitForText(all, "成都的早茶"); // 轻游记
    }

    /** A light note as the server stores it once published. */
    private static void note(String title, String label) {
        // Every field is fixed except the title, which also fills the content, and the label code.
        // Each such note belongs to userId 1 and names 成都 as its destination.
        JsonObject p = new JsonObject();
        p.addProperty("userId", 1);
        p.addProperty("travelType", 2);
        p.addProperty("state", 1);
        p.addProperty("title", title);
        p.addProperty("content", title);
        p.addProperty("destination", "成都");
        p.addProperty("label", label);
        LocalServer.store().add("posts", p);
    }
}
