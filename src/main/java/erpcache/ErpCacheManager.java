package erpcache;

import app.prefs.AppPrefs;

/**
 * Which ERP company's data is cached on the device (by ErpConfigs id; 0 is the plain company),
 * kept in AppPrefs so it survives restarts.
 */
public final class ErpCacheManager {

    private static final String KEY = "erp_cached_id";
    private static final ErpCacheManager INSTANCE = new ErpCacheManager();

    private ErpCacheManager() {
    }

    public static ErpCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isCached(int erpId) {
        return AppPrefs.getInstance().getIntOrDefault(KEY, -1) == erpId;
    }

    public void saveErp(int erpId) {
        AppPrefs.getInstance().putInt(KEY, erpId);
    }

    public void clearErp() {
        AppPrefs.getInstance().putInt(KEY, -1);
    }
}
