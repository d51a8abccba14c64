package com.beldavik.model;

/**
 * 定位失败的时候需要的bean对象
 */
public class LocationFailBean {
}
