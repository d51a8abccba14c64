package com.beldavik.http.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * A cookie jar whose cookies can all be dropped, in memory and on disk.
 */
public interface ClearableCookieJar extends CookieJar {

    void clear();
}
