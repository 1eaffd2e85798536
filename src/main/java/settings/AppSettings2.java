package settings;

import app.prefs.MmkvPrefs;

/**
 * Account values (tenant, user, account name, eid, token, network id) and values kept per company,
 * in the MMKV store "melvenix_settings2". A per-company value is stored under its scope (an eid)
 * followed by the key, so the scope "" gives the plain key.
 */
public class AppSettings2 extends MmkvPrefs {

    private static volatile AppSettings2 instance;

    private AppSettings2() {
        super("melvenix_settings2");
    }

    public static AppSettings2 getInstance() {
        if (instance == null) {
            synchronized (AppSettings2.class) {
                if (instance == null) {
                    instance = new AppSettings2();
                }
            }
        }
        return instance;
    }

    public void putBoolean(String scope, String key, boolean value) {
        putBool(scope + key, value);
    }

    public long getLong(String scope, String key) {
        return getLong(scope + key);
    }

    public void putLong(String scope, String key, long value) {
        putLong(scope + key, value);
    }

    public String getLastUpdateAppTime() {
        return getStringOrDefault("lastUpdateAppTime", "");
    }

    public void setLastUpdateAppTime(String time) {
        putString("lastUpdateAppTime", time);
    }

    public String getSharedValue() {
        return getString("sharedValue");
    }

    public void setSharedValue(String value) {
        putString("sharedValue", value);
    }

    public boolean isWatermarkEnabled() {
        return getBoolOrDefault("watermarkEnabled", false);
    }

    public String getNetworkId() {
        return getString("networkId");
    }

    public void setTenantId(String tenantId) {
        putString("tenantId", tenantId);
    }

    public void setUserId(String userId) {
        putString("userId", userId);
    }

    public void setAccountName(String accountName) {
        putString("accountName", accountName);
    }

    public void setEid(String eid) {
        putString("eid", eid);
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public void setTokenSecret(String tokenSecret) {
        putString("tokenSecret", tokenSecret);
    }
}
