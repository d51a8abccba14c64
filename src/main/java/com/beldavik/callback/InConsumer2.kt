/*
 * Callback interface whose accept takes two typed arguments and returns nothing.
 */
package com.beldavik.callback

/**
 * desc 两个参数，返回空
 */
interface InConsumer2<A, B> {
    fun accept(a: A, b: B)
}
