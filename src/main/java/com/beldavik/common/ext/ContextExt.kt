/*
 * Shortcut properties that read display metrics, density and scaled density from a Context's
 * resources.
 */
package com.beldavik.common.ext

import android.content.Context
import android.util.DisplayMetrics

val Context.displayMetrics: DisplayMetrics get() =this.resources.displayMetrics

val Context.density: Float get() =this.displayMetrics.density

val Context.scaledDensity: Float get() =this.displayMetrics.scaledDensity
