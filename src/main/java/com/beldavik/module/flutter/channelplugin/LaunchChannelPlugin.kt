/*
 * Opens the launch channel on the Flutter engine cached as FLUTTER_ENGINE and registers itself as
 * its handler, so native code can call Dart methods on it, either ignoring the reply or handing it
 * to a Result.
 */
package com.beldavik.module.flutter.channelplugin

import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class LaunchChannelPlugin : MethodChannel.MethodCallHandler {
    private val mChannel: MethodChannel

    init {
        // The !! throws if no engine is cached under that key, so the engine must be cached before
        // construction.
        val binaryMessenger = FlutterEngineCache.getInstance().get("FLUTTER_ENGINE")!!
            .dartExecutor
            .binaryMessenger
        mChannel = MethodChannel(binaryMessenger, CommonChannel.CHANNEL_LAUNCH)
        mChannel.setMethodCallHandler(this)
    }

    fun invokeMethod(method: String, any: Any?) {
        mChannel.invokeMethod(method, any)
    }

    fun invokeMethod(method: String, o: Any?, result: MethodChannel.Result?) {
        mChannel.invokeMethod(method, o, result)
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {

    }


}
