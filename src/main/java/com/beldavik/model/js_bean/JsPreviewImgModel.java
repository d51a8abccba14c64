/*
 * Mutable holder pairing a list of image strings with an int index; the setters check nothing, so
 * the index is not tied to the list's size.
 */
package com.beldavik.model.js_bean;

import java.util.List;

public class JsPreviewImgModel {

    private List<String> imgs;
    private int index;

    public List<String> getImgs() {
        return imgs;
    }

    public int getIndex() {
        return index;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
