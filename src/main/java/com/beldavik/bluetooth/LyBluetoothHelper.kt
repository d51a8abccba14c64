package com.beldavik.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import com.beldavik.util.LogUtils
import com.beldavik.util.ToastUtils
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.UUID
import java.util.concurrent.TimeUnit

/** The lock's write characteristic (TTLock's, as in the vendored `com.ttlock` GattCallbackHelper). */
private val LOCK_WRITE: UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")

/** How long the search for the lock may take before the door counts as out of range. */
private const val SCAN_SECONDS = 10L

/**
 * Bluetooth side of the Flutter door-open button: it searches for the lock the call names,
 * connects to it, writes the lock's command to it and tells the user the outcome.
 */
class LyBluetoothHelper(context: Context) {

    private var mContext: Context? = context
    private val mAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    private val mClient: RxBleClient = RxBleClient.create(context)
    private var mDoor: Disposable? = null

    /**
     * @param params the arguments of Flutter's "openBluetoothDoor" call: "lockMac", the lock's
     * Bluetooth address, and "lockData", the command written to the lock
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
        // A new tap drops a search or connection still running from the previous one.
        mDoor?.dispose()
        mDoor = Single.defer {
            val lock = ScanFilter.Builder().setDeviceAddress(params["lockMac"].toString()).build()
            mClient.scanBleDevices(ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), lock)
                .firstOrError()
                .timeout(SCAN_SECONDS, TimeUnit.SECONDS)
        }
            // The connection closes once the command is written.
            .flatMap { found ->
                found.bleDevice.establishConnection(false)
                    .flatMapSingle { it.writeCharacteristic(LOCK_WRITE, params["lockData"].toString().toByteArray()) }
                    .firstOrError()
            }
            .subscribe({ ToastUtils.showShort("蓝牙开门成功") }, {
                LogUtils.i("LyBluetoothHelper", "openBluetoothDoor failed $it")
                ToastUtils.showShort("蓝牙开门失败，请稍后重试")
            })
    }

    /**
     * Stops a door opening still under way and drops the context; the helper does nothing afterwards.
     */
    fun release() {
        mDoor?.dispose()
        mContext = null
    }
}
