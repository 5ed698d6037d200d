/*
 * Read-only record for one Bmob row that says how a named item is sorted as rubbish. No setters
 * are shown, so its fields are filled only from outside, such as when the Bmob SDK loads rows.
 */
package com.ixvevik.pictureflower.model;

import cn.bmob.v3.BmobObject;

/**
 * 垃圾分类表单
 */
public class RubbishList extends BmobObject {

    private String name;
    /**
     * 0 可回收垃圾, 1 有害垃圾, 2 厨余(湿)垃圾, 3 其他(干)垃圾.
     */
    private int type;
    private String explain;
    private String contain;
    private String tip;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getExplain() {
        return explain;
    }

    public String getContain() {
        return contain;
    }

    public String getTip() {
        return tip;
    }
}
