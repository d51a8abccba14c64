/*
 * Holds one country code string, passed in at construction, for subscribers.
 */
package com.beldavik.module.member.event;

public class CountryCodeSuccessEvent {

    public String countryCode;

    public CountryCodeSuccessEvent(String countryCode) {
        this.countryCode = countryCode;
    }

}
