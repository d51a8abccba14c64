package com.beldavik.util;

/**
 * Facts read from an 18-digit mainland ID card number.
 */
public class IDCardUtils {

    private IDCardUtils() {
    }

    /**
     * The birthday (digits 7-14) as yyyy-MM-dd, or null when the number is too short or the digits
     * are not a date.
     */
    public static String getBirthDay(String idCard) {
        if (idCard == null || idCard.length() < 18) {
            return null;
        }
        String digits = idCard.substring(6, 14);
        if (!digits.matches("\\d{8}")) {
            return null;
        }
        String date = digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        format.setLenient(false);
        try {
            format.parse(date);
        } catch (java.text.ParseException e) {
            return null;
        }
        return date;
    }

    /**
     * 1 for male (odd 17th digit), 2 for female (even), 0 when it cannot be read.
     */
    public static int getGender(String idCard) {
        if (idCard == null || idCard.length() < 17 || !Character.isDigit(idCard.charAt(16))) {
            return 0;
        }
        return (idCard.charAt(16) - '0') % 2 == 1 ? 1 : 2;
    }
}
