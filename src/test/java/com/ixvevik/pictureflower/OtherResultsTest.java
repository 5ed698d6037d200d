/*
 * Drives the result screens for general objects, landmarks, currency and rubbish sorting under
 * Robolectric. Each screen gets a reply as a JSON string and a photo path as intent extras. The
 * reply comes either from an AuthService call to the servers Stubs.start() brings up, or from
 * hand-written JSON. Assertions read the shown texts, the latest toast, the next started intent
 * and sampled image pixels. Pictures and lookups arrive asynchronously, so helpers poll with
 * Phone.settle up to a fixed bound. Some tests change shared state: the stored user name,
 * membership through Members.become, and the installed packages.
 */
package com.ixvevik.pictureflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.activity.AdvancedSelectResultActivity;
import com.ixvevik.pictureflower.app.activity.LoginActivity;
import com.ixvevik.pictureflower.app.activity.MemberTreatmentActivity;
import com.ixvevik.pictureflower.app.activity.RecRubbishActivity;
import com.ixvevik.pictureflower.app.activity.RecognAdvancedActivity;
import com.ixvevik.pictureflower.app.activity.RecognBuildingActivity;
import com.ixvevik.pictureflower.app.activity.RecognCurrencyActivity;
import com.ixvevik.pictureflower.app.activity.SearchRubbishActivity;
import com.ixvevik.pictureflower.model.AdvancedResultModel;
import com.ixvevik.pictureflower.netWorkClass.AuthService;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;
import stubs.host.Phone;

/** The other recognition results: general objects, landmark, currency and rubbish sorting. */
@RunWith(RobolectricTestRunner.class)
public class OtherResultsTest {
    /**
     * Extra under which every result screen here is handed the recognition reply, as the reply's
     * toString text.
     */
    private static final String RESULT = "PREFERENCES_GLOBAL_COMMON_RESULT";
    /**
     * Extra holding the path of the photo file the screen shows or saves.
     */
    private static final String IMAGE = "PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE";
    /** A photo: the stand-in ranks its catalogues by closeness to the average colour. */
    private static final int RED = 0xd04040;

    /**
     * Runs once for the class, before any AuthService call or lookup needs a server to answer.
     */
    @BeforeClass
    public static void servers() {
        Stubs.start();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a result screen as a phone would, holding the service's reply for the photo. */
    private static Activity open(Class<? extends Activity> screen, JSONObject reply, String photo) {
        // Reply and photo travel together, so a screen can both list results and show the picture
        // the results came from.
        return Phone.launch(new Intent(app(), screen).putExtra(RESULT, reply.toString()).putExtra(IMAGE, photo));
    }

    private static String text(Activity screen, int id) {
        // Assumes the id belongs to a TextView on that screen; any other id fails with a cast or
        // null error rather than a wrong value.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String percent(String score) {
        // Mirrors how the screens print a score: the float times 100, then Java's default float
        // text, then a percent sign. For example, "0.5" becomes 50.0 and prints as "50.0%".
        return Float.parseFloat(score) * 100 + "%";
    }

    /** Whether the view comes to show a picture of about that colour. */
    private static boolean shows(ImageView view, int rgb) {
        // Up to 50 polls of 100 ms, about five seconds, since pictures are decoded and set after
        // the screen is already open.
        for (int i = 0; i < 50; i++) {
            Phone.settle(100);
            if (view.getDrawable() instanceof BitmapDrawable) {
                // The photos are a single colour, so one pixel stands for the whole picture, give
                // or take JPEG error.
                int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(2, 2);
                int off = 0;
                // Shifts 0, 8 and 16 pick blue, green and red, and off keeps the largest
                // difference; alpha is ignored. Example: pixel 0xffd34242 against RED 0xd04040
                // gives 2, 2 and 3, so off is 3.
                for (int shift = 0; shift < 24; shift += 8) {
                    off = Math.max(off, Math.abs(((pixel >> shift) & 255) - ((rgb >> shift) & 255)));
                }
                // A tolerance of under 8 per channel absorbs the small shift JPEG compression
                // gives a flat colour.
                if (off < 8) {
                    return true;
                }
            }
        }
        // Reached only when every poll found either no bitmap or a colour off by 8 or more.
        return false;
    }

    @Test
    public void generalObjectsListTheirScoresAndOpenTheDetail() throws Exception {
        // Count read before the screen opens; opening the general result screen must use up
        // exactly one.
        int uses = AppPreferences.getSwocrSucTimes(app());
        String red = Photos.jpeg(RED);
        ListView rows = open(RecognAdvancedActivity.class, AuthService.getDetectGeneralResult(app(), red), red)
                .findViewById(R.id.results_list);
        assertEquals(uses - 1, AppPreferences.getSwocrSucTimes(app()));
        // The adapter's first item is the model behind row 0. Its score, not a fixed string, sets
        // the expected percentage text.
        AdvancedResultModel box = (AdvancedResultModel) rows.getAdapter().getItem(0);
        assertEquals(List.of("纸箱", percent(box.getSimilar_score())), Phone.texts(rows.getChildAt(0)));

        // Fires the list's item listener. The detail intent is then taken from the started queue
        // and launched by hand.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = Phone.launch(Phone.nextStarted());
        assertTrue(detail instanceof AdvancedSelectResultActivity);
        List<String> texts = Phone.texts(detail.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("纸箱", percent(box.getSimilar_score()), "瓦楞纸制成的包装箱，可回收。")));
        assertTrue(shows(detail.findViewById(R.id.iv_result_image), 0xb5895a));  // the stand-in's picture of it

        // The description tap starts a view intent whose data is the encyclopedia address for the
        // keyword.
        detail.findViewById(R.id.tv_description).performClick();
        assertEquals("https://baike.baidu.com/item/纸箱", Phone.nextStarted().getDataString());
        detail.findViewById(R.id.submit_share).performClick();
        // Sharing starts a chooser; the real share intent rides inside it as EXTRA_INTENT.
        Intent share = Phone.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("拍照识花神器"));
    }

    @Test
    public void theDetailSavesThePhotoForMembersOnly() throws Exception {
        // Opened directly with content and score extras and no encyclopedia picture, so only the
        // photo can fill the image view.
        Activity detail = Phone.launch(new Intent(app(), AdvancedSelectResultActivity.class)
                .putExtra("PREFERENCES_GLOBAL_SEARCH_CONTENT", "纸箱").putExtra("PREFERENCES_GLOBAL_SEARCH_SCORE", "0.5")
                .putExtra(IMAGE, Photos.jpeg(RED)));
        assertTrue(shows(detail.findViewById(R.id.iv_result_image), RED));  // no encyclopedia picture: the photo
        ShadowContentResolver gallery = shadowOf(app().getContentResolver());
        View save = Phone.findByText(detail.getWindow().getDecorView(), "保存图片");

        // Three taps walk the save gate in order: signed out, signed in without membership, then
        // member. Each refusal's toast and redirect are checked before the state moves on.
        save.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        // A name unique to this run cannot match a profile already marked as member.
        AppPreferences.setUserName(app(), "saver" + System.nanoTime());
        save.performClick();
        assertEquals("会员独享，请成为会员！", ShadowToast.getTextOfLatestToast());
        assertEquals(MemberTreatmentActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        // Neither refused tap may have inserted anything into the media store.
        assertTrue(gallery.getInsertStatements().isEmpty());

        // Signs in a fresh user marked member on the server and refreshes the personal center. The
        // detail screen, still open, sees membership on its next tap.
        Members.become();
        save.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The save lands in external images, where the gallery looks.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
    }

    @Test
    public void aMemberSavingBeforeThePhotoShowsIsToldItFailed() throws Exception {
        // Membership first, so the only reason left to refuse the save is the missing picture.
        Members.become();
        String gone = Photos.jpeg(RED);
        new File(gone).delete();  // the photo cannot be loaded: the view holds no picture
        Activity detail = Phone.launch(new Intent(app(), AdvancedSelectResultActivity.class)
                .putExtra("PREFERENCES_GLOBAL_SEARCH_CONTENT", "纸箱").putExtra("PREFERENCES_GLOBAL_SEARCH_SCORE", "0.5")
                .putExtra(IMAGE, gone));
        Phone.findByText(detail.getWindow().getDecorView(), "保存图片").performClick();
        assertEquals("图片未加载，保存失败", ShadowToast.getTextOfLatestToast());
        // With no bitmap in the view, nothing reaches the media store.
        assertTrue(shadowOf(app().getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void entriesWithoutEncyclopediaInfoAreListed() throws Exception {
        // An entry with only keyword and score and no encyclopedia object. Both list screens must
        // still show the name and "50.0%".
        JSONObject reply = new JSONObject("{\"result\":[{\"keyword\":\"纸箱\",\"score\":\"0.5\"}]}");
        ListView general = open(RecognAdvancedActivity.class, reply, Photos.jpeg(RED)).findViewById(R.id.results_list);
        assertEquals(List.of("纸箱", "50.0%"), Phone.texts(general.getChildAt(0)));
        // The rubbish screen's list has its own id, result_list, unlike results_list on the
        // general screen.
        ListView rubbish = open(RecRubbishActivity.class, reply, Photos.jpeg(RED)).findViewById(R.id.result_list);
        assertEquals(List.of("纸箱", "50.0%"), Phone.texts(rubbish.getChildAt(0)));
    }

    @Test
    public void aReplyWithoutResultToastsAndCloses() throws Exception {
        // A file with a .jpg name but text content, so neither service can give a result. Each
        // screen must toast and finish.
        File notAPhoto = File.createTempFile("note", ".jpg");
        notAPhoto.deleteOnExit();
        Files.writeString(notAPhoto.toPath(), "not a picture");
        String path = notAPhoto.getPath();
        Activity general = open(RecognAdvancedActivity.class, AuthService.getDetectGeneralResult(app(), path), path);
        // The general and landmark screens word their failure toast differently.
        assertEquals("抱歉未能正确识别", ShadowToast.getTextOfLatestToast());
        assertTrue(general.isFinishing());
        Activity landmark = open(RecognBuildingActivity.class, AuthService.getDetectBuildingResult(app(), path), path);
        assertEquals("抱歉，未能正确识别，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(landmark.isFinishing());
    }

    @Test
    public void landmarkShowsItsNameWithThePhoto() throws Exception {
        String photo = Photos.jpeg(RED);
        Activity screen = open(RecognBuildingActivity.class, AuthService.getDetectBuildingResult(app(), photo), photo);
        // The landmark name is shown after a fixed prefix in a single text view.
        assertEquals("识别到的结果：天安门", text(screen, R.id.text_view_result));
        assertTrue(shows(screen.findViewById(R.id.image_view), RED));
    }

    @Test
    public void currencyShowsItsDetailsTheNameOnlyOrAskAgain() throws Exception {
        // Parallel arrays: shown[f] is the text expected in the view fields[f].
        String[] shown = {"人民币", "CNY", "2015年", "100元"};
        int[] fields = {R.id.currencyNameText, R.id.currencyCodeText, R.id.currencyYearText, R.id.currencyDenominationText};
        String photo = Photos.jpeg(RED);
        Activity screen = open(RecognCurrencyActivity.class, AuthService.getDetectCurrencyResult(app(), photo), photo);
        for (int f = 0; f < 4; f++) {
            assertEquals(shown[f], text(screen, fields[f]));
        }
        assertTrue(shows(screen.findViewById(R.id.recognCurrencyResultImage), RED));
        // A grey photo gets a reply with no currency, which the screen shows as a request to
        // retry.
        String grey = Photos.jpeg(0x808080);
        Activity none = open(RecognCurrencyActivity.class, AuthService.getDetectCurrencyResult(app(), grey), grey);
        assertEquals("未识别出，请重试！", text(none, R.id.currencyNameText));
        // With hasdetail 0 only the name is filled, and the code field stays empty.
        Activity bare = open(RecognCurrencyActivity.class, new JSONObject("{\"result\":{\"currencyName\":\"港币\",\"hasdetail\":0}}"), grey);
        assertEquals("港币", text(bare, R.id.currencyNameText));
        assertEquals("", text(bare, R.id.currencyCodeText));
    }

    /** The rows of a rubbish lookup once its answer is in. */
    private static ListView lookup(Activity search) {
        // Waits up to about ten seconds, 100 polls of 100 ms, for a first row. The list is
        // returned either way, so a caller can assert zero rows, as the car lookup does.
        ListView items = search.findViewById(R.id.sra_list);
        for (int i = 0; i < 100 && items.getChildCount() == 0; i++) {
            Phone.settle(100);
        }
        return items;
    }

    @Test
    public void rubbishKeywordsAreLookedUpWithTheirCategory() throws Exception {
        // The lookup goes over plain http, which a phone allows only where the manifest says so.
        assertTrue((app().getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);
        // Expected starts of the first item's five texts. startsWith allows each text to go on
        // with more detail.
        String[] shown = {"纸箱", "可回收垃圾", "【分类解释】可回收物", "【包含类型】废纸", "【投放提示】清洁干燥"};
        String photo = Photos.jpeg(RED);
        ListView rows = open(RecRubbishActivity.class, AuthService.getDetectGeneralResult(app(), photo), photo)
                .findViewById(R.id.result_list);
        assertEquals(shown[0], Phone.texts(rows.getChildAt(0)).get(0));
        // A tapped row starts SearchRubbishActivity with the row's keyword.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Built step by step rather than with Phone.launch, so the sleep below falls between
        // resume and visible.
        ActivityController<SearchRubbishActivity> search = Robolectric.buildActivity(SearchRubbishActivity.class, Phone.nextStarted())
                .create().start().resume();
        Thread.sleep(1000);  // the lookup is answered while the main looper waits
        ListView items = search.get().findViewById(R.id.sra_list);
        // The list's cached count must match its adapter. A difference means the adapter's rows
        // changed without the list being told.
        assertEquals("rows changed unseen by the list", items.getAdapter().getCount(), items.getCount());
        List<String> found = Phone.texts(lookup(search.visible().get()).getChildAt(0));
        for (int f = 0; f < 5; f++) {
            assertTrue(found.toString(), found.get(f).startsWith(shown[f]));
        }
        // A keyword with no rubbish category: the lookup answers empty, no rows appear and a toast
        // says so.
        Activity car = Phone.launch(new Intent(app(), SearchRubbishActivity.class).putExtra("PREFERENCES_GLOBAL_REC_RESULT_NAME", "汽车"));
        assertEquals(0, lookup(car).getChildCount());
        assertEquals("非垃圾：数据返回为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTipDialogsConfirmOpensAlipayOnlyWhereInstalled() {
        // An empty result array, so only the tip dialog is exercised; setup() runs create, start,
        // resume and visible.
        ActivityController<RecRubbishActivity> screen = Robolectric.buildActivity(RecRubbishActivity.class,
                new Intent(app(), RecRubbishActivity.class).putExtra(RESULT, "{\"result\":[]}")).setup();
        // Round 0 confirms with the payment package absent and then installs it. Round 1 confirms
        // again and must start an intent.
        for (int round = 0; round < 2; round++) {
            // The tip appears at random; up to 1000 pause and resume cycles make missing it very
            // unlikely.
            for (int i = 0; i < 1000 && Phone.dialog() == null; i++) {
                screen.pause().resume();  // the tip comes on about one return in thirty
            }
            // The right-hand button is the dialog's confirm.
            Phone.dialog().findViewById(R.id.dialog_policy_right_btn).performClick();
            if (round == 0) {
                assertEquals("未检测到支付宝，无法实现打赏功能", ShadowToast.getTextOfLatestToast());
                // Without the package, confirming starts nothing.
                assertNull(Phone.nextStarted());
                PackageInfo alipay = new PackageInfo();
                alipay.packageName = "com.eg.android.AlipayGphone";
                // Registers the package with the shadow package manager, so the app's installed
                // check finds it.
                shadowOf(app().getPackageManager()).installPackage(alipay);
            }
        }
        // The second confirm opens a URI in the payment app's own scheme.
        assertEquals("alipays", Phone.nextStarted().getData().getScheme());
    }
}
