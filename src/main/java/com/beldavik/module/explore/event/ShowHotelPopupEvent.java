/*
 * Marker type with no fields, so the class itself is the only information it carries.
 */
package com.beldavik.module.explore.event;

//显示酒店弹窗
public class ShowHotelPopupEvent {

    public ShowHotelPopupEvent() {
    }
}
