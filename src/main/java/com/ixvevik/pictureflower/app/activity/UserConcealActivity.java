/*
 * Shows the agreement and privacy text read from an asset file, with a back button that closes the
 * page.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;

import java.io.IOException;

/**
 * 用户协议与隐私政策全文，读自 assets 中的 pzshsq_yszc.txt。
 */
public class UserConcealActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_conceal);

		TextView contentView = (TextView) findViewById(R.id.user_conceal_content);
		try {
			// PrivacyPolicyActivity.readStream turns the opened asset stream into the text shown.
			contentView.setText(PrivacyPolicyActivity.readStream(getAssets().open("pzshsq_yszc.txt")));
		} catch (IOException e) {
			// If the asset cannot be opened, the error is only printed and the page still opens
			// with the layout's default text.
			e.printStackTrace();
		}
		findViewById(R.id.user_conceal_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
