package com.galvonex.language;

import java.util.Locale;

/**
 * The languages the app can show. AUTO follows the system; its language code is refreshed by
 * updateValues when the system locale changes.
 */
public enum AppLanguage {
    AUTO(Locale.getDefault().getLanguage()),
    CHINESE("zh"),
    ENGLISH("en");

    public String language;

    AppLanguage(String language) {
        this.language = language;
    }

    public static void updateValues(Locale systemLocale) {
        if (systemLocale != null) {
            AUTO.language = systemLocale.getLanguage();
        }
    }
}
