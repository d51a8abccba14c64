// Stand-in for RollingTextView (com.yy.mobile.rollingtextview), not served by Maven Central: only the members the app calls.
package com.yy.mobile.rollingtextview.strategy;

/** Which way the characters roll: SCROLL_UP brings the new character in from below. */
public enum Direction {
    SCROLL_UP, SCROLL_DOWN
}
