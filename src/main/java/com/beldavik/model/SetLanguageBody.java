/*
 * Serializable language option for a settings list. It carries a resource id, a display title and
 * a language type, plus a mutable checked flag.
 */
package com.beldavik.model;

import java.io.Serializable;

/**
 * 语言设置项
 */

public class SetLanguageBody implements Serializable {
    private boolean isChecked;
    private int resId;
    private String titleName;
    private String lanType;

    /**
     * The checked flag is not a constructor argument, so each new item starts unchecked until
     * setChecked is called.
     */
    public SetLanguageBody(int resId, String titleName, String lanType) {
        this.resId = resId;
        this.titleName = titleName;
        this.lanType = lanType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getLanType() {
        return lanType;
    }

    public void setLanType(String lanType) {
        this.lanType = lanType;
    }
}
