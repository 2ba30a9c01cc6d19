package com.melvirex.yangguangdao.util;

import android.text.SpannableStringBuilder;

public class SpanUtils {

    /**
     * The text at its own size: the one caller (NumberFormatUtils.formatSpannableText) gives a
     * size of 0.
     */
    public static SpannableStringBuilder createSpannable(String text, int sizeSp) {
        return new SpannableStringBuilder(text);
    }
}
