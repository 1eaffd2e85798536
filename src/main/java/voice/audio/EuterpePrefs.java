/*
 * Holds one lazily created PrefsHelper on "euterpe_pref"; init must run first, or
 * isMediaPlayEnabled returns false and setMediaPlayEnabled is dropped.
 */
package voice.audio;

import android.content.Context;

public class EuterpePrefs {
    private static PrefsHelper prefs;

    private static PrefsHelper getPrefs() {
        if (prefs == null) {
            prefs = new PrefsHelper("euterpe_pref");
        }
        return prefs;
    }

    public static void init(Context context) {
        getPrefs().init(context);
    }

    public static boolean isMediaPlayEnabled() {
        return getPrefs().getBoolean2("is_use_meidaplay", true);
    }

    public static void setMediaPlayEnabled(boolean isEnabled) {
        getPrefs().putBoolean("is_use_meidaplay", isEnabled);
    }
}
