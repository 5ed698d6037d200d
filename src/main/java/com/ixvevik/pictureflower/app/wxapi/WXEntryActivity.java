/*
 * Handles the result of a login authorization: it turns the returned code into an access token and
 * openid, fetches the user's nickname and avatar, posts a registration form to the app server,
 * saves the name, avatar and openid in AppPreferences, then toasts and closes. onCreate and
 * onNewIntent feed the intent to handleAuthResult, which calls requestAccessToken; that method and
 * fetchUserInfo each run their network call on a new thread and chain one into the other. Both
 * threads send arg1 0x66 or 0x67 to MessageHandler, which shows or hides the loading dialog on the
 * main thread. Toasts and finish are posted back with runOnUiThread.
 */
package com.ixvevik.pictureflower.app.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;
import com.ixvevik.pictureflower.preferences.AppPreferences;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登陆回调接口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Created in onCreate on the main thread, so messages sent from the worker threads run
     * handleMessage on the UI thread; it must exist before handleAuthResult runs.
     */
    private MessageHandler handler = null;
    /**
     * Shown on message 0x66 and dismissed on 0x67; it is created in onCreate before any message
     * can arrive.
     */
    private Dialog progressDialog = null;

    /**
     * 用授权码换取 access_token 和 openid
     *
     * @param code 授权码
     */
    private void requestAccessToken(String code) {
        // Sent from the calling thread before any network work, so the loading dialog is up while
        // both requests run.
        Message message = new Message();
        message.arg1 = 0x66;
        handler.sendMessage(message);
        // The code is appended to the query as is, without URL encoding.
        final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread because Android rejects network calls on the main thread.
                String result = HttpUtil.netGetRequest(WXEntryActivity.this, url);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without openid or access_token makes getString throw JSONException,
                    // which leads to the failure branch below.
                    String openId = jsonObject.getString("openid").trim();
                    String access_token = jsonObject.getString("access_token").trim();
                    // Starts a second thread; the dialog stays up until that thread sends 0x67.
                    fetchUserInfo(access_token, openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hides the dialog, then posts the failure toast and finish to the UI thread,
                    // since worker threads may not touch views.
                    Message message = new Message();
                    message.arg1 = 0x67;
                    handler.sendMessage(message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WXEntryActivity.this, "登陆失败！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    private void fetchUserInfo(String access_token, final String openId) {
        // Token and openid go into the query unencoded.
        final String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtil.netGetRequest(WXEntryActivity.this, url);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String nickName = jsonObject.getString("nickname");//获取昵称
                    String headImageUrl = jsonObject.getString("headimgurl");//获取头像

                    // Nickname and openid are joined with no separator, e.g. nickname "Lily" and
                    // openid "o9x" give "Lilyo9x"; password and phone number are both the openid.
                    String userName = nickName + openId;
                    String password = openId;
                    String mobileNum = openId;

                    // Each value is URL-encoded as UTF-8 so characters such as "&" or spaces in a
                    // nickname cannot split the form fields.
                    String rawData = "username=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
                            + "&mobilePhoneNumber=" + URLEncoder.encode(mobileNum, "UTF-8") + "&head_image_url="
                            + URLEncoder.encode(headImageUrl, "UTF-8") + "&isMember=0" + "&key=YOUR_SERVER_KEY";

                    //如果是第一次登陆，先注册
                    String response = "";
                    // Any failure of the registration post is only printed; response stays "" and
                    // the flow goes on as a plain login.
                    try {
                        response = HttpUtil.postGeneralUrl("https://app.server.example:8848/inertPzshsqNewUserInfo", "application/x-www-form-urlencoded", rawData, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The profile is saved before the server reply is checked, so it is stored on
                    // every path that reaches this point.
                    AppPreferences.setUserName(WXEntryActivity.this, userName);
                    AppPreferences.setHeadImageUrl(WXEntryActivity.this, headImageUrl);
                    AppPreferences.setUserPsw(WXEntryActivity.this, openId);
                    // The dialog is hidden before branching; each branch below ends in finish.
                    Message message = new Message();
                    message.arg1 = 0x67;
                    handler.sendMessage(message);
                    // An empty reply is treated as a successful login of an existing user.
                    if (TextUtils.isEmpty(response)) {
                        Log.e("WXEntryActivity", "inertPzshsqNewUserInfo, response is null.");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WXEntryActivity.this, "登陆成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(response);
                        Log.i("WXEntryActivity", "inertPzshsqNewUserInfo, desc is " + object.optString("desc", ""));
                        // optInt gives 0 when "code" is missing; only 200 shows the registration
                        // toast, any other value shows the login toast.
                        int code = object.optInt("code");
                        Log.i("WXEntryActivity", "inertPzshsqNewUserInfo, code is " + code);
                        if (200 == code) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(WXEntryActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(WXEntryActivity.this, "登陆成功！", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON closes the activity with no toast; the dialog
                        // was already hidden above.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    // Reached when nickname or headimgurl is missing or encoding fails; it hides
                    // the dialog but shows no toast and does not finish.
                    e.printStackTrace();
                    Message message = new Message();
                    message.arg1 = 0x67;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 处理授权登陆的结果
     *
     * @param intent
     */
    private void handleAuthResult(Intent intent) {
        // The response is rebuilt straight from the intent extras, so onReq and onResp below are
        // not used for login.
        Bundle bundle = intent.getExtras(); //解析Intent中携带的bundle信息
        SendAuth.Resp authResp = new SendAuth.Resp(bundle);
        // Responses of any other type fall through with no toast and no finish.
        if (authResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (authResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    String code = authResp.code;
                    // An empty code shows a success toast and closes without any network call.
                    if(!TextUtils.isEmpty(code)){
                        //获取accessToken
                        requestAccessToken(code);
                    } else {
                        Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消登录", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "授权出错", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                // Error codes other than the two above close the activity silently.
                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131296590);
        handler = new MessageHandler();
        // Must be created before handleAuthResult, because requestAccessToken asks at once for the
        // dialog to show.
        progressDialog = DialogUtils.createLoadingDialog(this, "正在登陆...");
        handleAuthResult(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handled directly; getIntent still returns the one the activity was
        // started with.
        handleAuthResult(intent);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

    }

    /**
     * Maps arg1 0x66 to showing the dialog and 0x67 to dismissing it, skipping the dismiss when it
     * is not showing; other values do nothing.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0x66:
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    break;
                case 0x67:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
