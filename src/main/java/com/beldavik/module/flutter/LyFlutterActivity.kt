/*
 * Hosts a Flutter UI in a FlutterFragment that runs on the engine cached under "FLUTTER_ENGINE".
 * Callers open it through the companion startActivity, which stores a route and a params string in
 * the extras. onCreate reads these in getBasicInfo and sends them to Flutter over
 * LaunchChannelPlugin, together with the network IP, user info and version code. It then adds the
 * fragment unless one already exists under the tag. Lifecycle, back, permission and memory
 * callbacks are forwarded to that fragment, and permission results also go to the TTLock plugin.
 * An EventBus subscription turns hotel pay-success events into a "dealPayResult" call on the
 * message channel, which is released in finish.
 */
package com.beldavik.module.flutter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.beldavik.R
import com.beldavik.db.UserCenter
import com.beldavik.module.flutter.channelplugin.LaunchChannelPlugin
import com.beldavik.module.flutter.channelplugin.MessageChannelPlugin
import com.beldavik.module.member.event.RefreshFlagEvent
import com.beldavik.util.EventBusUtils
import com.beldavik.util.GsonUtil
import com.beldavik.util.SPUtils
import com.ttlock.ttlock_flutter.TtlockFlutterPlugin

import io.flutter.embedding.android.FlutterEngineConfigurator
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache

import org.greenrobot.eventbus.Subscribe

/**
 * Activity which displays a Flutter UI.
 */
class LyFlutterActivity : FragmentActivity(), FlutterEngineConfigurator {
    /**
     *  Flutter fragment .
     */
    private var flutterFragment : FlutterFragment? = null
    /**
     * 与 Flutter 通信的消息通道插件
     */
    private var mMessageChannelPlugin: MessageChannelPlugin? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun  onConfigurationChanged(newConfig: Configuration) {
        // Orientation is forced back to portrait here and again in onResume, so any rotation the
        // system applies is undone.
        super.onConfigurationChanged(newConfig)
        // 禁止屏幕旋转，保持竖屏
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration lasts until onDestroy unregisters it; in that window getPaySuccess receives
        // RefreshFlagEvent posts.
        EventBusUtils.register(this)

        setContentView(R.layout.activity_flutter)

        val fragmentManager : FragmentManager = supportFragmentManager
        // configureFlutterEngine creates the plugin under the same null check, so only one
        // instance exists, whichever of the two runs first.
        if (mMessageChannelPlugin == null) {
            mMessageChannelPlugin = MessageChannelPlugin(this)
        }

        // 调原生的 LaunchChannel 配置 Flutter 初始化数据
        LaunchChannelPlugin().invokeMethod("InitialRoute", getBasicInfo())

        // InitialRoute is sent on every onCreate, but after recreation the fragment manager may
        // already hold the fragment under this tag, and then it is reused rather than added twice.
        flutterFragment = fragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT) as FlutterFragment?
        if (flutterFragment == null) {
            // Fragment 会显示名为 FLUTTER_ENGINE 的 FlutterEngine。
            flutterFragment = FlutterFragment.withCachedEngine("FLUTTER_ENGINE").build()
            fragmentManager
                    .beginTransaction()
                    .add(R.id.fragment_container, flutterFragment!!, TAG_FLUTTER_FRAGMENT)
                    .commit()
        }
    }

    /**
     * 生成 Flutter 所需要的基本数据
     */
    private fun getBasicInfo(): Map<String, Any> {
        // 处理参数 只把android需要的传递给flutter
        val paramMap = mutableMapOf<String, Any>()

        // With no extras at all, onCreate fails with this RuntimeException.
        val ext = intent.extras ?: throw RuntimeException("跳转Flutter时传参不能为空")

        // The route extra must be present; the !! throws if it is missing.
        val route: String = ext.getString("FLUTTER_ROUTE")!!
        // A missing params extra defaults to "", which leaves pageParams out below.
        val params = ext.getString("FLUTTER_PAGE_PARAMS", "")

        paramMap["routeName"] = route

        // 网络配置
        var networkIp = SPUtils.getInstance().getString("NETWORK_IP")
        // A null or empty stored IP is sent as "", so the map never holds null for this key.
        paramMap["networkIp"] = if (networkIp.isNullOrEmpty()) ""  else SPUtils.getInstance().getString("NETWORK_IP")

        // 用户信息
        paramMap["user"] = UserCenter.getInstance(this).userInfo

        // 版本号
        val versionCode = "30409"
        // The version code is a fixed string here, not read from the installed package.
        paramMap["versionCode"] = versionCode

        // 添加路由参数
        if (!params.isNullOrEmpty()) {
            // For example, startActivity(ctx, route) stores "" as params, so this branch is
            // skipped and Flutter gets no pageParams key.
            paramMap["pageParams"] = GsonUtil.transStringToMap(params)
        }

        return paramMap
    }

    override fun onResume() {
        super.onResume()
        // 禁止屏幕旋转，保持竖屏
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // This and the other forwards below use !!, so they rely on onCreate having set
        // flutterFragment.
        flutterFragment!!.onPostResume()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        flutterFragment!!.onNewIntent(intent)
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the fragment alone decides how back is handled.
        flutterFragment!!.onBackPressed()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 将权限结果转发给 TTLock 插件
        val flutterEngine = FlutterEngineCache.getInstance().get("FLUTTER_ENGINE")
        if (flutterEngine != null) {
            val plugin = flutterEngine.plugins[TtlockFlutterPlugin::class.java]
            if (plugin is TtlockFlutterPlugin) {
                plugin.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }

        flutterFragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onUserLeaveHint() {
        flutterFragment!!.onUserLeaveHint()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        flutterFragment!!.onTrimMemory(level)
    }

    /**
     * 使用缓存的 FlutterEngine，此处什么也不做。
     */
    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) = Unit

    /**
     * 收到酒店支付成功事件后，通知 Flutter 处理支付结果
     */
    @Subscribe
    fun getPaySuccess(event: RefreshFlagEvent) {
        val flag = event.flag
        // Other flags are ignored, and if the plugin is null nothing is sent.
        if (RefreshFlagEvent.REFRESH_FLAG_HOTEL_PAY_SUCCESS == flag) {
            mMessageChannelPlugin?.invokeMethod("dealPayResult", "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun finish() {
        super.finish()
        // Release happens when finish is called, ahead of onDestroy, so pay-success events
        // arriving after that send nothing.
        mMessageChannelPlugin?.release()
    }

    /**
     *  配置 FlutterEngine 时创建消息通道插件
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        if(mMessageChannelPlugin == null){
            mMessageChannelPlugin = MessageChannelPlugin(this)
        }
    }

    companion object {

        private const val TAG_FLUTTER_FRAGMENT = "flutter_fragment"

        fun startActivity(context: Context?, route: String) {
            // The empty params string is treated by getBasicInfo as "no page params".
            startActivity(context, route, "");
        }

        fun startActivity(context: Context?, route: String, params: String) {
            val intent = Intent(context, LyFlutterActivity::class.java)

            val bundle = Bundle()
            bundle.putString("FLUTTER_ROUTE", route)
            bundle.putString("FLUTTER_PAGE_PARAMS", params)
            intent.putExtras(bundle)

            // With a null context the intent is built but no activity is started.
            context?.startActivity(intent)
        }
    }
}
