// Stand-in for Tencent XG/TPNS push (com.tencent.android.tpush), not served by Maven Central: only the members the app calls.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    /** The device token; the stand-in never registers with the push service, so there is none. */
    public static String getToken(Context context) {
        return "";
    }
}
