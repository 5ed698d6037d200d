/*
 * Holds the fields of a recognition result as text behind plain getters and setters.
 */
package com.ixvevik.pictureflower.bean;

import java.io.Serializable;

/**
 * 识别结果：one entry of a recognition reply. Serializable because the result list hands it to the
 * detail screen as an Intent extra. Every field starts as "".
 */
public class RecognResult implements Serializable {

    /**
     * Fixed so that instances written and read by the same class agree; changing it makes older
     * serialized data fail to read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The "" default only covers fields that are never set; a setter given null stores null, and
     * the getter then returns it.
     */
    private String name = "";
    private String similarScore = "";
    private String calorie = "";
    private String imageUrl = "";
    private String baikeUrl = "";
    /**
     * Like the other fields, description is free text; no length or format is checked.
     */
    private String description = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSimilarScore() {
        return similarScore;
    }

    public void setSimilarScore(String similarScore) {
        this.similarScore = similarScore;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBaikeUrl() {
        return baikeUrl;
    }

    public void setBaikeUrl(String baikeUrl) {
        this.baikeUrl = baikeUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
