/*
 * Maps a numeric order state to its display label.
 */
package com.beldavik.util;

/**
 * @description：PMS 订单状态
 */

public class OrderStateUtils {
    public static String getPmsState(int state) {
        // States other than 2, 4 and 10 fall through the switch and return the empty string.
        String pmsState = "";
        switch (state) {
            case 2:
                pmsState = "待入住";
                break;
            case 4:
                pmsState = "已入住";
                break;
            case 10:
                pmsState = "已离店";
                break;
        }
        return pmsState;
    }
}
