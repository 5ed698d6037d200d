package com.ixvevik.pictureflower.model;

import cn.bmob.v3.BmobObject;

/**
 * 推广图片与链接
 */
public class TuiAADUrl extends BmobObject {

    /**
     * ADUrl is the page opened on a tap; sucai is the image shown.
     */
    private String ADUrl;
    private String sucai;

    public String getADUrl() {
        return ADUrl;
    }

    public String getSucai() {
        return sucai;
    }
}
