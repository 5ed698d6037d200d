/*
 * Builds a modal, untitled loading dialog that shows a message. The caller decides when to show it
 * and when to dismiss it.
 */
package com.ixvevik.pictureflower.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ixvevik.pictureflower.R;

/**
 * 加载对话框
 */
public class DialogUtils {

    /**
     * 创建（不显示）一个带转圈和提示文字的加载对话框
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.dialog_loading_text)).setText(message);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
