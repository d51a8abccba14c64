/*
 * Holds one country code string given at construction; the field stays public and mutable.
 */
package com.beldavik.module.member.event;

public class CountryUpdateEvent {

    public String countryCode;

    public CountryUpdateEvent(String code){
        countryCode = code;
    }
}
