/*
 * Robolectric tests that launch the screens listing rows from Bmob tables through the Phone
 * helper, drive them with synthesized touches or direct listener calls, and compare what they show
 * with rows read from JSON files. Rows come from the directory in the bmob.dir property and fall
 * back to seed files under stubs.dir. Stubs.start runs once per class; each test turns real draw
 * traversals on and then off again. The helpers build on one another: touch dispatches one event
 * and settles, drag chains touches into a gesture, and pages uses drag to check paging and
 * pull-to-refresh. Expectations are read from the stored rows before and after each action, so
 * they follow whatever data the files hold.
 */
package com.ixvevik.pictureflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.activity.CommunityActivity;
import com.ixvevik.pictureflower.app.activity.HtmlTuiAADActivity;
import com.ixvevik.pictureflower.app.activity.PetDetailActivity;
import com.ixvevik.pictureflower.app.activity.PetListsActivity;
import com.ixvevik.pictureflower.app.activity.RecListsActivity;
import com.ixvevik.pictureflower.app.activity.ResultDetailActivity;
import com.ixvevik.pictureflower.app.activity.RubbishListsActivity;
import com.ixvevik.pictureflower.app.adapter.CommunityListAdapter;
import com.ixvevik.pictureflower.model.CommunityItemModel;
import com.ixvevik.pictureflower.model.PetDataLists;
import com.ixvevik.pictureflower.model.ResultLists;
import com.ixvevik.pictureflower.view.SwipeRefreshView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.Stubs;
import stubs.host.Phone;

/** The Bmob lists started as a phone would: pets, community with comments, records, rubbish. */
@RunWith(RobolectricTestRunner.class)
public class BmobListsTest {

    /**
     * Runs once before any test in the class, so whatever Stubs.start prepares is ready before the
     * first activity launches.
     */
    @BeforeClass
    public static void servers() {
        Stubs.start();
    }

    /** The display draws each frame, which runs the widgets' animations, as on a phone. */
    @Before
    public void display() {
        // ShadowView keeps this flag in static state, so the @After hook turns it off again and it
        // does not carry into other test classes.
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void noDisplay() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    /**
     * The 300 ms settle after launch gives the screen's first query time to complete before the
     * caller inspects its views.
     */
    private static Activity launch(Class<? extends Activity> cls) {
        Activity activity = Phone.launch(new Intent(RuntimeEnvironment.getApplication(), cls));
        Phone.settle(300);
        return activity;
    }

    /** A Bmob table's stored rows (its seed while none are stored), newest first. */
    private static List<JSONObject> stored(String table) throws Exception {
        // Only tables that have been written hold a file under bmob.dir; for the rest, the seed
        // file is read.
        Path file = Paths.get(System.getProperty("bmob.dir"), table + ".json");
        if (!Files.exists(file)) {
            file = Paths.get(System.getProperty("stubs.dir"), "data", "bmob", table + ".json");
        }
        // The whole file must be one JSON array; any other content throws JSONException and fails
        // the calling test.
        JSONArray array = new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        // Compares createdAt as strings, descending, so the order is only chronological while
        // every stamp has the same fixed-width format; a row with no createdAt gets "" and sorts
        // last.
        rows.sort((a, b) -> b.optString("createdAt").compareTo(a.optString("createdAt")));
        return rows;
    }

    private static void touch(View view, long down, int action, int y) {
        // The x position is fixed at 100 and only y varies; the event time is the current uptime,
        // while every event of one gesture shares the down time the caller passes.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Each event is followed by 20 ms of settling, so the view receives the gesture spread
        // over time and its frames run between events, not all in one instant.
        Phone.settle(20);
    }

    /** A finger drags from y0 to y1 and lets go, as the display draws frames. */
    private static void drag(View view, int y0, int y1) {
        // The down time is taken once, so every event below belongs to the same gesture.
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, y0);
        // Ten evenly spaced moves using integer maths; for y0 400 and y1 100 the step is
        // -300*i/10, giving 370, 340, … 100.
        for (int i = 1; i <= 10; i++) {
            touch(view, down, MotionEvent.ACTION_MOVE, y0 + (y1 - y0) * i / 10);
        }
        // The tenth step already reached y1, so this is a second move at the same point, sent just
        // before the finger lifts.
        touch(view, down, MotionEvent.ACTION_MOVE, y1);
        touch(view, down, MotionEvent.ACTION_UP, y1);
        // 600 ms lets a refresh or load-more that the gesture started finish, including its
        // animation, before the caller counts rows.
        Phone.settle(600);
    }

    /** The texts that row i of the list shows. */
    private static List<String> row(ListView list, int i) {
        // Passing no view to reuse makes the adapter build a fresh row, so the texts of rows
        // outside the visible range can be read as well.
        return Phone.texts(list.getAdapter().getView(i, null, list));
    }

    /** Taps row i of the list, as a finger does. */
    private static void tap(ListView list, int i) {
        // Scrolling row i into view first is what lets getChildAt find it, because children are
        // indexed from the first visible position, not from zero.
        list.setSelection(i);
        Phone.settle(100);
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
    }

    /**
     * The list shows the first {@code first} of the names (a page of 20 less the rows the screen leaves out);
     * scrolled to its end it loads the rest (up to a second page), and at the end of all rows nothing more;
     * pulled down at its top it shows the first page again.
     */
    private static void pages(SwipeRefreshView swipe, ListView list, List<String> names, int first) {
        // More than 20 names are required so that a second page exists to load.
        assertTrue(names.size() > 20);
        assertEquals(first, list.getCount());
        assertTrue(row(list, 0).contains(names.get(0)));
        // An upward drag from y 400 to 100 scrolls the list; repeated until the last row of the
        // first page is visible, which is where the load-more begins.
        while (list.getLastVisiblePosition() < first - 1) {
            drag(swipe, 400, 100);
        }
        // The expected total after one load-more; for example, first 20 with 25 names gives 25,
        // first 20 with 50 names gives 40, and first 19 with 50 names gives 39.
        int all = Math.min(first + 20, names.size());
        assertEquals(all, list.getCount());
        assertTrue(row(list, all - 1).contains(names.get(all - 1)));
        // Scrolls to the end again; the unchanged count checked next shows that reaching the last
        // row does not start a further load.
        while (list.getLastVisiblePosition() < all - 1) {
            drag(swipe, 400, 100);
        }
        assertEquals(all, list.getCount());
        // The list returns to its top first, so that the downward drag below starts a refresh
        // instead of scrolling the list.
        list.setSelection(0);
        Phone.settle(100);
        // Dragging from y 50 down to 400 pulls the list down; after the refresh, only the first
        // page is shown.
        drag(swipe, 50, 400);
        assertEquals(first, list.getCount());
    }

    /** After a load-more, a refresh that finds no rows keeps the list, and the next load-more repeats none. */
    private static void emptyRefreshRepeatsNone(Activity activity, ListView list, String tableName) throws Exception {
        // The activity's own listeners are called directly, with no gestures, so each load
        // completes within the settles that follow.
        SwipeRefreshView.OnLoadMoreListener screen = (SwipeRefreshView.OnLoadMoreListener) activity;
        screen.onLoadMore();
        Phone.settle(300);
        // The count after one load-more is the baseline that the final load-more must keep.
        int shown = list.getCount();
        // Unlike stored, there is no seed fallback: the table must already have a file under
        // bmob.dir, or readAllBytes throws.
        Path table = Paths.get(System.getProperty("bmob.dir"), tableName + ".json");
        byte[] saved = Files.readAllBytes(table);
        // The table is replaced by an empty array, so the refresh below finds no rows.
        Files.write(table, "[]".getBytes(StandardCharsets.UTF_8));
        try {
            ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
            Phone.settle(300);
        } finally {
            // The original rows are written back even if the refresh throws, so the next load-more
            // and later tests see them again.
            Files.write(table, saved);
        }
        screen.onLoadMore();
        Phone.settle(300);
        // An equal count means the load-more after the empty refresh neither added rows that were
        // already shown nor dropped any.
        assertEquals(shown, list.getCount());
    }

    private static List<String> names(List<JSONObject> rows) {
        List<String> names = new ArrayList<>();
        for (JSONObject row : rows) {
            // optString yields "" for a row with no name, so that row still takes its place and
            // positions stay aligned with the stored rows.
            names.add(row.optString("name"));
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void petsPageAndOpenWithNotesAndPhoto() throws Exception {
        Activity pets = launch(PetListsActivity.class);
        ListView list = pets.findViewById(R.id.list_Lists_Pet);
        List<JSONObject> rows = stored("PetDataLists");
        // The first page of this screen holds 20 rows.
        pages(pets.findViewById(R.id.swipe_refresh_Lists_Pet), list, names(rows), 20);
        emptyRefreshRepeatsNone(pets, list, "PetDataLists");

        // Finds the newest pet whose care notes are not empty; its index in the newest-first rows
        // is taken as its list position.
        int i = 0;
        while (rows.get(i).optString("careKnowledge").isEmpty()) {
            i++;
        }
        JSONObject pet = rows.get(i);
        tap(list, i);
        // The detail intent is only recorded when the row is tapped, so it is checked first and
        // then launched explicitly.
        Intent next = Phone.nextStarted();
        assertEquals(PetDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Phone.launch(next);
        // The longer settle gives the pet's photo time to load, in addition to its text fields.
        Phone.settle(1500);
        assertEquals(pet.getString("name"), text(detail, R.id.pet_name_txt));
        // Each detail line is a fixed label followed by one stored field; the info block joins
        // three fields with newlines.
        assertEquals("易患病：" + pet.getString("easyOfDisease") + "\n寿命：" + pet.getString("life") + "\n祖籍："
                + pet.getString("nation"), text(detail, R.id.pet_info_txt));
        assertEquals("照顾须知：" + pet.getString("careKnowledge"), text(detail, R.id.pet_care_info_txt));
        assertEquals("喂养注意：" + pet.getString("feedPoints"), text(detail, R.id.pet_feed_info_txt));
        ImageView photo = detail.findViewById(R.id.pet_photo_image);
        // Checks the width of the decoded bitmap, which shows that a real picture was set and not
        // merely some drawable.
        assertEquals(800, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // Tapping the loaded photo opens a popup that fills the screen in both directions.
        photo.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getWidth());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getHeight());
    }

    /** Left while the pet is still loading: its loading dialog goes with the screen. */
    @Test
    public void petLeftWhileLoading() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetDetailActivity.class);
        // Uses the objectId of the newest stored pet, passed under the same extra key that the
        // detail screen reads.
        intent.putExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID", stored("PetDataLists").get(0).getString("objectId"));
        // The lifecycle is driven step by step, not through Phone.launch, so the test can stop
        // between steps.
        ActivityController<PetDetailActivity> detail = Robolectric.buildActivity(PetDetailActivity.class, intent);
        detail.create().start().resume();
        // Exactly one main-looper task runs: enough for the loading dialog to appear, while the
        // pet's data has not arrived yet.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNotNull(Phone.dialog());
        detail.pause().stop().destroy();
        assertNull(Phone.dialog());
    }

    @Test
    public void petWithoutNotesHidesThemAndHasNoPhotoToOpen() throws Exception {
        launch(PetListsActivity.class);
        String id = null;
        // The loop has no break, so if several rows carry the name, the last one in newest-first
        // order is used.
        for (JSONObject row : stored("PetDataLists")) {
            if (row.optString("name").equals("无须知的测试宠物")) {
                id = row.getString("objectId");
            }
        }
        // When no such row exists, one is saved with only a name; its objectId is read after a 100
        // ms settle, which relies on the save having completed by then.
        if (id == null) {
            PetDataLists bare = new PetDataLists();
            bare.setName("无须知的测试宠物");
            bare.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                }
            });
            Phone.settle(100);
            id = bare.getObjectId();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetDetailActivity.class);
        // putExtra returns the same intent, so the id travels with the launch.
        Activity detail = Phone.launch(intent.putExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID", id));
        Phone.settle(300);
        assertEquals("无须知的测试宠物", text(detail, R.id.pet_name_txt));
        // Empty care and feeding notes hide their views entirely rather than showing a bare label.
        assertEquals(View.GONE, detail.findViewById(R.id.pet_care_info_txt).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.pet_feed_info_txt).getVisibility());
        detail.findViewById(R.id.pet_photo_image).performClick();
        // With no photo loaded, the tap opens nothing; Robolectric resets the application per
        // test, so no earlier popup is counted.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void communityPagesAndPromoOpensItsPage() throws Exception {
        Activity community = launch(CommunityActivity.class);
        // The community list is filled from the ResultLists table.
        pages(community.findViewById(R.id.community_SwipeRefreshView), community.findViewById(R.id.community_listView),
                names(stored("ResultLists")), 20);

        // Extra time for the promo record and its picture to arrive after the list pages have
        // loaded.
        Phone.settle(1000);
        ImageView promo = community.findViewById(R.id.tuia_ad_imageview);
        assertNotNull(promo.getDrawable());
        promo.performClick();
        Intent next = Phone.nextStarted();
        assertEquals(HtmlTuiAADActivity.class.getName(), next.getComponent().getClassName());
        WebView page = Phone.launch(next).findViewById(R.id.tuia_ad_webview);
        // The web page must load the ADUrl of the newest TuiAADUrl row.
        assertEquals(stored("TuiAADUrl").get(0).getString("ADUrl"), shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Left before its promo record arrives, the screen draws nothing; a row still loading a picture,
     * reused for a record with none, keeps the stand-in picture.
     */
    @Test
    public void communityLeftEarlyAndRowReused() {
        // The whole lifecycle runs before any queued task gets a turn; the settle afterwards
        // delivers late replies to a destroyed screen, and the test passes only if that throws
        // nothing.
        ActivityController<CommunityActivity> left = Robolectric.buildActivity(CommunityActivity.class);
        left.create().start().resume().pause().stop().destroy();
        Phone.settle(300);

        Activity community = launch(CommunityActivity.class);
        ArrayList<CommunityItemModel> items = new ArrayList<>();
        // Two items: the first has a nanoTime-based address so that no earlier load matches it,
        // and the second has an empty address.
        for (String url : new String[]{"https://app.server.example:8848/images/upload/" + System.nanoTime() + ".jpg", ""}) {
            CommunityItemModel item = new CommunityItemModel();
            item.setSimilar_score("0.5");
            item.setNative_image_url(url);
            item.setImage_url(url);
            items.add(item);
        }
        ListView list = community.findViewById(R.id.community_listView);
        CommunityListAdapter adapter = new CommunityListAdapter(community, items);
        // The row built for item 0 is passed back as the view to reuse for item 1, so the view
        // that began loading item 0's picture is rebound to an item with no picture.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        ImageView picture = row.findViewById(R.id.similar_image_view_1);
        Drawable none = picture.getDrawable();
        Phone.settle(1500);
        // assertSame checks identity: the picture that arrives late for item 0 must not replace
        // the drawable set for item 1.
        assertSame(none, picture.getDrawable());
    }

    @Test
    public void communityResultShowsCommentsAndTakesOne() throws Exception {
        Activity community = launch(CommunityActivity.class);
        List<JSONObject> results = stored("ResultLists");
        List<JSONObject> comments = stored("CommentLists");
        int i = 0;
        // Searches the JSON text of all comments for each result's objectId, stopping at the first
        // result that has at least one comment.
        while (!comments.toString().contains(results.get(i).getString("objectId"))) {
            i++;
        }
        JSONObject result = results.get(i);
        tap(community.findViewById(R.id.community_listView), i);
        Intent next = Phone.nextStarted();
        assertEquals(result.getString("objectId"), next.getStringExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID"));
        Activity detail = Phone.launch(next);
        Phone.settle(300);
        ListView replies = detail.findViewById(R.id.reply_listView);
        // Row 0 is a header showing the result's name and description, which is why the count
        // below is the number of comments plus one.
        assertTrue(row(replies, 0).containsAll(List.of(result.getString("name"), result.getString("description"))));
        List<String> own = new ArrayList<>();
        for (JSONObject c : comments) {
            if (c.getString("detailId").equals(result.getString("objectId"))) {
                own.add(c.getString("commentContent"));
            }
        }
        assertEquals(own.size() + 1, replies.getCount());
        // Comments are newest first, so row 1 shows own.get(0), the newest comment for this
        // result.
        assertTrue(row(replies, 1).contains(own.get(0)));

        // nanoTime makes the text unique, so the checks cannot match a comment saved earlier.
        String mine = "好看" + System.nanoTime();
        ((EditText) detail.findViewById(R.id.comment_edittext)).setText(mine);
        detail.findViewById(R.id.send_button).performClick();
        Phone.settle(300);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment becomes the newest, so it appears at row 1, right under the header.
        assertTrue(row(replies, 1).contains(mine));
        JSONObject saved = stored("CommentLists").get(0);
        assertEquals(mine, saved.getString("commentContent"));
        assertEquals(result.getString("objectId"), saved.getString("detailId"));

        // The send above is expected to clear the field, so this second click sends an empty
        // comment and must be refused.
        detail.findViewById(R.id.send_button).performClick();
        Phone.settle(300);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // Only the first send stored a row: the table grew by exactly one.
        assertEquals(comments.size() + 1, stored("CommentLists").size());
    }

    @Test
    public void aCommentReloadsThroughALayoutPassAndBackTakesTheDialog() throws Exception {
        // Taking the detailId of the newest comment guarantees that this result has at least one
        // comment, so the header plus comments gives more than 1 row.
        String id = stored("CommentLists").get(0).getString("detailId");
        Activity detail = Phone.launch(new Intent(RuntimeEnvironment.getApplication(), ResultDetailActivity.class)
                .putExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID", id));
        ListView replies = detail.findViewById(R.id.reply_listView);
        int shown = replies.getCount();
        assertTrue(shown > 1);
        ((EditText) detail.findViewById(R.id.comment_edittext)).setText("再看" + System.nanoTime());
        detail.findViewById(R.id.send_button).performClick();
        // Runs main-looper tasks one at a time, at most 20, and stops as soon as the adapter holds
        // the reloaded comments, before the ListView count has been updated.
        for (int i = 0; i < 20 && replies.getAdapter().getCount() == shown; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the list is laid out (taller, the keyboard gone) before the comments come back
        replies.layout(replies.getLeft(), replies.getTop(), replies.getRight(), replies.getBottom() + 100);
        Phone.settle(300);
        // The list's count catches up with the adapter after the layout pass and settle.
        assertEquals(shown + 1, replies.getCount());

        ((EditText) detail.findViewById(R.id.comment_edittext)).setText("再看" + System.nanoTime());
        detail.findViewById(R.id.send_button).performClick();
        // Stops at most 20 tasks in, as soon as the loading dialog exists, so the back tap below
        // happens while the send is still in progress.
        for (int i = 0; i < 20 && Phone.dialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();  // up to the loading dialog
        }
        assertNotNull(Phone.dialog());
        detail.findViewById(R.id.go_back_imageView).performClick();
        Phone.top();
        assertNull(Phone.dialog());
    }

    @Test
    public void recordsWithLinksPageAndOpenTheLink() throws Exception {
        // When the newest stored row has a link column, a row with only a name and a score is
        // saved, so that the newest row lacks the column.
        if (stored("ResultLists").get(0).has("baike_url")) {  // a newest row stored with no link column
            ResultLists bare = new ResultLists();
            // ReflectionHelpers sets these fields directly on the object, not through setters.
            ReflectionHelpers.setField(bare, "name", "无链接的测试记录");
            ReflectionHelpers.setField(bare, "similar_score", "0.5");
            bare.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                }
            });
            Phone.settle(100);
        }
        Activity records = launch(RecListsActivity.class);
        ListView list = records.findViewById(R.id.list_Lists_Rec);
        // Rows whose link is missing or empty are left out; only rows with a link are expected on
        // this screen.
        List<JSONObject> linked = new ArrayList<>();
        for (JSONObject row : stored("ResultLists")) {
            if (!row.optString("baike_url").isEmpty()) {
                linked.add(row);
            }
        }
        // The query passes the row with no link column; the screen leaves it out of its first page.
        pages(records.findViewById(R.id.swipe_refresh_Lists_Rec), list, names(linked), 19);
        emptyRefreshRepeatsNone(records, list, "ResultLists");
        // Tapping the newest row hands its link to another app through ACTION_VIEW, not to a
        // screen of this app.
        tap(list, 0);
        Intent view = Phone.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(linked.get(0).getString("baike_url"), view.getDataString());
    }

    @Test
    public void rubbishPages() throws Exception {
        Activity rubbish = launch(RubbishListsActivity.class);
        // This screen uses the same view ids as the records screen but pages through the
        // RubbishList table.
        pages(rubbish.findViewById(R.id.swipe_refresh_Lists_Rec), rubbish.findViewById(R.id.list_Lists_Rec),
                names(stored("RubbishList")), 20);
    }
}
