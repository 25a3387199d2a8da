package com.hy.zerozero_f205;

/**
 * The resource names util.MyLFilePicker takes from this package, with the same ids as the app's
 * own R.
 */
public final class R {
    public static final class style {
        public static final int LFileTheme = com.hy.five.R.style.LFileTheme;
        public static final int LFileToolbarTextStyle = com.hy.five.R.style.LFileToolbarTextStyle;
    }
}
