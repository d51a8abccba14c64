/*
 * Pairs a question category code with its display name; plain data with no behavior.
 */
package com.beldavik.model.member;

public class IMQuestionTagBean {
    public String category;
    public String categoryName;


}
