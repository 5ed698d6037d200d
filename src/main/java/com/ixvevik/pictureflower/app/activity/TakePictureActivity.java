/*
 * Shows a full-screen camera preview, takes one JPEG when the capture button is pressed, rotates
 * it upright and sends it for recognition of the kind named by the launching intent.
 * SurfaceCallback opens and configures the camera when the preview surface is created and releases
 * it when the surface is destroyed. The capture button hands the JPEG to MyPictureCallback, which
 * stores the rotated bitmap in a field and posts a message to MyHandler. MyHandler gets an image
 * path for that bitmap and runs the recognition request on a new thread. That thread then either
 * opens the result screen and finishes this activity, or restores the preview and the button.
 * Touching the screen requests focus at the touched point, and a second button toggles the torch.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.netWorkClass.AuthService;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TakePictureActivity extends Activity implements View.OnClickListener, Camera.AutoFocusCallback{

	private static final String TAG = "TakePictureActivity";
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private Camera mCamera;
	private Button mTakePictureButton;
	/**
	 * Recognition kind read from the launching intent; it stays -1 when the extra or the extras
	 * are absent, and only 1, 2 and 3 lead to a request.
	 */
	private int mTakeType = -1;
	
	/**
	 * Filled in surfaceCreated and reused by the flash toggle, so turning the torch on or off
	 * re-applies the chosen sizes and focus mode along with the flash mode.
	 */
	private Camera.Parameters mParameters = null;
	private boolean mTakePictureFlag = false;
	private ImageButton mFlashImageButton = null;
	/**
	 * Records which flash mode was last set; it starts false to match the open-flash icon set in
	 * initView.
	 */
	private boolean isFlashing = false;
	
	private MyHandler mMyHandler = null;
	/**
	 * Written by MyPictureCallback just before it posts the message, then read by MyHandler; only
	 * the latest capture is kept.
	 */
	private Bitmap mFinalrectBitmap = null;
	/**
	 * Created once in initData, shown when a recognition starts, and dismissed on a failed
	 * recognition or in onDestroy.
	 */
	private Dialog mLoadProgressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_take_picture);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		// initView must run first, because the holder setup posted in initData reads mSurfaceView.
		initView();
		
		initData();
	}

	private void initView(){
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		mTakePictureButton = (Button) findViewById(R.id.takepicture);
		mTakePictureButton.setOnClickListener(this);
		mFlashImageButton = (ImageButton) findViewById(R.id.flash_imageButton);
		mFlashImageButton.setOnClickListener(this);
		mFlashImageButton.setImageResource(R.mipmap.open_flash_icon);
	}
	
	private void initData(){
		if(getIntent() != null && getIntent().getExtras() != null){
			mTakeType = getIntent().getExtras().getInt("PREFERENCES_GLOBAL_COMMON_RESULT_TYPE", -1);
			Log.i(TAG, "mTakeType is " + mTakeType);
		}
		
		// The holder setup runs once on this short-lived thread, and the message only triggers it,
		// so its contents are ignored.
		HandlerThread handlerthread = new HandlerThread("mmTakePhotoThread");
		handlerthread.start();
		Handler handler = new Handler(handlerthread.getLooper()){
			public void handleMessage(Message msg){
				//SurfaceHolder,当三个函数surfaceCreated、surfaceChanged、surfaceDestroyed中任何一个发生时就触发surfaceHolder事件  
				mSurfaceHolder = mSurfaceView.getHolder();
				// Old Android versions need a push-buffer surface for a camera preview; newer
				// versions ignore this setting.
				mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				mSurfaceHolder.setKeepScreenOn(true);
				mSurfaceHolder.addCallback(new SurfaceCallback());	
			}
		};
		handler.sendEmptyMessage(0x01);
		// The thread ends once that message has run.
		handlerthread.quitSafely();
		// Created on the main thread, so its messages, and the work in handleMessage, run on the
		// main looper.
		mMyHandler = new MyHandler();
		mLoadProgressDialog = DialogUtils.createLoadingDialog(TakePictureActivity.this, getString(R.string.harding_loading));
	}
	/**
	 * 相机回调监听
	 */
	private final class SurfaceCallback implements SurfaceHolder.Callback{

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try{
				// Camera.open opens the first back-facing camera and returns null when there is
				// none, in which case nothing is configured and no preview starts.
				mCamera = Camera.open();
				if(mCamera != null){
					mParameters = mCamera.getParameters();
					int mPictureWidth = 720;
					int mPictureHeight = 1280;
					List<Camera.Size> mPictureSize = mParameters.getSupportedPictureSizes();
					// As for the preview below, width and height are the portrait screen's and the
					// camera's height is the width here. Both come from one supported size: the
					// one whose height is smallest in (168, 720) with a width in (300, 1280), or
					// 1280x720 if none. For example, 1280x720, 640x480 and 320x240 give 320x240.
					for(int i=0;i<mPictureSize.size();i++){
						Log.i(TAG,"support picture size is height:" 
								+ mPictureSize.get(i).height + " width:" + mPictureSize.get(i).width);
						if(mPictureSize.get(i).height < mPictureWidth && mPictureSize.get(i).height > 168
								&& mPictureSize.get(i).width < 1280 && mPictureSize.get(i).width > 300){
							mPictureWidth = mPictureSize.get(i).height;
							mPictureHeight = mPictureSize.get(i).width;
						}
					}
					// setPictureSize and setPreviewSize take the camera's landscape width first,
					// so the portrait height is passed as the first argument.
					mParameters.setPictureSize(mPictureHeight, mPictureWidth);
					
					int mPreviewWidth = 360;
					int mPreviewHeight = 640;
					List<Camera.Size> mPreviewSizes = mParameters.getSupportedPreviewSizes();
					// Width and height here are the portrait screen's; the camera lists its sizes
					// in landscape, so its height is the width here. Both come from one supported
					// size: the one whose height is largest in (360, 720] with a width up to 1280,
					// or 640x360 if none. For example, 1280x720 and 640x480 give 1280x720.
					for(int i=0;i<mPreviewSizes.size();i++){
						Log.i(TAG,"support preview size is height:" 
								+ mPreviewSizes.get(i).height + " width:" + mPreviewSizes.get(i).width);
						if(mPreviewSizes.get(i).height > mPreviewWidth && mPreviewSizes.get(i).height <= 720
								&& mPreviewSizes.get(i).width <= 1280){
							mPreviewWidth = mPreviewSizes.get(i).height;
							mPreviewHeight = mPreviewSizes.get(i).width;
						}
					}
					mParameters.setPreviewSize(mPreviewHeight, mPreviewWidth);
					
					//设置照片为jpg格式  
					mParameters.setPictureFormat(ImageFormat.JPEG);  
					mParameters.setJpegQuality(85); 
					// Lowers exposure by one of the camera's compensation steps.
					mParameters.setExposureCompensation(-1);
					
					mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					
					// If the camera rejects any of these settings, the exception goes to the catch
					// below, where it is only printed, and the preview is not started.
					mCamera.setParameters(mParameters);
					mCamera.setPreviewDisplay(holder);
					//打开摄像头预览
					mCamera.setDisplayOrientation(getPreviewDegree());  
					mCamera.startPreview();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Clearing the field makes the null checks in onClick, onFocus and the retry path skip
			// the camera once the surface is gone.
			if(mCamera != null){
				mCamera.release();
				mCamera = null;
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.takepicture:
			// This flag blocks a second capture while one is running. It is only cleared again
			// when the picture fails to decode or is not recognised.
			if(mTakePictureFlag == false){
				if(mCamera != null){
					mTakePictureFlag = true;
					mTakePictureButton.setEnabled(false);
					// Only the JPEG callback is given, so no shutter or raw callback runs.
					mCamera.takePicture(null, null, new MyPictureCallback());
				}
			}
			break;
			
		case R.id.flash_imageButton:
			if(Tools.isSupportCameraLedFlash(getPackageManager())){
				if(mCamera != null){
					if(mParameters != null){
						if(isFlashing){
							// Torch mode keeps the light on continuously, and OFF turns it off;
							// the icon switches to offer the opposite action.
							mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							mCamera.setParameters(mParameters);
							isFlashing = false;
							mFlashImageButton.setImageResource(R.mipmap.open_flash_icon);
						}else{
							mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							mCamera.setParameters(mParameters);
							isFlashing = true;
							mFlashImageButton.setImageResource(R.mipmap.close_flash_icon);
						}
					}
				}
			}
			break;
		}

	}
	
	private final class MyPictureCallback implements Camera.PictureCallback{

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap bitmap = null;
			if(data != null){
				// decodeByteArray returns null for data it cannot decode, which leads to the retry
				// branch below.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// The preview stays frozen on the captured frame; it is only restarted in
				// MyHandler's no-result path.
				mCamera.stopPreview();
			}
			if(bitmap != null){
				Matrix matrix = new Matrix();
				// With a 90-degree rotation, a 1280x720 JPEG becomes a 720x1280 portrait bitmap;
				// the last argument true applies filtering while transforming.
				matrix.postRotate(getPreviewDegree());
				int bitmapHeight = bitmap.getHeight();
				Log.i(TAG, "Bitmap.getHeight is " + bitmapHeight);
				int bitmapWidth = bitmap.getWidth();
				Log.i(TAG, "Bitmap.getWidth is " + bitmapWidth);
				mFinalrectBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmapWidth,bitmapHeight,matrix,true);
				Message msg = new Message();
				// MyHandler acts only on arg1 1000.
				msg.arg1 = 1000;
				mMyHandler.sendMessage(msg);
			}else{
				mTakePictureFlag = false;
				mTakePictureButton.setEnabled(true);
				Toast.makeText(TakePictureActivity.this, "获取图片失败，请重试!", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The path is computed for every message, before arg1 is checked.
			final String imagePath = Tools.GetTakePicturePath(TakePictureActivity.this, mFinalrectBitmap);
			Log.i(TAG, "imagePath is " + imagePath);
			
			switch(msg.arg1){	
			case 1000:
				if(mLoadProgressDialog != null){
					mLoadProgressDialog.show();
				}
	    		// The recognition request runs off the main thread. The dialog stays up until
	    		// onDestroy, or until the request gives no result.
	    		new Thread(new Runnable() {
					
					@Override
					public void run() {
						JSONObject mResultJson;
						Intent mIntent = null;
						// Only types 1, 2 and 3 send a request. Any other value, including the
						// default of -1, sends none. A null result or no request leaves the
						// activity where it is, ready for another picture.
						switch(mTakeType){
						case 1:
							// Each case calls a different AuthService method but fills the intent
							// the same way: the result JSON as a string, the image path and the
							// type number.
							mResultJson = AuthService.getDetectDishResult(TakePictureActivity.this, imagePath);
							if(mResultJson != null){
								mIntent = new Intent(TakePictureActivity.this,RecognResultActivity.class);
								mIntent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT", mResultJson.toString());
								mIntent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE", imagePath);
								mIntent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT_TYPE", 1);
								
								startActivity(mIntent);
								// finish is called only after a result is received, so the camera
								// screen stays open while the request is running.
								finish();
							}
							break;
						case 3:
							mResultJson = AuthService.getDetectPlantResult(TakePictureActivity.this, imagePath);
							if(mResultJson != null){
								mIntent = new Intent(TakePictureActivity.this,RecognResultActivity.class);
								mIntent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT", mResultJson.toString());
								mIntent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE", imagePath);
								mIntent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT_TYPE", 3);
								
								startActivity(mIntent);
								finish();
							}
							break;
						case 2:
							mResultJson = AuthService.getDetectAnimalResult(TakePictureActivity.this, imagePath);
							if(mResultJson != null){
								mIntent = new Intent(TakePictureActivity.this,RecognResultActivity.class);
								mIntent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT", mResultJson.toString());
								mIntent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE", imagePath);
								mIntent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT_TYPE", 2);
								
								startActivity(mIntent);
								finish();
							}
							break;
						}
						// mIntent stays null when the type was not 1, 2 or 3 or the request
						// returned null; the UI reset is posted with runOnUiThread because this
						// code runs on the worker thread.
						if(mIntent == null){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mLoadProgressDialog.dismiss();
									if(mCamera != null){
										// The preview was stopped in onPictureTaken, so it must be
										// restarted before another picture can be taken.
										mCamera.startPreview();
									}
									mTakePictureFlag = false;
									mTakePictureButton.setEnabled(true);
									Toast.makeText(TakePictureActivity.this, "抱歉，未能识别，请重试！", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}).start();
	    		break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing only when showing covers the case where the activity ends before any
		// recognition started.
		if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
			mLoadProgressDialog.dismiss();
		}
	}
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// The focus result is only logged; the picture is taken regardless of it.
		if(success){
			Log.i(TAG, "onAutoFocus():: focus success!");
		}else {
			Log.e(TAG, "onAutoFocus():: focus fail!");
		}
	}

	/**
	 * Builds a 600x600 focus area centred on the point and clamps each edge into the camera's
	 * range of -1000 to 1000. For example, the point (100, 200) gives the rectangle (-200, -100,
	 * 400, 500) with weight 100.
	 */
	protected void onFocus(Point point, Camera.AutoFocusCallback callback)
	{
		if(mCamera != null){
			Camera.Parameters parameters = mCamera.getParameters();
			// When the camera supports no focus areas, a plain autofocus runs and the point is
			// ignored.
			if (parameters.getMaxNumFocusAreas() <= 0)
			{
				mCamera.autoFocus(callback);
				return;
			}
		
			// A running autofocus is cancelled before new focus areas are set.
			mCamera.cancelAutoFocus();
			List<Camera.Area> areas = new ArrayList<Camera.Area>();
			int left = point.x - 300;
			int top = point.y - 300;
			int right = point.x + 300;
			int bottom = point.y + 300;
			left = left < -1000 ? -1000 : left;
			top = top < -1000 ? -1000 : top;
			right = right > 1000 ? 1000 : right;
			bottom = bottom > 1000 ? 1000 : bottom;
		
			areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));

			parameters.setFocusAreas(areas);
			try
			{
				// If the camera rejects the area, the exception is only printed and autofocus
				// still runs with the previous parameters.
				mCamera.setParameters(parameters);
			}catch (Exception e){
				e.printStackTrace();
			}
			mCamera.autoFocus(callback);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				// Only the finger lifting triggers focus, and this activity receives the result
				// through onAutoFocus.
				onFocus(new Point((int) event.getX(), (int) event.getY()), this);
				break;
			default:
				break;
		}
		// Returning true consumes every touch event, including the ones that do nothing.
		return true;
	}
	
	//进行旋转，否则预览的时候会出现图片旋转的情况
    private int getPreviewDegree() {
        // 获得手机的方向
    	int degree = 0;
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        // Each display rotation maps to (90 minus the rotation) mod 360, so ROTATION_90 gives 0
        // and ROTATION_270 gives 180; the camera's own reported orientation is not consulted.
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        // 根据手机的方向计算相机预览画面应该选择的角度
        return degree;
    }
}
