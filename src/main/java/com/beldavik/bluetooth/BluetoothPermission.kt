package com.beldavik.bluetooth

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Request code used when asking for the Bluetooth permissions.
 */
const val REQUEST_CODE_BLUETOOTH = 10010

/**
 * The permissions a Bluetooth door lock needs: from Android 12 the "nearby devices" pair plus
 * location, before that Bluetooth plus location. The app targets API 29, where a scan still needs
 * location (RxAndroidBle refuses to scan without it).
 */
private fun bluetoothPermissions(): Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
    } else {
        arrayOf(
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

/**
 * True when every permission the door lock needs is granted.
 */
fun hasBluetoothPermission(context: Context): Boolean =
    bluetoothPermissions().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

/**
 * Asks for the door lock's permissions; the answer goes to the activity's
 * onRequestPermissionsResult with [REQUEST_CODE_BLUETOOTH].
 */
fun requestBluetoothPermission(activity: Activity) {
    ActivityCompat.requestPermissions(activity, bluetoothPermissions(), REQUEST_CODE_BLUETOOTH)
}
