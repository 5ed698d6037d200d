/*
 * Robolectric tests for the account and membership flows, run against servers started by the stubs
 * package. WeChat's side is played by sending response bundles through the WeChat message channel
 * to the app's wxapi entry activities, and each test then checks toasts, stored AppPreferences
 * values and the text on screen. A login gets a fresh code from System.nanoTime, so each login
 * registers as a new user. Membership changes only through Members, which marks a user on the
 * server side and then refreshes the personal center. Payment results alone never change it.
 */
package com.ixvevik.pictureflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.activity.LoginActivity;
import com.ixvevik.pictureflower.app.activity.MemberTreatmentActivity;
import com.ixvevik.pictureflower.app.activity.PersonalCenterActivity;
import com.ixvevik.pictureflower.app.activity.RecognResultDetailActivity;
import com.ixvevik.pictureflower.bean.RecognResult;
import com.ixvevik.pictureflower.preferences.AppPreferences;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;
import stubs.WeChatServer;
import stubs.host.Phone;

/** Account and membership: WeChat login, logout, cancel account, membership purchase, members-only save. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void servers() {
        // Runs once per class, so every test in it shares the same servers and their stored data.
        Stubs.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity launch(Class<? extends Activity> cls) {
        // Phone.launch starts the activity from an intent and returns it, and the tests then drive
        // its views directly.
        return Phone.launch(new Intent(app(), cls));
    }

    private static String toast() {
        // Only the newest toast is read, so each assertion has to follow the action that caused
        // it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Plays WeChat answering: its message channel carries the response bundle to the app's wxapi entry activity. */
    private static Activity wechatAnswers(String entry, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        // For entry "WXEntryActivity" this gives "<app package>.wxapi.WXEntryActivity", which is
        // the class WeChat's channel addresses.
        args.targetClassName = args.targetPkgName + ".wxapi." + entry;
        args.bundle = new Bundle();
        // Fills the bundle with the response fields the SDK reads back on the app side.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app(), args);
        // The channel only asks for a start. Launching the next started intent actually creates
        // the entry activity.
        Activity activity = Phone.launch(Phone.nextStarted());
        // Polls for up to 200 × 50 ms = 10 s. Callers assert isFinishing, which proves the
        // activity handled the answer and closed.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Phone.settle(50);
        }
        return activity;
    }

    private static SendAuth.Resp auth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Gives a code that differs on each call, and null for errors, when WeChat would send
        // none.
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? "code" + System.nanoTime() : null;
        // The same state string is sent with every answer.
        resp.state = "pzshsq_wx_login";
        return resp;
    }

    /** A login answered by WeChat with a fresh code, as a new user's; returns the stored user name. */
    private static String login() {
        // The assertion fails the test early when the entry activity did not finish, for example
        // because the login request hung.
        assertTrue(wechatAnswers("WXEntryActivity", auth(BaseResp.ErrCode.ERR_OK)).isFinishing());
        return AppPreferences.getUserName(app());
    }

    private static String text(Activity activity, int id) {
        // Reads a view's text for comparison. It assumes the id belongs to a TextView in that
        // activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void weChatLoginRegistersNewUserAndShowsName() {
        // Robolectric gives each test a fresh application, so nobody is logged in and the center
        // shows its login prompt.
        Activity center = launch(PersonalCenterActivity.class);
        center.findViewById(R.id.login_text).performClick();
        Activity login = Phone.launch(Phone.nextStarted());
        assertTrue(login instanceof LoginActivity);
        login.findViewById(R.id.wx_login_button).performClick();
        // No WeChat package is installed in this test, so the button only shows the not-installed
        // toast.
        assertEquals("您还未安装微信客户端", toast());

        String name = login();
        // A code never seen before creates a new account, which the registration toast confirms.
        assertEquals("注册成功！", toast());
        assertTrue(name.startsWith("微信用户"));
        assertTrue(AppPreferences.getHeadImageUrl(app()).startsWith("https://"));
        login.findViewById(R.id.login_close_btn).performClick();
        // Closing the login screen must leave the very same center instance on top and not start a
        // new one.
        assertSame(center, Phone.top());
        // The center shows the name once it is back in front, without any refresh.
        assertEquals(name, text(center, R.id.login_text));

        Members.refresh(center);  // the profile comes back from the app server
        assertEquals(name, text(center, R.id.login_text));
        // A new user has member status 0, so the center shows the non-member label.
        assertEquals("非会员", text(center, R.id.member_text));
    }

    @Test
    public void nicknameWithSpaceAndAmpersandGetsItsOwnProfile() {
        try {
            // Each nickname contains a space and an ampersand, which would break a form body if
            // they were not encoded.
            WeChatServer.nickname = "Tom & Jerry";
            login();
            assertEquals("注册成功！", toast());
            WeChatServer.nickname = "Tom & Lucy";
            // A new code with a new nickname produces a second account, and its stored name starts
            // with that nickname.
            assertTrue(login().startsWith("Tom & Lucy"));
            assertEquals("注册成功！", toast());  // not taken for a user already registered as "Tom "
        } finally {
            // Reset in finally, so later tests get WeChat's default nickname even when an
            // assertion above fails.
            WeChatServer.nickname = null;
        }
        String avatar = AppPreferences.getHeadImageUrl(app());
        Members.refresh(launch(PersonalCenterActivity.class));  // the profile is found under the whole name
        // The avatar is unchanged after the refresh, which shows the refresh matched this user's
        // own record.
        assertEquals(avatar, AppPreferences.getHeadImageUrl(app()));
    }

    @Test
    public void cancelledOrDeniedLoginStoresNothing() {
        // Each error code leads to its own toast, and the entry activity still closes.
        assertTrue(wechatAnswers("WXEntryActivity", auth(BaseResp.ErrCode.ERR_USER_CANCEL)).isFinishing());
        assertEquals("取消登录", toast());
        assertTrue(wechatAnswers("WXEntryActivity", auth(BaseResp.ErrCode.ERR_AUTH_DENIED)).isFinishing());
        assertEquals("授权出错", toast());
        // Neither answer stores a name, so the fresh preferences stay empty.
        assertEquals("", AppPreferences.getUserName(app()));
    }

    /**
     * Logging out needs no confirmation. Cancelling the account waits for the right-hand button of
     * its dialog.
     */
    @Test
    public void logoutClearsAtOnceCancelAccountOnlyWhenConfirmed() {
        // nanoTime keeps the name unique across runs sharing the servers.
        AppPreferences.setUserName(app(), "账户测试" + System.nanoTime());
        Activity center = launch(PersonalCenterActivity.class);
        center.findViewById(R.id.logout_item).performClick();
        assertEquals("", AppPreferences.getUserName(app()));
        // The label goes back to the login prompt at once, with no reload.
        assertEquals("点击登陆", text(center, R.id.login_text));

        AppPreferences.setUserName(app(), "账户测试" + System.nanoTime());
        center.findViewById(R.id.cancel_account_item).performClick();
        assertFalse(AppPreferences.getUserName(app()).isEmpty());
        // The left button closes the dialog, and Phone.dialog() returning null proves it is gone.
        Phone.dialog().findViewById(R.id.dialog_policy_left_btn).performClick();
        assertNull(Phone.dialog());
        assertFalse(AppPreferences.getUserName(app()).isEmpty());

        center.findViewById(R.id.cancel_account_item).performClick();
        // Only the right button clears the stored name.
        Phone.dialog().findViewById(R.id.dialog_policy_right_btn).performClick();
        assertEquals("", AppPreferences.getUserName(app()));
        assertEquals("注销成功！", toast());
    }

    /**
     * Checks that an order refused by the server never starts WeChat, and that no payment answer
     * from WeChat makes the user a member.
     */
    @Test
    public void purchaseIsUnpaidAndPayResultNeverMakesMember() {
        Activity center = launch(PersonalCenterActivity.class);
        // Logs in while the center is open, so the member row sees a user.
        login();
        assertSame(center, Phone.top());
        center.findViewById(R.id.member_item).performClick();
        Activity member = Phone.launch(Phone.nextStarted());
        assertTrue(member instanceof MemberTreatmentActivity);

        member.findViewById(R.id.member_pay_button).performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WX_Pay");
        // Polls the WX_Pay log tag for up to 200 × 50 ms = 10 s, because the order request runs
        // off the main thread.
        for (int i = 0; i < 200 && logs.isEmpty(); i++) {
            Phone.settle(50);
            logs = ShadowLog.getLogsForTag("WX_Pay");
        }
        // The order is signed right (no "签名错误") and answered unpaid, so WeChat is not asked to pay.
        assertEquals("return_msg is 商户号该产品权限未开通，未能下单", logs.get(0).msg);
        // With no usable order, nothing is started, WeChat included.
        assertNull(Phone.nextStarted());

        assertTrue(wechatAnswers("WXPayEntryActivity", pay(BaseResp.ErrCode.ERR_USER_CANCEL)).isFinishing());
        assertEquals("已取消支付", toast());
        // Even a success answer with its prepay id only shows a toast. Status stays 0 because
        // membership comes from the server profile.
        assertTrue(wechatAnswers("WXPayEntryActivity", pay(BaseResp.ErrCode.ERR_OK)).isFinishing());
        assertEquals("支付成功！", toast());
        assertEquals(0, AppPreferences.getMemberStatus(app()));

        member.findViewById(R.id.member_close_btn).performClick();
        assertSame(center, Phone.top());
        Members.refresh(center);
        // The refresh reads the server, which still lists a non-member.
        assertEquals(0, AppPreferences.getMemberStatus(app()));
        assertEquals("非会员", text(center, R.id.member_text));
    }

    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A different prepay id for each answer.
        resp.prepayId = "wx" + System.nanoTime();
        return resp;
    }

    /**
     * Checks that a paid order opens WeChat and that its timestamp is in seconds, not
     * milliseconds.
     */
    @Test
    public void paidOrderAsksWeChatWithTimestampInSeconds() {
        PackageInfo wechat = new PackageInfo();  // WeChat installed, naming its pay entry as it does
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        // With this pay-entry class name in the metadata, the SDK treats WeChat as installed and
        // able to pay.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app().getPackageManager()).installPackage(wechat);
        Activity member = launch(MemberTreatmentActivity.class);
        // Makes the server answer the order as placed. It is reset in finally for the other tests.
        WeChatServer.paid = true;
        try {
            member.findViewById(R.id.member_pay_button).performClick();
            // Waits up to 10000 ms for the pay request to start an activity.
            Intent request = Phone.waitForStart(10000);
            assertNotNull(request);
            assertEquals("com.tencent.mm", request.getComponent().getPackageName());
            long seconds = Long.parseLong(request.getStringExtra("_wxapi_payreq_timestamp"));
            // A value in milliseconds would be about a thousand times the seconds value, far
            // outside the 60-second window.
            assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 60);
        } finally {
            // Reset in finally, even when an assertion above fails.
            WeChatServer.paid = false;
        }
    }

    @Test
    public void savePictureIsForMembersOnly() throws Exception {
        String name = login();
        // The empty image URL and calorie still let the detail screen open and draw a picture to
        // save.
        RecognResult result = new RecognResult();
        result.setName("月季");
        result.setSimilarScore("0.93");
        result.setImageUrl("");
        result.setCalorie("");
        Intent intent = new Intent(app(), RecognResultDetailActivity.class);
        intent.putExtra("PREFERENCES_GLOBAL_REC_RESULT_DETAIL", result);
        Activity detail = Phone.launch(intent);
        String save = detail.getString(R.string.save_image);
        // The shadow resolver records every insert, so the test can check whether the gallery was
        // written.
        ShadowContentResolver resolver = shadowOf(detail.getContentResolver());

        Phone.findByText(detail.getWindow().getDecorView(), save).performClick();
        // A logged-in non-member gets the members-only toast and is sent to the membership screen.
        assertEquals("会员独享，请成为会员！", toast());
        assertEquals(MemberTreatmentActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        // No gallery entry was inserted for the non-member.
        assertTrue(resolver.getInsertStatements().isEmpty());

        // Marks this user as a member on the server side. The refresh below copies that into
        // AppPreferences.
        Members.mark(name);
        Activity center = launch(PersonalCenterActivity.class);
        Members.refresh(center);
        assertEquals(1, AppPreferences.getMemberStatus(app()));
        assertEquals("会员", text(center, R.id.member_text));
        // Finishing the center brings the detail screen back on top, where the second save is
        // made.
        center.finish();
        assertSame(detail, Phone.top());

        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        for (int id = 1; id < 10; id++) {  // the gallery entries the resolver may hand out
            // The shadow resolver needs a registered stream for each URI it might return, so ids 1
            // to 9 all write into one buffer.
            resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id), stored);
        }
        Phone.findByText(detail.getWindow().getDecorView(), save).performClick();
        assertEquals("保存成功", toast());
        // The first insert uses the pzshsq_ display name from the MediaStore save path.
        assertTrue(resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("pzshsq_"));
        byte[] jpeg = stored.toByteArray();
        // FF D8 is the JPEG start-of-image marker, and more than 100 bytes means a real image was
        // written.
        assertTrue(jpeg.length > 100 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
    }
}
