/*
 * Saves and removes cookies in batches through one editor, ending with commit, which writes
 * synchronously on the calling thread. The key is built from the cache's identity fields except
 * host-only, so saving an updated cookie overwrites its old entry.
 */
package com.beldavik.http.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Stores cookies in the SharedPreferences file "CookiePersistence" (UserCenter reads it too):
 * key "<http|https>://<domain><path>|<name>", value the hex text of a {@link SerializableCookie}.
 */
public class SharedPrefsCookiePersistor {
    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        this.sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            // Every value in the file is cast to String. An entry that fails to decode is skipped
            // but stays in the file.
            Cookie cookie = new SerializableCookie().decode((String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(createCookieKey(cookie), new SerializableCookie().encode(cookie));
        }
        // commit returns only after the write, so the cookies are on disk when saveAll returns.
        editor.commit();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(createCookieKey(cookie));
        }
        editor.commit();
    }

    public void clear() {
        // Wipes the whole preference file, including any entry not written by this class.
        sharedPreferences.edit().clear().commit();
    }

    private static String createCookieKey(Cookie cookie) {
        // The secure flag picks "https" or "http", so a secure and a non-secure cookie with the
        // same name, domain and path get separate entries, matching their separate slots in the
        // cache.
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
