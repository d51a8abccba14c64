/*
 * Parses a color string, returning defaultColor when Color.parseColor throws on bad input.
 */
package com.beldavik.common.ext

import android.graphics.Color

import androidx.annotation.ColorInt

fun String.parseColor(@ColorInt defaultColor: Int = -1): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        defaultColor
    }
}
