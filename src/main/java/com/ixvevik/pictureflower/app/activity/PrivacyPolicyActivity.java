/*
 * Shows the privacy policy text from a bundled asset and records the user's answer through
 * AppPreferences. onCreate sets the layout, and initViews fills the text and routes the title link
 * and both buttons to onClick. Agreeing stores true and closes the screen. Disagreeing asks for
 * confirmation and, if confirmed, stores false and finishes the task's activities. The back and
 * home keys are handled here without reaching the superclass.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.dialog.ConfirmDialogHelper;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class PrivacyPolicyActivity extends Activity implements View.OnClickListener {

	private TextView privacyLink=null, contentView=null;
	private Button agreeButton = null, disagreeButton=null;
	/**
	 * Kept so the confirmation buttons' listeners can dismiss the dialog that the helper returned.
	 */
	private Dialog confirmDialog=null;



	/**
	 * Decodes the stream as UTF-8 line by line and ends every line with a newline, so lines a and
	 * b separated by CRLF come back as a, newline, b, newline. On an I/O error the text read so
	 * far is returned, or an empty string if nothing was read. The stream is left for the caller
	 * to close.
	 */
	public static String readStream(InputStream is) {
		InputStreamReader isr;
		String result = "";
		try {
			String line = "";
			isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				result += line+"\n";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private void initViews() {
		privacyLink=(TextView)findViewById(R.id.id_FullContent_Title);
		privacyLink.setOnClickListener(this);
		contentView=(TextView)findViewById(R.id.id_FullContent_Content);
		contentView.setText(readAsset("pzshsq_yszc.txt"));
		agreeButton=(Button)findViewById(R.id.id_BtnAgree);
		agreeButton.setOnClickListener(this);
		disagreeButton=(Button)findViewById(R.id.id_BtnAgreeNot);
		disagreeButton.setOnClickListener(this);
	}

	/**
	 * Only a failure in open or close reaches this catch, since readStream absorbs read errors; if
	 * open fails, the result stays null.
	 */
	public String readAsset(String filename){
		String result = null;
		try {
			InputStream is = getAssets().open(filename);
			result = readStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.id_FullContent_Title:			//详细链接
				startActivity(new Intent(this, UserConcealActivity.class));
				break;
			case R.id.id_BtnAgree:		//同意隐私政策
				AppPreferences.setPrivacyPolicy(PrivacyPolicyActivity.this, true);
				PrivacyPolicyActivity.this.finish();
				break;
			case R.id.id_BtnAgreeNot:	//不同意隐私政策
				// 顯示退出程序
				confirmDialog =ConfirmDialogHelper.showConfirmDialog(this,
						"\u5f88\u62b1\u6b49\uff0c\u4e0d\u540c\u610f\u9690\u79c1\u653f\u7b56\u5c06\u65e0\u6cd5\u4f7f\u7528\u6211\u4eec\u7684APP\uff0c\u662f\u5426\u4e0d\u540c\u610f\uff1f",
						new View.OnClickListener() {
							// First button: only closes the dialog, leaving the policy screen open
							// and the stored preference unchanged.
							public void onClick(View v) {
								if (confirmDialog !=null) {
									confirmDialog.dismiss();
								}
							}
						},
						R.string.btn_agree_reconanalysis,
						new View.OnClickListener() {
							// Second button: stores the refusal, then finishAffinity also finishes
							// the activities below this one in the task that share its affinity,
							// not just this screen.
							public void onClick(View v) {
								if (confirmDialog !=null) {
									confirmDialog.dismiss();
								}

								AppPreferences.setPrivacyPolicy(PrivacyPolicyActivity.this, false);
								PrivacyPolicyActivity.this.finish();
								PrivacyPolicyActivity.this.finishAffinity();
							}
						},
						R.string.btn_continue_disagree);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_privacy_policy);

		initViews();
		initExtras();
	}

	/**
	 * Back and home return false before the superclass handler, so the default back handling is
	 * not started from these key presses.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_HOME:
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initExtras() {

	}


}
