/*
 * Names int literals after their own values, so each constant equals the number in its name.
 * Editing a value would make its name false, so a different number needs a new constant. Members
 * are not in numeric order: 1 to 41 come in two blocks and the larger values are scattered.
 */
package com.beldavik.constant;

/**
 * 基础的数字对象
 */

public class NumberConstants {
    public static final int NUMBER_1 = 1;
    public static final int NUMBER_2 = 2;
    public static final int NUMBER_3 = 3;
    public static final int NUMBER_4 = 4;
    public static final int NUMBER_5 = 5;
    public static final int NUMBER_6 = 6;
    public static final int NUMBER_7 = 7;
    public static final int NUMBER_8 = 8;
    public static final int NUMBER_9 = 9;
    public static final int NUMBER_10 = 10;
    /**
     * These four larger values sit among the small ones; 100, 199, 500 and 2000 are not repeated
     * further down.
     */
    public static final int NUMBER_100=100;
    public static final int NUMBER_2000=2000;
    public static final int NUMBER_199=199;
    public static final int NUMBER_500=500;

    /**
     * Continues the run from 11 to 41 with no gaps, then skips 42 and 43.
     */
    public static final int NUMBER_11 = 11;
    public static final int NUMBER_12 = 12;
    public static final int NUMBER_13 = 13;
    public static final int NUMBER_14 = 14;
    public static final int NUMBER_15 = 15;
    public static final int NUMBER_16 = 16;
    public static final int NUMBER_17 = 17;
    public static final int NUMBER_18 = 18;
    public static final int NUMBER_19 = 19;
    public static final int NUMBER_20 = 20;
    public static final int NUMBER_21 = 21;
    public static final int NUMBER_22 = 22;
    public static final int NUMBER_23 = 23;
    public static final int NUMBER_24 = 24;
    public static final int NUMBER_25 = 25;
    public static final int NUMBER_26 = 26;
    public static final int NUMBER_27 = 27;
    public static final int NUMBER_28 = 28;
    public static final int NUMBER_29 = 29;
    public static final int NUMBER_30 = 30;
    public static final int NUMBER_31 = 31;
    public static final int NUMBER_32 = 32;
    public static final int NUMBER_33 = 33;
    public static final int NUMBER_34 = 34;
    public static final int NUMBER_35 = 35;
    public static final int NUMBER_36 = 36;
    public static final int NUMBER_37 = 37;
    public static final int NUMBER_38 = 38;
    public static final int NUMBER_39 = 39;
    public static final int NUMBER_40 = 40;
    public static final int NUMBER_41 = 41;
    /**
     * Above 41 only selected values exist (44, 48, 50 and so on), so check before assuming a
     * constant such as NUMBER_45 is present.
     */
    public static final int NUMBER_44 = 44;
    public static final int NUMBER_48 = 48;
    public static final int NUMBER_50 = 50;

    public static final int NUMBER_80 = 80;
    public static final int NUMBER_90 = 90;
    public static final int NUMBER_99 = 99;
    /**
     * Each value in this class is defined once; no two constants share a number.
     */
    public static final int NUMBER_9999 = 9999;
    public static final int NUMBER_1000 = 1000;

    public static final int NUMBER_150 = 150;
    public static final int NUMBER_200 = 200;

    public static final int NUMBER_999 = 999;
    public static final int NUMBER_118 = 118;
    public static final int NUMBER_98 = 98;
    public static final int NUMBER_1001 = 1001;
    /**
     * 1024 and 256 are powers of two, 2^10 and 2^8.
     */
    public static final int NUMBER_1024 = 1024;
    public static final int NUMBER_180 = 180;
    public static final int NUMBER_270 = 270;
    public static final int NUMBER_360 = 360;
    public static final int NUMBER_720 = 720;
    public static final int NUMBER_256 = 256;
    /**
     * Sits at the end though smaller than several constants above; order has no effect on these
     * compile-time constants.
     */
    public static final int NUMBER_120 = 120;
}
