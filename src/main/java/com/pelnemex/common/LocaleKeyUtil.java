package com.pelnemex.common;

/**
 * Turns a locale from {@link LocaleUtil#getLocale()} into the language key of the server's
 * per-language texts: the language alone, except Chinese, which keeps its script region.
 */
public final class LocaleKeyUtil {

    private LocaleKeyUtil() {
    }

    public static String getLanguageKey(String locale) {
        String[] parts = locale == null ? new String[]{""} : locale.split("[-_]");
        String language = parts[0].toLowerCase();
        if (!"zh".equals(language)) {
            return language;
        }
        String region = parts.length > 1 ? parts[parts.length - 1].toUpperCase() : "CN";
        boolean traditional = "TW".equals(region) || "HK".equals(region) || "MO".equals(region) || "HANT".equals(region);
        return traditional ? "zh-TW" : "zh-CN";
    }
}
