/*
 * isBlank is true for null, empty and whitespace-only text such as "  ".
 */
package com.lanrelor.publisher.utils;

public class CommonUtil {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
