/*
 * Shows and toggles a stored ad-personalization preference. onCreate picks the on or off drawable
 * from the value in AppPreferences. onSwitch reads that same value, flips the button image, passes
 * the matching settings to both ad SDKs, shows a toast and then saves the new value. Both handlers
 * take a single View argument, which is the form that layout onClick attributes require.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.kwad.sdk.api.KsAdSDK;
import com.ixvevik.pictureflower.preferences.AppPreferences;
import com.qq.e.R;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class AdSettingActivity  extends Activity{
    private ImageButton switchButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_setting_activity);
        switchButton = (ImageButton)findViewById(R.id.ad_switch_btn);
        if (AppPreferences.getAdSetting(this)) {
            //开启时显示on的效果
            switchButton.setBackgroundResource(R.drawable.ad_switch_on);
        } else {
            //关闭时显示off的效果
            switchButton.setBackgroundResource(R.drawable.ad_switch_off);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This only requests a garbage collection, and the runtime is free to ignore it.
        System.gc();
    }

    public void onGoBack(View v) {
        this.finish();
    }

    /**
     * The stored value decides the direction of the switch, so each tap flips it. When it is true,
     * the SDKs get 1 for setPersonalizedState and false for both recommend flags, and false is
     * saved. When it is false, the reverse happens with 0, true and true.
     */
    public void onSwitch(View v) {
        if (AppPreferences.getAdSetting(this)) {
            //关闭
            switchButton.setBackgroundResource(R.drawable.ad_switch_off);
            GlobalSetting.setPersonalizedState(1);
            KsAdSDK.setPersonalRecommend(false);
            KsAdSDK.setProgrammaticRecommend(false);
            Toast.makeText(this, "已关闭", Toast.LENGTH_SHORT).show();
            AppPreferences.setAdSetting(this, false);
        } else {
            //开启
            switchButton.setBackgroundResource(R.drawable.ad_switch_on);
            GlobalSetting.setPersonalizedState(0);
            KsAdSDK.setPersonalRecommend(true);
            KsAdSDK.setProgrammaticRecommend(true);
            Toast.makeText(this, "已开启", Toast.LENGTH_SHORT).show();
            AppPreferences.setAdSetting(this, true);
        }
    }
}
