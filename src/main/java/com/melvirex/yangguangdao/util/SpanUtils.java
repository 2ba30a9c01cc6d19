package com.melvirex.yangguangdao.util;

import android.text.SpannableStringBuilder;

public class SpanUtils {

    /**
     * The text with the part from the dot on set to sizeSp, as NumberFormatUtils.buildSpannable
     * does; a size of 0 leaves the text at its own size.
     */
    public static SpannableStringBuilder createSpannable(String text, int sizeSp) {
        if (sizeSp == 0) return new SpannableStringBuilder(text);
        return NumberFormatUtils.buildSpannable(text, sizeSp);
    }
}
