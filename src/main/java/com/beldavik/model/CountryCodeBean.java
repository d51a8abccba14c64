package com.beldavik.model;

import java.io.Serializable;

/**
 * 国家region列表
 */

public class CountryCodeBean implements Serializable {
    /**
     * chinaName : 中国大陆
     * englishName : China
     * firstLetter : 中
     * number : 0086
     */

    public String chinaName;
    /**
     * All fields are public and are read directly; the class has no accessors.
     */
    public String englishName;
    public String firstLetter;
    public String flag;
    /**
     * Stored as text, so leading zeros like in 0086 are kept.
     */
    public String number;

}
