package app.prefs;

import app.cache.AdCache;
import app.util.PrefsStore;

/**
 * Ad flags kept in the "melvenix_common_ad" store.
 */
public class AdPrefs {

    private static PrefsStore prefs = null;

    /**
     * Created on the first call and reused afterwards.
     */
    private static PrefsStore getPrefs() {
        if (prefs == null) {
            prefs = new PrefsStore("melvenix_common_ad");
        }

        return prefs;
    }


    public static boolean isAdFlag(String key) {
        return getPrefs().getBooleanWithDefault(key, false);
    }


    public static void setAdFlag(String key, boolean opened) {
        getPrefs().saveBoolean(key, opened);
    }


    /**
     * 清除所有数据
     */
    public static void clearAll() {
        // Clears the AdCache first, then every entry in this store.
        AdCache.clear();
        getPrefs().getEditor().clear().commit();
    }


}
