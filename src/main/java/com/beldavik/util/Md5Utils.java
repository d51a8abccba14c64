package com.beldavik.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Despite the name, this returns the digest as a decimal string from BigInteger, not lowercase
     * hex, and the length varies with the value.
     */
    public static String getMD5LowerCase(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so non-ASCII input can hash differently on other
            // defaults.
            md.update(string.getBytes());
            BigInteger bigInt = new BigInteger(1, md.digest());
            return bigInt.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns an empty string on failure; callers cannot tell that apart from a real
            // result.
            return "";
        }
    }
}
