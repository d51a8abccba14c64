/*
 * Hashes a string's default-charset bytes with MD5 and returns hex; signum 1 keeps the BigInteger
 * positive, and any exception is printed and yields an empty string.
 */
package com.beldavik.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Returns the digest as 32 lowercase hex digits, leading zeros kept.
     */
    public static String getMD5LowerCase(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            BigInteger bigInt = new BigInteger(1, md.digest());
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
