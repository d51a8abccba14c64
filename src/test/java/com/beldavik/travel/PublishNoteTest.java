/*
 * Tests that write and publish light travel notes and journeys through their editors, against the
 * local server. Each test logs in the same seeded user. It opens an editor from the member tab,
 * the 逛逛 banner or a static starter, and answers the album's startActivityForResult with real PNG
 * files through pickPhoto. After publishing, a test reads what the server stored through myPosts()
 * and follows the started intents by building each named activity. The package-visible pickPhoto
 * is also used by ReviewTest's review form.
 */
package com.beldavik.travel;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.layout;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.journey.activity.JourneyAddActivity;
import com.beldavik.module.journey.activity.JourneyLocationActivity;
import com.beldavik.module.journey.activity.LocationCreateActivity;
import com.beldavik.module.member.activity.EditLightTravelActivity;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.module.member.activity.LightTravelListActivity;
import com.beldavik.module.member.activity.TravelReleaseReultActivity;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** Writing and publishing a light travel note and a journey. */
@RunWith(RobolectricTestRunner.class)
public class PublishNoteTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void login() {
        // myPosts() looks up the same mobile number, so the two must match.
        LocalServerRule.login("13900000003");
    }

    @Test
    public void aNoteWithAPhotoAndATitleIsPublished() throws IOException {
        // writeFromMemberTab returns MainActivity, and next() takes the editor start that the
        // dialog choice made.
        Intent next = next(writeFromMemberTab(R.id.ic_journey_write_trip_tv)); // a user with no light note yet starts one
        assertEquals(EditLightTravelActivity.class.getName(), next.getComponent().getClassName());
        EditLightTravelActivity editor = Robolectric.buildActivity(EditLightTravelActivity.class, next).setup().get();
        layout(editor.findViewById(R.id.light_travel_rv), 1920);
        RecyclerView list = editor.findViewById(R.id.light_travel_rv);
        // The row count before any picture, so the wait below counts exactly one added row,
        // whatever the editor starts with.
        int rows = list.getAdapter().getItemCount();
        // The editor started the album on opening. pickPhoto takes that pending start and answers
        // it with one picture.
        pickPhoto(editor, 1);
        assertTrue(shadowOf(editor).getNextStartedActivity().getComponent().getClassName().endsWith("EasyPhotosActivity")); // answered above: off the queue the publish's start is read from
        waitUntil(() -> list.getAdapter().getItemCount() == rows + 1); // the uploaded picture
        layout(list, 1920);
        tap(com.beldavik.OnScreen.first(list, R.id.note_img)); // its preview: 更换图片 opens the album, the back arrow closes it
        Activity preview = Robolectric.buildActivity(com.beldavik.module.member.activity.LightTravelPhotoDetailActivity.class, next(editor)).setup().get();
        tapText(preview, "更换图片");
        // The 更换图片 tap starts the album for a result with request code 101.
        assertEquals(101, shadowOf(preview).getNextStartedActivityForResult().requestCode);
        assertTrue(shadowOf(preview).getNextStartedActivity().getComponent().getClassName().endsWith("EasyPhotosActivity")); // the same start, off the other queue
        tap(((com.beldavik.view.titlebar.CommonTitleBar) preview.findViewById(R.id.titlebar)).getLeftImageButton());
        assertTrue(preview.isFinishing());

        // Tapping the title opens an input dialog; the text is set in its edit_input.
        tap(editor.findViewById(R.id.travel_title));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_input)).setText("周末去乌镇");
        tap(editor.findViewById(R.id.release_tv));

        // Publishing posts to the server asynchronously, so the test polls the store until the
        // user's post appears.
        waitUntil(() -> !myPosts().isEmpty());
        JsonObject post = myPosts().get(0);
        assertEquals("周末去乌镇", post.get("title").getAsString());
        // A light note is stored as travelType 2; the journey test below expects 1.
        assertEquals(2, post.get("travelType").getAsInt());
        assertEquals(1, post.get("state").getAsInt());
        // The result screen starts only after the server answers, so the test waits for the start
        // before taking it.
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(TravelReleaseReultActivity.class.getName(), result.getComponent().getClassName());
        // 我的轻游记 lists it, its cover in the shape the lists read
        com.beldavik.module.member.activity.MyLightTravelsActivity mine = Robolectric.buildActivity(com.beldavik.module.member.activity.MyLightTravelsActivity.class,
                started(com.beldavik.module.member.activity.MyLightTravelsActivity::start)).setup().get();
        waitForText(mine, "周末去乌镇");
        // LocalDate.now() prints as ISO year-month-day, so this checks that the list prints
        // today's date in that form.
        waitForText(mine, "发表于 " + java.time.LocalDate.now()); // published today, not being edited
    }

    @Test
    public void aNoteWithoutPhotosCannotBePublished() {
        EditLightTravelActivity editor = startEditor();
        tap(editor.findViewById(R.id.release_tv));
        assertEquals("请添加封面", ShadowToast.getTextOfLatestToast());
        assertTrue(myPosts().isEmpty());
    }

    @Test
    public void aJourneyIsWrittenAndPublishedFromItsScreen() throws IOException {
        JourneyAddActivity editor = Robolectric.buildActivity(JourneyAddActivity.class, next(writeFromMemberTab(R.id.ic_journey_write_albums_tv))).setup().get();
        RecyclerView photos = editor.findViewById(R.id.recyclerview);
        pickPhoto(editor, 1);
        assertTrue(shadowOf(editor).getNextStartedActivity().getComponent().getClassName().endsWith("EasyPhotosActivity")); // answered above: off the queue the publish's start is read from
        // Two items: the uploaded picture and the add cell.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2); // the uploaded picture before the add cell
        ((EditText) editor.findViewById(R.id.title_et)).setText("乌镇三日");
        // The label chips arrive from the server, so the test waits for them before tapping one.
        waitForText(editor, "城市漫步");
        tapText(editor, "城市漫步");
        // a place the search does not find is created from the location row's search
        tap(editor.findViewById(R.id.location_ll));
        JourneyLocationActivity search = Robolectric.buildActivity(JourneyLocationActivity.class, next(editor)).setup().get();
        ((EditText) search.findViewById(R.id.search_tv)).setText("西湖");
        waitForText(search, "杭州市西湖区龙井路1号"); // a place the server holds
        ((EditText) search.findViewById(R.id.search_tv)).setText("乌镇西栅");
        // The search offers this create row only for a name it cannot find.
        waitForText(search, "创建新地点“乌镇西栅”");
        tapText(search, "创建新地点“乌镇西栅”");
        LocationCreateActivity place = Robolectric.buildActivity(LocationCreateActivity.class, next(search)).setup().get();
        OnScreen.noIdWords(place.getWindow().getDecorView());
        ((EditText) place.findViewById(R.id.location_country_et)).setText("中国");
        // Completing the new place uses the same string resource as the screen, so the match does
        // not depend on the wording.
        tapText(place, place.getString(R.string.journey_create_complete_state));

        tapText(editor, editor.getString(R.string.journey_publish));
        waitUntil(() -> !myPosts().isEmpty());
        JsonObject post = myPosts().get(0);
        assertEquals("乌镇三日", post.get("title").getAsString());
        // A journey is stored as travelType 1, not the light note's 2.
        assertEquals(1, post.get("travelType").getAsInt());
        Intent result = next(editor);
        while (result.getComponent() == null) result = next(editor); // past an intent to no screen of the app (one came now and then under load)
        assertEquals(TravelReleaseReultActivity.class.getName(), result.getComponent().getClassName());
        waitForText(Robolectric.buildActivity(TravelReleaseReultActivity.class, result).setup().get(), "游记发布成功"); // not a guide's
        // The label screen is built straight from its static starter, with the label name the
        // journey was published under.
        waitForText(Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelLabelResultActivity.class, started(host -> com.beldavik.module.journey.activity.TravelLabelResultActivity
                .startActivityToTravelLabelResult(host, 1, "城市漫步", 3))).setup().get(), "乌镇三日"); // the tab of the label it was published under lists it
    }

    @Test
    public void theLightNotesChannelsWriteButtonBeginsANote() {
        MainActivity main = PhotoFeedTest.guang();
        View banner = OnScreen.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.banner_view);
        // Waits until the carousel's private data list holds all three banners, so the swipe lands
        // on a loaded page.
        waitUntil(() -> ((List<?>) OnScreen.field(banner, "data")).size() == 3);
        swipeLeft(banner); // the carousel's next banner
        OnScreen.frames(main);
        // The carousel's inner ViewPager is private. Its current index picks which banner in data
        // is now in view.
        int at = ((androidx.viewpager.widget.ViewPager) OnScreen.field(banner, "viewPager")).getCurrentItem();
        // Confirms the swipe landed on the light-notes banner before tapping, so the screen
        // started next belongs to that banner.
        assertEquals("轻游记精选", ((HomeBannerBean.ElementsBean) ((List<?>) OnScreen.field(banner, "data")).get(at)).getName());
        tap(OnScreen.inView(banner, v -> v.getId() == R.id.ll_hotel_layout));
        LightTravelListActivity channel = Robolectric.buildActivity(LightTravelListActivity.class, next(main)).setup().get();
        tap(channel.findViewById(R.id.add_travel_iv)); // 发表轻游记, by a user with no light note yet
        assertEquals(EditLightTravelActivity.class.getName(), next(channel).getComponent().getClassName());
    }

    @Test
    public void aNoteWithTwoPhotosShowsThemOnItsDetailAndIsEditedAndPublishedAgain() throws IOException {
        EditLightTravelActivity editor = Robolectric.buildActivity(EditLightTravelActivity.class, next(writeFromMemberTab(R.id.ic_journey_write_trip_tv))).setup().get();
        RecyclerView list = editor.findViewById(R.id.light_travel_rv);
        layout(list, 1920);
        int rows = list.getAdapter().getItemCount();
        pickPhoto(editor, 2);
        shadowOf(editor).getNextStartedActivity(); // the album's start, answered above
        // Two rows more than before, one for each picked picture.
        waitUntil(() -> list.getAdapter().getItemCount() == rows + 2);
        layout(list, 1920);
        tap(com.beldavik.OnScreen.first(list, R.id.note_img_des)); // the first photo's words
        Dialog words = ShadowDialog.getLatestDialog();
        ((EditText) words.findViewById(R.id.edit_input)).setText("桥边的早点铺");
        // The words typed before the dialog is cancelled are expected to appear later on the
        // detail page.
        words.cancel(); // a touch outside closes it
        tap(editor.findViewById(R.id.travel_title));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_input)).setText("乌镇两日");
        tap(editor.findViewById(R.id.release_tv));

        TravelReleaseReultActivity result = Robolectric.buildActivity(TravelReleaseReultActivity.class, next(editor)).setup().get();
        tap(result.findViewById(R.id.detail)); // 查看: the note with its two photos and their words
        LightTravelDetailActivity note = Robolectric.buildActivity(LightTravelDetailActivity.class, next(result)).setup().get();
        RecyclerView photos = note.findViewById(R.id.recyclerView);
        // Each poll scrolls to position 2 and runs the queued work. It stops once the first
        // picture's words are shown and a picture row has been bound.
        waitUntil(() -> {
            photos.scrollToPosition(2); // the user scrolls down to its pictures
            OnScreen.idle();
            return OnScreen.texts(note).contains("桥边的早点铺") && OnScreen.first(photos, R.id.note_img) != null;
        });
        // Reads the detail adapter's private mDatas list by reflection. Exactly two entries means
        // one per picked picture.
        assertEquals(2, ((List<?>) OnScreen.field(photos.getAdapter(), "mDatas")).size());

        tap(note.findViewById(R.id.rl_more)); // ⋯ → 编辑 reopens it with its photos
        // The ⋯ tap shows a PopupWindow, not a dialog, so the application shadow's latest popup
        // supplies its 编辑 row.
        tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_layout));
        EditLightTravelActivity again = Robolectric.buildActivity(EditLightTravelActivity.class, next(note)).setup().get();
        RecyclerView reopened = again.findViewById(R.id.light_travel_rv);
        // The reopened editor has the same row count as after picking, so both pictures are loaded
        // back.
        waitUntil(() -> reopened.getAdapter().getItemCount() == rows + 2);
        tap(again.findViewById(R.id.release_tv)); // 发布 again
        assertEquals(TravelReleaseReultActivity.class.getName(), next(again).getComponent().getClassName());
        // This user has only this one post, so index 0 is the republished note, still with two
        // pictures.
        assertEquals(2, myPosts().get(0).getAsJsonArray("contentImgs").size());
    }

    @Test
    public void aPublishedPictureNoteShowsItsCoverOnTheCardsAndReadsAsPublished() throws IOException {
        Activity main = writeFromMemberTab(R.id.ic_journey_write_albums_tv);
        JourneyAddActivity editor = Robolectric.buildActivity(JourneyAddActivity.class, next(main)).setup().get();
        RecyclerView photos = editor.findViewById(R.id.recyclerview);
        pickPhoto(editor, 1);
        shadowOf(editor).getNextStartedActivity(); // the album's start, answered above
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        ((EditText) editor.findViewById(R.id.title_et)).setText("乌镇的桥");
        waitForText(editor, "城市漫步");
        tapText(editor, "城市漫步");
        tap(editor.findViewById(R.id.location_ll));
        JourneyLocationActivity search = Robolectric.buildActivity(JourneyLocationActivity.class, next(editor)).setup().get();
        ((EditText) search.findViewById(R.id.search_tv)).setText("西湖");
        waitForText(search, "杭州市西湖区龙井路1号");
        tapText(search, "杭州市西湖区龙井路1号");
        tapText(editor, editor.getString(R.string.journey_publish));
        waitUntil(() -> !myPosts().isEmpty());

        // 旅图精选's 最新: its card drawn with its picture
        com.beldavik.model.PushClickDetailbean push = new com.beldavik.model.PushClickDetailbean();
        // gotoPushDetail reads clickAction, and this value must lead to TravelHomeActivity, which
        // the build below expects.
        push.clickAction = 3;
        com.beldavik.module.journey.activity.TravelHomeActivity home = Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelHomeActivity.class,
                started(host -> com.beldavik.util.LyJumpRuleUtils.gotoPushDetail(push, host, 0))).setup().get();
        waitForText(home, "最新");
        tapText(home, "最新");
        // A one-element array, because the lambda below cannot assign a local variable but can
        // fill an array slot.
        View[] card = new View[1];
        waitUntil(() -> (card[0] = OnScreen.find(home.getWindow().getDecorView(), v -> v.getId() == R.id.label_detail_view && v.isShown()
                && "乌镇的桥".equals(((android.widget.TextView) v.findViewById(R.id.title_tv)).getText().toString()))) != null);
        View picture = card[0].findViewById(R.id.label_pic_iv);
        // A width and height above zero mean the card's picture view was laid out with a size.
        assertTrue("the card's picture is " + picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() > 0 && picture.getHeight() > 0);

        // the author's page: the 旅图 tab reads it as published, and its detail offers sharing
        tapText(main, "个人主页");
        com.beldavik.module.member.activity.UserInfoDetailActivity mine = Robolectric.buildActivity(com.beldavik.module.member.activity.UserInfoDetailActivity.class, next(main)).setup().get();
        waitForText(mine, "乌镇的桥");
        // The author's list must not mark the published journey as 审核中.
        assertFalse(OnScreen.texts(mine).contains("审核中"));
        tapText(mine, "乌镇的桥");
        com.beldavik.module.journey.activity.TravelDetailActivity detail = Robolectric.buildActivity(com.beldavik.module.journey.activity.TravelDetailActivity.class, next(mine)).setup().get();
        waitUntil(() -> detail.findViewById(R.id.travel_share_iv).isShown());
    }

    /** A finger's swipe from right to left across the view, as a user turns a carousel to its next page. */
    private static void swipeLeft(View v) {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f, x0 = at[0] + v.getWidth() * 0.8f, x1 = at[0] + v.getWidth() * 0.2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** The member tab's 发表游记 offers a light note and a journey: the one tapped. */
    private static Activity writeFromMemberTab(int choice) {
        com.beldavik.util.SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        com.beldavik.module.app.MainActivity main = Robolectric.buildActivity(com.beldavik.module.app.MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        waitForText(main, "发表游记");
        tapText(main, "发表游记");
        tap(ShadowDialog.getLatestDialog().findViewById(choice));
        return main;
    }

    /**
     * Starts the note editor straight from its static starter with a null second argument, without
     * going through the member tab.
     */
    private static EditLightTravelActivity startEditor() {
        EditLightTravelActivity editor = Robolectric.buildActivity(EditLightTravelActivity.class,
                started(host -> EditLightTravelActivity.start(host, null))).setup().get();
        layout(editor.findViewById(R.id.light_travel_rv), 1920); // the list's rows exist once it is laid out, as on screen
        return editor;
    }

    /** The album the screen opened (a new note opens it at once): answer it with pictures, as the album does. */
    static void pickPhoto(Activity editor, int count) throws IOException {
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File png = File.createTempFile("note", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(new Photo(png.getName(), png.getPath(), System.currentTimeMillis()));
        }
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
    }

    private static List<JsonObject> myPosts() {
        // Finds the seeded user by mobile number, then filters the store's posts by that user's
        // id.
        JsonObject me = LocalServer.store().find("users", "mobile", "13900000003");
        return LocalServer.store().where("posts", p -> p.get("userId").getAsLong() == me.get("id").getAsLong());
    }
}
