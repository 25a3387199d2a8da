/*
 * Reads and changes the locale a context's resources use, working on copies of its Configuration.
 */
package com.hy.five.wrapper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language chosen in the app's settings to a context's resources.
 */
public class LanguageWrapper {

    public static Locale getCurrentLocale(Context context) {
        // Takes the first entry of the configuration's locale list, the one resources are chosen
        // for.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * True when the current language is Chinese.
     */
    public static boolean getCurrentLocaleB(Context context) {
        // Compares only the language code, so zh-CN and zh-TW both give true.
        return getCurrentLocale(context).getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    /**
     * A context whose resources use the given language code, e.g. "zh" or "en".
     */
    public static Context setLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // Also changes the process-wide default Locale, which affects formatting everywhere, not
        // only this context.
        Locale.setDefault(locale);
        // Copies the current configuration so only the locale differs. The passed context is left
        // as it was, so callers must use the returned one.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
