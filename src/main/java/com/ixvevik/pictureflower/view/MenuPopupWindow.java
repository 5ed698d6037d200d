/*
 * A PopupWindow whose content is inflated from a given layout, sized to wrap its content. It
 * closes on outside touches and has a dismiss that does nothing when the popup is not showing.
 */
package com.ixvevik.pictureflower.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出菜单：内容为给定的布局
 */
public class MenuPopupWindow extends PopupWindow {
    /**
     * @param parentView 菜单所属页面的视图（菜单内容不依赖它）
     * @param layoutRes  菜单内容的布局
     * @param focusable  非 0 时菜单可获得焦点（点外部或返回键关闭）
     */
    public MenuPopupWindow(Activity activity, View parentView, int layoutRes, int focusable) {
        // Inflating with a null root means the layout_width and layout_height of the layout's root
        // are ignored. The sizes given here apply instead.
        super(LayoutInflater.from(activity).inflate(layoutRes, null, false),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable != 0);
        // Outside touches dismiss the popup only when it is focusable. A focusable value of 0
        // leaves touches outside passing through.
        setOutsideTouchable(true);
    }

    /**
     * 关闭菜单（未显示时不做任何事）
     */
    public void dismissMenu() {
        if (isShowing()) {
            dismiss();
        }
    }
}
