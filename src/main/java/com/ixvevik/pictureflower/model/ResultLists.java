package com.ixvevik.pictureflower.model;

import cn.bmob.v3.BmobObject;

/**
 * 识别结果表单
 */
public class ResultLists extends BmobObject {

    /**
     * These fields go through BmobObject, so renaming one changes the stored column name; queries
     * filter on "name" and "baike_url". similar_score holds a fraction such as "0.85".
     */
    private String name;
    private String similar_score;
    private String description;
    private String calorie;
    private String baike_url;
    private String image_url;
    private String native_image_url;

    public String getName() {
        return name;
    }

    public String getSimilar_score() {
        return similar_score;
    }

    public String getDescription() {
        return description;
    }

    public String getCalorie() {
        return calorie;
    }

    public String getBaike_url() {
        return baike_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getNative_image_url() {
        return native_image_url;
    }
}
