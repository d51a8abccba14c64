// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by Maven Central: only the members the app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
