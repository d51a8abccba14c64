package com.beldavik.util;

import android.text.InputFilter;

import java.util.regex.Pattern;

public class RegexUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private RegexUtils() {
    }

    public static boolean isEmail(String input) {
        return input != null && EMAIL.matcher(input).matches();
    }

    /**
     * An input filter that drops typed text not matching the regex (e.g. only letters, spaces and
     * Chinese characters).
     */
    public static InputFilter getInputFilter(String regex) {
        final Pattern pattern = Pattern.compile(regex);
        return (source, start, end, dest, dstart, dend) -> {
            CharSequence typed = source.subSequence(start, end);
            if (typed.length() == 0 || pattern.matcher(typed).matches()) {
                return null;
            }
            return "";
        };
    }
}
