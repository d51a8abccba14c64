/*
 * Callback interface whose accept takes no arguments and returns nothing.
 */
package com.beldavik.callback

interface Consumer {
    fun accept()
}
