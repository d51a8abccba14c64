/*
 * Four city-list kinds; Java serializes enum constants by name, not ordinal.
 */
package com.beldavik.constant;

import java.io.Serializable;

/**
 * 美食酒店城市列表
 */

public enum ECommCityListType implements Serializable {
    HOTEL_CITY, PlAY_CITY, LIVE_CITY, GUANG_CITY
}
