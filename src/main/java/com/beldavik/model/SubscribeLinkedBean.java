/*
 * Holds a background image path and a foreground image path, each paired with a link, exposed
 * through getters and setters.
 */
package com.beldavik.model;

public class SubscribeLinkedBean {

    /**
     * bgUrl : ly_mini_program/home/bg4.png
     * fgUrl : ly_mini_program/home/home.png
     */

    private String bgLink;
    /**
     * As the sample above shows, this is a relative path, not a full URL.
     */
    private String bgUrl;
    /**
     * The link paired with the foreground image.
     */
    private String fgLink;
    private String fgUrl;

    public String getBgLink() {
        return bgLink;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getFgLink() {
        return fgLink;
    }

    public String getFgUrl() {
        return fgUrl;
    }

    public void setBgLink(String bgLink) {
        this.bgLink = bgLink;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setFgLink(String fgLink) {
        this.fgLink = fgLink;
    }

    public void setFgUrl(String fgUrl) {
        this.fgUrl = fgUrl;
    }
}
