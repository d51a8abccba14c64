/*
 * Constant defaults: empty black text, size 16, duration 1000, alpha from 1 to 0, and a Y delta
 * from 0 to 60.
 */
package com.beldavik.module.journey.view;

import android.graphics.Color;

public interface IGoodView {
    String TEXT = "";
    int TEXT_COLOR = Color.BLACK;
    int TEXT_SIZE = 16;
    int DURATION = 1000;
    float FROM_ALPHA = 1.f;
    float TO_ALPHA = 0.f;
    int FROM_Y_DELTA = 0;
    int TO_Y_DELTA = 60;
    int DISTANCE = 60;
}
