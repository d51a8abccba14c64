/*
 * Event carrying a newly chosen country code in one public field.
 */
package com.beldavik.module.user.event;

/**
 * 切换国家代码
 */
public class CountryCodeSuccessEvent {

    public CountryCodeSuccessEvent(String countryCode) {
        this.countryCode = countryCode;
    }

    public String countryCode; // 国家代码
}
