package com.beldavik.model;

/**
 * An IoT device entry in the room. The field list is in the block comment below.
 */
public class HiIOTBean {

    /**
     - id            String 是 ID，与厂商通信用的统一ID
     - name          String 是 名称
     - icon          String 是 图标
     - weight        Number 否 权重，越大排名越靠前
     */

    public String id;
    public String name;
    public String icon;
    public int weight;
}
