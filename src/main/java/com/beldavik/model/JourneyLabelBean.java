/*
 * Serializable label with a display name and a numeric id.
 */
package com.beldavik.model;

import java.io.Serializable;

/**
 * 添加标签的数据model
 */
public class JourneyLabelBean implements Serializable {

    public String labelName;
    public int labelId;

}
