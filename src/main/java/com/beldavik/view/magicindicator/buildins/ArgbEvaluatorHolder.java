/*
 * Blends two ARGB colours by interpolating each 8-bit channel separately and then packing the four
 * channels back into one int.
 */
package com.beldavik.view.magicindicator.buildins;

/**
 * Blends two ARGB colours channel by channel.
 */
public class ArgbEvaluatorHolder {

    public static int eval(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // A fraction in 0..1 keeps each channel in 0..255, and the cast truncates toward zero. For
        // example, 0.5 from 0xFF000000 to 0xFFFFFFFF gives 0 + 127 per colour channel, so the
        // result is 0xFF7F7F7F.
        int a = startA + (int) (fraction * (endA - startA));
        int r = startR + (int) (fraction * (endR - startR));
        int g = startG + (int) (fraction * (endG - startG));
        int b = startB + (int) (fraction * (endB - startB));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
