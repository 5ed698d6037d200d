/*
 * Carries one recognition record's display fields, from name and score to image locations and save
 * time, as a plain getter and setter holder; text defaults to "" and resultType to 0.
 */
package com.ixvevik.pictureflower.model;

/**
 * 识别记录Model: one recognition record stored on the app server, as the record lists show it.
 * Text fields start as "".
 */
public class RecognitionResult {

    /**
     * selected, title, thumbnailUrl, localImagePath and resultType have setters only, so callers
     * can write them through this class but not read them back.
     */
    private boolean selected = false;
    private String title = "";
    private String name = "";
    private String objectId = "";
    /**
     * similarScore is text, so comparing scores needs parsing by the caller.
     */
    private String similarScore = "";
    private String description = "";
    private String calorie = "";
    /**
     * Three image sources sit side by side: imageUrl, thumbnailUrl and localImagePath, each set
     * separately.
     */
    private String imageUrl = "";
    private String thumbnailUrl = "";
    private String localImagePath = "";
    private String baikeUrl = "";
    /**
     * saveTime is text; no date format is enforced.
     */
    private String saveTime = "";
    /**
     * Stays 0 until set, since nothing here assigns another code.
     */
    private int resultType = 0;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSimilarScore() {
        return similarScore;
    }

    public void setSimilarScore(String similarScore) {
        this.similarScore = similarScore;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getBaikeUrl() {
        return baikeUrl;
    }

    public void setBaikeUrl(String baikeUrl) {
        this.baikeUrl = baikeUrl;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

}
