package com.beldavik.util;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    private IntentUtils() {
    }

    /**
     * An intent that calls the number directly (needs CALL_PHONE).
     */
    public static Intent getCallIntent(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
