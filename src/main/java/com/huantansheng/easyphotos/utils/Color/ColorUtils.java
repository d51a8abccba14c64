package com.huantansheng.easyphotos.utils.Color;

/**
 * Colour checks used to pick the status bar icon colour.
 */
public class ColorUtils {

    /**
     * A colour counts as white when its perceived grey level (ITU-R BT.601 weights) is at least
     * 192 out of 255.
     */
    public static boolean isWhiteColor(int color) {
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        double grey = red * 0.299 + green * 0.587 + blue * 0.114;
        return grey >= 192;
    }
}
