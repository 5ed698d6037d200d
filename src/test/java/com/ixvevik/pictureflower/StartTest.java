/*
 * Checks the first-start consent flow by launching screens through Phone and pressing their dialog
 * and screen buttons. Each test reads the result from three places: the intent the app queued,
 * whether the screen is finishing, and the two stored consent flags in AppPreferences.
 */
package com.ixvevik.pictureflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.activity.PrivacyPolicyActivity;
import com.ixvevik.pictureflower.app.activity.StartingActivity;
import com.ixvevik.pictureflower.app.activity.UserConcealActivity;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Stubs;
import stubs.host.Phone;

/** First start: the consent dialog and the privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void servers() {
        Stubs.start();
    }

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void firstStartAsksForConsent() {
        Activity starting = Phone.launch(intent(StartingActivity.class));
        Dialog dialog = Phone.dialog();
        assertNotNull(dialog);
        // Phone.dialog gives only a dialog that is showing, so a null here means no consent dialog
        // appeared.
        String message = ((TextView) dialog.findViewById(R.id.dialog_policy_message)).getText().toString();
        assertTrue(message.contains("隐私政策"));
        // The expected start is read through the activity's own readAsset, so the check follows
        // whatever text that asset holds.
        assertTrue(message.startsWith(((StartingActivity) starting).readAsset("pzshsq_yszc.txt")));

        dialog.findViewById(R.id.dialog_policy_right_btn).performClick();
        Intent next = Phone.nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        // The starting screen stays open under the policy screen, so the flow can come back to it.
        assertFalse(starting.isFinishing());
    }

    @Test
    public void exitFinishesAndStoresNothing() {
        Activity starting = Phone.launch(intent(StartingActivity.class));
        Phone.dialog().findViewById(R.id.dialog_policy_left_btn).performClick();
        assertTrue(starting.isFinishing());
        assertNull(Phone.nextStarted());
        // Both flags read false afterwards, which relies on the stored preferences starting empty
        // in each test.
        assertFalse(AppPreferences.getPrivacyPolicy(starting));
        assertFalse(AppPreferences.getQuanxianDeal(starting));
    }

    @Test
    public void agreeStoresConsentAndReturns() {
        Activity policy = Phone.launch(intent(PrivacyPolicyActivity.class));
        policy.findViewById(R.id.id_BtnAgree).performClick();
        assertTrue(AppPreferences.getPrivacyPolicy(policy));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void disagreeAsksThenStoresRefusalAndCloses() {
        Activity policy = Phone.launch(intent(PrivacyPolicyActivity.class));
        // Set to true first, so the later false shows that the confirm button wrote the refusal.
        AppPreferences.setPrivacyPolicy(policy, true);
        policy.findViewById(R.id.id_BtnAgreeNot).performClick();
        Dialog confirm = Phone.dialog();
        assertNotNull(confirm);
        assertFalse(policy.isFinishing());
        // The first click only opens the confirmation; the stored flag is still unchanged.
        assertTrue(AppPreferences.getPrivacyPolicy(policy));
        confirm.findViewById(R.id.dialog_policy_right_btn).performClick();
        assertFalse(AppPreferences.getPrivacyPolicy(policy));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void titleLinkOpensTheAgreement() {
        Activity policy = Phone.launch(intent(PrivacyPolicyActivity.class));
        policy.findViewById(R.id.id_FullContent_Title).performClick();
        // If the title click started nothing, nextStarted is null and launch fails on the missing
        // component.
        Activity conceal = Phone.launch(Phone.nextStarted());
        assertTrue(conceal instanceof UserConcealActivity);
        // texts gathers the trimmed, visible texts of the whole window, so the match can be inside
        // any view.
        assertTrue(Phone.texts(conceal.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("隐私政策")));
    }
}
