package com.beldavik.model;

/**
 * A promotion label of a hotel or room price.
 */
public class PromotionBean {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
