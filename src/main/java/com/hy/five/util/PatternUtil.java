/*
 * Static input checks for a mobile number and an email address, plus two public character-set
 * strings: letters and digits, and a second set that also holds punctuation.
 */
package com.hy.five.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil {
    public static String REGULAR_CODE ="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
    public static String REGULAR_PASSWORD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890~!@#$%^&*()_+=-/.,'|{}[]:;\"<>`";

    public static boolean isValidPhone(String mobileNumber) {
        boolean isValidPhone = false;
        if (mobileNumber == null || mobileNumber.isEmpty()) {
            return false;
        }
        CharSequence inputStr = mobileNumber;
        // Matches exactly 11 digits: a 1, then an allowed second and third digit, then eight more.
        // "13812345678" passes; "12012345678" fails because 12 is not an allowed prefix.
        String regularStr = "^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";
        Pattern pattern = Pattern.compile(regularStr);
        Matcher matcher = pattern.matcher(inputStr);
        if(matcher.matches())
        {
            isValidPhone = true;
        }
        return isValidPhone;
    }

    /**
     * @param mail 邮箱
     *
     * @return 邮箱是否有效.
     * */
    public static boolean isValidEmail(String mail) {
        if (mail == null || mail.isEmpty()) {
            return false;
        }

        // Only checks for an @ anywhere in the string, so "a@" and "@" both count as valid.
        return mail.contains("@");
    }
}
