/*
 * Collects a free-text suggestion and a contact value from qqInput and sends both to the server as
 * URL-encoded query parameters. onClick requires a non-empty suggestion before calling
 * submitSuggest, which starts a worker thread for the blocking request. The reply is handled back
 * on the UI thread, and the page closes only when the reply parses as JSON.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvevik.pictureflower.MyApplication;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建议页面
 */
public class SuggestActivity extends Activity implements View.OnClickListener {

    private ImageView backButton = null;                    // 返回按钮
    private EditText suggestInput = null;
    private EditText qqInput = null;
    private Button submitButton = null;

    /**
     * The request runs on a worker thread because HttpUtil.netGetRequest blocks. The result is
     * handled on the UI thread, where the Toast and finish() are called.
     */
    private void submitSuggest() {
        //组装参数
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String suggest = suggestInput.getText().toString();
                String qq = qqInput.getText().toString();
                // 参数编码，避免特殊字符破坏请求
                try {
                    // URLEncoder applies form encoding, so a space becomes + and & becomes %26.
                    // For example, "a b&c" is sent as a+b%26c, which keeps user text from
                    // splitting or adding query parameters.
                    suggest = URLEncoder.encode(suggest, "UTF-8");
                    qq = URLEncoder.encode(qq, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = "https://server.example:8848/gotoPzshsqUserSuggest?" +
                        "Suggest=" + suggest + "&" +
                        "QQ=" + qq + "&" +
                        "key=YOUR_SERVER_KEY";
                // Blocks until the server answers or the request fails; result is read inside the
                // runnable below.
                String result = HttpUtil.netGetRequest(MyApplication.getContext(), url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty response (the server was not reached) or one that is not valid
                        // JSON leaves the page open and says the submission failed.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                String desc = obj.optString("desc", "");
                                // The server's desc text, which may be empty, is shown after the
                                // prefix whatever it says, and any valid JSON reply closes the
                                // page.
                                Toast.makeText(SuggestActivity.this, "提交，" + desc, Toast.LENGTH_SHORT).show();
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(SuggestActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SuggestActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    private void initViews() {
        backButton = findViewById(R.id.action_back);
        backButton.setOnClickListener(this);

        suggestInput = findViewById(R.id.sa_et_msg_input);
        qqInput = findViewById(R.id.sa_et_qq_input);
        submitButton = findViewById(R.id.sa_bt_submit);
        submitButton.setOnClickListener(this);
    }

    private void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.sa_bt_submit:
                // Only the suggestion is required. An empty contact field is still submitted, as
                // an empty QQ value.
                if (TextUtils.isEmpty(suggestInput.getText().toString())) {
                    Toast.makeText(this, "建议内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    submitSuggest();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_suggest);

        initViews();
        initExtra();
    }
}
