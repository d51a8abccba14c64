/*
 * OkHttp calls saveFromResponse after a response and loadForRequest before a request. Both methods
 * and clear are synchronized on the jar, so the cache and the persistor change together. The cache
 * holds every cookie, session ones included, but only cookies with an expiry reach the persistor.
 * Expired cookies are dropped lazily, when a request walks the cache.
 */
package com.beldavik.http.persistentcookiejar;

import com.beldavik.http.persistentcookiejar.cache.SetCookieCache;
import com.beldavik.http.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory and writes the persistent ones (those with an expiry) through the
 * persistor, which reloads them when the jar is built again.
 */
public class PersistentCookieJar implements ClearableCookieJar {
    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        // Stored cookies are loaded before the jar is used, so the app sends them again after a
        // restart; any that have expired are pruned on the first request.
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        // saveAll runs even when no cookie is persistent; with an empty list it only commits an
        // empty edit.
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expiry is checked for every cookie, whatever its URL, so a request to one host also
            // removes stale cookies of other hosts from memory and disk.
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        persistor.removeAll(expired);
        return valid;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
