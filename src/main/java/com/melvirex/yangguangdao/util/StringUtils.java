package com.melvirex.yangguangdao.util;

/**
 * Text checks and the masked forms of personal data shown on screen. All take null.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** "--" stands in for a missing value. */
    public static String toDisplayText(String text) {
        return isEmpty(text) ? "--" : text;
    }

    /** 13800138000 gives "138****8000". */
    public static String maskPhone(String phone) {
        return mask(phone, 3, 4);
    }

    /** Only the first character (the surname) stays: "张三丰" gives "张**". */
    public static String maskName(String name) {
        return mask(name, 1, 0);
    }

    /** The first and last four characters stay. */
    public static String hideIdCard(String idCard) {
        return mask(idCard, 4, 4);
    }

    /** Only the last four digits stay: "6222020200001234" gives "**** **** **** 1234". */
    public static String formatCardNumber(String cardNumber) {
        if (isEmpty(cardNumber) || cardNumber.length() <= 4) return cardNumber == null ? "" : cardNumber;
        return "**** **** **** " + cardNumber.substring(cardNumber.length() - 4);
    }

    /**
     * Replaces every character but the first head and last tail ones with '*'. Null gives "", and
     * text no longer than head + tail is returned as it is.
     */
    private static String mask(String text, int head, int tail) {
        if (isEmpty(text)) return "";
        if (text.length() <= head + tail) return text;
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }
}
