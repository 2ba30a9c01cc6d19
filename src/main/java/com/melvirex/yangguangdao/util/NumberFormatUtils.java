/*
 * Formats doubles as decimal, signed, percent and compact 万/亿 strings using shared DecimalFormat
 * instances. It also parses strings to numbers, giving 0 for empty or malformed input. The
 * spannable helpers format first, then buildSpannable sets everything from the first '.' onward to
 * a given sp size, converted with DensityUtils.spToPx.
 */
package com.melvirex.yangguangdao.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.text.DecimalFormat;

public class NumberFormatUtils {
    /**
     * Keeps exactly two decimals, so 3 formats as "3.00".
     */
    private static DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
    /**
     * The pattern before ';' serves non-negative numbers and the one after serves negatives. 1.5
     * gives "+1.50", -1.5 gives "-1.50" and 0 gives "+0.00".
     */
    private static DecimalFormat plusAndMinusNumber = new DecimalFormat("+0.00;-0.00");
    private static DecimalFormat df = new DecimalFormat("0.00");
    private static DecimalFormat df21 = new DecimalFormat("0.00%");

    static {
        // With the minimum lowered to 0, these two print up to two decimals and drop trailing
        // zeros. df gives "3.5" for 3.50 and "3" for 3.0, and df21 gives "12.34%" for 0.1234 and
        // "50%" for 0.5.
        df21.setMinimumFractionDigits(0);
        df.setMinimumFractionDigits(0);
    }

    public static String formatTwoDecimals(double value) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12".
        return decimalFormat2.format(value);
    }

    public static String formatDecimal(double input) {
        return df.format(input);
    }

    public static String format4Decimals(double input) {
        // A local instance shadows the shared df and prints up to four decimals: 1.23450 gives
        // "1.2345" and 2.0 gives "2".
        DecimalFormat df = new DecimalFormat("0.0000");
        df.setMinimumFractionDigits(0);
        return df.format(input);
    }

    public static SpannableStringBuilder formatDoubleSpannable(double value) {
        return toSpannable12(formatTwoDecimals(value));
    }

    public static SpannableStringBuilder formatSpannableWithSize(double value, float size) {
        return buildSpannable(formatTwoDecimals(value), size);
    }

    public static SpannableStringBuilder formatSignedSpannable(double value) {
        return toSpannable12(formatSignedNumber(value));
    }

    public static String formatSignedNumber(double number) {
        return plusAndMinusNumber.format(number);
    }

    public static String formatPercentTwo(double number) {
        return df21.format(number);
    }

    public static SpannableStringBuilder formatPercentSpannable(double value) {
        // A fresh format without the lowered minimum keeps both decimals, so 0.5 gives "50.00%",
        // with ".00%" drawn at 14sp.
        return buildSpannable(new DecimalFormat("0.00%").format(value), 14);
    }

    public static String formatPercentOneDecimal(double input) {
        // Up to one decimal: 0.125 gives "12.5%" and 0.5 gives "50%".
        DecimalFormat df = new DecimalFormat("0.0%");
        df.setMinimumFractionDigits(0);
        return df.format(input);
    }

    /**
     * Same result as parseDouble, but a malformed string does not print a stack trace.
     */
    public static double parseDoubleSafe(String content) {
        double result = 0;
        if (!TextUtils.isEmpty(content)) {
            try {
                result = Double.parseDouble(content);
            } catch (NumberFormatException e) {
                result = 0;
            }
        }
        return result;
    }

    public static int parseInt(String content) {
        int result = 0;
        if (!TextUtils.isEmpty(content)) {
            try {
                result = Integer.parseInt(content);
            } catch (NumberFormatException e) {
                result = 0;
                e.printStackTrace();
            }
        }
        return result;
    }

    public static long parseLong(String content) {
        long result = 0;
        if (!TextUtils.isEmpty(content)) {
            try {
                result = Long.parseLong(content);
            } catch (NumberFormatException e) {
                result = 0;
                e.printStackTrace();
            }
        }
        return result;
    }


    public static float parseFloat(String content) {
        float result = 0;
        if (!TextUtils.isEmpty(content)) {
            try {
                result = Float.parseFloat(content);
            } catch (NumberFormatException e) {
                result = 0;
                e.printStackTrace();
            }
        }
        return result;
    }

    public static double parseDouble(String content) {
        double result = 0;
        if (!TextUtils.isEmpty(content)) {
            try {
                result = Double.parseDouble(content);
            } catch (NumberFormatException e) {
                result = 0;
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String formatCompactFloat(float value) {
        // Negative values always take this first branch. 12345 gives "1.23万" via 1.2345, and
        // 150000000 gives "1.5亿".
        if (value < 10000) {
            return df.format(value);
        } else if (value < 100000000) {
            return df.format(value / 10000) + "万";
        } else {
            return df.format(value / 100000000) + "亿";
        }
    }

    public static String formatCompactString(String value) {
        // An unparseable string becomes 0 and formats as "0".
        double dValue = parseDoubleSafe(value);
        if (dValue < 10000) {
            return df.format(dValue);
        } else if (dValue < 100000000) {
            return df.format(dValue / 10000) + "万";
        } else {
            return df.format(dValue / 100000000) + "亿";
        }
    }
    public static SpannableStringBuilder formatSpannableText(String text) {
        return SpanUtils.createSpannable(text, 0);
    }

    public static SpannableStringBuilder toSpannable12(String content) {
        return buildSpannable(content, 12);
    }

    public static SpannableStringBuilder buildSpannable(String value, float size) {
        SpannableStringBuilder spanString = new SpannableStringBuilder(value);
        // Only the part from the first '.' to the end is resized. "12.34%" resizes ".34%", and a
        // string with no dot, such as "50%", gets no span.
        if (!TextUtils.isEmpty(value) && value.contains(".")) {
            int index = value.indexOf(".");
            spanString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(size)), index, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }
}
