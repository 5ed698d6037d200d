/*
 * Robolectric tests of start-up routing, the main tab host, and the about and ad-setting screens.
 * The start-up tests store the privacy consent, shape the server's answers through static switches
 * on AppServer, and launch StartingActivity through Phone. They then check which activity it
 * starts next and which flags it saves through AppPreferences. Build.MANUFACTURER and the
 * AppServer switches are static, so the @After hook restores them before the next test. The tab
 * test clicks tab views and checks icons by the resource id that each drawable was created from.
 */
package com.ixvevik.pictureflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.activity.AboutAppActivity;
import com.ixvevik.pictureflower.app.activity.AdSettingActivity;
import com.ixvevik.pictureflower.app.activity.CSJSplashActivity;
import com.ixvevik.pictureflower.app.activity.MainTabActivity;
import com.ixvevik.pictureflower.app.activity.RecPlantListsActivity;
import com.ixvevik.pictureflower.app.activity.ShiwhuaMainActivity;
import com.ixvevik.pictureflower.app.activity.StartingActivity;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.AppServer;
import stubs.Stubs;
import stubs.host.Phone;

/** Start-up once consent is stored, the main tabs, the about and ad setting screens. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private static final String MANUFACTURER = Build.MANUFACTURER;

    @BeforeClass
    public static void servers() {
        Stubs.start();
    }

    @After
    public void restore() {
        // Static state outlives a single test, so the manufacturer and both server switches are
        // reset after every test.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", MANUFACTURER);
        AppServer.down = false;
        AppServer.noVersions = false;
    }

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Returns null when nothing was started, so the assertion reports a null class name instead of
     * failing with a NullPointerException.
     */
    private static String started(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startUpSetsVendorFlagsAndReachesTheMainTabs() {
        AppPreferences.setPrivacyPolicy(RuntimeEnvironment.getApplication(), true);
        Activity starting = Phone.launch(intent(StartingActivity.class));
        // Waits up to 5000 ms, because the next screen starts only after the version check has
        // answered.
        Intent next = Phone.waitForStart(5000);
        assertEquals(CSJSplashActivity.class.getName(), started(next));
        // The start screen finishes itself, so going back does not return to it.
        assertTrue(starting.isFinishing());
        // The stand-in server's numbers: Huawei 1 (the app's version code), the others 2.
        assertTrue(AppPreferences.getVivoUp(starting));
        assertTrue(AppPreferences.getOppoUp(starting));
        assertTrue(AppPreferences.getXiaomiUp(starting));
        assertTrue(AppPreferences.getQuanxianDeal(starting));

        // The splash is launched by hand and must in turn start the main tabs.
        Phone.launch(next);
        assertEquals(MainTabActivity.class.getName(), started(Phone.waitForStart(5000)));
    }

    @Test
    public void unreachableServerKeepsStoredFlagsAndGoesOn() {
        AppPreferences.setPrivacyPolicy(RuntimeEnvironment.getApplication(), true);
        // The flag is stored false first, so the later assertion shows that a failed check leaves
        // it as it was.
        AppPreferences.setVivoUp(RuntimeEnvironment.getApplication(), false);
        AppServer.down = true;
        Activity starting = Phone.launch(intent(StartingActivity.class));
        assertEquals(CSJSplashActivity.class.getName(), started(Phone.waitForStart(5000)));
        assertFalse(AppPreferences.getVivoUp(starting));
        // The permission flag is still set when the server cannot be reached.
        assertTrue(AppPreferences.getQuanxianDeal(starting));
    }

    @Test
    public void serverWithNoVersionsKeepsStoredFlagsAndGoesOn() {
        AppPreferences.setPrivacyPolicy(RuntimeEnvironment.getApplication(), true);
        AppPreferences.setVivoUp(RuntimeEnvironment.getApplication(), false);
        AppServer.noVersions = true;  // {"code":200,"data":[]}
        Activity starting = Phone.launch(intent(StartingActivity.class));
        assertEquals(CSJSplashActivity.class.getName(), started(Phone.waitForStart(5000)));
        // An empty data list also leaves the stored flag unchanged.
        assertFalse(AppPreferences.getVivoUp(starting));
    }

    @Test
    public void manufacturerDecidesTheNextScreen() {
        AppPreferences.setPrivacyPolicy(RuntimeEnvironment.getApplication(), true);
        // The flags are fixed before the loop: the second and third cases are stored false and go
        // straight to MainTabActivity, the fourth is stored true and goes to the splash, and the
        // first has no flag set here and goes to the splash.
        AppPreferences.setQuanxianDeal(RuntimeEnvironment.getApplication(), true);
        AppPreferences.setVivoUp(RuntimeEnvironment.getApplication(), false);
        AppPreferences.setXiaomiUp(RuntimeEnvironment.getApplication(), true);
        AppPreferences.setOppoUp(RuntimeEnvironment.getApplication(), false);
        String[][] cases = {
                {"HUAWEI", CSJSplashActivity.class.getName()},
                {"vivo", MainTabActivity.class.getName()},
                {"OPPO", MainTabActivity.class.getName()},
                {"Xiaomi", CSJSplashActivity.class.getName()},
        };
        for (String[] c : cases) {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", c[0]);
            Phone.launch(intent(StartingActivity.class));
            // The manufacturer string is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], started(Phone.nextStarted()));
        }
    }

    private static int resId(ImageView icon) {
        // Robolectric records which resource a drawable was created from, so icons are compared by
        // resource id rather than by pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchingTabsRestylesIconsAndLabels() {
        // The host is an ActivityGroup; its local activity manager holds the activity of the
        // current tab, which is the recognition screen at start.
        ActivityGroup main = (ActivityGroup) Phone.launch(intent(MainTabActivity.class));
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ShiwhuaMainActivity);
        assertTrue(Phone.texts(main.getWindow().getDecorView()).contains("识植物"));

        TabHost tabs = main.findViewById(R.id.home_tabs);
        // Selecting tab 1 switches the hosted activity, gives that tab its selected icon and
        // purple label, and turns the first tab back to its plain icon and gray label.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof RecPlantListsActivity);
        int purple = main.getResources().getColor(R.color.alpha_purple_bright);
        assertEquals(R.drawable.tab_plant_select, resId(main.findViewById(R.id.plant_button_icon)));
        assertEquals(purple, ((TextView) main.findViewById(R.id.plant_button_label)).getCurrentTextColor());
        assertEquals(R.drawable.tab_img_1, resId(main.findViewById(R.id.recog_button_icon)));
        assertEquals(Color.GRAY, ((TextView) main.findViewById(R.id.recog_button_label)).getCurrentTextColor());

        // Selecting tab 3 moves the selected style there and resets tab 1 to its plain icon and
        // gray label.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        assertEquals(R.drawable.tab_mine_select, resId(main.findViewById(R.id.mine_button_icon)));
        assertEquals(R.drawable.tab_plant, resId(main.findViewById(R.id.plant_button_icon)));
        assertEquals(Color.GRAY, ((TextView) main.findViewById(R.id.plant_button_label)).getCurrentTextColor());
    }

    @Test
    public void aboutShowsNameAndVersionAndCloses() {
        Activity about = Phone.launch(intent(AboutAppActivity.class));
        TextView version = about.findViewById(R.id.version_text);
        // The version line is the app name followed by " 1.0".
        assertEquals(about.getString(R.string.app_name) + " 1.0", version.getText().toString());
        about.findViewById(R.id.close_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void adSwitchFlipsTheStoredSettingAndItsLook() {
        // The switch starts off; each click flips both the stored setting and the button's
        // background, so two clicks return to the starting state.
        Activity setting = Phone.launch(intent(AdSettingActivity.class));
        View button = setting.findViewById(R.id.ad_switch_btn);
        assertEquals(R.drawable.ad_switch_off, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        assertTrue(AppPreferences.getAdSetting(setting));
        assertEquals(R.drawable.ad_switch_on, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        assertFalse(AppPreferences.getAdSetting(setting));
        assertEquals(R.drawable.ad_switch_off, shadowOf(button.getBackground()).getCreatedFromResId());
    }
}
