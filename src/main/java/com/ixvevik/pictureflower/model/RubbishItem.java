/*
 * Holds one sorted item's name, category code and three explanatory texts.
 */
package com.ixvevik.pictureflower.model;

/**
 * 垃圾分类项Model: one sorted item with its category code (0 可回收, 1 有害, 2 厨余(湿),
 * 3 其他(干)). Text fields start as "".
 */
public class RubbishItem {

    private String name = "";
    /**
     * Defaults to 0, so an item whose type is never set reads as category 0, 可回收; setType accepts
     * any int, and nothing limits it to 0..3.
     */
    private int type = 0;
    private String explain = "";
    /**
     * explain, contain and tip are free text with no length or format rules here.
     */
    private String contain = "";
    private String tip = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getContain() {
        return contain;
    }

    public void setContain(String contain) {
        this.contain = contain;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

}
