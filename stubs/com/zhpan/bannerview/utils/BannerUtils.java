// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview), not served by Maven Central: only the members the app calls.
package com.zhpan.bannerview.utils;

import android.content.res.Resources;

public final class BannerUtils {
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
