package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.galvonex.language.AppLanguage;

import java.util.Locale;

/**
 * The app's language and locale. The language is AUTO (follow the system) unless set otherwise;
 * wrapContext gives activities resources in that locale.
 */
public final class LocaleUtils {

    private static AppLanguage appLanguage = AppLanguage.AUTO;
    /** The locale the app's screens were last wrapped with. */
    private static Locale appliedLocale;

    private LocaleUtils() {
    }

    /** Takes the system locale as the AUTO language. */
    public static void init() {
        AppLanguage.updateValues(Locale.getDefault());
    }

    public static AppLanguage getAppLanguage() {
        return appLanguage;
    }

    public static Locale getLocale() {
        if (appLanguage == AppLanguage.AUTO) {
            return Locale.getDefault();
        }
        return new Locale(appLanguage.language);
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    /** BCP 47 tag of the current locale, e.g. "zh-CN". */
    public static String getLanguageTag() {
        return getLocale().toLanguageTag();
    }

    public static boolean isChinese() {
        return "zh".equals(getLanguage());
    }

    /**
     * True when language is the app's language and its locale differs from the one the open
     * screens were wrapped with, so they must be recreated to show it.
     */
    public static boolean shouldRestart(AppLanguage language) {
        if (language != appLanguage) {
            return false;
        }
        return appliedLocale != null && !appliedLocale.getLanguage().equals(getLanguage());
    }

    public static Context wrapContext(Context base) {
        Locale locale = getLocale();
        appliedLocale = locale;
        Configuration config = new Configuration(base.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            return base.createConfigurationContext(config);
        }
        return base;
    }
}
