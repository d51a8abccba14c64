/*
 * Static helpers that put text into a TextView and show it, and do nothing when the view is null.
 */
package com.beldavik.module.explore.template.utils;

import android.view.View;
import android.widget.TextView;

public class UiUtils {
    public static void showText(TextView view, String text) {
        if (view == null) {
            return;
        }
        // A missing value, or one ending in "null" such as a label built as "from " + null, hides
        // the view; INVISIBLE keeps its space in the layout.
        if (text == null || text.endsWith("null")) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    public static void showText(TextView view, int text) {
        if (view == null) {
            return;
        }
        // Concatenating with "" makes a String, so setText treats it as text rather than as a
        // resource id; e.g. 0 shows as "0".
        view.setText("" + text);
        view.setVisibility(View.VISIBLE);
    }
}
