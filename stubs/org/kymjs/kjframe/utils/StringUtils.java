// Stand-in for KJFrameForAndroid (org.kymjs.kjframe), not served by Maven Central: only the members the app calls.
package org.kymjs.kjframe.utils;

public final class StringUtils {
    /** True for null, empty, or only spaces, tabs and line breaks. */
    public static boolean isEmpty(CharSequence input) {
        if (input == null || input.length() == 0) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }
}
