package com.beldavik.callback

/**
 * desc 一个参数，返回空
 */
interface InConsumer1<T> {
    /**
     * Called with a single value; nothing is returned to the caller.
     */
    fun accept(t: T)
}
