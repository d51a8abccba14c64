/*
 * Replaces a View's background with a new GradientDrawable, setting corner radius and fill color
 * only when each one is non-null.
 */
package com.beldavik.common.ext

import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.annotation.ColorInt

fun View.background(radius: Float?, @ColorInt color: Int?) {
    background = GradientDrawable().apply {
        radius?.let { setCornerRadius(it) }
        color?.let { setColor(it) }
    }
}

fun View.background(radius: FloatArray?, @ColorInt color: Int?) {
    background = GradientDrawable().apply {
        // GradientDrawable reads cornerRadii as an x and y pair for each corner, so it expects
        // eight values.
        radius?.let { cornerRadii = it }
        color?.let { setColor(it) }
    }
}

fun View.background(radius: Float?, colorStr: String?) {
    // A null colorStr leaves the color unset, but an unparsable string falls back to parseColor's
    // default.
    background(radius, colorStr?.parseColor())
}
