/*
 * Keeps cookies in a HashSet of Key wrappers whose equality uses only identity fields, so a newer
 * value or expiry replaces the old entry. PersistentCookieJar walks it through the iterator and
 * removes expired cookies through that same iterator. The set has no locking of its own.
 */
package com.beldavik.http.persistentcookiejar.cache;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Cookie;

/**
 * In-memory cookie set: a new cookie replaces the one with the same name, domain, path, secure
 * and host-only flags.
 */
public class SetCookieCache implements Iterable<Cookie> {
    private final Set<Key> cookies = new HashSet<>();

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            Key key = new Key(cookie);
            // HashSet.add keeps the existing element when an equal one is present, so the old key
            // is removed first; without this the new value and expiry would be lost.
            cookies.remove(key);
            cookies.add(key);
        }
    }

    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        final Iterator<Key> it = cookies.iterator();
        return new Iterator<Cookie>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Cookie next() {
                return it.next().cookie;
            }

            @Override
            public void remove() {
                // Delegating remove lets loadForRequest drop expired cookies while iterating,
                // without a ConcurrentModificationException.
                it.remove();
            }
        };
    }

    private static class Key {
        final Cookie cookie;

        Key(Cookie cookie) {
            this.cookie = cookie;
        }

        /**
         * Value, expiry and httpOnly are left out of equality, so two cookies that differ only
         * there share one slot.
         */
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Key)) {
                return false;
            }
            Cookie that = ((Key) other).cookie;
            return that.name().equals(cookie.name())
                    && that.domain().equals(cookie.domain())
                    && that.path().equals(cookie.path())
                    && that.secure() == cookie.secure()
                    && that.hostOnly() == cookie.hostOnly();
        }

        @Override
        public int hashCode() {
            int hash = 17;
            hash = 31 * hash + cookie.name().hashCode();
            hash = 31 * hash + cookie.domain().hashCode();
            hash = 31 * hash + cookie.path().hashCode();
            // true maps to 0 and false to 1. Any fixed mapping works, because hashCode only needs
            // to agree with equals, which compares the same five fields.
            hash = 31 * hash + (cookie.secure() ? 0 : 1);
            hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
            return hash;
        }
    }
}
