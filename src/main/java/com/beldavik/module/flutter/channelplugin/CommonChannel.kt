/*
 * Names of the two method channels; Dart must open channels with these same strings.
 */
package com.beldavik.module.flutter.channelplugin

object CommonChannel {

    var CHANNEL_LAUNCH = "com.beldavik.huazhu.client.channelLaunch"

    var CHANNEL_COMMON_INFO = "com.beldavik.huazhu.client.commonInfo"
}
