/*
 * Loads the URL from the Intent extra in a JavaScript-enabled WebView. Back steps through page
 * history before closing the screen, and the WebView is destroyed together with the activity.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvevik.pictureflower.app.R;

/**
 * 推啊广告页：在 WebView 中打开参数 PREFERENCES_GLOBAL_HTML_TUIA_AD 给出的网址。
 */
public class HtmlTuiAADActivity extends Activity {
    private static final String TAG = "HtmlTuiAADActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_html_tuia_ad);

        webView = (WebView) findViewById(R.id.tuia_ad_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本 WebView 中打开
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("PREFERENCES_GLOBAL_HTML_TUIA_AD");
        Log.i(TAG, "url is " + url);
        // A missing or empty extra leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no history left, back falls through to the default handling, which closes the
        // activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; the field is set in onCreate, so it is non-null here.
        webView.destroy();
        super.onDestroy();
    }
}
