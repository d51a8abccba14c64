/*
 * Plain holder for three public string fields: detail, time and step.
 */
package com.beldavik.view.timeline;

public class TimeLineBean {
    public String detail;
    public String time;
    public String step;
}
