/*
 * Wraps PolicyDialog so callers can pass either button labels or button text colors through the
 * same two ints.
 */
package com.ixvevik.pictureflower.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.ixvevik.pictureflower.R;

/**
 * 确认对话框：一段提示和“取消/确定”两个按钮
 */
public class ConfirmDialogHelper {

    /**
     * 创建并显示确认对话框。leftRes、rightRes 为按钮文字（字符串资源），
     * 或为按钮文字颜色（颜色资源，此时按钮文字为“取消”和“确定”）。
     */
    public static Dialog showConfirmDialog(Activity activity, String message, View.OnClickListener leftListener, int leftRes,
                                           View.OnClickListener rightListener, int rightRes) {
        // Only leftRes is checked, so rightRes must be the same kind of resource. For example, a
        // color leftRes gives the default cancel and confirm labels, and both colors are applied.
        boolean colors = "color".equals(activity.getResources().getResourceTypeName(leftRes));
        Dialog dialog = PolicyDialog.create(activity, message,
                leftListener, colors ? R.string.dialog_button_cancel : leftRes,
                rightListener, colors ? R.string.dialog_button_confirm : rightRes);
        // The colors are set after PolicyDialog.create has already shown the dialog, so the
        // buttons change while visible.
        if (colors) {
            ((Button) dialog.findViewById(R.id.dialog_policy_left_btn)).setTextColor(ContextCompat.getColor(activity, leftRes));
            ((Button) dialog.findViewById(R.id.dialog_policy_right_btn)).setTextColor(ContextCompat.getColor(activity, rightRes));
        }
        return dialog;
    }
}
