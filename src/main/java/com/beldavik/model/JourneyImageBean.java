/*
 * Serializable image record with an id, URL, int width and height, and an int flag for the first
 * image.
 */
package com.beldavik.model;

import java.io.Serializable;

public class JourneyImageBean implements Serializable{
    public long id;
    public String imgUrl;
    public int firstFlag;//第一张的标识
    public int width;
    public int height;
}
