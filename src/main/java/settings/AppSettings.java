package settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.prefs.MmkvPrefs;

/**
 * Session of the signed-in account (company eid, user id, network id, account id, token, the
 * colleague list sort order), kept in the MMKV store "melvenix_session" so a later launch resumes
 * it. init reads the application's manifest meta-data into config; start-up stops when that
 * fails.
 */
public class AppSettings extends MmkvPrefs {

    private static volatile AppSettings instance;

    /**
     * The application's manifest meta-data, set by init.
     */
    public Bundle config;

    private boolean initSuccess;

    private AppSettings() {
        super("melvenix_session");
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    public AppSettings init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            config = info.metaData != null ? info.metaData : new Bundle();
            initSuccess = true;
        } catch (PackageManager.NameNotFoundException e) {
            initSuccess = false;
        }
        return this;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public String getEid() {
        return getString("eid");
    }

    public void setEid(String eid) {
        putString("eid", eid);
    }

    /**
     * The open eid is the company eid the session runs under, so it is kept as the eid.
     */
    public void setOpenEid(String eid) {
        setEid(eid);
    }

    public void setUserId(String userId) {
        putString("userId", userId);
    }

    public String getNetworkId() {
        return getString("networkId");
    }

    public String getAccountId() {
        return getString("accountId");
    }

    /**
     * The address of the app's server, set by AppConstants.applyServerType.
     */
    public String getDefaultServerUrl() {
        return getString("defaultServerUrl");
    }

    public void setDefaultServerUrl(String url) {
        putString("defaultServerUrl", url);
    }

    public void saveAccount(String account) {
        putString("account", account);
    }

    public void setToken(String token) {
        putString("token", token);
    }

    /**
     * "A" sorts colleagues by letter, "B" by recent contact; "A" until another is stored.
     */
    public String getContactSortType() {
        return getStringOrDefault("contactSortType", "A");
    }

    /**
     * The account of the session as the JSON text that User reads, stored at login.
     */
    public static String getUserInfo() {
        return getInstance().getString("userInfo");
    }

    public static void setUserInfo(String userInfo) {
        getInstance().putString("userInfo", userInfo);
    }
}
