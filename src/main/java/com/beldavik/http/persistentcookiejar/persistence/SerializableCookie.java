/*
 * encode stores the cookie in the transient field and serializes this object, so the custom
 * writeObject emits the cookie's fields in a fixed order. It then turns the bytes into hex text
 * twice their length. decode turns the hex back into bytes and deserializes, and readObject
 * rebuilds a Cookie through its builder. Both methods log and return null on failure, so callers
 * must skip null.
 */
package com.beldavik.http.persistentcookiejar.persistence;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Java-serialized form of an okhttp3 cookie, written as hex text so it fits a preference value.
 * A session cookie is stored with expiresAt -1.
 */
public class SerializableCookie implements Serializable {
    private static final String TAG = "SerializableCookie";
    private static final long serialVersionUID = -8594045714036645534L;
    private static final long NON_VALID_EXPIRES_AT = -1L;

    /**
     * Transient so default serialization skips it; writeObject and readObject handle its fields by
     * hand.
     */
    private transient Cookie cookie;

    public String encode(Cookie cookie) {
        this.cookie = cookie;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
            // Serializing this object invokes the private writeObject below, which reads the field
            // that was just set.
            objectOutputStream.writeObject(this);
        } catch (IOException e) {
            Log.d(TAG, "IOException in encodeCookie", e);
            return null;
        }
        return byteArrayToHexString(byteArrayOutputStream.toByteArray());
    }

    /**
     * @return the cookie, or null when the text is not a cookie written by {@link #encode}
     */
    public Cookie decode(String encodedCookie) {
        byte[] bytes = hexStringToByteArray(encodedCookie);
        try (ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // Deserializing creates a fresh SerializableCookie and runs its private readObject, so
            // the cookie comes from that new object, not from this one.
            return ((SerializableCookie) objectInputStream.readObject()).cookie;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.d(TAG, "Cookie could not be decoded", e);
            return null;
        }
    }

    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            // Masking turns a signed byte into 0..255: byte -1 becomes 255, written "ff", and 10
            // becomes "0a" thanks to the padding zero, so each byte is exactly two characters.
            int v = element & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    private static byte[] hexStringToByteArray(String hexString) {
        int len = hexString.length();
        // Expects even-length text as encode produces it. Each pair of digits gives one byte: "ff"
        // gives (15 << 4) + 15 = 255, stored as byte -1.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        // A session cookie is written with -1 so readObject leaves expiresAt unset and the
        // builder's default applies again.
        out.writeLong(cookie.persistent() ? cookie.expiresAt() : NON_VALID_EXPIRES_AT);
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Fields must be read in exactly the order writeObject wrote them. The domain is kept in a
        // local because the host-only flag needs it again below.
        Cookie.Builder builder = new Cookie.Builder();
        builder.name((String) in.readObject());
        builder.value((String) in.readObject());
        long expiresAt = in.readLong();
        if (expiresAt != NON_VALID_EXPIRES_AT) {
            builder.expiresAt(expiresAt);
        }
        String domain = (String) in.readObject();
        builder.domain(domain);
        builder.path((String) in.readObject());
        if (in.readBoolean()) {
            builder.secure();
        }
        if (in.readBoolean()) {
            builder.httpOnly();
        }
        // hostOnlyDomain replaces the domain set above, giving back a cookie that matches only
        // that exact host.
        if (in.readBoolean()) {
            builder.hostOnlyDomain(domain);
        }
        cookie = builder.build();
    }
}
