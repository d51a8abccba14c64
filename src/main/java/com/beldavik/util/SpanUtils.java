/*
 * Builds styled text for TextViews: colour highlights of keys, a price split into prefix, number
 * and suffix, and a text split into two sizes at an index. Each method wraps the text (null
 * becomes "") in a new SpannableString and returns it without spans when there is nothing to mark.
 * Every span is exclusive at both ends, so text inserted at its edges stays unstyled. The true
 * flag on AbsoluteSizeSpan gives sizes in device-independent units rather than pixels.
 */
package com.beldavik.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Coloured / sized text pieces.
 */
public class SpanUtils {

    /**
     * Matches a whole number with an optional decimal part: "99.5" matches fully, while "128."
     * matches only "128".
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private SpanUtils() {
    }

    /**
     * Colours every occurrence of key in text.
     *
     * @param isRegex true: key is a regular expression (e.g. "\\d+" for all numbers);
     *                false: key is plain text
     */
    public static SpannableString getHighLight(int color, String key, String text, boolean isRegex) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(text)) {
            return span;
        }
        Pattern pattern;
        try {
            // Pattern.quote makes characters such as "." or "+" match literally in plain mode.
            pattern = Pattern.compile(isRegex ? key : Pattern.quote(key));
        } catch (PatternSyntaxException e) {
            // A key that is not a valid expression, such as "(", is searched for as plain text
            // instead of throwing.
            pattern = Pattern.compile(Pattern.quote(key));
        }
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // An expression such as "a*" can match an empty range; such matches are skipped, and
            // find() still moves past them.
            if (matcher.end() > matcher.start()) {
                span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * Colours every occurrence of each key (plain text) in text.
     */
    public static SpannableString getHighLights(int color, String text, List<String> keys) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (keys == null || TextUtils.isEmpty(text)) {
            return span;
        }
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // The search restarts after each match, so matches of one key never overlap: "aa" in
            // "aaaa" marks 0–2 and 2–4.
            int from = 0;
            int index;
            while ((index = text.indexOf(key, from)) >= 0) {
                span.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = index + key.length();
            }
        }
        return span;
    }

    /**
     * A price such as "¥128 起": the first number in bigSizeSp (bold when boldNumber), the text
     * around it in smallSizeSp. The currency and number take priceColor; what follows the number
     * takes suffixColor when colorSuffix, else priceColor.
     */
    public static SpannableString getPrice(String text, int priceColor, int suffixColor, int smallSizeSp, int bigSizeSp,
                                           boolean boldNumber, boolean colorSuffix) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text)) {
            return span;
        }
        Matcher matcher = NUMBER.matcher(text);
        // With no number, start and end both stay at the text length, so the whole text takes
        // priceColor and the small size, and no number or suffix spans are set.
        int start = text.length();
        int end = text.length();
        if (matcher.find()) {
            start = matcher.start();
            end = matcher.end();
        }
        // Worked example "¥128 起": start 1, end 4; 0–4 gets priceColor, 0–1 small, 1–4 big, 4–6
        // the suffix colour and small.
        span.setSpan(new ForegroundColorSpan(priceColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A price that begins with its number has no prefix to shrink.
        if (start > 0) {
            span.setSpan(new AbsoluteSizeSpan(smallSizeSp, true), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (end > start) {
            span.setSpan(new AbsoluteSizeSpan(bigSizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (boldNumber) {
                span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (end < text.length()) {
            span.setSpan(new ForegroundColorSpan(colorSuffix ? suffixColor : priceColor), end, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(smallSizeSp, true), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * The first splitIndex characters in firstSizeSp, the rest in restSizeSp.
     */
    public static SpannableString updateTvSize(String text, int firstSizeSp, int restSizeSp, int splitIndex) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // The split is clamped into 0..length: a negative index sizes everything with restSizeSp,
        // and an index past the end sizes everything with firstSizeSp.
        int split = Math.max(0, Math.min(splitIndex, span.length()));
        if (split > 0) {
            span.setSpan(new AbsoluteSizeSpan(firstSizeSp, true), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (split < span.length()) {
            span.setSpan(new AbsoluteSizeSpan(restSizeSp, true), split, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
