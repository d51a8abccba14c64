package com.beldavik.module.explore.event;

//滚动到酒店设施
public class ScrollToHotelLabel {
}
