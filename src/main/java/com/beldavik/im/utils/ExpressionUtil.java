package com.beldavik.im.utils;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import org.kymjs.chat.lyface.ExpressionManager;

/**
 * Turns the "[name]" expression tokens of a chat text into face images sized to the text view.
 */
public class ExpressionUtil {

    private ExpressionUtil() {
    }

    public static CharSequence parse(Context context, TextView textView, String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        int size = (int) textView.getTextSize();
        ExpressionManager.addCustomFace(context, spannable, size, 0, 0, 0, false);
        return spannable;
    }
}
