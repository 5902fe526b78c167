/*
 * Small string helpers: a null-or-zero-length test, a regex match that must cover the whole input
 * and fails on null, and the current epoch time in milliseconds as text.
 */
package com.selrarix.DCBShipper.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 正则校验 */
    public static boolean isValid(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /** 当前时间（毫秒） */
    public static String getNowTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
