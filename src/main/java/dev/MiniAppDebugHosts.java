package dev;

import androidx.core.util.Pair;

import com.tencent.mmkv.MMKV;

/**
 * Debug hosts of mini apps, kept in the MMKV store "melvenix_dev": an app id with a recorded
 * address is loaded from that address's host in debug mode.
 */
public class MiniAppDebugHosts {

    /** The app id and the address recorded for it, or null when there is none. */
    public static Pair<String, String> find(String appId) {
        if (appId == null) {
            return null;
        }
        String url = MMKV.mmkvWithID("melvenix_dev", MMKV.MULTI_PROCESS_MODE).decodeString(appId, null);
        return url == null ? null : new Pair<>(appId, url);
    }
}
