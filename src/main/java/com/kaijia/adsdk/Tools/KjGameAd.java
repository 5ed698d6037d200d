/*
 * Opens the Leto game center as soon as it is constructed and reports a click for the given
 * placement. launch builds a string from the activity, placement ID and a fresh transaction ID
 * through h.a, passes it through g.b and hands the result to a.f with this object as the
 * ReqCallBack, whose success and failure callbacks do nothing.
 */
package com.kaijia.adsdk.Tools;

import android.app.Activity;

import com.kaijia.adsdk.Utils.g;
import com.kaijia.adsdk.Utils.h;
import com.kaijia.adsdk.api.Interface.ReqCallBack;
import com.kaijia.adsdk.b.a;
import com.ledong.lib.leto.Leto;

import java.util.UUID;

/**
 * 开竞游戏广告
 */


public class KjGameAd implements ReqCallBack {
    private String posId;
    private Activity activity;

    public KjGameAd(Activity activity, String posId) {
        this.activity=activity;
        this.posId=posId;
        launch();
    }

    private void launch() {
        Leto.init(activity);
        Leto.getInstance().startGameCenter(activity);

        // A random UUID with its four dashes removed leaves 32 hex characters that identify this
        // request.
        String transactionID=UUID.randomUUID().toString().replaceAll("-","");
        String mapString=h.a(activity, "click",posId,0, transactionID, "mgc","","", "game", "");
        mapString = g.b(mapString);
        a.f(mapString, this);
    }

    @Override
    public void onReqSuccess(int reqType, Object result) {

    }

    @Override
    public void onReqFailed(int reqType, String error) {

    }
}
