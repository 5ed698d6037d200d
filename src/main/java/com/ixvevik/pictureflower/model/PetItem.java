/*
 * Holds one pet's id, name, cover URL and care texts as strings for PetListAdapter.
 */
package com.ixvevik.pictureflower.model;

/**
 * 宠物列表项Model: one pet row of the pet list. Every field starts as "".
 */
public class PetItem {

    /**
     * objectId stays "" until set, and a setter given null stores null.
     */
    private String objectId = "";
    private String name = "";
    /**
     * PetListAdapter treats an empty coverUrl as no cover and shows the default drawable instead.
     */
    private String coverUrl = "";
    private String careKnowledge = "";
    private String feedPoints = "";

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCareKnowledge() {
        return careKnowledge;
    }

    public void setCareKnowledge(String careKnowledge) {
        this.careKnowledge = careKnowledge;
    }

    public String getFeedPoints() {
        return feedPoints;
    }

    public void setFeedPoints(String feedPoints) {
        this.feedPoints = feedPoints;
    }

}
