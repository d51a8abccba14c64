package com.beldavik.model;

/**
 * A promoted service on the member page: name, text and the page it opens.
 */
public class PromotionServiceBean {
    public String name;
    public String desc;
    public String url;
}
