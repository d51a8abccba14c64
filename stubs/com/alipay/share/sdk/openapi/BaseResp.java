// Stand-in for the Alipay share SDK (com.alipay.share.sdk), not served by Maven Central: only the members the app calls.
package com.alipay.share.sdk.openapi;

/** The answer of an Alipay share request; the app only passes it on. */
public class BaseResp {
}
