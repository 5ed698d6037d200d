/*
 * Small helpers for the camera screen: a flash-support check that tolerates null, a save of a
 * captured Bitmap as a JPEG in the app's private files folder that returns its path, and an
 * interstitial-ad switch that is on only when the stored member status is 0.
 */
package com.ixvevik.pictureflower.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixvevik.pictureflower.MyApplication;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照相关的工具方法
 */
public class Tools {
    private static final String TAG = "Tools";

    /**
     * 设备是否有相机闪光灯
     */
    public static boolean isSupportCameraLedFlash(PackageManager pm) {
        // A null PackageManager gives false instead of throwing.
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * 把拍到的图片存为应用目录下的 JPEG，返回其路径；保存失败返回 null。
     * Each new picture replaces the previous one, which only the screen it was sent to reads.
     */
    public static String GetTakePicturePath(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The name is fixed inside getFilesDir, so each call overwrites the same file.
        File file = new File(context.getFilesDir(), "take_picture.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "保存图片失败：" + e.getMessage());
            // Null also comes back for a null bitmap, so callers must check for null before using
            // the path.
            return null;
        } finally {
            // out stays null if opening the file failed, so only a stream that was really opened
            // gets closed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * 是否显示插屏广告：与其他页面一样，只对非会员显示
     */
    public static boolean isShowInsertAd() {
        return 0 == AppPreferences.getMemberStatus(MyApplication.getContext());
    }
}
