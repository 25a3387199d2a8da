/*
 * Language ids chain from CHINESE = 0: ENGLISH 1, DE 2, FR 3.
 */
package com.hy.five.constant;

public class LanguageConstant {

    public static final int CHINESE = 0;

    public static final int ENGLISH = CHINESE + 1;

    public static final int DE = ENGLISH + 1;

    public static final int FR = DE + 1;
}
