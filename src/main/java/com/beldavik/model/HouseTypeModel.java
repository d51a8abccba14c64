package com.beldavik.model;

/**
 * Room type detail: title, rooms left and shelf state (2 and 3 mean not on sale).
 */
public class HouseTypeModel {
    private String title;
    private int remainNum;
    private int putawayState;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public int getPutawayState() {
        return putawayState;
    }
}
