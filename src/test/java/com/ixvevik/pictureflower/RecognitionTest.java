/*
 * Covers photo recognition end to end. Home-tab entries start TakePictureActivity with a type. The
 * camera shot delivers the file named by the camera.image system property, and the app sends it to
 * the recognition service. The app then starts RecognResultActivity with the reply and the saved
 * image path, and a tapped row opens RecognResultDetailActivity. Side effects are checked too: the
 * use count in preferences, records reported to the app server, the member exemption, camera sizes
 * and flash, and AuthService's token handling. The property is process-wide, so @After clears it
 * between tests.
 */
package com.ixvevik.pictureflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.activity.MainTabActivity;
import com.ixvevik.pictureflower.app.activity.RecognResultActivity;
import com.ixvevik.pictureflower.app.activity.RecognResultDetailActivity;
import com.ixvevik.pictureflower.app.activity.TakePictureActivity;
import com.ixvevik.pictureflower.bean.RecognResult;
import com.ixvevik.pictureflower.constants.GlobalInfo;
import com.ixvevik.pictureflower.netWorkClass.AuthService;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BiFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.Stubs;
import stubs.host.Phone;

/** Photo recognition: home tab, camera, recognition service, results and result detail. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {
    /**
     * Intent extra for the recognition type: 1 dish, 2 animal, 3 plant, in the order the home
     * entries are checked below.
     */
    private static final String TYPE = "PREFERENCES_GLOBAL_COMMON_RESULT_TYPE";

    @BeforeClass
    public static void servers() {
        Stubs.start();
    }

    @After
    public void cameraEmpty() {
        // Without this, a later test could receive the previous test's picture;
        // aPictureTheCameraCannotDeliverLetsTheUserTryAgain relies on there being none.
        System.clearProperty("camera.image");
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps a home-tab entry, lets the camera deliver a picture of rgb and opens the result screen. */
    private static Activity photograph(Activity home, int entry, int rgb) throws Exception {
        // The entry tap only queues the camera intent, so the camera screen is launched by hand
        // from it.
        home.findViewById(entry).performClick();
        Activity camera = Phone.launch(Phone.nextStarted());
        // Set before the shutter tap, so the shot finds this picture.
        System.setProperty("camera.image", Photos.jpeg(rgb));
        camera.findViewById(R.id.takepicture).performClick();
        // Recognition runs off the main thread and over the network, so the result intent is
        // waited for up to 15 seconds.
        Intent result = Phone.waitForStart(15000);
        Phone.settle(200);  // the app's thread finishes the camera screen just after
        assertTrue(camera.isFinishing());
        // The result intent carries the saved photo's path; a non-empty file shows the picture was
        // written.
        assertTrue(new File(result.getStringExtra("PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE")).length() > 0);
        return Phone.launch(result);
    }

    private static ListView list(Activity results) {
        return results.findViewById(R.id.recogn_result_list);
    }

    /** The stored records of that name on the app server, asked as the app asks. */
    private static JSONArray stored(String name) throws Exception {
        // Posts the same form body the app sends; the reply's data array holds the matching
        // records.
        String reply = HttpUtil.postGeneralUrl("https://api.service.example:8848/queryPzshsqResultListsByName",
                "application/x-www-form-urlencoded", "name=" + name + "&key=YOUR_API_KEY", "UTF-8");
        JSONArray data = new JSONObject(reply).optJSONArray("data");
        // A reply without data counts as no records, so callers can test for length 0.
        return data == null ? new JSONArray() : data;
    }

    @Test
    public void homeTabEntriesOpenTheCameraWithTheirType() {
        // MainTabActivity is an ActivityGroup; the home tab is its current child, and the entries
        // are found there.
        ActivityGroup main = (ActivityGroup) Phone.launch(new Intent(app(), MainTabActivity.class));
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        int[] entries = {R.id.recogn_dish_item, R.id.recogn_animal_item, R.id.recogn_plant_item};
        // type runs 1 to 3 and picks its entry with type - 1.
        for (int type = 1; type <= 3; type++) {
            home.findViewById(entries[type - 1]).performClick();
            Intent next = Phone.nextStarted();
            assertEquals(TakePictureActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(type, next.getIntExtra(TYPE, -1));
        }
    }

    @Test
    public void greenPlantAndRedDishGiveTwoListsAndThePlantIsStored() throws Exception {
        ActivityGroup main = (ActivityGroup) Phone.launch(new Intent(app(), MainTabActivity.class));
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        int before = AppPreferences.getSwocrSucTimes(app());
        // Same layout as the stored save_time text, so compareTo orders them by time; only records
        // saved since the test began count.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        Activity plant = photograph(home, R.id.recogn_plant_item, 0x3b7e2d);
        List<String> plantTexts = Phone.texts(plant.getWindow().getDecorView());
        assertTrue(plantTexts.contains("植物"));
        assertEquals(4, list(plant).getAdapter().getCount());  // the stand-in's five, less "非植物"
        RecognResult first = (RecognResult) list(plant).getAdapter().getItem(0);
        assertEquals("绿萝", first.getName());
        assertTrue(plantTexts.contains("绿萝"));
        assertFalse(plantTexts.toString().contains("非植物"));
        // One plant recognition uses exactly one count.
        assertEquals(before - 1, AppPreferences.getSwocrSucTimes(app()));

        Activity dish = photograph(home, R.id.recogn_dish_item, 0xd84a2c);
        List<String> dishTexts = Phone.texts(dish.getWindow().getDecorView());
        assertTrue(dishTexts.contains("菜品"));
        assertEquals("番茄炒蛋", ((RecognResult) list(dish).getAdapter().getItem(0)).getName());
        assertTrue(dishTexts.contains("86/100g"));
        // Compares each screen's texts from its category label to the end, so the two result
        // screens must differ after their headers.
        assertNotEquals(plantTexts.subList(plantTexts.indexOf("植物"), plantTexts.size()),
                dishTexts.subList(dishTexts.indexOf("菜品"), dishTexts.size()));

        boolean found = false;
        // Reporting is asynchronous, so the server is polled up to 50 times. A record matches only
        // when time, score, type 3 and image URL all agree with the first plant row.
        for (int i = 0; i < 50 && !found; i++) {
            Phone.settle(100);
            JSONArray records = stored("绿萝");
            for (int k = 0; k < records.length(); k++) {
                JSONObject r = records.getJSONObject(k);
                found |= r.getString("save_time").compareTo(start) >= 0 && r.getString("similar_score").equals(first.getSimilarScore()) && r.getInt("resultType") == 3
                        && r.getString("image_url").equals(first.getImageUrl());
            }
        }
        assertTrue(found);
        assertEquals(0, stored("番茄炒蛋").length());  // dishes are not reported
    }

    @Test
    public void aPictureTheCameraCannotDeliverLetsTheUserTryAgain() {
        // No camera.image is set, so the shot has no picture. The screen toasts, keeps the shutter
        // enabled, starts nothing and stays open.
        Activity camera = Phone.launch(new Intent(app(), TakePictureActivity.class).putExtra(TYPE, 3));
        camera.findViewById(R.id.takepicture).performClick();
        assertEquals("获取图片失败，请重试!", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.findViewById(R.id.takepicture).isEnabled());
        assertNull(Phone.waitForStart(500));
        assertFalse(camera.isFinishing());
    }

    @Test
    public void theCameraTakesSizesItLists() {
        Camera.Parameters device = Camera.open().getParameters();  // the ones the app's camera opens with
        device.set("preview-size-values", "1280x720,640x480");    // a phone's landscape sizes
        device.set("picture-size-values", "1280x720,640x480,320x240");
        // The sizes the app chose are read back through its mCamera field and must each be one of
        // the lists set above.
        Activity camera = Phone.launch(new Intent(app(), TakePictureActivity.class).putExtra(TYPE, 3));
        Camera.Parameters set = ((Camera) ReflectionHelpers.getField(camera, "mCamera")).getParameters();
        assertTrue(set.getSupportedPreviewSizes().contains(set.getPreviewSize()));
        assertTrue(set.getSupportedPictureSizes().contains(set.getPictureSize()));
    }

    @Test
    public void aFailedRecognitionLetsTheUserTryAgain() throws Exception {
        // With no type the recognition fails: no result screen and no dialog, a toast, the shutter
        // re-enabled and the preview running again.
        Activity camera = Phone.launch(new Intent(app(), TakePictureActivity.class));  // no type to recognise
        System.setProperty("camera.image", Photos.jpeg(0x3b7e2d));
        camera.findViewById(R.id.takepicture).performClick();
        assertNull(Phone.waitForStart(1000));
        assertNull(Phone.dialog());
        assertEquals("抱歉，未能识别，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.findViewById(R.id.takepicture).isEnabled());
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(camera, "mCamera")).isPreviewing());
    }

    @Test
    public void flashSwitchesTheTorchWhereThereIsOne() {
        Activity camera = Phone.launch(new Intent(app(), TakePictureActivity.class).putExtra(TYPE, 1));
        ImageView flash = camera.findViewById(R.id.flash_imageButton);
        Camera device = ReflectionHelpers.getField(camera, "mCamera");
        flash.performClick();  // no flash on this device yet: nothing changes
        assertEquals(R.mipmap.open_flash_icon, shadowOf(flash.getDrawable()).getCreatedFromResId());

        // Once the flash feature is declared, each tap toggles between torch and off, and the icon
        // swaps to match.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, device.getParameters().getFlashMode());
        assertEquals(R.mipmap.close_flash_icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, device.getParameters().getFlashMode());
        assertEquals(R.mipmap.open_flash_icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens the result screen straight from a reply string, skipping camera and service.
     */
    private static Activity results(int type, String reply) {
        return Phone.launch(new Intent(app(), RecognResultActivity.class).putExtra(TYPE, type)
                .putExtra("PREFERENCES_GLOBAL_COMMON_RESULT", reply));
    }

    @Test
    public void resultsWithoutAUsableEntryCloseAndAMemberUsesNoCount() throws Exception {
        // The only entry is one the screen filters out, so nothing usable remains and it closes.
        Activity none = results(1, "{\"result\":[{\"name\":\"非菜\",\"probability\":\"0.9\"}]}");
        assertEquals("抱歉，未能识别，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        // An error reply, with no result array, also closes the screen.
        Activity error = results(3, "{\"error_code\":110,\"error_msg\":\"Access token invalid\"}");
        assertTrue(error.isFinishing());

        // After becoming a member, showing results leaves the count where it was.
        Members.become();
        int before = AppPreferences.getSwocrSucTimes(app());
        Activity shown = results(2, "{\"result\":[{\"name\":\"橘猫\",\"score\":\"0.8\"}]}");
        assertFalse(shown.isFinishing());
        assertEquals(before, AppPreferences.getSwocrSucTimes(app()));
    }

    @Test
    public void aReportedResultKeepsTheSignsInItsText() throws Exception {
        // The nanoTime suffix makes the name unique, so stored(name) can only find this run's
        // record.
        String name = "测试百合" + System.nanoTime();
        // Description and link hold & and %, which have meaning in a form-encoded body; the stored
        // record must return them unchanged.
        String description = "花大&香，耐寒，发芽率约 90%";
        String link = "https://baike.baidu.com/item/百合?from=a&id=1";
        JSONObject entry = new JSONObject().put("name", name).put("score", "0.9").put("baike_info", new JSONObject()
                .put("image_url", "https://aip.baidubce.com/img/ffffff.png").put("baike_url", link).put("description", description));
        // Type 3 results are reported to the server; the screen itself is not needed again.
        results(3, new JSONObject().put("result", new JSONArray().put(entry)).toString());
        JSONArray records = new JSONArray();
        for (int i = 0; i < 50 && records.length() == 0; i++) {
            Phone.settle(100);
            records = stored(name);
        }
        assertEquals(description, records.getJSONObject(0).getString("description"));
        assertEquals(link, records.getJSONObject(0).getString("baike_url"));
    }

    @Test
    public void aTappedRowOpensTheDetailWithItsLinkPictureAndShare() throws Exception {
        // The animal service's reply for an orange photo, whose first row is expected to be the
        // orange cat.
        JSONObject reply = AuthService.getDetectAnimalResult(app(), Photos.jpeg(0xe08a2e));
        ListView rows = list(results(2, reply.toString()));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = Phone.nextStarted();
        assertEquals(RecognResultDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Phone.launch(open);
        List<String> texts = Phone.texts(detail.getWindow().getDecorView());
        RecognResult cat = (RecognResult) rows.getAdapter().getItem(0);
        assertEquals("橘猫", cat.getName());
        assertTrue(texts.contains("橘猫"));
        assertTrue(texts.contains(Float.parseFloat(cat.getSimilarScore()) * 100 + "%"));
        assertTrue(texts.contains("毛色橘黄的家猫，亲人，食量较大。"));

        ImageView picture = detail.findViewById(R.id.person_picture);
        int pixel = 0;
        // Polls for an exact, fully opaque match with no tolerance, unlike shows in the other test
        // class.
        for (int i = 0; i < 50 && pixel != 0xffe08a2e; i++) {
            Phone.settle(100);
            if (picture.getDrawable() instanceof BitmapDrawable) {
                pixel = ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5);
            }
        }
        assertEquals(0xffe08a2e, pixel);  // the stand-in's picture for this entry

        detail.findViewById(R.id.result_detail).performClick();
        assertEquals(cat.getBaikeUrl(), Phone.nextStarted().getDataString());
        detail.findViewById(R.id.share_app_button).performClick();
        Intent share = Phone.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("拍照识花神器"));

        // A result without an encyclopedia address; tapping the detail falls back to a web search
        // for the URI-encoded name.
        RecognResult bare = new RecognResult();
        bare.setName("橘猫");
        bare.setSimilarScore("0.5");
        Activity plain = Phone.launch(new Intent(app(), RecognResultDetailActivity.class)
                .putExtra("PREFERENCES_GLOBAL_REC_RESULT_DETAIL", bare));
        plain.findViewById(R.id.result_detail).performClick();
        assertEquals("https://www.baidu.com/s?wd=" + Uri.encode("橘猫"), Phone.nextStarted().getData().toString());
    }

    @Test
    public void authServiceAnswersTheConfiguredClientAndRefusesOthers() throws Exception {
        // The configured key pair yields a token; the same key with another secret yields null.
        String token = AuthService.getAuth("YOUR_AIP_API_KEY", "YOUR_AIP_SECRET_KEY");
        assertNotNull(token);
        assertNull(AuthService.getAuth("YOUR_AIP_API_KEY", "wrong"));

        String image = Photos.jpeg(0xf5c518);
        // All nine detection calls must answer the yellow photo with a result and no error_code.
        List<BiFunction<Context, String, JSONObject>> calls = List.of(AuthService::getDetectDishResult,
                AuthService::getDetectAnimalResult, AuthService::getDetectPlantResult, AuthService::getDetectFlowerResult,
                AuthService::getDetectIngredientResult, AuthService::getDetectBuildingResult, AuthService::getDetectCarResult,
                AuthService::getDetectCurrencyResult, AuthService::getDetectGeneralResult);
        for (BiFunction<Context, String, JSONObject> call : calls) {
            JSONObject reply = call.apply(app(), image);
            assertFalse(reply.toString(), reply.has("error_code"));
            assertTrue(reply.toString(), reply.has("result"));
        }
        assertEquals("向日葵", AuthService.getDetectPlantResult(app(), image).getJSONArray("result")
                .getJSONObject(0).getString("name"));

        // Swaps the static token for an unusable value and expects error 110; finally restores it
        // so later calls still work.
        ReflectionHelpers.setStaticField(GlobalInfo.class, "token", "24.expired.2592000");
        try {
            assertEquals(110, AuthService.getDetectPlantResult(app(), image).getInt("error_code"));
        } finally {
            ReflectionHelpers.setStaticField(GlobalInfo.class, "token", token);
        }
    }
}
