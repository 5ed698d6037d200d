/*
 * Starts WeChat login. onCreate registers the app ID with the WeChat SDK and wires the two
 * buttons. wxLogin sends an auth request and closes this screen, leaving the answer to another
 * activity.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ixvevik.pictureflower.app.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：发出授权请求，结果由 wxapi.WXEntryActivity 处理。
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        findViewById(R.id.wx_login_button).setOnClickListener(this);
        findViewById(R.id.login_close_btn).setOnClickListener(this);

        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // Registration happens in onCreate, so it is done before any click can reach sendReq.
        wxApi.registerApp(WX_APP_ID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_login_button:	//微信登录
                wxLogin();
                break;
            case R.id.login_close_btn:
                finish();
                break;
        }
    }

    private void wxLogin() {
        // Without the WeChat client the request cannot be sent, so the user gets a toast and the
        // page stays open.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile, not only the openid.
        req.scope = "snsapi_userinfo";
        // WeChat returns the state with its response, so the handler can match the response to
        // this request.
        req.state = "pzshsq_wx_login";
        boolean sent = wxApi.sendReq(req);
        Log.i(TAG, "SendAuth.Req sent: " + sent);
        // 授权结果由 WXEntryActivity 处理，登录页不再需要
        finish();
    }
}
