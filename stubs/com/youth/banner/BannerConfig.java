// Stand-in for Banner 1.4 (com.youth.banner), not served by Maven Central: only the members the app calls.
package com.youth.banner;

/** Indicator gravity values taken by {@link Banner#setIndicatorGravity(int)}. */
public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
