package com.ixvevik.pictureflower;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.activity.PersonalCenterActivity;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Phone;

/** Membership for the tests: the server's stored profile says member, and the app learns it as it does. */
final class Members {
    private Members() {
    }

    /** Marks the stored profile of {@code username} on the app-server stand-in as a member. */
    static void mark(String username) throws Exception {
        Path file = Path.of(System.getProperty("stubs.data"), "app-server.json");
        synchronized ("stubs.AppServer.store") {  // the stand-in's lock on its store
            JSONObject store = new JSONObject(Files.readString(file));
            JSONArray users = store.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                if (username.equals(users.getJSONObject(i).getString("username"))) {
                    users.getJSONObject(i).put("isMember", 1);
                }
            }
            Files.writeString(file, store.toString(1));
        }
    }

    /** A new user, member on the server, signed in; the 我的 tab's refresh tells the app. */
    static void become() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String user = "m" + System.nanoTime();
        HttpUtil.postGeneralUrl("https://api.server.example:8848/inertPzshsqNewUserInfo", "application/x-www-form-urlencoded",
                "username=" + user + "&password=x&mobilePhoneNumber=x&head_image_url=&key=YOUR_API_KEY", "UTF-8");
        mark(user);
        AppPreferences.setUserName(app, user);
        Activity center = Phone.launch(new Intent(app, PersonalCenterActivity.class));
        refresh(center);
        center.finish();
    }

    /** Taps the personal center's refresh and waits for the stored profile to arrive. */
    static void refresh(Activity center) {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setUserObjectId(app, "");
        View row = Phone.findByText(center.getWindow().getDecorView(), center.getString(R.string.update_user_info));
        ((View) row.getParent()).performClick();
        for (int i = 0; i < 200 && AppPreferences.getUserObjectId(app).isEmpty(); i++) {
            Phone.settle(50);
        }
        Phone.settle(200);
        assertFalse(AppPreferences.getUserObjectId(app).isEmpty());
    }
}
