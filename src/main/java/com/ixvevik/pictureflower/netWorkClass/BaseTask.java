/*
 * Base for AsyncTask subclasses that show a loading dialog while background work runs and pass a
 * non-null String result to onSuccess. onPreExecute shows the dialog unless the Activity is
 * finishing; onPostExecute dismisses it and either calls onSuccess or shows a toast for a null
 * result. The Context must be an Activity, because both hooks cast it.
 */
package com.ixvevik.pictureflower.netWorkClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.utils.DialogUtils;

/**
 * 所有异步任务类的基类
 *  
 */
public abstract class BaseTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "BaseTask";
	protected Context mContext;
	private Dialog dialog;
	/**
	 * String resource id for the dialog text; the one-argument constructor leaves it 0.
	 */
	private int mShowMessage = 0;

	public BaseTask(Context mContext) {
		this.mContext = mContext;
	}

	public BaseTask(Context mContext, int showMessage) {
		this.mContext = mContext;
		this.mShowMessage = showMessage;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!((Activity) mContext).isFinishing())
			readyExcute();
	}

	private void readyExcute() {
		// If creating the dialog throws, the exception is logged and dialog stays null, so the
		// later dismiss steps skip it.
		try {
			dialog = DialogUtils.createLoadingDialog(mContext,
					mContext.getString(mShowMessage));
			dialog.show();
		} catch (Exception e) {
			Log.e(TAG, "onPostExecute():: " + e.getMessage());
		}
	}

	/**
	 * 隐藏进度框
	 */
	public void onCloseDialog() {
		if (dialog != null) {
			dialog.hide();
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "onPostExecute():: " + e.getMessage());
			}
		}
	}

	/**
	 * 任务完成后
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// If the activity is finishing, onSuccess does not run; the dialog is still dismissed.
		if (!((Activity) mContext).isFinishing())
			getPostExecute(result);
		else
			onCloseDialog();
	}

	private void getPostExecute(String result) {
		if (dialog != null) {
			dialog.hide();
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "onPostExecute():: " + e.getMessage());
			}
		}
		// A null result, for example from a failed request, goes to toastReturnNull instead of
		// onSuccess.
		if (result != null) {
			onSuccess(result);
		} else {
			toastReturnNull();
		}
	}

	public abstract void onSuccess(String result);

	/**
	 * 弹出无法连接到服务器的提示
	 */
	protected void toastReturnNull() {
		Toast.makeText(mContext, R.string.interface_return_null, Toast.LENGTH_SHORT).show();
	}

}
