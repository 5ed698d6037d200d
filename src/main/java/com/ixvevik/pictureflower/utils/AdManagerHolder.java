/*
 * Starts the two ad SDKs, one for each method, and returns the Pangle ad manager that screens use
 * to build ad loaders.
 */
package com.ixvevik.pictureflower.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * 广告 SDK 的初始化和穿山甲广告管理对象
 */
public class AdManagerHolder {

    /**
     * 初始化穿山甲
     */
    public static void initPrimary(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_CSJ_APP_ID").build());
    }

    /**
     * 初始化快手
     */
    public static void initSecondary(Context context) {
        KsAdSDK.init(context, new SdkConfig.Builder().appId("YOUR_KS_APP_ID").build());
    }

    /**
     * 穿山甲广告管理对象，用来创建 TTAdNative
     */
    public static TTAdManager get() {
        // Depends on initPrimary having set up the SDK earlier, for example at app start.
        return TTAdSdk.getAdManager();
    }
}
