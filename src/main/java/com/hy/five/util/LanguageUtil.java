package com.hy.five.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hy.five.constant.LanguageConstant;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageUtil {
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE");

    /**
     * The phone's country (SIM, then network, then locale), upper case. With region true a
     * member state of the European Union is reported as "EU".
     */
    public static String getDeviceCountryCode(Context context, boolean region) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(code) && tm != null) code = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(code)) code = Locale.getDefault().getCountry();
        code = code.toUpperCase(Locale.US);
        return region && EU.contains(code) ? "EU" : code;
    }

    /**
     * A language code ("zh", "en", "de", "fr") as its LanguageConstant index; others are English.
     */
    public static int change(String language) {
        if (Locale.CHINESE.getLanguage().equals(language)) return LanguageConstant.CHINESE;
        if (Locale.GERMAN.getLanguage().equals(language)) return LanguageConstant.DE;
        if (Locale.FRENCH.getLanguage().equals(language)) return LanguageConstant.FR;
        return LanguageConstant.ENGLISH;
    }
}
