/*
 * Reads device identity from Build and settings: maker, brand, and an ID for this device. The ID
 * falls back to a value derived from hardware fields.
 */
package com.ixvevik.pictureflower.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixvevik.pictureflower.MyApplication;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 厂商，如 HUAWEI、Xiaomi
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 品牌，如 HONOR、Redmi
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 设备唯一标识：ANDROID_ID；取不到时由设备型号信息生成（同一设备不变）
     */
    public static String getUniqueId() {
        String id = Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null or empty, and both cases take the fallback.
        if (TextUtils.isEmpty(id)) {
            // A name-based UUID is a fixed MD5 hash of these bytes, so the same device always
            // gives the same ID. Removing dashes leaves 32 hex characters.
            id = UUID.nameUUIDFromBytes((Build.BRAND + Build.MODEL + Build.FINGERPRINT).getBytes())
                    .toString().replace("-", "");
        }
        return id;
    }
}
