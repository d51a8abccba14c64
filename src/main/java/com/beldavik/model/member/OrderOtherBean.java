/*
 * Mutable row model holding a left resource id, title, description, right-side text and type, each
 * set and read through plain accessors, with nothing computed.
 */
package com.beldavik.model.member;

public class OrderOtherBean {
    /**
     * An int resource id, 0 until setLeftResId is called.
     */
    private int leftResId;
    private String title;
    private String desc;
    private String rightDesc;
    /**
     * Stays 0 until setType is called.
     */
    private int type;

    public String getDesc() {
        return desc;
    }

    public int getLeftResId() {
        return leftResId;
    }

    public String getRightDesc() {
        return rightDesc;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLeftResId(int leftResId) {
        this.leftResId = leftResId;
    }

    public void setRightDesc(String rightDesc) {
        this.rightDesc = rightDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
