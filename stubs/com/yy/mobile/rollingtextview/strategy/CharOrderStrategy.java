// Stand-in for RollingTextView (com.yy.mobile.rollingtextview), not served by Maven Central: only the members the app calls.
package com.yy.mobile.rollingtextview.strategy;

import java.util.List;

/** Chooses the characters a column passes through when it changes from one character to another. */
public interface CharOrderStrategy {
    /** Returns the path, starting with from and ending with to. */
    List<Character> findCharOrder(char from, char to, List<CharSequence> charOrders);

    Direction getDirection();
}
