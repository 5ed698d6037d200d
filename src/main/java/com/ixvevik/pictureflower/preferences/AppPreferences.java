/*
 * Stores app-wide settings and account fields as key-value pairs in one private SharedPreferences
 * file, through static getter and setter pairs that each reopen the file by the same name. A read
 * returns a fixed default when its key was never written. Every setter writes with commit(), which
 * blocks until the value is saved and returns a success flag that is ignored here. Each method is
 * static synchronized, so calls are serialized on the class object, but a caller's read followed
 * by a write is still two separately locked calls.
 */
package com.ixvevik.pictureflower.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * This is the name of the preferences file, not a stored key. Renaming it would open a new,
     * empty file and leave the old values unread.
     */
    private static final String PREFERENCES_GLOBAL_NAME = "PREFERENCES_GLOBAL_NAME";
    /**
     * Each key string equals its constant name. Changing one leaves the value stored under the old
     * key behind, and reads of the new key fall back to the default.
     */
    private static final String PREFERENCES_GLOBAL_HEAD_IMAGE_URL = "PREFERENCES_GLOBAL_HEAD_IMAGE_URL";
    private static final String PREFERENCES_GLOBAL_SWOCR_SUC_TIMES = "PREFERENCES_GLOBAL_SWOCR_SUC_TIMES";
    private static final String PREFERENCES_GLOBAL_TRANSLATE_SUC_TIMES = "PREFERENCES_GLOBAL_TRANSLATE_SUC_TIMES";
    private static final String PREFERENCES_GLOBAL_MEMBER_STATUS = "PREFERENCES_GLOBAL_MEMBER_STATUS";
    private static final String PREFERENCES_GLOBAL_TOKEN = "PREFERENCES_GLOBAL_TOKEN";
    private static final String PREFERENCES_GLOBAL_USER_NAME = "PREFERENCES_GLOBAL_USER_NAME";
    private static final String PREFERENCES_GLOBAL_USER_OBJECT_ID = "PREFERENCES_GLOBAL_USER_OBJECT_ID";
    private static final String PREFERENCES_GLOBAL_USER_PSW = "PREFERENCES_GLOBAL_USER_PSW";
    private static final String PREFERENCES_GLOBAL_USER_PHONE = "PREFERENCES_GLOBAL_USER_PHONE";
    private static final String PREFERENCES_GLOBAL_ADSETTING = "PREFERENCES_GLOBAL_ADSETTING";
    private static final String PREFERENCES_GLOBAL_QUANXIAN_DEAL = "PREFERENCES_GLOBAL_QUANXIAN_DEAL";
    private static final String PREFERENCES_GLOBAL_PRIVACY_POLICY = "PREFERENCES_GLOBAL_PRIVACY_POLICY";
    private static final String PREFERENCES_GLOBAL_USER_CONCEAL = "PREFERENCES_GLOBAL_USER_CONCEAL";
    private static final String PREFERENCES_GLOBAL_XIAOMI_UP = "PREFERENCES_GLOBAL_XIAOMI_UP";
    private static final String PREFERENCES_GLOBAL_OPPO_UP = "PREFERENCES_GLOBAL_OPPO_UP";
    private static final String PREFERENCES_GLOBAL_HUAWEI_UP = "PREFERENCES_GLOBAL_HUAWEI_UP";
    private static final String PREFERENCES_GLOBAL_VIVO_UP = "PREFERENCES_GLOBAL_VIVO_UP";

    /**
     * Returns false until a value has been written. The result is boxed as Boolean, though the
     * stored value itself is never null.
     */
    public static synchronized Boolean getAdSetting(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(PREFERENCES_GLOBAL_ADSETTING, false);
    }

    /**
     * commit() writes synchronously on the calling thread, so a call from the UI thread blocks it
     * until the file is saved.
     */
    public static synchronized void setAdSetting(Context context, boolean show) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_GLOBAL_ADSETTING, show);
        editor.commit();
    }

    /**
     * Defaults to false, so a fresh install reads as not confirmed.
     */
    public static synchronized Boolean getPrivacyPolicy(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(PREFERENCES_GLOBAL_PRIVACY_POLICY, false);
    }

    public static synchronized void setPrivacyPolicy(Context context, boolean confirm) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_GLOBAL_PRIVACY_POLICY, confirm);
        editor.commit();
    }

    /**
     * Falls back to a built-in image URL when no URL has been stored.
     */
    public static synchronized String getHeadImageUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getString(PREFERENCES_GLOBAL_HEAD_IMAGE_URL, "https://bkimg.cdn.bcebos.com/pic/9d82d158ccbf6c81d3ee543bb63eb13532fa4003");
    }

    /**
     * Passing null to putString removes the key, after which the built-in URL is returned again.
     */
    public static synchronized void setHeadImageUrl(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_GLOBAL_HEAD_IMAGE_URL, url);
        editor.commit();
    }

    /**
     * The per-device flags read by the getters below default to true, unlike the other boolean
     * settings here, which default to false.
     */
    public static synchronized void setXiaomiUp(Context context, boolean up) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_GLOBAL_XIAOMI_UP, up);
        editor.commit();
    }

    /**
     * Reads true when the flag was never written, so only an explicit false turns it off.
     */
    public static synchronized Boolean getXiaomiUp(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(PREFERENCES_GLOBAL_XIAOMI_UP, true);
    }

    public static synchronized void setHuaweiUp(Context context, boolean up) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_GLOBAL_HUAWEI_UP, up);
        editor.commit();
    }

    public static synchronized void setOppoUp(Context context, boolean up) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_GLOBAL_OPPO_UP, up);
        editor.commit();
    }

    public static synchronized Boolean getOppoUp(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(PREFERENCES_GLOBAL_OPPO_UP, true);
    }

    public static synchronized void setVivoUp(Context context, boolean up) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_GLOBAL_VIVO_UP, up);
        editor.commit();
    }

    public static synchronized Boolean getVivoUp(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(PREFERENCES_GLOBAL_VIVO_UP, true);
    }

    /**
     * Member status is a plain int with default 0; this class attaches no meaning to particular
     * values.
     */
    public static synchronized int getMemberStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getInt(PREFERENCES_GLOBAL_MEMBER_STATUS, 0);
    }

    /**
     * Any int is accepted and stored as given.
     */
    public static synchronized void setMemberStatus(Context context, int memberStatus) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREFERENCES_GLOBAL_MEMBER_STATUS, memberStatus);
        editor.commit();
    }

    /**
     * Defaults to 3 rather than 0, so a fresh install reads 3 before anything is written.
     */
    public static synchronized int getSwocrSucTimes(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getInt(PREFERENCES_GLOBAL_SWOCR_SUC_TIMES, 3);
    }

    /**
     * Overwrites the stored number. Changing it by a step takes a get followed by this set, and
     * another caller can run between the two locked calls.
     */
    public static synchronized  void setSwocrSucTimes(Context context, int times) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREFERENCES_GLOBAL_SWOCR_SUC_TIMES, times);
        editor.commit();
    }

    /**
     * Takes a boxed Boolean; passing null throws NullPointerException when it is unboxed for
     * putBoolean.
     */
    public static synchronized void setQuanxianDeal(Context context, Boolean deal) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_GLOBAL_QUANXIAN_DEAL, deal);
        editor.commit();
    }

    /**
     * Returns a primitive boolean, unlike the boxed Boolean getters above, and defaults to false.
     */
    public static synchronized boolean getQuanxianDeal(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(PREFERENCES_GLOBAL_QUANXIAN_DEAL, false);
    }

    /**
     * Returns an empty string when no token has been saved.
     */
    public static synchronized String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getString(PREFERENCES_GLOBAL_TOKEN, "");
    }

    /**
     * Because the write uses commit(), the new token is on disk when this returns, unless the
     * commit reported failure.
     */
    public static synchronized void setToken(Context context, String token) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_GLOBAL_TOKEN, token);
        editor.commit();
    }

    /**
     * Unlike the counter above, this one starts at 0.
     */
    public static synchronized int getTranslateSucTimes(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getInt(PREFERENCES_GLOBAL_TRANSLATE_SUC_TIMES, 0);
    }

    /**
     * Overwrites the whole value, with no range check, so negative numbers are stored as well.
     */
    public static synchronized  void setTranslateSucTimes(Context context, int times) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREFERENCES_GLOBAL_TRANSLATE_SUC_TIMES, times);
        editor.commit();
    }

    /**
     * The name, object id, phone and password fields below all default to an empty string when
     * unset.
     */
    public static synchronized String getUserName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getString(PREFERENCES_GLOBAL_USER_NAME, "");
    }

    public static synchronized void setUserName(Context context, String userName) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_GLOBAL_USER_NAME, userName);
        editor.commit();
    }

    public static synchronized String getUserObjectId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getString(PREFERENCES_GLOBAL_USER_OBJECT_ID, "");
    }

    public static synchronized void setUserObjectId(Context context, String objectId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_GLOBAL_USER_OBJECT_ID, objectId);
        editor.commit();
    }

    public static synchronized String getUserPhone(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getString(PREFERENCES_GLOBAL_USER_PHONE, "");
    }

    public static synchronized void setUserPhone(Context context, String phone) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_GLOBAL_USER_PHONE, phone);
        editor.commit();
    }

    public static synchronized String getUserPsw(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);

        return preferences.getString(PREFERENCES_GLOBAL_USER_PSW, "");
    }

    public static synchronized void setUserPsw(Context context, String psw) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCES_GLOBAL_USER_PSW, psw);
        editor.commit();
    }

    public static synchronized void setUserConceal(Context context, boolean conceal) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_GLOBAL_USER_CONCEAL, conceal);
        editor.commit();
    }
}
