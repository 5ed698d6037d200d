/*
 * Entry screen that shows the app version, asks for privacy-policy consent and, once consent is
 * stored, initializes the ad SDKs and moves on. onResume is the gate: without consent it shows
 * PolicyDialog, otherwise it calls initAds, which runs at most once per instance. Until
 * navigateNext has stored its flag, initAds first fetches per-vendor version codes from the server
 * on a worker thread and stores one flag per vendor. navigateNext then combines the device
 * manufacturer with those flags to open CSJSplashActivity or MainTabActivity, and finishes this
 * screen.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;
import com.kwad.sdk.api.KsAdSDK;
import com.ixvevik.pictureflower.MyApplication;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.dialog.PolicyDialog;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.utils.DeviceUtils;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.preferences.AppPreferences;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面
 */
public class StartingActivity extends Activity {
    private Dialog initDialog = null;
    private Dialog policyDialog = null;

    // 读取IO流
    public static String readStream(InputStream is) {
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(isr);
        String line;
        StringBuffer sb = new StringBuffer("");
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    // 获取版本名称
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    /**
     * 前往下一个页面
     */
    private void navigateNext() {
        //同意权限了
        AppPreferences.setQuanxianDeal(this, true);
        //按厂商跳转不同页面
        String mf = DeviceUtils.getManufacturer().toUpperCase();
        // Branches test the upper-cased manufacturer by substring in order, and the first match
        // wins. The first and the last branch always open the splash; the middle three open it
        // only when that vendor's stored flag is true.
        if (mf.contains("HUAWEI") || mf.contains("HONOR")) {
            //跳转穿山甲开屏
            startActivity(new Intent(this, CSJSplashActivity.class));
        } else if (mf.contains("VIVO")) {
            if (AppPreferences.getVivoUp(MyApplication.getContext())) {
                startActivity(new Intent(this, CSJSplashActivity.class));
            } else {
                startActivity(new Intent(this, MainTabActivity.class));
            }
        } else if (mf.contains("OPPO") || mf.contains("ONEPLUS")) {
            if (AppPreferences.getOppoUp(MyApplication.getContext())) {
                startActivity(new Intent(this, CSJSplashActivity.class));
            } else {
                startActivity(new Intent(this, MainTabActivity.class));
            }
        } else if (mf.contains("XIAOMI") || mf.contains("REDMI") || mf.contains("MI")) {
            if (AppPreferences.getXiaomiUp(MyApplication.getContext())) {
                startActivity(new Intent(this, CSJSplashActivity.class));
            } else {
                startActivity(new Intent(this, MainTabActivity.class));
            }
        } else {
            startActivity(new Intent(this, CSJSplashActivity.class));
        }
        // Finishing removes this screen from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    private void initViews() {
        // Created here but shown only in initAds.
        initDialog = DialogUtils.createLoadingDialog(this, "正在初始化...");
        TextView tvVersion = findViewById(R.id.starting_tv_version);
        tvVersion.setText("版本 V." + getVersionName());
    }

    /**
     * onResume runs again after each pause or return from the policy page, so this flag keeps SDK
     * setup and navigation from running twice in one instance.
     */
    private boolean adsStarted = false;

    private void initAds() {
        if (adsStarted) return;
        adsStarted = true;
        if (!isFinishing() && initDialog != null) {
            initDialog.show();
        }
        // 初始化华为广告
        HwAds.init(MyApplication.getContext());
        HiAd.getInstance(MyApplication.getContext()).enableUserInfo(true);
        HiAd.getInstance(MyApplication.getContext()).initLog(true, Log.INFO);
        // 初始化广告管理
        AdManagerHolder.initPrimary(MyApplication.getContext());
        AdManagerHolder.initSecondary(MyApplication.getContext());
        // 广点通的配置入口
        GDTAdSdk.initWithoutStart(MyApplication.getContext(), "YOUR_GDT_APP_ID");
        //调用 GDTAdSdk.start，触发 SDK 的联网校验
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                Log.e("gdt onStartFailed:", e.toString());
            }

            @Override
            public void onStartSuccess() {
                // 广点通SDK初始化完成
                Log.i("StartingActivity", "GDTAdSdk onStartSuccess");
            }
        });
        //个性化推荐设置
        if (AppPreferences.getAdSetting(this)) {
            GlobalSetting.setPersonalizedState(0);
            KsAdSDK.setPersonalRecommend(true);     // 快手广告允许个性化推荐；
            KsAdSDK.setProgrammaticRecommend(true);   // 快手广告允许程序化推荐；
        } else {
            GlobalSetting.setPersonalizedState(1);
            KsAdSDK.setPersonalRecommend(false);
            KsAdSDK.setProgrammaticRecommend(false);
        }

        // The server check runs only until navigateNext stores this flag, which in practice is the
        // first launch after consent. Later launches navigate at once.
        if (!AppPreferences.getQuanxianDeal(this)) {    //还未同意权限
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A blocking request, which is why it runs on this worker thread.
                    String result = HttpUtil.netGetRequest(MyApplication.getContext(), "https://server.example:8848/getPzshsqMakeMoney?key=YOUR_SERVER_KEY");
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("code");
                            Log.i("StartingActivity", "getPzshsqMakeMoney, code is " + code);
                            if (200 == code) {
                                JSONArray data = obj.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    // Only the first element of data is read. Each vendor flag is
                                    // false when its server value equals AdConfig.getVersionCode()
                                    // and true otherwise, and a missing key reads as 0. Example:
                                    // ViVoVersion 12 with a version code of 12 stores false, so
                                    // navigateNext opens MainTabActivity on a matching device;
                                    // with ViVoVersion 11 it stores true and the splash opens.
                                    int hwVersionCode = data.optJSONObject(0).optInt("HuaWeiVersion", 0);
                                    if (hwVersionCode == AdConfig.getVersionCode()) {
                                        AppPreferences.setHuaweiUp(StartingActivity.this, false);
                                    } else {
                                        AppPreferences.setHuaweiUp(StartingActivity.this, true);
                                    }
                                    int vivoVersionCode = data.optJSONObject(0).optInt("ViVoVersion", 0);
                                    if (vivoVersionCode == AdConfig.getVersionCode()) {
                                        AppPreferences.setVivoUp(StartingActivity.this, false);
                                    } else {
                                        AppPreferences.setVivoUp(StartingActivity.this, true);
                                    }
                                    int oppoVersionCode = data.optJSONObject(0).optInt("OPPOVersion", 0);
                                    if (oppoVersionCode == AdConfig.getVersionCode()) {
                                        AppPreferences.setOppoUp(StartingActivity.this, false);
                                    } else {
                                        AppPreferences.setOppoUp(StartingActivity.this, true);
                                    }
                                    int xiaomiVersionCode = data.optJSONObject(0).optInt("XIAOMIVersion", 0);
                                    if (xiaomiVersionCode == AdConfig.getVersionCode()) {
                                        AppPreferences.setXiaomiUp(StartingActivity.this, false);
                                    } else {
                                        AppPreferences.setXiaomiUp(StartingActivity.this, true);
                                    }
                                }
                            } else {
                                String desc = obj.optString("desc", "");
                                Log.e("StartingActivity", "getPzshsqMakeMoney, desc is " + desc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("StartingActivity", "getPzshsqMakeMoney, response is null.");
                    }
                    // Reached whatever the response was, including empty or unparseable ones. The
                    // dialog dismissal and navigation run on the UI thread, so every outcome of
                    // the request leaves this screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (initDialog != null && initDialog.isShowing()) {
                                initDialog.dismiss();
                            }
                            navigateNext();
                        }
                    });
                }
            });
            thread.start();
        } else {
            // Same ending as the worker path, without the network check.
            if (initDialog != null && initDialog.isShowing()) {
                initDialog.dismiss();
            }
            navigateNext();
        }
    }

    //读取assets的资源
    public String readAsset(String fileName) {
        // Returns null when the asset cannot be opened or read.
        String data = null;
        try {
            InputStream is = getAssets().open(fileName);
            data = readStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_starting);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //回收
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so once the consent flag has been stored, the next resume leads
        // into initAds instead of the dialog.
        boolean isPrivacy = AppPreferences.getPrivacyPolicy(this);
        if (!isPrivacy) {
            // A dialog still showing from before a pause is closed first, so only one stays on screen.
            if (policyDialog != null) {
                policyDialog.dismiss();
            }
            //隐私政策
            policyDialog = PolicyDialog.create(this, readAsset("pzshsq_yszc.txt") + "请点击按钮进入隐私政策页面查看详情。\n", new View.OnClickListener() {
                // Listener passed together with R.string.exit: it closes the dialog and finishes
                // the activity without storing consent.
                @Override
                public void onClick(View view) {
                    if (policyDialog != null) {
                        policyDialog.dismiss();
                    }
                    //退出
                    finish();
                }
            }, R.string.exit, new View.OnClickListener() {
                // Listener passed together with R.string.read_policy: it opens
                // PrivacyPolicyActivity without finishing this screen, so the consent check above
                // runs again on return.
                @Override
                public void onClick(View view) {
                    if (policyDialog != null) {
                        policyDialog.dismiss();
                    }
                    //前往隐私政策页面
                    Intent intent = new Intent(StartingActivity.this, PrivacyPolicyActivity.class);
                    startActivity(intent);
                }
            }, R.string.read_policy);
        } else {    //已经同意了隐私政策，就要进入程序
            initAds();
        }
    }
}
