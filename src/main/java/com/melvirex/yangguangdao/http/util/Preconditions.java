package com.melvirex.yangguangdao.http.util;

/**
 * Argument checks for the request classes.
 */
public class Preconditions
{
    public static void failWithFormat(String format, Object... args)
    {
        throw new IllegalArgumentException(String.format(format, args));
    }
}
