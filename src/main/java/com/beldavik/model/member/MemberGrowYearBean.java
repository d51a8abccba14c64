/*
 * Carries a single year value, kept as a string.
 */
package com.beldavik.model.member;

public class MemberGrowYearBean {

    /**
     * year : 2018
     */

    public String year;
}
