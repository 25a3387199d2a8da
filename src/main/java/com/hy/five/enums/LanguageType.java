/*
 * Maps each selectable app language to a display-name string resource and a Locale.
 */
package com.hy.five.enums;

import com.hy.five.R;

import java.util.Locale;

public enum LanguageType {
    /**
     * AUTO carries a null Locale, so callers of getLocale must handle null.
     */
    AUTO(R.string.auto, null),CHINESE_SIMPLE(R.string.l_chinese_simple,
            Locale.SIMPLIFIED_CHINESE), ENGLISH(R.string.l_english, Locale.ENGLISH);

    private final int rId;

    private final Locale locale;

    LanguageType(int resourceId, Locale locale) {
        this.rId = resourceId;
        this.locale = locale;
    }

    public int getrId() {
        return rId;
    }

    public Locale getLocale() {
        return locale;
    }
}
