/*
 * Reads and writes the assistant's flags in a private SharedPreferences file that is looked up
 * again from the app context holder on each call; every flag reads false until it is stored.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import config.AppContextHolder;

/**
 * The assistant's stored settings: speech muted, and the page style.
 */
public final class AssistantSettings {
    private AssistantSettings() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.get().getSharedPreferences("assistant_settings", Context.MODE_PRIVATE);
    }

    public static boolean isMute() {
        return prefs().getBoolean("mute", false);
    }

    public static void setMute(boolean mute) {
        // apply updates the in-memory value at once, so the next isMute sees it, and writes it to
        // disk in the background.
        prefs().edit().putBoolean("mute", mute).apply();
    }

    public static boolean isEasStyle() {
        return prefs().getBoolean("easStyle", false);
    }
}
