package app.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.tencent.smtt.sdk.QbSdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings of the app's web container: which web core to use (0 auto, 1 X5, 2 system), the
 * debug switches of the web settings screen, and the rules pages run under. The switches are kept
 * in the "web_config" preferences; init must run before getInstance.
 */
public final class ConfigManager {

    private static final String KEY_CORE_TYPE = "core_type";
    private static final String KEY_SHOW_CORE = "show_core";
    private static final String KEY_LOCAL_DEBUG = "local_debug";
    private static final String KEY_WORKBENCH_LOCAL_DEBUG = "workbench_local_debug";
    private static final String KEY_DETAIL_LOG = "detail_log";
    private static final String KEY_PAGE_EFFECT = "page_effect";
    private static final String KEY_SPECIAL_APP_PAGE_EFFECT = "special_app_page_effect";

    /** Non-web schemes a page may hand to another app. */
    private static final Set<String> ALLOWED_SCHEMES = new HashSet<>(Arrays.asList(
            "tel", "sms", "smsto", "mailto", "geo", "market"));

    private static volatile ConfigManager instance;

    private final Context context;
    private SharedPreferences prefs;

    private ConfigManager(Context context) {
        this.context = context;
        refresh();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context.getApplicationContext());
                }
            }
        }
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /** Reads the settings again. */
    public void refresh() {
        prefs = context.getSharedPreferences("web_config", Context.MODE_PRIVATE);
    }

    public int getCoreType() {
        return prefs.getInt(KEY_CORE_TYPE, 0);
    }

    public void setCoreType(int coreType) {
        prefs.edit().putInt(KEY_CORE_TYPE, coreType).apply();
    }

    /** Pages run on the X5 core when it is chosen, or on "auto" when the X5 core can load. */
    public boolean isX5Default() {
        int coreType = getCoreType();
        return coreType == 1 || (coreType == 0 && QbSdk.canLoadX5(context));
    }

    /** The X5 core's own tags (MQQBrowser, TBS) are taken out of the user agent pages see. */
    public static boolean shouldDeleteX5UserAgent() {
        return true;
    }

    public String getAutoCoreName() {
        return "Auto";
    }

    /** Version of the system WebView, "" when unknown. */
    public String getSysCoreVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            if (info != null && info.versionName != null) {
                return info.versionName;
            }
        }
        return "";
    }

    public boolean isShowCore() {
        return prefs.getBoolean(KEY_SHOW_CORE, false);
    }

    public void setShowCore(boolean showCore) {
        prefs.edit().putBoolean(KEY_SHOW_CORE, showCore).apply();
    }

    /** Web pages show their core and version when "show core" is on. */
    public boolean isDebugMode() {
        return isShowCore();
    }

    public boolean isLocalDebug() {
        return prefs.getBoolean(KEY_LOCAL_DEBUG, false);
    }

    public void setLocalDebug(boolean localDebug) {
        prefs.edit().putBoolean(KEY_LOCAL_DEBUG, localDebug).apply();
    }

    public boolean isWorkbenchLocalDebug() {
        return prefs.getBoolean(KEY_WORKBENCH_LOCAL_DEBUG, false);
    }

    public void setWorkbenchLocalDebug(boolean workbenchLocalDebug) {
        prefs.edit().putBoolean(KEY_WORKBENCH_LOCAL_DEBUG, workbenchLocalDebug).apply();
    }

    public boolean isDetailLog() {
        return prefs.getBoolean(KEY_DETAIL_LOG, false);
    }

    public void setDetailLog(boolean detailLog) {
        prefs.edit().putBoolean(KEY_DETAIL_LOG, detailLog).apply();
    }

    /** The detailed web log (every resource and history entry) follows the "detail log" switch. */
    public boolean isWebLogEnabled() {
        return isDetailLog();
    }

    public boolean isDebugLogEnabled() {
        return isDetailLog();
    }

    public boolean isPageEffectEnabled() {
        return prefs.getBoolean(KEY_PAGE_EFFECT, false);
    }

    public boolean isSpecialAppPageEffectEnabled() {
        return prefs.getBoolean(KEY_SPECIAL_APP_PAGE_EFFECT, false);
    }

    public boolean isSchemeAllowed(String scheme) {
        return scheme != null && ALLOWED_SCHEMES.contains(scheme.toLowerCase());
    }

    public boolean isFileUploadEnabled() {
        return true;
    }

    /** Media in pages starts only on a user gesture, as WebView does by default. */
    public boolean isMediaGestureRequired() {
        return true;
    }

    public void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** Asks the user whether a page may use the resources (camera, microphone) it asks for. */
    public void handlePermissionRequest(Activity activity, final PermissionRequest request) {
        new AlertDialog.Builder(activity)
                .setMessage(request.getOrigin() + " wants to use the camera or microphone. Allow?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.grant(request.getResources());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.deny();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        request.deny();
                    }
                })
                .show();
    }
}
