/*
 * Holds a domain string and an integer type behind plain getters and setters; neither value is
 * checked or converted.
 */
package com.beldavik.model;

public class HostImBean {

    private String domain;
    private int type;

    public String getDomain() {
        return domain;
    }

    public int getType() {
        return type;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setType(int type) {
        this.type = type;
    }
}
