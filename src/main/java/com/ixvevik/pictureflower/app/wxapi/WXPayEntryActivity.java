/*
 * Receives a payment result from the SDK, rebroadcasts its error code under the app's own action
 * so other components can react, and then closes.
 */
package com.ixvevik.pictureflower.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131296589);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// handleIntent parses the intent and calls back onReq or onResp on this activity.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Stores the new intent so that later getIntent calls return it.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int type = resp.getType();
		// Only pay responses are forwarded, with errCode as an int extra; other types leave the
		// activity open.
		if(type == ConstantsAPI.COMMAND_PAY_BY_WX){
			Intent intent = new Intent();
			intent.setAction("com.ixvevik.pictureflower.app.weixinpay");
			intent.putExtra("errCode", resp.errCode);
			sendBroadcast(intent);
			finish();
		}
	}
}
