/*
 * Holds one advertisement record as a BmobObject subclass, with an image URL string and a
 * description string, each behind a plain getter and setter.
 */
package com.ixvevik.pictureflower.model;

import cn.bmob.v3.BmobObject;

/**
 * 广告表单
 */
public class AdLists extends BmobObject {

    private String AdImageUrl;
    private String AdDescribe;

    public String getAdImageUrl() {
        return AdImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        AdImageUrl = adImageUrl;
    }

    public String getAdDescribe() {
        return AdDescribe;
    }

    public void setAdDescribe(String adDescribe) {
        AdDescribe = adDescribe;
    }
}
