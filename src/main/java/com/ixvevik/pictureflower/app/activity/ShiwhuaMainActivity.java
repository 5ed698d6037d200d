/*
 * Recognition home tab: each of three items opens TakePictureActivity and passes its own type code
 * in the Intent.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.ixvevik.pictureflower.app.R;

/**
 * 识别首页（第一个标签页）：每种识别类型一个入口，点击后打开拍照页。
 */
public class ShiwhuaMainActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "ShiwhuaMainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shiwhua_main);

		findViewById(R.id.recogn_dish_item).setOnClickListener(this);
		findViewById(R.id.recogn_animal_item).setOnClickListener(this);
		findViewById(R.id.recogn_plant_item).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.recogn_dish_item:		//识菜品
				// Type codes are 1 for dish, 2 for animal and 3 for plant; a click on any other
				// view starts nothing.
				startTakePicture(1);
				break;
			case R.id.recogn_animal_item:	//识动物
				startTakePicture(2);
				break;
			case R.id.recogn_plant_item:	//识植物
				startTakePicture(3);
				break;
		}
	}

	/**
	 * 打开拍照页，识别类型放在 TakePictureActivity 读取的 int 参数里
	 */
	private void startTakePicture(int type) {
		Log.i(TAG, "take type is " + type);
		Intent intent = new Intent(ShiwhuaMainActivity.this, TakePictureActivity.class);
		// TakePictureActivity reads the type under this key, so the key must stay identical on
		// both sides.
		intent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT_TYPE", type);
		startActivity(intent);
	}
}
