/*
 * Receives Dart calls on the common info channel of the cached Flutter engine and dispatches each
 * by method name to native actions: Bluetooth door opening, navigation, payment, sharing,
 * location, cookies, headers and logout. The context passed in is held until release(), and
 * navigation, dialogs and permission requests use it. A Bluetooth helper is kept between calls, so
 * initBluetooth must run before openBluetoothDoor can reach the lock. Native code can also call
 * into Dart through the two invokeMethod overloads on the same channel.
 */
package com.beldavik.module.flutter.channelplugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.beldavik.LyApp
import com.beldavik.R
import com.beldavik.bluetooth.LyBluetoothHelper
import com.beldavik.bluetooth.hasBluetoothPermission
import com.beldavik.bluetooth.requestBluetoothPermission
import com.beldavik.callback.StatusCallback
import com.beldavik.db.UserCenter
import com.beldavik.http.CommParamsInterceptorUtil
import com.beldavik.model.LocationBean
import com.beldavik.model.event.FlutterMsgEvent
import com.beldavik.model.event.SubmitFillInformationSuccess
import com.beldavik.module.explore.template.model.JsonUtils
import com.beldavik.module.flutter.LyFlutterActivity
import com.beldavik.module.member.activity.PopProtocolActivity
import com.beldavik.pay.ui.PaymentCenterActivity
import com.beldavik.util.CommonUtils
import com.beldavik.util.EventBusUtils
import com.beldavik.util.GsonUtil
import com.beldavik.util.LogUtils
import com.beldavik.util.TimeUtils
import com.beldavik.util.ToastUtils
import com.beldavik.view.dialog.ConfirmDialog
import com.umeng.share.lib.ShareUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 *    desc:主要注册flutter 和 native 通信渠道
 */
class MessageChannelPlugin(context: Context) : MethodChannel.MethodCallHandler {


    private val mChannel: MethodChannel
    /**
     * Set only in init and cleared by release(), so after release() every branch that checks it
     * does nothing for this instance.
     */
    private var mContext: Context? = null
    /**
     * Null until initBluetooth runs, replaced on each initBluetooth and dropped by release().
     */
    private var lyBluetooth: LyBluetoothHelper? = null

    init {
        mContext = context
        // The !! throws if no engine is cached under FLUTTER_ENGINE, so the engine must be cached
        // before this plugin is built.
        val binaryMessenger = FlutterEngineCache.getInstance().get("FLUTTER_ENGINE")!!
            .dartExecutor
            .binaryMessenger
        mChannel = MethodChannel(binaryMessenger, CommonChannel.CHANNEL_COMMON_INFO)
        mChannel.setMethodCallHandler(this)
    }

    fun invokeMethod(method: String, any: Any?) {
        // Calls Dart without waiting for a reply; the three-argument overload hands Dart's reply
        // or error to the given Result.
        mChannel.invokeMethod(method, any)
    }

    fun invokeMethod(method: String, o: Any?, result: MethodChannel.Result?) {
        mChannel.invokeMethod(method, o, result)
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        LogUtils.i("---MessageChannelPlugin---" + methodCall.method + methodCall.arguments)
        // Only getEnvironment, getHTTPHeader, getCookiesFromNative and startLocation answer
        // through result; every other branch, and any method name not listed, sends no reply.
        when (methodCall.method) {
            // 初始化蓝牙
            "initBluetooth" -> {
                // With no context (after release()) the existing helper is left as it was.
                if (mContext != null) {
                    // Each call releases the previous helper and creates a new one;
                    // openBluetoothDoor does nothing until this has run.
                    lyBluetooth?.release()
                    lyBluetooth = LyBluetoothHelper(mContext!!)
                }
            }
            // 获取当前环境
            "getEnvironment" -> {
                // Always answers the fixed string online, whatever the arguments.
                result.success("online")
            }
            // 根据scheme跳转
            "launchUrl" -> {
                val url: String? = methodCall.argument("url")
                // The url argument is parsed as given and opened by whichever app handles
                // ACTION_VIEW for it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (null != mContext)
                    mContext!!.startActivity(intent)
            }
            "submitFillInformationSuccess" -> {
                EventBusUtils.post(SubmitFillInformationSuccess())
            }
            // 刷新消息列表
            "refreshMsg" -> {
                EventBusUtils.post(FlutterMsgEvent())
            }
            // H5获取headers
            "getHTTPHeader" -> {
                result.success(CommParamsInterceptorUtil.getInstance().header)
            }
            // push 网页
            "pushCommonWeb" -> {
                // Arguments must be a map; a missing url or title key is passed on as an empty
                // string.
                val params = methodCall.arguments as Map<*, *>
                val url: String = if (params.containsKey("url")) {
                    params["url"] as String
                } else ""
                val title: String = if (params.containsKey("title")) {
                    params["title"] as String
                } else ""
                PopProtocolActivity.startActivity(mContext, url, title)
            }
            // 早餐下单成功后，跳转支付中心
            "doBreakfastOrderPay" -> {
                val params = methodCall.arguments as Map<*, *>
                dealBreakfast(params)
            }
            // 分享小程序
            "shareMiniProgram" -> {
                val params = methodCall.arguments as Map<*, *>
                shareMiniProgram(params)
            }
            // 关闭 Flutter 页面，回到 native
            "popToNative" -> {
                // Finishes the page only when the held context is a LyFlutterActivity; any other
                // context leaves it open.
                if (mContext is LyFlutterActivity) {
                    (mContext as LyFlutterActivity).finish()
                }
            }
            // 蓝牙开门
            "openBluetoothDoor" -> {
                openBluetoothDoor(methodCall)
            }
            // 获取cookies信息
            "getCookiesFromNative" -> {
                val cookies = UserCenter.getInstance(mContext).getCookie()
                // The cookies go back to Dart as a JSON string, not as a structured map.
                val cookiesJson = JsonUtils.toJson(cookies)
                result.success(cookiesJson)
            }
            // 退出登录
            "loginOut" -> {
                CommonUtils.exitLogin(mContext)
            }
            // 开始定位
            "startLocation" -> {
                // The reply is sent later from the location callback, not before this branch
                // returns.
                startLocation(result)
            }
        }
    }

    /**
     * flutter 点击开门时，需要开启 蓝牙搜索设备
     */
    private fun openBluetoothDoor(methodCall: MethodCall) {
        mContext?.let {
            var act: Activity? = null
            if (mContext is Activity) {
                act = mContext as Activity
            }
            // A context that is not an Activity is treated like missing permission: the dialog is
            // shown, but its button has nothing to request permission from.
            if (act == null || !hasBluetoothPermission(act)) {
                // 未获取权限，需要获取蓝牙权限
                val dialog = ConfirmDialog(mContext)
                dialog.setMessage("\u95e8\u9501\u9700\u8981\u83b7\u53d6\u84dd\u7259\u548c\u9644\u8fd1\u8bbe\u5907\u6743\u9650\uff0c\u5982\u60a8\u62d2\u7edd\u6b64\u9879\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u84dd\u7259\u5f00\u95e8")
                dialog.setYesOnclickListener(mContext!!.getString(R.string.i_know)) {
                    // Copied into a val so the lambda can smart-cast it; act is a captured var and
                    // cannot be smart-cast.
                    val activity = act
                    if (activity != null) {
                        // This only asks for permission and does not open the door, so Dart must
                        // send openBluetoothDoor again once it is granted.
                        requestBluetoothPermission(activity)
                    }
                }
                dialog.show()
                return@let
            } else {
                val params = methodCall.arguments as Map<*, *>
                // 蓝牙开门 具体实现
                if (mContext != null && lyBluetooth != null) {
                    lyBluetooth!!.openBluetoothDoor(params)
                }
            }

        }
    }

    /**
     * 分享小程序
     */
    private fun shareMiniProgram(params: Map<*, *>) {
        if (mContext != null) {
            val act = mContext as Activity
            val shareApi = UMShareAPI.get(mContext)
            // Shares only when the WEIXIN client is installed; otherwise the user sees a toast and
            // nothing is shared.
            if (shareApi.isInstall(act, SHARE_MEDIA.WEIXIN)) {
                // Any?.toString() turns a missing key into the text null, for example no imageUrl
                // gives picUrl equal to "null".
                val path = params["path"].toString()
                val picUrl = params["imageUrl"].toString()
                ShareUtils.shareMiniProgram(
                    act,
                    "https://m.beldavik.com",
                    params["title"].toString(),
                    params["description"].toString(),
                    picUrl,
                    0,
                    SHARE_MEDIA.WEIXIN,
                    path
                )
            } else {
                ToastUtils.showLong(mContext!!.getString(R.string.weixin_not_install))
            }
        }
    }


    /**
     * 提交 早餐选购后，需要把下单信息带到支付中心
     */
    private fun dealBreakfast(params: Map<*, *>) {
        // Renames the Dart order fields to the keys the payment center reads, so gatheringPriceRmb
        // becomes realPrice and vasName becomes memberTitle; missing keys arrive as the text null.
        val detailMap: MutableMap<String, String> = HashMap()
        // 支付中心需要的字段
        detailMap["orderNo"] = params["orderNo"].toString()
        detailMap["realPrice"] = params["gatheringPriceRmb"].toString()
        detailMap["serverTime"] = params["serverTime"].toString()
        detailMap["createTime"] = params["createTime"].toString()
        // Stamped with the current time when the order is forwarded, not taken from Dart.
        detailMap["requestTime"] = TimeUtils.getNowMills().toString()
        detailMap["payType"] = "breakfast" // 早餐类型
        detailMap["memberTitle"] = params["vasName"].toString()                // 商品名称
        detailMap["member_from"] = "0"

        PaymentCenterActivity.startPaymentCenterActivity(mContext as Activity?, detailMap)
    }

    /**
     * 调用 native 定位，并把结果回传给 Flutter
     */
    private fun startLocation(result: MethodChannel.Result) {
        // With no context the method returns without ever replying.
        if (mContext != null) {
            // Both callbacks reply with success and the same single key, so Dart tells failure
            // apart only by an empty locationResult.
            LyApp.getInstance().startLocation(object : StatusCallback<LocationBean> {
                override fun success(t: LocationBean) {
                    val resultMap: MutableMap<String, String> = LinkedHashMap()
                    // The LocationBean is sent as a JSON string inside the map.
                    resultMap["locationResult"] = GsonUtil.transObjToString(t)
                    result.success(resultMap)
                }

                override fun fail() {
                    val resultMap: MutableMap<String, String> = LinkedHashMap()
                    resultMap["locationResult"] = ""
                    // Dart 侧可以获取的到信息
                    result.success(resultMap)
                }
            })
        }
    }

    /**
     * Drops the bluetooth helper and the context; the method handler stays registered on the channel.
     */
    fun release() {
        lyBluetooth?.release()
        lyBluetooth = null
        mContext = null
    }
}
