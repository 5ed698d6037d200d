/*
 * Detects whether Alipay is installed by looking up its package, and opens Alipay's scan-to-pay
 * page for a payment code through an alipays deep link.
 */
package com.ixvevik.pictureflower.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

/**
 * 支付宝：是否安装、打开付款（扫码转账）页面
 */
public class AlipayUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * 是否安装了支付宝
     */
    public static boolean isInstalled(Context context) {
        try {
            // Only the lookup matters here. A missing package throws NameNotFoundException, which
            // becomes false.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 在支付宝中打开收款码对应的付款页面
     *
     * @param qrCode 收款码内容
     */
    public static void openPayment(Context context, String qrCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(qrCode)));
        // Needed so the start also works from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app handles the alipays scheme, the failure is only logged and the caller is not
        // told.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("AlipayUtils", "打开支付宝失败：" + e.getMessage());
        }
    }
}
