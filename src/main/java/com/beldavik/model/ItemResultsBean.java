package com.beldavik.model;

/**
 * One facility of a room type: name and the code that picks its icon.
 */
public class ItemResultsBean {
    private String name;
    private int code;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
