/*
 * Plain holder for a shared recognition record. The snake_case fields mirror the column names of
 * ResultLists, and every value, including scores and times, is kept as text.
 */
package com.ixvevik.pictureflower.model;

/**
 * 社区识别记录项Model: one shared recognition record, all as text. Every field starts as "".
 */
public class CommunityItemModel {

    /**
     * The "" defaults only cover unset fields; setters store whatever they are given, null
     * included.
     */
    private String detail_id = "";
    private String name = "";
    /**
     * similar_score and calorie are strings, so any number formatting or parsing is left to
     * callers.
     */
    private String similar_score = "";
    private String description = "";
    private String calorie = "";
    private String image_url = "";
    private String native_image_url = "";
    private String baike_url = "";
    /**
     * release_time is text as well; no date format is enforced here.
     */
    private String release_time = "";

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSimilar_score() {
        return similar_score;
    }

    public void setSimilar_score(String similar_score) {
        this.similar_score = similar_score;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getNative_image_url() {
        return native_image_url;
    }

    public void setNative_image_url(String native_image_url) {
        this.native_image_url = native_image_url;
    }

    /**
     * baike_url can be set, but this class offers no getter for it.
     */
    public void setBaike_url(String baike_url) {
        this.baike_url = baike_url;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

}
