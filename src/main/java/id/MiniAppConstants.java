/*
 * One instance is built around a MiniAppPackage for each load. load looks for the installed source
 * file. If it finds one, it answers the callback at once and starts a background refresh.
 * Otherwise it waits on the shared loader and turns each outcome into onSuccess or onError with
 * ERROR_NO_PACKAGE. toDataItem turns the package's file, config and urls into the MiniAppDataItem
 * the container opens.
 */
package id;

import android.content.Context;
import android.text.TextUtils;

import com.galvonex.web.miniapp.data.MiniAppConfig;
import com.galvonex.web.miniapp.data.MiniAppPackage;
import com.galvonex.web.miniapp.data.MiniAppRemoteData;
import com.galvonex.web.miniapp.source.remote.MiniAppRemoteSourceLoader;

import app.event.AppLogger;
import callback.MiniAppCallback;
import threadpool.ThreadPools;

/**
 * The mini-app address scheme, and the loader of one mini app's package: the installed package
 * answers at once (and is refreshed from the server for the next start); without one, the
 * package is downloaded and installed first (MiniAppRemoteSourceLoader).
 */
public class MiniAppConstants {
    public static final String MINI_APP_PREFIX = "miniapp://";
    /**
     * The base URL and the URL prefix are the same scheme string as MINI_APP_PREFIX.
     */
    public static final String MINI_APP_BASE_URL = MINI_APP_PREFIX;
    public static final String URL_PREFIX = MINI_APP_PREFIX;

    /** A package could not be had. */
    public static final int ERROR_NO_PACKAGE = -1;

    /** One download per app id at a time, for the whole process. */
    private static final MiniAppRemoteSourceLoader SOURCE_LOADER =
            new MiniAppRemoteSourceLoader(ThreadPools.getFixedThreadPool(3, "MiniAppRemoteSource-%d"));

    private final MiniAppPackage miniAppPackage;

    public MiniAppConstants(MiniAppPackage miniAppPackage) {
        this.miniAppPackage = miniAppPackage;
    }

    public void load(Context context, String appId, MiniAppCallback callback) {
        // prepareSourceFile runs before every hasSourceFile check, here and after a download, so
        // the check sees the latest installed file.
        miniAppPackage.prepareSourceFile();
        if (miniAppPackage.hasSourceFile()) {
            AppLogger.log("miniapp [" + appId + "] load: installed package " + miniAppPackage.getSourceFile());
            callback.onSuccess(toDataItem());
            // The null callback keeps this refresh silent. The caller already has the installed
            // package, and a newer one is picked up only by a later load.
            SOURCE_LOADER.requestSource(miniAppPackage, null);
            return;
        }
        SOURCE_LOADER.requestSource(miniAppPackage, new MiniAppCallback() {
            @Override
            public void onSourceReady(MiniAppRemoteData remoteData) {
                // A finished download is checked again. A ready source with no installed file
                // still ends in onError.
                miniAppPackage.prepareSourceFile();
                if (miniAppPackage.hasSourceFile()) {
                    callback.onSuccess(toDataItem());
                } else {
                    callback.onError(ERROR_NO_PACKAGE, "miniapp [" + appId + "] package not installed", null);
                }
            }

            @Override
            public void onSourceError(String message) {
                // Both failure callbacks end the same way: ERROR_NO_PACKAGE and the loader's
                // message.
                callback.onError(ERROR_NO_PACKAGE, message, null);
            }

            @Override
            public void onFail(String message) {
                callback.onError(ERROR_NO_PACKAGE, message, null);
            }
        });
    }

    private MiniAppDataItem toDataItem() {
        MiniAppDataItem item = new MiniAppDataItem();
        item.setAppId(miniAppPackage.getAppId());
        item.setDataItem(miniAppPackage.getUrl());
        // The version is the file name's text after its last underscore, e.g. "pkg_12" gives 12
        // and "pkg_12.zip" gives null. A name with no underscore uses the whole name, since
        // lastIndexOf gives -1.
        String pid = miniAppPackage.getSourceFile().getName();
        pid = pid.substring(pid.lastIndexOf('_') + 1);
        // isDigitsOnly is true for an empty string, so the isEmpty check is what turns a trailing
        // underscore into null.
        item.setVersion(TextUtils.isDigitsOnly(pid) && !pid.isEmpty() ? Integer.valueOf(pid) : null);
        item.setZipPath(miniAppPackage.getSourceFile().getAbsolutePath());
        MiniAppConfig config = miniAppPackage.getAppConfig();
        item.setHomeUrl(miniAppPackage.buildEntryUrl());
        item.setFirstLoadPath(miniAppPackage.resolveRealUrl());
        // The app.json name wins. The package's own name is used when there is no config or the
        // config has no name.
        item.setAppName(config != null && config.getAppName() != null ? config.getAppName() : miniAppPackage.getAppName());
        item.setAppIcon(miniAppPackage.getLogoBitmap());
        // The title copies the name chosen just above, so it must come after setAppName.
        item.setNavigationTitle(item.getAppName());
        // Without a window section, both bar colours stay null.
        if (config != null && config.getWindow() != null) {
            item.setNavigationBarColor(config.getWindow().getNavigationBarBackgroundColor());
            item.setNavigationTextColor(config.getWindow().getNavigationBarTextStyle());
        }
        return item;
    }
}
