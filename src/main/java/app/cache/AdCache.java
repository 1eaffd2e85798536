package app.cache;

import com.dornemex.eas.eclite.model.CommonAdList;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads fetched for this session, by ad location ("index" is the splash); AdPrefs.clearAll and
 * a change of account drop them.
 */
public final class AdCache {

    private static final Map<String, CommonAdList> ADS = new ConcurrentHashMap<>();

    private AdCache() {
    }

    public static void put(String location, CommonAdList ads) {
        ADS.put(location, ads);
    }

    public static CommonAdList get(String location) {
        return ADS.get(location);
    }

    public static void clear() {
        ADS.clear();
    }
}
