/*
 * Returns a SpannableStringBuilder copy of a string with one or more styling spans: a foreground
 * color, a text appearance style, a base style plus a second style over chosen substrings, or an
 * absolute size. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a span edge unstyled.
 */
package com.caldevia.baseutils.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

/**
 * StringUtils
 */
public class StringUtils {

    /**
     * start and end are character offsets, with end exclusive: start 2 and end 5 on "price" colors
     * "ice". setSpan throws for offsets outside 0 to the text length, or for end before start.
     */
    public static SpannableStringBuilder setColorText(int start, int end, String text, int color) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(color),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * style is a style resource ID; TextAppearanceSpan applies that style's size, color and
     * typeface.
     */
    public static SpannableStringBuilder setColorText(Context context, int start, int end, String text,
            int style) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        span.setSpan(new TextAppearanceSpan(context, style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }


    public static SpannableStringBuilder setSizeColorText(Context context, int style0, int style1,
                                                          String texts, String... text) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(texts);
        // The base style covers the whole string first; the later spans over the substrings lay
        // style1 on top of it.
        styledText.setSpan(new TextAppearanceSpan(context, style0), 0, texts.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        for (String strText : text) {
            // Only the first occurrence of each substring gets style1. A missing one makes indexOf
            // return -1, and setSpan then throws.
            int start = texts.indexOf(strText);
            int end = start + strText.length();
            styledText.setSpan(new TextAppearanceSpan(context, style1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    public static SpannableStringBuilder setSizeText(int Textsize, int offset, int endset, String text) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        // dip is true, so Textsize is read as dp; for example, 16 renders as 16dp scaled by screen
        // density.
        stringBuilder.setSpan(new AbsoluteSizeSpan(Textsize, true), offset, endset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }


}
