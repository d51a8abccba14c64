// Stand-in for EasyFloat 2.x (com.lzf.easyfloat), not served by Maven Central: only the members the app calls.
package com.lzf.easyfloat.enums;

/** The screen side a float sticks to (and slides in from). */
public enum SidePattern {
    DEFAULT, LEFT, RIGHT, TOP, BOTTOM
}
