package com.beldavik.util;

import java.util.regex.Pattern;

/**
 * Checks of text typed by the user.
 */
public class CheckUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Unified social credit code (18 characters) or the older taxpayer number (15, 17 or 20). */
    private static final Pattern ENTP_CODE = Pattern.compile("^([0-9A-Z]{15}|[0-9A-Z]{17}|[0-9A-Z]{18}|[0-9A-Z]{20})$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private CheckUtils() {
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Taxpayer number of a company, as needed for a company invoice.
     */
    public static boolean isValidEntpCode(String code) {
        return code != null && ENTP_CODE.matcher(code.trim().toUpperCase()).matches();
    }

    /**
     * An 18-digit mainland ID card number whose check digit is right.
     */
    public static boolean isUserCardId(String id) {
        if (id == null || !ID_CARD.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }
}
