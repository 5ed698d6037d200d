/*
 * Walks each splash activity through Phone, the harness back stack, and checks which screen comes
 * next. A test either launches a screen fully and follows the intents it asks for, or only creates
 * it so it is still loading, then presses back or skip. goesOnTo checks that the screen finishes
 * and that the next intent names the expected class, then launches that class. endsAtMainTabs also
 * checks that the main tabs are then the screen on top.
 */
package com.ixvevik.pictureflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.activity.CSJSplashActivity;
import com.ixvevik.pictureflower.app.activity.FirstPolicyTipsActivity;
import com.ixvevik.pictureflower.app.activity.KJSplashActivity;
import com.ixvevik.pictureflower.app.activity.KSFullScreenActivity;
import com.ixvevik.pictureflower.app.activity.MainTabActivity;
import com.ixvevik.pictureflower.app.activity.PrivacyPolicyActivity;
import com.ixvevik.pictureflower.app.activity.SplashActivity;
import com.ixvevik.pictureflower.app.activity.SplashHWActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Stubs;
import stubs.host.Phone;

/** The splash screens (GDT, KJ, Huawei then Kuaishou, Pangle) and the first policy tips. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @BeforeClass
    public static void servers() {
        // Runs once before any test of the class, ahead of every launch.
        Stubs.start();
    }

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** A screen just created, its ad still loading. */
    private static Activity loading(Class<? extends Activity> cls) {
        // Only create runs here, with no start, resume or Phone settling, so nothing has had time
        // to go on; the activity is also never put on Phone's stack.
        return Robolectric.buildActivity(cls, intent(cls)).create().get();
    }

    /** The screen asked for the next one, named cls, and went; returns that one, started. */
    private static Activity goesOnTo(Activity from, Class<? extends Activity> cls) {
        // The finishing check comes first, so a screen that starts the next one but stays open
        // fails here.
        assertTrue(from.isFinishing());
        // Takes the next queued intent off the application's shadow, so each call uses up one
        // request.
        Intent next = Phone.nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Launching it pauses and stops the screen below and destroys it, since that screen is
        // finishing.
        return Phone.launch(next);
    }

    /** The screen went on to the main tabs, which stay. */
    private static void endsAtMainTabs(Activity from) {
        // top drops any finished activities first, so assertSame fails if the main tabs also
        // finished at once.
        assertSame(goesOnTo(from, MainTabActivity.class), Phone.top());
    }

    /** Presses and releases back, tracked as the window does; true when the screen stays. */
    private static boolean backStays(Activity activity) {
        // Both events share one state, so the up counts as the end of a tracked press, which the
        // default back handling waits for.
        KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        // A queued intent also makes this false, and this check uses that intent up.
        return !activity.isFinishing() && Phone.nextStarted() == null;
    }

    @Test
    public void gdtSplashWithNoAdOpensMainTabs() {
        endsAtMainTabs(Phone.launch(intent(SplashActivity.class)));
    }

    @Test
    public void gdtSplashSkipOpensMainTabsAndBackIsConsumed() {
        Activity splash = loading(SplashActivity.class);
        // Back is tried while the screen is still loading, before skip.
        assertTrue(backStays(splash));
        splash.findViewById(R.id.skip_view).performClick();
        assertTrue(splash.isFinishing());
        // The intent is only checked, not launched, because this splash never joined Phone's
        // stack.
        assertEquals(MainTabActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void kjSplashFailedAdOpensMainTabs() {
        endsAtMainTabs(Phone.launch(intent(KJSplashActivity.class)));
    }

    @Test
    public void kjSplashSkipOpensMainTabs() {
        Activity splash = loading(KJSplashActivity.class);
        splash.findViewById(R.id.skip_view).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainTabActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void huaweiSplashFailedAdGoesToKuaishouThenMainTabs() {
        // Two hops: the Huawei screen goes to the Kuaishou full-screen one, which then goes to the
        // main tabs.
        Activity full = goesOnTo(Phone.launch(intent(SplashHWActivity.class)), KSFullScreenActivity.class);
        endsAtMainTabs(full);
    }

    @Test
    public void pangleSplashWithNoAdOpensMainTabs() {
        endsAtMainTabs(Phone.launch(intent(CSJSplashActivity.class)));
    }

    @Test
    public void policyTipsNextOpensThePolicyAndBackIsConsumed() {
        Activity tips = Phone.launch(intent(FirstPolicyTipsActivity.class));
        assertTrue(backStays(tips));
        tips.findViewById(R.id.next_btn).performClick();
        assertSame(goesOnTo(tips, PrivacyPolicyActivity.class), Phone.top());
    }
}
