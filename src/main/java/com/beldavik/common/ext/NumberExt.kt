/*
 * Converts between dp, sp and px using the Context's density or scaledDensity. Int inputs return a
 * Double with 0.5 added, and Float and Double inputs keep their own type.
 */
package com.beldavik.common.ext

import android.content.Context

/** 尺寸转换 **/
fun Int.dp2px(context: Context): Double = (this * context.density + 0.5)

/**
 * For example, 10 at density 2.0 gives 5.5, so truncating it to Int rounds half up to 5.
 */
fun Int.px2dp(context: Context): Double = (this / context.density + 0.5)

fun Int.px2sp(context: Context): Double = (this / context.scaledDensity + 0.5)

fun Int.sp2Px(context: Context): Double = (this * context.scaledDensity + 0.5)

/**
 * These variants add no 0.5 offset, so 10f at density 2 gives exactly 20f.
 */
fun Float.dp2px(context: Context): Float = (this * context.density )

fun Float.px2dp(context: Context): Float = (this / context.density)

fun Float.px2sp(context: Context): Float = (this / context.scaledDensity )

fun Float.sp2Px(context: Context): Float = (this * context.scaledDensity )

fun Double.dp2px(context: Context): Double = (this * context.density )

fun Double.px2dp(context: Context): Double = (this / context.density)

fun Double.px2sp(context: Context): Double = (this / context.scaledDensity )

fun Double.sp2Px(context: Context): Double = (this * context.scaledDensity )
