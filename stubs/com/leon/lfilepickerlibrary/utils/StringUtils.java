/*
 * Stand-in for the LFilePicker library (com.leon.lfilepickerlibrary), which is not served: its
 * string helper.
 */
package com.leon.lfilepickerlibrary.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
