/*
 * Stores the Application Context in a static field during onCreate so code without an Activity can
 * reach it; before onCreate runs, getContext returns null.
 */
package com.ixvevik.pictureflower;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局 Context，供没有 Activity 可用的地方取用
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * 全局的 Application Context
     */
    public static Context getContext() {
        return context;
    }
}
