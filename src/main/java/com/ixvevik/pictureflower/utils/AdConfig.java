/*
 * Holds app-wide helpers that use the shared application context: an ad on/off decision based on
 * device maker and stored per-maker flags, the app's versionCode, a plain title view for a Huawei
 * native ad, two ways to save a Bitmap as a JPEG into the public Pictures collection, and a text
 * share sheet. The two save methods split by Android version. The MediaStore one depends on
 * RELATIVE_PATH, which exists from Android 10. The file one writes to a path and then asks the
 * media scanner to index it. The caller chooses which one to call.
 */
package com.ixvevik.pictureflower.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAd;
import com.ixvevik.pictureflower.MyApplication;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 广告开关、版本号，以及各页面共用的保存图片、分享
 */
public class AdConfig {
    private static final String TAG = "AdConfig";

    /**
     * 是否显示广告。与启动页选择开屏广告的规则相同：vivo、OPPO、小米按服务器版本号算出的标志
     * （服务器上该厂商的版本等于本应用版本时为 false，即不显示），其余厂商总是显示。
     */
    public static boolean isAdEnabled() {
        Context context = MyApplication.getContext();
        // The name is upper-cased so the tests below can be written once in capitals, for example
        // "Xiaomi" becomes "XIAOMI".
        String mf = DeviceUtils.getManufacturer().toUpperCase();
        // These are substring tests and the first match wins. A maker containing HUAWEI or HONOR
        // returns true before any flag is read.
        if (mf.contains("HUAWEI") || mf.contains("HONOR")) {
            return true;
        } else if (mf.contains("VIVO")) {
            return AppPreferences.getVivoUp(context);
        } else if (mf.contains("OPPO") || mf.contains("ONEPLUS")) {
            return AppPreferences.getOppoUp(context);
        } else if (mf.contains("XIAOMI") || mf.contains("REDMI") || mf.contains("MI")) {
            return AppPreferences.getXiaomiUp(context);
        }
        return true;
    }

    /**
     * 本应用的 versionCode（清单文件中的值），读取失败返回 0
     */
    public static int getVersionCode() {
        Context context = MyApplication.getContext();
        try {
            // When the package lookup fails, 0 is returned. Callers comparing versions will see 0
            // and not a real code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "读取版本号失败：" + e.getMessage());
            return 0;
        }
    }

    /**
     * 为华为原生广告生成显示标题的视图；广告没有标题时返回 null
     */
    public static View createNativeAdView(NativeAd nativeAd, ViewGroup container) {
        if (nativeAd == null || container == null || TextUtils.isEmpty(nativeAd.getTitle())) {
            return null;
        }
        // The view holds only the title. Padding is 16 raw pixels on each side, not dp.
        TextView titleView = new TextView(container.getContext());
        titleView.setText(nativeAd.getTitle());
        titleView.setPadding(16, 16, 16, 16);
        return titleView;
    }

    /**
     * 保存图片到相册（Android 10 及以上，经 MediaStore 写入 Pictures）
     */
    public static void saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The name gets the current time in milliseconds, giving something like pzshsq_123.jpg, so
        // repeated saves do not clash.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "pzshsq_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // The resolver can return null when it cannot create the entry, and in that case nothing
        // is written.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            Log.e(TAG, "保存图片失败：无法创建相册条目");
            return;
        }
        // try-with-resources closes the stream even when compress or the write fails.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "保存图片失败：" + e.getMessage());
        }
    }

    /**
     * 保存图片到相册（Android 10 以下，写入公共 Pictures 目录并通知媒体库）
     */
    public static void saveBitmapToFile(Context context, Bitmap bitmap) {
        // mkdirs does nothing if Pictures already exists.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "pzshsq_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "保存图片失败：" + e.getMessage());
            return;
        }
        // Reached only when the write succeeded, because the catch returns. A failed save
        // therefore never asks the media scanner to index a bad file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 用系统分享面板分享一段文字
     */
    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser shows the picker every time, even when the user has a default share
        // target.
        context.startActivity(Intent.createChooser(intent, title));
    }
}
