package com.beldavik.module.explore.event;

/**
 * 降价提醒开关
 */
public class PriceReductionReminEvent {
}
