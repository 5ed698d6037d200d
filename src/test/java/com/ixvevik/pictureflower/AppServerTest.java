/*
 * Robolectric tests for the screens backed by the app server, run against the stubs package's
 * servers. Records and users are put on the server directly with post and save, and then each
 * screen is driven and its rows, texts, toasts and started intents are checked. until waits for
 * background work. listed also checks, while the server's store lock is held, that a list was told
 * about each change to its rows. AppServer.down simulates the server failing, and each test resets
 * it in finally.
 */
package com.ixvevik.pictureflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.activity.ItemDetailActivity;
import com.ixvevik.pictureflower.app.activity.LoginActivity;
import com.ixvevik.pictureflower.app.activity.MemberTreatmentActivity;
import com.ixvevik.pictureflower.app.activity.PersonalCenterActivity;
import com.ixvevik.pictureflower.app.activity.RecAnimalListsActivity;
import com.ixvevik.pictureflower.app.activity.RecPlantListsActivity;
import com.ixvevik.pictureflower.app.activity.SuggestActivity;
import com.ixvevik.pictureflower.model.RecognitionResult;
import com.ixvevik.pictureflower.model.ReplyItemModel;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.AppServer;
import stubs.Stubs;
import stubs.host.Phone;

/** The app server's screens: plant and animal tabs, item detail with comments, suggestions, user refresh. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {

    @BeforeClass
    public static void servers() {
        // Runs once per class, so all tests share one server store and use nanoTime-based names to
        // keep their records apart.
        Stubs.start();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(app(), cls);
    }

    private static JSONObject post(String op, String params) throws Exception {
        // The API key is appended to every request. Callers pass a form body without the key.
        return new JSONObject(HttpUtil.postGeneralUrl("https://api.server.example:8848/" + op,
                "application/x-www-form-urlencoded", params + "&key=YOUR_API_KEY", "UTF-8"));
    }

    /** Stores a result on the app server as the recognition screen does; returns its id. */
    private static String save(String name, int type, String calorie, String baike) throws Exception {
        // A score of 0.5 shows as "50.0%" on the detail screen. The id is read from
        // data[0].object_id.
        return post("savePzshsqResult", "name=" + name + "&description=描述" + name + "&similar_score=0.5&resultType="
                + type + "&image_url=https://aip.baidubce.com/img/20a040.png&baike_url=" + baike + "&calorie=" + calorie)
                .getJSONArray("data").getJSONObject(0).getString("object_id");
    }

    private static String name(ListView list, int i) {
        // Rows are RecognitionResult objects, and the test reads only their name.
        return ((RecognitionResult) list.getItemAtPosition(i)).getName();
    }

    private static Intent detail(String name, String id) {
        // These two extras are the ones a list click puts on the intent, as the tabs test checks.
        return intent(ItemDetailActivity.class).putExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_NAME", name)
                .putExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID", id);
    }

    /** Lets time pass until the app's threads have done what is asked for (at most ten seconds). */
    private static void until(BooleanSupplier done) {
        // Up to 100 × 100 ms = 10 s, and it stops early once done holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Phone.settle(100);
        }
    }

    /**
     * Like until, but the main looper runs only while the stand-in answers nothing (its lock held) and the app's
     * threads only while the main looper waits: after each turn the list must have been told of each change of its rows.
     */
    private static void listed(ListView list, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            // String literals with the same text are one interned object in Java, so this lock is
            // the same one the server code takes on its store.
            synchronized ("stubs.AppServer.store") {  // the stand-in's lock on its store
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // ListView.getCount returns the count recorded at the last notify or layout, while
                // the adapter's count is live. A mismatch means rows changed without the list
                // being told.
                assertEquals("rows changed unseen by the list", list.getAdapter().getCount(), list.getCount());
            }
            // Sleeping outside the lock lets the server and the app's threads move ahead. Twenty
            // turns of about 600 ms give roughly 12 s at most.
            Thread.sleep(500);
            assertEquals("rows changed unseen by the list", list.getAdapter().getCount(), list.getCount());
        }
    }

    private static SwipeRefreshLayout.OnRefreshListener puller(Activity a, int id) {
        // Reads SwipeRefreshLayout's private listener field by reflection, so onRefresh can be
        // called as a pull gesture would call it.
        return ReflectionHelpers.getField(a.findViewById(id), "mListener");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListTheirTypeNewestFirstRefreshLoadMoreOpenAndLeave() throws Exception {
        // The nanoTime prefix keeps this run's rows apart from rows that other tests stored.
        String tag = "p" + System.nanoTime() + "-";
        for (int i = 0; i < 21; i++) {
            // Type 3 records go to the plant tab. 21 of them are one more than the first page
            // holds.
            save(tag + i, 3, "", "");
        }
        Activity plants = Phone.launch(intent(RecPlantListsActivity.class));
        ListView list = plants.findViewById(R.id.id_ListView);
        // The first page shows 20 rows.
        until(() -> list.getCount() == 20);
        assertEquals(tag + 20, name(list, 0));
        // Newest first: row 0 is item 20, and row 19 is item 1, with item 0 left for the next
        // page.
        assertEquals(tag + 1, name(list, 19));

        // Scrolled to its end, the list loads the next page.
        list.setSelection(list.getCount() - 1);
        Phone.settle(200);
        // Calls the list's scroll listener with the idle state, as happens when a fling stops on
        // the last row.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        listed(list, () -> list.getCount() > 20);
        // The next page adds the last remaining item, item 0, at row 20.
        assertEquals(tag + 0, name(list, 20));

        // Pulled down, it reloads the first page.
        save(tag + "new", 3, "", "");
        // A refresh reloads only the first page, so the count drops back to 20 with the new record
        // first.
        puller(plants, R.id.id_SwipeLayout).onRefresh();
        listed(list, () -> list.getCount() == 20);
        assertEquals(tag + "new", name(list, 0));

        Activity animals = Phone.launch(intent(RecAnimalListsActivity.class));
        ListView animalList = animals.findViewById(R.id.id_ListView);
        // Type 2 records appear in the animal tab.
        String animalId = save(tag + "a", 2, "", "");
        puller(animals, R.id.id_SwipeLayout).onRefresh();
        listed(animalList, () -> animalList.getCount() > 0 && name(animalList, 0).equals(tag + "a"));
        assertEquals(tag + "a", name(animalList, 0));
        // A row click opens the detail screen with that row's name and id.
        animalList.performItemClick(animalList.getChildAt(0), 0, 0);
        Intent opened = Phone.nextStarted();
        assertEquals(ItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tag + "a", opened.getStringExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_NAME"));
        assertEquals(animalId, opened.getStringExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID"));

        animals.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns with a toast and leaves the screen open.
        assertFalse(animals.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        animals.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press soon after the first closes the screen.
        assertTrue(animals.isFinishing());
    }

    @Test
    public void detailShowsTheResultAndPostsCommentsThatStay() throws Exception {
        String name = "d" + System.nanoTime();
        // A calorie of "52" is shown as "52/100g", and the baike URL is opened directly.
        String id = save(name, 3, "52", "https://baike.baidu.com/item/" + name);
        Activity detail = Phone.launch(detail(name, id));
        until(() -> text(detail, R.id.detail_name_tv).equals(name));
        assertEquals("50.0%", text(detail, R.id.detail_score_tv));
        assertEquals("描述" + name, text(detail, R.id.detail_description_tv));
        assertEquals("52/100g", text(detail, R.id.detail_calorie_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_calorie_container_rv).getVisibility());
        ImageView picture = detail.findViewById(R.id.detail_img_iv);
        // A width of 1280 means Picasso's downloaded image is in place and not the placeholder.
        until(() -> picture.getDrawable().getIntrinsicWidth() == 1280);  // Picasso's, not the placeholder
        assertEquals(0xff20a040, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));
        detail.findViewById(R.id.detail_baike_tv).performClick();
        // The baike link opens the stored URL.
        assertEquals("https://baike.baidu.com/item/" + name, Phone.nextStarted().getDataString());

        ListView comments = detail.findViewById(R.id.comment_list);
        detail.findViewById(R.id.detial_comments_submit_btn).performClick();
        // An empty box is refused before anything is sent.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        String comment = "花期长 & 香气淡，100%推荐+1 " + name;  // kept whole, though & % + mean something in a form
        EditText box = detail.findViewById(R.id.detial_comments_et);
        box.setText(comment);
        detail.findViewById(R.id.detial_comments_submit_btn).performClick();
        // Two rows, because the list has a header above the single comment.
        listed(comments, () -> comments.getCount() == 2);  // the header and the one comment
        assertEquals(comment, ((ReplyItemModel) comments.getItemAtPosition(1)).getReply_message());
        // Posting a second comment reloads the shown comments, which gives three rows.
        box.setText("再来一条");  // the shown comments are read again
        detail.findViewById(R.id.detial_comments_submit_btn).performClick();
        listed(comments, () -> comments.getCount() == 3);

        // Not posted, a comment is not called posted and stays in the box.
        int toasts = ShadowToast.shownToastCount();
        box.setText("又一条");
        AppServer.down = true;
        try {
            detail.findViewById(R.id.detial_comments_submit_btn).performClick();
            // Waits for the next toast instead of a fixed time, because the failed post answers
            // asynchronously.
            until(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            AppServer.down = false;
        }
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
        // The failed comment stays in the box so the user can send it again.
        assertEquals("又一条", box.getText().toString());

        // Opened again, the detail shows the stored comment.
        detail.finish();
        ListView shown = Phone.launch(detail(name, id)).findViewById(R.id.comment_list);
        until(() -> shown.getCount() == 3);
        // After reopening, the first comment sits at position 2, below the later one.
        assertEquals(comment, ((ReplyItemModel) shown.getItemAtPosition(2)).getReply_message());

        // Left while it loads, the screen takes its loading dialog along.
        Dialog loading;
        // While the lock is held the server cannot answer, so the screen is still loading when it
        // is destroyed.
        synchronized ("stubs.AppServer.store") {  // the stand-in's lock on its store: it answers nothing meanwhile
            ActivityController<ItemDetailActivity> leaving = Robolectric.buildActivity(ItemDetailActivity.class, detail(name, id)).setup();
            loading = Phone.dialog();
            leaving.pause().stop().destroy();
        }
        // Destroying the activity must dismiss its loading dialog.
        assertFalse(loading.isShowing());
    }

    @Test
    public void detailWithoutCalorieOrLinkSearchesAndSavingAsksForMembership() throws Exception {
        String name = "e" + System.nanoTime();
        Activity detail = Phone.launch(detail(name, save(name, 2, "", "")));
        until(() -> text(detail, R.id.detail_name_tv).equals(name));
        // An empty calorie hides the calorie row.
        assertEquals(View.GONE, detail.findViewById(R.id.detail_calorie_container_rv).getVisibility());
        detail.findViewById(R.id.detail_baike_tv).performClick();
        // Without a stored link, the baike button opens a search for the name.
        assertEquals("https://www.baidu.com/s?wd=" + name, Phone.nextStarted().getDataString());

        View save = Phone.findByText(detail.getWindow().getDecorView(), "保存图片");
        save.performClick();
        // A logged-out user who taps save is sent to login first.
        assertEquals(LoginActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        AppPreferences.setUserName(detail, "u" + name);
        save.performClick();
        // A logged-in non-member who taps save is sent to the membership screen.
        assertEquals(MemberTreatmentActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());

        Members.become();  // a member's save with no picture shown saves nothing
        // The id matches no record, so no picture loads and a member's save has nothing to write.
        Activity bare = Phone.launch(detail("x" + name, "x"));  // no such record: no picture comes
        Phone.findByText(bare.getWindow().getDecorView(), "保存图片").performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suggestionIsStoredAndEmptyOneIsRefused() throws Exception {
        Activity suggest = Phone.launch(intent(SuggestActivity.class));
        suggest.findViewById(R.id.sa_bt_submit).performClick();
        // An empty suggestion is refused and the page stays open.
        assertEquals("建议内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(suggest.isFinishing());

        String text = "多加些花 & 草 " + System.nanoTime();
        ((EditText) suggest.findViewById(R.id.sa_et_msg_input)).setText(text);
        ((EditText) suggest.findViewById(R.id.sa_et_qq_input)).setText("12345");
        // Sent while the server cannot be reached, it is not taken for sent: the page and its text stay.
        int toasts = ShadowToast.shownToastCount();
        AppServer.down = true;
        try {
            suggest.findViewById(R.id.sa_bt_submit).performClick();
            // Waits for the toast from the failed send.
            until(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            AppServer.down = false;
        }
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        // A failed send leaves the page open with its text.
        assertFalse(suggest.isFinishing());
        suggest.findViewById(R.id.sa_bt_submit).performClick();
        // With the server back up, the same text is sent and the page closes.
        until(suggest::isFinishing);
        assertTrue(suggest.isFinishing());
        assertEquals("提交，感谢您的建议", ShadowToast.getTextOfLatestToast());
        // The server's store is read from app-server.json in the directory named by the stubs.data
        // system property, and the last suggestion is this one.
        JSONArray stored = new JSONObject(Files.readString(Path.of(System.getProperty("stubs.data"), "app-server.json")))
                .getJSONArray("suggestions");
        assertEquals(text, stored.getJSONObject(stored.length() - 1).getString("Suggest"));
        assertEquals("12345", stored.getJSONObject(stored.length() - 1).getString("QQ"));
    }

    @Test
    public void refreshTakesTheStoredProfile() throws Exception {
        String user = "u" + System.nanoTime();
        // Creates the user on the server directly, with a known avatar URL.
        post("inertPzshsqNewUserInfo", "username=" + user + "&password=x&mobilePhoneNumber=x&head_image_url=https://aip.baidubce.com/img/a04020.png");
        Members.mark(user);
        // The objectId from this query is what the refresh must store locally.
        String objectId = post("queryPzshsqNewUserInfo", "username=" + user).getJSONArray("data").getJSONObject(0).getString("objectId");
        AppPreferences.setUserName(app(), user);

        Activity center = Phone.launch(intent(PersonalCenterActivity.class));
        ((View) Phone.findByText(center.getWindow().getDecorView(), "刷新账户信息").getParent()).performClick();
        // Waits until the member label changes, which shows the refreshed profile arrived.
        until(() -> text(center, R.id.member_text).equals("会员"));
        assertEquals(objectId, AppPreferences.getUserObjectId(app()));
        assertEquals("https://aip.baidubce.com/img/a04020.png", AppPreferences.getHeadImageUrl(app()));
        assertEquals(1, AppPreferences.getMemberStatus(app()));
        List<String> shown = Phone.texts(center.getWindow().getDecorView());
        assertTrue(shown.contains(user));
        assertEquals(View.VISIBLE, center.findViewById(R.id.logout_item).getVisibility());
        // With a user stored, the center shows both the logout row and the cancel-account row.
        assertEquals(View.VISIBLE, center.findViewById(R.id.cancel_account_item).getVisibility());
    }
}
