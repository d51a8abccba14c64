package com.beldavik.model;

import java.io.Serializable;

/**
 * A travel-note label: desc is the text, type the label id (-1 for a label the user typed),
 * hightLight 1 when it is shown highlighted.
 */
public class LabelBean implements Serializable {
    private String desc;
    private int type;
    private int hightLight;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHightLight() {
        return hightLight;
    }

    public void setHightLight(int hightLight) {
        this.hightLight = hightLight;
    }
}
