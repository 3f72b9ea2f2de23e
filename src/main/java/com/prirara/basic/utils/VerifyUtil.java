/*
 * Checks whole strings against precompiled patterns for mobile numbers and email addresses;
 * matches() requires the entire input to fit, and null gives false.
 */
package com.prirara.basic.utils;

import java.util.regex.Pattern;

public class VerifyUtil {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

    /**
     * A mainland mobile number: 11 digits, 1 then 3-9, e.g. 13800138000.
     */
    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }
}
