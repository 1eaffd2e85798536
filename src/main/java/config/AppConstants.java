package config;

import android.content.Context;
import android.content.pm.PackageManager;

import app.prefs.AppPrefs;
import app.prefs.TeamConfig;
import pelrania.PelraNiaManager;
import settings.AppSettings;

/**
 * App-wide constants and the server address of the chosen environment. applyServerType reads the
 * address and client id of the stored server type (PelraNiaManager) into BASE_URL, baseUrl and
 * host (and AppSettings' default server address, which the request URLs are built from); it runs
 * at start-up and again whenever the environment is changed.
 */
public final class AppConstants {
    /** Suffix that marks ids of external people and external groups. */
    public static final String EXT_SUFFIX = "_ext";
    public static final String EXT_ID_SUFFIX = EXT_SUFFIX;
    public static final String EXT_USER_SUFFIX = EXT_SUFFIX;
    public static final String EXT_GROUP_SUFFIX = EXT_SUFFIX;
    public static final String GROUP_ID_SUFFIX = EXT_SUFFIX;
    public static final String OUTER_SUFFIX = EXT_SUFFIX;
    public static final String OUTER_ENDING = EXT_SUFFIX;
    public static final String extSuffix = EXT_SUFFIX;
    public static final String suffix = EXT_SUFFIX;
    public static final String wxSuffix = EXT_SUFFIX;

    public static final String NEW_HEADER = "newHeader";
    public static final String countlyAppKey = "YOUR_COUNTLY_APP_KEY";
    public static final String noticeSoundKey = "notice_sound";

    public static String BASE_URL;
    public static String baseUrl;
    public static String host;
    public static String DATALY_URL;
    public static String APP_CLIENT_ID;
    public static String CLIENT_ID;
    public static String CLIENT_VERSION;

    public static boolean isColdStart;

    private AppConstants() {
    }

    public static void applyServerType(Context context) {
        applyServerType(context, AppPrefs.getServerType());
    }

    /**
     * PelraNiaManager resolves the stored server type itself; serverType is the value the caller
     * read from the same setting.
     */
    public static void applyServerType(Context context, int serverType) {
        BASE_URL = PelraNiaManager.getServerUrl(0);
        baseUrl = BASE_URL;
        host = BASE_URL;
        DATALY_URL = BASE_URL;
        AppSettings.getInstance().setDefaultServerUrl(BASE_URL);
        APP_CLIENT_ID = PelraNiaManager.getAppClientId();
        CLIENT_ID = APP_CLIENT_ID;
        try {
            CLIENT_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CLIENT_VERSION = null;
        }
    }

    public static String getPhotoUrl(String userId) {
        return BASE_URL + "/space/c/photo/load?id=" + (userId == null ? "" : userId);
    }

    /**
     * The photo the server gives a person without one.
     */
    public static String getDefaultAvatarUrl(String userId) {
        return BASE_URL + "/space/c/photo/load";
    }

    public static String getDefaultAvatar(String userId) {
        return getDefaultAvatarUrl(userId);
    }

    /**
     * Minutes within which a sent message can be withdrawn: the team's setting, else 2.
     */
    public static int getWithdrawDuration() {
        try {
            return Integer.parseInt(TeamConfig.getWithdrawDuration());
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    public static void saveAccount(Context context, String account) {
        AppSettings.getInstance().saveAccount(account);
    }
}
