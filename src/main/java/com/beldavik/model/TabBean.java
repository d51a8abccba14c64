/*
 * Pairs a tab title with an int type, both set once by the constructor.
 */
package com.beldavik.model;

public class TabBean {
    public String titleName;
    public int type;

    public TabBean(String titleName, int type) {
        this.titleName = titleName;
        this.type = type;
    }
}
