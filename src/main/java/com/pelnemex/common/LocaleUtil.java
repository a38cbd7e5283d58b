package com.pelnemex.common;

import java.util.Locale;

/**
 * The device's current locale in the forms the app sends and compares.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    /** Language code, e.g. "zh" or "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Language and country, e.g. "zh-CN"; the language alone when there is no country. */
    public static String getLocale() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /** Java's form, e.g. "zh_CN". */
    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }

    public static boolean isChinese() {
        return Locale.CHINESE.getLanguage().equals(getLanguage());
    }
}
