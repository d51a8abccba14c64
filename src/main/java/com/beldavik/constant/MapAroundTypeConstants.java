/*
 * Category codes 0 to 5 and transport subtype codes 1 to 4 reuse the same numbers, so an int means
 * nothing until you know which set it comes from. The icon codes are negative and clash with
 * neither.
 */
package com.beldavik.constant;

public class MapAroundTypeConstants {
    public static final int MAP_AROUND_NORMAL = 0;
    public static final int MAP_AROUND_TRANFFIC = 1;
    /**
     * Equals MAP_AROUND_TRANFFIC (1); likewise BUS, RAILWAY and AIRPORT equal SCENIC, FOOD and
     * SHOPPING.
     */
    public static final int MAP_AROUND_TRANFFIC_METRO = 1;
    public static final int MAP_AROUND_TRANFFIC_BUS = 2;
    public static final int MAP_AROUND_TRANFFIC_RAILWAY = 3;
    public static final int MAP_AROUND_TRANFFIC_AIRPORT = 4;
    public static final int MAP_AROUND_SCENIC = 2;
    public static final int MAP_AROUND_FOOD = 3;
    public static final int MAP_AROUND_SHOPPING = 4;
    public static final int MAP_AROUND_NO_All = 5;

    public static final String MAP_AROUND_TRANFFIC_NAME = "交通";
    public static final String MAP_AROUND_SCENIC_NAME = "景点";
    public static final String MAP_AROUND_FOOD_NAME = "美食";
    public static final String MAP_AROUND_SHOPPING_NAME = "购物";


    public static final int MAP_ICON_FOOD = -100;
    public static final int MAP_ICON_SHOPPING = -101;
    public static final int MAP_ICON_SCENIC = -102;
}
