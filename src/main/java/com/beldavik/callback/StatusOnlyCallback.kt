/*
 * Callback that reports only success or failure, with no result value.
 */
package com.beldavik.callback

interface StatusOnlyCallback {
    fun success()
    fun fail()
}
