/*
 * Adds an isConnected check that compares an RxBleDevice's connection state with CONNECTED.
 */
package com.beldavik.bluetooth

import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice

val RxBleDevice.isConnected: Boolean get() = this.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
