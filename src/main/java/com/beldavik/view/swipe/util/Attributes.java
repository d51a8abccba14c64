/*
 * Wraps the Mode enum, Single or Multiple, used by the item manager interface's getMode and
 * setMode.
 */
package com.beldavik.view.swipe.util;

public class Attributes {
    public static enum Mode {
        Single,Multiple;
    }
}
