/*
 * Inherits all WeChat callback handling from the social library's WXCallbackActivity and adds
 * nothing.
 */
package com.beldavik.huazhu.client.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
