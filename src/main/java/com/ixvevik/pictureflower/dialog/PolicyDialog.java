/*
 * Builds a plain dialog from the dialog_policy layout, fills in its message and two buttons, then
 * shows it and returns it.
 */
package com.ixvevik.pictureflower.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixvevik.pictureflower.R;

/**
 * 显示一段文字和左右两个按钮的对话框（隐私政策提示等）
 */
public class PolicyDialog {

    /**
     * 创建并显示对话框。按钮文字为给定的字符串资源，点击时调用对应的监听；
     * 对话框不可用返回键或点外部关闭，由监听决定何时关闭。
     */
    public static Dialog create(Activity activity, String message, View.OnClickListener leftListener, int leftText,
                                View.OnClickListener rightListener, int rightText) {
        // The dialog is tied to the activity's window, so the activity must be alive when this is
        // called.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_policy);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.dialog_policy_message)).setText(message);
        Button leftButton = (Button) dialog.findViewById(R.id.dialog_policy_left_btn);
        leftButton.setText(leftText);
        // Listeners are attached as given and nothing here dismisses the dialog; the caller keeps
        // the returned Dialog to close it.
        leftButton.setOnClickListener(leftListener);
        Button rightButton = (Button) dialog.findViewById(R.id.dialog_policy_right_btn);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(rightListener);
        // Shown before return, so callers receive a visible dialog.
        dialog.show();
        return dialog;
    }
}
