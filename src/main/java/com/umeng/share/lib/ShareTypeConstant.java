/*
 * Holds two share-type keys as string constants, each equal to its own name.
 */
package com.umeng.share.lib;

public class ShareTypeConstant {
    public static final String SHARE_PLAY = "SHARE_PLAY";
    public static final String SHARE_HOTEL = "SHARE_HOTEL";
}
