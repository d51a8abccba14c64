package com.beldavik.model.play;

/**
 * A tour-experience tag of a product's comments: type, text and how many comments carry it.
 */
public class PlayTourExperienceBean {
    private int type;
    private String desc;
    private int count;

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public int getCount() {
        return count;
    }
}
