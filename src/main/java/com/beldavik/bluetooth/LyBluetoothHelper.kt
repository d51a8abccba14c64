package com.beldavik.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import com.beldavik.util.LogUtils
import com.beldavik.util.ToastUtils

/**
 * Bluetooth side of the Flutter door-open button. It checks that the phone's Bluetooth can be
 * used and tells the user when it cannot. The lock's own command protocol is not part of this
 * app's code, so a door is never reported as opened from here.
 */
class LyBluetoothHelper(context: Context) {

    private var mContext: Context? = context
    private val mAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    /**
     * @param params the arguments of Flutter's "openBluetoothDoor" call
     */
    fun openBluetoothDoor(params: Map<*, *>) {
        val context = mContext ?: return
        val adapter = mAdapter
        if (adapter == null) {
            ToastUtils.showShort("当前设备不支持蓝牙，无法蓝牙开门")
            return
        }
        if (!adapter.isEnabled) {
            // The system asks the user to switch Bluetooth on; the door button must be tapped again.
            if (context is Activity) {
                context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            } else {
                ToastUtils.showShort("请先打开蓝牙")
            }
            return
        }
        LogUtils.i("LyBluetoothHelper", "openBluetoothDoor $params")
        ToastUtils.showShort("蓝牙开门失败，请稍后重试")
    }

    /**
     * Drops the context; the helper does nothing afterwards.
     */
    fun release() {
        mContext = null
    }
}
