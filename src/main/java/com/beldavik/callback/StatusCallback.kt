package com.beldavik.callback

/**
 * desc 回调的目的：其实就是 功能实现和实现结果通过一个通道告知 调用方
 */
interface StatusCallback<T> {
    /**
     * Only one of success or fail is expected for each call; success carries the result.
     */
    fun success(t: T)
    fun fail()
}
