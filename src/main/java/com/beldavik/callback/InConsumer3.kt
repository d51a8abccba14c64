/*
 * Callback interface whose accept takes three typed arguments and returns nothing.
 */
package com.beldavik.callback

/**
 * desc 三个参数，返回空
 */
interface InConsumer3<A, B, C> {
    fun accept(a: A, b: B, c: C)
}
