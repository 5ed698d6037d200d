/*
 * BmobObject subclass carrying a suggestion text and a QQ contact string, each set and read
 * through its own accessor.
 */
package com.ixvevik.pictureflower.model;

import cn.bmob.v3.BmobObject;

/**
 * 用户建议
 */
public class UserSuggest extends BmobObject {

    private String Suggest;
    private String QQ;

    public String getSuggest() {
        return Suggest;
    }

    public void setSuggest(String suggest) {
        Suggest = suggest;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }
}
