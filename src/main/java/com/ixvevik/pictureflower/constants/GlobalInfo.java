package com.ixvevik.pictureflower.constants;

import android.content.Context;
import android.text.TextUtils;

import com.ixvevik.pictureflower.netWorkClass.AuthService;

/**
 * 全局信息：图像识别接口的 access_token，进程内取一次后缓存
 */
public class GlobalInfo {
    /** 图像识别接口的 API Key 和 Secret Key */
    private static final String API_KEY = "YOUR_AIP_API_KEY";
    private static final String SECRET_KEY = "YOUR_AIP_SECRET_KEY";

    private static String token = null;

    /**
     * 返回缓存的 token；没有时向授权接口获取。获取失败返回 null，下次调用再取。
     * The token lives only as long as the process (the service's tokens last 30 days), so an
     * expired one is never kept.
     */
    public static synchronized String getToken(Context context) {
        if (TextUtils.isEmpty(token)) {
            token = AuthService.getAuth(API_KEY, SECRET_KEY);
        }
        return token;
    }
}
