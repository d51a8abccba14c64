// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served by Maven Central: only the members the app calls.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
